/*
 * Tests that drive the vessel commands the way the desktop does: a command gets the selected keys
 * as its source and is executed, a form opens by its id and is submitted, or a bean is looked up
 * by name and run. Each test builds two items, runs the command once per item (or on one of them),
 * and checks what it stored or returned with HQL read back through the `query` helper. Helpers
 * create vessel classes, visits and stowplan units in their own transactions before the command
 * runs. The BI test starts a local HTTP server that stands in as the sign-on endpoint. Tests that
 * set a system property or change the request context restore it in a `finally` block so later
 * tests start from the JobTestData user.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.snx.SnxExportManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.filetransfer.FileTransferUtil;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.SSOUtil;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.Unit;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.api.EventManager;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBinModelImportExportTest;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.presentation.command.BIOPSMONSSORequest;
import com.talbero.vessel.presentation.command.BISSORequest;
import com.talbero.vessel.presentation.command.ImportShipFileCommand;
import com.talbero.vessel.presentation.command.SnxShipBinModelExporterCommand;
import com.talbero.vessel.presentation.command.VesselExtractEventsCommand;
import com.talbero.vessel.presentation.command.VvdAdvanceVesselVisitSubmitFormCommand;
import com.talbero.vessel.presentation.view.json.VesselModelJSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zkoss.json.JSONArray;
import org.zkoss.json.JSONObject;
import org.zkoss.json.JSONValue;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.*;

/**
 * Job 8: the vessel commands run as the desktop runs them (command execute on the selected keys, form by its id,
 * bean by name), each on two items, and what they land.
 */
public class VesselCommandsTest {

    /**
     * Each test gets a fresh temporary folder, deleted afterwards, for the ship files it writes
     * and the SNX export directory.
     */
    @Rule
    public final TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Runs once before any test, so that every command in the class runs as the JobTestData user
     * unless a test switches the context itself.
     */
    @BeforeClass
    public static void signIn() {
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
    }

    /** The rows the query (positional parameters) finds. */
    private static List<?> query(String inHql, Object... inParams) {
        // `throwIfError` raises failures from inside the callable instead of returning a result,
        // so a bad query fails the test where it is made.
        return new PersistenceTemplate<List<?>>(JobTestData.UC).throwIfError().invokeCallable(() -> {
            org.hibernate.Query query = HibernateApi.getInstance().getCurrentSession().createQuery(inHql);
            // Parameters bind to the HQL `?` placeholders by position, starting at index 0. For
            // example, `query("... where c.vesclassGkey = ?", key)` binds `key` at 0.
            for (int i = 0; i < inParams.length; i++) {
                query.setParameter(i, inParams[i]);
            }
            return query.list();
        });
    }

