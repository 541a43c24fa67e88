// Stand-in for the platform class com.talbero.argo.business.reference.CarrierService.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueObject;
import java.io.Serializable;
import java.util.List;

public class CarrierService extends ReferenceEntity {

    private Long srvcGkey;
    private String srvcId;
    private String srvcName;
    private LocTypeEnum srvcCarrierMode;
    private CarrierItinerary srvcItinerary;
    private Long srvcPkey;

    public Serializable getPrimaryKey() {
        return srvcGkey;
    }

    private static final MetafieldId SRVC_ID = MetafieldIdFactory.valueOf("srvcId");
    private static final MetafieldId SRVC_PKEY = MetafieldIdFactory.valueOf("srvcPkey");

    public static CarrierService hydrate(Serializable inPrimaryKey) {
        return (CarrierService) HibernateApi.getInstance().load(CarrierService.class, inPrimaryKey);
    }

    /** The value object of the service's itinerary, read as srvcItinVao. */
    public ValueObject getSrvcItinVao() {
        return srvcItinerary == null ? null : srvcItinerary.getValueObject();
    }

    public static CarrierService find(Long inGkey) {
        return (CarrierService) HibernateApi.getInstance().get(CarrierService.class, inGkey);
    }

    /** The service known to the crane system under the key. */
    public static CarrierService resolveByPkey(Long inPkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierService").addDqPredicate(PredicateFactory.eq(SRVC_PKEY, inPkey));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (CarrierService) found.get(0);
    }

    public static CarrierService findCarrierService(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierService").addDqPredicate(PredicateFactory.eq(SRVC_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (CarrierService) found.get(0);
    }

    public static CarrierService createCarrierService(String inId, String inName, LocTypeEnum inMode, CarrierItinerary inItinerary) {
        CarrierService srvc = new CarrierService();
        srvc.setSrvcId(inId);
        srvc.setSrvcName(inName);
        srvc.setSrvcCarrierMode(inMode);
        srvc.setSrvcItinerary(inItinerary);
        HibernateApi.getInstance().save(srvc);
        return srvc;
    }

    public static CarrierService findOrCreateCarrierService(String inId, String inName, LocTypeEnum inMode, CarrierItinerary inItinerary) {
        CarrierService srvc = findCarrierService(inId);
        return srvc != null ? srvc : createCarrierService(inId, inName, inMode, inItinerary);
    }

    public Long getSrvcGkey() {
        return srvcGkey;
    }

    protected void setSrvcGkey(Long inSrvcGkey) {
        srvcGkey = inSrvcGkey;
    }

    public MetafieldId getNaturalKeyField() {
        return SRVC_ID;
    }

    public String getSrvcId() {
        return srvcId;
    }

    public void setSrvcId(String inSrvcId) {
        srvcId = inSrvcId;
    }

    public String getSrvcName() {
        return srvcName;
    }

    public void setSrvcName(String inSrvcName) {
        srvcName = inSrvcName;
    }

    public LocTypeEnum getSrvcCarrierMode() {
        return srvcCarrierMode;
    }

    public void setSrvcCarrierMode(LocTypeEnum inSrvcCarrierMode) {
        srvcCarrierMode = inSrvcCarrierMode;
    }

    public CarrierItinerary getSrvcItinerary() {
        return srvcItinerary;
    }

    public void setSrvcItinerary(CarrierItinerary inSrvcItinerary) {
        srvcItinerary = inSrvcItinerary;
    }

    public Long getSrvcPkey() {
        return srvcPkey;
    }

    public void setSrvcPkey(Long inSrvcPkey) {
        srvcPkey = inSrvcPkey;
    }
}
