package com.tordador.core.dao.impl;

import com.tordador.core.commons.AppInfo;
import com.tordador.core.commons.EntityHelper;
import com.tordador.core.dao.IEntityDaoSupport;
import com.tordador.core.entity.BaseDict;
import com.tordador.core.exception.BaseException;
import com.tordador.core.query.ListPropertyFilter;
import com.tordador.core.query.Page;
import com.tordador.core.query.PropertyFilter;
import com.tordador.core.query.QueryResult;
import com.tordador.sys.session.IDict;
import com.tordador.sys.session.ISessionLog;
import com.tordador.utils.BeanValidators;
import com.tordador.utils.Reflections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

/**
 * 功能: 实体数据操作支持对象<br>
 *
 * 继承JPADaoSupport实体基本操作类(新增、修改、删除、查询、统计)<br>
 * 1、如果实体类有字段定义有事务删除标记(deleteStatus),则自动采用逻辑删除机制<br>
 * 2、如果字段上有字典标记，则自动附字典名称<br>
 * 3、实体管理器<br>
 * 4、缓存逻辑实现<br>
 *
 */

@SuppressWarnings("all")
@Transactional
public abstract class EntityDaoSupport<T,PK> extends JPADaoSupport implements IEntityDaoSupport<T,PK> {

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * <br>描述：版本号
	 */
	private static final long serialVersionUID = 1795441650541137845L;
	/**
	 * 是否支持逻辑删除<br>
	 * <br>描述：根据实体类字段判断，如果有标记是否删除字段则true，否则false
	 */
	private boolean isLogicDelete = false;

	/**
	 * 数据字典操作服务<br>
	 * <br>描述：用于实体类中标记了字典字段，在查询实体时自动将字典名称附加到对象字段上.
	 */
	@Autowired(required=false)
	private IDict dict;

	@Autowired(required=false)
	private ISessionLog sessionLog;

	/**
	 * 通过实体类的JSR303注解进行实体参数合法性校验
	 */
	private Validator validator;

	@Autowired(required=false)
	private LocalValidatorFactoryBean localValidatorFactoryBean;

	/**
	 * 实体类数据类型<br>
	 * <br>描述：根据范型申明而自动获取的实体类型
	 */
	private Class<T> entityClass;

	/**
	 * 功能: 实体数据操作支持对象构造<br>
	 * 描述: 将泛型T通过反射生成实体对象定义成员变量entityClass<br>
	 * 注意：该方法为反射获取泛型类，请勿重构<br>
	 */
	public EntityDaoSupport(){
		// The entity type comes from the subclass's generic declaration, so a concrete subclass
		// must name T, as in "extends EntityDaoSupport<User,String>". Logical delete and caching
		// are fixed here once per instance, from the entity class.
		this.entityClass = Reflections.getSuperClassGenricType(this.getClass());
		this.isLogicDelete = Reflections.isField(this.entityClass, "deleteStatus");
		super.setCacheable(EntityHelper.isCacheable(this.entityClass));
	}

	/**
	 * 是否支持逻辑删除
	 * @return
	 */
	public boolean isLogicDelete() {
		return isLogicDelete;
	}

	/**
	 * 实体类类型
	 * @return
	 */
	@Override
	public Class<T> getEntityClass() {
		return entityClass;
	}

	/**
	 * 获取数据字典名称实现方法
	 * @return
	 */
	public IDict getDictService() {
		return dict;
	}

	/**
	 * 获取合法性校验
	 * @return
	 */
	public Validator getValidatorService(){
		// Resolved once and then cached. The Spring-configured validator is used if that bean is
		// present; otherwise the default Bean Validation factory supplies one.
		if(this.validator == null){
			if(localValidatorFactoryBean != null){
				this.validator = localValidatorFactoryBean.getValidator();
			}
			if(this.validator == null){
				//直接加载标准校验器
				this.validator = Validation.buildDefaultValidatorFactory().getValidator();
			}
		}
		return this.validator;
	}

	/**
	 * 功能: 保存实体<br>
	 * 描述：保存前先进行实体校验<br>
	 *
	 */
	@Override
	public <T> T save(T entity){
		if(getValidatorService() != null){
			// Validation runs before the entity is handed to super.save.
			BeanValidators.validateWithException(getValidatorService(), entity);//实体校验
		}
		return super.save(entity);
	}

