/*
 * Builds a JPQL/HQL query string piece by piece, together with the positional parameters it needs,
 * and then turns both into a bound javax.persistence Query. Each condition method writes its text
 * into a shared buffer and numbers its placeholders from a running counter as ?1, ?2 and so on. It
 * also adds the matching values to a parameter list in that same order. One shared flag makes the
 * first condition start with where and every later one with and; the disjunction methods skip that
 * connector so callers can join pieces themselves through append. Property names get an alias
 * prefix chosen by getAliasName.
 */
package com.tordador.core.query;

import com.tordador.utils.Reflections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.util.StringUtils;

/**
 * Utility to assist in creating HQL queries programatically
 * 
 */
public final class QueryBuilder {
	/**
	 * Within this class it is used only by toString, to put the query text and the parameter dump
	 * on separate lines.
	 */
	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	/**
	 * The query text built so far; every append method writes here and getQueryString reads it.
	 */
	private StringBuffer _queryStringBuf = new StringBuffer();

	/**
	 * Bound values in placeholder order: the n-th entry belongs to the n-th placeholder written,
	 * which Query binds at position n.
	 */
	private List<Object> _parameters = new ArrayList<Object>();

	/**
	 * Number of the last placeholder written; each placeholder pre-increments it, so when it
	 * starts at 0 the first placeholder is ?1.
	 */
	private int _parameterNumber = 0;

	/**
	 * Set by the first whereOrAnd call. Text given to a constructor or to append is not inspected,
	 * so the flag stays false until a condition method writes its connector.
	 */
	private boolean _startedWhereClause = false;

	// 前缀别名
	private String aliasName = " ";

	/**
	 * When set, getAliasName prefixes only names whose first segment passes Reflections.isField
	 * for this class; only the three-argument constructor sets it.
	 */
	private Class<?> entityClass = null;

	/**
	 * With no entity class, every property gets the alias prefix. With one, the prefix is used
	 * only when the part before the first "." names a field of that class. For example,
	 * "dept.name" is checked as "dept". A wrapped name such as "lower(u.name)" carries its alias
	 * inside the brackets, so it gets the bare space.
	 */
	public String getAliasName(String propertyName) {
		// Example: with no entity class and alias "u", the name "name" gets " u.", so the text
		// reads " u.name".
		if (entityClass == null) {
			return propertyName != null && propertyName.indexOf('(') > -1 ? " " : aliasName;
		}

		// A null or empty name falls to the else branch and gets " ", so no alias is added.
		if (StringUtils.hasLength(propertyName)) {
			if (Reflections.isField(entityClass, org.apache.commons.lang.StringUtils.substringBefore(propertyName,
					"."))) {
				return aliasName;
			}
		} else {
			return " ";
		}
		return " ";
	}

	/**
	 * The alias stays the bare space, so property names are written without a prefix.
	 */
	public QueryBuilder() {
	}

	/**
	 * Initialize a query builder at a specified parameter number
	 * 
	 * @param start_parameterNumber
	 *            the start parameter number for generating HQL parameter
	 *            numbers, the first generated one is ?{start_parameterNumber + 1}
	 */
	public QueryBuilder(int start_parameterNumber) {
		// Example: k=3 makes the first placeholder ?4, but the parameter list still starts empty,
		// so its first entry is the value for ?4.
		_parameterNumber = start_parameterNumber;
	}

	/**
	 * The given text, for example a select ... from clause, starts the buffer; conditions follow
	 * it, each starting with a space.
	 */
	public QueryBuilder(String queryString) {
		_queryStringBuf.append(queryString);
	}

	public QueryBuilder(String queryString, String aliasName) {
		this(queryString);
		// Alias "u" turns the prefix into " u.", so property "name" is written as " u.name".
		this.aliasName = this.aliasName + aliasName + ".";
	}

