package app.ui;

import android.content.Intent;
import android.view.View;

import app.account.util.AccountUtils;

import com.solrerel.advogadoag.CustomPinActivity;
import com.solrerel.advogadoag.GerenciarConta;
import com.solrerel.advogadoag.R;

import java.util.Objects;

public final class ManageAccountClickListener implements View.OnClickListener {
  public final GerenciarConta activity;

  public final h.g.b.a.a.h.e_2 accountHelper;

  public ManageAccountClickListener(GerenciarConta activity, h.g.b.a.a.h.e_2 accountHelper) {
    this.activity = activity;
    this.accountHelper = accountHelper;
  }

  @Override public void onClick(View v) {
      GerenciarConta activity = this.activity;
      h.g.b.a.a.h.e_2 accountHelper = this.accountHelper;
      if (activity.pinSwitch.isChecked()) {
        boolean subscriber = AccountUtils.isSubscriber(activity);
        if (subscriber) {
          Intent pinIntent = new Intent(activity, CustomPinActivity.class);
          pinIntent.putExtra("type", 0);
          int REGISTRAR_PIN_ACTIVITY = 11;
          activity.startActivityForResult(pinIntent, REGISTRAR_PIN_ACTIVITY);
        }
        else {
          f.b.c.i_2.a builder = new f.b.c.i_2.a(activity);
          builder.g(R.string.erro);
          builder.b(R.string.senhaSomenteAssinante);
          int ok = R.string.ok;
          GerenciarContaExitListener listener = new GerenciarContaExitListener(activity);
          builder.e(ok, listener);
          builder.h();
        }
      }
      else {
        Objects.requireNonNull(accountHelper);
        h.g.b.a.a.h.e_2.b.c();
        accountHelper.a();
      }
  }
}
