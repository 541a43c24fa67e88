/*
 * A JUnit 3 suite built on BaseArgoTestCase. It looks up the "dbHelper" bean through Roastery and
 * asserts that the code column of vsl_crane_statistics_delays is nullable.
 */
package com.talbero.vessel.upgrade;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Basic tests for VesselUpgradeAction109001.
 */
public class VesselUpgradeActionSaTestSuite extends BaseArgoTestCase {


    public VesselUpgradeActionSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * The TestSuite built from the class picks up every public test method.
     */
    public static Test suite() {
        return new TestSuite(VesselUpgradeActionSaTestSuite.class);
    }


    public void testVesselUpgradeAction109001() {

        DatabaseHelper dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
        Boolean isCodeColNullable = dbHelper.isColumnNullable("vsl_crane_statistics_delays", "code");
        assertTrue("Upgrade Action VesselUpgradeAction109001 has failed" , isCodeColNullable);
    }

}
