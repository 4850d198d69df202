/*
 * Holds the seven per-entity ETags that Gson sends under the one-letter keys "a" to "g". The
 * constructor copies them from an ETagRecord, and GetLastTagsTO copies them back into a new one.
 * The honorários tag is stored as financeiroETag in the record.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.annotations.SerializedName;
import app.storage.model.ETagRecord;

public class DownLastTags {

    public DownLastTags(ETagRecord dt) {
        // A null record leaves every tag null; by default Gson omits null fields, so this
        // serializes as an empty object.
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

    @SerializedName("a")
    public String AndamentosETag;

    @SerializedName("b")
    public String AnotacoesETag;

    @SerializedName("c")
    public String AudienciasETag;

    @SerializedName("d")
    public String ClientesETag;

    @SerializedName("e")
    public String HonorariosETag;

    @SerializedName("f")
    public String ProcessoClientesETag;

    @SerializedName("g")
    public String ProcessosETag;

    /**
     * Returns a new record each time, so later changes to it do not affect these fields.
     */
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
