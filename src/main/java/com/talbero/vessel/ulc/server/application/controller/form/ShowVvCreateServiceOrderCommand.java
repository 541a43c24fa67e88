/*
 * Opens a create form for a service order on one vessel visit, and first refuses when the visit
 * phase given to the constructor is departed, canceled or closed. execute builds a
 * ShowCreateFormCommand whose overrides do four things: point the line list at this visit, lay the
 * order fields out above a message pane, prefill the completion date from the visit's published
 * ETD, and hand submission to the inner data command. The data command posts every form field plus
 * the visit key to the posting logic API named in the constructor. It reports results in
 * _htmlPane, which exists only after the layout has built the message pane.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.ulc.server.application.controller.form.AbstractDirectSubmitFormDataCommand;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractLovFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.message.MessageDialog;
import com.talbero.framework.ulc.server.application.view.panel.ComponentWrapperLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.util.Dimension;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;

import java.io.Serializable;

public class ShowVvCreateServiceOrderCommand implements ICommand {

  /**
   * Key of the vessel visit; it is the parent of the line list, the entity the ETD is read from,
   * and the "vVGkey" request parameter.
   */
  Serializable _vvGkey;
  private String _postingLogicApiName;
  private String _formId;
  public static final int WIDTH = 300;
  /**
   * Shared between the layout and the data command: createMessagePane assigns it and getMsgPane
   * returns it, so it stays null until the form has been laid out.
   */
  ULCHtmlPane _htmlPane;
  /**
   * Stays null when the three-argument constructor is used, and then validateVvPhase never
   * rejects.
   */
  private CarrierVisitPhaseEnum _vvPhase;


  public ShowVvCreateServiceOrderCommand(Serializable inInVvGkey, String inFormId, String inPostingLogicApiName) {
    _vvGkey = inInVvGkey;
    _postingLogicApiName = inPostingLogicApiName;
    _formId = inFormId;
  }
  public ShowVvCreateServiceOrderCommand(Serializable inInVvGkey, String inFormId, String inPostingLogicApiName, CarrierVisitPhaseEnum inVvPhase) {
    _vvGkey = inInVvGkey;
    _postingLogicApiName = inPostingLogicApiName;
    _formId = inFormId;
    _vvPhase = inVvPhase;
  }

  @Override
  public void execute() {
    // The form command is built before the phase check but only run if the check passes; on a
    // violation the user sees a dialog and no form opens.
    ShowCreateFormCommand command = createFormCommand(_formId);
    try {
      validateVvPhase();
    } catch (BizViolation inBizViolation) {
      MessageDialog.showMessageDialog(inBizViolation, ArgoPropertyKeys.TITLE_CANNOT_CREATE_SERVICE_ORDER, ArgoPropertyKeys.TITLE_CANNOT_CREATE_SERVICE_ORDER);
      return ;
    }
    command.execute(null, new Serializable[0]);
  }

  private void validateVvPhase() throws BizViolation {
    // Rejects only when a phase was supplied and is DEPARTED, CANCELED or CLOSED; for example
    // ACTIVE or null passes, while CLOSED throws with the phase as the message argument.
    if(_vvPhase != null && (_vvPhase.equals(CarrierVisitPhaseEnum.DEPARTED) || _vvPhase.equals(CarrierVisitPhaseEnum.CANCELED) || _vvPhase.equals(CarrierVisitPhaseEnum.CLOSED))) {
    throw BizViolation.create(ArgoPropertyKeys.ERRKEY_CANNOT_CREATE_CVSO_CARRIER_VISIT_DEPARTED, null , _vvPhase);
    }
  }

  /**
   * Creates a ShowCreateFormCommand to display the CVSO Create form
   *
   * @param inFormId - id string of requested form
   * @return A ShowCreateFormCommand for the specified form id
   */
  private ShowCreateFormCommand createFormCommand(String inFormId) {
    return new ShowCreateFormCommand(inFormId, true) {
      @Override
      protected ValueHolder fetchDefaultValues(Form inForm) {
        ValueHolder result = super.fetchDefaultValues(inForm);
        return result;
      }

      @Override
      protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
        // Each form window gets its own data command bound to that window's form view.
        return new ShowVvAddServiceOrderDataCommand(inMetafieldFormView);
      }

      @Override
      protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
        return new DefaultMetafieldFormViewFactory(inForm, inFormAction) {
          @Override
          protected void configureView(IMetafieldFormView inView) {
            // Only an LOV widget can take the key; if the line field is absent or is another
            // widget type, its list is left as configured.
            IFormWidget cvsoLineWidget = inView.getForm().getFormWidget(VesselBizMetafield.CVSO_LINE);
            if (cvsoLineWidget != null && cvsoLineWidget instanceof AbstractLovFormWidget) {
              ParentDependentLovKey parentDependentLovKey = new ParentDependentLovKey("vesselLov.vvdLines",
                          _vvGkey);
              ((AbstractLovFormWidget) cvsoLineWidget).setLovKey(parentDependentLovKey);
            }
          }

          @Override
          protected ULCContainer createMessagePane() {
            ULCBoxPane msgPane = new ULCBoxPane(2, 1);
            // The filler spans both columns and sets the pane to WIDTH pixels wide with a 10-pixel
            // gap above the message area.
            msgPane.add(2, ULCBoxPane.BOX_LEFT_TOP, new ULCFiller(WIDTH, 10));
            // Reassigns the shared field on every call, so getMsgPane returns the pane from the
            // most recent layout.
            _htmlPane = new ULCHtmlPane();
            _htmlPane.setPreferredSize(new Dimension(WIDTH, 60));
            _htmlPane.setOpaque(false);
            msgPane.add(ULCBoxPane.BOX_EXPAND_TOP, _htmlPane);
            ULCBorderLayoutPane panel = new ULCBorderLayoutPane();
            panel.add(msgPane, ULCBorderLayoutPane.NORTH);
            return panel;
          }

          @Override
          protected ILayoutStrategy createLayout() {
            return new NullSafeLayoutStrategy() {

              /**
               * {@inheritDoc}
               */
              @Override
              protected ULCComponent safeLayout(final java.util.Map inOrderedFormWidgets) {
                // The field order of the top panel follows the order of the addFieldAndLabel calls
                // below.
                MultipleFieldLayoutPanel topPanel = new MultipleFieldLayoutPanel(inOrderedFormWidgets);
                topPanel.setTitle(ArgoPropertyKeys.CREATE_SERVICE_ORDER);
                topPanel.addFieldAndLabel(VesselBizMetafield.CVSO_NBR);
                topPanel.addFieldAndLabel(VesselBizMetafield.CVSO_BILLING_PARTY);
                topPanel.addFieldAndLabel(VesselBizMetafield.CVSO_LINE);
                topPanel.addFieldAndLabel(VesselBizMetafield.CVSO_COMPLETION_DATE);
                topPanel.addFieldAndLabel(VesselBizMetafield.CVSO_NOTES);
                topPanel.addFieldAndLabel(VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY);
                // The message pane goes in the bottom half, beneath all the order fields.
                ULCContainer container = createMessagePane();
                TopBottomLayoutPanel outerPanel = new TopBottomLayoutPanel();
                outerPanel.setTopPanel(topPanel);
                outerPanel.setBottomPanel(new ComponentWrapperLayoutPanel(container));
                return outerPanel.getComponent();
              }
            };
          }
        };
      }

      @Override
      protected void populateForm(ValueHolder inCurrentValues, IMetafieldFormView inFormView) {
        super.populateForm(inCurrentValues, inFormView);
        // Reads the visit's published ETD, although the variable is named for an ETA, as the
        // default for the completion date.
        Object vvEta = ViewHelper.getEntityFieldValue("VesselVisitDetails", _vvGkey, VesselField.VVD_PUBLISHED_ETD);
        IFormWidget completionWidget = inFormView.getForm().getFormWidget(VesselBizMetafield.CVSO_COMPLETION_DATE);
        // The value is set after super.populateForm, so it replaces any default the form gave that
        // field; if the form has no completion widget, nothing is set.
        if(completionWidget != null) {
          completionWidget.setValue(vvEta);
        }
      }
    };
  }

  /**
   * Handles submitting form data via the Extendable Bizlogic API
   */
  class ShowVvAddServiceOrderDataCommand extends AbstractDirectSubmitFormDataCommand {

    /**
     * Constructs a ShowVvAddServiceOrderDataCommand.
     *
     * @param inMetafieldFormView the form view of the widget
     */
    ShowVvAddServiceOrderDataCommand(final IMetafieldFormView inMetafieldFormView) {
      // setSendAllFormData(true) makes the request carry every field of the form, not only ones
      // the user touched.
      super(_postingLogicApiName, inMetafieldFormView, false);
      setSendAllFormData(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void augmentRequest(final BizRequest inBizRequest) {
      // The laid-out fields hold no visit reference, so the visit key is added to each request
      // here.
      inBizRequest.setParameter("vVGkey", _vvGkey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleResponse(final BizResponse inResponse) {
      // On failure the entered values stay in place, the error goes to the message pane and focus
      // moves to the field the response names.
      if (inResponse.hasRequestFailed()) {
        setErrorMsg(extractErrorMessage(inResponse));
        focusOnField(extractFailedField(inResponse));
      } else {
        setSuccessMsg(ViewHelper.getTranslation(FrameworkUiPropertyKeys.LABEL__CREATE_SUCCESSFUL));

        // On success number, billing party, line and event types are cleared, while completion
        // date and notes keep their values for the next order on the same visit.
        MetafieldId metafield = VesselBizMetafield.CVSO_NBR;
        assignField(metafield, null);

        metafield = VesselBizMetafield.CVSO_BILLING_PARTY;
        assignField(metafield, null);

        metafield = VesselBizMetafield.CVSO_LINE;
        assignField(metafield, null);

        metafield = VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY;
        assignField(metafield, null);

        focusOnField(VesselBizMetafield.CVSO_NBR);

        IMetafieldFormView view = getView();
        // Re-enables Execute when the view has that button, so another order can be submitted from
        // the same window.
        ULCButton executeButton = view.getButton(FrameworkUserActions.EXECUTE);
        if (executeButton != null) {
          executeButton.setEnabled(true);
        }
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ULCHtmlPane getMsgPane() {
      // Success and error messages from handleResponse are shown in the pane built by
      // createMessagePane.
      return _htmlPane;
    }
  }

}
