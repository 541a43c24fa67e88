package com.talbero.vessel.web;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

  private static final SimpleDateFormat DATE_TIME_SIMPLE_DATE_FORMAT;

  /**
   * When there are more than five damage records, populate the variform's field changes from the duplicate unit values
   * and store them under the overflow variform ("-1" suffix), keeping the original field changes for the first page.
   */
  private void setMoreDamagesFormFields(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData, String inVariform, ValueObject inDupUnitValues, ValueHolder[] inCtrdmgvh) {
    if (inCtrdmgvh != null && inCtrdmgvh.length > 5){
      //Clone unit values to overflow variform's field changes.
      FieldChanges damageInspFcPg1 = new FieldChanges(inOutProgramData.get(inVariform));

      populateFormFields(inContext, inVariform, inOutProgramData, inDupUnitValues);
      FieldChanges damageInspFcPg2 = new FieldChanges(inOutProgramData.get(inVariform));

      inOutProgramData.put(inVariform, damageInspFcPg1);//Reset data to before form data population for 1st page
      inOutProgramData.put(inVariform + "-1", damageInspFcPg2);
    }
  }

  /**
   * Populate fields with data from unit values for a given variform ID
   */
  private void populateFormFields(WebRequestContext inContext, String inVariformId, Map<String, FieldChanges> inProgramData, ValueHolder inUnitValues) {
    FormProvider formProvider = inContext.getFormProvider();
    Form form = formProvider.findForm(inContext, inVariformId, formProvider);
    FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, inVariformId, true);

    if (form != null && fieldChanges != null) {
      MetafieldIdList fields = form.getMetafieldIdList(FormAction.CREATE);
      IMetafieldDictionary metafieldDictionary = inContext.getIMetafieldDictionary();

      //Iterate over fields and populate values.
      for (MetafieldId mobileFieldId : fields) {
        FieldChange existing = fieldChanges.getFieldChange(mobileFieldId);
        Object value = getFieldValue(mobileFieldId, inUnitValues);

        if (value == null) {
          // Need to preserve the existing change value otherwise
          // set field change entry removal will result in loss of original value
          if (existing != null) {
            fieldChanges.setFieldChange(mobileFieldId, existing.getPriorValue(), value);
          }
          continue;
        }

        GuiWidgetEntry guiWidgetEntry = metafieldDictionary.findGuiWidgetEntry(mobileFieldId);
        LovKey lovKey = null;
        if (guiWidgetEntry != null) {
          lovKey = guiWidgetEntry.getLovKey();
        }

        if (lovKey != null) {
          value = convertValueForTekBrowser(inContext, value, lovKey, mobileFieldId.getFieldId());
        } else if (value instanceof Number) {
          //No need to localize as we are going to re-parse it back to number in the user context.
          value = value.toString();
        } else if (value instanceof Date) {
          TimeZone tz = inContext.getUserContext().getTimeZone();
          if (tz != null) {
            DATE_TIME_SIMPLE_DATE_FORMAT.setTimeZone(tz);
          }
          value = DATE_TIME_SIMPLE_DATE_FORMAT.format(value);
        } else if (value instanceof AtomizedEnum) {
          value = ((AtomizedEnum) value).getKey();
        }

        if (existing != null) {
          // Need to preserve the existing change value otherwise
          // field change entry removal will result in loss of original value
          fieldChanges.setFieldChange(mobileFieldId, existing.getPriorValue(), value);
        } else if (value != null) {
          fieldChanges.setFieldChange(mobileFieldId, value);
        } else {
          fieldChanges.removeFieldChange(mobileFieldId);
        }

        inProgramData.put(inVariformId, fieldChanges);
      }
    }
  }

}
