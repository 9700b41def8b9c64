/*
 * Names three date and time format kinds, each carrying an integer flag from 1 to 3.
 */
package com.tordador.core.enums;

/**
 * 日期时间格式的定义
 */
public enum EDatetimeFormat {
	DATE(1),
	DATETIME(2),
	TIME(3);

	private int flag;
	
	private EDatetimeFormat(int value) {
		flag = value;
	}
	
	public int value() {
		return flag;
	}
}
