// Stand-in for the platform class com.talbero.argo.ulc.NewArgoULCTestCase.
package com.talbero.argo.ulc;

/**
 * Base of the ULC screen tests.
 */
public abstract class NewArgoULCTestCase {
}
