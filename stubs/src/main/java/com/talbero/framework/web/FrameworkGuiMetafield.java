// Stand-in for the platform class com.talbero.framework.web.FrameworkGuiMetafield.
package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * The framework's own page fields: the mobile menu-bar buttons.
 */
public interface FrameworkGuiMetafield {

    MetafieldId MOBILE_BUTTON_BACK = MetafieldIdFactory.valueOf("mobileButtonBack");
    MetafieldId MOBILE_BUTTON_COMMIT = MetafieldIdFactory.valueOf("mobileButtonCommit");
    MetafieldId MOBILE_BUTTON_COMMIT_NO_VALIDATE = MetafieldIdFactory.valueOf("mobileButtonCommitNoValidate");
    MetafieldId MOBILE_BUTTON_SEND = MetafieldIdFactory.valueOf("mobileButtonSend");
    MetafieldId MOBILE_BUTTON_SEND_NO_VALIDATE = MetafieldIdFactory.valueOf("mobileButtonSendNoValidate");
}
