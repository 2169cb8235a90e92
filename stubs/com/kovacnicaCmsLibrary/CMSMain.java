/*
 * Stand-in for the ad-mediation library's entry point, which can't be had here. No ad network is
 * reached: no ad is loaded unless a test's own call to loadADForActionID loads one, and with
 * nothing loaded every call answers "no ad". A loaded ad is ready; showing it uses it up. A
 * full-screen ad that shows stays open until the next onBackPressed closes it.
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kovacnicaCmsLibrary.models.CMSAd;

import java.util.ArrayList;
import java.util.HashSet;

public class CMSMain {

    private static final HashSet<String> loaded = new HashSet<>();

    private static String openActionID;

    private static CMSFragmentActivity openOn;

    /**
     * The ad network's part, for tests only: an ad for this action id is loaded.
     */
    public static void loadADForActionID(String actionID) {
        loaded.add(actionID);
    }

    public static void startCMS(boolean fromServer) {
    }

    public static boolean isADreadyForActionID(Context context, String actionID) {
        return loaded.contains(actionID);
    }

    public static boolean showVideoRewardlForActionID(Context context, String actionID) {
        return showFullScreen(context, actionID);
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return showFullScreen(activity, actionID);
    }

    public static boolean showStartInterstitialForActionID(Activity activity, String actionID) {
        return showFullScreen(activity, actionID);
    }

    public static boolean showStickeeForActionID(Activity activity, String actionID) {
        return loaded.remove(actionID);
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return loaded.contains(actionID) ? new FrameLayout(activity) : null;
    }

    public static ViewGroup stickyViewForActionID(Activity activity, String actionID) {
        return loaded.contains(actionID) ? new FrameLayout(activity) : null;
    }

    public static ArrayList<CMSAd> getNativeAdsForActionID(Activity activity, String actionID) {
        ArrayList<CMSAd> ads = new ArrayList<>();
        if (loaded.contains(actionID)) {
            ads.add(new CMSAd());
        }
        return ads;
    }

    /**
     * Closes the open full-screen ad, if any, and reports it closed.
     */
    public static boolean onBackPressed() {
        if (openActionID == null) {
            return false;
        }
        String actionID = openActionID;
        CMSFragmentActivity activity = openOn;
        openActionID = null;
        openOn = null;
        if (activity != null) {
            activity.fullScreenADclosedForActionID(actionID);
        }
        return true;
    }

    private static boolean showFullScreen(Context context, String actionID) {
        if (!loaded.remove(actionID)) {
            return false;
        }
        openActionID = actionID;
        openOn = context instanceof CMSFragmentActivity ? (CMSFragmentActivity) context : null;
        if (openOn != null) {
            openOn.fullScreenADdisplayedForActionID(actionID);
        }
        return true;
    }
}
