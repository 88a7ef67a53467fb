/*
 * Builds the body of a Swing settings panel for a sharing session, driven by a RemoteBinding that
 * both supplies state and receives the user's changes. createContentPanel stacks an HTML
 * description, an item row from createItemRow, a block of check boxes from createCheckBoxPanel and
 * a card holding an inner panel, then registers binding observers that switch the card's
 * controller and a button on or off. Component creation, message lookup and binding access mostly
 * run through reflective Method and Field handles that Invoker resolves from a numeric id and a
 * key, and each Method.invoke unwraps InvocationTargetException so the callee's own exception
 * surfaces. The strings handed to message lookups come from decodeString, which reads a table
 * filled once by the class initializer, and sneakyThrow lets checked exceptions leave methods that
 * declare none.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.sharing.SharingMessages;
import com.intellij.ide.consent.ItemRow;
import com.intellij.ide.remote.session.ItemData;
import com.intellij.ide.remote.session.RemoteBinding;
import com.intellij.ide.sharing.permissions.model.SettingsModel;
import com.intellij.ide.remote.session.SharingItem;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.Invoker;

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
 * Panel typed by RemoteBinding whose base class receives the binding, a derived key and a title
 * text from the constructor; this class supplies the content through createContentPanel and keeps
 * the helpers that build its check boxes and item row.
 */
class SharingSettingsPanel extends AbstractBannerPanel<RemoteBinding> {

