/*
 * A JPA entity with a single name field; its id comes from BusinessStringIdEntity, and the tests
 * read that id as a 36-character generated string.
 */
package com.tordador.example;

import com.tordador.core.entity.BusinessStringIdEntity;

import javax.persistence.Entity;

@Entity
public class Company extends BusinessStringIdEntity {

	private String name;

	public Company() {
	}

	public Company(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
