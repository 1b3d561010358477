/*
 * Stand-in for VNG GTSDK's error codes (vng.com.gtsdk.core.helper.ErrorCode): each code is put before
 * the message it is reported with.
 */
package vng.com.gtsdk.core.helper;

public enum ErrorCode
{
    NETWORK_ERROR_CODE(100),
    WRONG_SIG_APPLE_LOGIN_CODE(701);

    private final int code;

    ErrorCode(int code)
    {
        this.code = code;
    }

    public String getErrorCodeWithPrefix(String message)
    {
        return "[" + code + "] " + message;
    }
}