    /**
     * Builds and returns the complete body with its layout installed. The card and the button must
     * exist before the observer lambdas capture them. All four laid-out components must exist
     * before they join the layout groups at the end. Any Throwable, including a failed reflective
     * lookup or a ClassCastException on a returned value, is rethrown unchanged through
     * sneakyThrow.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each step gets its own key, made by XOR-ing the incoming key with a fixed constant,
            // so every derived key changes when the incoming key changes; messageKey is shared by
            // all four text lookups below.
            long panelKey = key ^ 0x11805da424d6L;
            long messageKey = key ^ 0x1be400e73dc9L;
            long itemRowKey = key ^ 0x49b6fa65e5c6L;
            long checkBoxPanelKey = key ^ 0x23302b3c2e7L;
            long buttonKey = key ^ 0xbfeeedb56c4L;
            // three values packed into one key: high int, middle short, low short
            long packed = key ^ 0x5fae8bdfcc35L;
            // For packed = 0x0000_1234_5678_9ABC, the unsigned shift right by 32 keeps the top 32
            // bits, giving 0x1234.
            int packedHigh = (int) (packed >>> 32);
            // Shifting left by 32 drops the top half, and the unsigned shift right by 48 then
            // keeps the old bits 16 to 31, so the example gives 0x5678; it is cast to short at its
            // use, where values above 0x7FFF turn negative.
            int packedMiddle = (int) (packed << 32 >>> 48);
            // Left by 48 then unsigned right by 48 isolates the low 16 bits, 0x9ABC in the
            // example, kept as a non-negative int from 0 to 65535.
            int packedLow = (int) (packed << 48 >>> 48);
            long cardKey = key ^ 0x663ba838f9fL;
            long listenerKey = key ^ 0x69ae3eb17295L;
            long buttonSetupKey = key ^ 0x18b0567a4120L;

            // The root panel comes from a static reflective call (null receiver) given only
            // panelKey; its result is cast to JBPanel, so any other type fails here.
            Object[] panelArgs = Invoker.args(panelKey);
            Method newPanel = Invoker.method(-817683878087930772L, key);
            JBPanel<?> panel;
            try {
                // Unwrapping the InvocationTargetException rethrows the callee's own exception
                // instead of the reflective wrapper; the same pattern guards every reflective call
                // in this class.
                panel = (JBPanel<?>) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The layout is bound to panel now but installed only after both groups are complete.
            GroupLayout layout = new GroupLayout(panel);

            // One leading-aligned parallel group for the horizontal axis, so every child starts at
            // the left edge of a single column.
            GroupLayout.ParallelGroup body = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            // The vertical axis is one sequential group, filled below in top-to-bottom order.
            GroupLayout.SequentialGroup bodyVert = layout.createSequentialGroup();

            // HTML description at the top
            JEditorPane descriptionLabel = new SwingHelper.HtmlViewerBuilder().create();
            // The editor kit is replaced before setText, because Swing's setEditorKit installs a
            // fresh document and would discard text set earlier; the kit uses the IDE's default
            // style sheet for the HTML.
            StyleSheet style = StyleSheetUtil.getDefaultStyleSheet();
            descriptionLabel.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(style).build());

            // The key string is decoded from the string table using two fixed seeds and the low 32
            // bits of key; the same static message method is resolved for all four texts, each
            // called with messageKey and an empty argument array.
            Object[] descriptionArgs = Invoker.args(decodeString(-1034011230 - 10822, 1034011230 - 12399, (int) key), messageKey,
                    new Object[0]);
            Method descriptionMessage = Invoker.method(-623430192448640065L, key);
            String description;
            try {
                description = (String) descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The message result is treated as HTML by the kit installed above.
            descriptionLabel.setText(description);

            // The binding field of this is read and passed with itemRowKey to a static reflective
            // call; the returned JComponent becomes the second row.
            Object[] itemRowArgs = Invoker.args((RemoteBinding) Invoker.field(-818002516654406585L, key).get(this), itemRowKey);
            Method itemRowMethod = Invoker.method(-822675225165229667L, key);
            JComponent settingsPanel;
            try {
                settingsPanel = (JComponent) itemRowMethod.invoke(null, itemRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The check box block comes from an instance call on this with only checkBoxPanelKey
            // and becomes the third row.
            Object[] checkBoxPanelArgs = Invoker.args(checkBoxPanelKey);
            Method checkBoxPanelMethod = Invoker.method(-822702737379787369L, key);
            JComponent midPanel;
            try {
                midPanel = (JComponent) checkBoxPanelMethod.invoke(this, checkBoxPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The button text uses the same message method as the description; its result is kept
            // as Object and passed on unchanged.
            Object[] buttonTextArgs = Invoker.args(decodeString(-1034011230 - 10819, 1034011230 - 10924, (int) key), messageKey,
                    new Object[0]);
            Method buttonMessage = Invoker.method(-623430192448640065L, key);
            Object buttonText;
            try {
                buttonText = buttonMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button is built by a static call from buttonKey, the text and a second field of
            // this.
            Object[] buttonArgs = Invoker.args(buttonKey, buttonText,
                    Invoker.field(-817485284434759163L, key).get(this));
            Method newButton = Invoker.method(-819762795375076991L, key);
            JButton membersSettingsButton;
            try {
                membersSettingsButton = (JButton) newButton.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The inner panel is built from the three values unpacked above, the middle one as a
            // short, plus an empty component array.
            Object[] innerPanelArgs = Invoker.args(packedHigh, (short) packedMiddle, packedLow, new JComponent[]{});
            Method newInnerPanel = Invoker.method(-821201559717259283L, key);
            JComponent innerPanel;
            try {
                innerPanel = (JComponent) newInnerPanel.invoke(null, innerPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Empty top inset of 18 through JBUI, so the gap follows the IDE's UI scaling.
            innerPanel.setBorder(JBUI.Borders.emptyTop(18));

            // The same field that supplied the binding is read again, this time typed as
            // SettingsModel, and becomes the card's first argument.
            SettingsModel settingsModel = (SettingsModel) Invoker.field(-818002516654406585L, key).get(this);
            Object[] firstCardTextArgs = Invoker.args(decodeString(-1034011230 - 10820, -1034011230 - -7081, (int) key), messageKey,
                    new Object[0]);
            Method firstCardMessage = Invoker.method(-623430192448640065L, key);
            Object firstCardText;
            try {
                firstCardText = firstCardMessage.invoke(null, firstCardTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second card text, decoded and looked up in the same way as the first.
            Object[] secondCardTextArgs = Invoker.args(decodeString(-1034011230 - 10825, -1034011230 - -5773, (int) key), messageKey,
                    new Object[0]);
            Method secondCardMessage = Invoker.method(-623430192448640065L, key);
            Object secondCardText;
            try {
                secondCardText = secondCardMessage.invoke(null, secondCardTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card arguments are the model, the inner panel, the two texts and cardKey; the
            // literal true, true, null and false are passed as they stand and only the card
            // factory gives them meaning.
            Object[] cardArgs = Invoker.args(settingsModel, innerPanel, firstCardText, cardKey, true, secondCardText, true, null,
                    false);
            Method newCard = Invoker.method(-817712407368971728L, key);
            CardPanel card;
            try {
                // Instance call on this; the result is cast to CardPanel, which both the layout
                // and the first observer need.
                card = (CardPanel) newCard.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // First observer: a static field value, listenerKey and a Consumer<Boolean> are passed
            // to a reflective call on the binding, so the binding drives the callback.
            RemoteBinding binding = (RemoteBinding) Invoker.field(-818002516654406585L, key).get(this);
            Object[] cardListenerArgs = Invoker.args(Invoker.field(-821313924623851178L, key).get(null), listenerKey,
                    (Consumer<Boolean>) enabled -> {
                        try {
                            // The lambda uses its own fixed key, so the handles resolved inside it
                            // do not depend on the key passed to createContentPanel.
                            long lambdaKey = 90009185115621L;
                            Object[] controllerArgs = Invoker.args(lambdaKey ^ 0x547a96e7b2bL);
                            Method getController = Invoker.method(6879510341446237539L, lambdaKey);
                            Object controller;
                            try {
                                controller = getController.invoke(card, controllerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The controller is fetched on every callback, not once, so a callback
                            // always reaches the controller the card holds at that moment.
                            CardController cardController = (CardController) controller;
                            // booleanValue unboxes the received value, so a null Boolean would
                            // throw NullPointerException here.
                            Object[] enabledArgs = Invoker.args(enabled.booleanValue());
                            Method setEnabled = Invoker.method(6866915058377084674L, lambdaKey);
                            try {
                                setEnabled.invoke(cardController, enabledArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            // Consumer.accept declares no checked exceptions, so sneakyThrow
                            // carries any failure out of the callback unchanged.
                            throw sneakyThrow(t);
                        }
                    });
            Method observe = Invoker.method(-839341651121886086L, key);
            try {
                observe.invoke(binding, cardListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Second observer: same listenerKey and method id but a different static field, and
            // the callback switches the button's enabled state directly.
            RemoteBinding buttonBinding = (RemoteBinding) Invoker.field(-818002516654406585L, key).get(this);
            // The Boolean is unboxed by setEnabled, so a null value would throw
            // NullPointerException.
            Object[] buttonListenerArgs = Invoker.args(Invoker.field(-821260919868826820L, key).get(null), listenerKey,
                    (Consumer<Boolean>) enabled -> membersSettingsButton.setEnabled(enabled));
            Method observeButton = Invoker.method(-839341651121886086L, key);
            try {
                observeButton.invoke(buttonBinding, buttonListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // On click, a field of this is read with the handler's fixed key and a method is
            // invoked on it with openKey; a failure propagates through sneakyThrow to the event
            // dispatch.
            membersSettingsButton.addActionListener(event -> {
                try {
                    long lambdaKey = 12737262446616L;
                    long openKey = lambdaKey ^ 0x4e2c0aeeb898L;
                    RemoteBinding target = (RemoteBinding) Invoker.field(-1549037662133724574L, lambdaKey).get(this);
                    Object[] openArgs = Invoker.args(openKey);
                    Method open = Invoker.method(-1535379444238150224L, lambdaKey);
                    try {
                        open.invoke(target, openArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            // The button never joins this layout; it is handed with buttonSetupKey to an instance
            // call on this, which decides where it goes.
            Object[] buttonSetupArgs = Invoker.args(membersSettingsButton, buttonSetupKey);
            Method setupButton = Invoker.method(-821065372348531929L, key);
            try {
                setupButton.invoke(this, buttonSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // components setup
            body.addComponent(descriptionLabel).addComponent(settingsPanel).addComponent(midPanel).addComponent(card);
            // Top to bottom: description capped at its preferred height, a related gap, the item
            // row, 26 scaled pixels, the check box block, 8 scaled pixels, the card capped at its
            // preferred height, then a gap from 0 to Short.MAX_VALUE that takes all spare height
            // so the stack stays at the top.
            bodyVert.addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(settingsPanel)
                    .addGap(JBUI.scale(26))
                    .addComponent(midPanel)
                    .addGap(JBUI.scale(8))
                    .addComponent(card, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)
            ;

            // GroupLayout needs each component in both axes, which holds because body and bodyVert
            // hold the same four components.
            layout.setHorizontalGroup(body);
            layout.setVerticalGroup(bodyVert);
            panel.setLayout(layout);

            return panel;
        } catch (Throwable t) {
            // Funnel for every Throwable raised above, reflective or not.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a bold header followed by one check box per item the binding reports, stacked
     * vertically and aligned left. The box list is walked twice, once per layout axis, and the
     * layout is installed at the end of the second walk. With no items the result is the header
     * alone.
     */
    @NotNull
    private JComponent createCheckBoxPanel(long key) {
        try {
            // Keys for the panel factory, the header text lookup and the item query, each derived
            // from key by a fixed XOR.
            long panelKey = key ^ 0x13b35f17e631L;
            long messageKey = key ^ 0x19d70254ff2eL;
            long itemsKey = key ^ 0xd933b4092e4L;
            Object[] panelArgs = Invoker.args(panelKey);
            Method newPanel = Invoker.method(3909127686486920843L, key);
            JBPanel<?> panel;
            try {
                panel = (JBPanel<?>) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            int[] token = BaseCardPanel.token();

            GroupLayout.ParallelGroup body = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup bodyVert = layout.createSequentialGroup();

            // bold header above the check boxes
            Object[] headerArgs = Invoker.args(decodeString(-1058128110 - 27987, -1058128110 - 18271, (int) key), messageKey,
                    new Object[0]);
            // A different message method id than in createContentPanel, called with messageKey and
            // no arguments; the String result becomes the header.
            Method headerMessage = Invoker.method(3872572002873878872L, key);
            String label;
            try {
                label = (String) headerMessage.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel headPanel = new JLabel(label);
            // JBFont.regular().asBold() keeps the regular size and changes only the weight.
            headPanel.setFont(JBFont.regular().asBold());

            // Items come from a call on the binding field, given a static field value and
            // itemsKey; the result is treated as a Collection.
            RemoteBinding binding = (RemoteBinding) Invoker.field(3909930661443765920L, key).get(this);
            Object[] itemsArgs = Invoker.args(Invoker.field(3927012930952128121L, key).get(null), itemsKey);
            Method getItems = Invoker.method(3944731421335862542L, key);
            Object items;
            try {
                items = getItems.invoke(binding, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map yields one box per item in the same order; an empty collection
            // gives an empty list and the panel shows only the header.
            List<JCheckBox> checkBoxes = ContainerUtil.map((Collection<?>) items, item -> {
                try {
                    long itemKey = 120390880799737L;
                    // Each item is cast to SharingItem before createCheckBox-style construction
                    // runs as an instance call; a non-SharingItem element raises
                    // ClassCastException, rethrown through sneakyThrow.
                    Object[] checkBoxArgs = Invoker.args(itemKey ^ 0x748beb91cc7bL, (SharingItem) item);
                    Method createCheckBox = Invoker.method(2977146397927930472L, itemKey);
                    try {
                        // The handle is resolved with the lambda's fixed key, independent of the
                        // key passed to this method.
                        return (JCheckBox) createCheckBox.invoke(this, checkBoxArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            // The header joins the horizontal group first, so it shares the left edge with the
            // boxes added next.
            body.addComponent(headPanel);
            Object[] iteratorArgs = Invoker.noArgs();
            Method iteratorMethod = Invoker.method(3858731509308202205L, key);
            Iterator<?> iterator;
            try {
                // The iterator is obtained reflectively with no arguments, and hasNext and next
                // are resolved again on each pass of the loops below.
                iterator = (Iterator<?>) iteratorMethod.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // horizontal pass; the header joins the vertical group only after all check boxes were added
            Object verticalSource;
            horizontal:
            {
                while (true) {
                    Object[] hasNextArgs = Invoker.noArgs();
                    Method hasNext = Invoker.method(3859446093379449843L, key);
                    boolean more;
                    try {
                        more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Once the first walk ends, the header becomes the first vertical element,
                    // before any box is added to that axis, which keeps it on top; the break
                    // leaves only the while loop.
                    if (!more) {
                        bodyVert.addComponent(headPanel);
                        break;
                    }
                    Object[] nextArgs = Invoker.noArgs();
                    Method next = Invoker.method(3858540451371208319L, key);
                    Object nextValue;
                    try {
                        nextValue = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The element is cast to JCheckBox, matching what the mapping step produced.
                    JCheckBox checkBox = (JCheckBox) nextValue;
                    // Each box joins the leading parallel group, so box widths do not shift the
                    // left edge.
                    body.addComponent(checkBox);
                    if (key < 0L) {
                        verticalSource = token;
                        break horizontal;
                    }
                    if (token == null) {
                        break;
                    }
                }
                // A fresh iterator is needed because the first one is exhausted.
                Object[] verticalIteratorArgs = Invoker.noArgs();
                Method verticalIteratorMethod = Invoker.method(3858731509308202205L, key);
                try {
                    verticalSource = verticalIteratorMethod.invoke(checkBoxes, verticalIteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Later reads go through the Iterator interface, so the walk does not care which list
            // implementation the mapping returned.
            Iterator<?> verticalIterator = (Iterator<?>) verticalSource;

            // vertical pass; the layout is installed once every check box was added
            while (true) {
                // Same reflective hasNext and next pattern as in the first walk.
                Object[] hasNextArgs = Invoker.noArgs();
                Method hasNext = Invoker.method(3859446093379449843L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(verticalIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    // The groups and layout are installed once the iterator reports no more
                    // elements; with no items this happens on the first check.
                    layout.setHorizontalGroup(body);
                    layout.setVerticalGroup(bodyVert);
                    panel.setLayout(layout);
                    break;
                }
                Object[] nextArgs = Invoker.noArgs();
                Method next = Invoker.method(3858540451371208319L, key);
                Object nextValue;
                try {
                    nextValue = next.invoke(verticalIterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox checkBox1 = (JCheckBox) nextValue;
                // A related gap precedes every box, including the first, which separates it from
                // the header; with three items the vertical order is header, gap, box, gap, box,
                // gap, box.
                bodyVert.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                bodyVert.addComponent(checkBox1);
                if (key < 0L || token == null) {
                    break;
                }
            }

            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates one check box for an item, sets its initial selection from a set held by the binding
     * and reports each click back to the binding.
     */
    @NotNull
    private JCheckBox createCheckBox(@NotNull long key, @NotNull SharingItem item) {
        try {
            // dataKey goes to the box factory and rolesKey to the set query, both derived from key
            // by XOR.
            long dataKey = key ^ 0x70fd6dd93aeeL;
            long rolesKey = key ^ 0x74bf406c41bcL;

            Object[] itemDataArgs = Invoker.noArgs();
            // The item's data, fetched with no arguments, is passed with dataKey to a static
            // factory that returns the box.
            Method getItemData = Invoker.method(-1935187149779325228L, key);
            Object itemData;
            try {
                itemData = getItemData.invoke(item, itemDataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = Invoker.args(itemData, dataKey);
            Method newCheckBox = Invoker.method(-1935280243824940039L, key);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) newCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // A binding field of this, a static field value and rolesKey produce a value that is
            // treated as a Set.
            RemoteBinding binding = (RemoteBinding) Invoker.field(-1938056279781059080L, key).get(this);
            Object[] rolesArgs = Invoker.args(Invoker.field(-1935282848625593109L, key).get(null), rolesKey);
            Method getRoles = Invoker.method(-1880541467770393002L, key);
            Object roles;
            try {
                roles = getRoles.invoke(binding, rolesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set<?> selectedItems = (Set<?>) roles;
            Object[] containsArgs = Invoker.args(item);
            Method contains = Invoker.method(-1855188440642058562L, key);
            boolean itemState;
            try {
                // The contains result is unboxed; it sets the box's state once, and this method
                // does nothing to update the box later if the set changes.
                itemState = (Boolean) contains.invoke(selectedItems, containsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkBox.setSelected(itemState);

            // Swing toggles a JCheckBox before firing its ActionEvent, so isSelected read here is
            // the new state; the item, toggleKey and that state go to a call on the binding field.
            checkBox.addActionListener(event -> {
                try {
                    long lambdaKey = 109805295765734L;
                    long toggleKey = lambdaKey ^ 0x7281bee7744L;
                    RemoteBinding target = (RemoteBinding) Invoker.field(756286152787868316L, lambdaKey).get(this);
                    // The item and the box are captured, so each listener always reports for its
                    // own item.
                    Object[] toggleArgs = Invoker.args(item, toggleKey, checkBox.isSelected());
                    Method toggle = Invoker.method(742696744475343415L, lambdaKey);
                    try {
                        toggle.invoke(target, toggleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The box is returned with its selection and listener already in place, ready for the
            // layout passes.
            return checkBox;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static helper that uses the binding argument rather than a field. It passes a static field
     * value and itemsKey to a call on the binding and wraps the ItemData result, with rowKey, in
     * an ItemRow. A result of any other type raises ClassCastException, rethrown through
     * sneakyThrow.
     */
    @NotNull
    private static JComponent createItemRow(@NotNull RemoteBinding binding, long key) {
        try {
            long itemsKey = key ^ 0x4616c396b5c5L;
            long rowKey = key ^ 0x72a0e5542be6L;
            Object[] itemsArgs = Invoker.args(Invoker.field(1248537382497380964L, key).get(null), itemsKey);
            Method getItems = Invoker.method(1269957740594043439L, key);
            Object description;
            try {
                description = getItems.invoke(binding, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // rowKey is the second key derived from key, separate from the one used for the query.
            return new ItemRow(rowKey, (ItemData) description);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Hands the base class the binding, a key derived by XOR and a title looked up through
     * SharingMessages.message with a decoded key string, its own derived key and no format
     * arguments.
     */
    SharingSettingsPanel(@NotNull RemoteBinding binding, long key) {
        super(binding, key ^ 0x67e7e8c2eb9L,
                SharingMessages.message(decodeString(1792513320 + 23948, 1792513320 + 17048, (int) key), key ^ 0x65e0a86edc20L,
                        new Object[0]));
    }

    //<editor-fold defaultstate="collapsed" desc="String table">
    private static String decodeString(int seed, int keySeed, int keyedHashCode) {
        // The table index is seed XOR keyedHashCode XOR a fixed constant, masked to 16 bits;
        // callers pass the low 32 bits of their key, so the same seed reaches a different entry
        // under a different key, and an index of 18 or above raises
        // ArrayIndexOutOfBoundsException.
        int stringID = (seed ^ keyedHashCode ^ 0xffffe560) & 0xffff;
        // Each entry is decoded once and then served from the cache; the check is unsynchronized,
        // so threads arriving together may each decode and store the same entry.
        if (SharingSettingsPanel.decodedStrings[stringID] == null) {
            // toCharArray returns a new array, so decoding in place leaves the encoded table
            // untouched.
            char[] stringChars = SharingSettingsPanel.encodedStrings[stringID].toCharArray();
            int keyOffset;
            // The low byte of the first char, 0 to 255, selects an offset from a fixed 256-entry
            // table; values 0 to 254 have explicit cases and only 255 reaches the default.
            switch (stringChars[0] & 0xFF) {
                case 0:
                    keyOffset = 7;
                    break;
                case 1:
                    keyOffset = 152;
                    break;
                case 2:
                    keyOffset = 67;
                    break;
                case 3:
                    keyOffset = 93;
                    break;
                case 4:
                    keyOffset = 106;
                    break;
                case 5:
                    keyOffset = 222;
                    break;
                case 6:
                    keyOffset = 30;
                    break;
                case 7:
                    keyOffset = 140;
                    break;
                case 8:
                    keyOffset = 191;
                    break;
                case 9:
                    keyOffset = 125;
                    break;
                case 10:
                    keyOffset = 45;
                    break;
                case 11:
                    keyOffset = 3;
                    break;
                case 12:
                    keyOffset = 0;
                    break;
                case 13:
                    keyOffset = 50;
                    break;
                case 14:
                    keyOffset = 239;
                    break;
                case 15:
                    keyOffset = 232;
                    break;
                case 16:
                    keyOffset = 37;
                    break;
                case 17:
                    keyOffset = 224;
                    break;
                case 18:
                    keyOffset = 149;
                    break;
                case 19:
                    keyOffset = 66;
                    break;
                case 20:
                    keyOffset = 40;
                    break;
                case 21:
                    keyOffset = 19;
                    break;
                case 22:
                    keyOffset = 134;
                    break;
                case 23:
                    keyOffset = 169;
                    break;
                case 24:
                    keyOffset = 79;
                    break;
                case 25:
                    keyOffset = 243;
                    break;
                case 26:
                    keyOffset = 21;
                    break;
                case 27:
                    keyOffset = 165;
                    break;
                case 28:
                    keyOffset = 53;
                    break;
                case 29:
                    keyOffset = 63;
                    break;
                case 30:
                    keyOffset = 84;
                    break;
                case 31:
                    keyOffset = 235;
                    break;
                case 32:
                    keyOffset = 139;
                    break;
                case 33:
                    keyOffset = 171;
                    break;
                case 34:
                    keyOffset = 176;
                    break;
                case 35:
                    keyOffset = 156;
                    break;
                case 36:
                    keyOffset = 190;
                    break;
                case 37:
                    keyOffset = 142;
                    break;
                case 38:
                    keyOffset = 242;
                    break;
                case 39:
                    keyOffset = 187;
                    break;
                case 40:
                    keyOffset = 55;
                    break;
                case 41:
                    keyOffset = 195;
                    break;
                case 42:
                    keyOffset = 33;
                    break;
                case 43:
                    keyOffset = 78;
                    break;
                case 44:
                    keyOffset = 15;
                    break;
                case 45:
                    keyOffset = 138;
                    break;
                case 46:
                    keyOffset = 35;
                    break;
                case 47:
                    keyOffset = 198;
                    break;
                case 48:
                    keyOffset = 98;
                    break;
                case 49:
                    keyOffset = 214;
                    break;
                case 50:
                    keyOffset = 120;
                    break;
                case 51:
                    keyOffset = 249;
                    break;
                case 52:
                    keyOffset = 250;
                    break;
                case 53:
                    keyOffset = 123;
                    break;
                case 54:
                    keyOffset = 57;
                    break;
                case 55:
                    keyOffset = 145;
                    break;
                case 56:
                    keyOffset = 210;
                    break;
                case 57:
                    keyOffset = 193;
                    break;
                case 58:
                    keyOffset = 127;
                    break;
                case 59:
                    keyOffset = 122;
                    break;
                case 60:
                    keyOffset = 25;
                    break;
                case 61:
                    keyOffset = 114;
                    break;
                case 62:
                    keyOffset = 48;
                    break;
                case 63:
                    keyOffset = 131;
                    break;
                case 64:
                    keyOffset = 104;
                    break;
                case 65:
                    keyOffset = 241;
                    break;
                case 66:
                    keyOffset = 28;
                    break;
                case 67:
                    keyOffset = 246;
                    break;
                case 68:
                    keyOffset = 90;
                    break;
                case 69:
                    keyOffset = 126;
                    break;
                case 70:
                    keyOffset = 189;
                    break;
                case 71:
                    keyOffset = 23;
                    break;
                case 72:
                    keyOffset = 173;
                    break;
                case 73:
                    keyOffset = 51;
                    break;
                case 74:
                    keyOffset = 8;
                    break;
                case 75:
                    keyOffset = 102;
                    break;
                case 76:
                    keyOffset = 77;
                    break;
                case 77:
                    keyOffset = 174;
                    break;
                case 78:
                    keyOffset = 62;
                    break;
                case 79:
                    keyOffset = 6;
                    break;
                case 80:
                    keyOffset = 207;
                    break;
                case 81:
                    keyOffset = 39;
                    break;
                case 82:
                    keyOffset = 194;
                    break;
                case 83:
                    keyOffset = 11;
                    break;
                case 84:
                    keyOffset = 54;
                    break;
                case 85:
                    keyOffset = 117;
                    break;
                case 86:
                    keyOffset = 219;
                    break;
                case 87:
                    keyOffset = 124;
                    break;
                case 88:
                    keyOffset = 44;
                    break;
                case 89:
                    keyOffset = 155;
                    break;
                case 90:
                    keyOffset = 208;
                    break;
                case 91:
                    keyOffset = 95;
                    break;
                case 92:
                    keyOffset = 110;
                    break;
                case 93:
                    keyOffset = 26;
                    break;
                case 94:
                    keyOffset = 158;
                    break;
                case 95:
                    keyOffset = 172;
                    break;
                case 96:
                    keyOffset = 129;
                    break;
                case 97:
                    keyOffset = 103;
                    break;
                case 98:
                    keyOffset = 94;
                    break;
                case 99:
                    keyOffset = 12;
                    break;
                case 100:
                    keyOffset = 38;
                    break;
                case 101:
                    keyOffset = 218;
                    break;
                case 102:
                    keyOffset = 229;
                    break;
                case 103:
                    keyOffset = 85;
                    break;
                case 104:
                    keyOffset = 71;
                    break;
                case 105:
                    keyOffset = 118;
                    break;
                case 106:
                    keyOffset = 121;
                    break;
                case 107:
                    keyOffset = 115;
                    break;
                case 108:
                    keyOffset = 153;
                    break;
                case 109:
                    keyOffset = 231;
                    break;
                case 110:
                    keyOffset = 107;
                    break;
                case 111:
                    keyOffset = 226;
                    break;
                case 112:
                    keyOffset = 75;
                    break;
                case 113:
                    keyOffset = 225;
                    break;
                case 114:
                    keyOffset = 252;
                    break;
                case 115:
                    keyOffset = 150;
                    break;
                case 116:
                    keyOffset = 206;
                    break;
                case 117:
                    keyOffset = 133;
                    break;
                case 118:
                    keyOffset = 136;
                    break;
                case 119:
                    keyOffset = 164;
                    break;
                case 120:
                    keyOffset = 74;
                    break;
                case 121:
                    keyOffset = 213;
                    break;
                case 122:
                    keyOffset = 186;
                    break;
                case 123:
                    keyOffset = 1;
                    break;
                case 124:
                    keyOffset = 17;
                    break;
                case 125:
                    keyOffset = 237;
                    break;
                case 126:
                    keyOffset = 245;
                    break;
                case 127:
                    keyOffset = 197;
                    break;
                case 128:
                    keyOffset = 27;
                    break;
                case 129:
                    keyOffset = 47;
                    break;
                case 130:
                    keyOffset = 89;
                    break;
                case 131:
                    keyOffset = 178;
                    break;
                case 132:
                    keyOffset = 87;
                    break;
                case 133:
                    keyOffset = 18;
                    break;
                case 134:
                    keyOffset = 60;
                    break;
                case 135:
                    keyOffset = 70;
                    break;
                case 136:
                    keyOffset = 112;
                    break;
                case 137:
                    keyOffset = 109;
                    break;
                case 138:
                    keyOffset = 221;
                    break;
                case 139:
                    keyOffset = 151;
                    break;
                case 140:
                    keyOffset = 146;
                    break;
                case 141:
                    keyOffset = 46;
                    break;
                case 142:
                    keyOffset = 204;
                    break;
                case 143:
                    keyOffset = 234;
                    break;
                case 144:
                    keyOffset = 32;
                    break;
                case 145:
                    keyOffset = 65;
                    break;
                case 146:
                    keyOffset = 202;
                    break;
                case 147:
                    keyOffset = 88;
                    break;
                case 148:
                    keyOffset = 105;
                    break;
                case 149:
                    keyOffset = 157;
                    break;
                case 150:
                    keyOffset = 188;
                    break;
                case 151:
                    keyOffset = 162;
                    break;
                case 152:
                    keyOffset = 81;
                    break;
                case 153:
                    keyOffset = 209;
                    break;
                case 154:
                    keyOffset = 61;
                    break;
                case 155:
                    keyOffset = 170;
                    break;
                case 156:
                    keyOffset = 240;
                    break;
                case 157:
                    keyOffset = 199;
                    break;
                case 158:
                    keyOffset = 9;
                    break;
                case 159:
                    keyOffset = 175;
                    break;
                case 160:
                    keyOffset = 180;
                    break;
                case 161:
                    keyOffset = 113;
                    break;
                case 162:
                    keyOffset = 168;
                    break;
                case 163:
                    keyOffset = 80;
                    break;
                case 164:
                    keyOffset = 82;
                    break;
                case 165:
                    keyOffset = 244;
                    break;
                case 166:
                    keyOffset = 52;
                    break;
                case 167:
                    keyOffset = 108;
                    break;
                case 168:
                    keyOffset = 76;
                    break;
                case 169:
                    keyOffset = 220;
                    break;
                case 170:
                    keyOffset = 160;
                    break;
                case 171:
                    keyOffset = 167;
                    break;
                case 172:
                    keyOffset = 135;
                    break;
                case 173:
                    keyOffset = 20;
                    break;
                case 174:
                    keyOffset = 43;
                    break;
                case 175:
                    keyOffset = 49;
                    break;
                case 176:
                    keyOffset = 34;
                    break;
                case 177:
                    keyOffset = 147;
                    break;
                case 178:
                    keyOffset = 22;
                    break;
                case 179:
                    keyOffset = 141;
                    break;
                case 180:
                    keyOffset = 14;
                    break;
                case 181:
                    keyOffset = 227;
                    break;
                case 182:
                    keyOffset = 128;
                    break;
                case 183:
                    keyOffset = 236;
                    break;
                case 184:
                    keyOffset = 154;
                    break;
                case 185:
                    keyOffset = 130;
                    break;
                case 186:
                    keyOffset = 201;
                    break;
                case 187:
                    keyOffset = 24;
                    break;
                case 188:
                    keyOffset = 255;
                    break;
                case 189:
                    keyOffset = 4;
                    break;
                case 190:
                    keyOffset = 58;
                    break;
                case 191:
                    keyOffset = 159;
                    break;
                case 192:
                    keyOffset = 100;
                    break;
                case 193:
                    keyOffset = 116;
                    break;
                case 194:
                    keyOffset = 254;
                    break;
                case 195:
                    keyOffset = 59;
                    break;
                case 196:
                    keyOffset = 217;
                    break;
                case 197:
                    keyOffset = 69;
                    break;
                case 198:
                    keyOffset = 137;
                    break;
                case 199:
                    keyOffset = 86;
                    break;
                case 200:
                    keyOffset = 73;
                    break;
                case 201:
                    keyOffset = 41;
                    break;
                case 202:
                    keyOffset = 183;
                    break;
                case 203:
                    keyOffset = 13;
                    break;
                case 204:
                    keyOffset = 92;
                    break;
                case 205:
                    keyOffset = 253;
                    break;
                case 206:
                    keyOffset = 212;
                    break;
                case 207:
                    keyOffset = 192;
                    break;
                case 208:
                    keyOffset = 96;
                    break;
                case 209:
                    keyOffset = 132;
                    break;
                case 210:
                    keyOffset = 56;
                    break;
                case 211:
                    keyOffset = 29;
                    break;
                case 212:
                    keyOffset = 83;
                    break;
                case 213:
                    keyOffset = 64;
                    break;
                case 214:
                    keyOffset = 179;
                    break;
                case 215:
                    keyOffset = 42;
                    break;
                case 216:
                    keyOffset = 233;
                    break;
                case 217:
                    keyOffset = 36;
                    break;
                case 218:
                    keyOffset = 215;
                    break;
                case 219:
                    keyOffset = 251;
                    break;
                case 220:
                    keyOffset = 223;
                    break;
                case 221:
                    keyOffset = 182;
                    break;
                case 222:
                    keyOffset = 99;
                    break;
                case 223:
                    keyOffset = 185;
                    break;
                case 224:
                    keyOffset = 196;
                    break;
                case 225:
                    keyOffset = 72;
                    break;
                case 226:
                    keyOffset = 161;
                    break;
                case 227:
                    keyOffset = 119;
                    break;
                case 228:
                    keyOffset = 10;
                    break;
                case 229:
                    keyOffset = 166;
                    break;
                case 230:
                    keyOffset = 216;
                    break;
                case 231:
                    keyOffset = 5;
                    break;
                case 232:
                    keyOffset = 163;
                    break;
                case 233:
                    keyOffset = 181;
                    break;
                case 234:
                    keyOffset = 177;
                    break;
                case 235:
                    keyOffset = 211;
                    break;
                case 236:
                    keyOffset = 91;
                    break;
                case 237:
                    keyOffset = 97;
                    break;
                case 238:
                    keyOffset = 200;
                    break;
                case 239:
                    keyOffset = 144;
                    break;
                case 240:
                    keyOffset = 101;
                    break;
                case 241:
                    keyOffset = 238;
                    break;
                case 242:
                    keyOffset = 184;
                    break;
                case 243:
                    keyOffset = 148;
                    break;
                case 244:
                    keyOffset = 2;
                    break;
                case 245:
                    keyOffset = 111;
                    break;
                case 246:
                    keyOffset = 230;
                    break;
                case 247:
                    keyOffset = 248;
                    break;
                case 248:
                    keyOffset = 205;
                    break;
                case 249:
                    keyOffset = 31;
                    break;
                case 250:
                    keyOffset = 203;
                    break;
                case 251:
                    keyOffset = 247;
                    break;
                case 252:
                    keyOffset = 143;
                    break;
                case 253:
                    keyOffset = 68;
                    break;
                case 254:
                    keyOffset = 16;
                    break;
                // Reached only for a first byte of 255, because the mask limits the value to 0 to
                // 255.
                default:
                    keyOffset = 228;
                    break;
            }
            // Only the low 16 bits of cipherKey are used, one byte for each stream.
            int cipherKey = keySeed ^ keyedHashCode;
            // Subtract the offset and wrap into 0 to 255: a low byte of 16 with an offset of 40
            // gives -24, which becomes 232.
            int evenKey = (cipherKey & 0xff) - keyOffset;
            if (evenKey < 0) evenKey += 256;
            // Bits 8 to 15 with the same subtraction and wrap: for cipherKey 0x3A10 and offset 40,
            // 0x3A is 58 and the result is 18.
            int oddKey = ((cipherKey & 0xffff) >>> 8) - keyOffset;
            if (oddKey < 0) oddKey += 256;

            // Even and odd positions use independent key streams; the first char, which chose the
            // offset, is decoded as well and stays in the output.
            for (int j = 0; j < stringChars.length; j++) {
                // Position 0 is even, so the first char always uses evenKey and the second uses
                // oddKey.
                if (j % 2 == 0) {
                    stringChars[j] = (char) (stringChars[j] ^ evenKey);
                    // After each char is decoded, its stream key is rotated right by 3 within 8
                    // bits and XOR-ed with the decoded char: key 0x01 rotates to 0x20, and with
                    // char 0x41 becomes 0x61, so each key depends on all earlier output of its
                    // stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ stringChars[j]) & 0xFF;
                } else {
                    stringChars[j] = (char) (stringChars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ stringChars[j]) & 0xFF;
                }
            }
            // The result is interned and stored in place of the null, so later calls with the same
            // index get this instance.
            decodedStrings[stringID] = new String(stringChars).intern();
        }

        // Every call returns the cached entry, whether just decoded or decoded earlier.
        return decodedStrings[stringID];
    }

    /**
     * Holds the masked chunks produced by the static initializer, in the order they were read;
     * decodeString reads but never writes it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings; an entry stays null until decodeString first needs
     * it.
     */
    private static final String[] decodedStrings;

    // Splits the two sources into length-prefixed chunks and unmasks each chunk
    static {
        // Room for 18 chunks across both sources; a nineteenth chunk would overflow the array.
        String[] strings = new String[18];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first chunk's length is given here; each later length is read from the char just
        // after the previous chunk.
        int chunkLength = '\u001f';
        // Starts at -1 because the loop increments before slicing, so the first chunk starts at 0;
        // later increments step past each length char.
        int offset = -1;
        // Base key for the first source, combined with a position mask for each char.
        int key = 106;
        // Marks that the source being read is the second and final one.
        boolean lastSource = false;
        while (true) {
            offset++;
            // The slice must fit inside source, otherwise substring throws
            // StringIndexOutOfBoundsException.
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // do-while, so the unmasking body runs before the first index check.
            do {
                int mask;
                // The mask cycles with period 7 and positions 0 and 6 share 78; for index 9, 9 % 7
                // is 2, mask 91, and with key 106 the char is XOR-ed with 106 ^ 91 = 49.
                switch (index % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // XOR with the same value twice restores the char, so the unmasking applies the
                // same operation that produced the masked text.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are interned and appended in reading order, so the table index runs on from
            // the first source into the second.
            strings[count++] = new String(chars).intern();
            // offset now points at the char after the chunk; if it lies inside source, that char
            // is the next length, and the offset++ at the loop top skips it.
            if ((offset += chunkLength) < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            // The loop ends only after the second source is used up.
            if (lastSource) {
                break;
            }
            // Switch to the second source: reset the offset, set its first chunk length and base
            // key, and mark it as last.
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0015';
            offset = -1;
            // The second source uses base key 1 instead of 106, so its masks differ from the first
            // source's.
            key = 1;
            lastSource = true;
        }
        // The table is published only after every chunk is read.
        encodedStrings = strings;
        // The cache matches the table size, with every entry null.
        decodedStrings = new String[18];
    }

    /**
     * Casting to the type variable E is erased and never checked, and at a call site like throw
     * sneakyThrow(t) the compiler infers E as RuntimeException, so checked exceptions pass without
     * a throws clause. The method never returns normally; the RuntimeException return type only
     * lets callers write a throw statement that the compiler treats as ending the path.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        //noinspection unchecked
        throw (E) t;
    }
    //</editor-fold>
}
