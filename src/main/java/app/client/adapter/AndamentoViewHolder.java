/*
 * Holds the views of one andamento row. A tap on the share button builds the text from the
 * description, plus the despacho when it is shown, and passes it with the date text to the
 * ShareListener.
 */
package app.client.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;

public class AndamentoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public interface ShareCallback {
	}

	/**
	 * Must be a ShareListener set by the adapter before any click, as onClick casts it.
	 */
	public ShareCallback listener;
	public String uid;
	public TextView dateText;
	public TextView descriptionText;
	public TextView despachoText;
	public ImageButton shareButton;

	public AndamentoViewHolder(View itemView) {
		super(itemView);
		dateText = itemView.findViewById(R.id.txtDataAndamento);
		descriptionText = itemView.findViewById(R.id.txtDescricaoAndamento);
		despachoText = itemView.findViewById(R.id.txtDespacho);
		shareButton = itemView.findViewById(R.id.btnCompartilhar);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = descriptionText.getText().toString();
		// Visibility stands in for "despacho not blank", as set by the adapter on bind.
		if (despachoText.getVisibility() == View.VISIBLE)
			text += "\n" + despachoText.getText();
		((ShareListener) listener).share(itemView, text, dateText.getText().toString(), true);
	}
}
