/*
 * Stand-in for the ad-mediation library's activity, which can't be had here: a FragmentActivity
 * with the callbacks through which the ad network reports, empty in the base.
 */
package com.kovacnicaCmsLibrary;

import android.support.v4.app.FragmentActivity;

public class CMSFragmentActivity extends FragmentActivity {

    public void bannerAvaiableForActionID(String actionID) {
    }

    public void bannerUnavaibleForActionID(String actionID) {
    }

    public void startInterstitialAvaiableForActionID(String actionID) {
    }

    public void fullScreenADclosedForActionID(String actionID) {
    }

    public void fullScreenADdisplayedForActionID(String actionID) {
    }

    public void stickeeAvaiableForActionID(String actionID) {
    }

    public void stickeeViewAvaiableForActionID(String actionID) {
    }

    public void nativeAvaiableForActionID(String actionID) {
    }
}
