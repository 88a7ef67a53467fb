/*
 * Builds a Swing settings panel with four rows: an HTML description, a prefix row, a header, and a
 * section that holds option rows, a button row and an error label whose visibility follows a
 * watched state. Check boxes are bound both ways: a Consumer pushes each Boolean from the step
 * into the box, and an action listener sends the user's choice back. Most calls go through invoke,
 * using a Method from tp.d and an argument array from tp.a, each keyed by a long made by XORing
 * the caller's seed with a constant. User-facing strings come from d, which decodes entries of the
 * table that the static initializer fills. The building methods catch any Throwable and rethrow it
 * unchanged through sneakyThrow.
 */
package com.intellij.ide.settings.ui.panels;

import com.intellij.ide.Y.X.tp;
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
 * Panel step typed on Xq; X_6 assembles the whole panel, and the private helpers below add its
 * rows to GroupLayout groups.
 */
class l extends W<com.intellij.ide.Y.F.Y.Xq> {
    // Encoded string table and the cache of decoded entries
    private static final String[] h;
    /**
     * Starts with every slot null; d fills a slot on first use, so later lookups of the same index
     * return the same interned instance.
     */
    private static final String[] j;

    // The 64-bit key is passed split into an int and two chars
    l(@NotNull int keyHigh, @NotNull com.intellij.ide.Y.F.Y.Xq dismissStep, char keyMid, char keyLow) {
        // Rebuilds the 64-bit key from its parts: keyHigh fills bits 32 to 63, keyMid bits 16 to
        // 31 and keyLow bits 0 to 15, so 1, 2 and 3 give 0x0000000100020003. The key is XORed with
        // two different constants for the superclass and for com.intellij.ide.Y.o.X, and its low
        // 32 bits serve as d's callerKey.
        super(
            dismissStep,
            ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x150abe6f72d0L,
            com.intellij.ide.Y.o.X(
                d(-1476372480 - -26575, -1476372480 - -29310,
                    (int) ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)),
                ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x3f83c635a6b4L)
        );
    }

    /**
     * Builds the root panel and stacks four rows from top to bottom: the HTML viewer, the label
     * row, the header and the section. Only the section gets vertical weight, so it takes any
     * extra height. Every key below is the seed XORed with its own constant.
     */
    @Override
    @NotNull JPanel X_6(long seed) {
        try {
            long panelKey = seed ^ 0x537eb448307dL;
            long bundleKey = seed ^ 0x56bacac9716fL;
            long dismissKey = seed ^ 0x6b6e770599cbL;
            // The split reverses the packing in the constructor: >>> 32 keeps bits 32 to 63, << 32
            // >>> 48 isolates bits 16 to 31, and << 48 >>> 48 isolates bits 0 to 15.
            int dismissHigh = (int) (dismissKey >>> 32);
            int dismissMid = (int) (dismissKey << 32 >>> 48);
            int dismissLow = (int) (dismissKey << 48 >>> 48);
            long listenerKey = seed ^ 0x351d697cfc9dL;
            int listenerHigh = (int) (listenerKey >>> 32);
            int listenerMid = (int) (listenerKey << 32 >>> 48);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            long secondButtonKey = seed ^ 0xe07de2453dbL;
            int secondButtonHigh = (int) (secondButtonKey >>> 32);
            int secondButtonMid = (int) (secondButtonKey << 32 >>> 48);
            int secondButtonLow = (int) (secondButtonKey << 48 >>> 48);
            long buttonRowKey = seed ^ 0x1b0b8043948cL;
            long actionsKey = seed ^ 0x7803cfb9edf2L;
            int actionsHigh = (int) (actionsKey >>> 32);
            int actionsMid = (int) (actionsKey << 32 >>> 48);
            int actionsLow = (int) (actionsKey << 48 >>> 48);
            long optionsKey = seed ^ 0x47a905a93504L;
            int optionsHigh = (int) (optionsKey >>> 32);
            int optionsMid = (int) (optionsKey << 32 >>> 48);
            int optionsLow = (int) (optionsKey << 48 >>> 48);
            long headerKey = seed ^ 0x7c6b3d4ffa9bL;
            long labelRowKey = seed ^ 0x79417cb2e703L;
            long sectionKey = seed ^ 0x7b1364296076L;

            // A null target is valid only when the Method from tp.d is static; the result is cast
            // to JBPanel and laid out with a fresh GridBagLayout.
            JBPanel<?> root = (JBPanel<?>) invoke(null, tp.a(new GridBagLayout(), panelKey),
                tp.d(3341852066666808709L, seed));

            // With these defaults every cell fills both ways, hugs the top-left corner and shares
            // horizontal space, so each row below stretches to the panel's width.
            GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1);

            // The caption comes from a lookup keyed by a string that d decodes; every text lookup
            // in this method uses the same Method constant and bundleKey.
            Object dismissText = invoke(null,
                tp.a(d(-1526965500 - -3345, -1526965500 - 16123, (int) seed), bundleKey, new Object[0]),
                tp.d(3258702007577999624L, seed));
            // The lambda captures this step, so pressing the button calls its s method.
            com.intellij.ide.Y.F.Y.Xq dismissStep = (com.intellij.ide.Y.F.Y.Xq) tp.c(3341691843537827840L, seed).get(this);
            invoke(null, tp.a(dismissStep), tp.d(3355937816659424672L, seed));
            JButton dismissButton = (JButton) invoke(this,
                tp.a(dismissHigh, (char) dismissMid, dismissText, (char) dismissLow, (Runnable) () -> dismissStep.s()),
                tp.d(3455434892916914191L, seed));

            // The viewer gets the default style sheet plus two loaded sheets. The text is set only
            // after setEditorKit, because installing a kit gives the pane a new document and would
            // drop any text set earlier.
            JEditorPane html = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet sheet = StyleSheetUtil.getDefaultStyleSheet();
            sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1526965500 - -3346, -1526965500 - 10266, (int) seed)));
            sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1526965500 - -3347, -1526965500 - 22359, (int) seed)));
            html.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(sheet).build());
            String htmlText = (String) invoke(null,
                tp.a(d(-1526965500 - -3340, -1526965500 - -5789, (int) seed), bundleKey, new Object[0]),
                tp.d(3258702007577999624L, seed));
            html.setText(htmlText);

            String errorDescription = (String) invoke(null,
                tp.a(d(-1526965500 - -3341, 1526965500 - 5585, (int) seed), bundleKey, new Object[0]),
                tp.d(3258702007577999624L, seed));

            // Starts hidden, with a 14-pixel top gap scaled by JBUI; the listener registered next
            // decides when it appears.
            JLabel errorLabel = new JLabel(errorDescription, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            errorLabel.setBorder(JBUI.Borders.emptyTop(14));
            errorLabel.setVisible(false);
            com.intellij.ide.Y.F.Y.Xq listenerStep = (com.intellij.ide.Y.F.Y.Xq) tp.c(3341691843537827840L, seed).get(this);
            // The Consumer runs for each reported state. Because && short-circuits, the Boolean
            // call on state is made only when w.X() is false or state is non-null, and the label
            // shows only when that call also returns true.
            invoke(listenerStep,
                tp.a(tp.c(3316953655108917725L, seed).get(null), listenerHigh, (char) listenerMid, (char) listenerLow,
                    (Consumer<com.intellij.ide.Y.F.Y.W>) state -> {
                        try {
                            // The lambda derives its keys from a fixed constant rather than from
                            // seed, so they are the same on every call.
                            long lambdaKey = 74282635769148L;
                            long checkKey = lambdaKey ^ 0x25fca6a64c73L;
                            int checkHigh = (int) (checkKey >>> 32);
                            int checkMid = (int) (checkKey << 32 >>> 48);
                            int checkLow = (int) (checkKey << 48 >>> 48);
                            boolean checked = w.X();
                            errorLabel.setVisible((!checked || state != null)
                                && (Boolean) invoke(state, tp.a(checkHigh, (char) checkMid, (char) checkLow),
                                    tp.d(4002113089971925790L, lambdaKey)));
                        } catch (Throwable thrown) {
                            // Lets the Consumer rethrow checked exceptions from invoke even though
                            // Consumer declares none.
                            throw sneakyThrow(thrown);
                        }
                    }),
                tp.d(3321302819541269194L, seed));

            // The row holds two buttons, the dismiss button and one returned by an invoked method
            // on this; the row and errorLabel then go together into the actions panel.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = dismissButton;
            buttons[1] = (JButton) invoke(this, tp.a(secondButtonHigh, (char) secondButtonMid, (char) secondButtonLow),
                tp.d(3458740011574587196L, seed));
            Object buttonRow = invoke(null, tp.a(buttonRowKey, buttons), tp.d(3339091381446808308L, seed));
            JPanel actions = (JPanel) invoke(null,
                tp.a(actionsHigh, buttonRow, (char) actionsMid, errorLabel, (char) actionsLow),
                tp.d(2927954004786740907L, seed));

            Object owner = tp.c(3342009684140890946L, seed).get(this);
            com.intellij.ide.Y.F.Y.B headerStep = (com.intellij.ide.Y.F.Y.B) tp.c(3341691843537827840L, seed).get(this);
            JBPanel headerContent = new JBPanel();
            // The options component is built from the step, its own three key parts and
            // dismissButton.
            Object options = invoke(this,
                tp.a(optionsHigh, (char) optionsMid, (char) optionsLow,
                    (com.intellij.ide.Y.F.Y.Xq) tp.c(3341691843537827840L, seed).get(this), dismissButton),
                tp.d(2927975032624934744L, seed));
            // The header is built from the owner, the step, an empty JBPanel, the options
            // component, two nulls and false, and the result is cast to v.
            v header = (v) invoke(null, tp.a(owner, headerStep, headerContent, options, null, null, false, headerKey),
                tp.d(2931014478768411344L, seed));

            // Each nextLine().next() starts a new grid row, and coverLine makes the cell span the
            // whole row; the header is the only row added without coverLine.
            root.add(html, bag.nextLine().next().coverLine());
            JPanel labelRow = (JPanel) invoke(this, tp.a(labelRowKey), tp.d(2928103900068870204L, seed));
            root.add(labelRow, bag.nextLine().next().coverLine());
            root.add(header, bag.nextLine().next());
            com.intellij.ide.Y.F.Y.B sectionStep = (com.intellij.ide.Y.F.Y.B) tp.c(3341691843537827840L, seed).get(this);
            Object sectionTitle = invoke(null,
                tp.a(d(-1526965500 - -3342, 1526965500 + 16215, (int) seed), bundleKey, new Object[0]),
                tp.d(3258702007577999624L, seed));
            Object sectionComment = invoke(null,
                tp.a(d(-1526965500 - -3343, 1526965500 + 9100, (int) seed), bundleKey, new Object[0]),
                tp.d(3258702007577999624L, seed));
            v section = (v) invoke(this,
                tp.a(sectionStep, actions, sectionTitle, false, sectionComment, false, null, sectionKey, false),
                tp.d(3342192881284373913L, seed));
            // insetTop(16) separates the section from the header, and weighty(1) makes it the only
            // row that grows vertically, so the rows above keep their preferred heights.
            root.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1));
            return root;
        } catch (Throwable thrown) {
            // Any failure, including the cause that invoke unwraps, leaves this method as the same
            // Throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Puts main above extra in a panel made by an invoked factory. Both share one LEADING parallel
     * group, so they are left-aligned, and the vertical sequence ends with a gap that can grow
     * from 0 to Short.MAX_VALUE and takes all spare height, which keeps the two components at the
     * top.
     */
    @NotNull
    private static JPanel X(
        @NotNull int keyHigh,
        @NotNull JComponent main,
        char keyMid,
        @NotNull JComponent extra,
        char keyLow
    ) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long parentKey = key ^ 0x6cbc2347829aL;
            int parentHigh = (int) (parentKey >>> 32);
            int parentMid = (int) (parentKey << 32 >>> 48);
            int parentLow = (int) (parentKey << 48 >>> 48);

            JBPanel<?> parent = (JBPanel<?>) invoke(null, tp.a(parentHigh, (char) parentMid, (char) parentLow),
                tp.d(-4354390523002578977L, key));
            // GroupLayout must be built for the container it lays out. The groups can be installed
            // before components are added because they are filled in place afterwards.
            GroupLayout layout = new GroupLayout(parent);
            parent.setLayout(layout);

            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            horizontal.addComponent(main).addComponent(extra);
            vertical.addComponent(main).addComponent(extra).addGap(0, 0, Short.MAX_VALUE);
            return parent;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one row: a label with a text string and a field built from the value the step
     * returns. The row's key parts come from seed, split as in X_6.
     */
    @NotNull
    private JPanel Y_3(long seed) {
        try {
            long rowKey = seed ^ 0x6dfe904c886bL;
            int rowHigh = (int) (rowKey >>> 32);
            int rowMid = (int) (rowKey << 32 >>> 48);
            int rowLow = (int) (rowKey << 48 >>> 48);
            long bundleKey = seed ^ 0x2ffbb67b966cL;
            long prefixKey = seed ^ 0x147c0e741c6L;
            int prefixHigh = (int) (prefixKey >>> 32);
            int prefixMid = (int) (prefixKey << 32 >>> 48);
            int prefixLow = (int) (prefixKey << 48 >>> 48);
            long fieldKey = seed ^ 0x7d54e280270aL;

            JBPanel<?> row = (JBPanel<?>) invoke(null, tp.a(rowHigh, (char) rowMid, (char) rowLow),
                tp.d(-3935273468029723346L, seed));
            GroupLayout layout = new GroupLayout(row);

            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

            String text = (String) invoke(null,
                tp.a(d(-665966670 - -26477, 665966670 - 26319, (int) seed), bundleKey, new Object[0]),
                tp.d(-3874708162292802037L, seed));
            // The trailing space keeps the label's text apart from the field placed right after
            // it.
            JLabel prefix_label = new JLabel(text + " ");
            com.intellij.ide.Y.F.Y.Xq step = (com.intellij.ide.Y.F.Y.Xq) tp.c(-3935184793291546877L, seed).get(this);
            Object prefix = invoke(step,
                tp.a(prefixHigh, (char) prefixMid, tp.c(-3477539111561702473L, seed).get(null), (char) prefixLow),
                tp.d(-3956856885032057186L, seed));
            // The value returned for the step must be a b for this cast to succeed; the field
            // wraps it with its own key.
            com.intellij.ide.Y.F.v prefix_field = new com.intellij.ide.Y.F.v((com.intellij.ide.Y.F.Y.b) prefix, fieldKey);

            // Horizontally the label and field sit side by side, and the final stretchable gap
            // pushes them to the left edge; vertically, BASELINE lines up their text.
            horizontal.addComponent(prefix_label).addComponent(prefix_field).addGap(0, 0, Short.MAX_VALUE);
            vertical.addComponent(prefix_label).addComponent(prefix_field);

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            row.setLayout(layout);
            return row;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a column of rows for the step tryFour. It first subscribes a Consumer that enables or
     * disables tryFive as the step reports Boolean values, then hands the shared layout and both
     * groups to an invoked method on this, and can add one more row for the value returned for
     * tryFour.
     */
    @NotNull
    private JComponent X(
        @NotNull int tryTwo,
        @NotNull char tryOne,
        char tryThree,
        @NotNull com.intellij.ide.Y.F.Y.Xq tryFour,
        @NotNull JButton tryFive
    ) {
        try {
            // tryTwo supplies bits 32 to 63 of the key, tryOne bits 16 to 31 and tryThree bits 0
            // to 15.
            long key = (long) tryTwo << 32 | (long) tryOne << 48 >>> 32 | (long) tryThree << 48 >>> 48;
            long rowKey = key ^ 0x5316e9575a6cL;
            int rowHigh = (int) (rowKey >>> 32);
            int rowMid = (int) (rowKey << 32 >>> 48);
            int rowLow = (int) (rowKey << 48 >>> 48);
            long enabledKey = key ^ 0x72b46cd5c999L;
            int enabledHigh = (int) (enabledKey >>> 32);
            int enabledMid = (int) (enabledKey << 32 >>> 48);
            int enabledLow = (int) (enabledKey << 48 >>> 48);
            long checkRowKey = key ^ 0x7d1803e74151L;
            long prefixKey = key ^ 0x3fafb9fc93c1L;
            int prefixHigh = (int) (prefixKey >>> 32);
            int prefixMid = (int) (prefixKey << 32 >>> 48);
            int prefixLow = (int) (prefixKey << 48 >>> 48);
            long optionRowKey = key ^ 0x31413f36d62dL;
            int optionRowHigh = (int) (optionRowKey >>> 32);
            int optionRowMid = (int) (optionRowKey << 32 >>> 48);
            int optionRowLow = (int) (optionRowKey << 48 >>> 48);

            JBPanel<?> row = (JBPanel<?>) invoke(null, tp.a(rowHigh, (char) rowMid, (char) rowLow),
                tp.d(1973745731265777449L, key));
            GroupLayout layout = new GroupLayout(row);

            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            // The layout and its groups are installed first; the later calls append rows to these
            // same group objects.
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            row.setLayout(layout);
            // Each Boolean reported for the value read through tp.c sets tryFive's enabled state
            // directly.
            invoke(tryFour,
                tp.a(tp.c(2142041234016565204L, key).get(null), enabledHigh, (char) enabledMid, (char) enabledLow,
                    (Consumer<Boolean>) enabled -> tryFive.setEnabled(enabled)),
                tp.d(1951154818389872590L, key));

            invoke(this, tp.a(tryFour, checkRowKey, layout, horizontal, vertical), tp.d(2136709700649320428L, key));

            Object prefix = invoke(tryFour,
                tp.a(prefixHigh, (char) prefixMid, tp.c(2142409625116711390L, key).get(null), (char) prefixLow),
                tp.d(1950433885204567193L, key));
            com.intellij.ide.Y.F.Y.b option = (com.intellij.ide.Y.F.Y.b) prefix;
            // The extra row is added only when tryTwo, the key's top 32 bits, is non-negative and
            // the returned option is non-null.
            if (tryTwo >= 0 && option != null)
                invoke(null,
                    tp.a(tryFour, optionRowHigh, layout, (char) optionRowMid, horizontal, vertical, (char) optionRowLow, option),
                    tp.d(2136914653372294990L, key));

            return row;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a check box with a field, and a link under it, to groups owned by the caller: gear
     * receives the horizontal arrangement and hammer the vertical one. obelisk is the key that
     * every constant here is XORed with.
     */
    private void X(
        @NotNull com.intellij.ide.Y.F.Y.Xq tara,
        @NotNull long obelisk, @NotNull GroupLayout axe, @NotNull GroupLayout.ParallelGroup gear, @NotNull GroupLayout.SequentialGroup hammer
        ) {
        try {
            long bundleKey = obelisk ^ 0x6c0bcc87053aL;
            long checkBoxKey = obelisk ^ 0xce594b83ea9L;
            int checkBoxHigh = (int) (checkBoxKey >>> 32);
            int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
            int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
            long selectedKey = obelisk ^ 0xfac6f3288c8L;
            int selectedHigh = (int) (selectedKey >>> 32);
            int selectedMid = (int) (selectedKey << 32 >>> 48);
            int selectedLow = (int) (selectedKey << 48 >>> 48);
            long registerKey = obelisk ^ 0x75c301a0cdbbL;
            long linkKey = obelisk ^ 0x169cb0c8126dL;
            long expertKey = obelisk ^ 0x42b7ba1bd290L;
            int expertHigh = (int) (expertKey >>> 32);
            int expertMid = (int) (expertKey << 32 >>> 48);
            int expertLow = (int) (expertKey << 48 >>> 48);
            long fieldKey = obelisk ^ 0x3ea4987cb45cL;
            long offsetKey = obelisk ^ 0x3ee4bd8ab0deL;

            String text = (String) invoke(null,
                tp.a(d(-1565369010 - 16646, 1565369010 + 13782, (int) obelisk), bundleKey, new Object[0]),
                tp.d(6443532334636961117L, obelisk));
            // The trailing space separates the box's text from the field placed after it.
            JCheckBox main = (JCheckBox) invoke(null, tp.a(text + " ", checkBoxHigh, (char) checkBoxMid, (char) checkBoxLow),
                tp.d(6485366976575323181L, obelisk));
            // Each Boolean from tara is copied into the box. setSelected fires no ActionEvent, so
            // these model updates do not come back through the action listener below.
            invoke(tara,
                tp.a(tp.c(6695570886934443653L, obelisk).get(null), selectedHigh, (char) selectedMid, (char) selectedLow,
                    (Consumer<Boolean>) selected -> main.setSelected(selected)),
                tp.d(6503930000168504991L, obelisk));
            // Sends the box's new state back to tara after each user action, which completes the
            // two-way binding.
            main.addActionListener((ignored) -> {
                try {
                    long lambdaKey = 101514701467975L;
                    invoke(tara,
                        tp.a(tp.c(8450189263188172587L, lambdaKey).get(null), Boolean.valueOf(main.isSelected()),
                            lambdaKey ^ 0x24ff41db2f8cL),
                        tp.d(8352563302243051583L, lambdaKey));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Hands the box to an invoked method on this with its own key.
            invoke(this, tp.a(registerKey, main), tp.d(6617834275226904978L, obelisk));

            Object text_two = invoke(null,
                tp.a(d(-1565369010 - 16643, -1565369010 - 5213, (int) obelisk), bundleKey, new Object[0]),
                tp.d(6443532334636961117L, obelisk));
            // The link pane uses the medium font, and BrowserHyperlinkListener opens activated
            // links in the browser.
            JEditorPane expertLink = (JEditorPane) invoke(null, tp.a(text_two, JBFont.medium(), linkKey),
                tp.d(6603740468701782435L, obelisk));
            expertLink.addHyperlinkListener(new BrowserHyperlinkListener());

            Object expert = invoke(tara,
                tp.a(expertHigh, (char) expertMid, tp.c(6695621727781963548L, obelisk).get(null), (char) expertLow),
                tp.d(6503242189851039176L, obelisk));
            com.intellij.ide.Y.F.v expertField = new com.intellij.ide.Y.F.v((com.intellij.ide.Y.F.Y.b) expert, fieldKey);

            // addGroup returns gear itself, so checkGroup is gear and the link sequence becomes a
            // second LEADING-aligned sequence next to the box-and-field sequence.
            GroupLayout.ParallelGroup checkGroup = gear.addGroup(axe.createSequentialGroup().addComponent(main)
                .addComponent(expertField));
            GroupLayout.SequentialGroup linkGroup = axe.createSequentialGroup();
            // textOffset is scaled before the link's left inset is subtracted. For example, an
            // offset of 20 at scale 1 with a left inset of 2 gives an 18-pixel gap, so the link's
            // text starts 20 pixels in.
            int textOffset = (Integer) invoke(null, tp.a(main, offsetKey), tp.d(6698561675119805379L, obelisk));
            // Aligns the link with the check box text
            checkGroup.addGroup(linkGroup.addGap(JBUI.scale(textOffset) - expertLink.getInsets().left).addComponent(expertLink));
            // Vertically the block is a 14-pixel scaled gap, then the box and field on a shared
            // baseline, then 1 scaled pixel, then the link.
            hammer.addGap(JBUI.scale(14))
                .addGroup(axe.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(main).addComponent(expertField))
                .addGap(JBUI.scale(1)).addComponent(expertLink);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When w.X() is true, returns the x of the text rectangle for a DarculaCheckBoxUI and 28 for
     * any other UI.
     */
    private static int X(@NotNull JCheckBox bx, long key) {
        boolean checked = w.X();
        ButtonUI ui = bx.getUI();
        int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
        if (!checked) return darcula;
        if (darcula == 0) return 28;
        return ((DarculaCheckBoxUI) ui).getTextRect(bx).x;
    }

    /**
     * Adds another row bound to tara: a check box and a field that wraps expert. The row goes into
     * gear and hammer after a 3-pixel scaled gap, with the box and field aligned on their
     * baseline.
     */
    private static void X(
        @NotNull com.intellij.ide.Y.F.Y.Xq tara,
        @NotNull int xo,
        @NotNull GroupLayout axe,
        @NotNull char keyMid,
        @NotNull GroupLayout.ParallelGroup gear,
        @NotNull GroupLayout.SequentialGroup hammer,
        char keyLow,
        @NotNull com.intellij.ide.Y.F.Y.b expert
    ) {
        try {
            // xo supplies bits 32 to 63 of the key, keyMid bits 16 to 31 and keyLow bits 0 to 15.
            long key = (long) xo << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long bundleKey = key ^ 0x2052f0569246L;
            long checkBoxKey = key ^ 0x40bca869a9d5L;
            int checkBoxHigh = (int) (checkBoxKey >>> 32);
            int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
            int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
            long selectedKey = key ^ 0x43f553e31fb4L;
            int selectedHigh = (int) (selectedKey >>> 32);
            int selectedMid = (int) (selectedKey << 32 >>> 48);
            int selectedLow = (int) (selectedKey << 48 >>> 48);
            long fieldKey = key ^ 0x72fda4ad2320L;

            // (char) -10650 wraps to 54886, so the first argument is -1637588580 minus 54886, and
            // the second adds (char) -21801, which is 43735.
            String main_text = (String) invoke(null,
                tp.a(d(-1637588580 + -(char) -10650, 1637588580 + (char) -21801, (int) key), bundleKey, new Object[0]),
                tp.d(-3598293785528362463L, key));
            JCheckBox checkbox = (JCheckBox) invoke(null,
                tp.a(main_text + " ", checkBoxHigh, (char) checkBoxMid, (char) checkBoxLow),
                tp.d(-3639776295983535279L, key));

            // Two-way binding as in the link row: the Consumer sets the box from tara, and the
            // listener below reports user changes back.
            invoke(tara,
                tp.a(tp.c(-3776392787816525136L, key).get(null), selectedHigh, (char) selectedMid, (char) selectedLow,
                    (Consumer<Boolean>) selected -> checkbox.setSelected(selected)),
                tp.d(-3657250856750982685L, key));
            checkbox.addActionListener((ignored) -> {
                try {
                    long lambdaKey = 48111166164316L;
                    invoke(tara,
                        tp.a(tp.c(675220458051899513L, lambdaKey).get(null), Boolean.valueOf(checkbox.isSelected()),
                            lambdaKey ^ 0x536d3a9b5397L),
                        tp.d(1148756020532171812L, lambdaKey));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            // The field wraps the expert value that the caller passed in, unlike the link row,
            // which fetches its value itself.
            com.intellij.ide.Y.F.v optionField = new com.intellij.ide.Y.F.v(expert, fieldKey);
            gear.addGroup(axe.createSequentialGroup().addComponent(checkbox).addComponent(optionField));
            // Adding to the caller's groups places this row below any rows that were already added
            // to hammer.
            hammer.addGap(JBUI.scale(3)).addGroup(axe.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkbox).addComponent(optionField));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invokes the method and rethrows the exception thrown by its body
    private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
        // Reflective failures other than InvocationTargetException, such as
        // IllegalArgumentException for a wrong argument count, propagate unchanged.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown as is, checked or not, with no
     * throws clause at the call site. The RuntimeException return type lets callers write throw
     * sneakyThrow(t) so that the compiler treats that path as ending; the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes and caches the string table entry selected by the given keys
    private static String d(int indexKey, int seedKey, int callerKey) {
        // The index is the low 16 bits of indexKey ^ callerKey ^ 0x44a8. The first call for an
        // index decodes the entry, and later calls return the cached string whatever seedKey they
        // pass.
        int index = (indexKey ^ callerKey ^ 0x44a8) & 0xffff;
        if (j[index] == null) {
            char[] chars = h[index].toCharArray();
            int[] offsets = {
                73, 159, 130, 172, 250, 126, 63, 170, 100, 80,
                72, 44, 102, 135, 84, 33, 53, 230, 97, 227,
                150, 30, 7, 209, 61, 120, 228, 92, 114, 189,
                98, 1, 146, 147, 116, 41, 233, 121, 42, 254,
                194, 12, 28, 160, 207, 156, 214, 62, 36, 198,
                24, 18, 25, 47, 104, 234, 58, 229, 224, 23,
                220, 86, 153, 141, 236, 171, 16, 167, 94, 225,
                232, 27, 67, 178, 70, 196, 249, 138, 22, 35,
                11, 64, 118, 243, 82, 193, 136, 151, 71, 96,
                219, 106, 21, 34, 154, 208, 69, 140, 173, 6,
                46, 134, 81, 127, 163, 203, 32, 248, 117, 56,
                108, 144, 199, 187, 43, 128, 29, 78, 239, 252,
                201, 226, 181, 161, 168, 143, 175, 3, 255, 109,
                190, 155, 107, 48, 231, 166, 124, 14, 191, 180,
                245, 129, 0, 204, 13, 113, 66, 85, 95, 59,
                240, 186, 9, 60, 242, 182, 188, 83, 49, 10,
                137, 31, 238, 157, 210, 75, 253, 185, 202, 55,
                165, 217, 4, 247, 112, 211, 45, 52, 142, 93,
                237, 205, 197, 111, 200, 20, 212, 57, 68, 87,
                246, 115, 132, 184, 195, 241, 50, 17, 192, 215,
                133, 139, 8, 2, 91, 235, 179, 99, 164, 90,
                251, 105, 19, 103, 158, 119, 89, 88, 15, 216,
                131, 40, 223, 244, 152, 177, 174, 39, 222, 79,
                149, 218, 122, 38, 125, 37, 51, 148, 54, 101,
                206, 176, 145, 76, 213, 26, 74, 221, 162, 65,
                123, 169, 110, 183, 77, 5
            };
            // The offset is the value at the position given by the low byte of the entry's first
            // encoded char, so an entry needs at least one char.
            int offset = offsets[chars[0] & 0xff];
            int mixed = seedKey ^ callerKey;
            // Both start keys wrap into 0 to 255. For example, if mixed's low byte is 10 and
            // offset is 20, evenKey is -10 and becomes 246; oddKey uses bits 8 to 15 the same way.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char is XORed, its key is
            // rotated right by 3 within 8 bits and mixed with the decoded char (key 1 rotates to
            // 32), so each output depends on every earlier char of the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance, which is cached for every
            // later call with this index.
            j[index] = new String(chars).intern();
        }
        return j[index];
    }

    // Decodes the packed string table; each chunk is prefixed by its length
    static {
        // Fills 35 slots from two packed strings taken in turn. Each chunk's chars are XORed with
        // salt ^ key, where key cycles through seven constants by position, and the char after a
        // chunk gives the next chunk's length. The first part uses salt 70 and a starting length
        // of 0x1b, the second salt 64 and 0x13.
        String[] table = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001b';
        int position = -1;
        int salt = 70;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                // For example, index 8 gives 8 % 7 = 1, so key is 13, and with salt 70 each such
                // char is XORed with 70 ^ 13 = 75.
                switch (index % 7) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 57;
                        break;
                    case 4:
                        key = 24;
                        break;
                    case 5:
                        key = 20;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // position now points at the length char of the next chunk; the position++ at the top
            // of the loop then skips past it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The first time a part runs out, the loop switches to the second part; the second
            // time, it stops.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0013';
            position = -1;
            salt = 64;
            secondPart = true;
        }
        // h gets the filled table, and j gets an empty cache of the same size that d fills lazily.
        h = table;
        j = new String[35];
    }
}
