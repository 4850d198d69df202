/*
 * Binds each ProcessoTO in processos to a lvmenu_carga card. A card shows client names, opposing
 * party, person responsible, processo number, carga start date and a tribunal/comarca line, and
 * blanks show the nao_informado text. Each bind gives the holder a fresh CargaItemListener and its
 * processo uid, and always collapses the detail card, so a recycled row never shows another row's
 * open details.
 */
package app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import app.callback.Callback;
import app.ui.action.AppUtils;

import java.util.ArrayList;

/** The carga list: one card per processo taken out of the court. */
public class CargaAdapter extends RecyclerView.Adapter {
	/**
	 * The list is kept by reference, not copied, so getItemCount follows its current size.
	 */
	public ArrayList<ProcessoTO> processos;
	public Callback selectionListener;
	public Context context;
	public CargaAdapter self;

	public CargaAdapter(Context context, ArrayList<ProcessoTO> processos) {
		this.processos = processos;
		this.context = context;
		self = this;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvmenu_carga, parent, false);
		return new CargaViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
		CargaViewHolder holder = (CargaViewHolder) holder1;
		ProcessoTO processo = processos.get(position);
		holder.listener = new CargaItemListener(this);
		holder.uid = processo.Uid;
		holder.nameText.setText(AppUtils.joinNames(processo.getNomeClientes()));
		// Only the opposing party is trimmed before the empty check. The responsible person uses
		// isBlank.
		holder.opposingNameText.setText(processo.getParteContraria().trim().equals("") ?
								   context.getText(R.string.nao_informado) :
								   processo.getParteContraria());
		holder.responsibleText.setText(AppUtils.isBlank(processo.ResponsavelCarga) ?
								   context.getText(R.string.nao_informado) :
								   processo.ResponsavelCarga);
		holder.processNumberText.setText(context.getResources().getString(R.string.numero_simbolo, processo.NumeroProcesso));
		holder.loadDateText.setText(AppUtils.formatDateTime(context, processo.DataInicioCarga));

		// Joins tribunal and comarca as "tribunal / comarca", shows either one alone when the
		// other is missing, and treats null as empty. Example: Tribunal null and Comarca "X" give
		// "X", and both empty give nao_informado.
		String comarca2 = "";
		String forum = processo.Tribunal;
		String forumString = processo.Comarca;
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

		holder.forumText.setText(comarca2.equals("") ? context.getText(R.string.nao_informado) : comarca2);
		holder.detailCard.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return processos.size();
	}
}
