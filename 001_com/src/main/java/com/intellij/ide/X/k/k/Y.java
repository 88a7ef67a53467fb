/*
 * Builds a Swing panel that centers a detail area above a column of action buttons, and rebuilds
 * both parts from callbacks handed to a model object. X_6 creates the outer panel and fills it
 * with two components obtained through reflective calls on this instance. k and X_7 each create an
 * inner panel, read a model of type P from a field of this instance, and pass it a callback that
 * clears and re-lays-out that inner panel with fresh data. Every call and field access goes
 * through reflective handles chosen by a constant plus a 64-bit key, which travels between methods
 * split into a byte, an int and a 24-bit part and is rebuilt on entry. Label text comes from a
 * string table that the static initializer fills once and that d decodes lazily, slot by slot.
 */
package com.intellij.ide.X.k.k;

import com.intellij.ide.X.V.gw;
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

import org.jetbrains.annotations.NotNull;

/**
 * The constructor builds no UI itself; all components are created on demand when X_6 is called,
 * and the inner panels change only when the model runs the callbacks handed to it.
 */
class Y extends j<com.intellij.ide.X.k.X.P> {
    /**
     * Filled exactly once, at the end of the static initializer; d only reads it by slot, so its
     * entries stay in their still-encoded form for the life of the class.
     */
    private static final String[] h;
    /**
     * Same length as h (10), so any slot that is valid in h is also valid here; an entry stays
     * null until d first decodes that slot, then holds the interned result.
     */
    private static final String[] i;

