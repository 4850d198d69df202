/*
 * Turns a Drive query result into a pick list: folders are dropped, file titles lose the
 * "AdvogadoAg " prefix, and a chosen row goes to RestoreBackupListener. The positions list links
 * each row back to its entry in the buffer, and the buffer stays open until the dialog is
 * dismissed.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class BackupListFetchedListener implements OnSuccessListener<Object> {

    @Override
    public final void onSuccess(Object object) {
        Objects.requireNonNull(activity);
        MetadataBuffer buffer = (MetadataBuffer)object;
        ArrayList backups = new ArrayList();
        ArrayList<Integer> positions = new ArrayList<>();
        // Starts at -1 so the first increment gives 0, keeping it equal to the buffer index even
        // when entries are skipped.
        int position = -1;

        Iterator iterator = buffer.iterator();
        while(iterator.hasNext()) {
            Object next = iterator.next();
            position++;
            Metadata metadata = (Metadata)next;
            Objects.requireNonNull(metadata);
            String mimeType = metadata.getMimeType();
            // Example: buffer [folder, "AdvogadoAg a.bin", "b.bin"] gives positions [1, 2] and
            // rows ["a.bin", "b.bin"].
            if (!"application/vnd.google-apps.folder".equals(mimeType)) {
                positions.add(position);
                if (metadata.getTitle().startsWith("AdvogadoAg ")) {
                    // 11 is the length of "AdvogadoAg " including the space, so only the prefix is
                    // cut.
                    backups.add(metadata.getTitle().substring(11));
                }
                else {
                    backups.add(metadata.getTitle());
                }
            }
        }

        int arraySize = backups.size();
        // An empty result still shows the dialog, just with no rows.
        CharSequence[] items = (CharSequence[]) backups.toArray(new CharSequence[arraySize]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setTitle(R.string.backups_disponiveis);

        RestoreBackupListener listener = new RestoreBackupListener(activity, buffer, positions);
        builder.setItems(items, listener);
        // a escolha já leu o item: o buffer é liberado ao fechar a lista, com ou sem escolha
        builder.setOnDismissListener(dialog -> buffer.release());
        builder.show();
    }

    public final BackupActivity activity;

    public BackupListFetchedListener(BackupActivity activity) {
        this.activity = activity;
    }
}
