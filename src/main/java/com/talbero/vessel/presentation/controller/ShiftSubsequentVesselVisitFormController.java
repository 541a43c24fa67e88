/*
 * Abstract base for forms that shift a vessel visit; it prefetches vessel visit fields and fills
 * "previous CV" widgets and change sets from the current entity. initForm reads VVD_QUERY_FIELDS
 * for the form's entity once into _vvdValues, and subclasses then read from that snapshot through
 * getFromPreFetchedValue and getEntityPrimaryKeyFromPrefetchedValues. Those two accessors depend
 * on initForm having run first, because _vvdValues is assigned nowhere else. setWidgetValue and
 * populateFieldChanges do not use the snapshot; they query the entity directly each time.
 * isValidPhase hands the phase decision to the vesselBizFacade bean.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.portal.IVesselBizFacade;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public abstract class ShiftSubsequentVesselVisitFormController extends FormController {
    /**
     * Fields read once in initForm into _vvdValues; CVD_FACILITY and CVD_CV_NEXT_CV are listed
     * here even though they are dropped from the normal form fetch, so this prefetch is one way
     * subclasses can still get them.
     */
    protected static final MetafieldIdList VVD_QUERY_FIELDS = new MetafieldIdList(new MetafieldId[]{
            VesselVisitField.VVD_SERVICE, ArgoCompoundField.CVD_FACILITY, ArgoField.CVD_E_T_A, ArgoField.CVD_E_T_D, VesselVisitField.VVD_ID,
            ArgoField.CVD_CV, ArgoCompoundField.CVD_CV_ID, ArgoCompoundField.CVD_FACILITY_ID, ArgoCompoundField.CVD_VISIT_PHASE,
            ArgoCompoundField.CVD_NEXT_VISIT_PHASE, ArgoCompoundField.CVD_CV_NEXT_CV, ArgoCompoundField.CVD_CV_PREVIOUS_CV, ArgoCompoundField.CVD_CV_NEXT_CV_ID});
    /**
     * Ids stripped from the standard form fetch list in getMetafieldsToFetch.
     */
    protected static MetafieldIdList FIELDS_TO_IGNORE_WHILE_FETCH = new MetafieldIdList(new MetafieldId[]{
            ArgoCompoundField.CVD_FACILITY, VesselVisitField.VVD_OB_VYG_NBR,
            VesselVisitField.VVD_IB_VYG_NBR, VesselVisitField.VVD_OUT_CALL_NUMBER, ArgoCompoundField.CVD_CV_NEXT_CV
    });
    /**
     * Snapshot of VVD_QUERY_FIELDS for the form's entity; null until initForm runs.
     */
    private ValueObject _vvdValues;

    /**
     * Returns the primary key of the prefetched vessel visit values.
     */
    protected Serializable getEntityPrimaryKeyFromPrefetchedValues() {
        // Throws NullPointerException if called before initForm has filled _vvdValues.
        return _vvdValues.getEntityPrimaryKey();
    }

    /**
     * @see FormController#initForm()
     */
    @Override
    public boolean initForm() {
        _vvdValues = FrameworkPresentationUtils.getEntityFieldValues(getEntityName(), getEntityGkey(), VVD_QUERY_FIELDS, false);
        getRequestContext().getUserContext();
        MessageCollectorFactory.createMessageCollector();
        _vvdValues.getEntityPrimaryKey();
        return super.initForm();
    }

    /**
     * getter for legit fields
     *
     * @return {@link MetafieldIdList}
     */
    @Override
    public MetafieldIdList getMetafieldsToFetch() {
        // Takes the list built by the parent and removes every id in FIELDS_TO_IGNORE_WHILE_FETCH
        // from it, so the form does not load those fields with the rest.
        MetafieldIdList metafieldIdList = super.getMetafieldsToFetch();
        metafieldIdList.removeAll(FIELDS_TO_IGNORE_WHILE_FETCH);
        return metafieldIdList;
    }

    /**
     * @see FormController#setWidgetValue(ICarinaWidget, Object)
     */
    @Override
    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        // The four previous-CV widgets ignore inValue and show values of this entity instead; for
        // example CV_PREVIOUS_CV_ETA displays this visit's CVD_E_T_A. Every other widget falls
        // through to the parent.
        if (ArgoGuiMetafield.CV_PREVIOUS_CV_ETA.equals(inWidget.getMetafieldId())) {
            setValue(inWidget, ArgoField.CVD_E_T_A);
        } else if (ArgoGuiMetafield.CV_PREVIOUS_CV_ID.equals(inWidget.getMetafieldId())) {
            setValue(inWidget, ArgoCompoundField.CVD_CV_ID);
        } else if (ArgoGuiMetafield.CV_PREVIOUS_CV_FACILITY.equals(inWidget.getMetafieldId())) {
            setValue(inWidget, ArgoCompoundField.CVD_FACILITY_ID);
        } else if (ArgoGuiMetafield.CV_PREVIOUS_CV_ETD.equals(inWidget.getMetafieldId())) {
            setValue(inWidget, ArgoField.CVD_E_T_D);
        } else {
            super.setWidgetValue(inWidget, inValue);
        }
    }

    /**
     * Sets the value from PreviousCV to inWidget
     *
     * @param inWidget {@link ICarinaWidget}
     * @param inId     {@link MetafieldId}
     */
    private void setValue(ICarinaWidget inWidget, @NotNull MetafieldId inId) {
        // Reads the field straight from the entity on each call rather than from _vvdValues, so
        // each of the four widgets costs its own lookup.
        Object cv = FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), inId);
        inWidget.setValue(cv);
    }

    /**
     * Picks value from prefetched data instead of hitting the database
     *
     * @param inMetafieldId {@link MetafieldId}
     * @return value {@link Object}
     */
    protected Object getFromPreFetchedValue(MetafieldId inMetafieldId) {
        // Only ids in VVD_QUERY_FIELDS were requested for the snapshot.
        return _vvdValues.getFieldValue(inMetafieldId);
    }

    /**
     * Populates fieldChanges from form
     *
     * @param inOutChanges   {@link FieldChanges}
     * @param inMetafieldId  {@link MetafieldId}
     */
    protected void populateFieldChanges(FieldChanges inOutChanges, MetafieldId inMetafieldId) {
        // A null change set is left untouched and nothing is read.
        if (inOutChanges != null) {
            // The value of the widget for inMetafieldId is stored under CV_GKEY; when the widget
            // is absent, the change records null rather than being omitted. ETA and ETD below
            // follow the same rule.
            ICarinaWidget widget = getFormWidget(inMetafieldId);
            Object value = widget == null ? null : widget.getValue();
            inOutChanges.setFieldChange(ArgoField.CV_GKEY, value);
            widget = getFormWidget(ArgoField.CVD_E_T_A);
            value = widget == null ? null : widget.getValue();
            inOutChanges.setFieldChange(ArgoField.CVD_E_T_A, value);
            widget = getFormWidget(ArgoField.CVD_E_T_D);
            value = widget == null ? null : widget.getValue();
            inOutChanges.setFieldChange(ArgoField.CVD_E_T_D, value);
            // Whatever primary-key entry the form produced is dropped, so the change set ends with
            // no primary key.
            inOutChanges.removeFieldChange(MetafieldId.PRIMARY_KEY);
            // The service comes from the entity's VVD_SERVICE and overwrites any CVD_SERVICE value
            // already in the changes.
            Object vvdService = FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), VesselVisitField.VVD_SERVICE);
            inOutChanges.setFieldChange(ArgoField.CVD_SERVICE, vvdService);
            // VVD_ID is filled from the entity only when the form supplied none, so an id entered
            // on the form takes precedence.
            if (!inOutChanges.hasFieldChange(VesselVisitField.VVD_ID)) {
                String cvId = (String) FrameworkPresentationUtils.getEntityFieldValue(getEntityName(), getEntityGkey(), VesselVisitField.VVD_ID);
                inOutChanges.setFieldChange(VesselVisitField.VVD_ID, cvId);
            }

        }
    }


    /**
     * Determines whether the given visit is in a phase valid for shifting
     *
     * @param inUserContext {@link UserContext}
     * @param inMessageCollector {@link MessageCollector}
     * @param inVisitGkey {@link Serializable}
     * @return boolean
     */
    protected boolean isValidPhase(UserContext inUserContext, MessageCollector inMessageCollector, Serializable inVisitGkey) {
        // The facade bean is looked up from the application context on every call.
        IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
        return vesselBizFacade.isVesselVisitInValidShiftPhase(inUserContext, inMessageCollector, inVisitGkey);
    }
}
