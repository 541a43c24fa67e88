/*
 * Runs the shift-later operation for a vessel visit on top of
 * ShiftSubsequentVesselVisitFormController. initForm rejects the form when the visit has no next
 * carrier visit. configure fills the shift-later list from the candidate gkeys returned by the
 * vesselBizFacade bean. Submission runs the vslVisitShiftLaterInComplex business request and, when
 * it succeeds, shows its warnings and a job progress bar.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.presentation.ui.JobProgressBar;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class ShiftLaterVesselVisitFormController extends ShiftSubsequentVesselVisitFormController {

	@Override
	public boolean initForm() {
		boolean result = super.initForm();
		// A failed superclass initialisation is passed through unchanged; the next-visit test
		// applies only after success.
		if (result){
			/**
			 * Check for something in the CV_NEXT_CV relationship of the Carrier Visit  
			 */
			boolean canShiftLater = (getFromPreFetchedValue(ArgoCompoundField.CVD_CV_NEXT_CV) != null);
			if (! canShiftLater) {
				// Have to show an error and abort !
				OptionDialog.showError(VesselPropertyKeys.INVALID_VISIT_SHIFT_LATER,VesselPropertyKeys.INVALID_SHIFT_OPERATION);
				// A null prefetched next-visit value ends initialisation with false once the error
				// dialog has been shown.
				return false;
			}
		}
		return result;
	}

	@Override
    protected void configure() {
		super.configure();
		
		ICarinaLovWidget shiftLaterLovWidget = (ICarinaLovWidget) getFormWidget(VesselGuiMetafield.CARRIER_WITH_FACILITY_SHIFT_LATER);
		// Nothing is changed when the shift-later widget is missing from the form, or when the
		// facade finds no candidate visits (a null or empty array).
		if (shiftLaterLovWidget != null) {
			IVesselBizFacade bizFacade = (IVesselBizFacade)PortalApplicationContext.getBean("vesselBizFacade");
			UserContext userContext = PresentationContextUtils.getRequestContext().getUserContext();
			MessageCollector mc = MessageCollectorFactory.createMessageCollector();
			Long[] visitGkeys = bizFacade.findShiftLaterCarrierVisits(userContext, mc, getEntityPrimaryKeyFromPrefetchedValues());
			if (visitGkeys != null && visitGkeys.length > 0) {
			    // Lists only vessel-mode CarrierVisit records among the candidate gkeys, sorted by
			    // CV ID ascending, with the visit id and facility id as the two labels of the
			    // LABEL1_PAREN_LABEL2 style.
			    DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
			       .addDqField(ArgoField.CV_ID)
			       .addDqField(MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_FACILITY, ArgoField.FCY_ID))
			       .addDqPredicate(PredicateFactory.eq(ArgoField.CV_CARRIER_MODE, LocTypeEnum.VESSEL))
			       .addDqPredicate(PredicateFactory.in(ArgoField.CV_GKEY, visitGkeys)) 
			       .addDqOrdering(Ordering.asc(ArgoField.CV_ID));
			    IDomainQueryLovKey lovKey = LovKeyFactory.valueOf(dq);
			    lovKey.setStyle(Style.LABEL1_PAREN_LABEL2);
			    shiftLaterLovWidget.setLovKey(lovKey);
			}
		}
    }

	public ISubmitFormCommand getCreateUpdateDataCommand() {
    	return new SubmitFormCommand(this, createSubmitFormListener())  {
            @Override
            @NotNull
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
            	
            	// The inherited populateFieldChanges receives the shift-later metafield before the
            	// field changes go into the CRUD operation.
            	ShiftLaterVesselVisitFormController.this.populateFieldChanges(inOutFieldChanges, VesselGuiMetafield.CARRIER_WITH_FACILITY_SHIFT_LATER);

            	BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
            	// The entity gkey goes both into the VVD_GKEY request parameter and into the key
            	// array of the CRUD operation.
            	req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inEntityGkey);

            	CrudOperation crud = new CrudOperation(null, 4, ShiftLaterVesselVisitFormController.this.getEntityName(), inOutFieldChanges, new Object[] {inEntityGkey});
            	req.addCrudOperation(crud);

            	BizResponse response = CrudDelegate.executeBizRequest(req, "vslVisitShiftLaterInComplex");

                // Only an error-free response triggers the warning display and the progress bar
                // for the job named in the JOB_NAME_KEY attribute; either way the response is
                // returned to the command.
                if (!response.hasError()) {
                    FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.WARNING, null, VesselPropertyKeys.VESSEL_SHIFT_VALIDATION);
                    String jobName = (String) response.getAttribute("JOB_NAME_KEY");
                    JobProgressBar.show(jobName, false);
                }
            	return response;
            }
        };
    }

}
