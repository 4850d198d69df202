package com.solrerel.advogadoag;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import f.b.c.i_2;
import f.m.b.r;

import h.j.c.d;
import h.j.c.k_2;
import h.j.c.l_2;
import h.j.c.n.e_2;
import h.j.c.p.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import p.b.a.c;

public class MainActivity extends BaseActivity {

	public String[] navTitles;

	public d drawer = null;
	public h.j.c.a drawerResult = null;
	public Toolbar toolbar;
	public Boolean newsPending = false;
	public UserProfile currentAccount;
	public View snackbarPosition;

	public void loadDashboardCounts() {
		DatabaseManager dbManager = DatabaseManager.getInstance(getApplicationContext());
		dbManager.initDaos();
		SyncCounts syncCounts = new SyncCounts();
		try {
			Cursor miCursor = dbManager.database.rawQuery(" select count(*) from cliente ", null);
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

		this.runOnUiThread(new DashboardCountsUpdater(this, syncCounts));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2505 && resultCode == RESULT_OK) {
			i_2.a dlg = new i_2.a(this);
			dlg.g(R.string.informacao);
			dlg.b(R.string.infoBackupEnviado);
			dlg.e(R.string.ok, null);
			dlg.h();
		}
    }

	@Override
	public void onBackPressed() {
		// handle the back press :D close the drawer first and if the drawer is closed close the activity
		if (this.drawer != null && this.drawer.a.i != null && this.drawer.a.j != null && this.drawer.a.i.o(this.drawer.a.n)) {
			this.drawer.a();
		} else {
            i_2.a dlg = new i_2.a(this);
            dlg.g(R.string.infoFinalizarApp);
            dlg.b(R.string.qstFinalizarApp);
            dlg.e(R.string.sim, new ExitConfirmListener(this));
            dlg.c(R.string.nao, null);
            dlg.h();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new Thread(new StartupRunnable(this)).start();

		CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.FORCE_CHECK_STATUS, true);

		int versao = 0;
		try {
			versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception nex) {
		}
		if (versao != CalendarSettings.getInt(CalendarSettings.AvisosPreferences.AVISOS_NOVIDADES)) {
			newsPending = true;
		}
		Boolean avisadoDaTraducao = CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO);
		String lang = CalendarSettings.getString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE);
		if (lang.equals("")) {
			String minhaLing = Locale.getDefault().getLanguage();
			String[] lings = getResources().getStringArray(R.array.linguasCodes);
			Boolean jaAcertado = false;
			for (String ling : lings) {
				if (minhaLing.startsWith(ling)) {
					CalendarSettings.putString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE, ling);
					setAppLocale(ling);
					jaAcertado = true;
					CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO, true);
					break;
				}
			}
			if (!jaAcertado) {
				CalendarSettings.putString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE, "en");
				setAppLocale("en");
			}
		} else {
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
				if (!avisadoDaTraducao) {
					CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_TRADUCAO, true);
				}
			}
		}
		setContentView(R.layout.activity_main_ex);
		c.b().k(this);

		((AdvogadoAgApp) MainActivity.this.getApplication()).activity = this;
		if (CalendarSettings.getString(CalendarSettings.AvisosPreferences.GUID_USUARIO).equals("")) {
			UUID uid = UUID.randomUUID();
			CalendarSettings.putString(CalendarSettings.AvisosPreferences.GUID_USUARIO, uid.toString());
		}

		// initialize your UI
		this.snackbarPosition = findViewById(R.id.snackbarPosition);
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
			x(toolbar);
		}

		// load some nav drawer items from resources
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);
		UsersDatabaseManager usersDB = UsersDatabaseManager.getInstance(getApplicationContext());
		usersDB.initDao();
		List<UserProfile> users = usersDB.userDao.findAll();
		usersDB.helper.close();
		currentAccount = new UserProfile();
		if (users.size() == 0) {
			currentAccount.name = getString(R.string.advogado);
			currentAccount.email = getString(R.string.configurarperfil);
			currentAccount.photoPath = "";
			currentAccount.password = "";
			users.add(currentAccount);
			usersDB.initDao();
			currentAccount = usersDB.userDao.save(currentAccount);
			usersDB.helper.close();
		} else {
			currentAccount = users.get(0);
			if (AppUtils.isBlank(currentAccount.syncEmail)) {

				currentAccount.syncEmail = l_2.G();

				usersDB.initDao();
				currentAccount = usersDB.userDao.save(currentAccount);
				usersDB.helper.close();

			}
			String email = currentAccount.syncEmail;
			CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_ACCOUNT_NAME, email);
			CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, currentAccount.deviceId);
		}

		// Create the AccountHeader
		h.j.c.p.h_2 headerResult = new h.j.c.p.h_2();
		e_2 name = new e_2(currentAccount.name);
		headerResult.h_3 = name;
		headerResult.a_4 = currentAccount.id;
        e_2 name2 = new e_2(currentAccount.email);
        headerResult.i = name2;

        if (currentAccount.loadPhoto(null) != null) {
        	Bitmap img = currentAccount.loadPhoto(null);
            h.j.c.n.d img2 = new h.j.c.n.d(img);
            h.j.c.n.d image = img2;
            headerResult.g = image;
        }
		h.j.c.b headerBuilder = new h.j.c.b();
		headerBuilder.q = this;
		headerBuilder.r = new h.j.c.n.d(R.drawable.headertoolbar);
		h.j.c.p.j.c[] profiles = new h.j.c.p.j.c[1];
		profiles[0] = headerResult;
		if (headerBuilder.t == null) {
			headerBuilder.t = new ArrayList<>();
		}
		if (headerBuilder.v != null) {
			h.j.a.s.b headerExtension = headerBuilder.v.a.f_4;
			Objects.requireNonNull(headerExtension);
			for (int i = 0; i < 1; ++i) {
				headerExtension.a(profiles[i]);
			}
		}
		Collections.addAll(headerBuilder.t, profiles);
		headerBuilder.u = new AccountHeaderListener(this);

		headerBuilder.w = savedInstanceState;
		View backgroundView;
		View accountHeaderView;
		int dimensionPixelSize;
		int statusBarHeight;
		if (headerBuilder.s == null) {
			if (headerBuilder.q == null) {
				throw new RuntimeException("please pass an activity first to use this call");
			}
			headerBuilder.s = headerBuilder.q.getLayoutInflater().inflate(R.layout.material_drawer_header, null, false);
		}
		headerBuilder.b_3 = headerBuilder.s.findViewById(R.id.material_drawer_account_header);
		headerBuilder.a_4 = (Guideline) headerBuilder.s.findViewById(R.id.material_drawer_statusbar_guideline);
		dimensionPixelSize = headerBuilder.q.getResources().getDimensionPixelSize(R.dimen.material_drawer_account_header_height);
		statusBarHeight = l_2.L(headerBuilder.q, true);
		int headerHeight = (int)((double)l_2.J(headerBuilder.q) * 0.5625);
		headerBuilder.a_4.setGuidelineBegin(statusBarHeight);
		int heightWithoutStatusBar = headerHeight - statusBarHeight;
		if (heightWithoutStatusBar <= dimensionPixelSize) {
			headerHeight = statusBarHeight + dimensionPixelSize;
		}
		View headerView = headerBuilder.s;
		if (headerView != null) {
			ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = headerHeight;
				headerBuilder.s.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
			}
			if ((accountHeaderView = headerBuilder.s.findViewById(R.id.material_drawer_account_header)) != null) {
				ViewGroup.LayoutParams layoutParams2 = accountHeaderView.getLayoutParams();
				if (layoutParams2 != null) {
					layoutParams2.height = headerHeight;
					accountHeaderView.setLayoutParams(layoutParams2);
				}
			}
			if ((backgroundView = headerBuilder.s.findViewById(R.id.material_drawer_account_header_background)) != null) {
				ViewGroup.LayoutParams layoutParams3 = backgroundView.getLayoutParams();
				layoutParams3.height = headerHeight;
				backgroundView.setLayoutParams(layoutParams3);
			}
		}
		headerBuilder.c_3 = (ImageView) headerBuilder.s.findViewById(R.id.material_drawer_account_header_background);
		h.j.d.c.a.b(headerBuilder.r, headerBuilder.c_3, h.j.c.q.b.c.ACCOUNT_HEADER.name());
		Context context = headerBuilder.q;
		int currentTextSelectionColor = h.j.c.n.b.c(null, context, R.attr.material_drawer_header_selection_text, R.color.material_drawer_header_selection_text);
		int currentHeaderSelectionDivider = h.j.c.n.b.c(null, headerBuilder.q, R.attr.material_drawer_header_selection_subtext, R.color.material_drawer_header_selection_subtext);

		TypedValue typedValue = new TypedValue();
		headerBuilder.q.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
		headerBuilder.p = typedValue.resourceId;
		headerBuilder.e(headerBuilder.k, true);

		headerBuilder.e = (ImageView)headerBuilder.s.findViewById(R.id.material_drawer_account_header_text_switcher);
		h.j.b.b iicon = new h.j.b.b(headerBuilder.q, h.j.c.o.a.a_2.mdf_arrow_drop_down);
		iicon.n(iicon.a.getResources().getDimensionPixelSize(R.dimen.material_drawer_account_header_dropdown));
		iicon.k(iicon.a.getResources().getDimensionPixelSize(R.dimen.material_drawer_account_header_dropdown_padding));
		iicon.d(currentHeaderSelectionDivider);
		headerBuilder.e.setImageDrawable(iicon);

		headerBuilder.d = (BezelImageView)headerBuilder.b_3.findViewById(R.id.material_drawer_account_header_current);
		headerBuilder.f_4 = (TextView)headerBuilder.b_3.findViewById(R.id.material_drawer_account_header_name);
		headerBuilder.g = (TextView)headerBuilder.b_3.findViewById(R.id.material_drawer_account_header_email);

		headerBuilder.f_4.setTextColor(currentTextSelectionColor);
		headerBuilder.g.setTextColor(currentHeaderSelectionDivider);
		headerBuilder.h_3 = (BezelImageView)headerBuilder.b_3.findViewById(R.id.material_drawer_account_header_small_first);
		headerBuilder.i = (BezelImageView)headerBuilder.b_3.findViewById(R.id.material_drawer_account_header_small_second);
		headerBuilder.j = (BezelImageView)headerBuilder.b_3.findViewById(R.id.material_drawer_account_header_small_third);
			headerBuilder.d();
			headerBuilder.c();
			if (headerBuilder.w != null) {
				int sel = headerBuilder.w.getInt("bundle_selection_header", -1);
				if (sel != -1) {
					if (headerBuilder.t != null && sel > -1 && sel < headerBuilder.t.size()) {
						headerBuilder.h(headerBuilder.t.get(sel));
					}
				}
			}
		if (headerBuilder.v != null) {
			View header = headerBuilder.s;
			h.j.a.o.d adapter = headerBuilder.v.a.F;
			adapter.c.c(adapter.a.v(adapter.b));
            h.j.a.o.d<h.j.c.p.j.b, h.j.c.p.j.b> itemAdapter = headerBuilder.v.a.F;
			h.j.c.p.f_2 headerItem = new h.j.c.p.f_2();
			headerItem.h_3 = header;
			headerItem.j = true;
			headerItem.g = null;
			headerItem.i = h.j.c.p.f_2.b.TOP;
            itemAdapter.h(new h.j.c.p.j.b[]{headerItem});
            ViewGroup contentView = headerBuilder.v.a.D;
            int paddingLeft = contentView.getPaddingLeft();
            int paddingTop = 0;
            int paddingRight = headerBuilder.v.a.D.getPaddingRight();
            int paddingBottom = headerBuilder.v.a.D.getPaddingBottom();
            contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

		headerBuilder.q = null;

		drawerResult = new h.j.c.a(headerBuilder);

		// create the drawer and remember the `Drawer` result object
		List<h.j.c.p.j.b> drawerItems = new ArrayList();
		g_2 IH = new g_2();
		IH.D(navTitles[0]);
		h.j.c.n.d img = new h.j.c.n.d(GoogleMaterial.a.gmd_home);
		h.j.c.n.d img2 = img;
		IH.g = img2;
		h.j.c.n.d img3 = new h.j.c.n.d(GoogleMaterial.a.gmd_home);
		img = img3;
		IH.h_3 = img;
		long l = 0L;
		IH.a_4 = l;
		IH.d_4 = false;
		drawerItems.add(IH);
		g_2 IH2 = new g_2();
		IH2.D(navTitles[1]);
		h.j.c.n.d img4 = new h.j.c.n.d(FontAwesome.a.faw_user);
		img2 = img4;
		IH2.g = img2;
		h.j.c.n.d img5 = new h.j.c.n.d(FontAwesome.a.faw_user);
		img = img5;
		IH2.h_3 = img;
		IH2.a_4 = 1L;
		IH2.d_4 = false;
		IH2.p = new e_2("0");
		h.j.c.n.a tb = new h.j.c.n.a();
		tb.c(-1);
		tb.b( R.color.md_red_700);
		IH2.q = tb;
		drawerItems.add(IH2);
		IH = new g_2();
		IH.D(navTitles[2]);
		h.j.c.n.d img6 = new h.j.c.n.d(GoogleMaterial.a.gmd_folder_shared);
		img2 = img6;
		IH.g = img2;
		h.j.c.n.d img7 = new h.j.c.n.d(GoogleMaterial.a.gmd_folder_shared);
		img = img7;
		IH.h_3 = img;
		IH.a_4 = 2L;
		IH.d_4 = false;
		IH.p = new e_2("0");
		tb = new h.j.c.n.a();
		tb.c(-1);
		tb.b( R.color.md_red_700);
		IH.q = tb;
		drawerItems.add(IH);
		IH2 = new g_2();
		IH2.D(navTitles[3]);
		h.j.c.n.d img8 = new h.j.c.n.d(GoogleMaterial.a.gmd_alarm);
		img2 = img8;
		IH2.g = img2;
		h.j.c.n.d img9 = new h.j.c.n.d(GoogleMaterial.a.gmd_alarm);
		img = img9;
		IH2.h_3 = img;
		IH2.a_4 = 3L;
		IH2.d_4 = false;
		IH2.p = new e_2("0");
		tb = new h.j.c.n.a();
		tb.c(-1);
		tb.b( R.color.md_red_700);
		IH2.q = tb;
		drawerItems.add(IH2);
		g_2 iIH3 = new g_2();
		iIH3.D(navTitles[4]);
		h.j.c.n.d img10 = new h.j.c.n.d(GoogleMaterial.a.gmd_trending_up);
		img2 = img10;
		iIH3.g = img2;
		h.j.c.n.d img11 = new h.j.c.n.d(GoogleMaterial.a.gmd_trending_up);
		img = img11;
		iIH3.h_3 = img;
		iIH3.a_4 = 4L;
		iIH3.d_4 = false;
		drawerItems.add(iIH3);
		IH = new g_2();
		IH.D(navTitles[5]);
		h.j.c.n.d img12 = new h.j.c.n.d(GoogleMaterial.a.gmd_assignment_returned);
		img2 = img12;
		IH.g = img2;
		h.j.c.n.d img13 = new h.j.c.n.d(GoogleMaterial.a.gmd_assignment_returned);
		img = img13;
		IH.h_3 = img;
		IH.a_4 = 5L;
		IH.d_4 = false;
		IH.p = new e_2("0");
		tb = new h.j.c.n.a();
		tb.c(-1);
		tb.b( R.color.md_red_700);
		IH.q = tb;
		drawerItems.add(IH);
		IH2 = new g_2();
		IH2.D(navTitles[6]);
		h.j.c.n.d img14 = new h.j.c.n.d(FontAwesome.a.faw_users);
		img2 = img14;
		IH2.g = img2;
		h.j.c.n.d img15 = new h.j.c.n.d(FontAwesome.a.faw_users);
		img = img15;
		IH2.h_3 = img;
		IH2.a_4 = 6L;
		IH2.d_4 = false;
		IH2.p = new e_2("0");
		IH2.p = new e_2("0");
		tb = new h.j.c.n.a();
		tb.c(-1);
		tb.b( R.color.md_red_700);
		IH2.q = tb;
		drawerItems.add(IH2);
		IH2 = new g_2();
		IH2.D(navTitles[10]);
		h.j.c.n.d img16 = new h.j.c.n.d(FontAwesome.a.faw_external_link);
		img2 = img16;
		IH2.g = img2;
		h.j.c.n.d img17 = new h.j.c.n.d(FontAwesome.a.faw_external_link);
		img = img17;
		IH2.h_3 = img;
		IH2.a_4 = (long)10;
		IH2.d_4 = false;
		drawerItems.add(IH2);
		if (l_2.W(this)) {
			IH2 = new g_2();
			IH2.D(navTitles[11]);
			h.j.c.n.d img18 = new h.j.c.n.d(FontAwesome.a.faw_exchange);
			img2 = img18;
			IH2.g = img2;
			h.j.c.n.d img19 = new h.j.c.n.d(FontAwesome.a.faw_exchange);
			img = img19;
			IH2.h_3 = img;
			IH2.a_4 = 11L;
			IH2.d_4 = false;
			drawerItems.add(IH2);
		}
		else {
			g_2 IH4 = new g_2();
			IH4.D(navTitles[7]);
			h.j.c.n.d img20 = new h.j.c.n.d(FontAwesome.a.faw_cloud_upload);
			img2 = img20;
			IH4.g = img2;
			h.j.c.n.d img21 = new h.j.c.n.d(FontAwesome.a.faw_cloud_upload);
			img = img21;
			IH4.h_3 = img;
			IH4.a_4 = 7L;
			IH4.d_4 = false;
			drawerItems.add(IH4);
		}

		k_2 drawerBuilder = new k_2();
		drawerBuilder.e = (ViewGroup) MainActivity.this.findViewById(android.R.id.content);
		drawerBuilder.c = MainActivity.this;
		drawerBuilder.d = new LinearLayoutManager(MainActivity.this);
		drawerBuilder.h_3 = toolbar;
		drawerBuilder.r = true;
		drawerBuilder.q = true;
		drawerBuilder.o = drawerResult;
		drawerBuilder.p = false;
		h.j.a.o.d<h.j.c.p.j.b, h.j.c.p.j.b> itemAdapter = drawerBuilder.G;
		itemAdapter.l(itemAdapter.k(drawerItems), true, null);
		drawerBuilder.O = new DrawerItemListener(MainActivity.this);
		drawerBuilder.N = new DrawerItemLongClickListener(MainActivity.this);
		List<h.j.c.p.j.b> addToStickyDrawerItems = new ArrayList<h.j.c.p.j.b>();
        h.j.c.p.i_2 IH5 = new h.j.c.p.i_2();
        IH5.D(navTitles[8]);
        h.j.c.n.d img22 = new h.j.c.n.d(GoogleMaterial.a.gmd_settings);
        h.j.c.n.d img23 = img22;
        IH5.g = img23;
        h.j.c.n.d img24 = new h.j.c.n.d(GoogleMaterial.a.gmd_settings);
        img = img24;
        IH5.h_3 = img;
        IH5.a_4 = (long)8;
        IH5.d_4 = false;
        addToStickyDrawerItems.add(IH5);
        IH5 = new h.j.c.p.i_2();
        IH5.D(navTitles[9]);
        h.j.c.n.d img25 = new h.j.c.n.d(GoogleMaterial.a.gmd_info);
        h.j.c.n.d img26 = img25;
        IH5.g = img26;
        img26 = new h.j.c.n.d(GoogleMaterial.a.gmd_info);
        img = img26;
        IH5.h_3 = img;
        IH5.a_4 = (long)9;
        IH5.d_4 = false;
        addToStickyDrawerItems.add(IH5);
        if (drawerBuilder.K == null) {
            drawerBuilder.K = new ArrayList<>();
        }
        drawerBuilder.K.addAll(addToStickyDrawerItems);
		drawerBuilder.R = savedInstanceState;
		drawerBuilder.Q = true;

		if (getResources().getInteger(R.integer.deviceinches) >= 7) {
			try {
				FrameLayout layout = findViewById(R.id.drawer_container);
				if (layout != null) {
					drawer = drawerBuilder.b();
					layout.addView(drawer.a.j);

				}
				if (drawer.a.i != null) {
					drawer.a.i.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
				}
			} catch (Exception e) {
				e.printStackTrace();
				drawer = drawerBuilder.a();
			}
		} else {
			drawer = drawerBuilder.a();
		}
		// only set the active selection or active profile if we do not recreate the activity
		if (savedInstanceState == null) {
			// set the selection to the item with the identifier 0
			drawer.f(0, false);
			h.j.c.a result = drawerResult;
			result.a.h(headerResult);
			h.j.c.b aHeaderBuilder = result.a;
			if (aHeaderBuilder.v != null && aHeaderBuilder.o) {
				aHeaderBuilder.v.f(headerResult.b(), false);
			}
		}

		loadDashboardCounts();

		MainFragment homeFragment = new MainFragment();
		r fragmentManager = o();
		// clear the back stack before showing the home fragment
		if ((fragmentManager.d_4 != null ? fragmentManager.d_4.size() : 0) > 0) {
			fragmentManager.Y(((r.e_2) fragmentManager.d_4.get(0)).d(), 1);
		}
		f.m.b.a transaction = new f.m.b.a(fragmentManager);
		transaction.g(R.id.container, homeFragment, "Home", 2);
		transaction.k();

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

	public final void setAppLocale(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration();
		configuration.locale = locale;
		getBaseContext().getResources().updateConfiguration(configuration,
						getBaseContext().getResources().getDisplayMetrics());
	}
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
		c.b().m(this);
		super.onDestroy();
	}

	@p.b.a.l_2
	public void onEvent(EvtBusMessage message) {
		if (message.code == EventType.SYNC_CONTA_REMOVIDA) {
			g_2 IH7;
			if (drawer.b(7L) == null){
				IH7 = new g_2();
				IH7.D(navTitles[7]);
				h.j.c.n.d img48 = new h.j.c.n.d(FontAwesome.a.faw_cloud_upload);
				h.j.c.n.d img49 = img48;
				IH7.g = img49;
				img48 = new h.j.c.n.d(FontAwesome.a.faw_cloud_upload);
				img49 = img48;
				IH7.h_3 = img49;
				IH7.a_4 = (long)7;
				IH7.d_4 = false;
				drawer.a.G.h(new h.j.c.p.j.b[]{IH7});
			}
			if (drawer.b(11L) != null) {
				drawer.d(11L);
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
					String[] params = message.strInfo.split("\\|", 3);
					currentAccount.photoPath = params[0];
					currentAccount.name = params[1];
					currentAccount.email = params[2];

					for (h.j.c.p.j.c profile : drawerResult.a.t) {
						if (profile.b() == currentAccount.id) {
							profile.j(currentAccount.email);
							profile.v(currentAccount.name);
							profile.r(currentAccount.loadPhoto(currentAccount.photoPath));
							h.j.c.a result = drawerResult;
							Objects.requireNonNull(result);
							long id = profile.b();
							int pos = -1;
							if (result.a.t != null
									&& id != -1L) {
								for (int i = 0; i < result.a.t.size(); ++i) {
									h.j.c.p.j.c item = result.a.t.get(i);
									if (item != null && item.b() == id) {
										pos = i;
										break;
									}
								}
							}
							if (pos > -1) {
								result.a.t.set(pos, profile);
								h.j.c.b aHeaderBuilder = result.a;
								aHeaderBuilder.d();
								aHeaderBuilder.c();
								if (aHeaderBuilder.o) {
									aHeaderBuilder.b();
								}
							}
						}
					}
				}
			}
		}
		if (message.code == EventType.FORCAR_RECALCULO_QTDS) {
			loadDashboardCounts();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppUtils.showSnackbar(this, R.string.permissaoconcedida);
			} else {
				AppUtils.showSnackbar(this, R.string.sempermcontato);
			}
		} else {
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
		AppUtils.setAdjustResize(this);
		super.onResume();
		h.h.a.b.d.e_2 googleAPI = h.h.a.b.d.e_2.d_4;
		int errorCode = googleAPI.b(this, h.h.a.b.d.f_2.a_4);
		// 0 means Google Play services are available
		if (errorCode != 0) {
			if (googleAPI.e(errorCode)) {
				googleAPI.c(this, errorCode, 9000).show();
			} else {
				Log.i("ADVAG", "This device is not supported.");
			}
		}
		Boolean bTrialExpirado = CalendarSettings.getBoolean(
				CalendarSettings.AvisosPreferences.TRIAL_VENCIDA);
		if (bTrialExpirado) {
			CalendarSettings.putBoolean(
					CalendarSettings.AvisosPreferences.TRIAL_VENCIDA, false);
			i_2.a dlg = new i_2.a(this);
			dlg.g(R.string.informacao);
			dlg.b(R.string.msgFimDoTrial);
			dlg.e(R.string.ok, null);
			dlg.a.m = false;
			dlg.h();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		d result = drawer;
		Objects.requireNonNull(result);
		if (savedInstanceState != null) {
			Objects.requireNonNull(result.a);
			result.a.E.F(savedInstanceState, "_selection");
			if (savedInstanceState != null) {
				savedInstanceState.putInt("bundle_sticky_footer_selection", result.a.b_3);
			}
			if (savedInstanceState != null) {
				savedInstanceState.putBoolean("bundle_drawer_content_switched", result.g());
			}
		}
		h.j.c.a result2 = drawerResult;
		Objects.requireNonNull(result2);
		if (savedInstanceState != null) {
			h.j.c.b builder = result2.a;
			int pos = -1;
			if (builder.k != null
					&& builder.t != null) {
				for (int i = 0; i < builder.t.size(); ++i) {
					if (builder.t.get(i) == builder.k) {
						pos = i;
						break;
					}
				}
			}
			savedInstanceState.putInt("bundle_selection_header", pos);
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (CalendarSettings.getInt(CalendarSettings.AvisosPreferences.CONTA_RECEM_CRIADA) == 1) {
			CalendarSettings.putInt(CalendarSettings.AvisosPreferences.CONTA_RECEM_CRIADA, -1);
			g_2 IH7;
			if (drawer.b(7L) != null) {
				drawer.d(7L);
			}
			if (drawer.b(11L) == null) {
				IH7 = new g_2();
				IH7.D(navTitles[11]);
				h.j.c.n.d img60 = new h.j.c.n.d(FontAwesome.a.faw_exchange);
				h.j.c.n.d img61 = img60;
				IH7.g = img61;
				h.j.c.n.d img62 = new h.j.c.n.d(FontAwesome.a.faw_exchange);
				h.j.c.n.d img4 = img62;
				IH7.h_3 = img4;
				IH7.a_4 = (long)11;
				IH7.d_4 = false;
				drawer.a.G.h(new h.j.c.p.j.b[]{IH7});
			}
		}
		EventType eventType;
		if (newsPending) {
			newsPending = false;
			eventType = EventType.NOVIDADES_MSGS;
			c.b().g(new EvtBusMessage(eventType, 61));
		} else {
			eventType = EventType.NOVIDADES_MSGS;
			c.b().g(new EvtBusMessage(eventType, 6));

		}
		CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.SERVIDOR_PRODUCAO, true);
		CalendarSettings.getInt(CalendarSettings.AvisosPreferences.AVISADO_SOBRE_PRIVACY);
	}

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
                Boolean accountCurrent = l_2.W(this);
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
                TextFileWriter fileWriter = new TextFileWriter(this);
                List<ClienteTO> clientes = fileWriter.dataSource.clienteDao.listClientes(null);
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
                List<ProcessoTO> processos = fileWriter.dataSource.processoDao.searchProcessos("", SearchField.NOME, false, false);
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
                                    pro.ValorCausa);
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
                if (l_2.W(this)) {
                    l_2.e(this, null);
                    i_2.a dlg = new i_2.a(this);
                    dlg.g(R.string.sincronizacao);
                    dlg.b(R.string.msgsfullsyncandamento);
                    dlg.e(R.string.ok, null);
                    dlg.h();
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
