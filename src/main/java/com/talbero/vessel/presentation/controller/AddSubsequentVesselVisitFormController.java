/*
 * Drives the form that adds a new vessel visit before or after the visit this form is opened on,
 * whose entity gkey serves as the source visit. initForm prefetches the source visit's fields and
 * refuses to open the add-after or add-before variform when the vessel business facade disallows
 * it. configure wires the next-visit list and the voyage-copy listener, and reads the isBefore
 * attribute. On submit, the changes are completed with values copied from the source visit and
 * sent as a vslCreateSubsequentVisit request; on success a vslSyncOnboardUnits job follows and its
 * progress is shown. The _isBefore flag set in configure travels with both requests, so configure
 * must run before submit.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.presentation.ui.JobProgressBar;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.AttributeUtils;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.presentation.VesselLovFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class AddSubsequentVesselVisitFormController
    extends FormController
{

	@Override
	public boolean initForm() {
		// Prefetches the source visit's fields once, so later error messages can read phase and
		// next-visit values without another lookup.
		_vvdValues = FrameworkPresentationUtils.getEntityFieldValues(getEntityName(), getEntityGkey(), VVD_QUERY_FIELDS, false);
		UserContext userContext = getRequestContext().getUserContext();
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		Serializable vvGkey = _vvdValues.getEntityPrimaryKey();

		// canAddAfter runs before the variform id is compared, so the facade is queried even for
		// the add-before form. The error shows the next visit's id and its phase; returning false
		// stops the form from opening.
		if (!canAddAfter(userContext, mc, vvGkey) && "FORM_ADD_VISIT_AFTER".equals(getVariform().getVariformId())) {
			OptionDialog.showError(VesselPropertyKeys.INVALID_VISIT_ADD_AFTER,
					new Object[] {_vvdValues.getFieldString(ArgoCompoundField.CVD_CV_NEXT_CV_ID),
							_vvdValues.getFieldValue(ArgoCompoundField.CVD_NEXT_VISIT_PHASE)},
					VesselPropertyKeys.INVALID_VISIT_PHASE_FOR_ADD_AFTER);
			return(false);
		} else if (!canAddBefore(userContext, mc, vvGkey) && "FORM_ADD_VISIT_BEFORE".equals(getVariform().getVariformId())) {
			OptionDialog.showError(VesselPropertyKeys.INVALID_VISIT_ADD_BEFORE,
					new Object[] {_vvdValues.getFieldValue(ArgoCompoundField.CVD_VISIT_PHASE)},
					VesselPropertyKeys.INVALID_VISIT_PHASE_FOR_ADD_BEFORE);
			return(false);
		}

		return super.initForm();
	}

	@Override
    protected void configure() {
		super.configure();
        refreshNextVisitLov();
        createVoyageListener();
        // A missing or unset isBefore attribute counts as false. The flag is sent later with both
        // the create request and the sync request.
        Boolean isBefore = (Boolean) AttributeUtils.getAttributeAsBoolean(getAttribute("isBefore"));
        _isBefore = isBefore == null ? false : isBefore;
    }

	@Override
	public MetafieldIdList getMetafieldsToFetch() {
		MetafieldIdList metafieldIdList = super.getMetafieldsToFetch();
		// Drops facility, both voyage numbers, out call number, ETA, ETD and next visit from the
		// framework's fetch, so these form values are not loaded from the source visit.
		metafieldIdList.removeAll(FIELDS_TO_IGNORE_WHILE_FETCH);
		return metafieldIdList;
	}

	@Override
    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
    	// Previous and next ETA widgets both show the source visit's ETA, and inValue is ignored.
    	// The ID and facility branches below work the same way; each makes its own entity lookup.
    	if(ArgoGuiMetafield.CV_PREVIOUS_CV_ETA.equals(inWidget.getMetafieldId()) || ArgoGuiMetafield.CV_NEXT_CV_ETA.equals(inWidget.getMetafieldId()))    {
    		Object cv = FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), ArgoField.CVD_E_T_A);
    		inWidget.setValue(cv);
		} else if (ArgoGuiMetafield.CV_PREVIOUS_CV_ID.equals(inWidget.getMetafieldId()) || ArgoGuiMetafield.CV_NEXT_CV_ID.equals(inWidget.getMetafieldId())){
    		Object cv = FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), ArgoCompoundField.CVD_CV_ID);
    		inWidget.setValue(cv);
		} else if (ArgoGuiMetafield.CV_PREVIOUS_CV_FACILITY.equals(inWidget.getMetafieldId()) || ArgoGuiMetafield.CV_NEXT_CV_FACILITY.equals(inWidget.getMetafieldId())){
    		Object cv = FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), ArgoCompoundField.CVD_FACILITY_ID);
    		inWidget.setValue(cv);
		} else {
			super.setWidgetValue(inWidget, inValue);
		}
    }
    /**
     * This method returns the <code>ISubmitFormCommand</code> to add the new VesselVisit.
     *
     * @return ISubmitFormCommand
     */
    public ISubmitFormCommand getCreateUpdateDataCommand() {
        // The anonymous command replaces the standard submit with the two-step create-then-sync
        // flow.
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @NotNull
            @Override
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                BizResponse response;

                // Field changes are completed before the next-visit link is added, so that link is
                // set last and cannot be overwritten.
                populateFieldChanges(inOutFieldChanges);
                Object cvdCv = FrameworkPresentationUtils.getEntityFieldValue(AddSubsequentVesselVisitFormController.this.getEntityName(), inEntityGkey, ArgoField.CVD_CV);
                // Links the new visit to the source visit's carrier visit, whichever side the new
                // visit is added on.
                inOutFieldChanges.setFieldChange(ArgoField.CV_NEXT_CV, cvdCv);
                BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
                req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inEntityGkey);
                req.setParameter("isBefore", _isBefore);

                // Operation code 4 is passed as given, with the source gkey as its only argument.
                CrudOperation crud = new CrudOperation(null, 4, AddSubsequentVesselVisitFormController.this.getEntityName(), inOutFieldChanges, new Object[]{
                		inEntityGkey
                });
                req.addCrudOperation(crud);
                response = CrudDelegate.executeBizRequest(req, "vslCreateSubsequentVisit");
                // Background Job - add or remove on-board units
                if (!response.hasError()) {
                	// Both ids come from the create response, and the sync request needs both of
                	// them plus isBefore.
                	Long createdCv = ((Long) response.getAttribute("CreatedCV")).longValue();
                	Long selectedCv = ((Long) response.getAttribute("SelectedCV")).longValue();


                	BizRequest backgroundJobRequest = new BizRequest(FrameworkPresentationUtils.getUserContext());
                	backgroundJobRequest.setParameter("CreatedCV", createdCv);
                	backgroundJobRequest.setParameter("SelectedCV", selectedCv);
                	backgroundJobRequest.setParameter("isBefore", _isBefore);

                	BizResponse backgroundJobResponse = CrudDelegate.executeBizRequest(backgroundJobRequest, "vslSyncOnboardUnits");
                    if (!backgroundJobResponse.hasError()) {
                    	// Warning-level messages from the sync are shown before its job's progress
                    	// bar opens.
                    	FrameworkPresentationUtils.displayMessagesIfNeeded(backgroundJobResponse, MessageLevel.WARNING, null, VesselPropertyKeys.INVALID_VISIT_ETA_ETD_FOR_ADD_AFTER_OR_BEFORE);
                        String jobName = (String) backgroundJobResponse.getAttribute("JOB_NAME_KEY");
                        JobProgressBar.show(jobName, false);
                    } else {
                        // A sync failure replaces the create response, so the caller sees the sync
                        // error even though the visit was already created.
                        response = backgroundJobResponse;
                    }
                }

                return response;
            }
        };
    }

    /**
     * Method to copy fields from original visit before submitting changes.
     *
     * @param inOutChanges   Details of changes to perform
     */
    private void populateFieldChanges(FieldChanges inOutChanges) {
        // A null changes object is left untouched.
        if (inOutChanges != null) {

            ICarinaWidget widget = (getFormWidget(VesselVisitField.VVD_OB_VYG_NBR));
            // A widget that is absent from the form yields null, and that null is still written
            // into the changes below.
            String lineObVygNbr = (widget == null) ? null : (String) widget.getValue();

            widget = (getFormWidget(VesselVisitField.VVD_OUT_CALL_NUMBER));
            String outCallNbr = (widget == null) ? null : (String) widget.getValue();

            // Removed so the submitted changes carry no primary key.
            inOutChanges.removeFieldChange((MetafieldId) MetafieldId.PRIMARY_KEY);

            Object vvdService = FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), VesselVisitField.VVD_SERVICE);
            inOutChanges.setFieldChange(ArgoField.CVD_SERVICE, vvdService);

            // Always set from the widget, so an empty outbound voyage widget submits null.
            inOutChanges.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, lineObVygNbr);

            // A VVD_ID the user did not change defaults to the source visit's id. For example,
            // with no edit, the new visit is submitted with the same id as the source visit.
            if(!inOutChanges.hasFieldChange(VesselVisitField.VVD_ID)) {
            	String cvId = (String) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), VesselVisitField.VVD_ID);
            	inOutChanges.setFieldChange(VesselVisitField.VVD_ID, cvId);
            }

            inOutChanges.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, outCallNbr);
        }
    }

    /**
     * Updates the next visit LOV with correct dependency.
     */
    private void refreshNextVisitLov() {
        // The vessel key of the source visit scopes the next-visit list.
        Serializable vesselPrimaryKey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(),
                getEntityGkey(), VesselField.VVD_VESSEL);

        ICarinaLovWidget cvNextCvVisitWidget = (ICarinaLovWidget) getFormWidget(VesselVisitField.VVD_CV_NEXT_CV);
        if (cvNextCvVisitWidget != null) {
            HashMap<String, Serializable> gkeyMap = new HashMap<String, Serializable>();
            gkeyMap.put(VesselField.VES_GKEY.getFieldId(), vesselPrimaryKey);

            // The list's key depends on the vessel gkey, so it offers next carrier visits for that
            // vessel only.
            cvNextCvVisitWidget.setLovKey(new ParentDependentLovKey(VesselLovFactory.NEXT_CARRIER_VISITS.getKey(), gkeyMap));
        }
    }

    /**
     * Adds a listener to Inbound Voyage to populate Outbound voyage number with value from inbound on runtime or
     * cut paste or keyboard entry.
     */
    private void createVoyageListener() {
        final ICarinaWidget ibVoyageWidget = getFormWidget(VesselVisitField.VVD_IB_VYG_NBR);
        final ICarinaWidget obVoyageWidget = getFormWidget(VesselVisitField.VVD_OB_VYG_NBR);

        // The listener is added only when both voyage widgets are on the form.
        if ((ibVoyageWidget != null) && (obVoyageWidget != null)) {
            ibVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                @Override
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    try {
                        // Copies inbound to outbound only while outbound is still empty. Once
                        // outbound holds a value, later inbound edits leave it alone.
                        if (obVoyageWidget.getValue() == null) {
                            obVoyageWidget.setValue(ibVoyageWidget.getValue());
                        }
                    } catch (Exception e) {
                        // Failures are logged and swallowed, so a failed copy does not interrupt
                        // editing.
                        LOGGER.error("createVoyageListener.actionPerformed for setting obVoyageWidget failed with: " + e);
                    }
                }
            });
        }
    }

	/**
	 * Reads a field from the values prefetched in initForm; it is null-safe only after initForm
	 * has run.
	 */
	private Object getFromPreFetchedValue(MetafieldId inMetafieldId) {
		return _vvdValues.getFieldValue(inMetafieldId);
	}

    // --------------------------------------------------
    // Static declarations
    // --------------------------------------------------


    private static final Logger LOGGER = Logger.getLogger(AddSubsequentVesselVisitFormController.class);

	/**
	 * Fields removed in getMetafieldsToFetch.
	 */
	private static MetafieldIdList FIELDS_TO_IGNORE_WHILE_FETCH = new MetafieldIdList(
			ArgoCompoundField.CVD_FACILITY,
			VesselVisitField.VVD_OB_VYG_NBR,
			VesselVisitField.VVD_IB_VYG_NBR,
			VesselVisitField.VVD_OUT_CALL_NUMBER,
			ArgoField.CVD_E_T_A,
			ArgoField.CVD_E_T_D,
			ArgoCompoundField.CVD_CV_NEXT_CV);

	/**
	 * Fields prefetched in initForm; they include the phase and next-visit values used by its
	 * error messages.
	 */
	private static final MetafieldIdList VVD_QUERY_FIELDS = new MetafieldIdList(
			VesselVisitField.VVD_SERVICE, ArgoCompoundField.CVD_FACILITY, VesselVisitField.VVD_OB_VYG_NBR,
			VesselVisitField.VVD_IB_VYG_NBR, VesselVisitField.VVD_OUT_CALL_NUMBER,
			ArgoField.CVD_E_T_A, VesselVisitField.VVD_ID, ArgoField.CVD_CV, ArgoCompoundField.CVD_CV_ID,
			ArgoCompoundField.CVD_FACILITY_ID, ArgoCompoundField.CVD_VISIT_PHASE,
			ArgoCompoundField.CVD_NEXT_VISIT_PHASE, ArgoCompoundField.CVD_CV_NEXT_CV_ID
	);

	/**
	 * Set in configure from the isBefore attribute and sent with both submit requests.
	 */
	private boolean _isBefore;
	/**
	 * Filled in initForm and read by the helpers that use prefetched values.
	 */
	private ValueObject _vvdValues;

	/**
	 * Each call looks up the facade bean and asks it for both flags, returning only
	 * CAN_ENABLE_AFTER.
	 */
	private Boolean canAddAfter(UserContext inUserContext, MessageCollector inMessageCollector,
								Serializable inVisitGkey) {

		IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
		Map<String, Boolean> canEnableBeforeAndAfter = vesselBizFacade.canEnableAddBeforeAndAfter(inUserContext, inMessageCollector, inVisitGkey);

		return canEnableBeforeAndAfter.get("CAN_ENABLE_AFTER");
	}

	/**
	 * Same facade call as canAddAfter, returning only CAN_ENABLE_BEFORE.
	 */
	private Boolean canAddBefore(UserContext inUserContext, MessageCollector inMessageCollector,
								 Serializable inVisitGkey) {

		IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
		Map<String, Boolean> canEnableBeforeAndAfter = vesselBizFacade.canEnableAddBeforeAndAfter(inUserContext, inMessageCollector, inVisitGkey);

		return canEnableBeforeAndAfter.get("CAN_ENABLE_BEFORE");
	}
}
