package app.client.adapter;

import android.content.Context;

import com.solrerel.advogadoag.R;

import app.crypto.Pair;
import app.ui.action.AppUtils;

import java.util.Date;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/** Label, colour and time span of a hearing, as the processo screen shows them. */
public class AudienciaFormatter {

	/** first = the tiposAudiencias label ("" for an unknown type), second = its colour as "#rrggbb". */
	public static Pair getTipoStyle(Context context, int tipo) {
		int color;
		switch (tipo) {
			case 1:
				color = R.color.event_color_02;
				break;
			case 2:
				color = R.color.event_color_03;
				break;
			case 3:
				color = R.color.event_color_04;
				break;
			default:
				color = R.color.event_color_01;
				break;
		}
		String hex = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(color));
		return new Pair<>(AppUtils.getTipoAudiencia(context, tipo), hex);
	}

	/** "HH:mm - HH:mm" from the start to the start plus the duration; only "HH:mm" without the end. */
	public static String formatAudienciaTime(Context context, Date inicio, int duracaoMinutos, boolean comFim) {
		if (inicio == null)
			return "";

		LocalDateTime start = new LocalDateTime(inicio);
		String text = DateTimeFormat.forPattern("HH:mm").print(start);
		if (comFim)
			text += " - " + DateTimeFormat.forPattern("HH:mm").print(start.plusMinutes(duracaoMinutos));
		return text;
	}
}
