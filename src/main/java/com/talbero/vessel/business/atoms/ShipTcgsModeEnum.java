/*
 * Defines the two modes, KNOWN and ESTIMATED, by which a ship's TCG position is obtained, as
 * constants of an AtomizedEnum subtype. Each static lookup passes this class to the matching
 * base-class method, so results cover only this type's values. getMappingClassName gives the name
 * of the persistence class paired with this enum.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum to define the mode by which TCG position is retrieved
 */
public class ShipTcgsModeEnum extends AtomizedEnum {
	public static final ShipTcgsModeEnum KNOWN = new ShipTcgsModeEnum("KNOWN", "atom.ShipTcgsModeEnum.KNOWN.description", "atom.ShipTcgsModeEnum.KNOWN.code",
			"", "", "");
	public static final ShipTcgsModeEnum ESTIMATED = new ShipTcgsModeEnum("ESTIMATED", "atom.ShipTcgsModeEnum.ESTIMATED.description",
			"atom.ShipTcgsModeEnum.ESTIMATED.code", "", "", "");

	/**
	 * Looks the value up by name through the base class and casts the result to this type.
	 */
	public static ShipTcgsModeEnum getEnum(String inName) {
		return (ShipTcgsModeEnum) getEnum(ShipTcgsModeEnum.class, inName);
	}

	public static Map getEnumMap() {
		return getEnumMap(ShipTcgsModeEnum.class);
	}

	public static List getEnumList() {
		return getEnumList(ShipTcgsModeEnum.class);
	}

	/**
	 * Returns the same result as getEnumList, typed as a Collection.
	 */
	public static Collection getList() {
		return getEnumList(ShipTcgsModeEnum.class);
	}

	public static Iterator iterator() {
		return iterator(ShipTcgsModeEnum.class);
	}

	/**
	 * Protected, so code outside this package and its subclasses can only use the declared
	 * constants.
	 */
	protected ShipTcgsModeEnum(String inKey,
														 String inDescriptionResKey,
														 String inCodeResKey,
														 String inBackgroundColor,
														 String inForegroundColor,
														 String inIconIdPath) {
		super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
	}

	public String getMappingClassName() {
		return "com.talbero.vessel.persistence.atoms.UserTypeShipTcgsModeEnum";
	}
}
