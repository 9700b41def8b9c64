/*
 * Mapped superclass over LongIdEntity for dictionary-style rows: a code, a name, a category and a
 * category name, all required and length-checked, plus a status flag that starts true. Every
 * string setter trims its input and passes null through unchanged.
 */
package com.tordador.core.entity;

import com.tordador.core.entity.annotations.AnnoField;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.Size;

@MappedSuperclass
public abstract class BaseCodeEntity extends LongIdEntity {
	
	@Column(name = "DM", length = 50, nullable = false)
	@AnnoField(caption = "代码")
	@Size(min = 1, max = 50)
	private String DM;

	@Column(name = "MC", length = 250, nullable = false)
	@AnnoField(caption = "名称")
	@Size(min = 1, max = 250)
	private String MC;


	@Column(name = "ZDLB", length = 60, nullable = false)
	@AnnoField(caption = "字典类别")
	@Size(min = 1, max = 60)
	private String ZDLB;

	@Column(name = "ZDLBMC", length = 200, nullable = false)
	@AnnoField(caption = "字典类别名称")
	@Size(min = 1, max = 200)
	private String ZDLBMC;
	
	/**
	 * 状态 1正常0禁用
	 */
	@Column(name = "STATUS", nullable = true)
	@AnnoField(caption = "状态")
	private boolean STATUS = true;
	



	public String getDM() {
		return DM;
	}

	public void setDM(String dm) {
		// Trimming runs before validation, so " 01 " is stored as "01", and an all-blank code
		// becomes "", which fails @Size(min = 1).
		this.DM = dm == null ? null : dm.trim();
	}

	public String getMC() {
		return MC;
	}

	public void setMC(String mc) {
		this.MC = mc == null ? null : mc.trim();
	}


	public String getZDLB() {
		return ZDLB;
	}

	public void setZDLB(String zdlb) {
		this.ZDLB = zdlb == null ? null : zdlb.trim();
	}

	public String getZDLBMC() {
		return ZDLBMC;
	}

	public void setZDLBMC(String zdlbmc) {
		this.ZDLBMC = zdlbmc == null ? null : zdlbmc.trim();
	}

	public boolean isSTATUS() {
		return STATUS;
	}

	/**
	 * The column allows null, but a primitive boolean cannot hold null, so the entity always
	 * carries true or false.
	 */
	public void setSTATUS(boolean status) {
		this.STATUS = status;
	}
	
}
