/*
 * Builds a Swing panel for a model of type com.intellij.ide.l.l.l.c. The panel holds an HTML
 * message, a status view, and an options block of check boxes kept in step with model properties.
 * Below them sits a footer section with a link button, a cancel button and a hidden progress label
 * that a status listener shows or hides. V_7 drives the assembly, and its reflective calls take
 * argument lists shaped like the private V overloads and like k(int); each
 * InvocationTargetException is unwrapped so the underlying throwable surfaces, and rethrow$ passes
 * it on unchecked. Every step derives its own key by XOR-ing the caller's key with a constant,
 * sometimes split into 32-bit halves, while texts come from d(), which decodes entries of the
 * static table i into the cache j on first use.
 */
package com.intellij.ide.bootstrap.V;

import com.intellij.ide.bootstrap.Vm;
import com.intellij.ide.remote.proxy.V1;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.u;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Subclass of s typed on the model class; the constructor and V_7 are called from outside, while
 * the V overloads, k, d and rethrow$ are private helpers reached from them.
 */
class e extends s<com.intellij.ide.l.l.l.c> {
    /**
     * Encoded texts, one per slot, filled once by the static initializer; d() reads slot n only
     * while j[n] is still null.
     */
    private static final String[] i;
    /**
     * Decoded-text cache parallel to i, with the same 34 slots; a null entry means that slot has
     * not been decoded yet, and d() fills it on the first request.
     */
    private static final String[] j;

    // Decodes the two packed parts of the string table; entries are decrypted lazily by d().
    static {
        // Sized for the 34 entries the two parts hold together; count is the next free slot and
        // rises by one per segment.
        String[] decoded = new String[34];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first segment's length is fixed here; every later segment is preceded by one char
        // giving its length, read once the previous segment has been consumed.
        char segmentLength = '\u001b';
        // Starts at -1 because the loop increments before slicing, so the first slice starts at 0
        // and each later pass steps over the length char that was just read.
        int position = -1;
        // The XOR key differs by part: 47 for the first part, 93 for the second.
        int key = 47;
        boolean firstPart = true;
        while (true) {
            position++;
            // Each slice is segmentLength chars starting at position; the XOR works on a char
            // array copy, so data itself is left as it is.
            String segment = data.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars, and each char is XOR-ed with key ^ mask;
                // with key 47, the char at index 9 uses mask 121 (9 % 7 = 2) and is XOR-ed with 47
                // ^ 121 = 86.
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal texts share one String instance with other interned strings.
            decoded[count++] = new String(chars).intern();
            // While data remains, the char at the new position gives the next segment's length and
            // the loop continues; once the part is used up, control falls through to the part
            // switch.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // There are only two parts: after the second the loop ends, and after the first the
            // state below is reset to read the second part.
            if (!firstPart) {
                break;
            }
            // count is not reset, so the second part's entries follow the first part's in decoded.
            data = "";
            dataLength = ""
                    .length();
            // The second part starts with a 19-char segment and key 93; position goes back to -1
            // for the same reason as at the start.
            segmentLength = '\u0013';
            position = -1;
            key = 93;
            firstPart = false;
        }
        // The fields are assigned only after the loop finishes, so d() always sees a fully filled
        // table.
        i = decoded;
        // Every entry starts null, so each text is decoded lazily by d() on first use.
        j = new String[34];
    }

    /**
     * Passes super a key derived from the caller's key, the model, and the result of
     * com.intellij.ide.l.c.V on a second derived key and a d() text with an empty argument array.
     * (int) key is the salt for d(), so the slot chosen and the text decoded depend on the low 32
     * bits of key.
     */
    e(@NotNull com.intellij.ide.l.l.l.c model, long key) {
        super(key ^ 0x43601701b345L, model,
                com.intellij.ide.l.c.V(key ^ 0x1cb986c0468eL,
                        d(-1742575650 + -(char) -25441, -1742575650 + -(char) -8666, (int) key),
                        new Object[0]));
    }

