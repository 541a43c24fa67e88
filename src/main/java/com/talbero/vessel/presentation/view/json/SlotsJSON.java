/*
 * Renders a list of slots as a JSON array in list order, with each element written by
 * SlotModelJSON when the array is serialised.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.vessel.portal.model.VesselSlotModel;

import java.util.List;

import org.zkoss.json.JSONArray;
import org.zkoss.json.JSONAware;

public class SlotsJSON implements JSONAware {

	List<VesselSlotModel> _slotList;

	public SlotsJSON(List<VesselSlotModel> inSlots) {
		_slotList = inSlots;
	}

	@Override
	public String toJSONString() {
		JSONArray slotArray = new JSONArray();

		for (VesselSlotModel slot : _slotList) {
			slotArray.add(new SlotModelJSON(slot));
		}

		return slotArray.toJSONString();
	}
}
