/*
 * Declares ship file checks: a checksum computed over the file's raw bytes, and a Boolean
 * decision, from the bytes and a new checksum, on whether the file is an update.
 */
package com.talbero.vessel.business.api;

import org.jetbrains.annotations.NotNull;

public interface VesselOperationManager {

    public static final String BEAN_ID = "vesseloperationManager";

    public Object calcChecksumForShipFileBytes(@NotNull byte[] documentBytes);

    public Boolean isShipBinaryFileAnUpdate(@NotNull byte[] shipFileBytes,@NotNull String newCheckSum);

}
