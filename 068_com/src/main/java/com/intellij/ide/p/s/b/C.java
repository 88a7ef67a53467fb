/*
 * Builds a Swing settings panel on a GridBagLayout and binds its check boxes and buttons to a
 * settings object of type com.intellij.ide.aiterms.S. p_8 stacks an HTML description, a label row,
 * a content section that holds the check box rows, and a bottom section whose body is a two-button
 * row above a hidden progress label. The private builders below it receive their keys as a top
 * byte plus 56 low bits and derive sub-keys by XOR with fixed constants. Many steps run as Method
 * objects from st.d, invoked with argument arrays from st.a, and each invoke unwraps
 * InvocationTargetException so the original exception surfaces. UI text comes from decode, which
 * deciphers entries of a table filled by the static initializer and caches each result. Null
 * inputs and null results pass numbered error codes that match the cases in throwFormattedError2.
 */
package com.intellij.ide.p.s.b;

import com.intellij.ide.p.K.st;
import com.intellij.ide.aiterms.p6;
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
 * C overrides p_8 of its parent f to return the panel built below, and its constructor hands f the
 * two key halves, the checked settings object and one extra value.
 */
class C extends f<com.intellij.ide.aiterms.S> {
    /**
     * Holds the 35 enciphered strings produced by the static initializer, in the order they were
     * read; decode only reads from it and never writes back.
     */
    private static final String[] decodeArm;
    /**
     * Lazy cache parallel to decodeArm: slot n stays null until decode first deciphers entry n,
     * then keeps the interned result so later calls skip the work.
     */
    private static final String[] decodeBuf;

