/*
 * Builds a settings banner panel: a vertical GroupLayout stack of an HTML hint, a component
 * wrapper taken from the Settings, a further component made by a call on this, and a card holding
 * a button row, each wired to the Settings so that its state changes and the user's clicks flow
 * both ways. Almost every collaborator call goes through ReflectionHelper: a long id plus a key
 * resolve a Method or Field, arguments are packed with ReflectionHelper.args, and
 * InvocationTargetException is unwrapped so the callee's own exception surfaces, then sneakyThrow
 * lets it leave unchecked. Message keys come from decodeString, which lazily fills a cache from
 * the table the static initializer builds. Each method derives its sub-keys by XORing the key it
 * was given with fixed constants, so every lookup depends on the caller passing the right key.
 */
package com.intellij.ide.banner;

import com.intellij.ide.feature.Bundle;
import com.intellij.ide.dialog.ComponentWrapper;
import com.intellij.ide.actionrunner.CardContent;
import com.intellij.ide.actionrunner.Component2;
import com.intellij.ide.actionrunner.Option;
import com.intellij.ide.actionrunner.Settings;
import com.intellij.ide.model.ReflectionHelper;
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
 * Banner panel typed on Settings; the superclass calls createContentPanel, which this class
 * overrides, and the private helpers below supply the options column, checkboxes and wrapper it
 * lays out.
 */
class OptionsPanel2 extends NotificationBannerPanel<Settings> {
    /**
     * Holds the 18 strings the static initializer produces, in the order their chunks appear;
     * decodeString reads entry slot and never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, also 18 long; a null entry means that slot has not
     * been decoded yet, and once set the interned result is returned on every later call.
     */
    private static final String[] decodedStrings;

