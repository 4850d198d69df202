// Stand-in for gotev android-upload-service 4.x (not served): the error handed to the observer
// when the server answers the upload with an error status.
package net.gotev.uploadservice.exceptions;

import net.gotev.uploadservice.network.ServerResponse;

public class UploadError extends Throwable {

    private final ServerResponse serverResponse;

    public UploadError(ServerResponse serverResponse) {
        super("Upload error, HTTP " + serverResponse.getCode());
        this.serverResponse = serverResponse;
    }

    public ServerResponse getServerResponse() {
        return serverResponse;
    }
}
