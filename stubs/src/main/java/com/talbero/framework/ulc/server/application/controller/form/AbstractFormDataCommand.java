// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.AbstractFormDataCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Submits a shown form: the fields whose values differ from those shown first (or all, when set),
 * less the ignored ones, go to submitChanges, unless a required field is empty; the window closes
 * when no error came back.
 */
public abstract class AbstractFormDataCommand implements ICreateFormDataCommand, IUpdateFormDataCommand {

    private final IMetafieldFormView _view;
    private final ULCRootPane _window;
    private final Map<MetafieldId, Object> _initialValues = new HashMap<MetafieldId, Object>();
    private MetafieldIdList _fieldsToIgnore = new MetafieldIdList();
    private boolean _sendAllFormData;
    private Serializable _primaryKey;
    private String _entityName;

    protected AbstractFormDataCommand(IMetafieldFormView inView, ULCRootPane inWindow) {
        _view = inView;
        _window = inWindow;
        for (Map.Entry<MetafieldId, IFormWidget> entry : inView.getForm().getFormWidgets().entrySet()) {
            _initialValues.put(entry.getKey(), entry.getValue().getValue());
        }
        _entityName = inView.getForm().getFormDefinition().getEntityName();
    }

    public IMetafieldFormView getView() {
        return _view;
    }

    public ULCRootPane getFormWindow() {
        return _window;
    }

    public void setEntity(String inEntityName, Serializable inPrimaryKey) {
        _entityName = inEntityName;
        _primaryKey = inPrimaryKey;
    }

    public void setFieldsToIgnore(MetafieldIdList inFields) {
        _fieldsToIgnore = inFields;
    }

    public void setSendAllFormData(boolean inSendAll) {
        _sendAllFormData = inSendAll;
    }

    public void execute() {
        FieldChanges changes = new FieldChanges();
        BizResponse response = new BizResponse();
        java.util.List<MetafieldId> ignored = java.util.Arrays.asList(_fieldsToIgnore.asMetafieldIdArray());
        for (Map.Entry<MetafieldId, IFormWidget> entry : _view.getForm().getFormWidgets().entrySet()) {
            Object value = entry.getValue().getValue();
            if (value == null && entry.getValue().isRequired()) {
                FieldUsage usage = entry.getValue().getFieldUsage();
                response.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, new Object[]{
                        ViewHelper.getTranslation(PropertyKeyFactory.valueOf(usage.getLabelKey() != null ? usage.getLabelKey() : entry.getKey().getFieldId()))});
            }
            Object initial = _initialValues.get(entry.getKey());
            boolean changed = value == null ? initial != null : !value.equals(initial);
            if (!ignored.contains(entry.getKey()) && (_sendAllFormData || changed)) {
                changes.setFieldChange(entry.getKey(), value);
            }
        }
        if (!response.hasError()) {
            response = submitChanges(_entityName, _primaryKey, changes);
        }
        if (!FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE, null, null) && _window != null) {
            _window.dispose();
        }
    }

    protected abstract BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges);
}
