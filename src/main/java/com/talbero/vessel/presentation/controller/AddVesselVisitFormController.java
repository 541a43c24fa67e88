/*
 * Drives the add/edit vessel visit form by reacting to widget changes and adjusting submitted
 * data. createFormWidget changes which reference fields are required when automatic visit
 * reference calculation is on. configure registers listeners that link vessel, line operator,
 * captains, voyage numbers, facility, service, next carrier visit and next facility.
 * refreshNextVisitLov ties these listeners together: several of them call it to rebuild the key
 * that filters the next carrier visit choices. On submit, the next carrier visit's facility is
 * copied into the field changes before the normal save.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.portal.IArgoBizFacade;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.metafields.FieldUsageImp;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.ICarinaWidgetFactory;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.presentation.VesselLovFactory;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class AddVesselVisitFormController extends FormController {

	private static final Logger LOGGER = Logger.getLogger(AddVesselVisitFormController.class);
	
	@Override
	protected ICarinaWidget createFormWidget(FieldUsage inFieldUsage) {
		MetafieldId metafieldId = inFieldUsage.getMetafieldId();
		UserContext userContext = FrameworkPresentationUtils.getUserContext();
		ICarinaWidgetFactory carinaWidgetFactory = (ICarinaWidgetFactory) PresentationContextUtils.getRequestContext().getBean("carinaWidgetFactory");
		if(VesselVisitField.VVD_ID.equals(metafieldId) && VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(userContext)){
			FieldUsageImp fieldUsageImp = (FieldUsageImp) inFieldUsage;
			fieldUsageImp.setRequired(false);
			return carinaWidgetFactory.createCarinaWidget(fieldUsageImp);
		}
		else if (VesselVisitField.VVD_OUT_CALL_NUMBER.equals(metafieldId) && VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(userContext)){
			FieldUsageImp fieldUsageImp = (FieldUsageImp) inFieldUsage;
			fieldUsageImp.setRequired(true);
			return carinaWidgetFactory.createCarinaWidget(fieldUsageImp);
		}
		return super.createFormWidget(inFieldUsage);
	}

	public ISubmitFormCommand getCreateUpdateDataCommand() {
		// Before the normal submit, the next facility is derived from the chosen next carrier
		// visit. For example, if the next visit widget holds gkey 42 and carrier visit 42 has
		// facility gkey 7, VVD_NEXT_FACILITY is set to 7 in the field changes. With no widget, no
		// selection or no facility, the changes pass through untouched.
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			@Override
			@NotNull
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

				ICarinaWidget nextCvWidget = getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
				Serializable nextCVGkey = null;
				if (nextCvWidget != null) {
					nextCVGkey = (Serializable) nextCvWidget.getValue();
				}

				if (nextCVGkey != null) {
					Serializable cvFcyGkey;
					cvFcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("CarrierVisit",
							nextCVGkey, ArgoField.CV_FACILITY);
					if (cvFcyGkey != null) {
						inOutFieldChanges.setFieldChange(VesselVisitField.VVD_NEXT_FACILITY, cvFcyGkey);
					}
				}
				return super.submit(inEntityName, inEntityGkey, inOutFieldChanges);
			}
		};
	}

	@Override
	public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
		if (VesselVisitField.VVD_FACILITY.equals(inWidget.getMetafieldId()) && inValue == null) {
			ScopeCoordinates scopeCoordinates = FrameworkPresentationUtils.getUserContext().getScopeCoordinate();
			Serializable facKey = (Serializable) scopeCoordinates
					.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_3);
			if (facKey != null) {
				inWidget.setValue(facKey);
			}
		}else {
			super.setWidgetValue(inWidget, inValue);
		}
	}

	@Override
	protected void configure() {
		// Super runs first so the form widgets exist before listeners are attached to them. The
		// final refresh with null builds the initial lookup key, taking the vessel from the stored
		// entity when editing.
		super.configure();
		createVesselListener();
		createVoyageListener();
		createFacilityListener();
		createNextCVListener();
		createNextFcyListener();
		getFormWidget(VesselField.VVD_VESSEL);
		refreshNextVisitLov(null);
	}

	/**
	 * Rebuilds the next carrier visit lookup key from a map that holds the vessel gkey, the
	 * facility gkey and, when set, "nextFcyGkey". It does nothing unless both the vessel widget
	 * and the next visit widget exist. The vessel entry is added even when null, as on a new visit
	 * with no vessel chosen yet.
	 */
	private void refreshNextVisitLov(Serializable inVesselGkey) {

		ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
		if (vesselWidget != null) {
			Serializable vesselPrimaryKey = inVesselGkey;
			// The stored vessel is used only when the caller passed none and the entity already
			// exists.
			if (vesselPrimaryKey == null) {
				if (getEntityGkey() != null) {
					vesselPrimaryKey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(),
							getEntityGkey(), VesselField.VVD_VESSEL);
				}
			}
			// These casts assume that the next visit and facility widgets, when present, are
			// lookup widgets.
			ICarinaLovWidget cvNextCvVisitWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
			ICarinaWidget nextFcyWidget = getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
			ICarinaLovWidget vvdFacilityWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_FACILITY);

			if (cvNextCvVisitWidget != null) {
				HashMap<String, Serializable> gkeyMap = new HashMap<String, Serializable>();
				gkeyMap.put(VesselField.VES_GKEY.getFieldId(), vesselPrimaryKey);

				// The facility comes from the on-screen value first, then from the stored
				// VesselVisitDetails record. For a new visit with no facility chosen, the facility
				// entry is left out.
				if (vvdFacilityWidget != null && vvdFacilityWidget.getValue() != null) {
					gkeyMap.put(ArgoField.FCY_GKEY.getFieldId(), (Serializable) vvdFacilityWidget.getValue());
				} else if (getEntityGkey() != null) {
					Serializable fcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(
							"VesselVisitDetails", getEntityGkey(), VesselVisitField.VVD_FACILITY);
					gkeyMap.put(ArgoField.FCY_GKEY.getFieldId(), fcyGkey);
				}
				if (nextFcyWidget != null && nextFcyWidget.getValue() != null) {
					gkeyMap.put("nextFcyGkey", (Serializable) nextFcyWidget.getValue());
				}

				// A fresh key is set on every call, so the offered visits follow the latest
				// vessel, facility and next facility.
				cvNextCvVisitWidget.setLovKey(new ParentDependentLovKey(VesselLovFactory.NEXT_CARRIER_VISITS.getKey(), gkeyMap));
			}
		}
	}

	/**
	 * When the vessel changes, the line widget gets the vessel's owner only if that owner's life
	 * cycle state is ACTIVE; otherwise it is cleared. The vessel's captain goes into both the
	 * inbound and outbound captain widgets, then the next visit lookup is refreshed. The vessel
	 * value must be a Long. Any exception is logged, and the remaining steps are skipped.
	 */
	private void createVesselListener() {
		final ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
		if(vesselWidget != null) {
			vesselWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					try {
						Long vesselPrimaryKey = (Long) vesselWidget.getValue();
						Object lineOp = FrameworkPresentationUtils.getEntityFieldValue("Vessel", vesselPrimaryKey, VesselField.VES_OWNER);
						Object lifeCycle = FrameworkPresentationUtils.getEntityFieldValue("LineOperator", (Serializable)lineOp, ArgoRefField.BZU_LIFE_CYCLE_STATE);
						ICarinaWidget lineWidget= getFormWidget(VesselField.VVD_BIZU);
						if (lineWidget != null) {
							if(LifeCycleStateEnum.ACTIVE.equals(lifeCycle)) {
								lineWidget.setValue(lineOp);
							}
							else {
								lineWidget.setValue(null);
							}
						}

						Object captainName = FrameworkPresentationUtils.getEntityFieldValue("Vessel", vesselPrimaryKey, VesselField.VES_CAPTAIN);

						ICarinaWidget inCaptainWidget= getFormWidget(VesselField.VVD_IN_VESSEL_CAPTAIN);
						if (inCaptainWidget != null) {
							inCaptainWidget.setValue(captainName);
						}

						ICarinaWidget outCaptainWidget= getFormWidget(VesselField.VVD_OUT_VESSEL_CAPTAIN);
						if (outCaptainWidget != null) {
							outCaptainWidget.setValue(captainName);
						}
						refreshNextVisitLov(vesselPrimaryKey);
					} catch (Exception e) {
						LOGGER.error("createVesselListener.actionPerformed failed with: " + e);
					}
				}
			});
		}
	}

	/**
	 * Each voyage number fills the other only while the other is empty. Entering inbound "V12"
	 * with a blank outbound sets outbound to "V12"; an existing outbound value is kept. Neither
	 * listener is attached unless both widgets exist.
	 */
	private void createVoyageListener() {

		final ICarinaWidget ibVoyageWidget = getFormWidget(VesselVisitField.VVD_IB_VYG_NBR);
		final ICarinaWidget obVoyageWidget = getFormWidget(VesselVisitField.VVD_OB_VYG_NBR);

		if(ibVoyageWidget != null && obVoyageWidget != null) {
			ibVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					try {
						if(obVoyageWidget.getValue() == null) {
							obVoyageWidget.setValue(ibVoyageWidget.getValue());
						}
					} catch (Exception e) {
						LOGGER.error("createVoyageListener.actionPerformed for setting obVoyageWidget failed with: " + e);
					}
				}
			});
		}
		if(obVoyageWidget != null && ibVoyageWidget != null) {
			obVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					try {
						if(ibVoyageWidget.getValue() == null) {
							ibVoyageWidget.setValue(obVoyageWidget.getValue());	
						}
					} catch (Exception e) {
						LOGGER.error("createVoyageListener.actionPerformed for setting ibVoyageWidget failed with: " + e);
					}
				}
			});
		}
	}

	/**
	 * When the facility changes, the service becomes required unless the facility is reported
	 * non-operational. The next carrier visit is cleared, because its choices depend on the
	 * facility, and the lookup is rebuilt with the current vessel.
	 */
	private void createFacilityListener() {

		final ICarinaWidget facilityWidget = getFormWidget(VesselVisitField.VVD_FACILITY);
		final ICarinaWidget nextCvWidget = getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
		final ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
		if (facilityWidget != null) {
			facilityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					ICarinaWidget serviceWidget = getFormWidget(VesselBizMetafield.VESSEL_CVD_SERVICE);
					if (serviceWidget != null) {
						Serializable fcyGkey = (Serializable) facilityWidget.getValue();
						IArgoBizFacade argoBizFacade = (IArgoBizFacade) PortalApplicationContext.getBean("argoBizFacade");
						MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
						// This lookup runs under the system user context, not the current user's
						// context.
						boolean isNonOperational = argoBizFacade.getFacilityIsNonOperational(UserContextUtils.getSystemUserContext(), messageCollector, fcyGkey);
						serviceWidget.setRequired(!isNonOperational);
					}

					if (nextCvWidget != null) {
						nextCvWidget.setValue(null);
					}
					if (vesselWidget != null) {
						refreshNextVisitLov((Serializable) vesselWidget.getValue());
					}
				}
			});
		}
	}

	/**
	 * Picking a next carrier visit fills the next facility with that visit's facility, but only
	 * when the next facility is still empty. A next facility already entered by the user is kept.
	 */
	private void createNextCVListener() {
		final ICarinaWidget nextCvWidget = getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
		if (nextCvWidget != null) {
			nextCvWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					ICarinaWidget nextFcyWidget = getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
					if (nextFcyWidget != null) {
						Serializable nextCVGkey = (Serializable) nextCvWidget.getValue();
						if (nextCVGkey != null) {
							Serializable cvFcyGkey;
							cvFcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("CarrierVisit", nextCVGkey, ArgoField.CV_FACILITY);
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
	 * A next facility change rebuilds the lookup so that "nextFcyGkey" filters the visits. This
	 * happens only once a vessel is chosen.
	 */
	private void createNextFcyListener() {
		final ICarinaWidget nextFcyWidget = getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
		if (nextFcyWidget != null) {
			nextFcyWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {
					getFormWidget(VesselVisitField.VVD_FACILITY);
					ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
					if (vesselWidget != null) {
						Serializable vesselGkey = (Serializable) vesselWidget.getValue();
						if (vesselGkey != null) {
							refreshNextVisitLov(vesselGkey);
						}
					}
				}
			});
		}
	}
}
