/*
 * Static helpers for the statistics requests. setPhoneInfo fills a map of device properties.
 * getHeader joins that map with the user info, cfg values and role data into the header map, and
 * it needs both setPhoneInfo and initStatisticsLog to have run, or it hits null state. The
 * remaining helpers are: app version name, MD5 of the signing certificate, Base64-plus-URL
 * encoding, a timestamp string, and reading files from assets.
 */
package brasaria.android.statistics.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import brasaria.android.statistics.entry.Brasaria_Statistics_Entry_Model;
import org.apache.commons.codec.binary.Base64;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

public class Brasaria_Statistics_Info {

	public static final String SD_Path="/DCIM/data/o_our/";

	/**
	 * Stays null until setPhoneInfo runs. getHeader reads it without a check.
	 */
	public static HashMap<String, String> mMapPhoneInfo;

	public static final String mPhoneInfo_AndroidVersion = "p_info_androidversion";
	public static final String mPhoneInfo_DeviceType = "p_info_devicetype";
	public static final String mPhoneInfo_FirmwareOS = "p_info_os";
	public static final String mPhoneInfo_IMEI = "p_info_imei";
	public static final String mPhoneInfo_IMSI = "p_info_imsi";
	public static final String mPhoneInfo_MAC = "p_info_mac";
	public static final String mPhoneInfo_NetState = "p_info_netstate";
	public static final String mPhoneInfo_PhoneBrand = "p_info_brand";
	public static final String mPhoneInfo_PhoneModel = "p_info_model";
	public static final String mPhoneInfo_SimType = "p_info_simtype";
	public static final String mPhoneInfo_UA = "p_info_ua";
	public static final String mPhoneInfo_PhoneNumber = "p_info_number";
	public static final String mPhoneInfo_UdId = "p_info_udid";
	public static final String mPhoneInfo_ScreenSize = "p_info_screensize";

	/**
	 * Every key above starts with this prefix.
	 */
	public static final String mPhoneInfoBaseSign = "p_info_";

	public static void setPhoneInfo() {
		// A fresh map is built on each call, so values are read from the device again rather than
		// merged with old ones.
		mMapPhoneInfo = new HashMap<String, String>();

		mMapPhoneInfo.put(mPhoneInfo_AndroidVersion, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getAndroidVersion());

		mMapPhoneInfo.put(mPhoneInfo_DeviceType, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getDeviceType());

		mMapPhoneInfo.put(mPhoneInfo_FirmwareOS, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getFirmwareOS());

		mMapPhoneInfo.put(mPhoneInfo_IMEI, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneIMEI());

		mMapPhoneInfo.put(mPhoneInfo_IMSI, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneIMSI());

		mMapPhoneInfo.put(mPhoneInfo_MAC, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneMAC());

		mMapPhoneInfo.put(mPhoneInfo_NetState, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getNetState());

		mMapPhoneInfo.put(mPhoneInfo_PhoneBrand, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneBrand());

		mMapPhoneInfo.put(mPhoneInfo_PhoneModel, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneModel());

		mMapPhoneInfo.put(mPhoneInfo_SimType, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getSimType());

		// This entry is filled from getPhoneModel, so it holds the same value as the model entry.
		mMapPhoneInfo.put(mPhoneInfo_UA, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneModel());

		mMapPhoneInfo.put(mPhoneInfo_PhoneNumber, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getPhoneNumber());

		mMapPhoneInfo.put(mPhoneInfo_UdId, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getDeviceUdid());

		mMapPhoneInfo.put(mPhoneInfo_ScreenSize, DK_GetPhoneInfo.getInstance(Brasaria_Statistics_Entry_Model.mActivity).getScreenSize());
	}

	public static boolean IsNull(String value) {
		return value == null || "".equals(value);
	}

	/**
	 * The format uses a 24-hour clock in the default time zone. A new formatter is made per call,
	 * so no SimpleDateFormat is shared between threads.
	 */
	public static String getTimeDate(){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return format.format(new Date());
	}

