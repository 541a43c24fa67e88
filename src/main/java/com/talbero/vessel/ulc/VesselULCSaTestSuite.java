/*
 * Drives the vessel class screen through a full add, update and delete cycle as a JUnit test built
 * on the ULC test framework. setUp logs in as admin, selects a site by four fixed codes, and
 * stores the main frame in _mainFrame, which every helper searches. The single test opens the
 * vessel class panel, adds a record through the add dialog, and edits the row that is then
 * selected. It then deletes that row after confirming and calls close().
 */
package com.talbero.vessel.ulc;

import com.talbero.argo.ulc.NewArgoULCTestCase;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.ulc.server.application.navigation.VesselNavigationNodes;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCCheckBoxOperator;
import com.ulcjava.testframework.operator.ULCComboBoxOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCFrameOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;
import com.ulcjava.testframework.operator.ULCTextFieldOperator;

import java.awt.AWTException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class VesselULCSaTestSuite extends NewArgoULCTestCase {

    /**
     * Set in setUp and used as the search root for buttons, tables and dialogs in every step.
     */
    private ULCFrameOperator _mainFrame;

    public VesselULCSaTestSuite(String name) throws AWTException {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        loginAsAdmin();
        chooseSite("OPR1", "CPX11", "FCY111", "YRD1111");
        _mainFrame = findMainFrame();
    }

    public void testVesselClassUI() {
        checkCRUDOperations();
        close();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    // private part of the test
    private void checkCRUDOperations() {
        // select vessel class panel
        gotoPanelWithId(_mainFrame, VesselNavigationNodes.VesselClass);
        checkCRUD();
    }

    private void checkCRUD() {
        ULCAbstractButtonOperator deleteButton = findButton(_mainFrame, NAME_DELETE_BUTTON);
        ULCAbstractButtonOperator addButton = findButton(_mainFrame, NAME_ADD_BUTTON);
        // Takes the first table found in the frame, at index 0, as the vessel class list.
        ULCTableOperator modelTable = findTable(_mainFrame, 0);
        assertNotNull("Could not find 'model' table", modelTable);
        clickButton(addButton);
        checkAddVesselClass();
        // After the save exactly one row must be selected; the next step double-clicks whichever
        // row is selected, so both the update and the delete act on it.
        int[] selectedRows = modelTable.getSelectedRows();
        assertEquals(1, selectedRows.length);
        doubleClickRow(modelTable, modelTable.getSelectedRow());
        checkUpdateVesselClass();
        // Delete acts on the row that is still selected after the update dialog has been saved.
        clickButton(deleteButton);
        checkDeleteVesselClass();
    }

    private void checkAddVesselClass() {
        // The pattern .* matches any dialog title, so this takes whichever dialog is open, here
        // the one opened by the add button.
        ULCDialogOperator dialog = findDialog(_mainFrame, ".*");
        ULCTextFieldOperator identityField = findTextField(dialog, VesselField.VESCLASS_ID);
        setText(identityField, "VESCLS01");
        ULCTextFieldOperator nameField = findTextField(dialog, VesselField.VESCLASS_NAME);
        setText(nameField, "Vessel Class 001");
        // The combo box and check box are looked up by getFieldId(), while the text fields take
        // the VesselField constants directly.
        ULCComboBoxOperator typeComboBox = findComboBox(dialog, VesselField.VESCLASS_VESSEL_TYPE.getFieldId());
        selectValue(typeComboBox, "Barge");
        ULCCheckBoxOperator isSelfSustainingCheckBox = findCheckbox(dialog, VesselField.VESCLASS_IS_SELF_SUSTAINING.getFieldId());
        checkValue(isSelfSustainingCheckBox);
        ULCAbstractButtonOperator addButton = findButton(dialog, NAME_SAVE_BUTTON);
        clickButton(addButton);
    }

    private void checkUpdateVesselClass() {
        ULCDialogOperator dialog = findDialog(_mainFrame, ".*");
        ULCTextFieldOperator nameField = findTextField(dialog, VesselField.VESCLASS_NAME);
        setText(nameField, "Vessel Class");
        ULCComboBoxOperator typeComboBox = findComboBox(dialog, VesselField.VESCLASS_VESSEL_TYPE.getFieldId());
        // Both the name and the type change, so the update differs from the added values: the name
        // goes from Vessel Class 001 to Vessel Class and the type from Barge to Unknown.
        selectValue(typeComboBox, "Unknown");
        ULCAbstractButtonOperator okButton = findButton(dialog, NAME_SAVE_BUTTON);
        clickButton(okButton);
    }

    private void checkDeleteVesselClass() {
        ULCDialogOperator dialog = findDialog(_mainFrame, ".*");
        // The confirmation is answered by matching the button text yes rather than a named button,
        // unlike the save steps.
        ULCAbstractButtonOperator yesButton = findButtonWithText(dialog, "yes");
        clickButton(yesButton);
    }

    /**
     * JUnit builds the suite from the public methods whose names start with test, which here is
     * only testVesselClassUI.
     */
    public static Test suite() {
        return new TestSuite(VesselULCSaTestSuite.class);
    }

    /**
     * Lets the test run from the command line with the JUnit text runner.
     */
    public static void main(String[] inArgs) {
        TestRunner.run(suite());
    }
}
