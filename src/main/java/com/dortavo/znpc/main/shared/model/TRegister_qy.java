/*
 * Serializable type with no fields beyond its serialization version.
 */
package com.dortavo.znpc.main.shared.model;

import java.io.Serializable;

/**
 * 注册区域.
 */
public class TRegister_qy implements Serializable {
	private static final long serialVersionUID = 1L;
}
