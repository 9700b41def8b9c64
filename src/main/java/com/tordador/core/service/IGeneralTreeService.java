package com.tordador.core.service;

import com.tordador.core.entity.AbstractTreeEntity;
import com.tordador.core.exception.BaseException;

import java.util.List;

/**
 * Adds tree operations for entities derived from AbstractTreeEntity on top of every general
 * service method. getParentIds is overloaded on T and Object. A call with a T reference resolves
 * to the T form at compile time, so pass an identifier to reach the Object form.
 */
public abstract interface IGeneralTreeService<T extends AbstractTreeEntity> extends IGeneralService<T> {

	/**
	 * 保存节点
	 * 
	 * @param node
	 *            : 要保存的节点
	 */
	public T saveNode(T node);

	/**
	 * 保存一个子节点到父节点
	 * 
	 * @param parentId
	 *            父节点ID
	 * @param node
	 *            要保存的节点
	 */
	public T saveNode(Object parentId, T node);

	/**
	 * 删除节点
	 * 
	 * @param node
	 *            : 要删除的节点
	 */
	public boolean deleteNode(T node);
	
	/**
	 * 删除节点
	 * 
	 * @param nodeId
	 *            : 节点标识
	 */
	public boolean deleteNodeById(Object nodeId);

	/**
	 * 根据父节点获得子节点列表
	 * 
	 * @param parentId
	 *            父节点编号
	 * @return 子节点列表
	 */
	public List<T> findChildrensByPid(Object parentId);

	/**
	 * 获取某一级子节点
	 * 
	 * @param depth
	 *            : 层级
	 */
	public List<T> findChildrenByDepth(int depth);

	/**
	 * 获取节点parentIds
	 * 
	 * @param node
	 *            : 节点
	 */
	public List<String> getParentIds(T node);
	
	/**
	 * 获取节点parentIds
	 * 
	 * @param nodeId
	 *            : 节点标识
	 */
	public List<String> getParentIds(Object nodeId);
	
	/**
	 * 根据ID 获得父节点ID
	 * 
	 * @param nodeId
	 *            : 节点标识
	 * @return Object
	 */
	public Object getParentIdById(Object nodeId);
	
	/**
	 * 调整节点排序
	 * 
	 * @param parentId
	 *            : 父节点
	 * @param nodeId
	 *            : 节点标识
	 * @param newIndex
	 *            : 新的位置
	 */
	public List<T> sort(Object parentId, Object nodeId, int newIndex) throws BaseException;

}
