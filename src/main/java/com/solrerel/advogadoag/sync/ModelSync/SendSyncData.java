package com.solrerel.advogadoag.sync.ModelSync;

import h.h.c.t.b;

import java.util.ArrayList;

public class SendSyncData {

    @b("a")
    public ArrayList<SendResultDetail> Andamentos;
    @b("b")
    public ArrayList<SendResultDetail> Anotacoes;
    @b("c")
    public ArrayList<SendResultDetail> Audiencias;
    @b("d")
    public ArrayList<SendResultDetail> Clientes;
    @b("e")
    public ArrayList<SendResultDetail> Honorarios;
    @b("f")
    public ArrayList<SendResultDetail> ProcessoClientes;
    @b("g")
    public ArrayList<SendResultDetail> Processos;
    @b("lt")
    public DownLastTags LastTags;
}
