// Stand-in for gotev android-upload-service 4.x (not served): the state of an upload.
package net.gotev.uploadservice.data;

import java.util.ArrayList;

public class UploadInfo {

    private final String uploadId;
    private final long startTime;
    private final long uploadedBytes;
    private final long totalBytes;
    private final ArrayList<UploadFile> files;

    public UploadInfo(String uploadId, long startTime, long uploadedBytes, long totalBytes, ArrayList<UploadFile> files) {
        this.uploadId = uploadId;
        this.startTime = startTime;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
        this.files = files;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getProgressPercent() {
        return totalBytes > 0 ? (int) (uploadedBytes * 100 / totalBytes) : 0;
    }

    public ArrayList<UploadFile> getFiles() {
        return files;
    }
}
