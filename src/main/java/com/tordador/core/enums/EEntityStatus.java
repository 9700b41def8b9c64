/*
 * Names four entity change states, each tagged with a one-letter char flag that value() returns.
 */
package com.tordador.core.enums;

public enum EEntityStatus {
	ES_CREATED('C'),
	ES_MODIFIED('M'),
	ES_REMOVED('R'),
	ES_ORIGINAL('O');

	private char flag;
	
	private EEntityStatus(char value) {
		flag = value;
	}
	
	public char value() {
		return flag;
	}
}
