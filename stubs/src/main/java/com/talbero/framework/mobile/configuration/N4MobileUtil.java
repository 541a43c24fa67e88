// Stand-in for the platform class com.talbero.framework.mobile.configuration.N4MobileUtil.
package com.talbero.framework.mobile.configuration;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of mobile programs. The program data is a map of form id to the field changes of that
 * form. The user session (one per process here) holds named values, the page model, the program's
 * messages and each form field's rendered / read-only / required flags.
 */
public final class N4MobileUtil {

    /** What the user's pages show: forms by page id, and data entered per form. */
    public static class UserModel {

        private final Map<String, String> _displayedVariforms = new HashMap<String, String>();
        private final Map<String, FieldChanges> _userEntryProgramData = new HashMap<String, FieldChanges>();

        public Map<String, String> getDisplayedVariforms() {
            return _displayedVariforms;
        }

        public Map<String, FieldChanges> getUserEntryProgramData() {
            return _userEntryProgramData;
        }
    }

    private static final Map<String, Object> SESSION = new HashMap<String, Object>();
    private static final Map<String, Boolean> FLAGS = new HashMap<String, Boolean>();
    private static final UserModel USER_MODEL = new UserModel();
    private static final List<PropertyKey> OVERRIDABLE_ERRORS = new ArrayList<PropertyKey>();
    private static MessageCollector _programMessages;

    private N4MobileUtil() {
    }

    public static synchronized Object getLocalMapInUserSession(String inName) {
        return SESSION.get(inName);
    }

    public static synchronized void setLocalMapInUserSession(String inName, Object inValue) {
        SESSION.put(inName, inValue);
    }

    public static synchronized void removeLocalMapInUserSession(String inName) {
        SESSION.remove(inName);
    }

    public static UserModel getUserModel() {
        return USER_MODEL;
    }

    /** The browser's user-agent text (session value "USER_AGENT"), "" when unknown. */
    public static String getBrowserUserAgent() {
        Object agent = getLocalMapInUserSession("USER_AGENT");
        return agent == null ? "" : String.valueOf(agent);
    }

    public static synchronized MessageCollector getProgramMessageCollector() {
        if (_programMessages == null) {
            _programMessages = MessageCollectorFactory.createMessageCollector();
        }
        return _programMessages;
    }

    /** Marks the error as one the user may override. */
    public static synchronized void addOverridableError(PropertyKey inError) {
        OVERRIDABLE_ERRORS.add(inError);
    }

    public static synchronized List<PropertyKey> getOverridableErrors() {
        return new ArrayList<PropertyKey>(OVERRIDABLE_ERRORS);
    }

