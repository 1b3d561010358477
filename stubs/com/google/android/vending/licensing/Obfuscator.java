/*
 * Stand-in for Google Play's licensing library (Obfuscator): the type a policy is given to keep
 * its stored licence answers with.
 */
package com.google.android.vending.licensing;

public interface Obfuscator {
}
