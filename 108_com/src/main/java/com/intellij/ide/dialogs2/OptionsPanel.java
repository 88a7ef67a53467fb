/*
 * Builds a Swing options panel for an OptionsModel: an HTML text pane, a description component, a
 * bold-titled column of check boxes (one per entry the model returns), and a card that wraps a
 * single button, stacked top to bottom with GroupLayout. Calls to other classes go through a
 * Method or Field that ReflectionHelper looks up from a pair of long keys, and run through invoke;
 * any Throwable is rethrown unchecked by sneakyThrow. Each method gets a long seed and derives its
 * per-call keys by XOR with constants, sometimes splitting a key into char, int and short parts
 * that it passes on. Text comes from decodeString, which decodes entries of a static table filled
 * by the static initializer and caches each result. Listeners registered on the model keep the
 * card's boolean state and the button's enabled flag in step with the model, and clicks on the
 * button and the check boxes call back into the model.
 */
package com.intellij.ide.dialogs2;

import com.intellij.ide.ai.Bundle;
import com.intellij.ide.dialogs.EntryRow;
import com.intellij.ide.ai.license.Entry;
import com.intellij.ide.ai.dialogs.license.EntryValue;
import com.intellij.ide.ai.license.OptionGroup;
import com.intellij.ide.ai.license.OptionsModel;
import com.intellij.ide.ai.reflect.ReflectionHelper;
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
 * Panel over an OptionsModel; the superclass holds the model and a title, and buildPanel supplies
 * the content.
 */
class OptionsPanel extends BasePanel<OptionsModel> {
    /**
     * The superclass gets the seed XORed with a constant as its key, and a title that
     * Bundle.message resolves from a second derived key and a decoded string.
     */
    OptionsPanel(@NotNull OptionsModel parent, long seed) {
        super(seed ^ 0x80332c545ebL, parent,
                Bundle.message(seed ^ 0x7d5aeb82bdb8L, decodeString(-557440710 - -13698, -557440710 - -17042, (int) seed)));
    }

