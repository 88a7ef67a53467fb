/*
 * Builds a Swing settings panel with GroupLayout: an HTML description, a summary component, a
 * headed list of check boxes built from the model's options, and a section that holds a footer,
 * stacked in one column, plus a button wired to the model. Most steps run through reflective
 * Method objects from j.d with argument arrays from j.a, each picked by a long key. X_7 splits its
 * key into derived keys that flow down into the helper methods. Model listeners push boolean
 * values into the button's enabled state and into the section's state, while button and check box
 * clicks call back into the model. Display strings come from a table filled in the static
 * initializer and decoded lazily by decodeString, and methods that make reflective calls rethrow
 * any failure unchecked through rethrow.
 */
package com.intellij.ide.X.H.m;

import com.intellij.ide.X.H.X.Xs;
import com.intellij.ide.X.H.X_;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.j;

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
 * No key is stored on the instance: each method receives one and derives its helpers' keys from it
 * by XOR, so the value passed in decides which reflective targets and which table strings are
 * used. The model is read back through j.c(...).get(this) wherever it is needed.
 */
class a extends T<com.intellij.ide.X.H.X.Q> {
    /**
     * Raw entries filled by the static initializer, at most 18, read by index in decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Same size as encodedStrings; a slot stays null until decodeString first decodes the matching
     * entry, and from then on that interned result is returned.
     */
    private static final String[] decodedCache;

