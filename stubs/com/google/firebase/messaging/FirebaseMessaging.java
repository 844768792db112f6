// Stand-in for Firebase Cloud Messaging: no push server is reachable here, so a token fetch fails.
package com.google.firebase.messaging;

import s5.j_2;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    boolean autoInit = true;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public static FirebaseMessaging l() {
        return instance;
    }

    public void A(boolean autoInit) {
        this.autoInit = autoInit;
    }

    public j_2 o() {
        return new j_2(null, false);
    }
}
