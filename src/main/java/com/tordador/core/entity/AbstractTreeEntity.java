/*
 * Mapped superclass holding the shared columns of tree-shaped entities: code, name, sibling order,
 * depth, leaf flag, the ancestor id path and name path, and a parent id. Subclasses fix the id
 * type through PK_TYPE and supply the id, parent and children accessors. hashCode and equals call
 * getId, so identity comes entirely from the subclass's id. The path getters return an empty
 * string instead of null, while the other getters return stored values as is.
 */
package com.tordador.core.entity;

import com.tordador.core.entity.annotations.AnnoField;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.Size;

/**
 * 所有树型实体类的父类，此类为抽象类<br>
 * 注意：对于继承此类的子类，如果有某些字段是前端静态页面需要的域属性，且此域属性在数据库中对应的并非是物理字段，则必须加注解为Transient
 *
 */
@MappedSuperclass
public abstract class AbstractTreeEntity<PK_TYPE> extends AbstractGeneralEntity {

    /**
     * <b>field: code <br>
     * <b>type: String<br>
     */
    @Column(name = "c_code", nullable = true, length = 30)
    @Size(max = 30)
    @AnnoField(caption = "代码")
    private String code;

    /**
     * <b>field: name <br>
     * <b>type: String<br>
     */
    @Column(name = "c_name", nullable = false, length = 255)
    @Size(min = 1, max = 255)
    @AnnoField(caption = "名称")
    private String name;

    /**
     * <b>field: index <br>
     * <b>type: int<br>
     */
    @Column(name = "c_index", nullable = false,columnDefinition = "NUMBER(10) default 0")
    @AnnoField(caption = "顺序")
    private int index = 0;

    /**
     * <b>field: 深度<br>
     * <b>type: int<br>
     */
    @Column(name = "c_depth", nullable = false,columnDefinition = "NUMBER(10) default 0")
    @AnnoField(caption = "深度")
    private int depth = 0;

    /**
     * <b>field: 是否叶子节点<br>
     * <b>type: boolean<br>
     */
    @Column(name = "c_leaf", nullable = false,columnDefinition = "NUMBER(1) default 0")
    @AnnoField(caption = "是否叶子")
    private boolean leaf;

    /**
     * <b>field: 全父节点id<br>
     * <b>type: String<br>
     */
    @Column(name = "c_parentids", nullable = true, length = 1000)
    @Size(max = 1000)
    @AnnoField(caption = "全父节点id")
    private String parentids;
    
    /**
     * insertable and updatable are false, so JPA never writes c_parent from this field. Setting it
     * changes only the in-memory value, and the column has to be filled through some other mapping
     * of c_parent.
     */
    @Column(name = "c_parent", length = 36, nullable = true, insertable = false, updatable = false)
    @AnnoField(caption = "父层id")
    private String parentId;
    
    /**
     * <b>field: names<br>
     * <b>type: String<br>
     */
    @Column(name = "c_names", nullable = true, length = 1000)
    @Size(max = 1000)
    @AnnoField(caption = "全父节点id")
    private String names;
    
    /**
     * Both hashCode and equals depend on this value; until a subclass assigns an id, it may be
     * null.
     */
    public abstract PK_TYPE getId();
    
    public abstract void setId(PK_TYPE id);

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index
     *            the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the depth
     */
    public int getDepth() {
        return depth;
    }

    /**
     * @param depth
     *            the depth to set
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public String getParentids() {
        // A null stored path comes back as "", so callers can append to it without a null check;
        // setParentids still stores whatever it is given, including null.
        return parentids == null ? "" : parentids;
    }

    public void setParentids(String parentids) {
        this.parentids = parentids;
    }

    public String getNames() {
        // Same null-to-empty rule as getParentids; the stored field itself stays null until set.
        return names == null ? "" : names;
    }

    public void setNames(String names) {
        this.names = names;
    }
    
    public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
    
    /**
     * get parent item
     */
	public abstract AbstractTreeEntity<PK_TYPE> getParent();

	public abstract void setParent(AbstractTreeEntity<PK_TYPE> parent);
	
	public abstract Set<AbstractTreeEntity<PK_TYPE>> getChildren();

    public abstract void setChildren(Set<AbstractTreeEntity<PK_TYPE>> children);
    
    @Override
    public int hashCode() {
        // With no id the identity hash is used, so two unsaved nodes hash apart. Assigning an id
        // switches to the id's hash, for example id 5L hashes to 5. An entity should therefore not
        // sit in a hash-based collection while its id is first assigned.
        if (this.getId() == null) {
            return super.hashCode();
        } else {
            return this.getId().hashCode();
        }
    }

    @Override
    public boolean equals(Object object) {
        // The classes must match exactly, so a subclass instance never equals a parent-class
        // instance, even when both have the same id.
        if (object == null || !object.getClass().equals(this.getClass())) {
            return false;
        } else if (object instanceof AbstractTreeEntity) {
            AbstractTreeEntity<?> other = (AbstractTreeEntity<?>) object;
            // Equality rests only on the id; with a null id only this same object is equal.
            if (this.getId() == null ? this != other : !this.getId().equals(other.getId())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

}
