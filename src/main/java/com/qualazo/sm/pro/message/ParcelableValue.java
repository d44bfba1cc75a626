package com.qualazo.sm.pro.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParcelableValue implements Parcelable{
	/**
	 * Unparcelling always goes through ValueCreator, whatever the subclass.
	 */
	public static final Parcelable.Creator CREATOR = new ValueCreator();
	private Object value;

	public ParcelableValue(Object value)
	{
		this.value = value;
	}

	public Object getValue(){
		return this.value;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(value);
	}

	/**
	 * The value read from the parcel is never stored, so getValue returns null on the receiving
	 * side. It reads only when the generic superclass is parameterized.
	 */
	public ParcelableValue(Parcel in)
	{
		Type type = this.getClass().getGenericSuperclass();
		if(type instanceof ParameterizedType)
		{
			ParameterizedType ptype = (ParameterizedType)type;
			Type[] ts = ptype.getActualTypeArguments();
			Class<?> clazz = (Class<?>)ts[0];
			ClassLoader loader = clazz.getClassLoader();
			in.readValue(loader);
		}
	}
}
