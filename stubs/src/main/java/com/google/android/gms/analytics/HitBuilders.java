// Stand-in for Google Analytics (not served by any registry here): only the members the app calls; a hit is built from its fields and logged, as no analytics server is reachable.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> hit = new TreeMap<String, String>();

		public EventBuilder() {
			hit.put("t", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("ea", action);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new TreeMap<String, String>(hit);
		}
	}
}
