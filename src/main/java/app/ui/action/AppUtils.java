/*
 * Static helpers for the Android screens. They build file names and storage folders, format dates,
 * times, currency, initials and countdown text with Joda-Time and the device locale, and launch
 * dial, mail, browser and dialog UI. Backups run in two steps that share a folder on external
 * storage: createBackupFile copies the database to a temporary file and zips it into an archive.
 * restoreBackup unzips an archive back into a temporary file and calls restoreDatabase to copy it
 * over the database. scheduleAlarm and cancelAlarm build PendingIntents with the same target
 * activity and request code, so the stored alarmId is what lets a later call cancel an earlier
 * alarm.
 */
package app.ui.action;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solrerel.advogadoag.AdvogadoAgApp;
import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.VisualizaNotificacaoAudiencia;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;

import app.types.EventType;
import app.callback.Callback;
import app.fees.CaseRecord;
import app.fees.UploadParams;
import app.account.AccountUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DurationField;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

/**
 * Holds no state; every member is static and works only on its arguments, the app singleton,
 * system services and external storage.
 */
public class AppUtils {

    /**
     * Stamps the name with local time as yyyyMMddHHmmss. For id 42 and ext ".pdf" the result is
     * processo_42_, then fourteen digits, then .pdf. The extension must bring its own dot.
     */
    public static String buildProcessoFileName(String processoId, String ext) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the +1 makes the first month print as 01.
        String dataHora = String.format("%04d%02d%02d%02d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        return "processo_" + processoId + "_" + dataHora + ext;
    }

    /**
     * Puts the folder under the external storage root, in a folder named by the app_name_old
     * string, then Pdfs. The result of mkdirs is ignored, so the returned File may point to a
     * folder that could not be created.
     */
    public static File getPdfDir(Activity ctx) {
        String pathname = Environment.getExternalStorageDirectory().getPath()
                + File.separator + ctx.getText(R.string.app_name_old) + File.separator + "Pdfs";
        File dir = new File(pathname);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns "--" for null or blank input. Several words give the first letters of the first and
     * last words: "maria da silva" splits on single spaces into three parts and gives "MS". One
     * word gives its first two letters uppercased: "ana" gives "AN", "a" gives "A".
     */
    public static String getInitials(String nome){
        String iniciais = "--";
        if(nome != null && nome.trim().length() > 0){
            String[] partes = nome.split(" ");
            try {
                if(partes.length > 1) {
                    // A leading space makes the first part empty, for example " ana" splits into
                    // "" and "ana". The method then returns "--" at once and skips the check
                    // below.
                    if (partes[0] != null && partes[0].length() > 0)
                        iniciais = "" + partes[0].substring(0, 1).toUpperCase();
                    else
                        return "--";

                    if (partes[partes.length-1] != null && partes[partes.length-1].length() > 0) {
                        iniciais += partes[partes.length-1].substring(0, 1).toUpperCase();
                    }
                }
                else{
                    // With a single part the name has no separator, so the first two characters,
                    // or the only one, become the initials.
                    if(partes[0].length() > 1)
                        iniciais = "" + partes[0].substring(0, 2).toUpperCase();
                    else
                        iniciais = "" + partes[0].toUpperCase();
                }
            } catch(Exception ex) {
                // The fallback keeps the raw first one or two characters without changing case.
                int tamIni = nome.length() < 2 ? 1 : 2;
                iniciais = nome.substring(0, tamIni);
            }
            // Runs on every result computed in the block, including the fallback, so a two-letter
            // "CU" always comes out as "C-".
            if(iniciais.equals("CU"))
                iniciais = "C-";
        }
        return iniciais;
    }

    /**
     * Returns "" when either the view or its text is null, so callers can call string methods on
     * the result without a null check.
     */
    public static String getTextOrEmpty(TextView ctl){
        CharSequence text = "";
        if(ctl != null && ctl.getText() != null)
            text = ctl.getText();
        return text.toString();
    }

    /**
     * Prints only the time of day, in Joda's short style, using the locale of the app singleton's
     * resources. A null date gives "".
     */
    public static String formatDateAppLocale(Date date) {
        if (date == null)
            return "";
        DateTime dateTime = new DateTime(date);
        Locale locale = AdvogadoAgApp.getInstance().getResources().getConfiguration().locale;
        return DateTimeFormat.shortTime().withLocale(locale).print(dateTime);
    }

    /**
     * Prints only the time, in medium style, using the locale of the given context.
     */
    public static String formatLocalDateTimeFull(Context ctx, LocalDateTime date) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        return DateTimeFormat.mediumTime().withLocale(locale).print(date);
    }