    public static FieldChanges getFieldChangesFromVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, boolean inCreate) {
        FieldChanges changes = inProgramData.get(inVariformId);
        if (changes == null && inCreate) {
            changes = new FieldChanges();
            inProgramData.put(inVariformId, changes);
        }
        return changes;
    }

    public static FieldChange getFieldChangeFromVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inField) {
        FieldChanges changes = inProgramData.get(inVariformId);
        return changes == null ? null : changes.getFieldChange(inField);
    }

    public static Object getNewValueFromVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inField) {
        FieldChange change = getFieldChangeFromVarifom(inProgramData, inVariformId, inField);
        return change == null ? null : change.getNewValue();
    }

    public static void setFieldChangeIntoVarifom(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inField, Object inValue) {
        getFieldChangesFromVarifom(inProgramData, inVariformId, true).setFieldChange(inField, inValue);
    }

    public static boolean hasFieldInVariform(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inField) {
        FieldChanges changes = inProgramData.get(inVariformId);
        return changes != null && changes.hasFieldChange(inField);
    }

    public static MetafieldIdList getMetafieldIdListOfVariform(Map<String, FieldChanges> inProgramData, String inVariformId) {
        FieldChanges changes = inProgramData.get(inVariformId);
        return changes == null ? new MetafieldIdList() : changes.getFieldIds();
    }

    public static void copyFormField(Map<String, FieldChanges> inProgramData, String inFromVariformId, MetafieldId inFromField,
                                     String inToVariformId, MetafieldId inToField) {
        setFieldChangeIntoVarifom(inProgramData, inToVariformId, inToField, getNewValueFromVarifom(inProgramData, inFromVariformId, inFromField));
    }

    public static void applyField(FieldChanges inChanges, MetafieldId inField, Object inValue) {
        applyField(inChanges, inField, inValue, null);
    }

    /**
     * Puts the value into the changes as the given type: a picked entry gives its value, empty text
     * is null, text becomes a number, boolean or enum of that type.
     */
    public static void applyField(FieldChanges inChanges, MetafieldId inField, Object inValue, Class inType) {
        Object value = inValue instanceof MobileLov ? ((MobileLov) inValue).getGkey() : inValue;
        if (value instanceof String && inType != null && inType != String.class) {
            String text = ((String) value).trim();
            if (text.isEmpty()) {
                value = null;
            } else if (inType == Long.class) {
                value = Long.valueOf(text);
            } else if (inType == Double.class) {
                value = Double.valueOf(text);
            } else if (inType == Boolean.class) {
                value = Boolean.valueOf(text);
            } else if (AtomizedEnum.class.isAssignableFrom(inType)) {
                value = AtomizedEnum.getEnum(inType, text);
            }
        }
        inChanges.setFieldChange(inField, value);
    }

    /** The enum value whose key is the id given; an id that names no value is a violation. */
    public static AtomizedEnum convertEnumIdToEnum(WebRequestContext inContext, Class inEnumClass, MetafieldId inField, String inId)
            throws BizViolation {
        AtomizedEnum value = inId == null ? null : AtomizedEnum.getEnum(inEnumClass, inId);
        if (inId != null && value == null) {
            throw BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, inField, inId);
        }
        return value;
    }

    /** The primary key a picked entry, number or numeric text stands for; null otherwise. */
    public static Long convertLovIdToLovGkey(WebRequestContext inContext, Object inValue, MetafieldId inField) {
        Object value = inValue instanceof MobileLov ? ((MobileLov) inValue).getGkey() : inValue;
        if (value instanceof Number) {
            return Long.valueOf(((Number) value).longValue());
        }
        if (value instanceof String && ((String) value).trim().matches("-?\\d+")) {
            return Long.valueOf(((String) value).trim());
        }
        return null;
    }

    /** The id part of a list label such as "ID - text" or "ID (text)": the text before the first " - " or " (". */
    public static String extractIdFromLovLabel(String inLabel) {
        if (inLabel == null) {
            return null;
        }
        String label = inLabel.trim();
        int cut = label.length();
        for (String separator : new String[]{" - ", " ("}) {
            int at = label.indexOf(separator);
            if (at >= 0 && at < cut) {
                cut = at;
            }
        }
        return label.substring(0, cut).trim();
    }

    public static QueryResult getQueryResult(WebRequestContext inContext, FinderQuery inQuery) {
        return CrudDelegate.doFinderQuery(inContext.getUserContext(), inQuery).getQueryResult();
    }

    public static synchronized boolean getRendered(String inVariformId, MetafieldId inField) {
        Boolean flag = FLAGS.get("rendered/" + inVariformId + "/" + inField.getFieldId());
        return flag == null || flag.booleanValue();
    }

    public static synchronized void setRendered(String inVariformId, MetafieldId inField, boolean inRendered) {
        FLAGS.put("rendered/" + inVariformId + "/" + inField.getFieldId(), Boolean.valueOf(inRendered));
    }

    public static synchronized boolean getReadOnly(String inVariformId, MetafieldId inField) {
        return Boolean.TRUE.equals(FLAGS.get("readOnly/" + inVariformId + "/" + inField.getFieldId()));
    }

    public static synchronized void setReadOnly(String inVariformId, MetafieldId inField, boolean inReadOnly) {
        FLAGS.put("readOnly/" + inVariformId + "/" + inField.getFieldId(), Boolean.valueOf(inReadOnly));
    }

    public static synchronized void setRequired(String inVariformId, MetafieldId inField, boolean inRequired) {
        FLAGS.put("required/" + inVariformId + "/" + inField.getFieldId(), Boolean.valueOf(inRequired));
    }
}
