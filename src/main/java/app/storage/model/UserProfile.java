/*
 * Holds a user profile row built from a cursor by fromCursor and decodes the profile photo from
 * its file path on request.
 */
package app.storage.model;

import android.database.Cursor;
import android.graphics.Bitmap;

import app.account.AccountUtils;

import java.io.File;

public class UserProfile {
    public int id;
    public String uid;
    public String name;
    public String email;
    public String password;
    public String photoPath;
    public String country;
    public String state;
    public String city;
    public String syncEmail;
    public String deviceId;
    /**
     * Reads the eleven columns by exact name with no missing-column guard, so the query must
     * return every one of them. The cursor must be positioned on a row.
     */
    public static UserProfile fromCursor(Cursor cursor){
        UserProfile profile = new UserProfile();
        profile.id = cursor.getInt(cursor.getColumnIndex("_id"));
        profile.uid = cursor.getString(cursor.getColumnIndex("uid"));
        profile.name = cursor.getString(cursor.getColumnIndex("nome"));
        profile.email = cursor.getString(cursor.getColumnIndex("email"));
        profile.password = cursor.getString(cursor.getColumnIndex("senha"));
        profile.photoPath = cursor.getString(cursor.getColumnIndex("photo"));
        profile.country = cursor.getString(cursor.getColumnIndex("pais"));
        profile.city = cursor.getString(cursor.getColumnIndex("cidade"));
        profile.state = cursor.getString(cursor.getColumnIndex("uf"));
        profile.syncEmail = cursor.getString(cursor.getColumnIndex("syncemail"));
        profile.deviceId = cursor.getString(cursor.getColumnIndex("iddevice"));
        return profile;
    }
    /**
     * A non-null argument replaces the stored photoPath before use, while null keeps the current
     * one. Returns null when no path is set or the file does not exist. Otherwise it returns the
     * bitmap from AccountUtils.decodeScaledBitmap called with 400, 400 and true.
     */
    public Bitmap loadPhoto(String photoPath){
        if(photoPath != null)
            this.photoPath = photoPath;
        Bitmap photoBitmap = null;
        if((this.photoPath!=null) && (new File(this.photoPath).exists()))
            photoBitmap = AccountUtils.decodeScaledBitmap(new File(this.photoPath), 400, 400, true);
        return photoBitmap;
    }
}
