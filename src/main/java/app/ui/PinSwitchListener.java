/*
 * Click handler for the PIN switch on GerenciarConta: turning it on starts PIN registration for
 * subscribers or shows an error to others, and turning it off removes the app lock.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.account.AccountUtils;

import androidx.appcompat.app.AlertDialog;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import com.solrerel.advogadoag.CustomPinActivity;
import com.solrerel.advogadoag.GerenciarConta;
import com.solrerel.advogadoag.R;

import java.util.Objects;

public final class PinSwitchListener implements View.OnClickListener {
  public final GerenciarConta activity;

  public final LockManager lockManager;

  public PinSwitchListener(GerenciarConta activity, LockManager lockManager) {
    this.activity = activity;
    this.lockManager = lockManager;
  }

  @Override public void onClick(View v) {
      GerenciarConta activity = this.activity;
      LockManager lockManager = this.lockManager;
      // The switch has already toggled when onClick runs, so isChecked gives the new state.
      if (activity.pinSwitch.isChecked()) {
        boolean subscriber = AccountUtils.isSubscriber(activity);
        if (subscriber) {
          Intent pinIntent = new Intent(activity, CustomPinActivity.class);
          // type 0 and request code 11 go to CustomPinActivity, and its result returns to
          // GerenciarConta.
          pinIntent.putExtra("type", 0);
          int REGISTRAR_PIN_ACTIVITY = 11;
          activity.startActivityForResult(pinIntent, REGISTRAR_PIN_ACTIVITY);
        }
        else {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(R.string.erro);
          builder.setMessage(R.string.senhaSomenteAssinante);
          int ok = R.string.ok;
          // OK on this error finishes the whole screen, not just the dialog.
          GerenciarContaExitListener listener = new GerenciarContaExitListener(activity);
          builder.setPositiveButton(ok, listener);
          builder.show();
        }
      }
      else {
        Objects.requireNonNull(lockManager);
        // The stored configuration is removed through the global LockManager instance before the
        // passed lockManager disables the lock.
        LockManager.getInstance().getAppLock().disableAndRemoveConfiguration();
        lockManager.disableAppLock();
      }
  }
}
