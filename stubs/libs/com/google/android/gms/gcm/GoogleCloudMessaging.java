/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves. With no
 * push service, register makes a local registration id and keeps it for GCMRegistrar.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("No senderId");
		}
		String regId = "local-" + UUID.randomUUID();
		context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", regId)
				.commit();
		return regId;
	}
}
