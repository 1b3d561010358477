/*
 * Keeps scheduled local notifications as JSON strings in SharedPreferences, keyed by msgId, and
 * every five seconds passes each one whose fire time has passed to
 * XGPushManager.addLocalNotification, then deletes it or stores it again. init must run first: it
 * sets the shared context, preferences and handler, then posts the first check message, which
 * posts itself again after each run. The static add, remove and cancel methods only post messages,
 * so every cache read and write happens in handleMessage on the handler's thread. An entry with a
 * positive repeatTime is stored again with its timeStamp moved forward by repeatTime.
 */
package com.calnozo;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通知接口，该接口可以把本地通知缓存到本地，定时触发本地的通知。<br>
 * 该接口的实现把本地通知表现为可序列号的JSON结构存储在SharedPreferences中，并且在定时器中检测。<br>
 * 如果检测到已到触发时间的本地通知，则调用[XGPushManager addLocalNotification]接口来添加本地通知。<br>
 */
public class LocalPush extends Handler {

	/**
	 * 本地通知缓存的名字
	 */
	public static final String NOTIFICATION_LOCALCACHE = "XGLocalNotificationCache";

	/**
	 * 存放本地通知的SharedPreferences
	 */
	private static SharedPreferences sp;

	/**
	 * 广播时间间隔 60秒
	 */
	public static final long NOTIFICATION_BROADCAST_INTERVAL = (1000 * 60);

	/**
	 * 上下文
	 */
	private static Context m_context;

	private static LocalPush mHandler;

	public static void init(Context context) {
		m_context = context;
		sp = m_context.getSharedPreferences(NOTIFICATION_LOCALCACHE,
				Context.MODE_PRIVATE);
		// With no Looper argument the handler binds to the calling thread's Looper, so init must
		// run on a thread that has one.
		mHandler = new LocalPush();
		Message msg = new Message();
		msg.what = ACTION_CHECK_LOCAL_NOTIFICATION;
		mHandler.sendMessage(msg);
	}

	public static final String CHANNEL_ID_STRING = "kos_notification";

