// Stand-in for the platform class com.talbero.framework.util.SSOUtil.
package com.talbero.framework.util;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Single sign-on to another web application: a request posts its parameters to the application's
 * authentication URL, and from the answer forms the URL the user is sent to.
 */
public class SSOUtil {

    private SSOUtil() {
    }

    /** Validates, authenticates and completes the request; the response holds the errors or the URL. */
    public static SSOResponse signOn(SSORequest inRequest, Map<String, Object> inRedirectParameters) {
        SSOResponse response = new SSOResponse();
        inRequest.initAuthenticateParameters();
        inRequest.validateConnectionParameters(response);
        if (!response.getMessageCollector().hasError()) {
            MessageCollector mc = inRequest.prepareRedirectParameters(inRedirectParameters == null ? new HashMap<String, Object>() : inRedirectParameters);
            if (mc != null && mc.hasError()) {
                response.getMessageCollector().registerExceptions(CarinaUtils.convertToBizViolation(mc));
                return response;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(inRequest.getAuthenticationUrl()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(String.valueOf(inRequest.getAuthenticationParameters()).getBytes(StandardCharsets.UTF_8));
                out.close();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
                in.close();
                // header names are not case sensitive (HTTP)
                Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) {
                        headers.put(header.getKey(), header.getValue());
                    }
                }
                inRequest.requestComplete(response, headers, new String(body.toByteArray(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                response.registerError(BizFailure.wrap(e));
            }
        }
        return response;
    }

    /** What a sign-on asks for. */
    public abstract static class SSORequest {

        private String _description;
        private String _authenticationUrl;
        private String _authenticationParameters;

        public abstract void initAuthenticateParameters();

        public abstract MessageCollector prepareRedirectParameters(Map<String, Object> inParameters);

        public abstract void validateConnectionParameters(SSOResponse inOutResponse);

        public abstract void requestComplete(SSOResponse inOutResponse, Map<String, List<String>> inHeaderFields, String inAuthenticateResponse);

        public String getDescription() {
            return _description;
        }

        public void setDescription(String inDescription) {
            _description = inDescription;
        }

        public String getAuthenticationUrl() {
            return _authenticationUrl;
        }

        public void setAuthenticationUrl(String inUrl) {
            _authenticationUrl = inUrl;
        }

        public String getAuthenticationParameters() {
            return _authenticationParameters;
        }

        public void setAuthenticationParameters(String inParameters) {
            _authenticationParameters = inParameters;
        }

        /** Sets the response's URL: the first base URL, the servlet (ending in its "?"), then the parameters. */
        protected void formUrlAndSetInResponse(List<String> inBaseUrls, SSOResponse inOutResponse, Map<String, String> inParameters,
                                               String inServletUri, String inToken) {
            if (inBaseUrls == null || inBaseUrls.isEmpty()) {
                inOutResponse.registerError(BizFailure.create("the sign-on answer names no URL"));
                return;
            }
            String query = URIUtils.mapQueryToQueryString(inParameters);
            inOutResponse.setRedirectUrl(inBaseUrls.get(0) + inServletUri + query);
        }
    }

    /** What a sign-on answers. */
    public static class SSOResponse {

        private final MessageCollector _messageCollector = MessageCollectorFactory.createMessageCollector();
        private String _ssoToken;
        private String _redirectUrl;

        public void registerError(Throwable inError) {
            _messageCollector.registerExceptions(inError);
        }

        public MessageCollector getMessageCollector() {
            return _messageCollector;
        }

        public String getSsoToken() {
            return _ssoToken;
        }

        public void setSsoToken(String inToken) {
            _ssoToken = inToken;
        }

        public String getRedirectUrl() {
            return _redirectUrl;
        }

        public void setRedirectUrl(String inUrl) {
            _redirectUrl = inUrl;
        }
    }
}
