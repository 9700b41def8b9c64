package com.tordador.sys.session;

import com.tordador.core.entity.BaseDict;

import java.util.List;

/**
 * 数据字典服务，由应用提供；EntityDaoSupport 用它给字典字段附加名称
 */
public interface IDict {

	/**
	 * 按字典名称取字典代码与名称列表
	 */
	public List<BaseDict> getDictByName(String dictName);
}
