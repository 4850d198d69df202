// Stand-in for gotev android-upload-service 4.x (not served): a multipart/form-data upload, really
// POSTed with the OkHttp client of UploadServiceConfig on a background thread; the observer gets
// the answer on the main thread and the notification config of UploadServiceConfig is shown.
package net.gotev.uploadservice.protocols.multipart;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.data.UploadFile;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MultipartUploadRequest {

    private final Context context;
    private final String serverUrl;
    private String method = "POST";
    private final String uploadId = UUID.randomUUID().toString();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private final ArrayList<UploadFile> files = new ArrayList<>();
    private RequestObserver observer;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method.toUpperCase();
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName, String fileName, String contentType) {
        UploadFile file = new UploadFile(filePath);
        file.getProperties().put("multipartParamName", parameterName);
        file.getProperties().put("multipartRemoteFileName", fileName);
        file.getProperties().put("multipartContentType", contentType);
        files.add(file);
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) {
        return addFileToUpload(filePath, parameterName, Uri.parse(filePath).getLastPathSegment(), "application/octet-stream");
    }

    public RequestObserver subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        observer = new RequestObserver(context, lifecycleOwner, delegate);
        startUpload();
        return observer;
    }

    public String startUpload() {
        // In this stub the upload runs once on a plain thread with no retry; the library runs it
        // in its upload service and retries it under the configured retry policy.
        new Thread(this::upload, "UploadService-" + uploadId).start();
        return uploadId;
    }

    /**
     * This stub reads each whole file into memory before sending, where the library streams the
     * file into the request body.
     */
    private byte[] read(String path) throws IOException {
        Uri uri = Uri.parse(path);
        InputStream in = "content".equals(uri.getScheme()) || "file".equals(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri) : new FileInputStream(path);
        if (in == null) {
            throw new IOException("Cannot open " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void upload() {
        long start = System.currentTimeMillis();
        UploadInfo info = new UploadInfo(uploadId, start, 0, 0, files);
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            long total = 0;
            for (UploadFile file : files) {
                byte[] data = read(file.getPath());
                total += data.length;
                Map<String, String> p = file.getProperties();
                body.addFormDataPart(p.get("multipartParamName"), p.get("multipartRemoteFileName"),
                        RequestBody.create(data, MediaType.parse(p.get("multipartContentType"))));
            }
            info = new UploadInfo(uploadId, start, 0, total, files);
            // This stub reports progress only once, at zero bytes sent and before the request goes
            // out; the library reports progress again and again as bytes are written.
            notify(info, 0);
            if (observer != null) observer.progress(info);

            Request.Builder request = new Request.Builder().url(serverUrl).method(method, body.build());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            try (Response response = UploadServiceConfig.getHttpStack().getClient().newCall(request.build()).execute()) {
                // In this stub the response is built from the status code alone; the library's
                // server response also carries the body and headers.
                ServerResponse serverResponse = new ServerResponse(response.code());
                info = new UploadInfo(uploadId, start, total, total, files);
                if (serverResponse.isSuccessful()) {
                    notify(info, 1);
                    if (observer != null) observer.success(info, serverResponse);
                } else {
                    notify(info, 2);
                    if (observer != null) observer.error(info, new UploadError(serverResponse));
                }
            }
        } catch (Exception e) {
            notify(info, 2);
            if (observer != null) observer.error(info, e);
        }
        if (observer != null) observer.completed(info);
    }

    // state: 0 progress, 1 success, 2 error
    private void notify(UploadInfo info, int state) {
        if (UploadServiceConfig.getNotificationConfigFactory() == null) {
            return;
        }
        try {
            UploadNotificationConfig config = UploadServiceConfig.getNotificationConfigFactory().invoke(context, uploadId);
            UploadNotificationStatusConfig status = state == 0 ? config.progress : (state == 1 ? config.success : config.error);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, config.notificationChannelId)
                    .setSmallIcon(status.iconResourceID)
                    .setColor(status.iconColorInt)
                    .setContentTitle(UploadServiceConfig.getPlaceholdersProcessor().processPlaceholders(status.title, info))
                    .setContentText(UploadServiceConfig.getPlaceholdersProcessor().processPlaceholders(status.message, info))
                    .setContentIntent(status.clickIntent)
                    .setAutoCancel(status.clearOnAction)
                    .setOngoing(state == 0);
            if (state == 0) {
                builder.setProgress(100, info.getProgressPercent(), false);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(uploadId.hashCode(), builder.build());
        } catch (RuntimeException e) {
            // a notification that cannot be shown does not stop the upload
        }
    }
}
