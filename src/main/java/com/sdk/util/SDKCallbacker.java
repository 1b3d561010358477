/*
 * Defines the one callback that reports SDK results: finish takes an integer result code and a
 * message. The constants name those codes. They run from 0 to 68 with no gaps or repeats, and most
 * operations get a success and fail pair, some also a cancel code.
 */
package com.sdk.util;

public interface SDKCallbacker
{
	/**
	 * Interface fields are implicitly public static final, so every code is a compile-time
	 * constant copied into the classes that use it. Renumbering one means recompiling each of
	 * those callers.
	 */
	final int SDK_INIT_SUCCESS = 0;
	final int SDK_INIT_FAIL = 1;
	final int SDK_LOGIN_SUCCESS = 2;
	final int SDK_LOGIN_FAIL = 3;
	final int SDK_LOGIN_CANCEL = 4;
	final int SDK_LOGOUT_SUCCESS = 5;
	final int SDK_LOGOUT_FAIL = 6;
	final int SDK_LOGOUT_CANCEL = 7;
	final int SDK_CHARGE_SUCCESS = 8;
	final int SDK_CHARGE_FAIL = 9;
	final int SDK_CHARGE_CANCEL = 10;
	final int SDK_CHARGE_FORBIDDEN = 11;
	final int SDK_SWITCH_USER_SUCCESS = 12;
	final int SDK_SWITCH_USER_FAIL = 13;
	final int SDK_SHARE_SUCCESS = 14;
	final int SDK_SHARE_FAIL = 15;
	final int SDK_SHARE_CANCEL = 16;
	final int SDK_SAVE_PICTURES_SUCCESS = 17;
	final int SDK_SAVE_PICTURES_FAIL = 18;
	final int SDK_ALI_DOWNLOND_SUCCESS = 19;
	final int SDK_ALI_DOWNLOND_FAIL = 20;
	final int SDK_VOICE_RECORD_SUCCESS = 21;
	final int SDK_VOICE_RECORD_FAIL = 22;
	final int SDK_VOICE_PLAY_SUCCESS = 23;
	final int SDK_VOICE_PLAY_FAIL = 24;
	final int SDK_SCREENSHOT_SUCCESS = 25;
	final int SDK_GETPHOTO_SUCCESS = 26;
	final int SDK_REPORT_DEVICEINFO_SUCCESS = 27;
	final int SDK_REPORT_DEVICELOG_SUCCESS = 28;
	/**
	 * Codes 29 and 30 report game events, a focus change and the device back key, rather than the
	 * outcome of a requested operation.
	 */
	final int SDK_GAME_FOCUS_CHANGE = 29;
	final int SDK_GAME_TOUCH_DEVICE_BACK = 30;
	final int SDK_FB_GetFriendList_SUCCESS = 31;
	final int SDK_FB_GetFriendList_FAIL = 32;
	final int SDK_FB_GetFriendList_next_SUCCESS = 33;
	final int SDK_FB_GetFriendList_next_FAIL = 34;
	final int SDK_FB_GetFriendList_previous_SUCCESS = 35;
	final int SDK_FB_GetFriendList_previous_FAIL = 36;
	final int SDK_Friend_Invitation_SUCCESS = 37;
	final int SDK_Friend_Invitation_FAIL = 38;
	final int SDK_FB_Logout_SUCCESS = 39;
	final int SDK_Kakao_RegisteredFriends_SUCCESS = 40;
	final int SDK_Kakao_RegisteredFriends_FAIL = 41;
	final int SDK_Kakao_RecommendedInvitableFriends_SUCCESS = 42;
	final int SDK_Kakao_RecommendedInvitableFriends_FAIL = 43;
	final int SDK_Kakao_GetFriends_After_SUCCESS = 44;
	final int SDK_Kakao_GetFriends_After_FAIL = 45;
	final int SDK_Kakao_SendGameMessage_SUCCESS = 46;
	final int SDK_Kakao_SendGameMessage_FAIL = 47;
	final int SDK_Kakao_SendImageMessage_SUCCESS = 48;
	final int SDK_Kakao_SendImageMessage_FAIL = 49;
	final int SDK_Kakao_SendRecommendedInviteMessage_SUCCESS = 50;
	final int SDK_Kakao_SendRecommendedInviteMessage_FAIL = 51;
	final int SDK_Google_CheckPreRegistration_SUCCESS = 52;
	final int SDK_Google_CheckPreRegistration_FAIL = 53;
	final int SDK_Google_ConsumePreRegistration_SUCCESS = 54;
	final int SDK_Google_ConsumePreRegistration_FAIL = 55;
	/**
	 * Codes 56 to 58 and 64 to 66 both describe save or storage permission outcomes under
	 * different names. They are separate values, so a receiver matching one set will not match the
	 * other.
	 */
	final int SDK_BASIC_requestSavePermission_jujue = 56;
	final int SDK_BASIC_requestSavePermission_everjujue = 57;
	final int SDK_BASIC_requestSavePermission_ok = 58;
	final int SDK_AD_SHOW_CALLBACK = 59;
	final int SDK_SHARE_Invite_SUCCESS = 60;
	final int SDK_SHARE_Invite_Fail = 61;
	final int SDK_SHARE_OPEN_WAKEUP_SUCCESS = 62;
	final int SDK_SHARE_OPEN_INSTALL_SUCCESS = 63;
	final int SDK_BASIC_requestSavePermission_ACCEPT = 64;
	final int SDK_BASIC_requestStoragePermission_REFUSE = 65;
	final int SDK_BASIC_requestSavePermission_FOREVER = 66;
	final int SDK_CLEAR_ACCOUNT_SUCCESS = 67;
	final int SDK_CLEAR_ACCOUNT_FAIL = 68;

	/**
	 * The code gives the outcome, and the message is free text whose content the interface leaves
	 * to whoever reports each code.
	 */
	void finish(int code,String message);
}
