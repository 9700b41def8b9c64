package com.tordador.core.entity.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>字段注解</b><br>
 *
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoField {
	/**
	 * 获取字段名
	 *
	 * @return
	 */
	public String caption() default "";

	/**
	 * 通过代码获取对应的名称
	 * 
	 * @return
	 */
	public String dictname() default "";

}
