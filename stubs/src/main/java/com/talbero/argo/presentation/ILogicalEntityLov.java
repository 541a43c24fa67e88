// Stand-in for the platform class com.talbero.argo.presentation.ILogicalEntityLov.
package com.talbero.argo.presentation;

/**
 * A list of values over one logical entity.
 */
public interface ILogicalEntityLov {
}
