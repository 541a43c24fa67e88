// Stand-in for the platform class com.talbero.argo.business.api.EdiExtractor.
package com.talbero.argo.business.api;

public interface EdiExtractor {
}
