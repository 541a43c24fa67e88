// Stand-in for the platform class com.talbero.inventory.business.HcLoadValidationSaTestSuite.
package com.talbero.inventory.business;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;

/** The hatch clerk load validation test suite; other suites use its clean-up. */
public class HcLoadValidationSaTestSuite extends AbstractInventoryTestCase {

    public HcLoadValidationSaTestSuite(String inName) {
        super(inName);
    }

    /** Deletes every work instruction. */
    public static void purgeAllWorkInstructions() {
        HibernateApi.getInstance().deleteByDomainQuery(QueryUtils.createDomainQuery("WorkInstruction"));
    }
}
