/*
 * Mutable holder for the current user's identity and the game and resource versions.
 * Brasaria_Statistics_Entry fills it, and getHeader reads it to build the oUser, oToken and
 * version headers. Fields are null until clean or a setter runs.
 */
package brasaria.android.statistics.info;

public class Brasaria_Statistics_UserInfo {
	private String userId;/*** 用户ID ***/
	private String userName;/*** 用户名称 ***/
	private String userLoginType;/*** 用户登陆渠道类型 ***/
	private String userToken;/*** token ***/
	private String gameVersion;/*** 游戏版本 ***/
	private String gameResVersion;/*** 资源版本 ***/

	public String getUserId() {
		return userId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getUserLoginType() {
		return userLoginType;
	}
	
	public String getUserToken() {
		return userToken;
	}
	
	public String getGameVersion() {
		return gameVersion;
	}
	
	public String getGameResVersion() {
		return gameResVersion;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setUserLoginType(String userLoginType) {
		this.userLoginType = userLoginType;
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	
	public void setGameResVersion(String gameResVersion) {
		this.gameResVersion = gameResVersion;
	}
	
	/**
	 * Only the four identity fields go back to "". gameVersion and gameResVersion keep their
	 * values, so clearing the user does not clear the versions.
	 */
	public void clean(){
		userId = "";
		userName = "";
		userLoginType = "";
		userToken = "";
	}
}
