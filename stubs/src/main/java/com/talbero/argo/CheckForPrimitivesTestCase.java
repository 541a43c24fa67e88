// Stand-in for the platform class com.talbero.argo.CheckForPrimitivesTestCase.
package com.talbero.argo;

/**
 * Checks that persistent properties are not primitives.
 */
public abstract class CheckForPrimitivesTestCase {
}
