/*
 * Drives a survey panel built from a list of document handlers. The constructor checks its
 * arguments. It then wires listeners so that selection, target, enabled and component events pass
 * between the handlers, the option action and this controller. The show methods display the first
 * handler of a required type and push the previously shown one onto a deque, so a back action can
 * restore it. showTrialSurvey starts an asynchronous run and stores its result or error.
 * buildTasks maps handler types to tasks that call back into a Container2. Most member calls are
 * resolved through ReflectionHelper from a long constant and a key, so keys must be derived
 * exactly as shown.
 */
package com.intellij.ide.ai.license;

import com.intellij.ai.result.ActionResult;
import com.intellij.ide.ai.AccountConfig;
import com.intellij.ide.ai.MessageFormatter;
import com.intellij.ide.ai.SurveyCard;
import com.intellij.ide.eventlog.ComponentInfo;
import com.intellij.ide.dialogs.AsyncTaskRunner;
import com.intellij.ide.ai.license.ChoiceModel;
import com.intellij.ide.ai.license.SurveyKind;
import com.intellij.ide.ai.license.SurveyView;
import com.intellij.ide.ai.reflect.ReflectionHelper;
import com.intellij.ide.consent.PageItem;
import com.intellij.ide.consent.SurveyStatus;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Extends AiPanelBase, whose constructor receives the derived superKey and the survey inputs.
 * Implements Container2, the type whose showTrialSurvey, showPrompt, showChoice, showOptions and
 * submitAndNotify methods are called by the tasks that buildTasks creates.
 */
class TrialSurveyController extends AiPanelBase implements Container2 {
    /**
     * Handler list created empty in the constructor, right after the dispatcher is built. It is
     * assigned once there, so it is non-null on any instance whose constructor finished.
     */
    private final List<DocumentHandler> actions;
    /**
     * Listener given to the constructor. It is the first field assigned inside the constructor's
     * try block, right after the base class is initialized and before any listener is registered,
     * so callbacks fired during the wiring already find it set.
     */
    @NotNull
    private final TaskListener host;
    /**
     * Executor given to the constructor and stored as passed. The constructor rejects a null
     * executor with index 7 before the base constructor runs.
     */
    @NotNull
    private final Executor executor;
    /**
     * History stack; each instance starts with an empty ArrayDeque. showHandler and popHandler
     * work on a Deque read from a field of this through ReflectionHelper: the handler shown before
     * a switch is pushed, and later popped back and shown again.
     */
    @NotNull
    private final Deque<DocumentHandler> queue = new ArrayDeque<>();
    /**
     * Runner built from the status, model and card together with runnerKey. It is created only
     * after the reflective handler-list call has returned, so a list rejected by that call stops
     * construction before the runner exists.
     */
    @NotNull
    private final AsyncTaskRunner dispatcher;
    /**
     * Encoded table of 31 entries, filled once by the static initializer. decodeString reads an
     * entry only the first time its slot is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache with the same length as the table. It holds each decoded string after first
     * use; a null slot means that entry has not been decoded yet.
     */
    private static final String[] stringCache;

