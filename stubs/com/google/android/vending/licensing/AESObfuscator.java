/*
 * Stand-in for Google Play's licensing library (AESObfuscator). No licence answer is ever stored
 * here, so there is nothing for it to obfuscate: it only takes what the app gives it.
 */
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
