/*
 * Exports the ship bin model of the selected vessel class through the "argExportSnx" API. The
 * first selected key is looked up in VesselClass for its bin model gkey. If none is found the
 * command returns null without exporting; otherwise the gkey is submitted against "ShipBinModel",
 * and an error response becomes a BizFailure.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkFormSubmissionUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class SnxShipBinModelExporterCommand extends AbstractBaseCommand{

  @Nullable
  @Override
  public Object execute(@Nullable Map<String, Object> inArguments) {
    BizResponse bizResponse = new BizResponse();
    Serializable gkey = getGkey(inArguments);
    Serializable abmGkey = findAbmGkey(gkey);
    // A null here covers both the warned case and a lookup with no result object, where nothing is
    // shown to the user.
    if(abmGkey == null){
      return null;
    }
    bizResponse = FrameworkFormSubmissionUtils.submitThroughApi("argExportSnx","ShipBinModel",abmGkey,null);
    if(bizResponse.hasError()){
         throw BizFailure.create(VesselPropertyKeys.ERR_DURING_SNX, null);
    }
    return null;
  }

  private String findAbmGkey(Serializable inEntityGkey) {
    Object abmGkey = null;
    if (inEntityGkey != null) {
      DomainQuery domainQuery = QueryUtils.createDomainQuery("VesselClass")
              .addDqField(VesselField.VESCLASS_BIN_MODEL)
              .addDqPredicate(PredicateFactory.eq(VesselField.VESCLASS_GKEY, inEntityGkey));

      BizResponse bizResponse = CrudDelegate.doDomainQuery(getRequestContext().getUserContext(), domainQuery);
      // A failed query is reported as a missing related bin model rather than passed on.
      if (bizResponse.hasError()) {
        throw BizFailure.create(VesselPropertyKeys.NO_RELATED_ABM_GKEY, null);
      }

      QueryResult queryResult = bizResponse.getQueryResult();
      if (queryResult != null){
        // Only a single-row result is read, so zero or several rows leave abmGkey null and lead to
        // the log entry and warning dialog below.
        if(queryResult.getCurrentResultCount() == 1){
          abmGkey = queryResult.getValue(0, VesselField.VESCLASS_BIN_MODEL);
        }
        if(abmGkey == null){
          LOGGER.warn("Vessel class should have a ship bin model to continue creating SNX file.");
          OptionDialog.showWarning(VesselPropertyKeys.THERE_IS_NO_SHIP_MODEL_FOR_SNX, VesselPropertyKeys.SHIP_BIN_SNX_TITLE);
        }
      }
    }
    if(abmGkey == null){
      return null;
    }

    // Returned as a string, which is the form execute passes to submitThroughApi.
    return abmGkey.toString();
  }

  private Serializable getGkey(@Nullable Map<String, Object> inArguments) {
    // Always takes the first selected key.
    return getSourceAsArray()[0];
  }

  private static Logger LOGGER = Logger.getLogger(SnxShipBinModelExporterCommand.class);
}
