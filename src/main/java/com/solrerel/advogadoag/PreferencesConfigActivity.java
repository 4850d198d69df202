/*
 * Builds the settings screen from a preference XML and fills two list preferences at runtime: one
 * with the device's calendars and one with the camera's picture sizes. onCreate checks the
 * calendar and camera permissions. Each granted permission runs its loader at once, and each
 * missing one disables its preference and is requested from the user. onRequestPermissionsResult
 * re-enables the preference and runs the loader once a grant arrives. The two ListPreference
 * fields are set in onCreate and shared with that callback, and onPostCreate then inserts a
 * toolbar above the list.
 */
package com.solrerel.advogadoag;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.storage.model.SyncInfo;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.LanguageChangeListener;
import app.ui.PreferencesCloseListener;

import java.util.ArrayList;
import java.util.List;

public class PreferencesConfigActivity extends PreferenceActivity {


    /**
     * Set by onCreate from key "calendarioEmUso"; the permission callback reuses it, so it must be
     * assigned before any result arrives.
     */
    public ListPreference calendarPreference;

    public ListPreference photoResolutionPreference;

    /**
     * Fills the photo-size choices. Entries read "WIDTHxHEIGHT", and each value is that size's
     * index in the camera's supported list, so the stored setting is an index rather than a
     * resolution.
     */
    public final void loadPhotoResolutions() {
        ListPreference photoResolutionPref = (ListPreference) findPreference("resolucaoFotos");
        boolean hasCamera;
        try
        {
            // A null PackageManager counts as having a camera, and any exception while asking
            // disables the preference.
            hasCamera = this.getPackageManager() == null || this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
        catch(Exception ignored)
        {
            photoResolutionPref.setEnabled(false);
            return;
        }
        if(!hasCamera) {
            photoResolutionPref.setEnabled(false);
            return;
        }

        if (photoResolutionPref == null)
            return;

        Camera camera;

        try {
            // Camera.open() with no argument returns null when there is no back-facing camera, so
            // the next step falls back to camera 0.
            camera =  Camera.open();
        }
        catch (Exception e) {
            showCameraError(photoResolutionPref);
            return;
        }

        try {
            if(camera == null) {
                camera = Camera.open(0);
            }
        } catch (Exception e) {
            showCameraError(photoResolutionPref);
            return;
        }

        // Once a camera is open, the finally releases it on every path, including the early return
        // when no sizes are reported.
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPictureSizes();

            if (sizes == null) {
                showCameraError(photoResolutionPref);
                return;
            }

            List<CharSequence> entries = new ArrayList<>();
            List<CharSequence> entriesValues = new ArrayList<>();

            // Walks from the last size to the first, so choices appear in reverse of the camera's
            // order. Only sizes with width/height below 1.40 are kept: 1600x1200 gives 1.33 and is
            // kept, while 1920x1080 gives 1.78 and is dropped.
            for (int i = sizes.size() - 1; i >= 0; i--) {
                if((((float)sizes.get(i).width) / sizes.get(i).height) < 1.40f) {
                    entries.add(String.valueOf(sizes.get(i).width) + 'x' + String.valueOf(sizes.get(i).height));
                    // The value is the position in the unfiltered list, so skipped sizes leave
                    // gaps, e.g. "0", "2", "3".
                    entriesValues.add(String.valueOf(i));
                }
            }

            CharSequence[] entriesArr = entries.toArray(new CharSequence[entries.size()]);
            CharSequence[] entriesValuesArr = entriesValues.toArray(new CharSequence[entries.size()]);

            photoResolutionPref.setEntries(entriesArr);
            photoResolutionPref.setEntryValues(entriesValuesArr);
        } finally {
            camera.release();
        }
    }

