/*
 * Builds the Swing content of a page backed by a model of type bK. The page stacks an HTML
 * description, a settings component, an options component and a card holding a button row in one
 * GroupLayout column. Calls into the model and helpers go through reflection: yd.d resolves a
 * Method from two longs, yd.a packs arguments, yd.c resolves a Field that is read with get(this)
 * or get(null). Literal text comes from d, which decodes entries of g into k on first use, so the
 * static initializer must finish before any d call. Each method splits its long key into sub-keys,
 * and any failure is rethrown unchecked through rethrow$.
 */
package com.intellij.ide.o.i.b;

import com.intellij.ide.dialogs.bd;
import com.intellij.ide.account.yd;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * W is f specialised to the bK model type. The constructor hands f a title and its key parts, and
 * b_5 supplies the panel that f's declared method expects.
 */
class W extends f<com.intellij.ide.o.i.o.bK> {
    /**
     * Holds the 18 still-packed entries in the order the static initializer read them. d uses the
     * first char of an entry to pick its shift before decoding.
     */
    private static final String[] g;
    /**
     * Per-slot cache of decoded strings, the same length as g. A null slot means d has not yet
     * decoded that entry, and a filled slot is returned as is from then on.
     */
    private static final String[] k;

    // Unpacks the encrypted string table; entries are decrypted on demand by d.
    static {
        // The size 18 must match the number of chunks across both packed pools, or
        // strings[count++] overflows during the read.
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. The length of each later chunk is read from the char that
        // follows the previous chunk, at packed.charAt(offset).
        char chunkLength = '\u001f';
        // Starts at -1 because each pass increments offset before taking a substring, which also
        // steps past the length char that was just read.
        int offset = -1;
        outer:
        while (true) {
            // Per-pool seed. Every char of a chunk in this pool is XORed with the seed combined
            // with a position-dependent step.
            int seed = 101;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 marks the first pool and takes the default branch below. Stage 0 marks the
            // second pool, whose end publishes g and k.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int position = 0;
                int mask = seed;
                int ready;
                // ready alternates between checking whether the chunk is finished (1) and
                // transforming one more char (0). Both start values end up transforming position 0
                // first.
                if (limit <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        // Once every char is transformed, the chunk is interned and stored, then
                        // either the next chunk is read or the next pool is started.
                        if (limit <= position) {
                            String decoded = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    // If chars remain, the char at the new offset is the next
                                    // chunk's length, and the loop goes on in the same pool.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // g and k are assigned only here, after both pools are read in
                                    // full, so d can rely on both being set.
                                    g = strings;
                                    k = new String[18];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    // First pool: while chunks remain, continue outer restarts
                                    // with seed 101 and steps offset past the length char.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // First pool exhausted: switch to the second pool with its own
                                    // initial chunk length. The code after the switch sets seed 60
                                    // and stage 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Shared by both paths into the second pool: it reloads the seed,
                            // steps past the length char and takes the next chunk.
                            seed = 60;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    // Transforms one char. Here mask is the pool seed, 101 or 60, so it is never
                    // zero and the inner loop breaks after a single char.
                    int xorKey = mask;
                    int index = position;
                    while (true) {
                        char current = buffer[index];
                        int step;
                        // The step cycles with period 7 over the char's position. For example,
                        // position 3 uses 6, so with seed 101 the char is XORed with 101 ^ 6 = 99.
                        switch (position % 7) {
                            case 0:
                                step = 35;
                                break;
                            case 1:
                                step = 96;
                                break;
                            case 2:
                                step = 63;
                                break;
                            case 3:
                                step = 6;
                                break;
                            case 4:
                                step = 8;
                                break;
                            case 5:
                                step = 35;
                                break;
                            default:
                                step = 92;
                                break;
                        }
                        // XOR is its own inverse, so applying the same seed and step again would
                        // restore the char.
                        buffer[index] = (char) (current ^ (xorKey ^ step));
                        position++;
                        if (mask != 0) {
                            ready = 1;
                            break;
                        }
                        xorKey = mask;
                        index = mask;
                    }
                }
            }
        }
    }

    // The key arrives split into two chars and an int.
    W(@NotNull char keyHigh, @NotNull com.intellij.ide.o.i.o.bK model, char keyMid, int keyLow) {
        // Rejoins the key: keyHigh fills bits 48 to 63, keyMid bits 32 to 47, and keyLow the low
        // 32 bits, zero-extended by the shift pair. For example, keyHigh 1, keyMid 2 and keyLow 3
        // give 0x0001000200000003.
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        // Sub-keys are the key XORed with fixed constants. Each callee then gets the sub-key meant
        // for it, whole or split.
        long titleKey = key ^ 0x29790c4d58dfL;
        long superKey = key ^ 0x3712a27f6fbeL;
        // Splits superKey back into the same char, char and int layout that was just rejoined, for
        // f's constructor.
        int superHigh = (int) (superKey >>> 48);
        int superMid = (int) (superKey << 16 >>> 48);
        int superLow = (int) (superKey << 32 >>> 32);
        // i(0) never returns normally, so a null model stops here before super runs.
        if (model == null) {
            i(0);
        }
        // The title passed to f comes from a static helper applied to titleKey and a string
        // decoded from the table.
        super((char) superHigh, model, com.intellij.ide.o.s.b(titleKey, d(-3276750 - -2777, 3276750 - 9756, (int) key)), (char) superMid, superLow);
    }

