/*
 * Drives the entry form for a line load list record, identified by container id and vessel visit.
 * configure attaches value listeners to the form's widgets. Picking a container id or a vessel
 * visit runs a finder query for a matching record and presses Cancel when one is found. A
 * container id lookup fills equipment type and operator, a vessel visit choice rebinds the POD
 * list to that visit, and a change to equipment type or freight kind recomputes gross weight.
 * Submission creates a record when there is no entity gkey and updates it otherwise, and a null
 * complex value is replaced by the user's scope-level-2 coordinate.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.presentation.ItineraryLovKey;
import com.talbero.argo.presentation.ui.event.listener.EquipmentIdListener;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.presentation.VesselDelegate;

import java.io.Serializable;

public class LineLoadListFormController extends FormController {

    /**
     * Supplies the fixed category string "UnitEdi" for the form's popup menu group.
     */
    protected String getPopupMenuGroupCategory() {
        return "UnitEdi";
    }

    @Override
    protected void configure() {
        // Listeners are attached only after the superclass has configured the form.
        super.configure();
        createContainerIdListener();
        createVesselVisitListener();
        populatePOD();
        populateGrossWt();

        // An existing record (non-null gkey) keeps its container id fixed: the widget is disabled
        // after its listeners are attached, so only a new record can change the container.
        if (getEntityGkey() != null) {
            disableCtrIdWidget();
        }
    }


    /**
     * The entity gkey picks the delegate call: null means a new line load list, so
     * createLineLoadListAndHazards gets only the field changes, while updateLineLoadListAndHazards
     * also receives the gkey. The response is returned unchanged from either branch.
     */
    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @Override
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

                RequestContext requestContext = getRequestContext();
                UserContext userContext = requestContext.getUserContext();

                BizResponse response = null;
                if (inEntityGkey == null) {
                    response = VesselDelegate.createLineLoadListAndHazards(userContext, inOutFieldChanges);
                } else {
                    response = VesselDelegate.updateLineLoadListAndHazards(userContext, inOutFieldChanges, inEntityGkey);
                }
                return response;
            }
        };
    }

    @Override
    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        // Only a null value for the complex field is intercepted; every other widget, and a
        // non-null complex value, goes to the superclass as usual.
        if (VesselField.LINELL_COMPLEX.equals(inWidget.getMetafieldId()) && inValue == null) {
            setComplexWidgetValue();
        } else {
            super.setWidgetValue(inWidget, inValue);
        }
    }

    /**
     * Fills the complex widget from the user's scope coordinate at SCOPE_LEVEL_2 instead of
     * clearing it. If that coordinate or the widget is null, nothing is set and the widget keeps
     * its previous value.
     */
    private void setComplexWidgetValue() {
        final ICarinaWidget complexWidget = getFormWidget(VesselField.LINELL_COMPLEX);
        final RequestContext context = getRequestContext();
        final ScopeCoordinates scopeCoordinates = context.getUserContext().getScopeCoordinate();
        final Serializable cpxKey = (Serializable) scopeCoordinates.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_2);

        if (cpxKey != null && complexWidget != null) {
            complexWidget.setValue(cpxKey);
        }
    }

    private void createContainerIdListener() {
        final ICarinaWidget ctrIdWidget = getFormWidget(VesselField.LINELL_CTR_ID);
        if (ctrIdWidget != null) {
            // Duplicate check on a container id change: it runs only when a vessel visit is
            // already chosen, and it presses Cancel as soon as any record with this container and
            // visit is found. The form's own gkey is not compared here; for existing records this
            // widget is disabled in configure.
            ctrIdWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    final ICarinaWidget vesselVisitWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_VESSEL_VISIT);
                    if (vesselVisitWidget != null && vesselVisitWidget.getValue() != null) {
                        Serializable ctrId = (Serializable) ctrIdWidget.getValue();
                        Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();
                        Serializable existingLineLlGkey = findExistingLineLoadListGkey(ctrId, cvGkey);
                        if (existingLineLlGkey != null) {
                            LineLoadListFormController.this.getButton(FrameworkUserActions.CANCEL).press();
                        }
                    }
                }
            });
        }
        assert (ctrIdWidget != null);

        // A second listener on the same container id widget. When the equipment lookup yields
        // values, it copies equipment type and equipment operator into their widgets, skipping any
        // widget absent from the form; a null ValueHolder leaves both untouched.
        ctrIdWidget.addFormValueListener(new EquipmentIdListener(true, true) {
            public void populateAdditionalFields(final ValueHolder inEquipmentValues) {
                if (inEquipmentValues != null) {
                    final ICarinaWidget eqTypeWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_CTR_EQUIP_TYPE);
                    final ICarinaWidget equipmentOperatorWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_CTR_OPERATOR);
                    if (eqTypeWidget != null) {
                        eqTypeWidget.setValue(inEquipmentValues.getFieldValue(ArgoRefField.EQ_EQUIP_TYPE));
                    }
                    if (equipmentOperatorWidget != null) {
                        Serializable bizOperator = (Serializable) inEquipmentValues.getFieldValue(ArgoBizMetafield.EQUIPMENT_OPERATOR);
                        equipmentOperatorWidget.setValue(bizOperator);
                    }
                }
            }
        });
    }

    /**
     * Mirrors the container id check, but fires on a vessel visit change when a container id is
     * present. A match on the record being edited is ignored: Cancel is pressed only when the
     * found gkey differs from getEntityGkey, so choosing the visit of the record being edited
     * again does not close the form.
     */
    private void createVesselVisitListener() {

        final ICarinaWidget vesselVisitWidget = getFormWidget(VesselField.LINELL_VESSEL_VISIT);
        if (vesselVisitWidget != null) {
            vesselVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    final ICarinaWidget ctrIdWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_CTR_ID);
                    if (ctrIdWidget != null && ctrIdWidget.getValue() != null) {
                        Serializable ctrId = (Serializable) ctrIdWidget.getValue();
                        Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();
                        Serializable existingLineLlGkey = findExistingLineLoadListGkey(ctrId, cvGkey);
                        if (existingLineLlGkey != null && !existingLineLlGkey.equals(LineLoadListFormController.this.getEntityGkey())) {
                            LineLoadListFormController.this.getButton(FrameworkUserActions.CANCEL).press();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the finder vslFindLineLoadListByCtrAndCv with the container id and visit gkey as
     * parameters keyed by their field ids. It returns the response's return value as the matching
     * record's gkey; the listeners treat null as no duplicate.
     */
    private Serializable findExistingLineLoadListGkey(Serializable inCtrId, Serializable inCvGkey) {
        final UserContext userContext = getRequestContext().getUserContext();
        FinderQuery finderQuery = new FinderQuery();
        finderQuery.setFinderApiName("vslFindLineLoadListByCtrAndCv");
        finderQuery.setQueryParameter(VesselField.LINELL_CTR_ID.getFieldId(), inCtrId);
        finderQuery.setQueryParameter(VesselField.LINELL_VESSEL_VISIT.getFieldId(), inCvGkey);
        BizResponse br = CrudDelegate.doFinderQuery(userContext, finderQuery);
        return (Serializable) br.getReturnValue();
    }

    private void disableCtrIdWidget() {
        final ICarinaWidget ctrIdWidget = getFormWidget(VesselField.LINELL_CTR_ID);
        if (ctrIdWidget != null) {
            ctrIdWidget.setEnabled(false);
        }
    }

    /**
     * Each vessel visit change gives the POD widget a new ItineraryLovKey built from the chosen
     * visit gkey and "OB_POD", so its choices follow that visit. The POD widget is cast to
     * ICarinaLovWidget and must be a list-of-values widget.
     */
    private void populatePOD() {
        final ICarinaWidget lineVslVisitWidget = getFormWidget(VesselField.LINELL_VESSEL_VISIT);
        assert (lineVslVisitWidget != null);
        lineVslVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                if (lineVslVisitWidget != null) {
                    final ICarinaWidget podWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_P_O_D);
                    Serializable cvGkey = (Serializable) lineVslVisitWidget.getValue();
                    ((ICarinaLovWidget) podWidget).setLovKey(new ItineraryLovKey(cvGkey, "OB_POD"));
                }
            }
        });
    }

    /**
     * Two listeners apply the same gross weight rule, so the value is recomputed whichever of
     * equipment type or freight kind changes last. Example: freight kind MTY with an equipment
     * type whose tare weight is 2200.0 puts 2200.0 into gross weight; any other freight kind, or
     * none, sets it to null.
     */
    private void populateGrossWt() {
        final ICarinaWidget lineLLEqTypeWidget = getFormWidget(VesselField.LINELL_CTR_EQUIP_TYPE);
        final ICarinaWidget freightKindWidget = getFormWidget(VesselField.LINELL_CTR_FREIGHT_KIND);
        assert (lineLLEqTypeWidget != null);
        assert (freightKindWidget != null);

        lineLLEqTypeWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                if (lineLLEqTypeWidget != null) {
                    FreightKindEnum freightKindValue = (FreightKindEnum) freightKindWidget.getValue();
                    final ICarinaWidget grossWtWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
                    if (freightKindValue != null && freightKindValue.equals(FreightKindEnum.MTY)) {
                        // Reads the tare weight of the EquipType entity whose gkey is the selected
                        // equipment type, cast to Double for the weight widget.
                        final Double uiGrossWt = (Double) FrameworkPresentationUtils.getEntityFieldValue("EquipType", (Serializable) lineLLEqTypeWidget.getValue(), ArgoRefField.EQTYP_TARE_WEIGHT_KG);
                        grossWtWidget.setValue(uiGrossWt);
                    } else {
                        grossWtWidget.setValue(null);
                    }
                }
            }
        });
        // The same computation triggered from freight kind: switching to MTY after an equipment
        // type is set fills in its tare weight, and switching away clears it.
        freightKindWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                FreightKindEnum freightKindValue = (FreightKindEnum) freightKindWidget.getValue();
                final ICarinaWidget grossWtWidget = LineLoadListFormController.this.getFormWidget(VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
                if (freightKindValue != null && freightKindValue.equals(FreightKindEnum.MTY)) {
                    final Double uiGrossWt = (Double) FrameworkPresentationUtils.getEntityFieldValue("EquipType",
                            (Serializable) lineLLEqTypeWidget.getValue(), ArgoRefField.EQTYP_TARE_WEIGHT_KG);
                    grossWtWidget.setValue(uiGrossWt);
                } else {
                    grossWtWidget.setValue(null);
                }
            }
        });
    }
}
