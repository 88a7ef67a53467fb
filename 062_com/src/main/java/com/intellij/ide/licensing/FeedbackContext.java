/*
 * Keeps a session and a volatile identity value, and runs the identity's lifecycle: loading it
 * from preference entries, storing it back, clearing it and fetching it from a remote request. It
 * also offers user-list loading, user-ID resolution and session opening, each run on the
 * application executor. Almost every call and field access goes through reflective handles that
 * MemberCache resolves from a long constant plus a caller-supplied key, so callers must pass a
 * consistent key. Keys handed onward are made by XOR with a constant, and some are split into a
 * 48-bit high part and a 16-bit char low part. Each asynchronous method completes a
 * CompletableFuture with a result or a fallback and wraps it in a DeferredResult. Stored
 * preference strings pass through encode and decode, which combine a byte XOR with a byte codec.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.LicenseService;
import com.intellij.ide.consent.CachedValue;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberCache;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.codec.ApiException;
import com.jetbrains.codec.ConfigEntry;
import com.jetbrains.codec.ManifestConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Final holder class. Its methods read and write its own fields through MemberCache field handles
 * rather than by name, so a field touched by a method may be resolved reflectively even when a
 * same-named field is declared here.
 */
public final class FeedbackContext {
    /**
     * Charset assigned UTF-8 in the static initializer; encode and decode convert text to bytes
     * with a charset they read through a MemberCache field handle.
     */
    private static final Charset charset;
    /**
     * Byte form of one table string, taken during class initialization with a charset read through
     * a MemberCache field handle.
     */
    private static final byte[] keyBytes;
    /**
     * Session given to the constructor; it is assigned once and never reassigned afterwards.
     */
    private final SessionContext session;
    @NotNull
    private volatile CachedValue identity;
    /**
     * Table of unpacked strings filled once in the static initializer; decryptString reads the
     * entry at the computed slot and turns it into final text.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazily filled cache with the same length as encryptedStrings; a null slot means that string
     * has not yet been computed.
     */
    private static final String[] stringCache;

