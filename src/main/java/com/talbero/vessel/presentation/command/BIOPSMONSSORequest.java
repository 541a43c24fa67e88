/*
 * Drives a single sign-on handshake with an external reporting server by filling in the steps of
 * the SSOUtil.SSORequest flow. initAuthenticateParameters builds the authentication URL and form
 * parameters from user-context settings. validateConnectionParameters registers an error for each
 * required setting that is empty. requestComplete stores the returned token and builds the
 * redirect. The instance map _additionalRedirectParams is shared state: prepareRedirectParameters
 * and requestComplete both add to it, and its entries go to formUrlAndSetInResponse.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.UserArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.SSOUtil;
import com.talbero.framework.util.URIUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

public class BIOPSMONSSORequest extends SSOUtil.SSORequest {
  private static String BI_OPS_MON_USER_NAME = "birst.username";
  private static String BI_OPS_MON_PASSWORD = "birst.ssopassword";
  private static String BI_OPS_MON_SPACE_ID = "birst.spaceId";
  private static String BI_USER_OPERATOR_ID = "OperatorId";
  private static String BI_USER_SESSION_VARS = "birst.sessionVars";
  private static String BI_OPS_MON_BIRST_URL = "BirstURL";
  private static String BI_OPS_MON_TOKEN = "birst.SSOToken";
  private static String BI_OPS_MON_SSO_SERVLET_URI = "/SSO.aspx?";
  private static String BI_OPS_MON_MODULE = "birst.module";
  private static String BI_OPS_MON_MODULE_MODE = "newDashboards";

  /**
   * Insertion-ordered, so redirect parameters keep the order in which the callbacks add them; it
   * belongs to the instance and is not cleared between calls.
   */
  private Map<String, String> _additionalRedirectParams = new LinkedHashMap<String, String>();

  /**
   * Parameters are kept in insertion order and joined into one query string: user name first, then
   * password, space id and the optional session variables.
   */
  public void initAuthenticateParameters() {
    UserContext uc = PresentationContextUtils.getRequestContext().getUserContext();
    setDescription(FrameworkPresentationUtils.getTranslation(ArgoPropertyKeys.BI_OPS_MON_PAGE_TITLE));
    setAuthenticationUrl(ArgoConfig.BI_OPS_MON_AUTHENTICATION_URL.getSetting(uc));
    Map<String, String> parameters = new LinkedHashMap<String, String>();
    parameters.put(BI_OPS_MON_USER_NAME, uc.getUserId());
    parameters.put(BI_OPS_MON_PASSWORD, ArgoConfig.BI_OPS_MON_SPACE_PASSWORD.getSetting(uc));
    parameters.put(BI_OPS_MON_SPACE_ID, ArgoConfig.BI_OPS_MON_SPACE_ID.getSetting(uc));
    // The session variable is added only for a non-empty company name. For a company id of "  Ops
    // " it becomes OperatorId='Ops' after trimming.
    String companyName = getUserCompanyName(uc);
    if (companyName != null && !companyName.isEmpty()) {
      StringBuilder sessionValue = new StringBuilder(BI_USER_OPERATOR_ID);
      sessionValue.append("=").append("'").append(companyName.trim()).append("'");
      parameters.put(BI_USER_SESSION_VARS, sessionValue.toString());
    }    
    setAuthenticationParameters(URIUtils.mapQueryToQueryString(parameters));
  }

  /**
   * Reads only the company business-unit id of the current ArgoUser through a compound field path.
   * Returns null when no value object or no value comes back.
   */
  private String getUserCompanyName(UserContext inUc) {
    MetafieldId company = MetafieldIdFactory.getCompoundMetafieldId(UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT, ArgoRefField.BZU_ID);
    ValueHolder vh = CrudDelegate.retrieveValueObjectForEntity(inUc, "ArgoUser", inUc.getUserGkey(), new String[] {company.getQualifiedId()});
    String companyName = null;
    if (vh != null && vh.getFieldValue(company) != null) {
      companyName = (String)vh.getFieldValue(company);
    }
    return companyName;
  }

  /**
   * Adds the fixed module mode to the shared redirect parameters and returns a fresh collector
   * with nothing added to it.
   */
  public MessageCollector prepareRedirectParameters(Map<String, Object> inParameters) {
    MessageCollector mc = new MessageCollectorImpl();
    _additionalRedirectParams.put(BI_OPS_MON_MODULE, BI_OPS_MON_MODULE_MODE);
    return mc;
  }

  /**
   * Checks the three settings independently, so each empty one adds its own error; with all three
   * empty, the response holds three errors.
   */
  public void validateConnectionParameters(SSOUtil.SSOResponse inOutSSOResponse) {
    UserContext rc = PresentationContextUtils.getRequestContext().getUserContext();
    if (StringUtils.isEmpty(ArgoConfig.BI_OPS_MON_AUTHENTICATION_URL.getSetting(rc))) {
      inOutSSOResponse.registerError(BizFailure.create(ArgoPropertyKeys.BI_OPS_MON_BIRST_SERVER_URL_IS_EMTPY, null));
    }
    if (StringUtils.isEmpty(ArgoConfig.BI_OPS_MON_SPACE_ID.getSetting(rc))) {
      inOutSSOResponse.registerError(BizFailure.create(ArgoPropertyKeys.BI_OPS_MON_SPACE_ID_IS_EMTPY, null));
    }
    if (StringUtils.isEmpty(ArgoConfig.BI_OPS_MON_SPACE_PASSWORD.getSetting(rc))) {
      inOutSSOResponse.registerError(BizFailure.create(ArgoPropertyKeys.BI_OPS_MON_SPACE_PASSWORD_IS_EMTPY, null));
    }
  }

  public void requestComplete(SSOUtil.SSOResponse inOutSSOResponse, Map<String, List<String>> inHeaderFields, @Nullable String inSSOAuthenticateResponse) {
    // Target URLs come from the response header named by BI_OPS_MON_BIRST_URL; Map.get gives null
    // if that header is absent.
    List<String> urls = inHeaderFields.get(BI_OPS_MON_BIRST_URL);    
    // Keep the SSO token in the response and pass it on as a redirect parameter
    if (inSSOAuthenticateResponse != null) {
      inOutSSOResponse.setSsoToken(inSSOAuthenticateResponse);
      _additionalRedirectParams.put(BI_OPS_MON_TOKEN, inSSOAuthenticateResponse);
    }
    // Runs even when no token came back; the redirect then carries only parameters added earlier,
    // such as the module mode.
    formUrlAndSetInResponse(urls, inOutSSOResponse, _additionalRedirectParams, BI_OPS_MON_SSO_SERVLET_URI, inSSOAuthenticateResponse);
  }
}
