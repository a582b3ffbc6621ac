/*
 * Stand-in for FirebaseMessaging of Firebase Cloud Messaging, because its registration token
 * comes from Google's messaging service, which cannot be reached here. Own code written from the
 * app's call getInstance().getToken(); the Task is the real one from play-services-tasks.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Gives this install a registration token, made once from random UUIDs and kept for the
 * process, so every getToken() returns the same token.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        // Two random UUIDs without dashes, joined as "<id>:<secret>".
        token = UUID.randomUUID().toString().replace("-", "") + ":"
                + UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * A completed task holding this install's token.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
