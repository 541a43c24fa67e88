/*
 * Answers an SNX export web-service request that names an entity, a field id and a value: it finds
 * a matching active record in the operator's entity set and returns the SNX export of its linked
 * ship bin model. buildResponse reads the request, constructDq validates the entity and field and
 * builds the query, and appendQueryResults runs that query in a persistence transaction and writes
 * either the export or a message into the response element. Unknown entities or fields are thrown
 * as BizViolation. A missing entity set is instead registered in the message collector, which
 * stops the query.
 */
package com.talbero.vessel.webservice;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.reference.EntitySetUse;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.argo.webservice.AbstractWebServiceHandler;
import com.talbero.argo.webservice.ArgoGenericWebServicesHelper;
import com.talbero.argo.webservice.utils.EntityUpdateWebserviceMessage;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * An implementation to retrieve SnxExport of ShipBinModel given a EntityName,
 * FieldId, and a Value for the query.
 */
public class SnxShipBinModelExportHandler extends AbstractWebServiceHandler {
    /**
     * XML names in the request: the text of the entity-name child, plus the id and value
     * attributes of the field child.
     */
    private static String E_ENTITY_NAME = "entity-name";
    private static String E_ENTITY_FIELD = "field";
    private static String A_ENTITY_FIELD_ID = "id";
    private static String A_ENTITY_FIELD_VALUE = "value";
    /**
     * Schema files the base handler obtains through the two overrides below.
     */
    private static final String REQUEST_XSD         = "SnxExportWebserviceRequest.xsd";
    private static final String RESPONSE_XSD        = "SnxExportWebserviceResponse.xsd";
    /**
     * Entity name passed with the bin-model primary key to SnxUtil.getSnxExport.
     */
    private static final String BIN_ENTITY          = "ShipBinModel";

    @Override
    protected void buildResponse(MessageCollector inOutMessageCollector,
                                 EntityUpdateWebserviceMessage inOutMessage,
                                 UserContext inUserContext, Element inRootElement,
                                 Element inResponseElement) throws BizViolation {

        String entityName = getChildElementText(inRootElement, E_ENTITY_NAME);

        // The field element carries both the field id and the value as attributes, so the value
        // reaches the query as a String.
        Element fieldElement = getChildElement(inRootElement, E_ENTITY_FIELD);
        String fieldId = fieldElement.getAttributeValue(A_ENTITY_FIELD_ID);
        String fieldValue = fieldElement.getAttributeValue(A_ENTITY_FIELD_VALUE);

        DomainQuery dq = constructDq(inOutMessageCollector, inUserContext,
                entityName, fieldId, fieldValue);
        // The query runs only when no error has been collected and a query was built; constructDq
        // returns null when the entity-set lookup fails.
        if (!inOutMessageCollector.hasError() && dq != null) {
            MessageCollector mc = appendQueryResults(
                    inUserContext, dq, inResponseElement);
            // Messages from the transaction are copied into the caller's collector only when they
            // include an error.
            if (mc.hasError()) {
                MessageCollectorUtils.appendMessages(inOutMessageCollector, mc);
            }
        }
    }

    @Override
    protected String getRequestSchemaFileName() {
        return REQUEST_XSD;
    }

    @Override
    protected String getResponseSchemaFileName() {
        return RESPONSE_XSD;
    }

