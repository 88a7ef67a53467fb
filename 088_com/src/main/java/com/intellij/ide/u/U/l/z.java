/*
 * Builds a Swing settings page on top of F<lB>, laying out HTML message text, an info component, a
 * checkbox options block and a section holding a single button row in a GroupLayout. The options
 * block gets one checkbox per option item. Each checkbox is ticked from a set read from the lB
 * held by this instance, and each click is reported back to it. Two listeners registered on that
 * lB keep a state value inside the section and the button's enabled flag in step. Almost every
 * step is a reflective call through a Method from mj.d with a key formed by XORing the incoming
 * seed with a constant, and texts come from d, which finishes entries of the table filled by the
 * static block. Exceptions thrown by reflected targets are unwrapped and leave through rethrow
 * unchanged.
 */
package com.intellij.ide.u.U.l;

import com.intellij.ide.u.U.lz;
import com.intellij.ide.u.U.u.lB;
import com.intellij.ide.u.U.u.lG;
import com.intellij.ide.u.U.u.lL;
import com.intellij.ide.u.U.u.lO;
import com.intellij.ide.licensing.mj;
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

class z extends F<lB> {
    /**
     * Still-encoded entries filled once by the static block; d turns entry i into text on first
     * request.
     */
    private static final String[] g;
    /**
     * Cache of finished strings, the same size as g; an entry stays null until d first asks for
     * that index and is not recomputed after that.
     */
    private static final String[] h;

