/*
 * Builds a settings page for one configurable item. The page holds an HTML notice, a view of the
 * item's data source, a bold caption over one check box per category, and a card with an Apply
 * button. Calls into other classes go through ReflectionHelper: a Method or Field is looked up by
 * a numeric id and a long key, arguments are packed into an Object array, and any
 * InvocationTargetException is unwrapped so the callee's own exception surfaces. Each method
 * derives per-call keys by XORing the key it receives with fixed constants, and fetches its text
 * through decodeString, which decodes entries of a table filled once at class load and caches
 * them. The ConfigurableItem held in a field of this panel is the shared state: the content panel
 * registers two Boolean callbacks on it, and the Apply button and every check box report user
 * actions back to it.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.addon.Crypto;
import com.intellij.ide.addon.reflect.ReflectionHelper;
import com.intellij.ide.addon.settings.DataSourceView;
import com.intellij.ide.actionrunner.ConfigurableItem;
import com.intellij.ide.actionrunner.DataSource;
import com.intellij.ide.actionrunner.ItemModel;
import com.intellij.ide.addon.settings.actionrunner.SettingsModel;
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

// Members of other classes are resolved reflectively through numeric keys.
class PluginOptionsPanel extends BannerPanel<ConfigurableItem> {
    /**
     * Holds the 18 strings produced by the static initializer, in the order their chunks were
     * read. decodeString reads its raw input from here through toCharArray, which copies, so these
     * entries stay as loaded.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache that parallels encodedStrings. A slot stays null until decodeString first asks
     * for it, and then keeps the interned result so later calls skip the decoding work. Both
     * arrays have 18 slots, so any computed slot above 17 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] decodedStrings;

    static {
        // Runs once when the class loads, before any constructor or decodeString call can read the
        // tables. count is the next free index in table, and each finished chunk is stored there
        // in reading order.
        String[] table = new String[18];
        int count = 0;
        // The walk over packed ends at packedLength. Each chunk after the first is preceded by a
        // single char that gives its length, so the reader alternates between a length char and
        // that many data chars.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk, which has no length char in front of it. Every later length
        // is read from packed itself just after the previous chunk ends.
        char chunkLength = '\u001f';
        // Starts at -1 because each read first increments position. The first chunk therefore
        // begins at index 0, and each later chunk begins one past its length char.
        int position = -1;
        outer: while (true) {
            // Salt mixed into the XOR key of every char of the first sequence. Chunks of the
            // second sequence are decoded with 38 instead.
            int salt = 41;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // -1 marks a chunk of the first sequence and 0 a chunk of the second. The switch below
            // reads it as mode to decide what follows once the chunk is decoded.
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int cursor = 0;
                int limit = charCount;
                char[] buffer = chars;
                int saltValue = salt;
                int decoded;
                // decoded only sets the order of the end check and the XOR step. With more than
                // one char, the loop checks for completion first; with one char, it XORs first. In
                // both cases each char of the chunk is XORed exactly once before the string is
                // stored.
                if (charCount <= 1) {
                    decoded = 0;
                } else {
                    decoded = 1;
                }
                while (true) {
                    if (decoded != 0) {
                        int currentLimit = limit;
                        limit = currentLimit;
                        // The chunk is complete once cursor reaches its length. The buffer then
                        // holds the decoded chars, and interning makes equal strings share one
                        // instance.
                        if (currentLimit <= cursor) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                // Second-sequence chunk. After storing it, a remaining length char
                                // leads on to the re-read below with salt 38. Reaching the end of
                                // the sequence leaves the whole initializer through the labelled
                                // break.
                                case 0:
                                    table[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    // First-sequence chunk. After storing it, the reader either
                                    // picks up the next length and restarts the outer loop, or, at
                                    // the end of this sequence, switches to the second one with a
                                    // first chunk length of 21 and position back at -1.
                                    table[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            // Reached when the reader switches to the second sequence and after
                            // each of its chunks except the last. position++ steps past the length
                            // char, or from -1 to 0. stage 0 routes the next result through case
                            // 0.
                            salt = 38;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoded = 0;
                        continue;
                    }
                    int saltHolder = saltValue;
                    char[] target = buffer;
                    int targetIndex = cursor;
                    while (true) {
                        char[] work = target;
                        int workIndex = targetIndex;
                        int workSalt = saltHolder;
                        char original = target[targetIndex];
                        int mask;
                        // The XOR key for each char is salt ^ mask, and the mask cycles through
                        // seven values by cursor % 7. With salt 41, cursor 0 uses 41 ^ 123 = 82,
                        // and cursor 8 (8 % 7 = 1) uses 41 ^ 14 = 39.
                        switch (cursor % 7) {
                            case 0:
                                mask = 123;
                                break;
                            case 1:
                                mask = 14;
                                break;
                            case 2:
                                mask = 66;
                                break;
                            case 3:
                                mask = 88;
                                break;
                            case 4:
                                mask = 8;
                                break;
                            case 5:
                                mask = 108;
                                break;
                            default:
                                mask = 52;
                                break;
                        }
                        // Decodes the char in place inside the chunk's own char array. The array
                        // later becomes the stored string, so no second buffer is needed.
                        work[workIndex] = (char) (original ^ (workSalt ^ mask));
                        cursor++;
                        // Both salts are nonzero, so each pass of this loop decodes exactly one
                        // char and then returns to the end check.
                        if (saltValue != 0) {
                            decoded = 1;
                            break;
                        }
                        saltHolder = saltValue;
                        target = buffer;
                        targetIndex = saltValue;
                    }
                }
            }
        }
        // The table is published only after every chunk is stored. decodedStrings starts with
        // every slot null and is filled on demand.
        encodedStrings = table;
        decodedStrings = new String[18];
    }

    /**
     * Splits a 48-bit value, the key XORed with a constant, into three parts for the superclass.
     * Bits 48 and up become a char, bits 16 to 47 an int, and the low 16 bits a char; for example,
     * 0x0001_0000_0002_0003 gives 0x0001, 0x00000002 and 0x0003. Java evaluates constructor
     * arguments left to right, so requireItem checks the item before Crypto.resolve runs.
     * Crypto.resolve receives a second derived key and a decoded table entry.
     */
    PluginOptionsPanel(@NotNull long key, @NotNull ConfigurableItem item) {
        super((char) ((key ^ 0x5df5b265c57L) >>> 48), requireItem(item),
                Crypto.resolve(key ^ 0x6d00dbb6ba3dL, decodeString(-1267315830 - 21384, -1267315830 - 20826, (int) key)),
                (int) ((key ^ 0x5df5b265c57L) << 16 >>> 32), (char) ((key ^ 0x5df5b265c57L) << 48 >>> 48));
    }

    /**
     * Checks the item inline while the constructor's arguments are evaluated, because no statement
     * can run before super. A null item raises the code-0 error through throwFormattedError. Any
     * other item is returned unchanged, so the check costs nothing on the normal path.
     */
    private static ConfigurableItem requireItem(ConfigurableItem item) {
        if (item == null) {
            throwFormattedError(0);
        }
        return item;
    }

    /**
     * Assembles the page from top to bottom: the HTML notice, the options view, the check box
     * column, and a card that holds the Apply button row. It then wires the item to the card and
     * the button. It takes the key as the same char, int, char triple the constructor produces.
     * Any failure, checked or not, leaves through rethrow unchanged.
     */
    @Override
    @NotNull
    JPanel createContentPanel(char keyHigh, int keyMid, char keyLow) {
        try {
            // Reverses the constructor's split. The high char is shifted to bits 48 and up. The
            // int is shifted up 32 and back down 16 into bits 16 to 47, which drops any sign
            // extension. The low char is masked to 16 bits. For example, parts 0x0001, 0x00000002
            // and 0x0003 rebuild 0x0001_0000_0002_0003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each derived key is the base key XORed with its own constant. A change to the base
            // key therefore changes every derived key at once.
            long panelKey = key ^ 0x61ae0c0a7703L;
            long messageKey = key ^ 0x46d39ba2401eL;
            long wrapperKey = key ^ 0x50e0fef27b1bL;
            long checkBoxPanelKey = key ^ 0xdc35c8df7e9L;
            long buttonKey = key ^ 0x48cd7338c06dL;
            // The button, card and listener keys are split again into char, int and char, because
            // the calls they feed take the key in that three-part form.
            int buttonKeyHigh = (int) (buttonKey >>> 48);
            int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
            int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
            long rowKey = key ^ 0x5ef37114956bL;
            long cardKey = key ^ 0x7dfb63649a60L;
            int cardKeyHigh = (int) (cardKey >>> 48);
            int cardKeyMid = (int) (cardKey << 16 >>> 32);
            int cardKeyLow = (int) (cardKey << 48 >>> 48);
            long listenerKey = key ^ 0x551b4245bafeL;
            int listenerKeyHigh = (int) (listenerKey >>> 48);
            int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            long registerKey = key ^ 0x5dbfe98e0360L;
            // First use of the lookup pattern that repeats below. The arguments are packed, the
            // Method is resolved by id and key, and it is invoked with a null target for a static
            // method. An InvocationTargetException is unwrapped so the callee's own exception
            // propagates instead of the reflective wrapper.
            Object[] panelArgs = ReflectionHelper.pack(panelKey);
            Method createPanel = ReflectionHelper.method(1445242532506284891L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            // GroupLayout must be given its host container when it is created. The horizontal
            // group places everything in one left-aligned column, and the vertical group orders
            // the same components from top to bottom.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The notice is an HTML viewer that receives an HTML editor kit built on the default
            // style sheet. The kit has to be installed before setText, because setText parses the
            // text with whatever kit is installed at that moment, and replacing the kit later
            // would discard the document.
            JEditorPane notificationPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            notificationPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // The message lookup takes the derived message key, a decoded table entry and an empty
            // Object array, and its String result becomes the notice's HTML. The Apply caption and
            // both card texts use the same resolver id and key, and differ only in the decoded
            // entry.
            Object[] notificationArgs = ReflectionHelper.pack(messageKey,
                    decodeString(-195032160 - -(char) -2432, -194901090 + -(char) -5645, (int) key), new Object[0]);
            Method notificationMessage = ReflectionHelper.method(1681942249124987654L, key);
            String notificationText;
            try {
                notificationText = (String) notificationMessage.invoke(null, notificationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            notificationPane.setText(notificationText);
            // The options view is built by a static method from the ConfigurableItem stored in a
            // field of this panel. The same field is read again for the settings model and for
            // both subscriptions. The object in it must therefore be both a ConfigurableItem and a
            // SettingsModel, or a later cast throws ClassCastException.
            Object[] wrapperArgs = ReflectionHelper.pack(
                    (ConfigurableItem) ReflectionHelper.field(1445373599717369988L, key).get(this), wrapperKey);
            Method createWrapperMethod = ReflectionHelper.method(1457414111925471998L, key);
            JComponent createdOptions;
            try {
                createdOptions = (JComponent) createWrapperMethod.invoke(null, wrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent options = createdOptions;
            // The check box column comes from a method on this instance, invoked with only the
            // derived key and expected to return a JComponent.
            Object[] checkBoxPanelArgs = ReflectionHelper.pack(checkBoxPanelKey);
            Method createCheckBoxPanelMethod = ReflectionHelper.method(1457389600179545459L, key);
            JComponent createdCheckBoxPanel;
            try {
                createdCheckBoxPanel = (JComponent) createCheckBoxPanelMethod.invoke(this, checkBoxPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent checkBoxPanel = createdCheckBoxPanel;
            // The caption is kept as a plain Object because it is only handed on to the button
            // factory and never used as text here.
            Object[] applyCaptionArgs = ReflectionHelper.pack(messageKey,
                    decodeString(-195032160 - -(char) -2429, 194901090 + (char) -10889, (int) key), new Object[0]);
            Method applyCaptionMessage = ReflectionHelper.method(1681942249124987654L, key);
            Object applyCaption;
            try {
                applyCaption = applyCaptionMessage.invoke(null, applyCaptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button factory receives the derived key as a char, int, char triple, then the
            // caption, then the current value of another field of this panel. The result must be a
            // JButton or the cast fails.
            Object[] buttonArgs = ReflectionHelper.pack((char) buttonKeyHigh, buttonKeyMid, (char) buttonKeyLow,
                    applyCaption, ReflectionHelper.field(1445592045187077883L, key).get(this));
            Method createButton = ReflectionHelper.method(1455844806834263837L, key);
            JButton createdButton;
            try {
                createdButton = (JButton) createButton.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JButton applyButton = createdButton;
            // The button is wrapped in a row component, given a JComponent array that holds only
            // the button.
            Object[] rowArgs = ReflectionHelper.pack(rowKey, new JComponent[]{applyButton});
            Method createRow = ReflectionHelper.method(1457232719361834817L, key);
            JComponent createdRow;
            try {
                createdRow = (JComponent) createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent buttonRow = createdRow;
            // Adds 18 units of empty space above the button. JBUI scales the amount for the
            // screen's density.
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            // Second read of the item field, this time cast to SettingsModel. It becomes the first
            // argument of the card factory.
            SettingsModel settings = (SettingsModel) ReflectionHelper.field(1445373599717369988L, key).get(this);
            Object[] primaryTextArgs = ReflectionHelper.pack(messageKey,
                    decodeString(-195032160 - -(char) -2430, 194901090 + (char) -20166, (int) key), new Object[0]);
            Method primaryTextMessage = ReflectionHelper.method(1681942249124987654L, key);
            Object primaryText;
            try {
                primaryText = primaryTextMessage.invoke(null, primaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the high part of the card key is taken here. Its middle and low parts are
            // placed around the two texts in the card call below.
            char cardTag = (char) cardKeyHigh;
            Object[] secondaryTextArgs = ReflectionHelper.pack(messageKey,
                    decodeString(-195032160 - -(char) -2427, -194901090 + -(char) -24248, (int) key), new Object[0]);
            Method secondaryTextMessage = ReflectionHelper.method(1681942249124987654L, key);
            Object secondaryText;
            try {
                secondaryText = secondaryTextMessage.invoke(null, secondaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card factory on this instance receives eleven values in order: the settings
            // model, the button row, the card key's three parts interleaved with the two texts and
            // two true flags, a null and a false. The order and types must match the resolved
            // method's parameters exactly, or Method.invoke throws IllegalArgumentException.
            Object[] cardArgs = ReflectionHelper.pack(settings, buttonRow, cardTag, cardKeyMid, primaryText, true,
                    secondaryText, true, (char) cardKeyLow, null, false);
            Method createCard = ReflectionHelper.method(1444531823082028098L, key);
            CardPanel cardPanel;
            try {
                cardPanel = (CardPanel) createCard.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Third read of the item field. Both subscriptions are invoked on the object
                // stored there, so they attach to the same instance the options view was built
                // from.
                ConfigurableItem stateOwner = (ConfigurableItem) ReflectionHelper.field(1445373599717369988L, key).get(this);
                // First subscription. Its first argument is read from a static field (get(null)),
                // and its callback forwards each Boolean to the enabled state of the handler the
                // card returns. The listener key is passed as a char, int, char triple that both
                // subscriptions share.
                Object[] stateArgs = ReflectionHelper.pack(ReflectionHelper.field(1457118721633199896L, key).get(null),
                        (Consumer<Boolean>) enabled -> {
                            try {
                                // The lambda body uses its own fixed key instead of the enclosing
                                // key, and derives its argument key and method lookups from that
                                // constant.
                                long lambdaKey = 100453596429300L;
                                Object[] handlerArgs = ReflectionHelper.pack(lambdaKey ^ 0x1c6f269fc3dL);
                                Method getHandler = ReflectionHelper.method(8724643414254093420L, lambdaKey);
                                Object handlerObject;
                                try {
                                    // The handler is fetched from cardPanel on every callback, not
                                    // once. Each Boolean therefore reaches whatever handler the
                                    // card returns at that moment.
                                    handlerObject = getHandler.invoke(cardPanel, handlerArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                ActionHandler handler = (ActionHandler) handlerObject;
                                // The Boolean is unboxed before packing, so a null value from the
                                // subscriber throws NullPointerException here instead of reaching
                                // the handler.
                                Object[] enabledArgs = ReflectionHelper.pack(enabled.booleanValue());
                                Method setEnabled = ReflectionHelper.method(8725897347290378423L, lambdaKey);
                                try {
                                    setEnabled.invoke(handler, enabledArgs);
                                    return;
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, (char) listenerKeyHigh, listenerKeyMid, (char) listenerKeyLow);
                // Resolved on the item read just above and invoked with the packed static value,
                // the callback and the listener key.
                Method subscribeState = ReflectionHelper.method(1476690627916162786L, key);
                try {
                    subscribeState.invoke(stateOwner, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ConfigurableItem enabledOwner = (ConfigurableItem) ReflectionHelper.field(1445373599717369988L, key).get(this);
                // Second subscription on the same item. Its Boolean enables or disables the Apply
                // button directly, unboxing the value on the way, so the button follows whatever
                // value the item sends.
                Object[] enabledArgs = ReflectionHelper.pack(ReflectionHelper.field(1457143904568409801L, key).get(null),
                        (Consumer<Boolean>) enabled -> applyButton.setEnabled(enabled), (char) listenerKeyHigh,
                        listenerKeyMid, (char) listenerKeyLow);
                Method subscribeEnabled = ReflectionHelper.method(1476690627916162786L, key);
                try {
                    subscribeEnabled.invoke(enabledOwner, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Clicking Apply invokes a method on the item held in this panel's field, passing
                // only a key derived from the lambda's fixed key. The field is read when the click
                // happens, not when the listener is added.
                applyButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 128838167268549L;
                        long applyKey = lambdaKey ^ 0x2dfb0f42e689L;
                        ConfigurableItem owner = (ConfigurableItem) ReflectionHelper.field(-8207251760256830829L, lambdaKey)
                                .get(this);
                        Object[] applyArgs = ReflectionHelper.pack(applyKey);
                        Method apply = ReflectionHelper.method(-8202781341644715165L, lambdaKey);
                        try {
                            apply.invoke(owner, applyArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                // The finished button is handed to a method on this instance together with a
                // derived key, after its listener is attached.
                Object[] registerArgs = ReflectionHelper.pack(applyButton, registerKey);
                Method register = ReflectionHelper.method(1457329771848214464L, key);
                try {
                    register.invoke(this, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // All four parts share one left-aligned column. Each component added here must
                // also appear in the vertical group, or GroupLayout throws IllegalStateException
                // when it lays the panel out.
                horizontalGroup.addComponent(notificationPane).addComponent(options).addComponent(checkBoxPanel)
                        .addComponent(cardPanel);
                // In GroupLayout, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE. The notice and the
                // card therefore take their default minimum and preferred heights but never grow
                // past preferred. The gaps of 26 and 8 are scaled by JBUI. The final gap, with a
                // maximum of 32767 (Short.MAX_VALUE), absorbs spare height so the content stays at
                // the top.
                verticalGroup.addComponent(notificationPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(options).addGap(JBUI.scale(26)).addComponent(checkBoxPanel).addGap(JBUI.scale(8))
                        .addComponent(cardPanel, -1, -1, -2).addGap(0, 0, 32767);
                // Both axes must be set before the layout is used. setLayout installs the layout
                // on the same panel it was created for, which GroupLayout requires.
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                panel.setLayout(layout);
                if (keyLow >= '\0' && panel == null) {
                    Object[] errorArgs = ReflectionHelper.pack(1);
                    Method fail = ReflectionHelper.method(1457983353843575140L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the category column: a bold caption followed by one check box per entry of the
     * collection the item returns. The boxes come from checkBoxFor, one per model, and are walked
     * through reflectively resolved iterator calls. With the flag false and a positive key, a
     * first pass adds every box to the horizontal group. A second, fresh iterator then adds them
     * to the vertical group with a related gap before each box; two models A and B give caption,
     * gap, A, gap, B.
     */
    @NotNull
    private JComponent createCheckBoxPanel(long key) {
        try {
            long panelKey = key ^ 0x6c6d508780eaL;
            long messageKey = key ^ 0x4b10c72fb7f7L;
            long categoriesKey = key ^ 0x26646ceda9dcL;
            // The flag is copied into enabled, which decides in both passes whether the walk
            // continues to the next box.
            boolean flag = RuntimeFlags.isPrimary();
            Object[] panelArgs = ReflectionHelper.pack(panelKey);
            Method createPanel = ReflectionHelper.method(-2024502523886353230L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            // The layout is created for the panel it will later be installed on, which GroupLayout
            // requires.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            boolean enabled = flag;
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The caption text comes from a message resolver with its own id and key, given a
            // decoded table entry and an empty Object array.
            Object[] captionArgs = ReflectionHelper.pack(messageKey,
                    decodeString(-1460906220 - -(char) -24903, 1460906220 - 17571, (int) key), new Object[0]);
            Method captionMessage = ReflectionHelper.method(-2252230464966429457L, key);
            String caption;
            try {
                caption = (String) captionMessage.invoke(null, captionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel categoriesLabel = new JLabel(caption);
            // Shows the caption in the regular UI font in bold, to set it apart from the check box
            // labels under it.
            categoriesLabel.setFont(JBFont.regular().asBold());
            // The item is read from this panel's field. Its category collection is requested with
            // a static field value and a derived key.
            ConfigurableItem item = (ConfigurableItem) ReflectionHelper.field(-2024383001161605267L, key).get(this);
            Object[] categoriesArgs = ReflectionHelper.pack(ReflectionHelper.field(-2030494097584166575L, key).get(null),
                    categoriesKey);
            Method getCategories = ReflectionHelper.method(-2048319883632092092L, key);
            Object categories;
            try {
                categories = getCategories.invoke(item, categoriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map keeps the collection's order and creates one check box per model.
            // The result must be a Collection or the cast fails. An empty collection gives an
            // empty list: the first pass adds nothing, only the caption goes into the vertical
            // group, and the second pass finds nothing.
            List checkBoxes = ContainerUtil.map((Collection) categories, model -> checkBoxFor((ItemModel) model));
            // The caption is the first entry of the horizontal group, so it sits above the boxes
            // in the same left-aligned column.
            horizontalGroup.addComponent(categoriesLabel);
            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            // The iterator over the mapped list is obtained reflectively with no arguments, and
            // the same resolver id is used again for the second pass.
            Method iteratorMethod = ReflectionHelper.method(-2284420482749099843L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            InvocationTargetException failure;
            // The first pass runs inside this loop. With enabled false and a positive key, each
            // hasNext adds one box to the horizontal group and starts the loop again. When the
            // iterator is exhausted, the caption goes into the vertical group and control falls
            // through to fetch a fresh iterator.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                Method hasNextMethod = ReflectionHelper.method(-2282855909463046402L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object nextResult;
                secondPass: {
                    restart: {
                        if (hasNext) {
                            Object[] nextArgs = ReflectionHelper.emptyArgs();
                            Method nextMethod = ReflectionHelper.method(-2283218340502767319L, key);
                            Object nextObject;
                            try {
                                nextObject = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            JCheckBox checkBox = (JCheckBox) nextObject;
                            try {
                                // Adds the box to the horizontal column. The value returned by
                                // addComponent is held in nextResult only until the fresh iterator
                                // replaces it.
                                nextResult = horizontalGroup.addComponent(checkBox);
                                if (key <= 0L) {
                                    break secondPass;
                                }
                                if (enabled) {
                                    break restart;
                                }
                                if (!enabled) {
                                    continue;
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            if (key >= 0L) {
                                verticalGroup.addComponent(categoriesLabel);
                            }
                        } else {
                            // Runs once the first iterator is exhausted. The caption becomes the
                            // first entry of the vertical sequence, before any box.
                            verticalGroup.addComponent(categoriesLabel);
                        }
                    }
                    // A fresh iterator is needed because the first one is exhausted. The second
                    // pass walks the same list again from its first box.
                    Object[] restartArgs = ReflectionHelper.emptyArgs();
                    Method restartMethod = ReflectionHelper.method(-2284420482749099843L, key);
                    try {
                        nextResult = restartMethod.invoke(checkBoxes, restartArgs);
                    } catch (InvocationTargetException e) {
                        // The wrapped failure is kept so it can be thrown after the loop ends,
                        // outside the labelled blocks.
                        failure = e;
                        break;
                    }
                }
                Iterator verticalIterator;
                try {
                    // keeps the checked exception reachable for the catch below
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    verticalIterator = (Iterator) nextResult;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                // Second pass over the same boxes. With enabled false and a positive key, each box
                // gets a related gap and is appended to the vertical sequence, so the vertical
                // order matches the horizontal one.
                while (true) {
                    Object[] hasMoreArgs = ReflectionHelper.emptyArgs();
                    Method hasMoreMethod = ReflectionHelper.method(-2282855909463046402L, key);
                    boolean hasMore;
                    try {
                        hasMore = (Boolean) hasMoreMethod.invoke(verticalIterator, hasMoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (hasMore) {
                        Object[] moreArgs = ReflectionHelper.emptyArgs();
                        Method moreMethod = ReflectionHelper.method(-2283218340502767319L, key);
                        Object moreObject;
                        try {
                            moreObject = moreMethod.invoke(verticalIterator, moreArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JCheckBox box = (JCheckBox) moreObject;
                        try {
                            // The related gap comes before each box, including the first. The
                            // first box is therefore separated from the caption by the same
                            // spacing that separates later boxes.
                            verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                            verticalGroup.addComponent(box);
                            if (key <= 0L || enabled) {
                                break;
                            }
                            if (!enabled) {
                                continue;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        if (key <= 0L) {
                            break;
                        }
                    }
                    // Both groups are installed only after both passes. Each box is then in both
                    // groups, as GroupLayout requires.
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    panel.setLayout(layout);
                    break;
                }
                try {
                    if (key > 0L && panel == null) {
                        Object[] errorArgs = ReflectionHelper.pack(2);
                        Method fail = ReflectionHelper.method(-2030347305939722611L, key);
                        try {
                            fail.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return panel;
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            // Throws the callee's exception from a failure recorded while the second iterator was
            // obtained.
            throw failure.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates one check box for a model. Its text comes from a no-argument method on the model.
     * When RuntimeFlags.isSecondary() is true, a null model first triggers the code-3 failure
     * call. The box is then ticked if the item's selection set contains the model, and each later
     * click sends the model and its new state back to the item.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull long key, @NotNull ItemModel model) {
        try {
            long checkBoxKey = key ^ 0x74fcc40f2f41L;
            long selectionKey = key ^ 0xe1cbd6dc0c9L;
            // active gates two things: the null check on the model, and the part that applies the
            // tick and attaches the click listener.
            boolean active = RuntimeFlags.isSecondary();
            ItemModel checked;
            validated: {
                nonNull: {
                    IllegalArgumentException error;
                    try {
                        // With active true, a non-null model skips straight to the label lookup,
                        // and a null model reaches the failure call with code 3.
                        checked = model;
                        if (!active) {
                            break validated;
                        }
                        if (checked != null) {
                            break nonNull;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalArgumentException again) {
                            error = again;
                            throw passThrough(error);
                        }
                    }
                    try {
                        Object[] errorArgs = ReflectionHelper.pack(3);
                        Method fail = ReflectionHelper.method(-8446525731776039016L, key);
                        try {
                            fail.invoke(null, errorArgs);
                            break nonNull;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                    }
                    throw passThrough(error);
                }
                checked = model;
            }
            // The label is obtained from a method with no arguments, invoked on the model itself.
            Object[] labelArgs = ReflectionHelper.emptyArgs();
            Method labelMethod = ReflectionHelper.method(-8447600375969016803L, key);
            ItemModel target = checked;
            Object label;
            try {
                label = labelMethod.invoke(target, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A static factory receives the label and a derived key, and must return a JCheckBox.
            Object[] checkBoxArgs = ReflectionHelper.pack(label, checkBoxKey);
            Method createCheckBoxMethod = ReflectionHelper.method(-8447492053076420613L, key);
            JCheckBox created;
            try {
                created = (JCheckBox) createCheckBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox checkBox;
            int selectedState;
            failed: {
                IllegalArgumentException error;
                try {
                    checkBox = created;
                    // The selection is requested from the item with a static field value and its
                    // own derived key. The result is cast to a Set.
                    ConfigurableItem item = (ConfigurableItem) ReflectionHelper.field(-8434439346774591880L, key).get(this);
                    Object[] selectionArgs = ReflectionHelper.pack(ReflectionHelper.field(-8446572436496240228L, key).get(null),
                            selectionKey);
                    Method getSelection = ReflectionHelper.method(-8464568741060070063L, key);
                    Object selection;
                    try {
                        selection = getSelection.invoke(item, selectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Set selected = (Set) selection;
                    Object[] containsArgs = ReflectionHelper.pack(model);
                    Method containsMethod = ReflectionHelper.method(-8549081072874297572L, key);
                    try {
                        // Set.contains is resolved and invoked reflectively. Its Boolean result is
                        // mapped to 1 when the model is in the set and 0 when it is not.
                        selectedState = ((Boolean) containsMethod.invoke(selected, containsArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!active) {
                        break failed;
                    }
                    // setSelected fires no ActionEvent, so applying the initial tick does not
                    // report it back to the item. Nothing in this method updates the tick later.
                    checkBox.setSelected(selectedState != 0);
                    created.addActionListener(event -> {
                        try {
                            long lambdaKey = 121588709860712L;
                            long requestKey = lambdaKey ^ 0x6d1253f85624L;
                            ConfigurableItem owner = (ConfigurableItem) ReflectionHelper.field(2861166453319310142L, lambdaKey)
                                    .get(this);
                            // isSelected is read when the click happens, after Swing has already
                            // toggled the box, so the value sent is the new state. For example, a
                            // box that starts unticked sends the model with true on its first
                            // click.
                            Object[] requestArgs = ReflectionHelper.pack(requestKey, model, created.isSelected());
                            Method request = ReflectionHelper.method(2847403928365627059L, lambdaKey);
                            try {
                                request.invoke(owner, requestArgs);
                                return;
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    // The box is returned only after its listener is attached, so every box handed
                    // to the column already reports clicks.
                    checkBox = created;
                    if (checkBox != null) {
                        return checkBox;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw passThrough(e);
                    } catch (IllegalArgumentException again) {
                        error = again;
                        throw passThrough(error);
                    }
                }
                try {
                    selectedState = 4;
                    break failed;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw passThrough(error);
            }
            Object[] errorArgs = ReflectionHelper.pack(selectedState);
            Method fail = ReflectionHelper.method(-8446525731776039016L, key);
            try {
                fail.invoke(null, errorArgs);
                return checkBox;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the options view for an item. A null item triggers the code-5 failure call. The item
     * is then asked for its data source with a static field value and a derived key, and the
     * result is wrapped in a DataSourceView together with a second derived key. The result must be
     * a DataSource or the cast throws ClassCastException.
     */
    @NotNull
    private static JComponent createWrapper(@NotNull ConfigurableItem item, long key) {
        try {
            long sourceKey = key ^ 0x7b47ce92252eL;
            long viewKey = key ^ 0x632751794e26L;
            try {
                if (item == null) {
                    Object[] errorArgs = ReflectionHelper.pack(5);
                    Method fail = ReflectionHelper.method(8007572495722156671L, key);
                    try {
                        fail.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // The static field is read with get(null), so it has to be a static member. Its value
            // is passed first, followed by the derived source key.
            Object[] sourceArgs = ReflectionHelper.pack(ReflectionHelper.field(8008824797079352404L, key).get(null), sourceKey);
            Method getSource = ReflectionHelper.method(8025619907213447350L, key);
            Object source;
            try {
                source = getSource.invoke(item, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new DataSourceView((DataSource) source, viewKey);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mapping function for ContainerUtil.map, which cannot pass the caller's key. It therefore
     * starts from its own fixed key, derives the argument key from it, and invokes a method on
     * this with that key and the model. The method's result must be a JCheckBox.
     */
    private JCheckBox checkBoxFor(ItemModel model) {
        try {
            long key = 49335101365570L;
            Object[] args = ReflectionHelper.pack(key ^ 0x7febc05d956cL, model);
            Method create = ReflectionHelper.method(2283059101540949708L, key);
            try {
                return (JCheckBox) create.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds and throws the exception for a numeric error code and does not return normally. Codes
     * 1, 2 and 4 choose one format and end in IllegalStateException; every other code chooses the
     * other format and ends in IllegalArgumentException. With the flag false, codes 1, 2 and 4 get
     * two format arguments and the rest get three, each taken from a decoded table entry chosen by
     * the code. Code 0, which requireItem uses, takes the default branch at every step.
     */
    private static void throwFormattedError(int code) {
        long key = 127289049405759L;
        // flag is read once and then steers every stage: the argument count, and whether each
        // argument step finishes or carries on.
        boolean flag = RuntimeFlags.isPrimary();
        String format;
        // Codes 1, 2 and 4 leave the switch and take the shared format below. Every other code,
        // such as 0, 3 or 5, takes the default format and jumps past it.
        formatChosen: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        format = decodeString(-896387730 - -(char) -26532, 896387730 - (char) -17571, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            format = decodeString(-896387730 - -(char) -26531, 896387730 - (char) -24540, (int) key);
        }
        int argCount;
        // With the flag false, codes 1, 2 and 4 become an argument count of 2, and every other
        // code falls through to 3. For example, code 0 gives 3 and code 4 gives 2.
        countChosen: {
            IllegalArgumentException error;
            try {
                argCount = code;
                if (flag) {
                    break countChosen;
                }
                switch (argCount) {
                    case 1:
                    case 2:
                    case 4:
                        argCount = 2;
                        break countChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException again) {
                    error = again;
                    throw passThrough(error);
                }
            }
            try {
                argCount = 3;
                break countChosen;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw passThrough(error);
        }
        // The first argument is chosen by code. Codes 1, 2 and 4 share one entry, code 3 has its
        // own, and every other code uses the default entry. With the flag false, each path ends
        // right after storing args[0].
        Object[] args;
        firstDone: {
            IllegalArgumentException error;
            firstThird: {
                IllegalArgumentException failure;
                firstFailed: {
                    firstSecond: {
                        IllegalArgumentException cause;
                        firstError: {
                            try {
                                // The array is sized by argCount before any slot is written, so
                                // the slots filled below have to fit within that count.
                                args = new Object[argCount];
                                if (flag) {
                                    break firstDone;
                                }
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break firstSecond;
                                    case 3:
                                        break firstThird;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw passThrough(e);
                                } catch (IllegalArgumentException again) {
                                    cause = again;
                                    break firstError;
                                }
                            }
                            try {
                                try {
                                    args[0] = decodeString(-896387730 - -(char) -26538, -896387730 - -(char) -19358, (int) key);
                                    if (flag) {
                                        break firstSecond;
                                    }
                                    break firstDone;
                                } catch (IllegalArgumentException e) {
                                    cause = e;
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break firstFailed;
                            }
                        }
                        try {
                            throw passThrough(cause);
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            break firstFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(-896387730 - -(char) -26537, -896387730 - -(char) -26998, (int) key);
                            if (flag) {
                                break firstThird;
                            }
                            break firstDone;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw passThrough(error);
                    }
                }
                try {
                    throw passThrough(failure);
                } catch (IllegalArgumentException e) {
                    error = e;
                    throw passThrough(error);
                }
            }
            try {
                args[0] = decodeString(-896387730 - -(char) -26536, 896387730 - (char) -23287, (int) key);
                break firstDone;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw passThrough(error);
        }
        // The second argument is chosen by code: codes 1, 2 and 4 each have their own entry, and
        // every other code uses the default. For code 1, the switch exits and the entry after it
        // is stored. With the flag false, each path stops after writing args[1].
        secondDone: {
            IllegalArgumentException error;
            secondFourth: {
                IllegalArgumentException failure;
                secondFailed: {
                    secondSecond: {
                        IllegalArgumentException cause;
                        secondError: {
                            try {
                                switch (code) {
                                    case 1:
                                        break;
                                    case 2:
                                        break secondSecond;
                                    case 4:
                                        break secondFourth;
                                    default:
                                        args[1] = decodeString(-896387730 - -(char) -26535, -896387730 - -20720, (int) key);
                                        if (flag) {
                                            break;
                                        }
                                        break secondDone;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw passThrough(e);
                                } catch (IllegalArgumentException again) {
                                    cause = again;
                                    break secondError;
                                }
                            }
                            try {
                                try {
                                    args[1] = decodeString(-896387730 - -(char) -26542, -896387730 - -(char) -24943, (int) key);
                                    if (flag) {
                                        break secondSecond;
                                    }
                                    break secondDone;
                                } catch (IllegalArgumentException e) {
                                    cause = e;
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break secondFailed;
                            }
                        }
                        try {
                            throw passThrough(cause);
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            break secondFailed;
                        }
                    }
                    try {
                        try {
                            args[1] = decodeString(-896387730 - -(char) -26541, 896387730 - 23139, (int) key);
                            if (flag) {
                                break secondFourth;
                            }
                            break secondDone;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw passThrough(error);
                    }
                }
                try {
                    throw passThrough(failure);
                } catch (IllegalArgumentException e) {
                    error = e;
                    throw passThrough(error);
                }
            }
            try {
                args[1] = decodeString(-896387730 - -(char) -26540, -896387730 - -32018, (int) key);
                break secondDone;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw passThrough(error);
        }
        // The third argument exists only for three-argument codes. Codes 1, 2 and 4 store nothing
        // and, with the flag false, finish at once. Codes 3 and 5 each have their own entry, and
        // every other code, such as 0, uses the default.
        thirdDone: {
            IllegalArgumentException error;
            thirdFifth: {
                IllegalArgumentException failure;
                thirdFailed: {
                    thirdThird: {
                        IllegalArgumentException cause;
                        thirdError: {
                            try {
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break;
                                    case 3:
                                        break thirdThird;
                                    case 5:
                                        break thirdFifth;
                                    default:
                                        args[2] = decodeString(-896387730 - -(char) -26539, -896387730 - -31701, (int) key);
                                        if (flag) {
                                            break;
                                        }
                                        break thirdDone;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw passThrough(e);
                                } catch (IllegalArgumentException again) {
                                    cause = again;
                                    break thirdError;
                                }
                            }
                            try {
                                try {
                                    if (flag) {
                                        break thirdThird;
                                    }
                                    break thirdDone;
                                } catch (IllegalArgumentException e) {
                                    cause = e;
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break thirdFailed;
                            }
                        }
                        try {
                            throw passThrough(cause);
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = decodeString(-896387730 - -(char) -26514, -896387730 - -24032, (int) key);
                            if (flag) {
                                break thirdFifth;
                            }
                            break thirdDone;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw passThrough(error);
                    }
                }
                try {
                    throw passThrough(failure);
                } catch (IllegalArgumentException e) {
                    error = e;
                    throw passThrough(error);
                }
            }
            try {
                args[2] = decodeString(-896387730 - -(char) -26513, 896387730 - (char) -28449, (int) key);
                break thirdDone;
            } catch (IllegalArgumentException e) {
                error = e;
            }
            throw passThrough(error);
        }
        // The exception type depends only on the code. It is chosen after the message is built, so
        // both types carry the same formatted text.
        RuntimeException exception;
        built: {
            String message;
            try {
                // String.format ignores extra arguments. A missing one throws
                // MissingFormatArgumentException, which is an IllegalArgumentException, and the
                // catch below sends it out unchanged through passThrough.
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break built;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // Reached only for codes 1, 2 and 4, which the switch above lets fall out instead of
            // choosing IllegalArgumentException.
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument untouched, so call sites can write throw passThrough(e). The exception
     * then leaves with its own type and stack trace.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    /**
     * Returns the decoded string for one table slot, decoding it only on first use. The slot comes
     * from index, key and a constant. The low byte of the entry's first char picks an offset from
     * a fixed 256-way table. seed ^ key then yields two 8-bit masks, one for even positions and
     * one for odd. Each mask evolves from the chars already decoded, so the whole string depends
     * on every input being exactly right.
     */
    private static String decodeString(int index, int seed, int key) {
        // XOR then & 0xffff keeps the low 16 bits, so the result lies between 0 and 65535, but
        // only slots 0 to 17 exist. For example, if index ^ key equals 0x14f3 ^ 5, the slot is 5.
        int slot = (index ^ key ^ 0x14f3) & 0xffff;
        // A cached slot returns at once. The same index and key therefore produce the identical
        // interned instance on every call.
        if (decodedStrings[slot] == null) {
            // toCharArray copies the entry, so decoding in place leaves encodedStrings untouched
            // for later calls.
            char[] chars = PluginOptionsPanel.encodedStrings[slot].toCharArray();
            int shift;
            // Only the first char's low byte, 0 to 255, selects the offset. Cases cover 0 to 254
            // and default covers 255, so every byte value has an offset.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 233;
                    break;
                case 1:
                    shift = 21;
                    break;
                case 2:
                    shift = 187;
                    break;
                case 3:
                    shift = 200;
                    break;
                case 4:
                    shift = 135;
                    break;
                case 5:
                    shift = 32;
                    break;
                case 6:
                    shift = 75;
                    break;
                case 7:
                    shift = 224;
                    break;
                case 8:
                    shift = 210;
                    break;
                case 9:
                    shift = 23;
                    break;
                case 10:
                    shift = 150;
                    break;
                case 11:
                    shift = 227;
                    break;
                case 12:
                    shift = 79;
                    break;
                case 13:
                    shift = 212;
                    break;
                case 14:
                    shift = 148;
                    break;
                case 15:
                    shift = 219;
                    break;
                case 16:
                    shift = 238;
                    break;
                case 17:
                    shift = 10;
                    break;
                case 18:
                    shift = 11;
                    break;
                case 19:
                    shift = 98;
                    break;
                case 20:
                    shift = 234;
                    break;
                case 21:
                    shift = 102;
                    break;
                case 22:
                    shift = 82;
                    break;
                case 23:
                    shift = 203;
                    break;
                case 24:
                    shift = 192;
                    break;
                case 25:
                    shift = 253;
                    break;
                case 26:
                    shift = 4;
                    break;
                case 27:
                    shift = 34;
                    break;
                case 28:
                    shift = 47;
                    break;
                case 29:
                    shift = 181;
                    break;
                case 30:
                    shift = 171;
                    break;
                case 31:
                    shift = 57;
                    break;
                case 32:
                    shift = 73;
                    break;
                case 33:
                    shift = 230;
                    break;
                case 34:
                    shift = 213;
                    break;
                case 35:
                    shift = 65;
                    break;
                case 36:
                    shift = 61;
                    break;
                case 37:
                    shift = 120;
                    break;
                case 38:
                    shift = 63;
                    break;
                case 39:
                    shift = 236;
                    break;
                case 40:
                    shift = 240;
                    break;
                case 41:
                    shift = 129;
                    break;
                case 42:
                    shift = 175;
                    break;
                case 43:
                    shift = 163;
                    break;
                case 44:
                    shift = 117;
                    break;
                case 45:
                    shift = 157;
                    break;
                case 46:
                    shift = 243;
                    break;
                case 47:
                    shift = 143;
                    break;
                case 48:
                    shift = 202;
                    break;
                case 49:
                    shift = 205;
                    break;
                case 50:
                    shift = 62;
                    break;
                case 51:
                    shift = 161;
                    break;
                case 52:
                    shift = 139;
                    break;
                case 53:
                    shift = 144;
                    break;
                case 54:
                    shift = 59;
                    break;
                case 55:
                    shift = 239;
                    break;
                case 56:
                    shift = 97;
                    break;
                case 57:
                    shift = 245;
                    break;
                case 58:
                    shift = 9;
                    break;
                case 59:
                    shift = 77;
                    break;
                case 60:
                    shift = 242;
                    break;
                case 61:
                    shift = 250;
                    break;
                case 62:
                    shift = 85;
                    break;
                case 63:
                    shift = 246;
                    break;
                case 64:
                    shift = 103;
                    break;
                case 65:
                    shift = 204;
                    break;
                case 66:
                    shift = 220;
                    break;
                case 67:
                    shift = 195;
                    break;
                case 68:
                    shift = 112;
                    break;
                case 69:
                    shift = 190;
                    break;
                case 70:
                    shift = 142;
                    break;
                case 71:
                    shift = 251;
                    break;
                case 72:
                    shift = 33;
                    break;
                case 73:
                    shift = 52;
                    break;
                case 74:
                    shift = 252;
                    break;
                case 75:
                    shift = 165;
                    break;
                case 76:
                    shift = 244;
                    break;
                case 77:
                    shift = 255;
                    break;
                case 78:
                    shift = 43;
                    break;
                case 79:
                    shift = 68;
                    break;
                case 80:
                    shift = 44;
                    break;
                case 81:
                    shift = 114;
                    break;
                case 82:
                    shift = 158;
                    break;
                case 83:
                    shift = 235;
                    break;
                case 84:
                    shift = 217;
                    break;
                case 85:
                    shift = 127;
                    break;
                case 86:
                    shift = 36;
                    break;
                case 87:
                    shift = 254;
                    break;
                case 88:
                    shift = 199;
                    break;
                case 89:
                    shift = 107;
                    break;
                case 90:
                    shift = 177;
                    break;
                case 91:
                    shift = 8;
                    break;
                case 92:
                    shift = 91;
                    break;
                case 93:
                    shift = 197;
                    break;
                case 94:
                    shift = 179;
                    break;
                case 95:
                    shift = 50;
                    break;
                case 96:
                    shift = 115;
                    break;
                case 97:
                    shift = 35;
                    break;
                case 98:
                    shift = 19;
                    break;
                case 99:
                    shift = 130;
                    break;
                case 100:
                    shift = 176;
                    break;
                case 101:
                    shift = 93;
                    break;
                case 102:
                    shift = 223;
                    break;
                case 103:
                    shift = 39;
                    break;
                case 104:
                    shift = 100;
                    break;
                case 105:
                    shift = 24;
                    break;
                case 106:
                    shift = 110;
                    break;
                case 107:
                    shift = 160;
                    break;
                case 108:
                    shift = 166;
                    break;
                case 109:
                    shift = 132;
                    break;
                case 110:
                    shift = 41;
                    break;
                case 111:
                    shift = 141;
                    break;
                case 112:
                    shift = 99;
                    break;
                case 113:
                    shift = 74;
                    break;
                case 114:
                    shift = 64;
                    break;
                case 115:
                    shift = 109;
                    break;
                case 116:
                    shift = 248;
                    break;
                case 117:
                    shift = 218;
                    break;
                case 118:
                    shift = 27;
                    break;
                case 119:
                    shift = 249;
                    break;
                case 120:
                    shift = 186;
                    break;
                case 121:
                    shift = 159;
                    break;
                case 122:
                    shift = 133;
                    break;
                case 123:
                    shift = 60;
                    break;
                case 124:
                    shift = 48;
                    break;
                case 125:
                    shift = 83;
                    break;
                case 126:
                    shift = 88;
                    break;
                case 127:
                    shift = 2;
                    break;
                case 128:
                    shift = 42;
                    break;
                case 129:
                    shift = 66;
                    break;
                case 130:
                    shift = 71;
                    break;
                case 131:
                    shift = 37;
                    break;
                case 132:
                    shift = 145;
                    break;
                case 133:
                    shift = 209;
                    break;
                case 134:
                    shift = 153;
                    break;
                case 135:
                    shift = 90;
                    break;
                case 136:
                    shift = 108;
                    break;
                case 137:
                    shift = 122;
                    break;
                case 138:
                    shift = 170;
                    break;
                case 139:
                    shift = 17;
                    break;
                case 140:
                    shift = 105;
                    break;
                case 141:
                    shift = 191;
                    break;
                case 142:
                    shift = 38;
                    break;
                case 143:
                    shift = 116;
                    break;
                case 144:
                    shift = 226;
                    break;
                case 145:
                    shift = 126;
                    break;
                case 146:
                    shift = 78;
                    break;
                case 147:
                    shift = 28;
                    break;
                case 148:
                    shift = 207;
                    break;
                case 149:
                    shift = 81;
                    break;
                case 150:
                    shift = 147;
                    break;
                case 151:
                    shift = 131;
                    break;
                case 152:
                    shift = 118;
                    break;
                case 153:
                    shift = 125;
                    break;
                case 154:
                    shift = 22;
                    break;
                case 155:
                    shift = 69;
                    break;
                case 156:
                    shift = 128;
                    break;
                case 157:
                    shift = 228;
                    break;
                case 158:
                    shift = 194;
                    break;
                case 159:
                    shift = 80;
                    break;
                case 160:
                    shift = 174;
                    break;
                case 161:
                    shift = 134;
                    break;
                case 162:
                    shift = 214;
                    break;
                case 163:
                    shift = 231;
                    break;
                case 164:
                    shift = 229;
                    break;
                case 165:
                    shift = 164;
                    break;
                case 166:
                    shift = 55;
                    break;
                case 167:
                    shift = 31;
                    break;
                case 168:
                    shift = 84;
                    break;
                case 169:
                    shift = 119;
                    break;
                case 170:
                    shift = 247;
                    break;
                case 171:
                    shift = 149;
                    break;
                case 172:
                    shift = 167;
                    break;
                case 173:
                    shift = 180;
                    break;
                case 174:
                    shift = 216;
                    break;
                case 175:
                    shift = 70;
                    break;
                case 176:
                    shift = 46;
                    break;
                case 177:
                    shift = 6;
                    break;
                case 178:
                    shift = 162;
                    break;
                case 179:
                    shift = 189;
                    break;
                case 180:
                    shift = 138;
                    break;
                case 181:
                    shift = 173;
                    break;
                case 182:
                    shift = 183;
                    break;
                case 183:
                    shift = 241;
                    break;
                case 184:
                    shift = 106;
                    break;
                case 185:
                    shift = 1;
                    break;
                case 186:
                    shift = 184;
                    break;
                case 187:
                    shift = 198;
                    break;
                case 188:
                    shift = 178;
                    break;
                case 189:
                    shift = 16;
                    break;
                case 190:
                    shift = 146;
                    break;
                case 191:
                    shift = 13;
                    break;
                case 192:
                    shift = 225;
                    break;
                case 193:
                    shift = 14;
                    break;
                case 194:
                    shift = 30;
                    break;
                case 195:
                    shift = 121;
                    break;
                case 196:
                    shift = 12;
                    break;
                case 197:
                    shift = 169;
                    break;
                case 198:
                    shift = 193;
                    break;
                case 199:
                    shift = 215;
                    break;
                case 200:
                    shift = 188;
                    break;
                case 201:
                    shift = 5;
                    break;
                case 202:
                    shift = 25;
                    break;
                case 203:
                    shift = 123;
                    break;
                case 204:
                    shift = 58;
                    break;
                case 205:
                    shift = 113;
                    break;
                case 206:
                    shift = 76;
                    break;
                case 207:
                    shift = 206;
                    break;
                case 208:
                    shift = 111;
                    break;
                case 209:
                    shift = 208;
                    break;
                case 210:
                    shift = 49;
                    break;
                case 211:
                    shift = 95;
                    break;
                case 212:
                    shift = 54;
                    break;
                case 213:
                    shift = 45;
                    break;
                case 214:
                    shift = 40;
                    break;
                case 215:
                    shift = 92;
                    break;
                case 216:
                    shift = 182;
                    break;
                case 217:
                    shift = 86;
                    break;
                case 218:
                    shift = 67;
                    break;
                case 219:
                    shift = 72;
                    break;
                case 220:
                    shift = 0;
                    break;
                case 221:
                    shift = 89;
                    break;
                case 222:
                    shift = 96;
                    break;
                case 223:
                    shift = 15;
                    break;
                case 224:
                    shift = 56;
                    break;
                case 225:
                    shift = 196;
                    break;
                case 226:
                    shift = 136;
                    break;
                case 227:
                    shift = 7;
                    break;
                case 228:
                    shift = 101;
                    break;
                case 229:
                    shift = 152;
                    break;
                case 230:
                    shift = 232;
                    break;
                case 231:
                    shift = 172;
                    break;
                case 232:
                    shift = 94;
                    break;
                case 233:
                    shift = 137;
                    break;
                case 234:
                    shift = 26;
                    break;
                case 235:
                    shift = 20;
                    break;
                case 236:
                    shift = 201;
                    break;
                case 237:
                    shift = 3;
                    break;
                case 238:
                    shift = 168;
                    break;
                case 239:
                    shift = 104;
                    break;
                case 240:
                    shift = 185;
                    break;
                case 241:
                    shift = 53;
                    break;
                case 242:
                    shift = 211;
                    break;
                case 243:
                    shift = 87;
                    break;
                case 244:
                    shift = 154;
                    break;
                case 245:
                    shift = 155;
                    break;
                case 246:
                    shift = 156;
                    break;
                case 247:
                    shift = 124;
                    break;
                case 248:
                    shift = 29;
                    break;
                case 249:
                    shift = 237;
                    break;
                case 250:
                    shift = 140;
                    break;
                case 251:
                    shift = 151;
                    break;
                case 252:
                    shift = 51;
                    break;
                case 253:
                    shift = 18;
                    break;
                case 254:
                    shift = 222;
                    break;
                default:
                    shift = 221;
                    break;
            }
            int offset = shift;
            int mixed;
            // evenMask is the low byte of seed ^ key minus the offset, wrapped into 0 to 255. For
            // example, a low byte of 3 with offset 10 gives -7, and adding 256 gives 249.
            int evenMask = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // oddMask takes bits 8 to 15 of the same mixed value, minus the same offset and
            // wrapped the same way. Seeds that differ only in those bits still decode the odd
            // positions differently.
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even positions are XORed with evenMask and odd positions with oddMask. The first
            // char is decoded too, even though its raw low byte already chose the offset.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenMask);
                    // After each char, its mask is rotated right by 3 within 8 bits and XORed with
                    // the char just decoded. For example, mask 0x01 rotates to 0x20, and if the
                    // decoded char is 0x41 the next mask is 0x61. A wrong seed or key therefore
                    // garbles every later char of that parity, not just one.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning stores the decoded string so that repeated lookups of the slot return the
            // identical instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Throws any Throwable without a throws clause. At call sites T is inferred as
     * RuntimeException, and the cast to T is erased at run time, so the same Throwable, checked or
     * not, is thrown unchanged. The RuntimeException return type exists only so callers can write
     * throw rethrow(t) and the compiler sees that control stops there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
