// Stand-in for the platform class com.talbero.argo.business.model.ICallBack.
package com.talbero.argo.business.model;

public interface ICallBack {
}
