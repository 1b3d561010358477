/*
 * Static wrappers around android.util.Log: warning, debug, info and verbose messages are written
 * only while either public flag is true, while error messages are always written.
 */
package brasaria.tools.android.logs;

import android.util.Log;

public class Logs {
	/**
	 * The two flags act as one switch, and both start false, so setting either one true turns on
	 * all four gated levels.
	 */
	public static boolean isShowLog_1 = false;
	public static boolean isShowLog = false;

	/** warning log */
	public static void w(String tag, String msg) {

		if (isShowLog || isShowLog_1) {

			Log.w(tag, msg);

		}
	}

	/** error log */
	public static void e(String tag, String msg) {

		Log.e(tag, msg);

	}

	/** debug log */
	public static void d(String tag, String msg) {

		if (isShowLog || isShowLog_1) {

			Log.d(tag, msg);

		}
	}

	/** Info log */
	public static void i(String tag, String msg) {

		if (isShowLog || isShowLog_1) {

			Log.i(tag, msg);

		}
	}

	/** verbose log */
	public static void v(String tag, String msg) {

		if (isShowLog || isShowLog_1) {

			Log.v(tag, msg);

		}
	}

}
