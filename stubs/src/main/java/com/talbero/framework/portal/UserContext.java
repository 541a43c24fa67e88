// Stand-in for the platform class com.talbero.framework.portal.UserContext.
package com.talbero.framework.portal;

import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.apiobj.SecuritySessionID;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Who works, and in which scope.
 */
public class UserContext implements Serializable {

    private final Serializable _userGkey;
    private final String _userId;
    private final ScopeCoordinates _scopeCoordinate;
    private TimeZone _timeZone = TimeZone.getDefault();
    private final Locale _locale = Locale.getDefault();
    private SecuritySessionID _securitySessionId;

    public UserContext(Serializable inUserGkey, String inUserId, ScopeCoordinates inScope) {
        _userGkey = inUserGkey;
        _userId = inUserId;
        _scopeCoordinate = inScope;
    }

    /** The user context of the unit of work running on this thread, or null. */
    public static UserContext getThreadUserContext() {
        return TransactionParms.isBound() ? TransactionParms.getBoundParms().getUserContext() : null;
    }

    public Serializable getUserGkey() {
        return _userGkey;
    }

    public String getUserId() {
        return _userId;
    }

    public ScopeCoordinates getScopeCoordinate() {
        return _scopeCoordinate;
    }

    public TimeZone getTimeZone() {
        return _timeZone;
    }

    public void setTimeZone(TimeZone inTimeZone) {
        _timeZone = inTimeZone;
    }

    public Locale getLocale() {
        return _locale;
    }

    public SecuritySessionID getSecuritySessionId() {
        return _securitySessionId;
    }

    public void setSecuritySessionId(SecuritySessionID inId) {
        _securitySessionId = inId;
    }

    public String toString() {
        return _userId + "@" + _scopeCoordinate;
    }
}
