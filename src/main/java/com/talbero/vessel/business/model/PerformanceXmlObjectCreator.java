/*
 * Builds an XML performance-transaction document for one vessel visit from the visit's details,
 * its crane statistics and its per-line statistics. A constructor creates the root, its
 * transactions wrapper and a single transaction, and each build method shown writes into that one
 * transaction. addPerformanceDetails runs the steps in order. It first fills the interchange
 * header from the extract DAO, then the vessel visit with its times, flex fields, voyage numbers,
 * ports, vessel and shipping line. After that it adds one crane element per crane statistic, with
 * delays loaded through Hibernate, and line-stats groups that hold a full and an empty counter
 * element per statistic. Dates are converted to local time in the DAO's time zone, so any step
 * that writes a date or the interchange needs the constructor that takes the DAO, and getXmlObject
 * returns the finished tree.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.Delay;
import com.talbero.argo.EdiCraneStats;
import com.talbero.argo.EdiLineStats;
import com.talbero.argo.EdiLineStatsCnt;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.Interchange;
import com.talbero.argo.OrganizationCodes;
import com.talbero.argo.PerformanceTransactionDocument;
import com.talbero.argo.PerformanceTransactionsDocument;
import com.talbero.argo.Port;
import com.talbero.argo.PortCodes;
import com.talbero.argo.RestowTerminal;
import com.talbero.argo.ShiftOnBoard;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.VesselCodes;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LSEquipIdentificationTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.DateUtil;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.schedule.VesselStatisticsByCrane;
import com.talbero.vessel.business.schedule.VesselStatisticsByLine;
import com.talbero.vessel.business.schedule.VesselStatisticsDelay;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;

import java.util.Date;
import java.util.List;

/**
 * Holds build state across calls, so call order matters: the private visit setters read fields
 * that only addVesselVisitDetails assigns.
 */
public final class PerformanceXmlObjectCreator {
	/**
	 * Root of the whole tree; every element is created beneath it, and getXmlObject returns this
	 * same instance.
	 */
	private PerformanceTransactionsDocument _performanceXmlObject = PerformanceTransactionsDocument.Factory
	.newInstance();
	private PerformanceTransactionsDocument.PerformanceTransactions _performanceTransactions;
	/**
	 * The single transaction the constructors create; the interchange, vessel visit, crane stats
	 * and line stats are all added under it.
	 */
	private PerformanceTransactionDocument.PerformanceTransaction _performanceTransaction;

	/**
	 * Assigned by addVesselVisitDetails and read by the private setters it calls, so those setters
	 * cannot run before that assignment.
	 */
	private VesselVisitDetails _vvd;
	private RoutingPoint _rp;
	private EdiVesselVisit _ediVesselVisit;
	/**
	 * Created by setVesselVisitFlexFields and then filled by the string and date flex setters it
	 * calls.
	 */
	private EdiVvFlexFields		_ediVvFlexFields;
	/**
	 * Supplies the time zone and the interchange values; with the no-argument constructor it stays
	 * null, and every date conversion and addInterchange would then throw NullPointerException.
	 */
	private EdiExtractDao _extractDao;

	/**
	 * Sets up the same root, wrapper and transaction but leaves the DAO null, so only steps that
	 * never read _extractDao can run on this instance, addLineStats among them.
	 */
	public PerformanceXmlObjectCreator() {
		_performanceTransactions = _performanceXmlObject.addNewPerformanceTransactions();
		_performanceTransaction = _performanceTransactions.addNewPerformanceTransaction();
	}

	/**
	 * Same tree setup as the no-argument constructor, plus the DAO that every date step and the
	 * interchange step depend on.
	 */
	public PerformanceXmlObjectCreator(EdiExtractDao inEdiExtractDao) {
		_performanceTransactions = _performanceXmlObject.addNewPerformanceTransactions();
		_performanceTransaction = _performanceTransactions.addNewPerformanceTransaction();
		_extractDao = inEdiExtractDao;
	}

	public PerformanceTransactionsDocument getXmlObject() {
		return _performanceXmlObject;
	}

	/**
	 * The lists must be non-null and hold VesselStatisticsByCrane and VesselStatisticsByLine
	 * instances respectively, because the loops cast each element; an empty list adds nothing for
	 * that section.
	 */
	public void addPerformanceDetails(VesselVisitDetails inVvd, RoutingPoint inRp, List inCraneList, List inLineList) {
		addInterchange();
		addVesselVisitDetails(inVvd, inRp);
		addCraneStats(inCraneList);
		addLineStats(inLineList);
	}

	/**
	 * Reuses or creates the transaction's vessel visit element and fills it field by field,
	 * leaving an element unset wherever the source value is null. updateVesselVisit runs last and
	 * writes the visit id, ports, vessel identity, voyage numbers and shipping line taken from the
	 * carrier visit.
	 */
	public void addVesselVisitDetails(VesselVisitDetails inVvd, RoutingPoint inRp) {
		_vvd = inVvd;
		_rp  = inRp;
		_ediVesselVisit = getEdiVesselVisit();
		setEstimatedTimeArrival();
		setEstimatedTimeDeparture();
		setActualTimeArrival();
		setActualTimeDeparture();
		setTimeStartWork();
		setTimeEndWork();
		setLabourOnBoard();
		setLabourOnShore();
		// Each call adds a new flex-fields element rather than reusing an existing one.
		setVesselVisitFlexFields();
		setInVoyageNbr();
		setOutVoyageNbr();
		setInOperatorVoyageNbr();
		setOutOperatorVoyageNbr();
		updateVesselVisit(_ediVesselVisit, _vvd.getCvdCv());
	}

