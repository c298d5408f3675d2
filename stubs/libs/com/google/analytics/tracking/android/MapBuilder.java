/*
 * Stand-in for Google Analytics v3's MapBuilder, which no registry here serves: it builds the
 * hit's parameters for EasyTracker.send.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * set is private here, unlike the Google Analytics v3 MapBuilder, where it is public, so the
	 * app can only use the create methods.
	 */
	private MapBuilder set(String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
		return this;
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
				.set("&ev", value == null ? null : value.toString());
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		return new MapBuilder().set("&t", "exception").set("&exd", description)
				.set("&exf", fatal != null && fatal ? "1" : "0");
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
