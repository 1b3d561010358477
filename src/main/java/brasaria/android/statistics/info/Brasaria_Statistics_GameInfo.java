/*
 * Reads role and server details from the game's callback in the shared model on each call, so
 * values track the current game state. Each getter returns "" when no callback is set, and
 * otherwise returns whatever the callback gives. It also holds the process-wide game type code
 * that goes into the gameType header.
 */
package brasaria.android.statistics.info;

import brasaria.android.statistics.entry.Brasaria_Statistics_Entry_Model;

public class Brasaria_Statistics_GameInfo {
	/*** 角色名字 ***/
	public String getRoleName(){
		String mRoleName = "";
		// The callback is read on every call and not cached. Clearing mGameInfoSetting at init
		// therefore takes effect right away.
		if(Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting != null)
			mRoleName = Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting.getGameRoleName();
		return mRoleName;
	}

	/*** 角色ID ***/
	public String getRoleId(){
		String mRoleId = "";
		if(Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting != null)
			mRoleId = Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting.getGameRoleId();
		return mRoleId;
	}

	/*** 角色等级 ***/
	public String getRoleLv(){
		String mRoleLv = "";
		if(Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting != null)
			mRoleLv = Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting.getGameRoleLevel();
		return mRoleLv;
	}

	/*** 角色VIP等级 ***/
	public String getRoleVipLv(){
		String RoleVipLv = "";
		if(Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting != null)
			RoleVipLv = Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting.getGameRoleVipLevel();
		return RoleVipLv;
	}

	/*** 游戏服ID ***/
	public String getGameServerId(){
		String mGameServerId = "";
		if(Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting != null)
			mGameServerId = Brasaria_Statistics_Entry_Model.getInstance().mGameInfoSetting.getGameServerId();
		return mGameServerId;
	}

	/**
	 * Only these codes are defined, "1" for online and "2" for the other type. initStatisticsLog
	 * sets GameType to the online code.
	 */
	public static final String GameType_Online = "1";
	public static final String GameType_Console = "2";

	public static String GameType = GameType_Online;
}
