/*
 * Shows the About screen behind the PIN lock. onCreate inflates the layout, tints and sizes the
 * seven row icons, attaches click listeners to each icon and text row, and fills in the app
 * version and, when an online account exists, its name. The public helpers open the localized
 * website or FAQ, show the changelog dialog, or e-mail the log. openWebsite and sendLogByEmail
 * read the activity field set in onCreate, so they must run after it. The activity stays
 * registered with the default EventBus from onCreate to onDestroy, and on account-removed and
 * account-created sync events it removes the PIN lock or updates the account row.
 */
package com.solrerel.advogadoag;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.account.AccountUtils;
import app.ui.AboutBackListener;
import app.ui.AboutCallbackListener;
import app.ui.AboutCallbackListener2;
import app.ui.AboutEmailListener;
import app.ui.AboutMenuListener;
import app.ui.ChangelogClickListener;
import app.ui.FaqClickListener;
import app.ui.PrivacyPolicyListener;
import app.ui.RemoveAccountClickListener;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.crypto.AesCipher;
import app.types.EventType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends PinCompatActivity {

    public IconicsImageView websiteIcon;
    public IconicsImageView versionIcon;
    public IconicsImageView changelogIcon;
    public IconicsImageView privacyIcon;
    public IconicsImageView emailIcon;
    public IconicsImageView faqIcon;
    public IconicsImageView logIcon;
    public TextView  txtWebsite;
    public TextView  txtLog;
    public TextView  txtPrivacyPolicy;
    public TextView  txtChangelog;
    public TextView  txtEmail;
    public TextView  txtFaq;
    public LinearLayout accountLayout;
    /**
     * Self reference assigned first thing in onCreate and null before that, so openWebsite and
     * sendLogByEmail depend on onCreate having run.
     */
    public AboutActivity activity;

    public final void openWebsite() {

        AppUtils.logEvent("funcionalidade", "About WWW", "About", "Funcionalidade");

        String url = "https://www.site-pt.example";
        // Chooses the site by the configuration locale's language code. "pt" and "es" get their
        // own sites; any other code, e.g. "fr", falls to the English one.
        if (activity.getResources().getConfiguration().locale.getLanguage().equals("pt")) {
            url = "https://www.site-pt.example";
        } else if (activity.getResources().getConfiguration().locale.getLanguage().equals("es")) {
            url = "https://www.site-es.example";
        } else {
            url = "https://www.site-en.example";
        }
        // ACTION_VIEW with a web URI lets the system choose the app that opens the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Copies the external-storage log into the app's private files directory, then starts an
     * e-mail whose body is an encoded dump of all default preferences.
     */
    public final void sendLogByEmail ()
    {
        AppUtils.logEvent("funcionalidade", "About Log", "About", "Funcionalidade");

        // Salva o log para pegar o backup mais atual
        AppUtils.createBackupFile(false,true);

        File dbDirectory = Environment.getExternalStorageDirectory();
        // The source log sits under AdvogadoAg/ at the root of external storage. The private copy
        // keeps the same file name, which is later passed as the attachment name.
        File dow = new File(dbDirectory, "AdvogadoAg/" + "AdvogadoAg.log");

        File log2 = new File(this.getFilesDir() + File.separator + "AdvogadoAg.log");
        // Deleting an earlier copy first means that if the source cannot be opened below, no old
        // copy is left behind to be sent.
        if (log2.exists())
        {
            log2.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        // Nested try: the inner finally closes whichever streams were opened. The outer catch
        // swallows any IOException, including FileNotFoundException when the source log is
        // missing, so the e-mail is still prepared without a fresh copy.
        try {
            try {
                in = new FileInputStream(dow);
                out = new FileOutputStream(log2);

                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream. The 1024-byte buffer moves the file in chunks;
                // for example, a 2500-byte log takes reads of 1024, 1024 and 452.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }

        catch (IOException fnfe) {
            fnfe.printStackTrace();
        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String conf = "";
        // Concatenates every default-preference entry as key:value with no separator between
        // entries. For example, a=1 and b=true give "a:1b:true", in the map's iteration order.
        Iterator it = prefs.getAll().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry )it.next();
            conf += pair.getKey() + ":" + pair.getValue().toString();
        }
        // The preference dump is passed through AesCipher.encodeTimestamped, and the encoded text
        // becomes the e-mail body.
        String novo = AesCipher.encodeTimestamped(conf);

        AppUtils.sendEmailWithAttachments(this, "AdvogadoAgil - Log para analise de erro", novo, "suporte@app.example", new String[] {"AdvogadoAg.log"});

        // This runs after the e-mail is started, so the toast only reports that the source log was
        // missing or unreadable. 1 is Toast.LENGTH_LONG.
        if (!dow.exists() || !dow.canRead())
        {
            Toast.makeText(activity, "nao achou o arquivo", 1).show();
        }
    }

    public final void openFaq() {

        AppUtils.logEvent("funcionalidade", "About FAQ", "About", "Funcionalidade");

        String url = "https://www.site-pt.example";
        // Unlike openWebsite, this reads the code from AppUtils.getLanguageCode and appends
        // /faq.html to the chosen site. Unknown codes get the English site.
        if (AppUtils.getLanguageCode(this).equals("pt")) {
            url = "https://www.site-pt.example";
        } else if (AppUtils.getLanguageCode(this).equals("es")) {
            url = "https://www.site-es.example";
        } else {
            url = "https://www.site-en.example";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/faq.html"));
        startActivity(intent);
    }

    public final void showChangelog() {
        // The HTML name depends on the language code; for example, "es" gives novidades-es.html.
        // The dialog gets the OK label and null as its last argument.
        String html = "novidades-" + AppUtils.getLanguageCode(this) + ".html";
        AppUtils.showHtmlDialog(this,html,getText(R.string.ok),null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the listeners built below and later helper calls see a
        // non-null activity.
        activity = this;

        // Guarded because EventBus register throws if this subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Must precede every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_about);

        AppUtils.logEvent(null,  "AboutActivity", "Telas", "Telas");

        final Toolbar toolbar        = (Toolbar) findViewById(R.id.toolbar);
                     websiteIcon     = (IconicsImageView)findViewById(R.id.icWebsite);
                     txtWebsite      = (TextView)findViewById((R.id.txtWebsite));
                     txtLog          = (TextView)findViewById((R.id.txtLog));

               versionIcon           = (IconicsImageView)findViewById(R.id.icVersion);
               changelogIcon         = (IconicsImageView)findViewById(R.id.icChangelog);
               privacyIcon           = (IconicsImageView)findViewById(R.id.icPrivacyPolicy);
               emailIcon             = (IconicsImageView)findViewById(R.id.icEmail);
               faqIcon               = (IconicsImageView)findViewById(R.id.icFaq);
               logIcon               = (IconicsImageView)findViewById(R.id.icLog);
               accountLayout         = (LinearLayout)findViewById(R.id.layAccountOnline);

        // For a registered account that is not online, its name is saved as the current account in
        // CalendarSettings.
        if (AccountUtils.isAccountRegistered(this) && !AccountUtils.isAccountOnline(this))
        {
            String account = AccountUtils.getCurrentAccountName(this);
            CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_ACCOUNT_NAME, account);
        }

        // The account row shows only for an online account. onEvent refreshes it the same way on
        // SYNC_CONTA_CRIADA.
        if (!AccountUtils.isAccountOnline(this))
            accountLayout.setVisibility(View.GONE);
        else {
            accountLayout.setVisibility(View.VISIBLE);
            TextView txtNomeAccount = (TextView)findViewById(R.id.txtNomeAccount);
            if (txtNomeAccount != null) {
                String nome = AccountUtils.getOnlineAccountName();
                txtNomeAccount.setText(nome);
            }
        }

        TextView  versionTxt        = (TextView)findViewById((R.id.txtVersion));
                  txtPrivacyPolicy  = (TextView)findViewById((R.id.txtPrivacyPolicy));
                  txtChangelog      = (TextView)findViewById((R.id.txtChangelog));
                  txtEmail          = (TextView)findViewById(R.id.txtEmail);
                  txtFaq            = (TextView)findViewById(R.id.txtFaq);

        String version = "";

        // Any failure reading the package info leaves the version text empty.
        try {
            version = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        versionTxt.setText(version);

        // Setup toolbar
        setSupportActionBar(toolbar);

        // The toolbar must already be set as the support action bar (the line above) for
        // getSupportActionBar below to return it.
        toolbar.setNavigationOnClickListener(new AboutBackListener(this));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.sobre);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        final Button remove = (Button)findViewById(R.id.btnRemoveAccount);
            remove.setOnClickListener(new RemoveAccountClickListener(this));

        IconicsDrawable drawable;

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_home);
        // Every icon uses this same tint, alpha 187 of 255 (about 73% opaque) over RGB 48,56,63,
        // at 38 dp. Each row has its own copy of these settings, so a change must be made in each
        // block.
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        websiteIcon.setIcon(drawable);

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_info_circle);
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        versionIcon.setIcon(drawable);

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_list_ol);
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        changelogIcon.setIcon(drawable);

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_lock);
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        privacyIcon.setIcon(drawable);

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_envelope);
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        emailIcon.setIcon(drawable);

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_question_circle);
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        faqIcon.setIcon(drawable);

        drawable = new IconicsDrawable(this, FontAwesome.Icon.faw_bug);
        drawable.color(Color.argb(187, 48, 56, 63));
        drawable.sizeDp(38);
        logIcon.setIcon(drawable);

        // Icon and text of each row get separate listener instances of the same class. The
        // exception is the log row, whose icon uses AboutCallbackListener and whose text uses
        // AboutCallbackListener2.
        faqIcon.setOnClickListener(new FaqClickListener(activity));
        txtFaq.setOnClickListener(new FaqClickListener(activity));
        emailIcon.setOnClickListener(new AboutEmailListener(activity));
        txtEmail.setOnClickListener(new AboutEmailListener(activity));
        websiteIcon.setOnClickListener(new AboutMenuListener(activity));
        txtWebsite.setOnClickListener(new AboutMenuListener(activity));
        privacyIcon.setOnClickListener(new PrivacyPolicyListener(activity));
        txtPrivacyPolicy.setOnClickListener(new PrivacyPolicyListener(activity));
        changelogIcon.setOnClickListener(new ChangelogClickListener(activity));
        txtChangelog.setOnClickListener(new ChangelogClickListener(activity));
        logIcon.setOnClickListener(new AboutCallbackListener(activity));
        txtLog.setOnClickListener(new AboutCallbackListener2(activity));
    }


    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy so no EventBus event reaches the activity after
        // teardown. This pairs with the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers on the UI thread, which is needed because the handler changes view
     * visibility and text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvtBusMessage event) {
        // A removal only counts when objComp is null. The PIN configuration is then removed and
        // the app lock disabled before the account row is hidden.
        if (event.code == EventType.SYNC_CONTA_REMOVIDA && event.objComp == null)
        {
            LockManager lockManager = LockManager.getInstance();
            lockManager.getAppLock().disableAndRemoveConfiguration();
            lockManager.disableAppLock();

            // The null checks cover an event that arrives before onCreate assigns accountLayout,
            // or a layout that lacks the view.
            if (accountLayout != null) {
                accountLayout.setVisibility(View.GONE);
            }
        }

        // Checked independently of the removal branch above. It repeats onCreate's setup of the
        // visible row, using the current online account name.
        if (event.code == EventType.SYNC_CONTA_CRIADA)
        {
            if (accountLayout != null) {
                accountLayout.setVisibility(View.VISIBLE);
                TextView txtNomeAccount = (TextView)findViewById(R.id.txtNomeAccount);
                if (txtNomeAccount != null) {
                    String nome = AccountUtils.getOnlineAccountName();
                    txtNomeAccount.setText(nome);
                }
            }
        }
    }
}
