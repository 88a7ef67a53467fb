/*
 * Builds the Swing panel of an options page by stacking an HTML description pane, a label row with
 * a help icon, a card holding an action row of check boxes, and a section that pairs a two-button
 * column with an animated progress label, using GridBag constraints. Helpers are reached through
 * Method objects that ReflectionHelper returns for a numeric id and the caller's long key, and
 * each helper derives its own sub-keys by XOR-ing that key with constants. Some sub-keys are split
 * into a high char, a middle char and a low int, which static helpers reassemble into a long. Text
 * comes from decode, which deciphers one slot of the table the static initializer builds and
 * caches it, so that initializer must finish before any decode call. Listeners registered on the
 * MarkerType keep the progress label, the action button and the check boxes in step with the
 * model, and every reflected method call unwraps InvocationTargetException and rethrows its cause
 * unchecked.
 */
package com.intellij.ide.account.dialogs.cards;

import com.intellij.ide.account.CipherUtil;
import com.intellij.ide.dialogs.HelpIcon;
import com.intellij.ide.action.runner.CardView;
import com.intellij.ide.action.runner.Holder;
import com.intellij.ide.action.runner.MarkerType;
import com.intellij.ide.action.runner.OptionValue;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class OptionsPage extends BasePage<MarkerType> {
    /**
     * Ciphered table entries produced by the static initializer, one per slot; decode reads a
     * single slot per call, selected by a 16-bit slot index derived from its arguments.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a null slot means that entry has not been
     * deciphered yet, and decode stores its interned result here on first use.
     */
    private static final String[] decodedStrings;

    // Decrypts the encoded string table; it is read in two blocks with their own chunk sizes and keys.
    static {
        // The table has exactly 32 slots and count points at the next free one, so the two blocks
        // together must yield at most 32 chunks; one more would throw
        // ArrayIndexOutOfBoundsException when stored.
        String[] strings = new String[32];
        int count = 0;
        // data holds the current block; each chunk after the first is preceded by one char that
        // gives its own length, so chunk boundaries are read from the data rather than stored
        // elsewhere.
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk of the first block; every later chunk length is read from the
        // char just before that chunk.
        char chunkLength = '\u001f';
        // Starts at -1 because the loop increments offset before reading, so the first chunk
        // begins at 0 and each later chunk begins one past its length char.
        int offset = -1;
        // Block key; every char of the block is XORed with this value combined with the position
        // mask, and the second block uses a different key.
        int xorKey = 7;
        // Tells the loop whether the block just finished was the second, which ends decryption
        // instead of loading the next block.
        boolean secondBlock = false;
        while (true) {
            offset++;
            // Copies exactly chunkLength chars starting at offset; a chunk that runs past the end
            // of data would make substring throw StringIndexOutOfBoundsException.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk. For index 8,
                // 8 % 7 = 1 selects 93, and with xorKey 7 the char is XORed with 7 ^ 93 = 90.
                switch (index % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // XOR with the same value is its own inverse, so applying xorKey ^ mask again
                // would restore the stored char.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one String instance; the entry is stored before
            // the offset moves on to the next chunk.
            strings[count++] = new String(chars).intern();
            // After the advance, offset points at the next chunk's length char if it is still
            // inside data; the length is read and the loop restarts, where the pre-increment steps
            // past that char.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Reaching the end of the second block stops the loop; reaching the end of the first
            // switches to the second block below.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            // Resets every cursor for the second block: a new first-chunk length of 26, offset
            // back to -1 for the pre-increment, and block key 26.
            chunkLength = '\u001a';
            offset = -1;
            xorKey = 26;
            secondBlock = true;
        }
        // Publishes the filled table; decodedStrings starts as 32 nulls, so every slot is
        // deciphered only on its first request.
        encodedStrings = strings;
        decodedStrings = new String[32];
    }

    /**
     * The constructor XORs key with one constant and splits the 64-bit result into the top 16 bits
     * as a char, the next 16 bits as a char and the low 32 bits as an int for BasePage. If key ^
     * 0xae5847e869cL were 0x0001000200000003, BasePage would receive 1, 2 and 3. A second derived
     * key goes to CipherUtil.decrypt together with a decoded table entry. checkMarker runs inside
     * the argument list, so a null MarkerType is rejected before the BasePage constructor starts.
     */
    OptionsPage(@NotNull MarkerType markerType, long key) {
        super((char) (int) ((key ^ 0xae5847e869cL) >>> 48), checkMarker(markerType),
                CipherUtil.decrypt(key ^ 0x148e2a4cb1fdL, decode(-640670160 - 24235, 640670160 + 17127, (int) key)),
                (char) (int) ((key ^ 0xae5847e869cL) << 16 >>> 48), (int) ((key ^ 0xae5847e869cL) << 32 >>> 32));
    }

    /**
     * Null guard used inside the super call, where no statement may come before super.
     * throwFormatted always ends by throwing, so the return is reached only for a non-null
     * argument, and index 0 takes the argument-error branches.
     */
    private static MarkerType checkMarker(MarkerType markerType) {
        if (markerType == null) {
            throwFormatted(0);
        }
        return markerType;
    }

    /**
     * Assembles the page in a fixed order: the description pane, the label row, the card with the
     * action row, and the section with buttons and the progress label. Each helper receives key
     * XORed with its own constant, so one caller key feeds every reflected call. pairKey and
     * cardKey are split into char, char and int parts because the callees take them in that form.
     * The final null check runs only for a non-negative key and passes index 1 to the reflected
     * error method.
     */
    @Override
    @NotNull
    JPanel createPanel(long key) {
        try {
            long layoutKey = key ^ 0x3d82134a92efL;
            long messageKey = key ^ 0x5318cd75ea44L;
            long buttonKey = key ^ 0x15d44e894bf5L;
            long labelRowKey = key ^ 0x3f6af4920222L;
            long listenerKey = key ^ 0x7f6a5308db0aL;
            long secondButtonKey = key ^ 0x74e44061f324L;
            long buttonColumnKey = key ^ 0x6723eae0f264L;
            long pairKey = key ^ 0x40ca7badf1a6L;
            // Splits pairKey the same way as the constructor: bits 63 to 48, bits 47 to 32 and the
            // low 32 bits. createComponentPair rebuilds the long from these parts as (high << 48)
            // | (mid << 32) | low.
            int pairKeyHigh = (int) (pairKey >>> 48);
            int pairKeyMid = (int) (pairKey << 16 >>> 48);
            int pairKeyLow = (int) (pairKey << 32 >>> 32);
            long actionRowKey = key ^ 0x6278d5eedf73L;
            long cardKey = key ^ 0x32f96c85b10cL;
            int cardKeyHigh = (int) (cardKey >>> 48);
            int cardKeyMid = (int) (cardKey << 16 >>> 48);
            int cardKeyLow = (int) (cardKey << 32 >>> 32);
            long sectionKey = key ^ 0x1e08658495c8L;
            // The content panel comes from a reflected static call given a new GridBagLayout and
            // layoutKey, and its result is cast to JBPanel, so that factory must return one.
            Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), layoutKey);
            Method panelMethod = ReflectionHelper.method(-1838675291834504769L, key);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST, so each row stretches
            // across the panel and stays in the top-left corner of its cell; weightx 1.0 gives
            // every column the spare width.
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // The method id used here is also used for the description, the progress text and both
            // section strings, always with messageKey and an empty Object array; only the decoded
            // key entry changes between these calls.
            Object[] buttonTextArgs = ReflectionHelper.args(messageKey,
                    decode(1056293130 + (char) -9421, 1056424200 - (char) -4598, (int) key), new Object[0]);
            Method buttonTextMethod = ReflectionHelper.method(-1935953188203543062L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The field with this id is read four more times below and cast to MarkerType twice
            // and CardView twice, so the object held there must implement both types or a
            // ClassCastException is thrown.
            MarkerType markerType = (MarkerType) ReflectionHelper.field(-1838842799778490091L, key).get(this);
            Object[] modelArgs = ReflectionHelper.args(markerType);
            // This static call takes only the model and runs before the button is built; its
            // return value is ignored.
            Method modelMethod = ReflectionHelper.method(-1834739877799984123L, key);
            try {
                modelMethod.invoke(null, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button's action runs markerType.performAction() on the model read above, and
            // buttonKey is passed along to the reflected instance method that creates the button.
            Object[] buttonArgs = ReflectionHelper.args(buttonText, (Runnable) () -> markerType.performAction(),
                    buttonKey);
            Method buttonMethod = ReflectionHelper.method(-1734141001895074003L, key);
            JButton actionButton;
            try {
                actionButton = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The style sheets are added to the default style sheet in this order before the
            // editor kit is built from it, so rules from the second loaded sheet are consulted
            // after those of the first.
            JEditorPane create = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(1056293130 + (char) -9420,
                    1056424200 - (char) -7781, (int) key)));
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(1056293130 + (char) -9419,
                    -1056424200 - -(char) -4572, (int) key)));
            // The HTML kit must be installed before setText, because JEditorPane parses the text
            // with whatever editor kit is current when setText runs.
            create.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] descriptionArgs = ReflectionHelper.args(messageKey,
                    decode(1056293130 + (char) -9426, -1056293130 + -(char) -16377, (int) key), new Object[0]);
            Method descriptionMethod = ReflectionHelper.method(-1935953188203543062L, key);
            String description;
            try {
                description = (String) descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            create.setText(description);
            // BrowserHyperlinkListener handles activated links in the description text, so links
            // in that text open outside the dialog instead of navigating inside the pane.
            create.addHyperlinkListener(new BrowserHyperlinkListener());
            // The single long argument matches the parameter shape of createLabelRow; the call is
            // made on this because that builder reads an instance field.
            Object[] labelRowArgs = ReflectionHelper.args(labelRowKey);
            Method labelRowMethod = ReflectionHelper.method(-2253008491389410104L, key);
            JPanel labelRow;
            try {
                labelRow = (JPanel) labelRowMethod.invoke(this, labelRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] progressTextArgs = ReflectionHelper.args(messageKey,
                    decode(1056293130 + (char) -9425, 1056293130 + (char) -548, (int) key), new Object[0]);
            Method progressTextMethod = ReflectionHelper.method(-1935953188203543062L, key);
            String progressText;
            try {
                progressText = (String) progressTextMethod.invoke(null, progressTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label shows the progress text beside the animated spinner icon; alignment 10 is
            // SwingConstants.LEADING. It starts hidden and is shown only by the listener
            // registered below.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
            // JBUI.Borders.emptyTop gives a DPI-scaled top inset of 14, separating the label from
            // the button column placed above it.
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            progressLabel.setVisible(false);
            MarkerType listenerModel = (MarkerType) ReflectionHelper.field(-1838842799778490091L, key).get(this);
            // Registers a Consumer<Holder> with the model through a reflected instance call,
            // passing a static field value and listenerKey; each value delivered to the consumer
            // recomputes whether the progress label is visible.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1868122565160936009L, key).get(null),
                    listenerKey, (Consumer<Holder>) holder -> {
                        try {
                            // A lambda cannot receive the caller's key, so it uses a fixed key of
                            // its own to look up the state method.
                            long lambdaKey = 77460350158747L;
                            long stateKey = lambdaKey ^ 0x63fb720efd03L;
                            int flags = LoginModel.flags();
                            boolean visible;
                            // With a zero flag value and a null holder the label is hidden without
                            // any reflected call; in every other case visibility is the Boolean
                            // returned by the reflected method invoked on holder.
                            if (flags == 0 && holder == null) {
                                visible = false;
                            } else {
                                Object[] stateArgs = ReflectionHelper.args(stateKey);
                                Method stateMethod = ReflectionHelper.method(-4238594142600537339L, lambdaKey);
                                try {
                                    visible = (Boolean) stateMethod.invoke(holder, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Visibility follows the latest holder value, so a later false hides a
                            // label that an earlier true made visible.
                            progressLabel.setVisible(visible);
                        } catch (Throwable thrown) {
                            // Consumer.accept declares no checked exceptions, so any Throwable
                            // raised while reading the state is rethrown unchecked.
                            throw sneakyThrow(thrown);
                        }
                    });
            Method listenerMethod = ReflectionHelper.method(-1869963375135775441L, key);
            try {
                listenerMethod.invoke(listenerModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The action button is element 0 and the second button element 1; the column helper
            // receives them in this order.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = actionButton;
            Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
            Method secondButtonMethod = ReflectionHelper.method(-1737021099668996760L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // buttonColumnKey is passed first, then the component array; the returned column is
            // kept as a plain Object and handed on as the first component of the pair.
            Object[] buttonColumnArgs = ReflectionHelper.args(buttonColumnKey, buttons);
            Method buttonColumnMethod = ReflectionHelper.method(-1851600604460716188L, key);
            Object buttonColumn;
            try {
                buttonColumn = buttonColumnMethod.invoke(null, buttonColumnArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The arguments follow createComponentPair's parameter shape: two components, then
            // pairKey split into two chars and an int, so the button column sits above the
            // progress label.
            Object[] pairArgs = ReflectionHelper.args(buttonColumn, progressLabel, (char) pairKeyHigh,
                    (char) pairKeyMid, pairKeyLow);
            Method pairMethod = ReflectionHelper.method(-2252954787196264347L, key);
            JPanel buttonPanel;
            try {
                buttonPanel = (JPanel) pairMethod.invoke(null, pairArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Title and model for the card come from two instance fields; the model is then cast
            // to CardView for the card call.
            Object cardTitle = ReflectionHelper.field(-1839137631640760504L, key).get(this);
            Object cardModel = ReflectionHelper.field(-1838842799778490091L, key).get(this);
            char cardKeyChar = (char) cardKeyHigh;
            CardView cardView = (CardView) cardModel;
            JBPanel cardContent = new JBPanel();
            // The argument shape matches createActionRow: the model, actionRowKey and the same
            // action button that goes into the button column.
            Object[] actionRowArgs = ReflectionHelper.args(
                    (MarkerType) ReflectionHelper.field(-1838842799778490091L, key).get(this), actionRowKey,
                    actionButton);
            Method actionRowMethod = ReflectionHelper.method(-2253457043234525273L, key);
            Object actionRow;
            try {
                actionRow = actionRowMethod.invoke(this, actionRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // cardKey's three parts are spread over the argument list: the high char second, the
            // middle char fifth and the low int eighth, mixed with nulls and false in the
            // remaining positions.
            Object[] cardArgs = ReflectionHelper.args(cardTitle, cardKeyChar, cardView, cardContent,
                    (char) cardKeyMid, actionRow, null, cardKeyLow, null, false);
            Method cardMethod = ReflectionHelper.method(-2254583228638018664L, key);
            CardPanel cardPanel;
            try {
                cardPanel = (CardPanel) cardMethod.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Rows are added top to bottom: the description and the label row span the whole
                // line, and the card panel takes a single cell because it has no coverLine.
                contentPanel.add(create, bag.nextLine().next().coverLine());
                contentPanel.add(labelRow, bag.nextLine().next().coverLine());
                contentPanel.add(cardPanel, bag.nextLine().next());
                CardView sectionView = (CardView) ReflectionHelper.field(-1838842799778490091L, key).get(this);
                // Both section strings use the same lookup as the earlier texts, with their own
                // decoded key entries.
                Object[] sectionTitleArgs = ReflectionHelper.args(messageKey,
                        decode(1056293130 + (char) -9424, -1056424200 - -(char) -9333, (int) key), new Object[0]);
                Method sectionTitleMethod = ReflectionHelper.method(-1935953188203543062L, key);
                Object sectionTitle;
                try {
                    sectionTitle = sectionTitleMethod.invoke(null, sectionTitleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] sectionTextArgs = ReflectionHelper.args(messageKey,
                        decode(1056293130 + (char) -9423, -1056424200 - -(char) -934, (int) key), new Object[0]);
                Method sectionTextMethod = ReflectionHelper.method(-1935953188203543062L, key);
                Object sectionText;
                try {
                    sectionText = sectionTextMethod.invoke(null, sectionTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The section receives the model, the button-and-progress panel, the title and
                // text, several fixed flags and a null, and sectionKey last; the reflected call
                // runs on this.
                Object[] sectionArgs = ReflectionHelper.args(sectionView, buttonPanel, sectionTitle, true,
                        sectionText, true, null, false, sectionKey);
                Method sectionMethod = ReflectionHelper.method(-1838909269320846436L, key);
                CardPanel section;
                try {
                    section = (CardPanel) sectionMethod.invoke(this, sectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The section is the only row with weighty 1.0, so it takes all spare height; with
                // the NORTHWEST anchor the rows above it keep their preferred height at the top.
                contentPanel.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
                // The error call runs only when key is non-negative and the panel is null; its
                // argument 1 is one of the return-value indexes that throwFormatted turns into an
                // IllegalStateException.
                if (key >= 0L && contentPanel == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorMethod = ReflectionHelper.method(-2253389116529571961L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The panel returned is the one built at the start, with four rows added.
                return contentPanel;
            } catch (IllegalArgumentException e) {
                // wrap returns its argument unchanged, so an IllegalArgumentException from
                // building the layout is rethrown as-is and then passes through the outer catch.
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from reflection, such as IllegalAccessException or a target's own
            // checked exception, leave the method unchecked because the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a one-line row with a label and a help icon that stay on the left. panelKey is split
     * into char, char and int for the reflected panel factory, optionKey for the option lookup,
     * and iconKey goes straight to HelpIcon.
     */
    @NotNull
    private JPanel createLabelRow(long key) {
        try {
            long panelKey = key ^ 0x15d52090e07dL;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMid = (int) (panelKey << 16 >>> 48);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            long messageKey = key ^ 0x6c7239e7e866L;
            long optionKey = key ^ 0x1437a6b8acadL;
            int optionKeyHigh = (int) (optionKey >>> 48);
            int optionKeyMid = (int) (optionKey << 16 >>> 48);
            int optionKeyLow = (int) (optionKey << 32 >>> 32);
            long iconKey = key ^ 0x724f8c0b7dc3L;
            Object[] panelArgs = ReflectionHelper.args((char) panelKeyHigh, (char) panelKeyMid, panelKeyLow);
            Method panelMethod = ReflectionHelper.method(-1992473377912757738L, key);
            JBPanel rowPanel;
            try {
                rowPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // GroupLayout is bound to rowPanel here, but it is installed with setLayout only after
            // both groups are filled.
            GroupLayout groupLayout = new GroupLayout(rowPanel);
            GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
            // BASELINE alignment lines up the label text with the help icon vertically, as one
            // parallel group.
            GroupLayout.ParallelGroup verticalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] labelArgs = ReflectionHelper.args(messageKey,
                    decode(-899402340 - -26746, 899402340 - 25501, (int) key), new Object[0]);
            Method labelMethod = ReflectionHelper.method(-1801400543679756344L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space keeps a small gap between the label text and the icon without an
            // explicit layout gap.
            JLabel rowLabel = new JLabel(labelText + " ");
            // This model field has a different id from the one createPanel reads; the option
            // lookup below is invoked on the object it holds.
            MarkerType markerType = (MarkerType) ReflectionHelper.field(-1992524673900274889L, key).get(this);
            // The option lookup takes the high char, a static field value, the middle char and the
            // low int of optionKey; its result must be an OptionValue, because HelpIcon is built
            // from it.
            Object[] optionArgs = ReflectionHelper.args((char) optionKeyHigh,
                    ReflectionHelper.field(-1911213444932248493L, key).get(null), (char) optionKeyMid, optionKeyLow);
            Method optionMethod = ReflectionHelper.method(-2005189847703915456L, key);
            Object option;
            try {
                option = optionMethod.invoke(markerType, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HelpIcon helpIcon = new HelpIcon(iconKey, (OptionValue) option);
            try {
                // A gap of minimum 0, preferred 0 and maximum 32767 (Short.MAX_VALUE) absorbs any
                // extra width, so the label and icon stay packed on the left.
                horizontalGroup.addComponent(rowLabel).addComponent(helpIcon).addGap(0, 0, 32767);
                verticalGroup.addComponent(rowLabel).addComponent(helpIcon);
                groupLayout.setHorizontalGroup(horizontalGroup);
                groupLayout.setVerticalGroup(verticalGroup);
                // setLayout comes after both groups are set; adding a component to only one group
                // would make GroupLayout throw when laying out the panel.
                rowPanel.setLayout(groupLayout);
                // Post-check for a null row panel, run only when key is non-negative; index 2 is a
                // return-value index in throwFormatted.
                if (key >= 0L && rowPanel == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorMethod = ReflectionHelper.method(-2118831597232585307L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return rowPanel;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stacks two components in one left-aligned column inside a new panel, with free space below
     * them. The caller's key arrives as three parts and is rebuilt into a long before any sub-key
     * is derived. The null checks report indexes 3 to 5, and which component is checked first
     * depends on LoginModel.flags().
     */
    @NotNull
    private static JPanel createComponentPair(@NotNull JComponent firstComponent, @NotNull JComponent secondComponent,
            char keyHigh, char keyMid, int keyLow) {
        try {
            // Rebuilds the long: the high char shifted to bits 63 to 48, the middle char to bits
            // 47 to 32 via << 48 >>> 16, and keyLow masked to its low 32 bits by << 32 >>> 32, so
            // a negative int does not spill sign bits. Parts 1, 2 and 3 give 0x0001000200000003.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long panelKey = key ^ 0x6a75afaf13f9L;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMid = (int) (panelKey << 16 >>> 48);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            // With a zero flag value the first component is checked for null with index 3 and
            // current moves on to the second component; otherwise current stays on the first one.
            int flags = LoginModel.flags();
            Object current = firstComponent;
            if (flags == 0) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method errorMethod = ReflectionHelper.method(1232889276869113377L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                current = secondComponent;
            }
            // A char is never negative, so this branch always runs: current is null-checked with
            // index 4 and then replaced by the panel from the reflected factory, which is cast to
            // JBPanel below.
            if (keyHigh >= '\0') {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(4);
                    Method errorMethod = ReflectionHelper.method(1232889276869113377L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.args((char) panelKeyHigh, (char) panelKeyMid, panelKeyLow);
                Method panelMethod = ReflectionHelper.method(1719583016196084114L, key);
                try {
                    current = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel pairPanel = (JBPanel) current;
            // The layout must be constructed for pairPanel itself, because GroupLayout lays out
            // only the container it was created with.
            GroupLayout groupLayout = new GroupLayout(pairPanel);
            pairPanel.setLayout(groupLayout);
            // LEADING aligns both components to the left edge of one column horizontally, while
            // the sequential group stacks them vertically.
            GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            try {
                // The groups are installed before components are added; GroupLayout keeps
                // references to the group objects, so later additions still take effect.
                groupLayout.setHorizontalGroup(parallelGroup);
                groupLayout.setVerticalGroup(sequentialGroup);
                parallelGroup.addComponent(firstComponent).addComponent(secondComponent);
                // The trailing gap can grow to 32767, so extra height collects below the second
                // component instead of stretching both.
                sequentialGroup.addComponent(firstComponent).addComponent(secondComponent).addGap(0, 0, 32767);
                // Post-check for a null panel, gated on keyLow being non-negative; index 5 is a
                // return-value index in throwFormatted.
                if (keyLow >= 0 && pairPanel == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method errorMethod = ReflectionHelper.method(1232889276869113377L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return pairPanel;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the column that holds the check-box rows of the action area and links the action
     * button's enabled state to the model. The row panel's layout is installed first, then
     * addCheckBoxRow and, when an option exists, addOptionRow fill the shared groups in that
     * order, which fixes their vertical order. Null checks report indexes 6 to 8.
     */
    @NotNull
    private JComponent createActionRow(@NotNull MarkerType markerType, @NotNull long key, @NotNull JButton button) {
        try {
            long panelKey = key ^ 0x48c701ec3d2cL;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMid = (int) (panelKey << 16 >>> 48);
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            long listenerKey = key ^ 0x1d1286e60479L;
            long checkBoxRowKey = key ^ 0x4450e38203a5L;
            long optionKey = key ^ 0x492587c471fcL;
            int optionKeyHigh = (int) (optionKey >>> 48);
            int optionKeyMid = (int) (optionKey << 16 >>> 48);
            int optionKeyLow = (int) (optionKey << 32 >>> 32);
            long optionRowKey = key ^ 0xf6592d42348L;
            int optionRowKeyHigh = (int) (optionRowKey >>> 48);
            int optionRowKeyMid = (int) (optionRowKey << 16 >>> 48);
            int optionRowKeyLow = (int) (optionRowKey << 32 >>> 32);
            // The model is checked for null with index 6 before anything is registered with it.
            if (markerType == null) {
                Object[] errorArgs = ReflectionHelper.args(6);
                Method errorMethod = ReflectionHelper.method(4596267503745292532L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = button;
            // For a positive key the button is null-checked with index 7 and current is replaced
            // by the panel from the reflected factory; the cast below expects a JBPanel.
            if (key > 0L) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorMethod = ReflectionHelper.method(4596267503745292532L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.args((char) panelKeyHigh, (char) panelKeyMid, panelKeyLow);
                Method panelMethod = ReflectionHelper.method(4109549051679784775L, key);
                try {
                    current = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel rowPanel = (JBPanel) current;
            GroupLayout groupLayout = new GroupLayout(rowPanel);
            GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            // The groups are set while still empty; the row helpers below add to these same group
            // objects, so their rows appear without setting the groups again.
            groupLayout.setHorizontalGroup(parallelGroup);
            groupLayout.setVerticalGroup(sequentialGroup);
            rowPanel.setLayout(groupLayout);
            // The model pushes Boolean values to this consumer, and each one enables or disables
            // the action button passed in by createPanel.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(4047350627561373553L, key).get(null),
                    listenerKey, (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method listenerMethod = ReflectionHelper.method(4143290006651566684L, key);
            try {
                listenerMethod.invoke(markerType, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument shape matches addCheckBoxRow: the model, the layout, checkBoxRowKey and
            // both groups; this row is added first and sits on top.
            Object[] checkBoxRowArgs = ReflectionHelper.args(markerType, groupLayout, checkBoxRowKey, parallelGroup,
                    sequentialGroup);
            Method checkBoxRowMethod = ReflectionHelper.method(4596423842027728211L, key);
            try {
                checkBoxRowMethod.invoke(this, checkBoxRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The option lookup uses a different static field from the one createLabelRow passes;
            // the result decides whether a second row is added.
            Object[] optionArgs = ReflectionHelper.args((char) optionKeyHigh,
                    ReflectionHelper.field(4599327897722402377L, key).get(null), (char) optionKeyMid, optionKeyLow);
            Method optionMethod = ReflectionHelper.method(4142607313634568465L, key);
            Object option;
            try {
                option = optionMethod.invoke(markerType, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionValue optionValue = (OptionValue) option;
            // The second row is added only for a positive key and a non-null option, so a missing
            // option leaves just the check-box row.
            if (key > 0L && optionValue != null) {
                // The argument shape matches addOptionRow, with optionRowKey's three parts
                // interleaved with the model, layout, groups and option value.
                Object[] optionRowArgs = ReflectionHelper.args((char) optionRowKeyHigh, markerType,
                        (char) optionRowKeyMid, groupLayout, optionRowKeyLow, parallelGroup, sequentialGroup,
                        optionValue);
                Method optionRowMethod = ReflectionHelper.method(4596396680388552995L, key);
                try {
                    optionRowMethod.invoke(null, optionRowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // Post-check for a null row panel, only for a positive key; index 8 is the last
                // return-value index that throwFormatted lists.
                if (key > 0L && rowPanel == null) {
                    Object[] errorArgs = ReflectionHelper.args(8);
                    Method errorMethod = ReflectionHelper.method(4596267503745292532L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return rowPanel;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds one check box with a help icon to the groups owned by createActionRow, linking the box
     * to the model in both directions. Null checks for model, layout, parallel group and
     * sequential group report indexes 9 to 12, each gated on the sign of key as written. The new
     * row goes into the horizontal parallel group as a box-then-icon sequence and into the
     * vertical sequence after a scaled gap of 14.
     */
    private void addCheckBoxRow(@NotNull MarkerType markerType, @NotNull GroupLayout groupLayout, @NotNull long key,
            @NotNull GroupLayout.ParallelGroup parallelGroup, @NotNull GroupLayout.SequentialGroup sequentialGroup) {
        try {
            long messageKey = key ^ 0x7530fb193692L;
            long checkBoxKey = key ^ 0x4c520e26efcbL;
            long listenerKey = key ^ 0x5942656407dcL;
            long registerKey = key ^ 0x337c7ca0665cL;
            int registerKeyHigh = (int) (registerKey >>> 48);
            int registerKeyMid = (int) (registerKey << 16 >>> 48);
            int registerKeyLow = (int) (registerKey << 32 >>> 32);
            long optionKey = key ^ 0xd7564467259L;
            int optionKeyHigh = (int) (optionKey >>> 48);
            int optionKeyMid = (int) (optionKey << 16 >>> 48);
            int optionKeyLow = (int) (optionKey << 32 >>> 32);
            long iconKey = key ^ 0x6b0d4ef5a337L;
            // The model is checked for null whatever the key; the group checks below depend on its
            // sign.
            if (markerType == null) {
                Object[] errorArgs = ReflectionHelper.args(9);
                Method errorMethod = ReflectionHelper.method(4353991973626633041L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && groupLayout == null) {
                Object[] errorArgs = ReflectionHelper.args(10);
                Method errorMethod = ReflectionHelper.method(4353991973626633041L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && parallelGroup == null) {
                Object[] errorArgs = ReflectionHelper.args(11);
                Method errorMethod = ReflectionHelper.method(4353991973626633041L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = sequentialGroup;
            // For a non-negative key the sequential group is null-checked with index 12 and
            // current is replaced by the looked-up label text, which the cast below expects to be
            // a String.
            if (key >= 0L) {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(12);
                    Method errorMethod = ReflectionHelper.method(4353991973626633041L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] textArgs = ReflectionHelper.args(messageKey,
                        decode(144308070 + 18813, -144308070 - 23941, (int) key), new Object[0]);
                Method textMethod = ReflectionHelper.method(4176027613539277116L, key);
                try {
                    current = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) current;
            // A trailing space is appended to the text before the reflected factory builds the
            // check box with checkBoxKey; its result is cast to JCheckBox.
            Object[] checkBoxArgs = ReflectionHelper.args(text + " ", checkBoxKey);
            Method checkBoxMethod = ReflectionHelper.method(4222299147676845449L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The model pushes Boolean values here, and each one sets the box's selection state.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(4291463853977238740L, key).get(null),
                    listenerKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method listenerMethod = ReflectionHelper.method(4240886854320552441L, key);
            try {
                listenerMethod.invoke(markerType, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // User clicks write the new selection back to the model. setSelected called from the
            // listener above fires no ActionEvent, so a model update does not write itself back
            // through this listener.
            checkBox.addActionListener(event -> {
                try {
                    long lambdaKey = 119957738390819L;
                    long setterKey = lambdaKey ^ 0x634d60e2f74bL;
                    // The fixed lambda key is split into high char, middle char and low int around
                    // a static field value and the box's current selection, which the reflected
                    // setter on the model receives.
                    Object[] setterArgs = ReflectionHelper.args((char) (int) (setterKey >>> 48),
                            ReflectionHelper.field(-8729098513720983162L, lambdaKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()), (char) (int) (setterKey << 16 >>> 48),
                            (int) (setterKey << 32 >>> 32));
                    Method setterMethod = ReflectionHelper.method(-8678867847820721515L, lambdaKey);
                    try {
                        setterMethod.invoke(markerType, setterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The check box is handed to a reflected instance method on this together with
            // registerKey's parts, after both listeners are attached.
            Object[] registerArgs = ReflectionHelper.args((char) registerKeyHigh, (char) registerKeyMid, checkBox,
                    registerKeyLow);
            Method registerMethod = ReflectionHelper.method(4273709559431438740L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionArgs = ReflectionHelper.args((char) optionKeyHigh,
                    ReflectionHelper.field(4291616687153818456L, key).get(null), (char) optionKeyMid, optionKeyLow);
            Method optionMethod = ReflectionHelper.method(4240204160313436852L, key);
            Object option;
            try {
                option = optionMethod.invoke(markerType, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The help icon is built from the option looked up just above with iconKey; a result
            // that is not an OptionValue fails the cast.
            HelpIcon helpIcon = new HelpIcon(iconKey, (OptionValue) option);
            // Horizontally the box and icon sit side by side within the shared parallel column.
            parallelGroup.addGroup(groupLayout.createSequentialGroup().addComponent(checkBox).addComponent(helpIcon));
            // The scaled gap of 14 separates this row from whatever precedes it in the vertical
            // sequence, and BASELINE aligns the box text with the icon.
            sequentialGroup.addGap(JBUI.scale(14))
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(helpIcon));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same row-building pattern as addCheckBoxRow, but static and driven by an OptionValue the
     * caller already looked up, with a smaller vertical gap of 3 so this row sits close under the
     * previous one. The key arrives as three parts and is rebuilt the way createComponentPair
     * rebuilds its key. Null checks report indexes 13 to 17.
     */
    private static void addOptionRow(@NotNull char keyHigh, @NotNull MarkerType markerType, @NotNull char keyMid,
            @NotNull GroupLayout groupLayout, @NotNull int keyLow, @NotNull GroupLayout.ParallelGroup parallelGroup,
            @NotNull GroupLayout.SequentialGroup sequentialGroup, @NotNull OptionValue optionValue) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long messageKey = key ^ 0x3e058a4f167fL;
            long checkBoxKey = key ^ 0x7677f70cf26L;
            long listenerKey = key ^ 0x127714322731L;
            long iconKey = key ^ 0x20383fa383daL;
            // The model is always checked with index 13; the checks that follow depend on parts of
            // the key.
            if (markerType == null) {
                Object[] errorArgs = ReflectionHelper.args(13);
                Method errorMethod = ReflectionHelper.method(2053984017606048700L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // keyMid is a char and never negative, so the layout check with index 14 runs whenever
            // the layout is null; the parallel group check needs a nonzero keyMid.
            if (keyMid >= '\0' && groupLayout == null) {
                Object[] errorArgs = ReflectionHelper.args(14);
                Method errorMethod = ReflectionHelper.method(2053984017606048700L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (keyMid > '\0' && parallelGroup == null) {
                Object[] errorArgs = ReflectionHelper.args(15);
                Method errorMethod = ReflectionHelper.method(2053984017606048700L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The sequential group is checked with index 16 only when keyLow is positive.
            if (keyLow > 0 && sequentialGroup == null) {
                Object[] errorArgs = ReflectionHelper.args(16);
                Method errorMethod = ReflectionHelper.method(2053984017606048700L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object current = optionValue;
            // keyHigh is a char and never negative, so this branch always runs: the option value
            // is null-checked with index 17 and current becomes the looked-up label text.
            if (keyHigh >= '\0') {
                if (current == null) {
                    Object[] errorArgs = ReflectionHelper.args(17);
                    Method errorMethod = ReflectionHelper.method(2053984017606048700L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] textArgs = ReflectionHelper.args(messageKey,
                        decode(2043381300 + (char) -9767, -2043381300 + -(char) -12008, (int) key), new Object[0]);
                Method textMethod = ReflectionHelper.method(1808601830724024785L, key);
                try {
                    current = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) current;
            Object[] checkBoxArgs = ReflectionHelper.args(text + " ", checkBoxKey);
            Method checkBoxMethod = ReflectionHelper.method(1906664768125576548L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Model-to-box updates, as in addCheckBoxRow; setSelected fires no ActionEvent, so the
            // write-back listener below is not triggered by them.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(2061636285453660613L, key).get(null),
                    listenerKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method listenerMethod = ReflectionHelper.method(1889228340467882260L, key);
            try {
                listenerMethod.invoke(markerType, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clicks write the selection back through a reflected setter on the model, using
            // another fixed lambda key split into char, char and int around a static field value.
            checkBox.addActionListener(event -> {
                try {
                    long lambdaKey = 124697118073399L;
                    long setterKey = lambdaKey ^ 0x7f3df9ed105fL;
                    Object[] setterArgs = ReflectionHelper.args((char) (int) (setterKey >>> 48),
                            ReflectionHelper.field(7365466248251181934L, lambdaKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()), (char) (int) (setterKey << 16 >>> 48),
                            (int) (setterKey << 32 >>> 32));
                    Method setterMethod = ReflectionHelper.method(6960994768152798593L, lambdaKey);
                    try {
                        setterMethod.invoke(markerType, setterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Unlike addCheckBoxRow, the icon uses the OptionValue passed in, so no option lookup
            // happens here.
            HelpIcon helpIcon = new HelpIcon(iconKey, optionValue);
            parallelGroup.addGroup(groupLayout.createSequentialGroup().addComponent(checkBox).addComponent(helpIcon));
            // The gap of 3 is scaled by JBUI for screen density before it is added to the vertical
            // sequence.
            sequentialGroup.addGap(JBUI.scale(3))
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(helpIcon));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null @NotNull argument or return value; 1, 2, 5 and 8 are the return values.
    private static void throwFormatted(int index) {
        // Indexes 1, 2, 5 and 8 select a two-argument format and end as IllegalStateException;
        // every other index selects a three-argument format and ends as IllegalArgumentException.
        // The first argument depends on the index, the second is shared by all argument cases, and
        // the third is shared by indexes from the same method: 3 and 4 from createComponentPair, 6
        // and 7 from createActionRow, 9 to 12 from addCheckBoxRow, 13 to 17 from addOptionRow, and
        // 0 by default.
        long key = 59696898172608L;
        int flags = LoginModel.flags();
        String format;
        switch (index) {
            case 1:
            case 2:
            case 5:
            case 8:
                format = decode(1147648920 + (char) -7489, -1147648920 + -(char) -6874, (int) key);
                break;
            default:
                format = decode(1147648920 + (char) -7496, 1147779990 - (char) -14655, (int) key);
                break;
        }
        // With a zero flag value the array holds 2 entries for the return-value cases and 3 for
        // the others, matching the selected format.
        int size = index;
        if (flags == 0) {
            switch (index) {
                case 1:
                case 2:
                case 5:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        // Indexes that name the same kind of argument share an entry: 10 and 14 are layout checks,
        // 11 and 15 parallel-group checks, and 12 and 16 sequential-group checks.
        if (flags == 0) {
            switch (index) {
                case 1:
                case 2:
                case 5:
                case 8:
                    args[0] = decode(1147648920 + (char) -7491, 1147779990 - (char) -15033, (int) key);
                    break;
                case 3:
                    args[0] = decode(1147648920 + (char) -7492, 1147648920 + (char) -9815, (int) key);
                    break;
                case 4:
                    args[0] = decode(1147648920 + (char) -7501, -1147779990 - -(char) -11082, (int) key);
                    break;
                case 7:
                    args[0] = decode(1147648920 + (char) -7502, -1147779990 - -(char) -9416, (int) key);
                    break;
                case 10:
                case 14:
                    args[0] = decode(1147648920 + (char) -7503, -1147779990 - -(char) -10723, (int) key);
                    break;
                case 11:
                case 15:
                    args[0] = decode(1147648920 + (char) -7504, 1147779990 - (char) -2173, (int) key);
                    break;
                case 12:
                case 16:
                    args[0] = decode(1147648920 + (char) -7497, -1147779990 - -(char) -12760, (int) key);
                    break;
                case 17:
                    args[0] = decode(1147648920 + (char) -7498, 1147779990 - (char) -15955, (int) key);
                    break;
                default:
                    args[0] = decode(1147648920 + (char) -7490, -1147648920 + -(char) -11650, (int) key);
                    break;
            }
        }
        // With a nonzero flag the cases fall through to the following ones.
        switch (index) {
            // With a zero flag value, argument cases take the default entry and each return-value
            // index takes its own entry, then the switch ends.
            default:
                args[1] = decode(1147648920 + (char) -7499, 1147648920 + (char) -2770, (int) key);
                if (flags == 0) {
                    break;
                }
            case 1:
                args[1] = decode(1147648920 + (char) -7500, -1147779990 - -(char) -15216, (int) key);
                if (flags == 0) {
                    break;
                }
            case 2:
                args[1] = decode(1147648920 + (char) -7509, -1147648920 + -(char) -13296, (int) key);
                if (flags == 0) {
                    break;
                }
            case 5:
                args[1] = decode(1147648920 + (char) -7510, 1147648920 + (char) -13940, (int) key);
                if (flags == 0) {
                    break;
                }
            case 8:
                args[1] = decode(1147648920 + (char) -7511, 1147648920 + (char) -4720, (int) key);
                break;
        }
        // With a zero flag value, return-value indexes write nothing here, because their array has
        // only two slots. Index 11 traces to the format default, the 11 and 15 entry, the default
        // second entry, the 9 to 12 entry and an IllegalArgumentException.
        switch (index) {
            default:
                args[2] = decode(1147648920 + (char) -7512, 1147648920 + (char) -8429, (int) key);
                if (flags == 0) {
                    break;
                }
            case 1:
            case 2:
            case 5:
            case 8:
                if (flags == 0) {
                    break;
                }
            case 3:
            case 4:
                args[2] = decode(1147648920 + (char) -7505, -1147648920 + -(char) -5666, (int) key);
                if (flags == 0) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decode(1147648920 + (char) -7506, -1147648920 + -(char) -8544, (int) key);
                if (flags == 0) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = decode(1147648920 + (char) -7507, 1147779990 - (char) -5156, (int) key);
                if (flags == 0) {
                    break;
                }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                args[2] = decode(1147648920 + (char) -7508, -1147648920 + -(char) -10529, (int) key);
                break;
        }
        // String.format replaces each specifier with the next array entry.
        String message = String.format(format, args);
        RuntimeException exception;
        // The exception type separates a null returned by this class's own code from a null passed
        // in by a caller.
        switch (index) {
            case 1:
            case 2:
            case 5:
            case 8:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    /**
     * Returns the exception unchanged; callers throw whatever it returns, so the original stack
     * trace is kept.
     */
    private static IllegalArgumentException wrap(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decode(int slotKey, int cipherKey, int key) {
        int slot = (slotKey ^ key ^ 0x789b) & 0xffff;
        // The cache is keyed by slot alone, so a later call for the same slot returns the first
        // result whatever cipherKey it passes.
        if (decodedStrings[slot] == null) {
            char[] charArray = encodedStrings[slot].toCharArray();
            int offset;
            // Only the low byte of the first char selects a case, so any char value maps to one of
            // 256 offsets; the default covers 255.
            switch (charArray[0] & 0xff) {
                case 0:
                    offset = 224;
                    break;
                case 1:
                    offset = 187;
                    break;
                case 2:
                    offset = 82;
                    break;
                case 3:
                    offset = 135;
                    break;
                case 4:
                    offset = 88;
                    break;
                case 5:
                    offset = 79;
                    break;
                case 6:
                    offset = 136;
                    break;
                case 7:
                    offset = 181;
                    break;
                case 8:
                    offset = 247;
                    break;
                case 9:
                    offset = 115;
                    break;
                case 10:
                    offset = 119;
                    break;
                case 11:
                    offset = 84;
                    break;
                case 12:
                    offset = 183;
                    break;
                case 13:
                    offset = 17;
                    break;
                case 14:
                    offset = 251;
                    break;
                case 15:
                    offset = 191;
                    break;
                case 16:
                    offset = 205;
                    break;
                case 17:
                    offset = 168;
                    break;
                case 18:
                    offset = 197;
                    break;
                case 19:
                    offset = 130;
                    break;
                case 20:
                    offset = 122;
                    break;
                case 21:
                    offset = 177;
                    break;
                case 22:
                    offset = 210;
                    break;
                case 23:
                    offset = 148;
                    break;
                case 24:
                    offset = 232;
                    break;
                case 25:
                    offset = 248;
                    break;
                case 26:
                    offset = 124;
                    break;
                case 27:
                    offset = 9;
                    break;
                case 28:
                    offset = 68;
                    break;
                case 29:
                    offset = 139;
                    break;
                case 30:
                    offset = 129;
                    break;
                case 31:
                    offset = 13;
                    break;
                case 32:
                    offset = 152;
                    break;
                case 33:
                    offset = 14;
                    break;
                case 34:
                    offset = 75;
                    break;
                case 35:
                    offset = 26;
                    break;
                case 36:
                    offset = 100;
                    break;
                case 37:
                    offset = 55;
                    break;
                case 38:
                    offset = 18;
                    break;
                case 39:
                    offset = 123;
                    break;
                case 40:
                    offset = 167;
                    break;
                case 41:
                    offset = 234;
                    break;
                case 42:
                    offset = 125;
                    break;
                case 43:
                    offset = 33;
                    break;
                case 44:
                    offset = 11;
                    break;
                case 45:
                    offset = 172;
                    break;
                case 46:
                    offset = 111;
                    break;
                case 47:
                    offset = 211;
                    break;
                case 48:
                    offset = 92;
                    break;
                case 49:
                    offset = 233;
                    break;
                case 50:
                    offset = 243;
                    break;
                case 51:
                    offset = 36;
                    break;
                case 52:
                    offset = 106;
                    break;
                case 53:
                    offset = 244;
                    break;
                case 54:
                    offset = 200;
                    break;
                case 55:
                    offset = 164;
                    break;
                case 56:
                    offset = 62;
                    break;
                case 57:
                    offset = 151;
                    break;
                case 58:
                    offset = 89;
                    break;
                case 59:
                    offset = 171;
                    break;
                case 60:
                    offset = 76;
                    break;
                case 61:
                    offset = 227;
                    break;
                case 62:
                    offset = 94;
                    break;
                case 63:
                    offset = 108;
                    break;
                case 64:
                    offset = 245;
                    break;
                case 65:
                    offset = 47;
                    break;
                case 66:
                    offset = 77;
                    break;
                case 67:
                    offset = 4;
                    break;
                case 68:
                    offset = 208;
                    break;
                case 69:
                    offset = 73;
                    break;
                case 70:
                    offset = 1;
                    break;
                case 71:
                    offset = 87;
                    break;
                case 72:
                    offset = 228;
                    break;
                case 73:
                    offset = 7;
                    break;
                case 74:
                    offset = 120;
                    break;
                case 75:
                    offset = 74;
                    break;
                case 76:
                    offset = 41;
                    break;
                case 77:
                    offset = 174;
                    break;
                case 78:
                    offset = 71;
                    break;
                case 79:
                    offset = 105;
                    break;
                case 80:
                    offset = 147;
                    break;
                case 81:
                    offset = 254;
                    break;
                case 82:
                    offset = 61;
                    break;
                case 83:
                    offset = 60;
                    break;
                case 84:
                    offset = 131;
                    break;
                case 85:
                    offset = 149;
                    break;
                case 86:
                    offset = 90;
                    break;
                case 87:
                    offset = 99;
                    break;
                case 88:
                    offset = 44;
                    break;
                case 89:
                    offset = 159;
                    break;
                case 90:
                    offset = 158;
                    break;
                case 91:
                    offset = 121;
                    break;
                case 92:
                    offset = 190;
                    break;
                case 93:
                    offset = 161;
                    break;
                case 94:
                    offset = 180;
                    break;
                case 95:
                    offset = 153;
                    break;
                case 96:
                    offset = 226;
                    break;
                case 97:
                    offset = 253;
                    break;
                case 98:
                    offset = 102;
                    break;
                case 99:
                    offset = 128;
                    break;
                case 100:
                    offset = 216;
                    break;
                case 101:
                    offset = 6;
                    break;
                case 102:
                    offset = 53;
                    break;
                case 103:
                    offset = 199;
                    break;
                case 104:
                    offset = 67;
                    break;
                case 105:
                    offset = 98;
                    break;
                case 106:
                    offset = 239;
                    break;
                case 107:
                    offset = 70;
                    break;
                case 108:
                    offset = 104;
                    break;
                case 109:
                    offset = 103;
                    break;
                case 110:
                    offset = 93;
                    break;
                case 111:
                    offset = 238;
                    break;
                case 112:
                    offset = 113;
                    break;
                case 113:
                    offset = 28;
                    break;
                case 114:
                    offset = 35;
                    break;
                case 115:
                    offset = 118;
                    break;
                case 116:
                    offset = 64;
                    break;
                case 117:
                    offset = 86;
                    break;
                case 118:
                    offset = 21;
                    break;
                case 119:
                    offset = 20;
                    break;
                case 120:
                    offset = 170;
                    break;
                case 121:
                    offset = 221;
                    break;
                case 122:
                    offset = 83;
                    break;
                case 123:
                    offset = 27;
                    break;
                case 124:
                    offset = 126;
                    break;
                case 125:
                    offset = 37;
                    break;
                case 126:
                    offset = 195;
                    break;
                case 127:
                    offset = 138;
                    break;
                case 128:
                    offset = 8;
                    break;
                case 129:
                    offset = 132;
                    break;
                case 130:
                    offset = 223;
                    break;
                case 131:
                    offset = 112;
                    break;
                case 132:
                    offset = 15;
                    break;
                case 133:
                    offset = 209;
                    break;
                case 134:
                    offset = 162;
                    break;
                case 135:
                    offset = 196;
                    break;
                case 136:
                    offset = 96;
                    break;
                case 137:
                    offset = 107;
                    break;
                case 138:
                    offset = 56;
                    break;
                case 139:
                    offset = 0;
                    break;
                case 140:
                    offset = 91;
                    break;
                case 141:
                    offset = 54;
                    break;
                case 142:
                    offset = 109;
                    break;
                case 143:
                    offset = 225;
                    break;
                case 144:
                    offset = 34;
                    break;
                case 145:
                    offset = 25;
                    break;
                case 146:
                    offset = 255;
                    break;
                case 147:
                    offset = 204;
                    break;
                case 148:
                    offset = 157;
                    break;
                case 149:
                    offset = 22;
                    break;
                case 150:
                    offset = 45;
                    break;
                case 151:
                    offset = 29;
                    break;
                case 152:
                    offset = 169;
                    break;
                case 153:
                    offset = 57;
                    break;
                case 154:
                    offset = 127;
                    break;
                case 155:
                    offset = 78;
                    break;
                case 156:
                    offset = 144;
                    break;
                case 157:
                    offset = 58;
                    break;
                case 158:
                    offset = 220;
                    break;
                case 159:
                    offset = 85;
                    break;
                case 160:
                    offset = 185;
                    break;
                case 161:
                    offset = 63;
                    break;
                case 162:
                    offset = 206;
                    break;
                case 163:
                    offset = 184;
                    break;
                case 164:
                    offset = 97;
                    break;
                case 165:
                    offset = 219;
                    break;
                case 166:
                    offset = 160;
                    break;
                case 167:
                    offset = 72;
                    break;
                case 168:
                    offset = 39;
                    break;
                case 169:
                    offset = 154;
                    break;
                case 170:
                    offset = 134;
                    break;
                case 171:
                    offset = 229;
                    break;
                case 172:
                    offset = 24;
                    break;
                case 173:
                    offset = 188;
                    break;
                case 174:
                    offset = 176;
                    break;
                case 175:
                    offset = 212;
                    break;
                case 176:
                    offset = 16;
                    break;
                case 177:
                    offset = 23;
                    break;
                case 178:
                    offset = 65;
                    break;
                case 179:
                    offset = 173;
                    break;
                case 180:
                    offset = 32;
                    break;
                case 181:
                    offset = 213;
                    break;
                case 182:
                    offset = 237;
                    break;
                case 183:
                    offset = 5;
                    break;
                case 184:
                    offset = 43;
                    break;
                case 185:
                    offset = 42;
                    break;
                case 186:
                    offset = 140;
                    break;
                case 187:
                    offset = 145;
                    break;
                case 188:
                    offset = 31;
                    break;
                case 189:
                    offset = 215;
                    break;
                case 190:
                    offset = 46;
                    break;
                case 191:
                    offset = 156;
                    break;
                case 192:
                    offset = 246;
                    break;
                case 193:
                    offset = 165;
                    break;
                case 194:
                    offset = 40;
                    break;
                case 195:
                    offset = 117;
                    break;
                case 196:
                    offset = 217;
                    break;
                case 197:
                    offset = 116;
                    break;
                case 198:
                    offset = 189;
                    break;
                case 199:
                    offset = 48;
                    break;
                case 200:
                    offset = 10;
                    break;
                case 201:
                    offset = 155;
                    break;
                case 202:
                    offset = 194;
                    break;
                case 203:
                    offset = 186;
                    break;
                case 204:
                    offset = 110;
                    break;
                case 205:
                    offset = 231;
                    break;
                case 206:
                    offset = 252;
                    break;
                case 207:
                    offset = 236;
                    break;
                case 208:
                    offset = 12;
                    break;
                case 209:
                    offset = 49;
                    break;
                case 210:
                    offset = 51;
                    break;
                case 211:
                    offset = 133;
                    break;
                case 212:
                    offset = 235;
                    break;
                case 213:
                    offset = 114;
                    break;
                case 214:
                    offset = 202;
                    break;
                case 215:
                    offset = 19;
                    break;
                case 216:
                    offset = 38;
                    break;
                case 217:
                    offset = 95;
                    break;
                case 218:
                    offset = 193;
                    break;
                case 219:
                    offset = 141;
                    break;
                case 220:
                    offset = 230;
                    break;
                case 221:
                    offset = 3;
                    break;
                case 222:
                    offset = 50;
                    break;
                case 223:
                    offset = 175;
                    break;
                case 224:
                    offset = 101;
                    break;
                case 225:
                    offset = 69;
                    break;
                case 226:
                    offset = 222;
                    break;
                case 227:
                    offset = 240;
                    break;
                case 228:
                    offset = 182;
                    break;
                case 229:
                    offset = 80;
                    break;
                case 230:
                    offset = 203;
                    break;
                case 231:
                    offset = 250;
                    break;
                case 232:
                    offset = 143;
                    break;
                case 233:
                    offset = 218;
                    break;
                case 234:
                    offset = 201;
                    break;
                case 235:
                    offset = 178;
                    break;
                case 236:
                    offset = 59;
                    break;
                case 237:
                    offset = 142;
                    break;
                case 238:
                    offset = 166;
                    break;
                case 239:
                    offset = 30;
                    break;
                case 240:
                    offset = 81;
                    break;
                case 241:
                    offset = 179;
                    break;
                case 242:
                    offset = 2;
                    break;
                case 243:
                    offset = 214;
                    break;
                case 244:
                    offset = 137;
                    break;
                case 245:
                    offset = 207;
                    break;
                case 246:
                    offset = 192;
                    break;
                case 247:
                    offset = 241;
                    break;
                case 248:
                    offset = 249;
                    break;
                case 249:
                    offset = 66;
                    break;
                case 250:
                    offset = 242;
                    break;
                case 251:
                    offset = 52;
                    break;
                case 252:
                    offset = 146;
                    break;
                case 253:
                    offset = 150;
                    break;
                case 254:
                    offset = 163;
                    break;
                default:
                    offset = 198;
                    break;
            }
            // Both starting keys are bytes of cipherKey ^ key minus the offset, wrapped into 0 to
            // 255. With low 16 bits 0x1234 and offset 64, the even key is 0x34 - 64 = -12, wrapped
            // to 244, and the odd key is 0x12 - 64 = -46, wrapped to 210.
            int mixed = cipherKey ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each char is XORed with its parity's key, and then that key is rotated right by 3
            // within 8 bits and XORed with the decoded char. For example, 244 (11110100) rotates
            // to 158 (10011110). Each key therefore depends on every earlier decoded char of the
            // same parity.
            for (int index = 0; index < charArray.length; index++) {
                if (index % 2 == 0) {
                    charArray[index] = (char) (charArray[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[index]) & 0xff;
                } else {
                    charArray[index] = (char) (charArray[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[index]) & 0xff;
                }
            }
            // Interned and stored, so later requests for this slot return the cached instance
            // without deciphering again.
            decodedStrings[slot] = new String(charArray).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
