/*
 * Builds a Swing settings panel for a ConsentListener. The panel stacks a description pane, a
 * selector row, an options card with one or two check box rows, and a bottom card that holds the
 * action buttons and a progress label. createContentPanel drives the build and reaches most
 * collaborators through ReflectionHelper, which returns Method and Field objects and argument
 * arrays looked up by numeric id; each helper gets its own sub-key, made from the caller's key by
 * XOR. All text comes from decode, which lazily turns entries of a string table, filled by the
 * static initializer, into cached strings. Check boxes and the main button follow the listener
 * through subscribed consumers, user clicks go back through reflective update calls, and null
 * checks end in throwFormattedError.
 */
package com.intellij.ide.options.ui;

import com.intellij.ide.options.BundleUtil;
import com.intellij.ide.options.reflect.ReflectionHelper;
import com.intellij.ide.dialog.ComponentWrapper;
import com.intellij.ide.license.ai.ConsentListener;
import com.intellij.ide.license.ai.NodeSource;
import com.intellij.ide.license.ai.NodeValue;
import com.intellij.ide.license.ai.Settings2;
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
 * Settings panel whose collaborators are reached through {@link ReflectionHelper}, which resolves
 * methods and fields by numeric id.
 */
class SettingsPanel2 extends BasePanel<ConsentListener> {
    /**
     * Table of 35 strings built by the static initializer and read only by decode. Each entry is
     * still in its XOR-masked form; decode applies a second, per-string transformation before any
     * caller sees the text.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings. A null slot means that index has not been decoded
     * yet; decode fills it once and returns the cached, interned string on every later call.
     */
    private static final String[] decodedStrings;

