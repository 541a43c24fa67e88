// Stand-in for the platform class com.talbero.argo.business.snx.SnxBlockBase.
package com.talbero.argo.business.snx;

public interface SnxBlockBase {
}
