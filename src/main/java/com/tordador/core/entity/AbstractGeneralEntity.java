/*
 * Root of the entity beans. toString hands the whole object to EntityHelper.entityToString. clone
 * relies on Object.clone, which copies fields shallowly and does not throw here because the class
 * implements Cloneable.
 */
package com.tordador.core.entity;

import com.tordador.core.commons.EntityHelper;

import java.io.Serializable;

/**
 * 所有实体bean的根类,提供 beanutils 需要的一般实现方法
 *
 */
public abstract class AbstractGeneralEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 301586734151415105L;

    @Override
    public String toString() {
        return EntityHelper.entityToString(this);
    }

    /**
     * 由于默认只支持浅度clone，所以，如有需要，则需子类重写并在其内部调用 AbstractGeneralEntity
     * 的clone()方法完成浅度clone。
     */
    @Override
    public AbstractGeneralEntity clone() throws CloneNotSupportedException {
        return (AbstractGeneralEntity) super.clone();
    }

}
