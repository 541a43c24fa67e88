// Stand-in for the platform class com.talbero.argo.UserArgoField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the argo user.
 */
public interface UserArgoField {
    MetafieldId ARGOUSER_COMPANY_BIZ_UNIT = MetafieldIdFactory.valueOf("argouserCompanyBizUnit");
}
