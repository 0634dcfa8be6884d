// Stand-in for the usercenter2345 account SDK, which no registry serves: the holder of the
// OkHttpClient that the SDK's requests go through; a() is the holder, b() the client and
// a(client) replaces it.
package com.usercenter2345.library.c;

import okhttp3.OkHttpClient;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private OkHttpClient client;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized OkHttpClient b() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public synchronized void a(OkHttpClient newClient) {
        client = newClient;
    }
}
