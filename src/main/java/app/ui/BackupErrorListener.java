package app.ui;

import com.solrerel.advogadoag.BackupActivity;

public class BackupErrorListener implements h.h.a.b.l.d {
    public BackupErrorListener(BackupActivity backupActivity) { }

    @Override
    public void c(Exception exception) { }

}
