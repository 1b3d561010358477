package brasaria.android.statistics.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.statistics.entry.Brasaria_Statistics_Entry_Model;
import brasaria.tools.android.logs.Logs;

/**
 * Builds the packets sent to the statistics server and keeps the strategy its replies give.
 *
 * Request packet, the POST body as UTF-8 JSON, with at most MAX_PACKET_LOGS logs:
 *   {"logs":[{"id":0,"key":"lauch","val":"{\"time\":\"2024-01-01 10:00:00\"}"}],"attr":"{\"k\":\"v\"}"}
 * "val" is the log's value text as stored. "attr" is the special attribute text and is there only
 * while one is set.
 *
 * Reply:
 *   {"code":0,"logType":0,"period":60,"validLogs":[2,3],"specialLogs":{"51":1}}
 * code 0 is success; any other code, or none, is an error and carries no strategy. In a success
 * reply a missing field takes its default: log type 0, period 60 seconds, no valid list (an absent
 * or empty list makes every id legal) and no modes (every id mode 0). The last success reply is
 * stored, and initValidLogsInfo loads it again.
 */
public class Brasaria_Statistics_Data {
	private static final int MAX_PACKET_LOGS = 20;
	private static final String PREFS_NAME = "brasaria_statistics";
	private static final String PREFS_STRATEGY = "strategy";
	/** Heartbeat, logon failure and SDK debug logs are never stored: the send of each carries it. */
	private static final int[] UNSTORED_LOG_IDS = {1, 15, 114};

	private static volatile String mStatisticsUrl = "";
	private static volatile int mLogType = 0;
	private static volatile int mLogPeriod = 60;
	private static volatile Set<String> mValidLogs = null;
	private static volatile HashMap<String, Integer> mSpecialLogs = new HashMap<String, Integer>();
	private static volatile String mSpecialAttr = null;

	private List<JSONArray> mPackets = new ArrayList<JSONArray>();
	private int mSendingLogNumber = 0;

	public static void setStatisticsUrl(String url) {
		mStatisticsUrl = url;
	}

	public static String getStatisticsUrl() {
		return mStatisticsUrl;
	}

	public static int getLogType() {
		return mLogType;
	}

	public static int getLogPeriod() {
		return mLogPeriod;
	}

	public static void setSpecialAttr(String attr) {
		mSpecialAttr = attr;
	}

	public static void cleanSpecialAttr() {
		mSpecialAttr = null;
	}

	/**
	 * Loads the strategy of the last success reply; with none stored, the defaults.
	 */
	public void initValidLogsInfo() {
		String saved = getPreferences().getString(PREFS_STRATEGY, "{}");
		try {
			setStrategy(new JSONObject(saved));
		} catch (JSONException e) {
			Logs.e("info", "initValidLogsInfo, e == " + e);
		}
	}

	public boolean DetermineLegalLog(String logId) {
		Set<String> validLogs = mValidLogs;
		return validLogs == null || validLogs.contains(logId);
	}

	public int DetermineSpecialLogs(String logId) {
		Integer mode = mSpecialLogs.get(logId);
		return mode == null ? 0 : mode;
	}

	/**
	 * Gathers every stored row with this status, plus the passed log when it is one that is never
	 * stored, into packets. Returns the ids of the gathered rows, or null when there are none.
	 */
	public String[] getStatisticsLogsInfo(int logId, String key, String val, String status) {
		List<String[]> rows = Brasaria_StatisticsDb_Option.getStatisticsInfo(Brasaria_Statistics_Entry_Model.mActivity, status);
		List<JSONObject> logs = new ArrayList<JSONObject>();
		String[] ids = rows.isEmpty() ? null : new String[rows.size()];
		try {
			for (int i = 0; i < rows.size(); i++) {
				ids[i] = rows.get(i)[0];
				logs.add(createLog(Integer.parseInt(rows.get(i)[1]), rows.get(i)[2], rows.get(i)[3]));
			}
			for (int unstoredId : UNSTORED_LOG_IDS) {
				if (logId == unstoredId) {
					logs.add(createLog(logId, key, val));
				}
			}
		} catch (JSONException e) {
			Logs.e("info", "getStatisticsLogsInfo, e == " + e);
		}
		mPackets.clear();
		for (int i = 0; i < logs.size(); i++) {
			if (i % MAX_PACKET_LOGS == 0) {
				mPackets.add(new JSONArray());
			}
			mPackets.get(mPackets.size() - 1).put(logs.get(i));
		}
		mSendingLogNumber = mPackets.size();
		return ids;
	}

	public int getSendingLogNumber() {
		return mSendingLogNumber;
	}

	public String createStatisticsRequestPacket(int i) {
		mSendingLogNumber--;
		JSONObject packet = new JSONObject();
		try {
			packet.put("logs", mPackets.get(i));
			String attr = mSpecialAttr;
			if (attr != null) {
				packet.put("attr", attr);
			}
		} catch (JSONException e) {
			Logs.e("info", "createStatisticsRequestPacket, e == " + e);
		}
		return packet.toString();
	}

	/**
	 * True for a success reply, whose strategy is then kept and stored; false otherwise.
	 */
	public boolean saveServerLogInfo(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			if (json.optInt("code", -1) != 0) {
				Logs.e("info", "saveServerLogInfo, error reply == " + reply);
				return false;
			}
			setStrategy(json);
			getPreferences().edit().putString(PREFS_STRATEGY, reply).commit();
			return true;
		} catch (JSONException e) {
			Logs.e("info", "saveServerLogInfo, e == " + e);
			return false;
		}
	}

	private static void setStrategy(JSONObject json) {
		mLogType = json.optInt("logType", 0);
		mLogPeriod = json.optInt("period", 60);

		Set<String> validLogs = null;
		JSONArray valid = json.optJSONArray("validLogs");
		if (valid != null && valid.length() > 0) {
			validLogs = new HashSet<String>();
			for (int i = 0; i < valid.length(); i++) {
				validLogs.add(valid.optString(i));
			}
		}
		mValidLogs = validLogs;

		HashMap<String, Integer> specialLogs = new HashMap<String, Integer>();
		JSONObject modes = json.optJSONObject("specialLogs");
		if (modes != null) {
			for (Iterator<String> it = modes.keys(); it.hasNext(); ) {
				String id = it.next();
				specialLogs.put(id, modes.optInt(id));
			}
		}
		mSpecialLogs = specialLogs;
		Logs.i("info", "statistics strategy logType =" + mLogType + ",period =" + mLogPeriod);
	}

	private static JSONObject createLog(int logId, String key, String val) throws JSONException {
		JSONObject log = new JSONObject();
		log.put("id", logId);
		log.put("key", key);
		log.put("val", val);
		return log;
	}

	private static SharedPreferences getPreferences() {
		return Brasaria_Statistics_Entry_Model.mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
