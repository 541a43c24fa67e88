package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.presentation.ArgoLovFactory;
import com.talbero.argo.presentation.ui.JobProgressBar;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.presentation.VesselLovFactory;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * VesselDivertFormController is the form controller for diverting a vessel visit to another facility.
 * 
 * <P>
 */

public class VesselDivertFormController extends FormController {

	/**
	 * Adds listener for to show next carrier visit visits on the lov widget for the selected
	 * vessel.
	 */
	@Override
	protected void configure() {
		// The base configure must run first, because the widgets looked up below are created
		// there.
		super.configure();

		// Listeners are attached before the first refresh of the list.
		createNextCVListener();
		createNextFcyListener();
		// Refreshes the next carrier visit LOV
		Serializable vesGkey = null;
		ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
		if (vesselWidget != null) {
			vesGkey = (Serializable) vesselWidget.getValue();
		}
		refreshNextVisitLov(vesGkey);

		// Limit the divert facility LOV to all facilities except the current one.
		ICarinaLovWidget divertFcyLov = (ICarinaLovWidget) getFormWidget(VesselBizMetafield.DIVERT_FACILITY);
		if (divertFcyLov != null) {
			Long cvGkey = (Long) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(),
					getEntityGkey(), VesselVisitField.VVD_CV_GKEY);
			// The facility list is limited only when the visit has a carrier visit. Otherwise the
			// default list is kept.
			if (cvGkey != null) {
				Long fcyGkey = (Long) FrameworkPresentationUtils.getEntityFieldValue(
						getEntityName(), getEntityGkey(), VesselVisitField.VVD_FACILITY);
				ParentDependentLovKey lovKey = new ParentDependentLovKey(
						ArgoLovFactory.ALL_FACILITIES_EXCEPT_CURRENT.getKey(), fcyGkey);
				divertFcyLov.setLovKey(lovKey);
			}
		}
	}

	/**
	 * Submits the divert through the vslVesselDivert biz request.
	 */
	public ISubmitFormCommand getCreateUpdateDataCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			@Override
			@NotNull
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

				// Get the Carrier visit Gkey
				Long cvGkey = (Long) FrameworkPresentationUtils.getEntityFieldValue(VesselDivertFormController.this.getEntityName(),
						VesselDivertFormController.this.getEntityGkey(), VesselVisitField.VVD_CV_GKEY);

				// The carrier visit gkey is always taken from the stored visit and added to the
				// changes.
				inOutFieldChanges.setFieldChange(VesselVisitField.VVD_CV_GKEY, cvGkey);

				// Get the to facility Gkey
				String toFcyGkey = inOutFieldChanges.getFieldChange(VesselGuiMetafield.DIVERT_FACILITY) == null ? null
						: (String) inOutFieldChanges.getFieldChange(VesselGuiMetafield.DIVERT_FACILITY).getNewValue();
				// The target facility comes back from the form as a String. When no facility was
				// chosen it is passed on as null, so the divert request reports the missing value.
				Long toFacilityGkey = (toFcyGkey == null || toFcyGkey.isEmpty()) ? null : Long.valueOf(toFcyGkey);

				// Build the Request Object to call vslVesselDivert
				BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
				req.setParameter(ArgoField.CV_GKEY.getFieldId(), cvGkey);
				req.setParameter(VesselGuiMetafield.DIVERT_FACILITY.getFieldId(), toFacilityGkey);

				BizResponse response = CrudDelegate.executeBizRequest(req,
						"vslVesselDivert");

				// Severe messages are shown and an empty response is returned, so no progress bar
				// is opened.
				if (FrameworkPresentationUtils.displayMessagesIfNeeded(response,
						MessageLevel.SEVERE, null, ArgoPropertyKeys.VESSEL_DIVERT_VALIDATION)) {
					BizResponse bizResponse = new BizResponse();
					return bizResponse;
				}

				// Run the JobProgressBar to show progress of the vessel divert process.
				String jobName = (String) response.getAttribute("JOB_NAME_KEY");
				// The response names the job that performs the divert, and its progress is tracked
				// under that name.
				JobProgressBar.show(jobName, false);

				return response;
			}

		};
	}

	/**
	 * Refreshes the next carrier visit LOV
	 * 
	 * @param inVesselGkey the vessel gkey, or null to read it from the entity
	 */
	private void refreshNextVisitLov(Serializable inVesselGkey) {
		ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
		if (vesselWidget != null) {
			Serializable vesselPrimaryKey = inVesselGkey;
			// A null key is looked up on the saved entity. A new record, which has no gkey, stays
			// null.
			if (vesselPrimaryKey == null && getEntityGkey() != null) {
				vesselPrimaryKey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(
						getEntityName(), getEntityGkey(), VesselField.VVD_VESSEL);
			}
			ICarinaLovWidget cvNextCvVisitWidget = (ICarinaLovWidget) getFormWidget(
					VesselVisitField.VVD_CV_NEXT_CV);
			ICarinaWidget nextFcyWidget = getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
			ICarinaLovWidget vvdFacilityWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_FACILITY);
			if (cvNextCvVisitWidget != null) {
				HashMap<String, Serializable> gkeyMap = new HashMap<String, Serializable>();

				gkeyMap.put(VesselField.VES_GKEY.getFieldId(), vesselPrimaryKey);
				// A facility chosen on the form wins over the stored one.
				if (vvdFacilityWidget != null && vvdFacilityWidget.getValue() != null) {
					gkeyMap.put(ArgoField.FCY_GKEY.getFieldId(),
							(Serializable) vvdFacilityWidget.getValue());
				} else if (getEntityGkey() != null) {
					Serializable fcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(
							"VesselVisitDetails", getEntityGkey(), VesselVisitField.VVD_FACILITY);
					gkeyMap.put(ArgoField.FCY_GKEY.getFieldId(), fcyGkey);
				}
				if (nextFcyWidget != null && nextFcyWidget.getValue() != null) {
					// The next facility, when one is set, further limits the listed visits.
					gkeyMap.put("nextFcyGkey", (Serializable) nextFcyWidget.getValue());
				}

				cvNextCvVisitWidget.setLovKey(new ParentDependentLovKey(
						VesselLovFactory.NEXT_CARRIER_VISITS.getKey(), gkeyMap));

			}
		}
	}

	/**
	 * Creates a listener on FormWidget's VVD_CV_NEXT_CV. On changing the value of the listener,
	 * fills an empty VVD_NEXT_FACILITY field with the facility of the selected VVD_CV_NEXT_CV.
	 */
	private void createNextCVListener() {

		ICarinaWidget nextCvWidget = getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
		if (nextCvWidget != null) {
			nextCvWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

				@Override
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {

					ICarinaWidget nextFcyWidget = getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
					if (nextFcyWidget != null) {
						Serializable nextCVGkey = (Serializable) nextCvWidget.getValue();
						if (nextCVGkey != null) {
							Serializable cvFcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(
									"CarrierVisit", nextCVGkey, ArgoField.CV_FACILITY);

							// An existing next facility is never overwritten. The field is filled
							// only while it is empty.
							if (cvFcyGkey != null && nextFcyWidget.getValue() == null) {
								nextFcyWidget.setValue(cvFcyGkey, true);
							}
						}
					}
				}
			});

		}
	}

	/**
	 * Creates a listener on FormWidget's VVD_NEXT_FACILITY. On changing the value of the listener,
	 * refreshes the VVD_CV_NEXT_CV field with the next carrier visit LOV for the selected vessel and
	 * next facility
	 */
	private void createNextFcyListener() {

		ICarinaWidget nextFcyWidget = getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
		if (nextFcyWidget != null) {
			nextFcyWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

				@Override
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					getFormWidget(VesselVisitField.VVD_FACILITY);
					ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
					if (vesselWidget != null) {
						Serializable vesselGkey = (Serializable) vesselWidget.getValue();
						// The list is refreshed only while a vessel is selected, so a change with
						// no vessel leaves the old list in place.
						if (vesselGkey != null) {
							refreshNextVisitLov(vesselGkey);

						}
					}
				}
			});
		}
	}

}
