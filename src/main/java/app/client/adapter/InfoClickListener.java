package app.client.adapter;

import android.view.View;

/** Shows or hides the detail card of a carga row or of a hearing row. */
public final class InfoClickListener implements View.OnClickListener {
	public final View detailCard;

	public InfoClickListener(CargaViewHolder holder) {
		this.detailCard = holder.detailCard;
	}

	public InfoClickListener(AudienciaViewHolder holder) {
		this.detailCard = holder.cardView;
	}

	@Override
	public void onClick(View v) {
		// A layout without the card view makes the tap do nothing.
		if (detailCard == null)
			return;

		// GONE rather than INVISIBLE, so the row shrinks when hidden.
		detailCard.setVisibility(detailCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
