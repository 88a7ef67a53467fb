/*
 * Builds a Swing options panel for a SettingsModel, stacking an HTML description, a heading built
 * from the model, a checkbox section and a card holding one button, all with GroupLayout. Most
 * calls go through ReflectionHelper, which resolves a Method or Field from a long key plus the
 * long argument each method receives; invoke turns InvocationTargetException back into the
 * callee's own throwable, and rethrow lets any throwable escape unchecked. Texts come from
 * decodeString, which decodes entries of a static 18-entry table on first use and caches them.
 * Listeners registered on the model keep a card flag and the button's enabled state in step with
 * it, while the button and checkboxes report user actions back to the model.
 */
package com.intellij.ide.settings.panels;

import com.intellij.ide.core.Localizer;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.bootstrap.ComponentWrapper;
import com.intellij.ide.about.ComponentSource;
import com.intellij.ide.about.Descriptor;
import com.intellij.ide.about.SettingsItem;
import com.intellij.ide.about.SettingsModel;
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
 * Panel specialised on SettingsModel. Every instance method takes a long that is XORed with
 * per-call constants to produce the keys and extra arguments for its reflective calls, so a caller
 * must pass the value its callee expects.
 */
class OptionsPanel extends NotificationPanelBase<SettingsModel> {
    /**
     * Masked table filled once by the static initializer with 18 entries; decodeString picks its
     * entry by the low 16 bits of its computed index.
     */
    private static final String[] encodedStrings3;
    /**
     * Lazily filled cache, parallel to encodedStrings3 and of the same length; a null slot means
     * that entry has not been decoded yet.
     */
    private static final String[] decodedStrings;
    /**
     * Stores the model through the superclass constructor; seed is split so its top 16 bits and
     * low 48 bits reach the base class separately.
     */
    OptionsPanel(@NotNull long seed, @NotNull SettingsModel model) {
        // The value seed ^ 0x24afc65aa59cL is used twice: ">>> 48" keeps its top 16 bits as a
        // short, and "<< 16 >>> 16" clears those bits, leaving the low 48. The title comes from
        // Localizer.message with a key taken from the string table.
        super((short)((seed ^ 0x24afc65aa59cL) >>> 48), model, Localizer.message(decodeString(-878037930 + -(char) -20476, 878037930 + 31984, (int)seed), seed ^ 0x1f7fa254c600L), (seed ^ 0x24afc65aa59cL) << 16 >>> 16);
        // The null test comes after super because a constructor can run nothing before its super
        // call; with code 0, failWithMessage takes its default branches and ends in an
        // IllegalArgumentException.
        if (model == null) {
            failWithMessage(0);
        }
    }

