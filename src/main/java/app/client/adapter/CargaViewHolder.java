/*
 * Holds the views of one card row (client and opposing names, load date, responsible, process
 * number and forum text) and sends a tap on the row, with the row's uid, to a selection callback.
 * The info image gets its own click handler.
 */
package app.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;

public class CargaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public interface ClientCardListener {
	}

	/**
	 * Passed to the selection callback when the row is tapped; it stays null until something
	 * assigns it.
	 */
	public String uid;

	public CardView detailCard;
	public TextView nameText, opposingNameText, loadDateText, responsibleText, processNumberText, forumText;
	public ImageView infoImage;
	public ClientCardListener listener;

	public CargaViewHolder(View itemView) {
		super(itemView);
		nameText = itemView.findViewById(R.id.txtNomeCliente);
		opposingNameText = itemView.findViewById(R.id.txtNomeAdverso);
		responsibleText = itemView.findViewById(R.id.txtResponsavel);
		processNumberText = itemView.findViewById(R.id.txtNumeroProcesso);
		loadDateText = itemView.findViewById(R.id.txtDataCarga);
		forumText = itemView.findViewById(R.id.txtForumComarca);

		infoImage = itemView.findViewById(R.id.imgInfo);
		detailCard = itemView.findViewById(R.id.layDetalhe);
		infoImage.setOnClickListener(new InfoClickListener(this));
		itemView.setOnClickListener(this);
	}

	/**
	 * Reaches the adapter through the listener, which must be a CargaItemListener, and hands this
	 * row's uid to the adapter's selectionListener.
	 */
	@Override
	public void onClick(View v) {
		((CargaItemListener) this.listener).adapter.self.selectionListener.onResult(this.uid);
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