    /**
     * Assembles the root panel in four GridBag rows: HTML pane, status view, options panel, then
     * the footer section, which takes any extra height. The order of steps matters: the link
     * button must exist before the options block and the button row use it, and the progress label
     * must exist before the status listener captures it.
     */
    @Override
    @NotNull
    JPanel V_7(long key) {
        try {
            // Each sub-key is key XOR a fixed constant, so every downstream call receives a value
            // tied to this call's key; changing one constant changes only the key that one step
            // receives.
            long panelKey = key ^ 0x67ab13c37027L;
            long messageKey = key ^ 0x595791aa923fL;
            long linkKey = key ^ 0x175ce3cdb31fL;
            long statusListenerKey = key ^ 0x5fa3a28f7d37L;
            // The high half is the upper 32 bits; the low half keeps the lower 32 bits through the
            // << 32 >>> 32 pair and is cast to int, which can make it negative. Receivers rejoin
            // the halves as high << 32 | (long) low << 32 >>> 32; for example 0x123489ABCDEFL
            // splits into 0x1234 and (int) 0x89ABCDEF and rejoins to 0x123489ABCDEFL.
            long statusListenerKeyHigh = statusListenerKey >>> 32;
            int statusListenerKeyLow = (int) (statusListenerKey << 32 >>> 32);
            long cancelKey = key ^ 0x37faf44a34a5L;
            long cancelKeyHigh = cancelKey >>> 32;
            int cancelKeyLow = (int) (cancelKey << 32 >>> 32);
            long buttonRowKey = key ^ 0x3fa0c299b3b9L;
            long footerKey = key ^ 0xd83817bb09eL;
            long optionsKey = key ^ 0x4cbc1d5ab5aL;
            long optionsPanelKey = key ^ 0x632aa3380400L;
            long statusViewKey = key ^ 0x3a970ff8400eL;
            long sectionKey = key ^ 0x3e152e7f817L;
            // The root is a JBPanel with a GridBagLayout, created through a static reflective call
            // with a null receiver. As with every such call here, InvocationTargetException is
            // replaced by its target, so callers see the original throwable, which the outer catch
            // passes through rethrow$.
            Object[] panelArgs = u.a(new GridBagLayout(), panelKey);
            Method createPanel = u.d(5201333283027404718L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST, so each cell fills its
            // area and sits at the top left; weightx 1.0 lets the single column take all extra
            // width.
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // Fetches the link label through the static message call with messageKey, a d() text
            // and no format arguments; every text in this method is fetched with this same call
            // shape.
            Object[] linkTextArgs = u.a(messageKey,
                    d(-1890946890 - -(char) -20775, 1890946890 - (char) -3869, (int) key), new Object[0]);
            Method linkTextMessage = u.d(5464220400022606843L, key);
            Object linkText;
            try {
                linkText = linkTextMessage.invoke(null, linkTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Reads the model back from a field of this through the reflective field id
            // 5201128255568910610L. The same id is read again for the status listener, the options
            // panel, the status view and the section, and twice its value is cast to V1, so the
            // stored object must also be a V1 or those casts throw ClassCastException.
            com.intellij.ide.l.l.l.c model = (com.intellij.ide.l.l.l.c) u.c(5201128255568910610L, key).get(this);
            Object[] prepareArgs = u.a(model);
            // This static call receives the model before the link button is built; its result is
            // discarded.
            Method prepare = u.d(5203562186117755900L, key);
            try {
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The Runnable handed to the link builder calls model.q() on the model captured from
            // the first field read.
            Object[] linkArgs = u.a(linkText, linkKey, (Runnable) () -> model.q());
            Method createLink = u.d(5311855743902820195L, key);
            JButton link;
            try {
                // Invoked with this as receiver; the JButton result is reused both in the options
                // block and in the footer's button row.
                link = (JButton) createLink.invoke(this, linkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The stylesheet is the default one plus two loaded sheets named by d() texts. The
            // editor kit is set before setText because replacing the kit replaces the pane's
            // document, which would drop any text set earlier.
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1890946890 - -(char) -20778,
                    -1890946890 - -(char) -12158, (int) key)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1890946890 - -(char) -20777,
                    -1890946890 - -(char) -9930, (int) key)));
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // The pane's body text, fetched with the shared message call and cast to String.
            Object[] textArgs = u.a(messageKey,
                    d(-1890946890 - -(char) -20780, -1890815820 + -(char) -3636, (int) key), new Object[0]);
            Method textMessage = u.d(5464220400022606843L, key);
            String text;
            try {
                text = (String) textMessage.invoke(null, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            pane.setText(text);
            // The text shown next to the spinning icon of the progress label.
            Object[] progressTextArgs = u.a(messageKey,
                    d(-1890946890 - -(char) -20779, -1890815820 + -(char) -1751, (int) key), new Object[0]);
            Method progressTextMessage = u.d(5464220400022606843L, key);
            String progressText;
            try {
                progressText = (String) progressTextMessage.invoke(null, progressTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Alignment 10 is SwingConstants.LEADING; the label starts hidden with a scaled top
            // gap of 14, and only the status listener below changes its visibility.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            progressLabel.setVisible(false);
            // The listener is registered on the model read here. Its arguments are the high key
            // half, a static field value, the low key half and the consumer, the same layout the
            // boolean listeners in the option rows use.
            com.intellij.ide.l.l.l.c listenedModel = (com.intellij.ide.l.l.l.c) u.c(5201128255568910610L,
                    key).get(this);
            Object[] statusListenerArgs = u.a(statusListenerKeyHigh,
                    u.c(5244371718544052247L, key).get(null), statusListenerKeyLow,
                    (Consumer<com.intellij.ide.remote.proxy.O>) status -> {
                try {
                    // The lambda builds a fixed key of its own instead of using the enclosing key,
                    // so its reflective lookup does not depend on the caller's key.
                    long lambdaKey = 94901557009780L;
                    long checkKey = lambdaKey ^ 0x1a9e5bd3a7e9L;
                    String[] flags = g.V();
                    boolean visible = false;
                    // When g.V() returns non-null and status is null, the label is hidden without
                    // any call; otherwise the Boolean from the reflective call on status, with
                    // checkKey as its only argument, decides visibility.
                    if (flags == null || status != null) {
                        Object[] checkArgs = u.a(checkKey);
                        Method check = u.d(2235746032432091260L, lambdaKey);
                        try {
                            // Unboxing a null Boolean here would throw NullPointerException, which
                            // leaves through the catch and rethrow$.
                            visible = (Boolean) check.invoke(status, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    progressLabel.setVisible(visible);
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method listenStatus = u.d(5250989337537405415L, key);
            try {
                listenStatus.invoke(listenedModel, statusListenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Two slots: the link at index 0 and the cancel button at index 1; the row builder
            // receives them in this order.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = link;
            // The cancel builder is called on this with the cancel key split into halves.
            Object[] cancelArgs = u.a(cancelKeyHigh, cancelKeyLow);
            Method createCancel = u.d(5209332447104658106L, key);
            JButton cancelButton;
            try {
                cancelButton = (JButton) createCancel.invoke(this, cancelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            buttons[1] = cancelButton;
            Object[] buttonRowArgs = u.a(buttonRowKey, buttons);
            Method createButtonRow = u.d(5197117813038480986L, key);
            Object buttonRow;
            try {
                buttonRow = createButtonRow.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The arguments match V(JComponent, JComponent, long): the button row as upper, the
            // progress label as lower and a footer key, with a JPanel as result.
            Object[] footerArgs = u.a(buttonRow, progressLabel, footerKey);
            Method createFooter = u.d(5672074534224711506L, key);
            JPanel footer;
            try {
                footer = (JPanel) createFooter.invoke(null, footerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // These inputs feed the options panel: a field value of this, the model cast to V1, an
            // empty JBPanel holder, and the component from the options builder, whose arguments
            // (model, link, key) match V(c, JButton, long).
            Object parent = u.c(5200751194409499787L, key).get(this);
            V1 owner = (V1) u.c(5201128255568910610L, key).get(this);
            JBPanel optionsHolder = new JBPanel();
            Object[] optionsArgs = u.a((com.intellij.ide.l.l.l.c) u.c(5201128255568910610L,
                    key).get(this), link, optionsKey);
            Method createOptions = u.d(5672066621158708942L, key);
            Object options;
            try {
                options = createOptions.invoke(this, optionsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The two nulls and false are passed as they stand; the result is cast to o and
            // becomes the third GridBag row.
            Object[] optionsPanelArgs = u.a(parent, owner, optionsHolder, options, null, null, false, optionsPanelKey);
            Method createOptionsPanel = u.d(5279484600288820633L, key);
            o optionsPanel;
            try {
                optionsPanel = (o) createOptionsPanel.invoke(null, optionsPanelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The HTML pane opens the first row and spans it with coverLine; each later add starts
            // a new line with nextLine().next().
            panel.add(pane, bag.nextLine().next().coverLine());
            // The arguments (key, model) match V(long, c), which returns a Vm built from a model
            // property.
            Object[] statusViewArgs = u.a(statusViewKey,
                    (com.intellij.ide.l.l.l.c) u.c(5201128255568910610L, key).get(this));
            Method createStatusView = u.d(5672216456202852793L, key);
            JComponent statusView;
            try {
                statusView = (JComponent) createStatusView.invoke(null, statusViewArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            panel.add(statusView, bag.nextLine().next());
            panel.add(optionsPanel, bag.nextLine().next());
            V1 sectionOwner = (V1) u.c(5201128255568910610L, key).get(this);
            // The title and description for the section, both fetched with the shared message
            // call.
            Object[] titleArgs = u.a(messageKey,
                    d(-1890946890 - -(char) -20782, -1890946890 - -(char) -17701, (int) key), new Object[0]);
            Method titleMessage = u.d(5464220400022606843L, key);
            Object title;
            try {
                title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] descriptionArgs = u.a(messageKey,
                    d(-1890946890 - -(char) -20781, -1890946890 - -(char) -17630, (int) key), new Object[0]);
            Method descriptionMessage = u.d(5464220400022606843L, key);
            Object description;
            try {
                description = descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The section wraps the footer with the title and description; the false flags and the
            // null are passed through unchanged, and the call runs on this.
            Object[] sectionArgs = u.a(sectionKey, sectionOwner, footer, title, false, description, false, null, false);
            Method createSection = u.d(5200283295542119630L, key);
            o section;
            try {
                section = (o) createSection.invoke(this, sectionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // insetTop 16 separates the section from the options above. weighty 1.0 is the only
            // vertical weight set, so this row takes all extra height and the rows above stay at
            // their preferred size.
            panel.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            // Reports code 1 when a non-negative key meets a null panel; the single int argument
            // matches k(int), where code 1 becomes an IllegalStateException.
            if (key >= 0L && panel == null) {
                Object[] reportArgs = u.a(1);
                Method report = u.d(5672182544968195067L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Stacks upper above lower in a GroupLayout, both on the leading edge, with a stretchable gap
     * after them so spare height collects at the bottom. The host panel depends on the key: for
     * key > 0 a new panel comes from a static reflective call. Otherwise the host is upper when
     * g.V() returns null and lower when it does not, cast to JBPanel.
     */
    @NotNull
    private static JPanel V(@NotNull JComponent upper, @NotNull JComponent lower, long key) {
        try {
            long panelKey = key ^ 0x79893eae7147L;
            // The g.V() result picks the fallback host and also decides whether a null upper is
            // reported as code 2.
            String[] flags = g.V();
            Object created;
            if (flags == null) {
                created = upper;
            } else {
                if (upper == null) {
                    Object[] reportArgs = u.a(2);
                    Method report = u.d(-132382869124568219L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                created = lower;
            }
            // A positive key reports code 3 when the fallback is null, then replaces the fallback
            // with the newly created panel.
            if (key > 0L) {
                if (created == null) {
                    Object[] reportArgs = u.a(3);
                    Method report = u.d(-132382869124568219L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] panelArgs = u.a(panelKey);
                Method createPanel = u.d(-526224040685342158L, key);
                try {
                    created = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // A host that is not a JBPanel throws ClassCastException here.
            JBPanel panel = (JBPanel) created;
            // GroupLayout needs both axes: the parallel LEADING group gives the two children a
            // shared left edge, and the sequential group stacks them top to bottom. A component
            // added to only one axis makes GroupLayout fail when it lays out.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(upper).addComponent(lower);
            // The gap has minimum and preferred size 0 and maximum 32767, so it absorbs leftover
            // height: in a 200-pixel panel whose children need 60, the gap grows to 140 and the
            // children stay at the top.
            vertical.addComponent(upper).addComponent(lower).addGap(0, 0, 32767);
            // Code 4 reports a null result; k turns it into an IllegalStateException.
            if (key >= 0L && panel == null) {
                Object[] reportArgs = u.a(4);
                Method report = u.d(-132382869124568219L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The host panel is returned, now holding both children.
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds the status view: reports code 5 when the model is null, reads a property from the
     * model through a reflective instance call, and wraps it in a Vm with the view key.
     */
    @NotNull
    private static JComponent V(@NotNull long key, @NotNull com.intellij.ide.l.l.l.c model) {
        try {
            long propertyKey = key ^ 0x64da3bb03e6eL;
            long propertyKeyHigh = propertyKey >>> 32;
            int propertyKeyLow = (int) (propertyKey << 32 >>> 32);
            long viewKey = key ^ 0x2aedb7c44447L;
            if (model == null) {
                Object[] reportArgs = u.a(5);
                Method report = u.d(1061047892765596661L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The arguments are the high half, the low half and a static field value, in that
            // order. The result must be a com.intellij.ide.remote.proxy.Q, or the cast when
            // building the Vm throws ClassCastException.
            Object[] propertyArgs = u.a(propertyKeyHigh, propertyKeyLow,
                    u.c(674669857353883657L, key).get(null));
            Method getProperty = u.d(638619017266329693L, key);
            Object property;
            try {
                property = getProperty.invoke(model, propertyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new Vm(viewKey, (com.intellij.ide.remote.proxy.Q) property);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds the options block: a GroupLayout panel with one check box row and its hint, plus an
     * extra check box row when the model supplies a second property. It also makes the given
     * button's enabled state follow a boolean property of the model.
     */
    @NotNull
    private JComponent V(@NotNull com.intellij.ide.l.l.l.c model, @NotNull JButton button, long key) {
        try {
            long panelKey = key ^ 0x70c17e006a83L;
            long enableKey = key ^ 0x5b68635ad66dL;
            long enableKeyHigh = enableKey >>> 32;
            int enableKeyLow = (int) (enableKey << 32 >>> 32);
            long rowKey = key ^ 0x965f439a124L;
            long propertyKey = key ^ 0x5a86f59dd53aL;
            long propertyKeyHigh = propertyKey >>> 32;
            int propertyKeyLow = (int) (propertyKey << 32 >>> 32);
            long extraRowKey = key ^ 0x680ffb0e10e8L;
            long extraRowKeyHigh = extraRowKey >>> 32;
            int extraRowKeyLow = (int) (extraRowKey << 32 >>> 32);
            // Code 6 reports a null model; k turns it into an IllegalArgumentException.
            if (model == null) {
                Object[] reportArgs = u.a(6);
                Method report = u.d(-1878661631524360031L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // For key > 0, a null button is reported as code 7 and the host becomes a new panel
            // from a static call; otherwise the button itself is cast to JBPanel as the host.
            Object created = button;
            if (key > 0L) {
                if (created == null) {
                    Object[] reportArgs = u.a(7);
                    Method report = u.d(-1878661631524360031L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] panelArgs = u.a(panelKey);
                Method createPanel = u.d(-2056329402513102346L, key);
                try {
                    created = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) created;
            // Here the layout is installed after the groups are set; either order works because
            // the GroupLayout already knows its host from its constructor.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // The consumer copies each boolean the model reports into button.setEnabled, so the
            // link's state follows the model.
            Object[] enableArgs = u.a(enableKeyHigh,
                    u.c(-2159427521601372491L, key).get(null), enableKeyLow,
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method listenEnabled = u.d(-2052156880967284035L, key);
            try {
                listenEnabled.invoke(model, enableArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The arguments (model, layout, horizontal, vertical, key) match the instance method
            // V(c, GroupLayout, ParallelGroup, SequentialGroup, long), which adds the main check
            // box, its view and its hint.
            Object[] rowArgs = u.a(model, layout, horizontal, vertical, rowKey);
            Method addRow = u.d(-1879083806871285931L, key);
            try {
                addRow.invoke(this, rowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A second property is read the same way; a null result means no extra row is added.
            Object[] propertyArgs = u.a(propertyKeyHigh, propertyKeyLow,
                    u.c(-2158585426711103709L, key).get(null));
            Method getProperty = u.d(-2051131519495695607L, key);
            Object property;
            try {
                property = getProperty.invoke(model, propertyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.remote.proxy.Q extraProperty = (com.intellij.ide.remote.proxy.Q) property;
            // The extra row is added only for a positive key and a non-null property; its argument
            // order, with the key halves placed between the groups, matches the static
            // seven-argument V.
            if (key > 0L && extraProperty != null) {
                Object[] extraRowArgs = u.a(model, layout, horizontal, extraRowKeyHigh, vertical, extraRowKeyLow,
                        extraProperty);
                Method addExtraRow = u.d(-1878876962636804751L, key);
                try {
                    addExtraRow.invoke(null, extraRowArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // Code 8 reports a null result; k turns it into an IllegalStateException.
            if (key > 0L && panel == null) {
                Object[] reportArgs = u.a(8);
                Method report = u.d(-1878661631524360031L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Adds one check box row to the caller's groups: a check box bound both ways to a model
     * boolean, a Vm beside it, and an HTML hint below, indented to the check box text. The groups
     * are shared with the caller, so rows appear in the order the caller adds them.
     */
    private void V(@NotNull com.intellij.ide.l.l.l.c model, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, long key) {
        try {
            long messageKey = key ^ 0x54f9a4469841L;
            long checkBoxKey = key ^ 0x455aaea67330L;
            long selectKey = key ^ 0x520d97637749L;
            long selectKeyHigh = selectKey >>> 32;
            int selectKeyLow = (int) (selectKey << 32 >>> 32);
            long registerKey = key ^ 0x2088af116ad9L;
            long hintKey = key ^ 0x45a44453c573L;
            long propertyKey = key ^ 0x53e301a4741eL;
            long propertyKeyHigh = propertyKey >>> 32;
            int propertyKeyLow = (int) (propertyKey << 32 >>> 32);
            long viewKey = key ^ 0x1dd48dd00e37L;
            long indentKey = key ^ 0x57036e2fb120L;
            long indentKeyHigh = indentKey >>> 32;
            int indentKeyLow = (int) (indentKey << 32 >>> 32);
            // Codes 9 to 12 report a null model, layout, horizontal group or vertical group, each
            // as an IllegalArgumentException in k; all checks except the model check apply only
            // when key >= 0.
            if (model == null) {
                Object[] reportArgs = u.a(9);
                Method report = u.d(4956684553246478725L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (key >= 0L && layout == null) {
                Object[] reportArgs = u.a(10);
                Method report = u.d(4956684553246478725L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (key >= 0L && horizontal == null) {
                Object[] reportArgs = u.a(11);
                Method report = u.d(4956684553246478725L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // text starts as the vertical group only so that one variable serves both roles; for
            // key >= 0 it is replaced by the check box label, and the String cast that follows
            // needs that replacement.
            Object text = vertical;
            if (key >= 0L) {
                if (text == null) {
                    Object[] reportArgs = u.a(12);
                    Method report = u.d(4956684553246478725L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] textArgs = u.a(messageKey,
                        d(-1163508390 - -(char) -12130, 1163377320 + (char) -6340, (int) key), new Object[0]);
                Method textMessage = u.d(4731807865493674373L, key);
                try {
                    text = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String checkBoxText = (String) text;
            // Concatenating "" turns a null label into the text "null" instead of passing null on.
            Object[] checkBoxArgs = u.a(checkBoxKey, checkBoxText + "");
            Method createCheckBox = u.d(4786766028161844804L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Model to box: each boolean from the model goes to setSelected. setSelected on a
            // check box fires item and change events but no action event, so this update does not
            // reach the action listener and cannot loop back into the model.
            Object[] selectArgs = u.a(selectKeyHigh,
                    u.c(4840284904569102225L, key).get(null), selectKeyLow,
                    (Consumer<Boolean>) selected -> box.setSelected(selected));
            Method listenSelected = u.d(4801205906168343449L, key);
            try {
                listenSelected.invoke(model, selectArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Box to model: a user click writes box.isSelected() back through a reflective
            // instance call. The call uses a fixed key of its own, split into halves placed around
            // the static field value and the boolean.
            box.addActionListener(event -> {
                try {
                    long lambdaKey = 13521709051857L;
                    long setKey = lambdaKey ^ 0x251affcab719L;
                    Object[] setArgs = u.a(setKey >>> 32,
                            u.c(3185301314117283977L, lambdaKey).get(null),
                            Boolean.valueOf(box.isSelected()), (int) (setKey << 32 >>> 32));
                    Method setSelected = u.d(3294537174024339354L, lambdaKey);
                    try {
                        setSelected.invoke(model, setArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            // Passes the check box to an instance call on this together with the register key.
            Object[] registerArgs = u.a(registerKey, box);
            Method register = u.d(4884661311141451890L, key);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The hint is built by a static call in the medium JBFont; BrowserHyperlinkListener
            // opens links clicked in it in the browser.
            Object[] hintTextArgs = u.a(messageKey,
                    d(-1163508390 - -(char) -12129, 1163508390 - (char) -14373, (int) key), new Object[0]);
            Method hintTextMessage = u.d(4731807865493674373L, key);
            Object hintText;
            try {
                hintText = hintTextMessage.invoke(null, hintTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] hintArgs = u.a(hintText, JBFont.medium(), hintKey);
            Method createHint = u.d(4897083361164637663L, key);
            JEditorPane hint;
            try {
                hint = (JEditorPane) createHint.invoke(null, hintArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            hint.addHyperlinkListener(new BrowserHyperlinkListener());
            // Reads the property shown beside the check box; the Vm wraps it with the view key.
            Object[] propertyArgs = u.a(propertyKeyHigh, propertyKeyLow,
                    u.c(4840450359096048054L, key).get(null));
            Method getProperty = u.d(4804465204280930861L, key);
            Object property;
            try {
                property = getProperty.invoke(model, propertyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Vm vm = new Vm(viewKey, (com.intellij.ide.remote.proxy.Q) property);
            // addGroup returns the same parallel group, so rowGroup is horizontal itself; the
            // check box with its Vm and the indented hint become two alternatives sharing the
            // leading edge.
            GroupLayout.ParallelGroup rowGroup = horizontal.addGroup(layout.createSequentialGroup().addComponent(box)
                    .addComponent(vm));
            GroupLayout.SequentialGroup hintGroup = layout.createSequentialGroup();
            // The indent comes from a static call whose arguments match V(JCheckBox, long, int).
            // It is scaled and reduced by the hint's left inset, so the hint's text, not its
            // border, starts where the check box text starts; an indent of 24 at scale 1 with a
            // 2-pixel inset gives a 22-pixel gap.
            Object[] indentArgs = u.a(box, indentKeyHigh, indentKeyLow);
            Method textIndent = u.d(4956300292196337693L, key);
            int indent;
            try {
                // Unboxing a null Integer from this call would throw NullPointerException.
                indent = (Integer) textIndent.invoke(null, indentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Aligns the hint with the check box text.
            rowGroup.addGroup(hintGroup.addGap(JBUI.scale(indent) - hint.getInsets().left).addComponent(hint));
            // Vertically: a scaled gap of 14, the check box and Vm aligned on their text baseline,
            // a gap of 1, then the hint.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                    .addComponent(vm)).addGap(JBUI.scale(1)).addComponent(hint);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the horizontal offset of the check box text. With g.V() returning null it returns
     * only 1 or 0, for whether the UI is a DarculaCheckBoxUI. Otherwise it returns 28 for other
     * UIs and the x of DarculaCheckBoxUI.getTextRect for Darcula; the caller scales the result
     * with JBUI.scale.
     */
    private static int V(@NotNull JCheckBox box, long keyHigh, int keyLow) {
        try {
            // Rejoins the halves; the << 32 >>> 32 on the low int drops its sign extension, so a
            // negative low half regains its original 32 bits.
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            String[] flags = g.V();
            // Code 13 reports a null box, but only when g.V() is non-null.
            if (flags != null && box == null) {
                Object[] reportArgs = u.a(13);
                Method report = u.d(-726775719131897691L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // getUI can be any ButtonUI; getTextRect is reached only after the instanceof test
            // confirms a DarculaCheckBoxUI.
            ButtonUI ui = box.getUI();
            int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
            if (flags == null) {
                return darcula;
            }
            if (darcula == 0) {
                return 28;
            }
            // The x of the rectangle where the label text is painted, measured from the check
            // box's left edge.
            return ((DarculaCheckBoxUI) ui).getTextRect(box).x;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Adds the extra check box row: a check box bound both ways to another model boolean and a Vm
     * for the given property. The row goes after the rows already in the groups, with a gap of 3
     * and no hint. Which null arguments are reported, as codes 14 to 18, depends on the signs of
     * the key halves.
     */
    private static void V(@NotNull com.intellij.ide.l.l.l.c model, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long keyHigh,
            @NotNull GroupLayout.SequentialGroup vertical, int keyLow, @NotNull com.intellij.ide.remote.proxy.Q property) {
        try {
            // Rejoins the key halves in the same way as V(JCheckBox, long, int).
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long messageKey = key ^ 0x3593ab71298dL;
            long checkBoxKey = key ^ 0x2430a191c2fcL;
            long selectKey = key ^ 0x33679854c685L;
            long selectKeyHigh = selectKey >>> 32;
            int selectKeyLow = (int) (selectKey << 32 >>> 32);
            long viewKey = key ^ 0x7cbe82e7bffbL;
            if (model == null) {
                Object[] reportArgs = u.a(14);
                Method report = u.d(-790998299089067959L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // layout is checked only for keyHigh > 0, horizontal only for keyLow <= 0 and vertical
            // only for keyLow < 0; when keyLow is 0, of the two groups only horizontal is checked.
            if (keyHigh > 0L && layout == null) {
                Object[] reportArgs = u.a(15);
                Method report = u.d(-790998299089067959L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (keyLow <= 0 && horizontal == null) {
                Object[] reportArgs = u.a(16);
                Method report = u.d(-790998299089067959L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (keyLow < 0 && vertical == null) {
                Object[] reportArgs = u.a(17);
                Method report = u.d(-790998299089067959L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // text starts as the property and, for keyHigh > 0, is replaced by the label after
            // code 18 reports a null property.
            Object text = property;
            if (keyHigh > 0L) {
                if (text == null) {
                    Object[] reportArgs = u.a(18);
                    Method report = u.d(-790998299089067959L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] textArgs = u.a(messageKey,
                        d(-1248834960 - -22982, 1248834960 - (char) -29929, (int) key), new Object[0]);
                Method textMessage = u.d(-1124031540384110519L, key);
                try {
                    text = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // As in the main row, a null label becomes the text "null" through the concatenation.
            String checkBoxText = (String) text;
            Object[] checkBoxArgs = u.a(checkBoxKey, checkBoxText + "");
            Method createCheckBox = u.d(-891040661207697528L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The same two-way binding as the main row: model values arrive through setSelected,
            // which fires no action event, and user clicks go back to the model through the action
            // listener.
            Object[] selectArgs = u.a(selectKeyHigh,
                    u.c(-944858076266146491L, key).get(null), selectKeyLow,
                    (Consumer<Boolean>) selected -> box.setSelected(selected));
            Method listenSelected = u.d(-906017099806385579L, key);
            try {
                listenSelected.invoke(model, selectArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            box.addActionListener(event -> {
                try {
                    long lambdaKey = 79726485422715L;
                    long setKey = lambdaKey ^ 0x61d47fb75ab3L;
                    Object[] setArgs = u.a(setKey >>> 32,
                            u.c(-4495358910098020805L, lambdaKey).get(null),
                            Boolean.valueOf(box.isSelected()), (int) (setKey << 32 >>> 32));
                    Method setSelected = u.d(-4606398654822493648L, lambdaKey);
                    try {
                        setSelected.invoke(model, setArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            // The Vm is built straight from the property. Horizontally, the pair is another
            // alternative in the shared parallel group; vertically, it is baseline-aligned after a
            // gap of 3.
            Vm vm = new Vm(viewKey, property);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(vm));
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                    .addComponent(vm));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds and throws the exception for a null argument (or, for 1, 4 and 8, a null result).
    private static void k(int index) {
        long key = 19419752869911L;
        String[] flags = g.V();
        String format;
        switch (index) {
            case 1:
            case 4:
            case 8:
                format = d(-2089255800 - -26778, -2089255800 - -15255, (int) key);
                break;
            default:
                format = d(-2089255800 - -26781, 2089255800 - 4986, (int) key);
                break;
        }
        int size;
        // With g.V() null, the array length is the code itself and the switches below fall through
        // their cases; with it non-null, each switch stops after its own assignment.
        if (flags == null) {
            size = index;
        } else {
            switch (index) {
                case 1:
                case 4:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        // Length 2 or 3, as chosen above, when g.V() is non-null.
        Object[] args = new Object[size];
        if (flags != null) {
            switch (index) {
                case 1:
                case 4:
                case 8:
                    args[0] = d(-2089255800 - -26776, 2089255800 - 21320, (int) key);
                    break;
                case 2:
                    args[0] = d(-2089255800 - -26777, -2089255800 - -13122, (int) key);
                    break;
                case 3:
                    args[0] = d(-2089255800 - -26806, 2089255800 - (char) -32172, (int) key);
                    break;
                case 7:
                    args[0] = d(-2089255800 - -26807, -2089255800 - -7259, (int) key);
                    break;
                case 10:
                case 15:
                    args[0] = d(-2089255800 - -26804, -2089255800 - -14708, (int) key);
                    break;
                case 11:
                case 16:
                    args[0] = d(-2089255800 - -26805, 2089255800 - 22835, (int) key);
                    break;
                case 12:
                case 17:
                    args[0] = d(-2089255800 - -26802, 2089255800 - 19662, (int) key);
                    break;
                case 13:
                    args[0] = d(-2089255800 - -26803, -2089255800 - -32050, (int) key);
                    break;
                case 18:
                    args[0] = d(-2089255800 - -26800, 2089255800 - 26045, (int) key);
                    break;
                default:
                    args[0] = d(-2089255800 - -26779, -2089255800 - -15218, (int) key);
                    break;
            }
        }
        // The text in slot 1 has its own value for each of codes 1, 4 and 8; all argument codes
        // share the default text.
        switch (index) {
            default:
                args[1] = d(-2089255800 - -26801, -2089255800 - -31166, (int) key);
                if (flags != null) {
                    break;
                }
            case 1:
                args[1] = d(-2089255800 - -26798, 2089255800 - 6201, (int) key);
                if (flags != null) {
                    break;
                }
            case 4:
                args[1] = d(-2089255800 - -26799, -2089255800 - -31138, (int) key);
                if (flags != null) {
                    break;
                }
            case 8:
                args[1] = d(-2089255800 - -26796, -2089255800 - -31220, (int) key);
                break;
        }
        // Slot 2 is filled only for argument codes, grouped by the kind of check that reported
        // them; codes 1, 4 and 8 leave it unset, since their array has two slots.
        switch (index) {
            default:
                args[2] = d(-2089255800 - -26797, -2089255800 - -19208, (int) key);
                if (flags != null) {
                    break;
                }
            case 1:
            case 4:
            case 8:
                if (flags != null) {
                    break;
                }
            case 2:
            case 3:
                args[2] = d(-2089255800 - -26794, -2089255800 - -10919, (int) key);
                if (flags != null) {
                    break;
                }
            case 5:
                args[2] = d(-2089255800 - -26795, 2089255800 - 8461, (int) key);
                if (flags != null) {
                    break;
                }
            case 6:
            case 7:
                args[2] = d(-2089255800 - -26792, 2089255800 - 17062, (int) key);
                if (flags != null) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = d(-2089255800 - -26793, -2089255800 - -22383, (int) key);
                if (flags != null) {
                    break;
                }
            case 13:
                args[2] = d(-2089255800 - -26758, 2089255800 - 32716, (int) key);
                if (flags != null) {
                    break;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                args[2] = d(-2089255800 - -26759, 2089255800 - 32373, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        // IllegalStateException for result codes 1, 4 and 8, IllegalArgumentException for every
        // other code.
        switch (index) {
            case 1:
            case 4:
            case 8:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        // Always throws; the method has no normal return.
        throw exception;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String d(int indexSeed, int keySeed, int salt) {
        int slot = (indexSeed ^ salt ^ 0x5539) & 0xffff;
        if (j[slot] == null) {
            char[] chars = i[slot].toCharArray();
            int shift;
            // The shift is looked up by the low byte of the stored first char; values 0 to 254
            // have their own case, and 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 245;
                    break;
                case 1:
                    shift = 27;
                    break;
                case 2:
                    shift = 109;
                    break;
                case 3:
                    shift = 10;
                    break;
                case 4:
                    shift = 150;
                    break;
                case 5:
                    shift = 243;
                    break;
                case 6:
                    shift = 167;
                    break;
                case 7:
                    shift = 40;
                    break;
                case 8:
                    shift = 44;
                    break;
                case 9:
                    shift = 218;
                    break;
                case 10:
                    shift = 83;
                    break;
                case 11:
                    shift = 207;
                    break;
                case 12:
                    shift = 58;
                    break;
                case 13:
                    shift = 69;
                    break;
                case 14:
                    shift = 233;
                    break;
                case 15:
                    shift = 16;
                    break;
                case 16:
                    shift = 242;
                    break;
                case 17:
                    shift = 219;
                    break;
                case 18:
                    shift = 84;
                    break;
                case 19:
                    shift = 133;
                    break;
                case 20:
                    shift = 46;
                    break;
                case 21:
                    shift = 210;
                    break;
                case 22:
                    shift = 169;
                    break;
                case 23:
                    shift = 184;
                    break;
                case 24:
                    shift = 36;
                    break;
                case 25:
                    shift = 126;
                    break;
                case 26:
                    shift = 79;
                    break;
                case 27:
                    shift = 164;
                    break;
                case 28:
                    shift = 24;
                    break;
                case 29:
                    shift = 175;
                    break;
                case 30:
                    shift = 223;
                    break;
                case 31:
                    shift = 112;
                    break;
                case 32:
                    shift = 115;
                    break;
                case 33:
                    shift = 250;
                    break;
                case 34:
                    shift = 123;
                    break;
                case 35:
                    shift = 212;
                    break;
                case 36:
                    shift = 202;
                    break;
                case 37:
                    shift = 226;
                    break;
                case 38:
                    shift = 161;
                    break;
                case 39:
                    shift = 61;
                    break;
                case 40:
                    shift = 194;
                    break;
                case 41:
                    shift = 106;
                    break;
                case 42:
                    shift = 229;
                    break;
                case 43:
                    shift = 187;
                    break;
                case 44:
                    shift = 78;
                    break;
                case 45:
                    shift = 168;
                    break;
                case 46:
                    shift = 90;
                    break;
                case 47:
                    shift = 70;
                    break;
                case 48:
                    shift = 249;
                    break;
                case 49:
                    shift = 172;
                    break;
                case 50:
                    shift = 43;
                    break;
                case 51:
                    shift = 102;
                    break;
                case 52:
                    shift = 9;
                    break;
                case 53:
                    shift = 170;
                    break;
                case 54:
                    shift = 111;
                    break;
                case 55:
                    shift = 195;
                    break;
                case 56:
                    shift = 86;
                    break;
                case 57:
                    shift = 134;
                    break;
                case 58:
                    shift = 127;
                    break;
                case 59:
                    shift = 224;
                    break;
                case 60:
                    shift = 182;
                    break;
                case 61:
                    shift = 203;
                    break;
                case 62:
                    shift = 49;
                    break;
                case 63:
                    shift = 118;
                    break;
                case 64:
                    shift = 120;
                    break;
                case 65:
                    shift = 251;
                    break;
                case 66:
                    shift = 159;
                    break;
                case 67:
                    shift = 206;
                    break;
                case 68:
                    shift = 12;
                    break;
                case 69:
                    shift = 234;
                    break;
                case 70:
                    shift = 119;
                    break;
                case 71:
                    shift = 48;
                    break;
                case 72:
                    shift = 163;
                    break;
                case 73:
                    shift = 55;
                    break;
                case 74:
                    shift = 139;
                    break;
                case 75:
                    shift = 215;
                    break;
                case 76:
                    shift = 77;
                    break;
                case 77:
                    shift = 82;
                    break;
                case 78:
                    shift = 155;
                    break;
                case 79:
                    shift = 179;
                    break;
                case 80:
                    shift = 244;
                    break;
                case 81:
                    shift = 248;
                    break;
                case 82:
                    shift = 85;
                    break;
                case 83:
                    shift = 14;
                    break;
                case 84:
                    shift = 189;
                    break;
                case 85:
                    shift = 114;
                    break;
                case 86:
                    shift = 156;
                    break;
                case 87:
                    shift = 132;
                    break;
                case 88:
                    shift = 208;
                    break;
                case 89:
                    shift = 93;
                    break;
                case 90:
                    shift = 238;
                    break;
                case 91:
                    shift = 144;
                    break;
                case 92:
                    shift = 25;
                    break;
                case 93:
                    shift = 38;
                    break;
                case 94:
                    shift = 21;
                    break;
                case 95:
                    shift = 34;
                    break;
                case 96:
                    shift = 157;
                    break;
                case 97:
                    shift = 158;
                    break;
                case 98:
                    shift = 171;
                    break;
                case 99:
                    shift = 45;
                    break;
                case 100:
                    shift = 33;
                    break;
                case 101:
                    shift = 217;
                    break;
                case 102:
                    shift = 186;
                    break;
                case 103:
                    shift = 147;
                    break;
                case 104:
                    shift = 241;
                    break;
                case 105:
                    shift = 191;
                    break;
                case 106:
                    shift = 73;
                    break;
                case 107:
                    shift = 39;
                    break;
                case 108:
                    shift = 104;
                    break;
                case 109:
                    shift = 52;
                    break;
                case 110:
                    shift = 96;
                    break;
                case 111:
                    shift = 37;
                    break;
                case 112:
                    shift = 15;
                    break;
                case 113:
                    shift = 108;
                    break;
                case 114:
                    shift = 54;
                    break;
                case 115:
                    shift = 26;
                    break;
                case 116:
                    shift = 145;
                    break;
                case 117:
                    shift = 1;
                    break;
                case 118:
                    shift = 89;
                    break;
                case 119:
                    shift = 110;
                    break;
                case 120:
                    shift = 174;
                    break;
                case 121:
                    shift = 65;
                    break;
                case 122:
                    shift = 87;
                    break;
                case 123:
                    shift = 140;
                    break;
                case 124:
                    shift = 6;
                    break;
                case 125:
                    shift = 13;
                    break;
                case 126:
                    shift = 100;
                    break;
                case 127:
                    shift = 20;
                    break;
                case 128:
                    shift = 252;
                    break;
                case 129:
                    shift = 205;
                    break;
                case 130:
                    shift = 23;
                    break;
                case 131:
                    shift = 18;
                    break;
                case 132:
                    shift = 121;
                    break;
                case 133:
                    shift = 62;
                    break;
                case 134:
                    shift = 124;
                    break;
                case 135:
                    shift = 137;
                    break;
                case 136:
                    shift = 66;
                    break;
                case 137:
                    shift = 95;
                    break;
                case 138:
                    shift = 41;
                    break;
                case 139:
                    shift = 190;
                    break;
                case 140:
                    shift = 0;
                    break;
                case 141:
                    shift = 130;
                    break;
                case 142:
                    shift = 8;
                    break;
                case 143:
                    shift = 97;
                    break;
                case 144:
                    shift = 211;
                    break;
                case 145:
                    shift = 197;
                    break;
                case 146:
                    shift = 81;
                    break;
                case 147:
                    shift = 204;
                    break;
                case 148:
                    shift = 91;
                    break;
                case 149:
                    shift = 4;
                    break;
                case 150:
                    shift = 188;
                    break;
                case 151:
                    shift = 151;
                    break;
                case 152:
                    shift = 177;
                    break;
                case 153:
                    shift = 68;
                    break;
                case 154:
                    shift = 230;
                    break;
                case 155:
                    shift = 222;
                    break;
                case 156:
                    shift = 153;
                    break;
                case 157:
                    shift = 192;
                    break;
                case 158:
                    shift = 11;
                    break;
                case 159:
                    shift = 42;
                    break;
                case 160:
                    shift = 183;
                    break;
                case 161:
                    shift = 53;
                    break;
                case 162:
                    shift = 63;
                    break;
                case 163:
                    shift = 135;
                    break;
                case 164:
                    shift = 253;
                    break;
                case 165:
                    shift = 196;
                    break;
                case 166:
                    shift = 136;
                    break;
                case 167:
                    shift = 227;
                    break;
                case 168:
                    shift = 122;
                    break;
                case 169:
                    shift = 246;
                    break;
                case 170:
                    shift = 146;
                    break;
                case 171:
                    shift = 173;
                    break;
                case 172:
                    shift = 236;
                    break;
                case 173:
                    shift = 232;
                    break;
                case 174:
                    shift = 131;
                    break;
                case 175:
                    shift = 200;
                    break;
                case 176:
                    shift = 2;
                    break;
                case 177:
                    shift = 30;
                    break;
                case 178:
                    shift = 57;
                    break;
                case 179:
                    shift = 80;
                    break;
                case 180:
                    shift = 28;
                    break;
                case 181:
                    shift = 101;
                    break;
                case 182:
                    shift = 247;
                    break;
                case 183:
                    shift = 231;
                    break;
                case 184:
                    shift = 17;
                    break;
                case 185:
                    shift = 255;
                    break;
                case 186:
                    shift = 225;
                    break;
                case 187:
                    shift = 88;
                    break;
                case 188:
                    shift = 220;
                    break;
                case 189:
                    shift = 32;
                    break;
                case 190:
                    shift = 31;
                    break;
                case 191:
                    shift = 116;
                    break;
                case 192:
                    shift = 67;
                    break;
                case 193:
                    shift = 138;
                    break;
                case 194:
                    shift = 149;
                    break;
                case 195:
                    shift = 141;
                    break;
                case 196:
                    shift = 51;
                    break;
                case 197:
                    shift = 178;
                    break;
                case 198:
                    shift = 198;
                    break;
                case 199:
                    shift = 99;
                    break;
                case 200:
                    shift = 72;
                    break;
                case 201:
                    shift = 64;
                    break;
                case 202:
                    shift = 94;
                    break;
                case 203:
                    shift = 7;
                    break;
                case 204:
                    shift = 239;
                    break;
                case 205:
                    shift = 148;
                    break;
                case 206:
                    shift = 113;
                    break;
                case 207:
                    shift = 165;
                    break;
                case 208:
                    shift = 47;
                    break;
                case 209:
                    shift = 166;
                    break;
                case 210:
                    shift = 107;
                    break;
                case 211:
                    shift = 185;
                    break;
                case 212:
                    shift = 98;
                    break;
                case 213:
                    shift = 5;
                    break;
                case 214:
                    shift = 56;
                    break;
                case 215:
                    shift = 74;
                    break;
                case 216:
                    shift = 75;
                    break;
                case 217:
                    shift = 128;
                    break;
                case 218:
                    shift = 152;
                    break;
                case 219:
                    shift = 193;
                    break;
                case 220:
                    shift = 214;
                    break;
                case 221:
                    shift = 143;
                    break;
                case 222:
                    shift = 3;
                    break;
                case 223:
                    shift = 19;
                    break;
                case 224:
                    shift = 22;
                    break;
                case 225:
                    shift = 216;
                    break;
                case 226:
                    shift = 160;
                    break;
                case 227:
                    shift = 117;
                    break;
                case 228:
                    shift = 237;
                    break;
                case 229:
                    shift = 162;
                    break;
                case 230:
                    shift = 209;
                    break;
                case 231:
                    shift = 228;
                    break;
                case 232:
                    shift = 213;
                    break;
                case 233:
                    shift = 176;
                    break;
                case 234:
                    shift = 201;
                    break;
                case 235:
                    shift = 103;
                    break;
                case 236:
                    shift = 235;
                    break;
                case 237:
                    shift = 240;
                    break;
                case 238:
                    shift = 29;
                    break;
                case 239:
                    shift = 180;
                    break;
                case 240:
                    shift = 50;
                    break;
                case 241:
                    shift = 221;
                    break;
                case 242:
                    shift = 129;
                    break;
                case 243:
                    shift = 181;
                    break;
                case 244:
                    shift = 71;
                    break;
                case 245:
                    shift = 76;
                    break;
                case 246:
                    shift = 142;
                    break;
                case 247:
                    shift = 59;
                    break;
                case 248:
                    shift = 105;
                    break;
                case 249:
                    shift = 60;
                    break;
                case 250:
                    shift = 199;
                    break;
                case 251:
                    shift = 35;
                    break;
                case 252:
                    shift = 154;
                    break;
                case 253:
                    shift = 92;
                    break;
                case 254:
                    shift = 254;
                    break;
                default:
                    shift = 125;
                    break;
            }
            // There are two starting keys: the low byte of keySeed ^ salt for even positions and
            // its second byte for odd positions, each minus shift and wrapped into 0 to 255. For
            // example, mixed 0x1234 with shift 0x40 gives 0x34 - 0x40 = -12, so 244, and 0x12 -
            // 0x40 = -46, so 210.
            int mixed = keySeed ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            // Adding 256 lifts a negative difference, which can reach -255, back into 1 to 255.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // After each char, its key is rotated right three bits within a byte and XOR-ed with
            // the char just decoded. Every char thus depends on all earlier chars of the same
            // parity, so an entry decodes correctly only from its start. Example: key 0x41 rotates
            // to 0x28, and a decoded char of 0x10 turns it into 0x38.
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Stored interned; later calls for this slot skip decoding.
            j[slot] = new String(chars).intern();
        }
        return j[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts throwing a checked
        // throwable from a method that declares none. The RuntimeException return type lets
        // callers write throw rethrow$(x), so the compiler sees the branch end even though the
        // method never returns normally.
        throw (T) thrown;
    }
}