    /**
     * Replaces the choices with one blank entry whose value is "-1", then shows a long toast with
     * the camera error text.
     */
    public final void showCameraError(ListPreference photoResolutionPref) {
        CharSequence[] entryEmpty  = {""};
        CharSequence[] entryValueEmpty = { "-1" };

        photoResolutionPref.setEntries(entryEmpty);
        photoResolutionPref.setEntryValues(entryValueEmpty);

        Toast toast = Toast.makeText(this, getString(R.string.err_camera_info), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Codes for single-permission requests; onCreate uses 999 when it asks for both permissions
     * together.
     */
    private static final int ASK_CAMERA_PERMISSION = 4;
    private static final int ASK_CALENDAR_PERMISSION = 2;

    // 1: camera, 2: calendar
    public final boolean hasPermission(int permissionType) {
        switch (permissionType) {
            case 1:
                return AppUtils.hasPermission(this, Manifest.permission.CAMERA);

            case 2:
                return AppUtils.hasPermission(this, Manifest.permission.READ_CALENDAR);
        }

        return false;
    }

    /**
     * Queries the calendar provider for each calendar's id and display name. The id is stored in
     * SyncInfo.timestamp and the name in tableName, and these become each choice's value and
     * label.
     */
    public final void loadCalendarNames() {
        ListPreference listPref = (ListPreference) findPreference("calendarioEmUso");

        if (listPref == null)
            return;

        List<SyncInfo> syncInfos = new ArrayList<>();

        ContentResolver cr = getContentResolver();
        String[] EVENT_PROJECTION = new String[]{
                BaseColumns._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};

        Uri uri = Uri.parse("content://com.android.calendar/calendars");

        // try-with-resources closes the cursor. A null cursor or zero rows leaves the list empty,
        // so the preference gets empty arrays.
        try (Cursor cursor = cr.query(uri, EVENT_PROJECTION, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SyncInfo syncInfo = new SyncInfo();
                    syncInfo.timestamp = cursor.getLong(0);
                    syncInfo.tableName = cursor.getString(1);

                    syncInfos.add(syncInfo);
                }
            }
        }

        List<CharSequence> entries = new ArrayList<>();
        List<CharSequence> entriesValues = new ArrayList<>();

        for(int i = 0; i < syncInfos.size(); i++) {
            SyncInfo syncInfo = syncInfos.get(i);
            entries.add(syncInfo.tableName);
            entriesValues.add(String.valueOf(syncInfo.timestamp));
        }

        CharSequence[] entriesArr = entries.toArray(new CharSequence[entries.size()]);
        CharSequence[] entriesValuesArr = entriesValues.toArray(new CharSequence[entries.size()]);

        listPref.setEntries(entriesArr);
        listPref.setEntryValues(entriesValuesArr);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call below, or those lookups return
        // null.
        addPreferencesFromResource(R.xml.pref);


        CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO, true);

        AppUtils.logEvent(null, "PreferencesConfigActivity", "Telas", "Telas");

        calendarPreference = (ListPreference) findPreference("calendarioEmUso");
        photoResolutionPreference = (ListPreference)findPreference("resolucaoFotos");


        // Counts missing permissions. A count of 2 sends one combined request with code 999, 1
        // requests only the missing permission under its own code, and 0 requests nothing.
        int permissionNeeded = 0;
        boolean hasPermissionForCalendar = hasPermission(2);
        if (!hasPermissionForCalendar) {
            calendarPreference.setEnabled(false);
            permissionNeeded++;
        }
        else {
            loadCalendarNames();
        }

        boolean hasPermissionForCamera = hasPermission(1);
        if (!hasPermissionForCamera) {
            photoResolutionPreference.setEnabled(false);
            permissionNeeded++;
        }
        else {
            loadPhotoResolutions();
        }

        if (permissionNeeded == 2) {
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CALENDAR }, 999);
        }
        else if (permissionNeeded == 1) {
            if (!hasPermissionForCalendar)
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_CALENDAR }, ASK_CALENDAR_PERMISSION);
            else
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, ASK_CAMERA_PERMISSION);
        }


        // Throws if the XML has no "linguagemInterface" preference, because findPreference then
        // returns null.
        ListPreference languagePref = (ListPreference) findPreference("linguagemInterface");
        languagePref.setOnPreferenceChangeListener(new LanguageChangeListener(this));
    }

    /**
     * Returns whatever the superclass builds, null included.
     */
    @Override
    public View onCreateView(String s, Context context, AttributeSet attributeSet) {
        View root = super.onCreateView(s, context, attributeSet);
        if (root != null)
            return root;
        return null;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Climbs three parents from the list view to reach the enclosing LinearLayout of the
        // PreferenceActivity layout; the cast fails if that hierarchy differs.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();

        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
        // Index 0 places the toolbar above the preference list.
        root.addView(bar, 0);
        bar.setNavigationOnClickListener(new PreferencesCloseListener(this));

        bar.setSubtitle(R.string.configuracao);
        bar.setTitle(R.string.app_name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For single requests, only a one-element result marked granted counts; a denial leaves
        // the preference disabled.
        if(requestCode == ASK_CALENDAR_PERMISSION) {
            if ((grantResults.length == 1) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                calendarPreference.setEnabled(true);
                loadCalendarNames();
            }
        }
        else if(requestCode == ASK_CAMERA_PERMISSION) {
            if ((grantResults.length == 1) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                photoResolutionPreference.setEnabled(true);
                loadPhotoResolutions();
            }
        }
        else if(requestCode == 999) {
            // For the combined request, each of the two results is routed by the name in the
            // matching permissions slot, so the order of the results does not matter.
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[0].equals(Manifest.permission.CAMERA)) {
                        photoResolutionPreference.setEnabled(true);
                        loadPhotoResolutions();
                    }
                    else {
                        calendarPreference.setEnabled(true);
                        loadCalendarNames();
                    }
                }

                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if(permissions[1].equals(Manifest.permission.CAMERA)) {
                        photoResolutionPreference.setEnabled(true);
                        loadPhotoResolutions();
                    }
                    else {
                        calendarPreference.setEnabled(true);
                        loadCalendarNames();
                    }
                }

            }
        }
        else {
            // Any other request code goes to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
