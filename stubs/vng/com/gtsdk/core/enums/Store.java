/*
 * Stand-in for VNG GTSDK's store enum (vng.com.gtsdk.core.enums.Store): the store a user signed in
 * through, saved by its ordinal.
 */
package vng.com.gtsdk.core.enums;

public enum Store
{
    GOOGLE_PLAY
}
