// Stand-in for the platform class com.talbero.framework.SecurityBizMetafield.
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Business fields of the security entities.
 */
public interface SecurityBizMetafield {
    MetafieldId ROLE_PRIVILEGES = MetafieldIdFactory.valueOf("rolePrivileges");
}