	/**
	 * 功能: 根据实体主键删除指定一条实体记录<br>
	 * 描述：删除根据实体类字段进行逻辑删除或者物理删除
	 * @param primaryKey 主键值
	 * @return 删除是否成功
	 */
	@Override
	public boolean deleteById(final PK primaryKey){
		try{
			// Entities with a deleteStatus field always take the logical path, and the physical
			// delete is never reached for them.
			if(isLogicDelete()){
				return LogicDeleteById(primaryKey);//逻辑删除
			}
			return super.deleteById(entityClass, primaryKey);//物理删除
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("删除记录操作失败！数据：\n").append(EntityHelper.getEntityName(entityClass)).append(":").append(primaryKey).toString(), ex);
			}
		}
		// Any failure is logged and swallowed, so false covers both "nothing deleted" and an
		// error.
		return false;
	}

	/**
	 * 功能: 根据实体主键删除指定批量实体记录<br>
	 * 描述：删除根据实体类字段进行逻辑删除或者物理删除
	 * @param primaryKeys 主键值
	 * @return 删除实际影响记录数，-1表示执行错误
	 */
	@Override
	public int deleteByIds(PK... primaryKeys){
		try{
			if(isLogicDelete()){
				return LogicDeleteByIds(primaryKeys);//逻辑删除
			}
			return super.deleteByIds(entityClass, primaryKeys);//物理删除
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("删除记录操作失败！SQL：\n", ex);
			}
		}
		// -1 marks an error. A non-negative value is the count returned by the delete.
		return -1;
	}

	/**
	 * 功能: 逻辑删除指定主键的实体数据记录<br>
	 * 描述：通过查看实体类字段，判是是否支持逻辑删除<br>
	 *
	 * @param primaryKey 主键值
	 * @return 返回false,表示没有删除逻辑，true删除成功
	 */
	@Override
	public boolean LogicDeleteById(PK primaryKey){
		try{
			return super.LogicDeleteById(entityClass, primaryKey);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("逻辑删除记录操作失败！数据：\n").append(EntityHelper.getEntityName(entityClass)).append(":").append(primaryKey).toString(), ex);
			}
		}
		return false;
	}

	/**
	 * 功能: 逻辑删除指定主键数组的实体数据记录<br>
	 * 描述：通过查看实体类字段，判是是否支持逻辑删除<br>
	 *
	 * @param primaryKeys 主键值数组
	 * @return 返回>0表示删除记录数,0表示没有删除逻辑，-1表示SQL执行错误
	 */
	@Override
	public int LogicDeleteByIds(PK... primaryKeys){
		try{
			return super.LogicDeleteByIds(entityClass, primaryKeys);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("删除记录操作失败！SQL：\n", ex);
			}
		}
		return -1;
	}

	/**
	 * 功能: 统计该实体全部数据记录数<br>
	 * @return
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public long getCount(){
		// The empty Object[] selects the positional-parameter overload with a null condition.
		return getCount(null, new Object[0]);
	}

	/**
	 * 功能: 统计该实体中符合指定JPQL条件的全部数据记录数<br>
	 * @param wherejpql JPQL表达式(例如:o.name=:name and o.passwd=:passwd OR id>:id)
	 * @param queryParamMaps 实体参数集合(Key:参数;Value:参数值)
	 * @return
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public long getCount(String wherejpql, final Map<String, Object> queryParamMaps){
		try{
			return super.getCount(entityClass, wherejpql, queryParamMaps);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("getCount操作失败！数据：\n").append(entityClass).toString(), ex);
			}
		}
		// -1 marks a failed count and is never a valid row count.
		return -1;
	}

	/**
	 * 功能: 统计该实体中符合指定JPQL条件的全部数据记录数<br>
	 * @param wherejpql JPQL表达式(例如:o.name=? and o.passwd =? OR id>?)
	 * @param queryParams 与JPQL表达式中匹配的参数值数组
	 * @return
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public long getCount(String wherejpql, final Object[] queryParams){
		try{
			return super.getCount(entityClass, wherejpql, queryParams);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("getCount操作失败！数据：\n").append(entityClass).toString(), ex);
			}
		}
		return -1;
	}

	/**
	 * 功能: 获取指定主键的实体数据<br>
	 * @param primaryKey
	 * @return 返回该实体对象，操作失败返回null
	 */
	@Override
	public T getReference(PK primaryKey){
		try{
			return super.getReference(entityClass, primaryKey);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("getReference操作失败！数据：\n").append(entityClass.getName()).append("-->").append(primaryKey).toString(), ex);
			}
		}
		// Failures are logged and turned into null, so null does not only mean a missing row.
		return null;
	}

	/**
	 * 功能: 根据实体主键(PK)查询实体数据记录<br>
	 * @param primaryKey 实体主键
	 * @return 实体数据记录
	 */
	@Override
	public T findById(PK primaryKey){
		return super.findById(entityClass, primaryKey);
	}

	/**
	 * 功能: 根据实体主键数组(PK)查询实体数据记录<br>
	 * @param primaryKeys 实体主键
	 * @return 实体数据记录
	 */
	@Override
	public List<T> findByIds(PK... primaryKeys){
		return super.findByIds(entityClass, primaryKeys);
	}

	/**
	 * 功能: 获取该实体所有数据记录<br>
	 * @return
	 */
	@Override
	public List<T> findAll(){
		return super.findAll(entityClass);
	}

	/**
	 * 功能: 根据实体属性名和值查询实体<br>
	 * @param propertyName 在实体类中的实际属性名称
	 * @param propertyNameValue 实体对应属性字段值
	 * @return 实体记录
	 */
	@Override
	public T findUniqueByProperty(final String propertyName, final Object propertyNameValue){
		return super.findUniqueByProperty(entityClass, propertyName, propertyNameValue);
	}

	/**
	 * 功能: 根据多个实体属性名和值查询实体<br>
	 *
	 * @param paramMaps 查询实体参数集合(Key:属性名称;Value:属性值)
	 * @return 指定实体对象
	 */
	@Override
	public T findUniqueByProperty(final Map<String, Object> paramMaps){
		return super.findUniqueByProperty(entityClass, paramMaps);
	}

	/**
	 * 功能: 验证对象的某些属性的值在数据库中是否唯一<br>
	 * @param oldPrimaryKey 当前需要验证对象主键值，防止原有对象与新对象唯一属性匹配问题
	 * @param uniquePropertyName 要验证唯一的对象属性
	 * @param uniquePropertyValue 要验证唯一的对象属性值如果有多个唯一属性，则属性值之间必须用“|”分开
	 * @return 返回false，不唯一，true唯一
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public boolean isUnique(PK oldPrimaryKey, final String uniquePropertyName, final Object uniquePropertyValue){
		try{
			return super.isUnique(entityClass, oldPrimaryKey, uniquePropertyName, uniquePropertyValue);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("判断对象某些属性的值在数据库中是否唯一操作失败！SQL：\n", ex);
			}
			// Unlike the other wrappers, a failure here is rethrown as BaseException, so a query
			// error is never read as "not unique".
			throw new BaseException("判断对象某些属性的值在数据库中是否唯一操作失败！SQL：\n", ex);
		}
	}

	/**
	 * 功能: 验证对象的某些属性的值在数据库中是否唯一<br>
	 * @param oldPrimaryKey 当前需要验证对象主键值，防止原有对象与新对象唯一属性匹配问题
	 * @param uniquePropertyMaps 要验证唯一的对象属性及属性值
	 * @return 返回false，不唯一,没有唯一属性值true唯一
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public boolean isUnique(PK oldPrimaryKey, final Map<String, Object> uniquePropertyMaps){
		try{
			return super.isUnique(entityClass, oldPrimaryKey, uniquePropertyMaps);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("判断对象某些属性的值在数据库中是否唯一操作失败！SQL：\n", ex);
			}
			throw new BaseException("判断对象某些属性的值在数据库中是否唯一操作失败！SQL：\n", ex);
		}
	}

	/**
	 * 功能: 使用过滤组件查询实体对象<br>
	 * 描述：支持逻辑删除时只查询未删除的记录<br>
	 * @param filters 过滤组件
	 * @return 返回指定实体集合
	 */
	@Override
	public List<T> findByFilters(ListPropertyFilter filters){
		try{
			if(isLogicDelete()){
				// This adds deleteStatus=false to the caller's own filter object, so reusing that
				// object adds the condition again. A null filters argument with logical delete
				// fails inside the try and yields null.
				filters.addFilter("deleteStatus", false, PropertyFilter.MatchType.EQ);
			}
			return super.findByFilters(entityClass, filters);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("findByFilters使用过滤组件查询实体操作失败：\n", ex);
			}
		}
		return null;
	}

	/**
	 * 功能: 使用原始过滤组件查询实体对象<br>
	 * @param filters 过滤组件
	 * @return 返回指定实体集合
	 */
	@Override
	public List<T> findFactByFilters(ListPropertyFilter filters){
		try{
			// Unlike findByFilters, no deleteStatus filter is added here, so logically deleted
			// rows are returned too.
			return super.findByFilters(entityClass, filters);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("findByFilters使用过滤组件查询实体操作失败：\n", ex);
			}
		}
		return null;
	}

	/**
	 * 功能: 分页查询根据实体类型(T)全部数据<br>
	 * @param page 自定义分页组件结果存放
	 * @return 返回page定义对其Result赋值
	 */
	@Override
	public Page<T> findPages(final Page<T> page){
		try{
			return super.findPages(entityClass, page);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("分页查询(全部数据)操作失败！SQL：\n", ex);
			}
		}
		// Failures are logged and turned into null instead of an empty page.
		return null;
	}

	/**
	 * 功能: 使用过滤组件分页查询实体记录<br>
	 * 描述：分页查询，只包含查询指定页的数据放置Page.result中<br>
	 * @param filters
	 * @return 返回page定义对其Result赋值
	 */
	@Override
	public Page<T> findPagesByFilters(final Page<T> page, final ListPropertyFilter filters){
		try{
			if(isLogicDelete()){
				filters.addFilter("deleteStatus", false, PropertyFilter.MatchType.EQ);
			}
			//分页查询
			Page<T> pages = super.findPagesByFilters(entityClass, page, filters);
			//字典处理
			this.buildDict(pages.getResult());
			return pages;
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error("过滤组件分页查询操作失败！SQL：\n", ex);
			}
		}
		return null;
	}

	/**
	 * 功能: 获取实体类对应表的指定范围结果集<br>
	 * @param firstindex 表示要读取的数据起始索引号(默认0开始)
	 * @param maxresult 表示需要返回记录最大数目
	 * @param wherejpql 是JPQL查询条件语句(例如:o.name=:name and o.passwd=:password OR id>:id)
	 * @param orderby 排序属性的名称和排序方式(例如：Map里存放的记录为OrderBy("o.id","desc"),OrderBy("o.age","asc"))
	 * @param paramsArray 查询条件参数值数组
	 * @return QueryResult实体对象
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, final Object[] paramsArray, /*可传null*/
			Map<String, String> orderby/*可传null*/){
		return super.getScrollData(entityClass, firstindex, maxresult, wherejpql, paramsArray, orderby);
	}

	/**
	 * 功能: 获取实体类对应表的指定范围结果集<br>
	 * @param firstindex 表示要读取的数据起始索引号(默认0开始)
	 * @param maxresult 表示需要返回记录最大数目
	 * @param wherejpql 是JPQL查询条件语句(例如:o.name=:name and o.passwd=:password OR id>:id)
	 * @param orderby 排序属性的名称和排序方式(例如：Map里存放的记录为OrderBy("o.id","desc"),OrderBy("o.age","asc"))
	 * @param paramsMap 查询条件参数值 (Key:参数名字;Value:参数值)
	 * @return QueryResult实体对象
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, final Map<String, Object> paramsMap, /*可传null*/
			Map<String, String> orderby/*可传null*/){
		return super.getScrollData(entityClass, firstindex, maxresult, wherejpql, paramsMap, orderby);
	}

	/**
	 * 功能: 获取实体类对应表的指定范围结果集<br>
	 * @param firstindex 表示要读取的数据起始索引号(默认0开始)
	 * @param maxresult 表示需要返回记录最大数目
	 * @param wherejpql 是JPQL查询条件语句(例如:o.name=:name and o.passwd=:password OR id>:id)
	 * @param paramsArray 查询条件参数值数组
	 * @return QueryResult实体对象
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, final String wherejpql, final Object[] paramsArray){
		return super.getScrollData(entityClass, firstindex, maxresult, wherejpql, paramsArray);
	}

	/**
	 * 功能: 获取实体类对应表的指定范围结果集<br>
	 * @param firstindex 表示要读取的数据起始索引号(默认0开始)
	 * @param maxresult 表示需要返回记录最大数目
	 * @param wherejpql 是JPQL查询条件语句(例如:o.name=:title and o.passwd=:price OR id>:id)
	 * @param paramsMap 查询条件参数值 (Key:参数名字;Value:参数值)
	 * @return QueryResult实体对象
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, final Map<String, Object> paramsMap){
		return super.getScrollData(entityClass, firstindex, maxresult, wherejpql, paramsMap);
	}

	/**
	 * 功能: 获取实体类对应表的指定范围结果集<br>
	 * @param firstIndex
	 * @param maxResult
	 * @param orderby
	 * @return
	 */
	@Override
	public QueryResult<T> getScrollData(int firstIndex, int maxResult, Map<String, String> orderby){
		return super.getScrollData(entityClass, firstIndex, maxResult, orderby);
	}

	/**
	 * 功能: 获取实体类对应表的指定范围结果集<br>
	 * @param firstindex 表示要读取的数据起始索引号(默认0开始)
	 * @param maxresult 表示需要返回记录最大数目
	 * @return QueryResult实体对象
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult){
		return super.getScrollData(entityClass, firstindex, maxresult);
	}

	/**
	 * 功能: 获取该实体全部数据<br>
	 * 描述：慎重使用，不要超过某一大集合，容易发生内存泄露<br>
	 * @return
	 */
	@Override
	public QueryResult<T> getScrollData(){
		return super.getScrollData(entityClass);
	}

	/**
	 * 功能: 分页查询满足条件的结果集<br>
	 * @param currentPage 当前第几页
	 * @param pageSize 每页记录数
	 * @param jpql 查询语句
	 * @param orderby 排序属性的名称和排序方式(例如：Map里存放的记录为OrderBy("o.id","desc"),OrderBy("o.age","asc"))
	 * @param paramsMaps Map里存放的记录为{key,value}其中key为查询参数名字，value表示查询参数值
	 * @return Page实体对象
	 */
	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, final Map<String, Object> paramsMaps, /*可为空*/
			Map<String, String> orderby){
		return super.getPageData(getEntityClass(), currentPage, pageSize, jpql, paramsMaps, orderby);
	}

	/**
	 * 功能: 分页查询满足条件的结果集<br>
	 * @param currentPage 当前第几页
	 * @param pageSize 每页记录数
	 * @param jpql 查询语句
	 * @return Page实体对象
	 */
	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql){
		// The empty Object[] selects the array overload, and the null means no ordering.
		return this.getPageData(currentPage, pageSize, jpql, new Object[0], null/*可为空*/);
	}

	/**
	 * 功能: 分页查询满足条件的结果集<br>
	 * @param currentPage 当前第几页
	 * @param pageSize 每页记录数
	 * @param jpql 查询语句
	 * @param paramsMaps Map里存放的记录为{key,value}其中key为查询参数名字，value表示查询参数值
	 * @return Page实体对象
	 */
	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, final Map<String, Object> paramsMaps){
		return this.getPageData(currentPage, pageSize, jpql, paramsMaps, null/*可为空*/);
	}

	/**
	 * 功能: 分页查询满足条件的结果集<br>
	 * @param currentPage 当前第几页
	 * @param pageSize 每页记录数
	 * @param jpql 查询语句
	 * @param orderby 排序属性的名称和排序方式(例如：Map里存放的记录为OrderBy("o.id","desc"),OrderBy("o.age","asc"))
	 * @param paramArray 查询参数值数组
	 * @return Page实体对象
	 */
	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, final Object[] paramArray, /*可为空*/
			Map<String, String> orderby){
		return getPageData(getEntityClass(), currentPage, pageSize, jpql, paramArray, orderby);
	}

	@Override
	public Page<T> getPageData(int currentPage, int pageSize, String jpql, final Object[] paramArray){
		return this.getPageData(currentPage, pageSize, jpql, paramArray, null/*可为空*/);
	}

	/**
	 * 功能: 根据JPQL查询指定字段最大值<br>
	 * 描述：根据指定实体类和属性，返回该属性最大值<br>
	 *
	 * @param propertyName 属性字段名称
	 * @param wherejpql JPQL查询条件语句
	 * @param paramsArray 查询条件参数值数组
	 * @return
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public Number getMaxValue(final String propertyName, String wherejpql, Object[] paramsArray){
		return super.getMaxValue(entityClass, propertyName, wherejpql, paramsArray);
	}

	/**
	 * 功能: 根据JPQL查询指定字段最大值<br>
	 * 描述：根据指定实体类和属性，返回该属性最大值<br>
	 *
	 * @param propertyName 指定字段属性
	 * @return
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public Number getMaxValue(final String propertyName){
		return super.getMaxValue(entityClass, propertyName);
	}

	/**
	 * 功能: 更新指定实体的记录的某一字段增长值<br>
	 * 描述：根据实体主键查询出指定实体记录，并将该实体的某个属性增长指定值更新数据库<br>
	 *
	 * @param primaryKey
	 * @param propertyName
	 * @param step
	 * @return
	 */
	@Override
	public boolean increment(PK primaryKey, String propertyName, int step){
		try{
			return super.increment(entityClass, primaryKey, propertyName, step);
		}catch(Exception ex){
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("让指定记录的某属性值递增指定数量操作失败！数据：\n").append(primaryKey).toString(), ex);
			}
		}
		// Failure returns false rather than throwing, so callers must check the result.
		return false;
	}

	/**
	 * 功能: 更新指定实体的记录的某一字段增长值<br>
	 * 描述：根据实体主键查询出指定实体记录，并将该实体的某个属性增长指定值更新数据库<br>
	 * 使用：步长值默认1<br>
	 *
	 * @param primaryKey
	 * @param propertyName
	 * @return
	 */
	@Override
	public boolean increment(PK primaryKey, String propertyName){
		// The step defaults to 1.
		return this.increment(primaryKey, propertyName, 1);
	}

	/**
	 * 功能: 实体对象未加载的字典字段设置其名称<br>
	 * 描述：本方法具体处理逻辑如下：<br>
	 * 1、判断实体类是否有字典，没有直接返回<br>
	 * 2、实体类有字典注解，查找导入定义的字典服务对象，通过字典名称，查找字典值与名称对照列表<br>
	 * 3、循环遍历实体对象<br>
	 * 4、临时联合字段名称，对实体对象的该名赋值<br>
	 * <br>
	 * @param result 实体对象集合
	 */
	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	public void buildDict(List<T> result){
		// The first element's class decides which dictionary fields are handled for the whole
		// list, so all elements must share that class. A null or empty list, or a class without
		// dictionary markers, returns at once.
		if(result==null||result.size()<=0||!EntityHelper.hasDict(result.get(0).getClass()))
		{
			return;
		}

		// Keys are dictionary names. Each value is a comma-separated list of the field names that
		// use that dictionary.
		Map<String, String> dictnames=EntityHelper.getEntityDictName(result.get(0).getClass());
		//字典代码与名称对照
		Map<String,Map<String,String>> dicts=new HashMap<String,Map<String,String>>();
		if(dictnames!=null&&dictnames.size()>0){
			for(String dictname:dictnames.keySet()){
				Map<String,String> dictmap=new HashMap<String,String>();
				// The injected dictionary service wins when present. It is optional, so the local
				// lookup is the fallback. A dictionary that yields null is left out of dicts, and
				// its fields are skipped below.
				List<BaseDict> list_dicts=getDictService()==null?getDictByName(dictname):getDictService().getDictByName(dictname);
				if(list_dicts!=null){
					for(BaseDict dict:list_dicts){
						dictmap.put(dict.getDM(),dict.getMC());
					}
					dicts.put(dictname, dictmap);
				}
			}
		}

		//无字典
		if(dicts==null||dicts.size()<=0)
		{
			return;
		}
		//附加字典名称
		Map<String ,String> dictmap=null;
		String[] fieldNames=null;

		//设置字典名称
		for(Object po : result) {
			for(String dictname:dictnames.keySet()){
				dictmap=dicts.get(dictname);
				if(dictmap!=null){
					fieldNames = dictnames.get(dictname).split(",");
					// 跳过没有对应名称字段(字段名+mc)的字段，设置字典名称
					for(String fieldName : fieldNames){
						// The name goes into a field called the code field plus "mc", so code
						// field "xb" fills "xbmc". Fields without such a partner are skipped.
						if(Reflections.getAccessibleField(po.getClass(), fieldName+"mc")==null){
							continue;
						}
						Object dmvalue=Reflections.getFieldValue(po, fieldName);
						// Codes are matched by their String.valueOf form, so a numeric code 1
						// matches key "1" and a null code looks up "null". An unmatched code
						// leaves the name field as it was.
						String mcvalue=dictmap.get(String.valueOf(dmvalue));
						if(mcvalue!=null){
							Reflections.setFieldValue(po, fieldName+"mc", mcvalue);
						}
					}
				}
			}
		}
	}

	/**
	 * 功能: 根据字典表名，获取字典明细列表<br>
	 * 描述：根据字典名称，查找相关字典表的数据记录<br>
	 * 使用：修改该方法，按照自己的方式查数据字典<br>
	 *
	 * @param dictname 字典名称、也可以自定义查询语句，逗号隔开，字段依次为：字典代码、字典名称、上级字典代码
	 * @return
	 */
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	private List<BaseDict> getDictByName(String dictname){
		// The three routes are checked in order, case-insensitively. First, names prefixed GB_,
		// GA_ or ZDY_ use the matching configured base query, filtered by ZDLB equal to the full
		// name including its prefix. Next, names containing SELECT anywhere run as native SQL. Any
		// other name is looked up through getDictConfig, and null is returned when it is not
		// configured.
		StringBuffer eql=null;
		//以下情况走系统字典处理
		if(dictname.toUpperCase().startsWith("GB_")
				||dictname.toUpperCase().startsWith("GA_")
				||dictname.toUpperCase().startsWith("ZDY_")){

			if(dictname.toUpperCase().startsWith("GB_")){
				eql=new StringBuffer((String) AppInfo.getAppInfo().getDictSettings().get("GB"));
			}else if(dictname.toUpperCase().startsWith("GA_")){
				eql=new StringBuffer((String) AppInfo.getAppInfo().getDictSettings().get("GA"));
			}else if(dictname.toUpperCase().startsWith("ZDY_")){
				eql=new StringBuffer((String) AppInfo.getAppInfo().getDictSettings().get("ZDY"));
			}
			eql.append(" WHERE ZDLB='").append(dictname).append("'");
			List<Object[]> list=this.createCacheQuery(eql.toString()).getResultList();
			List<BaseDict> dictList=new ArrayList<BaseDict>();
			for(Object[] o : list) {
				BaseDict dict=new BaseDict();
				// Columns are read by position: code, name, parent code. A missing or null column
				// leaves that BaseDict field unset.
				if(o.length>0&&o[0]!=null)
					dict.setDM(String.valueOf(o[0]));
				if(o.length>1&&o[1]!=null)
					dict.setMC(String.valueOf(o[1]));
				if(o.length>2&&o[2]!=null)
					dict.setPARENT_DM(String.valueOf(o[2]));
				dictList.add(dict);
			}
			return dictList;
		}else if(dictname.toUpperCase().indexOf("SELECT")>-1){//自定义SQL
			eql=new StringBuffer(dictname);
			List<Object[]> list=this.getEntityManager().createNativeQuery(eql.toString()).getResultList();
			List<BaseDict> dictList=new ArrayList<BaseDict>();
			for(Object[] o : list) {
				BaseDict dict=new BaseDict();
				if(o.length>0&&o[0]!=null)
					dict.setDM(String.valueOf(o[0]));
				if(o.length>1&&o[1]!=null)
					dict.setMC(String.valueOf(o[1]));
				if(o.length>2&&o[2]!=null)
					dict.setPARENT_DM(String.valueOf(o[2]));
				dictList.add(dict);
			}
			return dictList;
		}else{
			String customSql=getDictConfig(dictname);
			if(customSql!=null){
				eql=new StringBuffer(customSql);
				List<Object[]> list=this.getEntityManager().createNativeQuery(eql.toString()).getResultList();
				List<BaseDict> dictList=new ArrayList<BaseDict>();
				for(Object[] o : list) {
					BaseDict dict=new BaseDict();
					if(o.length>0&&o[0]!=null)
						dict.setDM(String.valueOf(o[0]));
					if(o.length>1&&o[1]!=null)
						dict.setMC(String.valueOf(o[1]));
					if(o.length>2&&o[2]!=null)
						dict.setPARENT_DM(String.valueOf(o[2]));
					dictList.add(dict);
				}
				return dictList;
			}
			if(logger.isErrorEnabled()){
				logger.error(new StringBuilder("查询字典操作失败！dictname：\n").append(dictname).toString());
			}
		}
		return null;
	}

	/**
	 * 功能: 获取数据字典配置sql<br>
	 *
	 * @param dictName
	 * @return
	 */
	@Transactional(propagation=Propagation.NOT_SUPPORTED, readOnly=true)
	private String getDictConfig(String dictName) {
		StringBuffer sql = new StringBuffer((String)AppInfo.getAppInfo().getDictSettings().get("SQL"));
		sql.append(" WHERE dictName='").append(dictName).append("'");
		try {
			// getSingleResult throws when there is no row or more than one. Both cases, like any
			// other failure, return null, which callers read as "not configured".
			Object dictConfigs = this.createCacheQuery(sql.toString()).getSingleResult();
			if(dictConfigs==null){
				return null;
			}
			return dictConfigs.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据字典类型和字典代码获取字典值
	 *
	 * @param dictname
	 * @param zddm
	 * @return
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED, readOnly = true)
	private String getValueByDictKey(String dictname, String zddm) {
		// A null name fails here with IllegalArgumentException before any lookup.
		Assert.notNull(dictname, "数据字典不能为空！");

		String condition = "";
		//以下情况走系统字典处理
		if (dictname.toUpperCase().startsWith("GB_")
				|| dictname.toUpperCase().startsWith("GA_")
				|| dictname.toUpperCase().startsWith("ZDY_")) {
			// This first phase only builds the code condition. The second phase below builds the
			// query it is attached to.
			condition = new StringBuilder(" DM='").append(zddm).append("'").toString();
		} else if (dictname.toUpperCase().indexOf("SELECT") > -1) {//非系统字典，自定义的sql语句
			// The code column is the text between SELECT and the first comma, so "SELECT dm, mc
			// FROM t" filters on "dm". A custom statement without a comma makes substring throw
			// StringIndexOutOfBoundsException.
			String code = dictname.substring(dictname.toUpperCase().indexOf("SELECT") + 6, dictname.indexOf(",")).trim();
			condition = new StringBuilder(" ").append(code).append("='").append(zddm).append("'").toString();
		} else {
			String customSql = this.getDictConfig(dictname);
			if (customSql != null) {//根据自定义字典名称获取相应的sql语句
				// From here on, dictname holds the configured statement rather than the name, so
				// the query-building phase below treats it as custom SQL. If that statement has no
				// SELECT, condition stays empty and no code filter is added.
				dictname = customSql;
				if (dictname.toUpperCase().indexOf("SELECT") > -1) {
					String code = dictname.substring(dictname.toUpperCase().indexOf("SELECT") + 6, dictname.indexOf(",")).trim();
					condition = new StringBuilder(" ").append(code).append("='").append(zddm).append("'").toString();
				}
			} else {
				if (logger.isErrorEnabled()) {
					logger.error(new StringBuilder("查询字典操作失败！dictname：\n").append(dictname).toString());
				}
			}
		}

		StringBuffer eql = new StringBuffer();
		if (dictname.toUpperCase().startsWith("GB_")
				|| dictname.toUpperCase().startsWith("GA_")
				|| dictname.toUpperCase().startsWith("ZDY_")) {
			if (dictname.toUpperCase().startsWith("GB_")) {
				eql.append((String) AppInfo.getAppInfo().getDictSettings().get("GB"));
			} else if (dictname.toUpperCase().startsWith("GA_")) {
				eql.append((String) AppInfo.getAppInfo().getDictSettings().get("GA"));
			} else if (dictname.toUpperCase().startsWith("ZDY_")) {
				eql.append((String) AppInfo.getAppInfo().getDictSettings().get("ZDY"));
			}
			eql.append(" WHERE ZDLB='").append(dictname).append("'");

			if (StringUtils.isNotEmpty(condition)) {
				if (condition.trim().toUpperCase().startsWith("AND")) {
					eql.append(" ").append(condition);
				} else {
					eql.append(" AND ").append(condition);
				}
			}
			List<Object[]> list = super.query(eql.toString());
			if (list != null && list.size() > 0) {
				// The result is the second column (the name) of the first row. A null name comes
				// back as the string "null", and no rows gives null.
				return String.valueOf(list.get(0)[1]);
			}
			return null;
		} else {
			eql = new StringBuffer();
			// Only a statement that starts with SELECT is run as written. Anything else is
			// resolved again through the dictionary configuration, and an unknown name returns
			// null.
			if (dictname.toUpperCase().trim().startsWith("SELECT")) {
				eql.append(dictname);
			} else {
				String customSql = this.getDictConfig(dictname);
				if (StringUtils.isNotEmpty(customSql)) {
					eql.append(customSql);
				} else {
					if (logger.isErrorEnabled()) {
						logger.error(new StringBuilder("查询字典操作失败！dictname：\n").append(dictname).toString());
					}
					return null;
				}
			}
			if (StringUtils.isNotEmpty(condition)) {
				String wherestr;
				// A WHERE anywhere in the statement, including inside a subquery, makes the
				// condition join with AND.
				if (eql.toString().toUpperCase().indexOf("WHERE") > -1) {
					wherestr = new StringBuilder(" AND ").append(condition).toString();
				} else {
					wherestr = new StringBuilder(" WHERE ").append(condition).toString();
				}
				// The WHERE part goes in front of ORDER BY, not after it. Inserting at the index
				// before ORDER puts it at the space ahead of that keyword, so "SELECT dm,mc FROM t
				// ORDER BY px" becomes "SELECT dm,mc FROM t WHERE dm='01' ORDER BY px". ORDER at
				// index 0 is not treated as a clause.
				if (eql.toString().toUpperCase().indexOf("ORDER") > 0) {
					eql.insert(eql.toString().toUpperCase().indexOf("ORDER") - 1, wherestr);
				} else {
					eql.append(wherestr);
				}
			}
			List<Object[]> list = super.nativeQuery(eql.toString());
			if (list != null && list.size() > 0) {
				return String.valueOf(list.get(0)[1]);
			}
			return null;
		}
	}

}
