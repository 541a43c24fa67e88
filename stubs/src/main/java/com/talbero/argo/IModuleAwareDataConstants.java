// Stand-in for the platform class com.talbero.argo.IModuleAwareDataConstants.
package com.talbero.argo;

/**
 * A test over a module's data: the module is named by a part of its package (such as ".vessel.").
 */
public interface IModuleAwareDataConstants {

    String getModuleName();
}
