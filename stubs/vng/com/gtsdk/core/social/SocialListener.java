/*
 * Stand-in for VNG GTSDK's social listener (vng.com.gtsdk.core.social.SocialListener).
 */
package vng.com.gtsdk.core.social;

public interface SocialListener<T>
{
    void onSuccess(T result);

    void onFail(String error);

    void onCancel();
}
