// Stand-in for the platform class com.talbero.argo.business.model.CheKindConsts.
package com.talbero.argo.business.model;

/** The kinds of container handling equipment, as the crane system numbers them. */
public interface CheKindConsts {

    Long CRANE = Long.valueOf(1);
    Long WSV = Long.valueOf(2);
}
