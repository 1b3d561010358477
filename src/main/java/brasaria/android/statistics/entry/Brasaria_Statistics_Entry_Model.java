/*
 * Holds the shared statistics state as a lazy singleton: config values from assets/brasaria.cfg,
 * the current user info, game info and the game's role callback. The Activity is static and must
 * be set before parseLocalData, which opens the asset through it.
 */
package brasaria.android.statistics.entry;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.util.Properties;

import brasaria.android.statistics.callback.Brasaria_GameInfoCallBack;
import brasaria.android.statistics.info.Brasaria_Statistics_GameInfo;
import brasaria.android.statistics.info.Brasaria_Statistics_UserInfo;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Statistics_Entry_Model {

	private static Brasaria_Statistics_Entry_Model mBrasaria_Statistics_Entry_Model = null;

	public static Brasaria_Statistics_Entry_Model getInstance(){
		if(mBrasaria_Statistics_Entry_Model==null)
			mBrasaria_Statistics_Entry_Model = new Brasaria_Statistics_Entry_Model();
		
		return mBrasaria_Statistics_Entry_Model;
	}

	/**
	 * The fields start as "". A key missing from the cfg turns its field into null, because
	 * getPropertyString returns null in that case.
	 */
	public LocalInitData localInitData = new LocalInitData();

	public Brasaria_Statistics_UserInfo mUserInfo;

	public Brasaria_Statistics_GameInfo mGameInfo;

	public Brasaria_GameInfoCallBack mGameInfoSetting;

	public static Activity mActivity;

	public class LocalInitData{
		public String userUrl = "";
		public String statisticsUrl = "";
		public String serviceId = "";
		public String channelId = "";
		public String deviceGroupId = "";
		public String localeId = "";

		@Override
		public String toString(){
			return "serviceId:" + serviceId + " " + "channelId:" + channelId + " " + "deviceGroupId:" + deviceGroupId + " " + "localeId:" + localeId;
		}
	}

	/**
	 * Properties.load reads bytes as ISO-8859-1. Re-encoding to those bytes and decoding them as
	 * UTF-8 recovers UTF-8 text written in the cfg. If the key is absent, getBytes throws a
	 * NullPointerException, which is caught and printed, and null is returned.
	 */
	public static String getPropertyString(Properties pp,String s){
		String tmp = pp.getProperty(s);
		try{
			tmp = new String(tmp.getBytes("ISO-8859-1"), "UTF-8");
		}catch(Exception e){e.printStackTrace();}
		return tmp;
	}

	/**
	 * 解析  brasaria.cfg
	 */
	public void parseLocalData(){
		Properties pp = new Properties();
		try {
			// try-with-resources closes the asset stream even if load throws. An open or load
			// failure leaves all five fields unchanged.
			try (BufferedInputStream in = new BufferedInputStream(mActivity.getAssets().open("brasaria.cfg"))) {
				pp.load(in);
			}
			localInitData.serviceId = getPropertyString(pp, "serviceId");
			localInitData.channelId = getPropertyString(pp, "channelId");
			localInitData.deviceGroupId = getPropertyString(pp, "deviceGroupId");
			localInitData.localeId = getPropertyString(pp, "localeId");
			// The cfg key here is initStatisticsUrl, not statisticsUrl.
			localInitData.statisticsUrl = getPropertyString(pp, "initStatisticsUrl");
		}catch(Exception e){
			e.printStackTrace();
			Logs.e("info", "parseLocalData, e == "+e);
		}
	}

	public static boolean IsNull(String value) {
		return value == null || "".equals(value);
	}

}
