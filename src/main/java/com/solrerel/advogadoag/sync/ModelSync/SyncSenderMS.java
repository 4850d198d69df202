/*
 * The upload payload that Gson serializes: six lists of records and six lists of Uids to delete.
 * The shared entities use the same letters as DownSyncData, with "a" to "d" and "f" for records
 * and "g" to "j" and "l" for deletes. ProcessoClientes adds "e" and "k". Every list starts empty,
 * so Gson writes an empty array instead of leaving the key out.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.solrerel.advogadoag.database.Model.AndamentoTO;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoClienteTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyncSenderMS {

    /**
     * The field initializers run in this constructor, so no list is ever null after construction.
     */
    public SyncSenderMS() {
    }

    @SerializedName("e")
    public ArrayList<ProcessoClienteTO> ProcessoClientes = new ArrayList<>();

    @SerializedName("a")
    public ArrayList<AndamentoTO> Andamentos = new ArrayList<>();

    @SerializedName("d")
    public ArrayList<HonorarioParcelaTO> Honorarios = new ArrayList<>();

    @SerializedName("f")
    public ArrayList<ProcessoTO> Processos = new ArrayList<>();

    @SerializedName("c")
    public ArrayList<ClienteTO> Clientes = new ArrayList<>();

    @SerializedName("b")
    public ArrayList<AudienciaTO> Audiencias = new ArrayList<>();

    //LISTAS PARA DELETAR
    @SerializedName("k")
    public ArrayList<String> ProcessoClientesDelete = new ArrayList<>();

    @SerializedName("g")
    public ArrayList<String> AndamentosDelete= new ArrayList<>();

    @SerializedName("j")
    public ArrayList<String> HonorariosDelete= new ArrayList<>();

    @SerializedName("l")
    public ArrayList<String> ProcessosDelete= new ArrayList<>();

    @SerializedName("i")
    public ArrayList<String> ClientesDelete= new ArrayList<>();

    @SerializedName("h")
    public ArrayList<String> AudienciasDelete= new ArrayList<>();

}
