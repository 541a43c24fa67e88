// Stand-in for the platform class com.talbero.framework.presentation.command.DeleteFormDataCommand.
package com.talbero.framework.presentation.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;

/**
 * Deletes the entities of the given primary keys through its submitter (by default one delete
 * request per key); errors of the responses are shown.
 */
public class DeleteFormDataCommand extends AbstractBaseCommand implements IEntityCommand {

    /** Sends the delete requests. */
    public interface IDeleteSubmitter {

        BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys);
    }

    private IDeleteSubmitter _submitter = new IDeleteSubmitter() {
        public BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys) {
            BizResponse[] responses = new BizResponse[inPrimaryKeys.length];
            for (int i = 0; i < inPrimaryKeys.length; i++) {
                responses[i] = CrudDelegate.getBizDelegate().requestDelete(FrameworkPresentationUtils.getUserContext(), inEntityName, inPrimaryKeys[i]);
            }
            return responses;
        }
    };

    public void setSubmitter(IDeleteSubmitter inSubmitter) {
        _submitter = inSubmitter;
    }

    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        for (BizResponse response : _submitter.submit(inEntityName, inPrimaryKeys)) {
            FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE, null, null);
        }
    }
}