	public QueryBuilder(Class<?> cl, String queryString, String aliasName) {
		this(queryString);
		this.entityClass = cl;
		this.aliasName = this.aliasName + aliasName + ".";
	}

	/**
	 * Raw text goes in as is: no connector, no placeholder and no parameter, and the where/and
	 * flag is unchanged. Joins such as or, and brackets around disjunction calls, have to be
	 * written through this method.
	 */
	public void append(String queryStr) {
		_queryStringBuf.append(queryStr);
	}

	/**
	 * 追加查询的字符中Like。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param appendString
	 *            需要查询的字符串。
	 */
	public void appendLike(String propertyName, String appendString) {
		// Null, empty or whitespace-only search text adds nothing. Example: ("name", "ab") with
		// alias " u." as the first condition writes " where u.name like ?1" and binds "%ab%".
		if (org.apache.commons.lang.StringUtils.isNotBlank(appendString)) {
			this._queryStringBuf.append(whereOrAnd());
			this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
					" like ?" + ++this._parameterNumber);
			this._parameters.add("%" + appendString + "%");
		}
	}

	/**
	 * 追加查询的字符中Like。大小写不敏感的。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param appendString
	 *            需要查询的字符串。
	 */
	public void appendLikeIgnoreCase(String propertyName, String appendString) {
		// The column is wrapped as lower(u.name), with the trimmed prefix inside the brackets, and
		// the value is lowered, so both sides compare in lower case; "Ab" binds "%ab%".
		if (org.apache.commons.lang.StringUtils.isNotBlank(appendString)) {
			appendLike("lower(" + getAliasName(propertyName).trim() + propertyName + ")",
					appendString == null ? null : appendString.toLowerCase());
		}
	}

	/**
	 * 追加查询内容的相等比较。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param propertyValue
	 *            需要查询的字段值。
	 */
	private void appendEquals(String propertyName, Object propertyValue) {
		// Always writes a connector and one placeholder, even for a null value, which then binds
		// null for "= ?n".
		this._queryStringBuf.append(whereOrAnd());
		this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
				" = ?" + ++this._parameterNumber);
		this._parameters.add(downcast(propertyValue));
	}

	/**
	 * 追加查询内容的相等比较。大小写不敏感的。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param appendString
	 *            需要查询的字符串。
	 * @param ignoreIfValueEmpty
	 *            为true，并且appendString参数有值得情况，才追加查询内容。
	 */
	public void appendEqualsIgnoreCase(String propertyName, String appendString,
			boolean ignoreIfValueEmpty) {
		// With ignoreIfValueEmpty false the condition is always written, and a null value binds
		// null; with it true, blank text is skipped.
		if (!ignoreIfValueEmpty || org.apache.commons.lang.StringUtils.isNotBlank(appendString)) {
			appendEquals("lower(" + getAliasName(propertyName).trim() + propertyName + ")",
					appendString == null ? null : appendString.toLowerCase());
		}
	}

	/**
	 * 追加查询内容的相等比较。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param propertyValue
	 *            需要查询的字段值。
	 * @param ignoreIfValueEmpty
	 *            为true,并且为null（字符型，集合型需要有值）的条件不在追加到查询字符串中。
	 */
	public void appendEquals(String propertyName, Object propertyValue, boolean ignoreIfValueEmpty) {
		// A null value writes "= ?n" bound to null unless empty values are ignored.
		if (propertyValue == null) {
			if (!ignoreIfValueEmpty) {
				appendEquals(propertyName, propertyValue);
			}
		} else if (propertyValue instanceof List) {
			// A non-empty list becomes an or-group via appendIn; an empty list adds nothing,
			// whatever the flag.
			if (((List) propertyValue).size() > 0)
				appendIn(propertyName, (List) propertyValue);
		} else if (propertyValue instanceof String) {
			// Only the exact empty string is skipped here; whitespace-only text still produces a
			// condition.
			if (!ignoreIfValueEmpty || !((String) propertyValue).equals(""))
				appendEquals(propertyName, propertyValue);
		} else {
			appendEquals(propertyName, propertyValue);
		}
	}

	/**
	 * 追加in(....)语句
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param propertyValues
	 *            需要查询的字段值集合。
	 */
	public void appendIn(String propertyName, java.util.List<Object> propertyValues) {
		// Example: ("id", [5, 7]) with no alias and no earlier condition writes " where ( id = ?1
		// or id = ?2)" and binds 5, then 7. An empty list writes nothing, not even the connector.
		if (propertyValues.size() > 0) {
			this._queryStringBuf.append(whereOrAnd());

			this._queryStringBuf.append(" (");
			for (int i = 0, size = propertyValues.size(); i < size; i++) {
				if (i != 0) {
					this._queryStringBuf.append(" or");
				}
				Object propertyValue = propertyValues.get(i);
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" = ?" + ++this._parameterNumber);
				this._parameters.add(downcast(propertyValue));
			}
			if (propertyValues.size() > 0) {
				this._queryStringBuf.append(")");
			}
		}
	}

	/**
	 * 追加查询内容的比较，不追加where/and连接词（用于组合or条件）。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param propertyValue
	 *            需要查询的字段值。
	 * @param compareType
	 *            查询的类型,现支持(EQ,LIKE,LIKEL,LIKER,LT,GT,LE,GE,NE,ISNULL,ISNOTNULL,IN,NOTIN)。
	 */
	public void appendDisjunction(String propertyName, PropertyFilter.MatchType compareType,
			Object propertyValue) {
		// Cleared by the null tests and the IN forms, which bind their own values or none;
		// otherwise the single value is bound after the switch.
		boolean isAddPar = true;
		// Writes no where/and, so the caller adds the connector or brackets itself. With a null
		// value only ISNULL and ISNOTNULL produce text; all other types add nothing.
		if (propertyValue != null) {
			switch (compareType) {
			case EQ: // 等于
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" = ?" + ++this._parameterNumber);
				break;
			case LIKE: // like
				if (propertyValue instanceof String) {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" like ?" + ++this._parameterNumber);
					// The wildcards go into the bound value, not into the query text: "ab" binds
					// "%ab%".
					propertyValue = ("%" + propertyValue + "%");
				}
				break;
			case LIKEL: // 前like
				if (propertyValue instanceof String) {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" like ?" + ++this._parameterNumber);
					// "ab" binds "%ab", which matches values ending with it.
					propertyValue = ("%" + propertyValue);
				}
				break;
			case LIKER: // 后like
				if (propertyValue instanceof String) {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" like ?" + ++this._parameterNumber);
					// "ab" binds "ab%", which matches values starting with it.
					propertyValue = (propertyValue + "%");
				}
				break;
			case LT: // 小于
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" < ?" + ++this._parameterNumber);
				break;
			case GT: // 大于
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" > ?" + ++this._parameterNumber);
				break;
			case LE: // 小于等于
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" <= ?" + ++this._parameterNumber);
				break;
			case GE: // 大于等于
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" >= ?" + ++this._parameterNumber);
				break;
			case NE: // 不等于 ne
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" <> ?" + ++this._parameterNumber);
				break;
			case ISNULL: // 是空
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" IS NULL");
				// No placeholder is written, so nothing may be bound; the value passed in is
				// ignored.
				isAddPar = false;
				break;
			case ISNOTNULL: // 非空
				this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
						" IS NOT NULL");
				isAddPar = false;
				break;
			case IN:
				// The value must be a List. Each element gets its own placeholder and is bound
				// inside the loop; for example, [5, 7] after ?2 builds "?3,?4" and writes " x
				// in(?3,?4) ".
				List<Object> list = (List<Object>) propertyValue;
				if (list != null && list.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list.size(); i++) {
						sb.append('?').append(++this._parameterNumber).append(',');
						this._parameters.add(downcast(list.get(i)));
					}
					// Removes the trailing comma left by the loop.
					sb.deleteCharAt(sb.length() - 1);
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
							" in(" + sb.toString() + ") ");
				}
				// The elements were already bound, so the list itself must not be.
				isAddPar = false;
				break;
			case NOTIN:
				// Works like IN but writes "not in".
				List<Object> list2 = (List<Object>) propertyValue;
				if (list2 != null && list2.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list2.size(); i++) {
						sb.append('?').append(++this._parameterNumber).append(',');
						this._parameters.add(downcast(list2.get(i)));
					}
					sb.deleteCharAt(sb.length() - 1);
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
							" not in(" + sb.toString() + ") ");
				}
				isAddPar = false;
				break;
			default:
				throw new IllegalStateException("找不到比较类型 = " + compareType);
			}
			// A LIKE value that is not a String wrote no placeholder, so it binds nothing either.
			if (isAddPar && (propertyValue instanceof String || !compareType.name().startsWith("LIKE"))) {
				this._parameters.add(downcast(propertyValue));
			}
		} else
		if (propertyName != null && compareType == PropertyFilter.MatchType.ISNULL) {
			this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
					" IS NULL");
		}
		else if (propertyName != null && compareType == PropertyFilter.MatchType.ISNOTNULL) {
			this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName).append(
					" IS NOT NULL");
		}
	}

	/**
	 * 追加查询内容的比较。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param compareType
	 *            查询的比较的类型 EQ:=, LT:<, LE:<=, GT:>, GE:>=, NE:<>, ISNULL:是空 ISNOTNULL：非空
	 * @param propertyValue
	 *            需要查询的字段值。
	 */
	public void appendComparison(String propertyName, PropertyFilter.MatchType compareType,
			Object propertyValue) {
		boolean isAddPar = true;
		// An empty IN / NOT IN list, or a LIKE value that is not a String, adds nothing, not even
		// the connector.
		if ((compareType == PropertyFilter.MatchType.IN || compareType == PropertyFilter.MatchType.NOTIN)
				&& propertyValue != null && ((List<?>) propertyValue).isEmpty()
				|| propertyValue != null && !(propertyValue instanceof String) && compareType.name().startsWith("LIKE")) {
			return;
		}
		// A null value with any type other than ISNULL or ISNOTNULL adds nothing.
		if (propertyValue != null) {
			String prefix = getAliasName(propertyName);
			// The connector is written once for every case below, so each case must write exactly
			// one condition.
			this._queryStringBuf.append(whereOrAnd());
			switch (compareType) {
			case EQ: // 等于
				// Example: ("age", EQ, 30) with alias " u." as the first condition writes " where
				// u.age = ?1" and binds 30.
				this._queryStringBuf.append(prefix).append(propertyName).append(" = ?" + ++this._parameterNumber);
				break;
			case LIKE: // like
				if (propertyValue instanceof String) {
					this._queryStringBuf.append(prefix).append(propertyName).append(
							" like ?" + ++this._parameterNumber);
					// Non-String values never reach here because of the early return, so each LIKE
					// case writes a placeholder and binds the wrapped text, e.g. "ab" becomes
					// "%ab%".
					propertyValue = ("%" + propertyValue + "%");
				}
				break;
			case LIKEL: // 前like
				if (propertyValue instanceof String) {
					this._queryStringBuf.append(prefix).append(propertyName).append(
							" like ?" + ++this._parameterNumber);
					propertyValue = ("%" + propertyValue);
				}
				break;
			case LIKER: // 后like
				if (propertyValue instanceof String) {
					this._queryStringBuf.append(prefix).append(propertyName).append(" like ?" + ++this._parameterNumber);
					propertyValue = (propertyValue + "%");
				}
				break;
			case LT: // 小于
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" < ?" + ++this._parameterNumber);
				break;
			case GT: // 大于
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" > ?" + ++this._parameterNumber);
				break;
			case LE: // 小于等于
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" <= ?" + ++this._parameterNumber);
				break;
			case GE: // 大于等于
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" >= ?" + ++this._parameterNumber);
				break;
			case NE: // 不等于 ne
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" <> ?" + ++this._parameterNumber);
				break;
			case ISNULL: // 是空
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" IS NULL");
				// The value is ignored: no placeholder is written and nothing is bound.
				isAddPar = false;
				break;
			case ISNOTNULL: // 非空
				this._queryStringBuf.append(prefix).append(propertyName).append(
						" IS NOT NULL");
				isAddPar = false;
				break;
			case IN:
				// Example: [5, 7] as the first condition writes " where x in(?1,?2) " and binds 5,
				// then 7; an empty list was already rejected above.
				List<Object> list = (List<Object>) propertyValue;
				if (list != null && list.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list.size(); i++) {
						sb.append('?').append(++this._parameterNumber).append(',');
						this._parameters.add(downcast(list.get(i)));
					}
					sb.deleteCharAt(sb.length() - 1);
					this._queryStringBuf.append(prefix).append(propertyName).append(" in("
							+ sb.toString() + ") ");
				}
				isAddPar = false;
				break;
			case NOTIN:
				List<Object> list2 = (List<Object>) propertyValue;
				if (list2 != null && list2.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list2.size(); i++) {
						sb.append('?').append(++this._parameterNumber).append(',');
						this._parameters.add(downcast(list2.get(i)));
					}
					sb.deleteCharAt(sb.length() - 1);
					this._queryStringBuf.append(prefix).append(propertyName).append(" not in("
							+ sb.toString() + ") ");
				}
				isAddPar = false;
				break;
			default:
				throw new IllegalStateException("找不到比较类型 = " + compareType);
			}
			// For comparison types this binds the original value; for LIKE types it binds the
			// wrapped text.
			if (isAddPar) {
				this._parameters.add(downcast(propertyValue));
			}
		} else
		if (propertyName != null && compareType == PropertyFilter.MatchType.ISNULL) {
			this._queryStringBuf.append(whereOrAnd());
			this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
					.append(" IS NULL");
		}
		else if (propertyName != null && compareType == PropertyFilter.MatchType.ISNOTNULL) {
			this._queryStringBuf.append(whereOrAnd());
			this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
					.append(" IS NOT NULL");
		}
	}

	/**
	 * 追加查询内容的比较,内部比较。
	 * 
	 * @param leftpropertyName
	 *            左比较的字段名。
	 * @param compareType
	 *            查询的比较的类型 EQ:=, LT:<, LE:<=, GT:>, GE:>=, NE:<>，不支持ISNULL和ISNOTNULL
	 * @param rightpropertyName
	 *            右比较的字段名。
	 */
	public void appendComparisonOfInternal(String leftpropertyName,
			PropertyFilter.MatchType compareType, String rightpropertyName) {
		// Compares two properties of the query with each other, so no placeholder or parameter is
		// written; a null name on either side adds nothing.
		if (leftpropertyName != null && rightpropertyName != null) {
			String prefix = getAliasName(leftpropertyName);
			String rprefix = getAliasName(rightpropertyName);
			this._queryStringBuf.append(whereOrAnd());
			switch (compareType) {
			// Example: ("start", LT, "end") with alias " u." writes " where u.start < u.end".
			case EQ: // 等于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" = ").append(
						rprefix).append(rightpropertyName);
				break;
			case LIKE: // like
				// The % signs are written straight into the query text around the right-hand
				// property, e.g. " u.a like %u.b%".
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" like %")
						.append(rprefix.trim()).append(rightpropertyName + "%");
				break;
			case LIKEL: // 前like
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" like %")
						.append(rprefix.trim()).append(rightpropertyName);
				break;
			case LIKER: // 后like
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" like ").append(
						rprefix).append(rightpropertyName + "%");
				break;
			case LT: // 小于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" < ").append(
						rprefix).append(rightpropertyName);
				break;
			case GT: // 大于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" > ").append(
						rprefix).append(rightpropertyName);
				break;
			case LE: // 小于等于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" <= ").append(
						rprefix).append(rightpropertyName);
				break;
			case GE: // 大于等于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" >= ").append(
						rprefix).append(rightpropertyName);
				break;
			case NE: // 不等于 ne
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" <> ").append(
						rprefix).append(rightpropertyName);
				break;
			case ISNULL: // 是空
			case ISNOTNULL: // 非空
				// These tests need no second property, so they are refused with
				// IllegalStateException.
				throw new IllegalStateException("不可以使用  " + compareType + " 比较符！");
			case IN:
				// The right-hand name is written inside the brackets as given, e.g. " u.a in( u.b)
				// ".
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" in(")
						.append(rprefix).append(rightpropertyName + ") ");
				break;
			case NOTIN:
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" not in(")
						.append(rprefix).append(rightpropertyName + ") ");
				break;
			default:
				throw new IllegalStateException("找不到比较类型 = " + compareType);
			}
		}
	}

	/**
	 * 追加查询内容的比较,内部比较，不追加where/and连接词（用于组合or条件）。
	 * 
	 * @param leftpropertyName
	 *            左比较的字段名。
	 * @param compareType
	 *            查询的比较的类型 EQ:=, LT:<, LE:<=, GT:>, GE:>=, NE:<>，不支持ISNULL和ISNOTNULL
	 * @param rightpropertyName
	 *            右比较的字段名。
	 */
	public void appendDisjunctionOfInternal(String leftpropertyName,
			PropertyFilter.MatchType compareType, String rightpropertyName) {
		// Writes the same text as appendComparisonOfInternal but without where/and, so the caller
		// supplies the join.
		if (leftpropertyName != null && rightpropertyName != null) {
			String prefix = getAliasName(leftpropertyName);
			String rprefix = getAliasName(rightpropertyName);
			switch (compareType) {
			case EQ: // 等于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" = ").append(
						rprefix).append(rightpropertyName);
				break;
			case LIKE: // like
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" like %")
						.append(rprefix.trim()).append(rightpropertyName + "%");
				break;
			case LIKEL: // 前like
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" like %")
						.append(rprefix.trim()).append(rightpropertyName);
				break;
			case LIKER: // 后like
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" like ").append(
						rprefix).append(rightpropertyName + "%");
				break;
			case LT: // 小于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" < ").append(
						rprefix).append(rightpropertyName);
				break;
			case GT: // 大于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" > ").append(
						rprefix).append(rightpropertyName);
				break;
			case LE: // 小于等于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" <= ").append(
						rprefix).append(rightpropertyName);
				break;
			case GE: // 大于等于
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" >= ").append(
						rprefix).append(rightpropertyName);
				break;
			case NE: // 不等于 ne
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" <> ").append(
						rprefix).append(rightpropertyName);
				break;
			case ISNULL: // 是空
			case ISNOTNULL: // 非空
				throw new IllegalStateException("不可以使用  " + compareType + " 比较符！");
			case IN:
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" in(")
						.append(rprefix).append(rightpropertyName + ") ");
				break;
			case NOTIN:
				this._queryStringBuf.append(prefix).append(leftpropertyName).append(" not in(")
						.append(rprefix).append(rightpropertyName + ") ");
				break;
			default:
				throw new IllegalStateException("找不到比较类型 = " + compareType);
			}
		}
	}

	/**
	 * 追加between语句。
	 * 
	 * @param propertyName
	 *            需要查询的字段名。
	 * @param fromPropertyValue
	 *            需要查询的字段起始值。
	 * @param toPropertyValue
	 *            需要查询的字段结束值。
	 * @param eq
	 *            为true表示包含边界值,为false表示不包含边界值。
	 */
	public void appendBetween(String propertyName, Object fromPropertyValue,
			Object toPropertyValue, boolean eq) {

		// Either bound may be null. Each bound that is given becomes its own condition with its
		// own connector and placeholder; for example, ("price", 10, 20, true) as the first
		// condition writes " where price >= ?1 and price <= ?2" and binds 10, then 20.
		if (fromPropertyValue != null || toPropertyValue != null) {
			if (fromPropertyValue != null) {
				this._queryStringBuf.append(whereOrAnd());
				if (eq) {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" >= ?" + ++this._parameterNumber);
				} else {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" > ?" + ++this._parameterNumber);
				}
				this._parameters.add(downcast(fromPropertyValue));
			}
			if (toPropertyValue != null) {
				this._queryStringBuf.append(whereOrAnd());
				if (eq) {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" <= ?" + ++this._parameterNumber);
				} else {
					this._queryStringBuf.append(getAliasName(propertyName)).append(propertyName)
							.append(" < ?" + ++this._parameterNumber);
				}
				this._parameters.add(downcast(toPropertyValue));
			}
		}
	}

	/**
	 * Retrieve the query string generated by this utility class
	 * 
	 * @return the query string generated by this utility class
	 */
	public String getQueryString() {
		// Returns a copy of the text so far; later appends do not change the returned string.
		return (_queryStringBuf.toString());
	}

	/**
	 * Retrieve the parameters to set to the compiled query generated by this
	 * utility class
	 * 
	 * @return the parameters
	 */
	public Object[] getParameters() {
		// Entries are in placeholder order, so the entry at index i belongs to placeholder ?(i+1)
		// when numbering started at zero.
		return (_parameters.toArray());
	}

	/**
	 * Debug string generation of this query generator
	 */
	public String toString() {
		// Shows the query text and each parameter: strings in quotes, null as null, and other
		// values with their class name.
		StringBuffer buf = new StringBuffer();
		buf.append("Query string = \"").append(_queryStringBuf.toString())
				.append("\"").append(LINE_SEPARATOR);
		buf.append("Parameters = { ");
		for (Iterator<Object> iParam = _parameters.iterator(); iParam.hasNext();) {
			Object parameter = iParam.next();
			buf.append("[");
			if (parameter == null) {
				buf.append("null");
			} else if (parameter instanceof String) {
				buf.append("\"").append(parameter.toString()).append("\"");
			} else {
				buf.append(parameter.getClass().getName()).append(": ").append(
						parameter.toString());
			}
			buf.append("] ");
		}
		buf.append(" }");
		return buf.toString();
	}

	/**
	 * Each call counts as starting a condition: the first call returns where and sets the flag, so
	 * the caller must follow it with a condition, and every later call returns and.
	 */
	public String whereOrAnd() {
		if (_startedWhereClause) {
			return " and";
		} else {
			_startedWhereClause = true;
			return " where";
		}
	}

	
	/**
	 * Returns every value unchanged; every value bound by the condition methods passes through
	 * here.
	 */
	private Object downcast(Object value){
		if(value==null) return value;
		
		return value;
	}
	
	/**
	 * Call this after all appends: it reads the string and the parameters once, so later appends
	 * do not reach the returned Query.
	 */
	public Query Query(EntityManager em) {
		Query query = null;

		try {
			query = em.createQuery(this.getQueryString());

			// Positions count from 1 in list order, matching the ?1, ?2 ... written by a builder
			// whose numbering started at zero.
			int parameterNumber = 0;
			Object[] parameters = this.getParameters();
			for (Object parameter : parameters) {
				parameterNumber++;
				query.setParameter(parameterNumber, parameter);
			}
		} catch (RuntimeException re) {
			throw re;
		}
		return query;
	}

}
