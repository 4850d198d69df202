/*
 * Removes the online account from this device after a confirmation. The same object handles both
 * the view click, which opens the dialog, and the dialog's "yes" button, which logs the action and
 * removes the account.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.AboutActivity;
import com.solrerel.advogadoag.R;

/**
 * Confirma e remove a conta online deste aparelho.
 */
public final class RemoveAccountClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
  public final AboutActivity activity;

  public RemoveAccountClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.confirmacao);
      builder.setMessage(R.string.qstRemoverConta);
      // This object is the positive button's handler, so the dialog callback below runs only for
      // "yes".
      builder.setPositiveButton(R.string.sim, this);
      // A null handler lets "no" just close the dialog.
      builder.setNegativeButton(R.string.nao, null);
      builder.show();
  }

  /**
   * Only the positive button is linked here, so which is not checked.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
      AppUtils.logEvent("funcionalidade", "Remove Account", "About", "Funcionalidade");
      AppUtils.removeDeviceAccount(activity);
  }
}
