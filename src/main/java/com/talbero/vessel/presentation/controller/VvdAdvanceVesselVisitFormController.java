/*
 * Drives the dialog that moves a vessel visit to a new phase, and chains it to creating the next
 * visit when a departing visit needs one. configure narrows the phase list to the current phase
 * and keeps the save button's original listener in _listener. Each phase change calls
 * addPhaseWidgetListener, which either restores that listener or swaps in one that opens an inner
 * create-next-visit form. That form reads the departing visit's data from _thisVisitProperties,
 * and after a successful create it fires the original listener so the advance is submitted. The
 * advance itself is sent as "vslAdvanceVesselVisit", with follow-up dialogs for warnings, shut-out
 * units and a background job.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.presentation.ui.JobProgressBar;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.metafields.DelegatingFieldUsage;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.DisplayMode;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controller class of the VvdAdvanceVesselVisit dialog.
 *
 */
public class VvdAdvanceVesselVisitFormController extends VesselVisitHeaderFormController {

	/**
	 * Departing visit's fields from fetchProperties, refreshed on each departed-phase check; the
	 * inner controller reads them, so they must be loaded before that form opens.
	 */
	private ValueHolder _thisVisitProperties;

	/**
	 * The save button's first listener as found in configure; it is restored when no next visit is
	 * needed, and called after the next visit is created.
	 */
	private ICarinaEventListener _listener;
	CarinaButton _saveButton;
	@Override
	protected void configure() {
		super.configure();
		setPhaseLov();
		_saveButton = getButton(FrameworkUserActions.EXECUTE);
		// Must run after the button exists and before any phase change, since later listener swaps
		// rely on this saved reference.
		_listener = (ICarinaEventListener) _saveButton.getListeners().get(0);

		ICarinaLovWidget phaseWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_VISIT_PHASE);
		// Re-evaluates the save behaviour every time the user picks another phase.
		phaseWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

