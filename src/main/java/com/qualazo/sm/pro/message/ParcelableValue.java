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
	 * The value is read from the parcel and stored, using the class loader of the generic type
	 * argument when the superclass is parameterized, otherwise this class's loader.
	 */
	public ParcelableValue(Parcel in)
	{
		Type type = this.getClass().getGenericSuperclass();
		ClassLoader loader = this.getClass().getClassLoader();
		if(type instanceof ParameterizedType)
		{
			ParameterizedType ptype = (ParameterizedType)type;
			Type[] ts = ptype.getActualTypeArguments();
			Class<?> clazz = (Class<?>)ts[0];
			loader = clazz.getClassLoader();
		}
		this.value = in.readValue(loader);
	}
}
