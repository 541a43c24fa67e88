/*
 * Computes the SHA-256 digest of ship file bytes and compares its hex form with the checksum hex
 * stored on the named vessel class. isShipBinaryFileAnUpdate returns true when the two match and
 * also when the class cannot be found.
 */
package com.talbero.vessel.business.operation;

import com.talbero.vessel.business.api.VesselOperationManager;
import com.talbero.xpscache.util.HexString;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class VesselOperationManagerPea implements VesselOperationManager {

    private static final Logger LOGGER = Logger.getLogger(VesselOperationManagerPea.class);

    public VesselOperationManagerPea() {
    }

    @NotNull
    @Override
    public byte[] calcChecksumForShipFileBytes(@NotNull byte[] inBytes) {
        // Stays empty if SHA-256 is unavailable, so callers get an empty array rather than an
        // exception.
        byte[] result = new byte[0];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(inBytes);
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("Specified algorithm not found - " + e.getMessage());
        }
        return result;
    }


    @Override
    public Boolean isShipBinaryFileAnUpdate(@NotNull byte[] inBinaryShipFile, @NotNull String inShipClassName) {


        VesselClass vesselClass = VesselClass.findVesselClassById(inShipClassName);
        if (vesselClass == null) {
            LOGGER.error("isShipBinaryFileAnUpdate(): vessel class for " + inShipClassName + " could not be found in N4 db");
            // A missing vessel class yields true.
            return true;
        }
        String digestString = HexString.bufferToHex(calcChecksumForShipFileBytes(inBinaryShipFile));

        // Exact, case-sensitive comparison, so the stored hex must match HexString's formatting; a
        // null stored value gives false.
        return (digestString.equals(vesselClass.getVesclassLastNydChecksumHex()));

    }
}
