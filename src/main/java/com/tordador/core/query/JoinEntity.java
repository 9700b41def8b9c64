/*
 * An association that renders as a plain JPQL join fragment, which makes the field usable through
 * its alias without fetching it.
 */
package com.tordador.core.query;

import javax.persistence.criteria.JoinType;

public class JoinEntity extends AssociationEntity {
	public JoinEntity(Class<?> clazz, String fieldName, String aliasName, JoinType joinType) {
		super(clazz, fieldName, aliasName, joinType);
	}

	@Override
	public String toString(String prefix) {
		// Example: INNER, prefix "u.", field "dept" and alias "d" give "INNER JOIN u.dept d ". The
		// trailing space lets the next fragment be appended directly.
		StringBuilder builder = new StringBuilder();
		builder.append(getJoinType().name()); 
		builder.append(" ");
		builder.append("JOIN ");
		builder.append(prefix);
		builder.append(getFieldName());
		builder.append(" ");
		builder.append(getAliasName());
		builder.append(" ");
		return builder.toString();
	}
}
