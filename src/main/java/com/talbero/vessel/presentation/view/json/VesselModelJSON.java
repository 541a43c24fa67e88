/*
 * Serialises a whole vessel as the root of the JSON tree. It writes the vessel's name, a "blocks"
 * array rendered through VesselBlocksJSON, and the largest section count found in any block.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.spatial.BinField;
import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.json.JSONArray;
import org.zkoss.json.JSONAware;
import org.zkoss.json.JSONObject;

public class VesselModelJSON implements JSONAware {

	/**
	 * Filled only through add; toJSONString does not write it.
	 */
	JSONArray _list = new JSONArray();
	VesselModel _model;

	public VesselModelJSON(VesselModel inModel) {
		_model = inModel;
	}

	public void add(JSONArray inList) {
		_list.add(inList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toJSONString() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(BinField.ABN_NAME.getFieldId(), _model.getVesselModelProperty(BinField.ABN_NAME));
		map.put("blocks", new VesselBlocksJSON(_model.getBlocks(), _model));

		// For example, blocks with 3, 7 and 5 sections give 7, and a vessel with no blocks gives
		// 0.
		int maxNumberOfSections = 0;
		for (VesselBlockModel block : _model.getBlocks()) {
			if (block.getSections().size() > maxNumberOfSections) {
				maxNumberOfSections = block.getSections().size();
			}
		}
		map.put("maxNumberOfSections", maxNumberOfSections);

		return JSONObject.toJSONString(map);
	}
}
