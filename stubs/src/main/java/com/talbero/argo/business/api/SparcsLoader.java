// Stand-in for the platform class com.talbero.argo.business.api.SparcsLoader.
package com.talbero.argo.business.api;

public interface SparcsLoader {
}
