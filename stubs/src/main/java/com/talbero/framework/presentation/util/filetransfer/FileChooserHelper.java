// Stand-in for the platform class com.talbero.framework.presentation.util.filetransfer.FileChooserHelper.
package com.talbero.framework.presentation.util.filetransfer;

public class FileChooserHelper {
}
