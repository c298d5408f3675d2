/*
 * All of its work happens in the constructor, which reads a cached fix and never asks for new
 * location updates.
 */
package com.brinorix.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brinorix.imageslide.HOPApllication;

/**
 * Hands the device's last known position to HOPApllication.
 */
public class GPSTracker {

	public GPSTracker(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// The GPS provider's cached fix is used only when the network provider has none.
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// With no fix from either provider, HOPApllication keeps whatever coordinates it held
			// before.
			if (location != null) {
				HOPApllication.setUserLatitude(location.getLatitude());
				HOPApllication.setUserLongitude(location.getLongitude());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
