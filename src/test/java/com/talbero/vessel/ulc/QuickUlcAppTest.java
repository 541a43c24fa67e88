/*
 * Starts the application against a seeded database and reads the opened form back through its
 * Swing peers. Setup points the data property at a script before anything starts, the test takes
 * the newest root pane, and a recursive search finds each text field by its component name.
 */
package com.talbero.vessel.ulc;

import com.talbero.framework.persistence.HibernateApi;
import com.ulcjava.base.application.ULCRootPane;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JTextField;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The start: QuickUlcApp opens the vessel visit edit form for visit 10, built headless (no window is shown).
 */
public class QuickUlcAppTest {

    @BeforeClass
    public static void loadVisit10() {
        // Set once before the class's tests, so it is in place when start runs.
        System.setProperty(HibernateApi.DB_DATA_PROPERTY, "data/visit-10.sql");
    }

    @Test
    public void startShowsVisit10() {
        new QuickUlcApp().start();
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        // The last pane in the list is taken as the form just opened; its peer is the Swing
        // container holding the fields.
        Container form = windows.get(windows.size() - 1).getContentPane().getPeer();
        assertEquals("ATL", text(form, "vvdVessel"));
        assertEquals("017W", text(form, "vvdIbVygNbr"));
        assertEquals("FCY1", text(form, "cvdCv.cvFacility"));
        assertEquals("2026-12-14 06:00", text(form, "vvdPublishedEta"));
        assertEquals("850", text(form, "vvdEstMoveCount.mcLoad"));
        assertEquals("Berth 3, port side to.", text(form, "vvdNotes"));
    }

    private static String text(Container inForm, String inFieldId) {
        JTextField field = find(inForm, inFieldId);
        assertNotNull("no field " + inFieldId, field);
        return field.getText();
    }

    /**
     * Depth-first search in component order, returning the first match or null. A JTextField is
     * itself a Container, so a text field with another name is searched inside too.
     */
    private static JTextField find(Container inContainer, String inName) {
        for (Component component : inContainer.getComponents()) {
            if (component instanceof JTextField && inName.equals(component.getName())) {
                return (JTextField) component;
            }
            if (component instanceof Container) {
                JTextField found = find((Container) component, inName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
