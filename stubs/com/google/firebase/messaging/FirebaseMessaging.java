// Stand-in for Firebase Cloud Messaging: no push server is reachable here, so a token fetch fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    boolean autoInit = true;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean autoInit) {
        this.autoInit = autoInit;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("no push server"));
    }
}
