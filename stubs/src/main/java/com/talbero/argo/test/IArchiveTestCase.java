// Stand-in for the platform class com.talbero.argo.test.IArchiveTestCase.
package com.talbero.argo.test;

/**
 * Marks a test of archiving: its entities are archived before they are purged.
 */
public interface IArchiveTestCase {
}
