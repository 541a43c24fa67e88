// Stand-in for the platform class com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController.
package com.talbero.argo.presentation.ui.inspector;

import com.talbero.argo.ulc.server.application.view.form.inspector.DefaultArgoInspectorVariformUiCommandLayoutStrategy;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventListener;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * The controller of an argo inspector: its own form is the header; each inspection is a form
 * controller of its own variform, for the same entity.
 */
public class DefaultArgoInspectorController extends FormController {

    /** The listener attachListeners registers, so that it can be removed again. */
    protected ICarinaUIEventListener _carinalistener;
    private DefaultArgoInspectorVariformUiCommandLayoutStrategy _layoutStrategy;

    public DefaultArgoInspectorVariformUiCommandLayoutStrategy getLayoutStrategy() {
        if (_layoutStrategy == null) {
            _layoutStrategy = new DefaultArgoInspectorVariformUiCommandLayoutStrategy();
            _layoutStrategy.setFormController(this);
        }
        return _layoutStrategy;
    }

    /**
     * A form controller of the inspection variform (the one its definition names, else a plain one), for the inspected
     * entity, with the arguments as attributes.
     */
    public Object createComponent(String inVariformId, Map<String, Object> inArguments) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("source", getAttribute("source"));
        if (inArguments != null) {
            attributes.putAll(inArguments);
        }
        attributes.put("variformId", inVariformId);
        attributes.put("parent", this);
        Form form = new FormProvider().findForm(inVariformId);
        Object named = form == null ? null : AbstractShowFormCommand.createController(form);
        FormController inspection = named instanceof FormController ? (FormController) named : new FormController();
        inspection.execute(attributes);
        return inspection;
    }

    /** Builds the header form; the first time, attaches the listeners. */
    public boolean initForm() {
        boolean built = super.initForm();
        if (_carinalistener == null) {
            attachListeners();
        }
        return built;
    }

    /** Registers the listeners that keep the inspector current; none by default. */
    protected void attachListeners() {
    }

    /** Reads the inspected entity's values again. */
    public void refreshValues() {
        initForm();
    }
}
