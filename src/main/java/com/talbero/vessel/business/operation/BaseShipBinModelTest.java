/*
 * Base test case whose helpers pass straight through to ShipBinModelTestUtils: one builds a bin
 * model for a vessel class, the other deletes bins.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class BaseShipBinModelTest extends BaseArgoTestCase {

    public BaseShipBinModelTest(String inS) {
        super(inS);
    }

    /**
     * Nullable, so callers check for a null key before use.
     */
    @Nullable
    public Serializable createTestData(final String inVesselClassId, final String inFileLocation) {
        return ShipBinModelTestUtils.generateBinModelAndAssociateWithVesselClass(inVesselClassId, inFileLocation);
    }

    protected void deleteBins(final UserContext inUserContext, final String inVcIds) {
        ShipBinModelTestUtils.deleteBins(inUserContext, inVcIds);
    }

}
