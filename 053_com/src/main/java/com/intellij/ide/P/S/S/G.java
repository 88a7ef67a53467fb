/*
 * Builds a Swing settings page as a GridBag column of four rows: an HTML description, a labelled
 * settings row, an options panel of check-box rows, and a details card that holds a button row
 * above a progress label that starts hidden. Almost every call goes through a Method or member
 * value looked up from `ii` and invoked with a long key. Each method derives its sub-keys from the
 * key it receives by XOR with fixed constants, and either passes them on whole or split into
 * 32/16/16-bit parts. Display strings come from `d`, which decodes entries of the table `h` built
 * by the static initializer and caches them in `i`. Checked exceptions leave every method through
 * `sneakyThrow`.
 */
package com.intellij.ide.P.S.S;

import com.intellij.ide.P.S.P.Sf;
import com.intellij.ide.P.S.SM;
import com.intellij.ide.P.d.ii;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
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
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Subclass of `V` typed by `SL`. Instance state is never read through named fields: every access
 * is a value fetched with `ii.c(...).get(this)`, cast to the type each call site needs.
 */
class G extends V<com.intellij.ide.P.S.P.SL> {
    /**
     * Holds the 35 encoded strings cut from the blobs by the static initializer. Nothing in this
     * class writes to it afterwards; `d` only reads entries by slot.
     */
    private static final String[] h;
    /**
     * Cache that runs parallel to `h`, with the same 35 slots. A null entry means the slot has not
     * been decoded yet; `d` fills it on first use and returns the stored value after that.
     */
    private static final String[] i;

    // Decrypts the string table read by d.
    static {
        // The chunks cut from both blobs together must number at most 35, or `count` runs past the
        // array during class initialization.
        String[] strings = new String[35];
        int count = 0;
        String[] blobs = {"", ""};
        // Gives only the length of each blob's first chunk. Every later chunk is preceded by one
        // char whose numeric value is that chunk's length, read at the bottom of the loop.
        char[] firstLengths = {'\u001b', '\u0013'};
        // One key per blob. Each char is XORed with this key combined with a salt that depends on
        // the char's position inside its chunk.
        int[] keys = {59, 103};
        for (int part = 0; part < blobs.length; part++) {
            String blob = blobs[part];
            int length = blob.length();
            int chunkLength = firstLengths[part];
            int position = 0;
            while (true) {
                // The slice must fit inside the blob: a length prefix that points past the end
                // makes `substring` throw a StringIndexOutOfBoundsException.
                char[] chars = blob.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int salt;
                    // The salt repeats with period 7 and restarts at every chunk, so index 9 of a
                    // chunk uses the same salt as index 2.
                    switch (index % 7) {
                        case 0:
                            salt = 125;
                            break;
                        case 1:
                            salt = 58;
                            break;
                        case 2:
                            salt = 105;
                            break;
                        case 3:
                            salt = 34;
                            break;
                        case 4:
                            salt = 4;
                            break;
                        case 5:
                            salt = 49;
                            break;
                        default:
                            salt = 117;
                            break;
                    }
                    // XOR with the same combined value undoes itself, so this single step both
                    // encodes and decodes.
                    chars[index] = (char) (chars[index] ^ (keys[part] ^ salt));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded strings share one instance. `count` advances once
                // per chunk, so table slots follow chunk order across both blobs.
                strings[count++] = new String(chars).intern();
                position += chunkLength;
                // The loop stops when a chunk ends exactly at or past the blob's end. Otherwise
                // the next char is the length prefix of the following chunk.
                if (position >= length) {
                    break;
                }
                // Reads the next chunk's length and then steps over that prefix char, so it is
                // never decoded as text.
                chunkLength = blob.charAt(position);
                position++;
            }
        }
        // `h` receives the decoded-chunk table. `i` starts with all nulls, so the first `d` call
        // for each slot does the work.
        h = strings;
        i = new String[35];
    }

    /**
     * Splits `key ^ 0x1a4b5e0c5709L` into three parts for `V`: the bits above 32, the next 16
     * bits, and the low 16 bits. For example, 0x123456789ABC yields 0x1234, 0x5678 and 0x9ABC. The
     * middle part is narrowed to `short`, and receivers rebuild the long as `S` does below. A
     * second XOR-derived key goes, with the string from `d`, to `k.S`.
     */
    G(@NotNull long key, @NotNull com.intellij.ide.P.S.P.SL builder) {
        // `d` receives `(int) key`, but only the low 16 bits of that value affect the slot or the
        // decoding keys.
        super(builder, com.intellij.ide.P.k.S(d(1030472340 - (char) -9535, 1030341270 + (char) -2761, (int) key),
                key ^ 0x10925df5bbfdL), (int) ((key ^ 0x1a4b5e0c5709L) >>> 32),
                (short) (int) ((key ^ 0x1a4b5e0c5709L) << 32 >>> 48), (int) ((key ^ 0x1a4b5e0c5709L) << 48 >>> 48));
    }

