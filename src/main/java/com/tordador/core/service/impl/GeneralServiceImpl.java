/*
 * Base implementation of IGeneralService for one entity type: it holds a single DAO and forwards
 * each interface method to it unchanged, adding only transaction boundaries. The constructor finds
 * the DAO by reading the DAO type argument from the concrete subclass's declaration and asking
 * ServicesFactory for a bean of that class; setDefaultDAO can replace it afterwards. Every
 * forwarding method reaches the DAO through getDefaultDAO, which fails fast when none is present.
 * The class-level @Transactional gives each method Spring's default transaction, while a few read
 * methods override that to run without one.
 */
package com.tordador.core.service.impl;

import com.tordador.core.commons.ServicesFactory;
import com.tordador.core.dao.IEntityDaoSupport;
import com.tordador.core.entity.AbstractGeneralEntity;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.QueryResult;
import com.tordador.core.service.IGeneralService;
import com.tordador.utils.Reflections;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DAO bound carries no entity type argument, so the casts to T below are unchecked and do not
 * verify the entity's concrete class; a result of another entity class would fail where the caller
 * uses it, not here.
 */
@Transactional
public class GeneralServiceImpl<T extends AbstractGeneralEntity, DAO extends IEntityDaoSupport> implements IGeneralService<T> {
	/**
	 * Built from getClass(), so output is logged under the concrete subclass's name rather than
	 * this base class.
	 */
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Filled by the constructor from the container and replaceable through setDefaultDAO;
	 * operations read it only via getDefaultDAO.
	 */
	private DAO defaultDAO;

	public DAO getDefaultDAO() {
		// A null field, whether left by the constructor's lookup or set through setDefaultDAO, is
		// reported here at the first operation, so construction itself still succeeds without a
		// DAO.
		if (defaultDAO == null) {
			throw new IllegalStateException(this.getClass() + "defaultDAO未注入!");
		}
		return defaultDAO;
	}

	/**
	 * 设置dao
	 * 
	 * @param defaultDAO
	 */
	@SuppressWarnings("unchecked")
	public void setDefaultDAO(DAO defaultDAO) {
		// Overwrites the DAO chosen in the constructor; later calls use the new one, since every
		// operation fetches the field afresh through getDefaultDAO.
		this.defaultDAO = defaultDAO;
	}
	
	/**
	 * Calls the overridable getDefaultDaoClass, so a subclass override runs here before that
	 * subclass's own field initializers and must not depend on them.
	 */
	public GeneralServiceImpl() {
		// 按第二个泛型参数的类型从容器中取dao
		defaultDAO = (DAO) ServicesFactory.getBean(getDefaultDaoClass());
	}

	/**
	 * getClass() is the runtime subclass, so the class is read from that subclass's generic
	 * superclass declaration, and index 1 is the DAO position in <T, DAO>. For a subclass declared
	 * as extends GeneralServiceImpl<Order, OrderDao>, the bean looked up is of class OrderDao.
	 * Subclasses of GeneralTreeServiceImpl work the same way, since its parameters are also <T,
	 * DAO>.
	 */
	public Class<DAO> getDefaultDaoClass(){
		return Reflections.getSuperClassGenricType(getClass(), 1);
	}

	@Override
	public T save(T entity) {
		return (T) getDefaultDAO().save(entity);
	}

	@Override
	public List<T> saves(List<T> entitys) {
		// List results need no cast; the DAO's list is returned as List<T> without checking each
		// element.
		return getDefaultDAO().saves(entitys);
	}

	@Override
	public boolean deleteById(Object primaryKey) {
		return getDefaultDAO().deleteById(primaryKey);
	}

	@Override
	public int deleteByIds(Object... primaryKeys) {
		// primaryKeys is already an Object[], so the DAO receives the caller's array as is.
		return getDefaultDAO().deleteByIds(primaryKeys);
	}

	@Override
	public void LogicDeleteById(Object primaryKey) {
		getDefaultDAO().LogicDeleteById(primaryKey);
	}

	@Override
	public int LogicDeleteByIds(Object... primaryKeys) {
		return getDefaultDAO().LogicDeleteByIds(primaryKeys);
	}

