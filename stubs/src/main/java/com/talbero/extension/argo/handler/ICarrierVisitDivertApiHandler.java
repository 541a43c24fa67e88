// Stand-in for the platform class com.talbero.extension.argo.handler.ICarrierVisitDivertApiHandler.
package com.talbero.extension.argo.handler;

import com.talbero.extension.business.ExtensionInjection;
import com.talbero.external.argo.ICarrierVisitDivert;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;

/**
 * Runs the injected divert extension (ICarrierVisitDivert) on a carrier visit.
 */
public interface ICarrierVisitDivertApiHandler {

    CarrierVisitDivertApiExtensionResponse invoke(CarrierVisitDivertExtenstionContext inContext);

    /**
     * The handler of the beans completeCarrierVisitDivert (runs the extension) and
     * validateCompleteCarrierVisitDivert (validateOnly: checks that an extension is injected).
     */
    class ByInjectedExtension implements ICarrierVisitDivertApiHandler {

        private boolean _validateOnly;

        public void setValidateOnly(boolean inValidateOnly) {
            _validateOnly = inValidateOnly;
        }

        public CarrierVisitDivertApiExtensionResponse invoke(CarrierVisitDivertExtenstionContext inContext) {
            CarrierVisitDivertApiExtensionResponse response = new CarrierVisitDivertApiExtensionResponse();
            ExtensionInjection injection = ExtensionInjection.findExtensionTrigger(
                    inContext.getUserContext() == null ? null : inContext.getUserContext().getScopeCoordinate(),
                    ICarrierVisitDivert.EXTENSION_TYPE, ICarrierVisitDivert.ENTITY_NAME);
            if (injection == null || !(injection.getExtension() instanceof ICarrierVisitDivert)) {
                response.getMessageCollector().appendMessage(BizFailure.create("no carrier visit divert extension is injected"));
            } else if (!_validateOnly) {
                try {
                    ((ICarrierVisitDivert) injection.getExtension()).completeCarrierVisitDivert(inContext.getToFacility(), inContext.getCarrierVisit());
                } catch (BizViolation e) {
                    response.getMessageCollector().registerExceptions(e);
                }
            }
            return response;
        }
    }
}
