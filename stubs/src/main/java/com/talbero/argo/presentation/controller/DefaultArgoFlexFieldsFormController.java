// Stand-in for the platform class com.talbero.argo.presentation.controller.DefaultArgoFlexFieldsFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A form showing a group of an entity's flex fields. The flex fields are the fields of the
 * entity's flex variform (getVariformId) whose id names a flex field; _flexFieldsByGroup holds,
 * for the form's group, the flex field values of the entity.
 */
public abstract class DefaultArgoFlexFieldsFormController extends FormController {

    protected Map<PropertyKey, Object> _flexFieldsByGroup;

    public abstract PropertyKey getGroupKey();

    public abstract Serializable getEntityPrimaryKey();

    protected abstract String getVariformId();

    public boolean initForm() {
        _flexFieldsByGroup = new HashMap<PropertyKey, Object>();
        _flexFieldsByGroup.put(getGroupKey(), getAllFlexFieldsFromDB());
        return super.initForm();
    }

    /** The values of all flex fields of the entity. */
    protected ValueHolder getAllFlexFieldsFromDB() {
        MetafieldIdList fields = new MetafieldIdList();
        Form form = new FormProvider().findForm(getVariformId());
        if (form != null) {
            for (FieldUsage usage : form.getFieldUsages()) {
                MetafieldId id = usage.getMetafieldId();
                if (id.getFieldId().contains("Flex")) {
                    fields.add(id);
                }
            }
        }
        return FrameworkPresentationUtils.getEntityFieldValues(getEntityName(), getEntityPrimaryKey(), fields, false);
    }
}
