/*
 * Test application that clears process-wide static state after each test so the next one starts
 * fresh. It closes and drops both database manager singletons, clears the Firebase instance
 * registries, and uses reflection to reset the EventBus default instance and empty the
 * FileProvider path cache.
 */
package com.solrerel.advogadoag;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import app.database.DatabaseManager;
import app.database.UsersDatabaseManager;

/**
 * Robolectric uses this class (Test + the manifest's application name) as the application of every
 * test: the app itself, plus a reset of the static state that would otherwise leak between tests.
 */
public class TestAdvogadoAgApp extends AdvogadoAgApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // The helper is closed before the field is nulled; nulling alone would leave the old
        // database connection open behind a dropped instance.
        if (DatabaseManager.instance != null) {
            DatabaseManager.instance.helper.close();
            DatabaseManager.instance = null;
        }
        if (UsersDatabaseManager.instance != null) {
            UsersDatabaseManager.instance.helper.close();
            UsersDatabaseManager.instance = null;
            UsersDatabaseManager.appContext = null;
        }
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        try {
            // EventBus keeps its default bus in this private static field. Setting it to null
            // makes the next getDefault() build a new bus, so subscribers left by one test's
            // activities get no posts from the next test.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If either field cannot be found or set, the run stops here instead of going on with
            // state carried over from the previous test.
            throw new IllegalStateException(e);
        }
    }
}
