/*
 * Builds a Swing page out of an HTML explanation, a title panel, a region row and a final section
 * that stacks a button row over a hidden label with an animated icon, plus helper rows of
 * checkboxes tied to a survey object. Each helper is reached reflectively: arguments are packed
 * with k5.a, a Method comes from k5.d or a value from k5.c, and the call is invoked with
 * InvocationTargetException unwrapped so the real cause propagates. A long key enters every
 * method, is XORed with per-step constants and is often split into int, char and short parts.
 * User-visible text comes from the string table that the static block fills once and d decodes and
 * caches on demand. rethrow$ lets checked exceptions leave methods and lambdas that do not declare
 * them.
 */
package com.intellij.ide.w.w.f;

import com.intellij.ide.licensing.k5;
import com.intellij.ide.actionlauncher.fL;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * The class extends Y, parameterized with the actionlauncher F type. f_6 overrides the
 * layout-producing method, and the private f overloads and w_4 build pieces of the same kind of
 * GroupLayout and GridBag layouts.
 */
class F extends Y<com.intellij.ide.actionlauncher.F> {
    /**
     * Raw table entries filled by the static block. They are not readable text until d transforms
     * one entry on request.
     */
    private static final String[] i_2;
    /**
     * Cache parallel to i_2. Slot n stays null until d has produced the readable form of i_2[n],
     * and later calls for the same index return the cached string.
     */
    private static final String[] j;

    // Decrypts the encoded string table in chunks; each chunk's length precedes it in the blob.
    static {
        // Has room for 32 decoded entries, and count is the next free slot. More than 32 chunks
        // across both blobs would overflow this array.
        String[] strings = new String[32];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // This is the length of the first chunk only. Every later chunk's length is read from the
        // single character stored just before that chunk.
        char chunkLength = '\u001f';
        // Starting at -1 makes the increment at the top of the loop land on 0 for the first chunk
        // and step over the length character for every later chunk.
        int position = -1;
        // The chunk key is combined with the positional mask, so the second pass, with its own
        // key, uses a different effective mask for the same index.
        int chunkKey = 51;
        boolean secondBlob = false;
        while (true) {
            position++;
            // Example: with a first chunk length of 5, offsets 0 to 4 are read. Position then
            // becomes 5, the character there gives the next length, and the next chunk starts at
            // offset 6.
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over each chunk, so index 8 reuses the mask of
                // index 1 because 8 % 7 == 1.
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                // XOR with (chunkKey ^ mask) is its own inverse, so the same key and index always
                // map a stored character to the same result.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // intern() makes equal entries share one String instance, and count advances so the
            // next chunk fills the next slot.
            strings[count++] = new String(chars).intern();
            // After skipping past the chunk, a position still inside the blob means a length
            // character follows. Otherwise the current blob is exhausted.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The flag ends the loop only after the second blob, so exactly two blobs are
            // processed, one after the other.
            if (secondBlob) {
                break;
            }
            // Resets every cursor for the second blob with its own first-chunk length and key.
            // Entries keep appending after those from the first blob because count is not reset.
            blob = "";
            blobLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            chunkKey = 14;
            secondBlob = true;
        }
        // Both arrays are assigned inside the static initializer, so class initialization
        // completes before d can read either of them.
        i_2 = strings;
        j = new String[32];
    }

    /**
     * The super call gets key ^ 0xaae7165ddd7L, the survey object, and the result of
     * com.intellij.ide.w.i.f. That call receives key ^ 0x1a0cce13aef9L split into bits 32 to 63 as
     * int, bits 16 to 31 as char and bits 0 to 15 as short, with a decoded table entry. For a
     * XORed value of 0x0001_0002_0003 the parts are 1, 2 and 3.
     */
    F(@NotNull com.intellij.ide.actionlauncher.F survey, long key) {
        super(key ^ 0xaae7165ddd7L, survey,
                com.intellij.ide.w.i.f((int) ((key ^ 0x1a0cce13aef9L) >>> 32),
                        (char) (int) ((key ^ 0x1a0cce13aef9L) << 32 >>> 48),
                        d(928237740 - 17202, -928237740 - 3942, (int) key),
                        (short) (int) ((key ^ 0x1a0cce13aef9L) << 48 >>> 48), new Object[0]));
    }