    /**
     * The index is checked against the string array, so a negative or too-large tipo gives "" and
     * cannot throw.
     */
    public static String getTipoAudiencia(Context ctx, int tipo) {
        String[] tiposAudiencia = ctx.getResources().getStringArray(R.array.tiposAudiencias);
        if (tipo >= 0 && tipo < tiposAudiencia.length)
            return tiposAudiencia[tipo];
        return "";
    }

    /**
     * Sets SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the soft keyboard stays hidden when the window gains
     * focus. A null activity is ignored.
     */
    public static void setAdjustResize(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Second step of a restore. It expects restoreBackup to have extracted AdvogadoAg.tempr.zip
     * into the backup folder first. It returns false when external storage is not writable or when
     * any step throws, and prints the exception.
     */
    public static boolean restoreDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "//data//" + "com.solrerel.advogadoag" + "//databases" + "//AdvogadoAg.db";

                File currentDB = new File(sd.getAbsolutePath() + "//AdvogadoAg", "AdvogadoAg.tempr.zip");

                File backupDB = AdvogadoAgApp.getInstance().getDatabasePath("AdvogadoAg.db");

                // A fresh install may have no database folder yet, so the parent folders and the
                // file are created before the stream is opened.
                if (!backupDB.exists()) {
                    String pathname = "//data//" + "com.solrerel.advogadoag" + "//databases";
                    File dirDataBase = backupDB.getParentFile();
                    dirDataBase.mkdirs();
                    backupDB.createNewFile();
                }
                FileChannel src = new FileInputStream(currentDB).getChannel();
                // FileOutputStream truncates the existing database, and transferFrom then writes
                // src.size() bytes starting at position 0. The result is an exact copy of the
                // extracted file.
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // The extracted copy is removed once it has been written into the database. The
                // result of delete is ignored.
                currentDB.delete();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isSync picks the sync archive over the normal backup archive. Each zip entry is unzipped
     * into the same temporary file, and each new FileOutputStream truncates it. After the loop the
     * file holds the last entry, which restoreDatabase then copies over the database.
     */
    public static boolean restoreBackup(boolean isSync) {

        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String nomeArquivo = "AdvogadoAg.bin";
                if(isSync) //restore do arquivo de sync
                     nomeArquivo = "AdvogadoAg.sync.bin";

                File dbFile = new File(sd.getAbsolutePath() + "//AdvogadoAg", "AdvogadoAg.tempr.zip");

                // Removes any leftover temporary file, so an earlier restore cannot leak data into
                // this one.
                if (dbFile.exists()) {
                    dbFile.delete();
                    dbFile = new File(sd.getAbsolutePath() + "//AdvogadoAg", "AdvogadoAg.tempr.zip");
                }
                File arquivoRestauracao = new File(sd.getAbsolutePath() + "//AdvogadoAg", nomeArquivo);
                FileInputStream fis = new FileInputStream(arquivoRestauracao);
                ZipInputStream zis = new ZipInputStream(fis);

                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    FileOutputStream out = new FileOutputStream(dbFile);
                    byte[] buffer = new byte[2048];
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    zis.closeEntry();
                    out.close();
                }
                zis.close();
                // The result depends on the copy step: a successful unzip still returns false if
                // restoreDatabase fails.
                return restoreDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the stored device token and treats null or whitespace-only values as missing.
     */
    public static boolean hasDeviceToken() {
        return !isBlank(CalendarSettings.getString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN));
    }

    /**
     * Tries the exact date first. If the constructor rejects it, the method builds the first of
     * the month and adds day-1 days through the chronology's days field. Month 4 with day 31
     * becomes the 1st plus 30 days, the 1st of month 5. Only the day is repaired: a bad month,
     * hour or minute also makes the fallback constructor throw.
     */
    public static DateTime createDateTime(int year, int month, int day, int hour, int min) {
        DateTime dateTime;
        try {
            dateTime = new DateTime(year, month, day, hour, min, 0, 0);
        } catch (Exception ex) {
            //dia inválido
            dateTime = new DateTime(year, month, 1, hour, min, 0, 0);
            int daysSoFar = day - 1;
            if (daysSoFar != 0) {
                DurationField daysField = dateTime.getChronology().days();
                long startMillis = daysField.add(dateTime.getMillis(), daysSoFar);
                // The sum is rebuilt with the same chronology, which keeps the calendar system and
                // time zone of the first-of-month value.
                if (startMillis != dateTime.getMillis())
                    dateTime = new DateTime(startMillis, dateTime.getChronology());
            }
        }
        return dateTime;
    }

    public static LocalDateTime createLocalDateTime(int year, int month, int day, int hour, int min){
        return createLocalDateTimeWithSeconds(year, month, day, hour, min, 0, 0);
    }

