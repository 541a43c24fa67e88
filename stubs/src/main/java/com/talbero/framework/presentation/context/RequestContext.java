// Stand-in for the platform class com.talbero.framework.presentation.context.RequestContext.
package com.talbero.framework.presentation.context;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.lovs.LovFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * What a user request runs with: the user, named attributes, beans, the metafield dictionary, the
 * translator and the LOV factory.
 */
public class RequestContext {

    private UserContext _userContext;
    private final Map<String, Object> _attributes = new HashMap<String, Object>();
    private MessageTranslator _translator;

    public RequestContext(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    public void setUserContext(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Object getBean(String inName) {
        return Roastery.getBean(inName);
    }

    public IMetafieldDictionary getIMetafieldDictionary() {
        return Roastery.getMetafieldDictionary();
    }

    /** The LOV factory: the bean "lovFactory". */
    public LovFactory getLovFactory() {
        return (LovFactory) getBean("lovFactory");
    }

    public MessageTranslator getMessageTranslator() {
        if (_translator == null) {
            _translator = new MessageTranslator(null);
        }
        return _translator;
    }
}
