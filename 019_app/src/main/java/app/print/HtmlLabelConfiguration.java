/*
 * Renders HTML label text through a Swing component and turns mouse events on the label into
 * hyperlink notifications. Each instance works in one of two modes fixed at construction: a JLabel
 * taken from the current RenderContext, or a JEditorPane, either the one given or the context's.
 * createComponent configures and sizes that component from a LabelSpec, growing it to fill the
 * spec's bounds where the alignment asks for that. dispatchEvent then either hit-tests link runs
 * in the label's HTML view directly, keeping the last hovered link on the label, or translates the
 * event into pane coordinates and lets the pane report links to a proxy listener attached only for
 * that call.
 */
package app.print;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import app.geom.Bounds;

public class HtmlLabelConfiguration extends LabelConfiguration
                                    implements LinkSource, ConfigurationHook, Renderable {

    /**
     * Client property key under which a label keeps the LinkTarget it last reported, so
     * MOUSE_MOVED can tell when the pointer leaves one link for another.
     */
    private static final String LINK_CONTEXT_KEY =
            "y.view.HtmlLabelConfiguration.LINK_CONTEXT";
    private static final byte TYPE_LABEL = 0;
    private static final byte TYPE_PANE = 1;
    /**
     * Pane supplied at construction; null in label mode, and in pane mode a null value makes
     * createComponent use the context's editor pane.
     */
    private final JEditorPane pane;
    private final byte type;
    private static final Dimension UNIT_SIZE = new Dimension(1, 1);

    public HtmlLabelConfiguration() {
        this(TYPE_LABEL, null);
    }

    public HtmlLabelConfiguration(JEditorPane pane) {
        this(TYPE_PANE, pane);
    }

    private HtmlLabelConfiguration(byte type, JEditorPane pane) {
        super();
        this.type = type;
        this.pane = pane;
    }

    /**
     * The returned component belongs to this configuration or the RenderContext and is
     * reconfigured on every call, so anything set for an earlier spec is overwritten.
     */
    protected JComponent createComponent(LabelSpec spec) {
        RenderContext ctx = RenderContext.current();
        if (type == TYPE_PANE) {
            JEditorPane pane = this.pane == null ? ctx.editorPane : this.pane;
            configurePane(pane, spec);
            return pane;
        } else {
            JLabel label = ctx.label;
            configureLabel(label, spec);
            return label;
        }
    }

    void configureLabel(JLabel label, LabelSpec spec) {
        // Clearing first and setting the font before the real text makes the label take in its
        // text again under the new font, even when spec.text equals the previous text.
        label.setText("");
        label.setFont(spec.font);
        label.setText(spec.text);
        label.setBackground(spec.background);
        label.setForeground(spec.foreground);
        Dimension size = label.getPreferredSize();
        if (spec instanceof LabelWithIcon) {
            adjustSize((LabelWithIcon) spec, size);
        }
        label.setSize(size.width, size.height);
    }

    void configurePane(JEditorPane pane, LabelSpec spec) {
        boolean specWithIcon = spec instanceof LabelWithIcon;
        pane.setEditable(false);
        pane.setText("");
        pane.setText(spec.text);
        pane.setFont(spec.font);
        pane.setBackground(spec.background);
        pane.setForeground(spec.foreground);
        pane.setBorder(null);
        pane.setOpaque(false);
        // get size, temporarily set to unit size
        setPaneSize(pane, UNIT_SIZE);
        Dimension size = pane.getPreferredSize();
        if (specWithIcon) {
            adjustSize((LabelWithIcon) spec, size);
        }
        // Laying the pane out at the first, possibly widened, size lets the second measurement
        // reflect how the text wraps at that width.
        setPaneSize(pane, size);
        // measure again at the new size
        Dimension size2 = pane.getPreferredSize();
        if (specWithIcon) {
            adjustSize((LabelWithIcon) spec, size2);
        }
        // Unlike setPaneSize, this also moves the pane to 0,0 so its coordinates match the
        // translated event positions used in dispatchMouseEvent.
        setPaneBounds(pane, size2);
    }

    private static void setPaneBounds(JEditorPane pane, Dimension size) {
        pane.setBounds(0, 0, size.width, size.height);
        pane.getUI().getRootView(pane).setSize(size.width, size.height);
    }

    private static void setPaneSize(JEditorPane pane, Dimension size) {
        pane.setSize(size.width, size.height);
        pane.getUI().getRootView(pane).setSize(size.width, size.height);
    }

    /**
     * Sums insets and icon extent into tmp, then raises size on the aligned axes so the content
     * plus that extra fills spec.getBounds(). Example for position 1: bounds width 100, insets
     * 4+4, icon 16 wide with gap 4 placed at 8, so tmp.width is 28 and size.width becomes
     * max(size.width, 72). Positions other than 1 to 3, or null bounds, leave size unchanged.
     */
    private static void adjustSize(LabelWithIcon spec, Dimension size) {
        // First, collect insets and icon dimensions
        Dimension tmp = new Dimension(0, 0);
        addInsets(spec, tmp);
        addIconSize(spec, tmp);

        // Deal with alignment.
        DragRealizer bounds;
        switch (spec.position) {
            case 1:
                if ((bounds = spec.getBounds()) != null) {
                    // align on width
                    size.width = atLeast(size.width, bounds.getWidth() - tmp.width);
                }
                return;
            case 2:
                if ((bounds = spec.getBounds()) != null) {
                    // align on height
                    size.height = atLeast(size.height, bounds.getHeight() - tmp.height);
                }
                return;
            case 3:
                if ((bounds = spec.getBounds()) != null) {
                    // align on width
                    size.width = atLeast(size.width, bounds.getWidth() - tmp.width);
                    // align on height
                    size.height = atLeast(size.height, bounds.getHeight() - tmp.height);
                }
                return;
            case 4:
                // not our business
                return;
            default:
                // not our business
                return;
        }
    }

    /**
     * A null inset set falls back to LabelSpec.DEFAULT_INSETS; both branches add left+right to
     * width and top+bottom to height.
     */
    private static void addInsets(LabelWithIcon spec, Dimension size) {
        Insets insets = spec.getInsets();
        if (insets == null) {
            insets = LabelSpec.DEFAULT_INSETS;
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
        } else {
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
        }
    }

    /**
     * Placement 2 stacks the icon vertically, so it adds height plus gap; 8 and 16 add width plus
     * gap. A null icon or any other placement adds nothing.
     */
    private static void addIconSize(LabelWithIcon spec, Dimension size) {
        Icon icon = spec.getIcon();
        if (icon != null) {
            byte gap = spec.getGap();
            switch (spec.getIconPlacement()) {
                case 2:
                    size.height += icon.getIconHeight() + gap;
                    return;
                case 8:
                case 16:
                    size.width += icon.getIconWidth() + gap;
                    return;
            }
        }
    }

    /**
     * Truncates value downward before comparing, so 71.9 against a minimum of 50 gives 71, and a
     * negative value never shrinks the size below minExpected.
     */
    private static int atLeast(int minExpected, double value) {
        return Math.max(minExpected, (int) Math.floor(value));
    }

    public void dispatchEvent(LabelSpec spec, HtmlEvent event, HyperlinkListener listener) {
        if (type == TYPE_PANE) {
            dispatchMouseEvent(spec, event, listener);
        } else {
            fireLinkEvents(spec, event, listener);
        }
    }

    /**
     * Works only when Swing has stored an HTML View in the label's "html" client property and that
     * view's document is an HTMLDocument; otherwise the event is dropped. A click records the hit
     * and sends ACTIVATED only over a link. A move sends EXITED for the old href, then ENTERED for
     * the new one, and only when both the element and the href differ. Other event types send
     * nothing.
     */
    private void fireLinkEvents(LabelSpec spec, HtmlEvent event, HyperlinkListener listener) {
        JComponent comp = createComponent(spec);
        if (comp instanceof JLabel) {
            JLabel label = ((JLabel) comp);
            Object labelClientProperty = label.getClientProperty("html");
            if (labelClientProperty instanceof View) {
                LinkTarget tmpResult;
                LinkTarget lastLT = (LinkTarget) label.getClientProperty(LINK_CONTEXT_KEY);
                // The per-label LinkTarget is created on first use, so hover state survives
                // between calls because createComponent hands back the same label.
                if (lastLT == null) {
                    lastLT = new LinkTarget();
                    label.putClientProperty(LINK_CONTEXT_KEY, lastLT);
                }
                View clientPropertyHTMLView = (View) labelClientProperty;
                Document doc = clientPropertyHTMLView.getDocument();
                if (doc instanceof HTMLDocument) {
                    final HTMLDocument htmlDoc = (HTMLDocument) doc;
                    tmpResult = findLinkAt(clientPropertyHTMLView, htmlDoc, spec, event.getX(), event.getY());
                    switch (event.getType()) {
                        case MouseEvent.MOUSE_CLICKED:
                            lastLT.href = tmpResult.href;
                            lastLT.element = tmpResult.element;
                            if (lastLT.element != null && listener != null) {
                                listener.hyperlinkUpdate(new LinkEvent(
                                        event.getSource(),
                                        HyperlinkEvent.EventType.ACTIVATED,
                                        resolveUrl(htmlDoc.getBase(), lastLT.href),
                                        lastLT.href,
                                        lastLT.element,
                                        spec
                                ));
                            }
                            break;
                        case MouseEvent.MOUSE_MOVED:
                            // notify EXITED for the previous link before ENTERED for the new one
                            if (tmpResult.element != lastLT.element &&
                                    (tmpResult.href == null ?
                                            null != lastLT.href : !tmpResult.href.equals(lastLT.href))) {
                                if (lastLT.href != null && listener != null) {
                                    listener.hyperlinkUpdate(new LinkEvent(
                                            event.getSource(),
                                            HyperlinkEvent.EventType.EXITED,
                                            resolveUrl(htmlDoc.getBase(), lastLT.href),
                                            lastLT.href,
                                            lastLT.element,
                                            spec
                                    ));
                                }
                                lastLT.href = tmpResult.href;
                                lastLT.element = tmpResult.element;
                                if (lastLT.href != null && listener != null) {
                                    listener.hyperlinkUpdate(new LinkEvent(
                                            event.getSource(),
                                            HyperlinkEvent.EventType.ENTERED,
                                            resolveUrl(htmlDoc.getBase(), lastLT.href),
                                            lastLT.href,
                                            lastLT.element,
                                            spec
                                    ));
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Resolves urlString against the document base. For a "#anchor" on a file URL whose resolved
     * path does not start with the base file, the URL is rebuilt from the base file plus the
     * anchor, so "#top" stays on the document's own file. A MalformedURLException yields null, and
     * the listener still receives the event with a null URL.
     */
    private URL resolveUrl(URL docBase, String urlString) {
        URL result;
        try {
            result = new URL(docBase, urlString);
            if (urlString != null && "file".equals(result.getProtocol())
                    && urlString.startsWith("#")) {
                // keep anchors relative to the document's own file
                String file1 = docBase.getFile();
                String file2 = result.getFile();
                if (file1 != null && file2 != null && !file2.startsWith(file1)) {
                    result = new URL(docBase, file1 + urlString);
                }
            }
        } catch (MalformedURLException e) {
            result = null;
        }
        return result;
    }

    /**
     * Steps through character runs from offset 0 and, for each run carrying an A tag, asks the
     * view for its shape within the text bounds. The first run whose shape contains (x, y)
     * supplies the href and element. With no hit, both fields stay null, which the caller treats
     * as no link.
     */
    private LinkTarget findLinkAt(View view, HTMLDocument htmlDoc, LabelSpec spec, double x, double y) {
        LinkTarget result = new LinkTarget();

        Rectangle2D textBounds =
                computeTextBounds(spec);

        int docEnd = htmlDoc.getEndPosition().getOffset();
        Element currentElement = htmlDoc.getCharacterElement(0);
        while (currentElement != null) {
            AttributeSet attrs = currentElement.getAttributes();
            Object tag = attrs.getAttribute(HTML.Tag.A);
            if (tag instanceof AttributeSet) {
                try {
                    Shape test = view.modelToView(
                            currentElement.getStartOffset(), Position.Bias.Forward,
                            currentElement.getEndOffset(), Position.Bias.Backward,
                            textBounds
                    );
                    if (test.contains(x, y)) {
                        result.href = (String) (((AttributeSet) tag).getAttribute(HTML.Attribute.HREF));
                        result.element = currentElement;
                        break;
                    }
                } catch (BadLocationException e) {
                    // skip this element
                }
            }
            // A run's end offset is the start of the next run, so each run is visited once;
            // stopping at docEnd avoids asking for the element past the document's last position.
            int nextIndex = currentElement.getEndOffset();
            // The walk ends once the next offset reaches the document end.
            if (nextIndex >= docEnd) {
                currentElement = null;
            } else {
                currentElement = htmlDoc.getCharacterElement(nextIndex);
            }
        }

        return result;
    }

    /**
     * The rectangle's x and y are the layout origin shifted by size[0] and size[1], and its width
     * and height are those same two measured values; applySize receives the array only after the
     * offsets have been taken from it.
     */
    private Rectangle2D computeTextBounds(LabelSpec spec) {
        RenderContext ctx = RenderContext.current();
        final double[] size = measure(spec, ctx.metrics);
        Bounds bounds = spec.getLayout();
        double tx = bounds.getX() + size[0];
        double ty = bounds.getY() + size[1];
        applySize(spec, size);
        return new Rectangle2D.Double(tx, ty, size[0], size[1]);
    }

    /**
     * Event coordinates are shifted by the layout origin and the measured offsets, then rounded: x
     * 120.6 with layout x 100 and size[0] 10 gives rint(10.6) = 11. A press is preceded by a
     * synthetic MOUSE_MOVED at the same spot so the pane's hover state matches the press location.
     */
    private void dispatchMouseEvent(LabelSpec spec, HtmlEvent event, HyperlinkListener listener) {
        RenderContext ctx = RenderContext.current();
        final JComponent compo = createComponent(spec);
        if (compo instanceof JEditorPane) {
            double[] size = measure(spec, ctx.metrics);

            // translate into the pane's coordinate space
            Bounds bounds = spec.getLayout();
            int x = (int) Math.rint(event.getX() - bounds.getX() - size[0]);
            int y = (int) Math.rint(event.getY() - bounds.getY() - size[1]);

            if (MouseEvent.MOUSE_PRESSED == event.getType()) {
                MouseEvent mouseEvent = createMouseEventOfType(compo, x, y, event, MouseEvent.MOUSE_MOVED);
                dispatchToComponent(mouseEvent, compo);
            }

            // The proxy stays attached only for this dispatch and is removed in finally, so the
            // shared pane never keeps a listener from an earlier call, even when dispatch throws.
            final HyperlinkListener proxy =
                    listener == null ? null : new LinkListenerProxy(this, listener, event, spec);
            try {
                addListener(proxy, (JEditorPane) compo);

                if (MouseEvent.MOUSE_MOVED == event.getType() ||
                        MouseEvent.MOUSE_DRAGGED == event.getType()) {
                    dispatchToComponent(createMouseEvent(compo, x, y, event), compo);
                    if (DragRealizer.flag) {
                        dispatchToComponent(createMouseEvent(compo, x, y, event), compo);
                    }
                } else {
                    dispatchToComponent(createMouseEvent(compo, x, y, event), compo);
                }
            } finally {
                removeListener(proxy, (JEditorPane) compo);
            }
        }
    }

    private void addListener(HyperlinkListener proxy, JEditorPane compo) {
        if (proxy != null) {
            compo.addHyperlinkListener(proxy);
        }
    }

    private void removeListener(HyperlinkListener proxy, JEditorPane compo) {
        if (proxy != null) {
            compo.removeHyperlinkListener(proxy);
        }
    }

    private MouseEvent createMouseEvent(JComponent compo, int x, int y, HtmlEvent event) {
        return createMouseEventOfType(compo, x, y, event, event.getType());
    }

    private MouseEvent createMouseEventOfType(JComponent compo, int x, int y, HtmlEvent event, int type) {
        return new MouseEvent(
                compo,
                type,
                event.getWhen(),
                event.getModifiers(),
                x,
                y,
                event.getClickCount(),
                event.isPopupTrigger(),
                event.getButton()
        );
    }

    /**
     * Component.dispatchEvent runs synchronously, so the proxy sees any hyperlink events before
     * removeListener detaches it.
     */
    private static void dispatchToComponent(final MouseEvent event, JComponent nested) {
        nested.dispatchEvent(event);
    }
}
