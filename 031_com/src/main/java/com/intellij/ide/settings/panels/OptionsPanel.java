/*
 * Builds a Swing settings page on top of BannerPanel. The page stacks an HTML intro text, consent
 * rows, a titled list of check boxes and a DynamicSchemeComboBox in one GroupLayout, and a row
 * holding resetButton is handed to the combo factory. Nearly every call into other classes goes
 * through a Method or field object obtained from ReflectionHelper with a long id and the 64-bit
 * key. Each InvocationTargetException is unwrapped, so callers see the called method's own
 * throwable. Visible strings come from decryptString3, which decodes and caches entries of a table
 * unpacked once in the static initializer. Listeners created here keep the widgets and the
 * Settings object in step in both directions.
 */
package com.intellij.ide.settings.panels;

import com.intellij.ide.plugin.ConsentHost;
import com.intellij.ide.plugin.FeatureFlag;
import com.intellij.ide.plugin.activation.ReflectionHelper;
import com.intellij.ide.consent.ConsentRowComponent;
import com.intellij.ide.actionRunner.ApplicationSettings;
import com.intellij.ide.actionRunner.ConsentItem;
import com.intellij.ide.plugin.settings.model.Key;
import com.intellij.ide.actionRunner.Settings;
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
 * Panel subclass parameterised by Settings. Most of its constructor and builder methods take the
 * key as an int, a 24-bit int and a byte, recombine them into one long with the same shift
 * expression, and pass XOR-derived sub-keys to each reflective call.
 */
class OptionsPanel extends BannerPanel<Settings> {
    /**
     * Filled once by the static initializer with 18 raw entries, in the order they were unpacked;
     * decryptString3 only reads from it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, in which a null slot means that entry has not been decoded
     * yet. The slot is chosen from the index alone, so the seed and key of the first call for an
     * index fix the cached text. Later calls with other values get that same string back.
     */
    private static final String[] $decodedStrings;

