// Stand-in for the platform class com.talbero.inventory.archive.AbstractArchiveBaseTestCase.
package com.talbero.inventory.archive;

import com.talbero.inventory.business.units.AbstractInventoryTestCase;

/** Base of the archive and purge test suites. */
public abstract class AbstractArchiveBaseTestCase extends AbstractInventoryTestCase {

    protected AbstractArchiveBaseTestCase() {
    }

    protected AbstractArchiveBaseTestCase(String inName) {
        super(inName);
    }
}
