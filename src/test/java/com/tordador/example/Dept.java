package com.tordador.example;

import com.tordador.core.entity.AbstractTreeEntity;
import com.tordador.core.entity.BusinessLongIdTreeEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A department tree. c_parent holds the parent's Long id, so the column is numeric; parentId reads it as text.
 * Its entity name differs from its class name, as an application's may.
 */
@Entity(name = "Department")
@Table(name = "EX_DEPT")
@AttributeOverride(name = "parentId", column = @Column(name = "c_parent", columnDefinition = "BIGINT", insertable = false, updatable = false))
public class Dept extends BusinessLongIdTreeEntity {

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "c_parent")
	private Dept parent;

	@OneToMany(mappedBy = "parent")
	private Set<Dept> children = new HashSet<Dept>();

	public Dept() {
	}

	public Dept(String name) {
		setName(name);
	}

	@Override
	public Dept getParent() {
		return parent;
	}

	@Override
	public void setParent(AbstractTreeEntity<Long> parent) {
		this.parent = (Dept) parent;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Set<AbstractTreeEntity<Long>> getChildren() {
		return (Set) children;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setChildren(Set<AbstractTreeEntity<Long>> children) {
		this.children = (Set) children;
	}
}
