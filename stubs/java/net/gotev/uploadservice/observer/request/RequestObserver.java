// Stand-in for gotev android-upload-service 4.x (not served): delivers an upload's events to its
// delegate on the main thread while the observing screen is not destroyed.
package net.gotev.uploadservice.observer.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

public class RequestObserver {

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final RequestObserverDelegate delegate;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RequestObserver(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.delegate = delegate;
    }

    private boolean observing() {
        return lifecycleOwner == null
                || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /**
     * In this stub, events reach the delegate straight from the request that holds this observer,
     * posted through the main-thread handler, rather than through the library's broadcasts.
     */
    public void progress(final UploadInfo info) {
        handler.post(() -> {
            if (observing()) delegate.onProgress(context, info);
        });
    }

    public void success(final UploadInfo info, final ServerResponse response) {
        handler.post(() -> {
            if (observing()) delegate.onSuccess(context, info, response);
        });
    }

    public void error(final UploadInfo info, final Throwable exception) {
        handler.post(() -> {
            if (observing()) delegate.onError(context, info, exception);
        });
    }

    public void completed(final UploadInfo info) {
        handler.post(() -> {
            if (observing()) delegate.onCompleted(context, info);
            else delegate.onCompletedWhileNotObserving();
        });
    }
}
