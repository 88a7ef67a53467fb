/*
 * Turns on shape anti-aliasing for a Graphics2D, then adds the text rendering hints the desktop
 * publishes through the toolkit property "awt.font.desktophints". Hints are looked up first under
 * that key suffixed with the drawing device's ID string, then under the plain key. If neither
 * lookup yields a map, only anti-aliasing is set.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Map;

/**
 * Perform anti-aliasing, compatible with user's desktop preferences.
 */
class DesktopAntiAliasing implements HintHandler {
    private static final String DESKTOP_HINTS_KEY = "awt.font.desktophints";

    private DesktopAntiAliasing() {
    }

    public String toString() {
        return "anti-aliasing handler desktop";
    }

    public void apply(NodeHandle specifier, Graphics2D device) {
        device.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Map desktopHints = desktopHintsFor(deviceOf(device));
        if (desktopHints != null) {
            // These hints are merged with those already set, so the anti-aliasing hint above stays
            // unless the desktop map holds the same key.
            device.addRenderingHints(desktopHints);
        }
    }

    private static Map desktopHintsFor(GraphicsDevice device) {
        Map result;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (device!= null) {
            // Device-specific hints take precedence over the generic desktop hints.
            String idKey = DESKTOP_HINTS_KEY + "." + device.getIDstring();
            result = lookupDesktopProperty(toolkit, idKey);
            if (result != null) return result;
        }
        return lookupDesktopProperty(toolkit, DESKTOP_HINTS_KEY);
    }

    private static Map lookupDesktopProperty(Toolkit toolkit, String idKey) {
        return (Map) toolkit.getDesktopProperty(idKey);
    }

    /**
     * A missing device configuration yields null, which skips the device-specific lookup.
     */
    private static GraphicsDevice deviceOf(Graphics2D device) {
        GraphicsConfiguration device1 = device.getDeviceConfiguration();
        return device1 == null ? null : device1.getDevice();
    }

    DesktopAntiAliasing(AccessTag tag) {
        this();
    }
}
