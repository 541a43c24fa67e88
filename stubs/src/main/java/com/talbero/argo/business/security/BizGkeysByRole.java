// Stand-in for the platform class com.talbero.argo.business.security.BizGkeysByRole.
package com.talbero.argo.business.security;

public class BizGkeysByRole {
}
