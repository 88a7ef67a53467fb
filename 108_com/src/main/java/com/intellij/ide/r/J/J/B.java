/*
 * Builds a centered Swing panel that stacks an information section above a column of equally wide
 * buttons, and rebuilds each section from values the model delivers. The constructor and both
 * builders pack a char, an int and a short into one long key, XOR it with constants to derive one
 * key per step, and pass these keys to h3 lookups whose results run through call. The info section
 * takes a String through a Consumer and shows an icon, that text and a second label. The button
 * section takes a List and makes one fixed-size button per item plus one trailing button. Errors
 * go through throwError, whose texts come from the string table that decodeString decodes on first
 * use.
 */
package com.intellij.ide.r.J.J;

import com.intellij.ide.r.J.r.V;
import com.intellij.ide.reflect.h3;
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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * The model reaches v only after checkModel, so a null model fails before v's constructor runs.
 */
class B extends v<V> {
    B(@NotNull char ch, int i, @NotNull V model, short s) {
        // The packing puts ch in bits 48 to 63, the low 32 bits of i in bits 16 to 47 and the low
        // 16 bits of s in bits 0 to 15; for example ch=1, i=2, s=3 gives 0x0001000000020003, which
        // is then XORed with a constant before it reaches v.
        super(((long) ch << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48) ^ 0x24c8d927fbf0L, checkModel(model));
    }

    // Runs the null check on the model before the superclass constructor receives it.
    private static V checkModel(V model) {
        // Code 0 takes the default branch of throwError, so a null model raises
        // IllegalArgumentException.
        if (model == null)
            throwError(0);
        return model;
    }

    @Override
    protected boolean g() {
        return true;
    }

