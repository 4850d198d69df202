// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

    private List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public Metadata get(int index) {
        return items.get(index);
    }

    public void release() {
        items = new ArrayList<>();
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}
