/*
 * Wraps a download response: a status code, a success flag, and SyncData. LoadJson fills SyncData
 * separately from its own JSON string. The static fromJson builds a Gson instance with a Date
 * deserializer and parses any given type with it.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownResult {
    public DownResult(int code, boolean success){
        Code = code;
        Success = success;
    }

    @SerializedName("SyncData")
    public DownSyncData SyncData;

    @SerializedName("Code")
    public int Code;

    @SerializedName("Success")
    public boolean Success;

    public void LoadJson(String jsonObj){
        this.SyncData = fromJson(jsonObj, DownSyncData.class);
    }

    // Lê a resposta de sincronização (datas "yyyy-MM-dd'T'HH:mm:ss"); também a de SendResult
    static <T> T fromJson(String jsonObj, Class<T> type){
        GsonBuilder builder = new GsonBuilder();
        // A new SimpleDateFormat is built on every call; that class is not thread-safe, so one
        // instance is not shared.
        JsonDeserializer<Date> dateDeserializer = (jelement, typeOfT, context) -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;

            try {
                // Text that fails to parse is only printed, and that Date field becomes null
                // instead of failing the whole parse.
                date = dateFormat.parse(jelement.getAsString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return jelement == null ? null : date;
        };
        builder.registerTypeAdapter(Date.class, dateDeserializer);

        // A new Gson is built on every call, so the adapter applies only to this parse.
        return builder.create().fromJson(jsonObj, type);
    }
}
