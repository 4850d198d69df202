/*
 * Plain counters of created, updated, deleted, synced and errored items, each held as a long.
 */
package app.storage.model;

public class SyncCounts {
    public long createdCount;
    public long updatedCount;
    public long deletedCount;
    public long syncedCount;
    public long errorCount;
}
