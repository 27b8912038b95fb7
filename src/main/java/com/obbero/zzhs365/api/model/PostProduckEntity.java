/*
 * Wraps a single PostProduck under the property result; serializing the wrapper writes that object
 * too, so it must be Serializable.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

public class PostProduckEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private PostProduck result;

    public PostProduck getResult() {
        return result;
    }

    public void setResult(PostProduck result) {
        this.result = result;
    }

}
