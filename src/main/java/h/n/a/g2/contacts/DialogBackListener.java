/*
 * Dialog button listener that reaches the activity through a ContactsHolder and triggers its back
 * handling, whichever button index was pressed.
 */
package h.n.a.g2.contacts;

import android.content.DialogInterface;

public final class DialogBackListener implements DialogInterface.OnClickListener {
    public final ContactsHolder holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.holder.activity.onBackPressed();
    }

    public DialogBackListener(ContactsHolder holder) {
        this.holder = holder;
    }
}
