package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
        GsonBuilder builder = new GsonBuilder();
        JsonDeserializer<Date> des = (jelement, typeOfT, context) -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;

            try {
                date = dateFormat.parse(jelement.getAsString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return jelement == null ? null : date;
        };
        builder.registerTypeAdapter(Date.class, des);

        this.SyncData = builder.create().fromJson(jsonObj, SendSyncData.class);
    }
}
