/*
 * Dialog click handler that deletes one Audiencia row by uid, records a delete operation for sync
 * and requests a sync. It then cancels the stored alarm and tries to remove the linked calendar
 * event. First it uses CalendarContract, then it probes older calendar provider authorities when
 * nothing was deleted. Calendar failures are caught and printed, so the UI updates and events
 * always follow.
 */
package app.ui.action;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.types.EventType;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public final class DeleteAudienciaListener implements DialogInterface.OnClickListener {
    public final FragmentActivity context;
    public final AudienciaTO audiencia;
    public final boolean navigate;
    @Override
    public final void onClick(DialogInterface anInterface, int _i) {
        FragmentActivity _activity = this.context;
        AudienciaTO _audiencia = this.audiencia;
        boolean _navigate = this.navigate;
        DatabaseManager datasource123 = DatabaseManager.getInstance(_activity);
        datasource123.initDaos();
        BaseDao audienciaDao = datasource123.audienciaDao;
        String uid = _audiencia.Uid;
        SQLiteDatabase database = audienciaDao.database;
        // Same order as the other delete listeners: local delete, then a sync record with
        // operation code 3, then the sync request.
        database.delete("Audiencia", "uid = ?", new String[]{uid});
        audienciaDao.recordSync(uid, "audiencia", 3, SyncMode.NotOutOfSync);
        audienciaDao.requestSync();
        AppUtils.cancelAlarm(null, _audiencia.AlarmID);
        // Both the audiencia and the anotacao deletion events are posted, so listeners for either
        // list are told.
        EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_AUDIENCIA));
        EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_ANOTACAO));
        AppUtils.cancelAlarm(_activity, _audiencia.AlarmID);
        // AlarmGoogleID is used as the calendar event id. The delete returns the number of rows
        // removed, and that count decides whether the fallback runs.
        long alarmId = _audiencia.AlarmGoogleID;
        int nDeleted = 0;
        try {
            Uri calUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, alarmId);
            nDeleted = _activity.getContentResolver().delete(calUri, null, null);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Fall back to the older calendar provider URIs when the event was not removed
        if (nDeleted<=0) {
            try{
                Activity callingActivity = _activity;
                Cursor cursor = null;
                Uri calendars = Uri.parse("content://calendar/calendars");
                try {
                    cursor = callingActivity.managedQuery(calendars, null, null, null, null);
                } catch (Exception ex) {
                }
                String baseUri = "";
                if (cursor!=null) {
                    baseUri = "content://calendar/";
                }
                else {
                    calendars = Uri.parse("content://com.android.calendar/calendars");
                    try {
                        cursor = callingActivity.managedQuery(calendars, null, null, null, null);
                    } catch (Exception ex) {
                    }
                    if (cursor!=null) {
                        baseUri = "content://com.android.calendar/";
                    }
                }
                if (baseUri =="") {
                    baseUri = null;
                }
                // Any exception here is caught and printed, so an event that cannot be removed
                // does not stop the snackbar, recount event or navigation below.
                Uri calUri = ContentUris.withAppendedId(Uri.parse(baseUri + "events"), alarmId);
                nDeleted = _activity.getContentResolver().delete(calUri, null, null);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        AppUtils.hideKeyboard(_activity);
        AppUtils.showSnackbar(_activity, R.string.infoAudienciaRemovida);
        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        // Leaves the screen through onBackPressed only when not navigating, unlike the andamento
        // listener, which pops the fragment back stack.
        if (!_navigate) {
            _activity.onBackPressed();
        }
    }

    public DeleteAudienciaListener(FragmentActivity context, AudienciaTO audiencia, boolean navigate) {
        this.context = context;
        this.audiencia = audiencia;
        this.navigate = navigate;
    }
}
