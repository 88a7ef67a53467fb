/*
 * Defines a DialogWrapper subclass whose title, center panel, bottom button row and close handling
 * are built mostly through reflective calls. Each such step gets a Method from oy.d with a
 * constant and a long key, builds the arguments, invokes it, unwraps any InvocationTargetException
 * to its cause and sends every Throwable through rethrow so it escapes unchecked. The constructor
 * sets the title, stores the model, context and holder, disables Cancel and then makes a call on
 * this. init() lets the platform build the panels through createCenterPanel and createSouthPanel,
 * registers updateOkButton as a Boolean callback and hides the Cancel button. OK, cancel and the
 * runnable from createCloseRunnable each make a call on this with key parts and an exit code, in
 * the argument order of C(int, short, int, int), which confirms, applies or saves and then closes
 * with that code.
 */
package com.intellij.ide.C.r;

import com.intellij.ide.C.K.oy;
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
 * Holds three final references set once per instance by the second constructor; the methods reach
 * other objects through oy.c(...).get(this) for instance values and get(null) for static ones.
 */
public class C7 extends DialogWrapper {

    /**
     * Dialog model taken from the first constructor argument; it is final and is assigned only
     * after the title has been set.
     */
    private final com.intellij.ide.C.r.C.P Q;
    /**
     * Context passed to both constructors; the three-argument constructor also hands it to the b
     * instance it builds.
     */
    private final k C;

    /**
     * Fourth constructor argument, of type o; when the three-argument constructor is used it is
     * the b instance built there from the context and key parts.
     */
    private final o b;

    /**
     * Package-private, so only code in this package can open the dialog this way; two keys are
     * derived from the caller's key by XOR with fixed constants.
     */
    C7(com.intellij.ide.C.r.C.P dialogModel, k context, long key) {
        // One derived key goes on as the second constructor's key; the other is split into its top
        // 32 bits as an int, bits 16 to 31 as a short and bits 0 to 15 as an int. Example: a
        // derived key 0x123456789ABC splits into 0x1234, (short) 0x5678 and 0x9ABC.
        this(dialogModel, context, key ^ 0x444fa0354545L,
                new b((int) ((key ^ 0x50ffdd929cedL) >>> 32), context,
                        (short) (int) ((key ^ 0x50ffdd929cedL) << 32 >>> 48),
                        (int) ((key ^ 0x50ffdd929cedL) << 48 >>> 48)));
    }

