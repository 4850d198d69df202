/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) Utils: the map of marked days
 * ("y-M-d" -> value) that the day renderers read when they draw a day.
 */
package com.ldf.calendar;

import java.util.HashMap;

public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : data;
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }
}
