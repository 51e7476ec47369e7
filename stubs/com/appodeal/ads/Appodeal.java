/*
 * Stand-in for the ad SDK, which no registry here serves (ad services are not rebuilt). It keeps what
 * the app sets up and never loads an ad by itself: an ad is loaded only when a test's own call puts
 * its type in loadedAdTypes. show plays a loaded ad through the callbacks set with
 * setNonSkippableVideoCallbacks (shown, finished, closed) and uses it up.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import c.e.a.a_2;

public class Appodeal {

    /** The ad types that hold a loaded ad, as bits; none unless a test sets one. */
    public static int loadedAdTypes = 0;
    public static NonSkippableVideoCallbacks videoCallbacks;
    public static a_2 consent;
    public static final Set<String> disabledNetworks = new HashSet<>();

    public static void updateConsent(a_2 consent) {
        Appodeal.consent = consent;
    }

    /**
     * Both disable calls do nothing in this stub. In the Appodeal SDK they stop it from checking
     * for the location and external-storage permissions.
     */
    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setNonSkippableVideoCallbacks(NonSkippableVideoCallbacks callbacks) {
        videoCallbacks = callbacks;
    }

    /** Takes the consent; with no ad server nothing is loaded, and no callback is called. */
    public static void initialize(Activity activity, String appKey, int adTypes, a_2 consent) {
        updateConsent(consent);
    }

    public static boolean isLoaded(int adType) {
        return (loadedAdTypes & adType) != 0;
    }

    public static boolean show(Activity activity, int adType) {
        if (videoCallbacks == null) {
            return false;
        }
        if (!isLoaded(adType)) {
            videoCallbacks.onNonSkippableVideoShowFailed();
            return false;
        }
        loadedAdTypes &= ~adType;
        videoCallbacks.onNonSkippableVideoShown();
        videoCallbacks.onNonSkippableVideoFinished();
        videoCallbacks.onNonSkippableVideoClosed(true);
        return true;
    }
}
