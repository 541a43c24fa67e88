// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.ulcjava.base.application.ULCDialog;
import com.ulcjava.base.application.ULCFrame;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.io.Serializable;
import java.util.List;

/**
 * Opens a form in a window: the form definition is found by id, its view built by the view factory,
 * filled with the fetched values, and shown with a save and a cancel button. The first window of a
 * session is a frame, later ones are dialogs over it.
 */
public abstract class AbstractShowFormCommand implements IEntityCommand {

    private final String _formId;
    private final FormAction _formAction;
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

    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        Form form = new FormProvider().findForm(_formId);
        if (form == null) {
            throw new IllegalArgumentException("no form definition " + _formId + " under variforms/");
        }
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
