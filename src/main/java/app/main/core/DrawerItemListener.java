/*
 * Passes the identifier of a clicked drawer item to the main activity, which decides what to show.
 */
package app.main.core;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.solrerel.advogadoag.MainActivity;

public final class DrawerItemListener implements Drawer.OnDrawerItemClickListener {
  public final MainActivity activity;

  public DrawerItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onItemClick(View view, int position, IDrawerItem item) {
      // The identifier is a long and is narrowed to int, so it only keeps its value for
      // identifiers within int range.
      activity.selectDrawerItem((int) item.getIdentifier());
      // Returns false, so the event is not marked as consumed.
      return false;
  }
}
