/*
 * Supplies the rows of a shared UI table by loading the bin model for the abstract bin key passed
 * as "masterRefFieldValue". The key goes to the vesselShipBinModelBizFacade bean together with the
 * request's user context and a new message collector. Any error collected there is turned into a
 * BizFailure, so no partial table is returned.
 */
package com.talbero.vessel.presentation.view;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.portal.IVesselShipBinModelBizFacade;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class VesselAbstractBinSharedUiTableManager extends AbstractSharedUiTableManager {

    private static final Logger LOGGER = Logger.getLogger(VesselAbstractBinSharedUiTableManager.class);

	@Nullable
	@Override
	public List<ValueObject> createCustomModel(@Nullable Map inArgs) throws BizViolation {

		// A missing argument map yields null, while a map without a key yields an empty list
		// below, so callers see two different results.
		if (inArgs == null) {
            LOGGER.warn("there is not any data in the map");
            return null;
		}

		Serializable abnGkey = (Serializable) inArgs.get("masterRefFieldValue");

		if(abnGkey == null) {
            LOGGER.warn("vessel class' does not have any bin");
            return Collections.emptyList();
        }

		UserContext userContext = PresentationContextUtils.getRequestContext().getUserContext();
		// A new collector is made on each call, so only errors from this load can trigger the
		// failure check below.
		MessageCollector inOutMessageCollector  = MessageCollectorFactory.createMessageCollector();

		IVesselShipBinModelBizFacade vesselBizFacade = (IVesselShipBinModelBizFacade) PortalApplicationContext.getBean("vesselShipBinModelBizFacade");
        LOGGER.info("Start to bring bin model for " + abnGkey);
		List<ValueObject> valueObjects = vesselBizFacade.populateAbstractBinModel(userContext,inOutMessageCollector,abnGkey);

		// Checked after the facade returns; when the collector holds an error, the returned rows
		// are discarded and the open-bin-plan failure is thrown.
		if(inOutMessageCollector.hasError()) {
			throw BizFailure.create(VesselPropertyKeys.ERR_CANNOT_OPEN_BIN_PLAN, null);
		}

        LOGGER.info("Finish to bring bin model data for " + abnGkey);

		return valueObjects;
	}
}
