/*
 * Fills a shared UI table with the visits that follow the source visit. It asks the
 * vesselBizFacade bean, passing the request's user context, a new message collector, the source
 * primary key and the table's viewable fields.
 */
package com.talbero.vessel.presentation.view;

import com.talbero.argo.presentation.view.ArgoDefaultSharedUiTableManager;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.portal.IVesselBizFacade;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class VesselVisitComplexRotationSharedUiTableManager extends ArgoDefaultSharedUiTableManager
{

    @Nullable
    @Override
    public List<ValueObject> createCustomModel(@Nullable Map inArgs) throws BizViolation {

        // Only the fields the table definition makes viewable for this request are passed, so the
        // facade is asked for just those columns.
        MetafieldIdList viewableFields = getTableDefinition().getViewableFields(getRequestContext());

        IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
        // Messages left in the collector are not examined here; the list is returned exactly as
        // the facade built it.
        List<ValueObject> visitVao = vesselBizFacade.getSubsequentVisits(getRequestContext().getUserContext(), MessageCollectorFactory.createMessageCollector(),
                getSourcePrimaryKey(), viewableFields);

        return visitVao;
    }
}
