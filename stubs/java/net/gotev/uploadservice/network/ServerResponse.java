// Stand-in for gotev android-upload-service 4.x (not served): the server's answer to an upload.
package net.gotev.uploadservice.network;

public class ServerResponse {

    private final int code;

    public ServerResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 400;
    }
}
