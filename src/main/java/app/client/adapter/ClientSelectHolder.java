/*
 * Holds the views of one client row and forwards taps and long presses, with the row's uid, to the
 * listener the adapter attaches.
 */
package app.client.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;

public class ClientSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public interface ClientSelectListener {
	}

	public String uid;
	public CheckBox checkBox;
	public TextView nameText, phoneText, emailText, birthdayBadge, pendingBadge;
	public TextView initialsText;
	public ImageView photoImage;
	public ClientSelectListener listener;
	public CardView detailCard;
	public ImageView infoImage;

	public ClientSelectHolder(final View itemView) {
		super(itemView);

		nameText = itemView.findViewById(R.id.txtNomeCliente);
		phoneText = itemView.findViewById(R.id.txtFoneCliente);
		emailText = itemView.findViewById(R.id.txtEmailCliente);
		birthdayBadge = itemView.findViewById(R.id.badgeAniversario);
		pendingBadge = itemView.findViewById(R.id.badgePendencias);
		photoImage = itemView.findViewById(R.id.imgClienteFoto);
		initialsText = itemView.findViewById(R.id.txtClienteSigla);
		checkBox = itemView.findViewById(R.id.cbSelecionado);

		// The badges and the info image may be absent from the inflated layout, hence the null
		// checks; both badges start hidden.
		if (birthdayBadge != null)
			birthdayBadge.setVisibility(View.GONE);

		if (pendingBadge != null)
			pendingBadge.setVisibility(View.GONE);

		infoImage = itemView.findViewById(R.id.imgInfo);
		detailCard = itemView.findViewById(R.id.layDetalhe);
		if (infoImage != null)
			infoImage.setOnClickListener(new SelectInfoClickListener(this));

		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	/**
	 * A plain tap reports false for the long-press flag. The listener must be set before any tap;
	 * the adapter sets it on every bind.
	 */
	@Override
	public void onClick(View v) {
		((ClientSelectHolderListener) this.listener).onSelect(v, this.uid, false);
	}

	/**
	 * Reports true for the long-press flag and returns true, so the press is consumed and no plain
	 * click follows.
	 */
	@Override
	public boolean onLongClick(View v) {
		((ClientSelectHolderListener) this.listener).onSelect(v, this.uid, true);
		return true;
	}
}
