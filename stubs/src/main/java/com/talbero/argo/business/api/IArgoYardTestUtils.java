// Stand-in for the platform class com.talbero.argo.business.api.IArgoYardTestUtils.
package com.talbero.argo.business.api;

public interface IArgoYardTestUtils {
}
