/*
 * Stand-in for Google Play's licensing library (Policy): the type a licence checker asks whether
 * the app may run.
 */
package com.google.android.vending.licensing;

public interface Policy {
}
