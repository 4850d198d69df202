/*
 * Builds the reminder screen from the starting Intent's extras: IdAudiencia, Tipo, DataHora, the
 * duration in hours and minutes, and Alarme. Sound and vibration start only when Alarme asks for
 * them. The Ringtone and Vibrator are kept in fields so that stopAlert can stop them. Both buttons
 * and onDestroy call stopAlert, which keeps the alert from outliving the screen.
 */
package com.solrerel.advogadoag.modulo.audiencia;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrerel.advogadoag.R;

import app.ui.BaseActivity;
import app.ui.action.AppUtils;

/**
 * Reminder of an audiência, started by the AlarmManager (AppUtils.scheduleAlarm): shown over the lock screen
 * with sound and vibration; it opens the audiência or is dismissed.
 */
public class VisualizaNotificacaoAudiencia extends BaseActivity {

	/**
	 * Read from the IdAudiencia extra and handed on as the "id" extra when the audiência is
	 * opened. It is null if the extra is absent.
	 */
	public String audienciaId;
	/**
	 * Set only when the Alarme extra is "1". Otherwise it stays null, and stopAlert checks for
	 * that.
	 */
	public Ringtone ringtone;
	public Vibrator vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setShowWhenLocked and setTurnScreenOn exist only from API 27. The window flags below
		// also cover older releases.
		if (Build.VERSION.SDK_INT >= 27) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_visualiza_notificacao);

		Bundle extras = getIntent().getExtras();
		// An Intent without extras yields a null Bundle. The empty one lets every lookup below
		// fall back to its default.
		if (extras == null) extras = new Bundle();
		audienciaId = extras.getString("IdAudiencia");

		// Tipo: the type text chosen on the screen, or the type number when the alarm came from a sync
		String tipo = extras.getString("Tipo", "");
		try {
			// A number from a sync, such as " 2 ", is trimmed and shown as that type's name, and
			// any index above 4 is shown as type 0. Text such as an already-named type throws
			// NumberFormatException and is shown unchanged.
			int tipoIndex = Integer.parseInt(tipo.trim());
			tipo = AppUtils.getTipoAudiencia(this, tipoIndex > 4 ? 0 : tipoIndex);
		} catch (NumberFormatException e) {
		}
		((TextView) findViewById(R.id.txtTipo)).setText(tipo);
		((TextView) findViewById(R.id.txtDataHora)).setText(extras.getString("DataHora", ""));
		((TextView) findViewById(R.id.txtDuracao)).setText(new StringBuilder().append(extras.getInt("DuracaoHoras", 0)).append(" h. ")
				.append(extras.getInt("DuracaoMinuros", 0)).append(" min.").toString());

		findViewById(R.id.btnAbrirAudiencia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopAlert();
				Intent intent = new Intent(getApplicationContext(), AudienciaDetalheActivity.class);
				intent.putExtra("id", audienciaId);
				intent.putExtra("idProcesso", "");
				intent.putExtra("isAnotacao", false);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.btnFechar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopAlert();
				finish();
			}
		});

		// Only the exact string "1" starts the alert. A missing or different value leaves ringtone
		// and vibrator null.
		if ("1".equals(extras.getString("Alarme"))) {
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// getDefaultUri returns null when no alarm sound is set, so the notification sound is
			// used instead.
			if (sound == null) sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			ringtone = RingtoneManager.getRingtone(this, sound);
			if (ringtone != null) ringtone.play();
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern is no delay, then 800 ms on and 400 ms off, ending with a third 800 ms
			// buzz. Repeat index -1 plays it once.
			if (vibrator != null) vibrator.vibrate(new long[]{0, 800, 400, 800, 400, 800}, -1);
		}
	}

	/**
	 * Can run more than once, and also when nothing was started, because each field is
	 * null-checked and the ringtone is stopped only while it plays.
	 */
	public void stopAlert() {
		if (ringtone != null && ringtone.isPlaying()) ringtone.stop();
		if (vibrator != null) vibrator.cancel();
	}

	@Override
	public void onDestroy() {
		// Covers ways of closing the screen other than the two buttons.
		stopAlert();
		super.onDestroy();
	}
}
