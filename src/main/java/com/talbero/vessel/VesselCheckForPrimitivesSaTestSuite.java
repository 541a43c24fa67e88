package com.talbero.vessel;

import com.talbero.argo.CheckForPrimitivesTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *  Check primitive fields used in vessel module entity java files are overriding the value of
 *  MetafieldIdValues.X_PRIMITIVE
 */
public class VesselCheckForPrimitivesSaTestSuite extends CheckForPrimitivesTestCase {


	/**
	 * JUnit 3 style constructor that passes the test name through to the base case.
	 */
	public VesselCheckForPrimitivesSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Builds the suite from every test method the base class contributes.
	 */
	public static Test suite() {
		return new TestSuite(VesselCheckForPrimitivesSaTestSuite.class);
	}

	/**
	 * The dotted form is the package fragment the base check matches to select classes of this
	 * module.
	 */
	public String getModuleName() {
		return ".vessel.";
	}
}
