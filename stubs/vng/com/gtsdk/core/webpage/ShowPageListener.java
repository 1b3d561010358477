/*
 * Stand-in for VNG GTSDK's web page listener (vng.com.gtsdk.core.webpage.ShowPageListener).
 */
package vng.com.gtsdk.core.webpage;

public interface ShowPageListener
{
    void onComplete();

    void onError(Error error);
}