    /**
     * Returns the whole options panel. Keys are derived from l1 in the same order the children are
     * built, and the layout is attached only after every child has been added to both groups.
     */
    @NotNull
    @Override
    JPanel createContentPanel(final long l1) {
        try {
            // Each lN is l1 XOR a fixed constant and is handed to exactly one reflective call
            // below, so changing a constant changes which argument that call receives.
            final long l2 = l1 ^ 0x56a6e289b832L;
            final long l3 = l1 ^ 0x3fe7041de3d8L;
            final long l4 = l1 ^ 0x1057bd461d1aL;
            final long l5 = l1 ^ 0x5a1a93cd4b90L;
            final long l6 = l1 ^ 0x6a9e506a4ebaL;
            final long l7 = l1 ^ 0x5943c30e12caL;
            final long l8 = l1 ^ 0x684eb23b2e17L;
            final long l9 = l1 ^ 0x68e90e5750ccL;
            final long l10 = l1 ^ 0x20a34f8c0de8L;
            // n2 and n3 split l10 into its top 16 bits and its low 48 bits; the pair is passed on
            // unchanged together with the button near the end.
            final int n2 = (int)(l10 >>> 48);
            final long n3 = l10 << 16 >>> 16;
            final Object[] a = ReflectionHelper.pack(l2);
            // The host panel is produced by a static reflective call, not by a constructor; every
            // later component is added to it through the layout.
            final JBPanel jbPanel = (JBPanel)invoke(ReflectionHelper.method(-1_393_965_264_575_610_324L, l1), null, a);
            GroupLayout layout = new GroupLayout(jbPanel);
            // The parallel group fixes horizontal placement, aligning all children on the leading
            // edge; the sequential group below fixes vertical stacking order.
            GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            // The editor kit is set before setText, because JEditorPane parses the text with
            // whatever kit is current; setting it afterwards would not restyle text that is
            // already loaded.
            description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            // A key from the string table, l3 and an empty parameter array go to a static method
            // whose result is used as a String, so that call must return a String or the cast on
            // the next line fails.
            final Object[] a2 = ReflectionHelper.pack(decodeString(1843499550 - (char) -3949, 1843499550 - (char) -2055, (int)l1), l3, new Object[0]);
            final Object a3 = invoke(ReflectionHelper.method(-1_153_370_459_997_498_340L, l1), null, a2);
            description.setText((String)a3);
            // The same field key is read again below and cast once to SettingsModel and once to
            // Descriptor, so the stored object has to be of both types or one of the casts throws
            // ClassCastException.
            final SettingsModel obj = (SettingsModel)ReflectionHelper.field(-1_394_013_788_760_159_123L, l1).get(this);
            Object[] a4 = ReflectionHelper.pack(obj, l4);
            final Object o1 = invoke(ReflectionHelper.method(-1_400_547_960_215_700_738L, l1), null, a4);
            final JComponent heading = (JComponent)o1;
            final Object[] a5 = ReflectionHelper.pack(l5);
            // Unlike the heading, this child is created by an instance method, so it can use this
            // panel's own fields.
            final Object obj2 = invoke(ReflectionHelper.method(-1_400_459_340_519_829_639L, l1), this, a5);
            final JComponent contentPanel = (JComponent)obj2;
            final Object[] a6 = ReflectionHelper.pack(decodeString(1843499550 - (char) -3946, -1843499550 - -(char) -26336, (int)l1), l3, new Object[0]);
            final Object a7 = invoke(ReflectionHelper.method(-1_153_370_459_997_498_340L, l1), null, a6);
            // The button is built from a localized label (a7) and the current value of an instance
            // field, then cast to JButton for the listeners added later.
            final Object[] a8 = ReflectionHelper.pack(l6, a7, ReflectionHelper.field(-1_394_329_589_737_211_480L, l1).get(this));
            final Object button = invoke(ReflectionHelper.method(-1_396_935_134_897_274_535L, l1), null, a8);
            final JButton button2 = (JButton)button;
            final Object[] a9 = ReflectionHelper.pack(l7, new JComponent[] { button2 });
            JComponent buttonsPanel = (JComponent)invoke(ReflectionHelper.method(-1_400_554_599_335_979_355L, l1), null, a9);
            // JBUI.Borders.emptyTop adds an 18-pixel gap above the single-button row, scaled for
            // the screen.
            buttonsPanel.setBorder(JBUI.Borders.emptyTop(18));
            final Descriptor descriptor = (Descriptor)ReflectionHelper.field(-1_394_013_788_760_159_123L, l1).get(this);
            Object[] a10 = ReflectionHelper.pack(decodeString(1843499550 - (char) -3947, 1843499550 - (char) -26177, (int)l1), l3, new Object[0]);
            final Object a11 = invoke(ReflectionHelper.method(-1_153_370_459_997_498_340L, l1), null, a10);
            final Object[] a12 = ReflectionHelper.pack(decodeString(1843499550 - (char) -3952, 1843368480 + (char) -622, (int)l1), l3, new Object[0]);
            final Object a13 = invoke(ReflectionHelper.method(-1_153_370_459_997_498_340L, l1), null, a12);
            // Arguments are packed in a fixed positional order (descriptor, buttons panel, two
            // localized strings with their flags, a null, false, l8); the reflected method
            // receives them by position, so reordering breaks the call.
            final Object[] a14 = ReflectionHelper.pack(descriptor, buttonsPanel, a11, true, a13, true, null, false, l8);
            final CardPanel card = (CardPanel)invoke(ReflectionHelper.method(-1_394_659_116_796_106_842L, l1), this, a14);
            final SettingsModel obj3 = (SettingsModel)ReflectionHelper.field(-1_394_013_788_760_159_123L, l1).get(this);
            // Registers a Boolean consumer with the model under a key read from a static field;
            // each notification fetches the card's FlagHandler and passes the boolean to it, so
            // the card shows the model's state.
            Object[] a15 = ReflectionHelper.pack(ReflectionHelper.field(-1_400_172_340_848_255_442L, l1).get(null), l9, (Consumer<Boolean>)(aBoolean -> {
                try {
                    // Inside the lambda the key is a fixed constant, not derived from l1, so this
                    // callback works no matter which value built the panel.
                    final long l12 = 24_202_340_068_791L;
                    final Object[] cardArgs = ReflectionHelper.pack(l12 ^ 0x74BF58C6F0A5L);
                    final Object handler = invoke(ReflectionHelper.method(-1_200_436_091_705_097_022L, l12), card, cardArgs);
                    final FlagHandler flagHandler = (FlagHandler)handler;
                    final Object[] flagArgs = ReflectionHelper.pack(aBoolean.booleanValue());
                    invoke(ReflectionHelper.method(-1_199_200_489_443_758_214L, l12), flagHandler, flagArgs);
                }
                catch (Throwable t) {
                    // rethrow lets the checked throwables that reflective calls can raise escape a
                    // Consumer, whose accept method declares none.
                    throw rethrow(t);
                }
            }));
            // The card is created before this registration because the lambda captures it;
            // registering earlier would leave nothing for the callback to update.
            invoke(ReflectionHelper.method(-1_382_325_038_977_056_097L, l1), obj3, a15);
            final SettingsModel obj4 = (SettingsModel)ReflectionHelper.field(-1_394_013_788_760_159_123L, l1).get(this);
            // Second registration on the same model method under another static key: its value
            // goes straight to button2.setEnabled, so the button is enabled exactly while the
            // model reports true.
            final Object[] a16 = ReflectionHelper.pack(ReflectionHelper.field(-1_400_240_968_667_974_237L, l1).get(null), l9, (Consumer<Boolean>)(aBoolean2 -> button2.setEnabled(aBoolean2)));
            invoke(ReflectionHelper.method(-1_382_325_038_977_056_097L, l1), obj4, a16);
            // Each click reads the model field again at click time and calls a model method with a
            // short and a long split from a fixed key, in the same 16/48-bit way as the
            // constructor.
            button2.addActionListener(e -> {
                try {
                    final long l11 = 122_768_842_465_429L;
                    final long l12 = l11 ^ 0x7B5381D5050CL;
                    final SettingsModel model = (SettingsModel)ReflectionHelper.field(-6_752_852_897_095_351_677L, l11).get(this);
                    final Object[] clickArgs = ReflectionHelper.pack((short)(l12 >>> 48), l12 << 16 >>> 16);
                    invoke(ReflectionHelper.method(-6_739_321_777_031_418_912L, l11), model, clickArgs);
                }
                catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // Hands the button, together with the split key from l10, to an instance method before
            // the layout is built.
            final Object[] a17 = ReflectionHelper.pack((short)n2, n3, button2);
            invoke(ReflectionHelper.method(-1_400_061_915_032_519_612L, l1), this, a17);
            // GroupLayout requires every component in both the horizontal and the vertical group,
            // otherwise layout throws IllegalStateException; these four lists must stay in step.
            parallelGroup.addComponent(description).addComponent(heading).addComponent(contentPanel).addComponent(card);
            // The values -1 and -2 are GroupLayout.DEFAULT_SIZE and PREFERRED_SIZE, so the
            // description and card never grow past their preferred height; the final gap (min 0,
            // preferred 0, max 32767) takes up any extra height so the stack stays pinned to the
            // top.
            sequentialGroup.addComponent(description, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(heading).addGap(JBUI.scale(26)).addComponent(contentPanel).addGap(JBUI.scale(8)).addComponent(card, -1, -1, -2).addGap(0, 0, 32767);
            layout.setHorizontalGroup(parallelGroup);
            layout.setVerticalGroup(sequentialGroup);
            // The layout is installed after both groups are complete; GroupLayout reads the groups
            // only when it lays the panel out.
            jbPanel.setLayout(layout);
            if (l1 > 0L && (Object)jbPanel == null) {
                final Object[] a18 = ReflectionHelper.pack(1);
                invoke(ReflectionHelper.method(-1_399_938_648_953_810_475L, l1), null, a18);
            }
            return jbPanel;
        }
        catch (Throwable thrown) {
            // Every failure, including those raised inside reflected methods, leaves the method
            // unchanged and unchecked through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a section with a bold title above one checkbox for each item the model returns under
     * a static key. When FlowMarker.current() returns null and l1 is positive, the checkbox list
     * is walked twice: once for horizontal placement and once for vertical order.
     */
    @NotNull
    private JComponent createCheckboxPanel(final long l1) {
        try {
            final long l2 = l1 ^ 0xcbc7144f3a2L;
            final long l3 = l1 ^ 0x65fd97d0a848L;
            final long l4 = l1 ^ 0x24083b6ae75cL;
            final Object[] a2 = ReflectionHelper.pack(l2);
            // The host panel comes from a static reflective call, as in createContentPanel, with
            // its own derived key l2.
            final JBPanel jbPanel = (JBPanel)invoke(ReflectionHelper.method(-6_397_370_002_429_605_444L, l1), null, a2);
            // The marker is read once and steers both loops below; the normal path described in
            // these comments is the one where it is null.
            final String marker = FlowMarker.current();
            final GroupLayout layout = new GroupLayout(jbPanel);
            final GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            final GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            final Object[] a3 = ReflectionHelper.pack(decodeString(-30539310 - 6067, 30539310 + 10023, (int)l1), l3, new Object[0]);
            final Object a4 = invoke(ReflectionHelper.method(-6_598_268_543_590_539_380L, l1), null, a3);
            final JLabel title = new JLabel((String)a4);
            // JBFont.regular().asBold() keeps the standard UI font size and only makes the title
            // bold.
            title.setFont(JBFont.regular().asBold());
            final SettingsModel obj = (SettingsModel)ReflectionHelper.field(-6_397_594_430_664_538_115L, l1).get(this);
            final Object[] a5 = ReflectionHelper.pack(l4, ReflectionHelper.field(-6_412_476_362_849_897_128L, l1).get(null));
            // The model is asked for its items with l4 and a value from a static field; the result
            // must be a Collection because ContainerUtil.map receives it cast that way.
            final Object items = invoke(ReflectionHelper.method(-6_394_498_916_231_703_594L, l1), obj, a5);
            // ContainerUtil.map gives one JCheckBox per item, in the collection's order; an empty
            // collection gives an empty list and the section is just the title.
            final Object groups = ContainerUtil.map((Collection)items, groupItem -> {
                try {
                    final long l11 = 6_252_348_883_634L;
                    // Each item is passed, with a fixed key, to an instance method whose result is
                    // cast to JCheckBox, so that method must return a checkbox.
                    final Object[] itemArgs = ReflectionHelper.pack((SettingsItem)groupItem, l11 ^ 0x7BC1C2B5A064L);
                    final Object invoke1 = invoke(ReflectionHelper.method(-4_584_951_200_970_720_125L, l11), this, itemArgs);
                    return (JCheckBox)invoke1;
                }
                catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The title joins the horizontal group here, but joins the vertical group only after
            // the first loop has finished, so it ends up above every checkbox.
            parallelGroup.addComponent(title);
            // The mapped list is walked with reflected calls: one gives an Iterator, one returns a
            // Boolean that ends the loop when false, and one returns the next element.
            final Object obj2 = invoke(ReflectionHelper.method(-6_585_134_836_759_948_864L, l1), groups, ReflectionHelper.noArgs());
            final Iterator iterator = (Iterator)obj2;
            Object checkboxes;
            while (true) {
                // First pass: each checkbox is placed in the parallel group only. With a null
                // marker and a positive l1 the loop runs to the end; when the items run out, the
                // title is added to the vertical group and a fresh iterator is taken for the
                // second pass.
                if ((Boolean)invoke(ReflectionHelper.method(-6_593_194_604_429_658_986L, l1), iterator, ReflectionHelper.noArgs())) {
                    final Object obj3 = invoke(ReflectionHelper.method(-6_593_241_949_351_186_086L, l1), iterator, ReflectionHelper.noArgs());
                    final JCheckBox checkbox = (JCheckBox)obj3;
                    parallelGroup.addComponent(checkbox);
                    // While iterating, checkboxes temporarily holds the marker; with a null marker
                    // it is overwritten with a new iterator once the items run out.
                    checkboxes = marker;
                    if (l1 <= 0L) {
                        break;
                    }
                    if (marker == null) {
                        continue;
                    }
                }
                else {
                    sequentialGroup.addComponent(title);
                }
                checkboxes = invoke(ReflectionHelper.method(-6_585_134_836_759_948_864L, l1), groups, ReflectionHelper.noArgs());
                break;
            }
            final Iterator iterator2 = (Iterator)checkboxes;
            while (true) {
                // Second pass: for each checkbox a related-size gap is added and then the
                // checkbox, so with two items the vertical order is title, gap, box, gap, box.
                if ((Boolean)invoke(ReflectionHelper.method(-6_593_194_604_429_658_986L, l1), iterator2, ReflectionHelper.noArgs())) {
                    final Object obj3 = invoke(ReflectionHelper.method(-6_593_241_949_351_186_086L, l1), iterator2, ReflectionHelper.noArgs());
                    final JCheckBox checkbox = (JCheckBox)obj3;
                    sequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                    sequentialGroup.addComponent(checkbox);
                    // With a null marker and l1 not negative the loop goes on to the end, which
                    // installs both groups on the panel.
                    if (l1 < 0L || (Object)marker != null) {
                        break;
                    }
                    continue;
                }
                layout.setHorizontalGroup(parallelGroup);
                layout.setVerticalGroup(sequentialGroup);
                jbPanel.setLayout(layout);
                break;
            }
            if (l1 >= 0L && (Object)jbPanel == null) {
                final Object[] a6 = ReflectionHelper.pack(2);
                invoke(ReflectionHelper.method(-6_412_508_846_420_796_859L, l1), null, a6);
            }
            // The panel is returned as a JComponent even on paths where its layout was not
            // installed.
            return (JComponent)jbPanel;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates one checkbox for an item. Its initial state is true when the item is in the set the
     * model returns for a static key, and each later toggle sends the item and its new state back
     * to the model.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull final SettingsItem settingsItem, final long l2) {
        try {
            final long l3 = l2 ^ 0x1ff4964192e3L;
            final long l4 = l2 ^ 0x141dbafa2061L;
            // The marker decides whether the state and listener are set up here or whether the
            // reflected static call further down is reached.
            final String marker3 = FlowMarker.current();
            try {
                if (marker3 == null && settingsItem == null) {
                    final Object[] a = ReflectionHelper.pack(3);
                    invoke(ReflectionHelper.method(6_935_263_292_740_410_744L, l2), null, a);
                }
                Object[] a2 = ReflectionHelper.noArgs();
                // A no-argument reflected call on the item supplies the value a static factory
                // turns into the checkbox, so the label depends only on the item.
                final Object obj = invoke(ReflectionHelper.method(6_934_504_363_652_223_934L, l2), settingsItem, a2);
                final Object[] a3 = ReflectionHelper.pack(l3, obj);
                final Object obj2 = invoke(ReflectionHelper.method(6_935_444_704_782_850_250L, l2), null, a3);
                final JCheckBox checkBox = (JCheckBox)obj2;
                final SettingsModel obj3 = (SettingsModel)ReflectionHelper.field(6_920_376_588_251_545_792L, l2).get(this);
                final Object[] a4 = ReflectionHelper.pack(l4, ReflectionHelper.field(6_935_473_157_188_254_777L, l2).get(null));
                // The model is asked for a Set under a key read from a static field; membership of
                // this item decides the initial selection.
                final Object set = invoke(ReflectionHelper.method(6_953_308_274_124_084_459L, l2), obj3, a4);
                final Set set2 = (Set)set;
                final Object[] a5 = ReflectionHelper.pack(settingsItem);
                final Object contained = invoke(ReflectionHelper.method(7_178_847_916_021_035_969L, l2), set2, a5);
                // The Boolean result becomes 1 or 0, so the same int can later be handed to the
                // reflected static call as a code.
                int selected = (Boolean)contained ? 1 : 0;
                if (marker3 == null) {
                    // The initial state is set before the listener is added, so the start-up
                    // setSelected call is not reported to the model.
                    checkBox.setSelected(selected != 0);
                    checkBox.addActionListener(e -> {
                        try {
                            final long l5 = 23_144_432_312_312L;
                            final long l6 = l5 ^ 0x106B04498F2DL;
                            final SettingsModel model = (SettingsModel)ReflectionHelper.field(-7_123_438_188_235_964_946L, l5).get(this);
                            // checkBox.isSelected() is read inside the listener, so the model
                            // receives the state after the click rather than the initial value.
                            final Object[] toggleArgs = ReflectionHelper.pack(settingsItem, checkBox.isSelected(), l6);
                            invoke(ReflectionHelper.method(-7_128_009_976_605_370_384L, l5), model, toggleArgs);
                        }
                        catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
                    if (checkBox != null) {
                        return checkBox;
                    }
                    selected = 4;
                }
                final Object[] a6 = ReflectionHelper.pack(selected);
                invoke(ReflectionHelper.method(6_935_263_292_740_410_744L, l2), null, a6);
                return checkBox;
            }
            catch (IllegalArgumentException obj5) {
                // unwrapArgumentError returns its argument, so an IllegalArgumentException from
                // the reflected calls is rethrown as the same object.
                throw unwrapArgumentError(obj5);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Static helper that asks the model for a ComponentSource, using l3 and a static field value,
     * and wraps it in a ComponentWrapper built with the separately derived key l4.
     */
    @NotNull
    private static JComponent createWrapper(@NotNull final SettingsModel settingsModel, final long l2) {
        try {
            final long l3 = l2 ^ 0x6e4515e1b1d6L;
            final long l4 = l2 ^ 0x4e3a6413acc3L;
            try {
                // The null check runs first, and the catch around it keeps an
                // IllegalArgumentException raised there as the same object.
                if (settingsModel == null) {
                    final Object[] a = ReflectionHelper.pack(5);
                    invoke(ReflectionHelper.method(-1_042_447_657_386_996_529L, l2), null, a);
                }
            }
            catch (IllegalArgumentException obj) {
                throw unwrapArgumentError(obj);
            }
            final Object[] a2 = ReflectionHelper.pack(l3, ReflectionHelper.field(-1_041_749_584_031_860_168L, l2).get(null));
            final Object o = invoke(ReflectionHelper.method(-1_024_455_320_523_979_428L, l2), settingsModel, a2);
            final Object obj2 = o;
            // The result is declared as Object and then cast, so ComponentWrapper must be a
            // JComponent subtype or the return throws ClassCastException.
            final Object componentWrapper = new ComponentWrapper(l4, (ComponentSource)obj2);
            return (JComponent)componentWrapper;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the error for a null argument (IllegalArgumentException) or a null result (IllegalStateException).
    private static void failWithMessage(final int n) {
        // One fixed key drives every table lookup, so messages do not depend on any caller's key.
        final long l2 = 121_779_001_154_552L;
        final String marker = FlowMarker.current();
        String str2;
        try {
            // Codes 1, 2 and 4 get one format string and end in IllegalStateException; every other
            // code gets the other format string and ends in IllegalArgumentException.
            switch (n) {
                case 1:
                case 2:
                case 4: {
                    str2 = decodeString(-501604890 - -30248, 501604890 - (char) -21451, (int)l2);
                    break;
                }
                default: {
                    str2 = decodeString(-501604890 - -30249, 501604890 - 31991, (int)l2);
                    break;
                }
            }
            // With a null marker the array size depends only on the code group: 2 for codes 1, 2
            // and 4, and 3 for the rest; otherwise the code itself is the size.
            int size = n;
            if (marker == null) {
                switch (n) {
                    case 1:
                    case 2:
                    case 4: {
                        size = 2;
                        break;
                    }
                    default: {
                        size = 3;
                        break;
                    }
                }
            }
            final Object[] args = new Object[size];
            // First argument: codes 1, 2 and 4 share one entry, code 3 has its own, and all
            // others, such as 0 and 5, share the default.
            if (marker == null) {
                switch (n) {
                    case 1:
                    case 2:
                    case 4: {
                        args[0] = decodeString(-501604890 - -30234, 501604890 - (char) -16616, (int)l2);
                        break;
                    }
                    case 3: {
                        args[0] = decodeString(-501604890 - -30237, 501604890 - (char) -19515, (int)l2);
                        break;
                    }
                    default: {
                        args[0] = decodeString(-501604890 - -30235, 501604890 - (char) -22962, (int)l2);
                        break;
                    }
                }
            }
            // With a null marker each case breaks, so only its own entry is stored: code 1 and
            // code 2 each have their own, code 4 its own, and codes 0, 3 and 5 take the default.
            switch (n) {
                default: {
                    args[1] = decodeString(-501604890 - -30236, -501604890 - -(char) -23706, (int)l2);
                    if (marker == null) {
                        break;
                    }
                }
                case 1: {
                    args[1] = decodeString(-501604890 - -30239, -501604890 - -30926, (int)l2);
                    if (marker == null) {
                        break;
                    }
                }
                case 2: {
                    args[1] = decodeString(-501604890 - -30238, -501604890 - -(char) -19027, (int)l2);
                    if (marker == null) {
                        break;
                    }
                }
                case 4: {
                    args[1] = decodeString(-501604890 - -30241, 501604890 - (char) -23029, (int)l2);
                    break;
                }
            }
            // Third argument only for the three-slot codes: code 3 and code 5 have their own
            // entries, others such as 0 take the default, and codes 1, 2 and 4 write nothing
            // because their array has two slots.
            switch (n) {
                default: {
                    args[2] = decodeString(-501604890 - -30240, 501604890 - (char) -14181, (int)l2);
                    if (marker == null) {
                        break;
                    }
                }
                case 1:
                case 2:
                case 4: {
                    if (marker == null) {
                        break;
                    }
                }
                case 3: {
                    args[2] = decodeString(-501604890 - -30259, 501604890 - 29559, (int)l2);
                    if (marker == null) {
                        break;
                    }
                }
                case 5: {
                    args[2] = decodeString(-501604890 - -30258, -501604890 - -(char) -23642, (int)l2);
                    break;
                }
            }
            // Trace for code 5 with a null marker: default format, three slots, default first and
            // second arguments, the code 5 third argument, then IllegalArgumentException.
            String string = String.format(str2, args);
            switch (n) {
                case 1:
                case 2:
                case 4: {
                    throw new IllegalStateException(string);
                }
                default: {
                    throw new IllegalArgumentException(string);
                }
            }
        }
        catch (IllegalArgumentException obj) {
            // The catch matches the IllegalArgumentException thrown just above and rethrows the
            // same object, leaving the IllegalStateException cases untouched.
            throw unwrapArgumentError(obj);
        }
    }

    /**
     * Returns its argument, so each "throw unwrapArgumentError(e)" rethrows the exception it
     * caught.
     */
    private static IllegalArgumentException unwrapArgumentError(final IllegalArgumentException cause) {
        return cause;
    }

    // Calls the method and throws what the call itself threw.
    private static Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
        try {
            // Unwrapping matters because callers catch IllegalArgumentException by type; wrapped
            // in InvocationTargetException it would bypass those catches. Access failures from
            // Method.invoke itself pass through as they are.
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(final Throwable thrown) throws E {
        // The unchecked cast is erased, so no check happens at run time and the throwable leaves
        // as is; the RuntimeException return type only lets callers write "throw rethrow(t)" as a
        // statement the compiler accepts as ending the method.
        throw (E)thrown;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(final int n, final int n2, final int n3) {
        // The index is n ^ n3 ^ 0x4FF1 masked to 16 bits, so callers pass n already XORed with
        // their key; the result must fall in 0..17 or the array access throws.
        final int n4 = n ^ n3 ^ 0x4FF1;
        // Decoding runs only while the slot is empty, so later lookups of the same entry return
        // the cached string without redoing the work.
        if (OptionsPanel.decodedStrings[ n4 & 0xFFFF] == null) {
            final char[] charArray = OptionsPanel.encodedStrings3[ n4 & 0xFFFF].toCharArray();
            int n5 = 0;
            // The low byte of the entry's first character chooses a start value from a fixed
            // 256-way switch; the first character is itself also decoded by the loop below.
            switch (charArray[0] & 0xFF) {
                case 0: {
                    n5 = 144;
                    break;
                }
                case 1: {
                    n5 = 221;
                    break;
                }
                case 2: {
                    n5 = 197;
                    break;
                }
                case 3: {
                    n5 = 31;
                    break;
                }
                case 4: {
                    n5 = 13;
                    break;
                }
                case 5: {
                    n5 = 72;
                    break;
                }
                case 6: {
                    n5 = 59;
                    break;
                }
                case 7: {
                    n5 = 190;
                    break;
                }
                case 8: {
                    n5 = 202;
                    break;
                }
                case 9: {
                    n5 = 43;
                    break;
                }
                case 10: {
                    n5 = 38;
                    break;
                }
                case 11: {
                    n5 = 116;
                    break;
                }
                case 12: {
                    n5 = 107;
                    break;
                }
                case 13: {
                    n5 = 84;
                    break;
                }
                case 14: {
                    n5 = 71;
                    break;
                }
                case 15: {
                    n5 = 50;
                    break;
                }
                case 16: {
                    n5 = 122;
                    break;
                }
                case 17: {
                    n5 = 49;
                    break;
                }
                case 18: {
                    n5 = 209;
                    break;
                }
                case 19: {
                    n5 = 67;
                    break;
                }
                case 20: {
                    n5 = 237;
                    break;
                }
                case 21: {
                    n5 = 160;
                    break;
                }
                case 22: {
                    n5 = 178;
                    break;
                }
                case 23: {
                    n5 = 101;
                    break;
                }
                case 24: {
                    n5 = 174;
                    break;
                }
                case 25: {
                    n5 = 163;
                    break;
                }
                case 26: {
                    n5 = 33;
                    break;
                }
                case 27: {
                    n5 = 109;
                    break;
                }
                case 28: {
                    n5 = 249;
                    break;
                }
                case 29: {
                    n5 = 226;
                    break;
                }
                case 30: {
                    n5 = 111;
                    break;
                }
                case 31: {
                    n5 = 17;
                    break;
                }
                case 32: {
                    n5 = 145;
                    break;
                }
                case 33: {
                    n5 = 179;
                    break;
                }
                case 34: {
                    n5 = 90;
                    break;
                }
                case 35: {
                    n5 = 207;
                    break;
                }
                case 36: {
                    n5 = 89;
                    break;
                }
                case 37: {
                    n5 = 37;
                    break;
                }
                case 38: {
                    n5 = 141;
                    break;
                }
                case 39: {
                    n5 = 1;
                    break;
                }
                case 40: {
                    n5 = 63;
                    break;
                }
                case 41: {
                    n5 = 94;
                    break;
                }
                case 42: {
                    n5 = 34;
                    break;
                }
                case 43: {
                    n5 = 102;
                    break;
                }
                case 44: {
                    n5 = 78;
                    break;
                }
                case 45: {
                    n5 = 227;
                    break;
                }
                case 46: {
                    n5 = 217;
                    break;
                }
                case 47: {
                    n5 = 29;
                    break;
                }
                case 48: {
                    n5 = 22;
                    break;
                }
                case 49: {
                    n5 = 0;
                    break;
                }
                case 50: {
                    n5 = 62;
                    break;
                }
                case 51: {
                    n5 = 152;
                    break;
                }
                case 52: {
                    n5 = 254;
                    break;
                }
                case 53: {
                    n5 = 246;
                    break;
                }
                case 54: {
                    n5 = 143;
                    break;
                }
                case 55: {
                    n5 = 110;
                    break;
                }
                case 56: {
                    n5 = 224;
                    break;
                }
                case 57: {
                    n5 = 10;
                    break;
                }
                case 58: {
                    n5 = 118;
                    break;
                }
                case 59: {
                    n5 = 234;
                    break;
                }
                case 60: {
                    n5 = 65;
                    break;
                }
                case 61: {
                    n5 = 85;
                    break;
                }
                case 62: {
                    n5 = 82;
                    break;
                }
                case 63: {
                    n5 = 211;
                    break;
                }
                case 64: {
                    n5 = 98;
                    break;
                }
                case 65: {
                    n5 = 15;
                    break;
                }
                case 66: {
                    n5 = 196;
                    break;
                }
                case 67: {
                    n5 = 28;
                    break;
                }
                case 68: {
                    n5 = 55;
                    break;
                }
                case 69: {
                    n5 = 183;
                    break;
                }
                case 70: {
                    n5 = 203;
                    break;
                }
                case 71: {
                    n5 = 137;
                    break;
                }
                case 72: {
                    n5 = 184;
                    break;
                }
                case 73: {
                    n5 = 128;
                    break;
                }
                case 74: {
                    n5 = 66;
                    break;
                }
                case 75: {
                    n5 = 27;
                    break;
                }
                case 76: {
                    n5 = 8;
                    break;
                }
                case 77: {
                    n5 = 225;
                    break;
                }
                case 78: {
                    n5 = 185;
                    break;
                }
                case 79: {
                    n5 = 57;
                    break;
                }
                case 80: {
                    n5 = 20;
                    break;
                }
                case 81: {
                    n5 = 18;
                    break;
                }
                case 82: {
                    n5 = 208;
                    break;
                }
                case 83: {
                    n5 = 175;
                    break;
                }
                case 84: {
                    n5 = 161;
                    break;
                }
                case 85: {
                    n5 = 153;
                    break;
                }
                case 86: {
                    n5 = 151;
                    break;
                }
                case 87: {
                    n5 = 214;
                    break;
                }
                case 88: {
                    n5 = 206;
                    break;
                }
                case 89: {
                    n5 = 195;
                    break;
                }
                case 90: {
                    n5 = 9;
                    break;
                }
                case 91: {
                    n5 = 149;
                    break;
                }
                case 92: {
                    n5 = 167;
                    break;
                }
                case 93: {
                    n5 = 54;
                    break;
                }
                case 94: {
                    n5 = 228;
                    break;
                }
                case 95: {
                    n5 = 212;
                    break;
                }
                case 96: {
                    n5 = 73;
                    break;
                }
                case 97: {
                    n5 = 68;
                    break;
                }
                case 98: {
                    n5 = 198;
                    break;
                }
                case 99: {
                    n5 = 129;
                    break;
                }
                case 100: {
                    n5 = 247;
                    break;
                }
                case 101: {
                    n5 = 26;
                    break;
                }
                case 102: {
                    n5 = 170;
                    break;
                }
                case 103: {
                    n5 = 251;
                    break;
                }
                case 104: {
                    n5 = 138;
                    break;
                }
                case 105: {
                    n5 = 194;
                    break;
                }
                case 106: {
                    n5 = 83;
                    break;
                }
                case 107: {
                    n5 = 159;
                    break;
                }
                case 108: {
                    n5 = 199;
                    break;
                }
                case 109: {
                    n5 = 215;
                    break;
                }
                case 110: {
                    n5 = 253;
                    break;
                }
                case 111: {
                    n5 = 169;
                    break;
                }
                case 112: {
                    n5 = 108;
                    break;
                }
                case 113: {
                    n5 = 162;
                    break;
                }
                case 114: {
                    n5 = 127;
                    break;
                }
                case 115: {
                    n5 = 74;
                    break;
                }
                case 116: {
                    n5 = 2;
                    break;
                }
                case 117: {
                    n5 = 106;
                    break;
                }
                case 118: {
                    n5 = 36;
                    break;
                }
                case 119: {
                    n5 = 51;
                    break;
                }
                case 120: {
                    n5 = 136;
                    break;
                }
                case 121: {
                    n5 = 19;
                    break;
                }
                case 122: {
                    n5 = 132;
                    break;
                }
                case 123: {
                    n5 = 223;
                    break;
                }
                case 124: {
                    n5 = 229;
                    break;
                }
                case 125: {
                    n5 = 61;
                    break;
                }
                case 126: {
                    n5 = 45;
                    break;
                }
                case 127: {
                    n5 = 60;
                    break;
                }
                case 128: {
                    n5 = 188;
                    break;
                }
                case 129: {
                    n5 = 220;
                    break;
                }
                case 130: {
                    n5 = 69;
                    break;
                }
                case 131: {
                    n5 = 80;
                    break;
                }
                case 132: {
                    n5 = 187;
                    break;
                }
                case 133: {
                    n5 = 182;
                    break;
                }
                case 134: {
                    n5 = 42;
                    break;
                }
                case 135: {
                    n5 = 147;
                    break;
                }
                case 136: {
                    n5 = 172;
                    break;
                }
                case 137: {
                    n5 = 121;
                    break;
                }
                case 138: {
                    n5 = 240;
                    break;
                }
                case 139: {
                    n5 = 232;
                    break;
                }
                case 140: {
                    n5 = 113;
                    break;
                }
                case 141: {
                    n5 = 117;
                    break;
                }
                case 142: {
                    n5 = 230;
                    break;
                }
                case 143: {
                    n5 = 44;
                    break;
                }
                case 144: {
                    n5 = 93;
                    break;
                }
                case 145: {
                    n5 = 243;
                    break;
                }
                case 146: {
                    n5 = 112;
                    break;
                }
                case 147: {
                    n5 = 12;
                    break;
                }
                case 148: {
                    n5 = 105;
                    break;
                }
                case 149: {
                    n5 = 4;
                    break;
                }
                case 150: {
                    n5 = 56;
                    break;
                }
                case 151: {
                    n5 = 23;
                    break;
                }
                case 152: {
                    n5 = 238;
                    break;
                }
                case 153: {
                    n5 = 164;
                    break;
                }
                case 154: {
                    n5 = 158;
                    break;
                }
                case 155: {
                    n5 = 168;
                    break;
                }
                case 156: {
                    n5 = 70;
                    break;
                }
                case 157: {
                    n5 = 126;
                    break;
                }
                case 158: {
                    n5 = 156;
                    break;
                }
                case 159: {
                    n5 = 131;
                    break;
                }
                case 160: {
                    n5 = 177;
                    break;
                }
                case 161: {
                    n5 = 91;
                    break;
                }
                case 162: {
                    n5 = 231;
                    break;
                }
                case 163: {
                    n5 = 245;
                    break;
                }
                case 164: {
                    n5 = 48;
                    break;
                }
                case 165: {
                    n5 = 16;
                    break;
                }
                case 166: {
                    n5 = 192;
                    break;
                }
                case 167: {
                    n5 = 210;
                    break;
                }
                case 168: {
                    n5 = 47;
                    break;
                }
                case 169: {
                    n5 = 21;
                    break;
                }
                case 170: {
                    n5 = 150;
                    break;
                }
                case 171: {
                    n5 = 191;
                    break;
                }
                case 172: {
                    n5 = 92;
                    break;
                }
                case 173: {
                    n5 = 218;
                    break;
                }
                case 174: {
                    n5 = 134;
                    break;
                }
                case 175: {
                    n5 = 200;
                    break;
                }
                case 176: {
                    n5 = 165;
                    break;
                }
                case 177: {
                    n5 = 222;
                    break;
                }
                case 178: {
                    n5 = 213;
                    break;
                }
                case 179: {
                    n5 = 96;
                    break;
                }
                case 180: {
                    n5 = 244;
                    break;
                }
                case 181: {
                    n5 = 157;
                    break;
                }
                case 182: {
                    n5 = 79;
                    break;
                }
                case 183: {
                    n5 = 242;
                    break;
                }
                case 184: {
                    n5 = 252;
                    break;
                }
                case 185: {
                    n5 = 95;
                    break;
                }
                case 186: {
                    n5 = 75;
                    break;
                }
                case 187: {
                    n5 = 3;
                    break;
                }
                case 188: {
                    n5 = 99;
                    break;
                }
                case 189: {
                    n5 = 104;
                    break;
                }
                case 190: {
                    n5 = 148;
                    break;
                }
                case 191: {
                    n5 = 201;
                    break;
                }
                case 192: {
                    n5 = 64;
                    break;
                }
                case 193: {
                    n5 = 35;
                    break;
                }
                case 194: {
                    n5 = 52;
                    break;
                }
                case 195: {
                    n5 = 176;
                    break;
                }
                case 196: {
                    n5 = 115;
                    break;
                }
                case 197: {
                    n5 = 97;
                    break;
                }
                case 198: {
                    n5 = 40;
                    break;
                }
                case 199: {
                    n5 = 6;
                    break;
                }
                case 200: {
                    n5 = 233;
                    break;
                }
                case 201: {
                    n5 = 123;
                    break;
                }
                case 202: {
                    n5 = 181;
                    break;
                }
                case 203: {
                    n5 = 103;
                    break;
                }
                case 204: {
                    n5 = 239;
                    break;
                }
                case 205: {
                    n5 = 5;
                    break;
                }
                case 206: {
                    n5 = 88;
                    break;
                }
                case 207: {
                    n5 = 140;
                    break;
                }
                case 208: {
                    n5 = 133;
                    break;
                }
                case 209: {
                    n5 = 154;
                    break;
                }
                case 210: {
                    n5 = 11;
                    break;
                }
                case 211: {
                    n5 = 7;
                    break;
                }
                case 212: {
                    n5 = 205;
                    break;
                }
                case 213: {
                    n5 = 135;
                    break;
                }
                case 214: {
                    n5 = 58;
                    break;
                }
                case 215: {
                    n5 = 76;
                    break;
                }
                case 216: {
                    n5 = 155;
                    break;
                }
                case 217: {
                    n5 = 186;
                    break;
                }
                case 218: {
                    n5 = 255;
                    break;
                }
                case 219: {
                    n5 = 248;
                    break;
                }
                case 220: {
                    n5 = 235;
                    break;
                }
                case 221: {
                    n5 = 204;
                    break;
                }
                case 222: {
                    n5 = 130;
                    break;
                }
                case 223: {
                    n5 = 53;
                    break;
                }
                case 224: {
                    n5 = 46;
                    break;
                }
                case 225: {
                    n5 = 124;
                    break;
                }
                case 226: {
                    n5 = 119;
                    break;
                }
                case 227: {
                    n5 = 216;
                    break;
                }
                case 228: {
                    n5 = 171;
                    break;
                }
                case 229: {
                    n5 = 173;
                    break;
                }
                case 230: {
                    n5 = 81;
                    break;
                }
                case 231: {
                    n5 = 114;
                    break;
                }
                case 232: {
                    n5 = 166;
                    break;
                }
                case 233: {
                    n5 = 139;
                    break;
                }
                case 234: {
                    n5 = 41;
                    break;
                }
                case 235: {
                    n5 = 86;
                    break;
                }
                case 236: {
                    n5 = 236;
                    break;
                }
                case 237: {
                    n5 = 219;
                    break;
                }
                case 238: {
                    n5 = 87;
                    break;
                }
                case 239: {
                    n5 = 77;
                    break;
                }
                case 240: {
                    n5 = 241;
                    break;
                }
                case 241: {
                    n5 = 24;
                    break;
                }
                case 242: {
                    n5 = 32;
                    break;
                }
                case 243: {
                    n5 = 100;
                    break;
                }
                case 244: {
                    n5 = 120;
                    break;
                }
                case 245: {
                    n5 = 180;
                    break;
                }
                case 246: {
                    n5 = 14;
                    break;
                }
                case 247: {
                    n5 = 142;
                    break;
                }
                case 248: {
                    n5 = 189;
                    break;
                }
                case 249: {
                    n5 = 250;
                    break;
                }
                case 250: {
                    n5 = 193;
                    break;
                }
                case 251: {
                    n5 = 125;
                    break;
                }
                case 252: {
                    n5 = 146;
                    break;
                }
                case 253: {
                    n5 = 39;
                    break;
                }
                case 254: {
                    n5 = 25;
                    break;
                }
                default: {
                    n5 = 30;
                    break;
                }
            }
            // After this, n6 is a value from 0 to 255 that both running keys subtract.
            final int n6 = n5 & 0xFF;
            // Even positions start from the low byte of n2 ^ n3 minus n6, wrapped into 0..255; for
            // example, a low byte of 10 with n6 equal to 30 gives -20, then 236.
            int n7 = ((n2 ^ n3) & 0xFF) - n6;
            if (n7 < 0) {
                n7 += 256;
            }
            // Odd positions start the same way from the second byte of n2 ^ n3, so each caller's
            // pair of arguments sets both keys.
            int n8 = (((n2 ^ n3) & 0xFFFF) >>> 8) - n6;
            if (n8 < 0) {
                n8 += 256;
            }
            // Even and odd positions use separate keys. After each XOR, that key is rotated right
            // by 3 within 8 bits and mixed with the char just produced, so each output char
            // depends on the ones before it at the same parity.
            for (int i = 0; i < charArray.length; ++i) {
                final char[] array2;
                final int n9;
                if (i % 2 == 0) {
                    array2 = charArray;
                    n9 = i;
                    array2[n9] ^= (char)n7;
                    // Rotation example: 1 becomes (1 >>> 3) | (1 << 5) = 32; the "& 0xFF" keeps
                    // the key to one byte, so only the low 8 bits of each char change.
                    n7 = ((n7 >>> 3 | n7 << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    array2 = charArray;
                    n9 = i;
                    array2[n9] ^= (char)n8;
                    n8 = ((n8 >>> 3 | n8 << 5) ^ charArray[i]) & 0xFF;
                }
            }
            // Interning makes each decoded text one shared String instance, which is then cached
            // in the slot picked by the masked index.
            OptionsPanel.decodedStrings[ n4 & 0xFFFF] = new String(charArray).intern();
        }
        return OptionsPanel.decodedStrings[ n4 & 0xFFFF];
    }
    
    // Unmasks the two length-prefixed parts of the string table.
    static {
        // 18 slots, matching the length of decodedStrings and the range of indices decodeString
        // can use.
        final String[] strings = new String[18];
        int n2 = 0;
        String s2 = "";
        int length3 = "".length();
        // The first segment's length is given here, 31; each later segment is preceded by one char
        // holding its length.
        char n3 = '\u001f';
        int n4 = -1;
        int key = 37;
        boolean lastPart = false;
        while (true) {
            // The increment skips the length char: after a 31-char first segment n4 is 31,
            // charAt(31) gives the next length L, and the next segment is chars 32 up to 32 + L.
            n4++;
            final char[] chars = s2.substring(n4, n4 + n3).toCharArray();
            int n12 = 0;
            do {
                int n14;
                // The mask for position j is key XOR the (j % 7)-th constant, so position 7 reuses
                // the mask of position 0; segments restart at position 0.
                switch (n12 % 7) {
                    case 0: {
                        n14 = 85;
                        break;
                    }
                    case 1: {
                        n14 = 2;
                        break;
                    }
                    case 2: {
                        n14 = 99;
                        break;
                    }
                    case 3: {
                        n14 = 59;
                        break;
                    }
                    case 4: {
                        n14 = 74;
                        break;
                    }
                    case 5: {
                        n14 = 55;
                        break;
                    }
                    default: {
                        n14 = 107;
                        break;
                    }
                }
                chars[n12] = (char)(chars[n12] ^ (key ^ n14));
                n12++;
            } while (n12 < chars.length);
            // Segments fill strings in order, so a segment's place in its part sets the table
            // index decodeString later uses for it.
            strings[n2++] = new String(chars).intern();
            if ((n4 += n3) < length3) {
                n3 = s2.charAt(n4);
                continue;
            }
            // The second part ends the loop; the first part instead resets the input, the first
            // length (21), the position and the key, then sets lastPart.
            if (lastPart) {
                break;
            }
            s2 = "";
            length3 = "".length();
            n3 = '\u0015';
            n4 = -1;
            key = 8;
            lastPart = true;
        }
        encodedStrings3 = strings;
        // The cache starts empty with the same 18 slots, so every entry is decoded on its first
        // decodeString call.
        decodedStrings = new String[18];
    }
}
