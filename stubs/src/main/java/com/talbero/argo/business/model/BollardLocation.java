// Stand-in for the platform class com.talbero.argo.business.model.BollardLocation.
package com.talbero.argo.business.model;

import java.io.Serializable;

/** A place along a quay: a named bollard of a yard model and an offset from it in centimetres. */
public class BollardLocation implements Serializable {

    private final Long _binGkey;
    private final String _bollardName;
    private final Double _offsetCm;

    public BollardLocation(Long inBinGkey, String inBollardName, Double inOffsetCm) {
        _binGkey = inBinGkey;
        _bollardName = inBollardName;
        _offsetCm = inOffsetCm;
    }

    public Long getBinGkey() {
        return _binGkey;
    }

    public String getBollardName() {
        return _bollardName;
    }

    public Double getOffsetCm() {
        return _offsetCm;
    }
}
