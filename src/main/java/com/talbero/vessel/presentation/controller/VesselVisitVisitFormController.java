/*
 * Sets up the visit/voyage header group, where the carrier visit id can act as a link that opens a
 * vessel analytics report through an SSO URL command. configureField clears the field's link flag
 * when any of three BI settings is empty. configure, on inspector forms only, attaches a click
 * listener to the carrier visit id widget while that flag is true. The listener passes the entity
 * name, the form's entity key and a translated title to the command, and includeField hides
 * manifest fields that hold no value.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.AttributeUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.ShowSSOUrlCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Header form controller for the visit/voyage field group.
 */
public class VesselVisitVisitFormController extends VesselVisitHeaderFormController {

    @Override
    protected FieldUsage configureField(FieldUsage inFieldUsage) {
        if (ArgoCompoundField.CVD_CV_ID.equals(inFieldUsage.getMetafieldId())) {
            Object linkLabelAttribute = inFieldUsage.getAttribute("appearAsALinkInInspectorView");
            // A field usage without the attribute is left unchanged.
            if (linkLabelAttribute != null) {
                boolean isLink = AttributeUtils.getAttributeAsBooleanOrDefault(linkLabelAttribute, false);
                if (isLink) {

                    UserContext uc = PresentationContextUtils.getRequestContext().getUserContext();
                    // All three settings must be non-empty. For example, a set space id with an
                    // empty password still turns the link into plain text.
                    if (StringUtils.isEmpty(ArgoConfig.BI_AUTHENTICATION_URL.getSetting(uc)) ||
                            StringUtils.isEmpty(ArgoConfig.BI_SPACE_PASSWORD.getSetting(uc)) ||
                            StringUtils.isEmpty(ArgoConfig.BI_SPACE_ID.getSetting(uc))) {
                        //EMPTY SETTINGS, do not open the vessel analytics report, just show as text.
                        inFieldUsage.setAttribute("appearAsALinkInInspectorView", false);
                    }
                }
            }
        }
        return super.configureField(inFieldUsage);
    }

    @Override
    protected void configure() {
        super.configure();
        // A missing inspectorForm attribute counts as false, so no listener is added.
        Boolean isInspectorForm = AttributeUtils.getAttributeAsBooleanOrDefault(getAttribute("inspectorForm"), false);

        if (isInspectorForm) {
            ICarinaWidget cvdCvCvIdWidget =  getFormWidget(ArgoCompoundField.CVD_CV_ID);
            if (cvdCvCvIdWidget != null) {
                // Reads the flag from the widget's field usage, the same attribute configureField
                // may have set to false.
                Object linkLabelAttribute = cvdCvCvIdWidget.getFieldUsage().getAttribute("appearAsALinkInInspectorView");
                boolean isLink = AttributeUtils.getAttributeAsBooleanOrDefault(linkLabelAttribute, false);
                if (isLink) {
                    cvdCvCvIdWidget.addEventListener(new AbstractCarinaEventListener() {
                        @Override
                        protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
                            // The command bean is looked up from the request context at click
                            // time, not when the form is configured.
                            final ShowSSOUrlCommand showSSOUrlCommand = (ShowSSOUrlCommand)PresentationContextUtils.getRequestContext().getBean("showSSOUrlCommand");
                            final Map<String, Object> attributes = new HashMap<String, Object>();
                            // The command receives the key as a one-element source list, the same
                            // shape as the "source" attributes read by the other controllers.
                            List<Serializable> gkeys = new ArrayList<Serializable>();
                            gkeys.add(VesselVisitVisitFormController.this.getEntityPrimaryKey());
                            attributes.put("entityname", VesselVisitVisitFormController.this.getEntityName());
                            attributes.put("source", gkeys);
                            attributes.put("title", FrameworkPresentationUtils.getTranslation(ArgoPropertyKeys.BI_VESSEL_DASHBOARD));
                            showSSOUrlCommand.execute(attributes);
                        }
                    });
                }
            }
        }
    }

    // Manifest fields are shown only when the visit has a value for them.
    @Override
    protected boolean includeField(FieldUsage inFieldUsage) {
        MetafieldId[] mfids = new MetafieldId[]{VesselVisitField.VVD_EXPORT_MNFT_DATE, VesselVisitField.VVD_IMPORT_MNFT_DATE, VesselVisitField.VVD_EXPORT_MNFT_NBR,
                VesselVisitField.VVD_IMPORT_MNFT_NBR};
        // A match returns at once, so these four fields skip the superclass rule. The value is
        // read through the inherited _entityPrimaryKey.
        for (MetafieldId mfId : mfids) {
            if (mfId.equals(inFieldUsage.getMetafieldId())) {
                return (FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", _entityPrimaryKey, mfId) != null);
            }
        }
        return super.includeField(inFieldUsage);
    }

    public Set<PropertyKey> getGroupSet() {
        // A new set is built on each call, holding only the visit/voyage group.
        Set<PropertyKey> groupSet  = new HashSet<PropertyKey>();
        groupSet.add(ArgoPropertyKeys.FIELD_GROUP_VISITVOYAGE);
        return groupSet;
    }

    protected ValueObject getFlexFields(String inVariformId, String inEntityClass, Serializable inGkey) {
        // Builds a ValueObject from the entity class alone, without using the variform id or the
        // gkey.
        return new ValueObject(inEntityClass);
    }

    @Override
    public PropertyKey getGroupKey() {
        return ArgoPropertyKeys.FIELD_GROUP_VISITVOYAGE;
    }
}
