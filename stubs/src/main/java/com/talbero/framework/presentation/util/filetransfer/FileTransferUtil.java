// Stand-in for the platform class com.talbero.framework.presentation.util.filetransfer.FileTransferUtil.
package com.talbero.framework.presentation.util.filetransfer;

import com.talbero.framework.presentation.ui.event.listener.AbstractByteArrayFileToServerHandler;

import javax.swing.JFileChooser;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileTransferUtil {

    /** The setting (system property) naming the file handed over in place of asking the user with the chooser. */
    public static final String CHOSEN_FILE = "vessel.chosen.file";

    private FileTransferUtil() {
    }

    /**
     * Lets the user pick a file with the chooser (from FileChooserHelper), or takes the file the
     * setting CHOSEN_FILE names, and hands its bytes and path to the handler; a file larger than
     * inMaxBytes, a cancel or a read error goes to onFailure.
     */
    public static void loadFileToServer(AbstractByteArrayFileToServerHandler inHandler, Object inFileChooser, long inMaxBytes) {
        JFileChooser chooser = inFileChooser instanceof JFileChooser ? (JFileChooser) inFileChooser : new JFileChooser();
        String chosen = System.getProperty(CHOSEN_FILE);
        if (chosen == null && chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            inHandler.onFailure("cancelled");
            return;
        }
        File file = chosen != null ? new File(chosen) : chooser.getSelectedFile();
        if (file.length() > inMaxBytes) {
            inHandler.onFailure("file larger than " + inMaxBytes + " bytes");
            return;
        }
        try {
            inHandler.onSuccess(Files.readAllBytes(file.toPath()), file.getPath());
        } catch (IOException e) {
            inHandler.onFailure(e.getMessage());
        }
    }
}
