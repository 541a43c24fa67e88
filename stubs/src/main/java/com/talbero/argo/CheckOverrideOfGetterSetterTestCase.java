// Stand-in for the platform class com.talbero.argo.CheckOverrideOfGetterSetterTestCase.
package com.talbero.argo;

/**
 * Checks that entities do not override generated getters and setters.
 */
public abstract class CheckOverrideOfGetterSetterTestCase {
}
