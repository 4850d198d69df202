/*
 * Sync states whose position in the enum is the value stored for a forced sync.
 */
package app.types;

public enum SyncMode {
    NotOutOfSync,
    OutofSync,
    ForceSend,
    ForceReceive;

    // valor gravado em Sincronizacao.IsForcedSync
    public static int toForcedSyncFlag(SyncMode syncMode) {
        // Uses the ordinal: NotOutOfSync 0, OutofSync 1, ForceSend 2, ForceReceive 3. Reordering
        // the constants changes what gets stored.
        return syncMode.ordinal();
    }

    public static String toForcedSyncValue(SyncMode syncMode) {
        // The same number as text, for example ForceSend gives "2".
        return Integer.toString(syncMode.ordinal());
    }
}