	/**
	 * Resolves the visit details again from the carrier visit and takes its routing point from the
	 * carrier visit's facility, not from the routing point passed to addVesselVisitDetails.
	 */
	private void updateVesselVisit(EdiVesselVisit inEdiVv, CarrierVisit inCv) {
		inEdiVv.setVisitId(inCv.getCvId());
		VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(inCv);
		Vessel vessel = vvd.getVvdVessel();
		RoutingPoint rp = vvd.getCvdCv().getCvFacility().getFcyRoutingPoint();

		// Port data is written only when the UN location id is non-null; the block below repeats
		// the same pattern for the next port of call.
		String loadPort = rp.getPointUnLoc().getUnlocId();
		if(loadPort != null){
			// getLoadPort makes sure the port has a PortCodes child, so getPortCodes on the next
			// lines does not return null.
			Port port = getLoadPort(inEdiVv);
			port.setPortId(loadPort);
			PortCodes portCodes = port.getPortCodes();
			portCodes.setUnLocCode(loadPort);

			String id = rp.getPointId();
			if(id != null) {
				portCodes.setId(id);
			}
			String scheduleKCode = rp.getPointScheduleKCode();
			if(scheduleKCode != null) {
				portCodes.setScheduleKCode(scheduleKCode.toString());
			}
			// Unlike the other codes, the D code is set without a null check.
			portCodes.setScheduleDCode(rp.getPointScheduleDCode());
			String splcCode = rp.getPointSplcCode();
			if(splcCode != null) {
				portCodes.setSplcCode(splcCode);
			}
			inEdiVv.setLoadPort(port);
		}

		// The next port of call is the facility routing point's actual POD, read through the same
		// chain of getters for every code below.
		String nextPortOfCall = rp.getPointActualPOD().getPointUnLoc().getUnlocId();
		if(nextPortOfCall != null){
			Port port =getNextPortOfCall(inEdiVv);
			port.setPortId(nextPortOfCall);
			PortCodes portCodes = port.getPortCodes();
			portCodes.setUnLocCode(nextPortOfCall);

			String id = rp.getPointActualPOD().getPointId();
			if(id != null) {
				portCodes.setId(id);
			}
			String scheduleKCode = rp.getPointActualPOD().getPointScheduleKCode();
			if(scheduleKCode != null) {
				portCodes.setScheduleKCode(scheduleKCode.toString());
			}
			portCodes.setScheduleDCode(rp.getPointActualPOD().getPointScheduleDCode());
			String splcCode = rp.getPointActualPOD().getPointSplcCode();
			if(splcCode != null) {
				portCodes.setSplcCode(splcCode);
			}
			inEdiVv.setNextPortOfCall(port);
		}

		// Vessel id precedence is radio call sign, then Lloyds id, then name, and the convention
		// records which one was used; a vessel with no call sign but a Lloyds id gets that id and
		// "LLOYDS".
		if(vessel != null) {
			if(vessel.getVesRadioCallSign() != null){
				inEdiVv.setVesselId(vessel.getVesRadioCallSign());
				inEdiVv.setVesselIdConvention("CALLSIGN");
			} else  if(vessel.getVesLloydsId() != null) {
				inEdiVv.setVesselId(vessel.getVesLloydsId());
				inEdiVv.setVesselIdConvention("LLOYDS");
			} else {
				inEdiVv.setVesselId(vessel.getVesName());
				inEdiVv.setVesselIdConvention("VESNAME");
			}
			inEdiVv.setVesselName(vessel.getVesName());
			
			// Adds a new VesselCodes element carrying all three identifiers as read, whichever one
			// was chosen as the vessel id above.
			VesselCodes codes = inEdiVv.addNewVesselCodes();
			codes.setId(vessel.getVesId());
			codes.setCallSign(vessel.getVesRadioCallSign());
			codes.setLloydsCode(vessel.getVesLloydsId());
		}
		
		// Writes the inbound and outbound voyage numbers from the resolved visit without a null
		// check, after setInVoyageNbr and setOutVoyageNbr have already set them.
		inEdiVv.setInVoyageNbr(vvd.getVvdIbVygNbr());
		inEdiVv.setOutVoyageNbr(vvd.getVvdObVygNbr());

		
		// A new shipping line element is added on every call that has a bizu, so repeated calls
		// append more than one.
		ScopedBizUnit bizu = vvd.getVvdBizu();
		// A visit without a bizu gets no shipping line; this is the method's last step, so the
		// early return skips nothing else.
		if (bizu == null) {
			return;
		}
		ShippingLine line = inEdiVv.addNewShippingLine();
		// The line code precedence is SCAC, then BIC, then the bizu id. The agency is set only for
		// the first two.
		if(bizu.getBzuScac() != null){
			line.setShippingLineCode(bizu.getBzuScac());
			line.setShippingLineCodeAgency("SCAC");
		}else if(bizu.getBzuBic() != null){
			line.setShippingLineCode(bizu.getBzuBic());
			line.setShippingLineCodeAgency("BIC");
		}else{
			line.setShippingLineCode(bizu.getBzuId());
		}
		// Each identifier is passed as read, so a missing BIC or SCAC goes in as null whichever
		// value became the line code.
		OrganizationCodes orgCodes = line.addNewOrganizationCodes();
		orgCodes.setId(bizu.getBzuId());
		orgCodes.setBicCode(bizu.getBzuBic());
		orgCodes.setScacCode(bizu.getBzuScac());
		line.setShippingLineName(bizu.getBzuName());
		
	}
	
	
	/**
	 * Returns the visit's existing load port or adds one, then makes sure it has a PortCodes child
	 * so callers can fill codes at once; reusing the port means repeated calls overwrite it
	 * instead of adding a second one.
	 */
	protected Port getLoadPort(EdiVesselVisit inEdiVv){
		Port loadPort = inEdiVv.getLoadPort();
		if(loadPort == null){
			loadPort = inEdiVv.addNewLoadPort();
		}
		PortCodes portCodes = loadPort.getPortCodes();
		if(portCodes == null){
			portCodes = loadPort.addNewPortCodes();
		}
		return loadPort;
	}
	
