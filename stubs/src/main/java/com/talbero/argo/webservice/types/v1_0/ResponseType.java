// Stand-in for the platform class com.talbero.argo.webservice.types.v1_0.ResponseType.
package com.talbero.argo.webservice.types.v1_0;

/**
 * The common part of a web-service response: status, messages and results.
 */
public class ResponseType {

    private String _status;

    public String getStatus() {
        return _status;
    }

    public void setStatus(String inValue) {
        _status = inValue;
    }

    private String _statusDescription;

    public String getStatusDescription() {
        return _statusDescription;
    }

    public void setStatusDescription(String inValue) {
        _statusDescription = inValue;
    }

    private MessageCollectorType _messageCollector;

    public MessageCollectorType getMessageCollector() {
        return _messageCollector;
    }

    public void setMessageCollector(MessageCollectorType inValue) {
        _messageCollector = inValue;
    }

    private QueryResultType[] _queryResults;

    public QueryResultType[] getQueryResults() {
        return _queryResults;
    }

    public void setQueryResults(QueryResultType[] inValue) {
        _queryResults = inValue;
    }
}
