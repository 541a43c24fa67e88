// Stand-in for the platform class com.talbero.argo.web.ArgoJSFWebTestCase.
package com.talbero.argo.web;

/**
 * Base of the mobile page tests.
 */
public abstract class ArgoJSFWebTestCase {
}
