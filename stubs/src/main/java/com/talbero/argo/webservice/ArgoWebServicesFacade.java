// Stand-in for the platform class com.talbero.argo.webservice.ArgoWebServicesFacade.
package com.talbero.argo.webservice;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.MessageCollectorType;
import com.talbero.argo.webservice.types.v1_0.MessageType;
import com.talbero.argo.webservice.types.v1_0.QueryResultType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.util.List;
import java.util.Locale;

import org.jdom.Element;

/**
 * Answers a request with the handler registered for its root element, in one transaction of the
 * facade's user, in the scope the call names. Status "0" is OK, "2" warnings, "3" errors.
 */
public class ArgoWebServicesFacade implements IArgoWebService {

    private final UserContext _userContext;

    public ArgoWebServicesFacade(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    public GenericInvokeResponseWsType genericInvoke(ScopeCoordinateIdsWsType inScope, String inXmlRequest) {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        Element response = invoke(scopedUser(inScope), inXmlRequest, mc);
        ResponseType common = new ResponseType();
        common.setStatus(status(mc));
        common.setStatusDescription(statusId(mc));
        common.setMessageCollector(messages(mc));
        if (response != null) {
            QueryResultType result = new QueryResultType();
            result.setResult(XmlUtil.toString(response, false));
            common.setQueryResults(new QueryResultType[]{result});
        } else {
            common.setQueryResults(new QueryResultType[0]);
        }
        GenericInvokeResponseWsType answer = new GenericInvokeResponseWsType();
        answer.setCommonResponse(common);
        return answer;
    }

    public String basicInvoke(String inScope, String inXmlRequest) {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        Element response = invoke(_userContext, inXmlRequest, mc);
        Element root = new Element("response", XmlUtil.ARGO_NAMESPACE);
        root.setAttribute("status", status(mc));
        root.setAttribute("status-id", statusId(mc));
        if (response != null) {
            root.addContent(response);
        }
        for (MessageType message : messages(mc).getMessages()) {
            Element e = new Element("message", XmlUtil.ARGO_NAMESPACE);
            e.setAttribute("severity", message.getSeverityLevel());
            e.setText(message.getMessage());
            root.addContent(e);
        }
        return XmlUtil.toString(root, false);
    }

    /**
     * The facade's user in the scope named by the ids (complex, facility, yard; the operator is
     * the complex's); the facade's user as it is when no ids are given.
     */
    private UserContext scopedUser(final ScopeCoordinateIdsWsType inScope) {
        if (inScope == null || inScope.getComplexId() == null) {
            return _userContext;
        }
        final Long[][] levels = new Long[1][];
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Complex cpx = Complex.findComplex(inScope.getComplexId());
                Facility fcy = cpx == null || inScope.getFacilityId() == null ? null : Facility.findFacility(inScope.getFacilityId(), cpx);
                Yard yrd = fcy == null || inScope.getYardId() == null ? null : Yard.findYard(inScope.getYardId(), fcy);
                Object[] found = {cpx == null ? null : cpx.getCpxOperator(), cpx, fcy, yrd};
                int depth = 0;
                while (depth < found.length && found[depth] != null) {
                    depth++;
                }
                levels[0] = new Long[depth];
                for (int i = 0; i < depth; i++) {
                    levels[0][i] = Long.valueOf(((Number) ((Entity) found[i]).getPrimaryKey()).longValue());
                }
            }
        });
        return UserContextUtils.createUserContext(_userContext == null ? null : _userContext.getUserGkey(),
                _userContext == null ? null : _userContext.getUserId(), new ScopeCoordinates(levels[0] == null ? new Long[0] : levels[0]));
    }

    private Element invoke(final UserContext inUserContext, String inXmlRequest, final MessageCollector inOutMc) {
        final Element request;
        try {
            request = XmlUtil.parse(inXmlRequest).getRootElement();
        } catch (RuntimeException e) {
            inOutMc.registerExceptions(e);
            return null;
        }
        ArgoGenericWebServicesHelper helper = (ArgoGenericWebServicesHelper) Roastery.getBean("argoGenericWebServicesHelper");
        final ArgoGenericWebServiceHandler handler = helper.validateWSHandler(inUserContext, inOutMc, request);
        if (handler == null) {
            inOutMc.appendMessage(MessageLevel.SEVERE, ArgoPropertyKeys.WEBSERVICE_UNKNOWN_REQUEST, null,
                    new Object[]{request.getName()});
            return null;
        }
        final Element[] response = new Element[1];
        MessageCollector txMc = new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                response[0] = handler.handle(inUserContext, inOutMc, request);
            }
        });
        MessageCollectorUtils.appendMessages(inOutMc, txMc);
        return response[0];
    }

    private static String status(MessageCollector inMc) {
        return inMc.hasError() ? "3" : inMc.containsMessageLevel(MessageLevel.WARNING) ? "2" : "0";
    }

    private static String statusId(MessageCollector inMc) {
        return inMc.hasError() ? "ERRORS" : inMc.containsMessageLevel(MessageLevel.WARNING) ? "WARNINGS" : "OK";
    }

    private MessageCollectorType messages(MessageCollector inMc) {
        Locale locale = _userContext != null && _userContext.getLocale() != null ? _userContext.getLocale() : Locale.getDefault();
        MessageTranslator translator = new MessageTranslator(locale);
        List list = inMc.getMessages();
        MessageType[] messages = new MessageType[list.size()];
        for (int i = 0; i < messages.length; i++) {
            UserMessage um = (UserMessage) list.get(i);
            messages[i] = new MessageType();
            messages[i].setSeverityLevel(um.getSeverity() == null ? null : um.getSeverity().getName());
            messages[i].setMessage(translator.getMessage(um.getMessageKey(), um.getParms()));
        }
        MessageCollectorType collector = new MessageCollectorType();
        collector.setMessages(messages);
        return collector;
    }
}
