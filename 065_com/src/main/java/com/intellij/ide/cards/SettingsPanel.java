package com.intellij.ide.cards;

import com.intellij.ide.plugin.CipherUtil;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.HelpIcon;
import com.intellij.ide.action.runner.Holder;
import com.intellij.ide.action.runner.OptionValue;
import com.intellij.ide.plugin.ui.model.Status;
import com.intellij.ide.action.runner.Tagged;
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
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Each builder reads the page's state through ReflectionHelper.findField by numeric id. get(this)
 * reads an instance field and get(null) reads a static field, so each read returns the field's
 * value at that moment rather than a copy taken earlier.
 */
class SettingsPanel extends BasePage<Tagged> {

    /**
     * Splits marker ^ a fixed constant into the three values that sit around the holder and the
     * resolved string in the super call: a char from bits 63–48, a char from bits 47–32 and an int
     * from bits 31–0. For example, if the XOR gave 0x0001_0002_0000_0003, the superclass would
     * receive (char) 1, (char) 2 and 3.
     */
    SettingsPanel(@NotNull Tagged holder, long marker) {
        // The string handed to CipherUtil.resolve comes from decode$str with (int) marker as its
        // row, so the low 16 bits of marker help choose which table slot is decoded; another
        // marker at the same call site reads another slot.
        super((char) (int) ((marker ^ 0x55d9a6fcd6b2L) >>> 48), requireHolder(holder),
            CipherUtil.resolve(marker ^ 0x4bb208cee1d3L,
                decode$str(78773070 + 6327, -78773070 - 25845, (int) marker)),
            (char) (int) ((marker ^ 0x55d9a6fcd6b2L) << 16 >>> 48),
            (int) ((marker ^ 0x55d9a6fcd6b2L) << 32 >>> 32));
    }

    // Null check that has to run before the superclass constructor
    private static Tagged requireHolder(Tagged holder) {
        // reportError ends in a throw on every path, so a null holder never reaches the superclass
        // constructor; code 0 is not one of its listed cases and takes the default branch of each
        // switch.
        if (holder == null) {
            reportError(0);
        }
        return holder;
    }

