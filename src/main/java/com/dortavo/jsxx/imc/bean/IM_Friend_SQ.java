/*
 * A serializable type that carries no data fields.
 */
package com.dortavo.jsxx.imc.bean;

import eb.io.Serializable;

/**
 * 好友申请.
 */
public class IM_Friend_SQ implements Serializable {
	private static final long serialVersionUID = 1L;
}
