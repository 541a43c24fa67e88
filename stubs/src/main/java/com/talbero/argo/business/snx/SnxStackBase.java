// Stand-in for the platform class com.talbero.argo.business.snx.SnxStackBase.
package com.talbero.argo.business.snx;

public interface SnxStackBase {
}
