// Stand-in for the platform class com.talbero.framework.presentation.util.filetransfer.FileChooserHelper.
package com.talbero.framework.presentation.util.filetransfer;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.internationalization.PropertyKey;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class FileChooserHelper {

    private FileChooserHelper() {
    }

    /** A file chooser with the given title that offers only files of the given extensions. */
    public static Object getFilteredFileChooser(PropertyKey inTitle, String[] inExtensions) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(FrameworkPresentationUtils.getTranslation(inTitle));
        String[] extensions = new String[inExtensions.length];
        for (int i = 0; i < inExtensions.length; i++) {
            extensions[i] = inExtensions[i].startsWith(".") ? inExtensions[i].substring(1) : inExtensions[i];
        }
        chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", inExtensions), extensions));
        return chooser;
    }
}