    /**
     * Builds the whole page. Components are created in order, two model listeners and one button
     * action are wired, then everything is placed in one column. The result is non-null unless the
     * reflective panel factory returns null.
     */
    @Override
    @NotNull
    JPanel b_5(long key) {
        try {
            // Key schedule for this method: one XOR constant per helper call. Three of the
            // sub-keys are split into char, char and int parts for callees that take the key in
            // that form.
            long panelKey = key ^ 0x2abfd402e25fL;
            int panelHigh = (int) (panelKey >>> 48);
            int panelMid = (int) (panelKey << 16 >>> 48);
            int panelLow = (int) (panelKey << 32 >>> 32);
            long textKey = key ^ 0x5318cd75ea44L;
            long settingsKey = key ^ 0x4e731f7d7174L;
            int settingsHigh = (int) (settingsKey >>> 48);
            int settingsMid = (int) (settingsKey << 16 >>> 48);
            int settingsLow = (int) (settingsKey << 32 >>> 32);
            long optionsKey = key ^ 0x6ee9d47b4b51L;
            long buttonKey = key ^ 0x12b46d3eed26L;
            int buttonHigh = (int) (buttonKey >>> 48);
            int buttonMid = (int) (buttonKey << 16 >>> 48);
            int buttonLow = (int) (buttonKey << 32 >>> 32);
            long rowKey = key ^ 0x6723eae0f264L;
            long cardKey = key ^ 0x1e08658495c8L;
            long listenerKey = key ^ 0x7f6a5308db0aL;
            long registerKey = key ^ 0x7ff06cf5e748L;
            // The panel is created by a static factory resolved at run time. Unwrapping
            // InvocationTargetException makes the factory's own exception reach the outer catch
            // instead of the reflection wrapper.
            Object[] panelArgs = yd.a((char) panelHigh, (char) panelMid, panelLow);
            Method createPanel = yd.d(-1838753504588177356L, key);
            JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The horizontal group is parallel with leading alignment, so every component shares
            // the left edge. The vertical group is sequential, so the components stack from top to
            // bottom in the order they are added.
            GroupLayout groupLayout = new GroupLayout(jbPanel);
            GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            // An HTML viewer given an HTMLEditorKit with the default IDE stylesheet, so the
            // description below renders as styled HTML rather than plain text.
            JEditorPane jEditorPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            jEditorPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            Object[] descriptionArgs = yd.a(textKey, d(1056293130 + (char) -1913, 1056293130 + (char) -7643, (int) key), new Object[0]);
            Method descriptionMessage = yd.d(-1935953188203543062L, key);
            String description;
            try {
                description = (String) descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            jEditorPane.setText(description);
            Object[] settingsArgs = yd.a((char) settingsHigh, (char) settingsMid, settingsLow,
                    (com.intellij.ide.o.i.o.bK) yd.c(-1838842799778490091L, key).get(this));
            Method createSettings = yd.d(-1852047137095890981L, key);
            JComponent settingsComponent;
            try {
                settingsComponent = (JComponent) createSettings.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike the static factories, the options component comes from a method invoked on
            // this, with optionsKey as its only argument.
            Object[] optionsArgs = yd.a(optionsKey);
            Method createOptions = yd.d(-1852028039421134937L, key);
            JComponent optionsComponent;
            try {
                optionsComponent = (JComponent) createOptions.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonTextArgs = yd.a(textKey, d(1056293130 + (char) -1912, 1056293130 + (char) -4377, (int) key), new Object[0]);
            Method buttonMessage = yd.d(-1935953188203543062L, key);
            Object buttonText;
            try {
                buttonText = buttonMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button receives its text, the three parts of buttonKey and a value read from
            // another field of this.
            Object[] buttonArgs = yd.a(buttonText, (char) buttonHigh, (char) buttonMid, buttonLow, yd.c(-1839137631640760504L, key).get(this));
            Method createButton = yd.d(-1854660435253989820L, key);
            JButton jButton;
            try {
                jButton = (JButton) createButton.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button is wrapped in a row helper that takes a varargs-style component array.
            // The row then gets an 18-pixel top border, scaled by JBUI, to separate it from the
            // card's text.
            Object[] rowArgs = yd.a(rowKey, new JComponent[]{jButton});
            Method createRow = yd.d(-1851600604460716188L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            // The same field as the model, cast here to the runner type T that the card factory
            // expects as its first argument.
            com.intellij.ide.action.runner.T source = (com.intellij.ide.action.runner.T) yd.c(-1838842799778490091L, key).get(this);
            Object[] firstTextArgs = yd.a(textKey, d(1056293130 + (char) -1911, -1056424200 - -(char) -3949, (int) key), new Object[0]);
            Method firstMessage = yd.d(-1935953188203543062L, key);
            Object firstText;
            try {
                firstText = firstMessage.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondTextArgs = yd.a(textKey, d(1056293130 + (char) -1910, -1056424200 - -(char) -3366, (int) key), new Object[0]);
            Method secondMessage = yd.d(-1935953188203543062L, key);
            Object secondText;
            try {
                secondText = secondMessage.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card is built on this from the source, the button row, two texts each paired
            // with true, a null paired with false, and cardKey. It returns a v, which the layout
            // below adds like any component.
            Object[] cardArgs = yd.a(source, buttonRow, firstText, true, secondText, true, null, false, cardKey);
            Method createCard = yd.d(-1838909269320846436L, key);
            v card;
            try {
                card = (v) createCard.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.o.i.o.bK model = (com.intellij.ide.o.i.o.bK) yd.c(-1838842799778490091L, key).get(this);
            // The listener is registered on the model together with a value read from a static
            // field. When the model reports a Boolean, the lambda fetches the card's state object
            // of type be and forwards the flag to it.
            Object[] cardListenerArgs = yd.a(yd.c(-1851692166044282771L, key).get(null), listenerKey, (Consumer<Boolean>) enabled -> {
                try {
                    // The lambda cannot see the outer key, so it uses its own fixed key for method
                    // lookup and derives its argument key by XOR.
                    long lambdaKey = 136511720367148L;
                    Object[] stateArgs = yd.a(lambdaKey ^ 0x68489e080879L);
                    Method getState = yd.d(-6416588953224535319L, lambdaKey);
                    Object state;
                    try {
                        state = getState.invoke(card, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    be cardState = (be) state;
                    Object[] updateArgs = yd.a(enabled.booleanValue());
                    Method update = yd.d(-6431137617375109592L, lambdaKey);
                    try {
                        update.invoke(cardState, updateArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Consumer.accept cannot throw checked exceptions, so reflective failures
                    // leave the lambda through rethrow$.
                    throw rethrow$(thrown);
                }
            });
            Method addCardListener = yd.d(-1869963375135775441L, key);
            try {
                addCardListener.invoke(model, cardListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.o.i.o.bK buttonModel = (com.intellij.ide.o.i.o.bK) yd.c(-1838842799778490091L, key).get(this);
            // Same registration method, with a different static-field value. This listener mirrors
            // the model's Boolean onto the button's enabled state.
            Object[] buttonListenerArgs = yd.a(yd.c(-1851765922965802901L, key).get(null), listenerKey,
                    (Consumer<Boolean>) enabled -> jButton.setEnabled(enabled));
            Method addButtonListener = yd.d(-1869963375135775441L, key);
            try {
                addButtonListener.invoke(buttonModel, buttonListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A button click calls a model method that takes only a derived key. The model is read
            // from the field at click time, not captured when the panel was built.
            jButton.addActionListener(event -> {
                try {
                    long lambdaKey = 48147118401338L;
                    long actionKey = lambdaKey ^ 0x498a5aa37459L;
                    com.intellij.ide.o.i.o.bK actionModel = (com.intellij.ide.o.i.o.bK) yd.c(-6492455317765465464L, lambdaKey)
                            .get(this);
                    Object[] actionArgs = yd.a(actionKey);
                    Method perform = yd.d(-6496955102231993774L, lambdaKey);
                    try {
                        perform.invoke(actionModel, actionArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            // Passes the button with its key to a method on this, so the button is known outside
            // this panel.
            Object[] registerArgs = yd.a(registerKey, jButton);
            Method register = yd.d(-1851637377009040788L, key);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sizes -1, -1, -2 are GroupLayout DEFAULT_SIZE, DEFAULT_SIZE and PREFERRED_SIZE, so
            // the description and the card never grow past their preferred height. The gaps are
            // RELATED, 26 and 8 scaled pixels. The last gap, 0 to 32767, takes all spare height so
            // the content stays at the top.
            parallelGroup.addComponent(jEditorPane).addComponent(settingsComponent).addComponent(optionsComponent).addComponent(card);
            sequentialGroup.addComponent(jEditorPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(settingsComponent).addGap(JBUI.scale(26)).addComponent(optionsComponent).addGap(JBUI.scale(8))
                    .addComponent(card, -1, -1, -2).addGap(0, 0, 32767);
            groupLayout.setHorizontalGroup(parallelGroup);
            groupLayout.setVerticalGroup(sequentialGroup);
            jbPanel.setLayout(groupLayout);
            // The contract check for the non-null result runs only when key is non-negative and
            // reports code 1. The shown code never produces a null panel here unless the factory
            // returns one.
            if (key >= 0L && jbPanel == null) {
                Object[] reportArgs = yd.a(1);
                Method reportNull = yd.d(-1851538154623505859L, key);
                try {
                    reportNull.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return jbPanel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a bold title followed by one checkbox per option from the model. When key is positive
     * and h.o() returns 0, the title and every checkbox go into the left-aligned parallel group.
     * Vertically it is the title, then a RELATED gap and a checkbox for each option, in the
     * model's order.
     */
    @NotNull
    private JComponent b_7(long key) {
        try {
            long panelKey = key ^ 0x44560079a90eL;
            int panelHigh = (int) (panelKey >>> 48);
            int panelMid = (int) (panelKey << 16 >>> 48);
            int panelLow = (int) (panelKey << 32 >>> 32);
            long textKey = key ^ 0x3df1190ea115L;
            long optionsKey = key ^ 0x45b48651e5deL;
            int optionsHigh = (int) (optionsKey >>> 48);
            int optionsMid = (int) (optionsKey << 16 >>> 48);
            int optionsLow = (int) (optionsKey << 32 >>> 32);
            Object[] panelArgs = yd.a((char) panelHigh, (char) panelMid, panelLow);
            Method createPanel = yd.d(-5968956673203688603L, key);
            JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout groupLayout = new GroupLayout(jbPanel);
            GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            // This flag steers the loop branches below. The path described above is the one taken
            // when it is 0 and key is positive.
            int flag = h.o();
            Object[] titleArgs = yd.a(textKey, d(-359787150 - 8878, -359787150 + -(char) -32224, (int) key), new Object[0]);
            Method titleMessage = yd.d(-5876227483288957253L, key);
            String title;
            try {
                title = (String) titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel jLabel = new JLabel(title);
            jLabel.setFont(JBFont.regular().asBold());
            com.intellij.ide.o.i.o.bK model = (com.intellij.ide.o.i.o.bK) yd.c(-5968834254974463420L, key).get(this);
            // Options come from a model method given a static-field value and the split
            // optionsKey. The result is treated as a Collection of p.
            Object[] optionArgs = yd.a((char) optionsHigh, yd.c(-5972161117210061474L, key).get(null), (char) optionsMid, optionsLow);
            Method getOptions = yd.d(-5953912680945664717L, key);
            Object options;
            try {
                options = getOptions.invoke(model, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map keeps the collection's order, so the checkboxes appear in the
            // order the model returns the options. An empty collection leaves only the title.
            List checkBoxes = ContainerUtil.map((Collection) options, option -> lambda$made$1((com.intellij.ide.o.i.o.p) option));
            // The title joins the horizontal group first. It joins the vertical group only after
            // the first pass ends, in the else branch.
            parallelGroup.addComponent(jLabel);
            // Iteration runs through Iterator methods resolved by reflection. The first pass adds
            // each checkbox to the horizontal group.
            Object[] iteratorArgs = yd.d();
            Method iteratorMethod = yd.d(-5872369333802994659L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            InvocationTargetException failure;
            while (true) {
                Object[] hasNextArgs = yd.d();
                Method hasNext = yd.d(-5864603779230948779L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object rowSource;
                collect:
                {
                    restart:
                    {
                        if (more) {
                            Object[] nextArgs = yd.d();
                            Method next = yd.d(-5864423437419451102L, key);
                            Object nextBox;
                            try {
                                nextBox = next.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            JCheckBox jCheckBox = (JCheckBox) nextBox;
                            rowSource = parallelGroup.addComponent(jCheckBox);
                            if (key <= 0L) {
                                break collect;
                            }
                            if (flag != 0) {
                                break restart;
                            }
                            if (flag == 0) {
                                // With the flag at 0, the loop takes the next checkbox. The first
                                // pass ends only when hasNext is false.
                                continue;
                            }
                            if (key > 0L) {
                                sequentialGroup.addComponent(jLabel);
                            }
                        } else {
                            // End of the first pass: the title opens the vertical sequence before
                            // any checkbox, so it sits above them.
                            sequentialGroup.addComponent(jLabel);
                        }
                    }
                    // The list is iterated a second time from the start to add the checkboxes to
                    // the vertical group, after the title.
                    Object[] rowIteratorArgs = yd.d();
                    Method rowIterator = yd.d(-5872369333802994659L, key);
                    try {
                        rowSource = rowIterator.invoke(checkBoxes, rowIteratorArgs);
                    } catch (InvocationTargetException e) {
                        failure = e;
                        break;
                    }
                }
                Iterator rows = (Iterator) rowSource;
                while (true) {
                    Object[] rowHasNextArgs = yd.d();
                    Method rowHasNext = yd.d(-5864603779230948779L, key);
                    boolean moreRows;
                    try {
                        moreRows = (Boolean) rowHasNext.invoke(rows, rowHasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (moreRows) {
                        Object[] rowNextArgs = yd.d();
                        Method rowNext = yd.d(-5864423437419451102L, key);
                        Object nextRow;
                        try {
                            nextRow = rowNext.invoke(rows, rowNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JCheckBox rowBox = (JCheckBox) nextRow;
                        // A RELATED gap precedes each checkbox, including the first, which
                        // separates the first one from the title.
                        sequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                        sequentialGroup.addComponent(rowBox);
                        if (key <= 0L || flag != 0) {
                            break;
                        }
                        if (flag == 0) {
                            continue;
                        }
                        if (key < 0L) {
                            break;
                        }
                    }
                    // Both groups are installed and the layout is set only after the second pass
                    // has added every checkbox.
                    groupLayout.setHorizontalGroup(parallelGroup);
                    groupLayout.setVerticalGroup(sequentialGroup);
                    jbPanel.setLayout(groupLayout);
                    break;
                }
                // Reports code 2 for a null result, but only when key is non-negative.
                if (key >= 0L && jbPanel == null) {
                    Object[] reportArgs = yd.a(2);
                    Method reportNull = yd.d(-5971934517711199892L, key);
                    try {
                        reportNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return jbPanel;
            }
            throw failure.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Creates the checkbox for one option. Its label comes from the option, and it starts checked
     * when the model's selected set contains the option. When h.b() returns non-zero, each click
     * sends the option, a key and the new checked state back to the model.
     */
    @NotNull
    private JCheckBox o(@NotNull long key, @NotNull com.intellij.ide.o.i.o.p option) {
        try {
            long boxKey = key ^ 0x3e8e162049bdL;
            long selectionKey = key ^ 0x7fa97c40d42fL;
            int selectionHigh = (int) (selectionKey >>> 48);
            int selectionMid = (int) (selectionKey << 16 >>> 48);
            int selectionLow = (int) (selectionKey << 32 >>> 32);
            int flag = h.b();
            // The contract check for the option argument reports code 3. It runs only when the
            // flag is non-zero.
            if (flag != 0 && option == null) {
                Object[] reportArgs = yd.a(3);
                Method reportNull = yd.d(-7138672497343393635L, key);
                try {
                    reportNull.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] labelArgs = yd.d();
            Method getLabel = yd.d(-7138558742457225938L, key);
            Object label;
            try {
                label = getLabel.invoke(option, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] boxArgs = yd.a(label, boxKey);
            Method createBox = yd.d(-7138508426426964993L, key);
            JCheckBox jCheckBox;
            try {
                jCheckBox = (JCheckBox) createBox.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The selection is fetched on every call, so each checkbox reflects the model's set at
            // the moment it is built.
            com.intellij.ide.o.i.o.bK model = (com.intellij.ide.o.i.o.bK) yd.c(-7144034180517502027L, key).get(this);
            Object[] selectionArgs = yd.a((char) selectionHigh, yd.c(-7138737169535877194L, key).get(null), (char) selectionMid, selectionLow);
            Method getSelection = yd.d(-7156701480846947134L, key);
            Object selection;
            try {
                selection = getSelection.invoke(model, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set selected = (Set) selection;
            Object[] containsArgs = yd.a(option);
            Method contains = yd.d(-6957329876190003182L, key);
            int state;
            try {
                // Set.contains relies on the option's equals and hashCode. The result is kept as 1
                // or 0.
                state = ((Boolean) contains.invoke(selected, containsArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != 0) {
                jCheckBox.setSelected(state != 0);
                // The listener reads isSelected after Swing has toggled the box, so the model
                // receives the state the user now sees.
                jCheckBox.addActionListener(event -> {
                    try {
                        long lambdaKey = 33979073873595L;
                        long toggleKey = lambdaKey ^ 0x5da60481e762L;
                        // The model is read through the field at click time with the lambda's own
                        // fixed key, not the key of the enclosing call.
                        com.intellij.ide.o.i.o.bK currentModel = (com.intellij.ide.o.i.o.bK) yd.c(-4294429204356973815L, lambdaKey)
                                .get(this);
                        Object[] toggleArgs = yd.a(option, toggleKey, jCheckBox.isSelected());
                        Method toggle = yd.d(-4300696495358623469L, lambdaKey);
                        try {
                            toggle.invoke(currentModel, toggleArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                if (jCheckBox != null) {
                    return jCheckBox;
                }
                state = 4;
            }
            Object[] stateArgs = yd.a(state);
            Method report = yd.d(-7138672497343393635L, key);
            try {
                report.invoke(null, stateArgs);
                return jCheckBox;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a bd component from a state object of type c that the model returns. A null model is
     * reported with code 5 before the model is used.
     */
    @NotNull
    private static JComponent b(@NotNull char keyHigh, char keyMid, int keyLow, @NotNull com.intellij.ide.o.i.o.bK model) {
        try {
            // Same char, char and int layout as in the constructor, rejoined into one 64-bit key.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long stateKey = key ^ 0x652e4d57dffbL;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 48);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long componentKey = key ^ 0x35667e40e95L;
            if (model == null) {
                Object[] reportArgs = yd.a(5);
                Method reportNull = yd.d(-7549636438516032695L, key);
                try {
                    reportNull.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The state getter takes a static-field value between the char parts of the split
            // stateKey.
            Object[] stateArgs = yd.a((char) stateHigh, yd.c(-7550026907206113105L, key).get(null), (char) stateMid, stateLow);
            Method getState = yd.d(-7531615699349010666L, key);
            Object state;
            try {
                state = getState.invoke(model, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // bd gets componentKey whole, not split.
            return new bd(componentKey, (com.intellij.ide.o.i.o.c) state);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Adapter from an option to a checkbox, used by the ContainerUtil.map call. It invokes an
     * instance method on this with a fixed derived key and the option.
     */
    private JCheckBox lambda$made$1(com.intellij.ide.o.i.o.p option) {
        try {
            long key = 96815617783434L;
            Object[] args = yd.a(key ^ 0x134db41d288dL, option);
            Method createCheckBox = yd.d(-5447414796063811488L, key);
            try {
                return (JCheckBox) createCheckBox.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws for a null argument or return value; the code selects the message and exception type.
    private static void i(int i) {
        // For each code the message is a format string plus two or three decoded arguments. The
        // counts below are what keep the args indexes in bounds when h.o() returns 0.
        long key = 37700036353203L;
        int flag = h.o();
        String format;
        // Codes 1, 2 and 4 share one format. Every other code, including 0, 3 and 5, uses the
        // other format.
        switch (i) {
            case 1:
            case 2:
            case 4:
                format = d(-1186576710 - 17719, 1186576710 + 5217, (int) key);
                break;
            default:
                format = d(-1186576710 - 17720, -1186576710 - -9788, (int) key);
                break;
        }
        int size = i;
        // When h.o() returns 0, codes 1, 2 and 4 get two arguments and all others get three,
        // matching their formats. For example, code 3 gets three and code 2 gets two.
        if (flag == 0) {
            switch (i) {
                case 1:
                case 2:
                case 4:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (flag == 0) {
            switch (i) {
                case 1:
                case 2:
                case 4:
                    args[0] = d(-1186576710 - 17709, 1186576710 - 4052, (int) key);
                    break;
                case 3:
                    args[0] = d(-1186576710 - 17708, -1186576710 - 7148, (int) key);
                    break;
                default:
                    args[0] = d(-1186576710 - 17710, -1186576710 - 10372, (int) key);
                    break;
            }
        }
        // Each case breaks when the flag is 0, so exactly one value is written to args[1] for the
        // given code.
        switch (i) {
            default:
                args[1] = d(-1186576710 - 17707, 1186576710 - 4194, (int) key);
                if (flag == 0) {
                    break;
                }
            case 1:
                args[1] = d(-1186576710 - 17714, 1186576710 + 1680, (int) key);
                if (flag == 0) {
                    break;
                }
            case 2:
                args[1] = d(-1186576710 - 17713, 1186576710 + 1811, (int) key);
                if (flag == 0) {
                    break;
                }
            case 4:
                args[1] = d(-1186576710 - 17712, -1186576710 - -9242, (int) key);
        }
        // With the flag at 0, codes 1, 2 and 4 break without touching args[2], which their
        // two-slot array does not have. Codes 3 and 5 and the default each write one value.
        switch (i) {
            default:
                args[2] = d(-1186576710 - 17711, -1186576710 - 8873, (int) key);
                if (flag == 0) {
                    break;
                }
            case 1:
            case 2:
            case 4:
                if (flag == 0) {
                    break;
                }
            case 3:
                args[2] = d(-1186576710 - 17702, 1186576710 + 5852, (int) key);
                if (flag == 0) {
                    break;
                }
            case 5:
                args[2] = d(-1186576710 - 17701, -1186576710 - 9243, (int) key);
        }
        String message = String.format(format, args);
        // Codes 1, 2 and 4 become IllegalStateException and all others IllegalArgumentException.
        // This matches the reports above: 1 and 2 for null results, 3 and 5 for null arguments.
        switch (i) {
            case 1:
            case 2:
            case 4:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    // Decrypts an entry of the string table once and caches it.
    private static String d(int index, int seed, int key) {
        // The slot must fall in 0 to 17 for the table of 18 entries. Any other combination of
        // index and key throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x5d37) & 0xffff;
        // Only the first call for a slot decodes it. Later calls return the cached string whatever
        // seed and key they pass.
        if (k[slot] == null) {
            char[] chars = g[slot].toCharArray();
            int shift;
            // The low byte of the entry's first char selects a shift from a 256-case table. An
            // empty entry would throw here, at chars[0].
            switch (chars[0] & 0xff) {
                case 0: shift = 250; break;
                case 1: shift = 175; break;
                case 2: shift = 35; break;
                case 3: shift = 216; break;
                case 4: shift = 62; break;
                case 5: shift = 253; break;
                case 6: shift = 222; break;
                case 7: shift = 3; break;
                case 8: shift = 40; break;
                case 9: shift = 59; break;
                case 10: shift = 228; break;
                case 11: shift = 164; break;
                case 12: shift = 189; break;
                case 13: shift = 5; break;
                case 14: shift = 139; break;
                case 15: shift = 187; break;
                case 16: shift = 243; break;
                case 17: shift = 195; break;
                case 18: shift = 147; break;
                case 19: shift = 98; break;
                case 20: shift = 219; break;
                case 21: shift = 46; break;
                case 22: shift = 183; break;
                case 23: shift = 88; break;
                case 24: shift = 168; break;
                case 25: shift = 130; break;
                case 26: shift = 117; break;
                case 27: shift = 112; break;
                case 28: shift = 149; break;
                case 29: shift = 172; break;
                case 30: shift = 148; break;
                case 31: shift = 151; break;
                case 32: shift = 235; break;
                case 33: shift = 115; break;
                case 34: shift = 224; break;
                case 35: shift = 63; break;
                case 36: shift = 186; break;
                case 37: shift = 7; break;
                case 38: shift = 152; break;
                case 39: shift = 70; break;
                case 40: shift = 174; break;
                case 41: shift = 82; break;
                case 42: shift = 218; break;
                case 43: shift = 15; break;
                case 44: shift = 165; break;
                case 45: shift = 60; break;
                case 46: shift = 196; break;
                case 47: shift = 45; break;
                case 48: shift = 110; break;
                case 49: shift = 102; break;
                case 50: shift = 201; break;
                case 51: shift = 204; break;
                case 52: shift = 13; break;
                case 53: shift = 109; break;
                case 54: shift = 247; break;
                case 55: shift = 213; break;
                case 56: shift = 182; break;
                case 57: shift = 34; break;
                case 58: shift = 157; break;
                case 59: shift = 146; break;
                case 60: shift = 56; break;
                case 61: shift = 252; break;
                case 62: shift = 48; break;
                case 63: shift = 221; break;
                case 64: shift = 205; break;
                case 65: shift = 198; break;
                case 66: shift = 20; break;
                case 67: shift = 87; break;
                case 68: shift = 68; break;
                case 69: shift = 217; break;
                case 70: shift = 238; break;
                case 71: shift = 159; break;
                case 72: shift = 38; break;
                case 73: shift = 232; break;
                case 74: shift = 50; break;
                case 75: shift = 52; break;
                case 76: shift = 119; break;
                case 77: shift = 58; break;
                case 78: shift = 246; break;
                case 79: shift = 129; break;
                case 80: shift = 19; break;
                case 81: shift = 241; break;
                case 82: shift = 178; break;
                case 83: shift = 242; break;
                case 84: shift = 169; break;
                case 85: shift = 65; break;
                case 86: shift = 126; break;
                case 87: shift = 141; break;
                case 88: shift = 43; break;
                case 89: shift = 55; break;
                case 90: shift = 21; break;
                case 91: shift = 116; break;
                case 92: shift = 114; break;
                case 93: shift = 132; break;
                case 94: shift = 89; break;
                case 95: shift = 80; break;
                case 96: shift = 31; break;
                case 97: shift = 240; break;
                case 98: shift = 100; break;
                case 99: shift = 4; break;
                case 100: shift = 37; break;
                case 101: shift = 81; break;
                case 102: shift = 158; break;
                case 103: shift = 74; break;
                case 104: shift = 245; break;
                case 105: shift = 99; break;
                case 106: shift = 156; break;
                case 107: shift = 254; break;
                case 108: shift = 107; break;
                case 109: shift = 71; break;
                case 110: shift = 138; break;
                case 111: shift = 155; break;
                case 112: shift = 118; break;
                case 113: shift = 211; break;
                case 114: shift = 145; break;
                case 115: shift = 121; break;
                case 116: shift = 29; break;
                case 117: shift = 6; break;
                case 118: shift = 67; break;
                case 119: shift = 90; break;
                case 120: shift = 140; break;
                case 121: shift = 33; break;
                case 122: shift = 124; break;
                case 123: shift = 93; break;
                case 124: shift = 57; break;
                case 125: shift = 23; break;
                case 126: shift = 255; break;
                case 127: shift = 16; break;
                case 128: shift = 18; break;
                case 129: shift = 176; break;
                case 130: shift = 226; break;
                case 131: shift = 113; break;
                case 132: shift = 69; break;
                case 133: shift = 36; break;
                case 134: shift = 66; break;
                case 135: shift = 227; break;
                case 136: shift = 202; break;
                case 137: shift = 225; break;
                case 138: shift = 197; break;
                case 139: shift = 79; break;
                case 140: shift = 24; break;
                case 141: shift = 181; break;
                case 142: shift = 64; break;
                case 143: shift = 85; break;
                case 144: shift = 153; break;
                case 145: shift = 184; break;
                case 146: shift = 120; break;
                case 147: shift = 248; break;
                case 148: shift = 133; break;
                case 149: shift = 234; break;
                case 150: shift = 44; break;
                case 151: shift = 154; break;
                case 152: shift = 200; break;
                case 153: shift = 61; break;
                case 154: shift = 94; break;
                case 155: shift = 251; break;
                case 156: shift = 144; break;
                case 157: shift = 223; break;
                case 158: shift = 214; break;
                case 159: shift = 92; break;
                case 160: shift = 86; break;
                case 161: shift = 49; break;
                case 162: shift = 97; break;
                case 163: shift = 103; break;
                case 164: shift = 11; break;
                case 165: shift = 203; break;
                case 166: shift = 249; break;
                case 167: shift = 188; break;
                case 168: shift = 9; break;
                case 169: shift = 135; break;
                case 170: shift = 47; break;
                case 171: shift = 236; break;
                case 172: shift = 142; break;
                case 173: shift = 12; break;
                case 174: shift = 122; break;
                case 175: shift = 239; break;
                case 176: shift = 127; break;
                case 177: shift = 17; break;
                case 178: shift = 137; break;
                case 179: shift = 104; break;
                case 180: shift = 95; break;
                case 181: shift = 191; break;
                case 182: shift = 233; break;
                case 183: shift = 101; break;
                case 184: shift = 2; break;
                case 185: shift = 180; break;
                case 186: shift = 131; break;
                case 187: shift = 160; break;
                case 188: shift = 105; break;
                case 189: shift = 8; break;
                case 190: shift = 27; break;
                case 191: shift = 143; break;
                case 192: shift = 212; break;
                case 193: shift = 192; break;
                case 194: shift = 42; break;
                case 195: shift = 78; break;
                case 196: shift = 22; break;
                case 197: shift = 193; break;
                case 198: shift = 161; break;
                case 199: shift = 136; break;
                case 200: shift = 162; break;
                case 201: shift = 207; break;
                case 202: shift = 190; break;
                case 203: shift = 91; break;
                case 204: shift = 170; break;
                case 205: shift = 231; break;
                case 206: shift = 134; break;
                case 207: shift = 106; break;
                case 208: shift = 72; break;
                case 209: shift = 10; break;
                case 210: shift = 84; break;
                case 211: shift = 177; break;
                case 212: shift = 123; break;
                case 213: shift = 128; break;
                case 214: shift = 0; break;
                case 215: shift = 210; break;
                case 216: shift = 108; break;
                case 217: shift = 77; break;
                case 218: shift = 32; break;
                case 219: shift = 166; break;
                case 220: shift = 39; break;
                case 221: shift = 54; break;
                case 222: shift = 73; break;
                case 223: shift = 208; break;
                case 224: shift = 185; break;
                case 225: shift = 230; break;
                case 226: shift = 150; break;
                case 227: shift = 75; break;
                case 228: shift = 171; break;
                case 229: shift = 26; break;
                case 230: shift = 83; break;
                case 231: shift = 28; break;
                case 232: shift = 194; break;
                case 233: shift = 209; break;
                case 234: shift = 30; break;
                case 235: shift = 125; break;
                case 236: shift = 1; break;
                case 237: shift = 25; break;
                case 238: shift = 14; break;
                case 239: shift = 96; break;
                case 240: shift = 173; break;
                case 241: shift = 206; break;
                case 242: shift = 199; break;
                case 243: shift = 41; break;
                case 244: shift = 53; break;
                case 245: shift = 215; break;
                case 246: shift = 244; break;
                case 247: shift = 51; break;
                case 248: shift = 220; break;
                case 249: shift = 237; break;
                case 250: shift = 163; break;
                case 251: shift = 111; break;
                case 252: shift = 179; break;
                case 253: shift = 76; break;
                case 254: shift = 229; break;
                default: shift = 167; break;
            }
            int mixed;
            // The two starting keys are the low and second bytes of seed ^ key, minus the shift,
            // kept in 0 to 255. For example, a low byte of 16 with shift 40 gives -24, which wraps
            // to 232.
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char, its key is
            // rotated right by 3 within 8 bits and XORed with the just-decoded char, so each
            // output depends on every earlier output of the same parity.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning means equal decoded strings share one instance. Storing into k makes this
            // the only decode for the slot.
            k[slot] = new String(chars).intern();
        }
        return k[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
