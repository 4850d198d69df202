package com.solrerel.advogadoag;

import androidx.appcompat.app.AlertDialog;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

public class CustomPinActivity extends AppLockActivity {

    @Override
    public void showForgotDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.informacao);
        dlg.setMessage(R.string.msgEsqueceuSenhaPin);
        dlg.setPositiveButton(R.string.ok, null);
        dlg.show();
    }

    @Override
    public void onPinFailure(int attempts) {
    }

    @Override
    public void onPinSuccess(int attempts) {
    }
}
