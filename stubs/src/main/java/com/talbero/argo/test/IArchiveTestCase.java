// Stand-in for the platform class com.talbero.argo.test.IArchiveTestCase.
package com.talbero.argo.test;

/**
 * A test of archiving.
 */
public interface IArchiveTestCase {
}
