/*
 * A modal IntelliJ DialogWrapper whose title, OK text, center content and closing steps come from
 * reflective calls made through invoke, with every failure rethrown unchanged by rethrow$. The
 * constructor assigns the session, handler and settings before its last reflective call, because
 * the overridden methods later read those fields back through m.c(...).get(this). init then adds
 * updateOkButton as a Boolean listener and hides Cancel, and show runs one more call before the
 * dialog appears. doOKAction, doCancelAction and runPending each pass a derived key and an exit
 * code of 0 or 1 to a reflective call on the dialog, and V(long, int) is the only method here that
 * takes that pair and ends in close. The static initializer and decryptString supply 13 lazily
 * cached strings, which are used for the title, the OK text and the layout constraints of the
 * south panel.
 */
package com.intellij.ide.V.x;

import com.intellij.ide.V.G;
import com.intellij.ide.V.x.v.J;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;
import com.jetbrains.codeWithMe.model.m;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cancel is disabled in the constructor and its button is hidden in init, but doCancelAction is
 * still overridden and passes exit code 1 in the same way that doOKAction passes 0.
 */
public class VZ extends DialogWrapper {
    /**
     * The client session given to either constructor; it is final and assigned once inside the
     * constructor's try block.
     */
    private final com.intellij.ide.V.x.V.Vl V;
    /**
     * The handler given to either constructor; the first constructor also hands it to the r
     * instance that it builds as the settings.
     */
    private final Vl v;
    /**
     * The settings object, either passed in directly or built as an r by the first constructor.
     */
    private final V3 c;
    /**
     * Thirteen entries, filled once by the static initializer and read only by decryptString at
     * the index that it computes.
     */
    private static final String[] encryptedStrings;
    /**
     * Parallel to encryptedStrings with the same 13 slots; a null slot means that entry has not
     * been decoded yet, and decryptString fills it on first use.
     */
    private static final String[] decryptedCache;


    /**
     * Derives a value as key ^ 0x6bc35f68c684 and splits it into three parts for r: the top 16
     * bits as a char, the middle 32 bits as an int and the low 16 bits as a short. For example,
     * the value 0x0001000000020003 splits into char 1, int 2 and short 3. The second constructor
     * gets a separate key, key ^ 0x340d8af0eeec.
     */
    VZ(final com.intellij.ide.V.x.V.Vl clientSession, final Vl handler, long key) {
        this(clientSession, handler, new r((char) ((key ^ 0x6bc35f68c684L) >>> 48), (int) ((key ^ 0x6bc35f68c684L) << 16 >>> 32), handler, (short) ((key ^ 0x6bc35f68c684L) << 48 >>> 48)), key ^ 0x340d8af0eeecL);
    }

    /**
     * All construction goes through here; the caller's key picks the reflective targets and the
     * table entries, so a different key reaches different methods and strings.
     */
    VZ(final com.intellij.ide.V.x.V.Vl clientSession, final Vl handler, final V3 settings, long key) {
        // Calls the boolean DialogWrapper constructor before anything else, as Java requires for a
        // superclass constructor call.
        super(true);
        try {
            Object o = invoke(m.d(-6474466512806750134L, key), null, m.a((char) ((key ^ 0x3dd4a60d2946L) >>> 48), (int) ((key ^ 0x3dd4a60d2946L) << 16 >>> 32), (short) ((key ^ 0x3dd4a60d2946L) << 48 >>> 48)));
            // The Boolean returned by a no-argument call on o picks one of two neighbouring table
            // entries; the two decryptString calls differ only in the char -10126 versus -10125,
            // so their computed indexes differ by one. That entry is then passed with a derived
            // key to a static call whose String result becomes the title.
            setTitle((Boolean) invoke(m.d(-6543425117524864742L, key), o, m.d()) ? (String) invoke(m.d(-6469627297558442717L, key), null, m.a(decryptString(-49544460 - -(char) -10126, 49544460 - (char) -9139, (int) key), key ^ 0x66d06a847ed2L, new Object[0])) : (String) invoke(m.d(-6469627297558442717L, key), null, m.a(decryptString(-49544460 - -(char) -10125, -49544460 - -(char) -18471, (int) key), key ^ 0x66d06a847ed2L, new Object[0])));
            this.V = clientSession;
            this.v = handler;
            this.c = settings;
            // Only the action is disabled here; the button itself is hidden later in init, once
            // the buttons exist.
            getCancelAction().setEnabled(false);
            // Runs after all three fields are set, so any overridden method it reaches can read
            // them.
            invoke(m.d(-6543315727893814542L, key), this, m.d());
        } catch (Throwable t) {
            // rethrow$ always throws, and the throw keyword only tells the compiler that this path
            // ends.
            throw rethrow$(t);
        }
    }

