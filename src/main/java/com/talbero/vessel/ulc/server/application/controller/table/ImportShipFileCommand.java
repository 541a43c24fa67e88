/*
 * Lets a user upload a binary ship file for the vessel class selected in the table and passes it
 * to the ship bin model facade for import. execute opens a file chooser filtered to the ship file
 * extension. The upload handler checks the name and bytes, reloads the selected class's id and
 * existing bin model key into the two instance fields, and checks that the class id embedded in
 * the file name matches. If a bin model already exists, the user must confirm a merge first.
 * doImport then turns the collector's outcome into a thrown failure, a warning dialog or a success
 * dialog.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.event.listener.AbstractByteArrayFileToServerHandler;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.filetransfer.FileChooserHelper;
import com.talbero.framework.presentation.util.filetransfer.FileTransferUtil;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.portal.IVesselShipBinModelBizFacade;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportShipFileCommand extends AbstractBaseCommand {
    /**
     * Class id of the selected vessel class, loaded by setVesselFields; it stays null when the
     * query does not return exactly one row.
     */
    private String _vcClassID;
    /**
     * Key of the bin model already attached to the selected class, held in its String form; a
     * non-null value means an earlier import exists and triggers the merge prompt.
     */
    private Serializable _abmGkey;
    /**
     * Upload size limit passed to the file transfer utility together with the chooser config.
     */
    private static final int DEFAULT_MAXIMUM_FILE_UPLOAD_SIZE = 5000000;

    public ImportShipFileCommand() {
        super();
        // Starts with both cached fields cleared.
        init();
    }

    @Nullable
    @Override
    public Object execute(@Nullable Map<String, Object> inArguments) {

        // Validation and import run in the upload handler's safeOnSuccess, not here, so execute
        // yields no result.
        importShipFile();
        return null;
    }

    private void importShipFile() {
        final Object fcConfig = createFileChooserConfig();


        FileTransferUtil.loadFileToServer(new AbstractByteArrayFileToServerHandler() {
                                              @Override
                                              protected void safeOnSuccess(final byte[] inData, final String inClientFilePath) {
                                                  // The extension test is case-sensitive, so a path
                                                  // ending in ".NSD" is rejected.
                                                  if (!inClientFilePath.endsWith(FILE_EXTENSION)) {
                                                      throw BizFailure.create(VesselPropertyKeys.INVALID_BINARY_SHIP_FILE, null);
                                                  }
                                                  if (inData == null) {
                                                      throw BizFailure.create(VesselPropertyKeys.SHIP_FILE_NULL, null);
                                                  }
                                                  if (inData.length == 0) {
                                                      throw BizFailure.create(VesselPropertyKeys.EMPTHY_FILE, null);
                                                  }
                                                  // An empty id means no second dot closes off the
                                                  // class id; for example, "C:\dir\x.nsd" becomes
                                                  // ".nsd", whose trimmed part is "" and has no dot,
                                                  // so "" is returned.
                                                  final String shipClassId = getShipClassName(inClientFilePath);
                                                  if (shipClassId.isEmpty()) {
                                                      throw BizFailure.create(VesselPropertyKeys.INVALID_SHIP_FILE_NAME, null);
                                                  }
                                                  // Must run before the comparison below: it clears
                                                  // and reloads _vcClassID and _abmGkey from the
                                                  // currently selected row, so values from an earlier
                                                  // upload are not reused.
                                                  setVesselFields();
                                                  // The match ignores case; a null _vcClassID, left
                                                  // when no single row was found, always fails this
                                                  // test.
                                                  if (!shipClassId.equalsIgnoreCase(_vcClassID)) {
                                                      throw BizFailure.create(VesselPropertyKeys.ERRKEY_UNEQUAL_SHIP_FILES_NAME, null, shipClassId, _vcClassID);
                                                  }
                                                  // With no bin model yet the file is imported at
                                                  // once; otherwise the existing model is affected,
                                                  // which needs the user's consent.
                                                  if (_abmGkey == null) {
                                                      doImport(inData, shipClassId);
                                                  } else {
                                                      OptionDialog.showMessage(VesselPropertyKeys.WARNING_SHIP_FILE_IMPORTED_BEFORE, VesselPropertyKeys.LABEL_MERGE_SHIP_FILE,
                                                              "questionMessage", ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
                                                                  @Override
                                                                  protected void safeExecute(final ButtonType inOption) {
                                                                      // Only an explicit YES imports; NO or a null option
                                                                      // does nothing and shows no message.
                                                                      if (inOption != null && inOption.equals(ButtonType.YES)) {
                                                                          doImport(inData, shipClassId);
                                                                      }
                                                                  }
                                                              });
                                                  }
                                              }
                                          },
                fcConfig, DEFAULT_MAXIMUM_FILE_UPLOAD_SIZE);
    }

    private void doImport(@NotNull final byte[] inData, @NotNull final String inShipClassId) {
        // The facade is looked up by bean name on every import rather than held in a field.
        final IVesselShipBinModelBizFacade vesselShipBinModelBizFacade = (IVesselShipBinModelBizFacade) PortalApplicationContext.getBean("vesselShipBinModelBizFacade");
        // The collector gathers the facade's errors and warnings, and its contents, not a return
        // value, decide the outcome below.
        final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        try {
            vesselShipBinModelBizFacade.importBinaryShipFile(FrameworkPresentationUtils.getUserContext(), messageCollector, inData, inShipClassId);
        } catch (BizViolation inBizViolation) {
            // A violation is shown to the user, and the collector is not checked afterwards, so no
            // second message or thrown failure follows it.
            MessageDialog.showMessageDialog(inBizViolation, VesselPropertyKeys.TITLE_CANNOT_IMPORT_SHIP_BIN_MODEL, VesselPropertyKeys.TITLE_CANNOT_IMPORT_SHIP_BIN_MODEL);
            return;
        }
        // Errors are sorted by searching the collector's text for message keys; the first key
        // found wins, in the order written, and anything unmatched becomes the generic import
        // error.
        if (messageCollector.hasError()) {
            if (messageCollector.toString().contains(FrameworkPropertyKeys.FAILURE__CREATE.getKey()))
                throw BizFailure.create(FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR, null);

            if (messageCollector.toString().contains(VesselPropertyKeys.SHIP_FILE_VERSION.getKey()))
                throw BizFailure.create(VesselPropertyKeys.SHIP_FILE_VERSION, null);
            if (messageCollector.toString().contains(VesselPropertyKeys.ERRKEY_FILE_SHIP_CLASS_ID_NOT_EQUAL_VESSEL_CLASS_ID.getKey())) {
                // The violation's first parm must yield at least two strings: entry 1 is passed as
                // the first message argument and entry 0 as the second.
                final List<String> shipNameValues = getParms(messageCollector);
                throw BizFailure.create(VesselPropertyKeys.ERRKEY_FILE_SHIP_CLASS_ID_NOT_EQUAL_VESSEL_CLASS_ID, null, shipNameValues.get(1), shipNameValues.get(0));
            }
            if (messageCollector.toString().contains(VesselPropertyKeys.INVALID_GKEY.getKey()))
                throw BizFailure.create(VesselPropertyKeys.INVALID_GKEY, null);
            throw BizFailure.create(VesselPropertyKeys.ERROR_DURING_IMPORTING_SHIP_FILE, null);
        } else if (messageCollector.containsMessageLevel(MessageLevel.WARNING)) {
            if (messageCollector.toString().contains(VesselPropertyKeys.ATHWART_SHIP_DOES_NOT_SUPPORTED.getKey())
                    || messageCollector.toString().contains(VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH.getKey())
                    || messageCollector.toString().contains(VesselPropertyKeys.SECTION_HAS_MULTIPLE_PAIRED_ROWS.getKey())) {
                MessageDialog.showMessageDialog(messageCollector, null, VesselPropertyKeys.IMPORTING_SHIP_BIN_MODEL_FILE);
            }
        } else
            MessageDialog.showMessageDialog(messageCollector, VesselPropertyKeys.SHIP_BIN_FILE_IMPORTED_SUCCESSFULLY, VesselPropertyKeys.SHIP_BIN_FILE_IMPORTED_SUCCESSFULLY);
    }

    private List<String> getParms(final MessageCollector inMessageCollector) {
        // Only the first SEVERE message is read; any later messages are ignored.
        UserMessage msg = (UserMessage) inMessageCollector.getMessages(MessageLevel.SEVERE).get(0);
        // The list stays empty when the message is not a BizViolation, has no parms, or its first
        // parm is not an Object array; non-String entries are skipped, so later strings move down
        // in index.
        final ArrayList values = new ArrayList();
        if (msg instanceof BizViolation) {
            final BizViolation parmBizViolation = (BizViolation) msg;
            Object parmObjects[] = parmBizViolation.getParms();
            if (parmObjects.length > 0) {
                Object shipNames = parmObjects[0];
                if (shipNames instanceof Object[]) {
                    final Object[] valuesArray = (Object[]) shipNames;

                    for (int i = 0; i < valuesArray.length; i++) {
                        if (valuesArray[i] instanceof String) {
                            values.add(valuesArray[i]);
                        }
                    }
                }
            }
        }
        return values;
    }

    // The ship class id is the part of the file name between the first dot and the next dot.
    private String getShipClassName(final String inClientFilePath) {
        String className = "";
        String clientFilePath = new File(inClientFilePath).getPath();
        // Keeps the text that starts two characters after the last backslash; for example,
        // "C:\ships\A.B123.nsd" becomes ".B123.nsd".
        clientFilePath = clientFilePath.substring(clientFilePath.lastIndexOf('\\') + 2);
        final int beginIndex = clientFilePath.indexOf('.');
        if (beginIndex != -1) {
            // Dropping the last three characters keeps the dot before the extension inside
            // firstPart; for ".B123.nsd", firstPart is "B123." and the id taken below is "B123".
            String firstPart = clientFilePath.substring(beginIndex + 1, clientFilePath.length() - 3);
            if (firstPart.contains(".")) {
                className = clientFilePath.substring(beginIndex + 1, beginIndex + 1 + firstPart.indexOf('.'));
            }
        }
        return className;
    }

    /**
     * Builds a chooser labelled with the IMPORT_SHIP_FILE key that offers only files with the ship
     * file extension.
     */
    private static Object createFileChooserConfig() {
        final String[] fileExtensions = new String[]{FILE_EXTENSION};
        final Object fcConfig = FileChooserHelper.getFilteredFileChooser(VesselPropertyKeys.IMPORT_SHIP_FILE, fileExtensions);
        return fcConfig;
    }

    private void setVesselFields() {
        init();
        // The first source element is taken as the selected vessel class key; when it is null,
        // both fields stay cleared.
        final Serializable vcGkey = (Serializable) getSource().get(0);
        if (vcGkey != null) {
            final RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
            final DomainQuery dq = QueryUtils.createDomainQuery("VesselClass")
                    .addDqField(VesselField.VESCLASS_ID)
                    .addDqField(VesselField.VESCLASS_BIN_MODEL)
                    .addDqPredicate(PredicateFactory.eq(VesselField.VESCLASS_GKEY, vcGkey));
            final BizResponse response = CrudDelegate.doDomainQuery(rc.getUserContext(), dq);
            final QueryResult qr = response.getQueryResult();
            // Any result other than exactly one row leaves both fields null, since init cleared
            // them first.
            if (qr != null && qr.getCurrentResultCount() == 1) {
                final Object vcClassID = qr.getValue(0, VesselField.VESCLASS_ID);
                final Object abmGkey = qr.getValue(0, VesselField.VESCLASS_BIN_MODEL);
                if (vcClassID != null) {
                    _vcClassID = vcClassID.toString();
                }
                if (abmGkey != null) {
                    _abmGkey = abmGkey.toString();
                }
            }
        }
    }

    /**
     * Resets both cached values; called from the constructor and before each reload in
     * setVesselFields.
     */
    private void init() {
        _abmGkey = null;
        _vcClassID = null;
    }

    private static final Logger LOGGER = Logger.getLogger(ImportShipFileCommand.class);
    private static final String FILE_EXTENSION = ".nsd";
}
