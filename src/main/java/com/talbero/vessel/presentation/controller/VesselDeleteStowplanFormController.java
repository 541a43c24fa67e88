/*
 * Deletes a vessel visit's stowplan from a form. The submit command routes to
 * deleteVesselStowplan, which rejects visits outside the first rotation, finds the on-board units,
 * splits their keys into batches and runs a VesselStowplanDelete under a progress-bar command,
 * then records a service event. configure relabels the execute button as Delete and enables it.
 * afterValuesAssigned ticks every checkbox widget on the form.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.extension.FrameworkExtensionTypes;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.ProgressBarEnabledCommand;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryConfig;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.presentation.VesselStowplanDelete;
import com.talbero.xpscache.util.BatchKeys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class VesselDeleteStowplanFormController extends FormController {

  public ISubmitFormCommand getCreateUpdateDataCommand() {
    // The submitted entity gkey is treated as the vessel visit gkey; inEntityName is passed along
    // but not used by the delete.
    return new SubmitFormCommand(this, createSubmitFormListener()) {
      @NotNull
      @Override
      public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

        return deleteVesselStowplan(inEntityName, inEntityGkey, inOutFieldChanges);

      }
    };
  }

  /**
   * Deletes the stowplan of the visit in batches with a progress bar. A visit that is not in the first
   * rotation of a complex rotation is rejected with a severe message.
   * @param inEntityName the entity name
   * @param inVisitGkey the vessel visit gkey
   * @param inOutFieldChanges the form field changes
   * @return the response holding any messages
   */
  private BizResponse deleteVesselStowplan(String inEntityName, Serializable inVisitGkey, FieldChanges inOutFieldChanges) {

    UserContext userContext = getRequestContext().getUserContext();
    BizResponse bz = new BizResponse();
    MessageCollector mc = bz.getMessageCollector();

    // Batch size and parallel job count come from InventoryConfig, evaluated with the framework
    // user context rather than the request's userContext.
    int maxDeleteBatchSize = (int) InventoryConfig.STOWPLAN_DELETE_UNITS_PER_BATCH.getValue(FrameworkPresentationUtils.getUserContext());
    IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
    // The rotation check runs before any unit lookup. When it is true, a SEVERE message naming the
    // visit id is returned and nothing is deleted.
    boolean cvNotInFirstRtn = vesselBizFacade.cvNotInFirstRotation(userContext, mc, inVisitGkey);
    int threadPoolSize = (int) InventoryConfig.STOWPLAN_DELETE_NUM_PARALLEL_JOBS.getValue(FrameworkPresentationUtils.getUserContext());
    if (cvNotInFirstRtn) {
      // Reads from the "VesselVisitDetails" entity, whatever inEntityName was.
      String visitId = (String) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", inVisitGkey, VesselVisitField.VVD_ID);
      bz.getMessageCollector().appendMessage(MessageLevel.SEVERE,
              VesselPropertyKeys.INVALID_DELETE_STOWPLAN_IN_COMPLEX_ROTATION, null, new Object[]{visitId});
      return bz;
    }

    // A null or empty result skips the delete and the service event, returning a response with
    // only the messages gathered so far.
    Serializable[] onBoardKeys = vesselBizFacade.findOnBoardUnits(userContext, mc, inVisitGkey);
    // The presence of a "PropertySource" lifecycle interception extension is looked up once here
    // and handed to each VesselStowplanDelete run.
    Boolean hasPropertySourceExtension = vesselBizFacade.hasExtensionOnEntity(userContext, FrameworkExtensionTypes.ENTITY_LIFECYCLE_INTERCEPTION.getTypeId(), "PropertySource");
    if (onBoardKeys != null && onBoardKeys.length > 0) {
      BatchKeys<Serializable> unitBatchKeys = new BatchKeys<>(onBoardKeys, maxDeleteBatchSize);
      VesselStowplanDelete stowplanDelete = new VesselStowplanDelete(onBoardKeys, maxDeleteBatchSize, inOutFieldChanges, unitBatchKeys, threadPoolSize, hasPropertySourceExtension);
      Map<String, Object> params = new HashMap();
      // The progress-bar command receives the delete object under "carinaObservable" and its label
      // under "title". Any exception is rethrown wrapped in a BizFailure, so the service event
      // below is recorded only after the command returns normally.
      IBaseCommand command = new ProgressBarEnabledCommand();
      params.put("carinaObservable", stowplanDelete);
      params.put("title", VesselPropertyKeys.LABEL_VESSEL_STOWPLAN_DELETE);
      try {
        command.execute(params);
      } catch (Exception e) {
        throw BizFailure.wrap(e);
      }
      vesselBizFacade.recordStowPlanDeleteServiceEvent(userContext, mc, inVisitGkey);
    }

    return bz;
  }

  @Override
  public void configure() {
    super.configure();
    // The execute button is enabled directly just below, after this attribute is set to false.
    setAttribute("attachExecuteButtonEnabler", Boolean.FALSE);

    CarinaButton saveButton = getButton(FrameworkUserActions.EXECUTE);
    if (saveButton != null) {
      // Shows the translated delete label instead of the default execute label.
      saveButton.setLabel(
              FrameworkPresentationUtils.getTranslation(FrameworkPropertyKeys.LABEL_ACTION_DELETE));
      saveButton.setEnabled(true);
    }
  }

  @Override
  protected void afterValuesAssigned() {
    super.afterValuesAssigned();

    ICarinaWidget[] formWidgets = getFormWidgets();
    // Runs after form values are loaded, so every checkbox ends up TRUE regardless of the value it
    // was loaded with.
    if (formWidgets != null && formWidgets.length > 0) {
      for (ICarinaWidget formWidget : formWidgets) {
        if (GuiWidgetType.CHECKBOX.equals(formWidget.getFieldUsage().getWidgetType())) {
          formWidget.setValue(Boolean.TRUE);
        }
      }
    }
  }
}
