/*
 * Creates carrier-visit service orders from a vessel visit. The visit key comes from the "source"
 * attribute or from the parent command chain. initForm refuses to open the form for departed,
 * canceled or closed visits, and configure limits the line list to the visit's lines. Submit sends
 * the field changes as one CRUD operation under the request "vslCreateServiceOrderThroughVV".
 * Afterwards, the number, billing party, line and event-type fields are cleared and focus returns
 * to the number, ready for another order. _vesselVisitGkey is set only as a side effect of
 * getVisitGkey, which initForm and submit call; configure and setWidgetValue read it.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.presentation.controller.ServiceOrderFieldsViewOnlyFormController;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselVisitServiceOrderFormController extends ServiceOrderFieldsViewOnlyFormController {
    /**
     * Both settings pass the same value to the inherited helpers that make the service order
     * number and billing party required or read-only.
     */
    private final String _srvNbrSettingValue = "CARRIER_VISIT_SERVICE_ORDER";
    private final String _billingPartySettingValue = "CARRIER_VISIT_SERVICE_ORDER";
    /**
     * Holds the carrier visit key that getVisitGkey looks up from VisitDetails, as distinct from
     * _vesselVisitGkey, the first source key.
     */
    private Serializable _vvGkey;

    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            @NotNull
            @Override
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

                BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
                // Called for its side effect of refreshing _vesselVisitGkey, which the request
                // parameter and the fallback primary key below read.
                _vvGkey = getVisitGkey();
                // Without a "source" attribute the visit resolved from the parent commands is used.
                List<Serializable> itemGkeys = (List<Serializable>) getAttribute("source");
                // For example, a source of [k1, k2] gives primary keys [k1, k2], and no source
                // gives a single-element array holding _vesselVisitGkey.
                Serializable[] primaryKeys = itemGkeys != null ? itemGkeys.toArray(new Serializable[itemGkeys.size()]) : new Serializable[]{_vesselVisitGkey};
                // The "vVGkey" parameter is always the first resolved visit key, even when several
                // source keys become primary keys.
                request.setParameter("vVGkey", _vesselVisitGkey);
                CrudOperation crudOperation = new CrudOperation();
                crudOperation.setFieldChanges(inOutFieldChanges);
                crudOperation.setPrimaryKeys(primaryKeys);
                request.addCrudOperation(crudOperation);
                return CrudDelegate.executeBizRequest(request, "vslCreateServiceOrderThroughVV");
            }

            @Override
            public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

                // Runs after the inherited post-submit handling. The status bar message below is
                // set without checking inOutBizResponse.
                super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);
                //Clear field values, requestfocus after Save Create.
                List<ICarinaWidget> formWidgets = getFormWidgetsList();
                if (!formWidgets.isEmpty()) {
                    for (ICarinaWidget w : formWidgets) {
                        if (VesselBizMetafield.CVSO_NBR.equals(w.getMetafieldId()) ||
                                VesselBizMetafield.CVSO_BILLING_PARTY.equals(w.getMetafieldId()) ||
                                VesselBizMetafield.CVSO_LINE.equals(w.getMetafieldId()) ||
                                VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY.equals(w.getMetafieldId())) {
                            w.setValue(null);
                            if (VesselBizMetafield.CVSO_NBR.equals(w.getMetafieldId())) {
                                w.requestFocus();
                            }
                        }
                    }
                }
                getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL);
            }
        };
    }

    @Override
    protected void configure() {
        // The line list is keyed on _vesselVisitGkey so it offers only the visit's lines; this is
        // set before the inherited configure runs.
        ICarinaLovWidget cvsoLineWidget = (ICarinaLovWidget) getFormWidget(VesselBizMetafield.CVSO_LINE);
        if (cvsoLineWidget != null && cvsoLineWidget instanceof ICarinaLovWidget) {
            ParentDependentLovKey parentDependentLovKey = new ParentDependentLovKey("vesselLov.vvdLines", _vesselVisitGkey);
            cvsoLineWidget.setLovKey(parentDependentLovKey);
        }

        super.configure();
        setAttribute("attachExecuteButtonEnabler", Boolean.FALSE);

        // Label the cancel button "Cancel".
        CarinaButton cancelButton = getButton(FrameworkUserActions.CANCEL);
        if (cancelButton != null) {
            cancelButton.setLabelPropertyKey(PropertyKeyFactory.valueOf("Cancel"));
        }
        // Both fields are made required according to the shared setting value.
        makeServiceOrderNbrFieldRequired(_srvNbrSettingValue, VesselBizMetafield.CVSO_NBR);
        makeServiceOrderBillingPartyFieldRequired(_billingPartySettingValue, VesselBizMetafield.CVSO_BILLING_PARTY);
    }

    @Override
    protected FieldUsage configureField(FieldUsage inField) {

        // Only the service order number field is routed to the read-only helper; every other field
        // takes the inherited configuration.
        if (VesselBizMetafield.CVSO_NBR != null && (VesselBizMetafield.CVSO_NBR).equals(inField.getMetafieldId())) {
            return makeServiceOrderNbrReadOnly(inField, _srvNbrSettingValue, VesselBizMetafield.CVSO_NBR);
        } else {
            return super.configureField(inField);
        }

    }

    @Override
    public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {
        // The given key is ignored and null is passed to the inherited fetch.
        return super.fetchCurrentValues(null);
    }

    @Override
    public boolean initForm() {

        try {
            // Resolves _vesselVisitGkey before reading the visit phase from VesselVisitDetails.
            _vvGkey = getVisitGkey();

            CarrierVisitPhaseEnum vvPhase = (CarrierVisitPhaseEnum) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", _vesselVisitGkey, VesselVisitField.VVD_VISIT_PHASE);
            // Departed, canceled and closed visits are rejected. The thrown violation is caught
            // just below, shown in a dialog, and false is returned without calling super.initForm.
            boolean cvInactive = CarrierVisitPhaseEnum.DEPARTED.equals(vvPhase) || CarrierVisitPhaseEnum.CANCELED.equals(vvPhase) || CarrierVisitPhaseEnum.CLOSED.equals(vvPhase);
            if (cvInactive) {
                throw BizViolation.create(ArgoPropertyKeys.ERRKEY_CANNOT_CREATE_CVSO_CARRIER_VISIT_DEPARTED, null, vvPhase);
            }
        } catch (BizViolation inBizViolation) {
            MessageDialog.showMessageDialog(inBizViolation, ArgoPropertyKeys.TITLE_CANNOT_CREATE_SERVICE_ORDER, ArgoPropertyKeys.TITLE_CANNOT_CREATE_SERVICE_ORDER);
            return false;
        }

        return super.initForm();
    }

    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        // The completion date ignores inValue and is filled with the visit's VVD_PUBLISHED_ETD
        // value. Every other widget gets inValue directly, without the inherited setWidgetValue.
        if ((VesselBizMetafield.CVSO_COMPLETION_DATE).equals(inWidget.getMetafieldId())) {
            Object vvEta = FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", _vesselVisitGkey, VesselField.VVD_PUBLISHED_ETD);
            ICarinaWidget completionWidget = getFormWidget(VesselBizMetafield.CVSO_COMPLETION_DATE);

            if (completionWidget != null) {
                completionWidget.setValue(vvEta);
            }
        } else {
            inWidget.setValue(inValue);
        }
    }

    /**
     * Looks for the vessel visit key in this order: the first element of this form's "source",
     * then the "source" of the parent's parent if that is a VariformUiCommand, then the parent's
     * own "source" if the parent is a VariformUiCommand. The result, possibly null, is stored in
     * _vesselVisitGkey.
     */
    private Serializable getVisitGkey() {
        List<Serializable> source = (List<Serializable>) getAttribute("source");
        _vesselVisitGkey = (source != null && !source.isEmpty()) ? source.get(0) : null;
        if (_vesselVisitGkey == null) {
            Object parent = getAttribute("parent");
            if (parent != null && parent instanceof IAttributeHolder) {
                if (parent instanceof IAttributeHolder) {
                    Object parentParent = ((IAttributeHolder) parent).getAttribute("parent");
                    if (parentParent instanceof VariformUiCommand) {
                        VariformUiCommand parentCmd = (VariformUiCommand) parentParent;
                        source = (List<Serializable>) parentCmd.getAttribute("source");
                        _vesselVisitGkey = (source != null && !source.isEmpty()) ? source.get(0) : null;
                    } else if (parent instanceof VariformUiCommand) {
                        VariformUiCommand parentCmd = (VariformUiCommand) parent;
                        source = (List<Serializable>) parentCmd.getAttribute("source");
                        _vesselVisitGkey = (source != null && !source.isEmpty()) ? source.get(0) : null;
                    }
                }

            }
        }
        // Builds the compound field CVD_CV then CV_GKEY, so that the lookup below returns the
        // carrier visit key of the VisitDetails entity found by _vesselVisitGkey.
        MetafieldId cvGkeyId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        Serializable visitGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", _vesselVisitGkey, cvGkeyId);
        return visitGkey;
    }

    /**
     * Shared vessel visit key, written by getVisitGkey and read by submit, configure, initForm and
     * setWidgetValue.
     */
    Serializable _vesselVisitGkey = null;
}
