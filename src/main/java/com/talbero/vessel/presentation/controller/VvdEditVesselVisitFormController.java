/*
 * Drives the vessel visit edit form: listeners on its widgets fill dependent fields, and a custom
 * submit command controls saving. Picking a vessel fills the line operator and both captains, a
 * voyage number is copied into the other voyage field when that one is empty, a facility sets the
 * routing point, the next-facility list and whether a service is required, and the six move
 * estimates are summed into a total. On submit, a changed begin-receive date later than one year
 * from now less a day opens an error dialog instead of saving. Otherwise the submit step adds the
 * chosen service's itinerary and the next carrier visit's facility, can check units against the
 * new service, saves, and then updates the units' service. The fields below carry state from load
 * and listener time into submit.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.CarrierField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.portal.IArgoBizFacade;
import com.talbero.argo.presentation.ui.JobProgressBar;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.presentation.VesselLovFactory;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * This class provides the form controller for the edit vessel visit form.
 * <p/>
 */
public class VvdEditVesselVisitFormController extends FormController {

	/**
	 * Used by the listeners to log failures instead of letting them reach the user.
	 */
	private static Logger LOGGER = Logger.getLogger(VvdEditVesselVisitFormController.class);
	/**
	 * The service key as loaded into the form. The service listener restores it when the visit's
	 * itinerary is deviant.
	 */
	private Object _originalServiceGkey;
	private Object _newServiceGkey;
	/**
	 * Itinerary value object of the most recently selected service, set only for visits without a
	 * deviant itinerary. It stays null until then, and submit copies it into the carrier visit
	 * itinerary change.
	 */
	private Object _updatedItinerary;
	/**
	 * Copied from the validate-units checkbox at submit time. Together with a service change, it
	 * gates both the pre-save unit check and the post-save unit service update.
	 */
	private Boolean _validateUnits = Boolean.FALSE;
	/**
	 * Response of the last unit service update request, kept so submit can return it when it holds
	 * errors.
	 */
	private BizResponse _unitServiceResponse;


