/*
 * Holds the views of one hearing card and reports taps on it. A tap sends the bound case and
 * hearing uids as a Pair to the adapter's Callback. The Callback is reached through the
 * AudienciaItemListener that the adapter assigns on each bind.
 */
package app.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;

import java.util.Objects;

import app.crypto.Pair;

public class AudienciaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public ItemListener listener;
	public TextView clientNameView;
	public TextView adverseNameView;
	public TextView qtdPrazoView;
	public TextView dateView;
	public TextView forumView;
	public TextView descView;
	public CardView cardView;
	public ImageView infoIcon;
	/**
	 * These are rewritten on every bind, so a recycled holder reports the item it currently shows.
	 */
	public String processoUid;
	public String audienciaUid;

	public AudienciaViewHolder(View itemView) {
		super(itemView);
		clientNameView = itemView.findViewById(R.id.txtNomeCliente);
		forumView = itemView.findViewById(R.id.txtForumComarca);
		descView = itemView.findViewById(R.id.txtDescAnotacao);
		dateView = itemView.findViewById(R.id.txtDataAnotacao);
		qtdPrazoView = itemView.findViewById(R.id.txtQtdPrazo);
		adverseNameView = itemView.findViewById(R.id.txtNomeAdverso);
		infoIcon = itemView.findViewById(R.id.imgInfo);
		cardView = itemView.findViewById(R.id.layDetalhe);
		infoIcon.setOnClickListener(new InfoClickListener(this));
		itemView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The cast requires listener to be an AudienciaItemListener, as onBindViewHolder sets it.
		AudienciaAdapter adapter = ((AudienciaItemListener) listener).adapter;
		Objects.requireNonNull(adapter);
		Pair pair = new Pair<>(processoUid, audienciaUid);
		adapter.self.listener.onResult(pair);
	}
	
	@Override
	public boolean onLongClick(View v) {
		Objects.requireNonNull(((AudienciaItemListener) listener).adapter);
		return true;
	}
	/**
	 * This is a marker with no methods, so a holder listener is known only by its concrete class.
	 */
	public interface ItemListener {
	}
}
