/*
 * Holds process-wide settings: a mutable static template root path, and dictionary query
 * properties read once from the classpath when the eager singleton is built. Callers get the
 * shared instance and read or change its Properties.
 */
package com.tordador.core.commons;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用信息：工作路径与数据字典查询配置（类路径下的 dict.properties）
 */
public class AppInfo {

	/**
	 * 模板文件的根目录，以分隔符结尾，模板名直接追加其后；默认为当前工作目录
	 */
	public static String __WORK_PATH = System.getProperty("user.dir") + File.separator;

	/**
	 * Looked up through the class loader, so the file must sit at the classpath root.
	 */
	private static final String DICT_SETTINGS = "dict.properties";

	private static final AppInfo appInfo = new AppInfo();

	/**
	 * 字典查询：GB、GA、ZDY为字典表的JPQL基础查询，SQL为按dictName读取自定义字典SQL的JPQL查询
	 */
	private final Properties dictSettings = new Properties();

	private AppInfo() {
		try (InputStream in = AppInfo.class.getClassLoader().getResourceAsStream(DICT_SETTINGS)) {
			// A missing dict.properties is not an error; the settings stay empty.
			if (in != null) {
				dictSettings.load(in);
			}
		} catch (IOException e) {
			// The singleton is built in a static initializer, so a read failure here makes class
			// initialization fail.
			throw new IllegalStateException("读取" + DICT_SETTINGS + "失败", e);
		}
	}

	public static AppInfo getAppInfo() {
		return appInfo;
	}

	public Properties getDictSettings() {
		return dictSettings;
	}
}