    protected DomainQuery constructDq(
            MessageCollector inOutMessageCollector, UserContext inUserContext,
            String inEntityName, String inFieldId,
            Object inValue) throws BizViolation {
        // An unknown entity name fails at once with the invalid-entity key, with the name as its
        // parameter.
        Class<?> entityClass = HiberCache.entityName2EntityClass(inEntityName);
        if (entityClass == null) {
            throw BizViolation.create(ArgoPropertyKeys.SNX_EXPORT_WEBSERVICE_ERROR_INVALID_ENTITY, null, inEntityName);
        }
        String alias = HiberCache.getEntityAliasUsedForAuditFields(entityClass);
        String propertyName;
        // The field id is prefixed with the entity's alias unless it already starts with it, using
        // a case-sensitive check. If the alias were "abc", then "name" becomes "abcName" while
        // "abcId" passes unchanged.
        if (inFieldId.startsWith(alias)) {
            propertyName = inFieldId;
        } else {
            propertyName = alias + StringUtils.capitalize(inFieldId);
        }
        // The built property name must resolve to an entity class; otherwise the invalid-field
        // violation reports the field id as the caller sent it.
        Class<?> propertyEntityClass = HiberCache.getEntityClassForField(propertyName);
        if (propertyEntityClass == null) {
            throw BizViolation.create(ArgoPropertyKeys.SNX_EXPORT_WEBSERVICE_ERROR_INVALID_FIELD, null, inFieldId);
        }
        // A missing scope is registered in the collector rather than thrown, and the null return
        // tells buildResponse to skip the query.
        EntitySetUse entitySetUse = getEntitySet(inUserContext);
        if(entitySetUse == null){
            inOutMessageCollector.registerExceptions(BizViolation.create(ArgoPropertyKeys.ERROR_IN_GENERIC_WS_INVOKE_SCOPE_INVALID, null, inUserContext.getScopeCoordinate().toString() ));
            return null ;
        }

        MetafieldId metafieldId = MetafieldIdFactory.valueOf(propertyName);
        String abnParentBinAlias = "abnParentBin";
        // Selects only the bin-model field of the rows whose requested field equals the value and
        // whose life-cycle state is ACTIVE.
        DomainQuery dq = QueryUtils.createDomainQuery(inEntityName).addDqField(VesselField.VESCLASS_BIN_MODEL)
                .addDqPredicate(PredicateFactory.eq(metafieldId, inValue))
                .addDqPredicate(PredicateFactory.eq(VesselField.VESCLASS_LIFE_CYCLE_STATE,LifeCycleStateEnum.ACTIVE));

        // Limits the results to the vessel classes in the operator-level entity set found for the
        // user's scope.
        Long entitySetGkey = entitySetUse.getEnstuEntitySet().getEnsetGkey();
        dq.addDqPredicate(PredicateFactory.eq(VesselField.VESCLASS_SCOPE,entitySetGkey));

        return dq;
    }

    private MessageCollector appendQueryResults(UserContext inUserContext,
                                                @NotNull final DomainQuery inDq,
                                                final Element inResponseElement) {
        // With rollback on severe errors turned off, errors raised in the callback come back in
        // the returned collector.
        PersistenceTemplate template = new PersistenceTemplate(inUserContext);
        template.setRollbackOnSevereErrors(false);
        MessageCollector mc = template.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                QueryResult queryResult = HibernateApi.getInstance().findValuesByDomainQuery(inDq);
                // Only the first row (index 0) is read; any further matches are ignored.
                boolean hasVesselClass = queryResult != null && (queryResult.getTotalResultCount() > 0);
                boolean hasShipBinModel= false;

                if(hasVesselClass){
                    hasShipBinModel = (queryResult.getValue(0,VesselField.VESCLASS_BIN_MODEL)) != null;
                }

                // There are three outcomes: the export, a "no vessel class" message, or a "no
                // data" message. The last applies when a row exists but its bin model is null.
                if(hasVesselClass && hasShipBinModel){
                    Serializable[] pkeys = new Serializable[1];
                    pkeys[0] = (Serializable)queryResult.getValue(0, VesselField.VESCLASS_BIN_MODEL);
                    Element e = SnxUtil.getSnxExport(BIN_ENTITY, pkeys);
                    // cloneContent copies the export element's children, so they become direct
                    // children of the response element rather than being wrapped in the export
                    // element.
                    inResponseElement.addContent(e.cloneContent());
                }else if(!hasVesselClass){
                    inResponseElement.addContent(ArgoGenericWebServicesHelper.getMessage(VesselPropertyKeys.NOT_EXIT_VESSEL_CLASS));
                }
                else if(!hasShipBinModel){
                    inResponseElement.addContent(ArgoGenericWebServicesHelper.getMessage(VesselPropertyKeys.SHIP_NO_DATA_TO_DISPLAY));
                }
            }});
        return mc;
    }

    /**
     * The operator is taken from the level-1 coordinate of the user's scope and is used to look up
     * the VesselClass entity set at OPERATOR scope.
     */
    private EntitySetUse getEntitySet(UserContext inUserContext) {
        ScopeCoordinates scope = inUserContext.getScopeCoordinate();
        Long scopeOpr = (Long) scope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1);
        EntitySetUse entitySetUse = EntitySetUse.findEntitySetUse("VesselClass", ScopeEnum.OPERATOR, scopeOpr);
        return entitySetUse;
    }
}
