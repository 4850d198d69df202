/*
 * Shows one appointment record (AudienciaTO) for viewing or editing, together with the case it may
 * be linked to, and saves it back with its alarms. onCreate binds the views and reads the intent
 * extras, then calls loadAudiencia, which fills the shared date fields (year, month, day, hour,
 * minute) and alarmMinutes and calls loadProcesso to draw the linked case. The listener objects
 * built in onCreate all receive this activity, and save reads the same shared fields to build the
 * stored date, the local alarm and an optional device calendar event. EventBus registration in
 * onCreate is paired with unregister in onDestroy; onEvent reacts to a case being picked and to
 * sync changes.
 */
package com.solrerel.advogadoag.modulo.audiencia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import app.ui.BaseActivity;
import app.ui.ClientBoxView;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.agenda.ui.AlarmDialogListener;
import app.agenda.ui.DurationHoursListener;
import app.agenda.ui.DurationMinutesListener;
import app.agenda.ui.BackClickListener;
import app.agenda.ui.ClearSyncListener2;
import app.agenda.ui.ClearClickListener;
import app.agenda.ui.DatePickerClickListener;
import app.agenda.ui.DelayedActionClickListener;
import app.agenda.ui.ForceReceiveDialogListener;
import app.agenda.ui.SaveAudienciaListener;
import app.agenda.ui.OpenProcessoClickListener;
import app.agenda.ui.SelectProcessoClickListener;
import app.agenda.ui.TimePickerClickListener;
import app.agenda.ui.TipoSpinnerListener;
import app.account.AccountUtils;
import app.callback.Callback;
import app.crypto.Pair;
import app.database.DatabaseManager;
import app.fees.CaseRecord;
import app.types.EventType;
import app.types.SyncMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.joda.time.LocalDateTime;

/**
 * Implements Callback so a chosen case uid arrives through onResult, which stores it and redraws
 * the case panels.
 */
public class AudienciaDetalheActivity extends BaseActivity implements Callback {
	
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Month is kept 1-based: loadAudiencia adds 1 to Calendar.MONTH and save subtracts it again. A
	 * year of 0 means no date has been set, and updateDateTimeViews then shows the current time
	 * instead.
	 */
	public int year = 0, month, day, hour = 0, minute = 0;
	/**
	 * A blank id means a new record; loadAudiencia also resets it to empty when the stored record
	 * cannot be found.
	 */
	public String audienciaId = "";
	/**
	 * Uid of the linked case; empty means no case, and save stores an empty value as null.
	 */
	public String processoUid = "";
	public AudienciaTO audiencia;
	
	public boolean changed = false;
	/**
	 * Copied into CaseRecord.label when the local alarm is scheduled.
	 */
	public String label = "";
	/**
	 * Minutes before the start at which the alert fires; -1 means no alert.
	 */
	public int alarmMinutes = -1;
	/**
	 * Set from the isAnotacao extra; a note forces Tipo 3 and hides the hearing-only views.
	 */
	public boolean isNote = false;
	
