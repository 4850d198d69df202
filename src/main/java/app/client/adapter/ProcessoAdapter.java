/*
 * Feeds case records into a RecyclerView, one card per ProcessoTO, filling client names, case
 * number, opposing party, court line and two status badges. Each holder gets a fresh
 * ProcessoItemListener tied to this adapter on every bind. The Callback listener field is left for
 * the owner to set.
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

import java.util.List;

public class ProcessoAdapter extends RecyclerView.Adapter {
	public List<ProcessoTO> processos;
	public Callback listener;
	public Context context;
	public ProcessoAdapter self;

	public ProcessoAdapter(Context context, List<ProcessoTO> processos) {
		this.processos = processos;
		this.context = context;
		self = this;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvmenu_processo, parent, false);
		return new ProcessoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
		ProcessoViewHolder holder = (ProcessoViewHolder) holder1;
		ProcessoTO processo = processos.get(position);
		holder.listener = new ProcessoItemListener(this);
		// Visibility tests for an exactly empty name, and the label copies the name's visibility.
		// getParteContraria must not return null here.
		holder.opposingNameText.setVisibility(processo.getParteContraria().equals("") ? View.GONE : View.VISIBLE);
		holder.opposingLabel.setVisibility(holder.opposingNameText.getVisibility());
		holder.uid = processo.Uid;
		String clientNames = AppUtils.joinNames(processo.getNomeClientes());
		holder.clientNamesText.setText(clientNames);
		holder.processNumberText.setText(context.getResources().getString(R.string.numero_simbolo, processo.NumeroProcesso));
		holder.opposingNameText.setText(processo.getParteContraria().equals("") ?
								   context.getText(R.string.nao_informado) :
								   processo.getParteContraria());

		// A blank but non-empty name, such as two spaces, stays visible and is replaced by the
		// not-informed text.
		if (processo.getParteContraria().trim().equals(""))
			holder.opposingNameText.setText(R.string.nao_informado);
		// A non-null load start date shows the load badge. Otherwise the badge turns INVISIBLE and
		// keeps its space, while the inactive badge below uses GONE.
		if (processo.DataInicioCarga != null) {
			holder.loadBadge.setText(" " + context.getText(R.string.carga) + " ");
			holder.loadBadge.setVisibility(View.VISIBLE);
		}
		else {
			holder.loadBadge.setText("");
			holder.loadBadge.setVisibility(View.INVISIBLE);
		}
		if (!processo.Ativo){
			holder.inactiveBadge.setText(" " + context.getText(R.string.inativo) + " ");
			holder.inactiveBadge.setVisibility(View.VISIBLE);
		}
		else holder.inactiveBadge.setVisibility(View.GONE);
		
		// This is the same court/district join as the hearing list: both give "court / district",
		// one alone is shown, and none gives the not-informed text.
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
		
		holder.forumView.setText(comarca2.equals("") ? context.getText(R.string.nao_informado) : comarca2);
	}
	
	@Override
	public int getItemCount() {
		return processos.size();
	}
}
