/*
 * Mapped superclass that supplies a String primary key column "id", filled by Hibernate's "uuid2"
 * generator when an entity is inserted.
 */
package com.tordador.core.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * 主键id为String类型的实体类基类，新增时由Hibernate生成36位UUID。
 */
@MappedSuperclass
public abstract class StringIdEntity extends AbstractGeneralEntity {
    private static final long serialVersionUID = 2687032361384962402L;
    /**
     * uuid2 produces a 36-character UUID string, which matches the column length.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Column(name = "id", nullable = false, length = 36)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
