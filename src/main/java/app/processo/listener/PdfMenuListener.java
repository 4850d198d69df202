package app.processo.listener;

import android.view.View;
import android.widget.ArrayAdapter;

import com.solrerel.advogadoag.R;

import f.b.c.AlertDialog;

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

        String[] items = holder.w().getStringArray(R.array.pdf_submenu_items);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.j(),
                android.R.layout.select_dialog_item, items);

        AlertDialog.Builder dialog = new AlertDialog.Builder(holder.j());
        dialog.g(R.string.qstOQueFazer);

        PdfMenuListener2 listener = new PdfMenuListener2(holder);
        dialog.a.p = adapter;
        dialog.a.q = listener;

        AlertDialog alertDialog = dialog.a();

        alertDialog.show();
    }


}
