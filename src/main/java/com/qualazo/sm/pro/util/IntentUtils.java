/*
 * Asks the package manager whether any activity matching with the default category can take an
 * intent, so callers can avoid starting one that nothing handles.
 */
package com.qualazo.sm.pro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {

	private IntentUtils() {
	}

	/** Whether some installed activity can handle the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
