/*
 * Static helpers that rewrite JPQL strings, build filter and sort clauses, and bind query
 * parameters. removeSelect uses findHeadTail to locate the from that closes the outermost select,
 * treating nested select/from pairs like brackets; removeOrders strips the sort clause.
 * buildFilter reads a ListPropertyFilter and writes into a QueryBuilder: first the association
 * joins, then each filter as a single comparison or as a bracketed or-group, converting values to
 * the target field's type. buildOrderby validates keys and directions before emitting a sort on
 * alias e. The setQueryParams overloads bind positional or named values to a javax.persistence
 * Query.
 */
package com.tordador.core.query;

import com.tordador.core.commons.EntityHelper;
import com.tordador.utils.Reflections;
import com.tordador.utils.converter.DataConverter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

public class Utils {
    /**
     * Matches one Java identifier or a dot-separated path of them, such as a.b.c. checkOrderby
     * rejects any key with spaces, brackets or other characters, so a sort key cannot carry extra
     * query text.
     */
    private static final Pattern ORDER_PROPERTY_PATTERN = Pattern
            .compile("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*");

    /**
     * 去除qlString的select子句，未考虑union的情况.
     * 
     * @param eql
     */
    public static String removeSelect(final String eql) {
        // Spring's Assert.hasText throws IllegalArgumentException for null, empty or
        // whitespace-only input.
        Assert.hasText(eql);
        // Only the search copy is lower-cased, and offsets stay the same, so the returned
        // substring keeps the caller's case. For "select (select max(b) from c) from a" the scan
        // pairs the outer select with the from at index 30, giving "from a". A string with no
        // select before its first from, such as "from A", yields -1 and fails the assertion.
        int beginPos = findHeadTail(eql.toLowerCase(), "select", "from", 1);
        Assert.isTrue(
                beginPos != -1,
                new StringBuilder(" hql : ").append(eql)
                        .append(" must has a keyword 'from' and Need to have the corresponding 'from'")
                        .toString());
        return eql.substring(beginPos);
    }

