/*
 * Builds a closeable welcome card for a ProxyHost as a centred column of two sub-panels that
 * rebuild themselves whenever the host reports new data. createContentPanel creates the outer
 * panel and lays out an info panel above a button panel. Each sub-panel registers a Consumer on
 * the host; on every callback the consumer clears the panel, lays out fresh components and
 * revalidates. Most calls go through ReflectionHelper, which resolves a Method or Field from a
 * numeric id and a 64-bit key; each key passed on is the caller's key XORed with a fixed constant.
 * A static string table, filled at class load and transformed on demand by decrypt, supplies one
 * string argument to these calls.
 */
package com.intellij.ide.cards;

import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.intellij.ide.remote.proxy.model.ProxyHost;
import com.intellij.ide.remote.proxy.model.ProxyItem;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Card parameterised on ProxyHost. The host is handed to the superclass in the constructor, and
 * the sub-panel builders later read it back through a reflective field lookup so they can register
 * their listeners on it.
 */
class CodeWithMeWelcomePanel extends CardPanel<ProxyHost> {

    /**
     * Array of length 10 filled by the static initializer in the order the two blobs are read.
     * decrypt indexes it with a value masked to 16 bits, so an index of 10 or more throws
     * ArrayIndexOutOfBoundsException rather than wrapping.
     */
    private static final String[] encryptedStrings;

    /**
     * Cache parallel to encryptedStrings with the same length. A null slot means that entry has
     * not been processed yet. Once decrypt has stored a result for an index, later calls with that
     * index return the stored string without repeating the work.
     */
    private static final String[] decryptedStrings;

