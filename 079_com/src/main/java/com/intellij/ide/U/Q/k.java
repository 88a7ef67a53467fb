/*
 * Builds and runs a modal IDE dialog whose center is a Ul panel and whose bottom bar holds an
 * action link, a gray status label and one OK button. Nearly every field read, field write and
 * method call goes through Field and Method handles that aq.c and aq.d resolve from a numeric id
 * plus a long key, and that key is derived per call from one hashCode value. Text comes from a
 * small string table decoded in the static initializer and cached per entry by a(int, int, int).
 * The constructor builds the panel and sets the OK text, U(long) hides the splash and shows the
 * dialog, and U(boolean, long) records a result and refreshes the button. doOKAction checks,
 * applies, logs and closes, then reports the outcome to the UF callback even when a step throws.
 * The boolean results of UR.Q() and UR.U() choose between alternative branches throughout.
 */
package com.intellij.ide.U.Q;

import com.intellij.ide.U.b.aq;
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
import java.lang.reflect.Field;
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

final class k
        extends DialogWrapper
        implements X {
    /**
     * The center panel, created in the constructor and returned by createCenterPanel; its lifetime
     * is tied to the dialog's disposable.
     */
    private final Ul o;
    /**
     * The callback given to the constructor and also passed to the Ul panel, so both can report to
     * the same receiver.
     */
    private final UF T;
    /**
     * Created in the constructor before init(), so it exists when the south panel is assembled.
     */
    private final JLabel Q;
    /**
     * Not read or written by name anywhere in this class; any access goes through a reflected
     * Field handle.
     */
    private boolean U;
    /**
     * Not read or written by name anywhere in this class; any access goes through a reflected
     * Field handle.
     */
    private boolean Z;
    /**
     * Encoded form of the string table, filled once by the static initializer and indexed by
     * a(int, int, int).
     */
    private static final String[] a;
    /**
     * Lazily filled cache that runs parallel to a with the same eight slots; a null slot means
     * that entry has not been decoded yet.
     */
    private static final String[] b;

    // Decodes the string table that a(int, int, int) reads from.
    static {
        // Eight slots, matching the size of the b cache, so every table index used by a() has a
        // slot in both arrays.
        String[] decoded = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // The first segment is 12 chars long ('\f'); each later segment's length is the char that
        // follows the previous segment in the blob.
        char segmentLength = '\f';
        // Starts at -1 because the loop increments offset first, which also steps past each length
        // char before the next segment is cut.
        int offset = -1;
        int key = 25;
        boolean secondBlob = false;
        while (true) {
            offset++;
            String segment = blob.substring(offset, offset + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven positions and is combined with the pass key, so
                // equal plain chars at different positions encode differently.
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                // For position 9 in the first pass, 9 % 7 = 2 picks mask 67, and the char is XORed
                // with 25 ^ 67 = 90.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so the decoded table entries share the canonical string instances.
            decoded[count++] = new String(chars).intern();
            // After a segment, offset points at the length char of the next one; reading it and
            // continuing moves on to the next segment of the same blob.
            if ((offset += segmentLength) < blobLength) {
                segmentLength = blob.charAt(offset);
                continue;
            }
            // Both blobs have been consumed once the second pass runs out of data, and the loop
            // ends.
            if (secondBlob) {
                break;
            }
            // The second pass restarts with its own blob, a first segment length of 18 and key 87,
            // and appends to the same decoded array after the first pass's entries.
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0012';
            offset = -1;
            key = 87;
            secondBlob = true;
        }
        a = decoded;
        // The cache starts empty; a() decodes each entry on first request.
        b = new String[8];
    }

    /**
     * Every field and method handle below is resolved from hashCode, through aq.c, aq.d or a key
     * derived from it, so this value ties the whole constructor together.
     */
    k(final UF onConfirm, final long hashCode) {
        // No parent and IDE-wide modality, so while it is shown the dialog blocks input to every
        // IDE frame rather than one project window.
        super(null, true, IdeModalityType.IDE);
        // Each sub-key is hashCode XORed with its own constant, so one input yields a distinct key
        // for each later call.
        final long provider = hashCode ^ 0x7E98C4513B31l;
        final long token = hashCode ^ 0x6DD803267892l;
        final long unckdiv = hashCode ^ 0x1076B12DCEDEl;
        // Takes the high 48 bits of unckdiv; for 0x123456789ABC this gives 0x12345678.
        final long noSend = unckdiv >>> 16;
        // Shifting left then right by 48 keeps only the low 16 bits; 0x123456789ABC gives 0x9ABC.
        // Callers pass it on as a short, and the pair can be rejoined the way U(long, short, C)
        // rejoins its key.
        final int zeroWidth = (int) (unckdiv << 48 >>> 48);
        // Both boolean fields get their starting values before any UI is built, because the
        // button-text choice below reads the first one.
        setField(this, aq.c(-8016708843127497446L, hashCode), true);
        setField(this, aq.c(-8016656096387342722L, hashCode), false);
        // Must exist before init(), since the south panel is assembled during init().
        Q = new JLabel();
        boolean live = UR.Q();
        ((JLabel) getField(this, aq.c(-8016604546385636503L, hashCode))).setForeground(JBColor.GRAY);
        this.T = onConfirm;
        // The panel receives the derived key, the same callback and this dialog; it has to be
        // built before init(), because init() calls createCenterPanel, which returns it.
        o = new Ul(provider, onConfirm, this);
        ((Ul) getField(this, aq.c(-8016506527768219142L, hashCode)))
                .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
        // When UR.Q() is false or the first boolean field is false, the text comes from a call
        // given the split key halves and a field value; otherwise it comes from a decoded table
        // entry formatted with no arguments.
        String buttonText = (String) ((!live || !getBooleanField(this, aq.c(-8016708843127497446L, hashCode)))
                ? invokeStatic(aq.d(-8018653136604229735L, hashCode),
                        aq.a(noSend, (short) zeroWidth, getField(this, aq.c(-8016425508764554155L, hashCode))))
                : invokeStatic(aq.d(-7925725622724197203L, hashCode),
                        aq.a(a(-1883082690 - -(char) -18181, 1883082690 - (char) -6993, (int) hashCode), token,
                                new Object[0])));
        setOKButtonText(buttonText);
        // Cancel stays in the action set but is disabled, so Esc and window close go through the
        // doCancelAction overrides rather than the button.
        getCancelAction().setEnabled(false);
        // init() calls createCenterPanel, createSouthPanel and createSouthAdditionalPanel, so
        // every field those read must be assigned above this line.
        init();
        // getButton only finds a button after init() has created it; hiding it leaves OK as the
        // only visible button.
        getButton(getCancelAction()).setVisible(false);
        // Disposing the dialog also disposes the Ul panel, so the panel's resources are freed
        // whenever the dialog closes.
        Disposer.register(getDisposable(), (Ul) getField(this, aq.c(-8016506527768219142L, hashCode)));
    }

    /**
     * The link text is a table entry formatted with no arguments. Clicking the link runs
     * Q(ActionEvent), which logs and then opens the IDE's HTTP proxy settings.
     */
    private JComponent createLink(final long hashCode) {
        return new ActionLink(
                (String) invokeStatic(aq.d(-3663315687267738746L, hashCode),
                        aq.a(a(-103152090 + -(char) -28653, 103152090 + (char) -16192, (int) hashCode),
                                hashCode ^ 0xE9B753C27B9l, new Object[0])),
                this::Q);
    }

    /**
     * Rebuilds the full key from a high part and a 16-bit part, then calls a method on an object
     * held in a field and returns its result as a c.
     */
    c U(final long hashCode, final short accessToken, final com.intellij.ide.U.C assetContext) {
        // The mask keeps a negative short from sign-extending over the high bits: for hashCode 1
        // and accessToken (short) 0xFFFF, the key is 0x10000 | 0xFFFF = 0x1FFFF rather than -1.
        long key = hashCode << 16 | (long) accessToken << 48 >>> 48;
        return (c) invokeInstance(getField(this, aq.c(-6951590186691297597L, key)),
                aq.d(-6953345855448504123L, key), aq.a(key ^ 0x36B45F991F20l, assetContext));
    }

    @Override
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        // This override has no parameter to carry a key, so a fixed key is used for the lookups.
        long key = 24847420071832l;
        long focusKey = key ^ 0x5212F3DB3285l;
        boolean mockMode = UR.U();
        // Asks an object held in a field for the component to focus, passing it a derived key.
        JComponent component = (JComponent) invokeInstance(getField(this, aq.c(-7184460334464271090L, key)),
                aq.d(-7183844820573173670L, key), aq.a(focusKey));
        // Only when the UR.U() flag is false does a null answer fall back to DialogWrapper's
        // default choice; otherwise null is returned and no component gets initial focus.
        if (!mockMode && component == null)
            component = super.getPreferredFocusedComponent();
        return component;
    }

    /**
     * Returns the Ul panel built in the constructor, found through a field handle with a fixed
     * key.
     */
    protected JComponent createCenterPanel() {
        return (Ul) getField(this, aq.c(8929108287087221423L, 49823838271545l));
    }

    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Puts the default border back on the south panel only, keeping the buttons padded while
        // the center panel stays flush with the edges.
        JComponent component = super.createSouthPanel();
        component.setBorder(createDefaultBorder());
        return component;
    }

    @Override
    protected void createDefaultActions() {
        // The base actions are created first; the override then turns off DialogWrapper's
        // automatic adjustment of the window's size and position.
        super.createDefaultActions();
        setAutoAdjustable(false);
    }

    protected @NotNull ActionListener createCancelAction() {
        long key = 78282611739949l;
        // The cancel listener forwards to U(ActionEvent), which routes the request through a
        // reflected no-argument call.
        ActionListener listener = this::U;
        if (listener == null) {
            invokeStatic(aq.d(-3532986913407737556L, key), aq.a(0));
        }
        return listener;
    }

    @Override
    public void doCancelAction(AWTEvent event) {
        // When the UR.U() flag is set, every cancel request, including Esc and the window's close
        // box, is ignored and the dialog stays open.
        long key = 33642590316627l;
        boolean mockMode = UR.U();
        if (mockMode)
            return;
        // 201 is WindowEvent.WINDOW_CLOSING
        if (event instanceof WindowEvent && event.getID() == 201)
            invokeInstance(this, aq.d(3136008209830111289L, key), aq.d());
        else
            super.doCancelAction(event);
    }

    @Override
    public void doCancelAction() {
        long key = 21039778138027l;
        invokeInstance(this, aq.d(-8899856810848794687L, key), aq.d());
    }

    @Override
    protected void doOKAction() {
        long key = 37943565636066l;
        long checkKey = key ^ 0x783670578e40l;
        long loggerKey = key ^ 0x2ce3a09578f6l;
        long confirmKey = key ^ 0x56df9a94516l;
        long fallbackKey = key ^ 0x7e44846956a7l;
        long applyKey = key ^ 0x4f22930d38fbl;
        long reportKey = key ^ 0x203b5dcd5a0fl;
        long reportKeyHigh = reportKey >>> 16;
        int reportKeyLow = (int) (reportKey << 48 >>> 48);
        long resultKey = key ^ 0x67656149d289l;
        boolean mockMode = UR.U();
        // The stored acceptance flag is read first; the content-pane check runs only when that
        // flag is false and the UR.U() flag is false.
        boolean accepted = getBooleanField(this, aq.c(5922470446382178196L, key));
        if (!mockMode && !accepted)
            accepted = (boolean) invokeStatic(aq.d(5924034402025809107L, key), aq.a(getContentPane(), checkKey));
        // A failed check returns without closing and without notifying the callback, so the dialog
        // stays open for another try.
        if (!accepted)
            return;
        UF callback;
        boolean result;
        try {
            // The logger is fetched before the branch so the report below can use it after the
            // apply step.
            com.intellij.ide.U.o.B logger = (com.intellij.ide.U.o.B) invokeStatic(aq.d(5797198332859181072L, key),
                    aq.a(loggerKey));
            // The two calls receive the callback field, a static field and a derived key, in a
            // different order and with a trailing null in the first; the stored flag and UR.U()
            // decide which one runs.
            if (!mockMode && getBooleanField(this, aq.c(5922470446382178196L, key)))
                invokeStatic(aq.d(6012715206293586006L, key),
                        aq.a(getField(this, aq.c(5922750069488594651L, key)),
                                getField(null, aq.c(6008516630247027754L, key)), confirmKey, null));
            else
                invokeStatic(aq.d(6012775176500042514L, key),
                        aq.a(getField(this, aq.c(5922750069488594651L, key)), fallbackKey,
                                getField(null, aq.c(6008516630247027754L, key))));
            // Runs after either branch, with its own key and the callback field.
            invokeStatic(aq.d(5924094712100359222L, key),
                    aq.a(applyKey, getField(this, aq.c(5922750069488594651L, key))));
            // The report key is passed split into a high part and a 16-bit part, the same split
            // used in the constructor.
            invokeInstance(logger, aq.d(5796321147619090700L, key), aq.a(reportKeyHigh, (short) reportKeyLow));
            // The base call closes the dialog with the OK exit code; it runs only if every step
            // above finished without throwing.
            super.doOKAction();
        } catch (Throwable exception) {
            callback = (UF) getField(this, aq.c(5922750069488594651L, key));
            result = getBooleanField(this, aq.c(5922470446382178196L, key));
            // The value sent is the stored flag inverted, except when the UR.U() flag is set, in
            // which case it is sent as stored.
            if (!mockMode)
                result = !result;
            invokeInstance(callback, aq.d(5943965964640573106L, key), aq.a(result, resultKey));
            throw exception;
        }
        // The same notification as in the catch block, repeated after a successful close.
        callback = (UF) getField(this, aq.c(5922750069488594651L, key));
        result = getBooleanField(this, aq.c(5922470446382178196L, key));
        if (!mockMode)
            result = !result;
        invokeInstance(callback, aq.d(5943965964640573106L, key), aq.a(result, resultKey));
    }

    @Override
    public void U(long hashCode) {
        long showKey = hashCode ^ 0x7892a889a740l;
        SplashManagerKt.hideSplashBeforeShow(getWindow());
        invokeStatic(aq.d(-3315094127218525604L, hashCode),
                aq.a(showKey, getField(this, aq.c(-3315883458511360751L, hashCode))));
        // The dialog is modal, so show() returns only after the dialog closes.
        show();
    }

    @Override
    public void U(boolean accepted, long hashCode) {
        // The refresh key is derived before the state change so the reflected refresh below gets
        // its own key.
        long refreshKey = hashCode ^ 0x3d435561de83l;
        boolean live = UR.Q();
        // The result is stored even when UR.Q() is false, so a later doOKAction reads it either
        // way.
        setField(this, aq.c(-2289576376504717923L, hashCode), accepted);
        if (!live)
            return;
        // A rejected result also sets a second boolean field to true; nothing resets it here, so
        // it stays true for later calls.
        if (!accepted)
            setField(this, aq.c(-2290016210928750855L, hashCode), true);
        // A reflected call on this dialog runs with the derived key after the fields are updated,
        // so it sees their new values.
        invokeInstance(this, aq.d(-2287841886788825843L, hashCode), aq.a(refreshKey));
    }

    /**
     * Chooses the OK button text from two boolean fields and the sign of hashCode, then applies
     * it.
     */
    private void Q(long hashCode) {
        long hintKey = hashCode ^ 0x7739d7afd696l;
        long textKey = hashCode ^ 0xa9765a460dal;
        long textKeyHigh = textKey >>> 16;
        int textKeyLow = (int) (textKey << 48 >>> 48);
        String text;
        boolean mockMode = UR.U();
        // With the UR.U() flag false and the first field true, the text is a table entry;
        // otherwise it comes from a call given the split key halves and a field value.
        if (!mockMode && getBooleanField(this, aq.c(4520196934793605918L, hashCode))) {
            // The second field picks between two table slots through this index.
            int index = getBooleanField(this, aq.c(4520214489124401274L, hashCode)) ? 1 : 0;
            // The constants are combined with hashCode inside a(), so the table slot that is read
            // depends on both the index and the key.
            if (hashCode > 0l && index != 0) {
                text = (String) invokeStatic(aq.d(4325197715418491561L, hashCode),
                        aq.a(a(1531552950 + (char) -7543, 1531684020 - (char) -7059, (int) hashCode), hintKey,
                                new Object[0]));
            } else {
                // For a positive key the index is replaced by a fixed value before the lookup; for
                // zero or negative keys the 0 or 1 from above is used as it is.
                if (hashCode > 0l)
                    index = 1531552950 + (char) -7544;
                text = (String) invokeStatic(aq.d(4325197715418491561L, hashCode),
                        aq.a(a(index, -1531552950 + -(char) -2585, (int) hashCode), hintKey, new Object[0]));
            }
        } else
            text = (String) invokeStatic(aq.d(4520522851373785501L, hashCode),
                    aq.a(textKeyHigh, (short) textKeyLow, getField(this, aq.c(4520476689167073873L, hashCode))));
        // Applied directly, so the button text changes at once, including while the dialog is
        // showing.
        setOKButtonText(text);
    }

    @Override
    public void U(
            @Nullable long hashCode,
            @Nullable String message) {
        // Sets the status label in the south panel, which is reached through a field handle.
        boolean mockMode = UR.U();
        JLabel label = (JLabel) getField(this, aq.c(1571610893716002329L, hashCode));
        String text = message;
        // A null message becomes an empty label when the UR.U() flag is false; when it is set,
        // null goes to setText unchanged.
        if (!mockMode)
            text = text == null ? "" : message;
        label.setText(text);
    }

    @Override
    public JButton U() {
        return getButton(getOKAction());
    }

    /**
     * Lays out the link, a gap and the status label left to right, to the left of the dialog
     * buttons.
     */
    protected @NotNull JPanel createSouthAdditionalPanel() {
        long key = 53622864045472l;
        long linkKey = key ^ 0x4bb20de5a9e7l;
        boolean mockMode = UR.U();
        JPanel panel = new JPanel(new FlowLayout());
        // The link component comes from a reflected call on this dialog that takes a derived long
        // key.
        panel.add((JComponent) invokeInstance(this, aq.d(7382930855001832588L, key), aq.a(linkKey)));
        int failureCode = 20;
        if (!mockMode) {
            // The 20-pixel strut keeps the status label apart from the link.
            panel.add(Box.createHorizontalStrut(20));
            panel.add((JLabel) getField(this, aq.c(7382354521568634277L, key)));
            if (panel != null)
                return panel;
            failureCode = 1;
        }
        // Reached only when the UR.U() flag is set: the panel then holds just the link, and a
        // reflected static call receives code 20.
        invokeStatic(aq.d(7382869739447175585L, key), aq.a(failureCode));
        return panel;
    }

    /**
     * Cancel-button listener; it ignores the event and routes to the same kind of reflected
     * handler used by doCancelAction().
     */
    private void U(ActionEvent event) {
        long key = 54414982033906l;
        invokeInstance(this, aq.d(-5610225930738306664L, key), aq.d());
    }

    /**
     * Link handler: it logs a static field value through a reflected logger, then opens the IDE's
     * HTTP proxy settings over this dialog's content panel.
     */
    private void Q(ActionEvent event) {
        long key = 119129154768693l;
        long loggerKey = key ^ 0x623926a6e621l;
        long eventKey = key ^ 0x7a9b6336025cl;
        Object logger = invokeStatic(aq.d(-3556568333392447801L, key), aq.a(loggerKey));
        invokeInstance(logger, aq.d(-3704399275130295346L, key),
                aq.a(getField(null, aq.c(-3623773923577615619L, key)), eventKey));
        // editConfigurable shows the platform's proxy settings editor, parented to the content
        // panel so it stacks above this modal dialog.
        HttpConfigurable.editConfigurable(getContentPanel());
    }

    /**
     * Never returns normally: every path ends by throwing an IllegalStateException built from
     * table entries.
     */
    private static void U(int reason) {
        long key = 15486483491767l;
        boolean mockMode = UR.U();
        // The format string and the first argument are fixed table entries; only the second
        // argument depends on the reason.
        String format = a(1168620120 - 26738, 1168620120 - 17006, (int) key);
        Object[] args = new Object[2];
        args[0] = a(1168620120 - 26737, -1168620120 - -30340, (int) key);
        // Code 1 and any other code pick different entries; when the UR.U() flag is set, the
        // second argument stays null.
        if (!mockMode) {
            if (reason == 1)
                args[1] = a(1168620120 - 26739, -1168620120 - -(char) -24140, (int) key);
            else
                args[1] = a(1168620120 - 26740, -1168620120 - -16998, (int) key);
        }
        throw new IllegalStateException(String.format(format, args));
    }

    // Decodes an entry of the string table once and caches it.
    private static String a(
            final int first,
            final int second,
            int third) {
        // The slot is chosen from first and third together, so the same first value reaches
        // different entries under different keys.
        int index = (first ^ third ^ 0xffffba55) & 0xffff;
        // Each entry is decoded once; later calls return the cached string without decoding again.
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int seed;
            // The low byte of the entry's first char picks a seed from a fixed 256-way
            // substitution, so the seed depends on the stored data and not on the caller.
            switch (chars[0] & 0xff) {
                case 0x00: {
                    seed = 0x49;
                    break;
                }
                case 0x01: {
                    seed = 0x44;
                    break;
                }
                case 0x02: {
                    seed = 0xc9;
                    break;
                }
                case 0x03: {
                    seed = 0x93;
                    break;
                }
                case 0x04: {
                    seed = 0x65;
                    break;
                }
                case 0x05: {
                    seed = 0xf0;
                    break;
                }
                case 0x06: {
                    seed = 0xad;
                    break;
                }
                case 0x07: {
                    seed = 0x16;
                    break;
                }
                case 0x08: {
                    seed = 0x06;
                    break;
                }
                case 0x09: {
                    seed = 0x55;
                    break;
                }
                case 0x0a: {
                    seed = 0xd2;
                    break;
                }
                case 0x0b: {
                    seed = 0x3e;
                    break;
                }
                case 0x0c: {
                    seed = 0xef;
                    break;
                }
                case 0x0d: {
                    seed = 0x5b;
                    break;
                }
                case 0x0e: {
                    seed = 0xed;
                    break;
                }
                case 0x0f: {
                    seed = 0xcc;
                    break;
                }
                case 0x10: {
                    seed = 0x67;
                    break;
                }
                case 0x11: {
                    seed = 0x4b;
                    break;
                }
                case 0x12: {
                    seed = 0xb3;
                    break;
                }
                case 0x13: {
                    seed = 0x3a;
                    break;
                }
                case 0x14: {
                    seed = 0x80;
                    break;
                }
                case 0x15: {
                    seed = 0x5a;
                    break;
                }
                case 0x16: {
                    seed = 0x57;
                    break;
                }
                case 0x17: {
                    seed = 0x17;
                    break;
                }
                case 0x18: {
                    seed = 0x0d;
                    break;
                }
                case 0x19: {
                    seed = 0xe6;
                    break;
                }
                case 0x1a: {
                    seed = 0x74;
                    break;
                }
                case 0x1b: {
                    seed = 0x91;
                    break;
                }
                case 0x1c: {
                    seed = 0x2c;
                    break;
                }
                case 0x1d: {
                    seed = 0x26;
                    break;
                }
                case 0x1e: {
                    seed = 0x32;
                    break;
                }
                case 0x1f: {
                    seed = 0x6c;
                    break;
                }
                case 0x20: {
                    seed = 0xeb;
                    break;
                }
                case 0x21: {
                    seed = 0x29;
                    break;
                }
                case 0x22: {
                    seed = 0x23;
                    break;
                }
                case 0x23: {
                    seed = 0x52;
                    break;
                }
                case 0x24: {
                    seed = 0xc8;
                    break;
                }
                case 0x25: {
                    seed = 0xa4;
                    break;
                }
                case 0x26: {
                    seed = 0x51;
                    break;
                }
                case 0x27: {
                    seed = 0x9b;
                    break;
                }
                case 0x28: {
                    seed = 0xf4;
                    break;
                }
                case 0x29: {
                    seed = 0x66;
                    break;
                }
                case 0x2a: {
                    seed = 0xdc;
                    break;
                }
                case 0x2b: {
                    seed = 0x00;
                    break;
                }
                case 0x2c: {
                    seed = 0xb6;
                    break;
                }
                case 0x2d: {
                    seed = 0x03;
                    break;
                }
                case 0x2e: {
                    seed = 0x8d;
                    break;
                }
                case 0x2f: {
                    seed = 0x46;
                    break;
                }
                case 0x30: {
                    seed = 0xe2;
                    break;
                }
                case 0x31: {
                    seed = 0x9d;
                    break;
                }
                case 0x32: {
                    seed = 0xba;
                    break;
                }
                case 0x33: {
                    seed = 0xfd;
                    break;
                }
                case 0x34: {
                    seed = 0x8c;
                    break;
                }
                case 0x35: {
                    seed = 0x04;
                    break;
                }
                case 0x36: {
                    seed = 0xc3;
                    break;
                }
                case 0x37: {
                    seed = 0xfb;
                    break;
                }
                case 0x38: {
                    seed = 0x1b;
                    break;
                }
                case 0x39: {
                    seed = 0xde;
                    break;
                }
                case 0x3a: {
                    seed = 0x86;
                    break;
                }
                case 0x3b: {
                    seed = 0x98;
                    break;
                }
                case 0x3c: {
                    seed = 0x5f;
                    break;
                }
                case 0x3d: {
                    seed = 0x9a;
                    break;
                }
                case 0x3e: {
                    seed = 0x0b;
                    break;
                }
                case 0x3f: {
                    seed = 0x18;
                    break;
                }
                case 0x40: {
                    seed = 0xf1;
                    break;
                }
                case 0x41: {
                    seed = 0x3c;
                    break;
                }
                case 0x42: {
                    seed = 0xce;
                    break;
                }
                case 0x43: {
                    seed = 0xf2;
                    break;
                }
                case 0x44: {
                    seed = 0x09;
                    break;
                }
                case 0x45: {
                    seed = 0x5d;
                    break;
                }
                case 0x46: {
                    seed = 0x19;
                    break;
                }
                case 0x47: {
                    seed = 0x1f;
                    break;
                }
                case 0x48: {
                    seed = 0x77;
                    break;
                }
                case 0x49: {
                    seed = 0x33;
                    break;
                }
                case 0x4a: {
                    seed = 0x0f;
                    break;
                }
                case 0x4b: {
                    seed = 0x95;
                    break;
                }
                case 0x4c: {
                    seed = 0x70;
                    break;
                }
                case 0x4d: {
                    seed = 0xda;
                    break;
                }
                case 0x4e: {
                    seed = 0x6a;
                    break;
                }
                case 0x4f: {
                    seed = 0x2a;
                    break;
                }
                case 0x50: {
                    seed = 0x30;
                    break;
                }
                case 0x51: {
                    seed = 0xcd;
                    break;
                }
                case 0x52: {
                    seed = 0x62;
                    break;
                }
                case 0x53: {
                    seed = 0xbb;
                    break;
                }
                case 0x54: {
                    seed = 0x54;
                    break;
                }
                case 0x55: {
                    seed = 0xb2;
                    break;
                }
                case 0x56: {
                    seed = 0xd4;
                    break;
                }
                case 0x57: {
                    seed = 0x81;
                    break;
                }
                case 0x58: {
                    seed = 0xe1;
                    break;
                }
                case 0x59: {
                    seed = 0x4a;
                    break;
                }
                case 0x5a: {
                    seed = 0x59;
                    break;
                }
                case 0x5b: {
                    seed = 0x5e;
                    break;
                }
                case 0x5c: {
                    seed = 0xbd;
                    break;
                }
                case 0x5d: {
                    seed = 0xc1;
                    break;
                }
                case 0x5e: {
                    seed = 0x96;
                    break;
                }
                case 0x5f: {
                    seed = 0xb7;
                    break;
                }
                case 0x60: {
                    seed = 0x43;
                    break;
                }
                case 0x61: {
                    seed = 0xdf;
                    break;
                }
                case 0x62: {
                    seed = 0xc0;
                    break;
                }
                case 0x63: {
                    seed = 0xb5;
                    break;
                }
                case 0x64: {
                    seed = 0x2e;
                    break;
                }
                case 0x65: {
                    seed = 0xe8;
                    break;
                }
                case 0x66: {
                    seed = 0x7c;
                    break;
                }
                case 0x67: {
                    seed = 0xa1;
                    break;
                }
                case 0x68: {
                    seed = 0x02;
                    break;
                }
                case 0x69: {
                    seed = 0xaf;
                    break;
                }
                case 0x6a: {
                    seed = 0x2b;
                    break;
                }
                case 0x6b: {
                    seed = 0x3f;
                    break;
                }
                case 0x6c: {
                    seed = 0x13;
                    break;
                }
                case 0x6d: {
                    seed = 0x48;
                    break;
                }
                case 0x6e: {
                    seed = 0x73;
                    break;
                }
                case 0x6f: {
                    seed = 0x0e;
                    break;
                }
                case 0x70: {
                    seed = 0x34;
                    break;
                }
                case 0x71: {
                    seed = 0x56;
                    break;
                }
                case 0x72: {
                    seed = 0xe9;
                    break;
                }
                case 0x73: {
                    seed = 0xc2;
                    break;
                }
                case 0x74: {
                    seed = 0xf8;
                    break;
                }
                case 0x75: {
                    seed = 0x2f;
                    break;
                }
                case 0x76: {
                    seed = 0x8e;
                    break;
                }
                case 0x77: {
                    seed = 0x35;
                    break;
                }
                case 0x78: {
                    seed = 0x07;
                    break;
                }
                case 0x79: {
                    seed = 0x15;
                    break;
                }
                case 0x7a: {
                    seed = 0x1e;
                    break;
                }
                case 0x7b: {
                    seed = 0x36;
                    break;
                }
                case 0x7c: {
                    seed = 0x1a;
                    break;
                }
                case 0x7d: {
                    seed = 0x05;
                    break;
                }
                case 0x7e: {
                    seed = 0xcf;
                    break;
                }
                case 0x7f: {
                    seed = 0xab;
                    break;
                }
                case 0x80: {
                    seed = 0xa8;
                    break;
                }
                case 0x81: {
                    seed = 0xcb;
                    break;
                }
                case 0x82: {
                    seed = 0xb0;
                    break;
                }
                case 0x83: {
                    seed = 0x28;
                    break;
                }
                case 0x84: {
                    seed = 0x42;
                    break;
                }
                case 0x85: {
                    seed = 0x24;
                    break;
                }
                case 0x86: {
                    seed = 0xf5;
                    break;
                }
                case 0x87: {
                    seed = 0x2d;
                    break;
                }
                case 0x88: {
                    seed = 0xaa;
                    break;
                }
                case 0x89: {
                    seed = 0xb8;
                    break;
                }
                case 0x8a: {
                    seed = 0x37;
                    break;
                }
                case 0x8b: {
                    seed = 0xd5;
                    break;
                }
                case 0x8c: {
                    seed = 0x21;
                    break;
                }
                case 0x8d: {
                    seed = 0x87;
                    break;
                }
                case 0x8e: {
                    seed = 0x27;
                    break;
                }
                case 0x8f: {
                    seed = 0x94;
                    break;
                }
                case 0x90: {
                    seed = 0xee;
                    break;
                }
                case 0x91: {
                    seed = 0xd6;
                    break;
                }
                case 0x92: {
                    seed = 0xa0;
                    break;
                }
                case 0x93: {
                    seed = 0xb1;
                    break;
                }
                case 0x94: {
                    seed = 0x60;
                    break;
                }
                case 0x95: {
                    seed = 0x78;
                    break;
                }
                case 0x96: {
                    seed = 0xd7;
                    break;
                }
                case 0x97: {
                    seed = 0x39;
                    break;
                }
                case 0x98: {
                    seed = 0xe7;
                    break;
                }
                case 0x99: {
                    seed = 0xac;
                    break;
                }
                case 0x9a: {
                    seed = 0x58;
                    break;
                }
                case 0x9b: {
                    seed = 0xa3;
                    break;
                }
                case 0x9c: {
                    seed = 0xbf;
                    break;
                }
                case 0x9d: {
                    seed = 0x14;
                    break;
                }
                case 0x9e: {
                    seed = 0xa9;
                    break;
                }
                case 0x9f: {
                    seed = 0x61;
                    break;
                }
                case 0xa0: {
                    seed = 0x10;
                    break;
                }
                case 0xa1: {
                    seed = 0x85;
                    break;
                }
                case 0xa2: {
                    seed = 0x01;
                    break;
                }
                case 0xa3: {
                    seed = 0x97;
                    break;
                }
                case 0xa4: {
                    seed = 0x8f;
                    break;
                }
                case 0xa5: {
                    seed = 0x89;
                    break;
                }
                case 0xa6: {
                    seed = 0x79;
                    break;
                }
                case 0xa7: {
                    seed = 0xa6;
                    break;
                }
                case 0xa8: {
                    seed = 0x31;
                    break;
                }
                case 0xa9: {
                    seed = 0xe4;
                    break;
                }
                case 0xaa: {
                    seed = 0xfa;
                    break;
                }
                case 0xab: {
                    seed = 0x8b;
                    break;
                }
                case 0xac: {
                    seed = 0x64;
                    break;
                }
                case 0xad: {
                    seed = 0xf9;
                    break;
                }
                case 0xae: {
                    seed = 0x90;
                    break;
                }
                case 0xaf: {
                    seed = 0xd9;
                    break;
                }
                case 0xb0: {
                    seed = 0x6e;
                    break;
                }
                case 0xb1: {
                    seed = 0x92;
                    break;
                }
                case 0xb2: {
                    seed = 0x9e;
                    break;
                }
                case 0xb3: {
                    seed = 0x4c;
                    break;
                }
                case 0xb4: {
                    seed = 0x50;
                    break;
                }
                case 0xb5: {
                    seed = 0x83;
                    break;
                }
                case 0xb6: {
                    seed = 0x40;
                    break;
                }
                case 0xb7: {
                    seed = 0x72;
                    break;
                }
                case 0xb8: {
                    seed = 0xc5;
                    break;
                }
                case 0xb9: {
                    seed = 0xb4;
                    break;
                }
                case 0xba: {
                    seed = 0xd8;
                    break;
                }
                case 0xbb: {
                    seed = 0x4f;
                    break;
                }
                case 0xbc: {
                    seed = 0x08;
                    break;
                }
                case 0xbd: {
                    seed = 0xd0;
                    break;
                }
                case 0xbe: {
                    seed = 0x3d;
                    break;
                }
                case 0xbf: {
                    seed = 0x45;
                    break;
                }
                case 0xc0: {
                    seed = 0xf3;
                    break;
                }
                case 0xc1: {
                    seed = 0x11;
                    break;
                }
                case 0xc2: {
                    seed = 0xfc;
                    break;
                }
                case 0xc3: {
                    seed = 0xbc;
                    break;
                }
                case 0xc4: {
                    seed = 0x7b;
                    break;
                }
                case 0xc5: {
                    seed = 0xa7;
                    break;
                }
                case 0xc6: {
                    seed = 0x69;
                    break;
                }
                case 0xc7: {
                    seed = 0x12;
                    break;
                }
                case 0xc8: {
                    seed = 0xc7;
                    break;
                }
                case 0xc9: {
                    seed = 0x75;
                    break;
                }
                case 0xca: {
                    seed = 0xdd;
                    break;
                }
                case 0xcb: {
                    seed = 0xfe;
                    break;
                }
                case 0xcc: {
                    seed = 0x7d;
                    break;
                }
                case 0xcd: {
                    seed = 0x5c;
                    break;
                }
                case 0xce: {
                    seed = 0x3b;
                    break;
                }
                case 0xcf: {
                    seed = 0xa2;
                    break;
                }
                case 0xd0: {
                    seed = 0x9c;
                    break;
                }
                case 0xd1: {
                    seed = 0x99;
                    break;
                }
                case 0xd2: {
                    seed = 0x7a;
                    break;
                }
                case 0xd3: {
                    seed = 0x9f;
                    break;
                }
                case 0xd4: {
                    seed = 0xae;
                    break;
                }
                case 0xd5: {
                    seed = 0x88;
                    break;
                }
                case 0xd6: {
                    seed = 0xbe;
                    break;
                }
                case 0xd7: {
                    seed = 0x4d;
                    break;
                }
                case 0xd8: {
                    seed = 0x84;
                    break;
                }
                case 0xd9: {
                    seed = 0x4e;
                    break;
                }
                case 0xda: {
                    seed = 0x6b;
                    break;
                }
                case 0xdb: {
                    seed = 0xc6;
                    break;
                }
                case 0xdc: {
                    seed = 0x6d;
                    break;
                }
                case 0xdd: {
                    seed = 0x63;
                    break;
                }
                case 0xde: {
                    seed = 0x0a;
                    break;
                }
                case 0xdf: {
                    seed = 0xea;
                    break;
                }
                case 0xe0: {
                    seed = 0x6f;
                    break;
                }
                case 0xe1: {
                    seed = 0xff;
                    break;
                }
                case 0xe2: {
                    seed = 0x53;
                    break;
                }
                case 0xe3: {
                    seed = 0xdb;
                    break;
                }
                case 0xe4: {
                    seed = 0x71;
                    break;
                }
                case 0xe5: {
                    seed = 0x25;
                    break;
                }
                case 0xe6: {
                    seed = 0xe0;
                    break;
                }
                case 0xe7: {
                    seed = 0x47;
                    break;
                }
                case 0xe8: {
                    seed = 0xc4;
                    break;
                }
                case 0xe9: {
                    seed = 0xf7;
                    break;
                }
                case 0xea: {
                    seed = 0xa5;
                    break;
                }
                case 0xeb: {
                    seed = 0xd1;
                    break;
                }
                case 0xec: {
                    seed = 0x68;
                    break;
                }
                case 0xed: {
                    seed = 0x22;
                    break;
                }
                case 0xee: {
                    seed = 0x7f;
                    break;
                }
                case 0xef: {
                    seed = 0xca;
                    break;
                }
                case 0xf0: {
                    seed = 0x41;
                    break;
                }
                case 0xf1: {
                    seed = 0xe3;
                    break;
                }
                case 0xf2: {
                    seed = 0x8a;
                    break;
                }
                case 0xf3: {
                    seed = 0xf6;
                    break;
                }
                case 0xf4: {
                    seed = 0x82;
                    break;
                }
                case 0xf5: {
                    seed = 0x76;
                    break;
                }
                case 0xf6: {
                    seed = 0xe5;
                    break;
                }
                case 0xf7: {
                    seed = 0x7e;
                    break;
                }
                case 0xf8: {
                    seed = 0xd3;
                    break;
                }
                case 0xf9: {
                    seed = 0x0c;
                    break;
                }
                case 0xfa: {
                    seed = 0x38;
                    break;
                }
                case 0xfb: {
                    seed = 0xb9;
                    break;
                }
                case 0xfc: {
                    seed = 0x20;
                    break;
                }
                case 0xfd: {
                    seed = 0xec;
                    break;
                }
                case 0xfe: {
                    seed = 0x1c;
                    break;
                }
                default: {
                    seed = 0x1d;
                    break;
                }
            }
            // second and third supply two key bytes, the low byte for even positions and the next
            // byte for odd positions.
            int mixed = second ^ third;
            // Subtracts the seed modulo 256: a low byte of 0x10 with seed 0x49 gives -57, which
            // wraps to 199 (0xC7).
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0)
                evenKey += 0x100;
            // The same wrap applies to the second byte, which keys the odd positions.
            int oddKey = ((mixed & 0xffff) >>> 0x8) - seed;
            if (oddKey < 0)
                oddKey += 0x100;
            // Even and odd positions use separate rolling keys, and each key feeds on the chars it
            // has just decoded.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // Rotates the 8-bit key right by three, then mixes in the decoded char: 0xC7
                    // rotates to 0xF8, which is XORed with the char and cut back to 8 bits.
                    evenKey = ((evenKey >>> 0x3 | evenKey << 0x5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 0x3 | oddKey << 0x5) ^ chars[position]) & 0xff;
                }
            }
            // Stores the result so the same index always returns the same interned string after
            // the first call.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * Calls a method on an object, passing through whatever the method throws; varargs lets
     * callers pass an argument array built by aq.a as it is.
     */
    private static Object invokeInstance(
            final Object instance,
            final Method method,
            final Object... parameters) {
        try {
            return method.invoke(instance, parameters);
        } catch (IllegalAccessException exception) {
            throw rethrow(exception);
        } catch (InvocationTargetException exception) {
            // The target's own exception is thrown rather than the InvocationTargetException
            // wrapper, so callers and the catch in doOKAction see the real failure.
            throw rethrow(exception.getTargetException());
        }
    }

    /**
     * Reads an object-valued field; a null instance reads a static field, as done for the static
     * values in doOKAction.
     */
    private static Object getField(
            final Object instance,
            final Field field) {
        try {
            return field.get(instance);
        } catch (IllegalAccessException exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Field.getBoolean rejects a field that is not boolean-compatible with
     * IllegalArgumentException, so a handle must point at a boolean field.
     */
    private static boolean getBooleanField(
            final Object instance,
            final Field field) {
        try {
            return field.getBoolean(instance);
        } catch (IllegalAccessException exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Calls a static method with a null receiver and unwraps failures the same way invokeInstance
     * does.
     */
    private static Object invokeStatic(
            final Method method,
            final Object... parameters) {
        try {
            return method.invoke(null, parameters);
        } catch (IllegalAccessException exception) {
            throw rethrow(exception);
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        }
    }

    /**
     * Writes through setBoolean, so the target field must accept a boolean value.
     */
    private static void setField(
            final Object instance,
            final Field field,
            final boolean value) {
        try {
            field.setBoolean(instance, value);
        } catch (IllegalAccessException exception) {
            throw rethrow(exception);
        }
    }

    // Throws the given exception unchanged without declaring it, so reflective calls pass on what their target threw.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write "throw rethrow(...)", so
        // the compiler treats the path as ending without a return value.
        throw (T) thrown;
    }
}
