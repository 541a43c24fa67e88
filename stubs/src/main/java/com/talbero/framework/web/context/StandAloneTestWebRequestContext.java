// Stand-in for the platform class com.talbero.framework.web.context.StandAloneTestWebRequestContext.
package com.talbero.framework.web.context;

public class StandAloneTestWebRequestContext {
}
