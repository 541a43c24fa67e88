// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCDialog;
import com.ulcjava.base.application.ULCFrame;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a form in a window: the form definition is found by id, and the controller it names serves
 * it, unless the attribute "controller" holds a form controller to serve it. A form controller gets
 * the command's other attributes (with "variformId", "formAction" and the keys as "source") and
 * runs its hooks; its widgets and its EXECUTE and CANCEL buttons are shown. A form
 * command named as controller opens the form itself. Otherwise (no controller named, or this command
 * is a subclass, which serves its form itself) the view is built by the view factory, filled with
 * the fetched values, and shown with a save and a cancel button. The first window of a session is a
 * frame, later ones are dialogs over it.
 */
public abstract class AbstractShowFormCommand implements IEntityCommand {

    private final String _formId;
    private final FormAction _formAction;
    private final Map<String, Object> _attributes = new HashMap<String, Object>();
    private Object _controller;
    private IMetafieldFormView _view;
    private ULCRootPane _window;

    protected AbstractShowFormCommand(String inFormId, FormAction inFormAction) {
        _formId = inFormId;
        _formAction = inFormAction;
    }

    public String getFormId() {
        return _formId;
    }

    public IMetafieldFormView getView() {
        return _view;
    }

    public ULCRootPane getFormWindow() {
        return _window;
    }

    /** An attribute handed to the form controller that serves the form. */
    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    /** What served the form once it opened: the form controller or form command the definition names, or this command. */
    public Object getController() {
        return _controller;
    }

    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        Form form = new FormProvider().findForm(_formId);
        if (form == null) {
            throw new IllegalArgumentException("no form definition " + _formId + " under variforms/");
        }
        Object controller = _attributes.get("controller") instanceof FormController ? _attributes.get("controller")
                : getClass() == ShowUpdateFormCommand.class || getClass() == ShowCreateFormCommand.class ? createController(form) : null;
        if (controller instanceof FormController) {
            open((FormController) controller, form, inPrimaryKeys);
            return;
        }
        if (controller instanceof AbstractShowFormCommand) {
            AbstractShowFormCommand command = (AbstractShowFormCommand) controller;
            command._attributes.putAll(_attributes);
            command.execute(inEntityName, inPrimaryKeys);
            _controller = command.getController();
            return;
        }
        _controller = this;
        _view = createFormViewFactory(form, _formAction).buildView();
        populateForm(fetchValues(form, inEntityName == null ? form.getEntityName() : inEntityName, inPrimaryKeys), _view);
        configureView(_view);
        _window = createWindow(form);
        final Object command = createSubmitCommand(_window, _view, inEntityName == null ? form.getEntityName() : inEntityName,
                inPrimaryKeys == null || inPrimaryKeys.length == 0 ? null : inPrimaryKeys[0]);
        _view.getButton(FrameworkUserActions.SAVE).addActionListener(new IActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                if (command instanceof IUpdateFormDataCommand) {
                    ((IUpdateFormDataCommand) command).execute();
                } else if (command instanceof ICreateFormDataCommand) {
                    ((ICreateFormDataCommand) command).execute();
                }
            }
        });
        _view.getButton(FrameworkUserActions.CANCEL).addActionListener(new IActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                _window.dispose();
            }
        });
        _window.setContentPane(_view.getComponent());
        _window.setVisible(true);
    }

    /** A new controller of the name the form gives (a bean name or a class name), or null when it names none. */
    public static Object createController(Form inForm) {
        return create(inForm.getControllerName(), inForm);
    }

    /** A new object of the name (a bean name or a class name), or null when none is named. */
    private static Object create(String name, Form inForm) {
        if (name == null) {
            return null;
        }
        if (Roastery.getBeanFactory().containsBean(name)) {
            return Roastery.getBean(name);
        }
        try {
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + name + " of form " + inForm.getId(), e);
        }
    }

    /**
     * Runs the form controller's hooks, with the layout strategy the form names (its attribute "layoutStrategy"); when it
     * builds, shows its widgets, as that layout drew them, and buttons in a window (its attribute "window").
     */
    private void open(FormController inController, Form inForm, Serializable[] inPrimaryKeys) {
        Map<String, Object> attributes = new HashMap<String, Object>(_attributes);
        attributes.remove("controller");
        attributes.put("variformId", inForm.getId());
        attributes.put("formAction", _formAction);
        if (inPrimaryKeys != null && inPrimaryKeys.length > 0) {
            attributes.put("source", Arrays.asList(inPrimaryKeys));
        }
        UlcFormVariformUiCommandLayoutStrategy layout = (UlcFormVariformUiCommandLayoutStrategy) create(inForm.getLayoutName(), inForm);
        if (layout != null) {
            layout.setFormController(inController);
            attributes.put("layoutStrategy", layout);
        }
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            inController.setAttribute(attribute.getKey(), attribute.getValue());
        }
        _controller = inController;
        if (!inController.initForm()) {
            return;
        }
        if (layout == null) {
            layout = new UlcFormVariformUiCommandLayoutStrategy();
            layout.setFormController(inController);
            inController.setAttribute("layoutComponent", layout.createComponent());
        }
        ULCBoxPane buttons = new ULCBoxPane(false);
        for (UserAction action : new UserAction[]{FrameworkUserActions.EXECUTE, FrameworkUserActions.CANCEL}) {
            ULCButton button = inController.getButton(action).getButton();
            button.setName(action.getName());
            buttons.add(button);
        }
        ULCBorderLayoutPane content = new ULCBorderLayoutPane();
        content.add((ULCComponent) inController.getAttribute("layoutComponent"), ULCBorderLayoutPane.CENTER);
        content.add(buttons, ULCBorderLayoutPane.SOUTH);
        _window = createWindow(inForm);
        inController.setAttribute("window", _window);
        _window.setContentPane(content);
        _window.setVisible(true);
    }

    private ULCRootPane createWindow(Form inForm) {
        String title = inForm.getTitleKey() == null ? inForm.getId() : ViewHelper.getTranslation(PropertyKeyFactory.valueOf(inForm.getTitleKey()));
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        return windows.isEmpty() ? new ULCFrame(title) : new ULCDialog(windows.get(0), title, isModal());
    }

    /** Whether the form's dialog blocks the windows under it; not by default. */
    public boolean isModal() {
        return false;
    }

    protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
        return new DefaultMetafieldFormViewFactory(inForm, inFormAction);
    }

    /** Puts the fetched values into the form's widgets. */
    protected void populateForm(ValueHolder inCurrentValues, IMetafieldFormView inFormView) {
        inFormView.getForm().setValues(inCurrentValues);
    }

    /** Runs once the form is filled; nothing by default. */
    protected void configureView(IMetafieldFormView inFormView) {
    }

    protected abstract ValueHolder fetchValues(Form inForm, String inEntityName, Serializable[] inPrimaryKeys);

    protected abstract Object createSubmitCommand(ULCRootPane inWindow, IMetafieldFormView inView, String inEntityName,
                                                  Serializable inPrimaryKey);
}
