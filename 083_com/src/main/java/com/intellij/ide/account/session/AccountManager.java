/*
 * Holds the IDE's account state and does most of its work through members fetched at run time from
 * ReflectionHelper, each chosen by a fixed long together with a per-call key and run through
 * invoke. The constructor sets the owner, a settings map built from the running build's product
 * code and build string, and a field loaded from stored data. Later calls read or replace the
 * account, write or clear preference entries, and start or open sessions. Background steps run on
 * the application executor and come back as CompletableFuture or Handle values. Keys are derived
 * by XOR with constants, and many entry points take a key split into an int, a short and an int
 * that is packed back into one long. Throwables are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.account.session;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.SessionNotifier;
import com.intellij.ide.account.model.AccountInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.config.AccountClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountManager {

    /**
     * Assigned once in the static block from StandardCharsets.UTF_8, after the string table is
     * built.
     */
    private static final Charset UTF8;
    /**
     * Byte form of one decoded table entry, built in the static block with a charset read from a
     * static field. Because it is static final, a failure while building it stops the class from
     * initializing at all.
     */
    private static final byte[] encodedKey;

    /**
     * Set directly from the constructor argument; final, so it is never reassigned after
     * construction.
     */
    @NotNull
    private final AccountOwner owner;

    /**
     * Map returned by the static call in the constructor that receives the build's product code
     * and build string. Final only fixes the reference, not the content of the map it points to.
     */
    @NotNull
    private final Map<@NotNull String, @NotNull String> settingsMap;

    /**
     * Volatile, so a value written on one thread is seen by later reads on any other thread;
     * several methods here run their work in tasks on the application executor.
     */
    @NotNull
    private volatile AccountInfo account;

    /**
     * Table of masked strings filled by the static block, 25 slots; decodeEntry reads from it by
     * index.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache with the same 25 slots as encodedStrings; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        try {
            // Only the low 32 bits of this value reach decodeEntry, through the (int) cast in the
            // encodedKey step.
            long key = 79953078611309L;
            String[] strings = new String[25];
            int count = 0;
            String blob = "";
            int blobLength = "".length();
            // Length of the first chunk only; each later chunk length is read from the blob
            // itself, from the char just before that chunk.
            int chunkLength = 7;
            // Starts at -1 because the loop increments before reading, so the first chunk begins
            // at index 0.
            int position = -1;
            // Combined with the per-position mask for every char; the second pass switches to a
            // different seed, so the two blobs are unmasked differently.
            int seed = 79;
            // False during the first pass and set when the loop moves to the second blob; after
            // that, running out of data ends the loop instead of switching again.
            boolean lastBlob = false;
            // Unpacks the masked string table; every chunk after the first is preceded by its length.
            while (true) {
                position++;
                // If the stated chunk length runs past the end of the blob, substring throws
                // StringIndexOutOfBoundsException, the catch below rethrows it and class
                // initialization fails.
                char[] chars = blob.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask depends on index % 7, so chars seven positions apart within a chunk
                    // get the same mask.
                    switch (index % 7) {
                        case 0:
                            mask = 102;
                            break;
                        case 1:
                            mask = 40;
                            break;
                        case 2:
                            mask = 78;
                            break;
                        case 3:
                            mask = 46;
                            break;
                        case 4:
                            mask = 46;
                            break;
                        case 5:
                            mask = 1;
                            break;
                        default:
                            mask = 90;
                            break;
                    }
                    // XOR with seed ^ mask is its own inverse, so applying the same step twice to
                    // a char gives the char back.
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded chunks share one String instance. count has to
                // stay within the 25 slots, or the array store throws
                // ArrayIndexOutOfBoundsException.
                strings[count++] = new String(chars).intern();
                // Moves past the chunk, so position now points at the length char of the next
                // chunk, if there is one.
                position += chunkLength;
                if (position < blobLength) {
                    // The char value is used directly as the next length, so a single chunk can be
                    // up to 65535 chars long.
                    chunkLength = blob.charAt(position);
                    continue;
                }
                // Exactly two passes: the first time the data runs out the loop switches to the
                // second blob, the second time it stops.
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = "".length();
                // The second blob begins with a fixed chunk length of 25 instead of one read from
                // the data.
                chunkLength = 25;
                position = -1;
                seed = 72;
                lastBlob = true;
            }
            // Assigned only after both passes finish, so once initialization succeeds decodeEntry
            // never sees a partly filled table.
            encodedStrings = strings;
            decodedStrings = new String[25];
            UTF8 = StandardCharsets.UTF_8;
            // The first two arguments are constant expressions that the compiler folds. (int) key
            // supplies the low 32 bits used by decodeEntry, and the charset comes from a static
            // field read with get(null).
            encodedKey = decodeEntry(2032633560 - (char) -14703, -2032633560 - -(char) -5346, (int) key)
                .getBytes((Charset) ReflectionHelper.findField(7946947162996208438L, key).get(null));
        } catch (Throwable e) {
            // A Throwable here leaves the static finals unset. The JVM reports it as
            // ExceptionInInitializerError unless it is already an Error, and any later use of the
            // class fails with NoClassDefFoundError.
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds an instance in a fixed order. A field is first set from a static value, then owner is
     * stored and the settings map is built from the build info, and finally the same field lookup
     * is set again with the result of a static call given a derived key.
     */
    public AccountManager(@NotNull AccountOwner owner, long key) {
        try {
            // Derived key for the later load call. XOR with a constant is reversible, so key
            // equals k ^ 0x249b48df6542L.
            long k = key ^ 0x249b48df6542L;
            Object initial = ReflectionHelper.findField(-831991904962929667L, key).get(null);
            // Set before owner and settingsMap are assigned. If any later step throws, the
            // constructor never returns an instance, so that partial state is not reachable from
            // outside.
            ReflectionHelper.findField(-829014215042558230L, key).set(this, initial);
            this.owner = owner;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            // Builds a four-element argument list that alternates two decoded table entries with
            // the product code and the build string without product code and snapshot suffix.
            Object[] buildArgs = ReflectionHelper.args(
                decodeEntry(1972210290 + (char) -12288, 1972210290 + (char) -12203, (int) key),
                build.getProductCode(),
                decodeEntry(1972210290 + (char) -12287, 1972210290 + (char) -17475, (int) key),
                build.asStringWithoutProductCodeAndSnapshot());
            // The static call's result is cast to Map without a check. A result that is not a Map
            // throws ClassCastException here, before anything is loaded.
            this.settingsMap = (Map) invoke(ReflectionHelper.findMethod(-831818134800155054L, key), null, buildArgs);
            Object[] accountArgs = ReflectionHelper.args(k);
            // The load step receives k rather than the caller's key, and its result replaces the
            // value set at the start of the constructor through the same field lookup.
            Object loaded = invoke(ReflectionHelper.findMethod(-831891815167365422L, key), null, accountArgs);
            ReflectionHelper.findField(-829014215042558230L, key).set(this, loaded);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Produces the value the constructor stores. A string is read with the first derived key and
     * parsed with the second, and a non-null parse is wrapped in AccountWrapper and returned. If
     * no string is stored or the parse yields null, a fallback value is fetched instead. That
     * value, or the raw string when key is not positive, is combined with an extra value in a
     * final call, and the result of that call is returned.
     */
    @NotNull
    private static AccountInfo loadAccount(long key) {
        try {
            long k1 = key ^ 0x169fb29c08e1L;
            // Splits k1 into its upper 32 bits and two 16-bit parts. For k1 = 0x0001_0002_0003
            // this gives high 1, middle 2 and low 3, and packing them as in getOwner gives the
            // same value back.
            int k1High = (int) (k1 >>> 32);
            int k1Middle = (int) (k1 << 32 >>> 48);
            int k1Low = (int) (k1 << 48 >>> 48);
            long k2 = key ^ 0x2ce7da529ebeL;
            long k3 = key ^ 0x295b10ad5145L;
            long k4 = key ^ 0x4953099aff2aL;
            long k5 = key ^ 0x4e810b4878dbL;
            long k6 = key ^ 0x6ad0042d5da3L;
            // The middle part is cast to short, so values from 0x8000 to 0xFFFF arrive negative.
            // Packing with (long) s << 48 >>> 32 still restores the same 16 bits.
            Object[] dataArgs = ReflectionHelper.args(k1High, (short) k1Middle, k1Low);
            String accountData = (String) invoke(ReflectionHelper.findMethod(-7983489090079602099L, key), null, dataArgs);
            Object source = accountData;
            // With a key that is not positive, the parse and fallback steps are skipped, and the
            // raw string reaches the final call as source.
            if (key > 0L) {
                if (source != null) {
                    Object[] parseArgs = ReflectionHelper.args(k2, accountData);
                    AccountInfo parsed = (AccountInfo) invoke(ReflectionHelper.findMethod(-7983613349915209239L, key), null, parseArgs);
                    // source is replaced by the parse result, so a null parse falls through to the
                    // fallback in the same way as a missing string.
                    source = parsed;
                    if (source != null) {
                        return new AccountWrapper(parsed, k3);
                    }
                }
                // Reached when the stored string is null or its parse is null; the fallback value
                // then becomes source.
                Object[] fallbackArgs = ReflectionHelper.args(k4);
                source = invoke(ReflectionHelper.findMethod(-7983947275790934183L, key), null, fallbackArgs);
            }
            Object[] extraArgs = ReflectionHelper.args(k5);
            // The extra value is fetched on every path that reaches this point, whether source
            // came from the stored string or from the fallback.
            Object extra = invoke(ReflectionHelper.findMethod(-7983981353127829583L, key), null, extraArgs);
            Object[] resultArgs = ReflectionHelper.args(k6, source, extra);
            // The final call receives k6, source and the extra value, and its result is cast to
            // AccountInfo.
            return (AccountInfo) invoke(ReflectionHelper.findMethod(-7983804035637602423L, key), null, resultArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the value of a field read reflectively from this instance, using a key packed from
     * the three parts.
     */
    @NotNull
    public AccountOwner getOwner(
            int dataSize,
            short versionInfo,
            int keyFragment
    ) {
        // Packs the parts into one long: dataSize fills bits 32 to 63, the 16 bits of versionInfo
        // land in bits 16 to 31, and only the low 16 bits of keyFragment survive, in bits 0 to 15.
        // For 1, 2 and 3 the key is 0x0001_0002_0003. A versionInfo of -1 still contributes only
        // 0xFFFF0000, because the unsigned shift clears the sign-extended bits.
        long key = ((long) dataSize << 32) |
            ((long) versionInfo << 48) >>> 32 |
            ((long) keyFragment << 48) >>> 48;
        try {
            return (AccountOwner) ReflectionHelper.findField(5811088274731914418L, key).get(this);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads a store object from a field of this instance and calls a no-argument method on it.
     * Returns true when that call yields a non-null String and false when it yields null. A result
     * of any other type throws ClassCastException instead of counting as present.
     */
    public boolean hasAccount(long key) {
        try {
            Object store = ReflectionHelper.findField(-5362398207270529280L, key).get(this);
            Object[] noArgs = ReflectionHelper.emptyArgs();
            return (String) invoke(ReflectionHelper.findMethod(-5249732973712863601L, key), store, noArgs) != null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public AccountInfo getAccount(long key) {
        try {
            return (AccountInfo) ReflectionHelper.findField(-5472728579148228968L, key).get(this);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * When Checks.flags() returns non-null, stores the account into a field. It then converts the
     * account to JBAccountInfoService.JBAData through a static call and passes that data, with a
     * second derived key, to another static call. The conversion and the second call also run when
     * the field write is skipped.
     */
    private void saveAccount(@NotNull AccountInfo account, long key) {
        try {
            long k2 = key ^ 0x692962717cc8L;
            long k3 = key ^ 0xc0bc9a1723L;
            // Only the null-ness of the returned array is tested here; its content is not read.
            String[] guard = Checks.flags();
            if (guard != null) {
                ReflectionHelper.findField(7729727106059340241L, key).set(this, account);
            }
            Object[] dataArgs = ReflectionHelper.args(account, k2);
            JBAccountInfoService.JBAData data = (JBAccountInfoService.JBAData) invoke(ReflectionHelper.findMethod(7731920953374501233L, key), null, dataArgs);
            Object[] publishArgs = ReflectionHelper.args(k3, data);
            invoke(ReflectionHelper.findMethod(7731882740264636815L, key), null, publishArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Schedules a list lookup on the application executor. The supplier and the executor are
     * handed to a static call chosen by the caller's key, and its CompletableFuture is returned.
     * The supplier uses its own fixed key, so the caller's parts only decide which call schedules
     * it.
     */
    @NotNull
    public CompletableFuture loadAccountAsync(
            int dataSize,
            short versionInfo,
            int keyFragment
    ) {
        long key = ((long) dataSize << 32) |
            ((long) versionInfo << 48) >>> 32 |
            ((long) keyFragment << 48) >>> 48;
        try {
            Object[] asyncArgs = ReflectionHelper.args((Supplier<List>) () -> {
                try {
                    // Fixed key inside the task. It does not depend on the method's arguments, so
                    // the task behaves the same for every caller.
                    long kLocal = 47583485871210L;
                    long kLocal2 = kLocal ^ 0xd46cc3f7200L;
                    long kLocal3 = kLocal ^ 0x2e4536429755L;
                    try {
                        Object[] serviceArgs = ReflectionHelper.args(kLocal2);
                        // Obtains a service object from a static call and then asks that object
                        // for the list; a failure in either step is caught below.
                        Object entryService = invoke(ReflectionHelper.findMethod(-4143425227501829954L, kLocal), null, serviceArgs);
                        Object[] listArgs = ReflectionHelper.args(kLocal3);
                        return (List) invoke(ReflectionHelper.findMethod(-4072180782279410226L, kLocal), entryService, listArgs);
                    } catch (Throwable t) {
                        // Any Throwable from the service path, Errors included, falls back to a
                        // no-argument static call. Only a failure of that fallback escapes,
                        // rethrown unchecked by the outer catch.
                        Object[] noArgs = ReflectionHelper.emptyArgs();
                        return (List) invoke(ReflectionHelper.findMethod(-4194632104085301262L, kLocal), null, noArgs);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }, AppExecutorUtil.getAppExecutorService());
            // The scheduling call's result is cast to CompletableFuture without a check, so a
            // result of another type throws ClassCastException to the caller.
            return (CompletableFuture) invoke(ReflectionHelper.findMethod(-5722764251870972526L, key), null, asyncArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads a user id from an object held in a field and turns it into a Handle. With a
     * non-negative key, a null id returns at once from a static call. A present id starts a
     * background task on the application executor that builds the Handle from an environment field
     * and a client. The task's future is then combined, together with a supplier that returns
     * null, into the Handle that is returned.
     */
    @NotNull
    public Handle resolveUserInfo(long key) {
        try {
            long k2 = key ^ 0x5077715cebb3L;
            long k3 = key ^ 0x6aa20d4e2ee5L;
            Object entry = ReflectionHelper.findField(-4742419636407313221L, key).get(this);
            Object[] idArgs = ReflectionHelper.args(k2);
            String userId = (String) invoke(ReflectionHelper.findMethod(-4676691001640313973L, key), entry, idArgs);
            // pending first holds the id so that the null check below can test it; it is replaced
            // by the future once the task is scheduled.
            Object pending = userId;
            if (key >= 0L) {
                // With no id, no background work is scheduled.
                if (pending == null) {
                    Object[] missingArgs = ReflectionHelper.args(null);
                    return (Handle) invoke(ReflectionHelper.findMethod(-4829997311169733926L, key), null, missingArgs);
                }
                Object[] asyncArgs = ReflectionHelper.args((Supplier<Handle>) () -> {
                    try {
                        // Fixed key for the task, independent of the caller's key, split into int,
                        // short and int parts for the two calls that take that shape.
                        long boundK = 131201325835904L;
                        long boundK1 = boundK ^ 0x3f998d2180aeL;
                        int boundK1High = (int) (boundK1 >>> 32);
                        int boundK1Middle = (int) (boundK1 << 32 >>> 48);
                        int boundK1Low = (int) (boundK1 << 48 >>> 48);
                        long boundK2 = boundK ^ 0x42354fdc1d78L;
                        int boundK2High = (int) (boundK2 >>> 32);
                        int boundK2Middle = (int) (boundK2 << 32 >>> 48);
                        int boundK2Low = (int) (boundK2 << 48 >>> 48);
                        try {
                            Object env = ReflectionHelper.findField(-6510680359250189902L, boundK).get(this);
                            Object[] clientArgs = ReflectionHelper.args(boundK1High, (short) boundK1Middle, boundK1Low);
                            Object client = invoke(ReflectionHelper.findMethod(-6510788740531768615L, boundK), null, clientArgs);
                            // userId is assigned only once, which Java requires for lambda
                            // capture. Here it is passed between the split key parts of the task's
                            // key.
                            Object[] handleArgs = ReflectionHelper.args(boundK2High, client, (short) boundK2Middle, userId, boundK2Low);
                            return (Handle) invoke(ReflectionHelper.findMethod(-6509723862654188122L, boundK), env, handleArgs);
                        } catch (Throwable raw) {
                            Object[] fallbackArgs = ReflectionHelper.args(null);
                            return (Handle) invoke(ReflectionHelper.findMethod(-6380376545487109802L, boundK), null, fallbackArgs);
                        }
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                // The scheduling call receives the supplier and the application's shared executor,
                // and its result becomes pending.
                pending = invoke(ReflectionHelper.findMethod(-4866554975148754576L, key), null, asyncArgs);
            }
            CompletableFuture future = (CompletableFuture) pending;
            // The supplier always returns null. It is passed after the future as the third
            // argument of the final call.
            Object[] resultArgs = ReflectionHelper.args(k3, future, (Supplier<String>) () -> null);
            return (Handle) invoke(ReflectionHelper.findMethod(-4744451151788673059L, key), null, resultArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a new session in the background and returns a Handle for it. The task gathers a
     * client, a factory read from a field, a base value and four values from the client. It merges
     * env with a map through an instance call, builds a Holder through the factory with the flag
     * true, the access token, a notifyListener callback and the registry, and starts that Holder.
     * The future is then combined with TaskContext::loadContext into a context, which is mapped
     * through a CacheEntry-to-AccountInfo function and returned as the Handle.
     */
    @NotNull
    public Handle startSession(
            @Nullable String accessToken,
            @NotNull ActionRegistry registry,
            int userId,
            short flags,
            int sessionType,
            Map env
    ) {
        // Same packing as getOwner: userId fills the upper 32 bits, flags fills bits 16 to 31, and
        // the low 16 bits of sessionType fill bits 0 to 15.
        long key = ((long) userId << 32) |
            ((long) flags << 48) >>> 32 |
            ((long) sessionType << 48) >>> 48;
        // Used after the task is scheduled, when the future is combined with the context loader.
        long k2 = key ^ 0x1c9fd645f8c8L;
        try {
            Object[] asyncArgs = ReflectionHelper.args((Supplier<Holder>) () -> {
                try {
                    // The task uses its own fixed key, so none of the caller's packed parts reach
                    // it. Only accessToken, registry and env come from the caller.
                    long local = 95093473729955L;
                    long boundK = local ^ 0x707c84426bc9L;
                    long boundK2 = local ^ 0x1eb691f2fb8dL;
                    int boundK2High = (int) (boundK2 >>> 32);
                    int boundK2Middle = (int) (boundK2 << 32 >>> 48);
                    int boundK2Low = (int) (boundK2 << 48 >>> 48);
                    long boundK3 = local ^ 0x26f65fccb528L;
                    long boundK4 = local ^ 0x7c4fca7331b4L;
                    long boundK5 = local ^ 0x893910f5bf3L;
                    int boundK5High = (int) (boundK5 >>> 32);
                    int boundK5Middle = (int) (boundK5 << 32 >>> 48);
                    int boundK5Low = (int) (boundK5 << 48 >>> 48);
                    long boundK6 = local ^ 0x34db9752c04eL;
                    long boundK7 = local ^ 0x76d02cdc32bfL;
                    long boundK8 = local ^ 0x643c4879e9bdL;
                    long boundK9 = local ^ 0x7dc5e4aba3abL;
                    int boundK9High = (int) (boundK9 >>> 32);
                    int boundK9Middle = (int) (boundK9 << 32 >>> 48);
                    int boundK9Low = (int) (boundK9 << 48 >>> 48);
                    long boundK10 = local ^ 0x712600d969c2L;
                    long boundK11 = local ^ 0x2dad94f47c47L;
                    int boundK11High = (int) (boundK11 >>> 32);
                    int boundK11Middle = (int) (boundK11 << 32 >>> 48);
                    int boundK11Low = (int) (boundK11 << 48 >>> 48);
                    try {
                        Object[] clientArgs = ReflectionHelper.args(boundK);
                        // A result that is not an AccountClient throws ClassCastException, which
                        // the catch below turns into a failed Holder.
                        AccountClient client = (AccountClient) invoke(ReflectionHelper.findMethod(-2326419754859783817L, local), null, clientArgs);
                        Object factory = ReflectionHelper.findField(-2412157424403948911L, local).get(this);
                        Object[] baseArgs = ReflectionHelper.args(boundK2High, (short) boundK2Middle, boundK2Low);
                        Object base = invoke(ReflectionHelper.findMethod(-2412195411307607558L, local), null, baseArgs);
                        Object[] firstArgs = ReflectionHelper.args(boundK3);
                        Object first = invoke(ReflectionHelper.findMethod(-2411969601108600460L, local), client, firstArgs);
                        Object[] secondArgs = ReflectionHelper.args(boundK4);
                        Object second = invoke(ReflectionHelper.findMethod(-2326487115163517045L, local), client, secondArgs);
                        Object[] thirdArgs = ReflectionHelper.args(boundK5High, (short) boundK5Middle, boundK5Low);
                        Object third = invoke(ReflectionHelper.findMethod(-2412047280730801260L, local), client, thirdArgs);
                        Object[] fourthArgs = ReflectionHelper.args(boundK6);
                        Object fourth = invoke(ReflectionHelper.findMethod(-2412417056827256553L, local), client, fourthArgs);
                        // A method reference bound to this instance, so entries passed to the
                        // callback go to notifyListener on whatever thread invokes it.
                        Consumer callback = (Consumer<CacheEntry>) this::notifyListener;
                        Object[] mergeArgs = ReflectionHelper.args(env, boundK7);
                        // Merges the caller's env through an instance method that takes a map and
                        // a long, the same parameter shape as copySettings.
                        Object merged = invoke(ReflectionHelper.findMethod(-2412476978379629171L, local), this, mergeArgs);
                        // The boolean true is the one argument that differs from openSession,
                        // which passes false in the same position; the rest of the list is built
                        // the same way.
                        Object[] holderArgs = ReflectionHelper.args(boundK8, base, first, second, third, true, fourth,
                            accessToken, callback, registry, merged);
                        Holder holder = (Holder) invoke(ReflectionHelper.findMethod(-2412258541367020614L, local), factory, holderArgs);
                        Object[] startArgs = ReflectionHelper.args(boundK9High, (short) boundK9Middle, boundK9Low);
                        // The start call runs inside the task before the Holder is returned. If it
                        // throws, the catch below replaces the Holder with a failed one.
                        invoke(ReflectionHelper.findMethod(-2412709588306181225L, local), holder, startArgs);
                        return holder;
                    } catch (Throwable t) {
                        Object[] failureArgs = ReflectionHelper.args(t, boundK10);
                        TaskContext failure = (TaskContext) invoke(ReflectionHelper.findMethod(-2411751835701985948L, local), null, failureArgs);
                        return new Holder<>(failure, boundK11High, (short) boundK11Middle, null, boundK11Low);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }, AppExecutorUtil.getAppExecutorService());
            CompletableFuture future = (CompletableFuture) invoke(ReflectionHelper.findMethod(7663983301749829469L, key), null, asyncArgs);
            // TaskContext::loadContext is passed after the future in the same position as the null
            // supplier in resolveUserInfo.
            Object[] contextArgs = ReflectionHelper.args(k2, future, (Supplier<TaskContext>) TaskContext::loadContext);
            Object context = invoke(ReflectionHelper.findMethod(7495437756504121840L, key), null, contextArgs);
            // The function receives the combined context and passes a CacheEntry-to-AccountInfo
            // function to a method on it, using another fixed key.
            Object[] mapArgs = ReflectionHelper.args(context, (Function<TaskContext, TaskContext>) ctx -> {
                try {
                    long local = 123674213073963L;
                    Object[] entryArgs = ReflectionHelper.args(local ^ 0x71a6af31f09aL, (Function<CacheEntry, AccountInfo>) entry -> {
                        try {
                            long localA = 28267523424303L;
                            long localB = localA ^ 0x12aa7f7aa1b3L;
                            int localBHigh = (int) (localB >>> 32);
                            int localBMiddle = (int) (localB << 32 >>> 48);
                            int localBLow = (int) (localB << 48 >>> 48);
                            String[] guard = Checks.flags();
                            // A null entry maps to null only when Checks.flags() returns non-null;
                            // otherwise the entry goes on to the lookup call unchanged.
                            if (guard != null && entry == null) {
                                return null;
                            }
                            Object[] accountArgs = ReflectionHelper.args(localBHigh, (short) localBMiddle, localBLow);
                            return (AccountInfo) invoke(ReflectionHelper.findMethod(4828917714020641959L, localA), entry, accountArgs);
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    });
                    return (TaskContext) invoke(ReflectionHelper.findMethod(-4202985032998416907L, local), ctx, entryArgs);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            return (Handle) invoke(ReflectionHelper.findMethod(7664733321955085326L, key), null, mapArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens a session instead of starting one. The same inputs are gathered as in startSession,
     * but the factory call passes false, and its result is mapped to AccountInfo inside the
     * background task. A supplier is passed with the future to the final call; it builds a Holder
     * around a TaskContext taken from a no-argument static call.
     */
    @NotNull
    public Handle openSession(
            @Nullable String accessToken,
            @NotNull ActionRegistry registry,
            long sessionId,
            Map env
    ) {
        // Unlike startSession, the key arrives as one long, so all 64 bits come from the caller
        // with no packing.
        long key = sessionId;
        long k2 = key ^ 0x7f06195fb68bL;
        try {
            Object[] asyncArgs = ReflectionHelper.args((Supplier<Holder>) () -> {
                try {
                    long local = 135564190324475L;
                    long boundK = local ^ 0x5d4b57922091L;
                    long boundK2 = local ^ 0x33814222b0d5L;
                    int boundK2High = (int) (boundK2 >>> 32);
                    int boundK2Middle = (int) (boundK2 << 32 >>> 48);
                    int boundK2Low = (int) (boundK2 << 48 >>> 48);
                    long boundK3 = local ^ 0xbc18c1cfe70L;
                    long boundK4 = local ^ 0x517819a37aecL;
                    long boundK5 = local ^ 0x25a442df10abL;
                    int boundK5High = (int) (boundK5 >>> 32);
                    int boundK5Middle = (int) (boundK5 << 32 >>> 48);
                    int boundK5Low = (int) (boundK5 << 48 >>> 48);
                    long boundK6 = local ^ 0x19ec44828b16L;
                    long boundK7 = local ^ 0x5be7ff0c79e7L;
                    long boundK8 = local ^ 0x490b9ba9a2e5L;
                    long boundK9 = local ^ 0x468adc9abe29L;
                    long boundK10 = local ^ 0x5c11d309229aL;
                    long boundK11 = local ^ 0x9a4724371fL;
                    int boundK11High = (int) (boundK11 >>> 32);
                    int boundK11Middle = (int) (boundK11 << 32 >>> 48);
                    int boundK11Low = (int) (boundK11 << 48 >>> 48);
                    try {
                        Object[] clientArgs = ReflectionHelper.args(boundK);
                        AccountClient client = (AccountClient) invoke(ReflectionHelper.findMethod(-7715008415768915409L, local), null, clientArgs);
                        Object factory = ReflectionHelper.findField(-7647562221399797303L, local).get(this);
                        Object[] baseArgs = ReflectionHelper.args(boundK2High, (short) boundK2Middle, boundK2Low);
                        Object base = invoke(ReflectionHelper.findMethod(-7647670469671353694L, local), null, baseArgs);
                        Object[] firstArgs = ReflectionHelper.args(boundK3);
                        Object first = invoke(ReflectionHelper.findMethod(-7647433934964141524L, local), client, firstArgs);
                        Object[] secondArgs = ReflectionHelper.args(boundK4);
                        Object second = invoke(ReflectionHelper.findMethod(-7715082342574328621L, local), client, secondArgs);
                        Object[] thirdArgs = ReflectionHelper.args(boundK5High, (short) boundK5Middle, boundK5Low);
                        Object third = invoke(ReflectionHelper.findMethod(-7647531146547842868L, local), client, thirdArgs);
                        Object[] fourthArgs = ReflectionHelper.args(boundK6);
                        Object fourth = invoke(ReflectionHelper.findMethod(-7647830972089001393L, local), client, fourthArgs);
                        Consumer callback = (Consumer<CacheEntry>) this::notifyListener;
                        Object[] mergeArgs = ReflectionHelper.args(env, boundK7);
                        Object merged = invoke(ReflectionHelper.findMethod(-7647950203423582507L, local), this, mergeArgs);
                        // false here in place of the true passed by startSession; every other
                        // argument is gathered in the same order.
                        Object[] holderArgs = ReflectionHelper.args(boundK8, base, first, second, third, false, fourth,
                            accessToken, callback, registry, merged);
                        Object pending = invoke(ReflectionHelper.findMethod(-7647742647188391710L, local), factory, holderArgs);
                        // The mapping is applied to the factory's result inside the task, whereas
                        // startSession maps the combined context after scheduling.
                        Object[] mapArgs = ReflectionHelper.args(boundK9, (Function<CacheEntry, AccountInfo>) loadedEntry -> {
                            try {
                                long localA = 127731458302981L;
                                long localB = localA ^ 0x7f3438f90599L;
                                int localBHigh = (int) (localB >>> 32);
                                int localBMiddle = (int) (localB << 32 >>> 48);
                                int localBLow = (int) (localB << 48 >>> 48);
                                String[] guard = Checks.flags();
                                if (guard != null && loadedEntry == null) {
                                    return null;
                                }
                                Object[] accountArgs = ReflectionHelper.args(localBHigh, (short) localBMiddle, localBLow);
                                return (AccountInfo) invoke(ReflectionHelper.findMethod(-1789707452962764659L, localA), loadedEntry, accountArgs);
                            } catch (Throwable e) {
                                throw sneakyThrow(e);
                            }
                        });
                        // The mapped result is the Holder the task returns. There is no separate
                        // start call on this path, unlike startSession.
                        return (Holder) invoke(ReflectionHelper.findMethod(-7647747783424121703L, local), pending, mapArgs);
                    } catch (Throwable t) {
                        Object[] failureArgs = ReflectionHelper.args(t, boundK10);
                        TaskContext failure = (TaskContext) invoke(ReflectionHelper.findMethod(-7647233886358440388L, local), null, failureArgs);
                        return new Holder<>(failure, boundK11High, (short) boundK11Middle, null, boundK11Low);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }, AppExecutorUtil.getAppExecutorService());
            CompletableFuture future = (CompletableFuture) invoke(ReflectionHelper.findMethod(-873262930654431513L, key), null, asyncArgs);
            // The supplier builds a new Holder from a TaskContext returned by a no-argument static
            // call, with a split fixed key and a null third argument, the same layout as the
            // failure Holder.
            Object[] contextArgs = ReflectionHelper.args(k2, future, (Supplier<Holder>) () -> {
                try {
                    long local = 70155685391798L;
                    long boundK = local ^ 0x441f5cf84c52L;
                    int boundKHigh = (int) (boundK >>> 32);
                    int boundKMiddle = (int) (boundK << 32 >>> 48);
                    int boundKLow = (int) (boundK << 48 >>> 48);
                    Object[] noArgs = ReflectionHelper.emptyArgs();
                    TaskContext empty = (TaskContext) invoke(ReflectionHelper.findMethod(-1254198782018559788L, local), null, noArgs);
                    return new Holder<>(empty, boundKHigh, (short) boundKMiddle, null, boundKLow);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            return (Handle) invoke(ReflectionHelper.findMethod(-871833690867379624L, key), null, contextArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Callback passed to the factory in startSession and openSession. A null entry is ignored.
     * Otherwise an item is read from the entry and passed, with a derived key, to an instance
     * method whose parameter shape matches setAccount.
     */
    private void notifyListener(CacheEntry entry) {
        // Fixed key, because as a Consumer the callback receives no key from whoever calls it.
        long key = 5769201351888L;
        try {
            long k1 = key ^ 0xe20cbf99d4cL;
            int k1High = (int) (k1 >>> 32);
            int k1Middle = (int) (k1 << 32 >>> 48);
            int k1Low = (int) (k1 << 48 >>> 48);
            long k2 = key ^ 0x431b3ed613d5L;
            if (entry != null) {
                Object[] itemArgs = ReflectionHelper.args(k1High, (short) k1Middle, k1Low);
                Object item = invoke(ReflectionHelper.findMethod(9222491986064937048L, key), entry, itemArgs);
                Object[] updateArgs = ReflectionHelper.args(item, k2);
                invoke(ReflectionHelper.findMethod(9222557848859331624L, key), this, updateArgs);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Replaces the account and passes it on. When Checks.flags() returns non-null, a null account
     * ends the call at once and a non-null one is first handed to an instance method with the
     * shape of saveAccount. Three values read from the account are then stored by a static call
     * whose argument order matches storePreference. If a static check reports true, a notifier is
     * fetched and called with a further derived key.
     */
    public void setAccount(AccountInfo account, long key) {
        try {
            long k2 = key ^ 0x48662560763L;
            long k3 = key ^ 0x37e488c031e0L;
            int k3High = (int) (k3 >>> 32);
            int k3Middle = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            long k4 = key ^ 0x5f5fd87039baL;
            long k5 = key ^ 0x7fc03260d30L;
            long k6 = key ^ 0x162cc6a857d9L;
            long k7 = key ^ 0x43bc17a30e9L;
            long k8 = key ^ 0x69cd7847c8a2L;
            String[] guard = Checks.flags();
            if (guard != null) {
                if (account == null) {
                    return;
                }
                Object[] saveArgs = ReflectionHelper.args(account, k2);
                invoke(ReflectionHelper.findMethod(7791941293553318370L, key), this, saveArgs);
            }
            Object[] noArgs = ReflectionHelper.emptyArgs();
            // The three reads run in this order, and their results are passed as first, second,
            // k5, third: the same order storePreference declares for primary, value, key,
            // fallback.
            Object first = invoke(ReflectionHelper.findMethod(7968936808471091005L, key), account, noArgs);
            Object[] secondArgs = ReflectionHelper.args(k3High, (short) k3Middle, k3Low);
            Object second = invoke(ReflectionHelper.findMethod(7859870056668269714L, key), account, secondArgs);
            Object[] thirdArgs = ReflectionHelper.args(k4);
            Object third = invoke(ReflectionHelper.findMethod(7858782892793153922L, key), account, thirdArgs);
            Object[] storeArgs = ReflectionHelper.args(first, second, k5, third);
            invoke(ReflectionHelper.findMethod(7794972332810010943L, key), null, storeArgs);
            Object[] enabledArgs = ReflectionHelper.args(k6);
            // The result is unboxed from Boolean, so a null result throws NullPointerException
            // instead of counting as false.
            boolean enabled = (Boolean) invoke(ReflectionHelper.findMethod(7794912517390038897L, key), null, enabledArgs);
            if (enabled) {
                Object[] notifierArgs = ReflectionHelper.args(k7);
                SessionNotifier notifier = (SessionNotifier) invoke(ReflectionHelper.findMethod(7998266239699666418L, key), null, notifierArgs);
                // notifyArgs starts out as the guard array. With a non-negative key it is replaced
                // by arguments built from k8, and a null notifier skips the call only when the
                // guard is non-null.
                Object[] notifyArgs = guard;
                if (key >= 0L) {
                    if (notifyArgs != null && notifier == null) {
                        return;
                    }
                    notifyArgs = ReflectionHelper.args(k8);
                }
                invoke(ReflectionHelper.findMethod(7977039653937579842L, key), notifier, notifyArgs);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Clears stored state in a fixed order. The stored credential is read first. The account is
     * then reset to a value from a static field through an instance method that takes a value and
     * a key, and three preference entries named by static calls are removed. Finally the
     * credential read at the start is passed to a release call on a store field. Because it is
     * read first, the release receives the value held before the reset.
     */
    public void clearStoredCredentials(
            int dataSize,
            short versionInfo,
            int keyFragment
    ) {
        long key = ((long) dataSize << 32) |
            ((long) versionInfo << 48) >>> 32 |
            ((long) keyFragment << 48) >>> 48;
        long k2 = key ^ 0x69b5859f27baL;
        long k3 = key ^ 0x326c3fb91963L;
        long k4 = key ^ 0x72b0fb1be1a1L;
        long k5 = key ^ 0x3a5f334c8125L;
        long k6 = key ^ 0x449665bd0de7L;
        long k7 = key ^ 0x4781e7b40ec0L;
        try {
            Object entryStore = ReflectionHelper.findField(8225459361034080434L, key).get(this);
            Object[] credentialArgs = ReflectionHelper.args(k2);
            // The value is captured here, before any state is cleared, and is not read again until
            // the final release call.
            String storedCredential = (String) invoke(ReflectionHelper.findMethod(8291187993225811842L, key), entryStore, credentialArgs);
            Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.findField(8226994078308736421L, key).get(null), k3);
            invoke(ReflectionHelper.findMethod(8224346670505027554L, key), this, resetArgs);
            Object[] key1Args = ReflectionHelper.args(k4);
            String key1 = (String) invoke(ReflectionHelper.findMethod(8227933645714645024L, key), null, key1Args);
            // Each of the three names comes from its own static call with its own derived key, so
            // the three removals target separate entries.
            Prefs.remove(key1);
            Object[] key2Args = ReflectionHelper.args(k5);
            String key2 = (String) invoke(ReflectionHelper.findMethod(8227824380334301004L, key), null, key2Args);
            Prefs.remove(key2);
            Object[] key3Args = ReflectionHelper.args(k6);
            String key3 = (String) invoke(ReflectionHelper.findMethod(8228074318888867373L, key), null, key3Args);
            Prefs.remove(key3);
            Object store = ReflectionHelper.findField(8223692941242627639L, key).get(this);
            Object[] releaseArgs = ReflectionHelper.args(k7, storedCredential);
            // The store is read from a field at this point, after the reset and the removals,
            // while the credential comes from the read at the start.
            invoke(ReflectionHelper.findMethod(8227936095620639929L, key), store, releaseArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads one stored preference. A static call supplies the preference name, and Prefs.get
     * returns the stored text or null. That text and the split k3 go to a static call with the
     * same argument order as restoreText, which itself returns null for null input.
     */
    @Nullable
    private static String readFirstStoredValue(long key) {
        try {
            long k2 = key ^ 0x5bd4a4739d15L;
            long k3 = key ^ 0xf7154f1cbb5L;
            int k3High = (int) (k3 >>> 32);
            int k3Middle = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            Object[] keyArgs = ReflectionHelper.args(k2);
            String temp = (String) invoke(ReflectionHelper.findMethod(7935196470769140604L, key), null, keyArgs);
            Object[] valueArgs = ReflectionHelper.args(k3High, (short) k3Middle, k3Low, Prefs.get(temp, null));
            return (String) invoke(ReflectionHelper.findMethod(7933178831376819586L, key), null, valueArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same steps as readFirstStoredValue with different constants, so it reads a different
     * preference name.
     */
    @Nullable
    private static String readSecondStoredValue(long key) {
        try {
            long k2 = key ^ 0x14e96ef67a60L;
            long k3 = key ^ 0x8a356234c44L;
            int k3High = (int) (k3 >>> 32);
            int k3Middle = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            Object[] keyArgs = ReflectionHelper.args(k2);
            String temp = (String) invoke(ReflectionHelper.findMethod(-1590306855506936863L, key), null, keyArgs);
            Object[] valueArgs = ReflectionHelper.args(k3High, (short) k3Middle, k3Low, Prefs.get(temp, null));
            return (String) invoke(ReflectionHelper.findMethod(-1591644444496518541L, key), null, valueArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same steps again, but the key arrives in three parts and is packed as in getOwner before k2
     * and k3 are derived.
     */
    @Nullable
    private static String readThirdStoredValue(
            int dataSize,
            short versionInfo,
            int keyFragment
    ) {
        long key = ((long) dataSize << 32) |
            ((long) versionInfo << 48) >>> 32 |
            ((long) keyFragment << 48) >>> 48;
        try {
            long k2 = key ^ 0x7ad14984e61cL;
            long k3 = key ^ 0x50bdeff73c7eL;
            int k3High = (int) (k3 >>> 32);
            int k3Middle = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            Object[] keyArgs = ReflectionHelper.args(k2);
            String temp = (String) invoke(ReflectionHelper.findMethod(-7362044293137334826L, key), null, keyArgs);
            Object[] valueArgs = ReflectionHelper.args(k3High, (short) k3Middle, k3Low, Prefs.get(temp, null));
            return (String) invoke(ReflectionHelper.findMethod(-7362523574477008311L, key), null, valueArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes up to three preference entries. Each is stored under a name from a static call, after
     * a static step with transformText's argument order. primary is always written. With a
     * positive key and a non-null Checks.flags(), value is written when it is non-null, and then
     * fallback is written when non-null or its entry is removed when null. With a null guard, only
     * primary is written, and Prefs.remove is then called with value.
     */
    private static void storePreference(
            String primary,
            String value,
            long key,
            String fallback
    ) {
        try {
            long k2 = key ^ 0x43a6a5d2f291L;
            long k3 = key ^ 0x4f2b7d1f516fL;
            int k3High = (int) (k3 >>> 32);
            int k3Middle = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            long k4 = key ^ 0xb496d859215L;
            long k5 = key ^ 0x75803b741ed7L;
            String[] guard = Checks.flags();
            Object[] primaryKeyArgs = ReflectionHelper.args(k2);
            String primaryKey = (String) invoke(ReflectionHelper.findMethod(6998399314523812624L, key), null, primaryKeyArgs);
            // The split key parts surround the text argument: int, text, short, int, the same
            // order that transformText declares.
            Object[] primaryValueArgs = ReflectionHelper.args(k3High, primary, (short) k3Middle, k3Low);
            String primaryValue = (String) invoke(ReflectionHelper.findMethod(6996612335342324417L, key), null, primaryValueArgs);
            Prefs.put(primaryKey, primaryValue);
            String target = value;
            if (key > 0L && guard != null) {
                if (value != null) {
                    Object[] valueKeyArgs = ReflectionHelper.args(k4);
                    String valueKey = (String) invoke(ReflectionHelper.findMethod(6998360415345757308L, key), null, valueKeyArgs);
                    Object[] encodedValueArgs = ReflectionHelper.args(k3High, value, (short) k3Middle, k3Low);
                    String encodedValue = (String) invoke(ReflectionHelper.findMethod(6996612335342324417L, key), null, encodedValueArgs);
                    Prefs.put(valueKey, encodedValue);
                }
                // From here on target stands for fallback, so the next block chooses between
                // writing and removing the fallback entry.
                target = fallback;
            }
            if (guard != null) {
                if (target != null) {
                    Object[] fallbackKeyArgs = ReflectionHelper.args(k5);
                    String fallbackKey = (String) invoke(ReflectionHelper.findMethod(6998537651018761501L, key), null, fallbackKeyArgs);
                    Object[] fallbackValueArgs = ReflectionHelper.args(k3High, fallback, (short) k3Middle, k3Low);
                    String fallbackValue = (String) invoke(ReflectionHelper.findMethod(6996612335342324417L, key), null, fallbackValueArgs);
                    Prefs.put(fallbackKey, fallbackValue);
                    // Returning here skips the removal below, so a fallback that was just written
                    // is not erased.
                    return;
                }
                Object[] removeKeyArgs = ReflectionHelper.args(k5);
                // With no fallback, target becomes the fallback entry's name, so the removal below
                // clears any earlier stored fallback.
                target = (String) invoke(ReflectionHelper.findMethod(6998537651018761501L, key), null, removeKeyArgs);
            }
            Prefs.remove(target);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns one decoded table entry: the constant expressions select and unmask it, and (int)
     * key supplies the low 32 bits. decodeSecondLabel and decodeThirdLabel differ from it only in
     * their constants.
     */
    private static String decodeFirstLabel(long key) {
        return decodeEntry(1492100880 - 27015, -1492100880 - -25788, (int) key);
    }

    private static String decodeSecondLabel(long key) {
        return decodeEntry(-1866961080 - 4668, -1866961080 - -2172, (int) key);
    }

    private static String decodeThirdLabel(long key) {
        return decodeEntry(-968214090 - 26605, 968214090 + 17053, (int) key);
    }

    /**
     * Turns text into its stored form. With a non-null guard and non-null input, the text's bytes
     * in the charset from a static field are masked with k2 by a static call. They are then
     * encoded by a codec object from a no-argument static call and made into a String in the same
     * charset. A null guard returns the input untouched, and null input returns null.
     */
    private static String transformText(
            int dataSize,
            String input,
            short versionInfo,
            int keyFragment
    ) {
        long key = ((long) dataSize << 32) |
            ((long) versionInfo << 48) >>> 32 |
            ((long) keyFragment << 48) >>> 48;
        try {
            long k2 = key ^ 0x4d6a6e59c20L;
            String[] guard = Checks.flags();
            // The guard is tested before the input, so with a null guard even null input comes
            // back as is, without any lookup.
            if (guard == null) {
                return input;
            }
            if (input == null) {
                return null;
            }
            Object[] noArgs = ReflectionHelper.emptyArgs();
            Object codec = invoke(ReflectionHelper.findMethod(3491198827037943034L, key), null, noArgs);
            // The same charset field is read here and again for the final String, so both
            // conversions use one charset.
            Object[] maskArgs = ReflectionHelper.args(input.getBytes((Charset) ReflectionHelper.findField(3494366785995255041L, key).get(null)), k2);
            byte[] masked = (byte[]) invoke(ReflectionHelper.findMethod(3494419748221483762L, key), null, maskArgs);
            Object[] encodeArgs = ReflectionHelper.args(masked);
            // Masking comes before encoding here; restoreText undoes them in the opposite order.
            byte[] encoded = (byte[]) invoke(ReflectionHelper.findMethod(3491120916844382680L, key), codec, encodeArgs);
            return new String(encoded, (Charset) ReflectionHelper.findField(3494366785995255041L, key).get(null));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Undoes transformText's steps in reverse order: decode with the codec first, then unmask with
     * k2, then build the String in the charset from a static field. Null input returns null
     * without any lookups. Unlike transformText it has no Checks.flags() guard, so non-null text
     * is always decoded.
     */
    static String restoreText(
            int dataSize,
            short versionInfo,
            int keyFragment,
            String input
    ) {
        long key = ((long) dataSize << 32) |
            ((long) versionInfo << 48) >>> 32 |
            ((long) keyFragment << 48) >>> 48;
        try {
            long k2 = key ^ 0x141146fd09faL;
            if (input != null) {
                Object[] noArgs = ReflectionHelper.emptyArgs();
                Object codec = invoke(ReflectionHelper.findMethod(-6346240815668433096L, key), null, noArgs);
                Object[] decodeArgs = ReflectionHelper.args(input.getBytes((Charset) ReflectionHelper.findField(-6510959503176681253L, key).get(null)));
                // The codec here comes from a different lookup than in transformText. Decoding
                // must invert that encoding for stored text to read back unchanged.
                byte[] decoded = (byte[]) invoke(ReflectionHelper.findMethod(-6346106503848658174L, key), codec, decodeArgs);
                Object[] unmaskArgs = ReflectionHelper.args(decoded, k2);
                byte[] unmasked = (byte[]) invoke(ReflectionHelper.findMethod(-6510871384497754328L, key), null, unmaskArgs);
                return new String(unmasked, (Charset) ReflectionHelper.findField(-6510959503176681253L, key).get(null));
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Masks data in place with a repeating key table read from a static field and returns the same
     * array object. Byte i is XORed with keys[i % keys.length], so with a 4-byte table byte 5 uses
     * keys[1]. Applying it twice with the same key restores the input.
     */
    private static byte[] xorBytes(byte[] data, long key) {
        try {
            byte[] keys = (byte[]) ReflectionHelper.findField(-6028103627659360043L, key).get(null);
            for (int i = 0; i < data.length; i++) {
                // The check sits inside the loop, so a non-positive key returns before any byte
                // changes, and empty data returns without reaching it.
                if (key <= 0L) {
                    return data;
                }
                data[i] ^= keys[i % keys.length];
            }
            return data;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A non-positive key or a null guard returns source itself. An empty source, judged by a
     * no-argument boolean call on it, returns a map field of this instance instead. Otherwise
     * source is copied into a new HashMap, a call on the copy receives that map field, and the
     * copy is passed to a static wrapping call whose result is returned.
     */
    @NotNull
    private Map copySettings(Map source, long key) {
        try {
            String[] guard = Checks.flags();
            if (key <= 0L || guard == null) {
                return source;
            }
            Object[] noArgs = ReflectionHelper.emptyArgs();
            boolean empty = (Boolean) invoke(ReflectionHelper.findMethod(-1225101049877959057L, key), source, noArgs);
            if (empty) {
                return (Map) ReflectionHelper.findField(-1424434800905137285L, key).get(this);
            }
            // Copying first means the call on result cannot change the caller's map, although both
            // maps share the same key and value objects.
            HashMap result = new HashMap<>(source);
            Object[] putArgs = ReflectionHelper.args(ReflectionHelper.findField(-1424434800905137285L, key).get(this));
            invoke(ReflectionHelper.findMethod(-1424401771635311524L, key), result, putArgs);
            Object[] wrapArgs = ReflectionHelper.args(result);
            return (Map) invoke(ReflectionHelper.findMethod(-1349423998789481536L, key), null, wrapArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows what the called method threw instead of the reflective wrapper.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeEntry(int h, int l, int offset) {
        // Slot index: h, the offset and a fixed mask are XORed and cut to 16 bits. The result must
        // fall between 0 and 24 for the 25-slot tables, or the array access throws.
        int ord = (h ^ offset ^ 0xffffad2f) & 0xffff;
        if (decodedStrings[ord] == null) {
            char[] chars = encodedStrings[ord].toCharArray();
            int salt = 193;
            // The low byte of the entry's first char selects a salt. Cases 0 to 254 each set one,
            // and 255 keeps the initial 193.
            switch (chars[0] & 0xff) {
                case 0:
                    salt = 91;
                    break;
                case 1:
                    salt = 118;
                    break;
                case 2:
                    salt = 223;
                    break;
                case 3:
                    salt = 37;
                    break;
                case 4:
                    salt = 58;
                    break;
                case 5:
                    salt = 249;
                    break;
                case 6:
                    salt = 145;
                    break;
                case 7:
                    salt = 110;
                    break;
                case 8:
                    salt = 135;
                    break;
                case 9:
                    salt = 218;
                    break;
                case 10:
                    salt = 116;
                    break;
                case 11:
                    salt = 77;
                    break;
                case 12:
                    salt = 15;
                    break;
                case 13:
                    salt = 169;
                    break;
                case 14:
                    salt = 188;
                    break;
                case 15:
                    salt = 153;
                    break;
                case 16:
                    salt = 22;
                    break;
                case 17:
                    salt = 89;
                    break;
                case 18:
                    salt = 90;
                    break;
                case 19:
                    salt = 251;
                    break;
                case 20:
                    salt = 17;
                    break;
                case 21:
                    salt = 11;
                    break;
                case 22:
                    salt = 212;
                    break;
                case 23:
                    salt = 166;
                    break;
                case 24:
                    salt = 194;
                    break;
                case 25:
                    salt = 45;
                    break;
                case 26:
                    salt = 207;
                    break;
                case 27:
                    salt = 244;
                    break;
                case 28:
                    salt = 53;
                    break;
                case 29:
                    salt = 117;
                    break;
                case 30:
                    salt = 67;
                    break;
                case 31:
                    salt = 65;
                    break;
                case 32:
                    salt = 139;
                    break;
                case 33:
                    salt = 209;
                    break;
                case 34:
                    salt = 83;
                    break;
                case 35:
                    salt = 141;
                    break;
                case 36:
                    salt = 30;
                    break;
                case 37:
                    salt = 43;
                    break;
                case 38:
                    salt = 96;
                    break;
                case 39:
                    salt = 146;
                    break;
                case 40:
                    salt = 206;
                    break;
                case 41:
                    salt = 159;
                    break;
                case 42:
                    salt = 57;
                    break;
                case 43:
                    salt = 235;
                    break;
                case 44:
                    salt = 215;
                    break;
                case 45:
                    salt = 210;
                    break;
                case 46:
                    salt = 38;
                    break;
                case 47:
                    salt = 197;
                    break;
                case 48:
                    salt = 129;
                    break;
                case 49:
                    salt = 24;
                    break;
                case 50:
                    salt = 2;
                    break;
                case 51:
                    salt = 157;
                    break;
                case 52:
                    salt = 47;
                    break;
                case 53:
                    salt = 87;
                    break;
                case 54:
                    salt = 12;
                    break;
                case 55:
                    salt = 4;
                    break;
                case 56:
                    salt = 40;
                    break;
                case 57:
                    salt = 101;
                    break;
                case 58:
                    salt = 228;
                    break;
                case 59:
                    salt = 79;
                    break;
                case 60:
                    salt = 55;
                    break;
                case 61:
                    salt = 123;
                    break;
                case 62:
                    salt = 100;
                    break;
                case 63:
                    salt = 160;
                    break;
                case 64:
                    salt = 234;
                    break;
                case 65:
                    salt = 59;
                    break;
                case 66:
                    salt = 172;
                    break;
                case 67:
                    salt = 252;
                    break;
                case 68:
                    salt = 136;
                    break;
                case 69:
                    salt = 200;
                    break;
                case 70:
                    salt = 99;
                    break;
                case 71:
                    salt = 248;
                    break;
                case 72:
                    salt = 114;
                    break;
                case 73:
                    salt = 54;
                    break;
                case 74:
                    salt = 68;
                    break;
                case 75:
                    salt = 7;
                    break;
                case 76:
                    salt = 121;
                    break;
                case 77:
                    salt = 163;
                    break;
                case 78:
                    salt = 201;
                    break;
                case 79:
                    salt = 5;
                    break;
                case 80:
                    salt = 39;
                    break;
                case 81:
                    salt = 224;
                    break;
                case 82:
                    salt = 125;
                    break;
                case 83:
                    salt = 85;
                    break;
                case 84:
                    salt = 0;
                    break;
                case 85:
                    salt = 35;
                    break;
                case 86:
                    salt = 240;
                    break;
                case 87:
                    salt = 115;
                    break;
                case 88:
                    salt = 230;
                    break;
                case 89:
                    salt = 161;
                    break;
                case 90:
                    salt = 227;
                    break;
                case 91:
                    salt = 66;
                    break;
                case 92:
                    salt = 27;
                    break;
                case 93:
                    salt = 52;
                    break;
                case 94:
                    salt = 142;
                    break;
                case 95:
                    salt = 154;
                    break;
                case 96:
                    salt = 119;
                    break;
                case 97:
                    salt = 231;
                    break;
                case 98:
                    salt = 190;
                    break;
                case 99:
                    salt = 221;
                    break;
                case 100:
                    salt = 220;
                    break;
                case 101:
                    salt = 81;
                    break;
                case 102:
                    salt = 132;
                    break;
                case 103:
                    salt = 64;
                    break;
                case 104:
                    salt = 10;
                    break;
                case 105:
                    salt = 122;
                    break;
                case 106:
                    salt = 109;
                    break;
                case 107:
                    salt = 26;
                    break;
                case 108:
                    salt = 239;
                    break;
                case 109:
                    salt = 25;
                    break;
                case 110:
                    salt = 73;
                    break;
                case 111:
                    salt = 8;
                    break;
                case 112:
                    salt = 111;
                    break;
                case 113:
                    salt = 3;
                    break;
                case 114:
                    salt = 104;
                    break;
                case 115:
                    salt = 241;
                    break;
                case 116:
                    salt = 46;
                    break;
                case 117:
                    salt = 49;
                    break;
                case 118:
                    salt = 92;
                    break;
                case 119:
                    salt = 237;
                    break;
                case 120:
                    salt = 56;
                    break;
                case 121:
                    salt = 164;
                    break;
                case 122:
                    salt = 107;
                    break;
                case 123:
                    salt = 171;
                    break;
                case 124:
                    salt = 28;
                    break;
                case 125:
                    salt = 62;
                    break;
                case 126:
                    salt = 50;
                    break;
                case 127:
                    salt = 140;
                    break;
                case 128:
                    salt = 71;
                    break;
                case 129:
                    salt = 216;
                    break;
                case 130:
                    salt = 14;
                    break;
                case 131:
                    salt = 108;
                    break;
                case 132:
                    salt = 156;
                    break;
                case 133:
                    salt = 246;
                    break;
                case 134:
                    salt = 144;
                    break;
                case 135:
                    salt = 232;
                    break;
                case 136:
                    salt = 63;
                    break;
                case 137:
                    salt = 31;
                    break;
                case 138:
                    salt = 178;
                    break;
                case 139:
                    salt = 189;
                    break;
                case 140:
                    salt = 126;
                    break;
                case 141:
                    salt = 16;
                    break;
                case 142:
                    salt = 105;
                    break;
                case 143:
                    salt = 173;
                    break;
                case 144:
                    salt = 233;
                    break;
                case 145:
                    salt = 253;
                    break;
                case 146:
                    salt = 250;
                    break;
                case 147:
                    salt = 41;
                    break;
                case 148:
                    salt = 61;
                    break;
                case 149:
                    salt = 158;
                    break;
                case 150:
                    salt = 82;
                    break;
                case 151:
                    salt = 1;
                    break;
                case 152:
                    salt = 152;
                    break;
                case 153:
                    salt = 76;
                    break;
                case 154:
                    salt = 198;
                    break;
                case 155:
                    salt = 13;
                    break;
                case 156:
                    salt = 205;
                    break;
                case 157:
                    salt = 19;
                    break;
                case 158:
                    salt = 84;
                    break;
                case 159:
                    salt = 106;
                    break;
                case 160:
                    salt = 138;
                    break;
                case 161:
                    salt = 33;
                    break;
                case 162:
                    salt = 60;
                    break;
                case 163:
                    salt = 238;
                    break;
                case 164:
                    salt = 195;
                    break;
                case 165:
                    salt = 80;
                    break;
                case 166:
                    salt = 245;
                    break;
                case 167:
                    salt = 181;
                    break;
                case 168:
                    salt = 179;
                    break;
                case 169:
                    salt = 113;
                    break;
                case 170:
                    salt = 208;
                    break;
                case 171:
                    salt = 150;
                    break;
                case 172:
                    salt = 202;
                    break;
                case 173:
                    salt = 70;
                    break;
                case 174:
                    salt = 42;
                    break;
                case 175:
                    salt = 74;
                    break;
                case 176:
                    salt = 180;
                    break;
                case 177:
                    salt = 51;
                    break;
                case 178:
                    salt = 128;
                    break;
                case 179:
                    salt = 36;
                    break;
                case 180:
                    salt = 133;
                    break;
                case 181:
                    salt = 148;
                    break;
                case 182:
                    salt = 174;
                    break;
                case 183:
                    salt = 130;
                    break;
                case 184:
                    salt = 225;
                    break;
                case 185:
                    salt = 217;
                    break;
                case 186:
                    salt = 88;
                    break;
                case 187:
                    salt = 6;
                    break;
                case 188:
                    salt = 204;
                    break;
                case 189:
                    salt = 175;
                    break;
                case 190:
                    salt = 255;
                    break;
                case 191:
                    salt = 211;
                    break;
                case 192:
                    salt = 186;
                    break;
                case 193:
                    salt = 199;
                    break;
                case 194:
                    salt = 23;
                    break;
                case 195:
                    salt = 48;
                    break;
                case 196:
                    salt = 183;
                    break;
                case 197:
                    salt = 93;
                    break;
                case 198:
                    salt = 124;
                    break;
                case 199:
                    salt = 182;
                    break;
                case 200:
                    salt = 243;
                    break;
                case 201:
                    salt = 120;
                    break;
                case 202:
                    salt = 44;
                    break;
                case 203:
                    salt = 151;
                    break;
                case 204:
                    salt = 112;
                    break;
                case 205:
                    salt = 162;
                    break;
                case 206:
                    salt = 98;
                    break;
                case 207:
                    salt = 192;
                    break;
                case 208:
                    salt = 187;
                    break;
                case 209:
                    salt = 131;
                    break;
                case 210:
                    salt = 75;
                    break;
                case 211:
                    salt = 94;
                    break;
                case 212:
                    salt = 176;
                    break;
                case 213:
                    salt = 242;
                    break;
                case 214:
                    salt = 103;
                    break;
                case 215:
                    salt = 177;
                    break;
                case 216:
                    salt = 226;
                    break;
                case 217:
                    salt = 155;
                    break;
                case 218:
                    salt = 21;
                    break;
                case 219:
                    salt = 86;
                    break;
                case 220:
                    salt = 78;
                    break;
                case 221:
                    salt = 191;
                    break;
                case 222:
                    salt = 18;
                    break;
                case 223:
                    salt = 247;
                    break;
                case 224:
                    salt = 143;
                    break;
                case 225:
                    salt = 34;
                    break;
                case 226:
                    salt = 170;
                    break;
                case 227:
                    salt = 102;
                    break;
                case 228:
                    salt = 167;
                    break;
                case 229:
                    salt = 32;
                    break;
                case 230:
                    salt = 185;
                    break;
                case 231:
                    salt = 196;
                    break;
                case 232:
                    salt = 97;
                    break;
                case 233:
                    salt = 236;
                    break;
                case 234:
                    salt = 147;
                    break;
                case 235:
                    salt = 229;
                    break;
                case 236:
                    salt = 134;
                    break;
                case 237:
                    salt = 254;
                    break;
                case 238:
                    salt = 127;
                    break;
                case 239:
                    salt = 20;
                    break;
                case 240:
                    salt = 213;
                    break;
                case 241:
                    salt = 219;
                    break;
                case 242:
                    salt = 165;
                    break;
                case 243:
                    salt = 72;
                    break;
                case 244:
                    salt = 95;
                    break;
                case 245:
                    salt = 214;
                    break;
                case 246:
                    salt = 184;
                    break;
                case 247:
                    salt = 137;
                    break;
                case 248:
                    salt = 149;
                    break;
                case 249:
                    salt = 168;
                    break;
                case 250:
                    salt = 69;
                    break;
                case 251:
                    salt = 29;
                    break;
                case 252:
                    salt = 222;
                    break;
                case 253:
                    salt = 9;
                    break;
                case 254:
                    salt = 203;
                    break;
            }
            int mix;
            // The two starting key bytes come from l ^ offset: its low byte and its second byte,
            // each minus the salt and wrapped into 0 to 255. For a low byte of 10 and a salt of
            // 193, 10 - 193 = -183, and adding 256 gives 73.
            int xor1 = ((mix = l ^ offset) & 0xff) - salt;
            if (xor1 < 0) {
                xor1 += 256;
            }
            int xor2 = ((mix & 0xffff) >>> 8) - salt;
            if (xor2 < 0) {
                xor2 += 256;
            }
            // Even positions use xor1 and odd positions use xor2, so the two streams advance
            // independently of each other.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ xor1);
                    // The key byte is rotated right by 3 within 8 bits and mixed with the char
                    // just produced, so each output depends on the earlier ones in its stream. For
                    // xor1 = 1 the rotation gives 0x20 before the XOR.
                    xor1 = ((xor1 >>> 3 | xor1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ xor2);
                    xor2 = ((xor2 >>> 3 | xor2 << 5) ^ chars[i]) & 0xff;
                }
            }
            // Cached after decoding, so later calls for the same slot return the stored String
            // without repeating the work.
            decodedStrings[ord] = new String(chars).intern();
        }
        return decodedStrings[ord];
    }

    /**
     * Throws the given Throwable without wrapping it. The cast to T is unchecked and erased, so a
     * checked exception passes through callers that do not declare it. It never returns normally;
     * the RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
     * treats that branch as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
