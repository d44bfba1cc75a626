/*
 * Shared constants: maxSize is 1024*2*1024 = 2,097,152, plus support and error contact addresses.
 */
package com.qualazo.sm.pro.constants;

public class MailConstants {

	public static long maxSize = 1024*2 * 1024;

    
    public static final CharSequence supportEmail = "android@mailclient.example";

    public static final CharSequence errorEmail = "error@mailclient.example";


}
