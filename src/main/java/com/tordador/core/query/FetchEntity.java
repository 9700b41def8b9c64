/*
 * An association that renders as a JPQL fetch join fragment, so the associated field is loaded
 * together with its owner.
 */
package com.tordador.core.query;

import javax.persistence.criteria.JoinType;

public class FetchEntity extends AssociationEntity {
	public FetchEntity(Class<?> entityClass, String fieldName, String aliasName, JoinType joinType) {
		super(entityClass, fieldName, aliasName, joinType);
	}

	@Override
	public String toString(String prefix) {
		// Example: join type LEFT, prefix "u.", field "roles" and alias "r" give "LEFT JOIN FETCH
		// u.roles r ". The prefix is joined to the field with nothing between, so it must include
		// its own dot.
		StringBuilder builder = new StringBuilder();
		builder.append(getJoinType().name()); 
		builder.append(" ");
		builder.append("JOIN FETCH ");
		builder.append(prefix);
		builder.append(getFieldName());
		builder.append(" ");
		builder.append(getAliasName());
		builder.append(" ");
		return builder.toString();
	}
}
