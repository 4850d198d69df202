/*
 * Background task that builds the current Joda LocalDateTime and always returns TRUE; onPreExecute
 * does nothing.
 */
package app.ui.action;

import android.os.AsyncTask;

import org.joda.time.LocalDateTime;

public class InitTask extends AsyncTask<String, Integer, Boolean> {

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(String... params) {
        LocalDateTime now = new LocalDateTime();
        now.getYear();
        return Boolean.TRUE;
    }

}
