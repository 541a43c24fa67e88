/*
 * Turns a Vessel entity into a "vessel" XML element for SNX export. The constructor hands the
 * superclass the entity name "Vessel" and FIELD_MAP, and createEntityElement makes the empty
 * element and has the inherited generateEntityElement fill it from the entity.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.snx.AbstractReflectingHydratingXmlExporter;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.VesselField;

import org.jdom.Element;

/**
 * Exports Vessel in 'Pea' format
 */
public class SnxVesselExporterPea extends AbstractReflectingHydratingXmlExporter
		implements SnxVesselBase {
	/**
	 * FIELD_MAP is static, so it is already set when this constructor passes it up, even though it
	 * is declared further down.
	 */
	public SnxVesselExporterPea() {
		super("Vessel", FIELD_MAP);
	}

	public Element createEntityElement(HibernatingEntity inEntity) {
		Element vesselElement = createElement("vessel");
		generateEntityElement(vesselElement, inEntity);
		return vesselElement;
	}

	/**
	 * Rows start with a vessel field id; the scope and is-active rows carry null as the second
	 * entry, and only the country row has a third entry, getId.
	 */
	private static final String[][] FIELD_MAP = {
			{VesselField.VES_SCOPE.getFieldId(), null},
			{VesselField.VES_COUNTRY.getFieldId(), "country-id", "getId"},
			{VesselField.VES_IS_ACTIVE.getFieldId(), null},
			{VesselField.VES_LLOYDS_ID.getFieldId(), "lloyds-id"},
			{VesselField.VES_VESSEL_CLASS.getFieldId(), "vessel-class"},
			{VesselField.VES_RADIO_CALL_SIGN.getFieldId(), "radio-call-sign"},
			{VesselField.VES_UNIT_SYSTEM.getFieldId(), "unit-system"},
			{VesselField.VES_TEMPERATURE_UNITS.getFieldId(), "temperature-units"},
			{VesselField.VES_NOTES.getFieldId(), "notes"},
			{VesselField.VES_STOWAGE_SCHEME.getFieldId(), "stowage-scheme"},
			{VesselField.VES_LIFE_CYCLE_STATE.getFieldId(), "life-cycle-state"}
	};
}