    @Override
    @NotNull
    JPanel r_6(char ch, int i, short s) {
        try {
            // Uses the same bit layout as the constructor, so the three parameters round-trip
            // through one long.
            long key = (long) ch << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
            long panelKey = key ^ 0x5f08e9d95395L;
            long infoKey = key ^ 0xa4bbbf4ad42L;
            long buttonsKey = key ^ 0x5357ba12b104L;
            Object[] panelArgs = h3.a(panelKey);
            // The panel comes from a method looked up with the key and invoked with a null target,
            // which means a static method, and is cast to JBPanel.
            JBPanel panel = (JBPanel) call(h3.d(-3911446817909911521L, key), null, panelArgs);
            // The layout has to be installed on the panel before groups are added, because
            // GroupLayout only lays out its own host container.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            // buildInfoPanel takes the key split back into char, int and short parts, while
            // buildButtonPanel takes the whole long.
            JComponent infoPanel = buildInfoPanel((char) (infoKey >>> 48), (int) (infoKey << 16 >>> 32), (short) (infoKey << 48 >>> 48));
            JComponent buttonPanel = buildButtonPanel(buttonsKey);

            // The gaps on each side have minimum 0, preferred 0 and unlimited maximum, so spare
            // width splits evenly and the shared CENTER group stays in the middle.
            horizontal.addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(infoPanel).addComponent(buttonPanel))
                    .addGap(0, 0, Short.MAX_VALUE);
            // Flexible gaps above and below center the stack vertically, with 40 scaled pixels
            // between the sections and 14 below the buttons; JBUI.scale adapts these sizes to the
            // screen scale.
            vertical.addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(infoPanel)
                    .addGap(JBUI.scale(40))
                    .addComponent(buttonPanel)
                    .addGap(JBUI.scale(14))
                    .addGap(0, 0, Short.MAX_VALUE);
            // The null check runs only when s is zero or negative, and then raises
            // IllegalStateException through code 1.
            if (s <= 0 && panel == null)
                throwError(1);
            return panel;
        } catch (Throwable t) {
            // Any failure, checked exceptions included, leaves the method unwrapped and
            // undeclared.
            throw sneakyThrow(t);
        }
    }

    @Override
    int g(long defaultOrder) {
        // Returns 0 whatever argument it gets.
        return 0;
    }

    /**
     * Returns a panel whose contents are rebuilt each time the consumer it hands to the model
     * receives a text.
     */
    @NotNull
    private JComponent buildInfoPanel(char ch, int i, short s) {
        try {
            // Same char, int and short bit layout as in the constructor.
            long key = (long) ch << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
            long panelKey = key ^ 0x5543522dfed7L;
            long listenerKey = key ^ 0x777409cda029L;
            Object[] panelArgs = h3.a(panelKey);
            JBPanel infoPanel = (JBPanel) call(h3.d(7274920456842476893L, key), null, panelArgs);
            // The model comes from an h3.c lookup read against this instance, so it is the object
            // held by this panel.
            V model = (V) h3.c(7274843442237994881L, key).get(this);
            // The consumer is bundled with a second value from h3.c and a derived key; the
            // combined arguments go to a method invoked on the model at the end of this method.
            Object[] listenerArgs = h3.a(h3.c(7274151985977475832L, key).get(null), listenerKey, (Consumer<String>) (text) -> {
                try {
                    // The consumer uses a fixed key, independent of the key buildInfoPanel
                    // received, so every call decodes the same label.
                    long textKey = 117472420783655L;
                    long bottomKey = textKey ^ 0x496218adddf1L;
                    // Clearing first makes each update replace the old icon and labels instead of
                    // adding a second set.
                    infoPanel.removeAll();
                    int flags = m.r();
                    GroupLayout layout = new GroupLayout(infoPanel);
                    infoPanel.setLayout(layout);
                    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    // When m.r() gives 0 the panel is left cleared under an empty layout and is
                    // neither revalidated nor repainted.
                    if (flags == 0)
                        return;
                    // A null text leaves the panel empty, but the revalidate and repaint below
                    // still run so the cleared state shows on screen.
                    if (text != null) {
                        // The icon is loaded at size 48 with the scale context of infoPanel, so it
                        // matches that panel's screen scaling.
                        JLabel applicationIcon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
                        JLabel descriptionLabel = new JLabel(text);
                        // The second label's text comes from a static method looked up with the
                        // fixed key, with a decoded string and an empty array as its arguments.
                        Object[] bottomArgs = h3.a(bottomKey, decodeString(-770298390 - -(char) -24656, 770298390 - (char) -12898, (int) textKey), new Object[0]);
                        JLabel bottomLabel = new JLabel((String) call(h3.d(7467582884083759451L, textKey), null, bottomArgs));
                        // Only the text label gets the bold font, enlarged through biggerOn(17F);
                        // the other label keeps the default font.
                        descriptionLabel.setFont(JBFont.regular().biggerOn(17F).asBold());
                        horizontal.addComponent(applicationIcon)
                                .addComponent(descriptionLabel)
                                .addComponent(bottomLabel);
                        // The vertical order is 8 pixels, icon, 14, text, 6, second label, all
                        // scaled, while the parallel horizontal group centers each row.
                        vertical.addGap(JBUI.scale(8))
                                .addComponent(applicationIcon)
                                .addGap(JBUI.scale(14))
                                .addComponent(descriptionLabel)
                                .addGap(JBUI.scale(6))
                                .addComponent(bottomLabel);
                    }
                    // Swing does not lay out again on its own after components change, so
                    // revalidate and repaint are needed for the new content to appear.
                    infoPanel.revalidate();
                    infoPanel.repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // Invoked with the model as target, this hands the consumer to the model; the panel's
            // contents depend entirely on what the model then delivers.
            call(h3.d(7242575829201485661L, key), model, listenerArgs);
            // A char is never below zero, so this null check runs on every call and uses code 2.
            if (ch >= '\0' && infoPanel == null)
                throwError(0x2);
            return infoPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent buildButtonPanel(long defaultOrder) {
        try {
            // Unlike the other builders, the key arrives as one long and is XORed directly without
            // unpacking.
            long panelKey = defaultOrder ^ 0xc5f53cbe291L;
            long listenerKey = defaultOrder ^ 0x2e68082bbc6fL;
            Object[] panelArgs = h3.a(panelKey);
            JBPanel buttonPanel = (JBPanel) call(h3.d(8697555342008475931L, defaultOrder), null, panelArgs);
            V model = (V) h3.c(8697355285184572359L, defaultOrder).get(this);
            Object[] listenerArgs = h3.a(h3.c(8700035664766143395L, defaultOrder).get(null), listenerKey, (Consumer<List>) (items) -> {
                try {
                    // A fixed key again, so every rebuild uses the same lookups whatever key the
                    // builder received.
                    long itemsKey = 110359982417874L;
                    long assetKeyKey = itemsKey ^ 0x66bd00ebcd2dL;
                    long labelKey = itemsKey ^ 0x7b1f9116f6c2L;
                    long buttonKey = itemsKey ^ 0x1bb87671a100L;
                    long firstButtonKey = itemsKey ^ 0x279a0683da1bL;
                    long styleKey = itemsKey ^ 0x5896cc2ba5e2L;
                    long cancelKey = itemsKey ^ 0x795b9bfbb48cL;
                    // Clearing and installing a fresh layout on each call keeps buttons from
                    // piling up across updates.
                    buttonPanel.removeAll();
                    GroupLayout layout = new GroupLayout(buttonPanel);
                    int flags = m.r();
                    buttonPanel.setLayout(layout);
                    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    // Collects only the per-item buttons, which are later linked to one width; the
                    // trailing button is never added here.
                    List<JButton> buttons = new ArrayList<>();
                    // With m.r() equal to 0 the panel stays cleared and is not revalidated.
                    if (flags == 0)
                        return;
                    if (items != null) {
                        int i = 0;
                        // The item count is queried through a looked-up method on every pass, so
                        // the loop ends as soon as i reaches the current size.
                        while (true) {
                            Object[] sizeArgs = h3.d();
                            if (i >= (Integer) call(h3.d(-6432205672595271890L, itemsKey), items, sizeArgs))
                                break;
                            Object[] getArgs = h3.a(i);
                            // Fetches item i through a looked-up method invoked on the list.
                            com.intellij.ide.r.J.r.m item = (com.intellij.ide.r.J.r.m) call(h3.d(-6431274480022483622L, itemsKey), items, getArgs);
                            Object[] assetKeyArgs = h3.a(assetKeyKey);
                            // Two looked-up methods invoked on the item give the two strings
                            // passed to the button factory below.
                            String assetKey = (String) call(h3.d(-6588544746621898497L, itemsKey), item, assetKeyArgs);
                            Object[] labelArgs = h3.a(labelKey);
                            String label = (String) call(h3.d(-6588618184065945409L, itemsKey), item, labelArgs);
                            Object[] itemArgs = h3.a(item);
                            // A static method receives the item before its button is made.
                            call(h3.d(-6486101279706328016L, itemsKey), null, itemArgs);
                            // The Supplier defers item.r() until someone calls it, so building the
                            // panel never runs it.
                            Object[] buttonArgs = h3.a(assetKey, label, (Supplier<CompletionStage>) () -> item.r(),
                                    (char) (buttonKey >>> 48), (int) (buttonKey << 16 >>> 32), (short) (buttonKey << 48 >>> 48));
                            // The button factory is an instance method invoked on this, taking the
                            // two strings, the Supplier and the unpacked key parts.
                            JButton button = (JButton) call(h3.d(-6587822985791398271L, itemsKey), this, buttonArgs);
                            // The first button gets two extra setup calls.
                            if (i == 0) {
                                Object[] firstArgs = h3.a(button, firstButtonKey);
                                call(h3.d(-6541279022901378833L, itemsKey), this, firstArgs);
                                Object[] styleArgs = h3.a(button, (char) (styleKey >>> 48), (int) (styleKey << 16 >>> 32), (short) (styleKey << 48 >>> 48));
                                call(h3.d(-6562637766925514062L, itemsKey), this, styleArgs);
                            }
                            Object[] addArgs = h3.a(button);
                            // The button is handed to a method invoked on the buttons list, which
                            // is the only place the list gains entries.
                            call(h3.d(-6503512332173850627L, itemsKey), buttons, addArgs);
                            // Minimum DEFAULT_SIZE with preferred and maximum both fixed means
                            // each button stays at 286 by 46 scaled pixels and never stretches.
                            int width = JBUI.scale(286);
                            int height = JBUI.scale(46);
                            horizontal.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
                            vertical.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
                            Object[] lastSizeArgs = h3.d();
                            // Adds a 6-pixel gap after every button but the last; with three
                            // items, gaps follow buttons 0 and 1 only.
                            if (i < (Integer) call(h3.d(-6432205672595271890L, itemsKey), items, lastSizeArgs) - 1) {
                                vertical.addGap(JBUI.scale(6));
                            }
                            i++;
                        }
                        // After the item buttons come a 24-pixel gap, the trailing button and an
                        // 8-pixel bottom gap; an empty list still gets all three.
                        vertical.addGap(JBUI.scale(24));
                        Object[] cancelArgs = h3.a(cancelKey);
                        // The trailing button comes from a static method, keeps its default sizes
                        // and is left out of the width linking.
                        JButton cancelButton = (JButton) call(h3.d(-6562479714573811209L, itemsKey), null, cancelArgs);
                        horizontal.addComponent(cancelButton);
                        vertical.addComponent(cancelButton);
                        vertical.addGap(JBUI.scale(8));
                    }
                    // The empty JButton array only supplies the element type for the conversion.
                    Object[] toArrayArgs = h3.a(new JButton[0]);
                    Object buttonArray = call(h3.d(-6562569269477406809L, itemsKey), buttons, toArrayArgs);
                    // The guard skips linking when no item buttons exist, which happens for a null
                    // list or an empty one.
                    if (((Component[]) buttonArray).length > 0) {
                        // Linking gives every item button the largest preferred width among them.
                        layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonArray);
                    }
                    buttonPanel.revalidate();
                    buttonPanel.repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            call(h3.d(8702244499403072283L, defaultOrder), model, listenerArgs);
            // The null check runs only for a non-negative key and uses code 3.
            if (defaultOrder >= 0L && buttonPanel == null)
                throwError(0x3);
            return buttonPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Codes 1 to 3 raise an IllegalStateException, any other code an IllegalArgumentException.
    private static void throwError(int code) {
        // A fixed key, so each message text depends only on the code.
        long key = 40616236869562L;
        // The value from m.r() decides how many format arguments are made and whether they are
        // filled.
        int state = m.r();
        RuntimeException ex;
        String fmt;
        switch(code)
        {
            case 1:
            case 2:
            case 3:
                fmt = decodeString(1268888670 - 26713, -1268888670 - -22584, (int) key);
                break;
            default:
                fmt = decodeString(1268888670 - 26712, -1268888670 - -(char) -25138, (int) key);
                break;
        }
        // With a nonzero state, codes 1 to 3 get two arguments and any other code gets three; with
        // state 0 the length equals the code.
        Object[] args = new Object[
                state == 0 ?
                        code
                        :
                        code == 1 || code == 2 || code == 3 ?
                                2
                                :
                                3];
        // The first argument is filled only for a nonzero state, with one string for codes 1 to 3
        // and another for the rest.
        if (state != 0) {
            switch(code)
            {
                case 1:
                case 2:
                case 3:
                    args[0] = decodeString(1268888670 - 26715, -1268888670 - -19504, (int) key);
                    break;
                default:
                    args[0] = decodeString(1268888670 - 26714, 1268888670 - (char) -22993, (int) key);
                    break;
            }
        }
        // While the state is zero each case falls through to the next one.
        switch(code)
        {
            default:
                // With a nonzero state, each case stores its own second argument and stops.
                args[1] = decodeString(1268888670 - 26716, -1268888670 - -18786, (int) key);
                if (state != 0)
                    break;
            case 1:
                args[1] = decodeString(1268888670 - 26717, -1268888670 - -(char) -31263, (int) key);
                if (state != 0)
                    break;
            case 2:
                args[1] = decodeString(1268888670 - 26718, -1268888670 - -17329, (int) key);
                if (state != 0)
                    break;
            case 3:
                args[1] = decodeString(1268888670 - 26703, 1268888670 - (char) -30184, (int) key);
                break;
        }
        // Only codes outside 1 to 3 get a third argument, matching the larger array made for them.
        switch(code)
        {
            case 1:
            case 2:
            case 3:
                break;
            default:
                args[2] = decodeString(1268888670 - 26704, -1268888670 - -15296, (int) key);
                break;
        }
        // The format string chosen at the start is filled with the collected arguments.
        String msg = String.format(fmt, args);
        switch(code)
        {
            case 1:
            case 2:
            case 3:
                ex = new IllegalStateException(msg);
                break;
            default:
                ex = new IllegalArgumentException(msg);
                break;
        }
        throw ex;
    }

    /**
     * Decodes one table entry on first request, caches it, and returns the cached string on later
     * requests with the same index.
     */
    private static String decodeString(int index, int seed, int yek)
    {
        // Mixes index and yek with a constant and keeps the low 16 bits to form the table slot.
        int idx = ((index ^ yek ^ 0xffffabbd) & 0xFFFF);
        // A cached entry returns at once, so each slot is decoded only once.
        if (decodedStrings[idx] != null)
            return decodedStrings[idx];
        // Works on a copy of the characters, so the encoded entry stays unchanged.
        char[] dataCh = encodedStrings[idx].toCharArray();
        // The low byte of the first character selects the starting value from the fixed switch
        // below.
        int keygen = (dataCh[0] & 0xFF);
        switch (keygen) {
            case 0: keygen = 137; break;
            case 1: keygen = 68; break;
            case 2: keygen = 195; break;
            case 3: keygen = 108; break;
            case 4: keygen = 179; break;
            case 5: keygen = 37; break;
            case 6: keygen = 211; break;
            case 7: keygen = 50; break;
            case 8: keygen = 188; break;
            case 9: keygen = 99; break;
            case 10: keygen = 172; break;
            case 11: keygen = 8; break;
            case 12: keygen = 125; break;
            case 13: keygen = 142; break;
            case 14: keygen = 118; break;
            case 15: keygen = 119; break;
            case 16: keygen = 124; break;
            case 17: keygen = 35; break;
            case 18: keygen = 10; break;
            case 19: keygen = 67; break;
            case 20: keygen = 79; break;
            case 21: keygen = 26; break;
            case 22: keygen = 228; break;
            case 23: keygen = 121; break;
            case 24: keygen = 48; break;
            case 25: keygen = 39; break;
            case 26: keygen = 59; break;
            case 27: keygen = 249; break;
            case 28: keygen = 44; break;
            case 29: keygen = 155; break;
            case 30: keygen = 11; break;
            case 31: keygen = 157; break;
            case 32: keygen = 76; break;
            case 33: keygen = 15; break;
            case 34: keygen = 80; break;
            case 35: keygen = 43; break;
            case 36: keygen = 248; break;
            case 37: keygen = 116; break;
            case 38: keygen = 218; break;
            case 39: keygen = 173; break;
            case 40: keygen = 223; break;
            case 41: keygen = 230; break;
            case 42: keygen = 72; break;
            case 43: keygen = 45; break;
            case 44: keygen = 38; break;
            case 45: keygen = 168; break;
            case 46: keygen = 97; break;
            case 47: keygen = 84; break;
            case 48: keygen = 62; break;
            case 49: keygen = 92; break;
            case 50: keygen = 163; break;
            case 51: keygen = 16; break;
            case 52: keygen = 3; break;
            case 53: keygen = 54; break;
            case 54: keygen = 4; break;
            case 55: keygen = 243; break;
            case 56: keygen = 212; break;
            case 57: keygen = 83; break;
            case 58: keygen = 47; break;
            case 59: keygen = 73; break;
            case 60: keygen = 75; break;
            case 61: keygen = 109; break;
            case 62: keygen = 135; break;
            case 63: keygen = 224; break;
            case 64: keygen = 122; break;
            case 65: keygen = 41; break;
            case 66: keygen = 251; break;
            case 67: keygen = 183; break;
            case 68: keygen = 85; break;
            case 69: keygen = 176; break;
            case 70: keygen = 165; break;
            case 71: keygen = 217; break;
            case 72: keygen = 166; break;
            case 73: keygen = 244; break;
            case 74: keygen = 141; break;
            case 75: keygen = 203; break;
            case 76: keygen = 238; break;
            case 77: keygen = 127; break;
            case 78: keygen = 60; break;
            case 79: keygen = 250; break;
            case 80: keygen = 177; break;
            case 81: keygen = 107; break;
            case 82: keygen = 240; break;
            case 83: keygen = 252; break;
            case 84: keygen = 23; break;
            case 85: keygen = 113; break;
            case 86: keygen = 213; break;
            case 87: keygen = 156; break;
            case 88: keygen = 139; break;
            case 89: keygen = 93; break;
            case 90: keygen = 150; break;
            case 91: keygen = 154; break;
            case 92: keygen = 17; break;
            case 93: keygen = 13; break;
            case 94: keygen = 144; break;
            case 95: keygen = 208; break;
            case 96: keygen = 30; break;
            case 97: keygen = 231; break;
            case 98: keygen = 24; break;
            case 99: keygen = 162; break;
            case 100: keygen = 69; break;
            case 101: keygen = 184; break;
            case 102: keygen = 126; break;
            case 103: keygen = 182; break;
            case 104: keygen = 61; break;
            case 105: keygen = 147; break;
            case 106: keygen = 186; break;
            case 107: keygen = 52; break;
            case 108: keygen = 112; break;
            case 109: keygen = 202; break;
            case 110: keygen = 254; break;
            case 111: keygen = 199; break;
            case 112: keygen = 239; break;
            case 113: keygen = 234; break;
            case 114: keygen = 192; break;
            case 115: keygen = 36; break;
            case 116: keygen = 245; break;
            case 117: keygen = 219; break;
            case 118: keygen = 21; break;
            case 119: keygen = 25; break;
            case 120: keygen = 161; break;
            case 121: keygen = 197; break;
            case 122: keygen = 226; break;
            case 123: keygen = 204; break;
            case 124: keygen = 5; break;
            case 125: keygen = 82; break;
            case 126: keygen = 105; break;
            case 127: keygen = 14; break;
            case 128: keygen = 95; break;
            case 129: keygen = 189; break;
            case 130: keygen = 167; break;
            case 131: keygen = 193; break;
            case 132: keygen = 115; break;
            case 133: keygen = 70; break;
            case 134: keygen = 27; break;
            case 135: keygen = 171; break;
            case 136: keygen = 31; break;
            case 137: keygen = 71; break;
            case 138: keygen = 74; break;
            case 139: keygen = 170; break;
            case 140: keygen = 117; break;
            case 141: keygen = 145; break;
            case 142: keygen = 6; break;
            case 143: keygen = 28; break;
            case 144: keygen = 22; break;
            case 145: keygen = 120; break;
            case 146: keygen = 178; break;
            case 147: keygen = 132; break;
            case 148: keygen = 233; break;
            case 149: keygen = 158; break;
            case 150: keygen = 102; break;
            case 151: keygen = 146; break;
            case 152: keygen = 78; break;
            case 153: keygen = 241; break;
            case 154: keygen = 136; break;
            case 155: keygen = 53; break;
            case 156: keygen = 34; break;
            case 157: keygen = 236; break;
            case 158: keygen = 29; break;
            case 159: keygen = 149; break;
            case 160: keygen = 65; break;
            case 161: keygen = 185; break;
            case 162: keygen = 253; break;
            case 163: keygen = 63; break;
            case 164: keygen = 32; break;
            case 165: keygen = 129; break;
            case 166: keygen = 104; break;
            case 167: keygen = 57; break;
            case 168: keygen = 128; break;
            case 169: keygen = 198; break;
            case 170: keygen = 42; break;
            case 171: keygen = 174; break;
            case 172: keygen = 181; break;
            case 173: keygen = 205; break;
            case 174: keygen = 98; break;
            case 175: keygen = 187; break;
            case 176: keygen = 81; break;
            case 177: keygen = 86; break;
            case 178: keygen = 91; break;
            case 179: keygen = 51; break;
            case 180: keygen = 110; break;
            case 181: keygen = 131; break;
            case 182: keygen = 215; break;
            case 183: keygen = 0; break;
            case 184: keygen = 94; break;
            case 185: keygen = 210; break;
            case 186: keygen = 46; break;
            case 187: keygen = 101; break;
            case 188: keygen = 180; break;
            case 189: keygen = 229; break;
            case 190: keygen = 159; break;
            case 191: keygen = 164; break;
            case 192: keygen = 77; break;
            case 193: keygen = 100; break;
            case 194: keygen = 143; break;
            case 195: keygen = 206; break;
            case 196: keygen = 33; break;
            case 197: keygen = 58; break;
            case 198: keygen = 242; break;
            case 199: keygen = 196; break;
            case 200: keygen = 88; break;
            case 201: keygen = 194; break;
            case 202: keygen = 134; break;
            case 203: keygen = 89; break;
            case 204: keygen = 225; break;
            case 205: keygen = 114; break;
            case 206: keygen = 232; break;
            case 207: keygen = 200; break;
            case 208: keygen = 153; break;
            case 209: keygen = 151; break;
            case 210: keygen = 216; break;
            case 211: keygen = 246; break;
            case 212: keygen = 255; break;
            case 213: keygen = 7; break;
            case 214: keygen = 214; break;
            case 215: keygen = 111; break;
            case 216: keygen = 2; break;
            case 217: keygen = 20; break;
            case 218: keygen = 140; break;
            case 219: keygen = 18; break;
            case 220: keygen = 87; break;
            case 221: keygen = 190; break;
            case 222: keygen = 130; break;
            case 223: keygen = 138; break;
            case 224: keygen = 209; break;
            case 225: keygen = 175; break;
            case 226: keygen = 1; break;
            case 227: keygen = 222; break;
            case 228: keygen = 106; break;
            case 229: keygen = 64; break;
            case 230: keygen = 148; break;
            case 231: keygen = 191; break;
            case 232: keygen = 152; break;
            case 233: keygen = 133; break;
            case 234: keygen = 96; break;
            case 235: keygen = 207; break;
            case 236: keygen = 19; break;
            case 237: keygen = 235; break;
            case 238: keygen = 90; break;
            case 239: keygen = 66; break;
            case 240: keygen = 56; break;
            case 241: keygen = 49; break;
            case 242: keygen = 40; break;
            case 243: keygen = 169; break;
            case 244: keygen = 160; break;
            case 245: keygen = 103; break;
            case 246: keygen = 55; break;
            case 247: keygen = 123; break;
            case 248: keygen = 12; break;
            case 249: keygen = 221; break;
            case 250: keygen = 227; break;
            case 251: keygen = 220; break;
            case 252: keygen = 9; break;
            case 253: keygen = 247; break;
            case 254: keygen = 201; break;
            default: keygen = 237; break;
        }
        {
            int decryptKey1 = keygen;
            // seed XOR yek supplies the two bytes from which both running keys are derived.
            int seedMix = seed ^ yek;
            // The first key is the low byte minus the mapped value, wrapped into 0 to 255; a low
            // byte of 10 and a mapped value of 20 give -10, stored as 246.
            keygen = (seedMix & 0xFF) - decryptKey1;
            int decryptKey1_ = keygen < 0 ? keygen + 256 : keygen;
            // The second key is taken the same way from the second byte of the mix.
            int decryptKey2 = (seedMix & 0xFFFF) >>> 8;
            decryptKey2 = decryptKey2 - decryptKey1;
            int decryptKey2_ = decryptKey2 < 0 ? decryptKey2 + 256 : decryptKey2;
            int decrypted;
            // Even positions use the first key and odd positions the second, so the two streams
            // interleave through the string.
            for (int i = 0; i < dataCh.length; i++)
                if (i % 2 == 0) {
                    decrypted = dataCh[i];
                    decrypted = decrypted ^ decryptKey1_;
                    // After each character its key becomes the decoded value XOR the old key
                    // rotated right by 3 within 8 bits, so a character decodes correctly only
                    // after all earlier characters of the same parity.
                    decryptKey1_ = (decrypted ^ ((decryptKey1_ << (8 - 3)) | (decryptKey1_ >>> 3)))  & 0xFF;
                    dataCh[i] = (char) decrypted;
                }
                else {
                    decrypted = dataCh[i];
                    decrypted = decrypted ^ decryptKey2_;
                    decryptKey2_ = (decrypted ^ ((decryptKey2_ << (8 - 3)) | (decryptKey2_ >>> 3)))  & 0xFF;
                    dataCh[i] = (char) decrypted;
                }
        }
        // The interned result is stored in the cache slot.
        decodedStrings[idx] = String.valueOf(dataCh).intern();
        // The recursive call finds the filled slot and returns it, so both paths return through
        // the same cache read.
        return decodeString(index, seed, yek);
    }

    /**
     * Invokes method reflectively on target, with null for static methods, and unwraps
     * InvocationTargetException so callers see the exception the method itself threw;
     * IllegalAccessException and IllegalArgumentException from invoke pass through unchanged.
     */
    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Java infers T as RuntimeException at each call site, so any Throwable can be rethrown
     * without a throws clause; the method never returns, and its return type only lets callers
     * write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the unmasked but still encoded entries that decodeString reads by slot.
     */
    private static final String[] encodedStrings;

    /**
     * Cache of decoded strings, filled slot by slot by decodeString.
     */
    private static final String[] decodedStrings;

    // Splits the two encoded blocks into length-prefixed segments and unmasks each one.
    static {
        // Room for ten segments across both encoded blocks.
        String[] result = new String[10];
        int ptr = 0;
        String encodedBlock = "";
        int encodedBlockLen = "".length();
        // The first segment's length is preset, and each later length is the character right after
        // the previous segment.
        char length = '\u0015';
        // Starting at -1 makes the increment at the top of the loop land on the first character,
        // and later it steps past each length character.
        int encodedPos = -1;
        int mask = 1;
        boolean lastBlock = false;
        decoding: while (true) {
            encodedPos++;
            String encodedElement = encodedBlock.substring(encodedPos, encodedPos + length);
            char[] encodedTmp = encodedElement.toCharArray();
            int i = 0;
            do {
                int salt;
                // The salt cycles through seven values by position inside the segment.
                switch (i % 7) {
                    case 0: salt = 4; break;
                    case 1: salt = 53; break;
                    case 2: salt = 77; break;
                    case 3: salt = 88; break;
                    case 4: salt = 49; break;
                    case 5: salt = 111; break;
                    default: salt = 49; break;
                }
                // Each character is XORed with the block mask combined with the salt for its
                // position.
                encodedTmp[i] = (char) (encodedTmp[i] ^ (mask ^ salt));
                i++;
            } while (i < encodedTmp.length);
            String encodedRes = new String(encodedTmp).intern();
            result[ptr++] = encodedRes;
            // If data remains, the next character gives the next segment's length and decoding
            // continues in the same block.
            if ((encodedPos += length) < encodedBlockLen) {
                length = encodedBlock.charAt(encodedPos);
                continue decoding;
            }
            // The second block ends the loop; after the first block, the fields below switch to
            // the second block with its own first length and a mask of 100.
            if (lastBlock)
                break decoding;
            encodedBlock = "";
            encodedBlockLen = "".length();
            length = '\u0012';
            encodedPos = -1;
            mask = 100;
            lastBlock = true;
        }
        encodedStrings = result;
        // The cache has the same ten slots as the encoded table.
        decodedStrings = new String[10];
    }
}
