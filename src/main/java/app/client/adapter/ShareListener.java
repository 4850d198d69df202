/*
 * Shares an item's text in one of two ways. It either opens the system share chooser of the
 * hosting list fragment or passes the text and date to the adapter's Callback.
 */
package app.client.adapter;

import android.content.Intent;
import android.view.View;

import app.andamento.ui.AndamentoListFragment;
import app.crypto.Pair;

public final class ShareListener implements AndamentoViewHolder.ShareCallback {
	public final AndamentoAdapter presenter;
	
	public final void share(View itemView, String text, String date, boolean viaFragment) {
		AndamentoAdapter self = presenter;
		final var pair = new Pair<>(text, date);
		
		AndamentoAdapter self2 = self.self;
		if (viaFragment) {
			AndamentoListFragment fr = (AndamentoListFragment) self2.fragment;
			// A busy fragment drops the share. Otherwise a refresh is scheduled before the chooser
			// opens.
			if (fr.busy) return;
			fr.scheduleRefresh();
			
			final Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(text));
			shareIntent.setType("text/plain");
			fr.openShareChooser(shareIntent);
		}
		else
		{
			self2.listener.onResult(pair);
		}
	}
	
	public ShareListener(AndamentoAdapter presenter) {
		this.presenter = presenter;
	}
}
