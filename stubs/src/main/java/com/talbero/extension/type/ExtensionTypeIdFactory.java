// Stand-in for the platform class com.talbero.extension.type.ExtensionTypeIdFactory.
package com.talbero.extension.type;

public class ExtensionTypeIdFactory {

    private ExtensionTypeIdFactory() {
    }

    public static IExtensionTypeId valueOf(final String inTypeId) {
        return new IExtensionTypeId() {
            public String getTypeId() {
                return inTypeId;
            }

            public boolean equals(Object inObject) {
                return inObject instanceof IExtensionTypeId && inTypeId.equals(((IExtensionTypeId) inObject).getTypeId());
            }

            public int hashCode() {
                return inTypeId.hashCode();
            }

            public String toString() {
                return inTypeId;
            }
        };
    }
}
