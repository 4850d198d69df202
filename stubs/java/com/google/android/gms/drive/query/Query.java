// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive.query;

public class Query {

    Query() {
    }

    public static class Builder {
        public Query build() {
            return new Query();
        }
    }
}
