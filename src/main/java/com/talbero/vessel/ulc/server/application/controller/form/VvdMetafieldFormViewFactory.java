/*
 * Builds the vessel visit form view on top of the default metafield form factory, with a
 * vessel-visit layout and, once the view is configured, value listeners that keep related fields
 * in step. Choosing a vessel fills the line operator, but only when that operator is active, and
 * both captain fields. Each voyage number fills the other when the other is empty. Choosing a
 * facility fills the routing point and rebuilds the next-facility list so it excludes that
 * facility. Six estimated move counts are summed into a total field, and every listener reads
 * widget values at the moment of the event.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidgetVisitor;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractLovFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.ulc.server.application.view.form.VesselVisitLayoutStrategy;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class VvdMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {

    public VvdMetafieldFormViewFactory(Form inForm, FormAction inFormAction) {
        super(inForm, inFormAction);
    }

    protected IMetafieldFormView createView() {
        IMetafieldFormView view = super.createView();
        return view;
    }

    /**
     * A new layout strategy instance is returned on each call.
     */
    protected ILayoutStrategy createLayout() {
        return new VesselVisitLayoutStrategy();
    }

    protected void configureView(IMetafieldFormView inView) {
        // The superclass configuration runs first, so listeners are attached to the form as that
        // configuration leaves it.
        super.configureView(inView);
        createNecessaryFormValueListeners(inView.getForm());
    }

    /**
     * The vessel, voyage and facility methods call addFormValueListener on their looked-up widgets
     * without a null check, so the form must hold those fields, while the total listener skips any
     * move-count widget that is absent. This method is protected, so a subclass can change which
     * listeners are wired.
     */
    protected void createNecessaryFormValueListeners(final IMetafieldForm inForm) {
        createVesselListener(inForm);
        createVoyageListener(inForm);
        createFacilityListener(inForm);
        createTotalFieldListener(inForm);
    }

    /**
     * One shared listener is attached to each present move-count widget, and any change recomputes
     * the whole total. For example, load 120, discharge 80, restow empty, shift 5 and both
     * break-bulk counts empty gives a total of 205.
     */
    private void createTotalFieldListener(final IMetafieldForm inForm) {
        final IFormWidget[] widgets = new IFormWidget[6];
        widgets[0] = inForm.getFormWidget(VesselVisitField.VVD_ESTMC_LOAD);
        widgets[1] = inForm.getFormWidget(VesselVisitField.VVD_ESTMC_DISCHARGE);
        widgets[2] = inForm.getFormWidget(VesselVisitField.VVD_ESTMC_RESTOW);
        widgets[3] = inForm.getFormWidget(VesselVisitField.VVD_ESTMC_SHIFT);
        widgets[4] = inForm.getFormWidget(VesselVisitField.VVD_ESTMC_BBKLOAD);
        widgets[5] = inForm.getFormWidget(VesselVisitField.VVD_ESTMC_BBKDISCH);

        IFormValueListener totalListener = new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(FormValueEvent inEvent) {
                // The total is rebuilt from zero on every event rather than adjusted by the
                // change, so it stays correct whichever field changed and whatever the old total
                // was.
                long total = 0L;
                for (int i = 0; i < widgets.length; i++) {
                    IFormWidget widget = widgets[i];
                    if ((widget != null) && widget.getValue() != null) {
                        // Empty widgets count as zero, and each non-empty value must be a Long for
                        // this cast to succeed.
                        total += ((Long) widget.getValue()).longValue();
                    }
                }
                // The total widget is looked up on each event and written without a null check.
                IFormWidget totalWidget = inForm.getFormWidget(VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL);
                totalWidget.setValue(new Long(total));
            }
        };

        for (int i = 0; i < widgets.length; i++) {
            IFormWidget widget = widgets[i];
            if (widget != null) {
                widget.addFormValueListener(totalListener);
            }
        }
    }

    /**
     * On a vessel change, the vessel key is used to read the vessel's owner, and the owner is then
     * read as a LineOperator to get its life cycle state. Both captain fields receive the vessel's
     * captain, overwriting any earlier entry. If any lookup throws, the error is logged and the
     * remaining assignments in the block are skipped.
     */
    private void createVesselListener(final IMetafieldForm inForm) {
        final IFormWidget vesselWidget = inForm.getFormWidget(VesselField.VVD_VESSEL);
        vesselWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

            protected void safeValueChanged(FormValueEvent inEvent) {
                try {
                    Long vesselPrimaryKey = (Long) vesselWidget.getValue();
                    Object lineOp = ViewHelper.getEntityFieldValue("Vessel", vesselPrimaryKey, VesselField.VES_OWNER);
                    Object lifeCycle = ViewHelper.getEntityFieldValue("LineOperator", (Serializable) lineOp, ArgoRefField.BZU_LIFE_CYCLE_STATE);
                    IFormWidget lineWidget = inForm.getFormWidget(VesselField.VVD_BIZU);
                    // Calling equals on the constant means a null life cycle state counts as not
                    // active, so the line field is cleared rather than set.
                    if (LifeCycleStateEnum.ACTIVE.equals(lifeCycle)) {
                        lineWidget.setValue(lineOp);
                    } else {
                        lineWidget.setValue(null);
                    }
                    Object captainName = ViewHelper.getEntityFieldValue("Vessel", vesselPrimaryKey, VesselField.VES_CAPTAIN);
                    IFormWidget inCaptainWidget = inForm.getFormWidget(VesselField.VVD_IN_VESSEL_CAPTAIN);
                    inCaptainWidget.setValue(captainName);
                    IFormWidget outCaptainWidget = inForm.getFormWidget(VesselField.VVD_OUT_VESSEL_CAPTAIN);
                    outCaptainWidget.setValue(captainName);
                } catch (Exception e) {
                    LOGGER.error("createVesselListener.actionPerformed failed with: " + e);
                }
            }
        });
    }

    /**
     * The two listeners mirror each other, and each copies only into an empty counterpart.
     * Entering an inbound voyage while the outbound is empty fills the outbound, but later inbound
     * edits leave a filled outbound alone. If setValue fires the other widget's listener, that
     * listener finds its counterpart non-null and stops, so the pair does not keep copying back
     * and forth.
     */
    private void createVoyageListener(final IMetafieldForm inForm) {
        final IFormWidget ibVoyageWidget = inForm.getFormWidget(VesselVisitField.VVD_IB_VYG_NBR);
        final IFormWidget obVoyageWidget = inForm.getFormWidget(VesselVisitField.VVD_OB_VYG_NBR);
        ibVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(FormValueEvent inEvent) {
                try {
                    if (obVoyageWidget.getValue() == null) {
                        obVoyageWidget.setValue(ibVoyageWidget.getValue());
                    }
                } catch (Exception e) {
                    LOGGER.error("createVoyageListener.actionPerformed failed for ibVoyageWidget with: " + e);
                }
            }
        });
        obVoyageWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(FormValueEvent inEvent) {
                try {
                    if (ibVoyageWidget.getValue() == null) {
                        ibVoyageWidget.setValue(obVoyageWidget.getValue());
                    }
                } catch (Exception e) {
                    LOGGER.error("createVoyageListener.actionPerformed failed for obVoyageWidget with: " + e);
                }
            }
        });
    }

    /**
     * Builds a facility query that returns only the facility id, sorted ascending by the id of
     * each facility's complex. A null key adds no exclusion, so every facility that matches the
     * complex or operator filter is listed.
     */
    private DomainQuery getDqForNextFcy(Serializable inFcyGkey) {
        MetafieldId fcyCpxId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.FCY_COMPLEX, ArgoField.CPX_ID);
        final DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqField(ArgoField.FCY_ID).addDqOrdering(Ordering.asc(fcyCpxId));
            if (inFcyGkey != null) {
                dq.addDqPredicate(PredicateFactory.ne(ArgoField.FCY_GKEY, inFcyGkey));
            }
        // A complex key in the current request context limits the list to that complex; otherwise
        // the list is limited to facilities whose complex belongs to the context's operator.
        if (ContextHelper.getComplexKey(UlcRequestContextFactory.currentUlcRequestContext()) != null) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoField.FCY_COMPLEX, ContextHelper.getComplexKey(UlcRequestContextFactory.currentUlcRequestContext())));
        }
        else {
            final MetafieldId fcyOper = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.FCY_COMPLEX, ArgoField.CPX_OPERATOR);
            dq.addDqPredicate(PredicateFactory.eq(fcyOper, ContextHelper.getOperatorKey(UlcRequestContextFactory.currentUlcRequestContext())));
        }
        dq.setScopingEnabled(false);
        return dq;
    }

    /**
     * On a facility change, the facility's routing point is copied into the routing point field
     * when that field is present, and the next-facility list is then re-keyed. If the
     * routing-point lookup throws, the error is logged and the next-facility list keeps its
     * previous key.
     */
    private void createFacilityListener(final IMetafieldForm inForm) {
        final IFormWidget facilityWidget = inForm.getFormWidget(VesselVisitField.VVD_FACILITY);
        facilityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            protected void safeValueChanged(FormValueEvent inEvent) {
                try {
                    Serializable fcyGkey = (Serializable)facilityWidget.getValue();
                    Object rtgPoint = ViewHelper.getEntityFieldValue("Facility", fcyGkey, ArgoField.FCY_ROUTING_POINT);
                    IFormWidget vvdPortCodeWidget = inForm.getFormWidget(VesselBizMetafield.VVD_ROUTING_POINT);
                    if (vvdPortCodeWidget != null) {
                        vvdPortCodeWidget.setValue(rtgPoint);
                    }
                    acceptFacilityValue(inForm, fcyGkey);
                }
                catch (Exception e) {
                    LOGGER.error("createFacilityListener failed with : " + e);
                }
            }
        });

    }

    /**
     * Only a next-facility widget that dispatches to visit(AbstractLovFormWidget) receives the new
     * list key. The query is built when the visit runs, so it reads the request context current at
     * that moment. This method is protected, so a subclass may replace how the next facility
     * follows the chosen one.
     */
    protected void acceptFacilityValue(final IMetafieldForm inForm, final Serializable inFcyGkey) {
        IFormWidget nextFcywdgt = inForm.getFormWidget(VesselVisitField.VVD_NEXT_FACILITY);
        if (nextFcywdgt != null) {
            nextFcywdgt.accept(new AbstractFormWidgetVisitor() {
                public void visit(AbstractLovFormWidget inFormWidget) {
                    final IDomainQueryLovKey lovKey = LovKeyFactory.valueOf(getDqForNextFcy(inFcyGkey));
                    inFormWidget.setLovKey(lovKey);
                }
            });
        }
    }

    /**
     * The listeners log only the exception's string form, not its stack trace.
     */
    private static final Logger LOGGER = Logger.getLogger(VvdMetafieldFormViewFactory.class);
}
