// Stand-in for the platform class com.talbero.framework.presentation.util.filetransfer.FileTransferUtil.
package com.talbero.framework.presentation.util.filetransfer;

public class FileTransferUtil {
}
