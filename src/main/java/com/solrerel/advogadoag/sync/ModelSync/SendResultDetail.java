/*
 * An uploaded record's Uid paired with an ETag string.
 */
package com.solrerel.advogadoag.sync.ModelSync;

import com.google.gson.annotations.SerializedName;

public class SendResultDetail {
    @SerializedName("Uid")
    public String Uid;

    @SerializedName("ETag")
    public String ETag;
}
