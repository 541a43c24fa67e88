// Stand-in for the platform class com.talbero.argo.business.api.IArgoBerthModelUtils.
package com.talbero.argo.business.api;

public interface IArgoBerthModelUtils {
}
