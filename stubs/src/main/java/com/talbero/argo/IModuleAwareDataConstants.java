// Stand-in for the platform class com.talbero.argo.IModuleAwareDataConstants.
package com.talbero.argo;

/**
 * Names of the module-aware test data.
 */
public interface IModuleAwareDataConstants {
}
