// Stand-in for Firebase Remote Config: no config server is reachable here, so a fetch fails and the
// values are the defaults read from the app's defaults XML.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.bridemex.drivingtest.DrivingApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    public String getString(String key) {
        return values.containsKey(key) ? values.get(key) : "";
    }

    public long getLong(String key) {
        return values.containsKey(key) ? Long.parseLong(values.get(key)) : 0;
    }

    /** Reads the <entry><key/><value/></entry> pairs of the defaults XML. */
    public Task<Void> setDefaultsAsync(int xmlRes) {
        try (XmlResourceParser parser = DrivingApp.getContext().getResources().getXml(xmlRes)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlResourceParser.START_TAG) continue;
                if (parser.getName().equals("key")) key = parser.nextText();
                else if (parser.getName().equals("value")) values.put(key, parser.nextText());
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        return Tasks.forException(new IOException("no config server"));
    }

    /** Activates fetched values; as no fetch succeeds here, the defaults stay. */
    public void activate() {
    }
}