    /**
     * 去除qlString的orderBy子句.
     * 
     * @param eql
     */
    public static String removeOrders(final String eql) {
        Assert.hasText(eql);
        // The character class matches any character, so everything from the first "order by" (in
        // any case, with optional spaces between the words) to the end of the string is removed.
        // For example, "from A e where e.x=1 order by e.id desc" becomes "from A e where e.x=1 ".
        Pattern p = Pattern.compile("order\\s*by[\\w|\\W|\\s|\\S]*", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(eql);
        StringBuffer sb = new StringBuffer();
        // Because a match runs to the end of the input and must start with "order", this loop
        // replaces at most once.
        while (m.find())
            m.appendReplacement(sb, "");
        // appendTail copies the text after the last match, or the whole input when nothing
        // matched.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Null becomes "". When JOIN appears in any case, everything before the first "where" is
     * dropped: "left join e.b b where b.x=1" becomes "where b.x=1". Text with JOIN but no where
     * makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String removeJoin(String wherejpql) {
        if (wherejpql == null)
            return "";
        if (wherejpql.toUpperCase().indexOf("JOIN") > -1)
            return wherejpql.substring(wherejpql.toLowerCase().indexOf("where"));
        return wherejpql;
    }

    /**
     * Join clauses for all associations are appended before any condition, so the joins come ahead
     * of the condition text. A null filter list appends nothing.
     */
    public static void buildFilter(final Class<?> entityClass, final QueryBuilder builder,
            final ListPropertyFilter filters) {
        if (filters == null)
            return;

        // 先生成包含关联表的jpql
        if (filters.getAssociationEntitys().size() > 0) {
            for (String key : filters.getAssociationEntitys().keySet()) {
                AssociationEntity association = filters.getAssociationEntitys().get(key);
                // The join text comes from the association's toString, given the alias that the
                // builder returns for the association's field name.
                builder.append(association.toString(builder.getAliasName(association.getFieldName())));
            }
        }
        // 生成条件部份jsql
        if (filters.size() > 0) {
            for (PropertyFilter filter : filters) {
                // Internal filters skip type conversion and go through the *OfInternal builder
                // methods with their values as strings.
                if (!filter.isInternal()) { // 审核内部参数的生成
                    if (!filter.isMultiProperty()) { // 审核多列值的情况
                        Object realValue = filter.getPropertyValue(); // 实际的值

                        // A match type whose value ends with IN (this covers NOTIN), ISNULL or
                        // ISNOTNULL passes its value through unchanged. Any other type has its
                        // value converted to the Java type of the target field.
                        if (!filter.getMatchType().value().endsWith("IN")
                                && !filter.getMatchType().value().endsWith("NOTIN")
                                && !filter.getMatchType().value().endsWith("ISNULL")
                                && !filter.getMatchType().value().endsWith("ISNOTNULL")) {
                            String propertyName = filter.getPropertyName();
                            // With no dot in the name, substringBefore returns the whole name,
                            // which is then checked as a field of the entity.
                            String aliasName = StringUtils.substringBefore(propertyName, "."); // 别名
                            // A prefix before the first dot that is not a field of the entity but
                            // names a registered association is treated as a join alias. The rest
                            // of the path is then typed against the associated class: with alias b
                            // registered, b.name is converted to the type of name on the
                            // association's class.
                            if (!Reflections.isField(entityClass, aliasName) // 确认是否是关联表的查询，如果有关联表的话就不会是某字段
                                    && filters.getAssociationEntityClassByAliasName(aliasName) != null) {
                                propertyName = StringUtils.substringAfter(propertyName, ".");
                                AssociationEntity association = filters.getAssociationEntityClassByAliasName(aliasName);
                                if (association != null) {
                                    realValue = DataConverter.convertValue(filter.getPropertyValue(),
                                            EntityHelper.getTypeByFieldName(association.getEntityClass(), propertyName));

                                } else {
                                    realValue = DataConverter.convertValue(filter.getPropertyValue(),
                                            EntityHelper.getTypeByFieldName(entityClass, propertyName));
                                }
                            } else {
                                realValue = DataConverter.convertValue(filter.getPropertyValue(),
                                        EntityHelper.getTypeByFieldName(entityClass, propertyName));
                            }
                        }
                        // The filter's original name, alias included, is passed here, not the
                        // stripped local propertyName.
                        builder.appendComparison(filter.getPropertyName(), filter.getMatchType(), realValue);

                    } else { // 多列值情况
                        // Equal array lengths mean each property has its own value and match type.
                        // The group is written as ( c1 or c2 ... ), preceded by the connector that
                        // whereOrAnd returns.
                        if (filter.getPropertyNames().length == filter.getPropertyValues().length
                                && filter.getPropertyNames().length == filter.getMatchTypes().length
                                && filter.getPropertyValues().length == filter.getMatchTypes().length) {
                            builder.append(builder.whereOrAnd());
                            builder.append(" ( ");
                            for (int i = 0; i < filter.getPropertyNames().length; i++) {
                                String propertyName = filter.getPropertyNames()[i];
                                Object propertyValue = filter.getPropertyValues()[i];
                                PropertyFilter.MatchType matchType = filter.getMatchTypes()[i];
                                // The value stays as given unless the match type below calls for
                                // conversion.
                                Object realValue = propertyValue;
                                if (!matchType.value().endsWith("IN") && !matchType.value().endsWith("NOTIN")
                                        && !matchType.value().endsWith("ISNULL")
                                        && !matchType.value().endsWith("ISNOTNULL")) {
                                    String aliasName = StringUtils.substringBefore(propertyName, "."); // 别名
                                    if (!Reflections.isField(entityClass, aliasName) // 确认是否是关联表的查询，如果有关联表的话就不会是某字段
                                            && filters.getAssociationEntityClassByAliasName(aliasName) != null) {
                                        propertyName = StringUtils.substringAfter(propertyName, ".");

                                        AssociationEntity association = filters.getAssociationEntityClassByAliasName(aliasName);
                                        if (association != null) {
                                            realValue = DataConverter.convertValue(
                                                    propertyValue,
                                                    EntityHelper.getTypeByFieldName(association.getEntityClass(), propertyName));
                                            // The alias is re-attached because, unlike the
                                            // single-property branch, appendDisjunction receives
                                            // this local name rather than the filter's original
                                            // one.
                                            propertyName = new StringBuilder(aliasName).append('.').append(propertyName)
                                                    .toString();
                                        } else {
                                            realValue = DataConverter.convertValue(
                                                    propertyValue,
                                                    EntityHelper.getTypeByFieldName(entityClass,
                                                                                       propertyName));
                                        }
                                    } else {
                                        realValue = DataConverter.convertValue(propertyValue,
                                                EntityHelper.getTypeByFieldName(entityClass, propertyName));
                                    }
                                }

                                builder.appendDisjunction(propertyName, matchType, realValue);
                                // The separator goes only between items, so n properties produce
                                // n-1 "or"s.
                                if ((i + 1) < filter.getPropertyNames().length)
                                    builder.append(" or ");
                            }
                            builder.append(" ) ");
                        } else {
                            // When array lengths differ, the filter's single value and match type
                            // are applied to every property name. Names a and b give ( cond(a) or
                            // cond(b) ), both compared against the same value.
                            builder.append(builder.whereOrAnd());
                            builder.append(" ( ");
                            int i = 0;
                            for (String propertyName : filter.getPropertyNames()) {
                                // The value is re-read for each name because conversion depends on
                                // that property's own field type.
                                Object realValue = filter.getPropertyValue(); // 实际的值
                                if (!filter.getMatchType().value().endsWith("IN")
                                        && !filter.getMatchType().value().endsWith("NOTIN")
                                        && !filter.getMatchType().value().endsWith("ISNULL")
                                        && !filter.getMatchType().value().endsWith("ISNOTNULL")) {
                                    String aliasName = StringUtils.substringBefore(propertyName, "."); // 别名
                                    if (!Reflections.isField(entityClass, aliasName) // 确认是否是关联表的查询，如果有关联表的话就不会是某字段
                                            && filters.getAssociationEntityClassByAliasName(aliasName) != null) {
                                        propertyName = StringUtils.substringAfter(propertyName, ".");
                                        AssociationEntity association = filters.getAssociationEntityClassByAliasName(aliasName);
                                        if (association != null) {
                                            realValue = DataConverter.convertValue(filter.getPropertyValue(),
                                                    EntityHelper.getTypeByFieldName(association.getEntityClass(), propertyName));
                                            // As above, the converted name regains its alias
                                            // prefix before being written into the disjunction.
                                            propertyName = new StringBuilder(aliasName).append('.').append(propertyName)
                                                    .toString();
                                        } else {
                                            realValue = DataConverter.convertValue(filter.getPropertyValue(),
                                                    EntityHelper.getTypeByFieldName(entityClass, propertyName));
                                        }
                                    } else {
                                        realValue = DataConverter.convertValue(filter.getPropertyValue(),
                                                EntityHelper.getTypeByFieldName(entityClass, propertyName));
                                    }
                                }

                                builder.appendDisjunction(propertyName, filter.getMatchType(), realValue);
                                i++;
                                if (i < filter.getPropertyNames().length)
                                    builder.append(" or ");
                            }
                            builder.append(" ) ");
                        }
                    }
                } else {
                    if (!filter.isMultiProperty()) { // 审核多列值的情况
                        // Internal values are stringified with toString and not converted; a null
                        // value throws NullPointerException here.
                        builder.appendComparisonOfInternal(filter.getPropertyName(), filter.getMatchType(),
                                                           filter.getPropertyValue().toString());
                    } else { // 多列值情况，匹配不一致时不生成
                        // For internal filters, array lengths that differ append nothing at all,
                        // unlike the non-internal branch, which falls back to the single value.
                        if (filter.getPropertyNames().length == filter.getPropertyValues().length
                                && filter.getPropertyNames().length == filter.getMatchTypes().length
                                && filter.getPropertyValues().length == filter.getMatchTypes().length) {
                            builder.append(builder.whereOrAnd());
                            builder.append(" ( ");
                            for (int i = 0; i < filter.getPropertyNames().length; i++) {
                                builder.appendDisjunctionOfInternal(filter.getPropertyNames()[i],
                                                                       filter.getMatchTypes()[i],
                                                                       filter.getPropertyValues()[i].toString());
                                if ((i + 1) < filter.getPropertyNames().length)
                                    builder.append(" or ");
                            }
                            builder.append(" ) ");
                        }
                    }
                }
            }
        }
    }

    /**
     * Entries are emitted in the map's iteration order, so sort precedence follows that order. A
     * null or empty map gives "". For example, {name: desc, id: null} gives " order by  e.name
     * desc, e.id ".
     */
    public static String buildOrderby(final Map<String, String> orderby) {
        StringBuffer orderbyql = new StringBuffer("");
        if (orderby != null && orderby.size() > 0) {
            orderbyql.append(" order by ");
            for (String key : orderby.keySet()) {
                // trimToEmpty turns a null direction into "", which checkOrderby accepts; the sort
                // then has no keyword and is ascending by default.
                String direction = StringUtils.trimToEmpty(orderby.get(key));
                checkOrderby(key, direction);
                orderbyql.append(" e.").append(key).append(" ").append(direction).append(",");
            }
            // Removes the comma left after the last entry.
            orderbyql.deleteCharAt(orderbyql.length() - 1);
        }
        return orderbyql.toString();
    }

    /**
     * Spring's Assert.isTrue throws IllegalArgumentException with the built message. Directions
     * are compared ignoring case, so "DESC" is accepted.
     */
    private static void checkOrderby(final String key, final String direction) {
        Assert.isTrue(key != null && ORDER_PROPERTY_PATTERN.matcher(key).matches(),
                new StringBuilder(" order by property : ").append(key).append(" is not a valid property name")
                        .toString());
        Assert.isTrue(direction.length() == 0 || "asc".equalsIgnoreCase(direction)
                || "desc".equalsIgnoreCase(direction),
                new StringBuilder(" order by direction : ").append(direction).append(" must be asc or desc")
                        .toString());
    }

    /**
     * 设置参数
     * 
     * @param query
     * @param queryParams
     */
    public static void setQueryParams(final Query query, final Object[] queryParams) {
        // JPA positional parameters are 1-based, so array element 0 binds ?1. A null query or an
        // empty array binds nothing.
        if (query != null && queryParams != null && queryParams.length > 0) {
            for (int i = 0; i < queryParams.length; i++) {
                query.setParameter(i + 1, queryParams[i]);
            }
        }
    }

    /**
     * 设置参数（带名称的参数）
     * 
     * @param query
     * @param queryParamMaps
     */
    public static void setQueryParams(final Query query, final Map<String, Object> queryParamMaps) {
        // Each map key must name a parameter in the query; JPA's setParameter throws
        // IllegalArgumentException for an unknown name. Binding order does not matter.
        if (queryParamMaps != null && queryParamMaps.size() > 0) {
            Set<String> paramKeys = queryParamMaps.keySet();
            Iterator<String> it = paramKeys.iterator();
            String key = null;
            while (it.hasNext()) {
                key = it.next();
                query.setParameter(key, queryParamMaps.get(key));
            }
        }
    }

    /**
     * 查找字符串中相匹配的头或尾
     * 
     * @param str
     * @param startStr
     * @param endStr
     * @param headOrTail
     */
    public static int findHeadTail(String str, String startStr, final String endStr, final int headOrTail) {
        // A headOrTail of 0 returns the plain first index of startStr; any other value runs the
        // matching scan below.
        if (headOrTail == 0)
            return str.indexOf(startStr);
        int startStrLen = startStr.length();
        int endStrLen = endStr.length();
        int fromIndex = 0;
        int lastFromIndex = 0;
        int startIndex = 0;
        int endIndex = 0;
        // Each startStr found before the next endStr is pushed, and each endStr pops one. A
        // missing endStr, or one met with the stack empty, gives -1.
        Stack<String> stackStr = new Stack<String>();
        Stack<Integer> stackint = new Stack<Integer>();
        int outsideEndIndex = 0;
        do {
            // Remembering the previous position lets the loop stop when a pass makes no progress.
            lastFromIndex = fromIndex;
            /**
             * 获取本次查询的开始位置
             */
            startIndex = str.indexOf(startStr, fromIndex);
            /**
             * 获取结束字符串的位置
             */
            endIndex = str.indexOf(endStr, fromIndex);
            // startStr is taken only when it occurs before the next endStr. When startStr is
            // absent (-1), the endStr branch runs instead; when endStr is absent, that branch
            // returns -1, so an unclosed start gives -1.
            if (startIndex < endIndex && startIndex >= 0) {
                /**
                 * 有"("
                 */
                fromIndex = startIndex + startStrLen;
                /**
                 * 先把(字符压进堆栈
                 */
                stackStr.push(startStr);
                /**
                 * 记录下(的位置
                 */
                stackint.push(startIndex);
            } else {
                /**
                 * 结束字符串在前
                 */
                if (endIndex < 0 || stackStr.isEmpty())
                    return -1;
                // Scanning resumes after the consumed endStr so the same occurrence is not matched
                // again.
                fromIndex = endIndex + endStrLen;
                /**
                 * 当是)时，list去出一个(
                 */
                stackStr.pop();
                // Holds the last consumed endStr; when the stack empties, this is the partner of
                // the first startStr.
                outsideEndIndex = endIndex;
            }
        } while (stackStr.size() != 0 && fromIndex > lastFromIndex);
        return outsideEndIndex;
    }
}
