package app.ipc.base;

import android.os.IInterface;

/**
 * A marker interface extending {@link IInterface}.
 */
public interface IRemoteMarker extends IInterface {}
