/*
 * Runs a sign-in flow through AppleSignInActivity and checks the result it returns. login keeps
 * the listener and starts the activity. onActivityResult then reads the returned URI's query
 * parameters and recomputes an md5 signature using the secret from the "siak" setting. Only on a
 * match does it pass code and clientID to the listener. A missing URI or a cancellation calls
 * onCancel, while a bad signature or result code 999 calls onFail with a prefixed error code.
 */
package vng.com.gtsdk.gtapplekit.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtapplekit.AppleConstants;
import vng.com.gtsdk.gtapplekit.AppleSignInActivity;
import vng.com.gtsdk.gtapplekit.R;

public class GTAppleSocial extends SocialModule
{
    private String secretKey;
    public SocialListener<HashMap<String, Object>> listener;

    public GTAppleSocial(Activity _activity, JSONObject settings)
    {
        // optString gives an empty string when "siak" is absent, and that value is then prefixed
        // to the signed text.
        this.secretKey = settings.optString("siak");
    }

    @Override
    public void logout()
    {

    }

    @Override
    public void login(SocialListener<HashMap<String, Object>> _listener)
    {
        // The listener is kept for the later callback, and a second login before the result
        // replaces it, so only the latest listener is notified.
        this.listener = _listener;
        Activity activity = Utils.getActivity();
        Intent intent = new Intent(activity, AppleSignInActivity.class);
        // The activity is started for a result so the outcome comes back through onActivityResult
        // with this request code.
        activity.startActivityForResult(intent, AppleConstants.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results of other requests are ignored.
        if (requestCode != AppleConstants.REQUEST_CODE)
            return;

        if (resultCode == Activity.RESULT_OK)
        {
            Uri resultUri = data.getData();

            if (resultUri != null)
            {
                String success = resultUri.getQueryParameter("success");
                String appID = resultUri.getQueryParameter("appID");
                String session = resultUri.getQueryParameter("session");
                String userID = resultUri.getQueryParameter("userID");
                String loginType = resultUri.getQueryParameter("loginType");
                String ts = resultUri.getQueryParameter("ts");
                String sig = resultUri.getQueryParameter("sig");

                // Signature is md5 of the secret followed by the result parameters
                StringBuilder sb = new StringBuilder();
                // The order must match the signer's: secret, then success, appID, session, userID,
                // loginType and ts. An absent parameter is null, and StringBuilder appends it as
                // the text "null".
                sb.append(secretKey);
                sb.append(success);
                sb.append(appID);
                sb.append(session);
                sb.append(userID);
                sb.append(loginType);
                sb.append(ts);

                String sigCheck = Utils.md5(sb.toString());
                // A missing sig never matches, so it ends in onFail.
                if (sig != null && sig.equals(sigCheck))
                {
                    String code = resultUri.getQueryParameter("code");
                    String clientID = resultUri.getQueryParameter("clientID");

                    // The result map has the keys "code" and "clientID", and either value is null
                    // if the parameter was absent.
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("code", code);
                    result.put("clientID", clientID);

                    if (listener != null)
                    {
                        listener.onSuccess(result);
                    }

                }
                else
                {
                    if (listener != null)
                    {
                        // The error code is the wrong-signature code prefixed onto the localized
                        // message.
                        String errorCode = ErrorCode.WRONG_SIG_APPLE_LOGIN_CODE.getErrorCodeWithPrefix(
                                Utils.getString(R.string.wrong_sig));
                        listener.onFail(errorCode);
                    }

                }
            }
            else
            {
                // A successful result that carries no URI is reported as a cancellation, not a
                // failure.
                if (listener != null)
                {
                    listener.onCancel();
                }
            }

        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
            if (listener != null)
            {
                listener.onCancel();
            }
        }
        else if (resultCode == 999)
        {
            // Result code 999 is reported as a network error. Any result code other than OK,
            // canceled or 999 produces no listener call at all.
            if (listener != null)
            {
                String errorCode = ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(
                        Utils.getString(R.string.networkErrorMessage));
                listener.onFail(errorCode);
            }
        }
    }
}
