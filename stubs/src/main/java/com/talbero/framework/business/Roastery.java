// Stand-in for the platform class com.talbero.framework.business.Roastery.
package com.talbero.framework.business;

import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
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
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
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

    /**
     * The fields registered, else those declared in {@code metafields/*.properties} on the class path
     * (one line a field not mapped: {@code <field id>=<Java class of its values>}), else those the
     * Hibernate mappings declare (with their column length and value class). A field without a
     * registered widget entry whose values are Booleans is edited by a check box.
     */
    private static final class Dictionary implements IMetafieldDictionary {

        private final Map<MetafieldId, Metafield> _metafields = new ConcurrentHashMap<MetafieldId, Metafield>();
        private final Map<MetafieldId, GuiWidgetEntry> _widgets = new ConcurrentHashMap<MetafieldId, GuiWidgetEntry>();
        private Map<MetafieldId, Metafield> _declared;

        public Metafield findMetafield(MetafieldId inMetafieldId) {
            Metafield found = _metafields.get(inMetafieldId);
            if (found == null) {
                found = declared().get(inMetafieldId);
            }
            return found != null ? found : fromMappings(inMetafieldId);
        }

        public GuiWidgetEntry findGuiWidgetEntry(MetafieldId inMetafieldId) {
            GuiWidgetEntry entry = _widgets.get(inMetafieldId);
            if (entry == null) {
                Metafield metafield = findMetafield(inMetafieldId);
                if (metafield != null && Boolean.class.equals(metafield.getDataType())) {
                    entry = new GuiWidgetEntry(inMetafieldId, GuiWidgetType.CHECKBOX, null);
                }
            }
            return entry;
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
                    metafield.setDataType(property.getType().getReturnedClass());
                    _metafields.put(inMetafieldId, metafield);
                    return metafield;
                }
            }
            return null;
        }

        private synchronized Map<MetafieldId, Metafield> declared() {
            if (_declared == null) {
                Map<MetafieldId, Metafield> declared = new ConcurrentHashMap<MetafieldId, Metafield>();
                try {
                    for (Resource file : new PathMatchingResourcePatternResolver().getResources("classpath*:metafields/*.properties")) {
                        Properties fields = new Properties();
                        InputStream in = file.getInputStream();
                        try {
                            fields.load(in);
                        } finally {
                            in.close();
                        }
                        for (String id : fields.stringPropertyNames()) {
                            Metafield metafield = new Metafield(MetafieldIdFactory.valueOf(id), 0);
                            metafield.setDataType(Class.forName(fields.getProperty(id).trim()));
                            declared.put(metafield.getMetafieldId(), metafield);
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read the field declarations: " + e, e);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("a field declaration names an unknown class: " + e, e);
                }
                _declared = declared;
            }
            return _declared;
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
