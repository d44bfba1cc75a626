/*
 * Service with no behavior beyond a null onBind, so it offers no binding interface.
 */
package com.qualazo.sm.pro.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UploadService extends Service {

    //===========================================================
	// Overridden Methods
	//===========================================================
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
