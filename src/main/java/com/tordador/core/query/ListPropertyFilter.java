/*
 * Collects filter conditions as a list, together with sort settings and named join and fetch
 * associations, for building a query. Each add method appends one condition or registers one
 * association and returns this, so calls can be chained. Joins and fetches share one alias map
 * kept in insertion order. Sort fields and directions are held as comma-separated strings and
 * paired by position in getOrderByList.
 */
package com.tordador.core.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.criteria.JoinType;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

/**
 * 按属性过滤条件列表.
 * 
 */
public class ListPropertyFilter extends ArrayList<PropertyFilter> {
    private static final long serialVersionUID = -2535271502005699825L;
    /**
     * Comma-separated sort fields. While this is null or blank, isOrderBySetted is false and no
     * ordering is produced.
     */
    protected String orderBy = null;
    /**
     * Comma-separated directions matched to orderBy by position. The default "asc" only fits a
     * single sort field.
     */
    protected String order = "asc";
    /**
     * Keyed by alias. LinkedHashMap keeps registration order, and because joins and fetches share
     * this one map, an alias can be used only once across both.
     */
    private Map<String, AssociationEntity> associationEntitys = new LinkedHashMap<String, AssociationEntity>();

    public static ListPropertyFilter getInstance() {
        return new ListPropertyFilter();
    }

    public ListPropertyFilter addJoin(Class<?> entityClass, String fieldName, String aliasName, JoinType joinType){
    	Assert.notNull(entityClass, "entityClass is not null!");
    	Assert.notNull(fieldName, "fieldName is not null!");
    	Assert.notNull(aliasName, "aliasName is not null!");
    	Assert.notNull(joinType, "joinType is not null!");
    	// Rejects a duplicate or empty alias. Assert.notNull above already throws
    	// IllegalArgumentException for null arguments.
    	if(associationEntitys.containsKey(aliasName) || "".equalsIgnoreCase(aliasName))
    		throw new IllegalArgumentException(aliasName + "别名已经被占用！");
    	associationEntitys.put(aliasName, new JoinEntity(entityClass, fieldName, aliasName, joinType));
    	return this;
    }

    public ListPropertyFilter addFetch(Class<?> entityClass, String fieldName, String aliasName, JoinType joinType){
    	Assert.notNull(entityClass, "entityClass is not null!");
    	Assert.notNull(fieldName, "fieldName is not null!");
    	Assert.notNull(aliasName, "aliasName is not null!");
    	Assert.notNull(joinType, "joinType is not null!");
    	if(associationEntitys.containsKey(aliasName) || "".equalsIgnoreCase(aliasName))
    		throw new IllegalArgumentException(aliasName + "别名已经被占用！");
    	associationEntitys.put(aliasName, new FetchEntity(entityClass, fieldName, aliasName, joinType));
    	return this;
    }
    
    /**
     * Returns the field itself, so callers see later additions and can change the registered
     * associations.
     */
    public Map<String, AssociationEntity> getAssociationEntitys() {
		return associationEntitys;
	}

    public AssociationEntity getAssociationEntityClassByAliasName(String aliasName) {
		return associationEntitys.get(aliasName);
	}
    
    /**
     * 增加属性条件
     * @param propertyName
     * @param matchType
     * @return
     */
    public ListPropertyFilter addFilter(String propertyName, PropertyFilter.MatchType matchType) {
        // Each addFilter overload wraps its arguments in exactly one PropertyFilter and appends
        // it. The array forms also add a single filter, not one per element.
        this.add(new PropertyFilter(propertyName, matchType));
        return this;
    }

    /**
     * 增加属性条件
     * @param propertyName
     * @param propertyValue
     * @param matchType
     * @return
     */
    public ListPropertyFilter addFilter(String propertyName, Object propertyValue, PropertyFilter.MatchType matchType) {
        this.add(new PropertyFilter(propertyName, propertyValue, matchType));
        return this;
    }

