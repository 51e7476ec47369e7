/*
 * Stand-in for the ad SDK's callbacks of a non-skippable video ad (the SDK is not served here).
 */
package com.appodeal.ads;

public interface NonSkippableVideoCallbacks {

    void onNonSkippableVideoLoaded(boolean isPrecache);

    void onNonSkippableVideoFailedToLoad();

    void onNonSkippableVideoShown();

    void onNonSkippableVideoShowFailed();

    void onNonSkippableVideoFinished();

    void onNonSkippableVideoClosed(boolean finished);

    void onNonSkippableVideoExpired();
}
