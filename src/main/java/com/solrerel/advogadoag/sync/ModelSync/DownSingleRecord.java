/*
 * Names a single row to download by table name and Uid, which Gson writes under those same keys.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.annotations.SerializedName;

public class DownSingleRecord {
    public DownSingleRecord(String table, String uid){
        TableName = table;
        Uid = uid;
    }
    @SerializedName("TableName")
    public String TableName;

    @SerializedName("Uid")
    public String Uid;
}
