/*
 * A dialog built on the IDE's DialogWrapper that hides its cancel button and fills its title,
 * center panel and button row from reflective calls. It also sets its OK button text from a
 * Consumer it hands over during init. Nearly every step follows one pattern: as.a or as.d packs
 * the arguments, as.d is asked for a Method with a long constant and the caller's key, and any
 * InvocationTargetException is unwrapped so the exception raised inside the called code surfaces.
 * Keys are derived by XORing a method's key with fixed constants, and some are split into three
 * ints for calls that take them separately. Shown text comes from a small encoded string table
 * that a(int, int, int) decodes on first use and caches in b. The private c(int, long) may ask for
 * confirmation and keep the dialog open, may record state, and otherwise ends with
 * close(exitCode).
 */
package com.intellij.ide.c.S;

import com.intellij.ide.c.U.as;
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

public class Sl
extends DialogWrapper {
    /**
     * Encoded entries of the string table, filled once by the static initializer; entry i here
     * pairs with entry i in b.
     */
    private static final String[] a;
    /**
     * Decoded cache for a; a null slot means that entry has not been decoded yet, and a(int, int,
     * int) fills it on first request.
     */
    private static final String[] b;
    /**
     * Owner given to the constructor and fixed afterwards; it is assigned before the reflective
     * init step that ends the constructor.
     */
    private final com.intellij.ide.c.S.c.j S;
    /**
     * State object given to the constructor; several methods cast a value read from this object to
     * e for queries and updates.
     */
    private final e J;
    /**
     * Presenter given to the constructor; the key-only constructor builds a k from the state for
     * it.
     */
    private final A c;

    /**
     * Convenience constructor: from one input key it derives, by XOR with two fixed constants, the
     * presenter's key and the key for the main constructor, so callers pass a single long.
     */
    Sl(long key, com.intellij.ide.c.S.c.j owner, e state) {
        this(owner, state, new k(state, key ^ 0x74bf39109c5dL), key ^ 0x1fd67b642ce1L);
    }

    Sl(com.intellij.ide.c.S.c.j owner, e state, A presenter, long key) {
        // DialogWrapper(true) lets this dialog act as parent of other dialogs.
        super(true);
        try {
            // Both derived keys come from the constructor key: queryKey feeds the first static
            // lookup and messageKey the title resolution.
            long queryKey = key ^ 0x2378199e0ed7L;
            long messageKey = key ^ 0x15eb723cd3eeL;
            Object[] args = as.a(queryKey);
            Method method = as.d(-5366040035699209167L, key);
            Object target = null;
            try {
                target = method.invoke(null, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                // Unwraps the reflective wrapper so the exception raised inside the called method,
                // not InvocationTargetException, reaches the outer catch.
                throw invocationTargetException.getTargetException();
            }
            Object[] checkArgs = as.d();
            Method checkMethod = as.d(-5270781210711378132L, key);
            boolean flag = false;
            try {
                // The result is unboxed, so a null answer throws NullPointerException here, which
                // the outer catch passes on unchanged.
                flag = (Boolean)checkMethod.invoke(target, checkArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // flag picks one of two string-table slots; both the slot index and the decode keys
            // depend on the low 32 bits of key, so these constant sums are tied to the key this
            // constructor receives.
            String titleKey = flag ? Sl.a(-79035210 - 26867, -79035210 - 31018, (int)key) : Sl.a(-79035210 - 26868, 79035210 + 17730, (int)key);
            // The chosen string goes to a static call with messageKey and an empty varargs array,
            // and its String result becomes the title.
            Object[] titleArgs = as.a(titleKey, messageKey, new Object[0]);
            Method titleMethod = as.d(-5334441160876977856L, key);
            String title = null;
            try {
                title = (String)titleMethod.invoke(null, titleArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            this.setTitle(title);
            this.S = owner;
            this.J = state;
            this.c = presenter;
            // Cancel is disabled here, and init hides its button once the button row exists.
            this.getCancelAction().setEnabled(false);
            Object[] initArgs = as.d();
            Method initMethod = as.d(-5270698476585920296L, key);
            try {
                // Invoked on this with no arguments as the last constructor step, after S, J and c
                // are all assigned.
                initMethod.invoke(this, initArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            // rethrow never returns; the throw keyword tells Java the constructor ends here, and
            // checked exceptions pass through unwrapped.
            throw Sl.rethrow(throwable);
        }
    }

    @Override
    protected void init() {
        try {
            long key = 69573703412336L;
            // super.init builds the dialog content, including the south panel, so it must run
            // before the cancel button is looked up below.
            super.init();
            Object target = as.c(-6280638172306726110L, key).get(this);
            // Hands over a Consumer bound to S(Boolean), which sets the OK button text, together
            // with a derived key and a static value read through as.c.
            Object[] args = as.a(key ^ 0x561ec16de013L, as.c(-6279572998637713783L, key).get(null), (Consumer<Boolean>)this::S);
            Method method = as.d(-6279053608978714005L, key);
            try {
                method.invoke(target, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // The button for the cancel action is fetched after super.init built it and hidden, so
            // the row shows no cancel button.
            JButton cancelButton = this.getButton(this.getCancelAction());
            cancelButton.setVisible(false);
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    @Override
    public void show() {
        try {
            // Runs one static reflective call before showing the dialog; if it throws, super.show
            // is never reached and the dialog does not appear.
            long key = 25212389405957L;
            long packedKey = key ^ 0x1ed8a912601dL;
            // packedKey splits into bits 32-63 as an int, bits 16-31 as a short and bits 0-15 as
            // an int. Example: 0x0000_1234_5678_9ABC gives 0x1234, 0x5678 and 0x9ABC; a middle
            // part of 0x9ABC would become the negative short -25924.
            Object[] args = as.a((int)(packedKey >>> 32), (short)(int)(packedKey << 32 >>> 48), as.c(-5211429071051941878L, key).get(this), (int)(packedKey << 48 >>> 48));
            Method method = as.d(-5210714673045533045L, key);
            try {
                method.invoke(null, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            super.show();
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    /**
     * Asks the object read from this a yes/no question with a derived key and a static value. The
     * answer is unboxed, so null throws NullPointerException through rethrow.
     */
    public boolean S(long key) {
        try {
            Object target = as.c(-666574579977585333L, key).get(this);
            Object[] args = as.a(key ^ 0x4ddd102f14afL, as.c(-670173740766078752L, key).get(null));
            Method method = as.d(-670894521569509768L, key);
            Object result = null;
            try {
                result = method.invoke(target, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            return (Boolean)result;
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    /**
     * No border on the content pane; createSouthPanel puts createDefaultBorder on the button row
     * instead.
     */
    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    /**
     * Replaces the default cancel handling: super is never called. The dialog closes only if the
     * reflective call made on this with the int 1 and a derived key closes it; doOKAction makes
     * the same kind of call with 0.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 79923875236585L;
            Object[] args = as.a(1, key ^ 0x91320739b6bL);
            Method method = as.d(5207375832576658343L, key);
            try {
                method.invoke(this, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    /**
     * Like doCancelAction, super is not called, so closing depends on the reflective call made on
     * this with the int 0 and a derived key.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 29484936907640L;
            Object[] args = as.a(0, key ^ 0x5b7365721afaL);
            Method method = as.d(-3903210364075111882L, key);
            try {
                method.invoke(this, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean addHelpToLeftSide) {
        try {
            long key = 140447446643639L;
            long panelKey = key ^ 0x4b6f25acce87L;
            long packedKey = key ^ 0x7800bdbce81L;
            int packedHigh = (int)(packedKey >>> 32);
            int packedMiddle = (int)(packedKey << 32 >>> 48);
            int packedLow = (int)(packedKey << 48 >>> 48);
            boolean enabled = D.S();
            // The default panel is built first so the action buttons exist; their placement there
            // is discarded later by removeAll.
            JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);
            JBBox box = JBBox.createHorizontalBox();
            // A component from a reflective call on this with panelKey goes first in the box,
            // followed by a fixed 20-pixel gap before the buttons.
            Object[] args = as.a(panelKey);
            Method method = as.d(-5687930193641865878L, key);
            JComponent component = null;
            try {
                component = (JComponent)method.invoke(this, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            box.add(component);
            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = as.d();
            Method iteratorMethod = as.d(-5566214512795082397L, key);
            Iterator iterator = null;
            try {
                // Buttons come from the Iterator of rightSideButtons. leftSideButtons are never
                // added to the box, so they vanish when the panel is cleared.
                iterator = (Iterator)iteratorMethod.invoke(rightSideButtons, iteratorArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = as.d();
                Method hasNextMethod = as.d(-5558429667720187297L, key);
                boolean hasNext = false;
                try {
                    hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                if (!hasNext) {
                    // all buttons moved into the box: rebuild the panel around it
                    panel.removeAll();
                    // The panel keeps the layout manager super gave it. Each child is added with a
                    // constraint string from the string table: first an Sb built from the three
                    // packedKey parts and a value read from this, then the box.
                    panel.add(new Sb(packedHigh, (com.intellij.ide.c.S.c.j)as.c(-5687500828472231195L, key).get(this), (short)packedMiddle, packedLow), Sl.a(2016118740 - (char)-5175, 2016118740 - (char)-18782, (int)key));
                    panel.add(box, Sl.a(2016118740 - (char)-5174, -2016118740 - -(char)-3523, (int)key));
                    // Restores the default dialog border on the rebuilt row, since
                    // createContentPaneBorder returns null.
                    panel.setBorder(this.createDefaultBorder());
                    break;
                }
                Object[] nextArgs = as.d();
                Method nextMethod = as.d(-5558555622864066213L, key);
                Object next = null;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                JButton button = (JButton)next;
                // Swing's add removes the button from its current parent, so it leaves the default
                // panel as it joins the box, in list order.
                box.add(button);
                if (!enabled) {
                    break;
                }
            }
            return panel;
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            // The center is built by one static reflective call given a derived key and three
            // values read from this. A null result is allowed by DialogWrapper and leaves the
            // center empty.
            long key = 20482510421495L;
            JPanel panel = null;
            Object[] args = as.a(key ^ 0x6a8eb1cf7422L, as.c(-49085231851408219L, key).get(this), as.c(-45233282298916616L, key).get(this), as.c(-46289806792045663L, key).get(this));
            Method method = as.d(-46201544524390434L, key);
            try {
                panel = (JPanel)method.invoke(null, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            return panel;
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    private JComponent S_3(long key) {
        try {
            long queryKey = key ^ 0x2f60e68e9d86L;
            long packedKey = key ^ 0x7148d9505717L;
            int packedHigh = (int)(packedKey >>> 32);
            int packedMiddle = (int)(packedKey << 32 >>> 48);
            int packedLow = (int)(packedKey << 48 >>> 48);
            long wrapKey = key ^ 0x4a9dfbecb988L;
            long actionKey = key ^ 0x1b7340be67bcL;
            // Builds a component in four steps: it gets an Sp from a value read from this,
            // registers a Supplier on it, passes it to a static call that returns an SZ, then
            // attaches this::S to the SZ. The SZ is returned as the JComponent.
            Object target = as.c(9193741634993452130L, key).get(this);
            Object[] args = as.a(queryKey, as.c(9194968380005391177L, key).get(null));
            Method method = as.d(9194628884374910801L, key);
            Object result = null;
            try {
                result = method.invoke(target, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Sp sp = (Sp)result;
            // The Supplier is S_4, so each get yields a new reference to c(); nothing runs until
            // that Runnable is run.
            Object[] registerArgs = as.a(packedHigh, (short)packedMiddle, packedLow, as.c(9195027425950717072L, key).get(null), (Supplier<Runnable>)this::S_4);
            Method registerMethod = as.d(9195135876279788746L, key);
            try {
                registerMethod.invoke(sp, registerArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object[] wrapArgs = as.a(wrapKey, sp);
            Method wrapMethod = as.d(9195192085163340810L, key);
            com.intellij.ide.c.S.S.SZ sz = null;
            try {
                sz = (com.intellij.ide.c.S.S.SZ)wrapMethod.invoke(null, wrapArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // this::S resolves to the no-argument S() here because the target type is Runnable.
            Object[] actionArgs = as.a((Runnable)this::S, actionKey);
            Method actionMethod = as.d(9195268441610059781L, key);
            try {
                actionMethod.invoke(sz, actionArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            return sz;
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    private void c(int exitCode, long key) {
        try {
            long queryKey = key ^ 0x5a10214a3134L;
            long paneKey = key ^ 0x4d8ec5172d21L;
            long stateKey = key ^ 0x429a2b00b4a8L;
            long recordKey = key ^ 0x73e84691a3bfL;
            long applyKey = key ^ 0x50f1884cdc0dL;
            long packedKey = key ^ 0x14f2c787c5e7L;
            int packedHigh = (int)(packedKey >>> 32);
            int packedMiddle = (int)(packedKey << 32 >>> 48);
            int packedLow = (int)(packedKey << 48 >>> 48);
            // When D.S() is false, the confirmation branch is skipped, record stays true, and
            // state is always recorded before closing.
            boolean enabled = D.S();
            boolean record = true;
            if (enabled) {
                Object owner = as.c(-3232231863887832880L, key).get(this);
                Object[] args = as.a(queryKey, as.c(-3231324736974553733L, key).get(null));
                Method method = as.d(-3230322068693001245L, key);
                Object result = null;
                try {
                    result = method.invoke(owner, args);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // A false answer from the owner starts the confirmation path; recording is turned
                // off and only turned back on if the state query below reports true.
                if (!(Boolean)result) {
                    record = false;
                    Object[] paneArgs = as.a(as.c(-3230735067906081651L, key).get(this), this.getRootPane(), paneKey);
                    Method paneMethod = as.d(-3231227230456367485L, key);
                    boolean confirmed = false;
                    try {
                        // Static confirmation call given the state, the root pane and paneKey; its
                        // Boolean answer decides whether closing continues.
                        confirmed = (Boolean)paneMethod.invoke(null, paneArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // Declining returns early: nothing is recorded, the final static call and
                    // close are skipped, and the dialog stays open.
                    if (!confirmed) {
                        return;
                    }
                    e state = (e)as.c(-3230735067906081651L, key).get(this);
                    if (key >= 0L) {
                        Object[] stateArgs = as.a(stateKey);
                        Method stateMethod = as.d(-3230695234239858372L, key);
                        boolean changed = false;
                        try {
                            changed = (Boolean)stateMethod.invoke(state, stateArgs);
                        }
                        catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        // A true answer restores recording. A false one instead makes a static
                        // apply call with the state, a static marker and applyKey, and nothing is
                        // recorded.
                        if (changed) {
                            record = true;
                        } else {
                            state = (e)as.c(-3230735067906081651L, key).get(this);
                            Object[] applyArgs = as.a(state, as.c(-3236698722460416498L, key).get(null), applyKey);
                            Method applyMethod = as.d(-3230212286368173727L, key);
                            try {
                                applyMethod.invoke(null, applyArgs);
                            }
                            catch (InvocationTargetException invocationTargetException) {
                                throw invocationTargetException.getTargetException();
                            }
                        }
                    }
                }
            }
            if (record) {
                // The record call takes the state, a static marker and a value fetched from the
                // owner with a different static argument than the first query. That value is cast
                // to com.intellij.ide.c.s.t, so any other type fails with ClassCastException.
                Object state = as.c(-3230735067906081651L, key).get(this);
                Object marker = as.c(-3236698722460416498L, key).get(null);
                Object owner = as.c(-3232231863887832880L, key).get(this);
                Object[] args = as.a(queryKey, as.c(-3231069814890452837L, key).get(null));
                Method method = as.d(-3230322068693001245L, key);
                Object value = null;
                try {
                    value = method.invoke(owner, args);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                Object[] recordArgs = as.a(state, recordKey, marker, (com.intellij.ide.c.s.t)value);
                Method recordMethod = as.d(-3230441826244036786L, key);
                try {
                    recordMethod.invoke(null, recordArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            // Reached on every path that did not return early, recorded or not; close(exitCode)
            // then ends the dialog with the given exit code.
            Object[] closeArgs = as.a(packedHigh, (short)packedMiddle, as.c(-3230735067906081651L, key).get(this), packedLow);
            Method closeMethod = as.d(-3230359191176283379L, key);
            try {
                closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            this.close(exitCode);
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    private void S() {
        try {
            // Gets a target from a static call, computes a value from the three packedKey parts
            // and a value read from this, and passes that value to the target with a static marker
            // and applyKey. S_3 attaches this method as a Runnable.
            long key = 68832144956125L;
            long queryKey = key ^ 0x4acbc0ea84e5L;
            long packedKey = key ^ 0x3f654211f9c4L;
            int packedHigh = (int)(packedKey >>> 32);
            int packedMiddle = (int)(packedKey << 32 >>> 48);
            int packedLow = (int)(packedKey << 48 >>> 48);
            long applyKey = key ^ 0x64d0f4a065bdL;
            Object[] args = as.a(queryKey);
            Method method = as.d(-7245157983929038082L, key);
            Object target = null;
            try {
                target = method.invoke(null, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object marker = as.c(-7472720206343238319L, key).get(null);
            Object[] valueArgs = as.a(packedHigh, (short)packedMiddle, as.c(-7459173713908722801L, key).get(this), packedLow);
            Method valueMethod = as.d(-7460884618852470371L, key);
            Object value = null;
            try {
                value = valueMethod.invoke(null, valueArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object[] applyArgs = as.a(applyKey, marker, value);
            Method applyMethod = as.d(-7460802154638392004L, key);
            try {
                applyMethod.invoke(target, applyArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    private Runnable S_4() {
        // Returns a reference to c() without running it; S_3 registers this method as a Supplier.
        return this::c;
    }

    private void c() {
        try {
            // Same reflective call shape as doOKAction: the int 0 and a derived key, invoked on
            // this.
            long key = 96464122063924L;
            Object[] args = as.a(0, key ^ 0x161857f87db6L);
            Method method = as.d(-5865569415107154566L, key);
            try {
                method.invoke(this, args);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    private void S(Boolean value) {
        try {
            // Chooses the OK button text. value is unboxed first, so null throws
            // NullPointerException. When D.S() is true and value is false, the state is asked
            // again and its answer replaces the flag.
            long key = 9871297053977L;
            long stateKey = key ^ 0xbc3e665e033L;
            long messageKey = key ^ 0x1656de52e28aL;
            long labelKey = key ^ 0xec214654f5L;
            boolean enabled = D.S();
            boolean flag = value;
            if (enabled && !flag) {
                e state = (e)as.c(-8669052376098133994L, key).get(this);
                Object[] args = as.a(stateKey);
                Method method = as.d(-8669136173099078233L, key);
                try {
                    flag = (Boolean)method.invoke(state, args);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            String text = null;
            if (flag) {
                // A true flag takes the text from one fixed string-table entry resolved with
                // messageKey. A false flag asks a static call, given labelKey and the state, for
                // the label.
                Object[] args = as.a(Sl.a(1462216920 + 459, -1462216920 - 10189, (int)key), messageKey, new Object[0]);
                Method method = as.d(-8891159291464343516L, key);
                try {
                    text = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            } else {
                e state = (e)as.c(-8669052376098133994L, key).get(this);
                Object[] args = as.a(labelKey, state);
                Method method = as.d(-8665229672449457038L, key);
                try {
                    text = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            // setOKButtonText renames the OK action, and the button shows the new name.
            this.setOKButtonText(text);
        }
        catch (Throwable throwable) {
            throw Sl.rethrow(throwable);
        }
    }

    // Lazily decodes and caches an entry of the string table.
    private static String a(int slotKey, int cipherKey, int key) {
        // The slot is the low 16 bits of slotKey ^ key ^ 0x2fbe, and the table has 13 entries, so
        // a slot of 13 or more throws ArrayIndexOutOfBoundsException. Example: slotKey ^ key equal
        // to 0x2fb8 gives slot 6.
        int slot = (slotKey ^ key ^ 0x2fbe) & 0xffff;
        // Once decoded, an entry is served from b without being computed again.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int seed;
            // The low byte of the first encoded char picks a seed from a fixed 256-way mapping;
            // the default branch covers the value 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 207; break;
                case 1: seed = 65; break;
                case 2: seed = 231; break;
                case 3: seed = 197; break;
                case 4: seed = 106; break;
                case 5: seed = 201; break;
                case 6: seed = 187; break;
                case 7: seed = 69; break;
                case 8: seed = 58; break;
                case 9: seed = 51; break;
                case 10: seed = 78; break;
                case 11: seed = 184; break;
                case 12: seed = 3; break;
                case 13: seed = 247; break;
                case 14: seed = 173; break;
                case 15: seed = 25; break;
                case 16: seed = 186; break;
                case 17: seed = 135; break;
                case 18: seed = 219; break;
                case 19: seed = 35; break;
                case 20: seed = 94; break;
                case 21: seed = 129; break;
                case 22: seed = 98; break;
                case 23: seed = 251; break;
                case 24: seed = 87; break;
                case 25: seed = 159; break;
                case 26: seed = 136; break;
                case 27: seed = 225; break;
                case 28: seed = 59; break;
                case 29: seed = 222; break;
                case 30: seed = 66; break;
                case 31: seed = 192; break;
                case 32: seed = 0; break;
                case 33: seed = 5; break;
                case 34: seed = 116; break;
                case 35: seed = 236; break;
                case 36: seed = 208; break;
                case 37: seed = 89; break;
                case 38: seed = 234; break;
                case 39: seed = 11; break;
                case 40: seed = 174; break;
                case 41: seed = 95; break;
                case 42: seed = 10; break;
                case 43: seed = 227; break;
                case 44: seed = 162; break;
                case 45: seed = 151; break;
                case 46: seed = 34; break;
                case 47: seed = 253; break;
                case 48: seed = 220; break;
                case 49: seed = 40; break;
                case 50: seed = 115; break;
                case 51: seed = 242; break;
                case 52: seed = 213; break;
                case 53: seed = 166; break;
                case 54: seed = 103; break;
                case 55: seed = 109; break;
                case 56: seed = 133; break;
                case 57: seed = 28; break;
                case 58: seed = 80; break;
                case 59: seed = 172; break;
                case 60: seed = 170; break;
                case 61: seed = 112; break;
                case 62: seed = 6; break;
                case 63: seed = 62; break;
                case 64: seed = 70; break;
                case 65: seed = 111; break;
                case 66: seed = 91; break;
                case 67: seed = 100; break;
                case 68: seed = 191; break;
                case 69: seed = 148; break;
                case 70: seed = 79; break;
                case 71: seed = 41; break;
                case 72: seed = 254; break;
                case 73: seed = 198; break;
                case 74: seed = 171; break;
                case 75: seed = 180; break;
                case 76: seed = 246; break;
                case 77: seed = 82; break;
                case 78: seed = 23; break;
                case 79: seed = 235; break;
                case 80: seed = 126; break;
                case 81: seed = 209; break;
                case 82: seed = 154; break;
                case 83: seed = 17; break;
                case 84: seed = 134; break;
                case 85: seed = 46; break;
                case 86: seed = 250; break;
                case 87: seed = 232; break;
                case 88: seed = 32; break;
                case 89: seed = 68; break;
                case 90: seed = 127; break;
                case 91: seed = 185; break;
                case 92: seed = 144; break;
                case 93: seed = 45; break;
                case 94: seed = 55; break;
                case 95: seed = 114; break;
                case 96: seed = 8; break;
                case 97: seed = 84; break;
                case 98: seed = 241; break;
                case 99: seed = 215; break;
                case 100: seed = 196; break;
                case 101: seed = 119; break;
                case 102: seed = 63; break;
                case 103: seed = 165; break;
                case 104: seed = 113; break;
                case 105: seed = 199; break;
                case 106: seed = 141; break;
                case 107: seed = 7; break;
                case 108: seed = 121; break;
                case 109: seed = 193; break;
                case 110: seed = 21; break;
                case 111: seed = 233; break;
                case 112: seed = 153; break;
                case 113: seed = 54; break;
                case 114: seed = 146; break;
                case 115: seed = 90; break;
                case 116: seed = 158; break;
                case 117: seed = 96; break;
                case 118: seed = 188; break;
                case 119: seed = 155; break;
                case 120: seed = 176; break;
                case 121: seed = 212; break;
                case 122: seed = 56; break;
                case 123: seed = 2; break;
                case 124: seed = 237; break;
                case 125: seed = 57; break;
                case 126: seed = 31; break;
                case 127: seed = 81; break;
                case 128: seed = 48; break;
                case 129: seed = 14; break;
                case 130: seed = 75; break;
                case 131: seed = 4; break;
                case 132: seed = 156; break;
                case 133: seed = 30; break;
                case 134: seed = 39; break;
                case 135: seed = 102; break;
                case 136: seed = 67; break;
                case 137: seed = 29; break;
                case 138: seed = 252; break;
                case 139: seed = 182; break;
                case 140: seed = 216; break;
                case 141: seed = 226; break;
                case 142: seed = 163; break;
                case 143: seed = 203; break;
                case 144: seed = 117; break;
                case 145: seed = 240; break;
                case 146: seed = 12; break;
                case 147: seed = 255; break;
                case 148: seed = 1; break;
                case 149: seed = 206; break;
                case 150: seed = 110; break;
                case 151: seed = 143; break;
                case 152: seed = 72; break;
                case 153: seed = 243; break;
                case 154: seed = 229; break;
                case 155: seed = 24; break;
                case 156: seed = 132; break;
                case 157: seed = 47; break;
                case 158: seed = 16; break;
                case 159: seed = 244; break;
                case 160: seed = 15; break;
                case 161: seed = 217; break;
                case 162: seed = 228; break;
                case 163: seed = 167; break;
                case 164: seed = 37; break;
                case 165: seed = 238; break;
                case 166: seed = 88; break;
                case 167: seed = 86; break;
                case 168: seed = 230; break;
                case 169: seed = 177; break;
                case 170: seed = 149; break;
                case 171: seed = 123; break;
                case 172: seed = 130; break;
                case 173: seed = 53; break;
                case 174: seed = 202; break;
                case 175: seed = 160; break;
                case 176: seed = 152; break;
                case 177: seed = 122; break;
                case 178: seed = 178; break;
                case 179: seed = 13; break;
                case 180: seed = 105; break;
                case 181: seed = 223; break;
                case 182: seed = 120; break;
                case 183: seed = 22; break;
                case 184: seed = 131; break;
                case 185: seed = 71; break;
                case 186: seed = 61; break;
                case 187: seed = 147; break;
                case 188: seed = 26; break;
                case 189: seed = 150; break;
                case 190: seed = 124; break;
                case 191: seed = 200; break;
                case 192: seed = 218; break;
                case 193: seed = 18; break;
                case 194: seed = 194; break;
                case 195: seed = 205; break;
                case 196: seed = 138; break;
                case 197: seed = 210; break;
                case 198: seed = 101; break;
                case 199: seed = 76; break;
                case 200: seed = 249; break;
                case 201: seed = 73; break;
                case 202: seed = 64; break;
                case 203: seed = 27; break;
                case 204: seed = 104; break;
                case 205: seed = 50; break;
                case 206: seed = 139; break;
                case 207: seed = 145; break;
                case 208: seed = 195; break;
                case 209: seed = 85; break;
                case 210: seed = 38; break;
                case 211: seed = 43; break;
                case 212: seed = 164; break;
                case 213: seed = 189; break;
                case 214: seed = 74; break;
                case 215: seed = 49; break;
                case 216: seed = 137; break;
                case 217: seed = 118; break;
                case 218: seed = 157; break;
                case 219: seed = 92; break;
                case 220: seed = 42; break;
                case 221: seed = 83; break;
                case 222: seed = 77; break;
                case 223: seed = 245; break;
                case 224: seed = 20; break;
                case 225: seed = 99; break;
                case 226: seed = 211; break;
                case 227: seed = 181; break;
                case 228: seed = 52; break;
                case 229: seed = 44; break;
                case 230: seed = 224; break;
                case 231: seed = 107; break;
                case 232: seed = 140; break;
                case 233: seed = 239; break;
                case 234: seed = 183; break;
                case 235: seed = 125; break;
                case 236: seed = 161; break;
                case 237: seed = 108; break;
                case 238: seed = 33; break;
                case 239: seed = 204; break;
                case 240: seed = 93; break;
                case 241: seed = 190; break;
                case 242: seed = 248; break;
                case 243: seed = 9; break;
                case 244: seed = 214; break;
                case 245: seed = 36; break;
                case 246: seed = 19; break;
                case 247: seed = 221; break;
                case 248: seed = 179; break;
                case 249: seed = 169; break;
                case 250: seed = 168; break;
                case 251: seed = 97; break;
                case 252: seed = 60; break;
                case 253: seed = 142; break;
                case 254: seed = 128; break;
                default: seed = 175; break;
            }
            // cipherKey ^ key supplies two byte keys: its low byte for even positions and its next
            // byte for odd positions, each reduced by seed modulo 256. Example: a low byte of 16
            // with seed 40 gives 16 - 40 = -24, plus 256 = 232.
            int mixed = cipherKey ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each char is XORed with the running key of its parity. That key is then rotated
            // right by three bits within a byte and XORed with the decoded char, so each output
            // depends on all earlier chars of the same parity. Example: 177 (10110001) rotated
            // right by 3 is 54 (00110110).
            for (int index = 0; index < chars.length; index++) {
                char ch = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char)(ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char)(ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned so equal decoded strings share one instance; the slot stays filled for the
            // life of the class.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // without a throws clause. The return type only lets callers write throw rethrow(t), since
        // this line always throws.
        throw (T)thrown;
    }

    // Builds the encoded string table; entries are decoded on demand by a(int, int, int).
    static {
        // Collects the 13 entries as they are produced; they are published to a, with a new empty
        // cache in b, only after the last part is read.
        String[] decoded = new String[13];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // Each part's length is a char: the first is given here, and each later one is read from
        // the source char right after the previous part.
        char partLength = '!';
        int position = -1;
        outer:
        while (true) {
            // Parts of the first source are XORed with key 110. After that source is used up,
            // position and length are reset for a second source, whose parts use key 106.
            int key = 110;
            String part = source.substring(++position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    // Each char is XORed with key combined with one of seven constants chosen by
                    // index % 7, so the mask repeats every seven characters.
                    chars[index] = (char)(chars[index] ^ (key ^ (index % 7 != 0 ? (index % 7 != 1 ? (index % 7 != 2 ? (index % 7 != 3 ? (index % 7 != 4 ? (index % 7 != 5 ? 9 : 121) : 39) : 119) : 80) : 30) : 109)));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                // stage -1 marks parts of the first source and 0 parts of the second; only stage 0
                // can end the outer loop.
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        // Moves past the part; if the source continues, the char at the new
                        // position is the next part's length.
                        if ((position += partLength) < sourceLength) {
                            partLength = source.charAt(position);
                            break;
                        }
                        // Publication happens once, after the second source is exhausted; decoded
                        // was sized for 13 entries, so extra parts would overflow it.
                        a = decoded;
                        b = new String[13];
                        break outer;
                    }
                    default: {
                        decoded[count++] = value;
                        if ((position += partLength) < sourceLength) {
                            partLength = source.charAt(position);
                            continue outer;
                        }
                        // Switches to the second source: position -1 makes the pre-increment start
                        // at 0, and its first part has length 16.
                        source = "";
                        sourceLength = "".length();
                        partLength = '\u0010';
                        position = -1;
                        break;
                    }
                }
                key = 106;
                part = source.substring(++position, position + partLength);
                stage = 0;
            }
        }
    }
}
