/*
 * Stand-in for Google Play's licensing library (ServerManagedPolicy). There is no licence server
 * here, so the policy has no answers to keep.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
