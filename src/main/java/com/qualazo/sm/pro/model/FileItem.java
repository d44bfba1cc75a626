/*
 * Plain record of a file entry with a subscribed flag, plus four string key constants, one for
 * each field.
 */
package com.qualazo.sm.pro.model;

public class FileItem {	
	
	//===========================================================
    // Constants
    //===========================================================
	public static String ID_KEY					= "id";
	public static String NAME_KEY				= "name";
	public static String EXTENSION_KEY			= "extension";
	public static String SUBSCRIBE_KEY			= "subscribe";
	
	// ===========================================================
	// Fields
	// ===========================================================
	public String  identity;
	public String name;
	public String extension;
	public boolean subscribed;

	
	
}
