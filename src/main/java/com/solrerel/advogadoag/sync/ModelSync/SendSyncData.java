/*
 * Reply to an upload: lists of Uid and ETag pairs for seven entities under "a" to "g", plus the
 * last tags under "lt".
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendSyncData {

    @SerializedName("a")
    public ArrayList<SendResultDetail> Andamentos;
    /**
     * These letters do not match DownSyncData: here "b" is Anotacoes, while in that class "b" is
     * Audiencias.
     */
    @SerializedName("b")
    public ArrayList<SendResultDetail> Anotacoes;
    @SerializedName("c")
    public ArrayList<SendResultDetail> Audiencias;
    @SerializedName("d")
    public ArrayList<SendResultDetail> Clientes;
    @SerializedName("e")
    public ArrayList<SendResultDetail> Honorarios;
    @SerializedName("f")
    public ArrayList<SendResultDetail> ProcessoClientes;
    @SerializedName("g")
    public ArrayList<SendResultDetail> Processos;
    @SerializedName("lt")
    public DownLastTags LastTags;
}