	/**
	 * Same reuse-or-create behaviour as getLoadPort, applied to the next port of call.
	 */
	protected Port getNextPortOfCall(EdiVesselVisit inEdiVv){
		Port nextPortOfCall = inEdiVv.getNextPortOfCall();
		if(nextPortOfCall == null){
			nextPortOfCall = inEdiVv.addNewNextPortOfCall();
		}
		PortCodes portCodes = nextPortOfCall.getPortCodes();
		if(portCodes == null){
			portCodes = nextPortOfCall.addNewPortCodes();
		}
		return nextPortOfCall;
	}

	/**
	 * ETA and ETD come from the details record reached back through the carrier visit, while ATA
	 * and ATD below are read from the carrier visit itself.
	 */
	private void setEstimatedTimeArrival() {
		Date estimateTimeOfArrival = _vvd.getCvdCv().getCvCvd().getCvdETA();
		if (estimateTimeOfArrival != null) {
			// Converted to local time in the DAO's time zone, as every date written by this class
			// is.
			_ediVesselVisit.setEstimatedTimeArrival(DateUtil.convertDateToLocalTime(estimateTimeOfArrival,
					_extractDao.getTimeZone()));
		}
	}

	private void setEstimatedTimeDeparture() {
		Date estimateTimeOfDeparture = _vvd.getCvdCv().getCvCvd().getCvdETD();
		if (estimateTimeOfDeparture != null) {
			_ediVesselVisit.setEstimatedTimeDeparture(DateUtil.convertDateToLocalTime(estimateTimeOfDeparture,
					_extractDao.getTimeZone()));
		}
	}

	private void setActualTimeArrival() {
		Date actualTimeOfArrival = _vvd.getCvdCv().getCvATA();
		if (actualTimeOfArrival != null) {
			_ediVesselVisit.setActualTimeArrival(DateUtil.convertDateToLocalTime(actualTimeOfArrival,
					_extractDao.getTimeZone()));
		}
	}

	private void setActualTimeDeparture() {
		Date actualTimeOfDeparture = _vvd.getCvdCv().getCvATD();
		if (actualTimeOfDeparture != null) {

			_ediVesselVisit.setActualTimeDeparture(DateUtil.convertDateToLocalTime(actualTimeOfDeparture,
					_extractDao.getTimeZone()));
		}
	}

	/**
	 * Work start and end times are read straight from the visit details rather than from the
	 * carrier visit.
	 */
	private void setTimeStartWork() {
		Date vvdTimeStartWork = _vvd.getVvdTimeStartWork();
		if (vvdTimeStartWork != null) {
			_ediVesselVisit.setTimeStartWork(DateUtil.convertDateToLocalTime(vvdTimeStartWork,
					_extractDao.getTimeZone()));
		}
	}

	private void setTimeEndWork() {
		Date vvdTimeEndWork = _vvd.getVvdTimeEndWork();
		if (vvdTimeEndWork != null) {
			_ediVesselVisit.setTimeEndWork(DateUtil.convertDateToLocalTime(vvdTimeEndWork, _extractDao.getTimeZone()));
		}
	}

	/**
	 * Both setters write into _ediVvFlexFields, so the element must be created before either of
	 * them runs.
	 */
	private void setVesselVisitFlexFields() {
		_ediVvFlexFields = _ediVesselVisit.addNewVesselVisitFlexFields();
		setVVFlexStringFields();
		setVVFlexDateFields();

	}

