// Stand-in for the platform class com.talbero.argo.business.api.EdiPoster.
package com.talbero.argo.business.api;

public interface EdiPoster {
}
