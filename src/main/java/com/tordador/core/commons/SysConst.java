/*
 * Logs the outcome of a persistence action: debug on success, warn on failure.
 */
package com.tordador.core.commons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统常量与状态输出
 */
public class SysConst {

	private static final Logger logger = LoggerFactory.getLogger(SysConst.class);

	/**
	 * 输出持久化操作的结果
	 * @param action 操作名称，如"增加"、"更新"
	 * @param success 是否成功
	 */
	public static void printStatus(String action, boolean success) {
		// Successes log at debug, so they are hidden unless that level is enabled.
		if (success) {
			logger.debug("{}操作成功", action);
		} else {
			logger.warn("{}操作失败", action);
		}
	}
}
