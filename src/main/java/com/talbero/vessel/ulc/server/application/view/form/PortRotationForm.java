/*
 * Renders the port calls of the itinerary linked to a vessel visit as a scrollable set of small
 * HTML panes, placed into the form's container named PORT_ROTATION once the form is composed. The
 * visit key comes from the parent command's "source" attribute. The itinerary key is read from
 * that visit. The itinerary's call array is then fetched and turned into one styled pane per call,
 * with text made non-breaking before insertion.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.CarrierField;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.ulc.server.application.ui.UlcForm;
import com.talbero.framework.ulc.server.application.view.FrameworkIcons;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.ULCHtmlPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.ULCScrollPane;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortRotationForm extends UlcForm {
    private PropertyKey _itineraryVernacular;
    /**
     * Style classes for the call panes: x1 is the large bold point code, x2 the plain lines for
     * place name and location code, x3 the destinations heading with extra top margin, and x4 the
     * indented destination entries.
     */
    private static final String PREAMBLE =
             "<html><head><style type=\"text/css\">body {font-family:'TrebuchetMS',Verdana,Geneva,Lucida Grande,Arial,Helvetica,sans-serif; "
             + "font-style:normal;}"
             + "p.x1 {margin-top: 0 cm; margin-bottom: 0 cm; "
             + "color:#390; font-size:14pt; font-weight:bold;}"
             + "p.x2 {margin-top: 0 cm; margin-bottom: 0 cm; font-size:11pt;}"
             + "p.x3 {margin-top: 0 cm; margin-bottom: 0 cm; margin-top: 5px; font-size:11pt;}"
             + "p.x4 {margin-top: 0 cm; margin-bottom: 0 cm; margin-left: 7px; font-size:11pt;}"
             + "</style></head><body>";
    private static final String POSTAMBLE = "</body></html>";
    private static final String NBSPACE = "&nbsp;";

    private static final String PORT_ROTATION = "PORT_ROTATION";

    public PortRotationForm() {
        super();
    }

    @Override
    public void doPostCompose() {
        super.doPostCompose();
        // Runs after the superclass has composed the form, because the target container is looked
        // up by name in the component map that composition fills.
        addPortRotationForm();
    }

    private void addPortRotationForm() {
        ULCContainer rotationComponent = (ULCContainer) getNameComponentMap().get(PORT_ROTATION);
        // A layout without a PORT_ROTATION container gets no route display, and the itinerary is
        // then never queried.
        if (rotationComponent != null) {
            rotationComponent.add(createComponent(), ULCBorderLayoutPane.CENTER);
        }
    }

    protected Serializable getItineraryGkey() {
        return (Serializable) FrameworkPresentationUtils
                     .getEntityFieldValue("VesselVisitDetails", getVvdGkey(),
                                          VesselVisitField.VVD_ITINERARY);
    }

    /**
     * Expects the "parent" attribute to be a VariformUiCommand whose "source" attribute is a
     * non-empty list of keys; only the first key is used.
     */
    protected Serializable getVvdGkey() {
        List<Serializable> gkeys = new ArrayList<Serializable>();

        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand parentCommand = (VariformUiCommand) parent;
            gkeys = (List) parentCommand.getAttribute("source");
        }
        return gkeys.get(0);
    }

    protected ULCComponent createComponent() {
        final Serializable itineraryGkey = getItineraryGkey();
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(ArgoRefField.ITIN_ID);
        fields.add(ArgoBizMetafield.ITIN_CALL_VAA);
        ValueHolder currentValues = FrameworkPresentationUtils
                     .getEntityFieldValues("CarrierItinerary", itineraryGkey, fields, true);

        return buildRoutePane(currentValues.getFieldValue(ArgoBizMetafield.ITIN_CALL_VAA));
    }

    private ULCContainer buildRoutePane(Object inValue) {
        ULCBoxPane routePane = new ULCBoxPane(false);

        StringBuffer callHtml = new StringBuffer();
        // The field must hold null or a ValueHolder array, one element per port call.
        ValueHolder[] callVaa = (ValueHolder[]) inValue;
        if (callVaa != null) {
            for (int i = 0; i < callVaa.length; i++) {
                // The buffer is reused across calls, so it is emptied first and each pane receives
                // only its own call's HTML.
                callHtml.setLength(0);
                callHtml.append(PREAMBLE);
                ValueHolder callVao = callVaa[i];
                Object pointCode = callVao.getFieldValue(CarrierField.CALL_POINT_ID);
                Object placeName = callVao.getFieldValue(CarrierField.CALL_PLACE_NAME);
                Object unlocCode = callVao.getFieldValue(CarrierField.CALL_UNLOC_ID);

                addLabel(pointCode, "x1", callHtml);
                addStandardLabel(placeName, callHtml);
                addStandardLabel(unlocCode, callHtml);

                // A call with an empty destination array gets no destinations heading, because the
                // heading is written only inside the loop.
                ValueHolder[] destVaa = (ValueHolder[]) callVao.getFieldValue(CarrierField.CALL_DEST_VAA);
                for (int j = 0; j < destVaa.length; j++) {
                    ValueHolder destVao = destVaa[j];
                    Object destCode = destVao.getFieldValue(CarrierField.DEST_POINT_ID);
                    // The heading is written once, just before the first destination, so
                    // destinations A and B yield heading, A, B.
                    if (j == 0) {
                        addLabel(ViewHelper.getTranslation(ArgoPropertyKeys.DESTINATIONS), "x3", callHtml);
                    }
                    addLabel(destCode, "x4", callHtml);
                }
                callHtml.append(POSTAMBLE);
                ULCHtmlPane callPane = new ULCHtmlPane();
                callPane.setOpaque(false);
                callPane.setText(callHtml.toString());
                // A separator icon goes before every call except the first, so three calls produce
                // pane, icon, pane, icon, pane.
                if (i > 0) {
                    routePane.add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(FrameworkIcons.APPLY_16x16_NORMAL.getIcon()));
                }
                routePane.add(ULCBoxPane.BOX_LEFT_TOP, callPane);
            }
        } else {
            // With no call array at all, a single pane holding only the empty styled document is
            // added.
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

    /**
     * Null becomes one non-breaking space so the paragraph is not empty, and every ordinary space
     * becomes &nbsp;, so "LONG BEACH" is written as "LONG&nbsp;BEACH" and does not wrap inside the
     * name.
     */
    private String removeSpaces(Object inObject) {
        String result = inObject == null ? NBSPACE : inObject.toString();
        return result.replaceAll(" ", NBSPACE);
    }
}
