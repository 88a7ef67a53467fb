/*
 * Builds a small list of subscription tip items for a client connection, keeps a boolean flag per
 * tip, and sends requests and usage values through methods and fields that ReflectionBridge
 * resolves from a numeric id plus a long key. The constructor first works out ownership and
 * access, stores a remote service proxy, collects the tips, puts a false entry for each tip id and
 * then runs a refresh that logs usage fields. Later steps read fields that earlier steps set, so
 * that order matters. loadTipsAsync reads the flag map and sends either a keyed request or the
 * list of set flags to the proxy, then logs the outcome when the returned future completes. Keys
 * travel either whole or split into a byte and two ints, and strings come from a static table that
 * lookupString transforms one slot at a time.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.ide.license.FlowMarker;
import com.intellij.ide.license.RemoteContext;
import com.intellij.ide.feedback.ClientContext;
import com.intellij.ide.license.client.TargetMode;
import com.intellij.ide.stats.eventlog.Event;
import com.intellij.ide.dialogs.ClientHandle;
import com.intellij.ide.dialogs.LinkSettings;
import com.intellij.ide.dialogs.RemoteServiceProxy;
import com.intellij.jba.model.ActivityEntry;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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
 * Extends TipsBase, which gets a derived key plus the protocol, client handle, context and link
 * settings, and overrides loadTipsAsync, setFlag, hasFlag and isAvailable. Most work inside the
 * methods goes through ReflectionBridge lookups keyed by a long, so the keys each caller passes
 * decide which member is reached.
 */
public class SubscriptionTipsService extends TipsBase implements TipsProvider {
    /**
     * Class logger, assigned last in the static initializer, after both string tables exist.
     */
    private static final Logger LOG;
    /**
     * True when the RemoteContext returned for the client handle equals the protocol given to the
     * constructor; it is fixed once construction ends.
     */
    private final boolean sameUser;
    /**
     * Result of the access check run on the client handle for this protocol, computed once during
     * construction.
     */
    private final boolean enabled;
    /**
     * Executor supplied by the caller and kept unchanged for the life of the service.
     */
    @NotNull
    private final Executor executor;
    /**
     * Remote service proxy for this client; its type matches the proxy the constructor builds from
     * the context, client handle and protocol.
     */
    @NotNull
    private RemoteServiceProxy session;
    /**
     * Application info given to the package-private constructor; the public constructor resolves
     * it through getAppInfo. collectTips reads an ApplicationInfoEx field for the subscription
     * form id and for the tips-available switch.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Insertion-ordered map from a flag name to its boolean. A LinkedHashMap keeps entries in the
     * order they were first put, so a stream over its entries visits names in that order.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * List returned by the collection step in the constructor; it is assigned before the per-tip
     * seeding reads a list field.
     */
    private final List<TipItem> tips;
    /**
     * Result of the static availability check run in the constructor with the protocol and client
     * handle.
     */
    private final boolean available;
    /**
     * Chunks produced by the static initializer; lookupString applies a second per-slot transform
     * to a chunk before it is used.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Same length as ENCRYPTED_STRINGS and filled lazily: a slot stays null until lookupString
     * first transforms it, then holds the interned result. The check and the store are not
     * synchronized, so two threads may compute the same slot, and both get the same interned
     * String.
     */
    private static final String[] STRING_CACHE;

