// Stand-in for the platform class com.talbero.argo.business.api.Guardian.
package com.talbero.argo.business.api;

public interface Guardian {
}