    /**
     * Runs during construction, triggered from the reflective call in the constructor or from
     * DialogWrapper itself, so the fields are already assigned when it reads them.
     */
    @Override
    protected void init() {
        try {
            long key = 6595409530323L;
            // super.init() must run first: it builds the dialog and its buttons, and without it
            // getButton below would have no button to return.
            super.init();
            // Adds this::updateOkButton as a Consumer<Boolean> on an object read from a field of
            // this dialog, so every Boolean it reports resets the OK button text.
            invoke(m.d(-3480138630562544381L, key), m.c(-3480597957883669688L, key).get(this), m.a(m.c(-3479589761819345435L, key).get(null), key ^ 0x500edd9ea30bL, (Consumer<Boolean>) this::updateOkButton));
            // Hides the Cancel button that super.init() created; this relies on getButton
            // returning a button for the Cancel action at this point.
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Runs one reflective call before displaying. It has to come first because, for a modal
     * dialog, super.show() returns only after the dialog has closed.
     */
    @Override
    public void show() {
        try {
            long key = 42394869978123L;
            // The reflective call gets a field value of this dialog plus a key split into char,
            // int and short parts, using the same top, middle and low 16/32/16-bit split as the
            // first constructor.
            invoke(m.d(6228110428462057117L, key), null, m.a(m.c(6226248191671848545L, key).get(this), (char) ((key ^ 0x4de9044b8311L) >>> 48), (int) ((key ^ 0x4de9044b8311L) << 16 >>> 32), (short) ((key ^ 0x4de9044b8311L) << 48 >>> 48)));
            super.show();
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Rebuilds a 64-bit key from three parts and returns the Boolean from a reflective call on a
     * field value of this dialog. For example, keyHigh 1, keyMiddle 2 and keyLow 3 give
     * 0x0001000000020003.
     */
    public boolean checkEnabled(char keyHigh, int keyMiddle, short keyLow) {
        try {
            // keyHigh is a char and so already unsigned. The `<< 32 >>> 16` on keyMiddle pushes
            // out the sign-extended upper bits and places the int in bits 16 to 47. The `<< 48 >>>
            // 48` on keyLow keeps only its 16 bits, so keyLow -1 contributes 0xFFFF rather than
            // all ones.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            return (Boolean) invoke(m.d(-5905943813048758485L, key), m.c(-5905284658527227146L, key).get(this), m.a(m.c(-5906369795717817253L, key).get(null), key ^ 0x33bb81ae7adeL));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * A null border leaves the content pane without the default inset border; the south panel sets
     * its own border with createDefaultBorder instead.
     */
    @Nullable
    @Override
    protected Border createContentPaneBorder() {
        return null;
    }

    /**
     * Passes a derived key and exit code 1, which is the value of DialogWrapper.CANCEL_EXIT_CODE,
     * to a reflective call on this dialog; DialogWrapper's own cancel handling is not called.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 67186408393612L;
            invoke(m.d(-8508478584901648270L, key), this, m.a(key ^ 0x74f6937442f8L, 1));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Same call pattern as doCancelAction but with exit code 0, which is
     * DialogWrapper.OK_EXIT_CODE; super.doOKAction() is not called.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 124731269326218L;
            invoke(m.d(2877100480627666548L, key), this, m.a(key ^ 0x389cde75ecfeL, 0));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Replaces the default button row with one horizontal box, unless the value from P.V() is
     * non-null, in which case the panel from super is returned unchanged.
     */
    @NotNull
    @Override
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons, boolean addHelpToLeft) {
        try {
            long key = 18985933173643L;
            // The value is read once here and is only null-tested within this method.
            G[] vs = P.V();
            // The default panel is built first, so the same JPanel object can be cleared and
            // refilled below.
            JPanel panel = super.createSouthPanel(leftButtons, rightButtons, addHelpToLeft);
            Box box = JBBox.createHorizontalBox();
            // The first item in the row is the JComponent returned by a reflective call on this
            // dialog with a single derived long key, which is the same shape as V(long).
            box.add((JComponent) invoke(m.d(8208633296587962999L, key), this, m.a(key ^ 0x27e5a5b7cd92L)));
            // A fixed 20-pixel gap separates that leading component from the buttons.
            box.add(Box.createHorizontalStrut(20));
            // The iterator over rightButtons, along with its has-next and next calls, is obtained
            // through invoke rather than through direct calls.
            Iterator<?> iterator = (Iterator<?>) invoke(m.d(8276957647666843371L, key), rightButtons, m.d());
            while (true) {
                if ((Boolean) invoke(m.d(8277292921471447264L, key), iterator, m.d())) {
                    box.add((JButton) invoke(m.d(8276790347916012142L, key), iterator, m.d()));
                    // When the value from P.V() is non-null, the loop stops after adding the first
                    // button and skips the rebuild, so the panel from super is returned as is.
                    // When rightButtons is empty, the loop goes straight to the rebuild.
                    if (vs != null) {
                        break;
                    }
                    if (vs == null) {
                        continue;
                    }
                }
                // Clearing the panel removes everything that super placed there, including
                // leftButtons and any help button. Only the right-side buttons are added back,
                // through the box.
                panel.removeAll();
                JPanel jPanel = panel;
                // An i component built from a derived key and a session-typed field value goes
                // into the panel under one table string, and the box goes in under the next entry.
                jPanel.add(new i(key ^ 0x17ecf45f9b37L, (com.intellij.ide.V.x.V.Vl) m.c(8208507558200306960L, key).get(this)), decryptString(-2117304780 - -(char) -28280, 2117304780 - (char) -31129, (int) key));
                jPanel.add(box, decryptString(-2117304780 - -(char) -28279, 2117304780 - (char) -4447, (int) key));
                // The panel is given the default border here because createContentPaneBorder
                // returns null.
                jPanel.setBorder(createDefaultBorder());
                break;
            }
            return panel;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The center content is the JPanel returned by a static reflective call that gets three field
     * values of this dialog and a derived key.
     */
    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        try {
            long key = 97731532926445L;
            return (JPanel) invoke(m.d(-5797562678513060201L, key), null, m.a(m.c(-5797201976925899914L, key).get(this), m.c(-5796574920823326841L, key).get(this), key ^ 0x550c002d3604L, m.c(-5797776545714984208L, key).get(this)));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Builds the leading component of the south panel. It obtains a Ve, adds createRunnable to it
     * as a Supplier<Runnable>, creates a J panel from it, and then gives that panel
     * configureLayout as a Runnable.
     */
    private JComponent V(long key) {
        try {
            // The Ve comes from a call on a field value of this dialog, with a static field value
            // and a derived key as arguments.
            Ve registry = (Ve) invoke(m.d(-4864533831456187041L, key), m.c(-4866036285626343294L, key).get(this), m.a(m.c(-4864749298373363009L, key).get(null), key ^ 0x589fec5168aaL));
            // The supplier is passed, not a Runnable, so the registry can ask for a fresh Runnable
            // bound to this dialog whenever it needs one.
            invoke(m.d(-4864084582383568745L, key), registry, m.a(key ^ 0x2de29552fa4eL, m.c(-4864142809950012681L, key).get(null), (Supplier<Runnable>) this::createRunnable));
            // The panel is created only after the supplier has been added, so it is built from a
            // Ve that already holds it.
            J panel = (J) invoke(m.d(-4863976101974815034L, key), null, m.a(key ^ 0x5780f7faa473L, registry));
            // configureLayout is handed over rather than called here; the panel decides when it
            // runs.
            invoke(m.d(-4863935877482715677L, key), panel, m.a((Runnable) this::configureLayout, key ^ 0x117ff2c4c8c7L));
            return panel;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Carries out the close that comes from OK, Cancel and runPending. Every path ends in
     * close(exitCode), except one: the early return, which keeps the dialog open.
     */
    private void V(long key, int exitCode) {
        try {
            G[] vs = P.V();
            // The longer path runs only when the value from P.V() is null and the Boolean from a
            // call on a field value of this dialog is false. Otherwise the else branch does a
            // single call and then goes on to close.
            if (vs == null && !(Boolean) invoke(m.d(-3814325630722348494L, key), m.c(-3813103528396990481L, key).get(this), m.a(m.c(-3814179868932507326L, key).get(null), key ^ 0x27d3555e1fc7L))) {
                // A static check gets the handler field, a derived key and the root pane. If it
                // returns false, the method returns before close, so the dialog stays open.
                if (!(Boolean) invoke(m.d(-3814379317523930986L, key), null, m.a(m.c(-3812441269668719842L, key).get(this), key ^ 0x2c6229faaba8L, getRootPane()))) {
                    return;
                }
                Vl vl = (Vl) m.c(-3812441269668719842L, key).get(this);
                if (key < 0L) {
                    // a negative key skips the follow-up call before closing
                    invoke(m.d(-3814480129020268149L, key), null, m.a(key ^ 0x51517dc39c3aL, vl, (Object) vs));
                    // This path ends without the reflective call that precedes the final close.
                    close(exitCode);
                    return;
                }
                // The Boolean from a call on the handler chooses between the same call as in the
                // else branch and the static call that gets the handler together with a static
                // field value.
                if ((Boolean) invoke(m.d(-3812650916935927711L, key), vl, m.a(key ^ 0x5f0bef4d7ef2L))) {
                    invoke(m.d(-3814435097014898201L, key), null, m.a(m.c(-3812441269668719842L, key).get(this), m.c(-3808142275275544475L, key).get(null), (char) ((key ^ 0x69adeab10a9cL) >>> 48), (int) ((key ^ 0x69adeab10a9cL) << 16 >>> 32), (short) ((key ^ 0x69adeab10a9cL) << 48 >>> 48), (com.intellij.ide.V.Z.h) invoke(m.d(-3814325630722348494L, key), m.c(-3813103528396990481L, key).get(this), m.a(m.c(-3814226778337781318L, key).get(null), key ^ 0x27d3555e1fc7L))));
                    // This check is reached only with key >= 0, because negative keys have already
                    // returned above. So only key 0 closes here without the final call, and a
                    // positive key falls through to it.
                    if (key <= 0L) {
                        close(exitCode);
                        return;
                    }
                } else {
                    // Reads the handler field again instead of reusing vl, so this call uses
                    // whatever value the field holds now.
                    vl = (Vl) m.c(-3812441269668719842L, key).get(this);
                    invoke(m.d(-3814480129020268149L, key), null, m.a(key ^ 0x51517dc39c3aL, vl, m.c(-3808142275275544475L, key).get(null)));
                }
            } else {
                // Identical to the call in the positive branch above: it gets the handler, a
                // static field value, the key split into char, int and short, and a value of type
                // Z.h taken from the same field object that is used in the check.
                invoke(m.d(-3814435097014898201L, key), null, m.a(m.c(-3812441269668719842L, key).get(this), m.c(-3808142275275544475L, key).get(null), (char) ((key ^ 0x69adeab10a9cL) >>> 48), (int) ((key ^ 0x69adeab10a9cL) << 16 >>> 32), (short) ((key ^ 0x69adeab10a9cL) << 48 >>> 48), (com.intellij.ide.V.Z.h) invoke(m.d(-3814325630722348494L, key), m.c(-3813103528396990481L, key).get(this), m.a(m.c(-3814226778337781318L, key).get(null), key ^ 0x27d3555e1fc7L))));
            }
            // This follow-up call gets a derived key and the handler field, and it runs just
            // before close on every path that reaches this point.
            invoke(m.d(-3812378614618998074L, key), null, m.a(key ^ 0x1a1f360dc4e7L, m.c(-3812441269668719842L, key).get(this)));
            close(exitCode);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Passed to the J panel as a Runnable in V(long). It obtains a target from a static call, then
     * calls that target with a static field value, a value built from the split key and a field of
     * this dialog, and a derived key.
     */
    private void configureLayout() {
        try {
            long key = 122096245226355L;
            Object target = invoke(m.d(4239479336008061736L, key), null, m.a(key ^ 0x5d62854a8879L));
            invoke(m.d(4112032372817064146L, key), target, m.a(m.c(4116822363942378082L, key).get(null), invoke(m.d(4111814906813206141L, key), null, m.a((char) ((key ^ 0xfdbdae73b64L) >>> 48), (int) ((key ^ 0xfdbdae73b64L) << 16 >>> 32), m.c(4112354276078855656L, key).get(this), (short) ((key ^ 0xfdbdae73b64L) << 48 >>> 48))), key ^ 0x3c8700694220L));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Each call returns a new Runnable bound to this dialog; V(long) adds this method to the
     * registry as a Supplier, so the registry decides when to ask for one.
     */
    private Runnable createRunnable() {
        return this::runPending;
    }

    /**
     * The Runnable returned by createRunnable ends here. It uses exit code 0, the same as
     * doOKAction, so running it acts like pressing OK.
     */
    private void runPending() {
        try {
            long key = 106770655217032L;
            invoke(m.d(571838194884071030L, key), this, m.a(key ^ 0x28f6e78fccfcL, 0));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Listener added in init. It takes the reported Boolean and, when the value from P.V() is null
     * and the report is false, asks the handler again before it picks the OK button text.
     */
    private void updateOkButton(Boolean state) {
        try {
            long key = 64031989640656L;
            G[] vs = P.V();
            // Unboxing requires a non-null state; a null Boolean here throws a
            // NullPointerException, which goes through rethrow$.
            boolean ready = state;
            // Only a false report is rechecked; a true report is used as is.
            if (vs == null && !ready) {
                ready = (Boolean) invoke(m.d(3437035836149701829L, key), (Vl) m.c(3437107486116657082L, key).get(this), m.a(key ^ 0x2cdae9c79a56L));
            }
            // When ready, the text comes from a table entry passed to a static call; otherwise it
            // comes from a call on the handler with a derived key.
            setOKButtonText(ready ? (String) invoke(m.d(3221327784515749792L, key), null, m.a(decryptString(-1677827070 - -(char) -4641, -1677827070 - -(char) -9448, (int) key), key ^ 0x561d0c77f451L, new Object[0])) : (String) invoke(m.d(3436956680953052106L, key), null, m.a((Vl) m.c(3437107486116657082L, key).get(this), key ^ 0x406fe2185babL)));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Decodes the packed string table: a first block with key 73, then a second one with key 38.
    static {
        // Room for 13 entries; the two blocks together fill them in order, with i counting the
        // entries written.
        String[] strings = new String[13];
        int i = 0;
        String str = "";
        int j = str.length();
        // The first chunk's length is fixed at 33; the lengths of later chunks are read from the
        // text itself.
        char chunkLength = 33;
        // It starts at -1 because the loop increments k before it reads, so the first chunk begins
        // at index 0.
        int k = -1;
        int l = 73;
        boolean secondBlock = false;

        while (true) {
            // Steps past the length character that was read at the end of the previous chunk.
            k++;
            char[] charArray = str.substring(k, k + chunkLength).toCharArray();
            int n = 0;
            do {
                long o = charArray[n];
                // Each character is XORed with the block value l combined with one of seven
                // constants, picked by its position in the chunk modulo 7. So positions 0, 7, 14
                // and so on share the same mask.
                switch (n % 7) {
                    case 0:
                        o ^= l ^ 0x4e;
                        break;
                    case 1:
                        o ^= l ^ 0x29;
                        break;
                    case 2:
                        o ^= l ^ 0x10;
                        break;
                    case 3:
                        o ^= l ^ 0xc;
                        break;
                    case 4:
                        o ^= l ^ 0x7d;
                        break;
                    case 5:
                        o ^= l ^ 0x6b;
                        break;
                    default:
                        o ^= l ^ 0x5;
                }
                charArray[n] = (char) o;
                n++;
            } while (n < charArray.length);

            // Interning means that equal entries are a single String instance.
            strings[i++] = new String(charArray).intern();
            // After the chunk, k points at the character that holds the next chunk's length, or at
            // the end of the block.
            k += chunkLength;
            if (k < j) {
                // A length value is stored as a single char, so a chunk can be at most 65535
                // characters long.
                chunkLength = str.charAt(k);
                continue;
            }
            // The second pass through this point ends the loop; the first pass switches to the
            // second block instead.
            if (secondBlock) {
                break;
            }
            // Resets the position and length to read the second block, starting with a fixed
            // 16-character chunk, and changes the mask value from 73 to 38.
            str = "";
            j = str.length();
            chunkLength = 16;
            k = -1;
            l = 38;
            secondBlock = true;
        }
        // The two arrays are assigned only after the whole table is decoded, so decryptString
        // never sees a partly filled table.
        encryptedStrings = strings;
        decryptedCache = new String[13];
    }

    // Decodes an entry of the string table once and caches it.
    private static String decryptString(int key1, int key2, int key3) {
        // The index comes from key1 XOR key3 XOR 0x7c35, cut to 16 bits. Only results from 0 to 12
        // fit the 13-entry arrays, and any other result throws ArrayIndexOutOfBoundsException.
        int pos = (key1 ^ key3 ^ 0x7c35) & 0xffff;
        // A slot is decoded only while it is still null; later calls return the cached instance.
        if (decryptedCache[pos] == null) {
            char[] array = encryptedStrings[pos].toCharArray();
            int shift;
            // The low byte of the entry's first character selects a value from 0 to 255 in the
            // table below, and both starting keys are reduced by that value.
            switch (array[0] & 0xff) {
                case 0:
                    shift = 72;
                    break;
                case 1:
                    shift = 251;
                    break;
                case 2:
                    shift = 111;
                    break;
                case 3:
                    shift = 59;
                    break;
                case 4:
                    shift = 167;
                    break;
                case 5:
                    shift = 206;
                    break;
                case 6:
                    shift = 128;
                    break;
                case 7:
                    shift = 77;
                    break;
                case 8:
                    shift = 215;
                    break;
                case 9:
                    shift = 237;
                    break;
                case 10:
                    shift = 39;
                    break;
                case 11:
                    shift = 187;
                    break;
                case 12:
                    shift = 65;
                    break;
                case 13:
                    shift = 4;
                    break;
                case 14:
                    shift = 58;
                    break;
                case 15:
                    shift = 246;
                    break;
                case 16:
                    shift = 30;
                    break;
                case 17:
                    shift = 181;
                    break;
                case 18:
                    shift = 18;
                    break;
                case 19:
                    shift = 103;
                    break;
                case 20:
                    shift = 156;
                    break;
                case 21:
                    shift = 185;
                    break;
                case 22:
                    shift = 132;
                    break;
                case 23:
                    shift = 165;
                    break;
                case 24:
                    shift = 92;
                    break;
                case 25:
                    shift = 40;
                    break;
                case 26:
                    shift = 49;
                    break;
                case 27:
                    shift = 102;
                    break;
                case 28:
                    shift = 182;
                    break;
                case 29:
                    shift = 231;
                    break;
                case 30:
                    shift = 202;
                    break;
                case 31:
                    shift = 118;
                    break;
                case 32:
                    shift = 9;
                    break;
                case 33:
                    shift = 70;
                    break;
                case 34:
                    shift = 164;
                    break;
                case 35:
                    shift = 158;
                    break;
                case 36:
                    shift = 160;
                    break;
                case 37:
                    shift = 23;
                    break;
                case 38:
                    shift = 170;
                    break;
                case 39:
                    shift = 209;
                    break;
                case 40:
                    shift = 129;
                    break;
                case 41:
                    shift = 20;
                    break;
                case 42:
                    shift = 113;
                    break;
                case 43:
                    shift = 117;
                    break;
                case 44:
                    shift = 197;
                    break;
                case 45:
                    shift = 71;
                    break;
                case 46:
                    shift = 183;
                    break;
                case 47:
                    shift = 100;
                    break;
                case 48:
                    shift = 240;
                    break;
                case 49:
                    shift = 177;
                    break;
                case 50:
                    shift = 253;
                    break;
                case 51:
                    shift = 201;
                    break;
                case 52:
                    shift = 64;
                    break;
                case 53:
                    shift = 91;
                    break;
                case 54:
                    shift = 242;
                    break;
                case 55:
                    shift = 121;
                    break;
                case 56:
                    shift = 97;
                    break;
                case 57:
                    shift = 21;
                    break;
                case 58:
                    shift = 24;
                    break;
                case 59:
                    shift = 14;
                    break;
                case 60:
                    shift = 166;
                    break;
                case 61:
                    shift = 44;
                    break;
                case 62:
                    shift = 234;
                    break;
                case 63:
                    shift = 163;
                    break;
                case 64:
                    shift = 151;
                    break;
                case 65:
                    shift = 191;
                    break;
                case 66:
                    shift = 239;
                    break;
                case 67:
                    shift = 145;
                    break;
                case 68:
                    shift = 10;
                    break;
                case 69:
                    shift = 83;
                    break;
                case 70:
                    shift = 174;
                    break;
                case 71:
                    shift = 25;
                    break;
                case 72:
                    shift = 216;
                    break;
                case 73:
                    shift = 55;
                    break;
                case 74:
                    shift = 224;
                    break;
                case 75:
                    shift = 139;
                    break;
                case 76:
                    shift = 214;
                    break;
                case 77:
                    shift = 127;
                    break;
                case 78:
                    shift = 125;
                    break;
                case 79:
                    shift = 222;
                    break;
                case 80:
                    shift = 105;
                    break;
                case 81:
                    shift = 140;
                    break;
                case 82:
                    shift = 36;
                    break;
                case 83:
                    shift = 26;
                    break;
                case 84:
                    shift = 203;
                    break;
                case 85:
                    shift = 81;
                    break;
                case 86:
                    shift = 12;
                    break;
                case 87:
                    shift = 43;
                    break;
                case 88:
                    shift = 27;
                    break;
                case 89:
                    shift = 247;
                    break;
                case 90:
                    shift = 149;
                    break;
                case 91:
                    shift = 173;
                    break;
                case 92:
                    shift = 8;
                    break;
                case 93:
                    shift = 56;
                    break;
                case 94:
                    shift = 95;
                    break;
                case 95:
                    shift = 7;
                    break;
                case 96:
                    shift = 41;
                    break;
                case 97:
                    shift = 169;
                    break;
                case 98:
                    shift = 184;
                    break;
                case 99:
                    shift = 189;
                    break;
                case 100:
                    shift = 11;
                    break;
                case 101:
                    shift = 227;
                    break;
                case 102:
                    shift = 152;
                    break;
                case 103:
                    shift = 74;
                    break;
                case 104:
                    shift = 208;
                    break;
                case 105:
                    shift = 62;
                    break;
                case 106:
                    shift = 126;
                    break;
                case 107:
                    shift = 217;
                    break;
                case 108:
                    shift = 2;
                    break;
                case 109:
                    shift = 230;
                    break;
                case 110:
                    shift = 124;
                    break;
                case 111:
                    shift = 34;
                    break;
                case 112:
                    shift = 31;
                    break;
                case 113:
                    shift = 99;
                    break;
                case 114:
                    shift = 63;
                    break;
                case 115:
                    shift = 229;
                    break;
                case 116:
                    shift = 207;
                    break;
                case 117:
                    shift = 248;
                    break;
                case 118:
                    shift = 123;
                    break;
                case 119:
                    shift = 15;
                    break;
                case 120:
                    shift = 90;
                    break;
                case 121:
                    shift = 179;
                    break;
                case 122:
                    shift = 221;
                    break;
                case 123:
                    shift = 67;
                    break;
                case 124:
                    shift = 82;
                    break;
                case 125:
                    shift = 108;
                    break;
                case 126:
                    shift = 79;
                    break;
                case 127:
                    shift = 101;
                    break;
                case 128:
                    shift = 136;
                    break;
                case 129:
                    shift = 57;
                    break;
                case 130:
                    shift = 196;
                    break;
                case 131:
                    shift = 154;
                    break;
                case 132:
                    shift = 212;
                    break;
                case 133:
                    shift = 60;
                    break;
                case 134:
                    shift = 28;
                    break;
                case 135:
                    shift = 178;
                    break;
                case 136:
                    shift = 104;
                    break;
                case 137:
                    shift = 68;
                    break;
                case 138:
                    shift = 37;
                    break;
                case 139:
                    shift = 244;
                    break;
                case 140:
                    shift = 16;
                    break;
                case 141:
                    shift = 210;
                    break;
                case 142:
                    shift = 241;
                    break;
                case 143:
                    shift = 225;
                    break;
                case 144:
                    shift = 159;
                    break;
                case 145:
                    shift = 193;
                    break;
                case 146:
                    shift = 33;
                    break;
                case 147:
                    shift = 84;
                    break;
                case 148:
                    shift = 148;
                    break;
                case 149:
                    shift = 35;
                    break;
                case 150:
                    shift = 204;
                    break;
                case 151:
                    shift = 42;
                    break;
                case 152:
                    shift = 213;
                    break;
                case 153:
                    shift = 176;
                    break;
                case 154:
                    shift = 199;
                    break;
                case 155:
                    shift = 142;
                    break;
                case 156:
                    shift = 138;
                    break;
                case 157:
                    shift = 157;
                    break;
                case 158:
                    shift = 249;
                    break;
                case 159:
                    shift = 205;
                    break;
                case 160:
                    shift = 223;
                    break;
                case 161:
                    shift = 235;
                    break;
                case 162:
                    shift = 141;
                    break;
                case 163:
                    shift = 75;
                    break;
                case 164:
                    shift = 87;
                    break;
                case 165:
                    shift = 254;
                    break;
                case 166:
                    shift = 147;
                    break;
                case 167:
                    shift = 86;
                    break;
                case 168:
                    shift = 17;
                    break;
                case 169:
                    shift = 175;
                    break;
                case 170:
                    shift = 146;
                    break;
                case 171:
                    shift = 172;
                    break;
                case 172:
                    shift = 107;
                    break;
                case 173:
                    shift = 52;
                    break;
                case 174:
                    shift = 110;
                    break;
                case 175:
                    shift = 115;
                    break;
                case 176:
                    shift = 54;
                    break;
                case 177:
                    shift = 0;
                    break;
                case 178:
                    shift = 130;
                    break;
                case 179:
                    shift = 73;
                    break;
                case 180:
                    shift = 78;
                    break;
                case 181:
                    shift = 46;
                    break;
                case 182:
                    shift = 51;
                    break;
                case 183:
                    shift = 5;
                    break;
                case 184:
                    shift = 155;
                    break;
                case 185:
                    shift = 143;
                    break;
                case 186:
                    shift = 120;
                    break;
                case 187:
                    shift = 200;
                    break;
                case 188:
                    shift = 236;
                    break;
                case 189:
                    shift = 144;
                    break;
                case 190:
                    shift = 1;
                    break;
                case 191:
                    shift = 22;
                    break;
                case 192:
                    shift = 112;
                    break;
                case 193:
                    shift = 190;
                    break;
                case 194:
                    shift = 211;
                    break;
                case 195:
                    shift = 194;
                    break;
                case 196:
                    shift = 3;
                    break;
                case 197:
                    shift = 255;
                    break;
                case 198:
                    shift = 150;
                    break;
                case 199:
                    shift = 192;
                    break;
                case 200:
                    shift = 119;
                    break;
                case 201:
                    shift = 161;
                    break;
                case 202:
                    shift = 19;
                    break;
                case 203:
                    shift = 45;
                    break;
                case 204:
                    shift = 94;
                    break;
                case 205:
                    shift = 116;
                    break;
                case 206:
                    shift = 137;
                    break;
                case 207:
                    shift = 220;
                    break;
                case 208:
                    shift = 218;
                    break;
                case 209:
                    shift = 233;
                    break;
                case 210:
                    shift = 96;
                    break;
                case 211:
                    shift = 85;
                    break;
                case 212:
                    shift = 114;
                    break;
                case 213:
                    shift = 32;
                    break;
                case 214:
                    shift = 252;
                    break;
                case 215:
                    shift = 134;
                    break;
                case 216:
                    shift = 69;
                    break;
                case 217:
                    shift = 168;
                    break;
                case 218:
                    shift = 171;
                    break;
                case 219:
                    shift = 88;
                    break;
                case 220:
                    shift = 195;
                    break;
                case 221:
                    shift = 245;
                    break;
                case 222:
                    shift = 162;
                    break;
                case 223:
                    shift = 131;
                    break;
                case 224:
                    shift = 29;
                    break;
                case 225:
                    shift = 66;
                    break;
                case 226:
                    shift = 89;
                    break;
                case 227:
                    shift = 13;
                    break;
                case 228:
                    shift = 219;
                    break;
                case 229:
                    shift = 228;
                    break;
                case 230:
                    shift = 122;
                    break;
                case 231:
                    shift = 198;
                    break;
                case 232:
                    shift = 153;
                    break;
                case 233:
                    shift = 80;
                    break;
                case 234:
                    shift = 188;
                    break;
                case 235:
                    shift = 109;
                    break;
                case 236:
                    shift = 226;
                    break;
                case 237:
                    shift = 180;
                    break;
                case 238:
                    shift = 38;
                    break;
                case 239:
                    shift = 61;
                    break;
                case 240:
                    shift = 106;
                    break;
                case 241:
                    shift = 135;
                    break;
                case 242:
                    shift = 98;
                    break;
                case 243:
                    shift = 238;
                    break;
                case 244:
                    shift = 133;
                    break;
                case 245:
                    shift = 6;
                    break;
                case 246:
                    shift = 47;
                    break;
                case 247:
                    shift = 48;
                    break;
                case 248:
                    shift = 53;
                    break;
                case 249:
                    shift = 243;
                    break;
                case 250:
                    shift = 232;
                    break;
                case 251:
                    shift = 250;
                    break;
                case 252:
                    shift = 76;
                    break;
                case 253:
                    shift = 186;
                    break;
                case 254:
                    shift = 50;
                    break;
                default:
                    shift = 93;
            }

            // The key for even positions is the low byte of key2 XOR key3 minus the selected
            // value, wrapped into 0 to 255. For example, a low byte of 16 minus 72 gives -56, and
            // adding 256 gives 200.
            int evenKey = ((key2 ^ key3) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The key for odd positions uses the high byte of the low 16 bits of key2 XOR key3 in
            // the same way. The variable shift is reused as that key.
            shift = (((key2 ^ key3) & 0xffff) >>> 8) - shift;
            if (shift < 0) {
                shift += 256;
            }
            // Even and odd positions keep separate rolling keys. Each key is updated from the
            // character it has just decoded, so changing any character changes how every later
            // character at the same parity is decoded.
            for (int i = 0; i < array.length; i++) {
                if (i % 2 == 0) {
                    array[i] ^= evenKey;
                    // The `>>> 3 | << 5` followed by `& 0xff` rotates the 8-bit key right by 3.
                    // For example, 200 (11001000) becomes 25, and XORing 25 with a decoded 97
                    // gives the next key, 120.
                    int rotated = evenKey >>> 3 | evenKey << 5;
                    evenKey = (rotated ^ array[i]) & 0xff;
                } else {
                    array[i] ^= shift;
                    int rotated = shift >>> 3 | shift << 5;
                    shift = (rotated ^ array[i]) & 0xff;
                }
            }
            // Interning stores an instance equal to any identical string constant in the program.
            decryptedCache[pos] = (new String(array)).intern();
        }
        return decryptedCache[pos];
    }

    // Calls the method reflectively and rethrows whatever the called method threw.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // Exceptions thrown by the reflection machinery itself, such as IllegalAccessException or
        // IllegalArgumentException, are not caught here and propagate as they are.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping the target exception means that callers see the exception the called
            // method actually threw, and rethrow$ then passes it on unwrapped.
            throw e.getTargetException();
        }
    }

    /**
     * Uses an unchecked cast to a type variable; because of erasure, any Throwable, checked ones
     * included, is thrown as it is without being wrapped. The declared RuntimeException return
     * type only lets callers write `throw rethrow$(t)`, since the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
