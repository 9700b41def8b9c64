/*
 * Adds the tree operations of IGeneralTreeService on top of GeneralServiceImpl's DAO lookup and
 * forwarding, so one DAO serves both the general and the tree methods. getParentIdById is the only
 * method with logic of its own, reading the entity's parent link; the rest forward to the DAO.
 */
package com.tordador.core.service.impl;

import com.tordador.core.dao.ITreeEntityDaoSupport;
import com.tordador.core.entity.AbstractTreeEntity;
import com.tordador.core.exception.BaseException;
import com.tordador.core.service.IGeneralTreeService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DAO type parameter extends ITreeEntityDaoSupport, so the tree methods are called on
 * getDefaultDAO() itself; the bound is raw, so entity results are cast to T.
 */
@Transactional
public class GeneralTreeServiceImpl<T extends AbstractTreeEntity, DAO extends ITreeEntityDaoSupport> extends GeneralServiceImpl<T, DAO>
		implements IGeneralTreeService<T> {
	/**
	 * Hides the superclass field of the same name; both are built from getClass(), so they log
	 * under the same name.
	 */
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public T saveNode(T node) {
		return (T) getDefaultDAO().saveNode(node);
	}

	@Override
	public T saveNode(Object parentId, T node) {
		return (T) getDefaultDAO().saveNode(parentId, node);
	}

	@Override
	public boolean deleteNode(T node) {
		return getDefaultDAO().deleteNode(node);
	}

	@Override
	public boolean deleteNodeById(Object nodeId) {
		return getDefaultDAO().deleteNodeById(nodeId);
	}

	@Override
	public List<T> findChildrensByPid(Object parentId) {
		return getDefaultDAO().findChildrensByPid(parentId);
	}
	
	@Override
	public List<T> findChildrenByDepth(int depth) {
		return getDefaultDAO().findChildrenByDepth(depth);
	}
	
	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public List<String> getParentIds(T node) {
		return getDefaultDAO().getParentIds(node);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public List<String> getParentIds(Object nodeId) {
		// The id-based variant goes to the DAO's getParentIdsById, not to an overload of
		// getParentIds.
		return getDefaultDAO().getParentIdsById(nodeId);
	}
	
	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public Object getParentIdById(Object nodeId) {
		// Each missing link yields null rather than an exception: a null id, an id with no stored
		// node, or a node whose parent is null. For a node whose parent has id 7, the result is 7.
		if(nodeId == null){
			return null;
		}
		T node = (T) getDefaultDAO().findById(nodeId);
		if (node == null) {
			return null;
		}
		if(node.getParent() == null){
			return null;
		}
		return node.getParent().getId();
	}

	@Override
	public List<T> sort(Object parentId, Object nodeId, int newIndex) throws BaseException {
		// The DAO receives nodeId first and parentId second, the reverse of this method's
		// parameter order.
		return getDefaultDAO().sort(nodeId, parentId, newIndex);
	}

}
