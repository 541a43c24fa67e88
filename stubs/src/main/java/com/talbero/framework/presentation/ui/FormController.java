// Stand-in for the platform class com.talbero.framework.presentation.ui.FormController.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.FormWidgets;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one form: execute(attributes) reads the form definition (attribute "variformId"; the
 * definition is known from then on, so getEntityName answers before initForm), makes a widget per
 * included field, has the layout strategy of attribute "layoutStrategy" (when one) draw them (kept as
 * attribute "layoutComponent"), fills them through setValues with the entity's values (see getEntityGkey), runs the
 * hooks addSaveButtonListener (on the EXECUTE button, by default sending the changed fields through
 * getCreateUpdateDataCommand()) and configure, fills the widgets again (a new entity's widgets get the
 * values they hold), and runs afterValuesAssigned and configureButtonPane. CANCEL closes the form.
 */
public class FormController implements IFormController, IAttributeHolder {

    private final Map<String, Object> _attributes = new HashMap<String, Object>();
    private final Map<MetafieldId, ICarinaWidget> _widgets = new LinkedHashMap<MetafieldId, ICarinaWidget>();
    private final Map<MetafieldId, Object> _initialValues = new HashMap<MetafieldId, Object>();
    private final Map<UserAction, CarinaButton> _buttons = new LinkedHashMap<UserAction, CarinaButton>();
    private final IFormUiProcessor _formUiProcessor = new FormUiProcessor();
    private Form _form;
    /** The primary key of the entity the form shows (null for a new one), set when the form starts. */
    protected Serializable _entityPrimaryKey;
    private MetafieldIdList _fieldsToIgnore = new MetafieldIdList();

    public void execute(Map<String, Object> inAttributes) {
        if (inAttributes != null) {
            _attributes.putAll(inAttributes);
        }
        initForm();
    }

    /** Builds the widgets and fills them; false when the form definition is unknown. */
    public boolean initForm() {
        if (getVariform() == null) {
            return false;
        }
        _widgets.clear();
        _entityPrimaryKey = getEntityGkey();
        for (FieldUsage field : _form.getFieldUsages()) {
            if (includeField(field)) {
                ICarinaWidget widget = createFormWidget(configureField(field));
                if (widget != null) {
                    _widgets.put(field.getMetafieldId(), widget);
                }
            }
        }
        if (getAttribute("layoutStrategy") instanceof UlcFormVariformUiCommandLayoutStrategy) {
            setAttribute("layoutComponent", ((UlcFormVariformUiCommandLayoutStrategy) getAttribute("layoutStrategy")).createComponent());
        }
        ValueHolder values = new ValueObject(getEntityName());
        try {
            if (getEntityGkey() != null) {
                values = fetchCurrentValues(getEntityGkey());
                setValues(values);
            }
        } catch (BizViolation e) {
            MessageDialog.showMessageDialog(e, null, null);
            return false;
        }
        getButton(FrameworkUserActions.EXECUTE).removeAllListeners();
        addSaveButtonListener(getButton(FrameworkUserActions.EXECUTE));
        getButton(FrameworkUserActions.CANCEL).removeAllListeners();
        getButton(FrameworkUserActions.CANCEL).addListener(new ICarinaEventListener() {
            public void actionPerformed(CarinaUIEvent inEvent) {
                closeForm();
            }
        });
        configure();
        if (getEntityGkey() != null) {
            setValues(values);
            keepInitialValues();
        } else {
            setValues(getValues());
        }
        afterValuesAssigned();
        configureButtonPane();
        return true;
    }

    /** Makes the save (EXECUTE) button submit the form through getCreateUpdateDataCommand(). */
    protected void addSaveButtonListener(CarinaButton inSaveButton) {
        inSaveButton.addListener(new ICarinaEventListener() {
            public void actionPerformed(CarinaUIEvent inEvent) {
                getCreateUpdateDataCommand().execute(getAttributes());
            }
        });
    }

    protected boolean includeField(FieldUsage inFieldUsage) {
        return true;
    }

    protected FieldUsage configureField(FieldUsage inFieldUsage) {
        return inFieldUsage;
    }

    protected ICarinaWidget createFormWidget(FieldUsage inFieldUsage) {
        return new CarinaWidget(FormWidgets.createDefault(inFieldUsage));
    }

    public MetafieldIdList getMetafieldsToFetch() {
        return _form.getMetafieldIdList(FormAction.UPDATE);
    }

    public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {
        return FrameworkPresentationUtils.getEntityFieldValues(getEntityName(), inEntityGkey, getMetafieldsToFetch(), false);
    }

    /** Fills the widgets with the values of the entity of the key; they count as unchanged. */
    public void populateData(Serializable inEntityGkey) throws BizViolation {
        setValues(fetchCurrentValues(inEntityGkey));
        keepInitialValues();
    }

    private void keepInitialValues() {
        for (Map.Entry<MetafieldId, ICarinaWidget> entry : _widgets.entrySet()) {
            _initialValues.put(entry.getKey(), entry.getValue().getValue());
        }
    }

