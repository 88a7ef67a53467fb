/*
 * Runs a flow built from a list of BridgeTarget steps, a PageModel and a PluginStateStore. Nearly
 * every field and method it touches is resolved at run time through ReflectionHelper from a
 * numeric id plus a key, and is called through invokeUnwrapped. The constructor validates the step
 * list, wires listeners from every step and the page model back into this object, and watches
 * context changes against the value seen at construction. enqueue and notifyChanged move steps on
 * and off a deque as the current step changes, and startSurvey obtains a CompletableFuture from a
 * field object and records its outcome when it completes. collectTasks turns the steps into
 * entries whose actions call back into an OptionTarget, and a value read from Resources.marker()
 * picks a full path when null and a shorter path otherwise.
 */
package com.intellij.ide.license.ai;

import com.intellij.account.model.BuildContext;
import com.intellij.ide.license.CatalogHost;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.FacadeHolder;
import com.intellij.ide.consent.ConnectionProvider;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.consent2.ActionResult;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.consent2.AsyncServiceGateway;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.license.trial.TrialContext;
import com.intellij.ide.license.trial.TrialState;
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
 * Every method body is wrapped in a try block that rethrows any Throwable through sneakyThrow, so
 * checked reflective exceptions leave these methods without being declared.
 */
class TrialSurveyScheduler extends AbstractTipsLoader implements OptionTarget {

    /**
     * Created as an empty ArrayList during construction.
     */
    private final List<BridgeTarget> actions;
    /**
     * Holds the stateStore passed to the constructor, unchanged.
     */
    @NotNull
    private final PluginStateStore context;
    /**
     * Holds the executor passed to the constructor.
     */
    @NotNull
    private final Executor executor;
    /**
     * Starts empty when the object is created.
     */
    @NotNull
    private final Deque<BridgeTarget> pending = new ArrayDeque<>();
    /**
     * Built once in the constructor from the connection provider, a key derived from the
     * constructor key, the descriptor and the license context.
     */
    @NotNull
    private final AsyncServiceGateway tracker;
    /**
     * Filled exactly once by the static initializer with 31 entries; decodeString reads a slot
     * from it the first time that slot is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, of the same length; a slot stays null until
     * decodeString fills it, and later calls return the cached interned string.
     */
    private static final String[] decodedStrings;