    /**
     * Uses the same overflow rule as createDateTime, with plusDays. Month 1 with day 32 becomes
     * the 1st plus 31 days, the 1st of month 2. Invalid fields other than the day still throw from
     * the fallback.
     */
    public static LocalDateTime createLocalDateTimeWithSeconds(int year, int month, int day, int hour, int min, int sec, int mil) {
        LocalDateTime dateTime;
        try {
            dateTime = new LocalDateTime(year, month, day, hour, min, sec, mil);
        } catch (Exception ex) {
            //dia inválido, adiciona dias conforme necessário
            dateTime = new LocalDateTime(year, month, 1, hour, min, sec, mil).
                    plusDays(day-1);
        }
        return dateTime;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the
     * asynchronous system request and returns false. The user's answer arrives later in the
     * activity's onRequestPermissionsResult under requestCode.
     */
    public static boolean requestPermission(Activity context, String permission, int requestCode)
    {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[] {permission}, requestCode);
        } else {
            return true;
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An alarmId of 0 means no alarm was scheduled, so nothing is done. A null context falls back
     * to the app singleton. Every exception is printed and swallowed.
     */
    public static void cancelAlarm(Context ctx, int alarmId) {

        if (alarmId == 0)
            return;

        try {
            Context activity = ctx;
            if(activity == null)
                activity = AdvogadoAgApp.getInstance();
            // Intent extras take no part in PendingIntent matching. A bare intent for the same
            // activity with the same request code therefore matches the one scheduleAlarm
            // registered.
            Intent myIntent = new Intent(activity, VisualizaNotificacaoAudiencia.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(activity, alarmId, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the app's account, then runs RemoveDeviceTask on a new thread. At the same time it
     * removes the account from the device and posts SYNC_CONTA_REMOVIDA with value 1 on the
     * default EventBus. The thread and the two later calls run with no ordering between them. The
     * lookup must find an account, because account.name is read directly.
     */
    public static void removeDeviceAccount(Context context) {
        Account account = AccountUtils.getAccount(AccountUtils.getAccountType(), context);
        new Thread(new RemoveDeviceTask(context, account)).start();
        LoginActivity.removeAccount(context.getApplicationContext(), account.name);
        EvtBusMessage msg = new EvtBusMessage(EventType.SYNC_CONTA_REMOVIDA, 1);
        EventBus.getDefault().post(msg);
    }

    /**
     * Searches depth-first, stepping into each subfolder as it is met. It returns the first file
     * named AdvogadoAg.sync.bin, or null. Order follows listFiles, which the platform does not
     * sort. Unreadable folders give null from listFiles and are skipped.
     */
    public static File findSyncFile(File dir)
    {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    File result = findSyncFile(file);
                    if (result != null)
                        return result;
                } else {
                    String fileName = file.getName();
                    if (fileName.equals("AdvogadoAg.sync.bin"))
                        return file;

                }
            }
        }
        return null;
    }

    /**
     * Records the exception in Crashlytics as a non-fatal event. The app keeps running.
     */
    public static void reportException(Exception e)
    {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        instance.recordException(e);
    }

    /**
     * Any exception from analytics is swallowed, so logging can never break the calling screen.
     */
    public static void logSelectContent(Context ctx, String itemId, String itemName, String contentType)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        try {
            FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * A null event name falls back to select_content. Unlike logSelectContent, this uses the
     * analytics instance held by the app singleton and does not catch exceptions.
     */
    public static void logEvent(String eventName, String itemId, String itemName, String contentType)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        if (eventName == null)
            eventName = FirebaseAnalytics.Event.SELECT_CONTENT;
        FirebaseAnalytics firebaseAnalytics = AdvogadoAgApp.getInstance().analytics;
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void showHtmlDialog(Context ctx, String asset, CharSequence buttonText, Callback closeAction) {
        WebView wv = new WebView(ctx);
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.loadUrl("file:///android_asset/" + asset);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(wv)
                .setPositiveButton(buttonText, new DismissListener(closeAction))
                .show();
    }

    /**
     * mensagem is a string resource id. The Snackbar anchor is the layout view with id
     * snackbarPosition, or MainActivity's own field when the layout has none. With neither, a
     * Toast shows the same text.
     */
    public static void showSnackbar(Activity ctx, int mensagem) {
        View view = ctx.findViewById(R.id.snackbarPosition);
        if (view == null && ctx instanceof MainActivity) {
            view = ((MainActivity) ctx).snackbarPosition;
        }
        if (view != null) {
            Snackbar.make(view, view.getResources().getText(mensagem), Snackbar.LENGTH_LONG).show();
        } else{
            Toast.makeText(ctx, mensagem, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing for blank numbers or devices without telephony. ACTION_DIAL only opens the
     * dialer with the number filled in, so no call permission is needed. A failure to start it is
     * printed.
     */
    public static void dialPhone(Context ctx, String phoneNo) {
        if (phoneNo == null || phoneNo.trim().equals(""))
            return;
        if(ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) { //telefone
            try {
                Intent iDial = new Intent(Intent.ACTION_DIAL);
                iDial.setData(Uri.parse("tel:" + phoneNo));
                ctx.startActivity(iDial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A blank address is ignored. The chooser lists the apps that accept the send intent, with the
     * recipient preset in EXTRA_EMAIL.
     */
    public static void sendEmail(Context ctx, String address) {
        if (address == null || address.trim().equals(""))
            return;

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{address});
        ctx.startActivity(Intent.createChooser(intent, ctx.getText(R.string.choose_email_sender)));
    }

    /**
     * The label is looked up by id inside parent, so it must exist there. Label and value are
     * always shown or hidden together. Null or "" clears the value and sets both to GONE, so they
     * take no layout space.
     */
    public static void setTextOrHide(View parent, TextView value, int label, CharSequence text) {
        TextView tlabel = parent.findViewById(label);

        boolean empty = text == null || text.equals("");
        if(!empty) {
            value.setText(text);
            value.setVisibility(View.VISIBLE);
            tlabel.setVisibility(View.VISIBLE);
        }
        else {
            value.setText("");
            value.setVisibility(View.GONE);
            tlabel.setVisibility(View.GONE);
        }
    }

    public static void openUrl(Activity activity, String url){
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    /**
     * tipo 1 to 5 picks years, months, days, hours or minutes, and plural picks the plural string.
     * The word is padded with a space on each side: tipo 3 with plural true gives a space, the
     * dias string, and a space. Any other tipo gives two spaces.
     */
    public static String getPeriodUnit(Context ctx, int tipo, boolean plural){
        String sufixo = " ";
        String unidade;
        switch (tipo) {
            case 1: //anos
                unidade = ctx.getString(plural ? R.string.anos : R.string.ano);
                break;
            case 2:     //mes
                unidade = ctx.getString(plural ? R.string.meses : R.string.mes);
                break;
            case 3: //dias
                unidade = ctx.getString(plural ? R.string.dias : R.string.dia);
                break;
            case 4: // hora
                unidade = ctx.getString(plural ? R.string.horas : R.string.hora);
                break;
            case 5: //min
                unidade = ctx.getString(plural ? R.string.minutos : R.string.minuto);
                break;
            default:
                unidade = "";
                break;
        }
        return sufixo + unidade + " ";
    }

    /**
     * Returns at once. The account lookup happens on the caller's thread, and the upload runs in
     * UploadTask on a new thread that reports to observer.
     */
    public static void startUpload(Context context, UploadParams params, RequestObserverDelegate observer) {
        Account account = AccountUtils.getAccount(AccountUtils.getAccountType(), context);
        new Thread(new UploadTask(context, account, params, observer)).start();
    }

    /**
     * Appends " / " after each name, then cuts at the last slash. Names A and B give "A / B / ",
     * then "A / B " with its trailing space kept. An empty list gives "".
     */
    public static String joinNames(List<String> listaUsuarios) {

        String nomes = "";
        for (String nome : listaUsuarios) {
            nomes = nomes + nome + " / ";
        }
        return nomes.endsWith(" / ") ? nomes.substring(0, nomes.lastIndexOf("/")) : nomes;
    }

    public static boolean isBlank(String s){
        return s == null || s.trim().equals("");
    }

    /**
     * Builds a Joda Period from now to alvo and prints its non-zero parts after the daquia string.
     * With exactly 3 hours left it prints the hour count and the localized hour word. With 2 hours
     * 15 minutes it prints "2h 15m ", because both parts are non-zero and no word was chosen.
     * Seconds are ignored, so a target under a minute away, like any past target, gives the
     * evento_ja_ocorreu text.
     */
    public static String describeTimeUntil(Context ctx, Date alvo){

        DateTime dateTime = new DateTime(alvo);
        DateTime now = new DateTime();

        Period period = new Period(now, dateTime);
        int anos = period.getYears();
        int dias = period.getDays();
        int semanas = period.getWeeks();
        int meses = period.getMonths();
        int horas = period.getHours();
        int minutos = period.getMinutes();
        String tempoFinal = "";

        // Period splits days into weeks and days, so weeks are folded back in: 1 week 3 days
        // becomes 10 days.
        if(semanas > 0)
            dias = dias + (7 * semanas);

        // Catches only targets a year or more in the past. Shorter past spans give only negative
        // fields, nothing is appended, and the empty check below returns the same message.
        if(anos < 0)
            return ctx.getString(R.string.evento_ja_ocorreu);



        String sufixoTempo = "";
        if(anos > 0){
            tempoFinal = new StringBuilder(tempoFinal).
                    append(String.valueOf(anos)).
                    append(getPeriodUnit(ctx, 1, anos > 1)).
                    toString();
        }
        if(meses > 0)
        {
            tempoFinal = new StringBuilder(tempoFinal).
                                append(String.valueOf(meses)).
                                append(getPeriodUnit(ctx, 2, meses > 1)).
                                toString();
        }
        if(dias > 0)
        {
            tempoFinal = new StringBuilder(tempoFinal).
                                    append(String.valueOf(dias)).
                                    append(getPeriodUnit(ctx, 3, dias > 1)).
                                    toString();
        }
        // A localized unit word is chosen only when hours or minutes stand alone. With both
        // present, sufixoTempo stays "" and the compact h and m suffixes are used.
        if(horas > 0 && minutos == 0){
            sufixoTempo = getPeriodUnit(ctx,4, horas > 1);
        }
        if(horas == 0 && minutos > 0){
            sufixoTempo = getPeriodUnit(ctx,5, minutos > 1);
        }
        if(horas > 0){
            tempoFinal = new StringBuilder(tempoFinal).
                    append(String.valueOf(horas)).
                    append(sufixoTempo.equals("") ? "h ": sufixoTempo).
                    toString();
        }
        if(minutos > 0){
            tempoFinal = new StringBuilder(tempoFinal).
                    append(String.valueOf(minutos)).
                    append(sufixoTempo.equals("") ? "m ": sufixoTempo).
                    toString();
        }

        if(tempoFinal.equals(""))
            return ctx.getString(R.string.evento_ja_ocorreu);
        return ctx.getString(R.string.daquia) + " " + tempoFinal;
    }

    /**
     * Maps server error text to a code: null gives 1, and the four known markers give 2 to 5,
     * compared ignoring case. Any other text gives 0.
     */
    public static byte parseErrorCode(String erro){
        if(erro == null){
            return 1;
        }
        if(erro.equalsIgnoreCase("!InvalidUserPass")) {
            return 2;
        }
        else if(erro.equalsIgnoreCase("!UserLocked")) {
            return 3;
        }
        else if(erro.equalsIgnoreCase("!DateLimit")) {
            return 4;
        }
        else if(erro.equalsIgnoreCase("!TrialDateLimit")) {
            return 5;
        }
        return 0;
    }

    /**
     * Each attachment name is resolved inside the app's internal files folder and turned into a
     * content URI through the FileProvider authority. getUriForFile throws for paths outside the
     * provider's configured roots, and that failure, like any other, is only printed.
     */
    public static void sendEmailWithAttachments(Context ctx, String assunto, String texto, String dest, String[] attachmentList) {
        try {
            String dir = ctx.getFilesDir() + File.separator;
            File folder = new File(dir);

            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

            Intent email = new Intent(Intent.ACTION_SEND);

            email.putExtra(Intent.EXTRA_SUBJECT, assunto);

            ArrayList<Uri> paths = new ArrayList<>();
            for (String anexo : attachmentList) {
                Uri path = FileProvider.getUriForFile(ctx, "com.solrerel.advogadoag.fileprovider", new File(folder.getAbsolutePath() + "/" + anexo));

                // With one attachment this single URI is the stream. With several, each loop step
                // overwrites it, and the list set below replaces it.
                email.putExtra(Intent.EXTRA_STREAM, path);
                paths.add(path);
            }
            // mais de um anexo: todos seguem numa lista
            if (paths.size() > 1) {
                email.setAction(Intent.ACTION_SEND_MULTIPLE);
                email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, paths);
            }
            email.putExtra(Intent.EXTRA_TEXT, texto);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{dest});

            // NEW_TASK lets the call start the activity from a non-Activity context.
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The mailto selector limits the choice to apps that handle mailto, while the
            // ACTION_SEND intent still carries the subject, text, recipient and attachments.
            email.setSelector(selectorIntent);
            ctx.startActivity(email);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always returns false at once, because the dialog is asynchronous. The deletion, and any
     * return to the previous screen when backOnComplete is set, happen in DeleteAudienciaListener
     * after the user presses yes. No just closes the dialog.
     */
    public static boolean confirmDeleteAudiencia(final FragmentActivity callingActivity, AudienciaTO audiencia, boolean backOnComplete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(callingActivity);
        builder.setTitle(R.string.qstExclusao)
                .setMessage(R.string.qstApagarAudiencia)
                .setPositiveButton(R.string.sim, new DeleteAudienciaListener(callingActivity, audiencia, backOnComplete))
                .setNegativeButton(R.string.nao, null)
                .show();
        return false;
    }

    /**
     * Each input is stored under its base name, the part after the last slash. Two inputs with the
     * same base name make putNextEntry throw, and like every failure here that is only printed.
     */
    public static void zipFiles(String[] files, String zippedFile){
        try {
            FileOutputStream dest = new FileOutputStream(zippedFile);
            ZipOutputStream zipOutStream = new ZipOutputStream(new BufferedOutputStream(dest));

            byte data[] = new byte[2048];
            for (String file: files) {
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream bi = new BufferedInputStream(fi, 2048);

                ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                zipOutStream.putNextEntry(entry);
                int count;
                while ((count = bi.read(data, 0, 2048)) != -1) {
                    zipOutStream.write(data, 0, count);
                }

                bi.close();
            }

            zipOutStream.close();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks whether any installed activity can view an application/pdf intent, so callers can
     * avoid an intent that would fail to resolve.
     */
    public static boolean hasPdfViewer(Context context){
        PackageManager packageManager = context.getPackageManager();
        if(packageManager == null)
            return false;

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("application/pdf");
        List<ResolveInfo> applicationList = packageManager.
                queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return applicationList.size() > 0;
    }

    /**
     * Uses the focused view's window token. With no focused view there is no token, and the
     * keyboard is left alone.
     */
    public static void hideKeyboard(Activity ctx) {
        if (ctx != null) {
            // Check if no view has focus:
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ctx.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The duration is the height in dp, used as milliseconds. At density 2.0 a view 300 px tall
     * collapses in 150 ms.
     */
    public static void collapseView(final View anchor) {

        final int initialHeight = anchor.getMeasuredHeight();

        Animation a = new CollapseAnimation(anchor, initialHeight);
        a.setDuration((int) (initialHeight / anchor.getContext().getResources().getDisplayMetrics().density));
        anchor.startAnimation(a);
    }

    /**
     * The LocalDateTime has no zone, so toDate places it in the default time zone before the
     * Calendar takes it.
     */
    public static Calendar toCalendar(LocalDateTime localDateTime){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localDateTime.toDate());
        return calendar;
    }

    /**
     * Returns 0 when the start time has passed, and -1 after cancelling the old alarm when
     * alarmMinutes is -1. Otherwise it registers an RTC_WAKEUP alarm and returns its id. The new
     * id is written into audiencia.alarmId, and the caller must save it for a later cancel. note
     * must not be null.
     */
    public static int scheduleAlarm(Context ctx, CaseRecord audiencia) {
        int alarmId = 0;
        DateTime now = new DateTime();
        DateTime dataAudiencia = new DateTime(audiencia.startDate);
        long nowMillis = DateTimeUtils.getInstantMillis(now);
        // The check uses the start time, not the trigger time. An event that starts within
        // alarmMinutes gets a trigger time already in the past, and AlarmManager delivers such
        // alarms right away.
        if(dataAudiencia.getMillis() < nowMillis)
            return alarmId;

        Context activity;
        if (ctx != null)
            activity = ctx;
        else
            activity = AdvogadoAgApp.getInstance();

        DateTime dataAudiencHora = new DateTime(audiencia.startDate);

        if (audiencia.alarmMinutes == -1) {
            cancelAlarm(activity, audiencia.alarmId);
            return -1;
        }
        Intent myIntent = new Intent(activity, VisualizaNotificacaoAudiencia.class);
        myIntent.putExtra("Alarme", "1");
        // The notification screen reads these extras by exactly these key strings, including
        // DuracaoMinuros, so any change to a key must be made on both sides.
        myIntent.putExtra("DataHora", AppUtils.formatShortDateTime(activity, audiencia.startDate));
        myIntent.putExtra("Tipo", audiencia.label);
        myIntent.putExtra("DuracaoHoras", audiencia.durationHours);
        myIntent.putExtra("DuracaoMinuros", audiencia.durationMinutes);
        myIntent.putExtra("IdAudiencia", audiencia.note);
        myIntent.putExtra("action", 1);

        // Dispara o alarme a quantidade configurada de minutos antes do horário
        long timeInMillis = dataAudiencHora.getMillis() - audiencia.alarmMinutes*60L*1000;
        // The request code comes from the note text. Records with equal notes share one
        // PendingIntent slot, so scheduling one replaces the other.
        alarmId = audiencia.note.hashCode();

        // Must run before alarmId is overwritten on the next line, so the previously stored alarm
        // is the one cancelled.
        cancelAlarm(activity, audiencia.alarmId);

        audiencia.alarmId = alarmId;
        // FLAG_CANCEL_CURRENT drops any pending intent with this code, so the new extras are the
        // ones delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, alarmId, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);

        return alarmId;
    }

    /**
     * Measures the content height, collapses the view to 0 and makes it VISIBLE before the
     * animation starts, so the view grows from nothing instead of flashing at full size. Duration
     * follows the dp rule used by collapseView.
     */
    public static void expandView(final View anchor) {

        anchor.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int initialHeight = anchor.getMeasuredHeight();

        anchor.getLayoutParams().height = 0;
        anchor.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(anchor, initialHeight);
        a.setDuration((int) (initialHeight / anchor.getContext().getResources().getDisplayMetrics().density));
        anchor.startAnimation(a);
    }

    /**
     * Copies the database to a temporary file, then zips that file into the final archive. isSync
     * wins over writeLog: sync gives AdvogadoAg.sync.bin, otherwise writeLog gives AdvogadoAg.log,
     * otherwise AdvogadoAg.bin. Returns the archive path, or "" when storage is not writable or
     * either stage throws.
     */
    public static String createBackupFile(boolean isSync, boolean writeLog) {

        boolean outFile = false;
        // Copia o banco de dados para um arquivo temporário
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                File aagDir = new File(sd.getAbsolutePath() + "//AdvogadoAg//");
                if (!aagDir.exists()) {
                    aagDir.mkdirs();
                }
                String currentDBPath = "//data//" + "com.solrerel.advogadoag" + "//databases//AdvogadoAg.db";

                File currentDB = AdvogadoAgApp.getInstance().getDatabasePath("AdvogadoAg.db");

                File backupDB = new File(sd, "//AdvogadoAg//AdvogadoAg.temp.zip");

                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                outFile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed copy stops the method here, so the zip step never runs on a missing or partial
        // temporary file.
        if (!outFile)
            return "";

        // Compacta o arquivo temporário no arquivo final
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                File aagDir = new File(sd.getAbsolutePath() + "//AdvogadoAg//");
                if (!aagDir.exists()) {
                    aagDir.mkdirs();
                }
                String nomeArquivo = "AdvogadoAg.bin";
                if(isSync) //bkp do arquivo de sync
                     nomeArquivo = "AdvogadoAg.sync.bin";
                else if (writeLog)
                    nomeArquivo = "AdvogadoAg.log";

                File dbFile = new File(sd.getAbsolutePath() + "//AdvogadoAg", nomeArquivo);
                File compactadoTemp = new File(sd.getAbsolutePath() + "//AdvogadoAg", "AdvogadoAg.temp.zip");


                FileOutputStream destFile = new FileOutputStream(dbFile);
                ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(destFile));
                byte data[] = new byte[2048];
                //Copia arquivo para o zip
                FileInputStream fileInput = new FileInputStream(compactadoTemp);
                BufferedInputStream originInput = new BufferedInputStream(fileInput, 2048);
                int count;
                // The single entry is named after the temporary file. restoreBackup reads entries
                // without checking their names.
                ZipEntry entry = new ZipEntry(compactadoTemp.getAbsolutePath().substring(compactadoTemp.getAbsolutePath().lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                while ((count = originInput.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                originInput.close();

                out.close();
                // Removes the temporary file only after the archive is closed and complete.
                compactadoTemp.delete();
                return dbFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null without READ_CONTACTS, for a blank number, or when no photo row is found.
     * PhoneLookup's filter URI finds the contact for the number. Its id is then used to read the
     * photo from the contact's photo folder.
     */
    public static Bitmap getContactPhoto(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        if(!hasPermission(context, "android.permission.READ_CONTACTS"))
            return null;


        if(phoneNumber != null && !phoneNumber.trim().equals("")) {
            Uri photoUri = null;
            Uri phoneUri = ContactsContract.Contacts.CONTENT_URI;
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursorId = cr.query(contactUri, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts._ID},
                    null, null, null);
            // Stays 0 when the lookup finds no contact, and the photo query below then runs
            // against id 0.
            long contactId = 0L;
            try {
                if (cursorId != null && cursorId.getCount() > 0) {
                    cursorId.moveToNext();
                    contactId = Long.parseLong(cursorId.getString(cursorId.getColumnIndex(ContactsContract.Contacts._ID)));
                }
            } finally {
                if (cursorId != null)
                    cursorId.close();
            }
            Uri photoUriBase = ContentUris.withAppendedId(phoneUri, contactId);
            photoUri = Uri.withAppendedPath(photoUriBase,
                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            Cursor cursorPhoto = cr.query(photoUri, new String[] { ContactsContract.Contacts.Photo.PHOTO }, null, null, null);
            if (cursorPhoto == null)
                return null;
            try {
                if (cursorPhoto.moveToFirst()) {
                    // Photo.PHOTO holds the thumbnail as a byte blob, which is decoded straight
                    // into a Bitmap.
                    byte[] data = cursorPhoto.getBlob(0);
                    if (data != null)
                        return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                }
            } finally {
                cursorPhoto.close();
            }
        }
        return null;
    }

    /**
     * Removes every comma and dot and reads what is left as cents. "1.234,56" becomes "123456",
     * then 1234.56. Text with other non-digits, or nothing left to parse, throws
     * NumberFormatException to the caller. As a float, only about seven significant digits are
     * exact.
     */
    public static float parseCurrency(String digits) {
        String realStringValue = digits.replace(",", "");
        realStringValue = realStringValue.replace(".", "");

        float valorFinal = 0.0f;
        float realFloatValue = Float.parseFloat(realStringValue);
        if (realFloatValue != 0)
            valorFinal = realFloatValue / 100;
        return valorFinal;
    }
    /**
     * Formats with comma decimals and dot grouping, with a trailing space from the pattern: 1234.5
     * gives "1.234,50 ". A non-null vlFloat wins over digits. If parsing digits throws, the result
     * is "0,00", without the trailing space.
     */
    public static String formatCurrency(String digits, Float vlFloat) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,##0.00 ");
        df.setDecimalFormatSymbols(dfs);

        String formattedString = "0,00";
        try {
            if (vlFloat != null) {
                formattedString = df.format(vlFloat);
            } else {
                formattedString = df.format(parseCurrency(digits));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedString;
    }

    public static String formatDateTime(Context context, Date dateTime) {
        if (dateTime == null)
            return "";
        return formatDateTimeLocale(context, new DateTime(dateTime));
    }

    /**
     * If reading the locale from the context throws, the date is printed with Joda's default
     * locale.
     */
    public static String formatDateTimeLocale(Context context, DateTime dateTime) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            return DateTimeFormat.mediumDate().withLocale(locale).print(dateTime);
        } catch (Exception ex) {
            return DateTimeFormat.mediumDate().print(dateTime);
        }
    }

    /**
     * Prints date and time in medium style. scheduleAlarm uses it for the DataHora extra shown in
     * the notification.
     */
    public static String formatShortDateTime(Context ctx, Date date) {
        if (date == null)
            return "";

        DateTime dateTime = new DateTime(date);
        Locale locale = ctx.getResources().getConfiguration().locale;
        return DateTimeFormat.mediumDateTime().withLocale(locale).print(dateTime);
    }


    /**
     * Builds a folder per process under the same root as the PDF folder. If creating it fails, a
     * Toast shows the path, but the File is still returned, so callers must not assume the folder
     * exists.
     */
    public static File getProcessoImageDir(Activity ctx, String processIdStr) {
        String pathname = Environment.getExternalStorageDirectory().getPath()
                + File.separator + ctx.getText(R.string.app_name_old) + File.separator + "Imgs" + File.separator + "Processos"
        + File.separator + processIdStr;
        File dir = new File(pathname);
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(ctx, ctx.getText(R.string.erro_criacao_folder_foto) + pathname, Toast.LENGTH_LONG).show();
        }
        return dir;
    }

    /**
     * Supported languages are matched by prefix, and any other language gives "pt".
     */
    public static String getLanguageCode(Context ctx) {
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();
       return locale.startsWith("es") ? "es" : (locale.startsWith("en") ? "en"
               : (locale.startsWith("it") ? "it" : "pt"));
    }

    /**
     * Lists only the direct children of dir, matching the suffix case-sensitively. An unreadable
     * or missing folder gives an empty list, never null.
     */
    public static List<File> listFilesWithSuffix(File dir, String suffix) {
        List<File> files = new ArrayList<>();
        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return files;
        }
        for (File file : fileList) {
            if (file.getName().endsWith(suffix)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * requireNonNull throws for a null date inside the try, so a null reaches the default-locale
     * fallback call.
     */
    public static String formatLocalDateTimeLocale(Context context, LocalDateTime dateTime) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            return DateTimeFormat.mediumDate().withLocale(locale).print(Objects.requireNonNull(dateTime));
        } catch (Exception ex) {
            return DateTimeFormat.mediumDate().print(dateTime);
        }
    }

    /**
     * Prints the local date-time with medium-style date and time in the context's locale.
     */
    public static String formatLocalDateTimeShort(Context ctx, LocalDateTime date) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        return DateTimeFormat.mediumDateTime().withLocale(locale).print(date);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only OK closes it. OK runs no
     * action.
     */
    public static void showOnlineTrialDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.informacao)
                .setMessage(R.string.msgFimDoTrial)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Returns a new value with the same date at midnight, because LocalDateTime is immutable. This
     * lets dates be compared by day.
     */
    public static LocalDateTime normalizeDate(LocalDateTime date) {
        return date.withTime(0, 0, 0, 0);
    }
}
