/*
 * Receives long presses on drawer items and does nothing with them.
 */
package app.main.core;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.solrerel.advogadoag.MainActivity;

public final class DrawerItemLongClickListener implements Drawer.OnDrawerItemLongClickListener {
  public final MainActivity activity;

  public DrawerItemLongClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onItemLongClick(View view, int position, IDrawerItem item) {
      // Returns false, so the long press is not consumed and is left to the drawer.
      return false;
  }
}
