/*
 * Stand-in for the Meldelix BasicSDK's BasicSDKReportListener: the reply to a device report, its
 * HTTP status and body (-1 and the error's message when no reply came).
 */
package com.meldelix.basic.interfaces;

public interface BasicSDKReportListener {
    void onSuccess(int resultCode, String reponse);

    void onFail(int resultCode, String reponse);
}
