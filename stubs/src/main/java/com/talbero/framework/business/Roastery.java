// Stand-in for the platform class com.talbero.framework.business.Roastery.
package com.talbero.framework.business;

import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import org.apache.log4j.Logger;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.ToOne;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where beans come from: a Spring bean factory over every beans/*.xml on the class path (its
 * BeanFactoryPostProcessor beans run once the files are read).
 */
public class Roastery {

    private static final Logger LOGGER = Logger.getLogger(Roastery.class);
    private static DefaultListableBeanFactory _beanFactory;
    private static final IMetafieldDictionary METAFIELD_DICTIONARY = new Dictionary();

    private Roastery() {
    }

    public static Object getBean(String inBeanName) {
        return getBeanFactory().getBean(inBeanName);
    }

    public static synchronized DefaultListableBeanFactory getBeanFactory() {
        if (_beanFactory == null) {
            DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
            try {
                Resource[] files = new PathMatchingResourcePatternResolver().getResources("classpath*:beans/*.xml");
                new XmlBeanDefinitionReader(factory).loadBeanDefinitions(files);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the bean files: " + e, e);
            }
            _beanFactory = factory;
            for (String name : factory.getBeanNamesForType(BeanFactoryPostProcessor.class, true, false)) {
                try {
                    ((BeanFactoryPostProcessor) factory.getBean(name)).postProcessBeanFactory(factory);
                } catch (RuntimeException e) {
                    LOGGER.error("the bean factory initializer " + name + " failed", e);
                }
            }
        }
        return _beanFactory;
    }

    public static HibernateApi getHibernateApi() {
        return HibernateApi.getInstance();
    }

    public static IMetafieldDictionary getMetafieldDictionary() {
        return METAFIELD_DICTIONARY;
    }

    /** The fields registered, else those the Hibernate mappings declare (with their column length). */
    private static final class Dictionary implements IMetafieldDictionary {

        private final Map<MetafieldId, Metafield> _metafields = new ConcurrentHashMap<MetafieldId, Metafield>();
        private final Map<MetafieldId, GuiWidgetEntry> _widgets = new ConcurrentHashMap<MetafieldId, GuiWidgetEntry>();

        public Metafield findMetafield(MetafieldId inMetafieldId) {
            Metafield found = _metafields.get(inMetafieldId);
            return found != null ? found : fromMappings(inMetafieldId);
        }

        public GuiWidgetEntry findGuiWidgetEntry(MetafieldId inMetafieldId) {
            return _widgets.get(inMetafieldId);
        }

        public void registerMetafield(Metafield inMetafield) {
            _metafields.put(inMetafield.getMetafieldId(), inMetafield);
        }

        public void registerGuiWidgetEntry(GuiWidgetEntry inEntry) {
            _widgets.put(inEntry.getMetafieldId(), inEntry);
        }

        public void clearRegistered() {
            _metafields.clear();
        }

        private Metafield fromMappings(MetafieldId inMetafieldId) {
            String[] nodes = inMetafieldId.getFieldId().split("\\.");
            org.hibernate.cfg.Configuration cfg = getHibernateApi().getConfiguration();
            for (Iterator it = cfg.getClassMappings(); it.hasNext(); ) {
                PersistentClass pc = (PersistentClass) it.next();
                Property property = null;
                for (int i = 0; i < nodes.length; i++) {
                    property = pc == null ? null : findProperty(pc, nodes[i]);
                    if (property == null) {
                        break;
                    }
                    pc = property.getValue() instanceof ToOne
                            ? cfg.getClassMapping(((ToOne) property.getValue()).getReferencedEntityName()) : null;
                }
                if (property != null) {
                    Iterator columns = property.getColumnIterator();
                    Object column = columns.hasNext() ? columns.next() : null;
                    Metafield metafield = new Metafield(inMetafieldId, column instanceof Column ? ((Column) column).getLength() : 0);
                    _metafields.put(inMetafieldId, metafield);
                    return metafield;
                }
            }
            return null;
        }

        private static Property findProperty(PersistentClass inClass, String inName) {
            for (Iterator it = inClass.getPropertyClosureIterator(); it.hasNext(); ) {
                Property property = (Property) it.next();
                if (property.getName().equals(inName)) {
                    return property;
                }
            }
            return inClass.getIdentifierProperty() != null && inClass.getIdentifierProperty().getName().equals(inName)
                    ? inClass.getIdentifierProperty() : null;
        }
    }
}
