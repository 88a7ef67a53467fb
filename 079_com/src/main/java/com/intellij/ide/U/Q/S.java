/*
 * Wraps a repository, a dispatcher and a context, and exposes asynchronous operations that each
 * return a CompletableFuture. The constructor calls the dispatcher once through reflection to get
 * a collection of groups, and keeps the first instance of each of four group types. Each public
 * operation first checks a flag from UR and whether the group it needs is present; if the check
 * fails it logs an error and returns an already-failed future. Otherwise it packs its work into a
 * ThrowableComputable, derives an id and a 16-bit salt from the caller's correlationId, and hands
 * both to a method on this that runs the work on an executor. Most calls go through aq, which
 * turns long keys into a Method, an accessor or an argument array, and messages come from a string
 * table decoded by a(int, int, int).
 */
package com.intellij.ide.U.Q;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.U.b.Q3;
import com.intellij.ide.U.b.Qi;
import com.intellij.ide.U.b.ZD;
import com.intellij.ide.U.b.ZS;
import com.intellij.ide.U.b.aq;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance fields are final and set only in the constructor, so an instance never changes
 * which groups it holds. The string tables and the logger are static and shared by every instance.
 */
public class S {
    /**
     * Logger created at the very end of the static initializer, after the string tables have been
     * published.
     */
    private static final Logger M;
    @NotNull
    private final ExecutorService B;
    @NotNull
    private final com.intellij.ide.U.U.b Q;
    @NotNull
    private final UF U;
    @NotNull
    private final com.intellij.ide.U.C T;
    @Nullable
    private final com.intellij.ide.U.b.e o;
    @Nullable
    private final com.intellij.ide.U.b.S n;
    @Nullable
    private final com.intellij.ide.U.b.z Z;
    @Nullable
    private final com.intellij.ide.U.b.W b;
    /**
     * Coded entries, filled in order by the static initializer. Operations never read them
     * directly; they go through a(int, int, int).
     */
    private static final String[] a;
    /**
     * Cache with the same length as a. A slot stays null until its first lookup; after that, the
     * interned decoded string is returned for every later lookup of that slot.
     */
    private static final String[] c;