    static {
        // Each chunk cut from the data fills the next slot, so the two segments together may
        // produce at most 35 chunks, the same size as decodedStrings.
        String[] strings = new String[35];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk, written as a char literal (value 27); every later chunk
        // length is read from the data itself.
        int chunkLength = '\u001b';
        // Starts at -1 because the loop increments position before each read, so the first chunk
        // starts at offset 0.
        int position = -1;
        // Per-segment key, mixed with the position-dependent mask below; the second segment
        // switches it to 126.
        int segmentKey = 107;
        boolean lastSegment = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters. Worked example: in the first segment, index
                // 0 is XORed with 107 ^ 75 = 32, index 1 with 107 ^ 111 = 4, and index 7 uses 32
                // again.
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                // XOR with the combined key; applying the same XOR again would restore the input,
                // so this step is reversible.
                chars[index] = (char) (chars[index] ^ (segmentKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk. Trace: the first chunk covers offsets 0 to 26, position
            // becomes 27, the char there gives the next length, and the increment at the top of
            // the loop makes that chunk start at 28.
            position += chunkLength;
            if (position < dataLength) {
                // each following chunk is prefixed by its length
                chunkLength = data.charAt(position);
                continue;
            }
            // The data is used up. After the second segment the loop ends; after the first it
            // resets for the second.
            if (lastSegment) {
                break;
            }
            // Second segment: new data, first chunk length 19, key 126, and position back to -1 so
            // reading restarts at offset 0.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0013';
            position = -1;
            segmentKey = 126;
            lastSegment = true;
        }
        encodedStrings = strings;
        // Starts with all slots null, which decode treats as not yet decoded.
        decodedStrings = new String[35];
    }

    /**
     * Passes a key derived by XOR to the base class, together with the checked listener and a
     * title fetched through BundleUtil under a decoded message key. checkListener runs before the
     * base constructor because it sits in the super argument list, so a null listener fails before
     * any base state is built.
     */
    SettingsPanel2(@NotNull long key, @NotNull ConsentListener listener) {
        super(key ^ 0xadb68212412L, checkListener(listener),
                BundleUtil.message(decode(-1989904740 - -27938, 1989904740 - 11405, (int) key), key ^ 0x5ca6001195e8L,
                        new Object[0]));
    }

    /**
     * Returns the listener unchanged. On null it calls throwFormattedError(0), which always
     * throws; code 0 is outside the 1/4/5/8 group, so the caller gets an IllegalArgumentException.
     */
    private static ConsentListener checkListener(ConsentListener listener) {
        if (listener == null) {
            throwFormattedError(0);
        }
        return listener;
    }

    /**
     * Assembles the whole panel. The order of steps matters: the button and the progress label
     * must exist before the button row and the bottom card are built, and components are added to
     * the GridBag in the same order as the rows should appear.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each callee gets its own sub-key made by XOR with a fixed constant. Worked example:
            // for key 0, panelKey equals 0x2c71420a8c2eL exactly, and every other sub-key likewise
            // equals its constant.
            long panelKey = key ^ 0x2c71420a8c2eL;
            long messageKey = key ^ 0x51f6d31ac3aeL;
            long buttonKey = key ^ 0x44ea0482f8c9L;
            long subscriptionKey = key ^ 0x260278e2ee5eL;
            long secondButtonKey = key ^ 0x12a26f4eaca9L;
            long buttonRowKey = key ^ 0x5042f266c16fL;
            long stackKey = key ^ 0x3e246fec86f3L;
            long optionsKey = key ^ 0x399dd962f19aL;
            long cardKey = key ^ 0x6cdf1d751bf0L;
            long selectorKey = key ^ 0x4477687c09dL;
            long packedKey = key ^ 0x19d43e3b7aabL;
            // The 48-bit packed key is split into three parts. Worked example with key 0:
            // packedKey 0x19d43e3b7aab gives high 0x19d4, middle (bits 16 to 31) 0x3e3b and low
            // 0x7aab.
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            // The panel factory receives a fresh GridBagLayout, which the gridBag constraints
            // below rely on.
            Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
            Method createPanel = ReflectionHelper.method(-6422127244393832721L, key);
            JBPanel panel;
            try {
                // A static call, hence the null target. The target exception is unwrapped so the
                // caller sees the original failure rather than the reflection wrapper; the outer
                // catch then rethrows it unchecked.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Default fill 1 is GridBagConstraints.BOTH, anchor 18 is NORTHWEST, and weightx 1.0
            // lets every row use the full width.
            GridBag gridBag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // Message lookups all go through method id -6505442947166469888 with messageKey and an
            // empty varargs array. The same pattern fetches the button text, the description, the
            // progress text and both bottom texts.
            Object[] buttonTextArgs = ReflectionHelper.args(decode(1517266320 + 4201, -1517266320 - 4302, (int) key),
                    messageKey, new Object[0]);
            Method buttonTextMethod = ReflectionHelper.method(-6505442947166469888L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The listener is read from a field of this through its id. The same id is read again
            // further down and cast to ConsentListener or NodeSource, so those casts succeed only
            // if that object is of both types.
            ConsentListener listener = (ConsentListener) ReflectionHelper.field(-6421659259642125381L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args(listener);
            Method listenerMethod = ReflectionHelper.method(-6480000083322485778L, key);
            try {
                // The listener goes to a static method before the button is created, so whatever
                // that call sets up is in place before the button action can run.
                listenerMethod.invoke(null, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clicking the button calls performAction on the listener read above. The argument
            // order matches the button factory that is invoked on this.
            Object[] buttonArgs = ReflectionHelper.args(buttonText, buttonKey, (Runnable) () -> listener.performAction());
            Method createButton = ReflectionHelper.method(-6380042042548130284L, key);
            JButton button;
            try {
                button = (JButton) createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read-only HTML viewer for the description text.
            JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            // Two extra style sheets, loaded under decoded names, are appended to the default
            // sheet; the editor kit below is built from the combined sheet.
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(1517266320 + 4202, 1517266320 - 7895,
                    (int) key)));
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(1517266320 + 4203, -1517266320 - 5307,
                    (int) key)));
            // The kit is installed before setText. Installing an editor kit replaces the pane's
            // document, so text set earlier would be lost or parsed without these styles.
            description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] descriptionArgs = ReflectionHelper.args(decode(1517266320 + 4204, 1517266320 - 8359, (int) key),
                    messageKey, new Object[0]);
            Method descriptionMethod = ReflectionHelper.method(-6505442947166469888L, key);
            String descriptionText;
            try {
                descriptionText = (String) descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            description.setText(descriptionText);
            Object[] progressArgs = ReflectionHelper.args(decode(1517266320 + 4205, 1517266320 + 7097, (int) key),
                    messageKey, new Object[0]);
            Method progressMethod = ReflectionHelper.method(-6505442947166469888L, key);
            String progressText;
            try {
                progressText = (String) progressMethod.invoke(null, progressArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontal alignment 10 is SwingConstants.LEADING. The animated icon shows busy
            // state, and the label stays hidden until the subscription below makes it visible.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
            // A scaled 14-pixel top gap separates the label from the button row above it when both
            // are stacked.
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            progressLabel.setVisible(false);
            ConsentListener subscriber = (ConsentListener) ReflectionHelper.field(-6421659259642125381L, key).get(this);
            // The subscription takes a sub-key, a static field value and a consumer of NodeValue.
            // Each delivered value decides whether the progress label is shown.
            Object[] subscriptionArgs = ReflectionHelper.args(subscriptionKey,
                    ReflectionHelper.field(-6446411228565619693L, key).get(null), (Consumer<NodeValue>) value -> {
                        try {
                            // The lambda cannot see the method's key, so it uses its own fixed key
                            // and derives checkKey from it by XOR.
                            long lambdaKey = 92872416583538L;
                            long checkKey = lambdaKey ^ 0x34739d9a6819L;
                            boolean flag = Environment.primaryFlag();
                            boolean visible = false;
                            // With the flag clear and a null value, no call is made and the label
                            // is hidden. Otherwise the check method is invoked on the value and
                            // its Boolean result sets visibility.
                            if (flag || value != null) {
                                Object[] checkArgs = ReflectionHelper.args(checkKey);
                                Method checkMethod = ReflectionHelper.method(6756691551017426862L, lambdaKey);
                                try {
                                    visible = (Boolean) checkMethod.invoke(value, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            progressLabel.setVisible(visible);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            Method subscribeMethod = ReflectionHelper.method(-6444332079164457946L, key);
            try {
                // Registers the consumer on the listener field, so progressLabel follows every
                // later update for as long as that subscription lasts.
                subscribeMethod.invoke(subscriber, subscriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Order matters: the row lists the main button first and the second button after it.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = button;
            Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
            Method secondButtonMethod = ReflectionHelper.method(-6378844920132124267L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // Combines both buttons into one row through a static factory that takes a sub-key and
            // the component array.
            Object[] buttonRowArgs = ReflectionHelper.args(buttonRowKey, buttons);
            Method buttonRowMethod = ReflectionHelper.method(-6424710669185397162L, key);
            Object buttonRow;
            try {
                buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The row goes above the progress label. The arguments follow the parameter order of
            // createStackedPanel (first, second, key).
            Object[] stackArgs = ReflectionHelper.args(buttonRow, progressLabel, stackKey);
            Method stackMethod = ReflectionHelper.method(-6907507980464223053L, key);
            JPanel buttonPanel;
            try {
                buttonPanel = (JPanel) stackMethod.invoke(null, stackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Card owner and source come from fields of this; the source is read through the same
            // field id as the listener.
            Object cardOwner = ReflectionHelper.field(-6421933348217549437L, key).get(this);
            NodeSource cardSource = (NodeSource) ReflectionHelper.field(-6421659259642125381L, key).get(this);
            JBPanel cardContent = new JBPanel();
            // The arguments follow createOptionsPanel's order (key, listener, button). The button
            // is passed so that options state can enable or disable it.
            Object[] optionsArgs = ReflectionHelper.args(optionsKey,
                    (ConsentListener) ReflectionHelper.field(-6421659259642125381L, key).get(this), button);
            Method optionsMethod = ReflectionHelper.method(-6907829523204159653L, key);
            Object options;
            try {
                options = optionsMethod.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card factory gets owner, source, content panel, the options component, two
            // nulls, false and its sub-key; the result must be a CardPanel.
            Object[] cardArgs = ReflectionHelper.args(cardOwner, cardSource, cardContent, options, null, null, false,
                    cardKey);
            Method cardMethod = ReflectionHelper.method(-6904956825020366055L, key);
            CardPanel card;
            try {
                card = (CardPanel) cardMethod.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The description spans the full line in the first row; coverLine makes the cell take
            // the rest of the row.
            panel.add(description, gridBag.nextLine().next().coverLine());
            Object[] selectorArgs = ReflectionHelper.args(selectorKey);
            Method selectorMethod = ReflectionHelper.method(-6907932081618509001L, key);
            JPanel selectorPanel;
            try {
                selectorPanel = (JPanel) selectorMethod.invoke(this, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(selectorPanel, gridBag.nextLine().next().coverLine());
            // The options card takes only its next cell and does not cover the line, unlike the
            // other rows.
            panel.add(card, gridBag.nextLine().next());
            NodeSource bottomSource = (NodeSource) ReflectionHelper.field(-6421659259642125381L, key).get(this);
            Object[] bottomTitleArgs = ReflectionHelper.args(decode(1517266320 + 4206, -1517266320 - 4333, (int) key),
                    messageKey, new Object[0]);
            Method bottomTitleMethod = ReflectionHelper.method(-6505442947166469888L, key);
            Object bottomTitle;
            try {
                bottomTitle = bottomTitleMethod.invoke(null, bottomTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bottomTextArgs = ReflectionHelper.args(decode(1517266320 + 4207, -1517266320 - 18035, (int) key),
                    messageKey, new Object[0]);
            Method bottomTextMethod = ReflectionHelper.method(-6505442947166469888L, key);
            Object bottomText;
            try {
                bottomText = bottomTextMethod.invoke(null, bottomTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The bottom card wraps the button stack with a title and text, and gets the three
            // packed key parts, high as int, middle as short and low as int.
            Object[] bottomArgs = ReflectionHelper.args(bottomSource, buttonPanel, packedHigh, bottomTitle, false,
                    bottomText, false, (short) packedMiddle, null, false, packedLow);
            Method bottomMethod = ReflectionHelper.method(-6421017848560339791L, key);
            CardPanel bottomCard;
            try {
                bottomCard = (CardPanel) bottomMethod.invoke(this, bottomArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // weighty 1.0 gives this last row all spare vertical space, so the rows above keep
            // their preferred heights and the bottom card stretches. insetTop adds 16 pixels above
            // it.
            panel.add(bottomCard, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            // Result check that runs only for a positive key; code 1 belongs to the
            // IllegalStateException group in throwFormattedError.
            if (key > 0L && panel == null) {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.method(-6907737548332440258L, key);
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

    @NotNull
    private static JPanel createStackedPanel(@NotNull JComponent first, @NotNull JComponent second, long key) {
        try {
            long packedKey = key ^ 0x20a94994bf57L;
            // The same 48-bit split as elsewhere: high 32 bits, then two 16-bit parts.
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            // With the secondary flag set, first is null-checked with code 2 and current moves to
            // second.
            boolean flag = Environment.secondaryFlag();
            Object current = first;
            if (flag) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorMethod = ReflectionHelper.method(2797288869654488013L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                current = second;
            }
            // For a non-negative key, current is null-checked with code 3 and then replaced by a
            // fresh panel built from the packed parts, so the returned panel is new rather than
            // one of the arguments.
            if (key >= 0L) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method errorMethod = ReflectionHelper.method(2797288869654488013L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.args(packedHigh, (short) packedMiddle, packedLow);
                Method createPanel = ReflectionHelper.method(2311272401898664308L, key);
                try {
                    current = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) current;
            // The layout is installed on the panel it manages, as GroupLayout requires.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            // Horizontally, both components share one column aligned to the leading edge.
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(first).addComponent(second);
            // The trailing gap has minimum and preferred size 0 and maximum 32767
            // (Short.MAX_VALUE); it absorbs extra height so both components stay at the top.
            verticalGroup.addComponent(first).addComponent(second).addGap(0, 0, 32767);
            // Result check only for a positive key; code 4 is a state error.
            if (key > 0L && panel == null) {
                Object[] errorArgs = ReflectionHelper.args(4);
                Method errorMethod = ReflectionHelper.method(2797288869654488013L, key);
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

    @NotNull
    private JPanel createSelectorPanel(long key) {
        try {
            // The packed parts feed the panel factory; the other sub-keys go to the label lookup,
            // the settings call and the wrapper.
            long packedKey = key ^ 0x1aca50fff939L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long messageKey = key ^ 0x55b1a59d0333L;
            long settingsKey = key ^ 0x50ae97e08416L;
            long wrapperKey = key ^ 0x20c250fc16abL;
            Object[] panelArgs = ReflectionHelper.args(packedHigh, (short) packedMiddle, packedLow);
            Method createPanel = ReflectionHelper.method(7385182538341168922L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The groups are set and the layout installed later; nothing is laid out until the
            // panel is validated, so the order within this method does not matter.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            // Baseline alignment keeps the label text level with the wrapped component's text.
            GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] labelArgs = ReflectionHelper.args(decode(753390360 + (char) -23979, 753390360 + 20683, (int) key),
                    messageKey, new Object[0]);
            Method labelMethod = ReflectionHelper.method(7288234166885630365L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space keeps the label text from touching the wrapper.
            JLabel label = new JLabel(labelText + " ");
            ConsentListener listener = (ConsentListener) ReflectionHelper.field(7384965137023181606L, key).get(this);
            Object[] settingsArgs = ReflectionHelper.args(settingsKey,
                    ReflectionHelper.field(6963301641418451292L, key).get(null));
            Method settingsMethod = ReflectionHelper.method(7352581105236078273L, key);
            Object settings;
            try {
                // Settings are read by calling a method on the listener with a sub-key and a
                // static field value; the result must be a Settings2 for the wrapper.
                settings = settingsMethod.invoke(listener, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentWrapper wrapper = new ComponentWrapper((Settings2) settings, wrapperKey);
            // The stretchable gap after the wrapper takes any spare width, so the row stays packed
            // to the left.
            horizontalGroup.addComponent(label).addComponent(wrapper).addGap(0, 0, 32767);
            verticalGroup.addComponent(label).addComponent(wrapper);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            // Result check only for a positive key; code 5 is a state error.
            if (key > 0L && panel == null) {
                Object[] errorArgs = ReflectionHelper.args(5);
                Method errorMethod = ReflectionHelper.method(6971516195732432291L, key);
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

    @NotNull
    private JComponent createOptionsPanel(@NotNull long key, @NotNull ConsentListener consentListener,
            @NotNull JButton button) {
        try {
            long packedKey = key ^ 0x2710ff1ac83eL;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long enabledKey = key ^ 0x1f9fa1801fc4L;
            long mainCheckBoxKey = key ^ 0x687ef851e6d0L;
            long settingsKey = key ^ 0x6d743805b511L;
            long secondaryCheckBoxKey = key ^ 0x3f7380d661c5L;
            // The listener null check runs for every key, code 6; the button check below runs only
            // for a positive key, code 7.
            if (consentListener == null) {
                Object[] errorArgs = ReflectionHelper.args(6);
                Method errorMethod = ReflectionHelper.method(5888721296302707876L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = button;
            // For a non-positive key, current still holds the button and is cast to JBPanel below;
            // only a positive key builds a new panel from the packed parts.
            if (key > 0L) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorMethod = ReflectionHelper.method(5888721296302707876L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.args(packedHigh, (short) packedMiddle, packedLow);
                Method createPanel = ReflectionHelper.method(6303436086645032477L, key);
                try {
                    current = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) current;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The groups are handed to the layout before any rows exist. GroupLayout keeps these
            // group objects, so rows added later by the helpers become part of the layout.
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            Object[] enabledArgs = ReflectionHelper.args(enabledKey,
                    ReflectionHelper.field(5882955220398093696L, key).get(null),
                    (Consumer<Boolean>) value -> button.setEnabled(value));
            Method enabledMethod = ReflectionHelper.method(6272137158985616828L, key);
            try {
                enabledMethod.invoke(consentListener, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The arguments follow addMainCheckBox's order (listener, layout, horizontal group,
            // vertical group, key); invoked on this.
            Object[] mainCheckBoxArgs = ReflectionHelper.args(consentListener, layout, horizontalGroup, verticalGroup,
                    mainCheckBoxKey);
            Method mainCheckBoxMethod = ReflectionHelper.method(5874787308005115075L, key);
            try {
                mainCheckBoxMethod.invoke(this, mainCheckBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second settings object is read from the listener; it decides whether the secondary
            // row exists.
            Object[] settingsArgs = ReflectionHelper.args(settingsKey,
                    ReflectionHelper.field(5882978432316001376L, key).get(null));
            Method settingsMethod = ReflectionHelper.method(6273127620326285254L, key);
            Object settingsValue;
            try {
                settingsValue = settingsMethod.invoke(consentListener, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Settings2 settings = (Settings2) settingsValue;
            // The secondary row is added only for a positive key and a non-null settings object.
            // Its arguments follow addSecondaryCheckBox's order, and the call is static, hence the
            // null target.
            if (key > 0L && settings != null) {
                Object[] secondaryArgs = ReflectionHelper.args(consentListener, layout, secondaryCheckBoxKey,
                        horizontalGroup, verticalGroup, settings);
                Method secondaryMethod = ReflectionHelper.method(5874683145512085958L, key);
                try {
                    secondaryMethod.invoke(null, secondaryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Result check only for a positive key; code 8 is a state error.
            if (key > 0L && panel == null) {
                Object[] errorArgs = ReflectionHelper.args(8);
                Method errorMethod = ReflectionHelper.method(5888721296302707876L, key);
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
     * Adds a check box, its settings wrapper and a hint pane below them to the given groups. The
     * check box and the listener stay in step both ways: the listener sets the selection, and
     * clicks report it back.
     */
    private void addMainCheckBox(@NotNull ConsentListener consentListener, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull GroupLayout.SequentialGroup verticalGroup,
            long key) {
        try {
            long messageKey = key ^ 0x15f229d4e4L;
            long checkBoxKey = key ^ 0x37a7672d711aL;
            long selectedKey = key ^ 0x77e159d1f914L;
            long registerKey = key ^ 0x29df8c76186aL;
            long hintKey = key ^ 0x91e833298b5L;
            long settingsKey = key ^ 0x50ac05453c1L;
            long wrapperKey = key ^ 0x75660748c17cL;
            long indentKey = key ^ 0x50f4d4e22cbdL;
            // The checks depend on key: the listener check (9) always runs, the horizontal group
            // check (11) runs for key >= 0, and the layout (10) and vertical group (12) checks run
            // only for key > 0. For key 0, only 9 and 11 are checked.
            if (consentListener == null) {
                Object[] errorArgs = ReflectionHelper.args(9);
                Method errorMethod = ReflectionHelper.method(-5230763088475098508L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && layout == null) {
                Object[] errorArgs = ReflectionHelper.args(10);
                Method errorMethod = ReflectionHelper.method(-5230763088475098508L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && horizontalGroup == null) {
                Object[] errorArgs = ReflectionHelper.args(11);
                Method errorMethod = ReflectionHelper.method(-5230763088475098508L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = verticalGroup;
            if (key > 0L) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(12);
                    Method errorMethod = ReflectionHelper.method(-5230763088475098508L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The title is fetched only for a positive key; otherwise current keeps the
                // vertical group from above before the cast to String.
                Object[] titleArgs = ReflectionHelper.args(
                        decode(2069726370 - (char) -7705, 2069726370 - (char) -16841, (int) key), messageKey,
                        new Object[0]);
                Method titleMethod = ReflectionHelper.method(-5552278665873484214L, key);
                try {
                    current = titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String title = (String) current;
            // The trailing space separates the check box text from the wrapper next to it.
            Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, title + " ");
            Method checkBoxMethod = ReflectionHelper.method(-5648260219596468198L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first argument of the hint text lookup is computed here; hintSecond and hintSalt
            // are the other two, and all three are used in the decode call further down.
            int hintFirst = 2069726370 - (char) -7702;
            Object[] selectedArgs = ReflectionHelper.args(selectedKey,
                    ReflectionHelper.field(-5227521499928571056L, key).get(null),
                    (Consumer<Boolean>) value -> checkBox.setSelected(value));
            Method selectedMethod = ReflectionHelper.method(-5630779377700803732L, key);
            try {
                selectedMethod.invoke(consentListener, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int hintSecond = 2069726370 - (char) -29068;
            int hintSalt = (int) key;
            // User clicks report isSelected back to the listener. setSelected called from the
            // consumer does not fire ActionEvents, so listener updates do not loop back through
            // here.
            checkBox.addActionListener(event -> {
                try {
                    // Fixed key, since the lambda does not capture the method's key; the update's
                    // own sub-key is derived from it by XOR.
                    long actionKey = 121725285340886L;
                    Object[] updateArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-7866261428595689743L, actionKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()), actionKey ^ 0x5c84eead6d88L);
                    Method updateMethod = ReflectionHelper.method(-7747428245716425449L, actionKey);
                    try {
                        updateMethod.invoke(consentListener, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Object[] registerArgs = ReflectionHelper.args(checkBox, registerKey);
            Method registerMethod = ReflectionHelper.method(-5744307529262157461L, key);
            try {
                // The check box is handed to a method of this, with its own sub-key.
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hintTextArgs = ReflectionHelper.args(decode(hintFirst, hintSecond, hintSalt), messageKey,
                    new Object[0]);
            Method hintTextMethod = ReflectionHelper.method(-5552278665873484214L, key);
            Object hintText;
            try {
                hintText = hintTextMethod.invoke(null, hintTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint pane is built from the looked-up text in the medium font and is expected to
            // be a JEditorPane.
            Object[] hintArgs = ReflectionHelper.args(hintKey, hintText, JBFont.medium());
            Method hintMethod = ReflectionHelper.method(-5747748429504312132L, key);
            JEditorPane hint;
            try {
                hint = (JEditorPane) hintMethod.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Links in the hint open through BrowserHyperlinkListener.
            hint.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] settingsArgs = ReflectionHelper.args(settingsKey,
                    ReflectionHelper.field(-5227465181610235909L, key).get(null));
            Method settingsMethod = ReflectionHelper.method(-5629842395405436650L, key);
            Object settings;
            try {
                settings = settingsMethod.invoke(consentListener, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentWrapper wrapper = new ComponentWrapper((Settings2) settings, wrapperKey);
            // addGroup returns the group it was called on, so rowGroup is horizontalGroup itself;
            // the hint group becomes a second child of that leading-aligned group, in the same
            // column as the check box row.
            GroupLayout.ParallelGroup rowGroup = horizontalGroup.addGroup(layout.createSequentialGroup()
                    .addComponent(checkBox).addComponent(wrapper));
            GroupLayout.SequentialGroup hintGroup = layout.createSequentialGroup();
            Object[] indentArgs = ReflectionHelper.args(checkBox, indentKey);
            Method indentMethod = ReflectionHelper.method(-5230681774225604579L, key);
            int indent;
            try {
                // Indent of the check box text in unscaled pixels, as returned by the method whose
                // argument order matches textIndent. With the fallback 28 at scale 1.0 and a hint
                // left inset of 3, the hint is shifted 25 pixels.
                indent = (Integer) indentMethod.invoke(null, indentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // align the hint with the check box text
            rowGroup.addGroup(hintGroup.addGap(JBUI.scale(indent) - hint.getInsets().left).addComponent(hint));
            // Vertical order is a scaled 14-pixel gap, the baseline-aligned check box and wrapper,
            // a 1-pixel gap, then the hint.
            verticalGroup.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(wrapper)).addGap(JBUI.scale(1)).addComponent(hint);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns where the check box text starts horizontally, from the Darcula UI when that UI is
     * installed.
     */
    private static int textIndent(@NotNull JCheckBox checkBox, long key) {
        try {
            boolean flag = Environment.primaryFlag();
            // The null check, code 13, runs only when the flag is clear.
            if (!flag && checkBox == null) {
                Object[] errorArgs = ReflectionHelper.args(13);
                Method errorMethod = ReflectionHelper.method(-7217642532009320759L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ButtonUI ui = checkBox.getUI();
            int isDarcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
            // With the flag set, the result is 1 when the UI is a DarculaCheckBoxUI and 0
            // otherwise, not a pixel offset.
            if (flag) {
                return isDarcula;
            }
            if (isDarcula == 0) {
                // Any other check box UI gets a fixed indent of 28.
                return 28;
            }
            // The x position of the text rectangle that the Darcula UI computes for this check
            // box.
            return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds one more check box row with a wrapper for the given settings, and no hint, below the
     * main row.
     */
    private static void addSecondaryCheckBox(@NotNull ConsentListener consentListener, @NotNull GroupLayout layout,
            @NotNull long key, @NotNull GroupLayout.ParallelGroup horizontalGroup,
            @NotNull GroupLayout.SequentialGroup verticalGroup, @NotNull Settings2 settings) {
        try {
            long messageKey = key ^ 0x57188aae53f1L;
            long checkBoxKey = key ^ 0x60aa1faaf60fL;
            long selectedKey = key ^ 0x20ec21567e01L;
            long wrapperKey = key ^ 0x226b7fcf4669L;
            // The checks depend on key: the listener check (14) always runs, layout (15),
            // horizontal group (16) and settings (18) run for key >= 0, and the vertical group
            // check (17) only for key > 0.
            if (consentListener == null) {
                Object[] errorArgs = ReflectionHelper.args(14);
                Method errorMethod = ReflectionHelper.method(3494177181535368545L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && layout == null) {
                Object[] errorArgs = ReflectionHelper.args(15);
                Method errorMethod = ReflectionHelper.method(3494177181535368545L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && horizontalGroup == null) {
                Object[] errorArgs = ReflectionHelper.args(16);
                Method errorMethod = ReflectionHelper.method(3494177181535368545L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && verticalGroup == null) {
                Object[] errorArgs = ReflectionHelper.args(17);
                Method errorMethod = ReflectionHelper.method(3494177181535368545L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = settings;
            // For key >= 0 the settings argument is null-checked and current is replaced by the
            // looked-up title; otherwise current keeps the settings object.
            if (key >= 0L) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(18);
                    Method errorMethod = ReflectionHelper.method(3494177181535368545L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] titleArgs = ReflectionHelper.args(
                        decode(64748580 - (char) -10632, 64748580 - (char) -1626, (int) key), messageKey,
                        new Object[0]);
                Method titleMethod = ReflectionHelper.method(3884074255933378911L, key);
                try {
                    current = titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String title = (String) current;
            Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, title + " ");
            Method checkBoxMethod = ReflectionHelper.method(3929406398546056975L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As in the main row, the listener pushes its selection state into the check box
            // through this consumer.
            Object[] selectedArgs = ReflectionHelper.args(selectedKey,
                    ReflectionHelper.field(3486301391101966548L, key).get(null),
                    (Consumer<Boolean>) value -> checkBox.setSelected(value));
            Method selectedMethod = ReflectionHelper.method(3949134537787436153L, key);
            try {
                selectedMethod.invoke(consentListener, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clicks report the new state to the listener under a fixed key, since the lambda does
            // not capture the method's key; programmatic setSelected does not trigger this.
            checkBox.addActionListener(event -> {
                try {
                    long actionKey = 87701373574463L;
                    Object[] updateArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-2793125863880011383L, actionKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()), actionKey ^ 0x7df21ffe2661L);
                    Method updateMethod = ReflectionHelper.method(-2336600231783829762L, actionKey);
                    try {
                        updateMethod.invoke(consentListener, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The wrapper shows the settings object passed in by the caller, not one read here.
            ComponentWrapper wrapper = new ComponentWrapper(settings, wrapperKey);
            // The row is another child of the shared leading-aligned parallel group, so its check
            // box lines up with the main row's.
            horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(wrapper));
            // A scaled 3-pixel gap separates this row from the hint above it, and baseline
            // alignment keeps check box and wrapper text level.
            verticalGroup.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(wrapper));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a message from a decoded format and argument strings chosen by code, then throws.
     * Codes 1, 4, 5 and 8 come from null-result checks and give IllegalStateException; every other
     * code comes from an argument check and gives IllegalArgumentException.
     */
    private static void throwFormattedError(int code) {
        long key = 55824448150428L;
        boolean flag = Environment.primaryFlag();
        // Worked example: code 4 from createStackedPanel counts as a state error, while code 2
        // from the same method does not.
        boolean stateError = code == 1 || code == 4 || code == 5 || code == 8;
        String format;
        if (stateError) {
            format = decode(-1536795750 - -28346, 1536795750 - 10539, (int) key);
        } else {
            format = decode(-1536795750 - -28347, -1536795750 - -10517, (int) key);
        }
        // With the flag clear, a state error gets two format arguments and any other code gets
        // three.
        Object[] args = new Object[flag ? code : stateError ? 2 : 3];
        // args[0] is chosen by which parameter failed. Codes 10/15, 11/16 and 12/17 share entries
        // because they check the layout, horizontal group and vertical group, in that order, in
        // both check box helpers. The listener checks 0, 6, 9 and 14 all reach the default case.
        if (!flag) {
            switch (code) {
                case 1:
                case 4:
                case 5:
                case 8:
                    args[0] = decode(-1536795750 - -28348, -1536795750 - -(char) -27305, (int) key);
                    break;
                case 2:
                    args[0] = decode(-1536795750 - -28335, 1536795750 - 21773, (int) key);
                    break;
                case 3:
                    args[0] = decode(-1536795750 - -28334, -1536795750 - -(char) -24098, (int) key);
                    break;
                case 7:
                    args[0] = decode(-1536795750 - -28337, -1536795750 - -15461, (int) key);
                    break;
                case 10:
                case 15:
                    args[0] = decode(-1536795750 - -28336, -1536795750 - -16490, (int) key);
                    break;
                case 11:
                case 16:
                    args[0] = decode(-1536795750 - -28339, 1536795750 - 15599, (int) key);
                    break;
                case 12:
                case 17:
                    args[0] = decode(-1536795750 - -28338, 1536795750 - 26096, (int) key);
                    break;
                case 13:
                    args[0] = decode(-1536795750 - -28341, -1536795750 - -19394, (int) key);
                    break;
                case 18:
                    args[0] = decode(-1536795750 - -28340, -1536795750 - -22091, (int) key);
                    break;
                default:
                    args[0] = decode(-1536795750 - -28349, 1536795750 - 11266, (int) key);
                    break;
            }
        }
        // with the flag set, each entry falls through to the following ones
        switch (code) {
            // With the flag clear, non-state codes take the default entry for args[1], while 1, 4,
            // 5 and 8 each pick their own, one for each method that runs a result check.
            default:
                args[1] = decode(-1536795750 - -28327, -1536795750 - -23231, (int) key);
                if (!flag) {
                    break;
                }
            case 1:
                args[1] = decode(-1536795750 - -28326, -1536795750 - -(char) -24200, (int) key);
                if (!flag) {
                    break;
                }
            case 4:
                args[1] = decode(-1536795750 - -28329, -1536795750 - -(char) -29327, (int) key);
                if (!flag) {
                    break;
                }
            case 5:
                args[1] = decode(-1536795750 - -28328, 1536795750 - (char) -31804, (int) key);
                if (!flag) {
                    break;
                }
            case 8:
                args[1] = decode(-1536795750 - -28331, 1536795750 - (char) -24230, (int) key);
        }
        // args[2] is grouped by the method that raised the code: 2 and 3 are createStackedPanel, 6
        // and 7 createOptionsPanel, 9 to 12 addMainCheckBox, 13 textIndent, 14 to 18
        // addSecondaryCheckBox. State codes break without writing, since their array holds only
        // two slots.
        switch (code) {
            default:
                args[2] = decode(-1536795750 - -28330, 1536795750 - 32398, (int) key);
                if (!flag) {
                    break;
                }
            case 1:
            case 4:
            case 5:
            case 8:
                if (!flag) {
                    break;
                }
            case 2:
            case 3:
                args[2] = decode(-1536795750 - -28333, -1536795750 - -10986, (int) key);
                if (!flag) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decode(-1536795750 - -28332, -1536795750 - -19316, (int) key);
                if (!flag) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = decode(-1536795750 - -28383, -1536795750 - -(char) -28838, (int) key);
                if (!flag) {
                    break;
                }
            case 13:
                args[2] = decode(-1536795750 - -28382, -1536795750 - -22485, (int) key);
                if (!flag) {
                    break;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                args[2] = decode(-1536795750 - -28385, -1536795750 - -30480, (int) key);
        }
        // Formats with whatever the array holds, and the exception type below depends only on the
        // code.
        String formatted = String.format(format, args);
        if (stateError) {
            throw new IllegalStateException(formatted);
        }
        throw new IllegalArgumentException(formatted);
    }

    /**
     * Returns the cached text for a table slot, decoding it on first use. The slot comes from
     * first and salt; second and salt produce the starting keys.
     */
    private static String decode(int first, int second, int salt) {
        // Only the low 16 bits of the mixed value form the index. Worked example: if first ^ salt
        // equals 0x11C7, XOR with 0x11C5 gives index 2.
        int index = (first ^ salt ^ 0x11c5) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // The seed comes from the low byte of the stored string's first character, looked up
            // in the table below.
            switch (chars[0] & 0xff) {
                case 0: seed = 154; break;
                case 1: seed = 118; break;
                case 2: seed = 27; break;
                case 3: seed = 68; break;
                case 4: seed = 115; break;
                case 5: seed = 7; break;
                case 6: seed = 192; break;
                case 7: seed = 146; break;
                case 8: seed = 203; break;
                case 9: seed = 110; break;
                case 10: seed = 126; break;
                case 11: seed = 82; break;
                case 12: seed = 35; break;
                case 13: seed = 254; break;
                case 14: seed = 150; break;
                case 15: seed = 9; break;
                case 16: seed = 149; break;
                case 17: seed = 253; break;
                case 18: seed = 212; break;
                case 19: seed = 197; break;
                case 20: seed = 129; break;
                case 21: seed = 77; break;
                case 22: seed = 243; break;
                case 23: seed = 94; break;
                case 24: seed = 114; break;
                case 25: seed = 22; break;
                case 26: seed = 71; break;
                case 27: seed = 128; break;
                case 28: seed = 4; break;
                case 29: seed = 46; break;
                case 30: seed = 188; break;
                case 31: seed = 187; break;
                case 32: seed = 204; break;
                case 33: seed = 194; break;
                case 34: seed = 40; break;
                case 35: seed = 224; break;
                case 36: seed = 171; break;
                case 37: seed = 241; break;
                case 38: seed = 23; break;
                case 39: seed = 135; break;
                case 40: seed = 131; break;
                case 41: seed = 98; break;
                case 42: seed = 89; break;
                case 43: seed = 196; break;
                case 44: seed = 163; break;
                case 45: seed = 32; break;
                case 46: seed = 80; break;
                case 47: seed = 61; break;
                case 48: seed = 138; break;
                case 49: seed = 1; break;
                case 50: seed = 162; break;
                case 51: seed = 152; break;
                case 52: seed = 57; break;
                case 53: seed = 142; break;
                case 54: seed = 78; break;
                case 55: seed = 74; break;
                case 56: seed = 10; break;
                case 57: seed = 249; break;
                case 58: seed = 134; break;
                case 59: seed = 107; break;
                case 60: seed = 105; break;
                case 61: seed = 6; break;
                case 62: seed = 97; break;
                case 63: seed = 185; break;
                case 64: seed = 178; break;
                case 65: seed = 211; break;
                case 66: seed = 102; break;
                case 67: seed = 63; break;
                case 68: seed = 130; break;
                case 69: seed = 144; break;
                case 70: seed = 76; break;
                case 71: seed = 106; break;
                case 72: seed = 29; break;
                case 73: seed = 11; break;
                case 74: seed = 95; break;
                case 75: seed = 113; break;
                case 76: seed = 103; break;
                case 77: seed = 246; break;
                case 78: seed = 87; break;
                case 79: seed = 139; break;
                case 80: seed = 55; break;
                case 81: seed = 108; break;
                case 82: seed = 90; break;
                case 83: seed = 30; break;
                case 84: seed = 244; break;
                case 85: seed = 195; break;
                case 86: seed = 234; break;
                case 87: seed = 36; break;
                case 88: seed = 191; break;
                case 89: seed = 64; break;
                case 90: seed = 174; break;
                case 91: seed = 104; break;
                case 92: seed = 169; break;
                case 93: seed = 133; break;
                case 94: seed = 202; break;
                case 95: seed = 148; break;
                case 96: seed = 123; break;
                case 97: seed = 52; break;
                case 98: seed = 33; break;
                case 99: seed = 153; break;
                case 100: seed = 26; break;
                case 101: seed = 181; break;
                case 102: seed = 91; break;
                case 103: seed = 79; break;
                case 104: seed = 18; break;
                case 105: seed = 184; break;
                case 106: seed = 155; break;
                case 107: seed = 20; break;
                case 108: seed = 199; break;
                case 109: seed = 122; break;
                case 110: seed = 49; break;
                case 111: seed = 201; break;
                case 112: seed = 109; break;
                case 113: seed = 157; break;
                case 114: seed = 34; break;
                case 115: seed = 125; break;
                case 116: seed = 229; break;
                case 117: seed = 66; break;
                case 118: seed = 217; break;
                case 119: seed = 165; break;
                case 120: seed = 245; break;
                case 121: seed = 3; break;
                case 122: seed = 31; break;
                case 123: seed = 15; break;
                case 124: seed = 231; break;
                case 125: seed = 86; break;
                case 126: seed = 41; break;
                case 127: seed = 238; break;
                case 128: seed = 37; break;
                case 129: seed = 193; break;
                case 130: seed = 67; break;
                case 131: seed = 51; break;
                case 132: seed = 143; break;
                case 133: seed = 2; break;
                case 134: seed = 255; break;
                case 135: seed = 172; break;
                case 136: seed = 215; break;
                case 137: seed = 147; break;
                case 138: seed = 127; break;
                case 139: seed = 83; break;
                case 140: seed = 182; break;
                case 141: seed = 116; break;
                case 142: seed = 214; break;
                case 143: seed = 160; break;
                case 144: seed = 173; break;
                case 145: seed = 151; break;
                case 146: seed = 198; break;
                case 147: seed = 58; break;
                case 148: seed = 85; break;
                case 149: seed = 176; break;
                case 150: seed = 17; break;
                case 151: seed = 121; break;
                case 152: seed = 222; break;
                case 153: seed = 200; break;
                case 154: seed = 159; break;
                case 155: seed = 225; break;
                case 156: seed = 73; break;
                case 157: seed = 120; break;
                case 158: seed = 59; break;
                case 159: seed = 207; break;
                case 160: seed = 43; break;
                case 161: seed = 239; break;
                case 162: seed = 81; break;
                case 163: seed = 8; break;
                case 164: seed = 53; break;
                case 165: seed = 161; break;
                case 166: seed = 111; break;
                case 167: seed = 208; break;
                case 168: seed = 166; break;
                case 169: seed = 145; break;
                case 170: seed = 50; break;
                case 171: seed = 42; break;
                case 172: seed = 112; break;
                case 173: seed = 16; break;
                case 174: seed = 219; break;
                case 175: seed = 136; break;
                case 176: seed = 223; break;
                case 177: seed = 5; break;
                case 178: seed = 205; break;
                case 179: seed = 141; break;
                case 180: seed = 60; break;
                case 181: seed = 54; break;
                case 182: seed = 209; break;
                case 183: seed = 167; break;
                case 184: seed = 140; break;
                case 185: seed = 186; break;
                case 186: seed = 75; break;
                case 187: seed = 137; break;
                case 188: seed = 251; break;
                case 189: seed = 226; break;
                case 190: seed = 236; break;
                case 191: seed = 252; break;
                case 192: seed = 14; break;
                case 193: seed = 183; break;
                case 194: seed = 164; break;
                case 195: seed = 72; break;
                case 196: seed = 0; break;
                case 197: seed = 248; break;
                case 198: seed = 230; break;
                case 199: seed = 70; break;
                case 200: seed = 101; break;
                case 201: seed = 213; break;
                case 202: seed = 168; break;
                case 203: seed = 69; break;
                case 204: seed = 175; break;
                case 205: seed = 84; break;
                case 206: seed = 158; break;
                case 207: seed = 220; break;
                case 208: seed = 28; break;
                case 209: seed = 88; break;
                case 210: seed = 99; break;
                case 211: seed = 235; break;
                case 212: seed = 189; break;
                case 213: seed = 227; break;
                case 214: seed = 96; break;
                case 215: seed = 65; break;
                case 216: seed = 48; break;
                case 217: seed = 44; break;
                case 218: seed = 62; break;
                case 219: seed = 93; break;
                case 220: seed = 47; break;
                case 221: seed = 119; break;
                case 222: seed = 242; break;
                case 223: seed = 56; break;
                case 224: seed = 177; break;
                case 225: seed = 210; break;
                case 226: seed = 190; break;
                case 227: seed = 92; break;
                case 228: seed = 21; break;
                case 229: seed = 24; break;
                case 230: seed = 218; break;
                case 231: seed = 250; break;
                case 232: seed = 13; break;
                case 233: seed = 232; break;
                case 234: seed = 156; break;
                case 235: seed = 247; break;
                case 236: seed = 180; break;
                case 237: seed = 100; break;
                case 238: seed = 25; break;
                case 239: seed = 124; break;
                case 240: seed = 228; break;
                case 241: seed = 206; break;
                case 242: seed = 45; break;
                case 243: seed = 233; break;
                case 244: seed = 19; break;
                case 245: seed = 117; break;
                case 246: seed = 170; break;
                case 247: seed = 221; break;
                case 248: seed = 38; break;
                case 249: seed = 12; break;
                case 250: seed = 237; break;
                case 251: seed = 216; break;
                case 252: seed = 132; break;
                case 253: seed = 39; break;
                case 254: seed = 179; break;
                default: seed = 240; break;
            }
            // Mixing second with salt makes the starting keys depend on the caller's key as well.
            int mixed = second ^ salt;
            // Even positions start from the low byte minus the seed, wrapped into 0 to 255. Worked
            // example: mixed 0x1234 and seed 0x40 give 0x34 - 0x40 = -12, which becomes 244.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions start from bits 8 to 15 minus the seed. Worked example: with mixed
            // 0x1234 and seed 0x40, 0x12 - 0x40 = -46 becomes 210.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each character's key depends on
            // the decoded characters before it at the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // The key is rotated right by 3 within a byte and XORed with the character
                    // just decoded. Worked example: 244 (0xF4) rotates to 0x9E, and XOR with 'A'
                    // (0x41) gives 0xDF.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stored so later calls for the same slot skip the loop and return the same interned
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable
        // propagates, checked or not. The RuntimeException return type lets callers write throw
        // sneakyThrow(...), which satisfies flow analysis, though the method never returns
        // normally.
        throw (T) thrown;
    }
}
