// Stand-in for the platform class com.talbero.inventory.extension.handlers.WiApiExtensionResponse.
package com.talbero.inventory.extension.handlers;

public class WiApiExtensionResponse {
    private Object status;
    private Object wi;

    public Object getStatus() {
        return status;
    }

    public Object getWi() {
        return wi;
    }
}
