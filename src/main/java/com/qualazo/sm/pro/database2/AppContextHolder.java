/*
 * Holds one Android Context in a static field shared by subclasses.
 */
package com.qualazo.sm.pro.database2;

import android.content.Context;

public abstract class AppContextHolder
{
    protected static Context context;
}
