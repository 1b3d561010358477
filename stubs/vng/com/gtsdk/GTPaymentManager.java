/*
 * Stand-in for VNG GTSDK's payment manager (vng.com.gtsdk.GTPaymentManager). There is no store
 * here: a payment fails as unpaid unless a test has called setApprove(true).
 */
package vng.com.gtsdk;

import android.app.Activity;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class GTPaymentManager
{
    private static boolean approve = false;

    /** For tests only. */
    public static void setApprove(boolean _approve)
    {
        approve = _approve;
    }

    public static void pay(Activity activity, PaymentInfo info, PaymentListener listener)
    {
        Utils.printLog("pay " + info + (approve ? " approved" : " unpaid"));
        if (approve)
            listener.onSuccess();
        else
            listener.onFail("unpaid");
    }
}
