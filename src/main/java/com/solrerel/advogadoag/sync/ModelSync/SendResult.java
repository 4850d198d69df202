/*
 * Holds a sync send's outcome. The constructor sets Code and Success, and LoadJson later fills
 * SyncData by parsing JSON text through DownResult.fromJson.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.annotations.SerializedName;

public class SendResult {
    public SendResult(int code, boolean success){
        Code = code;
        Success = success;
    }

    @SerializedName("SyncData")
    public SendSyncData SyncData;

    @SerializedName("Code")
    public int Code;

    @SerializedName("Success")
    public boolean Success;

    public void LoadJson(String jsonObj){
        this.SyncData = DownResult.fromJson(jsonObj, SendSyncData.class);
    }
}
