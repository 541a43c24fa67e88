// Stand-in for the platform class com.talbero.argo.util.CustomGroovyInvoker.
package com.talbero.argo.util;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.util.BizViolation;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Runs a method of a custom script through the JSR-223 engine registered for Groovy. When no
 * such engine is on the class path the call fails: it never pretends the script ran. A script
 * that fails gives a BizViolation.
 */
public class CustomGroovyInvoker {

    private CustomGroovyInvoker() {
    }

    public static Object invokeCustomGroovy(String inScript, Class[] inParameterTypes, Object[] inArguments,
                                            String inScriptName, String inMethodName) throws BizViolation {
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("groovy");
        if (engine == null) {
            throw new IllegalStateException("No Groovy script engine to run " + inScriptName);
        }
        try {
            Object instance = engine.eval(inScript);
            Invocable invocable = (Invocable) engine;
            return instance != null ? invocable.invokeMethod(instance, inMethodName, inArguments)
                    : invocable.invokeFunction(inMethodName, inArguments);
        } catch (Exception e) {
            throw BizViolation.create(ArgoPropertyKeys.GROOVY_OVERRIDABLE_FAILURE, e, inScriptName, e.getMessage());
        }
    }
}
