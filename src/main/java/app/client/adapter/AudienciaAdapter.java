/*
 * Feeds hearing records into a RecyclerView, one card per AudienciaTO. Each bind fills the texts
 * and colors the date when it falls in the current month no later than tomorrow. It also builds a
 * countdown label from the time left until the hearing and joins court and district into one line.
 * Clicks reach this adapter's Callback listener, which the owner must set.
 */
package app.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.AudienciaTO;

import app.callback.Callback;
import app.ui.action.AppUtils;

import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;

public class AudienciaAdapter extends RecyclerView.Adapter {
	public List<AudienciaTO> items;
	public Callback listener;
	public Context context;
	/**
	 * Points at the adapter itself, and holder listeners reach the Callback through it.
	 */
	public AudienciaAdapter self;
	
	public AudienciaAdapter(Context context, List<AudienciaTO> audiencias) {
		items = audiencias;
		this.context = context;
		self = this;
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvmenu_prazosprocesso, parent, false);
		return new AudienciaViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		AudienciaViewHolder holder1 = (AudienciaViewHolder) holder;
		AudienciaTO audiencia = items.get(position);
		
		holder1.listener = new AudienciaItemListener(this);
		holder1.descView.setText(audiencia.Comentario);
		holder1.clientNameView.setText(audiencia.NomesCliente);
		holder1.adverseNameView.setText(audiencia.ParteContraria);
		holder1.processoUid = audiencia.UidProcesso;
		holder1.audienciaUid = audiencia.Uid;
		
		String dt = AppUtils.formatShortDateTime(context, audiencia.DataAudiencia);
		holder1.dateView.setText(dt);
		Calendar c1 = Calendar.getInstance();
		c1.setTime(audiencia.DataAudiencia);
		Calendar dYesterday = Calendar.getInstance();
		// The date must share the current year and month and be at most one day past today. For
		// example, if today is the 10th, dates from the 1st through the 11th get the highlight
		// color and the 12th stays default.
		if (c1.get(Calendar.YEAR) == dYesterday.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == dYesterday.get(Calendar.MONTH)
				&&
				c1.get(Calendar.DAY_OF_YEAR) <= dYesterday.get(Calendar.DAY_OF_YEAR) + 1) {
			holder1.dateView.setTextColor(Color.parseColor("#d00000"));
		} else {
			holder1.dateView.setTextColor(Color.parseColor("#343434"));
		}

		LocalDateTime evento = new LocalDateTime(audiencia.DataAudiencia);
		LocalDateTime now = new LocalDateTime();
		
		// The period runs from now to the event, so a past hearing gives zero or negative fields
		// and the label stays empty.
		Period p = new Period(now, evento);
		
		int years = p.getYears();
		int days = p.getDays();
		int weeks = p.getWeeks();
		int months = p.getMonths();
		int hours = p.getHours();
		int minutes = p.getMinutes();
		
		// Period's standard type splits out weeks, so they are folded back into days: 2 weeks 3
		// days shows as 17 days.
		if (weeks > 0)
			days += (weeks * 7);
		
		String label = "";
		String label1;
		if (years >= 0) {
			if (years > 0) {
				label += String.valueOf(years) + unitLabel(1, years > 1);
			}
			if (months > 0) {
				label += String.valueOf(months) + unitLabel(2, months > 1);
			}
			if (days > 0) {
				label += String.valueOf(days) + unitLabel(3, days > 1);
			}
			// Full unit words are used only when exactly one of hours and minutes is set. For
			// example, 3 hours 0 minutes uses the plural hour word, while 1 hour 30 minutes falls
			// back to the short forms "1h 30m ".
			label1 = "";
			if (hours > 0 && minutes == 0)
				label1 = unitLabel(4, hours > 1);
			if (hours == 0 && minutes > 0)
				label1 = unitLabel(5, minutes > 1);
			if (hours > 0)
				label += String.valueOf(hours) + (label1.equals("") ? "h ": label1);
			if (minutes > 0)
				label += String.valueOf(minutes) + (label1.equals("") ? "m ": label1);
		}
		
		// An empty label, meaning no positive unit, shows the already-occurred text. Otherwise the
		// label follows the from-now prefix and a space.
		String finalDt = label.equals("") ? (context.getString(R.string.evento_ja_ocorreu)) : (context.getString(R.string.daquia) + " " + label);
		holder1.qtdPrazoView.setText(finalDt);
		
		String comarca2 = "";
		String forum = audiencia.Tribunal;
		String forumString = audiencia.Comarca;
		// Both court and district give "court / district", one alone is shown as is, and neither
		// gives the not-informed text.
		if (forumString == null) {
			forumString = comarca2;
		}
		if (forum == null) {
			forum = "";
		}
		if (!forumString.equals("")) {
			if (!forum.equals(""))
				comarca2 = forum + " / " + forumString;
			else {
				comarca2 = forumString;
			}
		}
		else {
			comarca2 = forum;
		}
		if (audiencia.NumeroProcesso != null && !audiencia.NumeroProcesso.equals("")) {
			holder1.infoIcon.setVisibility(View.VISIBLE);
		}
		else {
			holder1.infoIcon.setVisibility(View.GONE);
		}
		
		holder1.forumView.setText(comarca2.equals("") ? context.getText(R.string.nao_informado) : comarca2);
	}
	
	// unit: 1 years, 2 months, 3 days, 4 hours, 5 minutes
	public final String unitLabel(int unit, boolean _plural) {
		String label1;
		switch (unit) {
			case 1: {
				label1 = context.getString(_plural ? R.string.anos: R.string.ano);
				break;
			}
			case 2: {
				label1 = context.getString(_plural ? R.string.meses: R.string.mes);
				break;
			}
			case 3: {
				label1 = context.getString(_plural ? R.string.dias: R.string.dia);
				break;
			}
			case 4:{
				label1 = context.getString(_plural ? R.string.horas : R.string.hora);
				break;
			}
			case 5:{
				label1 = context.getString(_plural ? R.string.minutos : R.string.minuto);
				break;
			}
			default:
				label1 = "";
		}
		// Spaces on both sides keep consecutive number-unit pairs apart, and an unknown unit code
		// yields two spaces only.
		return " "+label1+ " ";
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

}
