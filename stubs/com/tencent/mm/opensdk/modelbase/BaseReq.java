/*
 * Stand-in for the WeChat open SDK's request base class, which no Maven registry serves.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
