package app.ui;

import androidx.appcompat.app.AlertController;

import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

import java.util.ArrayList;
import java.util.Objects;

public final class BackupListFetchedListener implements h.h.a.b.l.e_2 {

    @Override
    public final void d(Object object) {
        Objects.requireNonNull(activity);
        h.h.a.b.e.h_2 mResources = (h.h.a.b.e.h_2)object;
        ArrayList backups = new ArrayList();

        h.h.a.b.d.l.c iterator = new h.h.a.b.d.l.c<>(mResources);
        while(iterator.hasNext()) {
            Object next = iterator.next();
            h.h.a.b.e.g_2 metadata = (h.h.a.b.e.g_2)next;
            Objects.requireNonNull(metadata);
            Object mTypedValue = metadata.b(h.h.a.b.h.g.s1.x);
            if (!"application/vnd.google-apps.folder".equals(mTypedValue)) {
                if (metadata.a().startsWith("AdvogadoAg ")) {
                    backups.add(metadata.a().substring(11));
                }
                else {
                    backups.add(metadata.a());
                }
            }
        }

        int arraySize = backups.size();
        CharSequence[] items = (CharSequence[]) backups.toArray(new CharSequence[arraySize]);
        f.b.c.i_2.a builder = new f.b.c.i_2.a(activity.activity);
        builder.g(R.string.backups_disponiveis);

        RestoreBackupListener listener = new RestoreBackupListener(activity, mResources);
        AlertController.b bVar = builder.a;
        bVar.o = items;
        bVar.q = listener;
        builder.h();
    }

    public final BackupActivity activity;

    public BackupListFetchedListener(BackupActivity activity) {
        this.activity = activity;
    }
}
