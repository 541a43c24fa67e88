/*
 * Links each MCP message type to the poster bean registered under its bean id, and builds short
 * vessel identifiers.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizViolation;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * MCP message types, each posted by the poster bean registered under its bean id.
 */
public enum MCPMessage {
	VWB11("mcpVb11Poster"),
	VWB12("mcpVb12Poster");

	private static final Logger LOGGER = Logger.getLogger(MCPMessage.class);
	private static Class[] NO_ARG = new Class[0];
	private String _beanId;

	MCPMessage(String inBeanId){
		_beanId = inBeanId;
	}

	/**
	 * The bean is looked up on every call, and the cast fails if it does not implement
	 * IMCPMessagePoster.
	 */
	private IMCPMessagePoster getPoster(){
		return (IMCPMessagePoster)Roastery.getBean(_beanId);
	}

	public VesselVisitDetails post(final EdiPostingContext inEdiPc, final McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran) throws BizViolation {
		return getPoster().post(inEdiPc, inMcpVvTran);
	}

	/**
	 * Appends to "OB" the first two name characters if the name is longer than three, then two
	 * code characters if the code has at least three, then the unpadded minute; e.g. ALPHA,
	 * ABC1234 at minute 7 gives OBALAB7.
	 */
	public static String getUniqueVesselId(TimeZone inTimeZone, String inVesselName , String inLloydsCode) {
		StringBuffer uniqueIdBuf = new StringBuffer("OB");
		if (inVesselName != null && inVesselName.length() > 3){
			uniqueIdBuf.append(inVesselName.substring(0, 2));
		}
		if (inLloydsCode != null) {
			uniqueIdBuf.append(inLloydsCode.substring(0, inLloydsCode.length() >= 3 ? 2 : 0));
		}
		Calendar cal = Calendar.getInstance(inTimeZone);
		uniqueIdBuf.append(cal.get(Calendar.MINUTE));
		return uniqueIdBuf.toString();
	}
}
