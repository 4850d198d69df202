/*
 * Runs the app's home screen: it chooses the interface language, makes sure a stored user profile
 * exists, builds a navigation drawer with an account header, shows the home fragment and fills
 * dashboard counts from SQLite queries. Drawer item identifiers are the shared key between the
 * items built in onCreate, the items swapped in onStart and onEvent, and the cases of
 * selectDrawerItem, which opens the matching screen or runs an export or a sync. onCreate
 * registers with the default EventBus and onDestroy unregisters; between those calls onEvent
 * reacts to account, profile, password and recount messages. Flags kept in CalendarSettings carry
 * state between launches, such as the last seen version, a new-account marker, an expired-trial
 * marker and a pending password request.
 */
package com.solrerel.advogadoag;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.view.BezelImageView;
import com.solrerel.advogadoag.accounts.ReLoginActivity;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.arquivo.ArquivoActivity;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaActivity;
import com.solrerel.advogadoag.modulo.carga.CargaListActivity;
import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;
import com.solrerel.advogadoag.modulo.financeiro.FinanceiroListActivity;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

import app.main.core.AccountHeaderListener;
import app.ui.BaseActivity;
import app.main.core.DashboardCountsUpdater;
import app.main.core.DrawerItemListener;
import app.main.core.DrawerItemLongClickListener;
import app.main.core.ExitConfirmListener;
import app.ui.MainFragment;
import app.main.core.StartupRunnable;
import app.database.DatabaseManager;
import app.database.UsersDatabaseManager;
import app.storage.model.SyncCounts;
import app.storage.model.UserProfile;
import h.n.a.g2.storage.TextFileWriter;
import app.types.EventType;
import app.types.SearchField;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.InitTask;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GoogleApiAvailability;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import app.account.AccountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

	/**
	 * Filled from the nav_drawer_items array in onCreate; drawer items index it from 0 up to 11,
	 * so the array needs at least twelve entries.
	 */
	public String[] navTitles;

	/**
	 * Assigned once in onCreate, either embedded in drawer_container or built as a sliding drawer;
	 * onStart, onEvent and onSaveInstanceState dereference it and rely on onCreate having set it.
	 */
	public Drawer drawer = null;
	/**
	 * Holds the single profile item built in onCreate; onEvent updates that item and
	 * onSaveInstanceState stores the header's state.
	 */
	public AccountHeader accountHeader = null;
	public Toolbar toolbar;
	/**
	 * Set in onCreate when the installed versionCode differs from the value stored under
	 * AVISOS_NOVIDADES, and cleared by onStart after it posts the news message once.
	 */
	public Boolean newsPending = false;
	/**
	 * Profile shown in the drawer header: the first stored user, or a freshly saved default
	 * profile when none exists; ALTERACAO_PROFILE messages rewrite its photo path, name and email.
	 */
	public UserProfile currentAccount;
	public View snackbarPosition;

	/**
	 * Counts rows with five separate queries and hands the results to a DashboardCountsUpdater run
	 * on the UI thread. The SyncCounts fields serve as plain holders: createdCount gets the
	 * cliente rows, updatedCount the Processo rows, deletedCount the future Audiencia rows with
	 * Tipo 3, errorCount all future Audiencia rows and syncedCount the processes whose
	 * DataInicioCarga is set.
	 */
	public void loadDashboardCounts() {
		DatabaseManager dbManager = DatabaseManager.getInstance(getApplicationContext());
		dbManager.initDaos();
		SyncCounts syncCounts = new SyncCounts();
		// Each query has its own try block, so a failing query leaves only its own field untouched
		// and the remaining counts still load.
		try {
			Cursor miCursor = dbManager.database.rawQuery(" select count(*) from cliente ", null);
			// count(*) returns exactly one row, so moving to the first row and reading column 0
			// yields the count, which is 0 for an empty table.
			miCursor.moveToFirst();
			syncCounts.createdCount = miCursor.getLong(0);
			miCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			Cursor miCursor = dbManager.database.rawQuery(" select count(*) from Processo ", null);
			miCursor.moveToFirst();
			syncCounts.updatedCount = miCursor.getLong(0);
			miCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Only hearings later than the current local time are counted;
			// datetime('now','localtime') gives that time as text in the form YYYY-MM-DD HH:MM:SS,
			// and DataAudiencia is compared against it.
			Cursor miCursor = dbManager.database.rawQuery(" select count(*) " +
					" \t\t from Audiencia " +
					"\t\t where DataAudiencia > datetime('now','localtime') " +
					"        and Tipo = 3 ", null);
			miCursor.moveToFirst();
			syncCounts.deletedCount = miCursor.getLong(0);
			miCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Same future-date filter without the Tipo condition, so hearings of every Tipo are
			// counted here.
			Cursor miCursor = dbManager.database.rawQuery(" select count(*) " +
					" \t\t from Audiencia " +
					"\t\t where DataAudiencia > datetime('now','localtime') ", null);
			miCursor.moveToFirst();
			syncCounts.errorCount = miCursor.getLong(0);
			miCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			Cursor miCursor = dbManager.database.rawQuery(" Select count(*) " +
					"from processo p " +
					"where p.DataInicioCarga is not null  ", null);
			miCursor.moveToFirst();
			syncCounts.syncedCount = miCursor.getLong(0);
			miCursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// runOnUiThread runs the updater at once when called on the main thread, as from onCreate
		// and onEvent, and posts it to the main thread otherwise.
		this.runOnUiThread(new DashboardCountsUpdater(this, syncCounts));
	}

	/**
	 * A back press first closes an open drawer; only when the drawer is closed or was never built
	 * does it ask before leaving. The Yes button is handled by ExitConfirmListener, and No just
	 * dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		// handle the back press :D close the drawer first and if the drawer is closed close the activity
		if (this.drawer != null && this.drawer.isDrawerOpen()) {
			this.drawer.closeDrawer();
		} else {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(R.string.infoFinalizarApp);
            dlg.setMessage(R.string.qstFinalizarApp);
            dlg.setPositiveButton(R.string.sim, new ExitConfirmListener(this));
            dlg.setNegativeButton(R.string.nao, null);
            dlg.show();
		}
	}

	/**
	 * Order matters here: the language is applied before setContentView so the inflated layout and
	 * the later getString calls use it, and the drawer is built only after the toolbar and the
	 * account header exist. StartupRunnable starts first on its own thread, and InitTask is
	 * executed further down, so both run while the rest of the setup continues.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs concurrently with everything below; nothing in this method waits for it.
		new Thread(new StartupRunnable(this)).start();

		// Set on every launch; onEvent sets it again when an account is created or removed.
		CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.FORCE_CHECK_STATUS, true);

		int versao = 0;
		try {
			versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception nex) {
		}
		// A version that differs from the stored one marks news as pending; a failed lookup leaves
		// 0, which also differs from any stored nonzero version.
		if (versao != CalendarSettings.getInt(CalendarSettings.AvisosPreferences.AVISOS_NOVIDADES)) {
			newsPending = true;
		}
		Boolean avisadoDaTraducao = CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO);
		String lang = CalendarSettings.getString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE);
		// An empty stored language means no choice has been made yet. The first code in
		// linguasCodes that is a prefix of the device language is saved and applied, e.g. device
		// language "pt" matches a code "pt"; with no match, English is saved and applied.
		if (lang.equals("")) {
			String minhaLing = Locale.getDefault().getLanguage();
			String[] lings = getResources().getStringArray(R.array.linguasCodes);
			Boolean jaAcertado = false;
			for (String ling : lings) {
				if (minhaLing.startsWith(ling)) {
					CalendarSettings.putString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE, ling);
					setAppLocale(ling);
					jaAcertado = true;
					// A matched device language also counts as already notified about the
					// translation, so the notice flag is set only in this branch of the first-run
					// path.
					CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO, true);
					break;
				}
			}
			if (!jaAcertado) {
				CalendarSettings.putString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE, "en");
				setAppLocale("en");
			}
		} else {
			// With a stored language, the locale is reapplied only when the stored language
			// differs from the one the resources currently use.
			String minhaLing = getResources().getConfiguration().locale.getLanguage();
			if (!minhaLing.equals(lang)) {
				setAppLocale(lang);
				if (!avisadoDaTraducao) {
					String[] lings = getResources().getStringArray(R.array.linguasCodes);
					boolean vaiMostrarOverlay = false;
					for (String ling : lings) {
						if (minhaLing.startsWith(ling)) {
							vaiMostrarOverlay = true;
							break;
						}
					}
				}
			} else {
				// When the stored language is already the one in use, the translation notice is
				// marked as seen.
				if (!avisadoDaTraducao) {
					CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO, true);
				}
			}
		}
		setContentView(R.layout.activity_main_ex);
		// This registration is paired with the unregister call in onDestroy; onEvent receives
		// messages from this point on.
		EventBus.getDefault().register(this);

		((AdvogadoAgApp) getApplication()).currentActivity = this;
		// An installation identifier is generated once and then kept, because it is written only
		// while the stored value is empty.
		if (CalendarSettings.getString(CalendarSettings.AvisosPreferences.GUID_USUARIO).equals("")) {
			UUID uid = UUID.randomUUID();
			CalendarSettings.putString(CalendarSettings.AvisosPreferences.GUID_USUARIO, uid.toString());
		}

		// initialize your UI
		this.snackbarPosition = findViewById(R.id.snackbarPosition);
		// Keeps the soft keyboard hidden when this screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		double wi=(double)width/(double)metrics.densityDpi;
		double hi=(double)height/(double)metrics.densityDpi;
		double x = Math.pow(wi,2);
		double y = Math.pow(hi,2);
		double screenInches = Math.sqrt(x+y);
		int rInches = getResources().getInteger(R.integer.deviceinches);
		// On layouts whose deviceinches resource is 7 or more, and in portrait orientation, the
		// drawer container's width is set to 250dp converted to pixels by the display density,
		// e.g. 500 px at density 2.0. The orientation is read from the system configuration, not
		// from this activity's resources.
		if (getResources().getInteger(R.integer.deviceinches) >= 7 && Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			FrameLayout layout = findViewById(R.id.drawer_container);
			if (layout != null){
				ViewGroup.LayoutParams parms	= layout.getLayoutParams();
				parms.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
			}
		}
		InitTask it = new InitTask();
		it.execute();
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		// load some nav drawer items from resources
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// The users database is opened with initDao and its helper is closed right after each use,
		// here and in both save paths below.
		UsersDatabaseManager usersDB = UsersDatabaseManager.getInstance(getApplicationContext());
		usersDB.initDao();
		List<UserProfile> users = usersDB.userDao.listUsers();
		usersDB.helper.close();
		currentAccount = new UserProfile();
		// Without any stored user, a default profile made of placeholder strings is saved, and
		// currentAccount is replaced by the object saveUser returns.
		if (users.size() == 0) {
			currentAccount.name = getString(R.string.advogado);
			currentAccount.email = getString(R.string.configurarperfil);
			currentAccount.photoPath = "";
			currentAccount.password = "";
			users.add(currentAccount);
			usersDB.initDao();
			currentAccount = usersDB.userDao.saveUser(currentAccount);
			usersDB.helper.close();
		} else {
			currentAccount = users.get(0);
			// An empty sync email is filled from the online account name and saved before it is
			// copied into the settings. The current account name and device token reach the
			// settings only in this branch.
			if (AppUtils.isBlank(currentAccount.syncEmail)) {

				currentAccount.syncEmail = AccountUtils.getOnlineAccountName();

				usersDB.initDao();
				currentAccount = usersDB.userDao.saveUser(currentAccount);
				usersDB.helper.close();

			}
			String email = currentAccount.syncEmail;
			CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_ACCOUNT_NAME, email);
			CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, currentAccount.deviceId);
		}

		// Create the AccountHeader
		ProfileDrawerItem profileItem = new ProfileDrawerItem();
		profileItem.withName(currentAccount.name);
		profileItem.withIdentifier(currentAccount.id);
        profileItem.withEmail(currentAccount.email);

        // Only a photo that loads becomes the header icon; otherwise the profile item has no icon.
        if (currentAccount.loadPhoto(null) != null) {
        	Bitmap img = currentAccount.loadPhoto(null);
            profileItem.withIcon(img);
        }
		AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
		headerBuilder.withActivity(this);
		headerBuilder.withHeaderBackground(R.drawable.headertoolbar);
		headerBuilder.addProfiles(profileItem);
		// Clicks on the header profile are handled by AccountHeaderListener.
		headerBuilder.withOnAccountHeaderListener(new AccountHeaderListener(this));

		// Passing the saved bundle lets the header restore what onSaveInstanceState wrote into it.
		headerBuilder.withSavedInstance(savedInstanceState);

		accountHeader = headerBuilder.build();

		// create the drawer and remember the `Drawer` result object
		List<IDrawerItem> drawerItems = new ArrayList<>();
		// Identifiers 0 to 6 and 10 match the cases of selectDrawerItem; 0 is the home entry and
		// has no case there. All items are marked unselectable, so a click does not leave an item
		// highlighted.
		PrimaryDrawerItem IH = new PrimaryDrawerItem();
		IH.withName(navTitles[0]);
		IH.withIcon(GoogleMaterial.Icon.gmd_home);
		IH.withIdentifier(0L);
		IH.withSelectable(false);
		drawerItems.add(IH);
		PrimaryDrawerItem IH2 = new PrimaryDrawerItem();
		IH2.withName(navTitles[1]);
		IH2.withIcon(FontAwesome.Icon.faw_user);
		IH2.withIdentifier(1L);
		IH2.withSelectable(false);
		// Counted entries start with the badge text "0" in white on red; items 1, 2, 3, 5 and 6
		// carry such a badge.
		IH2.withBadge("0");
		BadgeStyle badgeStyle = new BadgeStyle();
		badgeStyle.withTextColor(Color.WHITE);
		badgeStyle.withColorRes( R.color.md_red_700);
		IH2.withBadgeStyle(badgeStyle);
		drawerItems.add(IH2);
		IH = new PrimaryDrawerItem();
		IH.withName(navTitles[2]);
		IH.withIcon(GoogleMaterial.Icon.gmd_folder_shared);
		IH.withIdentifier(2L);
		IH.withSelectable(false);
		IH.withBadge("0");
		badgeStyle = new BadgeStyle();
		badgeStyle.withTextColor(Color.WHITE);
		badgeStyle.withColorRes( R.color.md_red_700);
		IH.withBadgeStyle(badgeStyle);
		drawerItems.add(IH);
		IH2 = new PrimaryDrawerItem();
		IH2.withName(navTitles[3]);
		IH2.withIcon(GoogleMaterial.Icon.gmd_alarm);
		IH2.withIdentifier(3L);
		IH2.withSelectable(false);
		IH2.withBadge("0");
		badgeStyle = new BadgeStyle();
		badgeStyle.withTextColor(Color.WHITE);
		badgeStyle.withColorRes( R.color.md_red_700);
		IH2.withBadgeStyle(badgeStyle);
		drawerItems.add(IH2);
		PrimaryDrawerItem iIH3 = new PrimaryDrawerItem();
		iIH3.withName(navTitles[4]);
		iIH3.withIcon(GoogleMaterial.Icon.gmd_trending_up);
		iIH3.withIdentifier(4L);
		iIH3.withSelectable(false);
		drawerItems.add(iIH3);
		IH = new PrimaryDrawerItem();
		IH.withName(navTitles[5]);
		IH.withIcon(GoogleMaterial.Icon.gmd_assignment_returned);
		IH.withIdentifier(5L);
		IH.withSelectable(false);
		IH.withBadge("0");
		badgeStyle = new BadgeStyle();
		badgeStyle.withTextColor(Color.WHITE);
		badgeStyle.withColorRes( R.color.md_red_700);
		IH.withBadgeStyle(badgeStyle);
		drawerItems.add(IH);
		IH2 = new PrimaryDrawerItem();
		IH2.withName(navTitles[6]);
		IH2.withIcon(FontAwesome.Icon.faw_users);
		IH2.withIdentifier(6L);
		IH2.withSelectable(false);
		IH2.withBadge("0");
		badgeStyle = new BadgeStyle();
		badgeStyle.withTextColor(Color.WHITE);
		badgeStyle.withColorRes( R.color.md_red_700);
		IH2.withBadgeStyle(badgeStyle);
		drawerItems.add(IH2);
		IH2 = new PrimaryDrawerItem();
		IH2.withName(navTitles[10]);
		IH2.withIcon(FontAwesome.Icon.faw_external_link);
		IH2.withIdentifier(10L);
		IH2.withSelectable(false);
		drawerItems.add(IH2);
		// Only one of the sync item 11 and the backup item 7 is added, depending on whether an
		// online account exists; onStart and onEvent swap them later when that changes.
		if (AccountUtils.isAccountOnline(this)) {
			IH2 = new PrimaryDrawerItem();
			IH2.withName(navTitles[11]);
			IH2.withIcon(FontAwesome.Icon.faw_exchange);
			IH2.withIdentifier(11L);
			IH2.withSelectable(false);
			drawerItems.add(IH2);
		}
		else {
			PrimaryDrawerItem IH4 = new PrimaryDrawerItem();
			IH4.withName(navTitles[7]);
			IH4.withIcon(FontAwesome.Icon.faw_cloud_upload);
			IH4.withIdentifier(7L);
			IH4.withSelectable(false);
			drawerItems.add(IH4);
		}

		DrawerBuilder drawerBuilder = new DrawerBuilder();
		drawerBuilder.withActivity(this);
		drawerBuilder.withToolbar(toolbar);
		drawerBuilder.withActionBarDrawerToggle(true);
		drawerBuilder.withActionBarDrawerToggleAnimated(true);
		drawerBuilder.withAccountHeader(accountHeader, false);
		drawerBuilder.withDrawerItems(drawerItems);
		drawerBuilder.withOnDrawerItemClickListener(new DrawerItemListener(this));
		drawerBuilder.withOnDrawerItemLongClickListener(new DrawerItemLongClickListener(this));
		List<IDrawerItem> addToStickyDrawerItems = new ArrayList<IDrawerItem>();
        // Settings (8) and About (9) are sticky items, kept at the bottom of the drawer outside
        // the scrolling list.
        SecondaryDrawerItem IH5 = new SecondaryDrawerItem();
        IH5.withName(navTitles[8]);
        IH5.withIcon(GoogleMaterial.Icon.gmd_settings);
        IH5.withIdentifier(8L);
        IH5.withSelectable(false);
        addToStickyDrawerItems.add(IH5);
        IH5 = new SecondaryDrawerItem();
        IH5.withName(navTitles[9]);
        IH5.withIcon(GoogleMaterial.Icon.gmd_info);
        IH5.withIdentifier(9L);
        IH5.withSelectable(false);
        addToStickyDrawerItems.add(IH5);
        drawerBuilder.withStickyDrawerItems(addToStickyDrawerItems);
		drawerBuilder.withSavedInstance(savedInstanceState);
		drawerBuilder.withShowDrawerOnFirstLaunch(true);

		// Large layouts embed the drawer slider in drawer_container and lock the drawer open. If
		// the container is missing, drawer stays null, the next call throws, and the catch builds
		// an ordinary sliding drawer instead. Smaller layouts always get the sliding drawer.
		if (getResources().getInteger(R.integer.deviceinches) >= 7) {
			try {
				FrameLayout layout = findViewById(R.id.drawer_container);
				if (layout != null) {
					drawer = drawerBuilder.buildView();
					layout.addView(drawer.getSlider());

				}
				if (drawer.getDrawerLayout() != null) {
					drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
				}
			} catch (Exception e) {
				e.printStackTrace();
				drawer = drawerBuilder.build();
			}
		} else {
			drawer = drawerBuilder.build();
		}
		// only set the active selection or active profile if we do not recreate the activity
		if (savedInstanceState == null) {
			// set the selection to the item with the identifier 0
			drawer.setSelection(0, false);
			accountHeader.setActiveProfile(profileItem);
		}

		// The counts are loaded on the main thread here, so the queries finish before the home
		// fragment is committed.
		loadDashboardCounts();

		MainFragment homeFragment = new MainFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// clear the back stack before showing the home fragment
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, homeFragment, "Home");
		transaction.commit();

		// A pending password request without a device token is cleared instead of acted on. With a
		// token, ReLoginActivity opens with the registered email as ACCOUNT_NAME, and a failure to
		// start it is ignored.
		Boolean bSolicitarSenha = CalendarSettings.getBoolean(
				CalendarSettings.AvisosPreferences.REQUEST_PASSWORD);
		if (bSolicitarSenha) {
			if (!AppUtils.hasDeviceToken()) {
				CalendarSettings.putBoolean(
						CalendarSettings.AvisosPreferences.REQUEST_PASSWORD, false);
			} else {
				try {

					Intent ireLogin = new Intent(getApplicationContext(), ReLoginActivity.class);
					ireLogin.putExtra("ACCOUNT_NAME", CalendarSettings.getString(
							CalendarSettings.AvisosPreferences.LGN_REGISTRO_EMAIL));
					startActivity(ireLogin);
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Changes the JVM default locale and the base context's resource configuration, so resources
	 * looked up afterwards resolve in lang; views that are already inflated keep their text.
	 */
	public final void setAppLocale(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration();
		configuration.locale = locale;
		getBaseContext().getResources().updateConfiguration(configuration,
						getBaseContext().getResources().getDisplayMetrics());
	}
	/**
	 * The toolbar is looked up again if onCreate did not find it, and each time the menu is
	 * created its title is reset to the app name with an empty subtitle.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
		}
		if (toolbar != null) {
			toolbar.setSubtitle("");
			toolbar.setTitle(R.string.app_name);
		}
		getMenuInflater().inflate(R.menu.acb_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the files menu item starts a screen, yet every item is reported as handled by returning
	 * true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
			case R.id.mnuArquivos:
				Intent i = new Intent(getApplicationContext(), ArquivoActivity.class);
				startActivity(i);
				break;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy matches the register call in onCreate, so the bus
		// stops delivering messages to this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Delivered on the main thread, so the drawer, dialog and snackbar changes below run on the UI
	 * thread. The checks are independent, and a message's code matches at most one of them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EvtBusMessage message) {
		// Removing the online account restores backup item 7 and drops sync item 11, the reverse
		// of onStart, and forces a status check; the null checks keep an item from being added or
		// removed twice.
		if (message.code == EventType.SYNC_CONTA_REMOVIDA) {
			PrimaryDrawerItem backupItem;
			if (drawer.getDrawerItem(7L) == null){
				backupItem = new PrimaryDrawerItem();
				backupItem.withName(navTitles[7]);
				backupItem.withIcon(FontAwesome.Icon.faw_cloud_upload);
				backupItem.withIdentifier(7L);
				backupItem.withSelectable(false);
				drawer.addItem(backupItem);
			}
			if (drawer.getDrawerItem(11L) != null) {
				drawer.removeItem(11L);
			}
			CalendarSettings.putBoolean(
					CalendarSettings.AvisosPreferences.FORCE_CHECK_STATUS, true);
		}
		if (message.code == EventType.ONLINE_TRIAL_DATE_LIMIT) {
			AppUtils.showOnlineTrialDialog(this);
		}
		if (message.code == EventType.SYNC_CONTA_CRIADA) {
			CalendarSettings.putBoolean(
					CalendarSettings.AvisosPreferences.FORCE_CHECK_STATUS, true);
		}
		// A password request opens ReLoginActivity only while REQUEST_PASSWORD is still set.
		if (message.code == EventType.SOLICITAR_SENHA) {
			if (CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.REQUEST_PASSWORD)) {
				Intent ireLogin = new Intent(getApplicationContext(), ReLoginActivity.class);
				ireLogin.putExtra("ACCOUNT_NAME", CalendarSettings.getString(
						CalendarSettings.AvisosPreferences.LGN_REGISTRO_EMAIL));
				startActivity(ireLogin);
			}
		}
		if (message.code == EventType.ALTERACAO_PROFILE) {
			if (currentAccount != null) {
				if (message.strInfo != null) {
					AppUtils.showSnackbar(this, R.string.infoDadosSalvos);
					// strInfo carries the photo path, name and email separated by '|', and all
					// three parts must be present. The limit of 3 keeps any later separators
					// inside the email part, e.g. "p.jpg|Name|a|b" gives the email "a|b".
					String[] params = message.strInfo.split("\\|", 3);
					currentAccount.photoPath = params[0];
					currentAccount.name = params[1];
					currentAccount.email = params[2];

					// Only the header profile whose identifier equals the account id is updated,
					// and its photo is reloaded from the new path.
					for (IProfile profile : accountHeader.getProfiles()) {
						if (profile.getIdentifier() == currentAccount.id) {
							profile.withEmail(currentAccount.email);
							profile.withName(currentAccount.name);
							profile.withIcon(currentAccount.loadPhoto(currentAccount.photoPath));
							accountHeader.updateProfile(profile);
						}
					}
				}
			}
		}
		// Recomputes the dashboard counts whenever this message arrives.
		if (message.code == EventType.FORCAR_RECALCULO_QTDS) {
			loadDashboardCounts();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Request code 1 reports the contact permission, 2 and 3 the calendar permission, and 5 the
	 * storage permission, which is the code the backup entry in selectDrawerItem passes. A grant
	 * counts only when exactly one result is present and it is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppUtils.showSnackbar(this, R.string.permissaoconcedida);
			} else {
				AppUtils.showSnackbar(this, R.string.sempermcontato);
			}
		} else if (requestCode == 2 || requestCode == 3) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (requestCode == 5) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppUtils.showSnackbar(this, R.string.permissaoconcedida);
			} else {
				AppUtils.showSnackbar(this, R.string.sempermissao);
			}
		}
		if (requestCode == 2 || requestCode == 3) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppUtils.showSnackbar(this, R.string.permissaoconcedida);
			} else {
				AppUtils.showSnackbar(this, R.string.sempermcalendario);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		// setAdjustResize is applied before super.onResume, and Play services availability is
		// checked again on every resume.
		AppUtils.setAdjustResize(this);
		super.onResume();
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int errorCode = googleAPI.isGooglePlayServicesAvailable(this);
		// 0 means Google Play services are available
		if (errorCode != 0) {
			if (googleAPI.isUserResolvableError(errorCode)) {
				googleAPI.getErrorDialog(this, errorCode, 9000).show();
			} else {
				Log.i("ADVAG", "This device is not supported.");
			}
		}
		Boolean bTrialExpirado = CalendarSettings.getBoolean(
				CalendarSettings.AvisosPreferences.TRIAL_VENCIDA);
		// The expired-trial flag is cleared before the dialog shows, so the notice appears once
		// even if the activity resumes again.
		if (bTrialExpirado) {
			CalendarSettings.putBoolean(
					CalendarSettings.AvisosPreferences.TRIAL_VENCIDA, false);
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle(R.string.informacao);
			dlg.setMessage(R.string.msgFimDoTrial);
			dlg.setPositiveButton(R.string.ok, null);
			dlg.setCancelable(false);
			dlg.show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Drawer and header state are added to the bundle before super saves it, and onCreate
		// hands the bundle back through withSavedInstance.
		savedInstanceState = drawer.saveInstanceState(savedInstanceState);
		savedInstanceState = accountHeader.saveInstanceState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A value of 1 marks a newly created account. Setting -1 first makes this run once, and
		// the drawer then swaps backup item 7 for sync item 11, with checks against duplicates.
		if (CalendarSettings.getInt(CalendarSettings.AvisosPreferences.CONTA_RECEM_CRIADA) == 1) {
			CalendarSettings.putInt(CalendarSettings.AvisosPreferences.CONTA_RECEM_CRIADA, -1);
			PrimaryDrawerItem syncItem;
			if (drawer.getDrawerItem(7L) != null) {
				drawer.removeItem(7L);
			}
			if (drawer.getDrawerItem(11L) == null) {
				syncItem = new PrimaryDrawerItem();
				syncItem.withName(navTitles[11]);
				syncItem.withIcon(FontAwesome.Icon.faw_exchange);
				syncItem.withIdentifier(11L);
				syncItem.withSelectable(false);
				drawer.addItem(syncItem);
			}
		}
		EventType eventType;
		// Each start posts one NOVIDADES_MSGS message: with 61 when news is pending, which then
		// clears the flag, and with 6 otherwise.
		if (newsPending) {
			newsPending = false;
			eventType = EventType.NOVIDADES_MSGS;
			EventBus.getDefault().post(new EvtBusMessage(eventType, 61));
		} else {
			eventType = EventType.NOVIDADES_MSGS;
			EventBus.getDefault().post(new EvtBusMessage(eventType, 6));

		}
		// Written again on every start.
		CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.SERVIDOR_PRODUCAO, true);
		CalendarSettings.getInt(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_PRIVACY);
	}

	/**
	 * nPosition is matched against the drawer identifiers, plus 9999 for account management; any
	 * other value does nothing. Each case logs a SideMenu event before acting, except export 10
	 * and sync 11.
	 */
	public void selectDrawerItem(int nPosition) {
		switch (nPosition) {
            case 1:
                AppUtils.logEvent(null, "MnuClientes", "Clientes", "SideMenu");
                Intent ic = new Intent(getApplicationContext(), ClienteListActivity.class);
                startActivity(ic);
                break;
            case 2:
                AppUtils.logEvent(null, "MnuProcessos", "Processos", "SideMenu");
                Intent i1 = new Intent(getApplicationContext(), ProcessoListActivity.class);
                startActivity(i1);
                break;
            case 3:
                AppUtils.logEvent(null, "MnuPrazos", "Prazos", "SideMenu");
                Intent ip = new Intent(getApplicationContext(), PrazoActivity.class);
                startActivity(ip);
                break;
            case 4:
                AppUtils.logEvent(null, "MnuFinanceiro", "Financeiro", "SideMenu");
                Intent i = new Intent(getApplicationContext(), FinanceiroListActivity.class);
                startActivity(i);
                break;
            case 5:
                AppUtils.logEvent(null, "MnuCargas", "Cargas", "SideMenu");
                Intent i5 = new Intent(getApplicationContext(), CargaListActivity.class);
                startActivity(i5);
                break;
            case 6:
                AppUtils.logEvent(null, "MnuAudiencias", "Audiencias", "SideMenu");
                Intent i6 = new Intent(getApplicationContext(), AudienciaActivity.class);
                startActivity(i6);
                break;
            case 7:
                AppUtils.logEvent(null, "MnuBackup", "Backup", "SideMenu");
                // Backup opens only without an online account and only when requestPermission
                // returns true; otherwise nothing opens here, and a reply for request code 5 is
                // handled in onRequestPermissionsResult.
                Boolean accountCurrent = AccountUtils.isAccountOnline(this);
                if (!accountCurrent) {
                    if (AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5)) {
                        Intent i3 = new Intent(getApplicationContext(), BackupActivity.class);
                        startActivity(i3);
                    }
                }
                break;
            case 8:
                AppUtils.logEvent(null, "MnuPreferencias", "Preferencias", "SideMenu");
                Intent i4 = new Intent(getApplicationContext(), PreferencesConfigActivity.class);
                startActivity(i4);
                break;

            case 9:
                AppUtils.logEvent(null, "MnuAbout", "About", "SideMenu");
                Intent i30 = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(i30);
                break;

            case 10:
                // The export writes two CSV files into fileWriter.directory, zips them into
                // AdvogadoAgilExport.zip and prepares an email with the zip attached. A failure
                // while zipping is only printed, and the email is still prepared.
                TextFileWriter fileWriter = new TextFileWriter(this);
                List<ClienteTO> clientes = fileWriter.database.clienteDao.listClientes(null, false);
                // One header line, then one row per client; text fields go through quote, and a
                // missing birth date is written as an empty field.
                String csvClientes = "Nome,Cpf,Contato,DataNascimento,Email,Endereco,OperadoraCelular,OutrosDados,Sexo,Telefone1,Telefone2,Telefone3,Tipo\n";
                for (ClienteTO cli : clientes) {
                    csvClientes +=
                            String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\n",
                                    fileWriter.quote(cli.Nome),
                                    fileWriter.quote(cli.Cpf),
                                    fileWriter.quote(cli.Contato),
                                    cli.DataNascimento != null ? cli.DataNascimento : "",
                                    fileWriter.quote(cli.Email),
                                    fileWriter.quote(cli.Endereco),
                                    fileWriter.quote(cli.OperadoraCelular),
                                    fileWriter.quote(cli.OutrosDados),
                                    fileWriter.quote(cli.Sexo),
                                    fileWriter.quote(cli.Telefone1),
                                    fileWriter.quote(cli.Telefone2),
                                    fileWriter.quote(cli.Telefone3),
                                    fileWriter.quote(cli.Tipo));
                }
                fileWriter.writeFile("Clientes.csv", csvClientes);
                // Process rows mark Ativo and JusticaGratuita with "X" when true and leave them
                // empty otherwise, e.g. an active process without free justice gives "X," for
                // those two columns; the client names are combined by joinNames.
                List<ProcessoTO> processos = fileWriter.database.processoDao.searchProcessos("", SearchField.NOME, false, false);
                String csvProcessos = "NumeroProcesso,Clientes,Ativo,JusticaGratuita,Assunto,Resumo,ParteContraria,TipoAcao,Fase,Tribunal,Comarca,Link,Vara,Juiz,ValorCausa\n";
                for (ProcessoTO pro : processos) {
                    csvProcessos +=
                            String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\n",
                                    fileWriter.quote(pro.NumeroProcesso),
                                    AppUtils.joinNames(pro.getNomeClientes()),
                                    pro.Ativo ? "X" : "",
                                    pro.JusticaGratuita ? "X" : "",
                                    fileWriter.quote(pro.Assunto),
                                    fileWriter.quote(pro.Resumo),
                                    fileWriter.quote(pro.ParteContraria),
                                    fileWriter.quote(pro.TipoAcao),
                                    fileWriter.quote(pro.Fase),
                                    fileWriter.quote(pro.Tribunal),
                                    fileWriter.quote(pro.Comarca),
                                    fileWriter.quote(pro.Link),
                                    fileWriter.quote(pro.Vara),
                                    fileWriter.quote(pro.Juiz),
                                    pro.getValorCausa());
                }
                fileWriter.writeFile("Processos.csv", csvProcessos);
                try {
                    AppUtils.zipFiles(new String[]{fileWriter.directory + "Clientes.csv", fileWriter.directory + "Processos.csv"}, fileWriter.directory + "AdvogadoAgilExport.zip");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.sendEmailWithAttachments(this, "AdvogadoAgil - Export", "AdvogadoAgil - Export", "", new String[]{"AdvogadoAgilExport.zip"});
                break;

            case 11:
                // A sync is requested only when an online account exists, followed by an
                // informational dialog with a single OK button.
                if (AccountUtils.isAccountOnline(this)) {
                    AccountUtils.requestSync(this, null);
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                    dlg.setTitle(R.string.sincronizacao);
                    dlg.setMessage(R.string.msgsfullsyncandamento);
                    dlg.setPositiveButton(R.string.ok, null);
                    dlg.show();
                }
                break;

            case 9999:
                // account management entry from the header
                AppUtils.logEvent(null, "MnuGerenciaConta", "GerenciaConta", "SideMenu");
                startActivity(new Intent(getApplicationContext(), GerenciarConta.class));
                break;
		}
	}
}
