package app.agenda.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class TipoSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final HearingDetailFragment fragment;
	public final ArrayAdapter adapter;

	public TipoSpinnerListener(HearingDetailFragment fragment1, ArrayAdapter adapter1) {
		this.fragment = fragment1;
		this.adapter = adapter1;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		this.fragment.hearing.Tipo = i;
		CharSequence obj = (CharSequence) this.adapter.getItem(i);
		if (obj != null) {
			this.fragment.alarmText = obj.toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