    /**
     * The char, int and short parameters are three slices of one 64-bit key, packed together
     * before anything else and then XORed with constants into the keys used below.
     */
    @Override
    @NotNull
    JPanel buildPanel(char re, int tr, short er) {
        try {
            // Packs the parts into one key: re fills the top 16 bits, tr the middle 32 bits, and
            // the low 16 bits of er the bottom. The shift pairs drop the sign extension of tr and
            // er, so re = 1, tr = 2, er = -1 gives 0x000100000002FFFF.
            long gl = (long) re << 48 | (long) tr << 32 >>> 16 | (long) er << 48 >>> 48;
            long ui1 = gl ^ 0x5f08e9d95395L;
            long htm = gl ^ 0x330aa0bf70bdL;
            long descText = gl ^ 0x1e810ddb987dL;
            long name2 = gl ^ 0x20d73b8defddL;
            long main = gl ^ 0x49aa9be497edL;
            // The inverse of the packing above: x3 is the top 16 bits, x2 the middle 32 bits and
            // x1 the low 16 bits of main; they are passed on as char, int and short to the call
            // that builds the button.
            int x3 = (int) (main >>> 48);
            int x2 = (int) (main << 16 >>> 32);
            int x1 = (int) (main << 48 >>> 48);
            long main2 = gl ^ 0x280d347dbdddL;
            long new1 = gl ^ 0x4c11b8a35d53L;
            long new10 = gl ^ 0x7d3fb2390d6bL;
            long new0 = gl ^ 0x537abcf4b6a2L;
            Object[] panelArgs = ReflectionHelper.args(ui1);
            // The host panel comes from a static reflective call whose only argument is the
            // derived key ui1; every later component is added to its layout.
            JBPanel panel = (JBPanel) invoke(ReflectionHelper.method(-3911446817909911521L, gl), null, panelArgs);
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The HTML viewer gets an HTMLEditorKit built on the default style sheet before
            // setText is called, so the text is rendered as HTML with that styling.
            SwingHelper.HtmlViewerBuilder builder = new SwingHelper.HtmlViewerBuilder();
            JEditorPane editorPane = builder.create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            editorPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // The text lookup takes a key, a decoded string and an empty varargs array; the same
            // static method, with the same key, also supplies the button label, the card title and
            // the card hint below.
            Object[] textArgs = ReflectionHelper.args(
                    htm,
                    decodeString(-1778619900 + -(char) -12724, -1778619900 + -(char) -31245, (int) gl),
                    new Object[0]);
            String str = (String) invoke(ReflectionHelper.method(-3824025052046961641L, gl), null, textArgs);
            editorPane.setText(str);
            // The field read here is cast to OptionsModel, and the same field key is cast to
            // OptionGroup further down, so its value must be an instance of both types.
            Object[] descriptionArgs = ReflectionHelper.args(descText,
                    (OptionsModel) ReflectionHelper.field(-3911545761806394685L, gl).get(this));
            JComponent description = (JComponent) invoke(ReflectionHelper.method(-3927014111710909638L, gl), null,
                    descriptionArgs);
            Object[] optionsArgs = ReflectionHelper.args(name2);
            // The options column comes from an instance method of this panel that takes the single
            // long key name2.
            JComponent options = (JComponent) invoke(ReflectionHelper.method(-3926951272574661572L, gl), this,
                    optionsArgs);
            Object[] buttonTextArgs = ReflectionHelper.args(
                    htm,
                    decodeString(-1778619900 + -(char) -12727, 1778619900 + (char) -8300, (int) gl),
                    new Object[0]);
            Object str0 = invoke(ReflectionHelper.method(-3824025052046961641L, gl), null, buttonTextArgs);
            // The button factory gets the split key parts, the decoded label, the value of an
            // instance field of this, and the short part last.
            Object[] buttonArgs = ReflectionHelper.args((char) x3, x2, str0,
                    ReflectionHelper.field(-3911810283452180837L, gl).get(this), (short) x1);
            JButton button = (JButton) invoke(ReflectionHelper.method(-3923432174227156449L, gl), null, buttonArgs);
            // The button is wrapped in a one-element component array; the wrapper gets an 18-pixel
            // top border so it stands apart from the column above.
            Object[] controlArgs = ReflectionHelper.args(main2, new JComponent[] { button });
            JComponent control = (JComponent) invoke(ReflectionHelper.method(-3927120031123013181L, gl), null,
                    controlArgs);
            control.setBorder(JBUI.Borders.emptyTop(18));
            OptionGroup optionGroup = (OptionGroup) ReflectionHelper.field(-3911545761806394685L, gl).get(this);
            Object[] titleArgs = ReflectionHelper.args(
                    htm,
                    decodeString(-1778619900 + -(char) -12726, -1778619900 + -(char) -25740, (int) gl),
                    new Object[0]);
            Object str1 = invoke(ReflectionHelper.method(-3824025052046961641L, gl), null, titleArgs);
            Object[] hintArgs = ReflectionHelper.args(
                    htm,
                    decodeString(-1778619900 + -(char) -12729, -1778619900 + -(char) -17779, (int) gl),
                    new Object[0]);
            Object str2 = invoke(ReflectionHelper.method(-3824025052046961641L, gl), null, hintArgs);
            // The card gets the option group, the wrapped button, a title, a hint, a derived key
            // and three flags; the trailing null and Boolean.FALSE are passed as given.
            Object[] cardArgs = ReflectionHelper.args(
                    optionGroup,
                    control,
                    str1,
                    Boolean.TRUE,
                    str2,
                    new1,
                    Boolean.TRUE,
                    null,
                    Boolean.FALSE);
            CardPanel cardPanel = (CardPanel) invoke(ReflectionHelper.method(-3912218871244638309L, gl), this,
                    cardArgs);
            OptionsModel optionsModel = (OptionsModel) ReflectionHelper.field(-3911545761806394685L, gl).get(this);
            // Registers a listener on the model: the first argument is a static field value, new10
            // is the key, and the consumer pushes each boolean the model reports into the card.
            Object[] selectionArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-3926661529774409056L, gl).get(null),
                    new10,
                    (Consumer<Boolean>) selected -> {
                        try {
                            // The lambda runs later, outside this method's keys, so it carries its
                            // own fixed key for its lookups and its setter argument.
                            long lambdaKey = 43601507725015L;
                            Object[] setterArgs = ReflectionHelper.args(lambdaKey ^ 0x15e614c7e35L);
                            // A setter is fetched from the card for each change, not cached, so
                            // each notification goes through whatever setter the card returns at
                            // that moment.
                            BooleanSetter setter = (BooleanSetter) invoke(
                                    ReflectionHelper.method(3186035908574223946L, lambdaKey), cardPanel, setterArgs);
                            Object[] valueArgs = ReflectionHelper.args(selected.booleanValue());
                            invoke(ReflectionHelper.method(3187282938880649057L, lambdaKey), setter, valueArgs);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            invoke(ReflectionHelper.method(-3908906688470134241L, gl), optionsModel, selectionArgs);
            OptionsModel optionsModel1 = (OptionsModel) ReflectionHelper.field(-3911545761806394685L, gl).get(this);
            // Same registration method and key as above, but a different static field selects what
            // is observed; its value drives the button's enabled state.
            Object[] enabledArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-3926730429713047866L, gl).get(null),
                    new10,
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            invoke(ReflectionHelper.method(-3908906688470134241L, gl), optionsModel1, enabledArgs);
            // A click reads the model from its field at click time and invokes a model method with
            // a fixed derived key, so the button acts on the current model even if the field is
            // reassigned later.
            button.addActionListener(ev -> {
                try {
                    long lambdaKey = 96419760663995L;
                    long actionKey = lambdaKey ^ 0x6d3ce9307f1eL;
                    OptionsModel model = (OptionsModel) ReflectionHelper.field(8027423156697758739L, lambdaKey)
                            .get(this);
                    Object[] actionArgs = ReflectionHelper.args(actionKey);
                    invoke(ReflectionHelper.method(8022892278040703751L, lambdaKey), model, actionArgs);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // Hands the button and the key new0 to an instance method of this panel.
            Object[] registerArgs = ReflectionHelper.args(button, new0);
            invoke(ReflectionHelper.method(-3926644633898537898L, gl), this, registerArgs);
            // All four components sit in one LEADING parallel group, so they share a left edge and
            // each keeps its own width.
            horizontalGroup.addComponent(editorPane).addComponent(description).addComponent(options).addComponent(cardPanel);
            // Vertically, the editor pane and the card use sizes (-1, -1, -2), i.e. default
            // minimum and preferred with the preferred size as maximum, so they do not stretch.
            // The gaps of 26 and 8 are scaled for HiDPI, and the final gap (0, 0, 32767) absorbs
            // any extra height so the stack stays at the top.
            verticalGroup.addComponent(editorPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(description).addGap(JBUI.scale(26)).addComponent(options).addGap(JBUI.scale(8))
                    .addComponent(cardPanel, -1, -1, -2).addGap(0, 0, 32767);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            // A null panel together with a non-negative re is passed with the code 1 to a static
            // reflective call.
            if (re >= 0) {
                if (panel == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    invoke(ReflectionHelper.method(-3926493093051555205L, gl), null, errorArgs);
                }
            }
            return panel;
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent createOptionsPanel(long timeStamp) {
        try {
            // Three keys come from the time stamp: h for the panel, sksrgh for the heading text
            // and rhgs, which is split into char, int and short parts for the entry lookup.
            long h = timeStamp ^ 0x7fdfd254bc48L;
            long sksrgh = timeStamp ^ 0x13dd9b329f60L;
            long rhgs = timeStamp ^ 0x4ac73e3cdf5cL;
            char re = (char) (rhgs >>> 48);
            int tr = (int) (rhgs << 16 >>> 32);
            short er = (short) (rhgs << 48 >>> 48);
            // mode keeps this flag for the whole method; any nonzero value stops both loops after
            // their first check box.
            int flag = Flags.value();
            Object[] panelArgs = ReflectionHelper.args(h);
            JBPanel panel = (JBPanel) invoke(ReflectionHelper.method(2768199747602235330L, timeStamp), null, panelArgs);
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            int mode = flag;
            Object[] labelArgs = ReflectionHelper.args(sksrgh,
                    decodeString(-1367977590 - -8919, 1367977590 - 11212, (int) timeStamp), new Object[0]);
            // The heading text goes through the same key, decoded-string and empty-varargs call
            // shape used for text in buildPanel; the label is then set in bold regular font.
            String str = (String) invoke(ReflectionHelper.method(2680615597477608394L, timeStamp), null, labelArgs);
            JLabel label = new JLabel(str);
            label.setFont(JBFont.regular().asBold());
            OptionsModel model = (OptionsModel) ReflectionHelper.field(2768100845849785630L, timeStamp).get(this);
            // The entry query gets the split key parts around a static field value; the model
            // answers with a Collection of entries, and its iteration order becomes the order of
            // the check boxes.
            Object[] entryArgs = ReflectionHelper.args(re, tr,
                    ReflectionHelper.field(2764968037704228213L, timeStamp).get(null), er);
            Collection<Entry> entries = (Collection<Entry>) invoke(
                    ReflectionHelper.method(2747052115177912781L, timeStamp), model, entryArgs);

            // ContainerUtil.map builds one check box per entry, in entry order, through an
            // instance method of this panel; an empty collection gives an empty list.
            List<JCheckBox> checkBoxes = ContainerUtil.map(entries, entry -> {
                try {
                    long lambdaKey = 66947038711468L;
                    Object[] checkBoxArgs = ReflectionHelper.args(lambdaKey ^ 0x3ded05083661L, entry);
                    return (JCheckBox) invoke(ReflectionHelper.method(882963509311567735L, lambdaKey), this,
                            checkBoxArgs);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The heading is added to the horizontal group first, and the loop below adds each
            // check box to the same LEADING group, so all are left-aligned.
            horizontalGroup.addComponent(label);
            // The iterator and its hasNext and next calls are made reflectively on the list, so
            // each step goes through a lookup keyed by timeStamp.
            Iterator it = (Iterator) invoke(ReflectionHelper.method(2720604010687369895L, timeStamp), checkBoxes,
                    ReflectionHelper.noArgs());
            // a nonzero mode or a non-positive key ends the pass early
            Object rows = null;
            boolean relisted = true;
            while (true) {
                if (!(Boolean) invoke(ReflectionHelper.method(2728340485333369199L, timeStamp), it,
                        ReflectionHelper.noArgs())) {
                    // The heading enters the vertical group only once the horizontal pass has seen
                    // every check box, so it always sits above all of them. With no entries, this
                    // branch is taken at once and the heading is the only component.
                    verticalGroup.addComponent(label);
                    break;
                }
                JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.method(2728466059211613486L, timeStamp), it,
                        ReflectionHelper.noArgs());
                // rows keeps the group returned by addComponent until it is replaced below.
                rows = horizontalGroup.addComponent(checkBox);
                if (timeStamp <= 0L) {
                    relisted = false;
                    break;
                }
                if (mode != 0) {
                    break;
                }
            }
            // A second, fresh iterator is taken because the first is exhausted; it drives the
            // vertical pass over the same list.
            if (relisted) {
                rows = invoke(ReflectionHelper.method(2720604010687369895L, timeStamp), checkBoxes,
                        ReflectionHelper.noArgs());
            }
            Iterator rowIterator = (Iterator) rows;
            boolean complete = true;
            while ((Boolean) invoke(ReflectionHelper.method(2728340485333369199L, timeStamp), rowIterator,
                    ReflectionHelper.noArgs())) {
                JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.method(2728466059211613486L, timeStamp),
                        rowIterator, ReflectionHelper.noArgs());
                // Each check box is preceded by a related gap, so two entries A and B give the
                // vertical order heading, gap, A, gap, B.
                verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                verticalGroup.addComponent(checkBox);
                if (timeStamp <= 0L || mode != 0) {
                    complete = false;
                    break;
                }
            }

            // The layout is installed only when the vertical pass ran to its end; after an early
            // exit the panel keeps its default layout and none of the components are added to it.
            if (complete) {
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                panel.setLayout(layout);
            }
            // A null panel with a non-negative time stamp is passed with the code 2 to a static
            // reflective call.
            if (timeStamp >= 0) {
                if (panel == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    invoke(ReflectionHelper.method(2765046906281184678L, timeStamp), null, errorArgs);
                }
            }
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JCheckBox createCheckBox(@NotNull long seed, @NotNull final Entry entry) {
        try {
            // timeStamp is the key for creating the box; selectionKey is split into char, int and
            // short parts for the query of selected entries.
            long timeStamp = seed ^ 0x53392541cf94L;
            long selectionKey = seed ^ 0x7ba1c734c327L;
            char re = (char) (selectionKey >>> 48);
            int tr = (int) (selectionKey << 16 >>> 32);
            short er = (short) (selectionKey << 48 >>> 48);
            int flag = Flags.state();
            // With a nonzero flag, a null entry is passed with the code 3 to a static reflective
            // call before any use of the entry.
            if (flag != 0 && entry == null) {
                Object[] errorArgs = ReflectionHelper.args(3);
                invoke(ReflectionHelper.method(4189573489015312861L, seed), null, errorArgs);
            }
            // The box label is read from the entry by a no-argument reflective call and passed on
            // as an Object, not cast.
            Object name = invoke(ReflectionHelper.method(4190377840503325961L, seed), entry, ReflectionHelper.noArgs());
            Object[] boxArgs = ReflectionHelper.args(name, timeStamp);
            JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.method(4189750104159157148L, seed), null, boxArgs);
            OptionsModel model = (OptionsModel) ReflectionHelper.field(4184253533230311781L, seed).get(this);
            Object[] selectedArgs = ReflectionHelper.args(re, tr,
                    ReflectionHelper.field(4189653031931653807L, seed).get(null), er);
            // The model returns a Set of the selected entries; membership is tested with contains,
            // so the result depends on how entries define equals and hashCode.
            Set selectedEntries = (Set) invoke(ReflectionHelper.method(4207571784693851574L, seed), model,
                    selectedArgs);
            Object[] containsArgs = ReflectionHelper.args(entry);
            // The membership result is kept as 1 or 0 rather than a boolean because the same
            // variable is later passed on as a numeric code.
            int selected = ((Boolean) invoke(ReflectionHelper.method(4159923562702718965L, seed), selectedEntries,
                    containsArgs)).booleanValue() ? 1 : 0;
            // Only with a nonzero flag does the box get its initial state and a listener; with a
            // zero flag, the box is returned after the static call below, unselected and with no
            // listener.
            if (flag != 0) {
                checkBox.setSelected(selected != 0);
                // Each click sends the entry, a fixed derived key and the box's new selected state
                // to the model, so the model sees the state after the toggle.
                checkBox.addActionListener(ev -> {
                    try {
                        long lambdaKey = 56148767599677L;
                        long toggleKey = lambdaKey ^ 0x66f430aab169L;
                        OptionsModel optionsModel = (OptionsModel) ReflectionHelper
                                .field(-1233627358179918443L, lambdaKey).get(this);
                        Object[] toggleArgs = ReflectionHelper.args(entry, toggleKey, checkBox.isSelected());
                        invoke(ReflectionHelper.method(-1238151343937466623L, lambdaKey), optionsModel, toggleArgs);
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
                if (checkBox != null) {
                    return checkBox;
                }
                // Code 4 is set for a null box; throwError reports code 4 as an
                // IllegalStateException.
                selected = 4;
            }
            // This static call receives the current value of selected: 0 or 1 when the flag is
            // zero, or 4 after a null box.
            Object[] errorArgs = ReflectionHelper.args(selected);
            invoke(ReflectionHelper.method(4189573489015312861L, seed), null, errorArgs);
            return checkBox;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createEntryRow(@NotNull long seed,
                                             @NotNull OptionsModel parent) {
        try {
            // valueKey is split into char, int and short parts for the value query; rowKey is
            // passed unsplit to the EntryRow constructor.
            long valueKey = seed ^ 0x7491086aa8fcL;
            char re = (char) (valueKey >>> 48);
            int tr = (int) (valueKey << 16 >>> 32);
            short er = (short) (valueKey << 48 >>> 48);
            long rowKey = seed ^ 0xd481c716fb0L;
            // A null parent is passed with the code 5 to a static reflective call before the query
            // runs on it.
            if (parent == null) {
                Object[] errorArgs = ReflectionHelper.args(5);
                invoke(ReflectionHelper.method(5908535608820152838L, seed), null, errorArgs);
            }
            Object[] valueArgs = ReflectionHelper.args(re, tr,
                    ReflectionHelper.field(5908137164381751974L, seed).get(null), er);
            // The row's value is fetched from the model with the split key parts around a static
            // field value, then wrapped in a new EntryRow.
            EntryValue entry = (EntryValue) invoke(ReflectionHelper.method(5890500565418135149L, seed), parent,
                    valueArgs);
            return new EntryRow(rowKey, entry);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a message from decoded strings and always ends by throwing: codes 1, 2 and 4 give an
     * IllegalStateException, all others an IllegalArgumentException. The code picks the format and
     * the argument strings.
     */
    private static void throwError(int line) {
        long key = 29778886870892L;
        int flag = Flags.value();
        String format;
        switch (line) {
            case 1:
            case 2:
            case 4:
                format = decodeString(1878626310 - 30797, 1878626310 - 5983, (int) key);
                break;
            default:
                format = decodeString(1878626310 - 30798, -1878626310 - -13404, (int) key);
                break;
        }
        // With a zero flag, the array holds exactly the arguments the chosen format gets: two for
        // codes 1, 2 and 4, and three for any other code.
        int size = line;
        if (flag == 0) {
            switch (line) {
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
        // For example, code 3 with a zero flag gives three slots: args[0] from case 3, args[1]
        // from the default case and args[2] from case 3; the result is an
        // IllegalArgumentException.
        Object[] args = new Object[size];
        if (flag == 0) {
            switch (line) {
                case 1:
                case 2:
                case 4:
                    args[0] = decodeString(1878626310 - 30799, -1878626310 - -30053, (int) key);
                    break;
                case 3:
                    args[0] = decodeString(1878626310 - 30802, -1878626310 - -17352, (int) key);
                    break;
                default:
                    args[0] = decodeString(1878626310 - 30800, -1878626310 - -11613, (int) key);
                    break;
            }
        }
        // a nonzero flag falls through into the following cases
        switch (line) {
            default:
                args[1] = decodeString(1878626310 - 30801, 1878626310 - 30464, (int) key);
                if (flag == 0) {
                    break;
                }
            case 1:
                args[1] = decodeString(1878626310 - 30804, 1878626310 - 23584, (int) key);
                if (flag == 0) {
                    break;
                }
            case 2:
                args[1] = decodeString(1878626310 - 30803, -1878626310 - -7228, (int) key);
                if (flag == 0) {
                    break;
                }
            case 4:
                args[1] = decodeString(1878626310 - 30806, 1878626310 - 26691, (int) key);
                break;
        }
        // With a zero flag, codes 1, 2 and 4 break before writing, so their two-slot array never
        // gets an index 2; code 3 and code 5 each write their own third string, and any other code
        // takes the default.
        switch (line) {
            default:
                args[2] = decodeString(1878626310 - 30805, -1878626310 - -9302, (int) key);
                if (flag == 0) {
                    break;
                }
            case 1:
            case 2:
            case 4:
                if (flag == 0) {
                    break;
                }
            case 3:
                args[2] = decodeString(1878626310 - 30808, -1878626310 - -28401, (int) key);
                if (flag == 0) {
                    break;
                }
            case 5:
                args[2] = decodeString(1878626310 - 30807, 1878626310 - 16438, (int) key);
                break;
        }
        // String.format fills the chosen format from args.
        String str = String.format(format, args);
        switch (line) {
            case 1:
            case 2:
            case 4:
                throw new IllegalStateException(str);
            default:
                throw new IllegalArgumentException(str);
        }
    }

    // unwraps the target exception of a reflective call
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception lets callers see the exception the invoked method
            // threw instead of the reflective wrapper; lookup and access failures still propagate
            // as they are.
            throw e.getTargetException();
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked at runtime, so any Throwable, checked or not,
        // leaves unchanged; the declared RuntimeException return type lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

    // unpacks the string table; each chunk starts with its own length
    static {
        // The table has 18 slots; decodeString indexes it by slot number and keeps a parallel
        // cache of the same size.
        String[] data = new String[18];
        int index = 0;
        String toDecrypt = "";
        int len = toDecrypt.length();
        // Each pass starts with a preset first-chunk length and a mask; the second pass resets
        // source, length, start index and mask.
        char chunk = '\u001f';
        int i = -1;
        int mask = 61;
        boolean secondPass = false;
        while (true) {
            i++;
            // i has just been advanced past the length character, so the substring starts at the
            // first data character of the chunk and spans exactly chunk characters.
            char[] chars = toDecrypt.substring(i, i + chunk).toCharArray();
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0:
                        salt = 83;
                        break;
                    case 1:
                        salt = 106;
                        break;
                    case 2:
                        salt = 88;
                        break;
                    case 3:
                        salt = 27;
                        break;
                    case 4:
                        salt = 86;
                        break;
                    case 5:
                        salt = 121;
                        break;
                    default:
                        salt = 112;
                        break;
                }
                // Each character is XORed with mask ^ salt, and salt cycles with period 7 through
                // the position in the chunk. With mask 61 at position 0 the salt is 83, so the key
                // is 61 ^ 83 = 110.
                chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                pos++;
            } while (pos < chars.length);
            data[index++] = new String(chars).intern();
            // After the chunk, i points at the character holding the next chunk's length; the i++
            // at the top of the loop then skips past it.
            i += chunk;
            if (i < len) {
                chunk = toDecrypt.charAt(i);
                continue;
            }
            // Once the first source is used up, the loop switches once to the second source; when
            // that one is also used up, the loop ends.
            if (secondPass) {
                break;
            }
            toDecrypt = "";
            len = toDecrypt.length();
            chunk = '\u0015';
            i = -1;
            mask = 94;
            secondPass = true;
        }

        encodedStrings = data;
        decodedStrings = new String[18];
    }

    // decodes and caches one table entry; its first character selects the offset
    private static String decodeString(int range1_1, int range1_2, int range2) {
        // The slot comes from the first and third arguments and the constant 0x50d2, kept to 16
        // bits. Callers pass the int of their seed as range2, so the slot depends on the seed and
        // must fall in 0 to 17.
        int slot = (range1_1 ^ range2 ^ 0x50d2) & 0xffff;
        // Each slot is decoded at most once per cache entry; later calls return the cached
        // interned string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the still-encoded first character selects an offset from a 256-entry
            // table; the default case covers 255, so every byte value maps to an offset.
            switch (chars[0] & 0xff) {
                case 0: offset = 105; break;
                case 1: offset = 8; break;
                case 2: offset = 179; break;
                case 3: offset = 39; break;
                case 4: offset = 51; break;
                case 5: offset = 159; break;
                case 6: offset = 18; break;
                case 7: offset = 202; break;
                case 8: offset = 126; break;
                case 9: offset = 0; break;
                case 10: offset = 163; break;
                case 11: offset = 93; break;
                case 12: offset = 70; break;
                case 13: offset = 7; break;
                case 14: offset = 215; break;
                case 15: offset = 56; break;
                case 16: offset = 73; break;
                case 17: offset = 216; break;
                case 18: offset = 89; break;
                case 19: offset = 62; break;
                case 20: offset = 128; break;
                case 21: offset = 85; break;
                case 22: offset = 136; break;
                case 23: offset = 133; break;
                case 24: offset = 144; break;
                case 25: offset = 64; break;
                case 26: offset = 77; break;
                case 27: offset = 198; break;
                case 28: offset = 201; break;
                case 29: offset = 199; break;
                case 30: offset = 120; break;
                case 31: offset = 138; break;
                case 32: offset = 14; break;
                case 33: offset = 149; break;
                case 34: offset = 55; break;
                case 35: offset = 40; break;
                case 36: offset = 103; break;
                case 37: offset = 220; break;
                case 38: offset = 15; break;
                case 39: offset = 20; break;
                case 40: offset = 10; break;
                case 41: offset = 86; break;
                case 42: offset = 98; break;
                case 43: offset = 237; break;
                case 44: offset = 6; break;
                case 45: offset = 43; break;
                case 46: offset = 253; break;
                case 47: offset = 139; break;
                case 48: offset = 212; break;
                case 49: offset = 223; break;
                case 50: offset = 203; break;
                case 51: offset = 118; break;
                case 52: offset = 218; break;
                case 53: offset = 157; break;
                case 54: offset = 210; break;
                case 55: offset = 208; break;
                case 56: offset = 211; break;
                case 57: offset = 75; break;
                case 58: offset = 145; break;
                case 59: offset = 175; break;
                case 60: offset = 23; break;
                case 61: offset = 151; break;
                case 62: offset = 97; break;
                case 63: offset = 80; break;
                case 64: offset = 31; break;
                case 65: offset = 81; break;
                case 66: offset = 192; break;
                case 67: offset = 123; break;
                case 68: offset = 255; break;
                case 69: offset = 164; break;
                case 70: offset = 209; break;
                case 71: offset = 168; break;
                case 72: offset = 100; break;
                case 73: offset = 249; break;
                case 74: offset = 26; break;
                case 75: offset = 4; break;
                case 76: offset = 137; break;
                case 77: offset = 232; break;
                case 78: offset = 22; break;
                case 79: offset = 244; break;
                case 80: offset = 186; break;
                case 81: offset = 217; break;
                case 82: offset = 206; break;
                case 83: offset = 227; break;
                case 84: offset = 176; break;
                case 85: offset = 110; break;
                case 86: offset = 196; break;
                case 87: offset = 2; break;
                case 88: offset = 101; break;
                case 89: offset = 166; break;
                case 90: offset = 124; break;
                case 91: offset = 134; break;
                case 92: offset = 187; break;
                case 93: offset = 79; break;
                case 94: offset = 12; break;
                case 95: offset = 235; break;
                case 96: offset = 221; break;
                case 97: offset = 3; break;
                case 98: offset = 127; break;
                case 99: offset = 111; break;
                case 100: offset = 41; break;
                case 101: offset = 109; break;
                case 102: offset = 161; break;
                case 103: offset = 158; break;
                case 104: offset = 84; break;
                case 105: offset = 156; break;
                case 106: offset = 53; break;
                case 107: offset = 82; break;
                case 108: offset = 61; break;
                case 109: offset = 121; break;
                case 110: offset = 119; break;
                case 111: offset = 238; break;
                case 112: offset = 63; break;
                case 113: offset = 108; break;
                case 114: offset = 222; break;
                case 115: offset = 24; break;
                case 116: offset = 66; break;
                case 117: offset = 34; break;
                case 118: offset = 112; break;
                case 119: offset = 94; break;
                case 120: offset = 58; break;
                case 121: offset = 88; break;
                case 122: offset = 234; break;
                case 123: offset = 155; break;
                case 124: offset = 38; break;
                case 125: offset = 241; break;
                case 126: offset = 146; break;
                case 127: offset = 252; break;
                case 128: offset = 229; break;
                case 129: offset = 46; break;
                case 130: offset = 251; break;
                case 131: offset = 153; break;
                case 132: offset = 29; break;
                case 133: offset = 247; break;
                case 134: offset = 231; break;
                case 135: offset = 129; break;
                case 136: offset = 13; break;
                case 137: offset = 243; break;
                case 138: offset = 83; break;
                case 139: offset = 69; break;
                case 140: offset = 48; break;
                case 141: offset = 214; break;
                case 142: offset = 122; break;
                case 143: offset = 49; break;
                case 144: offset = 177; break;
                case 145: offset = 228; break;
                case 146: offset = 195; break;
                case 147: offset = 42; break;
                case 148: offset = 115; break;
                case 149: offset = 107; break;
                case 150: offset = 9; break;
                case 151: offset = 204; break;
                case 152: offset = 74; break;
                case 153: offset = 172; break;
                case 154: offset = 78; break;
                case 155: offset = 52; break;
                case 156: offset = 45; break;
                case 157: offset = 219; break;
                case 158: offset = 67; break;
                case 159: offset = 182; break;
                case 160: offset = 5; break;
                case 161: offset = 254; break;
                case 162: offset = 99; break;
                case 163: offset = 181; break;
                case 164: offset = 197; break;
                case 165: offset = 16; break;
                case 166: offset = 148; break;
                case 167: offset = 28; break;
                case 168: offset = 65; break;
                case 169: offset = 57; break;
                case 170: offset = 230; break;
                case 171: offset = 54; break;
                case 172: offset = 171; break;
                case 173: offset = 248; break;
                case 174: offset = 131; break;
                case 175: offset = 50; break;
                case 176: offset = 207; break;
                case 177: offset = 189; break;
                case 178: offset = 178; break;
                case 179: offset = 25; break;
                case 180: offset = 117; break;
                case 181: offset = 180; break;
                case 182: offset = 106; break;
                case 183: offset = 60; break;
                case 184: offset = 205; break;
                case 185: offset = 165; break;
                case 186: offset = 116; break;
                case 187: offset = 194; break;
                case 188: offset = 142; break;
                case 189: offset = 92; break;
                case 190: offset = 250; break;
                case 191: offset = 191; break;
                case 192: offset = 87; break;
                case 193: offset = 91; break;
                case 194: offset = 173; break;
                case 195: offset = 154; break;
                case 196: offset = 132; break;
                case 197: offset = 240; break;
                case 198: offset = 160; break;
                case 199: offset = 114; break;
                case 200: offset = 130; break;
                case 201: offset = 125; break;
                case 202: offset = 113; break;
                case 203: offset = 140; break;
                case 204: offset = 193; break;
                case 205: offset = 162; break;
                case 206: offset = 72; break;
                case 207: offset = 236; break;
                case 208: offset = 150; break;
                case 209: offset = 245; break;
                case 210: offset = 32; break;
                case 211: offset = 242; break;
                case 212: offset = 71; break;
                case 213: offset = 95; break;
                case 214: offset = 239; break;
                case 215: offset = 141; break;
                case 216: offset = 19; break;
                case 217: offset = 36; break;
                case 218: offset = 143; break;
                case 219: offset = 37; break;
                case 220: offset = 96; break;
                case 221: offset = 185; break;
                case 222: offset = 135; break;
                case 223: offset = 76; break;
                case 224: offset = 11; break;
                case 225: offset = 152; break;
                case 226: offset = 213; break;
                case 227: offset = 35; break;
                case 228: offset = 68; break;
                case 229: offset = 200; break;
                case 230: offset = 183; break;
                case 231: offset = 190; break;
                case 232: offset = 104; break;
                case 233: offset = 184; break;
                case 234: offset = 170; break;
                case 235: offset = 21; break;
                case 236: offset = 27; break;
                case 237: offset = 33; break;
                case 238: offset = 30; break;
                case 239: offset = 90; break;
                case 240: offset = 174; break;
                case 241: offset = 169; break;
                case 242: offset = 44; break;
                case 243: offset = 17; break;
                case 244: offset = 188; break;
                case 245: offset = 147; break;
                case 246: offset = 102; break;
                case 247: offset = 59; break;
                case 248: offset = 225; break;
                case 249: offset = 1; break;
                case 250: offset = 47; break;
                case 251: offset = 233; break;
                case 252: offset = 246; break;
                case 253: offset = 224; break;
                case 254: offset = 167; break;
                default: offset = 226; break;
            }
            // The two starting keys come from range1_2 ^ range2: its low byte minus the offset for
            // even positions, and its second byte minus the offset for odd positions, each kept in
            // 0 to 255. For example, a low byte of 5 with offset 105 gives 5 - 105 + 256 = 156.
            int mix = range1_2 ^ range2;
            int evenKey = (mix & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate key streams; after each character, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded character. A key of 0x10
            // rotates to 0x02 before that XOR, so each character depends on all earlier ones of
            // the same parity.
            for (int k = 0; k < chars.length; k++) {
                char c = chars[k];
                if (k % 2 == 0) {
                    chars[k] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }
            // The decoded text, including its first character, is interned and stored in the cache
            // slot.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Filled once by the static initializer; each entry is decoded on demand by decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache, indexed by the same slot as encodedStrings; a null entry means that
     * slot has not been decoded yet.
     */
    private static final String[] decodedStrings;

}
