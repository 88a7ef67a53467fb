/*
 * Builds a settings panel for a Scope that stacks an HTML description, a component made from the
 * scope's option state, a content block and a card holding a button row. The panel keeps the card
 * content's enabled state, the button's enabled state and the check boxes in step with the scope
 * through listeners. Almost every step calls ReflectionHelper.method with a numeric id and the
 * caller's key, invokes the returned Method, and unwraps InvocationTargetException so the callee's
 * own exception surfaces; any Throwable then leaves unchecked through sneakyThrow. Each method
 * derives its sub-keys by XORing its key with fixed constants. Display text comes from decode,
 * which transforms and caches strings that the static initializer prepared, and null arguments or
 * null results are reported through fail.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.licensing.SecurityGuard;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.async.OptionView;
import com.intellij.ide.actions.focus.ActionHandler;
import com.intellij.ide.licensing.settings.model.OptionItem;
import com.intellij.ide.actions.focus.OptionState;
import com.intellij.ide.actions.focus.Scope;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.event.ActionEvent;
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
 * A banner panel over a Scope. It overrides createContentPanel to build the body, and its helpers
 * create the content block, the per-option check boxes and the option-state component. All static
 * state is held in two 18-slot string arrays that the static initializer sets up before any
 * instance exists.
 */
class SettingsPanel4 extends BaseBannerPanel<Scope> {
    /**
     * Holds the 18 strings unmasked by the static initializer, indexed the same way as
     * stringCache. decode only reads this array; after class initialisation nothing in the shown
     * code writes to it.
     */
    private static final String[] decodedStrings;
    /**
     * A lazily filled cache that runs parallel to decodedStrings. A slot stays null until decode
     * first resolves that index. From then on it holds the interned result, and every later call
     * for the same index returns it without recomputing, whatever charKey and seed that later call
     * passes.
     */
    private static final String[] stringCache;

