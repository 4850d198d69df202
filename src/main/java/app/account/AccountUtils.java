/*
 * Handles the device's online account. It looks up the app's Android account and its token, builds
 * server URLs from a preference, and posts JSON requests for sync, push and subscription through
 * ApiClient or OkHttp. fetchChanges, fetchRecord and sendChanges all pass through postSync, which
 * serialises the payload with createSyncGson and fills a result object from a 200 body.
 * onUserSignedIn queues every local row that has no ETag and then calls requestSync, which asks
 * the platform sync framework to run for the matching account. The other helpers decode scaled
 * bitmaps, split SQL scripts, write calendar events and open the client, processo, note and fee
 * screens.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrerel.advogadoag.AdvogadoAgApp;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoTabsActivity;
import com.solrerel.advogadoag.sync.ModelSync.DownLastTags;
import com.solrerel.advogadoag.sync.ModelSync.DownResult;
import com.solrerel.advogadoag.sync.ModelSync.DownSingleRecord;
import com.solrerel.advogadoag.sync.ModelSync.SendResult;
import com.solrerel.advogadoag.sync.ModelSync.SyncSenderMS;

import app.callback.Callback;
import app.callback.Listener;
import app.client.view.ClientViewFragment;
import app.client.view.ClienteDetalheFragment;
import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.network.ApiClient;
import app.processo.listener.ProcessoDetalheFragment;
import app.types.SyncMode;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;
import app.ui.fees.FeesEditFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Conta online do dispositivo: conta Android, token, comunicação com o servidor (sincronização,
 * push, assinatura) e a abertura das telas de cliente, processo, anotação e financeiro.
 */
public class AccountUtils {

    /**
     * ACCOUNT_TYPE filters the AccountManager lookups in this class. AUTHORITY is the content
     * authority that requestSync names, and AUTH_TOKEN_TYPE is the token type that getAuthToken
     * asks for.
     */
    public static final String ACCOUNT_TYPE = "com.solrerel.advogadoag";
    public static final String AUTHORITY = "com.solrerel.advogadoag.provider";
    public static final String AUTH_TOKEN_TYPE = "Full access";

    // Preferência com o endereço do servidor (padrão: R.string.server_base_url)
    public static final String PREF_SERVER_URL = "serverBaseUrl";

    // Caminhos do servidor
    public static final String TOKEN_PATH = "/token";
    /**
     * buildUrl appends these paths to the server base. Each path starts with '/', which is why
     * buildUrl strips a trailing slash from the base.
     */
    public static final String SYNC_CHANGES_PATH = "/api/Sync/Changes";
    public static final String SYNC_RECORD_PATH = "/api/Sync/Record";
    public static final String SYNC_SEND_PATH = "/api/Sync/Send";
    public static final String PUSH_PATH = "/api/Push";
    public static final String UPLOAD_PATH = "/api/Upload";
    public static final String SUBSCRIPTION_PATH = "/api/Account/Subscription";

    public static String getAccountType() {
        return ACCOUNT_TYPE;
    }

