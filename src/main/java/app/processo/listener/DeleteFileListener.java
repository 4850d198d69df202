/*
 * Positive-button handler of the delete-PDF confirmation built in PdfMenuListener2. It deletes the
 * given file; on success it hides the fragment's open-PDF button and shows a removal message,
 * otherwise an error snackbar.
 */
package app.processo.listener;

import android.content.DialogInterface;

import com.solrerel.advogadoag.R;

import java.io.File;

import app.ui.action.AppUtils;

/** Destinada de ProcessoDetailFragment, usada em PdfMenuListener2 */
public final class DeleteFileListener implements DialogInterface.OnClickListener {

    public final ProcessoDetailFragment fragment;
    public final File file;

    public DeleteFileListener(ProcessoDetailFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ProcessoDetailFragment f = fragment; //alias
        File file = this.file; //alias
        // File.delete returns false when the file is missing or cannot be removed, and in that
        // case the button stays visible.
        if (file.delete()) {
            f.setViewVisible(f.openPdfButton, false);
            AppUtils.showSnackbar(f.getActivity(), R.string.infoArquivoRemovido);
        } else {
            AppUtils.showSnackbar(f.getActivity(), R.string.infoErroRemoverArquivo);
        }
    }
}