    // Decodes the two length-prefixed string blobs into the encrypted string table.
    static {
        // count is the next free slot in decoded. It is shared across both blobs, so the second
        // blob's entries follow directly after the first blob's entries.
        String[] decoded = new String[10];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Only the first chunk's length is fixed here. Every later chunk's length is read from the
        // single character that sits just before that chunk in the blob.
        int chunkLength = 21;
        // position starts at -1 so the increment at the top of the loop lands on index 0 for the
        // first chunk. On later passes position points at a length character, and the same
        // increment steps past it onto the chunk's first character.
        int position = -1;
        int blobKey = 114;
        boolean secondBlob = false;
        // Ends only through the break below, which is reached once the second blob has been
        // consumed. Running past the end of the first blob switches to the second blob instead of
        // stopping.
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // Seven masks are cycled by character position, so the 8th character reuses the
                // first mask. Each character is XORed with blobKey ^ mask. For example, with
                // blobKey 114 at index 0 the character is XORed with 114 ^ 23 = 101.
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                // XOR is its own inverse, so applying the same blobKey ^ mask value that produced
                // a character restores it. Every value used here is below 128, so only the low
                // seven bits of each char can change.
                chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal entries share one String instance. count then advances, so
            // the next chunk fills the next slot.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk just processed. If the result is still inside the blob, it
            // points at the length character of the next chunk.
            position += chunkLength;
            if (position < blobLength) {
                // The char's numeric value, 0 to 65535, becomes the next chunk's length. For
                // example, a length character of value 12 makes the next substring 12 characters
                // long.
                chunkLength = blob.charAt(position);
                continue;
            }
            // Reaching the end of the second blob finishes decoding. Reaching the end of the first
            // blob falls through to the switch below.
            if (secondBlob) {
                break;
            }
            // Switches to the second blob, which has its own first-chunk length of 18 and its own
            // blobKey of 36. position is reset to -1 for the same reason as at the start.
            blob = "";
            blobLength = blob.length();
            chunkLength = 18;
            position = -1;
            blobKey = 36;
            secondBlob = true;
        }
        // Both fields are assigned only after both blobs are processed. decryptedStrings gets the
        // same length as the table, so the two share one index space.
        encryptedStrings = decoded;
        decryptedStrings = new String[10];
    }

    /**
     * Packs the three parts into one long: keyHigh fills bits 48 to 63, the low 32 bits of keyMid
     * fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. The left shifts discard
     * the sign-extension bits, so negative parts do not spill into neighbouring fields. For
     * example, 1, 2, 3 packs to 0x0001000000020003. That value is XORed with a constant before
     * being passed to the superclass along with the host.
     */
    CodeWithMeWelcomePanel(short keyHigh, int keyMid, int keyLow, @NotNull ProxyHost host) {
        super(host, ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x16a485265cdbL);
    }

    /**
     * Returns true unconditionally, regardless of host or state.
     */
    @Override
    protected boolean isCloseable() {
        return true;
    }

    /**
     * Creates the outer panel through a static reflective call, then obtains the info and button
     * panels through instance reflective calls on this, each with its own derived key. It places
     * them in one centred column and returns the outer panel. Any failure, including a checked
     * exception from a reflected target, leaves through sneakyThrow with its original type.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each sub-call gets a distinct key, formed by XORing the incoming key with its own
            // constant, so no two calls receive the same value.
            long panelKey = key ^ 0x50f5141f33bL;
            long infoKey = key ^ 0x42678de38401L;
            // Splits infoKey into a 16-bit high part, a 32-bit middle part and a 16-bit low part
            // to match a (short, int, int) parameter list. createInfoPanel repacks the parts with
            // the same shifts, so the round trip restores infoKey exactly. For example,
            // 0x0001000000020003 splits into 1, 2, 3.
            int infoKeyHigh = (int) (infoKey >>> 48);
            int infoKeyMid = (int) (infoKey << 16 >>> 32);
            int infoKeyLow = (int) (infoKey << 48 >>> 48);
            long buttonsKey = key ^ 0x7908e65fe74cL;
            // ReflectionHelper.args wraps the values into the Object[] that Method.invoke expects.
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(5216878463031010117L, key);
            JBPanel panel;
            try {
                // The null receiver means the resolved method must be static; an instance method
                // would make invoke throw.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the target's own exception propagates. The
                // outer catch then rethrows it unchanged through sneakyThrow.
                throw e.getTargetException();
            }
            // The groups are registered with the layout before any components are added to them.
            // This works because the layout reads the groups when it lays out, not when they are
            // set.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            Object[] infoArgs = ReflectionHelper.args((short) infoKeyHigh, infoKeyMid, infoKeyLow);
            Method createInfo = ReflectionHelper.method(5208894798113825222L, key);
            JComponent infoPanel;
            try {
                // Invoked on this with infoKey in three-part form, so the resolved method is an
                // instance method taking (short, int, int).
                infoPanel = (JComponent) createInfo.invoke(this, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
            Method createButtons = ReflectionHelper.method(5208955633805224656L, key);
            JComponent buttonPanel;
            try {
                // Invoked on this with buttonsKey as a single long.
                buttonPanel = (JComponent) createButtons.invoke(this, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // @formatter:off
            hGroup.addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(infoPanel)
                    .addComponent(buttonPanel)
            )
                    .addGap(0, 0, Short.MAX_VALUE);

            // Horizontally, flexible gaps on both sides (min 0, preferred 0, max Short.MAX_VALUE)
            // absorb spare width, and the parallel CENTER group aligns the two panels on one axis.
            // Vertically, the same flexible gaps at top and bottom centre the stack. Fixed gaps of
            // 40 between the panels and 14 below the buttons pass through JBUI.scale so they grow
            // on HiDPI screens.
            vGroup.addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(infoPanel)
                    .addGap(JBUI.scale(40))
                    .addComponent(buttonPanel)

                    .addGap(JBUI.scale(14))
                    .addGap(0, 0, Short.MAX_VALUE);
            // @formatter:on
            return panel;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw here lets the compiler see that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports a gap of 0 whatever key is passed.
     */
    @Override
    int getGapSize(long key) {
        return 0;
    }

    /**
     * Rebuilds the packed key from three parts, creates a panel through a static reflective call
     * and registers a String consumer on the host. On every callback the consumer clears the panel
     * and either leaves it empty, for a null name, or stacks an icon, the name and a host line.
     * The panel is returned right after registration and is later changed only by that consumer.
     */
    @NotNull
    private JComponent createInfoPanel(short keyHigh, int keyMid, int keyLow) {
        try {
            // Same packing as the constructor. The inverse of the split in createContentPanel, so
            // key equals the infoKey computed there.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x4768dca2773aL;
            long listenerKey = key ^ 0x59622da7ee1aL;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(-3717913675458484412L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads a field of this reflectively and casts it to ProxyHost. A value of another
            // type would throw ClassCastException here. This host is the receiver for the listener
            // registration below.
            ProxyHost host = (ProxyHost) ReflectionHelper.field(-3716618969380951997L, key).get(this);
            // Arguments are, in order: a value read from a static field (null receiver),
            // listenerKey, and the consumer. The consumer captures panel, so each callback edits
            // the same component that this method returns.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-3716930687056443343L, key).get(null),
                    listenerKey, (Consumer<String>) projectName -> {
                        try {
                            // lambdaKey is a fixed constant rather than a value derived from this
                            // method's key, so the lookups inside the callback resolve the same
                            // way on every call.
                            long lambdaKey = 16681562256815L;
                            long messageKey = lambdaKey ^ 0x6583e8d54385L;
                            // Clearing first means repeated callbacks replace the previous labels
                            // instead of appending to them.
                            panel.removeAll();

                            // A fresh GroupLayout is installed on each callback, because the
                            // previous one still refers to the components that were just removed.
                            GroupLayout layout = new GroupLayout(panel);
                            panel.setLayout(layout);
                            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

                            layout.setHorizontalGroup(hGroup);
                            layout.setVerticalGroup(vGroup);

                            // A null name leaves the panel cleared, so the info area shows nothing
                            // until a later callback supplies a name.
                            if (projectName != null) {
                                // The application icon is loaded at 48 using the panel's own
                                // ScaleContext, so it matches the panel's screen scale.
                                JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));

                                JLabel name = new JLabel(projectName);

                                // The message call receives messageKey, one string from decrypt
                                // and an empty Object[]. decrypt gets two fixed ints and the low
                                // 32 bits of lambdaKey, which selects and transforms one table
                                // entry.
                                Object[] messageArgs = ReflectionHelper.args(messageKey,
                                        decrypt(-90700440 - 32080, 90700440 + 23299, (int) lambdaKey), new Object[0]);
                                Method message = ReflectionHelper.method(-5404328606324053954L, lambdaKey);
                                String hostText;
                                try {
                                    // The static reflective call returns the text for the third
                                    // label. A non-String result would fail the cast.
                                    hostText = (String) message.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                JLabel hostName = new JLabel(hostText);

                                // Only the name label gets the regular font, made bigger through
                                // biggerOn(17.0f) and bold. The host label keeps the default font.
                                name.setFont(JBFont.regular().biggerOn(17.0f).asBold());

                                // The CENTER parallel group centres the three labels against each
                                // other horizontally. Vertically they stack with scaled gaps of 8
                                // above the icon, 14 under it and 6 under the name.
                                hGroup.addComponent(icon).addComponent(name).addComponent(hostName);
                                // @formatter:off
                                vGroup.addGap(JBUI.scale(8))
                                        .addComponent(icon)
                                        .addGap(JBUI.scale(14))
                                        .addComponent(name)
                                        .addGap(JBUI.scale(6))
                                        .addComponent(hostName);
                                // @formatter:on
                            }

                            // After removeAll and adding components, revalidate makes Swing
                            // recompute the layout, and repaint redraws any area the removed
                            // components left behind.
                            panel.revalidate();
                            panel.repaint();
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            // Invoked with host as the receiver, so the consumer is attached to that host.
            Method addListener = ReflectionHelper.method(-3744041287530697127L, key);
            try {
                addListener.invoke(host, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a panel through a static reflective call and registers a List<ProxyItem> consumer on
     * the host. On each callback the consumer rebuilds one fixed-size button per item, with extra
     * setup on the first one, and adds a bottom button when the list is non-null. All project
     * buttons are then linked to one width. The panel is returned right after registration.
     */
    @NotNull
    private JComponent createButtonPanel(long key) {
        try {
            // Two distinct keys derived from the incoming key: one for creating the panel and one
            // for the listener registration.
            long panelKey = key ^ 0x7c07b71e1477L;
            long listenerKey = key ^ 0x620d461b8d57L;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(-5824726230871145463L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same reflective host read as in createInfoPanel. It is the receiver for the
            // registration at the end of this method.
            ProxyHost host = (ProxyHost) ReflectionHelper.field(-5825738366755435762L, key).get(this);
            // Arguments are a static field value, listenerKey and the consumer. The consumer
            // captures panel and rebuilds it in place.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-5827353422678695219L, key).get(null),
                    listenerKey, (Consumer<List<ProxyItem>>) projects -> {
                        try {
                            // A fixed constant, not derived from the method's key. Every lookup
                            // inside the callback uses it, so the resolution does not change
                            // between callbacks.
                            long lambdaKey = 27852456536527L;
                            long nameKey = lambdaKey ^ 0x5d5720605643L;
                            long descriptionKey = lambdaKey ^ 0x40e7923cfeeeL;
                            // Splits descriptionKey into high, middle and low parts for a (short,
                            // int, int) parameter list, the same split used for infoKey.
                            int descriptionKeyHigh = (int) (descriptionKey >>> 48);
                            int descriptionKeyMid = (int) (descriptionKey << 16 >>> 32);
                            int descriptionKeyLow = (int) (descriptionKey << 48 >>> 48);
                            long buttonKey = lambdaKey ^ 0x3885345329ddL;
                            // Both decoration keys are split the same way. The first call takes
                            // the parts before the button; the second takes the button before the
                            // parts.
                            long firstDecorKey = lambdaKey ^ 0x4a4abcf7d977L;
                            int firstDecorKeyHigh = (int) (firstDecorKey >>> 48);
                            int firstDecorKeyMid = (int) (firstDecorKey << 16 >>> 32);
                            int firstDecorKeyLow = (int) (firstDecorKey << 48 >>> 48);
                            long secondDecorKey = lambdaKey ^ 0x1cbe9b827d74L;
                            int secondDecorKeyHigh = (int) (secondDecorKey >>> 48);
                            int secondDecorKeyMid = (int) (secondDecorKey << 16 >>> 32);
                            int secondDecorKeyLow = (int) (secondDecorKey << 48 >>> 48);
                            long bottomButtonKey = lambdaKey ^ 0xc3f9d6708ffL;
                            // Removes the previous buttons so each callback shows exactly the
                            // current list.
                            panel.removeAll();

                            GroupLayout layout = new GroupLayout(panel);
                            panel.setLayout(layout);
                            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

                            layout.setHorizontalGroup(hGroup);
                            layout.setVerticalGroup(vGroup);

                            // Collects every project button so they can all be linked to one width
                            // at the end. The bottom button is not added to this list.
                            List<JButton> buttons = new ArrayList<>();
                            // A null list adds nothing, not even the bottom button. An empty list
                            // skips the loop but still adds the 24 gap, the bottom button and the
                            // trailing gap.
                            if (projects != null) {
                                int i = 0;
                                // The loop fetches the size through a reflective call on every
                                // pass rather than caching it once.
                                while (true) {
                                    Object[] sizeArgs = ReflectionHelper.noArgs();
                                    Method size = ReflectionHelper.method(2898114454174429365L, lambdaKey);
                                    int count;
                                    try {
                                        count = (Integer) size.invoke(projects, sizeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // The loop stops as soon as i reaches the size just read.
                                    if (i >= count) {
                                        break;
                                    }
                                    // The item at index i is fetched by a reflective call on the
                                    // list, with i boxed into the argument array.
                                    Object[] getArgs = ReflectionHelper.args(i);
                                    Method get = ReflectionHelper.method(2898568994747517431L, lambdaKey);
                                    Object element;
                                    try {
                                        element = get.invoke(projects, getArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // An element that is not a ProxyItem throws ClassCastException
                                    // here, and sneakyThrow lets it escape the callback.
                                    ProxyItem item = (ProxyItem) element;
                                    Object[] nameArgs = ReflectionHelper.args(nameKey);
                                    Method getName = ReflectionHelper.method(3151640023322859304L, lambdaKey);
                                    String name;
                                    try {
                                        // The name and description come from two reflective calls
                                        // on the item, each with its own derived key.
                                        name = (String) getName.invoke(item, nameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] descriptionArgs = ReflectionHelper.args((short) descriptionKeyHigh,
                                            descriptionKeyMid, descriptionKeyLow);
                                    Method getDescription = ReflectionHelper.method(3151171912110308305L, lambdaKey);
                                    String description;
                                    try {
                                        description = (String) getDescription.invoke(item, descriptionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] itemArgs = ReflectionHelper.args(item);
                                    Method handleItem = ReflectionHelper.method(3142901040198766582L, lambdaKey);
                                    try {
                                        // A static call that receives the item before its button
                                        // is created. Its result is ignored.
                                        handleItem.invoke(null, itemArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // The Supplier defers item.getStage() until it is called. Each
                                    // lambda captures its own item, so every button refers to the
                                    // project it was built for.
                                    Object[] buttonArgs = ReflectionHelper.args(buttonKey, name, description,
                                            (Supplier<CompletionStage>) () -> item.getStage());
                                    Method createButton = ReflectionHelper.method(3151218495218873648L, lambdaKey);
                                    JButton button;
                                    try {
                                        // The button comes from a static reflective call with the
                                        // key, name, description and supplier. A result that is
                                        // not a JButton fails the cast.
                                        button = (JButton) createButton.invoke(null, buttonArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Only the button at index 0 gets the two extra instance calls
                                    // on this.
                                    if (i == 0) {
                                        Object[] firstDecorArgs = ReflectionHelper.args((short) firstDecorKeyHigh,
                                                firstDecorKeyMid, firstDecorKeyLow, button);
                                        Method firstDecor = ReflectionHelper.method(3151286037449701661L, lambdaKey);
                                        try {
                                            firstDecor.invoke(this, firstDecorArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] secondDecorArgs = ReflectionHelper.args(button,
                                                (short) secondDecorKeyHigh, secondDecorKeyMid, secondDecorKeyLow);
                                        Method secondDecor = ReflectionHelper.method(3151560618973850291L, lambdaKey);
                                        try {
                                            secondDecor.invoke(this, secondDecorArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    Object[] addArgs = ReflectionHelper.args(button);
                                    Method add = ReflectionHelper.method(2892294408416646307L, lambdaKey);
                                    try {
                                        // The button is appended to the collected list through a
                                        // reflective call on the list.
                                        add.invoke(buttons, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Both sizes pass through JBUI.scale, so at a scale factor of
                                    // 2 a button is 572 by 92. In addComponent, -1 is
                                    // GroupLayout.DEFAULT_SIZE for the minimum. The preferred size
                                    // equals the maximum, so buttons never stretch beyond it.
                                    int width = JBUI.scale(286);
                                    int height = JBUI.scale(46);

                                    //@formatter:off
                                    hGroup.addComponent(button, -1, width, width);
                                    // Buttons stack vertically in list order with the same fixed
                                    // height.
                                    vGroup.addComponent(button, -1, height, height);
                                    //@formatter:on
                                    Object[] sizeAgainArgs = ReflectionHelper.noArgs();
                                    Method sizeAgain = ReflectionHelper.method(2898114454174429365L, lambdaKey);
                                    int currentCount;
                                    try {
                                        // The size is read again after the button is added. A gap
                                        // is inserted only when i < currentCount - 1, which skips
                                        // the gap after the last button. With 3 items, gaps follow
                                        // i = 0 and i = 1 but not i = 2.
                                        currentCount = (Integer) sizeAgain.invoke(projects, sizeAgainArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (i < currentCount - 1) {
                                        vGroup.addGap(JBUI.scale(6));
                                    }
                                    i++;
                                }
                                // Separates the last project button from the bottom button with a
                                // scaled 24. The gap is added even when the list was empty.
                                vGroup.addGap(JBUI.scale(24));

                                Object[] bottomButtonArgs = ReflectionHelper.args(bottomButtonKey);
                                Method createBottomButton = ReflectionHelper.method(3151387161660683962L, lambdaKey);
                                JButton bottomButton;
                                try {
                                    // The bottom button comes from a static reflective call with
                                    // its own derived key.
                                    bottomButton = (JButton) createBottomButton.invoke(null, bottomButtonArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                hGroup.addComponent(bottomButton);
                                vGroup.addComponent(bottomButton);
                                // A scaled 8 gap closes the vertical sequence below the bottom
                                // button.
                                vGroup.addGap(JBUI.scale(8));
                            }
                            // Passing a zero-length JButton[] makes List.toArray return a
                            // correctly typed array sized to the list.
                            Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
                            Method toArray = ReflectionHelper.method(3150888291150957075L, lambdaKey);
                            Object linked;
                            try {
                                linked = toArray.invoke(buttons, toArrayArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // linkSize is called only when there is at least one button. With
                            // HORIZONTAL, all linked buttons take the largest preferred width
                            // among them.
                            if (((Component[]) linked).length > 0) {
                                layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, (Component[]) linked);
                            }
                            // Recompute the layout and redraw after replacing the components.
                            panel.revalidate();
                            panel.repaint();
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            // The consumer is registered on host through its own reflective lookup.
            Method addListener = ReflectionHelper.method(-5816604363075203820L, key);
            try {
                addListener.invoke(host, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String decrypt(int slot, int seed, int key) {
        // The index comes from slot ^ key ^ 0x3db7 masked to 16 bits and must fall within the
        // table's length. The result for that index is computed once and then served from
        // decryptedStrings. seed does not affect which entry is chosen, only how it is
        // transformed.
        int index = (slot ^ key ^ 0x3db7) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The starting shift comes from a 256-way table keyed by the low byte of the first
            // character, read before the loop transforms it. Cases 0 to 254 are explicit, and a
            // low byte of 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: {
                    shift = 139;
                    break;
                }
                case 1: {
                    shift = 91;
                    break;
                }
                case 2: {
                    shift = 218;
                    break;
                }
                case 3: {
                    shift = 219;
                    break;
                }
                case 4: {
                    shift = 39;
                    break;
                }
                case 5: {
                    shift = 67;
                    break;
                }
                case 6: {
                    shift = 244;
                    break;
                }
                case 7: {
                    shift = 94;
                    break;
                }
                case 8: {
                    shift = 125;
                    break;
                }
                case 9: {
                    shift = 181;
                    break;
                }
                case 10: {
                    shift = 203;
                    break;
                }
                case 11: {
                    shift = 6;
                    break;
                }
                case 12: {
                    shift = 169;
                    break;
                }
                case 13: {
                    shift = 85;
                    break;
                }
                case 14: {
                    shift = 56;
                    break;
                }
                case 15: {
                    shift = 135;
                    break;
                }
                case 16: {
                    shift = 16;
                    break;
                }
                case 17: {
                    shift = 184;
                    break;
                }
                case 18: {
                    shift = 190;
                    break;
                }
                case 19: {
                    shift = 197;
                    break;
                }
                case 20: {
                    shift = 24;
                    break;
                }
                case 21: {
                    shift = 185;
                    break;
                }
                case 22: {
                    shift = 75;
                    break;
                }
                case 23: {
                    shift = 144;
                    break;
                }
                case 24: {
                    shift = 163;
                    break;
                }
                case 25: {
                    shift = 22;
                    break;
                }
                case 26: {
                    shift = 8;
                    break;
                }
                case 27: {
                    shift = 120;
                    break;
                }
                case 28: {
                    shift = 138;
                    break;
                }
                case 29: {
                    shift = 206;
                    break;
                }
                case 30: {
                    shift = 217;
                    break;
                }
                case 31: {
                    shift = 55;
                    break;
                }
                case 32: {
                    shift = 153;
                    break;
                }
                case 33: {
                    shift = 54;
                    break;
                }
                case 34: {
                    shift = 136;
                    break;
                }
                case 35: {
                    shift = 225;
                    break;
                }
                case 36: {
                    shift = 5;
                    break;
                }
                case 37: {
                    shift = 72;
                    break;
                }
                case 38: {
                    shift = 83;
                    break;
                }
                case 39: {
                    shift = 117;
                    break;
                }
                case 40: {
                    shift = 115;
                    break;
                }
                case 41: {
                    shift = 121;
                    break;
                }
                case 42: {
                    shift = 175;
                    break;
                }
                case 43: {
                    shift = 46;
                    break;
                }
                case 44: {
                    shift = 145;
                    break;
                }
                case 45: {
                    shift = 73;
                    break;
                }
                case 46: {
                    shift = 224;
                    break;
                }
                case 47: {
                    shift = 63;
                    break;
                }
                case 48: {
                    shift = 226;
                    break;
                }
                case 49: {
                    shift = 82;
                    break;
                }
                case 50: {
                    shift = 230;
                    break;
                }
                case 51: {
                    shift = 129;
                    break;
                }
                case 52: {
                    shift = 154;
                    break;
                }
                case 53: {
                    shift = 111;
                    break;
                }
                case 54: {
                    shift = 15;
                    break;
                }
                case 55: {
                    shift = 246;
                    break;
                }
                case 56: {
                    shift = 58;
                    break;
                }
                case 57: {
                    shift = 69;
                    break;
                }
                case 58: {
                    shift = 128;
                    break;
                }
                case 59: {
                    shift = 196;
                    break;
                }
                case 60: {
                    shift = 126;
                    break;
                }
                case 61: {
                    shift = 41;
                    break;
                }
                case 62: {
                    shift = 10;
                    break;
                }
                case 63: {
                    shift = 140;
                    break;
                }
                case 64: {
                    shift = 132;
                    break;
                }
                case 65: {
                    shift = 31;
                    break;
                }
                case 66: {
                    shift = 49;
                    break;
                }
                case 67: {
                    shift = 150;
                    break;
                }
                case 68: {
                    shift = 95;
                    break;
                }
                case 69: {
                    shift = 174;
                    break;
                }
                case 70: {
                    shift = 249;
                    break;
                }
                case 71: {
                    shift = 255;
                    break;
                }
                case 72: {
                    shift = 51;
                    break;
                }
                case 73: {
                    shift = 162;
                    break;
                }
                case 74: {
                    shift = 2;
                    break;
                }
                case 75: {
                    shift = 152;
                    break;
                }
                case 76: {
                    shift = 106;
                    break;
                }
                case 77: {
                    shift = 178;
                    break;
                }
                case 78: {
                    shift = 19;
                    break;
                }
                case 79: {
                    shift = 182;
                    break;
                }
                case 80: {
                    shift = 113;
                    break;
                }
                case 81: {
                    shift = 231;
                    break;
                }
                case 82: {
                    shift = 207;
                    break;
                }
                case 83: {
                    shift = 23;
                    break;
                }
                case 84: {
                    shift = 146;
                    break;
                }
                case 85: {
                    shift = 26;
                    break;
                }
                case 86: {
                    shift = 198;
                    break;
                }
                case 87: {
                    shift = 134;
                    break;
                }
                case 88: {
                    shift = 205;
                    break;
                }
                case 89: {
                    shift = 133;
                    break;
                }
                case 90: {
                    shift = 0;
                    break;
                }
                case 91: {
                    shift = 74;
                    break;
                }
                case 92: {
                    shift = 84;
                    break;
                }
                case 93: {
                    shift = 40;
                    break;
                }
                case 94: {
                    shift = 64;
                    break;
                }
                case 95: {
                    shift = 98;
                    break;
                }
                case 96: {
                    shift = 212;
                    break;
                }
                case 97: {
                    shift = 34;
                    break;
                }
                case 98: {
                    shift = 103;
                    break;
                }
                case 99: {
                    shift = 77;
                    break;
                }
                case 100: {
                    shift = 186;
                    break;
                }
                case 101: {
                    shift = 237;
                    break;
                }
                case 102: {
                    shift = 21;
                    break;
                }
                case 103: {
                    shift = 156;
                    break;
                }
                case 104: {
                    shift = 118;
                    break;
                }
                case 105: {
                    shift = 123;
                    break;
                }
                case 106: {
                    shift = 107;
                    break;
                }
                case 107: {
                    shift = 86;
                    break;
                }
                case 108: {
                    shift = 37;
                    break;
                }
                case 109: {
                    shift = 48;
                    break;
                }
                case 110: {
                    shift = 160;
                    break;
                }
                case 111: {
                    shift = 36;
                    break;
                }
                case 112: {
                    shift = 3;
                    break;
                }
                case 113: {
                    shift = 17;
                    break;
                }
                case 114: {
                    shift = 171;
                    break;
                }
                case 115: {
                    shift = 165;
                    break;
                }
                case 116: {
                    shift = 53;
                    break;
                }
                case 117: {
                    shift = 241;
                    break;
                }
                case 118: {
                    shift = 151;
                    break;
                }
                case 119: {
                    shift = 195;
                    break;
                }
                case 120: {
                    shift = 236;
                    break;
                }
                case 121: {
                    shift = 254;
                    break;
                }
                case 122: {
                    shift = 131;
                    break;
                }
                case 123: {
                    shift = 216;
                    break;
                }
                case 124: {
                    shift = 204;
                    break;
                }
                case 125: {
                    shift = 232;
                    break;
                }
                case 126: {
                    shift = 45;
                    break;
                }
                case 127: {
                    shift = 159;
                    break;
                }
                case 128: {
                    shift = 99;
                    break;
                }
                case 129: {
                    shift = 1;
                    break;
                }
                case 130: {
                    shift = 119;
                    break;
                }
                case 131: {
                    shift = 57;
                    break;
                }
                case 132: {
                    shift = 32;
                    break;
                }
                case 133: {
                    shift = 30;
                    break;
                }
                case 134: {
                    shift = 90;
                    break;
                }
                case 135: {
                    shift = 18;
                    break;
                }
                case 136: {
                    shift = 200;
                    break;
                }
                case 137: {
                    shift = 208;
                    break;
                }
                case 138: {
                    shift = 93;
                    break;
                }
                case 139: {
                    shift = 42;
                    break;
                }
                case 140: {
                    shift = 180;
                    break;
                }
                case 141: {
                    shift = 164;
                    break;
                }
                case 142: {
                    shift = 130;
                    break;
                }
                case 143: {
                    shift = 189;
                    break;
                }
                case 144: {
                    shift = 222;
                    break;
                }
                case 145: {
                    shift = 80;
                    break;
                }
                case 146: {
                    shift = 105;
                    break;
                }
                case 147: {
                    shift = 124;
                    break;
                }
                case 148: {
                    shift = 248;
                    break;
                }
                case 149: {
                    shift = 114;
                    break;
                }
                case 150: {
                    shift = 220;
                    break;
                }
                case 151: {
                    shift = 173;
                    break;
                }
                case 152: {
                    shift = 127;
                    break;
                }
                case 153: {
                    shift = 50;
                    break;
                }
                case 154: {
                    shift = 247;
                    break;
                }
                case 155: {
                    shift = 104;
                    break;
                }
                case 156: {
                    shift = 155;
                    break;
                }
                case 157: {
                    shift = 148;
                    break;
                }
                case 158: {
                    shift = 168;
                    break;
                }
                case 159: {
                    shift = 221;
                    break;
                }
                case 160: {
                    shift = 9;
                    break;
                }
                case 161: {
                    shift = 68;
                    break;
                }
                case 162: {
                    shift = 193;
                    break;
                }
                case 163: {
                    shift = 179;
                    break;
                }
                case 164: {
                    shift = 61;
                    break;
                }
                case 165: {
                    shift = 188;
                    break;
                }
                case 166: {
                    shift = 143;
                    break;
                }
                case 167: {
                    shift = 96;
                    break;
                }
                case 168: {
                    shift = 43;
                    break;
                }
                case 169: {
                    shift = 251;
                    break;
                }
                case 170: {
                    shift = 201;
                    break;
                }
                case 171: {
                    shift = 112;
                    break;
                }
                case 172: {
                    shift = 87;
                    break;
                }
                case 173: {
                    shift = 141;
                    break;
                }
                case 174: {
                    shift = 33;
                    break;
                }
                case 175: {
                    shift = 7;
                    break;
                }
                case 176: {
                    shift = 81;
                    break;
                }
                case 177: {
                    shift = 29;
                    break;
                }
                case 178: {
                    shift = 187;
                    break;
                }
                case 179: {
                    shift = 88;
                    break;
                }
                case 180: {
                    shift = 235;
                    break;
                }
                case 181: {
                    shift = 76;
                    break;
                }
                case 182: {
                    shift = 227;
                    break;
                }
                case 183: {
                    shift = 223;
                    break;
                }
                case 184: {
                    shift = 213;
                    break;
                }
                case 185: {
                    shift = 228;
                    break;
                }
                case 186: {
                    shift = 70;
                    break;
                }
                case 187: {
                    shift = 20;
                    break;
                }
                case 188: {
                    shift = 242;
                    break;
                }
                case 189: {
                    shift = 4;
                    break;
                }
                case 190: {
                    shift = 142;
                    break;
                }
                case 191: {
                    shift = 229;
                    break;
                }
                case 192: {
                    shift = 101;
                    break;
                }
                case 193: {
                    shift = 66;
                    break;
                }
                case 194: {
                    shift = 122;
                    break;
                }
                case 195: {
                    shift = 183;
                    break;
                }
                case 196: {
                    shift = 71;
                    break;
                }
                case 197: {
                    shift = 100;
                    break;
                }
                case 198: {
                    shift = 147;
                    break;
                }
                case 199: {
                    shift = 52;
                    break;
                }
                case 200: {
                    shift = 166;
                    break;
                }
                case 201: {
                    shift = 11;
                    break;
                }
                case 202: {
                    shift = 97;
                    break;
                }
                case 203: {
                    shift = 25;
                    break;
                }
                case 204: {
                    shift = 252;
                    break;
                }
                case 205: {
                    shift = 158;
                    break;
                }
                case 206: {
                    shift = 167;
                    break;
                }
                case 207: {
                    shift = 59;
                    break;
                }
                case 208: {
                    shift = 253;
                    break;
                }
                case 209: {
                    shift = 215;
                    break;
                }
                case 210: {
                    shift = 191;
                    break;
                }
                case 211: {
                    shift = 102;
                    break;
                }
                case 212: {
                    shift = 238;
                    break;
                }
                case 213: {
                    shift = 161;
                    break;
                }
                case 214: {
                    shift = 28;
                    break;
                }
                case 215: {
                    shift = 47;
                    break;
                }
                case 216: {
                    shift = 243;
                    break;
                }
                case 217: {
                    shift = 214;
                    break;
                }
                case 218: {
                    shift = 199;
                    break;
                }
                case 219: {
                    shift = 176;
                    break;
                }
                case 220: {
                    shift = 79;
                    break;
                }
                case 221: {
                    shift = 38;
                    break;
                }
                case 222: {
                    shift = 44;
                    break;
                }
                case 223: {
                    shift = 89;
                    break;
                }
                case 224: {
                    shift = 13;
                    break;
                }
                case 225: {
                    shift = 14;
                    break;
                }
                case 226: {
                    shift = 60;
                    break;
                }
                case 227: {
                    shift = 62;
                    break;
                }
                case 228: {
                    shift = 194;
                    break;
                }
                case 229: {
                    shift = 108;
                    break;
                }
                case 230: {
                    shift = 211;
                    break;
                }
                case 231: {
                    shift = 177;
                    break;
                }
                case 232: {
                    shift = 233;
                    break;
                }
                case 233: {
                    shift = 170;
                    break;
                }
                case 234: {
                    shift = 109;
                    break;
                }
                case 235: {
                    shift = 250;
                    break;
                }
                case 236: {
                    shift = 234;
                    break;
                }
                case 237: {
                    shift = 65;
                    break;
                }
                case 238: {
                    shift = 239;
                    break;
                }
                case 239: {
                    shift = 27;
                    break;
                }
                case 240: {
                    shift = 12;
                    break;
                }
                case 241: {
                    shift = 192;
                    break;
                }
                case 242: {
                    shift = 172;
                    break;
                }
                case 243: {
                    shift = 137;
                    break;
                }
                case 244: {
                    shift = 210;
                    break;
                }
                case 245: {
                    shift = 240;
                    break;
                }
                case 246: {
                    shift = 157;
                    break;
                }
                case 247: {
                    shift = 78;
                    break;
                }
                case 248: {
                    shift = 209;
                    break;
                }
                case 249: {
                    shift = 110;
                    break;
                }
                case 250: {
                    shift = 149;
                    break;
                }
                case 251: {
                    shift = 202;
                    break;
                }
                case 252: {
                    shift = 35;
                    break;
                }
                case 253: {
                    shift = 245;
                    break;
                }
                case 254: {
                    shift = 92;
                    break;
                }
                default: {
                    shift = 116;
                    break;
                }
            }
            // evenKey starts as the low byte of seed ^ key minus shift, with 256 added when the
            // difference is negative, so it stays in 0 to 255. For example, a low byte of 16 with
            // shift 139 gives 16 - 139 = -123, and adding 256 gives 133.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey does the same with the second byte of seed ^ key.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each XOR, that key is
            // rotated right by 3 within 8 bits, XORed with the character just produced and masked
            // to 0xff. So every key depends on all earlier characters of the same parity, and the
            // characters must be processed in order from index 0. For example, a key of 1 rotates
            // to 32 before the XOR.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // The result is interned and stored in the cache slot, so later calls skip the work
            // above.
            decryptedStrings[index] = new String(chars).intern();
        }
        // Returns the cached string. It is the same instance on every call for this index.
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at run time and the original
        // throwable, including a checked exception, is thrown unchanged. The RuntimeException
        // return type lets callers write throw sneakyThrow(t), so the compiler treats that path as
        // ending. The method never returns normally.
        throw (T) thrown;
    }
}
