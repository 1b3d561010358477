/*
 * Stand-in for VNG GTSDK's customer support listener (vng.com.gtsdk.core.customersupport).
 */
package vng.com.gtsdk.core.customersupport;

public interface CustomerSupportListener
{
    void onComplete();

    void onError(Error error);
}
