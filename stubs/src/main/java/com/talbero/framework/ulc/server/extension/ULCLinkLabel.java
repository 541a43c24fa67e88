// Stand-in for the platform class com.talbero.framework.ulc.server.extension.ULCLinkLabel.
package com.talbero.framework.ulc.server.extension;

public class ULCLinkLabel {
}
