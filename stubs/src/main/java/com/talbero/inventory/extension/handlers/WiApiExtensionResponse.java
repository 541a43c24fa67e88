// Stand-in for the platform class com.talbero.inventory.extension.handlers.WiApiExtensionResponse.
package com.talbero.inventory.extension.handlers;

import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.inventory.business.moves.WorkInstruction;

/** The answer to a work instruction API request: its status, the instruction made, or why it failed. */
public class WiApiExtensionResponse {

    private final ExtensionResponseStatus _status;
    private final WorkInstruction _wi;
    private final String _message;

    public WiApiExtensionResponse(ExtensionResponseStatus inStatus, WorkInstruction inWi, String inMessage) {
        _status = inStatus;
        _wi = inWi;
        _message = inMessage;
    }

    public ExtensionResponseStatus getStatus() {
        return _status;
    }

    public WorkInstruction getWi() {
        return _wi;
    }

    public String getMessage() {
        return _message;
    }
}
