/*
 * A modal, IDE-wide DialogWrapper whose center panel is an H instance built in the constructor.
 * The OK button gets its text either from decoded string-table entries or from a field. The cancel
 * button is disabled and hidden, and the south row holds an ActionLink to HTTP proxy settings plus
 * a gray label. Nearly every field access and call goes through handles looked up by key, so the
 * targets are chosen at run time. OK runs a confirmation step, reports to a tracker, applies
 * through the B controller and closes the dialog, then sends the outcome to that controller, also
 * when a later step throws.
 */
package com.intellij.ide.D.M;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached reflectively through com.jetbrains.codeWithMe.model.u by numeric keys.
final class U extends DialogWrapper implements DW {
    /**
     * Assigned once in the constructor to a new H built from the controller, a derived key and
     * this dialog. The rest of the class reaches its H through keyed field lookups, for the
     * border, the center panel and disposal registration.
     */
    private final H M;
    /**
     * Controller given to the constructor. doOKAction later fetches a B-typed field by key, passes
     * it to the apply step and sends it the outcome report, even when an earlier step threw.
     */
    private final B D;
    /**
     * Label created in the constructor and given a gray foreground. D(long, String) replaces its
     * text, and createSouthAdditionalPanel can place a JLabel field beside the proxy link.
     */
    private final JLabel J;
    /**
     * Boolean state that this class touches only through keyed lookups. The constructor sets one
     * boolean true and another false, D(long, boolean) stores its argument and may set a second
     * flag, and doOKAction and d(long) read them to choose their paths.
     */
    private boolean d;
    private boolean H;
    /**
     * Raw table entries, filled once by the static initializer. a(int, int, int) reads an entry
     * only to decode it into the matching slot of b.
     */
    private static final String[] a;
    /**
     * Decoded-string cache with the same eight slots as a. A slot stays null until the first
     * request for it; after that the same interned string is returned.
     */
    private static final String[] b;

