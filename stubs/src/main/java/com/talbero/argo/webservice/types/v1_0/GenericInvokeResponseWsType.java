// Stand-in for the platform class com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType.
package com.talbero.argo.webservice.types.v1_0;

/**
 * The answer to a generic web-service call.
 */
public class GenericInvokeResponseWsType {

    private ResponseType _commonResponse;

    public ResponseType getCommonResponse() {
        return _commonResponse;
    }

    public void setCommonResponse(ResponseType inValue) {
        _commonResponse = inValue;
    }

    private String _responsePayLoad;

    public String getResponsePayLoad() {
        return _responsePayLoad;
    }

    public void setResponsePayLoad(String inValue) {
        _responsePayLoad = inValue;
    }
}
