// Stand-in for the platform class com.talbero.framework.presentation.lovs.LovFactory.
package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.key.LovKey;

public interface LovFactory {

    /** The list of the key, or null when this factory does not know the key. */
    Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext);
}
