// Stand-in for the platform class com.talbero.xpscache.xpsmessage.XpsMessageContextFactory.
package com.talbero.xpscache.xpsmessage;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.AuditEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one XPS connection a yard. The XPS system itself is not here: a connection's mediators
 * are the ones registered with it, and the tasks posted to it collect in its outbox.
 */
public class XpsMessageContextFactory implements IXpsMessageContextFactory {

    private final Map<Object, Context> _contexts = new LinkedHashMap<Object, Context>();

    public synchronized IXpsMessageContext[] getAllXpsMessageContexts() {
        return _contexts.values().toArray(new IXpsMessageContext[_contexts.size()]);
    }

    public synchronized IXpsMessageContext getXpsMessageContextForYard(Yard inYard) {
        Object key = inYard == null ? null : inYard.getPrimaryKey();
        Context context = _contexts.get(key);
        if (context == null) {
            context = new Context();
            _contexts.put(key, context);
        }
        return context;
    }

    /** One yard's connection. */
    public static class Context implements IXpsMessageContext, IXpsMessageTaskProcessor {

        private final Map<Integer, IXpsMediator> _mediators = new HashMap<Integer, IXpsMediator>();
        private final List<IXpsMessageTask> _outbox = new ArrayList<IXpsMessageTask>();

        public synchronized void registerMediator(IXpsMediator inMediator) {
            _mediators.put(inMediator.getManagerId(), inMediator);
        }

        public synchronized IXpsMediator getMediator(int inManagerId) {
            return _mediators.get(inManagerId);
        }

        public IXpsMessageTaskProcessor getXpsMessageTaskProcessor() {
            return this;
        }

        /** One task an audit event. */
        public Collection<IXpsMessageTask> createXpsMessageTasks(Object inSource, List<AuditEvent> inAuditEvents) {
            List<IXpsMessageTask> tasks = new ArrayList<IXpsMessageTask>();
            for (final AuditEvent event : inAuditEvents) {
                tasks.add(new IXpsMessageTask() {
                    public AuditEvent getAuditEvent() {
                        return event;
                    }
                });
            }
            return tasks;
        }

        public synchronized void postTask(IXpsMessageTask inTask) {
            _outbox.add(inTask);
        }

        /** The tasks posted so far, oldest first. */
        public synchronized List<IXpsMessageTask> getPostedTasks() {
            return Collections.unmodifiableList(new ArrayList<IXpsMessageTask>(_outbox));
        }
    }
}
