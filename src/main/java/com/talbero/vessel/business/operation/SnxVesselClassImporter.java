/*
 * Reads one vessel-class SNX element and creates or updates the VesselClass found by its id
 * attribute. A new class requires name and vessel type up front. An existing class takes those two
 * only when present, and is switched back to ACTIVE if it was OBSOLETE. After that branch, in both
 * cases, the element's life cycle state, self-sustaining flag, dimensions, bay counts, tonnages,
 * notes and custom flex fields are applied.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

import org.jdom.Element;

public class SnxVesselClassImporter extends AbstractSnxEntityImporter implements SnxVesselClassBase
{
	public void parseElement(Element inElement) throws BizViolation {

		// The id is recorded with the base importer first, ahead of any read here that can throw
		// BizViolation.
		recordIdentifier(inElement, A_ID);

		String id = getRequiredAttributeStringValue(inElement, A_ID);
		VesselClass vesclass = VesselClass.findVesselClassById(id);
		// A null lookup means no class with this id exists yet, so one is created.
		boolean isCreating = vesclass == null;

		// Create if needed
		if (isCreating) {
			// Name and vessel type are required only on the create path; a missing one stops the
			// import with BizViolation.
			String name = getRequiredAttributeStringValue(inElement, A_NAME);
			VesselTypeEnum vesType = (VesselTypeEnum) getRequiredAttributeValue(inElement, A_VESSEL_TYPE, VesselTypeEnum.class);
			vesclass = VesselClass.createVesselClass(id, name, vesType);

		} else {
			// Special case: an obsolete vessel class that is imported again is reactivated.
			if (LifeCycleStateEnum.OBSOLETE.equals(vesclass.getLifeCycleState()))
				vesclass.setLifeCycleState(LifeCycleStateEnum.ACTIVE);

			// Otherwise update the editable values
			setOptionalStringProperty(inElement, A_NAME, vesclass, VesselField.VESCLASS_NAME);
			// On update, the vessel type changes only when the attribute is present, converted to
			// VesselTypeEnum.
			setOptionalProperty(inElement, A_VESSEL_TYPE, vesclass, VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.class);
		}

		// Set on both create or update.
		setOptionalProperty(inElement, SnxVesselBase.A_VESSEL_LIFE_CYCLE_STATE, vesclass, VesselField.VESCLASS_LIFE_CYCLE_STATE, LifeCycleStateEnum.class);
		// The life cycle state applied just above runs after the reactivation step, so an explicit
		// state in the element overrides the ACTIVE set for an obsolete class.
		setOptionalProperty(inElement, A_IS_SELF_SUSTAINING, vesclass, VesselField.VESCLASS_IS_SELF_SUSTAINING);

		setOptionalProperty(inElement, A_LOA_CM, vesclass, VesselField.VESCLASS_LOA_CM);

		setOptionalProperty(inElement, A_BEAM_CM, vesclass, VesselField.VESCLASS_BEAM_CM);

		setOptionalProperty(inElement, A_BAYS_FORWARD, vesclass, VesselField.VESCLASS_BAYS_FORWARD);
		setOptionalProperty(inElement, A_BAYS_AFT, vesclass, VesselField.VESCLASS_BAYS_AFT);

		setOptionalProperty(inElement, A_BOW_OVERHANG_CM, vesclass, VesselField.VESCLASS_BOW_OVERHANG_CM);
		setOptionalProperty(inElement, A_STERN_OVERHANG_CM, vesclass, VesselField.VESCLASS_STERN_OVERHANG_CM);
        setOptionalProperty(inElement, A_BRIDGE_TO_BOW_CM, vesclass, VesselField.VESCLASS_BRIDGE_TO_BOW_CM);

		setOptionalProperty(inElement, A_GROSS_REG_TON, vesclass, VesselField.VESCLASS_GROSS_REG_TON);
		setOptionalProperty(inElement, A_NET_REG_TON, vesclass, VesselField.VESCLASS_NET_REG_TON);

		setOptionalStringProperty(inElement, A_NOTES, vesclass, VesselField.VESCLASS_NOTES);

        // Custom dynamic flex fields are parsed last, after all fixed properties are set on the
        // entity.
        parseCustomDynamicFlexFields(vesclass, inElement);
	}
}
