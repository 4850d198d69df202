package com.solrerel.advogadoag.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.network.SyncAdapter;

public class AdvogadoAgSyncService extends Service {

    /**
     * Shared by every instance of the service. The lock makes sure only one SyncAdapter is created
     * per process. onBind relies on onCreate having run first.
     */
    public static SyncAdapter syncAdapter = null;
    public static final Object lock = new Object();


    @Override
    public IBinder onBind(Intent intent) {
        /*Get the binder through which the system calls the sync adapter*/
        return syncAdapter.getSyncAdapterBinder();
    }

    /*Service Lifecycle methods*/
    @Override
    public void onCreate(){
        /*Create the sync adapter as a singleton*/
        synchronized (lock){
            if (syncAdapter == null){
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

}