    // Unpacks the encoded string table that decodeString reads from.
    static {
        // Entries are appended in order through count, so at most 18 chunks can be unpacked before
        // the array is full.
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk's length comes from this value; each later length is read from the
        // char that follows the previous chunk, so the layout is chunk, length char, chunk, and so
        // on.
        char chunkLength = '\u001f';
        int offset = -1;
        chunks:
        while (true) {
            // Chunks of the first packed source are XORed with this key; chunks of the second
            // source use 12, set further down.
            int chunkKey = 90;
            offset++;
            // offset starts at -1 and is bumped before each cut, so each chunk starts just after
            // the char that gave its length.
            String chunk = packed.substring(offset, offset + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    // Once position has passed the last char the chunk is complete and gets
                    // stored; otherwise the next char is XORed below.
                    if (pending != 0) {
                        if (charCount <= position) {
                            String decoded = new String(chars).intern();
                            // mode records which packed source the chunk came from: -1 (the
                            // default case) for the first, 0 for the second, set through nextMode.
                            switch (mode) {
                                case 0:
                                    // After the second source runs out, both tables are published
                                    // and the initializer ends; this is the only exit from the
                                    // chunks loop.
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedCache = new String[18];
                                    break chunks;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    // When the first source runs out, unpacking restarts on the
                                    // second source with its own starting chunk length and an
                                    // offset reset to -1.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Key 12 and mode 0 then apply to every chunk of the second source.
                            chunkKey = 12;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    int index = position;
                    while (true) {
                        char current = chars[index];
                        int salt;
                        // The salt cycles through seven values by position, so positions 0 and 7
                        // share a salt while neighbours differ. Example: position 9 gives 9 % 7 =
                        // 2, salt 111, and with key 90 the mask is 90 ^ 111 = 53.
                        switch (position % 7) {
                            case 0:
                                salt = 104;
                                break;
                            case 1:
                                salt = 95;
                                break;
                            case 2:
                                salt = 111;
                                break;
                            case 3:
                                salt = 67;
                                break;
                            case 4:
                                salt = 112;
                                break;
                            case 5:
                                salt = 53;
                                break;
                            default:
                                salt = 75;
                                break;
                        }
                        // The XOR result is written back into chars in place, so the String built
                        // at the storage step sees the changed chars.
                        chars[index] = (char) (current ^ (xorKey ^ salt));
                        position++;
                        // chunkKey is only ever set to 90 or 12, so this inner loop handles
                        // exactly one char per pass before control returns to the position check.
                        if (chunkKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        index = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * checkModel runs while the super arguments are evaluated, so a null model ends in O(0) before
     * the instance is built. The last argument is computed from the three-part split of key ^
     * 0x79e2dc45ec84 together with a string from decodeString and an empty Object array.
     */
    a(@NotNull com.intellij.ide.X.H.X.Q model, long key) {
        super(superKey(key), checkModel(model),
                com.intellij.ide.X.Q.X(hi(key), (byte) mid(key), lo(key),
                        decodeString(-530571360 - -(char) -12212, 530571360 - (char) -8545, (int) key), new Object[0]));
    }

    /**
     * The super constructor receives key XOR 0x5139dd41c97e rather than key itself.
     */
    private static long superKey(long key) {
        return key ^ 0x5139dd41c97eL;
    }

    /**
     * Bits 32 to 63 of key ^ 0x79e2dc45ec84 as an int. Example: a masked value of 0x12ABCDEF01
     * gives 0x12.
     */
    private static int hi(long key) {
        return (int) ((key ^ 0x79e2dc45ec84L) >>> 32);
    }

    /**
     * Bits 24 to 31 of the same masked value: the left shift drops the top 32 bits and the
     * unsigned right shift keeps one byte. For 0x12ABCDEF01 this is 0xAB, which reads as -85 once
     * the caller narrows it to a byte.
     */
    private static int mid(long key) {
        return (int) ((key ^ 0x79e2dc45ec84L) << 32 >>> 56);
    }

    /**
     * Low 24 bits of the masked value; for 0x12ABCDEF01 this is 0xCDEF01.
     */
    private static int lo(long key) {
        return (int) ((key ^ 0x79e2dc45ec84L) << 40 >>> 40);
    }

    /**
     * Returns the model unchanged; for null, O(0) throws IllegalArgumentException, because index 0
     * falls to the default case there.
     */
    private static com.intellij.ide.X.H.X.Q checkModel(com.intellij.ide.X.H.X.Q model) {
        if (model == null) {
            O(0);
        }
        return model;
    }

    /**
     * Builds and returns the whole panel. It creates the panel, then the description, summary,
     * options, button, footer and section. It then registers two model listeners and the button's
     * click action, hands the button to a method on this, and installs a single-column
     * GroupLayout. The three parameters are the high, mid and low parts of one key.
     */
    @Override
    @NotNull
    JPanel X_7(int keyHigh, byte keyMid, int keyLow) {
        try {
            // The three parts together form the key that selects the reflective targets below.
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Each helper key is the reassembled key XORed with its own constant. Several are
            // split back into high, mid and low ints the same way hi, mid and lo do, so the
            // callees receive the three-part form.
            long panelKey = key ^ 0x37cde739b8bfL;
            long messageKey = key ^ 0x4251d0308664L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 56);
            int messageLow = (int) (messageKey << 40 >>> 40);
            long summaryKey = key ^ 0x4f3005b9904aL;
            long optionsKey = key ^ 0x5b958601d993L;
            long buttonKey = key ^ 0x2d930f20a815L;
            long footerKey = key ^ 0x4332a7aaf4d6L;
            int footerHigh = (int) (footerKey >>> 32);
            int footerMid = (int) (footerKey << 32 >>> 56);
            int footerLow = (int) (footerKey << 40 >>> 40);
            long sectionKey = key ^ 0x6fde363ec640L;
            long listenerKey = key ^ 0x119c1e6f5607L;
            int listenerHigh = (int) (listenerKey >>> 32);
            int listenerMid = (int) (listenerKey << 32 >>> 56);
            int listenerLow = (int) (listenerKey << 40 >>> 40);
            long registrationKey = key ^ 0x648060ff0deeL;
            // The panel comes from a static call, invoked with a null receiver, rather than from a
            // constructor here.
            Object[] panelArgs = j.a(panelKey);
            Method createPanel = j.d(-8544387064986694719L, key);
            JBPanel panel;
            // Each reflective call unwraps InvocationTargetException so the target's own exception
            // propagates, and the outer catch turns it into an unchecked throw through rethrow;
            // the same pattern repeats for every invoke below.
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The layout is bound to panel now but only installed at the end, after both groups
            // are complete.
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            // The editor kit is replaced with one built on the default style sheet before any text
            // is set, so setText parses the HTML under those styles.
            JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            // The description text comes from the same message method that later supplies the
            // button text and the section title and text; only the decoded string in the arguments
            // differs.
            Object[] descriptionArgs = j.a(messageHigh, (byte) messageMid, messageLow,
                    decodeString(-334097430 + -(char) -28963, 334097430 + 26358, (int) key), new Object[0]);
            Method descriptionMessage = j.d(-8461638924621219955L, key);
            String descriptionText;
            try {
                descriptionText = (String) descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            description.setText(descriptionText);
            // The summary component comes from a static call given the model read from this
            // instance.
            Object[] summaryArgs = j.a((com.intellij.ide.X.H.X.Q) j.c(-8543764472422440340L, key).get(this), summaryKey);
            Method createSummary = j.d(-8551841649247887390L, key);
            JComponent summaryPanel;
            try {
                summaryPanel = (JComponent) createSummary.invoke(null, summaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionsArgs = j.a(optionsKey);
            Method createOptions = j.d(-8548358535392699416L, key);
            JComponent optionsPanel;
            try {
                // Unlike the summary, the options component comes from a method invoked on this,
                // so it works on the instance rather than on a passed model.
                optionsPanel = (JComponent) createOptions.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonTextArgs = j.a(messageHigh, (byte) messageMid, messageLow,
                    decodeString(-334097430 + -(char) -28964, 334097430 + 10116, (int) key), new Object[0]);
            Method buttonTextMessage = j.d(-8461638924621219955L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button is created from the message result and a second value read from this
            // instance.
            Object[] buttonArgs = j.a(buttonKey, buttonText, j.c(-8544248059629351345L, key).get(this));
            Method createButton = j.d(-8551052396782942537L, key);
            JButton button;
            try {
                button = (JButton) createButton.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The footer is created with an empty component array, and the empty top border of 18
            // then spaces it from whatever sits above it.
            Object[] footerArgs = j.a(footerHigh, (byte) footerMid, footerLow, new JComponent[]{});
            Method createFooter = j.d(-8551890468602810757L, key);
            JComponent footer;
            try {
                footer = (JComponent) createFooter.invoke(null, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            footer.setBorder(JBUI.Borders.emptyTop(18));
            // The lookup with the same key that produced the summary's model is read again, this
            // time cast to Xs for the section.
            Xs sectionModel = (Xs) j.c(-8543764472422440340L, key).get(this);
            Object[] sectionTitleArgs = j.a(messageHigh, (byte) messageMid, messageLow,
                    decodeString(-334097430 + -(char) -28965, 334097430 + 26096, (int) key), new Object[0]);
            Method sectionTitleMessage = j.d(-8461638924621219955L, key);
            Object sectionTitle;
            try {
                sectionTitle = sectionTitleMessage.invoke(null, sectionTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sectionTextArgs = j.a(messageHigh, (byte) messageMid, messageLow,
                    decodeString(-334097430 + -(char) -28958, -334097430 - 32100, (int) key), new Object[0]);
            Method sectionTextMessage = j.d(-8461638924621219955L, key);
            Object sectionText;
            try {
                sectionText = sectionTextMessage.invoke(null, sectionTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The section is built on this from the model, footer, title, section key and text;
            // the three booleans and the null go through as given.
            Object[] sectionArgs = j.a(sectionModel, footer, sectionTitle, sectionKey, true, sectionText, true, null, false);
            Method createSection = j.d(-8544060614149333307L, key);
            I section;
            try {
                section = (I) createSection.invoke(this, sectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The model is read once more through the same lookup; the listeners below are
            // registered on it.
            com.intellij.ide.X.H.X.Q model = (com.intellij.ide.X.H.X.Q) j.c(-8543764472422440340L, key).get(this);
            // First listener on the model: each boolean it receives is passed to the state object
            // fetched from the section, so the section follows the model's value.
            Object[] sectionListenerArgs = j.a(listenerHigh, (byte) listenerMid,
                    j.c(-8552013097351685923L, key).get(null),
                    (Consumer<Boolean>) value -> {
                        try {
                            // The lambda cannot use the enclosing key, so it works from a fixed
                            // key of its own and derives its argument key from that.
                            long innerKey = 33691106755158L;
                            Object[] stateArgs = j.a(innerKey ^ 0x3f8a9164154bL);
                            Method stateMethod = j.d(4668908068514890547L, innerKey);
                            Object stateObject;
                            try {
                                stateObject = stateMethod.invoke(section, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            g sectionState = (g) stateObject;
                            Object[] valueArgs = j.a(value.booleanValue());
                            Method applyValue = j.d(4683520826446524080L, innerKey);
                            try {
                                applyValue.invoke(sectionState, valueArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            // Any failure in the callback, including one from the section state
                            // method, leaves as an unchecked throw.
                            throw rethrow(failure);
                        }
                    }, listenerLow);
            Method addSectionListener = j.d(-8533986118264504432L, key);
            try {
                addSectionListener.invoke(model, sectionListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second listener, registered with a different static value: it only sets the button's
            // enabled state to the latest boolean the model passes.
            com.intellij.ide.X.H.X.Q buttonModel = (com.intellij.ide.X.H.X.Q) j.c(-8543764472422440340L, key).get(this);
            Object[] buttonListenerArgs = j.a(listenerHigh, (byte) listenerMid,
                    j.c(-8552078602713215140L, key).get(null),
                    (Consumer<Boolean>) value -> button.setEnabled(value), listenerLow);
            Method addButtonListener = j.d(-8533986118264504432L, key);
            try {
                addButtonListener.invoke(buttonModel, buttonListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A click runs one model method with a fixed key. The model is read from this at click
            // time rather than captured while the panel is built.
            button.addActionListener(event -> {
                try {
                    long clickKey = 30287958613647L;
                    long actionKey = clickKey ^ 0xfe15e75ab89L;
                    com.intellij.ide.X.H.X.Q clickModel = (com.intellij.ide.X.H.X.Q) j.c(-7199185493769160939L,
                            clickKey).get(this);
                    Object[] actionArgs = j.a(actionKey);
                    Method action = j.d(-7194529104638284128L, clickKey);
                    try {
                        action.invoke(clickModel, actionArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow(failure);
                }
            });
            // The button is handed to a method on this only after both its enabled-state listener
            // and its click action are attached.
            Object[] registrationArgs = j.a(registrationKey, button);
            Method registerButton = j.d(-8551948140902664624L, key);
            try {
                registerButton.invoke(this, registrationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The four components share one leading-aligned column; footer and button are not
            // placed here, the footer going to the section and the button to the call above.
            horizontal.addComponent(description).addComponent(summaryPanel).addComponent(optionsPanel).addComponent(section);
            // -1 and -2 are GroupLayout.DEFAULT_SIZE and PREFERRED_SIZE, so the description and
            // the section never grow past their preferred height. Fixed scaled gaps of 26 and 8
            // separate summary, options and section. The closing gap can stretch up to 32767,
            // takes all spare height and keeps the stack at the top.
            vertical.addComponent(description, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(summaryPanel).addGap(JBUI.scale(26)).addComponent(optionsPanel).addGap(JBUI.scale(8))
                    .addComponent(section, -1, -1, -2).addGap(0, 0, 32767);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // Reports index 1 only when the mid byte is zero or negative and no panel exists;
            // otherwise the built panel is returned.
            if (keyMid <= 0 && panel == null) {
                Object[] reportArgs = j.a(1);
                Method report = j.d(-8551266722829243022L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Builds the options block: a bold title label followed by one check box per option the model
     * returns, in a single column. The horizontal and vertical groups are filled in two separate
     * walks over the box list, both through reflective iterator, hasNext and next calls.
     */
    @NotNull
    private JComponent X_8(long key) {
        try {
            // Three derived keys: one for the panel factory, one split into parts for the title
            // message, one for the model's option query.
            long panelKey = key ^ 0x6c586138612cL;
            long titleKey = key ^ 0x19c456315ff7L;
            int titleHigh = (int) (titleKey >>> 32);
            int titleMid = (int) (titleKey << 32 >>> 56);
            int titleLow = (int) (titleKey << 40 >>> 40);
            long optionsKey = key ^ 0x5d72c7d039feL;
            Object[] panelArgs = j.a(panelKey);
            Method createPanel = j.d(5836496520513802834L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            // flags comes from x.X(); the loops below take their plain path only when it is null.
            com.intellij.ide.X.C[] flags = x.X();
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            Object[] titleArgs = j.a(titleHigh, (byte) titleMid, titleLow,
                    decodeString(1779668460 + (char) -14674, -1779668460 + -(char) -28373, (int) key), new Object[0]);
            Method titleMessage = j.d(5981171384843546142L, key);
            String title;
            try {
                title = (String) titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(title);
            // The bold regular font sets the label apart as a heading over the check boxes.
            label.setFont(JBFont.regular().asBold());
            com.intellij.ide.X.H.X.Q model = (com.intellij.ide.X.H.X.Q) j.c(5835865699887201279L, key).get(this);
            // The model is asked for its options with a static value read through j.c; the result
            // is then treated as a Collection.
            Object[] optionsArgs = j.a(optionsKey, j.c(5818925603488188793L, key).get(null));
            Method optionsMethod = j.d(5765146598177654391L, key);
            Object options;
            try {
                options = optionsMethod.invoke(model, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map keeps the options' order, so boxes appear as the model listed
            // them, each built through toCheckBox. An empty option list leaves only the label.
            List checkBoxes = ContainerUtil.map((Collection) options, item -> toCheckBox((com.intellij.ide.X.H.X.I) item));
            horizontal.addComponent(label);
            Object[] iteratorArgs = j.d();
            Method iteratorMethod = j.d(5995161119996430240L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // First pass: with flags null and a non-negative key the loop continues after each
            // box, so every box joins the horizontal group before anything is added vertically.
            while (true) {
                Object[] hasNextArgs = j.d();
                Method hasNextMethod = j.d(5994555824637805962L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = j.d();
                    Method nextMethod = j.d(5994457939281179712L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JCheckBox box = (JCheckBox) next;
                    horizontal.addComponent(box);
                    if (key >= 0L && flags == null) {
                        continue;
                    }
                } else {
                    // When the first iterator is exhausted the label heads the vertical group,
                    // ahead of every box.
                    vertical.addComponent(label);
                }
                // Second pass over the check boxes for the vertical group.
                Object rowSource;
                // The first iterator is used up, so the second pass asks the list for a fresh one
                // unless the first pass stopped early with a negative key.
                if (hasNext && key < 0L) {
                    rowSource = flags;
                } else {
                    Object[] rowsArgs = j.d();
                    Method rowsMethod = j.d(5995161119996430240L, key);
                    try {
                        rowSource = rowsMethod.invoke(checkBoxes, rowsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Second pass over the same boxes, in the same order, for the vertical axis.
                Iterator rows = (Iterator) rowSource;
                while (true) {
                    Object[] hasMoreArgs = j.d();
                    Method hasMoreMethod = j.d(5994555824637805962L, key);
                    boolean hasMore;
                    try {
                        hasMore = (Boolean) hasMoreMethod.invoke(rows, hasMoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (hasMore) {
                        Object[] rowArgs = j.d();
                        Method rowMethod = j.d(5994457939281179712L, key);
                        Object row;
                        try {
                            row = rowMethod.invoke(rows, rowArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JCheckBox box = (JCheckBox) row;
                        // A related gap goes before every box, including the first, so the
                        // label-to-box spacing matches the spacing between boxes.
                        vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                        vertical.addComponent(box);
                        // With a positive key and flags null the loop runs on; after the last box
                        // both groups are installed and the panel's layout is set.
                        if (key <= 0L || flags != null) {
                            break;
                        }
                        continue;
                    }
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    panel.setLayout(layout);
                    break;
                }
                // Reports index 2 only for a non-negative key with no panel; the panel is returned
                // either way.
                if (key >= 0L && panel == null) {
                    Object[] reportArgs = j.a(2);
                    Method report = j.d(5818817489326650593L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Builds one check box for an option. Its text comes from the option, its initial state from
     * whether the model's selection set contains the option, and a toggle sends the option and the
     * new state back to the model.
     */
    @NotNull
    private JCheckBox X(@NotNull com.intellij.ide.X.H.X.I option, long key) {
        try {
            long boxKey = key ^ 0x1d53fe201324L;
            int boxHigh = (int) (boxKey >>> 32);
            int boxMid = (int) (boxKey << 32 >>> 56);
            int boxLow = (int) (boxKey << 40 >>> 40);
            long selectionKey = key ^ 0x23b274ee1238L;
            // With flags non-null the box is neither preselected nor given a listener; the
            // contains result goes to the report call instead.
            com.intellij.ide.X.C[] flags = x.X();
            // A null option is reported with index 3, and only when flags is null.
            if (flags == null && option == null) {
                Object[] nullReportArgs = j.a(3);
                Method nullReport = j.d(8865029574830530343L, key);
                try {
                    nullReport.invoke(null, nullReportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] textArgs = j.d();
            Method textMethod = j.d(8864669834257430892L, key);
            Object text;
            try {
                text = textMethod.invoke(option, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The box factory gets the option's text followed by the three parts of the derived
            // box key.
            Object[] boxArgs = j.a(text, boxHigh, (byte) boxMid, boxLow);
            Method createBox = j.d(8864562212735943534L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) createBox.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.X.H.X.Q model = (com.intellij.ide.X.H.X.Q) j.c(8879785852798472249L, key).get(this);
            // The selection set is fetched from the model here, so the initial check state
            // reflects the selection when the box is created.
            Object[] selectionArgs = j.a(selectionKey, j.c(8864533241899810586L, key).get(null));
            Method selectionMethod = j.d(8919260905398627761L, key);
            Object selection;
            try {
                selection = selectionMethod.invoke(model, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set selectedOptions = (Set) selection;
            Object[] containsArgs = j.a(option);
            Method containsMethod = j.d(8674473531397873687L, key);
            int state;
            try {
                // state is 1 when the option is in the set and 0 otherwise; the same int is reused
                // further down as a report index.
                state = ((Boolean) containsMethod.invoke(selectedOptions, containsArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                box.setSelected(state != 0);
                // The listener reads box.isSelected() when the action fires, after Swing has
                // toggled the box, so the model receives the new state.
                box.addActionListener(event -> {
                    try {
                        long toggleKey = 33367408402589L;
                        long toggleArgsKey = toggleKey ^ 0x6cf266dedadfL;
                        com.intellij.ide.X.H.X.Q toggleModel = (com.intellij.ide.X.H.X.Q) j.c(7063156304859859207L,
                                toggleKey).get(this);
                        // Arguments are the lambda's derived key, the option captured from the
                        // enclosing call and the box's current state.
                        Object[] toggleArgs = j.a(toggleArgsKey, option, box.isSelected());
                        Method toggle = j.d(7076739661218110155L, toggleKey);
                        try {
                            toggle.invoke(toggleModel, toggleArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        throw rethrow(failure);
                    }
                });
                // box comes from a cast of the factory result; a non-null box returns here, and
                // only a null one falls through with index 4.
                if (box != null) {
                    return box;
                }
                state = 4;
            }
            // Reached with flags non-null, where state is 0 or 1, or with a null box, where state
            // is 4.
            Object[] reportArgs = j.a(state);
            Method report = j.d(8865029574830530343L, key);
            try {
                report.invoke(null, reportArgs);
                return box;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Builds the summary component: content is fetched from the passed model with a static value
     * read through j.c, then wrapped in a new X_ together with a derived key. It is static, so the
     * model must be passed in.
     */
    @NotNull
    private static JComponent X(@NotNull com.intellij.ide.X.H.X.Q model, long key) {
        try {
            long contentKey = key ^ 0x49d744687027L;
            long panelKey = key ^ 0x39243b9a82e7L;
            // A null model is reported with index 5 before the model is used.
            if (model == null) {
                Object[] reportArgs = j.a(5);
                Method report = j.d(1808620799433473336L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] contentArgs = j.a(contentKey, j.c(1807070420794258166L, key).get(null));
            Method contentMethod = j.d(1862518738534141870L, key);
            Object content;
            try {
                content = contentMethod.invoke(model, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The content is cast before wrapping, so a result of another type fails here with
            // ClassCastException.
            return new X_(panelKey, (com.intellij.ide.X.H.X.T) content);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Mapping function for X_8: ContainerUtil.map supplies only the item, so this calls the
     * instance check-box builder reflectively with a fixed key of its own.
     */
    private JCheckBox toCheckBox(com.intellij.ide.X.H.X.I option) {
        try {
            long lambdaKey = 88522113320534L;
            // The option goes first and a key derived by XOR second.
            Object[] args = j.a(option, lambdaKey ^ 0x47c97034fff5L);
            Method createCheckBox = j.d(-8863344812577736481L, lambdaKey);
            try {
                return (JCheckBox) createCheckBox.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Builds a message from a decoded format and decoded arguments, then throws:
     * IllegalStateException for indices 1, 2 and 4, IllegalArgumentException for any other. Every
     * path ends in a throw, so callers such as checkModel never see it return.
     */
    private static void O(int index) {
        long key = 16318591716944L;
        com.intellij.ide.X.C[] flags = x.X();
        String format;
        // Indices 1, 2 and 4 share one format string; every other index uses the second.
        switch (index) {
            case 1:
            case 2:
            case 4:
                format = decodeString(2011007010 - (char) -14475, 2011007010 - (char) -24355, (int) key);
                break;
            default:
                format = decodeString(2011007010 - (char) -14474, 2011007010 - (char) -19433, (int) key);
                break;
        }
        // With flags null the array length follows the format: 2 entries for indices 1, 2 and 4, 3
        // for the rest.
        int argCount;
        if (flags != null) {
            argCount = index;
        } else {
            switch (index) {
                case 1:
                case 2:
                case 4:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }
        Object[] args = new Object[argCount];
        // args[0] gets one of three strings by index group; with flags non-null nothing is written
        // here.
        if (flags == null) {
            switch (index) {
                case 1:
                case 2:
                case 4:
                    args[0] = decodeString(2011007010 - (char) -14465, -2011007010 - -(char) -6545, (int) key);
                    break;
                case 3:
                    args[0] = decodeString(2011007010 - (char) -14462, 2011007010 - (char) -28430, (int) key);
                    break;
                default:
                    args[0] = decodeString(2011007010 - (char) -14464, -2011007010 - -(char) -6943, (int) key);
                    break;
            }
        }
        // Without flags each case writes one entry; with flags the later cases are written as well.
        switch (index) {
            // Indices 0, 3 and 5 take this default entry, since only 1, 2 and 4 have cases of
            // their own; with flags null each case stops after its single write.
            default:
                args[1] = decodeString(2011007010 - (char) -14463, 2011007010 - (char) -21283, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
                args[1] = decodeString(2011007010 - (char) -14468, 2011007010 - (char) -15580, (int) key);
                if (flags == null) {
                    break;
                }
            case 2:
                args[1] = decodeString(2011007010 - (char) -14469, 2011007010 - (char) -3631, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                args[1] = decodeString(2011007010 - (char) -14466, 2011007010 - (char) -1921, (int) key);
        }
        // Only indices outside 1, 2 and 4 get a third entry: 0 through the default case, 3 and 5
        // through their own. For 1, 2 and 4 the flags-null break leaves the two-entry array as it
        // is; O(3), for example, ends with three filled entries.
        switch (index) {
            default:
                args[2] = decodeString(2011007010 - (char) -14467, -2011007010 - -(char) -17655, (int) key);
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
                args[2] = decodeString(2011007010 - (char) -14488, -2011007010 - -(char) -14437, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                args[2] = decodeString(2011007010 - (char) -14489, 2011007010 - (char) -12241, (int) key);
        }
        // String.format fills the chosen format from the array; an entry left null prints as the
        // text null.
        String message = String.format(format, args);
        // The exception type tells the two index groups apart; index 0 from checkModel gives
        // IllegalArgumentException.
        switch (index) {
            case 1:
            case 2:
            case 4:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    // Decodes the table entry selected by the first argument and caches the result.
    private static String decodeString(int first, int second, int salt) {
        // The table index mixes the first argument with salt, so the same first value reaches a
        // different entry under a different salt. Example: if first ^ salt equals 0xefa ^ 5, the
        // index is 5.
        int index = (first ^ salt ^ 0xefa) & 0xffff;
        // Only the first call for an index decodes; later calls return the cached interned string.
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int mask;
            // The low byte of the entry's first char selects one of 256 masks, with 255 taking the
            // default. The mask is chosen before chars[0] itself is changed in the loop below.
            switch (chars[0] & 0xff) {
                case 0: mask = 241; break;
                case 1: mask = 97; break;
                case 2: mask = 9; break;
                case 3: mask = 151; break;
                case 4: mask = 255; break;
                case 5: mask = 143; break;
                case 6: mask = 17; break;
                case 7: mask = 211; break;
                case 8: mask = 20; break;
                case 9: mask = 238; break;
                case 10: mask = 33; break;
                case 11: mask = 104; break;
                case 12: mask = 166; break;
                case 13: mask = 165; break;
                case 14: mask = 196; break;
                case 15: mask = 81; break;
                case 16: mask = 120; break;
                case 17: mask = 15; break;
                case 18: mask = 199; break;
                case 19: mask = 176; break;
                case 20: mask = 207; break;
                case 21: mask = 206; break;
                case 22: mask = 188; break;
                case 23: mask = 191; break;
                case 24: mask = 245; break;
                case 25: mask = 230; break;
                case 26: mask = 178; break;
                case 27: mask = 186; break;
                case 28: mask = 76; break;
                case 29: mask = 174; break;
                case 30: mask = 193; break;
                case 31: mask = 123; break;
                case 32: mask = 83; break;
                case 33: mask = 248; break;
                case 34: mask = 158; break;
                case 35: mask = 89; break;
                case 36: mask = 234; break;
                case 37: mask = 138; break;
                case 38: mask = 215; break;
                case 39: mask = 68; break;
                case 40: mask = 169; break;
                case 41: mask = 137; break;
                case 42: mask = 94; break;
                case 43: mask = 141; break;
                case 44: mask = 37; break;
                case 45: mask = 66; break;
                case 46: mask = 194; break;
                case 47: mask = 105; break;
                case 48: mask = 161; break;
                case 49: mask = 32; break;
                case 50: mask = 43; break;
                case 51: mask = 13; break;
                case 52: mask = 113; break;
                case 53: mask = 219; break;
                case 54: mask = 168; break;
                case 55: mask = 228; break;
                case 56: mask = 112; break;
                case 57: mask = 183; break;
                case 58: mask = 102; break;
                case 59: mask = 21; break;
                case 60: mask = 192; break;
                case 61: mask = 224; break;
                case 62: mask = 231; break;
                case 63: mask = 87; break;
                case 64: mask = 92; break;
                case 65: mask = 131; break;
                case 66: mask = 146; break;
                case 67: mask = 95; break;
                case 68: mask = 139; break;
                case 69: mask = 175; break;
                case 70: mask = 160; break;
                case 71: mask = 253; break;
                case 72: mask = 181; break;
                case 73: mask = 46; break;
                case 74: mask = 125; break;
                case 75: mask = 216; break;
                case 76: mask = 202; break;
                case 77: mask = 127; break;
                case 78: mask = 106; break;
                case 79: mask = 157; break;
                case 80: mask = 62; break;
                case 81: mask = 10; break;
                case 82: mask = 164; break;
                case 83: mask = 85; break;
                case 84: mask = 223; break;
                case 85: mask = 190; break;
                case 86: mask = 170; break;
                case 87: mask = 150; break;
                case 88: mask = 70; break;
                case 89: mask = 252; break;
                case 90: mask = 213; break;
                case 91: mask = 12; break;
                case 92: mask = 162; break;
                case 93: mask = 203; break;
                case 94: mask = 77; break;
                case 95: mask = 124; break;
                case 96: mask = 247; break;
                case 97: mask = 107; break;
                case 98: mask = 75; break;
                case 99: mask = 4; break;
                case 100: mask = 7; break;
                case 101: mask = 128; break;
                case 102: mask = 51; break;
                case 103: mask = 156; break;
                case 104: mask = 98; break;
                case 105: mask = 30; break;
                case 106: mask = 229; break;
                case 107: mask = 1; break;
                case 108: mask = 212; break;
                case 109: mask = 243; break;
                case 110: mask = 45; break;
                case 111: mask = 144; break;
                case 112: mask = 222; break;
                case 113: mask = 154; break;
                case 114: mask = 96; break;
                case 115: mask = 239; break;
                case 116: mask = 101; break;
                case 117: mask = 22; break;
                case 118: mask = 53; break;
                case 119: mask = 226; break;
                case 120: mask = 217; break;
                case 121: mask = 35; break;
                case 122: mask = 149; break;
                case 123: mask = 41; break;
                case 124: mask = 5; break;
                case 125: mask = 74; break;
                case 126: mask = 34; break;
                case 127: mask = 14; break;
                case 128: mask = 44; break;
                case 129: mask = 109; break;
                case 130: mask = 110; break;
                case 131: mask = 63; break;
                case 132: mask = 148; break;
                case 133: mask = 29; break;
                case 134: mask = 205; break;
                case 135: mask = 50; break;
                case 136: mask = 71; break;
                case 137: mask = 200; break;
                case 138: mask = 64; break;
                case 139: mask = 25; break;
                case 140: mask = 130; break;
                case 141: mask = 122; break;
                case 142: mask = 99; break;
                case 143: mask = 172; break;
                case 144: mask = 3; break;
                case 145: mask = 61; break;
                case 146: mask = 145; break;
                case 147: mask = 179; break;
                case 148: mask = 195; break;
                case 149: mask = 67; break;
                case 150: mask = 72; break;
                case 151: mask = 209; break;
                case 152: mask = 26; break;
                case 153: mask = 201; break;
                case 154: mask = 250; break;
                case 155: mask = 91; break;
                case 156: mask = 19; break;
                case 157: mask = 31; break;
                case 158: mask = 220; break;
                case 159: mask = 2; break;
                case 160: mask = 236; break;
                case 161: mask = 187; break;
                case 162: mask = 56; break;
                case 163: mask = 115; break;
                case 164: mask = 103; break;
                case 165: mask = 221; break;
                case 166: mask = 88; break;
                case 167: mask = 140; break;
                case 168: mask = 225; break;
                case 169: mask = 147; break;
                case 170: mask = 24; break;
                case 171: mask = 208; break;
                case 172: mask = 54; break;
                case 173: mask = 60; break;
                case 174: mask = 173; break;
                case 175: mask = 197; break;
                case 176: mask = 11; break;
                case 177: mask = 177; break;
                case 178: mask = 116; break;
                case 179: mask = 249; break;
                case 180: mask = 73; break;
                case 181: mask = 184; break;
                case 182: mask = 27; break;
                case 183: mask = 218; break;
                case 184: mask = 0; break;
                case 185: mask = 78; break;
                case 186: mask = 48; break;
                case 187: mask = 142; break;
                case 188: mask = 182; break;
                case 189: mask = 134; break;
                case 190: mask = 159; break;
                case 191: mask = 136; break;
                case 192: mask = 84; break;
                case 193: mask = 36; break;
                case 194: mask = 185; break;
                case 195: mask = 246; break;
                case 196: mask = 93; break;
                case 197: mask = 227; break;
                case 198: mask = 38; break;
                case 199: mask = 135; break;
                case 200: mask = 240; break;
                case 201: mask = 8; break;
                case 202: mask = 117; break;
                case 203: mask = 23; break;
                case 204: mask = 28; break;
                case 205: mask = 114; break;
                case 206: mask = 16; break;
                case 207: mask = 237; break;
                case 208: mask = 65; break;
                case 209: mask = 210; break;
                case 210: mask = 133; break;
                case 211: mask = 100; break;
                case 212: mask = 251; break;
                case 213: mask = 55; break;
                case 214: mask = 39; break;
                case 215: mask = 153; break;
                case 216: mask = 167; break;
                case 217: mask = 171; break;
                case 218: mask = 204; break;
                case 219: mask = 59; break;
                case 220: mask = 126; break;
                case 221: mask = 69; break;
                case 222: mask = 129; break;
                case 223: mask = 132; break;
                case 224: mask = 111; break;
                case 225: mask = 49; break;
                case 226: mask = 119; break;
                case 227: mask = 52; break;
                case 228: mask = 163; break;
                case 229: mask = 189; break;
                case 230: mask = 80; break;
                case 231: mask = 118; break;
                case 232: mask = 108; break;
                case 233: mask = 18; break;
                case 234: mask = 58; break;
                case 235: mask = 6; break;
                case 236: mask = 57; break;
                case 237: mask = 42; break;
                case 238: mask = 180; break;
                case 239: mask = 82; break;
                case 240: mask = 152; break;
                case 241: mask = 235; break;
                case 242: mask = 232; break;
                case 243: mask = 121; break;
                case 244: mask = 90; break;
                case 245: mask = 242; break;
                case 246: mask = 47; break;
                case 247: mask = 254; break;
                case 248: mask = 198; break;
                case 249: mask = 40; break;
                case 250: mask = 79; break;
                case 251: mask = 214; break;
                case 252: mask = 244; break;
                case 253: mask = 155; break;
                case 254: mask = 233; break;
                default: mask = 86; break;
            }
            int combined;
            // Low byte of second ^ salt minus the mask, wrapped into 0 to 255. Example: low byte
            // 0x34 with mask 0x20 gives 0x14.
            int evenKey = ((combined = second ^ salt) & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of the same value minus the mask, wrapped the same way: high byte 0x12
            // with mask 0x20 gives -14, plus 256, which is 242.
            int oddKey = ((combined & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys, so each chain depends only on the
            // chars in its own half.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The next even key is the current one rotated right by 3 within 8 bits, XORed
                    // with the char just produced. Example: 0x14 rotates to 0x82 before that XOR.
                    // The odd branch does the same with its own key.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning lets repeated lookups and equal strings elsewhere share one instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler asks for no throws
        // clause, while the erased cast lets the original throwable, checked or not, be thrown
        // unchanged. The return type lets callers write throw rethrow(e), so the compiler treats
        // the branch as ending there.
        throw (T) thrown;
    }
}
