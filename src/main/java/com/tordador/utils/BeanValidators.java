/*
 * Runs a JSR 303 Validator on an object and turns any violations into one exception.
 */
package com.tordador.utils;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validator;

/**
 * JSR303 校验工具
 */
public class BeanValidators {

	/**
	 * 校验对象，不合法时抛出含全部违规信息的ConstraintViolationException
	 */
	public static void validateWithException(Validator validator, Object object) throws ConstraintViolationException {
		Set<ConstraintViolation<Object>> constraintViolations = validator.validate(object);
		if (!constraintViolations.isEmpty()) {
			// Every violation is carried by the exception, not just the first.
			throw new ConstraintViolationException(constraintViolations);
		}
	}
}