    static {
        // Unpacks each packed block into decoded, then publishes the string tables and key bytes;
        // any throwable is rethrown unchecked through sneakyThrow, so a failure here fails class
        // initialization.
        try {
            // Fixed key, narrowed to int when it is passed to decryptString for keyBytes and also
            // used for the charset field lookup.
            long key = 123328500381066L;
            String[] decoded = new String[22];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first segment to read; later lengths are read from the packed text
            // itself, at the position just past each segment.
            char segmentLength = '*';
            // Starts at -1 because the substring call pre-increments, so the first segment begins
            // at position 0.
            int offset = -1;
            // Becomes true once the first block is done, so the loop stops after the second block
            // instead of starting again.
            boolean secondBlock = false;
            // Unpacks the two packed string blocks into the lookup table
            while (true) {
                // Takes segmentLength characters starting one past the current offset; the
                // character before each segment encodes that segment's length.
                String segment = packed.substring(++offset, offset + segmentLength);
                char[] chars = segment.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // Picks one of seven mask values by position, so the same character value is
                    // changed differently depending on its index modulo 7.
                    switch (index % 7) {
                        case 0:
                            mask = 120;
                            break;
                        case 1:
                            mask = 73;
                            break;
                        case 2:
                            mask = 40;
                            break;
                        case 3:
                            mask = 118;
                            break;
                        case 4:
                            mask = 112;
                            break;
                        case 5:
                            mask = 88;
                            break;
                        default:
                            mask = 89;
                            break;
                    }
                    // Each character is XORed with 58 ^ mask; for position 0 that is 58 ^ 120 =
                    // 66, so a character value 66 at position 0 becomes 0.
                    chars[index] = (char) (chars[index] ^ (58 ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so equal table strings share one instance, and stored at the next free
                // slot in order of appearance.
                decoded[count++] = new String(chars).intern();
                // Advances past the segment just read; while text remains, the character there
                // gives the next segment's length.
                if ((offset += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(offset);
                    continue;
                }
                // The loop ends only after the second block is exhausted; after the first block
                // the variables are reset for the second one.
                if (secondBlock) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                // The second block starts with its own fixed first-segment length rather than one
                // read from text.
                segmentLength = '\u0019';
                offset = -1;
                secondBlock = true;
            }
            encryptedStrings = decoded;
            stringCache = new String[22];
            charset = StandardCharsets.UTF_8;
            // The first two arguments are int expressions evaluated at compile time; decryptString
            // XORs the first with the key to pick a table slot and mixes the second with the key
            // to seed the masks.
            keyBytes = decryptString(1485547380 - (char) -25867, 1485547380 - 17454, (int) key)
                    .getBytes((Charset) MemberCache.field(-5193133332010343628L, key).get(null));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows without wrapping, so callers and class loading see the original
            // throwable type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The session is stored directly, while the other state comes from a static call reached
     * through MemberCache whose result is written into a field resolved from the same key.
     */
    public FeedbackContext(long key, SessionContext session) {
        try {
            // Derives the callee's key by XOR; the callee receives it as two parts.
            long loadKey = key ^ 0x7cd279c4bb29L;
            // High part: the top 48 bits, shifted down by 16. For loadKey 0x123456789ABC this
            // gives 0x12345678.
            long loadKeyHigh = loadKey >>> 16;
            // Low part: shifting left by 48 and then logically right by 48 keeps only the low 16
            // bits, so 0x123456789ABC yields 0x9ABC, passed on as a char.
            int loadKeyLow = (int) (loadKey << 48 >>> 48);
            this.session = session;
            Object[] loadArgs = MemberCache.args(loadKeyHigh, (char) loadKeyLow);
            Method load = MemberCache.method(-3367480499852840572L, key);
            Object loaded;
            try {
                // A null target means the resolved method must be static; a target of the wrong
                // kind makes invoke throw.
                loaded = load.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the real exception from the called code
                // propagates, not InvocationTargetException.
                throw e.getTargetException();
            }
            // The loaded object is written reflectively into a field of this instance; which field
            // is chosen depends on the constant and the key.
            MemberCache.field(-3368296688844937238L, key).set(this, loaded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an identity: a stored string is read and, for a positive high key, parsed; if that
     * yields nothing, a new value is built from two separately fetched parts. The
     * FeatureFlags.isEnabled result decides whether the building step runs at all.
     */
    public static CachedValue loadIdentity(long keyHigh, char keyLow) {
        try {
            // Recombines the split key: high part shifted up 16 bits OR the char's 16 bits. For
            // keyHigh 0x12345678 and keyLow 0x9ABC the key is 0x123456789ABC; the shift pair masks
            // the char to 16 bits.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long readKey = key ^ 0x2d22ebcc45d2L;
            long parseKey = key ^ 0x5d2842899544L;
            long firstPartKey = key ^ 0x3449092982f9L;
            long secondPartKey = key ^ 0x617f04224cd2L;
            long createKey = key ^ 0xa0367de2b43L;
            // Read once up front so every branch below sees the same flag value even if the flag
            // changes during the call.
            boolean enabled = FeatureFlags.isEnabled();
            Object[] readArgs = MemberCache.args(readKey);
            Method read = MemberCache.method(7668708463945031601L, key);
            String stored;
            try {
                // The resolved method is static, and its result must be a String or null, or the
                // cast throws ClassCastException.
                stored = (String) read.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = stored;
            CachedValue loaded;
            // With a positive high key, the flag enabled and nothing stored, parsing is skipped
            // and loaded is null, which leads to building a value from parts below.
            if (keyHigh > 0L && enabled && value == null) {
                loaded = null;
            } else {
                // Parsing runs only for a positive high key; the stored string and the derived
                // parse key go to a static method whose result replaces value.
                if (keyHigh > 0L) {
                    Object[] parseArgs = MemberCache.args(value, parseKey);
                    Method parse = MemberCache.method(7650549891386804356L, key);
                    try {
                        value = parse.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The parsed object, or with a non-positive high key the raw stored value, must be
                // a CachedValue or null, or this cast throws.
                loaded = (CachedValue) value;
            }
            // With the flag off, whatever was loaded is returned, null included, and no value is
            // built.
            if (!enabled) {
                return loaded;
            }
            // A non-null loaded value is returned as it is; only a null value goes on to be built
            // from parts.
            if (loaded != null) {
                return loaded;
            }
            Object[] firstPartArgs = MemberCache.args(firstPartKey);
            Method firstPartGetter = MemberCache.method(7666098055434034533L, key);
            Object firstPart;
            try {
                // First part comes from a static call with its own XOR-derived key and no other
                // argument.
                firstPart = firstPartGetter.invoke(null, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPartArgs = MemberCache.args(secondPartKey);
            Method secondPartGetter = MemberCache.method(7665972188488165345L, key);
            Object secondPart;
            try {
                // Second part is fetched the same way with a different derived key.
                secondPart = secondPartGetter.invoke(null, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both parts and a third derived key go to a static factory whose result is returned
            // as the identity.
            Object[] createArgs = MemberCache.args(firstPart, secondPart, createKey);
            Method create = MemberCache.method(7669192811070472121L, key);
            try {
                return (CachedValue) create.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the object held in the field resolved from the key, cast to SessionContext; a wrong
     * key can resolve a field of another type and make the cast fail.
     */
    public SessionContext getSession(long key) {
        try {
            return (SessionContext) MemberCache.field(7172566529843331921L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True when a string lookup on the object in a resolved field returns non-null; the lookup
     * receives a key derived by XOR.
     */
    public boolean hasUserId(long key) {
        try {
            long lookupKey = key ^ 0x401a057062a5L;
            Object target = MemberCache.field(8292534553154110910L, key).get(this);
            Object[] lookupArgs = MemberCache.args(lookupKey);
            Method lookup = MemberCache.method(8095495089192300254L, key);
            try {
                // Any non-null string, even an empty one, counts as present; only null gives
                // false.
                return (String) lookup.invoke(target, lookupArgs) != null;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the identity-bearing field through MemberCache after rebuilding the full key from its
     * two parts, the same way loadIdentity does.
     */
    @NotNull
    public CachedValue getIdentity(long keyHigh, char keyLow) {
        try {
            // Same recombination as in loadIdentity: keyHigh supplies bits 16 and up and keyLow
            // supplies the low 16 bits.
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            return (CachedValue) MemberCache.field(-8175331671144155104L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a background task that completes a future with a list, or with a fallback when any
     * step fails, then wraps the future and a fallback supplier in a DeferredResult without
     * waiting for the task.
     */
    @NotNull
    public DeferredResult loadUserList(long key) {
        try {
            // Raw future shared with the task below; the task completes it through a resolved
            // method rather than calling complete directly.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The task uses a fixed key of its own, so what it resolves does not depend on the
            // caller's key.
            Object[] taskArgs = MemberCache.args((Runnable) () -> {
                try {
                    long taskKey = 73093176948888L;
                    long serviceKey = taskKey ^ 0x775c7427937cL;
                    long listKey = taskKey ^ 0xdcdf242d7e9L;
                    // The list call's key is split into a high part and a 16-bit low part, the
                    // same way as in the constructor.
                    long listKeyHigh = listKey >>> 16;
                    int listKeyLow = (int) (listKey << 48 >>> 48);
                    try {
                        Object[] serviceArgs = MemberCache.args(serviceKey);
                        Method serviceGetter = MemberCache.method(-362536490917869144L, taskKey);
                        Object service;
                        try {
                            // A static call supplies the object on which the list method is then
                            // invoked.
                            service = serviceGetter.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] listArgs = MemberCache.args(listKeyHigh, (char) listKeyLow);
                        Method listGetter = MemberCache.method(-361823018263544113L, taskKey);
                        Object list;
                        try {
                            // The list is fetched from the service object returned above, so that
                            // object must support the resolved method.
                            list = listGetter.invoke(service, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(list);
                        Method complete = MemberCache.method(-493263234226153364L, taskKey);
                        try {
                            // Completes the shared future with the fetched list; completion
                            // happens on the executor thread.
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] fallbackArgs = MemberCache.noArgs();
                        Method fallbackGetter = MemberCache.method(-463990191424806900L, taskKey);
                        Object fallback;
                        try {
                            // The fallback comes from a no-argument static call; if this also
                            // throws, the outer handler rethrows it inside the task and the future
                            // stays incomplete.
                            fallback = fallbackGetter.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(fallback);
                        Method complete = MemberCache.method(-493263234226153364L, taskKey);
                        try {
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method execute = MemberCache.method(-1035000774682788606L, key);
            try {
                // The Runnable is submitted by invoking a resolved method on the application
                // executor service, with the task as its single argument.
                execute.invoke(appExecutorService, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier gives a fallback list computed by its own static call with a fixed key;
            // the wrapping method decides when it is used.
            Object[] resultArgs = MemberCache.args(future, (Supplier<List>) () -> {
                try {
                    long fallbackKey = 30196830522170L;
                    Object[] fallbackArgs = MemberCache.noArgs();
                    Method fallbackGetter = MemberCache.method(5345150906542871470L, fallbackKey);
                    try {
                        return (List) fallbackGetter.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method toResult = MemberCache.method(-1058168923560821218L, key);
            try {
                // A static factory receives the future and the supplier and returns the
                // DeferredResult, which is cast without checks.
                return (DeferredResult) toResult.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the current user ID; when none is available or the key is not positive it returns
     * an immediate result, otherwise it resolves the ID on a background task.
     */
    @NotNull
    public DeferredResult resolveUserId(long key) {
        try {
            long lookupKey = key ^ 0x7c4657365ca3L;
            Object target = MemberCache.field(-2049093897112988357L, key).get(this);
            Object[] lookupArgs = MemberCache.args(lookupKey);
            Method lookup = MemberCache.method(-2048873418116785023L, key);
            String userId;
            try {
                // The lookup runs on the object held in a resolved field and must return a String
                // or null.
                userId = (String) lookup.invoke(target, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object immediate = userId;
            // A missing ID or a non-positive key skips the background work. With a positive key
            // and no ID, an immediate result is built from a null argument; with a non-positive
            // key the looked-up value itself is cast and returned.
            if (key <= 0L || immediate == null) {
                if (key > 0L) {
                    Object[] emptyArgs = MemberCache.args(null);
                    Method empty = MemberCache.method(-2284330142579268814L, key);
                    try {
                        // Static factory called with a single null argument; its result is
                        // returned directly as the immediate DeferredResult.
                        immediate = empty.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (DeferredResult) immediate;
            }
            // Reached only with a positive key and a non-null ID; that ID is captured by the task
            // below.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The task uses its own fixed key, so its derived keys are the same on every call
            // regardless of the caller's key.
            Object[] taskArgs = MemberCache.args((Runnable) () -> {
                try {
                    long taskKey = 134353003028355L;
                    long paramKey = taskKey ^ 0x2ed8359951b1L;
                    long paramKeyHigh = paramKey >>> 16;
                    int paramKeyLow = (int) (paramKey << 48 >>> 48);
                    long resolveKey = taskKey ^ 0x670f7ef5e04cL;
                    try {
                        // The resolver is read from a field of this instance inside the task, so
                        // it is taken at run time, not when the task is created.
                        Object resolver = MemberCache.field(2153657393639947576L, taskKey).get(this);
                        Object[] paramArgs = MemberCache.args(paramKeyHigh, (char) paramKeyLow);
                        Method paramGetter = MemberCache.method(2153826981090627886L, taskKey);
                        Object param;
                        try {
                            // Static call with the split parameter key; its result is the first
                            // argument of the resolve step.
                            param = paramGetter.invoke(null, paramArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveArgs = MemberCache.args(param, resolveKey, userId);
                        Method resolve = MemberCache.method(2153238959024642925L, taskKey);
                        Object resolved;
                        try {
                            // The resolver receives the parameter, a derived key and the captured
                            // user ID, in that order.
                            resolved = resolve.invoke(resolver, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(resolved);
                        Method complete = MemberCache.method(2178805403610873719L, taskKey);
                        try {
                            // Completes the shared future with whatever the resolver returned,
                            // null included.
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] fallbackArgs = MemberCache.args(null);
                        Method fallbackGetter = MemberCache.method(2178709600946986306L, taskKey);
                        Object fallback;
                        try {
                            fallback = fallbackGetter.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(fallback);
                        Method complete = MemberCache.method(2178805403610873719L, taskKey);
                        try {
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method execute = MemberCache.method(-2251835111130911713L, key);
            try {
                execute.invoke(appExecutorService, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier always returns null, so when the wrapping method falls back, the
            // fallback value is null.
            Object[] resultArgs = MemberCache.args(future, (Supplier<String>) () -> null);
            Method toResult = MemberCache.method(-2048980521474212440L, key);
            try {
                return (DeferredResult) toResult.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens a session on a background task: settings are gathered from a manifest configuration, a
     * starter call gets the live-session flag true and a result consumer, the outcome is
     * optionally checked, and the future gets the wrapper. The caller then gets the awaited bundle
     * mapped through a link-to-identity function.
     */
    @NotNull
    public DeferredResult openSession(@Nullable ConfigEntry projectLink, @NotNull long key, @NotNull ResultCallback callback) {
        try {
            // Future completed by the task with a ResultWrapper, on both the success and the
            // failure path.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = MemberCache.args((Runnable) () -> {
                try {
                    // Fixed task key; each step's key is derived from it by XOR, and some are
                    // split into high and char low parts for callees that take two parameters.
                    long taskKey = 128839158676740L;
                    long configKey = taskKey ^ 0x400b94b656e0L;
                    long versionKey = taskKey ^ 0x21c4fed57336L;
                    long versionKeyHigh = versionKey >>> 16;
                    int versionKeyLow = (int) (versionKey << 48 >>> 48);
                    long viewerKey = taskKey ^ 0x749bc1e8e961L;
                    long viewerKeyHigh = viewerKey >>> 16;
                    int viewerKeyLow = (int) (viewerKey << 48 >>> 48);
                    long indexKey = taskKey ^ 0x4463f635ce61L;
                    long indexKeyHigh = indexKey >>> 16;
                    int indexKeyLow = (int) (indexKey << 48 >>> 48);
                    long requestKey = taskKey ^ 0x17586995cdf7L;
                    long payloadKey = taskKey ^ 0x7dba3a8605bcL;
                    long payloadKeyHigh = payloadKey >>> 16;
                    int payloadKeyLow = (int) (payloadKey << 48 >>> 48);
                    long startKey = taskKey ^ 0x418666d8ba7aL;
                    long startKeyHigh = startKey >>> 16;
                    int startKeyLow = (int) (startKey << 48 >>> 48);
                    long resultKey = taskKey ^ 0x5219df76393eL;
                    long checkKey = taskKey ^ 0x4798eea7f7f8L;
                    long checkKeyHigh = checkKey >>> 16;
                    int checkKeyLow = (int) (checkKey << 48 >>> 48);
                    long leaveKey = taskKey ^ 0x650bf2748cc0L;
                    // Read once when the task starts; it decides whether the readiness check and
                    // the leave step run.
                    boolean minimal = FeatureFlags.isMinimal();
                    try {
                        Object[] configArgs = MemberCache.args(configKey);
                        Method configGetter = MemberCache.method(4567834937463966772L, taskKey);
                        ManifestConfig config;
                        try {
                            // The configuration is fetched through a static call and must be a
                            // ManifestConfig, since the next four values are read from it.
                            config = (ManifestConfig) configGetter.invoke(null, configArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The object on which the start method is invoked is read from a field of
                        // this instance.
                        Object starter = MemberCache.field(4567878047264497599L, taskKey).get(this);
                        Object[] versionArgs = MemberCache.args(versionKeyHigh, (char) versionKeyLow);
                        Method versionGetter = MemberCache.method(4568023477948461993L, taskKey);
                        Object version;
                        try {
                            // This version value comes from a static call, not from the
                            // configuration.
                            version = versionGetter.invoke(null, versionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] viewerArgs = MemberCache.args(viewerKeyHigh, (char) viewerKeyLow);
                        Method viewerGetter = MemberCache.method(4567949556824313286L, taskKey);
                        Object viewerVersion;
                        try {
                            viewerVersion = viewerGetter.invoke(config, viewerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] indexArgs = MemberCache.args(indexKeyHigh, (char) indexKeyLow);
                        Method indexGetter = MemberCache.method(4568151947139870463L, taskKey);
                        Object index;
                        try {
                            index = indexGetter.invoke(config, indexArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requestArgs = MemberCache.args(requestKey);
                        Method requestGetter = MemberCache.method(4568122985742290508L, taskKey);
                        Object requestId;
                        try {
                            requestId = requestGetter.invoke(config, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] payloadArgs = MemberCache.args(payloadKeyHigh, (char) payloadKeyLow);
                        Method payloadGetter = MemberCache.method(4568304056035813060L, taskKey);
                        Object payload;
                        try {
                            payload = payloadGetter.invoke(config, payloadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Argument order matters for the resolved start method: version, viewer
                        // version, index, request ID, key high part, the true flag, payload, link,
                        // result consumer, callback, then key low part. this::onResult is passed
                        // so results reported during start are stored on this instance.
                        Object[] startArgs = MemberCache.args(version, viewerVersion, index, requestId, startKeyHigh, true,
                                payload, projectLink, (Consumer<ProjectLink>) this::onResult, callback, (char) startKeyLow);
                        Method start = MemberCache.method(4568249576807617527L, taskKey);
                        ResultWrapper wrapper;
                        try {
                            // The start result must be a ResultWrapper, since the readiness check,
                            // result lookup and leave step all run on it.
                            wrapper = (ResultWrapper) start.invoke(starter, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] readyArgs = MemberCache.noArgs();
                        Method readyCheck = MemberCache.method(4565114840475679713L, taskKey);
                        boolean ready;
                        try {
                            // Unboxing a null from the readiness call throws NullPointerException,
                            // which the surrounding catch turns into a failure wrapper.
                            ready = (Boolean) readyCheck.invoke(wrapper, readyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The readiness check and leave step run only when the flag was off at
                        // task start; otherwise the wrapper is completed as it is.
                        if (!minimal) {
                            boolean confirmed = false;
                            // Without readiness confirmed stays false, so the leave step runs
                            // below.
                            if (ready) {
                                Object[] resultArgs = MemberCache.args(resultKey);
                                Method resultGetter = MemberCache.method(4565306288056959181L, taskKey);
                                Object result;
                                try {
                                    result = resultGetter.invoke(wrapper, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] checkArgs = MemberCache.args(checkKeyHigh, (char) checkKeyLow);
                                Method check = MemberCache.method(4542112499108530440L, taskKey);
                                boolean accepted;
                                try {
                                    // The result object decides acceptance through a check that
                                    // takes the split check key.
                                    accepted = (Boolean) check.invoke(result, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (minimal) {
                                    return;
                                }
                                confirmed = accepted;
                            }
                            // Either no readiness or a rejected result triggers the leave call on
                            // the wrapper; its Boolean return is unboxed and discarded, so a null
                            // return would throw.
                            if (!confirmed) {
                                Object[] leaveArgs = MemberCache.args(leaveKey);
                                Method leave = MemberCache.method(4568404007672874061L, taskKey);
                                try {
                                    ((Boolean) leave.invoke(wrapper, leaveArgs)).booleanValue();
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // The wrapper is completed even after the leave step, so callers get the
                        // same wrapper whether or not it was confirmed.
                        Object[] completeArgs = MemberCache.args(wrapper);
                        Method complete = MemberCache.method(4376272763416042992L, taskKey);
                        try {
                            ((Boolean) complete.invoke(future, completeArgs)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = MemberCache.args(failure);
                        Method failureFactory = MemberCache.method(4564763069537224842L, taskKey);
                        GuestBundle failed;
                        try {
                            failed = (GuestBundle) failureFactory.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(new ResultWrapper(failed, null));
                        Method complete = MemberCache.method(4376272763416042992L, taskKey);
                        try {
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method execute = MemberCache.method(1114881437003924440L, key);
            try {
                execute.invoke(appExecutorService, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The awaiting static method gets the future plus GuestBundle::fallback, so the
            // fallback bundle is used when the wrapping method chooses not to use the future's
            // value.
            Object[] awaitArgs = MemberCache.args(future, (Supplier<GuestBundle>) GuestBundle::fallback);
            Method await = MemberCache.method(889331413392052847L, key);
            Object awaited;
            try {
                awaited = await.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping function runs on the awaited bundle and attaches a link-to-identity
            // function using a fixed key of its own.
            Object[] mapArgs = MemberCache.args(awaited, (Function<GuestBundle, GuestBundle>) bundle -> {
                try {
                    long mapKey = 124481995852134L;
                    long linkKey = mapKey ^ 0x2e20659f8017L;
                    // Arguments are the high part of the link key, the function, then the char low
                    // part, which is computed in place after the function.
                    Object[] linkArgs = MemberCache.args(linkKey >>> 16,
                            (Function<ProjectLink, CachedValue>) link -> {
                        try {
                            long identityKey = 51063055190130L;
                            long getterKey = identityKey ^ 0x149be59d3522L;
                            boolean minimal = FeatureFlags.isMinimal();
                            // When the flag is off a null link maps to null; with the flag on the
                            // getter is invoked even on a null link.
                            if (!minimal && link == null) {
                                return null;
                            }
                            Object[] getterArgs = MemberCache.args(getterKey);
                            Method getter = MemberCache.method(728045785641629198L, identityKey);
                            try {
                                // The link's identity is read with a derived getter key and must
                                // be a CachedValue or null.
                                return (CachedValue) getter.invoke(link, getterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, (char) (int) (linkKey << 48 >>> 48));
                    Method withLink = MemberCache.method(-3802845019937491762L, mapKey);
                    try {
                        return (GuestBundle) withLink.invoke(bundle, linkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method toResult = MemberCache.method(1150996079714923404L, key);
            try {
                // The final static call receives the awaited bundle and the mapper and returns the
                // caller's DeferredResult.
                return (DeferredResult) toResult.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like openSession but passes false to the starter, maps the started result directly
     * into the future and supplies a ResultWrapper fallback; the parameter order differs from
     * openSession, with key last.
     */
    @NotNull
    public DeferredResult reopenSession(@Nullable ConfigEntry projectLink, @NotNull ResultCallback callback, long key) {
        try {
            // Completed with the mapped start result on success or with a failure wrapper, never
            // with a ResultWrapper built here from the start result.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = MemberCache.args((Runnable) () -> {
                try {
                    // Fixed task key; the derived keys match openSession's roles but use different
                    // XOR constants and member ids.
                    long taskKey = 60434991914676L;
                    long configKey = taskKey ^ 0x3d13ec6f550L;
                    long versionKey = taskKey ^ 0x621e54a5d086L;
                    long versionKeyHigh = versionKey >>> 16;
                    int versionKeyLow = (int) (versionKey << 48 >>> 48);
                    long viewerKey = taskKey ^ 0x37416b984ad1L;
                    long viewerKeyHigh = viewerKey >>> 16;
                    int viewerKeyLow = (int) (viewerKey << 48 >>> 48);
                    long indexKey = taskKey ^ 0x7b95c456dd1L;
                    long indexKeyHigh = indexKey >>> 16;
                    int indexKeyLow = (int) (indexKey << 48 >>> 48);
                    long requestKey = taskKey ^ 0x5482c3e56e47L;
                    long payloadKey = taskKey ^ 0x3e6090f6a60cL;
                    long payloadKeyHigh = payloadKey >>> 16;
                    int payloadKeyLow = (int) (payloadKey << 48 >>> 48);
                    long startKey = taskKey ^ 0x25ccca819caL;
                    long startKeyHigh = startKey >>> 16;
                    int startKeyLow = (int) (startKey << 48 >>> 48);
                    long mapKey = taskKey ^ 0x1470a9935b5cL;
                    long mapKeyHigh = mapKey >>> 16;
                    int mapKeyLow = (int) (mapKey << 48 >>> 48);
                    try {
                        Object[] configArgs = MemberCache.args(configKey);
                        Method configGetter = MemberCache.method(-7145956458707275900L, taskKey);
                        ManifestConfig config;
                        try {
                            config = (ManifestConfig) configGetter.invoke(null, configArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object starter = MemberCache.field(-7146052369209230321L, taskKey).get(this);
                        Object[] versionArgs = MemberCache.args(versionKeyHigh, (char) versionKeyLow);
                        Method versionGetter = MemberCache.method(-7145907504664047591L, taskKey);
                        Object version;
                        try {
                            version = versionGetter.invoke(null, versionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] viewerArgs = MemberCache.args(viewerKeyHigh, (char) viewerKeyLow);
                        Method viewerGetter = MemberCache.method(-7145842403136885130L, taskKey);
                        Object viewerVersion;
                        try {
                            viewerVersion = viewerGetter.invoke(config, viewerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] indexArgs = MemberCache.args(indexKeyHigh, (char) indexKeyLow);
                        Method indexGetter = MemberCache.method(-7145780887677350577L, taskKey);
                        Object index;
                        try {
                            index = indexGetter.invoke(config, indexArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requestArgs = MemberCache.args(requestKey);
                        Method requestGetter = MemberCache.method(-7145672752718418436L, taskKey);
                        Object requestId;
                        try {
                            requestId = requestGetter.invoke(config, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] payloadArgs = MemberCache.args(payloadKeyHigh, (char) payloadKeyLow);
                        Method payloadGetter = MemberCache.method(-7145625397306260108L, taskKey);
                        Object payload;
                        try {
                            payload = payloadGetter.invoke(config, payloadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Same argument order as in openSession except the sixth argument is
                        // false; the started object is then mapped rather than checked for
                        // readiness.
                        Object[] startArgs = MemberCache.args(version, viewerVersion, index, requestId, startKeyHigh, false,
                                payload, projectLink, (Consumer<ProjectLink>) this::onResult, callback, (char) startKeyLow);
                        Method start = MemberCache.method(-7145544563656822713L, taskKey);
                        Object started;
                        try {
                            started = start.invoke(starter, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Unlike openSession's mapper, the split key parts come first here and the
                        // function comes last.
                        Object[] mapArgs = MemberCache.args(mapKeyHigh, (char) mapKeyLow,
                                (Function<ProjectLink, CachedValue>) link -> {
                            try {
                                long identityKey = 80864229851311L;
                                long getterKey = identityKey ^ 0x7361456b3dffL;
                                boolean enabled = FeatureFlags.isEnabled();
                                // With the flag on a null link maps to null; with it off the
                                // getter is invoked even on a null link.
                                if (enabled && link == null) {
                                    return null;
                                }
                                Object[] getterArgs = MemberCache.args(getterKey);
                                Method getter = MemberCache.method(200390608057384659L, identityKey);
                                try {
                                    return (CachedValue) getter.invoke(link, getterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method map = MemberCache.method(-7145464602856049863L, taskKey);
                        Object mapped;
                        try {
                            // The mapping method is invoked on the started object, so that object
                            // must support the resolved method.
                            mapped = map.invoke(started, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(mapped);
                        Method complete = MemberCache.method(-6986236139605459392L, taskKey);
                        try {
                            // Completes the future with the mapped value; no readiness or leave
                            // step happens on this path.
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // Failures become a GuestBundle through a static factory, wrapped with a
                        // null second value, so the future completes on every handled path.
                        Object[] failureArgs = MemberCache.args(failure);
                        Method failureFactory = MemberCache.method(-7140166898634314950L, taskKey);
                        GuestBundle failed;
                        try {
                            failed = (GuestBundle) failureFactory.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = MemberCache.args(new ResultWrapper(failed, null));
                        Method complete = MemberCache.method(-6986236139605459392L, taskKey);
                        try {
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method execute = MemberCache.method(-2285620266224309017L, key);
            try {
                execute.invoke(appExecutorService, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The fallback supplier builds a new ResultWrapper around a fallback bundle each time
            // it is called.
            Object[] resultArgs = MemberCache.args(future, (Supplier<ResultWrapper>) () -> {
                try {
                    long fallbackKey = 131904290445392L;
                    Object[] fallbackArgs = MemberCache.noArgs();
                    Method fallbackGetter = MemberCache.method(6501441081952557169L, fallbackKey);
                    GuestBundle fallback;
                    try {
                        fallback = (GuestBundle) fallbackGetter.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ResultWrapper<>(fallback, null);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method toResult = MemberCache.method(-2254745657257512965L, key);
            try {
                return (DeferredResult) toResult.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Result consumer given to the starter. For a non-null link it reads a value from the link and
     * stores it on this instance; a null link is ignored.
     */
    private void onResult(ProjectLink link) {
        try {
            long key = 25946412548408L;
            long getterKey = key ^ 0x2d73f06d3c68L;
            long storeKey = key ^ 0x52e3dd18e47dL;
            long storeKeyHigh = storeKey >>> 16;
            int storeKeyLow = (int) (storeKey << 48 >>> 48);
            if (link != null) {
                Object[] getterArgs = MemberCache.args(getterKey);
                // The getter runs on the link with a derived key; its result is passed on
                // unchanged.
                Method getter = MemberCache.method(238884435839401796L, key);
                Object value;
                try {
                    value = getter.invoke(link, getterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The arguments, a value then the high part and char low part of a key, have the
                // same shape as storeIdentity's parameters.
                Object[] storeArgs = MemberCache.args(value, storeKeyHigh, (char) storeKeyLow);
                Method store = MemberCache.method(242459925295530925L, key);
                try {
                    store.invoke(this, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores an identity: with the flag on it first sets the resolved field (a null value leaves
     * everything untouched), then writes three values read from it through a static writer, and
     * may notify a LicenseService.
     */
    public void storeIdentity(CachedValue value, long keyHigh, char keyLow) {
        try {
            long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
            long firstKey = key ^ 0x61991a63f696L;
            long secondKey = key ^ 0x48b3866dd03aL;
            long thirdKey = key ^ 0x7a0dc76a5815L;
            long writeKey = key ^ 0x2d4d3d35474cL;
            long checkKey = key ^ 0x463d680ee9b8L;
            long checkKeyHigh = checkKey >>> 16;
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long serviceKey = key ^ 0xeccd4005b4fL;
            long notifyKey = key ^ 0x388e93c62e1aL;
            // Read once so the null guard and the later service check agree.
            boolean enabled = FeatureFlags.isEnabled();
            if (enabled) {
                // With the flag on a null value returns early, before the field or any preference
                // changes.
                if (value == null) {
                    return;
                }
                // The field update comes before the writes, so a later failure still leaves the
                // new value in the field.
                MemberCache.field(-1790706699364675187L, key).set(this, value);
            }
            // Three values are read from the stored value, each with its own derived key.
            Object[] firstArgs = MemberCache.args(firstKey);
            Method firstGetter = MemberCache.method(-1987256872332526867L, key);
            Object first;
            try {
                first = firstGetter.invoke(value, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = MemberCache.args(secondKey);
            Method secondGetter = MemberCache.method(-1987339500912856298L, key);
            Object second;
            try {
                second = secondGetter.invoke(value, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = MemberCache.args(thirdKey);
            Method thirdGetter = MemberCache.method(-1790473112136673225L, key);
            Object third;
            try {
                third = thirdGetter.invoke(value, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order (first, key, second, third) has the same shape as writePreference's
            // parameters.
            Object[] writeArgs = MemberCache.args(first, writeKey, second, third);
            Method write = MemberCache.method(-1791928857815549411L, key);
            try {
                write.invoke(null, writeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = MemberCache.args(checkKeyHigh, (char) checkKeyLow);
            Method check = MemberCache.method(-1791952153086187182L, key);
            boolean notify;
            try {
                // Static check with the split key; unboxing a null result throws
                // NullPointerException.
                notify = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A LicenseService is fetched only when the check returned true; otherwise the method
            // ends after the write.
            if (notify) {
                Object[] serviceArgs = MemberCache.args(serviceKey);
                Method serviceGetter = MemberCache.method(-2010999707134483092L, key);
                LicenseService service;
                try {
                    service = (LicenseService) serviceGetter.invoke(null, serviceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A non-positive high key ends the method after fetching the service, without
                // notifying.
                if (keyHigh <= 0L) {
                    return;
                }
                // With the flag on a missing service is tolerated and no notification is sent.
                if (enabled && service == null) {
                    return;
                }
                Object[] notifyArgs = MemberCache.args(notifyKey);
                Method notifier = MemberCache.method(-2017150675476112763L, key);
                try {
                    // The notification is invoked on the service with a derived key.
                    notifier.invoke(service, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marked for removal. Sends login and password through a static request; on a matching
     * response code with a user ID it builds, stores and returns an identity, and otherwise throws
     * an exception carrying a message from the string table.
     */
    @Deprecated(forRemoval = true)
    @NotNull
    public CachedValue obtainIdentity(String login, String password, long key) throws Exception {
        try {
            long prepareKey = key ^ 0x42b8c51cf916L;
            long requestKey = key ^ 0x5be16ad6d2adL;
            long createKey = key ^ 0x2d667e90228aL;
            long storeKey = key ^ 0x12081cbb8487L;
            long storeKeyHigh = storeKey >>> 16;
            int storeKeyLow = (int) (storeKey << 48 >>> 48);
            // Read once; it decides the empty-password handling, the response-code check and which
            // exception is thrown at the end.
            boolean minimal = FeatureFlags.isMinimal();
            Object[] prepareArgs = MemberCache.args(prepareKey);
            Method prepare = MemberCache.method(6987917925546544598L, key);
            try {
                // A preparation step runs first, before the login is checked, and any exception it
                // throws propagates unchanged.
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Set only on the IOException path; it decides between IOException and plain Exception
            // at the end.
            IOException cause = null;
            String message;
            // Labeled block: every failure path assigns message and breaks out to the shared
            // throwing code, while success returns from inside.
            failed:
            {
                String licenseLogin = login;
                // A null login ends in a failure message only when the key is non-negative and the
                // flag is off; otherwise the request is made with the null login.
                if (!(key < 0L || minimal) && licenseLogin == null) {
                    message = decryptString(552066840 + (char) -1753, -552066840 + -(char) -17079, (int) key);
                    break failed;
                }
                try {
                    String secret = password;
                    if (!minimal) {
                        // With the flag off a null password becomes an empty string, so the
                        // request always gets a non-null secret.
                        secret = secret == null ? "" : password;
                    }
                    Object[] requestArgs = MemberCache.args(requestKey, licenseLogin, secret);
                    Method request = MemberCache.method(7180925226792340990L, key);
                    ObtainUserIdResponse response;
                    try {
                        // Static request with the derived key, login and secret; its result must
                        // be an ObtainUserIdResponse.
                        response = (ObtainUserIdResponse) request.invoke(null, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Success is a response code equal to a reference code read from a static
                    // field. With the flag on this check is skipped and the response message is
                    // used.
                    if (!minimal && response.getResponseCode()
                            == (ResponseCode) MemberCache.field(6983401903318267545L, key).get(null)) {
                        Object[] userIdArgs = MemberCache.noArgs();
                        Method userIdGetter = MemberCache.method(7180861053944618873L, key);
                        String userId;
                        try {
                            userId = (String) userIdGetter.invoke(response, userIdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A success code without a user ID is still a failure and gets its own
                        // message.
                        if (userId != null) {
                            Object[] createArgs = MemberCache.args(login, userId, createKey);
                            Method create = MemberCache.method(7180801999936140912L, key);
                            CachedValue obtained;
                            try {
                                // The identity is built from the original login, not licenseLogin,
                                // plus the returned user ID and a derived key.
                                obtained = (CachedValue) create.invoke(null, createArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] storeArgs = MemberCache.args(obtained, storeKeyHigh, (char) storeKeyLow);
                            Method store = MemberCache.method(7180748742836970327L, key);
                            try {
                                // Stored on this instance before returning, through a method
                                // taking the value and the split store key.
                                store.invoke(this, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return obtained;
                        }
                        message = decryptString(552066840 + (char) -1754, 552197910 - (char) -8119, (int) key);
                        break failed;
                    }
                    String responseMessage = response.getMessage();
                    // Failure message: a table string followed by the response's own message,
                    // which may be null and would then appear as "null".
                    message = decryptString(552066840 + (char) -1755, 552066840 + (char) -23296, (int) key) + responseMessage;
                    break failed;
                } catch (IOException e) {
                    // The IOException is kept as the cause so the rethrown exception keeps its
                    // stack trace.
                    cause = e;
                    String errorMessage = e.getMessage();
                    message = decryptString(552066840 + (char) -1756, -552066840 + -(char) -9605, (int) key) + errorMessage;
                } catch (ApiException e) {
                    String errorMessage = e.getMessage();
                    message = decryptString(552066840 + (char) -1757, 552066840 + (char) -9690, (int) key) + errorMessage;
                }
            }
            Exception failure;
            // With the flag on the kept IOException, or null, is used as is instead of a new
            // exception with a message.
            if (minimal) {
                failure = cause;
            } else if (cause != null) {
                failure = new IOException(message, cause);
            } else {
                failure = new Exception(message);
            }
            // Thrown inside the outer try, so sneakyThrow rethrows it unchanged.
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears the identity: remembers the previous string, replaces the resolved field with a value
     * read from a static field, removes three preference entries and reports the previous string
     * to a listener object.
     */
    public void clearIdentity(long key) {
        try {
            long currentKey = key ^ 0x54f372416c01L;
            long firstNameKey = key ^ 0x1975a4f9e9f7L;
            long secondNameKey = key ^ 0x1d39064efa2dL;
            long thirdNameKey = key ^ 0x94b3d6fefd7L;
            long thirdNameKeyHigh = thirdNameKey >>> 16;
            int thirdNameKeyLow = (int) (thirdNameKey << 48 >>> 48);
            long notifyKey = key ^ 0x40c16d855e65L;
            Object current = MemberCache.field(-3228501214742190695L, key).get(this);
            Object[] currentArgs = MemberCache.args(currentKey);
            Method currentGetter = MemberCache.method(-3228279601748792285L, key);
            String previous;
            try {
                // Previous value is taken before the field is replaced, so the notification at the
                // end gets the old string.
                previous = (String) currentGetter.invoke(current, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Replacement value comes from a static field, so every clear sets the same shared
            // object.
            Object empty = MemberCache.field(-3226895566783273516L, key).get(null);
            MemberCache.field(-3228501214742190695L, key).set(this, empty);
            Object[] firstNameArgs = MemberCache.args(firstNameKey);
            Method firstNameGetter = MemberCache.method(-3226900772202835445L, key);
            String firstName;
            try {
                firstName = (String) firstNameGetter.invoke(null, firstNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each preference name comes from its own static getter; the three removals happen in
            // a fixed order.
            Prefs.remove(firstName);
            Object[] secondNameArgs = MemberCache.args(secondNameKey);
            Method secondNameGetter = MemberCache.method(-3227257933354686433L, key);
            String secondName;
            try {
                secondName = (String) secondNameGetter.invoke(null, secondNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondName);
            // The third name getter takes a split key, the same shape as tertiaryStorageKey.
            Object[] thirdNameArgs = MemberCache.args(thirdNameKeyHigh, (char) thirdNameKeyLow);
            Method thirdNameGetter = MemberCache.method(-3227322387430648858L, key);
            String thirdName;
            try {
                thirdName = (String) thirdNameGetter.invoke(null, thirdNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdName);
            // The listener is read from another field, and receives the previous string plus a
            // derived key.
            Object target = MemberCache.field(-3228726580267207702L, key).get(this);
            Object[] notifyArgs = MemberCache.args(previous, notifyKey);
            Method notifier = MemberCache.method(-3227126790517358246L, key);
            try {
                notifier.invoke(target, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads one preference: a name from a static getter, the stored string via Prefs.get with a
     * null default, then a static decoder whose key-then-value arguments match decode's
     * parameters.
     */
    @Nullable
    private static String readPreference(long key) {
        try {
            long nameKey = key ^ 0x32e3bfb9c18eL;
            long decodeKey = key ^ 0x27865c9664d4L;
            Object[] nameArgs = MemberCache.args(nameKey);
            Method nameGetter = MemberCache.method(-1687348096593161284L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A missing preference passes null to the decoder; decode returns null for null input
            // when the flag is off.
            Object[] decodeArgs = MemberCache.args(decodeKey, Prefs.get(name, null));
            Method decoder = MemberCache.method(-1685859467215681486L, key);
            try {
                return (String) decoder.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same steps as readPreference with a different name getter, decoder id and derived keys.
     */
    @Nullable
    private static String readStoredValue(long key) {
        try {
            long nameKey = key ^ 0x639910051c7fL;
            long decodeKey = key ^ 0x72b0519daaffL;
            Object[] nameArgs = MemberCache.args(nameKey);
            Method nameGetter = MemberCache.method(2792166023885121411L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = MemberCache.args(decodeKey, Prefs.get(name, null));
            Method decoder = MemberCache.method(2788232334857111065L, key);
            try {
                return (String) decoder.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same steps as readPreference, but the name getter takes a split key, the shape of
     * tertiaryStorageKey's parameters.
     */
    @Nullable
    private static String readProperty(long key) {
        try {
            long nameKey = key ^ 0x3ffa667d135fL;
            long nameKeyHigh = nameKey >>> 16;
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long decodeKey = key ^ 0x3eedbe73a3ffL;
            Object[] nameArgs = MemberCache.args(nameKeyHigh, (char) nameKeyLow);
            Method nameGetter = MemberCache.method(3440197963351404398L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = MemberCache.args(decodeKey, Prefs.get(name, null));
            Method decoder = MemberCache.method(3436676238998277913L, key);
            try {
                return (String) decoder.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes preference entries: the first value is always stored encoded under the first name;
     * with a positive key and the flag on, a non-null second value is stored too; the third entry
     * is stored when a value is pending, or else removed.
     */
    private static void writePreference(String firstValue, long key, String secondValue, String thirdValue) {
        try {
            long firstNameKey = key ^ 0x1ac62ce79aafL;
            long encodeKey = key ^ 0x2e6a7a3bfb16L;
            long secondNameKey = key ^ 0x1e8a8e508975L;
            long thirdNameKey = key ^ 0xaf8b5719c8fL;
            long thirdNameKeyHigh = thirdNameKey >>> 16;
            int thirdNameKeyLow = (int) (thirdNameKey << 48 >>> 48);
            // Read once so both flag-dependent branches below agree.
            boolean enabled = FeatureFlags.isEnabled();
            Object[] firstNameArgs = MemberCache.args(firstNameKey);
            Method firstNameGetter = MemberCache.method(-6886077034822049453L, key);
            String firstName;
            try {
                firstName = (String) firstNameGetter.invoke(null, firstNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstEncodeArgs = MemberCache.args(firstValue, encodeKey);
            Method firstEncoder = MemberCache.method(-6890399381727985547L, key);
            String encodedFirst;
            try {
                encodedFirst = (String) firstEncoder.invoke(null, firstEncodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first value is always written, whatever the key or flag; encode gives null for a
            // null value when the flag is off.
            Prefs.put(firstName, encodedFirst);
            // Holds what decides the third step; it starts as secondValue and becomes thirdValue
            // on the positive-key, flag-on path.
            String pending = secondValue;
            // Only a positive key with the flag on stores the second entry; a null second value is
            // skipped without removing its entry.
            if (key > 0L && enabled) {
                if (secondValue != null) {
                    Object[] secondNameArgs = MemberCache.args(secondNameKey);
                    Method secondNameGetter = MemberCache.method(-6886432976204506297L, key);
                    String secondName;
                    try {
                        secondName = (String) secondNameGetter.invoke(null, secondNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondEncodeArgs = MemberCache.args(secondValue, encodeKey);
                    Method secondEncoder = MemberCache.method(-6890399381727985547L, key);
                    String encodedSecond;
                    try {
                        encodedSecond = (String) secondEncoder.invoke(null, secondEncodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(secondName, encodedSecond);
                }
                pending = thirdValue;
            }
            // With the flag on, a non-null pending value writes the encoded third value and
            // returns; a null pending value replaces pending with the third name so that entry is
            // removed.
            if (enabled) {
                if (pending != null) {
                    Object[] thirdNameArgs = MemberCache.args(thirdNameKeyHigh, (char) thirdNameKeyLow);
                    Method thirdNameGetter = MemberCache.method(-6886499912769756994L, key);
                    String thirdName;
                    try {
                        thirdName = (String) thirdNameGetter.invoke(null, thirdNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The encoder gets thirdValue, not pending, and the same encode key as the
                    // other two entries.
                    Object[] thirdEncodeArgs = MemberCache.args(thirdValue, encodeKey);
                    Method thirdEncoder = MemberCache.method(-6890399381727985547L, key);
                    String encodedThird;
                    try {
                        encodedThird = (String) thirdEncoder.invoke(null, thirdEncodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(thirdName, encodedThird);
                    return;
                }
                Object[] thirdNameArgs = MemberCache.args(thirdNameKeyHigh, (char) thirdNameKeyLow);
                Method thirdNameGetter = MemberCache.method(-6886499912769756994L, key);
                try {
                    pending = (String) thirdNameGetter.invoke(null, thirdNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With the flag on this removes the third entry by name; with the flag off pending is
            // still the second value and is used as the key to remove.
            Prefs.remove(pending);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a table string: the first argument, XORed with the narrowed key, picks the slot and
     * the second seeds the masks.
     */
    private static String primaryStorageKey(long key) {
        return decryptString(763482750 - 20768, 763482750 - 14485, (int) key);
    }

    private static String secondaryStorageKey(long key) {
        return decryptString(-1892257590 - -8637, 1892257590 - 26268, (int) key);
    }

    /**
     * Rebuilds the full key from the split parts before narrowing it to int for decryptString.
     */
    private static String tertiaryStorageKey(long keyHigh, char keyLow) {
        return decryptString(-1273476120 + -(char) -15252, -1273476120 + -(char) -31891,
                (int) (keyHigh << 16 | (long) keyLow << 48 >>> 48));
    }

    /**
     * Encodes text for storage: UTF-8-style bytes from a charset field are XORed by xorWithKey's
     * resolved counterpart, passed through a byte encoder from a no-argument static call and
     * turned back into a string.
     */
    private static String encode(String value, long key) {
        try {
            long xorKey = key ^ 0x4642867ee5f9L;
            boolean minimal = FeatureFlags.isMinimal();
            // With the flag on the input is returned unchanged, null included, and no encoding is
            // done.
            if (minimal) {
                return value;
            }
            if (value == null) {
                return null;
            }
            Object[] encoderArgs = MemberCache.noArgs();
            Method encoderGetter = MemberCache.method(6409633692279250477L, key);
            Object encoder;
            try {
                encoder = encoderGetter.invoke(null, encoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Text is turned into bytes with a charset read through a field handle, and those
            // bytes are masked with a key derived by XOR.
            Object[] xorArgs = MemberCache.args(value.getBytes((Charset) MemberCache.field(6592001879622717345L,
                    key).get(null)), xorKey);
            Method xor = MemberCache.method(6591879329751887357L, key);
            byte[] masked;
            try {
                masked = (byte[]) xor.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArgs = MemberCache.args(masked);
            Method encodeBytes = MemberCache.method(6591414023197225646L, key);
            byte[] encoded;
            try {
                // The encoder object from the static getter turns the masked bytes into encoded
                // bytes; the same charset then turns them into the returned string.
                encoded = (byte[]) encodeBytes.invoke(encoder, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(encoded, (Charset) MemberCache.field(6592001879622717345L, key).get(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reverses the encode steps in the opposite order: byte decoding first, then the XOR mask,
     * then conversion to a string with the charset read through a field handle.
     */
    static String decode(long key, String value) {
        try {
            long xorKey = key ^ 0x63c7913a32c0L;
            boolean minimal = FeatureFlags.isMinimal();
            // With the flag on the stored text is returned unchanged, matching encode returning
            // its input unchanged.
            if (minimal) {
                return value;
            }
            if (value == null) {
                return null;
            }
            Object[] decoderArgs = MemberCache.noArgs();
            Method decoderGetter = MemberCache.method(-8101060578169699217L, key);
            Object decoder;
            try {
                decoder = decoderGetter.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = MemberCache.args(value.getBytes((Charset) MemberCache.field(-8340003171269453672L,
                    key).get(null)));
            Method decodeBytes = MemberCache.method(-8072856820051391015L, key);
            byte[] decoded;
            try {
                // The decoder object must turn the string's bytes into the masked bytes that the
                // XOR step then unmasks.
                decoded = (byte[]) decodeBytes.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] xorArgs = MemberCache.args(decoded, xorKey);
            Method xor = MemberCache.method(-8340056460597839164L, key);
            byte[] unmasked;
            try {
                // XOR with the same mask bytes at the same positions undoes the masking, since (b
                // ^ m) ^ m == b.
                unmasked = (byte[]) xor.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(unmasked, (Charset) MemberCache.field(-8340003171269453672L, key).get(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Masks bytes in place and returns the same array. On the usual path, with a positive key and
     * skip 0, byte i is XORed with mask[i % mask.length]; for a 4-byte mask and 6 data bytes,
     * bytes 4 and 5 reuse mask[0] and mask[1].
     */
    private static byte[] xorWithKey(byte[] data, long key) {
        try {
            // skip is 1 when the minimal flag is set; with a positive key that makes the first
            // pass return the data unchanged.
            int skip = FeatureFlags.isMinimal() ? 1 : 0;
            // Mask bytes are read from a static field resolved with the given key.
            byte[] mask = (byte[]) MemberCache.field(-4715457309859821158L, key).get(null);
            int index = 0;
            outer:
            while (index < data.length) {
                do {
                    int target = skip;
                    // Only with a positive key does the write position follow index; otherwise it
                    // stays at skip.
                    if (key > 0L) {
                        if (target != 0) {
                            return data;
                        }
                        target = index;
                    }
                    data[target] ^= mask[index % mask.length];
                    index++;
                    // With skip 0 every step goes back to the outer condition, so the loop runs
                    // once per data byte.
                    if (skip == 0) {
                        continue outer;
                    }
                } while (key < 0L);
                break;
            }
            return data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a cached table string, computing it on first use: the slot is (id ^ key ^
     * 0xffffb9fd) & 0xffff, and the text is the slot's entry XORed with two evolving 8-bit masks,
     * one for even positions and one for odd positions.
     */
    private static String decryptString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffb9fd) & 0xffff;
        // Computed once per slot and then served from stringCache; the cache write is not
        // synchronized, so two threads can both compute the same entry and store equal strings.
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the first stored character picks one value from a fixed 256-entry
            // table, which offsets both starting masks.
            switch (chars[0] & 0xff) {
                case 0: shift = 150; break;
                case 1: shift = 68; break;
                case 2: shift = 255; break;
                case 3: shift = 247; break;
                case 4: shift = 97; break;
                case 5: shift = 174; break;
                case 6: shift = 224; break;
                case 7: shift = 59; break;
                case 8: shift = 169; break;
                case 9: shift = 134; break;
                case 10: shift = 195; break;
                case 11: shift = 191; break;
                case 12: shift = 120; break;
                case 13: shift = 96; break;
                case 14: shift = 154; break;
                case 15: shift = 185; break;
                case 16: shift = 98; break;
                case 17: shift = 125; break;
                case 18: shift = 188; break;
                case 19: shift = 128; break;
                case 20: shift = 214; break;
                case 21: shift = 249; break;
                case 22: shift = 221; break;
                case 23: shift = 112; break;
                case 24: shift = 103; break;
                case 25: shift = 52; break;
                case 26: shift = 107; break;
                case 27: shift = 48; break;
                case 28: shift = 199; break;
                case 29: shift = 245; break;
                case 30: shift = 114; break;
                case 31: shift = 178; break;
                case 32: shift = 151; break;
                case 33: shift = 99; break;
                case 34: shift = 49; break;
                case 35: shift = 13; break;
                case 36: shift = 110; break;
                case 37: shift = 161; break;
                case 38: shift = 45; break;
                case 39: shift = 106; break;
                case 40: shift = 206; break;
                case 41: shift = 235; break;
                case 42: shift = 24; break;
                case 43: shift = 137; break;
                case 44: shift = 186; break;
                case 45: shift = 226; break;
                case 46: shift = 253; break;
                case 47: shift = 118; break;
                case 48: shift = 131; break;
                case 49: shift = 63; break;
                case 50: shift = 126; break;
                case 51: shift = 167; break;
                case 52: shift = 158; break;
                case 53: shift = 85; break;
                case 54: shift = 198; break;
                case 55: shift = 133; break;
                case 56: shift = 22; break;
                case 57: shift = 18; break;
                case 58: shift = 28; break;
                case 59: shift = 115; break;
                case 60: shift = 35; break;
                case 61: shift = 239; break;
                case 62: shift = 122; break;
                case 63: shift = 76; break;
                case 64: shift = 89; break;
                case 65: shift = 189; break;
                case 66: shift = 91; break;
                case 67: shift = 202; break;
                case 68: shift = 70; break;
                case 69: shift = 219; break;
                case 70: shift = 26; break;
                case 71: shift = 127; break;
                case 72: shift = 101; break;
                case 73: shift = 25; break;
                case 74: shift = 196; break;
                case 75: shift = 67; break;
                case 76: shift = 141; break;
                case 77: shift = 4; break;
                case 78: shift = 123; break;
                case 79: shift = 209; break;
                case 80: shift = 168; break;
                case 81: shift = 29; break;
                case 82: shift = 157; break;
                case 83: shift = 159; break;
                case 84: shift = 19; break;
                case 85: shift = 204; break;
                case 86: shift = 139; break;
                case 87: shift = 179; break;
                case 88: shift = 155; break;
                case 89: shift = 252; break;
                case 90: shift = 15; break;
                case 91: shift = 64; break;
                case 92: shift = 180; break;
                case 93: shift = 54; break;
                case 94: shift = 205; break;
                case 95: shift = 210; break;
                case 96: shift = 119; break;
                case 97: shift = 145; break;
                case 98: shift = 132; break;
                case 99: shift = 138; break;
                case 100: shift = 32; break;
                case 101: shift = 82; break;
                case 102: shift = 130; break;
                case 103: shift = 147; break;
                case 104: shift = 93; break;
                case 105: shift = 197; break;
                case 106: shift = 109; break;
                case 107: shift = 23; break;
                case 108: shift = 50; break;
                case 109: shift = 162; break;
                case 110: shift = 43; break;
                case 111: shift = 228; break;
                case 112: shift = 237; break;
                case 113: shift = 240; break;
                case 114: shift = 71; break;
                case 115: shift = 248; break;
                case 116: shift = 14; break;
                case 117: shift = 57; break;
                case 118: shift = 243; break;
                case 119: shift = 83; break;
                case 120: shift = 79; break;
                case 121: shift = 95; break;
                case 122: shift = 220; break;
                case 123: shift = 148; break;
                case 124: shift = 77; break;
                case 125: shift = 102; break;
                case 126: shift = 58; break;
                case 127: shift = 173; break;
                case 128: shift = 40; break;
                case 129: shift = 75; break;
                case 130: shift = 104; break;
                case 131: shift = 250; break;
                case 132: shift = 33; break;
                case 133: shift = 251; break;
                case 134: shift = 156; break;
                case 135: shift = 171; break;
                case 136: shift = 163; break;
                case 137: shift = 94; break;
                case 138: shift = 105; break;
                case 139: shift = 117; break;
                case 140: shift = 46; break;
                case 141: shift = 166; break;
                case 142: shift = 21; break;
                case 143: shift = 177; break;
                case 144: shift = 65; break;
                case 145: shift = 10; break;
                case 146: shift = 20; break;
                case 147: shift = 72; break;
                case 148: shift = 30; break;
                case 149: shift = 60; break;
                case 150: shift = 236; break;
                case 151: shift = 231; break;
                case 152: shift = 200; break;
                case 153: shift = 234; break;
                case 154: shift = 121; break;
                case 155: shift = 12; break;
                case 156: shift = 87; break;
                case 157: shift = 175; break;
                case 158: shift = 153; break;
                case 159: shift = 84; break;
                case 160: shift = 136; break;
                case 161: shift = 230; break;
                case 162: shift = 44; break;
                case 163: shift = 69; break;
                case 164: shift = 62; break;
                case 165: shift = 124; break;
                case 166: shift = 8; break;
                case 167: shift = 41; break;
                case 168: shift = 172; break;
                case 169: shift = 78; break;
                case 170: shift = 227; break;
                case 171: shift = 201; break;
                case 172: shift = 39; break;
                case 173: shift = 55; break;
                case 174: shift = 254; break;
                case 175: shift = 203; break;
                case 176: shift = 192; break;
                case 177: shift = 53; break;
                case 178: shift = 190; break;
                case 179: shift = 233; break;
                case 180: shift = 100; break;
                case 181: shift = 37; break;
                case 182: shift = 211; break;
                case 183: shift = 42; break;
                case 184: shift = 246; break;
                case 185: shift = 111; break;
                case 186: shift = 181; break;
                case 187: shift = 229; break;
                case 188: shift = 27; break;
                case 189: shift = 38; break;
                case 190: shift = 36; break;
                case 191: shift = 217; break;
                case 192: shift = 61; break;
                case 193: shift = 187; break;
                case 194: shift = 116; break;
                case 195: shift = 215; break;
                case 196: shift = 7; break;
                case 197: shift = 184; break;
                case 198: shift = 144; break;
                case 199: shift = 222; break;
                case 200: shift = 31; break;
                case 201: shift = 143; break;
                case 202: shift = 140; break;
                case 203: shift = 135; break;
                case 204: shift = 2; break;
                case 205: shift = 223; break;
                case 206: shift = 244; break;
                case 207: shift = 164; break;
                case 208: shift = 81; break;
                case 209: shift = 47; break;
                case 210: shift = 6; break;
                case 211: shift = 242; break;
                case 212: shift = 17; break;
                case 213: shift = 216; break;
                case 214: shift = 74; break;
                case 215: shift = 142; break;
                case 216: shift = 146; break;
                case 217: shift = 176; break;
                case 218: shift = 56; break;
                case 219: shift = 9; break;
                case 220: shift = 88; break;
                case 221: shift = 183; break;
                case 222: shift = 212; break;
                case 223: shift = 149; break;
                case 224: shift = 238; break;
                case 225: shift = 108; break;
                case 226: shift = 73; break;
                case 227: shift = 16; break;
                case 228: shift = 113; break;
                case 229: shift = 160; break;
                case 230: shift = 3; break;
                case 231: shift = 0; break;
                case 232: shift = 90; break;
                case 233: shift = 218; break;
                case 234: shift = 129; break;
                case 235: shift = 51; break;
                case 236: shift = 182; break;
                case 237: shift = 194; break;
                case 238: shift = 86; break;
                case 239: shift = 232; break;
                case 240: shift = 241; break;
                case 241: shift = 208; break;
                case 242: shift = 165; break;
                case 243: shift = 5; break;
                case 244: shift = 66; break;
                case 245: shift = 152; break;
                case 246: shift = 11; break;
                case 247: shift = 80; break;
                case 248: shift = 207; break;
                case 249: shift = 170; break;
                case 250: shift = 213; break;
                case 251: shift = 34; break;
                case 252: shift = 193; break;
                case 253: shift = 1; break;
                case 254: shift = 225; break;
                default: shift = 92; break;
            }
            // Both starting masks come from seed ^ key: the even mask from the low byte and the
            // odd mask from the next byte, each reduced by shift.
            int mixed = seed ^ key;
            // Subtraction wraps into 0..255: for a low byte of 0x34 and a shift of 0x40 the result
            // is -12, which becomes 244.
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Positions alternate between the two masks, so position 0 uses the even mask,
            // position 1 the odd mask and so on.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    // After each character the mask is rotated right by 3 within 8 bits and XORed
                    // with the character just produced: for mask 0x24 the rotation gives 0x84, and
                    // with output 0x41 the next mask is 0xC5.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached so later calls with the same slot return the same instance
            // without repeating the work.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * Rethrows any throwable without declaring it: T is inferred as an unchecked type at call
     * sites, and the RuntimeException return type lets callers write throw sneakyThrow(t) so the
     * compiler sees every path ending in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
