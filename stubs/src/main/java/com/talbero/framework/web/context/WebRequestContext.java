// Stand-in for the platform class com.talbero.framework.web.context.WebRequestContext.
package com.talbero.framework.web.context;

public class WebRequestContext {
}
