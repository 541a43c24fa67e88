/*
 * Builds a single sign-on request to a BI server and the redirect URL that opens one of its
 * dashboards. initAuthenticateParameters sets the authentication URL and a query string with the
 * user id, space password, space id and, when present, the customer id, role and scope of the
 * user's business unit. prepareRedirectParameters chooses dashboard and page names from a
 * destinations bean, using either the navigation node or a selected vessel visit. It stores them
 * in the instance map _additionalRedirectParams and reports missing destinations in a
 * MessageCollector. requestComplete adds the returned token to that same map and forms the URL, so
 * prepareRedirectParameters must run on this instance first for its entries to reach the URL.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.UserArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.ulc.server.application.navigation.ArgoNavigationNodes;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.SSOUtil;
import com.talbero.framework.util.URIUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorImpl;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 *  This class handles SSO Authentication with Birst
 *
 */

@SuppressWarnings({"JavaDoc", "serial"})
public class BISSORequest extends SSOUtil.SSORequest {

    // bean id of the Birst Destination
    public static String BI_DESTINATION_MAP_BEAN_ID = "BIDestinationMaps";

    // Keys into the destinations bean map; each maps to the dashboard display name that
    // concatDBdAndPgName puts into the page parameter.
    public static String GATE_DASHBOARD    = "gateDashboard" ;
    public static String YARD_DASHBOARD    = "yardDashboard" ;
    public static String VESSEL_DASHBOARD  = "vesselDashboard" ;
    public static String VESSEL_VISIT_DASHBOARD = "vesselVisitDashboard" ;

    // Page keys in the same destinations map, paired with a dashboard key when the page parameter
    // is built.
    public static String GATE_PAGE   = "gatePage" ;
    public static String YARD_PAGE   = "yardPage" ;
    public static String VESSEL_PAGE = "vesselPage";
    public static String VESSEL_VISIT_PAGE = "vesselVisitPage";
    public static String VESSEL_VESSEL_DETAIL_PAGE = "vesselDetailPage";
    public static String VESSEL_PERFORMANCE_PAGE = "vesselPerformance";


    // keywords used by URL to Birst
    private  static String BI_MODULE                = "birst.module" ;
    // Names of query parameters in the redirect or authentication URL; the value sent under each
    // is set in the methods below.
    private  static String BI_DASHBOARD             = "birst.dashboard" ;
    private  static String BI_PAGE                  = "birst.page" ;
    // Query parameter name that carries the carrier visit id when a single vessel visit is opened
    // from its details dialog.
    private  static String BI_CV_ID                 = "Carr Vst.Carrier Visit Id" ;
    // Value sent under the module parameter on every path that sets it.
    private  static String BI_MODULE_MODE           = "newDashboards";
    private  static String BI_COMPLEX               = "CPX FCY.Complex Id";
    private  static String BI_FACILITY              = "CPX FCY.Facility Id";
    private  static String BI_EMBEDDED              = "birst.embedded";
    private  static String BI_TOKEN                 = "birst.SSOToken" ;
    private  static String BI_USER_NAME             = "birst.username" ;
    private  static String BI_PASSWORD              = "birst.ssopassword" ;
    private  static String BI_SPACE_ID              = "birst.spaceId";
    private  static String BI_BIRST_URL             = "BirstURL" ;
    private  static String BI_CUST_ID               = "birst.custId" ;
    private  static String BI_CUST_ROLE             = "birst.custRole" ;
    private  static String BI_CUST_SCOPE            = "birst.custScope" ;
    private  static String BI_SSO_SERVLET_URI       = "/SSO.aspx?" ;
    private  static String BI_FILTER                = "birst.filters";

    // Fixed value sent as the dashboard parameter; the actual dashboard and page names travel
    // together in the page parameter.
    private static String BI_DASHBOARD_VAL       = "Collection";
    // These delimiters build the page value "Dashboard - Page" and the filter
    // "complex:id;facility:id".
    private static String SPACE_DELIMITER        = " ";
    private static String HYPHEN_DELIMITER       = "-";
    private static String COLON_DELIMITER        = ":";
    private static String SEMI_COLON_DELIMITER   = ";";


    // authentication params that need to be added over and above the standard SSO Request
    private Map<String, String> _additionalRedirectParams = new LinkedHashMap<String, String>();

