/*
 * Builds a Swing settings panel on top of a j0 handed to the constructor. The panel holds an HTML
 * text block, a component derived from that j0, a card with an apply button, and helper-built
 * columns of checkboxes. Nearly every step looks up a Method through q1.d with a long key, invokes
 * it with an argument array from q1.a, and unwraps InvocationTargetException so the callee's own
 * exception propagates. User-facing text comes from d(), which decodes entries of the static table
 * g on first use and caches them in k. Consumers handed to the j0 set the apply button's enabled
 * state and update the card, and the button and checkbox actions call methods on the j0. Checked
 * exceptions leave every method through sneakyThrow without being declared.
 */
package com.intellij.ide.U.n.j;

import com.intellij.ide.U.U.q1;
import com.intellij.ide.U.n.U.j0;
import com.intellij.ide.U.n.U.jJ;
import com.intellij.ide.U.n.jr;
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
 * The j0 values used below are read reflectively through q1.c(...).get(this) rather than from a
 * field declared here; the constructor passes its own j0 on to e.
 */
class D extends e<j0> {
    /**
     * Encoded string table filled once by the static initializer; d() reads an entry by index and
     * never writes to it.
     */
    private static final String[] g;
    /**
     * Cache parallel to g holding each decoded string; a null slot means that index has not been
     * decoded yet, so both arrays must keep the same length.
     */
    private static final String[] k;

