// Stand-in for the platform class com.talbero.argo.business.sparcsio.SparcsArgoUtils.
package com.talbero.argo.business.sparcsio;

public class SparcsArgoUtils {
}
