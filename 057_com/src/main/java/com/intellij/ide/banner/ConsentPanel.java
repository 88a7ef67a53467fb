/*
 * Builds a consent banner's content in a Swing panel with a single GroupLayout column: an HTML
 * description, a component built from the settings, a bold title over one check box per consent
 * option, and a section holding a footer and a button. Most calls run through Method and Field
 * objects from MethodAccessor, looked up by a long id and a derived key. Long keys cross method
 * calls split into a char, an int and an int, and are rebuilt on entry. Settings listeners drive
 * the section toggle and the button's enabled state, while the check boxes and the button write
 * back to the settings.
 */
package com.intellij.ide.banner;

import com.intellij.ide.remote.Flag;
import com.intellij.ide.recent.Localizer;
import com.intellij.ide.remote.ComponentWrapper;
import com.intellij.ide.remote.ui.ClientState;
import com.intellij.ide.remote.ui.ConsentOption;
import com.intellij.ide.remote.ui.ConsentSettings;
import com.intellij.ide.remote.ui.ConsentState;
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

import com.jetbrains.codeWithMe.model.MethodAccessor;

/**
 * Banner panel over a ConsentSettings value, which it reads back from this instance through
 * reflective field lookups. Each instance method takes a long key and XORs it with fixed constants
 * to make the keys it passes to nested calls, so the one key given to a method fixes every key
 * below it.
 */
class ConsentPanel extends AbstractBannerPanel<ConsentSettings> {
    /**
     * Per-slot stored text, filled once by the static initializer; decode reads an entry only the
     * first time its slot is requested.
     */
    private static final String[] encoded;
    /**
     * Cache of plain strings parallel to encoded; a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decoded;

    // Unpacks the length-prefixed chunks of the two packed tables into the encoded string table.
    static {
        // Both tables have 18 slots, and count advances once per unpacked chunk, so the two packed
        // sources together must yield no more than 18 chunks.
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk of the first source; every later chunk length is read from the
        // character that follows the previous chunk.
        char chunkLength = '\u001f';
        // Starts at -1 because the loop increments it before slicing, so the first chunk begins at
        // index 0 and each later chunk begins just past its length character.
        int position = -1;
        // Combined with the positional mask below; the second source switches to its own seed.
        int seed = 72;
        boolean lastPart = false;
        while (true) {
            position++;
            // toCharArray returns a fresh array, so the in-place XOR below leaves the packed
            // source string unchanged.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so the character at position i is
                // flipped with seed ^ mask[i % 7]; with seed 72, position 0 uses 72 ^ 50 = 122 and
                // position 3 uses 72 ^ 3 = 75.
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal table entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the character at the new position is the next
            // chunk's length and the loop goes on with the same source.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Reaching the end of the second source ends unpacking; reaching the end of the first
            // source switches sources, and this happens only once.
            if (lastPart) {
                break;
            }
            // Resets the cursor for the second source with its own first chunk length and seed,
            // and marks it as the last part so that its end stops the loop.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0015';
            position = -1;
            seed = 68;
            lastPart = true;
        }
        // The decoded cache starts empty and decode fills it slot by slot.
        encoded = strings;
        decoded = new String[18];
    }

    /**
     * Passes three values to the superclass: the settings, a derived key, and a title from
     * Localizer.message, which receives a decoded key string, another derived long and no format
     * arguments.
     */
    ConsentPanel(@NotNull ConsentSettings settings, long key) {
        super(settings, key ^ 0x71a558efb633L, Localizer.message(decode(162920010 + 19919, -162920010 - 8818, (int) key),
                key ^ 0x73e34002d2ffL, new Object[0]));
        // The null check can only run after the super call, which a constructor must make first.
        // When FlagsHolder.flags() returns null, reportNull(0) fills three format arguments from
        // its default branches and throws IllegalArgumentException.
        if (settings == null) {
            reportNull(0);
        }
    }

