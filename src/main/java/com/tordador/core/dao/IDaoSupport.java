/*
 * Declares a persistence contract that exposes a JPA EntityManager and, apart from
 * getEntityManager, has each method receive an entity, a list of entities, an entity class or
 * query text, so it is not tied to one entity type. Operations come in families: save and delete,
 * update statements, counts, lookups by id or property, uniqueness checks, filtered and paged
 * finds, offset-based scroll queries returning QueryResult and page-number queries returning Page,
 * and most families repeat for native SQL. Within a family, overloads differ in how parameters are
 * bound, positionally through Object[] or by name through Map<String, Object>, with an optional
 * Map<String, String> for ordering.
 */
package com.tordador.core.dao;

import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.QueryResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

/**
 * As a Serializable subtype, any implementation takes part in Java serialization, so its
 * non-transient fields must themselves be serializable for that to succeed.
 */
public interface IDaoSupport extends Serializable {

	public EntityManager getEntityManager();

	/**
	 * The type parameter ties the returned value's static type to the argument's, so the saved
	 * entity comes back with its own type and needs no cast.
	 */
	public <T> T save(T entity);
	
	public <T> List<T> saves(List<T> entitys);
	
	public boolean delete(Object entity);
	
	public boolean deletes(List<?> entitys);

	public boolean deleteById(Class<?> entityClass, Object entityId);

	/**
	 * Varargs ids: a call with no ids passes an empty array, not null.
	 */
	public int deleteByIds(Class<?> entityClass, Object... ids);

	/**
	 * The capitalised LogicDeleteById and LogicDeleteByIds are members separate from deleteById
	 * and deleteByIds with the same parameter shapes, so implementers must provide both sets.
	 */
	public boolean LogicDeleteById(Class<?> entityClass, Object entityId);

	public int LogicDeleteByIds(Class<?> entityClass, Object... ids);

	public int executeUpdate(String hql);

	/**
	 * The Map overload binds parameters by name and the Object[] overload by position; both take
	 * the same hql text.
	 */
	public int executeUpdate(String hql, Map<String, Object> params);
	
	public int executeUpdate(String hql, Object[] params);
	
	/**
	 * With no Class argument, T is fixed only by what the call site assigns the result to, so the
	 * compiler cannot check the element type.
	 */
	public <T> List<T> nativeQuery(String sql);
	
	public <T> List<T> nativeQuery(String sql, Object[] params);
	
	public <T> List<T> nativeQuery(String sql, Map<String, Object> params);
	
	/**
	 * Passing entityClass lets T be inferred from the argument rather than from the assignment.
	 */
	public <T> List<T> nativeQuery(Class<T> entityClass, String sql, Object[] params);
	
	public <T> List<T> nativeQuery(Class<T> entityClass, String sql, Map<String, Object> params);
	
	public long getCount(Class<?> entityClass);

	public long getCount(Class<?> entityClass,String hql, Object[] params);

	public long getCount(Class<?> entityClass,String hql, Map<String, Object> params);

	public <T> T getReference(Class<T> entityClass, Object id);

	<T> T findById(Class<T> entityClass, Object entityId);

	public <T> List<T> findByIds(Class<T> entityClass, Object... ids);

	public <T> List<T> findAll(Class<T> entityClass);

	public <T> T findUniqueByProperty(Class<T> entityClass, String propertyName, Object value);

	public <T> T findUniqueByProperty(Class<T> entityClass, Map<String, Object> properties);

	/**
	 * Members declared without public, like this one, are still public and abstract, as every
	 * interface member is.
	 */
	boolean isUnique(Class<?> entityClass, Object entityId, String propertyName, Object newValue);

	boolean isUnique(Class<?> entityClass, Object entityId, Map<String, Object> properties);
	
	boolean isUnique(Object entity, String propertyNames);

	boolean isUnique(Object entity, List<String> propertyNames);	

	public <T> List<T> findByFilters(Class<T> entityClass, ListPropertyFilter filter);

	/**
	 * The same Page<T> type is both passed in and returned.
	 */
	public <T> Page<T> findPagesByFilters(Class<T> entityClass, Page<T> page, ListPropertyFilter filter);

	<T> Page<T> findPages(Class<T> entityClass, Page<T> page);

