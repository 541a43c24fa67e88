// Stand-in for the platform class com.talbero.security.SecurityField.
package com.talbero.security;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Fields of the security entities.
 */
public interface SecurityField {
    MetafieldId ROLE_GKEY = MetafieldIdFactory.valueOf("roleGkey");
}
