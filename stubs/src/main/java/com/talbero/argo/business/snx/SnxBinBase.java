// Stand-in for the platform class com.talbero.argo.business.snx.SnxBinBase.
package com.talbero.argo.business.snx;

public interface SnxBinBase {
}