	/**
	 * Self reference for the anonymous permission listener and the sync dialog builder, where this
	 * would mean the inner object.
	 */
	public AudienciaDetalheActivity activity;
	public Toolbar toolbar;
	public View rootView;
	public DiscreteSeekBar hourSeekBar;
	public DiscreteSeekBar minuteSeekBar;
	public TextView hoursText;
	public TextView minutesText;
	public TextView dateText;
	public TextView startTimeText;
	public EditText commentEdit;
	public TextView forecastText;
	public TextView processNumberText;
	public RelativeLayout noProcessLayout;
	public RelativeLayout processLayout;
	public View associateButton;
	public View dissociateButton;
	public TextView actionTypeText;
	public TextView tribunalText;
	public TextView varaText;
	public TextView comarcaText;
	public TextView faseText;
	public LinearLayout clientsLayout;
	public LinearLayout adversosLayout;
	public LinearLayout contractedLayout;
	public LinearLayout unContractedLayout;
	public ImageView hideProcessButton;
	public TextView processNumberSmallText;
	public TextView summaryText;
	public TextView localText;
	public TextView alertText;
	public Spinner tipoSpinner;
	public FloatingActionButton newNoteFab;
	public FloatingActionButton saveFab;
	public View associateIcon;
	public View dissociateIcon;
	public View contraryPartyCard;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// EventBus throws if the same subscriber registers twice, so registration is skipped when
		// it is already in place.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setContentView(R.layout.activity_audiencia_detalhe);
		AppUtils.logEvent(null, "AudienciaDetalheActivity", "Telas", "Telas");
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setSubtitle(R.string.compromissos);
			getSupportActionBar().setTitle(R.string.app_name);
		}
		
		rootView = findViewById(R.id.rootView);
		hourSeekBar = (DiscreteSeekBar) findViewById(R.id.discHora);
		minuteSeekBar = (DiscreteSeekBar) findViewById(R.id.discMinuto);
		hoursText = (TextView) findViewById(R.id.edtHoras);
		minutesText = (TextView) findViewById(R.id.edtMinutos);
		dateText = (TextView) findViewById(R.id.txtDataAudiencia);
		startTimeText = (TextView) findViewById(R.id.txtHoraInicioEvento);
		commentEdit = (EditText) findViewById(R.id.txtDescComentarios);
		forecastText = (TextView) findViewById(R.id.txtPrevisaoDataHora);
		processNumberText = (TextView) findViewById(R.id.txtNumeroProcesso);
		noProcessLayout = (RelativeLayout) findViewById(R.id.laySemProcesso);
		processLayout = (RelativeLayout) findViewById(R.id.layComProcesso);
		associateButton = findViewById(R.id.btnAssociarProcesso);
		dissociateButton = findViewById(R.id.btnDesassociarProcesso);
		actionTypeText = (TextView) findViewById(R.id.txtTipoAcao);
		tribunalText = (TextView) findViewById(R.id.txtTribunal);
		varaText = (TextView) findViewById(R.id.txtVara);
		comarcaText = (TextView) findViewById(R.id.txtComarca);
		faseText = (TextView) findViewById(R.id.txtFase);
		clientsLayout = (LinearLayout) findViewById(R.id.layClientes);
		adversosLayout = (LinearLayout) findViewById(R.id.layAdversos);
		contractedLayout = (LinearLayout) findViewById(R.id.layContracted);
		unContractedLayout = (LinearLayout) findViewById(R.id.layUnContracted);
		hideProcessButton = (ImageView) findViewById(R.id.btnHideProcesso);
		processNumberSmallText = (TextView) findViewById(R.id.txtNumeroProcessoSmall);
		summaryText = (TextView) findViewById(R.id.txtResumo);
		localText = (TextView) findViewById(R.id.txtLocal);
		alertText = (TextView) findViewById(R.id.txtAlerta);
		tipoSpinner = (Spinner) findViewById(R.id.spinTipoAudiencia);
		newNoteFab = (FloatingActionButton) findViewById(R.id.btnFloatNovaAnotacao);
		saveFab = (FloatingActionButton) findViewById(R.id.btnFloatSalvar);
		associateIcon = findViewById(R.id.icAssociarProcesso);
		dissociateIcon = findViewById(R.id.icDesassociarProcesso);
		contraryPartyCard = findViewById(R.id.cardParteContraria);
		
		// Both case panels start hidden; loadProcesso decides which one to show.
		processLayout.setVisibility(View.GONE);
		noProcessLayout.setVisibility(View.GONE);
		
		hourSeekBar.setOnProgressChangeListener(new DurationHoursListener(this));
		minuteSeekBar.setOnProgressChangeListener(new DurationMinutesListener(this));
		
		IconicsDrawable linkIcon = new IconicsDrawable(this, FontAwesome.Icon.faw_link);
		// Both link icons use the same translucent dark grey tint.
		linkIcon.color(Color.argb(187, 48, 56, 63));
		((IconicsImageView) associateIcon).setIcon(linkIcon);
		IconicsDrawable brokenLinkIcon = new IconicsDrawable(this, FontAwesome.Icon.faw_chain_broken);
		brokenLinkIcon.color(Color.argb(187, 48, 56, 63));
		((IconicsImageView) dissociateIcon).setIcon(brokenLinkIcon);
		
		associateButton.setOnClickListener(new SelectProcessoClickListener(this));
		dissociateButton.setOnClickListener(new ClearClickListener(this));
		
		// A single listener serves all three views, so tapping any of them flips between the
		// collapsed and expanded case panel.
		hideProcessButton.setOnClickListener(layoutToggleListener);
		contractedLayout.setOnClickListener(layoutToggleListener);
		unContractedLayout.setOnClickListener(layoutToggleListener);
		
		// Spinner positions line up with the stored Tipo values; loadAudiencia selects position
		// Tipo, falling back to 0 above 4.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tiposAudiencias, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tipoSpinner.setAdapter(adapter);
		tipoSpinner.setOnItemSelectedListener(new TipoSpinnerListener(this, adapter));
		
		IconicsDrawable alarmIcon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_alarm);
		alarmIcon.color(Color.WHITE);
		newNoteFab.setIconDrawable(alarmIcon);
		newNoteFab.setOnClickListener(new OpenProcessoClickListener(this));
		
		IconicsDrawable saveIcon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_save);
		saveIcon.color(Color.WHITE);
		saveFab.setIconDrawable(saveIcon);
		saveFab.setOnClickListener(new SaveAudienciaListener(this));
		
		
		// The extras are read in this order: loadAudiencia runs before idProcesso is read, so for
		// a note the extra overrides any case uid loaded from the record, and the case is loaded
		// again below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			audienciaId = extras.getString("id");
			isNote = extras.getBoolean("isAnotacao", false);
			audiencia = loadAudiencia();
			
			if (isNote) {
				processoUid = extras.getString("idProcesso", "");
			}
		}
		// Without extras the id stays empty, so this loads a blank record dated now.
		if (audiencia == null) audiencia = loadAudiencia();
		// A stored Tipo of 3 is shown in the same reduced layout as a note, and a note is always
		// saved as Tipo 3.
		if (isNote || audiencia.Tipo == 3) {
			findViewById(R.id.lblTipoAudiencia).setVisibility(View.GONE);
			findViewById(R.id.btnDesassociarProcesso).setVisibility(View.GONE);
			findViewById(R.id.lineSeparator).setVisibility(View.GONE);
			findViewById(R.id.cardProvidencias).setVisibility(View.GONE);
			findViewById(R.id.multiple_actions).setVisibility(View.GONE);
			findViewById(R.id.lblLocal).setVisibility(View.GONE);
			localText.setVisibility(View.GONE);
			localText.setText("");
			tipoSpinner.setVisibility(View.GONE);
			audiencia.Tipo = 3;
			
			if (!AppUtils.isBlank(processoUid)) loadProcesso();
		}
		
		// Writes the date, start time, duration and forecast texts from the fields that
		// loadAudiencia just set.
		updateDateTimeViews();
		
		dateText.setOnClickListener(new DatePickerClickListener(this));
		startTimeText.setOnClickListener(new TimePickerClickListener(this));
		
		// Only a new record still holds -1 here; for a stored record setAlertText has already
		// written the text.
		if (alarmMinutes == -1) alertText.setText(R.string.naoCriarAlerta);
		alertText.setOnClickListener(new AlarmDialogListener(this));
		
		// Asks for calendar write access up front because save may create a device calendar event.
		// A refusal only shows a snackbar, and the rationale callback goes on with the request
		// without showing any explanation.
		Dexter.withContext(this).withPermission("android.permission.WRITE_CALENDAR").withListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(PermissionGrantedResponse response) {
			}
			
			@Override
			public void onPermissionDenied(PermissionDeniedResponse response) {
				AppUtils.showSnackbar(activity, R.string.sempermcalendario);
			}
			
			@Override
			public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).check();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.acb_audienciadetalhe, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		// Balances the registration in onCreate so a destroyed activity stops receiving events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Subscribe
	public void onEvent(EvtBusMessage message) {
		
		if (message.code == EventType.PROCESSO_SELECIONADO) {
			onResult(message.objComp);
		}
		
		if (message.code == EventType.SYNC_ALTERACAO_AUDIENCIA) {
			runOnUiThread(() -> { audiencia = loadAudiencia(); updateDateTimeViews(); });
		}
	}
	
	@Override
	public void onResult(Object userInfo) {
		// The payload's string form is taken as the case uid; loadProcesso then redraws the panels
		// and copies the case fields onto the record.
		processoUid = userInfo.toString();
		loadProcesso();
	}
	
	/**
	 * Does nothing while no case is linked. Otherwise it swaps the visibility of the collapsed bar
	 * and the full case panel, so exactly one of them is showing after each tap.
	 */
	public final View.OnClickListener layoutToggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (processoUid == null || processoUid.equals("")) {
				return;
			}
			if (contractedLayout.getVisibility() == View.GONE) {
				processLayout.setVisibility(View.GONE);
				contractedLayout.setVisibility(View.VISIBLE);
			} else {
				contractedLayout.setVisibility(View.GONE);
				processLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * With no case it shows the "no case" layout, empties the client and opposing-party lists and
	 * hides the note button; the toggle call returns at once for a null or empty uid. With a case
	 * it reads it from the database, fills the panels and copies its fields onto the record.
	 */
	public final void loadProcesso() {
		if (AppUtils.isBlank(processoUid)) {
			contractedLayout.setVisibility(View.GONE);
			noProcessLayout.setVisibility(View.VISIBLE);
			
			processLayout.setVisibility(View.GONE);
			layoutToggleListener.onClick(hideProcessButton);
			
			clientsLayout.removeAllViews();
			adversosLayout.removeAllViews();
			newNoteFab.setVisibility(View.GONE);
			return;
			
		} else {
			contractedLayout.setVisibility(View.VISIBLE);
			noProcessLayout.setVisibility(View.GONE);
			newNoteFab.setVisibility(View.VISIBLE);
		}
		
		DatabaseManager manager = DatabaseManager.getInstance(this);
		// initDaos is called before each DAO use in this class.
		manager.initDaos();
		ProcessoTO processo = manager.processoDao.getProcesso(processoUid);
		
		// Location is prefilled only for a new record whose location field is still empty:
		// tribunal "T" and comarca "C" give "T / C", and only a comarca gives "C".
		if (AppUtils.isBlank(audienciaId) && AppUtils.getTextOrEmpty(localText).equals("")) {
			String local = "";
			if (processo.Tribunal != null) {
				local = "" + processo.Tribunal;
			}
			if (processo.Comarca != null) {
				if (!local.equals("")) {
					local = local + " / ";
				}
				local = local + processo.Comarca;
			}
			localText.setText(local);
		}
		
		processNumberText.setText(processo.NumeroProcesso);
		processNumberSmallText.setText(processo.NumeroProcesso);
		
		actionTypeText.setText(processo.TipoAcao);
		tribunalText.setText(processo.Tribunal);
		varaText.setText(processo.Vara);
		comarcaText.setText(processo.Comarca);
		faseText.setText(processo.Fase);
		
		AppUtils.setTextOrHide(rootView, actionTypeText, R.id.lblTipoAcao, processo.TipoAcao);
		AppUtils.setTextOrHide(rootView, tribunalText, R.id.lblTribunal, processo.Tribunal);
		AppUtils.setTextOrHide(rootView, varaText, R.id.lblVara, processo.Vara);
		AppUtils.setTextOrHide(rootView, comarcaText, R.id.lblComarca, processo.Comarca);
		AppUtils.setTextOrHide(rootView, faseText, R.id.lblFase, processo.Fase);
		
		clientsLayout.removeAllViews();
		// Client names are rebuilt from scratch: clients A and B give "A / B / ", and the trailing
		// separator is cut off after the loop to give "A / B".
		if (audiencia != null) audiencia.NomesCliente = "";
		// Each Pair holds the client label in first and the display name in second.
		for (Pair client : processo.getDadoClientes()) {
			ClientBoxView boxview = new ClientBoxView(this);
			clientsLayout.addView(boxview.view);
			boxview.view.setOnClickListener(new DelayedActionClickListener(this, boxview));
			boxview.setClientName((String) client.second);
			boxview.label = (String) client.first;
			if (audiencia != null) {
				if (audiencia.NomesCliente == null) audiencia.NomesCliente = "";
				audiencia.NomesCliente = new StringBuilder().append(audiencia.NomesCliente).append((String) client.second).append(" / ").toString();
			}
		}
		adversosLayout.removeAllViews();
		for (String adverso : processo.getNomeAdversos()) {
			// Blank opposing-party names are skipped; each of the others gets a box with its
			// initials on an orange background.
			if (adverso.trim().equals("")) continue;
			View adversoViews = LayoutInflater.from(this).inflate(R.layout.boxview_detalhecliente, null);
			TextView txtAdverso = (TextView) adversoViews.findViewById(R.id.txtNomeCliente);
			TextView txtAdversoSigla = (TextView) adversoViews.findViewById(R.id.txtClienteSigla);
			adversosLayout.addView(adversoViews);
			txtAdversoSigla.setBackgroundColor(getResources().getColor(R.color.laranja));
			txtAdversoSigla.invalidate();
			txtAdverso.setText(adverso);
			txtAdversoSigla.setText(AppUtils.getInitials(adverso));
		}
		
		// The opposing-party card is hidden when the case has no contrary party text.
		if (processo.getParteContraria() == null || processo.getParteContraria().equals("")) {
			contraryPartyCard.setVisibility(View.GONE);
		} else contraryPartyCard.setVisibility(View.VISIBLE);
		
		// These copies feed the calendar description in save. The null check matters because
		// loadAudiencia calls this method before the audiencia field is assigned.
		if (audiencia != null) {
			audiencia.ParteContraria = processo.ParteContraria;
			audiencia.Tribunal = processo.Tribunal;
			audiencia.Comarca = processo.Comarca;
			audiencia.Resumo = processo.Resumo;
			audiencia.NumeroProcesso = processo.NumeroProcesso;
			
			if (audiencia.NomesCliente == null) audiencia.NomesCliente = "";
			if (audiencia.NomesCliente.endsWith(" / "))
				audiencia.NomesCliente = audiencia.NomesCliente.substring(0, audiencia.NomesCliente.length() - 3);
		}
	}
	
	/**
	 * Splits the minutes into days, hours and minutes and builds the text right to left, so each
	 * larger unit is put in front. For example, 1500 gives 1 day, (1500/60)%24 = 1 hour and 0
	 * minutes, which reads as "1 day 1 hour before". Zero or negative values show the no-alert
	 * text.
	 */
	public final void setAlertText(int alarmMinutes) {
		if (alarmMinutes > 0) {
			int days, hours, minutes;
			days = alarmMinutes / 24 / 60;
			hours = (alarmMinutes / 60) % 24;
			minutes = alarmMinutes % 60;
			
			String text = getText(R.string.antes).toString();
			if (minutes > 0) {
				text = new StringBuilder().append(String.valueOf(minutes)).append(" ").append(getText(minutes > 1 ? R.string.minutos : R.string.minuto)).append(" ").append(text).toString();
			}
			if (hours > 0) {
				text = new StringBuilder().append(String.valueOf(hours)).append(" ").append(getText(hours > 1 ? R.string.horas : R.string.hora)).append(" ").append(text).toString();
			}
			if (days > 0) {
				text = new StringBuilder().append(String.valueOf(days)).append(" ").append(getText(days > 1 ? R.string.dias : R.string.dia)).append(" ").append(text).toString();
			}
			alertText.setText(text);
			
		} else {
			alertText.setText(R.string.naoCriarAlerta);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save consumes the event. Delete asks for confirmation through AppUtils and then still
		// passes the item to the superclass.
		switch (item.getItemId()) {
			case R.id.mnuSalvarAudiencia:
				save();
				return true;
			case R.id.mnuApagarAudiencia:
				AppUtils.confirmDeleteAudiencia(this, audiencia, false);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds the start date from the shared fields (Calendar months are 0-based, hence month - 1),
	 * stores the record, schedules the local alarm, and may write a device calendar event. It ends
	 * by closing the screen.
	 */
	public final void save() {
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.YEAR, year);
		startDate.set(Calendar.MONTH, month - 1);
		startDate.set(Calendar.DAY_OF_MONTH, day);
		startDate.set(Calendar.HOUR_OF_DAY, hour);
		startDate.set(Calendar.MINUTE, minute);
		
		// Duration comes from the two seek bars: 1 hour and 15 minutes give 75.
		audiencia.DuracaoMinutos = hourSeekBar.getProgress() * 60 + minuteSeekBar.getProgress();
		audiencia.DataAudiencia = startDate.getTime();
		audiencia.Comentario = AppUtils.getTextOrEmpty(commentEdit);
		audiencia.Local = AppUtils.getTextOrEmpty(localText);
		audiencia.Resumo = AppUtils.getTextOrEmpty(summaryText);
		audiencia.AlarmeHora = alarmMinutes;
		
		if (processoUid != null) {
			audiencia.UidProcesso = (processoUid.equals("") ? null : processoUid);
		} else audiencia.UidProcesso = null;
		
		// Durations under 20 minutes are stored as 30; for example, 0 h 10 min is saved as 30. The
		// calendar event end below still uses the seek bar values.
		if (audiencia.DuracaoMinutos < 20) {
			audiencia.DuracaoMinutos = 30;
		}

		DatabaseManager manager = DatabaseManager.getInstance(this);
		manager.initDaos();
		// The record returned by the DAO replaces the field, so the Uid and AlarmID read below
		// come from the stored copy.
		audiencia = manager.audienciaDao.save(audiencia, SyncMode.NotOutOfSync);
		
		// Tells other screens that appointments and notes changed; the first message carries the
		// new start time.
		EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_AUDIENCIA, new LocalDateTime(startDate.getTime())));
		EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_ANOTACAO));
		
		// Bundles what AppUtils.scheduleAlarm needs; the record's Uid travels in the note field.
		CaseRecord caseInfo = new CaseRecord();
		caseInfo.durationMinutes = minuteSeekBar.getProgress();
		caseInfo.durationHours = hourSeekBar.getProgress();
		
		caseInfo.startDate = this.audiencia.DataAudiencia;
		caseInfo.alarmMinutes = alarmMinutes;
		caseInfo.alarmId = this.audiencia.AlarmID;
		caseInfo.label = label;
		caseInfo.note = this.audiencia.Uid;
		
		int alarmId = AppUtils.scheduleAlarm(this, caseInfo);
		// A result of -1 clears the stored alarm (minutes -1, id 0). Any other result is kept on
		// the record and saved with the chosen minutes.
		if (alarmId == -1) {
			manager = DatabaseManager.getInstance(this);
			manager.initDaos();
			manager.audienciaDao.setAlarm(audiencia.Uid, -1, 0L);
		} else {
			manager = DatabaseManager.getInstance(this);
			manager.initDaos();
			audiencia.AlarmID = alarmId;
			manager.audienciaDao.setAlarm(audiencia.Uid, alarmMinutes, alarmId);
		}
		
		// Asks listeners to recompute their counts after the change.
		EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
		
		AppUtils.hideKeyboard(this);
		// Salvar na agenda do google
		if (CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.SALVAR_NA_AGENDA)) {
			String calendarId = CalendarSettings.getString(CalendarSettings.AvisosPreferences.CALENDARIO_EMUSO);
			// A calendar id of "0" or empty means no calendar has been chosen, so no event is
			// written.
			if (!calendarId.equals("0") && !calendarId.equals("")) {
				// The record was just replaced by the DAO result, so the case fields are copied
				// onto it again before the description is built.
				loadProcesso();
				
				Calendar alarmStart = Calendar.getInstance();
				alarmStart.set(Calendar.YEAR, year);
				alarmStart.set(Calendar.MONTH, month - 1);
				alarmStart.set(Calendar.DAY_OF_MONTH, day);
				alarmStart.set(Calendar.HOUR_OF_DAY, hour);
				alarmStart.set(Calendar.MINUTE, minute);
				// The event ends at the start plus the seek bar duration; for example, 14:00 plus
				// 1 h 30 min ends at 15:30.
				LocalDateTime alarmEnd = new LocalDateTime(alarmStart).plusHours(hourSeekBar.getProgress()).plusMinutes(minuteSeekBar.getProgress());
				long calId = Long.parseLong(calendarId);
				
				// The title is the appointment type alone, or "type - case number" when a case is
				// linked.
				String title = AppUtils.isBlank(audiencia.UidProcesso) ?
						AppUtils.getTipoAudiencia(this, audiencia.Tipo) :
						String.format("%s - %s", AppUtils.getTipoAudiencia(this, audiencia.Tipo), processNumberText.getText().toString());
				// Six "label: value" lines, a dashed separator, then the comment text.
				String desc = String.format("%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n--------------\n\n%s",
						getText(R.string.numero), audiencia.NumeroProcesso,
						getText(R.string.cliente), audiencia.NomesCliente,
						getText(R.string.parteContraria), audiencia.ParteContraria,
						getText(R.string.forum), audiencia.Tribunal,
						getText(R.string.comarca), audiencia.Comarca,
						getText(R.string.resumo), audiencia.Resumo,
						audiencia.Comentario
				);
				// The existing calendar event id is passed in and the returned id is stored back
				// and persisted, so later saves can reuse it.
				audiencia.AlarmGoogleID = AccountUtils.saveCalendarEvent(this, calId, title, desc, audiencia.Local,
						alarmStart, AppUtils.toCalendar(alarmEnd), alarmMinutes, audiencia.AlarmGoogleID);
				
				manager = DatabaseManager.getInstance(this);
				manager.initDaos();
				manager.audienciaDao.setGoogleAlarmId(audiencia.Uid, audiencia.AlarmGoogleID);
			}
		}
		AppUtils.showSnackbar(this, R.string.infoDadosSalvos);
		// Shows the confirmation and leaves the screen.
		onBackPressed();
	}
	
	/**
	 * Uses the shared fields when a year is set, otherwise now. The forecast is the start plus the
	 * seek bar duration: 09:00 with 2 h 0 min shows 11:00.
	 */
	public final void updateDateTimeViews() {
		LocalDateTime date;
		if (year > 0) date = AppUtils.createLocalDateTime(year, month, day, hour, minute);
		else date = new LocalDateTime();
		
		dateText.setText(AppUtils.formatLocalDateTimeLocale(this, date));
		startTimeText.setText(AppUtils.formatDateAppLocale(date.toDate()));
		
		hoursText.setText(new StringBuilder().append(String.valueOf(hourSeekBar.getProgress())).append(" h.").toString());
		minutesText.setText(new StringBuilder().append(String.valueOf(minuteSeekBar.getProgress())).append(" min.").toString());
		forecastText.setText(AppUtils.formatLocalDateTimeShort(this, date.plusHours(hourSeekBar.getProgress()).plusMinutes(minuteSeekBar.getProgress())));
	}
	
	/**
	 * A blank id fills the fields with the current date and time and returns a new empty record.
	 * Otherwise it reads the stored record, fills every view and field from it, redraws the linked
	 * case, and offers a sync choice when the record is out of sync.
	 */
	public final AudienciaTO loadAudiencia() {
		AudienciaTO audiencia = null;
		if (AppUtils.isBlank(audienciaId)) {
			Calendar currentDate = Calendar.getInstance();
			year = currentDate.get(Calendar.YEAR);
			month = currentDate.get(Calendar.MONTH) + 1;
			day = currentDate.get(Calendar.DAY_OF_MONTH);
			hour = currentDate.get(Calendar.HOUR_OF_DAY);
			minute = currentDate.get(Calendar.MINUTE);
			
			// At this point the audiencia field may still be null; loadProcesso guards its record
			// updates against that.
			loadProcesso();
			
			return new AudienciaTO();
		} else {
			DatabaseManager manager = DatabaseManager.getInstance(this);
			manager.initDaos();
			audiencia = manager.audienciaDao.findByUid(audienciaId);
			// An unknown id is treated as a new record. The recursion goes only one level deep
			// because the id is now blank.
			if (audiencia == null) { audienciaId = ""; return loadAudiencia(); }
			
			Date rawDate = audiencia.DataAudiencia;
			
			tipoSpinner.setSelection(audiencia.Tipo > 4 ? 0 : audiencia.Tipo);
			
			Calendar calendar = Calendar.getInstance();
			// A record without a date keeps the calendar at the current time.
			if (rawDate != null) calendar.setTime(rawDate);
			startTimeText.setText(AppUtils.formatDateAppLocale(audiencia.DataAudiencia));
			commentEdit.setText(audiencia.Comentario);
			dateText.setText(AppUtils.formatDateTime(this, audiencia.DataAudiencia));
			summaryText.setText(audiencia.Resumo);
			localText.setText(audiencia.Local);
			alarmMinutes = audiencia.AlarmeHora;
			// Stored zero or negative values become -1 (no alert).
			if (alarmMinutes <= 0) alarmMinutes = -1;
			// Values below 15 are option indexes, converted here to minutes
			if (alarmMinutes < 15) {
				// Index mapping: 1 to 9 become multiples of 5 (3 becomes 15), and 10 to 13 become
				// 60, 120, 180 and 720. The values -1 and 14 match no case and stay as they are.
				if (alarmMinutes > 0 && alarmMinutes <= 9) {
					alarmMinutes = alarmMinutes * 5;
				} else {
					switch (alarmMinutes) {
						case 10:
							alarmMinutes = 60;
							break;
						case 11:
							alarmMinutes = 120;
							break;
						case 12:
							alarmMinutes = 180;
							break;
						case 13:
							alarmMinutes = 720;
							break;
					}
				}
			}
			setAlertText(alarmMinutes);
			
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			
			// The stored duration is split back into the seek bars: 95 minutes gives 1 hour and 35
			// minutes.
			hourSeekBar.setProgress(audiencia.DuracaoMinutos / 60);
			minuteSeekBar.setProgress(audiencia.DuracaoMinutos % 60);
			
			// The case uid comes from the record; for a note, onCreate may replace it afterwards
			// with the idProcesso extra.
			processoUid = audiencia.UidProcesso;
			loadProcesso();
			
			// Lets the user ignore the conflict, keep the local version, or take the received
			// version. The last two hand the manager and the record to their listener classes.
			if (audiencia.IsOutOfSync) {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(R.string.sincronizacao);
				alert.setMessage(R.string.msgsincoutofsync);
				alert.setNeutralButton(R.string.msgsincignorar, null);
				alert.setPositiveButton(R.string.msgsincmanter, new ClearSyncListener2(manager, audiencia));
				alert.setNegativeButton(R.string.msgsincreceber, new ForceReceiveDialogListener(this, manager, audiencia));
				alert.show();
			}
		}
		
		return audiencia;
	}
}
