/*
 * Fixed Spring Security Authentication for a test user. The name comes from the suite's user id
 * constant, and the principal and authorities come from user details built from an ArgoUser loaded
 * by key. It always reports itself authenticated and returns no credentials or details.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.security.ArgoUser;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.security.authentication.DefaultNavisUserDetails;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;
import org.springframework.security.Authentication;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.UserDetails;

class TestUserAuthentication implements Authentication {

    public String getName() {
        return VesselVisitDetailsSaTestSuite._USER_ID;
    }

    @Nullable
    public GrantedAuthority[] getAuthorities() {
        return _userDetails.getAuthorities();
    }

    @Nullable
    public Object getCredentials() {
        return null;
    }

    @Nullable
    public Object getDetails() {
        return null;
    }

    public Object getPrincipal() {
        return _userDetails;
    }

    public boolean isAuthenticated() {
        return true;
    }

    /**
     * Does nothing, so isAuthenticated stays true.
     */
    public void setAuthenticated(boolean inIsAuthenticated) {
    }

    /**
     * Loads the user once at construction; later calls reuse the same details.
     */
    TestUserAuthentication(Serializable inGkey) {
        ArgoUser testUser = (ArgoUser)HibernateApi.getInstance().load(ArgoUser.class, inGkey);
        _userDetails = new DefaultNavisUserDetails(testUser);
    }

    private UserDetails _userDetails;

}
