/*
 * Implements a DialogWrapper subclass whose title, panels, button handling and option saving are
 * all carried out by reflective calls. Each step fetches a Method or Field from ReflectionHelper
 * using a numeric id plus a long key, invokes it, unwraps any InvocationTargetException and
 * rethrows the cause unchecked through sneakyThrow. The constructor picks the title, stores the
 * settings, model and options, then runs a setup call; init wires a Boolean listener to
 * updateOkButton, and createSouthPanel rebuilds the button row around the component from
 * createHintComponent. OK and Cancel hand the ints 0 and 1 to reflective calls, and applyOptions
 * decides whether to apply, store and notify before closing. Constant strings come from a masked
 * table unpacked once in the static initializer and decoded lazily, slot by slot, by
 * decryptString.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.cards.ActionButtonBar;
import com.intellij.ide.action.runner.DialogSettings;
import com.intellij.ide.core.options.OptionValue;
import com.intellij.ide.account.ReflectionHelper;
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

// Members used by this dialog are resolved through ReflectionHelper by numeric ids.
public class ReflectiveDialogWrapper extends DialogWrapper {
    /**
     * Assigned only in the four-argument constructor, and only after the title has been chosen;
     * none of the title calls receive this instance, so the title cannot depend on this field or
     * the two below.
     */
    private final DialogSettings owner;
    /**
     * Held for the life of the dialog; applyOptions and updateOkButton read an instance field back
     * by id and cast it to ApplicationContext, which is the type stored here.
     */
    private final ApplicationContext model;
    /**
     * Supplied directly by the caller, or built as a ReflectiveValueFormatter by the
     * three-argument constructor.
     */
    private final DialogOptions options;

    /**
     * Masked chunks produced by the static initializer, 13 slots; decryptString reads one slot and
     * writes its decoded form into decodedStrings at the same index.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a null slot means not yet decoded, and once
     * filled the same interned string is returned on every later call for that slot.
     */
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed string table and removes its per-character mask.
    static {
        // Thirteen slots shared by both packed sources; count advances by one per finished chunk
        // across both, so together they must yield at most 13 chunks or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[13];
        int count = 0;
        // First packed source: after the first chunk, each chunk is preceded by one char whose
        // numeric value is that chunk's length; the first chunk's length is the initial
        // chunkLength instead.
        String packed = "";
        int packedLength = ""
                .length();
        // The char '!' has the value 33, so the first chunk of the first source is 33 characters
        // long.
        char chunkLength = '!';
        // Starts at -1 because the loop pre-increments to step over a length char; for the very
        // first chunk that lands on index 0.
        int position = -1;
        readChunks:
        while (true) {
            // Seed 12 is the mask base for every chunk of the first source; the second source uses
            // 85, set further down.
            int seed = 12;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // Phase -1 marks the first source and 0 the second; the switch below uses it to decide
            // whether running out of text moves on to the second source or finishes the table.
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int xorSeed = seed;
                int checkEnd;
                // checkEnd 1 means test for the end before unmasking; a one-character chunk skips
                // that first test, unmasks index 0 at once, and stops when index reaches 1.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        // Every character of the current chunk has been unmasked, so the chunk is
                        // stored and the position moves to the next length char.
                        if (limit <= index) {
                            // Interning makes equal decoded chunks share one String instance.
                            String decoded = new String(target).intern();
                            switch (currentPhase) {
                                case 0:
                                    strings[count++] = decoded;
                                    // Skips past the chunk just read; if text remains, the char at
                                    // the new position is the next chunk's length.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    // Second source exhausted: the table is published and an empty
                                    // decode cache of the same size, 13, is allocated.
                                    encodedStrings = strings;
                                    decodedStrings = new String[13];
                                    break readChunks;
                                default:
                                    strings[count++] = decoded;
                                    // First source with text remaining: continuing readChunks
                                    // resets the seed to 12 and pre-increments past the length
                                    // char.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue readChunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    position = -1;
                                    break;
                            }
                            // Reached after a phase-0 chunk or right after switching sources: seed
                            // 85 applies, position steps over the length char, and the break
                            // returns to the loop that reloads the character array for the new
                            // chunk.
                            seed = 85;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            phase = 0;
                            break;
                        }
                        // Characters remain, so control drops to the unmasking step for the
                        // character at index.
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = xorSeed;
                    char[] buffer = target;
                    int at = index;
                    while (true) {
                        char current = buffer[at];
                        int mask;
                        // The mask cycles through seven constants by position, so character i is
                        // XORed with seed ^ mask[i % 7]; for example index 3 under seed 12 uses 12
                        // ^ 98 = 110, and index 10 uses the same 98 because 10 % 7 = 3.
                        switch (index % 7) {
                            case 0:
                                mask = 8;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 81;
                                break;
                            case 3:
                                mask = 98;
                                break;
                            case 4:
                                mask = 114;
                                break;
                            case 5:
                                mask = 65;
                                break;
                            default:
                                mask = 2;
                                break;
                        }
                        buffer[at] = (char) (current ^ (xorKey ^ mask));
                        index++;
                        // Both seeds set above, 12 and 85, are nonzero, so each pass unmasks
                        // exactly one character and returns to the end check.
                        if (xorSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = xorSeed;
                        buffer = target;
                        at = xorSeed;
                    }
                }
            }
        }
    }

    /**
     * Wraps the model in a ReflectiveValueFormatter and passes it as the options argument. The two
     * XOR constants give the formatter and the other constructor different keys derived from the
     * single key supplied here.
     */
    ReflectiveDialogWrapper(DialogSettings settings, ApplicationContext model, long key) {
        this(settings, model, new ReflectiveValueFormatter(model, key ^ 0x3928e65f33a9L), key ^ 0x2bbc32b0abc0L);
    }

    /**
     * Chooses the dialog title by asking a reflectively obtained context object for a boolean,
     * stores the three arguments, disables Cancel and finally invokes a setup method on this.
     * Checked exceptions thrown inside any reflective target reach the caller unchanged through
     * sneakyThrow, so callers can see exceptions this signature does not declare.
     */
    ReflectiveDialogWrapper(DialogSettings settings, ApplicationContext model, DialogOptions options, long key) {
        // super(true) uses DialogWrapper's canBeParent constructor, so this dialog may itself act
        // as parent for further dialogs.
        super(true);
        // Both keys are derived from the caller's key; the undivided key is also passed to every
        // ReflectionHelper.method lookup in this constructor.
        long contextKey = key ^ 0xa55c75220d5L;
        long titleKey = key ^ 0x760e21359d4bL;
        try {
            // Title
            Object[] contextArgs = ReflectionHelper.args(contextKey);
            Method contextMethod = ReflectionHelper.method(-7903121458204483124L, key);
            Object context;
            try {
                // A static call with a null receiver; its result becomes the receiver of the
                // boolean query that follows.
                context = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping hands the caller the exception the target actually threw rather than
                // the reflection wrapper; the same pattern follows every invoke in the class.
                throw e.getTargetException();
            }
            Object[] flagArgs = ReflectionHelper.noArgs();
            Method flagMethod = ReflectionHelper.method(-7994262861223502031L, key);
            boolean flag;
            try {
                // Unboxing the result: a null return from the target throws NullPointerException
                // here.
                flag = (Boolean) flagMethod.invoke(context, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            // Both branches call the same static method with titleKey and an empty Object array
            // and differ only in which table string they pass, so the boolean selects between two
            // titles.
            if (flag) {
                Object[] titleArgs = ReflectionHelper.args(titleKey,
                        decryptString(-759812790 - -(char) -12599, -759812790 - -29190, (int) key), new Object[0]);
                Method titleMethod = ReflectionHelper.method(-7913605456393162011L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] titleArgs = ReflectionHelper.args(titleKey,
                        decryptString(-759812790 - -(char) -12600, -759812790 - -(char) -17162, (int) key),
                        new Object[0]);
                Method titleMethod = ReflectionHelper.method(-7913605456393162011L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The title is set before the fields are assigned, so nothing on the title path could
            // read them from this instance.
            setTitle(title);
            // The final fields are assigned inside the try; if any earlier call throws, the
            // constructor leaves through sneakyThrow and the object is never completed.
            this.owner = settings;
            this.model = model;
            this.options = options;

            // Controls
            getCancelAction().setEnabled(false);
            // Cancel is disabled before setup runs; init later also hides its button.
            Object[] initArgs = ReflectionHelper.noArgs();
            Method initMethod = ReflectionHelper.method(-7994173168046041046L, key);
            try {
                // Invoked last, on this, once the title and all three fields are in place, so
                // whatever it reaches can read them; no direct init() call appears in this
                // constructor.
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw keyword only tells the compiler that this path
            // ends, which also keeps the final fields definitely assigned on the normal path.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the standard DialogWrapper layout first, then registers a Consumer<Boolean> that
     * forwards to updateOkButton with an object held in an instance field, and finally hides the
     * Cancel button. The order matters: the Cancel button exists only after super.init() has built
     * the south panel, and the listener should be registered once the panels it affects exist.
     */
    @Override
    protected void init() {
        try {
            // A fixed key, so every lookup in this method resolves the same members on each call;
            // listenerKey is derived from it and passed along with the callback.
            long key = 28680127387668L;
            long listenerKey = key ^ 0x7acbf13027b9L;
            super.init();
            Object target = ReflectionHelper.field(1923538827026577307L, key).get(this);
            // The first argument is a static field read with a null receiver; the method reference
            // stays bound to this dialog, so each Boolean the target delivers updates this
            // dialog's OK button text.
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(1926871827703575504L, key).get(null),
                    listenerKey, (Consumer<Boolean>) this::updateOkButton);
            Method method = ReflectionHelper.method(1927412643513129372L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Hidden here and disabled in the constructor, so the Cancel button neither shows nor
            // responds to clicks.
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Makes a static call with an instance field and a derived key before the dialog is displayed;
     * super.show() comes second so that call finishes before the window appears, and for a modal
     * dialog show() returns only after the dialog closes.
     */
    @Override
    public void show() {
        try {
            long key = 131114947525087L;
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(4285452123780524242L, key).get(this),
                    key ^ 0x482617973f10L);
            Method method = ReflectionHelper.method(4284417055444147886L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits key ^ 0x34ddc6bca3dbL into three parts and calls a boolean method on the object in an
     * instance field, passing the two 16-bit parts as chars around a static field value and the
     * low 32 bits as an int. The result is unboxed, so a null from the target throws
     * NullPointerException.
     */
    public boolean checkCondition(long key) {
        try {
            long packedKey = key ^ 0x34ddc6bca3dbL;
            // The high value is the top 16 bits, the middle value bits 32 to 47 and the low value
            // bits 0 to 31; for example 0x0001000200000003L gives high 1, middle 2, low 3. The
            // same split recurs in createHintComponent and applyOptions.
            int high = (int) (packedKey >>> 48);
            int middle = (int) (packedKey << 16 >>> 48);
            int low = (int) (packedKey << 32 >>> 32);
            Object target = ReflectionHelper.field(-1488771188087208324L, key).get(this);
            Object[] args = ReflectionHelper.args((char) high,
                    ReflectionHelper.field(-1487729843988315593L, key).get(null), (char) middle, low);
            Method method = ReflectionHelper.method(-1487873842882315466L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returning null tells DialogWrapper to draw no border around the content pane;
     * createSouthPanel gives the rebuilt button row its own default border instead.
     */
    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    /**
     * Replaces DialogWrapper's cancel handling entirely: super.doCancelAction() is not called, so
     * whether and how the dialog closes is left to the reflective target, which receives a derived
     * key and the int 1.
     */
    @Override
    public void doCancelAction() {
        try {
            long key = 14108590505459L;
            // The int 1 equals DialogWrapper.CANCEL_EXIT_CODE, just as doOKAction passes 0, the
            // value of OK_EXIT_CODE.
            Object[] args = ReflectionHelper.args(key ^ 0x3104dede5332L, 1);
            Method method = ReflectionHelper.method(9178137979653360707L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Like doCancelAction, skips the superclass and hands a derived key and the int 0 to a method
     * invoked on this; applyOptions in this class takes a long and an int and ends with close on
     * that int.
     */
    @Override
    protected void doOKAction() {
        try {
            long key = 38424492524990L;
            Object[] args = ReflectionHelper.args(key ^ 0x1f2251626b7fL, 0);
            Method method = ReflectionHelper.method(5121267858600277006L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lets DialogWrapper build its usual south panel, then, when ControlFlags.current() is null,
     * empties it and refills it with a ComponentPanel plus a horizontal box holding the hint
     * component, a 20-pixel strut and each button of the second list. With non-null flags the loop
     * ends after the first button and the panel is returned without being rebuilt.
     */
    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> buttons, @NotNull List<? extends JButton> buttons2,
            boolean includeHelp) {
        try {
            long key = 36910621989479L;
            long hintKey = key ^ 0x689d0d5c679L;
            long panelKey = key ^ 0x268a8df1b2e6L;
            // Read once; every branch below tests only whether it is null.
            String[] flags = ControlFlags.current();
            List<? extends JButton> checked;
            chosen:
            {
                useRight:
                {
                    IllegalArgumentException error;
                    try {
                        checked = buttons;
                        // Non-null flags skip both null checks below and keep checked set to the
                        // first list.
                        if (flags != null) {
                            break chosen;
                        }
                        // With null flags, a non-null first list moves straight on to the second
                        // list; a null first list first triggers the static call with 0.
                        if (checked != null) {
                            break useRight;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw passThrough(ex);
                        } catch (IllegalArgumentException inner) {
                            error = inner;
                            throw passThrough(error);
                        }
                    }
                    try {
                        // This static method receives 0 when the first list is null, 1 when the
                        // list held in checked is null, and 2 when the built panel is null.
                        Object[] args = ReflectionHelper.args(0);
                        Method method = ReflectionHelper.method(1783768002584353035L, key);
                        try {
                            method.invoke(null, args);
                            break useRight;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                    }
                    throw passThrough(error);
                }
                // Reached from both paths above, so with null flags the following null test always
                // examines the second list.
                checked = buttons2;
            }
            try {
                if (checked == null) {
                    Object[] args = ReflectionHelper.args(1);
                    Method method = ReflectionHelper.method(1783768002584353035L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            // The superclass builds the default panel first; it is reused as the container, and
            // its contents are replaced only on the null-flags path.
            JPanel panel = super.createSouthPanel(buttons, buttons2, includeHelp);
            JBBox box = JBBox.createHorizontalBox();
            Object[] hintArgs = ReflectionHelper.args(hintKey);
            // Invoked on this with hintKey and cast to JComponent; the result sits leftmost in the
            // box, before the strut and the buttons.
            Method hintMethod = ReflectionHelper.method(1783789546234625698L, key);
            JComponent hint;
            try {
                hint = (JComponent) hintMethod.invoke(this, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(hint);
            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            // An Iterator over buttons2 is obtained reflectively and stepped with two further
            // reflective calls; each element is cast to JButton, so the list must hold only
            // buttons.
            Method iteratorMethod = ReflectionHelper.method(1950190546673254796L, key);
            Iterator<?> iterator;
            try {
                iterator = (Iterator<?>) iteratorMethod.invoke(buttons2, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(1949474949517809604L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(1948986857181010099L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JButton button = (JButton) next;
                    try {
                        // Adding a button to the box takes it out of any container it was in,
                        // since a Swing component has a single parent.
                        box.add(button);
                        // Non-null flags leave the loop after the first button, skipping the
                        // rebuild below; null flags continue with the next element.
                        if (flags != null) {
                            break;
                        }
                        if (flags == null) {
                            continue;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                }
                // Once every button is in the box, the old contents are cleared and replaced by
                // two children placed under layout constraints taken from the string table.
                panel.removeAll();
                // The instance field is cast to DialogSettings, so it must hold one; panelKey goes
                // to the ComponentPanel constructor.
                panel.add(new ComponentPanel((DialogSettings) ReflectionHelper.field(1784256525403567592L, key).get(this),
                                panelKey),
                        decryptString(-326888580 + -(char) -25186, 326888580 + (char) -26802, (int) key));
                panel.add(box, decryptString(-326888580 + -(char) -25187, -326888580 + -(char) -7478, (int) key));
                // Uses DialogWrapper's standard border for the rebuilt row.
                panel.setBorder(createDefaultBorder());
                break;
            }
            try {
                // super.createSouthPanel is annotated @NotNull; this check would pass 2 to the
                // static call before returning a null panel.
                if (panel == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.method(1783768002584353035L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates the center content to a static method that receives three instance fields and a
     * derived key; the result is cast to JPanel, so the target must return one or a
     * ClassCastException follows. DialogWrapper calls this while building its layout during init.
     */
    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 33401389912301L;
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(1317527373673021282L, key).get(this),
                    ReflectionHelper.field(1318030076713206240L, key).get(this),
                    ReflectionHelper.field(1316980606317326442L, key).get(this), key ^ 0x227550df78fdL);
            Method method = ReflectionHelper.method(1315371663681101914L, key);
            try {
                return (JPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the component placed at the left of the south panel: an ActionRunner is obtained from
     * the object in an instance field, given a Supplier of refresh actions, wrapped into an
     * ActionButtonBar by a static factory, and the bar is given bindSettings as a Runnable. Each
     * stage consumes the previous stage's result, so the order cannot change.
     */
    private JComponent createHintComponent(long key) {
        try {
            long runnerLookupKey = key ^ 0x13f1508a9636L;
            // Split as in checkCondition: the top 16 bits and bits 32 to 47 are passed as chars,
            // bits 0 to 31 as an int.
            int runnerHigh = (int) (runnerLookupKey >>> 48);
            int runnerMiddle = (int) (runnerLookupKey << 16 >>> 48);
            int runnerLow = (int) (runnerLookupKey << 32 >>> 32);
            long runnerKey = key ^ 0x53cc7798e856L;
            long barKey = key ^ 0x77556546bfbcL;
            long actionKey = key ^ 0x50fc00a96748L;
            int actionHigh = (int) (actionKey >>> 48);
            int actionMiddle = (int) (actionKey << 16 >>> 48);
            int actionLow = (int) (actionKey << 32 >>> 32);
            Object target = ReflectionHelper.field(-2397052641691569263L, key).get(this);
            Object[] args = ReflectionHelper.args((char) runnerHigh,
                    ReflectionHelper.field(-2399194351088989550L, key).get(null), (char) runnerMiddle, runnerLow);
            Method method = ReflectionHelper.method(-2398406821890928933L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Cast without a check; the target must return an ActionRunner.
            ActionRunner runner = (ActionRunner) result;
            Object[] runnerArgs = ReflectionHelper.args(ReflectionHelper.field(-2399086104006119574L, key).get(null),
                    (Supplier<Runnable>) this::createRefreshAction, runnerKey);
            Method runnerMethod = ReflectionHelper.method(-2399047345421320854L, key);
            try {
                runnerMethod.invoke(runner, runnerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] barArgs = ReflectionHelper.args(runner, barKey);
            Method barMethod = ReflectionHelper.method(-2398988227363274455L, key);
            ActionButtonBar bar;
            try {
                // A static factory receives the configured runner and barKey and returns the bar
                // that is configured next and returned.
                bar = (ActionButtonBar) barMethod.invoke(null, barArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // bindSettings is passed as a method reference bound to this dialog, with the action
            // key split into two chars and an int around it.
            Object[] actionArgs = ReflectionHelper.args((char) actionHigh, (Runnable) this::bindSettings,
                    (char) actionMiddle, actionLow);
            Method actionMethod = ReflectionHelper.method(-2398890335603915310L, key);
            try {
                actionMethod.invoke(bar, actionArgs);
                // The bar itself is returned as the hint component.
                return bar;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decides how to finish the dialog and closes it with exitCode unless a check declines. With
     * null flags, a true answer from the first options query applies the value and notifies;
     * otherwise a static check receiving the model and root pane runs, and false returns without
     * closing. Past that check a positive key asks the model a further question: true applies,
     * false runs a store call instead, and both then notify. A key of zero skips to notifying, a
     * negative key closes at once. Non-null flags go straight to apply, notify, close.
     */
    private void applyOptions(long key, int exitCode) {
        try {
            // The three split keys follow the high, middle and low layout used in checkCondition;
            // placeholderKey, refreshKey and storeKey are passed whole.
            long conditionKey = key ^ 0x9395b8464e9L;
            int conditionHigh = (int) (conditionKey >>> 48);
            int conditionMiddle = (int) (conditionKey << 16 >>> 48);
            int conditionLow = (int) (conditionKey << 32 >>> 32);
            long placeholderKey = key ^ 0x70c6030c6a18L;
            long refreshKey = key ^ 0x40b02ba24721L;
            long applyKey = key ^ 0x3563463d0466L;
            int applyHigh = (int) (applyKey >>> 48);
            int applyMiddle = (int) (applyKey << 16 >>> 48);
            int applyLow = (int) (applyKey << 32 >>> 32);
            long storeKey = key ^ 0x2c59c09a16e3L;
            long notifyKey = key ^ 0x3c422d38b80aL;
            int notifyHigh = (int) (notifyKey >>> 48);
            int notifyMiddle = (int) (notifyKey << 16 >>> 48);
            int notifyLow = (int) (notifyKey << 32 >>> 32);
            // The labeled blocks below stand in for nested ifs: break applying runs the apply step
            // after its block, break notifying skips to the notify call, and break closing goes
            // straight to close.
            String[] flags = ControlFlags.current();
            closing:
            {
                notifying:
                {
                    ReflectiveDialogWrapper dialog;
                    applying:
                    {
                        IllegalArgumentException error;
                        optionsSet:
                        {
                            IllegalArgumentException failure;
                            IllegalArgumentException rethrown;
                            failed:
                            {
                                try {
                                    dialog = this;
                                    // Non-null flags jump straight to the apply step without any
                                    // check.
                                    if (flags != null) {
                                        break applying;
                                    }
                                    Object target = ReflectionHelper.field(3198945082644431182L, key).get(dialog);
                                    Object[] args = ReflectionHelper.args((char) conditionHigh,
                                            ReflectionHelper.field(3200010336261145861L, key).get(null),
                                            (char) conditionMiddle, conditionLow);
                                    Method method = ReflectionHelper.method(3199877336541412356L, key);
                                    Object result;
                                    try {
                                        result = method.invoke(target, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A true answer goes through optionsSet to the apply step,
                                    // skipping the root-pane check, the model query and the store
                                    // call.
                                    if ((Boolean) result) {
                                        break optionsSet;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        break failed;
                                    }
                                }
                                checked:
                                {
                                    ApplicationContext context;
                                    modelReady:
                                    {
                                        boolean accepted;
                                        evaluated:
                                        {
                                            try {
                                                try {
                                                    // The static check receives placeholderKey, the
                                                    // model field and this dialog's root pane, and
                                                    // answers with a boolean.
                                                    Object[] args = ReflectionHelper.args(placeholderKey,
                                                            ReflectionHelper.field(3199445727057461196L, key).get(this),
                                                            getRootPane());
                                                    Method method = ReflectionHelper.method(3199910312810729030L, key);
                                                    try {
                                                        accepted = (Boolean) method.invoke(null, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (flags != null) {
                                                        break evaluated;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    failure = ex;
                                                    break failed;
                                                }
                                                // A false answer returns without applying, notifying
                                                // or closing, so the dialog stays open.
                                                if (!accepted) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                rethrown = ex;
                                                throw passThrough(rethrown);
                                            }
                                            try {
                                                context = (ApplicationContext) ReflectionHelper
                                                        .field(3199445727057461196L, key).get(this);
                                                // The sign of key chooses the path: zero or less
                                                // skips the model query and the store call and goes
                                                // to the notify decision after the checked block.
                                                if (key <= 0L) {
                                                    break checked;
                                                }
                                                if (flags != null) {
                                                    break modelReady;
                                                }
                                                Object[] args = ReflectionHelper.args(refreshKey);
                                                Method method = ReflectionHelper.method(3199326375739583884L, key);
                                                try {
                                                    // Overwrites accepted with the model's answer: true
                                                    // leads to the apply sequence just below, false to
                                                    // the store call.
                                                    accepted = (Boolean) method.invoke(context, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                throw passThrough(ex);
                                            }
                                        }
                                        IllegalArgumentException applyFailure;
                                        try {
                                            // Same apply sequence as the one after the applying
                                            // block: the options object is queried with a
                                            // different static field, and the result, cast to
                                            // OptionValue, is handed with the model and a shared
                                            // static value to a static apply method.
                                            if (accepted) {
                                                Object appliedModel = ReflectionHelper.field(3199445727057461196L, key)
                                                        .get(this);
                                                char applyFlag = (char) applyHigh;
                                                Object sharedValue = ReflectionHelper.field(3194413787442758730L, key)
                                                        .get(null);
                                                Object optionsTarget = ReflectionHelper.field(3198945082644431182L, key)
                                                        .get(this);
                                                Object[] valueArgs = ReflectionHelper.args((char) conditionHigh,
                                                        ReflectionHelper.field(3200062897901347696L, key).get(null),
                                                        (char) conditionMiddle, conditionLow);
                                                Method valueMethod = ReflectionHelper.method(3199877336541412356L, key);
                                                Object value;
                                                try {
                                                    value = valueMethod.invoke(optionsTarget, valueArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] applyArgs = ReflectionHelper.args(applyFlag, appliedModel,
                                                        sharedValue, (char) applyMiddle, applyLow, (OptionValue) value);
                                                Method applyMethod = ReflectionHelper.method(3200252852214164579L, key);
                                                try {
                                                    applyMethod.invoke(null, applyArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Only reached with a positive key and null flags,
                                                // since zero or negative keys and non-null flags
                                                // left earlier, so control always goes on to notify.
                                                if (key <= 0L) {
                                                    break closing;
                                                }
                                                if (flags == null) {
                                                    break notifying;
                                                }
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            try {
                                                throw passThrough(ex);
                                            } catch (IllegalArgumentException inner) {
                                                applyFailure = inner;
                                                throw passThrough(applyFailure);
                                            }
                                        }
                                        try {
                                            // The declined path reloads the model and leaves
                                            // modelReady to run the store call.
                                            context = (ApplicationContext) ReflectionHelper
                                                    .field(3199445727057461196L, key).get(this);
                                            break modelReady;
                                        } catch (IllegalArgumentException ex) {
                                            applyFailure = ex;
                                        }
                                        throw passThrough(applyFailure);
                                    }
                                    try {
                                        // The store call receives the model, storeKey and the same
                                        // shared static value the apply step uses.
                                        Object[] args = ReflectionHelper.args(context, storeKey,
                                                ReflectionHelper.field(3194413787442758730L, key).get(null));
                                        Method method = ReflectionHelper.method(3200322949381042369L, key);
                                        try {
                                            method.invoke(null, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        error = ex;
                                        throw passThrough(error);
                                    }
                                }
                                try {
                                    // Reached after the store call or when key is zero or less,
                                    // always with null flags: a non-negative key goes on to
                                    // notify, a negative key closes without notifying.
                                    if (key >= 0L) {
                                        if (flags != null) {
                                            break optionsSet;
                                        }
                                        break notifying;
                                    }
                                    break closing;
                                } catch (IllegalArgumentException ex) {
                                    error = ex;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                throw passThrough(failure);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw passThrough(rethrown);
                        }
                        try {
                            dialog = this;
                            break applying;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw passThrough(error);
                    }
                    // Apply step reached through break applying, which happens when flags are
                    // non-null or the first options query answered true.
                    Object appliedModel = ReflectionHelper.field(3199445727057461196L, key).get(dialog);
                    char applyFlag = (char) applyHigh;
                    Object sharedValue = ReflectionHelper.field(3194413787442758730L, key).get(null);
                    Object optionsTarget = ReflectionHelper.field(3198945082644431182L, key).get(this);
                    Object[] valueArgs = ReflectionHelper.args((char) conditionHigh,
                            ReflectionHelper.field(3200062897901347696L, key).get(null), (char) conditionMiddle,
                            conditionLow);
                    Method valueMethod = ReflectionHelper.method(3199877336541412356L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(optionsTarget, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(applyFlag, appliedModel, sharedValue, (char) applyMiddle,
                            applyLow, (OptionValue) value);
                    Method applyMethod = ReflectionHelper.method(3200252852214164579L, key);
                    try {
                        applyMethod.invoke(null, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Every path that applies or stores passes through here before closing; the model
                // is read again and passed with the split notify key.
                Object[] notifyArgs = ReflectionHelper.args((char) notifyHigh, (char) notifyMiddle, notifyLow,
                        ReflectionHelper.field(3199445727057461196L, key).get(this));
                Method notifyMethod = ReflectionHelper.method(3200221381913687561L, key);
                try {
                    notifyMethod.invoke(null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // close(exitCode) is DialogWrapper's own close, so the int the caller passed becomes
            // the dialog's exit code.
            close(exitCode);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Given to the button bar as a Runnable by createHintComponent: fetches a manager object from
     * a static call, wraps an instance field through another static call, and registers the
     * wrapped value with the manager together with a static constant. Each call uses its own key
     * derived from the fixed base key.
     */
    private void bindSettings() {
        try {
            long key = 14905480984175L;
            long managerKey = key ^ 0x3d80e932f9c0L;
            long ownerKey = key ^ 0x5b646a87f4dL;
            long registerKey = key ^ 0x626340d70731L;
            Object[] managerArgs = ReflectionHelper.args(managerKey);
            Method managerMethod = ReflectionHelper.method(4019448898107579859L, key);
            Object manager;
            try {
                manager = managerMethod.invoke(null, managerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object constant = ReflectionHelper.field(3817616747286813924L, key).get(null);
            Object[] ownerArgs = ReflectionHelper.args(ReflectionHelper.field(3804098871928232416L, key).get(this),
                    ownerKey);
            Method ownerMethod = ReflectionHelper.method(3803530567169645809L, key);
            Object wrappedOwner;
            try {
                // The instance field and ownerKey go to a static call whose result is the value
                // registered with the manager below.
                wrappedOwner = ownerMethod.invoke(null, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = ReflectionHelper.args(registerKey, constant, wrappedOwner);
            Method registerMethod = ReflectionHelper.method(3803046435674500739L, key);
            try {
                // Invoked on the manager returned by the first call, so that object must accept
                // this registration.
                registerMethod.invoke(manager, registerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called through the Supplier registered in createHintComponent; each call returns a method
     * reference that runs refreshTitle on this dialog.
     */
    private Runnable createRefreshAction() {
        return this::refreshTitle;
    }

    /**
     * Invokes a method found by id on this dialog with a derived key and the int 0, the same
     * argument shape doOKAction uses, though with a different lookup id.
     */
    private void refreshTitle() {
        try {
            long key = 114634698247303L;
            Object[] args = ReflectionHelper.args(key ^ 0x55924f2fe246L, 0);
            Method method = ReflectionHelper.method(-3590724275353207497L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Receives the Boolean delivered by the listener registered in init and sets the OK button
     * text: true selects a text formatted from a table string, false asks the model whether to use
     * that text anyway and otherwise takes a text derived from the model. Non-null flags skip the
     * model question, so false then always gives the model text.
     */
    private void updateOkButton(Boolean valid) {
        try {
            long key = 134390930172814L;
            long checkKey = key ^ 0x75a4f5d026eL;
            long textKey = key ^ 0x3696a024656dL;
            long modelTextKey = key ^ 0x5cb014529b8aL;
            String[] flags = ControlFlags.current();
            String text;
            textReady:
            {
                ApplicationContext context;
                modelText:
                {
                    IllegalArgumentException error;
                    defaultText:
                    {
                        boolean useDefault;
                        decided:
                        {
                            IllegalArgumentException failure;
                            IllegalArgumentException rethrown;
                            failed:
                            {
                                try {
                                    // Unboxing valid: a null argument throws NullPointerException,
                                    // which reaches the caller through sneakyThrow.
                                    useDefault = valid;
                                    if (flags != null) {
                                        break decided;
                                    }
                                    if (useDefault) {
                                        break defaultText;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        // The model is read from an instance field and cast to
                                        // ApplicationContext before it is queried with checkKey.
                                        context = (ApplicationContext) ReflectionHelper.field(7577852854281042563L, key)
                                                .get(this);
                                        if (flags != null) {
                                            break modelText;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                        break failed;
                                    }
                                    Object[] args = ReflectionHelper.args(checkKey);
                                    Method method = ReflectionHelper.method(7577602731003717827L, key);
                                    try {
                                        // The model's answer replaces useDefault and is tested
                                        // again after the decided block.
                                        useDefault = (Boolean) method.invoke(context, args);
                                        break decided;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    rethrown = ex;
                                    throw passThrough(rethrown);
                                }
                            }
                            try {
                                throw passThrough(failure);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw passThrough(rethrown);
                        }
                        try {
                            if (useDefault) {
                                break defaultText;
                            }
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                            throw passThrough(error);
                        }
                        context = (ApplicationContext) ReflectionHelper.field(7577852854281042563L, key).get(this);
                        break modelText;
                    }
                    try {
                        // Formatted through a static call with textKey, a table string and an
                        // empty argument array.
                        Object[] args = ReflectionHelper.args(textKey,
                                decryptString(1403497560 - (char) -22489, -1403497560 - -(char) -26160, (int) key),
                                new Object[0]);
                        Method method = ReflectionHelper.method(7641334626493287107L, key);
                        try {
                            text = (String) method.invoke(null, args);
                            break textReady;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                    }
                    throw passThrough(error);
                }
                // The model and modelTextKey go to a static call whose String result becomes the
                // button text.
                Object[] args = ReflectionHelper.args(context, modelTextKey);
                Method method = ReflectionHelper.method(7577699690154458597L, key);
                try {
                    text = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // setOKButtonText is DialogWrapper's; it changes the label of the OK action's button.
            setOKButtonText(text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and throws an exception from a table format string and table arguments chosen by
     * code: code 2 throws IllegalStateException formatted with two arguments, and any other code
     * throws IllegalArgumentException with three. With null flags, codes 0 and 1 differ only in
     * the first argument. With non-null flags the array length equals code and the first argument
     * is left unset. It never returns normally.
     */
    private static void throwFormattedError(int code) {
        long key = 73857742789930L;
        String[] flags = ControlFlags.current();
        String format;
        formatChosen:
        {
            try {
                // Code 2 takes the format assigned after this block; every other code takes this
                // one.
                switch (code) {
                    case 2:
                        break;
                    default:
                        format = decryptString(1485154170 + 2842, -1485154170 - 7578, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            format = decryptString(1485154170 + 2845, -1485154170 - 22591, (int) key);
        }
        int size;
        sizeChosen:
        {
            IllegalArgumentException error;
            try {
                // Non-null flags keep size equal to code; otherwise code 2 gives two slots and
                // anything else three, matching the arguments filled below.
                size = code;
                if (flags != null) {
                    break sizeChosen;
                }
                switch (size) {
                    case 2:
                        size = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                    error = inner;
                    throw passThrough(error);
                }
            }
            try {
                size = 3;
                break sizeChosen;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw passThrough(error);
        }
        Object[] formatArgs;
        nameSet:
        {
            IllegalArgumentException error;
            stateName:
            {
                IllegalArgumentException failure;
                failed:
                {
                    secondName:
                    {
                        IllegalArgumentException earlyFailure;
                        failedEarly:
                        {
                            try {
                                formatArgs = new Object[size];
                                if (flags != null) {
                                    break nameSet;
                                }
                                // Codes 1 and 2 jump to their own first argument; every other
                                // code, 0 included, falls to the default first argument just
                                // below.
                                switch (code) {
                                    case 1:
                                        break secondName;
                                    case 2:
                                        break stateName;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                    earlyFailure = inner;
                                    break failedEarly;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decryptString(1485154170 + 2844, -1485154170 - -7346, (int) key);
                                    if (flags != null) {
                                        break secondName;
                                    }
                                    break nameSet;
                                } catch (IllegalArgumentException ex) {
                                    earlyFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                break failed;
                            }
                        }
                        try {
                            throw passThrough(earlyFailure);
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decryptString(1485154170 + 2847, -1485154170 - -5174, (int) key);
                            if (flags != null) {
                                break stateName;
                            }
                            break nameSet;
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                        throw passThrough(error);
                    }
                }
                try {
                    throw passThrough(failure);
                } catch (IllegalArgumentException ex) {
                    error = ex;
                    throw passThrough(error);
                }
            }
            try {
                // First argument used only for code 2.
                formatArgs[0] = decryptString(1485154170 + 2846, 1485154170 - 9601, (int) key);
                break nameSet;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw passThrough(error);
        }
        methodSet:
        {
            IllegalArgumentException error;
            try {
                switch (code) {
                    case 2:
                        break;
                    default:
                        // Second argument: code 2 gets the one assigned after this block, all
                        // other codes this one.
                        formatArgs[1] = decryptString(1485154170 + 2849, -1485154170 - 5300, (int) key);
                        if (flags != null) {
                            break;
                        }
                        break methodSet;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                    error = inner;
                    throw passThrough(error);
                }
            }
            try {
                formatArgs[1] = decryptString(1485154170 + 2848, 1485154170 + 17585, (int) key);
                break methodSet;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw passThrough(error);
        }
        try {
            // Only codes other than 2 have a third slot, so only they fill it.
            switch (code) {
                case 2:
                    break;
                default:
                    formatArgs[2] = decryptString(1485154170 + 2851, 1485154170 + 3269, (int) key);
                    break;
            }
        } catch (IllegalArgumentException ex) {
            try {
                throw passThrough(ex);
            } catch (IllegalArgumentException inner) {
                throw passThrough(inner);
            }
        }
        RuntimeException exception;
        created:
        {
            String message;
            try {
                // String.format consumes formatArgs as its varargs array, one element per
                // placeholder.
                message = String.format(format, formatArgs);
                switch (code) {
                    case 2:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break created;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            // Reached only for code 2.
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so throw passThrough(ex) rethrows the very same
     * IllegalArgumentException object without wrapping it.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decryptString(int index, int seed, int key) {
        // The slot depends on key: the low 16 bits of index ^ key ^ 0x6fbb must fall between 0 and
        // 12, the table size, or the array access throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x6fbb) & 0xffff;
        // Each slot is decoded once and then cached; later calls return the stored interned string
        // without decoding again.
        if (ReflectiveDialogWrapper.decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The first character's low byte picks an offset, cases 0 to 254 plus the default for
            // 255; for example low byte 2 gives 27. The first character is itself unmasked by the
            // loop below.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 236;
                    break;
                case 1:
                    offset = 117;
                    break;
                case 2:
                    offset = 27;
                    break;
                case 3:
                    offset = 23;
                    break;
                case 4:
                    offset = 222;
                    break;
                case 5:
                    offset = 21;
                    break;
                case 6:
                    offset = 183;
                    break;
                case 7:
                    offset = 45;
                    break;
                case 8:
                    offset = 16;
                    break;
                case 9:
                    offset = 67;
                    break;
                case 10:
                    offset = 172;
                    break;
                case 11:
                    offset = 163;
                    break;
                case 12:
                    offset = 254;
                    break;
                case 13:
                    offset = 30;
                    break;
                case 14:
                    offset = 147;
                    break;
                case 15:
                    offset = 69;
                    break;
                case 16:
                    offset = 233;
                    break;
                case 17:
                    offset = 112;
                    break;
                case 18:
                    offset = 137;
                    break;
                case 19:
                    offset = 225;
                    break;
                case 20:
                    offset = 9;
                    break;
                case 21:
                    offset = 204;
                    break;
                case 22:
                    offset = 175;
                    break;
                case 23:
                    offset = 244;
                    break;
                case 24:
                    offset = 82;
                    break;
                case 25:
                    offset = 129;
                    break;
                case 26:
                    offset = 107;
                    break;
                case 27:
                    offset = 99;
                    break;
                case 28:
                    offset = 220;
                    break;
                case 29:
                    offset = 1;
                    break;
                case 30:
                    offset = 153;
                    break;
                case 31:
                    offset = 64;
                    break;
                case 32:
                    offset = 51;
                    break;
                case 33:
                    offset = 162;
                    break;
                case 34:
                    offset = 151;
                    break;
                case 35:
                    offset = 190;
                    break;
                case 36:
                    offset = 101;
                    break;
                case 37:
                    offset = 235;
                    break;
                case 38:
                    offset = 208;
                    break;
                case 39:
                    offset = 36;
                    break;
                case 40:
                    offset = 97;
                    break;
                case 41:
                    offset = 241;
                    break;
                case 42:
                    offset = 184;
                    break;
                case 43:
                    offset = 226;
                    break;
                case 44:
                    offset = 152;
                    break;
                case 45:
                    offset = 55;
                    break;
                case 46:
                    offset = 46;
                    break;
                case 47:
                    offset = 26;
                    break;
                case 48:
                    offset = 84;
                    break;
                case 49:
                    offset = 237;
                    break;
                case 50:
                    offset = 216;
                    break;
                case 51:
                    offset = 103;
                    break;
                case 52:
                    offset = 180;
                    break;
                case 53:
                    offset = 40;
                    break;
                case 54:
                    offset = 166;
                    break;
                case 55:
                    offset = 157;
                    break;
                case 56:
                    offset = 249;
                    break;
                case 57:
                    offset = 136;
                    break;
                case 58:
                    offset = 135;
                    break;
                case 59:
                    offset = 150;
                    break;
                case 60:
                    offset = 227;
                    break;
                case 61:
                    offset = 149;
                    break;
                case 62:
                    offset = 161;
                    break;
                case 63:
                    offset = 144;
                    break;
                case 64:
                    offset = 192;
                    break;
                case 65:
                    offset = 4;
                    break;
                case 66:
                    offset = 77;
                    break;
                case 67:
                    offset = 188;
                    break;
                case 68:
                    offset = 72;
                    break;
                case 69:
                    offset = 13;
                    break;
                case 70:
                    offset = 128;
                    break;
                case 71:
                    offset = 217;
                    break;
                case 72:
                    offset = 120;
                    break;
                case 73:
                    offset = 105;
                    break;
                case 74:
                    offset = 198;
                    break;
                case 75:
                    offset = 248;
                    break;
                case 76:
                    offset = 191;
                    break;
                case 77:
                    offset = 121;
                    break;
                case 78:
                    offset = 202;
                    break;
                case 79:
                    offset = 170;
                    break;
                case 80:
                    offset = 116;
                    break;
                case 81:
                    offset = 140;
                    break;
                case 82:
                    offset = 48;
                    break;
                case 83:
                    offset = 94;
                    break;
                case 84:
                    offset = 49;
                    break;
                case 85:
                    offset = 59;
                    break;
                case 86:
                    offset = 156;
                    break;
                case 87:
                    offset = 178;
                    break;
                case 88:
                    offset = 171;
                    break;
                case 89:
                    offset = 221;
                    break;
                case 90:
                    offset = 66;
                    break;
                case 91:
                    offset = 159;
                    break;
                case 92:
                    offset = 39;
                    break;
                case 93:
                    offset = 205;
                    break;
                case 94:
                    offset = 87;
                    break;
                case 95:
                    offset = 12;
                    break;
                case 96:
                    offset = 247;
                    break;
                case 97:
                    offset = 11;
                    break;
                case 98:
                    offset = 108;
                    break;
                case 99:
                    offset = 74;
                    break;
                case 100:
                    offset = 56;
                    break;
                case 101:
                    offset = 79;
                    break;
                case 102:
                    offset = 228;
                    break;
                case 103:
                    offset = 61;
                    break;
                case 104:
                    offset = 174;
                    break;
                case 105:
                    offset = 177;
                    break;
                case 106:
                    offset = 104;
                    break;
                case 107:
                    offset = 83;
                    break;
                case 108:
                    offset = 37;
                    break;
                case 109:
                    offset = 148;
                    break;
                case 110:
                    offset = 14;
                    break;
                case 111:
                    offset = 176;
                    break;
                case 112:
                    offset = 113;
                    break;
                case 113:
                    offset = 134;
                    break;
                case 114:
                    offset = 34;
                    break;
                case 115:
                    offset = 127;
                    break;
                case 116:
                    offset = 110;
                    break;
                case 117:
                    offset = 93;
                    break;
                case 118:
                    offset = 50;
                    break;
                case 119:
                    offset = 181;
                    break;
                case 120:
                    offset = 173;
                    break;
                case 121:
                    offset = 224;
                    break;
                case 122:
                    offset = 86;
                    break;
                case 123:
                    offset = 42;
                    break;
                case 124:
                    offset = 200;
                    break;
                case 125:
                    offset = 44;
                    break;
                case 126:
                    offset = 206;
                    break;
                case 127:
                    offset = 209;
                    break;
                case 128:
                    offset = 201;
                    break;
                case 129:
                    offset = 123;
                    break;
                case 130:
                    offset = 182;
                    break;
                case 131:
                    offset = 186;
                    break;
                case 132:
                    offset = 185;
                    break;
                case 133:
                    offset = 139;
                    break;
                case 134:
                    offset = 255;
                    break;
                case 135:
                    offset = 252;
                    break;
                case 136:
                    offset = 3;
                    break;
                case 137:
                    offset = 43;
                    break;
                case 138:
                    offset = 91;
                    break;
                case 139:
                    offset = 111;
                    break;
                case 140:
                    offset = 141;
                    break;
                case 141:
                    offset = 213;
                    break;
                case 142:
                    offset = 85;
                    break;
                case 143:
                    offset = 24;
                    break;
                case 144:
                    offset = 119;
                    break;
                case 145:
                    offset = 106;
                    break;
                case 146:
                    offset = 164;
                    break;
                case 147:
                    offset = 60;
                    break;
                case 148:
                    offset = 53;
                    break;
                case 149:
                    offset = 19;
                    break;
                case 150:
                    offset = 193;
                    break;
                case 151:
                    offset = 210;
                    break;
                case 152:
                    offset = 38;
                    break;
                case 153:
                    offset = 32;
                    break;
                case 154:
                    offset = 29;
                    break;
                case 155:
                    offset = 114;
                    break;
                case 156:
                    offset = 25;
                    break;
                case 157:
                    offset = 126;
                    break;
                case 158:
                    offset = 102;
                    break;
                case 159:
                    offset = 0;
                    break;
                case 160:
                    offset = 196;
                    break;
                case 161:
                    offset = 207;
                    break;
                case 162:
                    offset = 35;
                    break;
                case 163:
                    offset = 131;
                    break;
                case 164:
                    offset = 52;
                    break;
                case 165:
                    offset = 238;
                    break;
                case 166:
                    offset = 122;
                    break;
                case 167:
                    offset = 187;
                    break;
                case 168:
                    offset = 41;
                    break;
                case 169:
                    offset = 243;
                    break;
                case 170:
                    offset = 230;
                    break;
                case 171:
                    offset = 130;
                    break;
                case 172:
                    offset = 212;
                    break;
                case 173:
                    offset = 203;
                    break;
                case 174:
                    offset = 165;
                    break;
                case 175:
                    offset = 54;
                    break;
                case 176:
                    offset = 229;
                    break;
                case 177:
                    offset = 195;
                    break;
                case 178:
                    offset = 62;
                    break;
                case 179:
                    offset = 92;
                    break;
                case 180:
                    offset = 125;
                    break;
                case 181:
                    offset = 73;
                    break;
                case 182:
                    offset = 100;
                    break;
                case 183:
                    offset = 28;
                    break;
                case 184:
                    offset = 234;
                    break;
                case 185:
                    offset = 17;
                    break;
                case 186:
                    offset = 18;
                    break;
                case 187:
                    offset = 232;
                    break;
                case 188:
                    offset = 239;
                    break;
                case 189:
                    offset = 5;
                    break;
                case 190:
                    offset = 179;
                    break;
                case 191:
                    offset = 109;
                    break;
                case 192:
                    offset = 76;
                    break;
                case 193:
                    offset = 8;
                    break;
                case 194:
                    offset = 253;
                    break;
                case 195:
                    offset = 133;
                    break;
                case 196:
                    offset = 194;
                    break;
                case 197:
                    offset = 240;
                    break;
                case 198:
                    offset = 219;
                    break;
                case 199:
                    offset = 47;
                    break;
                case 200:
                    offset = 6;
                    break;
                case 201:
                    offset = 167;
                    break;
                case 202:
                    offset = 158;
                    break;
                case 203:
                    offset = 154;
                    break;
                case 204:
                    offset = 78;
                    break;
                case 205:
                    offset = 138;
                    break;
                case 206:
                    offset = 132;
                    break;
                case 207:
                    offset = 88;
                    break;
                case 208:
                    offset = 95;
                    break;
                case 209:
                    offset = 160;
                    break;
                case 210:
                    offset = 31;
                    break;
                case 211:
                    offset = 63;
                    break;
                case 212:
                    offset = 15;
                    break;
                case 213:
                    offset = 189;
                    break;
                case 214:
                    offset = 169;
                    break;
                case 215:
                    offset = 246;
                    break;
                case 216:
                    offset = 231;
                    break;
                case 217:
                    offset = 215;
                    break;
                case 218:
                    offset = 199;
                    break;
                case 219:
                    offset = 168;
                    break;
                case 220:
                    offset = 146;
                    break;
                case 221:
                    offset = 58;
                    break;
                case 222:
                    offset = 155;
                    break;
                case 223:
                    offset = 75;
                    break;
                case 224:
                    offset = 2;
                    break;
                case 225:
                    offset = 211;
                    break;
                case 226:
                    offset = 250;
                    break;
                case 227:
                    offset = 115;
                    break;
                case 228:
                    offset = 89;
                    break;
                case 229:
                    offset = 65;
                    break;
                case 230:
                    offset = 124;
                    break;
                case 231:
                    offset = 22;
                    break;
                case 232:
                    offset = 197;
                    break;
                case 233:
                    offset = 7;
                    break;
                case 234:
                    offset = 98;
                    break;
                case 235:
                    offset = 81;
                    break;
                case 236:
                    offset = 245;
                    break;
                case 237:
                    offset = 251;
                    break;
                case 238:
                    offset = 71;
                    break;
                case 239:
                    offset = 218;
                    break;
                case 240:
                    offset = 80;
                    break;
                case 241:
                    offset = 10;
                    break;
                case 242:
                    offset = 90;
                    break;
                case 243:
                    offset = 57;
                    break;
                case 244:
                    offset = 33;
                    break;
                case 245:
                    offset = 142;
                    break;
                case 246:
                    offset = 223;
                    break;
                case 247:
                    offset = 145;
                    break;
                case 248:
                    offset = 143;
                    break;
                case 249:
                    offset = 20;
                    break;
                case 250:
                    offset = 68;
                    break;
                case 251:
                    offset = 214;
                    break;
                case 252:
                    offset = 118;
                    break;
                case 253:
                    offset = 96;
                    break;
                case 254:
                    offset = 70;
                    break;
                default:
                    offset = 242;
                    break;
            }
            int mixed;
            // Two 8-bit starting keys come from seed ^ key, one from its low byte and one from the
            // next byte, each reduced by offset modulo 256; for example a low byte of 10 with
            // offset 27 gives 10 - 27 + 256 = 239.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, each updated from the character it
            // just produced, so every output character depends on all earlier ones of the same
            // parity.
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    // Even round
                    chars[i] = (char) (current ^ evenKey);
                    // Rotates the 8-bit key right by three and mixes in the decoded character: key
                    // 1 becomes 32 before the XOR, since 1 >>> 3 is 0 and 1 << 5 is 32; the mask
                    // keeps the result within 0 to 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    // Odd positions follow the same rule with their own running key.
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes the cached value the canonical instance for that text.
            ReflectiveDialogWrapper.decodedStrings[slot] = new String(chars).intern();
        }
        return ReflectiveDialogWrapper.decodedStrings[slot];
    }

    /**
     * Rethrows any Throwable without declaring it: T is erased, so the cast checks nothing and the
     * original exception, checked or not, propagates unchanged. The RuntimeException return type
     * exists only so callers can write throw sneakyThrow(t); the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
