/*
 * Converts query condition values to a field's Java type through a shared, statically configured
 * Commons BeanUtils ConvertUtilsBean. Values already of the target type pass through unchanged.
 */
package com.tordador.utils.converter;

import java.util.Date;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.converters.DateConverter;

/**
 * 把查询条件的值转换为字段的类型，如 "5" 转为 Long，"2026-12-17" 转为 Date
 */
public class DataConverter {

	private static final ConvertUtilsBean converter = new ConvertUtilsBean();

	static {
		// 转换失败时抛出ConversionException，而不是返回默认值
		converter.register(true, false, 0);
		DateConverter dateConverter = new DateConverter();
		// Patterns are tried in order, so a full date-time string is parsed before a date-only
		// one.
		dateConverter.setPatterns(new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" });
		converter.register(dateConverter, Date.class);
	}

	/**
	 * 值或类型为空、或值已是该类型时原样返回
	 */
	public static Object convertValue(Object value, Class<?> type) {
		// isInstance also lets subclass values pass, for example a java.sql.Timestamp when the
		// target is Date.
		if (value == null || type == null || type.isInstance(value)) {
			return value;
		}
		return converter.convert(value, type);
	}
}
