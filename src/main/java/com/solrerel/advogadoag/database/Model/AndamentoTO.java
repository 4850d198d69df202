/*
 * Holds one andamento row as a sync entity. It is read from a database cursor, serialized by Gson
 * under one-letter keys, and compared field by field through isEqualTo.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;

import app.storage.model.SyncEntity;

import java.util.Date;

public class AndamentoTO extends SyncEntity {

    @com.google.gson.annotations.SerializedName("a")
    public String uIdProcesso;

    @com.google.gson.annotations.SerializedName("b")
    public Date dataAndamento;

    @com.google.gson.annotations.SerializedName("c")
    public String descricaoAndamento = "";

    @com.google.gson.annotations.SerializedName("d")
    public String despacho = "";

    /**
     * Has no SerializedName, so Gson writes it under its field name.
     */
    public String ETag = null;

    /**
     * Reads each column by name from the cursor's current row; the date text is parsed as
     * date-only with "yyyy-MM-dd".
     */
    public static AndamentoTO fromCursor(Cursor cursor) {
        AndamentoTO andamento = new AndamentoTO();

        andamento.Uid = cursor.getString(cursor.getColumnIndex("uId"));
        andamento.uIdProcesso = cursor.getString(cursor.getColumnIndex("uIDProcesso"));
        andamento.descricaoAndamento = cursor.getString(cursor.getColumnIndex("DescricaoAndamento"));
        andamento.despacho = cursor.getString(cursor.getColumnIndex("Despacho"));
        andamento.IsOutOfSync = (cursor.getInt(cursor.getColumnIndex("IsOutOfSync")) == 1);
        andamento.ETag = cursor.getString(cursor.getColumnIndex("ETag"));
        andamento.dataAndamento = getDateTime(cursor.getString(cursor.getColumnIndex("DataAndamento")), "yyyy-MM-dd");

        return andamento;
    }

    /**
     * Compares the date, description, despacho and process uid through syncEqual; Uid and
     * IsOutOfSync are not compared.
     */
    public boolean isEqualTo(AndamentoTO otherTO) {
        boolean result = syncEqual(dataAndamento, otherTO.dataAndamento) &&
                syncEqual(descricaoAndamento, otherTO.descricaoAndamento) &&
                syncEqual(despacho, otherTO.despacho) &&
                syncEqual(uIdProcesso, otherTO.uIdProcesso, true);
        // ETag joins the check only when this object's ETag is non-null, so a null ETag here
        // matches any ETag on the other side.
        if (result && (ETag != null))
            result = result && syncEqual (ETag, otherTO.ETag, true);
        return result;
    }
}
