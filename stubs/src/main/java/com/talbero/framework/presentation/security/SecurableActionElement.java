// Stand-in for the platform class com.talbero.framework.presentation.security.SecurableActionElement.
package com.talbero.framework.presentation.security;

public class SecurableActionElement {
}
