/*
 * Serialises one vessel block as a JSON object holding its above-deck flag and a "sections" array
 * built by SectionsJSON. The vessel model is passed down so each section can report vessel-wide
 * values.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.json.JSONAware;
import org.zkoss.json.JSONObject;

public class BlockModelJSON implements JSONAware {

	VesselBlockModel _block;
	VesselModel _vesselModel;

	public BlockModelJSON(VesselBlockModel inBlock, VesselModel inVesselModel) {
		_block = inBlock;
		_vesselModel = inVesselModel;
	}

	@Override
	public String toJSONString() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put(VesselBizMetafield.ABOVE_DECK.getFieldId(), _block.getVesselModelProperty(VesselBizMetafield.ABOVE_DECK));
		// SectionsJSON is stored without being rendered; JSONObject.toJSONString calls its
		// toJSONString while writing the map.
		map.put("sections", new SectionsJSON(_block.getSections(), _vesselModel));

		return JSONObject.toJSONString(map);
	}
}
