/*
 * Dialog button listener that goes from the LoginTaskHolder to its LoginActivity, then to that
 * activity's activity field, and calls back handling there.
 */
package h.n.a.g2.login;

import android.content.DialogInterface;

public final class LoginDialogBackListener implements DialogInterface.OnClickListener {
    public final LoginTaskHolder holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.holder.activity.activity.onBackPressed();
    }

    public LoginDialogBackListener(LoginTaskHolder holder) {
        this.holder = holder;
    }
}
