package org.cocos2dx.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PCCommHelper {
	/**
	 * The one Lua global function that receives every SDK result.
	 */
	public static final String LUA_SDK_CALLBACK = "sdkCallLua";

	/**
	 * Returns json (a JSON object text, or null to start a new one) with key set to value.
	 */
	public static String buildLuaJsonPrams(String key, String value, String json) {
		try {
			JSONObject obj = json == null ? new JSONObject() : new JSONObject(json);
			obj.put(key, value);
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return json;
		}
	}

	/**
	 * Hands {"code":code,"data":data} to Lua. Must run on the GL thread, where Lua runs.
	 */
	public static void sdkCallLua(int code, String data) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_SDK_CALLBACK, obj.toString());
	}
}
