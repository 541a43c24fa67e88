// Stand-in for the platform class com.talbero.security.authentication.DefaultNavisUserDetails.
package com.talbero.security.authentication;

import com.talbero.argo.business.security.ArgoUser;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.UserDetails;

/**
 * A user as Spring Security sees it: named by its key; its authorities are those given.
 */
public class DefaultNavisUserDetails implements UserDetails {

    private final ArgoUser _user;
    private final GrantedAuthority[] _authorities;

    public DefaultNavisUserDetails(ArgoUser inUser) {
        this(inUser, new GrantedAuthority[0]);
    }

    public DefaultNavisUserDetails(ArgoUser inUser, GrantedAuthority[] inAuthorities) {
        _user = inUser;
        _authorities = inAuthorities;
    }

    public GrantedAuthority[] getAuthorities() {
        return _authorities;
    }

    public String getPassword() {
        return null;
    }

    public String getUsername() {
        return String.valueOf(_user.getPrimaryKey());
    }

    public boolean isAccountNonExpired() {
        return true;
    }

    public boolean isAccountNonLocked() {
        return true;
    }

    public boolean isCredentialsNonExpired() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }
}
