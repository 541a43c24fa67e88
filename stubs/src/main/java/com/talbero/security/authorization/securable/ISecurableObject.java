// Stand-in for the platform class com.talbero.security.authorization.securable.ISecurableObject.
package com.talbero.security.authorization.securable;

/**
 * Something access is decided on; its toString names it (as an authority would).
 */
public interface ISecurableObject {
}
