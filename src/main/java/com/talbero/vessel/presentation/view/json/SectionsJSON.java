/*
 * Renders a list of sections as a JSON array in list order, wrapping each section in
 * SectionModelJSON with the shared vessel model.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.model.VesselSectionModel;

import java.util.List;

import org.zkoss.json.JSONArray;
import org.zkoss.json.JSONAware;

public class SectionsJSON implements JSONAware {

	List<VesselSectionModel> _sectionList;
	VesselModel _vesselModel;

	public SectionsJSON(List<VesselSectionModel> inSectionList, VesselModel inVesselModel) {
		_sectionList = inSectionList;
		_vesselModel = inVesselModel;
	}

	@Override
	public String toJSONString() {
		JSONArray sectionArray = new JSONArray();

		for (VesselSectionModel section : _sectionList) {
			// The two-argument constructor is used, so no above-deck flag reaches the section
			// title.
			sectionArray.add(new SectionModelJSON(section, _vesselModel));
		}

		return sectionArray.toJSONString();
	}
}
