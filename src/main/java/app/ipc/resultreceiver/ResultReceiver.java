/*
 * Carries a result receiver across processes as a Parcelable. Reading from a Parcel unwraps the
 * strong binder into the in-process object when there is one, and otherwise into a proxy. Writing
 * creates a LocalResultReceiver the first time it is needed, so results sent to that binder call
 * deliverResult on this same instance. CREATOR rebuilds instances through the Parcel constructor.
 */
package app.ipc.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {

    /**
     * Null until a non-null binder is read from a Parcel or writeToParcel first runs.
     */
    public IResultReceiver receiver;

    /**
     * Empty in this class; results that reach LocalResultReceiver.send end here.
     */
    public void deliverResult(int resultCode, Bundle resultData) {
    }

    public ResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();

        IResultReceiver remoteReceiver;
        // A null binder leaves receiver null, so a later writeToParcel will create a local one.
        if (binder == null) {
            remoteReceiver = null;
        } else {
            // Uses the local object when the binder lives in this process, else a proxy
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            remoteReceiver = localInterface != null && localInterface instanceof IResultReceiver
                    ? (IResultReceiver) localInterface
                    : new IResultReceiver.ResultReceiverStub.ResultReceiverProxy(binder);
        }
        receiver = remoteReceiver;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Locking makes concurrent writes create a single LocalResultReceiver and write the same
        // binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new LocalResultReceiver();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    /**
     * A non-static inner class, so send can reach the enclosing instance's deliverResult.
     */
    public class LocalResultReceiver extends IResultReceiver.ResultReceiverStub {
        public void send(int resultCode, Bundle resultData) {
            ResultReceiver.this.deliverResult(resultCode, resultData);
        }
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel source) {
            return new ResultReceiver(source);
        }
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
