/*
 * Renders a vessel's blocks as a JSON array in list order. Each block goes through BlockModelJSON
 * with the same vessel model, so nested sections can compute vessel-wide values.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;

import java.util.List;

import org.zkoss.json.JSONArray;
import org.zkoss.json.JSONAware;

public class VesselBlocksJSON implements JSONAware {

	List<VesselBlockModel> _blocks;
	VesselModel _vesselModel;

	public VesselBlocksJSON(List<VesselBlockModel> inBlocks, VesselModel inVesselModel) {
		_blocks = inBlocks;
		_vesselModel = inVesselModel;
	}

	@Override
	public String toJSONString() {
		JSONArray blockArray = new JSONArray();

		for (VesselBlockModel model : _blocks) {
			blockArray.add(new BlockModelJSON(model, _vesselModel));
		}

		return blockArray.toJSONString();
	}
}