    static {
        // Decrypts the packed string table; single entries are finished lazily by d(...)
        int[] masks = {76, 48, 52, 40, 95, 72, 88};
        // Eighteen slots, matching h; count is the number of chunks decoded so far.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; every later chunk's length is read from the character just
        // before it.
        char chunkLength = '\u001f';
        // Starts at -1 because the loop pre-increments it to step over a length character, and the
        // first chunk has none, so its substring begins at 0.
        int offset = -1;
        int key = 114;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each char is XOR'd with key ^ masks[i % 7]; with key 114 and mask 76 that is an
                // XOR with 62.
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // More input in this pass: read the next chunk length and go on; otherwise this pass
            // has ended.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The flag allows exactly two passes: the first end switches to the second input with
            // its own chunk length (21) and key, and the second end stops the loop.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0015';
            offset = -1;
            key = 107;
            lastPart = true;
        }
        g = decoded;
        h = new String[18];
    }

    /**
     * The seed is XOR'd with one constant for the superclass and with another for the call that
     * makes the third argument, which also gets a string from d.
     */
    z(@NotNull lB container, long seed) {
        super(seed ^ 0x7e7f98870e91L, container,
                com.intellij.ide.u.k.l(seed ^ 0x44f456ad7688L, d(1870631040 - 17056, 1870631040 - 22292, (int) seed)));
    }

    @Override
    @NotNull
    JPanel l_7(long seed) {
        // All steps share one try, so any Throwable, checked ones from reflection included, leaves
        // through rethrow as it is.
        try {
            // Each helper call gets its own key, the seed XOR'd with a distinct constant, so one
            // seed fixes the whole set of keys.
            long panelKey = seed ^ 0x321ff900b621L;
            long messageKey = seed ^ 0x2071f770d835L;
            long infoKey = seed ^ 0x5a5b2a80db0bL;
            long optionsKey = seed ^ 0x246dce4fb3fdL;
            long buttonKey = seed ^ 0x1ac9deff89beL;
            long rowKey = seed ^ 0x388bea64f918L;
            // Splits a 64-bit key into the top 16 bits (char), the next 16 (short) and the low 32
            // (int); 0x0001000200000003 gives 1, 2 and 3, and the checkbox helper below joins such
            // parts back.
            int rowKeyHigh = (int) (rowKey >>> 48);
            int rowKeyMiddle = (int) (rowKey << 16 >>> 48);
            int rowKeyLow = (int) (rowKey << 32 >>> 32);
            long sectionKey = seed ^ 0x4e3541630b98L;
            long listenerKey = seed ^ 0x4c5cda631ff7L;
            long bindKey = seed ^ 0x2ffb381d5912L;
            int bindKeyHigh = (int) (bindKey >>> 48);
            int bindKeyMiddle = (int) (bindKey << 16 >>> 48);
            int bindKeyLow = (int) (bindKey << 32 >>> 32);
            Object[] panelArgs = mj.a(panelKey);
            Method createPanel = mj.d(-378519430652446025L, seed);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwrap so the outer catch rethrows the target's own exception instead of the
                // reflection wrapper; every reflective call in this class does the same.
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            JEditorPane textPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            // The viewer gets a fresh HTML kit with the default style sheet before setText, so the
            // message is rendered as HTML under those styles.
            textPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // Message text is looked up with messageKey and a key string from d; the button,
            // header and detail texts below follow the same pattern with other d arguments.
            Object[] textArgs = mj.a(messageKey, d(-828231330 - -(char) -19970, -828231330 - -(char) -15988, (int) seed), new Object[0]);
            Method message = mj.d(-439293023836358364L, seed);
            String text;
            try {
                text = (String) message.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textPane.setText(text);
            Object[] infoArgs = mj.a((lB) mj.c(-378635960009251848L, seed).get(this), infoKey);
            Method createInfo = mj.d(-393515487474882605L, seed);
            JComponent infoComponent;
            try {
                infoComponent = (JComponent) createInfo.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionsArgs = mj.a(optionsKey);
            Method createOptions = mj.d(-392372360321636657L, seed);
            JComponent optionsPanel;
            try {
                // Invoked on this rather than statically, so the options block is built by an
                // instance method with access to this object's state.
                optionsPanel = (JComponent) createOptions.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonTextArgs = mj.a(messageKey, d(-828231330 - -(char) -19967, 828231330 - (char) -22297, (int) seed), new Object[0]);
            Method buttonMessage = mj.d(-439293023836358364L, seed);
            Object buttonText;
            try {
                buttonText = buttonMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button factory receives the label and a value read from this instance; the
            // button alone is then wrapped in a row using a split key.
            Object[] buttonArgs = mj.a(buttonText, mj.c(-378348071643649263L, seed).get(this), buttonKey);
            Method createButton = mj.d(-394993918109866199L, seed);
            JButton button;
            try {
                button = (JButton) createButton.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rowArgs = mj.a((char) rowKeyHigh, (short) rowKeyMiddle, rowKeyLow, new JComponent[]{button});
            Method createRow = mj.d(-393589076508377606L, seed);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Top padding of 18 (scaled by JBUI) separates the button row from the section text
            // above it.
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            lL model = (lL) mj.c(-378635960009251848L, seed).get(this);
            Object[] headerArgs = mj.a(messageKey, d(-828231330 - -(char) -19968, 828231330 - 24217, (int) seed), new Object[0]);
            Method headerMessage = mj.d(-439293023836358364L, seed);
            Object headerText;
            try {
                headerText = headerMessage.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailArgs = mj.a(messageKey, d(-828231330 - -(char) -19973, -828231330 - -27329, (int) seed), new Object[0]);
            Method detailMessage = mj.d(-439293023836358364L, seed);
            Object detailText;
            try {
                detailText = detailMessage.invoke(null, detailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The section factory receives the lL value, the button row, the header and detail
            // texts, two true flags, a null and false, in that order.
            Object[] sectionArgs = mj.a(sectionKey, model, buttonRow, headerText, true, detailText, true, null, false);
            Method createSection = mj.d(-379234587354879442L, seed);
            // The section must exist before the listeners below are registered, because the first
            // listener captures it.
            E section;
            try {
                section = (E) createSection.invoke(this, sectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            lB stateSource = (lB) mj.c(-378635960009251848L, seed).get(this);
            // On each Boolean, the listener reads a state object from the section, casts it to D
            // and passes the value on, keeping that state in step with the source.
            Object[] stateListenerArgs = mj.a(listenerKey, mj.c(-393766398676966656L, seed).get(null), (Consumer<Boolean>) enabled -> {
                try {
                    // The lambda derives its keys from its own fixed seed, not from the seed
                    // passed to l_7.
                    long stateSeed = 114686839206844L;
                    long stateKey = stateSeed ^ 0x4256efc0f70L;
                    Object[] stateArgs = mj.a((char) (int) (stateKey >>> 48), (short) (int) (stateKey << 16 >>> 48),
                            (int) (stateKey << 32 >>> 32));
                    Method getState = mj.d(-5666420961065223688L, stateSeed);
                    Object state;
                    try {
                        state = getState.invoke(section, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    D target = (D) state;
                    Object[] valueArgs = mj.a(enabled.booleanValue());
                    Method setValue = mj.d(-5669641544117814052L, stateSeed);
                    try {
                        setValue.invoke(target, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method addStateListener = mj.d(-374290413646681585L, seed);
            try {
                addStateListener.invoke(stateSource, stateListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            lB enabledSource = (lB) mj.c(-378635960009251848L, seed).get(this);
            // A second listener on the same lB, registered with a different second argument, maps
            // each Boolean straight onto the button's enabled flag.
            Object[] enabledListenerArgs = mj.a(listenerKey, mj.c(-393807999763022619L, seed).get(null),
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method addEnabledListener = mj.d(-374290413646681585L, seed);
            try {
                addEnabledListener.invoke(enabledSource, enabledListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each click reads the lB at click time rather than at build time, then invokes a
            // method on it with a key from the lambda's fixed seed.
            button.addActionListener(event -> {
                try {
                    long actionSeed = 37404769164480L;
                    long actionKey = actionSeed ^ 0x725ab6381f4cL;
                    lB actionModel = (lB) mj.c(-7053530607775791270L, actionSeed).get(this);
                    Object[] actionArgs = mj.a(actionKey);
                    Method perform = mj.d(-7049026426840598920L, actionSeed);
                    try {
                        perform.invoke(actionModel, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // Hands the finished button back to this instance with a split key, after all of its
            // listeners are in place.
            Object[] bindArgs = mj.a(button, (char) bindKeyHigh, (short) bindKeyMiddle, bindKeyLow);
            Method bindButton = mj.d(-393679009531597317L, seed);
            try {
                bindButton.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // All four blocks share one leading-aligned column, so their left edges line up.
            horizontalGroup.addComponent(textPane).addComponent(infoComponent).addComponent(optionsPanel).addComponent(section);
            // Text and section are capped at preferred height, fixed scaled gaps of 26 and 8
            // surround the options block, and the final 0..32767 gap takes all spare height so the
            // content stays at the top.
            verticalGroup.addComponent(textPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(infoComponent).addGap(JBUI.scale(26)).addComponent(optionsPanel).addGap(JBUI.scale(8))
                    .addComponent(section, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 32767);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // The layout was built for this same panel; GroupLayout accepts only the container it
            // was created with.
            panel.setLayout(layout);
            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JComponent l(long seed) {
        try {
            long panelKey = seed ^ 0x1672374f05dcL;
            long titleKey = seed ^ 0x41c393f6bc8L;
            long optionsKey = seed ^ 0x77720ecdda50L;
            int optionsKeyHigh = (int) (optionsKey >>> 48);
            int optionsKeyMiddle = (int) (optionsKey << 16 >>> 48);
            int optionsKeyLow = (int) (optionsKey << 32 >>> 32);
            Object[] panelArgs = mj.a(panelKey);
            Method createPanel = mj.d(5278815766369470794L, seed);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            Object[] titleArgs = mj.a(titleKey, d(15597330 - (char) -20883, 15597330 - (char) -2520, (int) seed), new Object[0]);
            Method message = mj.d(5339709222980586201L, seed);
            String title;
            try {
                title = (String) message.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel groupTitle = new JLabel(title);
            groupTitle.setFont(JBFont.regular().asBold());
            lB model = (lB) mj.c(5279332519001067525L, seed).get(this);
            // Options come from a call on the lB held by this instance, given a split key and a
            // value read with get(null).
            Object[] optionsArgs = mj.a((char) optionsKeyHigh, (short) optionsKeyMiddle, mj.c(5293618547992170673L, seed).get(null), optionsKeyLow);
            Method getOptions = mj.d(5275638346830540169L, seed);
            Object options;
            try {
                options = getOptions.invoke(model, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map keeps iteration order, so the boxes appear in the collection's
            // order; an empty collection leaves only the title.
            List<JCheckBox> checkBoxes = ContainerUtil.map((Collection<lG>) options, option -> {
                try {
                    long checkBoxSeed = 37837796712817L;
                    long checkBoxKey = checkBoxSeed ^ 0x747b09dae855L;
                    Object[] checkBoxArgs = mj.a(option, (char) (int) (checkBoxKey >>> 48), (short) (int) (checkBoxKey << 16 >>> 48),
                            (int) (checkBoxKey << 32 >>> 32));
                    // Each box is made by a method invoked on this, with the option and a split
                    // key built from the lambda's own fixed seed.
                    Method createCheckBox = mj.d(-6657337964833240445L, checkBoxSeed);
                    try {
                        return (JCheckBox) createCheckBox.invoke(this, checkBoxArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The title goes first, so it shares the leading column with every checkbox.
            horizontalGroup.addComponent(groupTitle);
            Object[] iteratorArgs = mj.d();
            Method iteratorMethod = mj.d(5397757153039346617L, seed);
            Iterator iterator;
            try {
                // The iterator is obtained reflectively from the list of boxes, and the loop below
                // calls hasNext and next through Methods in the same way a for-each would.
                iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = mj.d();
                Method hasNext = mj.d(5401012027219795232L, seed);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = mj.d();
                Method next = mj.d(5401078404363212982L, seed);
                Object value;
                try {
                    value = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox box = (JCheckBox) value;
                horizontalGroup.addComponent(box);
            }
            // The list is walked a second time for the vertical group with a fresh iterator,
            // because each box also needs a gap before it.
            verticalGroup.addComponent(groupTitle);
            Object[] verticalIteratorArgs = mj.d();
            Method verticalIteratorMethod = mj.d(5397757153039346617L, seed);
            Iterator verticalIterator;
            try {
                verticalIterator = (Iterator) verticalIteratorMethod.invoke(checkBoxes, verticalIteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = mj.d();
                Method hasNext = mj.d(5401012027219795232L, seed);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(verticalIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = mj.d();
                Method next = mj.d(5401078404363212982L, seed);
                Object value;
                try {
                    value = next.invoke(verticalIterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox box = (JCheckBox) value;
                // A related gap comes before every box, the first included, so the title is spaced
                // from the first box just as the boxes are spaced from each other.
                verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                verticalGroup.addComponent(box);
            }
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            return panel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JCheckBox l(@NotNull lG action, char keyHigh, short keyMiddle, int keyLow) {
        try {
            // Reassembles the call key from its char, short and int parts
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // Example for the middle part: a short of -32768 sign-extends, but << 48 drops the
            // extra ones and >>> 16 moves 0x8000 into bits 47..32, giving 0x0000800000000000; <<
            // 32 >>> 32 clears the int's sign extension the same way.
            long checkBoxKey = seed ^ 0x206f7b290010L;
            long selectionKey = seed ^ 0x24d8cb94d8ebL;
            int selectionKeyHigh = (int) (selectionKey >>> 48);
            int selectionKeyMiddle = (int) (selectionKey << 16 >>> 48);
            int selectionKeyLow = (int) (selectionKey << 32 >>> 32);
            Object[] nameArgs = mj.d();
            // The label value comes from a no-argument call on the action and is passed with
            // checkBoxKey to a static factory.
            Method getName = mj.d(5462517398196408521L, seed);
            Object name;
            try {
                name = getName.invoke(action, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = mj.a(checkBoxKey, name);
            Method createCheckBox = mj.d(5462368821419322833L, seed);
            JCheckBox box;
            try {
                box = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            lB model = (lB) mj.c(5474309372247216830L, seed).get(this);
            Object[] selectionArgs = mj.a((char) selectionKeyHigh, (short) selectionKeyMiddle, mj.c(5462375399487477192L, seed).get(null), selectionKeyLow);
            Method getSelection = mj.d(5444155637566697266L, seed);
            Object selectionValue;
            try {
                selectionValue = getSelection.invoke(model, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The initial tick is the Boolean returned by a call on this set with the action as
            // its argument.
            Set selection = (Set) selectionValue;
            Object[] containsArgs = mj.a(action);
            Method contains = mj.d(5211316576872481452L, seed);
            boolean selected;
            try {
                selected = (Boolean) contains.invoke(selection, containsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The box is synced from the set only here; later changes travel from the box to the
            // lB through the listener below.
            box.setSelected(selected);
            // Each click sends the action and the box's new selected state, with a key from the
            // lambda's fixed seed, to a method on the lB read at click time.
            box.addActionListener(event -> {
                try {
                    long toggleSeed = 125739176965445L;
                    long toggleKey = toggleSeed ^ 0x6effc9b77dcfL;
                    int toggleKeyHigh = (int) (toggleKey >>> 48);
                    int toggleKeyMiddle = (int) (toggleKey << 16 >>> 48);
                    int toggleKeyLow = (int) (toggleKey << 32 >>> 32);
                    lB toggleModel = (lB) mj.c(4006377480883367647L, toggleSeed).get(this);
                    Object[] toggleArgs = mj.a((char) toggleKeyHigh, (short) toggleKeyMiddle, toggleKeyLow, action, box.isSelected());
                    Method toggle = mj.d(4010999723444081046L, toggleSeed);
                    try {
                        toggle.invoke(toggleModel, toggleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            return box;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static JComponent l(@NotNull lB container, long seed) {
        try {
            long sectionKey = seed ^ 0x944ea02b2a6L;
            int sectionKeyHigh = (int) (sectionKey >>> 48);
            int sectionKeyMiddle = (int) (sectionKey << 16 >>> 48);
            int sectionKeyLow = (int) (sectionKey << 32 >>> 32);
            long componentKey = seed ^ 0x6eacf548d7daL;
            Object[] sectionArgs = mj.a((char) sectionKeyHigh, (short) sectionKeyMiddle, mj.c(2415354688108926143L, seed).get(null), sectionKeyLow);
            Method getSection = mj.d(2432131991874569599L, seed);
            Object section;
            try {
                section = getSection.invoke(container, sectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new lz((lO) section, componentKey);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns entry 'index' of the string table and finishes it on first use, using a key formed
     * from keyBits and seed.
     */
    private static String d(int indexBits, int keyBits, int seed) {
        // The low 16 bits of indexBits ^ seed ^ 0x1b3f select the entry; only results from 0 to 17
        // fit g and h, and any other value throws ArrayIndexOutOfBoundsException.
        int index = (indexBits ^ seed ^ 0x1b3f) & 0xffff;
        // Once an entry is filled, later calls return it and ignore keyBits, so the first call for
        // an index fixes its text.
        if (h[index] == null) {
            char[] chars = g[index].toCharArray();
            int[] offsets = {
                    180, 142, 1, 24, 108, 82, 15, 127, 77, 31,
                    106, 221, 45, 148, 78, 25, 159, 236, 216, 94,
                    198, 228, 20, 92, 14, 124, 140, 123, 68, 231,
                    26, 191, 229, 47, 254, 49, 122, 53, 22, 220,
                    115, 246, 217, 32, 157, 103, 145, 101, 89, 97,
                    120, 63, 91, 75, 172, 203, 132, 173, 51, 223,
                    43, 185, 215, 85, 29, 226, 55, 73, 153, 96,
                    224, 234, 156, 160, 196, 149, 208, 238, 84, 143,
                    61, 209, 137, 100, 164, 118, 152, 195, 18, 35,
                    162, 144, 64, 62, 245, 102, 138, 130, 218, 211,
                    5, 121, 114, 161, 170, 119, 98, 251, 117, 179,
                    95, 7, 50, 3, 210, 111, 171, 197, 40, 71,
                    48, 151, 60, 70, 225, 240, 46, 227, 2, 200,
                    175, 76, 207, 56, 183, 150, 93, 192, 186, 147,
                    129, 214, 54, 141, 167, 33, 193, 174, 41, 189,
                    201, 4, 176, 232, 112, 0, 74, 219, 9, 107,
                    255, 36, 59, 126, 136, 178, 16, 194, 199, 252,
                    34, 58, 206, 83, 13, 134, 248, 104, 212, 30,
                    28, 99, 80, 187, 19, 128, 239, 213, 21, 42,
                    253, 37, 110, 57, 202, 8, 243, 230, 184, 244,
                    204, 23, 38, 27, 81, 190, 235, 79, 86, 88,
                    166, 250, 39, 155, 87, 17, 158, 135, 109, 177,
                    67, 182, 181, 12, 233, 6, 72, 11, 65, 10,
                    146, 168, 133, 237, 154, 188, 241, 205, 247, 131,
                    125, 113, 66, 139, 222, 69, 163, 105, 249, 44,
                    165, 52, 242, 116, 169, 90
            };
            // The low byte of the entry's first char selects one of the table's 256 offsets; it is
            // read before the loop overwrites chars[0].
            int offset = offsets[chars[0] & 0xff];
            int mixed = keyBits ^ seed;
            // Even positions start from the low byte of keyBits ^ seed minus the offset, wrapped
            // into 0..255; a low byte of 5 with offset 180 gives -175, then 81.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions start the same way from the second byte.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // After each char, the key is rotated right by 3 within 8 bits and XOR'd with
                    // the char just produced (0x01 rotates to 0x20), so each output depends on
                    // every earlier char of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stored so this work runs at most once per index.
            h[index] = new String(chars).intern();
        }
        return h[index];
    }

    // Lets checked exceptions from reflective calls pass through undeclared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as it is. T is
        // inferred as RuntimeException, so callers need no throws clause, and the RuntimeException
        // return type lets them write throw rethrow(t) even though the method never returns.
        throw (T) thrown;
    }
}
