// Stand-in for the platform class com.talbero.argo.business.snx.ArgoPropertyResolverProvider.
package com.talbero.argo.business.snx;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.util.IPropertyResolverRegistry;
import com.talbero.framework.util.BizViolation;

/**
 * Resolvers of SNX attribute values that name argo entities by id (bean argoPropertyResolverProvider):
 * an id that names nothing is a bad reference.
 */
public class ArgoPropertyResolverProvider extends AbstractPropertyResolverProvider {

    public void register(IPropertyResolverRegistry inRegistry) {
        inRegistry.put(LineOperator.class, new IPropertyResolver() {
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                return found(LineOperator.findLineOperatorById(inPropertyValue), inPropertyName, inPropertyValue);
            }
        });
        inRegistry.put(Facility.class, new IPropertyResolver() {
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                Complex complex = ContextHelper.getThreadComplex();
                Facility facility = complex == null ? Facility.findFacility(inPropertyValue) : Facility.findFacility(inPropertyValue, complex);
                return found(facility, inPropertyName, inPropertyValue);
            }
        });
        inRegistry.put(CarrierService.class, new IPropertyResolver() {
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                return found(CarrierService.findCarrierService(inPropertyValue), inPropertyName, inPropertyValue);
            }
        });
        inRegistry.put(CarrierItinerary.class, new IPropertyResolver() {
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                return found(CarrierItinerary.findCarrierItinerary(inPropertyValue), inPropertyName, inPropertyValue);
            }
        });
    }

    private static Object found(Object inEntity, String inPropertyName, String inPropertyValue) throws BizViolation {
        if (inEntity == null) {
            throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
        }
        return inEntity;
    }
}
