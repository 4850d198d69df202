/*
 * RecyclerView adapter that binds each AndamentoTO to an lvmenu_andamento row held in an
 * AndamentoViewHolder. Each bind gives the holder a ShareListener over this adapter and the
 * entry's uid. The fragment and context kept here serve that share path and the date formatting.
 */
package app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.AndamentoTO;

import app.callback.Callback;
import app.ui.action.AppUtils;

import java.util.List;

public class AndamentoAdapter extends RecyclerView.Adapter {
	public List<AndamentoTO> andamentos;
	public Callback listener;
	public Fragment fragment;
	public Context context;
	public AndamentoAdapter self;

	public AndamentoAdapter(Fragment fragment, List<AndamentoTO> andamentos) {
		this.andamentos = andamentos;
		this.fragment = fragment;
		// Read once at construction; the fragment must already be attached or the context is null.
		this.context = fragment.getContext();
		self = this;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvmenu_andamento, parent, false);
		return new AndamentoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
		AndamentoViewHolder holder = (AndamentoViewHolder) holder1;
		AndamentoTO andamento = andamentos.get(position);
		// A new listener is made on each bind, since holders are recycled between rows.
		holder.listener = new ShareListener(this);
		holder.uid = andamento.Uid;
		holder.dateText.setText(AppUtils.formatDateTime(context, andamento.dataAndamento));
		holder.descriptionText.setText(andamento.descricaoAndamento);
		holder.despachoText.setText(andamento.despacho);
		// A blank despacho is hidden, and the holder only adds despacho to the shared text when it
		// is visible.
		holder.despachoText.setVisibility(AppUtils.isBlank(andamento.despacho) ? View.GONE : View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		return andamentos.size();
	}
}
