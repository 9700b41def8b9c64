/*
 * Extends the single-entity contract with tree operations for node types that extend
 * AbstractTreeEntity<PK>, so nodes and the DAO share one id type. It declares saving under a
 * parent, deletion, child and depth lookups, ancestor and descendant id queries, reordering and
 * copying.
 */
package com.tordador.core.dao;

import com.tordador.core.entity.AbstractTreeEntity;
import com.tordador.core.exception.BaseException;

import java.util.List;

public interface ITreeEntityDaoSupport<T extends AbstractTreeEntity<PK>, PK> extends IEntityDaoSupport<T, PK> {		

	public T saveNode(T node);
    
    public T saveNode(PK parentId, T node);

    public boolean deleteNode(T node);

    public boolean deleteNodeById(PK id);
    
    public List<T> findChildrensByPid(PK pid);
    
    public List<T> findChildrenByDepth(int depth);
    
    public List<String> getParentIds(T node);
    
    public List<String> getParentIdsById(PK pid);
    
    public String getChildrenIds(T node);
    
    public String getChildrenIdsByPid(PK pid);
    
    public int getIndex(PK id);
    
    /**
     * Only sort declares the checked BaseException, so its callers must catch or rethrow it.
     */
    public List<T> sort(PK sourceId, PK pid, int index) throws BaseException;
    
    public boolean copyNode(PK sourceId, PK newPid, T nodeNew);
    
    public boolean copyNode(PK sourceId, PK newPid, T nodeNew, boolean isFourFieldsNeed);
}
