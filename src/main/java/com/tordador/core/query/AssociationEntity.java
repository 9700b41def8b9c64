/*
 * Describes one joined association in a query: the target class, the field joined from, the alias
 * and the JPA join type. Subclasses render the join clause from a prefix that names the owning
 * alias.
 */
package com.tordador.core.query;

import javax.persistence.criteria.JoinType;

/**
 * 查询中关联的实体（JOIN 或 JOIN FETCH）
 */
public abstract class AssociationEntity {
	/**
	 * All four values are set once in the constructor and have no setters.
	 */
	private Class<?> entityClass;
	private String fieldName;
	private String aliasName;
	private JoinType joinType;

	/**
	 * fieldName is joined through the owner prefix passed to toString, and aliasName names the
	 * joined entity in the rest of the query.
	 */
	public AssociationEntity(Class<?> entityClass, String fieldName, String aliasName, JoinType joinType) {
		this.entityClass = entityClass;
		this.fieldName = fieldName;
		this.aliasName = aliasName;
		this.joinType = joinType;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getAliasName() {
		return aliasName;
	}

	public JoinType getJoinType() {
		return joinType;
	}

	/**
	 * 生成关联子句
	 * @param prefix 关联字段所属实体的别名前缀，含"."
	 */
	public abstract String toString(String prefix);
}
