/*
 * Initializes process-wide services when the application starts: CalendarSettings preferences, the
 * PIN app lock, Joda time data, Firebase Analytics, an ApiClient and the upload service, then
 * requests an account sync. The static instance gives other code access to this object once
 * onCreate has run.
 */
package com.solrerel.advogadoag;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.account.AccountUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.PlaceholdersProcessor;
import app.ui.action.UploadNotificationFactory;
import app.network.ApiClient;

import net.danlew.android.joda.JodaTimeAndroid;
import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.data.RetryPolicyConfig;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.OkHttpClient;

public class AdvogadoAgApp extends Application {

    public static AdvogadoAgApp instance;
    public boolean started = false;
    public FirebaseAnalytics analytics;
    public Activity currentActivity;
    public ApiClient apiClient;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AdvogadoAgApp getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // CalendarSettings holds these as static state, so any CalendarSettings use before
        // Application.onCreate would find them null.
        CalendarSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CalendarSettings.editor = CalendarSettings.prefs.edit();

        LockManager lockManager = LockManager.getInstance();
        // CustomPinActivity is the screen the app lock uses to ask for the PIN.
        lockManager.enableAppLock(this, CustomPinActivity.class);

        // Password Only - Nao faz uma nova senha depois de um tempo
        lockManager.getAppLock().setOnlyBackgroundTimeout(true);

        JodaTimeAndroid.init(this);

        // inicializa o analitcis minuscula JAva
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        // Initialize the ApiClient
        apiClient = new ApiClient("");

        // Upload service config
            OkHttpClient okHttpClient = AccountUtils.createHttpClient(null, 2);

            // Channel id DECHANNEL must match the id given to UploadServiceConfig.initialize.
            // Notification channels exist only from API 26 (O), so older versions skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("DECHANNEL", "AdvogadoAgil Upload Service", NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }

            UploadServiceConfig.initialize(this, "DECHANNEL", false);
            UploadServiceConfig.setHttpStack(new OkHttpStack(okHttpClient));
            UploadServiceConfig.setRetryPolicy(new RetryPolicyConfig(1, 10, 2, 3));
            UploadServiceConfig.setPlaceholdersProcessor(new PlaceholdersProcessor());
            UploadServiceConfig.setNotificationConfigFactory(new UploadNotificationFactory());

        Log.i("ADVAG: (AgApp)", "Load App - Request Sync");
        // Requested last, after the ApiClient, HTTP client and upload service are configured.
        AccountUtils.requestSync(this, null);
    }
}
