/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry here serves. There is no
 * device to check and no push service: the registration id is the one kept by GoogleCloudMessaging.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
	}
}
