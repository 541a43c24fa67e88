/*
 * Narrows the inherited Hibernate mapping sanity checks to this module by skipping classes and
 * tables outside it. suite() hands this class to a JUnit 3 TestSuite, which collects its public
 * test methods, inherited ones included.
 */
package com.talbero.vessel.persistence;

import com.talbero.framework.persistence.HibernateMappingSaCommonTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.jetbrains.annotations.NotNull;

/**
 * Sanity test for vessel Hibernate config
 *
 */
public class VesselHibernateConfigSaTestSuite extends HibernateMappingSaCommonTestSuite {

    public VesselHibernateConfigSaTestSuite(String inName) {
        super(inName);
    }

    public static Test suite() {
        return new TestSuite(VesselHibernateConfigSaTestSuite.class);
    }

    @Override
    protected boolean isClassHasToBeSkipped(String inClassName) {
        // Substring match: "com.talbero.vessel.persistence.X" is checked, while a framework class
        // name, which lacks ".vessel.", is skipped.
        return !inClassName.contains(".vessel.");
    }

    @Override
    protected boolean isTableHasToBeSkipped(@NotNull String inTableName) {
        // Case-sensitive prefix test: "vsl_visit" and "shipment" are checked, "VSL_visit" is
        // skipped.
        return !inTableName.startsWith("vsl_") &&
                !inTableName.startsWith("ship");
    }
}
