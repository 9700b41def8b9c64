package com.tordador.core.entity;

import com.tordador.core.entity.annotations.AnnoField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Audit and soft-delete columns for entities with a Long id; BusinessLongIdTreeEntity maps the
 * same columns and should be changed in step.
 */
@MappedSuperclass
public abstract class BusinessLongIdEntity extends LongIdEntity {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2558860250618415926L;

	// Fields
    /**
     * 登记单位机构代码
     */
    @Column(name = "add_user_jgdm", length = 64)
    @AnnoField(caption = "登记单位机构代码", dictname = "DEPT")
    private String addUserJgdm;

    /**
     * Transient display name for addUserJgdm; it is never persisted or loaded, so it stays null
     * after a fetch until something sets it.
     */
    @Transient
    private String addUserJgdmmc;

    /**
     * 登记单位机构编码
     */
    @Column(name = "add_user_jgcode", length = 64)
    @AnnoField(caption = "登记单位机构编码")
    private String addUserJgcode;

    /**
     * 登记人代码
     */
    @Column(name = "add_user_id", length = 64)
    @AnnoField(caption = "登记人代码", dictname = "USER")
    private String addUserId;

    /**
     * Display name for addUserId, transient like addUserJgdmmc.
     */
    @Transient
    private String addUserIdmc;

    /**
     * 登记时间
     */
    @Column(name = "add_time")
    @Temporal(TemporalType.TIMESTAMP)
    @AnnoField(caption = "登记时间")
    private Date addTime = new Date();

    /**
     * 变更单位机构代码
     */
    @Column(name = "modify_user_jgdm", length = 64)
    @AnnoField(caption = "变更单位机构代码", dictname = "DEPT")
    private String modifyUserJgdm;

    /**
     * Display name for modifyUserJgdm; not persisted.
     */
    @Transient
    private String modifyUserJgdmmc;

    /**
     * 变更单位机构编码
     */
    @Column(name = "modify_user_jgcode", length = 64)
    @AnnoField(caption = "变更单位机构编码")
    private String modifyUserJgcode;

    /**
     * 变更人代码
     */
    @Column(name = "modify_user_id", length = 64)
    @AnnoField(caption = "变更人代码", dictname = "USER")
    private String modifyUserId;

    /**
     * Display name for modifyUserId; not persisted.
     */
    @Transient
    private String modifyUserIdmc;

    /**
     * 变更时间
     */
    @Column(name = "modify_time")
    @Temporal(TemporalType.TIMESTAMP)
    @AnnoField(caption = "变更时间")
    private Date modifyTime;

    /**
     * 删除状态,0为正常,1为删除
     */
    @Column(name = "delete_status")
    @AnnoField(caption = "删除状态")
    private boolean deleteStatus = false;

    /**
     * No column name is given, so it is derived from the field name by the persistence provider.
     */
    @Column(length = 64)
    @AnnoField(caption = "工作流实例id")
    private String piid;

    /**
     * add user institution code.
     *
     * @return the addUserJgdm
     */
    public String getAddUserJgdm() {
        return addUserJgdm;
    }

    /**
     * @param addUserJgdm the addUserJgdm to set
     */
    public void setAddUserJgdm(String addUserJgdm) {
        // Setters here store values unchanged, without the trimming done in the dictionary
        // entities.
        this.addUserJgdm = addUserJgdm;
    }

    /**
     * add user institution code mc.
     *
     * @return the addUserJgdmmc
     */
    public String getAddUserJgdmmc() {
        return addUserJgdmmc;
    }

    /**
     * @param addUserJgdmmc the addUserJgdmmc to set
     */
    public void setAddUserJgdmmc(String addUserJgdmmc) {
        this.addUserJgdmmc = addUserJgdmmc;
    }

    /**
     * @return the addUserId
     */
    public String getAddUserId() {
        return addUserId;
    }

    /**
     * @param addUserId the addUserId to set
     */
    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    /**
     * add user id mc.
     *
     * @return the addUserIdmc
     */
    public String getAddUserIdmc() {
        return addUserIdmc;
    }

    /**
     * @param addUserIdmc the addUserIdmc to set
     */
    public void setAddUserIdmc(String addUserIdmc) {
        this.addUserIdmc = addUserIdmc;
    }

    /**
     * @return the addTime
     */
    public Date getAddTime() {
        return addTime;
    }

    /**
     * @param addTime the addTime to set
     */
    public void setAddTime(Date addTime) {
        // addTime starts as the moment the object was constructed, not when it is saved; passing
        // null clears that default.
        this.addTime = addTime;
    }

    /**
     * modify user institution code.
     *
     * @return the modifyUserJgdm
     */
    public String getModifyUserJgdm() {
        return modifyUserJgdm;
    }

    /**
     * @param modifyUserJgdm the modifyUserJgdm to set
     */
    public void setModifyUserJgdm(String modifyUserJgdm) {
        this.modifyUserJgdm = modifyUserJgdm;
    }

    /**
     * modify user institution code mc.
     *
     * @return the modifyUserJgdmmc
     */
    public String getModifyUserJgdmmc() {
        return modifyUserJgdmmc;
    }

    /**
     * @param modifyUserJgdmmc the modifyUserJgdmmc to set
     */
    public void setModifyUserJgdmmc(String modifyUserJgdmmc) {
        this.modifyUserJgdmmc = modifyUserJgdmmc;
    }

    /**
     * @return the modifyUserId
     */
    public String getModifyUserId() {
        return modifyUserId;
    }

    /**
     * @param modifyUserId the modifyUserId to set
     */
    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    /**
     * modify user id mc.
     *
     * @return the modifyUserIdmc
     */
    public String getModifyUserIdmc() {
        return modifyUserIdmc;
    }

    /**
     * @param modifyUserIdmc the modifyUserIdmc to set
     */
    public void setModifyUserIdmc(String modifyUserIdmc) {
        this.modifyUserIdmc = modifyUserIdmc;
    }

    /**
     * @return the modifyTime
     */
    public Date getModifyTime() {
        return modifyTime;
    }

    /**
     * @param modifyTime the modifyTime to set
     */
    public void setModifyTime(Date modifyTime) {
        // Unlike addTime, modifyTime has no default and stays null until set.
        this.modifyTime = modifyTime;
    }

    /**
     * @return the deleteStatus
     */
    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    /**
     * @param deleteStatus the deleteStatus to set
     */
    public void setDeleteStatus(boolean deleteStatus) {
        // true marks the row as deleted; new instances start as not deleted.
        this.deleteStatus = deleteStatus;
    }

    /**
     * @return the piid
     */
    public String getPiid() {
        return piid;
    }

    /**
     * @param piid the piid to set
     */
    public void setPiid(String piid) {
        this.piid = piid;
    }

    /**
     * @return the addUserJgcode
     */
    public String getAddUserJgcode() {
        return addUserJgcode;
    }

    /**
     * @param addUserJgcode the addUserJgcode to set
     */
    public void setAddUserJgcode(String addUserJgcode) {
        this.addUserJgcode = addUserJgcode;
    }

    /**
     * @return the modifyUserJgcode
     */
    public String getModifyUserJgcode() {
        return modifyUserJgcode;
    }

    /**
     * @param modifyUserJgcode the modifyUserJgcode to set
     */
    public void setModifyUserJgcode(String modifyUserJgcode) {
        this.modifyUserJgcode = modifyUserJgcode;
    }
}
