// Stand-in for the platform class com.talbero.argo.webservice.types.v1_0.MessageType.
package com.talbero.argo.webservice.types.v1_0;

/**
 * One message of a web-service response.
 */
public class MessageType {

    private String _severityLevel;

    public String getSeverityLevel() {
        return _severityLevel;
    }

    public void setSeverityLevel(String inValue) {
        _severityLevel = inValue;
    }

    private String _message;

    public String getMessage() {
        return _message;
    }

    public void setMessage(String inValue) {
        _message = inValue;
    }

    private String _messageDetail;

    public String getMessageDetail() {
        return _messageDetail;
    }

    public void setMessageDetail(String inValue) {
        _messageDetail = inValue;
    }
}
