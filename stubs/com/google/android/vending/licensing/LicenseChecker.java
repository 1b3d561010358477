/*
 * Stand-in for Google Play's licensing library (LicenseChecker). There is no licence server here:
 * every check is refused.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public static final int NOT_LICENSED = 1;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
