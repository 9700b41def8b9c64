/*
 * Narrows the generic persistence contract to one entity type T with primary-key type PK. Many
 * members drop the Class argument and take a typed PK where the parent takes Object, so a lookup
 * by id needs no class literal, while the inherited class-based forms stay available beside them.
 * It also adds members of its own, such as getEntityClass, findFactByFilters and buildDict.
 */
package com.tordador.core.dao;

import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * The typed overloads coexist with the inherited Class-taking ones because they differ in
 * parameter count or types, so both sets are callable on any implementation.
 */
public interface IEntityDaoSupport<T, PK> extends IDaoSupport {
    
    public Class<T> getEntityClass();

    public boolean deleteById(PK id);

    /**
     * PK... is a generic varargs parameter, so each call creates a PK array and the compiler may
     * warn of possible heap pollution at call sites.
     */
    public int deleteByIds(PK... ids);

    public boolean LogicDeleteById(PK id);

    public int LogicDeleteByIds(PK... ids);
    
    public long getCount();

    public long getCount(String hql, Object[] params);

    public long getCount(String hql, Map<String, Object> params);

    public T getReference(PK id);

    public T findById(PK id);

    public List<T> findByIds(PK... ids);

    public List<T> findAll();

    public T findUniqueByProperty(String propertyName, Object newValue);

    public T findUniqueByProperty(Map<String, Object> properties);
    
    public boolean isUnique(PK entityId, String propertyName, Object newValue);

    public boolean isUnique(PK entityId, Map<String, Object> properties);
 
    /**
     * The redeclaration has exactly the inherited signature and adds nothing to the contract's
     * types.
     */
    @Override
    public boolean isUnique(Object entity, String propertyNames);

    public List<T> findByFilters(ListPropertyFilter filter);

    public Page<T> findPages(Page<T> page);
    
    public Page<T> findPagesByFilters(Page<T> page, ListPropertyFilter filter);

    public List<T> findFactByFilters(ListPropertyFilter filter);

    public QueryResult<T> getScrollData(int firstResult, int maxResult, String hql, Object[] params,Map<String, String> orderBy);

	public QueryResult<T> getScrollData(int firstResult, int maxResult, String hql, Map<String, Object> params, Map<String, String> orderBy);
	
	public QueryResult<T> getScrollData(int firstResult, int maxResult, String hql, Object[] params);

	public QueryResult<T> getScrollData(int firstResult, int maxResult, String hql, Map<String, Object> params);
	
	public QueryResult<T> getScrollData(int firstResult, int maxResult, Map<String, String> orderBy);

	public QueryResult<T> getScrollData(int firstResult, int maxResult);

	public QueryResult<T> getScrollData();
	
	public Page<T> getPageData(int pageNo, int pageSize, String hql, Map<String, Object> params,
	 		Map<String, String> orderBy);

    public Page<T> getPageData(int pageNo, int pageSize, String hql);

	public Page<T> getPageData(int pageNo, int pageSize, String hql, Map<String, Object> params);

	public Page<T> getPageData(int pageNo, int pageSize, String hql, Object[] params, Map<String, String> orderBy);
	
	public Page<T> getPageData(int pageNo, int pageSize, String hql, Object[] params);
	
    /**
     * These redeclarations introduce their own method type parameter T, which hides the
     * interface's T, so the returned Page's element type is chosen per call and is not tied to the
     * entity type.
     */
    @Override
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo, int pageSize, Object params[], Map<String, String> orderBy);
    
    @Override
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo, int pageSize, Map<String, Object> params, Map<String, String> orderBy);
    
    @Override
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo, int pageSize, Object params[]);
    
    @Override
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo, int pageSize, Map<String, String> orderBy);
    
    @Override
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo, int pageSize);
	
	public Number getMaxValue(String propertyName, String hql, Object[] params);

	public Number getMaxValue(String propertyName);
	
	/**
	 * Takes the typed PK, while the inherited increment forms that take a Class and an Object id
	 * remain callable.
	 */
	public boolean increment(PK id, String propertyName, int increValue);
	
	public boolean increment(PK id, String propertyName);

	public void buildDict(List<T> entities);

}
