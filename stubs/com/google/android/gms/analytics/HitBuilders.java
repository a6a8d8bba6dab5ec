// Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics): EventBuilder
// builds an event hit as a map keyed by Measurement Protocol parameter names.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {
    private HitBuilders() {}

    public static final class EventBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        /**
         * Only the no-argument constructor exists here; the library's EventBuilder also has one
         * that takes a category and an action.
         */
        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public EventBuilder setNonInteraction(boolean nonInteraction) {
            hit.put("&ni", nonInteraction ? "1" : "0");
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }
    }
}
