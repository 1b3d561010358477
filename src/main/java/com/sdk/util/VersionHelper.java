/*
 * Tells whether the device's API level, read once at class load, is 33 or higher.
 */
package com.sdk.util;

import android.os.Build;

public class VersionHelper {
	
	private static int BUILD_VERSION_SDK = Build.VERSION.SDK_INT; // 设备系统版本信息
	private static  int ANDROID_13_API = 33;

	public static boolean isAndroid13Plus() {
		return BUILD_VERSION_SDK >= ANDROID_13_API;
	}
}
