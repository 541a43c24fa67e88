/*
 * Lists the vessel classifications DEEPSEA, FEEDER and BARGE as constants of an AtomizedEnum
 * subtype. Each static lookup passes this class to the matching base-class method, so results hold
 * only these values. getMappingClassName names the persistence class paired with this type.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Classification Types for vessel.
 */
public class VesselClassificationEnum extends AtomizedEnum {
	/**
	 * Each constant's resource keys follow the pattern
	 * atom.VesselClassificationEnum.<key>.description and
	 * atom.VesselClassificationEnum.<key>.code, with <key> being its first argument.
	 */
	public static final VesselClassificationEnum DEEPSEA = new VesselClassificationEnum("DEEPSEA", "atom.VesselClassificationEnum.DEEPSEA.description",
			"atom.VesselClassificationEnum.DEEPSEA.code", "", "", "");
	public static final VesselClassificationEnum FEEDER = new VesselClassificationEnum("FEEDER", "atom.VesselClassificationEnum.FEEDER.description",
			"atom.VesselClassificationEnum.FEEDER.code", "", "", "");
	public static final VesselClassificationEnum BARGE = new VesselClassificationEnum("BARGE", "atom.VesselClassificationEnum.BARGE.description",
			"atom.VesselClassificationEnum.BARGE.code", "", "", "");

	/**
	 * Resolves a name through the base-class lookup for this class and casts the result.
	 */
	public static VesselClassificationEnum getEnum(String inName) {
		return (VesselClassificationEnum) getEnum(VesselClassificationEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(VesselClassificationEnum.class);
	}

	public static List getEnumList() {
		return getEnumList(VesselClassificationEnum.class);
	}

	/**
	 * Returns the same result as getEnumList, only typed as a Collection.
	 */
	public static Collection getList() {
		return getEnumList(VesselClassificationEnum.class);
	}

	public static Iterator iterator() {
		return iterator(VesselClassificationEnum.class);
	}

	/**
	 * Protected, so only this package and subclasses can create further values.
	 */
	protected VesselClassificationEnum(String inKey,
																		 String inDescriptionResKey,
																		 String inCodeResKey,
																		 String inBackgroundColor,
																		 String inForegroundColor,
																		 String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	/**
	 * Name of the persistence class paired with this enum, given as a string rather than a class
	 * reference.
	 */
	public String getMappingClassName() {
		return "com.talbero.vessel.persistence.atoms.UserTypeVesselClassificationEnum";
	}
}