    // Runs before authentication. Every setting is read through the current user context, so the
    // URL, space password and space id may differ per user scope.
    @SuppressWarnings("deprecation")
	@Override
    public void initAuthenticateParameters() {
        UserContext uc = PresentationContextUtils.getRequestContext().getUserContext();
        setDescription (FrameworkPresentationUtils.getTranslation(ArgoPropertyKeys.BI_PAGE_TITLE));
        setAuthenticationUrl(ArgoConfig.BI_AUTHENTICATION_URL.getSetting(uc));

        // LinkedHashMap keeps insertion order, so the query string lists user name, password and
        // space id first, then the optional customer entries.
        Map<String, String> parameters = new LinkedHashMap<String, String>();

        parameters.put(BI_USER_NAME , uc.getUserId());
        parameters.put(BI_PASSWORD , ArgoConfig.BI_SPACE_PASSWORD.getSetting(uc));
        parameters.put(BI_SPACE_ID , ArgoConfig.BI_SPACE_ID.getSetting(uc)) ;

        // Get customer id, role and scope from the Argo User
        MetafieldId company = MetafieldIdFactory.getCompoundMetafieldId(
                UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT, ArgoRefField.BZU_ID);

        // The role field holds a BizRoleEnum; its id, not the enum itself, is what gets sent.
        MetafieldId bizRole = MetafieldIdFactory.getCompoundMetafieldId(
                UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT, ArgoRefField.BZU_ROLE);

        // Two-level compound path: from the user's business unit to its scope entity, then to that
        // scope's name.
        MetafieldId bizScope = MetafieldIdFactory.getCompoundMetafieldId(
                MetafieldIdFactory.getCompoundMetafieldId(
                        UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT, ArgoRefField.BZU_SCOPE),
                ArgoField.ENSET_NAME);

        // A single lookup of the current user's record by gkey fetches all three compound fields
        // at once.
        ValueHolder vh = CrudDelegate.retrieveValueObjectForEntity(
                uc, "ArgoUser", uc.getUserGkey(), new String[] {company.getQualifiedId(),
                bizRole.getQualifiedId(), bizScope.getQualifiedId()});
        // If no record comes back, all three customer parameters are left out; otherwise each one
        // is left out only when its own value is null.
        if (vh != null) {
            String custId = (String)vh.getFieldValue(company);
            BizRoleEnum roleEnum = (BizRoleEnum)vh.getFieldValue(bizRole);
            String scope = (String)vh.getFieldValue(bizScope);
            if (custId != null) {
                parameters.put(BI_CUST_ID , custId);
            }
            if (roleEnum != null) {
                parameters.put(BI_CUST_ROLE , roleEnum.getId());
            }
            if (scope != null) {
                parameters.put(BI_CUST_SCOPE , scope);
            }
        }
        // The ordered map is turned into one encoded query string that becomes the authentication
        // parameters.
        setAuthenticationParameters(URIUtils.mapQueryToQueryString(parameters));
    }

    // Looks up both keys in the destinations map and joins them. For example, gateDashboard→"Gate"
    // and gatePage→"Ops" give "Gate - Ops". A key missing from the map appears as the text "null",
    // which is why callers first run checkParameter.
    private String concatDBdAndPgName(String inDashboardName, String inPageName, Map<String, String> inDestinations) {
        String string =  inDestinations.get(inDashboardName) + SPACE_DELIMITER + HYPHEN_DELIMITER +
                         SPACE_DELIMITER +  inDestinations.get(inPageName);
         return string;
    }