    /**
     * The scope goes through requireScope inside the super(...) argument list, because no
     * statement may come before the superclass call, so a null scope is reported through fail(0)
     * before the parent sees it. The message key is key XOR a constant, split into the high 32
     * bits, the middle 16 bits and the low 16 bits, the same layout that createItem joins back
     * together.
     */
    SettingsPanel4(@NotNull long key, @NotNull Scope scope) {
        super(key ^ 0x6f2d9537dd2aL, requireScope(scope), SecurityGuard.message(
                (int) ((key ^ 0x16886e07d9bcL) >>> 32),
                (short) (int) ((key ^ 0x16886e07d9bcL) << 32 >>> 48),
                (int) ((key ^ 0x16886e07d9bcL) << 48 >>> 48),
                SettingsPanel4.decode(-1485678450 - -10237, -1485678450 - -11130, (int) key)));
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        // Every Throwable from the reflected calls, checked or not, is rethrown through
        // sneakyThrow unchanged, so a caller sees the original exception type and not a wrapper.
        try {
            // Each sub-key is the caller's key XOR a fixed constant, so one incoming key decides
            // every message and factory used below. Changing a constant changes which lookup that
            // sub-key pairs with.
            long panelKey = key ^ 0x282e8603be85L;
            long messageKey = key ^ 0x2ead48383193L;
            // The split of a 48-bit key, for example 0x123456789ABC: (k >>> 32) gives 0x1234, (k
            // << 32 >>> 48) gives 0x5678 and (k << 48 >>> 48) gives 0x9ABC. The middle part is
            // later cast to short, which can make it negative without losing any of its 16 bits.
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyMiddle = (int) (messageKey << 32 >>> 48);
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long itemKey = key ^ 0x32837e7167fdL;
            int itemKeyHigh = (int) (itemKey >>> 32);
            int itemKeyMiddle = (int) (itemKey << 32 >>> 48);
            int itemKeyLow = (int) (itemKey << 48 >>> 48);
            long contentKey = key ^ 0x455d3248bac0L;
            long buttonKey = key ^ 0x5c2a6c6097ceL;
            long rowKey = key ^ 0x1a8a124b8080L;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyMiddle = (int) (rowKey << 32 >>> 48);
            int rowKeyLow = (int) (rowKey << 48 >>> 48);
            long cardKey = key ^ 0x131740ef6fc8L;
            long listenerKey = key ^ 0x49aaca638373L;
            long registerKey = key ^ 0x4d5d301d83a1L;
            // The pattern repeats for every reflected step: ReflectionHelper.args packs the
            // arguments, ReflectionHelper.method returns the Method for an id and the key, and
            // invoke with a null receiver calls it as a static method.
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelFactory = ReflectionHelper.method(-972079736051355227L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException.
                // Throwing getTargetException passes the factory's own exception on, so callers do
                // not have to unwrap it themselves.
                throw e.getTargetException();
            }
            // The GroupLayout is created for this exact panel and set on the same panel further
            // down. GroupLayout is bound to the container it was built with and refuses to lay out
            // any other.
            GroupLayout layout = new GroupLayout(panel);
            // The horizontal axis is one parallel group aligned to the leading edge, so all
            // children share a single column and start at the same left edge.
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            // The vertical axis is a sequential group, so children are placed top to bottom in the
            // order they are added, with gaps between them.
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            // The editor kit must be replaced before setText, because JEditorPane.setEditorKit
            // installs a new document and would drop any text set earlier. The kit is built on the
            // default stylesheet, so the HTML description renders with those styles.
            descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            // The message-lookup arguments are the three parts of the message key, a decoded
            // string and an empty Object array as the last argument. The later lookups for the
            // button label, title and hint use the same Method id and differ only in the decoded
            // string.
            Object[] descriptionArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                    SettingsPanel4.decode(-2125693260 - -(char) -5647, -2125693260 - -(char) -7772, (int) key),
                    new Object[0]);
            Method descriptionMethod = ReflectionHelper.method(-1019439228435576445L, key);
            String description;
            try {
                // Only the description is cast to String, because setText needs one. The button
                // label, title and hint further down stay plain Objects and are passed straight
                // into other factories.
                description = (String) descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            descriptionPane.setText(description);
            // The arguments are a Scope read from this panel through a reflected field, followed
            // by the three parts of the item key. This shape, (Scope, int, short, int), matches
            // the signature of createItem.
            Object[] itemArgs = ReflectionHelper.args((Scope) ReflectionHelper.field(-971779277745168512L, key).get(this),
                    itemKeyHigh, (short) itemKeyMiddle, itemKeyLow);
            Method itemFactory = ReflectionHelper.method(-957995816248472592L, key);
            JComponent item;
            try {
                item = (JComponent) itemFactory.invoke(null, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method contentFactory = ReflectionHelper.method(-958296795874023109L, key);
            JComponent content;
            try {
                // This call is made on this panel and not statically, with a single long key. That
                // matches the shape of createContent(long), which relies on instance state.
                content = (JComponent) contentFactory.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                    SettingsPanel4.decode(-2125693260 - -(char) -5646, -2125693260 - -(char) -10699, (int) key),
                    new Object[0]);
            Method buttonTextMethod = ReflectionHelper.method(-1019439228435576445L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button factory receives the label, the button key and a value read from this
            // panel through another reflected field. The result is cast to JButton, so a factory
            // returning anything else fails here with ClassCastException.
            Object[] buttonArgs = ReflectionHelper.args(buttonText, buttonKey,
                    ReflectionHelper.field(-972070646315770883L, key).get(this));
            Method buttonFactory = ReflectionHelper.method(-956512594969557854L, key);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The row factory takes the three parts of the row key and a one-element component
            // array that holds only the button.
            Object[] rowArgs = ReflectionHelper.args(rowKeyHigh, (short) rowKeyMiddle, rowKeyLow, new JComponent[]{button});
            Method rowFactory = ReflectionHelper.method(-957929563993916240L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) rowFactory.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The empty top inset of 18 keeps the button row apart from whatever the card puts
            // above it.
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            // This object is read through the same field id as the scope and becomes the first
            // argument of the card factory below.
            ActionHandler actionHandler = (ActionHandler) ReflectionHelper.field(-971779277745168512L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                    SettingsPanel4.decode(-2125693260 - -(char) -5645, -2125693260 - -(char) -31004, (int) key),
                    new Object[0]);
            Method titleMethod = ReflectionHelper.method(-1019439228435576445L, key);
            Object title;
            try {
                title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint is looked up like the title. The two are passed separately into the card,
            // each followed by a true flag.
            Object[] hintArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                    SettingsPanel4.decode(-2125693260 - -(char) -5652, -2125693260 - -(char) -25213, (int) key),
                    new Object[0]);
            Method hintMethod = ReflectionHelper.method(-1019439228435576445L, key);
            Object hint;
            try {
                hint = hintMethod.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The nine positional arguments must match the reflected method's parameters in count
            // and type. Otherwise Method.invoke throws IllegalArgumentException, which the
            // surrounding catch passes on unchanged through passThrough.
            Object[] cardArgs = ReflectionHelper.args(actionHandler, buttonRow, title, true, hint, true, cardKey, null, false);
            Method cardFactory = ReflectionHelper.method(-972241709964380336L, key);
            CardSwitchPanel card;
            try {
                card = (CardSwitchPanel) cardFactory.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This block catches IllegalArgumentException only to throw the same object again
            // through passThrough. The outer catch then rethrows it through sneakyThrow, so the
            // caller still receives the original exception.
            try {
                Scope scope = (Scope) ReflectionHelper.field(-971779277745168512L, key).get(this);
                // Listener registration on the scope: a static field value, the listener key and a
                // Consumer<Boolean>. This one and the button listener below use the same Method id
                // and key and differ only in the static field passed first.
                Object[] cardListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-958010988185397656L, key).get(null),
                        listenerKey, (Consumer<Boolean>) enabled -> {
                            try {
                                // The lambda cannot see the enclosing method's key, so it uses a
                                // fixed key of its own for its reflected lookups.
                                long lambdaKey = 49301684086291L;
                                Object[] cardContentArgs = ReflectionHelper.args(lambdaKey ^ 0x7b21e9ea632L);
                                Method cardContentGetter = ReflectionHelper.method(-1949048711183260082L, lambdaKey);
                                Object cardContentValue;
                                try {
                                    // The card content getter is called on the card captured from
                                    // the enclosing method. The card is assigned exactly once, so
                                    // the lambda can capture it.
                                    cardContentValue = cardContentGetter.invoke(card, cardContentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                CardContent cardContent = (CardContent) cardContentValue;
                                // Unboxing the Boolean means a null value from the scope would
                                // throw NullPointerException, which then leaves through the
                                // sneakyThrow below.
                                Object[] enabledArgs = ReflectionHelper.args(enabled.booleanValue());
                                Method enabledSetter = ReflectionHelper.method(-1946085131780477819L, lambdaKey);
                                try {
                                    enabledSetter.invoke(cardContent, enabledArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                // Consumer.accept cannot declare checked exceptions, so any
                                // Throwable from the reflected calls is rethrown unchecked through
                                // sneakyThrow.
                                throw sneakyThrow(thrown);
                            }
                        });
                Method addCardListener = ReflectionHelper.method(-940384974190029497L, key);
                try {
                    addCardListener.invoke(scope, cardListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The second listener makes the button's enabled state follow the scope's Boolean
                // notifications, in the same way the card content follows the first listener.
                Scope buttonScope = (Scope) ReflectionHelper.field(-971779277745168512L, key).get(this);
                Object[] buttonListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-957670632102797408L, key).get(null),
                        listenerKey, (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
                Method addButtonListener = ReflectionHelper.method(-940384974190029497L, key);
                try {
                    addButtonListener.invoke(buttonScope, buttonListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When the button is clicked, the handler reads the scope from this panel at that
                // moment, not when the panel is built, and invokes an action on it with a key
                // derived from the lambda's own fixed key.
                button.addActionListener((ActionEvent event) -> {
                    try {
                        long lambdaKey = 2662770523212L;
                        long actionKey = lambdaKey ^ 0x10398869c21dL;
                        Scope actionScope = (Scope) ReflectionHelper.field(-4715045025918577773L, lambdaKey).get(this);
                        Object[] actionArgs = ReflectionHelper.args(actionKey);
                        Method action = ReflectionHelper.method(-4710542776495088780L, lambdaKey);
                        try {
                            action.invoke(actionScope, actionArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // The button and the register key are handed to a method on this panel. The button
                // must already exist and have its listeners attached by this point.
                Object[] registerArgs = ReflectionHelper.args(registerKey, button);
                Method register = ReflectionHelper.method(-958132461603553167L, key);
                try {
                    register.invoke(this, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // All four components go into the single leading column, so they share the panel's
                // width. Every component must also appear in the vertical group, or GroupLayout
                // throws IllegalStateException at layout time.
                horizontalGroup.addComponent(descriptionPane).addComponent(item).addComponent(content).addComponent(card);
                // In GroupLayout, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE, so the description
                // and the card cannot grow taller than their preferred height. The gaps are
                // related spacing, 26 scaled pixels and 8 scaled pixels. The final gap, with
                // minimum 0, preferred 0 and maximum 32767, takes up any extra height and keeps
                // the components pinned to the top.
                verticalGroup.addComponent(descriptionPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(item).addGap(JBUI.scale(26)).addComponent(content).addGap(JBUI.scale(8))
                        .addComponent(card, -1, -1, -2).addGap(0, 0, 32767);
                // Both groups are set before the layout is installed, so the first layout pass
                // finds every component on both axes.
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                panel.setLayout(layout);
                // A null panel is reported through fail(1) only when the key is non-negative.
                // fail(1) builds an IllegalStateException.
                if (key >= 0L && panel == null) {
                    Object[] failArgs = ReflectionHelper.args(1);
                    Method failMethod = ReflectionHelper.method(-957413484061833406L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a bold title followed by one check box per option item from the scope. The check
     * boxes are placed by two passes over the same list, the first for the horizontal axis and the
     * second for the vertical axis.
     */
    @NotNull
    private JComponent createContent(long key) {
        try {
            // The panel, title and options keys are each derived from this method's key by its own
            // XOR constant. The title and options keys are split into three parts for the
            // reflected calls.
            long panelKey = key ^ 0x6d73b44b0445L;
            long titleKey = key ^ 0x6bf07a708b53L;
            int titleKeyHigh = (int) (titleKey >>> 32);
            int titleKeyMiddle = (int) (titleKey << 32 >>> 48);
            int titleKeyLow = (int) (titleKey << 48 >>> 48);
            long optionsKey = key ^ 0x703f5e69f57aL;
            int optionsKeyHigh = (int) (optionsKey >>> 32);
            int optionsKeyMiddle = (int) (optionsKey << 32 >>> 48);
            int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelFactory = ReflectionHelper.method(5206794472587070309L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            // Whether flags is null decides which branches the loops and the final check take.
            int[] flags = StateHolder.flags();
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The title uses a different message Method id from the lookups in createContentPanel,
            // with its own split key and decoded string.
            Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, (short) titleKeyMiddle, titleKeyLow,
                    SettingsPanel4.decode(-1291432710 - 31385, 1291432710 + 21061, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.method(5411774454092493635L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel titleLabel = new JLabel(title);
            // JBFont.regular().asBold() makes the title the bold form of the regular UI font, so
            // it stands out above the check boxes.
            titleLabel.setFont(JBFont.regular().asBold());
            Scope scope = (Scope) ReflectionHelper.field(5207232885846795584L, key).get(this);
            // The options getter is called on the scope with a static field value and the three
            // parts of the options key. Its result is treated as a raw Collection of option items.
            Object[] optionsArgs = ReflectionHelper.args(ReflectionHelper.field(5221526116033857705L, key).get(null),
                    optionsKeyHigh, (short) optionsKeyMiddle, optionsKeyLow);
            Method optionsGetter = ReflectionHelper.method(5203584564305265208L, key);
            Object options;
            try {
                options = optionsGetter.invoke(scope, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map returns a List in the same order as the options, building each box
            // through toCheckBox. The option order therefore sets the top-to-bottom order of the
            // boxes. An empty collection gives an empty list, and the title is then the only
            // child.
            List checkBoxes = ContainerUtil.map((Collection) options, option -> toCheckBox((OptionItem) option));
            // The title goes into the horizontal group before any box, so it shares the leading
            // column with them.
            horizontalGroup.addComponent(titleLabel);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(5469772993803843341L, key);
            Iterator iterator;
            try {
                // The iterator is taken from the mapped list through a reflected call. It is
                // consumed once by the first loop.
                iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // first pass fills the horizontal group, second pass the vertical one
            Object secondPass;
            // With a non-negative key and a non-null flags array, each element is added to the
            // horizontal group and the loop continues. When the iterator runs out, the title
            // enters the vertical group and a fresh iterator is fetched for the second pass.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(5473027662104906641L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(5473131924612991181L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JCheckBox box = (JCheckBox) next;
                    try {
                        horizontalGroup.addComponent(box);
                        if (key < 0L) {
                            secondPass = flags;
                            break;
                        }
                        if (flags != null) {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                } else {
                    // The title must enter the vertical sequence before any box so that it sits at
                    // the top.
                    verticalGroup.addComponent(titleLabel);
                }
                Object[] secondIteratorArgs = ReflectionHelper.noArgs();
                Method secondIteratorMethod = ReflectionHelper.method(5469772993803843341L, key);
                try {
                    // A second iterator is needed because the first one is exhausted and an
                    // Iterator cannot be rewound.
                    secondPass = secondIteratorMethod.invoke(checkBoxes, secondIteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                break;
            }
            Iterator secondIterator = (Iterator) secondPass;
            // Each box is preceded by a related gap. For example, with three options the vertical
            // sequence is title, gap, box1, gap, box2, gap, box3, while the horizontal group holds
            // the title and the three boxes side by side in one column.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(5473027662104906641L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(secondIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(5473131924612991181L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(secondIterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JCheckBox box = (JCheckBox) next;
                    try {
                        verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                        verticalGroup.addComponent(box);
                        if (key < 0L || flags == null) {
                            break;
                        }
                        continue;
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                // The groups are installed only after the second iterator runs out, so the
                // vertical sequence is complete before the layout is set.
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                panel.setLayout(layout);
                break;
            }
            try {
                // A null panel with a non-negative key is reported through fail(2), which builds
                // an IllegalStateException.
                if (key >= 0L && panel == null) {
                    Object[] failArgs = ReflectionHelper.args(2);
                    Method failMethod = ReflectionHelper.method(5221590476076612994L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates one check box for an option item, labelled with the item's text and initially ticked
     * when the scope's selected set contains the item. Each later click is written back to the
     * scope.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull OptionItem item, long key) {
        try {
            // The check-box key and the selection key are derived from this method's key. Only the
            // selection key is split into three parts.
            long checkBoxKey = key ^ 0x72418dec11c4L;
            long selectionKey = key ^ 0x19c356c0d726L;
            int selectionKeyHigh = (int) (selectionKey >>> 32);
            int selectionKeyMiddle = (int) (selectionKey << 32 >>> 48);
            int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
            int[] flags = StateHolder.flags();
            try {
                // A null item with a non-null flags array is reported through fail(3), which
                // builds an IllegalArgumentException.
                if (flags != null && item == null) {
                    Object[] failArgs = ReflectionHelper.args(3);
                    Method failMethod = ReflectionHelper.method(7650130479058968542L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] textArgs = ReflectionHelper.noArgs();
            Method textGetter = ReflectionHelper.method(7649860508127458941L, key);
            Object text;
            try {
                // The label text is read from the item through a reflected getter and passed,
                // together with the check-box key, to the check-box factory.
                text = textGetter.invoke(item, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] boxArgs = ReflectionHelper.args(checkBoxKey, text);
            Method boxFactory = ReflectionHelper.method(7649682746346794302L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) boxFactory.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int checkState;
            try {
                Scope scope = (Scope) ReflectionHelper.field(7647014604929255196L, key).get(this);
                Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(7649744035831366412L, key).get(null),
                        selectionKeyHigh, (short) selectionKeyMiddle, selectionKeyLow);
                Method selectedGetter = ReflectionHelper.method(7668136390327410788L, key);
                Object selectedValue;
                try {
                    // The selected set is fetched from the scope with a static field value and the
                    // three parts of the selection key. It is read once, when the box is built.
                    selectedValue = selectedGetter.invoke(scope, selectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Set selected = (Set) selectedValue;
                Object[] containsArgs = ReflectionHelper.args(item);
                Method containsMethod = ReflectionHelper.method(7617077454593311057L, key);
                try {
                    // Membership uses Set.contains, so it depends on the item's equals and
                    // hashCode. The result becomes 1 for contained and 0 otherwise.
                    checkState = ((Boolean) containsMethod.invoke(selected, containsArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    // The initial tick mirrors membership in the set read above. The listener
                    // below then pushes each change back to the scope, which keeps the two in step
                    // after construction.
                    box.setSelected(checkState != 0);
                    // A JCheckBox fires its action after its selected state has changed, so
                    // isSelected gives the new value. The scope is read from this panel when the
                    // click happens, and the toggle call receives the item, that value and a key
                    // derived from the lambda's fixed key.
                    box.addActionListener((ActionEvent event) -> {
                        try {
                            long lambdaKey = 15353697706648L;
                            long toggleKey = lambdaKey ^ 0x172f13e71f0fL;
                            Scope eventScope = (Scope) ReflectionHelper.field(-6898173109167616697L, lambdaKey).get(this);
                            Object[] toggleArgs = ReflectionHelper.args(item, box.isSelected(), toggleKey);
                            Method toggle = ReflectionHelper.method(-6884730987980597153L, lambdaKey);
                            try {
                                toggle.invoke(eventScope, toggleArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    if (box != null) {
                        return box;
                    }
                    checkState = 4;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] failArgs = ReflectionHelper.args(checkState);
            Method failMethod = ReflectionHelper.method(7650130479058968542L, key);
            try {
                failMethod.invoke(null, failArgs);
                return box;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A static factory that joins the three key parts back together, checks the scope, and wraps
     * the scope's option state in an OptionView.
     */
    @NotNull
    private static JComponent createItem(@NotNull Scope scope, int keyHigh, short keyMiddle, int keyLow) {
        try {
            // Joining reverses the split. For example, 0x1234, (short) 0x5678 and 0x9ABC give
            // 0x123456789ABC. A negative middle such as (short) 0x9ABC is sign-extended by the
            // cast, but the << 48 >>> 32 shift drops those bits again, and << 48 >>> 48 keeps only
            // the low 16 bits of keyLow.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long stateKey = key ^ 0x7e112502847L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long viewKey = key ^ 0x1699db5a23c7L;
            int viewKeyHigh = (int) (viewKey >>> 32);
            int viewKeyMiddle = (int) (viewKey << 32 >>> 48);
            int viewKeyLow = (int) (viewKey << 48 >>> 48);
            try {
                // A null scope is reported through fail(5), which builds an
                // IllegalArgumentException.
                if (scope == null) {
                    Object[] failArgs = ReflectionHelper.args(5);
                    Method failMethod = ReflectionHelper.method(-7688868315042537281L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-7688194737578969015L, key).get(null),
                    stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
            Method stateGetter = ReflectionHelper.method(-7706873608606916859L, key);
            Object state;
            try {
                // The state is read from the scope with a static field value and the three parts
                // of the state key. It is cast to OptionState when passed on.
                state = stateGetter.invoke(scope, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // OptionView is built directly and not through reflection. It receives the three parts
            // of the view key and the state.
            return new OptionView(viewKeyHigh, (short) viewKeyMiddle, viewKeyLow, (OptionState) state);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serves as the mapping function in createContent. It cannot receive that method's key, so it
     * XORs a fixed key with a constant and invokes a reflected method on this panel with the item
     * and that derived key, returning its JCheckBox.
     */
    private JCheckBox toCheckBox(OptionItem item) {
        try {
            long lambdaKey = 129951974100009L;
            Object[] checkBoxArgs = ReflectionHelper.args(item, lambdaKey ^ 0x1898891264eaL);
            Method checkBoxFactory = ReflectionHelper.method(1063994786772725047L, lambdaKey);
            try {
                return (JCheckBox) checkBoxFactory.invoke(this, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged so that it can be used inline in the constructor's super(...)
     * call, where no separate statement is allowed.
     */
    private static Scope requireScope(Scope scope) {
        if (scope == null) {
            SettingsPanel4.fail(0);
        }
        return scope;
    }

    // reports a null argument or return value for the given parameter index
    private static void fail(int parameter) {
        // A fixed seed is used for every decode call here, so each message piece maps to one cache
        // slot.
        long seed = 120061420659341L;
        int[] flags = StateHolder.flags();
        String format;
        try {
            // Cases 1, 2 and 4, the null-result reports, share one format, and every other case
            // uses the second format.
            switch (parameter) {
                case 1:
                case 2:
                case 4:
                    format = SettingsPanel4.decode(95156820 + 29, -95156820 - -25942, (int) seed);
                    break;
                default:
                    format = SettingsPanel4.decode(95156820 + 28, -95156820 - -13635, (int) seed);
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
        // With a non-null flags array, cases 1, 2 and 4 get a two-element array and all other
        // cases get three, which matches the writes made by the switches below.
        int argumentCount = parameter;
        if (flags != null) {
            switch (parameter) {
                case 1:
                case 2:
                case 4:
                    argumentCount = 2;
                    break;
                default:
                    argumentCount = 3;
                    break;
            }
        }
        Object[] args = new Object[argumentCount];
        if (flags != null) {
            // The first argument is chosen three ways: cases 1, 2 and 4 share one string, case 3
            // has its own and every other case gets a third.
            switch (parameter) {
                case 1:
                case 2:
                case 4:
                    args[0] = SettingsPanel4.decode(95156820 + 43, -95156820 - -8081, (int) seed);
                    break;
                case 3:
                    args[0] = SettingsPanel4.decode(95156820 + 40, -95156820 - -29598, (int) seed);
                    break;
                default:
                    args[0] = SettingsPanel4.decode(95156820 + 42, 95156820 - 16245, (int) seed);
                    break;
            }
        }
        // These switches fall through, and a non-null flags array stops each one after its first
        // write. For parameter 3 there is no case 3 here, so default writes args[1] and breaks.
        // For parameter 1, case 1 writes args[1] and breaks.
        switch (parameter) {
            default:
                args[1] = SettingsPanel4.decode(95156820 + 41, -95156820 - -442, (int) seed);
                if (flags != null) {
                    break;
                }
            case 1:
                args[1] = SettingsPanel4.decode(95156820 + 38, 95156820 - 17773, (int) seed);
                if (flags != null) {
                    break;
                }
            case 2:
                args[1] = SettingsPanel4.decode(95156820 + 39, 95156820 - 23145, (int) seed);
                if (flags != null) {
                    break;
                }
            case 4:
                args[1] = SettingsPanel4.decode(95156820 + 36, 95156820 - 19593, (int) seed);
                break;
        }
        // Trace: parameter 3 jumps to case 3 and writes args[2]. Parameters 1, 2 and 4 break
        // without writing, which is why their arrays hold only two elements. Parameter 0 takes
        // default and writes args[2] there, and parameter 5 writes its own string at case 5.
        switch (parameter) {
            default:
                args[2] = SettingsPanel4.decode(95156820 + 37, 95156820 - 14425, (int) seed);
                if (flags != null) {
                    break;
                }
            case 1:
            case 2:
            case 4:
                if (flags != null) {
                    break;
                }
            case 3:
                args[2] = SettingsPanel4.decode(95156820 + 18, 95156820 - 20378, (int) seed);
                if (flags != null) {
                    break;
                }
            case 5:
                args[2] = SettingsPanel4.decode(95156820 + 19, -95156820 - -21166, (int) seed);
                break;
        }
        RuntimeException exception;
        try {
            // An invalid format makes String.format throw an IllegalFormatException, which is an
            // IllegalArgumentException. passThrough then rethrows that exception in place of the
            // one built below.
            String formatted = String.format(format, args);
            switch (parameter) {
                case 1:
                case 2:
                case 4:
                    // Cases 1, 2 and 4 become IllegalStateException, because they report a null
                    // result. Every other case reports a bad argument as IllegalArgumentException.
                    exception = new IllegalStateException(formatted);
                    break;
                default:
                    exception = new IllegalArgumentException(formatted);
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
        // Every path through this method ends in a throw, so callers never continue after calling
        // fail.
        throw exception;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        // Returns the same object, so that catch blocks can write throw passThrough(e) and rethrow
        // the caught exception unchanged.
        return e;
    }

    // second stage of string decoding, results are cached per index
    private static String decode(int indexKey, int charKey, int seed) {
        // The low 16 bits of indexKey XOR seed XOR the constant select the slot. The result must
        // fall within 0 to 17, or both arrays throw ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ seed ^ 0xffff98fb) & 65535;
        // Only the first call for an index does the work. Its result is then reused for that slot
        // from every call site.
        if (SettingsPanel4.stringCache[index] == null) {
            char[] charArray = SettingsPanel4.decodedStrings[index].toCharArray();
            final int offset;
            // The offset is chosen by the low byte of the still-encoded first character, which is
            // read before the loop below changes it. Cases 0 to 254 each have an entry, and
            // default covers 255.
            switch (charArray[0] & 255) {
                case 0:
                    offset = 109;
                    break;
                case 1:
                    offset = 136;
                    break;
                case 2:
                    offset = 14;
                    break;
                case 3:
                    offset = 51;
                    break;
                case 4:
                    offset = 43;
                    break;
                case 5:
                    offset = 206;
                    break;
                case 6:
                    offset = 96;
                    break;
                case 7:
                    offset = 143;
                    break;
                case 8:
                    offset = 107;
                    break;
                case 9:
                    offset = 229;
                    break;
                case 10:
                    offset = 37;
                    break;
                case 11:
                    offset = 129;
                    break;
                case 12:
                    offset = 11;
                    break;
                case 13:
                    offset = 177;
                    break;
                case 14:
                    offset = 239;
                    break;
                case 15:
                    offset = 146;
                    break;
                case 16:
                    offset = 196;
                    break;
                case 17:
                    offset = 249;
                    break;
                case 18:
                    offset = 211;
                    break;
                case 19:
                    offset = 130;
                    break;
                case 20:
                    offset = 50;
                    break;
                case 21:
                    offset = 191;
                    break;
                case 22:
                    offset = 29;
                    break;
                case 23:
                    offset = 157;
                    break;
                case 24:
                    offset = 132;
                    break;
                case 25:
                    offset = 220;
                    break;
                case 26:
                    offset = 92;
                    break;
                case 27:
                    offset = 180;
                    break;
                case 28:
                    offset = 39;
                    break;
                case 29:
                    offset = 252;
                    break;
                case 30:
                    offset = 3;
                    break;
                case 31:
                    offset = 88;
                    break;
                case 32:
                    offset = 168;
                    break;
                case 33:
                    offset = 1;
                    break;
                case 34:
                    offset = 250;
                    break;
                case 35:
                    offset = 65;
                    break;
                case 36:
                    offset = 188;
                    break;
                case 37:
                    offset = 131;
                    break;
                case 38:
                    offset = 82;
                    break;
                case 39:
                    offset = 227;
                    break;
                case 40:
                    offset = 62;
                    break;
                case 41:
                    offset = 126;
                    break;
                case 42:
                    offset = 44;
                    break;
                case 43:
                    offset = 187;
                    break;
                case 44:
                    offset = 242;
                    break;
                case 45:
                    offset = 47;
                    break;
                case 46:
                    offset = 108;
                    break;
                case 47:
                    offset = 105;
                    break;
                case 48:
                    offset = 113;
                    break;
                case 49:
                    offset = 162;
                    break;
                case 50:
                    offset = 95;
                    break;
                case 51:
                    offset = 35;
                    break;
                case 52:
                    offset = 205;
                    break;
                case 53:
                    offset = 122;
                    break;
                case 54:
                    offset = 8;
                    break;
                case 55:
                    offset = 97;
                    break;
                case 56:
                    offset = 66;
                    break;
                case 57:
                    offset = 161;
                    break;
                case 58:
                    offset = 144;
                    break;
                case 59:
                    offset = 140;
                    break;
                case 60:
                    offset = 189;
                    break;
                case 61:
                    offset = 183;
                    break;
                case 62:
                    offset = 7;
                    break;
                case 63:
                    offset = 72;
                    break;
                case 64:
                    offset = 19;
                    break;
                case 65:
                    offset = 31;
                    break;
                case 66:
                    offset = 175;
                    break;
                case 67:
                    offset = 193;
                    break;
                case 68:
                    offset = 32;
                    break;
                case 69:
                    offset = 200;
                    break;
                case 70:
                    offset = 26;
                    break;
                case 71:
                    offset = 16;
                    break;
                case 72:
                    offset = 41;
                    break;
                case 73:
                    offset = 40;
                    break;
                case 74:
                    offset = 244;
                    break;
                case 75:
                    offset = 33;
                    break;
                case 76:
                    offset = 46;
                    break;
                case 77:
                    offset = 241;
                    break;
                case 78:
                    offset = 221;
                    break;
                case 79:
                    offset = 152;
                    break;
                case 80:
                    offset = 133;
                    break;
                case 81:
                    offset = 202;
                    break;
                case 82:
                    offset = 186;
                    break;
                case 83:
                    offset = 22;
                    break;
                case 84:
                    offset = 160;
                    break;
                case 85:
                    offset = 79;
                    break;
                case 86:
                    offset = 69;
                    break;
                case 87:
                    offset = 60;
                    break;
                case 88:
                    offset = 61;
                    break;
                case 89:
                    offset = 90;
                    break;
                case 90:
                    offset = 5;
                    break;
                case 91:
                    offset = 253;
                    break;
                case 92:
                    offset = 151;
                    break;
                case 93:
                    offset = 102;
                    break;
                case 94:
                    offset = 171;
                    break;
                case 95:
                    offset = 124;
                    break;
                case 96:
                    offset = 135;
                    break;
                case 97:
                    offset = 185;
                    break;
                case 98:
                    offset = 246;
                    break;
                case 99:
                    offset = 156;
                    break;
                case 100:
                    offset = 118;
                    break;
                case 101:
                    offset = 48;
                    break;
                case 102:
                    offset = 30;
                    break;
                case 103:
                    offset = 38;
                    break;
                case 104:
                    offset = 209;
                    break;
                case 105:
                    offset = 166;
                    break;
                case 106:
                    offset = 81;
                    break;
                case 107:
                    offset = 219;
                    break;
                case 108:
                    offset = 163;
                    break;
                case 109:
                    offset = 224;
                    break;
                case 110:
                    offset = 216;
                    break;
                case 111:
                    offset = 153;
                    break;
                case 112:
                    offset = 138;
                    break;
                case 113:
                    offset = 251;
                    break;
                case 114:
                    offset = 178;
                    break;
                case 115:
                    offset = 165;
                    break;
                case 116:
                    offset = 86;
                    break;
                case 117:
                    offset = 243;
                    break;
                case 118:
                    offset = 91;
                    break;
                case 119:
                    offset = 15;
                    break;
                case 120:
                    offset = 127;
                    break;
                case 121:
                    offset = 9;
                    break;
                case 122:
                    offset = 248;
                    break;
                case 123:
                    offset = 155;
                    break;
                case 124:
                    offset = 24;
                    break;
                case 125:
                    offset = 54;
                    break;
                case 126:
                    offset = 20;
                    break;
                case 127:
                    offset = 93;
                    break;
                case 128:
                    offset = 176;
                    break;
                case 129:
                    offset = 71;
                    break;
                case 130:
                    offset = 106;
                    break;
                case 131:
                    offset = 236;
                    break;
                case 132:
                    offset = 204;
                    break;
                case 133:
                    offset = 141;
                    break;
                case 134:
                    offset = 142;
                    break;
                case 135:
                    offset = 174;
                    break;
                case 136:
                    offset = 87;
                    break;
                case 137:
                    offset = 55;
                    break;
                case 138:
                    offset = 99;
                    break;
                case 139:
                    offset = 98;
                    break;
                case 140:
                    offset = 111;
                    break;
                case 141:
                    offset = 139;
                    break;
                case 142:
                    offset = 123;
                    break;
                case 143:
                    offset = 235;
                    break;
                case 144:
                    offset = 42;
                    break;
                case 145:
                    offset = 103;
                    break;
                case 146:
                    offset = 184;
                    break;
                case 147:
                    offset = 179;
                    break;
                case 148:
                    offset = 110;
                    break;
                case 149:
                    offset = 74;
                    break;
                case 150:
                    offset = 27;
                    break;
                case 151:
                    offset = 85;
                    break;
                case 152:
                    offset = 10;
                    break;
                case 153:
                    offset = 52;
                    break;
                case 154:
                    offset = 159;
                    break;
                case 155:
                    offset = 57;
                    break;
                case 156:
                    offset = 238;
                    break;
                case 157:
                    offset = 23;
                    break;
                case 158:
                    offset = 12;
                    break;
                case 159:
                    offset = 197;
                    break;
                case 160:
                    offset = 78;
                    break;
                case 161:
                    offset = 56;
                    break;
                case 162:
                    offset = 223;
                    break;
                case 163:
                    offset = 237;
                    break;
                case 164:
                    offset = 231;
                    break;
                case 165:
                    offset = 119;
                    break;
                case 166:
                    offset = 116;
                    break;
                case 167:
                    offset = 21;
                    break;
                case 168:
                    offset = 212;
                    break;
                case 169:
                    offset = 25;
                    break;
                case 170:
                    offset = 207;
                    break;
                case 171:
                    offset = 2;
                    break;
                case 172:
                    offset = 83;
                    break;
                case 173:
                    offset = 198;
                    break;
                case 174:
                    offset = 73;
                    break;
                case 175:
                    offset = 117;
                    break;
                case 176:
                    offset = 104;
                    break;
                case 177:
                    offset = 13;
                    break;
                case 178:
                    offset = 149;
                    break;
                case 179:
                    offset = 101;
                    break;
                case 180:
                    offset = 120;
                    break;
                case 181:
                    offset = 172;
                    break;
                case 182:
                    offset = 203;
                    break;
                case 183:
                    offset = 154;
                    break;
                case 184:
                    offset = 226;
                    break;
                case 185:
                    offset = 195;
                    break;
                case 186:
                    offset = 240;
                    break;
                case 187:
                    offset = 169;
                    break;
                case 188:
                    offset = 45;
                    break;
                case 189:
                    offset = 190;
                    break;
                case 190:
                    offset = 34;
                    break;
                case 191:
                    offset = 137;
                    break;
                case 192:
                    offset = 182;
                    break;
                case 193:
                    offset = 121;
                    break;
                case 194:
                    offset = 84;
                    break;
                case 195:
                    offset = 255;
                    break;
                case 196:
                    offset = 68;
                    break;
                case 197:
                    offset = 128;
                    break;
                case 198:
                    offset = 125;
                    break;
                case 199:
                    offset = 230;
                    break;
                case 200:
                    offset = 225;
                    break;
                case 201:
                    offset = 233;
                    break;
                case 202:
                    offset = 76;
                    break;
                case 203:
                    offset = 17;
                    break;
                case 204:
                    offset = 217;
                    break;
                case 205:
                    offset = 134;
                    break;
                case 206:
                    offset = 70;
                    break;
                case 207:
                    offset = 228;
                    break;
                case 208:
                    offset = 181;
                    break;
                case 209:
                    offset = 254;
                    break;
                case 210:
                    offset = 218;
                    break;
                case 211:
                    offset = 232;
                    break;
                case 212:
                    offset = 49;
                    break;
                case 213:
                    offset = 36;
                    break;
                case 214:
                    offset = 210;
                    break;
                case 215:
                    offset = 115;
                    break;
                case 216:
                    offset = 0;
                    break;
                case 217:
                    offset = 53;
                    break;
                case 218:
                    offset = 114;
                    break;
                case 219:
                    offset = 158;
                    break;
                case 220:
                    offset = 147;
                    break;
                case 221:
                    offset = 6;
                    break;
                case 222:
                    offset = 247;
                    break;
                case 223:
                    offset = 80;
                    break;
                case 224:
                    offset = 59;
                    break;
                case 225:
                    offset = 4;
                    break;
                case 226:
                    offset = 28;
                    break;
                case 227:
                    offset = 234;
                    break;
                case 228:
                    offset = 100;
                    break;
                case 229:
                    offset = 192;
                    break;
                case 230:
                    offset = 199;
                    break;
                case 231:
                    offset = 145;
                    break;
                case 232:
                    offset = 18;
                    break;
                case 233:
                    offset = 64;
                    break;
                case 234:
                    offset = 201;
                    break;
                case 235:
                    offset = 63;
                    break;
                case 236:
                    offset = 77;
                    break;
                case 237:
                    offset = 208;
                    break;
                case 238:
                    offset = 150;
                    break;
                case 239:
                    offset = 245;
                    break;
                case 240:
                    offset = 112;
                    break;
                case 241:
                    offset = 222;
                    break;
                case 242:
                    offset = 213;
                    break;
                case 243:
                    offset = 89;
                    break;
                case 244:
                    offset = 173;
                    break;
                case 245:
                    offset = 167;
                    break;
                case 246:
                    offset = 164;
                    break;
                case 247:
                    offset = 75;
                    break;
                case 248:
                    offset = 67;
                    break;
                case 249:
                    offset = 194;
                    break;
                case 250:
                    offset = 214;
                    break;
                case 251:
                    offset = 215;
                    break;
                case 252:
                    offset = 94;
                    break;
                case 253:
                    offset = 58;
                    break;
                case 254:
                    offset = 170;
                    break;
                default:
                    offset = 148;
                    break;
            }
            // charKey XOR seed supplies two starting keys. The even-position key comes from the
            // low byte and the odd-position key from bits 8 to 15, each reduced by the offset and
            // wrapped into 0 to 255. For example, a low byte of 16 with an offset of 40 gives -24,
            // plus 256, which is 232.
            int mixed = charKey ^ seed;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 65535) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even and odd positions use separate rolling keys. After each XOR, the
            // key becomes an 8-bit rotate right by 3 of itself, XORed with the character just
            // produced and masked to a byte. A key of 1 rotates to 32 before that XOR. Because
            // each key depends on earlier output, one wrong character changes every later
            // character of the same parity.
            for (int i = 0; i < charArray.length; i++) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 255;
                } else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 255;
                }
            }
            // The interned result is stored, so repeated lookups return the identical String
            // instance.
            SettingsPanel4.stringCache[index] = new String(charArray).intern();
        }
        return SettingsPanel4.stringCache[index];
    }

    // first stage of string decoding: splits two length-prefixed blocks and unmasks each chunk
    static {
        // There are 18 slots across both blocks together. The total number of chunks must not
        // exceed this, or the write below throws ArrayIndexOutOfBoundsException.
        String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk's length is given here. Every later chunk's length is the character that
        // comes right before it in the data.
        char chunkLength = '\u001f';
        // The position starts at -1 because the loop increments it before reading. For later
        // chunks, that same increment steps past the length character.
        int position = -1;
        int key = 114;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7, so position 8 uses the same mask as position 1.
                // It is combined with the block's key before the XOR, which means the same data
                // unmasks differently under the two blocks' keys.
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are stored in the order they are read. The first block fills the lowest
            // indexes and the second block continues from where the first stopped.
            strings[count++] = new String(chars).intern();
            // Trace with the first length of 31: the chunk covers positions 0 to 30 and the
            // position moves to 31. If data remains, the character at 31 becomes the next length,
            // and the pre-increment moves the next chunk's start to 32.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop ends only when the second block runs out of data. When the first block runs
            // out, the state is reset for the second block instead.
            if (lastBlock) {
                break;
            }
            // The second block starts over with its own chunk length of 21, key 14 and position
            // -1, and is marked as the last block.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            key = 14;
            lastBlock = true;
        }
        // The unmasked strings are published, and an empty cache of the same size is created so
        // decode can fill it lazily.
        decodedStrings = strings;
        stringCache = new String[18];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at runtime because of erasure, and T is inferred as
        // RuntimeException at the call sites, so no checked exception needs declaring. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), which tells the
        // compiler that control does not continue.
        throw (T) thrown;
    }
}
