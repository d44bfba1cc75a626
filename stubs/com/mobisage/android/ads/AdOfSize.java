package com.mobisage.android.ads;

/** A stand-in for the MobiSage ad sizes the app asks for. */
public enum AdOfSize {
	Size_480X64
}
