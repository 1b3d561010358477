/*
 * Stand-in for the Meldelix BasicSDK's BasicSDKPermissionListener: the answer to
 * BasicSDK.requestPermission, 0 granted, 1 denied, 2 denied with no rationale to show.
 */
package com.meldelix.basic.interfaces;

public interface BasicSDKPermissionListener {
    void finish(int resultCode);
}
