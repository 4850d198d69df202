// Stand-in for gotev android-upload-service 4.x (not served): a file of an upload and its properties
// (multipart parameter name, remote file name, content type).
package net.gotev.uploadservice.data;

import java.util.LinkedHashMap;

public class UploadFile {

    private final String path;
    private final LinkedHashMap<String, String> properties = new LinkedHashMap<>();

    public UploadFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public LinkedHashMap<String, String> getProperties() {
        return properties;
    }
}