    static {
        // Decodes the obfuscated string table
        String[] table = new String[31];
        // Next free position in the table. Each finished chunk is stored at table[count++], so
        // entries appear in the order their chunks are read.
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Length of the first chunk. Each later chunk length is read from the source character
        // that directly follows the previous chunk.
        char chunkLength = '\u001b';
        // Starts at -1 because pos is incremented before each chunk is taken, so the first chunk
        // begins at position 0 of the source.
        int pos = -1;
        decode: while (true) {
            // The first pass transforms characters with shift 3. The second pass, set up when the
            // first source runs out, uses shift 6.
            int shift = 3;
            pos++;
            String chunk = source.substring(pos, pos + chunkLength);
            // -1 marks the first pass and sends each finished chunk to the default case of the
            // switch below. The second pass sets mode to 0.
            int mode = -1;
            while (true) {
                int modeCopy = mode;
                int unusedMode = mode;
                // toCharArray returns a new array, so the transformation writes into that array
                // and leaves the chunk string as it is.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int bufferShift = shift;
                int pending;
                // A chunk of more than one character starts with the length check. Otherwise
                // control goes straight to transforming the character at index 0.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] unusedBuffer = buffer;
                        int unusedShift = bufferShift;
                        limit = limitCopy;
                        // Once index has reached the chunk length, every character has been
                        // transformed. The buffer then becomes an interned string and is stored in
                        // the table.
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int unusedLimit = limit;
                            // The pass decides what happens at the end of a source. The second
                            // pass publishes the table and the cache; the first pass switches to
                            // the second source.
                            switch (modeCopy) {
                                case 0:
                                    table[count++] = decoded;
                                    // Advances past the stored chunk. If characters remain, the
                                    // one at the new position gives the next chunk's length, and
                                    // the setup below takes that chunk.
                                    if ((pos += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(pos);
                                        break;
                                    }
                                    // Both static fields are assigned only here, after the last
                                    // chunk of the second pass, so decodeString always finds a
                                    // complete table and an empty cache.
                                    encodedStrings = table;
                                    stringCache = new String[31];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    // Same advance as in the second pass, but continue decode
                                    // restarts the outer loop, which resets shift to 3 and mode to
                                    // -1 for the next chunk of the first source.
                                    if ((pos += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(pos);
                                        continue decode;
                                    }
                                    // Reached when the first source is exhausted. It loads the
                                    // second source and its first chunk length, then falls through
                                    // to the second-pass setup below with pos at -1.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\r';
                                    pos = -1;
                                    break;
                            }
                            // Runs after each second-pass chunk with more to read, and once after
                            // the source switch. It sets shift 6 and mode 0 and takes the next
                            // chunk; pos++ steps over the length character, or from -1 to 0 after
                            // the switch.
                            shift = 6;
                            pos++;
                            chunk = source.substring(pos, pos + chunkLength);
                            mode = 0;
                            // Leaves the character loop, so the enclosing loop rebuilds buffer,
                            // index and limit from the new chunk.
                            break;
                        }
                        // Not finished yet: clearing the flag makes the next iteration transform
                        // the character at index.
                        pending = 0;
                        continue;
                    }
                    int xorShift = bufferShift;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] targetCopy = target;
                        int slotCopy = slot;
                        int shiftValue = xorShift;
                        char ch = target[slot];
                        int mask;
                        // The mask depends on the character's position modulo 7, so the same
                        // character value turns out differently at different positions within a
                        // chunk.
                        switch (index % 7) {
                            case 0:
                                mask = 28;
                                break;
                            case 1:
                                mask = 78;
                                break;
                            case 2:
                                mask = 89;
                                break;
                            case 3:
                                mask = 118;
                                break;
                            case 4:
                                mask = 9;
                                break;
                            case 5:
                                mask = 21;
                                break;
                            default:
                                mask = 1;
                                break;
                        }
                        // Each character is XORed with the pass shift combined with the positional
                        // mask. XOR is its own inverse, so applying the same shift and mask again
                        // restores the input.
                        targetCopy[slotCopy] = (char) (ch ^ (shiftValue ^ mask));
                        index++;
                        // shift is 3 or 6 in both passes, so this branch is taken after every
                        // character and control returns to the length check before the next one.
                        if (bufferShift != 0) {
                            pending = 1;
                            break;
                        }
                        xorShift = bufferShift;
                        target = buffer;
                        slot = bufferShift;
                    }
                }
            }
        }
    }

    /**
     * Takes the survey inputs, the option action, the raw handler list (each element is later cast
     * to DocumentHandler) and the key from which every lookup key here is derived. A failure
     * during wiring leaves through rethrow, whatever its type.
     */
    TrialSurveyController(@NotNull AccountConfig policy, @NotNull SurveyCard card, @NotNull ChoiceModel model,
            @NotNull SurveyStatus status, @NotNull TaskListener host, @NotNull OptionAction action, @NotNull long key,
            @NotNull List drivers, @NotNull Executor executor) throws IllegalAccessException {
        // Each derived key is the constructor key XORed with its own constant. XOR with a fixed
        // constant is reversible, so one key always yields the same set of derived keys.
        long superKey = key ^ 0x4d7e3df5ecb7L;
        long checkKey = key ^ 0x477a8a116bc8L;
        long runnerKey = key ^ 0x3f8a7fa8c6ebL;
        // listenKey and handlerKey are XORed with the same constant and are therefore always
        // equal. listenKey goes to listeners registered on this; handlerKey goes to the
        // subscription on the action and to the per-handler subscriptions.
        long listenKey = key ^ 0x73175de911deL;
        long handlerKey = key ^ 0x73175de911deL;
        long resetKey = key ^ 0x6073c8627fa1L;
        long enableKey = key ^ 0x24f15416aceeL;
        // packed is split into three parts passed as char, int and short: bits 48 to 63, bits 16
        // to 47 and bits 0 to 15. For example, 0x0001000000020003 gives high 1, mid 2 and low 3.
        long packed = key ^ 0x6438ea612c34L;
        int currentHigh = (int) (packed >>> 48);
        int currentMid = (int) (packed << 16 >>> 32);
        int currentLow = (int) (packed << 48 >>> 48);
        long resultKey = key ^ 0x2099830f2ac7L;
        // FlagHelper state is read once here. Several later branches test it for null and,
        // together with the sign of key, decide which labeled block control leaves.
        int[] flags = FlagHelper.getFlags();
        // Arguments are checked in declaration order with indices 0 to 7 before super runs, so a
        // null argument fails before the base class is initialized. throwInvalidArgument turns the
        // index into the message parts.
        if (policy == null) {
            throwInvalidArgument(0);
        }
        if (card == null) {
            throwInvalidArgument(1);
        }
        if (model == null) {
            throwInvalidArgument(2);
        }
        if (status == null) {
            throwInvalidArgument(3);
        }
        if (host == null) {
            throwInvalidArgument(4);
        }
        if (action == null) {
            throwInvalidArgument(5);
        }
        if (drivers == null) {
            throwInvalidArgument(6);
        }
        if (executor == null) {
            throwInvalidArgument(7);
        }
        // The base constructor gets superKey, the first four inputs and a SurveyKind read from a
        // static field. host, action, drivers and executor are handled only by this class.
        super(superKey, policy, card, model, status,
                (SurveyKind) ReflectionHelper.field(-3090036408225551766L, key).get(null));
        // The reflective calls below can throw checked exceptions such as IllegalAccessException.
        // The outer catch passes each of them, and anything thrown by a callee, through rethrow
        // without wrapping.
        try {
            this.host = host;
            this.executor = executor;
            // The first reflective call takes checkKey and the handler list and runs with no
            // receiver. It comes before the runner is created, so an exception from it stops
            // construction early.
            Object[] checkArgs = ReflectionHelper.args(checkKey, drivers);
            Method checkMethod = ReflectionHelper.method(-3090954615899880235L, key);
            // InvocationTargetException only wraps what the invoked method threw. Unwrapping it
            // with getTargetException makes callers see the callee's own exception; the same
            // pattern follows each reflective call in this class.
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            dispatcher = new AsyncTaskRunner(status, model, card, runnerKey);
            actions = new ArrayList<>();
            // Selection listener registered on this. Each event is forwarded to the option action
            // through a reflectively resolved call.
            Object[] actionListenerArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-3091063522347970738L, key).get(null), listenKey,
                    (Consumer<SelectionEvent>) event -> {
                try {
                    // The lambda carries its own fixed lambdaKey instead of capturing the
                    // constructor key, so its lookups do not depend on the key this instance was
                    // built with.
                    long lambdaKey = 30104159157472L;
                    Object[] lambdaArgs = ReflectionHelper.args(
                            ReflectionHelper.field(9089482224605439088L, lambdaKey).get(null), event,
                            lambdaKey ^ 0x2107058b07d0L);
                    Method lambdaMethod = ReflectionHelper.method(9101048477832289439L, lambdaKey);
                    try {
                        // The action is the receiver, so selections reported by this controller
                        // reach the action.
                        lambdaMethod.invoke(action, lambdaArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Consumer cannot throw checked exceptions, so any exception from the
                    // reflective forwarding leaves as an unchecked throw through rethrow.
                    throw rethrow(thrown);
                }
            });
            // Registers the selection listener on this. The same method constant later registers
            // the view listener and the target-change listener.
            Method addListenerMethod = ReflectionHelper.method(-3075340789687108920L, key);
            try {
                addListenerMethod.invoke(this, actionListenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Second selection listener, subscribed on the action and forwarding to this. Together
            // with the first one, it passes selections in both directions between controller and
            // action.
            Object[] stateListenerArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-3091063522347970738L, key).get(null), handlerKey,
                    (Consumer<SelectionEvent>) event -> {
                try {
                    long lambdaKey = 121688243070357L;
                    Object[] lambdaArgs = ReflectionHelper.args(
                            ReflectionHelper.field(7444773583251029253L, lambdaKey).get(null), event,
                            lambdaKey ^ 0x54caeebd1ea5L);
                    Method lambdaMethod = ReflectionHelper.method(7467166789049736540L, lambdaKey);
                    try {
                        // The controller is the receiver here, the mirror image of the first
                        // listener, which targets the action.
                        lambdaMethod.invoke(this, lambdaArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // Uses the same subscription method constant as the four per-handler subscriptions in
            // the loop, here with the action as receiver.
            Method subscribeMethod = ReflectionHelper.method(-3065323814246756694L, key);
            try {
                subscribeMethod.invoke(action, stateListenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Reads a field of this and registers the action on the value it holds. The field is
            // read again with the same constant for the handler list, so both registrations go to
            // whatever value the field holds at that moment.
            Object dispatcherField = ReflectionHelper.field(-3090879423376061910L, key).get(this);
            Object[] actionArgs = ReflectionHelper.args(action);
            Method registerActionMethod = ReflectionHelper.method(-2994631743606541122L, key);
            try {
                registerActionMethod.invoke(dispatcherField, actionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object dispatcherValue = ReflectionHelper.field(-3090879423376061910L, key).get(this);
            // The handler list itself is the only argument, registered on the same field value
            // that received the action.
            Object[] handlerArgs = ReflectionHelper.args(drivers);
            Method registerHandlersMethod = ReflectionHelper.method(-3018177525644456151L, key);
            try {
                registerHandlersMethod.invoke(dispatcherValue, handlerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The reset runs on this with resetKey and the card, which is the (long, SurveyCard)
            // parameter shape of resetState. It comes after both registrations and before the
            // handlers are walked.
            Object[] resetArgs = ReflectionHelper.args(resetKey, card);
            Method resetMethod = ReflectionHelper.method(-3090829572561345269L, key);
            try {
                resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The handler list is walked with its own iterator; iterator, hasNext and next are
            // each resolved and called reflectively.
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-2978664886556696113L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(drivers, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object current;
            // One iteration per handler. While hasNext is true, the body wires that handler and
            // continue comes back here. Once it turns false, the view listener is added and the
            // current target is read once before the loop is left.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-2975421639195282937L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                handlersDone: {
                    if (hasNext) {
                        Object[] nextArgs = ReflectionHelper.noArgs();
                        Method nextMethod = ReflectionHelper.method(-2975371291531848122L, key);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Each element must be a DocumentHandler. Any other element fails here
                        // with ClassCastException before its subscriptions are made.
                        DocumentHandler handler = (DocumentHandler) next;
                        try {
                            // First step for each handler: a call with a static field and false,
                            // using enableKey. The same static field keys the Boolean subscription
                            // a few steps later.
                            Object[] enableArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-3091114096261350505L, key).get(null),
                                    Boolean.valueOf(false), enableKey);
                            Method setMethod = ReflectionHelper.method(-3065985247749326943L, key);
                            try {
                                setMethod.invoke(handler, enableArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Forwards each handler's ActionTarget changes to this. The static
                            // field used here also keys the current-target read after the loop and
                            // the target-change listener near the end.
                            Object[] targetArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-3068536080901570684L, key).get(null), handlerKey,
                                    (Consumer<ActionTarget>) target -> {
                                try {
                                    long lambdaKey = 123261598509277L;
                                    Object[] lambdaArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(3056026862250918023L, lambdaKey).get(null), target,
                                            lambdaKey ^ 0x4a7d3df653edL);
                                    Method lambdaMethod = ReflectionHelper.method(3091908155935559700L, lambdaKey);
                                    try {
                                        lambdaMethod.invoke(this, lambdaArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                            Method targetSubscribeMethod = ReflectionHelper.method(-3065323814246756694L, key);
                            try {
                                targetSubscribeMethod.invoke(handler, targetArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Forwards each handler's Boolean notifications to this, through their
                            // own fixed lambdaKey.
                            Object[] enabledArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-3091114096261350505L, key).get(null), handlerKey,
                                    (Consumer<Boolean>) enabled -> {
                                try {
                                    long lambdaKey = 124746633946290L;
                                    Object[] lambdaArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-6451890281644701445L, lambdaKey).get(null), enabled,
                                            lambdaKey ^ 0x4b12f8f0df82L);
                                    Method lambdaMethod = ReflectionHelper.method(-6446995801793454981L, lambdaKey);
                                    try {
                                        lambdaMethod.invoke(this, lambdaArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                            Method enabledSubscribeMethod = ReflectionHelper.method(-3065323814246756694L, key);
                            try {
                                enabledSubscribeMethod.invoke(handler, enabledArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Forwards each handler's selection events to this, using the same
                            // static field as the two controller-level selection listeners.
                            Object[] selectionArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-3091063522347970738L, key).get(null), handlerKey,
                                    (Consumer<SelectionEvent>) event -> {
                                try {
                                    long lambdaKey = 11406747973935L;
                                    Object[] lambdaArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(4317618138168091071L, lambdaKey).get(null), event,
                                            lambdaKey ^ 0x3039f914421fL);
                                    Method lambdaMethod = ReflectionHelper.method(4258945451800003046L, lambdaKey);
                                    try {
                                        lambdaMethod.invoke(this, lambdaArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                            Method selectionSubscribeMethod = ReflectionHelper.method(-3065323814246756694L, key);
                            try {
                                selectionSubscribeMethod.invoke(handler, selectionArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Forwards each handler's ComponentInfo notifications to this. All
                            // four subscriptions use the same subscription method constant and
                            // handlerKey.
                            Object[] componentArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-3065766937180524363L, key).get(null), handlerKey,
                                    (Consumer<ComponentInfo>) info -> {
                                try {
                                    long lambdaKey = 136139565084162L;
                                    Object[] lambdaArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-6005461658087536279L, lambdaKey).get(null), info,
                                            lambdaKey ^ 0x41b75857d532L);
                                    Method lambdaMethod = ReflectionHelper.method(-6037178807238158645L, lambdaKey);
                                    try {
                                        lambdaMethod.invoke(this, lambdaArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                            Method componentSubscribeMethod = ReflectionHelper.method(-3065323814246756694L, key);
                            try {
                                componentSubscribeMethod.invoke(handler, componentArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Loop control: when flags is non-null and key is non-negative,
                            // continue goes back to the hasNext check so the next handler gets
                            // wired.
                            current = flags;
                            if (key < 0L) {
                                break;
                            }
                            if (current == null) {
                                break handlersDone;
                            }
                            if (flags != null) {
                                continue;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw wrapIllegal(ex);
                        }
                    }
                    // Built once hasNext is false. The listener is registered on this and reacts
                    // to SurveyView values.
                    Object[] viewArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-3065638200726680549L, key).get(null), listenKey,
                            (Consumer<SurveyView>) view -> {
                        try {
                            long viewKey = 46040477938701L;
                            // viewPacked is split 16/32/16, the same way as packed in the
                            // constructor, to give the char, int and short arguments of the call
                            // on the view.
                            long viewPacked = viewKey ^ 0x178be4fe3236L;
                            int viewHigh = (int) (viewPacked >>> 48);
                            int viewMid = (int) (viewPacked << 16 >>> 32);
                            int viewLow = (int) (viewPacked << 48 >>> 48);
                            long viewActionKey = viewKey ^ 0x13b98c684f3dL;
                            // The view receives a Supplier rather than a value. The static
                            // SurveyKind field is read each time get is called, not when the view
                            // is first reported.
                            Object[] kindArgs = ReflectionHelper.args((char) viewHigh,
                                    ReflectionHelper.field(3947400099472692188L, viewKey).get(null), viewMid,
                                    (Supplier<SurveyKind>) () -> {
                                try {
                                    return (SurveyKind) ReflectionHelper.field(-5385550064553735627L, 83654565672833L)
                                            .get(null);
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            }, (short) viewLow);
                            Method kindMethod = ReflectionHelper.method(3937862711738592384L, viewKey);
                            try {
                                kindMethod.invoke(view, kindArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] attachArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(3938289041202442184L, viewKey).get(null), view, viewActionKey);
                            Method attachMethod = ReflectionHelper.method(3936244899592983666L, viewKey);
                            try {
                                // Attaches the view to the option action with viewActionKey,
                                // before the handlers see it.
                                attachMethod.invoke(action, attachArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // drivers is iterated when the callback runs, so the view goes to
                            // whatever the list holds at that moment, each handler through the
                            // same reflective call.
                            drivers.forEach((Consumer<DocumentHandler>) each -> {
                                try {
                                    long eachKey = 29611396272263L;
                                    Object[] eachArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-7913477425261196478L, eachKey).get(null), view,
                                            eachKey ^ 0x20885efcebb7L);
                                    Method eachMethod = ReflectionHelper.method(-7914395951958429448L, eachKey);
                                    try {
                                        eachMethod.invoke(each, eachArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method addViewListenerMethod = ReflectionHelper.method(-3075340789687108920L, key);
                    try {
                        addViewListenerMethod.invoke(this, viewArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // After the loop, the current ActionTarget is read from this using the packed
                // parts and the shared target field. break then leaves the loop.
                Object[] currentArgs = ReflectionHelper.args((char) currentHigh, currentMid,
                        ReflectionHelper.field(-3068536080901570684L, key).get(null), (short) currentLow);
                Method currentMethod = ReflectionHelper.method(-3076732717397321744L, key);
                try {
                    current = currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                break;
            }
            // Cast to ActionTarget. A null result stays null and leads to a null initial result
            // below.
            ActionTarget currentTarget = (ActionTarget) current;
            ActionResult initialResult;
            resolved: {
                Object value;
                fetch: {
                    notNull: {
                        IllegalArgumentException failure;
                        try {
                            // The initial result is null when there is no current target;
                            // otherwise it is what the target reports for resultKey.
                            value = currentTarget;
                            if (flags == null) {
                                break fetch;
                            }
                            if (value != null) {
                                break notNull;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw wrapIllegal(ex);
                            } catch (IllegalArgumentException nested) {
                                failure = nested;
                                throw wrapIllegal(failure);
                            }
                        }
                        try {
                            initialResult = null;
                            break resolved;
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw wrapIllegal(failure);
                    }
                    Object[] resultArgs = ReflectionHelper.args(resultKey);
                    Method resultMethod = ReflectionHelper.method(-3068493100822481944L, key);
                    try {
                        value = (Object) resultMethod.invoke(currentTarget, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                initialResult = (ActionResult) value;
            }
            // Copy of the initial result that the target-change listener captures. The listener
            // compares later results against it by reference.
            ActionResult startResult = initialResult;
            try {
                // Target-change listener registered on this. For each new ActionTarget, it decides
                // whether a call on this with true is needed.
                Object[] targetChangeArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-3068536080901570684L, key).get(null), listenKey,
                        (Consumer<ActionTarget>) changed -> {
                    try {
                        long changeKey = 97171347588022L;
                        // changePacked is split into the char, int and short parts used to read
                        // the active handler from this.
                        long changePacked = changeKey ^ 0x22cfe7ed385cL;
                        int changeHigh = (int) (changePacked >>> 48);
                        int changeMid = (int) (changePacked << 16 >>> 32);
                        int changeLow = (int) (changePacked << 48 >>> 48);
                        long completedKey = changeKey ^ 0x7ae984c65c09L;
                        long resultFetchKey = changeKey ^ 0x666e8e833eafL;
                        long restartKey = changeKey ^ 0x6206599ab886L;
                        int[] changeFlags = FlagHelper.getFlags();
                        Object[] activeArgs = ReflectionHelper.args((char) changeHigh, changeMid,
                                ReflectionHelper.field(-4507862355271795713L, changeKey).get(null), (short) changeLow);
                        Method activeMethod = ReflectionHelper.method(-4529080731980676200L, changeKey);
                        Object found;
                        try {
                            // Reads the handler currently active on this before the new target is
                            // examined.
                            found = activeMethod.invoke(this, activeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        DocumentHandler activeHandler = (DocumentHandler) found;
                        int[] flagsCopy = changeFlags;
                        ActionResult newResult;
                        resolvedResult: {
                            noResult: {
                                Object candidate;
                                try {
                                    // A null target gives a null result and skips the calls on the
                                    // target.
                                    candidate = changed;
                                    if (flagsCopy != null) {
                                        if (candidate == null) {
                                            break noResult;
                                        }
                                        candidate = changed;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw wrapIllegal(ex);
                                }
                                fetched: {
                                    IllegalArgumentException failure;
                                    try {
                                        if (flagsCopy == null) {
                                            break fetched;
                                        }
                                        // For a non-null target, the call with completedKey
                                        // decides. true means the target counts as done and the
                                        // result is null; false means its result is fetched with
                                        // resultFetchKey.
                                        Object[] completedArgs = ReflectionHelper.args(completedKey);
                                        Method completedMethod = ReflectionHelper.method(-4539593390786396450L, changeKey);
                                        Object receiver = candidate;
                                        boolean completed;
                                        try {
                                            completed = (Boolean) completedMethod.invoke(receiver, completedArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (completed) {
                                            break noResult;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw wrapIllegal(ex);
                                        } catch (IllegalArgumentException nested) {
                                            failure = nested;
                                            throw wrapIllegal(failure);
                                        }
                                    }
                                    try {
                                        Object[] fetchArgs = ReflectionHelper.args(resultFetchKey);
                                        Method fetchMethod = ReflectionHelper.method(-4538850797941610624L, changeKey);
                                        try {
                                            candidate = (Object) fetchMethod.invoke(changed, fetchArgs);
                                            break fetched;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                    }
                                    throw wrapIllegal(failure);
                                }
                                newResult = (ActionResult) candidate;
                                break resolvedResult;
                            }
                            newResult = null;
                        }
                        ActionResult changedResult = newResult;
                        IllegalArgumentException failure;
                        IllegalArgumentException rethrown;
                        failed: {
                            eligible: {
                                boolean matches;
                                checked: {
                                    IllegalArgumentException checkFailure;
                                    try {
                                        // Only an active SurveyNotice or OptionAction lets the
                                        // listener continue. For any other handler it returns
                                        // without further calls.
                                        matches = activeHandler instanceof SurveyNotice;
                                        if (flagsCopy == null) {
                                            break checked;
                                        }
                                        if (matches) {
                                            break eligible;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw wrapIllegal(ex);
                                        } catch (IllegalArgumentException nested) {
                                            checkFailure = nested;
                                            throw wrapIllegal(checkFailure);
                                        }
                                    }
                                    try {
                                        matches = activeHandler instanceof OptionAction;
                                        break checked;
                                    } catch (IllegalArgumentException ex) {
                                        checkFailure = ex;
                                    }
                                    throw wrapIllegal(checkFailure);
                                }
                                try {
                                    if (!matches) {
                                        return;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                    break failed;
                                }
                            }
                            ActionResult compared;
                            compare: {
                                try {
                                    try {
                                        compared = changedResult;
                                        if (flagsCopy == null) {
                                            break compare;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        failure = ex;
                                        break failed;
                                    }
                                    // A null new result ends the listener; a non-null one is
                                    // compared with the initial result.
                                    if (compared == null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    rethrown = ex;
                                    throw wrapIllegal(rethrown);
                                }
                                compared = changedResult;
                            }
                            try {
                                // Reference comparison: a result object other than the one
                                // recorded at construction triggers the call on this with true and
                                // restartKey. For example, initial R1 with new R2 makes the call,
                                // while new R1 returns quietly.
                                if (compared != startResult) {
                                    Object[] restartArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-4507418315782639617L, changeKey).get(null),
                                            Boolean.valueOf(true), restartKey);
                                    Method restartMethod = ReflectionHelper.method(-4502611795818513537L, changeKey);
                                    try {
                                        restartMethod.invoke(this, restartArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException ex) {
                                throw wrapIllegal(ex);
                            }
                        }
                        try {
                            throw wrapIllegal(failure);
                        } catch (IllegalArgumentException ex) {
                            rethrown = ex;
                        }
                        throw wrapIllegal(rethrown);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method addTargetListenerMethod = ReflectionHelper.method(-3075340789687108920L, key);
                try {
                    addTargetListenerMethod.invoke(this, targetChangeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // After all listeners are in place, a non-negative key with no current
                // AccountConfig gives FlagHelper a fresh three-element array.
                if (key >= 0L && AccountConfig.current() == null) {
                    FlagHelper.setFlags(new int[3]);
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * For a positive key and non-null flags, checks the handler list in three steps. The
     * no-argument call on the list must return false, at least one SurveyPrompt must exist, and at
     * least one SurveyNotice must exist.
     */
    private static void checkHandlers(long key, List handlers) {
        try {
            int[] flags = FlagHelper.getFlags();
            boolean present;
            checked: {
                IllegalArgumentException failure;
                IllegalArgumentException rethrown;
                failed: {
                    int[] flagsCopy;
                    promptChecked: {
                        promptCheck: {
                            nonEmpty: {
                                IllegalArgumentException emptyFailure;
                                try {
                                    Object[] emptyArgs = ReflectionHelper.noArgs();
                                    Method isEmptyMethod = ReflectionHelper.method(-4777516416817560113L, key);
                                    try {
                                        // present first holds the result of the no-argument call
                                        // on the list. A true result leads to an
                                        // IllegalArgumentException with a decoded message.
                                        present = (Boolean) isEmptyMethod.invoke(handlers, emptyArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    flagsCopy = flags;
                                    // A non-positive key leaves this block early, so the first
                                    // requirement and the SurveyPrompt search are not applied.
                                    if (key <= 0L) {
                                        break promptChecked;
                                    }
                                    if (flagsCopy == null) {
                                        break promptCheck;
                                    }
                                    if (!present) {
                                        break nonEmpty;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw wrapIllegal(ex);
                                    } catch (IllegalArgumentException nested) {
                                        emptyFailure = nested;
                                        throw wrapIllegal(emptyFailure);
                                    }
                                }
                                try {
                                    // Thrown for a true first result. The surrounding catch
                                    // rethrows this same exception, which then leaves through
                                    // rethrow.
                                    throw new IllegalArgumentException(decodeString(264630330 - (char) -20199,
                                            264630330 - 32606, (int) key));
                                } catch (IllegalArgumentException ex) {
                                    emptyFailure = ex;
                                }
                                throw wrapIllegal(emptyFailure);
                            }
                            // ContainerUtil.exists reports whether any element is a SurveyPrompt.
                            // present is reused to carry this answer into the next block.
                            present = ContainerUtil.exists(handlers, handler -> handler instanceof SurveyPrompt);
                        }
                        try {
                            if (key < 0L) {
                                break checked;
                            }
                            flagsCopy = flags;
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break failed;
                        }
                    }
                    noticeCheck: {
                        try {
                            if (flagsCopy == null) {
                                break checked;
                            }
                            if (present) {
                                break noticeCheck;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break failed;
                        }
                        try {
                            // Missing SurveyPrompt: this is an IllegalStateException, not an
                            // IllegalArgumentException, so the catch right after it does not
                            // intercept it.
                            throw new IllegalStateException(decodeString(264630330 - (char) -20198,
                                    264630330 - (char) -9210, (int) key));
                        } catch (IllegalArgumentException ex) {
                            rethrown = ex;
                            throw wrapIllegal(rethrown);
                        }
                    }
                    // Last requirement: present becomes whether any element is a SurveyNotice, and
                    // it is tested after the labeled block.
                    present = ContainerUtil.exists(handlers, handler -> handler instanceof SurveyNotice);
                    break checked;
                }
                try {
                    throw wrapIllegal(failure);
                } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                }
                throw wrapIllegal(rethrown);
            }
            try {
                // A list without a SurveyNotice fails here with IllegalStateException. Example:
                // when the first call returns false and the list holds a SurveyPrompt but no
                // SurveyNotice, this is the check that throws.
                if (!present) {
                    throw new IllegalStateException(decodeString(264630330 - (char) -20201, 264630330 - (char) -9705,
                            (int) key));
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Applies three values to this through one reflectively resolved method, each time with a
     * static field first and setKey last: false, then the card, then the first OptionAction in a
     * list read from a field of this.
     */
    private void resetState(long key, SurveyCard card) {
        try {
            // setKey is the only derived key and is shared by all three calls, so they differ only
            // in the static field and the value.
            long setKey = key ^ 0x44829c74d34fL;
            Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-6144237652615773130L, key).get(null),
                    Boolean.valueOf(false), setKey);
            Method setFlagMethod = ReflectionHelper.method(-6175942615378259786L, key);
            try {
                setFlagMethod.invoke(this, flagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(-6142403743975798610L, key).get(null), card,
                    setKey);
            Method setCardMethod = ReflectionHelper.method(-6175942615378259786L, key);
            try {
                setCardMethod.invoke(this, cardArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // ContainerUtil.find returns the first OptionAction, or null when the list holds none,
            // so the third value can be null.
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.field(-6144601393395838922L, key).get(null),
                    (DocumentHandler) ContainerUtil.find((List) ReflectionHelper.field(-6144143570917296757L, key).get(this),
                    handler -> handler instanceof OptionAction), setKey);
            Method setActionMethod = ReflectionHelper.method(-6175942615378259786L, key);
            try {
                setActionMethod.invoke(this, actionArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Switches the display to the given handler. It installs a back Runnable when the check on the
     * deque returns true, reads the handler shown so far, pushes it onto the deque, and then shows
     * the new handler.
     */
    private void showHandler(@NotNull DocumentHandler handler, long key) {
        try {
            long runKey = key ^ 0x6a225812c857L;
            long packed = key ^ 0x2aebe665488dL;
            int packedHigh = (int) (packed >>> 48);
            int packedMid = (int) (packed << 16 >>> 32);
            int packedLow = (int) (packed << 48 >>> 48);
            int[] flags = FlagHelper.getFlags();
            try {
                // A null handler is reported through a static reflective call with 8, which
                // continues the numbering the constructor passes to throwInvalidArgument (0 to 7).
                if (handler == null) {
                    Object[] failArgs = ReflectionHelper.args(8);
                    Method failMethod = ReflectionHelper.method(-5646937603103765004L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
            Deque deque;
            Object previous;
            pushed: {
                fetchCurrent: {
                    scheduled: {
                        IllegalArgumentException failure;
                        try {
                            // The deque is read from a field of this on each call rather than held
                            // in a local from earlier calls.
                            deque = (Deque) ReflectionHelper.field(-5643332029900349789L, key).get(this);
                            previous = flags;
                            if (key <= 0L) {
                                break pushed;
                            }
                            if (previous == null) {
                                break fetchCurrent;
                            }
                            Object[] emptyArgs = ReflectionHelper.noArgs();
                            Method isEmptyMethod = ReflectionHelper.method(-5643403222581938636L, key);
                            Deque target = deque;
                            boolean empty;
                            try {
                                // The no-argument call on the deque decides. false skips the back
                                // action; true installs it before the push.
                                empty = (Boolean) isEmptyMethod.invoke(target, emptyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (!empty) {
                                break scheduled;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw wrapIllegal(ex);
                            } catch (IllegalArgumentException nested) {
                                failure = nested;
                                throw wrapIllegal(failure);
                            }
                        }
                        try {
                            // The back action is a Runnable that calls a method on this with a key
                            // derived from its own fixed backKey. It is set with the same method
                            // constant that later shows the handler; only the static field and the
                            // value differ.
                            Object[] backArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-5643766115760515043L, key).get(null), (Runnable) () -> {
                                try {
                                    long backKey = 64718381615600L;
                                    Object[] popArgs = ReflectionHelper.args(backKey ^ 0x1b6033de95c6L);
                                    Method popMethod = ReflectionHelper.method(-8414100125237452322L, backKey);
                                    try {
                                        popMethod.invoke(this, popArgs);
                                        return;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            }, runKey);
                            Method setBackMethod = ReflectionHelper.method(-5669316932801098834L, key);
                            try {
                                setBackMethod.invoke(this, backArgs);
                                break scheduled;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw wrapIllegal(failure);
                    }
                    // The deque is read again after the optional back-action step, so the push
                    // goes to the value the field holds now.
                    deque = (Deque) ReflectionHelper.field(-5643332029900349789L, key).get(this);
                }
                // The handler displayed so far is read before anything new is shown. If it were
                // read after the final call, the new handler would be pushed instead.
                Object[] currentArgs = ReflectionHelper.args((char) packedHigh, packedMid,
                        ReflectionHelper.field(-5647000227519706322L, key).get(null), (short) packedLow);
                Method currentMethod = ReflectionHelper.method(-5623745557891534007L, key);
                try {
                    previous = currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // Pushes the previous handler onto the deque, so the history grows by one entry per
            // switch.
            Object[] pushArgs = ReflectionHelper.args((DocumentHandler) previous);
            Method pushMethod = ReflectionHelper.method(-5643845593411168087L, key);
            Deque targetDeque = deque;
            try {
                pushMethod.invoke(targetDeque, pushArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Shows the new handler using runKey and the same static field that identified the
            // current handler above.
            Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-5647000227519706322L, key).get(null),
                    handler, runKey);
            Method showMethod = ReflectionHelper.method(-5669316932801098834L, key);
            try {
                showMethod.invoke(this, showArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Counterpart of showHandler. It removes the top of the deque and shows it. When the check on
     * the deque then returns true, the same call sets a second value on this to null.
     */
    private void popHandler(long key) {
        try {
            long showKey = key ^ 0x1bda71c66706L;
            int[] flags = FlagHelper.getFlags();
            Object currentField = ReflectionHelper.field(2229460823241647231L, key).get(null);
            Object queueValue = ReflectionHelper.field(2233691488701657586L, key).get(this);
            Object[] popArgs = ReflectionHelper.noArgs();
            Method popMethod = ReflectionHelper.method(2232852985922276348L, key);
            Object popped;
            try {
                // The no-argument call on the deque yields the element to restore; it is cast to
                // DocumentHandler for the show call.
                popped = popMethod.invoke(queueValue, popArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args(currentField, (DocumentHandler) popped, showKey);
            Method showMethod = ReflectionHelper.method(2162848985249490175L, key);
            int[] flagsCopy;
            try {
                // Shows the restored handler, keyed by currentField and showKey, before the
                // remaining history is examined.
                showMethod.invoke(this, showArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            TrialSurveyController controller;
            Object backField;
            resolved: {
                clearBack: {
                    IllegalArgumentException failure;
                    try {
                        controller = this;
                        backField = flagsCopy;
                        if (key < 0L) {
                            break resolved;
                        }
                        if (backField == null) {
                            break clearBack;
                        }
                        Object queueRef = ReflectionHelper.field(2233691488701657586L, key).get(controller);
                        Object[] emptyArgs = ReflectionHelper.noArgs();
                        Method isEmptyMethod = ReflectionHelper.method(2233762683530893669L, key);
                        boolean empty;
                        try {
                            // A false result means history remains, and the method returns without
                            // clearing anything. This mirrors showHandler, which installs its back
                            // action only when the same kind of check returns true.
                            empty = (Boolean) isEmptyMethod.invoke(queueRef, emptyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!empty) {
                            return;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw wrapIllegal(ex);
                        } catch (IllegalArgumentException nested) {
                            failure = nested;
                            throw wrapIllegal(failure);
                        }
                    }
                    try {
                        controller = this;
                        break clearBack;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw wrapIllegal(failure);
                }
                // With no history left, a static field is read and the same call shape receives
                // null for it.
                backField = ReflectionHelper.field(2232696239577757516L, key).get(null);
            }
            Object[] clearArgs = ReflectionHelper.args(backField, null, showKey);
            Method clearMethod = ReflectionHelper.method(2162848985249490175L, key);
            TrialSurveyController receiver = controller;
            try {
                clearMethod.invoke(receiver, clearArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the trial survey flow and returns a stage that completes once its result or error has
     * been recorded. With the experiment option enabled and a matching kind, it records the
     * SurveyForm instead and returns a stage from a static call with null.
     */
    @Override
    public CompletionStage<Void> showTrialSurvey() {
        try {
            // A fixed seed is used instead of a parameter, so each call of this method derives the
            // same keys.
            long seed = 97172572322058L;
            long kindKey = seed ^ 0x343c90b85c0dL;
            long setKey = seed ^ 0x6206ee9ac23aL;
            long packed = seed ^ 0x22cf50ed42e0L;
            int packedHigh = (int) (packed >>> 48);
            int packedMid = (int) (packed << 16 >>> 32);
            int packedLow = (int) (packed << 48 >>> 48);
            long stateKey = seed ^ 0x666e39834413L;
            long asyncKey = seed ^ 0xddb66733caaL;
            long fallbackKey = seed ^ 0x1fea1638486eL;
            int[] flags = FlagHelper.getFlags();
            Object state;
            stateResolved: {
                readState: {
                    IllegalArgumentException failure;
                    IllegalArgumentException rethrown;
                    failed: {
                        try {
                            // ABExperimentOption.SHOW_TRIAL_SURVEY controls the short path. When
                            // isEnabled returns false, control goes straight to reading the page
                            // state.
                            state = ABExperimentOption.SHOW_TRIAL_SURVEY;
                            if (flags == null) {
                                break stateResolved;
                            }
                            if (!((ABExperimentOption) state).isEnabled()) {
                                break readState;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw wrapIllegal(ex);
                            } catch (IllegalArgumentException nested) {
                                failure = nested;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] kindArgs = ReflectionHelper.args(kindKey);
                                Method kindMethod = ReflectionHelper.method(-4914362665246950359L, seed);
                                try {
                                    // With the option enabled, the kind reported by this is
                                    // compared by reference with a static SurveyKind. A different
                                    // kind also falls back to reading the page state.
                                    state = (SurveyKind) kindMethod.invoke(this, kindArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (flags == null) {
                                    break stateResolved;
                                }
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                break failed;
                            }
                            if (state != (SurveyKind) ReflectionHelper.field(-4915192229292849986L, seed).get(null)) {
                                break readState;
                            }
                        } catch (IllegalArgumentException ex) {
                            rethrown = ex;
                            throw wrapIllegal(rethrown);
                        }
                        // Short path: the first SurveyForm in a list held by this, or null if
                        // there is none, is stored with setKey, and no asynchronous work is
                        // started.
                        SurveyForm form = (SurveyForm) ContainerUtil.find(
                                (List) ReflectionHelper.field(-4913783994168417026L, seed).get(this),
                                handler -> handler instanceof SurveyForm);
                        Object[] formArgs = ReflectionHelper.args(
                                ReflectionHelper.field(-4914312219142176445L, seed).get(null), form, setKey);
                        Method setFormMethod = ReflectionHelper.method(-4954097657137036861L, seed);
                        try {
                            setFormMethod.invoke(this, formArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] doneArgs = ReflectionHelper.args(null);
                        Method doneMethod = ReflectionHelper.method(-4963918914136308048L, seed);
                        try {
                            // Returns the CompletableFuture from a static call with a single null
                            // argument. The completion handler further down is not attached on
                            // this path.
                            return (CompletableFuture) doneMethod.invoke(null, doneArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    try {
                        throw wrapIllegal(failure);
                    } catch (IllegalArgumentException ex) {
                        rethrown = ex;
                    }
                    throw wrapIllegal(rethrown);
                }
                // Page-state path: the ActionTarget is read from this, and state becomes what that
                // target reports for stateKey.
                Object[] targetArgs = ReflectionHelper.args((char) packedHigh, packedMid,
                        ReflectionHelper.field(-4915410011810079723L, seed).get(null), (short) packedLow);
                Method targetMethod = ReflectionHelper.method(-4928775195940243164L, seed);
                Object found;
                try {
                    found = targetMethod.invoke(this, targetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                ActionTarget target = (ActionTarget) found;
                Object[] stateArgs = ReflectionHelper.args(stateKey);
                Method stateMethod = ReflectionHelper.method(-4918279063611548356L, seed);
                try {
                    state = (Object) stateMethod.invoke(target, stateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            boolean started;
            try {
                // started is true only when the state is the exact PageItem held in a static field
                // (reference equality). It selects both the kind of run and the event reported
                // later.
                started = state == (PageItem) ReflectionHelper.field(-4932247663688597388L, seed).get(null);
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
            CompletableFuture future;
            futureReady: {
                TrialSurveyController controller;
                fallback: {
                    loadAsync: {
                        IllegalArgumentException failure;
                        try {
                            controller = this;
                            if (flags == null) {
                                break fallback;
                            }
                            // A value from a static no-argument call is stored under a different
                            // static field, through the same call used for the SurveyForm. This
                            // happens before either run starts.
                            Object timeField = ReflectionHelper.field(-4918467051700874928L, seed).get(null);
                            Object[] nowArgs = ReflectionHelper.noArgs();
                            Method nowMethod = ReflectionHelper.method(-4920376779462638426L, seed);
                            Object now;
                            try {
                                now = nowMethod.invoke(null, nowArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] timeArgs = ReflectionHelper.args(timeField, now, setKey);
                            Method setTimeMethod = ReflectionHelper.method(-4954097657137036861L, seed);
                            TrialSurveyController receiver = controller;
                            try {
                                setTimeMethod.invoke(receiver, timeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // A state other than the recorded PageItem skips the source-based run
                            // and goes to the fallback call on the runner.
                            if (!started) {
                                break loadAsync;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw wrapIllegal(ex);
                            } catch (IllegalArgumentException nested) {
                                failure = nested;
                                throw wrapIllegal(failure);
                            }
                        }
                        try {
                            // Started path: the runner read from this runs a source obtained from
                            // a static no-argument call, with asyncKey.
                            Object runner = ReflectionHelper.field(-4914173739896490480L, seed).get(this);
                            Object[] sourceArgs = ReflectionHelper.noArgs();
                            Method sourceMethod = ReflectionHelper.method(-5140347024412553287L, seed);
                            Object source;
                            try {
                                source = sourceMethod.invoke(null, sourceArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] runArgs = ReflectionHelper.args(source, asyncKey);
                            Method runMethod = ReflectionHelper.method(-4914204525444935710L, seed);
                            try {
                                future = (CompletableFuture) runMethod.invoke(runner, runArgs);
                                break futureReady;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw wrapIllegal(failure);
                    }
                    controller = this;
                }
                // Fallback path: the same runner field is called with fallbackKey alone.
                Object runner = ReflectionHelper.field(-4914173739896490480L, seed).get(controller);
                Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
                Method fallbackMethod = ReflectionHelper.method(-4914000525966542917L, seed);
                try {
                    future = (CompletableFuture) fallbackMethod.invoke(runner, fallbackArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            CompletableFuture pending = future;
            // Completion handler: it receives the run's result or error, reports an event, and
            // stores the outcome. It returns null on both normal paths, so the returned stage
            // carries Void.
            Object[] handleArgs = ReflectionHelper.args((BiFunction<ActionResult, Throwable, Void>) (result, error) -> {
                try {
                    long handleKey = 63952990236035L;
                    long eventKey = handleKey ^ 0x647efc1ceeb2L;
                    long logKey = handleKey ^ 0x4c197e96b3L;
                    long clearKey = handleKey ^ 0x2cac87728b2L;
                    long errorKey = handleKey ^ 0x40dbdef33ca0L;
                    int[] handleFlags = FlagHelper.getFlags();
                    reportError: {
                        IllegalArgumentException failure;
                        succeeded: {
                            IllegalArgumentException caught;
                            IllegalArgumentException rethrown;
                            failed: {
                                try {
                                    if (handleFlags == null) {
                                        break reportError;
                                    }
                                    // A non-null error takes the error branch; otherwise the
                                    // success branch runs.
                                    if (error != null) {
                                        break succeeded;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw wrapIllegal(ex);
                                    } catch (IllegalArgumentException nested) {
                                        caught = nested;
                                        break failed;
                                    }
                                }
                                ComponentInfo event;
                                chosen: {
                                    notStarted: {
                                        try {
                                            try {
                                                // The event reported on success depends on started,
                                                // captured from the enclosing method: one static
                                                // ComponentInfo when the PageItem matched, another
                                                // when it did not.
                                                if (!started) {
                                                    break notStarted;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                caught = ex;
                                                break failed;
                                            }
                                            event = (ComponentInfo) ReflectionHelper.field(-1205878085797413077L, handleKey)
                                                    .get(null);
                                            break chosen;
                                        } catch (IllegalArgumentException ex) {
                                            rethrown = ex;
                                            throw wrapIllegal(rethrown);
                                        }
                                    }
                                    event = (ComponentInfo) ReflectionHelper.field(-1204053243893915780L, handleKey).get(null);
                                }
                                try {
                                    // The event goes to a method on this with eventKey before the
                                    // result is stored.
                                    Object[] eventArgs = ReflectionHelper.args(event, eventKey);
                                    Method eventMethod = ReflectionHelper.method(-1208032856356912882L, handleKey);
                                    try {
                                        eventMethod.invoke(this, eventArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object resultField = ReflectionHelper.field(-1209363780953422375L, handleKey).get(null);
                                    // On success, the result is wrapped by a static call and
                                    // stored under resultField with logKey.
                                    Object[] wrapArgs = ReflectionHelper.args(result);
                                    Method wrapMethod = ReflectionHelper.method(-1209586110494879394L, handleKey);
                                    Object wrapped;
                                    try {
                                        wrapped = wrapMethod.invoke(null, wrapArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] storeArgs = ReflectionHelper.args(resultField, wrapped, logKey);
                                    Method storeMethod = ReflectionHelper.method(-1173504193900260022L, handleKey);
                                    try {
                                        storeMethod.invoke(this, storeArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // After a success, the entry under the error field is written
                                    // by a separate call with clearKey and null.
                                    Object[] clearArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-1209073273976532867L, handleKey).get(null), clearKey, null);
                                    Method clearMethod = ReflectionHelper.method(-1207931190749014489L, handleKey);
                                    try {
                                        clearMethod.invoke(this, clearArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (handleFlags == null) {
                                        break succeeded;
                                    }
                                    return null;
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                    throw wrapIllegal(failure);
                                }
                            }
                            try {
                                throw wrapIllegal(caught);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw wrapIllegal(rethrown);
                        }
                        try {
                            Object resultField = ReflectionHelper.field(-1209363780953422375L, handleKey).get(null);
                            // Error branch, first step: the result entry is written with the wrap
                            // of null before the error is recorded.
                            Object[] wrapArgs = ReflectionHelper.args(null);
                            Method wrapMethod = ReflectionHelper.method(-1209586110494879394L, handleKey);
                            Object wrapped;
                            try {
                                wrapped = wrapMethod.invoke(null, wrapArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] storeArgs = ReflectionHelper.args(resultField, wrapped, logKey);
                            Method storeMethod = ReflectionHelper.method(-1173504193900260022L, handleKey);
                            try {
                                storeMethod.invoke(this, storeArgs);
                                break reportError;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw wrapIllegal(failure);
                    }
                    Object errorField = ReflectionHelper.field(-1209073273976532867L, handleKey).get(null);
                    // The error becomes a description through a static call with errorKey. It is
                    // stored under the error field with the same store call and logKey used for
                    // results.
                    Object[] describeArgs = ReflectionHelper.args(error, errorKey);
                    Method describeMethod = ReflectionHelper.method(-1207960390052514986L, handleKey);
                    Object description;
                    try {
                        description = describeMethod.invoke(null, describeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] errorArgs = ReflectionHelper.args(errorField, description, logKey);
                    Method errorMethod = ReflectionHelper.method(-1173504193900260022L, handleKey);
                    try {
                        errorMethod.invoke(this, errorArgs);
                        return null;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, ReflectionHelper.field(-4914067366404205113L, seed).get(this));
            // The handle call gets the BiFunction together with a second argument read from a
            // field of this.
            Method handleMethod = ReflectionHelper.method(-4920562176844196707L, seed);
            try {
                // Returns the stage produced by attaching the handler to the run's future, not the
                // future itself.
                return (CompletableFuture) handleMethod.invoke(pending, handleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows the first SurveyPrompt among the handlers held by this. A static call receives that
     * handler, or null when there is none, together with a decoded message, and its return value
     * is shown on this with showKey.
     */
    @Override
    public void showPrompt() {
        try {
            long seed = 140097390778361L;
            long showKey = seed ^ 0x2f2e8119a49eL;
            // ContainerUtil.find walks the list read from a field of this and returns the first
            // SurveyPrompt in list order.
            Object[] requireArgs = ReflectionHelper.args((DocumentHandler) ContainerUtil.find(
                    (List) ReflectionHelper.field(1530551487233968653L, seed).get(this),
                    handler -> handler instanceof SurveyPrompt),
                    decodeString(147453750 - 25193, 147453750 - 5515, (int) seed));
            Method requireMethod = ReflectionHelper.method(1527217089031292295L, seed);
            Object found;
            try {
                found = requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The value shown is the static call's return value cast to DocumentHandler, passed in
            // the (handler, key) shape of showHandler.
            Object[] showArgs = ReflectionHelper.args((DocumentHandler) found, showKey);
            Method showMethod = ReflectionHelper.method(1527203938965407194L, seed);
            try {
                showMethod.invoke(this, showArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same flow as showPrompt, selecting the first ChoiceTask with its own decoded message and a
     * key derived from a fixed seed.
     */
    @Override
    public void showChoice() {
        try {
            long seed = 121022507626257L;
            long showKey = seed ^ 0x3e55c9bc1c76L;
            Object[] requireArgs = ReflectionHelper.args((DocumentHandler) ContainerUtil.find(
                    (List) ReflectionHelper.field(-5920671049684127003L, seed).get(this),
                    handler -> handler instanceof ChoiceTask),
                    decodeString(1080803220 + 27790, -1080803220 + -(char) -17587, (int) seed));
            Method requireMethod = ReflectionHelper.method(-5919468639320769169L, seed);
            Object found;
            try {
                found = requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args((DocumentHandler) found, showKey);
            Method showMethod = ReflectionHelper.method(-5919517032009040590L, seed);
            try {
                showMethod.invoke(this, showArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same flow as showPrompt, selecting the first OptionGroup2 with its own decoded message and a
     * key derived from a fixed seed.
     */
    @Override
    public void showOptions() {
        try {
            long seed = 65792280903353L;
            long showKey = seed ^ 0x6b9203a78ddeL;
            Object[] requireArgs = ReflectionHelper.args((DocumentHandler) ContainerUtil.find(
                    (List) ReflectionHelper.field(4358878382528193357L, seed).get(this),
                    handler -> handler instanceof OptionGroup2),
                    decodeString(-1971817080 + -(char) -18435, 1971817080 + (char) -3863, (int) seed));
            Method requireMethod = ReflectionHelper.method(4355411183917067463L, seed);
            Object found;
            try {
                found = requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args((DocumentHandler) found, showKey);
            Method showMethod = ReflectionHelper.method(4355529876529376410L, seed);
            try {
                showMethod.invoke(this, showArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same flow as showPrompt, selecting the first ConsentCondition. Unlike the other three, the
     * caller supplies the key, and both the lookups and showKey derive from it.
     */
    @Override
    public void showConsent(long key) {
        try {
            long showKey = key ^ 0x670088068d60L;
            Object[] requireArgs = ReflectionHelper.args((DocumentHandler) ContainerUtil.find(
                    (List) ReflectionHelper.field(4378576745244779507L, key).get(this),
                    handler -> handler instanceof ConsentCondition),
                    decodeString(30801450 + (char) -16628, 30801450 + (char) -23663, (int) key));
            Method requireMethod = ReflectionHelper.method(4381874859177864313L, key);
            Object found;
            try {
                found = requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args((DocumentHandler) found, showKey);
            Method showMethod = ReflectionHelper.method(4382002205780306980L, key);
            try {
                showMethod.invoke(this, showArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a value from a source held by this and the current card, then passes it to a listener
     * held by this. The builder comes from the source with buildKey, and the build call gets the
     * card, false and cardKey.
     */
    @Override
    public void submitAndNotify() {
        try {
            long seed = 97578931430819L;
            long buildKey = seed ^ 0x7da74b57ce39L;
            long packed = seed ^ 0x2210cdc15e49L;
            int packedHigh = (int) (packed >>> 48);
            int packedMid = (int) (packed << 16 >>> 32);
            int packedLow = (int) (packed << 48 >>> 48);
            long cardKey = seed ^ 0xcc033633974L;
            // Both the listener and the source are read from fields of this before any call is
            // made.
            Object listener = ReflectionHelper.field(-6382908822733804134L, seed).get(this);
            Object source = ReflectionHelper.field(-6407094506208878525L, seed).get(this);
            Object[] builderArgs = ReflectionHelper.args(buildKey);
            Method builderMethod = ReflectionHelper.method(-6613365094900382563L, seed);
            Object builder;
            try {
                builder = builderMethod.invoke(source, builderArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] cardArgs = ReflectionHelper.args((char) packedHigh, packedMid,
                    ReflectionHelper.field(-6404705751976573582L, seed).get(null), (short) packedLow);
            Method cardMethod = ReflectionHelper.method(-6399481148428933747L, seed);
            Object currentCard;
            try {
                // The card is read from this each time the method runs, through the packed parts,
                // rather than taken from the constructor argument.
                currentCard = cardMethod.invoke(this, cardArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The build receives the card, false and cardKey; its result is the single argument of
            // the notify call.
            Object[] buildArgs = ReflectionHelper.args((SurveyCard) currentCard, false, cardKey);
            Method buildMethod = ReflectionHelper.method(-6344101178721526195L, seed);
            Object built;
            try {
                built = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] notifyArgs = ReflectionHelper.args(built);
            Method notifyMethod = ReflectionHelper.method(-6382949847637078860L, seed);
            try {
                // The listener is notified last, only after the build has returned.
                notifyMethod.invoke(listener, notifyArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows the first SurveyNotice. For a positive key, it then resets the notice when the
     * notice's ActionTarget reports the PageItem held in a static field; any other state leaves
     * the notice shown as it is.
     */
    @Override
    public void showNotice(long key) {
        try {
            long showKey = key ^ 0x67c5ad68de0aL;
            long packed = key ^ 0x4d2e4b0d9687L;
            int packedHigh = (int) (packed >>> 48);
            int packedMid = (int) (packed << 16 >>> 32);
            int packedLow = (int) (packed << 48 >>> 48);
            long stateKey = key ^ 0x98f22639074L;
            long resetPacked = key ^ 0x147b3f2b9781L;
            int resetHigh = (int) (resetPacked >>> 48);
            int resetMid = (int) (resetPacked << 16 >>> 32);
            int resetLow = (int) (resetPacked << 48 >>> 48);
            int[] flags = FlagHelper.getFlags();
            // The first SurveyNotice, or null if there is none, goes to the static call with a
            // decoded message. That call's return value is the notice shown.
            Object[] requireArgs = ReflectionHelper.args((SurveyNotice) ContainerUtil.find(
                    (List) ReflectionHelper.field(8046195979100598425L, key).get(this),
                    handler -> handler instanceof SurveyNotice),
                    decodeString(616160070 - (char) -4887, -616029000 + -(char) -22408, (int) key));
            Method requireMethod = ReflectionHelper.method(8044989360441704211L, key);
            Object found;
            try {
                found = requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            SurveyNotice notice = (SurveyNotice) found;
            int[] flagsCopy = flags;
            SurveyNotice target;
            reset: {
                IllegalArgumentException failure;
                try {
                    Object[] showArgs = ReflectionHelper.args(notice, showKey);
                    Method showMethod = ReflectionHelper.method(8045116750161592142L, key);
                    try {
                        showMethod.invoke(this, showArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    target = notice;
                    // A non-positive key returns right after showing, skipping the state test and
                    // the reset.
                    if (key <= 0L) {
                        return;
                    }
                    if (flagsCopy == null) {
                        break reset;
                    }
                    Object[] targetArgs = ReflectionHelper.args((char) packedHigh, packedMid,
                            ReflectionHelper.field(8047821767899187314L, key).get(null), (short) packedLow);
                    Method targetMethod = ReflectionHelper.method(8053696935709339670L, key);
                    SurveyNotice receiver = target;
                    Object targetValue;
                    try {
                        // The notice's ActionTarget is read with the packed parts, then asked for
                        // its state with stateKey.
                        targetValue = targetMethod.invoke(receiver, targetArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    ActionTarget actionTarget = (ActionTarget) targetValue;
                    Object[] stateArgs = ReflectionHelper.args(stateKey);
                    Method stateMethod = ReflectionHelper.method(8059663081544976731L, key);
                    Object state;
                    try {
                        state = (Object) stateMethod.invoke(actionTarget, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Reference comparison with the static PageItem: a different state returns
                    // without resetting.
                    if (state != (PageItem) ReflectionHelper.field(8064342748753794067L, key).get(null)) {
                        return;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw wrapIllegal(ex);
                    } catch (IllegalArgumentException nested) {
                        failure = nested;
                        throw wrapIllegal(failure);
                    }
                }
                try {
                    target = notice;
                    break reset;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw wrapIllegal(failure);
            }
            // The reset call on the notice gets the three parts of resetPacked.
            Object[] resetArgs = ReflectionHelper.args((char) resetHigh, resetMid, (short) resetLow);
            Method resetMethod = ReflectionHelper.method(8044623933014956317L, key);
            SurveyNotice receiver = target;
            try {
                resetMethod.invoke(receiver, resetArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reassembles a 64-bit key from its three parts, formats text for the current card, and hands
     * the resulting string to a value held by this.
     */
    @Override
    public void showMessage(char high, int mid, short low) {
        try {
            // Inverse of the 16/32/16 split. high goes to bits 48 to 63, mid to bits 16 to 47 and
            // low to bits 0 to 15, and the shifts discard sign extension. For example, high 1, mid
            // 2 and low (short) -1 give 0x000100000002FFFF.
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long formatterKey = key ^ 0x60c236c4cc05L;
            long cardPacked = key ^ 0x3f75b0525c75L;
            int cardHigh = (int) (cardPacked >>> 48);
            int cardMid = (int) (cardPacked << 16 >>> 32);
            int cardLow = (int) (cardPacked << 48 >>> 48);
            long textPacked = key ^ 0x183a8415f991L;
            int textHigh = (int) (textPacked >>> 48);
            int textMid = (int) (textPacked << 16 >>> 32);
            int textLow = (int) (textPacked << 48 >>> 48);
            // The formatter comes from a status value held by this, with formatterKey.
            Object statusValue = ReflectionHelper.field(-6545577320688442753L, key).get(this);
            Object[] formatterArgs = ReflectionHelper.args(formatterKey);
            Method formatterMethod = ReflectionHelper.method(-6483910120468265311L, key);
            MessageFormatter formatter;
            try {
                formatter = (MessageFormatter) formatterMethod.invoke(statusValue, formatterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            MessageFormatter activeFormatter = formatter;
            Object[] cardArgs = ReflectionHelper.args((char) cardHigh, cardMid,
                    ReflectionHelper.field(-6547680356515313842L, key).get(null), (short) cardLow);
            Method cardMethod = ReflectionHelper.method(-6553752683595520079L, key);
            Object card;
            try {
                card = cardMethod.invoke(this, cardArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The formatter receives the card, false and the parts of textPacked; its String
            // result becomes the message.
            Object[] textArgs = ReflectionHelper.args((char) textHigh, (SurveyCard) card, false, textMid, (short) textLow);
            Method textMethod = ReflectionHelper.method(-6514105899723531897L, key);
            String text;
            try {
                text = (String) textMethod.invoke(activeFormatter, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String message = text;
            Object messageTarget = ReflectionHelper.field(-6532674277929537626L, key).get(this);
            Object[] messageArgs = ReflectionHelper.args(message);
            Method messageMethod = ReflectionHelper.method(-6532707053509128568L, key);
            try {
                // The message goes to a value read from a field of this; nothing is returned to
                // the caller.
                messageMethod.invoke(messageTarget, messageArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the tasks offered for the given handlers
    static List buildTasks(@NotNull long key, @NotNull Container2 container, List handlers) {
        // Walks the handlers once and appends a task for each matching type, in list order.
        // SurveyForm, SurveyPrompt, ChoiceTask and OptionGroup2 are tested separately, so a
        // handler of several types adds several tasks. A final submit task is appended only when
        // no OptionGroup2 was seen.
        try {
            long messageKey = key ^ 0x10209d7c02d7L;
            long titleKey = key ^ 0x3823e4264c97L;
            long taskKey = key ^ 0x1f474407e8e2L;
            int[] flags = FlagHelper.getFlags();
            try {
                // A null container is reported with 9 through a static reflective call, before the
                // list is touched.
                if (container == null) {
                    Object[] failArgs = ReflectionHelper.args(9);
                    Method failMethod = ReflectionHelper.method(-4916681769687496814L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
            // Raw ArrayList returned to the caller. Tasks are added reflectively in the order they
            // are built.
            ArrayList tasks = new ArrayList<>();
            // Set to true by the first OptionGroup2 handler and never reset. After the loop it
            // decides whether the submit task is needed.
            boolean added = false;
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-5154786402905846000L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            IllegalArgumentException failure;
            // One pass per element. The loop ends through the return statements once hasNext turns
            // false.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-5158309554394342184L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                IllegalArgumentException loopFailure;
                finished: {
                    boolean matched;
                    int[] flagsCopy;
                    checkAdded: {
                        useAdded: {
                            exhausted: {
                                if (hasNext) {
                                    Object[] nextArgs = ReflectionHelper.noArgs();
                                    Method nextMethod = ReflectionHelper.method(-5158180054713616231L, key);
                                    Object next;
                                    try {
                                        next = nextMethod.invoke(iterator, nextArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // Each element is cast to DocumentHandler; an element of
                                    // another type ends the call with ClassCastException.
                                    DocumentHandler handler = (DocumentHandler) next;
                                    int[] branchFlags;
                                    IllegalArgumentException branchFailure;
                                    afterForm: {
                                        promptCheck: {
                                            IllegalArgumentException formFailure;
                                            IllegalArgumentException formRethrown;
                                            formFailed: {
                                                try {
                                                    // First type test: a SurveyForm gets a task whose
                                                    // title and description both come from a static
                                                    // message call with messageKey and an empty argument
                                                    // array.
                                                    matched = handler instanceof SurveyForm;
                                                    flagsCopy = flags;
                                                    if (key < 0L) {
                                                        break checkAdded;
                                                    }
                                                    if (flagsCopy == null) {
                                                        break useAdded;
                                                    }
                                                    branchFlags = flags;
                                                    if (key < 0L) {
                                                        break afterForm;
                                                    }
                                                    if (branchFlags == null) {
                                                        break promptCheck;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    try {
                                                        throw wrapIllegal(ex);
                                                    } catch (IllegalArgumentException nested) {
                                                        formFailure = nested;
                                                        break formFailed;
                                                    }
                                                }
                                                notForm: {
                                                    try {
                                                        try {
                                                            if (!matched) {
                                                                break notForm;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            formFailure = ex;
                                                            break formFailed;
                                                        }
                                                        Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                                decodeString(1472702520 - 28154, 1472702520 - 29543, (int) key),
                                                                new Object[0]);
                                                        Method titleMethod = ReflectionHelper.method(-5150861970835462531L, key);
                                                        Object title;
                                                        try {
                                                            title = titleMethod.invoke(null, titleArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] descriptionArgs = ReflectionHelper.args(messageKey,
                                                                decodeString(1472702520 - 28153, 1472702520 - 22923, (int) key),
                                                                new Object[0]);
                                                        Method descriptionMethod = ReflectionHelper.method(-5150861970835462531L, key);
                                                        Object description;
                                                        try {
                                                            description = descriptionMethod.invoke(null, descriptionArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // The container goes through a static reflective
                                                        // call before each task is created; the same call
                                                        // comes before every task built in this method.
                                                        Object[] requireArgs = ReflectionHelper.args(container);
                                                        Method requireMethod = ReflectionHelper.method(-4958486783159317789L, key);
                                                        try {
                                                            requireMethod.invoke(null, requireArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // The task wraps a Supplier, so
                                                        // container.showTrialSurvey runs only when the task
                                                        // runs, not while the list is built. The arguments
                                                        // match newTask(title, description, supplier).
                                                        Object[] taskArgs = ReflectionHelper.args(title, description,
                                                                (Supplier<CompletionStage>) () -> container.showTrialSurvey());
                                                        Method taskMethod = ReflectionHelper.method(-4916601219320451427L, key);
                                                        Object task;
                                                        try {
                                                            task = taskMethod.invoke(null, taskArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] addArgs = ReflectionHelper.args(task);
                                                        Method addMethod = ReflectionHelper.method(-5138673929574262175L, key);
                                                        try {
                                                            addMethod.invoke(tasks, addArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        formRethrown = ex;
                                                        throw wrapIllegal(formRethrown);
                                                    }
                                                }
                                                // Second type test, made whether or not the first
                                                // one matched: SurveyPrompt.
                                                matched = handler instanceof SurveyPrompt;
                                                break promptCheck;
                                            }
                                            try {
                                                throw wrapIllegal(formFailure);
                                            } catch (IllegalArgumentException ex) {
                                                formRethrown = ex;
                                            }
                                            throw wrapIllegal(formRethrown);
                                        }
                                        try {
                                            branchFlags = flags;
                                        } catch (IllegalArgumentException ex) {
                                            branchFailure = ex;
                                            throw wrapIllegal(branchFailure);
                                        }
                                    }
                                    IllegalArgumentException choiceFailure;
                                    IllegalArgumentException choiceRethrown;
                                    choiceFailed: {
                                        choiceCheck: {
                                            skipChoice: {
                                                notPrompt: {
                                                    try {
                                                        if (key < 0L) {
                                                            break choiceCheck;
                                                        }
                                                        if (branchFlags == null) {
                                                            break skipChoice;
                                                        }
                                                        if (!matched) {
                                                            break notPrompt;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        branchFailure = ex;
                                                        throw wrapIllegal(branchFailure);
                                                    }
                                                    // Prompt task: its title comes from the prompt
                                                    // itself with titleKey, unlike the fixed titles of
                                                    // the other tasks.
                                                    SurveyPrompt prompt = (SurveyPrompt) handler;
                                                    Object[] promptTitleArgs = ReflectionHelper.args(titleKey);
                                                    Method promptTitleMethod = ReflectionHelper.method(-4916568963835550511L, key);
                                                    Object promptTitle;
                                                    try {
                                                        promptTitle = promptTitleMethod.invoke(prompt, promptTitleArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] requireArgs = ReflectionHelper.args(container);
                                                    Method requireMethod = ReflectionHelper.method(-4958486783159317789L, key);
                                                    try {
                                                        requireMethod.invoke(null, requireArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    // The arguments (taskKey, title, Runnable) match
                                                    // newRunnableTask; the Runnable calls
                                                    // container.showPrompt when the task runs.
                                                    Object[] taskArgs = ReflectionHelper.args(taskKey, promptTitle,
                                                            (Runnable) () -> container.showPrompt());
                                                    Method taskMethod = ReflectionHelper.method(-4915915934942158317L, key);
                                                    Object task;
                                                    try {
                                                        task = taskMethod.invoke(null, taskArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] addArgs = ReflectionHelper.args(task);
                                                    Method addMethod = ReflectionHelper.method(-5138673929574262175L, key);
                                                    try {
                                                        addMethod.invoke(tasks, addArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                }
                                                // Third type test: ChoiceTask.
                                                matched = handler instanceof ChoiceTask;
                                            }
                                            try {
                                                branchFlags = flags;
                                            } catch (IllegalArgumentException ex) {
                                                choiceFailure = ex;
                                                break choiceFailed;
                                            }
                                        }
                                        IllegalArgumentException optionsFailure;
                                        IllegalArgumentException optionsRethrown;
                                        optionsFailed: {
                                            optionsCheck: {
                                                skipOptionsCheck: {
                                                    notChoiceTask: {
                                                        try {
                                                            if (key <= 0L) {
                                                                break optionsCheck;
                                                            }
                                                            if (branchFlags == null) {
                                                                break skipOptionsCheck;
                                                            }
                                                            if (!matched) {
                                                                break notChoiceTask;
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            choiceFailure = ex;
                                                            break choiceFailed;
                                                        }
                                                        try {
                                                            // Choice task: a fixed title from the message call
                                                            // and a Runnable that calls container.showChoice.
                                                            Object[] choiceTitleArgs = ReflectionHelper.args(messageKey,
                                                                    decodeString(1472702520 - 28156, -1472702520 - -14595,
                                                                    (int) key), new Object[0]);
                                                            Method choiceTitleMethod = ReflectionHelper.method(-5150861970835462531L, key);
                                                            Object choiceTitle;
                                                            try {
                                                                choiceTitle = choiceTitleMethod.invoke(null, choiceTitleArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                            Object[] requireArgs = ReflectionHelper.args(container);
                                                            Method requireMethod = ReflectionHelper.method(-4958486783159317789L, key);
                                                            try {
                                                                requireMethod.invoke(null, requireArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                            Object[] taskArgs = ReflectionHelper.args(taskKey, choiceTitle,
                                                                    (Runnable) () -> container.showChoice());
                                                            Method taskMethod = ReflectionHelper.method(-4915915934942158317L, key);
                                                            Object task;
                                                            try {
                                                                task = taskMethod.invoke(null, taskArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                            Object[] addArgs = ReflectionHelper.args(task);
                                                            Method addMethod = ReflectionHelper.method(-5138673929574262175L, key);
                                                            try {
                                                                addMethod.invoke(tasks, addArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            choiceRethrown = ex;
                                                            throw wrapIllegal(choiceRethrown);
                                                        }
                                                    }
                                                    // Fourth type test: OptionGroup2.
                                                    matched = handler instanceof OptionGroup2;
                                                }
                                                try {
                                                    branchFlags = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    optionsFailure = ex;
                                                    break optionsFailed;
                                                }
                                            }
                                            counted: {
                                                skipOptions: {
                                                    try {
                                                        if (branchFlags == null) {
                                                            break skipOptions;
                                                        }
                                                        if (!matched) {
                                                            break counted;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        optionsFailure = ex;
                                                        break optionsFailed;
                                                    }
                                                    try {
                                                        // Options task: a fixed title and a Runnable that
                                                        // calls container.showOptions; matched becomes true
                                                        // once it is added.
                                                        Object[] optionsTitleArgs = ReflectionHelper.args(messageKey,
                                                                decodeString(1472702520 - 28155, -1472702520 - -(char) -31160,
                                                                (int) key), new Object[0]);
                                                        Method optionsTitleMethod = ReflectionHelper.method(-5150861970835462531L, key);
                                                        Object optionsTitle;
                                                        try {
                                                            optionsTitle = optionsTitleMethod.invoke(null, optionsTitleArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] requireArgs = ReflectionHelper.args(container);
                                                        Method requireMethod = ReflectionHelper.method(-4958486783159317789L, key);
                                                        try {
                                                            requireMethod.invoke(null, requireArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] taskArgs = ReflectionHelper.args(taskKey, optionsTitle,
                                                                (Runnable) () -> container.showOptions());
                                                        Method taskMethod = ReflectionHelper.method(-4915915934942158317L, key);
                                                        Object task;
                                                        try {
                                                            task = taskMethod.invoke(null, taskArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        Object[] addArgs = ReflectionHelper.args(task);
                                                        Method addMethod = ReflectionHelper.method(-5138673929574262175L, key);
                                                        try {
                                                            addMethod.invoke(tasks, addArgs);
                                                            matched = true;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        optionsRethrown = ex;
                                                        throw wrapIllegal(optionsRethrown);
                                                    }
                                                }
                                                // Reached only for an OptionGroup2 or with null
                                                // flags, so added moves from false to true and no
                                                // later element sets it back.
                                                added = matched;
                                            }
                                            if (flags == null) {
                                                break exhausted;
                                            }
                                            // Moves on to the next element.
                                            continue;
                                        }
                                        try {
                                            throw wrapIllegal(optionsFailure);
                                        } catch (IllegalArgumentException ex) {
                                            optionsRethrown = ex;
                                        }
                                        throw wrapIllegal(optionsRethrown);
                                    }
                                    try {
                                        throw wrapIllegal(choiceFailure);
                                    } catch (IllegalArgumentException ex) {
                                        choiceRethrown = ex;
                                    }
                                    throw wrapIllegal(choiceRethrown);
                                }
                            }
                            // After the last element, a non-positive key returns the tasks without
                            // the submit step.
                            if (key <= 0L) {
                                return tasks;
                            }
                            matched = added;
                        }
                        try {
                            flagsCopy = flags;
                        } catch (IllegalArgumentException ex) {
                            loopFailure = ex;
                            break finished;
                        }
                    }
                    try {
                        try {
                            // If an OptionGroup2 was seen, the list is returned as built. Example:
                            // [SurveyForm, SurveyPrompt] yields form, prompt and submit tasks;
                            // [SurveyForm, OptionGroup2] yields form and options tasks only.
                            if (flagsCopy == null || matched) {
                                return tasks;
                            }
                        } catch (IllegalArgumentException ex) {
                            loopFailure = ex;
                            break finished;
                        }
                        // Submit task: a summary title from the message call and a Runnable that
                        // calls container.submitAndNotify; (title, Runnable) matches newNamedTask.
                        Object[] summaryArgs = ReflectionHelper.args(messageKey,
                                decodeString(1472702520 - 28158, -1472702520 - -(char) -27852, (int) key), new Object[0]);
                        Method summaryMethod = ReflectionHelper.method(-5150861970835462531L, key);
                        Object summary;
                        try {
                            summary = summaryMethod.invoke(null, summaryArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] requireArgs = ReflectionHelper.args(container);
                        Method requireMethod = ReflectionHelper.method(-4958486783159317789L, key);
                        try {
                            requireMethod.invoke(null, requireArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] taskArgs = ReflectionHelper.args(summary, (Runnable) () -> container.submitAndNotify());
                        Method taskMethod = ReflectionHelper.method(-4915832322586451438L, key);
                        Object task;
                        try {
                            task = taskMethod.invoke(null, taskArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] addArgs = ReflectionHelper.args(task);
                        Method addMethod = ReflectionHelper.method(-5138673929574262175L, key);
                        try {
                            ((Boolean) addMethod.invoke(tasks, addArgs)).booleanValue();
                            // The submit task is always the last entry, after every type-based
                            // task.
                            return tasks;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break;
                    }
                }
                try {
                    throw wrapIllegal(loopFailure);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                break;
            }
            // Exit for an IllegalArgumentException caught inside the loop: the same exception is
            // thrown again.
            throw wrapIllegal(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * AsyncSurveyTask receives the supplier first, then title and description, a different order
     * from the parameters here.
     */
    private static SurveyTask newTask(String title, String description, Supplier<CompletionStage<Void>> supplier) {
        return new AsyncSurveyTask(supplier, title, description);
    }

    /**
     * Builds a RunnableTask after null checks that apply only for a positive key. A null title
     * reports 10 and a null runnable reports 11, through a static reflective call.
     */
    private static SurveyTask newRunnableTask(@NotNull long key, @NotNull String title, @NotNull Runnable runnable) {
        try {
            try {
                // With a non-positive key, a null title is not rejected here and goes on to
                // RunnableTask as is.
                if (key > 0L && title == null) {
                    Object[] failArgs = ReflectionHelper.args(10);
                    Method failMethod = ReflectionHelper.method(5991600314135129968L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
            try {
                if (key > 0L && runnable == null) {
                    Object[] failArgs = ReflectionHelper.args(11);
                    Method failMethod = ReflectionHelper.method(5991600314135129968L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw wrapIllegal(ex);
            }
            // RunnableTask takes the runnable first and the title second.
            return new RunnableTask(runnable, title);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * NamedTask also receives the runnable before the title; there are no null checks here.
     */
    private static SurveyTask newNamedTask(@Nls String title, Runnable runnable) {
        return new NamedTask(runnable, title);
    }

    /**
     * Builds and throws an IllegalArgumentException. Its message is a decoded format string filled
     * with three decoded parts chosen by the argument index, and every path ends in a throw.
     */
    private static void throwInvalidArgument(int index) {
        long seed = 14947078784149L;
        int[] flags = FlagHelper.getFlags();
        String format;
        Object[] formatArgs;
        messageReady: {
            IllegalArgumentException firstFailure;
            caseEleven: {
                IllegalArgumentException secondFailure;
                failedTen: {
                    caseTen: {
                        IllegalArgumentException thirdFailure;
                        failedNine: {
                            caseNine: {
                                IllegalArgumentException fourthFailure;
                                failedEight: {
                                    caseEight: {
                                        IllegalArgumentException fifthFailure;
                                        failedSeven: {
                                            caseSeven: {
                                                IllegalArgumentException sixthFailure;
                                                failedSix: {
                                                    caseSix: {
                                                        IllegalArgumentException seventhFailure;
                                                        failedFive: {
                                                            caseFive: {
                                                                IllegalArgumentException eighthFailure;
                                                                failedFour: {
                                                                    caseFour: {
                                                                        IllegalArgumentException ninthFailure;
                                                                        failedThree: {
                                                                            caseThree: {
                                                                                IllegalArgumentException tenthFailure;
                                                                                failedTwo: {
                                                                                    caseTwo: {
                                                                                        IllegalArgumentException eleventhFailure;
                                                                                        failedOne: {
                                                                                            caseOne: {
                                                                                                IllegalArgumentException twelfthFailure;
                                                                                                failedDefault: {
                                                                                                    try {
                                                                                                        // The format string is the same for every index;
                                                                                                        // three format arguments are then prepared.
                                                                                                        format = decodeString(-592567470 - 23459,
                                                                                                                -592567470 - 27179, (int) seed);
                                                                                                        formatArgs = new Object[3];
                                                                                                        if (flags == null) {
                                                                                                            break messageReady;
                                                                                                        }
                                                                                                        // The switch only picks a labeled block to leave;
                                                                                                        // the statement after that block sets formatArgs[0].
                                                                                                        // Index 0 and any value outside 1 to 11 fall through
                                                                                                        // to the default string.
                                                                                                        switch (index) {
                                                                                                            case 1:
                                                                                                                break caseOne;
                                                                                                            case 2:
                                                                                                                break caseTwo;
                                                                                                            case 3:
                                                                                                                break caseThree;
                                                                                                            case 4:
                                                                                                                break caseFour;
                                                                                                            case 5:
                                                                                                                break caseFive;
                                                                                                            case 6:
                                                                                                                break caseSix;
                                                                                                            case 7:
                                                                                                                break caseSeven;
                                                                                                            case 8:
                                                                                                                break caseEight;
                                                                                                            case 9:
                                                                                                                break caseNine;
                                                                                                            case 10:
                                                                                                                break caseTen;
                                                                                                            case 11:
                                                                                                                break caseEleven;
                                                                                                            default:
                                                                                                                break;
                                                                                                        }
                                                                                                    } catch (IllegalArgumentException ex) {
                                                                                                        try {
                                                                                                            throw wrapIllegal(ex);
                                                                                                        } catch (IllegalArgumentException nested) {
                                                                                                            twelfthFailure = nested;
                                                                                                            break failedDefault;
                                                                                                        }
                                                                                                    }
                                                                                                    try {
                                                                                                        try {
                                                                                                            // Default first argument, used for 0 and for unknown
                                                                                                            // indices.
                                                                                                            formatArgs[0] = decodeString(-592567470 - 23462,
                                                                                                                    -592567470 + -(char) -26506, (int) seed);
                                                                                                            if (flags == null) {
                                                                                                                break caseOne;
                                                                                                            }
                                                                                                            break messageReady;
                                                                                                        } catch (IllegalArgumentException ex) {
                                                                                                            twelfthFailure = ex;
                                                                                                        }
                                                                                                    } catch (IllegalArgumentException ex) {
                                                                                                        eleventhFailure = ex;
                                                                                                        break failedOne;
                                                                                                    }
                                                                                                }
                                                                                                try {
                                                                                                    throw wrapIllegal(twelfthFailure);
                                                                                                } catch (IllegalArgumentException ex) {
                                                                                                    eleventhFailure = ex;
                                                                                                    break failedOne;
                                                                                                }
                                                                                            }
                                                                                            try {
                                                                                                try {
                                                                                                    // First argument for index 1. Each enclosing block
                                                                                                    // handles the next index in turn, up to 11 after the
                                                                                                    // outermost one.
                                                                                                    formatArgs[0] = decodeString(-592567470 - 23461,
                                                                                                            -592567470 - 10849, (int) seed);
                                                                                                    if (flags == null) {
                                                                                                        break caseTwo;
                                                                                                    }
                                                                                                    break messageReady;
                                                                                                } catch (IllegalArgumentException ex) {
                                                                                                    eleventhFailure = ex;
                                                                                                }
                                                                                            } catch (IllegalArgumentException ex) {
                                                                                                tenthFailure = ex;
                                                                                                break failedTwo;
                                                                                            }
                                                                                        }
                                                                                        try {
                                                                                            throw wrapIllegal(eleventhFailure);
                                                                                        } catch (IllegalArgumentException ex) {
                                                                                            tenthFailure = ex;
                                                                                            break failedTwo;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            formatArgs[0] = decodeString(-592567470 - 23456,
                                                                                                    592567470 + (char) -25210, (int) seed);
                                                                                            if (flags == null) {
                                                                                                break caseThree;
                                                                                            }
                                                                                            break messageReady;
                                                                                        } catch (IllegalArgumentException ex) {
                                                                                            tenthFailure = ex;
                                                                                        }
                                                                                    } catch (IllegalArgumentException ex) {
                                                                                        ninthFailure = ex;
                                                                                        break failedThree;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw wrapIllegal(tenthFailure);
                                                                                } catch (IllegalArgumentException ex) {
                                                                                    ninthFailure = ex;
                                                                                    break failedThree;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    formatArgs[0] = decodeString(-592567470 - 23455,
                                                                                            -592567470 - 28316, (int) seed);
                                                                                    if (flags == null) {
                                                                                        break caseFour;
                                                                                    }
                                                                                    break messageReady;
                                                                                } catch (IllegalArgumentException ex) {
                                                                                    ninthFailure = ex;
                                                                                }
                                                                            } catch (IllegalArgumentException ex) {
                                                                                eighthFailure = ex;
                                                                                break failedFour;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw wrapIllegal(ninthFailure);
                                                                        } catch (IllegalArgumentException ex) {
                                                                            eighthFailure = ex;
                                                                            break failedFour;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            formatArgs[0] = decodeString(-592567470 - 23458, 592567470 + 14395,
                                                                                    (int) seed);
                                                                            if (flags == null) {
                                                                                break caseFive;
                                                                            }
                                                                            break messageReady;
                                                                        } catch (IllegalArgumentException ex) {
                                                                            eighthFailure = ex;
                                                                        }
                                                                    } catch (IllegalArgumentException ex) {
                                                                        seventhFailure = ex;
                                                                        break failedFive;
                                                                    }
                                                                }
                                                                try {
                                                                    throw wrapIllegal(eighthFailure);
                                                                } catch (IllegalArgumentException ex) {
                                                                    seventhFailure = ex;
                                                                    break failedFive;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    formatArgs[0] = decodeString(-592567470 - 23457, -592567470 - 31285,
                                                                            (int) seed);
                                                                    if (flags == null) {
                                                                        break caseSix;
                                                                    }
                                                                    break messageReady;
                                                                } catch (IllegalArgumentException ex) {
                                                                    seventhFailure = ex;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                sixthFailure = ex;
                                                                break failedSix;
                                                            }
                                                        }
                                                        try {
                                                            throw wrapIllegal(seventhFailure);
                                                        } catch (IllegalArgumentException ex) {
                                                            sixthFailure = ex;
                                                            break failedSix;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = decodeString(-592567470 - 23452, 592567470 + 14212, (int) seed);
                                                            if (flags == null) {
                                                                break caseSeven;
                                                            }
                                                            break messageReady;
                                                        } catch (IllegalArgumentException ex) {
                                                            sixthFailure = ex;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        fifthFailure = ex;
                                                        break failedSeven;
                                                    }
                                                }
                                                try {
                                                    throw wrapIllegal(sixthFailure);
                                                } catch (IllegalArgumentException ex) {
                                                    fifthFailure = ex;
                                                    break failedSeven;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decodeString(-592567470 - 23451, -592567470 - 22000, (int) seed);
                                                    if (flags == null) {
                                                        break caseEight;
                                                    }
                                                    break messageReady;
                                                } catch (IllegalArgumentException ex) {
                                                    fifthFailure = ex;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                fourthFailure = ex;
                                                break failedEight;
                                            }
                                        }
                                        try {
                                            throw wrapIllegal(fifthFailure);
                                        } catch (IllegalArgumentException ex) {
                                            fourthFailure = ex;
                                            break failedEight;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decodeString(-592567470 - 23454, 592567470 + 15616, (int) seed);
                                            if (flags == null) {
                                                break caseNine;
                                            }
                                            break messageReady;
                                        } catch (IllegalArgumentException ex) {
                                            fourthFailure = ex;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        thirdFailure = ex;
                                        break failedNine;
                                    }
                                }
                                try {
                                    throw wrapIllegal(fourthFailure);
                                } catch (IllegalArgumentException ex) {
                                    thirdFailure = ex;
                                    break failedNine;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decodeString(-592567470 - 23453, 592567470 + 16942, (int) seed);
                                    if (flags == null) {
                                        break caseTen;
                                    }
                                    break messageReady;
                                } catch (IllegalArgumentException ex) {
                                    thirdFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                secondFailure = ex;
                                break failedTen;
                            }
                        }
                        try {
                            throw wrapIllegal(thirdFailure);
                        } catch (IllegalArgumentException ex) {
                            secondFailure = ex;
                            break failedTen;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decodeString(-592567470 - 23448, 592567470 + 24018, (int) seed);
                            if (flags == null) {
                                break caseEleven;
                            }
                            break messageReady;
                        } catch (IllegalArgumentException ex) {
                            secondFailure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        firstFailure = ex;
                        throw wrapIllegal(firstFailure);
                    }
                }
                try {
                    throw wrapIllegal(secondFailure);
                } catch (IllegalArgumentException ex) {
                    firstFailure = ex;
                    throw wrapIllegal(firstFailure);
                }
            }
            try {
                formatArgs[0] = decodeString(-592567470 - 23447, 592567470 + (char) -26262, (int) seed);
                break messageReady;
            } catch (IllegalArgumentException ex) {
                firstFailure = ex;
            }
            throw wrapIllegal(firstFailure);
        }
        detailsReady: {
            IllegalArgumentException firstFailure;
            detailTenOrEleven: {
                IllegalArgumentException secondFailure;
                detailFailedNine: {
                    detailNine: {
                        IllegalArgumentException thirdFailure;
                        detailFailedEight: {
                            detailEight: {
                                IllegalArgumentException fourthFailure;
                                detailFailedDefault: {
                                    try {
                                        // The second argument is the same decoded string for every
                                        // index.
                                        formatArgs[1] = decodeString(-592567470 - 23450, -592567470 - 9309, (int) seed);
                                        if (flags == null) {
                                            break detailsReady;
                                        }
                                        // Third argument: 8 and 9 each have their own string, 10
                                        // and 11 share one, and all other indices use the default.
                                        switch (index) {
                                            case 8:
                                                break detailEight;
                                            case 9:
                                                break detailNine;
                                            case 10:
                                            case 11:
                                                break detailTenOrEleven;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw wrapIllegal(ex);
                                        } catch (IllegalArgumentException nested) {
                                            fourthFailure = nested;
                                            break detailFailedDefault;
                                        }
                                    }
                                    try {
                                        try {
                                            // Default third argument, used for indices 0 to 7 and
                                            // unknown values.
                                            formatArgs[2] = decodeString(-592567470 - 23449, -592567470 + -(char) -30875, (int) seed);
                                            if (flags == null) {
                                                break detailEight;
                                            }
                                            break detailsReady;
                                        } catch (IllegalArgumentException ex) {
                                            fourthFailure = ex;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        thirdFailure = ex;
                                        break detailFailedEight;
                                    }
                                }
                                try {
                                    throw wrapIllegal(fourthFailure);
                                } catch (IllegalArgumentException ex) {
                                    thirdFailure = ex;
                                    break detailFailedEight;
                                }
                            }
                            try {
                                try {
                                    // Third argument for index 8.
                                    formatArgs[2] = decodeString(-592567470 - 23444, 592567470 + (char) -32224, (int) seed);
                                    if (flags == null) {
                                        break detailNine;
                                    }
                                    break detailsReady;
                                } catch (IllegalArgumentException ex) {
                                    thirdFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                secondFailure = ex;
                                break detailFailedNine;
                            }
                        }
                        try {
                            throw wrapIllegal(thirdFailure);
                        } catch (IllegalArgumentException ex) {
                            secondFailure = ex;
                            break detailFailedNine;
                        }
                    }
                    try {
                        try {
                            // Third argument for index 9.
                            formatArgs[2] = decodeString(-592567470 - 23443, -592567470 - 9615, (int) seed);
                            if (flags == null) {
                                break detailTenOrEleven;
                            }
                            break detailsReady;
                        } catch (IllegalArgumentException ex) {
                            secondFailure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        firstFailure = ex;
                        throw wrapIllegal(firstFailure);
                    }
                }
                try {
                    throw wrapIllegal(secondFailure);
                } catch (IllegalArgumentException ex) {
                    firstFailure = ex;
                    throw wrapIllegal(firstFailure);
                }
            }
            try {
                // Third argument shared by indices 10 and 11. Example: index 3 combines its own
                // first argument with the shared second argument and the default third argument.
                formatArgs[2] = decodeString(-592567470 - 23446, 592567470 + 17675, (int) seed);
                break detailsReady;
            } catch (IllegalArgumentException ex) {
                firstFailure = ex;
            }
            throw wrapIllegal(firstFailure);
        }
        // String.format fills the placeholders of the format with the three parts; arguments
        // beyond the placeholders used are ignored.
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so each throw wrapIllegal(ex) in this class rethrows the
     * same exception object with its original stack trace.
     */
    private static IllegalArgumentException wrapIllegal(IllegalArgumentException ex) {
        return ex;
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeString(int index, int seed, int key) {
        // The slot is index XOR key XOR a fixed mask, kept to 16 bits. Only slots 0 to 30 exist,
        // so any other result fails with ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffff8337) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string.
        if (stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low 8 bits of the stored first character select a base offset from a fixed
            // 256-case table.
            switch (chars[0] & 0xff) {
                case 0: offset = 105; break;
                case 1: offset = 19; break;
                case 2: offset = 59; break;
                case 3: offset = 225; break;
                case 4: offset = 250; break;
                case 5: offset = 67; break;
                case 6: offset = 34; break;
                case 7: offset = 100; break;
                case 8: offset = 144; break;
                case 9: offset = 93; break;
                case 10: offset = 164; break;
                case 11: offset = 251; break;
                case 12: offset = 232; break;
                case 13: offset = 183; break;
                case 14: offset = 231; break;
                case 15: offset = 62; break;
                case 16: offset = 6; break;
                case 17: offset = 52; break;
                case 18: offset = 119; break;
                case 19: offset = 219; break;
                case 20: offset = 148; break;
                case 21: offset = 40; break;
                case 22: offset = 206; break;
                case 23: offset = 226; break;
                case 24: offset = 239; break;
                case 25: offset = 13; break;
                case 26: offset = 140; break;
                case 27: offset = 207; break;
                case 28: offset = 85; break;
                case 29: offset = 134; break;
                case 30: offset = 68; break;
                case 31: offset = 193; break;
                case 32: offset = 49; break;
                case 33: offset = 112; break;
                case 34: offset = 233; break;
                case 35: offset = 138; break;
                case 36: offset = 209; break;
                case 37: offset = 139; break;
                case 38: offset = 188; break;
                case 39: offset = 29; break;
                case 40: offset = 71; break;
                case 41: offset = 75; break;
                case 42: offset = 191; break;
                case 43: offset = 248; break;
                case 44: offset = 17; break;
                case 45: offset = 28; break;
                case 46: offset = 87; break;
                case 47: offset = 20; break;
                case 48: offset = 2; break;
                case 49: offset = 169; break;
                case 50: offset = 65; break;
                case 51: offset = 95; break;
                case 52: offset = 179; break;
                case 53: offset = 77; break;
                case 54: offset = 202; break;
                case 55: offset = 122; break;
                case 56: offset = 46; break;
                case 57: offset = 44; break;
                case 58: offset = 137; break;
                case 59: offset = 234; break;
                case 60: offset = 60; break;
                case 61: offset = 149; break;
                case 62: offset = 45; break;
                case 63: offset = 157; break;
                case 64: offset = 173; break;
                case 65: offset = 94; break;
                case 66: offset = 57; break;
                case 67: offset = 12; break;
                case 68: offset = 24; break;
                case 69: offset = 80; break;
                case 70: offset = 184; break;
                case 71: offset = 32; break;
                case 72: offset = 182; break;
                case 73: offset = 203; break;
                case 74: offset = 156; break;
                case 75: offset = 114; break;
                case 76: offset = 204; break;
                case 77: offset = 242; break;
                case 78: offset = 133; break;
                case 79: offset = 0; break;
                case 80: offset = 78; break;
                case 81: offset = 38; break;
                case 82: offset = 86; break;
                case 83: offset = 74; break;
                case 84: offset = 221; break;
                case 85: offset = 176; break;
                case 86: offset = 155; break;
                case 87: offset = 14; break;
                case 88: offset = 216; break;
                case 89: offset = 195; break;
                case 90: offset = 123; break;
                case 91: offset = 124; break;
                case 92: offset = 189; break;
                case 93: offset = 48; break;
                case 94: offset = 163; break;
                case 95: offset = 111; break;
                case 96: offset = 227; break;
                case 97: offset = 185; break;
                case 98: offset = 210; break;
                case 99: offset = 79; break;
                case 100: offset = 118; break;
                case 101: offset = 218; break;
                case 102: offset = 244; break;
                case 103: offset = 10; break;
                case 104: offset = 253; break;
                case 105: offset = 130; break;
                case 106: offset = 96; break;
                case 107: offset = 3; break;
                case 108: offset = 8; break;
                case 109: offset = 22; break;
                case 110: offset = 246; break;
                case 111: offset = 255; break;
                case 112: offset = 81; break;
                case 113: offset = 237; break;
                case 114: offset = 55; break;
                case 115: offset = 92; break;
                case 116: offset = 254; break;
                case 117: offset = 26; break;
                case 118: offset = 142; break;
                case 119: offset = 70; break;
                case 120: offset = 121; break;
                case 121: offset = 160; break;
                case 122: offset = 167; break;
                case 123: offset = 108; break;
                case 124: offset = 58; break;
                case 125: offset = 150; break;
                case 126: offset = 127; break;
                case 127: offset = 50; break;
                case 128: offset = 238; break;
                case 129: offset = 215; break;
                case 130: offset = 5; break;
                case 131: offset = 66; break;
                case 132: offset = 194; break;
                case 133: offset = 171; break;
                case 134: offset = 98; break;
                case 135: offset = 7; break;
                case 136: offset = 25; break;
                case 137: offset = 159; break;
                case 138: offset = 178; break;
                case 139: offset = 212; break;
                case 140: offset = 30; break;
                case 141: offset = 128; break;
                case 142: offset = 132; break;
                case 143: offset = 197; break;
                case 144: offset = 214; break;
                case 145: offset = 235; break;
                case 146: offset = 103; break;
                case 147: offset = 47; break;
                case 148: offset = 147; break;
                case 149: offset = 126; break;
                case 150: offset = 199; break;
                case 151: offset = 249; break;
                case 152: offset = 73; break;
                case 153: offset = 177; break;
                case 154: offset = 131; break;
                case 155: offset = 146; break;
                case 156: offset = 11; break;
                case 157: offset = 51; break;
                case 158: offset = 18; break;
                case 159: offset = 129; break;
                case 160: offset = 106; break;
                case 161: offset = 107; break;
                case 162: offset = 213; break;
                case 163: offset = 117; break;
                case 164: offset = 113; break;
                case 165: offset = 115; break;
                case 166: offset = 230; break;
                case 167: offset = 83; break;
                case 168: offset = 228; break;
                case 169: offset = 27; break;
                case 170: offset = 170; break;
                case 171: offset = 82; break;
                case 172: offset = 109; break;
                case 173: offset = 236; break;
                case 174: offset = 116; break;
                case 175: offset = 222; break;
                case 176: offset = 241; break;
                case 177: offset = 104; break;
                case 178: offset = 243; break;
                case 179: offset = 223; break;
                case 180: offset = 9; break;
                case 181: offset = 21; break;
                case 182: offset = 64; break;
                case 183: offset = 198; break;
                case 184: offset = 35; break;
                case 185: offset = 97; break;
                case 186: offset = 43; break;
                case 187: offset = 61; break;
                case 188: offset = 154; break;
                case 189: offset = 1; break;
                case 190: offset = 102; break;
                case 191: offset = 247; break;
                case 192: offset = 181; break;
                case 193: offset = 180; break;
                case 194: offset = 39; break;
                case 195: offset = 245; break;
                case 196: offset = 172; break;
                case 197: offset = 110; break;
                case 198: offset = 187; break;
                case 199: offset = 211; break;
                case 200: offset = 168; break;
                case 201: offset = 220; break;
                case 202: offset = 175; break;
                case 203: offset = 205; break;
                case 204: offset = 186; break;
                case 205: offset = 141; break;
                case 206: offset = 99; break;
                case 207: offset = 4; break;
                case 208: offset = 56; break;
                case 209: offset = 192; break;
                case 210: offset = 136; break;
                case 211: offset = 162; break;
                case 212: offset = 200; break;
                case 213: offset = 217; break;
                case 214: offset = 63; break;
                case 215: offset = 36; break;
                case 216: offset = 76; break;
                case 217: offset = 72; break;
                case 218: offset = 41; break;
                case 219: offset = 88; break;
                case 220: offset = 151; break;
                case 221: offset = 190; break;
                case 222: offset = 152; break;
                case 223: offset = 208; break;
                case 224: offset = 196; break;
                case 225: offset = 201; break;
                case 226: offset = 252; break;
                case 227: offset = 33; break;
                case 228: offset = 69; break;
                case 229: offset = 84; break;
                case 230: offset = 158; break;
                case 231: offset = 224; break;
                case 232: offset = 90; break;
                case 233: offset = 145; break;
                case 234: offset = 153; break;
                case 235: offset = 143; break;
                case 236: offset = 101; break;
                case 237: offset = 31; break;
                case 238: offset = 166; break;
                case 239: offset = 15; break;
                case 240: offset = 23; break;
                case 241: offset = 89; break;
                case 242: offset = 174; break;
                case 243: offset = 42; break;
                case 244: offset = 125; break;
                case 245: offset = 91; break;
                case 246: offset = 161; break;
                case 247: offset = 16; break;
                case 248: offset = 229; break;
                case 249: offset = 240; break;
                case 250: offset = 37; break;
                case 251: offset = 135; break;
                case 252: offset = 165; break;
                case 253: offset = 53; break;
                case 254: offset = 54; break;
                default: offset = 120; break;
            }
            int base = offset;
            int mixed;
            // evenKey is the low byte of seed XOR key minus the base, wrapped into 0 to 255. For
            // instance, a low byte of 16 with base 20 gives -4, which becomes 252.
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey uses bits 8 to 15 of the same mixed value, minus the same base and wrapped
            // the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. The first character, which
            // chose the base, is transformed as well.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each character, its key is rotated right by 3 within 8 bits and XORed
                    // with the character just produced, so each output depends on earlier outputs
                    // of the same parity. Rotating 0x01 gives 0x20, and rotating 0x08 gives 0x01.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so that repeated decodes of equal text share one instance.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is unchecked, and T is inferred as RuntimeException at call sites, so
        // checked exceptions pass through without a throws clause. The RuntimeException return
        // type only lets callers write throw rethrow(t), since the method never returns normally.
        throw (T) thrown;
    }
}