    public void setValues(ValueHolder inValues) {
        for (ICarinaWidget widget : _widgets.values()) {
            setWidgetValue(widget, inValues.getFieldValue(widget.getMetafieldId()));
        }
    }

    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        inWidget.setValue(inValue, false);
    }

    protected void afterValuesAssigned() {
    }

    protected void configure() {
    }

    protected void configureButtonPane() {
    }

    public ICarinaWidget getFormWidget(MetafieldId inId) {
        return _widgets.get(inId);
    }

    public ICarinaWidget[] getFormWidgets() {
        return _widgets.values().toArray(new ICarinaWidget[_widgets.size()]);
    }

    /** Fields never submitted as changes. */
    public void setFieldsToIgnore(MetafieldIdList inFields) {
        _fieldsToIgnore = inFields;
    }

    public List<ICarinaWidget> getFormWidgetsList() {
        return new ArrayList<ICarinaWidget>(_widgets.values());
    }

    public ValueHolder getValues() {
        ValueObject values = new ValueObject(getEntityName());
        for (ICarinaWidget widget : _widgets.values()) {
            values.setFieldValue(widget.getMetafieldId(), widget.getValue());
        }
        return values;
    }

    public FieldChanges getFieldChanges() throws BizViolation {
        return getFieldChanges(true);
    }

    /**
     * The fields whose values differ from those filled in, each through populateFieldChanges; ready
     * for submit, a required field left empty is refused.
     */
    public FieldChanges getFieldChanges(boolean inIsReadyForSubmit) throws BizViolation {
        FieldChanges changes = new FieldChanges();
        BizViolation missing = null;
        List<MetafieldId> ignored = java.util.Arrays.asList(_fieldsToIgnore.asMetafieldIdArray());
        for (ICarinaWidget widget : _widgets.values()) {
            Object value = widget.getValue();
            if (inIsReadyForSubmit && value == null && widget instanceof CarinaWidget && ((CarinaWidget) widget).getFormWidget().isRequired()) {
                FieldUsage usage = widget.getFieldUsage();
                missing = BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, missing, widget.getMetafieldId(),
                        FrameworkPresentationUtils.getTranslation(PropertyKeyFactory.valueOf(usage.getLabelKey() != null ? usage.getLabelKey()
                                : widget.getMetafieldId().getFieldId())));
            }
            if (ignored.contains(widget.getMetafieldId())) {
                continue;
            }
            Object initial = _initialValues.get(widget.getMetafieldId());
            if (value == null ? initial != null : !value.equals(initial)) {
                populateFieldChanges(changes, widget.getMetafieldId());
            }
        }
        if (missing != null) {
            throw missing;
        }
        return changes;
    }

    protected void populateFieldChanges(FieldChanges inOutChanges, MetafieldId inMetafieldId) {
        inOutChanges.setFieldChange(inMetafieldId, getFormWidget(inMetafieldId).getValue());
    }

    public CarinaButton getButton(UserAction inAction) {
        CarinaButton button = _buttons.get(inAction);
        if (button == null) {
            button = new CarinaButton(FrameworkPresentationUtils.getTranslation(inAction.getText()));
            _buttons.put(inAction, button);
        }
        return button;
    }

    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener());
    }

    public ISubmitFormListener createSubmitFormListener() {
        return new DefaultCreateAndUpdateListener();
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }

    /** The form definition named by the attribute "variformId" (read once it is known). */
    public Form getVariform() {
        if (_form == null && getAttribute("variformId") != null) {
            _form = new FormProvider().findForm((String) getAttribute("variformId"));
        }
        return _form;
    }

    public FormAction getFormAction() {
        Object action = getAttribute("formAction");
        return action instanceof FormAction ? (FormAction) action : getEntityGkey() == null ? FormAction.CREATE : FormAction.UPDATE;
    }

    /** The entity name: attribute "entityname", else the form's entity. */
    public String getEntityName() {
        Object name = getAttribute("entityname");
        return name != null ? (String) name : getVariform() == null ? null : getVariform().getEntityName();
    }

    /** Attribute "entityGkey"; else none for a form opened to create (attribute "formAction"), else the first of the primary keys, or null. */
    public Serializable getEntityGkey() {
        if (getAttribute("entityGkey") instanceof Serializable) {
            return (Serializable) getAttribute("entityGkey");
        }
        if (FormAction.CREATE.equals(getAttribute("formAction"))) {
            return null;
        }
        Serializable[] keys = getPrimaryKeys();
        return keys.length == 0 ? null : keys[0];
    }

    /** Attribute "entityPrimaryKeys", else "source" (a list or an array). */
    public Serializable[] getPrimaryKeys() {
        Object source = getAttribute("entityPrimaryKeys") != null ? getAttribute("entityPrimaryKeys") : getAttribute("source");
        if (source instanceof List) {
            return (Serializable[]) ((List) source).toArray(new Serializable[((List) source).size()]);
        }
        return source instanceof Serializable[] ? (Serializable[]) source : new Serializable[0];
    }

    public Object getParentWindow() {
        return getAttribute("parentWindow");
    }

    public RequestContext getRequestContext() {
        return PresentationContextUtils.getRequestContext();
    }

    public IFormUiProcessor getFormUiProcessor() {
        return _formUiProcessor;
    }

    public void closeForm() {
        _formUiProcessor.hideWindow(this);
    }
}
