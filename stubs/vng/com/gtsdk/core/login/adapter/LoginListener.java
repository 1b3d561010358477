/*
 * Stand-in for VNG GTSDK's login listener (vng.com.gtsdk.core.login.adapter.LoginListener).
 */
package vng.com.gtsdk.core.login.adapter;

import vng.com.gtsdk.core.model.UserInfo;

public interface LoginListener
{
    void onSuccess(UserInfo userInfo);

    void onFail(Error error);
}