	/**
	 * Compares the class name of the top activity of the single most recent task; a null context,
	 * an empty name or an empty task list gives false.
	 */
	public static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() > 0) {
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo != null
					&& className.equals(componentInfo.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True while the keyguard restricts input, that is while the screen is locked.
	 */
	public static boolean isLockScreen(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 检测本地消息，并转化为XGLocalMessage，调用[XGPushManager
	 * addLocalNotification]方法来添加通知，然后删除这个消息记录
	 */
	private void _checkLocalNotifications() {

		// 先检测是否有缓存的本地通知
		Map<String, ?> notifications = _getCachedLocalNotifications();
		// Null means the cache is empty or was never set up, so the push service is not started.
		if (null == notifications)
			return;

		// 有缓存的启动推送
		XGPushManager.startPushService(m_context);

		// 遍历本地本地通知
		long current = System.currentTimeMillis();
		// Ids count down from the negated current time, so each notification fired in one pass
		// gets its own negative id.
		long localId = -current;

		Iterator<?> iter = notifications.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();

			String objectId = (String) entry.getKey();
			Object val = entry.getValue();
			if (!(val instanceof String))
				continue;
			try {
				JSONObject jsonObject = new JSONObject((String) val);

				long fireTime = jsonObject.getLong("fireTime");
				// Entries that are not yet due stay cached until a later check.
				if (fireTime > current)
					continue;

				// 从JSON对象中创建通知对象
				XGLocalMessage msg = new XGLocalMessage();

				msg.setMsgId(localId--);
				msg.setType(1);
				msg.setTitle(jsonObject.getString("title"));
				msg.setContent(jsonObject.getString("content"));
				Date date = new Date(fireTime);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				// The date, hour and minute fields are split out of fireTime in the device's
				// default time zone.
				msg.setDate(dateFormat.format(date));

				SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
				msg.setHour(hourFormat.format(date));

				SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
				msg.setMin(minuteFormat.format(date));
				msg.setAction_type(1);

				// 增加本地通知
				XGPushManager.addLocalNotification(m_context, msg);

				// 删除该通知
				_removeLocalNotification(objectId);

				// A missing repeatTime or timeStamp throws into the catch below after the entry
				// has already been removed, so it is not stored again.
				long repeatEvery = jsonObject.getLong("repeatTime");
				if (repeatEvery > 0) {
					long timeStamp = jsonObject.getLong("timeStamp");
					timeStamp += repeatEvery;
					jsonObject.put("timeStamp", timeStamp);
					_addLocalNotificationByJSONObject(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void _addLocalNotificationByJSONObject(JSONObject jsonObject)
			throws JSONException {
		long current = System.currentTimeMillis();

		// timeStamp and repeatTime are in seconds; fireTime is kept in milliseconds.
		long triggerTime = jsonObject.getLong("timeStamp") * 1000;
		jsonObject.put("fireTime", triggerTime);

		long repeatEvery = jsonObject.getLong("repeatTime") * 1000;

		// Example: trigger 10000, repeat 3000, now 15500; the loop gives 13000, then 16000, which
		// is stored as fireTime.
		if (current > triggerTime) {
			if (repeatEvery <= 0) {
				// 过期并不生成这个通知消息
				return;
			}

			// 过期的特别修正触发时间，修到最近的一个时间位置
			do {
				triggerTime += repeatEvery;
			} while (current > triggerTime);

			jsonObject.put("fireTime", triggerTime);
		}

		String msgId = jsonObject.getString("msgId");
		// Keyed by msgId, so adding the same msgId again replaces the earlier entry.
		sp.edit().putString(msgId, jsonObject.toString()).apply();
	}

	/**
	 * 增加本地通知
	 * 
	 * @param map
	 *            本地通知的属性，需包含msgId、timeStamp、repeatTime、title、content
	 */
	private void _addLocalNotification(HashMap<String, String> map) {
		// Map values are strings; getLong parses numeric ones, and a non-numeric timeStamp or
		// repeatTime throws, so nothing is stored.
		JSONObject jsonObject = new JSONObject(map);
		try {
			_addLocalNotificationByJSONObject(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除本地通知
	 * 
	 * @param notification
	 *            本地通知的msgId
	 */
	private void _removeLocalNotification(String notification) {
		sp.edit().remove(notification).apply();
	}

	/**
	 * 取消所有本地通知
	 */
	private void _cancelAllLocalPush() {
		sp.edit().clear().apply();
	}

	/**
	 * 取得存储本地通知的缓存
	 * 
	 * @return 缓存为空时返回null
	 */
	private Map<String, ?> _getCachedLocalNotifications() {
		Map<String, ?> map = null;
		try {
			// If init has not run, sp is null and the NullPointerException gives null.
			map = sp.getAll();
			if (!map.isEmpty())
				return map;
		} catch (NullPointerException e) {
			return null;
		}
		return null;
	}

	public static final int ACTION_ADD_LOCAL_NOTIFICATION = 1;

	public static final int ACTION_CHECK_LOCAL_NOTIFICATION = 2;

	public static final int ACTION_REMOVE_LOCAL_NOTIFICATION = 3;

	public static final int ACTION_CANCEL_ALL_LOCAL_NOTIFICATION = 4;

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ACTION_ADD_LOCAL_NOTIFICATION:
			_addLocalNotification((HashMap<String, String>) msg.obj);
			break;
		case ACTION_CHECK_LOCAL_NOTIFICATION:
			_checkLocalNotifications();
			// Posts itself again after 5000 ms, so checks go on as long as the handler's Looper
			// runs.
			sendEmptyMessageDelayed(msg.what, 5000);
			break;
		case ACTION_REMOVE_LOCAL_NOTIFICATION:
			// Only the map's msgId value is used, as the preferences key.
			_removeLocalNotification(((HashMap<String, String>) msg.obj)
					.get("msgId"));
			break;
		case ACTION_CANCEL_ALL_LOCAL_NOTIFICATION:
			_cancelAllLocalPush();
			break;
		}
	}

	/**
	 * Callable from any thread once init has set mHandler; the store happens later on the
	 * handler's thread.
	 */
	public static void addLocalNotification(HashMap<String, String> map) {
		Message msg = new Message();
		msg.what = ACTION_ADD_LOCAL_NOTIFICATION;
		msg.obj = map;
		mHandler.sendMessage(msg);
	}

	public static void removeLocalNotification(HashMap<String, String> map) {
		Message msg = new Message();
		msg.what = ACTION_REMOVE_LOCAL_NOTIFICATION;
		msg.obj = map;
		mHandler.sendMessage(msg);
	}

	public static void cancelAllLocalPush() {
		Message msg = new Message();
		msg.what = ACTION_CANCEL_ALL_LOCAL_NOTIFICATION;
		mHandler.sendMessage(msg);
	}
}