    /**
     * Assembles the page in four GridBag rows on a root panel. Every text, factory and listener is
     * fetched reflectively with keys derived from the single key argument.
     */
    @Override
    @NotNull
    JPanel f_6(long key) {
        try {
            // Each local key is the incoming key XORed with its own constant, so one caller value
            // yields a distinct key per step. messageKey, pairKey and sectionKey are also split
            // into int, char and short because the calls they feed take them in those three
            // positions.
            long rootKey = key ^ 0x40f4ef4a4d61L;
            long messageKey = key ^ 0x75447974b076L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long reloadKey = key ^ 0xa0b6e5713aaL;
            long titleKey = key ^ 0x6f659054e0c9L;
            long listenerKey = key ^ 0x3ccdbf3a2491L;
            long secondButtonKey = key ^ 0x639226e0b5cfL;
            long buttonRowKey = key ^ 0x22fe9be9d85fL;
            long pairKey = key ^ 0x7cbb29ff94bdL;
            int pairHigh = (int) (pairKey >>> 32);
            int pairMid = (int) (pairKey << 32 >>> 48);
            int pairLow = (int) (pairKey << 48 >>> 48);
            long actionRowKey = key ^ 0x4dc788536cc9L;
            long regionKey = key ^ 0x1276bfec6f19L;
            long sectionKey = key ^ 0x332f6b1f362bL;
            int sectionHigh = (int) (sectionKey >>> 32);
            int sectionMid = (int) (sectionKey << 32 >>> 48);
            int sectionLow = (int) (sectionKey << 48 >>> 48);
            // The root gets a GridBagLayout. The Method is invoked with a null receiver, so it
            // must be static, and its result must be a JBPanel for the cast.
            Object[] rootArgs = k5.a(new GridBagLayout(), rootKey);
            Method createRoot = k5.d(3769240638813578607L, key);
            JBPanel root;
            try {
                root = (JBPanel) createRoot.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // These defaults apply to every cell this GridBag hands out. Fill 1 is
            // GridBagConstraints.BOTH, anchor 18 is NORTHWEST, and weightx 1.0 lets the column
            // take spare width.
            GridBag gb = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // Each text lookup passes messageKey's three parts around a decoded table entry and an
            // empty varargs array. Only the d arguments differ between the lookups in this method.
            Object[] reloadTextArgs = k5.a(messageHigh, (char) messageMid,
                    d(-2144043060 - -7208, -2144043060 - -10738, (int) key), (short) messageLow, new Object[0]);
            Method reloadMessage = k5.d(3969643420530350372L, key);
            Object reloadText;
            try {
                reloadText = reloadMessage.invoke(null, reloadTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value read from this is cast to the actionlauncher F type, and its s method is
            // bound as a Runnable. The bound object is the one read here, not a later value.
            com.intellij.ide.actionlauncher.F survey = (com.intellij.ide.actionlauncher.F) k5.c(3769153639236949075L, key).get(this);
            Object[] buttonArgs = k5.a(reloadKey, reloadText, (Runnable) survey::s);
            Method createButton = k5.d(3880580255782213521L, key);
            JButton reloadButton;
            try {
                reloadButton = (JButton) createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The HTML viewer's style sheet is the default sheet with two more loaded sheets added
            // on top. The HTMLEditorKit is then built on that combined sheet.
            JEditorPane explanationPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-2144043060 - -7211, 2144043060 - 25211,
                    (int) key)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-2144043060 - -7210, 2144043060 - 27209,
                    (int) key)));
            // The editor kit is installed before setText, because installing a kit replaces the
            // document and would discard text set earlier.
            explanationPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            Object[] explanationArgs = k5.a(messageHigh, (char) messageMid,
                    d(-2144043060 - -7205, -2144043060 - -5283, (int) key), (short) messageLow, new Object[0]);
            Method explanationMessage = k5.d(3969643420530350372L, key);
            String explanation;
            try {
                explanation = (String) explanationMessage.invoke(null, explanationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            explanationPane.setText(explanation);
            // BrowserHyperlinkListener opens activated links from the HTML text in the browser.
            explanationPane.addHyperlinkListener(new BrowserHyperlinkListener());
            // The title panel factory is invoked on this with titleKey as its only argument, and
            // its result must be a JPanel.
            Object[] titlePanelArgs = k5.a(titleKey);
            Method createTitlePanel = k5.d(3643197612718282843L, key);
            JPanel problemRegionTitlePanel;
            try {
                problemRegionTitlePanel = (JPanel) createTitlePanel.invoke(this, titlePanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] loadingArgs = k5.a(messageHigh, (char) messageMid,
                    d(-2144043060 - -7204, -2144043060 - -18550, (int) key), (short) messageLow, new Object[0]);
            Method loadingMessage = k5.d(3969643420530350372L, key);
            String loadingText;
            try {
                loadingText = (String) loadingMessage.invoke(null, loadingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Alignment 10 is SwingConstants.LEADING. The label pairs loading text with an
            // animated icon and starts hidden, and only the listener registered below changes its
            // visibility.
            JLabel configLabel = new JLabel(loadingText, AnimatedIcon.Default.INSTANCE, 10);
            // An empty top border of 14 scaled pixels separates the label from whatever is laid
            // out above it.
            configLabel.setBorder(JBUI.Borders.emptyTop(14));
            configLabel.setVisible(false);
            com.intellij.ide.actionlauncher.F listenerSurvey =
                    (com.intellij.ide.actionlauncher.F) k5.c(3769153639236949075L, key).get(this);
            // The Consumer receives a V value. It hides the label when C.w() returns nonzero and
            // the value is null, and otherwise shows or hides it according to the Boolean returned
            // by a method invoked on that value.
            Object[] listenerArgs = k5.a(listenerKey, k5.c(3757863726539500559L, key).get(null),
                    (Consumer<com.intellij.ide.actionlauncher.V>) node -> {
                try {
                    // The lambda derives its keys from a fixed constant instead of the outer key,
                    // so its lookups do not depend on the value f_6 was called with.
                    long lambdaKey = 84842587721403L;
                    long stateKey = lambdaKey ^ 0x32a7dc0c4e2aL;
                    int flow = C.w();
                    boolean visible;
                    if (flow != 0 && node == null) {
                        visible = false;
                    } else {
                        Object[] stateArgs = k5.a(stateKey);
                        Method state = k5.d(-8354869372366616264L, lambdaKey);
                        try {
                            visible = (Boolean) state.invoke(node, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // configLabel is captured as an effectively final local, which is why it is
                    // created before this listener is built.
                    configLabel.setVisible(visible);
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            });
            // The listener is registered by invoking a method on the survey value read from this.
            // It passes listenerKey, a value read statically with get(null), and the Consumer.
            Method addListener = k5.d(3764484045072966667L, key);
            try {
                addListener.invoke(listenerSurvey, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The array has exactly two slots: the reload button first and the second button after
            // it, in that order for the row factory.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = reloadButton;
            Object[] secondButtonArgs = k5.a(secondButtonKey);
            Method createSecondButton = k5.d(3879561843664212853L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] buttonRowArgs = k5.a(buttonRowKey, buttons);
            Method createButtonRow = k5.d(3781313723052354037L, key);
            Object buttonRow;
            try {
                buttonRow = createButtonRow.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order interleaves the button row and the label with pairKey's int, char
            // and short parts, so the called method receives the key in three pieces.
            Object[] pairArgs = k5.a(buttonRow, pairHigh, (char) pairMid, (short) pairLow, configLabel);
            Method createPair = k5.d(3643397992711168664L, key);
            JPanel buttonsWithLabel;
            try {
                buttonsWithLabel = (JPanel) createPair.invoke(null, pairArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The region row takes a model value read from this, the instance value cast to u, a
            // fresh empty JBPanel, the action row, two nulls, regionKey and false.
            Object regionModel = k5.c(3769390194719815353L, key).get(this);
            com.intellij.ide.w.w.w.u options = (com.intellij.ide.w.w.w.u) k5.c(3769153639236949075L, key).get(this);
            JBPanel regionPanel = new JBPanel();
            // The same reloadButton instance created earlier is passed here, so whatever the
            // called method does to it also affects the button inside the button row.
            Object[] actionRowArgs = k5.a(actionRowKey,
                    (com.intellij.ide.actionlauncher.F) k5.c(3769153639236949075L, key).get(this), reloadButton);
            Method createActionRow = k5.d(3643315637247135855L, key);
            Object buttonsPanel;
            try {
                buttonsPanel = createActionRow.invoke(this, actionRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] regionArgs = k5.a(regionModel, options, regionPanel, buttonsPanel, null, null, regionKey, false);
            Method createRegionRow = k5.d(3639911821283988544L, key);
            R regionRow;
            try {
                regionRow = (R) createRegionRow.invoke(null, regionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Rows are stacked in order. The explanation and the title span the whole line through
            // coverLine, while the region row occupies only the next cell.
            root.add(explanationPane, gb.nextLine().next().coverLine());
            root.add(problemRegionTitlePanel, gb.nextLine().next().coverLine());
            root.add(regionRow, gb.nextLine().next());
            com.intellij.ide.w.w.w.u sectionOptions =
                    (com.intellij.ide.w.w.w.u) k5.c(3769153639236949075L, key).get(this);
            // Title and hint are two separate table entries resolved through the same message
            // Method, differing only in their d arguments.
            Object[] sectionTitleArgs = k5.a(messageHigh, (char) messageMid,
                    d(-2144043060 - -7207, 2144043060 - 13992, (int) key), (short) messageLow, new Object[0]);
            Method sectionTitleMessage = k5.d(3969643420530350372L, key);
            Object sectionTitle;
            try {
                sectionTitle = sectionTitleMessage.invoke(null, sectionTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sectionHintArgs = k5.a(messageHigh, (char) messageMid,
                    d(-2144043060 - -7206, 2144043060 - 27465, (int) key), (short) messageLow, new Object[0]);
            Method sectionHintMessage = k5.d(3969643420530350372L, key);
            Object sectionHint;
            try {
                sectionHint = sectionHintMessage.invoke(null, sectionHintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // sectionKey's int, char and short parts are spread across the third, seventh and
            // ninth positions, between the title, hint, boolean flags and a null.
            Object[] sectionArgs = k5.a(sectionOptions, buttonsWithLabel, sectionHigh, sectionTitle, true, sectionHint,
                    (char) sectionMid, true, (short) sectionLow, null, false);
            Method createSection = k5.d(3768656704376577765L, key);
            R section;
            try {
                section = (R) createSection.invoke(this, sectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The section is the last row. insetTop(16) spaces it from the region row, and weighty
            // 1.0 gives it all spare height, so the rows above keep their preferred height.
            root.add(section, gb.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            return root;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Builds a one-line panel holding a label and a B component made from a link found on the
     * survey object, aligned on their baselines.
     */
    @NotNull
    private JPanel w_4(long key) {
        try {
            // Each step's key is the incoming key XORed with its own constant. messageKey alone is
            // split into parts, for the text lookup.
            long panelKey = key ^ 0x2b107a4671f3L;
            long messageKey = key ^ 0x1a21e92050bfL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long linkKey = key ^ 0x3d24e8e27b1dL;
            long bindingKey = key ^ 0x456666fd93bL;
            Object[] panelArgs = k5.a(panelKey);
            Method createPanel = k5.d(-3132789700673232489L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] labelArgs = k5.a(messageHigh, (char) messageMid,
                    d(274722720 + (char) -29804, 274722720 + 13073, (int) key), (short) messageLow, new Object[0]);
            Method labelMessage = k5.d(-2891752082938168851L, key);
            String labelText;
            try {
                labelText = (String) labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space keeps the label text from touching the component placed right
            // after it.
            JLabel label = new JLabel(labelText + " ");
            com.intellij.ide.actionlauncher.F survey = (com.intellij.ide.actionlauncher.F) k5.c(-3132299555861547878L, key).get(this);
            // The link comes from a method invoked on the survey value with linkKey and a
            // statically read value. The cast to fL requires the result to be that type or null.
            Object[] linkArgs = k5.a(linkKey, k5.c(-3052049292305936138L, key).get(null));
            Method findLink = k5.d(-3102150949644136730L, key);
            Object link;
            try {
                link = findLink.invoke(survey, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.auth.B binding = new com.intellij.ide.auth.B(bindingKey, (fL) link);
            // The final gap has minimum and preferred size 0 and maximum 32767 (Short.MAX_VALUE).
            // It absorbs all spare width and keeps label and binding packed at the leading edge.
            horizontal.addComponent(label).addComponent(binding).addGap(0, 0, 32767);
            // BASELINE alignment in the vertical group lines up the label's text with the
            // binding's text.
            vertical.addComponent(label).addComponent(binding);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // A GroupLayout is tied to the container it was built for and throws if it lays out
            // another one. It must therefore be installed on this same panel.
            panel.setLayout(layout);
            return panel;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Stacks two components vertically in a JBPanel, both left-aligned, with a flexible gap below
     * them that keeps them at the top.
     */
    @NotNull
    private static JPanel f(@NotNull JComponent first, @NotNull int keyHigh, char keyMid, short keyLow,
            @NotNull JComponent second) {
        try {
            // Rebuilds the 64-bit key with keyHigh in bits 32 to 63, keyMid in 16 to 31 and keyLow
            // in 0 to 15. The <<48>>>48 shifts drop the sign extension of the short, so a keyLow
            // of -1 contributes 0xFFFF rather than all ones.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x38cec3ed0587L;
            // C.f() picks the initial panel source: first when it returns nonzero, second when it
            // returns 0.
            int flow = C.f();
            Object panelSource = first;
            if (flow == 0) {
                panelSource = second;
            }
            // A fresh panel is created only for a positive key part.
            if (keyHigh > 0) {
                Object[] panelArgs = k5.a(panelKey);
                Method createPanel = k5.d(-6849399425086401053L, key);
                try {
                    panelSource = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // When no factory ran, the component picked from first or second is itself cast to
            // JBPanel and receives the layout.
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            // A LEADING parallel group gives both components the same left edge within one column.
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(first).addComponent(second);
            // In the sequential vertical group first sits above second. The trailing gap of up to
            // 32767 absorbs extra height, so both stay at the top.
            vertical.addComponent(first).addComponent(second).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Builds a panel of checkbox rows tied to the survey object and makes the given button's
     * enabled state follow a survey listener.
     */
    @NotNull
    private JComponent f(@NotNull long key, @NotNull com.intellij.ide.actionlauncher.F survey, @NotNull JButton button) {
        try {
            long panelKey = key ^ 0x9b26241fdf3L;
            long listenerKey = key ^ 0x710a37694858L;
            long rowKey = key ^ 0x46458ff51032L;
            int rowHigh = (int) (rowKey >>> 32);
            int rowMid = (int) (rowKey << 32 >>> 48);
            int rowLow = (int) (rowKey << 48 >>> 48);
            long linkKey = key ^ 0x1f86f0e5f71dL;
            long linkRowKey = key ^ 0x79c9f403c83L;
            Object panelSource = button;
            // A fresh panel is created only for a positive key.
            if (key > 0L) {
                Object[] panelArgs = k5.a(panelKey);
                Method createPanel = k5.d(6378850791647161751L, key);
                try {
                    panelSource = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // Each Boolean the survey reports is passed straight to button.setEnabled. A null
            // Boolean would throw on unboxing.
            Object[] listenerArgs = k5.a(listenerKey, k5.c(6799097819883094880L, key).get(null),
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method addListener = k5.d(6410715244714281154L, key);
            try {
                addListener.invoke(survey, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // rowKey's int, char and short parts sit in the third, sixth and seventh positions.
            // This matches the parameter order of the instance f that takes a GroupLayout and
            // split key parts.
            Object[] rowArgs = k5.a(survey, layout, rowHigh, horizontal, vertical, (char) rowMid, (short) rowLow);
            Method addCheckBoxRow = k5.d(6792932179945141800L, key);
            try {
                addCheckBoxRow.invoke(this, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The link lookup mirrors the one in w_4, with its own key and ids, and its result
            // decides whether a second row is added.
            Object[] linkArgs = k5.a(linkKey, k5.c(6798750101063989518L, key).get(null));
            Method findLink = k5.d(6409414501008245478L, key);
            Object linkSource;
            try {
                linkSource = findLink.invoke(survey, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fL link = (fL) linkSource;
            // The link row arguments follow the parameter order of the static f that takes a long
            // key and an fL. A null link leaves the panel with just the first row.
            if (key > 0L && link != null) {
                Object[] linkRowArgs = k5.a(survey, layout, horizontal, linkRowKey, vertical, link);
                Method addLinkRow = k5.d(6792996608101738491L, key);
                try {
                    addLinkRow.invoke(null, linkRowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Adds one checkbox row to the caller's groups. The checkbox is synchronized both ways with
     * the survey and followed by a B component for a link, and a 14-pixel scaled gap comes before
     * the row.
     */
    private void f(@NotNull com.intellij.ide.actionlauncher.F survey, @NotNull GroupLayout layout, @NotNull int keyHigh,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, char keyMid,
            short keyLow) {
        try {
            // Same reassembly as the static f above. For example, parts 1, 2 and 3 give
            // 0x1_0002_0003.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long messageKey = key ^ 0x7ec67ed2cc8dL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long checkBoxKey = key ^ 0x2c79d028a7a1L;
            long listenerKey = key ^ 0x374fb89c586aL;
            long registerKey = key ^ 0x33fc13bf65caL;
            long linkKey = key ^ 0x59c37f10e72fL;
            long bindingKey = key ^ 0x60b1f19d4509L;
            Object[] labelArgs = k5.a(messageHigh, (char) messageMid,
                    d(-2020444050 - -28313, -2020444050 - -15292, (int) key), (short) messageLow, new Object[0]);
            Method labelMessage = k5.d(5470758825706120671L, key);
            String labelText;
            try {
                labelText = (String) labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The checkbox factory receives the label with a trailing space and checkBoxKey, and
            // must return a JCheckBox.
            Object[] checkBoxArgs = k5.a(labelText + " ", checkBoxKey);
            Method createCheckBox = k5.d(5225054026182557282L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Survey to view: each Boolean the survey reports sets the checkbox selection.
            Object[] listenerArgs = k5.a(listenerKey, k5.c(5650180472374219602L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addListener = k5.d(5243643285390842096L, key);
            try {
                addListener.invoke(survey, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // View to survey: each user action writes the current selection back. setSelected
            // fires no ActionEvent, so updates from the listener above do not echo back into the
            // survey.
            checkBox.addActionListener(event -> {
                try {
                    long actionKey = 29461309407056L;
                    long valueKey = actionKey ^ 0x5ba2f93dc7efL;
                    // The arguments interleave valueKey's int part, a statically read value, its
                    // char and short parts, and the selection boxed as a Boolean.
                    Object[] valueArgs = k5.a((int) (valueKey >>> 32), k5.c(-4949452137320274325L, actionKey).get(null),
                            (char) (int) (valueKey << 32 >>> 48), (short) (int) (valueKey << 48 >>> 48),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method setValue = k5.d(-4756387258700283566L, actionKey);
                    try {
                        setValue.invoke(survey, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            });
            // The finished checkbox is handed, with registerKey, to a method invoked on this.
            Object[] registerArgs = k5.a(checkBox, registerKey);
            Method register = k5.d(5284488707877113312L, key);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = k5.a(linkKey, k5.c(5650307652990661215L, key).get(null));
            Method findLink = k5.d(5242355727185515220L, key);
            Object link;
            try {
                link = findLink.invoke(survey, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontally, the checkbox and binding sit side by side in a sequential group nested
            // inside the caller's parallel group.
            com.intellij.ide.auth.B binding = new com.intellij.ide.auth.B(bindingKey, (fL) link);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(binding));
            // The 14-pixel scaled gap separates this row from what the caller's vertical group
            // already holds. BASELINE lines up the checkbox text with the binding.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(binding));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Adds a checkbox row for the given link, wired to the survey both ways like the instance row,
     * but with only a 3-pixel scaled gap so it sits close under the row before it.
     */
    private static void f(@NotNull com.intellij.ide.actionlauncher.F survey, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long key,
            @NotNull GroupLayout.SequentialGroup vertical, @NotNull fL link) {
        try {
            long messageKey = key ^ 0x3f1f6e67e03cL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long checkBoxKey = key ^ 0x6da0c09d8b10L;
            long listenerKey = key ^ 0x7696a82974dbL;
            long bindingKey = key ^ 0x2168e12869b8L;
            Object labelSource = link;
            // The label text is looked up only for a positive key.
            if (key > 0L) {
                Object[] labelArgs = k5.a(messageHigh, (char) messageMid,
                        d(-1758959400 + -(char) -25309, -1758959400 + -(char) -10457, (int) key), (short) messageLow,
                        new Object[0]);
                Method labelMessage = k5.d(7448192868922870126L, key);
                try {
                    labelSource = labelMessage.invoke(null, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String labelText = (String) labelSource;
            // As in the instance row, a trailing space separates the label text from the binding
            // placed after the checkbox.
            Object[] checkBoxArgs = k5.a(labelText + " ", checkBoxKey);
            Method createCheckBox = k5.d(7219937799949046483L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = k5.a(listenerKey, k5.c(7122662204183675124L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addListener = k5.d(7238524919726765121L, key);
            try {
                addListener.invoke(survey, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Writes the selection back using its own fixed key and lookup ids, independent of the
            // key this method received.
            checkBox.addActionListener(event -> {
                try {
                    long actionKey = 23228609595595L;
                    long valueKey = actionKey ^ 0x5449d2da7074L;
                    Object[] valueArgs = k5.a((int) (valueKey >>> 32), k5.c(922097793313959655L, actionKey).get(null),
                            (char) (int) (valueKey << 32 >>> 48), (short) (int) (valueKey << 48 >>> 48),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method setValue = k5.d(749538271681214153L, actionKey);
                    try {
                        setValue.invoke(survey, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            });
            // B is built from the link parameter itself rather than from a fresh lookup on the
            // survey.
            com.intellij.ide.auth.B binding = new com.intellij.ide.auth.B(bindingKey, link);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(binding));
            // JBUI.scale adapts the 3-pixel gap to the UI scale, so it stays proportionally small
            // on high-DPI screens.
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(binding));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Decodes one entry of the encrypted string table and caches it.
    private static String d(int indexKey, int cipherKey, int salt) {
        // The slot is recovered from indexKey, salt and a fixed mask, keeping the low 16 bits. The
        // result must be below 32, the size of both tables, or the array access throws.
        int index = (indexKey ^ salt ^ 0xffffad67) & 0xffff;
        // A null slot has not been produced yet. A filled slot returns at once and skips all the
        // work below.
        if (j[index] == null) {
            char[] chars = i_2[index].toCharArray();
            int seed;
            // The low byte of the entry's first character selects the seed, so every entry must be
            // non-empty. 255, the only byte value without its own case, takes the default branch.
            switch (chars[0] & 0xff) {
                case 0: seed = 23; break;
                case 1: seed = 152; break;
                case 2: seed = 36; break;
                case 3: seed = 35; break;
                case 4: seed = 58; break;
                case 5: seed = 182; break;
                case 6: seed = 131; break;
                case 7: seed = 68; break;
                case 8: seed = 253; break;
                case 9: seed = 54; break;
                case 10: seed = 148; break;
                case 11: seed = 84; break;
                case 12: seed = 153; break;
                case 13: seed = 196; break;
                case 14: seed = 4; break;
                case 15: seed = 140; break;
                case 16: seed = 9; break;
                case 17: seed = 205; break;
                case 18: seed = 147; break;
                case 19: seed = 139; break;
                case 20: seed = 97; break;
                case 21: seed = 22; break;
                case 22: seed = 221; break;
                case 23: seed = 243; break;
                case 24: seed = 134; break;
                case 25: seed = 241; break;
                case 26: seed = 187; break;
                case 27: seed = 146; break;
                case 28: seed = 244; break;
                case 29: seed = 216; break;
                case 30: seed = 86; break;
                case 31: seed = 17; break;
                case 32: seed = 165; break;
                case 33: seed = 34; break;
                case 34: seed = 245; break;
                case 35: seed = 160; break;
                case 36: seed = 109; break;
                case 37: seed = 55; break;
                case 38: seed = 200; break;
                case 39: seed = 130; break;
                case 40: seed = 0; break;
                case 41: seed = 74; break;
                case 42: seed = 32; break;
                case 43: seed = 125; break;
                case 44: seed = 151; break;
                case 45: seed = 98; break;
                case 46: seed = 156; break;
                case 47: seed = 104; break;
                case 48: seed = 81; break;
                case 49: seed = 2; break;
                case 50: seed = 144; break;
                case 51: seed = 202; break;
                case 52: seed = 14; break;
                case 53: seed = 201; break;
                case 54: seed = 186; break;
                case 55: seed = 78; break;
                case 56: seed = 179; break;
                case 57: seed = 223; break;
                case 58: seed = 106; break;
                case 59: seed = 110; break;
                case 60: seed = 49; break;
                case 61: seed = 77; break;
                case 62: seed = 129; break;
                case 63: seed = 39; break;
                case 64: seed = 206; break;
                case 65: seed = 8; break;
                case 66: seed = 90; break;
                case 67: seed = 242; break;
                case 68: seed = 115; break;
                case 69: seed = 112; break;
                case 70: seed = 145; break;
                case 71: seed = 16; break;
                case 72: seed = 211; break;
                case 73: seed = 220; break;
                case 74: seed = 20; break;
                case 75: seed = 60; break;
                case 76: seed = 102; break;
                case 77: seed = 99; break;
                case 78: seed = 87; break;
                case 79: seed = 94; break;
                case 80: seed = 166; break;
                case 81: seed = 6; break;
                case 82: seed = 103; break;
                case 83: seed = 40; break;
                case 84: seed = 232; break;
                case 85: seed = 224; break;
                case 86: seed = 66; break;
                case 87: seed = 246; break;
                case 88: seed = 25; break;
                case 89: seed = 13; break;
                case 90: seed = 213; break;
                case 91: seed = 171; break;
                case 92: seed = 210; break;
                case 93: seed = 85; break;
                case 94: seed = 170; break;
                case 95: seed = 118; break;
                case 96: seed = 237; break;
                case 97: seed = 48; break;
                case 98: seed = 53; break;
                case 99: seed = 69; break;
                case 100: seed = 163; break;
                case 101: seed = 12; break;
                case 102: seed = 65; break;
                case 103: seed = 73; break;
                case 104: seed = 162; break;
                case 105: seed = 176; break;
                case 106: seed = 64; break;
                case 107: seed = 204; break;
                case 108: seed = 29; break;
                case 109: seed = 190; break;
                case 110: seed = 33; break;
                case 111: seed = 149; break;
                case 112: seed = 227; break;
                case 113: seed = 61; break;
                case 114: seed = 72; break;
                case 115: seed = 199; break;
                case 116: seed = 136; break;
                case 117: seed = 214; break;
                case 118: seed = 133; break;
                case 119: seed = 1; break;
                case 120: seed = 174; break;
                case 121: seed = 203; break;
                case 122: seed = 127; break;
                case 123: seed = 193; break;
                case 124: seed = 37; break;
                case 125: seed = 28; break;
                case 126: seed = 254; break;
                case 127: seed = 57; break;
                case 128: seed = 7; break;
                case 129: seed = 247; break;
                case 130: seed = 138; break;
                case 131: seed = 108; break;
                case 132: seed = 50; break;
                case 133: seed = 169; break;
                case 134: seed = 111; break;
                case 135: seed = 3; break;
                case 136: seed = 121; break;
                case 137: seed = 11; break;
                case 138: seed = 157; break;
                case 139: seed = 52; break;
                case 140: seed = 212; break;
                case 141: seed = 100; break;
                case 142: seed = 198; break;
                case 143: seed = 79; break;
                case 144: seed = 124; break;
                case 145: seed = 194; break;
                case 146: seed = 88; break;
                case 147: seed = 248; break;
                case 148: seed = 252; break;
                case 149: seed = 142; break;
                case 150: seed = 229; break;
                case 151: seed = 18; break;
                case 152: seed = 70; break;
                case 153: seed = 46; break;
                case 154: seed = 126; break;
                case 155: seed = 233; break;
                case 156: seed = 120; break;
                case 157: seed = 154; break;
                case 158: seed = 27; break;
                case 159: seed = 38; break;
                case 160: seed = 222; break;
                case 161: seed = 234; break;
                case 162: seed = 175; break;
                case 163: seed = 167; break;
                case 164: seed = 183; break;
                case 165: seed = 21; break;
                case 166: seed = 240; break;
                case 167: seed = 209; break;
                case 168: seed = 159; break;
                case 169: seed = 31; break;
                case 170: seed = 219; break;
                case 171: seed = 76; break;
                case 172: seed = 172; break;
                case 173: seed = 105; break;
                case 174: seed = 30; break;
                case 175: seed = 218; break;
                case 176: seed = 250; break;
                case 177: seed = 89; break;
                case 178: seed = 143; break;
                case 179: seed = 51; break;
                case 180: seed = 45; break;
                case 181: seed = 231; break;
                case 182: seed = 41; break;
                case 183: seed = 141; break;
                case 184: seed = 44; break;
                case 185: seed = 230; break;
                case 186: seed = 5; break;
                case 187: seed = 208; break;
                case 188: seed = 236; break;
                case 189: seed = 251; break;
                case 190: seed = 185; break;
                case 191: seed = 114; break;
                case 192: seed = 116; break;
                case 193: seed = 164; break;
                case 194: seed = 249; break;
                case 195: seed = 42; break;
                case 196: seed = 215; break;
                case 197: seed = 123; break;
                case 198: seed = 47; break;
                case 199: seed = 128; break;
                case 200: seed = 228; break;
                case 201: seed = 155; break;
                case 202: seed = 135; break;
                case 203: seed = 101; break;
                case 204: seed = 80; break;
                case 205: seed = 180; break;
                case 206: seed = 217; break;
                case 207: seed = 62; break;
                case 208: seed = 192; break;
                case 209: seed = 161; break;
                case 210: seed = 91; break;
                case 211: seed = 184; break;
                case 212: seed = 96; break;
                case 213: seed = 93; break;
                case 214: seed = 137; break;
                case 215: seed = 150; break;
                case 216: seed = 158; break;
                case 217: seed = 95; break;
                case 218: seed = 75; break;
                case 219: seed = 178; break;
                case 220: seed = 197; break;
                case 221: seed = 122; break;
                case 222: seed = 188; break;
                case 223: seed = 83; break;
                case 224: seed = 19; break;
                case 225: seed = 107; break;
                case 226: seed = 177; break;
                case 227: seed = 235; break;
                case 228: seed = 173; break;
                case 229: seed = 189; break;
                case 230: seed = 191; break;
                case 231: seed = 195; break;
                case 232: seed = 59; break;
                case 233: seed = 67; break;
                case 234: seed = 71; break;
                case 235: seed = 239; break;
                case 236: seed = 207; break;
                case 237: seed = 113; break;
                case 238: seed = 132; break;
                case 239: seed = 117; break;
                case 240: seed = 24; break;
                case 241: seed = 63; break;
                case 242: seed = 26; break;
                case 243: seed = 92; break;
                case 244: seed = 56; break;
                case 245: seed = 181; break;
                case 246: seed = 225; break;
                case 247: seed = 226; break;
                case 248: seed = 255; break;
                case 249: seed = 82; break;
                case 250: seed = 168; break;
                case 251: seed = 119; break;
                case 252: seed = 238; break;
                case 253: seed = 15; break;
                case 254: seed = 43; break;
                default: seed = 10; break;
            }
            // Two running byte keys come from cipherKey ^ salt: evenKey from its low byte and
            // oddKey from its second byte, each minus the seed and wrapped into 0..255. For a low
            // byte of 5 and a seed of 9, 5 - 9 = -4 becomes 252.
            int mixed = cipherKey ^ salt;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each character, its
            // key is rotated right by 3 within a byte and XORed with the character just produced,
            // so each output depends on earlier ones of the same parity. Rotating 0x81 right by 3
            // gives 0x30.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // intern() lets equal results share one instance, and storing the result in j means
            // this index is served from the cache from now on.
            j[index] = new String(chars).intern();
        }
        return j[index];
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts throwing any Throwable
        // while the original object is thrown unchanged at run time. The RuntimeException return
        // type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
