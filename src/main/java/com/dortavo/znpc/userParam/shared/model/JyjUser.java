/*
 * Serializable user type with no state beyond its serialization version.
 */
package com.dortavo.znpc.userParam.shared.model;

import java.io.Serializable;

/**
 * 教研员 (登录用户对象).
 */
public class JyjUser implements Serializable {
	private static final long serialVersionUID = 1L;
}