    // Builds the table of encoded strings that decodeString reads from.
    static {
        // Fixed at 18 slots, so the chunks across both data strings must total at most 18,
        // otherwise count++ runs past the end and the initializer fails with
        // ArrayIndexOutOfBoundsException.
        String[] table = new String[18];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk of the first data string; each later chunk's length is read
        // from the char just before it, so the data is a run of length-prefixed chunks.
        char chunkLength = '\u001f';
        // Starts at -1 because every chunk read begins with offset++, which moves past the length
        // char; for the very first chunk that lands on index 0.
        int offset = -1;
        chunks: while (true) {
            // XOR seed for chunks of the first data string; the second data string uses 11, set
            // further down.
            int seed = 65;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // Mode -1 routes the finished chunk to the switch's default branch (first data
            // string); mode 0 selects case 0 (second data string).
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int checkEnd;
                // A chunk of one char skips the initial end check and goes straight to the XOR
                // step, since after XORing index 0 the index already equals the length.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                // Alternates two phases per character: with checkEnd set it tests whether every
                // char is done, otherwise it XORs one char and sets checkEnd again.
                while (true) {
                    if (checkEnd != 0) {
                        // All chars of the chunk have been transformed, so the buffer now holds
                        // the finished string.
                        if (limit <= index) {
                            // Interning makes equal table entries share one instance.
                            String text = new String(buffer).intern();
                            switch (currentMode) {
                                // Second data string: store the chunk, then either read the next
                                // length and fall through to the seed-11 read below, or, at the
                                // end, publish the table and an empty cache and leave the whole
                                // loop.
                                case 0:
                                    table[count++] = text;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Assigned only here, after every chunk of both data strings,
                                    // so decodeString never sees a partly built table.
                                    encodedStrings = table;
                                    decodedStrings = new String[18];
                                    break chunks;
                                default:
                                    // First data string: store the chunk and continue with its
                                    // next chunk at seed 65; when it is exhausted, the branch
                                    // switches to the second data string whose first chunk is 21
                                    // chars long.
                                    table[count++] = text;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Reached when a chunk of the second data string is due: seed 11, skip
                            // the length char, take the chunk and mark mode 0 so the next finish
                            // goes to case 0.
                            seed = 11;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSeed = seedValue;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int mask;
                        // The mask cycles with period 7 over the char index and is combined with
                        // the seed; for example with seed 65, index 0 gives 65 ^ 122 = 59 and
                        // index 1 gives 65 ^ 124 = 61, while seed 11 at index 0 gives 11 ^ 122 =
                        // 113.
                        switch (index % 7) {
                            case 0:
                                mask = 122;
                                break;
                            case 1:
                                mask = 124;
                                break;
                            case 2:
                                mask = 88;
                                break;
                            case 3:
                                mask = 73;
                                break;
                            case 4:
                                mask = 67;
                                break;
                            case 5:
                                mask = 40;
                                break;
                            default:
                                mask = 42;
                                break;
                        }
                        // XOR is its own inverse, so each char is restored by applying the same
                        // seed and mask once.
                        target[position] = (char) (original ^ (xorSeed ^ mask));
                        index++;
                        // The seed is 65 or 11 here, so this breaks after one char and hands
                        // control back to the end check.
                        if (seedValue != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSeed = seedValue;
                        target = buffer;
                        position = seedValue;
                    }
                }
            }
        }
    }

    // The key is split into the char, int and short parts the superclass takes.
    OptionsPanel2(@NotNull Settings settings, long key) {
        // The three shift pairs take the top 16 bits as a char, the middle 32 bits as an int and
        // the low 16 bits as a short; for the value 0x0001_0000_0002_0003, >>> 48 gives 1, << 16
        // >>> 32 gives 2 and << 48 >>> 48 gives 3. The last argument is a Bundle message whose key
        // comes from decodeString and whose own key is derived with a second constant. A (char)
        // cast of a negative literal adds 65536, so (char) -31959 is 33577.
        super((char) ((key ^ 0x17554f7eceb4L) >>> 48), settings, (int) ((key ^ 0x17554f7eceb4L) << 16 >>> 32),
                (short) ((key ^ 0x17554f7eceb4L) << 48 >>> 48),
                Bundle.message(decodeString(2090435430 + (char) -31959, 2090435430 + (char) -8327, (int) key),
                        key ^ 0x4ef23a25e5f3L));
    }

    /**
     * Builds the banner body and wires it to the Settings: it creates every component first,
     * registers the listeners, then adds them to a GroupLayout in one column. Each reflective call
     * rethrows the callee's exception, and the outer catch turns any Throwable into an unchecked
     * throw, so no partly wired panel is returned on failure.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each sub-key is the incoming key XORed with its own constant and is passed on to the
            // callee it is named after, so changing one constant affects only that call.
            long panelKey = key ^ 0x1c273bf0ee9fL;
            long messageKey = key ^ 0x756f1d4725aaL;
            long wrapperKey = key ^ 0x664ada7d74a7L;
            long optionsKey = key ^ 0x56a88fa76dc3L;
            long buttonKey = key ^ 0x64d54e531e0bL;
            long rowKey = key ^ 0x18b0cebc155eL;
            long cardKey = key ^ 0x580e3c2b2e61L;
            long listenKey = key ^ 0x1c560afe2311L;
            // Split into char, int and short pieces the same way as in the constructor; both
            // listener registrations below reuse these three values.
            int listenHigh = (int) (listenKey >>> 48);
            int listenMid = (int) (listenKey << 16 >>> 32);
            int listenLow = (int) (listenKey << 48 >>> 48);
            long registerKey = key ^ 0x34d383466bbeL;
            int registerHigh = (int) (registerKey >>> 48);
            int registerMid = (int) (registerKey << 16 >>> 32);
            int registerLow = (int) (registerKey << 48 >>> 48);
            // The factory is invoked with a null receiver, so the resolved method must be static;
            // its result is cast to JBPanel and becomes the returned container.
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelFactory = ReflectionHelper.method(3013731411185940045L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception keeps the callee's real exception type instead
                // of the reflection wrapper; the same pattern follows every invoke in this class.
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            // All children share one LEADING parallel group, so horizontally they sit left-aligned
            // in a single column.
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            // An HTML viewer given an HTMLEditorKit with the default style sheet, so the hint text
            // below is rendered as HTML.
            JEditorPane hintPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            hintPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // The message key comes from decodeString and the lookup takes messageKey and an empty
            // array of format arguments; the three other text lookups in this method use the same
            // Method id and messageKey.
            Object[] hintArgs = ReflectionHelper.args(
                    decodeString(1543087110 - (char) -8913, 1543087110 - (char) -9121, (int) key), messageKey,
                    new Object[0]);
            Method hintMessage = ReflectionHelper.method(3065602174860861064L, key);
            String hint;
            try {
                hint = (String) hintMessage.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            hintPane.setText(hint);

            // The wrapper is built from the object read from a field of this, cast to Settings,
            // and created by a static factory.
            Object[] wrapperArgs = ReflectionHelper.args(wrapperKey,
                    (Settings) ReflectionHelper.field(3013507166536268041L, key).get(this));
            Method wrapperFactory = ReflectionHelper.method(3018827076895835887L, key);
            JComponent wrapper;
            try {
                wrapper = (JComponent) wrapperFactory.invoke(null, wrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] optionsArgs = ReflectionHelper.args(optionsKey);
            Method optionsPanelFactory = ReflectionHelper.method(3019080354209503142L, key);
            JComponent optionsPanel;
            try {
                // Unlike the static factories, this call uses this as the receiver, so it runs
                // against this panel's own state.
                optionsPanel = (JComponent) optionsPanelFactory.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] goTextArgs = ReflectionHelper.args(
                    decodeString(1543087110 - (char) -8910, -1543087110 - -(char) -4097, (int) key), messageKey,
                    new Object[0]);
            Method goTextMessage = ReflectionHelper.method(3065602174860861064L, key);
            Object goText;
            try {
                goText = goTextMessage.invoke(null, goTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button factory receives the looked-up text, its sub-key and a value read from a
            // field of this.
            Object[] buttonArgs = ReflectionHelper.args(goText, buttonKey,
                    ReflectionHelper.field(3013820510457957600L, key).get(this));
            Method buttonFactory = ReflectionHelper.method(3019791387686822782L, key);
            JButton goButton;
            try {
                goButton = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The row is made from an array holding just the go button; its empty top border of 18
            // puts space between it and whatever the card shows above it.
            Object[] rowArgs = ReflectionHelper.args(rowKey, new JComponent[]{goButton});
            Method rowFactory = ReflectionHelper.method(3018952005058867178L, key);
            JComponent bottomPanel;
            try {
                bottomPanel = (JComponent) rowFactory.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            bottomPanel.setBorder(JBUI.Borders.emptyTop(18));

            // The same field id read for the wrapper is read again here and cast to CardContent.
            CardContent cardContent = (CardContent) ReflectionHelper.field(3013507166536268041L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args(
                    decodeString(1543087110 - (char) -8911, 1543087110 - (char) -19722, (int) key), messageKey,
                    new Object[0]);
            Method titleMessage = ReflectionHelper.method(3065602174860861064L, key);
            Object title;
            try {
                title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] labelArgs = ReflectionHelper.args(
                    decodeString(1543087110 - (char) -8908, -1543087110 - -(char) -15499, (int) key), messageKey,
                    new Object[0]);
            Method labelMessage = ReflectionHelper.method(3065602174860861064L, key);
            Object label;
            try {
                label = labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Card arguments in order: the content, the bottom row, the title, true, the card key,
            // the label, true, null and false; the callee is invoked on this and its result is
            // cast to CardPanel.
            Object[] cardArgs = ReflectionHelper.args(cardContent, bottomPanel, title, true, cardKey, label, true, null,
                    false);
            Method cardFactory = ReflectionHelper.method(3013038063035992953L, key);
            CardPanel card;
            try {
                card = (CardPanel) cardFactory.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Settings settings = (Settings) ReflectionHelper.field(3013507166536268041L, key).get(this);
            // Registers a Boolean consumer on the Settings; the static field read first is passed
            // along with the split key pieces, and each value delivered is pushed to the card's
            // Toggle.
            Object[] toggleListenArgs = ReflectionHelper.args((char) listenHigh, listenMid,
                    ReflectionHelper.field(3018815455663268440L, key).get(null), (Consumer<Boolean>) active -> {
                        try {
                            // Uses its own fixed key instead of the key given to
                            // createContentPanel, so the lookups inside do not depend on the
                            // caller's key.
                            long toggleKey = 8051136580789L;
                            Object[] toggleArgs = ReflectionHelper.args(toggleKey ^ 0x6b6e9bf9bbd2L);
                            Method toggleGetter = ReflectionHelper.method(-3578884850267642987L, toggleKey);
                            Object toggleValue;
                            try {
                                // The Toggle is fetched from the card on every call, not cached,
                                // so it reflects whatever the card holds at that moment.
                                toggleValue = toggleGetter.invoke(card, toggleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Toggle toggle = (Toggle) toggleValue;
                            Object[] activeArgs = ReflectionHelper.args(active.booleanValue());
                            Method setActive = ReflectionHelper.method(-3577653051323231708L, toggleKey);
                            try {
                                setActive.invoke(toggle, activeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, (short) listenLow);
            Method toggleListen = ReflectionHelper.method(3000975856580431068L, key);
            try {
                toggleListen.invoke(settings, toggleListenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Settings buttonSettings = (Settings) ReflectionHelper.field(3013507166536268041L, key).get(this);
            // Second registration with a different static field; its consumer enables or disables
            // the go button to match each Boolean it receives.
            Object[] buttonListenArgs = ReflectionHelper.args((char) listenHigh, listenMid,
                    ReflectionHelper.field(3018578278158739474L, key).get(null),
                    (Consumer<Boolean>) enabled -> goButton.setEnabled(enabled), (short) listenLow);
            Method buttonListen = ReflectionHelper.method(3000975856580431068L, key);
            try {
                buttonListen.invoke(buttonSettings, buttonListenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Each click looks up the Settings from a field of this at that moment and invokes one
            // method on it with a key derived from the listener's own constant.
            goButton.addActionListener(event -> {
                try {
                    long listenerKey = 47526303564501L;
                    long goKey = listenerKey ^ 0x3bc4e7526e6cL;
                    Settings current = (Settings) ReflectionHelper.field(2653448194150610L, listenerKey)
                            .get(this);
                    Object[] goArgs = ReflectionHelper.args(goKey);
                    Method go = ReflectionHelper.method(16150566197153221L, listenerKey);
                    try {
                        go.invoke(current, goArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            // Passes the go button and the split key pieces to a method on this; this runs after
            // the button's action listener is attached.
            Object[] registerArgs = ReflectionHelper.args(goButton, (char) registerHigh, registerMid,
                    (short) registerLow);
            Method register = ReflectionHelper.method(3018743929678220552L, key);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            horizontal
                    .addComponent(hintPane)
                    .addComponent(wrapper)
                    .addComponent(optionsPanel)
                    .addComponent(card);

            // Top to bottom: hint, related gap, wrapper, 26 scaled pixels, options component, 8
            // scaled pixels, card. The hint and card are capped at their preferred height so they
            // never stretch.
            vertical
                    .addComponent(hintPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(wrapper)
                    .addGap(JBUI.scale(26))
                    .addComponent(optionsPanel)
                    .addGap(JBUI.scale(8))
                    .addComponent(card, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 32767);

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // Installed only after both groups are set, so the layout is complete when the panel
            // first validates.
            panel.setLayout(layout);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a column with a bold header followed by one checkbox per Option read from the
     * Settings, in list order; with an empty list it holds only the header.
     */
    @NotNull
    private JComponent createOptionsPanel(long key) {
        try {
            long panelKey = key ^ 0x4a8fb457835cL;
            long messageKey = key ^ 0x23c792e04869L;
            long optionsKey = key ^ 0x67d6f7909f0L;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelFactory = ReflectionHelper.method(4904906428437486478L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            // Header text comes from a message lookup whose key is decoded from two constants and
            // the key, with an empty argument array.
            Object[] headerArgs = ReflectionHelper.args(
                    decodeString(-731894880 + -(char) -32624, -731894880 - 26738, (int) key), messageKey,
                    new Object[0]);
            Method headerMessage = ReflectionHelper.method(5136463432108241739L, key);
            String headerText;
            try {
                headerText = (String) headerMessage.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel header = new JLabel(headerText);
            // JBFont.regular().asBold() keeps the default size and only adds weight.
            header.setFont(JBFont.regular().asBold());

            Settings settings = (Settings) ReflectionHelper.field(4904831648347690186L, key).get(this);
            // The options getter receives a static field value and optionsKey and is invoked on
            // the Settings read from this.
            Object[] optionsArgs = ReflectionHelper.args(ReflectionHelper.field(4910050924598168093L, key).get(null),
                    optionsKey);
            Method optionsGetter = ReflectionHelper.method(4928163379003441043L, key);
            Object options;
            try {
                options = optionsGetter.invoke(settings, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map keeps the order of the collection, and each element goes through
            // toCheckBox, so each checkbox is created with its listener already attached before
            // layout starts.
            List checkBoxes = ContainerUtil.map((Collection) options, option -> toCheckBox((Option) option));

            horizontal.addComponent(header);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorGetter = ReflectionHelper.method(5168588665029147848L, key);
            Iterator iterator;
            try {
                // Walks the mapped list with a reflectively resolved iterator; the loop below
                // stops when the reflective call returns false and casts each element to
                // JCheckBox.
                iterator = (Iterator) iteratorGetter.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNext = ReflectionHelper.method(5162818813712031633L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method next = ReflectionHelper.method(5162905129136042164L, key);
                Object element;
                try {
                    element = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox box = (JCheckBox) element;
                // Every checkbox joins the same leading group as the header, so they line up at
                // the left edge.
                horizontal.addComponent(box);
            }

            vertical.addComponent(header);
            // A fresh iterator is taken for the vertical pass because the first one is used up.
            Object[] secondIteratorArgs = ReflectionHelper.noArgs();
            Method secondIteratorGetter = ReflectionHelper.method(5168588665029147848L, key);
            Iterator secondIterator;
            try {
                secondIterator = (Iterator) secondIteratorGetter.invoke(checkBoxes, secondIteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNext = ReflectionHelper.method(5162818813712031633L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(secondIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method next = ReflectionHelper.method(5162905129136042164L, key);
                Object element;
                try {
                    element = next.invoke(secondIterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox box = (JCheckBox) element;
                // A related gap goes before each checkbox, so the header and the boxes are spaced
                // evenly with no gap at the bottom.
                vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                vertical.addComponent(box);
            }

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates one checkbox for an Option, labelled with the option's name, preselected when the
     * Settings' selection set contains that option, and reporting every later click back to the
     * Settings.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull Option option, long key) {
        try {
            long boxKey = key ^ 0x3613544aa37aL;
            // Same split as elsewhere: top 16 bits as char, middle 32 as int, low 16 as short, all
            // passed to the static checkbox factory together with the name.
            int boxHigh = (int) (boxKey >>> 48);
            int boxMid = (int) (boxKey << 16 >>> 32);
            int boxLow = (int) (boxKey << 48 >>> 48);
            long selectedKey = key ^ 0x2383e69e09feL;
            Object[] nameArgs = ReflectionHelper.noArgs();
            Method nameGetter = ReflectionHelper.method(4911510037253553857L, key);
            Object name;
            try {
                name = nameGetter.invoke(option, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] boxArgs = ReflectionHelper.args((char) boxHigh, name, boxMid, (short) boxLow);
            Method boxFactory = ReflectionHelper.method(4911978034254233242L, key);
            JCheckBox checkbox;
            try {
                checkbox = (JCheckBox) boxFactory.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The selection set is read from the Settings once, when the box is built, so its
            // initial checked state matches the set at that moment.
            Settings settings = (Settings) ReflectionHelper.field(4908734045035992260L, key).get(this);
            Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(4911938570942057455L, key).get(null),
                    selectedKey);
            Method selectedGetter = ReflectionHelper.method(4929892951744692125L, key);
            Object selectedValue;
            try {
                selectedValue = selectedGetter.invoke(settings, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set selectedOptions = (Set) selectedValue;
            Object[] containsArgs = ReflectionHelper.args(option);
            Method contains = ReflectionHelper.method(5167094651908205118L, key);
            boolean selected;
            try {
                // Membership follows the equals and hashCode of Option within whatever Set the
                // getter returns.
                selected = (Boolean) contains.invoke(selectedOptions, containsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkbox.setSelected(selected);

            // On each click the current isSelected value, not a flip, is sent with the option, so
            // the Settings receive the box's actual state.
            checkbox.addActionListener(event -> {
                try {
                    long listenerKey = 24217778380078L;
                    long changeKey = listenerKey ^ 0x3603853668fcL;
                    // The Settings are read from the field at click time with this listener's own
                    // fixed key.
                    Settings current = (Settings) ReflectionHelper.field(-2309695203005952215L, listenerKey)
                            .get(this);
                    Object[] changeArgs = ReflectionHelper.args(option, checkbox.isSelected(), changeKey);
                    Method changeOption = ReflectionHelper.method(-2323271284636776703L, listenerKey);
                    try {
                        changeOption.invoke(current, changeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            return checkbox;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static helper: reads a component from the given Settings with a static field value and
     * componentKey, and wraps it in a ComponentWrapper built with wrapperKey.
     */
    @NotNull
    private static JComponent createWrapper(@NotNull long key, @NotNull Settings settings) {
        try {
            long componentKey = key ^ 0x369f3aa31094L;
            long wrapperKey = key ^ 0x515cbf3fb5d4L;
            Object[] componentArgs = ReflectionHelper.args(ReflectionHelper.field(6720198638312546568L, key).get(null),
                    componentKey);
            Method componentGetter = ReflectionHelper.method(6701473454199973623L, key);
            Object component;
            try {
                component = componentGetter.invoke(settings, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The getter's result must be a Component2, otherwise the cast throws
            // ClassCastException, which the catch rethrows unchecked.
            return new ComponentWrapper((Component2) component, wrapperKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mapping function for the options list: invokes a method on this with the option and a key
     * from a fixed constant, so it works without the caller's key.
     */
    private JCheckBox toCheckBox(Option option) {
        try {
            long key = 999587470977L;
            Object[] boxArgs = ReflectionHelper.args(option, key ^ 0x15061e491842L);
            Method create = ReflectionHelper.method(6660247714403060863L, key);
            try {
                return (JCheckBox) create.invoke(this, boxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the string for a slot, decoding and caching it on first use. The slot comes from
     * first and key; second and key give the two starting bytes of the rolling XOR. Later calls
     * for the same slot return the cached string and ignore second.
     */
    private static String decodeString(int first, int second, int key) {
        // Only the low 16 bits select the slot, and the result must fall in 0..17, or the array
        // access throws.
        int slot = (first ^ key ^ 0xffffedd8) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the entry's first char picks a shift from a table of 256 entries;
            // chars above 255 use only that low byte.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 207;
                    break;
                case 1:
                    shift = 20;
                    break;
                case 2:
                    shift = 37;
                    break;
                case 3:
                    shift = 0;
                    break;
                case 4:
                    shift = 45;
                    break;
                case 5:
                    shift = 156;
                    break;
                case 6:
                    shift = 180;
                    break;
                case 7:
                    shift = 170;
                    break;
                case 8:
                    shift = 167;
                    break;
                case 9:
                    shift = 215;
                    break;
                case 10:
                    shift = 175;
                    break;
                case 11:
                    shift = 159;
                    break;
                case 12:
                    shift = 168;
                    break;
                case 13:
                    shift = 87;
                    break;
                case 14:
                    shift = 35;
                    break;
                case 15:
                    shift = 223;
                    break;
                case 16:
                    shift = 1;
                    break;
                case 17:
                    shift = 203;
                    break;
                case 18:
                    shift = 72;
                    break;
                case 19:
                    shift = 14;
                    break;
                case 20:
                    shift = 55;
                    break;
                case 21:
                    shift = 127;
                    break;
                case 22:
                    shift = 126;
                    break;
                case 23:
                    shift = 139;
                    break;
                case 24:
                    shift = 209;
                    break;
                case 25:
                    shift = 112;
                    break;
                case 26:
                    shift = 49;
                    break;
                case 27:
                    shift = 157;
                    break;
                case 28:
                    shift = 11;
                    break;
                case 29:
                    shift = 227;
                    break;
                case 30:
                    shift = 9;
                    break;
                case 31:
                    shift = 30;
                    break;
                case 32:
                    shift = 97;
                    break;
                case 33:
                    shift = 240;
                    break;
                case 34:
                    shift = 89;
                    break;
                case 35:
                    shift = 23;
                    break;
                case 36:
                    shift = 88;
                    break;
                case 37:
                    shift = 44;
                    break;
                case 38:
                    shift = 60;
                    break;
                case 39:
                    shift = 16;
                    break;
                case 40:
                    shift = 244;
                    break;
                case 41:
                    shift = 228;
                    break;
                case 42:
                    shift = 63;
                    break;
                case 43:
                    shift = 144;
                    break;
                case 44:
                    shift = 252;
                    break;
                case 45:
                    shift = 216;
                    break;
                case 46:
                    shift = 123;
                    break;
                case 47:
                    shift = 204;
                    break;
                case 48:
                    shift = 224;
                    break;
                case 49:
                    shift = 154;
                    break;
                case 50:
                    shift = 184;
                    break;
                case 51:
                    shift = 10;
                    break;
                case 52:
                    shift = 206;
                    break;
                case 53:
                    shift = 73;
                    break;
                case 54:
                    shift = 108;
                    break;
                case 55:
                    shift = 74;
                    break;
                case 56:
                    shift = 235;
                    break;
                case 57:
                    shift = 68;
                    break;
                case 58:
                    shift = 7;
                    break;
                case 59:
                    shift = 22;
                    break;
                case 60:
                    shift = 13;
                    break;
                case 61:
                    shift = 150;
                    break;
                case 62:
                    shift = 134;
                    break;
                case 63:
                    shift = 18;
                    break;
                case 64:
                    shift = 104;
                    break;
                case 65:
                    shift = 96;
                    break;
                case 66:
                    shift = 76;
                    break;
                case 67:
                    shift = 128;
                    break;
                case 68:
                    shift = 249;
                    break;
                case 69:
                    shift = 59;
                    break;
                case 70:
                    shift = 169;
                    break;
                case 71:
                    shift = 101;
                    break;
                case 72:
                    shift = 131;
                    break;
                case 73:
                    shift = 181;
                    break;
                case 74:
                    shift = 197;
                    break;
                case 75:
                    shift = 2;
                    break;
                case 76:
                    shift = 130;
                    break;
                case 77:
                    shift = 171;
                    break;
                case 78:
                    shift = 189;
                    break;
                case 79:
                    shift = 146;
                    break;
                case 80:
                    shift = 95;
                    break;
                case 81:
                    shift = 15;
                    break;
                case 82:
                    shift = 243;
                    break;
                case 83:
                    shift = 47;
                    break;
                case 84:
                    shift = 83;
                    break;
                case 85:
                    shift = 238;
                    break;
                case 86:
                    shift = 173;
                    break;
                case 87:
                    shift = 138;
                    break;
                case 88:
                    shift = 12;
                    break;
                case 89:
                    shift = 214;
                    break;
                case 90:
                    shift = 25;
                    break;
                case 91:
                    shift = 29;
                    break;
                case 92:
                    shift = 166;
                    break;
                case 93:
                    shift = 182;
                    break;
                case 94:
                    shift = 41;
                    break;
                case 95:
                    shift = 81;
                    break;
                case 96:
                    shift = 210;
                    break;
                case 97:
                    shift = 28;
                    break;
                case 98:
                    shift = 70;
                    break;
                case 99:
                    shift = 61;
                    break;
                case 100:
                    shift = 247;
                    break;
                case 101:
                    shift = 142;
                    break;
                case 102:
                    shift = 190;
                    break;
                case 103:
                    shift = 17;
                    break;
                case 104:
                    shift = 213;
                    break;
                case 105:
                    shift = 161;
                    break;
                case 106:
                    shift = 218;
                    break;
                case 107:
                    shift = 187;
                    break;
                case 108:
                    shift = 163;
                    break;
                case 109:
                    shift = 193;
                    break;
                case 110:
                    shift = 205;
                    break;
                case 111:
                    shift = 5;
                    break;
                case 112:
                    shift = 137;
                    break;
                case 113:
                    shift = 229;
                    break;
                case 114:
                    shift = 217;
                    break;
                case 115:
                    shift = 212;
                    break;
                case 116:
                    shift = 242;
                    break;
                case 117:
                    shift = 116;
                    break;
                case 118:
                    shift = 155;
                    break;
                case 119:
                    shift = 65;
                    break;
                case 120:
                    shift = 185;
                    break;
                case 121:
                    shift = 251;
                    break;
                case 122:
                    shift = 253;
                    break;
                case 123:
                    shift = 57;
                    break;
                case 124:
                    shift = 94;
                    break;
                case 125:
                    shift = 79;
                    break;
                case 126:
                    shift = 222;
                    break;
                case 127:
                    shift = 221;
                    break;
                case 128:
                    shift = 152;
                    break;
                case 129:
                    shift = 26;
                    break;
                case 130:
                    shift = 4;
                    break;
                case 131:
                    shift = 111;
                    break;
                case 132:
                    shift = 183;
                    break;
                case 133:
                    shift = 226;
                    break;
                case 134:
                    shift = 225;
                    break;
                case 135:
                    shift = 195;
                    break;
                case 136:
                    shift = 118;
                    break;
                case 137:
                    shift = 106;
                    break;
                case 138:
                    shift = 133;
                    break;
                case 139:
                    shift = 129;
                    break;
                case 140:
                    shift = 143;
                    break;
                case 141:
                    shift = 194;
                    break;
                case 142:
                    shift = 78;
                    break;
                case 143:
                    shift = 33;
                    break;
                case 144:
                    shift = 132;
                    break;
                case 145:
                    shift = 201;
                    break;
                case 146:
                    shift = 233;
                    break;
                case 147:
                    shift = 43;
                    break;
                case 148:
                    shift = 200;
                    break;
                case 149:
                    shift = 125;
                    break;
                case 150:
                    shift = 196;
                    break;
                case 151:
                    shift = 107;
                    break;
                case 152:
                    shift = 113;
                    break;
                case 153:
                    shift = 198;
                    break;
                case 154:
                    shift = 115;
                    break;
                case 155:
                    shift = 86;
                    break;
                case 156:
                    shift = 19;
                    break;
                case 157:
                    shift = 188;
                    break;
                case 158:
                    shift = 140;
                    break;
                case 159:
                    shift = 98;
                    break;
                case 160:
                    shift = 64;
                    break;
                case 161:
                    shift = 151;
                    break;
                case 162:
                    shift = 135;
                    break;
                case 163:
                    shift = 53;
                    break;
                case 164:
                    shift = 202;
                    break;
                case 165:
                    shift = 85;
                    break;
                case 166:
                    shift = 34;
                    break;
                case 167:
                    shift = 109;
                    break;
                case 168:
                    shift = 67;
                    break;
                case 169:
                    shift = 91;
                    break;
                case 170:
                    shift = 141;
                    break;
                case 171:
                    shift = 158;
                    break;
                case 172:
                    shift = 232;
                    break;
                case 173:
                    shift = 80;
                    break;
                case 174:
                    shift = 176;
                    break;
                case 175:
                    shift = 40;
                    break;
                case 176:
                    shift = 145;
                    break;
                case 177:
                    shift = 177;
                    break;
                case 178:
                    shift = 248;
                    break;
                case 179:
                    shift = 117;
                    break;
                case 180:
                    shift = 6;
                    break;
                case 181:
                    shift = 124;
                    break;
                case 182:
                    shift = 62;
                    break;
                case 183:
                    shift = 103;
                    break;
                case 184:
                    shift = 241;
                    break;
                case 185:
                    shift = 48;
                    break;
                case 186:
                    shift = 52;
                    break;
                case 187:
                    shift = 255;
                    break;
                case 188:
                    shift = 246;
                    break;
                case 189:
                    shift = 51;
                    break;
                case 190:
                    shift = 42;
                    break;
                case 191:
                    shift = 230;
                    break;
                case 192:
                    shift = 160;
                    break;
                case 193:
                    shift = 31;
                    break;
                case 194:
                    shift = 199;
                    break;
                case 195:
                    shift = 38;
                    break;
                case 196:
                    shift = 105;
                    break;
                case 197:
                    shift = 149;
                    break;
                case 198:
                    shift = 153;
                    break;
                case 199:
                    shift = 239;
                    break;
                case 200:
                    shift = 148;
                    break;
                case 201:
                    shift = 36;
                    break;
                case 202:
                    shift = 231;
                    break;
                case 203:
                    shift = 54;
                    break;
                case 204:
                    shift = 90;
                    break;
                case 205:
                    shift = 186;
                    break;
                case 206:
                    shift = 237;
                    break;
                case 207:
                    shift = 21;
                    break;
                case 208:
                    shift = 84;
                    break;
                case 209:
                    shift = 236;
                    break;
                case 210:
                    shift = 219;
                    break;
                case 211:
                    shift = 121;
                    break;
                case 212:
                    shift = 82;
                    break;
                case 213:
                    shift = 39;
                    break;
                case 214:
                    shift = 66;
                    break;
                case 215:
                    shift = 208;
                    break;
                case 216:
                    shift = 8;
                    break;
                case 217:
                    shift = 114;
                    break;
                case 218:
                    shift = 58;
                    break;
                case 219:
                    shift = 92;
                    break;
                case 220:
                    shift = 32;
                    break;
                case 221:
                    shift = 178;
                    break;
                case 222:
                    shift = 56;
                    break;
                case 223:
                    shift = 147;
                    break;
                case 224:
                    shift = 71;
                    break;
                case 225:
                    shift = 69;
                    break;
                case 226:
                    shift = 3;
                    break;
                case 227:
                    shift = 211;
                    break;
                case 228:
                    shift = 245;
                    break;
                case 229:
                    shift = 254;
                    break;
                case 230:
                    shift = 220;
                    break;
                case 231:
                    shift = 174;
                    break;
                case 232:
                    shift = 172;
                    break;
                case 233:
                    shift = 162;
                    break;
                case 234:
                    shift = 136;
                    break;
                case 235:
                    shift = 120;
                    break;
                case 236:
                    shift = 93;
                    break;
                case 237:
                    shift = 165;
                    break;
                case 238:
                    shift = 75;
                    break;
                case 239:
                    shift = 164;
                    break;
                case 240:
                    shift = 192;
                    break;
                case 241:
                    shift = 77;
                    break;
                case 242:
                    shift = 50;
                    break;
                case 243:
                    shift = 46;
                    break;
                case 244:
                    shift = 122;
                    break;
                case 245:
                    shift = 27;
                    break;
                case 246:
                    shift = 100;
                    break;
                case 247:
                    shift = 234;
                    break;
                case 248:
                    shift = 191;
                    break;
                case 249:
                    shift = 24;
                    break;
                case 250:
                    shift = 99;
                    break;
                case 251:
                    shift = 110;
                    break;
                case 252:
                    shift = 250;
                    break;
                case 253:
                    shift = 119;
                    break;
                case 254:
                    shift = 179;
                    break;
                default:
                    shift = 102;
                    break;
            }
            int mixed = second ^ key;
            // Subtracting the shift wraps modulo 256: a low byte of 5 with shift 20 gives -15,
            // which becomes 241.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The second byte of mixed seeds the odd positions the same way, so even and odd chars
            // use independent key streams.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    // Rotates the 8-bit key right by 3 and folds in the char just produced; for a
                    // key of 1, 1 >>> 3 | 1 << 5 is 32. Each position depends on every earlier one
                    // of its parity, so decoding must run in order from index 0.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so every caller gets the same instance; the slot is written only after all
            // chars are done.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Lets checked throwables pass through methods and lambdas that do not declare them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; since T can be
        // inferred as an unchecked type, no throws clause is needed on callers, and the declared
        // RuntimeException return is never reached.
        throw (T) thrown;
    }
}
