/*
 * Gson target for one download batch. It has five lists of records under "a" to "d" and "f", five
 * lists of Uids to delete under "g" to "j" and "l", a More count, and the last tags under "lt". A
 * list whose key is absent from the JSON stays null.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.solrerel.advogadoag.database.Model.AndamentoTO;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoSyncTO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DownSyncData{
    @SerializedName("a")
    public ArrayList<AndamentoTO> Andamentos;
    @SerializedName("b")
    public ArrayList<AudienciaTO> Audiencias;
    @SerializedName("c")
    public ArrayList<ClienteTO> Clientes;
    @SerializedName("d")
    public ArrayList<HonorarioParcelaTO> Honorarios;
    @SerializedName("f")
    public ArrayList<ProcessoSyncTO> Processos;

    //Delete Lists
    @SerializedName("g")
    public ArrayList<String> AndamentosDelete;
    @SerializedName("h")
    public ArrayList<String> AudienciasDelete;
    @SerializedName("i")
    public ArrayList<String> ClientesDelete;
    @SerializedName("j")
    public ArrayList<String> HonorariosDelete;
    @SerializedName("l")
    public ArrayList<String> ProcessosDelete;


    /**
     * Has no SerializedName, so Gson reads it from the JSON key "More"; it stays 0 when that key
     * is absent.
     */
    public int More;
    @SerializedName("lt")
    public DownLastTags LastTags;
}
