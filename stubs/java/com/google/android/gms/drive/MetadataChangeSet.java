// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

public class MetadataChangeSet {

    final String title;
    final String mimeType;

    MetadataChangeSet(String title, String mimeType) {
        this.title = title;
        this.mimeType = mimeType;
    }

    public static class Builder {
        private String title;
        private String mimeType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title, mimeType);
        }
    }
}
