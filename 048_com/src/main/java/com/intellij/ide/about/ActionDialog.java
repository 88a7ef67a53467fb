/*
 * Drives an IntelliJ DialogWrapper whose title, center panel, bottom row, OK-button text and close
 * handling come from methods looked up at run time through ReflectionHelper, using numeric ids and
 * long keys fixed per method. Construction sets the title, stores the panel, listener and owner,
 * and disables cancel, then makes one reflective call on this; init, once run, registers a Boolean
 * callback that relabels OK and hides the cancel button. The bottom row is rebuilt into a status
 * panel plus a box holding an action card and the right-side buttons, unless
 * ControlFlags.current() is non-null and at least one button exists. Closing passes through a
 * check, an optional confirmation and state calls before close(exitCode). Text constants come from
 * a static table filled at class load and turned into strings on demand by decode, which caches
 * each slot.
 */
package com.intellij.ide.about;

import com.intellij.ide.about.state.StateService;
import com.intellij.ide.about.ui.cards.ActionCard;
import com.intellij.ide.remote.proxy.DialogPanel2;
import com.intellij.openapi.ui.DialogWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionDialog
        extends DialogWrapper {
    /**
     * Final, so it is set exactly once, in the four-argument constructor, and always before that
     * constructor's reflective setup call runs.
     */
    private final DialogPanel2 dialogPanel;
    /**
     * Also assigned only in the four-argument constructor; the two-argument constructor passes the
     * same listener into the ClientTextProxy it builds as the owner.
     */
    private final ProxyListener proxyListener;
    /**
     * Either supplied directly or, through the two-argument constructor, a new ClientTextProxy
     * built from the listener and a derived key.
     */
    private final Owner owner;
    /**
     * Raw table filled once by the static initializer; decode copies an entry with toCharArray and
     * never writes back to this array.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings with 12 slots; a slot stays null until decode first asks
     * for it, and the interned result is then returned directly on later calls.
     */
    private static final String[] decodedStrings;

    static {
        // Walks two packed sources chunk by chunk, XOR-transforms each chunk and appends it here;
        // count is shared by both sources, so together they can yield at most 12 chunks before the
        // array store throws.
        String[] decoded = new String[12];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Length of the first chunk only; every later chunk is preceded by one char holding its
        // length, so after the first chunk the layout is [length char][chars].
        char chunkLength = '\u001c';
        int offset = -1;
        nextChunk:
        while (true) {
            // Seed for first-source chunks; continue nextChunk comes back here and resets it,
            // while the second source sets its own seed further down.
            int seed = 9;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            // Phase -1 selects the default branch (first source); switching to the second source
            // sets it to 0, which selects case 0.
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                // Before each character the length test runs once and then clears this flag so the
                // next pass does the XOR; the XOR step sets the flag again.
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            // Interned so equal chunks share one String instance.
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    // Skips past the finished chunk; if data remains, the char
                                    // there is the next chunk's length and that chunk starts one
                                    // position later.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    // Both static arrays are assigned only here, after the second
                                    // source is exhausted; decodedStrings starts all null and is
                                    // filled by decode.
                                    encodedStrings = decoded;
                                    decodedStrings = new String[12];
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue nextChunk;
                                    }
                                    // First source done: switch to the second source, reset offset
                                    // to -1 and set its first chunk length, then fall through to
                                    // load that chunk with phase 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Second-source seed, reached both when switching sources and after
                            // each case-0 chunk, so every second-source chunk uses it.
                            seed = 89;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int position = index;
                    int xorKey = key;
                    while (true) {
                        int mask;
                        // The mask repeats every 7 characters, so position 8 uses the same entry
                        // as position 1; it is combined with the seed before the XOR.
                        switch (index % 7) {
                            case 0:
                                mask = 118;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 24;
                                break;
                            case 3:
                                mask = 85;
                                break;
                            case 4:
                                mask = 55;
                                break;
                            case 5:
                                mask = 20;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        // Each char becomes char ^ (seed ^ mask); applying the same step twice
                        // returns the input.
                        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                        index++;
                        // With a nonzero seed, which both passes use, each character is processed
                        // once and control returns to the length check.
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = key;
                        position = key;
                    }
                }
            }
        }
    }

    /**
     * Splits one derived long into 16-bit, 32-bit and 16-bit parts for ClientTextProxy: for
     * 0x0001_0000_0002_0003 the shifts give 1, 2 and 3. The incoming key is XORed with another
     * constant before being forwarded.
     */
    ActionDialog(DialogPanel2 dialogPanel, ProxyListener proxyListener, long key) {
        this(dialogPanel, proxyListener, key ^ 0x8c688588e4dL,
                new ClientTextProxy(proxyListener, (short) (int) ((key ^ 0x308b0a289adL) >>> 48),
                        (int) ((key ^ 0x308b0a289adL) << 16 >>> 32), (int) ((key ^ 0x308b0a289adL) << 48 >>> 48)));
    }

    ActionDialog(DialogPanel2 dialogPanel, ProxyListener proxyListener, long key, Owner owner) {
        // DialogWrapper(true) lets this dialog act as the parent of other dialogs.
        super(true);
        // Per-call key derived from the constructor key and placed first in the title arguments.
        long messageKey = key ^ 0x505a92a2a923L;
        try {
            // Title arguments: the derived key, a string from decode salted with the low 32 bits
            // of key, and an empty array.
            Object[] titleArgs = ReflectionHelper.args(messageKey,
                    decode(2132771040 + 8381, -2132771040 - 8627, (int) key), new Object[0]);
            // Resolved from an id and the key and invoked with a null receiver, so the resolved
            // method must be static.
            Method titleMethod = ReflectionHelper.method(6798678544062169752L, key);
            String title;
            // Reflection wraps anything the target throws in InvocationTargetException; unwrapping
            // lets the original exception reach the outer catch and leave through sneakyThrow.
            // Every reflective call in this class uses the same pattern.
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setTitle(title);
            // Fields are assigned before the reflective setup call below, so that call already
            // sees them set.
            this.dialogPanel = dialogPanel;
            this.proxyListener = proxyListener;
            this.owner = owner;
            // Disabled here, and init later hides the matching button, so the dialog shows no
            // usable cancel control.
            getCancelAction().setEnabled(false);
            Object[] setupArgs = ReflectionHelper.noArgs();
            // A no-argument instance method invoked on this last, after the title and all fields
            // are in place.
            Method setupMethod = ReflectionHelper.method(6718530465312384768L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or unchecked, leaves the constructor unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void init() {
        try {
            // Fixed key for this method; listenerKey below is derived from it by XOR.
            long key = 12305021355562L;
            long listenerKey = key ^ 0x347b1a6b660dL;
            // super.init() has to run first because it builds the dialog's panels and buttons,
            // which the registration and getButton below depend on.
            super.init();
            // The receiver of the registration call is a field of this; the first argument is a
            // static field read with a null receiver.
            Object target = ReflectionHelper.field(4907044359671888434L, key).get(this);
            // updateOkButtonText goes in as a Consumer<Boolean>, so it runs with whatever Boolean
            // the registered target supplies.
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(4908849443864124013L,
                    key).get(null), listenerKey, (Consumer<Boolean>) this::updateOkButtonText);
            Method listenerMethod = ReflectionHelper.method(4908100403752248910L, key);
            try {
                listenerMethod.invoke(target, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // getButton finds only buttons created during super.init(); hiding rather than
            // removing keeps the layout but shows no cancel.
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void show() {
        try {
            // A static call with a field of this runs before super.show(), so its effect is in
            // place before the dialog appears; super.show() blocks until close if the dialog is
            // modal.
            long key = 109225001956996L;
            Object[] showArgs = ReflectionHelper.args(key ^ 0x399aab06dfcdL,
                    ReflectionHelper.field(3796772257180075682L, key).get(this));
            Method showMethod = ReflectionHelper.method(3797250283453066542L, key);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        // No border around the content pane; createSouthPanel sets its own border only when it
        // rebuilds the bottom panel.
        return null;
    }

    @Override
    public void doCancelAction() {
        try {
            // Exit code 1 equals DialogWrapper.CANCEL_EXIT_CODE; it goes with a derived key to an
            // instance method resolved by id, and super.doCancelAction() is never called.
            long key = 139215655937708L;
            Object[] exitArgs = ReflectionHelper.args(1, key ^ 0x351d15d49a0eL);
            Method exitMethod = ReflectionHelper.method(2637843807052843628L, key);
            try {
                exitMethod.invoke(this, exitArgs);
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
            // Exit code 0 equals DialogWrapper.OK_EXIT_CODE; super.doOKAction() is not called, so
            // closing depends entirely on the resolved method.
            long key = 88420996361886L;
            Object[] exitArgs = ReflectionHelper.args(0, key ^ 0x1beba078923cL);
            Method exitMethod = ReflectionHelper.method(3218294731305206366L, key);
            try {
                exitMethod.invoke(this, exitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons,
            @NotNull List<? extends JButton> rightSideButtons, boolean addHelpToLeftSide) {
        try {
            // Fixed key; linkKey feeds the call that supplies the leading component and statusKey
            // feeds the StatusPanel.
            long key = 47028544774746L;
            long linkKey = key ^ 0x160d40a9dc3L;
            long statusKey = key ^ 0x644247c4ecf0L;
            // Read once before building. Null lets the loop take every right-side button and then
            // rebuild the panel; non-null stops after the first button and returns the default
            // panel.
            String[] flags = ControlFlags.current();
            // Built first so the early-break path has a panel to return and the rebuild path has a
            // container to clear and reuse.
            JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);
            Box box = Box.createHorizontalBox();
            Object[] linkArgs = ReflectionHelper.args(linkKey);
            // Instance method on this taking one long and returning the JComponent that leads the
            // box.
            Method linkMethod = ReflectionHelper.method(-6887695024731804528L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(link);
            // Fixed 20-pixel gap between the leading component and the buttons.
            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            // Invoked on rightSideButtons with no arguments; the result is cast to Iterator and
            // walked below, so list order is the order buttons enter the box.
            Method iteratorMethod = ReflectionHelper.method(-6693440120541889604L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                // Resolved again on every pass; the result is unboxed, so a null return would
                // throw NullPointerException.
                Method hasNextMethod = ReflectionHelper.method(-6693855306765231824L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-6693775237117304171L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Each element is cast to JButton, matching the parameter type List<? extends
                    // JButton>.
                    JButton button = (JButton) next;
                    box.add(button);
                    // With flags set, the default south panel layout is kept.
                    if (flags != null) {
                        break;
                    }
                    // Without flags, keep taking buttons until the iterator is empty.
                    continue;
                }
                // Reached only when the iterator runs out with no early break: with flags null and
                // buttons OK and Help, both enter the box and the panel is then cleared and
                // refilled. An empty button list also lands here, leaving only the link and strut
                // in the box.
                panel.removeAll();
                // StatusPanel gets statusKey and a DialogPanel2 read from a field of this; the
                // constraint passed to panel.add comes from decode.
                panel.add(new StatusPanel(statusKey,
                        (DialogPanel2) ReflectionHelper.field(-6887847514208575934L, key)
                        .get(this)), decode(1347137460 - 21221, 1347137460 - 29207, (int) key));
                // The box goes in under a second decoded constraint; both constraints are read by
                // the panel's existing layout manager, which removeAll does not replace.
                panel.add(box, decode(1347137460 - 21224, -1347137460 - -14270, (int) key));
                // The rebuilt panel gets the default border set explicitly.
                panel.setBorder(createDefaultBorder());
                break;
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
            // Static factory called with three fields of this and a derived key; the result is
            // cast to JPanel, so any other type throws ClassCastException, while null leaves the
            // dialog without a center component.
            long key = 32181541116550L;
            Object[] panelArgs = ReflectionHelper.args(ReflectionHelper.field(-7442967301111060834L,
                    key).get(this), key ^ 0x3f2bfa124429L,
                    ReflectionHelper.field(-7443704361791493472L, key).get(this),
                    ReflectionHelper.field(-7444058275973287099L, key).get(this));
            Method panelMethod = ReflectionHelper.method(-7444017935572351279L, key);
            try {
                return (JPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createActionLink(long key) {
        try {
            // Each derived key is split into high 16, middle 32 and low 16 bits, the same split
            // the two-argument constructor uses.
            long cardKey = key ^ 0x75a580ac3dbbL;
            int cardHigh = (int) (cardKey >>> 48);
            int cardMiddle = (int) (cardKey << 16 >>> 32);
            int cardLow = (int) (cardKey << 48 >>> 48);
            long actionKey = key ^ 0x7cf417c17f96L;
            int actionHigh = (int) (actionKey >>> 48);
            int actionMiddle = (int) (actionKey << 16 >>> 32);
            int actionLow = (int) (actionKey << 48 >>> 48);
            // Card factory arguments: false, the three card parts with the high one as a short,
            // the root pane, and onPrimaryAction as a Runnable.
            Object[] cardArgs = ReflectionHelper.args(false, (short) cardHigh, cardMiddle, getRootPane(), cardLow,
                    (Runnable) this::onPrimaryAction);
            Method cardMethod = ReflectionHelper.method(4440848114607695024L, key);
            ActionCard card;
            try {
                card = (ActionCard) cardMethod.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second call configures the card with onSecondaryAction and the action parts; the
            // card is returned only if this call succeeds.
            Object[] actionArgs = ReflectionHelper.args((short) actionHigh, (Runnable) this::onSecondaryAction,
                    actionMiddle, actionLow);
            Method actionMethod = ReflectionHelper.method(4440946645793646160L, key);
            try {
                actionMethod.invoke(card, actionArgs);
                return card;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void handleExit(int exitCode, long key) {
        try {
            // Five keys derived from key, one per reflective step below; acceptKey is split into
            // 16/32/16-bit parts.
            long stateKey = key ^ 0x4cce9731eb49L;
            long checkKey = key ^ 0x49c03afa796fL;
            long confirmKey = key ^ 0x3008c3ca7687L;
            long acceptKey = key ^ 0x21c40a2beedaL;
            int acceptHigh = (int) (acceptKey >>> 48);
            int acceptMiddle = (int) (acceptKey << 16 >>> 32);
            int acceptLow = (int) (acceptKey << 48 >>> 48);
            long updateKey = key ^ 0x6d5d5e9b71baL;
            long notifyKey = key ^ 0x67d97c0f9bdcL;
            // The result decides which branches the labeled blocks below take.
            String[] flags = ControlFlags.current();
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(-4813804194379090297L, key);
            StateService state;
            try {
                // Fetched once and used for the accept call; the update step later fetches again
                // with the same id and key.
                state = (StateService) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Label breaks form these paths. Check true, flags null: skip accept, then update,
            // notify and close. Flags set: the check alone decides; false returns, true accepts
            // and then either closes (key <= 0) or updates, notifies and closes. Flags null, check
            // false: ask; a refusal returns, consent accepts and then closes (key <= 0) or
            // notifies and closes.
            beforeClose:
            {
                notifying:
                {
                    accepted:
                    {
                        boolean confirmed;
                        checked:
                        {
                            // Check call: the receiver is a field of this, the arguments a static
                            // field and checkKey; the Boolean result is unboxed.
                            Object target = ReflectionHelper.field(-4714967092945600326L, key).get(this);
                            Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-4713021133758865179L,
                                    key).get(null), checkKey);
                            Method checkMethod = ReflectionHelper.method(-4713127724674616385L, key);
                            Object result;
                            try {
                                result = checkMethod.invoke(target, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            confirmed = (Boolean) result;
                            // With flags set, both the shortcut and the confirmation prompt are
                            // skipped.
                            if (flags != null) {
                                break checked;
                            }
                            // Already confirmed: jump past accept straight to the update step.
                            if (confirmed) {
                                break accepted;
                            }
                            // Prompt parented to this dialog's root pane; its Boolean answer
                            // replaces the check result.
                            Object[] confirmArgs = ReflectionHelper.args(confirmKey, getRootPane());
                            Method confirmMethod = ReflectionHelper.method(-4714055738962407001L, key);
                            try {
                                confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Returning here leaves the dialog open and never calls close.
                        if (!confirmed) {
                            return;
                        }
                        // Accept call on the StateService with the three acceptKey parts; it runs
                        // only on confirmed paths that did not take the shortcut.
                        Object[] acceptArgs = ReflectionHelper.args((short) acceptHigh, acceptMiddle, acceptLow);
                        Method acceptMethod = ReflectionHelper.method(-4713218736169887026L, key);
                        try {
                            acceptMethod.invoke(state, acceptArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A non-positive key skips update and notify and goes straight to close.
                        if (key <= 0L) {
                            break beforeClose;
                        }
                        // Without flags the update step is skipped, but notify still runs.
                        if (flags == null) {
                            break notifying;
                        }
                    }
                    // Same id and key as the first lookup; the update is applied to this fresh
                    // result, not to state.
                    Object[] currentArgs = ReflectionHelper.args(stateKey);
                    Method currentMethod = ReflectionHelper.method(-4813804194379090297L, key);
                    Object current;
                    try {
                        current = currentMethod.invoke(null, currentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(updateKey);
                    Method updateMethod = ReflectionHelper.method(-4713372530787007171L, key);
                    try {
                        updateMethod.invoke(current, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Static notify call with notifyKey and a field of this; every path reaches it
                // except the refusal return and the key <= 0 break.
                Object[] notifyArgs = ReflectionHelper.args(notifyKey,
                        ReflectionHelper.field(-4713315432401253244L, key).get(this));
                Method notifyMethod = ReflectionHelper.method(-4713287321428305477L, key);
                try {
                    notifyMethod.invoke(null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // DialogWrapper.close with the caller's exit code; every path reaches it except the
            // refusal return.
            close(exitCode);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void onSecondaryAction() {
        try {
            // Fixed key; targetKey, valueKey and actionKey derive from it, and valueKey is split
            // into 16/32/16-bit parts.
            long key = 106604093836416L;
            long targetKey = key ^ 0x67ba9a785b6bL;
            long valueKey = key ^ 0x59275095d992L;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMiddle = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long actionKey = key ^ 0x3b261e3aae96L;
            Object[] targetArgs = ReflectionHelper.args(targetKey);
            Method targetMethod = ReflectionHelper.method(942314325580056229L, key);
            Object target;
            try {
                // Static call whose result is the receiver of the final action.
                target = targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Static field read with a null receiver and passed unchanged as the middle action
            // argument.
            Object constant = ReflectionHelper.field(1055208265454655122L, key).get(null);
            // Value computed statically from the valueKey parts and a field of this.
            Object[] valueArgs = ReflectionHelper.args((short) valueHigh, valueMiddle, valueLow,
                    ReflectionHelper.field(1059253134013755544L, key).get(this));
            Method valueMethod = ReflectionHelper.method(1060097063104207798L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Final call on target with arguments in the order actionKey, constant, value; this
            // method is registered on the card as a Runnable in createActionLink.
            Object[] actionArgs = ReflectionHelper.args(actionKey, constant, value);
            Method actionMethod = ReflectionHelper.method(1060258251829265655L, key);
            try {
                actionMethod.invoke(target, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void onPrimaryAction() {
        try {
            long key = 113170544779857L;
            // Registered as the card's primary Runnable in createActionLink; sends exit code 0
            // with a derived key to an instance method resolved by id, the same call shape as
            // doOKAction but with a different id and key.
            Object[] exitArgs = ReflectionHelper.args(0, key ^ 0x2d6d2c725ef3L);
            Method exitMethod = ReflectionHelper.method(-2276964854692606319L, key);
            try {
                exitMethod.invoke(this, exitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Consumer registered in init. The Boolean is unboxed in the test, so null throws
     * NullPointerException, which sneakyThrow passes on.
     */
    private void updateOkButtonText(Boolean enabled) {
        try {
            long key = 80912877652223L;
            long messageKey = key ^ 0x233eed167ed5L;
            long textKey = key ^ 0x3dc853917bc5L;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 32);
            int textLow = (int) (textKey << 48 >>> 48);
            String text;
            // True: text from a static message call with messageKey, a decoded string and an empty
            // array, the same shape as the title call in the constructor.
            if (enabled) {
                Object[] messageArgs = ReflectionHelper.args(messageKey,
                        decode(11272020 - (char) -30484, -11272020 - -(char) -13959, (int) key), new Object[0]);
                Method messageMethod = ReflectionHelper.method(-8525400435948677778L, key);
                try {
                    text = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // False: text from a static call with a field of this and the three textKey parts.
                Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(-8445390043016365863L,
                        key).get(this), (short) textHigh, textMiddle, textLow);
                Method textMethod = ReflectionHelper.method(-8445590957329204711L, key);
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Both branches end here, so the OK button is relabeled on every callback.
            setOKButtonText(text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decode(int id, int key, int salt) {
        // The slot's low 16 bits must land inside the 12-entry tables or the array access throws;
        // every caller passes two arithmetic constants and the low 32 bits of its own key as salt.
        int slot = (id ^ salt ^ 0xfffffe94) & 0xffff;
        // The first request for a slot computes and caches it; later calls return the cached
        // interned string without recomputing.
        if (decodedStrings[slot] == null) {
            // toCharArray copies, so the entry in encodedStrings is left intact.
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first char picks a shift from a fixed table covering all 256
            // byte values, with default handling 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 161;
                    break;
                case 1:
                    shift = 234;
                    break;
                case 2:
                    shift = 15;
                    break;
                case 3:
                    shift = 94;
                    break;
                case 4:
                    shift = 46;
                    break;
                case 5:
                    shift = 45;
                    break;
                case 6:
                    shift = 103;
                    break;
                case 7:
                    shift = 139;
                    break;
                case 8:
                    shift = 142;
                    break;
                case 9:
                    shift = 79;
                    break;
                case 10:
                    shift = 252;
                    break;
                case 11:
                    shift = 180;
                    break;
                case 12:
                    shift = 53;
                    break;
                case 13:
                    shift = 166;
                    break;
                case 14:
                    shift = 89;
                    break;
                case 15:
                    shift = 84;
                    break;
                case 16:
                    shift = 162;
                    break;
                case 17:
                    shift = 43;
                    break;
                case 18:
                    shift = 34;
                    break;
                case 19:
                    shift = 199;
                    break;
                case 20:
                    shift = 123;
                    break;
                case 21:
                    shift = 4;
                    break;
                case 22:
                    shift = 23;
                    break;
                case 23:
                    shift = 148;
                    break;
                case 24:
                    shift = 35;
                    break;
                case 25:
                    shift = 146;
                    break;
                case 26:
                    shift = 90;
                    break;
                case 27:
                    shift = 171;
                    break;
                case 28:
                    shift = 30;
                    break;
                case 29:
                    shift = 80;
                    break;
                case 30:
                    shift = 232;
                    break;
                case 31:
                    shift = 254;
                    break;
                case 32:
                    shift = 51;
                    break;
                case 33:
                    shift = 128;
                    break;
                case 34:
                    shift = 0;
                    break;
                case 35:
                    shift = 47;
                    break;
                case 36:
                    shift = 54;
                    break;
                case 37:
                    shift = 231;
                    break;
                case 38:
                    shift = 255;
                    break;
                case 39:
                    shift = 151;
                    break;
                case 40:
                    shift = 235;
                    break;
                case 41:
                    shift = 160;
                    break;
                case 42:
                    shift = 36;
                    break;
                case 43:
                    shift = 202;
                    break;
                case 44:
                    shift = 124;
                    break;
                case 45:
                    shift = 71;
                    break;
                case 46:
                    shift = 20;
                    break;
                case 47:
                    shift = 130;
                    break;
                case 48:
                    shift = 42;
                    break;
                case 49:
                    shift = 105;
                    break;
                case 50:
                    shift = 233;
                    break;
                case 51:
                    shift = 241;
                    break;
                case 52:
                    shift = 111;
                    break;
                case 53:
                    shift = 6;
                    break;
                case 54:
                    shift = 242;
                    break;
                case 55:
                    shift = 227;
                    break;
                case 56:
                    shift = 8;
                    break;
                case 57:
                    shift = 127;
                    break;
                case 58:
                    shift = 143;
                    break;
                case 59:
                    shift = 204;
                    break;
                case 60:
                    shift = 136;
                    break;
                case 61:
                    shift = 211;
                    break;
                case 62:
                    shift = 86;
                    break;
                case 63:
                    shift = 132;
                    break;
                case 64:
                    shift = 219;
                    break;
                case 65:
                    shift = 137;
                    break;
                case 66:
                    shift = 214;
                    break;
                case 67:
                    shift = 153;
                    break;
                case 68:
                    shift = 37;
                    break;
                case 69:
                    shift = 7;
                    break;
                case 70:
                    shift = 5;
                    break;
                case 71:
                    shift = 169;
                    break;
                case 72:
                    shift = 208;
                    break;
                case 73:
                    shift = 222;
                    break;
                case 74:
                    shift = 251;
                    break;
                case 75:
                    shift = 197;
                    break;
                case 76:
                    shift = 216;
                    break;
                case 77:
                    shift = 138;
                    break;
                case 78:
                    shift = 57;
                    break;
                case 79:
                    shift = 67;
                    break;
                case 80:
                    shift = 246;
                    break;
                case 81:
                    shift = 149;
                    break;
                case 82:
                    shift = 172;
                    break;
                case 83:
                    shift = 44;
                    break;
                case 84:
                    shift = 179;
                    break;
                case 85:
                    shift = 121;
                    break;
                case 86:
                    shift = 192;
                    break;
                case 87:
                    shift = 188;
                    break;
                case 88:
                    shift = 175;
                    break;
                case 89:
                    shift = 113;
                    break;
                case 90:
                    shift = 38;
                    break;
                case 91:
                    shift = 181;
                    break;
                case 92:
                    shift = 1;
                    break;
                case 93:
                    shift = 31;
                    break;
                case 94:
                    shift = 133;
                    break;
                case 95:
                    shift = 135;
                    break;
                case 96:
                    shift = 187;
                    break;
                case 97:
                    shift = 119;
                    break;
                case 98:
                    shift = 167;
                    break;
                case 99:
                    shift = 248;
                    break;
                case 100:
                    shift = 129;
                    break;
                case 101:
                    shift = 10;
                    break;
                case 102:
                    shift = 77;
                    break;
                case 103:
                    shift = 55;
                    break;
                case 104:
                    shift = 16;
                    break;
                case 105:
                    shift = 40;
                    break;
                case 106:
                    shift = 226;
                    break;
                case 107:
                    shift = 56;
                    break;
                case 108:
                    shift = 29;
                    break;
                case 109:
                    shift = 185;
                    break;
                case 110:
                    shift = 243;
                    break;
                case 111:
                    shift = 198;
                    break;
                case 112:
                    shift = 49;
                    break;
                case 113:
                    shift = 189;
                    break;
                case 114:
                    shift = 154;
                    break;
                case 115:
                    shift = 212;
                    break;
                case 116:
                    shift = 165;
                    break;
                case 117:
                    shift = 12;
                    break;
                case 118:
                    shift = 85;
                    break;
                case 119:
                    shift = 205;
                    break;
                case 120:
                    shift = 88;
                    break;
                case 121:
                    shift = 68;
                    break;
                case 122:
                    shift = 223;
                    break;
                case 123:
                    shift = 190;
                    break;
                case 124:
                    shift = 93;
                    break;
                case 125:
                    shift = 19;
                    break;
                case 126:
                    shift = 125;
                    break;
                case 127:
                    shift = 170;
                    break;
                case 128:
                    shift = 194;
                    break;
                case 129:
                    shift = 112;
                    break;
                case 130:
                    shift = 221;
                    break;
                case 131:
                    shift = 3;
                    break;
                case 132:
                    shift = 99;
                    break;
                case 133:
                    shift = 102;
                    break;
                case 134:
                    shift = 218;
                    break;
                case 135:
                    shift = 176;
                    break;
                case 136:
                    shift = 104;
                    break;
                case 137:
                    shift = 228;
                    break;
                case 138:
                    shift = 207;
                    break;
                case 139:
                    shift = 41;
                    break;
                case 140:
                    shift = 236;
                    break;
                case 141:
                    shift = 163;
                    break;
                case 142:
                    shift = 14;
                    break;
                case 143:
                    shift = 72;
                    break;
                case 144:
                    shift = 106;
                    break;
                case 145:
                    shift = 101;
                    break;
                case 146:
                    shift = 25;
                    break;
                case 147:
                    shift = 108;
                    break;
                case 148:
                    shift = 116;
                    break;
                case 149:
                    shift = 144;
                    break;
                case 150:
                    shift = 2;
                    break;
                case 151:
                    shift = 59;
                    break;
                case 152:
                    shift = 69;
                    break;
                case 153:
                    shift = 229;
                    break;
                case 154:
                    shift = 209;
                    break;
                case 155:
                    shift = 50;
                    break;
                case 156:
                    shift = 76;
                    break;
                case 157:
                    shift = 245;
                    break;
                case 158:
                    shift = 122;
                    break;
                case 159:
                    shift = 114;
                    break;
                case 160:
                    shift = 61;
                    break;
                case 161:
                    shift = 92;
                    break;
                case 162:
                    shift = 13;
                    break;
                case 163:
                    shift = 115;
                    break;
                case 164:
                    shift = 224;
                    break;
                case 165:
                    shift = 147;
                    break;
                case 166:
                    shift = 75;
                    break;
                case 167:
                    shift = 230;
                    break;
                case 168:
                    shift = 177;
                    break;
                case 169:
                    shift = 21;
                    break;
                case 170:
                    shift = 60;
                    break;
                case 171:
                    shift = 173;
                    break;
                case 172:
                    shift = 110;
                    break;
                case 173:
                    shift = 183;
                    break;
                case 174:
                    shift = 203;
                    break;
                case 175:
                    shift = 157;
                    break;
                case 176:
                    shift = 168;
                    break;
                case 177:
                    shift = 52;
                    break;
                case 178:
                    shift = 97;
                    break;
                case 179:
                    shift = 140;
                    break;
                case 180:
                    shift = 217;
                    break;
                case 181:
                    shift = 201;
                    break;
                case 182:
                    shift = 70;
                    break;
                case 183:
                    shift = 145;
                    break;
                case 184:
                    shift = 244;
                    break;
                case 185:
                    shift = 66;
                    break;
                case 186:
                    shift = 33;
                    break;
                case 187:
                    shift = 182;
                    break;
                case 188:
                    shift = 155;
                    break;
                case 189:
                    shift = 96;
                    break;
                case 190:
                    shift = 27;
                    break;
                case 191:
                    shift = 152;
                    break;
                case 192:
                    shift = 48;
                    break;
                case 193:
                    shift = 213;
                    break;
                case 194:
                    shift = 81;
                    break;
                case 195:
                    shift = 18;
                    break;
                case 196:
                    shift = 215;
                    break;
                case 197:
                    shift = 95;
                    break;
                case 198:
                    shift = 9;
                    break;
                case 199:
                    shift = 206;
                    break;
                case 200:
                    shift = 64;
                    break;
                case 201:
                    shift = 193;
                    break;
                case 202:
                    shift = 126;
                    break;
                case 203:
                    shift = 237;
                    break;
                case 204:
                    shift = 17;
                    break;
                case 205:
                    shift = 74;
                    break;
                case 206:
                    shift = 39;
                    break;
                case 207:
                    shift = 196;
                    break;
                case 208:
                    shift = 62;
                    break;
                case 209:
                    shift = 220;
                    break;
                case 210:
                    shift = 178;
                    break;
                case 211:
                    shift = 253;
                    break;
                case 212:
                    shift = 150;
                    break;
                case 213:
                    shift = 24;
                    break;
                case 214:
                    shift = 195;
                    break;
                case 215:
                    shift = 184;
                    break;
                case 216:
                    shift = 118;
                    break;
                case 217:
                    shift = 164;
                    break;
                case 218:
                    shift = 131;
                    break;
                case 219:
                    shift = 134;
                    break;
                case 220:
                    shift = 109;
                    break;
                case 221:
                    shift = 250;
                    break;
                case 222:
                    shift = 22;
                    break;
                case 223:
                    shift = 158;
                    break;
                case 224:
                    shift = 210;
                    break;
                case 225:
                    shift = 191;
                    break;
                case 226:
                    shift = 65;
                    break;
                case 227:
                    shift = 225;
                    break;
                case 228:
                    shift = 11;
                    break;
                case 229:
                    shift = 141;
                    break;
                case 230:
                    shift = 32;
                    break;
                case 231:
                    shift = 249;
                    break;
                case 232:
                    shift = 186;
                    break;
                case 233:
                    shift = 117;
                    break;
                case 234:
                    shift = 78;
                    break;
                case 235:
                    shift = 28;
                    break;
                case 236:
                    shift = 82;
                    break;
                case 237:
                    shift = 100;
                    break;
                case 238:
                    shift = 239;
                    break;
                case 239:
                    shift = 120;
                    break;
                case 240:
                    shift = 247;
                    break;
                case 241:
                    shift = 107;
                    break;
                case 242:
                    shift = 63;
                    break;
                case 243:
                    shift = 200;
                    break;
                case 244:
                    shift = 240;
                    break;
                case 245:
                    shift = 98;
                    break;
                case 246:
                    shift = 58;
                    break;
                case 247:
                    shift = 83;
                    break;
                case 248:
                    shift = 91;
                    break;
                case 249:
                    shift = 156;
                    break;
                case 250:
                    shift = 87;
                    break;
                case 251:
                    shift = 26;
                    break;
                case 252:
                    shift = 174;
                    break;
                case 253:
                    shift = 73;
                    break;
                case 254:
                    shift = 238;
                    break;
                default:
                    shift = 159;
                    break;
            }
            int mixed;
            // Starting keys come from key ^ salt: the low byte for even positions, each minus the
            // shift and wrapped into 0..255; a low byte of 10 with shift 30 gives -20, which
            // becomes 236.
            int evenKey = ((mixed = key ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 takes bits 8 to 15 as the odd-position start, wrapped the
            // same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate rolling keys; after each char the key is
            // rotated right by 3 within 8 bits and XORed with the char just produced, so 236
            // rotates to 157 before that XOR.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and stored so each slot is computed at most once per successful call.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so any Throwable, checked or not, leaves
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(...) so
        // the compiler treats each catch block as ending.
        throw (T) thrown;
    }
}
