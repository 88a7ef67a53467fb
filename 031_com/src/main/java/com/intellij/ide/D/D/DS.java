/*
 * Builds an IntelliJ DialogWrapper dialog whose title, button text, panels and close handling come
 * from methods and fields reached through reflection via bo. bo looks each one up by a numeric id
 * together with a long key. Most methods derive their keys by XOR-ing a long with fixed constants.
 * Some of those keys are split into an int, a 24-bit int and a byte, which the reflected methods
 * take as separate arguments. Strings come from a table unpacked once in the static initializer,
 * then decoded lazily and cached by decryptString. Most methods catch any Throwable and pass it to
 * rethrow, so checked exceptions from reflection leave unwrapped.
 */
package com.intellij.ide.D.D;

import com.intellij.ide.D.J;
import com.intellij.ide.D.A.D;
import com.intellij.ide.D.C.bo;
import com.intellij.ide.D.D.A.G;
import com.intellij.ide.D.D.D.D7;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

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
 * No method reads the three final fields by name after the constructor; other state is fetched
 * through bo.getField instead.
 */
public class DS extends DialogWrapper {
    /**
     * Dialog context passed in by the caller and kept for the dialog's lifetime.
     */
    private final D7 context;
    /**
     * Owner passed in by both constructors; the first constructor also hands it to the DB it
     * builds as controller.
     */
    private final U presenter;
    /**
     * Controller: the first constructor supplies a new DB built from the key and owner, while the
     * second accepts any Z.
     */
    private final Z controller;
    /**
     * Thirteen masked entries unpacked by the static initializer; decryptString reads them by
     * index.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a null slot means the entry has not been decoded yet, and
     * it is filled with an interned string on first use.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: each chunk is prefixed by its length and masked with a rolling key.
    static {
        // The capacity of 13 must cover the chunks of both parts of data; more chunks would
        // overflow decoded with ArrayIndexOutOfBoundsException.
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is given here rather than read from data; every later length is
        // the char stored just before its chunk.
        char chunkLength = '!';
        int key = 86;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            // pos is incremented first, so it skips the length char (or moves from -1 to 0 on the
            // first pass) and the chunk starts right after its prefix.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over chunk positions and is XOR-ed with the part
                // key. With key 86, position 0 uses 86 ^ 75 = 29, and position 7 uses the same 29
                // again.
                switch (index % 7) {
                    case 0: mask = 75; break;
                    case 1: mask = 111; break;
                    case 2: mask = 99; break;
                    case 3: mask = 41; break;
                    case 4: mask = 88; break;
                    case 5: mask = 28; break;
                    default: mask = 78; break;
                }
                // XOR is its own inverse, so applying the same key-and-mask pair restores the
                // chunk's chars; the do-while assumes every chunk has at least one char.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes identical entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // After the chunk, pos points at the next length char, or past the end when the part
            // is exhausted.
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Exactly two parts are processed: when the second runs out the loop ends, otherwise
            // the state is reset for the second part.
            if (secondPart) {
                break;
            }
            // The second part restarts with pos at -1, a first chunk length of 16 and key 17, and
            // keeps filling decoded from the current count.
            data = "";
            dataLength = data.length();
            chunkLength = '\u0010';
            pos = -1;
            key = 17;
            secondPart = true;
        }
        // encodedStrings takes the unpacked array itself; decodedStrings starts as 13 null slots,
        // so each entry is decoded on first use.
        encodedStrings = decoded;
        decodedStrings = new String[13];
    }

    DS(D7 dialogContext, long j, U owner) {
        // The single long j carries every key. j ^ 0x6e5b97236e55L is split into its high 32 bits,
        // bits 8 to 31 and its low 8 bits, which the other constructor packs back together. j ^
        // 0x703a0602293cL keys the new DB controller.
        this(dialogContext, (int) ((j ^ 0x6e5b97236e55L) >>> 32), (int) (((j ^ 0x6e5b97236e55L) << 32) >>> 40), owner, new DB(j ^ 0x703a0602293cL, owner), (byte) (((j ^ 0x6e5b97236e55L) << 56) >>> 56));
    }

    DS(D7 dialogContext, int i, int i2, U owner, Z controller, byte b) {
        super(true);
        try {
            String str;
            // Reassembles the long split by the first constructor. (long) i2 << 40 >>> 32 puts the
            // low 24 bits of i2 at bits 8 to 31, and (long) b << 56 >>> 56 turns the byte into its
            // unsigned value. For i = 0x12, i2 = 0x345678 and b = (byte) 0x9A (-102), the result
            // is 0x123456789A.
            long j = (long) i << 32 | (long) i2 << 40 >>> 32 | (long) b << 56 >>> 56;
            long j2 = j ^ 0x4de16bf36b21L;
            long j3 = j ^ 0x166357ea0fc7L;
            // The same three-way split as in the first constructor, applied to j3, yields the int,
            // 24-bit and byte arguments that the title formatter takes.
            int i3 = (int) (j3 >>> 32);
            int i4 = (int) ((j3 << 32) >>> 40);
            int i5 = (int) ((j3 << 56) >>> 56);
            Object[] objBuildArgs = bo.buildArgs(j2);
            Object obj = invoke(bo.getMethod(-2568162139149309698L, j), null, objBuildArgs);
            objBuildArgs = bo.emptyArgs();
            // The Boolean from the reflected call on obj picks which of two table strings becomes
            // the title; a null result would fail on unboxing.
            if ((Boolean) invoke(bo.getMethod(-2377629641649554460L, j), obj, objBuildArgs)) {
                // Both branches call the same reflected static method with the key parts, a table
                // string and an empty varargs array; only the string differs.
                Object[] objBuildArgs2 = bo.buildArgs(i3, i4, (byte) i5, decryptString(959039190 + 4063, -959039190 - 4614, (int) j), new Object[0]);
                Method method = bo.getMethod(-2584119184116473587L, j);
                str = (String) invoke(method, null, objBuildArgs2);
            } else {
                Object[] objBuildArgs3 = bo.buildArgs(i3, i4, (byte) i5, decryptString(959039190 + 4062, -959039190 - -12276, (int) j), new Object[0]);
                Method method2 = bo.getMethod(-2584119184116473587L, j);
                str = (String) invoke(method2, null, objBuildArgs3);
            }
            // setTitle runs before the fields are assigned, so nothing up to here depends on them.
            setTitle(str);
            this.context = dialogContext;
            this.presenter = owner;
            this.controller = controller;
            // The Cancel action is disabled up front; init later hides its button, and
            // doCancelAction goes through a reflected call instead of DialogWrapper's default.
            getCancelAction().setEnabled(false);
            Object[] objBuildArgs4 = bo.emptyArgs();
            Method method3 = bo.getMethod(-2377736235662938604L, j);
            // Runs last, after the fields are set, so the reflected method invoked on this can
            // read context, presenter and controller.
            invoke(method3, this, objBuildArgs4);
        } catch (Throwable t) {
            // rethrow never returns; the throw keyword only satisfies the compiler, and the
            // Throwable leaves exactly as it was thrown.
            throw rethrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    protected void init() {
        try {
            long j = 132553998417496L ^ 0x70226b611480L;
            // super.init() must come first, because DialogWrapper builds the content there by
            // calling createCenterPanel and createSouthPanel, so the buttons exist for getButton
            // below.
            super.init();
            Object obj = bo.getField(4394819733700458383L, 132553998417496L).get(this);
            // updateOkButtonText is passed as a Consumer<Boolean>, along with a static field and a
            // key, to a reflected method on an instance field. Whatever later calls that consumer
            // decides when the OK text is recomputed.
            Object[] objBuildArgs = bo.buildArgs(j, bo.getField(4391566661226826950L, 132553998417496L).get(null), (Consumer<Boolean>) this::updateOkButtonText);
            Method method = bo.getMethod(4392086519178068060L, 132553998417496L);
            invoke(method, obj, objBuildArgs);
            // Hides the Cancel button that DialogWrapper created; the action itself was already
            // disabled in the constructor.
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    public void show() {
        try {
            long j = 79813461946131L;
            // A reflected static method receives an instance field and a derived key before the
            // dialog is shown.
            Object[] objBuildArgs = bo.buildArgs(bo.getField(3293537168736354267L, j).get(this), j ^ 0x633ef27fddfaL);
            Method method = bo.getMethod(3294757836296762950L, j);
            invoke(method, null, objBuildArgs);
            // super.show() comes after the reflected call, so that call sees the dialog before it
            // becomes visible.
            super.show();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The caller supplies the key: j ^ 0x4808965a540L is passed on, while j itself selects the
     * field and method.
     */
    public boolean isReady(long j) {
        try {
            long j2 = j ^ 0x4808965a540L;
            Object obj = bo.getField(7586835253470093883L, j).get(this);
            Object[] objBuildArgs = bo.buildArgs(j2, bo.getField(7585655688185436530L, j).get(null));
            Method method = bo.getMethod(7585510905857439451L, j);
            // The Boolean from the reflected call is unboxed here, so a null result ends in a
            // NullPointerException that rethrow passes on.
            return (Boolean) invoke(method, obj, objBuildArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @Nullable
    protected Border createContentPaneBorder() {
        // Returning null leaves the content pane without DialogWrapper's default border;
        // createSouthPanel sets a border of its own.
        return null;
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    public void doCancelAction() {
        try {
            Object[] objBuildArgs = bo.buildArgs(1, 15371544940199L ^ 0x2c72f9aca24L);
            Method method = bo.getMethod(-3743813741003833863L, 15371544940199L);
            // Cancel passes 1 and OK passes 0 to their reflected handlers, the same values as
            // DialogWrapper's CANCEL_EXIT_CODE and OK_EXIT_CODE.
            invoke(method, this, objBuildArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    protected void doOKAction() {
        try {
            Object[] objBuildArgs = bo.buildArgs(0, 107543554942354L ^ 0x6ef2b780e111L);
            Method method = bo.getMethod(-1783952078005643572L, 107543554942354L);
            // Same shape as doCancelAction but with 0; applyChanges also passes 0 to its own
            // reflected method.
            invoke(method, this, objBuildArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> list, @NotNull List<? extends JButton> list2, boolean z) {
        try {
            long j = 16826359025756L ^ 0x740a8480d364L;
            long j2 = 16826359025756L ^ 0x4a6e67482836L;
            // Di.getStates() is read once. A null result selects the branch that checks both
            // button lists and builds the full panel; any other value takes the short path noted
            // at the loop.
            J[] states = Di.getStates();
            List<? extends JButton> checkedList = list;
            // With states null, a null list triggers the reflected static call with 0, and list2
            // is then checked with 1; with states present, only list is checked, with 1.
            if (states == null) {
                if (checkedList == null) {
                    Object[] objBuildArgs = bo.buildArgs(0);
                    Method method = bo.getMethod(1367449951968726151L, 16826359025756L);
                    invoke(method, null, objBuildArgs);
                }
                checkedList = list2;
            }
            if (checkedList == null) {
                Object[] objBuildArgs2 = bo.buildArgs(1);
                Method method2 = bo.getMethod(1367449951968726151L, 16826359025756L);
                invoke(method2, null, objBuildArgs2);
            }
            // The panel that DialogWrapper builds is reused as the container, but its children are
            // replaced below.
            JPanel panelCreateSouthPanel = super.createSouthPanel(list, list2, z);
            // Horizontal row holding a component from a reflected method on this, a 20-pixel
            // strut, then the buttons of list2 in iteration order.
            JBBox jbBoxCreateHorizontalBox = JBBox.createHorizontalBox();
            Object[] objBuildArgs3 = bo.buildArgs(j);
            Method method3 = bo.getMethod(1367538844817805555L, 16826359025756L);
            jbBoxCreateHorizontalBox.add((JComponent) invoke(method3, this, objBuildArgs3));
            jbBoxCreateHorizontalBox.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = bo.emptyArgs();
            Method iteratorMethod = bo.getMethod(1237201639043812296L, 16826359025756L);
            // The iterator and its two step calls are reached through reflection on list2; the
            // Boolean from the first step decides whether another button is appended.
            Iterator<?> it = (Iterator<?>) invoke(iteratorMethod, list2, iteratorArgs);
            while (true) {
                Object[] objBuildArgs4 = bo.emptyArgs();
                Method method4 = bo.getMethod(1240410262181393214L, 16826359025756L);
                if (!((Boolean) invoke(method4, it, objBuildArgs4))) {
                    // Runs once list2 is exhausted. The default panel is emptied and refilled with
                    // a D2 built from an instance field and the key j2, plus the button row, each
                    // added under a layout constraint from the string table.
                    panelCreateSouthPanel.removeAll();
                    panelCreateSouthPanel.add(new D2((D7) bo.getField(1367403788797581707L, 16826359025756L).get(this), j2), decryptString(-1322889510 - -(char) -13197, -1322758440 + -(char) -2159, (int) 16826359025756L));
                    panelCreateSouthPanel.add(jbBoxCreateHorizontalBox, decryptString(-1322889510 - -(char) -13198, -1322889510 - -(char) -7075, (int) 16826359025756L));
                    // The south panel gets DialogWrapper's default border even though the content
                    // pane has none.
                    panelCreateSouthPanel.setBorder(createDefaultBorder());
                    break;
                }
                Object[] objBuildArgs5 = bo.emptyArgs();
                Method method5 = bo.getMethod(1240523397654315787L, 16826359025756L);
                jbBoxCreateHorizontalBox.add((JButton) invoke(method5, it, objBuildArgs5));
                // With states present only the first button is added and the panel is left unchanged
                if (states != null) {
                    break;
                }
            }
            // The final reflected call with 2 is made only if the panel is null.
            if (panelCreateSouthPanel == null) {
                Object[] objBuildArgs6 = bo.buildArgs(2);
                Method method6 = bo.getMethod(1367449951968726151L, 16826359025756L);
                invoke(method6, null, objBuildArgs6);
            }
            return panelCreateSouthPanel;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override // com.intellij.openapi.ui.DialogWrapper
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            // Delegates entirely to a reflected static builder that receives three instance fields
            // and a derived key.
            Object[] objBuildArgs = bo.buildArgs(bo.getField(-5699153991826326630L, 132414816629325L).get(this), bo.getField(-5698515450229103995L, 132414816629325L).get(this), bo.getField(-5699679739314498687L, 132414816629325L).get(this), 132414816629325L ^ 0x318fadb0cf19L);
            Method method = bo.getMethod(-5701165155708441323L, 132414816629325L);
            // The result is cast to JPanel, so a builder returning any other component type fails
            // with ClassCastException.
            return (JPanel) invoke(method, null, objBuildArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private JComponent createInnerPanel(long j) {
        try {
            // j2, j4 and j5 key three of the reflected calls below, while j3 is split into int,
            // 24-bit and byte pieces like the constructor's key.
            long j2 = j ^ 0x547d16560d94L;
            long j3 = j ^ 0x60be7138dc47L;
            int i4 = (int) (j3 >>> 32);
            int i5 = (int) ((j3 << 32) >>> 40);
            int i6 = (int) ((j3 << 56) >>> 56);
            long j4 = j ^ 0x2d8b5b98469cL;
            long j5 = j ^ 0xadf77d8dbe8L;
            Object obj = bo.getField(-4495284524459144465L, j).get(this);
            Object[] objBuildArgs = bo.buildArgs(j2, bo.getField(-4498528834299558521L, j).get(null));
            Method method = bo.getMethod(-4498685878896927217L, j);
            // First step: a reflected method on an instance field, given j2 and a static field,
            // returns the D6 that the later steps configure and wrap.
            D6 bannerResult = (D6) invoke(method, obj, objBuildArgs);
            // The Supplier lets the D6 fetch a Runnable that calls applyChanges when it needs one,
            // instead of receiving it now.
            Object[] objBuildArgs2 = bo.buildArgs(bo.getField(-4498317016991431437L, j).get(null), i4, i5, (Supplier<Runnable>) this::createActionRunnable, (byte) i6);
            Method method2 = bo.getMethod(-4498380513234531551L, j);
            invoke(method2, bannerResult, objBuildArgs2);
            Object[] objBuildArgs3 = bo.buildArgs(bannerResult, j4);
            Method method3 = bo.getMethod(-4498120243372661701L, j);
            // The D6 is wrapped in a G by a reflected static call; returning it as a JComponent
            // means G is a JComponent type.
            G wrapper = (G) invoke(method3, null, objBuildArgs3);
            // registerListeners is handed to the wrapper as a Runnable; when it runs is up to the
            // wrapper.
            Object[] objBuildArgs4 = bo.buildArgs(j5, (Runnable) this::registerListeners);
            Method method4 = bo.getMethod(-4498201938102206614L, j);
            invoke(method4, wrapper, objBuildArgs4);
            // The wrapper, not the bare D6, is what the caller places in the dialog.
            return wrapper;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void onCloseRequested(int i, long j) {
        try {
            // Six keys are derived from j. j itself also selects the reflected fields and methods,
            // and its sign decides below whether the owner is asked before closing; i is the exit
            // code given to close.
            long j2 = j ^ 0x2007fb12ca2fL;
            long j3 = j ^ 0x45d667929db6L;
            long j4 = j ^ 0xe636a07fa9dL;
            long j5 = j ^ 0xc557c4d2daL;
            long j6 = j ^ 0x6dedfa6d9687L;
            long j7 = j ^ 0x19a60cf53df1L;
            // A non-null states array skips every check: record stays true, so the record step,
            // the final static call and close(i) run in that order.
            J[] states = Di.getStates();
            boolean record = true;
            if (states == null) {
                Object obj = bo.getField(443321920860556628L, j).get(this);
                Object[] objBuildArgs = bo.buildArgs(j2, bo.getField(444322746667742749L, j).get(null));
                Method method = bo.getMethod(444169153206327732L, j);
                // The checks start only when the reflected Boolean from the instance field is
                // false; when it is true, the flow falls straight through to the record step.
                if (!((Boolean) invoke(method, obj, objBuildArgs))) {
                    Object[] objBuildArgs2 = bo.buildArgs(j3, bo.getField(442682280154780747L, j).get(this), getRootPane());
                    Method method2 = bo.getMethod(444301004650794844L, j);
                    // A false result from the static check, given the owner field and the root
                    // pane, returns without closing, so the dialog stays open.
                    if (!((Boolean) invoke(method2, null, objBuildArgs2))) {
                        return;
                    }
                    U owner = (U) bo.getField(442682280154780747L, j).get(this);
                    Object obj2 = states;
                    boolean accepted = false;
                    // Only a positive j asks the owner; for zero or negative j, accepted stays
                    // false and obj2 keeps the null states value.
                    if (j > 0L) {
                        Object[] objBuildArgs3 = bo.buildArgs(j4);
                        Method method3 = bo.getMethod(442606171981850497L, j);
                        accepted = (Boolean) invoke(method3, owner, objBuildArgs3);
                        // When the owner declines, obj2 switches from null to a static field,
                        // which is passed along with the owner to the reflected call below.
                        if (!accepted) {
                            owner = (U) bo.getField(442682280154780747L, j).get(this);
                            obj2 = bo.getField(438768702741372359L, j).get(null);
                        }
                    }
                    if (!accepted) {
                        Object[] objBuildArgs6 = bo.buildArgs(j6, owner, obj2);
                        Method method6 = bo.getMethod(444689464964344848L, j);
                        invoke(method6, null, objBuildArgs6);
                        // With j <= 0 the dialog closes right after that call, skipping both the
                        // record step and the final static call.
                        if (j <= 0L) {
                            close(i);
                            return;
                        }
                        // With j > 0 and no acceptance, the record step is skipped but the final
                        // call and close still run. For example, j = 5 with the owner returning
                        // false gives one call with the static field, then the final call, then
                        // close(i).
                        record = false;
                    }
                }
            }
            // The record step passes the owner field, a static field, j5 and a D from the same
            // reflected method as the first check, now given a different static field.
            if (record) {
                Object obj3 = bo.getField(442682280154780747L, j).get(this);
                Object obj4 = bo.getField(438768702741372359L, j).get(null);
                Object obj5 = bo.getField(443321920860556628L, j).get(this);
                Object[] objBuildArgs4 = bo.buildArgs(j2, bo.getField(444417810645801638L, j).get(null));
                Method method4 = bo.getMethod(444169153206327732L, j);
                Object[] objBuildArgs5 = bo.buildArgs(obj3, obj4, j5, (D) invoke(method4, obj5, objBuildArgs4));
                Method method5 = bo.getMethod(444658144666889623L, j);
                invoke(method5, null, objBuildArgs5);
            }
            // Runs on every closing path except the j <= 0 one; close(i) then ends the dialog with
            // the given exit code.
            Object[] objBuildArgs8 = bo.buildArgs(bo.getField(442682280154780747L, j).get(this), j7);
            Method method8 = bo.getMethod(444547385131673930L, j);
            invoke(method8, null, objBuildArgs8);
            close(i);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void registerListeners() {
        try {
            // Three keys are derived from a fixed constant, which also selects the fields and
            // methods used here.
            long j = 32595975089247L ^ 0x71e6e26ba2ceL;
            long j2 = 32595975089247L ^ 0xb52a82f1e65L;
            long j3 = 32595975089247L ^ 0x74b673f63d14L;
            Object[] objBuildArgs0 = bo.buildArgs(j);
            Method method1 = bo.getMethod(3312387153612522273L, 32595975089247L);
            // A static reflected call supplies the target on which the final method is invoked.
            Object target = invoke(method1, null, objBuildArgs0);
            Object obj = bo.getField(3371722053598213403L, 32595975089247L).get(null);
            Object[] objBuildArgs = bo.buildArgs(bo.getField(3385278004051486088L, 32595975089247L).get(this), j2);
            Method method2 = bo.getMethod(3384699495976075899L, 32595975089247L);
            // The final call's arguments are j3, a static field, and the result of a static
            // reflected call given an instance field.
            Object[] objBuildArgs2 = bo.buildArgs(j3, obj, invoke(method2, null, objBuildArgs));
            Method method3 = bo.getMethod(3384189927957602170L, 32595975089247L);
            invoke(method3, target, objBuildArgs2);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private Runnable createActionRunnable() {
        // Each call returns a method reference bound to this dialog, so the D6 can request the
        // Runnable only when it needs it.
        return this::applyChanges;
    }

    private void applyChanges() {
        try {
            // Passes 0 with a derived key to a reflected method on this, the same code that
            // doOKAction passes.
            Object[] objBuildArgs = bo.buildArgs(0, 100061795705129L ^ 0x543cab2ae5aaL);
            Method method = bo.getMethod(-2052203511763086729L, 100061795705129L);
            invoke(method, this, objBuildArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void updateOkButtonText(Boolean bool) {
        try {
            String str;
            long j = 120030169197249L ^ 0x6c74017c14dfL;
            long j2 = 120030169197249L ^ 0xf98dd5b38a0L;
            // j2 and j3 are each split into an int, a 24-bit int and a byte for the two text
            // sources below.
            int i = (int) (j2 >>> 32);
            int i2 = (int) ((j2 << 32) >>> 40);
            int i3 = (int) ((j2 << 56) >>> 56);
            long j3 = 120030169197249L ^ 0x19a13d0f6de4L;
            int i4 = (int) (j3 >>> 32);
            int i5 = (int) ((j3 << 32) >>> 40);
            int i6 = (int) ((j3 << 56) >>> 56);
            J[] states = Di.getStates();
            // Unboxing the argument means a null Boolean fails here.
            boolean value = bool;
            // A false value is rechecked with the owner only when states is null; with states
            // present, a false value goes straight to the owner-based text.
            if (states == null && !value) {
                U owner = (U) bo.getField(-1700430847334172151L, 120030169197249L).get(this);
                Object[] objBuildArgs3 = bo.buildArgs(j);
                Method method3 = bo.getMethod(-1700652153315243581L, 120030169197249L);
                value = (Boolean) invoke(method3, owner, objBuildArgs3);
            }
            // True selects a fixed table string formatted by a reflected static method; false asks
            // a reflected static method for text based on the owner field.
            if (value) {
                Object[] objBuildArgs2 = bo.buildArgs(i, i2, (byte) i3, decryptString(-1281864600 - -(char) -27282, -1281864600 - -20373, (int) 120030169197249L), new Object[0]);
                Method method2 = bo.getMethod(-1493993650994669974L, 120030169197249L);
                str = (String) invoke(method2, null, objBuildArgs2);
            } else {
                U owner = (U) bo.getField(-1700430847334172151L, 120030169197249L).get(this);
                Object[] objBuildArgs = bo.buildArgs(owner, i4, i5, (byte) i6);
                Method method = bo.getMethod(-1700547594277984934L, 120030169197249L);
                str = (String) invoke(method, null, objBuildArgs);
            }
            // The chosen text replaces the OK button's label each time the consumer is called.
            setOKButtonText(str);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Throws a formatted IllegalArgumentException, or an IllegalStateException for index 2. */
    private static void throwFormattedError(int i) {
        String strDecryptString;
        // A fixed key; every string in this method comes from the table through decryptString.
        long j = 38660714840906L;
        J[] states = Di.getStates();
        switch (i) {
            case 2:
                strDecryptString = decryptString(1714264530 - (char) -11917, 1714264530 - (char) -14632, (int) j);
                break;
            default:
                strDecryptString = decryptString(1714264530 - (char) -11914, 1714133460 + (char) -5861, (int) j);
                break;
        }
        String str = strDecryptString;
        int size;
        // With states null, the argument count is 2 for i = 2 and 3 otherwise; with states
        // present, the count is i itself and slot 0 is left null.
        if (states != null) {
            size = i;
        } else {
            switch (i) {
                case 2:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] objArr = new Object[size];
        // Slot 0 gets one of three table strings, chosen for i = 1, for i = 2 or for any other i.
        if (states == null) {
            switch (i) {
                case 1:
                    objArr[0] = decryptString(1714264530 - (char) -11903, 1714264530 - (char) -2135, (int) j);
                    break;
                case 2:
                    objArr[0] = decryptString(1714264530 - (char) -11902, -1714133460 + -(char) -3319, (int) j);
                    break;
                default:
                    objArr[0] = decryptString(1714264530 - (char) -11916, 1714264530 - (char) -22030, (int) j);
                    break;
            }
        }
        Object[] objArr2 = objArr;
        // Slot 1 is always set; outside i = 2, a present states array swaps in the string used for
        // i = 2.
        switch (i) {
            case 2:
                objArr2[1] = decryptString(1714264530 - (char) -11904, 1714264530 - (char) -21007, (int) j);
                break;
            default:
                objArr2[1] = decryptString(1714264530 - (char) -11905, 1714264530 - (char) -14642, (int) j);
                if (states != null) {
                    objArr2[1] = decryptString(1714264530 - (char) -11904, 1714264530 - (char) -21007, (int) j);
                }
                break;
        }
        // Slot 2 exists only in the three-argument case, so i = 2 leaves it out.
        switch (i) {
            case 2:
                break;
            default:
                objArr2[2] = decryptString(1714264530 - (char) -11907, 1714133460 + (char) -2648, (int) j);
                break;
        }
        // The format string also comes from the table, one for i = 2 and one for every other i;
        // its placeholders consume the arguments built above.
        String strFormat = String.format(str, objArr2);
        // The method never returns normally: i = 2 ends in IllegalStateException and every other i
        // in IllegalArgumentException.
        switch (i) {
            case 2:
                throw new IllegalStateException(strFormat);
            default:
                throw new IllegalArgumentException(strFormat);
        }
    }

    /** Decrypts an entry of the string table once and caches the result. */
    private static String decryptString(int id, int mask, int key) {
        // id and key select the entry: (id ^ key ^ 0xb13) & 0xffff must land in 0 to 12, or the
        // array access throws. mask only feeds the XOR keys below.
        int index = (id ^ key ^ 0xb13) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the entry's still-masked first char picks a shift from a fixed
            // 256-case table, so each entry's keys depend on its own first char as well as on mask
            // and key.
            switch (chars[0] & 0xff) {
                case 0: shift = 139; break;
                case 1: shift = 245; break;
                case 2: shift = 221; break;
                case 3: shift = 202; break;
                case 4: shift = 72; break;
                case 5: shift = 227; break;
                case 6: shift = 119; break;
                case 7: shift = 68; break;
                case 8: shift = 128; break;
                case 9: shift = 51; break;
                case 10: shift = 75; break;
                case 11: shift = 14; break;
                case 12: shift = 217; break;
                case 13: shift = 34; break;
                case 14: shift = 47; break;
                case 15: shift = 78; break;
                case 16: shift = 200; break;
                case 17: shift = 87; break;
                case 18: shift = 246; break;
                case 19: shift = 90; break;
                case 20: shift = 158; break;
                case 21: shift = 138; break;
                case 22: shift = 232; break;
                case 23: shift = 147; break;
                case 24: shift = 60; break;
                case 25: shift = 124; break;
                case 26: shift = 170; break;
                case 27: shift = 248; break;
                case 28: shift = 19; break;
                case 29: shift = 206; break;
                case 30: shift = 84; break;
                case 31: shift = 39; break;
                case 32: shift = 130; break;
                case 33: shift = 89; break;
                case 34: shift = 252; break;
                case 35: shift = 241; break;
                case 36: shift = 183; break;
                case 37: shift = 57; break;
                case 38: shift = 43; break;
                case 39: shift = 150; break;
                case 40: shift = 198; break;
                case 41: shift = 81; break;
                case 42: shift = 28; break;
                case 43: shift = 190; break;
                case 44: shift = 91; break;
                case 45: shift = 145; break;
                case 46: shift = 235; break;
                case 47: shift = 133; break;
                case 48: shift = 244; break;
                case 49: shift = 86; break;
                case 50: shift = 107; break;
                case 51: shift = 132; break;
                case 52: shift = 20; break;
                case 53: shift = 76; break;
                case 54: shift = 205; break;
                case 55: shift = 154; break;
                case 56: shift = 62; break;
                case 57: shift = 21; break;
                case 58: shift = 196; break;
                case 59: shift = 113; break;
                case 60: shift = 74; break;
                case 61: shift = 140; break;
                case 62: shift = 255; break;
                case 63: shift = 13; break;
                case 64: shift = 182; break;
                case 65: shift = 44; break;
                case 66: shift = 50; break;
                case 67: shift = 29; break;
                case 68: shift = 168; break;
                case 69: shift = 142; break;
                case 70: shift = 46; break;
                case 71: shift = 211; break;
                case 72: shift = 9; break;
                case 73: shift = 236; break;
                case 74: shift = 88; break;
                case 75: shift = 77; break;
                case 76: shift = 32; break;
                case 77: shift = 24; break;
                case 78: shift = 56; break;
                case 79: shift = 197; break;
                case 80: shift = 42; break;
                case 81: shift = 4; break;
                case 82: shift = 40; break;
                case 83: shift = 126; break;
                case 84: shift = 27; break;
                case 85: shift = 64; break;
                case 86: shift = 52; break;
                case 87: shift = 53; break;
                case 88: shift = 112; break;
                case 89: shift = 195; break;
                case 90: shift = 253; break;
                case 91: shift = 111; break;
                case 92: shift = 115; break;
                case 93: shift = 169; break;
                case 94: shift = 238; break;
                case 95: shift = 85; break;
                case 96: shift = 131; break;
                case 97: shift = 127; break;
                case 98: shift = 247; break;
                case 99: shift = 149; break;
                case 100: shift = 251; break;
                case 101: shift = 100; break;
                case 102: shift = 5; break;
                case 103: shift = 6; break;
                case 104: shift = 225; break;
                case 105: shift = 98; break;
                case 106: shift = 176; break;
                case 107: shift = 230; break;
                case 108: shift = 189; break;
                case 109: shift = 92; break;
                case 110: shift = 96; break;
                case 111: shift = 79; break;
                case 112: shift = 71; break;
                case 113: shift = 18; break;
                case 114: shift = 73; break;
                case 115: shift = 216; break;
                case 116: shift = 41; break;
                case 117: shift = 61; break;
                case 118: shift = 242; break;
                case 119: shift = 1; break;
                case 120: shift = 45; break;
                case 121: shift = 95; break;
                case 122: shift = 55; break;
                case 123: shift = 177; break;
                case 124: shift = 30; break;
                case 125: shift = 152; break;
                case 126: shift = 209; break;
                case 127: shift = 148; break;
                case 128: shift = 93; break;
                case 129: shift = 191; break;
                case 130: shift = 213; break;
                case 131: shift = 97; break;
                case 132: shift = 31; break;
                case 133: shift = 2; break;
                case 134: shift = 165; break;
                case 135: shift = 37; break;
                case 136: shift = 243; break;
                case 137: shift = 231; break;
                case 138: shift = 218; break;
                case 139: shift = 120; break;
                case 140: shift = 228; break;
                case 141: shift = 194; break;
                case 142: shift = 223; break;
                case 143: shift = 106; break;
                case 144: shift = 0; break;
                case 145: shift = 219; break;
                case 146: shift = 199; break;
                case 147: shift = 171; break;
                case 148: shift = 239; break;
                case 149: shift = 8; break;
                case 150: shift = 101; break;
                case 151: shift = 161; break;
                case 152: shift = 103; break;
                case 153: shift = 110; break;
                case 154: shift = 99; break;
                case 155: shift = 67; break;
                case 156: shift = 160; break;
                case 157: shift = 33; break;
                case 158: shift = 214; break;
                case 159: shift = 38; break;
                case 160: shift = 212; break;
                case 161: shift = 179; break;
                case 162: shift = 117; break;
                case 163: shift = 105; break;
                case 164: shift = 141; break;
                case 165: shift = 11; break;
                case 166: shift = 59; break;
                case 167: shift = 164; break;
                case 168: shift = 104; break;
                case 169: shift = 229; break;
                case 170: shift = 174; break;
                case 171: shift = 178; break;
                case 172: shift = 134; break;
                case 173: shift = 70; break;
                case 174: shift = 156; break;
                case 175: shift = 136; break;
                case 176: shift = 224; break;
                case 177: shift = 3; break;
                case 178: shift = 54; break;
                case 179: shift = 187; break;
                case 180: shift = 7; break;
                case 181: shift = 166; break;
                case 182: shift = 135; break;
                case 183: shift = 114; break;
                case 184: shift = 155; break;
                case 185: shift = 129; break;
                case 186: shift = 143; break;
                case 187: shift = 102; break;
                case 188: shift = 137; break;
                case 189: shift = 203; break;
                case 190: shift = 80; break;
                case 191: shift = 157; break;
                case 192: shift = 163; break;
                case 193: shift = 215; break;
                case 194: shift = 250; break;
                case 195: shift = 83; break;
                case 196: shift = 63; break;
                case 197: shift = 172; break;
                case 198: shift = 25; break;
                case 199: shift = 151; break;
                case 200: shift = 36; break;
                case 201: shift = 144; break;
                case 202: shift = 167; break;
                case 203: shift = 121; break;
                case 204: shift = 192; break;
                case 205: shift = 222; break;
                case 206: shift = 109; break;
                case 207: shift = 180; break;
                case 208: shift = 35; break;
                case 209: shift = 17; break;
                case 210: shift = 58; break;
                case 211: shift = 237; break;
                case 212: shift = 122; break;
                case 213: shift = 159; break;
                case 214: shift = 240; break;
                case 215: shift = 207; break;
                case 216: shift = 12; break;
                case 217: shift = 66; break;
                case 218: shift = 118; break;
                case 219: shift = 193; break;
                case 220: shift = 123; break;
                case 221: shift = 16; break;
                case 222: shift = 116; break;
                case 223: shift = 26; break;
                case 224: shift = 146; break;
                case 225: shift = 233; break;
                case 226: shift = 201; break;
                case 227: shift = 175; break;
                case 228: shift = 234; break;
                case 229: shift = 94; break;
                case 230: shift = 23; break;
                case 231: shift = 49; break;
                case 232: shift = 22; break;
                case 233: shift = 208; break;
                case 234: shift = 185; break;
                case 235: shift = 162; break;
                case 236: shift = 173; break;
                case 237: shift = 153; break;
                case 238: shift = 108; break;
                case 239: shift = 220; break;
                case 240: shift = 249; break;
                case 241: shift = 82; break;
                case 242: shift = 69; break;
                case 243: shift = 181; break;
                case 244: shift = 48; break;
                case 245: shift = 65; break;
                case 246: shift = 184; break;
                case 247: shift = 210; break;
                case 248: shift = 188; break;
                case 249: shift = 125; break;
                case 250: shift = 10; break;
                case 251: shift = 15; break;
                case 252: shift = 254; break;
                case 253: shift = 186; break;
                case 254: shift = 204; break;
                default: shift = 226; break;
            }
            int seed = mask ^ key;
            // seed's low byte starts the even-position key, reduced by shift modulo 256; for a low
            // byte of 16 and a shift of 20, 16 - 20 = -4 becomes 252.
            int evenKey = (seed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // seed's second byte starts the odd-position key in the same way, wrapping below zero
            // by adding 256.
            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, and each key is updated only on
            // its own positions.
            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ evenKey);
                    // The key rotates right by 3 within 8 bits and mixes in the just-decoded char,
                    // so each output depends on all earlier chars of the same parity; key 0x01
                    // rotates to 0x20 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }
            // The decoded value is cached, so later calls that reach the same index return the
            // same interned String without decoding again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /** Invokes the method and rethrows whatever the invoked method throws. */
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            // Reflection failures such as IllegalAccessException or IllegalArgumentException leave
            // unchanged; only exceptions thrown by the invoked method itself are unwrapped below.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Callers thus see the invoked method's own exception instead of an
            // InvocationTargetException.
            throw e.getTargetException();
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts the throw,
        // while the erased cast lets checked throwables pass through unchanged at runtime.
        throw (T) thrown;
    }
}
