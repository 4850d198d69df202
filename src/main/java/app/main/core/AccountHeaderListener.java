/*
 * Handles a profile change in the drawer's account header by selecting one fixed drawer entry in
 * the main activity.
 */
package app.main.core;

import android.view.View;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.solrerel.advogadoag.MainActivity;

public final class AccountHeaderListener implements AccountHeader.OnAccountHeaderListener {
  public final MainActivity activity;

  public AccountHeaderListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onProfileChanged(View view, IProfile profile, boolean current) {
      // The same identifier is passed whichever profile was chosen.
      activity.selectDrawerItem(9999);
      // Returns false, so the event is not marked as consumed.
      return false;
  }
}
