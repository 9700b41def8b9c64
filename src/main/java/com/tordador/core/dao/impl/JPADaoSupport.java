/*
 * Provides a generic JPA data-access base that subclasses extend to save, delete, count, check
 * uniqueness and run paged queries over any entity class. Most methods build a JPQL or native SQL
 * string from the entity name and key field given by EntityHelper plus a caller's where fragment,
 * bind values through Utils.setQueryParams, and run it on the single injected EntityManager. Many
 * of them catch exceptions, log them and return a marker value (null, 0, -1 or false) instead of
 * throwing. The paging methods run the data query first and then a count query derived from the
 * same final statement, binding the same parameters again. The only mutable state is the injected
 * manager and the cacheable flag, which decides whether getScrollData and getPageData ask for the
 * Hibernate query cache.
 */
package com.tordador.core.dao.impl;

import com.tordador.core.commons.EntityHelper;
import com.tordador.core.commons.SysConst;
import com.tordador.core.dao.IDaoSupport;
import com.tordador.core.exception.BaseException;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.PropertyFilter;
import com.tordador.core.query.QueryBuilder;
import com.tordador.core.query.QueryResult;
import com.tordador.core.query.Utils;
import com.tordador.utils.Reflections;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Transactional
public abstract class JPADaoSupport implements IDaoSupport {
	
	/*** 日志 **/
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	
	private static final long serialVersionUID = 5804537533050992456L;

	/**
	 * 使用 JPA 的 EntityManager 对象
	 * */
	@PersistenceContext(name = "entityManagerFactory")
	private EntityManager em;
	/**
	 * 为true时查询启用 org.hibernate.cacheable 提示
	 * */
	private boolean cacheable = false;

	/**
	 * Read by createCacheQuery on each call, so turning it on with setCacheable affects only
	 * queries created after the change.
	 */
	protected boolean isCacheable() {
		return cacheable;
	}

	protected void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	/**
	 * Gives subclasses and callers the same persistence context that the methods here use, for
	 * operations this class does not wrap.
	 */
	@Override
	public EntityManager getEntityManager() {
		return em;
	}

	/**
	 * With the flag on, adds the Hibernate hint that lets the provider answer the query from its
	 * query cache; with the flag off it is a plain createQuery.
	 */
	protected Query createCacheQuery(String qlString) {
		if (isCacheable()) {
			return em.createQuery(qlString).setHint("org.hibernate.cacheable",
					true);
		} else {
			return em.createQuery(qlString);
		}
	}
	
	/**
	 * 保存一个实体对象
	 * @param entity 实体对象
	 * @return 保存成功后，返回含有ID的对象，失败返回null
	 * */
	@Override
	public <T> T save(T entity){
		// Chooses insert or update from the current key value: a null key, or one whose text is
		// empty, is persisted; any other key is merged. For example a String key of "" takes the
		// persist path, while a key of 5 takes the merge path.
		Assert.notNull(entity,"entity不能为空.");
		String actionName="增加";
		Object id = EntityHelper.getEntityKeyValue(entity);
		if (id == null || "".equals(id.toString())) {
			try {
				
				// An empty-string key is cleared to null before persist, so the entity is
				// persisted with no key set rather than with an empty one; a non-String key
				// reaching this branch is already null.
				if (id instanceof String) {
					Reflections.setFieldValue(entity, 
							EntityHelper.getKeyField(entity.getClass()), 
							null);
				}
				
				// persist only schedules the insert; the SQL may run at flush or commit, after
				// this try has finished.
				em.persist(entity);
				SysConst.printStatus(actionName, true);
			}catch (Exception ex) {
				SysConst.printStatus(actionName, false);
				if(logger.isErrorEnabled()){
					logger.error(new StringBuilder("增加记录操作失败！数据：\n")
	                   .append(entity).toString(), ex);
				}
				// Failures are logged and reported as null instead of being thrown, so callers
				// must check the result.
				return null;
			}
		} else {

			try {
				// merge copies the state onto a managed instance and returns that instance; the
				// returned copy is not kept, so the object handed back below is the caller's own,
				// still detached.
				em.merge(entity);
				actionName = "更新";
				SysConst.printStatus(actionName, true);
			} catch (Exception ex) {
				SysConst.printStatus(actionName, false);
				if (logger.isErrorEnabled()) {
					logger.error(new StringBuilder("更新记录操作失败！数据：\n")
							.append(entity).toString(), ex);
				}
				return null;
			}
		}
		// Both paths return the argument itself, not a new object.
		return entity;
	}

	@Override
	public <T> List<T> saves(List<T> entitys) {
		// The null that save returns on failure is ignored here, so the returned list is always
		// the input list, whether or not every element was stored.
		for (T entity : entitys) {
			save(entity);
		}
		return entitys;
	}
	
	
	/**
	 * 删除实体对象
	 * @param entity 实体对象
	 * @return 返回删除操作的状态  
	 * */
	@Override
	public boolean delete(Object entity){
		// remove needs a managed instance; any exception it throws is caught, logged and reported
		// as false.
		Assert.notNull(entity,"entity不能为空.");
		try{
			em.remove(entity);
			return true;
		}catch(Exception ex){
         if(logger.isErrorEnabled()){
			logger.error(new StringBuilder("删除记录操作失败！数据：\n")
			         .append(entity).toString(), ex);
         }
         return false;
		}
	}
	
	/**
	 * 删除实体对象
	 * @param entitys 实体对象集合
	 * @return 返回删除操作的状态  
	 */
	@Override
	public boolean deletes(List<?> entitys){
		// Starts as false for an empty list, so deleting nothing reports failure; otherwise the
		// result is true only when every delete returned true.
		boolean rel = !entitys.isEmpty();
		for (Object entity : entitys) {
			// delete is called on the left of && so each element is still attempted after a
			// failure; for results ok, fail, ok the value goes true, false, false and all three
			// removes run.
			rel = delete(entity) && rel;
		}
		return rel;
	}
	
	/**
	 * 删除实体
	 * @param entityClass 删除实体类型
	 * @param primaryKey 主键值
	 * @return 删除是否成功
	 * */
	@Override
	public boolean deleteById(Class<?> entityClass,Object primaryKey){
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(primaryKey,"primaryKey不能为空");
		
		// A reference is enough for remove, so the row is not loaded first; the outcome is
		// whatever delete reports.
		return delete(em.getReference(entityClass, primaryKey));
	}
	
