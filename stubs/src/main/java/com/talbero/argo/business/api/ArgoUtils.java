// Stand-in for the platform class com.talbero.argo.business.api.ArgoUtils.
package com.talbero.argo.business.api;

public class ArgoUtils {
}
