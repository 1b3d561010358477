/*
 * Reads the asset Game-ExtensionFile.json once into a static JSONObject and returns string values
 * from it by key. The first initEnv call stores the Activity and loads the file, and later calls
 * only swap the Activity. Loading reads assets through mActivity, so it must be set first. A
 * failed load leaves the config null, and each lookup retries it.
 */
package com.sdk.util;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 获取asset/Game-ExtensionFile.json,给开发接入使用
 *
 */
public class SDKGameExtHelper {
	private static final String SDK_GAME_EXT_FILE = "Game-ExtensionFile.json";
	private static Activity mActivity = null;
	private static JSONObject mSdkGameExtConfig = null;
	private static boolean mIsInit = false;
	
	
	public static void initEnv(Activity activity) {
		// 激活则仅更新mActivity
		if (mIsInit) {
			if (mActivity != null && mActivity != activity) {
				mActivity = activity;
			}
			return;
		}
		mActivity = activity;
		loadSdkGameExtConfig();
		mIsInit = true;
	}
	
	public static void loadSdkGameExtConfig() {
		if (mSdkGameExtConfig != null) return;
		StringBuilder configString = new StringBuilder();
		
		try {
			AssetManager assetManager = mActivity.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(SDK_GAME_EXT_FILE)));
			
			String line = null;
			// Lines are joined with nothing between them, which JSON parsing accepts because line
			// breaks are only whitespace between tokens.
			while ( (line = bf.readLine()) != null) {
				configString.append(line);
			}
			bf.close();
			mSdkGameExtConfig = new JSONObject(configString.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取asset目录下Game-ExtensionFile.json的配置信息
	 * @Param configKey String, Game-ExtensionFile.json对应的key
	 * @Return 返回对应的Value,如果没找到则返回空
	 */
	public static String getSdkGameExtValue(String configKey) {
		String configValue = "";
		if (mSdkGameExtConfig == null) {
			loadSdkGameExtConfig();
			if (mSdkGameExtConfig == null) {
				return configValue;
			}
		}
		try {
			// If the key is missing, get throws JSONException, and a non-string value fails the
			// cast. Either exception is caught, and the empty string is returned.
			configValue = (String) mSdkGameExtConfig.get(configKey);
			if (configValue != null) {
				System.out.println("SDKGameExt configKey=" + configKey + ",configValue=" + configValue);
				return configValue;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configValue;
	}
}
