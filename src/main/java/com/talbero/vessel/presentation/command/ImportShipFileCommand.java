/*
 * Lets a user pick a ".nsd" ship file, uploads it, and imports it as the ship bin model of the
 * selected vessel class. The upload callback validates the path and bytes and derives a class ID
 * from the file name with getShipClassName. It then compares that ID with the one setVesselFields
 * loads into _vcClassID, and uses _abmGkey from the same lookup to decide whether to ask first.
 * With no existing bin model the import runs at once; otherwise one of two option dialogs must be
 * confirmed. doImport calls the ship bin model facade and turns any error left in its message
 * collector into one BizFailure, or shows a result dialog.
 */
package com.talbero.vessel.presentation.command;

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
import com.talbero.framework.presentation.context.PresentationContextUtils;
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
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.IVesselShipBinModelBizFacade;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportShipFileCommand extends AbstractBaseCommand {
  public ImportShipFileCommand() {
    init();
  }

  /**
   * The filter holds only FILE_EXTENSION and is titled by the IMPORT_SHIP_FILE key; the upload
   * callback checks the returned path against the same constant.
   */
  private static Object createFileChooserConfig() {
    String[] fileExtensions = new String[1];
    fileExtensions[0] = FILE_EXTENSION;

    return FileChooserHelper.getFilteredFileChooser(VesselPropertyKeys.IMPORT_SHIP_FILE, fileExtensions);
  }

  /**
   * Returns null whatever happens, because the import is carried out in the upload handler's
   * callback and its outcome is reported through dialogs or BizFailure there.
   */
  @Nullable
  @Override
  public Object execute(@Nullable Map<String, Object> inArguments) {
    importShipFile();
    return null;
  }

  private void importShipFile() {
    final Object fcConfig = createFileChooserConfig();
    final AbstractByteArrayFileToServerHandler fileToServerHandler = new AbstractByteArrayFileToServerHandler() {
      @Override
      protected void safeOnSuccess(byte[] inData, String inClientFilePath) {

        // The checks run in this order and the first failure throws. The path must end with
        // ".nsd", and the test is case-sensitive, so "SHIP.NSD" is rejected. The data must be
        // non-null and non-empty, and the derived class ID must be non-empty.
        if (!inClientFilePath.endsWith(FILE_EXTENSION)) {
          throw BizFailure.create(VesselPropertyKeys.INVALID_BINARY_SHIP_FILE, null);
        }

        if (inData == null) {
          throw BizFailure.create(VesselPropertyKeys.SHIP_FILE_NULL, null);
        }

        //empty file check
        if (inData.length == 0) {
          throw BizFailure.create(VesselPropertyKeys.EMPTHY_FILE, null);
        }
        String shipClassId = getShipClassName(inClientFilePath);

        if (shipClassId.isEmpty()) {
          throw BizFailure.create(VesselPropertyKeys.INVALID_SHIP_FILE_NAME, null);
        }

        // Reloads the selected vessel class on every upload, so the comparison and branch below
        // never use values left over from an earlier upload.
        setVesselFields();

        // Case is ignored, so "cls1" from the file matches "CLS1". If the lookup left _vcClassID
        // null, equalsIgnoreCase returns false and the unequal-names failure is thrown with a null
        // second argument.
        if (!shipClassId.equalsIgnoreCase(_vcClassID)) {
          throw BizFailure.create(VesselPropertyKeys.ERRKEY_UNEQUAL_SHIP_FILES_NAME, null, shipClassId, _vcClassID);
        }

        // A null _abmGkey means the vessel class has no bin model yet, so the file is imported
        // without asking. Otherwise the facade's isShipBinaryFileAnUpdate answer picks the
        // Skip/Import dialog when true and the Yes/No dialog when false.
        if (_abmGkey == null) {
          doImport(inData, shipClassId);
        } else {
          if (isNydSameAsPrevImport(inData, shipClassId)) {
            importSameNydIfUserConfirms(inData, shipClassId);
          } else {
            importNydIfUserConfirms(inData, shipClassId);
          }
        }
      }
    };
    FileTransferUtil.loadFileToServer(fileToServerHandler, fcConfig, MAX_FILE_LIMITATION);
  }

  /**
   * Shows the same-file warning with the Skip and Import buttons. Only Import runs doImport; Skip,
   * or a null option from a dialog closed without a choice, leaves the bin model untouched.
   */
  private void importSameNydIfUserConfirms(final byte[] inData, final String inShipClassId) {
    AbstractCarinaOptionCommand signPressedButtonCommand = new AbstractCarinaOptionCommand() {
      @SuppressWarnings("deprecation")
      protected void safeExecute(ButtonType inOption) {
        if (inOption != null) {
          if (inOption.equals(IMPORT_BUTTON)) {
            doImport(inData, inShipClassId);
          }
        }
      }
    };

    OptionDialog.showMessage(VesselPropertyKeys.WARNING_SAME_SHIP_FILE_IMPORTED_BEFORE,
            VesselPropertyKeys.LABEL_MERGE_SHIP_FILE,
            "questionMessage",
            SKIP_IMPORT_BUTTONS,
            signPressedButtonCommand);

  }

  /**
   * Uses a fresh collector whose messages are never read, so only the boolean answer for these
   * bytes and this class ID matters.
   */
  private static boolean isNydSameAsPrevImport(byte[] inData, String inShipClassId) {
    IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
    return vesselBizFacade.isShipBinaryFileAnUpdate(FrameworkPresentationUtils.getUserContext(), MessageCollectorFactory.createMessageCollector(), inData, inShipClassId);
  }

  /**
   * Follows the same pattern as importSameNydIfUserConfirms, but with the already-imported warning
   * and the stock Yes/No buttons; only Yes imports.
   */
  private void importNydIfUserConfirms(final byte[] inData, final String inShipClassId) {
    AbstractCarinaOptionCommand signPressedButtonCommand = new AbstractCarinaOptionCommand() {
      @SuppressWarnings("deprecation")
      protected void safeExecute(ButtonType inOption) {
        if (inOption != null) {
          if (inOption.equals(ButtonType.YES)) {
            doImport(inData, inShipClassId);
          }
        }
      }
    };

    OptionDialog.showMessage(VesselPropertyKeys.WARNING_SHIP_FILE_IMPORTED_BEFORE,
            VesselPropertyKeys.LABEL_MERGE_SHIP_FILE,
            "questionMessage",
            ButtonTypes.YES_NO,
            signPressedButtonCommand);
  }


  /**
   * A BizViolation is shown in a dialog and not rethrown, and the collector is not checked after
   * it.
   */
  private void doImport(@NotNull byte[] inData, @NotNull String inShipClassId) {
    IVesselShipBinModelBizFacade vesselShipBinModelBizFacade = (IVesselShipBinModelBizFacade) PortalApplicationContext.getBean("vesselShipBinModelBizFacade");
    MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

    try {
      vesselShipBinModelBizFacade.importBinaryShipFile(FrameworkPresentationUtils.getUserContext(), messageCollector, inData, inShipClassId);
    } catch (BizViolation inBizViolation) {
      MessageDialog.showMessageDialog(inBizViolation,
                                             VesselPropertyKeys.TITLE_CANNOT_IMPORT_SHIP_BIN_MODEL,
                                             VesselPropertyKeys.TITLE_CANNOT_IMPORT_SHIP_BIN_MODEL);
      return;
    }
    // Errors are classified by searching the collector's text for message keys in a fixed order,
    // and the first match decides the failure. A create failure becomes the generic application
    // error; after that come ship file version, class ID mismatch and invalid gkey, and anything
    // else becomes the general import error.
    if (messageCollector.hasError()) {
      if (messageCollector.toString().contains(FrameworkPropertyKeys.FAILURE__CREATE.getKey())) {
        throw BizFailure.create(FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR, null);
      } else if (messageCollector.toString().contains(VesselPropertyKeys.SHIP_FILE_VERSION.getKey())) {
        throw BizFailure.create(VesselPropertyKeys.SHIP_FILE_VERSION, null);
      } else if (messageCollector.toString().
              contains(VesselPropertyKeys.ERRKEY_FILE_SHIP_CLASS_ID_NOT_EQUAL_VESSEL_CLASS_ID.getKey())) {
        // getParms returns the String parameters in collector order, and the failure receives them
        // second first. A mismatch carrying ["A", "B"] is therefore reported with "B" before "A".
        List<String> shipNameValues = getParms(messageCollector);
        throw BizFailure.create(VesselPropertyKeys.ERRKEY_FILE_SHIP_CLASS_ID_NOT_EQUAL_VESSEL_CLASS_ID, null, shipNameValues.get(1), shipNameValues.get(0));
      } else if (messageCollector.toString().contains(VesselPropertyKeys.INVALID_GKEY.getKey())) {
        throw BizFailure.create(VesselPropertyKeys.INVALID_GKEY, null);
      } else {
        throw BizFailure.create(VesselPropertyKeys.ERROR_DURING_IMPORTING_SHIP_FILE, null);
      }
    } else {
      // Without warnings, the success dialog lists the collector. With warnings, a dialog appears
      // only when one of the three listed keys is present; any other warning ends the import
      // silently.
      if (!messageCollector.containsMessageLevel(MessageLevel.WARNING)) {
        MessageDialog.showMessageDialog(messageCollector, VesselPropertyKeys.SHIP_BIN_FILE_IMPORTED_SUCCESSFULLY,
                                               VesselPropertyKeys.SHIP_BIN_FILE_IMPORTED_SUCCESSFULLY);
      } else if (messageCollector.toString().contains(VesselPropertyKeys.ATHWART_SHIP_DOES_NOT_SUPPORTED.getKey()) ||
              messageCollector.toString().contains(VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH.getKey())||
              messageCollector.toString().contains(VesselPropertyKeys.SECTION_HAS_MULTIPLE_PAIRED_ROWS.getKey())) {

        MessageDialog.showMessageDialog(messageCollector,
                                               null,
                                               VesselPropertyKeys.IMPORTING_SHIP_BIN_MODEL_FILE);
      }
    }
  }

  /**
   * Reads only the first SEVERE message. If it is a BizViolation whose first parameter is an
   * Object[], the String elements of that array are copied in order and other elements are
   * skipped; any other shape yields an empty list.
   */
  private List<String> getParms(MessageCollector inMessageCollector) {
    UserMessage msg = (UserMessage) inMessageCollector.getMessages(MessageLevel.SEVERE).get(0);
    List<String> values = new ArrayList<String>();
    if (msg instanceof BizViolation) {
      BizViolation parmBizViolation = (BizViolation) msg;
      Object[] parmObjects = parmBizViolation.getParms();
      if (parmObjects.length > 0) {
        Object shipNames = parmObjects[0];
        if (shipNames instanceof Object[]) {
          Object[] valuesArray = (Object[]) shipNames;
          for (int i = 0; i < valuesArray.length; i++) {
            if (valuesArray[i] instanceof String) {
              values.add(((String) valuesArray[i]));
            }
          }
        }
      }
    }
    return values;
  }

  private String getShipClassName(String inClientFilePath){
    String className = "";
    String clientFilePath = new File(inClientFilePath).getPath();
    // Drops everything up to and including the last backslash, plus one more character. With no
    // backslash, lastIndexOf gives -1, so only the first character is dropped.
    clientFilePath = clientFilePath.substring(clientFilePath.lastIndexOf('\\') + 2);
    final int beginIndex = clientFilePath.indexOf('.');
    if (beginIndex != -1) {
      // Example: "C:\ships\xHDR.CLS1.nsd" becomes "HDR.CLS1.nsd" and the first dot is at index 3.
      // The text from 4 up to length minus 3 is "CLS1." (it keeps the extension's dot), it
      // contains a dot, and the result is "CLS1". "xHDR.nsd" gives an empty middle part, so it
      // returns "", which the caller rejects.
      String firstPart = clientFilePath.substring(beginIndex + 1, clientFilePath.length() - 3);
      if (firstPart.contains(".")) {
        className = clientFilePath.substring(beginIndex + 1,
                                                    beginIndex + 1 + firstPart.indexOf('.'));
      }
    }
    return className;
  }

  /**
   * Clears both fields, then queries VesselClass by the first selected source key. ID and bin
   * model gkey are stored only when exactly one row comes back and the value is non-null, so zero
   * or several rows leave them null.
   */
  private void setVesselFields() {
    init();
    Serializable vcGkey = (Serializable) getSource().get(0);
    if (vcGkey != null) {
      RequestContext rc = PresentationContextUtils.getRequestContext();
      DomainQuery dq = QueryUtils.createDomainQuery("VesselClass")
              .addDqField(VesselField.VESCLASS_ID)
              .addDqField(VesselField.VESCLASS_BIN_MODEL)
              .addDqPredicate(PredicateFactory.eq(VesselField.VESCLASS_GKEY, vcGkey));
      BizResponse response = CrudDelegate.doDomainQuery(rc.getUserContext(), dq);
      QueryResult qr = response.getQueryResult();
      if (qr != null) {
        if (qr.getCurrentResultCount() == 1) {
          Object vcClassID = qr.getValue(0, VesselField.VESCLASS_ID);
          Object abmGkey = qr.getValue(0, VesselField.VESCLASS_BIN_MODEL);
          if (vcClassID != null) {
            _vcClassID = vcClassID.toString();
          }
          if (abmGkey != null) {
            _abmGkey = abmGkey.toString();
          }
        }
      }
    }
  }

  private void init() {
    _abmGkey = null;
    _vcClassID = null;
  }

  /**
   * Per-upload state: setVesselFields writes _vcClassID and _abmGkey, and the upload callback
   * reads them. init clears both in the constructor and before each lookup.
   */
  private String _vcClassID;
  private Serializable _abmGkey;
  private static final int DEFAULT_MAXIMUM_FILE_UPLOAD_SIZE = 5000000;
  private static final String FILE_EXTENSION = ".nsd";
  private static final ButtonType SKIP_BUTTON = new ButtonType("SKIP", VesselPropertyKeys.VSL_LABEL_ACTION_SKIP);
  private static final ButtonType IMPORT_BUTTON = new ButtonType("IMPORT", VesselPropertyKeys.VSL_LABEL_ACTION_IMPORT);
  private static final ButtonTypes SKIP_IMPORT_BUTTONS = new ButtonTypes("SKIP_IMPORT", new ButtonType[] {SKIP_BUTTON, IMPORT_BUTTON});
  private static final long MAX_FILE_LIMITATION = DEFAULT_MAXIMUM_FILE_UPLOAD_SIZE;

}
