/*
 * Controls a vessel visit status form by showing only the estimated or actual arrival and
 * departure times that fit the visit's state, and by passing the transit status value to a layout
 * strategy as a late or early status. getEntityPrimaryKey resolves the visit key from this form's
 * "source" attribute or from a parent command's, and every state check reads entity fields through
 * that key. createFormWidget keeps the transit status widget for getTransitStatusWidget, and
 * configure stores the layout strategy that afterValuesAssigned uses. includeField leaves out an
 * empty next facility field and the time fields that configure would hide.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.presentation.view.IVesselStatusLayoutStrategy;

import java.io.Serializable;
import java.util.List;

/**
 * Customizes the status form, including overriding the transit state widget to show the late/early values
 */
public class VesselVisitStatusFormController extends FormController implements IVesselStatusFormController {

	@Override
	public ICarinaWidget getTransitStatusWidget() {
		return _transitLabel;
	}

    @Override
    protected void afterValuesAssigned() {
        // The transit branch runs only when the form has that widget and configure found a layout
        // strategy, and in that branch the superclass step is not run.
        if (getFormWidget(VesselBizMetafield.TRANSIT_STATUS) != null && _vesselStatusLayoutStrategy != null) {
            // If we found the transit status widget, we have a chance to bring up the late message

            // Fetch the transit status value from the object
            Double transitStatus = (Double) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails",
                    getEntityPrimaryKey(), VesselBizMetafield.TRANSIT_STATUS);

            // A negative value counts as late: -1.5 goes to setLateStatus(-1.5). Zero, positive
            // values such as 2.0, and null all go to setEarlyStatus.
            if (transitStatus != null && transitStatus < 0) {
                _vesselStatusLayoutStrategy.setLateStatus(transitStatus);
            } else {
                _vesselStatusLayoutStrategy.setEarlyStatus(transitStatus);
            }
        } else {
            super.afterValuesAssigned();
        }
    }
    @Override
	protected ICarinaWidget createFormWidget(FieldUsage inFieldUsage) {
		ICarinaWidget carinaWidget = super.createFormWidget(inFieldUsage);
		// For the transit status field, the returned widget is also stored in _transitLabel so
		// getTransitStatusWidget can hand it out.
		if (VesselBizMetafield.TRANSIT_STATUS.equals(carinaWidget.getMetafieldId())) {
			_transitLabel = super.createFormWidget(inFieldUsage);
			return _transitLabel;
		}
		return carinaWidget;
	}

	@Override
	protected void configure() {
		super.configure();

		// A missing attribute leaves this null, which sends afterValuesAssigned to the superclass.
		_vesselStatusLayoutStrategy = (IVesselStatusLayoutStrategy) getAttribute("layoutStrategy");

		// All four time widgets are hidden first, so only those shown below stay visible. No ATA
		// means incoming (ETA and ETD shown), ATA without ATD means at the facility (ATA and ETD
		// shown), and both set means departed (ATA and ATD shown).
		hideWidgets(SHOW_HIDE_STATUS_FIELDS);

		if (isIncoming()) {
			showWidget(VesselVisitField.VVD_E_T_A);
			showWidget(VesselVisitField.VVD_E_T_D);
			hideWidget(VesselVisitField.VVD_A_T_A);
		} else {
			if (isAtFacility()) {
				showWidget(VesselVisitField.VVD_A_T_A);
				showWidget(VesselVisitField.VVD_E_T_D);
			} else {
				hideWidget(VesselVisitField.VVD_E_T_D);
				showWidget(VesselVisitField.VVD_A_T_A);
				showWidget(VesselVisitField.VVD_A_T_D);
			}
		}

	}

	@Override
	protected boolean includeField(FieldUsage inFieldUsage) {
		// This check comes first, so the next facility field depends only on whether the visit has
		// a value for it.
		if (VesselVisitField.VVD_NEXT_FACILITY_ID.equals(inFieldUsage.getMetafieldId())) {
			final Object value = FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails",
					getEntityPrimaryKey(), VesselVisitField.VVD_NEXT_FACILITY_ID);
			return value != null;
		}
		if(isIncoming() && VesselVisitField.VVD_A_T_A.equals(inFieldUsage.getMetafieldId())) {
			return false;
		}
		// Neither incoming nor at the facility means both ATA and ATD are set, so the visit has
		// departed and ETD is not offered.
		if(!(isIncoming() || isAtFacility())) {
			if(VesselVisitField.VVD_E_T_D.equals(inFieldUsage.getMetafieldId())) {
				return false;
			}
		}
		return super.includeField(inFieldUsage);
	}

    /**
     * Takes the first element of this form's "source" list. If that is missing, empty or null, it
     * takes the first source element of a VariformUiCommand found as the parent or the parent's
     * parent, and returns null if there is none.
     */
    private Serializable getEntityPrimaryKey() {
        Serializable vvdGkey = null;
        List<Serializable> gkeys = (List) getAttribute("source");
        if (gkeys != null && gkeys.isEmpty() == false) {
            vvdGkey = gkeys.get(0);
        }

        if (vvdGkey == null) {
            Object parent = getAttribute("parent");
            if (parent instanceof VariformUiCommand) {
                VariformUiCommand parentCommand = (VariformUiCommand) parent;
                gkeys = (List) parentCommand.getAttribute("source");
            } else if (parent instanceof IAttributeHolder) {
                Object parentParent = ((IAttributeHolder) parent).getAttribute("parent");
                if (parentParent != null && parentParent instanceof VariformUiCommand) {
                    VariformUiCommand parentCommand = (VariformUiCommand) parentParent;
                    gkeys = (List) parentCommand.getAttribute("source");
                }
            }

            // If no parent command matched, gkeys still holds this form's own list, which yields
            // null again.
            vvdGkey = gkeys != null && gkeys.isEmpty() == false ? gkeys.get(0) : null;
        }

        return vvdGkey;

    }

	private void hideWidgets(final MetafieldId[] inFieldIds) {
		for (final MetafieldId fieldId : inFieldIds) {
			final ICarinaWidget widget = getFormWidget(fieldId);
			if (widget != null)
				widget.setVisible(false);
		}
	}

	private void showWidget(final MetafieldId inFieldId) {
		final ICarinaWidget widget = getFormWidget(inFieldId);
		if (widget != null)
			widget.setVisible(true);
	}

	private void hideWidget(final MetafieldId inFieldId) {
		final ICarinaWidget widget = getFormWidget(inFieldId);
		if (widget != null)
			widget.setVisible(false);
	}

	/**
	 * Transit status widget, null until createFormWidget has built that field's widget.
	 */
	private ICarinaWidget _transitLabel;
	private IVesselStatusLayoutStrategy _vesselStatusLayoutStrategy;

	private boolean isIncoming() {
		// A visit with no actual time of arrival has not arrived yet.
		return FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", getEntityPrimaryKey(), VesselVisitField.VVD_A_T_A) == null;
	}

	private boolean isAtFacility() {
		// Arrived but not departed. Each call resolves the key and reads both fields again.
		return FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", getEntityPrimaryKey(), VesselVisitField.VVD_A_T_A) != null &&
				FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", getEntityPrimaryKey(), VesselVisitField.VVD_A_T_D) == null;
	}

	/**
	 * The four time fields whose visibility configure sets.
	 */
	private static final MetafieldId[] SHOW_HIDE_STATUS_FIELDS = new MetafieldId[] {
			VesselVisitField.VVD_E_T_A,
			VesselVisitField.VVD_E_T_D,
			VesselVisitField.VVD_A_T_A,
			VesselVisitField.VVD_A_T_D,
	};

}
