// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics): send logs each hit
// with android.util.Log, together with the tracker's app id and IP anonymisation.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {
    private final String name;
    private volatile String appId;
    private volatile boolean anonymizeIp;

    Tracker(String name) {
        this.name = name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAnonymizeIp(boolean anonymize) {
        this.anonymizeIp = anonymize;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new LinkedHashMap<>(hit);
        if (appId != null) sent.put("&aid", appId);
        if (anonymizeIp) sent.put("&aip", "1");
        Log.i("GaTracker", "send " + name + " " + sent);
    }
}