	/**
	 * Each of the eight flex dates is copied only when it is set and is converted to local time; a
	 * null leaves that element absent.
	 */
	private void setVVFlexDateFields() {
		Date vvFlexDate = _vvd.getVvFlexDate01();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate01(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate02();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate02(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate03();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate03(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate04();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate04(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate05();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate05(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate06();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate06(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate07();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate07(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}
		vvFlexDate = _vvd.getVvFlexDate08();
		if (vvFlexDate != null) {
			_ediVvFlexFields.setVvFlexDate08(DateUtil.convertDateToLocalTime(vvFlexDate, _extractDao.getTimeZone()));
		}

	}

	/**
	 * Copies the eight flex strings one to one and skips the null ones.
	 */
	private void setVVFlexStringFields() {
		String flexString = _vvd.getVvFlexString01();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString01(flexString);
		}
		flexString = _vvd.getVvFlexString02();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString02(flexString);
		}
		flexString = _vvd.getVvFlexString03();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString03(flexString);
		}
		flexString = _vvd.getVvFlexString04();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString04(flexString);
		}
		flexString = _vvd.getVvFlexString05();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString05(flexString);
		}
		flexString = _vvd.getVvFlexString06();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString06(flexString);
		}
		flexString = _vvd.getVvFlexString07();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString07(flexString);
		}
		flexString = _vvd.getVvFlexString08();
		if (flexString != null) {
			_ediVvFlexFields.setVvFlexString08(flexString);
		}

	}

	/**
	 * The visit's labor-on-board time goes to labourOnBoard, and setLabourOnShore below maps its
	 * labor-off-board time.
	 */
	private void setLabourOnBoard() {
		Date labourOnBoard = _vvd.getVvdTimeLaborOnBoard();
		if (labourOnBoard != null) {
			_ediVesselVisit.setLabourOnBoard(DateUtil.convertDateToLocalTime(labourOnBoard, _extractDao.getTimeZone()));
		}

	}

	private void setLabourOnShore() {
		Date labourOffBoard = _vvd.getVvdTimeLaborOffBoard();
		if (labourOffBoard != null) {
			_ediVesselVisit.setLabourOnShore(DateUtil.convertDateToLocalTime(labourOffBoard, _extractDao.getTimeZone()));
		}
	}

	/**
	 * Each operator voyage setter looks up the visit line on its own; no bizu or no matching line
	 * yields null, and the element is then left unset.
	 */
	private void setInOperatorVoyageNbr() {
		VesselVisitLine vvLine = getVesselVisitLine();
		String vvlineInVoyNbr = vvLine != null ? vvLine.getVvlineInVoyNbr() : null;

		if (vvlineInVoyNbr != null) {
			_ediVesselVisit.setInOperatorVoyageNbr(vvlineInVoyNbr);
		}
	}

	private void setOutOperatorVoyageNbr() {
		VesselVisitLine vvLine = getVesselVisitLine();
		String vvlineOutVoyNbr = vvLine != null ? vvLine.getVvlineOutVoyNbr() : null;

		if (vvlineOutVoyNbr != null) {
			_ediVesselVisit.setOutOperatorVoyageNbr(vvlineOutVoyNbr);
		}
	}

	/**
	 * Skips the lookup and returns null when the visit has no bizu.
	 */
	private VesselVisitLine getVesselVisitLine() {
		ScopedBizUnit vvdBizu = _vvd.getVvdBizu();
		return vvdBizu != null ? VesselVisitLine.findVesselVisitLine(_vvd, vvdBizu) : null;
	}

	private void setInVoyageNbr() {
		String inVoyageNbr = _vvd.getVvdIbVygNbr();
		if (inVoyageNbr != null) {
			_ediVesselVisit.setInVoyageNbr(inVoyageNbr);
		}
	}

	private void setOutVoyageNbr() {
		String outVoyageNbr = _vvd.getVvdObVygNbr();

		if (outVoyageNbr != null) {
			_ediVesselVisit.setOutVoyageNbr(outVoyageNbr);
		}

	}

	private void setNextPortOfCall() {
		String dischargePoint = _rp.getPointActualPOD().getPointId();
		if (dischargePoint != null) {
			Port nextPortOfCall = getNextPortOfCall();
			nextPortOfCall.setPortId(dischargePoint);
			_ediVesselVisit.setNextPortOfCall(nextPortOfCall);
		}
	}

	private void setVesselId() {
		String vesselId = _vvd.getVvdVessel().getVesId();
		if (vesselId != null) {
			_ediVesselVisit.setVesselId(vesselId);
		}

	}

	private void setVesselName() {
		String vesselName = _vvd.getVvdVessel().getVesName();

		if (vesselName != null) {
			_ediVesselVisit.setVesselName(vesselName);
		}
	}

	private void setVesselIdConvention() {
		_ediVesselVisit.setVesselIdConvention("VISITREF");
	}

	/**
	 * For each crane statistic, adds a new crane element, fills it and stores it back at index i.
	 * Storing at i relies on the element just added sitting at position i, which holds when the
	 * transaction had no crane elements before the loop.
	 */
	public void addCraneStats(List inCraneList) {
		for (int i = 0; i < inCraneList.size(); i++) {
			VesselStatisticsByCrane crane = (VesselStatisticsByCrane) inCraneList.get(i);

			EdiCraneStats ediCraneStats = _performanceTransaction.addNewEdiCraneStats();
			setEdiCraneStats(ediCraneStats, crane);
			_performanceTransaction.setEdiCraneStatsArray(i, ediCraneStats);
		}
	}

	/**
	 * Groups consecutive entries of the same line under one EdiLineStats element.
	 */
	public void addLineStats(List inLineList) {
		// Current group; it stays null until the first entry with a non-null line id, so entries
		// before that one are dropped.
		EdiLineStats ediLineStats = null;
		String lastLineId = "";

		for (int i = 0; i < inLineList.size(); i++) {
			VesselStatisticsByLine line = (VesselStatisticsByLine) inLineList.get(i);

			// For line ids A, A, null, B, A the loop makes three groups: A with the first three
			// entries, because a null id keeps the current group, then B, then a second A group,
			// because only consecutive ids merge.
			String lineId = line.getLstatLineBizu().getBzuId();
			if (lineId != null && !lineId.equals(lastLineId)) {
				ediLineStats = _performanceTransaction.addNewEdiLineStats();
				ediLineStats.setLineId(lineId);
				lastLineId = lineId;
			}

			// Each entry adds two counter elements to its group, full first and then empty, so a
			// group of three entries holds six.
			if (ediLineStats != null) {
				addLineStatsCntForFull(ediLineStats, line);
				addLineStatsCntForEmpty(ediLineStats, line);
			}
		}

	}

	/**
	 * Each call appends a new counter element, so calling it twice for the same statistic adds the
	 * same counts twice.
	 */
	public void addLineStatsCntForFull(EdiLineStats inLineStats, VesselStatisticsByLine inLine) {
		EdiLineStatsCnt ediLineStatsCnt = inLineStats.addNewEdiLineStatsCnt();
		setEdiLineStatsCntFull(ediLineStatsCnt, inLine);
	}

	public void addLineStatsCntForEmpty(EdiLineStats inLineStats, VesselStatisticsByLine inLine) {
		EdiLineStatsCnt ediLineStatsCnt = inLineStats.addNewEdiLineStatsCnt();
		setEdiLineStatsCntEmpty(ediLineStatsCnt, inLine);
	}

	/**
	 * Tags the element with the FCL freight-kind name and uses STD as the equipment identification
	 * type when the statistic has none; equipment length is left unset when absent.
	 */
	private void setEdiLineStatsCntFull(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {

		inEdiLineStatsCnt.setCntStatus(FreightKindEnum.FCL.getName());

		if(inLine.getLstatEquipIdentificationType() != null){
			inEdiLineStatsCnt.setEquipIdentificationType(inLine.getLstatEquipIdentificationType().getKey());
		}else{
			inEdiLineStatsCnt.setEquipIdentificationType(LSEquipIdentificationTypeEnum.STD.getKey());
		}

		if (inLine.getLstatEquipLength() != null) {
			inEdiLineStatsCnt.setEquipLength(inLine.getLstatEquipLength().getName());
		}

		setDischargeCountersFull(inEdiLineStatsCnt, inLine);
		setLoadCountersFull(inEdiLineStatsCnt, inLine);
		setRestowCountersFull(inEdiLineStatsCnt, inLine);
		setSobCountersFull(inEdiLineStatsCnt, inLine);
	}

	/**
	 * Mirrors the full case with the MTY freight-kind name and reads only the empty (Mts)
	 * counters.
	 */
	private void setEdiLineStatsCntEmpty(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {
		inEdiLineStatsCnt.setCntStatus(FreightKindEnum.MTY.getName());

		if(inLine.getLstatEquipIdentificationType() != null){
			inEdiLineStatsCnt.setEquipIdentificationType(inLine.getLstatEquipIdentificationType().getKey());
		}else{
			inEdiLineStatsCnt.setEquipIdentificationType(LSEquipIdentificationTypeEnum.STD.getKey());
		}

		if (inLine.getLstatEquipLength() != null) {
			inEdiLineStatsCnt.setEquipLength(inLine.getLstatEquipLength().getName());
		}

		setDischargeCountersEmpty(inEdiLineStatsCnt, inLine);
		setLoadCountersEmpty(inEdiLineStatsCnt, inLine);
		setRestowCountersEmpty(inEdiLineStatsCnt, inLine);
		setSobCountersEmpty(inEdiLineStatsCnt, inLine);
	}

	/**
	 * Full shift-on-board counts are written as read; no empty count is subtracted, unlike the
	 * load and discharge counts.
	 */
	private void setSobCountersFull(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {
		Long cntSobLine = inLine.getLstatSobLine();
		if (cntSobLine != null) {
			inEdiLineStatsCnt.setCntSobLine(String.valueOf(cntSobLine));

		}

		Long cntSobTerminal = inLine.getLstatSobTerminal();
		if (cntSobTerminal != null) {
			inEdiLineStatsCnt.setCntSobTerminal(String.valueOf(cntSobTerminal));

		}

		Long cntSobOthers = inLine.getLstatSobOthers();
		if (cntSobOthers != null) {
			inEdiLineStatsCnt.setCntSobOthers(String.valueOf(cntSobOthers));
		}
	}

	/**
	 * Restow counts are also copied as read, each only when it is non-null.
	 */
	private void setRestowCountersFull(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {
		Long cntRestowLine = inLine.getLstatRestowLine();
		if (cntRestowLine != null) {
			inEdiLineStatsCnt.setCntRestowLine(String.valueOf(cntRestowLine));

		}

		Long cntRestowTerminal = inLine.getLstatRestowTerminal();
		if (cntRestowTerminal != null) {
			inEdiLineStatsCnt.setCntRestowTerminal(String.valueOf(cntRestowTerminal));
		}
		Long cntRestowOthers = inLine.getLstatRestowOthers();
		if (cntRestowOthers != null) {
			inEdiLineStatsCnt.setCntRestowOthers(String.valueOf(cntRestowOthers));
		}
	}

	/**
	 * Full counts are the totals minus the empty counts, where those are known.
	 */
	private void setLoadCountersFull(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {
		// With a coastal total of 10 and 3 empty, the value written is 7. A null empty count
		// leaves the total of 10 unchanged, and a null total writes nothing even when the empty
		// count is known.
		Long cntLoadedCoastals = inLine.getLstatLoadedCoastals();
		Long cntLoadedCoastalMts = inLine.getLstatLoadedCoastalMts();
		if (cntLoadedCoastals != null) {
			if (cntLoadedCoastalMts != null) {
				cntLoadedCoastals = cntLoadedCoastals - cntLoadedCoastalMts;
			}
			inEdiLineStatsCnt.setCntLoadedCoastals(String.valueOf(cntLoadedCoastals));
		}

		Long cntLoadedExports = inLine.getLstatLoadedExports();
		Long cntLoadedExportMts = inLine.getLstatLoadedExportMts();
		if (cntLoadedExports != null) {
			if (cntLoadedExportMts != null) {
				cntLoadedExports = cntLoadedExports - cntLoadedExportMts;
			}
			inEdiLineStatsCnt.setCntLoadedExports(String.valueOf(cntLoadedExports));
		}

		Long cntLoadedTransships = inLine.getLstatLoadedTransships();
		Long cntLoadedTranshipMts = inLine.getLstatLoadedTransshipMts();
		if (cntLoadedTransships != null) {
			if (cntLoadedTranshipMts != null) {
				cntLoadedTransships = cntLoadedTransships - cntLoadedTranshipMts;
			}
			inEdiLineStatsCnt.setCntLoadedTransships(String.valueOf(cntLoadedTransships));
		}

		Long cntLoadedOthers = inLine.getLstatLoadedOthers();
		Long cntLoadedOtherMts = inLine.getLstatLoadedOtherMts();
		if (cntLoadedOthers != null) {
			if (cntLoadedOtherMts != null) {
				cntLoadedOthers = cntLoadedOthers - cntLoadedOtherMts;
			}
			inEdiLineStatsCnt.setCntLoadedOthers(String.valueOf(cntLoadedOthers));
		}

	}

	/**
	 * Full counts are the totals minus the empty counts, where those are known.
	 */
	private void setDischargeCountersFull(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {

		// Same rule as the load counters: 12 discharged imports with 5 empty writes 7.
		Long cntDischargeCoastals = inLine.getLstatDischargedCoastals();
		Long cntDischargeCoastalMts = inLine.getLstatDischargedCoastalMts();
		if (cntDischargeCoastals != null) {
			if (cntDischargeCoastalMts != null) {
				cntDischargeCoastals = cntDischargeCoastals - cntDischargeCoastalMts;
			}
			inEdiLineStatsCnt.setCntDischargedCoastals(String.valueOf(cntDischargeCoastals));
		}

		Long cntDischargeImports = inLine.getLstatDischargedImports();
		Long cntDischargeImportMts = inLine.getLstatDischargedImportMts();
		if (cntDischargeImports != null) {
			if (cntDischargeImportMts != null) {
				cntDischargeImports = cntDischargeImports - cntDischargeImportMts;
			}
			inEdiLineStatsCnt.setCntDischargedImports(String.valueOf(cntDischargeImports));
		}

		Long cntDischargeTransships = inLine.getLstatDischargedTransships();
		Long cntDischargeTranshipMts = inLine.getLstatDischargedTransshipMts();
		if (cntDischargeTransships != null) {
			if (cntDischargeTranshipMts != null) {
				cntDischargeTransships = cntDischargeTransships - cntDischargeTranshipMts;
			}
			inEdiLineStatsCnt.setCntDischargedTransships(String.valueOf(cntDischargeTransships));
		}

		Long cntDischargeOthers = inLine.getLstatDischargedOthers();
		Long cntDischargeOtherMts = inLine.getLstatDischargedOtherMts();
		if (cntDischargeOthers != null) {
			if (cntDischargeOtherMts != null) {
				cntDischargeOthers = cntDischargeOthers - cntDischargeOtherMts;
			}
			inEdiLineStatsCnt.setCntDischargedOthers(String.valueOf(cntDischargeOthers));
		}

	}

	/**
	 * Empty shift-on-board and restow elements carry only line and terminal values; no others
	 * count is ever set on an empty element.
	 */
	private void setSobCountersEmpty(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {

		Long cntSobLine = inLine.getLstatSobLineMts();
		if (cntSobLine != null) {
			inEdiLineStatsCnt.setCntSobLine(String.valueOf(cntSobLine));
		}

		Long cntSobTerminal = inLine.getLstatSobTerminalMts();
		if (cntSobTerminal != null) {
			inEdiLineStatsCnt.setCntSobTerminal(String.valueOf(cntSobTerminal));
		}
	}

	private void setRestowCountersEmpty(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {

		Long cntRestowLine = inLine.getLstatRestowLineMts();
		if (cntRestowLine != null) {
			inEdiLineStatsCnt.setCntRestowLine(String.valueOf(cntRestowLine));

		}
		Long cntRestowTerminal = inLine.getLstatRestowTerminalMts();
		if (cntRestowTerminal != null) {
			inEdiLineStatsCnt.setCntRestowTerminal(String.valueOf(cntRestowTerminal));
		}
	}

	/**
	 * Writes the Mts values directly, the same amounts setLoadCountersFull subtracts, so a total
	 * of 10 with 3 empty shows 7 on the full element and 3 on the empty one.
	 */
	private void setLoadCountersEmpty(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {
		Long cntLoadedCoastals = inLine.getLstatLoadedCoastalMts();
		if (cntLoadedCoastals != null) {
			inEdiLineStatsCnt.setCntLoadedCoastals(String.valueOf(cntLoadedCoastals));
		}

		Long cntLoadedExports = inLine.getLstatLoadedExportMts();
		if (cntLoadedExports != null) {
			inEdiLineStatsCnt.setCntLoadedExports(String.valueOf(cntLoadedExports));
		}

		Long cntLoadedTransships = inLine.getLstatLoadedTransshipMts();
		if (cntLoadedTransships != null) {
			inEdiLineStatsCnt.setCntLoadedTransships(String.valueOf(cntLoadedTransships));
		}

		Long cntLoadedOthers = inLine.getLstatLoadedOtherMts();
		if (cntLoadedOthers != null) {
			inEdiLineStatsCnt.setCntLoadedOthers(String.valueOf(cntLoadedOthers));
		}

	}

	/**
	 * Like the load case, the empty discharge counts are the Mts values that the full element had
	 * subtracted from its totals.
	 */
	private void setDischargeCountersEmpty(EdiLineStatsCnt inEdiLineStatsCnt, VesselStatisticsByLine inLine) {

		Long cntDischargeCoastals = inLine.getLstatDischargedCoastalMts();
		if (cntDischargeCoastals != null) {
			inEdiLineStatsCnt.setCntDischargedCoastals(String.valueOf(cntDischargeCoastals));
		}

		Long cntDischargeImports = inLine.getLstatDischargedImportMts();
		if (cntDischargeImports != null) {
			inEdiLineStatsCnt.setCntDischargedImports(String.valueOf(cntDischargeImports));
		}

		Long cntDischargeTransships = inLine.getLstatDischargedTransshipMts();
		if (cntDischargeTransships != null) {
			inEdiLineStatsCnt.setCntDischargedTransships(String.valueOf(cntDischargeTransships));
		}

		Long cntDischargeOthers = inLine.getLstatDischargedOtherMts();
		if (cntDischargeOthers != null) {
			inEdiLineStatsCnt.setCntDischargedOthers(String.valueOf(cntDischargeOthers));
		}
	}

	/**
	 * Fills one crane element in order: the crane id, move and container counts and lift times
	 * when present, then the restow and shift-on-board children, then the crane's delays.
	 */
	private void setEdiCraneStats(EdiCraneStats inEdiCrane, VesselStatisticsByCrane inCrane) {

		// Crane short name
		String csdId = inCrane.getCstatCrane().getCheShortName();
		if (csdId != null) {
			inEdiCrane.setCraneId(csdId);
		}

		Long csdTotalMoves = inCrane.getCstatTotalMoves();
		if (csdTotalMoves != null) {
			inEdiCrane.setTotalMoves(String.valueOf(csdTotalMoves));

		}
		Date csdStartTime = inCrane.getCstatStartTime();
		if (csdStartTime != null) {
			inEdiCrane.setCraneLiftStartDate(DateUtil.convertDateToLocalTime(csdStartTime, _extractDao.getTimeZone()));
		}
		Date csdEndTime = inCrane.getCstatEndTime();
		if (csdEndTime != null) {
			inEdiCrane.setCraneLiftEndDate(DateUtil.convertDateToLocalTime(csdEndTime, _extractDao.getTimeZone()));
		}

		Long csdBrkBulkMoves = inCrane.getCstatBreakBulkMoves();
		if (csdBrkBulkMoves != null) {
			inEdiCrane.setBreakkBulkMoves(csdBrkBulkMoves.toString());
		}

		Long csdEmpCtrs = inCrane.getCstatEmptyCtrs();
		if (csdEmpCtrs != null) {
			inEdiCrane.setEmptyContainer(csdEmpCtrs.toString());
		}
		Long csdFullCtrs = inCrane.getCstatFullCtrs();
		if (csdFullCtrs != null) {
			inEdiCrane.setFullContainer(csdFullCtrs.toString());
		}
		Long csdEmpTeus = inCrane.getCstatEmptyTeus();
		if (csdEmpTeus != null) {
			inEdiCrane.setEmptyTeus(csdEmpTeus.toString());
		}
		Long csdFullTeus = inCrane.getCstatFullTeus();
		if (csdFullTeus != null) {
			inEdiCrane.setFullTeus(csdFullTeus.toString());
		}
		Long csdHatchCovers = inCrane.getCstatHatchCoverMoves();
		if (csdHatchCovers != null) {
			inEdiCrane.setHatchCoverMoves(csdHatchCovers.toString());
		}
		Long csdGenCargoMoves = inCrane.getCstatGenCargoMoves();
		if (csdGenCargoMoves != null) {
			inEdiCrane.setGenCargoMoves(csdGenCargoMoves.toString());
		}
		Long csdRestwTerminal = inCrane.getCstatRestowTerminal();
		Long csdRestwLine = inCrane.getCstatRestowLine();
		Long csdRestwOthers = inCrane.getCstatRestowOthers();
		// The restow and shift-on-board children are added even when all three of their counts are
		// null, and then stay empty.
		RestowTerminal restowTerminal = inEdiCrane.addNewRestowTerminal();
		if (csdRestwTerminal != null) {
			restowTerminal.setTerminal(csdRestwTerminal.toString());
		}
		if (csdRestwLine != null) {
			restowTerminal.setLine(csdRestwLine.toString());
		}
		if (csdRestwOthers != null) {
			restowTerminal.setOthers(csdRestwOthers.toString());
		}
		inEdiCrane.setRestowTerminal(restowTerminal);

		Long csdSobTerminal = inCrane.getCstatSobTerminal();
		Long csdSobLine = inCrane.getCstatSobLine();
		Long csdSobOthers = inCrane.getCstatSobOthers();

		ShiftOnBoard shiftOnBoard = inEdiCrane.addNewShiftOnBoard();

		if (csdSobTerminal != null) {
			shiftOnBoard.setTerminal(csdSobTerminal.toString());
		}
		if (csdSobLine != null) {
			shiftOnBoard.setLine(csdSobLine.toString());
		}

		if (csdSobOthers != null) {
			shiftOnBoard.setOthers(csdSobOthers.toString());
		}
		inEdiCrane.setShiftOnBoard(shiftOnBoard);

		// Delays come from VesselStatisticsDelay entities whose crane-statistics field equals this
		// statistic's gkey, so one query runs per crane.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay").addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_CRANE_STATISTICS, inCrane.getCstatGkey()));

		List ls = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		setEdiCraneDelays(inEdiCrane, ls);
	}

	/**
	 * Copies the DAO's interchange number to both the transaction's message reference and the
	 * interchange. Each optional recipient and sender value is written only when non-blank, so
	 * null and whitespace-only strings are skipped.
	 */
	private void addInterchange() {

		Interchange interchange = getInterchange();
		_performanceTransaction.setMsgReferenceNbr(_extractDao.getInterchangeNbr());
		interchange.setInterchangeNumber(_extractDao.getInterchangeNbr());
		String recipient = _extractDao.getInterchangeRecipient();
		if (recipient != null && !recipient.trim().isEmpty()) {
			interchange.setInterchangeReceipient(_extractDao.getInterchangeRecipient());
		}

		String recipientId = _extractDao.getInterchangeRecipientId();
		if (recipientId != null && !recipientId.trim().isEmpty()) {
			interchange.setInterchangeReceipientId(recipientId);
		}

		String recipientQualifier = _extractDao.getInterchangeRecipientQualifier();
		if (recipientQualifier != null && !recipientQualifier.trim().isEmpty()) {
			interchange.setInterchangeReceipientQualifier(recipientQualifier);
		}

		String senderId = _extractDao.getInterchangeSenderId();
		if (senderId != null && !senderId.trim().isEmpty()) {
			interchange.setInterchangeSenderId(senderId);
		}

		String senderQualifier = _extractDao.getInterchangeSenderQualifier();
		if (senderQualifier != null && !senderQualifier.trim().isEmpty()) {
			interchange.setInterchangeSenderQualifier(senderQualifier);
		}

	}

	/**
	 * Reuse-or-create means a second addInterchange call updates the same interchange instead of
	 * adding another.
	 */
	private Interchange getInterchange() {
		Interchange interchange = _performanceTransaction.getInterchange();
		if (interchange == null) {
			return _performanceTransaction.addNewInterchange();
		} else {
			return interchange;
		}
	}

	/**
	 * Adds one Delay per entity in query order, using the delay type's id as the code, the date in
	 * local time and the remarks as the description.
	 */
	private void setEdiCraneDelays(EdiCraneStats inEdiCrane, List inCraneDelayList) {

		for (int i = 0; i < inCraneDelayList.size(); i++) {

			VesselStatisticsDelay vslStatsDelay = (VesselStatisticsDelay) inCraneDelayList.get(i);

			Delay delay = inEdiCrane.addNewDelay();

			delay.setDelayCode(vslStatsDelay.getCdelayCraneDelayType().getCrndlyId());

			delay.setDelayDate(DateUtil.convertDateToLocalTime(vslStatsDelay.getCdelayDate(), _extractDao.getTimeZone()));

			Long milliseconds = vslStatsDelay.getCdelayMinutes();
			Long minutes = milliseconds / (60 * 1000);

			delay.setDelayTime(minutes.toString());
			delay.setDelayDescription(vslStatsDelay.getCdelayRemarks());
		}

	}

	/**
	 * Reuse-or-create means repeated addVesselVisitDetails calls write into the same vessel visit,
	 * although each call still appends new flex-fields and vessel-codes elements.
	 */
	private EdiVesselVisit getEdiVesselVisit() {
		EdiVesselVisit ediVesselVisit = _performanceTransaction.getEdiVesselVisit();
		if (ediVesselVisit == null) {
			return _performanceTransaction.addNewEdiVesselVisit();
		}
		return ediVesselVisit;
	}

	private Port getNextPortOfCall() {
		Port nextPort = _performanceTransaction.getEdiVesselVisit().getNextPortOfCall();
		if (nextPort == null) {
			return _performanceTransaction.getEdiVesselVisit().addNewNextPortOfCall();
		}
		return nextPort;
	}

	private ShippingLine setShippingLine() {
		ShippingLine shippingLine = _performanceTransaction.getEdiVesselVisit().getShippingLine();
		if (shippingLine == null) {
			shippingLine = _performanceTransaction.getEdiVesselVisit().addNewShippingLine();
		}
		
		ScopedBizUnit bizu = _vvd.getVvdBizu();
		if(bizu.getBzuScac() != null){
			shippingLine.setShippingLineCode(bizu.getBzuScac());
			shippingLine.setShippingLineCodeAgency("SCAC");
		}else if(bizu.getBzuBic() != null){
			shippingLine.setShippingLineCode(bizu.getBzuBic());
			shippingLine.setShippingLineCodeAgency("BIC");
		}else{
			shippingLine.setShippingLineCode(bizu.getBzuId());
		}
		OrganizationCodes orgCodes = shippingLine.addNewOrganizationCodes();
		orgCodes.setId(bizu.getBzuId());
		orgCodes.setBicCode(bizu.getBzuBic());
		orgCodes.setScacCode(bizu.getBzuScac());
		shippingLine.setShippingLineName(bizu.getBzuName());

		return shippingLine;
	}
}
