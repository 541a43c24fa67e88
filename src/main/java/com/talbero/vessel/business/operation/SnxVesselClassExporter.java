/*
 * Writes vessel classes to SNX XML by filling in two hooks of the base exporter. createScalarQuery
 * selects fourteen vessel class fields. createOneEntityElement writes those same fields as
 * attributes of a vessel-class element, using the names from SnxVesselClassBase. Id, name and
 * vessel type are written with the non-optional setter, and the other eleven with the optional
 * one. getLifeCycleStateField gives the base exporter the life cycle state field, which is neither
 * selected by the query nor written as an attribute here.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.snx.AbstractSnxXmlExporter;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.vessel.VesselField;

import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

public class SnxVesselClassExporter extends AbstractSnxXmlExporter implements SnxVesselClassBase
{
	/**
	 * Passes null translations and a null namespace to the base exporter.
	 */
	@SuppressWarnings("unused")
	protected SnxVesselClassExporter()
	{
		super(null, null);
	}

	/**
	 * The translations map and the namespace go unchanged to the base exporter.
	 */
	protected SnxVesselClassExporter(Map inTranslations, Namespace inNamespace)
	{
		super(inTranslations, inNamespace);
	}


    @Override
    protected DomainQuery createScalarQuery() {

        // Queries the VesselClass entity. Its field list matches the fields read in
        // createOneEntityElement, so a new exported attribute needs an entry in both places.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselClass")
                .addDqField(VesselField.VESCLASS_ID)
                .addDqField(VesselField.VESCLASS_NAME)
                .addDqField(VesselField.VESCLASS_VESSEL_TYPE)
                .addDqField(VesselField.VESCLASS_IS_SELF_SUSTAINING)
                .addDqField(VesselField.VESCLASS_LOA_CM)
                .addDqField(VesselField.VESCLASS_BEAM_CM)
                .addDqField(VesselField.VESCLASS_BAYS_FORWARD)
                .addDqField(VesselField.VESCLASS_BOW_OVERHANG_CM)
                .addDqField(VesselField.VESCLASS_BAYS_AFT)
                .addDqField(VesselField.VESCLASS_STERN_OVERHANG_CM)
                .addDqField(VesselField.VESCLASS_BRIDGE_TO_BOW_CM)
                .addDqField(VesselField.VESCLASS_GROSS_REG_TON)
                .addDqField(VesselField.VESCLASS_NET_REG_TON)
                .addDqField(VesselField.VESCLASS_NOTES);

        return dq;

    }

    @Override
    protected Element createOneEntityElement() {
		Element vesclassElement = createElement(E_VESSEL_CLASS);

		// Id, name and vessel type use setAttributeFromField; every later attribute uses the
		// optional variant.
		setAttributeFromField(vesclassElement, A_ID, VesselField.VESCLASS_ID);
		setAttributeFromField(vesclassElement, A_NAME, VesselField.VESCLASS_NAME);
		setAttributeFromField(vesclassElement, A_VESSEL_TYPE, VesselField.VESCLASS_VESSEL_TYPE);

		setOptionalAttributeFromField(vesclassElement, A_IS_SELF_SUSTAINING, VesselField.VESCLASS_IS_SELF_SUSTAINING);

		setOptionalAttributeFromField(vesclassElement, A_LOA_CM, VesselField.VESCLASS_LOA_CM);
		setOptionalAttributeFromField(vesclassElement, A_BEAM_CM, VesselField.VESCLASS_BEAM_CM);

		setOptionalAttributeFromField(vesclassElement, A_BAYS_FORWARD, VesselField.VESCLASS_BAYS_FORWARD);
		setOptionalAttributeFromField(vesclassElement, A_BAYS_AFT, VesselField.VESCLASS_BAYS_AFT);
		setOptionalAttributeFromField(vesclassElement, A_BOW_OVERHANG_CM, VesselField.VESCLASS_BOW_OVERHANG_CM);
		setOptionalAttributeFromField(vesclassElement, A_STERN_OVERHANG_CM, VesselField.VESCLASS_STERN_OVERHANG_CM);
        setOptionalAttributeFromField(vesclassElement, A_BRIDGE_TO_BOW_CM, VesselField.VESCLASS_BRIDGE_TO_BOW_CM);

		setOptionalAttributeFromField(vesclassElement, A_GROSS_REG_TON, VesselField.VESCLASS_GROSS_REG_TON);
		setOptionalAttributeFromField(vesclassElement, A_NET_REG_TON, VesselField.VESCLASS_NET_REG_TON);

		setOptionalAttributeFromField(vesclassElement, A_NOTES, VesselField.VESCLASS_NOTES);

		return vesclassElement;
	}

	/**
	 * Supplies the vessel class life cycle state field to the base exporter.
	 */
	protected MetafieldId getLifeCycleStateField() {
		return VesselField.VESCLASS_LIFE_CYCLE_STATE;
	}

}
