/*
 * Spinner listener that copies the selected position into the hearing's Tipo and the selected
 * item's text into the activity's label. The position is stored unchanged, so the adapter's item
 * order must match the Tipo codes. A null item leaves the previous label in place.
 */
package app.agenda.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public class TipoSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final AudienciaDetalheActivity fragment;
	public final ArrayAdapter adapter;

	public TipoSpinnerListener(AudienciaDetalheActivity fragment1, ArrayAdapter adapter1) {
		this.fragment = fragment1;
		this.adapter = adapter1;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		this.fragment.audiencia.Tipo = i;
		CharSequence obj = (CharSequence) this.adapter.getItem(i);
		if (obj != null) {
			this.fragment.label = obj.toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
