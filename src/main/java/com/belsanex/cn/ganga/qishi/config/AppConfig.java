/*
 * Loads app.properties from this class's package on the first getInstance call and keeps one
 * shared instance for the process; later calls return it without reading the file again.
 */
package com.belsanex.cn.ganga.qishi.config;

import java.io.InputStream;
import java.util.Properties;

/** The channel's settings, shipped with the plug-in in app.properties. */
public final class AppConfig {
	private static AppConfig instance = null;
	public final String appKey;

	private AppConfig(Properties properties) {
		appKey = properties.getProperty("appKey");
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			Properties properties = new Properties();
			try {
				InputStream in = AppConfig.class.getResourceAsStream("app.properties");
				properties.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing file or read error is only logged, so the instance is still built from
			// empty properties and appKey is null.
			instance = new AppConfig(properties);
		}
		return instance;
	}
}
