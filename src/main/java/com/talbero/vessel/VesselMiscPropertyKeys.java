/*
 * Declares localizable GUI labels as PropertyKey constants, each made by
 * PropertyKeyFactory.keyWithFormat from a key string equal to its field name plus its English
 * wording. As interface fields they are implicitly public, static and final, and they are grouped
 * as vessel class view, vessel view and shared buttons.
 */
package com.talbero.vessel;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Mostly GUI aka 'misc' property keys
 */
public interface VesselMiscPropertyKeys {


	// ----------------
	// Vessel Class View
	PropertyKey LABEL_VESSEL_CLASS_LIST_TITLE = PropertyKeyFactory.keyWithFormat("LABEL_VESSEL_CLASS_LIST_TITLE", "Vessel Classes");
	PropertyKey LABEL_BUTTON_ADD_VESSEL_CLASS = PropertyKeyFactory.keyWithFormat("LABEL_BUTTON_ADD_VESSEL_CLASS", "Add Vessel Class");
	PropertyKey LABEL_CONFIRM_DELETE_VESSEL_CLASS_MESSAGE = PropertyKeyFactory.keyWithFormat("LABEL_CONFIRM_DELETE_VESSEL_CLASS_MESSAGE", "You are about to delete the selected Vessel Class . This process cannot be undone. Would you like to continue? ");
	PropertyKey LABEL_VESSEL_CLASS_DETAILS_TITLE = PropertyKeyFactory.keyWithFormat("LABEL_VESSEL_CLASS_DETAILS_TITLE", "Vessel Class Details");


	// ----------------
	// Vessel View
	PropertyKey LABEL_VESSEL_LIST_TITLE = PropertyKeyFactory.keyWithFormat("LABEL_VESSEL_LIST_TITLE", "Vessels");
	/**
	 * Mirrors the vessel class keys above with the same four parts: list title, add button, delete
	 * confirmation and details title.
	 */
	PropertyKey LABEL_BUTTON_ADD_VESSEL = PropertyKeyFactory.keyWithFormat("LABEL_BUTTON_ADD_VESSEL", "Add Vessel ");
	PropertyKey LABEL_CONFIRM_DELETE_VESSEL_MESSAGE = PropertyKeyFactory.keyWithFormat("LABEL_CONFIRM_DELETE_VESSEL_MESSAGE", "You are about to delete the selected Vessel . This process cannot be undone. Would you like to continue? ");
	PropertyKey LABEL_VESSEL_DETAILS_TITLE = PropertyKeyFactory.keyWithFormat("LABEL_VESSEL_DETAILS_TITLE", "Vessel Details");



	// Generic buttons reusable in several places
	PropertyKey LABEL_BUTTON_SAVE = PropertyKeyFactory.keyWithFormat("LABEL_BUTTON_SAVE", "Save");
	/**
	 * Save, Cancel and Apply carry no view name in their keys, so any screen in the module can
	 * share them.
	 */
	PropertyKey LABEL_BUTTON_CANCEL = PropertyKeyFactory.keyWithFormat("LABEL_BUTTON_CANCEL", "Cancel");
	PropertyKey LABEL_BUTTON_APPLY = PropertyKeyFactory.keyWithFormat("LABEL_BUTTON_APPLY", "Apply");

}
