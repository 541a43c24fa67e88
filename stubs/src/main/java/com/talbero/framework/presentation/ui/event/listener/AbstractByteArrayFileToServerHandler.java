// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractByteArrayFileToServerHandler.
package com.talbero.framework.presentation.ui.event.listener;

/**
 * Receives a file the user picked, as bytes with the client path.
 */
public abstract class AbstractByteArrayFileToServerHandler {

    public void onSuccess(byte[] inData, String inClientFilePath) {
        try {
            safeOnSuccess(inData, inClientFilePath);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    /** The transfer failed or was cancelled; nothing to do by default. */
    public void onFailure(String inReason) {
    }

    protected abstract void safeOnSuccess(byte[] inData, String inClientFilePath);
}
