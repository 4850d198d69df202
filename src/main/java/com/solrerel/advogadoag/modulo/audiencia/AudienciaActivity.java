package com.solrerel.advogadoag.modulo.audiencia;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;

import app.agenda.ui.AudienciaAgendaFragment;
import app.agenda.ui.AudienciaBackListener;
import app.agenda.ui.ClearSyncListener;
import app.agenda.ui.ForceSyncListener;
import app.agenda.ui.ResetFlagRunnable;
import app.database.DatabaseManager;
import app.database.dao.AudienciaDao;
import app.types.EventType;
import app.ui.BaseActivity;
import app.ui.action.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienciaActivity extends BaseActivity {

	public AudienciaActivity activity;
	public boolean syncInProgress = false;
	public Toolbar toolbar;
	public AudienciaAgendaFragment agendaFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_audiencia);
		AppUtils.logEvent(null, "AudienciaActivity", "Telas", "Telas");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new AudienciaBackListener(this));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setSubtitle(R.string.compromissos);
			getSupportActionBar().setTitle(R.string.app_name);
		}

		agendaFragment = (AudienciaAgendaFragment) getSupportFragmentManager().findFragmentById(R.id.agendaContainer);
		if (agendaFragment == null) {
			agendaFragment = new AudienciaAgendaFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.agendaContainer, agendaFragment).commit();
		}

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.acb_audiencialist, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnuNovaAudiencia) {
			Bundle bundle = new Bundle();
			bundle.putString("id", "");
			bundle.putString("idProcesso", "");
			bundle.putBoolean("isAnotacao", false);
			Intent intent = new Intent(getApplicationContext(), AudienciaDetalheActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EvtBusMessage message) {
		if (message.code != EventType.SYNC_ALTERACAO_AUDIENCIA || syncInProgress) {
			return;
		}
		List<AudienciaTO> list = listOutOfSync();
		if (list.isEmpty()) {
			return;
		}
		syncInProgress = true;
		new Handler().postDelayed(new ResetFlagRunnable(this), 1000);

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(R.string.sincronizacao);
		alert.setMessage(R.string.msgsincoutofsync);
		alert.setNeutralButton(R.string.msgsincignorar, null);
		alert.setPositiveButton(R.string.msgsincmanter, new ClearSyncListener(this, list));
		alert.setNegativeButton(R.string.msgsincreceber, new ForceSyncListener(this, list));
		alert.show();
	}

	/** The audiências the last sync found changed both here and on the server. */
	public List<AudienciaTO> listOutOfSync() {
		List<AudienciaTO> list = new ArrayList<>();
		DatabaseManager manager = DatabaseManager.getInstance(this);
		manager.initDaos();
		Cursor cursor = manager.audienciaDao.database.query("Audiencia", AudienciaDao.COLUMNS, "IsOutOfSync = 1", null, null, null, "DataAudiencia");
		try {
			while (cursor.moveToNext()) {
				list.add(AudienciaTO.fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
