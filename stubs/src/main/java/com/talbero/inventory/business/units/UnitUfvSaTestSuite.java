// Stand-in for the platform class com.talbero.inventory.business.units.UnitUfvSaTestSuite.
package com.talbero.inventory.business.units;

/** The unit facility visit test suite; other suites use it for its test data helpers. */
public class UnitUfvSaTestSuite extends AbstractInventoryTestCase {

    public UnitUfvSaTestSuite(String inName) {
        super(inName);
    }
}
