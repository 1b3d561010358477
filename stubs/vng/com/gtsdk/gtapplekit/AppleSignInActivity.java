/*
 * Stand-in for VNG GTSDK's Apple sign-in page (vng.com.gtsdk.gtapplekit.AppleSignInActivity). There
 * is no Apple service here, so the page finishes at once with RESULT_CANCELED.
 */
package vng.com.gtsdk.gtapplekit;

import android.app.Activity;
import android.os.Bundle;

public class AppleSignInActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
