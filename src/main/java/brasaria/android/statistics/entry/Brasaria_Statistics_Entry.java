/*
 * Singleton entry point the game calls to drive statistics logging. initStatisticsLog must run
 * first: it stores the Activity, builds fresh user info, chooses the game version, collects phone
 * info, reads brasaria.cfg and sends the startup log to the configured URL. setUserInfo and
 * setGameInfo then record who is playing and send registration or login logs. Every send goes
 * through a new Brasaria_Statistics_Mode, and the state these calls share is kept in
 * Brasaria_Statistics_Entry_Model. setUserInfo reads mUserInfo, which initStatisticsLog creates,
 * so calling it before init fails with a NullPointerException.
 */
package brasaria.android.statistics.entry;

import android.app.Activity;

import java.util.HashMap;

import brasaria.android.statistics.callback.Brasaria_GameInfoCallBack;
import brasaria.android.statistics.info.Brasaria_Statistics_GameInfo;
import brasaria.android.statistics.info.Brasaria_Statistics_Info;
import brasaria.android.statistics.info.Brasaria_Statistics_UserInfo;
import brasaria.android.statistics.mode.Brasaria_Statistics_Mode;
import brasaria.tools.android.logs.Logs;

/**
 * Singleton facade the game calls into. Each send creates a new Brasaria_Statistics_Mode, so the
 * state shared between calls lives in Brasaria_Statistics_Entry_Model.
 */
public class Brasaria_Statistics_Entry {
	private static Brasaria_Statistics_Entry mBrasaria_Statistics_Entry = null;

	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static Brasaria_Statistics_Entry getInstance(){
		if(mBrasaria_Statistics_Entry ==null)
			mBrasaria_Statistics_Entry = new Brasaria_Statistics_Entry();
		
		return mBrasaria_Statistics_Entry;
	}

	private Brasaria_Statistics_Entry(){}

	/**
	 * Switches the global Logs flag, so it affects all logging that reads Logs.isShowLog, not just
	 * this class.
	 */
	public void setLogs(boolean show){
		Logs.isShowLog = show;
	}

	/**
	 * 初始化
	 * @param mActivity　Activity
	 * @param gameVersion 游戏版本
	 * @param gameResVersion 资源版本
	 */
	public synchronized void initStatisticsLog(Activity mActivity,String gameVersion,String gameResVersion){
		// The Activity must be stored first, because setPhoneInfo, parseLocalData and asset
		// reading all read Brasaria_Statistics_Entry_Model.mActivity.
		Brasaria_Statistics_Entry_Model.mActivity = mActivity;
		new Brasaria_Statistics_Mode().initStatisticsLog(mActivity);
		/*** 游戏类型  1:网游   2:单机   默认网游***/
		Brasaria_Statistics_GameInfo.GameType = Brasaria_Statistics_GameInfo.GameType_Online;
		Logs.i("info", "Brasaria_Init, GameType == "+Brasaria_Statistics_GameInfo.GameType);

		// clean() sets the identity fields to "", and the version fields are filled in just below,
		// so no field of the new user info is left null.
		Brasaria_Statistics_Entry_Model.getInstance().mUserInfo = new Brasaria_Statistics_UserInfo();
		Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.clean();

		/*** 资源版本 ***/
		Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.setGameResVersion(gameResVersion);

		// getAppVersion returns "" on failure, so the caller's value is only a fallback. Example:
		// the caller passes "1.0" and the package versionName is "2.3 ". After trim the result is
		// "2.3", and that is stored.
		String gameVer = Brasaria_Statistics_Info.getAppVersion(Brasaria_Statistics_Entry_Model.mActivity).trim();

		if(!Brasaria_Statistics_Info.IsNull(gameVer))
			gameVersion = gameVer;

		/*** 游戏版本 ***/
		Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.setGameVersion(gameVersion);

		/*** 手机信息 ***/
		Brasaria_Statistics_Info.setPhoneInfo();

		/*** 解析本地数据 ***/
		Brasaria_Statistics_Entry_Model.getInstance().parseLocalData();

		// Dropping the callback makes the role getters return "" until setGameInfo supplies a new
		// one. parseLocalData has already run at this point, so localInitData.statisticsUrl holds
		// the cfg value for the startup send.
		Brasaria_Statistics_Entry_Model.getInstance().mGameInfo = new Brasaria_Statistics_GameInfo();
		Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting = null;

		/*** 游戏启动 ***/
		new Brasaria_Statistics_Mode().SendInitStatistics(Brasaria_Statistics_Entry_Model.getInstance().localInitData.statisticsUrl);
	}

	/**
	 * 日志
	 * @param actionId
	 * @param logCode
	 */
	public synchronized void sendGameInfoLog(String actionId,String logCode,HashMap<String, Object> params){
		new Brasaria_Statistics_Mode().sendGameInfoLog(actionId ,logCode,params);
	}

	/**
	 * 停止日志
	 */
	public void stopStatistics(){
		new Brasaria_Statistics_Mode().stopHeartBeatLog();
	}

	/**
	 * user info
	 * @param type  type   1 注册   2 登陆
	 * @param userId  userId
	 * @param userName  userName
	 */
	public synchronized void setUserInfo(int type,String userId,String userName){
		// The id and name are stored for any type. Only type 1, which sets login type "1", and
		// type 2, which sets "9", also send a log.
		Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.setUserId(userId);
		Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.setUserName(userName);

		if(type == 1)/*** 账号注册日志 ***/{
			Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.setUserLoginType("1");
			sendAccountRegister();
		}else if(type == 2)/*** 账号登陆日志 ***/ {
			Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.setUserLoginType("9");
			sendAccountLogin();
		}
	}

	/**
	 * game info
	 * @param type type   1 注册   2 登陆
	 * @param mCallBack
	 */
	public synchronized void setGameInfo(int type,Brasaria_GameInfoCallBack mCallBack){
		// The callback is kept even when type is neither 1 nor 2. Later header builds then read
		// role and server values from it.
		Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting = mCallBack;
		if(type == 1)/*** 角色注册日志 ***/{
			sendRoleRegisterLog();
		}
		else if(type == 2)/*** 角色登陆日志 ***/{
			sendRoleLoginLog();
		}
	}

	/*** 账号注册日志 ***/
	private void sendAccountRegister(){
		new Brasaria_Statistics_Mode().sendAccountRegister();
	}

	/*** 账号登陆日志 ***/
	private void sendAccountLogin(){
		new Brasaria_Statistics_Mode().sendAccountLogin();
	}

	/*** 角色注册日志 ***/
	private void sendRoleRegisterLog(){
		new Brasaria_Statistics_Mode().sendRoleRegisterLog();
	}

	/*** 角色登陆日志 ***/
	private void sendRoleLoginLog(){
		new Brasaria_Statistics_Mode().sendRoleLoginLog();
	}

}
