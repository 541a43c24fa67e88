/*
 * Declares the call each MCP message type delegates to: posting one vessel visit transaction
 * within an EDI context and returning the visit details.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.framework.util.BizViolation;

/**
 * This Interface Provides definition for MCP Message Posters
 */
public interface IMCPMessagePoster {
	VesselVisitDetails post(EdiPostingContext inEdiPc, McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran) throws BizViolation;

}
