// Stand-in for the platform class com.talbero.argo.business.api.IArgoBerthTestUtils.
package com.talbero.argo.business.api;

public interface IArgoBerthTestUtils {
}
