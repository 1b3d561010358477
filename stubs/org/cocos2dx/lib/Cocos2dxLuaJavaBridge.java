/*
 * Stand-in for the Cocos2d-x engine's Lua bridge. There is no Lua VM here: each call is written to
 * the log as "<function> <value>", which is how a run sees what Lua would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + " " + value);
        return 0;
    }
}
