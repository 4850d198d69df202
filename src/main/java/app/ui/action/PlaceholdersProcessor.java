/*
 * Extends the upload library's placeholder processing by also replacing [[FILENAME]] with the
 * first file's multipartRemoteFileName property.
 */
package app.ui.action;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.placeholders.DefaultPlaceholdersProcessor;

public class PlaceholdersProcessor extends DefaultPlaceholdersProcessor {
    @Override
    public String processPlaceholders(String str, UploadInfo obj) {
        String notifierCaption = super.processPlaceholders(str, obj);
        // With no files, [[FILENAME]] is replaced by an empty string, so the caption keeps its
        // surrounding text.
        String remote = "";
        if (!obj.getFiles().isEmpty()) {
            remote = (String) obj.getFiles().get(0).getProperties().get("multipartRemoteFileName");
        }
        notifierCaption = notifierCaption.replace("[[FILENAME]]", remote);
        return notifierCaption;
    }
}
