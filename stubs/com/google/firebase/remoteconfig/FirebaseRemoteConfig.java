// Stand-in for the remote config client, with the members that ConfigManager calls. The server is
// replaced by a JSON object of key to value read from the URL that the system property
// "remoteconfig.url" names (a file: URL will do). No property, or an unreadable or malformed source,
// fails the task and changes nothing; a key that the fetched values lack reads 0 or "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    public static final String URL_PROPERTY = "remoteconfig.url";
    private static FirebaseRemoteConfig instance;
    private JSONObject values = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        // Needs no FirebaseApp, where the SDK's getInstance throws when the default app was never
        // initialized.
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * Takes the settings; the stand-in reads its source on every fetch, whatever the interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Completes with true when the fetched values differ from the active ones.
     */
    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty(URL_PROPERTY);
        try {
            if (url == null) throw new IOException("No config source: " + URL_PROPERTY + " is not set");
            JSONObject fetched;
            // Read synchronously on the caller's thread, so the returned task is already complete;
            // the SDK fetches in the background.
            try (InputStream in = new URL(url).openStream()) {
                fetched = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            boolean updated = !fetched.toString().equals(values.toString());
            values = fetched;
            return Tasks.forResult(updated);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public long getLong(String key) {
        return values.optLong(key, 0);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }
}
