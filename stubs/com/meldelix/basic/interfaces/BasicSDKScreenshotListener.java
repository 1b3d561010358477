/*
 * Stand-in for the Meldelix BasicSDK's BasicSDKScreenshotListener: the path of each new screenshot.
 */
package com.meldelix.basic.interfaces;

public interface BasicSDKScreenshotListener {
    void onShot(String imagePath);
}
