/*
 * Manages a boolean state for each tip, and a subscribe step that sends the tips marked true. The
 * constructor records session ownership and availability from the ClientContext and creates a
 * RemoteSessionService. It then builds up to two TipEntry objects, passes each entry's key with
 * false to the state holder, and makes one more keyed call once every field is set. setFlag and
 * checkFlag write and read those states. subscribe checks a SessionSnapshot, collects the keys
 * whose state is true, gets a pending future from the store on one of two paths, and records
 * channel or error attributes when it finishes. Fields and methods are reached through
 * ReflectionSupport lookups that combine a fixed id with a long key.
 */
package com.intellij.ide.proxy;

import com.intellij.client.channel.ClientChannel;
import com.intellij.ide.collab.CallContext;
import com.intellij.ide.bindings.BannerMode;
import com.intellij.ide.bindings.ClientContext;
import com.intellij.ide.bindings.RemoteSessionService;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.collab.consent.SessionStatus;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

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
 * Each method passes its key into every lookup, and derives new keys by XOR with constants before
 * handing them on. The value each call receives therefore depends on both the constant and the
 * incoming key.
 */
public final class SubscriptionTipsController
extends AbstractSubscriptionController
implements ClientSession2 {
    /**
     * Assigned last in the static initializer, after both string tables exist.
     */
    private static final Logger LOG;
    /**
     * True only when the CallContext given to the constructor equals the owner returned by the
     * ClientContext query.
     */
    private final boolean isLocalOwner;
    private final boolean isAvailable;
    @NotNull
    private final Executor executor;
    /**
     * Not final because the constructor sets its RemoteSessionService through a reflective field
     * write rather than a plain assignment.
     */
    @NotNull
    private RemoteSessionService subscriptionStore;
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * LinkedHashMap keeps insertion order, so iterating over its entries follows the order in
     * which keys were first added. Putting an existing key again changes its value but not its
     * position.
     */
    private final Map<String, Boolean> tipStates = new LinkedHashMap<String, Boolean>();
    private final List<TipEntry> entries;
    private final boolean isEnabled;
    /**
     * Masked chunks produced by the static initializer, with 21 slots, indexed by decode.
     */
    private static final String[] encodedStrings;
    /**
     * Runs parallel to encodedStrings. A null slot means that index has not been unmasked yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the masked string table: two packed blocks of length-prefixed chunks.
    static {
        // Both tables have 21 slots, so the two blocks together must yield at most 21 chunks, or
        // the store below throws ArrayIndexOutOfBoundsException.
        String[] table = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is this char's code point, 53, not the digit five.
        char chunkLength = '5';
        int position = -1;
        int salt = 25;
        boolean lastBlock = false;
        while (true) {
            // position starts at -1 and is pre-incremented, so the first chunk starts at index 0
            // and later chunks skip the length char that precedes them.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The XOR key cycles with period seven over the chunk position and is combined
                // with the block's salt. For pos 0 in the first block it is 25 ^ 96 = 121.
                switch (pos % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so that equal strings share one instance.
            table[count++] = new String(chars).intern();
            // After a chunk, the char just past it gives the next chunk's length. When the block
            // is used up, control falls through to the block switch.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Stops only after the second block has been consumed.
            if (lastBlock) {
                break;
            }
            // Resets for the second block: new packed data, a first chunk length of 21 (0x15),
            // salt 101, and position back to -1.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            salt = 101;
            lastBlock = true;
        }
        encodedStrings = table;
        decodedStrings = new String[21];
        LOG = Logger.getInstance(SubscriptionTipsController.class);
    }

    /**
     * Field assignments come in an order the later reflective calls rely on, because those calls
     * run against this partly built instance.
     */
    public SubscriptionTipsController(@NotNull CallContext callContext, @NotNull ClientContext clientContext, @NotNull ComponentContext componentContext, @NotNull Executor executor, @NotNull ApplicationInfoEx applicationInfoEx, @NotNull BannerMode bannerMode, long key) {
        // The superclass receives key ^ 0x483013f4030b split in two: the high 32 bits as an int
        // and the low 32 bits as a long. For the value 0x0000000500000007 these are 5 and 7;
        // checkFlag shows the reverse join.
        super(callContext, (int) ((key ^ 0x483013f4030bL) >>> 32), clientContext, componentContext, bannerMode,
                (key ^ 0x483013f4030bL) << 32 >>> 32);
        try {
            CallContext owner = (CallContext) invoke(clientContext, ReflectionSupport.args(key ^ 0x2ca30462afbaL),
                    ReflectionSupport.method(7635026317223171323L, key));
            // Compares with equals on callContext, so a null owner gives false.
            this.isLocalOwner = callContext.equals(owner);
            // The Boolean result is unboxed, so a null return throws NullPointerException.
            this.isAvailable = (Boolean) invoke(clientContext, ReflectionSupport.args(key ^ 0x3e341d4e4a7dL, callContext),
                    ReflectionSupport.method(7648908970045487739L, key));
            this.executor = executor;
            RemoteSessionService store = new RemoteSessionService(componentContext, clientContext, key ^ 0x3087eaba8684L, callContext);
            ReflectionSupport.field(7668106458158033639L, key).set(this, store);
            this.appInfo = applicationInfoEx;
            long entriesKey = key ^ 0x5773a3ab2383L;
            // The arguments match buildTipEntries' parameters: the int high half, the long low
            // half, the CallContext and the ClientContext. appInfo and the boolean fields are
            // assigned above, so they are ready when it runs.
            this.entries = (List) invoke(this,
                    ReflectionSupport.args((int) (entriesKey >>> 32), entriesKey << 32 >>> 32, callContext, clientContext),
                    ReflectionSupport.method(7668510415767587876L, key));
            ((List) ReflectionSupport.field(7669007672229613829L, key).get(this)).forEach((Consumer<TipEntry>) tipEntry -> {
                try {
                    // The lambda uses its own fixed key rather than the constructor's key.
                    long lambdaKey = 5259574180414L;
                    Object states = ReflectionSupport.field(-518994914200966514L, lambdaKey).get(this);
                    Object tipKey = invoke(tipEntry, ReflectionSupport.noArgs(),
                            ReflectionSupport.method(-518934277550744224L, lambdaKey));
                    invoke(states, ReflectionSupport.args(tipKey, Boolean.valueOf(false)),
                            ReflectionSupport.method(-314886656549242058L, lambdaKey));
                } catch (Throwable t) {
                    // A lambda cannot throw checked exceptions, so failures leave through rethrow
                    // unchanged.
                    throw rethrow(t);
                }
            });
            long enabledKey = key ^ 0x21f8705b3979L;
            // A static call with the derived key split into an int and a long around the two
            // contexts; the result is unboxed.
            this.isEnabled = (Boolean) invoke(null,
                    ReflectionSupport.args(callContext, (int) (enabledKey >>> 32), clientContext, enabledKey << 32 >>> 32),
                    ReflectionSupport.method(7634769423276010802L, key));
            // Runs last, once every final field is assigned. Its single long argument matches
            // syncSubscriptionState's parameter.
            invoke(this, ReflectionSupport.args(key ^ 0x41a2d0a16765L), ReflectionSupport.method(7668754615540300239L, key));
        } catch (Throwable t) {
            // Any failure, including from a reflective lookup, propagates unchecked and aborts
            // construction.
            throw rethrow(t);
        }
    }

    public SubscriptionTipsController(@NotNull long key, @NotNull CallContext callContext, @NotNull ClientContext clientContext, @NotNull ComponentContext componentContext, @NotNull Executor executor, @NotNull BannerMode bannerMode) {
        // Looks up ApplicationInfoEx itself and passes key ^ 0x50870ac9266e, so the main
        // constructor sees a different key than this one received.
        this(callContext, clientContext, componentContext, executor, SubscriptionTipsController.getApplicationInfo(key ^ 0x482702eff90L), bannerMode, key ^ 0x50870ac9266eL);
    }

    /**
     * Pushes three attribute values through the same keyed instance call, all sharing stateKey: a
     * value derived from an instance field, a timeout, and a combined flag.
     */
    private void syncSubscriptionState(long key) {
        try {
            long stateKey = key ^ 0x5281a2a8adaL;
            Object attribute = ReflectionSupport.field(939247145734469667L, key).get(null);
            Object value = invoke(null, ReflectionSupport.args(ReflectionSupport.field(939150581255943776L, key).get(this)),
                    ReflectionSupport.method(963154073398675194L, key));
            invoke(this, ReflectionSupport.args(stateKey, attribute, value), ReflectionSupport.method(1054261189494501482L, key));

            SessionAttribute timeoutAttribute = (SessionAttribute) ReflectionSupport.field(970464945815380364L, key).get(null);
            // The timeout is 30 when the boolean field is true. Otherwise null is passed instead
            // of a number.
            Integer timeout = ReflectionSupport.field(940912950584520368L, key).getBoolean(this) ? Integer.valueOf(30) : null;
            invoke(this, ReflectionSupport.args(stateKey, timeoutAttribute, timeout),
                    ReflectionSupport.method(1054261189494501482L, key));

            SessionAttribute flagAttribute = (SessionAttribute) ReflectionSupport.field(939331511483086429L, key).get(null);
            // True when either of two boolean fields is set. The first is the same field that
            // drives the timeout above.
            boolean flag = ReflectionSupport.field(940912950584520368L, key).getBoolean(this)
                    || ReflectionSupport.field(941019308537487891L, key).getBoolean(this);
            invoke(this, ReflectionSupport.args(stateKey, flagAttribute, Boolean.valueOf(flag)),
                    ReflectionSupport.method(1054261189494501482L, key));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public CompletionStage<Void> subscribe() {
        try {
            // Uses a fixed key of its own, since the overridden signature takes no key.
            long key = 47694434014124L;
            long snapshotKey = key ^ 0x6f7b6ff27579L;
            SessionSnapshot snapshot = (SessionSnapshot) invoke(this,
                    ReflectionSupport.args(ReflectionSupport.field(1287538692440671472L, key).get(null),
                            (int) (snapshotKey >>> 32), snapshotKey << 32 >>> 32),
                    ReflectionSupport.method(1310245036966471827L, key));
            boolean invalid = (Boolean) invoke(snapshot, ReflectionSupport.args(key ^ 0x10cc731247fcL),
                    ReflectionSupport.method(1281947922611860845L, key));
            // An invalid snapshot is logged at error level and then thrown as
            // IllegalStateException with the same message, so the caller gets an exception rather
            // than a failed future.
            if (invalid) {
                String message = decode(1177795020 - 5447, -1177795020 - 15894, (int) key);
                ((Logger) ReflectionSupport.field(1249769330427118863L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // The keys come from four chained calls: one on the state object, one on its result,
            // one given a Predicate and one given a Function, ending in a List.
            Object states = ReflectionSupport.field(1251445753282413340L, key).get(this);
            Object entrySet = invoke(states, ReflectionSupport.noArgs(), ReflectionSupport.method(1310633828436854597L, key));
            Object stream = invoke(entrySet, ReflectionSupport.noArgs(), ReflectionSupport.method(1280562522451667476L, key));
            // The Predicate unboxes the Boolean returned by a no-argument call on each entry, so a
            // null value throws NullPointerException.
            Object filtered = invoke(stream, ReflectionSupport.args((Predicate<Map.Entry>) entry -> {
                try {
                    long lambdaKey = 77846559435685L;
                    return (Boolean) invoke(entry, ReflectionSupport.noArgs(),
                            ReflectionSupport.method(-6180802002013470749L, lambdaKey));
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }), ReflectionSupport.method(1272074106466411496L, key));
            // Each entry that passes is turned into a String by a no-argument call on the entry.
            Object mapped = invoke(filtered, ReflectionSupport.args((Function<Map.Entry, String>) entry -> {
                try {
                    long lambdaKey = 7340600278594L;
                    return (String) invoke(entry, ReflectionSupport.noArgs(),
                            ReflectionSupport.method(4601603397266865909L, lambdaKey));
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }), ReflectionSupport.method(1320150932144582166L, key));
            List keys = (List) invoke(mapped, ReflectionSupport.noArgs(), ReflectionSupport.method(1270037687335411968L, key));

            // Sets one attribute, from a static field and the result of a no-argument static call,
            // before the path is chosen.
            Object attribute = ReflectionSupport.field(1281428627571008456L, key).get(null);
            Object value = invoke(null, ReflectionSupport.noArgs(), ReflectionSupport.method(1279276383824389282L, key));
            invoke(this, ReflectionSupport.args(key ^ 0xefefe0b968aL, attribute, value),
                    ReflectionSupport.method(1365003148647590970L, key));
            long statusKey = key ^ 0x7713aadab32fL;
            Object status = invoke(snapshot, ReflectionSupport.args((int) (statusKey >>> 32), statusKey << 32 >>> 32),
                    ReflectionSupport.method(1281518186961817050L, key));
            // Compares by reference with a static SessionStatus, so accepted is true only for that
            // exact instance. Any other status, including null, takes the path that sends the
            // keys.
            boolean accepted = status == (SessionStatus) ReflectionSupport.field(1360377332885121297L, key).get(null);

            CompletableFuture result;
            // Choosing the path and chaining the handler both happen while holding the monitor of
            // a ClientContext read from a field. Two subscribe calls sharing that object therefore
            // cannot interleave these steps.
            synchronized ((ClientContext) ReflectionSupport.field(1281699186205861778L, key).get(this)) {
                CompletableFuture pending;
                // The accepted path calls the store with a derived key only. The other path also
                // passes the collected keys.
                if (accepted) {
                    Object store = ReflectionSupport.field(1251961416632701394L, key).get(this);
                    pending = (CompletableFuture) invoke(store, ReflectionSupport.args(key ^ 0x6eb30585387aL),
                            ReflectionSupport.method(1283944618683109346L, key));
                } else {
                    Object store = ReflectionSupport.field(1251961416632701394L, key).get(this);
                    pending = (CompletableFuture) invoke(store, ReflectionSupport.args(keys, key ^ 0xc06ba04b1e1L),
                            ReflectionSupport.method(1283837709264418333L, key));
                }
                // Records the outcome once the pending request completes.
                result = (CompletableFuture) invoke(pending, ReflectionSupport.args((BiFunction<ClientChannel, Throwable, Void>) (channel, error) -> {
                    try {
                        long lambdaKey = 93110970816145L;
                        // On success: choose the CardKind from accepted, record the attribute
                        // derived from the channel, then set another attribute with a null value.
                        if (error == null) {
                            CardKind kind = accepted
                                    ? (CardKind) ReflectionSupport.field(1507766210790415933L, lambdaKey).get(null)
                                    : (CardKind) ReflectionSupport.field(1504706755287658613L, lambdaKey).get(null);
                            invoke(this, ReflectionSupport.args(kind, lambdaKey ^ 0x795ce737ae4dL),
                                    ReflectionSupport.method(1513126783842217987L, lambdaKey));
                            Object channelAttribute = ReflectionSupport.field(1510380721439106805L, lambdaKey).get(null);
                            Object channelValue = invoke(null, ReflectionSupport.args(channel),
                                    ReflectionSupport.method(1509982255358108963L, lambdaKey));
                            invoke(this, ReflectionSupport.args(lambdaKey ^ 0x7131519093b7L, channelAttribute, channelValue),
                                    ReflectionSupport.method(1714755376952830215L, lambdaKey));
                            invoke(this, ReflectionSupport.args(lambdaKey ^ 0x7295edcfd941L,
                                            ReflectionSupport.field(1511557342835865583L, lambdaKey).get(null), null),
                                    ReflectionSupport.method(1512657529232717330L, lambdaKey));
                            return null;
                        }
                        // On failure: the channel attribute is computed from null rather than from
                        // the channel, then the error attribute gets a value built from the error.
                        Object channelAttribute = ReflectionSupport.field(1510380721439106805L, lambdaKey).get(null);
                        Object channelValue = invoke(null, ReflectionSupport.args((Object) null),
                                ReflectionSupport.method(1509982255358108963L, lambdaKey));
                        invoke(this, ReflectionSupport.args(lambdaKey ^ 0x7131519093b7L, channelAttribute, channelValue),
                                ReflectionSupport.method(1714755376952830215L, lambdaKey));
                        Object errorAttribute = ReflectionSupport.field(1511557342835865583L, lambdaKey).get(null);
                        Object errorValue = invoke(null, ReflectionSupport.args(lambdaKey ^ 0x653108099ba9L, error),
                                ReflectionSupport.method(1512767281990215910L, lambdaKey));
                        invoke(this, ReflectionSupport.args(lambdaKey ^ 0x7131519093b7L, errorAttribute, errorValue),
                                ReflectionSupport.method(1714755376952830215L, lambdaKey));
                        // Both branches return null, so the chained future's value is null either
                        // way.
                        return null;
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }, ReflectionSupport.field(1249887479117537518L, key).get(this)), ReflectionSupport.method(1279221007425986278L, key));
            }
            // Returns the future produced by the chaining call, not pending itself.
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void setFlag(String string, long key, boolean bl) {
        try {
            Object states = ReflectionSupport.field(2474865817458044954L, key).get(this);
            invoke(states, ReflectionSupport.args(string, Boolean.valueOf(bl)),
                    ReflectionSupport.method(2392847330989171106L, key));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean checkFlag(int n, String string, long l) {
        try {
            // Rejoins the high half n with the low 32 bits of l. For n = 5 and l = 7 this gives
            // 0x0000000500000007; shifting l left and then unsigned right by 32 keeps only its low
            // bits.
            long l2 = (long) n << 32 | l << 32 >>> 32;
            Boolean bl = Boolean.TRUE;
            Object states = ReflectionSupport.field(2941533855427525264L, l2).get(this);
            Object stored = invoke(states, ReflectionSupport.args(string), ReflectionSupport.method(3136662582444370383L, l2));
            // Boolean.TRUE.equals gives false for a missing key, null or false, so only a stored
            // true counts.
            return bl.equals(stored);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isEnabledFlag(long l) {
        try {
            // Reads one boolean field chosen by the key and changes no state.
            return ReflectionSupport.field(4670971643635741024L, l).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private List<TipEntry> buildTipEntries(@NotNull int n, @NotNull long key, @NotNull CallContext callContext, @NotNull ClientContext clientContext) {
        try {
            // Joins the split key the same way checkFlag does.
            long l3 = (long) n << 32 | key << 32 >>> 32;
            long formatKey = l3 ^ 0x614ff83f55ecL;
            // Strings here come from decode, with selectors offset from one base. The format calls
            // take formatKey and an argument array.
            String string2 = decode(-786944280 - -(char) -12982, -786944280 - -(char) -14517, (int) l3);
            String string3 = decode(-786944280 - -(char) -12983, -786944280 - -(char) -16593, (int) l3);
            Object[] objectArray = new Object[1];
            // The single format argument is the text the ClientContext returns for callContext.
            objectArray[0] = (String) invoke(clientContext, ReflectionSupport.args(callContext),
                    ReflectionSupport.method(5366718806819934890L, l3));
            String string = (String) invoke(null, ReflectionSupport.args(string3, formatKey, objectArray),
                    ReflectionSupport.method(5351175071910517007L, l3));
            // The first entry pairs a table string with the formatted text. The second, built
            // below, uses text formatted with no arguments.
            TipEntry tipEntry = new TipEntry(string2, string);
            String string4 = decode(-786944280 - -(char) -12984, 786944280 - (char) -12276, (int) l3);
            String string5 = (String) invoke(null,
                    ReflectionSupport.args(decode(-786944280 - -(char) -12977, -786944280 - -(char) -22300, (int) l3),
                            formatKey, new Object[0]),
                    ReflectionSupport.method(5351175071910517007L, l3));
            TipEntry tipEntry2 = new TipEntry(string4, string5);

            // When the first boolean field is false, the result depends on the second field: a
            // no-argument static result, or both entries from a two-argument static call. When it
            // is true, appInfo decides.
            if (!ReflectionSupport.field(5325750129564445270L, l3).getBoolean(this)) {
                if (!ReflectionSupport.field(5325852640299673333L, l3).getBoolean(this)) {
                    return (List) invoke(null, ReflectionSupport.noArgs(), ReflectionSupport.method(5376060136069524266L, l3));
                }
                return (List) invoke(null, ReflectionSupport.args(tipEntry, tipEntry2),
                        ReflectionSupport.method(5325690244937730584L, l3));
            }
            String subscriptionFormId = ((ApplicationInfoEx) ReflectionSupport.field(5325936002115243340L, l3).get(this))
                    .getSubscriptionFormId();
            // A null subscription form id gives the same no-argument result as the fully disabled
            // case.
            if (subscriptionFormId == null) {
                return (List) invoke(null, ReflectionSupport.noArgs(), ReflectionSupport.method(5376060136069524266L, l3));
            }
            // A mutable list holding the first entry only when subscription tips are available,
            // and the second entry always. It therefore has one or two entries, in that order.
            ArrayList<TipEntry> arrayList = new ArrayList<TipEntry>();
            if (((ApplicationInfoEx) ReflectionSupport.field(5325936002115243340L, l3).get(this)).areSubscriptionTipsAvailable()) {
                invoke(arrayList, ReflectionSupport.args(tipEntry), ReflectionSupport.method(5367759923170395171L, l3));
            }
            invoke(arrayList, ReflectionSupport.args(tipEntry2), ReflectionSupport.method(5367759923170395171L, l3));
            return arrayList;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static ApplicationInfoEx getApplicationInfo(long key) {
        // Uses the running application's ApplicationInfo when an application exists. Otherwise, or
        // when that lookup returns null, it uses the shadow instance.
        ApplicationInfo applicationInfo = null;
        if (ApplicationManager.getApplication() != null) {
            applicationInfo = ApplicationInfo.getInstance();
        }
        if (applicationInfo == null) {
            applicationInfo = ApplicationInfoImpl.getShadowInstance();
        }
        // The cast throws ClassCastException if the instance is not an ApplicationInfoEx.
        return (ApplicationInfoEx) applicationInfo;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decode(int selector, int seed, int key) {
        // Mixes the selector and key and keeps the low 16 bits. The result must fall in 0..20 to
        // index the 21-slot tables.
        int index = (selector ^ key ^ 0xffffb729) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The first char's low byte, always in 0..255, selects the shift.
            int shift = shiftFor(chars[0] & 0xff);
            int mixed = seed ^ key;
            // The low byte of seed ^ key minus the shift, wrapped into 0..255. With a low byte of
            // 10 and a shift of 28, the mask is 10 - 28 + 256 = 238.
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // The same step for the second byte of seed ^ key.
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions each keep their own mask. After each char, the mask is
            // rotated right by three within eight bits and XORed with the unmasked char, so each
            // char depends on earlier ones of the same parity; a mask of 1 rotates to 32 before
            // the XOR.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        // Later calls that reach the same index return the cached instance without recomputing it.
        return decodedStrings[index];
    }

    /**
     * Maps a byte value to a shift. 255, and any value not listed, falls to the default.
     */
    private static int shiftFor(int value) {
        switch (value) {
            case 0: return 203;
            case 1: return 224;
            case 2: return 46;
            case 3: return 121;
            case 4: return 28;
            case 5: return 11;
            case 6: return 112;
            case 7: return 71;
            case 8: return 107;
            case 9: return 119;
            case 10: return 81;
            case 11: return 74;
            case 12: return 128;
            case 13: return 202;
            case 14: return 195;
            case 15: return 37;
            case 16: return 163;
            case 17: return 155;
            case 18: return 90;
            case 19: return 80;
            case 20: return 12;
            case 21: return 144;
            case 22: return 153;
            case 23: return 29;
            case 24: return 212;
            case 25: return 186;
            case 26: return 131;
            case 27: return 139;
            case 28: return 183;
            case 29: return 206;
            case 30: return 193;
            case 31: return 188;
            case 32: return 108;
            case 33: return 93;
            case 34: return 232;
            case 35: return 174;
            case 36: return 244;
            case 37: return 95;
            case 38: return 16;
            case 39: return 110;
            case 40: return 124;
            case 41: return 242;
            case 42: return 254;
            case 43: return 213;
            case 44: return 181;
            case 45: return 146;
            case 46: return 215;
            case 47: return 92;
            case 48: return 84;
            case 49: return 246;
            case 50: return 141;
            case 51: return 33;
            case 52: return 65;
            case 53: return 179;
            case 54: return 72;
            case 55: return 48;
            case 56: return 164;
            case 57: return 43;
            case 58: return 220;
            case 59: return 8;
            case 60: return 221;
            case 61: return 101;
            case 62: return 138;
            case 63: return 165;
            case 64: return 10;
            case 65: return 56;
            case 66: return 237;
            case 67: return 89;
            case 68: return 99;
            case 69: return 104;
            case 70: return 172;
            case 71: return 31;
            case 72: return 251;
            case 73: return 78;
            case 74: return 134;
            case 75: return 249;
            case 76: return 226;
            case 77: return 40;
            case 78: return 103;
            case 79: return 115;
            case 80: return 227;
            case 81: return 252;
            case 82: return 47;
            case 83: return 57;
            case 84: return 157;
            case 85: return 82;
            case 86: return 207;
            case 87: return 38;
            case 88: return 247;
            case 89: return 162;
            case 90: return 168;
            case 91: return 21;
            case 92: return 176;
            case 93: return 198;
            case 94: return 150;
            case 95: return 36;
            case 96: return 230;
            case 97: return 85;
            case 98: return 240;
            case 99: return 45;
            case 100: return 216;
            case 101: return 208;
            case 102: return 255;
            case 103: return 83;
            case 104: return 34;
            case 105: return 55;
            case 106: return 63;
            case 107: return 102;
            case 108: return 109;
            case 109: return 132;
            case 110: return 189;
            case 111: return 127;
            case 112: return 133;
            case 113: return 160;
            case 114: return 24;
            case 115: return 66;
            case 116: return 129;
            case 117: return 41;
            case 118: return 100;
            case 119: return 113;
            case 120: return 166;
            case 121: return 73;
            case 122: return 35;
            case 123: return 145;
            case 124: return 149;
            case 125: return 143;
            case 126: return 209;
            case 127: return 1;
            case 128: return 125;
            case 129: return 175;
            case 130: return 117;
            case 131: return 111;
            case 132: return 2;
            case 133: return 105;
            case 134: return 245;
            case 135: return 91;
            case 136: return 53;
            case 137: return 30;
            case 138: return 75;
            case 139: return 27;
            case 140: return 22;
            case 141: return 187;
            case 142: return 192;
            case 143: return 222;
            case 144: return 5;
            case 145: return 248;
            case 146: return 14;
            case 147: return 218;
            case 148: return 178;
            case 149: return 44;
            case 150: return 148;
            case 151: return 52;
            case 152: return 169;
            case 153: return 239;
            case 154: return 235;
            case 155: return 122;
            case 156: return 167;
            case 157: return 49;
            case 158: return 177;
            case 159: return 210;
            case 160: return 154;
            case 161: return 197;
            case 162: return 50;
            case 163: return 140;
            case 164: return 15;
            case 165: return 76;
            case 166: return 243;
            case 167: return 17;
            case 168: return 97;
            case 169: return 199;
            case 170: return 228;
            case 171: return 94;
            case 172: return 123;
            case 173: return 171;
            case 174: return 253;
            case 175: return 23;
            case 176: return 98;
            case 177: return 233;
            case 178: return 151;
            case 179: return 39;
            case 180: return 64;
            case 181: return 250;
            case 182: return 70;
            case 183: return 20;
            case 184: return 234;
            case 185: return 205;
            case 186: return 196;
            case 187: return 3;
            case 188: return 67;
            case 189: return 114;
            case 190: return 135;
            case 191: return 79;
            case 192: return 158;
            case 193: return 58;
            case 194: return 120;
            case 195: return 9;
            case 196: return 26;
            case 197: return 137;
            case 198: return 142;
            case 199: return 229;
            case 200: return 136;
            case 201: return 185;
            case 202: return 214;
            case 203: return 59;
            case 204: return 96;
            case 205: return 194;
            case 206: return 219;
            case 207: return 86;
            case 208: return 7;
            case 209: return 54;
            case 210: return 60;
            case 211: return 51;
            case 212: return 156;
            case 213: return 6;
            case 214: return 184;
            case 215: return 204;
            case 216: return 87;
            case 217: return 126;
            case 218: return 180;
            case 219: return 19;
            case 220: return 118;
            case 221: return 173;
            case 222: return 25;
            case 223: return 161;
            case 224: return 236;
            case 225: return 182;
            case 226: return 68;
            case 227: return 231;
            case 228: return 4;
            case 229: return 201;
            case 230: return 190;
            case 231: return 32;
            case 232: return 238;
            case 233: return 18;
            case 234: return 42;
            case 235: return 211;
            case 236: return 223;
            case 237: return 191;
            case 238: return 88;
            case 239: return 147;
            case 240: return 241;
            case 241: return 0;
            case 242: return 61;
            case 243: return 69;
            case 244: return 159;
            case 245: return 77;
            case 246: return 170;
            case 247: return 217;
            case 248: return 130;
            case 249: return 106;
            case 250: return 152;
            case 251: return 116;
            case 252: return 200;
            case 253: return 62;
            case 254: return 225;
            default: return 13;
        }
    }

    // Calls a reflectively resolved method and surfaces the exception thrown by its body.
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps the exception so callers' catch blocks and rethrow see the body's own
            // exception. IllegalAccessException and argument errors pass through as thrown.
            throw e.getTargetException();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked Throwable leaves without a throws clause. The
        // method never returns; the RuntimeException return type lets callers write throw
        // rethrow(t) to end a path.
        throw (T) thrown;
    }
}
