/*
 * Drives a vessel visit's port-rotation form. It keeps the itinerary route widget, the service
 * picker, the deviant-itinerary checkbox and the validate-units checkbox in step with each other.
 * Choosing a service copies that service's itinerary into the route unless the deviant box is
 * checked. Any edit to the itinerary tree marks it deviant, and unchecking the deviant box asks
 * whether to restore the service's rotation. On submit, the validate-units value read from the
 * form decides two things: whether unit PODs are checked against the edited itinerary before
 * saving, and whether the service change is pushed to units after a successful save.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.CarrierField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.presentation.ui.IRouteWidget;
import com.talbero.argo.presentation.ui.JobProgressBar;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaTreeModelListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaTreeModelListener;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VesselVisitPortRotationFormController extends FormController {
    /**
     * Value of the validate-units checkbox captured at submit time; if that widget is absent, the
     * value from the previous submit (initially false) stays in effect.
     */
    private Boolean _validateUnits = false;
    /**
     * Kept in a field so the listener added to the route widget in createItineraryTreeListener
     * stays referenced by the controller.
     */
    private ICarinaTreeModelListener _itineraryTreeModelListener;

    @Override
    protected void configure() {
        // Runs the inherited configuration before the three create methods. Each of them looks up
        // its widgets through getFormWidget and wires nothing when a widget is missing.
        super.configure();
        createRouteListeners();
        createServiceListener();
        createItineraryTreeListener();
    }

    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @NotNull
            @Override
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

                // The validate-units value is a form-only flag. It is read here and removed from
                // the changes, so it is not part of what super.submit and updateUnitService send.
                ICarinaWidget formWidget = VesselVisitPortRotationFormController.this.getFormWidget(VesselGuiMetafield.VALIDATE_UNITS);
                if (formWidget != null) {
                    _validateUnits = (Boolean) formWidget.getValue();
                    inOutFieldChanges.removeFieldChange(VesselGuiMetafield.VALIDATE_UNITS);
                }

                // Both change flags are taken from the changes before the save, because each later
                // step needs them.
                boolean hasItineraryChanged = inOutFieldChanges.hasFieldChange(CarrierField.CVD_ITIN_VAO);
                boolean hasVslCvdServiceFieldChange = inOutFieldChanges.hasFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE);

                BizResponse response = null;
                if (_validateUnits) {
                    response = validateUnitPods(hasVslCvdServiceFieldChange, hasItineraryChanged, inOutFieldChanges, inEntityGkey);
                }

                // A failed POD validation returns before anything is saved. A null response,
                // meaning validation did not run, falls through to the save.
                if (response != null && response.hasError()) {
                    return response;
                }

                response = super.submit(inEntityName, inEntityGkey, inOutFieldChanges);

                if (response.hasError()) {
                    return response;
                }


                // The unit service update runs only after a successful save. If it fails, its
                // error is returned, but the visit changes are already saved by then.
                if (hasVslCvdServiceFieldChange && _validateUnits) {
                    BizResponse unitServiceResponse = updateUnitService(inEntityGkey, inOutFieldChanges);
                    if (unitServiceResponse.hasError()) {
                        return unitServiceResponse;
                    }
                }

                return response;
            }
        };
    }

    /**
     * Calls the server only when the service or the itinerary changed; otherwise it returns null,
     * which submit treats as no error.
     */
    private BizResponse validateUnitPods(boolean inHasVslCvdServiceFieldChange, boolean inHasItineraryChanged, FieldChanges inFieldChanges, Serializable inEntityGkey) {
        BizResponse response = null;

        if (inHasVslCvdServiceFieldChange || inHasItineraryChanged) {
            String[] pointCallIds = getPointCallIds(inFieldChanges);
            response = validateUnitPodsWithDeviantItinerary(inEntityGkey, pointCallIds);
            if (response.hasError()) return response;
        }

        return response;
    }

    @NotNull
    private String[] getPointCallIds(FieldChanges inFieldChanges) {

        FieldChange fieldChange = inFieldChanges.getFieldChange(CarrierField.CVD_ITIN_VAO);

        Map<String, String> priorPointCallsMap = getPriorPointCallsMap(fieldChange);

        ValueObject newValue = null;
        List<String> pointCallIds = new ArrayList<String>();
        final ICarinaWidget itineraryWidget = getFormWidget(CarrierField.CVD_ITIN_VAO);
        if (itineraryWidget != null) {
            newValue = (ValueObject) itineraryWidget.getValue();

            if (newValue != null) {
                Map metafieldIdValueMapCopy = newValue.getMetafieldIdValueMapCopy();
                ValueHolder[] value = (ValueHolder[]) metafieldIdValueMapCopy.get(CarrierField.ITIN_CALL_VAA);

                for (int i = 0; i < value.length; i++) {
                    ValueObject vao = (ValueObject) value[i];
                    // The point id is read from every call before the key check. A call enters the
                    // list either through its primary key or through membership in the prior-call
                    // map.
                    String pointId = (vao.getMetafieldIdValueMapCopy().get(ArgoCompoundField.CALL_POINT_ID)).toString();

                    if (value[i] != null && value[i].getEntityPrimaryKey() != null) {
                        pointCallIds.add(pointId);
                    } else if (priorPointCallsMap.get(pointId) != null) {
                        pointCallIds.add(pointId);
                    }
                }
            }

        }

        return pointCallIds.toArray(new String[0]);
    }

    /**
     * Builds a map used as a set of the prior itinerary's point ids, each mapped to itself, so
     * repeated points collapse to one entry. It is empty when the itinerary did not change or the
     * prior value is null.
     */
    private Map<String, String> getPriorPointCallsMap(FieldChange inFieldChange) {

        Map<String, String> priorPointCallMap = new HashMap<String, String>();

        if (inFieldChange == null) {
            return priorPointCallMap;
        }

        ValueObject priorValueObject = null;

        priorValueObject = (ValueObject) inFieldChange.getPriorValue();

        if (priorValueObject != null) {
            Map priorValueMetafieldIdValueMapCopy = priorValueObject.getMetafieldIdValueMapCopy();

            ValueHolder[] priorCalls = (ValueHolder[]) priorValueMetafieldIdValueMapCopy.get(CarrierField.ITIN_CALL_VAA);
            List<String> priorPointCallIdList = new ArrayList<String>();

            for (int i = 0; i < priorCalls.length; i++) {
                ValueObject vao = (ValueObject) priorCalls[i];
                String addedPointId = (vao.getMetafieldIdValueMapCopy().get(ArgoCompoundField.CALL_POINT_ID)).toString();
                priorPointCallMap.put(addedPointId, addedPointId);
            }
        }

        return priorPointCallMap;
    }

    /**
     * Sends the visit key and the kept point ids to the server as the named request
     * "vslValidateUnitPodsWithDeviantItinerary". Its response is what can block the save.
     */
    private BizResponse validateUnitPodsWithDeviantItinerary(Serializable inEntityGkey, String[] inPointIds) {
        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inEntityGkey);
        req.setParameter(ArgoCompoundField.CALL_POINT_ID.getFieldId(), inPointIds);
        return CrudDelegate.executeBizRequest(req, "vslValidateUnitPodsWithDeviantItinerary");
    }

    /**
     * Sends the service widget's current value, the visit key, and a CRUD operation carrying this
     * entity's field changes for the saved key. On success, it shows a progress bar for the job
     * name the server returns under "JOB_NAME_KEY".
     */
    private BizResponse updateUnitService(Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        req.setParameter(VesselGuiMetafield.VESSEL_CVD_SERVICE.getFieldId(), (Serializable) getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE).getValue());
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inEntityGkey);

        CrudOperation crud = new CrudOperation(null, 4, getEntityName(), inOutFieldChanges, new Object[]{inEntityGkey});
        req.addCrudOperation(crud);

        BizResponse response = CrudDelegate.executeBizRequest(req, "vslUpdateUnitService");
        if (!response.hasError()) {
            String jobName = (String) response.getAttribute("JOB_NAME_KEY");
            JobProgressBar.show(jobName, false);
        }
        return response;
    }

    private void createRouteListeners() {
        ICarinaWidget deviantWidget = getFormWidget(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
        if (deviantWidget != null) {
            IRouteWidget routeWidget = getRouteWidget();

            if (routeWidget != null) {
                // The deviant checkbox becomes the enabler of the route widget.
                routeWidget.setEnabler(deviantWidget);
            }

            deviantWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    // Only unchecking the box prompts. YES reloads the itinerary from the selected
                    // service; NO sets the box back to checked, so the current deviant itinerary
                    // is kept.
                    if (!isDeviantCheckBoxChecked()) {
                        OptionDialog.showQuestion(VesselPropertyKeys.VESSEL_VISIT_USE_DEFAULT_ROTATION, VesselPropertyKeys.VESSEL_VISIT, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
                            protected void safeExecute(ButtonType inOption) {
                                if (ButtonType.YES.equals(inOption)) {
                                    replaceItineraryFromService();
                                } else {
                                    deviantWidget.setValue(Boolean.TRUE);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        // The deviant checkbox is set through the two-argument setValue with true; every other
        // widget goes through the inherited setWidgetValue.
        if (inWidget.getMetafieldId().equals(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY)) {
            inWidget.setValue(inValue, true);
        } else {
            super.setWidgetValue(inWidget, inValue);
        }
    }

    @Nullable
    private IRouteWidget getRouteWidget() {
        ICarinaWidget itinWidget = getFormWidget(CarrierField.CVD_ITIN_VAO);
        IRouteWidget routeWidget = IRouteWidget.castRoutingWidget(itinWidget);
        return routeWidget;
    }

    private void createServiceListener() {
        ICarinaWidget serviceWidget = getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE);
        if (serviceWidget != null) {
            serviceWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {

                    // The service's itinerary overwrites the route only while the itinerary is not
                    // marked deviant.
                    if (!isDeviantCheckBoxChecked()) {
                        replaceItineraryFromService();
                    }

                    try {
                        // The validate-units box is reset to unchecked and disabled, then
                        // re-enabled only if the form's field changes include a service change.
                        // Re-selecting the original service therefore leaves it disabled. This
                        // runs after replaceItineraryFromService, so it decides the final enabled
                        // state even though that method enables the box.
                        ICarinaWidget formWidget = getFormWidget(VesselGuiMetafield.VALIDATE_UNITS);
                        if (formWidget != null) {
                            formWidget.setValue(false);
                            formWidget.setEnabled(false);
                            FieldChanges fieldChanges = getFieldChanges(false);
                            if (fieldChanges != null && fieldChanges.hasFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE)) {
                                formWidget.setEnabled(true);
                            }
                        }
                    } catch (BizViolation inBizViolation) {
                        LOGGER.info("vesselService:BizViolation " + inBizViolation);
                    }
                }

            });
        }
    }

    /**
     * Reads the itinerary value of the CarrierService entity whose key is the service widget's
     * value, and puts it into the route widget. Any exception is logged and swallowed, which
     * leaves the route unchanged.
     */
    private void replaceItineraryFromService() {
        try {
            IRouteWidget routeWidget = getRouteWidget();
            ICarinaWidget serviceWidget = getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE);
            ICarinaWidget formWidget = getFormWidget(VesselGuiMetafield.VALIDATE_UNITS);

            if (routeWidget != null && serviceWidget != null) {
                Long srvcPrimaryKey = (Long) serviceWidget.getValue();
                Object itinVao = FrameworkPresentationUtils.getEntityFieldValue("CarrierService", srvcPrimaryKey, CarrierField.SRVC_ITIN_VAO);
                routeWidget.setValue(itinVao);
                // Enabling validate-units here lets the user request a POD check for the replaced
                // itinerary.
                if (formWidget != null) {
                    formWidget.setEnabled(true);
                }
            }
        } catch (Exception inEx) {
            LOGGER.error("replaceItineraryFromService failed with: " + inEx);
        }
    }

    private boolean isDeviantCheckBoxChecked() {
        ICarinaWidget deviantWidget = getFormWidget(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
        // A missing widget, a null value or a non-Boolean value all count as unchecked.
        Object value = (deviantWidget == null ? null : deviantWidget.getValue());

        return value instanceof Boolean && (Boolean) value;
    }

    private void treeHasBeenModified() {
        // Any structural edit of the itinerary tree checks the deviant box, so a later service
        // change will not overwrite the manual route.
        ICarinaWidget deviantWidget = getFormWidget(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
        if (deviantWidget != null) {
            deviantWidget.setValue(Boolean.TRUE);
        }
    }

    private void createItineraryTreeListener() {
        IRouteWidget routeWidget = getRouteWidget();
        if (routeWidget != null) {
            // All four tree events mark the itinerary deviant. Removing nodes also enables
            // validate-units, because dropped calls can invalidate unit PODs.
            _itineraryTreeModelListener = new AbstractCarinaTreeModelListener() {
                public void safeTreeNodesChanged(CarinaUIEvent inEvent) {
                    treeHasBeenModified();
                }

                public void safeTreeNodesInserted(CarinaUIEvent inEvent) {
                    treeHasBeenModified();
                }

                public void safeTreeNodesRemoved(CarinaUIEvent inEvent) {
                    treeHasBeenModified();
                    ICarinaWidget formWidget = getFormWidget(VesselGuiMetafield.VALIDATE_UNITS);
                    if (formWidget != null) {
                        formWidget.setEnabled(true);
                    }
                }

                public void safeTreeStructureChanged(CarinaUIEvent inEvent) {
                    treeHasBeenModified();
                }
            };

            routeWidget.addTreeModelListener(_itineraryTreeModelListener);
        }
    }

    /**
     * Used for the service-listener and itinerary-replacement failures, which are logged rather
     * than shown.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselVisitPortRotationFormController.class);
}
