/*
 * Code and name are set only in the constructor; only code has a getter.
 */
package com.dranerix.ycrs.model;

/**
 * 下拉选项：提交的编码与显示的名称
 */
public class KeyVal {
	private String code;
	private String name;

	public KeyVal(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}
}