    /**
     * Builds the banner content from top to bottom. It creates the panel, resolves each child
     * through reflective calls, wires listeners on the settings, and then installs a GroupLayout
     * that stacks the children. Checked exceptions from reflection, and exceptions thrown inside
     * invoked methods, leave through sneakyThrow unchanged, so callers see the original throwable
     * rather than an InvocationTargetException.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each nested call gets its own key, made by XORing the incoming key with a fixed
            // constant.
            long panelKey = key ^ 0x300d6d325a9bL;
            long messageKey = key ^ 0x1188dd3daea1L;
            long wrapperKey = key ^ 0x509f9eebbbe8L;
            // Splits the wrapper key into its top 16 bits, the 32 bits below them and its bottom
            // 16 bits, the char-int-int form that the rebuilding methods expect. For
            // 0x0001_2345_6789_ABCD this gives 0x0001, 0x23456789 and 0xABCD. The footer and
            // listener keys are split the same way.
            int wrapperHigh = (int) (wrapperKey >>> 48);
            int wrapperMiddle = (int) (wrapperKey << 16 >>> 32);
            int wrapperLow = (int) (wrapperKey << 48 >>> 48);
            long optionsKey = key ^ 0x178cf689952bL;
            long buttonKey = key ^ 0x1eeb01e9a4d5L;
            long footerKey = key ^ 0x23ff00fc7d77L;
            int footerHigh = (int) (footerKey >>> 48);
            int footerMiddle = (int) (footerKey << 16 >>> 32);
            int footerLow = (int) (footerKey << 48 >>> 48);
            long sectionKey = key ^ 0x2e53bbca5651L;
            long listenerKey = key ^ 0xfcaf7121981L;
            int listenerHigh = (int) (listenerKey >>> 48);
            int listenerMiddle = (int) (listenerKey << 16 >>> 32);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            long buttonSetupKey = key ^ 0x52c6d4ee13ddL;
            Object[] panelArgs = MethodAccessor.args(panelKey);
            // MethodAccessor.method receives an id and the incoming key. The Method it returns is
            // invoked with a null target, which works only for a static method.
            Method panelFactory = MethodAccessor.method(2136036750351187549L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The layout is bound to the panel at construction. It is installed with setLayout
            // only after both groups are filled, at the end of this method.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The viewer gets an HTML editor kit built on the default style sheet, so the
            // description text set below is rendered as HTML.
            JEditorPane viewer = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            viewer.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            // The description comes from a static method that takes a decoded string, the message
            // key and an empty argument array. The same method id and message key also produce the
            // button text and both section titles below.
            Object[] descriptionArgs = MethodAccessor.args(decode(-1802998920 - -(char) -13106,
                    -1802867850 + -(char) -3220, (int) key), messageKey, new Object[0]);
            Method descriptionMethod = MethodAccessor.method(2186832838113635687L, key);
            String description;
            try {
                description = (String) descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            viewer.setText(description);
            // The argument order char, int, ConsentSettings, int matches createWrapper's parameter
            // list. The settings are read from this instance through a reflective field lookup.
            Object[] wrapperArgs = MethodAccessor.args((char) wrapperHigh, wrapperMiddle,
                    (ConsentSettings) MethodAccessor.field(2137792362587101016L, key).get(this), wrapperLow);
            Method wrapperFactory = MethodAccessor.method(2133149195319537216L, key);
            JComponent wrapper;
            try {
                wrapper = (JComponent) wrapperFactory.invoke(null, wrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Invoked on this with a single long, the same shape as createOptionsPanel.
            Object[] optionsArgs = MethodAccessor.args(optionsKey);
            Method optionsFactory = MethodAccessor.method(2133207960933148093L, key);
            JComponent options;
            try {
                options = (JComponent) optionsFactory.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button text uses the same lookup as the description, with a different decoded
            // string.
            Object[] buttonTextArgs = MethodAccessor.args(decode(-1802998920 - -(char) -13107,
                    1802998920 - (char) -11347, (int) key), messageKey, new Object[0]);
            Method buttonTextMethod = MethodAccessor.method(2186832838113635687L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button factory receives the text, a value read from another field of this
            // instance, and the button key.
            Object[] buttonArgs = MethodAccessor.args(buttonText,
                    MethodAccessor.field(2136694282238737987L, key).get(this), buttonKey);
            Method buttonFactory = MethodAccessor.method(2134486052349183585L, key);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The footer factory gets the split footer key and an empty component array, so the
            // footer starts with no children; an empty top border of 18 is added right after.
            Object[] footerArgs = MethodAccessor.args((char) footerHigh, footerMiddle, footerLow, new JComponent[]{});
            Method footerFactory = MethodAccessor.method(2133042893210952907L, key);
            JComponent footer;
            try {
                footer = (JComponent) footerFactory.invoke(null, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            footer.setBorder(JBUI.Borders.emptyTop(18));
            // The same field that is read as ConsentSettings elsewhere is cast here to
            // ClientState, so the object stored there must be both.
            ClientState state = (ClientState) MethodAccessor.field(2137792362587101016L, key).get(this);
            Object[] firstTitleArgs = MethodAccessor.args(decode(-1802998920 - -(char) -13108,
                    -1802998920 - -(char) -15716, (int) key), messageKey, new Object[0]);
            Method firstTitleMethod = MethodAccessor.method(2186832838113635687L, key);
            Object firstTitle;
            try {
                firstTitle = firstTitleMethod.invoke(null, firstTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondTitleArgs = MethodAccessor.args(decode(-1802998920 - -(char) -13109,
                    -1802998920 - -(char) -2058, (int) key), messageKey, new Object[0]);
            Method secondTitleMethod = MethodAccessor.method(2186832838113635687L, key);
            Object secondTitle;
            try {
                secondTitle = secondTitleMethod.invoke(null, secondTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order is: section key, client state, footer, first title with true,
            // second title with true, then null and false. It is invoked on this, so the factory
            // is an instance method reachable from this object.
            Object[] sectionArgs = MethodAccessor.args(sectionKey, state, footer, firstTitle, true, secondTitle, true, null, false);
            Method sectionFactory = MethodAccessor.method(2136916020514944634L, key);
            SectionPanel section;
            try {
                section = (SectionPanel) sectionFactory.invoke(this, sectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Registers two listeners on the settings through the same registration method. Each
            // is keyed by a static field value and the split listener key. The first forwards each
            // Boolean to the section's toggle, and the second enables or disables the button.
            ConsentSettings settings = (ConsentSettings) MethodAccessor.field(2137792362587101016L, key).get(this);
            Object[] sectionListenerArgs = MethodAccessor.args(MethodAccessor.field(2133474906781076148L, key).get(null),
                    (char) listenerHigh, (Consumer<Boolean>) enabled -> {
                        try {
                            // The lambda uses a fixed key rather than the method's key, so its
                            // reflective lookups do not depend on the key passed to
                            // createContentPanel.
                            long lambdaKey = 92614075777323L;
                            Object[] toggleArgs = MethodAccessor.args(lambdaKey ^ 0x5c86dbd61e4dL);
                            Method toggleGetter = MethodAccessor.method(-8955501876833890543L, lambdaKey);
                            Object toggle;
                            try {
                                // Reads the toggle from the section captured above, so the
                                // listener acts on this panel's own section.
                                toggle = toggleGetter.invoke(section, toggleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            SectionToggle sectionToggle = (SectionToggle) toggle;
                            // enabled.booleanValue() throws NullPointerException if the settings
                            // ever deliver a null Boolean.
                            Object[] enabledArgs = MethodAccessor.args(enabled.booleanValue());
                            Method toggleSetter = MethodAccessor.method(-8970096834622085041L, lambdaKey);
                            try {
                                toggleSetter.invoke(sectionToggle, enabledArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            // A Consumer cannot throw checked exceptions directly, so reflective
                            // failures are rethrown through sneakyThrow.
                            throw sneakyThrow(thrown);
                        }
                    }, listenerMiddle, listenerLow);
            Method sectionListenerRegistration = MethodAccessor.method(2115457460517680179L, key);
            try {
                sectionListenerRegistration.invoke(settings, sectionListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConsentSettings buttonSettings = (ConsentSettings) MethodAccessor.field(2137792362587101016L, key).get(this);
            // The second listener captures button, which is effectively final here, and copies
            // each Boolean onto the button's enabled state.
            Object[] buttonListenerArgs = MethodAccessor.args(MethodAccessor.field(2133435681066834596L, key).get(null),
                    (char) listenerHigh, (Consumer<Boolean>) enabled -> button.setEnabled(enabled), listenerMiddle,
                    listenerLow);
            // Same registration method id as the first listener, invoked on a fresh read of the
            // settings field.
            Method buttonListenerRegistration = MethodAccessor.method(2115457460517680179L, key);
            try {
                buttonListenerRegistration.invoke(buttonSettings, buttonListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button reads the settings again when it is clicked rather than when it is built.
            // It then invokes a method on them with a key derived from the lambda's fixed key.
            button.addActionListener(event -> {
                try {
                    long lambdaKey = 124564387347640L;
                    long acceptKey = lambdaKey ^ 0x2e8820984630L;
                    ConsentSettings current = (ConsentSettings) MethodAccessor.field(4480987768008881373L,
                            lambdaKey).get(this);
                    Object[] acceptArgs = MethodAccessor.args(acceptKey);
                    Method accept = MethodAccessor.method(4472093742598937500L, lambdaKey);
                    try {
                        accept.invoke(current, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Hands the button to a method on this for further setup, after its listeners are
            // attached.
            Object[] buttonSetupArgs = MethodAccessor.args(buttonSetupKey, button);
            Method buttonSetup = MethodAccessor.method(2133542057007173424L, key);
            try {
                buttonSetup.invoke(this, buttonSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontally, all four children share one leading-aligned column.
            horizontalGroup.addComponent(viewer).addComponent(wrapper).addComponent(options).addComponent(section);
            // Vertically, the viewer comes first at its preferred height: -1 is
            // GroupLayout.DEFAULT_SIZE and -2 as the maximum is PREFERRED_SIZE, so it does not
            // grow. Then come a related gap, the wrapper, a gap of 26 scaled pixels, the options,
            // 8 scaled pixels, and the section, capped the same way. A final gap from 0 up to
            // 32767 takes all extra height, so the stack stays at the top.
            verticalGroup.addComponent(viewer, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(wrapper).addGap(JBUI.scale(26)).addComponent(options).addGap(JBUI.scale(8))
                    .addComponent(section, -1, -1, -2).addGap(0, 0, 32767);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            // Reports a null result with code 1 through a static method of the same shape as
            // reportNull, where codes 1, 2 and 4 produce IllegalStateException.
            if (key > 0L && panel == null) {
                Object[] nullArgs = MethodAccessor.args(1);
                Method nullReport = MethodAccessor.method(2132583817013454065L, key);
                try {
                    nullReport.invoke(null, nullArgs);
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
     * Builds the options block: a bold label from a decoded message, followed by one check box per
     * consent option the settings return, all in one leading column. The check boxes are made once
     * through toCheckBox and then walked twice. The first walk adds them to the horizontal group,
     * and the second adds them with gaps to the vertical group.
     */
    @NotNull
    private JComponent createOptionsPanel(long key) {
        try {
            long panelKey = key ^ 0x27819bbbcfb0L;
            long messageKey = key ^ 0x6042bb43b8aL;
            long optionsKey = key ^ 0x20ed13ed8f49L;
            Object[] panelArgs = MethodAccessor.args(panelKey);
            Method panelFactory = MethodAccessor.method(-8606469496593110154L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            // Read once and reused by both loops below.
            Flag[] flags = FlagsHolder.flags();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The title uses a different static lookup than createContentPanel does, again passing
            // a decoded string, the message key and no arguments.
            Object[] titleArgs = MethodAccessor.args(decode(1644273150 - (char) -3947, 1644142080 + (char) -4563,
                    (int) key), messageKey, new Object[0]);
            Method titleMethod = MethodAccessor.method(-8398607002961070004L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(title);
            // Uses the regular font in bold, so the title stands out from the check boxes under
            // it.
            label.setFont(JBFont.regular().asBold());
            ConsentSettings settings = (ConsentSettings) MethodAccessor.field(-8610353213595090317L, key).get(this);
            // The options getter is invoked on the settings with a static field value and the
            // options key; its result is treated as a Collection of ConsentOption.
            Object[] optionsArgs = MethodAccessor.args(MethodAccessor.field(-8596519311708979486L, key).get(null),
                    optionsKey);
            Method optionsGetter = MethodAccessor.method(-8614798799366442236L, key);
            Object options;
            try {
                options = optionsGetter.invoke(settings, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map builds the check boxes in option order, so the column follows the
            // order the settings return. An empty collection gives a panel with only the label.
            List boxes = ContainerUtil.map((Collection) options, option -> toCheckBox((ConsentOption) option));
            horizontalGroup.addComponent(label);
            // The no-argument method invoked on boxes yields the Iterator cast below; hasNext and
            // next are likewise reflective no-argument calls on it.
            Object[] iteratorArgs = MethodAccessor.noArgs();
            Method iteratorMethod = MethodAccessor.method(-8412626545608029469L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(boxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The flags and the sign of the key choose between the regular and the alternative layout paths.
            while (true) {
                // Trace for a positive key with null flags: each pass takes one box, adds it
                // horizontally and comes back here. Once the iterator is empty, the label is added
                // vertically, so the label comes before the boxes in both directions.
                Object[] hasNextArgs = MethodAccessor.noArgs();
                Method hasNextMethod = MethodAccessor.method(-8411732617409378641L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object rowSource;
                collectRows: {
                    restartRows: {
                        if (hasNext) {
                            Object[] nextArgs = MethodAccessor.noArgs();
                            Method nextMethod = MethodAccessor.method(-8411618190585175501L, key);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            JCheckBox box = (JCheckBox) next;
                            // Every box is placed horizontally before anything is added to the
                            // vertical group.
                            horizontalGroup.addComponent(box);
                            rowSource = flags;
                            if (key <= 0L) {
                                break collectRows;
                            }
                            if (rowSource != null) {
                                break restartRows;
                            }
                            if (flags == null) {
                                // With null flags and a positive key this continue is taken, and
                                // the loop goes back to fetch the next box.
                                continue;
                            }
                            if (key >= 0L) {
                                verticalGroup.addComponent(label);
                            }
                        } else {
                            // Reached only when the first iterator is exhausted; the label opens
                            // the vertical sequence.
                            verticalGroup.addComponent(label);
                        }
                    }
                    // A fresh iterator over the same list starts the second pass, which fills the
                    // vertical group.
                    Object[] rowIteratorArgs = MethodAccessor.noArgs();
                    Method rowIteratorMethod = MethodAccessor.method(-8412626545608029469L, key);
                    try {
                        rowSource = rowIteratorMethod.invoke(boxes, rowIteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator rowIterator = (Iterator) rowSource;
                while (true) {
                    Object[] rowHasNextArgs = MethodAccessor.noArgs();
                    Method rowHasNextMethod = MethodAccessor.method(-8411732617409378641L, key);
                    boolean hasRow;
                    try {
                        hasRow = (Boolean) rowHasNextMethod.invoke(rowIterator, rowHasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (hasRow) {
                        Object[] rowNextArgs = MethodAccessor.noArgs();
                        Method rowNextMethod = MethodAccessor.method(-8411618190585175501L, key);
                        Object row;
                        try {
                            row = rowNextMethod.invoke(rowIterator, rowNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JCheckBox rowBox = (JCheckBox) row;
                        // A related gap comes before each box, so the label and each box are
                        // separated by the look-and-feel's related spacing.
                        verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                        verticalGroup.addComponent(rowBox);
                        if (key <= 0L || flags != null) {
                            break;
                        }
                        if (flags == null) {
                            // This continue is taken for a positive key with null flags, so every
                            // box is added before the layout is installed.
                            continue;
                        }
                        if (key <= 0L) {
                            break;
                        }
                    }
                    // Runs once the second iterator is empty, so the layout is installed only
                    // after both groups are complete.
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    panel.setLayout(layout);
                    break;
                }
                // Reports a null result with code 2, which reportNull turns into
                // IllegalStateException.
                if (key >= 0L && panel == null) {
                    Object[] nullArgs = MethodAccessor.args(2);
                    Method nullReport = MethodAccessor.method(-8596419364673228326L, key);
                    try {
                        nullReport.invoke(null, nullArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The outer loop repeats only through the continue statements above, and every
                // pass that reaches this point returns.
                return panel;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Makes one check box for an option. The key arrives split into high, middle and low and is
     * rebuilt first. The box text comes from the option, and its initial state is whether the
     * settings' selected set contains the option. With null flags, the box also gets an action
     * listener that writes each change back to the settings.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull char high, @NotNull ConsentOption option, int middle, int low) {
        try {
            // Rebuilds the 64-bit key. high goes to bits 48 to 63. middle is shifted left 32 and
            // then right 16 with >>>, which drops its sign extension and puts it in bits 16 to 47.
            // low keeps only its bottom 16 bits. So 0x0001, 0x23456789 and 0xABCD give back
            // 0x0001_2345_6789_ABCD.
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long checkBoxKey = key ^ 0x61febd9bace4L;
            long selectionKey = key ^ 0x3923f3f8588dL;
            Flag[] flags = FlagsHolder.flags();
            // Null check for the option, reported with code 3, which reportNull turns into
            // IllegalArgumentException; the check only runs when flags is null.
            if (flags == null && option == null) {
                Object[] optionNullArgs = MethodAccessor.args(3);
                Method optionNullReport = MethodAccessor.method(6879103212935783966L, key);
                try {
                    optionNullReport.invoke(null, optionNullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] nameArgs = MethodAccessor.noArgs();
            // A no-argument method on the option supplies the check box text.
            Method nameGetter = MethodAccessor.method(6878189248991263999L, key);
            Object name;
            try {
                name = nameGetter.invoke(option, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = MethodAccessor.args(name, checkBoxKey);
            // Check boxes come from a static factory that takes that text and the check box key.
            Method checkBoxFactory = MethodAccessor.method(6879239712626113206L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConsentSettings settings = (ConsentSettings) MethodAccessor.field(6865166512157644215L, key).get(this);
            // The selected-options getter takes a static field value and the selection key and
            // returns a Set. Whether this option is in that set decides the box's initial state.
            Object[] selectedArgs = MethodAccessor.args(MethodAccessor.field(6879154714784368587L, key).get(null),
                    selectionKey);
            Method selectedGetter = MethodAccessor.method(6896717387670283456L, key);
            Object selected;
            try {
                selected = selectedGetter.invoke(settings, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set selectedOptions = (Set) selected;
            Object[] containsArgs = MethodAccessor.args(option);
            Method containsMethod = MethodAccessor.method(6634074176149855324L, key);
            // holds the selection state first and is reused as the code passed to the null report
            int code;
            try {
                // Set.contains through reflection; true becomes 1 and false becomes 0.
                code = ((Boolean) containsMethod.invoke(selectedOptions, containsArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                // Sets only the initial state; later changes flow the other way, from the box to
                // the settings.
                box.setSelected(code != 0);
                // Reads the settings at click time and passes the option and the box's current
                // state to an update method. The key goes in the char-int-int split form, derived
                // from the lambda's own fixed constant rather than from the key this method
                // received.
                box.addActionListener(event -> {
                    try {
                        long lambdaKey = 3798613768018L;
                        long updateKey = lambdaKey ^ 0x191499674fd0L;
                        int updateHigh = (int) (updateKey >>> 48);
                        int updateMiddle = (int) (updateKey << 16 >>> 32);
                        int updateLow = (int) (updateKey << 48 >>> 48);
                        ConsentSettings current = (ConsentSettings) MethodAccessor.field(3874741219955523383L,
                                lambdaKey).get(this);
                        Object[] updateArgs = MethodAccessor.args((char) updateHigh, option, updateMiddle, updateLow,
                                box.isSelected());
                        Method update = MethodAccessor.method(3889470206158797018L, lambdaKey);
                        try {
                            update.invoke(current, updateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // A non-null box returns here. Otherwise code becomes 4, and the report call below
                // turns it into IllegalStateException.
                if (box != null) {
                    return box;
                }
                code = 4;
            }
            // Reached when the box is null, or when flags is non-null. In the second case the box
            // is never configured, and code still holds the 0 or 1 from the selection test.
            Object[] nullArgs = MethodAccessor.args(code);
            Method nullReport = MethodAccessor.method(6879103212935783966L, key);
            try {
                nullReport.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return box;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static helper that rebuilds the split key and checks settings for null with code 5. It then
     * reads a ConsentState from the settings, through a getter taking a static field value and the
     * state key, and wraps it in a ComponentWrapper built with a derived key.
     */
    @NotNull
    private static JComponent createWrapper(@NotNull char high, int middle, @NotNull ConsentSettings settings, int low) {
        try {
            // Same rebuild as in createCheckBox: bits 48 to 63 come from high, 16 to 47 from
            // middle, and 0 to 15 from low.
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long stateKey = key ^ 0x67fe7b8fa18aL;
            long wrapperKey = key ^ 0x794953fda54dL;
            // Code 5 maps to IllegalArgumentException in reportNull, so a null settings value
            // stops here before the getter is invoked on it.
            if (settings == null) {
                Object[] nullArgs = MethodAccessor.args(5);
                Method nullReport = MethodAccessor.method(-6453617372090671335L, key);
                try {
                    nullReport.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] stateArgs = MethodAccessor.args(MethodAccessor.field(-6452912289764040388L, key).get(null),
                    stateKey);
            Method stateGetter = MethodAccessor.method(-6435273117610861113L, key);
            Object state;
            try {
                state = stateGetter.invoke(settings, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The state is read once here, and the wrapper receives that state object rather than
            // the settings.
            return new ComponentWrapper((ConsentState) state, wrapperKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mapper that createOptionsPanel applies to each option. It splits a key derived from a fixed
     * constant into a char, an int and an int. It then invokes, on this, a method whose argument
     * order (char, option, int, int) matches createCheckBox, so every box is created with the same
     * key.
     */
    private JCheckBox toCheckBox(ConsentOption option) {
        try {
            long key = 103155746276457L;
            long checkBoxKey = key ^ 0x7ea8538859bbL;
            Object[] checkBoxArgs = MethodAccessor.args((char) (int) (checkBoxKey >>> 48), option,
                    (int) (checkBoxKey << 16 >>> 32), (int) (checkBoxKey << 48 >>> 48));
            Method checkBoxFactory = MethodAccessor.method(486833130041108812L, key);
            try {
                return (JCheckBox) checkBoxFactory.invoke(this, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message for a @NotNull violation and throws it.
    private static void reportNull(int code) {
        // The key is fixed, so the format strings and arguments resolve to the same table slots on
        // every call. Codes 1, 2 and 4 share one format and an IllegalStateException; all other
        // codes share another format and an IllegalArgumentException.
        long key = 60190911953699L;
        Flag[] flags = FlagsHolder.flags();
        String format;
        switch (code) {
            case 1:
            case 2:
            case 4:
                format = decode(1240315410 - (char) -9804, 1240315410 - (char) -11091, (int) key);
                break;
            default:
                format = decode(1240315410 - (char) -9805, -1240315410 - -(char) -7287, (int) key);
                break;
        }
        // size starts as the code itself. When flags is null it becomes 2 for codes 1, 2 and 4,
        // and 3 for every other code.
        int size = code;
        if (flags == null) {
            switch (size) {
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
        if (flags == null) {
            switch (code) {
                case 1:
                case 2:
                case 4:
                    // The first format argument falls into three groups of codes: 1, 2 and 4; 3;
                    // and everything else, including 0 and 5.
                    args[0] = decode(1240315410 - (char) -9790, 1240315410 - (char) -3145, (int) key);
                    break;
                case 3:
                    args[0] = decode(1240315410 - (char) -9793, -1240184340 + -(char) -4667, (int) key);
                    break;
                default:
                    args[0] = decode(1240315410 - (char) -9791, -1240315410 - -(char) -13306, (int) key);
                    break;
            }
        }
        // with flags present every branch also runs the branches below it
        switch (code) {
            // With null flags, each case sets args[1] once and stops. Codes 0, 3 and 5 have no
            // case of their own here and use the default branch.
            default:
                args[1] = decode(1240315410 - (char) -9792, -1240315410 - -(char) -10535, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
                args[1] = decode(1240315410 - (char) -9795, 1240315410 - (char) -1607, (int) key);
                if (flags == null) {
                    break;
                }
            case 2:
                args[1] = decode(1240315410 - (char) -9794, 1240184340 + (char) -13730, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                args[1] = decode(1240315410 - (char) -9797, -1240184340 + -(char) -3872, (int) key);
                break;
        }
        // Only codes outside 1, 2 and 4 get a third argument. Codes 3 and 5 have their own values,
        // and 0 and other codes take the default. Codes 1, 2 and 4 leave this switch without
        // writing, matching their two-entry array.
        switch (code) {
            default:
                args[2] = decode(1240315410 - (char) -9796, -1240184340 + -(char) -1004, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
            case 2:
            case 4:
                if (flags == null) {
                    break;
                }
            case 3:
                args[2] = decode(1240315410 - (char) -9783, 1240184340 + (char) -4238, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                args[2] = decode(1240315410 - (char) -9782, -1240315410 - -(char) -9521, (int) key);
                break;
        }
        // String.format fills the chosen format with the two or three arguments built above.
        String message = String.format(format, args);
        RuntimeException exception;
        switch (code) {
            case 1:
            case 2:
            case 4:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        // Always throws, so the method never returns normally.
        throw exception;
    }

    // Decrypts an entry of the string table once and caches it.
    private static String decode(int index, int salt, int key) {
        // The slot is the low 16 bits of index XOR key XOR 0x277a, so each caller's low 32 key
        // bits take part in choosing the slot, and the result must land inside the 18-entry
        // tables. Once a slot is cached, later calls return that string without regard to salt or
        // key.
        int slot = (index ^ key ^ 0x277a) & 0xffff;
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int offset = 84;
            // The low byte of the first stored character selects the starting offset. A low byte
            // of 255 matches no case and keeps 84.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 36;
                    break;
                case 1:
                    offset = 81;
                    break;
                case 2:
                    offset = 61;
                    break;
                case 3:
                    offset = 24;
                    break;
                case 4:
                    offset = 154;
                    break;
                case 5:
                    offset = 179;
                    break;
                case 6:
                    offset = 48;
                    break;
                case 7:
                    offset = 14;
                    break;
                case 8:
                    offset = 211;
                    break;
                case 9:
                    offset = 208;
                    break;
                case 10:
                    offset = 9;
                    break;
                case 11:
                    offset = 229;
                    break;
                case 12:
                    offset = 228;
                    break;
                case 13:
                    offset = 156;
                    break;
                case 14:
                    offset = 134;
                    break;
                case 15:
                    offset = 189;
                    break;
                case 16:
                    offset = 239;
                    break;
                case 17:
                    offset = 253;
                    break;
                case 18:
                    offset = 31;
                    break;
                case 19:
                    offset = 0;
                    break;
                case 20:
                    offset = 46;
                    break;
                case 21:
                    offset = 172;
                    break;
                case 22:
                    offset = 178;
                    break;
                case 23:
                    offset = 141;
                    break;
                case 24:
                    offset = 198;
                    break;
                case 25:
                    offset = 60;
                    break;
                case 26:
                    offset = 89;
                    break;
                case 27:
                    offset = 32;
                    break;
                case 28:
                    offset = 190;
                    break;
                case 29:
                    offset = 186;
                    break;
                case 30:
                    offset = 194;
                    break;
                case 31:
                    offset = 28;
                    break;
                case 32:
                    offset = 234;
                    break;
                case 33:
                    offset = 73;
                    break;
                case 34:
                    offset = 248;
                    break;
                case 35:
                    offset = 236;
                    break;
                case 36:
                    offset = 74;
                    break;
                case 37:
                    offset = 174;
                    break;
                case 38:
                    offset = 159;
                    break;
                case 39:
                    offset = 22;
                    break;
                case 40:
                    offset = 54;
                    break;
                case 41:
                    offset = 13;
                    break;
                case 42:
                    offset = 128;
                    break;
                case 43:
                    offset = 242;
                    break;
                case 44:
                    offset = 185;
                    break;
                case 45:
                    offset = 125;
                    break;
                case 46:
                    offset = 166;
                    break;
                case 47:
                    offset = 226;
                    break;
                case 48:
                    offset = 123;
                    break;
                case 49:
                    offset = 63;
                    break;
                case 50:
                    offset = 151;
                    break;
                case 51:
                    offset = 217;
                    break;
                case 52:
                    offset = 152;
                    break;
                case 53:
                    offset = 127;
                    break;
                case 54:
                    offset = 114;
                    break;
                case 55:
                    offset = 105;
                    break;
                case 56:
                    offset = 140;
                    break;
                case 57:
                    offset = 214;
                    break;
                case 58:
                    offset = 122;
                    break;
                case 59:
                    offset = 227;
                    break;
                case 60:
                    offset = 43;
                    break;
                case 61:
                    offset = 92;
                    break;
                case 62:
                    offset = 197;
                    break;
                case 63:
                    offset = 219;
                    break;
                case 64:
                    offset = 187;
                    break;
                case 65:
                    offset = 138;
                    break;
                case 66:
                    offset = 249;
                    break;
                case 67:
                    offset = 35;
                    break;
                case 68:
                    offset = 163;
                    break;
                case 69:
                    offset = 55;
                    break;
                case 70:
                    offset = 15;
                    break;
                case 71:
                    offset = 161;
                    break;
                case 72:
                    offset = 64;
                    break;
                case 73:
                    offset = 102;
                    break;
                case 74:
                    offset = 40;
                    break;
                case 75:
                    offset = 88;
                    break;
                case 76:
                    offset = 79;
                    break;
                case 77:
                    offset = 209;
                    break;
                case 78:
                    offset = 111;
                    break;
                case 79:
                    offset = 144;
                    break;
                case 80:
                    offset = 34;
                    break;
                case 81:
                    offset = 44;
                    break;
                case 82:
                    offset = 213;
                    break;
                case 83:
                    offset = 200;
                    break;
                case 84:
                    offset = 177;
                    break;
                case 85:
                    offset = 100;
                    break;
                case 86:
                    offset = 62;
                    break;
                case 87:
                    offset = 67;
                    break;
                case 88:
                    offset = 109;
                    break;
                case 89:
                    offset = 147;
                    break;
                case 90:
                    offset = 237;
                    break;
                case 91:
                    offset = 38;
                    break;
                case 92:
                    offset = 158;
                    break;
                case 93:
                    offset = 215;
                    break;
                case 94:
                    offset = 117;
                    break;
                case 95:
                    offset = 70;
                    break;
                case 96:
                    offset = 75;
                    break;
                case 97:
                    offset = 10;
                    break;
                case 98:
                    offset = 27;
                    break;
                case 99:
                    offset = 121;
                    break;
                case 100:
                    offset = 56;
                    break;
                case 101:
                    offset = 181;
                    break;
                case 102:
                    offset = 7;
                    break;
                case 103:
                    offset = 120;
                    break;
                case 104:
                    offset = 188;
                    break;
                case 105:
                    offset = 162;
                    break;
                case 106:
                    offset = 91;
                    break;
                case 107:
                    offset = 50;
                    break;
                case 108:
                    offset = 149;
                    break;
                case 109:
                    offset = 212;
                    break;
                case 110:
                    offset = 232;
                    break;
                case 111:
                    offset = 25;
                    break;
                case 112:
                    offset = 41;
                    break;
                case 113:
                    offset = 150;
                    break;
                case 114:
                    offset = 49;
                    break;
                case 115:
                    offset = 118;
                    break;
                case 116:
                    offset = 29;
                    break;
                case 117:
                    offset = 98;
                    break;
                case 118:
                    offset = 6;
                    break;
                case 119:
                    offset = 168;
                    break;
                case 120:
                    offset = 107;
                    break;
                case 121:
                    offset = 115;
                    break;
                case 122:
                    offset = 39;
                    break;
                case 123:
                    offset = 157;
                    break;
                case 124:
                    offset = 8;
                    break;
                case 125:
                    offset = 112;
                    break;
                case 126:
                    offset = 155;
                    break;
                case 127:
                    offset = 142;
                    break;
                case 128:
                    offset = 108;
                    break;
                case 129:
                    offset = 124;
                    break;
                case 130:
                    offset = 57;
                    break;
                case 131:
                    offset = 20;
                    break;
                case 132:
                    offset = 180;
                    break;
                case 133:
                    offset = 21;
                    break;
                case 134:
                    offset = 252;
                    break;
                case 135:
                    offset = 104;
                    break;
                case 136:
                    offset = 30;
                    break;
                case 137:
                    offset = 196;
                    break;
                case 138:
                    offset = 12;
                    break;
                case 139:
                    offset = 146;
                    break;
                case 140:
                    offset = 52;
                    break;
                case 141:
                    offset = 225;
                    break;
                case 142:
                    offset = 132;
                    break;
                case 143:
                    offset = 69;
                    break;
                case 144:
                    offset = 80;
                    break;
                case 145:
                    offset = 207;
                    break;
                case 146:
                    offset = 238;
                    break;
                case 147:
                    offset = 245;
                    break;
                case 148:
                    offset = 192;
                    break;
                case 149:
                    offset = 53;
                    break;
                case 150:
                    offset = 97;
                    break;
                case 151:
                    offset = 247;
                    break;
                case 152:
                    offset = 235;
                    break;
                case 153:
                    offset = 250;
                    break;
                case 154:
                    offset = 23;
                    break;
                case 155:
                    offset = 246;
                    break;
                case 156:
                    offset = 83;
                    break;
                case 157:
                    offset = 72;
                    break;
                case 158:
                    offset = 160;
                    break;
                case 159:
                    offset = 176;
                    break;
                case 160:
                    offset = 148;
                    break;
                case 161:
                    offset = 119;
                    break;
                case 162:
                    offset = 103;
                    break;
                case 163:
                    offset = 145;
                    break;
                case 164:
                    offset = 222;
                    break;
                case 165:
                    offset = 218;
                    break;
                case 166:
                    offset = 199;
                    break;
                case 167:
                    offset = 2;
                    break;
                case 168:
                    offset = 86;
                    break;
                case 169:
                    offset = 244;
                    break;
                case 170:
                    offset = 233;
                    break;
                case 171:
                    offset = 26;
                    break;
                case 172:
                    offset = 11;
                    break;
                case 173:
                    offset = 90;
                    break;
                case 174:
                    offset = 143;
                    break;
                case 175:
                    offset = 223;
                    break;
                case 176:
                    offset = 96;
                    break;
                case 177:
                    offset = 255;
                    break;
                case 178:
                    offset = 191;
                    break;
                case 179:
                    offset = 131;
                    break;
                case 180:
                    offset = 82;
                    break;
                case 181:
                    offset = 201;
                    break;
                case 182:
                    offset = 4;
                    break;
                case 183:
                    offset = 133;
                    break;
                case 184:
                    offset = 231;
                    break;
                case 185:
                    offset = 195;
                    break;
                case 186:
                    offset = 76;
                    break;
                case 187:
                    offset = 113;
                    break;
                case 188:
                    offset = 77;
                    break;
                case 189:
                    offset = 171;
                    break;
                case 190:
                    offset = 65;
                    break;
                case 191:
                    offset = 71;
                    break;
                case 192:
                    offset = 205;
                    break;
                case 193:
                    offset = 94;
                    break;
                case 194:
                    offset = 216;
                    break;
                case 195:
                    offset = 182;
                    break;
                case 196:
                    offset = 66;
                    break;
                case 197:
                    offset = 58;
                    break;
                case 198:
                    offset = 164;
                    break;
                case 199:
                    offset = 45;
                    break;
                case 200:
                    offset = 240;
                    break;
                case 201:
                    offset = 173;
                    break;
                case 202:
                    offset = 5;
                    break;
                case 203:
                    offset = 1;
                    break;
                case 204:
                    offset = 135;
                    break;
                case 205:
                    offset = 206;
                    break;
                case 206:
                    offset = 203;
                    break;
                case 207:
                    offset = 183;
                    break;
                case 208:
                    offset = 78;
                    break;
                case 209:
                    offset = 224;
                    break;
                case 210:
                    offset = 110;
                    break;
                case 211:
                    offset = 126;
                    break;
                case 212:
                    offset = 153;
                    break;
                case 213:
                    offset = 51;
                    break;
                case 214:
                    offset = 130;
                    break;
                case 215:
                    offset = 220;
                    break;
                case 216:
                    offset = 99;
                    break;
                case 217:
                    offset = 202;
                    break;
                case 218:
                    offset = 184;
                    break;
                case 219:
                    offset = 204;
                    break;
                case 220:
                    offset = 33;
                    break;
                case 221:
                    offset = 17;
                    break;
                case 222:
                    offset = 193;
                    break;
                case 223:
                    offset = 16;
                    break;
                case 224:
                    offset = 47;
                    break;
                case 225:
                    offset = 116;
                    break;
                case 226:
                    offset = 101;
                    break;
                case 227:
                    offset = 85;
                    break;
                case 228:
                    offset = 165;
                    break;
                case 229:
                    offset = 169;
                    break;
                case 230:
                    offset = 87;
                    break;
                case 231:
                    offset = 68;
                    break;
                case 232:
                    offset = 93;
                    break;
                case 233:
                    offset = 129;
                    break;
                case 234:
                    offset = 136;
                    break;
                case 235:
                    offset = 95;
                    break;
                case 236:
                    offset = 230;
                    break;
                case 237:
                    offset = 251;
                    break;
                case 238:
                    offset = 170;
                    break;
                case 239:
                    offset = 37;
                    break;
                case 240:
                    offset = 3;
                    break;
                case 241:
                    offset = 106;
                    break;
                case 242:
                    offset = 19;
                    break;
                case 243:
                    offset = 18;
                    break;
                case 244:
                    offset = 210;
                    break;
                case 245:
                    offset = 241;
                    break;
                case 246:
                    offset = 59;
                    break;
                case 247:
                    offset = 175;
                    break;
                case 248:
                    offset = 254;
                    break;
                case 249:
                    offset = 221;
                    break;
                case 250:
                    offset = 243;
                    break;
                case 251:
                    offset = 167;
                    break;
                case 252:
                    offset = 42;
                    break;
                case 253:
                    offset = 137;
                    break;
                case 254:
                    offset = 139;
                    break;
            }
            // salt and key are combined. The low byte of the result seeds the mask for even
            // positions, and its second byte seeds the mask for odd positions; each is reduced by
            // offset and wrapped into 0 to 255. For example, a low byte of 10 with an offset of 84
            // gives -74, which becomes 182.
            int mixed = salt ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // The same subtract-and-wrap applies to bits 8 to 15, giving the mask for odd
            // positions.
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Each character is XORed with its parity's mask. That mask is then rotated right by 3
            // within 8 bits and XORed with the character just produced, so each output depends on
            // every earlier output of the same parity. Mask 182 rotates to 214 before that XOR.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so repeated lookups of a slot return the same instance.
            decoded[slot] = new String(chars).intern();
        }
        return decoded[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked exception at each throw site, so the compiler accepts
        // rethrowing checked exceptions. The cast is unchecked and erased, so the original
        // throwable propagates as it is. The return type only lets callers write throw
        // sneakyThrow(...), which ends the path for the compiler's definite-return checks.
        throw (T) thrown;
    }
}
