package brasaria.android.statistics.callback;

/**
 * The game's role data, asked for by Brasaria_Statistics_GameInfo on every read.
 */
public interface Brasaria_GameInfoCallBack {
	/*** 游戏服ID ***/
	String getGameServerId();

	/*** 角色ID ***/
	String getGameRoleId();

	/*** 角色名字 ***/
	String getGameRoleName();

	/*** 角色等级 ***/
	String getGameRoleLevel();

	/*** 角色VIP等级 ***/
	String getGameRoleVipLevel();
}
