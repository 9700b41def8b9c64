/*
 * Adds shared audit columns to string-keyed entities: who registered and who last changed a
 * record, in which unit, and when, plus a soft-delete flag and a workflow instance id. As a JPA
 * mapped superclass it has no table of its own, so each concrete subclass carries these columns in
 * its own table. Each field tagged with a DEPT or USER dictname has a transient ...mc partner that
 * is never stored and is filled only through its setter. Apart from the defaults, where addTime
 * starts at construction time and deleteStatus starts as false, callers must set every value.
 */
package com.tordador.core.entity;

import com.tordador.core.entity.annotations.AnnoField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * <p>
 * <b>BusinessStringIdEntity</b> 存在业务数据的实体基类 补充实体共有字段
 * </p>
 */
@MappedSuperclass
public abstract class BusinessStringIdEntity extends StringIdEntity {
    /**
     * Fixed explicitly so that deserialization does not depend on a fingerprint computed from the
     * class.
     */
    private static final long serialVersionUID = 1567303570865065724L;

    /**
     * 登记单位机构代码
     */
    @Column(name = "add_user_jgdm", length = 64)
    @AnnoField(caption = "登记单位机构代码", dictname = "DEPT")
    private String addUserJgdm;
    /**
     * Not mapped to any column, so it reads null after every load until set; it holds the name
     * that goes with the code in addUserJgdm.
     */
    @Transient
    private String addUserJgdmmc;
    /**
     * Has no dictname, so unlike addUserJgdm it has no transient name partner.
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
     * Transient name partner of addUserId, also empty after each load.
     */
    @Transient
    private String addUserIdmc;
    /**
     * 登记时间
     */
    @Column(name = "add_time")
    @Temporal(value = TemporalType.TIMESTAMP)
    @AnnoField(caption = "登记时间")
    private Date addTime = new Date();

    /**
     * 变更单位机构代码
     */
    @Column(name = "modify_user_jgdm", length = 64)
    @AnnoField(caption = "变更单位机构代码", dictname = "DEPT")
    private String modifyUserJgdm;
    /**
     * Follows the same pattern as addUserJgdmmc, but for the modifying unit, and is never written
     * to the table.
     */
    @Transient
    private String modifyUserJgdmmc;
    @Column(name = "modify_user_jgcode", length = 64)
    @AnnoField(caption = "变更单位机构编码")
    private String modifyUserJgcode;
    /**
     * 变更人代码
     */
    @Column(name = "modify_user_id", length = 64)
    @AnnoField(caption = "变更人代码", dictname = "USER")
    private String modifyUserId;
    @Transient
    private String modifyUserIdmc;
    /**
     * 变更时间
     */
    @Column(name = "modify_time")
    @Temporal(value = TemporalType.TIMESTAMP)
    @AnnoField(caption = "变更时间")
    private Date modifyTime;

    /**
     * 删除标识<br>
     * true:已删除<br>
     * false:未删除<br>
     * (默认)
     */
    @Column(name = "delete_status", columnDefinition = "CHAR(1) default 0")
    @AnnoField(caption = "删除状态")
    private boolean deleteStatus = false;
    /**
     * 工作流实例
     */
    @Column(length = 64)
    @AnnoField(caption = "工作流实例id")
    private String piid;

    public String getAddUserJgdm() {
        return addUserJgdm;
    }

    public void setAddUserJgdm(String addUserJgdm) {
        this.addUserJgdm = addUserJgdm;
    }

    public String getAddUserJgdmmc() {
        return addUserJgdmmc;
    }

    public void setAddUserJgdmmc(String addUserJgdmmc) {
        this.addUserJgdmmc = addUserJgdmmc;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getAddUserIdmc() {
        return addUserIdmc;
    }

    public void setAddUserIdmc(String addUserIdmc) {
        this.addUserIdmc = addUserIdmc;
    }

    public Date getAddTime() {
        return addTime;
    }

    /**
     * Replaces the construction-time default, and a null passed here is stored as a null add_time.
     */
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getModifyUserJgdm() {
        return modifyUserJgdm;
    }

    public void setModifyUserJgdm(String modifyUserJgdm) {
        this.modifyUserJgdm = modifyUserJgdm;
    }

    public String getModifyUserJgdmmc() {
        return modifyUserJgdmmc;
    }

    public void setModifyUserJgdmmc(String modifyUserJgdmmc) {
        this.modifyUserJgdmmc = modifyUserJgdmmc;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyUserIdmc() {
        return modifyUserIdmc;
    }

    public void setModifyUserIdmc(String modifyUserIdmc) {
        this.modifyUserIdmc = modifyUserIdmc;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    /**
     * modifyTime has no default, so unlike addTime it stays null until a caller sets it.
     */
    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    /**
     * New entities start as false, and the column definition also gives the database a default of
     * 0 for rows inserted without this column.
     */
    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getPiid() {
        return piid;
    }

    /**
     * The mapped column has no explicit name, so JPA derives it from the field name, piid.
     */
    public void setPiid(String piid) {
        this.piid = piid;
    }

    public String getAddUserJgcode() {
        return addUserJgcode;
    }

    public void setAddUserJgcode(String addUserJgcode) {
        this.addUserJgcode = addUserJgcode;
    }

    public String getModifyUserJgcode() {
        return modifyUserJgcode;
    }

    public void setModifyUserJgcode(String modifyUserJgcode) {
        this.modifyUserJgcode = modifyUserJgcode;
    }
}
