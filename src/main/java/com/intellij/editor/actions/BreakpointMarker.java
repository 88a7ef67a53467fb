/*
 * Keeps a zero-length range marker at one document offset, along with text attributes, an
 * arbitrary user object and a painter. The painter is an icon renderer by default. The colour is
 * held as the background of the attributes object, and the line is looked up from the document on
 * every call, so it follows the start offset as RangeMarkerImpl shifts it on edits.
 */
package com.intellij.editor.actions;

import com.intellij.editor.EditorModel;
import com.intellij.editor.IconRenderer;
import com.intellij.editor.Painter;
import com.intellij.editor.RangeMarker;
import com.intellij.editor.TextAttributes;
import com.intellij.util.IconLoader;

import java.awt.Color;

import javax.swing.Icon;

public class BreakpointMarker extends RangeMarkerImpl implements RangeMarker {
    private int markerIndex;
    private Object userData;
    private TextAttributes attributes = new TextAttributes();
    private Painter renderer = new IconRenderer(BREAKPOINT_ICON);
    /**
     * Static, so it is loaded once when the class initializes, before any instance's renderer
     * initializer runs, and every marker shares it.
     */
    private static Icon BREAKPOINT_ICON = IconLoader.loadIcon("/actions/breakpoint.gif");

    /**
     * Start and end are both the given offset.
     */
    public BreakpointMarker(EditorModel document, int offset) {
        super(document, offset,offset);
    }

    public TextAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(TextAttributes attributes) {
        this.attributes = attributes;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setColor(Color color) {
        // Changes the current attributes object in place, so an object handed to setAttributes
        // gets the new background too.
        attributes.setBackground(color);
    }

    public Color getColor() {
        return attributes.getBackground();
    }

    /**
     * The line of the marker offset, as given by the document.
     */
    public int getLine() {
        return getDocument().getLineNumber(getStartOffset());
    }
    public Painter getRenderer() {
        return renderer;
    }

    public void setRenderer(Painter renderer) {
        this.renderer = renderer;
    }

}
