// Stand-in for the platform class com.talbero.argo.business.snx.SnxBlockBase.
package com.talbero.argo.business.snx;

/** SNX element and attribute names of a bin kind; the module's ship interfaces extend it. */
public interface SnxBlockBase {
}