    // unpacks the string table read by lookupString
    static {
        // Sized for 21 chunks; count indexes the next free entry, so the two passes together must
        // yield at most 21 chunks.
        String[] decoded = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // A char used as an int: the first chunk's length is this literal's code, and every later
        // length is the char that sits just before its chunk.
        char chunkLength = '5';
        // Starts at -1 because the loop increments before it reads, so the first chunk begins at
        // index 0 and each later chunk begins one past its length char.
        int position = -1;
        // Key for the first pass; the second pass switches it and resets position and length.
        int xorKey = 41;
        boolean lastTable = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the index within a chunk, so chars 0, 7 and
                // 14 share a mask. For the first pass, index 0 is XORed with 41 ^ 19 = 58 and
                // index 1 with 41 ^ 74 = 99.
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal chunks share one String instance.
            decoded[count++] = new String(chars).intern();
            // Steps past the chunk; if data remains, the char at the new position is the next
            // chunk's length and the loop's increment then skips over it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // At the end of the data, the first time through switches to the second table and the
            // second time stops the loop.
            if (lastTable) {
                break;
            }
            lastTable = true;
            packed = "";
            packedLength = ""
                    .length();
            // The second pass starts with its own length and key 63 but reuses decoded and count,
            // so its chunks follow the first pass's in the same array.
            chunkLength = '\u0015';
            position = -1;
            xorKey = 63;
        }
        // Both arrays must exist before LOG is set and before any lookupString call, which reads
        // them by slot.
        ENCRYPTED_STRINGS = decoded;
        STRING_CACHE = new String[21];
        // Looked up by class, so each instance shares this one logger.
        LOG = Logger.getInstance(SubscriptionTipsService.class);
    }

    /**
     * Package-private constructor that takes the call key split into keyHigh, keyMiddle and
     * keyLow; the public constructor splits its whole key this way before it delegates here.
     */
    SubscriptionTipsService(@NotNull RemoteContext protocol, @NotNull byte keyHigh, @NotNull ClientHandle clientHandle,
            @NotNull ClientContext context, @NotNull Executor executor, @NotNull ApplicationInfoEx appInfo,
            int keyMiddle, @NotNull LinkSettings settings, int keyLow) {
        // the call key arrives split into a byte and two ints
        long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        // The line above rebuilds the key: keyHigh fills bits 56 to 63, keyMiddle bits 24 to 55
        // and keyLow the low 24 bits, since shifts bind tighter than |. Example: keyHigh 0x01,
        // keyMiddle 0x02030405 and keyLow 0x060708 give 0x0102030405060708. Each sub-key here is
        // that key XORed with its own constant, one per reflective call.
        long superKey = key ^ 0x1685d6bfafffL;
        long ownerKey = key ^ 0x2c83a40f9f73L;
        long accessKey = key ^ 0x3bc68e349135L;
        long proxyKey = key ^ 0x25b3c02eb5e0L;
        long tipsKey = key ^ 0x3113cae115f8L;
        long availabilityKey = key ^ 0x31e23200ceccL;
        long refreshKey = key ^ 0x44ef828901L;
        // Null checks report indexes 0 to 5 through reportNull, which ends by throwing, so super
        // is reached only with non-null arguments.
        if (protocol == null) {
            reportNull(0);
        }

        if (clientHandle == null) {
            reportNull(1);
        }

        if (context == null) {
            reportNull(2);
        }

        if (executor == null) {
            reportNull(3);
        }

        if (appInfo == null) {
            reportNull(4);
        }

        if (settings == null) {
            reportNull(5);
        }

        // TipsBase gets its own derived key and the protocol, client handle, context and settings;
        // executor and appInfo stay in this class.
        super(superKey, protocol, clientHandle, context, settings);
        // Each reflective call below unwraps InvocationTargetException, so the callee's own
        // exception propagates. The outer catch passes any Throwable to rethrow$, which throws it
        // unchanged even when it is checked.
        try {
            Object[] ownerArgs = ReflectionBridge.args(ownerKey);
            // Resolved from an id and the full key, then invoked on clientHandle with an argument
            // array built from its own sub-key.
            Method getOwner = ReflectionBridge.method(2255300618765928981L, key);
            RemoteContext owner;
            try {
                owner = (RemoteContext) getOwner.invoke(clientHandle, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses equals on protocol, and by the equals contract a null owner makes sameUser
            // false instead of throwing.
            this.sameUser = protocol.equals(owner);
            Object[] accessArgs = ReflectionBridge.args(protocol, accessKey);
            Method canAccess = ReflectionBridge.method(2070717617504928510L, key);
            boolean allowed;
            try {
                // Cast then unboxed, so a null result from the access check throws
                // NullPointerException here.
                allowed = (Boolean) canAccess.invoke(clientHandle, accessArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.enabled = allowed;
            this.executor = executor;
            // The proxy is built from context, client handle and protocol, then stored through a
            // ReflectionBridge field, not by plain assignment, before the collection step runs.
            RemoteServiceProxy proxy = new RemoteServiceProxy(proxyKey, context, clientHandle, protocol);
            ReflectionBridge.field(2056480127192732562L, key).set(this, proxy);
            this.appInfo = appInfo;
            // Invoked on this with the tips key, protocol and client handle, the same parameter
            // order as collectTips; the list it returns becomes tips.
            Object[] tipsArgs = ReflectionBridge.args(tipsKey, protocol, clientHandle);
            Method collect = ReflectionBridge.method(2057058439208697922L, key);
            List collected;
            try {
                collected = (List) collect.invoke(this, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.tips = collected;
            ((List) ReflectionBridge.field(2056813199589600451L, key).get(this)).forEach((Consumer<TipItem>) tipItem -> {
                try {
                    long lambdaKey = 36396341996754L;
                    Object flagMap = ReflectionBridge.field(3348603319968483627L, lambdaKey).get(this);
                    Object[] idArgs = ReflectionBridge.noArgs();
                    Method getId = ReflectionBridge.method(3348740064521289572L, lambdaKey);
                    Object id;
                    try {
                        id = getId.invoke(tipItem, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArgs = ReflectionBridge.args(id, Boolean.valueOf(false));
                    Method put = ReflectionBridge.method(3264272104597109565L, lambdaKey);
                    try {
                        put.invoke(flagMap, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            // Availability is checked with the protocol, client handle and its sub-key. The
            // receiver is null, so the resolved method must be static, and a null Boolean result
            // would fail on unboxing.
            Object[] availabilityArgs = ReflectionBridge.args(protocol, clientHandle, availabilityKey);
            Method checkAvailability = ReflectionBridge.method(2255594102717388077L, key);
            boolean availableValue;
            try {
                availableValue = (Boolean) checkAvailability.invoke(null, availabilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.available = availableValue;
            // Runs last, invoked on this with a single long sub-key, the same shape as
            // refreshTips.
            Object[] refreshArgs = ReflectionBridge.args(refreshKey);
            Method refresh = ReflectionBridge.method(2057093976029094164L, key);
            try {
                refresh.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Public entry that takes the key whole. It derives an app-info key and an own key, splits the
     * own key into a byte and two ints, and delegates with appInfo resolved by getAppInfo.
     */
    public SubscriptionTipsService(@NotNull RemoteContext protocol, @NotNull long key, @NotNull ClientHandle clientHandle,
            @NotNull ClientContext context, @NotNull Executor executor, @NotNull LinkSettings settings) {
        long appInfoKey = key ^ 0x6f73fbcf0e48L;
        long ownKey = key ^ 0x2f6d284d614bL;
        // Splitting inverts the other constructor's rebuild: keyHigh is bits 56 to 63, keyMiddle
        // bits 24 to 55, keyLow bits 0 to 23. Example: 0x0102030405060708 splits into 0x01,
        // 0x02030405 and 0x060708.
        int keyHigh = (int) (ownKey >>> 56);
        int keyMiddle = (int) (ownKey << 8 >>> 32);
        int keyLow = (int) (ownKey << 40 >>> 40);
        // Indexes 6 to 10 keep this constructor's reports apart from the other constructor's 0 to
        // 5; there is no appInfo check here because getAppInfo supplies it.
        if (protocol == null) {
            reportNull(6);
        }

        if (clientHandle == null) {
            reportNull(7);
        }

        if (context == null) {
            reportNull(8);
        }

        if (executor == null) {
            reportNull(9);
        }

        if (settings == null) {
            reportNull(10);
        }

        // The byte cast keeps bits 0 to 7 of keyHigh, which after the unsigned shift by 56 hold
        // the whole top byte, so the rebuild gets the same top bits back.
        this(protocol, (byte) keyHigh, clientHandle, context, executor, getAppInfo(appInfoKey), keyMiddle, settings, keyLow);
    }

    /**
     * Logs three usage values through one logging method. Each call passes a static field, the
     * split stats key and a value: first a description of an instance field, then a limit, then a
     * state.
     */
    private void refreshTips(long key) {
        try {
            long statsKey = key ^ 0x7c5286330550L;
            int keyHigh = (int) (statsKey >>> 56);
            int keyMiddle = (int) (statsKey << 8 >>> 32);
            int keyLow = (int) (statsKey << 40 >>> 40);
            // markers() is read once, and whether it is null decides both the limit encoding and
            // whether the state falls back to a second field.
            FlowMarker[] markers = TipsUsageFields.markers();
            Object tipsField = ReflectionBridge.field(-7671135740621025721L, key).get(null);
            Object[] describeArgs = ReflectionBridge.args(ReflectionBridge.field(-7671243209948928574L, key).get(this));
            Method describeTips = ReflectionBridge.method(-7659323443326698698L, key);
            Object tipsValue;
            try {
                // The receiver is null, so the describing method is static; its one argument is
                // the value of an instance field.
                tipsValue = describeTips.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tipsArgs = ReflectionBridge.args(tipsField, (byte) keyHigh, keyMiddle, tipsValue, keyLow);
            Method logField = ReflectionBridge.method(-7602134352788790230L, key);
            try {
                logField.invoke(this, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TipsUsageFields limitField = (TipsUsageFields) ReflectionBridge.field(-7664989175651991558L, key).get(null);
            boolean limited = ReflectionBridge.field(-7671865014528070706L, key).getBoolean(this);
            // The limit encoding depends on markers. When markers is null, a true boolean gives 30
            // and a false one gives null; otherwise the same boolean becomes 1 or 0. Example: true
            // with null markers logs 30, while false with non-null markers logs 0.
            Integer limit;
            if (markers == null) {
                limit = limited ? Integer.valueOf(30) : null;
            } else {
                limit = limited ? 1 : 0;
            }
            Object[] limitArgs = ReflectionBridge.args(limitField, (byte) keyHigh, keyMiddle, limit, keyLow);
            logField = ReflectionBridge.method(-7602134352788790230L, key);
            try {
                logField.invoke(this, limitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TipsUsageFields stateField = (TipsUsageFields) ReflectionBridge.field(-7671058267726867177L, key).get(null);
            // State starts from the same boolean as the limit. When markers is null and that
            // boolean is false, a second boolean field decides, so the state is true if either
            // field is true.
            boolean state = ReflectionBridge.field(-7671865014528070706L, key).getBoolean(this);
            if (markers == null && !state) {
                state = ReflectionBridge.field(-7671790882545284108L, key).getBoolean(this);
            }
            Object[] stateArgs = ReflectionBridge.args(stateField, (byte) keyHigh, keyMiddle, Boolean.valueOf(state), keyLow);
            logField = ReflectionBridge.method(-7602134352788790230L, key);
            try {
                logField.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Uses a fixed key held in the method, and every sub-key and split below derives from it. The
     * stage returned is the one made by attaching the logging callback to the request future, so
     * it completes only after that callback has run.
     */
    @Override
    public CompletionStage<Void> loadTipsAsync() {
        try {
            long key = 127156087865641L;
            long targetKey = key ^ 0x2cb58e9dfda6L;
            long blockedKey = key ^ 0x2b9bbf38ac4eL;
            long statsKey = key ^ 0x3e39b9715358L;
            // The stats and request keys are split into byte, middle and low parts the same way
            // the public constructor splits its key, because the called methods take the key in
            // that form.
            int statsHigh = (int) (statsKey >>> 56);
            int statsMiddle = (int) (statsKey << 8 >>> 32);
            int statsLow = (int) (statsKey << 40 >>> 40);
            long modeKey = key ^ 0x432e768425ebL;
            long requestKey = key ^ 0x2bcdceb4f6b0L;
            int requestHigh = (int) (requestKey >>> 56);
            int requestMiddle = (int) (requestKey << 8 >>> 32);
            int requestLow = (int) (requestKey << 40 >>> 40);
            long listKey = key ^ 0x1361552b4892L;
            // The target is looked up on this with its sub-key and the value of a static field.
            Object[] targetArgs = ReflectionBridge.args(targetKey,
                    ReflectionBridge.field(-4377137738027505402L, key).get(null));
            Method findTarget = ReflectionBridge.method(-4563398064355636558L, key);
            Object found;
            try {
                found = findTarget.invoke(this, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Target target = (Target) found;
            Object[] blockedArgs = ReflectionBridge.args(blockedKey);
            Method isBlocked = ReflectionBridge.method(-4362523382682274711L, key);
            boolean blocked;
            try {
                blocked = (Boolean) isBlocked.invoke(target, blockedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A blocked target is logged at error level through a static Logger field and then
            // rejected with IllegalStateException carrying the same message, so no request is
            // sent.
            if (blocked) {
                String message = lookupString(713938290 - (char) -20336, 713938290 - (char) -28478, (int) key);
                ((Logger) ReflectionBridge.field(-4358575039953185658L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // Collects the names of flags whose value is true: the map's entries are streamed,
            // kept when the value is true, mapped to their key and collected into a list, in the
            // map's iteration order.
            Object flagMap = ReflectionBridge.field(-4358373633277451056L, key).get(this);
            Object[] entriesArgs = ReflectionBridge.noArgs();
            Method getEntries = ReflectionBridge.method(-4560650707537615483L, key);
            Object entries;
            try {
                entries = getEntries.invoke(flagMap, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method toStream = ReflectionBridge.method(-4362256261261794047L, key);
            Object entryStream;
            try {
                entryStream = toStream.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Predicate unboxes the Boolean it returns, so an entry whose value is null would
            // throw NullPointerException during collection.
            Object[] filterArgs = ReflectionBridge.args((Predicate<Map.Entry>) entry -> {
                try {
                    long lambdaKey = 138984101940875L;
                    Object[] valueArgs = ReflectionBridge.noArgs();
                    Method valueGetter = ReflectionBridge.method(-8135817367218836181L, lambdaKey);
                    Object value;
                    try {
                        value = valueGetter.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method filter = ReflectionBridge.method(-4382972743533036881L, key);
            Object setEntries;
            try {
                setEntries = filter.invoke(entryStream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps each kept entry to its key, cast to String, so the keys must be Strings or the
            // cast fails.
            Object[] mapArgs = ReflectionBridge.args((Function<Map.Entry, String>) entry -> {
                try {
                    long lambdaKey = 9722991885407L;
                    Object[] nameArgs = ReflectionBridge.noArgs();
                    Method keyGetter = ReflectionBridge.method(4449907513910915651L, lambdaKey);
                    Object name;
                    try {
                        name = keyGetter.invoke(entry, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method map = ReflectionBridge.method(-4552713215440737744L, key);
            Object names;
            try {
                names = map.invoke(setEntries, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionBridge.noArgs();
            // Invoked on the stream with no arguments; the cast requires it to produce a List.
            Method collect = ReflectionBridge.method(-4382084853538726371L, key);
            List setFlags;
            try {
                setFlags = (List) collect.invoke(names, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Logs a stats value taken from a static method, using the split stats key, before any
            // request is made.
            Object statsField = ReflectionBridge.field(-4362960547964738212L, key).get(null);
            Object[] statsValueArgs = ReflectionBridge.noArgs();
            Method getStatsValue = ReflectionBridge.method(-4374350542996527015L, key);
            Object statsValue;
            try {
                statsValue = getStatsValue.invoke(null, statsValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] statsArgs = ReflectionBridge.args(statsField, (byte) statsHigh, statsMiddle, statsValue, statsLow);
            Method logStats = ReflectionBridge.method(-4578039320858283486L, key);
            try {
                logStats.invoke(this, statsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modeArgs = ReflectionBridge.args(modeKey);
            Method getMode = ReflectionBridge.method(-4363308954882172202L, key);
            Object mode;
            try {
                mode = getMode.invoke(target, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compares references with == against a static TargetMode field, so only that exact
            // constant matches.
            boolean matchesMode = mode == (TargetMode) ReflectionBridge.field(-4583417324363329801L, key).get(null);
            CompletableFuture future;
            // Choosing and sending the request and attaching the callback all happen while the
            // lock on a ClientHandle field is held, so two calls on the same handle cannot
            // interleave these steps. The request itself completes outside the lock.
            synchronized ((ClientHandle) ReflectionBridge.field(-4363214522528228418L, key).get(this)) {
                CompletableFuture request;
                // A matching mode sends a request that carries only the split request key; any
                // other mode sends the list of true flag names with the list key.
                if (matchesMode) {
                    Object service = ReflectionBridge.field(-4358543358336316261L, key).get(this);
                    Object[] requestArgs = ReflectionBridge.args((byte) requestHigh, requestMiddle, requestLow);
                    Method send = ReflectionBridge.method(-4370055300774960943L, key);
                    try {
                        request = (CompletableFuture) send.invoke(service, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object service = ReflectionBridge.field(-4358543358336316261L, key).get(this);
                    Object[] requestArgs = ReflectionBridge.args(setFlags, listKey);
                    Method send = ReflectionBridge.method(-4369725287688672630L, key);
                    try {
                        request = (CompletableFuture) send.invoke(service, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Callback for the request future, attached with a second argument read from a
                // field of this. It gets either a response or a throwable and returns null on
                // every normal path, so the returned stage completes with null unless the callback
                // throws.
                Object[] handleArgs = ReflectionBridge.args((BiFunction<ActivityEntry, Throwable, Void>) (response, throwable) -> {
                    try {
                        long lambdaKey = 43468750192593L;
                        long resultKey = lambdaKey ^ 0x58a7b05bc3deL;
                        int resultHigh = (int) (resultKey >>> 56);
                        int resultMiddle = (int) (resultKey << 8 >>> 32);
                        int resultLow = (int) (resultKey << 40 >>> 40);
                        long eventKey = lambdaKey ^ 0x6a14b76a6da0L;
                        int eventHigh = (int) (eventKey >>> 56);
                        int eventMiddle = (int) (eventKey << 8 >>> 32);
                        int eventLow = (int) (eventKey << 40 >>> 40);
                        long clearKey = lambdaKey ^ 0x5155e6607fe8L;
                        long errorKey = lambdaKey ^ 0x5de5cc701a2aL;
                        // markers() is read inside the callback, at completion time, not when the
                        // request was sent.
                        FlowMarker[] markers = TipsUsageFields.markers();
                        if (markers == null) {
                            // Success with null markers logs the event chosen by matchesMode, logs
                            // a description of the response, then calls a clear method with a
                            // static field, null and its key, and returns without reaching the
                            // error logging.
                            if (throwable == null) {
                                Event logEvent;
                                if (matchesMode) {
                                    logEvent = (Event) ReflectionBridge.field(-170369056404861808L, lambdaKey).get(null);
                                } else {
                                    logEvent = (Event) ReflectionBridge.field(-164526985733023469L, lambdaKey).get(null);
                                }
                                Object[] resultArgs = ReflectionBridge.args((byte) resultHigh, resultMiddle, logEvent, resultLow);
                                Method reportResult = ReflectionBridge.method(-165114714393777463L, lambdaKey);
                                try {
                                    reportResult.invoke(this, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object responseField = ReflectionBridge.field(-176781324477031516L, lambdaKey).get(null);
                                Object[] describeArgs = ReflectionBridge.args(response);
                                Method describe = ReflectionBridge.method(-176462593267712812L, lambdaKey);
                                Object description;
                                try {
                                    description = describe.invoke(null, describeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] logArgs = ReflectionBridge.args(responseField, (byte) eventHigh, eventMiddle, description,
                                        eventLow);
                                Method logValue = ReflectionBridge.method(-103620916539061030L, lambdaKey);
                                try {
                                    logValue.invoke(this, logArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] clearArgs = ReflectionBridge.args(ReflectionBridge.field(-166076330339236637L,
                                        lambdaKey).get(null), null, clearKey);
                                Method clear = ReflectionBridge.method(-164998237818357573L, lambdaKey);
                                try {
                                    clear.invoke(this, clearArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // Failure with null markers first logs the description of a null
                            // response, then falls through to the error logging below.
                            Object responseField = ReflectionBridge.field(-176781324477031516L, lambdaKey).get(null);
                            Object[] describeArgs = ReflectionBridge.args(null);
                            Method describe = ReflectionBridge.method(-176462593267712812L, lambdaKey);
                            Object description;
                            try {
                                description = describe.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] logArgs = ReflectionBridge.args(responseField, (byte) eventHigh, eventMiddle, description, eventLow);
                            Method logValue = ReflectionBridge.method(-103620916539061030L, lambdaKey);
                            try {
                                logValue.invoke(this, logArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached on failure, and on every completion when markers is non-null,
                        // including a success; in that case the error description is built from a
                        // null throwable.
                        Object errorField = ReflectionBridge.field(-166076330339236637L, lambdaKey).get(null);
                        Object[] errorArgs = ReflectionBridge.args(errorKey, throwable);
                        Method describeError = ReflectionBridge.method(-165071862304070730L, lambdaKey);
                        Object errorDescription;
                        try {
                            errorDescription = describeError.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] logArgs = ReflectionBridge.args(errorField, (byte) eventHigh, eventMiddle, errorDescription, eventLow);
                        Method logValue = ReflectionBridge.method(-103620916539061030L, lambdaKey);
                        try {
                            logValue.invoke(this, logArgs);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, ReflectionBridge.field(-4358491224367724259L, key).get(this));
                Method handle = ReflectionBridge.method(-4374317707950211470L, key);
                try {
                    future = (CompletableFuture) handle.invoke(request, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return future;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Puts the flag name and its boxed value into the map held in a field, resolved with the
     * caller's key. Nothing checks that the name matches a collected tip id.
     */
    @Override
    public void setFlag(String flag, long key, boolean value) {
        try {
            Object flagMap = ReflectionBridge.field(-5171624321072177303L, key).get(this);
            Object[] putArgs = ReflectionBridge.args(flag, Boolean.valueOf(value));
            Method put = ReflectionBridge.method(-4967727941293658753L, key);
            try {
                put.invoke(flagMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean hasFlag(String flag, byte keyHigh, int keyMiddle, int keyLow) {
        try {
            // Rebuilds the split key the same way as the package-private constructor before
            // resolving the map field and its lookup method.
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            Boolean expected = Boolean.TRUE;
            Object flagMap = ReflectionBridge.field(9194246726055237835L, key).get(this);
            Object[] getArgs = ReflectionBridge.args(flag);
            Method get = ReflectionBridge.method(8977311555414964517L, key);
            Object value;
            try {
                value = get.invoke(flagMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only a stored Boolean.TRUE counts, so a missing flag, a false value or a null lookup
            // result all give false.
            return expected.equals(value);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reads a boolean field of this, resolved with the caller's key; nothing is recomputed here.
     */
    @Override
    public boolean isAvailable(long key) {
        try {
            return ReflectionBridge.field(-3399137308751919761L, key).getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builds the tip list or picks a fallback list. The result depends on two boolean fields of
     * this, on the sign of key, on markers() and on the application info, and both TipItems are
     * built before any of those branches.
     */
    @NotNull
    private List collectTips(@NotNull long key, @NotNull RemoteContext protocol, @NotNull ClientHandle clientHandle) {
        try {
            long nameKey = key ^ 0x669365657a39L;
            long messageKey = key ^ 0x2071e23aaccbL;
            FlowMarker[] markers = TipsUsageFields.markers();
            // Null checks report indexes 12 and 13 through a static method resolved from an id,
            // using the same numbering as reportNull; the clientHandle check runs only for a
            // positive key.
            if (protocol == null) {
                Object[] reportArgs = ReflectionBridge.args(12);
                Method report = ReflectionBridge.method(680484174984838907L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (key > 0L && clientHandle == null) {
                Object[] reportArgs = ReflectionBridge.args(13);
                Method report = ReflectionBridge.method(680484174984838907L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The first tip's name and text template come from lookupString. The text is formatted
            // with the name that clientHandle returns for the protocol, passed as the only format
            // argument.
            String tip1name = lookupString(816697170 - (char) -7872, -816566100 + -(char) -12815, (int) key);
            String tip1description = lookupString(816697170 - (char) -7871, 816697170 - (char) -8778, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] nameArgs = ReflectionBridge.args(nameKey, protocol);
            Method getName = ReflectionBridge.method(773163940932416528L, key);
            String name;
            try {
                name = (String) getName.invoke(clientHandle, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatArgs[0] = name;
            Object[] messageArgs = ReflectionBridge.args(messageKey, tip1description, formatArgs);
            Method message = ReflectionBridge.method(756902257202461471L, key);
            String tip1text;
            try {
                tip1text = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TipItem tip1 = new TipItem(tip1name, tip1text);
            // The second tip's text comes from a template formatted with an empty argument array.
            String tip2name = lookupString(816697170 - (char) -7870, -816697170 - -(char) -2581, (int) key);
            Object[] secondMessageArgs = ReflectionBridge.args(messageKey,
                    lookupString(816697170 - (char) -7877, 816566100 + (char) -3436, (int) key), new Object[0]);
            message = ReflectionBridge.method(756902257202461471L, key);
            String tip2text;
            try {
                tip2text = (String) message.invoke(null, secondMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TipItem tip2 = new TipItem(tip2name, tip2text);
            // With markers null, call the first boolean field A and the second B. A true leads to
            // a re-read of A. A false reads B: for key >= 0 a false B returns the defaults list
            // and a true B also leads to the re-read, while for key < 0 the value of B is carried
            // on.
            boolean flag = ReflectionBridge.field(680393452590806839L, key).getBoolean(this);
            boolean recheck = false;
            if (markers == null) {
                if (flag) {
                    recheck = true;
                } else {
                    flag = ReflectionBridge.field(680434428499810061L, key).getBoolean(this);
                    if (key >= 0L) {
                        if (!flag) {
                            // The defaults list comes from a static method and is returned as is;
                            // a null result instead reports index 14, which reportNull answers
                            // with IllegalStateException.
                            Object[] defaultArgs = ReflectionBridge.noArgs();
                            Method defaults = ReflectionBridge.method(745818781306428208L, key);
                            List result;
                            try {
                                result = (List) defaults.invoke(null, defaultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (result != null) {
                                return result;
                            }
                            Object[] reportArgs = ReflectionBridge.args(14);
                            Method report = ReflectionBridge.method(680484174984838907L, key);
                            try {
                                report.invoke(null, reportArgs);
                                return result;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        recheck = true;
                    }
                }
            }

            Object owner = this;
            boolean readAppInfo = true;
            // On a re-read with key < 0 the application info step is skipped and owner stays this;
            // otherwise A is read again from owner, which is still this.
            if (recheck) {
                if (key < 0L) {
                    readAppInfo = false;
                } else {
                    flag = ReflectionBridge.field(680393452590806839L, key).getBoolean(owner);
                }
            }

            // With the flag false, the pair of both tips is returned, reporting index 15 if that
            // list is null. With the flag true, owner becomes the ApplicationInfoEx field, whose
            // form id is read next.
            if (readAppInfo) {
                if (!flag) {
                    Object[] pairArgs = ReflectionBridge.args(tip1, tip2);
                    Method pair = ReflectionBridge.method(680269351689009708L, key);
                    List result;
                    try {
                        result = (List) pair.invoke(null, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArgs = ReflectionBridge.args(15);
                    Method report = ReflectionBridge.method(680484174984838907L, key);
                    try {
                        report.invoke(null, reportArgs);
                        return result;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                owner = ReflectionBridge.field(680555956313313914L, key).get(owner);
            }

            Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
            // A missing form id or a non-positive key stops list building: a positive key falls
            // back to the defaults list and reports index 16 if it is null.
            if (key <= 0L || subscriptionFormId == null) {
                if (key > 0L) {
                    Object[] defaultArgs = ReflectionBridge.noArgs();
                    Method defaults = ReflectionBridge.method(745818781306428208L, key);
                    try {
                        subscriptionFormId = defaults.invoke(null, defaultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List result = (List) subscriptionFormId;
                if (result != null) {
                    return result;
                }
                Object[] reportArgs = ReflectionBridge.args(16);
                Method report = ReflectionBridge.method(680484174984838907L, key);
                try {
                    report.invoke(null, reportArgs);
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The list is filled only for key >= 0 with null markers. The first tip goes in when
            // areSubscriptionTipsAvailable is true, then the second tip in every such case.
            // Example: unavailable gives a one-item list holding the second tip, and available
            // gives both with the first tip first.
            ArrayList list = new ArrayList<>();
            boolean tipsAvailable = ((ApplicationInfoEx) ReflectionBridge.field(680555956313313914L, key).get(this))
                    .areSubscriptionTipsAvailable();
            if (key >= 0L && markers == null) {
                if (tipsAvailable) {
                    Object[] addArgs = ReflectionBridge.args(tip1);
                    Method add = ReflectionBridge.method(757311777316140115L, key);
                    try {
                        add.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addArgs = ReflectionBridge.args(tip2);
                Method add = ReflectionBridge.method(757311777316140115L, key);
                try {
                    ((Boolean) add.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // list comes from new just above, so for key >= 0 this report runs only if list is
            // null, which this code never produces.
            if (key >= 0L && list == null) {
                Object[] reportArgs = ReflectionBridge.args(17);
                Method report = ReflectionBridge.method(680484174984838907L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return list;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns ApplicationInfo.getInstance() when an application exists. Without one, and only when
     * markers() is null, it falls back to ApplicationInfoImpl.getShadowInstance(). The cast
     * requires the result to be an ApplicationInfoEx, and a null info passes through the cast as
     * null.
     */
    private static ApplicationInfoEx getAppInfo(long key) {
        FlowMarker[] markers = TipsUsageFields.markers();
        ApplicationInfo info = null;
        if (ApplicationManager.getApplication() != null) {
            info = ApplicationInfo.getInstance();
        }

        if (markers == null && info == null) {
            info = ApplicationInfoImpl.getShadowInstance();
        }

        return (ApplicationInfoEx) info;
    }

    // fails on a null argument or, for indexes 14 to 17, on a null result
    private static void reportNull(int index) {
        // Builds a message from a looked-up format and looked-up arguments, then throws, so the
        // method never returns normally. The fixed key is narrowed to int for every lookupString
        // call, which keeps its low 32 bits.
        long key = 121739567720061L;
        FlowMarker[] markers = TipsUsageFields.markers();
        String format;
        // Two formats: one for the null-result indexes 14 to 17 and one for every null-argument
        // index.
        switch (index) {
            case 14:
            case 15:
            case 16:
            case 17:
                format = lookupString(1280291760 - 12288, -1280291760 - 4453, (int) key);
                break;
            default:
                format = lookupString(1280291760 - 12285, 1280291760 + 7543, (int) key);
                break;
        }

        int size = index;
        // With null markers the argument array gets two slots for null results and three for null
        // arguments, the number of slots filled below in each case.
        if (markers == null) {
            switch (index) {
                case 14:
                case 15:
                case 16:
                case 17:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }

        Object[] formatArgs = new Object[size];
        if (markers == null) {
            // First argument by index group: 1, 7 and 13 are the clientHandle checks, 2 and 8
            // context, 3 and 9 executor, 5 and 10 settings, 4 appInfo and 12 the protocol check in
            // collectTips. Indexes 0 and 6, the constructors' protocol checks, fall to default.
            switch (index) {
                case 1:
                case 7:
                case 13:
                    formatArgs[0] = lookupString(1280291760 - 12274, 1280291760 + 7914, (int) key);
                    break;
                case 2:
                case 8:
                    formatArgs[0] = lookupString(1280291760 - 12273, -1280291760 - 744, (int) key);
                    break;
                case 3:
                case 9:
                    formatArgs[0] = lookupString(1280291760 - 12276, 1280291760 - 2139, (int) key);
                    break;
                case 4:
                    formatArgs[0] = lookupString(1280291760 - 12275, 1280291760 - 12900, (int) key);
                    break;
                case 5:
                case 10:
                    formatArgs[0] = lookupString(1280291760 - 12278, 1280291760 - 2726, (int) key);
                    break;
                case 11:
                    formatArgs[0] = lookupString(1280291760 - 12277, 1280291760 + 17923, (int) key);
                    break;
                case 12:
                    formatArgs[0] = lookupString(1280291760 - 12280, -1280291760 - 15469, (int) key);
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                    formatArgs[0] = lookupString(1280291760 - 12279, 1280291760 + 9235, (int) key);
                    break;
                default:
                    formatArgs[0] = lookupString(1280291760 - 12287, 1280291760 + 18979, (int) key);
                    break;
            }
        }

        // Second argument: one value for the null-result indexes and another for null arguments.
        switch (index) {
            case 14:
            case 15:
            case 16:
            case 17:
                formatArgs[1] = lookupString(1280291760 - 12297, 1280291760 + 11726, (int) key);
                break;
            default:
                formatArgs[1] = lookupString(1280291760 - 12298, 1280291760 - 2414, (int) key);
                if (markers != null) {
                    formatArgs[1] = lookupString(1280291760 - 12297, 1280291760 + 11726, (int) key);
                }
                break;
        }

        // Third argument, only for null arguments: 12 and 13, the collectTips checks, share one
        // value and the constructor indexes take the default value. Indexes 14 to 17 leave it
        // unset, as their two-slot array requires.
        switch (index) {
            case 11:
                formatArgs[2] = lookupString(1280291760 - 12299, -1280291760 - -8034, (int) key);
                if (markers != null) {
                    formatArgs[2] = lookupString(1280291760 - 12302, 1280291760 + 12365, (int) key);
                }
                break;
            case 12:
            case 13:
                formatArgs[2] = lookupString(1280291760 - 12302, 1280291760 + 12365, (int) key);
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                break;
            default:
                formatArgs[2] = lookupString(1280291760 - 12300, -1280291760 - 14113, (int) key);
                if (markers != null) {
                    formatArgs[2] = lookupString(1280291760 - 12299, -1280291760 - -8034, (int) key);
                    formatArgs[2] = lookupString(1280291760 - 12302, 1280291760 + 12365, (int) key);
                }
                break;
        }

        // Example with null markers: index 9 formats the null-argument pattern with the
        // executor-group name and the default second and third values, then throws
        // IllegalArgumentException; index 16 formats the null-result pattern with two arguments
        // and throws IllegalStateException.
        String message = String.format(format, formatArgs);
        RuntimeException exception;
        switch (index) {
            case 14:
            case 15:
            case 16:
            case 17:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    /**
     * Transforms one slot of ENCRYPTED_STRINGS on first use and caches it, so later calls that
     * reach the same slot return the cached String without repeating the work.
     */
    private static String lookupString(int index, int seed, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0xffffe5cb. Callers must choose index and
        // key so that it lands in 0 to 20, the length of both arrays, or the array access throws.
        int slot = (index ^ key ^ 0xffffe5cb) & 0xffff;
        if (STRING_CACHE[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int shift;
            // The low byte of the slot's first char selects one of 256 shift values; every value
            // from 0 to 254 has its own case, so default is reached only for 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 89;
                    break;
                case 1:
                    shift = 243;
                    break;
                case 2:
                    shift = 251;
                    break;
                case 3:
                    shift = 219;
                    break;
                case 4:
                    shift = 172;
                    break;
                case 5:
                    shift = 96;
                    break;
                case 6:
                    shift = 109;
                    break;
                case 7:
                    shift = 149;
                    break;
                case 8:
                    shift = 217;
                    break;
                case 9:
                    shift = 152;
                    break;
                case 10:
                    shift = 144;
                    break;
                case 11:
                    shift = 188;
                    break;
                case 12:
                    shift = 58;
                    break;
                case 13:
                    shift = 180;
                    break;
                case 14:
                    shift = 194;
                    break;
                case 15:
                    shift = 170;
                    break;
                case 16:
                    shift = 15;
                    break;
                case 17:
                    shift = 103;
                    break;
                case 18:
                    shift = 25;
                    break;
                case 19:
                    shift = 62;
                    break;
                case 20:
                    shift = 75;
                    break;
                case 21:
                    shift = 242;
                    break;
                case 22:
                    shift = 30;
                    break;
                case 23:
                    shift = 100;
                    break;
                case 24:
                    shift = 253;
                    break;
                case 25:
                    shift = 208;
                    break;
                case 26:
                    shift = 121;
                    break;
                case 27:
                    shift = 24;
                    break;
                case 28:
                    shift = 141;
                    break;
                case 29:
                    shift = 74;
                    break;
                case 30:
                    shift = 48;
                    break;
                case 31:
                    shift = 221;
                    break;
                case 32:
                    shift = 78;
                    break;
                case 33:
                    shift = 142;
                    break;
                case 34:
                    shift = 249;
                    break;
                case 35:
                    shift = 155;
                    break;
                case 36:
                    shift = 47;
                    break;
                case 37:
                    shift = 229;
                    break;
                case 38:
                    shift = 86;
                    break;
                case 39:
                    shift = 93;
                    break;
                case 40:
                    shift = 52;
                    break;
                case 41:
                    shift = 213;
                    break;
                case 42:
                    shift = 254;
                    break;
                case 43:
                    shift = 18;
                    break;
                case 44:
                    shift = 108;
                    break;
                case 45:
                    shift = 212;
                    break;
                case 46:
                    shift = 181;
                    break;
                case 47:
                    shift = 69;
                    break;
                case 48:
                    shift = 201;
                    break;
                case 49:
                    shift = 63;
                    break;
                case 50:
                    shift = 227;
                    break;
                case 51:
                    shift = 14;
                    break;
                case 52:
                    shift = 163;
                    break;
                case 53:
                    shift = 173;
                    break;
                case 54:
                    shift = 159;
                    break;
                case 55:
                    shift = 20;
                    break;
                case 56:
                    shift = 236;
                    break;
                case 57:
                    shift = 111;
                    break;
                case 58:
                    shift = 45;
                    break;
                case 59:
                    shift = 38;
                    break;
                case 60:
                    shift = 207;
                    break;
                case 61:
                    shift = 136;
                    break;
                case 62:
                    shift = 68;
                    break;
                case 63:
                    shift = 64;
                    break;
                case 64:
                    shift = 248;
                    break;
                case 65:
                    shift = 226;
                    break;
                case 66:
                    shift = 145;
                    break;
                case 67:
                    shift = 200;
                    break;
                case 68:
                    shift = 247;
                    break;
                case 69:
                    shift = 187;
                    break;
                case 70:
                    shift = 209;
                    break;
                case 71:
                    shift = 6;
                    break;
                case 72:
                    shift = 61;
                    break;
                case 73:
                    shift = 79;
                    break;
                case 74:
                    shift = 55;
                    break;
                case 75:
                    shift = 102;
                    break;
                case 76:
                    shift = 37;
                    break;
                case 77:
                    shift = 202;
                    break;
                case 78:
                    shift = 67;
                    break;
                case 79:
                    shift = 4;
                    break;
                case 80:
                    shift = 134;
                    break;
                case 81:
                    shift = 114;
                    break;
                case 82:
                    shift = 140;
                    break;
                case 83:
                    shift = 123;
                    break;
                case 84:
                    shift = 135;
                    break;
                case 85:
                    shift = 184;
                    break;
                case 86:
                    shift = 104;
                    break;
                case 87:
                    shift = 115;
                    break;
                case 88:
                    shift = 223;
                    break;
                case 89:
                    shift = 198;
                    break;
                case 90:
                    shift = 147;
                    break;
                case 91:
                    shift = 130;
                    break;
                case 92:
                    shift = 241;
                    break;
                case 93:
                    shift = 40;
                    break;
                case 94:
                    shift = 33;
                    break;
                case 95:
                    shift = 179;
                    break;
                case 96:
                    shift = 51;
                    break;
                case 97:
                    shift = 231;
                    break;
                case 98:
                    shift = 255;
                    break;
                case 99:
                    shift = 98;
                    break;
                case 100:
                    shift = 82;
                    break;
                case 101:
                    shift = 177;
                    break;
                case 102:
                    shift = 245;
                    break;
                case 103:
                    shift = 17;
                    break;
                case 104:
                    shift = 22;
                    break;
                case 105:
                    shift = 157;
                    break;
                case 106:
                    shift = 128;
                    break;
                case 107:
                    shift = 122;
                    break;
                case 108:
                    shift = 186;
                    break;
                case 109:
                    shift = 174;
                    break;
                case 110:
                    shift = 118;
                    break;
                case 111:
                    shift = 205;
                    break;
                case 112:
                    shift = 132;
                    break;
                case 113:
                    shift = 182;
                    break;
                case 114:
                    shift = 46;
                    break;
                case 115:
                    shift = 190;
                    break;
                case 116:
                    shift = 240;
                    break;
                case 117:
                    shift = 164;
                    break;
                case 118:
                    shift = 166;
                    break;
                case 119:
                    shift = 110;
                    break;
                case 120:
                    shift = 29;
                    break;
                case 121:
                    shift = 97;
                    break;
                case 122:
                    shift = 31;
                    break;
                case 123:
                    shift = 185;
                    break;
                case 124:
                    shift = 139;
                    break;
                case 125:
                    shift = 35;
                    break;
                case 126:
                    shift = 12;
                    break;
                case 127:
                    shift = 42;
                    break;
                case 128:
                    shift = 7;
                    break;
                case 129:
                    shift = 91;
                    break;
                case 130:
                    shift = 211;
                    break;
                case 131:
                    shift = 206;
                    break;
                case 132:
                    shift = 234;
                    break;
                case 133:
                    shift = 9;
                    break;
                case 134:
                    shift = 39;
                    break;
                case 135:
                    shift = 36;
                    break;
                case 136:
                    shift = 28;
                    break;
                case 137:
                    shift = 13;
                    break;
                case 138:
                    shift = 218;
                    break;
                case 139:
                    shift = 107;
                    break;
                case 140:
                    shift = 225;
                    break;
                case 141:
                    shift = 232;
                    break;
                case 142:
                    shift = 44;
                    break;
                case 143:
                    shift = 203;
                    break;
                case 144:
                    shift = 160;
                    break;
                case 145:
                    shift = 197;
                    break;
                case 146:
                    shift = 233;
                    break;
                case 147:
                    shift = 88;
                    break;
                case 148:
                    shift = 26;
                    break;
                case 149:
                    shift = 237;
                    break;
                case 150:
                    shift = 19;
                    break;
                case 151:
                    shift = 101;
                    break;
                case 152:
                    shift = 146;
                    break;
                case 153:
                    shift = 238;
                    break;
                case 154:
                    shift = 195;
                    break;
                case 155:
                    shift = 77;
                    break;
                case 156:
                    shift = 70;
                    break;
                case 157:
                    shift = 23;
                    break;
                case 158:
                    shift = 153;
                    break;
                case 159:
                    shift = 16;
                    break;
                case 160:
                    shift = 54;
                    break;
                case 161:
                    shift = 113;
                    break;
                case 162:
                    shift = 175;
                    break;
                case 163:
                    shift = 158;
                    break;
                case 164:
                    shift = 0;
                    break;
                case 165:
                    shift = 250;
                    break;
                case 166:
                    shift = 119;
                    break;
                case 167:
                    shift = 106;
                    break;
                case 168:
                    shift = 5;
                    break;
                case 169:
                    shift = 99;
                    break;
                case 170:
                    shift = 246;
                    break;
                case 171:
                    shift = 59;
                    break;
                case 172:
                    shift = 138;
                    break;
                case 173:
                    shift = 178;
                    break;
                case 174:
                    shift = 171;
                    break;
                case 175:
                    shift = 143;
                    break;
                case 176:
                    shift = 161;
                    break;
                case 177:
                    shift = 176;
                    break;
                case 178:
                    shift = 8;
                    break;
                case 179:
                    shift = 72;
                    break;
                case 180:
                    shift = 95;
                    break;
                case 181:
                    shift = 244;
                    break;
                case 182:
                    shift = 76;
                    break;
                case 183:
                    shift = 252;
                    break;
                case 184:
                    shift = 162;
                    break;
                case 185:
                    shift = 129;
                    break;
                case 186:
                    shift = 199;
                    break;
                case 187:
                    shift = 90;
                    break;
                case 188:
                    shift = 214;
                    break;
                case 189:
                    shift = 66;
                    break;
                case 190:
                    shift = 84;
                    break;
                case 191:
                    shift = 156;
                    break;
                case 192:
                    shift = 191;
                    break;
                case 193:
                    shift = 224;
                    break;
                case 194:
                    shift = 60;
                    break;
                case 195:
                    shift = 57;
                    break;
                case 196:
                    shift = 196;
                    break;
                case 197:
                    shift = 3;
                    break;
                case 198:
                    shift = 112;
                    break;
                case 199:
                    shift = 151;
                    break;
                case 200:
                    shift = 131;
                    break;
                case 201:
                    shift = 53;
                    break;
                case 202:
                    shift = 21;
                    break;
                case 203:
                    shift = 192;
                    break;
                case 204:
                    shift = 27;
                    break;
                case 205:
                    shift = 126;
                    break;
                case 206:
                    shift = 73;
                    break;
                case 207:
                    shift = 2;
                    break;
                case 208:
                    shift = 105;
                    break;
                case 209:
                    shift = 92;
                    break;
                case 210:
                    shift = 239;
                    break;
                case 211:
                    shift = 116;
                    break;
                case 212:
                    shift = 49;
                    break;
                case 213:
                    shift = 167;
                    break;
                case 214:
                    shift = 80;
                    break;
                case 215:
                    shift = 210;
                    break;
                case 216:
                    shift = 193;
                    break;
                case 217:
                    shift = 94;
                    break;
                case 218:
                    shift = 137;
                    break;
                case 219:
                    shift = 34;
                    break;
                case 220:
                    shift = 87;
                    break;
                case 221:
                    shift = 10;
                    break;
                case 222:
                    shift = 81;
                    break;
                case 223:
                    shift = 169;
                    break;
                case 224:
                    shift = 222;
                    break;
                case 225:
                    shift = 127;
                    break;
                case 226:
                    shift = 125;
                    break;
                case 227:
                    shift = 235;
                    break;
                case 228:
                    shift = 154;
                    break;
                case 229:
                    shift = 50;
                    break;
                case 230:
                    shift = 133;
                    break;
                case 231:
                    shift = 215;
                    break;
                case 232:
                    shift = 124;
                    break;
                case 233:
                    shift = 120;
                    break;
                case 234:
                    shift = 11;
                    break;
                case 235:
                    shift = 189;
                    break;
                case 236:
                    shift = 150;
                    break;
                case 237:
                    shift = 83;
                    break;
                case 238:
                    shift = 183;
                    break;
                case 239:
                    shift = 43;
                    break;
                case 240:
                    shift = 204;
                    break;
                case 241:
                    shift = 71;
                    break;
                case 242:
                    shift = 230;
                    break;
                case 243:
                    shift = 216;
                    break;
                case 244:
                    shift = 85;
                    break;
                case 245:
                    shift = 56;
                    break;
                case 246:
                    shift = 220;
                    break;
                case 247:
                    shift = 32;
                    break;
                case 248:
                    shift = 41;
                    break;
                case 249:
                    shift = 228;
                    break;
                case 250:
                    shift = 168;
                    break;
                case 251:
                    shift = 148;
                    break;
                case 252:
                    shift = 165;
                    break;
                case 253:
                    shift = 65;
                    break;
                case 254:
                    shift = 117;
                    break;
                default:
                    shift = 1;
                    break;
            }

            // seed ^ key gives two starting keys, its low byte and its second byte, each minus
            // shift and wrapped into 0 to 255. Example: a low byte of 20 with shift 89 gives 20 -
            // 89 + 256 = 187.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate running keys. After each char is XORed, its key
            // is rotated right by 3 within 8 bits and XORed with the resulting char, so each char
            // depends on the earlier ones of its parity and the loop must run in order from index
            // 0. Example: key 16 gives 2 | 512 = 514, XOR 0x05 gives 519, masked to 7.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned, so every call that reaches this slot returns the same instance.
            STRING_CACHE[slot] = new String(chars).intern();
        }

        return STRING_CACHE[slot];
    }

    /**
     * Throws any Throwable without declaring it: T is inferred as RuntimeException at the call
     * sites and the cast is erased, so checked exceptions pass through unchanged. It never
     * returns, and the RuntimeException return type lets callers write throw rethrow$(...) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
