// Stand-in for the platform class com.talbero.argo.business.model.CheKindConsts.
package com.talbero.argo.business.model;

public interface CheKindConsts {
}
