/*
 * Lazily builds one shared Retrofit implementation of RemoteServices over an OkHttp client, then
 * returns that same instance to every later caller.
 */
package com.fenrovex.fuckinglib.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RemoteServicesProvider {
    /**
     * Set on the first call and never cleared, so the timeout flag matters only then, giving 30 s
     * or 20 s limits; later calls get the cached instance whatever they pass.
     */
    private static RemoteServices cachedServices;

    public static RemoteServices obtainServices(boolean change_time_out) {
        if (cachedServices == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            if (change_time_out) {
                okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                okHttpClient.setReadTimeout(30000, TimeUnit.MILLISECONDS);
            } else {
                okHttpClient.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
                okHttpClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);
            }

            // The endpoint is read from the api.endpoint system property, with a built-in default
            // when it is unset, and logging is off, so request bodies are not written to the log.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setLogLevel(RestAdapter.LogLevel.NONE).setEndpoint(System.getProperty("api.endpoint", "https://api.rewards.example/api"))
                    .build();
            cachedServices = restAdapter.create(RemoteServices.class);
        }
        return cachedServices;
    }
}
