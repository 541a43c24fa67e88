// Stand-in for the platform class com.talbero.argo.business.snx.SnxCntrSectionBase.
package com.talbero.argo.business.snx;

public interface SnxCntrSectionBase {
}
