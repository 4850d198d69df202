/*
 * Supplies WeekView with one event per hearing record each time the month changes. For the
 * requested year and month it reads AudienciaTO rows through the DAO and turns each hearing's date
 * and duration into start and end Calendars. It builds a multi-line description from the fields
 * that are not empty. Each AgendaEvent is tagged with a color and the record uid, which
 * WeekViewEventListener reads back when the event is tapped.
 */
package app.agenda.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;

import app.ui.action.AppUtils;
import app.database.DatabaseManager;
import app.installment.ui.AgendaEvent;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.AudienciaTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;

import com.alamkanak.weekview.MonthLoader;

/**
 * Organize the data to be shown at the Calendar and Week UI element.
 *
 */
public final class AudienciaEventLoader implements MonthLoader.MonthChangeListener {

    public final AudienciaAgendaFragment agendaFragment;
    
    public AudienciaEventLoader(final AudienciaAgendaFragment agendaFragment) {
        super();

        this.agendaFragment = agendaFragment;
    }

    @Override
    public final List onMonthChange(final int year, final int month) {
        // counter gives each event a sequential id starting at 0, and eachEventColor walks the
        // color palette starting at 1.
        ArrayList<AgendaEvent> events         = new ArrayList<AgendaEvent>();
        long counter         = 0L;
        long eachEventColor  = 1L;
        
        final DatabaseManager database         = DatabaseManager.getInstance(
                this.agendaFragment.getActivity());
        // audienciaDao is used only after initDaos has run on the shared DatabaseManager instance.
        database.initDaos();
        final List<AudienciaTO>        audiencias       = database.audienciaDao.findByMonth(
                year, month, true);

        for (final AudienciaTO audiencia : audiencias) {
            final Date        audienciaDate = audiencia.DataAudiencia;
            final LocalDateTime      localDateTime = new LocalDateTime(audienciaDate);

            // The Calendar starts from the current instant and every date field down to the minute
            // is overwritten. Seconds and milliseconds are zeroed so that events line up on whole
            // minutes.
            final Calendar mStartTime = Calendar.getInstance();
            mStartTime.set(Calendar.HOUR_OF_DAY, localDateTime.getHourOfDay());
            mStartTime.set(Calendar.DAY_OF_MONTH, localDateTime.getDayOfMonth());
            mStartTime.set(Calendar.MINUTE, localDateTime.getMinuteOfHour());
            // Joda months run from 1 to 12 while Calendar months run from 0 to 11, so a March
            // hearing (3) is set as Calendar month 2.
            mStartTime.set(Calendar.MONTH, localDateTime.getMonthOfYear() - 1);
            mStartTime.set(Calendar.YEAR, localDateTime.getYear());
            mStartTime.set(Calendar.SECOND, 0);
            mStartTime.set(Calendar.MILLISECOND, 0);

            final Calendar mEndTime = (Calendar) mStartTime.clone();
            // The end time is a copy shifted by the duration, so a 14:00 hearing with
            // DuracaoMinutos 90 ends at 15:30 and the start stays untouched.
            mEndTime.add(Calendar.MINUTE, audiencia.DuracaoMinutos);

            AppUtils.formatDateAppLocale(mStartTime.getTime());
            String description = AppUtils.formatDateAppLocale(mStartTime.getTime());
            
            final Activity activity = agendaFragment.getActivity();
            
            // Type 3 adds no type line. Other types are labelled with the entry at index Tipo in
            // the tiposAudiencias string array, so Tipo must be a valid index into that array. The
            // line is also left out when no activity is attached.
            if (audiencia.Tipo != 3 && activity != null) {
                final ArrayAdapter<CharSequence> tiposAdapter = ArrayAdapter.createFromResource(
                    activity,
                    R.array.tiposAudiencias, android.R.layout.simple_spinner_item);

                description += "\n" + agendaFragment.getString(R.string.tipo_agenda) + ": "
                        + tiposAdapter.getItem(audiencia.Tipo);
            }

            // Tribunal, Comarca, Vara and the client names each add a labelled line only when they
            // are neither null nor empty.
            if (audiencia.Tribunal != null && !audiencia.Tribunal.equals("")) {
                description += "\n" + agendaFragment.getString(R.string.tribunal) + ": "
                        + audiencia.Tribunal;
            }
            if (audiencia.Comarca != null && !audiencia.Comarca.equals("")) {
                description += "\n" + agendaFragment.getString(R.string.comarca) + ": "
                        + audiencia.Comarca;
            }
            if (audiencia.Vara != null && !audiencia.Vara.equals("")) {
                description += "\n" + agendaFragment.getString(R.string.vara) + ": "
                        + audiencia.Vara;
            }
            if (audiencia.NomesCliente != null && !audiencia.NomesCliente.equals("")) {
                description += "\n" + agendaFragment.getString(R.string.cliente) + ": "
                        + audiencia.NomesCliente;
            }

            final AgendaEvent event = new AgendaEvent(counter++, description, mStartTime, mEndTime);

            // Cycles through the four event colors
            int             theColor         = R.color.event_color_01;
            
            // Trace: events one to four get colors 01 to 04 and leave the counter at 5. The fifth
            // event hits default, keeps the initial event_color_01 and resets the counter to 2.
            // The sixth event then gets 02, and the pattern repeats every four events.
            switch ((int) eachEventColor++) {
                case 1:
                    theColor = R.color.event_color_01;
                    break;
                case 2:
                    theColor = R.color.event_color_02;
                    break;
                case 3:
                    theColor = R.color.event_color_03;
                    break;
                case 4:
                    theColor = R.color.event_color_04;
                    break;
                default:
                    eachEventColor = 2L;
                    break;
            }
            
            event.color = this.agendaFragment.getResources().getColor(theColor);
            event.uid = audiencia.Uid;
            events.add(event);
        }

        return events;
    }
}
