// Stand-in for the platform class com.talbero.framework.presentation.FrameworkPresentationUtils.
package com.talbero.framework.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.presentation.ui.event.CarinaUIEventManager;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventManager;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;

import org.hibernate.proxy.HibernateProxy;

import javax.swing.JOptionPane;
import java.io.Serializable;
import java.util.List;

/**
 * Presentation helpers: the current user, texts, entity field values read through Hibernate, and
 * message display.
 */
public final class FrameworkPresentationUtils {

    private static final ICarinaUIEventManager UI_EVENT_MANAGER = new CarinaUIEventManager();

    private FrameworkPresentationUtils() {
    }

    public static UserContext getUserContext() {
        RequestContext context = PresentationContextUtils.getRequestContext();
        return context == null ? null : context.getUserContext();
    }

    public static String getTranslation(PropertyKey inKey, Object... inArgs) {
        RequestContext context = PresentationContextUtils.getRequestContext();
        MessageTranslator translator = context != null ? context.getMessageTranslator() : new MessageTranslator(null);
        return translator.getMessage(inKey, inArgs);
    }

    public static ICarinaUIEventManager getCarinaUIEventManager() {
        return UI_EVENT_MANAGER;
    }

    /** Shows the message in the status line (here: the process output). */
    public static void setStatusBarMessage(PropertyKey inMessage) {
        System.out.println(getTranslation(inMessage));
    }

    /** Whether the form id names a table view (the module's table variform ids hold "TABLE_"). */
    public static boolean doesVariformIdBelongToTable(String inVariformId) {
        return inVariformId != null && inVariformId.contains("TABLE_");
    }

    public static Object getEntityFieldValue(String inEntityName, Serializable inPrimaryKey, MetafieldId inField) {
        return getEntityFieldValues(inEntityName, inPrimaryKey, new MetafieldIdList(new MetafieldId[]{inField}), false).getFieldValue(inField);
    }

    /**
     * The values of the fields of one entity (with its primary key), read in a transaction of the
     * current user; an entity value comes back as its primary key. A field the entity has no property for, or whose getter
     * fails (reported on the error output), gets no value.
     * inKeepEntities false is the usual call.
     */
    public static ValueObject getEntityFieldValues(String inEntityName, Serializable inPrimaryKey, MetafieldIdList inFields,
                                                   boolean inKeepEntities) {
        return loadFieldValues(getUserContext(), inEntityName, inPrimaryKey, inFields, inKeepEntities);
    }

    /** Reads the fields of the entity of the given name and key; with inKeepEntities, entity values stay entities. */
    public static ValueObject loadFieldValues(UserContext inUserContext, final String inEntityName, final Serializable inPrimaryKey,
                                              final MetafieldIdList inFields, final boolean inKeepEntities) {
        final ValueObject values = new ValueObject(inEntityName);
        if (inPrimaryKey == null) {
            return values;
        }
        MessageCollector result = new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery(inEntityName).addDqPredicate(PredicateFactory.pkEq(inPrimaryKey));
                Entity entity = (Entity) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
                if (entity == null) {
                    return;
                }
                values.setPrimaryKey(inPrimaryKey);
                for (MetafieldId field : inFields.asMetafieldIdArray()) {
                    Object value;
                    try {
                        value = entity.getFieldValue(field);
                    } catch (IllegalArgumentException e) {
                        continue; // the entity has no such property (a computed field): no value
                    } catch (RuntimeException e) {
                        System.err.println("field " + field + " of " + inEntityName + " " + inPrimaryKey + " cannot be read: " + e);
                        continue;
                    }
                    if (value instanceof Entity && !inKeepEntities) {
                        value = ((Entity) value).getPrimaryKey();
                    }
                    values.setFieldValue(field, value);
                }
            }
        });
        if (result != null && result.hasError()) {
            throw new IllegalStateException("cannot read " + inEntityName + " " + inPrimaryKey + ": " + result);
        }
        return values;
    }

    /** How an entity is shown: its human-readable key. */
    public static String getEntityDisplayText(Entity inEntity) {
        Entity entity = inEntity instanceof HibernateProxy
                ? (Entity) ((HibernateProxy) inEntity).getHibernateLazyInitializer().getImplementation() : inEntity;
        return entity.getHumanReadableKey();
    }

    /**
     * Shows the response's messages of the given level or worse in a dialog, headed by the preface;
     * answers whether there were any.
     */
    public static boolean displayMessagesIfNeeded(BizResponse inResponse, MessageLevel inLevel, PropertyKey inPreface,
                                                  PropertyKey inTitle) {
        List messages = inResponse == null ? null : inResponse.getMessages(inLevel);
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        StringBuilder text = new StringBuilder(inPreface == null ? "" : getTranslation(inPreface) + "\n");
        for (Object message : messages) {
            text.append(message instanceof UserMessage
                    ? MetafieldPresentationUtils.translateUserMessage((UserMessage) message, PresentationContextUtils.getRequestContext())
                    : String.valueOf(message)).append('\n');
        }
        String title = inTitle == null ? "" : getTranslation(inTitle);
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + text);
        } else {
            JOptionPane.showMessageDialog(null, text.toString(), title,
                    MessageLevel.SEVERE.equals(inLevel) ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE);
        }
        return true;
    }
}