    /**
     * Returns the first account of the given type, or null when the device has none. When there
     * are several accounts, the others are ignored.
     */
    public static Account getAccount(String accountType, Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static boolean isAccountRegistered(Context context) {
        return getAccount(ACCOUNT_TYPE, context) != null;
    }

    /**
     * Online needs all three conditions: the Android account exists, a non-blank device token is
     * stored in the settings, and the device-removed flag is not set. A blank token alone makes
     * this false even when an account is present.
     */
    public static boolean isAccountOnline(Context context) {
        return isAccountRegistered(context)
                && !AppUtils.isBlank(CalendarSettings.getString(AvisosPreferences.CURRENT_DEVICE_TOKEN))
                && !CalendarSettings.getBoolean(AvisosPreferences.DEVICE_REMOVED);
    }

    /**
     * The name comes from the settings, not from the AccountManager as in getCurrentAccountName.
     */
    public static String getOnlineAccountName() {
        return CalendarSettings.getString(AvisosPreferences.CURRENT_ACCOUNT_NAME);
    }

    /**
     * Gives the empty string, never null, when no account is registered.
     */
    public static String getCurrentAccountName(Context context) {
        Account account = getAccount(ACCOUNT_TYPE, context);
        return account != null ? account.name : "";
    }

    // Consulta ao servidor se a conta é assinante; falso sem conta online ou em qualquer erro
    public static boolean isSubscriber(final Context context) {
        // Without an online account, no token is fetched and no request is made.
        if (!isAccountOnline(context)) {
            return false;
        }
        // The query fetches a token (a blocking call), sends an authorised GET to the subscription
        // path and reads the boolean 'subscriber' field. A null token, a non-200 code, an empty
        // body or a missing field all count as not subscribed.
        Callable<Boolean> query = () -> {
            String token = getAuthToken(context, getAccount(ACCOUNT_TYPE, context));
            if (token == null) {
                return false;
            }
            ApiClient apiClient = createApiClient(token);
            Request request = new Request.Builder()
                    .addHeader("Authorization", apiClient.authHeader)
                    .url(buildUrl(true, SUBSCRIPTION_PATH, ""))
                    .get()
                    .build();
            // try-with-resources closes the response on every return path, including the early
            // false.
            try (Response response = apiClient.httpClient.newCall(request).execute()) {
                if (response.code() != 200 || response.body() == null) {
                    return false;
                }
                // A body that is not a JSON object throws here, and both callers below turn that
                // into false.
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                return json.has("subscriber") && json.get("subscriber").getAsBoolean();
            }
        };
        // a rede e o AccountManager não podem ser usados na thread principal
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the query runs directly, so the caller blocks for as long as the
            // token fetch and the request take.
            try {
                return query.call();
            } catch (Exception e) {
                return false;
            }
        }
        // na thread principal a espera é curta (abaixo do limite de resposta da tela): sem resposta, não é assinante
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // Waits at most 4 seconds. A timeout, an interruption or an exception inside the task
            // all land in the catch and give false.
            return executor.submit(query).get(4, TimeUnit.SECONDS);
        } catch (Exception e) {
            return false;
        } finally {
            // shutdown accepts no new tasks but lets a query that is still running finish in the
            // background. Its result is then never read.
            executor.shutdown();
        }
    }

    public static String buildUrl(boolean api, String path, String query) {
        Context context = AdvogadoAgApp.getInstance();
        // The base comes from the PREF_SERVER_URL preference and falls back to the server_base_url
        // string resource. Example: base 'srv/' with path '/token' and a null query gives
        // 'srv/token'.
        String base = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVER_URL, context.getString(R.string.server_base_url));
        // Only one trailing slash is removed, so 'srv//' still ends in '/' before the path is
        // added.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path + (query != null ? query : "");
    }

    public static OkHttpClient createHttpClient(OkHttpClient base, int minutes) {
        // A non-null base is returned as it is, and minutes then has no effect. Otherwise a new
        // client gets the same timeout for connect, read and write.
        if (base != null) {
            return base;
        }
        return new OkHttpClient.Builder()
                .connectTimeout(minutes, TimeUnit.MINUTES)
                .readTimeout(minutes, TimeUnit.MINUTES)
                .writeTimeout(minutes, TimeUnit.MINUTES)
                .build();
    }

    public static ApiClient createApiClient(String token) {
        return new ApiClient(token);
    }

    // Remove os caracteres usados como separadores na identificação do dispositivo
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        // Null becomes the empty string. Example: 'a|b*c' becomes 'abc', and line breaks are
        // dropped the same way.
        return text.replace("|", "").replace("*", "").replace("\r", "").replace("\n", "");
    }

    /**
     * Pede um token ao servidor (grant password + dispositivo). Devolve o token, um código de erro
     * ("!InvalidUserPass", "!UserLocked", "!DateLimit", "!TrialDateLimit") ou null em erro de rede.
     */
    public static String requestAuthToken(String username, String password, String deviceToken) {
        // Null username, password or device token are sent as empty fields, not left out.
        FormBody form = new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", username != null ? username : "")
                .add("password", password != null ? password : "")
                .add("idDevice", deviceToken != null ? deviceToken : "")
                .build();
        // Accept-Language carries the language code of the default locale.
        Request request = new Request.Builder()
                .addHeader("Accept-Language", java.util.Locale.getDefault().getLanguage())
                .url(buildUrl(true, TOKEN_PATH, ""))
                .post(form)
                .build();
        // Each call builds a fresh client with 2-minute timeouts.
        try (Response response = createHttpClient(null, 2).newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            // A body that is not a JSON object, including an empty one, throws here and yields
            // null through the catch.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // A token is returned only when the status is 2xx and the access_token field is
            // present.
            if (response.isSuccessful() && json.has("access_token")) {
                return json.get("access_token").getAsString();
            }
            if (json.has("error_description")) {
                String error = json.get("error_description").getAsString();
                // Only descriptions starting with '!' are passed back as error codes. Any other
                // description gives null, as does a network failure.
                if (error.startsWith("!")) {
                    return error;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAuthToken(Context context, Account account) {
        try {
            // Blocks until the AccountManager supplies a token. notifyAuthFailure is true, so the
            // platform may show a notification when credentials are needed. Any exception becomes
            // null. The platform forbids this call on the main thread, which is why isSubscriber
            // moves it off that thread.
            return AccountManager.get(context).blockingGetAuthToken(account, AUTH_TOKEN_TYPE, true);
        } catch (Exception e) {
            return null;
        }
    }

    public static void invalidateAuthToken(String token, Context context) {
        // Drops the cached token, so the next getAuthToken asks the authenticator again.
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
    }

    public static Gson createSyncGson() {
        // Every sync payload writes and reads dates in this pattern, with no time zone.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    public static DownResult fetchChanges(String token, DownLastTags lastTags) {
        return download(token, SYNC_CHANGES_PATH, lastTags);
    }

    public static DownResult fetchRecord(String token, DownSingleRecord record) {
        return download(token, SYNC_RECORD_PATH, record);
    }

    public static DownResult download(String token, String path, Object payload) {
        // The result starts at code -1 and not successful. postSync sets the code and, only on
        // 200, loads the body into the result through the callback. Success is then derived from
        // the code alone.
        DownResult result = new DownResult(-1, false);
        result.Code = postSync(token, path, payload, body -> result.LoadJson((String) body));
        result.Success = result.Code == 200;
        return result;
    }

    public static SendResult sendChanges(String token, SyncSenderMS changes) {
        // Same flow as download, but it fills a SendResult with the server's answer to the
        // uploaded changes.
        SendResult result = new SendResult(-1, false);
        result.Code = postSync(token, SYNC_SEND_PATH, changes, body -> result.LoadJson((String) body));
        result.Success = result.Code == 200;
        return result;
    }

    // Envia o payload de sincronização; com 200 passa o corpo a onBody. Devolve o código (-1 em erro)
    private static int postSync(String token, String path, Object payload, Callback onBody) {
        // The response is closed after its body is read. A null body on 200, a network error, a
        // serialisation failure or an exception inside onBody all return -1, so Success stays
        // false.
        try (Response response = createApiClient(token).post(buildUrl(true, path, ""), createSyncGson().toJson(payload))) {
            if (response.code() == 200) {
                onBody.onResult(response.body().string());
            }
            return response.code();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void registerPushToken(String authToken, String pushToken) {
        JsonObject json = new JsonObject();
        json.addProperty("token", pushToken);
        // The status code is not passed back to the caller, and any failure is printed and
        // swallowed.
        try (Response response = createApiClient(authToken).post(buildUrl(true, PUSH_PATH, ""), json.toString())) {
            response.code();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Primeiro envio depois do login: enfileira todo registro local que o servidor ainda não tem
    public static void onUserSignedIn(Context context, String username) {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        // initDaos runs before the dao fields below are read.
        manager.initDaos();
        // Processos use their own pending query instead of the ETag query that queuePendingRows
        // runs for the other tables. Operation 1 is the code that save uses for a new row, so each
        // queued row goes out as an insert.
        for (ProcessoTO processo : manager.processoDao.listProcessosPendingSync(true)) {
            manager.processoDao.recordSync(processo.Uid, "processo", 1, SyncMode.NotOutOfSync);
        }
        queuePendingRows(manager.clienteDao, "Cliente", "cliente");
        queuePendingRows(manager.andamentoDao, "Andamento", "andamento");
        queuePendingRows(manager.audienciaDao, "Audiencia", "audiencia");
        queuePendingRows(manager.feeInstallmentDao, "HonorarioParcela", "financeiro");
        // The sync is requested only after all four tables and the processos are queued, so the
        // first run sees every queued row.
        requestSync(context, username);
    }

    public static void queuePendingRows(BaseDao dao, String table, String operation) {
        // A row counts as never sent when its ETag is null or empty. The table name is placed
        // straight into the SQL text.
        Cursor cursor = dao.database.rawQuery("select uid from " + table + " where (ETag is null OR ETag = '')", null);
        try {
            while (cursor.moveToNext()) {
                dao.recordSync(cursor.getString(0), operation, 1, SyncMode.NotOutOfSync);
            }
        } finally {
            // The finally block closes the cursor even when recordSync throws.
            cursor.close();
        }
    }

    public static void requestSync(Context context, String accountName) {
        if (context == null) {
            // A null context falls back to the application instance.
            context = AdvogadoAgApp.getInstance();
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        Account account = null;
        // The loop has no break, so when names repeat the last match wins.
        for (Account acc : accounts) {
            if (acc.name.equals(accountName)) {
                account = acc;
            }
        }
        // An unknown or null name falls back to the first account. With no accounts, nothing is
        // requested.
        if (account == null && accounts.length > 0) {
            account = accounts[0];
        }
        if (account == null) {
            return;
        }
        Bundle extras = new Bundle();
        // Manual and expedited ask the sync framework to run now, ignoring backoff and the user's
        // auto-sync setting.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, AUTHORITY, extras);
    }

    // Ação "cancelar" da notificação de upload (recebida pelo serviço de upload)
    public static PendingIntent getCancelUploadIntent(Context context, String uploadId) {
        // The action string and the 'action' and 'uploadId' extras are what the upload service's
        // receiver reads. setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(context.getPackageName() + ".uploadservice.broadcast.notification.action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", "cancelUpload");
        intent.putExtra("uploadId", uploadId);
        // The request code is the hash of the upload id, or 0 for null. Each id therefore gets its
        // own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of one already made for
        // the same id.
        return PendingIntent.getBroadcast(context, uploadId != null ? uploadId.hashCode() : 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Lê a imagem reduzida (amostragem) para caber em width x height; fitInside reduz ao tamanho exato
    public static Bitmap decodeScaledBitmap(File file, int width, int height, boolean fitInside) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image still covers the target in both
        // directions. Example: 4000x3000 into 1000x1000 moves to 2, because 2000>=1000 and
        // 1500>=1000. It stops there, because at 4 the height would be 750 < 1000, so the image
        // decodes at about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // When the file cannot be decoded, this returns null and so does the method.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null && fitInside && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            // The smaller ratio keeps the aspect ratio. Continuing the example, 2000x1500 into
            // 1000x1000 gives scale 0.5 and 1000x750.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            // Math.max keeps each side at least 1 pixel for very thin images.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    // Comandos de um arquivo sql: separados por ';', sem comentários nem linhas vazias
    public static List<String> readSqlCommands(InputStream is) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // Only whole lines that start with '--' after leading spaces are skipped. A '--' after
            // code on the same line stays in the text.
            if (line.trim().startsWith("--")) {
                continue;
            }
            text.append(line).append('\n');
        }
        List<String> commands = new ArrayList<>();
        // Every ';' ends a command wherever it appears. Empty pieces, such as the one after the
        // final ';', are dropped.
        for (String command : text.toString().split(";")) {
            if (!command.trim().isEmpty()) {
                commands.add(command.trim());
            }
        }
        return commands;
    }

    // Grava (eventId 0) ou altera um evento na agenda do aparelho; devolve o id do evento
    public static long saveCalendarEvent(Context context, long calendarId, String title, String description, String location,
                                         Calendar start, Calendar end, int alarmMinutes, long eventId) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        // Start and end are stored as epoch millis, and the device's default zone is the event
        // zone.
        values.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM is 1 only for a positive alarmMinutes. Zero or a negative value means no
        // reminder is written.
        values.put(CalendarContract.Events.HAS_ALARM, alarmMinutes > 0 ? 1 : 0);
        try {
            if (eventId == 0) {
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
                // A refused insert returns 0, the same value that means "new event" on the way in.
                if (uri == null) {
                    return 0;
                }
                eventId = ContentUris.parseId(uri);
            } else {
                resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null);
                // On update, every old reminder of the event is deleted first, so the insert below
                // leaves at most one.
                resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?",
                        new String[]{String.valueOf(eventId)});
            }
            if (alarmMinutes > 0) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.MINUTES, alarmMinutes);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
        } catch (SecurityException e) {
            // Without calendar permission the exception is printed and the id is still returned.
            // For a new event refused this way, that id is 0.
            e.printStackTrace();
        }
        return eventId;
    }

    public static void showFragment(Activity activity, Fragment fragment, String tag) {
        // The cast requires a FragmentActivity. The fragment is added over R.id.container instead
        // of replacing what is there, and it joins the back stack under its tag, so Back removes
        // it with the reverse slide.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.add(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    // Cliente: visualização (view) ou edição/novo cliente
    public static void openCliente(Activity activity, String uid, boolean noChangesAllowed, boolean view) {
        // view picks the read-only view fragment, otherwise the edit fragment. Each is shown under
        // its own back-stack tag.
        Fragment fragment = view ? new ClientViewFragment() : new ClienteDetalheFragment();
        Bundle args = new Bundle();
        args.putString("id", uid);
        args.putBoolean("noChangesAllowed", noChangesAllowed);
        fragment.setArguments(args);
        showFragment(activity, fragment, view ? "SCLIENTEVIEW" : "SCLIENTEDETALHE");
    }

    public static void openClientProcesses(Activity activity, String uid) {
        Intent intent = new Intent(activity, ProcessoListActivity.class);
        // The list activity gets the client uid as its idCliente extra.
        intent.putExtra("idCliente", uid);
        activity.startActivity(intent);
    }

    // Processo: somente leitura nas abas; novo processo ou edição no fragment de detalhe
    public static void openProcesso(Activity activity, String uid, String nomeCliente, boolean noChangesAllowed) {
        // Only an existing processo opened read-only goes to the tabs activity. A null uid, or any
        // editable case, opens the detail fragment with the client name as well.
        if (uid != null && noChangesAllowed) {
            Intent intent = new Intent(activity, ProcessoTabsActivity.class);
            intent.putExtra("id", uid);
            intent.putExtra("noChangesAllowed", noChangesAllowed);
            activity.startActivity(intent);
            return;
        }
        Fragment fragment = new ProcessoDetalheFragment();
        Bundle args = new Bundle();
        args.putString("id", uid);
        args.putString("nomeCliente", nomeCliente);
        args.putBoolean("noChangesAllowed", noChangesAllowed);
        fragment.setArguments(args);
        showFragment(activity, fragment, "SPROCESSODETALHE");
    }

    public static void openAnotacao(Activity activity, String idProcesso, String id, boolean isAnotacao) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("idProcesso", idProcesso);
        bundle.putBoolean("isAnotacao", isAnotacao);
        // id, idProcesso and isAnotacao travel as extras of an intent that is built on the
        // application context and started from the activity.
        Intent intent = new Intent(activity.getApplicationContext(), AudienciaDetalheActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openFinanceiro(Activity activity, String idProcesso, Listener listener) {
        // Adds the fee edit fragment for the given processo to the back stack under the tag
        // SFINANCEIRO.
        Fragment fragment = new FeesEditFragment();
        Bundle args = new Bundle();
        args.putString("idProcesso", idProcesso);
        fragment.setArguments(args);
        showFragment(activity, fragment, "SFINANCEIRO");
    }
}