	public <T> List<T> query(String hql, Object[] params);

	public <T> List<T> query(String hql, Map<String, Object> params);

	public <T> List<T> query(String hql);
	
	<T> QueryResult<T> getScrollData(Class<T> entityClass, int firstResult, int maxResult, String hql, Object[] params,
			Map<String, String> orderBy);

	<T> QueryResult<T> getScrollData(Class<T> entityClass, String hql, Map<String, Object> params, Map<String, String> orderBy);

	<T> QueryResult<T> getScrollData(Class<T> entityClass, int firstResult, int maxResult, String hql, Map<String, Object> params,
			Map<String, String> orderBy);

	<T> QueryResult<T> getScrollData(Class<T> entityClass, int firstResult, int maxResult, String hql, Object[] params);

	<T> QueryResult<T> getScrollData(Class<T> entityClass, int firstResult, int maxResult, String hql, Map<String, Object> params);


	<T> QueryResult<T> getScrollData(Class<T> entityClass, int firstResult, int maxResult, Map<String, String> orderBy);

	/**
	 * Scroll queries take firstResult and maxResult and return QueryResult, whereas getPageData
	 * takes pageNo and pageSize and returns Page.
	 */
	public <T> QueryResult<T> getScrollData(Class<T> entityClass, int firstResult, int maxResult);

	public <T> QueryResult<T> getScrollData(Class<T> entityClass);

	/**
	 * 获取分页数据
	 * 
	 * @param pageNo
	 *            页码
	 * @param pageSize
	 *            每页记录数
	 * @param hql
	 *            获取分页数据的查询语句
	 * @param params
	 *            查询参数
	 * @param orderby
	 *            排序字段及排序方式， 如:new LinkedHashMap<String,String>
	 *            key：order by后面的字段 value：排序方式(asc或desc)
	 */
	<T> Page<T> getPageData(Class<T> entityClass, int pageNo, int pageSize, String hql, Map<String, Object> params,
			Map<String, String> orderby);

	<T> Page<T> getPageData(Class<T> entityClass, int pageNo, int pageSize, String hql, Object[] params,
			Map<String, String> orderby);

	/**
	 * Returns Number, so callers convert to the concrete numeric type they expect.
	 */
	public Number getMaxValue(Class<?> entityClass, String propertyName, String hql, Object[] params);

	public Number getMaxValue(Class<?> entityClass, String propertyName);


	public boolean increment(Class<?> entityClass, Object entityId, String propertyName, int increValue);
	
	public boolean increment(Class<?> entityClass, Object entityId, String propertyName);
	
	/**
	 * Object params[] is the same type as Object[]; the native overloads mirror the entity ones,
	 * with positional or named binding, an optional range and optional ordering.
	 */
	public <T> QueryResult<T> getScrollDataByNative(String strQuery, Object params[], int firstResult,
	            int maxResult, Map<String, String> orderBy);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery, Object params[], Map<String, String> orderBy);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery, int firstResult, int maxResult, Map<String, String> orderBy);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery, Object params[]);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery, Map<String, Object> params, int firstResult,
            int maxResult, Map<String, String> orderBy);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery, Map<String, Object> params, Map<String, String> orderBy);
    
    public <T> QueryResult<T> getScrollDataByNative(String strQuery, Map<String, Object> params);
    
    /**
     * No entity class is passed, so the element type of the returned Page is chosen by the
     * caller's assignment.
     */
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo,
            int pageSize, Object params[], Map<String, String> orderBy);
    
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo,
            int pageSize, Map<String, Object> params, Map<String, String> orderBy);
    
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo,
            int pageSize, Object params[]);
    
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo,
            int pageSize, Map<String, String> orderBy);
    
    public <T> Page<T> getPageDataByNative(String strQuery, int pageNo,
            int pageSize);
    
    /**
     * Returns long like getCount, in positional, named and unbound forms.
     */
    public long getNativeCount(String strQuery, Object params[]);
    
    public long getNativeCount(String strQuery, Map<String, Object> params);
    
    public long getNativeCount(String strQuery);
    
    public int executeNativeUpdate(String strQuery, Map<String, Object> params);
    
    public int executeNativeUpdate(String strQuery);
    
    public int executeNativeUpdate(String strQuery, Object params[]);
}
