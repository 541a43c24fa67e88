/*
 * Creates or updates one Vessel from an SNX element, keyed by its "id" attribute. A vessel not
 * found by that id is built through Vessel.createVessel from attributes that must then be present;
 * an existing one is reactivated if obsolete and gets any of those same attributes that appear.
 * Both paths then share the remaining optional attributes, ending with custom flex fields.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.AbstractSnxInventoryEntityImporter;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;

import org.jdom.Element;

/**
 * This is the SNX importer for Vessel.
 */
public class SnxVesselImporter extends AbstractSnxInventoryEntityImporter implements SnxVesselBase {

    public void parseElement(Element inElement) throws BizViolation {
        // Records the id attribute as this element's identifier before anything else runs.
        recordIdentifier(inElement, "id");
	    String id = getRequiredAttributeStringValue(inElement, "id");
        Vessel vessel = Vessel.findVesselById(id);

        // The case is chosen by the lookup result: for an id with no match the create branch runs,
        // and every attribute it reads except radio-call-sign is required.
        boolean creatingNewVessel = vessel == null;
        if (creatingNewVessel) {
            // on create, these are the required fields
            String lloydsId = getRequiredAttributeStringValue(inElement, "lloyds-id");
            // Radio call sign stays optional even on create; when absent the vessel is created
            // with null.
            String radioCallSign = (String) getOptionalAttributeValue(inElement, "radio-call-sign", String.class, null);
            String name = getRequiredAttributeStringValue(inElement, "name");
            VesselClass vesClass = (VesselClass) getRequiredAttributeValue(inElement, "vessel-class", VesselClass.class);
            // The owner attribute is resolved as a LineOperator but held as its ScopedBizUnit type
            // for createVessel.
            ScopedBizUnit owner = (ScopedBizUnit) getRequiredAttributeValue(inElement, "owner", LineOperator.class);
            StowageSchemeEnum stowageScheme = (StowageSchemeEnum) getRequiredAttributeValue(inElement, "stowage-scheme",
		            StowageSchemeEnum.class);
            vessel = Vessel.createVessel(id, lloydsId, radioCallSign, name, vesClass, owner, stowageScheme);
        } else {
            // on update, re-activate vessel if obsolete
            if (LifeCycleStateEnum.OBSOLETE.equals(vessel.getLifeCycleState())) {
                // An OBSOLETE vessel named in an import is set back to ACTIVE before any field
                // updates.
                vessel.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
            }
            // on update, the create-time fields are optional
            setOptionalStringProperty(inElement, "lloyds-id", vessel, VesselField.VES_LLOYDS_ID);
            setOptionalStringProperty(inElement, "radio-call-sign", vessel, VesselField.VES_RADIO_CALL_SIGN);
            setOptionalStringProperty(inElement, "name", vessel, VesselField.VES_NAME);
            setOptionalProperty(inElement, "vessel-class", vessel, VesselField.VES_VESSEL_CLASS);
            setOptionalProperty(inElement, "owner", vessel, VesselField.VES_OWNER, LineOperator.class);
            setOptionalProperty(inElement, "stowage-scheme", vessel, VesselField.VES_STOWAGE_SCHEME);
        }

        // This runs after the reactivation step, so any life-cycle state it writes replaces the
        // ACTIVE set there on update.
        setOptionalProperty(inElement, "life-cycle-state", vessel, VesselField.VES_LIFE_CYCLE_STATE, LifeCycleStateEnum.class);
        setOptionalStringProperty(inElement, "captain", vessel, VesselField.VES_CAPTAIN);
	    setOptionalStringProperty(inElement, "notes", vessel, VesselField.VES_NOTES);
        setOptionalProperty( inElement, "country-id", vessel, VesselField.VES_COUNTRY ); // optional

		setOptionalProperty( inElement, "unit-system", vessel, VesselField.VES_UNIT_SYSTEM);
        setOptionalProperty(inElement, "temperature-units", vessel, VesselField.VES_TEMPERATURE_UNITS);
		setOptionalStringProperty(inElement, "documentationNbr", vessel, VesselField.VES_DOCUMENTATION_NBR);
        setOptionalStringProperty(inElement, "serviceRegistryNbr", vessel, VesselField.VES_SERVICE_REGISTRY_NBR);
        // Flex fields are parsed last, after all fixed fields, on both the create and update
        // paths.
        parseCustomDynamicFlexFields(vessel, inElement);
    }


}
