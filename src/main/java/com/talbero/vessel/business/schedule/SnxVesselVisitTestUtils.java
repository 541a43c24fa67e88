/*
 * Seeds the reference data that vessel visit SNX tests rely on: a vessel class, line operators HSD
 * and MAT, a vessel of that class operated by HSD, a carrier itinerary with a service on it, and a
 * routing point resolved from the port code MAT. All of it is created through find-or-create calls
 * inside one persistence callback run as the given user.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

public class SnxVesselVisitTestUtils {

    /**
     * Private, so the class is used only through its static method.
     */
    private SnxVesselVisitTestUtils() {}

    public static final MessageCollector createVesselVisitReferenceData(final UserContext inTestUser){

          PersistenceTemplate template = new PersistenceTemplate(inTestUser);
          MessageCollector collector = template.invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                      // create vessel class
                      VesselClass vesClass = VesselClass.findOrCreateVesselClass("ALB", "SNX VESSEL CLASS", VesselTypeEnum.CELL);
                      // create line operator
                      LineOperator line = LineOperator.findOrCreateLineOperator("HSD");
                      // create line operator
                      LineOperator.findOrCreateLineOperator("MAT");
                      // create vessel
                      Vessel.findOrCreateVessel("ALB","9152741","ELVZ5","ALBERT RICKMERS",vesClass,line, StowageSchemeEnum.ISO );
                      // create svc
                      CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary("CLI-STD",null);
                      // Depends on the itinerary from the line above, just as the vessel call
                      // depends on vesClass and line.
                      CarrierService.findOrCreateCarrierService("CLI","CLI", LocTypeEnum.VESSEL,itinerary);
                      // create rp
                      RoutingPoint.resolveRoutingPointFromPortCode("MAT");
                }
            });
          // The collector returned by invoke is handed back so callers can inspect any messages
          // raised during the transaction.
          return collector;
    }
}
