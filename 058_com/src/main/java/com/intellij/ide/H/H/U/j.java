/*
 * Builds a Swing settings panel whose parts read from and write to one support object held in an
 * instance field. U_7 stacks four rows top to bottom in a GridBag panel: an HTML description, an
 * info row from H_3, a switch holding two buttons and a hidden progress label, and an options
 * switch. The U overloads add check box rows whose state follows listeners on the support object
 * and whose clicks write back to it. Nearly every call goes through reflection: f6.a builds the
 * Object[] handed to Method.invoke, f6.d gives the Method, and f6.c gives a member whose get reads
 * a value, each chosen by a constant id and a key. Keys come from the long parameter by XOR and
 * are often split into 32-, 16- and 16-bit parts; texts come from the lazily filled decode cache,
 * and failed checks end in r, which never returns normally.
 */
package com.intellij.ide.H.H.U;

import com.intellij.ide.H.H.H.Uk;
import com.intellij.ide.H.H.H.Ul;
import com.intellij.ide.H.d.f6;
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

import java.awt.GridBagConstraints;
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
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Panel provider for an E support object. The constructor hands N a derived key, the checked
 * support object and a value built by com.intellij.ide.H.D.U, and U_7 overrides the inherited
 * panel-building method.
 */
class j extends N<com.intellij.ide.H.H.H.E> {
    /**
     * Encoded text parts, filled once by the static block in the order they appear in the data;
     * decode reads one of them by slot.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded texts with the same 35 slots. A slot stays null until decode first asks for
     * it; after that the interned result is reused.
     */
    private static final String[] decodedStrings;

