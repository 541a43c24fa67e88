// Stand-in for the platform class com.talbero.framework.presentation.variforms.api.Variform.
package com.talbero.framework.presentation.variforms.api;

import com.talbero.framework.presentation.variforms.Form;

/**
 * A form definition as the API shows it. The definitions read from the class path are the
 * shipped ones, so their creation type is SYSTEM.
 */
public class Variform {

    private final Form _form;

    public Variform(Form inForm) {
        _form = inForm;
    }

    public String getVariformId() {
        return _form.getId();
    }

    public Form getForm() {
        return _form;
    }

    public VariformCreationTypeEnum getCreationType() {
        return VariformCreationTypeEnum.SYSTEM;
    }
}
