// Stand-in for the platform class com.talbero.inventory.ulc.server.application.controller.form.ContainerIconBuilder.
package com.talbero.inventory.ulc.server.application.controller.form;
import com.ulcjava.base.application.util.ULCIcon;

public class ContainerIconBuilder {
    private ULCIcon icon;
    private boolean basicLength40;
    private boolean oogBack;
    private boolean oogFront;
    private boolean oogLeft;
    private boolean oogRight;
    private boolean oogTop;

    public ULCIcon getIcon() {
        return icon;
    }

    public void setBasicLength40(boolean inBoolean) {
        basicLength40 = inBoolean;
    }

    public void setOogBack(boolean inBoolean) {
        oogBack = inBoolean;
    }

    public void setOogFront(boolean inBoolean) {
        oogFront = inBoolean;
    }

    public void setOogLeft(boolean inBoolean) {
        oogLeft = inBoolean;
    }

    public void setOogRight(boolean inBoolean) {
        oogRight = inBoolean;
    }

    public void setOogTop(boolean inBoolean) {
        oogTop = inBoolean;
    }
}
