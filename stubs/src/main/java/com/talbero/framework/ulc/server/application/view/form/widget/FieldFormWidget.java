// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.FieldFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.persistence.Entity;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import javax.swing.JCheckBox;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The default widget: a text field, a check box once the value is a Boolean, or the picture once it
 * is image bytes. An entity value is kept as its primary key and shown by its text. Typed text is
 * read back as the type of the value it replaces (numbers, dates, text).
 */
public class FieldFormWidget extends AbstractFormWidget {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private ULCBoxPane _pane;
    private final JTextField _text = new JTextField(20);
    private final JCheckBox _check = new JCheckBox();
    private boolean _showsCheck;
    private String _entityText;

    public FieldFormWidget(FieldUsage inFieldUsage) {
        super(inFieldUsage);
        _text.setName(inFieldUsage.getMetafieldId().getFieldId());
        _check.setName(inFieldUsage.getMetafieldId().getFieldId());
        _text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                textEdited();
            }
        });
        _text.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent inEvent) {
                textEdited();
            }
        });
        _check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                valueEdited(Boolean.valueOf(_check.isSelected()));
            }
        });
    }

    protected ULCComponent createComponent() {
        _pane = new ULCBoxPane(1, 1);
        place(_text);
        _text.setEnabled(isEnabled());
        _check.setEnabled(isEnabled());
        return _pane;
    }

    public void setValue(Object inValue) {
        _entityText = inValue instanceof Entity ? FrameworkPresentationUtils.getEntityDisplayText((Entity) inValue) : null;
        super.setValue(inValue instanceof Entity ? ((Entity) inValue).getPrimaryKey() : inValue);
    }

    protected void showValue(Object inValue) {
        if (inValue instanceof byte[]) {
            place(new JLabel(new ImageIcon((byte[]) inValue)));
            return;
        }
        if (inValue instanceof Boolean && !_showsCheck) {
            _showsCheck = true;
            place(_check);
        }
        if (_showsCheck) {
            _check.setSelected(Boolean.TRUE.equals(inValue));
        } else {
            _text.setText(_entityText != null ? _entityText : format(inValue));
        }
    }

    /** Shows the component in the pane: a text field fills the width, a check box stays at the left. */
    private void place(JComponent inComponent) {
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = inComponent == _text ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        _pane.getPeer().removeAll();
        _pane.getPeer().add(inComponent, c);
        _pane.getPeer().revalidate();
    }

    public void setEnabled(boolean inEnabled) {
        super.setEnabled(inEnabled);
        _text.setEnabled(inEnabled);
        _check.setEnabled(inEnabled);
    }

    private void textEdited() {
        Object old = getValue();
        if ((_entityText != null ? _entityText : format(old)).equals(_text.getText())) {
            return;
        }
        _entityText = null;
        valueEdited(parse(_text.getText(), old));
    }

    private static String format(Object inValue) {
        if (inValue == null) {
            return "";
        }
        return inValue instanceof Date ? new SimpleDateFormat(DATE_FORMAT).format((Date) inValue) : String.valueOf(inValue);
    }

    private static Object parse(String inText, Object inOld) {
        String text = inText.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            if (inOld instanceof Long) {
                return Long.valueOf(text);
            }
            if (inOld instanceof Integer) {
                return Integer.valueOf(text);
            }
            if (inOld instanceof Double) {
                return Double.valueOf(text);
            }
            if (inOld instanceof Date) {
                return new SimpleDateFormat(DATE_FORMAT).parse(text);
            }
        } catch (NumberFormatException e) {
            return inText;
        } catch (ParseException e) {
            return inText;
        }
        return inText;
    }
}
