// Stand-in for the platform class com.talbero.inventory.ulc.server.application.controller.form.ContainerIconBuilder.
package com.talbero.inventory.ulc.server.application.controller.form;

import com.ulcjava.base.application.util.ULCIcon;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Draws a container seen from above: a 20 or 40 foot box, with a red bar on each side that is out
 * of gauge (front and back at the ends, left and right along the sides, top as a centre mark).
 */
public class ContainerIconBuilder {

    private static final int HEIGHT = 24;
    private static final int WIDTH_20 = 40;
    private static final int WIDTH_40 = 80;
    private static final int MARGIN = 4;

    private final Long _pictId;
    private boolean _basicLength40;
    private boolean _oogBack;
    private boolean _oogFront;
    private boolean _oogLeft;
    private boolean _oogRight;
    private boolean _oogTop;

    /** The picture id names the equipment type's picture; the drawing does not depend on it. */
    public ContainerIconBuilder(Long inPictId) {
        _pictId = inPictId;
    }

    public Long getPictId() {
        return _pictId;
    }

    public void setBasicLength40(boolean inValue) {
        _basicLength40 = inValue;
    }

    public void setOogBack(boolean inValue) {
        _oogBack = inValue;
    }

    public void setOogFront(boolean inValue) {
        _oogFront = inValue;
    }

    public void setOogLeft(boolean inValue) {
        _oogLeft = inValue;
    }

    public void setOogRight(boolean inValue) {
        _oogRight = inValue;
    }

    public void setOogTop(boolean inValue) {
        _oogTop = inValue;
    }

    public ULCIcon getIcon() {
        int width = _basicLength40 ? WIDTH_40 : WIDTH_20;
        BufferedImage image = new BufferedImage(width + 2 * MARGIN, HEIGHT + 2 * MARGIN, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(MARGIN, MARGIN, width, HEIGHT);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(MARGIN, MARGIN, width - 1, HEIGHT - 1);
        g.setColor(Color.RED);
        if (_oogFront) {
            g.fillRect(0, MARGIN, MARGIN - 1, HEIGHT);
        }
        if (_oogBack) {
            g.fillRect(width + MARGIN + 1, MARGIN, MARGIN - 1, HEIGHT);
        }
        if (_oogLeft) {
            g.fillRect(MARGIN, 0, width, MARGIN - 1);
        }
        if (_oogRight) {
            g.fillRect(MARGIN, HEIGHT + MARGIN + 1, width, MARGIN - 1);
        }
        if (_oogTop) {
            g.fillOval(MARGIN + width / 2 - 4, MARGIN + HEIGHT / 2 - 4, 8, 8);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException("cannot draw the container icon", e);
        }
        return new ULCIcon(png.toByteArray());
    }
}
