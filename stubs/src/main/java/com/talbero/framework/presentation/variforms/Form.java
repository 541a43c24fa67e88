// Stand-in for the platform class com.talbero.framework.presentation.variforms.Form.
package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.metafields.FieldUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A form definition (variform): its id, the entity it edits, its title key and its fields in order.
 */
public class Form {

    private final String _id;
    private final String _entityName;
    private final String _titleKey;
    private final List<FieldUsage> _fields = new ArrayList<FieldUsage>();
    private String _controllerName;
    private String _layoutName;

    public Form(String inId, String inEntityName, String inTitleKey) {
        _id = inId;
        _entityName = inEntityName;
        _titleKey = inTitleKey;
    }

    public String getId() {
        return _id;
    }

    public String getVariformId() {
        return _id;
    }

    public String getEntityName() {
        return _entityName;
    }

    /** The property key of the form's title, or null. */
    public String getTitleKey() {
        return _titleKey;
    }

    /** The controller that serves the form (a form controller, table manager or view controller), or null. */
    public String getControllerName() {
        return _controllerName;
    }

    public void setControllerName(String inControllerName) {
        _controllerName = inControllerName;
    }

    /** The layout strategy that draws the form's widgets, or null. */
    public String getLayoutName() {
        return _layoutName;
    }

    public void setLayoutName(String inLayoutName) {
        _layoutName = inLayoutName;
    }

    public void addField(FieldUsage inField) {
        _fields.add(inField);
    }

    public List<FieldUsage> getFieldUsages() {
        return Collections.unmodifiableList(_fields);
    }

    public FieldUsage getFieldUsage(MetafieldId inId) {
        for (FieldUsage field : _fields) {
            if (field.getMetafieldId().equals(inId)) {
                return field;
            }
        }
        return null;
    }

    /** The ids of the form's fields; on CREATE the read-only ones are left out. */
    public MetafieldIdList getMetafieldIdList(FormAction inAction) {
        MetafieldIdList list = new MetafieldIdList();
        for (FieldUsage field : _fields) {
            if (!(FormAction.CREATE.equals(inAction) && !field.isEditable())) {
                list.add(field.getMetafieldId());
            }
        }
        return list;
    }

    public String toString() {
        return "Form[" + _id + "]";
    }
}
