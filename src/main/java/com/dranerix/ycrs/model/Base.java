/*
 * Serializable base type; its fixed serialVersionUID keeps Base's serialized form stable.
 */
package com.dranerix.ycrs.model;

import java.io.Serializable;

public class Base implements Serializable {
	private static final long serialVersionUID = 1L;
}
