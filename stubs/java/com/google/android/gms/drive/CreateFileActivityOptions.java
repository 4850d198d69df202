// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

public class CreateFileActivityOptions {

    final MetadataChangeSet metadata;
    final DriveContents contents;

    CreateFileActivityOptions(MetadataChangeSet metadata, DriveContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    public static class Builder {
        private MetadataChangeSet metadata;
        private DriveContents contents;

        public Builder setInitialMetadata(MetadataChangeSet metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setInitialDriveContents(DriveContents contents) {
            this.contents = contents;
            return this;
        }

        public CreateFileActivityOptions build() {
            return new CreateFileActivityOptions(metadata, contents);
        }
    }
}
