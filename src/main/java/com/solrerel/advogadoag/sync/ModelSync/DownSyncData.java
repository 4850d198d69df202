package com.solrerel.advogadoag.sync.ModelSync;

import com.solrerel.advogadoag.database.Model.AndamentoTO;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoSyncTO;

import h.h.c.t.b;

import java.util.ArrayList;

public class DownSyncData{
    @b("a")
    public ArrayList<AndamentoTO> Andamentos;
    @b("b")
    public ArrayList<AudienciaTO> Audiencias;
    @b("c")
    public ArrayList<ClienteTO> Clientes;
    @b("d")
    public ArrayList<HonorarioParcelaTO> Honorarios;
    @b("f")
    public ArrayList<ProcessoSyncTO> Processos;

    //Delete Lists
    @b("g")
    public ArrayList<String> AndamentosDelete;
    @b("h")
    public ArrayList<String> AudienciasDelete;
    @b("i")
    public ArrayList<String> ClientesDelete;
    @b("j")
    public ArrayList<String> HonorariosDelete;
    @b("l")
    public ArrayList<String> ProcessosDelete;


    public int More;
    @b("lt")
    public DownLastTags LastTags;
}