    // Unpacks the string table read by decryptString3.
    static {
        // Both packed sources feed this one array through the shared stored counter. Its 18 slots
        // therefore hold the first source's entries, followed by the second's.
        String[] strings = new String[18];
        int stored = 0;
        // First packed source. Chunks are separated by a char giving the length of the next chunk,
        // while the length of the very first chunk comes from chunkLength below.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk of the first source; every later length is read from the
        // packed text itself.
        char chunkLength = '\u001f';
        // Starts at -1 because each pass increments position before cutting a chunk. The same
        // increment also steps over the length char that separates two chunks.
        int position = -1;
        nextChunk: while (true) {
            // XOR seed for chunks of the first source; the shared tail further down switches it to
            // 56 for the second source.
            int seed = 60;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // -1 marks work on the first source and 0 the second. The switch at the end of a chunk
            // uses this to decide whether to load the second source or to publish the arrays.
            int stage = -1;
            while (true) {
                // currentStage snapshots the stage when a chunk starts, so the end-of-chunk switch
                // acts on the source that chunk came from.
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int processed = 0;
                // processed counts the chars decoded so far, and the chunk is finished once
                // processed reaches limit, the chunk length.
                int limit = charCount;
                char[] buffer = chars;
                int chunkSeed = seed;
                int checkEnd;
                // A chunk of at most one char skips the end check and goes straight to decoding
                // its single char. A longer chunk checks first, finds work left, clears the flag
                // and falls into the decode step.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = chunkSeed;
                        limit = limitCopy;
                        // Every char of the chunk is decoded at this point, so the chunk is turned
                        // into a String, stored, and position jumps over it onto the next length
                        // char.
                        if (limitCopy <= processed) {
                            // intern() makes equal decoded texts share one String instance.
                            String decodedString = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // Stage 0 keeps looping on the second source until it runs out, then
                            // publishes both static arrays and leaves the initializer. The default
                            // branch does the same for the first source, but once that is used up
                            // it resets text, length and position to begin the second source.
                            switch (currentStage) {
                                case 0:
                                    strings[stored++] = decodedString;
                                    // Example: with position 0 and chunkLength 31, position
                                    // becomes 31, which holds the next chunk's length. The next
                                    // pass increments it to 32, so the new chunk starts just after
                                    // that char.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    // The cache array is created only after every entry is in
                                    // place, so both static arrays are assigned together at the
                                    // very end of unpacking.
                                    $decodedStrings = new String[18];
                                    break nextChunk;
                                default:
                                    strings[stored++] = decodedString;
                                    // The first source still has data, so the code takes the next
                                    // length and restarts the outer loop. That loop steps past the
                                    // length char and cuts the next chunk with seed 60.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue nextChunk;
                                    }
                                    // The first source is used up, so the code loads the second
                                    // source with 21 as its first chunk length. It then resets
                                    // position so the shared tail below starts at the source's
                                    // first char.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            // Shared tail for the second source: seed 56, step over the length
                            // char, cut the next chunk and mark stage 0. The break leaves the
                            // decode loop, so the enclosing loop restarts on the new chunk with a
                            // fresh char array.
                            seed = 56;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        // Reached while chars remain; clearing the flag makes the next pass decode
                        // one more char.
                        checkEnd = 0;
                        continue;
                    }
                    int xorSeed = chunkSeed;
                    char[] source = buffer;
                    int sourceIndex = processed;
                    // Decodes the char at processed. sourceIndex is taken from processed, so the
                    // write goes back into the same slot that was just read.
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int mixSeed = xorSeed;
                        char original = source[sourceIndex];
                        int salt;
                        // The salt cycles through seven fixed values by the char's index within
                        // the chunk, so chars 0, 7, 14 and so on share one salt.
                        switch (processed % 7) {
                            case 0:
                                salt = 88;
                                break;
                            case 1:
                                salt = 60;
                                break;
                            case 2:
                                salt = 51;
                                break;
                            case 3:
                                salt = 71;
                                break;
                            case 4:
                                salt = 3;
                                break;
                            case 5:
                                salt = 12;
                                break;
                            default:
                                salt = 49;
                                break;
                        }
                        // Each char is XORed in place with the source seed and the salt. With seed
                        // 60 and a salt of 3, for example, the char is XORed with 60 ^ 3 = 63.
                        target[targetIndex] = (char) (original ^ (mixSeed ^ salt));
                        processed++;
                        // With a non-zero seed, as both sources use, exactly one char is decoded
                        // per pass before control goes back to the end check.
                        if (chunkSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        // Reached only with a zero seed, which neither source uses.
                        xorSeed = chunkSeed;
                        source = buffer;
                        sourceIndex = chunkSeed;
                    }
                }
            }
        }
    }

    /**
     * Recombines the three key parts and derives two keys from them. It builds the message text
     * before calling the BannerPanel constructor with the settings.
     */
    OptionsPanel(@NotNull int keyHigh, int keyMiddle, byte keyLow, @NotNull Settings boxAndBoxes) {
        // Packs the parts into one long. keyHigh fills bits 32 to 63, the low 24 bits of keyMiddle
        // fill bits 8 to 31, and the low byte of keyLow fills bits 0 to 7. Example: keyHigh 0x12,
        // keyMiddle 0x345678 and keyLow (byte) 0xAB give 0x00000012345678AB. The shifts drop
        // keyMiddle's top byte and the sign extension of keyLow.
        long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
        long messageKey = key ^ 0x553f1fa24abbL;
        // Splits the derived key back into the same three parts, the reverse of the packing: bits
        // 32 to 63, bits 8 to 31 as a 24-bit int, and bits 0 to 7.
        int messageKeyHigh = (int) (messageKey >>> 32);
        int messageKeyMiddle = (int) (messageKey << 32 >>> 40);
        int messageKeyLow = (int) (messageKey << 56 >>> 56);
        // superKey is passed on as one long rather than split into parts.
        long superKey = key ^ 0x61bc1bd3a02eL;
        // The null check runs before the super call, so a null Settings never reaches BannerPanel.
        // With a non-null flags array, code 0 makes throwFormattedError throw an
        // IllegalArgumentException.
        if (boxAndBoxes == null) {
            throwFormattedError(0);
        }
        // The message text is resolved first from the message-key parts, a decoded string id and
        // an empty argument array. It is passed as the third super argument, after superKey and
        // the settings.
        super(superKey, boxAndBoxes,
                ConsentHost.message(messageKeyHigh, messageKeyMiddle, (byte) messageKeyLow,
                        decryptString3(1902218910 + 18281, 1902218910 + 6292, (int) key),
                        new Object[0]));
    }

    /**
     * Builds the main content panel. Each component is created through a reflective call with its
     * own XOR-derived key, then stacked vertically in one GroupLayout and wired to Settings
     * through subscriptions and listeners.
     */
    @Override
    @NotNull
    JPanel createActionPanel(int keyHigh, int keyMiddle, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            // Each sub-key is the packed key XORed with its own constant. Most are split into
            // high, 24-bit middle and low-byte parts because the called methods take the key in
            // that form, while panelKey, rowKey, subscribeKey and helpKey are passed as one long.
            long panelKey = key ^ 0x64fbb4a5dd30L;
            long messageKey = key ^ 0x7947a20e2a8dL;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyMiddle = (int) (messageKey << 32 >>> 40);
            int messageKeyLow = (int) (messageKey << 56 >>> 56);
            long decoratorKey = key ^ 0x68c242290eb4L;
            int decoratorKeyHigh = (int) (decoratorKey >>> 32);
            int decoratorKeyMiddle = (int) (decoratorKey << 32 >>> 40);
            int decoratorKeyLow = (int) (decoratorKey << 56 >>> 56);
            long listKey = key ^ 0x2dcfdfe15bc8L;
            int listKeyHigh = (int) (listKey >>> 32);
            int listKeyMiddle = (int) (listKey << 32 >>> 40);
            int listKeyLow = (int) (listKey << 56 >>> 56);
            long buttonKey = key ^ 0x489ae69c97c7L;
            int buttonKeyHigh = (int) (buttonKey >>> 32);
            int buttonKeyMiddle = (int) (buttonKey << 32 >>> 40);
            int buttonKeyLow = (int) (buttonKey << 56 >>> 56);
            long rowKey = key ^ 0x4139afb46e3cL;
            long comboKey = key ^ 0x20c1ca8cadd9L;
            int comboKeyHigh = (int) (comboKey >>> 32);
            int comboKeyMiddle = (int) (comboKey << 32 >>> 40);
            int comboKeyLow = (int) (comboKey << 56 >>> 56);
            long subscribeKey = key ^ 0x13590651d234L;
            long helpKey = key ^ 0x6b1275af95e6L;
            // The panel factory is invoked with a null receiver, so it is static. Its result is
            // cast to JBPanel, and any other return type would fail here with ClassCastException.
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            // Method lookups take the full packed key together with an id, while the call
            // arguments carry the derived sub-keys.
            Method panelFactory = ReflectionHelper.method(-418762339791668054L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException invocation) {
                // Unwrapping rethrows the called method's own exception. The outer catch then
                // passes it on unchecked through sneakyThrow.
                throw invocation.getTargetException();
            }
            JBPanel panel = createdPanel;
            // A GroupLayout is bound to the container it is created for. It must therefore be
            // installed on this same panel, or GroupLayout rejects it when laying out.
            GroupLayout layout = new GroupLayout(panel);
            // The horizontal axis is one leading-aligned parallel group, so all children share the
            // left edge. The vertical axis is one sequential group, so children stack top to
            // bottom in the order they are added.
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The viewer gets an editor kit built on the default style sheet before its text is
            // set, so the text is parsed with those styles.
            JEditorPane htmlText = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            htmlText.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // Text lookup with the message-key parts, a decoded string id and an empty argument
            // array. The same method id is used below for the button caption and for the combo
            // title and hint, each with another string id.
            Object[] textArgs = ReflectionHelper.args(messageKeyHigh, messageKeyMiddle, (byte) messageKeyLow,
                    decryptString3(-858901710 - 32002, 858901710 + 29195, (int) key), new Object[0]);
            // The result is cast to String and becomes the HTML content of the viewer.
            Method messageMethod = ReflectionHelper.method(-474792829620386745L, key);
            String text;
            try {
                text = (String) messageMethod.invoke(null, textArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            htmlText.setText(text);
            // Reads the Settings object from a field of this. The same field id is read again for
            // ApplicationSettings, the subscriptions and the click handler.
            Object[] decoratorArgs = ReflectionHelper.args(decoratorKeyHigh, decoratorKeyMiddle, (byte) decoratorKeyLow,
                    (Settings) ReflectionHelper.field(-418813084184145825L, key).get(this));
            // Static call with the decorator-key parts and that Settings, whose result is cast to
            // JComponent.
            Method decoratorMethod = ReflectionHelper.method(-430352764619956100L, key);
            JComponent createdDecorator;
            try {
                createdDecorator = (JComponent) decoratorMethod.invoke(null, decoratorArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // optionRows is the second component in both layout groups.
            JComponent optionRows = createdDecorator;
            // The list panel call receives only the three list-key parts.
            Object[] listArgs = ReflectionHelper.args(listKeyHigh, listKeyMiddle, (byte) listKeyLow);
            Method listMethod = ReflectionHelper.method(-430246700876518637L, key);
            JComponent createdList;
            try {
                // Invoked with this as the receiver, unlike the static factories around it.
                createdList = (JComponent) listMethod.invoke(this, listArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JComponent listPanel = createdList;
            Object[] buttonTextArgs = ReflectionHelper.args(messageKeyHigh, messageKeyMiddle, (byte) messageKeyLow,
                    decryptString3(-858901710 - 31999, 858901710 + (char) -19833, (int) key),
                    new Object[0]);
            // Same lookup id as the intro text. The result is kept as an Object and passed
            // straight on to the button factory.
            Method buttonTextMethod = ReflectionHelper.method(-474792829620386745L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The button factory gets the caption, a value read from another field of this, and
            // the button-key parts. resetButton's enabled state and click handler are wired
            // further down.
            Object[] buttonArgs = ReflectionHelper.args(buttonText,
                    ReflectionHelper.field(-418505653611172412L, key).get(this), buttonKeyHigh, buttonKeyMiddle,
                    (byte) buttonKeyLow);
            // Static factory whose result must be a JButton for the cast to succeed.
            Method buttonFactory = ReflectionHelper.method(-429545223154984218L, key);
            JButton createdButton;
            try {
                createdButton = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JButton resetButton = createdButton;
            // The button is wrapped into a row by a static call that takes the row key and a
            // one-element component array.
            Object[] rowArgs = ReflectionHelper.args(rowKey, new JComponent[]{resetButton});
            Method rowMethod = ReflectionHelper.method(-430417190944354136L, key);
            JComponent createdRow;
            try {
                createdRow = (JComponent) rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JComponent buttonRow = createdRow;
            // An 18-pixel empty top border sets the row apart from what sits above it;
            // JBUI.Borders.emptyTop scales the value for the display.
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            // Same field as the Settings read above, now cast to ApplicationSettings. The cast
            // fails unless the stored object has that type.
            ApplicationSettings applicationSettings =
                    (ApplicationSettings) ReflectionHelper.field(-418813084184145825L, key).get(this);
            Object[] comboTitleArgs = ReflectionHelper.args(messageKeyHigh, messageKeyMiddle, (byte) messageKeyLow,
                    decryptString3(-858901710 - 32000, 858901710 + (char) -24661, (int) key),
                    new Object[0]);
            // The combo title uses the same lookup with its own string id and is kept as an
            // Object.
            Method comboTitleMethod = ReflectionHelper.method(-474792829620386745L, key);
            Object comboTitle;
            try {
                comboTitle = comboTitleMethod.invoke(null, comboTitleArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The combo hint is looked up the same way with another string id.
            Object[] comboHintArgs = ReflectionHelper.args(messageKeyHigh, messageKeyMiddle, (byte) messageKeyLow,
                    decryptString3(-858901710 - 31997, -858901710 - 23016, (int) key), new Object[0]);
            Method comboHintMethod = ReflectionHelper.method(-474792829620386745L, key);
            Object comboHint;
            try {
                comboHint = comboHintMethod.invoke(null, comboHintArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Besides the settings, buttonRow, title and hint, the combo factory takes two true
            // flags, a null, the combo-key parts and false. buttonRow is not added to this layout
            // directly; it is only handed to this call.
            Object[] comboArgs = ReflectionHelper.args(applicationSettings, buttonRow, comboTitle, true, comboHint, true,
                    null, comboKeyHigh, comboKeyMiddle, (byte) comboKeyLow, false);
            // Instance call whose result is cast to DynamicSchemeComboBox. The first
            // subscription's lambda captures it.
            Method comboFactory = ReflectionHelper.method(-418296019315718754L, key);
            DynamicSchemeComboBox colorComboBox;
            try {
                colorComboBox = (DynamicSchemeComboBox) comboFactory.invoke(this, comboArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Catches only IllegalArgumentException and rethrows it unchanged; any other throwable
            // goes to the outer handler.
            try {
                Settings settings = (Settings) ReflectionHelper.field(-418813084184145825L, key).get(this);
                // First subscription: the subscribe key, a static field value and a
                // Consumer<Boolean> are passed to a call on Settings. The Consumer pushes each
                // Boolean into the ToggleModel obtained from the combo box.
                Object[] subscribeArgs = ReflectionHelper.args(subscribeKey,
                        ReflectionHelper.field(-430525488378717890L, key).get(null), (Consumer<Boolean>) enabled -> {
                    try {
                        // The lambda uses its own fixed key literal, not the method's key, for its
                        // lookups and derived argument.
                        long lambdaKey = 55116981348263L;
                        Object[] toggleArgs = ReflectionHelper.args(lambdaKey ^ 0x156730de388dL);
                        Method toggleGetter = ReflectionHelper.method(2700120879919489358L, lambdaKey);
                        Object toggle;
                        try {
                            // The toggle object is fetched from the combo box at each callback
                            // rather than once at build time, and its result is cast to
                            // ToggleModel.
                            toggle = toggleGetter.invoke(colorComboBox, toggleArgs);
                        } catch (InvocationTargetException problem) {
                            throw problem.getTargetException();
                        }
                        ToggleModel toggleModel = (ToggleModel) toggle;
                        // Unboxing throws NullPointerException if a null Boolean ever arrives, and
                        // that exception then propagates through sneakyThrow.
                        Object[] selectArgs = ReflectionHelper.args(enabled.booleanValue());
                        Method selectMethod = ReflectionHelper.method(2687343569433599253L, lambdaKey);
                        try {
                            selectMethod.invoke(toggleModel, selectArgs);
                            return;
                        } catch (InvocationTargetException problem) {
                            throw problem.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        // A Consumer body cannot throw checked exceptions, so any throwable is
                        // rethrown unchecked.
                        throw sneakyThrow(undeclared);
                    }
                });
                // The subscription is invoked on the Settings read just above.
                Method subscribeMethod = ReflectionHelper.method(-412167256717080856L, key);
                try {
                    subscribeMethod.invoke(settings, subscribeArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Second subscription: the same subscribe method id and key are used on a fresh
                // read of the field, with another static field value. Its Consumer enables or
                // disables resetButton, and a null Boolean would fail on unboxing.
                Settings buttonSettings = (Settings) ReflectionHelper.field(-418813084184145825L, key).get(this);
                Object[] enableArgs = ReflectionHelper.args(subscribeKey,
                        ReflectionHelper.field(-430587532981560465L, key).get(null),
                        (Consumer<Boolean>) enabled -> resetButton.setEnabled(enabled));
                Method enableMethod = ReflectionHelper.method(-412167256717080856L, key);
                try {
                    enableMethod.invoke(buttonSettings, enableArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Click handler for resetButton. It calls a method on Settings with a key derived
                // from the lambda's own literal.
                resetButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 78987303878627L;
                        long restoreKey = lambdaKey ^ 0x216bf8501072L;
                        // The field is read when the click happens, so the Settings object in the
                        // field at that moment receives the call.
                        Settings ownerSettings = (Settings) ReflectionHelper.field(9025019707276040016L, lambdaKey)
                                .get(this);
                        Object[] restoreArgs = ReflectionHelper.args(restoreKey);
                        Method restoreMethod = ReflectionHelper.method(9011537115746568005L, lambdaKey);
                        try {
                            restoreMethod.invoke(ownerSettings, restoreArgs);
                            return;
                        } catch (InvocationTargetException problem) {
                            throw problem.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                // Instance call on this with resetButton and helpKey, made after the click
                // listener is attached.
                Object[] helpArgs = ReflectionHelper.args(resetButton, helpKey);
                Method helpMethod = ReflectionHelper.method(-430448658519936543L, key);
                try {
                    helpMethod.invoke(this, helpArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Order inside a parallel group does not matter; the vertical group below decides
                // the on-screen sequence.
                horizontalGroup.addComponent(htmlText).addComponent(optionRows).addComponent(listPanel)
                        .addComponent(colorComboBox);
                // -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE, so the HTML text and
                // the combo box never grow past their preferred height. Gaps are related spacing
                // after the text, 26 scaled pixels before the list and 8 before the combo. A final
                // gap with 0 minimum, 0 preferred and 32767 maximum takes all spare height, so the
                // content stays at the top.
                verticalGroup.addComponent(htmlText, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(optionRows).addGap(JBUI.scale(26)).addComponent(listPanel).addGap(JBUI.scale(8))
                        .addComponent(colorComboBox, -1, -1, -2).addGap(0, 0, 32767);
                // The layout is installed only after both groups are complete.
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                panel.setLayout(layout);
                if (keyLow < 0 && panel == null) {
                    Object[] reportArgs = ReflectionHelper.args(1);
                    // Report call with code 1 and a null receiver, so it is static.
                    Method reportMethod = ReflectionHelper.method(-430896017887202805L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                // Returns the wired panel; IllegalArgumentException is rethrown as is, and
                // everything else is left to the outer handler.
                return panel;
            } catch (IllegalArgumentException argumentError) {
                throw asIs(argumentError);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a titled block of check boxes, one for each item returned by a Settings query. The
     * bold title label comes first, then each box below it with related spacing.
     */
    @NotNull
    private JComponent createListPanel(int keyHigh, int keyMiddle, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            // panelKey goes to the panel factory, the three title-key parts to the title lookup,
            // and optionsKey to the Settings query.
            long panelKey = key ^ 0x49346b4486f8L;
            long titleKey = key ^ 0x54887def7145L;
            int titleKeyHigh = (int) (titleKey >>> 32);
            int titleKeyMiddle = (int) (titleKey << 32 >>> 40);
            int titleKeyLow = (int) (titleKey << 56 >>> 56);
            long optionsKey = key ^ 0x190030dd6d88L;
            // Static factory with a null receiver; its result is cast to JBPanel.
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelFactory = ReflectionHelper.method(-6775546818093209758L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JBPanel panel = createdPanel;
            // Flags array from FlagState; several branches below only test whether it is null.
            FeatureFlag[] flags = FlagState.flags();
            GroupLayout layout = new GroupLayout(panel);
            FeatureFlag[] flagsCopy = flags;
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // Title lookup with the title-key parts, a decoded string id and no format arguments.
            Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, titleKeyMiddle, (byte) titleKeyLow,
                    decryptString3(321776850 - (char) -298, 321645780 + (char) -22769, (int) key),
                    new Object[0]);
            Method messageMethod = ReflectionHelper.method(-6728061595195121777L, key);
            String title;
            try {
                title = (String) messageMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Bold variant of the regular JBFont, so the title stands out from the check boxes.
            JLabel label = new JLabel(title);
            label.setFont(JBFont.regular().asBold());
            // Settings comes from a field of this. The query then runs on it with optionsKey and a
            // static field value, and its result is treated as a Collection of Key.
            Settings settings = (Settings) ReflectionHelper.field(-6775596954965881961L, key).get(this);
            Object[] optionsArgs = ReflectionHelper.args(optionsKey,
                    ReflectionHelper.field(-6787824156804753377L, key).get(null));
            Method optionsMethod = ReflectionHelper.method(-6805721364733673965L, key);
            Object options;
            try {
                options = optionsMethod.invoke(settings, optionsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Each Key becomes a check box through checkBoxFor. ContainerUtil.map builds a List,
            // which is walked twice below, once per layout axis.
            List list = ContainerUtil.map((Collection) options, item -> checkBoxFor((Key) item));
            // The label is added to the horizontal group first, ahead of every box.
            horizontalGroup.addComponent(label);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-6749957810626791248L, key);
            Iterator iterator;
            try {
                // Iteration runs through reflective calls on the List's iterator: one hasNext and
                // one next per element.
                iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            InvocationTargetException pendingFailure;
            // First pass: each box is added to the horizontal group, and with a positive keyLow
            // and non-null flags the loop moves on to the next box. When the iterator runs out,
            // the label goes into the vertical group and a fresh iterator over the same list is
            // taken for the second pass.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-6751199340475613114L, key);
                boolean hasNext;
                try {
                    // hasNext returns a Boolean, which is unboxed here.
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object rows;
                rowsReady: {
                    addTitle: {
                        if (hasNext) {
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(-6751177305555160973L, key);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            JCheckBox box = (JCheckBox) next;
                            try {
                                horizontalGroup.addComponent(box);
                                // rows holds the flag array here only for the null test below.
                                // When the first pass ends, it is replaced by the fresh iterator.
                                rows = flagsCopy;
                                if (keyLow <= 0) {
                                    break rowsReady;
                                }
                                if (rows == null) {
                                    break addTitle;
                                }
                                if (flagsCopy != null) {
                                    continue;
                                }
                            } catch (IllegalArgumentException argumentError) {
                                throw asIs(argumentError);
                            }
                            if (keyLow >= 0) {
                                verticalGroup.addComponent(label);
                            }
                        } else {
                            // The label enters the vertical group only after the horizontal pass,
                            // but it is still the first vertical item, so it sits above all boxes.
                            verticalGroup.addComponent(label);
                        }
                    }
                    Object[] rowIteratorArgs = ReflectionHelper.noArgs();
                    Method rowIteratorMethod = ReflectionHelper.method(-6749957810626791248L, key);
                    try {
                        // A failure here is stored and ends the outer loop; the throw after the
                        // loop rethrows its cause.
                        rows = rowIteratorMethod.invoke(list, rowIteratorArgs);
                    } catch (InvocationTargetException invocation) {
                        pendingFailure = invocation;
                        break;
                    }
                }
                Iterator rowIterator;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    rowIterator = (Iterator) rows;
                } catch (InvocationTargetException invocation) {
                    pendingFailure = invocation;
                    break;
                }
                // Second pass: each box gets a related preferred gap and is added to the vertical
                // group. With a non-negative keyLow and non-null flags it moves on to the next
                // box, and once the iterator is empty both groups and the layout are installed.
                while (true) {
                    Object[] hasNextRowArgs = ReflectionHelper.noArgs();
                    Method hasNextRowMethod = ReflectionHelper.method(-6751199340475613114L, key);
                    boolean hasNextRow;
                    try {
                        // Same hasNext lookup id as the first pass, applied to the second
                        // iterator.
                        hasNextRow = (Boolean) hasNextRowMethod.invoke(rowIterator, hasNextRowArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    if (hasNextRow) {
                        Object[] nextRowArgs = ReflectionHelper.noArgs();
                        Method nextRowMethod = ReflectionHelper.method(-6751177305555160973L, key);
                        Object nextRow;
                        try {
                            nextRow = nextRowMethod.invoke(rowIterator, nextRowArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        JCheckBox box = (JCheckBox) nextRow;
                        try {
                            // The gap goes before every box, including the first, so the label and
                            // the first box are separated by the same related spacing as two
                            // boxes.
                            verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                            verticalGroup.addComponent(box);
                            if (keyLow < 0 || flagsCopy == null) {
                                break;
                            }
                            if (flagsCopy != null) {
                                continue;
                            }
                        } catch (IllegalArgumentException argumentError) {
                            throw asIs(argumentError);
                        }
                        if (keyLow < 0) {
                            break;
                        }
                    }
                    // Groups are set only after both passes, because the vertical group is
                    // complete only at this point.
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    panel.setLayout(layout);
                    break;
                }
                try {
                    if (keyHigh >= 0 && panel == null) {
                        Object[] reportArgs = ReflectionHelper.args(2);
                        Method reportMethod = ReflectionHelper.method(-6787756328508806717L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    // Returns the panel; a report call with code 2 comes first, guarded by a
                    // condition on keyHigh and a null panel.
                    return panel;
                } catch (IllegalArgumentException argumentError) {
                    throw asIs(argumentError);
                }
            }
            // Reached only when taking the second iterator failed; its cause is rethrown.
            throw pendingFailure.getTargetException();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Creates one check box for a Key. A value obtained from the Key goes to a static check-box
     * factory, and the initial selection depends on whether a Settings set contains the Key. A
     * click writes the new state back to Settings.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull Key eventKey, long key) {
        try {
            // checkBoxKey goes to the check-box factory and settingsKey to the Settings query that
            // returns the set.
            long checkBoxKey = key ^ 0x7066ff9a8239L;
            long settingsKey = key ^ 0x35dfef06e15cL;
            FeatureFlag[] flags = FlagState.flags();
            Key resolvedKey;
            resolved: {
                checked: {
                    IllegalArgumentException failure;
                    try {
                        // With a non-null flags array and a non-null eventKey, the key is used
                        // directly.
                        resolvedKey = eventKey;
                        if (flags == null) {
                            break resolved;
                        }
                        if (resolvedKey != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw asIs(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw asIs(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = ReflectionHelper.args(3);
                        // Static report call with code 3, made when eventKey is null.
                        Method reportMethod = ReflectionHelper.method(3249671808370681111L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw asIs(failure);
                }
                resolvedKey = eventKey;
            }
            // No-argument call on the Key itself; its untyped result becomes the second argument
            // of the check-box factory.
            Object[] valueArgs = ReflectionHelper.noArgs();
            Method valueMethod = ReflectionHelper.method(3249877988371611510L, key);
            Key target = resolvedKey;
            Object value;
            try {
                value = valueMethod.invoke(target, valueArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, value);
            // Static factory that takes checkBoxKey and that value; its result must be a
            // JCheckBox.
            Method checkBoxFactory = ReflectionHelper.method(3249812742067591501L, key);
            JCheckBox createdCheckBox;
            try {
                createdCheckBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JCheckBox checkBox;
            int selected;
            reportNull: {
                IllegalArgumentException failure;
                try {
                    checkBox = createdCheckBox;
                    // Settings is read from a field of this for the initial state; the click
                    // listener reads the field again at event time.
                    Settings settings = (Settings) ReflectionHelper.field(3254997143610574659L, key).get(this);
                    Object[] enabledArgs = ReflectionHelper.args(settingsKey,
                            ReflectionHelper.field(3249757843475164521L, key).get(null));
                    Method enabledMethod = ReflectionHelper.method(3267665706775786183L, key);
                    Object enabled;
                    try {
                        enabled = enabledMethod.invoke(settings, enabledArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // The query result is used as a Set. Whether it contains eventKey decides the
                    // initial selection, stored as 1 or 0.
                    Set enabledKeys = (Set) enabled;
                    Object[] containsArgs = ReflectionHelper.args(eventKey);
                    Method containsMethod = ReflectionHelper.method(3352365378593860046L, key);
                    try {
                        selected = ((Boolean) containsMethod.invoke(enabledKeys, containsArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    if (flags == null) {
                        break reportNull;
                    }
                    // setSelected fires no ActionEvent, so this initial state is not written back
                    // to Settings by the listener below.
                    checkBox.setSelected(selected != 0);
                    // On each click the listener reads the Settings field at that moment and
                    // passes setKey, eventKey and the box's new selected state, so Settings
                    // follows the box.
                    createdCheckBox.addActionListener(event -> {
                        try {
                            long lambdaKey = 11638784398558L;
                            long setKey = lambdaKey ^ 0x2868766b4adfL;
                            Settings ownerSettings = (Settings) ReflectionHelper.field(1585833145938934893L, lambdaKey)
                                    .get(this);
                            Object[] setArgs = ReflectionHelper.args(setKey, eventKey, createdCheckBox.isSelected());
                            Method setMethod = ReflectionHelper.method(1600425081150672222L, lambdaKey);
                            try {
                                setMethod.invoke(ownerSettings, setArgs);
                                return;
                            } catch (InvocationTargetException problem) {
                                throw problem.getTargetException();
                            }
                        } catch (Throwable undeclared) {
                            throw sneakyThrow(undeclared);
                        }
                    });
                    checkBox = createdCheckBox;
                    // A non-null box is returned here. Otherwise selected becomes code 4 and a
                    // report call runs before the method returns.
                    if (checkBox != null) {
                        return checkBox;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw asIs(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw asIs(failure);
                    }
                }
                try {
                    // Code 4 reuses selected as the report argument for a null box from the
                    // factory.
                    selected = 4;
                    break reportNull;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw asIs(failure);
            }
            // At this point selected carries the report code, not a selection state.
            Object[] reportArgs = ReflectionHelper.args(selected);
            Method reportMethod = ReflectionHelper.method(3249671808370681111L, key);
            try {
                reportMethod.invoke(null, reportArgs);
                return checkBox;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Static method that looks up one item from the given settings with a static field value and
     * wraps it in a ConsentRowComponent.
     */
    @NotNull
    private static JComponent createDecorator(@NotNull int keyHigh, int keyMiddle, byte keyLow,
            @NotNull Settings boxAndBoxes) {
        try {
            // Same packing as the constructor; itemKey and componentKey are XOR-derived from it.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long itemKey = key ^ 0x5c0dad1538f4L;
            long componentKey = key ^ 0x14137ab622eL;
            try {
                // A null settings argument leads to a static report call with code 5 before the
                // lookup.
                if (boxAndBoxes == null) {
                    Object[] reportArgs = ReflectionHelper.args(5);
                    Method reportMethod = ReflectionHelper.method(-814783640476386113L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalArgumentException argumentError) {
                throw asIs(argumentError);
            }
            // The result is cast to ConsentItem, so the call must return that type or the cast
            // throws ClassCastException.
            Object[] itemArgs = ReflectionHelper.args(itemKey,
                    ReflectionHelper.field(-814038416638699616L, key).get(null));
            Method itemMethod = ReflectionHelper.method(-796717706814723217L, key);
            Object item;
            try {
                item = itemMethod.invoke(boxAndBoxes, itemArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // componentKey goes to the ConsentRowComponent constructor together with the looked-up
            // item.
            return new ConsentRowComponent(componentKey, (ConsentItem) item);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Mapping function for the list built in createListPanel. It calls a method on this with the
     * Key and a derived long, an argument shape that matches createCheckBox(Key, long), and
     * returns the result as a JCheckBox.
     */
    private JCheckBox checkBoxFor(Key eventKey) {
        try {
            long key = 57349272402122L;
            // A fixed literal key both derives the long argument and selects the method.
            Object[] checkBoxArgs = ReflectionHelper.args(eventKey, key ^ 0x2ecd67f5573aL);
            Method checkBoxMethod = ReflectionHelper.method(8801929871481850776L, key);
            try {
                return (JCheckBox) checkBoxMethod.invoke(this, checkBoxArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds and throws the error for the given failure code.
    private static void throwFormattedError(int code) {
        // Fixed key for every decode in this method; (int) key keeps its low 32 bits, which
        // decryptString3 mixes into each index and seed.
        long key = 77111088435750L;
        FeatureFlag[] flags = FlagState.flags();
        String format;
        // Codes 1, 2 and 4 share one format, and every other code gets a second one.
        formatChosen: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        // Format for codes other than 1, 2 and 4.
                        format = decryptString3(-754438920 - -28677, -754438920 - -25187, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException failure) {
                throw asIs(failure);
            }
            // Format shared by codes 1, 2 and 4, reached when the switch ends without a labelled
            // break.
            format = decryptString3(-754438920 - -28676, 754438920 - 21495, (int) key);
        }
        int argCount;
        // With a non-null flags array, the argument count is 2 for codes 1, 2 and 4 and 3 for
        // every other code.
        sizeChosen: {
            IllegalArgumentException failure;
            try {
                argCount = code;
                if (flags == null) {
                    break sizeChosen;
                }
                switch (argCount) {
                    case 1:
                    case 2:
                    case 4:
                        // Codes 1, 2 and 4 take two arguments.
                        argCount = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw asIs(caught);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw asIs(failure);
                }
            }
            try {
                argCount = 3;
                break sizeChosen;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw asIs(failure);
        }
        Object[] args;
        // First argument: codes 1, 2 and 4 take one string, code 3 another, and all other codes a
        // third. Each branch leaves through break firstArg once the slot is set.
        firstArg: {
            IllegalArgumentException failure;
            firstFallback: {
                IllegalArgumentException pending;
                firstPending: {
                    firstAlternate: {
                        IllegalArgumentException inner;
                        firstInner: {
                            try {
                                // args is sized by argCount: two slots for codes 1, 2 and 4, and
                                // three otherwise.
                                args = new Object[argCount];
                                if (flags == null) {
                                    break firstArg;
                                }
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break firstAlternate;
                                    case 3:
                                        break firstFallback;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw asIs(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break firstInner;
                                }
                            }
                            try {
                                try {
                                    args[0] = decryptString3(-754438920 - -28667, -754438920 - -(char) -24933, (int) key);
                                    if (flags == null) {
                                        break firstAlternate;
                                    }
                                    break firstArg;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                                break firstPending;
                            }
                        }
                        try {
                            throw asIs(inner);
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break firstPending;
                        }
                    }
                    try {
                        try {
                            args[0] = decryptString3(-754438920 - -28666, -754438920 - -(char) -24290, (int) key);
                            if (flags == null) {
                                break firstFallback;
                            }
                            break firstArg;
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw asIs(failure);
                    }
                }
                try {
                    throw asIs(pending);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw asIs(failure);
                }
            }
            try {
                args[0] = decryptString3(-754438920 - -28665, 754438920 - 28182, (int) key);
                break firstArg;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw asIs(failure);
        }
        // Second argument: codes 1, 2 and 4 each get their own string, while codes 0, 3 and 5
        // share one.
        secondArg: {
            IllegalArgumentException failure;
            secondFallback: {
                IllegalArgumentException pending;
                secondPending: {
                    secondAlternate: {
                        IllegalArgumentException inner;
                        secondInner: {
                            try {
                                switch (code) {
                                    case 1:
                                        break;
                                    case 2:
                                        break secondAlternate;
                                    case 4:
                                        break secondFallback;
                                    default:
                                        args[1] = decryptString3(-754438920 - -28664, -754438920 - -(char) -31704, (int) key);
                                        if (flags == null) {
                                            break;
                                        }
                                        break secondArg;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw asIs(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break secondInner;
                                }
                            }
                            try {
                                try {
                                    args[1] = decryptString3(-754438920 - -28671, 754438920 - (char) -26293, (int) key);
                                    if (flags == null) {
                                        break secondAlternate;
                                    }
                                    break secondArg;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                                break secondPending;
                            }
                        }
                        try {
                            throw asIs(inner);
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break secondPending;
                        }
                    }
                    try {
                        try {
                            args[1] = decryptString3(-754438920 - -28670, 754438920 - 31334, (int) key);
                            if (flags == null) {
                                break secondFallback;
                            }
                            break secondArg;
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw asIs(failure);
                    }
                }
                try {
                    throw asIs(pending);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw asIs(failure);
                }
            }
            try {
                args[1] = decryptString3(-754438920 - -28669, 754438920 - (char) -24404, (int) key);
                break secondArg;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw asIs(failure);
        }
        // The third slot is written only for codes with three slots, and codes 3, 5 and the rest
        // each get their own string. Codes 1, 2 and 4 leave the block without writing, since their
        // array has two slots.
        thirdArg: {
            IllegalArgumentException failure;
            thirdFallback: {
                IllegalArgumentException pending;
                thirdPending: {
                    thirdAlternate: {
                        IllegalArgumentException inner;
                        thirdInner: {
                            try {
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break;
                                    case 3:
                                        break thirdAlternate;
                                    case 5:
                                        break thirdFallback;
                                    default:
                                        args[2] = decryptString3(-754438920 - -28668, -754438920 - -31650, (int) key);
                                        if (flags == null) {
                                            break;
                                        }
                                        break thirdArg;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw asIs(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break thirdInner;
                                }
                            }
                            try {
                                try {
                                    if (flags == null) {
                                        break thirdAlternate;
                                    }
                                    break thirdArg;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                                break thirdPending;
                            }
                        }
                        try {
                            throw asIs(inner);
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break thirdPending;
                        }
                    }
                    try {
                        try {
                            args[2] = decryptString3(-754438920 - -28659, 754438920 - 25882, (int) key);
                            if (flags == null) {
                                break thirdFallback;
                            }
                            break thirdArg;
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw asIs(failure);
                    }
                }
                try {
                    throw asIs(pending);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw asIs(failure);
                }
            }
            try {
                args[2] = decryptString3(-754438920 - -28658, 754438920 - (char) -24659, (int) key);
                break thirdArg;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw asIs(failure);
        }
        RuntimeException exception;
        chosen: {
            String message;
            try {
                // String.format fills the placeholders from args. A format needing more arguments
                // than given throws MissingFormatArgumentException, an IllegalArgumentException,
                // which the catch rethrows as is. Example: code 0 from the constructor yields a
                // three-argument message.
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        // Codes other than 1, 2 and 4 become IllegalArgumentException.
                        exception = new IllegalArgumentException(message);
                        break chosen;
                }
            } catch (IllegalArgumentException failure) {
                throw asIs(failure);
            }
            // Codes 1, 2 and 4 end up here and become IllegalStateException.
            exception = new IllegalStateException(message);
        }
        // Throws instead of returning, so the constructor never continues past its call when
        // settings are null.
        throw exception;
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException asIs(IllegalArgumentException exception) {
        // Lets call sites write throw asIs(e), which rethrows the same exception object with its
        // original stack trace.
        return exception;
    }

    /**
     * Returns the decoded table entry for an id. The entry is decoded on its first request and
     * served from the cache afterwards, so seed and key steer only that first decode.
     */
    private static String decryptString3(int id, int seed, int key) {
        // The index is id XOR key XOR a fixed mask, cut to 16 bits. It must land in 0 to 17, the
        // length of both arrays, or the lookup throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x4edd) & 0xffff;
        if ($decodedStrings[index] == null) {
            // toCharArray returns a new array, so the in-place decode below leaves the stored
            // entry untouched.
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            // The low byte of the entry's first char selects a base value from a fixed table of
            // 255 cases. The default covers 255, the one byte value not listed.
            switch (chars[0] & 0xff) {
                case 0: base = 213; break;
                case 1: base = 50; break;
                case 2: base = 246; break;
                case 3: base = 1; break;
                case 4: base = 244; break;
                case 5: base = 177; break;
                case 6: base = 119; break;
                case 7: base = 120; break;
                case 8: base = 48; break;
                case 9: base = 166; break;
                case 10: base = 238; break;
                case 11: base = 28; break;
                case 12: base = 203; break;
                case 13: base = 133; break;
                case 14: base = 73; break;
                case 15: base = 155; break;
                case 16: base = 11; break;
                case 17: base = 89; break;
                case 18: base = 191; break;
                case 19: base = 92; break;
                case 20: base = 104; break;
                case 21: base = 125; break;
                case 22: base = 4; break;
                case 23: base = 107; break;
                case 24: base = 78; break;
                case 25: base = 234; break;
                case 26: base = 186; break;
                case 27: base = 49; break;
                case 28: base = 90; break;
                case 29: base = 19; break;
                case 30: base = 156; break;
                case 31: base = 20; break;
                case 32: base = 148; break;
                case 33: base = 31; break;
                case 34: base = 105; break;
                case 35: base = 96; break;
                case 36: base = 141; break;
                case 37: base = 40; break;
                case 38: base = 83; break;
                case 39: base = 14; break;
                case 40: base = 170; break;
                case 41: base = 127; break;
                case 42: base = 8; break;
                case 43: base = 165; break;
                case 44: base = 52; break;
                case 45: base = 46; break;
                case 46: base = 22; break;
                case 47: base = 161; break;
                case 48: base = 126; break;
                case 49: base = 25; break;
                case 50: base = 217; break;
                case 51: base = 51; break;
                case 52: base = 53; break;
                case 53: base = 93; break;
                case 54: base = 102; break;
                case 55: base = 180; break;
                case 56: base = 236; break;
                case 57: base = 235; break;
                case 58: base = 253; break;
                case 59: base = 87; break;
                case 60: base = 23; break;
                case 61: base = 175; break;
                case 62: base = 137; break;
                case 63: base = 182; break;
                case 64: base = 128; break;
                case 65: base = 135; break;
                case 66: base = 221; break;
                case 67: base = 18; break;
                case 68: base = 132; break;
                case 69: base = 114; break;
                case 70: base = 232; break;
                case 71: base = 123; break;
                case 72: base = 100; break;
                case 73: base = 86; break;
                case 74: base = 193; break;
                case 75: base = 134; break;
                case 76: base = 6; break;
                case 77: base = 21; break;
                case 78: base = 74; break;
                case 79: base = 17; break;
                case 80: base = 41; break;
                case 81: base = 197; break;
                case 82: base = 79; break;
                case 83: base = 55; break;
                case 84: base = 237; break;
                case 85: base = 56; break;
                case 86: base = 145; break;
                case 87: base = 146; break;
                case 88: base = 88; break;
                case 89: base = 247; break;
                case 90: base = 181; break;
                case 91: base = 140; break;
                case 92: base = 43; break;
                case 93: base = 206; break;
                case 94: base = 243; break;
                case 95: base = 199; break;
                case 96: base = 69; break;
                case 97: base = 164; break;
                case 98: base = 131; break;
                case 99: base = 32; break;
                case 100: base = 47; break;
                case 101: base = 218; break;
                case 102: base = 24; break;
                case 103: base = 159; break;
                case 104: base = 84; break;
                case 105: base = 5; break;
                case 106: base = 172; break;
                case 107: base = 85; break;
                case 108: base = 168; break;
                case 109: base = 111; break;
                case 110: base = 136; break;
                case 111: base = 190; break;
                case 112: base = 150; break;
                case 113: base = 163; break;
                case 114: base = 30; break;
                case 115: base = 39; break;
                case 116: base = 248; break;
                case 117: base = 223; break;
                case 118: base = 110; break;
                case 119: base = 144; break;
                case 120: base = 157; break;
                case 121: base = 72; break;
                case 122: base = 97; break;
                case 123: base = 225; break;
                case 124: base = 239; break;
                case 125: base = 162; break;
                case 126: base = 226; break;
                case 127: base = 130; break;
                case 128: base = 35; break;
                case 129: base = 67; break;
                case 130: base = 231; break;
                case 131: base = 76; break;
                case 132: base = 94; break;
                case 133: base = 250; break;
                case 134: base = 106; break;
                case 135: base = 227; break;
                case 136: base = 154; break;
                case 137: base = 249; break;
                case 138: base = 183; break;
                case 139: base = 108; break;
                case 140: base = 174; break;
                case 141: base = 12; break;
                case 142: base = 255; break;
                case 143: base = 54; break;
                case 144: base = 184; break;
                case 145: base = 33; break;
                case 146: base = 252; break;
                case 147: base = 122; break;
                case 148: base = 42; break;
                case 149: base = 254; break;
                case 150: base = 167; break;
                case 151: base = 216; break;
                case 152: base = 61; break;
                case 153: base = 36; break;
                case 154: base = 10; break;
                case 155: base = 44; break;
                case 156: base = 212; break;
                case 157: base = 124; break;
                case 158: base = 58; break;
                case 159: base = 178; break;
                case 160: base = 219; break;
                case 161: base = 205; break;
                case 162: base = 195; break;
                case 163: base = 201; break;
                case 164: base = 27; break;
                case 165: base = 160; break;
                case 166: base = 224; break;
                case 167: base = 99; break;
                case 168: base = 138; break;
                case 169: base = 82; break;
                case 170: base = 7; break;
                case 171: base = 60; break;
                case 172: base = 241; break;
                case 173: base = 245; break;
                case 174: base = 91; break;
                case 175: base = 113; break;
                case 176: base = 151; break;
                case 177: base = 210; break;
                case 178: base = 38; break;
                case 179: base = 68; break;
                case 180: base = 59; break;
                case 181: base = 142; break;
                case 182: base = 214; break;
                case 183: base = 143; break;
                case 184: base = 202; break;
                case 185: base = 169; break;
                case 186: base = 101; break;
                case 187: base = 187; break;
                case 188: base = 118; break;
                case 189: base = 188; break;
                case 190: base = 153; break;
                case 191: base = 3; break;
                case 192: base = 16; break;
                case 193: base = 158; break;
                case 194: base = 109; break;
                case 195: base = 152; break;
                case 196: base = 209; break;
                case 197: base = 77; break;
                case 198: base = 37; break;
                case 199: base = 192; break;
                case 200: base = 230; break;
                case 201: base = 222; break;
                case 202: base = 64; break;
                case 203: base = 80; break;
                case 204: base = 204; break;
                case 205: base = 211; break;
                case 206: base = 189; break;
                case 207: base = 147; break;
                case 208: base = 112; break;
                case 209: base = 179; break;
                case 210: base = 70; break;
                case 211: base = 242; break;
                case 212: base = 57; break;
                case 213: base = 0; break;
                case 214: base = 207; break;
                case 215: base = 26; break;
                case 216: base = 194; break;
                case 217: base = 66; break;
                case 218: base = 75; break;
                case 219: base = 200; break;
                case 220: base = 139; break;
                case 221: base = 198; break;
                case 222: base = 121; break;
                case 223: base = 251; break;
                case 224: base = 103; break;
                case 225: base = 116; break;
                case 226: base = 34; break;
                case 227: base = 65; break;
                case 228: base = 228; break;
                case 229: base = 229; break;
                case 230: base = 233; break;
                case 231: base = 117; break;
                case 232: base = 71; break;
                case 233: base = 29; break;
                case 234: base = 9; break;
                case 235: base = 129; break;
                case 236: base = 208; break;
                case 237: base = 62; break;
                case 238: base = 185; break;
                case 239: base = 240; break;
                case 240: base = 215; break;
                case 241: base = 2; break;
                case 242: base = 95; break;
                case 243: base = 81; break;
                case 244: base = 176; break;
                case 245: base = 196; break;
                case 246: base = 149; break;
                case 247: base = 98; break;
                case 248: base = 15; break;
                case 249: base = 171; break;
                case 250: base = 13; break;
                case 251: base = 220; break;
                case 252: base = 173; break;
                case 253: base = 115; break;
                case 254: base = 63; break;
                default: base = 45; break;
            }
            // evenKey and oddKey start from the low and the second byte of seed ^ key, each
            // reduced by the base and wrapped into 0 to 255. Example: if seed ^ key ends in 0x1234
            // and the base is 0x40, evenKey is 0x34 - 0x40 = -12, wrapped to 244. oddKey is 0x12 -
            // 0x40 = -46, wrapped to 210.
            int shift = base;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each char, the key
            // just used is rotated right by 3 within 8 bits and XORed with that char, so each char
            // depends on the earlier decoded chars of the same parity. Example: evenKey 1 rotates
            // to 32, and a decoded 'A' (65) then makes it 32 ^ 65 = 97.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // chars[position] is read after being overwritten, so the feedback uses the
                    // decoded char and not the stored one.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The result is interned and cached, so later calls for this index return the same
            // instance without decoding again.
            $decodedStrings[index] = new String(chars).intern();
        }
        return $decodedStrings[index];
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased and checks nothing at runtime, and callers
        // infer T as an unchecked type, so the compiler accepts any throwable here. The method
        // never returns normally. Its RuntimeException return type lets callers write throw
        // sneakyThrow(e), so the compiler sees the statement end that path.
        throw (T) thrown;
    }
}