    /**
     * Adds Birst specific URL parameters to the additional redirect parameters
     *
     * @param inParameters
     * @return the messages collected while checking the destinations
     */
    @SuppressWarnings("unchecked")
    @Override
    public MessageCollector prepareRedirectParameters(final Map<String, Object> inParameters) {

        // The bean maps the dashboard and page keys above to display names; the cast is unchecked.
        RequestContext rc = PresentationContextUtils.getRequestContext();
        Map<String,String> destinations = (Map<String, String>) rc.getBean(BI_DESTINATION_MAP_BEAN_ID);
        MessageCollector mc = new MessageCollectorImpl();
        /**
         *  different entry point from Navigation
         */
        String nodeId = (String)inParameters.get("nodeNavigationId") ;

        // Entry point from Dashboard Navigation . set Page/Dashboard attributes
        if (ArgoNavigationNodes.NODE_BI_GATE_DASHBOARD.getName().equals(nodeId)) {
           // Missing destination keys are recorded in mc, but the parameters below are still set,
           // so the caller must inspect the returned collector.
           checkParameter(mc, destinations, GATE_DASHBOARD, GATE_PAGE);
           _additionalRedirectParams.put(BI_MODULE, BI_MODULE_MODE);

            _additionalRedirectParams.put(BI_DASHBOARD, BI_DASHBOARD_VAL);
            _additionalRedirectParams.put(BI_PAGE,
                    concatDBdAndPgName(GATE_DASHBOARD,GATE_PAGE, destinations)) ;
        }

        else if (ArgoNavigationNodes.NODE_BI_YARD_DASHBOARD.getName().equals(nodeId)) {
            // Same as the gate branch, but with the yard dashboard and page keys.
            checkParameter(mc, destinations, YARD_DASHBOARD, YARD_PAGE);
            _additionalRedirectParams.put(BI_MODULE, BI_MODULE_MODE);
            _additionalRedirectParams.put(BI_DASHBOARD, BI_DASHBOARD_VAL);

            _additionalRedirectParams.put(BI_PAGE,
                    concatDBdAndPgName(YARD_DASHBOARD,YARD_PAGE, destinations));
        }
        else if (ArgoNavigationNodes.NODE_BI_VESSEL_DASHBOARD.getName().equals(nodeId)) {
            // Same pattern for the vessel dashboard and vessel page keys.
            checkParameter(mc, destinations, VESSEL_DASHBOARD, VESSEL_PAGE);
            _additionalRedirectParams.put(BI_MODULE, BI_MODULE_MODE);
            _additionalRedirectParams.put(BI_DASHBOARD, BI_DASHBOARD_VAL);

            _additionalRedirectParams.put(BI_PAGE,
                    concatDBdAndPgName(VESSEL_DASHBOARD,VESSEL_PAGE, destinations));

        }
        else {

            /**
             *  Entry point from Details dialog button. set page and CV_ID attributes
             */
            List<Serializable> gkeys = (List<Serializable>) inParameters.get("source");
            // This path is for detail-dialog and plain navigation entry. Only a single selected
            // VesselVisitDetails row adds page and visit id; one row of another entity adds
            // nothing here.
            String entityName = (String) inParameters.get("entityname");

            // With no selection or a multi-row selection, only the module is set, so the dashboard
            // opens without a page or visit filter.
            if (gkeys != null && gkeys.size() == 1) {
                if ("VesselVisitDetails".equals(entityName)) {
                    MetafieldIdList metafieldIds = new MetafieldIdList();
                    metafieldIds.add(ArgoCompoundField.CVD_CV_ID);
                    metafieldIds.add(ArgoCompoundField.CVD_VISIT_PHASE);

                    // Fetches only the visit id and phase for the selected gkey; the phase decides
                    // which page, if any, is opened.
                    ValueObject carrier = FrameworkPresentationUtils.getEntityFieldValues(
                            entityName, gkeys.get(0), metafieldIds, false);
                    CarrierVisitPhaseEnum phase = (CarrierVisitPhaseEnum) carrier.getFieldValue(
                            ArgoCompoundField.CVD_VISIT_PHASE);

                    _additionalRedirectParams.put(BI_MODULE, BI_MODULE_MODE);
                    _additionalRedirectParams.put(BI_DASHBOARD, BI_DASHBOARD_VAL);


                    // A visit that is arrived or working opens the live vessel visit page,
                    // filtered by its carrier visit id.
                    if (CarrierVisitPhaseEnum.ARRIVED.equals(phase)
                            ||CarrierVisitPhaseEnum.WORKING.equals(phase)
                            ) {

                        checkParameter(mc, destinations, VESSEL_VISIT_DASHBOARD, VESSEL_VISIT_PAGE);
                        String biPage = concatDBdAndPgName(VESSEL_VISIT_DASHBOARD,VESSEL_VISIT_PAGE, destinations) ;

                        _additionalRedirectParams.put(BI_PAGE, biPage);
                        _additionalRedirectParams.put(BI_CV_ID, (String) carrier.getFieldValue(ArgoCompoundField.CVD_CV_ID));
                    }
 	                else if (CarrierVisitPhaseEnum.CREATED.equals(phase)
                            || CarrierVisitPhaseEnum.INBOUND.equals(phase)
                            || CarrierVisitPhaseEnum.CANCELED.equals(phase)

                            ) {
                        // Visits that have not arrived or were canceled get a no-data failure.
                        // Module and dashboard are already set, but no page or visit id is added.
                        mc.registerExceptions(BizFailure.create(ArgoPropertyKeys.BI_NO_DATA_TO_DISPLAY, null));
                    }
                    else {
                        // Any other phase, including a null phase, opens the vessel detail page
                        // for the visit.
                        checkParameter(mc, destinations, VESSEL_VISIT_DASHBOARD, VESSEL_VESSEL_DETAIL_PAGE);
                        String biPage = concatDBdAndPgName(VESSEL_VISIT_DASHBOARD,VESSEL_VESSEL_DETAIL_PAGE, destinations) ;

                        _additionalRedirectParams.put(BI_PAGE, biPage);
                        _additionalRedirectParams.put(BI_CV_ID, (String) carrier.getFieldValue(ArgoCompoundField.CVD_CV_ID));

                    }

              }
           }

           //  entry point from Nav button
           else {
              // if no selection , just display the dashboard
               _additionalRedirectParams.put(BI_MODULE, BI_MODULE_MODE);
           }

        }
        // These last steps run on every path, so each redirect is embedded and filtered by the
        // user's complex and facility.
        _additionalRedirectParams.put(BI_EMBEDDED, "true");
        // Example: business coords "C/X1/F1" give ["X1","F1"] and the filter "CPX FCY.Complex
        // Id:X1;CPX FCY.Facility Id:F1". A missing coordinate appears as "null".
        String[] coordinates = getCmpxFacyCoordinateIds();
        String filterValue =  BI_COMPLEX + COLON_DELIMITER + coordinates[0] + SEMI_COLON_DELIMITER +
                             BI_FACILITY + COLON_DELIMITER + coordinates[1];
        _additionalRedirectParams.put(BI_FILTER, filterValue);
        // All failures go into the returned collector rather than being thrown, so redirect
        // parameters are filled even when failures were recorded.
        return mc;
    }

