package com.tordador.core.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * 主键id为String类型的树结构实体类基类，新增时由Hibernate生成36位UUID。
 */
@MappedSuperclass
public abstract class StringIdTreeEntity extends AbstractTreeEntity<String> {
    private static final long serialVersionUID = -3185474718870093358L;
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Column(name = "id", nullable = false, length = 36)
    private String id;

    @Override
    public String getId() {
        // An empty id is returned as null, so callers see it the same as an unsaved entity.
        return id == null || id.isEmpty() ? null : id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
