package com.solrerel.advogadoag.sync.ModelSync;

import h.h.c.e_2;
import h.h.c.i_2;
import h.h.c.t.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownResult {
    public DownResult(int code, boolean success){
        Code = code;
        Success = success;
    }

    @b("SyncData")
    public DownSyncData SyncData;

    @b("Code")
    public int Code;

    @b("Success")
    public boolean Success;

    public void LoadJson(String jsonObj){
        e_2 builder = new e_2();
        i_2<Date> des = (jelement, typeOfT, context) -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;

            try {
                date = dateFormat.parse(jelement.j());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return jelement == null ? null : date;
        };
        builder.b(Date.class, des);

        this.SyncData = builder.a().b(jsonObj, DownSyncData.class);
    }
}
