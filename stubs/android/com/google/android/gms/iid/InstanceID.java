/*
 * Stand-in for the push service's InstanceID (stubs/, not the real SDK): the push service can't be
 * had here. getToken answers with a token it makes, the same one for each call in a process.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {

    private static final String TOKEN = UUID.randomUUID().toString();

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    /**
     * Arguments ignored; SDK tokens differ per sender and scope.
     */
    public String getToken(String authorizedEntity, String scope) {
        return TOKEN;
    }
}