   /**
    * 删除实体
    * @param entityClass 删除实体类型
    * @param primaryKeys 主键值
    * @return 影响行数
    * */
	@Override
	public int deleteByIds(Class<?> entityClass,Object ... primaryKeys){
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(primaryKeys,"primaryKeys不能为空");
		
		// Deletes all keys with one bulk JPQL statement, which works in the database directly and
		// does not update entities already loaded in this persistence context.
		if(primaryKeys !=null && primaryKeys.length>0){
			try{
				StringBuilder deljpql = new StringBuilder();
				deljpql.append(" DELETE FROM ")
				       .append(EntityHelper.getEntityName(entityClass))
				       .append(" e WHERE e.")
				       .append(EntityHelper.getKeyField(entityClass))
				       .append(" IN ( :ids ) ");
				
				// 主键以参数绑定，不拼接进语句
				List<Object> ids = new ArrayList<Object>();
				for(Object primaryKey : primaryKeys){
					// Keys whose text is blank are dropped, so keys 1, "" and 3 bind as [1, 3];
					// String.valueOf turns a null element into "null", so a null element is kept.
					if(StringUtils.isNotBlank(String.valueOf(primaryKey))){
						ids.add(primaryKey);
					}
				}
				
				Query query =  em.createQuery(deljpql.toString());
				query.setParameter("ids", ids);

				// 执行删除操作
				return query.executeUpdate();
			}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("批量删除记录操作失败！数据：\n")
				         .append(entityClass).toString(), ex);
	         }
	         // -1 marks a failure, so it can be told apart from 0, which is returned when no keys
	         // were given.
	         return -1;
			}
		}
		return 0;
	}
	
	/**
	 * 逻辑删除实体
	 * @param entityClass 删除实体类型
	 * @param primaryKey 主键值
	 * @return 删除是否成功
	 * */
	@Override
	public boolean LogicDeleteById(Class<?> entityClass,Object primaryKey){
		// Soft delete: sets deleteStatus to true for the row with this key instead of removing it,
		// so the entity must map a deleteStatus property. The key is bound to positional parameter
		// ?1.
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(primaryKey,"primaryKey不能为空");
		StringBuffer updatejpql = new StringBuffer("UPDATE ")
				  .append(EntityHelper.getEntityName(entityClass))
				  .append(" e SET e.deleteStatus = true ")
				  .append(" WHERE e.")
				  .append(EntityHelper.getKeyField(entityClass))
				  .append(" = ?1 ");
		
		// True only when at least one row changed; executeUpdate returns 0 on failure too, so a
		// failed update also reads as false.
		return executeUpdate(updatejpql.toString(), new Object[]{primaryKey}) > 0;
	}
	
	/**
	 * 逻辑删除实体
	 * @param entityClass 删除实体类型
	 * @param primaryKeys 主键值
	 * @return 影响行数
	 * */
	@Override
	public int LogicDeleteByIds(Class<?> entityClass,Object ... primaryKeys){
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(primaryKeys,"primaryKeys不能为空");
		
		// Marks every listed key with one bulk update; blank keys are filtered as in deleteByIds
		// and the list is bound as the named parameter ids.
		if(primaryKeys !=null && primaryKeys.length>0){
				StringBuilder updatejpql = new StringBuilder();
				updatejpql.append(" UPDATE FROM ")
				       .append(EntityHelper.getEntityName(entityClass))
				       .append(" e SET e.deleteStatus = true ")
				       .append(" WHERE e.")
				       .append(EntityHelper.getKeyField(entityClass))
				       .append(" IN ( :ids ) ");
				
				// 主键以参数绑定，不拼接进语句
				List<Object> ids = new ArrayList<Object>();
				for(Object primaryKey : primaryKeys){
					if(StringUtils.isNotBlank(String.valueOf(primaryKey))){
						ids.add(primaryKey);
					}
				}
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("ids", ids);
				
				// The map form of executeUpdate returns 0 on failure, the same value as a
				// statement that matched no rows.
				return executeUpdate(updatejpql.toString(), paramsMap);
		}
		return 0;
	}
	
	/**
	 * <p><b>执行JPA SQL 更新操作</b></p>
	 * @param updateJpql 修改JPA SQL 语句
	 * @return 返回影响行数.  发生异常时返回0
	 **/
	@Override
	public int executeUpdate(String updateJpql){
		// Runs a JPQL bulk update or delete with no parameters; a failure is logged and returns 0,
		// which cannot be told apart from a statement that matched nothing.
		Assert.notNull(updateJpql,"updateJpql不能为空");
		try{
			Query query  = em.createQuery(updateJpql);
			return query.executeUpdate();
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("更新记录操作失败!\n").append(updateJpql)
						.toString(), ex);
		     }
	         return 0;
		}
	}
	
    /**
     * <p><b>执行JPA SQL 更新操作</b></p>
     * @param updateJpql 修改JPA SQL 语句
     * @param paramsMap Map结构的参数
     * @return 返回影响行数
     **/
	@Override
	public int executeUpdate(String updateJpql,Map<String, Object> paramsMap){
		// Same as the plain form, with named parameters taken from the map.
		Assert.notNull(updateJpql,"updateJpql不能为空");
		try{
			Query query  = em.createQuery(updateJpql);
			Utils.setQueryParams(query, paramsMap);
			return query.executeUpdate();
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				 logger.error(
						new StringBuilder("更新记录操作失败!\n").append(updateJpql)
						.toString(), ex);
		     }
	         return 0;
		}
	}
	
    /**
     * <p><b>执行原生的SQL更新操作</b></p>
     * @param sql 原生的SQL更新语句
     * @param paramsMap Map结构的参数
     * @return 返回影响行数
     **/
	@Override
	public int executeNativeUpdate(String sql,Map<String, Object> paramsMap){
		// Native SQL counterpart of executeUpdate with named parameters; failures give 0.
		Assert.notNull(sql,"sql不能为空");
		try{
			Query query  = em.createNativeQuery(sql);
			Utils.setQueryParams(query, paramsMap);
			return query.executeUpdate();
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				 logger.error(
						new StringBuilder("更新记录操作失败!\n").append(sql)
						.toString(), ex);
		     }
	         return 0;
		}
	}
	
    /**
     * <p><b>执行原生的SQL更新操作</b></p>
     * @param sql 原生的SQL更新语句
     * @return 返回影响行数
     **/
	@Override
	public int executeNativeUpdate(String sql){
		// The empty array selects the Object[] overload, so no parameters are bound.
		return executeNativeUpdate(sql, new Object[]{});
	}
	
	@Override
	public int executeNativeUpdate(String sql,Object[] paramsArray){
		// Native SQL with values bound by position from the array; failures give 0.
		Assert.notNull(sql,"sql不能为空");
		try{
			Query query  = em.createNativeQuery(sql);
			Utils.setQueryParams(query, paramsArray);
			return query.executeUpdate();
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				 logger.error(
						new StringBuilder("更新记录操作失败!\n").append(sql)
						.toString(), ex);
		     }
	         return 0;
		}
	}
	
	/**
	 * <p><b>执行JPA SQL 更新操作</b></p>
	 * @param updateJpql 修改JPA SQL 语句
	 * @param paramsArray 参数值列表
	 * @return 返回影响行数.
	 **/
	@Override
	public int executeUpdate(String updateJpql,Object[] paramsArray){
		// JPQL with positional parameters filled from the array; failures give 0.
		Assert.notNull(updateJpql,"updateJpql不能为空");
		try{
			Query query  = em.createQuery(updateJpql);
			Utils.setQueryParams(query, paramsArray);
			return query.executeUpdate();
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("更新记录操作失败!\n").append(updateJpql)
						.toString(), ex);
		     }
	         return 0;
		}
	}
	
   /**
    * <p><b>根据原生的SQL查询数据</b></p>
    * @param nativeSql SQL字符串
    * @return 
    **/
	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> nativeQuery(String nativeSql){
		// Without a result mapping the provider returns its raw row form for native SQL, typically
		// an Object[] per row for several columns or a scalar for one, and T is not checked. An
		// empty list means no rows; null means the query failed.
		Assert.notNull(nativeSql, "nativeSql不能为空.");
		try{
			return em.createNativeQuery(nativeSql).getResultList();
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("nativeQuery操作失败！数据：\n")
						.append(nativeSql).toString(), ex);
		     }
	         return null;
		}
	}
	
   /**
    * <p><b>根据原生的SQL查询数据</b></p>
    * @param nativeSql SQL字符串
    * @param paramsArray 参数
    * @return 
    **/
	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> nativeQuery(String nativeSql,Object[] paramsArray){
		// Both the SQL and the array are required; a failure returns null.
		Assert.notNull(nativeSql, "nativeSql不能为空.");
		Assert.notNull(paramsArray, "paramsArray不能为空.");
		try{
			Query query = em.createNativeQuery(nativeSql);
			Utils.setQueryParams(query, paramsArray);
			return query.getResultList();
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("nativeQuery操作失败！数据：\n")
						.append(nativeSql).toString(), ex);
		     }
	         return null;
		}
	}
	
   /**
    * <p><b>根据原生的SQL查询数据</b></p>
    * @param nativeSql SQL字符串
    * @param paramsMap 参数
    * @return 
    **/
	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> nativeQuery(String nativeSql,Map<String,Object> paramsMap){
		// Map form of nativeQuery; both arguments are required and a failure returns null.
		Assert.notNull(nativeSql, "nativeSql不能为空.");
		Assert.notNull(paramsMap, "paramsMap不能为空.");
		try{
			Query query = em.createNativeQuery(nativeSql);
			Utils.setQueryParams(query, paramsMap);
			return query.getResultList();
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("nativeQuery操作失败！数据：\n")
						.append(nativeSql).append(nativeSql).toString(), ex);
		     }
	         return null;
		}
	}
	
   /**
    * <p><b>根据原生的SQL查询数据</b></p>
    * @param entityClass 实体类型
    * @param nativeWhereSql SQL字符串
    * @param paramsArray 参数
    * @return 
    **/
	@Override
	public <T> List<T> nativeQuery(Class<T> entityClass,String nativeWhereSql,Object[] paramsArray){
		// Builds SELECT * FROM with the entity name used as the table name, then appends the
		// caller's fragment, so the fragment must start with WHERE or be empty. Rows are mapped to
		// entityClass. This overload has no catch, so exceptions reach the caller.
		StringBuffer nativeSql = new StringBuffer("SELECT * FROM ");
		nativeSql.append(EntityHelper.getEntityName(entityClass)+" ").append(nativeWhereSql);
		Query query = em.createNativeQuery(nativeSql.toString(), entityClass);
		Utils.setQueryParams(query, paramsArray);
		return query.getResultList();
		
	}

   /**
    * <p><b>根据原生的SQL查询数据</b></p>
    * @param entityClass 实体类型
    * @param nativeWhereSql SQL字符串
    * @param paramsMap 参数
    * @return 
    **/
	@Override
	public <T> List<T> nativeQuery(Class<T> entityClass,String nativeWhereSql,Map<String, Object> paramsMap){
		// Map form of the entity-mapped native query; like the array form, its exceptions are not
		// caught.
		StringBuffer nativeSql = new StringBuffer("SELECT * FROM ");
		nativeSql.append(EntityHelper.getEntityName(entityClass)+" ").append(nativeWhereSql);
		Query query = em.createNativeQuery(nativeSql.toString(), entityClass);
		Utils.setQueryParams(query, paramsMap);
		return query.getResultList();
		
	}
	/**
	 * 查询对象的数量
	 * @param entityClass 实体类型
	 * @return 对象的数量
	 * */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED,readOnly=true)
	public long getCount(Class<?> entityClass){
		Assert.notNull(entityClass,"entityClass不能为空.");
		// A null where clause and an empty array count every row of the entity.
		return getCount(entityClass, (String)null,new Object[]{});
	}
	
	
	/**
	 * 查询对象的数量
	 * @param entityClass 实体类型
	 * @param wherejpql 条件jpql语句(可以为空)
	 * @param paramsMap 查询参数
	 * @return 对象的数量，失败返回-1
	 * */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED,readOnly=true)
	public long getCount(Class<?> entityClass, String wherejpql,Map<String,Object> paramsMap) {
		// wherejpql is appended right after the alias e, so it must start with WHERE (or a join)
		// and refer to e.
		Assert.notNull(entityClass,"entityClass不能为空.");
		StringBuffer jpasql = new StringBuffer("SELECT COUNT(e) from ");
		jpasql.append(EntityHelper.getEntityName(entityClass)+" e ");
		jpasql.append(wherejpql == null ? "" : wherejpql);
		
		try{
			Query query = em.createQuery(jpasql.toString());
			Utils.setQueryParams(query, paramsMap);
			// The count is read through its text into BigDecimal so that any numeric result type
			// becomes a long; -1 below marks failure.
			return new BigDecimal(query.getSingleResult().toString()).longValue();
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("getCount操作失败！数据：\n")
						.append(entityClass).toString(), ex);
		     }
	         return -1;
		}
	}
	
	/**
	 * 查询对象的数量
	 * @param entityClass 实体类型
	 * @param wherejpql 条件jpql语句(可以为空)
	 * @param paramsArray 查询参数
	 * @return 对象的数量，失败返回-1
	 * */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED,readOnly=true)
	public long getCount(Class<?> entityClass, String wherejpql,Object[] paramsArray) {
		// Array form of getCount: the same statement with positional parameters; -1 marks failure.
		Assert.notNull(entityClass,"entityClass不能为空.");
		StringBuffer jpasql = new StringBuffer("SELECT COUNT(e) from ");
		jpasql.append(EntityHelper.getEntityName(entityClass)+" e ");
		jpasql.append(wherejpql == null ? "" : wherejpql);
		
		try{
			Query query = em.createQuery(jpasql.toString());
			Utils.setQueryParams(query, paramsArray);
			return new BigDecimal(query.getSingleResult().toString()).longValue();
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("getCount操作失败！数据：\n")
						.append(entityClass).toString(), ex);
		     }
	         return -1;
		}
	}
	
	/**
	 * 根据原生的SQL查询数量
	 * @param sql 原生的统计SQL语句
	 * @param paramsArray 查询参数
	 * @return 数量，没有结果返回0，失败返回-1
	 * */
	@Override
	public long getNativeCount(String sql,Object[] paramsArray){
		// The count is read through its string form because native count types differ by driver; a
		// result of 7 or 7.0 both yield 7L. NoResultException yields 0 and any other failure
		// yields -1.
		try{
			Query query = em.createNativeQuery(sql);
			Utils.setQueryParams(query, paramsArray);
			return new BigDecimal(query.getSingleResult().toString()).longValue();
		}catch (NoResultException ex) {
	         if(logger.isDebugEnabled()){
	        	 logger.error(
							new StringBuilder("getCount 没有找到数据：\n")
							.append(sql).toString());
	         }
	         return 0;
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("getCount操作失败！数据：\n")
						.append(sql).toString(), ex);
		     }
	         return -1;
		}
	}
	
	/**
	 * 根据原生的SQL查询数量
	 * @param sql 原生的统计SQL语句
	 * @param paramsMap 查询参数
	 * @return 数量，没有结果返回0，失败返回-1
	 * */
	@Override
	public long getNativeCount(String sql,Map<String, Object> paramsMap){
		// Map form of getNativeCount, with the same results: 0 for no result and -1 for failure.
		try{
			Query query = em.createNativeQuery(sql);
			Utils.setQueryParams(query, paramsMap);
			return new BigDecimal(query.getSingleResult().toString()).longValue();
		}catch (NoResultException ex) {
	         if(logger.isDebugEnabled()){
	        	 logger.error(
							new StringBuilder("getCount 没有找到数据：\n")
							.append(sql).toString());
	         }
	         return 0;
		}catch(Exception ex){
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("getCount操作失败！数据：\n")
						.append(sql).toString(), ex);
		     }
	         return -1;
		}
	}
	
	/**
	 * 根据原生的SQL查询数量
	 * @param sql 原生的统计SQL语句
	 * @return 数量
	 * */
	@Override
	public long getNativeCount(String sql){
		// The empty array selects the Object[] overload, so no parameters are bound.
		return getNativeCount(sql, new Object[]{});
	}
	
	/**
	 * 根据主键加载对象
	 * @param entityClass 实体类型
	 * @param primaryKey 主键值
	 * @return 返回加载的<T>类型 
	 * */
	@Override
	public <T> T getReference(Class<T> entityClass,Object primaryKey){
		
		// Returns a proxy without querying; if the key does not exist, EntityNotFoundException may
		// be raised when its state is first read rather than here.
		return em.getReference(entityClass, primaryKey);
	}
	
	/**
	 * 根据主键查询对象
	 * @param entityClass 实体类型
	 * @param primaryKey 主键值
	 * @return 返回加载的<T>类型 
	 * */
	@Override
	public <T> T findById(Class<T> entityClass,Object primaryKey){
		Assert.notNull(entityClass,"entityClass不能为空.");
		Assert.notNull(primaryKey,"primaryKey不能为空");
		// em.find returns null when no row has the key, and returns the instance already managed
		// in this context if there is one.
		return em.find(entityClass, primaryKey);
	}
	
   /**
    * 根据主键批量查找对象
    * @param entityClass 实体类型
    * @param primaryKeys 主键值
    * @return
    * */
	@Override
	public <T> List<T> findByIds(Class<T> entityClass,Object ... primaryKeys) {
		Assert.notNull(entityClass,"entityClass不能为空.");
		// A null or empty key array returns an immutable empty list; otherwise the keys go in as
		// one list parameter.
		if(primaryKeys !=null && primaryKeys.length>0){
			StringBuilder jpasql = new StringBuilder();
			jpasql.append(" SELECT e FROM ")
			       .append(EntityHelper.getEntityName(entityClass))
			       .append(" e WHERE e.")
			       .append(EntityHelper.getKeyField(entityClass))
			       .append(" IN ( :ids ) ");
			
			// 主键以参数绑定，不拼接进语句
			List<Object> ids = new ArrayList<Object>();
			for(Object primaryKey : primaryKeys){
				// Blank keys are dropped as in deleteByIds before binding.
				if(StringUtils.isNotBlank(String.valueOf(primaryKey))){
					ids.add(primaryKey);
				}
			}
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("ids", ids);
			
			// Delegates to query, which returns null when the query fails.
			return query(jpasql.toString(), paramsMap);
		}
		return Collections.emptyList();  
	}
	
	/**
	 * 查询所有的实体对象
	 * @param entityClass 实体类型
	 * @return
	 * */
	@Override
	public <T> List<T> findAll(Class<T> entityClass){
		// Loads every row of the entity with no paging; the result is null if the query fails.
		Assert.notNull(entityClass,"entityClass不能为空.");

		StringBuffer jpql = new StringBuffer();
		jpql.append("SELECT e FROM ").append(EntityHelper.getEntityName(entityClass)+" e ");
		
		return query(jpql.toString());
	}
	
	/**
	 * <p><b>根据单个属性查询唯一的对象</b></p>
	 * @param entityClass  实体类型
	 * @param propertyName 属性名
	 * @param propertyNameValue 属性值
	 * @return 返回唯一的对象，如果没有则返回 null
	 **/
	@Override
	public <T> T findUniqueByProperty(Class<T> entityClass,String propertyName,Object propertyNameValue){
		// propertyName may be a path such as dept.name; dots are removed to form the parameter
		// name because JPQL named parameters are plain identifiers, so dept.name binds as
		// :deptname.
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.hasText(propertyName,"propertyName必须是不为空的文本");
		Assert.notNull(propertyNameValue,"propertyNameValue不能为空");
		
		StringBuffer jpql = new StringBuffer();
		jpql.append(" SELECT e FROM ")
		    .append(EntityHelper.getEntityName(entityClass))
		    .append(" e WHERE e.")
		    .append(propertyName)
		    .append("=:"+propertyName.replace(".", ""));
		
		Query query  = em.createQuery(jpql.toString());
	    query.setParameter(propertyName.replace(".", ""), propertyNameValue);
		try{
			// More than one match throws NonUniqueResultException, which reaches the generic catch
			// and also gives null, so null can mean no match, several matches or a failure.
			return (T)query.getSingleResult();
		}catch (NoResultException ex) {
			return null;
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
	        	 logger.error(
							new StringBuilder("按属性查找唯一对象操作失败！SQL：\n")
							.append(jpql).toString(), ex);
	         }
	         return null;
		}
	}
	
	/**
	 * 根据多个属性查询唯一的对象
	 * @param entityClass  实体类型
	 * @param paramsMap 属性表达式及其属性值集合
	 * @return 返回唯一的对象，如果没有则返回 null
	 * */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T findUniqueByProperty(Class<T> entityClass,Map<String, Object> paramsMap){
		// Each map key is an entity path compared for equality and joined with AND; {name: a,
		// dept.id: 3} gives e.name=:name AND e.dept.id=:deptid, in the map's key order.
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(paramsMap,"paramsMap不能为空");
		
		StringBuffer jpql = new StringBuffer();
		jpql.append(" SELECT e FROM ")
		    .append(EntityHelper.getEntityName(entityClass))
		    .append(" e WHERE ");
		    // Keys are copied to an array first because the loop renames entries in paramsMap;
		    // changing the map while iterating its live keySet would break the loop.
		    Object[] paramKeys = paramsMap.keySet().toArray();
		    for (int i=0;i < paramKeys.length; i++) {
		    	if(i > 0){
		    		jpql.append(" AND ");
		    	}
		    	jpql.append("e.").append(paramKeys[i].toString())
		    	    .append("=:").append(paramKeys[i].toString().replace(".", ""));
		    	if(paramKeys[i].toString().indexOf(".") >= 0){
		    		// Dotted keys are renamed in the caller's own map, so after the call it holds
		    		// deptid instead of dept.id.
		    		Object obj = paramsMap.remove(paramKeys[i].toString());
		    		paramsMap.put(paramKeys[i].toString().replace(".", ""), obj);
		    	}
		    }
		
		// createQuery runs before the try, so an error in the built statement, such as a bare
		// WHERE left by an empty map, reaches the caller instead of becoming null.
		Query query  = em.createQuery(jpql.toString());
		Utils.setQueryParams(query, paramsMap);
		try{
			return (T)query.getSingleResult();
		}catch (NoResultException ex) {
			return null;
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
	        	 logger.error(
							new StringBuilder("按属性查找唯一对象操作失败！SQL：\n")
							.append(jpql).toString(), ex);
	         }
	         return null;
		}
	}
	
	/**
	 * <p><b>判断对象某些属性的值在数据库中是否唯一</b></p>
	 * @param entityClass实体类型
	 * @param oldPrimaryKey 主键，如果物空则表示增加，否则表示修改
	 * @param uniquePropertyName 在POJO里不能重复的属性名
	 * @param uniquePropertyValue 在POJO里不能重复的属性值
	 **/
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED,readOnly=true)
	public boolean isUnique(Class<?> entityClass,Object oldPrimaryKey,String uniquePropertyName,Object uniquePropertyValue) {
        
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.hasText(uniquePropertyName,"uniquePropertyName必须是不为空的文本");
		Assert.notNull(uniquePropertyValue,"uniquePropertyValue必须是不为空的文本");
		
		// Wraps the single pair in a map and uses the map overload.
		Map<String ,Object> uniquePropertyMaps = new HashMap<String, Object>();
		uniquePropertyMaps.put(uniquePropertyName, uniquePropertyValue);
		return isUnique(entityClass, oldPrimaryKey, uniquePropertyMaps);
	}
	
	/**
	 * <p><b>根据主键判断多个字段的值在数据库中是否唯一</b></p>
	 * @param entityClass实体类型
	 * @param oldPrimaryKey 主键，如果物空则表示增加，否则表示修改
	 * @param uniquePropertyMaps 在POJO里不能重复的属性名及其值
	 * @return 如果可以增加则返回true,否则false
	 **/
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED,readOnly=true)
	public boolean isUnique(Class<?> entityClass,Object oldPrimaryKey,Map<String, Object> uniquePropertyMaps) {
        
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(uniquePropertyMaps,"uniquePropertyMaps不能为空");
		
		// Counts rows whose listed properties equal the given values; the result is true only when
		// that count is 0.
		QueryBuilder builder  = new QueryBuilder(entityClass,
				new StringBuilder("SELECT count(e) FROM ").append(EntityHelper.getEntityName(entityClass)).append(" e ")
				.toString(),"e");
		
		Set<String> uniquePropertyNames = uniquePropertyMaps.keySet();
	    try{	
		    for(String uniquePropertyName : uniquePropertyNames){
		    	// Errors while building conditions are rethrown as BaseException, unlike most
		    	// methods here, which return a marker value.
		    	builder.appendEquals(uniquePropertyName, uniquePropertyMaps.get(uniquePropertyName), false);
		    }
		    
		    String idName = EntityHelper.getKeyField(entityClass);
		    // A null key or one with empty text means a new record, so no row is excluded;
		    // otherwise the row with this key is skipped so an edited record does not clash with
		    // itself. Example: editing id 5 with name a checks name = a AND id <> 5.
		    if (oldPrimaryKey != null && !StringUtils.isEmpty(oldPrimaryKey.toString())) {
				builder.appendComparison(idName,  PropertyFilter.MatchType.NE, oldPrimaryKey);
			}
		    
	    }catch (Exception ex){
		        if(logger.isErrorEnabled()){
		        	logger.error(
								new StringBuilder("判断对象某些属性的值在数据库中是否唯一操作失败！SQL：\n")
								.append(builder.getQueryString()).toString(), ex);
		        }
		        throw new BaseException(ex);
		}
		
	    try{
	    	// A JPQL COUNT returns a Long, so the cast holds and 0 means the values are free.
	    	Long result = (Long)builder.Query(em).getSingleResult();
	    	if(result == 0l){
		    	return true;
		    }else{
		    	return false;
		    }
		}catch (NoResultException e) {
			// No result is treated as no clash.
			return true;
		}
    }

	/**
	 * 判断对象某些属性的值在数据库中是否唯一
	 * @param entity 实体对象
	 * @param uniquePropertyNames,逗号为分隔符
	 * */
	@Override
	@Transactional(propagation= Propagation.NOT_SUPPORTED, readOnly = true)
	public boolean isUnique(Object entity, String uniquePropertyNames) {
        
		Assert.notNull(entity,"entity不能为空");
		// Names are split on commas exactly as written, with no trimming, and each value is read
		// from the entity by PropertyUtils.
		Assert.hasText(uniquePropertyNames,"uniquePropertyNames必须是不为空的文本");
		
		QueryBuilder builder  = new QueryBuilder(
				new StringBuilder("SELECT count(e) FROM ").append(EntityHelper.getEntityName(entity.getClass()))
				                  .append(" e ").toString(), "e");
		String[] nameList = uniquePropertyNames.split(",");
		for (String name : nameList) {
			try{
				builder.appendEquals(name, PropertyUtils.getProperty(entity, name),false);
			}catch (Exception e) {
				throw new BaseException(e);
			}
		}
		
		// The entity's own key, when set and not empty, is excluded so that updating a record does
		// not count the record itself.
		String idName = EntityHelper.getKeyField(entity.getClass());
		Object idValue = EntityHelper.getEntityKeyValue(entity);
		if (idValue != null && !StringUtils.isEmpty(idValue.toString())) {
			builder.appendComparison(idName, PropertyFilter.MatchType.NE, idValue);
		}
		
	    try{
	    	Long result = (Long)builder.Query(em).getSingleResult();
	    	if(result == 0l){
		    	return true;
		    }else{
		    	return false;
		    }
		}catch (NoResultException e) {
			return true;
		}
    }
	
	/**
	 * 判断对象某些属性的值在数据库中是否唯一
	 * @param entity 实体对象
	 * @param uniquePropertyLists ,泛型容器字段内容
	 * */
	@Override
	@Transactional(propagation= Propagation.NOT_SUPPORTED, readOnly = true)
	public boolean isUnique(Object entity, List<String> uniquePropertyLists) {
        
		Assert.notNull(entity,"entity不能为空");
		Assert.notNull(uniquePropertyLists,"uniquePropertyLists必须是不为空的文本");
		
		// Joins the names with commas and delegates, so no name may itself contain a comma.
		return isUnique(entity,StringUtils.join(uniquePropertyLists, ","));
    }
	
	/**
	 * <p><b>根据过滤器条件查找所有的对象</b></p>
	 * @param filters 过滤器集合
	 * @return 对象集合
	 **/
	@Override
	public <T> List<T> findByFilters(Class<T> entityClass,ListPropertyFilter filters) {
		
		Assert.notNull(entityClass,"entityClass不能为空");
		
		// The builder starts with an empty prefix, so its query string is only the condition part,
		// which getScrollData appends after SELECT e FROM Entity e.
		QueryBuilder qb = new QueryBuilder(entityClass, "","e");
		Utils.buildFilter(entityClass,qb, filters);
		// -1, -1 turns paging off; filters must not be null here because its order list is read.
		QueryResult<T> qr = this.getScrollData(entityClass, -1, -1 , qb.getQueryString(), qb.getParameters(), filters.getOrderByList());
		return qr.getResultlist();
	}
	
	/**
	 * <p><b>根据传人的分页信息查找所有的对象</b></p>
	 * @param page 分页条件
	 * @return 对象集合
	 **/
	@Override
	public <T> Page<T> findPages(Class<T> entityClass,Page<T> page) {
		// Passes no filters, so only the page's range and ordering apply.
		return findPagesByFilters(entityClass, page, null);
	}
	
	/**
	 * <p><b>根据过滤器条件查找所有的对象</b></p>
	 * @param page 分页条件
	 * @param filters 过滤器集合
	 * @return 对象集合
	 **/
	@Override
	public <T> Page<T> findPagesByFilters(Class<T> entityClass,Page<T> page,ListPropertyFilter filters) {
		
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(page,"page不能为空");
		
		QueryBuilder qb = new QueryBuilder(entityClass, "","e");
		Utils.buildFilter(entityClass,qb, filters);
		// getFirst() minus 1 becomes the offset passed to setFirstResult, so a first record of 21
		// starts at offset 20.
		QueryResult<T> qr = this.getScrollData(entityClass, page.getFirst()-1, page.getPageSize(), qb.getQueryString(), qb.getParameters(), page.getOrderByList());
		page.setTotalCount(qr.getTotalrecord());
		//请求的页超出总页数时回到第一页
        if (qr.getTotalrecord() > 0) {
			// If rows exist but the requested page came back empty and lies past the last page,
			// page 1 is loaded instead. Example: 25 rows, size 10, page 5 returns nothing; if
			// getTotalPages reports 3, then 3 < 5 and page 1 is fetched.
			if(qr.getResultlist() != null && qr.getResultlist().size() == 0 && page.getTotalPages() < page.getPageNo()){
				page.setPageNo(1);
				qr = this.getScrollData(entityClass, page.getFirst() - 1, page.getPageSize(), qb.getQueryString(), qb.getParameters(), page.getOrderByList());
			}
		}
		// The total is set before any retry, so it holds even when page 1 is reloaded.
		page.setResult(qr.getResultlist());
		return page;
	}
	
	/**
	 * 执行JPA SQL语句查询
	 * @param jpasql JPA SQL字符串
	 * @param paramsArray 占位符参数值集合 
	 * */
	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> query(String jpasql,Object[] paramsArray) {
		
		Assert.notNull(jpasql,"jpasql不能为空");
		try{

			// Values from the array are bound as positional parameters; a failure returns null,
			// which findAll and other callers pass on.
			Query query= em.createQuery(jpasql);
			Utils.setQueryParams(query, paramsArray);
			return query.getResultList();
			
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("查询数据操作失败！SQL：\n")
						.append(jpasql).toString(), ex);
		     }
	         return null;
		}
	}
	
	/**
	 * 执行JPA SQL语句查询
	 * @param jpql JPA SQL字符串
	 * @param paramsMap 属性表达式及其属性值集合 
	 * */
	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> query(String jpql,Map<String, Object> paramsMap) {
		
		Assert.notNull(jpql,"jpql不能为空");
		try{

			// Named parameters come from the map; a failure returns null.
			Query query= em.createQuery(jpql);
			Utils.setQueryParams(query, paramsMap);
			return query.getResultList();
			
		}catch (Exception ex) {
	         if(logger.isErrorEnabled()){
				logger.error(
						new StringBuilder("查询数据操作失败！SQL：\n")
						.append(jpql).toString(), ex);
		     }
	         return null;
		}
	}
	
	/**
	 * 执行JPA SQL语句查询
	 * @param jpql JPA SQL字符串
	 * */
	@Override
	public <T> List<T> query(String jpql){
		// The empty array selects the Object[] overload, so no parameters are bound.
		return query(jpql, new Object[]{});
	}
	
	/**
	 * 获取一定范围的的数据
	 * @param firstindex 开始位置
	 * @param maxresult 取出数量
	 * @param wherejpql 条件语句
	 * @param paramsArray 查询参数
	 * @return 数据结果集合
	 **/
	@Override
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,int firstindex, int maxresult,String wherejpql,Object[] paramsArray) {
		// Passes null ordering to the full form.
		return getScrollData(entityClass, firstindex, maxresult, wherejpql, paramsArray,null);
	}
	
	/**
	 * 获取一定范围的的数据
	 * @param firstindex 开始位置
	 * @param maxresult 取出数量
	 * @param wherejpql 条件语句
	 * @param paramsMap 查询参数
	 * @return 数据结果集合
	 **/
	@Override
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,int firstindex, int maxresult,String wherejpql,Map<String, Object> paramsMap) {
		// Map form; passes null ordering.
		return getScrollData(entityClass, firstindex, maxresult, wherejpql, paramsMap,null);
	}
	
	/**
	 * @param firstindex 开始位置
	 * @param maxresult 取出数量
	 * @param orderby 排序字段集合
	 * @return 数据结果集合
	 **/
	@Override
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,int firstindex, int maxresult, Map<String,String> orderby) {
	
		// No where clause and no parameters; only range and ordering apply.
		return getScrollData(entityClass, firstindex, maxresult,null, new Object[]{},orderby);
	}
	
	/**
	 * 获取对象集合
	 * @param firstindex 开始位置
	 * @param maxresult 取出数量
	 * @return 查询结果
	 * */
	@Override
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,int firstindex, int maxresult) {
	    return getScrollData(entityClass, firstindex, maxresult,null, new Object[]{},null);
	}
	
	/**
	 * 获取对象集合
	 * @return 查询结果
	 * */
	@Override
	public <T> QueryResult<T> getScrollData(Class<T> entityClass) {
	    // -1, -1 turns paging off, so every row of the entity is loaded.
	    return getScrollData(entityClass, -1, -1);
	}
	
   /**
    * 返回结果分页 
    * @param firstindex 满足条件的记录索引起始位置 
    * @param maxresult  查询限制的最大记录条数 
    * @param wherejpql 查询如果有命名方名则要以 ":"标注，如:deleteStatus=:deleteStatus 
    * @param paramsArray 命名参数值
    * @param orderby 排序字段结合
    * @return 返回查询数据集合 
    */
	@Override
	@SuppressWarnings("unchecked")
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,int firstindex, int maxresult, String wherejpql, Object[] paramsArray,Map<String,String> orderby){
	     Assert.notNull(entityClass,"entityClass不能为空");
	     // Fills one result from two queries that share the where clause and parameters: the data
	     // query, limited by the range, and a count that ignores the range and counts every match.
	     QueryResult<T> qr = new QueryResult<T>();
	     String entityname = EntityHelper.getEntityName(entityClass);
	     StringBuffer jpasql = new StringBuffer("SELECT e FROM ");
	     //含JOIN时去重
	     if(wherejpql !=null && wherejpql.toUpperCase().indexOf("JOIN") > -1){
	    	 // Inserts at index 6, just after SELECT, giving SELECT  DISTINCT e FROM, so rows
	    	 // repeated by a join collapse to one per entity. The test is a plain text search, so
	    	 // JOIN anywhere in the clause triggers it.
	    	 jpasql.insert(6, " DISTINCT ");
	     }
	     // wherejpql follows the alias e directly, so it must begin with WHERE or a join on e.
	     jpasql.append(entityname)
	      .append(" e ")
	      .append(wherejpql == null ? "" : wherejpql)
	      .append(Utils.buildOrderby(orderby));
	     
	     Query query = createCacheQuery(jpasql.toString());
	     //设置参数值
	     Utils.setQueryParams(query, paramsArray);
	     // Paging applies only when neither value is -1; a -1 in either loads every match.
	     if(firstindex !=-1 && maxresult !=-1){
	    	 //设置开始位置，即第几条数据
	    	 query.setFirstResult(firstindex).setMaxResults(maxresult);
	    	 
	     }
	     //设置结果列表
	     qr.setResultlist(query.getResultList());
	     // The count is built from the final data statement, DISTINCT included, so countJpql can
	     // choose the subquery form.
	     query = createCacheQuery(countJpql(entityClass, jpasql.toString()));
	        // The count is a new Query object, so the parameters must be bound again.
	        Utils.setQueryParams(query, paramsArray);
	        // The count is parsed from its text, so a result of 42 becomes 42L.
	        qr.setTotalrecord(Long.valueOf(query.getSingleResult().toString())); 
	     
	     return qr;
	}
	
   /**
    * 返回结果分页 
    * @param wherejpql 查询如果有命名方名则要以 ":"标注，如:deleteStatus=:deleteStatus 
    * @param paramsMaps 命名参数值
    * @param orderby 排序字段结合
    * @return 返回查询数据集合 
    */
	@Override
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,String wherejpql, Map<String,Object> paramsMaps, Map<String,String> orderby) {
		// Map form with paging off.
		return getScrollData(entityClass, -1, -1, wherejpql, paramsMaps, orderby);
	}
	
   /**
    * 返回结果分页 
    * @param firstindex 满足条件的记录索引起始位置 
    * @param maxresult  查询限制的最大记录条数 
    * @param wherejpql 查询如果有命名方名则要以 ":"标注，如:deleteStatus=:deleteStatus 
    * @param paramsMaps 命名参数值
    * @param orderby 排序字段结合
    * @return 返回查询数据集合 
    */
	@Override
	@SuppressWarnings("unchecked")
	public <T> QueryResult<T> getScrollData(Class<T> entityClass,int firstindex, int maxresult, String wherejpql, Map<String,Object> paramsMaps, Map<String,String> orderby){
	     
		// No try here either.
		Assert.notNull(entityClass,"entityClass不能为空");
	     // Same steps as the array form, with named parameters from the map.
	     QueryResult<T> qr = new QueryResult<T>();
	     String entityname = EntityHelper.getEntityName(entityClass);
	     StringBuffer jpasql = new StringBuffer("SELECT e FROM ");
	     //含JOIN时去重
	     if(wherejpql !=null && wherejpql.toUpperCase().indexOf("JOIN") > -1){
	    	 // Same DISTINCT insertion at index 6 as in the array form.
	    	 jpasql.insert(6, " DISTINCT ");
	     }
	     jpasql.append(entityname)
	      .append(" e ")
	      .append(wherejpql == null ? "" : wherejpql)
	      .append(Utils.buildOrderby(orderby));
	     
	     Query query = createCacheQuery(jpasql.toString());
	     //设置参数值
	     Utils.setQueryParams(query, paramsMaps);
	     
	     // Paging applies only when neither value is -1.
	     if(firstindex !=-1 && maxresult !=-1){
	    	 //设置开始位置，即第几条数据
	    	 query.setFirstResult(firstindex).setMaxResults(maxresult);
	    	 
	     }
	     //设置结果列表
	     qr.setResultlist(query.getResultList());
	     //设置结果集合总数
	     query = createCacheQuery(countJpql(entityClass, jpasql.toString()));
        // Named parameters are bound again on the new count query.
        Utils.setQueryParams(query, paramsMaps);
        qr.setTotalrecord(Long.valueOf(query.getSingleResult().toString())); 
	     
	     return qr;
	}	
	
    /**
     * @param currentPage 当前页
     * @param pageSize  每页条数
     * @param jpql 查询语句，命名参数要以 ":"标注，如:deleteStatus=:deleteStatus 
     * @param paramsMaps 命名参数值
     * @param orderby 排序字段结合
     * @return 返回查询数据集合 
     */
	@Override
	@SuppressWarnings("unchecked")
	public <T> Page<T> getPageData(Class<T> entityClass, int currentPage, int pageSize, String jpql, Map<String, Object> paramsMaps, Map<String, String> orderby) {
		Assert.notNull(entityClass,"entityClass不能为空");
	     // jpql is used whole, so it supplies its own SELECT and FROM; only the ordering is
	     // appended.
	     Page<T> qr = new Page<T>();
	     // jpql is a complete statement whose root alias must be e, as the count names it.
	     StringBuffer jpasql = new StringBuffer(jpql);
	     jpasql.append(Utils.buildOrderby(orderby));
	     
	     Query query = createCacheQuery(jpasql.toString());
	     //设置参数值
	     Utils.setQueryParams(query, paramsMaps);
	     
	     // currentPage is 1-based: page 3 with size 20 starts at offset 40, and any value of 0 or
	     // below starts at 0.
	     if(currentPage !=-1 && pageSize !=-1){
	    	//设置开始位置，即第几条数据
	    	 query.setFirstResult(currentPage <= 0 ? 0 : (currentPage - 1) * pageSize).setMaxResults(pageSize);
	     }
	     //设置结果列表
	     qr.setResult(query.getResultList());
	     // The page number is stored as given, so it is -1 when paging was turned off.
	     qr.setCurrentPage(currentPage);
	     qr.setPageSize(pageSize);
	     //设置结果集合总数
	     query = createCacheQuery(countJpql(entityClass, jpasql.toString()));
        // Named parameters are bound again on the count query built from the same statement.
        Utils.setQueryParams(query, paramsMaps);
        qr.setTotalCount(Long.valueOf(query.getSingleResult().toString())); 
		return qr;
	}
	
    /**
     * @param currentPage 当前页
     * @param pageSize  每页条数
     * @param jpql 查询语句
     * @param paramArray 参数值
     * @param orderby 排序字段结合
     * @return 返回查询数据集合 
     */
	@Override
	@SuppressWarnings("unchecked")
	public <T> Page<T> getPageData(Class<T> entityClass, int currentPage, int pageSize, String jpql, Object[] paramArray, Map<String, String> orderby) {
		Assert.notNull(entityClass,"entityClass不能为空");
	     // Array form of getPageData, using the same 1-based page-to-offset rule.
	     Page<T> qr = new Page<T>();
	     StringBuffer jpasql = new StringBuffer(jpql);
	     jpasql.append(Utils.buildOrderby(orderby));
	     
	     Query query = createCacheQuery(jpasql.toString());
	     //设置参数值
	     Utils.setQueryParams(query, paramArray);
	     // currentPage 2 with size 10 gives offset 10; 0 or below starts at 0.
	     if(currentPage !=-1 && pageSize !=-1){
	    	//设置开始位置，即第几条数据
	    	 query.setFirstResult(currentPage <= 0 ? 0 : (currentPage - 1) * pageSize).setMaxResults(pageSize);
	     }
	     //设置结果列表
	     qr.setResult(query.getResultList());
	     qr.setCurrentPage(currentPage);
	     qr.setPageSize(pageSize);
	     // Unlike the data query, the count query is created without the cache hint.
	     query = em.createQuery(countJpql(entityClass, jpasql.toString()));
        // Positional parameters are bound again on the count query.
        Utils.setQueryParams(query, paramArray);
        qr.setTotalCount(Long.valueOf(query.getSingleResult().toString())); 
		return qr;
	}
	
	/**
	 * 统计总数的JPQL：含DISTINCT时以"e in (...)"子查询按实体统计（直接统计会计入JOIN产生的重复行），
	 * 否则去掉SELECT子句与排序后统计
	 */
	private String countJpql(Class<?> entityClass, String jpql) {
		// DISTINCT marks a statement that getScrollData widened for a join; counting its rows
		// directly would include the repeats that the join produces, so the entity is counted
		// through an IN subquery instead.
		if (jpql.toUpperCase().indexOf("DISTINCT") > 0) {
			return new StringBuilder("SELECT COUNT (e) FROM ").append(EntityHelper.getEntityName(entityClass))
					.append(" e  where  e in ( ").append(Utils.removeOrders(jpql)).append(" ) ").toString();
		}
		// Without DISTINCT the ordering and the select list are removed by Utils and COUNT (e) is
		// put in front, so the statement's root alias must be e.
		return new StringBuilder("SELECT COUNT (e) ").append(Utils.removeSelect(Utils.removeOrders(jpql))).toString();
	}

	/**
	 * <p><b>根据原生的sql查询数据</b></p>
	 * @param sql 原生sql语句
	 * @param paramsArray 参数名
	 * @param firstindex 第几条
	 * @param maxresult 数量
	 * @param orderby 排序依据
	 * @return
	 **/
	@Override
	@SuppressWarnings("unchecked")
	public <T> QueryResult<T> getScrollDataByNative(String sql, Object[] paramsArray,int firstindex, int maxresult,Map<String, String> orderby) {
		
		Assert.notNull(sql,"sql不能为空");
		// Raw SQL with ordering appended; rows come back in the provider's native row form,
		// unchecked as T.
		QueryResult<T> qr = new QueryResult<T>();
	     StringBuffer jpasql = new StringBuffer(sql);
	     jpasql.append(Utils.buildOrderby(orderby));
	     Query query = em.createNativeQuery(jpasql.toString());
	     //设置参数值
	     Utils.setQueryParams(query, paramsArray);
	     // Paging applies only when neither value is -1.
	     if(firstindex !=-1 && maxresult !=-1){
	    	 //设置开始位置，即第几条数据
	    	 query.setFirstResult(firstindex).setMaxResults(maxresult);
	    	 
	     }
	     //设置结果列表
	     qr.setResultlist(query.getResultList());
	     // ORDER BY is not stripped here. The whole statement, sort included, becomes the derived
	     // table that is counted, under an alias, as most databases require one.
	     query = em.createNativeQuery(new StringBuilder("SELECT COUNT (*) ")
	    	.append("from (")
	    	.append(jpasql.toString())
	    	.append(") t")
	    	.toString());
        // The count wraps the same text as a derived table, so the positional parameters keep
        // their places and must be bound again.
        Utils.setQueryParams(query, paramsArray);
        // The count is parsed from its text into a Long.
        qr.setTotalrecord(Long.valueOf(query.getSingleResult().toString()));
		return qr;
	}
	
	/**
	 * @param sql
	 * @param paramsArray
	 * @param orderby
	 * @return
	 **/
	@Override
	public <T> QueryResult<T> getScrollDataByNative(String sql, Object[] paramsArray,Map<String, String> orderby) {
		// Paging off, with ordering kept.
		return getScrollDataByNative(sql, paramsArray, -1, -1, orderby);
	}
	
	/**
	 * 获取一定范围的的数据
	 * @param firstindex 开始位置
	 * @param maxresult 取出数量
	 * @param orderby 排序依据
	 * @return 数据结果集合
	 **/
	@Override
	public <T> QueryResult<T> getScrollDataByNative(String sql,int firstindex, int maxresult,Map<String, String> orderby) {
		// No parameters; range and ordering only.
		return getScrollDataByNative(sql, new Object[]{}, firstindex, maxresult, orderby);
	}
	
	/**
	 * @param sql
	 * @param paramsArray
	 * @return
	 **/
	@Override
	public <T> QueryResult<T> getScrollDataByNative(String sql,Object[] paramsArray) {
		
		// Paging and ordering off.
		return getScrollDataByNative(sql, paramsArray, -1,-1, null);
	}
	
	/**
	 * @param sql
	 * @return
	 **/
	@Override
	public <T> QueryResult<T> getScrollDataByNative(String sql) {
		
		// No parameters, no paging and no ordering.
		return getScrollDataByNative(sql, new Object[]{}, -1,-1, null);
	}
	
	/**
	 * <p><b>根据原生的sql查询数据</b></p>
	 * @param sql 原生sql语句
	 * @param queryParams 参数
	 * @param firstindex 第几条
	 * @param maxresult 数量
	 * @param orderby 排序依据
	 * @return
	 **/
	@Override
	@SuppressWarnings("unchecked")
	public <T> QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams,int firstindex, int maxresult,Map<String, String> orderby) {
		
		Assert.notNull(sql,"jpql不能为空");
		// Same steps as the array form, with named parameters from the map.
		QueryResult<T> qr = new QueryResult<T>();
	     StringBuffer jpasql = new StringBuffer(sql);
	     jpasql.append(Utils.buildOrderby(orderby));
	     Query query = em.createNativeQuery(jpasql.toString());
	     //设置参数值
	     Utils.setQueryParams(query, queryParams);
	     if(firstindex !=-1 && maxresult !=-1){
	    	 //设置开始位置，即第几条数据
	    	 query.setFirstResult(firstindex).setMaxResults(maxresult);
	    	 
	     }
	     //设置结果列表
	     qr.setResultlist(query.getResultList());
	     // The whole statement, ordering included, is counted as a derived table aliased t.
	     query = em.createNativeQuery(new StringBuilder("SELECT COUNT (*) ")
	    	.append("from (")
	    	.append(jpasql.toString())
	    	.append(") t")
	    	.toString());
        // Named parameters are bound again on the count query.
        Utils.setQueryParams(query, queryParams);
        qr.setTotalrecord(Long.valueOf(query.getSingleResult().toString()));
		return qr;
	}
	
	/**
	 * @param sql
	 * @param queryParams
	 * @param orderby
	 * @return
	 **/
	@Override
	public <T> QueryResult<T> getScrollDataByNative(String sql, Map<String, Object> queryParams,Map<String, String> orderby) {
		// Map form with paging off.
		return getScrollDataByNative(sql, queryParams, -1, -1, orderby);
	}
	
	/**
	 * 根据原生的sql查询全部数据
	 * @param sql 原生sql语句
	 * @param queryParams 查询参数
	 * @return 数据结果集合
	 **/
	@Override
	public <T> QueryResult<T> getScrollDataByNative(String sql,Map<String, Object> queryParams) {
		// Map form with paging and ordering off.
		return getScrollDataByNative(sql, queryParams, -1, -1, null);
	}
	
	/**
	 * <p><b>根据原生的sql查询分页数据</b></p>
	 * @param sql
	 * @param currentPage
	 * @param pageSize
	 * @param paramsArray
	 * @param orderby
	 * @return
	 **/
	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize,Object[] paramsArray,Map<String, String> orderby) {
		
		Assert.notNull(sql,"sql不能为空");
		Assert.notNull(currentPage,"currentPage不能为空");
		Assert.notNull(pageSize,"pageSize不能为空");
		// 1-based page to offset: page 4 with size 15 starts at 45, and 0 or below starts at 0.
		QueryResult<T> qr = getScrollDataByNative(sql, paramsArray, currentPage <= 0 ? 0 : (currentPage - 1) * pageSize, pageSize, orderby);
		// A raw Page is built from pageSize, so its element type is not checked.
		Page page = new Page(pageSize);
		page.setPageNo(currentPage);
		page.setTotalCount(qr.getTotalrecord());
		//如果传入的页面大于总页面
		if (qr.getTotalrecord() > 0) {
			// When rows exist but the requested page is empty and lies past the last page, page 1
			// is reloaded using offset 0 directly.
			if(qr.getResultlist() != null && qr.getResultlist().size() == 0 && page.getTotalPages() < page.getPageNo()){
				page.setPageNo(1);
				qr = getScrollDataByNative(sql, paramsArray, 0, pageSize, orderby);
				
			}
		}
		page.setResult(qr.getResultlist());
		return page;
	}
	
	/**
	 * @param sql
	 * @param currentPage
	 * @param pageSize
	 * @param paramsMap
	 * @param orderby
	 * @return
	 **/
	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize,Map<String, Object> paramsMap,Map<String, String> orderby) {
		
		Assert.notNull(sql,"sql不能为空");
		Assert.notNull(currentPage,"currentPage不能为空");
		Assert.notNull(pageSize,"pageSize不能为空");
		// Map form, with the same page-to-offset rule and fallback to page 1.
		QueryResult<T> qr = getScrollDataByNative(sql, paramsMap, currentPage <= 0 ? 0 : (currentPage - 1) * pageSize, pageSize, orderby);
		Page page = new Page(pageSize);
		page.setPageNo(currentPage);
		page.setTotalCount(qr.getTotalrecord());
		//如果传入的页面大于总页面
		if (qr.getTotalrecord() > 0) {
			// The retry uses offset 0, which is page 1.
			if(qr.getResultlist() != null && qr.getResultlist().size() == 0 && page.getTotalPages() < page.getPageNo()){
				page.setPageNo(1);
				qr = getScrollDataByNative(sql, paramsMap, 0, pageSize, orderby);
			}
		}
		page.setResult(qr.getResultlist());
		return page;
	}
	
	/**
	 * @param sql
	 * @param currentPage
	 * @param pageSize
	 * @param paramsArray
	 * @return
	 **/
	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize,Object[] paramsArray) {
		// No ordering.
		return getPageDataByNative(sql, currentPage, pageSize, paramsArray, null);
	}
	
	/**
	 * @param sql
	 * @param currentPage
	 * @param pageSize
	 * @param orderby
	 * @return
	 **/
	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize,Map<String, String> orderby) {
		// No parameters.
		return getPageDataByNative(sql, currentPage, pageSize, new Object[]{}, orderby);
	}
	
	/**
	 * @param sql
	 * @param currentPage
	 * @param pageSize
	 * @return
	 **/
	@Override
	public <T> Page<T> getPageDataByNative(String sql, int currentPage, int pageSize) {
		// No parameters and no ordering.
		return getPageDataByNative(sql, currentPage, pageSize, new Object[]{}, null);
	}
	
	/**
	 * <p><b>获取某一属性最大的值</b></p>
	 * @param entityClass 实体类名
	 * @param propertyName 属性名
	 * @param wherejpql 条件
	 * @param paramsArray 属性值
	 * @return
	 **/
	@Override
	@Transactional(propagation= Propagation.NOT_SUPPORTED, readOnly = true)
	public Number getMaxValue(Class<?> entityClass,String propertyName,String wherejpql, Object[] paramsArray) {
		
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.hasText(propertyName,"propertyName必须是文本并且不能为空");
        
        // propertyName is placed into the JPQL text, so it must be a mapped property path of e;
        // wherejpql follows the alias as elsewhere.
        StringBuffer jpql = new StringBuffer("SELECT max(e.")
        				    .append(propertyName)
        				    .append(") FROM ")
        				    .append(EntityHelper.getEntityName(entityClass))
        				    .append(" e ");
        jpql.append(wherejpql == null ? "" : wherejpql);
		Query query = em.createQuery(jpql.toString());
		Utils.setQueryParams(query, paramsArray);
		Object result = query.getSingleResult();
		// MAX over no rows is null and is returned as Integer 0, so an empty result and a real
		// maximum of 0 look the same. There is no catch, so failures reach the caller.
		return result == null ? Integer.valueOf(0) : (Number)result;
	}
	
	/**
	 * <p><b>获取某一属性最大的值</b></p>
	 * @param entityClass 实体类名
	 * @param propertyName 属性名
	 * @return
	 **/
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED,readOnly=true)
	public Number getMaxValue(Class<?> entityClass,String propertyName) {
        // No where clause and no parameters.
        return getMaxValue(entityClass, propertyName,null, null);
	}
	
	/**
	 * <p><b>自增某一个字段</b></p>
	 * @param entityClass 实体类
	 * @param primaryKey 主键值
	 * @param propertyName 字段名称
	 * @param step 步长
	 * @return 是否成功
	 **/
	@Override
	public boolean increment(Class<?> entityClass,Object primaryKey,String propertyName,int step) {
		
		Assert.notNull(entityClass,"entityClass不能为空");
		Assert.notNull(primaryKey,"primaryKey不能为空");
		
		// The new value is computed by the database from the current column, not read into memory
		// first; step is written into the text as a number, so a negative step decrements, and the
		// key is bound as ?1.
		StringBuffer jpql = new StringBuffer("UPDATE ")
		                    .append(EntityHelper.getEntityName(entityClass))
		                    .append(" e SET e.")
		                    .append(propertyName)
		                    .append(" = e.")
		                    .append(propertyName)
		                    .append(" + ")
		                    .append(step)
		                    .append(" WHERE e.")
		                    .append(EntityHelper.getKeyField(entityClass))
		                    .append(" = ?1");
		
		//执行更新操作
		if(em.createQuery(jpql.toString()).setParameter(1, primaryKey).executeUpdate()==1){
			// True only when exactly one row changed. The bulk update does not refresh an entity
			// already loaded in this context, so a managed copy keeps its old value.
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * <p><b>自增某一个字段</b></p>
	 * @param entityClass 实体类
	 * @param primaryKey 主键值
	 * @param propertyName 字段名称
	 * @return
	 **/
	@Override
	public boolean increment(Class<?> entityClass,Object primaryKey,String propertyName) {
		// Step of 1.
		return increment(entityClass, primaryKey, propertyName,1);
	}
}
