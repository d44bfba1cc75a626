package com.mobisage.android.ads;

/** Stand-in for the MobiSage ad SDK (not served by any registry): the ad sizes the app asks for. */
public enum AdOfSize {
	Size_480X64
}
