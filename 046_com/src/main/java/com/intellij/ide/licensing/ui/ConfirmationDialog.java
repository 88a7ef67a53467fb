/*
 * Shows a modal confirmation dialog on IntelliJ's DialogWrapper whose title, OK-button text and
 * layout pieces come from calls made through ReflectionHelper. The constructor chooses the title
 * from a boolean query, stores the model, handler and text provider, disables Cancel, and then
 * runs a reflective no-argument method on this. The overridden init, show, center and south panel
 * hooks call out the same way. OK, Cancel and the handleAction callback each pass an int code (0
 * or 1) plus a derived key to a method on this. NotificationBridge.getState() being null or not
 * changes the flow in createSouthPanel, exitWithCode and updateOkButton. Literal text comes from
 * decode, which reads the 13-entry stringTable and fills stringCache lazily.
 */
package com.intellij.ide.licensing.ui;

import com.intellij.ide.licensing.options.OptionValue;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.licensing.ui.components.OptionsPanel;
import com.intellij.ide.licensing.ui.model.DialogModel;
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

// Members used by this dialog are resolved through ReflectionHelper by numeric key.
public class ConfirmationDialog extends DialogWrapper {
    /**
     * Final fields assigned in the constructor before the reflective call at its end; later
     * methods read instance fields only through ReflectionHelper.field(...).get(this).
     */
    private final DialogModel model;
    private final ConsentContext handler;
    private final Context options;
    /**
     * Holds the 13 packed strings unpacked by the static block; decode reads an entry only on the
     * first request for its slot.
     */
    private static final String[] stringTable;
    /**
     * Decoded strings, one per stringTable slot, filled lazily by decode; a null entry means that
     * slot has not been decoded yet.
     */
    private static final String[] stringCache;

