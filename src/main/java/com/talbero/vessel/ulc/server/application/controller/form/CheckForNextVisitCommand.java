/*
 * Drives an optional step that, before the parent vessel-visit form is saved, may offer a form for
 * creating the visit at the next facility. execute loads a few fields of the current visit and
 * chooses between showing the create form and directly firing the parent save-button listeners
 * passed to the constructor. The create form is seeded from the loaded values, and its layout
 * builds the message pane that populateForm later fills. The form's submit command sends the
 * current visit key along. On success it runs the form's cancel listeners and then submits the
 * parent form, so the parent is saved on either path.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.form.AbstractDirectSubmitFormDataCommand;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.event.IActionListener;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;
import com.ulcjava.base.application.util.HTMLUtilities;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class CheckForNextVisitCommand extends ShowCreateFormCommand {

  /**
   * Primary key of the current visit, taken from execute; it is read when loading fields and again
   * when the create request is sent.
   */
  private Serializable _thisVisitGkey;
  /**
   * Fields loaded by fetchProperties in execute; every later hook reads from it, so execute must
   * run first.
   */
  private ValueHolder _thisVisitProperties;

  /**
   * Assigned only in createMessagePane during layout; populateForm and the submit command's
   * message pane both rely on that having run.
   */
  private ULCHtmlPane _htmlPane;
  /**
   * Listeners of the parent form's save button; each is invoked with a null event to save the
   * parent form.
   */
  private IActionListener[] _parentSaveButtonListeners;
  /**
   * Captured in createView so that handleResponse can reach the form's cancel button.
   */
  private IMetafieldFormView _formView;


  public CheckForNextVisitCommand(IActionListener[] inListeners) {
    super("VSL011");
    _parentSaveButtonListeners = inListeners;
  }

  @Override
  public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
    // Only the first key is used, so the array must hold at least one element.
    _thisVisitGkey = inPrimaryKeys[0];
    boolean mustCreateNextVisit = true;

    _thisVisitProperties = fetchProperties();
    // A next visit is offered only when a next facility is set and no next visit is linked yet;
    // for example, a visit with next facility set and a null next-visit key shows the form, while
    // a visit that already has a linked next visit goes straight to the parent save.
    if (_thisVisitProperties.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY_ID) == null) {
      mustCreateNextVisit = false;
    } else if (_thisVisitProperties.getFieldValue(VesselBizMetafield.VVD_NEXT_VVD_GKEY) != null) {
      mustCreateNextVisit = false;
    }

    if (mustCreateNextVisit) {
      super.execute(inEntityName, inPrimaryKeys);
    } else {
      submitParentForm();
    }
  }

  @Override
  protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
    // Replaces the default create command so that submission goes through the next-visit request
    // below.
    return new SubmitCreateNextVisitCommand(inMetafieldFormView);
  }

  protected ValueHolder fetchProperties() {
    MetafieldIdList fields = new MetafieldIdList();
    fields.add(VesselVisitField.VVD_IB_VYG_NBR);
    fields.add(VesselVisitField.VVD_OB_VYG_NBR);
    fields.add(VesselVisitField.VVD_ID);
    fields.add(VesselVisitField.VVD_NEXT_FACILITY_ID);
    fields.add(VesselVisitField.VVD_NEXT_FACILITY);
    fields.add(VesselBizMetafield.VVD_NEXT_VVD_GKEY);
    fields.add(VesselBizMetafield.VVD_NEXT_TRANSIT_HOURS);
    fields.add(VesselVisitField.VVD_CLASSIFICATION);

    // The false argument is passed through to ViewHelper unchanged; the returned holder supplies
    // every value the later hooks read.
    return ViewHelper.getEntityFieldValues("VesselVisitDetails", _thisVisitGkey, fields, false);
  }

  @Override
  protected void populateForm(ValueHolder inCurrentValues, IMetafieldFormView inFormView) {
    super.populateForm(inCurrentValues, inFormView);

    Object nextFacilityId = _thisVisitProperties.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY_ID);

    // The next facility id is inserted into the translated prompt that is shown above the fields.
    String msg = ViewHelper.getTranslation(VesselPropertyKeys.CREATE_NEXT_VISIT, new Object[]{nextFacilityId});
    _htmlPane.setText(HTMLUtilities.convertToHtmlWithStyle(_htmlPane.getFont(), Color.black, msg));

  }

  @Override
  protected ValueHolder fetchDefaultValues(Form inForm) {
    ValueObject vh = new ValueObject("VesselVisitDetails");

    vh.setFieldValue(VesselVisitField.VVD_ID, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_ID));
    // Both voyage numbers of the new visit are seeded from the current visit's outbound voyage
    // number.
    vh.setFieldValue(VesselVisitField.VVD_IB_VYG_NBR, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR));
    vh.setFieldValue(VesselVisitField.VVD_OB_VYG_NBR, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR));
    vh.setFieldValue(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
    // The default offset is 604,800,000 ms; a stored transit time overrides it, for example 48
    // hours gives 1000*60*60*48 = 172,800,000 ms, so the ETA is two days from now.
    long transitMillis = 1000L * 60 * 60 * 24 * 7; // 7 days from now
    Long transitHours = (Long) _thisVisitProperties.getFieldValue(VesselBizMetafield.VVD_NEXT_TRANSIT_HOURS);
    if (transitHours != null) {
      // The long arithmetic avoids int overflow; the value must be a Long or the cast above
      // throws.
      transitMillis = 1000L * 60 * 60 * transitHours;
    }
    Date eta = new Date(System.currentTimeMillis() + transitMillis);
    vh.setFieldValue(VesselVisitField.VVD_E_T_A, eta);

    vh.setFieldValue(VesselVisitField.VVD_CLASSIFICATION, _thisVisitProperties.getFieldValue(VesselVisitField.VVD_CLASSIFICATION));
    return vh;
  }
  protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
    return new VvdMetafieldFormViewFactory(inForm,inFormAction) {
      protected IMetafieldFormView createView() {
        _formView = super.createView();
        return _formView;
      }

      // Overrides the parent's listener set-up without calling it, and only passes the current
      // visit's next facility to acceptFacilityValue.
      protected void createNecessaryFormValueListeners(IMetafieldForm inForm) {
        acceptFacilityValue(inForm, (Serializable) _thisVisitProperties.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY));
      }

      protected ILayoutStrategy createLayout() {
        return new NullSafeLayoutStrategy() {
          protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
            // The message pane spans both columns; below it, each field takes one row made of a
            // label cell and a component cell.
            ULCBoxPane pane = new ULCBoxPane(2, 3);
            pane.add(2, ULCBoxPane.BOX_EXPAND_TOP, createMessagePane());

            RequestContext requestContext = UlcRequestContextFactory.currentUlcRequestContext();
            // When visit references are auto-calculated, the ID field is left out of this layout.
            boolean needIdField = !VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(requestContext.getUserContext());
            if (needIdField) {
              addFieldAndLabel(inOrderedFormWidgets, VesselVisitField.VVD_ID, pane);
            }

            addFieldAndLabel(inOrderedFormWidgets, VesselVisitField.VVD_OB_VYG_NBR, pane);
            addFieldAndLabel(inOrderedFormWidgets, VesselVisitField.VVD_OUT_CALL_NUMBER, pane);
            addFieldAndLabel(inOrderedFormWidgets, VesselVisitField.VVD_E_T_A, pane);
            addFieldAndLabel(inOrderedFormWidgets, VesselVisitField.VVD_NEXT_FACILITY, pane);
            addFieldAndLabel(inOrderedFormWidgets, VesselVisitField.VVD_CLASSIFICATION, pane);

            return ViewHelper.createTitledBorderPane(pane,
                                                     ViewHelper.getTranslation(VesselPropertyKeys.VESSEL_VISIT, null));
          }

          public void addFieldAndLabel(Map inWidgetMap, MetafieldId inMetafield, ULCBoxPane inContentPane) {
            IFormWidget widget = (IFormWidget) inWidgetMap.get(inMetafield);
            // Fields with no widget or no component are skipped, so they leave no empty row
            // behind.
            if (widget == null) {
              return;
            }

            ULCComponent component = widget.getComponent();
            if (component == null) {
              return;
            }

            inContentPane.add(ULCBoxPane.BOX_LEFT_CENTER, widget.getLabel());
            inContentPane.add(ULCBoxPane.BOX_EXPAND_CENTER, component);
          }

          protected final ULCBoxPane createMessagePane() {
            ULCBoxPane msgPane = new ULCBoxPane(2, 1);
            // Creating the pane here is the only place _htmlPane is set; populateForm writes into
            // it later.
            _htmlPane = new ULCHtmlPane();
            _htmlPane.setPreferredSize(new Dimension(300, 60));
            _htmlPane.setOpaque(false);
            msgPane.add(ULCBoxPane.BOX_LEFT_TOP, _htmlPane);
            // The filler gives the message some spacing below it.
            msgPane.add(2, ULCBoxPane.BOX_LEFT_TOP, new ULCFiller(10, 10));
            return msgPane;
          }

        };
      }
    };
  }

  private void submitParentForm() {
    for (int i = 0; i < _parentSaveButtonListeners.length; i++) {
      IActionListener listener = _parentSaveButtonListeners[i];
      // Listeners get a null event, so they must not rely on an event object.
      listener.actionPerformed(null);
    }
  }

  private class SubmitCreateNextVisitCommand extends AbstractDirectSubmitFormDataCommand {

    protected void augmentRequest(BizRequest inBizRequest) {
      // Adds the current visit's key to the request under the VVD_GKEY field id, next to all the
      // form data sent by the constructor's setting.
      inBizRequest.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), _thisVisitGkey);
    }

    private SubmitCreateNextVisitCommand(IMetafieldFormView inView) {
      super("vslCreateNextVisit", inView, false);
      setSendAllFormData(true);
    }

    protected ULCHtmlPane getMsgPane() {
      return _htmlPane;
    }

    protected void handleResponse(BizResponse inResponse) {
      LOGGER.error("handleResponse: inResponse = " + inResponse);
      if (!inResponse.hasRequestFailed()) {
        // On success the form's own cancel listeners are fired first, then the parent save runs;
        // on failure the error is shown and the failing field gets the focus, so the user can
        // correct it and submit again.
        ULCButton cancelButton = _formView.getButton(FrameworkUserActions.CANCEL);
        IActionListener[] cancelListeners = cancelButton.getActionListeners();
        for (int i = 0; i < cancelListeners.length; i++) {
          cancelListeners[i].actionPerformed(null);
        }
        submitParentForm();
      } else {
        setErrorMsg(extractErrorMessage(inResponse));
        focusOnField(extractFailedField(inResponse));
      }
    }
  }

  private final static Logger LOGGER = Logger.getLogger(CheckForNextVisitCommand.class);

}
