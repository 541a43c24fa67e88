// Stand-in for the platform class com.talbero.spatial.business.api.IBinModel.
package com.talbero.spatial.business.api;

public interface IBinModel {
}