    /**
     * Any Throwable from the reflective steps, whether a lookup failure or an exception thrown by
     * an invoked method, leaves through rethrow, so construction aborts and no half-built dialog
     * is returned to the caller.
     */
    C7(com.intellij.ide.C.r.C.P dialogModel, k context, long key, o panelHolder) {
        // Passes canBeParent = true to DialogWrapper, so this dialog may act as the parent of
        // dialogs opened while it is showing.
        super(true);
        // checkKey feeds only the first lookup below, while messageKey is shared by both title
        // branches; both come from the constructor key by XOR.
        long checkKey = key ^ 0x34f01da7b63L;
        long messageKey = key ^ 0x41b4a434e47eL;
        try {
            // The first call is static, with a null receiver; its result then becomes the receiver
            // of the second call, whose Boolean result picks which title is used.
            Object[] checkArgs = oy.a(checkKey);
            Method checkMethod = oy.d(2699217141670612600L, key);
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping makes callers see the exception the invoked method threw rather than
                // InvocationTargetException; every invoke in this class follows the same pattern.
                throw e.getTargetException();
            }
            Object[] flagArgs = oy.d();
            Method flagMethod = oy.d(2749493630406141747L, key);
            boolean flag;
            try {
                // The result is cast to Boolean and unboxed, so a null result would throw
                // NullPointerException here and abort construction.
                flag = (Boolean) flagMethod.invoke(checkResult, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            // flag only chooses between two neighbouring table entries: the selectors are
            // -1052492100 + 7714 and -1052492100 + 7715, which differ by one, while everything
            // else in the two branches is the same.
            if (flag) {
                // The title call receives messageKey, a string from decodeString with (int) key as
                // salt, and an empty Object[].
                Object[] titleArgs = oy.a(messageKey, decodeString(-1052492100 - -7714, 1052492100 + 8202, (int) key),
                        new Object[0]);
                // Both branches use the same oy.d constant and key, so both titles come from one
                // method and differ only in the table entry passed to it.
                Method titleMethod = oy.d(2669008632146289566L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] titleArgs = oy.a(messageKey, decodeString(-1052492100 - -7715, 1052492100 - 5633, (int) key),
                        new Object[0]);
                Method titleMethod = oy.d(2669008632146289566L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // setTitle runs before any field is assigned, so nothing in the title lookups can read
            // Q, C or b from this instance.
            setTitle(title);
            Q = dialogModel;
            C = context;
            b = panelHolder;
            // Cancel is disabled here, and init() also hides its button, so the dialog shows no
            // working Cancel button; the public doCancelAction below can still be called directly.
            getCancelAction().setEnabled(false);
            // The last step is a no-argument call on this itself; the fields are assigned before
            // it so anything it reaches through this class's overrides sees them set.
            Object[] initArgs = oy.d();
            Method initMethod = oy.d(2749682348101012403L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // throw rethrow(...) lets the compiler treat the constructor as ending here, while the
            // original Throwable, checked or not, is what actually propagates.
            throw rethrow(thrown);
        }
    }


    /**
     * Called as the platform's init step; super.init() builds the panels by calling
     * createCenterPanel and createSouthPanel, and only after that can the Cancel button be looked
     * up.
     */
    @Override
    protected void init() {
        try {
            long key = 110606457220664L;
            // The fixed key is XORed with a constant and split into the high 32 bits, bits 16 to
            // 31 and bits 0 to 15, the same split the constructor uses.
            long listenerKey = key ^ 0x1e9ca3d9f7f0L;
            int listenerHigh = (int) (listenerKey >>> 32);
            int listenerMid = (int) (listenerKey << 32 >>> 48);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            // Must come first: the buttons and panels exist only after super.init(), and the
            // getButton call below relies on them.
            super.init();
            // The receiver is an instance value of this read through oy.c; the arguments hold a
            // static value, the key parts and a Consumer<Boolean> bound to this, so the receiver
            // can later call updateOkButton with a Boolean.
            Object target = oy.c(-6008117008298109848L, key).get(this);
            Object[] args = oy.a(listenerHigh, oy.c(-6011732361226868807L, key).get(null), (short) listenerMid,
                    listenerLow, (Consumer<Boolean>) this::updateOkButton);
            Method method = oy.d(-6011179221757661049L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // getButton finds the button that super.init() created for the Cancel action; hiding
            // it goes with the disable in the constructor, so Cancel is neither usable nor
            // visible.
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * One static reflective call, with an instance value and a derived key, runs before
     * super.show(); for a modal dialog super.show() blocks until the dialog closes, so that call
     * always happens before the dialog appears.
     */
    @Override
    public void show() {
        try {
            long key = 14154535997628L;
            Object[] args = oy.a(oy.c(1302744466643469336L, key).get(this), key ^ 0x35bdc25bacb7L);
            Method method = oy.d(1303479764269139856L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds a 64-bit key from three parts and returns the Boolean result of one reflective call
     * made on an instance value of this; a null result throws NullPointerException when it is
     * unboxed.
     */
    public boolean C(int keyHigh, short keyMid, int keyLow) {
        try {
            // keyHigh supplies bits 32 to 63; keyMid << 48 >>> 32 keeps only the short's 16 bits
            // at bits 16 to 31 and drops its sign extension; keyLow << 48 >>> 48 keeps bits 0 to
            // 15. Example: 0x1234, (short) 0x5678 and 0x9ABC rebuild 0x123456789ABC, the inverse
            // of the split used elsewhere.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // checkKey is the only key passed as an argument; the rebuilt key itself goes only to
            // oy.c and oy.d.
            long checkKey = key ^ 0x4345a8e51053L;
            Object target = oy.c(4480722517572847320L, key).get(this);
            Object[] args = oy.a(oy.c(4477230378736989449L, key).get(null), checkKey);
            Method method = oy.d(4477074716748557576L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    @Override
    protected Border createContentPaneBorder() {
        // Returning null gives the dialog's content pane no border; createSouthPanel sets
        // createDefaultBorder() on the bottom panel it rebuilds.
        return null;
    }

    /**
     * Passes exit code 1, DialogWrapper's CANCEL_EXIT_CODE, with the three parts of a derived key
     * in the argument order of C(int, short, int, int); super.doCancelAction() is not called, so
     * closing depends on the reflective call.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 129617832703648L;
            // The parts come from a fixed key XOR a constant, so any branch the callee takes on
            // the signs of these parts is fixed for this call site.
            long closeKey = key ^ 0x6a9e9fcd43e2L;
            Object[] args = oy.a((int) (closeKey >>> 32), (short) (int) (closeKey << 32 >>> 48), 1,
                    (int) (closeKey << 48 >>> 48));
            Method method = oy.d(-860899686160151329L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as doCancelAction, but with exit code 0, DialogWrapper's OK_EXIT_CODE, and its
     * own fixed key; super.doOKAction() is not called, so the platform's default OK handling does
     * not run here.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 98722605383537L;
            long closeKey = key ^ 0x46b43ac18a33L;
            Object[] args = oy.a((int) (closeKey >>> 32), (short) (int) (closeKey << 32 >>> 48), 0,
                    (int) (closeKey << 48 >>> 48));
            Method method = oy.d(4457530508223513870L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lets the platform build its default bottom panel and then, unless flowGuard is set, replaces
     * its content with an l instance and a single horizontal row holding a leading component, a
     * gap and the right-side buttons.
     */
    @NotNull
    @Override
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons,
            @NotNull List<? extends JButton> rightSideButtons, boolean addHelpToLeftSide) {
        try {
            long key = 131131822766711L;
            // componentKey goes to the call that builds the leading component; labelKey goes to
            // the l constructor.
            long componentKey = key ^ 0xe704df7b009L;
            long labelKey = key ^ 0x37f6972b643L;
            // flowGuard is read once here, and only whether it is null matters to this method.
            com.intellij.ide.C.Y[] flowGuard = Cz.C();
            // super builds the default layout from the given button lists, so it can be returned
            // unchanged when the loop below breaks early.
            final JPanel p = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);

            Box buttons = JBBox.createHorizontalBox();
            // The call on this takes a single long key, the argument shape of the private C(long)
            // below, and its result is cast to the JComponent placed first in the row.
            Object[] componentArgs = oy.a(componentKey);
            Method componentMethod = oy.d(-517818708682057520L, key);
            JComponent component;
            try {
                component = (JComponent) componentMethod.invoke(this, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons.add(component);
            // A fixed 20-pixel horizontal gap separates the leading component from the buttons.
            buttons.add(Box.createHorizontalStrut(20));
            // Iteration over rightSideButtons goes through reflective calls on the list, its
            // Iterator and that Iterator's step methods; an empty list reaches the rebuild with
            // only the component and the gap in the box.
            Object[] iteratorArgs = oy.d();
            Method iteratorMethod = oy.d(-360075320713743005L, key);
            Iterator<?> iterator;
            try {
                iterator = (Iterator<?>) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = oy.d();
                Method hasNextMethod = oy.d(-352267334505343717L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = oy.d();
                    Method nextMethod = oy.d(-352359715673177726L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // An element that is not a JButton throws ClassCastException here.
                    JButton button = (JButton) next;
                    // Adding the button to the box moves it out of the container super placed it
                    // in, since a Swing component can have only one parent.
                    buttons.add(button);
                    // with the guard set the panel keeps its default layout
                    if (flowGuard != null) {
                        break;
                    }
                    // continue re-enters the loop, which looks up the hasNext method again on
                    // every pass.
                    continue;
                }
                // Clears everything super added; the left-side buttons and the help button are not
                // added back, so only the l instance and the button box remain.
                p.removeAll();
                // The l instance gets labelKey and a value read through oy.c(...).get(this), cast
                // to the same type as Q; its layout constraint string comes from decodeString.
                p.add(new l(labelKey, (com.intellij.ide.C.r.C.P) oy.c(-517365632156975065L, key).get(this)),
                        decodeString(-2118746550 - -986, 2118746550 - 2782, (int) key));
                // The box is added under a second constraint string; the two selectors,
                // -2118746550 + 986 and -2118746550 + 987, differ by one and so name neighbouring
                // entries.
                p.add(buttons, decodeString(-2118746550 - -987, 2118746550 - 16893, (int) key));
                // The rebuilt panel gets createDefaultBorder(); the early-break path keeps
                // whatever border super set.
                p.setBorder(createDefaultBorder());
                // The loop exits only here or at the guard break, and p is returned either way.
                break;
            }
            return p;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The whole center panel comes from one static reflective call fed three instance values and a
     * derived key; the platform calls this during super.init(), and a result that is not a JPanel
     * throws ClassCastException.
     */
    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        try {
            long key = 81487427051390L;
            Object[] args = oy.a(oy.c(-7072674595406633682L, key).get(this),
                    oy.c(-7073464017417647142L, key).get(this), key ^ 0x208a80e247edL,
                    oy.c(-7074345358366186331L, key).get(this));
            Method method = oy.d(-7074388691210278830L, key);
            try {
                return (JPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the component placed first in the bottom row: it creates a CR container, registers
     * createCloseRunnable on it as a Supplier<Runnable>, wraps it in a Q.P panel through a static
     * call and hands showErrorDialog to that panel before returning it.
     */
    private JComponent C(long key) {
        try {
            // Four keys are derived from the argument by XOR; panelKey is split into high, middle
            // and low parts for the static panel call, and the others are passed whole.
            long containerKey = key ^ 0x6e4f45d66a5L;
            long actionKey = key ^ 0x109512dc9449L;
            long panelKey = key ^ 0x740b0438c3b4L;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMid = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long linkKey = key ^ 0x3d668f00fc79L;
            // source is an instance value read through oy.c; the container is produced by a call
            // on it that takes a static value and containerKey.
            Object source = oy.c(5249223278299344942L, key).get(this);
            Object[] containerArgs = oy.a(oy.c(5248177840607721345L, key).get(null), containerKey);
            Method containerMethod = oy.d(5248811339636694014L, key);
            Object created;
            try {
                created = containerMethod.invoke(source, containerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The created object must be a CR; anything else throws ClassCastException here.
            CR container = (CR) created;
            // The Supplier is handed over unevaluated, so the runOkAction reference is created
            // only when the receiver asks for the Runnable.
            Object[] actionArgs = oy.a(actionKey, oy.c(5248102555889775131L, key).get(null),
                    (Supplier<Runnable>) this::createCloseRunnable);
            Method actionMethod = oy.d(5248329702266062986L, key);
            try {
                actionMethod.invoke(container, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The static call gets the high part, the short middle part, the container and the low
            // part, in that order, and must return a Q.P.
            Object[] panelArgs = oy.a(panelHigh, (short) panelMid, container, panelLow);
            Method panelMethod = oy.d(5248294148293010540L, key);
            final com.intellij.ide.C.r.Q.P p;
            try {
                p = (com.intellij.ide.C.r.Q.P) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // showErrorDialog is passed as a method reference, so it runs only when the panel runs
            // the Runnable.
            Object[] linkArgs = oy.a(linkKey, (Runnable) this::showErrorDialog);
            Method linkMethod = oy.d(5247372144653483847L, key);
            try {
                linkMethod.invoke(p, linkArgs);
                // The return sits inside the try, so p is returned only after the call that passes
                // it showErrorDialog has succeeded.
                return p;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs before the dialog closes: it either applies a value at once or asks through a static
     * call whether to go on, then applies or saves, may run a finishing call and ends with
     * close(exitCode). Only a false confirm result or a thrown exception keeps the dialog open.
     */
    private void C(int keyHigh, short keyMid, int exitCode, int keyLow) {
        try {
            // Rebuilt the same way as in C(int, short, int); the keys below each feed one kind of
            // reflective step, and confirmKey and finishKey are split into three parts like the
            // key itself.
            final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x60aaa70e9999L;
            long confirmKey = key ^ 0x52306a0b8efaL;
            int confirmHigh = (int) (confirmKey >>> 32);
            int confirmMid = (int) (confirmKey << 32 >>> 48);
            int confirmLow = (int) (confirmKey << 48 >>> 48);
            long stateKey = key ^ 0x420b59b007b9L;
            long applyKey = key ^ 0xbd148598a28L;
            long saveKey = key ^ 0x137566bbcf7eL;
            long finishKey = key ^ 0x46ec660623dL;
            int finishHigh = (int) (finishKey >>> 32);
            int finishMid = (int) (finishKey << 32 >>> 48);
            int finishLow = (int) (finishKey << 48 >>> 48);
            // A non-null flowGuard skips the check call and goes straight to the apply branch.
            com.intellij.ide.C.Y[] flowGuard = Cz.C();

            boolean alreadyApplied = flowGuard != null;
            // With no guard, the Boolean from a call on an instance value decides whether to apply
            // directly; a null result would fail on unboxing.
            if (!alreadyApplied) {
                Object holder = oy.c(-5195858140722262254L, key).get(this);
                Object[] checkArgs = oy.a(oy.c(-5194776130835497789L, key).get(null), checkKey);
                Method checkMethod = oy.d(-5193811089778432830L, key);
                Object checkResult;
                try {
                    checkResult = checkMethod.invoke(holder, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                alreadyApplied = (Boolean) checkResult;
            }

            boolean finish;
            // Apply branch: the value is read through the same method as the check but with a
            // different static argument, cast to com.intellij.ide.C.B.k and passed with an
            // instance value and a static value to a static call; finish is then always true.
            if (alreadyApplied) {
                Object helper = oy.c(-5194246231284096538L, key).get(this);
                Object state = oy.c(-5200357504384579341L, key).get(null);
                Object holder = oy.c(-5195858140722262254L, key).get(this);
                Object[] valueArgs = oy.a(oy.c(-5194704679716071099L, key).get(null), checkKey);
                Method valueMethod = oy.d(-5193811089778432830L, key);
                Object value;
                try {
                    value = valueMethod.invoke(holder, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] applyArgs = oy.a(helper, state, (com.intellij.ide.C.B.k) value, applyKey);
                Method applyMethod = oy.d(-5193980414387308521L, key);
                try {
                    applyMethod.invoke(null, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                finish = true;
            } else {
                // Otherwise a static call receives an instance value, this dialog's getRootPane()
                // and the split confirmKey, and its Boolean result decides whether to go on.
                Object[] confirmArgs = oy.a(oy.c(-5194246231284096538L, key).get(this), getRootPane(), confirmHigh,
                        (short) confirmMid, confirmLow);
                Method confirmMethod = oy.d(-5194859346595321806L, key);
                boolean confirmed;
                try {
                    confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false result returns before close(exitCode), leaving the dialog open with
                // nothing applied or saved.
                if (!confirmed) {
                    return;
                }
                // helper must be a k; state starts as flowGuard, which is null on this branch
                // because a non-null guard always takes the apply branch above.
                k helper = (k) oy.c(-5194246231284096538L, key).get(this);
                Object state = flowGuard;
                boolean applied = false;
                // The branch depends on the sign of keyHigh, fixed by each caller's key constant;
                // with a negative keyHigh, helper and state reach the save call as set just above.
                if (keyHigh >= 0) {
                    Object[] stateArgs = oy.a(stateKey);
                    Method stateMethod = oy.d(-5194279291284243984L, key);
                    boolean modified;
                    try {
                        modified = (Boolean) stateMethod.invoke(helper, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A true result from the state call runs the same apply sequence as the first
                    // branch and sets applied; otherwise helper is read again and state is
                    // replaced by a static value for the save call.
                    if (modified) {
                        Object current = oy.c(-5194246231284096538L, key).get(this);
                        Object shared = oy.c(-5200357504384579341L, key).get(null);
                        Object holder = oy.c(-5195858140722262254L, key).get(this);
                        Object[] valueArgs = oy.a(oy.c(-5194704679716071099L, key).get(null), checkKey);
                        Method valueMethod = oy.d(-5193811089778432830L, key);
                        Object value;
                        try {
                            value = valueMethod.invoke(holder, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] applyArgs = oy.a(current, shared, (com.intellij.ide.C.B.k) value, applyKey);
                        Method applyMethod = oy.d(-5193980414387308521L, key);
                        try {
                            applyMethod.invoke(null, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        applied = true;
                    } else {
                        helper = (k) oy.c(-5194246231284096538L, key).get(this);
                        state = oy.c(-5200357504384579341L, key).get(null);
                    }
                }
                // finish depends on the sign of keyLow after an apply, or of keyMid after a save,
                // so each caller's constant also fixes whether the finishing call runs.
                if (applied) {
                    finish = keyLow >= 0;
                } else {
                    // The save call is static and receives helper, state and saveKey.
                    Object[] saveArgs = oy.a(helper, state, saveKey);
                    Method saveMethod = oy.d(-5193863377041945859L, key);
                    try {
                        saveMethod.invoke(null, saveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    finish = keyMid < 0;
                }
            }

            // The finishing call is static and receives an instance value and the split finishKey.
            if (finish) {
                Object[] finishArgs = oy.a(oy.c(-5194246231284096538L, key).get(this), finishHigh, (short) finishMid,
                        finishLow);
                Method finishMethod = oy.d(-5194047220965579837L, key);
                try {
                    finishMethod.invoke(null, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached on every path that neither returned at the confirm check nor threw;
            // DialogWrapper.close disposes the dialog and records exitCode, which getExitCode()
            // then returns.
            close(exitCode);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Three reflective steps: a static call yields a target, a static call turns an instance value
     * and valueKey into a value, and a call on the target receives callKey, a static value and
     * that value. C(long) passes this method to its panel as a Runnable.
     */
    private void showErrorDialog() {
        try {
            long key = 510103647986L;
            long targetKey = key ^ 0xfbac240b94aL;
            long valueKey = key ^ 0x7fa736e3bcedL;
            long callKey = key ^ 0x4ee2d9775aeL;
            Object[] targetArgs = oy.a(targetKey);
            Method targetMethod = oy.d(-622872499540644625L, key);
            Object target;
            try {
                target = targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object shared = oy.c(-836401328358454461L, key).get(null);
            Object[] valueArgs = oy.a(oy.c(-840900412969792350L, key).get(this), valueKey);
            Method valueMethod = oy.d(-839162737390170865L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = oy.a(callKey, shared, value);
            Method callMethod = oy.d(-839078094717224515L, key);
            try {
                callMethod.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new reference to runOkAction on each call; C(long) passes this method as a
     * Supplier, so the Runnable is made only when asked for.
     */
    private Runnable createCloseRunnable() {
        return this::runOkAction;
    }

    /**
     * Takes the same path as doOKAction, exit code 0 with its own fixed key, but is private and
     * reachable only through the Runnable from createCloseRunnable.
     */
    private void runOkAction() {
        try {
            long key = 3134164961408L;
            long closeKey = key ^ 0x1da425d8bdc2L;
            Object[] args = oy.a((int) (closeKey >>> 32), (short) (int) (closeKey << 32 >>> 48), 0,
                    (int) (closeKey << 48 >>> 48));
            Method method = oy.d(733259293565399807L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Chooses the OK button text from the Boolean passed through the Consumer registered in
     * init(): true, or false with a true state call when flowGuard is null, selects a fixed table
     * text; otherwise a static call builds the text from the helper. Only the text changes; the
     * button's enabled state is left as is.
     */
    private void updateOkButton(Boolean enabled) {
        try {
            long key = 34844247000067L;
            long stateKey = key ^ 0x42c60855b6f8L;
            long messageKey = key ^ 0x1f54ab87c4f2L;
            long formatKey = key ^ 0x12c72472b116L;
            com.intellij.ide.C.Y[] flowGuard = Cz.C();
            // Unboxing enabled throws NullPointerException if the consumer is ever called with
            // null.
            boolean useMessage = enabled;
            if (flowGuard == null && !useMessage) {
                k helper = (k) oy.c(480570556496990375L, key).get(this);
                Object[] stateArgs = oy.a(stateKey);
                Method stateMethod = oy.d(480537485746636977L, key);
                try {
                    useMessage = (Boolean) stateMethod.invoke(helper, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String what;
            if (useMessage) {
                // The message call gets messageKey, a decoded entry and an empty Object[]; (char)
                // -19278 is 46258, so the selector is -822595320 - 46258 = -822641578, and (char)
                // -7574 is 57962, so keyBits is -822726390 + 57962 = -822668428.
                Object[] messageArgs = oy.a(messageKey,
                        decodeString(-822595320 + -(char) -19278, -822726390 - -(char) -7574, (int) key),
                        new Object[0]);
                Method messageMethod = oy.d(398119784584364818L, key);
                try {
                    what = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // The helper is read again here because the one used for the state check is local
                // to that if block.
                k helper = (k) oy.c(480570556496990375L, key).get(this);
                Object[] formatArgs = oy.a(formatKey, helper);
                Method formatMethod = oy.d(478724468137961225L, key);
                try {
                    what = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // setOKButtonText changes only the label of the OK action's button.
            setOKButtonText(what);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decrypts an entry of the string table once and caches it.
    private static String decodeString(int selector, int keyBits, int salt) {
        // span is the table index: selector, salt and a fixed constant are XORed and cut to 16
        // bits. It must fall in 0 to 12, the length of both arrays, or the array reads throw
        // ArrayIndexOutOfBoundsException; callers pass (int) key as salt, so the index depends on
        // the caller's key too.
        final int span = (selector ^ salt ^ 0x7851) & 0xffff;
        // Decoding happens only on the first request for an index; later calls return the cached
        // interned String.
        if (C7.decodedCache[span] == null) {
            // toCharArray returns a new array, so decoding in place leaves stringTable unchanged.
            char[] chars = C7.stringTable[span].toCharArray();
            int ksp;
            // The low byte of the still-encoded first char selects the seed ksp from a fixed
            // 256-entry mapping: cases 0 to 254 are listed and, because of the & 0xFF, the default
            // serves only 255. The seed is read before the loop overwrites chars[0].
            switch (chars[0] & 0xFF) {
                case 0:
                    ksp = 85;
                    break;
                case 1:
                    ksp = 74;
                    break;
                case 2:
                    ksp = 208;
                    break;
                case 3:
                    ksp = 241;
                    break;
                case 4:
                    ksp = 56;
                    break;
                case 5:
                    ksp = 153;
                    break;
                case 6:
                    ksp = 188;
                    break;
                case 7:
                    ksp = 78;
                    break;
                case 8:
                    ksp = 93;
                    break;
                case 9:
                    ksp = 227;
                    break;
                case 10:
                    ksp = 83;
                    break;
                case 11:
                    ksp = 139;
                    break;
                case 12:
                    ksp = 89;
                    break;
                case 13:
                    ksp = 91;
                    break;
                case 14:
                    ksp = 113;
                    break;
                case 15:
                    ksp = 102;
                    break;
                case 16:
                    ksp = 191;
                    break;
                case 17:
                    ksp = 209;
                    break;
                case 18:
                    ksp = 164;
                    break;
                case 19:
                    ksp = 252;
                    break;
                case 20:
                    ksp = 196;
                    break;
                case 21:
                    ksp = 60;
                    break;
                case 22:
                    ksp = 4;
                    break;
                case 23:
                    ksp = 240;
                    break;
                case 24:
                    ksp = 114;
                    break;
                case 25:
                    ksp = 143;
                    break;
                case 26:
                    ksp = 13;
                    break;
                case 27:
                    ksp = 156;
                    break;
                case 28:
                    ksp = 52;
                    break;
                case 29:
                    ksp = 214;
                    break;
                case 30:
                    ksp = 216;
                    break;
                case 31:
                    ksp = 97;
                    break;
                case 32:
                    ksp = 98;
                    break;
                case 33:
                    ksp = 73;
                    break;
                case 34:
                    ksp = 253;
                    break;
                case 35:
                    ksp = 221;
                    break;
                case 36:
                    ksp = 58;
                    break;
                case 37:
                    ksp = 6;
                    break;
                case 38:
                    ksp = 197;
                    break;
                case 39:
                    ksp = 152;
                    break;
                case 40:
                    ksp = 201;
                    break;
                case 41:
                    ksp = 157;
                    break;
                case 42:
                    ksp = 90;
                    break;
                case 43:
                    ksp = 187;
                    break;
                case 44:
                    ksp = 138;
                    break;
                case 45:
                    ksp = 176;
                    break;
                case 46:
                    ksp = 236;
                    break;
                case 47:
                    ksp = 109;
                    break;
                case 48:
                    ksp = 22;
                    break;
                case 49:
                    ksp = 49;
                    break;
                case 50:
                    ksp = 179;
                    break;
                case 51:
                    ksp = 5;
                    break;
                case 52:
                    ksp = 163;
                    break;
                case 53:
                    ksp = 237;
                    break;
                case 54:
                    ksp = 66;
                    break;
                case 55:
                    ksp = 147;
                    break;
                case 56:
                    ksp = 182;
                    break;
                case 57:
                    ksp = 228;
                    break;
                case 58:
                    ksp = 255;
                    break;
                case 59:
                    ksp = 23;
                    break;
                case 60:
                    ksp = 211;
                    break;
                case 61:
                    ksp = 207;
                    break;
                case 62:
                    ksp = 230;
                    break;
                case 63:
                    ksp = 100;
                    break;
                case 64:
                    ksp = 75;
                    break;
                case 65:
                    ksp = 107;
                    break;
                case 66:
                    ksp = 134;
                    break;
                case 67:
                    ksp = 116;
                    break;
                case 68:
                    ksp = 37;
                    break;
                case 69:
                    ksp = 226;
                    break;
                case 70:
                    ksp = 43;
                    break;
                case 71:
                    ksp = 124;
                    break;
                case 72:
                    ksp = 82;
                    break;
                case 73:
                    ksp = 108;
                    break;
                case 74:
                    ksp = 42;
                    break;
                case 75:
                    ksp = 95;
                    break;
                case 76:
                    ksp = 26;
                    break;
                case 77:
                    ksp = 101;
                    break;
                case 78:
                    ksp = 171;
                    break;
                case 79:
                    ksp = 61;
                    break;
                case 80:
                    ksp = 8;
                    break;
                case 81:
                    ksp = 155;
                    break;
                case 82:
                    ksp = 11;
                    break;
                case 83:
                    ksp = 212;
                    break;
                case 84:
                    ksp = 183;
                    break;
                case 85:
                    ksp = 130;
                    break;
                case 86:
                    ksp = 158;
                    break;
                case 87:
                    ksp = 186;
                    break;
                case 88:
                    ksp = 142;
                    break;
                case 89:
                    ksp = 136;
                    break;
                case 90:
                    ksp = 67;
                    break;
                case 91:
                    ksp = 154;
                    break;
                case 92:
                    ksp = 70;
                    break;
                case 93:
                    ksp = 213;
                    break;
                case 94:
                    ksp = 219;
                    break;
                case 95:
                    ksp = 122;
                    break;
                case 96:
                    ksp = 218;
                    break;
                case 97:
                    ksp = 184;
                    break;
                case 98:
                    ksp = 46;
                    break;
                case 99:
                    ksp = 231;
                    break;
                case 100:
                    ksp = 140;
                    break;
                case 101:
                    ksp = 172;
                    break;
                case 102:
                    ksp = 127;
                    break;
                case 103:
                    ksp = 222;
                    break;
                case 104:
                    ksp = 189;
                    break;
                case 105:
                    ksp = 180;
                    break;
                case 106:
                    ksp = 131;
                    break;
                case 107:
                    ksp = 39;
                    break;
                case 108:
                    ksp = 233;
                    break;
                case 109:
                    ksp = 38;
                    break;
                case 110:
                    ksp = 12;
                    break;
                case 111:
                    ksp = 173;
                    break;
                case 112:
                    ksp = 193;
                    break;
                case 113:
                    ksp = 167;
                    break;
                case 114:
                    ksp = 25;
                    break;
                case 115:
                    ksp = 104;
                    break;
                case 116:
                    ksp = 31;
                    break;
                case 117:
                    ksp = 17;
                    break;
                case 118:
                    ksp = 103;
                    break;
                case 119:
                    ksp = 249;
                    break;
                case 120:
                    ksp = 110;
                    break;
                case 121:
                    ksp = 16;
                    break;
                case 122:
                    ksp = 194;
                    break;
                case 123:
                    ksp = 45;
                    break;
                case 124:
                    ksp = 29;
                    break;
                case 125:
                    ksp = 21;
                    break;
                case 126:
                    ksp = 165;
                    break;
                case 127:
                    ksp = 181;
                    break;
                case 128:
                    ksp = 118;
                    break;
                case 129:
                    ksp = 160;
                    break;
                case 130:
                    ksp = 68;
                    break;
                case 131:
                    ksp = 169;
                    break;
                case 132:
                    ksp = 146;
                    break;
                case 133:
                    ksp = 65;
                    break;
                case 134:
                    ksp = 251;
                    break;
                case 135:
                    ksp = 151;
                    break;
                case 136:
                    ksp = 120;
                    break;
                case 137:
                    ksp = 28;
                    break;
                case 138:
                    ksp = 239;
                    break;
                case 139:
                    ksp = 15;
                    break;
                case 140:
                    ksp = 170;
                    break;
                case 141:
                    ksp = 224;
                    break;
                case 142:
                    ksp = 41;
                    break;
                case 143:
                    ksp = 203;
                    break;
                case 144:
                    ksp = 243;
                    break;
                case 145:
                    ksp = 225;
                    break;
                case 146:
                    ksp = 53;
                    break;
                case 147:
                    ksp = 149;
                    break;
                case 148:
                    ksp = 232;
                    break;
                case 149:
                    ksp = 177;
                    break;
                case 150:
                    ksp = 94;
                    break;
                case 151:
                    ksp = 244;
                    break;
                case 152:
                    ksp = 72;
                    break;
                case 153:
                    ksp = 62;
                    break;
                case 154:
                    ksp = 48;
                    break;
                case 155:
                    ksp = 166;
                    break;
                case 156:
                    ksp = 20;
                    break;
                case 157:
                    ksp = 174;
                    break;
                case 158:
                    ksp = 148;
                    break;
                case 159:
                    ksp = 71;
                    break;
                case 160:
                    ksp = 33;
                    break;
                case 161:
                    ksp = 132;
                    break;
                case 162:
                    ksp = 92;
                    break;
                case 163:
                    ksp = 185;
                    break;
                case 164:
                    ksp = 55;
                    break;
                case 165:
                    ksp = 24;
                    break;
                case 166:
                    ksp = 161;
                    break;
                case 167:
                    ksp = 229;
                    break;
                case 168:
                    ksp = 217;
                    break;
                case 169:
                    ksp = 210;
                    break;
                case 170:
                    ksp = 34;
                    break;
                case 171:
                    ksp = 223;
                    break;
                case 172:
                    ksp = 18;
                    break;
                case 173:
                    ksp = 69;
                    break;
                case 174:
                    ksp = 30;
                    break;
                case 175:
                    ksp = 215;
                    break;
                case 176:
                    ksp = 248;
                    break;
                case 177:
                    ksp = 238;
                    break;
                case 178:
                    ksp = 129;
                    break;
                case 179:
                    ksp = 64;
                    break;
                case 180:
                    ksp = 121;
                    break;
                case 181:
                    ksp = 245;
                    break;
                case 182:
                    ksp = 36;
                    break;
                case 183:
                    ksp = 141;
                    break;
                case 184:
                    ksp = 234;
                    break;
                case 185:
                    ksp = 35;
                    break;
                case 186:
                    ksp = 99;
                    break;
                case 187:
                    ksp = 246;
                    break;
                case 188:
                    ksp = 168;
                    break;
                case 189:
                    ksp = 111;
                    break;
                case 190:
                    ksp = 128;
                    break;
                case 191:
                    ksp = 88;
                    break;
                case 192:
                    ksp = 175;
                    break;
                case 193:
                    ksp = 119;
                    break;
                case 194:
                    ksp = 117;
                    break;
                case 195:
                    ksp = 3;
                    break;
                case 196:
                    ksp = 150;
                    break;
                case 197:
                    ksp = 220;
                    break;
                case 198:
                    ksp = 162;
                    break;
                case 199:
                    ksp = 32;
                    break;
                case 200:
                    ksp = 198;
                    break;
                case 201:
                    ksp = 2;
                    break;
                case 202:
                    ksp = 59;
                    break;
                case 203:
                    ksp = 125;
                    break;
                case 204:
                    ksp = 159;
                    break;
                case 205:
                    ksp = 80;
                    break;
                case 206:
                    ksp = 123;
                    break;
                case 207:
                    ksp = 87;
                    break;
                case 208:
                    ksp = 106;
                    break;
                case 209:
                    ksp = 190;
                    break;
                case 210:
                    ksp = 192;
                    break;
                case 211:
                    ksp = 86;
                    break;
                case 212:
                    ksp = 44;
                    break;
                case 213:
                    ksp = 84;
                    break;
                case 214:
                    ksp = 7;
                    break;
                case 215:
                    ksp = 47;
                    break;
                case 216:
                    ksp = 205;
                    break;
                case 217:
                    ksp = 250;
                    break;
                case 218:
                    ksp = 54;
                    break;
                case 219:
                    ksp = 0;
                    break;
                case 220:
                    ksp = 76;
                    break;
                case 221:
                    ksp = 81;
                    break;
                case 222:
                    ksp = 51;
                    break;
                case 223:
                    ksp = 126;
                    break;
                case 224:
                    ksp = 145;
                    break;
                case 225:
                    ksp = 79;
                    break;
                case 226:
                    ksp = 247;
                    break;
                case 227:
                    ksp = 40;
                    break;
                case 228:
                    ksp = 133;
                    break;
                case 229:
                    ksp = 199;
                    break;
                case 230:
                    ksp = 202;
                    break;
                case 231:
                    ksp = 204;
                    break;
                case 232:
                    ksp = 137;
                    break;
                case 233:
                    ksp = 242;
                    break;
                case 234:
                    ksp = 254;
                    break;
                case 235:
                    ksp = 19;
                    break;
                case 236:
                    ksp = 50;
                    break;
                case 237:
                    ksp = 115;
                    break;
                case 238:
                    ksp = 235;
                    break;
                case 239:
                    ksp = 178;
                    break;
                case 240:
                    ksp = 200;
                    break;
                case 241:
                    ksp = 144;
                    break;
                case 242:
                    ksp = 10;
                    break;
                case 243:
                    ksp = 63;
                    break;
                case 244:
                    ksp = 96;
                    break;
                case 245:
                    ksp = 57;
                    break;
                case 246:
                    ksp = 27;
                    break;
                case 247:
                    ksp = 195;
                    break;
                case 248:
                    ksp = 14;
                    break;
                case 249:
                    ksp = 206;
                    break;
                case 250:
                    ksp = 1;
                    break;
                case 251:
                    ksp = 9;
                    break;
                case 252:
                    ksp = 135;
                    break;
                case 253:
                    ksp = 77;
                    break;
                case 254:
                    ksp = 105;
                    break;
                default:
                    ksp = 112;
                    break;
            }
            // mixed combines keyBits with salt; its low byte seeds the even positions and its
            // second byte the odd ones.
            int mixed = keyBits ^ salt;
            // Subtracting ksp can go below zero, so 256 is added to keep each key in 0 to 255;
            // example: a low byte of 10 with ksp 20 gives -10, then 246.
            int evenKey = (mixed & 0xFF) - ksp;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates bits 8 to 15 before ksp is subtracted, with the same
            // wrap into 0 to 255.
            int oddKey = ((mixed & 0xffff) >>> 8) - ksp;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys; each key is at most 255, so only
            // the low 8 bits of a char change.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // The next key is the current one rotated right by 3 within 8 bits, XORed with
                    // the char just decoded; example: key 0x81 rotates to 0x30, and a decoded 0x41
                    // makes the next key 0x71. Since each key depends on earlier output, chars
                    // must be processed strictly in order.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    // Odd positions follow the same rule with their own key, so the even and odd
                    // sequences never affect each other.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
                }
            }

            // intern() makes the cached text the same instance as any equal string literal in the
            // JVM.
            C7.decodedCache[span] = new String(chars).intern();
        }

        return C7.decodedCache[span];
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original Throwable is
        // thrown as is; Java infers T as RuntimeException at each call site, and the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Thirteen encoded entries filled by the static initializer; only decodeString reads them.
     */
    private static final String[] stringTable;

    /**
     * Parallel to stringTable: slot i holds the decoded form of stringTable[i] once decodeString
     * has produced it, and null before that.
     */
    private static final String[] decodedCache;

    // Unpacks the XOR-masked string table; each segment is prefixed by its length.
    static {
        // Both packed tables write into this one array through count, so together they must yield
        // at most 13 segments.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first segment of the first table; each later length is read from the char
        // just before its segment.
        char segmentLength = '!';
        // offset starts at -1 so the increment at the top of each pass lands on the first segment,
        // and later steps over each length char.
        int offset = -1;
        // xorKey is combined with a mask that cycles every seven positions; example: index 9 uses
        // 9 % 7 = 2, mask 75, and 68 ^ 75 = 15 is XORed into that char.
        int xorKey = 68;
        boolean lastTable = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            // A do-while, so the first char of a segment is masked before the index is compared
            // with the length.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // count advances across both tables, so segments of the second table follow those of
            // the first in the array.
            decoded[count++] = new String(chars).intern();
            // offset now points at the next length char; while it is still inside packed, that
            // char becomes the next segment length.
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // When the first table ends, the second is loaded with its own starting length 16 and
            // key 83; when the second ends, the loop exits.
            if (lastTable) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\u0010';
            offset = -1;
            xorKey = 83;
            lastTable = true;
        }
        stringTable = decoded;
        // The cache starts with every slot null, one per table entry, and decodeString fills it
        // lazily.
        decodedCache = new String[13];
    }

}
