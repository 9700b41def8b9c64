package com.tordador.example;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Writes the entities' booleans as 1 and 0, as on Oracle, where the entities keep them in CHAR(1)
 * and NUMBER(1) columns. Applied to boolean attributes only, so native queries read numbers as
 * numbers.
 */
@Converter(autoApply = true)
public class NumericBooleanConverter implements AttributeConverter<Boolean, Integer> {

	@Override
	public Integer convertToDatabaseColumn(Boolean value) {
		return value == null ? null : value ? 1 : 0;
	}

	@Override
	public Boolean convertToEntityAttribute(Integer value) {
		return value == null ? null : value != 0;
	}
}
