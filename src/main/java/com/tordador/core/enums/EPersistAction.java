/*
 * Names the create, delete and update persistence actions, each with a one-letter string code.
 */
package com.tordador.core.enums;

/**
 * 实体持久化动作
 */
public enum EPersistAction {
	PA_CREATE("C"),
	PA_DELETE("D"),
	PA_UPDATE("U");

	private String flag;
	
	/**
	 * Compile-time constant copies of the codes, usable as switch case labels; they must stay
	 * equal to the enum codes.
	 */
	public final static String __PA_CREATE = "C";
	public final static String __PA_DELETE = "D";
	public final static String __PA_UPDATE = "U";
	
	private EPersistAction(String value) {
		flag = value;
	}
	
	public String value() {
		return flag;
	}
}
