/*
 * Declares the generic persistence operations a service offers for one entity type T. These cover
 * saving, physical and logical deletion by key, and counting. They also cover lookup by key,
 * property or filter, uniqueness checks, paged and scrolled JPQL or native SQL queries, max-value
 * and increment helpers, and native updates. Most queries come in overloads that take parameters
 * either as a positional Object array or as a name-to-value Map, optionally with an orderby map
 * and paging arguments. GeneralServiceImpl implements every method by forwarding it unchanged to
 * its DAO, and IGeneralTreeService extends this contract with tree operations.
 */
package com.tordador.core.service;

import com.tordador.core.entity.AbstractGeneralEntity;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * T fixes the element type of the List, Page and QueryResult results, except in the
 * getPageDataByNative overloads, which declare a type parameter of their own.
 */
public interface IGeneralService<T extends AbstractGeneralEntity> {
	public T save(T entity);

	public List<T> saves(List<T> entitys);

	public boolean deleteById(Object primaryKey);

	/**
	 * Varargs keys arrive as one Object[], so a caller that already holds an Object[] can pass it
	 * directly and it is spread, not wrapped as a single key.
	 */
	public int deleteByIds(Object... primaryKeys);

	public void LogicDeleteById(Object primaryKey);

	public int LogicDeleteByIds(Object... primaryKeys);

	public long getCount();

	/**
	 * A literal null as the second argument does not compile, because this overload and the
	 * Object[] one below are equally applicable; cast the null to select one.
	 */
	public long getCount(String wherejpql, Map<String, Object> queryParamMaps);

	public long getCount(String wherejpql, Object queryParams[]);

	public T findById(Object primaryKey);

	public List<T> findByIds(Object... primaryKeys);

	public List<T> findAll();

	public T findUniqueByProperty(String propertyName, Object propertyNameValue);

	public T findUniqueByProperty(Map<String, Object> paramMaps);

	public boolean isUnique(Object oldPrimaryKey, String uniquePropertyName, Object uniquePropertyValue);

	public boolean isUnique(Object oldPrimaryKey, Map<String, Object> uniquePropertyMaps);

	/**
	 * Chosen for two-argument calls whose second argument is a String, while a Map second argument
	 * selects the overload above; the first parameter is typed Object, so the compiler accepts any
	 * value there.
	 */
	public boolean isUnique(Object entity, String uniquePropertyNames);

	public List<T> findByFilters(ListPropertyFilter filters);

	public Page<T> findPages(Page<T> page);

	public Page<T> findPagesByFilters(Page<T> page, ListPropertyFilter filters);

	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object queryParams[],
			Map<String, String> orderby);

	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Map<String, Object> paramsMap,
			Map<String, String> orderby);

	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object queryParams[]);

	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql,
			Map<String, Object> paramsMap);

	public QueryResult<T> getScrollData(int firstindex, int maxresult, Map<String, String> orderby);

	public QueryResult<T> getScrollData(int firstindex, int maxresult);

	public QueryResult<T> getScrollData();

	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Map<String, Object> paramsMaps,
			Map<String, String> orderby);

	public Page<T> getPageData(int currentPage, int pageSize, String jpql);

	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Map<String, Object> paramsMaps);

	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Object paramArray[],
			Map<String, String> orderby);

	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Object paramArray[]);

	/**
	 * The method-level <T> hides the interface's entity type, so the Page element type here is
	 * inferred from the caller's target type and is not tied to the service's entity.
	 */
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize, Map<String, Object> paramsMap,
			Map<String, String> orderby);

	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize, Object paramsArray[]);

	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize, Map<String, String> orderby);

	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize);

	public Number getMaxValue(String propertyName, String wherejpql, Object paramsArray[]);

	public Number getMaxValue(String propertyName);

	public boolean increment(Object primaryKey, String propertyName, int step);

	public boolean increment(Object primaryKey, String propertyName);

	public List<T> query(String hql, Object[] _parameters);

	public List<T> query(String hql, Map<String, Object> _parameterMaps);

	public List<T> query(String sql);

	public QueryResult<T> getScrollDataByNative(String sql, Object paramsArray[], int firstindex, int maxresult,
			Map<String, String> orderby);

	public QueryResult<T> getScrollDataByNative(String sql, Object paramsArray[], Map<String, String> orderby);

	public QueryResult<T> getScrollDataByNative(String sql, int firstindex, int maxresult, Map<String, String> orderby);

	public QueryResult<T> getScrollDataByNative(String sql, Object paramsArray[]);

	public QueryResult<T> getScrollDataByNative(String sql);

	public QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams, int firstindex,
			int maxresult, Map<String, String> orderby);

	public QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams,
			Map<String, String> orderby);

	public QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams);

	public long getNativeCount(String sql, Object[] paramsArray);

	public long getNativeCount(String sql, Map<String, Object> paramsMap);

	public long getNativeCount(String sql);

	public int executeNativeUpdate(String sql, Map<String, Object> paramsMap);

	public int executeNativeUpdate(String sql);

	public int executeNativeUpdate(String sql, Object[] paramsArray);

	/**
	 * Returns a raw List, so the element type of each row is unchecked at compile time and callers
	 * must cast it themselves.
	 */
	public List nativeQuery(String nativeSql);

	public List nativeQuery(String nativeSql, Object[] paramsArray);

	public List nativeQuery(String nativeSql, Map<String, Object> paramsMap);

}
