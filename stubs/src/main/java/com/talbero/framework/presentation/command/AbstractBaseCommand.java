// Stand-in for the platform class com.talbero.framework.presentation.command.AbstractBaseCommand.
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A command with named attributes; "source" holds the primary keys it acts on, "parent" what
 * started it. execute(Map) takes the arguments as attributes.
 */
public abstract class AbstractBaseCommand implements IBaseCommand {

    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public Object execute(Map<String, Object> inArguments) {
        if (inArguments != null) {
            _attributes.putAll(inArguments);
        }
        return null;
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }

    /** The primary keys the command acts on (attribute "source"). */
    public List getSource() {
        Object source = _attributes.get("source");
        if (source instanceof Object[]) {
            List list = new ArrayList();
            for (Object key : (Object[]) source) {
                list.add(key);
            }
            return list;
        }
        return (List) source;
    }

    public void setSource(List inSource) {
        _attributes.put("source", inSource);
    }

    public Serializable[] getSourceAsArray() {
        List source = getSource();
        return source == null ? new Serializable[0] : (Serializable[]) source.toArray(new Serializable[source.size()]);
    }

    public Object getParent() {
        return _attributes.get("parent");
    }

    public void setParent(Object inParent) {
        _attributes.put("parent", inParent);
    }

    public RequestContext getRequestContext() {
        return PresentationContextUtils.getRequestContext();
    }
}
