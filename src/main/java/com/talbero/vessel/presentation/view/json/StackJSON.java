/*
 * Serialises one vessel stack as a JSON object. It holds the stack's primary key as "stackGkey",
 * the column index, the lowest and highest tier index, the standard column name, and a "slots"
 * array rendered by SlotsJSON. SectionModelJSON reads the same min and max tier properties to find
 * its tallest stack.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.portal.model.VesselStackModel;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.json.JSONAware;
import org.zkoss.json.JSONObject;

public class StackJSON implements JSONAware {

	VesselStackModel _stack;

	public StackJSON(VesselStackModel inStack) {
		_stack = inStack;
	}

	@Override
	public String toJSONString() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stackGkey", _stack.getPrimaryKey());
		map.put(BlockField.AST_COL_INDEX.getFieldId(), _stack.getVesselModelProperty(BlockField.AST_COL_INDEX));
		map.put(BinField.ABN_Z_INDEX_MIN.getFieldId(), _stack.getVesselModelProperty(BinField.ABN_Z_INDEX_MIN));
		map.put(BinField.ABN_Z_INDEX_MAX.getFieldId(), _stack.getVesselModelProperty(BinField.ABN_Z_INDEX_MAX));
		map.put(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME.getFieldId(), _stack.getVesselModelProperty(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME));
		map.put("slots", new SlotsJSON(_stack.getSlots()));
		return JSONObject.toJSONString(map);
	}
}
