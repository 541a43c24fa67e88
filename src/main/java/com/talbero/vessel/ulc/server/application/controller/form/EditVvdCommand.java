/*
 * Update form command for vessel visit details, opened on form VSL006. It keeps the estimated move
 * count total out of both the fetched fields and the submitted changes. Once the view is
 * configured, it fires the load estimate widget, attaches listeners to the service and facility
 * widgets, and makes the service optional when the visit's facility is non-operational. The
 * service listener either reverts a service change on a visit with a deviant itinerary or stores
 * the new service's itinerary in _updatedItinerary. submitChanges then adds that itinerary to the
 * changes sent to the server.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.CarrierField;
import com.talbero.argo.portal.IArgoBizFacade;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.web.VesselGuiMetafield;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Update form command for Vessel Visit Details.
 */
public class EditVvdCommand extends ShowUpdateFormCommand {

    /**
     * Holds the itinerary read from a newly chosen service and is shared between the service
     * listener and submitChanges. It stays null until the service changes on a non-deviant visit,
     * and it is then written as CVD_ITIN_VAO on submit.
     */
    private Object _updatedItinerary;

    public EditVvdCommand() {
        super("VSL006");
    }

    @Override
    protected IMetafieldFormViewFactory createFormViewFactory(final Form inForm, final FormAction inFormAction) {
        return new VvdMetafieldFormViewFactory(inForm, inFormAction);
    }

    @Override
    protected MetafieldIdList getMetafieldsToFetch(Form inForm) {
        MetafieldIdList metafieldIdList = super.getMetafieldsToFetch(inForm);
        // The total move count is left out of the fetch, and createCommand also ignores it on
        // save, so the field is neither loaded nor submitted.
        metafieldIdList.remove(VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL);
        return metafieldIdList;
    }

    @Override
    protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
        UpdateFormDataCommand command = new UpdateFormDataCommand(inMetafieldFormView, inFormWindow) {

          @Override
          protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
            // The itinerary is overridden only after a service change; otherwise the changes are
            // submitted exactly as the form collected them.
            if (_updatedItinerary != null) {
              inChanges.setFieldChange(CarrierField.CVD_ITIN_VAO, _updatedItinerary);
            }

            return super.submitChanges(inEntityName, inPrimaryKey, inChanges);
          }
        };
        // The ignore list is built from the field id string of the same total that
        // getMetafieldsToFetch removes.
        String[] removeTheseFields = {VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL.getFieldId()};
        MetafieldIdList ignoreList = new MetafieldIdList(removeTheseFields);
        command.setFieldsToIgnore(ignoreList);
        return command;
    }

    @Override
    protected void configureView(IMetafieldFormView inFormView) {
        super.configureView(inFormView);
        IMetafieldForm form = inFormView.getForm();
        AbstractFormWidget widget = (AbstractFormWidget) form.getFormWidget(VesselVisitField.VVD_ESTMC_LOAD);
        // Fires an event on the load move estimate widget during configuration, before the service
        // and facility listeners below are attached.
        widget.fireEvent();

        // Both listeners are attached only after super.configureView, once the form and its loaded
        // values exist.
        createServiceListener(form);
        createFacilityListener(form);

        ValueHolder val = form.getValues();
        Serializable facilityGkey = (Serializable) val.getFieldValue(VesselVisitField.VVD_FACILITY);

        // Only the non-operational case is applied here, so otherwise the service keeps the
        // required flag the form defines. From then on the facility listener updates the flag on
        // every facility change.
        boolean isNonOperational = isNonOpFacility(facilityGkey);
        if (isNonOperational) {
            updateRequiredFieldsDependingOnFacility(!isNonOperational, form);
        }
    }

    private void createServiceListener(final IMetafieldForm inForm) {
        ValueHolder valueHolder = inForm.getValues();
        Boolean hasDeviantItinerary = (Boolean) valueHolder.getFieldValue(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
        // A null flag counts as not deviant. The flag and the original service are captured once,
        // at configuration, and are not refreshed later.
        final boolean isOriginalItDeviant = hasDeviantItinerary != null && hasDeviantItinerary;
        final Object originalServiceGkey = valueHolder.getFieldValue(VesselGuiMetafield.VESSEL_CVD_SERVICE);

        final IFormWidget serviceWidget = inForm.getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE);
        serviceWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            public void safeValueChanged(FormValueEvent inEvent) {
                if (isOriginalItDeviant) {
                    Object newServiceGkey = serviceWidget.getValue();
                    // On a deviant visit, any change away from a non-null original service shows
                    // an information message and restores the original. If setValue fires this
                    // listener again, the values then match and nothing further happens. When the
                    // original service is null, changes pass without any itinerary being recorded.
                    if (originalServiceGkey != null && !originalServiceGkey.equals(newServiceGkey)) {
                        OptionDialog.showInformation(VesselPropertyKeys.VESSEL_VISIT_HAS_DEVIANT_ROTATION,
                                VesselPropertyKeys.VESSEL_VISIT);
                        serviceWidget.setValue(originalServiceGkey);
                    }
                } else {
                    // Non-deviant visit: the widget value is cast to Long as the CarrierService
                    // key, and that service's itinerary is looked up and kept for submitChanges.
                    Long srvcPrimaryKey = (Long) serviceWidget.getValue();
                    _updatedItinerary = ViewHelper.getEntityFieldValue("CarrierService", srvcPrimaryKey, CarrierField.SRVC_ITIN_VAO);
                }
                serviceWidget.getValue();
            }
        });
    }

    private void createFacilityListener(final IMetafieldForm inForm) {
        final IFormWidget facilityWidget = inForm.getFormWidget(VesselVisitField.VVD_FACILITY);
        facilityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(FormValueEvent inEvent) {
                Serializable fcyGkey = (Serializable) facilityWidget.getValue();
                // Each facility change recomputes the requirement: the service is required for
                // operational facilities and optional for non-operational ones.
                boolean isNonOperational = isNonOpFacility(fcyGkey);

                updateRequiredFieldsDependingOnFacility(!isNonOperational, inForm);
            }
        });
    }

    private void updateRequiredFieldsDependingOnFacility(boolean inRequired, IMetafieldForm inForm) {
        IFormWidget serviceWidget = inForm.getFormWidget(VesselBizMetafield.VESSEL_CVD_SERVICE);
        serviceWidget.setRequired(inRequired);
    }

    private boolean isNonOpFacility(Serializable inFcyGkey) {
        IArgoBizFacade argoBizFacade = (IArgoBizFacade) PortalApplicationContext.getBean("argoBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // The check runs under the system user context rather than the current user's.
        boolean isNonOperational = argoBizFacade.getFacilityIsNonOperational(UserContextUtils.getSystemUserContext(), mc, inFcyGkey);
        return isNonOperational;
    }
}