    // Unpacks the encrypted string table; single entries are decrypted on demand by a(int, int, int).
    static {
        // Eighteen slots, the same size as the cache c. count is the next free slot and grows by
        // one for each finished chunk.
        String[] table = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // chunkLength is held as a char because each later chunk length is read directly from the
        // data string with charAt. Chunks are therefore stored as a length character followed by
        // that many coded characters.
        char chunkLength = '0';
        int position = -1;
        chunks:
        while (true) {
            // Seed for the first run. The second run switches to 118 before decoding its chunks.
            int seed = 85;
            position++;
            // Worked trace: with position at -1 and chunkLength '0' (48), position becomes 0 and
            // the chunk spans indexes 0 to 47. Afterwards position moves to 48, where the next
            // length character is read, and the next chunk starts at 49.
            String chunk = data.substring(position, position + chunkLength);
            // Mode -1 marks the first run. When the first run ends, the code switches to a second
            // run with mode 0, and only the end of that second run publishes a, c and M.
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // For chunks longer than one character, the loop first passes through the
                // completion check with index 0. That check clears the flag and falls through to
                // decode one character; from then on, checking and decoding alternate.
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        if (length <= index) {
                            // Once every character of the chunk has been decoded, the chunk is
                            // interned so that equal strings share one instance, and then stored
                            // in the next slot.
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = value;
                                    // Moves past the chunk just decoded. If data remains, the next
                                    // length character is read and the second run continues with
                                    // the following chunk.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // Publishes the table and a fresh cache and creates the
                                    // logger, then leaves the outer loop, which ends the
                                    // initializer.
                                    a = table;
                                    c = new String[18];
                                    M = Logger.getInstance(S.class);
                                    break chunks;
                                default:
                                    table[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue chunks;
                                    }
                                    // The first run is exhausted, so the data, its length and the
                                    // position are reset for the second run. The second run's
                                    // first chunk has a length of 16.
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0010';
                                    position = -1;
                                    break;
                            }
                            // Prepares the second run: seed 118, position advanced from -1 to 0,
                            // the first chunk sliced, and mode 0 so that the end of this run
                            // publishes the tables.
                            seed = 118;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    // Working copies of the seed and the current index for the XOR step below.
                    int xorSeed = seed;
                    int charIndex = index;
                    while (true) {
                        int mask;
                        // The mask cycles through seven values by index % 7, so indexes 0, 7 and
                        // 14 share the first mask, indexes 1 and 8 share the second, and so on.
                        switch (index % 7) {
                            case 0:
                                mask = 27;
                                break;
                            case 1:
                                mask = 65;
                                break;
                            case 2:
                                mask = 77;
                                break;
                            case 3:
                                mask = 97;
                                break;
                            case 4:
                                mask = 41;
                                break;
                            case 5:
                                mask = 54;
                                break;
                            default:
                                mask = 108;
                                break;
                        }
                        // Each character is XORed with seed ^ mask, and XOR is its own inverse.
                        // Worked example: seed 85 at index 0 uses mask 27, and 85 ^ 27 = 78, so
                        // that character is XORed with 78.
                        chars[charIndex] = (char) (chars[charIndex] ^ (xorSeed ^ mask));
                        index++;
                        // The seed is only ever 85 or 118 here, so this branch is always taken and
                        // the loop ends after one character, returning control to the completion
                        // check.
                        if (seed != 0) {
                            checkDone = true;
                            break;
                        }
                        xorSeed = seed;
                        charIndex = seed;
                    }
                }
            }
        }
    }

    /**
     * Packs correlationId and capabilityMask into one 64-bit key, which selects the reflective
     * dispatcher call. The three object parameters must be non-null. The group fields come from a
     * single dispatcher call and are final, so later changes to the dispatcher's groups are not
     * seen by this instance.
     */
    public S(@NotNull com.intellij.ide.U.U.b repository, @NotNull long correlationId, @NotNull UF dispatcher,
            @NotNull com.intellij.ide.U.C context, short capabilityMask) {
        try {
            // The low 16 bits hold the mask and the rest hold correlationId shifted left. Example:
            // correlationId 1 and mask 2 give 0x10002. A mask of -1 contributes 0xFFFF, because
            // the shift pair keeps only the mask's low 16 bits.
            long key = correlationId << 16 | (long) capabilityMask << 48 >>> 48;
            // XOR with a fixed constant, then a split: the upper 48 bits become groupsId and the
            // low 16 bits become groupsSalt. Every other id and salt pair in this class is split
            // the same way.
            long groupsKey = key ^ 0x1af396db7b7L;
            long groupsId = groupsKey >>> 16;
            int groupsSalt = (int) (groupsKey << 48 >>> 48);
            // The null checks run before any assignment. U(int) always throws
            // IllegalArgumentException, so a null in parameter position 0, 1 or 2 aborts
            // construction.
            if (repository == null) {
                U(0);
            }
            if (dispatcher == null) {
                U(1);
            }
            if (context == null) {
                U(2);
            }
            this.B = AppExecutorUtil.getAppExecutorService();
            this.Q = repository;
            this.U = dispatcher;
            this.T = context;
            // The dispatcher receives the context together with the derived id and salt. Its
            // result is cast to Collection without a check, so a result of another type fails here
            // with ClassCastException.
            Object[] args = aq.a(context, groupsId, (short) groupsSalt);
            Method method = aq.d(2673830217126519395L, key);
            Collection groups;
            try {
                groups = (Collection) method.invoke(dispatcher, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.find returns the first element that matches the predicate, or null.
            // The four lookups scan the same collection independently, so a group type that is
            // absent leaves only its own field null.
            this.n = (com.intellij.ide.U.b.S) ContainerUtil.find(groups,
                    item -> item instanceof com.intellij.ide.U.b.S);
            this.o = (com.intellij.ide.U.b.e) ContainerUtil.find(groups,
                    item -> item instanceof com.intellij.ide.U.b.e);
            this.Z = (com.intellij.ide.U.b.z) ContainerUtil.find(groups,
                    item -> item instanceof com.intellij.ide.U.b.z);
            this.b = (com.intellij.ide.U.b.W) ContainerUtil.find(groups,
                    item -> item instanceof com.intellij.ide.U.b.W);
        } catch (Throwable t) {
            // rethrow$ lets checked throwables, including those unwrapped above, leave the
            // constructor without a throws clause.
            throw rethrow$(t);
        }
    }

    /**
     * Runs a request built from items after three checks. The e group must be present, a
     * reflective call on items with one decoded string must return true, and a status read through
     * a field must be the same object as a static reference value. Each failed check yields an
     * already-failed future rather than a thrown exception. A passing run sends the request on the
     * executor and completes with the resolved result.
     */
    public CompletableFuture U(List items, long correlationId) {
        try {
            // Each operation key is correlationId XOR a fixed constant, so a given correlationId
            // always yields the same five keys, and different operations never share a key.
            long formatKey = correlationId ^ 0x46bcc6cf00e4L;
            long statusKey = correlationId ^ 0x60a60319b0aaL;
            long sessionKey = correlationId ^ 0x311e110023f0L;
            long requestKey = correlationId ^ 0x1bf23f2dccbL;
            long runKey = correlationId ^ 0x41d3051d0e45L;
            // Example split: a runKey of 0x123456789ABC gives runId 0x12345678 and runSalt 0x9ABC.
            // The later cast to short keeps the same 16 bits even though the value then reads as
            // negative.
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            // When this guard is true, the labelled block is left at once and the method returns
            // the K failure at its end, without reading any field.
            boolean guard = UR.U();
            unavailable:
            {
                if (guard) {
                    break unavailable;
                }
                // Reads the e group through a reflective accessor on this.
                Object value = (com.intellij.ide.U.b.e) aq.c(-1723176895487835578L, correlationId).get(this);
                // Only a positive correlationId runs the presence check and the call on items. In
                // that case value ends up holding the Boolean returned by that call.
                if (correlationId > 0L) {
                    // A missing group is logged as an IllegalStateException with a decoded
                    // message. It then ends in the same K failure as the guard case.
                    if (value == null) {
                        ((Logger) aq.c(-1723097040927597214L, correlationId).get(null))
                                .error(new IllegalStateException(a(1244247510 + (char) -30102,
                                1244247510 + (char) -16468, (int) correlationId)));
                        break unavailable;
                    }
                    // The call on items takes a single decoded string argument. Its Boolean result
                    // decides whether the run may continue.
                    Object[] args = aq.a(a(1244247510 + (char) -30101, 1244247510 + (char) -17114,
                            (int) correlationId));
                    Method method = aq.d(-1524169787271023638L, correlationId);
                    try {
                        value = method.invoke(items, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A false result becomes an IllegalStateException whose message is formatted by a
                // static reflective method from a decoded template, formatKey and an empty
                // argument array. The exception goes to a second static method, whose future is
                // returned.
                if (!(Boolean) value) {
                    Object[] formatArgs = aq.a(a(1244247510 + (char) -30100, 1244247510 + (char) -19193,
                            (int) correlationId), formatKey, new Object[0]);
                    Method formatMethod = aq.d(-1552613853786178341L, correlationId);
                    String message;
                    try {
                        message = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = aq.a(new IllegalStateException(message));
                    Method failMethod = aq.d(-1595876017085587261L, correlationId);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The status is read by calling a method on a field value of this, keyed by
                // statusKey.
                Object query = aq.c(-1723041117236254374L, correlationId).get(this);
                Object[] statusArgs = aq.a(statusKey);
                Method statusMethod = aq.d(-1629117193104798916L, correlationId);
                com.intellij.ide.U.U.R status;
                try {
                    status = (com.intellij.ide.U.U.R) statusMethod.invoke(query, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Compared by reference against a static value read through an accessor. Any other
                // status, null included, fails the future with a second formatted message built
                // the same way as the first.
                if (status != (com.intellij.ide.U.U.R) aq.c(-1626933479583465898L, correlationId).get(null)) {
                    Object[] formatArgs = aq.a(a(1244247510 + (char) -30099, -1244247510 + -(char) -14548,
                            (int) correlationId), formatKey, new Object[0]);
                    Method formatMethod = aq.d(-1552613853786178341L, correlationId);
                    String message;
                    try {
                        message = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = aq.a(new IllegalStateException(message));
                    Method failMethod = aq.d(-1595876017085587261L, correlationId);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The session is fetched from the same field that supplied the status, read again
                // through the accessor.
                Object sessionSource = aq.c(-1723041117236254374L, correlationId).get(this);
                Object[] sessionArgs = aq.a(sessionKey);
                Method sessionMethod = aq.d(-1622865913118427279L, correlationId);
                Un session;
                try {
                    session = (Un) sessionMethod.invoke(sessionSource, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The request bundles the session, requestKey, a static Q3 value and the caller's
                // items list, passed as given.
                Qi request = new Qi(session, requestKey, (Q3) aq.c(-1628223092792751345L, correlationId).get(null),
                        items);
                // The computable runs later on the executor. It sends the request through the
                // handler field, then resolves its result through a method on this that receives
                // resultKey and the same handler value.
                Object[] runArgs = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                    // taskKey is fixed inside the lambda, so the keys derived from it do not
                    // depend on the caller's correlationId.
                    long taskKey = 60563851853764L;
                    long sendKey = taskKey ^ 0x184087b2a31dL;
                    long resultKey = taskKey ^ 0x26d68634a5a1L;
                    Object handler = aq.c(4379768212095260312L, taskKey).get(this);
                    Object[] sendArgs = aq.a(request, sendKey);
                    Method sendMethod = aq.d(4521566393761005705L, taskKey);
                    try {
                        sendMethod.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = aq.a(resultKey, aq.c(4379768212095260312L, taskKey).get(this));
                    Method resultMethod = aq.d(4381897654734334379L, taskKey);
                    try {
                        return (com.intellij.U.o.Z) resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                });
                // The computable is passed with runId and runSalt to a method on this, and the
                // CompletableFuture it returns is returned unchanged.
                Method runMethod = aq.d(-1724562129005062454L, correlationId);
                try {
                    return (CompletableFuture) runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached through the guard break or a missing e group. The new K instance is passed
            // to a static method whose future is returned.
            Object[] args = aq.a(new K());
            Method method = aq.d(-1595876017085587261L, correlationId);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Fetches a source from the S group field and publishes it back to that field's object, then
     * resolves an item and performs an open step, all on the executor. The future completes with
     * the resolved item.
     */
    public CompletableFuture Q(long correlationId) {
        try {
            long runKey = correlationId ^ 0x2100cb8e336eL;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            boolean guard = UR.U();
            // A true guard skips the presence check entirely. With the guard clear, a null S group
            // is logged and answered with a K failure.
            if (!guard && (com.intellij.ide.U.b.S) aq.c(-3082089316427665224L, correlationId).get(this) == null) {
                ((Logger) aq.c(-3081248789061115831L, correlationId).get(null))
                        .error(new IllegalStateException(a(-2068153530 + -(char) -553,
                        2068284600 - (char) -17316, (int) correlationId)));
                Object[] args = aq.a(new K());
                Method method = aq.d(-3102646011737186840L, correlationId);
                try {
                    return (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                long taskKey = 8913668141910L;
                long sourceKey = taskKey ^ 0x57f825669613L;
                long publishKey = taskKey ^ 0x75fb071c76eaL;
                long resolveKey = taskKey ^ 0x19d8f8d16933L;
                long openKey = taskKey ^ 0x1d217d95e8bfL;
                // provider and sourceHolder use the same accessor key, so both hold the value of
                // the same field, read twice.
                Object provider = aq.c(-1126634927361731105L, taskKey).get(this);
                Object sourceHolder = aq.c(-1126634927361731105L, taskKey).get(this);
                Object[] sourceArgs = aq.a(sourceKey);
                Method sourceMethod = aq.d(-999379611775645490L, taskKey);
                Object source;
                try {
                    source = sourceMethod.invoke(sourceHolder, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The steps run in a fixed order: fetch, publish, resolve, then open. The item is
                // resolved before the open step but is returned only after that step succeeds.
                Object[] publishArgs = aq.a(publishKey, source);
                Method publishMethod = aq.d(-999346022806352789L, taskKey);
                try {
                    publishMethod.invoke(provider, publishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resolveArgs = aq.a(resolveKey, aq.c(-1126634927361731105L, taskKey).get(this));
                Method resolveMethod = aq.d(-1126568697164765895L, taskKey);
                com.intellij.U.o.Z item;
                try {
                    item = (com.intellij.U.o.Z) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The open step receives openKey and the field value. If it throws, the item is
                // not returned and the future fails with that error.
                Object[] openArgs = aq.a(openKey, aq.c(-1126634927361731105L, taskKey).get(this));
                Method openMethod = aq.d(-1127109545720985325L, taskKey);
                try {
                    openMethod.invoke(this, openArgs);
                    return item;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            Method method = aq.d(-3082011139218019359L, correlationId);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Builds a pipeline from provider. A static method supplies a collection, each element is
     * mapped to a Z through a no-argument call, and only E instances whose license comparison
     * against a fresh UU returns true are kept. For each kept element, a URL is built from the
     * repository identifier and the provider's numeric id and passed to BrowserUtil.browse.
     */
    private void U(long correlationId, com.intellij.ide.U.b.S provider) {
        try {
            Object[] sourceArgs = aq.a(provider);
            Method sourceMethod = aq.d(1831963820304396955L, correlationId);
            Object resources;
            try {
                resources = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping function calls a no-argument method on each element. A checked exception
            // leaves through rethrow$ and aborts the rest of the pipeline.
            Object[] mapArgs = aq.a((Function<com.intellij.ide.U.b.S, com.intellij.U.o.Z>) source -> {
                try {
                    long taskKey = 60530454135630L;
                    Object[] taskArgs = aq.d();
                    Method taskMethod = aq.d(-9063145432333616285L, taskKey);
                    try {
                        return (com.intellij.U.o.Z) taskMethod.invoke(source, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method mapMethod = aq.d(1832024421149790201L, correlationId);
            Object mapped;
            try {
                mapped = mapMethod.invoke(resources, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The filter uses its own fixed taskKey for the license and compare keys, so its
            // result does not depend on the caller's correlationId.
            Object[] filterArgs = aq.a((Predicate<com.intellij.U.o.Z>) item -> {
                try {
                    long taskKey = 52836999085511L;
                    long licenseKey = taskKey ^ 0x436443cfa397L;
                    long compareKey = taskKey ^ 0x57fb63ea77b8L;
                    boolean taskGuard = UR.U();
                    // With the guard clear, any item that is not an E is rejected before the
                    // license call.
                    if (!taskGuard && !(item instanceof com.intellij.ide.U.b.E)) {
                        return false;
                    }
                    com.intellij.ide.U.b.E variant = (com.intellij.ide.U.b.E) item;
                    Object[] licenseArgs = aq.a(licenseKey);
                    Method licenseMethod = aq.d(-4878428076444152308L, taskKey);
                    Object license;
                    try {
                        license = licenseMethod.invoke(variant, licenseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The license value is compared with a new UU instance, so each item gets a
                    // fresh comparison object.
                    Object[] compareArgs = aq.a(new com.intellij.ide.U.b.UU(), compareKey);
                    Method compareMethod = aq.d(-4878318423503059028L, taskKey);
                    Object compared;
                    try {
                        compared = compareMethod.invoke(license, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.TRUE.equals treats null or any non-Boolean result as false, so only
                    // an exact true keeps the item.
                    return Boolean.TRUE.equals(compared);
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method filterMethod = aq.d(1832700862681180653L, correlationId);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] openArgs = aq.a((Consumer<com.intellij.U.o.Z>) resource -> {
                try {
                    long taskKey = 95015843795294L;
                    long idKey = taskKey ^ 0x3410b9f292a3L;
                    long valueKey = taskKey ^ 0x3e7d76d6d1d5L;
                    long identifierKey = taskKey ^ 0x77e0f995a537L;
                    long serviceKey = taskKey ^ 0x58f8d4d0d6e6L;
                    long settingsKey = taskKey ^ 0x1e95a835f68L;
                    long builderKey = taskKey ^ 0x67da4f77318dL;
                    long urlKey = taskKey ^ 0x5f1b716b422aL;
                    Object[] idArgs = aq.a(idKey);
                    Method idMethod = aq.d(1200005118134296945L, taskKey);
                    Object id;
                    try {
                        id = idMethod.invoke(provider, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = aq.a(valueKey);
                    Method valueMethod = aq.d(1211929362934217040L, taskKey);
                    int assetId;
                    try {
                        assetId = (Integer) valueMethod.invoke(id, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The integer id is turned into its decimal string; for example, 42 becomes
                    // "42". That string is passed to the URL builder next to the identifier.
                    String intId = Integer.toString(assetId);
                    boolean taskGuard = UR.U();
                    // The identifier comes from a repository field read through an accessor, not
                    // from the element being consumed.
                    Object repository = aq.c(1320487825264008370L, taskKey).get(this);
                    Object[] identifierArgs = aq.a(identifierKey);
                    Method identifierMethod = aq.d(1164448827359754493L, taskKey);
                    String identifier;
                    try {
                        identifier = (String) identifierMethod.invoke(repository, identifierArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The chain runs static service, then settings, then URL builder, then URL.
                    // Each link is a reflective call keyed by its own XOR-derived key, so a null
                    // at any link fails the call on the next one.
                    Object[] serviceArgs = aq.a(serviceKey);
                    Method serviceMethod = aq.d(1205442654282548245L, taskKey);
                    Object service;
                    try {
                        service = serviceMethod.invoke(null, serviceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] settingsArgs = aq.a(settingsKey);
                    Method settingsMethod = aq.d(1214536910022064808L, taskKey);
                    Object settings;
                    try {
                        settings = settingsMethod.invoke(service, settingsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] builderArgs = aq.a(builderKey);
                    Method builderMethod = aq.d(1385072196552151286L, taskKey);
                    Object urlBuilder;
                    try {
                        urlBuilder = builderMethod.invoke(settings, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL is built from the identifier, the decimal id, a null third argument
                    // and urlKey.
                    Object[] urlArgs = aq.a(identifier, intId, null, urlKey);
                    Method urlMethod = aq.d(1378247416885017973L, taskKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(urlBuilder, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With the guard clear, a null URL ends the consumer for this element without
                    // opening anything.
                    if (!taskGuard && url == null) {
                        return;
                    }
                    BrowserUtil.browse(url);
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            // The consumer is handed to a method called on the filtered result, and that call is
            // what drives the browse step.
            Method openMethod = aq.d(1832116719184589835L, correlationId);
            try {
                openMethod.invoke(filtered, openArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Works like U(List, long), but uses the UR.Q guard and has neither the items call nor the
     * status check. When the guard is set and the e group exists, it sends a request carrying
     * items on the executor. Every other case ends in a K failure, and an error is logged only
     * when the group is missing.
     */
    public CompletableFuture Q(List items, long correlationId) {
        try {
            long sessionKey = correlationId ^ 0x30b4253a563cL;
            long requestKey = correlationId ^ 0x1517c8a907L;
            long runKey = correlationId ^ 0x407931277b89L;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            // The guard sense is reversed here: a true UR.Q value is needed to run, whereas
            // U(List, long) leaves at once when its UR.U guard is true.
            boolean guard = UR.Q();
            if (guard) {
                if ((com.intellij.ide.U.b.e) aq.c(-7072329181678012534L, correlationId).get(this) == null) {
                    ((Logger) aq.c(-7072245754785322834L, correlationId).get(null))
                            .error(new IllegalStateException(a(2114945520 + (char) -19560,
                            -2114945520 + -(char) -683, (int) correlationId)));
                } else {
                    Object sessionSource = aq.c(-7072192304994853738L, correlationId).get(this);
                    Object[] sessionArgs = aq.a(sessionKey);
                    Method sessionMethod = aq.d(-7154410394704543043L, correlationId);
                    Un session;
                    try {
                        session = (Un) sessionMethod.invoke(sessionSource, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The request has the same shape as in U(List, long): session, requestKey, a
                    // static Q3 value and the unchanged items list.
                    Qi request = new Qi(session, requestKey,
                            (Q3) aq.c(-6940795007288160079L, correlationId).get(null), items);
                    // As in U(List, long), the computable sends the request through the handler
                    // field and resolves the result through a method on this that receives the
                    // handler value.
                    Object[] runArgs = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                        long taskKey = 76271022874377L;
                        long sendKey = taskKey ^ 0x6a0ba26b03d0L;
                        long resultKey = taskKey ^ 0x549da3ed056cL;
                        Object handler = aq.c(-7204213830725536171L, taskKey).get(this);
                        Object[] sendArgs = aq.a(request, sendKey);
                        Method sendMethod = aq.d(-7029372557612441532L, taskKey);
                        try {
                            sendMethod.invoke(handler, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resultArgs = aq.a(resultKey, aq.c(-7204213830725536171L, taskKey).get(this));
                        Method resultMethod = aq.d(-7204964490082317978L, taskKey);
                        try {
                            return (com.intellij.U.o.Z) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    });
                    Method runMethod = aq.d(-7071462531093126394L, correlationId);
                    try {
                        return (CompletableFuture) runMethod.invoke(this, runArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached when the guard is false, or after a missing group has been logged.
            Object[] args = aq.a(new K());
            Method method = aq.d(-7199480513991142129L, correlationId);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Sends response through the handler field on the executor, then completes with the ZD that a
     * method on this resolves afterwards.
     */
    public CompletableFuture U(@NotNull ZD response, long correlationId) {
        try {
            long runKey = correlationId ^ 0x6e8efd2eb23bL;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            boolean guard = UR.U();
            // A null response is reported with parameter position 3 through a static reflective
            // method, and execution continues if that call returns.
            if (response == null) {
                Object[] reportArgs = aq.a(3);
                Method reportMethod = aq.d(6082724962797569149L, correlationId);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // result starts as this. Only a non-negative correlationId replaces it with the
            // submission's future before the final cast.
            Object result = this;
            if (correlationId >= 0L) {
                // With the guard clear, a missing e group is logged and answered with a K failure
                // before any work is submitted.
                if (!guard && (com.intellij.ide.U.b.e) aq.c(6082151857151163960L, correlationId).get(this) == null) {
                    ((Logger) aq.c(6082246550011535644L, correlationId).get(null))
                            .error(new IllegalStateException(a(-1306898970 - 20908, 1306898970 + (char) -26897,
                            (int) correlationId)));
                    Object[] failArgs = aq.a(new K());
                    Method failMethod = aq.d(6171163398730931389L, correlationId);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] runArgs = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                    long taskKey = 122125128824173L;
                    long sendKey = taskKey ^ 0x4b139fb1bcffL;
                    long resultKey = taskKey ^ 0x7ed1e03f6f08L;
                    Object handler = aq.c(-693176125538984911L, taskKey).get(this);
                    // The handler receives the caller's response object together with sendKey,
                    // inside the executor task.
                    Object[] sendArgs = aq.a(response, sendKey);
                    Method sendMethod = aq.d(-806653891370759230L, taskKey);
                    try {
                        sendMethod.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = aq.a(resultKey, aq.c(-693176125538984911L, taskKey).get(this));
                    Method resultMethod = aq.d(-691592040667585790L, taskKey);
                    Object resolved;
                    try {
                        resolved = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The resolved value is cast to ZD inside the task, so a value of another type
                    // throws ClassCastException there.
                    return (ZD) resolved;
                });
                Method runMethod = aq.d(6084135207822977716L, correlationId);
                try {
                    result = runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Searches with the trimmed name and then checks the selected item. When the guard is clear
     * and the item is not an E whose license comparison returns true, a stop task is started and
     * awaited with a 5000 ms bound, and an M it returns fails the task. If no failure is recorded,
     * the task completes with the result resolved from the search field.
     */
    public CompletableFuture U(@NotNull long correlationId, @NotNull String name) {
        try {
            long runKey = correlationId ^ 0x6d2878949d8aL;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            boolean guard = UR.U();
            // A null name is reported with parameter position 4 through a static reflective
            // method.
            if (name == null) {
                Object[] reportArgs = aq.a(4);
                Method reportMethod = aq.d(8924777143406783436L, correlationId);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = this;
            // Only a non-negative correlationId reaches the presence check and the submission.
            if (correlationId >= 0L) {
                if (!guard && (com.intellij.ide.U.b.S) aq.c(8925699261460897372L, correlationId).get(this) == null) {
                    ((Logger) aq.c(8924296789301022381L, correlationId).get(null))
                            .error(new IllegalStateException(a(933480540 + 2863, -933480540 - -12052,
                            (int) correlationId)));
                    Object[] failArgs = aq.a(new K());
                    Method failMethod = aq.d(8797047178142282508L, correlationId);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] runArgs = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                    long taskKey = 136647155165524L;
                    long searchKey = taskKey ^ 0x1a7c23d2ce8L;
                    long licenseKey = taskKey ^ 0xf2df464b704L;
                    long compareKey = taskKey ^ 0x1bb2d441632bL;
                    long stopKey = taskKey ^ 0xec415ec4c0bL;
                    // stopId and stopSalt are split from stopKey like runId and runSalt, and go
                    // with the stop task to the pending method.
                    long stopId = stopKey >>> 16;
                    int stopSalt = (int) (stopKey << 48 >>> 48);
                    long resultKey = taskKey ^ 0x6d843df03331L;
                    Object searcher = aq.c(-6170186728831250467L, taskKey).get(this);
                    // trim removes leading and trailing whitespace, so "  abc " is searched as
                    // "abc".
                    Object[] searchArgs = aq.a(searchKey, name.trim());
                    Method searchMethod = aq.d(-6330961244416321943L, taskKey);
                    try {
                        searchMethod.invoke(searcher, searchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean taskGuard = UR.U();
                    // failure stays null unless the path without a passing license comparison
                    // records an M.
                    com.intellij.ide.U.M failure = null;
                    try {
                        Object holder = aq.c(-6170186728831250467L, taskKey).get(this);
                        Object[] selectArgs = aq.d();
                        Method selectMethod = aq.d(-6331086403935415943L, taskKey);
                        com.intellij.U.o.Z selected;
                        try {
                            selected = (com.intellij.U.o.Z) selectMethod.invoke(holder, selectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object outcome = selected;
                        // licensed becomes true only when the selection is an E and its license
                        // comparison returns exactly Boolean.TRUE.
                        boolean licensed = false;
                        if (!taskGuard) {
                            if (selected instanceof com.intellij.ide.U.b.E) {
                                com.intellij.ide.U.b.E variant = (com.intellij.ide.U.b.E) selected;
                                Object[] licenseArgs = aq.a(licenseKey);
                                Method licenseMethod = aq.d(-6278268795649123681L, taskKey);
                                Object license;
                                try {
                                    license = licenseMethod.invoke(variant, licenseArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = aq.a(new com.intellij.ide.U.b.UU(), compareKey);
                                Method compareMethod = aq.d(-6278027277029584065L, taskKey);
                                Object compared;
                                try {
                                    compared = compareMethod.invoke(license, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                licensed = Boolean.TRUE.equals(compared);
                            }
                            if (!licensed) {
                                // The stop task turns an M thrown by the monitor call into its
                                // return value and returns null on success, so the awaited outcome
                                // is either an M or null. Other throwables propagate out of the
                                // stop task.
                                Object[] stopArgs = aq.a(stopId, (short) stopSalt, (ThrowableComputable) () -> {
                                    long stopTaskKey = 42997336746261L;
                                    long stopCallKey = stopTaskKey ^ 0x4d15ab8d1e29L;
                                    try {
                                        Object monitor = aq.c(-6188424721899450468L, stopTaskKey).get(this);
                                        Object[] stopCallArgs = aq.a(stopCallKey);
                                        Method stopCallMethod = aq.d(-6189167594346080532L, stopTaskKey);
                                        try {
                                            stopCallMethod.invoke(monitor, stopCallArgs);
                                            return null;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (com.intellij.ide.U.M stopFailure) {
                                        return stopFailure;
                                    }
                                });
                                Method pendingMethod = aq.d(-6170123945178655612L, taskKey);
                                Object pending;
                                try {
                                    pending = pendingMethod.invoke(this, stopArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The wait is bounded at 5000 milliseconds. Whatever the wait
                                // throws lands in the catch below and leaves failure null, so the
                                // task goes on to its result.
                                Object[] waitArgs = aq.a(5000L, TimeUnit.MILLISECONDS);
                                Method waitMethod = aq.d(-6325418129543538877L, taskKey);
                                try {
                                    outcome = waitMethod.invoke(pending, waitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // Worked cases: an E whose comparison returns true leaves failure null and
                        // goes straight to the result. A non-E selection starts the stop task; a
                        // null outcome leaves failure null, while an M outcome is recorded and
                        // thrown.
                        if (!licensed) {
                            failure = (com.intellij.ide.U.M) outcome;
                        }
                    } catch (Throwable ignored) {
                        // Any error while checking leaves no failure to report.
                    }
                    // Throwing failure ends the task, so the future completes exceptionally with
                    // that M.
                    if (taskGuard || failure != null) {
                        throw failure;
                    }
                    // The result is resolved through a method on this that receives resultKey and
                    // the search field value.
                    Object[] resultArgs = aq.a(resultKey, aq.c(-6170186728831250467L, taskKey).get(this));
                    Method resultMethod = aq.d(-6169953609195045061L, taskKey);
                    try {
                        return (com.intellij.U.o.Z) resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                });
                Method runMethod = aq.d(8925627698358142213L, correlationId);
                try {
                    result = runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Collects a list of documents on the executor while temporarily changing the handler's state.
     * The state is saved, a request with a fresh session is sent, the list is read, and the saved
     * state is restored in a finally block on every path.
     */
    public CompletableFuture Z(long correlationId) {
        try {
            long runKey = correlationId ^ 0x67ba93988049L;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            boolean guard = UR.U();
            if (!guard && (com.intellij.ide.U.b.e) aq.c(7357243346425482314L, correlationId).get(this) == null) {
                ((Logger) aq.c(7357318523816661870L, correlationId).get(null))
                        .error(new IllegalStateException(a(-592436400 - 21768, 592436400 + (char) -24885,
                        (int) correlationId)));
                Object[] args = aq.a(new K());
                Method method = aq.d(7482283684822380239L, correlationId);
                try {
                    return (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                long taskKey = 91563723684983L;
                long saveKey = taskKey ^ 0x1a0b22ce3dc7L;
                long sessionKey = taskKey ^ 0x510873ecb49dL;
                long requestKey = taskKey ^ 0x4e233e4c3e6L;
                long sendKey = taskKey ^ 0x7c134e6be0aeL;
                long listKey = taskKey ^ 0x3aebb05d018dL;
                long restoreKey = taskKey ^ 0x7747306335e5L;
                // The state is saved before the send so that the finally block can restore exactly
                // this value.
                Object handler = aq.c(9186054234949621035L, taskKey).get(this);
                Object[] saveArgs = aq.a(saveKey);
                Method saveMethod = aq.d(9010404697959579649L, taskKey);
                ZD saved;
                try {
                    saved = (ZD) saveMethod.invoke(handler, saveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                List documents;
                try {
                    try {
                        Object sendTarget = aq.c(9186054234949621035L, taskKey).get(this);
                        Object sessionSource = aq.c(9186190048688684599L, taskKey).get(this);
                        Object[] sessionArgs = aq.a(sessionKey);
                        Method sessionMethod = aq.d(9085744081208926236L, taskKey);
                        Un session;
                        try {
                            session = (Un) sessionMethod.invoke(sessionSource, sessionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // This request uses the two-argument Qi constructor with requestKey and
                        // the session, and carries no items.
                        Object[] sendArgs = aq.a(new Qi(requestKey, session), sendKey);
                        Method sendMethod = aq.d(9010771559457047354L, taskKey);
                        try {
                            sendMethod.invoke(sendTarget, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object listSource = aq.c(9186054234949621035L, taskKey).get(this);
                        Object[] listArgs = aq.a(listKey);
                        Method listMethod = aq.d(9091660831188235367L, taskKey);
                        try {
                            documents = (List) listMethod.invoke(listSource, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.U.X lookupFailure) {
                        Object[] emptyArgs = aq.d();
                        Method emptyMethod = aq.d(9077918328152793357L, taskKey);
                        try {
                            documents = (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } finally {
                    // The restore runs on every path, including after an X or any other failure.
                    // If the restore itself throws, that exception replaces the list or the
                    // earlier error.
                    Object restoreTarget = aq.c(9186054234949621035L, taskKey).get(this);
                    Object[] restoreArgs = aq.a(saved, restoreKey);
                    Method restoreMethod = aq.d(9066886088500069080L, taskKey);
                    try {
                        restoreMethod.invoke(restoreTarget, restoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The list, real or empty, becomes the future's value.
                return documents;
            });
            Method method = aq.d(7358100626448472262L, correlationId);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Opens target on the executor. It packs optional and groupType into a key as the constructor
     * does, requires a z group when its guard is set, prepares the handler, sends a UH request
     * whose consumer runs callback on events, and completes with the resolved ZS. Any failure
     * other than G cancels the handler before being rethrown; for G, cancellation depends on
     * conditions.
     */
    public CompletableFuture U(@NotNull long optional, @NotNull @Nullable String target, @Nullable Runnable callback,
            short groupType) {
        try {
            // Packed the same way as in the constructor: optional 3 and groupType 5 give 0x30005.
            long key = optional << 16 | (long) groupType << 48 >>> 48;
            long runKey = key ^ 0x73f733d741fcL;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            boolean guard = UR.Q();
            // A null target is reported with parameter position 5 through a static reflective
            // method.
            if (target == null) {
                Object[] reportArgs = aq.a(5);
                Method reportMethod = aq.d(-6364374238659692614L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = this;
            // Only a strictly positive optional reaches the submission, so zero takes the same
            // path as a negative value. U(ZD, long) and U(long, String) instead accept zero.
            if (optional > 0L) {
                // The presence check applies when the UR.Q guard is true, the opposite sense from
                // the UR.U checks in most other operations.
                if (guard && (com.intellij.ide.U.b.z) aq.c(-6363884322962634225L, key).get(this) == null) {
                    ((Logger) aq.c(-6363755070668827941L, key).get(null))
                            .error(new IllegalStateException(a(2095022880 + (char) -29475,
                            -2095022880 + -(char) -15854, (int) key)));
                    Object[] failArgs = aq.a(new K());
                    Method failMethod = aq.d(-6457179916021125254L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] runArgs = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                    long taskKey = 18664982286958L;
                    long prepareKey = taskKey ^ 0x3b76707ac0d8L;
                    long requestKey = taskKey ^ 0x66dd52dbbe0bL;
                    // requestId and requestSalt are split from requestKey and go into the UH
                    // constructor.
                    long requestId = requestKey >>> 16;
                    int requestSalt = (int) (requestKey << 48 >>> 48);
                    long sendKey = taskKey ^ 0x6648883b72aaL;
                    long resultKey = taskKey ^ 0x13a5f77080bL;
                    long flagKey = taskKey ^ 0xb968fb8d116L;
                    long detailKey = taskKey ^ 0x11f1c9e099dcL;
                    long cancelKey = taskKey ^ 0x3ddf6ecc6bcbL;
                    boolean taskGuard = UR.U();
                    try {
                        // The handler is prepared before the send. The send, the result step and
                        // both cancel paths read the same handler field again.
                        Object handler = aq.c(-7970279105723712318L, taskKey).get(this);
                        Object[] prepareArgs = aq.a(prepareKey);
                        Method prepareMethod = aq.d(-8042464008287951636L, taskKey);
                        try {
                            prepareMethod.invoke(handler, prepareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object sendTarget = aq.c(-7970279105723712318L, taskKey).get(this);
                        Object[] sendArgs = aq.a(new com.intellij.ide.U.b.UH(requestId, (short) requestSalt, target,
                                (Consumer<com.intellij.ide.U.b.Uc>) event -> {
                                    boolean callbackGuard = UR.Q();
                                    // Null events are ignored. A null callback is skipped only
                                    // when callbackGuard is set.
                                    if (event == null) {
                                        return;
                                    }
                                    if (callbackGuard && callback == null) {
                                        return;
                                    }
                                    callback.run();
                                }), sendKey);
                        Method sendMethod = aq.d(-8034616044123700322L, taskKey);
                        try {
                            sendMethod.invoke(sendTarget, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resultArgs = aq.a(resultKey, aq.c(-7970279105723712318L, taskKey).get(this));
                        Method resultMethod = aq.d(-7969815120353360895L, taskKey);
                        Object opened;
                        try {
                            opened = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return (ZS) opened;
                    } catch (com.intellij.ide.U.G failure) {
                        if (!taskGuard) {
                            Object[] flagArgs = aq.a(flagKey);
                            Method flagMethod = aq.d(-8064581891956147997L, taskKey);
                            boolean cancel;
                            try {
                                cancel = (Boolean) flagMethod.invoke(failure, flagArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!cancel) {
                                Object[] detailArgs = aq.a(detailKey);
                                Method detailMethod = aq.d(-8064534409216567913L, taskKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(failure, detailArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A null detail counts as a reason to cancel, the same as a true
                                // flag.
                                cancel = detail == null;
                            }
                            if (cancel) {
                                Object cancelTarget = aq.c(-7970279105723712318L, taskKey).get(this);
                                Object[] cancelArgs = aq.a(cancelKey);
                                Method cancelMethod = aq.d(-8064415491977114786L, taskKey);
                                try {
                                    cancelMethod.invoke(cancelTarget, cancelArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        throw failure;
                    } catch (Throwable failure) {
                        // Any other throwable cancels the handler first and is then rethrown, so
                        // the future fails with the original error unless the cancel call itself
                        // throws.
                        Object cancelTarget = aq.c(-7970279105723712318L, taskKey).get(this);
                        Object[] cancelArgs = aq.a(cancelKey);
                        Method cancelMethod = aq.d(-8064415491977114786L, taskKey);
                        try {
                            cancelMethod.invoke(cancelTarget, cancelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw failure;
                    }
                });
                Method runMethod = aq.d(-6365787747859981965L, key);
                try {
                    result = runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * After the usual guard and W-group check, runs one method on this on the executor, passing it
     * a derived key and a field value. The future completes with the Z that method returns.
     */
    public CompletableFuture U(long correlationId) {
        try {
            long runKey = correlationId ^ 0x397b4b554c6L;
            long runId = runKey >>> 16;
            int runSalt = (int) (runKey << 48 >>> 48);
            boolean guard = UR.U();
            if (!guard && (com.intellij.ide.U.b.W) aq.c(-5577957377484237699L, correlationId).get(this) == null) {
                ((Logger) aq.c(-5578528261155878943L, correlationId).get(null))
                        .error(new IllegalStateException(a(-75365250 - -5704, 75365250 - 30190,
                        (int) correlationId)));
                Object[] args = aq.a(new K());
                Method method = aq.d(-5523368678514214336L, correlationId);
                try {
                    return (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = aq.a(runId, (short) runSalt, (ThrowableComputable) () -> {
                long taskKey = 31097101473565L;
                // The key is computed inline as taskKey XOR a constant, paired with a field value
                // read through an accessor.
                Object[] taskArgs = aq.a(taskKey ^ 0xd8bc37b4d78L, aq.c(-3165062908332068103L, taskKey).get(this));
                Method taskMethod = aq.d(-3164187833229295246L, taskKey);
                try {
                    return (com.intellij.U.o.Z) taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            Method method = aq.d(-5579294021716046775L, correlationId);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Registers encoded in a registry field under a key read from another field, looks that key up
     * again to get a ticket, and returns the Z the ticket resolves to. With the UR.Q guard set, a
     * null ticket yields null. A correlationId of zero or less skips the resolve step.
     */
    @Nullable
    private com.intellij.U.o.Z U(long correlationId, com.intellij.ide.U.k encoded) throws Exception {
        try {
            long registerKey = correlationId ^ 0x76fe23bf5526L;
            long lookupKey = correlationId ^ 0x64ef0d08d19dL;
            long resolveKey = correlationId ^ 0x6038da24e0d6L;
            boolean guard = UR.Q();
            Object registry = aq.c(-7392119842432303980L, correlationId).get(this);
            // Registration and lookup both use the same key field, read separately each time
            // through the accessor.
            Object[] registerArgs = aq.a(aq.c(-7392633468248893559L, correlationId).get(this), registerKey, encoded);
            Method registerMethod = aq.d(-7222398608909167260L, correlationId);
            try {
                registerMethod.invoke(registry, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lookupSource = aq.c(-7392119842432303980L, correlationId).get(this);
            Object[] lookupArgs = aq.a(aq.c(-7392633468248893559L, correlationId).get(this), lookupKey);
            Method lookupMethod = aq.d(-7481992260306802923L, correlationId);
            com.intellij.ide.U.j ticket;
            try {
                ticket = (com.intellij.ide.U.j) lookupMethod.invoke(lookupSource, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = ticket;
            if (correlationId > 0L) {
                if (guard && ticket == null) {
                    return null;
                }
                Object[] resolveArgs = aq.a(resolveKey);
                Method resolveMethod = aq.d(-7206409796406010352L, correlationId);
                try {
                    result = resolveMethod.invoke(ticket, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (com.intellij.U.o.Z) result;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Turns a ThrowableComputable into a CompletableFuture. It creates the future, submits a
     * Runnable to an executor read from a field, and returns the future at once, before the work
     * has run. The Runnable completes the future with the computed value or fails it with the
     * thrown error; a c failure first resets a handler field.
     */
    private CompletableFuture U(long correlationId, short capabilityMask, ThrowableComputable action) {
        try {
            // Packed the same way as in the constructor. Callers pass the runId and runSalt they
            // split from their own keys, so this reassembles the value those callers XORed.
            long key = correlationId << 16 | (long) capabilityMask << 48 >>> 48;
            // Created here and returned unchanged; only the submitted Runnable ever completes it.
            CompletableFuture targetResponse = new CompletableFuture<>();
            Object executor = aq.c(-1849677967613303383L, key).get(this);
            Object[] submitArgs = aq.a((Runnable) () -> {
                try {
                    long taskKey = 110135559554128L;
                    long resetKey = taskKey ^ 0x23518c4de1e1L;
                    long resetId = resetKey >>> 16;
                    int resetSalt = (int) (resetKey << 48 >>> 48);
                    try {
                        // compute runs on the executor thread. The future is completed through a
                        // reflective call with whatever value compute returned.
                        Object[] completeArgs = aq.a(action.compute());
                        Method completeMethod = aq.d(-8818165022786528082L, taskKey);
                        try {
                            completeMethod.invoke(targetResponse, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.U.c withFailure) {
                        Object handler = aq.c(-8692844198936721904L, taskKey).get(this);
                        Object[] resetArgs = aq.a(resetId, (short) resetSalt);
                        Method resetMethod = aq.d(-8732422388686546908L, taskKey);
                        try {
                            resetMethod.invoke(handler, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = aq.a(withFailure);
                        Method failMethod = aq.d(-8692759976870693049L, taskKey);
                        try {
                            failMethod.invoke(targetResponse, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        Object[] failArgs = aq.a(error);
                        Method failMethod = aq.d(-8692759976870693049L, taskKey);
                        try {
                            failMethod.invoke(targetResponse, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    // Reached only if failing the future throws. rethrow$ then lets that error
                    // escape the Runnable into the executor.
                    throw rethrow$(t);
                }
            });
            Method submitMethod = aq.d(-2016339200232448218L, key);
            try {
                submitMethod.invoke(executor, submitArgs);
                // Returned right after submission, so callers must attach stages rather than
                // expect a finished result. If the submission throws, no future is returned.
                return targetResponse;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Reports a null value passed to a @NotNull parameter; i is the parameter's position.
    private static void U(int i) {
        long key = 111190359027197L;
        boolean guard = UR.Q();
        // The message template comes from the string table and is filled by String.format with
        // three parameters.
        String text = a(2049279450 + 199, 2049279450 + 16332, (int) key);
        Object[] params = new Object[3];
        // params[0] and params[2] are set only when the guard is true; otherwise they stay null.
        if (guard) {
            // For the first parameter, positions 1 to 5 each have their own entry, while 0 and any
            // other value use the default. The constructor passes 0 to 2.
            switch (i) {
                case 1:
                    params[0] = a(2049279450 + 213, 2049279450 + 19274, (int) key);
                    break;
                case 2:
                    params[0] = a(2049279450 + 212, -2049279450 - 18366, (int) key);
                    break;
                case 3:
                    params[0] = a(2049279450 + 211, 2049279450 + 8658, (int) key);
                    break;
                case 4:
                    params[0] = a(2049279450 + 210, -2049279450 - 10349, (int) key);
                    break;
                case 5:
                    params[0] = a(2049279450 + 209, 2049279450 + 7938, (int) key);
                    break;
                default:
                    params[0] = a(2049279450 + 198, -2049279450 - 12736, (int) key);
                    break;
            }
        }
        // The middle parameter is the same for every position.
        params[1] = a(2049279450 + 208, 2049279450 + 11087, (int) key);
        if (guard) {
            // The third parameter distinguishes only positions 3, 4 and 5; every other position
            // shares the default entry.
            switch (i) {
                case 3:
                    params[2] = a(2049279450 + 206, 2049279450 + 19142, (int) key);
                    break;
                case 4:
                    params[2] = a(2049279450 + 221, 2049279450 + 15346, (int) key);
                    break;
                case 5:
                    params[2] = a(2049279450 + 220, -2049279450 - 1811, (int) key);
                    break;
                default:
                    params[2] = a(2049279450 + 207, -2049279450 - 7185, (int) key);
                    break;
            }
        }
        String message = String.format(text, params);
        // This method always throws and never returns normally, which is why the constructor's
        // null checks stop construction.
        throw new IllegalArgumentException(message);
    }

    // Decrypts and caches one entry of the string table.
    private static String a(int encodedIndex, int encodedKey, int salt) {
        // The slot is XORed with salt and a constant, keeping the low 16 bits. Callers pass (int)
        // of their key or correlationId as salt, so the slot and the decoding key both depend on
        // that value. A slot outside 0 to 17 throws ArrayIndexOutOfBoundsException.
        int slot = (encodedIndex ^ salt ^ 0xffffab5a) & 0xffff;
        // Only the first lookup of a slot decodes it. Later lookups return the cached string even
        // if they pass a different encodedKey.
        if (c[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first stored character selects a shift between 0 and 255 from
            // this fixed mapping.
            switch (chars[0] & 0xff) {
                case 0: shift = 150; break;
                case 1: shift = 73; break;
                case 2: shift = 100; break;
                case 3: shift = 171; break;
                case 4: shift = 169; break;
                case 5: shift = 141; break;
                case 6: shift = 167; break;
                case 7: shift = 238; break;
                case 8: shift = 21; break;
                case 9: shift = 172; break;
                case 10: shift = 129; break;
                case 11: shift = 20; break;
                case 12: shift = 87; break;
                case 13: shift = 58; break;
                case 14: shift = 176; break;
                case 15: shift = 207; break;
                case 16: shift = 162; break;
                case 17: shift = 183; break;
                case 18: shift = 195; break;
                case 19: shift = 29; break;
                case 20: shift = 219; break;
                case 21: shift = 81; break;
                case 22: shift = 8; break;
                case 23: shift = 79; break;
                case 24: shift = 35; break;
                case 25: shift = 220; break;
                case 26: shift = 208; break;
                case 27: shift = 192; break;
                case 28: shift = 121; break;
                case 29: shift = 41; break;
                case 30: shift = 55; break;
                case 31: shift = 13; break;
                case 32: shift = 179; break;
                case 33: shift = 135; break;
                case 34: shift = 22; break;
                case 35: shift = 184; break;
                case 36: shift = 98; break;
                case 37: shift = 113; break;
                case 38: shift = 57; break;
                case 39: shift = 45; break;
                case 40: shift = 65; break;
                case 41: shift = 190; break;
                case 42: shift = 118; break;
                case 43: shift = 211; break;
                case 44: shift = 67; break;
                case 45: shift = 203; break;
                case 46: shift = 156; break;
                case 47: shift = 95; break;
                case 48: shift = 210; break;
                case 49: shift = 40; break;
                case 50: shift = 128; break;
                case 51: shift = 132; break;
                case 52: shift = 109; break;
                case 53: shift = 101; break;
                case 54: shift = 105; break;
                case 55: shift = 5; break;
                case 56: shift = 119; break;
                case 57: shift = 248; break;
                case 58: shift = 9; break;
                case 59: shift = 77; break;
                case 60: shift = 103; break;
                case 61: shift = 43; break;
                case 62: shift = 175; break;
                case 63: shift = 82; break;
                case 64: shift = 142; break;
                case 65: shift = 69; break;
                case 66: shift = 52; break;
                case 67: shift = 59; break;
                case 68: shift = 39; break;
                case 69: shift = 147; break;
                case 70: shift = 28; break;
                case 71: shift = 85; break;
                case 72: shift = 75; break;
                case 73: shift = 31; break;
                case 74: shift = 153; break;
                case 75: shift = 99; break;
                case 76: shift = 214; break;
                case 77: shift = 187; break;
                case 78: shift = 240; break;
                case 79: shift = 106; break;
                case 80: shift = 140; break;
                case 81: shift = 182; break;
                case 82: shift = 53; break;
                case 83: shift = 93; break;
                case 84: shift = 160; break;
                case 85: shift = 86; break;
                case 86: shift = 149; break;
                case 87: shift = 74; break;
                case 88: shift = 92; break;
                case 89: shift = 174; break;
                case 90: shift = 108; break;
                case 91: shift = 222; break;
                case 92: shift = 173; break;
                case 93: shift = 84; break;
                case 94: shift = 18; break;
                case 95: shift = 60; break;
                case 96: shift = 151; break;
                case 97: shift = 212; break;
                case 98: shift = 89; break;
                case 99: shift = 11; break;
                case 100: shift = 198; break;
                case 101: shift = 245; break;
                case 102: shift = 158; break;
                case 103: shift = 202; break;
                case 104: shift = 196; break;
                case 105: shift = 97; break;
                case 106: shift = 37; break;
                case 107: shift = 188; break;
                case 108: shift = 131; break;
                case 109: shift = 104; break;
                case 110: shift = 76; break;
                case 111: shift = 112; break;
                case 112: shift = 10; break;
                case 113: shift = 155; break;
                case 114: shift = 250; break;
                case 115: shift = 15; break;
                case 116: shift = 146; break;
                case 117: shift = 56; break;
                case 118: shift = 46; break;
                case 119: shift = 27; break;
                case 120: shift = 133; break;
                case 121: shift = 38; break;
                case 122: shift = 233; break;
                case 123: shift = 191; break;
                case 124: shift = 228; break;
                case 125: shift = 241; break;
                case 126: shift = 48; break;
                case 127: shift = 253; break;
                case 128: shift = 178; break;
                case 129: shift = 180; break;
                case 130: shift = 215; break;
                case 131: shift = 110; break;
                case 132: shift = 16; break;
                case 133: shift = 107; break;
                case 134: shift = 199; break;
                case 135: shift = 123; break;
                case 136: shift = 161; break;
                case 137: shift = 49; break;
                case 138: shift = 33; break;
                case 139: shift = 226; break;
                case 140: shift = 163; break;
                case 141: shift = 127; break;
                case 142: shift = 26; break;
                case 143: shift = 218; break;
                case 144: shift = 159; break;
                case 145: shift = 143; break;
                case 146: shift = 7; break;
                case 147: shift = 136; break;
                case 148: shift = 114; break;
                case 149: shift = 130; break;
                case 150: shift = 51; break;
                case 151: shift = 50; break;
                case 152: shift = 227; break;
                case 153: shift = 66; break;
                case 154: shift = 243; break;
                case 155: shift = 247; break;
                case 156: shift = 14; break;
                case 157: shift = 17; break;
                case 158: shift = 239; break;
                case 159: shift = 47; break;
                case 160: shift = 144; break;
                case 161: shift = 4; break;
                case 162: shift = 244; break;
                case 163: shift = 120; break;
                case 164: shift = 117; break;
                case 165: shift = 126; break;
                case 166: shift = 216; break;
                case 167: shift = 230; break;
                case 168: shift = 193; break;
                case 169: shift = 70; break;
                case 170: shift = 236; break;
                case 171: shift = 234; break;
                case 172: shift = 165; break;
                case 173: shift = 91; break;
                case 174: shift = 186; break;
                case 175: shift = 252; break;
                case 176: shift = 72; break;
                case 177: shift = 225; break;
                case 178: shift = 249; break;
                case 179: shift = 189; break;
                case 180: shift = 204; break;
                case 181: shift = 200; break;
                case 182: shift = 254; break;
                case 183: shift = 139; break;
                case 184: shift = 42; break;
                case 185: shift = 63; break;
                case 186: shift = 19; break;
                case 187: shift = 157; break;
                case 188: shift = 68; break;
                case 189: shift = 134; break;
                case 190: shift = 224; break;
                case 191: shift = 201; break;
                case 192: shift = 78; break;
                case 193: shift = 166; break;
                case 194: shift = 122; break;
                case 195: shift = 185; break;
                case 196: shift = 88; break;
                case 197: shift = 197; break;
                case 198: shift = 125; break;
                case 199: shift = 137; break;
                case 200: shift = 90; break;
                case 201: shift = 115; break;
                case 202: shift = 24; break;
                case 203: shift = 206; break;
                case 204: shift = 102; break;
                case 205: shift = 148; break;
                case 206: shift = 145; break;
                case 207: shift = 205; break;
                case 208: shift = 231; break;
                case 209: shift = 209; break;
                case 210: shift = 164; break;
                case 211: shift = 221; break;
                case 212: shift = 124; break;
                case 213: shift = 170; break;
                case 214: shift = 251; break;
                case 215: shift = 116; break;
                case 216: shift = 23; break;
                case 217: shift = 229; break;
                case 218: shift = 2; break;
                case 219: shift = 44; break;
                case 220: shift = 235; break;
                case 221: shift = 181; break;
                case 222: shift = 237; break;
                case 223: shift = 242; break;
                case 224: shift = 62; break;
                case 225: shift = 83; break;
                case 226: shift = 12; break;
                case 227: shift = 61; break;
                case 228: shift = 232; break;
                case 229: shift = 194; break;
                case 230: shift = 25; break;
                case 231: shift = 213; break;
                case 232: shift = 30; break;
                case 233: shift = 177; break;
                case 234: shift = 34; break;
                case 235: shift = 3; break;
                case 236: shift = 1; break;
                case 237: shift = 36; break;
                case 238: shift = 96; break;
                case 239: shift = 152; break;
                case 240: shift = 111; break;
                case 241: shift = 80; break;
                case 242: shift = 217; break;
                case 243: shift = 94; break;
                case 244: shift = 154; break;
                case 245: shift = 54; break;
                case 246: shift = 0; break;
                case 247: shift = 6; break;
                case 248: shift = 168; break;
                case 249: shift = 255; break;
                case 250: shift = 71; break;
                case 251: shift = 32; break;
                case 252: shift = 138; break;
                case 253: shift = 246; break;
                case 254: shift = 64; break;
                default: shift = 223; break;
            }
            // Even positions start from the low byte of encodedKey ^ salt and odd positions from
            // its second byte, each reduced by shift and wrapped into 0 to 255. Example: a low
            // byte of 10 with shift 150 gives -140, and adding 256 gives 116.
            int mixedKey = encodedKey ^ salt;
            int evenKey = (mixedKey & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions decode with separate running keys. After each character, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded character, so
            // each output depends on all earlier characters of the same parity. Example: key 0x01
            // rotates to 0x20 before that XOR.
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded string is interned, so every caller gets the same instance.
            c[slot] = new String(chars).intern();
        }
        return c[slot];
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the given throwable is thrown unchanged whether
        // it is checked or not. The RuntimeException return type is never produced; it only lets
        // callers write throw rethrow$(t) so the compiler sees that the branch ends.
        throw (T) thrown;
    }
}
