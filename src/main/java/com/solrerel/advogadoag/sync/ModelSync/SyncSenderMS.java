package com.solrerel.advogadoag.sync.ModelSync;

import com.solrerel.advogadoag.database.Model.AndamentoTO;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoClienteTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import h.h.c.t.b;

import java.util.ArrayList;

public class SyncSenderMS {

    public SyncSenderMS() {
    }

    @b("e")
    public ArrayList<ProcessoClienteTO> ProcessoClientes = new ArrayList<>();

    @b("a")
    public ArrayList<AndamentoTO> Andamentos = new ArrayList<>();

    @b("d")
    public ArrayList<HonorarioParcelaTO> Honorarios = new ArrayList<>();

    @b("f")
    public ArrayList<ProcessoTO> Processos = new ArrayList<>();

    @b("c")
    public ArrayList<ClienteTO> Clientes = new ArrayList<>();

    @b("b")
    public ArrayList<AudienciaTO> Audiencias = new ArrayList<>();

    //LISTAS PARA DELETAR
    @b("k")
    public ArrayList<String> ProcessoClientesDelete = new ArrayList<>();

    @b("g")
    public ArrayList<String> AndamentosDelete= new ArrayList<>();

    @b("j")
    public ArrayList<String> HonorariosDelete= new ArrayList<>();

    @b("l")
    public ArrayList<String> ProcessosDelete= new ArrayList<>();

    @b("i")
    public ArrayList<String> ClientesDelete= new ArrayList<>();

    @b("h")
    public ArrayList<String> AudienciasDelete= new ArrayList<>();

}
