/*
 * Builds a Swing settings panel for a FileTask session: an HTML intro pane, a description, a
 * bold-titled list of participant checkboxes and a card holding a footer, stacked top to bottom
 * with GroupLayout. Almost every collaborator is reached by fetching a Method or field from
 * CodeWithMeReflection with an id and a long key, invoking it, and unwrapping
 * InvocationTargetException so that the target's own exception surfaces. Each method takes a long
 * key and XORs it with fixed constants to get the keys it passes on. All text comes from decode(),
 * which reads the 18-slot table that the static initializer fills when the class is initialized,
 * before any constructor or static call runs.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.collab.ContextStore;
import com.intellij.ide.errors.OptionCheckBoxRow;
import com.intellij.ide.about.CollabSession;
import com.intellij.ide.about.CollabState;
import com.intellij.ide.about.FileTask;
import com.intellij.ide.about.ParticipantInfo;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * Subclass of PanelBase parameterized with FileTask. The constructor hands the superclass a
 * derived key, the null-checked session and a message string, and createContentPanel overrides the
 * superclass hook that returns the panel body. Listeners attached here read the FileTask field of
 * this when an event fires, not when the panel is built, so they act on whatever value the field
 * holds at that moment.
 */
class CodeWithMeSettingsPanel extends PanelBase<FileTask> {
    /**
     * The 18 transformed strings produced by the static initializer, indexed by slot. decode()
     * only reads this array; it writes its output to decodedStrings.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length and indexing as encodedStrings. A slot stays null until decode()
     * first resolves it; after that the interned string stored there is returned for every later
     * request of that slot.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; entries are decoded lazily by decode().
    static {
        // Eighteen entries, matching the length of both published arrays; count is the next free
        // slot and grows by one for each finished chunk, across both passes.
        String[] table = new String[18];
        int count = 0;
        // Chunks are read from packed in order. Each chunk is preceded by one char giving its
        // length; the first length comes from chunkLength instead, and the chunk starts one past
        // the length char, which is why position begins at -1 and is incremented before each
        // substring.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk of the first pass; later lengths are read from packed, and the
        // second pass starts with 21.
        char chunkLength = '\u001f';
        int position = -1;
        // Loop over the chunks of the first pass. continue strings moves to the next chunk of that
        // pass; break strings ends initialization once the second pass has stored its last chunk.
        strings: while (true) {
            // The first pass transforms with key 116; the second pass, set up further down, uses
            // 111.
            int key = 116;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // mode -1 marks the first pass and 0 the second; the switch that runs when a chunk is
            // finished uses it to choose between carrying on and publishing the arrays.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkDone;
                // A chunk of at most one char goes straight to the transform; a longer chunk tests
                // for the end first. Either way each round transforms exactly one char and then
                // returns to the end test, so every char is handled once.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= index) {
                            // Interning makes equal strings share one instance.
                            String decoded = new String(buffer).intern();
                            switch (currentMode) {
                                // Second pass: store the string, then either read the next length
                                // char and keep going within this pass, or, when the source is
                                // used up, publish the filled table and an empty 18-slot cache and
                                // leave the initializer.
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[18];
                                    break strings;
                                // First pass: store the string and continue with the next chunk.
                                // When the first source is used up, the second source is installed
                                // with chunk length 21 and position reset to -1, and the code
                                // falls through to start the second pass.
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue strings;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            // Start of the second pass: key 111, position moves from -1 to 0, and
                            // mode 0 so that the end-of-chunk switch takes the publishing branch.
                            key = 111;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    // Each char is XORed with key ^ mask, where mask cycles through seven
                    // constants by index % 7. For example with key 116 at index 9, 9 % 7 is 2, the
                    // mask is 52, and 116 ^ 52 is 64, so that char is XORed with 64. The operation
                    // is its own inverse for a fixed key and index.
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char original = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 86;
                                break;
                            case 1:
                                mask = 125;
                                break;
                            case 2:
                                mask = 52;
                                break;
                            case 3:
                                mask = 89;
                                break;
                            case 4:
                                mask = 66;
                                break;
                            case 5:
                                mask = 8;
                                break;
                            default:
                                mask = 87;
                                break;
                        }
                        target[at] = (char) (original ^ (xorKey ^ mask));
                        index++;
                        // currentKey is 116 or 111, never zero, so this branch always hands
                        // control back to the end test after a single char.
                        if (currentKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        at = currentKey;
                    }
                }
            }
        }
    }

    /**
     * The three superclass arguments are the key XORed with a constant, the session after the null
     * check, and a message from ContextStore.message built from a decoded string, a second derived
     * key and no format arguments. Casting a negative int to char wraps modulo 65536, so (char)
     * -2144 is 63392 and the first decode argument equals -971884050 - 63392; decode then mixes
     * this with the low 32 bits of key to choose the slot.
     */
    CodeWithMeSettingsPanel(@NotNull FileTask session, long key) {
        super(key ^ 0x797c169cf368L, requireFileTask(session),
                ContextStore.message(decode(-971884050 + -(char) -2144, -972015120 - -(char) -5429, (int) key),
                        key ^ 0x3f8db0e173fdL, new Object[0]));
    }

    // Runs the null check while the super() arguments are evaluated.
    private static FileTask requireFileTask(FileTask session) {
        // A null session goes to throwFormattedError with code 0, which always throws, so super()
        // is never reached. Traced with a nonzero Flags.level(), code 0 yields a three-argument
        // message in an IllegalArgumentException.
        if (session == null) {
            throwFormattedError(0);
        }
        return session;
    }

