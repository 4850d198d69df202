package com.solrerel.advogadoag.sync.ModelSync;

import h.h.c.t.b;
import app.storage.model.ETagRecord;

public class DownLastTags {

    public DownLastTags(ETagRecord dt) {
        if (dt == null) {
            return;
        }
        AndamentosETag = dt.andamentoETag;
        AnotacoesETag = dt.anotacaoETag;
        AudienciasETag = dt.audienciaETag;
        ClientesETag = dt.clienteETag;
        HonorariosETag = dt.financeiroETag;
        ProcessoClientesETag = dt.processoClienteETag;
        ProcessosETag = dt.processoETag;
    }

    @b("a")
    public String AndamentosETag;

    @b("b")
    public String AnotacoesETag;

    @b("c")
    public String AudienciasETag;

    @b("d")
    public String ClientesETag;

    @b("e")
    public String HonorariosETag;

    @b("f")
    public String ProcessoClientesETag;

    @b("g")
    public String ProcessosETag;

    public ETagRecord GetLastTagsTO() {
        ETagRecord dt = new ETagRecord();

        dt.andamentoETag = AndamentosETag;
        dt.anotacaoETag = AnotacoesETag;
        dt.audienciaETag = AudienciasETag;
        dt.clienteETag = ClientesETag;
        dt.financeiroETag = HonorariosETag;
        dt.processoClienteETag = ProcessoClientesETag;
        dt.processoETag = ProcessosETag;
        return dt;
    }

}
