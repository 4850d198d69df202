/*
 * Base for synced records that carries the Uid and an IsOutOfSync flag. It also offers static
 * cursor readers that tolerate absent columns, a date parser that returns null instead of
 * throwing, and null-tolerant equality checks for strings and dates.
 */
package app.storage.model;

import android.database.Cursor;

import app.ui.action.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncEntity {
	public String Uid;
	/**
	 * Marked transient, so Java serialization skips this flag.
	 */
	public transient boolean IsOutOfSync;
	/**
	 * When the column is absent (index -1), these readers return an empty string, 0 or 0L instead
	 * of reading the cursor.
	 */
	public static String getCursorString(Cursor cursor, String columnName){
		return (cursor.getColumnIndex(columnName) >=0 ? cursor.getString(cursor.getColumnIndex(columnName)) : "");
	}
	public static int getCursorInt(Cursor cursor, String columnName){
		return (cursor.getColumnIndex(columnName) >=0 ? cursor.getInt(cursor.getColumnIndex(columnName)) : 0);
	}
	public static long getCursorLong(Cursor cursor, String columnName){
		return (cursor.getColumnIndex(columnName) >=0 ? cursor.getLong(cursor.getColumnIndex(columnName)) : 0L);
	}
	/**
	 * Returns null both for blank input and for text that fails to parse, because the
	 * ParseException is swallowed. A new SimpleDateFormat is built per call with the default
	 * locale and time zone; a quoted 'Z' in the pattern is a literal, not a zone.
	 */
	public static Date getDateTime(String dateTime, String format){
		if(AppUtils.isBlank(dateTime))
			return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
		try{
			date = dateFormat.parse(dateTime);
		} catch(ParseException e){
        }
        return date;
	}
    public boolean syncEqual(String s1, String s2) {
        return syncEqual(s1, s2, false);
    }
    /**
     * Two values that AppUtils.isBlank accepts count as equal. One blank value against a non-blank
     * one is unequal. Otherwise the strings are compared with or without case as asked.
     */
    public boolean syncEqual(String s1, String s2, boolean ignoreCase) {
        if (AppUtils.isBlank(s1) && AppUtils.isBlank(s2))
            return true;
        else {
            if (AppUtils.isBlank(s1) || AppUtils.isBlank(s2))
                return false;
            else {
                if (ignoreCase)
                    return s1.equalsIgnoreCase(s2);
                else
                    return s1.equals(s2);
            }
        }
    }
    /**
     * Two null dates are equal and one null is not. Otherwise Date.equals compares the millisecond
     * instants.
     */
    public boolean syncEqual(Date dt1, Date dt2){
        if ((dt1 == null) && (dt2 == null))
            return true;
        else{
            if ((dt1 == null) || (dt2 == null))
                return false;
            else {
                return dt1.equals(dt2);
            }
        }
    }
}
