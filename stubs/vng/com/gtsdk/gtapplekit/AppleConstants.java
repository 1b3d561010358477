/*
 * Stand-in for VNG GTSDK's Apple sign-in constants (vng.com.gtsdk.gtapplekit.AppleConstants).
 */
package vng.com.gtsdk.gtapplekit;

public class AppleConstants
{
    public static final int REQUEST_CODE = 7001;
}