    static {
        // The table has 31 slots and count is the next free one; a source with more than 31 chunks
        // would overrun it with an ArrayIndexOutOfBoundsException.
        String[] strings = new String[31];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is given directly here; every later length is read from the
        // character just before its chunk.
        char chunkLength = '\u001b';
        // Starting at -1 lets the offset++ at the top of the loop land on the first character of
        // the chunk, the same step that later skips over each length character.
        int offset = -1;
        // Each block uses its own seed, 94 for the first and 95 for the second, combined with the
        // per-position mask.
        int seed = 94;
        boolean secondPart = false;
        // The table is stored in two blocks, each split into length-prefixed chunks.
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // The do-while runs at least once, so each chunk must hold at least one character or
            // chars[0] throws.
            do {
                int mask;
                // The mask cycles through seven values by position; for index 8, 8 % 7 = 1 gives
                // mask 16, and with seed 94 the character is XORed with 94 ^ 16 = 78.
                switch (index % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                // XOR is its own inverse, so the same position-dependent transform both produces
                // and restores a character.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal strings from the table share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just read; if data remains, the character there is the next
            // chunk's length, and the loop's offset++ then steps over it.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Stops after the second block ends; the first block's end instead switches to the
            // second block below.
            if (secondPart) {
                break;
            }
            // The second block restarts with its own first length, a reset offset and seed 95, and
            // secondPart makes the next end of data terminate the loop.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\r';
            offset = -1;
            seed = 95;
            secondPart = true;
        }
        // Both arrays are published together; decodedStrings starts all null and is filled lazily.
        encodedStrings = strings;
        decodedStrings = new String[31];
    }

    /**
     * Builds the flow: it passes a split key to the superclass, validates the steps, links
     * listeners and records the context seen at construction. Construction fails with whatever the
     * reflective calls throw.
     */
    TrialSurveyScheduler(@NotNull CatalogHost catalogHost, @NotNull Context licenseContext,
                         @NotNull Descriptor descriptor, @NotNull ConnectionProvider connectionProvider,
                         @NotNull PluginStateStore stateStore, @NotNull PageModel pageModel, @NotNull List steps,
                         @NotNull Executor executor, long key) throws IllegalAccessException {
        // The superclass gets key XOR a fixed constant split into an int and two shorts: bits
        // 32–63, bits 16–31 and bits 0–15. For a derived value 0x123456789ABC the parts are
        // 0x1234, 0x5678 and (short) 0x9ABC, and the receiver rebuilds the long with shifts. A
        // TrialState read from a static field is passed as well.
        super(catalogHost, (int) ((key ^ 0x7d9e9167f867L) >>> 32), licenseContext, descriptor, connectionProvider,
                (short) ((key ^ 0x7d9e9167f867L) << 32 >>> 48), (short) ((key ^ 0x7d9e9167f867L) << 48 >>> 48),
                (TrialState) ReflectionHelper.field(-7039799778011586950L, key).get(null));
        // Each derived key is key XOR its own fixed constant and serves the one call it is named
        // for; listenerKey is shared by every listener registration below.
        long checkKey = key ^ 0x444c00492e6fL;
        long trackerKey = key ^ 0x1c3f2b5f988aL;
        long listenerKey = key ^ 0x53dc7bf07991L;
        long stepKey = key ^ 0x1865892d177L;
        long visibilityKey = key ^ 0x3c9cd04e7807L;
        long handlerKey = key ^ 0x6f97d9f60186L;
        long contextKey = key ^ 0x52c15736af51L;
        // Read once and consulted by later branches; when it is null the full registration path
        // runs, otherwise shorter paths are taken.
        String marker = Resources.marker();
        try {
            this.context = stateStore;
            this.executor = executor;
            // A static reflected call receives the split checkKey and the steps, the same argument
            // shape as checkListCondition; an exception from it aborts construction before any
            // listener is registered.
            invokeUnwrapped(null, ReflectionHelper.args((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48),
                    (short) (checkKey << 48 >>> 48), steps), ReflectionHelper.method(-7040554319045933905L, key));
            tracker = new AsyncServiceGateway(connectionProvider, trackerKey, descriptor, licenseContext);
            actions = new ArrayList<>();
            // Registers on this a Consumer of StepTransition that forwards each transition to
            // pageModel; the registration at 146 forwards pageModel's transitions to this, so
            // transitions are relayed in both directions.
            invokeUnwrapped(this, ReflectionHelper.args(ReflectionHelper.field(-7040775329080019354L, key).get(null),
                    (Consumer<StepTransition>) transition -> {
                        try {
                            // Lambda bodies derive their keys from fixed constants instead of the
                            // constructor key, so each call uses the same key whenever it runs.
                            long transitionKey = 23657485302290L;
                            invokeUnwrapped(pageModel, ReflectionHelper.args(transitionKey ^ 0x50d3f90a1e9bL,
                                    ReflectionHelper.field(-516145481150263046L, transitionKey).get(null), transition),
                                    ReflectionHelper.method(-522600168308290514L, transitionKey));
                        } catch (Throwable failure) {
                            // Consumer.accept cannot declare checked exceptions, so failures are
                            // rethrown unchanged through sneakyThrow.
                            throw sneakyThrow(failure);
                        }
                    }, listenerKey), ReflectionHelper.method(-7061003904359364039L, key));
            invokeUnwrapped(pageModel, ReflectionHelper.args(ReflectionHelper.field(-7040775329080019354L, key).get(null),
                    (Consumer<StepTransition>) transition -> {
                        try {
                            long transitionKey = 140706244404086L;
                            invokeUnwrapped(this, ReflectionHelper.args(transitionKey ^ 0x3aaf70bcc7ffL,
                                    ReflectionHelper.field(2428040635281525150L, transitionKey).get(null), transition),
                                    ReflectionHelper.method(2396934836739001153L, transitionKey));
                        } catch (Throwable failure) {
                            throw sneakyThrow(failure);
                        }
                    }, listenerKey), ReflectionHelper.method(-7051066083811021909L, key));
            // A component held in a field of this first receives pageModel and then the steps
            // list, in that order, through two different methods.
            invokeUnwrapped(ReflectionHelper.field(-7040638196595621087L, key).get(this), ReflectionHelper.args(pageModel),
                    ReflectionHelper.method(-7124543490485340230L, key));
            invokeUnwrapped(ReflectionHelper.field(-7040638196595621087L, key).get(this), ReflectionHelper.args(steps),
                    ReflectionHelper.method(-7111970503554421775L, key));
            // Passes the split stepKey and the license context to a method of this; the argument
            // shape matches runSteps.
            invokeUnwrapped(this, ReflectionHelper.args((int) (stepKey >>> 32), (short) (stepKey << 32 >>> 48),
                    (short) (stepKey << 48 >>> 48), licenseContext), ReflectionHelper.method(-7040460459232989422L, key));
            // The steps are walked through a reflected iterator, with hasNext-like and next-like
            // calls made by method handles.
            Iterator iterator = (Iterator) invokeUnwrapped(steps, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(-7063370212066096601L, key));
            Object handlerValue;
            // Leaving this block through break registration skips the TrialContext listener and
            // the handler lookup, and uses marker as the handler value.
            registration:
            {
                // Stays true only when the loop ends because the iterator is exhausted; a non-null
                // marker clears it after the first step.
                boolean completed = true;
                while ((Boolean) invokeUnwrapped(iterator, ReflectionHelper.noArgs(),
                        ReflectionHelper.method(-7069134392304804312L, key))) {
                    BridgeTarget step = (BridgeTarget) invokeUnwrapped(iterator, ReflectionHelper.noArgs(),
                            ReflectionHelper.method(-7069186867660592409L, key));
                    // Each step first has a boolean property set to false. The same field handle
                    // is then used at 187 to subscribe to that step's Boolean changes.
                    invokeUnwrapped(step, ReflectionHelper.args(visibilityKey,
                            ReflectionHelper.field(-7040707548711436853L, key).get(null), Boolean.valueOf(false)),
                            ReflectionHelper.method(-7051733607250351438L, key));
                    // Each step gets four listeners, for ValueHandler, Boolean, StepTransition and
                    // ActionResult events. All are added through the same registration method used
                    // for pageModel at 146, and each forwards its event into a method of this.
                    invokeUnwrapped(step, ReflectionHelper.args(ReflectionHelper.field(-7045302235695700791L, key).get(null),
                            (Consumer<ValueHandler>) event -> {
                                try {
                                    long eventKey = 125544717062541L;
                                    invokeUnwrapped(this, ReflectionHelper.args(eventKey ^ 0x377961487504L,
                                            ReflectionHelper.field(-7838228092818445878L, eventKey).get(null), event),
                                            ReflectionHelper.method(-7802325418699982406L, eventKey));
                                } catch (Throwable failure) {
                                    throw sneakyThrow(failure);
                                }
                            }, listenerKey), ReflectionHelper.method(-7051066083811021909L, key));
                    invokeUnwrapped(step, ReflectionHelper.args(ReflectionHelper.field(-7040707548711436853L, key).get(null),
                            (Consumer<Boolean>) visible -> {
                                try {
                                    long visibleKey = 7672430549182L;
                                    invokeUnwrapped(this, ReflectionHelper.args(visibleKey ^ 0x43ada974bc37L,
                                            ReflectionHelper.field(6519557464807864827L, visibleKey).get(null), visible),
                                            ReflectionHelper.method(6524561965763670153L, visibleKey));
                                } catch (Throwable failure) {
                                    throw sneakyThrow(failure);
                                }
                            }, listenerKey), ReflectionHelper.method(-7051066083811021909L, key));
                    invokeUnwrapped(step, ReflectionHelper.args(ReflectionHelper.field(-7040775329080019354L, key).get(null),
                            (Consumer<StepTransition>) transition -> {
                                try {
                                    long transitionKey = 11092419610027L;
                                    invokeUnwrapped(this, ReflectionHelper.args(transitionKey ^ 0x4f416eb0e122L,
                                            ReflectionHelper.field(535743611667967811L, transitionKey).get(null), transition),
                                            ReflectionHelper.method(549133931809238428L, transitionKey));
                                } catch (Throwable failure) {
                                    throw sneakyThrow(failure);
                                }
                            }, listenerKey), ReflectionHelper.method(-7051066083811021909L, key));
                    invokeUnwrapped(step, ReflectionHelper.args(ReflectionHelper.field(-7051407084041122463L, key).get(null),
                            (Consumer<ActionResult>) action -> {
                                try {
                                    long actionKey = 1111434708935L;
                                    invokeUnwrapped(this, ReflectionHelper.args(actionKey ^ 0x44550fa0234eL,
                                            ReflectionHelper.field(-4220675132837849560L, actionKey).get(null), action),
                                            ReflectionHelper.method(-4183033221270032400L, actionKey));
                                } catch (Throwable failure) {
                                    throw sneakyThrow(failure);
                                }
                            }, listenerKey), ReflectionHelper.method(-7051066083811021909L, key));
                    // With a non-positive key the loop stops after wiring the first step and takes
                    // marker as the handler value.
                    if (key <= 0L) {
                        handlerValue = marker;
                        break registration;
                    }
                    // A non-null marker ends the loop after the first step without registering the
                    // TrialContext listener below.
                    if (marker != null) {
                        completed = false;
                        break;
                    }
                }
                // Reached with completed still true only after every step got its listeners and
                // the marker was null throughout.
                if (completed) {
                    // When a TrialContext arrives, it is given a Supplier of a TrialState read
                    // from a static field and is then handed to pageModel and to every step.
                    invokeUnwrapped(this, ReflectionHelper.args(ReflectionHelper.field(-7051268150778146470L, key).get(null),
                            (Consumer<TrialContext>) trialContext -> {
                                try {
                                    long sessionKey = 107273364554533L;
                                    long stateKey = sessionKey ^ 0x52adce554a56L;
                                    long pageKey = sessionKey ^ 0x24c74fc227acL;
                                    invokeUnwrapped(trialContext, ReflectionHelper.args(
                                            ReflectionHelper.field(-4472170678700595802L, sessionKey).get(null),
                                            (Supplier<TrialState>) () -> {
                                                try {
                                                    return (TrialState) ReflectionHelper
                                                            .field(-879961720812555266L, 103179140067594L).get(null);
                                                } catch (Throwable failure) {
                                                    throw sneakyThrow(failure);
                                                }
                                            }, stateKey), ReflectionHelper.method(-4499567973962709262L, sessionKey));
                                    invokeUnwrapped(pageModel, ReflectionHelper.args(pageKey,
                                            ReflectionHelper.field(-4499161300519383311L, sessionKey).get(null), trialContext),
                                            ReflectionHelper.method(-4501297255279168231L, sessionKey));
                                    // Steps receive the trial context in list order, and a failure
                                    // in one step stops delivery to the steps after it.
                                    steps.forEach((Consumer<BridgeTarget>) other -> {
                                        try {
                                            long otherKey = 1593178444905L;
                                            invokeUnwrapped(other, ReflectionHelper.args(otherKey ^ 0x442539de30e0L,
                                                    ReflectionHelper.field(-2971350734193845827L, otherKey).get(null),
                                                    trialContext), ReflectionHelper.method(-2971165068538355115L, otherKey));
                                        } catch (Throwable failure) {
                                            throw sneakyThrow(failure);
                                        }
                                    });
                                } catch (Throwable failure) {
                                    throw sneakyThrow(failure);
                                }
                            }, listenerKey), ReflectionHelper.method(-7061003904359364039L, key));
                }
                // Reads a ValueHandler from this through the same field handle that the listener
                // at 276 subscribes to.
                handlerValue = invokeUnwrapped(this, ReflectionHelper.args(
                        ReflectionHelper.field(-7045302235695700791L, key).get(null), handlerKey),
                        ReflectionHelper.method(-7053393651921987655L, key));
            }
            ValueHandler handler = (ValueHandler) handlerValue;
            Object initialValue = handler;
            // With a non-null marker, initialValue is whatever handlerValue holds, without the
            // conversion below.
            if (marker == null) {
                // A null handler gives a null initial context rather than an exception.
                initialValue = handler != null ? invokeUnwrapped(handler, ReflectionHelper.args((int) (contextKey >>> 32),
                        (short) (contextKey << 32 >>> 48), (short) (contextKey << 48 >>> 48)),
                        ReflectionHelper.method(-7045104213720739951L, key)) : null;
            }
            BuildContext initialContext = (BuildContext) initialValue;
            // Listens for later ValueHandler events and compares each resulting context with
            // initialContext, which stays fixed at its construction-time value.
            invokeUnwrapped(this, ReflectionHelper.args(ReflectionHelper.field(-7045302235695700791L, key).get(null),
                    (Consumer<ValueHandler>) event -> {
                        try {
                            long eventKey = 63163051002879L;
                            long currentKey = eventKey ^ 0x2f2e8b8456f7L;
                            long emptyKey = eventKey ^ 0x65bd9dcddc3L;
                            long valueKey = eventKey ^ 0x12780544f820L;
                            long refreshKey = eventKey ^ 0x7c25823c2f76L;
                            String eventMarker = Resources.marker();
                            // The step that is current when the event arrives decides whether the
                            // event is handled.
                            BridgeTarget current = (BridgeTarget) invokeUnwrapped(this, ReflectionHelper.args(
                                    ReflectionHelper.field(-3946967920957497805L, eventKey).get(null), currentKey),
                                    ReflectionHelper.method(-3932751464136212280L, eventKey));
                            Object value = event;
                            // The event yields no context when it is null or when a reflected
                            // boolean check on it returns true; otherwise the context is read from
                            // it with the split valueKey.
                            if (eventMarker == null) {
                                if (event == null || (Boolean) invokeUnwrapped(event, ReflectionHelper.args(emptyKey),
                                        ReflectionHelper.method(-3942505428001289204L, eventKey))) {
                                    value = null;
                                } else {
                                    value = invokeUnwrapped(event, ReflectionHelper.args((int) (valueKey >>> 32),
                                            (short) (valueKey << 32 >>> 48), (short) (valueKey << 48 >>> 48)),
                                            ReflectionHelper.method(-3941912247803897632L, eventKey));
                                }
                            }
                            BuildContext changedContext = (BuildContext) value;
                            // Only task and page steps react to a changed context.
                            boolean relevant = current instanceof TaskService;
                            // With a non-null marker only TaskService qualifies, because the
                            // PageModel test is skipped.
                            if (eventMarker == null && !relevant) {
                                relevant = current instanceof PageModel;
                            }
                            if (!relevant) {
                                return;
                            }
                            // A null context is ignored only on the marker-null path; otherwise it
                            // reaches the comparison below.
                            if (eventMarker == null && changedContext == null) {
                                return;
                            }
                            // Compares by reference against the construction-time context, not
                            // against the previous event. If the initial context is A and an event
                            // brings B, the flag is set to true. A later event bringing A again
                            // makes no call, and nothing here sets the flag back.
                            if (changedContext != initialContext) {
                                invokeUnwrapped(this, ReflectionHelper.args(refreshKey,
                                        ReflectionHelper.field(-3946523879415551302L, eventKey).get(null),
                                        Boolean.valueOf(true)), ReflectionHelper.method(-3906071123521526840L, eventKey));
                            }
                        } catch (Throwable failure) {
                            throw sneakyThrow(failure);
                        }
                    }, listenerKey), ReflectionHelper.method(-7061003904359364039L, key));
            // The shared marker is changed only for a non-negative key when CatalogHost.current()
            // returns non-null.
            if (key >= 0L && CatalogHost.current() != null) {
                Resources.setMarker("");
            }
        } catch (Throwable thrown) {
            // Reflective failures and anything the invoked code threw leave the constructor
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks the step list against up to three conditions and throws IllegalArgumentException or
     * IllegalStateException with a message from decodeString when one fails. It returns normally
     * otherwise.
     */
    private static void checkListCondition(int hi, short mid, short low, List steps) {
        try {
            // Rebuilds the long from its three parts. With hi 0x1234, mid 0x5678 and low (short)
            // 0x9ABC, shifting low left 48 then right 48 keeps only its 16 bits, giving
            // 0x123456789ABC.
            long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            String marker = Resources.marker();
            // The first condition is a no-argument boolean query on the list, made by method
            // handle.
            boolean result = (Boolean) invokeUnwrapped(steps, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(-5528867863694124165L, key));
            boolean checkTasks;
            // mid is negative exactly when bit 31 of the key is set. That skips the first check
            // and goes to the task check directly.
            if (mid < 0) {
                checkTasks = true;
            } else {
                if (marker == null) {
                    // On this path the query must return false, otherwise an
                    // IllegalArgumentException is thrown; result is then replaced by whether any
                    // ActionTarget is present.
                    if (result) {
                        throw new IllegalArgumentException(decodeString(420341490 - (char) -4887,
                                -420210420 + -(char) -13431, (int) key));
                    }
                    result = ContainerUtil.exists(steps, item -> item instanceof ActionTarget);
                }
                // hi is non-negative exactly when bit 63 of the key is clear.
                checkTasks = hi >= 0;
            }
            // Trace: with marker null, mid >= 0 and hi >= 0, a list whose query is false and that
            // holds an ActionTarget reaches here with result true. It then passes only if a
            // TaskService is also present.
            if (checkTasks && marker == null) {
                if (!result) {
                    throw new IllegalStateException(decodeString(420341490 - (char) -4886, -420210420 + -(char) -6645,
                            (int) key));
                }
                result = ContainerUtil.exists(steps, item -> item instanceof TaskService);
            }
            // The final gate: with a non-null marker, the first query result alone decides whether
            // this throws.
            if (!result) {
                throw new IllegalStateException(decodeString(420341490 - (char) -4889, -420210420 + -(char) -14751,
                        (int) key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds its key from the three parts and makes three writes through one reflected method of
     * this, each with stateKey and a different field handle: false, the license context, then a
     * step.
     */
    private void runSteps(int hi, short mid, short low, Context licenseContext) {
        try {
            long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long stateKey = key ^ 0x3d1a88dca970L;
            invokeUnwrapped(this, ReflectionHelper.args(stateKey, ReflectionHelper.field(5709825799276096700L, key).get(null),
                    Boolean.valueOf(false)), ReflectionHelper.method(5750138212776814030L, key));
            invokeUnwrapped(this, ReflectionHelper.args(stateKey, ReflectionHelper.field(5712762939735162025L, key).get(null),
                    licenseContext), ReflectionHelper.method(5750138212776814030L, key));
            // The first PageModel found in a list field of this; ContainerUtil.find yields null
            // when none matches, and that null is written.
            invokeUnwrapped(this, ReflectionHelper.args(stateKey, ReflectionHelper.field(5710507880656394293L, key).get(null),
                    (BridgeTarget) ContainerUtil.find((List) ReflectionHelper.field(5709897313368789590L, key).get(this),
                            item -> item instanceof PageModel)), ReflectionHelper.method(5750138212776814030L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Makes step the current step after handing the step it replaces to a deque. With a
     * non-negative key and a null marker, it can first register a Runnable when a no-argument
     * check on the deque returns true.
     */
    private void enqueue(@NotNull BridgeTarget step, long key) {
        try {
            long stateKey = key ^ 0x7a79eba148b6L;
            long currentKey = key ^ 0x2972e2193137L;
            String marker = Resources.marker();
            // The deque is read through a field handle and read again at 401 after the
            // registration, because the registered call may change what the field holds.
            Deque deque = (Deque) ReflectionHelper.field(-5839318610907858615L, key).get(this);
            Object previous = marker;
            // A negative key skips both the deque check and the read of the current step, so
            // previous keeps the marker value.
            if (key >= 0L) {
                if (marker == null) {
                    if ((Boolean) invokeUnwrapped(deque, ReflectionHelper.noArgs(),
                            ReflectionHelper.method(-5839232754537751681L, key))) {
                        // The Runnable later calls a method of this with a key derived from a
                        // fixed constant; it is registered through the same method and stateKey
                        // used to install the new step at 410.
                        invokeUnwrapped(this, ReflectionHelper.args(stateKey,
                                ReflectionHelper.field(-5839733954949508634L, key).get(null), (Runnable) () -> {
                                    try {
                                        long backKey = 99991931137855L;
                                        invokeUnwrapped(this, ReflectionHelper.args(backKey ^ 0x1b61cbbd863cL),
                                                ReflectionHelper.method(3311402606545017821L, backKey));
                                    } catch (Throwable failure) {
                                        throw sneakyThrow(failure);
                                    }
                                }), ReflectionHelper.method(-5905662365205281784L, key));
                    }
                    deque = (Deque) ReflectionHelper.field(-5839318610907858615L, key).get(this);
                }
                // Reads the current step through the same field handle that 410 writes, so the
                // value handed to the deque is the one being replaced.
                previous = invokeUnwrapped(this, ReflectionHelper.args(
                        ReflectionHelper.field(-5838481741892142605L, key).get(null), currentKey),
                        ReflectionHelper.method(-5860298856715065592L, key));
            }
            // Remember the current step before switching to the new one.
            invokeUnwrapped(deque, ReflectionHelper.args((BridgeTarget) previous),
                    ReflectionHelper.method(-5839683523690703250L, key));
            invokeUnwrapped(this, ReflectionHelper.args(stateKey, ReflectionHelper.field(-5838481741892142605L, key).get(null),
                    step), ReflectionHelper.method(-5905662365205281784L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes a step from a deque and installs it as current. Then, depending on the key, the marker
     * and a check on the deque, it clears a second field to null.
     */
    private void notifyChanged(long key) {
        try {
            long stateKey = key ^ 0x4c72d3f4d8aL;
            String marker = Resources.marker();
            Object currentField = ReflectionHelper.field(-6069175040682476337L, key).get(null);
            Object deque = ReflectionHelper.field(-6067777961915024267L, key).get(this);
            // A no-argument call on the deque supplies the step that becomes current.
            Object previous = invokeUnwrapped(deque, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(-6068105677668926276L, key));
            invokeUnwrapped(this, ReflectionHelper.args(stateKey, currentField, (BridgeTarget) previous),
                    ReflectionHelper.method(-6109517858753625804L, key));
            // A non-positive key stops right after the step is restored.
            if (key <= 0L) {
                return;
            }
            // With a null marker, the second field is cleared only when the no-argument check on
            // the re-read deque returns true; with a non-null marker it is always cleared.
            if (marker == null && !((Boolean) invokeUnwrapped(ReflectionHelper.field(-6067777961915024267L, key).get(this),
                    ReflectionHelper.noArgs(), ReflectionHelper.method(-6067863818272399805L, key)))) {
                return;
            }
            invokeUnwrapped(this, ReflectionHelper.args(stateKey, ReflectionHelper.field(-6068206502161902374L, key).get(null),
                    null), ReflectionHelper.method(-6109517858753625804L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a completion stage for the request. A short path returns early when the
     * SHOW_TRIAL_SURVEY experiment is enabled and the trial state matches a static value.
     * Otherwise it chooses between two gateway calls based on connection state and records the
     * outcome when the future completes.
     */
    @Override
    public CompletionStage<Void> startSurvey() {
        try {
            long key = 75504989078869L;
            long stateKey = key ^ 0x5ca3626fe7bL;
            long scopeKey = key ^ 0x1fc290661dcL;
            long handlerKey = key ^ 0x52f720be185dL;
            long connectionKey = key ^ 0x6fa1ae7eb68aL;
            long requestKey = key ^ 0x35a569f1f8d7L;
            long fallbackKey = key ^ 0x114ff6915e52L;
            String marker = Resources.marker();
            // The initial value is only a starting point for the reference comparison at 474; on
            // the marker-null path it is replaced by the handler's connection state unless the
            // method returns early.
            Object connection = ABExperimentOption.SHOW_TRIAL_SURVEY;
            if (marker == null) {
                // Both conditions must hold: the experiment flag and reference equality of the
                // state read from this with a TrialState from a static field.
                if (ABExperimentOption.SHOW_TRIAL_SURVEY.isEnabled()
                        && (TrialState) invokeUnwrapped(this, ReflectionHelper.args(stateKey),
                        ReflectionHelper.method(-8677437970038279451L, key))
                        == (TrialState) ReflectionHelper.field(-8676565085151901791L, key).get(null)) {
                    // The first EditorScope among the steps is recorded, or null if there is none,
                    // and the result comes from a static call with a null argument without using
                    // the gateway.
                    EditorScope editorScope = (EditorScope) ContainerUtil.find(
                            (List) ReflectionHelper.field(-8677981576009147654L, key).get(this),
                            item -> item instanceof EditorScope);
                    invokeUnwrapped(this, ReflectionHelper.args(scopeKey,
                            ReflectionHelper.field(-8677327831425019751L, key).get(null), editorScope),
                            ReflectionHelper.method(-8691766017968509598L, key));
                    return (CompletableFuture) invokeUnwrapped(null, ReflectionHelper.args((Object) null),
                            ReflectionHelper.method(-8699899795373646931L, key));
                }
                // Otherwise the connection state is read from a ValueHandler obtained from this,
                // using the split connectionKey.
                ValueHandler handler = (ValueHandler) invokeUnwrapped(this, ReflectionHelper.args(
                        ReflectionHelper.field(-8676234607688108238L, key).get(null), handlerKey),
                        ReflectionHelper.method(-8663110694616838558L, key));
                connection = invokeUnwrapped(handler, ReflectionHelper.args((int) (connectionKey >>> 32),
                        (short) (connectionKey << 32 >>> 48), (short) (connectionKey << 48 >>> 48)),
                        ReflectionHelper.method(-8655357270246730166L, key));
            }
            // A reference comparison with one ConnectionState read from a static field decides
            // which gateway call is made and which ActionResult the callback records.
            boolean connected = connection == (ConnectionState) ReflectionHelper.field(-8659804189183097351L, key).get(null);
            CompletableFuture future;
            request:
            {
                if (marker == null) {
                    Object startField = ReflectionHelper.field(-8655580309835760366L, key).get(null);
                    // Before the request, the same setter used at 461 stores a value from a static
                    // no-argument call under another field handle.
                    invokeUnwrapped(this, ReflectionHelper.args(scopeKey, startField, invokeUnwrapped(null,
                            ReflectionHelper.noArgs(), ReflectionHelper.method(-8653531331915390133L, key))),
                            ReflectionHelper.method(-8691766017968509598L, key));
                    if (connected) {
                        Object gateway = ReflectionHelper.field(-8677784453844059682L, key).get(this);
                        // When connected, the gateway gets the split requestKey with a value from
                        // a static call placed between the int and the two shorts.
                        future = (CompletableFuture) invokeUnwrapped(gateway, ReflectionHelper.args(
                                (int) (requestKey >>> 32), (short) (requestKey << 32 >>> 48),
                                invokeUnwrapped(null, ReflectionHelper.noArgs(),
                                        ReflectionHelper.method(-8865641862485213112L, key)),
                                (short) (requestKey << 48 >>> 48)), ReflectionHelper.method(-8677867559515731555L, key));
                        break request;
                    }
                }
                // Reached when not connected or when the marker is non-null; the same gateway
                // object gets a single-key call instead.
                future = (CompletableFuture) invokeUnwrapped(ReflectionHelper.field(-8677784453844059682L, key).get(this),
                        ReflectionHelper.args(fallbackKey), ReflectionHelper.method(-8677612055944253761L, key));
            }
            // The completion callback runs with an object read from a field of this as its second
            // argument; the future this returns is the method's result, and connected is captured
            // from the choice above.
            return (CompletableFuture) invokeUnwrapped(future, ReflectionHelper.args(
                    (BiFunction<BuildContext, Throwable, Void>) (result, error) -> {
                        try {
                            long callbackKey = 102301951502125L;
                            long resultKey = callbackKey ^ 0x20e297badfdfL;
                            long valueKey = callbackKey ^ 0x185cce7143a4L;
                            long clearKey = callbackKey ^ 0x4b9b2f3485ffL;
                            long errorKey = callbackKey ^ 0xf0814056740L;
                            String callbackMarker = Resources.marker();
                            if (callbackMarker == null) {
                                // Success path: records an ActionResult chosen by connected,
                                // stores the wrapped result, and clears the error slot to null.
                                if (error == null) {
                                    ActionResult action;
                                    if (connected) {
                                        action = (ActionResult) ReflectionHelper.field(-6490354273140825094L, callbackKey)
                                                .get(null);
                                    } else {
                                        action = (ActionResult) ReflectionHelper.field(-6493009322694926136L, callbackKey)
                                                .get(null);
                                    }
                                    invokeUnwrapped(this, ReflectionHelper.args(resultKey, action),
                                            ReflectionHelper.method(-6516070817674534059L, callbackKey));
                                    Object resultField = ReflectionHelper.field(-6514128993318822038L, callbackKey).get(null);
                                    invokeUnwrapped(this, ReflectionHelper.args(valueKey, resultField, invokeUnwrapped(null,
                                            ReflectionHelper.args(result),
                                            ReflectionHelper.method(-6514210765133246307L, callbackKey))),
                                            ReflectionHelper.method(-6550277320230580454L, callbackKey));
                                    // Uses the same field handle as the error slot at 533, so a
                                    // success clears anything a failure stored there.
                                    invokeUnwrapped(this, ReflectionHelper.args(clearKey,
                                            ReflectionHelper.field(-6514803472382872076L, callbackKey).get(null), null),
                                            ReflectionHelper.method(-6515910150790943387L, callbackKey));
                                    return null;
                                }
                                // On failure with a null marker, the result slot is first set to a
                                // wrapped null, and execution then falls through to record the
                                // error.
                                Object resultField = ReflectionHelper.field(-6514128993318822038L, callbackKey).get(null);
                                invokeUnwrapped(this, ReflectionHelper.args(valueKey, resultField, invokeUnwrapped(null,
                                        ReflectionHelper.args((Object) null),
                                        ReflectionHelper.method(-6514210765133246307L, callbackKey))),
                                        ReflectionHelper.method(-6550277320230580454L, callbackKey));
                            }
                            // Also runs for every outcome when the callback marker is non-null,
                            // including error being null.
                            Object errorField = ReflectionHelper.field(-6514803472382872076L, callbackKey).get(null);
                            invokeUnwrapped(this, ReflectionHelper.args(valueKey, errorField, invokeUnwrapped(null,
                                    ReflectionHelper.args(errorKey, error),
                                    ReflectionHelper.method(-6516118258521459383L, callbackKey))),
                                    ReflectionHelper.method(-6550277320230580454L, callbackKey));
                            // The callback's Void result is always null; failures are recorded in
                            // fields, not propagated through the returned stage.
                            return null;
                        } catch (Throwable failure) {
                            throw sneakyThrow(failure);
                        }
                    }, ReflectionHelper.field(-8677704711606996288L, key).get(this)),
                    ReflectionHelper.method(-8653227916485821376L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the first ActionTarget in a list field of this and passes it with a decoded string
     * through a static call. It then hands the result and stepKey to a method of this whose (step,
     * key) shape matches enqueue. When no ActionTarget exists, the static call receives null.
     */
    @Override
    public void onStarted() {
        try {
            long key = 73579875280608L;
            long stepKey = key ^ 0x7dc584fe8adfL;
            Object step = invokeUnwrapped(null, ReflectionHelper.args((BridgeTarget) ContainerUtil.find(
                    (List) ReflectionHelper.field(2604377992449669455L, key).get(this),
                    item -> item instanceof ActionTarget), decodeString(-1504421460 - -5215, -1504421460 - -6746, (int) key)),
                    ReflectionHelper.method(2605544899828183509L, key));
            invokeUnwrapped(this, ReflectionHelper.args((BridgeTarget) step, stepKey),
                    ReflectionHelper.method(2605522957353241774L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same sequence as onStarted, but it picks the first ComponentScope and uses its own key and
     * decoded string.
     */
    @Override
    public void onFinished() {
        try {
            long key = 138724981265829L;
            long stepKey = key ^ 0x41054f90799aL;
            Object step = invokeUnwrapped(null, ReflectionHelper.args((BridgeTarget) ContainerUtil.find(
                    (List) ReflectionHelper.field(-2926874404398806518L, key).get(this),
                    item -> item instanceof ComponentScope),
                    decodeString(1832620740 - (char) -2693, 1832620740 - (char) -25691, (int) key)),
                    ReflectionHelper.method(-2923401818979958128L, key));
            invokeUnwrapped(this, ReflectionHelper.args((BridgeTarget) step, stepKey),
                    ReflectionHelper.method(-2923520518314999829L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same sequence as onStarted for the first ModuleScope, with its own fixed key.
     */
    @Override
    public void onCancelled() {
        try {
            long key = 37398971834683L;
            long stepKey = key ^ 0x1d2d82c4cd04L;
            Object step = invokeUnwrapped(null, ReflectionHelper.args((BridgeTarget) ContainerUtil.find(
                    (List) ReflectionHelper.field(7205753993391570580L, key).get(this),
                    item -> item instanceof ModuleScope), decodeString(-1603379310 - 13756, -1603379310 - -3709, (int) key)),
                    ReflectionHelper.method(7202277938177029646L, key));
            invokeUnwrapped(this, ReflectionHelper.args((BridgeTarget) step, stepKey),
                    ReflectionHelper.method(7202326432961268597L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same sequence as onStarted for the first ListenerScope, except that its key comes from the
     * caller rather than a constant.
     */
    @Override
    public void onProgress(long key) {
        try {
            long stepKey = key ^ 0x569edfff1f0fL;
            Object step = invokeUnwrapped(null, ReflectionHelper.args((BridgeTarget) ContainerUtil.find(
                    (List) ReflectionHelper.field(-5623675802973426529L, key).get(this),
                    item -> item instanceof ListenerScope), decodeString(-44694870 - 1740, 44694870 + 17604, (int) key)),
                    ReflectionHelper.method(-5622486766312791035L, key));
            invokeUnwrapped(this, ReflectionHelper.args((BridgeTarget) step, stepKey),
                    ReflectionHelper.method(-5622596764039390850L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Obtains a provider from a source field and the license context from this, asks the provider
     * for a value using the context, the split messageKey and false, and passes that value to a
     * target field's method.
     */
    @Override
    public void resetState() {
        try {
            long key = 79748861065841L;
            long providerKey = key ^ 0x754c874b858L;
            long contextKey = key ^ 0x5edb3a3b6779L;
            long messageKey = key ^ 0x42db74173668L;
            Object target = ReflectionHelper.field(-524294102883925809L, key).get(this);
            Object source = ReflectionHelper.field(-520347314501296810L, key).get(this);
            Object provider = invokeUnwrapped(source, ReflectionHelper.args(providerKey),
                    ReflectionHelper.method(-294213297775018063L, key));
            Object licenseContext = invokeUnwrapped(this, ReflectionHelper.args(
                    ReflectionHelper.field(-517914597237093599L, key).get(null), contextKey),
                    ReflectionHelper.method(-512708229286022842L, key));
            Object value = invokeUnwrapped(provider, ReflectionHelper.args((Context) licenseContext,
                    (int) (messageKey >>> 32), (short) (messageKey << 32 >>> 48), false,
                    (short) (messageKey << 48 >>> 48)), ReflectionHelper.method(-565480184034259810L, key));
            invokeUnwrapped(target, ReflectionHelper.args(value), ReflectionHelper.method(-524323924230774468L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Picks the first TaskService, checked through a static call with a decoded string, and passes
     * it with scheduleKey to a method of this. The task's final call is made only for a positive
     * key and, when the marker is null, only while its connection state equals one static
     * ConnectionState.
     */
    @Override
    public void refreshState(long key) {
        try {
            long scheduleKey = key ^ 0x2e15aca581cfL;
            long handlerKey = key ^ 0x7674ebcb0f8L;
            long connectionKey = key ^ 0x3a31c07c1e2fL;
            long refreshKey = key ^ 0x58bd3e082813L;
            String marker = Resources.marker();
            TaskService task = (TaskService) invokeUnwrapped(null, ReflectionHelper.args((TaskService) ContainerUtil.find(
                    (List) ReflectionHelper.field(3401563711563215455L, key).get(this),
                    item -> item instanceof TaskService),
                    decodeString(-1911655950 - -(char) -3283, -1911655950 - -(char) -613, (int) key)),
                    ReflectionHelper.method(3402630700829899461L, key));
            invokeUnwrapped(this, ReflectionHelper.args(task, scheduleKey), ReflectionHelper.method(3402749357600098238L, key));
            // A non-positive key ends the method after the scheduling call.
            if (key <= 0L) {
                return;
            }
            if (marker == null) {
                ValueHandler handler = (ValueHandler) invokeUnwrapped(task, ReflectionHelper.args(
                        ReflectionHelper.field(3400929135484084119L, key).get(null), handlerKey),
                        ReflectionHelper.method(3411844253202917085L, key));
                Object connection = invokeUnwrapped(handler, ReflectionHelper.args((int) (connectionKey >>> 32),
                        (short) (connectionKey << 32 >>> 48), (short) (connectionKey << 48 >>> 48)),
                        ReflectionHelper.method(3406036316362374895L, key));
                // Any other connection state, compared by reference, skips the final call on the
                // task.
                if (connection != (ConnectionState) ReflectionHelper.field(3420312843496451420L, key).get(null)) {
                    return;
                }
            }
            invokeUnwrapped(task, ReflectionHelper.args((int) (refreshKey >>> 32), (short) (refreshKey << 32 >>> 48),
                    (short) (refreshKey << 48 >>> 48)), ReflectionHelper.method(3402804796917580194L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key from its parts and obtains a FacadeHolder and the license context. It asks
     * the holder for a message string with false and messageKey, then passes the string to a
     * target field's method. It follows the same shape as resetState but uses a different source
     * and message call.
     */
    @Override
    public void updateTracker(int hi, short mid, short low) {
        try {
            long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long holderKey = key ^ 0x2cd43285a6f7L;
            long contextKey = key ^ 0x755bc0ca79d6L;
            long messageKey = key ^ 0x1d3264edd31bL;
            Object source = ReflectionHelper.field(-1844099393806711815L, key).get(this);
            FacadeHolder holder = (FacadeHolder) invokeUnwrapped(source, ReflectionHelper.args(holderKey),
                    ReflectionHelper.method(-1925969367613480674L, key));
            Object licenseContext = invokeUnwrapped(this, ReflectionHelper.args(
                    ReflectionHelper.field(-1846241745512131186L, key).get(null), contextKey),
                    ReflectionHelper.method(-1851730327172698135L, key));
            String message = (String) invokeUnwrapped(holder, ReflectionHelper.args((Context) licenseContext, false,
                    messageKey), ReflectionHelper.method(-1812687153321437081L, key));
            Object target = ReflectionHelper.field(-1867165587483615648L, key).get(this);
            invokeUnwrapped(target, ReflectionHelper.args(message), ReflectionHelper.method(-1867285566038638701L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a list of entries from the steps, in list order. A step matching several of
     * EditorScope, ActionTarget, ComponentScope and ModuleScope gets one entry per match, in that
     * order. A non-positive key or a non-null marker makes it return early.
     */
    static List collectTasks(@NotNull long key, @NotNull OptionTarget options, List steps) {
        try {
            long titleKey = key ^ 0x59cef79d32b0L;
            long actionKey = key ^ 0xca8ac05af5eL;
            long entryKey = key ^ 0x23ab14fc6ccdL;
            String marker = Resources.marker();
            ArrayList entries = new ArrayList<>();
            // Set when any ModuleScope is seen; it decides whether the reset entry is added after
            // the loop.
            boolean hasModuleStep = false;
            Iterator iterator = (Iterator) invokeUnwrapped(steps, ReflectionHelper.noArgs(),
                    ReflectionHelper.method(3093836073421716785L, key));
            boolean covered;
            // Leaves the loop either when the iterator is exhausted or when a non-positive key
            // stops it at the first step.
            while (true) {
                if (!((Boolean) invokeUnwrapped(iterator, ReflectionHelper.noArgs(),
                        ReflectionHelper.method(3094885582141286718L, key)))) {
                    // With a non-positive key and no steps left, the list returns as it is.
                    if (key <= 0L) {
                        return entries;
                    }
                    covered = hasModuleStep;
                    break;
                }
                BridgeTarget step = (BridgeTarget) invokeUnwrapped(iterator, ReflectionHelper.noArgs(),
                        ReflectionHelper.method(3094938641681964529L, key));
                // A non-positive key examines only the first step: covered then reflects whether
                // that step is an EditorScope, and no entry is made for it.
                if (key <= 0L) {
                    covered = step instanceof EditorScope;
                    break;
                }
                // With a non-null marker this returns on the first step, before any entry is
                // added, so the list is empty.
                if (marker != null) {
                    return entries;
                }
                if (step instanceof EditorScope) {
                    // Title and description come from a static formatter given titleKey, a decoded
                    // string and empty format arguments.
                    Object title = invokeUnwrapped(null, ReflectionHelper.args(titleKey,
                            decodeString(1684773780 - 14364, 1684773780 - 27109, (int) key), new Object[0]),
                            ReflectionHelper.method(3034711150100709799L, key));
                    Object description = invokeUnwrapped(null, ReflectionHelper.args(titleKey,
                            decodeString(1684773780 - 14363, -1684773780 - -8957, (int) key), new Object[0]),
                            ReflectionHelper.method(3034711150100709799L, key));
                    // Made by a static call with a (title, description, Supplier) shape matching
                    // createItem; startSurvey runs only when the entry's Supplier is used.
                    Object entry = invokeUnwrapped(null, ReflectionHelper.args(title, description,
                            (Supplier<CompletionStage>) options::startSurvey),
                            ReflectionHelper.method(2980711065716702184L, key));
                    invokeUnwrapped(entries, ReflectionHelper.args(entry), ReflectionHelper.method(3041852528626106540L, key));
                }
                if (step instanceof ActionTarget) {
                    ActionTarget actionTarget = (ActionTarget) step;
                    // Unlike the other entries, the title comes from the action target itself,
                    // using actionKey.
                    Object title = invokeUnwrapped(actionTarget, ReflectionHelper.args(actionKey),
                            ReflectionHelper.method(2980816398404330789L, key));
                    // Made through a (title, Runnable, key) call shape matching
                    // createRunnableItem; onStarted runs only when the entry's action runs.
                    Object entry = invokeUnwrapped(null, ReflectionHelper.args(title, (Runnable) options::onStarted,
                            entryKey), ReflectionHelper.method(2980837737988814991L, key));
                    invokeUnwrapped(entries, ReflectionHelper.args(entry), ReflectionHelper.method(3041852528626106540L, key));
                }
                if (step instanceof ComponentScope) {
                    Object title = invokeUnwrapped(null, ReflectionHelper.args(titleKey,
                            decodeString(1684773780 - 14362, 1684773780 - 13199, (int) key), new Object[0]),
                            ReflectionHelper.method(3034711150100709799L, key));
                    // Entry whose action runs onFinished later, titled through the static
                    // formatter.
                    Object entry = invokeUnwrapped(null, ReflectionHelper.args(title, (Runnable) options::onFinished,
                            entryKey), ReflectionHelper.method(2980837737988814991L, key));
                    invokeUnwrapped(entries, ReflectionHelper.args(entry), ReflectionHelper.method(3041852528626106540L, key));
                }
                if (step instanceof ModuleScope) {
                    Object title = invokeUnwrapped(null, ReflectionHelper.args(titleKey,
                            decodeString(1684773780 - 14361, -1684773780 - -22426, (int) key), new Object[0]),
                            ReflectionHelper.method(3034711150100709799L, key));
                    // Entry whose action runs onCancelled later; a module step also suppresses the
                    // reset entry added after the loop.
                    Object entry = invokeUnwrapped(null, ReflectionHelper.args(title, (Runnable) options::onCancelled,
                            entryKey), ReflectionHelper.method(2980837737988814991L, key));
                    invokeUnwrapped(entries, ReflectionHelper.args(entry), ReflectionHelper.method(3041852528626106540L, key));
                    hasModuleStep = true;
                }
            }
            // Returns here when the marker is non-null or when a module step was seen, or, on the
            // non-positive key path, when the first step was an EditorScope.
            if (marker != null || covered) {
                return entries;
            }
            // Without a module step a reset entry is offered.
            Object title = invokeUnwrapped(null, ReflectionHelper.args(titleKey,
                    decodeString(1684773780 - 14360, -1684773780 - -8874, (int) key), new Object[0]),
                    ReflectionHelper.method(3034711150100709799L, key));
            // Built through a (title, Runnable) call shape matching createNamedItem, with
            // resetState as its action.
            Object entry = invokeUnwrapped(null, ReflectionHelper.args(title, (Runnable) options::resetState),
                    ReflectionHelper.method(2980933511006332797L, key));
            ((Boolean) invokeUnwrapped(entries, ReflectionHelper.args(entry),
                    ReflectionHelper.method(3041852528626106540L, key))).booleanValue();
            // The same list that was filled above, with entries appended in the order they were
            // made.
            return entries;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Note the argument order: SurveyTask receives the action first, then title and description.
     */
    private static SurveyEntry createItem(String title, String description, Supplier<CompletionStage<Void>> action) {
        return new SurveyTask(action, title, description);
    }

    /**
     * Wraps the action and title in a RunnableTask.
     */
    private static SurveyEntry createRunnableItem(@NotNull String title, @NotNull Runnable action, long key) {
        return new RunnableTask(action, title);
    }

    /**
     * Wraps the action and title in a NamedRunnableTask.
     */
    private static SurveyEntry createNamedItem(@Nls String title, Runnable action) {
        return new NamedRunnableTask(action, title);
    }

    /**
     * Returns the table entry selected by id and key, decoding it on first use and caching the
     * interned result in decodedStrings. Later calls with the same index return the cached string
     * whatever seed they pass.
     */
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0x48e8 are kept, so 0x10005 becomes 5. The result
        // must fall in 0..30, or the array access throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x48e8) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the first character selects an offset from the table below; byte
            // values above 254 fall to the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 149; break;
                case 1: offset = 247; break;
                case 2: offset = 188; break;
                case 3: offset = 230; break;
                case 4: offset = 180; break;
                case 5: offset = 41; break;
                case 6: offset = 78; break;
                case 7: offset = 226; break;
                case 8: offset = 121; break;
                case 9: offset = 74; break;
                case 10: offset = 28; break;
                case 11: offset = 25; break;
                case 12: offset = 58; break;
                case 13: offset = 104; break;
                case 14: offset = 71; break;
                case 15: offset = 107; break;
                case 16: offset = 61; break;
                case 17: offset = 210; break;
                case 18: offset = 49; break;
                case 19: offset = 174; break;
                case 20: offset = 191; break;
                case 21: offset = 239; break;
                case 22: offset = 199; break;
                case 23: offset = 39; break;
                case 24: offset = 172; break;
                case 25: offset = 136; break;
                case 26: offset = 9; break;
                case 27: offset = 120; break;
                case 28: offset = 6; break;
                case 29: offset = 243; break;
                case 30: offset = 2; break;
                case 31: offset = 203; break;
                case 32: offset = 105; break;
                case 33: offset = 162; break;
                case 34: offset = 84; break;
                case 35: offset = 244; break;
                case 36: offset = 68; break;
                case 37: offset = 160; break;
                case 38: offset = 195; break;
                case 39: offset = 35; break;
                case 40: offset = 220; break;
                case 41: offset = 166; break;
                case 42: offset = 175; break;
                case 43: offset = 14; break;
                case 44: offset = 57; break;
                case 45: offset = 186; break;
                case 46: offset = 223; break;
                case 47: offset = 117; break;
                case 48: offset = 93; break;
                case 49: offset = 15; break;
                case 50: offset = 86; break;
                case 51: offset = 19; break;
                case 52: offset = 87; break;
                case 53: offset = 122; break;
                case 54: offset = 221; break;
                case 55: offset = 54; break;
                case 56: offset = 89; break;
                case 57: offset = 183; break;
                case 58: offset = 138; break;
                case 59: offset = 151; break;
                case 60: offset = 64; break;
                case 61: offset = 66; break;
                case 62: offset = 144; break;
                case 63: offset = 8; break;
                case 64: offset = 198; break;
                case 65: offset = 99; break;
                case 66: offset = 213; break;
                case 67: offset = 128; break;
                case 68: offset = 225; break;
                case 69: offset = 204; break;
                case 70: offset = 27; break;
                case 71: offset = 236; break;
                case 72: offset = 173; break;
                case 73: offset = 161; break;
                case 74: offset = 38; break;
                case 75: offset = 133; break;
                case 76: offset = 97; break;
                case 77: offset = 16; break;
                case 78: offset = 18; break;
                case 79: offset = 148; break;
                case 80: offset = 196; break;
                case 81: offset = 48; break;
                case 82: offset = 249; break;
                case 83: offset = 109; break;
                case 84: offset = 115; break;
                case 85: offset = 81; break;
                case 86: offset = 234; break;
                case 87: offset = 33; break;
                case 88: offset = 100; break;
                case 89: offset = 207; break;
                case 90: offset = 211; break;
                case 91: offset = 21; break;
                case 92: offset = 3; break;
                case 93: offset = 92; break;
                case 94: offset = 181; break;
                case 95: offset = 119; break;
                case 96: offset = 72; break;
                case 97: offset = 205; break;
                case 98: offset = 157; break;
                case 99: offset = 129; break;
                case 100: offset = 13; break;
                case 101: offset = 240; break;
                case 102: offset = 102; break;
                case 103: offset = 36; break;
                case 104: offset = 152; break;
                case 105: offset = 24; break;
                case 106: offset = 235; break;
                case 107: offset = 233; break;
                case 108: offset = 142; break;
                case 109: offset = 77; break;
                case 110: offset = 254; break;
                case 111: offset = 124; break;
                case 112: offset = 70; break;
                case 113: offset = 126; break;
                case 114: offset = 167; break;
                case 115: offset = 209; break;
                case 116: offset = 34; break;
                case 117: offset = 194; break;
                case 118: offset = 79; break;
                case 119: offset = 60; break;
                case 120: offset = 69; break;
                case 121: offset = 222; break;
                case 122: offset = 216; break;
                case 123: offset = 179; break;
                case 124: offset = 159; break;
                case 125: offset = 219; break;
                case 126: offset = 193; break;
                case 127: offset = 31; break;
                case 128: offset = 123; break;
                case 129: offset = 200; break;
                case 130: offset = 141; break;
                case 131: offset = 246; break;
                case 132: offset = 231; break;
                case 133: offset = 229; break;
                case 134: offset = 250; break;
                case 135: offset = 153; break;
                case 136: offset = 253; break;
                case 137: offset = 187; break;
                case 138: offset = 218; break;
                case 139: offset = 163; break;
                case 140: offset = 118; break;
                case 141: offset = 154; break;
                case 142: offset = 158; break;
                case 143: offset = 103; break;
                case 144: offset = 23; break;
                case 145: offset = 251; break;
                case 146: offset = 98; break;
                case 147: offset = 63; break;
                case 148: offset = 217; break;
                case 149: offset = 168; break;
                case 150: offset = 177; break;
                case 151: offset = 206; break;
                case 152: offset = 76; break;
                case 153: offset = 242; break;
                case 154: offset = 113; break;
                case 155: offset = 170; break;
                case 156: offset = 80; break;
                case 157: offset = 30; break;
                case 158: offset = 53; break;
                case 159: offset = 112; break;
                case 160: offset = 182; break;
                case 161: offset = 73; break;
                case 162: offset = 130; break;
                case 163: offset = 189; break;
                case 164: offset = 147; break;
                case 165: offset = 127; break;
                case 166: offset = 202; break;
                case 167: offset = 156; break;
                case 168: offset = 101; break;
                case 169: offset = 65; break;
                case 170: offset = 56; break;
                case 171: offset = 106; break;
                case 172: offset = 0; break;
                case 173: offset = 155; break;
                case 174: offset = 108; break;
                case 175: offset = 125; break;
                case 176: offset = 95; break;
                case 177: offset = 255; break;
                case 178: offset = 224; break;
                case 179: offset = 241; break;
                case 180: offset = 178; break;
                case 181: offset = 245; break;
                case 182: offset = 145; break;
                case 183: offset = 114; break;
                case 184: offset = 10; break;
                case 185: offset = 94; break;
                case 186: offset = 252; break;
                case 187: offset = 20; break;
                case 188: offset = 150; break;
                case 189: offset = 91; break;
                case 190: offset = 190; break;
                case 191: offset = 232; break;
                case 192: offset = 83; break;
                case 193: offset = 192; break;
                case 194: offset = 143; break;
                case 195: offset = 82; break;
                case 196: offset = 131; break;
                case 197: offset = 146; break;
                case 198: offset = 176; break;
                case 199: offset = 132; break;
                case 200: offset = 238; break;
                case 201: offset = 171; break;
                case 202: offset = 7; break;
                case 203: offset = 169; break;
                case 204: offset = 67; break;
                case 205: offset = 111; break;
                case 206: offset = 75; break;
                case 207: offset = 164; break;
                case 208: offset = 26; break;
                case 209: offset = 45; break;
                case 210: offset = 47; break;
                case 211: offset = 137; break;
                case 212: offset = 212; break;
                case 213: offset = 248; break;
                case 214: offset = 90; break;
                case 215: offset = 37; break;
                case 216: offset = 55; break;
                case 217: offset = 165; break;
                case 218: offset = 135; break;
                case 219: offset = 185; break;
                case 220: offset = 44; break;
                case 221: offset = 12; break;
                case 222: offset = 214; break;
                case 223: offset = 17; break;
                case 224: offset = 85; break;
                case 225: offset = 215; break;
                case 226: offset = 29; break;
                case 227: offset = 46; break;
                case 228: offset = 43; break;
                case 229: offset = 197; break;
                case 230: offset = 116; break;
                case 231: offset = 22; break;
                case 232: offset = 5; break;
                case 233: offset = 59; break;
                case 234: offset = 227; break;
                case 235: offset = 208; break;
                case 236: offset = 50; break;
                case 237: offset = 134; break;
                case 238: offset = 62; break;
                case 239: offset = 184; break;
                case 240: offset = 110; break;
                case 241: offset = 1; break;
                case 242: offset = 139; break;
                case 243: offset = 11; break;
                case 244: offset = 52; break;
                case 245: offset = 201; break;
                case 246: offset = 96; break;
                case 247: offset = 88; break;
                case 248: offset = 51; break;
                case 249: offset = 228; break;
                case 250: offset = 237; break;
                case 251: offset = 140; break;
                case 252: offset = 40; break;
                case 253: offset = 42; break;
                case 254: offset = 4; break;
                default: offset = 32; break;
            }
            // The low byte of seed ^ key starts the even-position key and the next byte starts the
            // odd one; both have the offset subtracted.
            int mixed = seed ^ key;
            // The subtraction wraps into 0..255: a low byte of 10 with offset 20 gives -10, which
            // becomes 246.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd characters use separate rolling keys.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // Each key rolls after every use: an 8-bit rotate right by 3 followed by XOR
                    // with the character just produced. A key of 0x01 rotates to 0x20 before that
                    // XOR, so every later character depends on the ones before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Cached so later calls skip decoding; interned so equal results share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Invokes the method and rethrows whatever the invoked code threw.
     */
    private static Object invokeUnwrapped(Object target, Object[] arguments, Method method) throws Throwable {
        // A null target is used for static methods. Reflective failures other than
        // InvocationTargetException, such as IllegalAccessException, propagate as they are.
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(x) to satisfy
     * the compiler, although the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
