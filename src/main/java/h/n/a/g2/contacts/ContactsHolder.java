/*
 * Keeps a ContactsImport reference so the contacts load-task callback and DialogBackListener can
 * reach the activity.
 */
package h.n.a.g2.contacts;

import com.solrerel.advogadoag.modulo.generalactivities.ContactsImport;

public class ContactsHolder implements ContactsImport.ContactsLoadTask.LoadCallback {
    public final ContactsImport activity;

    public ContactsHolder(ContactsImport activity) {
        this.activity = activity;
    }
}
