// Stand-in for the platform class com.talbero.argo.util.ArgoGroovyUtils.
package com.talbero.argo.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Finds the code of a named custom script. Scripts are class-path resources under groovy/,
 * named after the script ("groovy/NAME.groovy"); an unknown name has no script.
 */
public class ArgoGroovyUtils {

    private ArgoGroovyUtils() {
    }

    public static String getGroovyScript(String inScriptName) {
        InputStream in = ArgoGroovyUtils.class.getClassLoader().getResourceAsStream("groovy/" + inScriptName + ".groovy");
        if (in == null) {
            return null;
        }
        try {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // closing a class-path resource does not fail in a way the caller could act on
            }
        }
    }
}
