package com.evrofen.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// PLACEHOLDER: written for real by its area's work.
public class GPSUploadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
