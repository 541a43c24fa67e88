// Stand-in for the platform class com.talbero.framework.portal.BizRequest.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DataQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A request to an API target: the user, the operations, named parameters and a query.
 */
public class BizRequest implements Serializable {

    private UserContext _userContext;
    private String _apiTarget;
    private final List<CrudOperation> _crudOperations = new ArrayList<CrudOperation>();
    private final Map<String, Object> _parameters = new HashMap<String, Object>();
    private DataQuery _dataQuery;

    public BizRequest(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    public void setUserContext(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    /** Names the bean and its method directly instead of an API target. */
    public void setUpdateTarget(String inBeanName, String inMethodName) {
        _apiTarget = inBeanName + "." + inMethodName;
    }

    public String getApiTarget() {
        return _apiTarget;
    }

    public void setApiTarget(String inApiTarget) {
        _apiTarget = inApiTarget;
    }

    public void addCrudOperation(CrudOperation inOperation) {
        _crudOperations.add(inOperation);
    }

    public Iterator getCrudOperationIterator() {
        return _crudOperations.iterator();
    }

    public void setParameter(String inName, Object inValue) {
        _parameters.put(inName, inValue);
    }

    public Object getParameterValue(String inName) {
        return _parameters.get(inName);
    }

    public Map<String, Object> getParameters() {
        return _parameters;
    }

    public DataQuery getDataQuery() {
        return _dataQuery;
    }

    public void setDataQuery(DataQuery inDataQuery) {
        _dataQuery = inDataQuery;
    }

    public String toString() {
        return "BizRequest[" + _apiTarget + " " + _crudOperations + " " + _parameters + "]";
    }
}