	/* (non-Javadoc)
	 * @see com.talbero.framework.presentation.ui.FormController#afterValuesAssigned()
	 */
	@Override
	protected void afterValuesAssigned() {
		super.afterValuesAssigned();
		// Read after super has assigned the stored values, so this is the persisted service, not a
		// user edit. It is null when the form has no service widget.
		_originalServiceGkey = getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE) == null ? null : getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE).getValue();
	}

	/**
	 * Builds the save command. Its execute step may stop a save over the begin-receive date, and
	 * its submit step adds derived changes and runs the unit checks and updates around the actual
	 * save.
	 */
	public ISubmitFormCommand getCreateUpdateDataCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			/**
			 * Overriding this method to add date validation check.
			 */
			public void execute(final Map<String, Object> inAttributes) {
				FieldChanges fcs = null;
				try {
					// A BizViolation while collecting changes leaves fcs null. The command then
					// falls through to a plain execute without the date check.
					fcs = getFieldChanges();
				} catch (BizViolation violation) {
					// proceed without the date validation
				}
				// Only an edited begin-receive date is checked. The check itself either shows the
				// dialog or calls the normal execute, so no save happens twice.
				if (fcs != null && fcs.hasFieldChange(VesselGuiMetafield.VVD_TIME_BEGIN_RECEIVE)) {
					beginReceiveDateValidation(fcs, inAttributes);
				} else {

					super.execute(inAttributes);
				}
			}
			
			/**
			 * @see com.talbero.framework.presentation.ui.command.SubmitFormCommand#submit(java.lang.String, java.io.Serializable, com.talbero.framework.portal.FieldChanges)
			 */
			//Sends back the updated itinerary when the rotation changed.
			@NotNull
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				if (_updatedItinerary != null) {
					// Carries the itinerary picked up when the user changed the service, so the
					// visit's rotation follows the new service.
					inOutFieldChanges.setFieldChange(CarrierField.CVD_ITIN_VAO, _updatedItinerary);
				}
				
				//Set the next facility from the facility of the next carrier visit
                ICarinaWidget nextCvWidget = getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
                // With no next-visit widget or no selection, no next-facility change is added.
                Serializable nextCVGkey = nextCvWidget != null ? (Serializable) nextCvWidget.getValue() : null;
                if (nextCVGkey != null) {
	                // The next facility is taken from the facility of the chosen next carrier
	                // visit, and a change is written only when that visit has one.
	                Serializable cvFcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(
			                "CarrierVisit", nextCVGkey, ArgoField.CV_FACILITY);
	                if (cvFcyGkey != null) {
		                inOutFieldChanges.setFieldChange(VesselVisitField.VVD_NEXT_FACILITY, cvFcyGkey);
	                }
                }
				
                ICarinaWidget formWidget = getFormWidget(VesselGuiMetafield.VALIDATE_UNITS);
				if (formWidget != null) {
					// The checkbox value is kept in a field, and its change is removed so the save
					// receives only entity fields.
					_validateUnits =  (Boolean)formWidget.getValue();
					inOutFieldChanges.removeFieldChange(VesselGuiMetafield.VALIDATE_UNITS);
				}
				BizResponse response = null;
				// Recorded before the save, so the post-save step still knows whether the service
				// was edited.
				boolean hasVslCvdServiceFieldChange = inOutFieldChanges.hasFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE);
				// Runs before anything is saved. An error response returns at once and leaves the
				// visit unchanged.
				response = validateUnitPods(hasVslCvdServiceFieldChange, inEntityGkey);
				if (response != null && response.hasError()) {
					return response;
				}	
				// The regular save of the visit with all the field changes assembled above.
				response = super.submit(inEntityName, inEntityGkey, inOutFieldChanges);
				//If there was an update failure. Then return the back the response with error messages so that these can be eventually shown to the user
				if (response != null && response.hasError()) {
					return response;
				}
				//Finally, trigger the unit service update as the last step of the processing
				if (hasVslCvdServiceFieldChange && _validateUnits) {
					// Runs only after a successful save, and only when the service changed and the
					// checkbox was ticked.
					updateUnitService(inEntityGkey, inOutFieldChanges);
					if (_unitServiceResponse != null && _unitServiceResponse.hasError()) {
						return _unitServiceResponse;
					}
				}
				// On success this returns the save response, not the unit service response.
				return response;
			}

			// Checks an edited begin-receive date against findExpiryDate before letting the save
			// go ahead.
			private void beginReceiveDateValidation(final FieldChanges inOutFieldChanges, final Map<String, Object> inAttributes) {
				// The new value is a Date, and null when the user cleared the field. A null date
				// skips the check.
				Date updatedBeginReceiveDate = (Date) inOutFieldChanges.getFieldChange(VesselGuiMetafield.VVD_TIME_BEGIN_RECEIVE).getNewValue();
				//validates updated begin receive date
				if (updatedBeginReceiveDate != null && findExpiryDate().before(updatedBeginReceiveDate)) {
					// On this branch nothing is saved: the dialog's command takes no action for
					// either button, so the user must change the date and submit again.
					OptionDialog.showMessage(this, VesselPropertyKeys.INVALID_BEGIN_RECEIVE_DATE,
							                        VesselPropertyKeys.DATE_VALIDATION_ERROR_TITLE, "errorMessage", ButtonTypes.OK,
							new AbstractCarinaOptionCommand() {
				      @Override
							   protected void safeExecute(final ButtonType inOption) {
								if (ButtonType.OK.equals(inOption)) {
								} else {
								}
							}
						});
				} else {
					// A date on or before the expiry instant, or a cleared date, proceeds to the
					// normal execute.
					super.execute(inAttributes);
				}
			}
		};
	}

	/**
	 * This method returns the expiry date, which is one year from today minus one day.
	 * @return Date
	 */
	private Date findExpiryDate() {
		// Uses the default time zone and keeps the current time of day, so the strict before()
		// check in the caller is exact to the millisecond. A begin-receive date exactly one year
		// ahead at the same time is after the expiry and is rejected.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		Date expiryDate = cal.getTime();
		return expiryDate;
	}

	/**
	 * Returns null when no check is needed, that is when the service was not changed or
	 * validate-units is off. Callers must treat null as no error.
	 */
	private BizResponse validateUnitPods(boolean inHasVslCvdServiceFieldChange, Serializable inEntityGkey)	{
		BizResponse response = null;
		if (inHasVslCvdServiceFieldChange && _validateUnits) {
			response = validateUnitItenaryWithUpdatedService(inEntityGkey);
			if (response.hasError()) {
				return response;
			}
		}
		return response;
	}
	
	/**
	 * Asks the named business task whether any unit on this visit has a primary POD outside the
	 * new service's itinerary. It sends the visit key and the service key.
	 */
	private BizResponse validateUnitItenaryWithUpdatedService(Serializable inEntityGkey) {
		//check if there are any units which have Primary Pod stops not in the itinerary of the changed service
		BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
		req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inEntityGkey);
		// The service key is read from the widget rather than the field changes. The caller only
		// reaches this after a service change exists, so the widget is present.
		req.setParameter(VesselGuiMetafield.VESSEL_CVD_SERVICE.getFieldId(), (Serializable) getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE).getValue());
		return CrudDelegate.executeBizRequest(req, "vslValidateUnitItineraryWithUpdatedService");		
	}

	/**
	 * Sends the same field changes again as a CRUD operation on this form's entity keyed by the
	 * visit gkey, along with the visit and service keys. The named task then reassigns the units'
	 * service.
	 */
	private void updateUnitService(Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		//update the service of the units of this visit
		BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
		req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inEntityGkey);
		req.setParameter(VesselGuiMetafield.VESSEL_CVD_SERVICE.getFieldId(), (Serializable) getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE).getValue());

		CrudOperation crud = new CrudOperation(null, 4, getEntityName(), inOutFieldChanges, new Object[]{inEntityGkey});
		req.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(req, "vslUpdateUnitService");
		// Kept in the field because the caller checks it after this void call returns.
		_unitServiceResponse = response;
		if (! response.hasError()) {
			// The task answers with a job name. The progress bar for that job is shown only when
			// there is no error.
			String jobName = (String) response.getAttribute("JOB_NAME_KEY");
			JobProgressBar.show(jobName, false);		
		}
	}
		

	/**
	 * @see com.talbero.framework.presentation.ui.FormController#getMetafieldsToFetch()
	 */
	@Override
	public MetafieldIdList getMetafieldsToFetch() {
		// The total is computed in the form from the six estimates, so it is not fetched from the
		// entity.
		MetafieldIdList metafieldIdList = super.getMetafieldsToFetch();
		//Visit Total has been registered as a calculated field.
		metafieldIdList.remove(VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL);
		return metafieldIdList;
	}

	/* (non-Javadoc)
	 * @see com.talbero.framework.presentation.ui.FormController#configure()
	 */
	@Override
	protected void configure() {
		super.configure();
		// Also keeps the computed total out of the values the form treats as entity fields.
		setFieldsToIgnore(new MetafieldIdList(new MetafieldId[]{VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL}));
		// Must come before the onChange fire below, or no total listener would be registered to
		// react to it.
		createNecessaryFormValueListeners();
		//Fire a change on the load estimate so the initial total gets computed
		ICarinaWidget widget = getFormWidget(VesselVisitField.VVD_ESTMC_LOAD);
		if (widget != null) {
			// Firing onChange on the load estimate runs the total listener, which sums all six
			// estimates. The total is therefore filled in as soon as the form opens.
			widget.fireEvent("onChange");
		}
		// Listening for service changes
		createServiceListener();
		// Making the service field not required for non operational facility
		createFacilityListener();
		// The facility comes from the loaded values. A non-operational facility makes the service
		// optional from the start, as the facility listener does on later changes.
		boolean isNonOperational = isNonOpFacility((Serializable) getValues().getFieldValue(VesselVisitField.VVD_FACILITY));
		if (isNonOperational) {
			updateRequiredFieldsDependingOnFacility(false);
		}
		// Changing the LOV of Next CV field if Vessel field is bound
		refreshNextVisitLov(null);

	}

	/**
	 * This method loads the next carrier visits LOV
	 * for the ui
	 *
	 * @param inVesselGkey
	 */
	private void refreshNextVisitLov(Serializable inVesselGkey) {

		// Rebuilds the next-carrier-visit dropdown, filtering it by vessel and by facility. It
		// does nothing when the form has no vessel widget.
		ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);

		//Added for refreshing the cv lov
		if (vesselWidget != null) {

			Serializable vesselPrimaryKey = inVesselGkey;
			// A null argument falls back to the vessel stored on the edited entity. On a form
			// without an entity key the vessel key stays null.
			if (vesselPrimaryKey == null && getEntityGkey() != null) {
				vesselPrimaryKey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), VesselField.VVD_VESSEL);
			}

			ICarinaLovWidget cvNextCvVisitWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
			ICarinaLovWidget vvdFacilityWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_FACILITY);
			// Refreshing the LOV
			if (cvNextCvVisitWidget != null) {
				// Parent keys for the dependent list: the vessel key is always put, even when
				// null. The facility key comes from the widget, or else from the stored visit.
				HashMap<String, Serializable> gkeyMap = new HashMap<String, Serializable>();
				gkeyMap.put(VesselField.VES_GKEY.getFieldId(), vesselPrimaryKey);
				//Check whether Facility is selected and choose to use FacilityGkey
				if (vvdFacilityWidget != null && vvdFacilityWidget.getValue() != null) {
					gkeyMap.put(ArgoField.FCY_GKEY.getFieldId(), (Serializable) vvdFacilityWidget.getValue());
				} else if (getEntityGkey() != null) {
					//On Edit screen
					Serializable fcyGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", getEntityGkey(), VesselVisitField.VVD_FACILITY);
					gkeyMap.put(ArgoField.FCY_GKEY.getFieldId(), fcyGkey);
				}

				// Replacing the key makes the widget reload its choices for the new vessel and
				// facility.
				cvNextCvVisitWidget.setLovKey(new ParentDependentLovKey(VesselLovFactory.NEXT_CARRIER_VISITS.getKey(), gkeyMap));
			}
		}
	}

	/**
	 * Registers the service widget's listener. Whether the original itinerary is deviant is read
	 * once here and captured as a final local for all later changes.
	 */
	private void createServiceListener() {
		final boolean isOriginalItDeviant;

		Boolean hasDeviantItinerary = (Boolean) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
		// A null flag counts as not deviant.
		isOriginalItDeviant = hasDeviantItinerary != null && hasDeviantItinerary;

		final ICarinaWidget serviceWidget = (ICarinaWidget) getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE);

		if (serviceWidget != null) {
			serviceWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				@Override
				protected void safeValueChanged(final CarinaFormValueEvent inEvent) {
					// A deviant visit may not change service: the user is told so, and on any
					// button the widget is reset to the loaded service. If the loaded service was
					// null, nothing is reverted.
					if (isOriginalItDeviant) {
						Object newServiceGkey = serviceWidget.getValue();
						if (_originalServiceGkey != null && !_originalServiceGkey.equals(newServiceGkey)) {
							OptionDialog.showInformation(VesselPropertyKeys.VESSEL_VISIT_HAS_DEVIANT_ROTATION, VesselPropertyKeys.VESSEL_VISIT,
									ButtonTypes.OK, new AbstractCarinaOptionCommand() {
										@Override
										protected void safeExecute(ButtonType inOption) {
											serviceWidget.setValue(_originalServiceGkey);
										}
									});
						}
					} else {
						// On a normal visit, the chosen service's itinerary is stored for submit.
						// Clearing the service leaves any earlier itinerary in place.
						Long srvcPrimaryKey = (Long) serviceWidget.getValue();
						if (srvcPrimaryKey != null) {

							_updatedItinerary = FrameworkPresentationUtils.getEntityFieldValue("CarrierService", srvcPrimaryKey, CarrierField.SRVC_ITIN_VAO);
						}
					}
					Object newServiceGkey = serviceWidget.getValue();

					// Enable the validate units field only when the service has been changed.
					try {
						ICarinaWidget formWidget = getFormWidget(VesselGuiMetafield.VALIDATE_UNITS);
						if (formWidget != null) {
							// Disabled first so that it ends up enabled only while the pending
							// changes contain a service change. Choosing the original service
							// again can therefore disable it again.
							formWidget.setEnabled(false);
							FieldChanges fieldChanges = getFieldChanges(false);
							if (fieldChanges != null && fieldChanges.hasFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE)) {
								formWidget.setEnabled(true);
							}
						}
					} catch (BizViolation inBizViolation) {
						// If collecting the changes fails, the checkbox stays disabled and the
						// failure is only logged at info level.
						LOGGER.info("vesselService:BizViolation " + inBizViolation);
					}
				}
			});
		}

	}

	/**
	 * updating the required fields depending on Facility
	 *
	 * @param inRequired
	 */
	private void updateRequiredFieldsDependingOnFacility(boolean inRequired) {
		// Called with false for a non-operational facility and with true otherwise. A missing
		// service widget is ignored.
		ICarinaWidget serviceWidget = getFormWidget(VesselBizMetafield.VESSEL_CVD_SERVICE);
		if (serviceWidget != null) {
			serviceWidget.setRequired(inRequired);
		}
	}

	private boolean isNonOpFacility(Serializable inFcyGkey) {
		IArgoBizFacade argoBizFacade = (IArgoBizFacade) PortalApplicationContext.getBean("argoBizFacade");
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		// Asks the facade under the system user context rather than the current user. The messages
		// collected in mc are not inspected here.
		boolean isNonOperational = argoBizFacade.getFacilityIsNonOperational(UserContextUtils.getSystemUserContext(), mc, inFcyGkey);
		return isNonOperational;
	}

	/**
	 * Registers the value listeners of the form fields.
	 */
	protected void createNecessaryFormValueListeners() {
		// Vessel, voyage, facility and total listeners are registered together, and configure
		// calls this before it fires the initial estimate change.
		createVesselListener();
		createVoyageListener();
		createFacilityListener();
		createTotalFieldListener();
	}

	/**
	 * Defined this listener to make the calculated field work in Variform.
	 */
	private void createTotalFieldListener() {
		// The six move estimate widgets summed into the total. Any widget missing from the form is
		// left null and skipped.
		final ICarinaWidget[] widgets = new ICarinaWidget[6];
		widgets[0] = getFormWidget(VesselVisitField.VVD_ESTMC_LOAD);
		widgets[1] = getFormWidget(VesselVisitField.VVD_ESTMC_DISCHARGE);
		widgets[2] = getFormWidget(VesselVisitField.VVD_ESTMC_RESTOW);
		widgets[3] = getFormWidget(VesselVisitField.VVD_ESTMC_SHIFT);
		widgets[4] = getFormWidget(VesselVisitField.VVD_ESTMC_BBKLOAD);
		widgets[5] = getFormWidget(VesselVisitField.VVD_ESTMC_BBKDISCH);
		ICarinaFormValueListener totalListener = new AbstractCarinaFormValueListener() {
			@Override
			protected void safeValueChanged(final com.talbero.framework.presentation.ui.event.CarinaFormValueEvent inEvent) {
				long total = 0;
				for (int i = 0; i < widgets.length; i++) {
					final ICarinaWidget widget = widgets[i];
					// Null and negative estimates are left out of the sum. Load 120, discharge 80
					// and restow -5 give 200.
					if (widget != null && widget.getValue() != null && (Long) widget.getValue() >= 0) {
						total += (Long) widget.getValue();
					}
				}
				ICarinaWidget totalWidget = getFormWidget(VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL);
				if (totalWidget != null) {
					// Writes the total into the display-only total widget, if the form has one.
					totalWidget.setValue(new Long(total));
				}
			}
		};
		// One shared listener instance is attached to every present estimate widget, so any change
		// recomputes the whole sum.
		for (int i = 0; i < widgets.length; i++) {
			final ICarinaWidget widget = widgets[i];
			if (widget != null) {
				widget.addFormValueListener(totalListener);
			}
		}
	}

	/* (non-Javadoc)
	 * This function has been overridden to set value for calculated field.
	 */
	@Override
	public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
		// When the framework assigns the total field, the incoming value is ignored and the sum is
		// recomputed from the estimate widgets. Unlike the listener, negative values are included
		// here: load 120 and restow -5 give 115.
		if (VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL.equals(inWidget.getMetafieldId())) {
			final ICarinaWidget[] widgets = new ICarinaWidget[6];
			widgets[0] = getFormWidget(VesselVisitField.VVD_ESTMC_LOAD);
			widgets[1] = getFormWidget(VesselVisitField.VVD_ESTMC_DISCHARGE);
			widgets[2] = getFormWidget(VesselVisitField.VVD_ESTMC_RESTOW);
			widgets[3] = getFormWidget(VesselVisitField.VVD_ESTMC_SHIFT);
			widgets[4] = getFormWidget(VesselVisitField.VVD_ESTMC_BBKLOAD);
			widgets[5] = getFormWidget(VesselVisitField.VVD_ESTMC_BBKDISCH);
			long total = 0;
			for (ICarinaWidget widget : widgets) {
				if (widget != null && widget.getValue() != null) {
					total += (Long) widget.getValue();
				}
			}
			ICarinaWidget totalWidget = getFormWidget(VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL);
			if (totalWidget != null) {
				totalWidget.setValue(Long.valueOf(total));
			}
		} else {
			super.setWidgetValue(inWidget, inValue);
		}
	}

	/**
	 * Registers the vessel listener. When the vessel changes it fills the line operator and the
	 * captains, then reloads the next-visit list.
	 */
	private void createVesselListener() {
		final ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);
		if (vesselWidget != null) {
			vesselWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				@Override
				protected void safeValueChanged(final com.talbero.framework.presentation.ui.event.CarinaFormValueEvent inEvent) {
					try {
						// The vessel's owner is looked up and then its life cycle state. Only an
						// active owner becomes the line operator, and any other state clears that
						// field.
						Long vesselPrimaryKey = (Long) vesselWidget.getValue();
						Object lineOp = FrameworkPresentationUtils.getEntityFieldValue("Vessel", vesselPrimaryKey,
								VesselField.VES_OWNER);
						Object lifeCycle = FrameworkPresentationUtils.getEntityFieldValue("LineOperator", (Serializable) lineOp,
								ArgoRefField.BZU_LIFE_CYCLE_STATE);
						ICarinaWidget lineWidget = getFormWidget(VesselField.VVD_BIZU);
						if (lineWidget != null) {
							if (LifeCycleStateEnum.ACTIVE.equals(lifeCycle)) {
								lineWidget.setValue(lineOp);
							} else {
								lineWidget.setValue(null);
							}
						}
						// The same captain name goes into both the inbound and the outbound
						// captain fields.
						Object captainName = FrameworkPresentationUtils.getEntityFieldValue("Vessel", vesselPrimaryKey,
								VesselField.VES_CAPTAIN);
						ICarinaWidget inCaptainWidget = getFormWidget(VesselField.VVD_IN_VESSEL_CAPTAIN);
						if (inCaptainWidget != null) {
							inCaptainWidget.setValue(captainName);
						}
						ICarinaWidget outCaptainWidget = getFormWidget(VesselField.VVD_OUT_VESSEL_CAPTAIN);
						if (outCaptainWidget != null) {
							outCaptainWidget.setValue(captainName);
						}
						// Passes the new vessel key so the list does not fall back to the stored
						// vessel. An exception in an earlier step skips this refresh, and the
						// failure is only logged.
						refreshNextVisitLov(vesselPrimaryKey);
					} catch (Exception e) {
						LOGGER.error("createVesselListener.actionPerformed failed with: " + e);
					}
				}
			});
		}
	}

	private void createVoyageListener() {
		final ICarinaWidget ibVoyageWidget = getFormWidget(VesselVisitField.VVD_IB_VYG_NBR);
		final ICarinaWidget obVoyageWidget = getFormWidget(VesselVisitField.VVD_OB_VYG_NBR);
		// Each voyage field copies its value into the other only while that other one is empty, so
		// a number the user has typed is never overwritten. Both listeners require both widgets.
		if (ibVoyageWidget != null && obVoyageWidget != null) {
			ibVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				@Override
				protected void safeValueChanged(final com.talbero.framework.presentation.ui.event.CarinaFormValueEvent inEvent) {
					try {
						if (obVoyageWidget.getValue() == null) {
							obVoyageWidget.setValue(ibVoyageWidget.getValue());
						}
					} catch (Exception e) {
						LOGGER.error("createVoyageListener.actionPerformed failed for ibVoyageWidget with: " + e);
					}
				}
			});
		}
		if (obVoyageWidget != null && ibVoyageWidget != null) {
			obVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				@Override
				protected void safeValueChanged(final com.talbero.framework.presentation.ui.event.CarinaFormValueEvent inEvent) {
					try {
						if (ibVoyageWidget.getValue() == null) {
							ibVoyageWidget.setValue(obVoyageWidget.getValue());
						}
					} catch (Exception e) {
						LOGGER.error("createVoyageListener.actionPerformed failed for obVoyageWidget with: " + e);
					}

				}
			});
		}
	}

	/**
	 * Method to get DQ for Next facility dropdown.
	 * @param inFcyGkey
	 * @return
	 */
	private DomainQuery getDqForNextFcy(Serializable inFcyGkey) {
		// Builds the next-facility query: facility ids ordered by complex id, without the current
		// facility. It is limited to the request's complex, or, when there is none, to facilities
		// whose complex belongs to the request's operator.
		MetafieldId fcyCpxId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.FCY_COMPLEX, ArgoField.CPX_ID);
		DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqField(ArgoField.FCY_ID).addDqOrdering(Ordering.asc(fcyCpxId));

		if (inFcyGkey != null) {
			//Select all facilities except current facility
			dq.addDqPredicate(PredicateFactory.ne(ArgoField.FCY_GKEY, inFcyGkey));
		}

		if (ContextHelper.getComplexKey(PresentationContextUtils.getRequestContext()) != null) {
			dq.addDqPredicate(PredicateFactory.eq(ArgoField.FCY_COMPLEX,
					(ContextHelper.getComplexKey(PresentationContextUtils.getRequestContext()))));
		} else {
			MetafieldId fcyOper = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.FCY_COMPLEX, ArgoField.CPX_OPERATOR);
			dq.addDqPredicate(PredicateFactory.eq(fcyOper,
					(ContextHelper.getOperatorKey(PresentationContextUtils.getRequestContext()))));
		}
		// Scoping is turned off so that these explicit predicates alone decide which facilities
		// appear.
		dq.setScopingEnabled(false);
		return dq;
	}

	private void createFacilityListener() {
		// Registers the facility listener, which copies the facility's routing point and rebuilds
		// the next-facility list. It also sets whether a service is required, then clears the next
		// visit and reloads that list.
		final ICarinaWidget facilityWidget = this.getFormWidget(VesselVisitField.VVD_FACILITY);
		final ICarinaWidget nextCvWidget = this.getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
		final ICarinaWidget vesselWidget = getFormWidget(VesselField.VVD_VESSEL);

		if (facilityWidget != null) {
			facilityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				@Override
				protected void safeValueChanged(com.talbero.framework.presentation.ui.event.CarinaFormValueEvent inEvent) {
					try {
						Serializable fcyGkey = (Serializable) facilityWidget.getValue();
						// Copies the facility's routing point into the port code field.
						Object rtgPoint = FrameworkPresentationUtils.getEntityFieldValue("Facility", fcyGkey, ArgoField.FCY_ROUTING_POINT);
						ICarinaWidget vvdPortCodeWidget = getFormWidget(VesselBizMetafield.VVD_ROUTING_POINT);
						if (vvdPortCodeWidget != null) {
							vvdPortCodeWidget.setValue(rtgPoint);
						}
						acceptFacilityValue(fcyGkey);
						// Changing the required service field depending on operational facility
						boolean isNonOperational = isNonOpFacility(fcyGkey);
						// The service is required exactly when the facility is operational.
						updateRequiredFieldsDependingOnFacility(!isNonOperational);
					} catch (Exception e) {
						LOGGER.error("createFacilityListener failed with : " + e);
					}
					// These steps sit outside the try, so they run even when the lookups above
					// fail. A next visit chosen for the old facility is cleared before the list is
					// rebuilt.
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
	 * Method to refresh drop down based on Facility
	 *
	 * @param inFcyGkey
	 */
	protected void acceptFacilityValue(Serializable inFcyGkey) {
		//Update next facility depending on Facility
		ICarinaLovWidget nextFcywdgt = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
		// Protected so subclasses can change how the next-facility list follows the facility. It
		// does nothing when that widget is absent.
		if (nextFcywdgt != null) {
			IDomainQueryLovKey lovKey = (IDomainQueryLovKey) LovKeyFactory.valueOf(getDqForNextFcy(inFcyGkey));
			nextFcywdgt.setLovKey(lovKey);
		}
	}

	/**
	 * This method provides the visitDetails gkey from the UI controller
	 * data which is passed down to the form.
	 *
	 * @return
	 */
	private Serializable getVvdtlsGkey() {
		// Returns the first gkey from the parent command's "source" list, or else the entity gkey
		// of the source form controller. It returns null when neither attribute gives a key or the
		// list is empty.
		List<Serializable> gkeys = new ArrayList<Serializable>();
		Object parent = getAttribute("parent");
		if (parent != null && parent instanceof VariformUiCommand) {
			VariformUiCommand parentCommand = (VariformUiCommand) parent;
			gkeys = (List<Serializable>) parentCommand.getAttribute("source");
		} else if (parent != null && parent instanceof IAttributeHolder) {
			IAttributeHolder parentVh = (IAttributeHolder) parent;
			if (parent instanceof VariformUiCommand) {
				VariformUiCommand parentCommand = (VariformUiCommand) parent;
				gkeys = (List<Serializable>) parentCommand.getAttribute("source");
			}
		} else if (getAttribute("sourceFormController") != null) {
			FormController sourceFormController = (FormController) getAttribute("sourceFormController");
			Serializable entityGkey = sourceFormController.getEntityGkey();
			gkeys.add(entityGkey);
		}
		// Only the first key is used when the source list holds several.
		return (gkeys != null && !gkeys.isEmpty()) ? gkeys.get(0) : null;
	}
}
