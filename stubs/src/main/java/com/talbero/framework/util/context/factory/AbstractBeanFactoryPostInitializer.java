// Stand-in for the platform class com.talbero.framework.util.context.factory.AbstractBeanFactoryPostInitializer.
package com.talbero.framework.util.context.factory;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * A bean that works on the bean factory once all bean files are read.
 */
public abstract class AbstractBeanFactoryPostInitializer implements BeanFactoryPostProcessor {

    public void postProcessBeanFactory(ConfigurableListableBeanFactory inFactory) {
        postInitialize(inFactory);
    }

    public abstract void postInitialize(ListableBeanFactory inFactory);
}