    /**
     * Assembles the page from top to bottom: HTML pane, labeled row, card holding the toggle
     * section, and a footer card holding the button row and status label. Every key below is
     * marker XOR its own constant, so all of them change together when marker changes.
     */
    @Override
    @NotNull
    JPanel createCenterPanel(long marker) {
        // Any throwable raised here, including the unwrapped targets of reflective calls, is
        // caught at the bottom and rethrown through sneakyThrow, so the method needs no throws
        // clause.
        try {
            long panelKey = marker ^ 0x3d82134a92efL;
            long messageKey = marker ^ 0x5318cd75ea44L;
            long actionKey = marker ^ 0x15d44e894bf5L;
            long listenerKey = marker ^ 0x7f6a5308db0aL;
            long extraButtonKey = marker ^ 0x74e44061f324L;
            long buttonBarKey = marker ^ 0x6723eae0f264L;
            long pairKey = marker ^ 0x23ad4b49268eL;
            // pairKey, cardKey and rowKey are split into the same three bit ranges.
            // createPairPanel and createLabeledRow join such a triple back into one long, so
            // passing the three parts carries the whole key.
            int pairLine = (int) (pairKey >>> 48);
            int pairColumn = (int) (pairKey << 16 >>> 48);
            int pairCode = (int) (pairKey << 32 >>> 32);
            long toggleKey = marker ^ 0x6b63d7fecba2L;
            long cardKey = marker ^ 0x32f96c85b10cL;
            int cardLine = (int) (cardKey >>> 48);
            int cardColumn = (int) (cardKey << 16 >>> 48);
            int cardCode = (int) (cardKey << 32 >>> 32);
            long rowKey = marker ^ 0x7a384c37ba4eL;
            int rowLine = (int) (rowKey >>> 48);
            int rowColumn = (int) (rowKey << 16 >>> 48);
            int rowCode = (int) (rowKey << 32 >>> 32);
            long footerKey = marker ^ 0x1e08658495c8L;

            // The root panel comes from a static method found by id and is given a new
            // GridBagLayout. The cast requires that method to return a JBPanel.
            Object[] panelArgs = ReflectionHelper.pack(new GridBagLayout(), panelKey);
            Method createPanel = ReflectionHelper.findMethod(-1838675291834504769L, marker);
            JBPanel panel;
            try {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing getTargetException passes on the callee's own exception instead of
                // the wrapper, and every reflective call in this class follows the same pattern.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // These defaults apply to every cell: fill in both directions, anchor at the top left,
            // and horizontal weight 1, so each row stretches to the panel's width.
            GridBag gridBag = new GridBag()
                .setDefaultFill(GridBagConstraints.BOTH)
                .setDefaultAnchor(GridBagConstraints.NORTHWEST)
                .setDefaultWeightX(1.0);

            // Each message lookup takes messageKey, a decoded string and an empty Object[] of
            // format arguments. The same method id is used again below for the HTML text, the
            // status text and the footer's title and text.
            Object[] buttonTextArgs = ReflectionHelper.pack(messageKey,
                decode$str(-1056424200 - -(char) -8037, -1056424200 - -(char) -13160, (int) marker),
                new Object[0]);
            Method buttonTextMessage = ReflectionHelper.findMethod(-1935953188203543062L, marker);
            Object buttonText;
            try {
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // This field id is the page holder. It is read again before the listener is
            // registered, before the toggle section is built and for the footer, and each time the
            // value is cast to Tagged or Holder, so it has to be both.
            Tagged holder = (Tagged) ReflectionHelper.findField(-1838842799778490091L, marker).get(this);
            Object[] holderArgs = ReflectionHelper.pack(holder);
            // The holder is passed to a static method before any button exists, and anything that
            // method throws stops the build at this point.
            Method checkHolder = ReflectionHelper.findMethod(-1834739877799984123L, marker);
            try {
                checkHolder.invoke(null, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The Runnable captures the holder read above, so the button calls runAction on that
            // object even if the field changes later.
            Object[] actionButtonArgs = ReflectionHelper.pack(buttonText, (Runnable) () -> holder.runAction(),
                actionKey);
            Method createActionButton = ReflectionHelper.findMethod(-1734141001895074003L, marker);
            JButton actionButton;
            try {
                // This is invoked on this, so the target is an instance method. Its result has to
                // be a JButton because the same button is placed in the button bar and also handed
                // to the toggle section.
                actionButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The stylesheet starts from the IDE default, and two more sheets are loaded from
            // decoded names and added to it.
            JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode$str(-1056424200 - -(char) -8040,
                1056293130 + (char) -3120, (int) marker)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode$str(-1056424200 - -(char) -8039,
                1056293130 + (char) -5454, (int) marker)));
            // The editor kit is installed before setText further down. setEditorKit replaces the
            // pane's document, so text set earlier would be lost and would not be parsed with
            // these styles.
            htmlPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());

            Object[] htmlTextArgs = ReflectionHelper.pack(messageKey,
                decode$str(-1056424200 - -(char) -8034, 1056293130 + (char) -9460, (int) marker), new Object[0]);
            Method htmlTextMessage = ReflectionHelper.findMethod(-1935953188203543062L, marker);
            String htmlText;
            try {
                htmlText = (String) htmlTextMessage.invoke(null, htmlTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            htmlPane.setText(htmlText);

            // The status text is looked up once, so the label shows fixed wording and only its
            // visibility changes.
            Object[] statusTextArgs = ReflectionHelper.pack(messageKey,
                decode$str(-1056424200 - -(char) -8033, -1056293130 + -(char) -14022, (int) marker),
                new Object[0]);
            Method statusTextMessage = ReflectionHelper.findMethod(-1935953188203543062L, marker);
            String statusText;
            try {
                statusText = (String) statusTextMessage.invoke(null, statusTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // 10 is SwingConstants.LEADING, which places the animated icon before the text. The
            // top border of 14, scaled by JBUI, separates the label from the button bar above it.
            JLabel statusLabel = new JLabel(statusText, AnimatedIcon.Default.INSTANCE, 10);
            statusLabel.setBorder(JBUI.Borders.emptyTop(14));
            // The label starts hidden, and only the status listener below changes its visibility.
            statusLabel.setVisible(false);

            // Shows the animated label while the reported status is active
            Tagged statusHolder = (Tagged) ReflectionHelper.findField(-1838842799778490091L, marker).get(this);
            // Registration arguments are a static field value, listenerKey and a Consumer that
            // receives each Status the holder reports.
            Object[] listenerArgs = ReflectionHelper.pack(
                ReflectionHelper.findField(-1868122565160936009L, marker).get(null), listenerKey,
                (Consumer<Status>) status -> {
                    try {
                        // The lambda uses its own fixed key instead of marker, so the lookups it
                        // makes do not depend on the marker of the build that created it.
                        long lambdaKey = 49409920329515L;
                        long statusKey = lambdaKey ^ 0x9787216ddb3L;
                        int mode = Flags.mode();
                        // visible stays false, and the label stays hidden, when mode is zero and
                        // no status was passed. Otherwise the Boolean returned by a method invoked
                        // on status decides.
                        boolean visible = false;
                        if (mode != 0 || status != null) {
                            Object[] statusArgs = ReflectionHelper.pack(statusKey);
                            Method isActive = ReflectionHelper.findMethod(-1901337532132066379L, lambdaKey);
                            try {
                                visible = (Boolean) isActive.invoke(status, statusArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        statusLabel.setVisible(visible);
                    } catch (Throwable thrown) {
                        // A lambda cannot declare checked exceptions, so any throwable leaves
                        // unchanged through sneakyThrow.
                        throw sneakyThrow(thrown);
                    }
                });
            Method addStatusListener = ReflectionHelper.findMethod(-1869963375135775441L, marker);
            try {
                // The listener is attached to a fresh read of the holder field, not to the holder
                // captured for the action button.
                addStatusListener.invoke(statusHolder, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The array holds exactly two buttons, the action button at index 0 and a button made
            // by an instance method at index 1, and the button-bar method receives them in that
            // order.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = actionButton;
            Object[] extraButtonArgs = ReflectionHelper.pack(extraButtonKey);
            Method createExtraButton = ReflectionHelper.findMethod(-1737021099668996760L, marker);
            JButton extraButton;
            try {
                extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = extraButton;

            Object[] buttonBarArgs = ReflectionHelper.pack(buttonBarKey, buttons);
            Method createButtonBar = ReflectionHelper.findMethod(-1851600604460716188L, marker);
            Object buttonBar;
            try {
                buttonBar = createButtonBar.invoke(null, buttonBarArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The argument shape (component, char, char, int, component) matches createPairPanel.
            // The button bar goes first and the status label last, and that method stacks its
            // first component above its second.
            Object[] pairArgs = ReflectionHelper.pack(buttonBar, (char) pairLine, (char) pairColumn, pairCode,
                statusLabel);
            Method createPair = ReflectionHelper.findMethod(-2253716034834602534L, marker);
            JPanel buttonRow;
            try {
                buttonRow = (JPanel) createPair.invoke(null, pairArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // pageData and holderData come from two different fields. cardChar, cardColumn and
            // cardCode are the three bit ranges of cardKey.
            Object pageData = ReflectionHelper.findField(-1839137631640760504L, marker).get(this);
            Object holderData = ReflectionHelper.findField(-1838842799778490091L, marker).get(this);
            char cardChar = (char) cardLine;
            Holder cardHolder = (Holder) holderData;
            JBPanel cardPanel = new JBPanel();
            // The shape (Tagged, JButton, long) matches createToggleSection. Passing the action
            // button lets that section enable or disable the button as the holder's state changes.
            Object[] toggleArgs = ReflectionHelper.pack(
                (Tagged) ReflectionHelper.findField(-1838842799778490091L, marker).get(this), actionButton, toggleKey);
            Method createToggle = ReflectionHelper.findMethod(-2253646237975292764L, marker);
            Object toggleSection;
            try {
                toggleSection = createToggle.invoke(this, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card builder receives, in order: page data, card char, holder, a new empty
            // JBPanel, card column, toggle section, null, card code, null and false. Its result
            // must be a CardView because it is added as a row.
            Object[] cardArgs = ReflectionHelper.pack(pageData, cardChar, cardHolder, cardPanel, (char) cardColumn,
                toggleSection, null, cardCode, null, false);
            Method createCard = ReflectionHelper.findMethod(-2254583228638018664L, marker);
            CardView card;
            try {
                card = (CardView) createCard.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Rows are added in this order: HTML pane, labeled row, card, footer. coverLine
            // stretches a component across the whole row, and the card does without it, so it
            // takes only the next single cell.
            panel.add(htmlPane, gridBag.nextLine().next().coverLine());
            // rowLine, rowColumn and rowCode are rowKey's bit ranges, in the char, char, int shape
            // that createLabeledRow takes.
            Object[] rowArgs = ReflectionHelper.pack((char) rowLine, (char) rowColumn, rowCode);
            Method createRow = ReflectionHelper.findMethod(-2253559510435560838L, marker);
            JPanel row;
            try {
                row = (JPanel) createRow.invoke(this, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(row, gridBag.nextLine().next().coverLine());
            panel.add(card, gridBag.nextLine().next());

            // The footer builder receives the holder, the button row, the title, false, the text,
            // false, null, false and footerKey, and it is invoked on this.
            Holder footerHolder = (Holder) ReflectionHelper.findField(-1838842799778490091L, marker).get(this);
            Object[] footerTitleArgs = ReflectionHelper.pack(messageKey,
                decode$str(-1056424200 - -(char) -8036, -1056424200 - -(char) -11771, (int) marker),
                new Object[0]);
            Method footerTitleMessage = ReflectionHelper.findMethod(-1935953188203543062L, marker);
            Object footerTitle;
            try {
                footerTitle = footerTitleMessage.invoke(null, footerTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] footerTextArgs = ReflectionHelper.pack(messageKey,
                decode$str(-1056424200 - -(char) -8035, 1056424200 - (char) -3063, (int) marker), new Object[0]);
            Method footerTextMessage = ReflectionHelper.findMethod(-1935953188203543062L, marker);
            Object footerText;
            try {
                footerText = footerTextMessage.invoke(null, footerTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] footerArgs = ReflectionHelper.pack(footerHolder, buttonRow, footerTitle, false, footerText,
                false, null, false, footerKey);
            Method createFooter = ReflectionHelper.findMethod(-1838909269320846436L, marker);
            CardView footer;
            try {
                footer = (CardView) createFooter.invoke(this, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The footer is the only row with vertical weight, so it takes all spare height. With
            // the NORTHWEST default anchor, the rows above stay packed at the top, and the top
            // inset of 16 separates the footer from the card.
            panel.add(footer, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

            if (marker > 0L && panel == null) {
                Object[] errorArgs = ReflectionHelper.pack(1);
                Method errorMethod = ReflectionHelper.findMethod(-2253555872121710934L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lays out two components in one column, the first above the second, both sharing the left
     * edge. line, column and code are joined back into the long they were split from.
     */
    @NotNull
    private static JPanel createPairPanel(@NotNull JComponent left, @NotNull char line, char column, int code,
                                          @NotNull JComponent right) {
        try {
            long marker = (long) line << 48 | (long) column << 48 >>> 16 | (long) code << 32 >>> 32;
            long lineKey = marker ^ 0x9129f4bc4d1L;
            int line2 = (int) (lineKey >>> 48);
            int col2 = (int) (lineKey << 16 >>> 48);
            int code2 = (int) (lineKey << 32 >>> 32);
            // With mode zero, the first component is null-checked with code 2 and content moves to
            // the second component. A positive column replaces content with a new panel from a
            // static method given lineKey's three parts, after a null check with code 3.
            int mode = Flags.mode();
            Object content = left;
            if (mode == 0) {
                if (content == null) {
                    Object[] errorArgs = ReflectionHelper.pack(2);
                    Method errorMethod = ReflectionHelper.findMethod(-4163611448524034012L, marker);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                content = right;
            }
            if (column > '\0') {
                if (content == null) {
                    Object[] errorArgs = ReflectionHelper.pack(3);
                    Method errorMethod = ReflectionHelper.findMethod(-4163611448524034012L, marker);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.pack((char) line2, (char) col2, code2);
                Method createPanel = ReflectionHelper.findMethod(-4542640247475976518L, marker);
                try {
                    content = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Whatever content holds at this point is cast to JBPanel and receives the layout, so
            // it must be a JBPanel.
            JBPanel panel = (JBPanel) content;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            // Horizontally, both components sit in one LEADING parallel group and share the left
            // edge. Both groups are set on the layout before any component is added to them.
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            hGroup.addComponent(left).addComponent(right);
            // The trailing gap has a minimum and preferred size of 0 and a maximum of 32767
            // (Short.MAX_VALUE). It takes all extra height, so the two components stay together at
            // the top instead of spreading apart.
            vGroup.addComponent(left).addComponent(right).addGap(0, 0, 32767);

            if (line >= '\0' && panel == null) {
                Object[] errorArgs = ReflectionHelper.pack(4);
                Method errorMethod = ReflectionHelper.findMethod(-4163611448524034012L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a row with a text label followed by a help icon, aligned on their baseline and pushed
     * to the left. level, category and settingIndex are joined into the marker the same way as in
     * createPairPanel.
     */
    @NotNull
    private JPanel createLabeledRow(char level, char category, int settingIndex) {
        try {
            long marker = (long) level << 48 | (long) category << 48 >>> 16 | (long) settingIndex << 32 >>> 32;
            // levelKey feeds the panel factory, labelKey feeds the message lookup, settingKey
            // feeds the option lookup and helpKey feeds the HelpIcon. Each is marker XOR its own
            // constant.
            long levelKey = marker ^ 0x508798355811L;
            int level2 = (int) (levelKey >>> 48);
            int cat2 = (int) (levelKey << 16 >>> 48);
            int setting2 = (int) (levelKey << 32 >>> 32);
            long labelKey = marker ^ 0x29208142500aL;
            long settingKey = marker ^ 0x51651e1d14c1L;
            int setting3 = (int) (settingKey >>> 48);
            int cat3 = (int) (settingKey << 16 >>> 48);
            int setting4 = (int) (settingKey << 32 >>> 32);
            long helpKey = marker ^ 0x371d34aec5afL;

            // The row panel comes from a static method given levelKey's three parts, and it must
            // be a JBPanel because a GroupLayout is built on it.
            Object[] panelArgs = ReflectionHelper.pack((char) level2, (char) cat2, setting2);
            Method createPanel = ReflectionHelper.findMethod(6644240285670038138L, marker);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);

            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

            Object[] labelArgs = ReflectionHelper.pack(labelKey,
                decode$str(-1925287230 - -13074, 1925287230 - 23332, (int) marker), new Object[0]);
            Method labelMessage = ReflectionHelper.findMethod(6875983900647128996L, marker);
            String labelText;
            try {
                labelText = (String) labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space keeps the label text from touching the help icon that follows it.
            JLabel label = new JLabel(labelText + " ");

            // The icon's option is looked up on the holder with settingKey's bit ranges and a
            // static field value. HelpIcon then receives helpKey and that option.
            Tagged settingsHolder = (Tagged) ReflectionHelper.findField(6644326841200714587L, marker).get(this);
            Object[] optionArgs = ReflectionHelper.pack((char) setting3,
                ReflectionHelper.findField(6551401389664838384L, marker).get(null), (char) cat3, setting4);
            Method findOption = ReflectionHelper.findMethod(6647426469964729388L, marker);
            Object optionValue;
            try {
                optionValue = findOption.invoke(settingsHolder, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HelpIcon helpIcon = new HelpIcon(helpKey, (OptionValue) optionValue);

            // Horizontally the row is label, icon, then a gap of up to 32767 that absorbs extra
            // width, so both stay at the left. Vertically they share a BASELINE group, so the
            // label text and the icon line up.
            hGroup.addComponent(label).addComponent(helpIcon).addGap(0, 0, 32767);
            vGroup.addComponent(label).addComponent(helpIcon);

            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            // Both groups are set before the layout is installed on the panel. GroupLayout
            // resolves them only when the panel is laid out, so this order works.
            panel.setLayout(layout);

            if (settingIndex >= 0 && panel == null) {
                Object[] errorArgs = ReflectionHelper.pack(5);
                Method errorMethod = ReflectionHelper.findMethod(6554911087161453796L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the section of checkbox rows: first the row whose argument shape matches
     * layoutCheckBoxRow, then, if an option is found, a single checkbox whose shape matches
     * layoutCheckBox. It also keeps helpButton's enabled state in step with the page.
     */
    @NotNull
    private JComponent createToggleSection(@NotNull Tagged page, @NotNull JButton helpButton, long marker) {
        try {
            // enabledKey feeds the panel factory, sectionKey the enabled listener, helpKey the
            // first row, showKey the option lookup, and titleKey the second checkbox.
            long enabledKey = marker ^ 0x41dc03fc29fdL;
            int enabled2 = (int) (enabledKey >>> 48);
            int show2 = (int) (enabledKey << 16 >>> 48);
            int show3 = (int) (enabledKey << 32 >>> 32);
            long sectionKey = marker ^ 0x140984f610a8L;
            long helpKey = marker ^ 0x7e9fec9595cfL;
            long showKey = marker ^ 0x403e85d4652dL;
            int show4 = (int) (showKey >>> 48);
            int show5 = (int) (showKey << 16 >>> 48);
            int show6 = (int) (showKey << 32 >>> 32);
            long titleKey = marker ^ 0x38d603fe5ae3L;

            // A null page passes code 6 to an error method found by id.
            if (page == null) {
                Object[] errorArgs = ReflectionHelper.pack(6);
                Method errorMethod = ReflectionHelper.findMethod(3106262993446264072L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object content = helpButton;
            // For a positive marker, helpButton is null-checked with code 7, and the section panel
            // is a new one from a static method given enabledKey's three parts.
            if (marker > 0L) {
                if (content == null) {
                    Object[] errorArgs = ReflectionHelper.pack(7);
                    Method errorMethod = ReflectionHelper.findMethod(3106262993446264072L, marker);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.pack((char) enabled2, (char) show2, show3);
                Method createPanel = ReflectionHelper.findMethod(3303676259132418966L, marker);
                try {
                    content = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBPanel panel = (JBPanel) content;
            // Both groups are installed before any row is added. The calls below append to the
            // same hGroup and vGroup, so the order of those calls is the vertical order of the
            // rows.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            panel.setLayout(layout);

            // Every enabled-state update the page reports is forwarded to helpButton.setEnabled.
            // The static field value and sectionKey are passed before the consumer.
            Object[] enabledArgs = ReflectionHelper.pack(
                ReflectionHelper.findField(3100498970222300969L, marker).get(null), sectionKey,
                (Consumer<Boolean>) isEnabled -> helpButton.setEnabled(isEnabled));
            Method addEnabledListener = ReflectionHelper.findMethod(3291820526962765453L, marker);
            try {
                addEnabledListener.invoke(page, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The shape (long, Tagged, GroupLayout, ParallelGroup, SequentialGroup) matches
            // layoutCheckBoxRow. It is invoked on this and adds the first row to the shared
            // groups.
            Object[] rowArgs = ReflectionHelper.pack(helpKey, page, layout, hGroup, vGroup);
            Method layoutRow = ReflectionHelper.findMethod(3105801353146064851L, marker);
            try {
                layoutRow.invoke(this, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // An option is looked up on the page with showKey's bit ranges and a static field. A
            // null result skips the second checkbox.
            Object[] optionArgs = ReflectionHelper.pack((char) show4,
                ReflectionHelper.findField(3100270766255203270L, marker).get(null), (char) show5, show6);
            Method findOption = ReflectionHelper.findMethod(3291135703707008448L, marker);
            Object toggleData;
            try {
                toggleData = findOption.invoke(page, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionValue toggleValue = (OptionValue) toggleData;

            // The shape (page, layout, key, hGroup, vGroup, option) matches layoutCheckBox. It
            // runs only for a positive marker and a found option, and it appends its checkbox
            // below the first row.
            if (marker > 0L && toggleValue != null) {
                Object[] checkBoxArgs = ReflectionHelper.pack(page, layout, titleKey, hGroup, vGroup, toggleValue);
                Method layoutOption = ReflectionHelper.findMethod(3106050252142830333L, marker);
                try {
                    layoutOption.invoke(null, checkBoxArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (marker >= 0L && panel == null) {
                Object[] errorArgs = ReflectionHelper.pack(8);
                Method errorMethod = ReflectionHelper.findMethod(3106262993446264072L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Appends a checkbox with a help icon and, below it, an HTML description indented to line up
     * with the checkbox's text. The checkbox follows a page value in both directions: a listener
     * pushes page changes into setSelected, and an ActionListener writes user clicks back to the
     * page.
     */
    private void layoutCheckBoxRow(
            @NotNull long marker,
            @NotNull Tagged page,
            @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup hGroup,
            @NotNull GroupLayout.SequentialGroup vGroup) {
        try {
            // messageKey serves both the label and the description lookups. installKey and showKey
            // are split into char, char, int, while checkboxKey, selectedKey, descriptionKey,
            // helpKey and offsetKey are passed whole.
            long messageKey = marker ^ 0x46e4f61eb429L;
            long checkboxKey = marker ^ 0x7f8603216d70L;
            long selectedKey = marker ^ 0x6a9668638567L;
            long installKey = marker ^ 0xa871a7e4e7L;
            int install2 = (int) (installKey >>> 48);
            int install3 = (int) (installKey << 16 >>> 48);
            int install4 = (int) (installKey << 32 >>> 32);
            long descriptionKey = marker ^ 0x77312252d828L;
            long showKey = marker ^ 0x3ea16941f0e2L;
            int show2 = (int) (showKey >>> 48);
            int show3 = (int) (showKey << 16 >>> 48);
            int show4 = (int) (showKey << 32 >>> 32);
            long helpKey = marker ^ 0x58d943f2218cL;
            long offsetKey = marker ^ 0x741119d43de9L;

            // Null checks send codes 9 to 12 for page, layout, hGroup and vGroup. The last three
            // run only for a non-negative marker.
            if (page == null) {
                Object[] errorArgs = ReflectionHelper.pack(9);
                Method errorMethod = ReflectionHelper.findMethod(-4695891962025490233L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (marker >= 0L && layout == null) {
                Object[] errorArgs = ReflectionHelper.pack(10);
                Method errorMethod = ReflectionHelper.findMethod(-4695891962025490233L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (marker >= 0L && hGroup == null) {
                Object[] errorArgs = ReflectionHelper.pack(11);
                Method errorMethod = ReflectionHelper.findMethod(-4695891962025490233L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object labelSource = vGroup;
            if (marker >= 0L) {
                if (labelSource == null) {
                    Object[] errorArgs = ReflectionHelper.pack(12);
                    Method errorMethod = ReflectionHelper.findMethod(-4695891962025490233L, marker);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The label text comes from a message lookup with the shared messageKey.
                Object[] labelArgs = ReflectionHelper.pack(messageKey,
                    decode$str(-94239330 - -15448, 94239330 - 1678, (int) marker), new Object[0]);
                Method labelMessage = ReflectionHelper.findMethod(-4949727393217733753L, marker);
                try {
                    labelSource = labelMessage.invoke(null, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String labelText = (String) labelSource;

            // A space is added after the label text, and a static method builds the checkbox from
            // it and checkboxKey. Its result must be a JCheckBox.
            Object[] checkBoxArgs = ReflectionHelper.pack(labelText + " ", checkboxKey);
            Method createCheckBox = ReflectionHelper.findMethod(-5178104517414025422L, marker);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Page changes reach the checkbox through this Consumer. setSelected fires no
            // ActionEvent, so the ActionListener below does not send the change back to the page.
            Object[] selectedArgs = ReflectionHelper.pack(
                ReflectionHelper.findField(-4699416063857321242L, marker).get(null), selectedKey,
                (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addSelectedListener = ReflectionHelper.findMethod(-5160672397625263294L, marker);
            try {
                addSelectedListener.invoke(page, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Only user clicks (or doClick) fire this listener. It sends
            // Boolean.valueOf(isSelected()) to a setter found by id, and its key parts come from a
            // fixed key rather than from marker.
            checkBox.addActionListener(event -> {
                try {
                    long key = 96887597307344L;
                    long secondaryKey = key ^ 0x564ad05267b8L;
                    Object[] valueArgs = ReflectionHelper.pack((char) (int) (secondaryKey >>> 48),
                        ReflectionHelper.findField(1284092878561916412L, key).get(null),
                        Boolean.valueOf(checkBox.isSelected()), (char) (int) (secondaryKey << 16 >>> 48),
                        (int) (secondaryKey << 32 >>> 32));
                    Method setValue = ReflectionHelper.findMethod(1692582339292877414L, key);
                    try {
                        setValue.invoke(page, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            // An instance method receives installKey's first two parts, then the checkbox, then
            // the int part.
            Object[] installArgs = ReflectionHelper.pack((char) install2, (char) install3, checkBox, install4);
            Method installCheckBox = ReflectionHelper.findMethod(-5047277445970025681L, marker);
            try {
                installCheckBox.invoke(this, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The description is a second message with the same messageKey. A static method turns
            // it into an editor pane using descriptionKey and JBFont.medium().
            Object[] descriptionArgs = ReflectionHelper.pack(messageKey,
                decode$str(-94239330 - -15447, 94239330 - 31272, (int) marker), new Object[0]);
            Method descriptionMessage = ReflectionHelper.findMethod(-4949727393217733753L, marker);
            Object description;
            try {
                description = descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] paneArgs = ReflectionHelper.pack(descriptionKey, description, JBFont.medium());
            Method createPane = ReflectionHelper.findMethod(-5078368634327069713L, marker);
            JEditorPane htmlPane;
            try {
                htmlPane = (JEditorPane) createPane.invoke(null, paneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Links in the description open through BrowserHyperlinkListener when the user
            // activates them.
            htmlPane.addHyperlinkListener(new BrowserHyperlinkListener());

            // The help icon's option is looked up on the page with showKey's bit ranges and a
            // static field.
            Object[] optionArgs = ReflectionHelper.pack((char) show2,
                ReflectionHelper.findField(-4699305688652340727L, marker).get(null), (char) show3, show4);
            Method findOption = ReflectionHelper.findMethod(-5160270973435762673L, marker);
            Object helpOption;
            try {
                helpOption = findOption.invoke(page, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HelpIcon helpIcon = new HelpIcon(helpKey, (OptionValue) helpOption);

            // addGroup returns the group it was called on, so checkboxGroup is hGroup itself. The
            // checkbox-and-icon sequence and the text sequence become parallel entries that share
            // a left edge.
            GroupLayout.ParallelGroup checkboxGroup =
                hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(helpIcon));
            GroupLayout.SequentialGroup textGroup = layout.createSequentialGroup();

            // The argument shape (long, JCheckBox) matches getCheckBoxTextX. The result is the x
            // offset at which the checkbox's text starts.
            Object[] offsetArgs = ReflectionHelper.pack(offsetKey, checkBox);
            Method textOffset = ReflectionHelper.findMethod(-4695813514197715792L, marker);
            int textX;
            try {
                textX = (Integer) textOffset.invoke(null, offsetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The gap is the scaled text offset minus the pane's own left inset, so the
            // description's first character lines up under the checkbox label. With textX 28 at
            // scale 1 and a left inset of 3, the gap is 25.
            checkboxGroup.addGroup(textGroup.addGap(JBUI.scale(textX) - htmlPane.getInsets().left)
                .addComponent(htmlPane));
            // Vertically the order is a scaled gap of 14, then the checkbox and icon on a shared
            // baseline, then a scaled gap of 1, then the description.
            vGroup
                .addGap(JBUI.scale(14))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(helpIcon))
                .addGap(JBUI.scale(1))
                .addComponent(htmlPane);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the x at which a checkbox's text begins. With a non-zero level, it gives the text
     * rectangle's x for a DarculaCheckBoxUI and 28 for any other UI. With a level of zero, it
     * returns the 0/1 Darcula flag itself.
     */
    private static int getCheckBoxTextX(@NotNull long marker, @NotNull JCheckBox checkBox) {
        try {
            int level = Flags.level();
            if (level != 0 && checkBox == null) {
                Object[] errorArgs = ReflectionHelper.pack(13);
                Method errorMethod = ReflectionHelper.findMethod(-8989849842091035346L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The UI is read once and used for both the instanceof test and the cast, so both
            // refer to the same object.
            ButtonUI ui = checkBox.getUI();
            int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
            if (level == 0) {
                return darcula;
            }
            if (darcula == 0) {
                return 28;
            }
            return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Appends one checkbox with a help icon and no description, placed 3 scaled pixels below the
     * previous row. It keeps the checkbox and the page value in step the same way as
     * layoutCheckBoxRow, and it is static.
     */
    private static void layoutCheckBox(
            @NotNull Tagged page,
            @NotNull GroupLayout layout,
            @NotNull long marker,
            @NotNull GroupLayout.ParallelGroup hGroup,
            @NotNull GroupLayout.SequentialGroup vGroup,
            @NotNull OptionValue option) {
        try {
            // checkboxKey feeds the label lookup, basicKey the checkbox factory, showKey the
            // selection listener and browserKey the HelpIcon.
            long checkboxKey = marker ^ 0xad19757b05L;
            long basicKey = marker ^ 0x39cfec4aa25cL;
            long showKey = marker ^ 0x2cdf87084a4bL;
            long browserKey = marker ^ 0x1e90ac99eea0L;

            // Null checks send codes 14 to 18 for page, layout, hGroup, vGroup and option. Layout
            // and vGroup are checked only for a positive marker, and hGroup and option only for a
            // non-negative one.
            if (page == null) {
                Object[] errorArgs = ReflectionHelper.pack(14);
                Method errorMethod = ReflectionHelper.findMethod(8212473805443958763L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (marker > 0L && layout == null) {
                Object[] errorArgs = ReflectionHelper.pack(15);
                Method errorMethod = ReflectionHelper.findMethod(8212473805443958763L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (marker >= 0L && hGroup == null) {
                Object[] errorArgs = ReflectionHelper.pack(16);
                Method errorMethod = ReflectionHelper.findMethod(8212473805443958763L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (marker > 0L && vGroup == null) {
                Object[] errorArgs = ReflectionHelper.pack(17);
                Method errorMethod = ReflectionHelper.findMethod(8212473805443958763L, marker);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object labelSource = option;
            if (marker >= 0L) {
                if (labelSource == null) {
                    Object[] errorArgs = ReflectionHelper.pack(18);
                    Method errorMethod = ReflectionHelper.findMethod(8212473805443958763L, marker);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] labelArgs = ReflectionHelper.pack(checkboxKey,
                    decode$str(352971510 - 23582, 352971510 - 22740, (int) marker), new Object[0]);
                Method labelMessage = ReflectionHelper.findMethod(8386634208308057259L, marker);
                try {
                    labelSource = labelMessage.invoke(null, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String labelText = (String) labelSource;

            // The label gets a trailing space before a static method turns it into the checkbox
            // with basicKey.
            Object[] checkBoxArgs = ReflectionHelper.pack(labelText + " ", basicKey);
            Method createCheckBox = ReflectionHelper.findMethod(8579334379222517790L, marker);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The page's value is pushed into setSelected. Because that fires no ActionEvent, the
            // listener below reacts only to user clicks.
            Object[] selectedArgs = ReflectionHelper.pack(
                ReflectionHelper.findField(8206886169231154991L, marker).get(null), showKey,
                (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addSelectedListener = ReflectionHelper.findMethod(8596770814505399406L, marker);
            try {
                addSelectedListener.invoke(page, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The setter is found with this lambda's own fixed key and receives the current
            // selection as a Boolean.
            checkBox.addActionListener(event -> {
                try {
                    long key = 116049311925104L;
                    long secondaryKey = key ^ 0x67df6083f118L;
                    Object[] valueArgs = ReflectionHelper.pack((char) (int) (secondaryKey >>> 48),
                        ReflectionHelper.findField(-8686719141389588039L, key).get(null),
                        Boolean.valueOf(checkBox.isSelected()), (char) (int) (secondaryKey << 16 >>> 48),
                        (int) (secondaryKey << 32 >>> 32));
                    Method setValue = ReflectionHelper.findMethod(-9088981759374703418L, key);
                    try {
                        setValue.invoke(page, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            // The icon uses browserKey and the option passed in rather than a fresh lookup, so it
            // describes the same option that caused this checkbox to be shown.
            HelpIcon helpIcon = new HelpIcon(browserKey, option);
            hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(helpIcon));

            // Vertically, a scaled gap of 3 comes first, then the checkbox and icon share a
            // baseline. Horizontally they form one sequence inside the shared parallel group.
            vGroup
                .addGap(JBUI.scale(3))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(helpIcon));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and throws an exception for an error code. Codes 1, 4, 5 and 8 produce an
     * IllegalStateException with one format string, and every other code produces an
     * IllegalArgumentException with a second one. The format arguments are decoded table entries
     * picked per code.
     */
    private static void reportError(int errorCode) {
        long errorKey = 26254227362437L;
        // level decides whether each switch below stops after one entry or falls through, and
        // whether args[0] is filled at all.
        int level = Flags.level();

        String format;
        switch (errorCode) {
            case 1:
            case 4:
            case 5:
            case 8:
                format = decode$str(907659750 + (char) -8233, -907659750 + -(char) -6620, (int) errorKey);
                break;
            default:
                format = decode$str(907659750 + (char) -8234, -907659750 + -(char) -14507, (int) errorKey);
                break;
        }

        // With a non-zero level the array has 2 slots for codes 1, 4, 5 and 8 and 3 slots for
        // every other code. With a level of zero, its size is the error code itself.
        int arraySize = errorCode;
        if (level != 0) {
            switch (errorCode) {
                case 1:
                case 4:
                case 5:
                case 8:
                    arraySize = 2;
                    break;
                default:
                    arraySize = 3;
                    break;
            }
        }

        Object[] args = new Object[arraySize];
        // For args[0], codes 1, 4, 5 and 8 share an entry, as do the pairs 10/15, 11/16 and 12/17.
        // Codes 2, 3, 7, 13 and 18 each have their own entry, and every other code, such as 6, 9
        // or 14, uses the default entry.
        if (level != 0) {
            switch (errorCode) {
                case 1:
                case 4:
                case 5:
                case 8:
                    args[0] = decode$str(907659750 + (char) -8231, 907659750 + (char) -17696, (int) errorKey);
                    break;
                case 2:
                    args[0] = decode$str(907659750 + (char) -8262, -907790820 - -(char) -2799, (int) errorKey);
                    break;
                case 3:
                    args[0] = decode$str(907659750 + (char) -8261, 907659750 + (char) -8898, (int) errorKey);
                    break;
                case 7:
                    args[0] = decode$str(907659750 + (char) -8260, 907790820 - (char) -6894, (int) errorKey);
                    break;
                case 10:
                case 15:
                    args[0] = decode$str(907659750 + (char) -8259, 907790820 - (char) -1315, (int) errorKey);
                    break;
                case 11:
                case 16:
                    args[0] = decode$str(907659750 + (char) -8258, -907790820 - -(char) -10698, (int) errorKey);
                    break;
                case 12:
                case 17:
                    args[0] = decode$str(907659750 + (char) -8257, 907790820 - (char) -4905, (int) errorKey);
                    break;
                case 13:
                    args[0] = decode$str(907659750 + (char) -8256, -907659750 + -(char) -7523, (int) errorKey);
                    break;
                case 18:
                    args[0] = decode$str(907659750 + (char) -8255, 907790820 - (char) -5763, (int) errorKey);
                    break;
                default:
                    args[0] = decode$str(907659750 + (char) -8232, 907790820 - (char) -9804, (int) errorKey);
                    break;
            }
        }

        // With a zero level the cases below fall through to the next one
        switch (errorCode) {
            // Codes 1, 4, 5 and 8 each get their own args[1] entry, and every other code enters at
            // default.
            default:
                args[1] = decode$str(907659750 + (char) -8254, -907659750 + -(char) -17052, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 1:
                args[1] = decode$str(907659750 + (char) -8253, 907790820 - (char) -10234, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 4:
                args[1] = decode$str(907659750 + (char) -8252, 907659750 + (char) -13895, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 5:
                args[1] = decode$str(907659750 + (char) -8251, 907659750 + (char) -17071, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 8:
                args[1] = decode$str(907659750 + (char) -8250, 907790820 - (char) -9805, (int) errorKey);
                break;
        }

        // With a non-zero level, args[2] is left unset for codes 1, 4, 5 and 8, which matches
        // their 2-slot array. The groups 2–3, 6–7, 9–12, 13 and 14–18 each share an entry, and
        // only codes outside 1–18 take default.
        switch (errorCode) {
            default:
                args[2] = decode$str(907659750 + (char) -8249, -907790820 - -(char) -2632, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 1:
            case 4:
            case 5:
            case 8:
                if (level != 0) {
                    break;
                }
            case 2:
            case 3:
                args[2] = decode$str(907659750 + (char) -8248, 907659750 + (char) -8148, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decode$str(907659750 + (char) -8247, -907790820 - -(char) -4382, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = decode$str(907659750 + (char) -8278, -907659750 + -(char) -7216, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 13:
                args[2] = decode$str(907659750 + (char) -8277, 907790820 - (char) -11714, (int) errorKey);
                if (level != 0) {
                    break;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                args[2] = decode$str(907659750 + (char) -8276, 907659750 + (char) -16359, (int) errorKey);
                break;
        }

        // Worked case, non-zero level and code 10: the second format is used, and args has 3 slots
        // holding the 10/15 entry, the default args[1] entry and the 9–12 args[2] entry. The
        // result is an IllegalArgumentException.
        String message = String.format(format, args);

        RuntimeException exception;
        switch (errorCode) {
            case 1:
            case 4:
            case 5:
            case 8:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so any Throwable leaves
        // unchanged. The RuntimeException return type exists so callers can write throw
        // sneakyThrow(t) and the compiler treats the path as ended; the method never returns
        // normally.
        throw (T) thrown;
    }

    // Encoded string table and the cache of its decoded entries
    private static final String[] encodedStrings;
    /**
     * A null slot means the entry has not been decoded yet. Both arrays have 35 slots, so every
     * index decode$str computes has to fall below 35.
     */
    private static final String[] decodedStrings;

    static {
        // Cuts two packed sources into up to 35 entries. The first chunk's length is the starting
        // chunkLength, and each later chunk's length is the char just before it. position starts
        // at -1 so the first increment lands on index 0.
        String[] strings = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int position = -1;
        int xorKey = 6;
        boolean secondPart = false;
        // Worked example: with a first length of 27, the first chunk covers chars 0–26. position
        // then becomes 27, the char there is read as the next length n, and the loop's increment
        // moves to 28, so the next chunk covers 28 through 27 + n.
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars, chosen by index % 7, so char 8 uses the
                // case-1 mask. Each char is XORed with xorKey ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned, so equal strings share one instance.
            strings[count++] = new String(chars).intern();
            // When the current source is used up, the loop stops if this was the second source.
            // Otherwise it restarts on the second source with that source's own first length and
            // xorKey.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0013';
            position = -1;
            xorKey = 29;
            secondPart = true;
        }
        // encodedStrings keeps the output of this first pass. decode$str applies a second
        // transformation on each call and stores the result in decodedStrings.
        encodedStrings = strings;
        decodedStrings = new String[35];
    }

    // Decodes an entry of the string table once and caches it
    private static String decode$str(int line, int code, int row) {
        // The slot comes from the low 16 bits of line XOR row XOR a fixed mask. Callers pass (int)
        // marker as row, so the slot depends on both the call site's constant and the marker.
        int index = (line ^ row ^ 0xfffffb35) & 65535;
        // Each slot is decoded only once. Later calls with the same index return the cached string
        // even if code differs, because code takes part only in the first decode.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed = 0;
            // The seed is picked by the low byte of the entry's first char from a 256-way table.
            // The entry must hold at least one char, because chars[0] is read before any length
            // check.
            switch (chars[0] & 255) {
                case 0:
                    seed = 166;
                    break;

                case 1:
                    seed = 74;
                    break;

                case 2:
                    seed = 146;
                    break;

                case 3:
                    seed = 39;
                    break;

                case 4:
                    seed = 159;
                    break;

                case 5:
                    seed = 139;
                    break;

                case 6:
                    seed = 252;
                    break;

                case 7:
                    seed = 56;
                    break;

                case 8:
                    seed = 218;
                    break;

                case 9:
                    seed = 27;
                    break;

                case 10:
                    seed = 26;
                    break;

                case 11:
                    seed = 131;
                    break;

                case 12:
                    seed = 225;
                    break;

                case 13:
                    seed = 86;
                    break;

                case 14:
                    seed = 157;
                    break;

                case 15:
                    seed = 214;
                    break;

                case 16:
                    seed = 246;
                    break;

                case 17:
                    seed = 105;
                    break;

                case 18:
                    seed = 134;
                    break;

                case 19:
                    seed = 61;
                    break;

                case 20:
                    seed = 156;
                    break;

                case 21:
                    seed = 235;
                    break;

                case 22:
                    seed = 141;
                    break;

                case 23:
                    seed = 178;
                    break;

                case 24:
                    seed = 168;
                    break;

                case 25:
                    seed = 183;
                    break;

                case 26:
                    seed = 96;
                    break;

                case 27:
                    seed = 129;
                    break;

                case 28:
                    seed = 82;
                    break;

                case 29:
                    seed = 215;
                    break;

                case 30:
                    seed = 18;
                    break;

                case 31:
                    seed = 182;
                    break;

                case 32:
                    seed = 0;
                    break;

                case 33:
                    seed = 209;
                    break;

                case 34:
                    seed = 189;
                    break;

                case 35:
                    seed = 103;
                    break;

                case 36:
                    seed = 151;
                    break;

                case 37:
                    seed = 4;
                    break;

                case 38:
                    seed = 173;
                    break;

                case 39:
                    seed = 162;
                    break;

                case 40:
                    seed = 247;
                    break;

                case 41:
                    seed = 7;
                    break;

                case 42:
                    seed = 137;
                    break;

                case 43:
                    seed = 175;
                    break;

                case 44:
                    seed = 99;
                    break;

                case 45:
                    seed = 93;
                    break;

                case 46:
                    seed = 111;
                    break;

                case 47:
                    seed = 227;
                    break;

                case 48:
                    seed = 77;
                    break;

                case 49:
                    seed = 69;
                    break;

                case 50:
                    seed = 147;
                    break;

                case 51:
                    seed = 41;
                    break;

                case 52:
                    seed = 17;
                    break;

                case 53:
                    seed = 132;
                    break;

                case 54:
                    seed = 221;
                    break;

                case 55:
                    seed = 91;
                    break;

                case 56:
                    seed = 203;
                    break;

                case 57:
                    seed = 114;
                    break;

                case 58:
                    seed = 179;
                    break;

                case 59:
                    seed = 169;
                    break;

                case 60:
                    seed = 15;
                    break;

                case 61:
                    seed = 43;
                    break;

                case 62:
                    seed = 187;
                    break;

                case 63:
                    seed = 199;
                    break;

                case 64:
                    seed = 54;
                    break;

                case 65:
                    seed = 40;
                    break;

                case 66:
                    seed = 136;
                    break;

                case 67:
                    seed = 45;
                    break;

                case 68:
                    seed = 84;
                    break;

                case 69:
                    seed = 234;
                    break;

                case 70:
                    seed = 87;
                    break;

                case 71:
                    seed = 165;
                    break;

                case 72:
                    seed = 37;
                    break;

                case 73:
                    seed = 120;
                    break;

                case 74:
                    seed = 22;
                    break;

                case 75:
                    seed = 81;
                    break;

                case 76:
                    seed = 70;
                    break;

                case 77:
                    seed = 154;
                    break;

                case 78:
                    seed = 122;
                    break;

                case 79:
                    seed = 5;
                    break;

                case 80:
                    seed = 142;
                    break;

                case 81:
                    seed = 83;
                    break;

                case 82:
                    seed = 23;
                    break;

                case 83:
                    seed = 38;
                    break;

                case 84:
                    seed = 1;
                    break;

                case 85:
                    seed = 242;
                    break;

                case 86:
                    seed = 238;
                    break;

                case 87:
                    seed = 181;
                    break;

                case 88:
                    seed = 228;
                    break;

                case 89:
                    seed = 57;
                    break;

                case 90:
                    seed = 208;
                    break;

                case 91:
                    seed = 33;
                    break;

                case 92:
                    seed = 127;
                    break;

                case 93:
                    seed = 46;
                    break;

                case 94:
                    seed = 255;
                    break;

                case 95:
                    seed = 109;
                    break;

                case 96:
                    seed = 148;
                    break;

                case 97:
                    seed = 121;
                    break;

                case 98:
                    seed = 71;
                    break;

                case 99:
                    seed = 64;
                    break;

                case 100:
                    seed = 94;
                    break;

                case 101:
                    seed = 106;
                    break;

                case 102:
                    seed = 186;
                    break;

                case 103:
                    seed = 88;
                    break;

                case 104:
                    seed = 115;
                    break;

                case 105:
                    seed = 2;
                    break;

                case 106:
                    seed = 128;
                    break;

                case 107:
                    seed = 25;
                    break;

                case 108:
                    seed = 211;
                    break;

                case 109:
                    seed = 254;
                    break;

                case 110:
                    seed = 143;
                    break;

                case 111:
                    seed = 158;
                    break;

                case 112:
                    seed = 68;
                    break;

                case 113:
                    seed = 149;
                    break;

                case 114:
                    seed = 31;
                    break;

                case 115:
                    seed = 233;
                    break;

                case 116:
                    seed = 244;
                    break;

                case 117:
                    seed = 76;
                    break;

                case 118:
                    seed = 117;
                    break;

                case 119:
                    seed = 90;
                    break;

                case 120:
                    seed = 224;
                    break;

                case 121:
                    seed = 171;
                    break;

                case 122:
                    seed = 223;
                    break;

                case 123:
                    seed = 197;
                    break;

                case 124:
                    seed = 101;
                    break;

                case 125:
                    seed = 34;
                    break;

                case 126:
                    seed = 108;
                    break;

                case 127:
                    seed = 78;
                    break;

                case 128:
                    seed = 167;
                    break;

                case 129:
                    seed = 44;
                    break;

                case 130:
                    seed = 198;
                    break;

                case 131:
                    seed = 59;
                    break;

                case 132:
                    seed = 97;
                    break;

                case 133:
                    seed = 207;
                    break;

                case 134:
                    seed = 16;
                    break;

                case 135:
                    seed = 176;
                    break;

                case 136:
                    seed = 230;
                    break;

                case 137:
                    seed = 63;
                    break;

                case 138:
                    seed = 10;
                    break;

                case 139:
                    seed = 177;
                    break;

                case 140:
                    seed = 47;
                    break;

                case 141:
                    seed = 250;
                    break;

                case 142:
                    seed = 125;
                    break;

                case 143:
                    seed = 226;
                    break;

                case 144:
                    seed = 21;
                    break;

                case 145:
                    seed = 138;
                    break;

                case 146:
                    seed = 49;
                    break;

                case 147:
                    seed = 126;
                    break;

                case 148:
                    seed = 240;
                    break;

                case 149:
                    seed = 119;
                    break;

                case 150:
                    seed = 67;
                    break;

                case 151:
                    seed = 28;
                    break;

                case 152:
                    seed = 35;
                    break;

                case 153:
                    seed = 253;
                    break;

                case 154:
                    seed = 243;
                    break;

                case 155:
                    seed = 66;
                    break;

                case 156:
                    seed = 124;
                    break;

                case 157:
                    seed = 231;
                    break;

                case 158:
                    seed = 249;
                    break;

                case 159:
                    seed = 9;
                    break;

                case 160:
                    seed = 232;
                    break;

                case 161:
                    seed = 204;
                    break;

                case 162:
                    seed = 8;
                    break;

                case 163:
                    seed = 73;
                    break;

                case 164:
                    seed = 140;
                    break;

                case 165:
                    seed = 150;
                    break;

                case 166:
                    seed = 36;
                    break;

                case 167:
                    seed = 241;
                    break;

                case 168:
                    seed = 190;
                    break;

                case 169:
                    seed = 92;
                    break;

                case 170:
                    seed = 245;
                    break;

                case 171:
                    seed = 194;
                    break;

                case 172:
                    seed = 51;
                    break;

                case 173:
                    seed = 112;
                    break;

                case 174:
                    seed = 48;
                    break;

                case 175:
                    seed = 110;
                    break;

                case 176:
                    seed = 180;
                    break;

                case 177:
                    seed = 193;
                    break;

                case 178:
                    seed = 130;
                    break;

                case 179:
                    seed = 170;
                    break;

                case 180:
                    seed = 201;
                    break;

                case 181:
                    seed = 239;
                    break;

                case 182:
                    seed = 102;
                    break;

                case 183:
                    seed = 216;
                    break;

                case 184:
                    seed = 205;
                    break;

                case 185:
                    seed = 222;
                    break;

                case 186:
                    seed = 32;
                    break;

                case 187:
                    seed = 107;
                    break;

                case 188:
                    seed = 75;
                    break;

                case 189:
                    seed = 60;
                    break;

                case 190:
                    seed = 11;
                    break;

                case 191:
                    seed = 85;
                    break;

                case 192:
                    seed = 217;
                    break;

                case 193:
                    seed = 145;
                    break;

                case 194:
                    seed = 113;
                    break;

                case 195:
                    seed = 6;
                    break;

                case 196:
                    seed = 144;
                    break;

                case 197:
                    seed = 53;
                    break;

                case 198:
                    seed = 135;
                    break;

                case 199:
                    seed = 80;
                    break;

                case 200:
                    seed = 161;
                    break;

                case 201:
                    seed = 52;
                    break;

                case 202:
                    seed = 100;
                    break;

                case 203:
                    seed = 30;
                    break;

                case 204:
                    seed = 123;
                    break;

                case 205:
                    seed = 12;
                    break;

                case 206:
                    seed = 229;
                    break;

                case 207:
                    seed = 13;
                    break;

                case 208:
                    seed = 58;
                    break;

                case 209:
                    seed = 248;
                    break;

                case 210:
                    seed = 212;
                    break;

                case 211:
                    seed = 152;
                    break;

                case 212:
                    seed = 191;
                    break;

                case 213:
                    seed = 236;
                    break;

                case 214:
                    seed = 200;
                    break;

                case 215:
                    seed = 174;
                    break;

                case 216:
                    seed = 62;
                    break;

                case 217:
                    seed = 213;
                    break;

                case 218:
                    seed = 251;
                    break;

                case 219:
                    seed = 188;
                    break;

                case 220:
                    seed = 160;
                    break;

                case 221:
                    seed = 164;
                    break;

                case 222:
                    seed = 185;
                    break;

                case 223:
                    seed = 133;
                    break;

                case 224:
                    seed = 79;
                    break;

                case 225:
                    seed = 19;
                    break;

                case 226:
                    seed = 195;
                    break;

                case 227:
                    seed = 219;
                    break;

                case 228:
                    seed = 20;
                    break;

                case 229:
                    seed = 237;
                    break;

                case 230:
                    seed = 104;
                    break;

                case 231:
                    seed = 192;
                    break;

                case 232:
                    seed = 206;
                    break;

                case 233:
                    seed = 95;
                    break;

                case 234:
                    seed = 3;
                    break;

                case 235:
                    seed = 42;
                    break;

                case 236:
                    seed = 202;
                    break;

                case 237:
                    seed = 72;
                    break;

                case 238:
                    seed = 220;
                    break;

                case 239:
                    seed = 29;
                    break;

                case 240:
                    seed = 65;
                    break;

                case 241:
                    seed = 98;
                    break;

                case 242:
                    seed = 155;
                    break;

                case 243:
                    seed = 50;
                    break;

                case 244:
                    seed = 163;
                    break;

                case 245:
                    seed = 196;
                    break;

                case 246:
                    seed = 172;
                    break;

                case 247:
                    seed = 14;
                    break;

                case 248:
                    seed = 116;
                    break;

                case 249:
                    seed = 55;
                    break;

                case 250:
                    seed = 24;
                    break;

                case 251:
                    seed = 153;
                    break;

                case 252:
                    seed = 89;
                    break;

                case 253:
                    seed = 184;
                    break;

                case 254:
                    seed = 118;
                    break;

                default:
                    seed = 210;
                    break;
            }
            // k starts from the low byte of code ^ row and l from its second byte, each minus the
            // seed and wrapped into 0–255. For example, a low byte of 10 with a seed of 20 gives
            // 10 - 20 + 256 = 246.
            int k = 0;
            int l = 0;
            k = (code ^ row);
            l = (code ^ row) & 65535;
            k &= 255;
            k -= seed;
            if (k < 0) {
                k += 256;
            }
            l = l >>> 8;
            l -= seed;
            if (l < 0) {
                l += 256;
            }
            int pos = 0;

            // Even positions use k and odd positions use l. After each char, that key is rotated
            // right by 3 within 8 bits and XORed with the char just produced. For example, k = 1
            // rotates to 32, and if the char produced is 'A' (65), the next even key is 32 ^ 65 =
            // 97.
            do {
                if (pos >= chars.length) {
                    break;
                }
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ k);
                    k = k >>> 3 | k << 5;
                    k = (k ^ chars[pos]) & 255;
                } else {
                    chars[pos] = (char) (chars[pos] ^ l);
                    l = l >>> 3 | l << 5;
                    l = (l ^ chars[pos]) & 255;
                }
                pos++;
            } while (true);
            // The result is interned and stored in its slot, so later calls skip this loop.
            decodedStrings[index] = (new String(chars)).intern();
        }

        return decodedStrings[index];
    }
}
