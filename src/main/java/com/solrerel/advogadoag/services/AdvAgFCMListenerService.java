/*
 * Handles Firebase Cloud Messaging data messages and token changes. A message whose "msgType" is
 * "RMV_DV" removes the account for the device id in "entity". A "SYNC" message asks for a sync of
 * the account data. When the token changes, it gets an auth token for the first account of the
 * app's type and registers the new push token with it.
 */
package com.solrerel.advogadoag.services;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;

import com.google.firebase.messaging.RemoteMessage;
import app.account.AccountUtils;

import java.util.Map;

public class AdvAgFCMListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        if (data == null) {
            return;
        }

        // A missing msgType becomes empty, matches neither branch, and the message is ignored.
        String msgType = "";
        Object msgTypeObj = data.get("msgType");
        if (msgTypeObj != null)
            msgType = msgTypeObj.toString();

        if (msgType.equals("RMV_DV")) {

            // A missing "entity" passes an empty device id on to removeAccount.
            String idDevice = "";
            Object device = data.get("entity");
            if (device != null)
                idDevice = device.toString();

            LoginActivity.removeAccount(getApplicationContext(), idDevice);
        }

        if (msgType.equals("SYNC")) {
            AccountUtils.requestSync(this, null);
        }
    }

    @Override
    public void onNewToken(String token) {
        try {
            AccountManager amgr = AccountManager.get(getBaseContext());
            Account[] accArray = amgr.getAccountsByType("com.solrerel.advogadoag");
            // With no account, the new token is not registered anywhere in this method.
            if (accArray.length > 0) {
                Account theAccount = accArray[0];
                // Blocks until AccountManager returns; passing true asks it to notify the user if
                // credentials are needed.
                String tkn = amgr.blockingGetAuthToken(theAccount, "Full access", true);

                AccountUtils.registerPushToken(tkn, token);
            }
        } catch (Exception e) {
            // Any failure is only printed, and nothing here retries the registration.
            e.printStackTrace();
        }
    }
}
