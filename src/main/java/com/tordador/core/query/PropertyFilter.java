/*
 * Describes one query condition: a property compared with a value, or, when internal is set,
 * compared with another property named by the value. The multi-property constructors hold arrays
 * whose conditions are combined with OR. The string form parses names such as "GT_age" or
 * "LIKE_name_OR_code".
 */
package com.tordador.core.query;

import org.apache.commons.lang.StringUtils;

/**
 * 属性过滤条件：属性与值的比较，或（internal）两个属性之间的比较；多属性时各条件以 OR 组合
 */
public class PropertyFilter {

	/**
	 * 属性比较类型
	 */
	public enum MatchType {
		/**
		 * value() returns the constant's name, for example "LIKEL" for LIKEL.
		 */
		EQ, LIKE, LIKEL, LIKER, LT, GT, LE, GE, NE, ISNULL, ISNOTNULL, IN, NOTIN;

		public String value() {
			return name();
		}
	}

	/**
	 * Separates property names in the string form, so a property name must not contain "_OR_".
	 */
	private static final String OR_SEPARATOR = "_OR_";

	private String propertyName;
	private Object propertyValue;
	private MatchType matchType;

	/**
	 * Used only when multiProperty is true; the single-property fields then hold the first value
	 * and match type.
	 */
	private String[] propertyNames;
	private Object[] propertyValues;
	private MatchType[] matchTypes;

	private boolean multiProperty = false;
	/**
	 * 为true时propertyValue是另一个属性名
	 */
	private boolean internal = false;

	public PropertyFilter(String propertyName, MatchType matchType) {
		this(propertyName, null, matchType);
	}

	public PropertyFilter(String propertyName, Object propertyValue, MatchType matchType) {
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
		this.matchType = matchType;
	}

	/**
	 * 多个属性以 OR 组合；数组长度不一致时各属性共用第一个值与比较类型
	 */
	public PropertyFilter(String[] propertyNames, Object[] propertyValues, MatchType[] matchTypes) {
		this.propertyNames = propertyNames;
		this.propertyValues = propertyValues;
		this.matchTypes = matchTypes;
		// Both arrays must have at least one element, or this indexing throws.
		this.propertyValue = propertyValues[0];
		this.matchType = matchTypes[0];
		this.multiProperty = true;
	}

	/**
	 * @param filterName 比较类型_属性名，如 GT_age；多个属性以 _OR_ 分隔，如 LIKE_name_OR_code，共用同一值与比较类型
	 * @param value 比较值
	 */
	public PropertyFilter(String filterName, Object value) {
		// "LIKE_name_OR_code" gives names [name, code], one value and match type LIKE. An unknown
		// prefix makes MatchType.valueOf throw IllegalArgumentException.
		this(StringUtils.splitByWholeSeparator(StringUtils.substringAfter(filterName, "_"), OR_SEPARATOR),
				new Object[] { value }, new MatchType[] { MatchType.valueOf(StringUtils.substringBefore(filterName, "_")) });
		// A single name falls back to single-property form, so "GT_age" behaves like new
		// PropertyFilter("age", value, GT).
		if (propertyNames.length == 1) {
			this.propertyName = propertyNames[0];
			this.multiProperty = false;
		}
	}

	/**
	 * 两个属性之间的比较
	 */
	public PropertyFilter(String leftPropertyName, String rightPropertyName, MatchType matchType, boolean internal) {
		this(leftPropertyName, rightPropertyName, matchType);
		this.internal = internal;
	}

	/**
	 * 多组属性之间的比较，以 OR 组合
	 */
	public PropertyFilter(String[] leftPropertyNames, String[] rightPropertyNames, MatchType[] matchTypes, boolean internal) {
		// The right-hand property names are stored as the values, and internal marks them as
		// property references.
		this(leftPropertyNames, (Object[]) rightPropertyNames, matchTypes);
		this.internal = internal;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getPropertyValue() {
		return propertyValue;
	}

	public MatchType getMatchType() {
		return matchType;
	}

	public String[] getPropertyNames() {
		return propertyNames;
	}

	public Object[] getPropertyValues() {
		return propertyValues;
	}

	public MatchType[] getMatchTypes() {
		return matchTypes;
	}

	public boolean isMultiProperty() {
		return multiProperty;
	}

	public boolean isInternal() {
		return internal;
	}
}
