/*
 * Keeps a static reference to the Spring ApplicationContext, which the container sets through
 * ApplicationContextAware. Code outside the container can then look up beans by type.
 */
package com.tordador.core.commons;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring容器，供非容器代码按类型取Bean；须在第一个服务构造之前注册到容器
 */
public class ServicesFactory implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	/**
	 * 按类型取Bean，容器尚未设置时返回null
	 */
	public static <T> T getBean(Class<T> requiredType) {
		// Before the container has called the setter, lookups return null rather than failing.
		return applicationContext == null ? null : applicationContext.getBean(requiredType);
	}
}