    // Decodes the encoded string table into h; i caches the strings resolved by d(int, int, int).
    static {
        // Room for ten chunks; count is the next free index, and an eleventh chunk would throw
        // ArrayIndexOutOfBoundsException during class initialization.
        String[] table = new String[10];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk length is the char value 21 used as a number; each later length is read
        // from the data character that directly follows the chunk before it.
        char chunkLength = '\u0015';
        // Starts at -1 so that the increment just below lands on index 0; e.g. the first chunk is
        // data[0..20], its successor's length sits at index 21, and the next chunk starts at 22.
        int offset = -1;
        outer: while (true) {
            // The per-chunk seed is fixed at 43 and is combined with a position-dependent salt for
            // every character.
            int seed = 43;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // A pass value of -1 routes finished chunks through the default branch of the switch
            // below (first data string); pass 0 routes them through case 0 (second data string),
            // which is where the tables get published.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorSeed = seed;
                int checkDone;
                // Chunks of two or more characters start with the end-of-chunk check, shorter ones
                // go straight to the XOR step; both paths then run the same loop until position
                // reaches limit.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int end = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = xorSeed;
                        limit = end;
                        // Once position has reached limit every character of the chunk has been
                        // XORed in place, so the buffer is turned into an interned String and
                        // stored.
                        if (end <= position) {
                            String decoded = new String(buffer).intern();
                            int endCopy = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = decoded;
                                    // Jumps past the chunk to the length character of the next
                                    // one; if that index is still inside the data, the length is
                                    // read and decoding continues.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // h and i are assigned only here, after the last chunk of the
                                    // second data string, and the labeled break then leaves the
                                    // whole initializer.
                                    h = table;
                                    i = new String[10];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    // The first data string is exhausted, so state is reset for
                                    // the second one with a first chunk length of 18 and offset
                                    // -1, again so that the next increment lands on 0.
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0012';
                                    offset = -1;
                                    break;
                            }
                            // Starts decoding the first chunk of the second data string with pass
                            // 0, so each chunk it produces goes through case 0 of the switch.
                            seed = 43;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int activeSeed = xorSeed;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] dest = target;
                        int destIndex = targetIndex;
                        int destSeed = activeSeed;
                        char original = target[targetIndex];
                        int salt;
                        // The salt repeats with period 7: positions 0 and 7 both use 20, positions
                        // 1 and 8 both use 39, and so on.
                        switch (position % 7) {
                            case 0:
                                salt = 20;
                                break;
                            case 1:
                                salt = 39;
                                break;
                            case 2:
                                salt = 18;
                                break;
                            case 3:
                                salt = 65;
                                break;
                            case 4:
                                salt = 36;
                                break;
                            case 5:
                                salt = 60;
                                break;
                            default:
                                salt = 86;
                                break;
                        }
                        // Each character is XORed with seed ^ salt; at position 1, for example,
                        // the mask is 43 ^ 39 = 12.
                        dest[destIndex] = (char) (original ^ (destSeed ^ salt));
                        position++;
                        // xorSeed is always 43 here, so this branch is taken after every character
                        // and control returns to the end-of-chunk check before the next one.
                        if (xorSeed != 0) {
                            checkDone = 1;
                            break;
                        }
                        activeSeed = xorSeed;
                        target = buffer;
                        targetIndex = xorSeed;
                    }
                }
            }
        }
    }

    /**
     * Passes the model through unchanged and XORs the long with a fixed constant before handing it
     * to the super constructor, which decides what the resulting value is used for.
     */
    Y(@NotNull com.intellij.ide.X.k.X.P p, long l) {
        super(p, l ^ 0x3a4762c33e42L);
    }

    /**
     * Returns true unconditionally; no field or argument is consulted.
     */
    @Override
    protected boolean L() {
        return true;
    }

    /**
     * Creates the outer panel and lays out the detail component above the buttons component,
     * centered on both axes, using flexible gaps that absorb any extra space.
     */
    @Override
    @NotNull
    JPanel X_6(byte keyHigh, int keyMid, int keyLow) {
        try {
            // The three arguments carry one packed 64-bit key.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            // This sub-key is handed to gw.a whole, as a long, while the two below are split into
            // three parts before being passed on.
            long panelKey = key ^ 0xbe1570c2b47L;
            long detailKey = key ^ 0x1658ca0c8b75L;
            // Each sub-key is split the same way it was packed: top 8 bits, next 32 bits, low 24
            // bits; e.g. 0x0102030405060708 yields 0x01, 0x02030405 and 0x060708, which the
            // receiving method reassembles with the formula above.
            int detailHigh = (int) (detailKey >>> 56);
            int detailMid = (int) (detailKey << 8 >>> 32);
            int detailLow = (int) (detailKey << 40 >>> 40);
            long buttonsKey = key ^ 0x2412fb55b23L;
            int buttonsHigh = (int) (buttonsKey >>> 56);
            int buttonsMid = (int) (buttonsKey << 8 >>> 32);
            int buttonsLow = (int) (buttonsKey << 40 >>> 40);
            Object[] panelArgs = gw.a(panelKey);
            Method createPanel = gw.d(-6186809525143119275L, key);
            JBPanel panel;
            try {
                // Invoked with a null receiver, so the panel factory is a static method; its
                // result is cast to JBPanel and fails with ClassCastException if it is anything
                // else.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                // Unwraps the reflective wrapper so the factory's own exception is what reaches
                // the outer catch and gets rethrown, not InvocationTargetException.
                throw ex.getTargetException();
            }
            JBPanel contentPanel = panel;
            // GroupLayout is bound to its host container, so the layout must be created for and
            // installed on this same panel; components can then be added to its groups.
            GroupLayout layout = new GroupLayout(contentPanel);
            contentPanel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            // Both axes use sequential groups registered before they are filled; GroupLayout reads
            // the groups at layout time, so filling them afterwards is enough.
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] detailArgs = gw.a((byte) detailHigh, detailMid, detailLow);
            Method createDetail = gw.d(-6072189097018876429L, key);
            JComponent detail;
            try {
                // Invoked on this instance, so the detail component comes from an instance method
                // of this object rather than from a static factory.
                detail = (JComponent) createDetail.invoke(this, detailArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent detailComponent = detail;
            Object[] buttonsArgs = gw.a((byte) buttonsHigh, buttonsMid, buttonsLow);
            Method createButtons = gw.d(-6072240802226864978L, key);
            JComponent buttonsComponent;
            try {
                // Same pattern as the detail component: an instance method, its own split sub-key,
                // and unwrapping of the reflective exception.
                buttonsComponent = (JComponent) createButtons.invoke(this, buttonsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                // A minimum 0, preferred 0, maximum 32767 gap on each side lets both gaps grow to
                // take up any spare width, and the CENTER parallel group centers the narrower of
                // the two components under the wider one.
                horizontal.addGap(0, 0, 32767)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(detailComponent)
                        .addComponent(buttonsComponent)).addGap(0, 0, 32767);
                // Vertically the block is detail, a scaled 40 gap, buttons and a scaled 14 gap,
                // with a growable gap above and below so that the block as a whole sits in the
                // middle of whatever height the panel has.
                vertical.addGap(0, 0, 32767).addComponent(detailComponent).addGap(JBUI.scale(40)).addComponent(buttonsComponent)
                        .addGap(JBUI.scale(14)).addGap(0, 0, 32767);
                return contentPanel;
            } catch (IllegalArgumentException ex) {
                // a returns its argument unchanged, so this rethrows the very same
                // IllegalArgumentException.
                throw a(ex);
            }
        } catch (Throwable thrown) {
            // Any throwable, including checked ones raised by the unwrapped reflective calls,
            // leaves this method as-is through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Ignores its argument and returns 0 unconditionally.
     */
    @Override
    int X_4(long l) {
        return 0;
    }

    @NotNull
    private JComponent k(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            // panelKey goes to the panel factory as a long; listenKey is split into three parts
            // for the call that hands over the callback.
            long panelKey = key ^ 0x1db99d00a032L;
            long listenKey = key ^ 0x2c67e3d1ac8dL;
            int listenHigh = (int) (listenKey >>> 56);
            int listenMid = (int) (listenKey << 8 >>> 32);
            int listenLow = (int) (listenKey << 40 >>> 40);
            Object[] panelArgs = gw.a(panelKey);
            // Same static panel factory pattern as in X_6, but with a different constant, so the
            // handle and its arguments can differ.
            Method createPanel = gw.d(2400735109656072480L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                // The model is read through a field handle on this instance and cast to P; the
                // handle and the key decide which field is read.
                com.intellij.ide.X.k.X.P model = (com.intellij.ide.X.k.X.P) gw.c(2400775867865306575L, key).get(this);
                // The argument array holds the split listener key, the value of a static field
                // (read with a null receiver), and the callback itself, in that order.
                Object[] listenArgs = gw.a((byte) listenHigh, listenMid, listenLow, gw.c(2402387581589353396L, key).get(null),
                        (Consumer<String>) name -> {
                    try {
                        // The callback uses a fixed key rather than the key k was called with, so
                        // its sub-keys are the same on every run, whatever key produced the
                        // subscription.
                        long lambdaKey = 33797229615516L;
                        long labelKey = lambdaKey ^ 0x3852563336c2L;
                        int labelHigh = (int) (labelKey >>> 56);
                        int labelMid = (int) (labelKey << 8 >>> 32);
                        int labelLow = (int) (labelKey << 40 >>> 40);
                        // Read before the panel is cleared; a non-null result is checked below,
                        // after the new layout has been installed.
                        com.intellij.ide.X.T[] markers = e.X();
                        // Removing all children first means every run rebuilds the panel from
                        // scratch instead of piling new labels on top of the ones from the
                        // previous run.
                        panel.removeAll();
                        com.intellij.ide.X.T[] currentMarkers = markers;
                        GroupLayout layout = new GroupLayout(panel);
                        panel.setLayout(layout);
                        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                        build: {
                            try {
                                layout.setHorizontalGroup(horizontal);
                                layout.setVerticalGroup(vertical);
                                // With a non-null result the callback returns here, leaving the
                                // panel emptied and holding the fresh, empty layout, and skipping
                                // the revalidate and repaint at the end.
                                if (currentMarkers != null) {
                                    return;
                                }
                                // A null name skips the labels entirely; the panel is still
                                // revalidated and repainted, so it ends up showing nothing.
                                if (name == null) {
                                    break build;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw a(ex);
                            }
                            // The icon is requested at 48 units in the scale context of this
                            // panel, so it is rendered for that panel's display scaling.
                            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                            JLabel nameLabel = new JLabel(name);
                            // The text comes from a static method whose arguments are a string
                            // from d, a split sub-key and an empty Object array; the id and salt
                            // for d are constant expressions, while its third argument is the low
                            // 32 bits of the fixed lambda key.
                            Object[] textArgs = gw.a(d(-131987490 - -9437, 131987490 - 12835, (int) lambdaKey), (byte) labelHigh, labelMid, labelLow,
                                    new Object[0]);
                            Method message = gw.d(-7486896809891767881L, lambdaKey);
                            String text;
                            try {
                                text = (String) message.invoke(null, textArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            JLabel textLabel = new JLabel(text);
                            // The name label gets the regular UI font enlarged by 17 and made
                            // bold, so it stands out above the plain text line.
                            nameLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());
                            // One CENTER parallel group on the horizontal axis centers icon, name
                            // and text in a single column.
                            horizontal.addComponent(iconLabel).addComponent(nameLabel).addComponent(textLabel);
                            // Scaled spacing from the top: 8, icon, 14, name, 6, text; nothing is
                            // added below, so free space is left to the enclosing layout.
                            vertical.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(nameLabel)
                                    .addGap(JBUI.scale(6)).addComponent(textLabel);
                        }
                        // revalidate makes the layout run again for the new children, and repaint
                        // redraws the area they now occupy; without them the panel would keep
                        // showing its previous bounds and pixels.
                        panel.revalidate();
                        panel.repaint();
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method subscribe = gw.d(2388855812234279665L, key);
                try {
                    // The callback is handed over by invoking a method on the model itself; when
                    // and how often it then runs is up to that method.
                    subscribe.invoke(model, listenArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The panel is returned at once and is empty until the callback has run at least
                // once.
                return panel;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent X_7(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long panelKey = key ^ 0x9a078b97064L;
            long listenKey = key ^ 0x387e06687cdbL;
            int listenHigh = (int) (listenKey >>> 56);
            int listenMid = (int) (listenKey << 8 >>> 32);
            int listenLow = (int) (listenKey << 40 >>> 40);
            Object[] panelArgs = gw.a(panelKey);
            Method createPanel = gw.d(-1078880644066311818L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            try {
                com.intellij.ide.X.k.X.P model = (com.intellij.ide.X.k.X.P) gw.c(-1078804562052594279L, key).get(this);
                Object[] listenArgs = gw.a((byte) listenHigh, listenMid, listenLow, gw.c(-1078373562077565044L, key).get(null),
                        (Consumer<List>) items -> {
                    try {
                        // Fixed key for the callback, as in k; every sub-key below is this
                        // constant XORed with another constant.
                        long lambdaKey = 62906836318301L;
                        long titleKey = lambdaKey ^ 0x7791e20fe95bL;
                        int titleHigh = (int) (titleKey >>> 56);
                        int titleMid = (int) (titleKey << 8 >>> 32);
                        int titleLow = (int) (titleKey << 40 >>> 40);
                        long descriptionKey = lambdaKey ^ 0x6458e4b297c3L;
                        int descriptionHigh = (int) (descriptionKey >>> 56);
                        int descriptionMid = (int) (descriptionKey << 8 >>> 32);
                        int descriptionLow = (int) (descriptionKey << 40 >>> 40);
                        // The button key and the two marker keys are passed to their calls whole,
                        // as longs, while the extra-button key is split into three parts.
                        long buttonKey = lambdaKey ^ 0x6e65199f18b6L;
                        long primaryKey = lambdaKey ^ 0x115e7d267db6L;
                        long defaultKey = lambdaKey ^ 0x1eb407092c59L;
                        long extraKey = lambdaKey ^ 0x544442069416L;
                        int extraHigh = (int) (extraKey >>> 56);
                        int extraMid = (int) (extraKey << 8 >>> 32);
                        int extraLow = (int) (extraKey << 40 >>> 40);
                        // Here the panel is cleared before e.X() is read, the reverse of the order
                        // used in k; the non-null check still comes after the new layout has been
                        // installed.
                        panel.removeAll();
                        com.intellij.ide.X.T[] markers = e.X();
                        GroupLayout layout = new GroupLayout(panel);
                        panel.setLayout(layout);
                        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                        com.intellij.ide.X.T[] currentMarkers = markers;
                        layout.setHorizontalGroup(horizontal);
                        layout.setVerticalGroup(vertical);
                        // Collects only the per-item buttons so their widths can be linked at the
                        // end; the extra button is never added to this list.
                        ArrayList buttons = new ArrayList<>();
                        build: {
                            try {
                                if (currentMarkers != null) {
                                    return;
                                }
                                // A null list skips both the item loop and the extra button and
                                // goes straight to the width linking with an empty list, then
                                // revalidates.
                                if (items == null) {
                                    break build;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw a(ex);
                            }
                            // Index of the item being laid out; it also decides which button is
                            // first and whether a separating gap follows.
                            int index = 0;
                            while (true) {
                                int current = index;
                                Object[] sizeArgs = gw.d();
                                Method size = gw.d(-490041125503129559L, lambdaKey);
                                int count;
                                try {
                                    // The list size is fetched through a reflective call on each
                                    // pass of the loop, and once more further down for the gap
                                    // decision.
                                    count = (Integer) size.invoke(items, sizeArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // When index reaches the size the loop falls through to the 24 gap
                                // and the extra button below; an empty list goes there on the
                                // first pass.
                                if (current < count) {
                                    Object[] getArgs = gw.a(index);
                                    Method get = gw.d(-490709201800766742L, lambdaKey);
                                    Object element;
                                    try {
                                        element = get.invoke(items, getArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // Elements must be of type c; any other element type throws
                                    // ClassCastException, which the outer catch rethrows
                                    // unchanged.
                                    com.intellij.ide.X.k.X.c item = (com.intellij.ide.X.k.X.c) element;
                                    Object[] titleArgs = gw.a((byte) titleHigh, titleMid, titleLow);
                                    Method getTitle = gw.d(-351475011264239126L, lambdaKey);
                                    String title;
                                    try {
                                        title = (String) getTitle.invoke(item, titleArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    String itemTitle = title;
                                    Object[] descriptionArgs = gw.a((byte) descriptionHigh, descriptionMid, descriptionLow);
                                    Method getDescription = gw.d(-351363551775137421L, lambdaKey);
                                    String description;
                                    try {
                                        description = (String) getDescription.invoke(item, descriptionArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    String itemDescription = description;
                                    // Title, the button key, description and a supplier go to the
                                    // factory; item::X is a method reference, so the item's X is
                                    // not called here, only if the supplier is later called.
                                    Object[] buttonArgs = gw.a(itemTitle, buttonKey, itemDescription, (Supplier<CompletionStage>) item::X);
                                    Method createButton = gw.d(-351875794798977140L, lambdaKey);
                                    JButton button;
                                    try {
                                        // The button factory is invoked on this instance, so it is
                                        // an instance method of this object.
                                        button = (JButton) createButton.invoke(this, buttonArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    int width;
                                    measure: {
                                        IllegalArgumentException failure;
                                        IllegalArgumentException rethrown;
                                        failed: {
                                            try {
                                                if (currentMarkers != null) {
                                                    break;
                                                }
                                                // width briefly holds the loop index so the check
                                                // below can tell the first button apart from the
                                                // others; it is overwritten before it is used as a
                                                // width.
                                                width = index;
                                                if (currentMarkers != null) {
                                                    break measure;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                try {
                                                    throw a(ex);
                                                } catch (IllegalArgumentException inner) {
                                                    failure = inner;
                                                    break failed;
                                                }
                                            }
                                            // Only the first button gets these two extra calls.
                                            firstOnly: {
                                                try {
                                                    try {
                                                        // A value of 0 means index 0, so every button after
                                                        // the first jumps straight to being added to the
                                                        // list.
                                                        if (width != 0) {
                                                            break firstOnly;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        failure = ex;
                                                        break failed;
                                                    }
                                                    Object[] primaryArgs = gw.a(primaryKey, button);
                                                    Method markPrimary = gw.d(-380658852763211953L, lambdaKey);
                                                    try {
                                                        // Both marker calls take their own whole-long key
                                                        // plus the button and are invoked on this instance.
                                                        markPrimary.invoke(this, primaryArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] defaultArgs = gw.a(defaultKey, button);
                                                    Method markDefault = gw.d(-332335013870568838L, lambdaKey);
                                                    try {
                                                        markDefault.invoke(this, defaultArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    rethrown = ex;
                                                    throw a(rethrown);
                                                }
                                            }
                                            Object[] addArgs = gw.a(button);
                                            Method add = gw.d(-418457019383171147L, lambdaKey);
                                            try {
                                                // The button goes into the linking list through a
                                                // reflective call made on the list itself.
                                                add.invoke(buttons, addArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            // Every list button gets the same scaled 286 width,
                                            // whatever its index, so the index stored in width
                                            // earlier has no effect on the layout.
                                            width = JBUI.scale(286);
                                            break measure;
                                        }
                                        try {
                                            throw a(failure);
                                        } catch (IllegalArgumentException ex) {
                                            rethrown = ex;
                                        }
                                        throw a(rethrown);
                                    }
                                    int buttonWidth = width;
                                    int buttonHeight = JBUI.scale(46);
                                    step: {
                                        layoutDone: {
                                            IllegalArgumentException failure;
                                            try {
                                                // A minimum of -1 is GroupLayout.DEFAULT_SIZE, so
                                                // the button's own minimum is used, while preferred
                                                // and maximum are both the width, so the button
                                                // never grows wider than that.
                                                horizontal.addComponent(button, -1, buttonWidth, buttonWidth);
                                                // The height is pinned the same way, at a scaled 46
                                                // for preferred and maximum.
                                                vertical.addComponent(button, -1, buttonHeight, buttonHeight);
                                                if (currentMarkers != null) {
                                                    break step;
                                                }
                                                int position = index;
                                                Object[] totalArgs = gw.d();
                                                Method totalSize = gw.d(-490041125503129559L, lambdaKey);
                                                int total;
                                                try {
                                                    total = (Integer) totalSize.invoke(items, totalArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                // A separating gap is added only when another item
                                                // follows; with 3 items, gaps come after index 0 and
                                                // index 1, and index 2 goes straight to the 24 gap.
                                                if (position >= total - 1) {
                                                    break layoutDone;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                try {
                                                    throw a(ex);
                                                } catch (IllegalArgumentException inner) {
                                                    failure = inner;
                                                    throw a(failure);
                                                }
                                            }
                                            try {
                                                // Scaled 6 gap between consecutive list buttons.
                                                vertical.addGap(JBUI.scale(6));
                                                break layoutDone;
                                            } catch (IllegalArgumentException ex) {
                                                failure = ex;
                                            }
                                            throw a(failure);
                                        }
                                        // The index advances only after the current button has
                                        // been placed on both axes.
                                        index++;
                                    }
                                    if (currentMarkers == null) {
                                        continue;
                                    }
                                }
                                // Scaled 24 gap between the last list button (or the top of the
                                // panel when the list is empty) and the extra button.
                                vertical.addGap(JBUI.scale(24));
                                break;
                            }
                            Object[] extraArgs = gw.a((byte) extraHigh, extraMid, extraLow);
                            Method createExtra = gw.d(-332182956881369470L, lambdaKey);
                            JButton extra;
                            try {
                                // The extra button comes from a static method with its own split
                                // sub-key, unlike the per-item buttons.
                                extra = (JButton) createExtra.invoke(null, extraArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            JButton extraButton = extra;
                            // Added with no size arguments, so the extra button keeps its own
                            // preferred size and is not part of the width linking below.
                            horizontal.addComponent(extraButton);
                            vertical.addComponent(extraButton);
                            // Scaled 8 gap below the extra button closes the sequence.
                            vertical.addGap(JBUI.scale(8));
                        }
                        // Passing a zero-length JButton array makes toArray return a new JButton
                        // array sized to the list.
                        Object[] toArrayArgs = gw.a(new JButton[0]);
                        Method toArray = gw.d(-332633464221954222L, lambdaKey);
                        Object linked;
                        try {
                            linked = toArray.invoke(buttons, toArrayArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Axis 0 is SwingConstants.HORIZONTAL, so all linked buttons take the same
                        // width, the largest preferred width among them.
                        layout.linkSize(0, (Component[]) linked);
                        // Makes the new layout take effect and redraws the panel, as in k.
                        panel.revalidate();
                        panel.repaint();
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method subscribe = gw.d(-1049057591488927065L, key);
                try {
                    // The callback is handed over on the model in the same way as in k, with a
                    // different method constant and the split listener key.
                    subscribe.invoke(model, listenArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Returned before any callback has run, so the panel is empty until the model
                // first calls it.
                return panel;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the given exception unchanged; throw a(ex) behaves exactly like throw ex.
     */
    private static IllegalArgumentException a(IllegalArgumentException ex) {
        return ex;
    }

    // Decodes the table entry chosen by id with the given keys and caches the result.
    private static String d(int id, int salt, int key) {
        // The slot is id XOR key XOR a fixed mask, cut to the low 16 bits; salt does not affect
        // the slot, only the decoding, and any slot of 10 or more throws
        // ArrayIndexOutOfBoundsException because both arrays hold 10 entries.
        int slot = (id ^ key ^ 0xffffb527) & 0xffff;
        // Only the first call for a slot decodes; later calls return the cached string even when
        // they pass a different salt.
        if (Y.i[slot] == null) {
            char[] chars = h[slot].toCharArray();
            int shift;
            // The low byte of the stored string's first character picks the base offset from the
            // table below; that first character is itself decoded in the loop further down.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 166;
                    break;
                case 1:
                    shift = 5;
                    break;
                case 2:
                    shift = 60;
                    break;
                case 3:
                    shift = 25;
                    break;
                case 4:
                    shift = 122;
                    break;
                case 5:
                    shift = 223;
                    break;
                case 6:
                    shift = 239;
                    break;
                case 7:
                    shift = 28;
                    break;
                case 8:
                    shift = 71;
                    break;
                case 9:
                    shift = 31;
                    break;
                case 10:
                    shift = 209;
                    break;
                case 11:
                    shift = 9;
                    break;
                case 12:
                    shift = 72;
                    break;
                case 13:
                    shift = 191;
                    break;
                case 14:
                    shift = 163;
                    break;
                case 15:
                    shift = 109;
                    break;
                case 16:
                    shift = 215;
                    break;
                case 17:
                    shift = 170;
                    break;
                case 18:
                    shift = 92;
                    break;
                case 19:
                    shift = 214;
                    break;
                case 20:
                    shift = 234;
                    break;
                case 21:
                    shift = 80;
                    break;
                case 22:
                    shift = 232;
                    break;
                case 23:
                    shift = 136;
                    break;
                case 24:
                    shift = 45;
                    break;
                case 25:
                    shift = 129;
                    break;
                case 26:
                    shift = 221;
                    break;
                case 27:
                    shift = 242;
                    break;
                case 28:
                    shift = 21;
                    break;
                case 29:
                    shift = 148;
                    break;
                case 30:
                    shift = 211;
                    break;
                case 31:
                    shift = 192;
                    break;
                case 32:
                    shift = 254;
                    break;
                case 33:
                    shift = 19;
                    break;
                case 34:
                    shift = 174;
                    break;
                case 35:
                    shift = 51;
                    break;
                case 36:
                    shift = 222;
                    break;
                case 37:
                    shift = 143;
                    break;
                case 38:
                    shift = 197;
                    break;
                case 39:
                    shift = 55;
                    break;
                case 40:
                    shift = 156;
                    break;
                case 41:
                    shift = 152;
                    break;
                case 42:
                    shift = 62;
                    break;
                case 43:
                    shift = 167;
                    break;
                case 44:
                    shift = 68;
                    break;
                case 45:
                    shift = 57;
                    break;
                case 46:
                    shift = 247;
                    break;
                case 47:
                    shift = 99;
                    break;
                case 48:
                    shift = 178;
                    break;
                case 49:
                    shift = 94;
                    break;
                case 50:
                    shift = 235;
                    break;
                case 51:
                    shift = 88;
                    break;
                case 52:
                    shift = 145;
                    break;
                case 53:
                    shift = 15;
                    break;
                case 54:
                    shift = 227;
                    break;
                case 55:
                    shift = 127;
                    break;
                case 56:
                    shift = 125;
                    break;
                case 57:
                    shift = 18;
                    break;
                case 58:
                    shift = 173;
                    break;
                case 59:
                    shift = 16;
                    break;
                case 60:
                    shift = 138;
                    break;
                case 61:
                    shift = 245;
                    break;
                case 62:
                    shift = 218;
                    break;
                case 63:
                    shift = 23;
                    break;
                case 64:
                    shift = 74;
                    break;
                case 65:
                    shift = 146;
                    break;
                case 66:
                    shift = 119;
                    break;
                case 67:
                    shift = 139;
                    break;
                case 68:
                    shift = 169;
                    break;
                case 69:
                    shift = 196;
                    break;
                case 70:
                    shift = 159;
                    break;
                case 71:
                    shift = 243;
                    break;
                case 72:
                    shift = 249;
                    break;
                case 73:
                    shift = 32;
                    break;
                case 74:
                    shift = 124;
                    break;
                case 75:
                    shift = 253;
                    break;
                case 76:
                    shift = 7;
                    break;
                case 77:
                    shift = 180;
                    break;
                case 78:
                    shift = 132;
                    break;
                case 79:
                    shift = 108;
                    break;
                case 80:
                    shift = 172;
                    break;
                case 81:
                    shift = 238;
                    break;
                case 82:
                    shift = 52;
                    break;
                case 83:
                    shift = 186;
                    break;
                case 84:
                    shift = 217;
                    break;
                case 85:
                    shift = 0;
                    break;
                case 86:
                    shift = 133;
                    break;
                case 87:
                    shift = 250;
                    break;
                case 88:
                    shift = 130;
                    break;
                case 89:
                    shift = 164;
                    break;
                case 90:
                    shift = 93;
                    break;
                case 91:
                    shift = 212;
                    break;
                case 92:
                    shift = 165;
                    break;
                case 93:
                    shift = 27;
                    break;
                case 94:
                    shift = 17;
                    break;
                case 95:
                    shift = 208;
                    break;
                case 96:
                    shift = 89;
                    break;
                case 97:
                    shift = 205;
                    break;
                case 98:
                    shift = 117;
                    break;
                case 99:
                    shift = 181;
                    break;
                case 100:
                    shift = 183;
                    break;
                case 101:
                    shift = 36;
                    break;
                case 102:
                    shift = 230;
                    break;
                case 103:
                    shift = 76;
                    break;
                case 104:
                    shift = 251;
                    break;
                case 105:
                    shift = 96;
                    break;
                case 106:
                    shift = 168;
                    break;
                case 107:
                    shift = 54;
                    break;
                case 108:
                    shift = 69;
                    break;
                case 109:
                    shift = 1;
                    break;
                case 110:
                    shift = 100;
                    break;
                case 111:
                    shift = 188;
                    break;
                case 112:
                    shift = 48;
                    break;
                case 113:
                    shift = 199;
                    break;
                case 114:
                    shift = 98;
                    break;
                case 115:
                    shift = 229;
                    break;
                case 116:
                    shift = 47;
                    break;
                case 117:
                    shift = 123;
                    break;
                case 118:
                    shift = 228;
                    break;
                case 119:
                    shift = 237;
                    break;
                case 120:
                    shift = 102;
                    break;
                case 121:
                    shift = 162;
                    break;
                case 122:
                    shift = 193;
                    break;
                case 123:
                    shift = 225;
                    break;
                case 124:
                    shift = 11;
                    break;
                case 125:
                    shift = 241;
                    break;
                case 126:
                    shift = 185;
                    break;
                case 127:
                    shift = 244;
                    break;
                case 128:
                    shift = 46;
                    break;
                case 129:
                    shift = 248;
                    break;
                case 130:
                    shift = 206;
                    break;
                case 131:
                    shift = 34;
                    break;
                case 132:
                    shift = 155;
                    break;
                case 133:
                    shift = 149;
                    break;
                case 134:
                    shift = 90;
                    break;
                case 135:
                    shift = 70;
                    break;
                case 136:
                    shift = 114;
                    break;
                case 137:
                    shift = 59;
                    break;
                case 138:
                    shift = 179;
                    break;
                case 139:
                    shift = 49;
                    break;
                case 140:
                    shift = 161;
                    break;
                case 141:
                    shift = 43;
                    break;
                case 142:
                    shift = 107;
                    break;
                case 143:
                    shift = 13;
                    break;
                case 144:
                    shift = 6;
                    break;
                case 145:
                    shift = 24;
                    break;
                case 146:
                    shift = 126;
                    break;
                case 147:
                    shift = 111;
                    break;
                case 148:
                    shift = 79;
                    break;
                case 149:
                    shift = 135;
                    break;
                case 150:
                    shift = 213;
                    break;
                case 151:
                    shift = 226;
                    break;
                case 152:
                    shift = 35;
                    break;
                case 153:
                    shift = 142;
                    break;
                case 154:
                    shift = 140;
                    break;
                case 155:
                    shift = 105;
                    break;
                case 156:
                    shift = 231;
                    break;
                case 157:
                    shift = 171;
                    break;
                case 158:
                    shift = 67;
                    break;
                case 159:
                    shift = 77;
                    break;
                case 160:
                    shift = 246;
                    break;
                case 161:
                    shift = 195;
                    break;
                case 162:
                    shift = 3;
                    break;
                case 163:
                    shift = 91;
                    break;
                case 164:
                    shift = 20;
                    break;
                case 165:
                    shift = 38;
                    break;
                case 166:
                    shift = 194;
                    break;
                case 167:
                    shift = 187;
                    break;
                case 168:
                    shift = 75;
                    break;
                case 169:
                    shift = 158;
                    break;
                case 170:
                    shift = 118;
                    break;
                case 171:
                    shift = 116;
                    break;
                case 172:
                    shift = 189;
                    break;
                case 173:
                    shift = 141;
                    break;
                case 174:
                    shift = 150;
                    break;
                case 175:
                    shift = 207;
                    break;
                case 176:
                    shift = 65;
                    break;
                case 177:
                    shift = 8;
                    break;
                case 178:
                    shift = 29;
                    break;
                case 179:
                    shift = 112;
                    break;
                case 180:
                    shift = 53;
                    break;
                case 181:
                    shift = 255;
                    break;
                case 182:
                    shift = 198;
                    break;
                case 183:
                    shift = 137;
                    break;
                case 184:
                    shift = 30;
                    break;
                case 185:
                    shift = 120;
                    break;
                case 186:
                    shift = 101;
                    break;
                case 187:
                    shift = 113;
                    break;
                case 188:
                    shift = 97;
                    break;
                case 189:
                    shift = 58;
                    break;
                case 190:
                    shift = 204;
                    break;
                case 191:
                    shift = 115;
                    break;
                case 192:
                    shift = 201;
                    break;
                case 193:
                    shift = 220;
                    break;
                case 194:
                    shift = 128;
                    break;
                case 195:
                    shift = 203;
                    break;
                case 196:
                    shift = 64;
                    break;
                case 197:
                    shift = 26;
                    break;
                case 198:
                    shift = 182;
                    break;
                case 199:
                    shift = 210;
                    break;
                case 200:
                    shift = 177;
                    break;
                case 201:
                    shift = 78;
                    break;
                case 202:
                    shift = 131;
                    break;
                case 203:
                    shift = 252;
                    break;
                case 204:
                    shift = 151;
                    break;
                case 205:
                    shift = 157;
                    break;
                case 206:
                    shift = 81;
                    break;
                case 207:
                    shift = 236;
                    break;
                case 208:
                    shift = 134;
                    break;
                case 209:
                    shift = 56;
                    break;
                case 210:
                    shift = 41;
                    break;
                case 211:
                    shift = 224;
                    break;
                case 212:
                    shift = 106;
                    break;
                case 213:
                    shift = 121;
                    break;
                case 214:
                    shift = 160;
                    break;
                case 215:
                    shift = 39;
                    break;
                case 216:
                    shift = 184;
                    break;
                case 217:
                    shift = 63;
                    break;
                case 218:
                    shift = 175;
                    break;
                case 219:
                    shift = 202;
                    break;
                case 220:
                    shift = 219;
                    break;
                case 221:
                    shift = 144;
                    break;
                case 222:
                    shift = 10;
                    break;
                case 223:
                    shift = 200;
                    break;
                case 224:
                    shift = 147;
                    break;
                case 225:
                    shift = 240;
                    break;
                case 226:
                    shift = 61;
                    break;
                case 227:
                    shift = 40;
                    break;
                case 228:
                    shift = 103;
                    break;
                case 229:
                    shift = 2;
                    break;
                case 230:
                    shift = 33;
                    break;
                case 231:
                    shift = 66;
                    break;
                case 232:
                    shift = 153;
                    break;
                case 233:
                    shift = 154;
                    break;
                case 234:
                    shift = 110;
                    break;
                case 235:
                    shift = 95;
                    break;
                case 236:
                    shift = 37;
                    break;
                case 237:
                    shift = 104;
                    break;
                case 238:
                    shift = 22;
                    break;
                case 239:
                    shift = 233;
                    break;
                case 240:
                    shift = 82;
                    break;
                case 241:
                    shift = 87;
                    break;
                case 242:
                    shift = 190;
                    break;
                case 243:
                    shift = 84;
                    break;
                case 244:
                    shift = 50;
                    break;
                case 245:
                    shift = 14;
                    break;
                case 246:
                    shift = 83;
                    break;
                case 247:
                    shift = 85;
                    break;
                case 248:
                    shift = 86;
                    break;
                case 249:
                    shift = 4;
                    break;
                case 250:
                    shift = 216;
                    break;
                case 251:
                    shift = 42;
                    break;
                case 252:
                    shift = 176;
                    break;
                case 253:
                    shift = 44;
                    break;
                case 254:
                    shift = 73;
                    break;
                // Since the selector is masked to 0..255 and cases 0 to 254 are listed, the
                // default is reached only for 255.
                default:
                    shift = 12;
                    break;
            }
            int base = shift;
            int mixed;
            // evenKey is the low byte of salt ^ key minus the base, wrapped into 0..255; e.g. with
            // salt ^ key = 0x1234 and base 0x40, 0x34 - 0x40 = -12 becomes 244.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey does the same with bits 8 to 15; with the same numbers, 0x12 - 0x40 = -46
            // becomes 210.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even positions use evenKey and characters at odd positions use oddKey,
            // so the two streams evolve independently.
            for (int n = 0; n < chars.length; n++) {
                int parity = n % 2;
                int at = n;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each character its key is rotated right by 3 within 8 bits and XORed
                    // with the just-decoded character; e.g. a key of 0x01 rotates to 0x20 before
                    // that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            // Interning means every caller gets the same String instance for a slot, both from
            // this call and from the cache afterwards.
            Y.i[slot] = new String(chars).intern();
        }
        return Y.i[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
