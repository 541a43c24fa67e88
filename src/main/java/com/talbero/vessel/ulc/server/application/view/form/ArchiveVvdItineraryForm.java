/*
 * Renders an archived visit's carrier itinerary as a sequence of HTML panes, one per port call.
 * doPostCompose runs after the form is composed. It looks up the container registered under
 * PORT_ROTATION and, if one exists, places the route pane in its center. createComponent reads the
 * itinerary key from the archived record and loads that itinerary's calls. buildRoutePane then
 * turns each call into an HTML pane with its point, place, location code and destination points,
 * putting an icon between consecutive calls, and wraps everything in a scroll pane.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.CarrierField;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.ui.UlcForm;
import com.talbero.framework.ulc.server.application.view.FrameworkIcons;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.ULCScrollPane;

import java.io.Serializable;

public class ArchiveVvdItineraryForm extends UlcForm {

	private PropertyKey _itineraryVernacular;
	
	/**
	 * Style classes used by addLabel: x1 is the bold call header, x2 the standard lines, x3 the
	 * destinations heading with a small top gap, and x4 the indented destination entries.
	 */
	private static final String PREAMBLE = "<html><head><style type=\"text/css\">"
			+ "body {font-family:'TrebuchetMS',Verdana,Geneva,Lucida Grande,Arial,Helvetica,sans-serif; font-style:normal;}"
			+ "p.x1 {margin-top: 0 cm; margin-bottom: 0 cm; color:#390; font-size:14pt; font-weight:bold;}"
			+ "p.x2 {margin-top: 0 cm; margin-bottom: 0 cm; font-size:11pt;}"
			+ "p.x3 {margin-top: 0 cm; margin-bottom: 0 cm; margin-top: 5px; font-size:11pt;}" + 
			  "p.x4 {margin-top: 0 cm; margin-bottom: 0 cm; margin-left: 7px; font-size:11pt;}" + 

			  "</style></head><body>";
	private static final String POSTAMBLE = "</body></html>";
	/**
	 * Used both for null values and in place of every plain space, so multi-word values do not
	 * wrap inside a paragraph.
	 */
	private static final String NBSPACE = "&nbsp;";
	
	/**
	 * Name under which the form's composed layout registers the container that receives the route
	 * pane.
	 */
	private static final String PORT_ROTATION = "PORT_ROTATION";

	public ArchiveVvdItineraryForm() {
		super();
	}

	@Override
	public void doPostCompose() {
		super.doPostCompose();
		addPortRotationForm();
	}

	private void addPortRotationForm() {
		// Forms without a component under this name get no route pane; a component that is present
		// is assumed to be a container.
		final ULCContainer itineraryPanel = (ULCContainer) getNameComponentMap().get(PORT_ROTATION);
		if (itineraryPanel != null) {
			itineraryPanel.add(createComponent(), ULCBorderLayoutPane.CENTER);
		}
	}
	
	protected Serializable getItineraryGkey() {
		// Only the first primary key is used, so the form shows one archived visit's itinerary.
		return (Serializable) FrameworkPresentationUtils.getEntityFieldValue("ArchiveVesselVisitDetails", getPrimaryKeys()[0], VesselVisitArchiveField.AR_VVD_ITINERARY);
	}

	protected ULCComponent createComponent() {
		final Serializable itineraryGkey = getItineraryGkey();
		
		MetafieldIdList fields = new MetafieldIdList();
		fields.add(ArgoRefField.ITIN_ID);
		fields.add(ArgoBizMetafield.ITIN_CALL_VAA);
		// The itinerary id is loaded alongside the call list, but only the call list is read
		// below.
		final ValueHolder currentValues = FrameworkPresentationUtils.getEntityFieldValues(
				"CarrierItinerary", itineraryGkey, fields, true);
		
		ULCContainer routePane = buildRoutePane(currentValues.getFieldValue(ArgoBizMetafield.ITIN_CALL_VAA));
		
		return routePane;
	}

	private ULCContainer buildRoutePane(Object inValue) {
		final ULCBoxPane routePane = new ULCBoxPane(false);
		
		StringBuffer callHtml = new StringBuffer();
		ValueHolder[] callVaa = (ValueHolder[]) inValue;
		// The itinerary may have no calls
		if (callVaa != null) {
			for (int i = 0; i < callVaa.length; i++) {
				// One buffer is reused for all calls; resetting it to zero length gives each pane
				// only its own call's HTML.
				callHtml.setLength(0);
				callHtml.append(PREAMBLE);
				
				ValueHolder callVao = callVaa[i];
				Object pointCode = callVao.getFieldValue(CarrierField.CALL_POINT_ID);
				Object placeName = callVao.getFieldValue(CarrierField.CALL_PLACE_NAME);
				Object unlocCode = callVao.getFieldValue(CarrierField.CALL_UNLOC_ID);

				// Port header information.
				addLabel(pointCode, "x1", callHtml);
				addStandardLabel(placeName, callHtml);
				addStandardLabel(unlocCode, callHtml);
				
				// Destination header and information
				ValueHolder[] destVaa = (ValueHolder[]) callVao.getFieldValue(CarrierField.CALL_DEST_VAA);
				for (int j = 0; j < destVaa.length; j++) {
					ValueHolder destVao = destVaa[j];
					Object destCode = destVao.getFieldValue(CarrierField.DEST_POINT_ID);
					// The heading is written only before the first destination. Two destinations
					// give the heading plus two x4 paragraphs, and a call with no destinations
					// gets no heading.
					if (j == 0) {
						addLabel(ViewHelper.getTranslation(ArgoPropertyKeys.DESTINATIONS), "x3", callHtml);
					}
					addLabel(destCode, "x4", callHtml);
				}
				
				callHtml.append(POSTAMBLE);
				
				ULCHtmlPane callPane = new ULCHtmlPane();
				callPane.setOpaque(false);
				callPane.setText(callHtml.toString());
				// Add separator icon between calls
				if (i > 0) {
					// The icon goes before every call except the first, so three calls yield call,
					// icon, call, icon, call.
					routePane.add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(FrameworkIcons.APPLY_16x16_NORMAL.getIcon()));
				}
				routePane.add(ULCBoxPane.BOX_LEFT_TOP, callPane);
			}
		} else {
			// With no calls, one empty styled pane is still added, so the scroll pane always holds
			// content.
			callHtml.append(PREAMBLE);
			callHtml.append(POSTAMBLE);
			ULCHtmlPane callPane = new ULCHtmlPane();
			callPane.setOpaque(false);
			callPane.setText(callHtml.toString());
			routePane.add(ULCBoxPane.BOX_LEFT_TOP, callPane);
		}
		ULCScrollPane scrollPane = new ULCScrollPane(20, 30);
		scrollPane.add(routePane);
		return scrollPane;
	}
	
	private void addStandardLabel(Object inValue, StringBuffer inStringBuffer) {
		addLabel(inValue, "x2", inStringBuffer);
	}

	private void addLabel(Object inValue, String inClass, StringBuffer inStringBuffer) {
		inStringBuffer.append("<p class=\"").append(inClass).append("\">").append(removeSpaces(inValue)).append("</p>");
	}
	
	private String removeSpaces(Object inObject) {
			// A null value is shown as a single non-breaking space rather than the text "null".
			// For example, "New York" becomes "New&nbsp;York".
			String result = inObject == null ? NBSPACE : inObject.toString();
			return result.replaceAll(" ", NBSPACE);
	}

}