    private static Serializable vesselClass(final String inId) {
        // A one-element array carries the key out of the anonymous Runnable, because the inner
        // class cannot assign to a local variable.
        final Serializable[] key = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Passes the id as both of the first two arguments, so the id given is also the
                // value read back later when a class is looked up by its code. Because it is
                // find-or-create, rerunning the test with the same id reuses the existing class.
                key[0] = VesselClass.findOrCreateVesselClass(inId, inId, VesselTypeEnum.CELL).getPrimaryKey();
            }
        });
        return key[0];
    }

    /** The name of the class's bin model, none when it has none. */
    private static List<?> binModelOf(Serializable inClass) {
        // Returns an empty list when the class has no bin model, and a one-element list holding
        // the model's name otherwise. The tests compare against `singletonList`.
        return query("select c.vesclassBinModel.abnName from VesselClass c where c.vesclassGkey = ?", inClass);
    }

    /** Runs the import command on the class, the user choosing a ship file of the class (named x.CLASS.nsd). */
    private void importShipFile(AbstractBaseCommand inCommand, Serializable inClass, String inClassId) throws Exception {
        // The ship file content comes from a private static helper on another test class, so
        // reflection with `setAccessible(true)` is needed to call it. It is called with a null
        // target because the method is static.
        Method shipFile = ShipBinModelImportExportTest.class.getDeclaredMethod("minimalShipFile", String.class);
        shipFile.setAccessible(true);
        File file = new File(_folder.getRoot(), "SHIP." + inClassId + ".nsd");
        Files.write(file.toPath(), (byte[]) shipFile.invoke(null, inClassId));
        // The command's file chooser reads this system property instead of asking a user, so the
        // import runs headless. It is cleared in `finally` so that a later command never picks up
        // this file.
        System.setProperty(FileTransferUtil.CHOSEN_FILE, file.getPath());
        try {
            // Like a desktop table selection, the command's source is the list of selected keys,
            // here a single vessel class. `execute(null)` passes no event.
            inCommand.setSource(Collections.singletonList(inClass));
            inCommand.execute(null);
        } finally {
            System.clearProperty(FileTransferUtil.CHOSEN_FILE);
        }
    }

    @Test
    public void importShipFileCommandsGiveTheSelectedClassTheBinModelOfItsFile() throws Exception {
        Serializable[] classes = {vesselClass("VCIA"), vesselClass("VCIB")};
        importShipFile(new ImportShipFileCommand(), classes[0], "VCIA");
        // The second command is the table controller's version of the import. The test checks that
        // both commands give their class the model named after the class id from its own file.
        importShipFile(new com.talbero.vessel.ulc.server.application.controller.table.ImportShipFileCommand(), classes[1], "VCIB");
        assertEquals(Collections.singletonList("VCIA"), binModelOf(classes[0]));
        assertEquals(Collections.singletonList("VCIB"), binModelOf(classes[1]));
    }

    @Test
    public void snxExportCommandSavesTheBinModelOfTheSelectedClassOnly() throws Exception {
        Serializable[] classes = {vesselClass("VCEA"), vesselClass("VCEB")};
        importShipFile(new ImportShipFileCommand(), classes[0], "VCEA");
        // Only VCEA gets a model. VCEB has none, so exporting it must write nothing.
        File exports = _folder.newFolder();
        // Points the SNX exporter at the fresh folder, so the folder's listing holds exactly what
        // these two executions wrote.
        System.setProperty(SnxExportManager.EXPORT_DIR, exports.getPath());
        try {
            for (Serializable vesselClass : classes) {
                SnxShipBinModelExporterCommand command = new SnxShipBinModelExporterCommand();
                command.setSource(Collections.singletonList(vesselClass));
                command.execute(null); // the class without a model is warned of, headless
            }
        } finally {
            System.clearProperty(SnxExportManager.EXPORT_DIR);
        }
        // The export file is named after the model's gkey, so the key is read back to build the
        // expected name `ShipBinModel-<gkey>.xml`.
        Object model = query("select c.vesclassBinModel.abnGkey from VesselClass c where c.vesclassGkey = ?", classes[0]).get(0);
        // One file in the folder proves the class without a model produced no export.
        assertEquals(Collections.singletonList("ShipBinModel-" + model + ".xml"), Arrays.asList(exports.list()));
        String snx = new String(Files.readAllBytes(new File(exports, "ShipBinModel-" + model + ".xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(snx, snx.contains("<argo:ship-model name=\"VCEA\"") && snx.contains("<argo:cell-section"));
    }

    /** A visit of the id in the phase; answers its key. */
    private static Serializable visit(String inId, final CarrierVisitPhaseEnum inPhase) {
        // Creates the visit and then sets its carrier visit phase in a separate transaction. The
        // phase decides which BI page the sign-on opens.
        final Serializable vvd = JobTestData.createVisit(inId);
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails.hydrate(vvd).getCvdCv().setCvVisitPhase(inPhase);
            }
        });
        return vvd;
    }

    @Test
    public void biSignOnsOpenTheSelectedVisitsPageWithTheSignOnToken() throws Exception {
        final List<String> posted = new ArrayList<String>();
        // Port 0 lets the OS choose a free port; the real port is read back from `getAddress()` to
        // build the configured URL. The handler records each posted body, answers with a
        // `BirstURL` header, and returns the 5-byte token, matching the declared length of 5.
        HttpServer bi = HttpServer.create(new InetSocketAddress("localhost", 0), 0); // the BI server
        bi.createContext("/", new HttpHandler() {
            public void handle(HttpExchange inExchange) throws IOException {
                // The `\A` delimiter makes the Scanner return the whole request body as one token.
                posted.add(new Scanner(inExchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                inExchange.getResponseHeaders().add("BirstURL", "http://bi.test");
                inExchange.sendResponseHeaders(200, 5);
                inExchange.getResponseBody().write("T0K3N".getBytes(StandardCharsets.UTF_8));
                inExchange.close();
            }
        });
        bi.start();
        ConfigProvider settings = (ConfigProvider) Roastery.getBean("configProvider");
        String url = "http://localhost:" + bi.getAddress().getPort() + "/sso";
        // The plain BI request and the ops-monitor request are both pointed at the same local
        // server. Each has its own space id; only the ops-monitor request has a password (P2).
        settings.persistConfigSetting(ArgoConfig.BI_AUTHENTICATION_URL, url, 0, null);
        settings.persistConfigSetting(ArgoConfig.BI_SPACE_ID, "S1", 0, null);
        settings.persistConfigSetting(ArgoConfig.BI_OPS_MON_AUTHENTICATION_URL, url, 0, null);
        settings.persistConfigSetting(ArgoConfig.BI_OPS_MON_SPACE_ID, "S2", 0, null);
        settings.persistConfigSetting(ArgoConfig.BI_OPS_MON_SPACE_PASSWORD, "P2", 0, null);
        // The destination map bean is changed in place, so the request builds its page names from
        // these entries ("Vessel" dashboard, "Visit" and "Detail" pages).
        Map<String, String> destinations = (Map<String, String>) Roastery.getBean(BISSORequest.BI_DESTINATION_MAP_BEAN_ID);
        destinations.put(BISSORequest.VESSEL_VISIT_DASHBOARD, "Vessel");
        destinations.put(BISSORequest.VESSEL_VISIT_PAGE, "Visit");
        destinations.put(BISSORequest.VESSEL_VESSEL_DETAIL_PAGE, "Detail");
        List<String> urls = new ArrayList<String>();
        try {
            // VBA is WORKING and VBB is DEPARTED. As the expected URLs show, the working visit
            // opens the "Vessel - Visit" page and the departed one opens "Vessel - Detail".
            for (Serializable vvd : new Serializable[]{visit("VBA", CarrierVisitPhaseEnum.WORKING), visit("VBB", CarrierVisitPhaseEnum.DEPARTED)}) {
                Map<String, Object> selected = new HashMap<String, Object>();
                // The sign-on request receives the same selection map a desktop command builds:
                // the selected keys under "source" and the entity name.
                selected.put("source", Collections.singletonList(vvd));
                selected.put("entityname", "VesselVisitDetails");
                urls.add(SSOUtil.signOn(new BISSORequest(), selected).getRedirectUrl());
            }
            // The ops-monitor sign-on gets no selection, so its URL carries only the module and
            // the token.
            urls.add(SSOUtil.signOn(new BIOPSMONSSORequest(), null).getRedirectUrl());
        } finally {
            // Stopped in `finally`, so the port is released even when a sign-on throws.
            bi.stop(0);
        }
        // The facility filter suffix shared by both visit-page URLs, ending with the token the
        // server returned.
        String filters = "&birst.embedded=true&birst.filters=CPX+FCY.Complex+Id%3Anull%3BCPX+FCY.Facility+Id%3Anull&birst.SSOToken=T0K3N";
        assertEquals(Arrays.asList(
                "http://bi.test/SSO.aspx?birst.module=newDashboards&birst.dashboard=Collection&birst.page=Vessel+-+Visit&Carr+Vst.Carrier+Visit+Id=VBA" + filters,
                "http://bi.test/SSO.aspx?birst.module=newDashboards&birst.dashboard=Collection&birst.page=Vessel+-+Detail&Carr+Vst.Carrier+Visit+Id=VBB" + filters,
                "http://bi.test/SSO.aspx?birst.module=newDashboards&birst.SSOToken=T0K3N"), urls);
        // One body per sign-on, in call order. The two visit requests post space S1 with an empty
        // password, and the ops-monitor request posts S2 with P2.
        assertEquals(Arrays.asList("birst.username=-system-&birst.ssopassword=&birst.spaceId=S1", "birst.username=-system-&birst.ssopassword=&birst.spaceId=S1",
                "birst.username=-system-&birst.ssopassword=P2&birst.spaceId=S2"), posted);
    }

    @Test
    public void advanceSubmitCommandCreatesTheVisitOfTheFormThenRunsTheAdvanceOnIt() throws BizViolation {
        // As used here, `createVisits` returns the vessel at index 0, then a facility and its
        // visit as pairs: 1 and 2, 3 and 4. The service is read from the visit at index 2.
        Serializable[] k = VesselScreensTest.createVisits("VAS", "VASA", "VASB");
        Object service = query("select v.cvdService.srvcGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0);
        // Runs twice, first with facility index 1 (i=0) and then index 3 (i=1), so that a new
        // visit is created at each facility, with ids VAS-N0 and VAS-N1.
        for (int i = 0; i < 2; i++) {
            VariformUiCommand open = new VariformUiCommand("VSL005");
            open.setAttribute("formAction", FormAction.CREATE);
            // Opens the create form VSL005 with no selected keys, as the desktop does for a new
            // record. The controller is then read back from the command's attributes.
            open.execute("VesselVisitDetails", new Serializable[0]);
            FormController form = (FormController) open.getAttribute("controller");
            form.getFormWidget(MetafieldIdFactory.valueOf("vvdVessel")).setValue(k[0]);
            form.getFormWidget(MetafieldIdFactory.valueOf("vesselCvdService")).setValue(service);
            form.getFormWidget(MetafieldIdFactory.valueOf("cvdCv.cvFacility")).setValue(k[1 + 2 * i]);
            form.getFormWidget(MetafieldIdFactory.valueOf("cvdCv.cvId")).setValue("VAS-N" + i);
            FieldChanges changes = form.getFieldChanges();
            changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.INBOUND); // the phase the user picks
            // The submit command receives the form's field changes, including the chosen phase,
            // and no keys. It must create the visit and advance it in the same submit.
            BizResponse response = new VvdAdvanceVesselVisitSubmitFormCommand().submit("VesselVisitDetails", null, changes);
            assertFalse(response.toString(), response.hasError()); // the advance's response
        }
        // Both new visits, ordered by id, must have reached the phase picked in the form.
        assertEquals(Arrays.asList(CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.INBOUND), query("select v.cvdCv.cvVisitPhase"
                + " from VesselVisitDetails v where v.cvdCv.cvId like 'VAS-N%' order by v.cvdCv.cvId"));
    }

    @Test
    public void vesselModelJsonHoldsTheBlocksSectionsAndStacksOfTheModel() throws Exception {
        final Serializable vesselClass = vesselClass("VCJ");
        importShipFile(new ImportShipFileCommand(), vesselClass, "VCJ"); // a stack of tiers 2..6 in bay 3 below deck
        final Long[] modelKey = new Long[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                ShipBinModel model = ShipBinModel.findShipModelFromClassCode("VCJ");
                // Bay 3 below deck gets ALL lengths, and a new section in bay 3 above deck is
                // limited to 20-foot lengths with one stack. As the assertion shows, that stack's
                // z indices run 82..84.
                CellSection.findCellSectionFromBlockAndRowIndex(ShipBlock.findShipBlockFromModelAndLevel(model, ShipBlock.BELOW_DECK_LEVEL), 3)
                        .setAcnsnLengthsAllowed(SectionLengthsAllowedEnum.ALL);
                CellSection above = CellSection.createCellSection(ShipBlock.findShipBlockFromModelAndLevel(model, ShipBlock.ABOVE_DECK_LEVEL), 3);
                above.setAcnsnLengthsAllowed(SectionLengthsAllowedEnum.ONLY_20);
                CellStack.updateOrCreateCellStack(above, 1, 82, 84, 0);
                modelKey[0] = (Long) model.getAbnGkey();
            }
        });
        // The topology is loaded through the facade bean and serialised by `VesselModelJSON`. The
        // test then parses the JSON string back, checking the output the UI receives.
        IVesselBizFacade facade = (IVesselBizFacade) PortalApplicationContext.getBean(IVesselBizFacade.BEAN_ID);
        String json = new VesselModelJSON(facade.getVesselTopology(JobTestData.UC, MessageCollectorFactory.createMessageCollector(), modelKey[0])).toJSONString();
        JSONObject vessel = (JSONObject) JSONValue.parse(json);
        assertEquals(json, "VCJ", vessel.get("abnName"));
        List<String> decks = new ArrayList<String>();
        for (Object block : (JSONArray) vessel.get("blocks")) {
            // Only the first section and the first stack of each block are read. Each block holds
            // just one section in bay 3.
            JSONObject section = (JSONObject) ((JSONArray) ((JSONObject) block).get("sections")).get(0);
            JSONObject stack = (JSONObject) ((JSONArray) section.get("stacks")).get(0);
            decks.add(((JSONObject) block).get("aboveDeck") + " " + section.get("sectionLengthsAllowed") + " " + stack.get("abnZIndexMin") + ".."
                    + stack.get("abnZIndexMax") + " of " + section.get("minTierForVessel") + ".." + section.get("maxTierForVessel"));
        }
        // The above-deck block comes first. Both sections report the tier range 2..84, which spans
        // both blocks: the lowest tier, 2, is below deck, and the highest, 84, is above deck.
        assertEquals(Arrays.asList("true ONLY_20 82..84 of 2..84", "false ALL 2..6 of 2..84"), decks);
    }

    /** Units of the containers on board the visit (stowplan units at a slot). */
    private static void onBoard(final Serializable inVvd, final String... inCtrs) {
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = VesselVisitDetails.hydrate(inVvd).getCvdCv();
                for (String ctr : inCtrs) {
                    try {
                        ((UnitManager) Roastery.getBean(UnitManager.BEAN_ID)).findOrCreateStowplanUnit(Container.findOrCreateContainer(ctr, "VSD20",
                                DataSourceEnum.TESTING), cv, LineOperator.findOrCreateLineOperator("VSDL"), cv.getCvFacility())
                                .setUfvLastKnownPosition(LocPosition.createVesselPosition(cv, "010182", null));
                    } catch (BizViolation bv) {
                        // `Runnable.run` cannot throw a checked exception, so the violation is
                        // wrapped and fails the transaction and the test.
                        throw new IllegalStateException(bv);
                    }
                }
            }
        });
    }

    /** The service events recorded on the visit. */
    private static String eventsOf(final Serializable inVvd) {
        final String[] events = new String[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                List<String> ids = new ArrayList<String>();
                // Reads the event history of the visit entity itself and collects the event type
                // ids. An empty history gives the string "[]".
                for (Object event : ((ServicesManager) Roastery.getBean("servicesManager")).getEventHistory(VesselVisitDetails.hydrate(inVvd))) {
                    ids.add(((Event) event).getEventTypeId());
                }
                events[0] = ids.toString();
            }
        });
        return events[0];
    }

    @Test
    public void deleteStowplanFormDeletesTheUnitsOnBoardTheVisitOnly() {
        Serializable[] k = VesselScreensTest.createVisits("VSD", "VSDA", "VSDB");
        // Visit index 2 gets units 1 and 2, and visit index 4 gets unit 3. The delete runs on
        // index 2 only, so unit 3 must survive.
        onBoard(k[2], "VSDU0000001", "VSDU0000002");
        onBoard(k[4], "VSDU0000003");
        JobTestData.inTx(() -> {
            try {
                ((ServicesManager) Roastery.getBean("servicesManager")).applyHold("VSDH", (Unit) HibernateApi.getInstance().getCurrentSession()
                        .createQuery("from Unit u where u.unitId = ?").setParameter(0, "VSDU0000002").uniqueResult(), null, "kept", null);
            } catch (BizViolation bv) {
                throw new IllegalStateException(bv);
            }
        });
        // a signed-in user's desktop session; the keep checks start ticked and are saved as they are
        UserContext user = AuthenticationUtils.getAuthenticatedUserContext("vsd", "vsd", new ScopeCoordinates(new Serializable[0]));
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(user);
        try {
            // Closing the current session means the form does not run in the session used by the
            // setup steps above.
            HibernateApi.getInstance().closeCurrentSession();
            VariformUiCommand open = new VariformUiCommand("FORM_VSL_DELETE_STOWPLAN");
            open.execute("VesselVisitDetails", new Serializable[]{k[2]});
            ((FormController) open.getAttribute("controller")).getButton(FrameworkUserActions.EXECUTE).press();
        } finally {
            UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
        }
        // the held unit stays, as the ticked "keep vetoes or holds" check says
        assertEquals(Arrays.asList("VSDU0000002", "VSDU0000003"), query("select u.unitId from Unit u where u.unitId like 'VSDU%' order by u.unitId"));
        // The delete is recorded as a DELETE_STOWPLAN event on the visit it ran on, and the other
        // visit's history stays empty.
        assertTrue(eventsOf(k[2]), eventsOf(k[2]).contains(EventEnum.DELETE_STOWPLAN.getId()));
        assertEquals("[]", eventsOf(k[4]));
    }

    @Test
    public void extractEventsCommandExtractsTheSelectedVisitsEventsRecordedAtItsFacility() {
        final Serializable[] vvds = {JobTestData.createVisit("VXA"), JobTestData.createVisit("VXB")};
        for (final Serializable vvd : vvds) {
            // Each event is recorded under its visit's own facility context, which the command
            // uses when it selects events.
            new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    ((EventManager) Roastery.getBean("eventManager")).recordEvent(EventEnum.PHASE_VV, null, "VX", VesselVisitDetails.hydrate(vvd));
                }
            });
        }
        AbstractBaseCommand command = (AbstractBaseCommand) Roastery.getBean(VesselExtractEventsCommand.BEAN_ID);
        command.setSource(Collections.singletonList(vvds[0]));
        // The bean command returns null when it is done. Only the selected visit's event may be
        // extracted: one chargeable marine event row for that visit, and one event stamped with a
        // positive batch id.
        assertNull(command.execute(null));
        assertEquals(Collections.singletonList(vvds[0]), query("select c.bexmVvdGkey from ChargeableMarineEvent c"));
        assertEquals(1, query("select e from Event e where e.evntBillingExtractBatchId > 0 and e.evntAppliedToPrimaryKey = ?", vvds[0]).size());
    }
}
