// Stand-in for the platform class com.talbero.argo.business.api.Guardian.
package com.talbero.argo.business.api;

/** An entity that can guard (own) flags set on other entities. */
public interface Guardian {
}