    // Unpacks the encrypted string table; entries are decrypted lazily by a(int, int, int).
    static {
        // Collects the entries in order. count is the next free index, and the array has room for
        // eight entries in total across both packed sources.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Every later chunk length is read from the character placed
        // just before that chunk, so after the first chunk the packed text alternates one length
        // character and one chunk.
        char chunkLength = '\f';
        // Starts at -1 because offset is incremented before each substring, so the first chunk
        // begins at 0. Worked example: a first chunk of 12 characters spans 0 to 11, the next
        // length is read at 12, and the next chunk begins at 13.
        int offset = -1;
        nextChunk: while (true) {
            // Seed 79 applies to chunks of the first source. The continue in the default case
            // comes back here, so every chunk of that source restarts with this seed.
            int seed = 79;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // state -1 selects the default case below, which handles the first source. state 0
            // selects case 0, which is used once the code has moved on to the second source; the
            // last chunk of that source ends the initializer.
            int state = -1;
            while (true) {
                int currentState = state;
                int stateCopy = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorSeed = seed;
                int checkEnd;
                // checkEnd decides whether the next step is the end-of-chunk test (1) or the
                // transform of one character (0). A chunk of one character skips the test and is
                // transformed first.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = xorSeed;
                        limit = limitCopy;
                        // Reached once index has passed the last character: the whole chunk has
                        // been transformed in place, so it is interned, letting equal entries
                        // share one instance, and then stored.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // Case 0 handles the second source. With chunks left it reads the next
                            // length and drops to the shared step below; otherwise it publishes a,
                            // allocates b and leaves the initializer. The default case handles the
                            // first source the same way, but when that source runs out it switches
                            // to the second source instead.
                            switch (currentState) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The tables are published only here, so a and b are assigned
                                    // once, after every entry of both sources has been stored.
                                    a = decoded;
                                    b = new String[8];
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    // Switching sources: the second packed text replaces the
                                    // first, with its own first-chunk length and a fresh offset of
                                    // -1.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0012';
                                    offset = -1;
                                    break;
                            }
                            // Shared continuation for case 0 and for the switch out of the first
                            // source. seed becomes 59, the next chunk is cut after its length
                            // character, and state 0 routes it through case 0. The break returns
                            // to the per-chunk loop with those values.
                            seed = 59;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            state = 0;
                            break;
                        }
                        // The chunk is not finished yet, so the next pass transforms the character
                        // at index.
                        checkEnd = 0;
                        continue;
                    }
                    int seedValue = xorSeed;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int maskSeed = seedValue;
                        char original = target[position];
                        int mask;
                        // The mask cycles through seven constants by index modulo 7 and is
                        // combined with the chunk's seed. Worked example: at index 8 with seed 79,
                        // 8 % 7 is 1, the mask is 7, and the character is XORed with 79 ^ 7 = 72.
                        switch (index % 7) {
                            case 0:
                                mask = 61;
                                break;
                            case 1:
                                mask = 7;
                                break;
                            case 2:
                                mask = 50;
                                break;
                            case 3:
                                mask = 93;
                                break;
                            case 4:
                                mask = 40;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 116;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (maskSeed ^ mask));
                        index++;
                        // Both 79 and 59 are nonzero, so every transformed character is followed
                        // by the end-of-chunk test, and the chunk is processed one character per
                        // pass.
                        if (xorSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        seedValue = xorSeed;
                        target = buffer;
                        position = xorSeed;
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog in a fixed order: the booleans and the label, then the H instance, then
     * the OK text, then init(). The cancel-button changes and the disposal registration come only
     * after init(), because they need the buttons and panel that init() creates.
     */
    U(long key, B controller) {
        // Per-call keys derived from the caller's key by XOR with fixed constants. One goes to the
        // H constructor, and one to each of the two ways of computing the OK text.
        long panelKey = key ^ 0x7afed098d334L;
        long acceptTextKey = key ^ 0x3a745368bd5dL;
        long defaultTextKey = key ^ 0x2860a3be464dL;
        // The Q.D() result steers the OK-text choice. false always takes the field path at the
        // end; true takes the table path when the boolean checked below is true, and the field
        // path otherwise.
        boolean flag = Q.D();
        super(null, true, DialogWrapper.IdeModalityType.IDE);
        try {
            // These two writes come before any reads. The boolean set true here uses the same key
            // as the later check, so with Q.D() true the table path is taken unless the value
            // changes in between.
            com.jetbrains.codeWithMe.model.u.c(-5809785660426565786L, key).setBoolean(this, true);
            com.jetbrains.codeWithMe.model.u.c(-5809765613975217537L, key).setBoolean(this, false);
            J = new JLabel();
            ((JLabel) com.jetbrains.codeWithMe.model.u.c(-5809653834677294883L, key).get(this))
                    .setForeground(JBColor.GRAY);
            D = controller;
            boolean flagCopy = flag;
            String text;
            resolved: {
                U owner;
                useFieldText: {
                    resetOwner: {
                        IllegalStateException failure;
                        try {
                            // Created before init() because init() calls createCenterPanel, which
                            // returns an H field. The dialog passes itself in, so H holds a
                            // reference to this instance while construction is still under way.
                            M = new H(controller, panelKey, this);
                            ((H) com.jetbrains.codeWithMe.model.u.c(-5810184122455321169L, key).get(this))
                                    .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
                            owner = this;
                            if (!flagCopy) {
                                break useFieldText;
                            }
                            if (!com.jetbrains.codeWithMe.model.u.c(-5809785660426565786L, key).getBoolean(owner)) {
                                break resetOwner;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException ex) {
                                failure = ex;
                                throw a(failure);
                            }
                        }
                        try {
                            // Table path: a decoded entry and acceptTextKey feed a static call,
                            // and its String result becomes the OK text.
                            Object[] args = com.jetbrains.codeWithMe.model.u.a(a(-531095640 - 28675, -531095640 - 8136,
                                    (int) key), acceptTextKey, new Object[0]);
                            Method method = com.jetbrains.codeWithMe.model.u.d(-5947721677200208905L, key);
                            try {
                                text = (String) method.invoke(null, args);
                                break resolved;
                            } catch (InvocationTargetException e) {
                                // Unwrapping InvocationTargetException lets callers see the
                                // exception the reflective target threw, as they would with a
                                // direct call. The same pattern follows every invoke in this
                                // class.
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                        }
                        throw a(failure);
                    }
                    owner = this;
                }
                // Field path: a static call turns defaultTextKey and a field of this dialog into
                // the OK text. It runs when Q.D() is false or when the checked boolean is false.
                Object[] args = com.jetbrains.codeWithMe.model.u.a(defaultTextKey,
                        com.jetbrains.codeWithMe.model.u.c(-5810104559073908808L, key).get(owner));
                Method method = com.jetbrains.codeWithMe.model.u.d(-5902263173290567800L, key);
                try {
                    text = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setOKButtonText(text);
            getCancelAction().setEnabled(false);
            init();
            // getButton only finds a button that init() has created, so hiding the cancel button
            // has to come after init(). The cancel action itself was disabled just before.
            getButton(getCancelAction()).setVisible(false);
            // Registering the H field under the dialog's disposable disposes it together with the
            // dialog, so H needs no separate cleanup call.
            Disposer.register(getDisposable(),
                    (H) com.jetbrains.codeWithMe.model.u.c(-5810184122455321169L, key).get(this));
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves unchanged through rethrow$. That is how
            // checked exceptions from reflective targets pass out of a constructor that declares
            // none.
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds the proxy-settings link. A decoded entry and a derived key give its text through a
     * static call, and clicking it runs D(ActionEvent), the only D overload an ActionListener
     * reference can bind to.
     */
    private JComponent D_3(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.u.a(a(-1114750350 - 32684, 1114750350 + 32228, (int) key),
                    key ^ 0xae50eb2d03fL, new Object[0]);
            Method method = com.jetbrains.codeWithMe.model.u.d(-4605139299597474155L, key);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new ActionLink(text, this::D);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards source and a derived key to a method of a field of this dialog, both chosen by key,
     * and returns the Q result of that call unchanged.
     */
    Q D(long key, com.intellij.ide.D.R source) {
        try {
            long callKey = key ^ 0x21211367acfeL;
            Object panel = com.jetbrains.codeWithMe.model.u.c(-3393055568866252264L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(source, callKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(-3391528421702198469L, key);
            try {
                return (Q) method.invoke(panel, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Asks a field of this dialog, through a keyed call, for the component to focus first. With
     * Q.D() false that answer is returned as is, even when null; with it true, a null answer falls
     * back to DialogWrapper's own choice.
     */
    @Override
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        try {
            // Methods called by the platform get no key parameter, so each uses a fixed key of its
            // own for its lookups and derived keys.
            long key = 104762770876755L;
            long componentKey = key ^ 0x69335e226486L;
            boolean flag = Q.D();
            Object panel = com.jetbrains.codeWithMe.model.u.c(7649485850182832345L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(componentKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(7651507169567499157L, key);
            JComponent component;
            boolean flagCopy;
            try {
                component = (JComponent) method.invoke(panel, args);
                flagCopy = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent result;
            try {
                result = component;
                if (!flagCopy) {
                    return result;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            result = result != null ? component : super.getPreferredFocusedComponent();
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the H field. init() calls this method, which is why the constructor creates H before
     * calling init().
     */
    @Override
    protected JComponent createCenterPanel() {
        try {
            return (H) com.jetbrains.codeWithMe.model.u.c(3496043929065556597L, 71416081101823L).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returning null drops the content pane's default border. The spacing then comes from the
     * bottom line on the H panel and the border that createSouthPanel puts around the buttons.
     */
    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    /**
     * The button row gets the standard dialog border from createDefaultBorder, since the content
     * pane has none.
     */
    @Override
    protected JComponent createSouthPanel() {
        JComponent component = super.createSouthPanel();
        component.setBorder(createDefaultBorder());
        return component;
    }

    @Override
    protected void createDefaultActions() {
        super.createDefaultActions();
        setAutoAdjustable(false);
    }

    /**
     * Supplies this::d as the cancel listener. For an ActionListener target the reference binds to
     * d(ActionEvent), not d(long), so cancel requests reaching this listener run that handler.
     */
    @Override
    @NotNull
    protected ActionListener createCancelAction() {
        try {
            long key = 76725045645521L;
            try {
                ActionListener listener = this::d;
                if (listener == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.u.a(0);
                    Method method = com.jetbrains.codeWithMe.model.u.d(6029561696181693468L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return listener;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Cancel entry point for events. When Q.d_4() is true it does nothing. A WindowEvent with id
     * 201, WindowEvent.WINDOW_CLOSING, runs a keyed method of this dialog instead of the default
     * handling. Any other event goes to DialogWrapper's default cancel.
     */
    @Override
    public void doCancelAction(AWTEvent event) {
        try {
            long key = 42035879371741L;
            boolean skip = Q.d_4();
            fallback: {
                IllegalStateException failure;
                IllegalStateException rethrown;
                failed: {
                    try {
                        if (skip) {
                            return;
                        }
                        if (!(event instanceof WindowEvent)) {
                            break fallback;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException ex) {
                            failure = ex;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // Only the window-closing id is intercepted; other window events fall
                            // through to super.doCancelAction.
                            if (event.getID() != 201) {
                                break fallback;
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                            break failed;
                        }
                        Object[] args = com.jetbrains.codeWithMe.model.u.d();
                        Method method = com.jetbrains.codeWithMe.model.u.d(6962580571078880318L, key);
                        try {
                            method.invoke(this, args);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        rethrown = e;
                        throw a(rethrown);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException e) {
                    rethrown = e;
                }
                throw a(rethrown);
            }
            super.doCancelAction(event);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The no-argument cancel never reaches super.doCancelAction. It only runs a method of this
     * dialog chosen by key, so whether the dialog closes depends on that method.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 25997531838822L;
            Object[] args = com.jetbrains.codeWithMe.model.u.d();
            Method method = com.jetbrains.codeWithMe.model.u.d(8798696381792351877L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * OK runs in four steps. First it decides whether to proceed, then it reports to a tracker,
     * then it applies through the B field and closes via super.doOKAction, and last it sends the
     * outcome to that same B field. The outcome report also runs before rethrowing when any
     * Throwable comes from the tracker lookup onward; a failure in the first step skips it.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 69882185067264L;
            long validateKey = key ^ 0x20e837e06382L;
            long trackerKey = key ^ 0x2a8a86efb546L;
            long packedKey = key ^ 0x391348f0efd3L;
            // packedKey is split into three parts for the tracker: bits 48 to 63 as a char, bits
            // 16 to 47 as an int, and bits 0 to 15 as an int. Worked example: 0x0001000000020003
            // gives 1, 2 and 3.
            int high = (int) (packedKey >>> 48);
            int middle = (int) (packedKey << 16 >>> 32);
            int low = (int) (packedKey << 48 >>> 48);
            long fallbackKey = key ^ 0x51919cda8b79L;
            long applyKey = key ^ 0x6e34c40a1d54L;
            long finishKey = key ^ 0x634be5d14459L;
            long resultKey = key ^ 0x1de95bc2cb85L;
            // Q.D() shapes three choices below: whether validation can run, which tracker call is
            // made, and whether the reported outcome is the stored boolean or its negation.
            boolean flag = Q.D();
            proceed: {
                boolean confirmed;
                checkConfirmed: {
                    IllegalStateException failure;
                    try {
                        // With Q.D() false, the stored boolean alone decides, and false returns at
                        // once. With it true, a true boolean skips validation entirely, while a
                        // false one runs a static check on the content pane and stops if that
                        // check answers false.
                        confirmed = com.jetbrains.codeWithMe.model.u.c(2916754731023679555L, key).getBoolean(this);
                        if (!flag) {
                            break checkConfirmed;
                        }
                        try {
                            if (!confirmed) {
                                Object[] args = com.jetbrains.codeWithMe.model.u.a(validateKey, getContentPane());
                                Method method = com.jetbrains.codeWithMe.model.u.d(2917133476010169331L, key);
                                try {
                                    confirmed = (Boolean) method.invoke(null, args);
                                    break checkConfirmed;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            break proceed;
                        } catch (IllegalStateException e) {
                            failure = e;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException ex) {
                            failure = ex;
                        }
                    }
                    throw a(failure);
                }
                // Returning here leaves the dialog open and makes no tracker or controller calls.
                if (!confirmed) {
                    return;
                }
            }
            try {
                Object[] args = com.jetbrains.codeWithMe.model.u.a(trackerKey);
                Method method = com.jetbrains.codeWithMe.model.u.d(3067813235182843880L, key);
                com.intellij.ide.D.l.J tracker;
                try {
                    // The tracker comes from a static call. It receives either the primary or the
                    // fallback call, then the finish call after the apply step.
                    tracker = (com.intellij.ide.D.l.J) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                reported: {
                    IllegalStateException failure;
                    fallback: {
                        afterPrimary: {
                            IllegalStateException pending;
                            try {
                                if (!flag) {
                                    break afterPrimary;
                                }
                                try {
                                    // The boolean is read again rather than reusing confirmed, so
                                    // a dialog that got here only through validation still takes
                                    // the fallback call. The primary call, with the three parts of
                                    // packedKey, runs only when Q.D() is true and the boolean is
                                    // true.
                                    if (com.jetbrains.codeWithMe.model.u.c(2916754731023679555L, key).getBoolean(this)) {
                                        Object[] primaryArgs = com.jetbrains.codeWithMe.model.u.a((char) high, middle, low);
                                        Method primaryMethod = com.jetbrains.codeWithMe.model.u.d(2969135987640018348L, key);
                                        try {
                                            primaryMethod.invoke(tracker, primaryArgs);
                                            break afterPrimary;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    break fallback;
                                } catch (IllegalStateException e) {
                                    pending = e;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalStateException ex) {
                                    pending = ex;
                                }
                            }
                            throw a(pending);
                        }
                        try {
                            // After the primary call, a true Q.D() skips the fallback. With Q.D()
                            // false control also comes here and falls through to the fallback
                            // call.
                            if (flag) {
                                break reported;
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.u.a(fallbackKey);
                        Method fallbackMethod = com.jetbrains.codeWithMe.model.u.d(2969195853646477946L, key);
                        try {
                            fallbackMethod.invoke(tracker, fallbackArgs);
                            break reported;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                // Apply step: a static call receives the B field and applyKey. It runs before the
                // finish call and before super.doOKAction, so a throw here skips both.
                Object[] applyArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(2917003178212008093L,
                        key).get(this), applyKey);
                Method applyMethod = com.jetbrains.codeWithMe.model.u.d(2969253109531916409L, key);
                try {
                    applyMethod.invoke(null, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] finishArgs = com.jetbrains.codeWithMe.model.u.a(finishKey);
                Method finishMethod = com.jetbrains.codeWithMe.model.u.d(3068043458361301396L, key);
                try {
                    finishMethod.invoke(tracker, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // super.doOKAction closes the dialog with the OK exit code when the OK action is
                // enabled. It runs only after the tracker's finish call.
                super.doOKAction();
            } catch (Throwable error) {
                B context;
                boolean confirmed;
                try {
                    context = (B) com.jetbrains.codeWithMe.model.u.c(2917003178212008093L, key).get(this);
                    confirmed = com.jetbrains.codeWithMe.model.u.c(2916754731023679555L, key).getBoolean(this);
                    // The reported value is the stored boolean, negated when Q.D() is true. Worked
                    // example: stored true with Q.D() true reports false; stored true with Q.D()
                    // false reports true.
                    if (flag) {
                        confirmed = !confirmed;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] args = com.jetbrains.codeWithMe.model.u.a(confirmed, resultKey);
                Method method = com.jetbrains.codeWithMe.model.u.d(2998882414972982788L, key);
                try {
                    method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw error;
            }
            // Success path: the same outcome report as in the catch block, computed the same way
            // from the B field and the stored boolean.
            B context = (B) com.jetbrains.codeWithMe.model.u.c(2917003178212008093L, key).get(this);
            boolean confirmed = com.jetbrains.codeWithMe.model.u.c(2916754731023679555L, key).getBoolean(this);
            if (flag) {
                confirmed = !confirmed;
            }
            Object[] args = com.jetbrains.codeWithMe.model.u.a(confirmed, resultKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(2998882414972982788L, key);
            try {
                method.invoke(context, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Shows the dialog. The platform is first asked to hide its splash for this window. Then a
     * static call receives the three parts of packedKey and a field of this dialog. show() comes
     * last, because for a modal dialog it returns only after the dialog closes.
     */
    @Override
    public void D(long key) {
        try {
            long packedKey = key ^ 0x642bc8dbf9b5L;
            // Same 16/32/16 bit split as in doOKAction, applied to a different derived key.
            int high = (int) (packedKey >>> 48);
            int middle = (int) (packedKey << 16 >>> 32);
            int low = (int) (packedKey << 48 >>> 48);
            SplashManagerKt.hideSplashBeforeShow(getWindow());
            Object[] args = com.jetbrains.codeWithMe.model.u.a((char) high,
                    com.jetbrains.codeWithMe.model.u.c(2001368948810060576L, key).get(this), middle, low);
            Method method = com.jetbrains.codeWithMe.model.u.d(1912706469138104802L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            show();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Stores value in a boolean field. Unless Q.d_4() is true, a false value also sets a second
     * boolean to true, and then a method of this dialog runs with updateKey. With Q.d_4() true
     * only the first write happens.
     */
    @Override
    public void D(long key, boolean value) {
        try {
            long updateKey = key ^ 0x1fab6805328fL;
            boolean skip = Q.d_4();
            com.jetbrains.codeWithMe.model.u.c(4939616900314574004L, key).setBoolean(this, value);
            boolean skipCopy = skip;
            update: {
                IllegalStateException failure;
                try {
                    if (skipCopy) {
                        return;
                    }
                    // A true value leaves the second boolean as it was; only false sets it.
                    if (value) {
                        break update;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw a(e);
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    com.jetbrains.codeWithMe.model.u.c(4939856342939840941L, key).setBoolean(this, true);
                    break update;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw a(failure);
            }
            Object[] args = com.jetbrains.codeWithMe.model.u.a(updateKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(4939514644998581359L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Recomputes the OK-button text using the constructor's choice of paths, plus one more branch
     * on the table path, where a second boolean and the sign of key pick the decoded entry. With
     * Q.D() false, or the first boolean false, the text comes from a field instead.
     */
    private void d(long key) {
        try {
            long textKey = key ^ 0x500047b46400L;
            long defaultKey = key ^ 0x4214b7629f10L;
            boolean flag = Q.D();
            String text;
            resolved: {
                U owner;
                useFieldText: {
                    resetOwner: {
                        IllegalStateException failure;
                        IllegalStateException rethrown;
                        failed: {
                            try {
                                owner = this;
                                if (!flag) {
                                    break useFieldText;
                                }
                                if (!com.jetbrains.codeWithMe.model.u.c(8503381917763182139L, key).getBoolean(owner)) {
                                    break resetOwner;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalStateException ex) {
                                    failure = ex;
                                    break failed;
                                }
                            }
                            int selector;
                            lookup: {
                                fallbackIndex: {
                                    try {
                                        try {
                                            // selector is 1 when the second boolean is true and 0
                                            // otherwise. With key at most 0 it is used directly as
                                            // the entry id below; otherwise 1 picks the first
                                            // table call and 0 is replaced by a fixed id. Worked
                                            // example: key 5 with the second boolean false gives
                                            // selector 0, which is then replaced by that fixed id.
                                            selector = com.jetbrains.codeWithMe.model.u.c(8503634476413649698L, key)
                                                    .getBoolean(this) ? 1 : 0;
                                            if (key <= 0L) {
                                                break lookup;
                                            }
                                            if (selector == 0) {
                                                break fallbackIndex;
                                            }
                                        } catch (IllegalStateException e) {
                                            failure = e;
                                            break failed;
                                        }
                                        Object[] args = com.jetbrains.codeWithMe.model.u.a(a(-192148620 + -(char) -27526,
                                                -192148620 + -(char) -22931, (int) key), textKey, new Object[0]);
                                        Method method = com.jetbrains.codeWithMe.model.u.d(8369967195732284074L, key);
                                        try {
                                            text = (String) method.invoke(null, args);
                                            break resolved;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalStateException e) {
                                        rethrown = e;
                                        throw a(rethrown);
                                    }
                                }
                                selector = -192148620 + -(char) -27527;
                            }
                            Object[] args = com.jetbrains.codeWithMe.model.u.a(a(selector, -192148620 + -(char) -19111, (int) key),
                                    textKey, new Object[0]);
                            Method method = com.jetbrains.codeWithMe.model.u.d(8369967195732284074L, key);
                            try {
                                text = (String) method.invoke(null, args);
                                break resolved;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        try {
                            throw a(failure);
                        } catch (IllegalStateException e) {
                            rethrown = e;
                        }
                        throw a(rethrown);
                    }
                    owner = this;
                }
                // Field path, shared by Q.D() false and the first boolean false: a static call
                // turns defaultKey and a field into the text.
                Object[] args = com.jetbrains.codeWithMe.model.u.a(defaultKey,
                        com.jetbrains.codeWithMe.model.u.c(8503700838925565669L, key).get(owner));
                Method method = com.jetbrains.codeWithMe.model.u.d(8596132119447178965L, key);
                try {
                    text = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // setOKButtonText renames the OK action, so calling this again after init() changes
            // the text already shown on the button.
            setOKButtonText(text);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Sets the gray label's text. With Q.D() true a null value becomes the empty string; with it
     * false the value goes straight to setText, null included.
     */
    @Override
    public void D(@Nullable long key, @Nullable String value) {
        try {
            boolean flag = Q.D();
            JLabel label;
            String text;
            try {
                label = (JLabel) com.jetbrains.codeWithMe.model.u.c(-4215747573014363396L, key).get(this);
                text = value;
                if (flag) {
                    text = text == null ? "" : value;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            label.setText(text);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Exposes the OK button that init() built, found through the OK action.
     */
    @Override
    public JButton D() {
        return getButton(getOKAction());
    }

    /**
     * Builds the row to the left of the buttons, starting with the component returned by a keyed
     * method of this dialog. With Q.D() true a 20-pixel strut and a JLabel field follow, and the
     * panel is returned. With it false only that component is added, and a static call receives 20
     * before the panel is returned.
     */
    @NotNull
    @Override
    protected JPanel createSouthAdditionalPanel() {
        try {
            long key = 33465877544619L;
            long linkKey = key ^ 0xb305c33ffecL;
            boolean flag = Q.D();
            // FlowLayout places the added components on one row in the order they are added, so
            // the link comes before the gap and the label.
            JPanel panel = new JPanel(new FlowLayout());
            Object[] args = com.jetbrains.codeWithMe.model.u.a(linkKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(4456132302775686140L, key);
            JComponent component;
            try {
                component = (JComponent) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(component);
            boolean flagCopy = flag;
            JPanel result;
            int code;
            report: {
                IllegalStateException failure;
                try {
                    result = panel;
                    code = 20;
                    if (!flagCopy) {
                        break report;
                    }
                    result.add(Box.createHorizontalStrut(code));
                    panel.add((JLabel) com.jetbrains.codeWithMe.model.u.c(4454567178086873683L, key).get(this));
                    result = panel;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw a(e);
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    code = 1;
                    break report;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw a(failure);
            }
            Object[] reportArgs = com.jetbrains.codeWithMe.model.u.a(code);
            Method reportMethod = com.jetbrains.codeWithMe.model.u.d(4456054282438787686L, key);
            try {
                reportMethod.invoke(null, reportArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Listener bound in createCancelAction. It ignores the event and runs a method of this dialog
     * chosen by a fixed key.
     */
    private void d(ActionEvent event) {
        try {
            long key = 28057720209046L;
            Object[] args = com.jetbrains.codeWithMe.model.u.d();
            Method method = com.jetbrains.codeWithMe.model.u.d(4461714403349967221L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Link handler bound in D_3. A static call yields a service object, which then receives a
     * static field's value and the three parts of packedKey. After that the IDE's HTTP proxy
     * settings open with the content panel as parent; if the record call throws, the settings do
     * not open.
     */
    private void D(ActionEvent event) {
        try {
            long key = 121441180779345L;
            long serviceKey = key ^ 0x7b770a4f9d17L;
            long packedKey = key ^ 0xd956f0b9044L;
            int high = (int) (packedKey >>> 48);
            int middle = (int) (packedKey << 16 >>> 32);
            int low = (int) (packedKey << 48 >>> 48);
            Object[] args = com.jetbrains.codeWithMe.model.u.a(serviceKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(198824823561953209L, key);
            Object service;
            try {
                service = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] recordArgs = com.jetbrains.codeWithMe.model.u.a(com.jetbrains.codeWithMe.model.u.c(105099103972719437L, key)
                    .get(null), (char) high, middle, low);
            Method recordMethod = com.jetbrains.codeWithMe.model.u.d(142964706403055593L, key);
            try {
                recordMethod.invoke(service, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(getContentPanel());
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws an IllegalStateException whose formatted message is chosen by the given code.
    private static void D(int code) {
        // The template and the first argument are always decoded. The second argument depends on
        // code and on Q.d_4().
        long key = 59468235096934L;
        boolean skip = Q.d_4();
        String template;
        Object[] args;
        format: {
            IllegalStateException failure;
            secondDetail: {
                IllegalStateException pending;
                failed: {
                    try {
                        template = a(117963000 - (char) -18410, 117963000 - (char) -23794, (int) key);
                        args = new Object[2];
                        args[0] = a(117963000 - (char) -18411, -117963000 - -(char) -11895, (int) key);
                        // With Q.d_4() true the second argument stays null and formatting goes
                        // ahead with it.
                        if (skip) {
                            break format;
                        }
                        // Code 1 selects one decoded detail for the second argument, and any other
                        // code selects another. Worked example: code 20 takes the default branch
                        // and decodes the entry at the first args[1] assignment below.
                        switch (code) {
                            case 1:
                                break secondDetail;
                            default:
                                break;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException ex) {
                            pending = ex;
                            break failed;
                        }
                    }
                    try {
                        try {
                            args[1] = a(117963000 - (char) -18408, 117963000 - (char) -25673, (int) key);
                            if (skip) {
                                break secondDetail;
                            }
                            break format;
                        } catch (IllegalStateException e) {
                            pending = e;
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pending);
                } catch (IllegalStateException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                args[1] = a(117963000 - (char) -18409, -117963000 - -(char) -17570, (int) key);
                break format;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw a(failure);
        }
        // The formatted text becomes the message of the thrown exception, so the method never
        // returns normally.
        String message = String.format(template, args);
        throw new IllegalStateException(message);
    }

    /**
     * Identity helper: the throw a(e) sites across the class rethrow the caught exception itself.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decrypts the table entry selected by id and salt on first use and caches it.
    private static String a(int id, int seed, int salt) {
        // The slot is id ^ salt ^ 0x380, cut to 16 bits. With eight slots, only results 0 to 7
        // index the arrays. Worked example: id 0x381 with salt 0 gives slot 1.
        int slot = (id ^ salt ^ 0x380) & 0xffff;
        // Decoding happens only on the first request for a slot; later calls skip straight to the
        // cached string.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the entry's first character picks an offset from the table below.
            // Bytes 0 to 254 each have a case, and 255 takes the default. That first character is
            // also decoded in the loop further down.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 85;
                    break;
                case 1:
                    shift = 151;
                    break;
                case 2:
                    shift = 11;
                    break;
                case 3:
                    shift = 114;
                    break;
                case 4:
                    shift = 115;
                    break;
                case 5:
                    shift = 17;
                    break;
                case 6:
                    shift = 190;
                    break;
                case 7:
                    shift = 159;
                    break;
                case 8:
                    shift = 107;
                    break;
                case 9:
                    shift = 124;
                    break;
                case 10:
                    shift = 207;
                    break;
                case 11:
                    shift = 189;
                    break;
                case 12:
                    shift = 89;
                    break;
                case 13:
                    shift = 242;
                    break;
                case 14:
                    shift = 41;
                    break;
                case 15:
                    shift = 178;
                    break;
                case 16:
                    shift = 16;
                    break;
                case 17:
                    shift = 2;
                    break;
                case 18:
                    shift = 66;
                    break;
                case 19:
                    shift = 165;
                    break;
                case 20:
                    shift = 49;
                    break;
                case 21:
                    shift = 196;
                    break;
                case 22:
                    shift = 9;
                    break;
                case 23:
                    shift = 147;
                    break;
                case 24:
                    shift = 236;
                    break;
                case 25:
                    shift = 129;
                    break;
                case 26:
                    shift = 82;
                    break;
                case 27:
                    shift = 177;
                    break;
                case 28:
                    shift = 228;
                    break;
                case 29:
                    shift = 183;
                    break;
                case 30:
                    shift = 217;
                    break;
                case 31:
                    shift = 70;
                    break;
                case 32:
                    shift = 135;
                    break;
                case 33:
                    shift = 60;
                    break;
                case 34:
                    shift = 13;
                    break;
                case 35:
                    shift = 15;
                    break;
                case 36:
                    shift = 180;
                    break;
                case 37:
                    shift = 103;
                    break;
                case 38:
                    shift = 132;
                    break;
                case 39:
                    shift = 184;
                    break;
                case 40:
                    shift = 167;
                    break;
                case 41:
                    shift = 241;
                    break;
                case 42:
                    shift = 214;
                    break;
                case 43:
                    shift = 133;
                    break;
                case 44:
                    shift = 255;
                    break;
                case 45:
                    shift = 156;
                    break;
                case 46:
                    shift = 68;
                    break;
                case 47:
                    shift = 208;
                    break;
                case 48:
                    shift = 112;
                    break;
                case 49:
                    shift = 120;
                    break;
                case 50:
                    shift = 48;
                    break;
                case 51:
                    shift = 158;
                    break;
                case 52:
                    shift = 111;
                    break;
                case 53:
                    shift = 188;
                    break;
                case 54:
                    shift = 24;
                    break;
                case 55:
                    shift = 117;
                    break;
                case 56:
                    shift = 19;
                    break;
                case 57:
                    shift = 75;
                    break;
                case 58:
                    shift = 100;
                    break;
                case 59:
                    shift = 172;
                    break;
                case 60:
                    shift = 45;
                    break;
                case 61:
                    shift = 44;
                    break;
                case 62:
                    shift = 53;
                    break;
                case 63:
                    shift = 43;
                    break;
                case 64:
                    shift = 51;
                    break;
                case 65:
                    shift = 25;
                    break;
                case 66:
                    shift = 215;
                    break;
                case 67:
                    shift = 144;
                    break;
                case 68:
                    shift = 252;
                    break;
                case 69:
                    shift = 222;
                    break;
                case 70:
                    shift = 102;
                    break;
                case 71:
                    shift = 47;
                    break;
                case 72:
                    shift = 152;
                    break;
                case 73:
                    shift = 92;
                    break;
                case 74:
                    shift = 229;
                    break;
                case 75:
                    shift = 34;
                    break;
                case 76:
                    shift = 235;
                    break;
                case 77:
                    shift = 193;
                    break;
                case 78:
                    shift = 245;
                    break;
                case 79:
                    shift = 40;
                    break;
                case 80:
                    shift = 58;
                    break;
                case 81:
                    shift = 0;
                    break;
                case 82:
                    shift = 251;
                    break;
                case 83:
                    shift = 220;
                    break;
                case 84:
                    shift = 1;
                    break;
                case 85:
                    shift = 182;
                    break;
                case 86:
                    shift = 79;
                    break;
                case 87:
                    shift = 74;
                    break;
                case 88:
                    shift = 164;
                    break;
                case 89:
                    shift = 59;
                    break;
                case 90:
                    shift = 71;
                    break;
                case 91:
                    shift = 10;
                    break;
                case 92:
                    shift = 226;
                    break;
                case 93:
                    shift = 150;
                    break;
                case 94:
                    shift = 113;
                    break;
                case 95:
                    shift = 248;
                    break;
                case 96:
                    shift = 232;
                    break;
                case 97:
                    shift = 67;
                    break;
                case 98:
                    shift = 18;
                    break;
                case 99:
                    shift = 118;
                    break;
                case 100:
                    shift = 179;
                    break;
                case 101:
                    shift = 31;
                    break;
                case 102:
                    shift = 97;
                    break;
                case 103:
                    shift = 211;
                    break;
                case 104:
                    shift = 244;
                    break;
                case 105:
                    shift = 197;
                    break;
                case 106:
                    shift = 225;
                    break;
                case 107:
                    shift = 122;
                    break;
                case 108:
                    shift = 145;
                    break;
                case 109:
                    shift = 239;
                    break;
                case 110:
                    shift = 87;
                    break;
                case 111:
                    shift = 170;
                    break;
                case 112:
                    shift = 175;
                    break;
                case 113:
                    shift = 136;
                    break;
                case 114:
                    shift = 201;
                    break;
                case 115:
                    shift = 21;
                    break;
                case 116:
                    shift = 250;
                    break;
                case 117:
                    shift = 5;
                    break;
                case 118:
                    shift = 46;
                    break;
                case 119:
                    shift = 243;
                    break;
                case 120:
                    shift = 205;
                    break;
                case 121:
                    shift = 26;
                    break;
                case 122:
                    shift = 219;
                    break;
                case 123:
                    shift = 198;
                    break;
                case 124:
                    shift = 88;
                    break;
                case 125:
                    shift = 108;
                    break;
                case 126:
                    shift = 55;
                    break;
                case 127:
                    shift = 28;
                    break;
                case 128:
                    shift = 78;
                    break;
                case 129:
                    shift = 23;
                    break;
                case 130:
                    shift = 62;
                    break;
                case 131:
                    shift = 141;
                    break;
                case 132:
                    shift = 76;
                    break;
                case 133:
                    shift = 65;
                    break;
                case 134:
                    shift = 210;
                    break;
                case 135:
                    shift = 83;
                    break;
                case 136:
                    shift = 204;
                    break;
                case 137:
                    shift = 171;
                    break;
                case 138:
                    shift = 213;
                    break;
                case 139:
                    shift = 192;
                    break;
                case 140:
                    shift = 80;
                    break;
                case 141:
                    shift = 64;
                    break;
                case 142:
                    shift = 91;
                    break;
                case 143:
                    shift = 195;
                    break;
                case 144:
                    shift = 4;
                    break;
                case 145:
                    shift = 110;
                    break;
                case 146:
                    shift = 37;
                    break;
                case 147:
                    shift = 146;
                    break;
                case 148:
                    shift = 32;
                    break;
                case 149:
                    shift = 6;
                    break;
                case 150:
                    shift = 163;
                    break;
                case 151:
                    shift = 72;
                    break;
                case 152:
                    shift = 153;
                    break;
                case 153:
                    shift = 98;
                    break;
                case 154:
                    shift = 69;
                    break;
                case 155:
                    shift = 56;
                    break;
                case 156:
                    shift = 254;
                    break;
                case 157:
                    shift = 50;
                    break;
                case 158:
                    shift = 174;
                    break;
                case 159:
                    shift = 173;
                    break;
                case 160:
                    shift = 27;
                    break;
                case 161:
                    shift = 104;
                    break;
                case 162:
                    shift = 95;
                    break;
                case 163:
                    shift = 212;
                    break;
                case 164:
                    shift = 143;
                    break;
                case 165:
                    shift = 33;
                    break;
                case 166:
                    shift = 246;
                    break;
                case 167:
                    shift = 203;
                    break;
                case 168:
                    shift = 106;
                    break;
                case 169:
                    shift = 130;
                    break;
                case 170:
                    shift = 99;
                    break;
                case 171:
                    shift = 128;
                    break;
                case 172:
                    shift = 35;
                    break;
                case 173:
                    shift = 218;
                    break;
                case 174:
                    shift = 223;
                    break;
                case 175:
                    shift = 86;
                    break;
                case 176:
                    shift = 200;
                    break;
                case 177:
                    shift = 29;
                    break;
                case 178:
                    shift = 247;
                    break;
                case 179:
                    shift = 121;
                    break;
                case 180:
                    shift = 194;
                    break;
                case 181:
                    shift = 42;
                    break;
                case 182:
                    shift = 148;
                    break;
                case 183:
                    shift = 90;
                    break;
                case 184:
                    shift = 166;
                    break;
                case 185:
                    shift = 109;
                    break;
                case 186:
                    shift = 227;
                    break;
                case 187:
                    shift = 187;
                    break;
                case 188:
                    shift = 230;
                    break;
                case 189:
                    shift = 94;
                    break;
                case 190:
                    shift = 176;
                    break;
                case 191:
                    shift = 253;
                    break;
                case 192:
                    shift = 134;
                    break;
                case 193:
                    shift = 160;
                    break;
                case 194:
                    shift = 199;
                    break;
                case 195:
                    shift = 73;
                    break;
                case 196:
                    shift = 157;
                    break;
                case 197:
                    shift = 240;
                    break;
                case 198:
                    shift = 234;
                    break;
                case 199:
                    shift = 126;
                    break;
                case 200:
                    shift = 3;
                    break;
                case 201:
                    shift = 155;
                    break;
                case 202:
                    shift = 61;
                    break;
                case 203:
                    shift = 162;
                    break;
                case 204:
                    shift = 116;
                    break;
                case 205:
                    shift = 209;
                    break;
                case 206:
                    shift = 119;
                    break;
                case 207:
                    shift = 38;
                    break;
                case 208:
                    shift = 238;
                    break;
                case 209:
                    shift = 139;
                    break;
                case 210:
                    shift = 237;
                    break;
                case 211:
                    shift = 224;
                    break;
                case 212:
                    shift = 233;
                    break;
                case 213:
                    shift = 105;
                    break;
                case 214:
                    shift = 154;
                    break;
                case 215:
                    shift = 93;
                    break;
                case 216:
                    shift = 30;
                    break;
                case 217:
                    shift = 249;
                    break;
                case 218:
                    shift = 39;
                    break;
                case 219:
                    shift = 123;
                    break;
                case 220:
                    shift = 63;
                    break;
                case 221:
                    shift = 84;
                    break;
                case 222:
                    shift = 161;
                    break;
                case 223:
                    shift = 101;
                    break;
                case 224:
                    shift = 142;
                    break;
                case 225:
                    shift = 169;
                    break;
                case 226:
                    shift = 81;
                    break;
                case 227:
                    shift = 12;
                    break;
                case 228:
                    shift = 221;
                    break;
                case 229:
                    shift = 202;
                    break;
                case 230:
                    shift = 7;
                    break;
                case 231:
                    shift = 57;
                    break;
                case 232:
                    shift = 36;
                    break;
                case 233:
                    shift = 216;
                    break;
                case 234:
                    shift = 168;
                    break;
                case 235:
                    shift = 20;
                    break;
                case 236:
                    shift = 181;
                    break;
                case 237:
                    shift = 138;
                    break;
                case 238:
                    shift = 206;
                    break;
                case 239:
                    shift = 52;
                    break;
                case 240:
                    shift = 231;
                    break;
                case 241:
                    shift = 96;
                    break;
                case 242:
                    shift = 186;
                    break;
                case 243:
                    shift = 125;
                    break;
                case 244:
                    shift = 140;
                    break;
                case 245:
                    shift = 137;
                    break;
                case 246:
                    shift = 77;
                    break;
                case 247:
                    shift = 191;
                    break;
                case 248:
                    shift = 127;
                    break;
                case 249:
                    shift = 14;
                    break;
                case 250:
                    shift = 185;
                    break;
                case 251:
                    shift = 8;
                    break;
                case 252:
                    shift = 131;
                    break;
                case 253:
                    shift = 54;
                    break;
                case 254:
                    shift = 22;
                    break;
                default:
                    shift = 149;
                    break;
            }
            int offset = shift;
            int mixed;
            // Two key bytes come from seed ^ salt: the low byte for even positions and the second
            // byte for odd positions, each reduced by the offset modulo 256. Worked example: with
            // seed ^ salt = 0x1234 and offset 64, the even key is 52 - 64 = -12, wrapped to 244,
            // and the odd key is 18 - 64 = -46, wrapped to 210.
            int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions run separate key streams. After each character is XORed, its
            // stream's key is rotated right by 3 within 8 bits and mixed with the decoded
            // character, so each output depends on all earlier characters of the same parity.
            // Worked example: rotating 244 this way gives 158.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char original = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and stored in the cache, so every later request for this slot returns the
            // same instance without decoding again.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Generic rethrow: the unchecked cast to T lets a checked Throwable leave methods that do not
     * declare it. The RuntimeException return type only allows callers to write throw
     * rethrow$(...); nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
