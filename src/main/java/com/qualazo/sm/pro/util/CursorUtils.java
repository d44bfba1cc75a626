/*
 * Reads typed column values from a Cursor's current row. Index-based getters pass straight
 * through, while the name-based ones look up the column and replace SQL NULL with false, 0, an
 * empty string or an empty byte array.
 */
package com.qualazo.sm.pro.util;

import android.database.Cursor;

public class CursorUtils {
	public static boolean getBoolean(Cursor c, int columnIndex) {
		// Only a stored 1 counts as true; 0, 2 or -1 all give false.
		return c.getInt(columnIndex) == 1;
	}
	
	/**
	 * Returns the blob of the named column, or empty bytes when it is null.
	 */
	public static byte [] getBlob(Cursor c, String name) {
		return !c.isNull(c.getColumnIndex(name)) ? 
	    		c.getBlob(c.getColumnIndex(name)) : "".getBytes();
	}
	
	public static int getInt(Cursor c, int columnIndex) {
		return c.getInt(columnIndex);
	}
	
	/**
	 * Same rule as getBoolean, with NULL also mapping to false.
	 */
	public static boolean getBooleanByName(Cursor c, String name) {
	    boolean ret = false;
	    if (!c.isNull(c.getColumnIndex(name)))
	      ret = c.getInt(c.getColumnIndex(name)) == 1;
	    else {
	      ret = false;
	    }
	    return ret;
	}
	
	public static int getIntByName(Cursor c, String name) {
		return !c.isNull(c.getColumnIndex(name)) ? 
	    		c.getInt(c.getColumnIndex(name)) : 0;
	}
	
	public static long getLong(Cursor c, int columnIndex) {
		return c.getLong(columnIndex); 
	}
	
	public static long getLongByName(Cursor c, String name) {
	    return !c.isNull(c.getColumnIndex(name)) ? 
	    		c.getLong(c.getColumnIndex(name)) : 0;
	}
	
	public static String getString(Cursor c, int columnIndex) {
		return c.getString(columnIndex); 
	}
	
	public static String getStringByName(Cursor c, String name) {
	    return !c.isNull(c.getColumnIndex(name)) ? 
	    		c.getString(c.getColumnIndex(name)) : "";
	}
}
