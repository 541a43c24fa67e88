/*
 * Controls the vessel details header form, where the vessel type field is hidden but still decides
 * which picture the inspector image widget shows. includeField leaves out VVD_VESSEL_TYPE.
 * createFormWidget wraps the usage of VESSEL_INSPECTOR_IMAGE so that its image path is chosen from
 * the vessel type value each time the path is requested.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.metafields.DelegatingFieldUsage;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.web.VesselGuiMetafield;

/**
 * Controller class for Vessel Details Header.
 *
 */
public class VesselDetailsHeaderFormController extends FormController {

	/**
	 * Excludes the vessel type field from the form.
	 */
	@Override
	protected boolean includeField(FieldUsage inFieldUsage) {
		if(VesselVisitField.VVD_VESSEL_TYPE.equals(inFieldUsage.getMetafieldId())){
			return false;
		}else{
			return super.includeField(inFieldUsage);
		}
	}

	@Override
	protected ICarinaWidget createFormWidget(FieldUsage inFieldUsage) {
		// Only the inspector image usage is wrapped; every other field gets the parent's widget
		// unchanged.
		if(VesselGuiMetafield.VESSEL_INSPECTOR_IMAGE.equals(inFieldUsage.getMetafieldId())){
			inFieldUsage = new DelegatingFieldUsage(inFieldUsage) {

				@Override
				public String getWidgetImagePath() {

					// The type is read from the form values at the time the path is requested, not
					// from a widget, since includeField hides that field.
					VesselTypeEnum vsltype = (VesselTypeEnum)getValues().getFieldValue(VesselVisitField.VVD_VESSEL_TYPE);

					if(vsltype != null){
						if(VesselTypeEnum.BARGE.equals(vsltype)){
							return "/images/vessel/vessel_barge.png";
						}else if(VesselTypeEnum.RORO.equals(vsltype)){
							return "/images/vessel/vessel_roro.png";
						}else if(VesselTypeEnum.BULK.equals(vsltype)){
							return "/images/vessel/vessel_bulk.png";
						}else if(VesselTypeEnum.BBULK.equals(vsltype)){
							return "/images/vessel/vessel_break_bulk.png";
						}else if(VesselTypeEnum.PSNGR.equals(vsltype)){
							return "/images/vessel/vessel_passenger.png";
						}else if(VesselTypeEnum.TANKER.equals(vsltype)){
							return "/images/vessel/vessel_tanker.png";
						}
					}
					// Used when the type is null or is none of the six types listed above.
					return "/images/ship.xp.gif";
				}
			};
		}
		return super.createFormWidget(inFieldUsage);
	}
}
