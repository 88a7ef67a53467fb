/*
 * Builds a settings panel, a subclass of AbstractBannerPanel typed by ListenerScope, whose content
 * stacks an HTML description, a summary row, a status CardPanel wrapping rows of check boxes, and
 * a last CardPanel holding a pair of buttons above a hidden progress label. Nearly every helper
 * call is reflective: a Method or Field is fetched from ReflectionHelper by a numeric id and a
 * long key, invoked, and any InvocationTargetException is unwrapped before sneakyThrow rethrows it
 * unchecked. Each method takes a long key from its caller and XORs it with fixed constants to get
 * the keys it hands on, so every caller must pass exactly the key the chain expects. Display
 * strings come from decryptString, which decodes entries of a table filled by the static
 * initializer and caches each result. Check boxes and buttons are tied to the ListenerScope both
 * ways: value listeners registered on it push state into the widgets, and widget actions write
 * state back.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.core.Messages2;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ModelPanel;
import com.intellij.ide.license.ai.Context;
import com.intellij.ide.license.ai.ListenerScope;
import com.intellij.ide.license.ai.Model;
import com.intellij.ide.license.ai.ValueHandler;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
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
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class OptionsPanel2 extends AbstractBannerPanel<ListenerScope> {
    /**
     * Strings left by the first decoding pass in the static initializer, one slot per index that
     * decryptString can ask for; decryptString still has to run its second pass over them.
     */
    private static final String[] encoded;
    /**
     * Cache of fully decoded strings with the same indexes as encoded; a null slot means that
     * index has not yet been requested.
     */
    private static final String[] stringTable;

    static {
        // Unpacks two lists of length-prefixed chunks into the encoded string table
        String[] decoded = new String[32];
        // Number of chunks written so far; each chunk fills the next slot of decoded.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is preset here; every later chunk's length is read from the
        // character just before that chunk.
        char chunkLength = '\u001f';
        // Starts at -1 because the loop increments offset before reading, which makes the first
        // chunk begin at position 0.
        int offset = -1;
        // Combined with a per-position mask below; for example, position 0 with this key XORs with
        // 48 ^ 89 = 105.
        int xorKey = 48;
        boolean lastPart = false;
        while (true) {
            // Moves past the length character that the previous step read, so the substring taken
            // next holds only chunk data.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats with a period of seven, so positions 0, 7, 14 and so on all use
                // 89.
                switch (j % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                // Each character is flipped by the same XOR that made it, so applying the pass
                // twice gives back the input.
                chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
            } while (++j < chars.length);
            // Interning lets equal decoded strings share a single instance.
            decoded[count++] = new String(chars).intern();
            // After the chunk, offset points at the next length character; while it is still
            // inside the packed text, its value becomes the next chunk length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Only the second list ends the loop; reaching the end of the first list falls through
            // and switches to the second.
            if (lastPart) {
                break;
            }
            // Resets every cursor for the second list, which has its own first-chunk length of 26
            // and its own key of 38; lastPart makes the next exhaustion leave the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001a';
            offset = -1;
            xorKey = 38;
            lastPart = true;
        }
        // Chunks from both lists share one array, so decryptString indexes them as a single range.
        encoded = decoded;
        // The cache has the same size as encoded, so any index decryptString accepts must fall in
        // 0..31.
        stringTable = new String[32];
    }

    /**
     * Passes the context straight to the superclass together with a title from Messages2 and a
     * second key; both keys are the caller's key XORed with fixed constants.
     */
    OptionsPanel2(long key, @NotNull ListenerScope context) {
        // The message key and the decoded string index are both derived from the caller's key, so
        // a wrong key yields a different lookup rather than a failure here.
        super(context, Messages2.message(key ^ 0x89acb62352aL,
                decryptString(-1486071660 + -(char) -15342, -1486071660 + -(char) -23953, (int) key)),
                key ^ 0x34185228c7ccL);
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        // Every checked failure below, whether from reflection or from an invoked method, lands in
        // the outer catch and leaves through sneakyThrow, so this override needs no throws clause.
        try {
            // Each helper call gets its own key, made by XORing the incoming key with a fixed
            // constant.
            long key2 = key ^ 0x64d22a41c889L;
            long key3 = key ^ 0x52bab79b6cc1L;

            long key4 = key ^ 0x2d0b939694c9L;
            // Splits key4 into three parts: bits 32 and up, bits 16..31 and bits 0..15. With key4
            // = 0x1234ABCD5678 they are 0x1234, 0xABCD and 0x5678; the callee receives the last
            // two as shorts and rebuilds the full value.
            int keyHigh4 = (int) (key4 >>> 32);
            int keyMid4 = (int) (key4 << 32 >>> 48);
            int keyLow4 = (int) (key4 << 48 >>> 48);

            long key5 = key ^ 0x121eeca265d9L;
            long key6 = key ^ 0x51b46d890f6L;
            long key7 = key ^ 0x7c3dc8d34bc8L;

            long key8 = key ^ 0x38fe1f0c146eL;
            int keyHigh8 = (int) (key8 >>> 32);
            int keyMid8 = (int) (key8 << 32 >>> 48);
            int keyLow8 = (int) (key8 << 48 >>> 48);

            long key9 = key ^ 0x2db6ff393aa8L;
            long key10 = key ^ 0x580136865cd2L;

            long key11 = key ^ 0x1f20e47c7800L;
            int keyHigh11 = (int) (key11 >>> 32);
            int keyMid11 = (int) (key11 << 32 >>> 48);
            int keyLow11 = (int) (key11 << 48 >>> 48);

            long key12 = key ^ 0x3f4ca476a23fL;

            // Methods and fields are resolved by key through ReflectionHelper
            Object[] rootArgs = ReflectionHelper.args(new GridBagLayout(), key2);
            // Resolves the Method that builds the root panel; the GridBagLayout made above is
            // passed to it as an argument.
            Method createRoot = ReflectionHelper.method(8590025381703935405L, key);
            JBPanel<JBPanel<?>> root;
            try {
                // A null receiver means the resolved method must be static.
                root = (JBPanel<JBPanel<?>>) createRoot.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the invoked method
                // threw; the same pattern follows every invoke in this file.
                throw e.getTargetException();
            }
            // Defaults for every cell: stretch in both directions, pin to the top left, and share
            // horizontal space evenly.
            GridBag bag = new GridBag()
                    .setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST)
                    .setDefaultWeightX(1.0d);

            // Message lookups in this method all pass key3, a decoded string and an empty argument
            // array to the same resolved method id, which differ only by the decoded string.
            Object[] descriptionArgs = ReflectionHelper.args(key3,
                    decryptString(-611179410 - -(char) -22278, 611179410 - (char) -18601, (int) key), new Object[0]);
            Method descriptionMessage = ReflectionHelper.method(8389219578138189782L, key);
            Object description;
            try {
                description = descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads the field with this id from this panel; the same id is read again below and
            // cast either to ListenerScope or to Context.
            ListenerScope scope = (ListenerScope) ReflectionHelper.field(8589901720251482857L, key).get(this);
            Object[] scopeArgs = ReflectionHelper.args(scope);
            Method checkScope = ReflectionHelper.method(8631137534971183313L, key);
            try {
                // The scope goes through this static call before the button's action captures it.
                checkScope.invoke(null, scopeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The key parts are interleaved with the description and a Runnable; the Runnable
            // calls scope.apply() when the resolved method runs it.
            Object[] allowSharingArgs = ReflectionHelper.args(description, keyHigh4, (short) keyMid4,
                    (Runnable) () -> scope.apply(), (short) keyLow4);
            Method createEnableButton = ReflectionHelper.method(8548251022306815363L, key);
            JButton allowSharing;
            try {
                // Invoked on this, so the resolved method is an instance method; its result is the
                // button that is placed in the button pair and later enabled or disabled by the
                // button row.
                allowSharing = (JButton) createEnableButton.invoke(this, allowSharingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JEditorPane content = new SwingHelper.HtmlViewerBuilder().create();
            // Two style sheets are loaded and appended to the default one, so their rules add to
            // the defaults instead of replacing them.
            StyleSheet stylesheet = StyleSheetUtil.getDefaultStyleSheet();
            stylesheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-611179410 - -(char) -22275, -611179410 - -31954, (int) key)));
            stylesheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-611179410 - -(char) -22276, -611179410 - -30413, (int) key)));
            // The kit must be set before setText, because JEditorPane installs a new empty
            // document when its editor kit changes and any earlier text would be lost.
            content.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(stylesheet).build());

            Object[] textArgs = ReflectionHelper.args(key3,
                    decryptString(-611179410 - -(char) -22273, 611179410 - (char) -31308, (int) key), new Object[0]);
            Method textMessage = ReflectionHelper.method(8389219578138189782L, key);
            String text;
            try {
                text = (String) textMessage.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The text is rendered as HTML by the kit built just above.
            content.setText(text);
            // Handles hyperlink events raised when links in the rendered text are activated.
            content.addHyperlinkListener(new BrowserHyperlinkListener());

            // Adds the summary row; key5 is this method's derived key for it.
            JPanel summaryPanel = createSummaryPanel(key5);

            Object[] labelArgs = ReflectionHelper.args(key3,
                    decryptString(-611179410 - -(char) -22274, -611179410 - -(char) -15040, (int) key), new Object[0]);
            Method labelMessage = ReflectionHelper.method(8389219578138189782L, key);
            String labelText;
            try {
                labelText = (String) labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses the shared animated icon, so the label shows a spinner next to its text while
            // visible.
            JLabel giveUsFeedback = new JLabel(labelText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
            giveUsFeedback.setBorder(JBUI.Borders.emptyTop(14));
            // Starts hidden; only the value listener below can show it.
            giveUsFeedback.setVisible(false);

            // Same field id as scope above, read again from this.
            ListenerScope listenerScope = (ListenerScope) ReflectionHelper.field(8589901720251482857L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(8601127854568066478L, key).get(null),
                    (Consumer<ValueHandler>) value -> {
                        try {
                            // Fixed constant, independent of the outer key, because the lambda
                            // runs later outside the key chain.
                            long lambdaKey = 35668140704129L;
                            boolean visible = false;
                            // Without this guard the reflective call would have no receiver.
                            if (value != null) {
                                Object[] checkArgs = ReflectionHelper.args(lambdaKey ^ 0x1f59303057bdL);
                                Method check = ReflectionHelper.method(4843464381658531442L, lambdaKey);
                                try {
                                    // Invoked on the value itself; the result is unboxed, so the
                                    // resolved method must return a non-null Boolean.
                                    visible = (Boolean) check.invoke(value, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            giveUsFeedback.setVisible(visible);
                        } catch (Throwable t) {
                            // The lambda cannot throw checked exceptions, so they leave through
                            // sneakyThrow unchanged.
                            throw sneakyThrow(t);
                        }
                    }, key6);
            Method addValueListener = ReflectionHelper.method(8593644372141753036L, key);
            try {
                // Registers the listener on the scope through a resolved instance method.
                addValueListener.invoke(listenerScope, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Order matters: allowSharing comes first and fullPrivacyMode second in the button
            // panel.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = allowSharing;
            Object[] fullPrivacyModeArgs = ReflectionHelper.args(key7);
            Method createPrivacyButton = ReflectionHelper.method(8551560531313895466L, key);
            JButton fullPrivacyMode;
            try {
                // Invoked on this with key7 as its only argument.
                fullPrivacyMode = (JButton) createPrivacyButton.invoke(this, fullPrivacyModeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = fullPrivacyMode;
            // Again a key split into high int and two shorts, followed by the button array.
            Object[] buttonPanelArgs = ReflectionHelper.args(keyHigh8, (short) keyMid8, (short) keyLow8, buttons);
            Method createButtonPanel = ReflectionHelper.method(8575423863726151884L, key);
            JComponent buttonPanel;
            try {
                buttonPanel = (JComponent) createButtonPanel.invoke(null, buttonPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stacks the button panel above the hidden label.
            JPanel feedbackPanel = createPairPanel(key9, buttonPanel, giveUsFeedback);

            // mode and context are read from this and handed to the status panel builder together
            // with an empty panel and the check-box row.
            Object mode = ReflectionHelper.field(8589597411493165946L, key).get(this);
            Context context = (Context) ReflectionHelper.field(8589901720251482857L, key).get(this);
            JBPanel<?> emptyPanel = new JBPanel<>();
            // The button row enables or disables allowSharing whenever the watched Boolean in the
            // scope changes.
            JComponent buttonRow = createButtonRow(key10,
                    (ListenerScope) ReflectionHelper.field(8589901720251482857L, key).get(this), allowSharing);
            // The two nulls and the false flag are passed as they stand; the key parts sit at the
            // second, eighth and last positions.
            Object[] statusArgs = ReflectionHelper.args(mode, keyHigh11, context, emptyPanel, buttonRow, null, null,
                    (short) keyMid11, false, (short) keyLow11);
            Method createStatusPanel = ReflectionHelper.method(8212446596416306400L, key);
            CardPanel privacyStatusPanel;
            try {
                privacyStatusPanel = (CardPanel) createStatusPanel.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // coverLine makes the description span the whole row.
            root.add(content, bag.nextLine().next().coverLine());
            root.add(summaryPanel, bag.nextLine().next().coverLine());
            // Without coverLine the status panel takes only the next cell of its row.
            root.add(privacyStatusPanel, bag.nextLine().next());

            // Same field as before, this time cast to Context for the card builder.
            Context otherContext = (Context) ReflectionHelper.field(8589901720251482857L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args(key3,
                    decryptString(-611179410 - -(char) -22271, 611179410 - (char) -15369, (int) key), new Object[0]);
            Method titleMessage = ReflectionHelper.method(8389219578138189782L, key);
            Object title;
            try {
                title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] otherDescriptionArgs = ReflectionHelper.args(key3,
                    decryptString(-611179410 - -(char) -22272, 611179410 - 29581, (int) key), new Object[0]);
            Method otherDescriptionMessage = ReflectionHelper.method(8389219578138189782L, key);
            Object otherDescription;
            try {
                otherDescription = otherDescriptionMessage.invoke(null, otherDescriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Arguments: the context, the feedback panel, the title, a true flag, the description,
            // another true flag, key12, a null and a false flag.
            Object[] otherArgs = ReflectionHelper.args(otherContext, feedbackPanel, title, true, otherDescription, true,
                    key12, null, false);
            Method createCard = ReflectionHelper.method(8590357705936197459L, key);
            CardPanel shareOtherAnalytics;
            try {
                // Invoked on this, so the card builder is an instance method.
                shareOtherAnalytics = (CardPanel) createCard.invoke(this, otherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // weighty 1.0 gives this last row all extra vertical space, so the rows above keep
            // their natural heights; insetTop adds 16 pixels above it.
            root.add(shareOtherAnalytics, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0d));
            return root;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one row: a label followed by a ModelPanel for a model fetched from the scope, aligned
     * on their baselines and pushed to the left.
     */
    @NotNull
    private JPanel createSummaryPanel(long key) {
        try {
            // Four derived keys: for the root panel, the label text, the model lookup and the
            // ModelPanel.
            long key2 = key ^ 0x8d5c2f50738L;
            long key3 = key ^ 0x40a45b390918L;
            long key4 = key ^ 0x2b4e087c8d38L;
            long key5 = key ^ 0x3d9c5ddb9819L;

            Object[] rootArgs = ReflectionHelper.args(key2);
            Method createRoot = ReflectionHelper.method(1363638865664821638L, key);
            JBPanel<JBPanel<?>> root;
            try {
                root = (JBPanel<JBPanel<?>>) createRoot.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // GroupLayout only works on the container given to its constructor, so the root built
            // above must also receive setLayout below.
            GroupLayout layout = new GroupLayout(root);
            GroupLayout.SequentialGroup h = layout.createSequentialGroup();
            // Baseline alignment lines up the label's text with the ModelPanel's text.
            GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

            Object[] labelArgs = ReflectionHelper.args(key3,
                    decryptString(925878480 + (char) -8216, 925878480 + (char) -14671, (int) key), new Object[0]);
            Method labelMessage = ReflectionHelper.method(1276045765018368527L, key);
            String labelText;
            try {
                labelText = (String) labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space separates the label text from the ModelPanel next to it.
            JLabel yourAreAbout = new JLabel(labelText + " ");
            ListenerScope scope = (ListenerScope) ReflectionHelper.field(1363574758208775984L, key).get(this);
            // A static field is the item passed to the scope's getter, with key4 as the second
            // argument.
            Object[] modelArgs = ReflectionHelper.args(ReflectionHelper.field(1427464181067581553L, key).get(null), key4);
            Method getModel = ReflectionHelper.method(1340210583401536285L, key);
            Object specificDataModel;
            try {
                // The getter is invoked on the scope; its result is cast to Model when the
                // ModelPanel is built.
                specificDataModel = getModel.invoke(scope, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ModelPanel prediction = new ModelPanel(key5, (Model) specificDataModel);

            // The trailing gap can grow up to Short.MAX_VALUE, which absorbs extra width and keeps
            // both components at the left.
            h.addComponent(yourAreAbout)
                    .addComponent(prediction)
                    .addGap(0, 0, Short.MAX_VALUE);

            v.addComponent(yourAreAbout)
                    .addComponent(prediction);

            // Both axes are required; GroupLayout rejects a layout pass when either group is
            // missing.
            layout.setHorizontalGroup(h);
            layout.setVerticalGroup(v);
            root.setLayout(layout);
            return root;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Places comp1 above comp2, both left-aligned, with growing space below them.
     */
    @NotNull
    private static JPanel createPairPanel(@NotNull long key, @NotNull JComponent comp1, @NotNull JComponent comp2) {
        try {
            long key2 = key ^ 0x377dd16e5849L;

            // Only the derived key is passed; the resolved static method returns the root panel.
            Object[] rootArgs = ReflectionHelper.args(key2);
            Method createRoot = ReflectionHelper.method(5592804411106989815L, key);
            JBPanel<JBPanel<?>> root;
            try {
                root = (JBPanel<JBPanel<?>>) createRoot.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(root);
            root.setLayout(layout);

            GroupLayout.ParallelGroup h = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup v = layout.createSequentialGroup();

            // The groups are installed before being filled; GroupLayout keeps the group objects,
            // so components added afterwards still take part in the layout.
            layout.setHorizontalGroup(h);
            layout.setVerticalGroup(v);

            h.addComponent(comp1)
                    .addComponent(comp2);
            // The trailing gap takes spare height, so both components stay at the top of the
            // panel.
            v.addComponent(comp1)
                    .addComponent(comp2)
                    .addGap(0, 0, Short.MAX_VALUE);
            return root;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the check-box rows shown in the status panel and keeps the given button's enabled
     * state in step with a Boolean held by the scope.
     */
    @NotNull
    private JComponent createButtonRow(@NotNull long key, @NotNull ListenerScope scope, @NotNull JButton button) {
        try {
            // key2 makes the root, key3 goes to the listener registration, key4 is split for
            // addCheckBoxRow, key5 fetches a model and key6 goes to the second row.
            long key2 = key ^ 0x42ca18d13e33L;
            long key3 = key ^ 0x5d1a705ecc24L;

            long key4 = key ^ 0x3077a99870c7L;
            int keyHigh4 = (int) (key4 >>> 32);
            int keyMid4 = (int) (key4 << 32 >>> 48);
            int keyLow4 = (int) (key4 << 48 >>> 48);

            long key5 = key ^ 0x6151d258b433L;
            long key6 = key ^ 0x7c283c8c7765L;

            Object[] rootArgs = ReflectionHelper.args(key2);
            Method createRoot = ReflectionHelper.method(3163730690830921869L, key);
            JBPanel<JBPanel<?>> root;
            try {
                root = (JBPanel<JBPanel<?>>) createRoot.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // One leading-aligned column horizontally and a sequence vertically: each row helper
            // adds one row below the previous one.
            GroupLayout layout = new GroupLayout(root);
            GroupLayout.ParallelGroup h = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup v = layout.createSequentialGroup();

            layout.setHorizontalGroup(h);
            layout.setVerticalGroup(v);

            root.setLayout(layout);

            // Each Boolean pushed by the scope enables or disables the button; the value is
            // unboxed, so it must not be null.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(3081828266224238336L, key).get(null),
                    (Consumer<Boolean>) value -> button.setEnabled(value), key3);
            Method addValueListener = ReflectionHelper.method(3139178296358280734L, key);
            try {
                addValueListener.invoke(scope, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // key4 is passed as its three parts; addCheckBoxRow joins them back into one long.
            addCheckBoxRow(scope, layout, keyHigh4, h, v, (short) keyMid4, (short) keyLow4);

            Object[] modelArgs = ReflectionHelper.args(ReflectionHelper.field(3259458167025295101L, key).get(null), key5);
            Method getModel = ReflectionHelper.method(3139616365052830230L, key);
            Object sharing;
            try {
                // Fetches a second model from the scope, keyed by a static field and key5.
                sharing = getModel.invoke(scope, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Model sharingModel = (Model) sharing;

            // The second row is added only when the key is positive and the scope returned a
            // model; otherwise the panel holds just the first row.
            if (key > 0L && sharingModel != null) {
                addCheckBoxRowWithInfo(scope, layout, h, v, key6, sharingModel);
            }
            return root;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds one row: a check box bound both ways to a Boolean in the scope and a ModelPanel for a
     * model fetched from the scope, then appends it to both layout groups.
     */
    private void addCheckBoxRow(@NotNull ListenerScope scope, @NotNull GroupLayout layout,
                                @NotNull int keyHigh, @NotNull GroupLayout.ParallelGroup h, @NotNull GroupLayout.SequentialGroup v,
                                short keyMid, short keyLow) {
        try {
            // Rebuilds the key from its parts. With 0x1234, 0xABCD and 0x5678: the short 0xABCD
            // sign-extends, but shifting left 48 then unsigned right 32 leaves exactly 0xABCD0000,
            // and the same trick on the low part leaves 0x5678, giving 0x1234ABCD5678.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

            // Six derived keys: message, check box, listener, learn-more link, model lookup and
            // ModelPanel.
            long key2 = key ^ 0x3acc288540d4L;
            long key3 = key ^ 0x2339c898daebL;
            long key4 = key ^ 0x6d6dd9c6bce3L;
            long key5 = key ^ 0x1039a0a8dd91L;
            long key6 = key ^ 0x51267bc0c4f4L;
            long key7 = key ^ 0x47f42e67d1d5L;

            Object[] messageArgs = ReflectionHelper.args(key2,
                    decryptString(1150139250 - (char) -9731, 1150139250 - (char) -7729, (int) key), new Object[0]);
            Method messageLookup = ReflectionHelper.method(6375151713069036483L, key);
            String message;
            try {
                message = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The trailing space keeps the check box text apart from the ModelPanel placed after
            // it.
            Object[] checkBoxArgs = ReflectionHelper.args(key3, message + " ");
            Method createCheckBox = ReflectionHelper.method(6563302855016562478L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Scope to widget: every pushed value sets the selection; the value is unboxed, so it
            // must not be null.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(6486285231821541319L, key).get(null),
                    (Consumer<Boolean>) value -> checkBox.setSelected(value), key4);
            Method addValueListener = ReflectionHelper.method(6581916782206217945L, key);
            try {
                addValueListener.invoke(scope, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Widget to scope: a user click writes the new selection back. setSelected does not
            // fire action events, so the listener above cannot set off a write-back loop.
            checkBox.addActionListener(event -> {
                try {
                    // Fixed constant, independent of the method key, because the lambda runs
                    // later.
                    long lambdaKey = 118335727186031L;
                    // The setter receives a derived key, the static field naming the item and the
                    // box's current state.
                    Object[] setArgs = ReflectionHelper.args(lambdaKey ^ 0x2ef7e7f054e6L,
                            ReflectionHelper.field(-5507683713676401068L, lambdaKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method setValue = ReflectionHelper.method(-5565842421904406957L, lambdaKey);
                    try {
                        setValue.invoke(scope, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            Object[] learnMoreArgs = ReflectionHelper.args(key5, checkBox);
            Method addLearnMore = ReflectionHelper.method(6540024421884062741L, key);
            try {
                // Invoked on this with key5 and the check box; the resolved method receives the
                // box it works on.
                addLearnMore.invoke(this, learnMoreArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] modelArgs = ReflectionHelper.args(ReflectionHelper.field(6772423792575728748L, key).get(null), key6);
            Method getModel = ReflectionHelper.method(6581192838890017489L, key);
            Object thisSessionModel;
            try {
                thisSessionModel = getModel.invoke(scope, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Built from whatever the scope returned; the cast passes null through unchanged.
            ModelPanel prediction = new ModelPanel(key7, (Model) thisSessionModel);

            // Horizontally the check box and its ModelPanel sit side by side inside the leading
            // column.
            h.addGroup(layout.createSequentialGroup()
                    .addComponent(checkBox)
                    .addComponent(prediction));

            // A scaled 14-pixel gap separates this row from the content above it; the two
            // components share a baseline.
            v.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(checkBox)
                            .addComponent(prediction));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same row as addCheckBoxRow, but the model arrives as a parameter, no learn-more link is
     * added and the gap above the row is 3 pixels.
     */
    private static void addCheckBoxRowWithInfo(@NotNull ListenerScope scope, @NotNull GroupLayout layout,
                                               @NotNull GroupLayout.ParallelGroup h, @NotNull GroupLayout.SequentialGroup v, @NotNull long key,
                                               @NotNull Model modelName) {
        try {
            // Four derived keys: message, check box, listener and ModelPanel.
            long key2 = key ^ 0x7693bd914776L;
            long key3 = key ^ 0x6f665d8cdd49L;
            long key4 = key ^ 0x21324cd2bb41L;
            long key5 = key ^ 0xbabbb73d677L;

            Object[] messageArgs = ReflectionHelper.args(key2,
                    decryptString(-778555800 - -(char) -18324, 778555800 - (char) -17543, (int) key), new Object[0]);
            Method messageLookup = ReflectionHelper.method(6907214419599029345L, key);
            String message;
            try {
                message = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = ReflectionHelper.args(key3, message + " ");
            Method createCheckBox = ReflectionHelper.method(6681025672884107404L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Scope to widget; the Boolean is unboxed and must not be null.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(6511782678537932960L, key).get(null),
                    (Consumer<Boolean>) value -> checkBox.setSelected(value), key4);
            Method addValueListener = ReflectionHelper.method(6698513112292747643L, key);
            try {
                addValueListener.invoke(scope, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Widget to scope; setSelected fires no action event, so this does not run when the
            // listener above updates the box.
            checkBox.addActionListener(event -> {
                try {
                    // Fixed constant, independent of the method key.
                    long lambdaKey = 69186963380260L;
                    Object[] setArgs = ReflectionHelper.args(lambdaKey ^ 0x7bbb116bfcadL,
                            ReflectionHelper.field(2027827171628472026L, lambdaKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method setValue = ReflectionHelper.method(1912185422017801752L, lambdaKey);
                    try {
                        setValue.invoke(scope, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            ModelPanel prediction = new ModelPanel(key5, modelName);

            h.addGroup(layout.createSequentialGroup()
                    .addComponent(checkBox)
                    .addComponent(prediction));

            // The small scaled gap keeps this row close under the first one.
            v.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(checkBox)
                            .addComponent(prediction));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the string at index (arg1 ^ arg3 ^ -18304) & 0xFFFF, decoding it on first use with
     * seeds taken from arg2 ^ arg3; every later call with the same index returns the cached
     * instance.
     */
    private static String decryptString(int arg1, int arg2, int arg3) {
        // Only the low 16 bits count, and the result must land inside the 32-slot tables or the
        // array access throws.
        int i = (arg1 ^ arg3 ^ -18304) & '\uffff';
        // Unsynchronised lazy fill: two threads may both decode the same slot, and each stores the
        // same text.
        if (stringTable[i] == null) {
            char[] chars = encoded[i].toCharArray();
            int factor;
            // The low byte of the still-encoded first character picks a factor from this 256-entry
            // table.
            switch(chars[0] & 255) {
                case 0:
                    factor = 211;
                    break;
                case 1:
                    factor = 110;
                    break;
                case 2:
                    factor = 254;
                    break;
                case 3:
                    factor = 81;
                    break;
                case 4:
                    factor = 138;
                    break;
                case 5:
                    factor = 15;
                    break;
                case 6:
                    factor = 77;
                    break;
                case 7:
                    factor = 217;
                    break;
                case 8:
                    factor = 250;
                    break;
                case 9:
                    factor = 1;
                    break;
                case 10:
                    factor = 131;
                    break;
                case 11:
                    factor = 90;
                    break;
                case 12:
                    factor = 157;
                    break;
                case 13:
                    factor = 197;
                    break;
                case 14:
                    factor = 225;
                    break;
                case 15:
                    factor = 84;
                    break;
                case 16:
                    factor = 33;
                    break;
                case 17:
                    factor = 102;
                    break;
                case 18:
                    factor = 94;
                    break;
                case 19:
                    factor = 13;
                    break;
                case 20:
                    factor = 202;
                    break;
                case 21:
                    factor = 141;
                    break;
                case 22:
                    factor = 194;
                    break;
                case 23:
                    factor = 128;
                    break;
                case 24:
                    factor = 78;
                    break;
                case 25:
                    factor = 59;
                    break;
                case 26:
                    factor = 103;
                    break;
                case 27:
                    factor = 230;
                    break;
                case 28:
                    factor = 69;
                    break;
                case 29:
                    factor = 154;
                    break;
                case 30:
                    factor = 167;
                    break;
                case 31:
                    factor = 203;
                    break;
                case 32:
                    factor = 180;
                    break;
                case 33:
                    factor = 8;
                    break;
                case 34:
                    factor = 147;
                    break;
                case 35:
                    factor = 96;
                    break;
                case 36:
                    factor = 145;
                    break;
                case 37:
                    factor = 212;
                    break;
                case 38:
                    factor = 173;
                    break;
                case 39:
                    factor = 46;
                    break;
                case 40:
                    factor = 245;
                    break;
                case 41:
                    factor = 73;
                    break;
                case 42:
                    factor = 4;
                    break;
                case 43:
                    factor = 238;
                    break;
                case 44:
                    factor = 165;
                    break;
                case 45:
                    factor = 249;
                    break;
                case 46:
                    factor = 137;
                    break;
                case 47:
                    factor = 133;
                    break;
                case 48:
                    factor = 221;
                    break;
                case 49:
                    factor = 20;
                    break;
                case 50:
                    factor = 2;
                    break;
                case 51:
                    factor = 121;
                    break;
                case 52:
                    factor = 210;
                    break;
                case 53:
                    factor = 26;
                    break;
                case 54:
                    factor = 229;
                    break;
                case 55:
                    factor = 190;
                    break;
                case 56:
                    factor = 23;
                    break;
                case 57:
                    factor = 215;
                    break;
                case 58:
                    factor = 166;
                    break;
                case 59:
                    factor = 172;
                    break;
                case 60:
                    factor = 155;
                    break;
                case 61:
                    factor = 47;
                    break;
                case 62:
                    factor = 19;
                    break;
                case 63:
                    factor = 223;
                    break;
                case 64:
                    factor = 232;
                    break;
                case 65:
                    factor = 204;
                    break;
                case 66:
                    factor = 89;
                    break;
                case 67:
                    factor = 246;
                    break;
                case 68:
                    factor = 101;
                    break;
                case 69:
                    factor = 115;
                    break;
                case 70:
                    factor = 55;
                    break;
                case 71:
                    factor = 72;
                    break;
                case 72:
                    factor = 195;
                    break;
                case 73:
                    factor = 242;
                    break;
                case 74:
                    factor = 57;
                    break;
                case 75:
                    factor = 75;
                    break;
                case 76:
                    factor = 7;
                    break;
                case 77:
                    factor = 30;
                    break;
                case 78:
                    factor = 200;
                    break;
                case 79:
                    factor = 38;
                    break;
                case 80:
                    factor = 54;
                    break;
                case 81:
                    factor = 88;
                    break;
                case 82:
                    factor = 0;
                    break;
                case 83:
                    factor = 49;
                    break;
                case 84:
                    factor = 244;
                    break;
                case 85:
                    factor = 153;
                    break;
                case 86:
                    factor = 74;
                    break;
                case 87:
                    factor = 86;
                    break;
                case 88:
                    factor = 50;
                    break;
                case 89:
                    factor = 24;
                    break;
                case 90:
                    factor = 130;
                    break;
                case 91:
                    factor = 58;
                    break;
                case 92:
                    factor = 239;
                    break;
                case 93:
                    factor = 188;
                    break;
                case 94:
                    factor = 32;
                    break;
                case 95:
                    factor = 18;
                    break;
                case 96:
                    factor = 206;
                    break;
                case 97:
                    factor = 65;
                    break;
                case 98:
                    factor = 12;
                    break;
                case 99:
                    factor = 162;
                    break;
                case 100:
                    factor = 114;
                    break;
                case 101:
                    factor = 135;
                    break;
                case 102:
                    factor = 240;
                    break;
                case 103:
                    factor = 253;
                    break;
                case 104:
                    factor = 252;
                    break;
                case 105:
                    factor = 40;
                    break;
                case 106:
                    factor = 11;
                    break;
                case 107:
                    factor = 213;
                    break;
                case 108:
                    factor = 140;
                    break;
                case 109:
                    factor = 43;
                    break;
                case 110:
                    factor = 113;
                    break;
                case 111:
                    factor = 66;
                    break;
                case 112:
                    factor = 146;
                    break;
                case 113:
                    factor = 132;
                    break;
                case 114:
                    factor = 79;
                    break;
                case 115:
                    factor = 36;
                    break;
                case 116:
                    factor = 85;
                    break;
                case 117:
                    factor = 14;
                    break;
                case 118:
                    factor = 37;
                    break;
                case 119:
                    factor = 158;
                    break;
                case 120:
                    factor = 233;
                    break;
                case 121:
                    factor = 52;
                    break;
                case 122:
                    factor = 163;
                    break;
                case 123:
                    factor = 193;
                    break;
                case 124:
                    factor = 87;
                    break;
                case 125:
                    factor = 171;
                    break;
                case 126:
                    factor = 98;
                    break;
                case 127:
                    factor = 91;
                    break;
                case 128:
                    factor = 62;
                    break;
                case 129:
                    factor = 45;
                    break;
                case 130:
                    factor = 144;
                    break;
                case 131:
                    factor = 255;
                    break;
                case 132:
                    factor = 104;
                    break;
                case 133:
                    factor = 187;
                    break;
                case 134:
                    factor = 177;
                    break;
                case 135:
                    factor = 185;
                    break;
                case 136:
                    factor = 186;
                    break;
                case 137:
                    factor = 205;
                    break;
                case 138:
                    factor = 97;
                    break;
                case 139:
                    factor = 182;
                    break;
                case 140:
                    factor = 3;
                    break;
                case 141:
                    factor = 6;
                    break;
                case 142:
                    factor = 82;
                    break;
                case 143:
                    factor = 21;
                    break;
                case 144:
                    factor = 198;
                    break;
                case 145:
                    factor = 189;
                    break;
                case 146:
                    factor = 160;
                    break;
                case 147:
                    factor = 51;
                    break;
                case 148:
                    factor = 124;
                    break;
                case 149:
                    factor = 25;
                    break;
                case 150:
                    factor = 22;
                    break;
                case 151:
                    factor = 207;
                    break;
                case 152:
                    factor = 175;
                    break;
                case 153:
                    factor = 216;
                    break;
                case 154:
                    factor = 134;
                    break;
                case 155:
                    factor = 151;
                    break;
                case 156:
                    factor = 99;
                    break;
                case 157:
                    factor = 129;
                    break;
                case 158:
                    factor = 56;
                    break;
                case 159:
                    factor = 235;
                    break;
                case 160:
                    factor = 63;
                    break;
                case 161:
                    factor = 139;
                    break;
                case 162:
                    factor = 236;
                    break;
                case 163:
                    factor = 28;
                    break;
                case 164:
                    factor = 112;
                    break;
                case 165:
                    factor = 93;
                    break;
                case 166:
                    factor = 159;
                    break;
                case 167:
                    factor = 196;
                    break;
                case 168:
                    factor = 123;
                    break;
                case 169:
                    factor = 231;
                    break;
                case 170:
                    factor = 199;
                    break;
                case 171:
                    factor = 214;
                    break;
                case 172:
                    factor = 118;
                    break;
                case 173:
                    factor = 148;
                    break;
                case 174:
                    factor = 168;
                    break;
                case 175:
                    factor = 169;
                    break;
                case 176:
                    factor = 71;
                    break;
                case 177:
                    factor = 107;
                    break;
                case 178:
                    factor = 191;
                    break;
                case 179:
                    factor = 42;
                    break;
                case 180:
                    factor = 10;
                    break;
                case 181:
                    factor = 5;
                    break;
                case 182:
                    factor = 178;
                    break;
                case 183:
                    factor = 181;
                    break;
                case 184:
                    factor = 106;
                    break;
                case 185:
                    factor = 220;
                    break;
                case 186:
                    factor = 31;
                    break;
                case 187:
                    factor = 108;
                    break;
                case 188:
                    factor = 17;
                    break;
                case 189:
                    factor = 92;
                    break;
                case 190:
                    factor = 228;
                    break;
                case 191:
                    factor = 60;
                    break;
                case 192:
                    factor = 16;
                    break;
                case 193:
                    factor = 61;
                    break;
                case 194:
                    factor = 226;
                    break;
                case 195:
                    factor = 209;
                    break;
                case 196:
                    factor = 170;
                    break;
                case 197:
                    factor = 27;
                    break;
                case 198:
                    factor = 142;
                    break;
                case 199:
                    factor = 208;
                    break;
                case 200:
                    factor = 152;
                    break;
                case 201:
                    factor = 164;
                    break;
                case 202:
                    factor = 234;
                    break;
                case 203:
                    factor = 222;
                    break;
                case 204:
                    factor = 176;
                    break;
                case 205:
                    factor = 150;
                    break;
                case 206:
                    factor = 179;
                    break;
                case 207:
                    factor = 241;
                    break;
                case 208:
                    factor = 64;
                    break;
                case 209:
                    factor = 95;
                    break;
                case 210:
                    factor = 143;
                    break;
                case 211:
                    factor = 29;
                    break;
                case 212:
                    factor = 149;
                    break;
                case 213:
                    factor = 109;
                    break;
                case 214:
                    factor = 126;
                    break;
                case 215:
                    factor = 136;
                    break;
                case 216:
                    factor = 120;
                    break;
                case 217:
                    factor = 80;
                    break;
                case 218:
                    factor = 116;
                    break;
                case 219:
                    factor = 83;
                    break;
                case 220:
                    factor = 122;
                    break;
                case 221:
                    factor = 218;
                    break;
                case 222:
                    factor = 41;
                    break;
                case 223:
                    factor = 35;
                    break;
                case 224:
                    factor = 67;
                    break;
                case 225:
                    factor = 125;
                    break;
                case 226:
                    factor = 251;
                    break;
                case 227:
                    factor = 48;
                    break;
                case 228:
                    factor = 227;
                    break;
                case 229:
                    factor = 105;
                    break;
                case 230:
                    factor = 119;
                    break;
                case 231:
                    factor = 237;
                    break;
                case 232:
                    factor = 76;
                    break;
                case 233:
                    factor = 174;
                    break;
                case 234:
                    factor = 111;
                    break;
                case 235:
                    factor = 184;
                    break;
                case 236:
                    factor = 156;
                    break;
                case 237:
                    factor = 243;
                    break;
                case 238:
                    factor = 70;
                    break;
                case 239:
                    factor = 201;
                    break;
                case 240:
                    factor = 68;
                    break;
                case 241:
                    factor = 44;
                    break;
                case 242:
                    factor = 100;
                    break;
                case 243:
                    factor = 39;
                    break;
                case 244:
                    factor = 53;
                    break;
                case 245:
                    factor = 127;
                    break;
                case 246:
                    factor = 9;
                    break;
                case 247:
                    factor = 247;
                    break;
                case 248:
                    factor = 248;
                    break;
                case 249:
                    factor = 224;
                    break;
                case 250:
                    factor = 161;
                    break;
                case 251:
                    factor = 117;
                    break;
                case 252:
                    factor = 192;
                    break;
                case 253:
                    factor = 183;
                    break;
                case 254:
                    factor = 34;
                    break;
                default:
                    // chars[0] & 255 lies in 0..255 and cases cover 0..254, so this branch is
                    // reached only for 255.
                    factor = 219;
            }

            // Both seeds come from this one value: its low byte feeds the first seed and its
            // second byte feeds the second.
            int base = arg2 ^ arg3;
            // Subtraction modulo 256: a low byte of 16 with a factor of 33 gives -17, which the
            // next step turns into 239.
            int seed1 = (base & 255) - factor;
            if (seed1 < 0) {
                seed1 += 256;
            }

            // Masking to 16 bits and shifting by 8 keeps just the second byte; the same
            // wrap-around keeps it in 0..255.
            int seed2 = ((base & '\uffff') >>> 8) - factor;
            if (seed2 < 0) {
                seed2 += 256;
            }

            // Even positions use the first seed and odd positions the second, so each seed evolves
            // from every other character.
            for(int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] = (char)(chars[j] ^ seed1);
                    // Rotates the seed right by three within a byte and mixes in the decoded
                    // character; a seed of 1 rotates to 32 before the XOR. The & 255 keeps it one
                    // byte.
                    seed1 = ((seed1 >>> 3 | seed1 << 5) ^ chars[j]) & 255;
                } else {
                    chars[j] = (char)(chars[j] ^ seed2);
                    seed2 = ((seed2 >>> 3 | seed2 << 5) ^ chars[j]) & 255;
                }
            }

            // Interned so that equal strings from different indexes share an instance.
            String s = new String(chars).intern();
            stringTable[i] = s;
        }

        // Reached both after a fresh decode and on a cache hit.
        return stringTable[i];
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable, checked or not, is thrown unchanged; the RuntimeException return
        // type lets callers write throw sneakyThrow(t), which tells the compiler the path ends
        // there.
        throw (T) thrown;
    }

}
