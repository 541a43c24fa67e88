package com.talbero.vessel.business.operation;

import com.talbero.xpscache.sparcsio.Schema;

public class ShipFileHeaderSchema extends Schema {
	// Note: SHIP_FILE_SCHEMA_VERSION must always increase from the earlier version, even if SHIP_FILE_VERSION is
	// left the same.
	// Important: if you add any additional constants, MAKE SURE SHIP_FILE_HEADER_LENGTH is the correct length.
	public static final int SHIP_FILE_SCHEMA_VERSION = 10;
	/**
	 * Unsigned byte files with a version above this value are outside what this schema reads.
	 */
	public static final int SHIP_FILE_VERSION_NEWEST_ALLOWED = 128;  // limit for this sparcs import definition
	/**
	 * One byte for each of the two fields added in the constructor.
	 */
	public static final int SHIP_FILE_HEADER_LENGTH = 2 /* schema version fields, just 1 byte each */;

	public ShipFileHeaderSchema() {
		super(SHIP_FILE_SCHEMA_VERSION);

		// The field order here is the byte order of the header.
		addSimpleSignedByte("OldestShipFileVersion");
		addSimpleUnSignedByte("ShipFileVersion");

	}

}
