/*
 * Click listener that casts the fragment's host to MainActivity and selects drawer item 4; any
 * other host type would throw ClassCastException.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.MainActivity;

public final class MainNavListener implements View.OnClickListener {
  public final MainFragment fragment;

  public MainNavListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {

    MainActivity activity = (MainActivity) fragment.getActivity();
    activity.selectDrawerItem(4);

  }
}
