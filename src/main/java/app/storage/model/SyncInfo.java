/*
 * Plain pair of a table name and a long timestamp.
 */
package app.storage.model;

public class SyncInfo {
    public String tableName;
    public long timestamp;
}
