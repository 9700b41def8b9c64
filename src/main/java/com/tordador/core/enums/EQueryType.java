/*
 * Names the query kinds with integer flags; NONE uses 10 instead of continuing the run from 1 to
 * 4.
 */
package com.tordador.core.enums;

/**
 * 查询类型
 */
public enum EQueryType {
	EJB_QL(1),
	NAMED_QUERY(2),
	ENTITY(3),
	SQL(4),
	NONE(10);

	private int flag;
	
	private EQueryType(int value) {
		flag = value;
	}
	
	public int value() {
		return flag;
	}
}
