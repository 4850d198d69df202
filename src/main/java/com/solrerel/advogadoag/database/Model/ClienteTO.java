/*
 * Holds a cliente's contact and identity data as a sync entity. It is built from a cursor row,
 * serialized by Gson under one-letter keys, and compared field by field by isEqualTo.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;

import app.storage.model.SyncEntity;

import java.util.Date;

public class ClienteTO extends SyncEntity {

    @com.google.gson.annotations.SerializedName("a")
    public String Nome;

    @com.google.gson.annotations.SerializedName("b")
    public String Contato;

    @com.google.gson.annotations.SerializedName("c")
    public String Cpf;

    @com.google.gson.annotations.SerializedName("d")
    public String Telefone1 = "";

    @com.google.gson.annotations.SerializedName("e")
    public String Telefone2 = "";

    @com.google.gson.annotations.SerializedName("f")
    public String Telefone3 = "";

    @com.google.gson.annotations.SerializedName("g")
    public String Email = "";

    @com.google.gson.annotations.SerializedName("h")
    public String OperadoraCelular = "";

    @com.google.gson.annotations.SerializedName("i")
    public Date DataNascimento;

    @com.google.gson.annotations.SerializedName("j")
    public String Sexo;

    @com.google.gson.annotations.SerializedName("k")
    public String Endereco;

    @com.google.gson.annotations.SerializedName("l")
    public String Tipo = "";

    @com.google.gson.annotations.SerializedName("m")
    public String OutrosDados;

    /**
     * Has no SerializedName, so Gson writes it under its field name.
     */
    public String ETag = "";

    /**
     * Reads every column by name. Cursor values replace the "" defaults, so these fields may end
     * up null.
     */
    public static ClienteTO fromCursor(Cursor cursor) {
        ClienteTO cliente = new ClienteTO();
        cliente.Uid = cursor.getString(cursor.getColumnIndex("uid"));
        cliente.Nome = cursor.getString(cursor.getColumnIndex("Nome"));
        cliente.Contato = cursor.getString(cursor.getColumnIndex("Contato"));
        cliente.Tipo = cursor.getString(cursor.getColumnIndex("Tipo"));
        cliente.Cpf = cursor.getString(cursor.getColumnIndex("CPF"));
        cliente.Telefone1 = cursor.getString(cursor.getColumnIndex("Telefone1"));
        cliente.Telefone2 = cursor.getString(cursor.getColumnIndex("Telefone2"));
        cliente.Telefone3 = cursor.getString(cursor.getColumnIndex("Telefone3"));
        cliente.Email = cursor.getString(cursor.getColumnIndex("Email"));
        cliente.Sexo = cursor.getString(cursor.getColumnIndex("Sexo"));
        cliente.Endereco = cursor.getString(cursor.getColumnIndex("Endereco"));
        cliente.IsOutOfSync = (cursor.getInt(cursor.getColumnIndex("IsOutOfSync")) == 1);
        cliente.ETag = cursor.getString(cursor.getColumnIndex("ETag"));
        cliente.OutrosDados = cursor.getString(cursor.getColumnIndex("OutrosDados"));
        cliente.OperadoraCelular = cursor.getString(cursor.getColumnIndex("OperadoraCelular"));
        // DataNascimento is parsed as date-only with "yyyy-MM-dd".
        cliente.DataNascimento = getDateTime(cursor.getString(cursor.getColumnIndex("DataNascimento")), "yyyy-MM-dd");
        // OperadoraCelular is the only field turned back from null to "".
        if (cliente.OperadoraCelular == null)
            cliente.OperadoraCelular = "";

        return cliente;
    }

    /**
     * Compares all thirteen data fields through syncEqual; Uid and IsOutOfSync are not compared.
     */
    public boolean isEqualTo(ClienteTO otherTO) {
        boolean result = syncEqual(Nome, otherTO.Nome) &&
                syncEqual(Contato, otherTO.Contato) &&
                syncEqual(Tipo, otherTO.Tipo) &&
                syncEqual(Cpf, otherTO.Cpf) &&
                syncEqual(Telefone1, otherTO.Telefone1) &&
                syncEqual(Telefone2, otherTO.Telefone2) &&
                syncEqual(Telefone3, otherTO.Telefone3) &&
                syncEqual(Email, otherTO.Email) &&
                syncEqual(Sexo, otherTO.Sexo) &&
                syncEqual(Endereco, otherTO.Endereco) &&
                syncEqual(OperadoraCelular, otherTO.OperadoraCelular) &&
                syncEqual(OutrosDados, otherTO.OutrosDados) &&
                syncEqual(DataNascimento, otherTO.DataNascimento);

        // ETag is checked only when this object's ETag is non-null. Its default is "" rather than
        // null, so a newly built instance does compare it.
        if (result && (ETag != null))
            result = result && syncEqual (ETag, otherTO.ETag, true);
        return result;
    }
}
