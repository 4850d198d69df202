/*
 * Gives the system a binder for the app's account authenticator, creating a new
 * AccountAuthenticator on each bind.
 */
package com.solrerel.advogadoag.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.accounts.AccountAuthenticator;

public class AdvogadoAgAuthenticatorService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
