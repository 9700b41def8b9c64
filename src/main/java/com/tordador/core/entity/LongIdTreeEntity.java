/*
 * Supplies the Long primary key, generated by the JPA provider with the AUTO strategy, for tree
 * entities built on AbstractTreeEntity. Its category, executeObject and type accessors have no
 * backing field.
 */
package com.tordador.core.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 主键id为Long类型的树结构实体类基类。
 */
@MappedSuperclass
public abstract class LongIdTreeEntity extends AbstractTreeEntity<Long> {
    private static final long serialVersionUID = 835959396015573044L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id", nullable = false)
    private Long id;

    @Override
    public Long getId() {
        // Both null and 0 read back as null, so setId(0L) followed by getId() yields null and the
        // entity looks unsaved.
        return id == null || id == 0 ? null : id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory() {
        return null;
    }

    public void setCategory(String category) {

    }

    public String getExecuteObject() {
        return null;
    }

    public void setExecuteObject(String executeObject) {

    }

    public String getType() {
        return null;
    }

    public void setType(String type) {

    }

}
