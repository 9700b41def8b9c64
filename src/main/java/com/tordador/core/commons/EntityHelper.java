/*
 * Reads JPA entity metadata by reflection. Every hierarchy walk starts at the given class and
 * climbs superclasses up to, but not including, Object, so subclass declarations are seen first.
 * The @Id lookup feeds the key-value read, and the dictionary map feeds hasDict. Field-path typing
 * and string rendering use the same walk without touching associations.
 */
package com.tordador.core.commons;

import com.tordador.core.entity.annotations.AnnoField;
import com.tordador.utils.Reflections;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 实体类元数据工具：实体名、主键、缓存标记、字典字段、字段类型
 */
public class EntityHelper {

	/**
	 * 实体名：@Entity的name，未指定时为类的简单名
	 */
	public static String getEntityName(Class<?> entityClass) {
		Entity entity = entityClass.getAnnotation(Entity.class);
		// An @Entity with an empty name falls back to the simple class name, matching the JPA
		// default entity name.
		if (entity != null && StringUtils.isNotEmpty(entity.name())) {
			return entity.name();
		}
		return entityClass.getSimpleName();
	}

	/**
	 * 标注@Id的字段名（含父类），没有时返回null
	 */
	public static String getKeyField(Class<?> entityClass) {
		// Returns the first @Id found, so an @Id declared on a subclass wins over one on a parent.
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Id.class)) {
					return field.getName();
				}
			}
		}
		return null;
	}

	/**
	 * 实体的主键值
	 */
	public static Object getEntityKeyValue(Object entity) {
		return Reflections.getFieldValue(entity, getKeyField(entity.getClass()));
	}

	/**
	 * 类或其父类标注了@Cacheable
	 */
	public static boolean isCacheable(Class<?> entityClass) {
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			Cacheable cacheable = c.getAnnotation(Cacheable.class);
			if (cacheable != null) {
				// The nearest annotation decides: @Cacheable(false) on a subclass yields false
				// even if a parent is marked true.
				return cacheable.value();
			}
		}
		return false;
	}

	/**
	 * 是否有标注了字典名称的字段
	 */
	public static boolean hasDict(Class<?> entityClass) {
		return !getEntityDictName(entityClass).isEmpty();
	}

	/**
	 * 字典名称与使用该字典的字段名（逗号分隔）的对照
	 */
	public static Map<String, String> getEntityDictName(Class<?> entityClass) {
		Map<String, String> dictNames = new LinkedHashMap<String, String>();
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AnnoField anno = field.getAnnotation(AnnoField.class);
				// Fields without @AnnoField, or with an empty dictname, are skipped.
				if (anno == null || StringUtils.isEmpty(anno.dictname())) {
					continue;
				}
				String fields = dictNames.get(anno.dictname());
				// Fields sharing a dictionary are joined in walk order; for example, fields a and
				// b both using "sex" give "sex" -> "a,b".
				dictNames.put(anno.dictname(), fields == null ? field.getName() : fields + "," + field.getName());
			}
		}
		return dictNames;
	}

	/**
	 * 字段的Java类型，支持"parent.id"这样的路径，集合字段取其元素类型；未知时返回null
	 */
	public static Class<?> getTypeByFieldName(Class<?> entityClass, String fieldPath) {
		Class<?> type = entityClass;
		for (String name : StringUtils.split(fieldPath, '.')) {
			// A null type means the previous segment was a collection whose element type is not a
			// plain class, so any further segment returns null.
			Field field = type == null ? null : Reflections.getAccessibleField(type, name);
			if (field == null) {
				return null;
			}
			type = field.getType();
			Type generic = field.getGenericType();
			// For List<Dept> depts, the path "depts.name" continues from Dept. A raw collection
			// keeps the collection class itself.
			if (Collection.class.isAssignableFrom(type) && generic instanceof ParameterizedType) {
				Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
				type = element instanceof Class ? (Class<?>) element : null;
			}
		}
		return type;
	}

	/**
	 * 类名及简单类型字段的值；不访问关联和集合字段，以免触发延迟加载
	 */
	public static String entityToString(Object entity) {
		StringBuilder sb = new StringBuilder(entity.getClass().getSimpleName()).append('[');
		String separator = "";
		for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Primitives are wrapped so that int counts as a Number and boolean as a Boolean.
				Class<?> type = ClassUtils.primitiveToWrapper(field.getType());
				if (Modifier.isStatic(field.getModifiers())
						|| !(type == String.class || type == Boolean.class || type == Character.class
						|| Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type) || type.isEnum())) {
					continue;
				}
				// Private fields need this before ReflectionUtils.getField can read them.
				ReflectionUtils.makeAccessible(field);
				// A field hidden by a subclass is printed once per declaring class, each time with
				// its own value.
				sb.append(separator).append(field.getName()).append('=').append(ReflectionUtils.getField(field, entity));
				separator = ", ";
			}
		}
		return sb.append(']').toString();
	}
}
