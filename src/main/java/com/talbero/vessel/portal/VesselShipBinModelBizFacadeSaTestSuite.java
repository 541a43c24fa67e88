package com.talbero.vessel.portal;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.operation.VesselOperationManagerPea;
import com.talbero.xpscache.util.HexString;

import org.apache.log4j.Logger;

public class VesselShipBinModelBizFacadeSaTestSuite extends BaseArgoTestCase {

	private static final Logger LOGGER = Logger.getLogger(VesselShipBinModelBizFacadeSaTestSuite.class);

	public VesselShipBinModelBizFacadeSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Verify that checksum of binary ship file is properly stored in ship class metadata 
	 * after importing binary ship file.
	 * 
	 * Import ship file and check its checksum is stored.
	 */
	public void testUpdateBinaryFileChecksumInShipBinModel() {
		// Load Ship File
		byte[] binaryShipFile = ArgoUtils.loadBinaryFileFromDisk("testdata/APL.C10.Adams.nsd");
		
		// Calculate the checksum for binary ship file
		VesselOperationManagerPea pea = new VesselOperationManagerPea();
		// The expected value uses the same checksum routine as the import, so the test checks that
		// the value is stored, not how it is computed.
		byte[] expectedChecksum = pea.calcChecksumForShipFileBytes(binaryShipFile);
		
		// Get the hex String version
		String expectedChecksumHex = HexString.bufferToHex(expectedChecksum);
		
		final String className = "C10";
		
		// Create VesselClass 
		sessionForYard1111().invokeRunnable(() -> {
			// The class has to exist before the import, since importBinaryShipFile stops early
			// when the class lookup finds nothing.
			VesselClass.findOrCreateVesselClass(className, className, VesselTypeEnum.CELL);
		}).throwIfError();
		
		// Import Ship File
		try {
			VesselShipBinModelBizFacade facade = new VesselShipBinModelBizFacade();
			// A fresh collector is passed and never inspected, so import errors only show up as a
			// missing or different checksum below.
			facade.importBinaryShipFile(getTestUserContextAtYrd1111(), MessageCollectorFactory.createMessageCollector(), binaryShipFile, className);
		} catch (BizViolation inBizViolation) {
			LOGGER.error("testUpdateBinaryFileChecksumInShipBinModel:"+inBizViolation.getMessage());
			fail("Importing binary ship file into N4 failed." + inBizViolation.getMessage());
		}	
		
		// Verify after importing that checksum exists in DB
		sessionForYard1111().invokeRunnable(() -> {
			VesselClass vc = VesselClass.findVesselClassById(className);
			assertNotNull("testUpdateBinaryFileChecksumInShipBinModel() - vc is null", vc);
			
			// The stored checksum is compared as a hex string, the same format produced from the
			// expected bytes above.
			String savedChecksumHex = vc.getVesclassLastNydChecksumHex();
			
			assertEquals("testUpdateBinaryFileChecksumInShipBinModel()",
					expectedChecksumHex,
					savedChecksumHex);

		}).throwIfError();
	}
}
