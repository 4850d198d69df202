/*
 * Lets a result code and an optional Bundle be sent back over Binder. ResultReceiverStub registers
 * itself under a fixed descriptor and answers the interface query with it. For transaction 1 it
 * reads the code, then a presence flag, then the Bundle if the flag says one follows, and hands
 * both to LocalResultReceiver.send. ResultReceiverProxy only holds the remote binder and returns
 * it from asBinder.
 */
package app.ipc.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {


    static abstract class ResultReceiverStub extends Binder implements IResultReceiver {
        /**
         * Compared with the presence flag written before the Bundle: 0 means no Bundle follows.
         */
        public static final int defaultCode;
        static {
            defaultCode = 0;
        }

        public ResultReceiverStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                // delivers a result code and an optional bundle
                case 1: {
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    Bundle resultData = null;
                    // The flag must be read before the Bundle. A flag of 1 means a Bundle follows,
                    // while 0 leaves resultData null.
                    if ((data.readInt() != defaultCode)) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    }
                    // The cast succeeds only when this stub is a
                    // ResultReceiver.LocalResultReceiver; any other subclass throws
                    // ClassCastException here.
                    ResultReceiver.LocalResultReceiver lrr = (ResultReceiver.LocalResultReceiver) this;
                    lrr.send(resultCode, resultData);
                    return true;
                }
            }
            // Any code other than the two above goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class ResultReceiverProxy implements IResultReceiver {
            public IBinder remote;

            public ResultReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