	/**
	 * NOT_SUPPORTED overrides the class default: any caller transaction is suspended for the
	 * duration of the count and resumed afterwards, and the call itself runs with no transaction.
	 * The same pairing is used on findAll, the isUnique overloads and the one-argument
	 * getMaxValue.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public long getCount() {
		return getDefaultDAO().getCount();
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public long getCount(String wherejpql, Map<String, Object> queryParamMaps) {
		return getDefaultDAO().getCount(wherejpql, queryParamMaps);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public long getCount(String wherejpql, Object[] queryParams) {
		return getDefaultDAO().getCount(wherejpql, queryParams);
	}

	/**
	 * Unlike the reads marked NOT_SUPPORTED, this lookup keeps the class default, so it joins the
	 * caller's transaction or starts a new one.
	 */
	@Override
	public T findById(Object primaryKey) {
		return (T) getDefaultDAO().findById(primaryKey);
	}

	@Override
	public List<T> findByIds(Object... primaryKeys) {
		return getDefaultDAO().findByIds(primaryKeys);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public List<T> findAll() {
		return getDefaultDAO().findAll();
	}

	@Override
	public T findUniqueByProperty(String propertyName, Object propertyNameValue) {
		return (T) getDefaultDAO().findUniqueByProperty(propertyName, propertyNameValue);
	}

	@Override
	public T findUniqueByProperty(Map<String, Object> paramMaps) {
		return (T) getDefaultDAO().findUniqueByProperty(paramMaps);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public boolean isUnique(Object oldPrimaryKey, String uniquePropertyName, Object uniquePropertyValue) {
		return getDefaultDAO().isUnique(oldPrimaryKey, uniquePropertyName, uniquePropertyValue);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public boolean isUnique(Object oldPrimaryKey, Map<String, Object> uniquePropertyMaps) {
		return getDefaultDAO().isUnique(oldPrimaryKey, uniquePropertyMaps);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public boolean isUnique(Object entity, String uniquePropertyNames) {
		return getDefaultDAO().isUnique(entity, uniquePropertyNames);
	}

	@Override
	public List<T> findByFilters(ListPropertyFilter filters) {
		return getDefaultDAO().findByFilters(filters);
	}

	@Override
	public Page<T> findPages(Page<T> page) {
		return getDefaultDAO().findPages(page);
	}

	@Override
	public Page<T> findPagesByFilters(Page<T> page, ListPropertyFilter filters) {
		return getDefaultDAO().findPagesByFilters(page, filters);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams, Map<String, String> orderby) {
		return getDefaultDAO().getScrollData(firstindex, maxresult, wherejpql, queryParams, orderby);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Map<String, Object> paramsMap, Map<String, String> orderby) {
		return getDefaultDAO().getScrollData(firstindex, maxresult, wherejpql, paramsMap, orderby);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams) {
		return getDefaultDAO().getScrollData(firstindex, maxresult, wherejpql, queryParams);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Map<String, Object> paramsMap) {
		return getDefaultDAO().getScrollData(firstindex, maxresult, wherejpql, paramsMap);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, Map<String, String> orderby) {
		return getDefaultDAO().getScrollData(firstindex, maxresult, orderby);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult) {
		return getDefaultDAO().getScrollData(firstindex, maxresult);
	}

	@Override
	public QueryResult<T> getScrollData() {
		return getDefaultDAO().getScrollData();
	}

	/**
	 * This overload keeps the class-level default transaction, while the one-argument overload
	 * below runs without a transaction.
	 */
	@Override
	public Number getMaxValue(String propertyName, String wherejpql, Object paramsArray[]) {
		return getDefaultDAO().getMaxValue(propertyName, wherejpql, paramsArray);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public Number getMaxValue(String propertyName) {
		return getDefaultDAO().getMaxValue(propertyName);
	}

	@Override
	public boolean increment(Object primaryKey, String propertyName, int step) {
		return getDefaultDAO().increment(primaryKey, propertyName, step);
	}

	@Override
	public boolean increment(Object primaryKey, String propertyName) {
		return getDefaultDAO().increment(primaryKey, propertyName);
	}

	@Override
	public List<T> query(String hql, Object[] _parameters) {
		return getDefaultDAO().query(hql, _parameters);
	}

	@Override
	public List<T> query(String hql, Map<String, Object> _parameterMaps) {
		return getDefaultDAO().query(hql, _parameterMaps);
	}

	@Override
	public List<T> query(String sql) {
		return getDefaultDAO().query(sql);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, Object[] paramsArray, int firstindex, int maxresult, Map<String, String> orderby) {
		return getDefaultDAO().getScrollDataByNative(sql, paramsArray, firstindex, maxresult, orderby);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, Object[] paramsArray, Map<String, String> orderby) {
		return getDefaultDAO().getScrollDataByNative(sql, paramsArray, orderby);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, int firstindex, int maxresult, Map<String, String> orderby) {
		return getDefaultDAO().getScrollDataByNative(sql, firstindex, maxresult, orderby);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, Object[] paramsArray) {
		return getDefaultDAO().getScrollDataByNative(sql, paramsArray);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql) {
		return getDefaultDAO().getScrollDataByNative(sql);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams, int firstindex, int maxresult, Map<String, String> orderby) {
		return getDefaultDAO().getScrollDataByNative(sql, queryParams, firstindex, maxresult, orderby);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams, Map<String, String> orderby) {
		return getDefaultDAO().getScrollDataByNative(sql, queryParams, orderby);
	}

	@Override
	public QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams) {
		return getDefaultDAO().getScrollDataByNative(sql, queryParams);
	}

	@Override
	public long getNativeCount(String sql, Object[] paramsArray) {
		return getDefaultDAO().getNativeCount(sql, paramsArray);
	}

	@Override
	public long getNativeCount(String sql, Map<String, Object> paramsMap) {
		return getDefaultDAO().getNativeCount(sql, paramsMap);
	}

	@Override
	public long getNativeCount(String sql) {
		return getDefaultDAO().getNativeCount(sql);
	}

	@Override
	public int executeNativeUpdate(String sql, Map<String, Object> paramsMap) {
		return getDefaultDAO().executeNativeUpdate(sql, paramsMap);
	}

	@Override
	public int executeNativeUpdate(String sql) {
		return getDefaultDAO().executeNativeUpdate(sql);
	}

	@Override
	public int executeNativeUpdate(String sql, Object[] paramsArray) {
		return getDefaultDAO().executeNativeUpdate(sql, paramsArray);
	}

	@Override
	public List nativeQuery(String nativeSql) {
		return getDefaultDAO().nativeQuery(nativeSql);
	}

	@Override
	public List nativeQuery(String nativeSql, Object[] paramsArray) {
		return getDefaultDAO().nativeQuery(nativeSql, paramsArray);
	}

	@Override
	public List nativeQuery(String nativeSql, Map<String, Object> paramsMap) {
		return getDefaultDAO().nativeQuery(nativeSql, paramsMap);
	}

	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Map<String, Object> paramsMaps, Map<String, String> orderby) {
		return getDefaultDAO().getPageData(currentPage, pageSize, jpql, paramsMaps, orderby);
	}

	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql) {
		return getDefaultDAO().getPageData(currentPage, pageSize, jpql);
	}

	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Map<String, Object> paramsMaps) {
		return getDefaultDAO().getPageData(currentPage, pageSize, jpql, paramsMaps);
	}

	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Object[] paramArray, Map<String, String> orderby) {
		return getDefaultDAO().getPageData(currentPage, pageSize, jpql, paramArray, orderby);
	}

	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, Object[] paramArray) {
		return getDefaultDAO().getPageData(currentPage, pageSize, jpql, paramArray);
	}

	/**
	 * The method-level <T> hides the class's entity T, so the returned Page is typed by the
	 * caller's context and is not checked against the entity class.
	 */
	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize, Map<String, Object> paramsMap, Map<String, String> orderby) {
		return getDefaultDAO().getPageDataByNative(sql, currentPage, pageSize, paramsMap, orderby);
	}

	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize, Object[] paramsArray) {
		return getDefaultDAO().getPageDataByNative(sql, currentPage, pageSize, paramsArray);
	}

	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize, Map<String, String> orderby) {
		return getDefaultDAO().getPageDataByNative(sql, currentPage, pageSize, orderby);
	}

	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize) {
		return getDefaultDAO().getPageDataByNative(sql, currentPage, pageSize);
	}

}
