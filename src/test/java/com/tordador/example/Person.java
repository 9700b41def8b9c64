/*
 * JPA entity stored in table EX_PERSON, adding a person's name, age, sex code and company to the
 * fields of BusinessLongIdEntity. The sex code is annotated as a value from the GB_XB dictionary,
 * and plain getters and setters expose the fields.
 */
package com.tordador.example;

import com.tordador.core.entity.BusinessLongIdEntity;
import com.tordador.core.entity.annotations.AnnoField;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "EX_PERSON")
public class Person extends BusinessLongIdEntity {

	@Size(min = 1, max = 50)
	private String name;

	private Integer age;

	/** 性别代码，GB_XB 字典 */
	@AnnoField(caption = "性别", dictname = "GB_XB")
	private String xb;

	/**
	 * Marked transient, so JPA neither stores nor loads it and its value lives only in memory.
	 */
	@Transient
	private String xbmc;

	/**
	 * Many persons may share one company, which is fetched only when first accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Company company;

	public Person() {
	}

	public Person(String name, Integer age, String xb) {
		this.name = name;
		this.age = age;
		this.xb = xb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getXb() {
		return xb;
	}

	public void setXb(String xb) {
		this.xb = xb;
	}

	public String getXbmc() {
		return xbmc;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}
}
