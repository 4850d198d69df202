/*
 * Click listener that forwards any tap to the ContactsImport activity's back handling, so any view
 * can act as a back button.
 */
package h.n.a.g2.contacts;

import android.view.View;

import com.solrerel.advogadoag.modulo.generalactivities.ContactsImport;

public final class BackClickListener implements View.OnClickListener {
    public final ContactsImport activity;

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

    public BackClickListener(ContactsImport activity) {
        this.activity = activity;
    }
}
