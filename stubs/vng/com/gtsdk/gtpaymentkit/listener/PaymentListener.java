/*
 * Stand-in for VNG GTSDK's payment listener (vng.com.gtsdk.gtpaymentkit.listener.PaymentListener).
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface PaymentListener
{
    void onSuccess();

    void onProcessing();

    void onCancel();

    void onFail(String error);
}
