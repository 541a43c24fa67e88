// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.AbstractLovFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.ulcjava.base.application.ULCComponent;

import javax.swing.JComboBox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

/**
 * A widget that picks its value from a list of values (a combo box) fetched for its LOV key. A pick
 * hands on the entry's key, as its text for a field of no known value class; filling the list or
 * showing a value set from outside is no pick.
 */
public abstract class AbstractLovFormWidget extends AbstractFormWidget {

    private LovKey _lovKey;
    private JComboBox _combo;
    private boolean _filling;

    protected AbstractLovFormWidget(com.talbero.framework.presentation.metafields.FieldUsage inFieldUsage, LovKey inLovKey) {
        super(inFieldUsage);
        _lovKey = inLovKey;
    }

    public LovKey getLovKey() {
        return _lovKey;
    }

    /** Switches to another list of values and reloads the choices. */
    public void setLovKey(LovKey inLovKey) {
        _lovKey = inLovKey;
        if (_combo != null) {
            loadChoices();
        }
    }

    protected ULCComponent createComponent() {
        _combo = new JComboBox();
        _combo.setName(getMetafieldId().getFieldId());
        loadChoices();
        _combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                Object item = _combo.getSelectedItem();
                if (!_filling) {
                    valueEdited(item instanceof LovValue ? key(((LovValue) item).getValue()) : null);
                }
            }
        });
        return new ULCComponent(_combo) {
        };
    }

    private Object key(Object inKey) {
        Metafield field = Roastery.getMetafieldDictionary().findMetafield(getMetafieldId());
        return field == null || field.getDataType() == null ? String.valueOf(inKey) : inKey;
    }

    private void loadChoices() {
        _filling = true;
        _combo.removeAllItems();
        _combo.addItem("");
        RequestContext context = UlcRequestContextFactory.currentUlcRequestContext();
        if (_lovKey != null && context != null && context.getLovFactory() != null) {
            Lov lov = context.getLovFactory().fetchLov(_lovKey, context);
            Collection values = lov == null ? null : lov.getCollection(context, null);
            if (values != null) {
                for (Object value : values) {
                    _combo.addItem(value);
                }
            }
        }
        _filling = false;
        showValue(getValue());
    }

    protected void showValue(Object inValue) {
        _filling = true;
        _combo.setSelectedIndex(0);
        for (int i = 0; i < _combo.getItemCount(); i++) {
            Object item = _combo.getItemAt(i);
            if (item instanceof LovValue && ((LovValue) item).getValue() != null && String.valueOf(((LovValue) item).getValue()).equals(String.valueOf(inValue))) {
                _combo.setSelectedIndex(i);
            }
        }
        _filling = false;
    }

    public void accept(AbstractFormWidgetVisitor inVisitor) {
        inVisitor.visit(this);
    }
}