    static {
        // The table has room for 35 entries and count advances once per chunk, so both blocks
        // together must yield at most 35 chunks or the store at the end of the loop overruns the
        // array.
        String[] decoded = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // chunkLength starts at 27 for the first chunk; every later length is read from the
        // character that directly follows the previous chunk in packed.
        char chunkLength = '\u001b';
        int position = -1;
        // seed is mixed into every mask of the current block; loading the second block switches it
        // to 44, so the same key entry gives a different mask there.
        int seed = 39;
        // lastBlock records whether the second block has already been loaded, so reaching the end
        // of it stops the loop instead of reloading it again.
        boolean lastBlock = false;
        while (true) {
            // position starts at -1 so this increment lands on 0 for the first chunk; for later
            // chunks it steps past the length character read at the previous end. For example,
            // after the first 27-character chunk position becomes 27, the next length is read
            // there, and this increment makes the next chunk start at 28.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // every chunk is XOR-ed with the block seed and a seven-entry key
            do {
                int mask;
                // The key index cycles every seven characters, so character 8 of a chunk uses the
                // same entry as character 1, because 8 % 7 = 1.
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                // The mask is seed ^ mask, so the block seed and the position in the chunk both
                // affect each character; the cast back to char keeps the low 16 bits.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are stored in the order they are read, first block then second, and intern
            // makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Advance past the chunk just decoded; if data remains in this block, the character at
            // the new position is the length of the next chunk.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Running out of the second block ends the loop; running out of the first falls
            // through to load the second block below.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            // The second block starts with chunk length 19, and position is reset to -1 so the
            // same pre-increment at the top of the loop lands on its first character.
            chunkLength = '\u0013';
            position = -1;
            seed = 44;
            lastBlock = true;
        }
        // Both arrays are assigned only after every chunk is decoded; decode indexes them with the
        // same hash, so they must keep the same length of 35.
        decodeArm = decoded;
        decodeBuf = new String[35];
    }

    /**
     * keyByte and keyBits together form one 64-bit key: keyByte fills the top 8 bits and keyBits
     * supplies the low 56. For example keyByte 1 with keyBits 0xFF00000000000005L gives
     * 0x0100000000000005L, because keyBits << 8 >>> 8 clears its own top byte before the OR.
     * settings is checked by requireSettings while the arguments are evaluated, so a null value
     * fails before the parent constructor runs.
     */
    C(@NotNull byte keyByte, @NotNull com.intellij.ide.aiterms.S settings, long keyBits) {
        // the packed key (keyByte in the top byte, keyBits below) is split into the parent's key halves
        super((byte) (int) ((((long) keyByte << 56 | keyBits << 8 >>> 8) ^ 0x37572bc3dc42L) >>> 56),
                (((long) keyByte << 56 | keyBits << 8 >>> 8) ^ 0x37572bc3dc42L) << 8 >>> 8,
                requireSettings(settings),
                com.intellij.ide.p.i.p(decode(421521120 + 16490, -421521120 + -(char) -28267,
                        (int) ((long) keyByte << 56 | keyBits << 8 >>> 8)),
                        ((long) keyByte << 56 | keyBits << 8 >>> 8) ^ 0x6f411352c3f0L));
    }

    /**
     * Returns settings unchanged; null ends in throwFormattedError2(0), which has no return path,
     * so a C is never built with null settings. Code 0 takes the default cases there and becomes
     * an IllegalArgumentException.
     */
    private static com.intellij.ide.aiterms.S requireSettings(com.intellij.ide.aiterms.S settings) {
        if (settings == null) {
            throwFormattedError2(0);
        }
        return settings;
    }

    /**
     * Builds the whole panel from top to bottom: the HTML description, the label row, the content
     * section and a bottom section whose body is the button column. Each sub-key comes from key by
     * XOR with its own constant, and keys that feed a (byte, long) pair are split into the top
     * byte and the low 56 bits, the packing the constructor uses. Widgets are wired to settings
     * listeners before they are placed, and the panel created at the start is the one returned.
     */
    @Override
    @NotNull
    JPanel p_8(long key) {
        try {
            // panelKey's top byte becomes panelKeyByte and panelKey << 8 >>> 8 keeps the other 56
            // bits, so the pair can be recombined as (long) keyByte << 56 | keyBits, the form the
            // private builders below use on entry.
            long panelKey = key ^ 0xf4399116b97L;
            int panelKeyByte = (int) (panelKey >>> 56);
            long panelKeyBits = panelKey << 8 >>> 8;
            long messageKey = key ^ 0x207ea78cb70eL;
            long buttonKey = key ^ 0x3e05dd5a9be1L;
            long listenerKey = key ^ 0x16f4dc4338faL;
            long secondButtonKey = key ^ 0x3722d127a3eeL;
            long rowKey = key ^ 0x281197a25963L;
            int rowKeyByte = (int) (rowKey >>> 56);
            long rowKeyBits = rowKey << 8 >>> 8;
            long columnKey = key ^ 0x2bee4d697d1L;
            int columnKeyByte = (int) (columnKey >>> 56);
            long columnKeyBits = columnKey << 8 >>> 8;
            long optionsKey = key ^ 0x79e7b892f5deL;
            long contentKey = key ^ 0x485297d4351fL;
            long labelRowKey = key ^ 0x5bf84e38b50aL;
            int labelRowKeyByte = (int) (labelRowKey >>> 56);
            long labelRowKeyBits = labelRowKey << 8 >>> 8;
            long sectionKey = key ^ 0x7bee654e25b4L;
            int sectionKeyByte = (int) (sectionKey >>> 56);
            long sectionKeyBits = sectionKey << 8 >>> 8;
            // The panel has to be created with a GridBagLayout, because every child added below is
            // placed with GridBag constraints.
            Object[] panelArgs = st.a(new GridBagLayout(), (byte) panelKeyByte, panelKeyBits);
            Method createPanel = st.d(-1308391696537066924L, key);
            JBPanel panel;
            try {
                // invoke wraps any exception thrown by the target in InvocationTargetException;
                // rethrowing getTargetException lets callers see the original exception, and the
                // same pattern follows every invoke in this class.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Defaults for every cell: fill both ways, anchor at the top left and take all spare
            // width, so each row stretches to the full width of the panel.
            GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
            // Each UI text is looked up with a deciphered key string, messageKey and an empty
            // argument array; the same Method constant serves all five text lookups in this
            // method.
            Object[] buttonTextArgs = st.a(decode(-1375841790 - -435, 1375841790 + 20180, (int) key), messageKey,
                    new Object[0]);
            Method buttonTextMessage = st.d(-1257012635175431402L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value behind this accessor constant is read from this object; the same constant
            // is read again further down and cast to p6, so that object has to be both an S and a
            // p6 or one of those casts throws ClassCastException.
            com.intellij.ide.aiterms.S settings = (com.intellij.ide.aiterms.S) st.c(-1308539987180823833L, key)
                    .get(this);
            Object[] settingsArgs = st.a(settings);
            Method prepareSettings = st.d(-1358472539720778109L, key);
            try {
                // Called only for its effect; the return value is discarded, and an exception here
                // aborts the build before the button and the other widgets are made.
                prepareSettings.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lambda captures the local settings, so pressing the button calls f on the object
            // read above, not on whatever the accessor returns later.
            Object[] buttonArgs = st.a(buttonText, buttonKey, (Runnable) () -> settings.f());
            Method createButton = st.d(-1422274210339022757L, key);
            JButton button;
            try {
                // Invoked on this, so the creating method is an instance method; the same button
                // is later placed first in the two-button row and also handed to the options
                // builder.
                button = (JButton) createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The description pane gets an HTML editor kit whose style sheet is the platform
            // default plus two further loaded sheets, so the description renders with those
            // styles.
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1375841790 - -436, -1375841790 - 18090,
                    (int) key)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1375841790 - -437, 1375841790 - 5352,
                    (int) key)));
            // setEditorKit replaces the pane's document, so setText has to come after it or the
            // description text would be dropped.
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            Object[] descriptionArgs = st.a(decode(-1375841790 - -430, -1375841790 - -1300, (int) key), messageKey,
                    new Object[0]);
            Method descriptionMessage = st.d(-1257012635175431402L, key);
            String description;
            try {
                description = (String) descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            pane.setText(description);
            Object[] progressArgs = st.a(decode(-1375841790 - -431, 1375841790 + 19722, (int) key), messageKey,
                    new Object[0]);
            Method progressMessage = st.d(-1257012635175431402L, key);
            String progressText;
            try {
                progressText = (String) progressMessage.invoke(null, progressArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The animated icon next to the progress text shows activity; the label starts hidden,
            // and only the settings listener registered below makes it visible.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            // The 14-pixel top border, scaled by JBUI.Borders, separates the label from the button
            // row above it in the column.
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            progressLabel.setVisible(false);
            com.intellij.ide.aiterms.S listenerSettings = (com.intellij.ide.aiterms.S) st.c(-1308539987180823833L, key)
                    .get(this);
            // Registers a consumer on the settings object; each value it delivers decides whether
            // the progress label is shown, so the label follows that state for as long as the
            // listener stays registered.
            Object[] listenerArgs = st.a(st.c(-1315296044736763479L, key).get(null), listenerKey,
                    (Consumer<com.intellij.ide.p.s.p.s>) state -> {
                try {
                    // A fixed constant stands in for p_8's key inside the lambda; checkKey is
                    // split into a top byte and 56 low bits for the check call.
                    long stateKey = 102457629773095L;
                    long checkKey = stateKey ^ 0x69ea0b534157L;
                    int checkKeyByte = (int) (checkKey >>> 56);
                    long checkKeyBits = checkKey << 8 >>> 8;
                    int[] flags = i.p();
                    boolean visible;
                    // When i.p() returns null, a null state hides the label without calling the
                    // check at all.
                    if (flags == null && state == null) {
                        visible = false;
                    } else {
                        Object[] checkArgs = st.a((byte) checkKeyByte, checkKeyBits);
                        Method check = st.d(-8101598840150479965L, stateKey);
                        try {
                            // The check's Boolean result is unboxed straight away, so a null
                            // result would throw NullPointerException here and reach the catch
                            // below.
                            visible = (Boolean) check.invoke(state, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    progressLabel.setVisible(visible);
                } catch (Throwable thrown) {
                    throw unwrap(thrown);
                }
            });
            Method addListener = st.d(-1323904880932496784L, key);
            try {
                addListener.invoke(listenerSettings, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Two slots: the settings-bound button first, then the second button, in the order
            // they appear in the row.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = button;
            Object[] secondButtonArgs = st.a(secondButtonKey);
            Method createSecondButton = st.d(-1420629134786759001L, key);
            JButton secondButton;
            try {
                // The second button is built from its key alone; no text or action is passed here.
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // rowArgs are packed as (byte, long, JComponent[]), and the resulting row becomes the
            // top half of the column built next.
            Object[] rowArgs = st.a((byte) rowKeyByte, rowKeyBits, buttons);
            Method createRow = st.d(-1305530705566906326L, key);
            Object buttonRow;
            try {
                buttonRow = createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order (byte, top, long, bottom) matches buildSplitPanel's parameters:
            // the button row above and the hidden progress label below it.
            Object[] columnArgs = st.a((byte) columnKeyByte, buttonRow, columnKeyBits, progressLabel);
            Method createColumn = st.d(-1507284074488007708L, key);
            JPanel buttonPanel;
            try {
                // This column, buttons above and progress label below, becomes the body of the
                // bottom section.
                buttonPanel = (JPanel) createColumn.invoke(null, columnArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // context and settingsModel are read from this just before building the content
            // section, and are passed to it together with the empty optionsPanel and the options
            // component.
            Object context = st.c(-1308823660082463674L, key).get(this);
            p6 settingsModel = (p6) st.c(-1308539987180823833L, key).get(this);
            JBPanel optionsPanel = new JBPanel();
            // The argument order (settings, button, key) matches buildButtonRow, which ties the
            // button's enabled state to settings and lays out the check box rows.
            Object[] optionsArgs = st.a((com.intellij.ide.aiterms.S) st.c(-1308539987180823833L, key).get(this), button,
                    optionsKey);
            Method createOptions = st.d(-1507188477573792243L, key);
            Object options;
            try {
                options = createOptions.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The two nulls and the false are fixed values for the remaining parameters of the
            // content builder.
            Object[] contentArgs = st.a(contentKey, context, settingsModel, optionsPanel, options, null, null, false);
            Method createContent = st.d(-1505878305189783150L, key);
            c contentSection;
            try {
                contentSection = (c) createContent.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // nextLine().next() starts a new row at its first cell, and coverLine lets the
            // description span every column.
            panel.add(pane, bag.nextLine().next().coverLine());
            // The (byte, long) pair is passed in the order buildLabelRow takes it.
            Object[] labelRowArgs = st.a((byte) labelRowKeyByte, labelRowKeyBits);
            Method createLabelRow = st.d(-1507146920111081565L, key);
            JPanel labelRow;
            try {
                labelRow = (JPanel) createLabelRow.invoke(this, labelRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label row sits between the description and the content section and spans the
            // full width.
            panel.add(labelRow, bag.nextLine().next().coverLine());
            // Without coverLine the content section occupies a single cell of its row.
            panel.add(contentSection, bag.nextLine().next());
            p6 sectionModel = (p6) st.c(-1308539987180823833L, key).get(this);
            Object[] sectionTitleArgs = st.a(decode(-1375841790 - -432, 1375841790 + 6352, (int) key), messageKey,
                    new Object[0]);
            Method sectionTitleMessage = st.d(-1257012635175431402L, key);
            Object sectionTitle;
            try {
                sectionTitle = sectionTitleMessage.invoke(null, sectionTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint is looked up the same way as the title, with messageKey and no format
            // arguments.
            Object[] sectionHintArgs = st.a(decode(-1375841790 - -433, -1375841790 - 7980, (int) key), messageKey,
                    new Object[0]);
            Method sectionHintMessage = st.d(-1257012635175431402L, key);
            Object sectionHint;
            try {
                sectionHint = sectionHintMessage.invoke(null, sectionHintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The section gets the button column as its body, the looked-up title and hint, fixed
            // false and null values, and the split section key as a byte plus a 56-bit value.
            Object[] sectionArgs = st.a(sectionModel, buttonPanel, sectionTitle, false, sectionHint, false, null,
                    (byte) sectionKeyByte, sectionKeyBits, false);
            Method createSection = st.d(-1308619716593546536L, key);
            c section;
            try {
                section = (c) createSection.invoke(this, sectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // insetTop(16) leaves space above the section, and weighty(1.0) hands it all extra
            // height, so the rows above keep their preferred heights and stay at the top.
            panel.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            // Code 1 is reported when panel is null and key is non-negative; codes 1, 4, 5 and 8,
            // the ones passed for a null result, map to IllegalStateException in
            // throwFormattedError2.
            if (key >= 0L && panel == null) {
                Object[] errorArgs = st.a(1);
                Method reportError = st.d(-1507084980492543851L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Stacks two components in one panel with GroupLayout: both left-aligned in one column, top
     * above bottom, with a stretchable gap below that absorbs spare height. keyByte and keyBits
     * are recombined into one key; code 2 or 3 is reported for a null top or bottom, and code 4
     * for a null result.
     */
    @NotNull
    private static JPanel buildSplitPanel(@NotNull byte keyByte, @NotNull JComponent top, long keyBits,
            @NotNull JComponent bottom) {
        try {
            // Recombines the split key: keyByte fills the top 8 bits, and keyBits << 8 >>> 8
            // supplies the low 56.
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            long panelKey = key ^ 0x35d3fe91f30eL;
            int[] flags = i.p();
            Object candidate = top;
            // Only when i.p() returns null is top checked and candidate switched to bottom for the
            // check that follows.
            if (flags == null) {
                if (candidate == null) {
                    Object[] errorArgs = st.a(2);
                    Method reportError = st.d(8990522476949458756L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                candidate = bottom;
            }
            // For a non-negative keyByte, candidate, which is bottom or top depending on i.p(), is
            // checked and then replaced by a newly created panel.
            if (keyByte >= 0) {
                if (candidate == null) {
                    Object[] errorArgs = st.a(3);
                    Method reportError = st.d(8990522476949458756L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = st.a(panelKey);
                Method createPanel = st.d(8792840097879405337L, key);
                try {
                    candidate = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) candidate;
            // GroupLayout is tied to the container given to its constructor and throws if it lays
            // out any other, so it is installed on that same panel right away.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // Each component has to appear in both the horizontal and the vertical group, or
            // GroupLayout throws when it lays out the panel.
            horizontal.addComponent(top).addComponent(bottom);
            // addGap(0, 0, 32767) has minimum and preferred size 0 and maximum Short.MAX_VALUE, so
            // the gap takes any extra height and keeps top and bottom packed at the top.
            vertical.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);
            // Code 4 for a null panel when keyBits is non-negative.
            if (keyBits >= 0L && panel == null) {
                Object[] errorArgs = st.a(4);
                Method reportError = st.d(8990522476949458756L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Builds one row with a title label and a component made from a settings value, aligned on
     * their text baseline, and ending in a stretchable gap so both stay at the left. The title is
     * looked up with messageKey, and the value is fetched from the settings object read from this
     * and wrapped in com.intellij.ide.p.s.a with itemKey.
     */
    @NotNull
    private JPanel buildLabelRow(byte keyByte, long keyBits) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            long panelKey = key ^ 0x6c95547fd1d5L;
            long messageKey = key ^ 0x7b86e9b40204L;
            long valueKey = key ^ 0x57c61e619d07L;
            long itemKey = key ^ 0x11250829a1eeL;
            Object[] panelArgs = st.a(panelKey);
            Method createPanel = st.d(6403318488219750850L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            // BASELINE alignment in the vertical group lines up the label's text with the item's
            // text even when their heights differ.
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] titleArgs = st.a(decode(-473555910 - -(char) -13700, 473555910 - (char) -22247, (int) key),
                    messageKey, new Object[0]);
            Method titleMessage = st.d(6594512660636132892L, key);
            String title;
            try {
                title = (String) titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space keeps the title from touching the item that follows it.
            JLabel label = new JLabel(title + " ");
            com.intellij.ide.aiterms.S settings = (com.intellij.ide.aiterms.S) st.c(6403408560755699693L, key).get(this);
            Object[] valueArgs = st.a(st.c(6774377099049292874L, key).get(null), valueKey);
            Method getValue = st.d(6388442202588680642L, key);
            Object value;
            try {
                value = getValue.invoke(settings, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value must be a com.intellij.ide.aiterms.T or this cast throws
            // ClassCastException; a null value passes the cast.
            com.intellij.ide.p.s.a item = new com.intellij.ide.p.s.a(itemKey, (com.intellij.ide.aiterms.T) value);
            // Label, item, then a gap that prefers 0 but can grow to 32767, so widening the panel
            // adds space only after the item.
            horizontal.addComponent(label).addComponent(item).addGap(0, 0, 32767);
            vertical.addComponent(label).addComponent(item);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // setLayout can come after the groups are built, because GroupLayout only uses them
            // when the panel is laid out.
            panel.setLayout(layout);
            // Code 5 for a null panel when keyBits is non-negative.
            if (keyBits >= 0L && panel == null) {
                Object[] errorArgs = st.a(5);
                Method reportError = st.d(6782308655587061151L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Builds the options panel used in p_8's content section: it ties the button's enabled state
     * to a settings value and lays out the check box row and, when the settings hold a value for
     * it, a second check box row. The key is used whole; code 6 or 7 reports a null settings or
     * button, and code 8 a null result. The button itself is not added to this panel, because p_8
     * places it in the button row.
     */
    @NotNull
    private JComponent buildButtonRow(@NotNull com.intellij.ide.aiterms.S settings, @NotNull JButton button, long key) {
        try {
            long panelKey = key ^ 0x4e8aa2d59101L;
            long enabledKey = key ^ 0x6f1364d1cd24L;
            long checkBoxKey = key ^ 0x6c290712ea4dL;
            int checkBoxKeyByte = (int) (checkBoxKey >>> 56);
            long checkBoxKeyBits = checkBoxKey << 8 >>> 8;
            long valueKey = key ^ 0x75d9e8cbddd3L;
            long rowKey = key ^ 0xf78f5193974L;
            // Code 6 for null settings; unlike the checks below, this one does not depend on the
            // sign of key.
            if (settings == null) {
                Object[] errorArgs = st.a(6);
                Method reportError = st.d(2219073770482085195L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object candidate = button;
            // For a non-negative key the button is checked with code 7, and candidate is replaced
            // by a newly created panel, which becomes the layout's host.
            if (key >= 0L) {
                if (candidate == null) {
                    Object[] errorArgs = st.a(7);
                    Method reportError = st.d(2219073770482085195L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = st.a(panelKey);
                Method createPanel = st.d(1731926676413993238L, key);
                try {
                    candidate = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) candidate;
            // horizontal is a parallel group, so each row added later gets its own line, and
            // vertical is a sequence, so the rows stack downwards.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // Whenever settings reports a new Boolean through this listener, the button is enabled
            // or disabled to match; the lambda holds the button that was passed in.
            Object[] enabledArgs = st.a(st.c(2222247976695316852L, key).get(null), enabledKey,
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method addListener = st.d(1765114606009593774L, key);
            try {
                addListener.invoke(settings, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order (settings, byte, layout, horizontal, vertical, long) matches
            // layoutCheckBoxRow, which appends its rows to the two groups created above.
            Object[] checkBoxArgs = st.a(settings, (byte) checkBoxKeyByte, layout, horizontal, vertical,
                    checkBoxKeyBits);
            Method layoutCheckBox = st.d(2218628183174278309L, key);
            try {
                layoutCheckBox.invoke(this, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A value fetched from settings decides whether the second row is added.
            Object[] valueArgs = st.a(st.c(2222099997638104793L, key).get(null), valueKey);
            Method getValue = st.d(1764404219370262806L, key);
            Object value;
            try {
                value = getValue.invoke(settings, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.aiterms.T item = (com.intellij.ide.aiterms.T) value;
            // A null value leaves the panel with only the first check box row; the argument order
            // matches layoutHtmlRow.
            if (key >= 0L && item != null) {
                Object[] rowArgs = st.a(settings, layout, rowKey, horizontal, vertical, item);
                Method layoutRow = st.d(2218800070046889985L, key);
                try {
                    layoutRow.invoke(null, rowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Code 8 for a null panel when key is non-negative.
            if (key >= 0L && panel == null) {
                Object[] errorArgs = st.a(8);
                Method reportError = st.d(2219073770482085195L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Appends to the caller's groups a check box, a value component beside it and an HTML hint
     * below, indented so the hint starts where the check box text starts. The check box is bound
     * to settings both ways: a settings listener sets its selection, and its action listener
     * writes isSelected back. Codes 9 to 12 report a null settings, layout, horizontal or
     * vertical; the last three checks depend on the sign of keyBits.
     */
    private void layoutCheckBoxRow(@NotNull com.intellij.ide.aiterms.S settings, @NotNull byte keyByte,
            @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontal,
            @NotNull GroupLayout.SequentialGroup vertical, long keyBits) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            long messageKey = key ^ 0x35b0180ca89dL;
            long checkBoxKey = key ^ 0x4703a339e37fL;
            long selectedKey = key ^ 0x33a63c32769L;
            long styleKey = key ^ 0x7ea001f9f7f2L;
            long hintKey = key ^ 0x39979588b587L;
            long valueKey = key ^ 0x19f0efd9379eL;
            long itemKey = key ^ 0x5f13f9910b77L;
            long offsetKey = key ^ 0x2444497d8368L;
            if (settings == null) {
                Object[] errorArgs = st.a(9);
                Method reportError = st.d(-826735990068852986L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (keyBits >= 0L && layout == null) {
                Object[] errorArgs = st.a(10);
                Method reportError = st.d(-826735990068852986L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (keyBits >= 0L && horizontal == null) {
                Object[] errorArgs = st.a(11);
                Method reportError = st.d(-826735990068852986L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // candidate starts as vertical only for the null check; for positive keyBits it is
            // replaced by the looked-up check box text, which is then cast to String.
            Object candidate = vertical;
            if (keyBits > 0L) {
                if (candidate == null) {
                    Object[] errorArgs = st.a(12);
                    Method reportError = st.d(-826735990068852986L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] textArgs = st.a(decode(310242690 + 24236, -310242690 - 6597, (int) key), messageKey,
                        new Object[0]);
                Method textMessage = st.d(-1072661117119968123L, key);
                try {
                    candidate = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) candidate;
            // The trailing space separates the check box text from the item placed right after it.
            Object[] checkBoxArgs = st.a(text + " ", checkBoxKey);
            Method createCheckBox = st.d(-976803759638175787L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Settings to widget: each Boolean the settings object reports becomes the check box
            // selection. setSelected fires no ActionEvent, so this direction does not loop back
            // through the action listener below.
            Object[] selectedArgs = st.a(st.c(-821222023176672455L, key).get(null), selectedKey,
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addListener = st.d(-994277057152367133L, key);
            try {
                addListener.invoke(settings, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Widget to settings: on each user toggle the current isSelected value is stored
            // through a Method invoked on settings, with a key derived from a fixed constant
            // inside the lambda.
            checkBox.addActionListener(event -> {
                try {
                    long listenerKey = 31415262351339L;
                    long storeKey = listenerKey ^ 0x6505eaf2e966L;
                    Object[] storeArgs = st.a((byte) (int) (storeKey >>> 56),
                            st.c(-8365022039976717238L, listenerKey).get(null), storeKey << 8 >>> 8,
                            Boolean.valueOf(checkBox.isSelected()));
                    Method store = st.d(-8266917128857269074L, listenerKey);
                    try {
                        store.invoke(settings, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw unwrap(thrown);
                }
            });
            // Applied after both listeners are attached and before the check box is added to the
            // layout.
            Object[] styleArgs = st.a(checkBox, styleKey);
            Method style = st.d(-889932681109046073L, key);
            try {
                style.invoke(this, styleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hintArgs = st.a(decode(310242690 + 24235, 310242690 + 24968, (int) key), messageKey,
                    new Object[0]);
            Method hintMessage = st.d(-1072661117119968123L, key);
            Object hint;
            try {
                hint = hintMessage.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint uses the platform's medium font, and the hint key goes with it to the pane
            // builder.
            Object[] hintPaneArgs = st.a(hint, JBFont.medium(), hintKey);
            Method createHintPane = st.d(-877058595749477778L, key);
            JEditorPane hintPane;
            try {
                hintPane = (JEditorPane) createHintPane.invoke(null, hintPaneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // BrowserHyperlinkListener opens an activated link in the browser, so links in the
            // hint text can be clicked.
            hintPane.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] valueArgs = st.a(st.c(-821135820813232352L, key).get(null), valueKey);
            Method getValue = st.d(-995013617322476709L, key);
            Object value;
            try {
                value = getValue.invoke(settings, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.p.s.a item = new com.intellij.ide.p.s.a(itemKey, (com.intellij.ide.aiterms.T) value);
            // ParallelGroup.addGroup returns the group it was called on, so rowGroup is horizontal
            // itself, and the hint group added to it below becomes a second parallel line under
            // the check box and item.
            GroupLayout.ParallelGroup rowGroup = horizontal.addGroup(layout.createSequentialGroup()
                    .addComponent(checkBox).addComponent(item));
            GroupLayout.SequentialGroup hintGroup = layout.createSequentialGroup();
            // The argument order (key, check box) matches getCheckBoxTextOffset. Worked example:
            // an offset of 28 at 100% scale and a hint pane left inset of 2 give a leading gap of
            // 28 - 2 = 26, so the hint text starts 28 pixels from the left edge of the row.
            Object[] offsetArgs = st.a(offsetKey, checkBox);
            Method textOffset = st.d(-826632112152318837L, key);
            int offset;
            try {
                offset = (Integer) textOffset.invoke(null, offsetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // the hint lines up with the check box text
            rowGroup.addGroup(hintGroup.addGap(JBUI.scale(offset) - hintPane.getInsets().left).addComponent(hintPane));
            // Vertically: a 14-pixel scaled gap above the row, the check box and item on one
            // baseline, 1 pixel, then the hint; scaling keeps the spacing proportional on HiDPI
            // screens.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(item)).addGap(JBUI.scale(1)).addComponent(hintPane);
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Returns the x position where a check box's text begins, used to indent the hint below it.
     * With the Darcula UI it asks the UI for this check box's text rectangle; with any other UI it
     * falls back to a fixed 28. Code 13 reports a null check box when i.p() returns null.
     */
    private static int getCheckBoxTextOffset(@NotNull long key, @NotNull JCheckBox checkBox) {
        try {
            int[] flags = i.p();
            if (flags == null && checkBox == null) {
                Object[] errorArgs = st.a(13);
                Method reportError = st.d(8642112719548826734L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ButtonUI ui = checkBox.getUI();
            // The instanceof test is false for a null UI as well, which then takes the fixed-value
            // path.
            boolean darcula = ui instanceof DarculaCheckBoxUI;
            if (flags != null) {
                return darcula ? 1 : 0;
            }
            if (!darcula) {
                return 28;
            }
            // getTextRect lays out the icon and text for this check box's own font and size, so
            // the x follows the real icon width instead of a constant.
            return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Appends a second check box row to the caller's groups: a check box with a looked-up label
     * and, beside it, a component built from text. It binds the check box to settings both ways,
     * like layoutCheckBoxRow but without a hint or an indent. Codes 14 to 18 report a null
     * settings, layout, horizontal, vertical or text; the layout and vertical checks run only for
     * a positive key, and the horizontal and text checks for a non-negative key.
     */
    private static void layoutHtmlRow(@NotNull com.intellij.ide.aiterms.S settings, @NotNull GroupLayout layout,
            @NotNull long key, @NotNull GroupLayout.ParallelGroup horizontal,
            @NotNull GroupLayout.SequentialGroup vertical, @NotNull com.intellij.ide.aiterms.T text) {
        try {
            long messageKey = key ^ 0x56e1ea077ba4L;
            long checkBoxKey = key ^ 0x245251323046L;
            long selectedKey = key ^ 0x606b91c8f450L;
            long itemKey = key ^ 0x3c420b9ad84eL;
            if (settings == null) {
                Object[] errorArgs = st.a(14);
                Method reportError = st.d(2864206550650688575L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && layout == null) {
                Object[] errorArgs = st.a(15);
                Method reportError = st.d(2864206550650688575L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && horizontal == null) {
                Object[] errorArgs = st.a(16);
                Method reportError = st.d(2864206550650688575L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && vertical == null) {
                Object[] errorArgs = st.a(17);
                Method reportError = st.d(2864206550650688575L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object candidate = text;
            // For a non-negative key, after the null check, candidate is replaced by the looked-up
            // label, so text itself never becomes the label.
            if (key >= 0L) {
                if (candidate == null) {
                    Object[] errorArgs = st.a(18);
                    Method reportError = st.d(2864206550650688575L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] labelArgs = st.a(decode(-529129590 + -(char) -32651, 529129590 + 29364, (int) key),
                        messageKey, new Object[0]);
                Method labelMessage = st.d(2460169586721103804L, key);
                try {
                    candidate = labelMessage.invoke(null, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String label = (String) candidate;
            Object[] checkBoxArgs = st.a(label + " ", checkBoxKey);
            Method createCheckBox = st.d(2398397106739727596L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Settings to widget, as in layoutCheckBoxRow; setSelected fires no ActionEvent, so it
            // does not echo back through the store below.
            Object[] selectedArgs = st.a(st.c(2856282048410750069L, key).get(null), selectedKey,
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addListener = st.d(2380993637406676698L, key);
            try {
                addListener.invoke(settings, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Widget to settings: the stored value is isSelected at the time of the click.
            checkBox.addActionListener(event -> {
                try {
                    long listenerKey = 16343875870564L;
                    long storeKey = listenerKey ^ 0x774adf9539e9L;
                    Object[] storeArgs = st.a((byte) (int) (storeKey >>> 56),
                            st.c(6586209136755175600L, listenerKey).get(null), storeKey << 8 >>> 8,
                            Boolean.valueOf(checkBox.isSelected()));
                    Method store = st.d(6757951291306613793L, listenerKey);
                    try {
                        store.invoke(settings, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw unwrap(thrown);
                }
            });
            // text is wrapped as is; unlike layoutCheckBoxRow no cast is needed, because the
            // parameter already has type T.
            com.intellij.ide.p.s.a item = new com.intellij.ide.p.s.a(itemKey, text);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(item));
            // A 3-pixel scaled gap separates this row from what the caller appended before it,
            // which in buildButtonRow is the first check box row and its hint.
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(item));
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    /**
     * Builds a message for a numeric error code and throws it; there is no return path. The format
     * and up to three arguments are deciphered strings chosen by code. Codes 1, 4, 5 and 8, the
     * ones the builders pass for a null result, become IllegalStateException with a two-argument
     * array; every other code, including 0 from requireSettings and the parameter codes, becomes
     * IllegalArgumentException with three arguments.
     */
    private static void throwFormattedError2(int code) {
        long key = 106839029550874L;
        int[] flags = i.p();
        String format;
        switch (code) {
            case 1, 4, 5, 8:
                format = decode(-1718065560 - 12992, -1718065560 - 384, (int) key);
                break;
            default:
                format = decode(-1718065560 - 12991, 1718065560 + 7102, (int) key);
                break;
        }
        // When i.p() returns null the length below is fixed by the code group; otherwise it stays
        // equal to code.
        int length = code;
        if (flags == null) {
            switch (code) {
                case 1, 4, 5, 8:
                    length = 2;
                    break;
                default:
                    length = 3;
                    break;
            }
        }
        // Worked example with i.p() returning null: code 7 gets length 3, with slot 0 from case 7,
        // slot 1 from the default of the next switch and slot 2 from the 6, 7 case; code 4 gets
        // length 2, with slot 0 from the shared 1, 4, 5, 8 case and slot 1 from case 4.
        Object[] objArray = new Object[length];
        if (flags == null) {
            // Slot 0 is chosen per code; pairs 10 and 15, 11 and 16, and 12 and 17 share a string,
            // matching the layout, horizontal and vertical checks in layoutCheckBoxRow and
            // layoutHtmlRow.
            switch (code) {
                case 1, 4, 5, 8:
                    objArray[0] = decode(-1718065560 - 12990, 1718065560 + 8698, (int) key);
                    break;
                case 2:
                    objArray[0] = decode(-1718065560 - 12979, -1718065560 - -3848, (int) key);
                    break;
                case 3:
                    objArray[0] = decode(-1718065560 - 12980, -1718065560 - 11623, (int) key);
                    break;
                case 7:
                    objArray[0] = decode(-1718065560 - 12977, 1718065560 + 24352, (int) key);
                    break;
                case 10, 15:
                    objArray[0] = decode(-1718065560 - 12978, 1718065560 + 729, (int) key);
                    break;
                case 11, 16:
                    objArray[0] = decode(-1718065560 - 12983, 1718065560 - 5534, (int) key);
                    break;
                case 12, 17:
                    objArray[0] = decode(-1718065560 - 12984, 1718065560 + 23065, (int) key);
                    break;
                case 13:
                    objArray[0] = decode(-1718065560 - 12981, -1718065560 - 18519, (int) key);
                    break;
                case 18:
                    objArray[0] = decode(-1718065560 - 12982, -1718065560 - 21213, (int) key);
                    break;
                default:
                    objArray[0] = decode(-1718065560 - 12989, -1718065560 - -1586, (int) key);
                    break;
            }
        }
        // while the guard is set the cases fall through to the following ones
        switch (code) {
            default:
                objArray[1] = decode(-1718065560 - 12971, 1718065560 + 8596, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
                objArray[1] = decode(-1718065560 - 12972, -1718065560 - 11771, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                objArray[1] = decode(-1718065560 - 12969, -1718065560 - 20236, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                objArray[1] = decode(-1718065560 - 12970, -1718065560 - 11108, (int) key);
                if (flags == null) {
                    break;
                }
            case 8:
                objArray[1] = decode(-1718065560 - 12975, -1718065560 - 23652, (int) key);
                break;
        }
        // Slot 2 is written only for three-argument codes; with i.p() null the 1, 4, 5, 8 case
        // breaks without writing, since their array has length 2. Codes from the same builder
        // share a string: 2 and 3 from buildSplitPanel, 6 and 7 from buildButtonRow, 9 to 12 from
        // layoutCheckBoxRow, 13, and 14 to 18 from layoutHtmlRow.
        switch (code) {
            default:
                objArray[2] = decode(-1718065560 - 12976, -1718065560 - 25471, (int) key);
                if (flags == null) {
                    break;
                }
            case 1, 4, 5, 8:
                if (flags == null) {
                    break;
                }
            case 2, 3:
                objArray[2] = decode(-1718065560 - 12973, 1718065560 + 14915, (int) key);
                if (flags == null) {
                    break;
                }
            case 6, 7:
                objArray[2] = decode(-1718065560 - 12974, 1718065560 - 713, (int) key);
                if (flags == null) {
                    break;
                }
            case 9, 10, 11, 12:
                objArray[2] = decode(-1718065560 - 13027, 1718065560 + 12578, (int) key);
                if (flags == null) {
                    break;
                }
            case 13:
                objArray[2] = decode(-1718065560 - 13028, -1718065560 - 22273, (int) key);
                if (flags == null) {
                    break;
                }
            case 14, 15, 16, 17, 18:
                objArray[2] = decode(-1718065560 - 13025, -1718065560 - 1623, (int) key);
                break;
        }
        // String.format takes objArray as its varargs array, so the slots fill the format's
        // placeholders in order.
        String message = String.format(format, objArray);
        // The exception type follows the same code groups as the choice of format.
        switch (code) {
            case 1, 4, 5, 8:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns the deciphered string for one table entry, computing it once and then serving it
     * from decodeBuf. p1 and key select the entry, p2 and key give the two starting key bytes, and
     * the entry's own first character picks a substitution value from the table below. The entry
     * index is (p1 ^ key ^ 0xffffbcbf) & 0xffff and has to land in 0 to 34, the length of both
     * arrays, or the array access throws.
     */
    private static String decode(int p1, int p2, int key) {
        int hash = (p1 ^ key ^ 0xffffbcbf) & 0xffff;
        // On a cache miss the entry is deciphered into a fresh char array, leaving decodeArm
        // unchanged.
        if (decodeBuf[hash] == null) {
            char[] array = decodeArm[hash].toCharArray();
            int orKey;
            // The first character is read before it is deciphered; its low 8 bits select one of
            // 256 values, and the default covers 255.
            switch (array[0] & 0xff) {
                case 0:
                    orKey = 113;
                    break;
                case 1:
                    orKey = 231;
                    break;
                case 2:
                    orKey = 16;
                    break;
                case 3:
                    orKey = 109;
                    break;
                case 4:
                    orKey = 66;
                    break;
                case 5:
                    orKey = 187;
                    break;
                case 6:
                    orKey = 223;
                    break;
                case 7:
                    orKey = 148;
                    break;
                case 8:
                    orKey = 28;
                    break;
                case 9:
                    orKey = 82;
                    break;
                case 10:
                    orKey = 184;
                    break;
                case 11:
                    orKey = 115;
                    break;
                case 12:
                    orKey = 112;
                    break;
                case 13:
                    orKey = 15;
                    break;
                case 14:
                    orKey = 35;
                    break;
                case 15:
                    orKey = 54;
                    break;
                case 16:
                    orKey = 94;
                    break;
                case 17:
                    orKey = 233;
                    break;
                case 18:
                    orKey = 167;
                    break;
                case 19:
                    orKey = 8;
                    break;
                case 20:
                    orKey = 222;
                    break;
                case 21:
                    orKey = 76;
                    break;
                case 22:
                    orKey = 143;
                    break;
                case 23:
                    orKey = 110;
                    break;
                case 24:
                    orKey = 108;
                    break;
                case 25:
                    orKey = 24;
                    break;
                case 26:
                    orKey = 253;
                    break;
                case 27:
                    orKey = 33;
                    break;
                case 28:
                    orKey = 116;
                    break;
                case 29:
                    orKey = 21;
                    break;
                case 30:
                    orKey = 72;
                    break;
                case 31:
                    orKey = 95;
                    break;
                case 32:
                    orKey = 240;
                    break;
                case 33:
                    orKey = 194;
                    break;
                case 34:
                    orKey = 252;
                    break;
                case 35:
                    orKey = 206;
                    break;
                case 36:
                    orKey = 18;
                    break;
                case 37:
                    orKey = 180;
                    break;
                case 38:
                    orKey = 140;
                    break;
                case 39:
                    orKey = 130;
                    break;
                case 40:
                    orKey = 34;
                    break;
                case 41:
                    orKey = 152;
                    break;
                case 42:
                    orKey = 105;
                    break;
                case 43:
                    orKey = 165;
                    break;
                case 44:
                    orKey = 237;
                    break;
                case 45:
                    orKey = 149;
                    break;
                case 46:
                    orKey = 182;
                    break;
                case 47:
                    orKey = 52;
                    break;
                case 48:
                    orKey = 61;
                    break;
                case 49:
                    orKey = 196;
                    break;
                case 50:
                    orKey = 157;
                    break;
                case 51:
                    orKey = 51;
                    break;
                case 52:
                    orKey = 124;
                    break;
                case 53:
                    orKey = 117;
                    break;
                case 54:
                    orKey = 160;
                    break;
                case 55:
                    orKey = 111;
                    break;
                case 56:
                    orKey = 49;
                    break;
                case 57:
                    orKey = 125;
                    break;
                case 58:
                    orKey = 57;
                    break;
                case 59:
                    orKey = 236;
                    break;
                case 60:
                    orKey = 147;
                    break;
                case 61:
                    orKey = 119;
                    break;
                case 62:
                    orKey = 254;
                    break;
                case 63:
                    orKey = 189;
                    break;
                case 64:
                    orKey = 104;
                    break;
                case 65:
                    orKey = 90;
                    break;
                case 66:
                    orKey = 214;
                    break;
                case 67:
                    orKey = 138;
                    break;
                case 68:
                    orKey = 232;
                    break;
                case 69:
                    orKey = 53;
                    break;
                case 70:
                    orKey = 133;
                    break;
                case 71:
                    orKey = 177;
                    break;
                case 72:
                    orKey = 92;
                    break;
                case 73:
                    orKey = 77;
                    break;
                case 74:
                    orKey = 6;
                    break;
                case 75:
                    orKey = 179;
                    break;
                case 76:
                    orKey = 193;
                    break;
                case 77:
                    orKey = 244;
                    break;
                case 78:
                    orKey = 249;
                    break;
                case 79:
                    orKey = 242;
                    break;
                case 80:
                    orKey = 210;
                    break;
                case 81:
                    orKey = 114;
                    break;
                case 82:
                    orKey = 26;
                    break;
                case 83:
                    orKey = 93;
                    break;
                case 84:
                    orKey = 209;
                    break;
                case 85:
                    orKey = 246;
                    break;
                case 86:
                    orKey = 9;
                    break;
                case 87:
                    orKey = 84;
                    break;
                case 88:
                    orKey = 120;
                    break;
                case 89:
                    orKey = 128;
                    break;
                case 90:
                    orKey = 45;
                    break;
                case 91:
                    orKey = 4;
                    break;
                case 92:
                    orKey = 136;
                    break;
                case 93:
                    orKey = 248;
                    break;
                case 94:
                    orKey = 81;
                    break;
                case 95:
                    orKey = 62;
                    break;
                case 96:
                    orKey = 63;
                    break;
                case 97:
                    orKey = 121;
                    break;
                case 98:
                    orKey = 40;
                    break;
                case 99:
                    orKey = 230;
                    break;
                case 100:
                    orKey = 99;
                    break;
                case 101:
                    orKey = 144;
                    break;
                case 102:
                    orKey = 118;
                    break;
                case 103:
                    orKey = 100;
                    break;
                case 104:
                    orKey = 235;
                    break;
                case 105:
                    orKey = 201;
                    break;
                case 106:
                    orKey = 185;
                    break;
                case 107:
                    orKey = 158;
                    break;
                case 108:
                    orKey = 39;
                    break;
                case 109:
                    orKey = 169;
                    break;
                case 110:
                    orKey = 97;
                    break;
                case 111:
                    orKey = 12;
                    break;
                case 112:
                    orKey = 64;
                    break;
                case 113:
                    orKey = 142;
                    break;
                case 114:
                    orKey = 38;
                    break;
                case 115:
                    orKey = 107;
                    break;
                case 116:
                    orKey = 188;
                    break;
                case 117:
                    orKey = 168;
                    break;
                case 118:
                    orKey = 106;
                    break;
                case 119:
                    orKey = 60;
                    break;
                case 120:
                    orKey = 150;
                    break;
                case 121:
                    orKey = 225;
                    break;
                case 122:
                    orKey = 70;
                    break;
                case 123:
                    orKey = 98;
                    break;
                case 124:
                    orKey = 171;
                    break;
                case 125:
                    orKey = 211;
                    break;
                case 126:
                    orKey = 22;
                    break;
                case 127:
                    orKey = 204;
                    break;
                case 128:
                    orKey = 126;
                    break;
                case 129:
                    orKey = 192;
                    break;
                case 130:
                    orKey = 137;
                    break;
                case 131:
                    orKey = 17;
                    break;
                case 132:
                    orKey = 79;
                    break;
                case 133:
                    orKey = 156;
                    break;
                case 134:
                    orKey = 146;
                    break;
                case 135:
                    orKey = 78;
                    break;
                case 136:
                    orKey = 250;
                    break;
                case 137:
                    orKey = 59;
                    break;
                case 138:
                    orKey = 129;
                    break;
                case 139:
                    orKey = 20;
                    break;
                case 140:
                    orKey = 47;
                    break;
                case 141:
                    orKey = 75;
                    break;
                case 142:
                    orKey = 46;
                    break;
                case 143:
                    orKey = 191;
                    break;
                case 144:
                    orKey = 96;
                    break;
                case 145:
                    orKey = 208;
                    break;
                case 146:
                    orKey = 173;
                    break;
                case 147:
                    orKey = 170;
                    break;
                case 148:
                    orKey = 122;
                    break;
                case 149:
                    orKey = 217;
                    break;
                case 150:
                    orKey = 175;
                    break;
                case 151:
                    orKey = 31;
                    break;
                case 152:
                    orKey = 102;
                    break;
                case 153:
                    orKey = 73;
                    break;
                case 154:
                    orKey = 220;
                    break;
                case 155:
                    orKey = 131;
                    break;
                case 156:
                    orKey = 67;
                    break;
                case 157:
                    orKey = 132;
                    break;
                case 158:
                    orKey = 68;
                    break;
                case 159:
                    orKey = 65;
                    break;
                case 160:
                    orKey = 23;
                    break;
                case 161:
                    orKey = 80;
                    break;
                case 162:
                    orKey = 251;
                    break;
                case 163:
                    orKey = 181;
                    break;
                case 164:
                    orKey = 239;
                    break;
                case 165:
                    orKey = 151;
                    break;
                case 166:
                    orKey = 155;
                    break;
                case 167:
                    orKey = 226;
                    break;
                case 168:
                    orKey = 166;
                    break;
                case 169:
                    orKey = 243;
                    break;
                case 170:
                    orKey = 58;
                    break;
                case 171:
                    orKey = 205;
                    break;
                case 172:
                    orKey = 245;
                    break;
                case 173:
                    orKey = 71;
                    break;
                case 174:
                    orKey = 14;
                    break;
                case 175:
                    orKey = 207;
                    break;
                case 176:
                    orKey = 10;
                    break;
                case 177:
                    orKey = 123;
                    break;
                case 178:
                    orKey = 56;
                    break;
                case 179:
                    orKey = 229;
                    break;
                case 180:
                    orKey = 174;
                    break;
                case 181:
                    orKey = 25;
                    break;
                case 182:
                    orKey = 41;
                    break;
                case 183:
                    orKey = 42;
                    break;
                case 184:
                    orKey = 228;
                    break;
                case 185:
                    orKey = 176;
                    break;
                case 186:
                    orKey = 55;
                    break;
                case 187:
                    orKey = 159;
                    break;
                case 188:
                    orKey = 85;
                    break;
                case 189:
                    orKey = 227;
                    break;
                case 190:
                    orKey = 145;
                    break;
                case 191:
                    orKey = 162;
                    break;
                case 192:
                    orKey = 153;
                    break;
                case 193:
                    orKey = 218;
                    break;
                case 194:
                    orKey = 101;
                    break;
                case 195:
                    orKey = 195;
                    break;
                case 196:
                    orKey = 215;
                    break;
                case 197:
                    orKey = 247;
                    break;
                case 198:
                    orKey = 1;
                    break;
                case 199:
                    orKey = 91;
                    break;
                case 200:
                    orKey = 212;
                    break;
                case 201:
                    orKey = 154;
                    break;
                case 202:
                    orKey = 127;
                    break;
                case 203:
                    orKey = 224;
                    break;
                case 204:
                    orKey = 135;
                    break;
                case 205:
                    orKey = 190;
                    break;
                case 206:
                    orKey = 44;
                    break;
                case 207:
                    orKey = 178;
                    break;
                case 208:
                    orKey = 2;
                    break;
                case 209:
                    orKey = 234;
                    break;
                case 210:
                    orKey = 74;
                    break;
                case 211:
                    orKey = 30;
                    break;
                case 212:
                    orKey = 27;
                    break;
                case 213:
                    orKey = 50;
                    break;
                case 214:
                    orKey = 199;
                    break;
                case 215:
                    orKey = 200;
                    break;
                case 216:
                    orKey = 238;
                    break;
                case 217:
                    orKey = 32;
                    break;
                case 218:
                    orKey = 7;
                    break;
                case 219:
                    orKey = 202;
                    break;
                case 220:
                    orKey = 19;
                    break;
                case 221:
                    orKey = 164;
                    break;
                case 222:
                    orKey = 36;
                    break;
                case 223:
                    orKey = 29;
                    break;
                case 224:
                    orKey = 3;
                    break;
                case 225:
                    orKey = 0;
                    break;
                case 226:
                    orKey = 183;
                    break;
                case 227:
                    orKey = 172;
                    break;
                case 228:
                    orKey = 88;
                    break;
                case 229:
                    orKey = 86;
                    break;
                case 230:
                    orKey = 83;
                    break;
                case 231:
                    orKey = 213;
                    break;
                case 232:
                    orKey = 161;
                    break;
                case 233:
                    orKey = 198;
                    break;
                case 234:
                    orKey = 5;
                    break;
                case 235:
                    orKey = 87;
                    break;
                case 236:
                    orKey = 219;
                    break;
                case 237:
                    orKey = 13;
                    break;
                case 238:
                    orKey = 163;
                    break;
                case 239:
                    orKey = 37;
                    break;
                case 240:
                    orKey = 11;
                    break;
                case 241:
                    orKey = 69;
                    break;
                case 242:
                    orKey = 203;
                    break;
                case 243:
                    orKey = 197;
                    break;
                case 244:
                    orKey = 43;
                    break;
                case 245:
                    orKey = 103;
                    break;
                case 246:
                    orKey = 89;
                    break;
                case 247:
                    orKey = 134;
                    break;
                case 248:
                    orKey = 141;
                    break;
                case 249:
                    orKey = 221;
                    break;
                case 250:
                    orKey = 139;
                    break;
                case 251:
                    orKey = 255;
                    break;
                case 252:
                    orKey = 186;
                    break;
                case 253:
                    orKey = 48;
                    break;
                case 254:
                    orKey = 241;
                    break;
                default:
                    orKey = 216;
                    break;
            }
            // xor carries both starting keys: bits 0 to 7 for even positions and bits 8 to 15 for
            // odd ones, each reduced by orKey modulo 256.
            int xor = p2 ^ key;
            // Worked example: a low byte of 16 with an orKey of 40 gives 16 - 40 = -24, and adding
            // 256 yields 232; this adjustment keeps both keys in 0 to 255.
            int keyLow = (xor & 0xff) - orKey;
            if (keyLow < 0) {
                keyLow += 256;
            }
            // The & 0xffff before >>> 8 drops the upper 16 bits, so only bits 8 to 15 reach
            // keyHigh.
            int keyHigh = ((xor & 0xffff) >>> 8) - orKey;
            if (keyHigh < 0) {
                keyHigh += 256;
            }

            // XOR loop
            for (int i = 0; i < array.length; i++) {
                // Even and odd positions use separate running keys, so each key only sees every
                // other character.
                if (i % 2 == 0) {
                    array[i] = (char) (array[i] ^ keyLow);
                    // After each character the key is rotated right by 3 within 8 bits and mixed
                    // with the character just deciphered; a key of 1, for example, becomes 32
                    // before that XOR. The key for each character thus depends on every earlier
                    // character of the same parity.
                    keyLow = ((keyLow >>> 3 | keyLow << 5) ^ array[i]) & 0xff;
                } else {
                    array[i] = (char) (array[i] ^ keyHigh);
                    keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ array[i]) & 0xff;
                }
            }
            // Interned so that every caller of an entry gets the same String instance.
            decodeBuf[hash] = new String(array).intern();
        }
        // Both a hit and a miss return the cached slot, so repeated calls give the same instance.
        return decodeBuf[hash];
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException unwrap(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is, even a checked
        // one; callers write throw unwrap(x) so the compiler treats that path as ended, and the
        // declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
