// Stand-in for the platform class com.talbero.argo.business.api.ArgoEdiUtils.
package com.talbero.argo.business.api;

public class ArgoEdiUtils {
}
