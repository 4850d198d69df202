package com.solrerel.advogadoag.sync.ModelSync;

import h.h.c.t.b;

public class SendResultDetail {
    @b("Uid")
    public String Uid;

    @b("ETag")
    public String ETag;
}
