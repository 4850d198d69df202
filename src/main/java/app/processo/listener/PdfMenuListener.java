package app.processo.listener;

import android.view.View;
import android.widget.ArrayAdapter;

import com.solrerel.advogadoag.R;

import androidx.appcompat.app.AlertDialog;

/**
 * {@link View.OnClickListener} for the "PDF" button in the process detail
 * screen. Shows the options of {@code R.array.pdf_submenu_items} and passes
 * the chosen one to {@link PdfMenuListener2}.
 */
public final class PdfMenuListener implements View.OnClickListener {
    public final ProcessoDetailFragment fragment;

    public PdfMenuListener(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProcessoDetailFragment holder = fragment;

        String[] items = holder.getResources().getStringArray(R.array.pdf_submenu_items);

        // select_dialog_item is the platform's row layout for simple list dialogs.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.getActivity(),
                android.R.layout.select_dialog_item, items);

        AlertDialog.Builder dialog = new AlertDialog.Builder(holder.getActivity());
        dialog.setTitle(R.string.qstOQueFazer);

        // Receives the index of the tapped row, so its cases must follow the order of
        // pdf_submenu_items.
        PdfMenuListener2 listener = new PdfMenuListener2(holder);
        dialog.setAdapter(adapter, listener);

        AlertDialog alertDialog = dialog.create();

        alertDialog.show();
    }


}
