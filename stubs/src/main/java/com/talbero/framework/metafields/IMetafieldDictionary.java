// Stand-in for the platform class com.talbero.framework.metafields.IMetafieldDictionary.
package com.talbero.framework.metafields;

/**
 * Looks fields up: those registered, else those the persistence mappings declare.
 */
public interface IMetafieldDictionary {

    Metafield findMetafield(MetafieldId inMetafieldId);

    GuiWidgetEntry findGuiWidgetEntry(MetafieldId inMetafieldId);

    void registerMetafield(Metafield inMetafield);

    void registerGuiWidgetEntry(GuiWidgetEntry inEntry);

    /** Forgets the registered fields (those of the mappings stay known). */
    void clearRegistered();
}
