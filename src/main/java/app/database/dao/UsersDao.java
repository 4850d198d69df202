/*
 * Keeps the local user profile in the Users table and records the current sync account. saveUser
 * inserts a profile with a fresh UUID when it has no uid and updates it otherwise, then re-reads
 * it and calls requestSync. saveCurrentAccount loads the first stored profile, or a new one, and
 * sets its sync email and device token. It saves the profile through saveUser and copies both
 * values into CalendarSettings.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.storage.model.UserProfile;
import app.ui.action.CalendarSettings;

public class UsersDao extends BaseDao {

    public UsersDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Columns read back for UserProfile.fromCursor; _id is read here but never written by this
     * class.
     */
    public String[] userColumns = new String[]{
            "_id",
            "uid",
            "nome",
            "photo",
            "email",
            "senha",
            "pais",
            "cidade",
            "uf",
            "syncemail",
            "iddevice"
    };

    /**
     * Returns every Users row in no set order, or an empty list when the table is empty.
     */
    public List<UserProfile> listUsers() {
        List<UserProfile> userProfileList = new ArrayList<UserProfile>();

        Cursor cursor = database.query("Users", userColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            UserProfile userProfile = UserProfile.fromCursor(cursor);
            userProfileList.add(userProfile);

            cursor.moveToNext();
        }

        cursor.close();

        return userProfileList;
    }

    public UserProfile saveUser(UserProfile userProfile) {
        ContentValues values = new ContentValues();

        values.put("uid", userProfile.uid);
        values.put("email", userProfile.email);
        values.put("nome", userProfile.name);
        values.put("photo", userProfile.photoPath);
        values.put("senha", userProfile.password);
        values.put("pais", userProfile.country);
        values.put("cidade", userProfile.city);
        values.put("uf", userProfile.state);
        values.put("syncemail", userProfile.syncEmail);
        values.put("iddevice", userProfile.deviceId);

        // A blank uid means a new profile; the generated UUID replaces the null or empty value put
        // above.
        String uid = userProfile.uid;

        if (uid == null || uid.equals("")) {
            uid = UUID.randomUUID().toString();
            values.put("uid", uid);
            database.insert("Users", null, values);
        } else {
            String whereClause = "uid = ?";
            String[] whereArgs = new String[]{uid};
            database.update("Users", values, whereClause, whereArgs);
        }

        // Re-reads by uid so the returned profile reflects what was stored, including the _id
        // column.
        Cursor cursor = database.query("Users", userColumns, "uid = ?", new String[]{uid}, null, null,
                null);
        cursor.moveToFirst();
        userProfile = UserProfile.fromCursor(cursor);

        cursor.close();

        requestSync();

        return userProfile;
    }

    /**
     * Only the first Users row is changed. An empty table yields a new UserProfile, which saveUser
     * inserts if its uid is null or empty.
     */
    public void saveCurrentAccount(String account, String token) {
        Cursor cursor = database.query("Users", userColumns, null, null, null, null, null);
        cursor.moveToFirst();
        UserProfile userProfile = cursor.getCount() > 0 ? UserProfile.fromCursor(cursor) : new UserProfile();

        cursor.close();

        userProfile.syncEmail = account;
        userProfile.deviceId = token;

        saveUser(userProfile);

        // Both values are also kept in CalendarSettings preferences, written after the database
        // save.
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_ACCOUNT_NAME, account);
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, token);
    }
}
