/*
 * Renders a section's stacks as a JSON array in list order, using StackJSON for each stack that is
 * present.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.vessel.portal.model.VesselStackModel;

import java.util.List;

import org.zkoss.json.JSONArray;
import org.zkoss.json.JSONAware;
import org.zkoss.json.JSONObject;

public class StacksJSON implements JSONAware {

	List<VesselStackModel> _stackList;

	public StacksJSON(List<VesselStackModel> inStacks) {
		_stackList = inStacks;
	}

	@Override
	public String toJSONString() {
		JSONArray sectionArray = new JSONArray();

		for (VesselStackModel stack : _stackList) {
			// missing stacks keep their position as an empty entry
			if(stack == null){
				// The placeholder is the string form of an empty object, so the array writes it as
				// a quoted string, not as a nested object.
				sectionArray.add(new JSONObject().toJSONString());
				continue;
			}
			sectionArray.add(new StackJSON(stack));
		}

		return sectionArray.toJSONString();
	}
}
