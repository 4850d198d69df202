// Stand-in for Firebase Crashlytics (not served; crash reporting is a Google service): the
// exceptions the app reports are written to the Android log instead of being sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * This instance needs no FirebaseApp, unlike Crashlytics, whose getInstance throws
     * IllegalStateException before the default FirebaseApp is initialized.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }
}
