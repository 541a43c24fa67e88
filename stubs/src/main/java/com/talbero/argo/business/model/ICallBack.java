// Stand-in for the platform class com.talbero.argo.business.model.ICallBack.
package com.talbero.argo.business.model;

/** Work to run after a posting has changed a field. */
public interface ICallBack {

    void execute();
}
