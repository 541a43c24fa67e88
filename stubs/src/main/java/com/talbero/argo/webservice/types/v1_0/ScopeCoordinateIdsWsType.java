// Stand-in for the platform class com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType.
package com.talbero.argo.webservice.types.v1_0;

/**
 * The scope of a web-service call, by ids.
 */
public class ScopeCoordinateIdsWsType {

    private String _operatorId;

    public String getOperatorId() {
        return _operatorId;
    }

    public void setOperatorId(String inValue) {
        _operatorId = inValue;
    }

    private String _complexId;

    public String getComplexId() {
        return _complexId;
    }

    public void setComplexId(String inValue) {
        _complexId = inValue;
    }

    private String _facilityId;

    public String getFacilityId() {
        return _facilityId;
    }

    public void setFacilityId(String inValue) {
        _facilityId = inValue;
    }

    private String _yardId;

    public String getYardId() {
        return _yardId;
    }

    public void setYardId(String inValue) {
        _yardId = inValue;
    }
}
