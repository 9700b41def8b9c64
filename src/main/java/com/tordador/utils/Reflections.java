/*
 * Reads and writes fields by reflection, searching the class and then its superclasses and
 * bypassing access checks. It also reads generic type arguments from a class's direct superclass.
 */
package com.tordador.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具类：读写字段（含父类声明的字段）、取父类的泛型参数类型
 */
public class Reflections {

	/**
	 * 直接设置对象字段的值，不经过setter
	 */
	public static void setFieldValue(final Object obj, final String fieldName, final Object value) {
		try {
			// A missing field surfaces as IllegalArgumentException from getField, and access
			// errors are rethrown unchecked.
			getField(obj, fieldName).set(obj, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 直接读取对象字段的值，不经过getter
	 */
	public static Object getFieldValue(final Object obj, final String fieldName) {
		try {
			return getField(obj, fieldName).get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field getField(final Object obj, final String fieldName) {
		Field field = getAccessibleField(obj.getClass(), fieldName);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + obj.getClass() + "]");
		}
		return field;
	}

	/**
	 * 循环向上查找类及其父类声明的字段，并设为可访问；找不到时返回null
	 */
	public static Field getAccessibleField(final Class<?> clazz, final String fieldName) {
		// The nearest declaration wins, so a subclass field hides a parent field of the same name.
		// Fields declared on Object are never searched.
		for (Class<?> superClass = clazz; superClass != null && superClass != Object.class; superClass = superClass.getSuperclass()) {
			try {
				Field field = superClass.getDeclaredField(fieldName);
				// Made accessible so private fields can be read and written without getters or
				// setters.
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}

	/**
	 * 类或其父类是否声明了该字段
	 */
	public static boolean isField(final Class<?> clazz, final String fieldName) {
		return getAccessibleField(clazz, fieldName) != null;
	}

	/**
	 * 取父类声明的第一个泛型参数类型，如 PersonDao extends EntityDaoSupport&lt;Person, Long&gt; 得到 Person
	 */
	public static <T> Class<T> getSuperClassGenricType(final Class<?> clazz) {
		return getSuperClassGenricType(clazz, 0);
	}

	/**
	 * 取父类声明的第index个泛型参数类型，无法确定时返回Object.class
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getSuperClassGenricType(final Class<?> clazz, final int index) {
		Type genType = clazz.getGenericSuperclass();
		// A raw superclass, or one without type arguments, yields Object.class.
		if (!(genType instanceof ParameterizedType)) {
			return (Class<T>) Object.class;
		}
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		// An out-of-range index, or an argument that is not a plain class (for example a type
		// variable), also yields Object.class.
		if (index < 0 || index >= params.length || !(params[index] instanceof Class)) {
			return (Class<T>) Object.class;
		}
		return (Class<T>) params[index];
	}
}
