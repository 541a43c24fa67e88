// Stand-in for the platform class com.talbero.argo.webservice.types.v1_0.QueryResultType.
package com.talbero.argo.webservice.types.v1_0;

/**
 * One result text of a web-service response.
 */
public class QueryResultType {

    private String _result;

    public String getResult() {
        return _result;
    }

    public void setResult(String inValue) {
        _result = inValue;
    }
}
