// Stand-in for the platform class com.talbero.framework.presentation.command.ShowSSOUrlCommand.
package com.talbero.framework.presentation.command;

import java.awt.Desktop;
import java.net.URI;
import java.util.Map;

/**
 * The bean "showSSOUrlCommand": opens the page of attribute "url" in the browser. The single
 * sign-on host that would make that page is not part of this build, so without a "url" nothing
 * opens and null is returned.
 */
public class ShowSSOUrlCommand extends AbstractBaseCommand {

    public Object execute(Map<String, Object> inArguments) {
        super.execute(inArguments);
        Object url = getAttribute("url");
        if (url == null || !Desktop.isDesktopSupported()) {
            return null;
        }
        try {
            Desktop.getDesktop().browse(new URI(String.valueOf(url)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot open " + url, e);
        }
        return url;
    }
}
