// Stand-in for the platform class com.talbero.framework.presentation.variforms.util.VariformUtils.
package com.talbero.framework.presentation.variforms.util;

import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.api.Variform;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.message.MessageCollector;

public final class VariformUtils {

    private VariformUtils() {
    }

    /** The form definition of the id, or null when none names it. */
    public static Variform getVariform(String inVariformId, Object inScope, MessageCollector inMessages) {
        Form form = new FormProvider().findForm(inVariformId);
        return form == null ? null : new Variform(form);
    }
}
