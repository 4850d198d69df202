package h.n.a.g2.prazo;

import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoDateHolder implements h.i.a.b.d.a {
    public final PrazoActivity activity;

    public PrazoDateHolder(PrazoActivity activity) {
        this.activity = activity;
    }
}