    static {
        // Unpacks the string table; every chunk is prefixed by its length
        String[] table = new String[13];
        // Next free index in table; the two data segments together must yield at most 13 chunks or
        // the store below overflows the array.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk, the char '!' read as the number 33; later lengths are read
        // from the data itself.
        int chunkLength = '!';
        // Starts at -1 because each pass first increments it, stepping past the length prefix char
        // to the chunk's first data char.
        int offset = -1;
        // XORed with the per-position mask below; the second segment switches this to 41.
        int seed = 113;
        boolean lastPass = false;
        while (true) {
            offset++;
            // Copies exactly chunkLength chars starting just after the prefix; the data must
            // contain that many, or substring throws.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the chunk. For example, position 8 gives 8 %
                // 7 = 1, so mask 95, and the char is XORed with 113 ^ 95 = 46.
                switch (position % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            // Interned so that equal strings share one instance with other interned literals.
            table[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char at the new offset is the next
            // chunk's length, and the loop's increment skips over it.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Runs only once the current segment is used up; the second exhaustion ends unpacking.
            if (lastPass) {
                break;
            }
            // Switches to the second segment with its own first length (16) and seed (41), then
            // loops once more through the same unpacking.
            data = "";
            dataLength = data.length();
            chunkLength = '\u0010';
            offset = -1;
            seed = 41;
            lastPass = true;
        }
        stringTable = table;
        // Sized like stringTable so that a slot index from decode addresses both arrays.
        stringCache = new String[13];
    }

    /**
     * Derives the main key and the text provider's key by XORing the caller's key with two fixed
     * constants, builds a DynamicTextProvider over the same handler, and delegates, so both
     * constructors end in the same setup.
     */
    ConfirmationDialog(DialogModel model, long key, ConsentContext handler) {
        this(key ^ 0x5dd66757cd55L, model, handler, new DynamicTextProvider(key ^ 0x482588d282eL, handler));
    }

    ConfirmationDialog(
            long key,
            DialogModel model,
            ConsentContext handler,
            Context textProvider) {
        // Passes true to DialogWrapper's canBeParent constructor before anything else, since a
        // subclass constructor must call super first.
        super(true);
        // Both keys come from the constructor key, so a different caller key changes every value
        // the reflective calls receive.
        long argsKey = key ^ 0x7b19ebfee717L;
        long titleKey = key ^ 0x6ea375ce6d39L;
        try {
            Object[] args = ReflectionHelper.args(argsKey);
            Method method = ReflectionHelper.method(612607774851623461L, key);
            Object target;
            try {
                // A static call with the derived arguments returns the object queried below; a
                // failure inside it surfaces as its own exception, not the reflection wrapper.
                target = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] knownArgs = ReflectionHelper.emptyArgs();
            Method knownMethod = ReflectionHelper.method(854712689107120891L, key);
            boolean isKnown;
            try {
                // The query's Boolean result is unboxed, so a null return would throw
                // NullPointerException here.
                isKnown = (Boolean) knownMethod.invoke(target, knownArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            // The two branches differ only in the decode arguments. 1637195370 - 27026 is even and
            // 1637195370 - 27025 is odd, so whatever the key, the two slots differ only in their
            // lowest bit.
            if (isKnown) {
                Object[] titleArgs = ReflectionHelper.args(
                        decode(1637195370 - 27026, 1637195370 - 32129, (int) key), titleKey, new Object[0]);
                Method messageMethod = ReflectionHelper.method(648246411895496567L, key);
                try {
                    title = (String) messageMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] titleArgs = ReflectionHelper.args(
                        decode(1637195370 - 27025, 1637195370 - 20413, (int) key), titleKey, new Object[0]);
                Method messageMethod = ReflectionHelper.method(648246411895496567L, key);
                try {
                    title = (String) messageMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            setTitle(title);

            // Assigned before the reflective call below, which may read these fields through
            // ReflectionHelper.
            this.model = model;
            this.handler = handler;
            this.options = textProvider;

            // Make sure cancel is initially disabled
            getCancelAction().setEnabled(false);

            // The call runs on this with no arguments and is the constructor's last step, after
            // the title and fields are set.
            Object[] initArgs = ReflectionHelper.emptyArgs();
            Method initMethod = ReflectionHelper.method(854833176812437609L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw here only satisfies the compiler while the
            // original throwable, checked or not, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void init() {
        try {
            // Fixed key for this method; the argument key and every field and method lookup below
            // are derived from it.
            long key = 51457888957707L;
            long argsKey = key ^ 0xbbdf6fc0ed9L;
            // DialogWrapper.init builds the center and south panels and their buttons, so the
            // cancel button looked up below exists only after this call.
            super.init();

            // The target is read from an instance field, and the argument list pairs a static
            // field value with this::updateOkButton as a Consumer<Boolean>, so the object
            // receiving it can later push boolean changes that rewrite the OK text.
            Object target = ReflectionHelper.field(4012393695958308639L, key).get(this);
            Object[] args = ReflectionHelper.args(argsKey,
                    ReflectionHelper.field(4008939012103441428L, key).get(null),
                    (Consumer<Boolean>) this::updateOkButton);
            Method method = ReflectionHelper.method(4008378247701559451L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Hide the cancel button
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void show() {
        try {
            long key = 107068262952157L;
            // The first argument comes from an instance field of this and the second is the key
            // mixed with a constant.
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(-5874154404355607423L, key).get(this),
                    key ^ 0x1f2844f11981L);
            Method method = ReflectionHelper.method(-5875096416126594478L, key);
            try {
                // This static call runs before super.show(), so whatever it does happens before
                // the dialog becomes visible.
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
     * Returns the Boolean from a method called on an instance field, given a static field value
     * and a key derived from the caller's key; a null result throws NullPointerException on
     * unboxing.
     */
    public boolean isAllowed(long key) {
        try {
            long argsKey = key ^ 0x38507fd5f6bcL;
            Object target = ReflectionHelper.field(7394789400067163694L, key).get(this);
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(7391515038268185893L, key).get(null),
                    argsKey);
            Method method = ReflectionHelper.method(7391381847364046870L, key);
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
     * Returning null leaves the content pane without a DialogWrapper border; createSouthPanel
     * applies a default border to its own panel instead.
     */
    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        // Force no border
        return null;
    }

    @Override
    public void doCancelAction() {
        try {
            long key = 46859508519286L;
            // The int 1 equals DialogWrapper.CANCEL_EXIT_CODE, and the (int, long) shape matches
            // exitWithCode's parameters.
            Object[] args = ReflectionHelper.args(1, key ^ 0x3c18a0ad50e5L);
            Method method = ReflectionHelper.method(1430562732767207577L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void doOKAction() {
        try {
            long key = 106458876945173L;
            // Same call shape as doCancelAction but with 0, equal to DialogWrapper.OK_EXIT_CODE.
            Object[] args = ReflectionHelper.args(0, key ^ 0x7654177a6286L);
            Method method = ReflectionHelper.method(2430021257271923450L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    protected JPanel createSouthPanel(
            @NotNull final List<? extends JButton> leftButtons,
            @NotNull final List<? extends JButton> rightButtons,
            final boolean focusTraversabilityBasedLRButtons) {
        try {
            // The link key splits into three ints. For a key 0x0000AAAABBBBCCCC: >>>32 gives
            // 0xAAAA, <<32>>>48 gives 0xBBBB and <<48>>>48 gives 0xCCCC, each 16-bit field
            // becoming one ConsentLinkPanel argument.
            long key = 52558347398218L;
            final long componentKey = key ^ 0x6b4b4804d075L;
            final long linkKey = key ^ 0x81e454c8e10L;
            final int linkFirst = (int) (linkKey >>> 32);
            final int linkSecond = (int) (linkKey << 32 >>> 48);
            final int linkThird = (int) (linkKey << 48 >>> 48);

            // Read once, so every pass of the loop below sees the same value.
            final String state = NotificationBridge.getState();

            // The panel from super is reused as the container; its children are replaced only when
            // the loop ends normally.
            final JPanel panel = super.createSouthPanel(leftButtons, rightButtons,
                    focusTraversabilityBasedLRButtons);
            final JBBox buttonBox = JBBox.createHorizontalBox();
            Object[] componentArgs = ReflectionHelper.args(componentKey);
            Method componentMethod = ReflectionHelper.method(7992870974524819109L, key);
            JComponent component;
            try {
                // This component, followed by a 20-pixel strut, comes before any right-hand
                // buttons in the horizontal box.
                component = (JComponent) componentMethod.invoke(this, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttonBox.add(component);
            buttonBox.add(Box.createHorizontalStrut(20));

            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            Method iteratorMethod = ReflectionHelper.method(7871538989344704242L, key);
            Iterator<?> iterator;
            try {
                // Iterates rightButtons through reflectively resolved iterator, hasNext and next
                // calls; leftButtons are not read.
                iterator = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                Method hasNextMethod = ReflectionHelper.method(7863556530343264616L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The rebuild runs only when the iterator is exhausted. With an empty rightButtons
                // it happens at once, and the box holds only the component and strut.
                if (!hasNext) {
                    // Clear existing panel content
                    panel.removeAll();

                    // The link panel gets the three key fields and a DialogModel read from an
                    // instance field. Its constraint index uses (char) -31862, which is 33674, and
                    // the buttonBox below uses 33675, so the two decode slots again differ only in
                    // the lowest bit.
                    panel.add(new ConsentLinkPanel(linkFirst, linkSecond, linkThird,
                                    (DialogModel) ReflectionHelper.field(7993858342240767582L, key).get(this)),
                            decode(832556640 + (char) -31862, 832556640 + 19883, (int) key));

                    // Add the buttons
                    panel.add(buttonBox, decode(832556640 + (char) -31861, -832556640 - 28306, (int) key));
                    // Sets DialogWrapper's default border on the rebuilt panel.
                    panel.setBorder(createDefaultBorder());
                    break;
                }
                Object[] nextArgs = ReflectionHelper.emptyArgs();
                Method nextMethod = ReflectionHelper.method(7863594308572602484L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final JButton button = (JButton) next;
                buttonBox.add(button);

                // With a non-null state the loop exits after the first right button, before
                // reaching the rebuild branch, so the panel from super is returned without the
                // link panel or buttonBox.
                if (state != null) {
                    break;
                }
            }

            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 42023283833768L;
            // The three 16-bit fields of argsKey are interleaved with three instance-field values
            // in the argument list of one static call that builds the returned panel.
            final long argsKey = key ^ 0x447edb3ea361L;
            Object[] args = ReflectionHelper.args(
                    (int) (argsKey >>> 32),
                    (int) (argsKey << 32 >>> 48),
                    ReflectionHelper.field(-5112172465467287108L, key).get(this),
                    (int) (argsKey << 48 >>> 48),
                    ReflectionHelper.field(-5111716515188153356L, key).get(this),
                    ReflectionHelper.field(-5115017423202244786L, key).get(this));
            Method method = ReflectionHelper.method(-5114909501909688394L, key);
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
     * Builds an OptionsPanel in four reflective steps. It fetches a ColorScheme from an instance
     * field's object, hands that scheme a Supplier<Runnable> backed by createCallback, creates the
     * panel from the scheme, and registers configureContent as a Runnable on the panel. The method
     * id used below is resolved against the same key.
     */
    private JComponent createOptionsComponent(long key) {
        try {
            final long schemeKey = key ^ 0x21139e0f2eb9L;
            final long callbackKey = key ^ 0x4db059384edeL;
            final long panelKey = key ^ 0x237f97adb6b7L;
            final long listenerKey = key ^ 0x54042c428843L;
            Object source = ReflectionHelper.field(-4712303958196412885L, key).get(this);
            Object[] schemeArgs = ReflectionHelper.args(ReflectionHelper.field(-4713859111873828627L, key).get(null),
                    schemeKey);
            Method schemeMethod = ReflectionHelper.method(-4713456939739297773L, key);
            Object scheme;
            try {
                scheme = schemeMethod.invoke(source, schemeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast fails with ClassCastException if the lookup returns anything other than a
            // ColorScheme.
            ColorScheme uiOptions = (ColorScheme) scheme;
            Object[] callbackArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-4713632546604986263L, key).get(null),
                    callbackKey,
                    (Supplier<Runnable>) this::createCallback);
            Method callbackMethod = ReflectionHelper.method(-4713655166183701974L, key);
            try {
                callbackMethod.invoke(uiOptions, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionHelper.args(uiOptions, panelKey);
            Method panelMethod = ReflectionHelper.method(-4714052641099466882L, key);
            OptionsPanel optionsPanel;
            try {
                optionsPanel = (OptionsPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // configureContent is passed as a method reference, so the panel can call it
            // repeatedly without holding the dialog's key.
            Object[] listenerArgs = ReflectionHelper.args(listenerKey, (Runnable) this::configureContent);
            Method listenerMethod = ReflectionHelper.method(-4714124895339351175L, key);
            try {
                listenerMethod.invoke(optionsPanel, listenerArgs);
                return optionsPanel;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finishes the dialog with exitCode, but first may ask for confirmation and store a value.
     * While the state is null and an accepted lookup returns false, a confirmation call decides
     * whether to continue; declining returns with the dialog still open. Whenever storeValue is
     * true (always when state is non-null or the lookup returned true), a value is fetched and
     * stored, then a finish call runs and close(exitCode) ends the dialog.
     */
    private void exitWithCode(int exitCode, long key) {
        try {
            final long lookupKey = key ^ 0x7313135ad315L;
            final long confirmKey = key ^ 0x373aaf661b39L;
            final long checkKey = key ^ 0x79028596445fL;
            // Splits checkKey into its upper, middle and lower 16-bit fields, the same way as in
            // createSouthPanel, as the three arguments of the check call.
            final int checkFirst = (int) (checkKey >>> 32);
            final int checkSecond = (int) (checkKey << 32 >>> 48);
            final int checkThird = (int) (checkKey << 48 >>> 48);
            final long storeKey = key ^ 0x6e3d8914c79L;
            final long rejectKey = key ^ 0x2343db269905L;
            final long finishKey = key ^ 0x631e87d99c08L;

            final String state = NotificationBridge.getState();
            // Starts true, so any path that skips the checks below still runs the store step.
            boolean storeValue = true;
            if (state == null) {
                Object optionsSource = ReflectionHelper.field(4843298713501492103L, key).get(this);
                Object[] acceptedArgs = ReflectionHelper.args(
                        ReflectionHelper.field(4844365221057394828L, key).get(null), lookupKey);
                Method acceptedMethod = ReflectionHelper.method(4844252391939814847L, key);
                Object accepted;
                try {
                    accepted = acceptedMethod.invoke(optionsSource, acceptedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Unboxes the lookup result; only false leads to the confirmation step, and null
                // would throw NullPointerException.
                if (!(Boolean) accepted) {
                    Object[] confirmArgs = ReflectionHelper.args(
                            ReflectionHelper.field(4842698183897291215L, key).get(this), confirmKey, getRootPane());
                    Method confirmMethod = ReflectionHelper.method(4844317572079779411L, key);
                    boolean confirmed;
                    try {
                        confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Returning here skips both store and close, leaving the dialog open for
                    // another attempt.
                    if (!confirmed) {
                        return;
                    }
                    ConsentContext context = (ConsentContext) ReflectionHelper.field(4842698183897291215L, key)
                            .get(this);
                    // A non-positive key closes at once, skipping the check, store and finish
                    // calls.
                    if (key <= 0L) {
                        close(exitCode);
                        return;
                    }
                    Object[] checkArgs = ReflectionHelper.args(checkFirst, checkSecond, checkThird);
                    Method checkMethod = ReflectionHelper.method(4842633329413994893L, key);
                    try {
                        storeValue = (Boolean) checkMethod.invoke(context, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false check triggers a static reject call with the context and the same
                    // static field later used by the store step; storeValue stays false, so the
                    // store block is skipped.
                    if (!storeValue) {
                        context = (ConsentContext) ReflectionHelper.field(4842698183897291215L, key).get(this);
                        Object[] rejectArgs = ReflectionHelper.args(context, rejectKey,
                                ReflectionHelper.field(4829805917906388589L, key).get(null));
                        Method rejectMethod = ReflectionHelper.method(4844683087498319781L, key);
                        try {
                            rejectMethod.invoke(null, rejectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            if (storeValue) {
                Object context = ReflectionHelper.field(4842698183897291215L, key).get(this);
                Object constant = ReflectionHelper.field(4829805917906388589L, key).get(null);
                Object optionsSource = ReflectionHelper.field(4843298713501492103L, key).get(this);
                // Uses the same method id as the accepted lookup above but a different static
                // field as the first argument, so the same source yields a different option.
                Object[] valueArgs = ReflectionHelper.args(
                        ReflectionHelper.field(4844422924076780567L, key).get(null), lookupKey);
                Method valueMethod = ReflectionHelper.method(4844252391939814847L, key);
                Object value;
                try {
                    value = valueMethod.invoke(optionsSource, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The value is cast to OptionValue when the argument list is built, so a result of
                // another type fails here before the store call.
                Object[] storeArgs = ReflectionHelper.args(context, constant, (OptionValue) value, storeKey);
                Method storeMethod = ReflectionHelper.method(4844634886273125798L, key);
                try {
                    storeMethod.invoke(null, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] finishArgs = ReflectionHelper.args(
                    ReflectionHelper.field(4842698183897291215L, key).get(this), finishKey);
            // Runs on every path that reaches the end, whether or not the store block ran, and
            // comes before close.
            Method finishMethod = ReflectionHelper.method(4844589381492979073L, key);
            try {
                finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            close(exitCode);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies settings when the options panel fires the Runnable registered in
     * createOptionsComponent. A static call given the three targetKey fields returns the target. A
     * value is computed from an instance field, and the target's apply method receives the two
     * upper applyKey fields, a static constant, that value and the lowest applyKey field, in that
     * order.
     */
    private void configureContent() {
        try {
            long key = 92574212144469L;
            final long targetKey = key ^ 0x75557431a87eL;
            final int targetFirst = (int) (targetKey >>> 32);
            final int targetSecond = (int) (targetKey << 32 >>> 48);
            final int targetThird = (int) (targetKey << 48 >>> 48);
            final long valueKey = key ^ 0x536fb88c5356L;
            final long applyKey = key ^ 0x634c3f33f440L;
            final int applyFirst = (int) (applyKey >>> 32);
            final int applySecond = (int) (applyKey << 32 >>> 48);
            final int applyThird = (int) (applyKey << 48 >>> 48);

            Object[] targetArgs = ReflectionHelper.args(targetFirst, targetSecond, targetThird);
            Method targetMethod = ReflectionHelper.method(-4828560947730159136L, key);
            Object target;
            try {
                target = targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object constant = ReflectionHelper.field(-4629515353253922133L, key).get(null);
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(-4616022285211787455L, key).get(this),
                    valueKey);
            Method valueMethod = ReflectionHelper.method(-4615460137130652521L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionHelper.args(applyFirst, applySecond, constant, value, applyThird);
            Method applyMethod = ReflectionHelper.method(-4612436791598191717L, key);
            try {
                applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Supplied to the ColorScheme as a Supplier, so each get returns a fresh method reference to
     * handleAction.
     */
    private Runnable createCallback() {
        return this::handleAction;
    }

    /**
     * Same call shape as doOKAction with exit code 0, letting an options-panel action end the
     * dialog the way OK does.
     */
    private void handleAction() {
        try {
            long key = 23176126858712L;
            Object[] args = ReflectionHelper.args(0, key ^ 0x392e83e444bL);
            Method method = ReflectionHelper.method(537158380923614263L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the OK button label whenever the Consumer registered in init reports a change; a null
     * isChecked throws NullPointerException when unboxed.
     */
    private void updateOkButton(Boolean isChecked) {
        try {
            long key = 32667574339018L;
            final long checkKey = key ^ 0x7232724d0006L;
            final int checkFirst = (int) (checkKey >>> 32);
            final int checkSecond = (int) (checkKey << 32 >>> 48);
            final int checkThird = (int) (checkKey << 48 >>> 48);
            final long messageKey = key ^ 0x544c17716189L;
            final long textKey = key ^ 0x6d13049fb26cL;

            final String state = NotificationBridge.getState();
            boolean checked = isChecked;
            // A non-null state skips this extra check, so the incoming flag alone picks the label;
            // otherwise a false flag can still be turned true by the context's check.
            if (state == null && !checked) {
                ConsentContext context = (ConsentContext) ReflectionHelper.field(535281189355511190L, key).get(this);
                Object[] checkArgs = ReflectionHelper.args(checkFirst, checkSecond, checkThird);
                Method checkMethod = ReflectionHelper.method(535214136534728148L, key);
                try {
                    checked = (Boolean) checkMethod.invoke(context, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String text;
            // A true flag takes the label from a message call with a decoded key; a false flag
            // takes it from a static call given the context.
            if (checked) {
                Object[] messageArgs = ReflectionHelper.args(
                        decode(53083350 + 15254, 53083350 + 25792, (int) key), messageKey, new Object[0]);
                Method messageMethod = ReflectionHelper.method(310522159188202439L, key);
                try {
                    text = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                ConsentContext context = (ConsentContext) ReflectionHelper.field(535281189355511190L, key).get(this);
                Object[] textArgs = ReflectionHelper.args(context, textKey);
                Method textMethod = ReflectionHelper.method(535135317031872188L, key);
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            setOKButtonText(text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the decoded string for a slot, decoding it only on the first request. slot = (index
     * ^ key ^ 0x3da2) & 0xffff must fall within 0..12, so callers choose index to cancel the other
     * bits. Later calls return the cached string whatever seed or key they pass, so every caller
     * of a slot must agree on them.
     */
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x3da2) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int shift;
            // The stored first char, read before decoding, picks a shift from a 256-entry table;
            // only 255 reaches default, because & 0xff limits the value to 0..255.
            switch (chars[0] & 0xff) {
                case 0: shift = 173; break;
                case 1: shift = 12; break;
                case 2: shift = 102; break;
                case 3: shift = 197; break;
                case 4: shift = 123; break;
                case 5: shift = 71; break;
                case 6: shift = 55; break;
                case 7: shift = 233; break;
                case 8: shift = 136; break;
                case 9: shift = 188; break;
                case 10: shift = 181; break;
                case 11: shift = 177; break;
                case 12: shift = 122; break;
                case 13: shift = 151; break;
                case 14: shift = 8; break;
                case 15: shift = 98; break;
                case 16: shift = 48; break;
                case 17: shift = 66; break;
                case 18: shift = 135; break;
                case 19: shift = 141; break;
                case 20: shift = 27; break;
                case 21: shift = 99; break;
                case 22: shift = 219; break;
                case 23: shift = 1; break;
                case 24: shift = 16; break;
                case 25: shift = 132; break;
                case 26: shift = 82; break;
                case 27: shift = 45; break;
                case 28: shift = 247; break;
                case 29: shift = 149; break;
                case 30: shift = 147; break;
                case 31: shift = 57; break;
                case 32: shift = 179; break;
                case 33: shift = 249; break;
                case 34: shift = 41; break;
                case 35: shift = 56; break;
                case 36: shift = 29; break;
                case 37: shift = 220; break;
                case 38: shift = 33; break;
                case 39: shift = 91; break;
                case 40: shift = 226; break;
                case 41: shift = 109; break;
                case 42: shift = 65; break;
                case 43: shift = 142; break;
                case 44: shift = 115; break;
                case 45: shift = 96; break;
                case 46: shift = 44; break;
                case 47: shift = 126; break;
                case 48: shift = 67; break;
                case 49: shift = 62; break;
                case 50: shift = 30; break;
                case 51: shift = 46; break;
                case 52: shift = 112; break;
                case 53: shift = 94; break;
                case 54: shift = 163; break;
                case 55: shift = 137; break;
                case 56: shift = 232; break;
                case 57: shift = 119; break;
                case 58: shift = 5; break;
                case 59: shift = 72; break;
                case 60: shift = 239; break;
                case 61: shift = 192; break;
                case 62: shift = 101; break;
                case 63: shift = 89; break;
                case 64: shift = 84; break;
                case 65: shift = 7; break;
                case 66: shift = 251; break;
                case 67: shift = 175; break;
                case 68: shift = 108; break;
                case 69: shift = 43; break;
                case 70: shift = 26; break;
                case 71: shift = 158; break;
                case 72: shift = 13; break;
                case 73: shift = 171; break;
                case 74: shift = 113; break;
                case 75: shift = 183; break;
                case 76: shift = 254; break;
                case 77: shift = 205; break;
                case 78: shift = 19; break;
                case 79: shift = 204; break;
                case 80: shift = 11; break;
                case 81: shift = 36; break;
                case 82: shift = 105; break;
                case 83: shift = 34; break;
                case 84: shift = 215; break;
                case 85: shift = 178; break;
                case 86: shift = 180; break;
                case 87: shift = 14; break;
                case 88: shift = 156; break;
                case 89: shift = 127; break;
                case 90: shift = 129; break;
                case 91: shift = 182; break;
                case 92: shift = 152; break;
                case 93: shift = 212; break;
                case 94: shift = 166; break;
                case 95: shift = 227; break;
                case 96: shift = 2; break;
                case 97: shift = 189; break;
                case 98: shift = 120; break;
                case 99: shift = 222; break;
                case 100: shift = 77; break;
                case 101: shift = 86; break;
                case 102: shift = 90; break;
                case 103: shift = 140; break;
                case 104: shift = 49; break;
                case 105: shift = 117; break;
                case 106: shift = 211; break;
                case 107: shift = 201; break;
                case 108: shift = 160; break;
                case 109: shift = 0; break;
                case 110: shift = 23; break;
                case 111: shift = 60; break;
                case 112: shift = 18; break;
                case 113: shift = 53; break;
                case 114: shift = 69; break;
                case 115: shift = 50; break;
                case 116: shift = 100; break;
                case 117: shift = 146; break;
                case 118: shift = 111; break;
                case 119: shift = 223; break;
                case 120: shift = 245; break;
                case 121: shift = 235; break;
                case 122: shift = 83; break;
                case 123: shift = 10; break;
                case 124: shift = 231; break;
                case 125: shift = 97; break;
                case 126: shift = 79; break;
                case 127: shift = 104; break;
                case 128: shift = 107; break;
                case 129: shift = 213; break;
                case 130: shift = 85; break;
                case 131: shift = 150; break;
                case 132: shift = 78; break;
                case 133: shift = 246; break;
                case 134: shift = 31; break;
                case 135: shift = 95; break;
                case 136: shift = 81; break;
                case 137: shift = 199; break;
                case 138: shift = 116; break;
                case 139: shift = 118; break;
                case 140: shift = 73; break;
                case 141: shift = 161; break;
                case 142: shift = 148; break;
                case 143: shift = 169; break;
                case 144: shift = 195; break;
                case 145: shift = 139; break;
                case 146: shift = 237; break;
                case 147: shift = 35; break;
                case 148: shift = 17; break;
                case 149: shift = 128; break;
                case 150: shift = 185; break;
                case 151: shift = 242; break;
                case 152: shift = 162; break;
                case 153: shift = 225; break;
                case 154: shift = 21; break;
                case 155: shift = 32; break;
                case 156: shift = 131; break;
                case 157: shift = 200; break;
                case 158: shift = 170; break;
                case 159: shift = 167; break;
                case 160: shift = 191; break;
                case 161: shift = 15; break;
                case 162: shift = 218; break;
                case 163: shift = 52; break;
                case 164: shift = 228; break;
                case 165: shift = 207; break;
                case 166: shift = 144; break;
                case 167: shift = 164; break;
                case 168: shift = 63; break;
                case 169: shift = 92; break;
                case 170: shift = 234; break;
                case 171: shift = 121; break;
                case 172: shift = 20; break;
                case 173: shift = 74; break;
                case 174: shift = 154; break;
                case 175: shift = 194; break;
                case 176: shift = 3; break;
                case 177: shift = 174; break;
                case 178: shift = 255; break;
                case 179: shift = 25; break;
                case 180: shift = 172; break;
                case 181: shift = 68; break;
                case 182: shift = 110; break;
                case 183: shift = 42; break;
                case 184: shift = 133; break;
                case 185: shift = 80; break;
                case 186: shift = 230; break;
                case 187: shift = 54; break;
                case 188: shift = 125; break;
                case 189: shift = 143; break;
                case 190: shift = 248; break;
                case 191: shift = 9; break;
                case 192: shift = 155; break;
                case 193: shift = 210; break;
                case 194: shift = 253; break;
                case 195: shift = 206; break;
                case 196: shift = 187; break;
                case 197: shift = 145; break;
                case 198: shift = 224; break;
                case 199: shift = 38; break;
                case 200: shift = 190; break;
                case 201: shift = 93; break;
                case 202: shift = 250; break;
                case 203: shift = 61; break;
                case 204: shift = 208; break;
                case 205: shift = 244; break;
                case 206: shift = 252; break;
                case 207: shift = 106; break;
                case 208: shift = 59; break;
                case 209: shift = 47; break;
                case 210: shift = 157; break;
                case 211: shift = 39; break;
                case 212: shift = 198; break;
                case 213: shift = 243; break;
                case 214: shift = 214; break;
                case 215: shift = 130; break;
                case 216: shift = 70; break;
                case 217: shift = 159; break;
                case 218: shift = 240; break;
                case 219: shift = 51; break;
                case 220: shift = 58; break;
                case 221: shift = 87; break;
                case 222: shift = 165; break;
                case 223: shift = 4; break;
                case 224: shift = 217; break;
                case 225: shift = 209; break;
                case 226: shift = 134; break;
                case 227: shift = 88; break;
                case 228: shift = 76; break;
                case 229: shift = 138; break;
                case 230: shift = 238; break;
                case 231: shift = 184; break;
                case 232: shift = 37; break;
                case 233: shift = 176; break;
                case 234: shift = 236; break;
                case 235: shift = 114; break;
                case 236: shift = 40; break;
                case 237: shift = 202; break;
                case 238: shift = 28; break;
                case 239: shift = 64; break;
                case 240: shift = 221; break;
                case 241: shift = 24; break;
                case 242: shift = 124; break;
                case 243: shift = 186; break;
                case 244: shift = 22; break;
                case 245: shift = 6; break;
                case 246: shift = 103; break;
                case 247: shift = 153; break;
                case 248: shift = 168; break;
                case 249: shift = 75; break;
                case 250: shift = 203; break;
                case 251: shift = 216; break;
                case 252: shift = 196; break;
                case 253: shift = 241; break;
                case 254: shift = 193; break;
                default: shift = 229; break;
            }
            int mixed = seed ^ key;
            // Subtracts the shift from the low byte of seed ^ key and wraps into 0..255. For
            // example, a low byte of 10 with shift 173 gives 10 - 173 = -163, plus 256 = 93.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Does the same with the second byte to get a separate key for odd positions.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by three and mixes in the just-decoded char, so
                    // each char's key depends on all earlier chars of the same parity. For
                    // example, key 1 rotates to 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so repeated requests for the slot return the same instance
            // without decoding again.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as itself without a
        // throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
