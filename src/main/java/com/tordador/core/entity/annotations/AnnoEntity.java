package com.tordador.core.entity.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>实体类标注信息注解</b><br>
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoEntity {
    /**
     * 获取功能描述<br>
     * （默认：""）
     *
     * @return
     */
    public String caption() default "";

    /**
     * 获取是否写入日志<br>
     * <p>
     * true:需要记录日志<br>
     * false:不需要记录日志,<b>默认</b><br>
     * 在开发过程中或后期维护里，有些表是不需要记录日志的
     * </p>
     *
     * @return
     */
    public boolean isWriteLog() default false;
}
