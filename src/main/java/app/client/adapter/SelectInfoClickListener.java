/*
 * Flips the holder's detail card between VISIBLE and GONE on each click; an INVISIBLE card becomes
 * VISIBLE.
 */
package app.client.adapter;

import android.view.View;

public final class SelectInfoClickListener implements View.OnClickListener {
	public final ClientSelectHolder holder;

	public SelectInfoClickListener(ClientSelectHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		this.holder.detailCard.setVisibility(this.holder.detailCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
