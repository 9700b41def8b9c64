package com.tordador.core.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 主键id为Long类型的实体类基类。
 */
@MappedSuperclass
public abstract class LongIdEntity extends AbstractGeneralEntity {
    private static final long serialVersionUID = -6245165391537846913L;
    /**
     * AUTO leaves the choice of generation strategy to the persistence provider.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id", nullable = false)
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
