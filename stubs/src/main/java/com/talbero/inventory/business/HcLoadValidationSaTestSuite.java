// Stand-in for the platform class com.talbero.inventory.business.HcLoadValidationSaTestSuite.
package com.talbero.inventory.business;

public class HcLoadValidationSaTestSuite {
    public static void purgeAllWorkInstructions() {
        // TODO
    }
}
