/*
 * Shows the login form in a sign-in-only mode so credentials can be entered again for an account.
 * While open, it locks the screen to its current orientation. It pre-fills the username from the
 * launching intent and hands sign-in clicks to ReLoginClickListener, which receives this activity
 * and its public fields. On destroy it unlocks the orientation and posts a sync-process event on
 * the default EventBus.
 */
package com.solrerel.advogadoag.accounts;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import org.greenrobot.eventbus.EventBus;

import app.types.EventType;
import app.accounts.ReLoginClickListener;

/**
 * Activity which displays login screen to the user.
 */
public class ReLoginActivity extends AccountAuthenticatorActivity
{
    public static final int DEFAULT_REQUEST_CODE = 0;

    public TextInputEditText usernameField;
    public TextInputEditText passwordField;
    public TextInputEditText passwordConfirmField;

    public Button signInButton;
    public Button registerButton;

    public View formLayout;
    public View mainLayout;
    public View passwordConfirmLayout;

    public String authType;

    @Override
    public void onCreate(Bundle savedInstances)
    {
        super.onCreate(savedInstances);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();

        // Stays LANDSCAPE when the configuration reports neither portrait nor landscape.
        int val = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait, rotations 0 and 270 map to normal portrait and the others to
                // reverse portrait. In landscape, 0 and 90 map to normal landscape and the others
                // to reverse landscape. Either way the screen stays as it is while the form is
                // shown.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
                    val = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                else
                    val = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 ||
                        rotation == Surface.ROTATION_90) {
                    val = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                else
                    val = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                break;
        }
        this.setRequestedOrientation(val);

        setContentView(R.layout.ac_lgn_main);

        signInButton = findViewById(R.id.btnSignin);
        registerButton = findViewById(R.id.btnRegister);

        mainLayout = findViewById(R.id.layPrincipal);
        formLayout = findViewById(R.id.layForm);
        passwordConfirmLayout = findViewById(R.id.layPasswordConfirm);

        // Only the sign-in form is shown; the main layout, password confirmation and register
        // button are hidden.
        formLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);

        usernameField = findViewById(R.id.edtUsernameSignin);
        passwordField = findViewById(R.id.edtPasswordSignin);
        passwordConfirmField = findViewById(R.id.edtPasswordConfirm);

        formLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);

        passwordConfirmLayout.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);

        signInButton.setOnClickListener(new ReLoginClickListener(this));
        AccountManager.get(getBaseContext());

        // Both extras are optional; a missing auth type becomes "Full access".
        String accountName = getIntent().getStringExtra("ACCOUNT_NAME");
        authType = getIntent().getStringExtra("AUTH_TYPE");
        if (authType == null)
            authType = "Full access";

        // With a known account name only the password remains to type, so focus moves there.
        if (accountName != null) {
            usernameField.setText(accountName);
            passwordField.requestFocus();
        }

    }


    @Override
    public void onDestroy() {

        // Releases the orientation lock taken in onCreate.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Posts SYNC_PROCESS with message 2 to subscribers before this activity goes away.
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_PROCESS, 2));

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

}
