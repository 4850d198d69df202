package com.solrerel.advogadoag.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;

import f.e.a;

import h.h.b.p.s;
import core.account.util.AccountUtils;

import java.util.Map;

public class AdvAgFCMListenerService extends FirebaseMessagingService {

    @Override
    public void e(s remoteMessage) {

        remoteMessage.b.getString("from");

        // Builds the data map from the bundle once, skipping the reserved keys
        if (remoteMessage.c == null) {
            Bundle bundle = remoteMessage.b;
            a<String, String> dataMap = new a<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, text);
                    }
                }
            }
            remoteMessage.c = dataMap;
        }

        Map<String, String> data = remoteMessage.c;
        if (data == null) {
            return;
        }

        String msgType = "";
        Object msgTypeObj = data.get("msgType");
        if (msgTypeObj != null)
            msgType = msgTypeObj.toString();

        if (msgType.equals("RMV_DV")) {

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
    public void g(String token) {
        try {
            AccountManager amgr = AccountManager.get(getBaseContext());
            Account[] accArray = amgr.getAccountsByType("com.solrerel.advogadoag");
            if (accArray.length > 0) {
                Account theAccount = accArray[0];
                String tkn = amgr.blockingGetAuthToken(theAccount, "Full access", true);

                AccountUtils.registerPushToken(tkn, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
