/*
 * Holds the views of one processo row. A tap anywhere on the row sends the row's uid to the
 * adapter's callback through the ProcessoItemListener.
 */
package app.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;

public class ProcessoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public interface ItemListener {
	}

	/**
	 * Must be a ProcessoItemListener, and uid must be set, before the row can be tapped, as
	 * onClick casts the listener and sends uid.
	 */
	public ItemListener listener;
	public String uid;
	public TextView processNumberText;
	public TextView clientNamesText;
	public TextView opposingNameText;
	public TextView opposingLabel;
	public TextView loadBadge;
	public TextView inactiveBadge;
	public TextView forumView;

	public ProcessoViewHolder(View itemView) {
		super(itemView);
		processNumberText = itemView.findViewById(R.id.txtNumeroProcesso);
		clientNamesText = itemView.findViewById(R.id.txtNomeCliente);
		opposingNameText = itemView.findViewById(R.id.txtNomeAdverso);
		opposingLabel = itemView.findViewById(R.id.lblNomeAdverso);
		loadBadge = itemView.findViewById(R.id.badgeCarga);
		inactiveBadge = itemView.findViewById(R.id.badgeInativo);
		forumView = itemView.findViewById(R.id.txtForumComarca);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		((ProcessoItemListener) listener).adapter.listener.onResult(uid);
	}
}
