/*
 * Builds a Swing panel from four GridBag rows: a rendered HTML text block, a label row with a
 * value view, a block of checkbox rows with hints, and a titled section that holds a button row
 * above a hidden progress label. J_6 assembles the root panel and reaches the private builders
 * below through reflective calls whose argument lists match their parameters: H for the label row,
 * J(p, JButton, long) for the checkbox block, which in turn feeds the checkbox-row and link-row
 * builders, and the static two-component stacker for the status panel. Every method receives a
 * long key, or that key split into a char, an int and a char, and derives further keys by XOR to
 * pass on. The shared state is the object of type p read from this, which pushes values into the
 * widgets and receives checkbox changes back. Text comes from d(int, int, int), which decodes
 * entries of table i into cache m on first use.
 */
package com.intellij.ide.J.w.H;

import com.intellij.ide.J.f.y7;
import com.intellij.ide.J.w.J.J5;
import com.intellij.ide.J.w.J.Jy;
import com.intellij.ide.J.w.JY;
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

class x
        extends P<com.intellij.ide.J.w.J.p> {

    /**
     * Encoded string table of 35 entries, filled once by the static initializer and read only by
     * d(int, int, int), which never writes to it.
     */
    private static final String[] i;
    /**
     * Decoded-string cache with the same 35 slots as i; a null slot means that entry has not been
     * decoded yet, and d(int, int, int) fills each slot the first time its index is requested.
     */
    private static final String[] m;

    // Fills the encoded string table; entries are decoded lazily by d(int, int, int).
    static {
        // Sized to 35 so every index that d(int, int, int) can reach in i has an entry.
        String[] strings = new String[35];
        int index = 0;
        // The source is read as a run of chunks, each preceded by one char that gives the length
        // of the chunk after it; key holds the length of the chunk about to be cut, starting at
        // 27.
        String source = "";
        int sourceLength = "".length();
        char key = 27;
        label:
        for (int pos = -1; ; ) {
            // Chunks of the first source are unmasked with seed 102; the step further down
            // switches the seed to 73 once the second source begins.
            int seed = 102;
            pos++;
            // pos is moved past the length char before cutting, so the chunk spans pos up to pos +
            // key and the next length char sits right after it.
            String chunk = source.substring(pos, pos + key);
            for (int state = -1; ; ) {
                // mode -1 sends a finished chunk to the default branch below, which handles the
                // first source; state is set to 0 once the second source begins, so later chunks
                // go to case 0.
                int mode = state;
                int mode2 = state;
                char[] chars = chunk.toCharArray();
                int len = chars.length;
                int k = 0;
                int n = len;
                char[] chars1 = chars;
                int seed1 = seed;
                int flag;
                // A chunk of one char skips the end-of-chunk test and unmasks its only char at
                // once; a longer chunk first tests whether k has reached its length.
                if (len <= 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                while (true) {
                    if (flag != 0) {
                        int n2 = n;
                        char[] chars2 = chars1;
                        int seed2 = seed1;
                        n = n2;
                        // k has passed the last char, so the whole chunk is unmasked and can be
                        // stored.
                        if (n2 <= k) {
                            String decoded = new String(chars1).intern();
                            int n3 = n;
                            switch (mode) {
                                case 0:
                                    strings[index++] = decoded;
                                    // Skips over the stored chunk; the char right after it is the
                                    // length of the next chunk.
                                    pos += key;
                                    if (pos < sourceLength) {
                                        key = source.charAt(pos);
                                        break;
                                    }
                                    // The second source is used up, so the table is complete and
                                    // the initializer stops.
                                    break label;
                                default:
                                    strings[index++] = decoded;
                                    pos += key;
                                    if (pos < sourceLength) {
                                        key = source.charAt(pos);
                                        continue label;
                                    }
                                    // The first source is used up; decoding restarts on the second
                                    // source with a first chunk length of 19 and, below, seed 73.
                                    source = "";
                                    sourceLength = "".length();
                                    key = 19;
                                    pos = -1;
                            }
                            seed = 73;
                            pos++;
                            chunk = source.substring(pos, pos + key);
                            state = 0;
                            break;
                        }
                        flag = 0;
                        continue;
                    }
                    int n2 = seed1;
                    char[] chars2 = chars1;
                    int k2 = k;
                    while (true) {
                        char[] chars3 = chars2;
                        int k3 = k2;
                        int seed3 = n2;
                        char ch = chars2[k2];
                        int mask;
                        // Masks repeat every seven chars, chosen by k % 7: position 8 uses the
                        // case 1 mask, just as position 1 does, and position 6 takes the default.
                        switch (k % 7) {
                            case 0:
                                mask = 56;
                                break;
                            case 1:
                                mask = 82;
                                break;
                            case 2:
                                mask = 62;
                                break;
                            case 3:
                                mask = 80;
                                break;
                            case 4:
                                mask = 10;
                                break;
                            case 5:
                                mask = 39;
                                break;
                            default:
                                mask = 13;
                                break;
                        }
                        // Each char is XORed with the seed combined with its position mask; since
                        // XOR undoes itself, applying the same step twice returns the original
                        // char.
                        chars3[k3] = (char) (ch ^ (seed3 ^ mask));
                        k++;
                        // With a nonzero seed, control goes back to the end-of-chunk test after
                        // every char, so chars are unmasked one at a time until k reaches the
                        // length.
                        if (seed1 != 0) {
                            flag = 1;
                            break;
                        }
                        n2 = seed1;
                        chars2 = chars1;
                        k2 = seed1;
                    }
                }
            }
        }
        i = strings;
        m = new String[35];
    }

    /**
     * The key is mixed with two XOR constants: one result goes with a decoded string into
     * com.intellij.ide.J.C.J, and the other is split into the char, int and char parts that P's
     * constructor takes alongside panelMarker.
     */
    x(@NotNull com.intellij.ide.J.w.J.p panelMarker, long key) {
        long key1 = key ^ 0x2A9298CAFF04L;
        long key2 = key ^ 0x424D185A196EL;
        // The XORed key is split into its top 16 bits, the middle 32 bits and the low 16 bits; for
        // 0x0001_0000_0002_0003 the three parts are 1, 2 and 3.
        int key2Hi = (int) (key2 >>> 48);
        int key2Mid = (int) (key2 << 16 >>> 32);
        int key2Lo = (int) (key2 << 48 >>> 48);
        // Index 0 is not among d(int)'s result codes 1, 4, 5 and 8, so a null panelMarker throws
        // IllegalArgumentException before the superclass constructor runs.
        if (panelMarker == null) {
            d(0);
        }
        super((char) key2Hi, panelMarker, com.intellij.ide.J.C.J(key1, d(150337290 + 19269, 150337290 + 6271, (int) key)), key2Mid, (char) key2Lo);
    }

    /**
     * Rebuilds the 64-bit key from its three parts, derives about a dozen keys from it by XOR,
     * builds every widget, and then adds four rows to a GridBag root panel: the HTML pane, the
     * label row, a content block, and a titled section that wraps the button row and status label.
     * Reflective calls unwrap InvocationTargetException, and any Throwable leaves unwrapped
     * through rethrow, so callers see the exception the target threw.
     */
    @NotNull
    @Override
    JPanel J_6(char keyHi, int keyMid, char keyLo) {
        try {
            // keyMid is shifted up by 32 and back down by 16, which clears its sign extension and
            // puts it in bits 16 to 47; keyLo is masked to the low 16 bits in the same way. The
            // parts 1, 2 and 3 rebuild 0x0001_0000_0002_0003, the inverse of the split done by
            // callers.
            long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
            long key1 = key ^ 0x24F5E292C083L;
            int key1Hi = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 32);
            int key1Lo = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x46D39BA2401EL;
            long key3 = key ^ 0x18F013FE60B3L;
            int key3Hi = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 32);
            int key3Lo = (int) (key3 << 48 >>> 48);
            long key4 = key ^ 0x551B4245BAFEL;
            int key4Hi = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 32);
            int key4Lo = (int) (key4 << 48 >>> 48);
            long key5 = key ^ 0x17F5E790A4C4L;
            int key5Hi = (int) (key5 >>> 48);
            int key5Mid = (int) (key5 << 16 >>> 32);
            int key5Lo = (int) (key5 << 48 >>> 48);
            long key6 = key ^ 0x5EF37114956BL;
            long key7 = key ^ 0x5B1440AC5CF1L;
            long key8 = key ^ 0x3D2C5387C21AL;
            long key9 = key ^ 0x4E4981BCD62DL;
            int key9Hi = (int) (key9 >>> 48);
            int key9Mid = (int) (key9 << 16 >>> 32);
            int key9Lo = (int) (key9 << 48 >>> 48);
            long key10 = key ^ 0x69E3AF60C670L;
            long key11 = key ^ 0x7DFB63649A60L;
            int key11Hi = (int) (key11 >>> 48);
            int key11Mid = (int) (key11 << 16 >>> 32);
            int key11Lo = (int) (key11 << 48 >>> 48);
            // The root panel is created with a GridBagLayout so that the GridBag constraints built
            // below apply to every row added to it.
            Object[] panelArgs = y7.a((char) key1Hi, key1Mid, new GridBagLayout(), (char) key1Lo);
            Method panelMethod = y7.d(1445501029600311796L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            }
            catch (InvocationTargetException e) {
                // Reflection wraps anything the target throws in InvocationTargetException;
                // throwing the cause instead keeps the original exception type, and every
                // reflective call in this class does the same.
                throw e.getTargetException();
            }
            JBPanel rootPanel = createdPanel;
            // Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST, so each row fills its
            // cell from the top left, and weight x 1.0 gives every row the full width.
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // The button text is fetched reflectively from key2 and a decoded string, with an
            // empty array as the last argument.
            Object[] buttonTextArgs = y7.a(key2, d(195032160 - (char) -2292, -194901090 + -(char) -5545, (int) key), new Object[0]);
            Method buttonTextMethod = y7.d(1681942249124987654L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads the object of type p held by this instance; the button's action below calls
            // c() on it.
            com.intellij.ide.J.w.J.p panelMarker = (com.intellij.ide.J.w.J.p) y7.c(1445373599717369988L, key).get(this);
            Object[] markerArgs = y7.a(panelMarker);
            Method markerMethod = y7.d(1512250820488662112L, key);
            try {
                markerMethod.invoke(null, markerArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The button's action is a Runnable that calls c() on the object read above; the split
            // key3 parts travel with it so the target can rebuild its own key.
            Object[] buttonArgs = y7.a(buttonText, (char) key3Hi, key3Mid, (Runnable) () -> panelMarker.c(), (char) key3Lo);
            Method buttonMethod = y7.d(1556820199732704995L, key);
            JButton createdButton;
            try {
                createdButton = (JButton) buttonMethod.invoke(this, buttonArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JButton button = createdButton;
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            // Two style sheets, named by decoded strings, are loaded and added to the default
            // sheet, and the HTML kit built from the result is what renders the pane text.
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(195032160 - (char) -2295, 194901090 + (char) -20296, (int) key)));
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(195032160 - (char) -2294, 194901090 + (char) -15144, (int) key)));
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] paneTextArgs = y7.a(key2, d(195032160 - (char) -2289, -194901090 + -(char) -5239, (int) key), new Object[0]);
            Method paneTextMethod = y7.d(1681942249124987654L, key);
            String paneText;
            try {
                paneText = (String) paneTextMethod.invoke(null, paneTextArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The text is set after setEditorKit, because installing a kit gives the pane a fresh
            // document, and text set earlier would not be parsed with the new style rules.
            pane.setText(paneText);
            Object[] labelTextArgs = y7.a(key2, d(195032160 - (char) -2288, 195032160 - (char) -796, (int) key), new Object[0]);
            Method labelTextMethod = y7.d(1681942249124987654L, key);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Alignment 10 is SwingConstants.LEADING; the animated default icon shows activity
            // next to the text, and the 14 px top border separates the label from the buttons.
            JLabel label = new JLabel(labelText, AnimatedIcon.Default.INSTANCE, 10);
            label.setBorder(JBUI.Borders.emptyTop(14));
            // The label starts hidden, and only the listener registered below changes its
            // visibility.
            label.setVisible(false);
            com.intellij.ide.J.w.J.p listenedMarker = (com.intellij.ide.J.w.J.p) y7.c(1445373599717369988L, key).get(this);
            // The listener receives an entry of type J5 each time the object of type p reports one
            // and sets the label's visibility from it.
            Object[] listenerArgs = y7.a(y7.c(1470075264603374815L, key).get(null), (Consumer<J5>) licenseEntry -> {
                try {
                    // The lambda cannot see the method's key, so it uses its own fixed value to
                    // derive the key parts for its reflective call.
                    long entryKey = 87951087908178L;
                    long stateKey = entryKey ^ 0x20FC9A21EC3L;
                    int stateKeyHi = (int) (stateKey >>> 48);
                    int stateKeyMid = (int) (stateKey << 16 >>> 32);
                    int stateKeyLo = (int) (stateKey << 48 >>> 48);
                    // When Y.k() is false, a null entry hides the label without any call, and
                    // otherwise the Boolean returned by the reflective call on the entry decides;
                    // a false result falls through to the hidden case.
                    boolean flag = Y.k();
                    boolean visible;
                    decided:
                    {
                        hidden:
                        {
                            J5 entry;
                            try {
                                entry = licenseEntry;
                                if (!flag) {
                                    if (entry == null) {
                                        break hidden;
                                    }
                                    entry = licenseEntry;
                                }
                            }
                            catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                            try {
                                Object[] stateArgs = y7.a((char) stateKeyHi, stateKeyMid, (char) stateKeyLo);
                                Method stateMethod = y7.d(4027564461440136956L, entryKey);
                                J5 target = entry;
                                try {
                                    visible = (Boolean) stateMethod.invoke(target, stateArgs);
                                }
                                catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // With Y.k() true, the call result is used as returned, without
                                // the null check or the fall-through to hidden.
                                if (flag) {
                                    break decided;
                                }
                                if (visible) {
                                    visible = true;
                                    break decided;
                                }
                            }
                            catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                        }
                        visible = false;
                    }
                    label.setVisible(visible);
                }
                catch (Throwable lambdaThrown) {
                    // Rethrows without wrapping, so a checked exception from reflection can leave
                    // a Consumer, which declares none.
                    throw rethrow(lambdaThrown);
                }
            }, (char) key4Hi, key4Mid, (char) key4Lo);
            Method listenerMethod = y7.d(1476690627916162786L, key);
            try {
                // Registers the listener on the object of type p, with a value read through the
                // accessor from y7.c as its first argument.
                listenerMethod.invoke(listenedMarker, listenerArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The row array holds the first button at index 0 and the button returned by the next
            // call at index 1; the row builder gets both in that order.
            JComponent[] components = new JComponent[2];
            components[0] = button;
            Object[] secondButtonArgs = y7.a((char) key5Hi, key5Mid, (char) key5Lo);
            Method secondButtonMethod = y7.d(1555431385256724846L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] rowArgs = y7.a(key6, components);
            Method rowMethod = y7.d(1457232719361834817L, key);
            Object row;
            try {
                row = rowMethod.invoke(null, rowArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The order row, label, key matches the static J(JComponent, JComponent, long) below,
            // which stacks its first component above its second, left-aligned and kept to the top.
            Object[] statusArgs = y7.a(row, label, key7);
            Method statusMethod = y7.d(1354693915058650252L, key);
            JPanel createdStatusPanel;
            try {
                createdStatusPanel = (JPanel) statusMethod.invoke(null, statusArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel statusPanel = createdStatusPanel;
            // owner and descriptor are both read through accessors; descriptor uses the same id as
            // panelMarker, so both come from one accessor, only cast to Jy instead of p.
            Object owner = y7.c(1445592045187077883L, key).get(this);
            Jy descriptor = (Jy) y7.c(1445373599717369988L, key).get(this);
            JBPanel emptyPanel = new JBPanel();
            // The arguments match J(p, JButton, long) below, which builds the checkbox block and
            // makes the given button's enabled state follow a Boolean pushed by the object of type
            // p.
            Object[] hintArgs = y7.a((com.intellij.ide.J.w.J.p) y7.c(1445373599717369988L, key).get(this), button, key8);
            Method hintMethod = y7.d(1354608835164829613L, key);
            Object hint;
            try {
                hint = hintMethod.invoke(this, hintArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Several slots are null or false, and the char and int parts of key9 sit between them
            // in the order the target method expects.
            Object[] contentArgs = y7.a(owner, descriptor, emptyPanel, hint, null, (char) key9Hi, key9Mid, null, false, (char) key9Lo);
            Method contentMethod = y7.d(1352182713375484332L, key);
            I content;
            try {
                content = (I) contentMethod.invoke(null, contentArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // First row: the HTML pane on a new line, spanning the full width.
                rootPanel.add(pane, bag.nextLine().next().coverLine());
                // The single key10 argument matches the instance method H(long), which builds the
                // label row.
                Object[] labeledArgs = y7.a(key10);
                Method labeledMethod = y7.d(1354826142514395727L, key);
                JPanel labeledPanel;
                try {
                    labeledPanel = (JPanel) labeledMethod.invoke(this, labeledArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rootPanel.add(labeledPanel, bag.nextLine().next().coverLine());
                // Third row without coverLine, so the content block keeps a single cell instead of
                // spanning the row.
                rootPanel.add(content, bag.nextLine().next());
                // The section descriptor comes from the same accessor id as panelMarker, cast to
                // Jy; the title and subtitle are fetched the same way as the button text, each
                // with its own decoded string.
                Jy sectionDescriptor = (Jy) y7.c(1445373599717369988L, key).get(this);
                Object[] titleArgs = y7.a(key2, d(195032160 - (char) -2291, -194901090 + -(char) -24678, (int) key), new Object[0]);
                Method titleMethod = y7.d(1681942249124987654L, key);
                Object title;
                try {
                    title = titleMethod.invoke(null, titleArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                char sectionKeyHi = (char) key11Hi;
                Object[] subtitleArgs = y7.a(key2, d(195032160 - (char) -2290, 194901090 + (char) -7450, (int) key), new Object[0]);
                Method subtitleMethod = y7.d(1681942249124987654L, key);
                Object subtitle;
                try {
                    subtitle = subtitleMethod.invoke(null, subtitleArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] sectionArgs = y7.a(sectionDescriptor, statusPanel, sectionKeyHi, key11Mid, title, false, subtitle, false, (char) key11Lo, null, false);
                Method sectionMethod = y7.d(1444531823082028098L, key);
                I section;
                try {
                    section = (I) sectionMethod.invoke(this, sectionArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The last row gets a 16 px top inset and weight y 1.0; as the only row with
                // vertical weight, it takes all spare height, so the rows above stay at their
                // preferred heights.
                rootPanel.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
                // Result check in the style of @NotNull: code 1 goes to the error method if the
                // panel returned were null.
                if (keyMid >= 0 && rootPanel == null) {
                    Object[] errorArgs = y7.a(1);
                    Method errorMethod = y7.d(1354786623706021394L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return rootPanel;
            }
            catch (IllegalArgumentException e) {
                // IllegalArgumentException is passed through a(), which returns it unchanged, so
                // it leaves with its original stack trace.
                throw a(e);
            }
        }
        catch (Throwable thrown) {
            // Any other Throwable, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Creates a panel whose GroupLayout stacks first above second, both aligned to the leading
     * edge, with a gap below that can grow so the two keep to the top. Null checks report code 2
     * for first, 3 for second and 4 for the result.
     */
    @NotNull
    private static JPanel J(@NotNull JComponent first, @NotNull JComponent second, long key) {
        try {
            long panelKey = key ^ 0x3ABA4CA62BF2L;
            // With Y.k() true, the null check on first is skipped and current keeps first;
            // otherwise current moves on to second after the check.
            boolean flag = Y.k();
            Object current;
            chosen:
            {
                firstPresent:
                {
                    try {
                        current = first;
                        if (flag) {
                            break chosen;
                        }
                        if (current != null) {
                            break firstPresent;
                        }
                    }
                    catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    try {
                        Object[] errorArgs = y7.a(2);
                        Method errorMethod = y7.d(5637504347641144035L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                }
                current = second;
            }
            created:
            {
                try {
                    // A positive key checks current for null and then replaces it with a panel
                    // created reflectively from panelKey; a key of zero or less skips both steps.
                    if (key <= 0L) {
                        break created;
                    }
                    if (current == null) {
                        Object[] errorArgs = y7.a(3);
                        Method errorMethod = y7.d(5637504347641144035L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] panelArgs = y7.a(panelKey);
                Method panelMethod = y7.d(5260155407862525866L, key);
                try {
                    current = panelMethod.invoke(null, panelArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) current;
            // A GroupLayout belongs to the container it was built for, so it is created with panel
            // and then installed on that same panel.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            try {
                layout.setHorizontalGroup(horizontal);
                layout.setVerticalGroup(vertical);
                // The parallel horizontal group gives both components the same left edge, and the
                // sequential vertical group places them one below the other.
                horizontal.addComponent(first).addComponent(second);
                // The trailing gap has a minimum and preferred size of 0 and a maximum of 32767,
                // so any extra height collects below second instead of stretching it.
                vertical.addComponent(first).addComponent(second).addGap(0, 0, 32767);
                if (key > 0L && panel == null) {
                    Object[] errorArgs = y7.a(4);
                    Method errorMethod = y7.d(5637504347641144035L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds one row: a text label followed by a view of a value read from the object of type p,
     * aligned on their text baseline, with a trailing gap that grows so both keep to the left.
     * Code 5 reports a null result.
     */
    @NotNull
    private JPanel H(long key) {
        try {
            long key1 = key ^ 0x84DA36AB173L;
            long key2 = key ^ 0x2F3034C2866EL;
            long key3 = key ^ 0x42449F009845L;
            long key4 = key ^ 0x5A2400EBF34DL;
            Object[] panelArgs = y7.a(key1);
            Method panelMethod = y7.d(-3278935475536890581L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            // The label text is fetched reflectively from key2 and a decoded string, with an empty
            // array as the last argument.
            Object[] textArgs = y7.a(key2, d(-1526834430 - 8149, 1526834430 + 19245, (int) key), new Object[0]);
            Method textMethod = y7.d(-3375698111741442698L, key);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The trailing space keeps the label text apart from the view that follows it.
            JLabel label = new JLabel(text + " ");
            com.intellij.ide.J.w.J.p panelMarker = (com.intellij.ide.J.w.J.p) y7.c(-3279018267837894924L, key).get(this);
            // The value is asked of the object of type p with an accessor result as its first
            // argument; it comes back as Object and is cast to h before JY wraps it.
            Object[] valueArgs = y7.a(y7.c(-3125291237623380027L, key).get(null), key3);
            Method valueMethod = y7.d(-3311408189235237411L, key);
            Object value;
            try {
                value = valueMethod.invoke(panelMarker, valueArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JY view = new JY((com.intellij.ide.J.w.J.h) value, key4);
            try {
                // Horizontally, the label, the view and then a gap that grows up to 32767;
                // vertically, both share one BASELINE group so their text lines up.
                horizontal.addComponent(label).addComponent(view).addGap(0, 0, 32767);
                vertical.addComponent(label).addComponent(view);
                // The groups are filled before they are set here, while J(first, second, key) sets
                // them first; GroupLayout keeps the group objects themselves, so either order
                // gives the same layout.
                layout.setHorizontalGroup(horizontal);
                layout.setVerticalGroup(vertical);
                panel.setLayout(layout);
                if (key >= 0L && panel == null) {
                    Object[] errorArgs = y7.a(5);
                    Method errorMethod = y7.d(-3117262102661531550L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the checkbox block: a panel with a GroupLayout whose horizontal group is parallel and
     * vertical group sequential, filled by the checkbox-row builder and, when a value is present,
     * by the link-row builder. It also binds the button's enabled state to the object of type p.
     * Codes 6 and 7 flag null parameters, 8 a null result.
     */
    @NotNull
    private JComponent J(@NotNull com.intellij.ide.J.w.J.p panelMarker, @NotNull JButton button, long key) {
        try {
            long key1 = key ^ 0x5C825F8DB519L;
            long key2 = key ^ 0x683711C278E4L;
            int key2Hi = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 32);
            int key2Lo = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x1BBEEF38F947L;
            int key3Hi = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 32);
            int key3Lo = (int) (key3 << 48 >>> 48);
            long key4 = key ^ 0x168B63E79C2FL;
            long key5 = key ^ 0x5288EE09F198L;
            try {
                if (panelMarker == null) {
                    Object[] errorArgs = y7.a(6);
                    Method errorMethod = y7.d(-3398222732931531768L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object current;
            created:
            {
                try {
                    current = button;
                    // A negative key skips both the null check on button and the reflective
                    // creation of the panel.
                    if (key < 0L) {
                        break created;
                    }
                    if (current == null) {
                        Object[] errorArgs = y7.a(7);
                        Method errorMethod = y7.d(-3398222732931531768L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] panelArgs = y7.a(key1);
                Method panelMethod = y7.d(-3020590158076087999L, key);
                try {
                    current = panelMethod.invoke(null, panelArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) current;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            // Both groups are set and the layout installed before any rows exist; the row builders
            // then add to these same group objects.
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // Each Boolean pushed through this consumer is applied with setEnabled, so the button
            // is enabled only while the object of type p reports true.
            Object[] enabledArgs = y7.a(y7.c(-3401709209995745846L, key).get(null), (Consumer<Boolean>) b -> button.setEnabled(b), (char) key2Hi, key2Mid, (char) key2Lo);
            Method enabledMethod = y7.d(-2998131396468235016L, key);
            try {
                enabledMethod.invoke(panelMarker, enabledArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The arguments follow the parameter order of the instance method J(char, p,
            // GroupLayout, int, ParallelGroup, char, SequentialGroup) below, with key3 split into
            // its char, int and char parts.
            Object[] rowArgs = y7.a((char) key3Hi, panelMarker, layout, key3Mid, horizontal, (char) key3Lo, vertical);
            Method rowMethod = y7.d(-3398093908250274826L, key);
            try {
                rowMethod.invoke(this, rowArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second value of type h is read from the object of type p; it decides whether the
            // link row is added.
            Object[] valueArgs = y7.a(y7.c(-3401403833180184142L, key).get(null), key4);
            Method valueMethod = y7.d(-2998879464223970889L, key);
            Object value;
            try {
                value = valueMethod.invoke(panelMarker, valueArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.J.w.J.h link = (com.intellij.ide.J.w.J.h) value;
            try {
                // The link row is added only for a non-negative key and a non-null value; the
                // arguments match the static J(p, long, GroupLayout, ParallelGroup,
                // SequentialGroup, h) below.
                if (key >= 0L && link != null) {
                    Object[] linkArgs = y7.a(panelMarker, key5, layout, horizontal, vertical, link);
                    Method linkMethod = y7.d(-3393343727552637647L, key);
                    try {
                        linkMethod.invoke(null, linkArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            try {
                if (key >= 0L && panel == null) {
                    Object[] errorArgs = y7.a(8);
                    Method errorMethod = y7.d(-3398222732931531768L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds one checkbox row to the given groups: a checkbox bound both ways to the object of type
     * p, a value view beside it, and an HTML hint beneath it, indented to start under the checkbox
     * text. Codes 9 to 12 flag null parameters.
     */
    private void J(@NotNull char keyHi, @NotNull com.intellij.ide.J.w.J.p panelMarker, @NotNull GroupLayout layout, @NotNull int keyMid, @NotNull GroupLayout.ParallelGroup horizontal, char keyLo, @NotNull GroupLayout.SequentialGroup vertical) {
        try {
            long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
            long key1 = key ^ 0x6041271D7B43L;
            long key2 = key ^ 0x77D5F5BD8AE0L;
            long key3 = key ^ 0x7389FEFA81A3L;
            int key3Hi = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 32);
            int key3Lo = (int) (key3 << 48 >>> 48);
            long key4 = key ^ 0x7884212F31C1L;
            int key4Hi = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 32);
            int key4Lo = (int) (key4 << 48 >>> 48);
            long key5 = key ^ 0x1FFD0785BF09L;
            long key6 = key ^ 0xD358CDF6568L;
            long key7 = key ^ 0x155513340E60L;
            long key8 = key ^ 0x6BEBD521E10FL;
            int key8Hi = (int) (key8 >>> 48);
            int key8Mid = (int) (key8 << 16 >>> 32);
            int key8Lo = (int) (key8 << 48 >>> 48);
            try {
                if (panelMarker == null) {
                    Object[] errorArgs = y7.a(9);
                    Method errorMethod = y7.d(2994908952640980303L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            try {
                // A char is never below '\0', so the horizontal check here always runs, the
                // vertical check never skips to the text lookup, and the layout check runs
                // whenever keyLo is nonzero.
                if (keyLo > '\0' && layout == null) {
                    Object[] errorArgs = y7.a(10);
                    Method errorMethod = y7.d(2994908952640980303L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            try {
                if (keyLo >= '\0' && horizontal == null) {
                    Object[] errorArgs = y7.a(11);
                    Method errorMethod = y7.d(2994908952640980303L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object current;
            loaded:
            {
                try {
                    current = vertical;
                    if (keyHi < '\0') {
                        break loaded;
                    }
                    if (current == null) {
                        Object[] errorArgs = y7.a(12);
                        Method errorMethod = y7.d(2994908952640980303L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] textArgs = y7.a(key1, d(-1222489890 + -(char) -32035, -1222489890 - 28640, (int) key), new Object[0]);
                Method textMethod = y7.d(3173440158971082843L, key);
                try {
                    current = textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) current;
            // The trailing space keeps the checkbox text apart from the view placed next to it.
            Object[] boxArgs = y7.a(text + " ", key2);
            Method boxMethod = y7.d(3415269574172701274L, key);
            JCheckBox createdBox;
            try {
                createdBox = (JCheckBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox box = createdBox;
            // The object of type p pushes its Boolean state into the box through this consumer,
            // which selects or clears it.
            Object[] selectedArgs = y7.a(y7.c(2994234878217657485L, key).get(null), (Consumer<Boolean>) b -> box.setSelected(b), (char) key3Hi, key3Mid, (char) key3Lo);
            Method selectedMethod = y7.d(3396669456609992127L, key);
            try {
                selectedMethod.invoke(panelMarker, selectedArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // User clicks send the new selected state back to the object of type p, completing the
            // two-way binding. setSelected from the consumer above fires no action event, so a
            // pushed state is not sent back again.
            box.addActionListener(event -> {
                try {
                    // The listener has no access to the method's key, so it uses its own fixed
                    // value; the same value XORed with a constant is passed to the target.
                    long listenerKey = 69173384288972L;
                    Object[] listenerArgs = y7.a(y7.c(-7003442443536421938L, listenerKey).get(null), listenerKey ^ 0x6F0DC38EE8D8L, Boolean.valueOf(box.isSelected()));
                    Method listenerMethod = y7.d(-7466513684921114270L, listenerKey);
                    try {
                        listenerMethod.invoke(panelMarker, listenerArgs);
                    }
                    catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                catch (Throwable listenerThrown) {
                    throw rethrow(listenerThrown);
                }
            });
            // The box and key4's split parts go to a further instance method before the row is
            // laid out.
            Object[] styleArgs = y7.a((char) key4Hi, key4Mid, box, (char) key4Lo);
            Method styleMethod = y7.d(3364641843564034754L, key);
            try {
                styleMethod.invoke(this, styleArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hintTextArgs = y7.a(key1, d(-1222489890 + -(char) -32036, 1222489890 + 19976, (int) key), new Object[0]);
            Method hintTextMethod = y7.d(3173440158971082843L, key);
            Object hintText;
            try {
                hintText = hintTextMethod.invoke(null, hintTextArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint is built from the fetched text and the medium IDE font by a static
            // reflective call.
            Object[] hintArgs = y7.a(key5, hintText, JBFont.medium());
            Method hintMethod = y7.d(3369812304174564064L, key);
            JEditorPane createdHint;
            try {
                createdHint = (JEditorPane) hintMethod.invoke(null, hintArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JEditorPane hint = createdHint;
            // Hyperlinks in the hint open through BrowserHyperlinkListener.
            hint.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] valueArgs = y7.a(y7.c(2993886195825789985L, key).get(null), key6);
            Method valueMethod = y7.d(3397628072253427952L, key);
            Object value;
            try {
                value = valueMethod.invoke(panelMarker, valueArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JY view = new JY((com.intellij.ide.J.w.J.h) value, key7);
            // addGroup returns the receiving group, so rowGroup is horizontal itself, and the hint
            // group added to it below becomes a sibling of the checkbox-and-view sequence.
            GroupLayout.ParallelGroup rowGroup = horizontal.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(view));
            GroupLayout.SequentialGroup hintGroup = layout.createSequentialGroup();
            // The arguments match the static J(JCheckBox, char, int, char) below, which returns
            // the horizontal offset of the checkbox text.
            Object[] offsetArgs = y7.a(box, (char) key8Hi, key8Mid, (char) key8Lo);
            Method offsetMethod = y7.d(2995160509894531016L, key);
            int offset;
            try {
                offset = (Integer) offsetMethod.invoke(null, offsetArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint is shifted right by the scaled offset less its own left inset, so its text
            // starts under the checkbox text; an offset of 28 at scale 1 with an inset of 3 gives
            // a 25 px gap.
            rowGroup.addGroup(hintGroup.addGap(JBUI.scale(offset) - hint.getInsets().left).addComponent(hint));
            // Vertically: 14 px above the row, the checkbox and view aligned on their baseline, 1
            // px, then the hint. All gaps go through JBUI.scale so they grow with the screen
            // scale.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                    .addComponent(view)).addGap(JBUI.scale(1)).addComponent(hint);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the horizontal offset of a checkbox's text. When Y.J() is true it reports code 13
     * for a null box, returns 28 for any UI other than DarculaCheckBoxUI, and otherwise returns
     * the x of the text rectangle the Darcula UI computes. When Y.J() is false it returns 1 for a
     * Darcula UI and 0 for any other.
     */
    private static int J(@NotNull JCheckBox box, char keyHi, int keyMid, char keyLo) {
        try {
            long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
            boolean flag = Y.J();
            JCheckBox checked;
            resolved:
            {
                present:
                {
                    try {
                        checked = box;
                        if (!flag) {
                            break resolved;
                        }
                        if (checked != null) {
                            break present;
                        }
                    }
                    catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    try {
                        Object[] errorArgs = y7.a(13);
                        Method errorMethod = y7.d(-3990358349996858304L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                }
                checked = box;
            }
            ButtonUI ui = checked.getUI();
            try {
                int offset = ui instanceof DarculaCheckBoxUI ? 1 : 0;
                if (!flag) {
                    return offset;
                }
                if (offset == 0) {
                    offset = 28;
                    return offset;
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The cast holds because every UI other than DarculaCheckBoxUI has already returned 28
            // above.
            return ((DarculaCheckBoxUI) ui).getTextRect(box).x;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds a checkbox and a view of link to the given groups, bound to the object of type p in the
     * same way as the checkbox row, but without the hint line or its offset. Codes 14 to 18 flag
     * null parameters.
     */
    private static void J(@NotNull com.intellij.ide.J.w.J.p panelMarker, @NotNull long key, @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, @NotNull com.intellij.ide.J.w.J.h link) {
        try {
            long key1 = key ^ 0x2977262C739CL;
            long key2 = key ^ 0x3EE3F48C823FL;
            long key3 = key ^ 0x3ABFFFCB897CL;
            int key3Hi = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 32);
            int key3Lo = (int) (key3 << 48 >>> 48);
            long key4 = key ^ 0x5C63120506BFL;
            try {
                if (panelMarker == null) {
                    Object[] errorArgs = y7.a(14);
                    Method errorMethod = y7.d(2400212877320162704L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            try {
                if (key > 0L && layout == null) {
                    Object[] errorArgs = y7.a(15);
                    Method errorMethod = y7.d(2400212877320162704L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            try {
                if (key > 0L && horizontal == null) {
                    Object[] errorArgs = y7.a(16);
                    Method errorMethod = y7.d(2400212877320162704L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            try {
                if (key >= 0L && vertical == null) {
                    Object[] errorArgs = y7.a(17);
                    Method errorMethod = y7.d(2400212877320162704L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object current;
            loaded:
            {
                try {
                    current = link;
                    // A key of zero or less skips the null check on link and the text lookup; a
                    // positive key fetches the checkbox text from key1 and a decoded string.
                    if (key <= 0L) {
                        break loaded;
                    }
                    if (current == null) {
                        Object[] errorArgs = y7.a(18);
                        Method errorMethod = y7.d(2400212877320162704L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] textArgs = y7.a(key1, d(-1240446480 - -(char) -31508, -1240446480 - -(char) -20748, (int) key), new Object[0]);
                Method textMethod = y7.d(2654056369507741828L, key);
                try {
                    current = textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) current;
            Object[] boxArgs = y7.a(text + " ", key2);
            Method boxMethod = y7.d(2862653990690257541L, key);
            JCheckBox createdBox;
            try {
                createdBox = (JCheckBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox box = createdBox;
            // As in the checkbox row, the object of type p sets the box through this consumer, and
            // the action listener below sends clicks back.
            Object[] selectedArgs = y7.a(y7.c(2401382546038231393L, key).get(null), (Consumer<Boolean>) b -> box.setSelected(b), (char) key3Hi, key3Mid, (char) key3Lo);
            Method selectedMethod = y7.d(2881228344078718304L, key);
            try {
                selectedMethod.invoke(panelMarker, selectedArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.addActionListener(event -> {
                try {
                    // The listener cannot reach the method's key, so it uses its own fixed value
                    // and passes that value XORed with a constant to the target.
                    long listenerKey = 34827801502508L;
                    Object[] listenerArgs = y7.a(y7.c(-6399779767838763235L, listenerKey).get(null), listenerKey ^ 0x4E4897CDD138L, Boolean.valueOf(box.isSelected()));
                    Method listenerMethod = y7.d(-6808954342961571710L, listenerKey);
                    try {
                        listenerMethod.invoke(panelMarker, listenerArgs);
                    }
                    catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                catch (Throwable listenerThrown) {
                    throw rethrow(listenerThrown);
                }
            });
            JY view = new JY(link, key4);
            // The box and view form one sequence inside the parallel horizontal group, so the row
            // starts at the same left edge as the rows above it.
            horizontal.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(view));
            // A 3 px scaled gap separates this row from the one above, and the box and view share
            // a baseline.
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                    .addComponent(view));
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a violated @NotNull contract: return values get IllegalStateException, parameters IllegalArgumentException.
    private static void d(int index) {
        // Every path through this method ends in a throw, so it never returns normally. Its cases
        // cover the same numbers 0 to 18 that the null checks in this class pass as error codes.
        long key = 9684542743370L;
        boolean flag = Y.J();
        String format;
        // Codes 1, 4, 5 and 8 are the checks on returned panels and get their own format; every
        // other code is a parameter check and uses the second format.
        switch (index) {
            case 1:
            case 4:
            case 5:
            case 8:
                format = d(608558010 - (char) -11526, 608558010 - 26811, (int) key);
                break;
            default:
                format = d(608558010 - (char) -11527, 608558010 - (char) -10848, (int) key);
                break;
        }
        // With Y.J() true, result codes get two argument slots and parameter codes three; the
        // third switch below writes no slot 2 for result codes, which keeps it within that size.
        int size = index;
        if (flag) {
            switch (index) {
                case 1:
                case 4:
                case 5:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (flag) {
            // Slot 0 is picked by code: result codes share one string, and parameter codes that
            // are checked in two methods share one, such as 10 and 15 or 12 and 17.
            switch (index) {
                case 1:
                case 4:
                case 5:
                case 8:
                    args[0] = d(608558010 - (char) -11528, -608558010 - -(char) -16371, (int) key);
                    break;
                case 2:
                    args[0] = d(608558010 - (char) -11555, 608558010 - (char) -13222, (int) key);
                    break;
                case 3:
                    args[0] = d(608558010 - (char) -11554, -608558010 - -32139, (int) key);
                    break;
                case 7:
                    args[0] = d(608558010 - (char) -11557, -608558010 - -(char) -24187, (int) key);
                    break;
                case 10:
                case 15:
                    args[0] = d(608558010 - (char) -11556, 608558010 - (char) -19421, (int) key);
                    break;
                case 11:
                case 16:
                    args[0] = d(608558010 - (char) -11551, -608558010 - -24675, (int) key);
                    break;
                case 12:
                case 17:
                    args[0] = d(608558010 - (char) -11550, 608558010 - (char) -26363, (int) key);
                    break;
                case 13:
                    args[0] = d(608558010 - (char) -11553, 608558010 - (char) -26544, (int) key);
                    break;
                case 18:
                    args[0] = d(608558010 - (char) -11552, 608558010 - 23783, (int) key);
                    break;
                default:
                    args[0] = d(608558010 - (char) -11529, 608558010 - 23553, (int) key);
                    break;
            }
        }
        // Without the flag each case falls through and the last write wins.
        switch (index) {
            default:
                args[1] = d(608558010 - (char) -11547, 608558010 - (char) -19979, (int) key);
                if (flag) {
                    break;
                }
            case 1:
                args[1] = d(608558010 - (char) -11546, 608558010 - (char) -19671, (int) key);
                if (flag) {
                    break;
                }
            case 4:
                args[1] = d(608558010 - (char) -11549, 608558010 - (char) -30857, (int) key);
                if (flag) {
                    break;
                }
            case 5:
                args[1] = d(608558010 - (char) -11548, 608558010 - (char) -18644, (int) key);
                if (flag) {
                    break;
                }
            case 8:
                args[1] = d(608558010 - (char) -11543, 608558010 - (char) -20993, (int) key);
        }
        switch (index) {
            default:
                args[2] = d(608558010 - (char) -11542, -608558010 - -(char) -17698, (int) key);
                if (flag) {
                    break;
                }
            case 1:
            case 4:
            case 5:
            case 8:
                if (flag) {
                    break;
                }
            case 2:
            case 3:
                args[2] = d(608558010 - (char) -11545, 608558010 - 27749, (int) key);
                if (flag) {
                    break;
                }
            case 6:
            case 7:
                args[2] = d(608558010 - (char) -11544, 608558010 - (char) -18793, (int) key);
                if (flag) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = d(608558010 - (char) -11571, -608558010 - -(char) -20948, (int) key);
                if (flag) {
                    break;
                }
            case 13:
                args[2] = d(608558010 - (char) -11570, 608558010 - (char) -26841, (int) key);
                if (flag) {
                    break;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                args[2] = d(608558010 - (char) -11573, 608558010 - 29535, (int) key);
        }
        // String.format fills the chosen format from args, and Formatter ignores arguments the
        // format does not use.
        String message = String.format(format, args);
        RuntimeException error;
        // Result codes raise IllegalStateException and parameter codes IllegalArgumentException,
        // matching the two formats chosen above.
        switch (index) {
            case 1:
            case 4:
            case 5:
            case 8:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    // Returns the exception unchanged.
    private static IllegalArgumentException a(IllegalArgumentException illegalArgumentException) {
        // Every catch of IllegalArgumentException in this class throws through this method, so
        // such exceptions keep their type and stack trace.
        return illegalArgumentException;
    }

    // Decodes the table entry selected by the seeds and caches the result.
    private static String d(int seedA, int seedB, int seedC) {
        // The low 16 bits of seedA ^ seedC ^ 0xFFFFEB87 index both i and m, so a caller must pick
        // seeds whose result falls below 35; callers pass their key's low int as seedC.
        int idx = (seedA ^ seedC ^ 0xFFFFEB87) & 0xFFFF;
        // Only a missing entry is decoded; any later call with the same index returns the cached
        // string without touching i.
        if (m[idx] == null) {
            char[] chars = i[idx].toCharArray();
            int evenKey;
            int oddKey;
            int base;
            // The low byte of the first encoded char picks a base from this table before that char
            // is itself decoded; any byte not listed, here only 255, falls to the default.
            switch (chars[0] & 0xFF) {
                case 0 -> base = 100;
                case 1 -> base = 136;
                case 2 -> base = 230;
                case 3 -> base = 180;
                case 4 -> base = 210;
                case 5 -> base = 154;
                case 6 -> base = 39;
                case 7 -> base = 140;
                case 8 -> base = 220;
                case 9 -> base = 54;
                case 10 -> base = 27;
                case 11 -> base = 97;
                case 12 -> base = 108;
                case 13 -> base = 132;
                case 14 -> base = 125;
                case 15 -> base = 143;
                case 16 -> base = 41;
                case 17 -> base = 195;
                case 18 -> base = 184;
                case 19 -> base = 84;
                case 20 -> base = 22;
                case 21 -> base = 35;
                case 22 -> base = 191;
                case 23 -> base = 248;
                case 24 -> base = 105;
                case 25 -> base = 4;
                case 26 -> base = 206;
                case 27 -> base = 249;
                case 28 -> base = 85;
                case 29 -> base = 118;
                case 30 -> base = 124;
                case 31 -> base = 86;
                case 32 -> base = 83;
                case 33 -> base = 67;
                case 34 -> base = 205;
                case 35 -> base = 239;
                case 36 -> base = 23;
                case 37 -> base = 6;
                case 38 -> base = 202;
                case 39 -> base = 101;
                case 40 -> base = 128;
                case 41 -> base = 228;
                case 42 -> base = 104;
                case 43 -> base = 192;
                case 44 -> base = 169;
                case 45 -> base = 21;
                case 46 -> base = 152;
                case 47 -> base = 43;
                case 48 -> base = 77;
                case 49 -> base = 117;
                case 50 -> base = 61;
                case 51 -> base = 71;
                case 52 -> base = 15;
                case 53 -> base = 219;
                case 54 -> base = 59;
                case 55 -> base = 251;
                case 56 -> base = 46;
                case 57 -> base = 109;
                case 58 -> base = 164;
                case 59 -> base = 75;
                case 60 -> base = 187;
                case 61 -> base = 92;
                case 62 -> base = 14;
                case 63 -> base = 57;
                case 64 -> base = 213;
                case 65 -> base = 29;
                case 66 -> base = 91;
                case 67 -> base = 42;
                case 68 -> base = 98;
                case 69 -> base = 127;
                case 70 -> base = 88;
                case 71 -> base = 126;
                case 72 -> base = 142;
                case 73 -> base = 157;
                case 74 -> base = 56;
                case 75 -> base = 116;
                case 76 -> base = 149;
                case 77 -> base = 170;
                case 78 -> base = 174;
                case 79 -> base = 50;
                case 80 -> base = 165;
                case 81 -> base = 253;
                case 82 -> base = 150;
                case 83 -> base = 1;
                case 84 -> base = 112;
                case 85 -> base = 233;
                case 86 -> base = 183;
                case 87 -> base = 193;
                case 88 -> base = 2;
                case 89 -> base = 234;
                case 90 -> base = 89;
                case 91 -> base = 247;
                case 92 -> base = 167;
                case 93 -> base = 73;
                case 94 -> base = 199;
                case 95 -> base = 106;
                case 96 -> base = 207;
                case 97 -> base = 28;
                case 98 -> base = 13;
                case 99 -> base = 172;
                case 100 -> base = 158;
                case 101 -> base = 186;
                case 102 -> base = 129;
                case 103 -> base = 119;
                case 104 -> base = 250;
                case 105 -> base = 48;
                case 106 -> base = 53;
                case 107 -> base = 111;
                case 108 -> base = 26;
                case 109 -> base = 227;
                case 110 -> base = 16;
                case 111 -> base = 34;
                case 112 -> base = 58;
                case 113 -> base = 243;
                case 114 -> base = 20;
                case 115 -> base = 224;
                case 116 -> base = 66;
                case 117 -> base = 81;
                case 118 -> base = 33;
                case 119 -> base = 201;
                case 120 -> base = 223;
                case 121 -> base = 252;
                case 122 -> base = 63;
                case 123 -> base = 241;
                case 124 -> base = 240;
                case 125 -> base = 244;
                case 126 -> base = 113;
                case 127 -> base = 115;
                case 128 -> base = 45;
                case 129 -> base = 204;
                case 130 -> base = 218;
                case 131 -> base = 197;
                case 132 -> base = 211;
                case 133 -> base = 55;
                case 134 -> base = 209;
                case 135 -> base = 8;
                case 136 -> base = 110;
                case 137 -> base = 171;
                case 138 -> base = 182;
                case 139 -> base = 238;
                case 140 -> base = 5;
                case 141 -> base = 153;
                case 142 -> base = 166;
                case 143 -> base = 133;
                case 144 -> base = 242;
                case 145 -> base = 168;
                case 146 -> base = 70;
                case 147 -> base = 208;
                case 148 -> base = 69;
                case 149 -> base = 19;
                case 150 -> base = 138;
                case 151 -> base = 122;
                case 152 -> base = 212;
                case 153 -> base = 18;
                case 154 -> base = 107;
                case 155 -> base = 137;
                case 156 -> base = 37;
                case 157 -> base = 203;
                case 158 -> base = 173;
                case 159 -> base = 235;
                case 160 -> base = 80;
                case 161 -> base = 49;
                case 162 -> base = 231;
                case 163 -> base = 24;
                case 164 -> base = 200;
                case 165 -> base = 68;
                case 166 -> base = 47;
                case 167 -> base = 155;
                case 168 -> base = 176;
                case 169 -> base = 44;
                case 170 -> base = 245;
                case 171 -> base = 51;
                case 172 -> base = 237;
                case 173 -> base = 145;
                case 174 -> base = 65;
                case 175 -> base = 121;
                case 176 -> base = 38;
                case 177 -> base = 151;
                case 178 -> base = 146;
                case 179 -> base = 9;
                case 180 -> base = 95;
                case 181 -> base = 78;
                case 182 -> base = 40;
                case 183 -> base = 3;
                case 184 -> base = 30;
                case 185 -> base = 194;
                case 186 -> base = 222;
                case 187 -> base = 64;
                case 188 -> base = 31;
                case 189 -> base = 226;
                case 190 -> base = 215;
                case 191 -> base = 198;
                case 192 -> base = 72;
                case 193 -> base = 161;
                case 194 -> base = 7;
                case 195 -> base = 93;
                case 196 -> base = 179;
                case 197 -> base = 181;
                case 198 -> base = 102;
                case 199 -> base = 74;
                case 200 -> base = 0;
                case 201 -> base = 79;
                case 202 -> base = 185;
                case 203 -> base = 189;
                case 204 -> base = 120;
                case 205 -> base = 163;
                case 206 -> base = 190;
                case 207 -> base = 255;
                case 208 -> base = 130;
                case 209 -> base = 159;
                case 210 -> base = 178;
                case 211 -> base = 141;
                case 212 -> base = 134;
                case 213 -> base = 254;
                case 214 -> base = 229;
                case 215 -> base = 221;
                case 216 -> base = 94;
                case 217 -> base = 99;
                case 218 -> base = 216;
                case 219 -> base = 156;
                case 220 -> base = 135;
                case 221 -> base = 32;
                case 222 -> base = 217;
                case 223 -> base = 123;
                case 224 -> base = 114;
                case 225 -> base = 60;
                case 226 -> base = 76;
                case 227 -> base = 232;
                case 228 -> base = 175;
                case 229 -> base = 147;
                case 230 -> base = 177;
                case 231 -> base = 139;
                case 232 -> base = 236;
                case 233 -> base = 52;
                case 234 -> base = 246;
                case 235 -> base = 12;
                case 236 -> base = 11;
                case 237 -> base = 25;
                case 238 -> base = 82;
                case 239 -> base = 162;
                case 240 -> base = 188;
                case 241 -> base = 62;
                case 242 -> base = 225;
                case 243 -> base = 160;
                case 244 -> base = 36;
                case 245 -> base = 90;
                case 246 -> base = 17;
                case 247 -> base = 148;
                case 248 -> base = 214;
                case 249 -> base = 144;
                case 250 -> base = 131;
                case 251 -> base = 196;
                case 252 -> base = 96;
                case 253 -> base = 103;
                case 254 -> base = 87;
                default -> base = 10;
            }
            // evenKey is the low byte of seedB ^ seedC minus base, wrapped into 0 to 255: a low
            // byte of 10 with base 27 gives 10 − 27 + 256 = 239.
            evenKey = ((seedB ^ seedC) & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is built the same way from the second byte of seedB ^ seedC, so the two keys
            // start from different bytes of the same value.
            oddKey = ((((seedB ^ seedC) & 0xFFFF) >>> 8)) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions oddKey, and each key advances only on
            // its own positions.
            for (int j = 0; j < chars.length; j++) {
                int parity = j % 2;
                int pos = j;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and mixed with the char just
                    // decoded, so each char depends on every earlier char of the same parity; a
                    // key of 1 rotates to 32 before the mix.
                    evenKey = ((evenKey >>> 3) | (evenKey << 5)) ^ chars[j];
                    evenKey &= 0xFF;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3) | (oddKey << 5)) ^ chars[j];
                    oddKey &= 0xFF;
                }
            }
            // The decoded string is interned, so every lookup of this index returns that same
            // instance.
            m[idx] = new String(chars).intern();
        }
        return m[idx];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and callers infer T as RuntimeException, so a checked
        // throwable passes without a throws clause. The RuntimeException return type lets callers
        // write throw rethrow(...), so the compiler sees that path end.
        throw (T) thrown;
    }
}
