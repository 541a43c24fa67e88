// Stand-in for the platform class com.talbero.argo.ulc.NewArgoULCTestCase.
package com.talbero.argo.ulc;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.ulcjava.testframework.operator.ULCAbstractButtonOperator;
import com.ulcjava.testframework.operator.ULCCheckBoxOperator;
import com.ulcjava.testframework.operator.ULCComboBoxOperator;
import com.ulcjava.testframework.operator.ULCComponentOperator;
import com.ulcjava.testframework.operator.ULCDialogOperator;
import com.ulcjava.testframework.operator.ULCFrameOperator;
import com.ulcjava.testframework.operator.ULCTableOperator;
import com.ulcjava.testframework.operator.ULCTextFieldOperator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.regex.Pattern;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Base of the desktop screen tests: the screens are the windows of this process (found by
 * title, component name or index); the user is bound to the thread as the screens' user.
 */
public abstract class NewArgoULCTestCase extends BaseArgoTestCase {

    public static final String NAME_ADD_BUTTON = "CREATE";
    public static final String NAME_DELETE_BUTTON = "DELETE";
    public static final String NAME_SAVE_BUTTON = "SAVE";

    private String _userId;
    private TransactionParms _priorParms;

    protected NewArgoULCTestCase(String inName) {
        super(inName);
    }

    protected void loginAsAdmin() {
        _userId = "admin";
    }

    /** Binds the logged-in user, scoped to the complex, facility and yard, to the thread. */
    protected void chooseSite(String inOperatorId, String inComplexId, String inFacilityId, String inYardId) {
        UserContext uc = contextAt(_userId == null ? "admin" : _userId, inComplexId, inFacilityId, inYardId);
        _priorParms = TransactionParms.bind(new TransactionParms(uc, MessageCollectorFactory.createMessageCollector()));
    }

    /** Closes the windows and unbinds the user. */
    protected void close() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        TransactionParms.bind(_priorParms);
    }

    protected ULCFrameOperator findMainFrame() {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                return new ULCFrameOperator(frame);
            }
        }
        fail("No window is shown");
        return null;
    }

    protected ULCDialogOperator findDialog(ULCFrameOperator inFrame, String inTitlePattern) {
        Pattern pattern = Pattern.compile(inTitlePattern);
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && pattern.matcher(String.valueOf(((Dialog) window).getTitle())).matches()) {
                return new ULCDialogOperator((Dialog) window);
            }
        }
        fail("No dialog titled " + inTitlePattern);
        return null;
    }

    protected void gotoPanelWithId(ULCFrameOperator inFrame, NavigationId inNodeId) {
        clickButton(findButton(inFrame, inNodeId.getName()));
    }

    protected ULCAbstractButtonOperator findButton(ULCComponentOperator inWhere, String inName) {
        AbstractButton button = ULCComponentOperator.findByName(container(inWhere), AbstractButton.class, inName);
        assertNotNull("No button named " + inName, button);
        return new ULCAbstractButtonOperator(button);
    }

    protected ULCAbstractButtonOperator findButtonWithText(ULCDialogOperator inDialog, String inText) {
        for (AbstractButton button : ULCComponentOperator.findAll(container(inDialog), AbstractButton.class)) {
            if (inText.equals(button.getText())) {
                return new ULCAbstractButtonOperator(button);
            }
        }
        fail("No button " + inText);
        return null;
    }

    protected ULCTableOperator findTable(ULCFrameOperator inFrame, int inIndex) {
        JTable table = ULCComponentOperator.findByIndex(container(inFrame), JTable.class, inIndex);
        return table == null ? null : new ULCTableOperator(table);
    }

    protected ULCTextFieldOperator findTextField(ULCDialogOperator inDialog, MetafieldId inField) {
        JTextComponent field = ULCComponentOperator.findByName(container(inDialog), JTextComponent.class, inField.getFieldId());
        assertNotNull("No text field " + inField, field);
        return new ULCTextFieldOperator(field);
    }

    protected ULCComboBoxOperator findComboBox(ULCDialogOperator inDialog, String inName) {
        JComboBox box = ULCComponentOperator.findByName(container(inDialog), JComboBox.class, inName);
        assertNotNull("No combo box " + inName, box);
        return new ULCComboBoxOperator(box);
    }

    protected ULCCheckBoxOperator findCheckbox(ULCDialogOperator inDialog, String inName) {
        JCheckBox box = ULCComponentOperator.findByName(container(inDialog), JCheckBox.class, inName);
        assertNotNull("No check box " + inName, box);
        return new ULCCheckBoxOperator(box);
    }

    protected void clickButton(ULCAbstractButtonOperator inButton) {
        inButton.push();
    }

    /** Selects the row; the table's double-click action is the update form of the row. */
    protected void doubleClickRow(ULCTableOperator inTable, int inRow) {
        inTable.selectRow(inRow);
        java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(inTable.getSource(), java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 1, 1, 2, false);
        for (java.awt.event.MouseListener listener : inTable.getSource().getMouseListeners()) {
            listener.mouseClicked(click);
        }
    }

    protected void setText(ULCTextFieldOperator inField, String inText) {
        inField.setText(inText);
    }

    protected void selectValue(ULCComboBoxOperator inBox, String inText) {
        assertTrue("No item " + inText, inBox.selectItem(inText));
    }

    protected void checkValue(ULCCheckBoxOperator inBox) {
        inBox.setSelected(true);
    }

    private static Container container(ULCComponentOperator inOperator) {
        Component source = inOperator.getSource();
        return (Container) source;
    }
}
