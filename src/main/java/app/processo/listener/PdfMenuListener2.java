/*
 * Handles the item picked in the PDF options dialog for the fragment's processo. The file path is
 * built before the switch from the app's PDF directory and idProcesso. Item 0 views the file, 1
 * shares it, 2 asks before deleting and 3 only shows an information dialog. Viewing and sharing
 * hand out a FileProvider content URI with read permission instead of a raw path. Any other index
 * does nothing.
 */
package app.processo.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.solrerel.advogadoag.R;

import java.io.File;

import app.ui.action.AppUtils;

/** Destinada de ProcessoDetailFragment */
public final class PdfMenuListener2 implements DialogInterface.OnClickListener {

    public final ProcessoDetailFragment fragment;

    public PdfMenuListener2(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProcessoDetailFragment f = fragment; //alias

        final File pdfDir = AppUtils.getPdfDir(f.getActivity());
        // Example: idProcesso 42 gives the path of the PDF directory plus "/42.pdf"; whether the
        // file exists is not checked here.
        final String pdfPath = pdfDir.getAbsolutePath()+ File.separator + f.idProcesso + ".pdf";
        final File file = new File(pdfPath);
        switch (which) {
            // Viewing needs an installed app that handles PDFs; without one an error dialog with a
            // single OK button is shown instead.
            case 0: if (AppUtils.hasPdfViewer(f.getActivity())) {
                AppUtils.logEvent("funcionalidade", "Ver PDF", "Pdf", "Funcionalidade");
                Intent target = new Intent(Intent.ACTION_VIEW);
                // The authority string must match the FileProvider the app declares, or
                // getUriForFile throws IllegalArgumentException.
                target.setDataAndType(FileProvider.getUriForFile(f.getActivity(), "com.solrerel.advogadoag.fileprovider", file), "application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack once left, and the grant lets
                // it read the content URI.
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                f.startActivity(target);
            } else {
                AlertDialog.Builder b = new AlertDialog.Builder(f.getActivity());
                b.setTitle(R.string.erro);
                b.setMessage(R.string.infoSemAppPDF);
                b.setPositiveButton(R.string.ok, null);
                b.show();
            } break;
            case 1: AppUtils.logEvent("funcionalidade", "Share PDF", "Pdf", "Funcionalidade");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(f.getActivity(), "com.solrerel.advogadoag.fileprovider", file));
                intent.setType("application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser asks for a target app on every share, titled with the enviarPdf
                // text.
                f.startActivity(Intent.createChooser(intent, f.getText(R.string.enviarPdf)));
                break;
            // Deletion waits for confirmation: "yes" runs DeleteFileListener with the same File,
            // while "no" only closes the dialog.
            case 2: AlertDialog.Builder b = new AlertDialog.Builder(f.getActivity());
                b.setTitle(R.string.apagarPDF);
                b.setMessage(R.string.qstApagarPDF);
                b.setPositiveButton(R.string.sim, new DeleteFileListener(f, file));
                b.setNegativeButton(R.string.nao, null);
                b.show();
                break;
            // Item 3 only logs the event and shows an informational message; no PDF is written
            // here.
            case 3: AppUtils.logEvent("funcionalidade", "Criar PDF", "Pdf", "Funcionalidade");
                AlertDialog.Builder b2 = new AlertDialog.Builder(f.getActivity());
                b2.setTitle(R.string.informacao);
                b2.setMessage(R.string.renegociacaopdf);
                b2.setPositiveButton(R.string.ok, null);
                b2.show();
        }
    }
}
