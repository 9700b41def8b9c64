/*
 * Dictionary entry built on BaseCodeEntity. It adds fields captioned pinyin and wubi, parent and
 * root codes, first- and second-level categories, a remark, the modifier, the modify time and a
 * change flag. The constructors differ only in how they fill the code, the name and the optional
 * parent code. Every string setter, including those reached from the constructors, trims its input
 * and keeps null as null. @Cacheable marks subclass entities as eligible for the second-level
 * cache.
 */
package com.tordador.core.entity;

import com.tordador.core.entity.annotations.AnnoField;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

/**
 * <p>描述：字典类</p>
 */
@MappedSuperclass
@Cacheable
public class BaseDict extends BaseCodeEntity {


	@Column(name = "PY", length = 15)
	@AnnoField(caption = "拼音")
	@Size(max = 15)
	private String PY;

	@Column(name = "WB", length = 15)
	@AnnoField(caption = "五笔")
	@Size(max = 15)
	private String WB;


	@Column(name = "PARENT_DM", length = 15)
	@AnnoField(caption = "父节点代码")
	@Size(max = 15)
	private String PARENT_DM;


	@Column(name = "YJFL", length = 60)
	@AnnoField(caption = "一级分类")
	@Size(max = 60)
	private String YJFL;


	@Column(name = "EJFL", length = 60)
	@AnnoField(caption = "二级分类")
	@Size(max = 60)
	private String EJFL;
	
	@Column(name = "ROOT_DM", length = 15)
	@AnnoField(caption = "根节点代码")
	@Size(max = 15)
	private String ROOT_DM;


	@Column(name = "BZ", length = 200)
	@AnnoField(caption = "备注")
	@Size(max = 200)
	private String BZ;
	
	@Column(name = "XGR", length = 30)
	@AnnoField(caption = "修改人")
	@Size(max = 30)
	private String XGR;
	
	@Column(name = "XGSJ")
	@Temporal(TemporalType.TIMESTAMP)
	@AnnoField(caption = "修改时间")
	private Date XGSJ;


	@Column(name = "XGBS", length = 2)
	@AnnoField(caption = "登记(变更)标识字典ZDY_DJBGBS")
	private String XGBS;

	/**
	 * Declaring the other constructors removes Java's implicit no-argument one, so this explicit
	 * constructor keeps one available for code that builds instances reflectively.
	 */
	public BaseDict() {
		super();
	}

	/**
	 * 构造一个简单的实体类方法，参数dm表示字典代码，mc表示字典名称
	 * 
	 * @param dm
	 *            字典代码
	 * @param mc
	 *            字典名称
	 */
	public BaseDict(String dm, String mc) {
		super();
		// Going through the setters rather than the fields means dm and mc are trimmed, for
		// example " A1 " becomes "A1".
		super.setDM(dm);
		super.setMC(mc);
	}

	/**
	 * 构造一个有上级节点代码的实体类方法，参数parent_dm,表示上级的字典代码，dm表示字典代码，mc表示字典名称
	 * 
	 * @param parent_dm
	 *            上级的字典代码
	 * @param dm
	 *            字典代码
	 * @param mc
	 *            字典名称
	 */
	public BaseDict(String parent_dm, String dm, String mc) {
		super();
		this.setPARENT_DM(parent_dm);
		super.setDM(dm);
		super.setMC(mc);
	}

	/**
	 * 构造一个有上级节点的实体类方法，参数parent,表示上级的字典；dm表示字典代码，mc表示字典名称
	 * 
	 * @param parent
	 *            上级的字典
	 * @param dm
	 *            字典代码
	 * @param mc
	 *            字典名称
	 */
	public BaseDict(AbstractTreeEntity parent, String dm, String mc) {
		super();
		// A null parent leaves PARENT_DM null. Otherwise the parent's code, not its id, becomes
		// PARENT_DM, after trimming by setPARENT_DM.
		if (null == parent) {
			this.setPARENT_DM(null);
		} else {
			this.setPARENT_DM(parent.getCode());
		}
		super.setDM(dm);
		super.setMC(mc);
	}

	/**
	 * 构造一个有上级节点代码的实体类方法，参数parent_dm,表示上级的字典代码，dm表示字典代码，mc表示字典名称
	 * 
	 * @param parent_dm
	 *            上级的字典代码
	 * @param dm
	 *            字典代码
	 * @param mc
	 *            字典名称
	 */
	public BaseDict(Long parent_dm, Long dm, String mc) {
		super();
		// Long codes become decimal strings, for example 12L becomes "12". A null parent stays
		// null, but a null dm becomes "", which the @Size(min = 1) rule on DM rejects at
		// validation.
		this.setPARENT_DM(null == parent_dm ? null : parent_dm.toString());
		super.setDM(null == dm ? "" : dm.toString());
		super.setMC(mc);
	}

	public String getPY() {
		return PY;
	}

	public void setPY(String PY) {
		this.PY = PY == null ? null : PY.trim();
	}

	public String getWB() {
		return WB;
	}

	public void setWB(String WB) {
		this.WB = WB == null ? null : WB.trim();
	}

	public String getPARENT_DM() {
		return PARENT_DM;
	}

	public void setPARENT_DM(String PARENT_DM) {
		// The parent code passes through the same trim-or-null rule as the other strings, so every
		// constructor that sets it gets trimming.
		this.PARENT_DM = PARENT_DM == null ? null : PARENT_DM.trim();
	}

	public String getYJFL() {
		return YJFL;
	}

	public void setYJFL(String YJFL) {
		this.YJFL = YJFL == null ? null : YJFL.trim();
	}

	public String getEJFL() {
		return EJFL;
	}

	public void setEJFL(String EJFL) {
		this.EJFL = EJFL == null ? null : EJFL.trim();
	}

	public String getROOT_DM() {
		return ROOT_DM;
	}

	public void setROOT_DM(String ROOT_DM) {
		this.ROOT_DM = ROOT_DM == null ? null : ROOT_DM.trim();
	}

	public String getBZ() {
		return BZ;
	}

	public void setBZ(String BZ) {
		this.BZ = BZ == null ? null : BZ.trim();
	}
	
	public String getXGR() {
		return XGR;
	}

	public void setXGR(String XGR) {
		this.XGR = XGR == null ? null : XGR.trim();
	}

	public Date getXGSJ() {
		return XGSJ;
	}

	public void setXGSJ(Date XGSJ) {
		// The caller's Date object is stored as is, not copied, so later changes to that object
		// show up in XGSJ.
		this.XGSJ = XGSJ;
	}

	public String getXGBS() {
		return XGBS;
	}

	public void setXGBS(String XGBS) {
		this.XGBS = XGBS == null ? null : XGBS.trim();
	}

}