	/**
	 * Returns "" when the package lookup throws or the package has no version name.
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * The bytes come from the default charset, and the Base64 output is URL-encoded because it can
	 * contain '+', '/' and '='. Example: "ab" becomes "YWI=" and then "YWI%3D". Null input or any
	 * failure returns null, which getHeaderValue later turns into "0".
	 */
	public static String base64encode(String s) {
		if(s == null) {
			return null;
		} else {
			try {
				return URLEncoder.encode(new String(Base64.encodeBase64(s.getBytes())), "UTF-8");
			} catch (Exception e) {
				Logs.i("info", "base64encode is err, e == " + e);
			}
			return null;
		}
	}

	
	/**
	 * Returns the lowercase hex MD5 of the first signing certificate, 32 characters long. Any
	 * exception returns "", including an empty signature array, which throws at signs[0].
	 */
	public static String getSign(Context context) {
		String sign = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			Signature sig = signs[0];
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sig.toByteArray());
			sign = toHex(md.digest());
		} catch (Exception e) {
		}
		return sign;
	}

	/**
	 * Each byte gives two hex digits, and a negative byte formats as its unsigned value. Example:
	 * 10 becomes "0a" and -1 becomes "ff".
	 */
	private static String toHex(byte[] src) {
		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < src.length; ++i) {
			sb.append(String.format("%02x", src[i]));
		}

		return sb.toString();
	}

	public static final String Account_url="/uMember/userLoginMgr.do";
	/**
	 * Sent as the first field of the version header.
	 */
	public static final String VER="4.0.2";
	
	/**
	 * Every value goes through getHeaderValue, so null or "" becomes "0". Example: if the game
	 * version is "1.0" and the resource version is empty, version is "4.0.2|1.0|0". oUa is
	 * "0|model|os|screen|udid|simtype|encoded number|brand", and device is the MAC followed by
	 * "|0|0". actionId is always "0" here. mUserInfo, mGameInfo and mMapPhoneInfo must all be
	 * non-null.
	 */
	public static HashMap<String, String> getHeader() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oUa", "0|" + getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_PhoneModel)) + "|" + getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_FirmwareOS)) + "|" + getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_ScreenSize)) + "|" + getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_UdId)) + "|" + getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_SimType)) + "|" + getHeaderValue(base64encode(mMapPhoneInfo.get(mPhoneInfo_PhoneNumber))) + "|" + getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_PhoneBrand)));
		map.put("version",getHeaderValue(VER) + "|" + getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getGameVersion()) + "|" + getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getGameResVersion()));
		map.put("oService", getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().localInitData.serviceId));
		map.put("oChannel", getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().localInitData.channelId));
		map.put("device", getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_MAC)) + "|0|0");
		map.put("oUser", getHeaderValue(base64encode(Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserId())));
		map.put("oToken", getHeaderValue(base64encode(Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserToken())));
		map.put("oRole", getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleId()));
		map.put("oServer", getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getGameServerId()));
		map.put("actionId", "0");
		map.put("gameType", getHeaderValue(Brasaria_Statistics_GameInfo.GameType));
		map.put("deviceGroupId", getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().localInitData.deviceGroupId));
		map.put("localeId", getHeaderValue(Brasaria_Statistics_Entry_Model.getInstance().localInitData.localeId));
		map.put("deviceIM", getHeaderValue(mMapPhoneInfo.get(mPhoneInfo_IMEI)));
		return map;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so the header never carries an empty
	 * field.
	 */
	private static String getHeaderValue(String str) {
		if(!TextUtils.isEmpty(str)) {
			return str;
		}
		return "0";
	}

	/**
	 * Returns null when external storage is not mounted or the lookup throws. Otherwise it returns
	 * the path of the storage root.
	 */
	public static String GetSDCardPath(){
		String info = null;
		try{
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return info;
			}
			File file = Environment.getExternalStorageDirectory();
			return file.toString();
		}catch(Exception e){
			e.printStackTrace();
			Logs.e("info", "GetSDCardPath is err,e == " + e);
		}
		return null;
	}


	/**
	 * The cfg asset is read again on every call. The text is decoded as UTF-8, turned back into
	 * bytes with the default charset, loaded as ISO-8859-1 and then re-decoded as UTF-8. A missing
	 * or empty file, or an absent key, returns null. On a later exception, str keeps the value it
	 * held before the conversion.
	 */
	public static String get_cfg_value(String resid) {
		String text=getFile_Assets("brasaria.cfg");
		String str = null;
		if(text==null)return null;
		Properties p = new Properties();
		try {
			p.load(new ByteArrayInputStream(text.getBytes()));
			str=p.getProperty(resid);
			if(str==null)return null;
			str = new String(str.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			Logs.e("info", "get_cfg_value is error, e == " + e);
		}
		return str;
	}

	/**
	 * Reads the asset in 64-byte chunks until read returns -1, and decodes the result as UTF-8. An
	 * empty file or an IOException returns null. It needs
	 * Brasaria_Statistics_Entry_Model.mActivity to be set.
	 */
	public static String getFile_Assets(String path) {
		try {
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream mInputStream = Brasaria_Statistics_Entry_Model.mActivity.getAssets().open(path);
			int len = 64;
			byte[] buf = new byte[len];
			while ((len=mInputStream.read(buf)) > -1) {
				out.write(buf, 0, len);
			}
			mInputStream.close();
			if(out.size()>0){
				return new String(out.toByteArray(),"UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logs.e("info", "getFile_Assets is error, e == " + e);
		}
		return null;
	}
}
