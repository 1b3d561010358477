/*
 * Stand-in for Google Play's APK-expansion downloader library (IDownloaderService): the calls a
 * client makes on the downloader service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
