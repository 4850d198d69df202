// Stand-in for gotev android-upload-service 4.x (not served): the global configuration the
// upload requests read (HTTP stack, retry policy, placeholders, notification factory).
package net.gotev.uploadservice;

import android.content.Context;

import kotlin.jvm.functions.Function2;

import net.gotev.uploadservice.data.RetryPolicyConfig;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.HttpStack;
import net.gotev.uploadservice.okhttp.OkHttpStack;
import net.gotev.uploadservice.placeholders.DefaultPlaceholdersProcessor;

public final class UploadServiceConfig {

    private static Context context;
    private static String defaultNotificationChannel;
    private static boolean debug;
    private static HttpStack httpStack;
    private static RetryPolicyConfig retryPolicy = new RetryPolicyConfig(1, 100, 2, 3);
    private static DefaultPlaceholdersProcessor placeholdersProcessor = new DefaultPlaceholdersProcessor();
    /**
     * The factory stays null until it is set, so this stub shows no notification; the library
     * comes with a default notification factory.
     */
    private static Function2<? super Context, ? super String, UploadNotificationConfig> notificationConfigFactory;

    private UploadServiceConfig() {
    }

    public static void initialize(Context appContext, String notificationChannel, boolean debugMode) {
        context = appContext.getApplicationContext();
        defaultNotificationChannel = notificationChannel;
        debug = debugMode;
    }

    /**
     * This stub falls back, on first use, to an OkHttp stack on a new client; the library's
     * default stack is built on HttpURLConnection.
     */
    public static HttpStack getHttpStack() {
        if (httpStack == null) {
            httpStack = new OkHttpStack(new okhttp3.OkHttpClient());
        }
        return httpStack;
    }

    public static void setHttpStack(HttpStack stack) {
        httpStack = stack;
    }

    public static void setRetryPolicy(RetryPolicyConfig policy) {
        retryPolicy = policy;
    }

    public static DefaultPlaceholdersProcessor getPlaceholdersProcessor() {
        return placeholdersProcessor;
    }

    public static void setPlaceholdersProcessor(DefaultPlaceholdersProcessor processor) {
        placeholdersProcessor = processor;
    }

    public static Function2<? super Context, ? super String, UploadNotificationConfig> getNotificationConfigFactory() {
        return notificationConfigFactory;
    }

    public static void setNotificationConfigFactory(Function2<? super Context, ? super String, UploadNotificationConfig> factory) {
        notificationConfigFactory = factory;
    }
}
