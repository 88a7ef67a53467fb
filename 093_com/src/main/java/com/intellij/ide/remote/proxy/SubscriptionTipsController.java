package com.intellij.ide.remote.proxy;

import com.intellij.ide.subscription.ActionEvent2;
import com.intellij.ide.subscription.ApplicationServices;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.RemoteSessionProxy;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.accessibility.components.CardType;
import com.intellij.ide.accessibility.components.ConfigStore;
import com.intellij.ide.statistics.events.Event;
import com.intellij.jba.results.ActionOptions;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the set of subscription tips shown for a session and keeps their on/off flags in step
 * with a refresh step that runs elsewhere. The constructor works out whether the session is local
 * and whether tips are enabled, and it creates a RemoteSessionProxy. It then collects the tips,
 * records each tip's id with false, reads an availability flag and pushes the first session
 * properties through syncSessionState. refreshSubscriptionTips checks a handler state, gathers the
 * names of the flags that are set to true and records a property. Holding a lock on a Context, it
 * then starts either a full refresh or a sync and attaches a handler that records the outcome.
 * Most steps are reflective calls made through CallDispatcher handles chosen by a numeric id and a
 * key, and every user-facing string is read lazily from a packed table.
 */
public final class SubscriptionTipsController extends AbstractLinksPanel implements ReadyTask {
    /**
     * Assigned at the end of the static initializer, after the string tables, so it can be used as
     * soon as the class is loaded.
     */
    private static final Logger LOG;
    /**
     * True only when the ActionEvent2 given to the constructor equals the event that the Context
     * call returned for this session.
     */
    private final boolean isLocalSession;
    /**
     * Result of the reflective Boolean check that the constructor makes on the Context with its
     * own ActionEvent2; set once and never changed.
     */
    private final boolean isEnabled;
    /**
     * The Executor handed to the constructor, stored as given.
     */
    @NotNull
    private final Executor executor;
    /**
     * The only field of type RemoteSessionProxy declared in this class, and the only non-final
     * one. The constructor never assigns it by name; it writes a new RemoteSessionProxy through a
     * reflective field handle instead.
     */
    @NotNull
    private RemoteSessionProxy sessionState;
    /**
     * The application info passed to the constructor, stored as given.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Created empty as a LinkedHashMap before the tips are collected, so iteration follows
     * insertion order, which is the order in which the tip ids are recorded.
     */
    private final Map<String, Boolean> flags;
    /**
     * The List returned by the reflective collect call in the constructor; it is not copied here.
     */
    private final List<Permission> tips;
    /**
     * Result of a static reflective Boolean call made once, while the constructor runs.
     */
    private final boolean tipsAvailable;
    /**
     * Filled by the static initializer with 22 strings. They are still encoded, and decodeString
     * reads them by index.
     */
    private static final String[] encodedStrings;
    /**
     * A cache with one slot for each entry of encodedStrings. A slot stays null until decodeString
     * first asks for that index.
     */
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed, xor-encoded string table in two parts.
    static {
        // The table has a fixed size of 22. Each decoded segment goes into the next free slot, and
        // both parts of the unpacking share the count.
        String[] strings = new String[22];
        int count = 0;
        // Each segment in the packed source is preceded by one char that holds its length. The
        // very first length is given by segmentLength below rather than read from the source.
        String packed = "";
        int packedLength = ""
                .length();
        // The length is a char used as a number, so '5' means a segment of 53 chars.
        char segmentLength = '5';
        // Starts at -1 because the loop increments it before each read. The increment also steps
        // over the length char that sits before every later segment.
        int position = -1;
        // The per-part key that is mixed with the seven-step mask below. The second part resets it
        // to 43.
        int xorKey = 50;
        boolean secondPart = false;
        while (true) {
            position++;
            // Takes exactly segmentLength chars starting at the current position; these are
            // decoded in place.
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars, so chars 0, 7, 14 and so on all use 40.
                switch (index % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                // Each char is xored with the part key combined with its positional mask. For
                // example, index 0 in the first part uses 50 ^ 40 = 26.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal decoded strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the segment just read. If more packed data is left, the char found there
            // is the next segment's length.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // Stops only after the second part is used up. The first time the data runs out, the
            // loop falls through to the reset below.
            if (secondPart) {
                break;
            }
            // Resets the source, length, position and key so the same loop unpacks the second
            // part, starting with a 21-char segment and key 43.
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\u0015';
            position = -1;
            xorKey = 43;
            secondPart = true;
        }
        // Each decoded slot starts empty; decodeString fills the cache on demand.
        encodedStrings = strings;
        decodedStrings = new String[22];
        LOG = Logger.getInstance(SubscriptionTipsController.class);
    }

    /**
     * Every argument is checked for null before super is called, so a null produces an
     * IllegalArgumentException from reportNull rather than a failure further down. The order of
     * the reflective steps below matters: the flag map must exist before tip ids are recorded, and
     * the tip list must be stored before it is walked.
     */
    public SubscriptionTipsController(@NotNull ApplicationServices applicationServices, @NotNull ActionEvent2 actionEvent2, @NotNull Context context, @NotNull ConfigStore configStore, @NotNull long keyHigh, @NotNull Executor executor, @NotNull int keyLow, @NotNull ApplicationInfoEx appInfoEx, @NotNull SessionContext sessionContext) {
        // Call keys are derived from the two key halves passed in.
        long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
        // Each derived key is key xor a constant. Some of them are split back into a high half and
        // a low half, because the methods they feed take the key as two pieces.
        long superKey = key ^ 0x2c3e244784beL;
        long eventKey = key ^ 0x4938ec6ee36L;
        // Splitting reverses the combine above: the high half is the top 32 bits, and the low half
        // is the bottom 32 bits cast to int. For example, 0x1_FFFFFFFF gives high 1 and low -1.
        long eventKeyHigh = eventKey >>> 32;
        int eventKeyLow = (int) (eventKey << 32 >>> 32);
        long enabledKey = key ^ 0x6bf51bcf72afL;
        long enabledKeyHigh = enabledKey >>> 32;
        int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
        long proxyKey = key ^ 0x2caae54daa1eL;
        long collectKey = key ^ 0x11b6e4e4f9c6L;
        long availabilityKey = key ^ 0x4cf98044cca1L;
        long syncKey = key ^ 0x67a9392ee810L;
        long syncKeyHigh = syncKey >>> 32;
        int syncKeyLow = (int) (syncKey << 32 >>> 32);
        // Indexes 0 to 6 follow the parameter order, skipping the two primitive key parts.
        if (applicationServices == null) {
            reportNull(0);
        }
        if (actionEvent2 == null) {
            reportNull(1);
        }
        if (context == null) {
            reportNull(2);
        }
        if (configStore == null) {
            reportNull(3);
        }
        if (executor == null) {
            reportNull(4);
        }
        if (appInfoEx == null) {
            reportNull(5);
        }
        if (sessionContext == null) {
            reportNull(6);
        }
        // The parent receives its own derived key, superKey, not the raw combined key.
        super(applicationServices, actionEvent2, context, superKey, configStore, sessionContext);
        this.flags = new LinkedHashMap();
        try {
            // Gets the event that the Context reports for this session and compares it with
            // actionEvent2 to decide isLocalSession.
            Object[] eventArgs = CallDispatcher.args(eventKeyHigh, eventKeyLow);
            Method eventMethod = CallDispatcher.method(232674834921284597L, key);
            ActionEvent2 hostEvent;
            try {
                hostEvent = (ActionEvent2) eventMethod.invoke(context, eventArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the cause that reflection wrapped, so callers see the original
                // exception rather than InvocationTargetException. Every reflective call in this
                // class uses the same pattern.
                throw e.getTargetException();
            }
            this.isLocalSession = actionEvent2.equals(hostEvent);
            // The enabled check takes the split key and the caller's ActionEvent2, and it runs
            // against the Context.
            Object[] enabledArgs = CallDispatcher.args(enabledKeyHigh, enabledKeyLow, actionEvent2);
            Method enabledMethod = CallDispatcher.method(42338199111127055L, key);
            boolean enabled;
            try {
                enabled = (Boolean) enabledMethod.invoke(context, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.isEnabled = enabled;
            this.executor = executor;
            // The proxy is built from its own derived key together with the same configStore,
            // context and event.
            RemoteSessionProxy proxy = new RemoteSessionProxy(proxyKey, configStore, context, actionEvent2);
            CallDispatcher.field(98417351517560729L, key).set(this, proxy);
            this.appInfo = appInfoEx;
            // A reflective call on this instance with the same argument shape as collectTips
            // (event, long key, context); its List result becomes the tip list.
            Object[] collectArgs = CallDispatcher.args(actionEvent2, collectKey, context);
            Method collectMethod = CallDispatcher.method(98853928117124190L, key);
            List collected;
            try {
                collected = (List) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.tips = collected;
            ((List) CallDispatcher.field(98739695953541501L, key).get(this)).forEach((Consumer<Permission>) permission -> {
                try {
                    // The lambda uses a fixed key of its own instead of one derived from the
                    // constructor's key.
                    long lambdaKey = 36159762476694L;
                    Object target = CallDispatcher.field(3280343218720181393L, lambdaKey).get(this);
                    Object[] idArgs = CallDispatcher.noArgs();
                    Method idMethod = CallDispatcher.method(3280381835047004283L, lambdaKey);
                    Object permissionId;
                    try {
                        permissionId = idMethod.invoke(permission, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArgs = CallDispatcher.args(permissionId, Boolean.valueOf(false));
                    Method putMethod = CallDispatcher.method(3404596247150808521L, lambdaKey);
                    try {
                        putMethod.invoke(target, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // Checked exceptions cannot leave a Consumer, so sneakyThrow passes them on
                    // unchanged and forEach stops at the first failure.
                    throw sneakyThrow(t);
                }
            });
            // A static call (no receiver) that takes the event, its own derived key and the
            // context. Its Boolean result becomes tipsAvailable.
            Object[] availabilityArgs = CallDispatcher.args(actionEvent2, availabilityKey, context);
            Method availabilityMethod = CallDispatcher.method(232949719239001285L, key);
            boolean available;
            try {
                available = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.tipsAvailable = available;
            // Runs last, once every field it may read has been set. The two key halves match the
            // (long, int) parameters of syncSessionState.
            Object[] syncArgs = CallDispatcher.args(syncKeyHigh, syncKeyLow);
            Method syncMethod = CallDispatcher.method(99018994273293754L, key);
            try {
                syncMethod.invoke(this, syncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // Any failure in the steps above, checked or not, leaves the constructor unchanged and
            // without wrapping.
            throw sneakyThrow(t);
        }
    }

    /**
     * Pushes three named properties through the same four-argument reflective method, in the order
     * (key high, name, value, key low). Each name comes from a static field, and each value is
     * worked out from fields of this instance. Whether Server.services() returns null changes how
     * the second and third values are chosen.
     */
    private void syncSessionState(long keyHigh, int keyLow) {
        try {
            // Rebuilds the full 64-bit key from its two halves. The low half is zero-extended, so
            // a negative keyLow does not set the top bits.
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long putKey = key ^ 0x23eb66307294L;
            long putKeyHigh = putKey >>> 32;
            int putKeyLow = (int) (putKey << 32 >>> 32);
            // The null or non-null result is used as a switch further down; the array's contents
            // are never read.
            ApplicationServices[] guard = Server.services();
            Object firstName = CallDispatcher.field(-1635156096941536734L, key).get(null);
            // The first value is a static conversion of a field of this instance, and it is
            // computed before the first put.
            Object[] convertArgs = CallDispatcher.args(CallDispatcher.field(-1635179863845072531L,
                    key).get(this));
            Method convertMethod = CallDispatcher.method(-1666142514284245423L, key);
            Object firstValue;
            try {
                firstValue = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPutArgs = CallDispatcher.args(putKeyHigh, firstName, firstValue, putKeyLow);
            Method firstPutMethod = CallDispatcher.method(-1496348503116727462L, key);
            try {
                firstPutMethod.invoke(this, firstPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Server secondName = (Server) CallDispatcher.field(-1657843667381923359L, key).get(null);
            // The boolean field is turned into 1 or 0 so it can be boxed as an Integer in the case
            // where guard is null.
            int enabledFlag = CallDispatcher.field(-1635712050468648499L, key).getBoolean(this) ? 1 : 0;
            Integer secondValue;
            // If guard is non-null, the value is 30 when the field is true and null when it is
            // false. If guard is null, the value is the 0 or 1 itself. For example, a true field
            // gives 30 or 1.
            if (guard != null) {
                secondValue = enabledFlag != 0 ? Integer.valueOf(30) : null;
            } else {
                secondValue = enabledFlag;
            }
            Object[] secondPutArgs = CallDispatcher.args(putKeyHigh, secondName, secondValue, putKeyLow);
            Method secondPutMethod = CallDispatcher.method(-1496348503116727462L, key);
            try {
                secondPutMethod.invoke(this, secondPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Server thirdName = (Server) CallDispatcher.field(-1635044128259590962L, key).get(null);
            // Starts from the same boolean field as the second value. If guard is non-null and
            // that field is false, a second boolean field is used instead, so the result is their
            // logical or.
            boolean thirdValue = CallDispatcher.field(-1635712050468648499L, key).getBoolean(this);
            if (guard != null && !thirdValue) {
                thirdValue = CallDispatcher.field(-1635623417826630158L, key).getBoolean(this);
            }
            Object[] thirdPutArgs = CallDispatcher.args(putKeyHigh, thirdName, Boolean.valueOf(thirdValue), putKeyLow);
            Method thirdPutMethod = CallDispatcher.method(-1496348503116727462L, key);
            try {
                thirdPutMethod.invoke(this, thirdPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the handler state and fails fast if it is invalid. It then collects the names of the
     * flags that are true, records one property and, while holding a lock on a Context, starts
     * either a full refresh or a sync with those names. The returned future comes from attaching
     * the outcome handler, so it finishes only after that handler has run.
     */
    @Override
    public CompletionStage<Void> refreshSubscriptionTips() {
        try {
            // The base key here is a fixed constant, and every key used in this method is derived
            // from it by xor.
            long key = 52395907474214L;
            long stateKey = key ^ 0x23dae470d7f1L;
            long stateKeyHigh = stateKey >>> 32;
            int stateKeyLow = (int) (stateKey << 32 >>> 32);
            long checkKey = key ^ 0x6376f93859bbL;
            long putKey = key ^ 0x6f1e4137beeL;
            long putKeyHigh = putKey >>> 32;
            int putKeyLow = (int) (putKey << 32 >>> 32);
            long typeKey = key ^ 0x2b038df0589dL;
            long typeKeyHigh = typeKey >>> 32;
            int typeKeyLow = (int) (typeKey << 32 >>> 32);
            long refreshKey = key ^ 0x24d86688e071L;
            long syncKey = key ^ 0x5bd88bc90175L;
            long syncKeyHigh = syncKey >>> 32;
            int syncKeyLow = (int) (syncKey << 32 >>> 32);
            // The state lookup runs on this instance with a split key and a value from a static
            // field; its result is cast to HandlerState.
            Object[] stateArgs = CallDispatcher.args(stateKeyHigh, stateKeyLow,
                    CallDispatcher.field(-2208784481602184116L, key).get(null));
            Method stateMethod = CallDispatcher.method(-2113480707736963065L, key);
            Object stateResult;
            try {
                stateResult = stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HandlerState state = (HandlerState) stateResult;
            // A Boolean call on the state. True stops the refresh before any property is written
            // or any work starts.
            Object[] checkArgs = CallDispatcher.args(checkKey);
            Method checkMethod = CallDispatcher.method(-2209984547251982802L, key);
            boolean invalidState;
            try {
                invalidState = (Boolean) checkMethod.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (invalidState) {
                // The message comes from the string table, is logged at error level, and is then
                // thrown as IllegalStateException to the caller.
                String message = decodeString(-1601413260 - 18092, 1601413260 + 24312, (int) key);
                ((Logger) CallDispatcher.field(-2291174485017828236L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // Takes the entries of an object held by this instance and streams them, keeping each
            // entry whose value call returns true.
            Object flagSource = CallDispatcher.field(-2290624104999272159L, key).get(this);
            Object[] entriesArgs = CallDispatcher.noArgs();
            Method entriesMethod = CallDispatcher.method(-2125504901330479587L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(flagSource, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = CallDispatcher.noArgs();
            Method streamMethod = CallDispatcher.method(-2210203386720032673L, key);
            Object entryStream;
            try {
                entryStream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each entry's value is cast to Boolean and then unboxed as the predicate's result.
            Object[] filterArgs = CallDispatcher.args((Predicate<Map.Entry>) entry -> {
                try {
                    long filterKey = 3093190738135L;
                    Object[] valueArgs = CallDispatcher.noArgs();
                    Method valueMethod = CallDispatcher.method(103988050062070703L, filterKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method filterMethod = CallDispatcher.method(-2219967140468033293L, key);
            Object filteredEntries;
            try {
                filteredEntries = filterMethod.invoke(entryStream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Keeps only each entry's name as a String, so the list built next holds the names
            // whose value is true, in the source's iteration order.
            Object[] mapArgs = CallDispatcher.args((Function<Map.Entry, String>) entry -> {
                try {
                    long mapKey = 77175687691886L;
                    Object[] nameArgs = CallDispatcher.noArgs();
                    Method nameMethod = CallDispatcher.method(4595430649140430143L, mapKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(entry, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method mapMethod = CallDispatcher.method(-2221350758685161063L, key);
            Object flagNames;
            try {
                flagNames = mapMethod.invoke(filteredEntries, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = CallDispatcher.noArgs();
            // A no-argument call on the mapped stream that produces the List of names passed to
            // the sync branch.
            Method listMethod = CallDispatcher.method(-2219753386713927627L, key);
            List enabledFlags;
            try {
                enabledFlags = (List) listMethod.invoke(flagNames, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // One property is recorded before any work is started. Its name comes from a static
            // field and its value from a static no-argument call.
            Object propertyName = CallDispatcher.field(-2209369809859839610L, key).get(null);
            Object[] valueArgs = CallDispatcher.noArgs();
            Method valueMethod = CallDispatcher.method(-2206939722075484462L, key);
            Object propertyValue;
            try {
                propertyValue = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putArgs = CallDispatcher.args(putKeyHigh, propertyName, propertyValue, putKeyLow);
            Method putMethod = CallDispatcher.method(-2143216527633468896L, key);
            try {
                putMethod.invoke(this, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card type read from the state decides the branch. It is compared by identity
            // with a CardType held in a static field.
            Object[] typeArgs = CallDispatcher.args(typeKeyHigh, typeKeyLow);
            Method typeMethod = CallDispatcher.method(-2209333704096439668L, key);
            Object cardType;
            try {
                cardType = typeMethod.invoke(state, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean fullRefresh = cardType == (CardType) CallDispatcher.field(-2129721238967030065L, key)
                    .get(null);
            CompletableFuture future;
            // Starting the work and attaching its handler happen together under a lock on a
            // Context taken from a field, so refreshes racing on that Context do not interleave
            // these steps.
            synchronized ((Context) CallDispatcher.field(-2209107123923844145L, key)
                    .get(this)) {
                CompletableFuture started;
                // Both branches call a method on the same object read from a field. The full
                // branch passes only its key, while the sync branch also passes the list of
                // enabled flag names between the two key halves.
                if (fullRefresh) {
                    Object target = CallDispatcher.field(-2290110385229021453L, key).get(this);
                    Object[] refreshArgs = CallDispatcher.args(refreshKey);
                    Method refreshMethod = CallDispatcher.method(-2188143692234008928L, key);
                    try {
                        started = (CompletableFuture) refreshMethod.invoke(target, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object target = CallDispatcher.field(-2290110385229021453L, key).get(this);
                    Object[] syncArgs = CallDispatcher.args(syncKeyHigh, enabledFlags, syncKeyLow);
                    Method syncMethod = CallDispatcher.method(-2187124766338285471L, key);
                    try {
                        started = (CompletableFuture) syncMethod.invoke(target, syncArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The handler receives the result or the error from the started future. Its second
                // argument is an object read from this instance. Whatever it returns is only the
                // Void value of the returned future.
                Object[] handleArgs = CallDispatcher.args((BiFunction<ActionOptions, Throwable, Void>) (result, error) -> {
                    try {
                        // Like the other lambdas, the handler uses a fixed key of its own.
                        long handlerKey = 96828252002587L;
                        long notifyKey = handlerKey ^ 0x588a234e2b5fL;
                        long resultKey = handlerKey ^ 0x71462ef001d3L;
                        long resultKeyHigh = resultKey >>> 32;
                        int resultKeyLow = (int) (resultKey << 32 >>> 32);
                        long completeKey = handlerKey ^ 0x768ddced8221L;
                        long failureKey = handlerKey ^ 0x76bd01464e1cL;
                        // The null or non-null result decides whether success is handled
                        // separately; the contents are never read.
                        ApplicationServices[] guard = Server.services();
                        if (guard != null) {
                            // On success it sends an event picked by fullRefresh (one static Event
                            // for a full refresh, another for a sync). It then records the
                            // converted result, calls the completion step with a static value,
                            // null and its key, and returns.
                            if (error == null) {
                                Event event;
                                if (fullRefresh) {
                                    event = (Event) CallDispatcher.field(-7233140642748516661L,
                                            handlerKey).get(null);
                                } else {
                                    event = (Event) CallDispatcher.field(-7248995806711880002L,
                                            handlerKey).get(null);
                                }
                                Object[] notifyArgs = CallDispatcher.args(notifyKey, event);
                                Method notifyMethod = CallDispatcher.method(-7250775355079581793L, handlerKey);
                                try {
                                    notifyMethod.invoke(this, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object resultName = CallDispatcher.field(-7247476615163706437L, handlerKey)
                                        .get(null);
                                Object[] convertArgs = CallDispatcher.args(result);
                                Method convertMethod = CallDispatcher.method(-7247809524131216951L, handlerKey);
                                Object resultValue;
                                try {
                                    resultValue = convertMethod.invoke(null, convertArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] resultPutArgs = CallDispatcher.args(resultKeyHigh, resultName, resultValue, resultKeyLow);
                                Method resultPutMethod = CallDispatcher.method(-7458888577023588323L, handlerKey);
                                try {
                                    resultPutMethod.invoke(this, resultPutArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] completeArgs = CallDispatcher.args(CallDispatcher.field(-7247243685101528283L,
                                        handlerKey).get(null), null, completeKey);
                                Method completeMethod = CallDispatcher.method(-7250653070692639807L, handlerKey);
                                try {
                                    completeMethod.invoke(this, completeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // With guard non-null and an error present, it first records the
                            // conversion of a null result and then goes on to record the error
                            // below.
                            Object resultName = CallDispatcher.field(-7247476615163706437L, handlerKey).get(null);
                            Object[] convertArgs = CallDispatcher.args((Object) null);
                            Method convertMethod = CallDispatcher.method(-7247809524131216951L, handlerKey);
                            Object resultValue;
                            try {
                                resultValue = convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] resultPutArgs = CallDispatcher.args(resultKeyHigh, resultName, resultValue, resultKeyLow);
                            Method resultPutMethod = CallDispatcher.method(-7458888577023588323L, handlerKey);
                            try {
                                resultPutMethod.invoke(this, resultPutArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached when guard is non-null and error is non-null, and also whenever
                        // guard is null, in which case error may be null. The error is converted
                        // by a static call with its own key and recorded under a name from a
                        // static field.
                        Object errorName = CallDispatcher.field(-7247243685101528283L, handlerKey).get(null);
                        Object[] failureArgs = CallDispatcher.args(error, failureKey);
                        Method failureMethod = CallDispatcher.method(-7250563230748081398L, handlerKey);
                        Object errorValue;
                        try {
                            errorValue = failureMethod.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorPutArgs = CallDispatcher.args(resultKeyHigh, errorName, errorValue, resultKeyLow);
                        Method errorPutMethod = CallDispatcher.method(-7458888577023588323L, handlerKey);
                        try {
                            errorPutMethod.invoke(this, errorPutArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, CallDispatcher.field(-2291093882288234967L, key).get(this));
                // Attaches the handler to the started future. The future produced by that call,
                // not the started one, is the one returned.
                Method handleMethod = CallDispatcher.method(-2206997489974607347L, key);
                try {
                    future = (CompletableFuture) handleMethod.invoke(started, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returned after the lock is released; the handler may run later.
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes the name and the boxed value to a two-argument method on an object read from a field.
     * The key picks the field and the method.
     */
    @Override
    public void setProperty(String name, long key, boolean value) {
        try {
            Object target = CallDispatcher.field(7156283107127968327L, key).get(this);
            Object[] setArgs = CallDispatcher.args(name, Boolean.valueOf(value));
            Method setMethod = CallDispatcher.method(7055356566641115935L, key);
            try {
                setMethod.invoke(target, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks the name up on an object read from a field. Only a value equal to Boolean.TRUE counts
     * as set, so a missing, null or non-Boolean value gives false.
     */
    @Override
    public boolean isFlagSet(long key, String name) {
        try {
            Boolean expected = Boolean.TRUE;
            Object target = CallDispatcher.field(5119025205092935197L, key).get(this);
            Object[] getArgs = CallDispatcher.args(name);
            Method getMethod = CallDispatcher.method(5019401646262468584L, key);
            Object value;
            try {
                value = getMethod.invoke(target, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a boolean field of this instance directly; the key picks which field.
     */
    @Override
    public boolean isSubscribed(long key) {
        try {
            return CallDispatcher.field(-5720150541226943178L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds two Permissions: a primary one, whose text is a pattern filled with the event name
     * that the Context reports, and a secondary one, whose text is a second pattern with no
     * arguments. Depending on Server.services(), the sign of key and two boolean fields, it
     * returns an empty list, a default list of the two, or a new list. When key is non-negative
     * and guard is non-null, the new list holds the secondary and, if the application info says
     * tips are available, the primary before it.
     */
    @NotNull
    private List collectTips(@NotNull ActionEvent2 actionEvent2, @NotNull long key, @NotNull Context context) {
        try {
            // Derived key that is passed to both text formatting calls.
            long formatKey = key ^ 0x77c51e7b2302L;
            ApplicationServices[] guard = Server.services();
            // Null arguments are reported as index 8 and 9. The context is checked only when key
            // is non-negative.
            if (actionEvent2 == null) {
                Object[] reportArgs = CallDispatcher.args(8);
                Method reportMethod = CallDispatcher.method(-532794031605391835L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && context == null) {
                Object[] reportArgs = CallDispatcher.args(9);
                Method reportMethod = CallDispatcher.method(-532794031605391835L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The id and the pattern both come from the string table; the pattern gets one
            // argument, the event name.
            String primaryId = decodeString(-10223460 - -(char) -55, -10092390 + -(char) -17881, (int) key);
            String primaryPattern = decodeString(-10223460 - -(char) -54, -10092390 + -(char) -9252, (int) key);
            Object[] patternValues = new Object[1];
            Object[] nameArgs = CallDispatcher.args(actionEvent2);
            Method nameMethod = CallDispatcher.method(-369122743498664070L, key);
            String eventName;
            try {
                eventName = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            patternValues[0] = eventName;
            // A static formatting call with its own derived key, the pattern and the argument
            // array.
            Object[] primaryFormatArgs = CallDispatcher.args(formatKey, primaryPattern, patternValues);
            Method primaryFormatMethod = CallDispatcher.method(-366514426119200058L, key);
            String primaryText;
            try {
                primaryText = (String) primaryFormatMethod.invoke(null, primaryFormatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Permission primary = new Permission(primaryId, primaryText);
            String secondaryId = decodeString(-10223460 - -(char) -53, 10092390 + (char) -17952, (int) key);
            Object[] secondaryFormatArgs = CallDispatcher.args(formatKey,
                    decodeString(-10223460 - -(char) -60, 10092390 + (char) -19218, (int) key), new Object[0]);
            Method secondaryFormatMethod = CallDispatcher.method(-366514426119200058L, key);
            String secondaryText;
            try {
                secondaryText = (String) secondaryFormatMethod.invoke(null, secondaryFormatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Permission secondary = new Permission(secondaryId, secondaryText);
            // First boolean field. It is read again later when the path below leads back to it.
            boolean flag = CallDispatcher.field(-532904073071454181L, key).getBoolean(this);
            boolean flagged = false;
            // With guard non-null and the first field true, the method goes on to read the
            // application info. If the first field is false it reads a second boolean field. When
            // key is non-negative and that second field is also false, it returns the result of a
            // static no-argument call right away.
            if (guard != null) {
                if (flag) {
                    flagged = true;
                } else {
                    flag = CallDispatcher.field(-532709857356663772L, key).getBoolean(this);
                    if (key >= 0L) {
                        if (!flag) {
                            Object[] emptyArgs = CallDispatcher.noArgs();
                            Method emptyMethod = CallDispatcher.method(-430559974146013505L, key);
                            List empty;
                            try {
                                empty = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A null result there is reported as index 10, which throws
                            // IllegalStateException.
                            if (empty != null) {
                                return empty;
                            }
                            Object[] reportArgs = CallDispatcher.args(10);
                            Method reportMethod = CallDispatcher.method(-532794031605391835L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return empty;
                        }
                        // The second field is true, so flagged is set and the first field is
                        // re-read below when key is positive.
                        flagged = true;
                    }
                }
            }
            // A non-positive key skips the application info lookup and casts this instance instead.
            Object infoSource = this;
            boolean readInfo = true;
            if (flagged) {
                // For key 0 or less, the lookup below is skipped and this instance itself is cast
                // to ApplicationInfoEx.
                if (key <= 0L) {
                    readInfo = false;
                } else {
                    flag = CallDispatcher.field(-532904073071454181L, key).getBoolean(this);
                }
            }
            if (readInfo) {
                // If the deciding field is false, a static call builds the default list from the
                // primary and the secondary and returns it. A null result is reported as index 11.
                if (!flag) {
                    Object[] defaultArgs = CallDispatcher.args(primary, secondary);
                    Method defaultMethod = CallDispatcher.method(-532897453750789440L, key);
                    List defaults;
                    try {
                        defaults = (List) defaultMethod.invoke(null, defaultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (defaults != null) {
                        return defaults;
                    }
                    Object[] reportArgs = CallDispatcher.args(11);
                    Method reportMethod = CallDispatcher.method(-532794031605391835L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return defaults;
                }
                // Reads the application info from a field of this instance.
                infoSource = CallDispatcher.field(-532561087964421347L, key).get(this);
            }
            // A null form id ends the method early. So does any negative key.
            Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
            if (key < 0L || subscriptionFormId == null) {
                // With a non-negative key the form id is replaced by the result of the same static
                // empty call used above, cast to List and returned. A null result is reported as
                // index 12.
                if (key >= 0L) {
                    Object[] emptyArgs = CallDispatcher.noArgs();
                    Method emptyMethod = CallDispatcher.method(-430559974146013505L, key);
                    try {
                        subscriptionFormId = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List noForm = (List) subscriptionFormId;
                if (noForm != null) {
                    return noForm;
                }
                Object[] reportArgs = CallDispatcher.args(12);
                Method reportMethod = CallDispatcher.method(-532794031605391835L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return noForm;
            }
            ArrayList list = new ArrayList<>();
            // Read only after the form id check passes, and from the same field of this instance.
            boolean showTips = ((ApplicationInfoEx) CallDispatcher.field(-532561087964421347L,
                    key).get(this)).areSubscriptionTipsAvailable();
            // For example, with guard non-null, key 5 and showTips false, the list is just
            // [secondary]; with showTips true it is [primary, secondary]. With a negative key or a
            // null guard it stays empty.
            if (key >= 0L && guard != null) {
                if (showTips) {
                    Object[] addArgs = CallDispatcher.args(primary);
                    Method addMethod = CallDispatcher.method(-367912893941712906L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addArgs = CallDispatcher.args(secondary);
                Method addMethod = CallDispatcher.method(-367912893941712906L, key);
                try {
                    ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Uses index 13, the last of the null-result cases, which reportNull turns into
            // IllegalStateException.
            if (key > 0L && list == null) {
                Object[] reportArgs = CallDispatcher.args(13);
                Method reportMethod = CallDispatcher.method(-532794031605391835L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds and throws the error for a null argument (0-9) or a null result (10-13).
    private static void reportNull(int index) {
        // A fixed key for every table lookup in this method.
        long key = 51036528316947L;
        // Whether this is null changes the array size and which strings fill it.
        ApplicationServices[] guard = Server.services();
        String format;
        // Indexes 10 to 13 use one format string and every other index uses another.
        switch (index) {
            case 10:
            case 11:
            case 12:
            case 13:
                format = decodeString(568057380 + 3031, -568057380 - 3780, (int) key);
                break;
            default:
                format = decodeString(568057380 + 3028, -568057380 - -8347, (int) key);
                break;
        }
        // With guard null the array length is the index itself. With guard non-null it is 2 for 10
        // to 13 and 3 for the rest.
        int size = index;
        if (guard != null) {
            switch (index) {
                case 10:
                case 11:
                case 12:
                case 13:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] values = new Object[size];
        // The first slot is filled only when guard is non-null. Indexes 2 and 9 share a string,
        // and so do 10 to 13.
        if (guard != null) {
            switch (index) {
                case 1:
                    values[0] = decodeString(568057380 + 3025, 568057380 - 21043, (int) key);
                    break;
                case 2:
                case 9:
                    values[0] = decodeString(568057380 + 3024, -568057380 - 8219, (int) key);
                    break;
                case 3:
                    values[0] = decodeString(568057380 + 3027, -568057380 - -16395, (int) key);
                    break;
                case 4:
                    values[0] = decodeString(568057380 + 3026, 568057380 - 13719, (int) key);
                    break;
                case 5:
                    values[0] = decodeString(568057380 + 3021, 568057380 + 5854, (int) key);
                    break;
                case 6:
                    values[0] = decodeString(568057380 + 3020, 568057380 + 3016, (int) key);
                    break;
                case 7:
                    values[0] = decodeString(568057380 + 3023, -568057380 - -238, (int) key);
                    break;
                case 8:
                    values[0] = decodeString(568057380 + 3022, -568057380 - 710, (int) key);
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    values[0] = decodeString(568057380 + 3017, 568057380 - 2256, (int) key);
                    break;
                default:
                    values[0] = decodeString(568057380 + 3030, -568057380 - 2139, (int) key);
                    break;
            }
        }
        // The second slot is always written. Apart from 10 to 13, the default string is replaced
        // by the 10 to 13 string when guard is null.
        switch (index) {
            case 10:
            case 11:
            case 12:
            case 13:
                values[1] = decodeString(568057380 + 3019, 568057380 + 1880, (int) key);
                break;
            default:
                values[1] = decodeString(568057380 + 3016, 568057380 + 7882, (int) key);
                if (guard == null) {
                    values[1] = decodeString(568057380 + 3019, 568057380 + 1880, (int) key);
                }
                break;
        }
        // Indexes 10 to 13 leave the third slot unset, which fits their two-element array. Indexes
        // 8 and 9 share one string. For 7 and the default case, a null guard replaces the string
        // with another one.
        switch (index) {
            case 7:
                values[2] = decodeString(568057380 + 3013, 568057380 - 23059, (int) key);
                if (guard == null) {
                    values[2] = decodeString(568057380 + 3012, 568057380 + 6054, (int) key);
                }
                break;
            case 8:
            case 9:
                values[2] = decodeString(568057380 + 3012, 568057380 + 6054, (int) key);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            default:
                values[2] = decodeString(568057380 + 3018, -568057380 - -18543, (int) key);
                if (guard == null) {
                    values[2] = decodeString(568057380 + 3013, 568057380 - 23059, (int) key);
                    values[2] = decodeString(568057380 + 3012, 568057380 + 6054, (int) key);
                }
                break;
        }
        // Fills the chosen format with the slots. For example, index 3 with guard non-null gives
        // three values and an IllegalArgumentException.
        String message = String.format(format, values);
        // Null results (10 to 13) throw IllegalStateException; null arguments throw
        // IllegalArgumentException.
        switch (index) {
            case 10:
            case 11:
            case 12:
            case 13:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int indexPart, int maskPart, int key) {
        // The table index comes from indexPart, key and a constant. Only the low 16 bits are kept,
        // and the result must fall within the 22 entries.
        int index = (indexPart ^ key ^ 0xfffffbee) & 0xffff;
        // Only the first request for an index decodes it; later calls return the cached string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the first encoded char picks one of 256 starting offsets, which is
            // then taken away from the two mask bytes.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 105;
                    break;
                case 1:
                    offset = 145;
                    break;
                case 2:
                    offset = 114;
                    break;
                case 3:
                    offset = 49;
                    break;
                case 4:
                    offset = 28;
                    break;
                case 5:
                    offset = 15;
                    break;
                case 6:
                    offset = 147;
                    break;
                case 7:
                    offset = 79;
                    break;
                case 8:
                    offset = 27;
                    break;
                case 9:
                    offset = 48;
                    break;
                case 10:
                    offset = 184;
                    break;
                case 11:
                    offset = 66;
                    break;
                case 12:
                    offset = 183;
                    break;
                case 13:
                    offset = 1;
                    break;
                case 14:
                    offset = 254;
                    break;
                case 15:
                    offset = 248;
                    break;
                case 16:
                    offset = 133;
                    break;
                case 17:
                    offset = 251;
                    break;
                case 18:
                    offset = 122;
                    break;
                case 19:
                    offset = 200;
                    break;
                case 20:
                    offset = 6;
                    break;
                case 21:
                    offset = 80;
                    break;
                case 22:
                    offset = 55;
                    break;
                case 23:
                    offset = 31;
                    break;
                case 24:
                    offset = 70;
                    break;
                case 25:
                    offset = 226;
                    break;
                case 26:
                    offset = 78;
                    break;
                case 27:
                    offset = 67;
                    break;
                case 28:
                    offset = 16;
                    break;
                case 29:
                    offset = 163;
                    break;
                case 30:
                    offset = 190;
                    break;
                case 31:
                    offset = 186;
                    break;
                case 32:
                    offset = 144;
                    break;
                case 33:
                    offset = 252;
                    break;
                case 34:
                    offset = 192;
                    break;
                case 35:
                    offset = 211;
                    break;
                case 36:
                    offset = 246;
                    break;
                case 37:
                    offset = 240;
                    break;
                case 38:
                    offset = 12;
                    break;
                case 39:
                    offset = 142;
                    break;
                case 40:
                    offset = 168;
                    break;
                case 41:
                    offset = 100;
                    break;
                case 42:
                    offset = 25;
                    break;
                case 43:
                    offset = 103;
                    break;
                case 44:
                    offset = 167;
                    break;
                case 45:
                    offset = 171;
                    break;
                case 46:
                    offset = 228;
                    break;
                case 47:
                    offset = 87;
                    break;
                case 48:
                    offset = 231;
                    break;
                case 49:
                    offset = 63;
                    break;
                case 50:
                    offset = 244;
                    break;
                case 51:
                    offset = 238;
                    break;
                case 52:
                    offset = 33;
                    break;
                case 53:
                    offset = 204;
                    break;
                case 54:
                    offset = 126;
                    break;
                case 55:
                    offset = 174;
                    break;
                case 56:
                    offset = 235;
                    break;
                case 57:
                    offset = 34;
                    break;
                case 58:
                    offset = 137;
                    break;
                case 59:
                    offset = 141;
                    break;
                case 60:
                    offset = 232;
                    break;
                case 61:
                    offset = 39;
                    break;
                case 62:
                    offset = 37;
                    break;
                case 63:
                    offset = 165;
                    break;
                case 64:
                    offset = 213;
                    break;
                case 65:
                    offset = 247;
                    break;
                case 66:
                    offset = 131;
                    break;
                case 67:
                    offset = 218;
                    break;
                case 68:
                    offset = 178;
                    break;
                case 69:
                    offset = 241;
                    break;
                case 70:
                    offset = 13;
                    break;
                case 71:
                    offset = 176;
                    break;
                case 72:
                    offset = 179;
                    break;
                case 73:
                    offset = 230;
                    break;
                case 74:
                    offset = 215;
                    break;
                case 75:
                    offset = 14;
                    break;
                case 76:
                    offset = 2;
                    break;
                case 77:
                    offset = 206;
                    break;
                case 78:
                    offset = 41;
                    break;
                case 79:
                    offset = 185;
                    break;
                case 80:
                    offset = 118;
                    break;
                case 81:
                    offset = 104;
                    break;
                case 82:
                    offset = 61;
                    break;
                case 83:
                    offset = 191;
                    break;
                case 84:
                    offset = 3;
                    break;
                case 85:
                    offset = 220;
                    break;
                case 86:
                    offset = 30;
                    break;
                case 87:
                    offset = 153;
                    break;
                case 88:
                    offset = 187;
                    break;
                case 89:
                    offset = 57;
                    break;
                case 90:
                    offset = 210;
                    break;
                case 91:
                    offset = 199;
                    break;
                case 92:
                    offset = 85;
                    break;
                case 93:
                    offset = 71;
                    break;
                case 94:
                    offset = 209;
                    break;
                case 95:
                    offset = 95;
                    break;
                case 96:
                    offset = 242;
                    break;
                case 97:
                    offset = 139;
                    break;
                case 98:
                    offset = 250;
                    break;
                case 99:
                    offset = 207;
                    break;
                case 100:
                    offset = 115;
                    break;
                case 101:
                    offset = 89;
                    break;
                case 102:
                    offset = 47;
                    break;
                case 103:
                    offset = 108;
                    break;
                case 104:
                    offset = 136;
                    break;
                case 105:
                    offset = 0;
                    break;
                case 106:
                    offset = 52;
                    break;
                case 107:
                    offset = 219;
                    break;
                case 108:
                    offset = 175;
                    break;
                case 109:
                    offset = 205;
                    break;
                case 110:
                    offset = 229;
                    break;
                case 111:
                    offset = 11;
                    break;
                case 112:
                    offset = 75;
                    break;
                case 113:
                    offset = 239;
                    break;
                case 114:
                    offset = 202;
                    break;
                case 115:
                    offset = 21;
                    break;
                case 116:
                    offset = 123;
                    break;
                case 117:
                    offset = 149;
                    break;
                case 118:
                    offset = 97;
                    break;
                case 119:
                    offset = 216;
                    break;
                case 120:
                    offset = 42;
                    break;
                case 121:
                    offset = 249;
                    break;
                case 122:
                    offset = 222;
                    break;
                case 123:
                    offset = 92;
                    break;
                case 124:
                    offset = 237;
                    break;
                case 125:
                    offset = 106;
                    break;
                case 126:
                    offset = 223;
                    break;
                case 127:
                    offset = 194;
                    break;
                case 128:
                    offset = 155;
                    break;
                case 129:
                    offset = 26;
                    break;
                case 130:
                    offset = 102;
                    break;
                case 131:
                    offset = 5;
                    break;
                case 132:
                    offset = 112;
                    break;
                case 133:
                    offset = 208;
                    break;
                case 134:
                    offset = 135;
                    break;
                case 135:
                    offset = 217;
                    break;
                case 136:
                    offset = 10;
                    break;
                case 137:
                    offset = 152;
                    break;
                case 138:
                    offset = 157;
                    break;
                case 139:
                    offset = 8;
                    break;
                case 140:
                    offset = 86;
                    break;
                case 141:
                    offset = 107;
                    break;
                case 142:
                    offset = 72;
                    break;
                case 143:
                    offset = 116;
                    break;
                case 144:
                    offset = 180;
                    break;
                case 145:
                    offset = 74;
                    break;
                case 146:
                    offset = 151;
                    break;
                case 147:
                    offset = 7;
                    break;
                case 148:
                    offset = 76;
                    break;
                case 149:
                    offset = 60;
                    break;
                case 150:
                    offset = 98;
                    break;
                case 151:
                    offset = 127;
                    break;
                case 152:
                    offset = 44;
                    break;
                case 153:
                    offset = 170;
                    break;
                case 154:
                    offset = 4;
                    break;
                case 155:
                    offset = 23;
                    break;
                case 156:
                    offset = 9;
                    break;
                case 157:
                    offset = 214;
                    break;
                case 158:
                    offset = 99;
                    break;
                case 159:
                    offset = 117;
                    break;
                case 160:
                    offset = 188;
                    break;
                case 161:
                    offset = 140;
                    break;
                case 162:
                    offset = 130;
                    break;
                case 163:
                    offset = 225;
                    break;
                case 164:
                    offset = 234;
                    break;
                case 165:
                    offset = 38;
                    break;
                case 166:
                    offset = 81;
                    break;
                case 167:
                    offset = 69;
                    break;
                case 168:
                    offset = 193;
                    break;
                case 169:
                    offset = 203;
                    break;
                case 170:
                    offset = 65;
                    break;
                case 171:
                    offset = 110;
                    break;
                case 172:
                    offset = 161;
                    break;
                case 173:
                    offset = 53;
                    break;
                case 174:
                    offset = 59;
                    break;
                case 175:
                    offset = 54;
                    break;
                case 176:
                    offset = 58;
                    break;
                case 177:
                    offset = 177;
                    break;
                case 178:
                    offset = 158;
                    break;
                case 179:
                    offset = 243;
                    break;
                case 180:
                    offset = 160;
                    break;
                case 181:
                    offset = 120;
                    break;
                case 182:
                    offset = 182;
                    break;
                case 183:
                    offset = 221;
                    break;
                case 184:
                    offset = 172;
                    break;
                case 185:
                    offset = 46;
                    break;
                case 186:
                    offset = 19;
                    break;
                case 187:
                    offset = 51;
                    break;
                case 188:
                    offset = 20;
                    break;
                case 189:
                    offset = 196;
                    break;
                case 190:
                    offset = 255;
                    break;
                case 191:
                    offset = 40;
                    break;
                case 192:
                    offset = 22;
                    break;
                case 193:
                    offset = 36;
                    break;
                case 194:
                    offset = 94;
                    break;
                case 195:
                    offset = 121;
                    break;
                case 196:
                    offset = 35;
                    break;
                case 197:
                    offset = 236;
                    break;
                case 198:
                    offset = 129;
                    break;
                case 199:
                    offset = 162;
                    break;
                case 200:
                    offset = 77;
                    break;
                case 201:
                    offset = 189;
                    break;
                case 202:
                    offset = 32;
                    break;
                case 203:
                    offset = 91;
                    break;
                case 204:
                    offset = 150;
                    break;
                case 205:
                    offset = 64;
                    break;
                case 206:
                    offset = 128;
                    break;
                case 207:
                    offset = 45;
                    break;
                case 208:
                    offset = 82;
                    break;
                case 209:
                    offset = 164;
                    break;
                case 210:
                    offset = 73;
                    break;
                case 211:
                    offset = 18;
                    break;
                case 212:
                    offset = 148;
                    break;
                case 213:
                    offset = 253;
                    break;
                case 214:
                    offset = 181;
                    break;
                case 215:
                    offset = 146;
                    break;
                case 216:
                    offset = 96;
                    break;
                case 217:
                    offset = 83;
                    break;
                case 218:
                    offset = 29;
                    break;
                case 219:
                    offset = 245;
                    break;
                case 220:
                    offset = 111;
                    break;
                case 221:
                    offset = 195;
                    break;
                case 222:
                    offset = 109;
                    break;
                case 223:
                    offset = 198;
                    break;
                case 224:
                    offset = 88;
                    break;
                case 225:
                    offset = 197;
                    break;
                case 226:
                    offset = 166;
                    break;
                case 227:
                    offset = 101;
                    break;
                case 228:
                    offset = 62;
                    break;
                case 229:
                    offset = 154;
                    break;
                case 230:
                    offset = 113;
                    break;
                case 231:
                    offset = 156;
                    break;
                case 232:
                    offset = 233;
                    break;
                case 233:
                    offset = 159;
                    break;
                case 234:
                    offset = 17;
                    break;
                case 235:
                    offset = 43;
                    break;
                case 236:
                    offset = 173;
                    break;
                case 237:
                    offset = 90;
                    break;
                case 238:
                    offset = 212;
                    break;
                case 239:
                    offset = 132;
                    break;
                case 240:
                    offset = 93;
                    break;
                case 241:
                    offset = 138;
                    break;
                case 242:
                    offset = 68;
                    break;
                case 243:
                    offset = 119;
                    break;
                case 244:
                    offset = 143;
                    break;
                case 245:
                    offset = 124;
                    break;
                case 246:
                    offset = 125;
                    break;
                case 247:
                    offset = 224;
                    break;
                case 248:
                    offset = 169;
                    break;
                case 249:
                    offset = 227;
                    break;
                case 250:
                    offset = 84;
                    break;
                case 251:
                    offset = 134;
                    break;
                case 252:
                    offset = 201;
                    break;
                case 253:
                    offset = 24;
                    break;
                case 254:
                    offset = 50;
                    break;
                default:
                    offset = 56;
                    break;
            }
            // The mask bytes come from maskPart xor key. The low byte feeds the even positions and
            // the next byte feeds the odd positions.
            int mask = maskPart ^ key;
            int evenMask = (mask & 0xff) - offset;
            // The subtraction wraps into 0 to 255. For example, a low byte of 10 with offset 20
            // gives -10 + 256 = 246.
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mask & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks, and each mask changes after every char it
            // decodes. A later char therefore depends on every earlier decoded char at its parity,
            // so the string must be decoded in order from index 0.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    // The mask is rotated right by 3 within 8 bits and then mixed with the char
                    // just decoded. For example, mask 0x01 rotates to 0x20 before the xor.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of the same entry return the same
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it. The
        // method never returns normally; the RuntimeException return type only lets callers write
        // "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
