/*
 * Sends tag-prefixed messages to Android's log at info, warn or error level, only while DEBUG is
 * true.
 */
package com.sdk.util;

import android.util.Log;

public class Logger
{
	private static boolean DEBUG;
	private static String TAG = "KOSGame ";
	
	public static void info(String s)
	{
		if(DEBUG)Log.i(TAG,TAG+s);
	}
	public static void warn(String s)
	{
		if(DEBUG)Log.w(TAG,TAG+s);
	}
	public static void error(String s)
	{
		if(DEBUG)Log.e(TAG,TAG+s);
	}
}
