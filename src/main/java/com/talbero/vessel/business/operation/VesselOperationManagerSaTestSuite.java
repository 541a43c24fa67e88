/*
 * Tests the checksum methods of VesselOperationManagerPea with a sample ship file for class C10.
 * One test stores a bogus, a null and the real checksum on the class and checks the comparison
 * result each time; the other checks digest speed and the exact hex value.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.xpscache.util.HexString;

public class VesselOperationManagerSaTestSuite extends BaseArgoTestCase {

    public VesselOperationManagerSaTestSuite(String inS) {
        super(inS);
    }

    public void testIsShipBinaryFileAnUpdate() {
        String className = "C10";
        boolean expectSame = true;
        String shipFilePath = "testdata/APL.C10.Adams.nsd";
        byte[] shipFile = ArgoUtils.loadBinaryFileFromDisk("testdata/APL.C10.Adams.nsd");

        // A stored checksum from unrelated bytes must not match the file's digest.
        execAndAssertIsShipBinaryFileAnUpdate(shipFile, "Bogus".getBytes(), "C10", false);
        // With no stored checksum the comparison must also be false.
        execAndAssertIsShipBinaryFileAnUpdate(shipFile, null, "C10", false);

        byte[] realChecksumBytes = (new VesselOperationManagerPea()).calcChecksumForShipFileBytes(shipFile);

        // Storing the file's own digest must make the comparison true.
        execAndAssertIsShipBinaryFileAnUpdate(shipFile, realChecksumBytes, "C10", true);
    }

    private void execAndAssertIsShipBinaryFileAnUpdate(final byte[] inShipFile, final byte[] inChecksumBytesForVesselClass,
                                                       final String inClassName, final boolean inExpectSame) {
        // Run this part of the test in a separate session.
        sessionForYard1111().invokeRunnable(() -> {
            // Find-or-create ensures the class exists, so the missing-class path, which returns
            // true, is not taken.
            VesselClass vc = VesselClass.findOrCreateVesselClass(inClassName, inClassName, VesselTypeEnum.CELL);
            assertNotNull("testIsShipBinaryFileAnUpdate() - vc is null", vc);
            vc.updateLastNydChecksum(inChecksumBytesForVesselClass);
            boolean isSame = (new VesselOperationManagerPea()).isShipBinaryFileAnUpdate(inShipFile, inClassName);
            assertEquals("testIsShipBinaryFileAnUpdate()", inExpectSame, isSame);
        }).throwIfError();
    }


    public void testCalcChecksumForShipFileBytes() {
        byte[] shipFile = ArgoUtils.loadBinaryFileFromDisk("testdata/APL.C10.Adams.nsd");
        // Wall-clock timing; the digest must finish within 100 ms.
        long startMillis =  System.currentTimeMillis();
        byte[] checksum = (new VesselOperationManagerPea()).calcChecksumForShipFileBytes(shipFile);
        long endMillis =  System.currentTimeMillis();


        assertTrue("testCalcChecksumForShipFileBytes - digest calc too slow", (endMillis - startMillis) < 100);

        String digestString = HexString.bufferToHex(checksum);

        // Expected SHA-256 of the test ship file, as upper case hex without leading whitespace.
        assertEquals("testCalcChecksumForShipFileBytes()", "219A9BDB9B1CCFA51EAE313AF55975192FE8ADD37FF3E8BF87F3844CA6735D10", digestString);
    }



}