    static {
        // Both blocks together must yield at most 35 parts, the array size, or the store below
        // fails with an index error.
        String[] strings = new String[35];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first part of the first block. Each later part's length is the character
        // stored right after the previous part.
        char partLength = '\u001b';
        // Starts one before the data because the loop increments before each read, so the first
        // part begins at index 0.
        int position = -1;
        // Block key, combined with the rolling mask below; the second block switches it to 1.
        int key = 93;
        // Marks that the second block is being read, so the loop ends once that block is used up.
        boolean lastBlock = false;
        while (true) {
            position++;
            // Takes exactly partLength characters, starting just past the length marker.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            // Each part is unmasked with the block key and a rolling mask of seven values.
            do {
                int mask;
                // The mask cycles with period seven over the part, so index 8 uses the same mask
                // as index 1 (8 % 7 = 1, giving 63).
                switch (index % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                // Each character is XORed with the block key combined with the mask. For index 0
                // of the first block that value is 93 ^ 72 = 21.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal texts share one instance; count is the next free slot across both
            // blocks.
            strings[count++] = new String(chars).intern();
            // Moves past the part. If data remains, the character there gives the next part's
            // length, and the next pass's increment steps over it.
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            // After the second block the loop ends; after the first, the state below is reset for
            // the second block.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            // The second block starts with a part of length 19 (0x13) and uses key 1.
            partLength = '\u0013';
            position = -1;
            key = 1;
            lastBlock = true;
        }
        // decodedStrings has the same size, so any slot valid for one array is valid for the
        // other.
        encodedStrings = strings;
        decodedStrings = new String[35];
    }

    /**
     * The caller's key l is used three ways: XORed for N, split into high, middle and low parts
     * for com.intellij.ide.H.D.U, and its low 32 bits, through the int cast, select and unmask the
     * text passed to that call. The argument requireSupport(e) is evaluated before super runs, so
     * a null support object fails before N receives it. For a key of 0x123456789ABC the three
     * parts are 0x1234, 0x5678 and 0x9ABC.
     */
    j(long l, @NotNull com.intellij.ide.H.H.H.E e) {
        super(l ^ 0xe00b2346287L, requireSupport(e),
                com.intellij.ide.H.D.U((int) ((l ^ 0x77a549046611L) >>> 32),
                        (short) ((l ^ 0x77a549046611L) << 32 >>> 48),
                        (int) ((l ^ 0x77a549046611L) << 48 >>> 48),
                        decode(-2140110960 - -(char) -28425, -2140110960 - -(char) -20239, (int) l)));
    }

    /**
     * r(0) never returns normally, so only a non-null argument comes back, unchanged. When t.U()
     * gives flags, check 0 takes the IllegalArgumentException branch of r.
     */
    private static com.intellij.ide.H.H.H.E requireSupport(com.intellij.ide.H.H.H.E e) {
        if (e == null) {
            r(0);
        }
        return e;
    }

    /**
     * Builds the main panel in a fixed order. The buttons and the progress label are made first,
     * then the two switches, and the four GridBag rows are added last, top to bottom. Every
     * reflective call unwraps InvocationTargetException, so the real cause reaches the outer
     * catch, which rethrows it unchecked.
     */
    @Override
    @NotNull
    JPanel U_7(long l) {
        try {
            // All keys come from l by XOR, so a different l changes what every id lookup and
            // decode below receives.
            long panelKey = l ^ 0x70e6ca546838L;
            // Keys are passed on split into the high 32 bits and the middle and low 16 bits.
            long messageKey = l ^ 0x2ead48383193L;
            int messageKeyHigh = (int) (messageKey >>> 32);
            // Shifting left 32 and then right 48 keeps bits 16 to 31. For messageKey
            // 0x123456789ABC this gives 0x5678, while the high part is 0x1234 and the low part
            // 0x9ABC.
            int messageKeyMid = (int) (messageKey << 32 >>> 48);
            // The middle part is later narrowed to short; the low part stays an int in the range 0
            // to 65535.
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long buttonKey = l ^ 0x5657f28ea214L;
            long listenerKey = l ^ 0x49aaca638373L;
            long secondButtonKey = l ^ 0x72902b725ea4L;
            long rowKey = l ^ 0x1a8a124b8080L;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyMid = (int) (rowKey << 32 >>> 48);
            int rowKeyLow = (int) (rowKey << 48 >>> 48);
            long pairKey = l ^ 0x186c6754b04bL;
            long availabilityKey = l ^ 0x659905aff889L;
            int availabilityKeyHigh = (int) (availabilityKey >>> 32);
            int availabilityKeyMid = (int) (availabilityKey << 32 >>> 48);
            int availabilityKeyLow = (int) (availabilityKey << 48 >>> 48);
            long switchKey = l ^ 0x3982b9b770b1L;
            int switchKeyHigh = (int) (switchKey >>> 32);
            int switchKeyMid = (int) (switchKey << 32 >>> 48);
            int switchKeyLow = (int) (switchKey << 48 >>> 48);
            long infoRowKey = l ^ 0x518680f8a00cL;
            long optionsKey = l ^ 0x131740ef6fc8L;
            // The panel factory receives the GridBagLayout and its key. Its result is cast to
            // JBPanel, so the factory must return one.
            Object[] panelArgs = f6.a(new GridBagLayout(), panelKey);
            Method createPanel = f6.d(-972189418056590503L, l);
            JBPanel panel;
            try {
                // The receiver is null, so the resolved method must be static; Method.invoke
                // throws for an instance method without a receiver.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                // Unwrapping lets the original exception, not the reflective wrapper, reach the
                // outer catch. Every reflective call below repeats this step.
                throw ex.getTargetException();
            }
            // These defaults apply to every cell added with this bag: fill both ways, anchor at
            // the top left, and take all extra width.
            GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
            // Message lookup: the split key, a decoded text and an empty argument list for
            // placeholders.
            Object[] buttonTextArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                    decode(-2125693260 - -(char) -14256, 2125693260 - (char) -6974, (int) l), new Object[0]);
            Method buttonTextMessage = f6.d(-1019439228435576445L, l);
            Object buttonText;
            try {
                // Kept as Object because it is only forwarded to the button factory.
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Reads the support object from an instance field of this. Later reads of the same id
            // cast it to Ul, so the stored object must be both E and Ul, or those casts throw
            // ClassCastException.
            com.intellij.ide.H.H.H.E support = (com.intellij.ide.H.H.H.E) f6.c(-971779277745168512L, l).get(this);
            Object[] prepareArgs = f6.a(support);
            Method prepare = f6.d(-977203166795362685L, l);
            try {
                // Runs with the support object before any button exists; its result is discarded.
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The Runnable calls M() on the support object captured here each time it runs.
            Object[] actionButtonArgs = f6.a(buttonText, buttonKey, (Runnable) () -> support.M());
            Method createActionButton = f6.d(-930108402220502391L, l);
            JButton actionButton;
            try {
                // Invoked on this, so the resolved method is an instance member available on this
                // panel class.
                actionButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Read-only HTML viewer for the description text.
            JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
            // Both loaded sheets are linked into the default sheet before the editor kit is built,
            // so the kit sees all three.
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-2125693260 - -(char) -14253,
                    2125693260 - (char) -3288, (int) l)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-2125693260 - -(char) -14254,
                    -2125693260 - -(char) -5246, (int) l)));
            // The kit must be set before setText. setEditorKit installs a fresh document, which
            // would drop any text set earlier.
            description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            Object[] descriptionArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                    decode(-2125693260 - -(char) -14259, 2125693260 - (char) -20798, (int) l), new Object[0]);
            Method descriptionMessage = f6.d(-1019439228435576445L, l);
            String descriptionText;
            try {
                descriptionText = (String) descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            description.setText(descriptionText);
            // Same message lookup and split key as the texts above; only the decoded text differs.
            Object[] progressArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                    decode(-2125693260 - -(char) -14260, -2125693260 - -(char) -21083, (int) l), new Object[0]);
            Method progressMessage = f6.d(-1019439228435576445L, l);
            String progressText;
            try {
                progressText = (String) progressMessage.invoke(null, progressArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Shows the animated icon before the text. The 14-pixel top gap is scaled by JBUI for
            // the screen.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            // Stays hidden until the listener below sees a value for which the check returns true.
            progressLabel.setVisible(false);
            // Another read of the same support field, used as the receiver the listener is
            // registered on.
            com.intellij.ide.H.H.H.E listenedSupport =
                    (com.intellij.ide.H.H.H.E) f6.c(-971779277745168512L, l).get(this);
            // The first argument is a static field value, read with get(null). The listener
            // receives Uk values and maps each one to the progress label's visibility.
            Object[] listenArgs = f6.a(f6.c(-942514780533966085L, l).get(null), listenerKey, (Consumer<Uk>) value -> {
                try {
                    // Uses a fixed constant key instead of l; the check key is derived from it by
                    // XOR.
                    long lambdaKey = 84060567712475L;
                    long checkKey = lambdaKey ^ 0x55dbc8fe9911L;
                    int[] flags = t.U();
                    boolean visible;
                    // When t.U() gives flags, a null value simply hides the label. Otherwise the
                    // check method is invoked on the value and its Boolean result is unboxed.
                    if (flags != null && value == null) {
                        visible = false;
                    } else {
                        Object[] checkArgs = f6.a(checkKey);
                        Method check = f6.d(3489656385712210570L, lambdaKey);
                        try {
                            visible = (Boolean) check.invoke(value, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    // Visibility follows each reported value, so the label can appear and
                    // disappear many times.
                    progressLabel.setVisible(visible);
                } catch (Throwable thrown) {
                    // sneakyThrow lets a checked exception leave Consumer.accept, which declares
                    // none, without wrapping it.
                    throw sneakyThrow(thrown);
                }
            });
            Method listen = f6.d(-940384974190029497L, l);
            try {
                listen.invoke(listenedSupport, listenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The row holds the action button first and the second button after it.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = actionButton;
            Object[] secondButtonArgs = f6.a(secondButtonKey);
            Method createSecondButton = f6.d(-928930225665357650L, l);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            buttons[1] = secondButton;
            // The row factory receives the split row key and the two buttons.
            Object[] rowArgs = f6.a(rowKeyHigh, (short) rowKeyMid, rowKeyLow, buttons);
            Method createRow = f6.d(-957929563993916240L, l);
            Object buttonRow;
            try {
                buttonRow = createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Pairs the button row with the progress label. The argument order matches the static
            // U(upper, key, lower) below, which stacks the first component above the second.
            Object[] pairArgs = f6.a(buttonRow, pairKey, progressLabel);
            Method createPair = f6.d(-846239504554495087L, l);
            JPanel buttonPanel;
            try {
                buttonPanel = (JPanel) createPair.invoke(null, pairArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The owner value and the support object are read from fields of this for the switch.
            // The empty panel and the availability panel are the two components handed to it.
            Object switchOwner = f6.c(-972070646315770883L, l).get(this);
            Ul switchSupport = (Ul) f6.c(-971779277745168512L, l).get(this);
            JBPanel emptyPanel = new JBPanel();
            // The arguments (support, high key, middle key, button, low key) match the instance U
            // below, which builds the availability panel and ties the action button's enabled
            // state to the support object.
            Object[] availabilityArgs = f6.a((com.intellij.ide.H.H.H.E) f6.c(-971779277745168512L, l).get(this),
                    availabilityKeyHigh, (short) availabilityKeyMid, actionButton, availabilityKeyLow);
            Method createAvailability = f6.d(-846554334236110177L, l);
            JComponent availabilityPanel;
            try {
                availabilityPanel = (JComponent) createAvailability.invoke(this, availabilityArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The switch factory receives the owner, key parts interleaved with the support
            // object, the two panels, two nulls and false. Its result is added directly as a panel
            // row, so y must be a Component.
            Object[] switchArgs = f6.a(switchOwner, switchKeyHigh, switchSupport, (short) switchKeyMid, emptyPanel,
                    availabilityPanel, switchKeyLow, null, null, false);
            Method createSwitch = f6.d(-842570049177214638L, l);
            y buttonSwitch;
            try {
                buttonSwitch = (y) createSwitch.invoke(null, switchArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Rows are added top to bottom. Each nextLine().next() starts a new row at its first
            // cell, and coverLine spans the full width.
            panel.add(description, bag.nextLine().next().coverLine());
            Object[] infoRowArgs = f6.a(infoRowKey);
            Method createInfoRow = f6.d(-846614057968485619L, l);
            JPanel infoRow;
            try {
                // The single key argument matches H_3, which builds the info row of a label and a
                // state view.
                infoRow = (JPanel) createInfoRow.invoke(this, infoRowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            panel.add(infoRow, bag.nextLine().next().coverLine());
            // Without coverLine the switch sits in a single cell of its row, still stretched by
            // the default x weight.
            panel.add(buttonSwitch, bag.nextLine().next());
            Ul optionsSupport = (Ul) f6.c(-971779277745168512L, l).get(this);
            Object[] firstTitleArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                    decode(-2125693260 - -(char) -14257, 2125693260 - (char) -2601, (int) l), new Object[0]);
            Method firstTitleMessage = f6.d(-1019439228435576445L, l);
            // Kept as Object because it is only forwarded to the options factory.
            Object firstTitle;
            try {
                firstTitle = firstTitleMessage.invoke(null, firstTitleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondTitleArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                    decode(-2125693260 - -(char) -14258, 2125693260 - (char) -14689, (int) l), new Object[0]);
            Method secondTitleMessage = f6.d(-1019439228435576445L, l);
            Object secondTitle;
            try {
                secondTitle = secondTitleMessage.invoke(null, secondTitleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The options switch wraps the button panel with two titles, each followed by false;
            // the remaining arguments are the key, null and false.
            Object[] optionsArgs = f6.a(optionsSupport, buttonPanel, firstTitle, false, secondTitle, false, optionsKey,
                    null, false);
            Method createOptions = f6.d(-972241709964380336L, l);
            y optionsSwitch;
            try {
                optionsSwitch = (y) createOptions.invoke(this, optionsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Only this row has a y weight, 1, so it absorbs all extra height and keeps the rows
            // above packed at the top below its 16-pixel inset.
            panel.add(optionsSwitch, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            // Check 1 is one of the result checks in r and is reported with IllegalStateException.
            if (l >= 0L && panel == null) {
                Object[] failArgs = f6.a(1);
                Method fail = f6.d(-846462647057452945L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stacks upper above lower, both left-aligned, in a GroupLayout panel. When l is positive the
     * panel comes from a factory. Check 2 runs only when t.U() gives flags, and check 3 only when
     * l is positive.
     */
    @NotNull
    private static JPanel U(@NotNull JComponent upper, long l, @NotNull JComponent lower) {
        try {
            long panelKey = l ^ 0x3042e1570eceL;
            // Only whether t.U() returns null matters here; the array's contents are never read.
            int[] flags = t.U();
            Object source = upper;
            if (flags != null) {
                if (upper == null) {
                    Object[] failArgs = f6.a(2);
                    Method fail = f6.d(4903253246641192996L, l);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // With flags, the later null check tests lower instead of upper.
                source = lower;
            }
            if (l > 0L) {
                if (source == null) {
                    Object[] failArgs = f6.a(3);
                    Method fail = f6.d(4903253246641192996L, l);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] panelArgs = f6.a(panelKey);
                Method createPanel = f6.d(4812486310371066350L, l);
                try {
                    source = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The cast requires a JBPanel; when l is positive it is the factory's result.
            JBPanel panel = (JBPanel) source;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            // A LEADING parallel group puts both components at the left edge, each at its own
            // width.
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            // The groups can be set before they are filled because the layout keeps the group
            // objects, so components added afterwards still count.
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(upper).addComponent(lower);
            // The trailing gap may grow from 0 up to Short.MAX_VALUE, so leftover height collects
            // below lower and both components stay at the top.
            vertical.addComponent(upper).addComponent(lower).addGap(0, 0, Short.MAX_VALUE);
            // Check 4 is a result check, so it throws IllegalStateException.
            if (l > 0L && panel == null) {
                Object[] failArgs = f6.a(4);
                Method fail = f6.d(4903253246641192996L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the info row: a label with a message text and a view of a state value fetched from
     * the support object, placed left to right on a shared baseline.
     */
    @NotNull
    private JPanel H_3(long l) {
        try {
            long panelKey = l ^ 0x79a806fb1e89L;
            long messageKey = l ^ 0x7f2bc8c0919fL;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyMid = (int) (messageKey << 32 >>> 48);
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long stateKey = l ^ 0x64e4ecd9efb6L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long viewKey = l ^ 0x759c25d3e436L;
            int viewKeyHigh = (int) (viewKey >>> 32);
            int viewKeyMid = (int) (viewKey << 32 >>> 48);
            int viewKeyLow = (int) (viewKey << 48 >>> 48);
            Object[] panelArgs = f6.a(panelKey);
            Method createPanel = f6.d(5948739608059908521L, l);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            // BASELINE alignment lines up the label text with the view's text.
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] labelArgs = f6.a(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                    decode(28704330 - 5961, -28704330 - -21777, (int) l), new Object[0]);
            Method message = f6.d(5897016119642253711L, l);
            String labelText;
            try {
                labelText = (String) message.invoke(null, labelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The trailing space separates the label text from the view.
            JLabel label = new JLabel(labelText + " ");
            // Support object read from a field of this. The state call below receives a static
            // field value and the split state key.
            com.intellij.ide.H.H.H.E support = (com.intellij.ide.H.H.H.E) f6.c(5949213754822590348L, l).get(this);
            Object[] stateArgs = f6.a(f6.c(6075895284830068427L, l).get(null), stateKeyHigh, (short) stateKeyMid,
                    stateKeyLow);
            Method state = f6.d(5979316085712689396L, l);
            Object value;
            try {
                value = state.invoke(support, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The state value must be an X, or the cast throws ClassCastException; the view gets
            // its own split key.
            com.intellij.ide.H.H.V view = new com.intellij.ide.H.H.V(viewKeyHigh, (short) viewKeyMid, viewKeyLow,
                    (com.intellij.ide.H.H.H.X) value);
            // The elastic gap at the end takes any extra width, so the label and the view keep
            // their preferred widths on the left.
            horizontal.addComponent(label).addComponent(view).addGap(0, 0, Short.MAX_VALUE);
            vertical.addComponent(label).addComponent(view);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // The GroupLayout was built for this panel but takes effect only once it is installed
            // as the panel's layout manager.
            panel.setLayout(layout);
            // Check 5 is a result check, so it throws IllegalStateException.
            if (l >= 0L && panel == null) {
                Object[] failArgs = f6.a(5);
                Method fail = f6.d(6074391847058821219L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the availability panel: a check box row, an optional second row when a state value
     * exists, and a listener that keeps the action button's enabled state in step with the support
     * object.
     */
    @NotNull
    private JComponent U(@NotNull com.intellij.ide.H.H.H.E support, int keyHigh, short keyMid,
            @NotNull JButton button, int keyLow) {
        try {
            // Reassembles the three key parts: keyHigh into bits 32 and up, keyMid into bits 16 to
            // 31, and keyLow into bits 0 to 15. Shifting keyMid left 48 and then right 32 drops
            // the sign bits added when the short widens to long. For the parts 0x1234, (short)
            // 0x9ABC and 0x5678 the result is 0x12349ABC5678.
            long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = l ^ 0x4db783ac460cL;
            long enabledKey = l ^ 0x2c33cfcc7bfaL;
            long rowKey = l ^ 0xa4f77f75feeL;
            long stateKey = l ^ 0x50fb698eb733L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long valueRowKey = l ^ 0x293a88897e41L;
            // Check 6 rejects a null support object with IllegalArgumentException.
            if (support == null) {
                Object[] failArgs = f6.a(6);
                Method fail = f6.d(921451406382008550L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object source = button;
            // The caller in U_7 passes a low part made by shifting left 48 and right 48, always 0
            // to 65535, so for that caller this branch always runs and a fresh panel is made.
            if (keyLow >= 0) {
                if (button == null) {
                    Object[] failArgs = f6.a(7);
                    Method fail = f6.d(921451406382008550L, l);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] panelArgs = f6.a(panelKey);
                Method createPanel = f6.d(723706492026505516L, l);
                try {
                    source = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The cast requires a JBPanel.
            JBPanel panel = (JBPanel) source;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // The Consumer sets the button's enabled state to each Boolean the support object
            // reports for the static field value.
            Object[] enabledArgs = f6.a(f6.c(924646706755098880L, l).get(null), enabledKey,
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method listenEnabled = f6.d(755040407915998670L, l);
            try {
                listenEnabled.invoke(support, enabledArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The arguments (key, support, layout, horizontal, vertical) match the instance U that
            // adds the first check box row and its description, filling the groups set above.
            Object[] rowArgs = f6.a(rowKey, support, layout, horizontal, vertical);
            Method addRow = f6.d(933981284036130635L, l);
            try {
                addRow.invoke(this, rowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] stateArgs = f6.a(f6.c(924910949485755515L, l).get(null), stateKeyHigh, (short) stateKeyMid,
                    stateKeyLow);
            Method state = f6.d(756596299364057201L, l);
            Object value;
            try {
                value = state.invoke(support, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // keyHigh holds the top bits of l, so keyHigh >= 0 exactly when l is not negative.
            // Only then, and only for a non-null X, is the second row added.
            com.intellij.ide.H.H.H.X valueState = (com.intellij.ide.H.H.H.X) value;
            if (keyHigh >= 0 && valueState != null) {
                // The arguments match the static U that adds the second check box row, which has
                // no description.
                Object[] valueRowArgs = f6.a(support, layout, horizontal, vertical, valueState, valueRowKey);
                Method addValueRow = f6.d(934018760407030165L, l);
                try {
                    addValueRow.invoke(null, valueRowArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // Check 8 is a result check, so it throws IllegalStateException.
            if (keyHigh >= 0 && panel == null) {
                Object[] failArgs = f6.a(8);
                Method fail = f6.d(921451406382008550L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a check box row with its state view and, under it, an HTML description indented to the
     * check box text. The check box mirrors a support setting and writes user changes back.
     */
    private void U(long l, @NotNull com.intellij.ide.H.H.H.E support, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical) {
        try {
            long textKey = l ^ 0x417b3a6096f4L;
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyMid = (int) (textKey << 32 >>> 48);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            long checkBoxKey = l ^ 0x3136c5552e3fL;
            long selectedKey = l ^ 0x267cb83b2414L;
            long setupKey = l ^ 0x2f2f8afc401eL;
            long descriptionKey = l ^ 0x3c013890f51aL;
            int descriptionKeyHigh = (int) (descriptionKey >>> 32);
            int descriptionKeyMid = (int) (descriptionKey << 32 >>> 48);
            int descriptionKeyLow = (int) (descriptionKey << 48 >>> 48);
            long stateKey = l ^ 0x5ab41e79e8ddL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long viewKey = l ^ 0x4bccd773e35dL;
            int viewKeyHigh = (int) (viewKey >>> 32);
            int viewKeyMid = (int) (viewKey << 32 >>> 48);
            int viewKeyLow = (int) (viewKey << 48 >>> 48);
            long insetKey = l ^ 0xb62b073c629L;
            // Checks 9 to 12 cover the four object arguments. For layout and horizontal they run
            // only when l is positive; for vertical they run when l is not negative.
            if (support == null) {
                Object[] failArgs = f6.a(9);
                Method fail = f6.d(5991948472047654664L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (l > 0L && layout == null) {
                Object[] failArgs = f6.a(10);
                Method fail = f6.d(5991948472047654664L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (l > 0L && horizontal == null) {
                Object[] failArgs = f6.a(11);
                Method fail = f6.d(5991948472047654664L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object text = vertical;
            // The message text is fetched only when l is not negative. The check box label is that
            // text plus a trailing space.
            if (l >= 0L) {
                if (vertical == null) {
                    Object[] failArgs = f6.a(12);
                    Method fail = f6.d(5991948472047654664L, l);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] textArgs = f6.a(textKeyHigh, (short) textKeyMid, textKeyLow,
                        decode(-216658710 - 11391, 216658710 + 29953, (int) l), new Object[0]);
                Method textMessage = f6.d(6250247215607410404L, l);
                try {
                    text = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String checkBoxText = (String) text;
            // The check box factory receives the key and the label text.
            Object[] checkBoxArgs = f6.a(checkBoxKey, checkBoxText + " ");
            Method createCheckBox = f6.d(6184113655602631365L, l);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The listener copies each Boolean the support object reports into the check box
            // selection. setSelected fires no action event, so these updates are not sent back by
            // the listener added next.
            Object[] selectedArgs = f6.a(f6.c(5997399460264019694L, l).get(null), selectedKey,
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method listenSelected = f6.d(6166689095726756384L, l);
            try {
                listenSelected.invoke(support, selectedArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A user click fires an action event and sends the new selection to the support object
            // through a reflective change call keyed by a static field value.
            checkBox.addActionListener(event -> {
                try {
                    // Constant key for the lambda; the change call receives it XORed with its own
                    // constant.
                    long actionKey = 117392945081500L;
                    Object[] changeArgs = f6.a(f6.c(7538827946619321674L, actionKey).get(null),
                            actionKey ^ 0x4d60fbe3622cL, Boolean.valueOf(checkBox.isSelected()));
                    Method change = f6.d(7940288177764781296L, actionKey);
                    try {
                        change.invoke(support, changeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Receives the check box and a key, invoked on this, before the layout uses the check
            // box.
            Object[] setupArgs = f6.a(checkBox, setupKey);
            Method setup = f6.d(6054861400054063227L, l);
            try {
                setup.invoke(this, setupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The description text comes from the same message lookup and split key as the label,
            // with a different decoded text.
            Object[] descriptionTextArgs = f6.a(textKeyHigh, (short) textKeyMid, textKeyLow,
                    decode(-216658710 - 11394, 216658710 + 22338, (int) l), new Object[0]);
            Method descriptionMessage = f6.d(6250247215607410404L, l);
            Object descriptionText;
            try {
                descriptionText = descriptionMessage.invoke(null, descriptionTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The description factory receives the text, the split key parts and the medium font.
            Object[] descriptionArgs = f6.a(descriptionText, descriptionKeyHigh, (short) descriptionKeyMid,
                    JBFont.medium(), descriptionKeyLow);
            Method createDescription = f6.d(6085715982425530802L, l);
            JEditorPane description;
            try {
                description = (JEditorPane) createDescription.invoke(null, descriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Clicked links in the description are handled by BrowserHyperlinkListener.
            description.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] stateArgs = f6.a(f6.c(5997491253044477478L, l).get(null), stateKeyHigh, (short) stateKeyMid,
                    stateKeyLow);
            Method state = f6.d(6165975567625559967L, l);
            Object value;
            try {
                value = state.invoke(support, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.H.H.V view = new com.intellij.ide.H.H.V(viewKeyHigh, (short) viewKeyMid, viewKeyLow,
                    (com.intellij.ide.H.H.H.X) value);
            // ParallelGroup.addGroup returns the group it was called on, so row is horizontal
            // itself and the description row becomes another member of horizontal.
            GroupLayout.ParallelGroup row = horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox)
                    .addComponent(view));
            GroupLayout.SequentialGroup descriptionRow = layout.createSequentialGroup();
            // The arguments match the static U(key, check box), which reports where the check box
            // text starts.
            Object[] insetArgs = f6.a(insetKey, checkBox);
            Method textInset = f6.d(5992027028827246271L, l);
            int inset;
            try {
                inset = (Integer) textInset.invoke(null, insetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The description starts where the check box text starts.
            row.addGroup(descriptionRow.addGap(JBUI.scale(inset) - description.getInsets().left)
                    .addComponent(description));
            // Vertically there is a scaled 14-pixel gap above the row, then the check box and view
            // on one baseline, then a 1-pixel gap before the description. For the horizontal
            // indent set above, an inset of 28 at scale 1 and a 3-pixel left inset on the
            // description give a gap of 25.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(view)).addGap(JBUI.scale(1)).addComponent(description);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With flags from t.U(), returns the x position of the check box text for a Darcula UI, or 28
     * for any other UI. Without flags it returns 1 for a Darcula UI and 0 otherwise. The caller
     * scales the result with JBUI.scale.
     */
    private static int U(long l, @NotNull JCheckBox checkBox) {
        try {
            int[] flags = t.U();
            // Check 13 runs only with flags. Without them, a null check box fails at getUI with
            // NullPointerException.
            if (flags != null && checkBox == null) {
                Object[] failArgs = f6.a(13);
                Method fail = f6.d(-7706039385725365983L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            ButtonUI ui = checkBox.getUI();
            int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
            if (flags == null) {
                return darcula;
            }
            if (darcula == 0) {
                // Fixed fallback for check box UIs other than Darcula.
                return 28;
            }
            // getTextRect is specific to DarculaCheckBoxUI, which is why the cast is needed.
            return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a second check box row with a view of the given value. Like the first row, it mirrors a
     * support setting and writes clicks back, but it has no description and only a scaled 3-pixel
     * gap above.
     */
    private static void U(@NotNull com.intellij.ide.H.H.H.E support, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
            @NotNull com.intellij.ide.H.H.H.X valueState, long l) {
        try {
            long textKey = l ^ 0x620ec51eb75bL;
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyMid = (int) (textKey << 32 >>> 48);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            long checkBoxKey = l ^ 0x12433a2b0f90L;
            long selectedKey = l ^ 0x509474505bbL;
            long viewKey = l ^ 0x68b9280dc2f2L;
            int viewKeyHigh = (int) (viewKey >>> 32);
            int viewKeyMid = (int) (viewKey << 32 >>> 48);
            int viewKeyLow = (int) (viewKey << 48 >>> 48);
            // Checks 14 to 18 test each argument in turn. The horizontal and valueState checks run
            // only when l is positive, and the layout and vertical checks when l is not negative,
            // so an l of zero skips the horizontal and valueState checks.
            if (support == null) {
                Object[] failArgs = f6.a(14);
                Method fail = f6.d(8253002544505583271L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (l >= 0L && layout == null) {
                Object[] failArgs = f6.a(15);
                Method fail = f6.d(8253002544505583271L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (l > 0L && horizontal == null) {
                Object[] failArgs = f6.a(16);
                Method fail = f6.d(8253002544505583271L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (l >= 0L && vertical == null) {
                Object[] failArgs = f6.a(17);
                Method fail = f6.d(8253002544505583271L, l);
                try {
                    fail.invoke(null, failArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object text = valueState;
            if (l > 0L) {
                if (valueState == null) {
                    Object[] failArgs = f6.a(18);
                    Method fail = f6.d(8253002544505583271L, l);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // The label text for this row comes from its own message lookup.
                Object[] textArgs = f6.a(textKeyHigh, (short) textKeyMid, textKeyLow,
                        decode(208401300 - 12750, 208401300 - 6319, (int) l), new Object[0]);
                Method textMessage = f6.d(8580049775432912715L, l);
                try {
                    text = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String checkBoxText = (String) text;
            Object[] checkBoxArgs = f6.a(checkBoxKey, checkBoxText + " ");
            Method createCheckBox = f6.d(8393937775839703914L, l);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Same two-way binding as the first row, through this row's own ids and keys.
            Object[] selectedArgs = f6.a(f6.c(8256432368591118262L, l).get(null), selectedKey,
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method listenSelected = f6.d(8375385215726474127L, l);
            try {
                listenSelected.invoke(support, selectedArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            checkBox.addActionListener(event -> {
                try {
                    long actionKey = 21652874485934L;
                    Object[] changeArgs = f6.a(f6.c(7254630931113773455L, actionKey).get(null),
                            actionKey ^ 0x341524cd6e1eL, Boolean.valueOf(checkBox.isSelected()));
                    Method change = f6.d(7062747519377817794L, actionKey);
                    try {
                        change.invoke(support, changeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The view uses the value the caller already fetched; no new state call is made.
            com.intellij.ide.H.H.V view = new com.intellij.ide.H.H.V(viewKeyHigh, (short) viewKeyMid, viewKeyLow,
                    valueState);
            // Check box then view, added as one more member of the caller's parallel group.
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(view));
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(view));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws the exception for a failed argument check; the message parts depend on the check number.
     */
    private static void r(int i) {
        // Fixed key for every decode in this method; its low 32 bits help pick the slots.
        long l = 9588233821962L;
        int[] flags = t.U();
        String format;
        // Checks 1, 4, 5 and 8 are result checks and share one format. Every other number,
        // including 0 from requireSupport, uses the other format.
        switch (i) {
            case 1:
            case 4:
            case 5:
            case 8:
                format = decode(-1866830010 - -30999, 1866830010 - 18082, (int) l);
                break;
            default:
                format = decode(-1866830010 - -30998, -1866830010 - -22559, (int) l);
                break;
        }
        int size;
        // Without flags the array gets i entries; with flags it gets two for result checks and
        // three for all others.
        if (flags == null) {
            size = i;
        } else {
            switch (i) {
                case 1:
                case 4:
                case 5:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        // The first argument depends on the check, and several checks share a text: 10 with 15, 11
        // with 16 and 12 with 17.
        if (flags != null) {
            switch (i) {
                case 1:
                case 4:
                case 5:
                case 8:
                    args[0] = decode(-1866830010 - -31001, 1866830010 - 28709, (int) l);
                    break;
                case 2:
                    args[0] = decode(-1866830010 - -30970, -1866830010 - -11770, (int) l);
                    break;
                case 3:
                    args[0] = decode(-1866830010 - -30971, -1866830010 - -17618, (int) l);
                    break;
                case 7:
                    args[0] = decode(-1866830010 - -30972, 1866830010 - 20606, (int) l);
                    break;
                case 10:
                case 15:
                    args[0] = decode(-1866830010 - -30973, 1866830010 - 27276, (int) l);
                    break;
                case 11:
                case 16:
                    args[0] = decode(-1866830010 - -30974, 1866830010 - 17642, (int) l);
                    break;
                case 12:
                case 17:
                    args[0] = decode(-1866830010 - -30975, -1866830010 - -(char) -30589, (int) l);
                    break;
                case 13:
                    args[0] = decode(-1866830010 - -30976, 1866830010 - 24542, (int) l);
                    break;
                case 18:
                    args[0] = decode(-1866830010 - -30977, -1866830010 - -(char) -30888, (int) l);
                    break;
                default:
                    args[0] = decode(-1866830010 - -31000, -1866830010 - -15599, (int) l);
                    break;
            }
        }
        // Without flags the cases fall through and the last value stays.
        switch (i) {
            // With flags, each case stores one value and stops. The result checks get their own
            // second-argument texts; every other check uses the default text.
            default:
                args[1] = decode(-1866830010 - -30978, -1866830010 - -24641, (int) l);
                if (flags != null) {
                    break;
                }
            case 1:
                args[1] = decode(-1866830010 - -30979, -1866830010 - -6190, (int) l);
                if (flags != null) {
                    break;
                }
            case 4:
                args[1] = decode(-1866830010 - -30980, 1866830010 - 4549, (int) l);
                if (flags != null) {
                    break;
                }
            case 5:
                args[1] = decode(-1866830010 - -30981, 1866830010 - 16837, (int) l);
                if (flags != null) {
                    break;
                }
            case 8:
                args[1] = decode(-1866830010 - -30982, 1866830010 - 11455, (int) l);
        }
        // With flags, the result checks break before storing a third argument, which their
        // two-slot array could not hold. The other checks get one text per group: 2 and 3, 6 and
        // 7, 9 to 12, 13, 14 to 18, and the default for the rest, such as 0.
        switch (i) {
            default:
                args[2] = decode(-1866830010 - -30983, -1866830010 - -6038, (int) l);
            case 1:
            case 4:
            case 5:
            case 8:
                if (flags != null) {
                    break;
                }
            case 2:
            case 3:
                args[2] = decode(-1866830010 - -30984, 1866830010 - 31606, (int) l);
                if (flags != null) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decode(-1866830010 - -30985, -1866830010 - -30244, (int) l);
                if (flags != null) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = decode(-1866830010 - -31018, -1866830010 - -(char) -29336, (int) l);
                if (flags != null) {
                    break;
                }
            case 13:
                args[2] = decode(-1866830010 - -31019, 1866830010 - 15266, (int) l);
                if (flags != null) {
                    break;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                args[2] = decode(-1866830010 - -31020, 1866830010 - 24649, (int) l);
        }
        // String.format fills the chosen format with the arguments; any extra arguments are
        // ignored.
        String message = String.format(format, args);
        // Result checks throw IllegalStateException and all others IllegalArgumentException, so r
        // never returns normally.
        switch (i) {
            case 1:
            case 4:
            case 5:
            case 8:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns the text for a slot, decoding and caching it on first use. The slot is the low 16
     * bits of id ^ key ^ 0xffffb75a and must be below 35. The salt only shapes the two running
     * keys, so a later call with the same slot but another salt gets the text cached by the first
     * call.
     */
    private static String decode(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xffffb75a) & 0xffff;
        if (j.decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // The low byte of the first encoded character selects the seed from a fixed table with
            // one value for each byte value.
            switch (chars[0] & 0xff) {
                case 0: seed = 203; break;
                case 1: seed = 48; break;
                case 2: seed = 154; break;
                case 3: seed = 201; break;
                case 4: seed = 80; break;
                case 5: seed = 229; break;
                case 6: seed = 207; break;
                case 7: seed = 115; break;
                case 8: seed = 172; break;
                case 9: seed = 232; break;
                case 10: seed = 75; break;
                case 11: seed = 73; break;
                case 12: seed = 176; break;
                case 13: seed = 228; break;
                case 14: seed = 193; break;
                case 15: seed = 43; break;
                case 16: seed = 113; break;
                case 17: seed = 21; break;
                case 18: seed = 42; break;
                case 19: seed = 136; break;
                case 20: seed = 25; break;
                case 21: seed = 157; break;
                case 22: seed = 163; break;
                case 23: seed = 68; break;
                case 24: seed = 121; break;
                case 25: seed = 177; break;
                case 26: seed = 134; break;
                case 27: seed = 16; break;
                case 28: seed = 62; break;
                case 29: seed = 79; break;
                case 30: seed = 248; break;
                case 31: seed = 101; break;
                case 32: seed = 8; break;
                case 33: seed = 175; break;
                case 34: seed = 126; break;
                case 35: seed = 95; break;
                case 36: seed = 103; break;
                case 37: seed = 171; break;
                case 38: seed = 143; break;
                case 39: seed = 9; break;
                case 40: seed = 160; break;
                case 41: seed = 52; break;
                case 42: seed = 253; break;
                case 43: seed = 247; break;
                case 44: seed = 185; break;
                case 45: seed = 77; break;
                case 46: seed = 190; break;
                case 47: seed = 240; break;
                case 48: seed = 89; break;
                case 49: seed = 205; break;
                case 50: seed = 96; break;
                case 51: seed = 117; break;
                case 52: seed = 93; break;
                case 53: seed = 17; break;
                case 54: seed = 226; break;
                case 55: seed = 181; break;
                case 56: seed = 123; break;
                case 57: seed = 213; break;
                case 58: seed = 254; break;
                case 59: seed = 141; break;
                case 60: seed = 107; break;
                case 61: seed = 0; break;
                case 62: seed = 235; break;
                case 63: seed = 69; break;
                case 64: seed = 165; break;
                case 65: seed = 135; break;
                case 66: seed = 88; break;
                case 67: seed = 170; break;
                case 68: seed = 162; break;
                case 69: seed = 192; break;
                case 70: seed = 98; break;
                case 71: seed = 86; break;
                case 72: seed = 91; break;
                case 73: seed = 148; break;
                case 74: seed = 36; break;
                case 75: seed = 155; break;
                case 76: seed = 2; break;
                case 77: seed = 37; break;
                case 78: seed = 153; break;
                case 79: seed = 194; break;
                case 80: seed = 216; break;
                case 81: seed = 125; break;
                case 82: seed = 159; break;
                case 83: seed = 191; break;
                case 84: seed = 111; break;
                case 85: seed = 64; break;
                case 86: seed = 49; break;
                case 87: seed = 200; break;
                case 88: seed = 87; break;
                case 89: seed = 90; break;
                case 90: seed = 100; break;
                case 91: seed = 85; break;
                case 92: seed = 63; break;
                case 93: seed = 197; break;
                case 94: seed = 55; break;
                case 95: seed = 99; break;
                case 96: seed = 108; break;
                case 97: seed = 54; break;
                case 98: seed = 223; break;
                case 99: seed = 15; break;
                case 100: seed = 10; break;
                case 101: seed = 82; break;
                case 102: seed = 116; break;
                case 103: seed = 180; break;
                case 104: seed = 32; break;
                case 105: seed = 217; break;
                case 106: seed = 31; break;
                case 107: seed = 186; break;
                case 108: seed = 84; break;
                case 109: seed = 4; break;
                case 110: seed = 29; break;
                case 111: seed = 227; break;
                case 112: seed = 13; break;
                case 113: seed = 198; break;
                case 114: seed = 78; break;
                case 115: seed = 65; break;
                case 116: seed = 110; break;
                case 117: seed = 74; break;
                case 118: seed = 109; break;
                case 119: seed = 220; break;
                case 120: seed = 128; break;
                case 121: seed = 46; break;
                case 122: seed = 231; break;
                case 123: seed = 199; break;
                case 124: seed = 183; break;
                case 125: seed = 212; break;
                case 126: seed = 215; break;
                case 127: seed = 57; break;
                case 128: seed = 202; break;
                case 129: seed = 255; break;
                case 130: seed = 145; break;
                case 131: seed = 208; break;
                case 132: seed = 156; break;
                case 133: seed = 167; break;
                case 134: seed = 19; break;
                case 135: seed = 241; break;
                case 136: seed = 102; break;
                case 137: seed = 60; break;
                case 138: seed = 140; break;
                case 139: seed = 92; break;
                case 140: seed = 250; break;
                case 141: seed = 11; break;
                case 142: seed = 56; break;
                case 143: seed = 72; break;
                case 144: seed = 38; break;
                case 145: seed = 41; break;
                case 146: seed = 238; break;
                case 147: seed = 71; break;
                case 148: seed = 218; break;
                case 149: seed = 47; break;
                case 150: seed = 152; break;
                case 151: seed = 112; break;
                case 152: seed = 178; break;
                case 153: seed = 97; break;
                case 154: seed = 239; break;
                case 155: seed = 224; break;
                case 156: seed = 158; break;
                case 157: seed = 20; break;
                case 158: seed = 24; break;
                case 159: seed = 230; break;
                case 160: seed = 70; break;
                case 161: seed = 131; break;
                case 162: seed = 187; break;
                case 163: seed = 50; break;
                case 164: seed = 237; break;
                case 165: seed = 124; break;
                case 166: seed = 39; break;
                case 167: seed = 130; break;
                case 168: seed = 149; break;
                case 169: seed = 23; break;
                case 170: seed = 120; break;
                case 171: seed = 122; break;
                case 172: seed = 251; break;
                case 173: seed = 114; break;
                case 174: seed = 81; break;
                case 175: seed = 138; break;
                case 176: seed = 233; break;
                case 177: seed = 147; break;
                case 178: seed = 161; break;
                case 179: seed = 33; break;
                case 180: seed = 166; break;
                case 181: seed = 118; break;
                case 182: seed = 188; break;
                case 183: seed = 129; break;
                case 184: seed = 44; break;
                case 185: seed = 137; break;
                case 186: seed = 106; break;
                case 187: seed = 169; break;
                case 188: seed = 1; break;
                case 189: seed = 119; break;
                case 190: seed = 34; break;
                case 191: seed = 234; break;
                case 192: seed = 51; break;
                case 193: seed = 146; break;
                case 194: seed = 195; break;
                case 195: seed = 53; break;
                case 196: seed = 184; break;
                case 197: seed = 196; break;
                case 198: seed = 189; break;
                case 199: seed = 225; break;
                case 200: seed = 179; break;
                case 201: seed = 27; break;
                case 202: seed = 150; break;
                case 203: seed = 182; break;
                case 204: seed = 45; break;
                case 205: seed = 132; break;
                case 206: seed = 76; break;
                case 207: seed = 209; break;
                case 208: seed = 214; break;
                case 209: seed = 243; break;
                case 210: seed = 14; break;
                case 211: seed = 18; break;
                case 212: seed = 26; break;
                case 213: seed = 6; break;
                case 214: seed = 58; break;
                case 215: seed = 35; break;
                case 216: seed = 173; break;
                case 217: seed = 66; break;
                case 218: seed = 242; break;
                case 219: seed = 133; break;
                case 220: seed = 28; break;
                case 221: seed = 222; break;
                case 222: seed = 67; break;
                case 223: seed = 151; break;
                case 224: seed = 252; break;
                case 225: seed = 174; break;
                case 226: seed = 5; break;
                case 227: seed = 164; break;
                case 228: seed = 104; break;
                case 229: seed = 211; break;
                case 230: seed = 245; break;
                case 231: seed = 210; break;
                case 232: seed = 221; break;
                case 233: seed = 236; break;
                case 234: seed = 7; break;
                case 235: seed = 94; break;
                case 236: seed = 142; break;
                case 237: seed = 168; break;
                case 238: seed = 61; break;
                case 239: seed = 30; break;
                case 240: seed = 204; break;
                case 241: seed = 105; break;
                case 242: seed = 59; break;
                case 243: seed = 3; break;
                case 244: seed = 206; break;
                case 245: seed = 83; break;
                case 246: seed = 246; break;
                case 247: seed = 139; break;
                case 248: seed = 22; break;
                case 249: seed = 249; break;
                case 250: seed = 244; break;
                case 251: seed = 144; break;
                case 252: seed = 40; break;
                case 253: seed = 12; break;
                case 254: seed = 219; break;
                default: seed = 127; break;
            }
            // Even and odd positions get separate running keys: bits 0 to 7 and bits 8 to 15 of
            // salt ^ key, each minus the seed and wrapped into 0 to 255. For a low byte of 10 and
            // a seed of 20 the even key starts at 246.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // After each character, its key is rotated right by three within eight bits and XORed
            // with the decoded character, so each output depends on all earlier ones of the same
            // parity. Rotating 0x01 this way gives 0x20.
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and stored so later calls for this slot skip the decoding.
            j.decodedStrings[slot] = new String(chars).intern();
        }
        return j.decodedStrings[slot];
    }

    /**
     * Declared to throw T, which callers infer as RuntimeException, so checked exceptions pass
     * without a throws clause. It never returns; the RuntimeException return type lets callers
     * write throw sneakyThrow(...), so Java's flow analysis sees that branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