    /**
     * Builds the main panel from top to bottom. It creates the panel and its GroupLayout, fills an
     * HTML pane, creates the description, options, button, footer and card, wires two listeners on
     * the FileTask and an action on the button, and registers the button. Only then are the layout
     * groups installed. The listeners come after the card and the button because the lambdas
     * capture both. Any failure, checked or not, leaves through rethrow without wrapping.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each derived key is the incoming key XORed with its own constant, so every callee
            // gets a distinct value derived from the single input.
            long panelKey = key ^ 0x5bd15750aa7bL;
            long messageKey = key ^ 0x44cab505100fL;
            long descriptionKey = key ^ 0x3cc0d9198cd6L;
            long optionsKey = key ^ 0x5ad4bfd852aeL;
            long buttonKey = key ^ 0x144a6906b650L;
            long footerKey = key ^ 0x62c8359bcf5eL;
            long cardKey = key ^ 0x396c2d4875a5L;
            long listenerKey = key ^ 0x71d8e2d3094dL;
            // The 48-bit listener key is split into the top 16 bits (passed as a char), the middle
            // 32 bits and the low 16 bits. For example 0x0001_0000_0002_0003 gives high 1, middle
            // 2 and low 3.
            int listenerHigh = (int) (listenerKey >>> 48);
            int listenerMiddle = (int) (listenerKey << 16 >>> 32);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            long registerKey = key ^ 0x5f1882aa4f1cL;
            Object[] panelArgs = CodeWithMeReflection.args(panelKey);
            // Every reflective step follows one pattern: look up a Method by id and key, invoke it
            // (null receiver for a static method, this or another object otherwise), cast the
            // result, and rethrow getTargetException() so that callers see the callee's own
            // exception instead of InvocationTargetException.
            Method panelFactory = CodeWithMeReflection.method(-7892239273757618569L, key);
            JBPanel created;
            try {
                created = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            // The HTML viewer gets a new HTMLEditorKit carrying the default stylesheet, so the
            // intro text set below is rendered as styled HTML.
            JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            htmlPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            // All four texts in this method (intro, button text and the two card texts) come from
            // the same message method id with messageKey and an empty argument array; only the
            // decoded string differs between the calls.
            Object[] introArgs = CodeWithMeReflection.args(decode(-1007404020 - -(char) -6735, 1007404020 - (char) -56,
                    (int) key), messageKey, new Object[0]);
            Method introMessage = CodeWithMeReflection.method(-7961917483498001800L, key);
            String introText;
            try {
                introText = (String) introMessage.invoke(null, introArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            htmlPane.setText(introText);
            // The field with id -7891590592345531804 is read from this several times and cast to
            // FileTask here and to CollabSession below, so the code relies on its value being an
            // instance of both types; any other value ends in ClassCastException.
            Object[] descriptionArgs = CodeWithMeReflection.args(descriptionKey,
                    (FileTask) CodeWithMeReflection.field(-7891590592345531804L, key).get(this));
            Method descriptionFactory = CodeWithMeReflection.method(-7905246608300724073L, key);
            JComponent createdDescription;
            try {
                createdDescription = (JComponent) descriptionFactory.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent description = createdDescription;
            Object[] optionsArgs = CodeWithMeReflection.args(optionsKey);
            Method optionsFactory = CodeWithMeReflection.method(-7905163266141454943L, key);
            JComponent createdOptions;
            try {
                // Unlike the factories around it, this one is invoked with this as receiver, so it
                // runs as an instance method of the panel.
                createdOptions = (JComponent) optionsFactory.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent options = createdOptions;
            Object[] buttonTextArgs = CodeWithMeReflection.args(decode(-1007404020 - -(char) -6734,
                    -1007272950 + -(char) -9092, (int) key), messageKey, new Object[0]);
            Method buttonTextMessage = CodeWithMeReflection.method(-7961917483498001800L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Besides the text and buttonKey, the button factory receives another field of this,
            // read once at build time.
            Object[] buttonArgs = CodeWithMeReflection.args(buttonText, buttonKey,
                    CodeWithMeReflection.field(-7892087125315698528L, key).get(this));
            Method buttonFactory = CodeWithMeReflection.method(-7907869563297957705L, key);
            JButton createdButton;
            try {
                createdButton = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JButton button = createdButton;
            // An empty JComponent array is passed, so the footer is created without children. The
            // 18-unit top border, scaled by JBUI, keeps a gap above its contents.
            Object[] footerArgs = CodeWithMeReflection.args(footerKey, new JComponent[]{});
            Method footerFactory = CodeWithMeReflection.method(-7905304686696856576L, key);
            JComponent createdFooter;
            try {
                createdFooter = (JComponent) footerFactory.invoke(null, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent footer = createdFooter;
            footer.setBorder(JBUI.Borders.emptyTop(18));
            // The same field as above, this time cast to CollabSession because the card method
            // takes a session.
            CollabSession session = (CollabSession) CodeWithMeReflection.field(-7891590592345531804L,
                    key).get(this);
            Object[] firstLabelArgs = CodeWithMeReflection.args(decode(-1007404020 - -(char) -6733,
                    -1007272950 + -(char) -1850, (int) key), messageKey, new Object[0]);
            Method firstLabelMessage = CodeWithMeReflection.method(-7961917483498001800L, key);
            Object firstLabel;
            try {
                firstLabel = firstLabelMessage.invoke(null, firstLabelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondLabelArgs = CodeWithMeReflection.args(decode(-1007404020 - -(char) -6740,
                    -1007272950 + -(char) -4112, (int) key), messageKey, new Object[0]);
            Method secondLabelMessage = CodeWithMeReflection.method(-7961917483498001800L, key);
            Object secondLabel;
            try {
                secondLabel = secondLabelMessage.invoke(null, secondLabelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card takes the session, the footer, the two texts each followed by true, a null,
            // cardKey and false. It is invoked on this, and the returned CardPanel is captured by
            // the first listener below.
            Object[] cardArgs = CodeWithMeReflection.args(session, footer, firstLabel, true, secondLabel, true, null,
                    cardKey, false);
            Method cardFactory = CodeWithMeReflection.method(-7890773491943505275L, key);
            CardPanel card;
            try {
                card = (CardPanel) cardFactory.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // An IllegalArgumentException from the wiring and layout steps is rethrown unchanged
            // through propagate; anything else reaches the outer catch.
            try {
                FileTask task = (FileTask) CodeWithMeReflection.field(-7891590592345531804L, key).get(this);
                // Both listener registrations use the same method id and the same three parts of
                // listenerKey, with the high part passed as a char. They differ only in the static
                // field read with get(null) and in the Consumer passed last.
                Object[] listenerArgs = CodeWithMeReflection.args((char) listenerHigh,
                        CodeWithMeReflection.field(-7905438789880947170L, key).get(null), listenerMiddle, listenerLow,
                        (Consumer<Boolean>) selected -> {
                    try {
                        long seed = 112652262407015L;
                        long handlerKey = seed ^ 0xcc47aa160c7L;
                        Object[] handlerArgs = CodeWithMeReflection.args((char) (int) (handlerKey >>> 48),
                                (int) (handlerKey << 16 >>> 32), (int) (handlerKey << 48 >>> 48));
                        Method handlerGetter = CodeWithMeReflection.method(8789100555191816238L, seed);
                        Object handlerObject;
                        try {
                            // The handler is fetched from the card on every event, so whichever
                            // handler the card returns at that moment receives the value.
                            handlerObject = handlerGetter.invoke(card, handlerArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        ToggleHandler handler = (ToggleHandler) handlerObject;
                        Object[] toggleArgs = CodeWithMeReflection.args(selected.booleanValue());
                        Method toggle = CodeWithMeReflection.method(8776756200522077920L, seed);
                        try {
                            toggle.invoke(handler, toggleArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // Consumer.accept declares no checked exceptions, so every failure,
                        // checked or not, leaves through rethrow, which throws it as is.
                        throw rethrow(thrown);
                    }
                });
                Method addListener = CodeWithMeReflection.method(-7887423562402877560L, key);
                try {
                    addListener.invoke(task, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                FileTask sameTask = (FileTask) CodeWithMeReflection.field(-7891590592345531804L, key).get(this);
                // Reads the same FileTask field again and registers a second listener. Its
                // Consumer copies each Boolean straight into the button's enabled state, keeping
                // the two in step.
                Object[] enabledListenerArgs = CodeWithMeReflection.args((char) listenerHigh,
                        CodeWithMeReflection.field(-7906639065279415911L, key).get(null), listenerMiddle, listenerLow,
                        (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
                Method addEnabledListener = CodeWithMeReflection.method(-7887423562402877560L, key);
                try {
                    addEnabledListener.invoke(sameTask, enabledListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // On each click the owning FileTask is read from this at that moment, through a
                // field id keyed with a fixed seed, and the action method is invoked on it with
                // the three parts of actionKey.
                button.addActionListener(event -> {
                    try {
                        long seed = 59999030907152L;
                        long actionKey = seed ^ 0x72eb5b78b581L;
                        int actionHigh = (int) (actionKey >>> 48);
                        int actionMiddle = (int) (actionKey << 16 >>> 32);
                        int actionLow = (int) (actionKey << 48 >>> 48);
                        FileTask owner = (FileTask) CodeWithMeReflection.field(-7815612352979002474L, seed).get(this);
                        Object[] actionArgs = CodeWithMeReflection.args((char) actionHigh, actionMiddle, actionLow);
                        Method action = CodeWithMeReflection.method(-7801988488612099792L, seed);
                        try {
                            action.invoke(owner, actionArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                // The button is passed with registerKey to an instance method only after both of
                // its listeners are attached.
                Object[] registerArgs = CodeWithMeReflection.args(button, registerKey);
                Method registerButton = CodeWithMeReflection.method(-7905367820611024954L, key);
                try {
                    registerButton.invoke(this, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // All four components share one leading-aligned column, so they line up on the
                // left edge.
                horizontal.addComponent(htmlPane).addComponent(description).addComponent(options).addComponent(card);
                // In GroupLayout, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE, so the HTML pane
                // and the card never grow taller than their preferred height. The gaps are related
                // spacing, then 26 and 8 scaled units. The last gap (0, 0, 32767) takes up all the
                // extra height, which keeps the content pinned to the top.
                vertical.addComponent(htmlPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(description).addGap(JBUI.scale(26)).addComponent(options).addGap(JBUI.scale(8))
                        .addComponent(card, -1, -1, -2).addGap(0, 0, 32767);
                layout.setHorizontalGroup(horizontal);
                layout.setVerticalGroup(vertical);
                panel.setLayout(layout);
                // Passes code 1 to a static reporting method only when key is positive and panel
                // is null.
                if (key > 0L && panel == null) {
                    Object[] reportArgs = CodeWithMeReflection.args(1);
                    Method reportNull = CodeWithMeReflection.method(-7906942015828869951L, key);
                    try {
                        reportNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                // propagate returns the same instance, so the IllegalArgumentException keeps its
                // stack trace.
                throw propagate(e);
            }
        } catch (Throwable thrown) {
            // Checked exceptions unwrapped from InvocationTargetException, and
            // IllegalAccessException from field reads, leave here through rethrow, even though the
            // method declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a bold title above one checkbox per participant, in a single column. The participants
     * come from a method on the FileTask field, and an instance method on this turns each one into
     * a checkbox. The boxes are walked twice: once for the horizontal group, then with a fresh
     * iterator for the vertical group, because the first iterator is used up.
     */
    @NotNull
    private JComponent createOptionsPanel(long key) {
        try {
            long panelKey = key ^ 0x105e888f8d5L;
            long messageKey = key ^ 0x1e1e0add42a1L;
            long participantsKey = key ^ 0x2052004b1165L;
            Object[] panelArgs = CodeWithMeReflection.args(panelKey);
            Method panelFactory = CodeWithMeReflection.method(-4551035966066647847L, key);
            JBPanel created;
            try {
                created = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            // Flags.mode() is read once and copied into layoutFlag. The walks below keep going box
            // by box only while it is zero.
            int mode = Flags.mode();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            // The title uses a different message method id from createContentPanel, with the same
            // argument shape: a decoded string, messageKey and no format arguments.
            Object[] titleArgs = CodeWithMeReflection.args(decode(2083357650 - 4283, -2083357650 - -24170, (int) key),
                    messageKey, new Object[0]);
            Method titleMessage = CodeWithMeReflection.method(-4382058584885069610L, key);
            String title;
            try {
                title = (String) titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(title);
            label.setFont(JBFont.regular().asBold());
            FileTask task = (FileTask) CodeWithMeReflection.field(-4551684576607057718L, key).get(this);
            // The participant getter is called on the task with participantsKey and a static field
            // read with get(null); its result is treated as a Collection.
            Object[] participantArgs = CodeWithMeReflection.args(participantsKey,
                    CodeWithMeReflection.field(-4545563055180021670L, key).get(null));
            Method participantsGetter = CodeWithMeReflection.method(-4599903335320191177L, key);
            Object participants;
            try {
                participants = participantsGetter.invoke(task, participantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map returns a List in the collection's iteration order, with one
            // checkbox per participant, each made by an instance method on this with a key from a
            // fixed seed.
            List checkBoxes = ContainerUtil.map((Collection) participants, given -> {
                try {
                    long seed = 72597614048118L;
                    Object[] checkBoxArgs = CodeWithMeReflection.args((ParticipantInfo) given,
                            seed ^ 0x2f3cebccd45dL);
                    Method checkBoxFactory = CodeWithMeReflection.method(3592814671719746195L, seed);
                    try {
                        return (JCheckBox) checkBoxFactory.invoke(this, checkBoxArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // layoutFlag keeps the mode value for the branches inside both walks.
            int layoutFlag = mode;
            horizontal.addComponent(label);
            // The list is walked through reflective iterator, hasNext and next calls, using the
            // same three method ids in both walks.
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(-4382477600340872077L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Holds the InvocationTargetException raised when the second iterator is created; it
            // is thrown after the loop ends.
            InvocationTargetException failure;
            // With a positive key and zero mode each pass adds one box to the horizontal group and
            // continues. When the boxes run out, the label opens the vertical group and a new
            // iterator is taken. Example with two participants: horizontal gets label, box1, box2;
            // vertical gets label, gap, box1, gap, box2.
            while (true) {
                Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                Method hasNextMethod = CodeWithMeReflection.method(-4390753448681858551L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current;
                nextPass: {
                    startVertical: {
                        if (hasNext) {
                            Object[] nextArgs = CodeWithMeReflection.noArgs();
                            Method nextMethod = CodeWithMeReflection.method(-4390799280165125256L, key);
                            Object element;
                            try {
                                element = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            JCheckBox box = (JCheckBox) element;
                            try {
                                current = horizontal.addComponent(box);
                                // A negative key leaves the labeled block straight away, skipping
                                // both the vertical label and the creation of the new iterator.
                                if (key < 0L) {
                                    break nextPass;
                                }
                                // A nonzero mode ends the horizontal walk after this first box and
                                // goes on to create the new iterator, without adding the label to
                                // the vertical group.
                                if (layoutFlag != 0) {
                                    break startVertical;
                                }
                                if (layoutFlag == 0) {
                                    continue;
                                }
                            } catch (IllegalArgumentException e) {
                                throw propagate(e);
                            }
                            if (key >= 0L) {
                                vertical.addComponent(label);
                            }
                        } else {
                            // Reached when every box has been added horizontally, or at once for
                            // an empty list; the label becomes the first entry of the vertical
                            // group.
                            vertical.addComponent(label);
                        }
                    }
                    // A fresh iterator is needed because the first one is exhausted. A failure
                    // here is stored in failure and the loop is left.
                    Object[] restartArgs = CodeWithMeReflection.noArgs();
                    Method restartMethod = CodeWithMeReflection.method(-4382477600340872077L, key);
                    try {
                        current = restartMethod.invoke(checkBoxes, restartArgs);
                    } catch (InvocationTargetException e) {
                        failure = e;
                        break;
                    }
                }
                Iterator verticalIterator = (Iterator) current;
                // The second walk adds each box to the vertical group, in the same order as the
                // horizontal walk.
                while (true) {
                    Object[] moreArgs = CodeWithMeReflection.noArgs();
                    Method moreMethod = CodeWithMeReflection.method(-4390753448681858551L, key);
                    boolean more;
                    try {
                        more = (Boolean) moreMethod.invoke(verticalIterator, moreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (more) {
                        Object[] nextArgs = CodeWithMeReflection.noArgs();
                        Method nextMethod = CodeWithMeReflection.method(-4390799280165125256L, key);
                        Object verticalElement;
                        try {
                            verticalElement = nextMethod.invoke(verticalIterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JCheckBox verticalBox = (JCheckBox) verticalElement;
                        try {
                            // Each box is preceded by a RELATED gap, so the title-to-first-box
                            // spacing matches the spacing between boxes.
                            vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                            vertical.addComponent(verticalBox);
                            // The walk continues only for a positive key and zero mode. Otherwise
                            // it stops after one box and leaves this loop before the groups are
                            // installed below.
                            if (key <= 0L || layoutFlag != 0) {
                                break;
                            }
                            if (layoutFlag == 0) {
                                continue;
                            }
                        } catch (IllegalArgumentException e) {
                            throw propagate(e);
                        }
                        if (key < 0L) {
                            break;
                        }
                    }
                    // Reached when the second iterator is exhausted; only here are both groups
                    // installed and the layout set on the panel. For an empty participant list the
                    // vertical group holds just the label.
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    panel.setLayout(layout);
                    break;
                }
                try {
                    // Passes code 2 to a static reporting method only when key is positive and
                    // panel is null.
                    if (key > 0L && panel == null) {
                        Object[] reportArgs = CodeWithMeReflection.args(2);
                        Method reportNull = CodeWithMeReflection.method(-4545613110719746449L, key);
                        try {
                            reportNull.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return panel;
                } catch (IllegalArgumentException e) {
                    throw propagate(e);
                }
            }
            // Reached only when creating the second iterator failed; the callee's exception is
            // thrown in place of InvocationTargetException.
            throw failure.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates one checkbox labeled from a value read off the participant. With a nonzero
     * Flags.level() it pre-selects the box when the task's selected set contains the participant,
     * and it makes every later click report the participant and the box's new state to the owning
     * FileTask.
     */
    @NotNull
    private JCheckBox createParticipantCheckBox(@NotNull ParticipantInfo participant, long key) {
        try {
            long checkBoxKey = key ^ 0x57a27f9667b6L;
            long selectionKey = key ^ 0xcfe9aaa3402L;
            // Flags.level() decides which checks run. At zero the null report is skipped, and the
            // box is returned unselected and without a listener, after the 1 or 0 membership
            // result has been passed to the reporting method.
            int level = Flags.level();
            ParticipantInfo checked;
            validated: {
                reported: {
                    IllegalArgumentException error;
                    try {
                        // checked is set before the level test, so both the zero-level exit and
                        // the nonzero path go on with the same participant.
                        checked = participant;
                        if (level == 0) {
                            break validated;
                        }
                        // With a nonzero level, a null participant is first passed to the
                        // reporting method with code 3, and only then does the code continue.
                        if (checked != null) {
                            break reported;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw propagate(caught);
                        } catch (IllegalArgumentException again) {
                            error = again;
                            throw propagate(error);
                        }
                    }
                    try {
                        Object[] reportArgs = CodeWithMeReflection.args(3);
                        Method reportNull = CodeWithMeReflection.method(-1905708354377757944L, key);
                        try {
                            reportNull.invoke(null, reportArgs);
                            break reported;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw propagate(error);
                }
                checked = participant;
            }
            // The label value is read from the participant through a getter with no arguments and
            // passed, with checkBoxKey, to a static checkbox factory.
            Object[] nameArgs = CodeWithMeReflection.noArgs();
            Method nameGetter = CodeWithMeReflection.method(-1905905142948205459L, key);
            ParticipantInfo target = checked;
            Object name;
            try {
                name = nameGetter.invoke(target, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = CodeWithMeReflection.args(checkBoxKey, name);
            Method checkBoxFactory = CodeWithMeReflection.method(-1906086763456831942L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox result;
            int selectedState;
            finish: {
                IllegalArgumentException error;
                try {
                    result = box;
                    // The selection set is read from the task at build time, through a getter with
                    // selectionKey and a static field. Later changes to it do not update the box;
                    // only the listener below carries state the other way.
                    FileTask task = (FileTask) CodeWithMeReflection.field(-1895445540500968019L, key).get(this);
                    Object[] selectionArgs = CodeWithMeReflection.args(selectionKey,
                            CodeWithMeReflection.field(-1906072414710998486L, key).get(null));
                    Method selectionGetter = CodeWithMeReflection.method(-1923335123764520368L, key);
                    Object selection;
                    try {
                        selection = selectionGetter.invoke(task, selectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Set selectedParticipants = (Set) selection;
                    Object[] containsArgs = CodeWithMeReflection.args(participant);
                    Method contains = CodeWithMeReflection.method(-1932373544448264643L, key);
                    try {
                        // Set.contains is called reflectively; its Boolean becomes 1 or 0, and the
                        // zero-level path reuses that int as the report code.
                        selectedState = ((Boolean) contains.invoke(selectedParticipants, containsArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // At level zero the box is returned without its initial selection and without
                    // the action listener.
                    if (level == 0) {
                        break finish;
                    }
                    // Initial selection mirrors membership; for example, a participant in the set
                    // gives selectedState 1 and a ticked box.
                    result.setSelected(selectedState != 0);
                    // Swing toggles a JCheckBox before its action listeners run, so
                    // box.isSelected() here already reflects the click. The owning FileTask is
                    // read from this at event time and gets the high key part as a char, the
                    // participant, the middle and low parts, and the new state.
                    box.addActionListener(event -> {
                        try {
                            long seed = 27339354834462L;
                            long toggleKey = seed ^ 0x5010fb0feef1L;
                            int toggleHigh = (int) (toggleKey >>> 48);
                            int toggleMiddle = (int) (toggleKey << 16 >>> 32);
                            int toggleLow = (int) (toggleKey << 48 >>> 48);
                            FileTask owner = (FileTask) CodeWithMeReflection.field(-8897015314887471976L, seed).get(this);
                            Object[] toggleArgs = CodeWithMeReflection.args((char) toggleHigh, participant, toggleMiddle,
                                    toggleLow, box.isSelected());
                            Method toggle = CodeWithMeReflection.method(-8883476783650318011L, seed);
                            try {
                                toggle.invoke(owner, toggleArgs);
                                return;
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    result = box;
                    // box comes from the factory and is returned here on the normal path; the code
                    // 4 report below is reached only when it is null.
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw propagate(caught);
                    } catch (IllegalArgumentException again) {
                        error = again;
                        throw propagate(error);
                    }
                }
                try {
                    // Marks the null-box case with code 4 for the shared report below.
                    selectedState = 4;
                    break finish;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw propagate(error);
            }
            // Shared exit for the zero-level path (code 0 or 1) and the null-box path (code 4):
            // reports the code, then returns result.
            Object[] reportArgs = CodeWithMeReflection.args(selectedState);
            Method reportNull = CodeWithMeReflection.method(-1905708354377757944L, key);
            try {
                reportNull.invoke(null, reportArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a CollabState from the task through a reflective getter, with stateKey and a static
     * field, and wraps it in an OptionCheckBoxRow built with rowKey. The primitive key is never
     * null; only task is checked.
     */
    @NotNull
    private static JComponent createStatusComponent(@NotNull long key, @NotNull FileTask task) {
        try {
            long stateKey = key ^ 0x4646668acf1dL;
            long rowKey = key ^ 0x47110e4f6bebL;
            try {
                // A null task is passed to the reporting method with code 5; nothing here stops
                // the getter call that follows it.
                if (task == null) {
                    Object[] reportArgs = CodeWithMeReflection.args(5);
                    Method reportNull = CodeWithMeReflection.method(2203063830994563095L, key);
                    try {
                        reportNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            // The static field is read with get(null) and passed together with stateKey; the
            // result is cast to CollabState when the row is built.
            Object[] stateArgs = CodeWithMeReflection.args(stateKey,
                    CodeWithMeReflection.field(2206054066230315811L, key).get(null));
            Method stateGetter = CodeWithMeReflection.method(2184732206467588431L, key);
            Object state;
            try {
                state = stateGetter.invoke(task, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new OptionCheckBoxRow(rowKey, (CollabState) state);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the failure message for the given check code and throws it.
    private static void throwFormattedError(int code) {
        // All message pieces are decoded with a fixed seed, so the same code always gives the same
        // text. Traced with a nonzero level: codes 1, 2 and 4 use one format with a two-slot
        // argument array and throw IllegalStateException; code 3 and every other code use the
        // other format with three slots and throw IllegalArgumentException. The traces below all
        // assume a nonzero level.
        long seed = 127416462001779L;
        int level = Flags.level();
        String format;
        formatChosen: {
            try {
                // Codes 1, 2 and 4 fall out of the switch to the format after the block; every
                // other code takes the format in the default branch.
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        format = decode(-1962117900 + -(char) -567, -1962248970 - -(char) -22416, (int) seed);
                        break formatChosen;
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            format = decode(-1962117900 + -(char) -566, -1962248970 - -(char) -8998, (int) seed);
        }
        int size;
        sizeChosen: {
            IllegalArgumentException error;
            try {
                // At level zero the array length is the code itself; otherwise codes 1, 2 and 4
                // get two slots and all others get three.
                size = code;
                if (level == 0) {
                    break sizeChosen;
                }
                switch (size) {
                    case 1:
                    case 2:
                    case 4:
                        size = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw propagate(caught);
                } catch (IllegalArgumentException again) {
                    error = again;
                    throw propagate(error);
                }
            }
            try {
                size = 3;
                break sizeChosen;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw propagate(error);
        }
        Object[] formatArgs;
        firstDone: {
            IllegalArgumentException error;
            firstForThree: {
                IllegalArgumentException inner;
                firstRethrow: {
                    firstShared: {
                        IllegalArgumentException nested;
                        firstError: {
                            try {
                                // First argument: codes 1, 2 and 4 share one decoded string, code
                                // 3 has its own, and every other code, such as 0, takes the string
                                // written right after the switch.
                                formatArgs = new Object[size];
                                if (level == 0) {
                                    break firstDone;
                                }
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break firstShared;
                                    case 3:
                                        break firstForThree;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (IllegalArgumentException again) {
                                    nested = again;
                                    break firstError;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decode(-1962117900 + -(char) -561, -1962248970 - -(char) -17305, (int) seed);
                                    if (level == 0) {
                                        break firstShared;
                                    }
                                    break firstDone;
                                } catch (IllegalArgumentException caught) {
                                    nested = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                inner = caught;
                                break firstRethrow;
                            }
                        }
                        try {
                            throw propagate(nested);
                        } catch (IllegalArgumentException caught) {
                            inner = caught;
                            break firstRethrow;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decode(-1962117900 + -(char) -560, -1962248970 - -(char) -17267, (int) seed);
                            if (level == 0) {
                                break firstForThree;
                            }
                            break firstDone;
                        } catch (IllegalArgumentException caught) {
                            inner = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw propagate(error);
                    }
                }
                try {
                    throw propagate(inner);
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw propagate(error);
                }
            }
            try {
                formatArgs[0] = decode(-1962117900 + -(char) -563, 1962248970 - (char) -16268, (int) seed);
                break firstDone;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw propagate(error);
        }
        // Second argument: code 1, code 2 and code 4 each have their own string, and codes 0, 3, 5
        // and the rest share the one written in the default branch.
        secondDone: {
            IllegalArgumentException error;
            secondForFour: {
                IllegalArgumentException inner;
                secondRethrow: {
                    secondForTwo: {
                        IllegalArgumentException nested;
                        secondError: {
                            try {
                                switch (code) {
                                    case 1:
                                        break;
                                    case 2:
                                        break secondForTwo;
                                    case 4:
                                        break secondForFour;
                                    default:
                                        formatArgs[1] = decode(-1962117900 + -(char) -562, -1962117900 + -(char) -2606, (int) seed);
                                        if (level == 0) {
                                            break;
                                        }
                                        break secondDone;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (IllegalArgumentException again) {
                                    nested = again;
                                    break secondError;
                                }
                            }
                            try {
                                try {
                                    formatArgs[1] = decode(-1962117900 + -(char) -557, 1962248970 - (char) -20346, (int) seed);
                                    if (level == 0) {
                                        break secondForTwo;
                                    }
                                    break secondDone;
                                } catch (IllegalArgumentException caught) {
                                    nested = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                inner = caught;
                                break secondRethrow;
                            }
                        }
                        try {
                            throw propagate(nested);
                        } catch (IllegalArgumentException caught) {
                            inner = caught;
                            break secondRethrow;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = decode(-1962117900 + -(char) -556, -1962248970 - -(char) -15775, (int) seed);
                            if (level == 0) {
                                break secondForFour;
                            }
                            break secondDone;
                        } catch (IllegalArgumentException caught) {
                            inner = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw propagate(error);
                    }
                }
                try {
                    throw propagate(inner);
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw propagate(error);
                }
            }
            try {
                formatArgs[1] = decode(-1962117900 + -(char) -559, -1962248970 - -(char) -7894, (int) seed);
                break secondDone;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw propagate(error);
        }
        thirdDone: {
            IllegalArgumentException error;
            thirdForFive: {
                IllegalArgumentException inner;
                thirdRethrow: {
                    thirdForThree: {
                        IllegalArgumentException nested;
                        thirdError: {
                            try {
                                // Third argument: codes 1, 2 and 4 write nothing, since their
                                // array has only two slots; code 3 and code 5 each have their own
                                // string; any other code takes the default branch. For code 0
                                // every slot comes from a default branch and the result is an
                                // IllegalArgumentException.
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break;
                                    case 3:
                                        break thirdForThree;
                                    case 5:
                                        break thirdForFive;
                                    default:
                                        formatArgs[2] = decode(-1962117900 + -(char) -558, 1962248970 - (char) -13103, (int) seed);
                                        if (level == 0) {
                                            break;
                                        }
                                        break thirdDone;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (IllegalArgumentException again) {
                                    nested = again;
                                    break thirdError;
                                }
                            }
                            // Only codes 1, 2 and 4 reach here; with a nonzero level they leave
                            // without writing, because index 2 does not exist in their two-slot
                            // array.
                            try {
                                try {
                                    if (level == 0) {
                                        break thirdForThree;
                                    }
                                    break thirdDone;
                                } catch (IllegalArgumentException caught) {
                                    nested = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                inner = caught;
                                break thirdRethrow;
                            }
                        }
                        try {
                            throw propagate(nested);
                        } catch (IllegalArgumentException caught) {
                            inner = caught;
                            break thirdRethrow;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decode(-1962117900 + -(char) -585, 1962248970 - (char) -782, (int) seed);
                            if (level == 0) {
                                break thirdForFive;
                            }
                            break thirdDone;
                        } catch (IllegalArgumentException caught) {
                            inner = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw propagate(error);
                    }
                }
                try {
                    throw propagate(inner);
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw propagate(error);
                }
            }
            try {
                formatArgs[2] = decode(-1962117900 + -(char) -584, 1962248970 - (char) -14328, (int) seed);
                break thirdDone;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw propagate(error);
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                // The array is passed as the varargs of String.format, so each slot fills one
                // specifier of the chosen format.
                message = String.format(format, formatArgs);
                // Codes 1, 2 and 4 end in IllegalStateException; every other code ends in
                // IllegalArgumentException.
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalArgumentException caught) {
                throw propagate(caught);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged. Callers write throw propagate(e), so the same exception
     * object, with its original stack trace, is thrown.
     */
    private static IllegalArgumentException propagate(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by the keys and caches the result.
    private static String decode(int slotKey, int mixKey, int key) {
        // Only the low 16 bits of the three-way XOR pick the slot, so the result has to fall in
        // 0..17; a larger slot makes the array access throw ArrayIndexOutOfBoundsException. The
        // same slotKey leads to different slots under different keys.
        int slot = (slotKey ^ key ^ 0xffffb15e) & 0xffff;
        // Once a slot is cached, mixKey and key no longer affect what is returned for that slot.
        if (decodedStrings[slot] == null) {
            // toCharArray gives a new array, so the in-place XOR below leaves the stored encoded
            // entry untouched for later slots.
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // The low byte of the encoded first char selects a base value from a 256-way table;
            // the default branch covers byte 255.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 30;
                    break;
                case 1:
                    seed = 7;
                    break;
                case 2:
                    seed = 45;
                    break;
                case 3:
                    seed = 176;
                    break;
                case 4:
                    seed = 108;
                    break;
                case 5:
                    seed = 150;
                    break;
                case 6:
                    seed = 194;
                    break;
                case 7:
                    seed = 48;
                    break;
                case 8:
                    seed = 167;
                    break;
                case 9:
                    seed = 179;
                    break;
                case 10:
                    seed = 132;
                    break;
                case 11:
                    seed = 70;
                    break;
                case 12:
                    seed = 4;
                    break;
                case 13:
                    seed = 165;
                    break;
                case 14:
                    seed = 223;
                    break;
                case 15:
                    seed = 138;
                    break;
                case 16:
                    seed = 103;
                    break;
                case 17:
                    seed = 58;
                    break;
                case 18:
                    seed = 81;
                    break;
                case 19:
                    seed = 25;
                    break;
                case 20:
                    seed = 5;
                    break;
                case 21:
                    seed = 119;
                    break;
                case 22:
                    seed = 137;
                    break;
                case 23:
                    seed = 228;
                    break;
                case 24:
                    seed = 22;
                    break;
                case 25:
                    seed = 135;
                    break;
                case 26:
                    seed = 178;
                    break;
                case 27:
                    seed = 219;
                    break;
                case 28:
                    seed = 146;
                    break;
                case 29:
                    seed = 102;
                    break;
                case 30:
                    seed = 169;
                    break;
                case 31:
                    seed = 208;
                    break;
                case 32:
                    seed = 134;
                    break;
                case 33:
                    seed = 181;
                    break;
                case 34:
                    seed = 44;
                    break;
                case 35:
                    seed = 212;
                    break;
                case 36:
                    seed = 152;
                    break;
                case 37:
                    seed = 224;
                    break;
                case 38:
                    seed = 59;
                    break;
                case 39:
                    seed = 196;
                    break;
                case 40:
                    seed = 239;
                    break;
                case 41:
                    seed = 61;
                    break;
                case 42:
                    seed = 60;
                    break;
                case 43:
                    seed = 0;
                    break;
                case 44:
                    seed = 189;
                    break;
                case 45:
                    seed = 76;
                    break;
                case 46:
                    seed = 183;
                    break;
                case 47:
                    seed = 221;
                    break;
                case 48:
                    seed = 147;
                    break;
                case 49:
                    seed = 141;
                    break;
                case 50:
                    seed = 37;
                    break;
                case 51:
                    seed = 125;
                    break;
                case 52:
                    seed = 199;
                    break;
                case 53:
                    seed = 115;
                    break;
                case 54:
                    seed = 86;
                    break;
                case 55:
                    seed = 162;
                    break;
                case 56:
                    seed = 131;
                    break;
                case 57:
                    seed = 31;
                    break;
                case 58:
                    seed = 92;
                    break;
                case 59:
                    seed = 19;
                    break;
                case 60:
                    seed = 190;
                    break;
                case 61:
                    seed = 6;
                    break;
                case 62:
                    seed = 171;
                    break;
                case 63:
                    seed = 74;
                    break;
                case 64:
                    seed = 207;
                    break;
                case 65:
                    seed = 46;
                    break;
                case 66:
                    seed = 204;
                    break;
                case 67:
                    seed = 127;
                    break;
                case 68:
                    seed = 235;
                    break;
                case 69:
                    seed = 193;
                    break;
                case 70:
                    seed = 237;
                    break;
                case 71:
                    seed = 234;
                    break;
                case 72:
                    seed = 106;
                    break;
                case 73:
                    seed = 113;
                    break;
                case 74:
                    seed = 72;
                    break;
                case 75:
                    seed = 66;
                    break;
                case 76:
                    seed = 63;
                    break;
                case 77:
                    seed = 40;
                    break;
                case 78:
                    seed = 90;
                    break;
                case 79:
                    seed = 166;
                    break;
                case 80:
                    seed = 107;
                    break;
                case 81:
                    seed = 177;
                    break;
                case 82:
                    seed = 87;
                    break;
                case 83:
                    seed = 82;
                    break;
                case 84:
                    seed = 217;
                    break;
                case 85:
                    seed = 47;
                    break;
                case 86:
                    seed = 151;
                    break;
                case 87:
                    seed = 95;
                    break;
                case 88:
                    seed = 156;
                    break;
                case 89:
                    seed = 17;
                    break;
                case 90:
                    seed = 191;
                    break;
                case 91:
                    seed = 245;
                    break;
                case 92:
                    seed = 117;
                    break;
                case 93:
                    seed = 36;
                    break;
                case 94:
                    seed = 62;
                    break;
                case 95:
                    seed = 229;
                    break;
                case 96:
                    seed = 159;
                    break;
                case 97:
                    seed = 201;
                    break;
                case 98:
                    seed = 100;
                    break;
                case 99:
                    seed = 249;
                    break;
                case 100:
                    seed = 123;
                    break;
                case 101:
                    seed = 114;
                    break;
                case 102:
                    seed = 1;
                    break;
                case 103:
                    seed = 243;
                    break;
                case 104:
                    seed = 244;
                    break;
                case 105:
                    seed = 29;
                    break;
                case 106:
                    seed = 206;
                    break;
                case 107:
                    seed = 41;
                    break;
                case 108:
                    seed = 10;
                    break;
                case 109:
                    seed = 78;
                    break;
                case 110:
                    seed = 51;
                    break;
                case 111:
                    seed = 64;
                    break;
                case 112:
                    seed = 43;
                    break;
                case 113:
                    seed = 56;
                    break;
                case 114:
                    seed = 93;
                    break;
                case 115:
                    seed = 97;
                    break;
                case 116:
                    seed = 121;
                    break;
                case 117:
                    seed = 231;
                    break;
                case 118:
                    seed = 247;
                    break;
                case 119:
                    seed = 120;
                    break;
                case 120:
                    seed = 180;
                    break;
                case 121:
                    seed = 80;
                    break;
                case 122:
                    seed = 241;
                    break;
                case 123:
                    seed = 71;
                    break;
                case 124:
                    seed = 133;
                    break;
                case 125:
                    seed = 65;
                    break;
                case 126:
                    seed = 203;
                    break;
                case 127:
                    seed = 205;
                    break;
                case 128:
                    seed = 214;
                    break;
                case 129:
                    seed = 2;
                    break;
                case 130:
                    seed = 91;
                    break;
                case 131:
                    seed = 49;
                    break;
                case 132:
                    seed = 84;
                    break;
                case 133:
                    seed = 200;
                    break;
                case 134:
                    seed = 198;
                    break;
                case 135:
                    seed = 9;
                    break;
                case 136:
                    seed = 230;
                    break;
                case 137:
                    seed = 96;
                    break;
                case 138:
                    seed = 139;
                    break;
                case 139:
                    seed = 225;
                    break;
                case 140:
                    seed = 128;
                    break;
                case 141:
                    seed = 232;
                    break;
                case 142:
                    seed = 24;
                    break;
                case 143:
                    seed = 213;
                    break;
                case 144:
                    seed = 88;
                    break;
                case 145:
                    seed = 23;
                    break;
                case 146:
                    seed = 168;
                    break;
                case 147:
                    seed = 188;
                    break;
                case 148:
                    seed = 216;
                    break;
                case 149:
                    seed = 27;
                    break;
                case 150:
                    seed = 149;
                    break;
                case 151:
                    seed = 187;
                    break;
                case 152:
                    seed = 185;
                    break;
                case 153:
                    seed = 252;
                    break;
                case 154:
                    seed = 75;
                    break;
                case 155:
                    seed = 248;
                    break;
                case 156:
                    seed = 227;
                    break;
                case 157:
                    seed = 186;
                    break;
                case 158:
                    seed = 136;
                    break;
                case 159:
                    seed = 253;
                    break;
                case 160:
                    seed = 153;
                    break;
                case 161:
                    seed = 32;
                    break;
                case 162:
                    seed = 143;
                    break;
                case 163:
                    seed = 210;
                    break;
                case 164:
                    seed = 110;
                    break;
                case 165:
                    seed = 175;
                    break;
                case 166:
                    seed = 112;
                    break;
                case 167:
                    seed = 236;
                    break;
                case 168:
                    seed = 161;
                    break;
                case 169:
                    seed = 54;
                    break;
                case 170:
                    seed = 38;
                    break;
                case 171:
                    seed = 222;
                    break;
                case 172:
                    seed = 184;
                    break;
                case 173:
                    seed = 130;
                    break;
                case 174:
                    seed = 129;
                    break;
                case 175:
                    seed = 15;
                    break;
                case 176:
                    seed = 94;
                    break;
                case 177:
                    seed = 18;
                    break;
                case 178:
                    seed = 209;
                    break;
                case 179:
                    seed = 109;
                    break;
                case 180:
                    seed = 144;
                    break;
                case 181:
                    seed = 85;
                    break;
                case 182:
                    seed = 57;
                    break;
                case 183:
                    seed = 28;
                    break;
                case 184:
                    seed = 99;
                    break;
                case 185:
                    seed = 154;
                    break;
                case 186:
                    seed = 182;
                    break;
                case 187:
                    seed = 140;
                    break;
                case 188:
                    seed = 197;
                    break;
                case 189:
                    seed = 218;
                    break;
                case 190:
                    seed = 116;
                    break;
                case 191:
                    seed = 122;
                    break;
                case 192:
                    seed = 11;
                    break;
                case 193:
                    seed = 233;
                    break;
                case 194:
                    seed = 173;
                    break;
                case 195:
                    seed = 202;
                    break;
                case 196:
                    seed = 157;
                    break;
                case 197:
                    seed = 52;
                    break;
                case 198:
                    seed = 215;
                    break;
                case 199:
                    seed = 53;
                    break;
                case 200:
                    seed = 69;
                    break;
                case 201:
                    seed = 174;
                    break;
                case 202:
                    seed = 164;
                    break;
                case 203:
                    seed = 13;
                    break;
                case 204:
                    seed = 104;
                    break;
                case 205:
                    seed = 142;
                    break;
                case 206:
                    seed = 55;
                    break;
                case 207:
                    seed = 33;
                    break;
                case 208:
                    seed = 16;
                    break;
                case 209:
                    seed = 246;
                    break;
                case 210:
                    seed = 26;
                    break;
                case 211:
                    seed = 14;
                    break;
                case 212:
                    seed = 238;
                    break;
                case 213:
                    seed = 254;
                    break;
                case 214:
                    seed = 163;
                    break;
                case 215:
                    seed = 21;
                    break;
                case 216:
                    seed = 251;
                    break;
                case 217:
                    seed = 68;
                    break;
                case 218:
                    seed = 250;
                    break;
                case 219:
                    seed = 3;
                    break;
                case 220:
                    seed = 77;
                    break;
                case 221:
                    seed = 67;
                    break;
                case 222:
                    seed = 126;
                    break;
                case 223:
                    seed = 83;
                    break;
                case 224:
                    seed = 39;
                    break;
                case 225:
                    seed = 79;
                    break;
                case 226:
                    seed = 240;
                    break;
                case 227:
                    seed = 195;
                    break;
                case 228:
                    seed = 89;
                    break;
                case 229:
                    seed = 158;
                    break;
                case 230:
                    seed = 124;
                    break;
                case 231:
                    seed = 111;
                    break;
                case 232:
                    seed = 8;
                    break;
                case 233:
                    seed = 35;
                    break;
                case 234:
                    seed = 73;
                    break;
                case 235:
                    seed = 255;
                    break;
                case 236:
                    seed = 105;
                    break;
                case 237:
                    seed = 42;
                    break;
                case 238:
                    seed = 148;
                    break;
                case 239:
                    seed = 20;
                    break;
                case 240:
                    seed = 145;
                    break;
                case 241:
                    seed = 50;
                    break;
                case 242:
                    seed = 118;
                    break;
                case 243:
                    seed = 226;
                    break;
                case 244:
                    seed = 211;
                    break;
                case 245:
                    seed = 34;
                    break;
                case 246:
                    seed = 192;
                    break;
                case 247:
                    seed = 155;
                    break;
                case 248:
                    seed = 98;
                    break;
                case 249:
                    seed = 170;
                    break;
                case 250:
                    seed = 242;
                    break;
                case 251:
                    seed = 101;
                    break;
                case 252:
                    seed = 172;
                    break;
                case 253:
                    seed = 220;
                    break;
                case 254:
                    seed = 160;
                    break;
                default:
                    seed = 12;
                    break;
            }
            int base = seed;
            int mixed;
            // The even-position key is the low byte of mixKey ^ key minus the base, wrapped into
            // 0..255. For example a low byte of 10 with base 30 gives -20, and adding 256 gives
            // 236.
            int evenKey = ((mixed = mixKey ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key does the same with bits 8 to 15 of the mixed value, again
            // wrapped into 0..255.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key. After each char, that key is
            // rotated right by three within a byte and XORed with the char just produced: 236
            // (11101100) rotates to 157 (10011101) before the XOR. Each output therefore depends
            // on every earlier char of the same parity.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int at = index;
                char original = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (original ^ evenKey);
                    // chars[index] already holds the produced char here, so the produced text, not
                    // the stored one, feeds the next key.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[at] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // The result is interned before caching, so repeated lookups of a slot return the same
            // instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the unchecked cast does nothing at run time and the Throwable is
        // thrown as is, checked exceptions included. At call sites T is inferred as
        // RuntimeException, so no throws clause is needed, and the RuntimeException return type
        // lets callers write throw rethrow(t), which tells the compiler that the path ends there.
        throw (T) thrown;
    }
}
