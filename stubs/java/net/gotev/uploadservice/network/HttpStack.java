// Stand-in for gotev android-upload-service 4.x (not served): the HTTP stack the requests use.
package net.gotev.uploadservice.network;

import okhttp3.OkHttpClient;

public interface HttpStack {
    OkHttpClient getClient();
}