    /**
     * Assembles the page top to bottom. It creates a GridBag-managed panel and fetches the button
     * text, then builds the primary button bound to the builder's `Z`. Next come the HTML
     * description and a progress label whose visibility follows an event listener, a second
     * button, and the stacked button panel and options card. Finally it adds the four rows in
     * order and wraps them in the details card. Any failure inside is rethrown unchanged.
     */
    @Override
    @NotNull
    JPanel S_7(long key) {
        try {
            // Each later call gets its own sub-key derived from `key` by XOR with a distinct
            // constant. The three `int` values below are the 32/16/16-bit split also used by the
            // constructor.
            long panelKey = key ^ 0x3174f66abb5cL;
            long messageKey = key ^ 0x544323bc658eL;
            long buttonKey = key ^ 0x478e4f748f34L;
            long listenerKey = key ^ 0xf2468aa384aL;
            long secondButtonKey = key ^ 0x5502916e4314L;
            long buttonRowKey = key ^ 0x37acb23f4428L;
            long stackKey = key ^ 0x67806d47845aL;
            int stackHigh = (int) (stackKey >>> 32);
            int stackMiddle = (int) (stackKey << 32 >>> 48);
            int stackLow = (int) (stackKey << 48 >>> 48);
            long optionsKey = key ^ 0xac5edd2b203L;
            long optionsCardKey = key ^ 0x4816404b20fL;
            long settingsKey = key ^ 0x275ebd025c7fL;
            long detailsKey = key ^ 0x65499e5bbf7dL;
            int detailsHigh = (int) (detailsKey >>> 32);
            int detailsMiddle = (int) (detailsKey << 32 >>> 48);
            int detailsLow = (int) (detailsKey << 48 >>> 48);
            // Calls below are resolved reflectively from hashed member ids.
            Object[] panelArgs = ii.a(panelKey, new GridBagLayout());
            // Invoking with a null receiver works only for a static method. The result is cast to
            // `JBPanel`, and the `GridBagLayout` passed in its arguments is what the `GridBag`
            // constraints below are written for.
            Method panelMethod = ii.d(5600701847467338307L, key);
            JBPanel panel;
            // Unwrapping `InvocationTargetException` makes callers see the exception the invoked
            // method itself threw, not the reflective wrapper. The outer catch then sends it
            // through `sneakyThrow`.
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // In `GridBagConstraints` terms, fill 1 is BOTH and anchor 18 is NORTHWEST. A weightx
            // of 1.0 lets every row stretch across the full width.
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // The same `messageKey` is reused for every text lookup in this method. Only the
            // string from `d` changes between lookups.
            Object[] buttonTextArgs = ii.a(d(1126415580 - (char) -31941, -1126415580 - -22416, (int) key), messageKey,
                    new Object[0]);
            Method buttonTextMethod = ii.d(5683570472904968326L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read with `get(this)`, so it is a per-instance value. A value that is not an `SL`
            // fails here with a ClassCastException.
            com.intellij.ide.P.S.P.SL builder = (com.intellij.ide.P.S.P.SL) ii.c(5600513931339636570L, key).get(this);
            // `builder::Z` is a bound method reference. Its receiver is evaluated now, so the
            // button keeps calling `Z` on this exact object even if the member is read differently
            // later. A null `builder` throws a NullPointerException on this line.
            Object[] buttonArgs = ii.a(buttonText, buttonKey, (Runnable) builder::Z);
            Method buttonMethod = ii.d(5489100135052551139L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The HTML pane's style sheet is the default one plus two loaded sheets. The editor
            // kit is installed before `setText`, because `setEditorKit` installs a fresh document
            // and would discard text set earlier.
            JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(1126415580 - (char) -31942,
                    1126415580 - (char) -26837, (int) key)));
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(1126415580 - (char) -31943,
                    1126415580 - 26900, (int) key)));
            descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] descriptionArgs = ii.a(d(1126415580 - (char) -31944, -1126415580 - -(char) -32267, (int) key),
                    messageKey, new Object[0]);
            Method descriptionMethod = ii.d(5683570472904968326L, key);
            String description;
            try {
                description = (String) descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Parsed as HTML by the kit installed just above.
            descriptionPane.setText(description);
            Object[] progressArgs = ii.a(d(1126415580 - (char) -31945, 1126415580 - (char) -24824, (int) key),
                    messageKey, new Object[0]);
            Method progressMethod = ii.d(5683570472904968326L, key);
            String progressText;
            try {
                progressText = (String) progressMethod.invoke(null, progressArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Alignment 10 is `SwingConstants.LEADING`. `AnimatedIcon.Default` supplies the
            // spinning icon, and the label starts hidden until the listener below reports a state.
            JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
            progressLabel.setBorder(JBUI.Borders.emptyTop(14));
            progressLabel.setVisible(false);
            com.intellij.ide.P.S.P.SL listenerOwner =
                    (com.intellij.ide.P.S.P.SL) ii.c(5600513931339636570L, key).get(this);
            // The listener maps each event to the label's visibility. A null event hides the
            // label, and any other event shows or hides it by the Boolean that the looked-up
            // method returns. A null result there would fail when unboxed. `Consumer.accept`
            // cannot throw checked exceptions, so any failure is rethrown through `sneakyThrow`.
            Object[] listenerArgs = ii.a(listenerKey, ii.c(5607325974674530934L, key).get(null), (Consumer<Sf>) event -> {
                try {
                    // The lambda does not capture `key`; it uses this fixed value for its own
                    // lookups, so the lookup does not depend on the key passed to this method.
                    long eventKey = 48874830352897L;
                    boolean visible;
                    if (event == null) {
                        visible = false;
                    } else {
                        Object[] stateArgs = ii.a(eventKey ^ 0xeaa1f513398L);
                        Method stateMethod = ii.d(-3407178027981360208L, eventKey);
                        try {
                            visible = (Boolean) stateMethod.invoke(event, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    progressLabel.setVisible(visible);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method listenerMethod = ii.d(5606585834570576233L, key);
            try {
                // Registers the listener on the member value read at the line above, together with
                // a static value obtained through `get(null)`.
                listenerMethod.invoke(listenerOwner, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Array order sets the order in the button row: the builder-bound button is first, and
            // the button returned by the call below is second.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = button;
            Object[] secondButtonArgs = ii.a(secondButtonKey);
            Method secondButtonMethod = ii.d(5485775396756058380L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] buttonRowArgs = ii.a(buttonRowKey, buttons);
            Method buttonRowMethod = ii.d(5588506121920804073L, key);
            Object buttonRow;
            try {
                buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button row and the progress label are combined into `buttonPanel` using the
            // three parts of `stackKey`. That panel is later handed to the details card, so the
            // label toggles inside that card.
            Object[] stackArgs = ii.a(buttonRow, stackHigh, (short) stackMiddle, progressLabel, stackLow);
            Method stackMethod = ii.d(5438955770155236086L, key);
            JPanel buttonPanel;
            try {
                buttonPanel = (JPanel) stackMethod.invoke(null, stackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object cardOwner = ii.c(5600229052023006339L, key).get(this);
            // Read with the same id as `builder` but cast to `O`, so whatever this read returns
            // must also be an `O`, or a ClassCastException is thrown.
            com.intellij.ide.P.S.P.O cardModel = (com.intellij.ide.P.S.P.O) ii.c(5600513931339636570L, key).get(this);
            JBPanel emptyPanel = new JBPanel();
            // The primary button is passed on with the builder, so the options panel can drive
            // that button.
            Object[] optionsArgs = ii.a((com.intellij.ide.P.S.P.SL) ii.c(5600513931339636570L, key).get(this),
                    optionsKey, button);
            Method optionsMethod = ii.d(5439172436823906616L, key);
            Object options;
            try {
                options = optionsMethod.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The options card receives the card owner, the model, a fresh empty `JBPanel`, the
            // options component and its key. The three trailing arguments are `null`, `null` and
            // `false`.
            Object[] optionsCardArgs = ii.a(cardOwner, cardModel, emptyPanel, options, optionsCardKey, null, null, false);
            Method optionsCardMethod = ii.d(5437010196273673047L, key);
            L optionsCard;
            try {
                optionsCard = (L) optionsCardMethod.invoke(null, optionsCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // `GridBag` is stateful: each `nextLine().next()` starts a new row at its first cell.
            // Call order therefore fixes the row order: description, settings, options, details.
            // `coverLine` makes a component span the rest of its row.
            panel.add(descriptionPane, bag.nextLine().next().coverLine());
            Object[] settingsArgs = ii.a(settingsKey);
            Method settingsMethod = ii.d(5439115272409281775L, key);
            JPanel settingsPanel;
            try {
                settingsPanel = (JPanel) settingsMethod.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(settingsPanel, bag.nextLine().next().coverLine());
            // Unlike the other rows, this one does not call `coverLine`, so the options card sits
            // in a single cell.
            panel.add(optionsCard, bag.nextLine().next());
            com.intellij.ide.P.S.P.O detailsModel = (com.intellij.ide.P.S.P.O) ii.c(5600513931339636570L, key).get(this);
            Object[] titleArgs = ii.a(d(1126415580 - (char) -31946, 1126415580 - (char) -21013, (int) key), messageKey,
                    new Object[0]);
            Method titleMethod = ii.d(5683570472904968326L, key);
            Object title;
            try {
                title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] subtitleArgs = ii.a(d(1126415580 - (char) -31947, 1126415580 - 17944, (int) key), messageKey,
                    new Object[0]);
            Method subtitleMethod = ii.d(5683570472904968326L, key);
            Object subtitle;
            try {
                subtitle = subtitleMethod.invoke(null, subtitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The details card receives the stacked button panel, the title and subtitle texts,
            // and the three parts of `detailsKey`, with the remaining flags set to `false` or
            // `null`.
            Object[] detailsArgs = ii.a(detailsModel, buttonPanel, title, detailsHigh, false, (short) detailsMiddle,
                    subtitle, false, null, false, detailsLow);
            Method detailsMethod = ii.d(5601164994801455843L, key);
            L detailsCard;
            try {
                detailsCard = (L) detailsMethod.invoke(this, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The only row with a vertical weight of 1.0, so any spare height goes to the details
            // card. The top inset of 16 separates it from the options row.
            panel.add(detailsCard, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stacks `top` above `bottom`, both aligned to the left edge, and puts any extra height below
     * them. The key arrives as three parts and is rebuilt before use.
     */
    @NotNull
    private static JPanel S(@NotNull JComponent top, @NotNull int keyHigh, short keyMiddle,
            @NotNull JComponent bottom, int keyLow) {
        try {
            // Rebuilds the 48-bit key from its parts. With high 0x1234, middle 0x5678 and low
            // 0x9ABC: 0x1234<<32 gives 0x1234_0000_0000. The middle part is shifted left by 48 and
            // right by 32, which gives 0x5678_0000 and strips any sign extension from the `short`.
            // The low part is masked to 0x9ABC. Together they make 0x123456789ABC.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x168c67208d3eL;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            // The panel factory gets the same three-part split of `panelKey` that this method
            // itself received.
            Object[] panelArgs = ii.a(panelHigh, (short) panelMiddle, panelLow);
            Method panelMethod = ii.d(-3899110156962544606L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // Both components belong to one LEADING parallel group, so they share a left edge and
            // each keeps its own preferred width.
            horizontal.addComponent(top).addComponent(bottom);
            // The trailing gap has minimum and preferred size 0 and maximum 32767, so it absorbs
            // spare height and keeps both components pinned to the top.
            vertical.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one horizontal line: a label followed by an `SM` component. The component gets its
     * value source from the builder, and an elastic gap fills the remaining width.
     */
    @NotNull
    private JPanel P(long key) {
        try {
            long panelKey = key ^ 0x5652b765551bL;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long messageKey = key ^ 0x731d9ebe39f1L;
            long sourceKey = key ^ 0x1c9f18553928L;
            long componentKey = key ^ 0x14ccbee24cfbL;
            Object[] panelArgs = ii.a(panelHigh, (short) panelMiddle, panelLow);
            Method panelMethod = ii.d(1280943307054423047L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            // BASELINE alignment lines up the label text with the text inside the `SM` component,
            // rather than aligning their top edges.
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            Object[] labelArgs = ii.a(d(-31325730 + -(char) -25593, 31325730 + (char) -23580, (int) key), messageKey,
                    new Object[0]);
            Method labelMethod = ii.d(1341859820854318329L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The appended space keeps the label text apart from the component that follows it.
            JLabel label = new JLabel(labelText + " ");
            com.intellij.ide.P.S.P.SL builder = (com.intellij.ide.P.S.P.SL) ii.c(1280749497288377125L, key).get(this);
            // Asks the builder for a value source, passing a static value read through `get(null)`
            // and the derived `sourceKey`.
            Object[] sourceArgs = ii.a(ii.c(1664085060442850496L, key).get(null), sourceKey);
            Method sourceMethod = ii.d(1275376737585383613L, key);
            Object source;
            try {
                source = sourceMethod.invoke(builder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // `source` must be an `A`, or the cast fails with a ClassCastException before `SM` is
            // built.
            SM settingsComponent = new SM(componentKey, (com.intellij.ide.P.S.P.A) source);
            // The trailing elastic gap keeps the label and the component at their preferred widths
            // on the left, instead of stretching them across the row.
            horizontal.addComponent(label).addComponent(settingsComponent).addGap(0, 0, 32767);
            vertical.addComponent(label).addComponent(settingsComponent);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a vertical stack of check-box rows inside one shared GroupLayout. It first ties the
     * given button's enabled state to a builder value, then always adds the first row. A second
     * row is added only when the builder supplies a consent source. The groups are installed on
     * the layout before any row is added, so rows fill them in place.
     */
    @NotNull
    private JComponent S(@NotNull com.intellij.ide.P.S.P.SL builder, @NotNull long key, @NotNull JButton button) {
        try {
            long panelKey = key ^ 0x7bc9e7b5bb67L;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long enabledKey = key ^ 0x5e185788a49L;
            long rowKey = key ^ 0x737c43f0b77eL;
            long sourceKey = key ^ 0x31044885d754L;
            long checkBoxRowKey = key ^ 0x3ed6bb30053fL;
            Object[] panelArgs = ii.a(panelHigh, (short) panelMiddle, panelLow);
            Method panelMethod = ii.d(-19423156461342085L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // The builder pushes a Boolean into this consumer, which enables or disables the given
            // button. A null Boolean would throw a NullPointerException when unboxed.
            Object[] enabledArgs = ii.a(enabledKey, ii.c(-475976768249076991L, key).get(null),
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method enabledMethod = ii.d(-14193761000995990L, key);
            try {
                enabledMethod.invoke(builder, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes the shared layout and both groups, so the added row lands in this panel's
            // horizontal and vertical groups.
            Object[] rowArgs = ii.a(builder, layout, horizontal, rowKey, vertical);
            Method rowMethod = ii.d(-470075652159842123L, key);
            try {
                rowMethod.invoke(this, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ii.a(ii.c(-475956276128032753L, key).get(null), sourceKey);
            Method sourceMethod = ii.d(-13754916665153855L, key);
            Object source;
            try {
                source = sourceMethod.invoke(builder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.P.S.P.A consentSource = (com.intellij.ide.P.S.P.A) source;
            // When the builder returns null here, the panel holds only the first row. Otherwise a
            // second check-box row follows, bound to the returned source.
            if (consentSource != null) {
                Object[] checkBoxRowArgs = ii.a(builder, layout, horizontal, vertical, checkBoxRowKey, consentSource);
                Method checkBoxRowMethod = ii.d(-470148288249159296L, key);
                try {
                    checkBoxRowMethod.invoke(null, checkBoxRowArgs);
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
     * Adds one check-box row to the given groups. The row is a check box followed by an `SM`
     * component, with an HTML description indented beneath it. The check box is bound both ways to
     * the builder: the builder sets its state through a consumer, and user clicks are sent back
     * through the action listener.
     */
    private void S(@NotNull com.intellij.ide.P.S.P.SL builder, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long key,
            @NotNull GroupLayout.SequentialGroup vertical) {
        try {
            long messageKey = key ^ 0x2dfa8d9e60f3L;
            long checkBoxKey = key ^ 0x7ca1c9f46376L;
            long selectedKey = key ^ 0x769dc6883d37L;
            long checkBoxSetupKey = key ^ 0x4224751a6b1fL;
            long paneKey = key ^ 0x3de82d2ecb24L;
            int paneHigh = (int) (paneKey >>> 32);
            int paneMiddle = (int) (paneKey << 32 >>> 48);
            int paneLow = (int) (paneKey << 48 >>> 48);
            long sourceKey = key ^ 0x42780b75602aL;
            long componentKey = key ^ 0x4a2badc215f9L;
            long indentKey = key ^ 0x6ef7770fa738L;
            Object[] textArgs = ii.a(d(-318631170 + -(char) -10710, -318631170 + -(char) -20705, (int) key), messageKey,
                    new Object[0]);
            Method textMethod = ii.d(5448617239328869883L, key);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space separates the check-box text from the `SM` component placed right
            // after it.
            Object[] checkBoxArgs = ii.a(checkBoxKey, text + " ");
            Method checkBoxMethod = ii.d(5256249508750798837L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The builder pushes its current state into the check box. A null Boolean would throw
            // a NullPointerException when unboxed.
            Object[] selectedArgs = ii.a(selectedKey, ii.c(5627967755280733311L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method selectedMethod = ii.d(5238778891395593236L, key);
            try {
                selectedMethod.invoke(builder, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // `AbstractButton.setSelected` fires no ActionEvent, so updates coming from the
            // builder's consumer do not reach this listener. Only user clicks send `isSelected()`
            // back to the builder, which avoids a feedback loop.
            checkBox.addActionListener(event -> {
                try {
                    // Uses its own fixed key instead of the method's `key`, which the lambda does
                    // not capture.
                    long actionKey = 101369008962511L;
                    Object[] updateArgs = ii.a(actionKey ^ 0x11ced1ece231L, ii.c(4597552169277203880L, actionKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method updateMethod = ii.d(4134901257433649008L, actionKey);
                    try {
                        updateMethod.invoke(builder, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Object[] setupArgs = ii.a(checkBox, checkBoxSetupKey);
            Method setupMethod = ii.d(5271099393516367947L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptionArgs = ii.a(d(-318631170 + -(char) -10713, 318631170 + (char) -19591, (int) key),
                    messageKey, new Object[0]);
            Method descriptionMethod = ii.d(5448617239328869883L, key);
            Object description;
            try {
                description = descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The description pane receives the three parts of `paneKey` and `JBFont.medium()` for
            // its text.
            Object[] paneArgs = ii.a(description, paneHigh, (short) paneMiddle, paneLow, JBFont.medium());
            Method paneMethod = ii.d(5283927016020907169L, key);
            JEditorPane pane;
            try {
                pane = (JEditorPane) paneMethod.invoke(null, paneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Link clicks in the description are handled by `BrowserHyperlinkListener`.
            pane.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] sourceArgs = ii.a(ii.c(5628091323405382553L, key).get(null), sourceKey);
            Method sourceMethod = ii.d(5238058575572668863L, key);
            Object source;
            try {
                source = sourceMethod.invoke(builder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SM settingsComponent = new SM(componentKey, (com.intellij.ide.P.S.P.A) source);
            // `ParallelGroup.addGroup` returns the same parallel group, so `rowGroup` is
            // `horizontal` itself. The indented group added below therefore becomes a second
            // left-aligned line in that same group, under the check box and `SM` component.
            GroupLayout.ParallelGroup rowGroup = horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox)
                    .addComponent(settingsComponent));
            GroupLayout.SequentialGroup indentedGroup = layout.createSequentialGroup();
            Object[] indentArgs = ii.a(checkBox, indentKey);
            Method indentMethod = ii.d(5622583059056110548L, key);
            int indent;
            try {
                // The indent is unboxed from the invoked method's result. A null result would
                // throw a NullPointerException.
                indent = (Integer) indentMethod.invoke(null, indentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Aligns the description with the check box text.
            rowGroup.addGroup(indentedGroup.addGap(JBUI.scale(indent) - pane.getInsets().left).addComponent(pane));
            // Top to bottom: a 14-pixel scaled gap, the check box and `SM` component aligned on
            // their text baseline, a 1-pixel scaled gap, then the description.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(settingsComponent)).addGap(JBUI.scale(1)).addComponent(pane);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the x offset of the check-box text within the check box. Under `DarculaCheckBoxUI`
     * the offset is computed from the UI's text rectangle for this box. Any other UI gets a fixed
     * 28.
     */
    private static int S(@NotNull JCheckBox checkBox, long key) {
        ButtonUI buttonUI = checkBox.getUI();
        if (buttonUI instanceof DarculaCheckBoxUI) {
            return ((DarculaCheckBoxUI) buttonUI).getTextRect(checkBox).x;
        }
        return 28;
    }

    /**
     * Adds a check-box row bound to the builder the same two-way way as the description row: the
     * builder's consumer sets the box, and clicks are reported back. The differences are that this
     * row has no description and its `SM` component takes the given `consentSource` directly.
     */
    private static void S(@NotNull com.intellij.ide.P.S.P.SL builder, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
            @NotNull long key, @NotNull com.intellij.ide.P.S.P.A consentSource) {
        try {
            long messageKey = key ^ 0x6050755ed2b2L;
            long checkBoxKey = key ^ 0x310b3134d137L;
            long selectedKey = key ^ 0x3b373e488f76L;
            long componentKey = key ^ 0x7815502a7b8L;
            Object[] textArgs = ii.a(d(365029950 - 23463, 365029950 - 3723, (int) key), messageKey, new Object[0]);
            Method textMethod = ii.d(-442429012971290694L, key);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = ii.a(checkBoxKey, text + " ");
            Method checkBoxMethod = ii.d(-382596242201829964L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As in the description row, programmatic `setSelected` fires no ActionEvent, so this
            // consumer and the listener below do not trigger each other.
            Object[] selectedArgs = ii.a(selectedKey, ii.c(-262767138311528417L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method selectedMethod = ii.d(-364039436105529771L, key);
            try {
                selectedMethod.invoke(builder, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkBox.addActionListener(event -> {
                try {
                    // Fixed key used for the lookups inside this listener, independent of the
                    // method's `key`.
                    long actionKey = 76477574735742L;
                    Object[] updateArgs = ii.a(actionKey ^ 0x8714c853e80L, ii.c(-2054374566886195400L, actionKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()));
                    Method updateMethod = ii.d(-1886155612668046399L, actionKey);
                    try {
                        updateMethod.invoke(builder, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            SM settingsComponent = new SM(componentKey, consentSource);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(settingsComponent));
            // Only 3 scaled pixels separate this row from the one above, tighter than the 14 used
            // before the description row.
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(settingsComponent));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts the string in the given slot once and caches it.
    private static String d(int index, int seed, int key) {
        // Only the low 16 bits of `index ^ key ^ 0x76c5` choose the slot, and the result must fall
        // in 0..34, the size of `h` and `i`, or the array access throws.
        int slot = (index ^ key ^ 0x76c5) & 0xffff;
        // Decoding happens only on the first request for a slot. Later calls skip straight to the
        // cached value.
        if (G.i[slot] == null) {
            char[] chars = h[slot].toCharArray();
            int shift;
            // The low byte of the first stored char selects the shift. The cases cover 0 to 254
            // and `default` covers 255, so every byte value maps to some shift.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 87;
                    break;
                case 1:
                    shift = 220;
                    break;
                case 2:
                    shift = 219;
                    break;
                case 3:
                    shift = 99;
                    break;
                case 4:
                    shift = 29;
                    break;
                case 5:
                    shift = 37;
                    break;
                case 6:
                    shift = 193;
                    break;
                case 7:
                    shift = 21;
                    break;
                case 8:
                    shift = 91;
                    break;
                case 9:
                    shift = 6;
                    break;
                case 10:
                    shift = 132;
                    break;
                case 11:
                    shift = 27;
                    break;
                case 12:
                    shift = 164;
                    break;
                case 13:
                    shift = 45;
                    break;
                case 14:
                    shift = 180;
                    break;
                case 15:
                    shift = 210;
                    break;
                case 16:
                    shift = 185;
                    break;
                case 17:
                    shift = 10;
                    break;
                case 18:
                    shift = 68;
                    break;
                case 19:
                    shift = 187;
                    break;
                case 20:
                    shift = 79;
                    break;
                case 21:
                    shift = 226;
                    break;
                case 22:
                    shift = 141;
                    break;
                case 23:
                    shift = 209;
                    break;
                case 24:
                    shift = 83;
                    break;
                case 25:
                    shift = 16;
                    break;
                case 26:
                    shift = 77;
                    break;
                case 27:
                    shift = 90;
                    break;
                case 28:
                    shift = 182;
                    break;
                case 29:
                    shift = 64;
                    break;
                case 30:
                    shift = 172;
                    break;
                case 31:
                    shift = 198;
                    break;
                case 32:
                    shift = 223;
                    break;
                case 33:
                    shift = 206;
                    break;
                case 34:
                    shift = 95;
                    break;
                case 35:
                    shift = 204;
                    break;
                case 36:
                    shift = 168;
                    break;
                case 37:
                    shift = 203;
                    break;
                case 38:
                    shift = 192;
                    break;
                case 39:
                    shift = 176;
                    break;
                case 40:
                    shift = 124;
                    break;
                case 41:
                    shift = 221;
                    break;
                case 42:
                    shift = 32;
                    break;
                case 43:
                    shift = 55;
                    break;
                case 44:
                    shift = 212;
                    break;
                case 45:
                    shift = 111;
                    break;
                case 46:
                    shift = 169;
                    break;
                case 47:
                    shift = 122;
                    break;
                case 48:
                    shift = 85;
                    break;
                case 49:
                    shift = 110;
                    break;
                case 50:
                    shift = 61;
                    break;
                case 51:
                    shift = 175;
                    break;
                case 52:
                    shift = 186;
                    break;
                case 53:
                    shift = 179;
                    break;
                case 54:
                    shift = 217;
                    break;
                case 55:
                    shift = 239;
                    break;
                case 56:
                    shift = 67;
                    break;
                case 57:
                    shift = 250;
                    break;
                case 58:
                    shift = 147;
                    break;
                case 59:
                    shift = 14;
                    break;
                case 60:
                    shift = 152;
                    break;
                case 61:
                    shift = 140;
                    break;
                case 62:
                    shift = 69;
                    break;
                case 63:
                    shift = 18;
                    break;
                case 64:
                    shift = 11;
                    break;
                case 65:
                    shift = 116;
                    break;
                case 66:
                    shift = 149;
                    break;
                case 67:
                    shift = 53;
                    break;
                case 68:
                    shift = 106;
                    break;
                case 69:
                    shift = 253;
                    break;
                case 70:
                    shift = 129;
                    break;
                case 71:
                    shift = 105;
                    break;
                case 72:
                    shift = 156;
                    break;
                case 73:
                    shift = 191;
                    break;
                case 74:
                    shift = 96;
                    break;
                case 75:
                    shift = 244;
                    break;
                case 76:
                    shift = 81;
                    break;
                case 77:
                    shift = 120;
                    break;
                case 78:
                    shift = 234;
                    break;
                case 79:
                    shift = 136;
                    break;
                case 80:
                    shift = 133;
                    break;
                case 81:
                    shift = 113;
                    break;
                case 82:
                    shift = 0;
                    break;
                case 83:
                    shift = 108;
                    break;
                case 84:
                    shift = 5;
                    break;
                case 85:
                    shift = 33;
                    break;
                case 86:
                    shift = 52;
                    break;
                case 87:
                    shift = 139;
                    break;
                case 88:
                    shift = 71;
                    break;
                case 89:
                    shift = 75;
                    break;
                case 90:
                    shift = 74;
                    break;
                case 91:
                    shift = 160;
                    break;
                case 92:
                    shift = 218;
                    break;
                case 93:
                    shift = 247;
                    break;
                case 94:
                    shift = 211;
                    break;
                case 95:
                    shift = 31;
                    break;
                case 96:
                    shift = 134;
                    break;
                case 97:
                    shift = 84;
                    break;
                case 98:
                    shift = 86;
                    break;
                case 99:
                    shift = 214;
                    break;
                case 100:
                    shift = 229;
                    break;
                case 101:
                    shift = 213;
                    break;
                case 102:
                    shift = 170;
                    break;
                case 103:
                    shift = 166;
                    break;
                case 104:
                    shift = 62;
                    break;
                case 105:
                    shift = 100;
                    break;
                case 106:
                    shift = 15;
                    break;
                case 107:
                    shift = 121;
                    break;
                case 108:
                    shift = 171;
                    break;
                case 109:
                    shift = 161;
                    break;
                case 110:
                    shift = 38;
                    break;
                case 111:
                    shift = 255;
                    break;
                case 112:
                    shift = 199;
                    break;
                case 113:
                    shift = 215;
                    break;
                case 114:
                    shift = 200;
                    break;
                case 115:
                    shift = 241;
                    break;
                case 116:
                    shift = 159;
                    break;
                case 117:
                    shift = 145;
                    break;
                case 118:
                    shift = 242;
                    break;
                case 119:
                    shift = 135;
                    break;
                case 120:
                    shift = 188;
                    break;
                case 121:
                    shift = 1;
                    break;
                case 122:
                    shift = 115;
                    break;
                case 123:
                    shift = 163;
                    break;
                case 124:
                    shift = 17;
                    break;
                case 125:
                    shift = 51;
                    break;
                case 126:
                    shift = 114;
                    break;
                case 127:
                    shift = 143;
                    break;
                case 128:
                    shift = 66;
                    break;
                case 129:
                    shift = 202;
                    break;
                case 130:
                    shift = 54;
                    break;
                case 131:
                    shift = 146;
                    break;
                case 132:
                    shift = 63;
                    break;
                case 133:
                    shift = 8;
                    break;
                case 134:
                    shift = 49;
                    break;
                case 135:
                    shift = 89;
                    break;
                case 136:
                    shift = 243;
                    break;
                case 137:
                    shift = 130;
                    break;
                case 138:
                    shift = 23;
                    break;
                case 139:
                    shift = 240;
                    break;
                case 140:
                    shift = 174;
                    break;
                case 141:
                    shift = 40;
                    break;
                case 142:
                    shift = 57;
                    break;
                case 143:
                    shift = 246;
                    break;
                case 144:
                    shift = 22;
                    break;
                case 145:
                    shift = 190;
                    break;
                case 146:
                    shift = 154;
                    break;
                case 147:
                    shift = 127;
                    break;
                case 148:
                    shift = 224;
                    break;
                case 149:
                    shift = 184;
                    break;
                case 150:
                    shift = 80;
                    break;
                case 151:
                    shift = 97;
                    break;
                case 152:
                    shift = 19;
                    break;
                case 153:
                    shift = 131;
                    break;
                case 154:
                    shift = 245;
                    break;
                case 155:
                    shift = 25;
                    break;
                case 156:
                    shift = 158;
                    break;
                case 157:
                    shift = 236;
                    break;
                case 158:
                    shift = 4;
                    break;
                case 159:
                    shift = 196;
                    break;
                case 160:
                    shift = 50;
                    break;
                case 161:
                    shift = 56;
                    break;
                case 162:
                    shift = 197;
                    break;
                case 163:
                    shift = 107;
                    break;
                case 164:
                    shift = 205;
                    break;
                case 165:
                    shift = 35;
                    break;
                case 166:
                    shift = 58;
                    break;
                case 167:
                    shift = 142;
                    break;
                case 168:
                    shift = 126;
                    break;
                case 169:
                    shift = 162;
                    break;
                case 170:
                    shift = 249;
                    break;
                case 171:
                    shift = 178;
                    break;
                case 172:
                    shift = 118;
                    break;
                case 173:
                    shift = 183;
                    break;
                case 174:
                    shift = 78;
                    break;
                case 175:
                    shift = 189;
                    break;
                case 176:
                    shift = 94;
                    break;
                case 177:
                    shift = 181;
                    break;
                case 178:
                    shift = 128;
                    break;
                case 179:
                    shift = 228;
                    break;
                case 180:
                    shift = 98;
                    break;
                case 181:
                    shift = 70;
                    break;
                case 182:
                    shift = 13;
                    break;
                case 183:
                    shift = 101;
                    break;
                case 184:
                    shift = 157;
                    break;
                case 185:
                    shift = 194;
                    break;
                case 186:
                    shift = 117;
                    break;
                case 187:
                    shift = 24;
                    break;
                case 188:
                    shift = 44;
                    break;
                case 189:
                    shift = 144;
                    break;
                case 190:
                    shift = 151;
                    break;
                case 191:
                    shift = 59;
                    break;
                case 192:
                    shift = 43;
                    break;
                case 193:
                    shift = 222;
                    break;
                case 194:
                    shift = 231;
                    break;
                case 195:
                    shift = 102;
                    break;
                case 196:
                    shift = 216;
                    break;
                case 197:
                    shift = 46;
                    break;
                case 198:
                    shift = 42;
                    break;
                case 199:
                    shift = 248;
                    break;
                case 200:
                    shift = 34;
                    break;
                case 201:
                    shift = 30;
                    break;
                case 202:
                    shift = 153;
                    break;
                case 203:
                    shift = 82;
                    break;
                case 204:
                    shift = 93;
                    break;
                case 205:
                    shift = 3;
                    break;
                case 206:
                    shift = 233;
                    break;
                case 207:
                    shift = 92;
                    break;
                case 208:
                    shift = 76;
                    break;
                case 209:
                    shift = 72;
                    break;
                case 210:
                    shift = 208;
                    break;
                case 211:
                    shift = 238;
                    break;
                case 212:
                    shift = 165;
                    break;
                case 213:
                    shift = 201;
                    break;
                case 214:
                    shift = 119;
                    break;
                case 215:
                    shift = 48;
                    break;
                case 216:
                    shift = 39;
                    break;
                case 217:
                    shift = 227;
                    break;
                case 218:
                    shift = 252;
                    break;
                case 219:
                    shift = 195;
                    break;
                case 220:
                    shift = 60;
                    break;
                case 221:
                    shift = 138;
                    break;
                case 222:
                    shift = 177;
                    break;
                case 223:
                    shift = 73;
                    break;
                case 224:
                    shift = 232;
                    break;
                case 225:
                    shift = 20;
                    break;
                case 226:
                    shift = 47;
                    break;
                case 227:
                    shift = 125;
                    break;
                case 228:
                    shift = 12;
                    break;
                case 229:
                    shift = 112;
                    break;
                case 230:
                    shift = 26;
                    break;
                case 231:
                    shift = 167;
                    break;
                case 232:
                    shift = 150;
                    break;
                case 233:
                    shift = 2;
                    break;
                case 234:
                    shift = 41;
                    break;
                case 235:
                    shift = 230;
                    break;
                case 236:
                    shift = 155;
                    break;
                case 237:
                    shift = 137;
                    break;
                case 238:
                    shift = 88;
                    break;
                case 239:
                    shift = 103;
                    break;
                case 240:
                    shift = 109;
                    break;
                case 241:
                    shift = 7;
                    break;
                case 242:
                    shift = 65;
                    break;
                case 243:
                    shift = 254;
                    break;
                case 244:
                    shift = 225;
                    break;
                case 245:
                    shift = 251;
                    break;
                case 246:
                    shift = 235;
                    break;
                case 247:
                    shift = 207;
                    break;
                case 248:
                    shift = 28;
                    break;
                case 249:
                    shift = 36;
                    break;
                case 250:
                    shift = 173;
                    break;
                case 251:
                    shift = 104;
                    break;
                case 252:
                    shift = 237;
                    break;
                case 253:
                    shift = 148;
                    break;
                case 254:
                    shift = 9;
                    break;
                default:
                    shift = 123;
                    break;
            }
            // Even positions start from the low byte of `seed ^ key` minus the shift, and odd
            // positions from the second byte minus the shift, wrapped into 0..255. A low byte of
            // 10 and a shift of 29 give -19, which becomes 237.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each parity keeps a rolling key. After each char, the key is rotated right by 3
            // within 8 bits (0x01 becomes 0x20) and XORed with the char just decoded. Decoding
            // must therefore run strictly in order, and every output char depends on all earlier
            // chars of the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stored interned, so every later call for this slot returns the same instance without
            // decoding again.
            G.i[slot] = new String(chars).intern();
        }
        return G.i[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to `T` performs no runtime check, so the original throwable
        // is thrown exactly as it is. The declared `RuntimeException` return is never produced; it
        // lets callers write `throw sneakyThrow(x)`, which the compiler accepts as ending the
        // branch.
        throw (T) thrown;
    }
}
