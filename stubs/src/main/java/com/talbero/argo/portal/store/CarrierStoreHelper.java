// Stand-in for the platform class com.talbero.argo.portal.store.CarrierStoreHelper.
package com.talbero.argo.portal.store;

import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Bean "carrierStoreHelper": the carrier bin stores are the beans of type ICarrierBinStore.
 */
public class CarrierStoreHelper implements ICarrierStoreHelper, BeanFactoryAware {

    private ListableBeanFactory _beanFactory;

    public void setBeanFactory(BeanFactory inBeanFactory) throws BeansException {
        _beanFactory = (ListableBeanFactory) inBeanFactory;
    }

    public ICarrierBinStore getCarrierBinStore(CarrierModeEnum inCarrierMode) {
        for (ICarrierBinStore store : getStores().values()) {
            if (store.getCarrierMode().equals(inCarrierMode)) {
                return store;
            }
        }
        return null;
    }

    public void rebuildCarrierStore(UserContext inUserContext, MessageCollector inOutMessageCollector) {
        for (ICarrierBinStore store : getStores().values()) {
            store.resetActiveCarrierBinModels(inUserContext, inOutMessageCollector);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, ICarrierBinStore> getStores() {
        return _beanFactory.getBeansOfType(ICarrierBinStore.class);
    }
}
