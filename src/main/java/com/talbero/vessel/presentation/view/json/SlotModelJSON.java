/*
 * Serialises one vessel slot as a JSON object with four entries: the slot's unique id, its
 * alternate id, its tier index and its tier name. Each entry is keyed by its metafield's id.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.portal.model.VesselSlotModel;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.json.JSONAware;
import org.zkoss.json.JSONObject;

public class SlotModelJSON implements JSONAware {

	VesselSlotModel _model;

	public SlotModelJSON(VesselSlotModel inSlotModel) {
		_model = inSlotModel;
	}

	@Override
	public String toJSONString() {
		Map<String, Object> map = new HashMap<String, Object>();

		// Values are copied from the slot model unchanged; a missing property is written as a JSON
		// null.
		map.put(VesselBizMetafield.SLOT_UNIQUE_ID.getFieldId(), _model.getVesselModelProperty(VesselBizMetafield.SLOT_UNIQUE_ID));
		map.put(VesselBizMetafield.SLOT_UNIQUE_ID_ALT.getFieldId(), _model.getVesselModelProperty(VesselBizMetafield.SLOT_UNIQUE_ID_ALT));

		map.put(VesselBizMetafield.TIER_INDEX.getFieldId(), _model.getVesselModelProperty(VesselBizMetafield.TIER_INDEX));
		map.put(VesselBizMetafield.TIER_NAME.getFieldId(), _model.getVesselModelProperty(VesselBizMetafield.TIER_NAME));

		return JSONObject.toJSONString(map);
	}
}
