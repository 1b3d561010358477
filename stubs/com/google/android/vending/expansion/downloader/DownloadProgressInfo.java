/*
 * Stand-in for Google Play's APK-expansion downloader library (DownloadProgressInfo): the overall
 * progress of a download or unpack, counted in any unit the sender chooses.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;

    // The launcher reads only the totals; time remaining and speed are taken and not kept.
    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
    }
}
