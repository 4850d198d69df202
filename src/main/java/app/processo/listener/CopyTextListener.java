/*
 * Long-click handler that copies the process number shown in the fragment to the clipboard, shows
 * a short toast and logs an analytics event.
 */
package app.processo.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.solrerel.advogadoag.R;

import app.ui.action.AppUtils;

/** Destinada de ProcessoDetailFragment */
public final class CopyTextListener implements View.OnLongClickListener {

    public final ProcessoDetailFragment fragment;

    public CopyTextListener(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        ProcessoDetailFragment f = fragment; //alias
        ClipboardManager clipboard = (ClipboardManager)f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the copied content is the text in
        // numeroProcessoText at the moment of the long press.
        clipboard.setPrimaryClip(ClipData.newPlainText("--Copied Text", f.numeroProcessoText.getText()));
        Toast.makeText(f.getActivity(), R.string.copiado, Toast.LENGTH_SHORT).show();
        AppUtils.logEvent("funcionalidade", "Clipboard Proc", "Clipboard", "Funcionalidade");
        // Returning true marks the long click as consumed, so the view does not also deliver a
        // normal click.
        return true;
    }
}
