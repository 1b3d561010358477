/*
 * Stand-in for Google Play's APK-expansion downloader library (IStub): the client side of the
 * link to the downloader service.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}
