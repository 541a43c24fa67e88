// Stand-in for the platform class com.talbero.framework.web.context.WebRequestContext.
package com.talbero.framework.web.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.variforms.providers.FormProvider;

/**
 * The request context of a web (mobile) page request.
 */
public class WebRequestContext extends RequestContext {

    private final FormProvider _formProvider = new FormProvider();

    public WebRequestContext(UserContext inUserContext) {
        super(inUserContext);
    }

    public FormProvider getFormProvider() {
        return _formProvider;
    }
}
