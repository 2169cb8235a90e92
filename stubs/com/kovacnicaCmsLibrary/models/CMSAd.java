/*
 * Stand-in for the ad-mediation library's native ad record, which can't be had here: a plain
 * record; the project calls none of its members.
 */
package com.kovacnicaCmsLibrary.models;

public class CMSAd {
}
