/*
 * Builds the start page of a license dialog: a vertically and horizontally centred column with a
 * header (application icon, bold title, subtitle) above a stack of action buttons and a final back
 * button. The constructor and each builder derive per-call long keys by XOR with constants, and
 * those keys select the methods and fields reached through ReflectionHelper. The header and button
 * sections are each handed to a reflectively invoked method on the listener together with a
 * lambda, and every run of a lambda clears and rebuilds its panel. Text for the subtitle comes
 * from a lazily filled cache that the static initializer seeds with encoded entries.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.aiLicense.ActionItem2;
import com.intellij.ide.aiLicense.Listener;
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

class StartPanel extends BasePanel<Listener> {
    /**
     * Ten encoded entries filled by the static initializer; decryptString3 reads them by index and
     * never writes them.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a slot stays null until decryptString3 first decodes that
     * index, and every later call returns the same interned string.
     */
    private static final String[] decodedStrings;

    /**
     * The key handed to the base class is the caller's key XOR a fixed constant, so the base panel
     * sees a different key than the one passed in.
     */
    StartPanel(@NotNull Listener listener, long key) {
        super(key ^ 0x591f0cd061b9L, listener);
    }

    static {
        // Unpacks two length-prefixed blobs, each XOR-ed with its own key.
        String[] table = new String[10];
        // Next free slot in table; each decoded chunk takes one slot, so the two blobs together
        // may hold at most ten chunks.
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first chunk; later chunk lengths are read from the blob itself, one char
        // before each chunk.
        char chunkLength = '\u0015';
        int offset = -1;
        // Per-blob key mixed into every char; the second blob switches it at the reset below.
        int xorKey = 18;
        // Marks that the second blob is being read, so reaching its end stops the loop instead of
        // starting another blob.
        boolean lastBlob = false;
        while (true) {
            offset++;
            // The pre-increment skips the length char, except on the first pass, where offset
            // moves from -1 to 0 because the first length is given by chunkLength.
            char[] data = blob.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every seven positions, so chars at positions 1 and 8 of a chunk
                // share a mask.
                switch (pos % 7) {
                    case 0: mask = 61; break;
                    case 1: mask = 28; break;
                    case 2: mask = 49; break;
                    case 3: mask = 88; break;
                    case 4: mask = 103; break;
                    case 5: mask = 35; break;
                    default: mask = 92; break;
                }
                // Each char is XOR-ed with xorKey XOR the position mask. For example, at position
                // 8 the mask is 28, and with xorKey 18 the char is XOR-ed with 18 ^ 28 = 14.
                data[pos] = (char) (data[pos] ^ (xorKey ^ mask));
                pos++;
            } while (pos < data.length);
            // Chunks are interned, so equal decoded text across the table shares one String
            // instance.
            table[count++] = new String(data).intern();
            // Moves offset onto the length char of the next chunk, or past the end of the blob.
            offset += chunkLength;
            // More data remains in this blob, so the char at offset becomes the next chunk length
            // and the loop continues. The increment at the top of the loop then steps over that
            // char.
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // The end of the second blob ends unpacking. The end of the first blob falls through
            // to the reset that loads the second.
            if (lastBlob) {
                break;
            }
            // Reset for the second blob: new data, a new first-chunk length, offset back to -1 so
            // the next increment lands on 0, and a new xorKey.
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0012';
            offset = -1;
            xorKey = 39;
            lastBlob = true;
        }
        // The unpacked chunks become the encoded entries that decryptString3 decodes on demand.
        encodedStrings = table;
        // Sized to match the table so that any index valid for encodedStrings is also valid here.
        decodedStrings = new String[10];
    }

    /**
     * Overrides the base panel hook with a constant true for this page.
     */
    @Override
    protected boolean isBannerEnabled() {
        return true;
    }

    /**
     * Three sub-keys come from the incoming key by XOR. The outer panel and both child components
     * are obtained reflectively, then placed in a GroupLayout that centres them on both axes. Any
     * throwable from the lookups or calls leaves unchecked through rethrow.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Each sub-key selects different helper arguments. Changing a constant changes which
            // arguments the reflective calls receive.
            long panelKey = key ^ 0x20b142cab11aL;
            long headerKey = key ^ 0x2b69119419a3L;
            long buttonsKey = key ^ 0x3ac19de7797eL;
            // The panel key is split in two: its upper 48 bits (panelKey >>> 16) and its low 16
            // bits as a short. For 0x123456789ABC that gives 0x12345678 and (short) 0x9ABC =
            // -25924. The method is invoked with a null target, so it must be static.
            JBPanel jBPanel = (JBPanel) invoke(ReflectionHelper.getMethod(3375293521847405570L, key), null, ReflectionHelper.getHelper(panelKey >>> 16, (short) (panelKey << 48 >>> 48)));
            // Setting the layout before any groups are added keeps the layout bound to the same
            // panel it was created for, which GroupLayout requires.
            GroupLayout layout = new GroupLayout(jBPanel);
            jBPanel.setLayout(layout);
            GroupLayout.SequentialGroup hg = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
            layout.setHorizontalGroup(hg);
            layout.setVerticalGroup(vg);
            // Both children come from instance methods invoked reflectively on this panel, each
            // with its own derived key. The header is requested before the buttons.
            JComponent headerPanel = (JComponent) invoke(ReflectionHelper.getMethod(3407435800754014274L, key), this, ReflectionHelper.getHelper(headerKey));
            JComponent buttonsPanel = (JComponent) invoke(ReflectionHelper.getMethod(3408749033817112932L, key), this, ReflectionHelper.getHelper(buttonsKey));
            // Flexible gaps (0 minimum and preferred, Short.MAX_VALUE maximum) on both sides of a
            // CENTER-aligned parallel group centre the two children horizontally and at a shared
            // axis.
            hg.addGap(0, 0, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(headerPanel).addComponent(buttonsPanel)).addGap(0, 0, 32767);
            // Vertically the same flexible gaps at top and bottom centre the column. Between them
            // come the header, a fixed scaled gap of 40 to the buttons, and a scaled gap of 14
            // below them.
            vg.addGap(0, 0, 32767).addComponent(headerPanel).addGap(JBUI.scale(40)).addComponent(buttonsPanel).addGap(JBUI.scale(14)).addGap(0, 0, 32767);
            return jBPanel;
        } catch (Throwable t) {
            // rethrow never returns. Writing throw here lets the compiler treat the catch branch
            // as ending, so the method needs no return after it.
            throw rethrow(t);
        }
    }

    /**
     * Overrides the base panel hook with a constant 0 regardless of the key.
     */
    @Override
    int getDefaultIndex(long key) {
        return 0;
    }

    /**
     * Creates an empty panel reflectively and returns it at once. It then passes a lambda that
     * fills the panel to a method invoked on the listener, along with a value from a static field
     * and a derived callback key. The panel stays empty until that lambda runs, and each run
     * replaces its contents.
     */
    @NotNull
    private JComponent createHeaderPanel(long key) {
        try {
            long panelKey = key ^ 0xbd8535ea8b9L;
            long callbackKey = key ^ 0x39e91359d9bcL;
            JBPanel jBPanel = (JBPanel) invoke(ReflectionHelper.getMethod(3995916600819602849L, key), null, ReflectionHelper.getHelper(panelKey >>> 16, (short) (panelKey << 48 >>> 48)));
            // The listener is read from a field of this object found by id, not from the
            // constructor argument directly.
            Listener listener = (Listener) ReflectionHelper.getField(3996255051970197175L, key).get(this);
            // The lambda captures jBPanel, so every title delivered later rebuilds this same
            // returned panel.
            invoke(ReflectionHelper.getMethod(3964596818308577880L, key), listener, ReflectionHelper.getHelper(ReflectionHelper.getField(3996114221760543727L, key).get(null), (Consumer<String>) titleText -> {
                try {
                    // Inside the lambda the key is a fixed constant rather than the method's key,
                    // so lookups made here do not depend on the caller's key.
                    long lambdaKey = 124519986373228L;
                    long messageKey = lambdaKey ^ 0x5b91c00d885fL;
                    // Old components are removed and a fresh GroupLayout is installed on each
                    // call, so repeated titles replace the header instead of stacking new rows
                    // under it.
                    jBPanel.removeAll();
                    GroupLayout layout = new GroupLayout(jBPanel);
                    // PanelFlags.get() is read after the panel has been cleared.
                    int[] flags = PanelFlags.get();
                    jBPanel.setLayout(layout);
                    GroupLayout.ParallelGroup hg = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hg);
                    layout.setVerticalGroup(vg);
                    // With non-null flags the lambda returns after the clear but before revalidate
                    // and repaint, so the panel is left with an empty layout that may still show
                    // its previous paint until Swing next repaints it.
                    if (flags != null) {
                        return;
                    }
                    // A null title also leaves the groups empty, but unlike the flags case the
                    // empty panel is revalidated and repainted below.
                    if (titleText != null) {
                        // The icon is loaded at 48 for the panel's own scale context, so it
                        // matches the screen the panel is on.
                        JLabel logoLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(jBPanel), 48));
                        JLabel title = new JLabel(titleText);
                        // The subtitle text is returned by a static method reached reflectively.
                        // Its arguments are messageKey, an entry from decryptString3 chosen by the
                        // fixed ints and the lambda key, and an empty argument array.
                        JLabel subTitle = new JLabel((String) invoke(ReflectionHelper.getMethod(2587637000692371658L, lambdaKey), null, ReflectionHelper.getHelper(messageKey, decryptString3(-294514290 - 18242, 294514290 + 24829, (int) lambdaKey), new Object[0])));
                        // The title uses the regular JBFont enlarged through biggerOn(17.0f) and
                        // made bold.
                        title.setFont(JBFont.regular().biggerOn(17.0f).asBold());
                        hg.addComponent(logoLabel).addComponent(title).addComponent(subTitle);
                        // Vertical order: scaled gap 8, logo, gap 14, title, gap 6, subtitle. The
                        // parallel horizontal group centres all three on one axis.
                        vg.addGap(JBUI.scale(8)).addComponent(logoLabel).addGap(JBUI.scale(14)).addComponent(title).addGap(JBUI.scale(6)).addComponent(subTitle);
                    }
                    // Revalidate is needed because components changed after the panel may already
                    // be shown; repaint then redraws it.
                    jBPanel.revalidate();
                    jBPanel.repaint();
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, callbackKey));
            return jBPanel;
        } catch (Throwable t) {
            // Failures while building the panel or handing over the lambda leave as the original
            // throwable, unwrapped.
            throw rethrow(t);
        }
    }

    /**
     * Like createHeaderPanel, this returns an empty panel at once and hands a filling lambda to a
     * method invoked on the listener. The lambda receives a list of ActionItem2 entries and turns
     * each into a fixed-size button, with a back button at the bottom.
     */
    @NotNull
    private JComponent createButtonsPanel(long key) {
        try {
            long panelKey = key ^ 0x1a70df2dc864L;
            long callbackKey = key ^ 0x28419f2ab961L;
            JBPanel jBPanel = (JBPanel) invoke(ReflectionHelper.getMethod(6316660571777480060L, key), null, ReflectionHelper.getHelper(panelKey >>> 16, (short) (panelKey << 48 >>> 48)));
            // The listener again comes from a field of this object found by id.
            Listener listener = (Listener) ReflectionHelper.getField(6316471527943984746L, key).get(this);
            // The consumer takes a raw List. Entries are cast to ActionItem2 one by one, so an
            // entry of another type fails with a ClassCastException that rethrow passes on.
            invoke(ReflectionHelper.getMethod(6329811911309154949L, key), listener, ReflectionHelper.getHelper(ReflectionHelper.getField(6314106233534139576L, key).get(null), (Consumer<List>) list -> {
                try {
                    // A fixed lambda key, with six sub-keys XOR-derived from it, one for each kind
                    // of reflective call below.
                    long lambdaKey = 81615594799581L;
                    long captionKey = lambdaKey ^ 0x13e36040250cL;
                    long iconKey = lambdaKey ^ 0x56433157d057L;
                    long buttonKey = lambdaKey ^ 0x716348c4c5eaL;
                    long firstStyleKey = lambdaKey ^ 0x597c01a8c91cL;
                    long firstSetupKey = lambdaKey ^ 0xdc3b18a59d9L;
                    long backKey = lambdaKey ^ 0x1b193f6b74daL;
                    // Each delivered list rebuilds the panel from scratch, so old buttons do not
                    // remain next to new ones.
                    jBPanel.removeAll();
                    GroupLayout layout = new GroupLayout(jBPanel);
                    jBPanel.setLayout(layout);
                    GroupLayout.ParallelGroup hg = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
                    int[] flags = PanelFlags.get();
                    layout.setHorizontalGroup(hg);
                    layout.setVerticalGroup(vg);
                    // Collects the action buttons, not the back button, so that only their widths
                    // are linked at the end.
                    ArrayList buttons = new ArrayList<>();
                    // With non-null flags the lambda returns after the clear, without linking
                    // sizes, revalidating or repainting.
                    if (flags != null) {
                        return;
                    }
                    // A null list skips all buttons and the back button. Execution still reaches
                    // linkSize with an empty collection and then repaints the now-empty panel.
                    if (list != null) {
                        int index = 0;
                        while (true) {
                            // The list size is fetched reflectively on every pass rather than
                            // cached, so the bound is read fresh each iteration.
                            if (index >= ((Integer) invoke(ReflectionHelper.getMethod(4662082405652000974L, lambdaKey), list, ReflectionHelper.noArgs())).intValue()) {
                                break;
                            }
                            // Reads the entry at index through a reflective call on the list.
                            ActionItem2 item = (ActionItem2) invoke(ReflectionHelper.getMethod(4661374358545861049L, lambdaKey), list, ReflectionHelper.getHelper(index));
                            // Caption and icon come from reflective calls on the item, each with
                            // its own sub-key. The icon key is split into high 48 bits and a low
                            // short, like the panel keys.
                            String caption = (String) invoke(ReflectionHelper.getMethod(4800357387668675044L, lambdaKey), item, ReflectionHelper.getHelper(captionKey));
                            String icon = (String) invoke(ReflectionHelper.getMethod(4800321155308569675L, lambdaKey), item, ReflectionHelper.getHelper(iconKey >>> 16, (short) (iconKey << 48 >>> 48)));
                            // A static method is called with the item before its button is built.
                            invoke(ReflectionHelper.getMethod(4896054309769826118L, lambdaKey), null, ReflectionHelper.getHelper(item));
                            // The button gets a supplier that calls item.perform() only when the
                            // supplier is invoked, not while the button is built. The method runs
                            // on this panel, since this inside the lambda is the enclosing
                            // StartPanel.
                            JButton button = (JButton) invoke(ReflectionHelper.getMethod(4799929023558000275L, lambdaKey), this, ReflectionHelper.getHelper(buttonKey, caption, icon, (Supplier<CompletionStage>) () -> item.perform()));
                            // Only the first button gets the extra setup.
                            if (index == 0) {
                                invoke(ReflectionHelper.getMethod(4843083955135407779L, lambdaKey), this, ReflectionHelper.getHelper(button, firstStyleKey >>> 16, (short) (firstStyleKey << 48 >>> 48)));
                                invoke(ReflectionHelper.getMethod(4819504955762606011L, lambdaKey), this, ReflectionHelper.getHelper(button, firstSetupKey));
                            }
                            // The button is added to the collection through a reflective call,
                            // keeping list order equal to layout order.
                            invoke(ReflectionHelper.getMethod(4877513374577966260L, lambdaKey), buttons, ReflectionHelper.getHelper(button));
                            // Fixed scaled size 286 by 46. The -1 minimum below is
                            // GroupLayout.DEFAULT_SIZE, and preferred equals maximum so the
                            // buttons do not grow.
                            int buttonWidth = JBUI.scale(286);
                            int buttonHeight = JBUI.scale(46);
                            hg.addComponent(button, -1, buttonWidth, buttonWidth);
                            vg.addComponent(button, -1, buttonHeight, buttonHeight);
                            // A scaled 6 gap goes only between buttons. With three items, index 0
                            // and 1 add a gap and index 2 does not.
                            if (index < ((Integer) invoke(ReflectionHelper.getMethod(4662082405652000974L, lambdaKey), list, ReflectionHelper.noArgs())).intValue() - 1) {
                                vg.addGap(JBUI.scale(6));
                            }
                            index++;
                        }
                        // A scaled gap of 24 separates the last action button from the back
                        // button. It is added even when the list is empty.
                        vg.addGap(JBUI.scale(24));
                        // The back button comes from a static method. It is placed in both groups
                        // but not in buttons, so its width is not linked.
                        JButton backButton = (JButton) invoke(ReflectionHelper.getMethod(4819665887227997066L, lambdaKey), null, ReflectionHelper.getHelper(backKey >>> 16, (short) (backKey << 48 >>> 48)));
                        hg.addComponent(backButton);
                        vg.addComponent(backButton);
                        vg.addGap(JBUI.scale(8));
                    }
                    // Axis 0 is SwingConstants.HORIZONTAL, so all action buttons share the width
                    // of the widest one. The collection is converted to an array through a
                    // reflective call with a JButton[0] argument.
                    layout.linkSize(0, (Component[]) invoke(ReflectionHelper.getMethod(4819578603999384272L, lambdaKey), buttons, ReflectionHelper.getHelper(new JButton[0])));
                    jBPanel.revalidate();
                    jBPanel.repaint();
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, callbackKey));
            return jBPanel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Calls the method and rethrows whatever the call itself threw.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // Only InvocationTargetException is unwrapped. Other reflection failures, such as
        // IllegalAccessException or IllegalArgumentException, reach the caller as they are.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Throwing the target exception lets callers see the invoked method's own exception
            // instead of the reflective wrapper.
            throw e.getTargetException();
        }
    }

    /**
     * Decodes one encodedStrings entry on first request and caches it. id and key pick the slot,
     * and seed with key sets the two starting XOR keys. The index must fall within the table's ten
     * slots.
     */
    private static String decryptString3(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0xffffe820 form the index. For example, id ^ key =
        // 0xffffe823 gives index 3.
        int index = (id ^ key ^ 0xffffe820) & 0xffff;
        // A cached entry skips all decoding, so seed is only used the first time a slot is read.
        if (decodedStrings[index] == null) {
            char[] data = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a shift from a 256-way table; each
            // value 0 to 255 has exactly one entry, with 255 on the default.
            switch (data[0] & 0xff) {
                case 0: shift = 192; break;
                case 1: shift = 162; break;
                case 2: shift = 196; break;
                case 3: shift = 249; break;
                case 4: shift = 13; break;
                case 5: shift = 251; break;
                case 6: shift = 39; break;
                case 7: shift = 23; break;
                case 8: shift = 31; break;
                case 9: shift = 170; break;
                case 10: shift = 7; break;
                case 11: shift = 224; break;
                case 12: shift = 146; break;
                case 13: shift = 228; break;
                case 14: shift = 25; break;
                case 15: shift = 151; break;
                case 16: shift = 61; break;
                case 17: shift = 124; break;
                case 18: shift = 190; break;
                case 19: shift = 208; break;
                case 20: shift = 45; break;
                case 21: shift = 115; break;
                case 22: shift = 130; break;
                case 23: shift = 63; break;
                case 24: shift = 221; break;
                case 25: shift = 234; break;
                case 26: shift = 91; break;
                case 27: shift = 101; break;
                case 28: shift = 80; break;
                case 29: shift = 128; break;
                case 30: shift = 149; break;
                case 31: shift = 214; break;
                case 32: shift = 28; break;
                case 33: shift = 37; break;
                case 34: shift = 225; break;
                case 35: shift = 1; break;
                case 36: shift = 140; break;
                case 37: shift = 213; break;
                case 38: shift = 243; break;
                case 39: shift = 198; break;
                case 40: shift = 51; break;
                case 41: shift = 207; break;
                case 42: shift = 65; break;
                case 43: shift = 160; break;
                case 44: shift = 123; break;
                case 45: shift = 62; break;
                case 46: shift = 55; break;
                case 47: shift = 135; break;
                case 48: shift = 132; break;
                case 49: shift = 119; break;
                case 50: shift = 241; break;
                case 51: shift = 129; break;
                case 52: shift = 103; break;
                case 53: shift = 5; break;
                case 54: shift = 202; break;
                case 55: shift = 166; break;
                case 56: shift = 180; break;
                case 57: shift = 109; break;
                case 58: shift = 183; break;
                case 59: shift = 47; break;
                case 60: shift = 104; break;
                case 61: shift = 179; break;
                case 62: shift = 239; break;
                case 63: shift = 19; break;
                case 64: shift = 92; break;
                case 65: shift = 44; break;
                case 66: shift = 120; break;
                case 67: shift = 79; break;
                case 68: shift = 164; break;
                case 69: shift = 189; break;
                case 70: shift = 227; break;
                case 71: shift = 174; break;
                case 72: shift = 90; break;
                case 73: shift = 152; break;
                case 74: shift = 86; break;
                case 75: shift = 4; break;
                case 76: shift = 223; break;
                case 77: shift = 155; break;
                case 78: shift = 184; break;
                case 79: shift = 0; break;
                case 80: shift = 231; break;
                case 81: shift = 59; break;
                case 82: shift = 16; break;
                case 83: shift = 219; break;
                case 84: shift = 57; break;
                case 85: shift = 201; break;
                case 86: shift = 87; break;
                case 87: shift = 154; break;
                case 88: shift = 10; break;
                case 89: shift = 145; break;
                case 90: shift = 205; break;
                case 91: shift = 125; break;
                case 92: shift = 218; break;
                case 93: shift = 84; break;
                case 94: shift = 253; break;
                case 95: shift = 113; break;
                case 96: shift = 76; break;
                case 97: shift = 177; break;
                case 98: shift = 194; break;
                case 99: shift = 18; break;
                case 100: shift = 233; break;
                case 101: shift = 17; break;
                case 102: shift = 235; break;
                case 103: shift = 137; break;
                case 104: shift = 148; break;
                case 105: shift = 93; break;
                case 106: shift = 54; break;
                case 107: shift = 48; break;
                case 108: shift = 81; break;
                case 109: shift = 33; break;
                case 110: shift = 232; break;
                case 111: shift = 134; break;
                case 112: shift = 230; break;
                case 113: shift = 167; break;
                case 114: shift = 49; break;
                case 115: shift = 173; break;
                case 116: shift = 252; break;
                case 117: shift = 71; break;
                case 118: shift = 34; break;
                case 119: shift = 97; break;
                case 120: shift = 117; break;
                case 121: shift = 24; break;
                case 122: shift = 66; break;
                case 123: shift = 222; break;
                case 124: shift = 175; break;
                case 125: shift = 238; break;
                case 126: shift = 46; break;
                case 127: shift = 105; break;
                case 128: shift = 88; break;
                case 129: shift = 98; break;
                case 130: shift = 40; break;
                case 131: shift = 53; break;
                case 132: shift = 237; break;
                case 133: shift = 138; break;
                case 134: shift = 89; break;
                case 135: shift = 182; break;
                case 136: shift = 82; break;
                case 137: shift = 195; break;
                case 138: shift = 95; break;
                case 139: shift = 9; break;
                case 140: shift = 114; break;
                case 141: shift = 178; break;
                case 142: shift = 121; break;
                case 143: shift = 38; break;
                case 144: shift = 64; break;
                case 145: shift = 8; break;
                case 146: shift = 172; break;
                case 147: shift = 85; break;
                case 148: shift = 133; break;
                case 149: shift = 112; break;
                case 150: shift = 255; break;
                case 151: shift = 56; break;
                case 152: shift = 41; break;
                case 153: shift = 181; break;
                case 154: shift = 22; break;
                case 155: shift = 165; break;
                case 156: shift = 187; break;
                case 157: shift = 106; break;
                case 158: shift = 100; break;
                case 159: shift = 163; break;
                case 160: shift = 226; break;
                case 161: shift = 210; break;
                case 162: shift = 188; break;
                case 163: shift = 229; break;
                case 164: shift = 43; break;
                case 165: shift = 73; break;
                case 166: shift = 3; break;
                case 167: shift = 122; break;
                case 168: shift = 254; break;
                case 169: shift = 209; break;
                case 170: shift = 12; break;
                case 171: shift = 108; break;
                case 172: shift = 131; break;
                case 173: shift = 32; break;
                case 174: shift = 246; break;
                case 175: shift = 99; break;
                case 176: shift = 107; break;
                case 177: shift = 185; break;
                case 178: shift = 240; break;
                case 179: shift = 78; break;
                case 180: shift = 215; break;
                case 181: shift = 200; break;
                case 182: shift = 141; break;
                case 183: shift = 30; break;
                case 184: shift = 158; break;
                case 185: shift = 69; break;
                case 186: shift = 212; break;
                case 187: shift = 70; break;
                case 188: shift = 126; break;
                case 189: shift = 136; break;
                case 190: shift = 217; break;
                case 191: shift = 11; break;
                case 192: shift = 50; break;
                case 193: shift = 156; break;
                case 194: shift = 199; break;
                case 195: shift = 6; break;
                case 196: shift = 127; break;
                case 197: shift = 147; break;
                case 198: shift = 171; break;
                case 199: shift = 150; break;
                case 200: shift = 168; break;
                case 201: shift = 14; break;
                case 202: shift = 143; break;
                case 203: shift = 242; break;
                case 204: shift = 216; break;
                case 205: shift = 161; break;
                case 206: shift = 102; break;
                case 207: shift = 236; break;
                case 208: shift = 169; break;
                case 209: shift = 142; break;
                case 210: shift = 58; break;
                case 211: shift = 35; break;
                case 212: shift = 153; break;
                case 213: shift = 52; break;
                case 214: shift = 21; break;
                case 215: shift = 250; break;
                case 216: shift = 186; break;
                case 217: shift = 29; break;
                case 218: shift = 118; break;
                case 219: shift = 83; break;
                case 220: shift = 20; break;
                case 221: shift = 203; break;
                case 222: shift = 74; break;
                case 223: shift = 94; break;
                case 224: shift = 116; break;
                case 225: shift = 197; break;
                case 226: shift = 206; break;
                case 227: shift = 220; break;
                case 228: shift = 248; break;
                case 229: shift = 211; break;
                case 230: shift = 204; break;
                case 231: shift = 60; break;
                case 232: shift = 68; break;
                case 233: shift = 27; break;
                case 234: shift = 139; break;
                case 235: shift = 176; break;
                case 236: shift = 245; break;
                case 237: shift = 111; break;
                case 238: shift = 15; break;
                case 239: shift = 144; break;
                case 240: shift = 67; break;
                case 241: shift = 110; break;
                case 242: shift = 244; break;
                case 243: shift = 247; break;
                case 244: shift = 159; break;
                case 245: shift = 77; break;
                case 246: shift = 193; break;
                case 247: shift = 96; break;
                case 248: shift = 26; break;
                case 249: shift = 157; break;
                case 250: shift = 191; break;
                case 251: shift = 2; break;
                case 252: shift = 36; break;
                case 253: shift = 75; break;
                case 254: shift = 72; break;
                default: shift = 42; break;
            }
            // seed and key are combined once; their low byte feeds the even-position key and the
            // next byte the odd-position key.
            int mixed = seed ^ key;
            // Subtracting the shift and adding 256 when negative keeps the key in 0 to 255. A low
            // byte of 16 with shift 40 gives -24, which becomes 232.
            int curKey1 = (mixed & 0xff) - shift;
            if (curKey1 < 0) {
                curKey1 += 256;
            }
            // Bits 8 to 15 of mixed are shifted down first, then reduced by the same shift with
            // the same wrap.
            int curKey2 = ((mixed & 0xffff) >>> 8) - shift;
            if (curKey2 < 0) {
                curKey2 += 256;
            }
            // Even and odd positions use two separate rolling keys.
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ curKey1);
                    // After a char is decoded, its key is rotated right by 3 within 8 bits and
                    // XOR-ed with the decoded char. Each key therefore depends on all earlier
                    // decoded chars of the same parity, and a change to one char alters every
                    // later char on that side.
                    curKey1 = ((curKey1 >>> 3 | curKey1 << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ curKey2);
                    curKey2 = ((curKey2 >>> 3 | curKey2 << 5) ^ data[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated calls for a slot return one shared instance.
            decodedStrings[index] = new String(data).intern();
        }
        // The cache slot is returned in both cases, just filled on the first call.
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged.
        // Callers infer T as RuntimeException and so need no throws clause, even for checked
        // exceptions.
        throw (T) thrown;
    }
}