    // Decrypts the packed string table that d() reads from.
    static {
        // Both arrays hold 18 slots, so the packed data must yield at most 18 chunks and every
        // index d() computes must fall in 0..17, or an ArrayIndexOutOfBoundsException follows.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk's length is fixed here; every later chunk's length is read from the
        // character that sits just before that chunk in packed.
        int chunkLength = 31;
        // Starts at -1 because the loop increments before reading: the first chunk begins at 0,
        // and when a chunk ends at offset n, the next one begins at n + 1, skipping the length
        // character at n.
        int offset = -1;
        // Folded into every per-position mask below, so the same text decodes differently under
        // the two salts used by the two passes.
        int salt = 50;
        // Set to true when the loop switches to the second source, so that reaching the end of
        // that source ends the loop instead of starting a third pass.
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position within a chunk, so positions 0
                // and 7 use the same value; with salt 50 the effective key at position 0 is 50 ^
                // 51 = 1.
                switch (position % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                // XOR is its own inverse, so the same salt and mask sequence both encodes and
                // decodes a chunk.
                chars[position] = (char) (chars[position] ^ (salt ^ mask));
                position++;
            } while (position < chars.length);
            // Decoded chunks are stored in reading order across both passes, so an index d()
            // computes must match the chunk's position; intern() makes equal results share one
            // instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // A character remains after this chunk, so it is taken as the next chunk's length and
            // the loop repeats without touching lastPart.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The first source is exhausted, so offset, length and salt are reset for the second
            // source, which starts with a fixed length of 21 under salt 47.
            packed = "";
            packedLength = packed.length();
            chunkLength = 21;
            offset = -1;
            salt = 47;
            lastPart = true;
        }
        // k starts all null and is filled by d(), so no string is decoded again after its first
        // lookup.
        g = decoded;
        k = new String[18];
    }

    /**
     * Passes the j0 through to e unchanged, along with a key made from seed by XOR with a fixed
     * constant. The third argument comes from a table string fetched through d() with the low 32
     * bits of seed, then given to com.intellij.ide.U.f.j with another XOR-derived key. The first
     * two d() arguments are constant expressions: a cast such as (char) -24276 wraps to the
     * unsigned value 41260, so subtracting its negation adds 41260.
     */
    D(@NotNull j0 store, long seed) {
        super(store, seed ^ 0xf849074079fL, com.intellij.ide.U.f.j(d(-1483057050 - -23332, -1483057050 - -(char) -24276, (int) seed), seed ^ 0x3ea9b00637c4L));
    }

    /**
     * Builds and returns the main panel. Each key below is keyBase XOR a fixed constant and is
     * passed into one of the reflective calls, so changing keyBase or any constant changes what
     * those callees receive.
     */
    @Override
    @NotNull
    JPanel j_3(long keyBase) {
        try {
            long tagKey = keyBase ^ 0x64e49846cdc9L;
            long actionKey = keyBase ^ 0x7dce2849d7f3L;
            long fieldKey = keyBase ^ 0x44f4da0f8345L;
            long checkboxKey = keyBase ^ 0x1df1475b5175L;
            long applyKey = keyBase ^ 0x474de9495427L;
            long bindKey = keyBase ^ 0x79d833f6aae6L;
            long notifyKey = keyBase ^ 0x7e4ca1ef0779L;
            long listenerKey = keyBase ^ 0x25b4193632ecL;
            long lambdaKey = keyBase ^ 0x378f3e92401fL;
            // The panel comes from a Method looked up by q1.d and invoked with a null target,
            // which Method.invoke accepts only for static methods.
            Object[] panelArgs = q1.a(tagKey);
            Method panelMethod = q1.d(721834724100954407L, keyBase);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the exception the invoked method actually threw instead of
                // the reflection wrapper, and the outer catch passes it on through sneakyThrow.
                // Every reflective call in this file repeats this pattern.
                throw e.getTargetException();
            }
            // The layout is bound to contentPanel here but installed with setLayout only at the
            // end, after every component has been added to both axis groups.
            GroupLayout layout = new GroupLayout(contentPanel);
            // Horizontal axis: all components share one leading-aligned column, so their left
            // edges line up.
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            // Vertical axis: components are stacked in the order they are added, with the gaps
            // chosen at the end of this method.
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The viewer gets an editor kit built around the platform's default style sheet, so
            // the text set below renders with the IDE's standard HTML styles.
            JEditorPane htmlViewer = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            htmlViewer.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            // The message key comes from d(), seeded with the low 32 bits of keyBase, and
            // actionKey plus an empty Object[] follow it in the argument array. The button text,
            // title and description below use the same Method id and differ only in the d() key.
            Object[] textArgs = q1.a(d(1070972970 - 27758, 1070972970 - 25308, (int) keyBase), actionKey, new Object[0]);
            Method textMethod = q1.d(674709730696237197L, keyBase);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            htmlViewer.setText(text);
            // The j0 read from this object is passed to a static call that returns the component
            // placed under the text.
            Object[] storeViewArgs = q1.a((j0) q1.c(721764751803719081L, keyBase).get(this), fieldKey);
            Method storeViewMethod = q1.d(734988946779215605L, keyBase);
            JComponent storeView;
            try {
                storeView = (JComponent) storeViewMethod.invoke(null, storeViewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike the earlier calls, this Method is invoked on this, so it must be an instance
            // method of this class or a supertype.
            Object[] optionsViewArgs = q1.a(checkboxKey);
            Method optionsViewMethod = q1.d(735048726117925616L, keyBase);
            JComponent optionsView;
            try {
                optionsView = (JComponent) optionsViewMethod.invoke(this, optionsViewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same text lookup as for the viewer, with a different d() key; the result stays an
            // Object because it goes straight into the button call.
            Object[] buttonTextArgs = q1.a(d(1070972970 - 27755, -1070972970 - -(char) -25500, (int) keyBase), actionKey, new Object[0]);
            Method buttonTextMethod = q1.d(674709730696237197L, keyBase);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button is created from the looked-up text, a value read from this through q1.c,
            // and applyKey. It must exist before the row, the listeners and the action below,
            // which all reference it.
            Object[] buttonArgs = q1.a(buttonText, q1.c(722010684659423728L, keyBase).get(this), applyKey);
            Method buttonMethod = q1.d(738018557842735737L, keyBase);
            JButton applyButton;
            try {
                applyButton = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button is wrapped in a one-element JComponent array for the row-building call,
            // with bindKey ahead of it in the argument array.
            Object[] buttonRowArgs = q1.a(bindKey, new JComponent[]{applyButton});
            Method buttonRowMethod = q1.d(734891872810532476L, keyBase);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) buttonRowMethod.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Adds 18 pixels of empty space, scaled by JBUI, above the button row.
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            // The same field id used for storeView is read again, this time cast to js; it is also
            // cast to j0 elsewhere, so the value must be both a j0 and a js.
            com.intellij.ide.U.n.U.js source = (com.intellij.ide.U.n.U.js) q1.c(721764751803719081L, keyBase).get(this);
            Object[] titleArgs = q1.a(d(1070972970 - 27756, -1070972970 - -23612, (int) keyBase), actionKey, new Object[0]);
            Method titleMethod = q1.d(674709730696237197L, keyBase);
            Object title;
            try {
                title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The description uses the same lookup again; title and description must both be ready
            // before the card call, which takes them as arguments.
            Object[] descriptionArgs = q1.a(d(1070972970 - 27761, 1070972970 - 16533, (int) keyBase), actionKey, new Object[0]);
            Method descriptionMethod = q1.d(674709730696237197L, keyBase);
            Object description;
            try {
                description = descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callee depends on this argument order: source, button row, title, a true flag,
            // notifyKey, description, another true flag, null and false. The resulting B is
            // captured by the first listener below.
            Object[] cardArgs = q1.a(source, buttonRow, title, true, notifyKey, description, true, null, false);
            Method cardMethod = q1.d(722239310742432775L, keyBase);
            B card;
            try {
                card = (B) cardMethod.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each listener registration re-reads the j0 field, so both register on whatever
            // object the field holds at this moment.
            j0 store = (j0) q1.c(721764751803719081L, keyBase).get(this);
            // The first Consumer<Boolean> is registered together with a static value read through
            // q1.c(...).get(null) and with listenerKey. When called, it fetches an r from the card
            // and passes the boolean on to it; the lambda does its lookups with its own fixed seed
            // rather than keyBase.
            Object[] stateListenerArgs = q1.a(q1.c(734725982040322609L, keyBase).get(null), (Consumer<Boolean>) value -> {
                try {
                    long listenerSeed = 1190764055269L;
                    Object[] stateArgs = q1.a(listenerSeed ^ 0x4089c4ff2620L);
                    Method stateMethod = q1.d(-8630332342234734789L, listenerSeed);
                    Object state;
                    try {
                        // Invoked on card, so it reads from the card built above; the lambda keeps
                        // that card reachable for as long as the consumer itself is reachable.
                        state = stateMethod.invoke(card, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    r context = (r) state;
                    // The Boolean is unboxed here, so a null value would throw
                    // NullPointerException inside the listener.
                    Object[] updateArgs = q1.a(value.booleanValue());
                    Method updateMethod = q1.d(-8644289475509076773L, listenerSeed);
                    try {
                        updateMethod.invoke(context, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // A Consumer lambda cannot declare checked exceptions, so anything thrown,
                    // including a Throwable from reflection, leaves through sneakyThrow unchanged.
                    throw sneakyThrow(thrown);
                }
            }, listenerKey);
            Method stateListenerMethod = q1.d(753121151669332679L, keyBase);
            try {
                stateListenerMethod.invoke(store, stateListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            j0 enabledStore = (j0) q1.c(721764751803719081L, keyBase).get(this);
            // The second Consumer goes through the same Method id with a different static value
            // and mirrors the boolean into the apply button's enabled state; setEnabled takes a
            // primitive, so a null Boolean would throw.
            Object[] enabledListenerArgs = q1.a(q1.c(734670352076241646L, keyBase).get(null),
                    (Consumer<Boolean>) enabled -> applyButton.setEnabled(enabled), listenerKey);
            Method enabledListenerMethod = q1.d(753121151669332679L, keyBase);
            try {
                enabledListenerMethod.invoke(enabledStore, enabledListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clicking the button invokes a method on the j0 with applyActionKey as its only
            // argument; the click event carries no data into that call.
            applyButton.addActionListener(event -> {
                try {
                    long actionSeed = 4066046587029L;
                    long applyActionKey = actionSeed ^ 0x1de9390a031cL;
                    // The j0 is read when the button fires, not when the panel is built, so the
                    // call goes to whatever the field holds at click time.
                    j0 owner = (j0) q1.c(3623488639519860196L, actionSeed).get(this);
                    Object[] applyArgs = q1.a(applyActionKey);
                    Method applyMethod = q1.d(3636987408486117791L, actionSeed);
                    try {
                        applyMethod.invoke(owner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The finished button is handed to an instance method on this, together with
            // lambdaKey, after its action listener is attached.
            Object[] registerArgs = q1.a(applyButton, lambdaKey);
            Method registerMethod = q1.d(734859676633668184L, keyBase);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Every component joins both groups, because GroupLayout throws IllegalStateException
            // during layout if a component is attached on only one axis.
            horizontalGroup.addComponent(htmlViewer).addComponent(storeView).addComponent(optionsView).addComponent(card);
            // Sizes (-1, -1, -2) mean default minimum, default preferred and preferred-size
            // maximum, so the viewer and the card never grow taller than their preferred height.
            // The gaps of 26 and 8 are DPI-scaled, and the final gap of 0 to 32767 can take up
            // spare height below the card.
            verticalGroup.addComponent(htmlViewer, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(storeView).addGap(JBUI.scale(26)).addComponent(optionsView).addGap(JBUI.scale(8)).addComponent(card, -1, -1, -2).addGap(0, 0, 32767);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // Installed last, once both axis groups are complete.
            contentPanel.setLayout(layout);
            return contentPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a panel with a bold header label followed by one checkbox per item returned from the
     * j0, stacked vertically in the order the item collection yields them.
     */
    @NotNull
    private JComponent j_8(long keyBase) {
        try {
            long panelKey = keyBase ^ 0x7915df1d9cbcL;
            long labelKey = keyBase ^ 0x603f6f128686L;
            long itemKey = keyBase ^ 0x317dcd12d36aL;
            // itemKey is split into three ints: bits 32 and up, bits 16..31, and bits 0..15. For
            // example, 0x123456789ABCL gives 0x1234, 0x5678 and 0x9ABC. These three parts surround
            // a static value in the argument array for the item lookup.
            int itemBase0 = (int) (itemKey >>> 32);
            int itemBase1 = (int) (itemKey << 32 >>> 48);
            int itemBase2 = (int) (itemKey << 48 >>> 48);
            Object[] panelArgs = q1.a(panelKey);
            Method panelMethod = q1.d(6589158961617766482L, keyBase);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // The header text comes from d() and is looked up with labelKey; the bold font is
            // derived from the regular JBFont, so it follows the IDE font size.
            Object[] labelArgs = q1.a(d(2022541170 + 31579, -2022541170 + -(char) -30197, (int) keyBase), labelKey, new Object[0]);
            // The looked-up text is cast to String for the JLabel constructor; a value of any
            // other type fails the cast.
            Method labelMethod = q1.d(6352346093476200952L, keyBase);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel headerLabel = new JLabel(labelText);
            headerLabel.setFont(JBFont.regular().asBold());
            j0 store = (j0) q1.c(6589088166902484188L, keyBase).get(this);
            // The item lookup is invoked on the j0 with the three key parts and a static value
            // read through q1.c(...).get(null). The result is cast to Collection, so it must
            // implement Collection or the cast fails.
            Object[] itemsArgs = q1.a(itemBase0, itemBase1, q1.c(6576939981443494233L, keyBase).get(null), itemBase2);
            Method itemsMethod = q1.d(6558416446510417677L, keyBase);
            Object items;
            try {
                items = itemsMethod.invoke(store, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.map keeps the collection's iteration order and produces one JCheckBox
            // per item through a reflective instance call on this. An empty collection yields an
            // empty list and a panel holding only the header.
            List checkboxes = ContainerUtil.map((Collection) items, item -> {
                try {
                    long mapSeed = 47401129361329L;
                    Object[] checkBoxArgs = q1.a((jJ) item, mapSeed ^ 0x4db9373df06fL);
                    Method checkBoxMethod = q1.d(4421873358137997004L, mapSeed);
                    try {
                        return (JCheckBox) checkBoxMethod.invoke(this, checkBoxArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The header leads the horizontal column, then each checkbox follows in list order.
            horizontalGroup.addComponent(headerLabel);
            // Iteration runs through reflective calls for the iterator and its steps on the list,
            // so the list's own iterator defines the order.
            Object[] iteratorArgs = q1.d();
            Method iteratorMethod = q1.d(6402535663687433653L, keyBase);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(checkboxes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = q1.d();
                Method hasNextMethod = q1.d(6397313439509848671L, keyBase);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = q1.d();
                Method nextMethod = q1.d(6396845293607932157L, keyBase);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox checkbox = (JCheckBox) next;
                horizontalGroup.addComponent(checkbox);
            }
            // A second pass over the same list adds the vertical entries; both passes must visit
            // the same checkboxes, because GroupLayout needs each component on both axes.
            verticalGroup.addComponent(headerLabel);
            Object[] secondIteratorArgs = q1.d();
            Method secondIteratorMethod = q1.d(6402535663687433653L, keyBase);
            Iterator secondIterator;
            try {
                secondIterator = (Iterator) secondIteratorMethod.invoke(checkboxes, secondIteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = q1.d();
                Method hasNextMethod = q1.d(6397313439509848671L, keyBase);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(secondIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = q1.d();
                Method nextMethod = q1.d(6396845293607932157L, keyBase);
                Object next;
                try {
                    next = nextMethod.invoke(secondIterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JCheckBox checkbox = (JCheckBox) next;
                // A related-size gap comes before every checkbox, including the first, so the
                // header and all checkboxes are evenly spaced.
                verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                verticalGroup.addComponent(checkbox);
            }
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the checkbox for one item. Its text comes from the item, its initial check state
     * from a lookup on the set held by the j0, and toggling it sends the new state back to the j0.
     */
    @NotNull
    private JCheckBox j(@NotNull jJ item, long keyBase) {
        try {
            // Two keys are each split into three ints (bits 32 and up, bits 16..31, bits 0..15),
            // as in j_8. keyA's parts surround the title when the box is created, and keyB's parts
            // surround the static value for the selection lookup.
            long keyA = keyBase ^ 0x7ca5a1871606L;
            int keyA0 = (int) (keyA >>> 32);
            int keyA1 = (int) (keyA << 32 >>> 48);
            int keyA2 = (int) (keyA << 48 >>> 48);
            long keyB = keyBase ^ 0x4714eddb4519L;
            int keyB0 = (int) (keyB >>> 32);
            int keyB1 = (int) (keyB << 32 >>> 48);
            int keyB2 = (int) (keyB << 48 >>> 48);
            Object[] titleArgs = q1.d();
            // The title comes from a method invoked on the item itself, so each item supplies its
            // own text.
            Method titleMethod = q1.d(-3659290078016132483L, keyBase);
            Object title;
            try {
                title = titleMethod.invoke(item, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkBoxArgs = q1.a(keyA0, title, keyA1, keyA2);
            Method checkBoxMethod = q1.d(-3659244919745122711L, keyBase);
            JCheckBox checkBox;
            try {
                checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The j0 is read from this at build time for the initial state, while the listener
            // below re-reads it when it fires.
            j0 store = (j0) q1.c(-3674283430696559953L, keyBase).get(this);
            Object[] selectedArgs = q1.a(keyB0, keyB1, q1.c(-3659442663596588796L, keyBase).get(null), keyB2);
            Method selectedMethod = q1.d(-3641341255505620610L, keyBase);
            Object selected;
            try {
                selected = selectedMethod.invoke(store, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lookup result is cast to Set, and the item is tested against it with a
            // reflective call whose Boolean result decides the initial check state; a null result
            // would fail on unboxing.
            Set selectedItems = (Set) selected;
            Object[] containsArgs = q1.a(item);
            Method containsMethod = q1.d(-3554599882926358242L, keyBase);
            boolean isSelected;
            try {
                isSelected = ((Boolean) containsMethod.invoke(selectedItems, containsArgs)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The check state is set only here; nothing in this method refreshes it later if the
            // set in the j0 changes.
            checkBox.setSelected(isSelected);
            // On each action the box's selection is read at event time and sent, with the item and
            // updateKey, to a method on the j0, so the j0 receives the state the click has just
            // produced.
            checkBox.addActionListener(event -> {
                try {
                    long listenerSeed = 119357956715905L;
                    long updateKey = listenerSeed ^ 0x6c054b8ea8d3L;
                    // As with the apply button, the j0 is read when the event fires rather than
                    // when the box was built.
                    j0 owner = (j0) q1.c(8601128190357922032L, listenerSeed).get(this);
                    Object[] updateArgs = q1.a(item, checkBox.isSelected(), updateKey);
                    Method updateMethod = q1.d(8604846310853477987L, listenerSeed);
                    try {
                        updateMethod.invoke(owner, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            return checkBox;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static, so it depends only on its arguments: it reads a value from the given j0 using the
     * split parts of optKey, then wraps that value with panelKey in a new jr.
     */
    @NotNull
    private static JComponent j(@NotNull j0 store, long keyBase) {
        try {
            long optKey = keyBase ^ 0x68785046015aL;
            // optKey is split like the item keys: bits 32 and up, bits 16..31, bits 0..15.
            int storeBase0 = (int) (optKey >>> 32);
            int storeBase1 = (int) (optKey << 32 >>> 48);
            int storeBase2 = (int) (optKey << 48 >>> 48);
            long panelKey = keyBase ^ 0x37d5573d50f5L;
            Object[] dataArgs = q1.a(storeBase0, storeBase1, q1.c(-8541380560681820287L, keyBase).get(null), storeBase2);
            Method dataMethod = q1.d(-8560089418143001283L, keyBase);
            Object data;
            try {
                data = dataMethod.invoke(store, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The looked-up value must be a com.intellij.ide.U.n.U.V, or the cast throws
            // ClassCastException, which sneakyThrow passes on.
            return new jr(panelKey, (com.intellij.ide.U.n.U.V) data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String d(int indexKey, int cipherKey, int seed) {
        // The index is indexKey XOR seed XOR 23397, keeping the low 16 bits. Callers pass a
        // constant indexKey with the low 32 bits of their own key as seed, and any result above 17
        // overflows the 18-slot arrays.
        int hash = ((indexKey ^ seed) ^ 23397);
        int index = (65535 & hash);
        // A cached entry returns at once, so the decoding below runs at most once per index while
        // its cache slot stays set.
        if (k[index] == null) {
            char[] chars = g[index].toCharArray();
            int key;
            // The first character's low byte selects a base byte from a fixed table. chars[0] &
            // 255 lies in 0..255, so cases 0..254 cover every value except 255, which takes the
            // default.
            switch (chars[0] & 255) {
                case 0:
                    key = 148;
                    break;
                case 1:
                    key = 217;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 12;
                    break;
                case 4:
                    key = 46;
                    break;
                case 5:
                    key = 167;
                    break;
                case 6:
                    key = 37;
                    break;
                case 7:
                    key = 169;
                    break;
                case 8:
                    key = 56;
                    break;
                case 9:
                    key = 226;
                    break;
                case 10:
                    key = 87;
                    break;
                case 11:
                    key = 99;
                    break;
                case 12:
                    key = 218;
                    break;
                case 13:
                    key = 214;
                    break;
                case 14:
                    key = 191;
                    break;
                case 15:
                    key = 193;
                    break;
                case 16:
                    key = 242;
                    break;
                case 17:
                    key = 58;
                    break;
                case 18:
                    key = 61;
                    break;
                case 19:
                    key = 103;
                    break;
                case 20:
                    key = 207;
                    break;
                case 21:
                    key = 51;
                    break;
                case 22:
                    key = 248;
                    break;
                case 23:
                    key = 113;
                    break;
                case 24:
                    key = 13;
                    break;
                case 25:
                    key = 128;
                    break;
                case 26:
                    key = 212;
                    break;
                case 27:
                    key = 57;
                    break;
                case 28:
                    key = 92;
                    break;
                case 29:
                    key = 161;
                    break;
                case 30:
                    key = 18;
                    break;
                case 31:
                    key = 145;
                    break;
                case 32:
                    key = 43;
                    break;
                case 33:
                    key = 179;
                    break;
                case 34:
                    key = 177;
                    break;
                case 35:
                    key = 109;
                    break;
                case 36:
                    key = 202;
                    break;
                case 37:
                    key = 240;
                    break;
                case 38:
                    key = 21;
                    break;
                case 39:
                    key = 60;
                    break;
                case 40:
                    key = 120;
                    break;
                case 41:
                    key = 10;
                    break;
                case 42:
                    key = 91;
                    break;
                case 43:
                    key = 168;
                    break;
                case 44:
                    key = 118;
                    break;
                case 45:
                    key = 236;
                    break;
                case 46:
                    key = 158;
                    break;
                case 47:
                    key = 223;
                    break;
                case 48:
                    key = 93;
                    break;
                case 49:
                    key = 119;
                    break;
                case 50:
                    key = 42;
                    break;
                case 51:
                    key = 114;
                    break;
                case 52:
                    key = 141;
                    break;
                case 53:
                    key = 181;
                    break;
                case 54:
                    key = 9;
                    break;
                case 55:
                    key = 182;
                    break;
                case 56:
                    key = 38;
                    break;
                case 57:
                    key = 131;
                    break;
                case 58:
                    key = 176;
                    break;
                case 59:
                    key = 238;
                    break;
                case 60:
                    key = 54;
                    break;
                case 61:
                    key = 127;
                    break;
                case 62:
                    key = 155;
                    break;
                case 63:
                    key = 197;
                    break;
                case 64:
                    key = 227;
                    break;
                case 65:
                    key = 102;
                    break;
                case 66:
                    key = 251;
                    break;
                case 67:
                    key = 2;
                    break;
                case 68:
                    key = 159;
                    break;
                case 69:
                    key = 216;
                    break;
                case 70:
                    key = 149;
                    break;
                case 71:
                    key = 196;
                    break;
                case 72:
                    key = 106;
                    break;
                case 73:
                    key = 188;
                    break;
                case 74:
                    key = 40;
                    break;
                case 75:
                    key = 8;
                    break;
                case 76:
                    key = 63;
                    break;
                case 77:
                    key = 210;
                    break;
                case 78:
                    key = 163;
                    break;
                case 79:
                    key = 203;
                    break;
                case 80:
                    key = 126;
                    break;
                case 81:
                    key = 79;
                    break;
                case 82:
                    key = 139;
                    break;
                case 83:
                    key = 243;
                    break;
                case 84:
                    key = 147;
                    break;
                case 85:
                    key = 225;
                    break;
                case 86:
                    key = 187;
                    break;
                case 87:
                    key = 5;
                    break;
                case 88:
                    key = 162;
                    break;
                case 89:
                    key = 150;
                    break;
                case 90:
                    key = 36;
                    break;
                case 91:
                    key = 115;
                    break;
                case 92:
                    key = 19;
                    break;
                case 93:
                    key = 73;
                    break;
                case 94:
                    key = 135;
                    break;
                case 95:
                    key = 189;
                    break;
                case 96:
                    key = 48;
                    break;
                case 97:
                    key = 246;
                    break;
                case 98:
                    key = 1;
                    break;
                case 99:
                    key = 200;
                    break;
                case 100:
                    key = 104;
                    break;
                case 101:
                    key = 71;
                    break;
                case 102:
                    key = 201;
                    break;
                case 103:
                    key = 219;
                    break;
                case 104:
                    key = 253;
                    break;
                case 105:
                    key = 204;
                    break;
                case 106:
                    key = 213;
                    break;
                case 107:
                    key = 205;
                    break;
                case 108:
                    key = 231;
                    break;
                case 109:
                    key = 98;
                    break;
                case 110:
                    key = 110;
                    break;
                case 111:
                    key = 20;
                    break;
                case 112:
                    key = 100;
                    break;
                case 113:
                    key = 0;
                    break;
                case 114:
                    key = 41;
                    break;
                case 115:
                    key = 52;
                    break;
                case 116:
                    key = 29;
                    break;
                case 117:
                    key = 50;
                    break;
                case 118:
                    key = 185;
                    break;
                case 119:
                    key = 244;
                    break;
                case 120:
                    key = 173;
                    break;
                case 121:
                    key = 222;
                    break;
                case 122:
                    key = 255;
                    break;
                case 123:
                    key = 178;
                    break;
                case 124:
                    key = 156;
                    break;
                case 125:
                    key = 157;
                    break;
                case 126:
                    key = 89;
                    break;
                case 127:
                    key = 78;
                    break;
                case 128:
                    key = 232;
                    break;
                case 129:
                    key = 247;
                    break;
                case 130:
                    key = 254;
                    break;
                case 131:
                    key = 28;
                    break;
                case 132:
                    key = 138;
                    break;
                case 133:
                    key = 105;
                    break;
                case 134:
                    key = 209;
                    break;
                case 135:
                    key = 252;
                    break;
                case 136:
                    key = 59;
                    break;
                case 137:
                    key = 241;
                    break;
                case 138:
                    key = 142;
                    break;
                case 139:
                    key = 137;
                    break;
                case 140:
                    key = 45;
                    break;
                case 141:
                    key = 143;
                    break;
                case 142:
                    key = 198;
                    break;
                case 143:
                    key = 165;
                    break;
                case 144:
                    key = 11;
                    break;
                case 145:
                    key = 14;
                    break;
                case 146:
                    key = 7;
                    break;
                case 147:
                    key = 211;
                    break;
                case 148:
                    key = 194;
                    break;
                case 149:
                    key = 239;
                    break;
                case 150:
                    key = 101;
                    break;
                case 151:
                    key = 160;
                    break;
                case 152:
                    key = 121;
                    break;
                case 153:
                    key = 192;
                    break;
                case 154:
                    key = 86;
                    break;
                case 155:
                    key = 130;
                    break;
                case 156:
                    key = 199;
                    break;
                case 157:
                    key = 140;
                    break;
                case 158:
                    key = 33;
                    break;
                case 159:
                    key = 249;
                    break;
                case 160:
                    key = 66;
                    break;
                case 161:
                    key = 220;
                    break;
                case 162:
                    key = 146;
                    break;
                case 163:
                    key = 250;
                    break;
                case 164:
                    key = 67;
                    break;
                case 165:
                    key = 180;
                    break;
                case 166:
                    key = 186;
                    break;
                case 167:
                    key = 44;
                    break;
                case 168:
                    key = 125;
                    break;
                case 169:
                    key = 32;
                    break;
                case 170:
                    key = 3;
                    break;
                case 171:
                    key = 235;
                    break;
                case 172:
                    key = 96;
                    break;
                case 173:
                    key = 69;
                    break;
                case 174:
                    key = 229;
                    break;
                case 175:
                    key = 208;
                    break;
                case 176:
                    key = 151;
                    break;
                case 177:
                    key = 245;
                    break;
                case 178:
                    key = 122;
                    break;
                case 179:
                    key = 123;
                    break;
                case 180:
                    key = 83;
                    break;
                case 181:
                    key = 228;
                    break;
                case 182:
                    key = 68;
                    break;
                case 183:
                    key = 154;
                    break;
                case 184:
                    key = 224;
                    break;
                case 185:
                    key = 27;
                    break;
                case 186:
                    key = 64;
                    break;
                case 187:
                    key = 70;
                    break;
                case 188:
                    key = 53;
                    break;
                case 189:
                    key = 166;
                    break;
                case 190:
                    key = 117;
                    break;
                case 191:
                    key = 65;
                    break;
                case 192:
                    key = 30;
                    break;
                case 193:
                    key = 172;
                    break;
                case 194:
                    key = 170;
                    break;
                case 195:
                    key = 190;
                    break;
                case 196:
                    key = 35;
                    break;
                case 197:
                    key = 25;
                    break;
                case 198:
                    key = 129;
                    break;
                case 199:
                    key = 230;
                    break;
                case 200:
                    key = 221;
                    break;
                case 201:
                    key = 183;
                    break;
                case 202:
                    key = 85;
                    break;
                case 203:
                    key = 75;
                    break;
                case 204:
                    key = 76;
                    break;
                case 205:
                    key = 34;
                    break;
                case 206:
                    key = 124;
                    break;
                case 207:
                    key = 6;
                    break;
                case 208:
                    key = 195;
                    break;
                case 209:
                    key = 215;
                    break;
                case 210:
                    key = 82;
                    break;
                case 211:
                    key = 77;
                    break;
                case 212:
                    key = 47;
                    break;
                case 213:
                    key = 174;
                    break;
                case 214:
                    key = 80;
                    break;
                case 215:
                    key = 132;
                    break;
                case 216:
                    key = 144;
                    break;
                case 217:
                    key = 31;
                    break;
                case 218:
                    key = 15;
                    break;
                case 219:
                    key = 237;
                    break;
                case 220:
                    key = 90;
                    break;
                case 221:
                    key = 26;
                    break;
                case 222:
                    key = 39;
                    break;
                case 223:
                    key = 134;
                    break;
                case 224:
                    key = 234;
                    break;
                case 225:
                    key = 55;
                    break;
                case 226:
                    key = 111;
                    break;
                case 227:
                    key = 23;
                    break;
                case 228:
                    key = 95;
                    break;
                case 229:
                    key = 49;
                    break;
                case 230:
                    key = 206;
                    break;
                case 231:
                    key = 116;
                    break;
                case 232:
                    key = 133;
                    break;
                case 233:
                    key = 107;
                    break;
                case 234:
                    key = 233;
                    break;
                case 235:
                    key = 74;
                    break;
                case 236:
                    key = 88;
                    break;
                case 237:
                    key = 4;
                    break;
                case 238:
                    key = 153;
                    break;
                case 239:
                    key = 17;
                    break;
                case 240:
                    key = 24;
                    break;
                case 241:
                    key = 22;
                    break;
                case 242:
                    key = 72;
                    break;
                case 243:
                    key = 171;
                    break;
                case 244:
                    key = 152;
                    break;
                case 245:
                    key = 136;
                    break;
                case 246:
                    key = 175;
                    break;
                case 247:
                    key = 108;
                    break;
                case 248:
                    key = 81;
                    break;
                case 249:
                    key = 97;
                    break;
                case 250:
                    key = 84;
                    break;
                case 251:
                    key = 62;
                    break;
                case 252:
                    key = 16;
                    break;
                case 253:
                    key = 184;
                    break;
                case 254:
                    key = 112;
                    break;
                default:
                    key = 164;
                    break;
            }
            // cipherKey ^ seed supplies two key bytes: bits 0..7 here and bits 8..15 below. Each
            // has the table byte subtracted and is wrapped back into 0..255; for example, a byte
            // of 10 with a table byte of 20 gives -10, which becomes 246.
            int key2 = (cipherKey ^ seed) & 255;
            int ck1 = (key2 - key);
            if (ck1 < 0) {
                ck1 += 256;
            }
            int ck2 = (((((cipherKey ^ seed) & 65535) >>> 8) & 255) - key);
            if (ck2 < 0) {
                ck2 += 256;
            }
            int position = 0;
            // Even positions use the first key byte and odd positions the second. After each
            // character is decoded, its key byte is rotated right by 3 within 8 bits and XORed
            // with the decoded character, so every later character in that lane depends on the
            // earlier ones; a key byte of 1 rotates to 32 before that XOR.
            while (position < chars.length) {
                if (position % 2 == 0) {
                    chars[position] = ((char) (chars[position] ^ ck1));
                    ck1 = (((ck1 >>> 3) | (ck1 << 5)) ^ chars[position]) & 255;
                } else {
                    chars[position] = ((char) (chars[position] ^ ck2));
                    ck2 = (((ck2 >>> 3) | (ck2 << 5)) ^ chars[position]) & 255;
                }
                position++;
            }
            // The decoded text is interned and cached, so later calls that reach the same index
            // return the same String instance.
            k[index] = new String(chars).intern();
        }
        return k[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(...). T is inferred as RuntimeException at those sites,
        // so checked exceptions pass without a throws clause, and the declared return type only
        // lets the call stand after throw. The cast is unchecked and erased, so the original
        // Throwable is thrown as it is and this method never returns normally.
        throw (T) thrown;
    }
}
