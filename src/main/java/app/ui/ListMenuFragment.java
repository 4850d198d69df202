/*
 * Toolbar fragment base that shows one menu item, found by menuItemId, and routes its selection to
 * onMenuAction after hiding the keyboard.
 */
package app.ui;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.ui.action.AppUtils;
import app.fees.ToolbarFragment;

public class ListMenuFragment extends ToolbarFragment {
  public boolean pending = false;
  public int menuItemId;
  public View firstView;
  public View secondView;

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == menuItemId){
      AppUtils.hideKeyboard(getActivity());
      onMenuAction();
      return true;
    }

    // Returning false passes other items on to the rest of the menu handling.
    return false;
  }

  /**
   * Empty in this class; a subclass can override it.
   */
  public void onMenuAction() {
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    MenuItem item = menu.findItem(menuItemId);
    if(item != null){
      item.setVisible(true);
    }
  }

  public void scheduleRefresh() {
    this.pending = true;
    // new Handler() binds to the calling thread's looper, so this must run on a thread that has
    // one, normally the UI thread.
    new Handler().postDelayed(
        new RefreshRunnable(this),
        1000L);
  }
}
