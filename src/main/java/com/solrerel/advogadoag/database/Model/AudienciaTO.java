/*
 * Holds an audiencia as a sync entity with scheduling and alarm fields. It is built from a cursor
 * row, serialized by Gson under one-letter keys, compared by isEqualTo and ordered by date.
 * fromCursor reads the audiencia's own columns. fromConsultaCursor adds columns from a joined
 * query into transient fields, which Gson skips, and setNomesClientes fills the client names
 * separately.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;

import app.storage.model.SyncEntity;

import java.util.Date;
import java.util.List;

public class AudienciaTO extends SyncEntity implements Comparable<AudienciaTO> {

    @com.google.gson.annotations.SerializedName("a")
    public String UidProcesso;

    @com.google.gson.annotations.SerializedName("b")
    public String Comentario;

    @com.google.gson.annotations.SerializedName("c")
    public String Resumo;

    @com.google.gson.annotations.SerializedName("d")
    public int DuracaoMinutos;

    @com.google.gson.annotations.SerializedName("e")
    public Date DataAudiencia;

    @com.google.gson.annotations.SerializedName("f")
    public int Tipo;

    @com.google.gson.annotations.SerializedName("g")
    public int AlarmeHora = 0;

    @com.google.gson.annotations.SerializedName("h")
    public String Local;

    @com.google.gson.annotations.SerializedName("i")
    public int AlarmID = 0;

    @com.google.gson.annotations.SerializedName("j")
    public long AlarmGoogleID = 0;


    /**
     * Para trazer informações adicionais do processo quando houver necessidade.
     */

    transient public String NumeroProcesso;
    transient public String Tribunal;
    transient public String Comarca;
    transient public String ParteContraria;
    transient public String NomesCliente;
    transient public String Vara;

    /**
     * Has no SerializedName, so Gson writes it under its field name.
     */
    public String ETag;

    /**
     * The cursor must also carry the joined process columns; NomesCliente is not read here.
     */
    public static AudienciaTO fromConsultaCursor(Cursor cursor) {
        AudienciaTO audiencia = fromCursor(cursor);

        audiencia.NumeroProcesso = getCursorString(cursor, "NumeroProcesso");
        audiencia.Tribunal = getCursorString(cursor, "Tribunal");
        audiencia.Comarca = getCursorString(cursor, "Comarca");
        audiencia.ParteContraria = getCursorString(cursor, "ParteContraria");
        audiencia.Vara = getCursorString(cursor, "Vara");
        // Reads IsOutOfSync again, although fromCursor has already set it.
        audiencia.IsOutOfSync = (cursor.getInt(cursor.getColumnIndex("IsOutOfSync")) == 1);

        return audiencia;
    }

    public static AudienciaTO fromCursor(Cursor cursor) {
        AudienciaTO audiencia = new AudienciaTO();
        // A cursor past its last row yields an instance holding only default field values.
        if (cursor.isAfterLast())
            return audiencia;
        audiencia.Uid = getCursorString(cursor, "uid");
        audiencia.UidProcesso = getCursorString(cursor, "uidProcesso");
        // "kk" is the 1 to 24 hour field, so midnight is written as 24.
        audiencia.DataAudiencia = getDateTime(cursor.getString(cursor.getColumnIndex("DataAudiencia")), "yyyy-MM-dd kk:mm");
        audiencia.Comentario = getCursorString(cursor, "Comentario");
        audiencia.Resumo = getCursorString(cursor, "Resumo");
        audiencia.DuracaoMinutos = getCursorInt(cursor, "DuracaoMinutos");
        audiencia.Tipo = getCursorInt(cursor, "Tipo");
        audiencia.Local = getCursorString(cursor, "Local");
        audiencia.ETag = getCursorString(cursor, "ETag");
        audiencia.AlarmID = getCursorInt(cursor, "AlarmId");
        audiencia.IsOutOfSync = (cursor.getInt(cursor.getColumnIndex("IsOutOfSync")) == 1);
        audiencia.AlarmGoogleID = getCursorLong(cursor, "AlarmGoogleId");
        audiencia.AlarmeHora = getCursorInt(cursor, "AlarmeHora");

        return audiencia;
    }

    /**
     * Compares the scheduling fields and the process uid. AlarmID, AlarmGoogleID, Uid and
     * IsOutOfSync are left out, so copies differing only in those count as equal.
     */
    public boolean isEqualTo(AudienciaTO otherTO) {
        boolean result = syncEqual(DataAudiencia, otherTO.DataAudiencia) &&
                syncEqual(Comentario, otherTO.Comentario) &&
                syncEqual(Resumo, otherTO.Resumo) &&
                (DuracaoMinutos == otherTO.DuracaoMinutos) &&
                (Tipo == otherTO.Tipo) &&
                syncEqual(Local, otherTO.Local) &&
                (AlarmeHora == otherTO.AlarmeHora) &&
                syncEqual(UidProcesso, otherTO.UidProcesso, true);
        // ETag is compared only when this object's ETag is non-null.
        if (result && (ETag != null))
            result = result && syncEqual (ETag, otherTO.ETag, true);
        return result;
    }

    /**
     * Joins the names with " / ": ["A", "B"] gives "A / B", a single name stands alone, and an
     * empty list gives "".
     */
    public void setNomesClientes(List<String> lstNomes) {
        String separator = "";
        NomesCliente = "";
        for (String nome : lstNomes) {
            NomesCliente += separator + nome;
            separator = " / ";
        }
    }

    /**
     * Sorts by DataAudiencia ascending; both dates must be non-null.
     */
    @Override
    public int compareTo(AudienciaTO audienciaTO) {
        return this.DataAudiencia.compareTo(audienciaTO.DataAudiencia);
    }
}
