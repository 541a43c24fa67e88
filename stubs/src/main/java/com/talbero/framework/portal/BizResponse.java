// Stand-in for the platform class com.talbero.framework.portal.BizResponse.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.IErrorOverrides;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an API target answers: messages, the results of the operations, a value, a query result.
 */
public class BizResponse implements MessageCollector, Serializable {

    private MessageCollector _messageCollector = MessageCollectorFactory.createMessageCollector();
    private final List<CrudResult> _crudResults = new ArrayList<CrudResult>();
    private Object _result;
    private Serializable _returnValue;
    private QueryResult _queryResult;
    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public boolean containsMessage(PropertyKey inKey) {
        return _messageCollector.containsMessage(inKey);
    }

    public boolean containsMessageLevel(MessageLevel inLevel) {
        return _messageCollector.containsMessageLevel(inLevel);
    }

    /** The first value object of the entity (any entity when null): the result, else a row of the query result. */
    public ValueObject getValueObject(String inEntityName) {
        List<ValueObject> found = getValueObjects(inEntityName);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The value objects of the entity (any entity when null): the result, else the rows of the query result. */
    public List<ValueObject> getValueObjects(String inEntityName) {
        List<ValueObject> found = new ArrayList<ValueObject>();
        if (_result instanceof ValueObject) {
            found.add((ValueObject) _result);
        } else if (_queryResult != null) {
            for (Object each : _queryResult.getRetrievedResults()) {
                ValueHolder row = (ValueHolder) each;
                ValueObject vo = new ValueObject(inEntityName, row.getEntityPrimaryKey());
                for (MetafieldId field : row.getFields()) {
                    vo.setFieldValue(field, row.getFieldValue(field));
                }
                found.add(vo);
            }
        }
        return found;
    }

    public MessageCollector getMessageCollector() {
        return _messageCollector;
    }

    public void setMessageCollector(MessageCollector inMessageCollector) {
        _messageCollector = inMessageCollector;
    }

    public void appendMessage(UserMessage inMessage) {
        _messageCollector.appendMessage(inMessage);
    }

    public void registerExceptions(Throwable inThrowable) {
        _messageCollector.registerExceptions(inThrowable);
    }

    public void appendMessage(MessageLevel inLevel, PropertyKey inKey, String inDefaultText, Object[] inParms) {
        _messageCollector.appendMessage(inLevel, inKey, inDefaultText, inParms);
    }

    public boolean containsMessage() {
        return _messageCollector.containsMessage();
    }

    public int getMessageCount() {
        return _messageCollector.getMessageCount();
    }

    public int getMessageCount(MessageLevel inLevel) {
        return _messageCollector.getMessageCount(inLevel);
    }

    public IErrorOverrides getErrorOverrides() {
        return _messageCollector.getErrorOverrides();
    }

    public void setErrorOverrides(IErrorOverrides inOverrides) {
        _messageCollector.setErrorOverrides(inOverrides);
    }

    public String toLoggableString(UserContext inUserContext) {
        return _messageCollector.toLoggableString(inUserContext);
    }

    public String toCompactString() {
        return _messageCollector.toCompactString();
    }

    public void registerError(Throwable inThrowable) {
        _messageCollector.registerExceptions(inThrowable);
    }

    public List getMessages() {
        return _messageCollector.getMessages();
    }

    public List getMessages(MessageLevel inLevel) {
        return _messageCollector.getMessages(inLevel);
    }

    public boolean hasError() {
        return _messageCollector.hasError();
    }

    public boolean hasRequestFailed() {
        return _messageCollector.hasError();
    }

    public void addCrudResult(CrudResult inResult) {
        _crudResults.add(inResult);
    }

    /** The key of the first entity an operation of the request created. */
    public Serializable getCreatedPrimaryKey() {
        for (CrudResult result : _crudResults) {
            if (result.getNewInstanceKey() != null) {
                return result.getNewInstanceKey();
            }
        }
        return null;
    }

    public Object getResult() {
        return _result;
    }

    public void setResult(Object inResult) {
        _result = inResult;
    }

    public Serializable getReturnValue() {
        return _returnValue;
    }

    public void setReturnValue(Serializable inReturnValue) {
        _returnValue = inReturnValue;
    }

    public QueryResult getQueryResult() {
        return _queryResult;
    }

    public void setQueryResult(QueryResult inQueryResult) {
        _queryResult = inQueryResult;
    }

    public String toString() {
        return "BizResponse[" + _crudResults.size() + " results, messages: " + _messageCollector + "]";
    }
}