    /**
     * 增加属性条件
     * @param propertyNames
     * @param propertyValues
     * @param matchTypes
     * @return
     */
    public ListPropertyFilter addFilter(String[] propertyNames, Object[] propertyValues, PropertyFilter.MatchType[] matchTypes) {
        this.add(new PropertyFilter(propertyNames, propertyValues, matchTypes));
        return this;
    }

    public ListPropertyFilter addFilter(String filterName, Object value) {
        this.add(new PropertyFilter(filterName, value));
        return this;
    }

    /**
     * 增加属性之间的条件
     * @param leftPropertyName
     * @param rightPropertyName
     * @param matchType
     * @return
     */
    public ListPropertyFilter addFilterOfInternal(String leftPropertyName, String rightPropertyName, PropertyFilter.MatchType matchType) {
        // The trailing true tells PropertyFilter that the right side is a property name, which
        // separates this call from the value-based addFilter with the same argument types.
        this.add(new PropertyFilter(leftPropertyName, rightPropertyName, matchType, true));
        return this;
    }

    /**
     * 增加属性之间的条件
     * @param leftPropertyNames
     * @param rightPropertyNames
     * @param matchTypes
     * @return
     */
    public ListPropertyFilter addFilterOfInternal(String[] leftPropertyNames, String[] rightPropertyNames, PropertyFilter.MatchType[] matchTypes) {
        this.add(new PropertyFilter(leftPropertyNames, rightPropertyNames, matchTypes, true));
        return this;
    }


    /**
     * 进行排序的属性名称
     * @return
     */
    public String getOrderBy() {
        return orderBy;
    }

    public LinkedHashMap<String, String> getOrderByList() {
        LinkedHashMap<String, String> orderby = new LinkedHashMap<String, String>();
        // Returns an empty map when either orderBy or order is blank.
        if(this.isOrderBySetted()){
            // Example: orderBy "name,age" with order "asc,desc" gives {name=asc, age=desc}.
            // orderBy "name,age" with the default "asc" fails the count check below.
            String[] orderByArray = StringUtils.split(this.getOrderBy(), ',');
            String[] orderArray = StringUtils.split(this.getOrder(), ',');

            Assert.isTrue(orderByArray.length == orderArray.length, "分页多重排序参数中,排序字段与排序方向的个数不相等");
            for(int i = 0; i<orderByArray.length; i++){
                // A repeated field keeps its first position but takes the later direction, because
                // put replaces the value.
                orderby.put(orderByArray[i], orderArray[i]);
            }
            return  orderby;
        }
        return  orderby;
    }


    /**
     * 进行排序的属性名称
     * @param orderBy
     * @return
     */
    public ListPropertyFilter setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * 是否已设置排序属性与排序方向
     * @return
     */
    public boolean isOrderBySetted() {
        if ((StringUtils.isNotBlank(orderBy)) && (StringUtils.isNotBlank(order))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断排序方向,有asc 和 desc两个值,默认为asc
     * desc倒序
     * asc正序
     * @return
     */
    public String getOrder() {
        return order;
    }


    /**
     * 判断排序方向,有asc 和 desc两个值,默认为asc
     * desc倒序
     * asc正序
     * @param order
     * @return
     */
    public ListPropertyFilter setOrder(String order) {
        // Each comma-separated token is lowercased before checking, so "ASC,Desc" passes and is
        // stored as "asc,desc". The number of tokens is only compared with orderBy later, in
        // getOrderByList.
        String s[] = StringUtils.split(StringUtils.lowerCase(order), ',');
        for (String os : s) {
            if (!StringUtils.equals("desc", os)&& !StringUtils.equals("asc", os)) {
                throw new IllegalArgumentException("排序方向" + os + "不是合法值");
            }
        }
        // The value is stored only after every token passes, so invalid input throws and leaves
        // the previous order unchanged.
        this.order = StringUtils.lowerCase(order);
        return this;
    }
}
