// Stand-in for the platform class com.talbero.argo.web.ArgoJSFWebTestCase.
package com.talbero.argo.web;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.web.context.WebRequestContext;
import com.meterware.httpunit.Button;
import com.meterware.httpunit.GetMethodWebRequest;
import com.meterware.httpunit.SubmitButton;
import com.meterware.httpunit.WebConversation;
import com.meterware.httpunit.WebForm;
import com.meterware.httpunit.WebResponse;
import com.meterware.httpunit.WebTable;

import java.util.Map;

import junit.framework.TestCase;

/**
 * Base of the mobile page tests: an HTTP conversation with the mobile pages at getBaseUrl()
 * (system property "mobile.base.url"). A page's fields are the form parameters named by their
 * metafield ids; buttons are found by name or by label.
 */
public abstract class ArgoJSFWebTestCase extends TestCase {

    /** The page the conversation is on. */
    public class Dialog {
        public String getResponseText() {
            try {
                return _response.getText();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public WebForm getForm() {
            return form();
        }
    }

    protected final BaseArgoTestCase _argoTestCase = new BaseArgoTestCase() {
    };
    protected WebRequestContext _rc;
    private final WebConversation _conversation = new WebConversation();
    private WebResponse _response;

    protected ArgoJSFWebTestCase() {
    }

    protected ArgoJSFWebTestCase(String inName) {
        super(inName);
    }

    public String getBaseUrl() {
        return System.getProperty("mobile.base.url", "http://localhost:8080/mobile/");
    }

    public Dialog getDialog() {
        return new Dialog();
    }

    protected void loginAsForScope(String inUser, String inPassword, String inOperator, String inComplex,
                                   String inFacility, String inYard) {
        loginAsForScopeAndProgram(inUser, inPassword, inOperator, inComplex, inFacility, inYard, null);
    }

    protected void loginAsForScopeAndProgram(String inUser, String inPassword, String inOperator, String inComplex,
                                             String inFacility, String inYard, String inProgram) {
        String scope = inOperator + "/" + inComplex + "/" + inFacility + "/" + inYard;
        GetMethodWebRequest request = new GetMethodWebRequest(getBaseUrl() + "login");
        request.setParameter("username", inUser);
        request.setParameter("password", inPassword);
        request.setParameter("scope", scope);
        if (inProgram != null) {
            request.setParameter("program", inProgram);
        }
        try {
            _response = _conversation.getResponse(request);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot log in at " + getBaseUrl(), e);
        }
    }

    protected void logOut() {
        try {
            _response = _conversation.getResponse(getBaseUrl() + "logout");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot log out", e);
        }
    }

    protected void setMetafieldValue(String inVariformId, MetafieldId inField, Object inValue) {
        String value = inValue instanceof MobileLov ? ((MobileLov) inValue).getGkey() : String.valueOf(inValue);
        form().setParameter(inField.getFieldId(), value);
    }

    protected void setMetafieldValuesInVariform(String inVariformId, Map<MetafieldId, Object> inValues) {
        for (Map.Entry<MetafieldId, Object> entry : inValues.entrySet()) {
            setMetafieldValue(inVariformId, entry.getKey(), entry.getValue());
        }
    }

    protected String getMetafieldValue(String inVariformId, MetafieldId inField) {
        return form().getParameterValue(inField.getFieldId());
    }

    /** The option of the field whose label is the given one. */
    protected MobileLov getMobileLov(MetafieldId inField, String inLabel) {
        String[] labels = form().getOptions(inField.getFieldId());
        String[] values = form().getOptionValues(inField.getFieldId());
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].trim().equals(inLabel)) {
                return new MobileLov(values[i], labels[i]);
            }
        }
        fail("No option " + inLabel + " for " + inField);
        return null;
    }

    protected void jsfSubmitButton(String inVariformId, MetafieldId inButton) {
        submit(form().getSubmitButton(inButton.getFieldId()), inButton.getFieldId());
    }

    protected void jsfSubmitMenuBarButton(MetafieldId inButton) {
        submit(form().getSubmitButton(inButton.getFieldId()), inButton.getFieldId());
    }

    protected void jsfSubmitButtonWithLabel(String inLabel) {
        submit(buttonWithLabel(inLabel), inLabel);
    }

    protected boolean jsCanFindButtonWithLabel(String inLabel) {
        return buttonWithLabel(inLabel) != null;
    }

    protected void assertButtonPresent(MetafieldId inButton) {
        assertNotNull("No button " + inButton, form().getSubmitButton(inButton.getFieldId()));
    }

    protected void assertButtonNotPresent(String inLabel) {
        assertNull("Button present: " + inLabel, buttonWithLabel(inLabel));
    }

    protected void assertMetafieldPresent(String inVariformId, MetafieldId inField) {
        assertTrue("No field " + inField, form().hasParameterNamed(inField.getFieldId()));
    }

    protected void assertMetafieldsValue(String inVariformId, MetafieldId inField, String inValue) {
        assertEquals(inField.toString(), inValue, getMetafieldValue(inVariformId, inField));
    }

    /** The page shows the variform (its id is the form's id). */
    protected void assertStaticMetafieldsPresent(String inVariformId) {
        assertEquals(inVariformId, form().getID());
    }

    protected void assertJsfValidation(String inMessage) {
        assertEquals(inMessage, extractErrorMessage());
    }

    protected void assertTextInTable(String inTableId, String inText) {
        assertTrue(inText + " not in " + inTableId, tableText(inTableId).contains(inText));
    }

    protected void assertTextNotInTable(String inTableId, String inText) {
        assertFalse(inText + " in " + inTableId, tableText(inTableId).contains(inText));
    }

    /** The text of the page's element with id "errorMessage", or null. */
    protected String extractErrorMessage() {
        try {
            com.meterware.httpunit.HTMLElement element = _response.getElementWithID("errorMessage");
            return element == null ? null : element.getText().trim();
        } catch (org.xml.sax.SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    private WebForm form() {
        assertNotNull("No page: log in first", _response);
        try {
            WebForm[] forms = _response.getForms();
            assertTrue("The page has no form", forms.length > 0);
            return forms[0];
        } catch (org.xml.sax.SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    private Button buttonWithLabel(String inLabel) {
        for (Button button : form().getButtons()) {
            if (inLabel.equals(button.getValue())) {
                return button;
            }
        }
        return null;
    }

    private void submit(Button inButton, String inWhat) {
        assertNotNull("No button " + inWhat, inButton);
        try {
            _response = inButton instanceof SubmitButton ? form().submit((SubmitButton) inButton) : form().submit();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot press " + inWhat, e);
        }
    }

    private String tableText(String inTableId) {
        try {
            WebTable table = _response.getTableWithID(inTableId);
            assertNotNull("No table " + inTableId, table);
            StringBuilder text = new StringBuilder();
            for (String[] row : table.asText()) {
                for (String cell : row) {
                    text.append(cell).append('\n');
                }
            }
            return text.toString();
        } catch (org.xml.sax.SAXException e) {
            throw new IllegalStateException(e);
        }
    }
}
