// Stand-in for gotev android-upload-service 4.x (not served): uploads go through this OkHttp client.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.network.HttpStack;

import okhttp3.OkHttpClient;

public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public OkHttpClient getClient() {
        return client;
    }
}
