/*
 * Gathers device, network and identity details, with most public getters returning strings and
 * logging the value under one tag. An instance holds the Activity and the telephony and
 * connectivity services fetched once in the constructor, and the getters query these. Reads that
 * need a permission first pass the version-gated permission checks and yield an empty string when
 * it is denied. getDeviceUdid has the longest fallback chain: it hashes ANDROID_ID, else the IMEI,
 * else a random UUID kept in a file on external storage, else the build serial. getPhoneMAC tries
 * WifiManager first, then files under /sys/class/net.
 */
package brasaria.tools.android.phoneinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

/**
 * 此类用来存放获取用户机器信息的方法
 * 
 */
public class DK_GetPhoneInfo {
	/**
	 * Every system service and permission check below depends on this Activity, and the service
	 * managers in the next two fields are taken from it once.
	 */
	private Activity mActivity;
	private TelephonyManager mTelephonyManager;
	private ConnectivityManager mConnectivityManager;

	/**
	 * Shared instance handed out by getInstance and replaced whenever a different Activity is
	 * passed.
	 */
	private static DK_GetPhoneInfo mDK_GetPhoneInfo = null;
	private static final String mTag = "op_android_sdk";

	public DK_GetPhoneInfo(Activity mActivity) {
		this.mActivity = mActivity;
		mTelephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		mConnectivityManager = (ConnectivityManager) this.mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
//必须要传activity
	public static DK_GetPhoneInfo getInstance(Activity mActivity) {
	    // The instance is made again when another Activity is passed, so a finished one isn't kept.
	    if (mDK_GetPhoneInfo == null || mDK_GetPhoneInfo.mActivity != mActivity) {
	    	mDK_GetPhoneInfo = new DK_GetPhoneInfo(mActivity);
	    }
	    return mDK_GetPhoneInfo;

	}

	/**
	 * IMSI不再获取，始终返回空串
	 * 
	 * @return
	 */
	public String getPhoneIMSI() {
		return "";
	}

	/**
	 * 获取IMEI串号
	 * 
	 * @return
	 */
	public String getPhoneIMEI() {
		String imei = "";
		// Without the phone-state permission the call is skipped and the empty string is returned.
		if (checkREAD_PHONEPermission()) {
			try {
				imei = mTelephonyManager.getDeviceId();
			} catch (Exception ex) {
				imei = "";
				ex.printStackTrace();
			}
		}
		Log.e(mTag, "imei == " + imei);
		return imei;
	}

	/**
	 * check 6.0+ 手机IMEI权限 是否被用户禁止
	 * 
	 * @return
	 */
	private boolean checkREAD_PHONEPermission() {
		// SDK_INT is turned into a string and parsed back here; below M (API 23) permissions are
		// granted at install time, so the check passes without asking.
		if (Integer.parseInt(getAndroidVersion()) < Build.VERSION_CODES.M)
			return true;
		else
			return (mActivity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * check 6.0+ 手机写SD卡权限 是否被用户禁止
	 * 
	 * @return
	 */
	private boolean check_WRITE_EXTERNAL_STORAGE_Permission() {
		if (Integer.parseInt(getAndroidVersion()) < Build.VERSION_CODES.M)
			return true;
		else
			return (mActivity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 获取mac地址
	 * 
	 * @return
	 */
	public String getPhoneMAC() {
		String mac = "";
		try {
			//6.0获取MAC地址为02:00:00:00:00:00
			WifiManager wm = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
			// A valid address has six two-digit hex groups and five colons, 12 + 5 = 17
			// characters; the two all-zero or placeholder values are rejected so the sysfs
			// fallback is tried.
			if (mac != null && mac.length() == 17 && !"00:00:00:00:00:00".equals(mac) && !"02:00:00:00:00:00".equals(mac)) {
				Log.e(mTag, "mac == " + mac);
				return mac;
			}
			// getMacAddress reads the wlan0 and then the eth0 address files, and its result is
			// checked by the same rule as the line above.
			mac = getMacAddress();
			if (mac != null && mac.length() == 17 && !"00:00:00:00:00:00".equals(mac) && !"02:00:00:00:00:00".equals(mac)) {
				Log.e(mTag, "mac == " + mac);
				return mac;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(mTag, "mac == ");
		return "";
	}

	/**
	 * 获取用户手机号码
	 * 
	 * @return
	 */
	public String getPhoneNumber() {
		String tel = "";
		if (checkREAD_PHONEPermission()) {
			try {
				tel = mTelephonyManager.getLine1Number();
			} catch (Exception ex) {
				tel = "";
				ex.printStackTrace();
			}
			// A missing number or the string "0" both become the empty string, so callers only
			// need to test for "".
			if (null == tel) {
				tel = "";
			} else if ("0".equals(tel)) {
				tel = "";
			}
		}
		Log.e(mTag, "phonenumber == " + tel);
		return tel;
	}

	/**
	 * 获取ua信息
	 * 
	 * @return
	 */
	public String getPhoneUA() {
		String ua = "";
		try {
			// The default user agent is read from a throwaway WebView, which is destroyed at once;
			// any failure gives "".
			WebView webView = new WebView(mActivity);
			WebSettings webSettings = webView.getSettings();
			ua = webSettings.getUserAgentString();
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
			ua = "";
		}
		Log.e(mTag, "ua = " + ua);
		return ua;
	}

	/**
	 * 获取手机品牌
	 * 
	 * @return
	 */
	public String getPhoneBrand() {
		String strBrand = android.os.Build.BRAND;
		Log.e(mTag, "brand = " + strBrand);
		return strBrand;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public String getPhoneModel() {
		String strModel = android.os.Build.MODEL;
		Log.e(mTag, "model = " + strModel);
		return strModel;
	}

	/**
	 * 获取当前Android版本号
	 * 
	 * @return
	 */
	public String getAndroidVersion() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}

	/**
	 * 获取系统（固件）版本号
	 * 
	 * @return
	 */
	public String getFirmwareOS() {
		String strFirmwareOS = android.os.Build.VERSION.RELEASE;
		Log.e(mTag, "android version == " + strFirmwareOS);
		return strFirmwareOS;
	}

	/**
	 * 获取手机序列号
	 * @return
	 */
	public String getSERIAL() {
		String serial = "";

		try {
			serial = Build.SERIAL;
		} catch (Exception e) {
			Log.e("msg", "getSERIAL is error, e == " + e);
		}
		Log.e(mTag, "serial == " + serial);
		return serial;
	}

	/**
	 * 获取sim卡信息，并返回简单的网络运营商信息
	 * 
	 * @return
	 */
	public String getSimType() {
		// Starts as "0" so an exception returns "0"; otherwise getSimOperator's MCC+MNC string is
		// returned as is.
		String simOperator = "0";
		try {
			simOperator = mTelephonyManager.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(mTag, "simtype == " + simOperator);
		return simOperator;
	}
	/**
	 * 获取手机网络设备类型
	 * @return 2:无通话功能   1:有通话功能   0:获取失败
	 */
	public String getDeviceType(){
		// Returned only when getPhoneType throws.
		String type="0";
	
		try{
			int iType=mTelephonyManager.getPhoneType();
			if(iType==TelephonyManager.PHONE_TYPE_NONE){//无通话功能
				return "2";
			}else{//有通话功能
				return "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return type;
		}
	}
	/**
	 * Result codes: "0" no connection, "1" Wi-Fi, "2" mobile whose APN lacks "wap", "3" mobile on
	 * a wap APN. A device without call support (type "2") is only checked for Wi-Fi, so it yields
	 * "0" or "1"; type "0" takes the phone path.
	 */
	public String getNetState() {
		String type = getDeviceType();
		if(type.equals("2")){
			if (!WifiNetIsEnable()) {
				return "0";
			} else {
				return "1";

			}
			
		}
		// Wi-Fi is checked first, so it wins when Wi-Fi and mobile are both connected.
		if (!WifiNetIsEnable()) {

			if (MobileNetIsEnable()) {
				if (ApnIsNet()) {
					return "2";
				} else {
					return "3";
				}

			} else {
				return "0";
			}

		} else {
			return "1";

		}
	}
	
	/**
	 * 获得网络是否可用
	 * 
	 * @return
	 */
	public boolean NetworkIsAvailable() { // 检查网络
		ConnectivityManager connectivity = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		if ((activeNetInfo != null)
				&& (activeNetInfo.getState() == NetworkInfo.State.CONNECTED)
				&& (activeNetInfo.isAvailable())) {
			return true;
		} else
			return false;
	}

	/**
	 * 获得Mobile网络是否可用
	 * 
	 * @return
	 */
	public boolean MobileNetIsEnable() {
		// Unlike NetworkIsAvailable, this asks for the mobile network by type, whether or not it
		// is the active one.
		NetworkInfo activeNetInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED)// 判断当前网络是否已经连接
		{
			return true;
		}
		return false;
	}

	/**
	 * 获得wifi网络是否可用
	 * 
	 * @return
	 */
	public boolean WifiNetIsEnable() {
		NetworkInfo activeNetInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED)// 判断当前网络是否已经连接
		{
			return true;
		}
		return false;
	}

	// 判断是不是CMWAP
	public boolean ApnIsNet() {
		NetworkInfo networkInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The mobile network's extra info holds the APN name, which is lowercased so the "wap"
		// test ignores case: "CMWAP" gives false, "cmnet" or no name gives true.
		String strApnType = networkInfo.getExtraInfo();
		if (strApnType != null) {
			strApnType = strApnType.toLowerCase();
		}

		if (strApnType == null || strApnType.indexOf("wap") < 0) {
			return true;
		}
		return false;

	}

	private static final String RandomUUIDFileName = "UUIDFile";// 唯一标识符文件名
	private static final String SD_Path = "/DCIM/data/o_our/";// SD卡目录

	public String getDeviceUdid() {
		String strResult = "";
		try {
			// Hashing with nameUUIDFromBytes gives the same MD5-based UUID for the same ID each
			// time, so the result stays stable while ANDROID_ID does.
			String strAndroidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// One fixed ANDROID_ID value is treated as unusable and sends control to the IMEI
			// branch.
			if (!"9774d56d682e549c".equals(strAndroidId)) {
				strResult = UUID.nameUUIDFromBytes(strAndroidId.getBytes("UTF-8")).toString();
			} else {

				String strIMEI = null;
				if (checkREAD_PHONEPermission()) {
					TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
					strIMEI = telephonyManager.getDeviceId();
				}

				if (strIMEI != null) {
					strResult = UUID.nameUUIDFromBytes(strIMEI.getBytes("UTF-8")).toString();
				} else {
					// Used when the IMEI is not available, for instance when permission is denied.
					strResult = getRandomUUID();
				}
				// Reached when no UUID file could be read or saved, so the serial becomes the last
				// source.
				if (strResult == null || "".equals(strResult)) {
					strResult = UUID.nameUUIDFromBytes(getSERIAL().getBytes("UTF-8")).toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("msg", "getDeviceUdid is error, e == " + e);
		}
		return strResult;
	}

	private String getRandomUUID() {
		// The same write permission is required for the read as well, so without it the method
		// returns "" and the caller moves on to the serial.
		if (!check_WRITE_EXTERNAL_STORAGE_Permission())
			return "";
		String strResult = "";
		byte[] bData = GetDataFromSD(RandomUUIDFileName);
		// A UUID saved earlier is reused, keeping the identifier stable across calls and across
		// instances of this class.
		if (bData != null) {
			strResult = new String(bData);
		} else {
			strResult = UUID.randomUUID().toString();
			// If the new UUID cannot be saved it is dropped, so an unsaved random value is never
			// returned as the identifier.
			if (!SaveDataToSD(strResult.getBytes(), RandomUUIDFileName)) {
				strResult = "";
			}
		}
		return strResult;
	}

	private boolean SaveDataToSD(byte[] bData, String strDataFileName) {
		String sdCardRoot = GetSDCardPath();
		// A null root means external storage is not mounted, and the method reports failure.
		if (sdCardRoot != null) {
			try {
				String dataFilePath = sdCardRoot + SD_Path;
				File DataFilePath = new File(dataFilePath);
				File DataFile = new File(dataFilePath + strDataFileName);
				if (!DataFilePath.exists()) {
					Log.i("msg", "create DataFilePath");
					DataFilePath.mkdirs();
				}
				if (!DataFile.exists()) {
					Log.i("msg", "create DataFilePath/" + strDataFileName);
					DataFile.createNewFile();
				}
				// FileOutputStream truncates the file, so the new bytes replace any earlier
				// content.
				FileOutputStream fis = new FileOutputStream(DataFile);
				try {
					fis.write(bData);
				} finally {
					fis.close();
				}
				// True is returned only after the write and close have finished without an
				// exception.
				return true;
			} catch (Exception e) {
				Log.i("msg", "SaveDataToSD is err,e == " + e);
			}
		}
		return false;
	}

	private byte[] GetDataFromSD(String strDataFileName) {
		byte bData[] = null;
		String sdCardRoot = GetSDCardPath();
		if (sdCardRoot != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				String dataFilePath = sdCardRoot + SD_Path;
				File dataFile = new File(dataFilePath + strDataFileName);
				FileInputStream fis = new FileInputStream(dataFile);
				int ch = 0;
				try {
					// Bytes are copied one at a time until read returns -1 at end of file.
					while ((ch = fis.read()) != -1) {
						bos.write(ch);
					}
				} finally {
					fis.close();
				}
				// An empty file yields null, just like a missing file or a read error, so
				// getRandomUUID generates and saves a new UUID.
				if(bos.size()>0){
					bData = bos.toByteArray();
				}				
				bos.close();
			} catch (Exception e) {
				Log.i("msg", "GetDataFromSD is err,e == " + e);
			}

		}
		return bData;
	}

	@SuppressLint("SdCardPath")
	private String GetSDCardPath() {
		String sdcardPath = null;
		// External storage counts only when it is mounted read-write; otherwise both file helpers
		// see null and do nothing.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	/**
	 * 获取屏幕大小
	 * 
	 * @return
	 */

	public String getScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		// Formats the size as width*height in pixels, e.g. 1080 by 1920 gives "1080*1920".
		return String.valueOf(screenWidth) + "*" + String.valueOf(screenHeight);

	}

	private String getMacAddress() {
		String strMacAddr = null;
		String strErr = null;
		try {
			// Runs cat on the wlan0 sysfs file and keeps only the first line, trimmed.
			Process p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(p.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = "";
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					strMacAddr = line.trim();
					Log.i("msg", "getMacAddress from wlan0, mac == " + strMacAddr);
					break;
				}
			}
			input.close();
			p.destroy();
		} catch (Exception e) {
			strErr = "getMacAddress from wlan0, Exception ex == " + e;
			e.printStackTrace();
		}
		if (strErr != null) {
			Log.e("msg", strErr);
		}

		// The eth0 file is tried only when wlan0 gave nothing usable; it is uppercased and cut to
		// 17 characters, and a shorter string throws, which is caught and leaves the earlier
		// value.
		if (strMacAddr == null || "".equals(strMacAddr) || "00:00:00:00:00:00".equals(strMacAddr) || "02:00:00:00:00:00".equals(strMacAddr)) {
			try {
				strMacAddr = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
				Log.i("msg", "getMacAddress from eth0, mac == " + strMacAddr);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("msg", "getMacAddress from eth0, Exception ex == " + e);
			}
		}

		return strMacAddr;
	}

	private String loadFileAsString(String fileName) throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		char[] buf = new char[1024];
		int numRead = 0;
		// Reads in chunks of up to 1024 characters and appends only the count actually read.
		while ((numRead = reader.read(buf)) != -1) {
			fileData.append(String.valueOf(buf, 0, numRead));
		}
		reader.close();
		return fileData.toString();
	}
}
