/*
 * Click listener that opens the system chooser for picking any image, launched for a result with
 * request code 1000.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.solrerel.advogadoag.GerenciarConta;
import com.solrerel.advogadoag.R;

public final class ChooseImageListener implements View.OnClickListener {
  public final GerenciarConta activity;

  public ChooseImageListener(GerenciarConta owner) {
    this.activity = owner;
  }

  @Override public void onClick(View v) {
    GerenciarConta activity = this.activity;
    // selectingImage blocks a second chooser while one is pending; it is set here before
    // launching, and this class never clears it.
    if (!activity.selectingImage) {

      activity.selectingImage = true;
      Intent i = new Intent();
      i.setType("image/*");
      i.setAction(Intent.ACTION_GET_CONTENT);
      activity.startActivityForResult(
          Intent.createChooser(i, activity.getString(R.string.info_selecionefoto)),
          1000);

    }
  }
}
