/*
 * Rebuilds every parcel as a plain ParcelableValue, dropping any subclass; newArray always throws
 * UnsupportedOperationException.
 */
package com.qualazo.sm.pro.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ValueCreator implements Parcelable.Creator
{
	public ParcelableValue createFromParcel(Parcel in) {
		return new ParcelableValue(in);
	}

	public EmailValue[] newArray(int size) {
		throw new UnsupportedOperationException();
	}
}