			@Override
			protected void safeValueChanged(CarinaFormValueEvent inEvent) {
				addPhaseWidgetListener();
			}
		});
	}

	protected void addPhaseWidgetListener() {
		ICarinaLovWidget phaseWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_VISIT_PHASE);
		CarrierVisitPhaseEnum newPhase = (CarrierVisitPhaseEnum) phaseWidget.getValue();
		// Example: DEPARTED, next facility ID "X" and no next visit gkey means a next visit must
		// be created; a null facility ID or an existing next visit gkey leaves the listeners as
		// they are.
		if (CarrierVisitPhaseEnum.DEPARTED.equals(newPhase)) {
			boolean mustCreateNextVisit = true;
			_thisVisitProperties = fetchProperties();
			Long nextVvdGkey = (Long) _thisVisitProperties.getFieldValue(VesselBizMetafield.VVD_NEXT_VVD_GKEY);
			if (_thisVisitProperties.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY_ID) == null) {
				mustCreateNextVisit = false;
			} else {
				if (nextVvdGkey != null) {
					mustCreateNextVisit = false;
				}
			}
			if (mustCreateNextVisit) {
			// Replaces the original save action, so clicking save opens the create form instead of
			// advancing straight away.
			_saveButton.removeAllListeners();

			_saveButton.addListener(new AbstractCarinaEventListener() {
				@Override
				protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
					ICarinaLovWidget phaseWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_VISIT_PHASE);
					CarrierVisitPhaseEnum newPhase = (CarrierVisitPhaseEnum) phaseWidget.getValue();
					// Repeats the check at click time with freshly fetched properties, because the
					// visit may have changed since the phase was picked.
					if (CarrierVisitPhaseEnum.DEPARTED.equals(newPhase)) {
						boolean mustCreateNextVisit = true;
						_thisVisitProperties = fetchProperties();
						Long nextVvdGkey = (Long) _thisVisitProperties.getFieldValue(VesselBizMetafield.VVD_NEXT_VVD_GKEY);
						if (_thisVisitProperties.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY_ID) == null) {
							mustCreateNextVisit = false;
						} else {
							if (nextVvdGkey != null) {
								mustCreateNextVisit = false;
							}
						}
						if (mustCreateNextVisit) {
							VariformUiCommand variformUiCommand = new VariformUiCommand("VSL011");
							// The inner controller is keyed by the first primary key of this form,
							// which is the departing visit.
							ShowCreateVesselVisitController showCreateVesselVisitController = new ShowCreateVesselVisitController(getPrimaryKeys()[0]);
							variformUiCommand.setController(showCreateVesselVisitController);
							variformUiCommand.execute();
						}
					}
				}

			});
			}
		}
		else {
			// Any phase other than DEPARTED puts the plain save action back.
			_saveButton.removeAllListeners();
			_saveButton.addListener(_listener);
		}
	}

	/**
	 * Form for creating the next vessel visit, prefilled from the departing visit's properties;
	 * its submit finishes by triggering the original advance.
	 */
	private class ShowCreateVesselVisitController extends FormController {

		private final Serializable _primaryKey;


		ShowCreateVesselVisitController(Serializable inPrimaryKey) {
			_primaryKey = inPrimaryKey;
		}

		@Override
		protected ICarinaWidget createFormWidget(FieldUsage inFieldUsage) {
			FieldUsage usage = inFieldUsage;
			// Only the message field is forced to view-only, so the user reads the prompt but
			// cannot edit it.
			if (ArgoGuiMetafield.MESSAGE_FIELD.equals(usage.getMetafieldId())) {
				usage = new DelegatingFieldUsage(usage) {
					public DisplayMode getDisplayMode() {
						return DisplayMode.VIEW_ONLY;
					}
				};
			}
			return super.createFormWidget(usage);
		}

		@Override
		protected void configure() {
			super.configure();

			RequestContext requestContext = PresentationContextUtils.getRequestContext();

			// The ID field is hidden when the configuration switch for automatic visit references
			// is on for the current user.
			boolean needIdField = !VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(requestContext.getUserContext());

			ICarinaWidget vvdIdWidget = getFormWidget(VesselVisitField.VVD_ID);
			if (!needIdField && (vvdIdWidget != null)) {
				vvdIdWidget.setVisible(false);
			}
		}


		@Override
		protected void afterValuesAssigned() {
			super.afterValuesAssigned();
			// The prompt names the next facility ID of the departing visit.
			String msg = FrameworkPresentationUtils.getTranslation(VesselPropertyKeys.CREATE_NEXT_VISIT,
																				   new Object[]{_thisVisitProperties.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY_ID)});
			ICarinaWidget msgWidget = getFormWidget(ArgoGuiMetafield.MESSAGE_FIELD);
			if (msgWidget != null) {
				msgWidget.setValue(msg);
				msgWidget.setVisible(true);
			}
		}

		protected void configureButtonPane() {
			super.configureButtonPane();
			CarinaButton saveButton = getButton(FrameworkUserActions.EXECUTE);
			// Makes sure the save button can be pressed on this form.
			saveButton.setInoperable(Boolean.FALSE);
		}


		/**
		 * Ignores inValues and builds the initial values from the departing visit, and only when
		 * an entity name is set.
		 */
		public void setValues(ValueHolder inValues) {
			String entityId = getEntityName();
			ValueObject vh = new ValueObject("VesselVisitDetails");
			if (entityId != null) {
				vh.setFieldValue(VesselVisitField.VVD_ID, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_ID));
				// The inbound voyage of the new visit starts as the departing visit's outbound
				// voyage.
				vh.setFieldValue(VesselVisitField.VVD_IB_VYG_NBR, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR));
				vh.setFieldValue(VesselVisitField.VVD_OB_VYG_NBR, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR));
				vh.setFieldValue(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
				// Default offset in milliseconds used when no transit hours are recorded.
				Long transitHours=604800000L;
				Long transitH = (Long) _thisVisitProperties.getFieldValue(VesselBizMetafield.VVD_NEXT_TRANSIT_HOURS);
				// Hours are converted to milliseconds; example: 5 transit hours gives 3600000 × 5
				// = 18,000,000 ms added to the current time for the ETA.
				if(transitH != null) transitHours =  3600000 * transitH;
				Date eta = new Date(System.currentTimeMillis() + transitHours);
				vh.setFieldValue(VesselVisitField.VVD_E_T_A, eta);
				vh.setFieldValue(VesselVisitField.VVD_CLASSIFICATION, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_CLASSIFICATION));
				// The new visit's facility is the departing visit's next facility, read by its
				// primary key.
				Object nextFacilityGkey = FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", _primaryKey, ArgoCompoundField.CVD_NEXT_FACILITY);
				vh.setFieldValue(ArgoCompoundField.CVD_FACILITY, nextFacilityGkey);

			}
			super.setValues(vh);
		}


		public ISubmitFormCommand getCreateUpdateDataCommand() {
			return new SubmitFormCommand(this, createSubmitFormListener()) {

				@Override
				public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
					BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
					CrudOperation crud = null;
					// The departing visit's gkey is passed as a request parameter so the server
					// call knows which visit the new one follows.
					req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), _thisVisitProperties.getEntityPrimaryKey());
					populateFieldChanges(inOutFieldChanges);
					crud = new CrudOperation(null, 4, ShowCreateVesselVisitController.this.getEntityName(), inOutFieldChanges, new Object[]{inEntityGkey});
					req.addCrudOperation(crud);
					BizResponse response = CrudDelegate.executeBizRequest(req, "vslCreateNextVisit");
					if (!response.hasRequestFailed()) {
						// Only after a successful create is the original save listener fired,
						// which submits the phase advance of the departing visit.
						_listener.actionPerformed(null);
					}
					return response;

				}


			};

		}

		/**
		 * Drops the primary key entry, takes service and facility from the form, and overwrites
		 * outbound voyage, ID and out call number with the departing visit's values, whatever was
		 * typed.
		 */
		private void populateFieldChanges(FieldChanges inOutChanges) {
			if(inOutChanges != null) {
				inOutChanges.removeFieldChange(MetafieldId.PRIMARY_KEY);
				inOutChanges.setFieldChange(ArgoField.CVD_SERVICE, getValues().getFieldValue(VesselVisitField.VVD_SERVICE));
				inOutChanges.setFieldChange(ArgoCompoundField.CVD_FACILITY, getValues().getFieldValue(ArgoCompoundField.CVD_FACILITY));
				inOutChanges.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR));
				inOutChanges.setFieldChange(VesselVisitField.VVD_ID, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_ID));
				inOutChanges.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_OUT_CALL_NUMBER));
			}
		}

	}




	/**
	 * Loads just the fields the departed-phase check and the create form need, for this form's
	 * entity gkey.
	 */
	protected ValueHolder fetchProperties() {
		MetafieldIdList fields = new MetafieldIdList();
		fields.add(VesselVisitField.VVD_IB_VYG_NBR);
		fields.add(VesselVisitField.VVD_OB_VYG_NBR);
		fields.add(VesselVisitField.VVD_ID);
		fields.add(VesselVisitField.VVD_NEXT_FACILITY_ID);
		fields.add(VesselVisitField.VVD_NEXT_FACILITY);
		fields.add(VesselBizMetafield.VVD_NEXT_VVD_GKEY);
		fields.add(VesselBizMetafield.VVD_NEXT_TRANSIT_HOURS);
		fields.add(VesselVisitField.VVD_CLASSIFICATION);
		fields.add(VesselVisitField.VVD_OUT_CALL_NUMBER);
		return FrameworkPresentationUtils.getEntityFieldValues("VesselVisitDetails", getEntityGkey(), fields, false);
	}

	/**
	 * Limits the dialog to the advance-vessel-visit field group.
	 */
	public Set<PropertyKey> getGroupSet() {

		Set<PropertyKey> groupSet = new HashSet<PropertyKey>();
		groupSet.add(ArgoPropertyKeys.FIELD_GROUP_ADVANCEVESSELVISIT);
		return groupSet;
	}


	public PropertyKey getGroupKey() {
		return ArgoPropertyKeys.FIELD_GROUP_ADVANCEVESSELVISIT;
	}

	/**
	 * If the widget has no value, the phase is fetched for the first primary key; a BizViolation
	 * is shown in a dialog and leaves the phase null. With a phase, the list key is built from its
	 * key, so the choices depend on the current phase, and that phase is preselected.
	 */
	private void setPhaseLov() {

		ICarinaLovWidget phaseWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_VISIT_PHASE);
		if (phaseWidget != null) {
			CarrierVisitPhaseEnum currentPhase = (CarrierVisitPhaseEnum) phaseWidget.getValue();
			if (currentPhase == null) {
				Serializable vvdGkey = getPrimaryKeys()[0];
				ValueHolder phasedtls = null;

				try {
					phasedtls = fetchCurrentValues(vvdGkey);
					if (phasedtls != null && phasedtls.getFieldCount() > 0) {
						currentPhase = (CarrierVisitPhaseEnum) phasedtls.getFieldValue(VesselVisitField.VVD_VISIT_PHASE);
					}

				} catch (BizViolation inBizViolation) {
					MessageDialog.showMessageDialog(inBizViolation, null, VesselPropertyKeys.ADVANCE_VESSEL_VISIT);
				}

			}
			final CarrierVisitPhaseEnum finalCurrentPhase = currentPhase;
			if(finalCurrentPhase != null) {
				phaseWidget.setLovKey(LovKeyFactory.valueOf("argoLov.carrierVisitPhase."+finalCurrentPhase.getKey()));
				phaseWidget.setValue(finalCurrentPhase);
			}
		}

	}

	@Override
	public ISubmitFormCommand getCreateUpdateDataCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {

			@Override
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
				CrudOperation crud = null;
				crud = new CrudOperation(null, 4, VvdAdvanceVesselVisitFormController.this.getEntityName(), inOutFieldChanges, new Object[]{inEntityGkey});
				req.addCrudOperation(crud);
				BizResponse response = CrudDelegate.executeBizRequest(req, "vslAdvanceVesselVisit");
				// On failure the plain save action is restored, undoing any swap made for the
				// create-next-visit path.
				if (response.hasRequestFailed()) {
					_saveButton.removeAllListeners();
					_saveButton.addListener(_listener);
				}

				List<UserMessage> messages = response.getMessages(MessageLevel.WARNING);
				// Only the first warning is shown.
				if (!messages.isEmpty()) {
					UserMessage um = messages.get(0);
					OptionDialog.showWarning(um.getMessageKey(), VesselPropertyKeys.ACTIVE_WORK_INSTRCUCTION_EXISTS);
				}

				MessageCollector mc = response.getMessageCollector();
				// If units would be shut out, the user is asked; OK resends the same field changes
				// for the same gkey as "changeVesselVisitPhaseClosed".
				if (mc.containsMessage(InventoryPropertyKeys.UNITS_TO_BE_SHUTOUT)) {
					OptionDialog.showError(InventoryPropertyKeys.UNITS_TO_BE_SHUTOUT, VesselPropertyKeys.VVD_VISIT, ButtonTypes.OK_CANCEL, new AbstractCarinaOptionCommand() {
						protected void safeExecute(ButtonType inOption) {
							if (ButtonType.OK.equals(inOption)) {
								new FieldChanges();
								CrudOperation crud = new CrudOperation(null, 4, VvdAdvanceVesselVisitFormController.this.getEntityName(), inOutFieldChanges, new Object[]{inEntityGkey});
								BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
								req.addCrudOperation(crud);
								CrudDelegate.executeBizRequest(req, "changeVesselVisitPhaseClosed");
							}
						}
					});
				}
				QueryResult qr = response.getQueryResult();
				if(qr != null) {
					// The first cell of the query result is taken as a job name, and a progress
					// bar is shown for it.
					String jobName = (String)qr.getValue(0, 0);
					if(jobName!=null){
						JobProgressBar.show(jobName);
					}
				}
				return response;
			}
		};
	}
}
