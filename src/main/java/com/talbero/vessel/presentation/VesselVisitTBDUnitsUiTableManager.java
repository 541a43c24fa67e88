/*
 * Backs a table of TBD units tied to a vessel visit, together with its delete action. createQuery
 * narrows the base query to records whose outbound carrier visit matches the visit resolved from
 * the parent command's first source key. getEntityDeleteCommand builds a show-delete-form command.
 * Its delete step submits each selected key separately and turns any failure into one uniform
 * message.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DeleteFormDataCommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VesselVisitTBDUnitsUiTableManager extends DefaultSharedUiTableManager{
    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        Object parent = getAttribute("parent");
        // Without a VariformUiCommand parent, the base query is returned with no visit filter.
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand loadListCommand = (VariformUiCommand) parent;
            List<Serializable> gkeys = (List<Serializable>) loadListCommand.getAttribute("source");
            MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
            // The source key is a visit details key; the compound field resolves it to its carrier
            // visit key, which is then compared with TBDU_OB_CV.
            Serializable visitGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", gkeys.get(0), cvGkey);
            query.addDqPredicate(PredicateFactory.eq(InventoryField.TBDU_OB_CV, visitGkey));
        }
        return query;
    }

    /**
     * Uses the DeleteFormDataCommand to delete multiple records at once, reporting a failure for each record that cannot be deleted.
     */
    protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs)
    {
        // Runs when the delete form is submitted: it sends one delete request per primary key and
        // returns one response per key, in the same order as the keys.
        DeleteFormDataCommand.IDeleteSubmitter deleteSubmitter = new DeleteFormDataCommand.IDeleteSubmitter() {
            public BizResponse[] submit(String inEntityName,Serializable[] inPrimaryKeys) {
                RequestContext requestContext = PresentationContextUtils.getRequestContext();
                UserContext userContext = requestContext.getUserContext();
                // The delegate and user context come from the current request at submit time, not
                // from when the command was built.
                CrudBizDelegate crudDelegate = (CrudBizDelegate) requestContext.getBean("crudBizDelegate");
                List responses = new ArrayList();
                for (int i = 0; i < inPrimaryKeys.length; i++) {
                    Serializable primaryKey = inPrimaryKeys[i];
                    // Each key gets its own request, so one failing delete does not stop the rest.
                    // For example, with three keys where the second fails, the result still has
                    // three responses, and the second carries the replacement message.
                    BizResponse response = crudDelegate.requestDelete(userContext, inEntityName,primaryKey);
                    List messages = response.getMessages();
                    for (int j = 0; j < messages.size(); j++) {
                        Object element = messages.get(j);
                        // The first BizFailure found discards the original response and all its
                        // messages. A fresh response holding only the SEVERE cannot-delete message
                        // replaces it, and break stops the scan.
                        if (element instanceof BizFailure) {
                            response = new BizResponse();
                            response.appendMessage(MessageLevel.SEVERE,
                                    InventoryPropertyKeys.TBDUNIT_CANNOT_DELETE, null, null);
                            break;
                        }
                    }
                    responses.add(response);
                }
                // An empty key array yields an empty response array.
                BizResponse[] responsesArray = (BizResponse[]) responses.toArray(new BizResponse[responses.size()]);
                return responsesArray;
            }
        };

        DeleteFormDataCommand deleteCommand = new DeleteFormDataCommand();
        deleteCommand.setSubmitter(deleteSubmitter);

        // The returned command shows the delete form for inFormId and hands submission to the
        // delete command wired above.
        ShowDeleteFormCommand showDeleteCommand = new ShowDeleteFormCommand(inFormId);
        showDeleteCommand.setDeleteCommand(deleteCommand);
        return showDeleteCommand;
    }
}
