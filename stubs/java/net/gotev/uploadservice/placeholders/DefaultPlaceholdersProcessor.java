// Stand-in for gotev android-upload-service 4.x (not served): replaces the notification
// placeholders with the upload's state.
package net.gotev.uploadservice.placeholders;

import net.gotev.uploadservice.data.UploadInfo;

public class DefaultPlaceholdersProcessor {

    public String processPlaceholders(String message, UploadInfo uploadInfo) {
        if (message == null) {
            return "";
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - uploadInfo.getStartTime()) / 1000);
        // In this stub [[UPLOAD_RATE]] stays in the text; the library replaces it as well.
        return message.replace("[[ELAPSED_TIME]]", seconds + " s")
                .replace("[[UPLOADED_FILES]]", uploadInfo.getUploadedBytes() >= uploadInfo.getTotalBytes() ? String.valueOf(uploadInfo.getFiles().size()) : "0")
                .replace("[[TOTAL_FILES]]", String.valueOf(uploadInfo.getFiles().size()))
                .replace("[[PROGRESS]]", uploadInfo.getProgressPercent() + "%");
    }
}
