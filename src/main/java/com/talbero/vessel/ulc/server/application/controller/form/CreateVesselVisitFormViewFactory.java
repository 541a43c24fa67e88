/*
 * Builds the vessel-visit creation form and wires field-to-field behaviour into it. createView
 * adds a widget factory that changes the ID and out-call-number fields whenever visit references
 * are auto-calculated. configureView then attaches value listeners so that choosing a vessel fills
 * in its line operator and captains, either voyage number fills the other when that one is empty,
 * and the chosen facility decides whether a service is required. The vessel and voyage listeners
 * catch and log any exception, leaving the other fields unchanged.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.portal.IArgoBizFacade;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.metafields.FieldUsageImp;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.LabelFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CreateVesselVisitFormViewFactory extends DefaultMetafieldFormViewFactory {

  public CreateVesselVisitFormViewFactory(Form inForm, FormAction inFormAction) {
    super(inForm, inFormAction);
  }

  protected IMetafieldFormView createView() {
    IMetafieldFormView view = super.createView();
    view.getForm().addFormWidgetFactory(new AbstractFormWidgetFactory() {

      public IFormWidget createFormWidget(FieldUsage inFieldUsage) {
        MetafieldId metafieldId = inFieldUsage.getMetafieldId();
        RequestContext requestContext = UlcRequestContextFactory.currentUlcRequestContext();
        UserContext userContext = requestContext.getUserContext();
        // With auto-calculated references the ID is no longer required and is shown as a read-only
        // label widget.
        if (VesselVisitField.VVD_ID.equals(metafieldId)
          && VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(userContext)) {
          FieldUsageImp fieldId = (FieldUsageImp) inFieldUsage;
          fieldId.setRequired(false);
          return new LabelFormWidget(fieldId);
        } else if (VesselVisitField.VVD_OUT_CALL_NUMBER.equals(metafieldId)
          && VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(userContext)) {
          // The out call number becomes required in that mode, but no widget is returned for it,
          // so its widget is made elsewhere.
          FieldUsageImp fieldId = (FieldUsageImp) inFieldUsage;
          fieldId.setRequired(true);
        }
        // Returning null means this factory supplies no widget of its own for the field.
        return null;
      }
    });
    return view;
  }

  protected void configureView(IMetafieldFormView inView) {
    super.configureView(inView);
    IMetafieldForm form = inView.getForm();
    createVesselListener(form);
    createVoyageListener(form);
    createFacilityListener(form);
  }

  private void createVesselListener(final IMetafieldForm inForm) {
    //Fill the line operator and captain fields from the selected vessel.
    final IFormWidget vesselWidget = inForm.getFormWidget(VesselField.VVD_VESSEL);
    vesselWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

      protected void safeValueChanged(FormValueEvent inEvent) {
        try {
          // Any failure here, such as no vessel, is only logged and the fields keep their old
          // values.
          Long vesselPrimaryKey = (Long) vesselWidget.getValue();
          Object lineOp = ViewHelper.getEntityFieldValue("Vessel", vesselPrimaryKey, VesselField.VES_OWNER);
          Object lifeCycle = ViewHelper.getEntityFieldValue("LineOperator", (Serializable) lineOp, ArgoRefField.BZU_LIFE_CYCLE_STATE);
          IFormWidget lineWidget = inForm.getFormWidget(VesselField.VVD_BIZU);
          // The vessel's owner is copied into the line field only while that line operator is
          // active; otherwise the line field is cleared.
          if (LifeCycleStateEnum.ACTIVE.equals(lifeCycle)) {
            lineWidget.setValue(lineOp);
          } else {
            lineWidget.setValue(null);
          }
          Object captainName = ViewHelper.getEntityFieldValue("Vessel", vesselPrimaryKey, VesselField.VES_CAPTAIN);
          IFormWidget inCaptainWidget = inForm.getFormWidget(VesselField.VVD_IN_VESSEL_CAPTAIN);
          // The captain's name goes into both the inbound and the outbound captain fields.
          inCaptainWidget.setValue(captainName);
          IFormWidget outCaptainWidget = inForm.getFormWidget(VesselField.VVD_OUT_VESSEL_CAPTAIN);
          outCaptainWidget.setValue(captainName);
        }
        catch (Exception e) {
          LOGGER.error("createVesselListener.actionPerformed failed with: " + e);
        }

      }
    });

  }

  private void createVoyageListener(IMetafieldForm inForm) {
    final IFormWidget ibVoyageWidget = inForm.getFormWidget(VesselVisitField.VVD_IB_VYG_NBR);
    final IFormWidget obVoyageWidget = inForm.getFormWidget(VesselVisitField.VVD_OB_VYG_NBR);

    ibVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
      protected void safeValueChanged(FormValueEvent inEvent) {
        try {
          // Each voyage field is copied only into an empty partner, so entering inbound "123" with
          // outbound blank sets outbound to "123". Once both are filled, later edits no longer
          // overwrite each other.
          if (obVoyageWidget.getValue() == null) {
            obVoyageWidget.setValue(ibVoyageWidget.getValue());
          }
        }
        catch (Exception e) {
          LOGGER.error("createVoyageListener.actionPerformed for setting obVoyageWidget failed with: " + e);
        }

      }
    });

    obVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
      protected void safeValueChanged(FormValueEvent inEvent) {
        try {
          if (ibVoyageWidget.getValue() == null) {
            ibVoyageWidget.setValue(obVoyageWidget.getValue());
          }
        }
        catch (Exception e) {
          LOGGER.error("createVoyageListener.actionPerformed for setting ibVoyageWidget failed with: " + e);
        }

      }
    });

  }

  private void createFacilityListener(final IMetafieldForm inForm) {
    final IFormWidget facilityWidget = inForm.getFormWidget(VesselVisitField.VVD_FACILITY);
    facilityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

      protected void safeValueChanged(FormValueEvent inEvent) {
        Serializable fcyGkey = (Serializable)facilityWidget.getValue();
        // The facility check runs under the system user context, not the current user's context,
        // and its messages go into a fresh collector.
        IArgoBizFacade argoBizFacade = (IArgoBizFacade) PortalApplicationContext.getBean("argoBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        boolean isNonOperational = argoBizFacade.getFacilityIsNonOperational(UserContextUtils.getSystemUserContext(), mc, fcyGkey);

        IFormWidget serviceWidget = inForm.getFormWidget(VesselBizMetafield.VESSEL_CVD_SERVICE);
        // A service is required for operational facilities and optional for non-operational ones.
        serviceWidget.setRequired(!isNonOperational);
        }
    });
  }

  private final static Logger LOGGER = Logger.getLogger(CreateVesselVisitFormViewFactory.class);
}
