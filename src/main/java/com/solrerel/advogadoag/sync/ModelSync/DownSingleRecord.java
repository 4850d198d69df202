package com.solrerel.advogadoag.sync.ModelSync;

import h.h.c.t.b;

public class DownSingleRecord {
    public DownSingleRecord(String table, String uid){
        TableName = table;
        Uid = uid;
    }
    @b("TableName")
    public String TableName;

    @b("Uid")
    public String Uid;
}
