// Stand-in for Firebase's push message: its data entries and its notification part.
package com.google.firebase.messaging;

import java.util.Map;

public class p0_2 {
    public static class b_2 {
        private final String title;
        private final String body;

        public b_2(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String c() {
            return title;
        }

        public String a() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final b_2 notification;

    public p0_2(Map<String, String> data, b_2 notification) {
        this.data = data;
        this.notification = notification;
    }

    public b_2 z() {
        return notification;
    }

    public Map<String, String> y() {
        return data;
    }
}
