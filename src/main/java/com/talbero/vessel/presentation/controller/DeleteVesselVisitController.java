/*
 * Deletes a vessel visit through the "vslDeleteVesselVisitInComplexRotation" business request. The
 * request carries the visit gkey and a flag taken from the retain-visit checkbox. If no severe
 * messages come back, the form closes and a progress bar follows the returned background job. When
 * the job finishes, the parent table is refreshed.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.presentation.ui.JobProgressor;
import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.argo.zk.controller.ArgoDefaultTableController;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.ProgressBarEnabledCommand;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.api.VesselVisitField;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DeleteVesselVisitController extends FormController {

    /**
     * Holds the retain flag read from the checkbox on the latest save click.
     */
    private Boolean _retainVesselVisit;

    @Override
    public boolean initForm() {
        // The "attachExecuteButtonEnabler" attribute is set to false after super's init; super's
        // result is returned unchanged.
        boolean initialized = super.initForm();
        setAttribute("attachExecuteButtonEnabler", false);
        return initialized;
    }

    @Override
    protected void afterValuesAssigned() {
        super.afterValuesAssigned();

        // The retain checkbox is forced to false after values load, so deletion starts out without
        // retaining the visit.
        ICarinaWidget retainW = getFormWidget(VesselBizMetafield.RETAIN_VESSEL_VISIT);
        if (retainW != null) {
            retainW.setValue(Boolean.FALSE);
        }
    }

    protected void addSaveButtonListener(CarinaButton inSaveButton) {
        inSaveButton.addListener(new AbstractCarinaEventListener() {
                protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
                    ICarinaWidget formWidget = getFormWidget(VesselBizMetafield.RETAIN_VESSEL_VISIT);
                    // The flag defaults to false when the checkbox widget is absent. If the widget
                    // holds null, null is sent.
                    _retainVesselVisit = false;
                    if (formWidget != null) {
                        Boolean value = (Boolean) formWidget.getValue();
                        _retainVesselVisit = value;
                    }
                    BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
                    request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), getEntityGkey());
                    request.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), _retainVesselVisit);
                    BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "vslDeleteVesselVisitInComplexRotation");
                    // Only when the response triggers no displayed messages at SEVERE level does
                    // the form close and the job progress start.
                    if (!FrameworkPresentationUtils.displayMessagesIfNeeded(bizResponse, MessageLevel.SEVERE, null, FrameworkPropertyKeys.LABEL_ACTION_DELETE)) {
                        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
                        getFormUiProcessor().hideWindow(DeleteVesselVisitController.this);
                        showProgressBar(jobName);     //show progress bar for background threads
                    }
                }
            }
        );
    }

    /**
     * Returns the form controller itself. Inside the anonymous command, `this` would mean the
     * command instead.
     */
    private FormController getFormController() {
        return this;
    }

    private void showProgressBar(String inJobName) {
        final JobProgressor sProgressor = new JobProgressor(inJobName);
        Map<String, Object> params = new HashMap<String, Object>();
        IBaseCommand command = new ProgressBarEnabledCommand() {
            protected void onFinish() {
                    // The parent may be a command that wraps a controller, so it is unwrapped
                    // through its "controller" attribute. Only the two known table controller
                    // types are refreshed; any other parent is left alone.
                    Object parentFormController = getFormController().getAttribute("parent");

                    if (parentFormController instanceof VariformUiCommand) {
                        parentFormController =  ((VariformUiCommand)parentFormController).getAttribute("controller");
                    }

                    if (parentFormController instanceof ArgoVariformUiCommandTableViewController) {
                        ((ArgoVariformUiCommandTableViewController) parentFormController).refresh();
                    } else if (parentFormController instanceof ArgoDefaultTableController) {
                        ((ArgoDefaultTableController) parentFormController).refresh();
                    }
                }
        };
        params.put("carinaObservable", sProgressor);
        params.put("title", ArgoPropertyKeys.ARGO_JOB_PROGRESS);
        // Exceptions from running the progress command are rethrown wrapped as BizFailure.
        try {
            command.execute(params);
        } catch (Exception e) {
            throw BizFailure.wrap(e);
        }
    }

    private static final Logger LOGGER = Logger.getLogger(DeleteVesselVisitController.class);
}
