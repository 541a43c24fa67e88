/*
 * JUnit 3 suite that runs the inherited getter and setter override checks against the vessel
 * module, which it names to the base class through getModuleName.
 */
package com.talbero.vessel;

import com.talbero.argo.CheckOverrideOfGetterSetterTestCase;
import com.talbero.argo.IModuleAwareDataConstants;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Checks the overridden getters and setters of the vessel module entities.
 */
public class VesselEntityGetterSetterSaTestSuite extends CheckOverrideOfGetterSetterTestCase implements IModuleAwareDataConstants {

  public VesselEntityGetterSetterSaTestSuite(String inS) {
    super(inS);
  }

  public static Test suite() {
    return new TestSuite(VesselEntityGetterSetterSaTestSuite.class);
  }

  /**
   * Matches the .vessel. segment of this module's package names.
   */
  public String getModuleName() {
    return ".vessel.";
  }
}
