package app.fees;

import android.net.Uri;

/**
 * Documento escolhido para envio ao servidor: o endereço do conteúdo e o nome do arquivo.
 */
public class UploadParams {
    public final Uri uri;
    public final String fileName;

    public UploadParams(Uri uri, String fileName) {
        this.uri = uri;
        this.fileName = fileName;
    }
}