    // Registers one failure per key absent from the map, passing the key as the message argument.
    // Keys that are present but map to null are not reported.
    private void checkParameter(MessageCollector inOutMessageCollector, Map inDestinations, String ... inKeys) {
        for (int i =0 ; i < inKeys.length; i++) {
            if ( ! inDestinations.containsKey(inKeys[i])) {
                inOutMessageCollector.registerExceptions(
                      BizFailure.create(ArgoPropertyKeys.BI_DESITNATION_PARAMETER_MISSING, null, inKeys[i])  ) ;
            }
        }
    }

    /**
     * Validates the connection settings and mutates the SSOResponse to add any validation errors that occurred
     * during the validation of the parameters
     *
     * @param inOutSSOResponse
     */
    @Override
    public void validateConnectionParameters(@NotNull final SSOUtil.SSOResponse inOutSSOResponse) {
        // Empty or null settings are each reported separately, so both errors can appear in one
        // response.
        UserContext rc = PresentationContextUtils.getRequestContext().getUserContext();

        if (StringUtils.isEmpty(ArgoConfig.BI_AUTHENTICATION_URL.getSetting(rc))) {
            inOutSSOResponse.registerError(
                    BizFailure.create(ArgoPropertyKeys.BI_BIRST_SERVER_URL_IS_EMTPY, null));
        }
        if (StringUtils.isEmpty(ArgoConfig.BI_SPACE_ID.getSetting(rc))) {
            inOutSSOResponse.registerError(
                    BizFailure.create(ArgoPropertyKeys.BI_SPACE_ID_IS_EMTPY, null));
        }
    }

    /**
     * Forms the redirect URL with the additional URL parameters after the SSO validation is complete.
     * This function mutates the ssoResponse and sets the tokens and additional URL parameters
     *
     * @param inOutSSOResponse
     * @param inHeaderFields
     * @param inSSOAuthenticateResponse
     */
    @Override
    public void requestComplete(@NotNull final SSOUtil.SSOResponse inOutSSOResponse,
                                @NotNull final Map<String, List<String>> inHeaderFields,
                                @NotNull final String inSSOAuthenticateResponse) {
        // The target base URL list comes from the response header named by BI_BIRST_URL and may be
        // null if that header is absent.
        List<String> urls = inHeaderFields.get(BI_BIRST_URL);

        // The token goes both into the response and into the redirect map, so it appears in the
        // final URL next to the page and filter parameters.
        if (inSSOAuthenticateResponse != null) {
            inOutSSOResponse.setSsoToken(inSSOAuthenticateResponse);
            _additionalRedirectParams.put(BI_TOKEN, inSSOAuthenticateResponse);
        }
        // The servlet path is appended to the header URL, and the accumulated map becomes its
        // query.
        formUrlAndSetInResponse(urls, inOutSSOResponse, _additionalRedirectParams, BI_SSO_SERVLET_URI, inSSOAuthenticateResponse);
    }

    // Returns {complex, facility} from the user's business coordinates. Entries stay null when
    // there are too few tokens.
    private String[] getCmpxFacyCoordinateIds() {

        String[] coordinateIds = new String[2] ;
        String coordinates =
              PresentationContextUtils.getRequestContext().getUserContext().getScopeCoordinate().getBusinessCoords();
        // StringTokenizer skips empty tokens, so "A//B/C" yields A, B, C; the first token is
        // always discarded as the company.
        StringTokenizer stringTokenizer = new StringTokenizer(coordinates, "/");

        if (stringTokenizer.hasMoreTokens()) {
            //  eat the company token ;
            stringTokenizer.nextToken();
            if (stringTokenizer.hasMoreTokens())
                coordinateIds[0] = stringTokenizer.nextToken() ;
            if (stringTokenizer.hasMoreTokens())
                coordinateIds[1] = stringTokenizer.nextToken() ;
        }
        return coordinateIds;
    }

}
