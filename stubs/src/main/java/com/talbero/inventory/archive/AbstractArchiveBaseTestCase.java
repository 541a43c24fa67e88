// Stand-in for the platform class com.talbero.inventory.archive.AbstractArchiveBaseTestCase.
package com.talbero.inventory.archive;

public abstract class AbstractArchiveBaseTestCase {
}
