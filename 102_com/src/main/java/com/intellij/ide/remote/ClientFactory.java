/*
 * Builds and manages an account client: it keeps a build-derived property map, an account context
 * and a current ClientSession2, loads the session from stored preferences, and runs account
 * creation, registration, list fetching and change-event requests as asynchronous suppliers on the
 * IntelliJ application executor. Almost every step is a call resolved through
 * ReflectionSupport.method or ReflectionSupport.field from a numeric id and a key, whose
 * InvocationTargetException is unwrapped so the target's own exception surfaces. String literals
 * come from decryptString, which reads a table filled by the static initializer and caches each
 * entry after first use. Preference values pass through encodeValue and decodeValue, which pair a
 * byte transform with applyMask, and every failure leaves through sneakyThrow unchanged.
 */
package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.Handle;
import com.intellij.ide.bindings.ClientSession2;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.config.xml.ServerDescriptor;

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

/**
 * The class is final and has a single constructor, which needs a non-null AccountContext; most
 * public methods take long or split int/long key arguments that are forwarded to ReflectionSupport
 * to pick the field or method each step uses.
 */
@SuppressWarnings("HardCodedStringLiteral")
public final class ClientFactory {

    /**
     * Assigned UTF-8 in the static initializer, after the string table is built.
     */
    private static final Charset CHARSET;
    /**
     * Bytes of one string from decryptString, encoded with a Charset read from a static field; set
     * once during class initialization.
     */
    private static final byte[] MASK;
    /**
     * Holds the 25 entries unmasked by the static initializer; decryptString reads an entry only
     * on the first lookup of its index and never writes here.
     */
    private static final String[] STRING_TABLE;
    /**
     * Lazily filled, same length as STRING_TABLE; a non-null slot means that index has already
     * been decrypted and interned.
     */
    private static final String[] STRING_CACHE;

    /**
     * Set once in the constructor from the Map returned by the reflective call that receives the
     * build's product code and version string.
     */
    @NotNull
    private final Map<@NotNull String, @NotNull String> properties;
    /**
     * Checked for null in the constructor before assignment, so after construction it is non-null.
     */
    @NotNull
    private final AccountContext accountContext;
    /**
     * Volatile so a session written by one thread, such as an executor thread that finishes an
     * account request, is visible to readers on other threads; the constructor writes it only
     * through ReflectionSupport.field.
     */
    @NotNull
    private volatile ClientSession2 session;

    static {
        // STRING_TABLE and STRING_CACHE must be assigned before the decryptString call that builds
        // MASK, because decryptString reads both arrays; keeping this order is required for class
        // initialization to succeed.
        try {
            // Cast to int when passed to decryptString below, so only its low 32 bits take part in
            // the index and key mixing there.
            long key = 114617935917435L;
            // Sized 25, the same as STRING_CACHE, so any index decryptString computes must fall in
            // 0..24 or the lookup throws ArrayIndexOutOfBoundsException.
            String[] table = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // chunkLength is the length of the chunk about to be read, offset points at the
            // character before it, and chunkKey is XORed into every character of the current
            // group; lastGroup marks that the second group is being read.
            int chunkLength = 7;
            int offset = -1;
            int chunkKey = 80;
            boolean lastGroup = false;
            // the packed text holds length-prefixed chunks, each masked with the chunk key
            while (true) {
                // offset starts at -1, so the first pre-increment reads from 0; on later passes
                // offset points at the length character, and the increment steps past it to the
                // chunk's first character.
                String chunk = packed.substring(++offset, offset + chunkLength);
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mix;
                    // The mix value cycles with the character position modulo 7, so position 8
                    // gets the same mix as position 1 and a position's mix never depends on the
                    // chunk's content.
                    switch (index % 7) {
                        case 0:
                            mix = 75;
                            break;
                        case 1:
                            mix = 66;
                            break;
                        case 2:
                            mix = 118;
                            break;
                        case 3:
                            mix = 11;
                            break;
                        case 4:
                            mix = 87;
                            break;
                        case 5:
                            mix = 58;
                            break;
                        default:
                            mix = 89;
                            break;
                    }
                    // XOR with chunkKey ^ mix is its own inverse, so applying it once to the
                    // stored chunk restores the characters it was built from.
                    chars[index] = (char) (chars[index] ^ (chunkKey ^ mix));
                    index++;
                } while (index < chars.length);
                // Interning lets equal table entries share one String instance; count advances so
                // each chunk lands in the next slot.
                table[count++] = new String(chars).intern();
                // After skipping the chunk, if characters remain in the current group the
                // character at offset gives the next chunk's length, and the loop continues from
                // there.
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                // The loop ends after the second group is finished, so exactly two groups are
                // read.
                if (lastGroup) {
                    break;
                }
                // Switches to the second group: a new packed text, a fixed first chunk length,
                // offset reset to -1 and a different chunk key.
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0019';
                offset = -1;
                chunkKey = 53;
                lastGroup = true;
            }
            // Publishes the filled table; STRING_CACHE starts all null so every entry is decrypted
            // on first use.
            STRING_TABLE = table;
            STRING_CACHE = new String[25];
            CHARSET = StandardCharsets.UTF_8;
            // The int arguments are sums of constants, evaluated at compile time into the id and
            // mix decryptString expects; the Charset used for the bytes comes from a static field
            // resolved through ReflectionSupport.
            MASK = decryptString(-1856344410 - -8970, 1856344410 - 5751, (int) key)
                    .getBytes((Charset) ReflectionSupport.field(-974239938713226661L, key).get(null));
        } catch (Throwable t) {
            // sneakyThrow rethrows the original throwable; thrown from a static initializer, a
            // non-Error exception reaches callers wrapped in ExceptionInInitializerError and the
            // class stays unusable.
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes the session field twice through reflection: first with a static value so it is never
     * left unset, then with the object returned by the session loader called with a key derived
     * from the argument.
     */
    public ClientFactory(@NotNull long key, @NotNull AccountContext accountContext) {
        try {
            // The loader's key is the caller's key XORed with a fixed constant, so the loader
            // never sees the raw key.
            long sessionKey = key ^ 0x45a5d29ae9bcL;
            // Code 0 is outside both of throwFormatted's named groups, so it takes the default
            // branches and ends as an IllegalArgumentException with three message arguments.
            if (accountContext == null) {
                throwFormatted(0);
            }
            // The initial value is read from a static field (get(null)) and stored into this
            // instance's field with the same id used later at the final set.
            Object initialSession = ReflectionSupport.field(-8664520636529729736L, key).get(null);
            ReflectionSupport.field(-8663171511121737779L, key).set(this, initialSession);
            this.accountContext = accountContext;

            // getShadowInstance gives the application info without needing the full application to
            // be started, which suits a constructor that may run early.
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            // Four arguments in order: a table string, the build's product code, a second table
            // string, and the build number without product code and snapshot suffix.
            Object[] buildArgs = ReflectionSupport.args(decryptString(-987088170 - 22221, -987088170 + -(char) -31952, (int) key),
                    build.getProductCode(), decryptString(-987088170 - 22222, -987088170 - 20156, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method mapFactory = ReflectionSupport.method(-8664446354590051055L, key);
            Map buildProperties;
            try {
                // Static invocation (null receiver); the result becomes the properties field and
                // is not copied here.
                buildProperties = (Map) mapFactory.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception instead of the wrapper lets callers see the
                // exception the reflective target raised; the outer catch then passes it on
                // unchanged.
                throw e.getTargetException();
            }
            properties = buildProperties;

            Object[] loadArgs = ReflectionSupport.args(sessionKey);
            Method sessionLoader = ReflectionSupport.method(-8664427438436204830L, key);
            Object loaded;
            try {
                loaded = sessionLoader.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Overwrites the value written above, so after construction the field holds the
            // loader's result.
            ReflectionSupport.field(-8663171511121737779L, key).set(this, loaded);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a stored string, turns it into a session when possible, and otherwise builds one from
     * a fallback source; every collaborator is a reflective static call keyed off the argument.
     */
    @NotNull
    private static ClientSession2 loadSession(long key) {
        try {
            // Each step gets its own key: the argument XORed with a distinct constant. Some are
            // then split into an int high half and a long low half, e.g. 0x123456789ABC gives
            // 0x1234 and 0x56789ABC.
            long prefKey = key ^ 0x37ec1dd45984L;
            int prefKeyPart = (int) (prefKey >>> 32);
            // Shifting left then unsigned-right by 32 clears the upper half and leaves the low 32
            // bits as a non-negative long.
            long prefKeyLow = prefKey << 32 >>> 32;
            long parseKey = key ^ 0xb912a02b696L;
            long wrapKey = key ^ 0xc7a7d365535L;
            long fallbackKey = key ^ 0x68c0c7411950L;
            long contextKey = key ^ 0xe3afecc5c61L;
            long createKey = key ^ 0x17270d45e7d3L;
            int createKeyPart = (int) (createKey >>> 32);
            long createKeyLow = createKey << 32 >>> 32;

            Object[] readArgs = ReflectionSupport.args(prefKeyPart, prefKeyLow);
            Method readMethod = ReflectionSupport.method(7958926596411999906L, key);
            String stored;
            try {
                // The stored value is cast to String; a null result is allowed and handled by the
                // checks below.
                stored = (String) readMethod.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = stored;
            // The parse and fallback path runs only for a non-negative key; with a negative key
            // the raw stored string is handed straight to the create call as its source.
            if (key >= 0L) {
                if (source != null) {
                    // Parsing is attempted only for a non-null stored string; a null or
                    // unparseable value falls through to the fallback call.
                    Object[] parseArgs = ReflectionSupport.args(stored, parseKey);
                    Method parseMethod = ReflectionSupport.method(7958884604518187041L, key);
                    ClientSession2 parsed;
                    try {
                        parsed = (ClientSession2) parseMethod.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    source = parsed;
                    if (source != null) {
                        // A successful parse returns at once, wrapped in SessionImpl with its own
                        // derived key, and skips the context and create calls.
                        return new SessionImpl(wrapKey, parsed);
                    }
                }
                // Reached when nothing was stored or parsing returned null; the fallback's result
                // replaces source, so the create call never receives the rejected value.
                Object[] fallbackArgs = ReflectionSupport.args(fallbackKey);
                Method fallbackMethod = ReflectionSupport.method(7958534616776508287L, key);
                try {
                    source = fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] contextArgs = ReflectionSupport.args(contextKey);
            Method contextMethod = ReflectionSupport.method(7958445919815712234L, key);
            Object contextValue;
            try {
                contextValue = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Four arguments: the chosen source, the split create key and the context value read
            // just before.
            Object[] createArgs = ReflectionSupport.args(source, createKeyPart, createKeyLow, contextValue);
            Method createMethod = ReflectionSupport.method(7958693184175868355L, key);
            ClientSession2 created;
            try {
                created = (ClientSession2) createMethod.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Code 1 is in throwFormatted's state-error group; this check runs only for a positive
            // key, so with key <= 0 a null result is returned as is.
            if (key > 0L && created == null) {
                Object[] failArgs = ReflectionSupport.args(1);
                Method failMethod = ReflectionSupport.method(7961166016202661709L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return created;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a field through reflection instead of the accountContext field directly; the field id
     * and key choose which field is read.
     */
    @NotNull
    public AccountContext getAccountContext(long key) {
        try {
            AccountContext context = (AccountContext) ReflectionSupport.field(2688889899724954044L, key).get(this);
            // Code 2 is in throwFormatted's state-error group; with key <= 0 a null value is
            // returned unchecked.
            if (key > 0L && context == null) {
                Object[] failArgs = ReflectionSupport.args(2);
                Method failMethod = ReflectionSupport.method(2689374879222109284L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return context;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports whether a no-argument method on a reflectively read field's object returns a
     * non-null String; an empty string still counts as present.
     */
    public boolean hasToken(long key) {
        try {
            Object owner = ReflectionSupport.field(8455928642587456850L, key).get(this);
            Object[] tokenArgs = ReflectionSupport.noArgs();
            Method tokenMethod = ReflectionSupport.method(8580721643834811403L, key);
            try {
                // The cast only checks type; a null result yields false, and an exception from the
                // target is unwrapped and rethrown.
                return (String) tokenMethod.invoke(owner, tokenArgs) != null;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Callers pass the key split into a high int and a low long; both halves are rejoined before
     * any lookup.
     */
    @NotNull
    public ClientSession2 getSession(int keyPart, long key) {
        try {
            // Rejoins the halves: keyPart 0x1234 and key 0x56789ABC give 0x123456789ABC; any high
            // bits in key are dropped by the shifts, and a negative keyPart makes the whole key
            // negative.
            long combinedKey = (long) keyPart << 32 | key << 32 >>> 32;
            ClientSession2 current = (ClientSession2) ReflectionSupport.field(1500033400292218074L, combinedKey).get(this);
            // Unlike most checks here, this one does not depend on the key's sign; code 3 is in
            // throwFormatted's state-error group.
            if (current == null) {
                Object[] failArgs = ReflectionSupport.args(3);
                Method failMethod = ReflectionSupport.method(1499963576475756006L, combinedKey);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return current;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores a new session and records data derived from it; the field write is skipped entirely
     * when the handles array is null.
     */
    private void setSession(@NotNull ClientSession2 newSession, long key) {
        try {
            long dataKey = key ^ 0x64cf5455bccbL;
            long storeKey = key ^ 0x2b1232ccc4ccL;
            // The handles array from HandleRegistry acts as a gate throughout this class: several
            // null checks and writes run only when it is non-null.
            Handle[] handles = HandleRegistry.handles();
            if (handles != null) {
                if (newSession == null) {
                    // Code 4 is in throwFormatted's argument-error group, so it yields an
                    // IllegalArgumentException with three message arguments.
                    Object[] failArgs = ReflectionSupport.args(4);
                    Method failMethod = ReflectionSupport.method(-4825053594577138625L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ReflectionSupport.field(-4825545621190656765L, key).set(this, newSession);
            }
            // Runs whether or not the field was set: the session and a derived key go to a static
            // call whose result is cast to JBAccountInfoService.JBAData and then passed to the
            // store call.
            Object[] dataArgs = ReflectionSupport.args(newSession, dataKey);
            Method dataMethod = ReflectionSupport.method(-4827558672454991361L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArgs = ReflectionSupport.args(data, storeKey);
            Method storeMethod = ReflectionSupport.method(-4827456179334012764L, key);
            try {
                storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns at once with a future; the list is produced later on an application executor thread,
     * and the caller's key only selects the reflective calls made here, not those inside the
     * supplier.
     */
    @NotNull
    public CompletableFuture fetchListAsync(int keyPart, long key) {
        try {
            long combinedKey = (long) keyPart << 32 | key << 32 >>> 32;
            // The supplier is the first argument and the application executor service the second;
            // both go to the static call resolved below.
            Object[] supplyArgs = ReflectionSupport.args((Supplier<List>) () -> {
                try {
                    // The supplier uses its own fixed key, so the list it produces does not depend
                    // on the caller's key.
                    long listKey = 72173187176974L;
                    long sourceKey = listKey ^ 0x776d5d3f0b0eL;
                    int sourceKeyPart = (int) (sourceKey >>> 32);
                    long sourceKeyLow = sourceKey << 32 >>> 32;
                    long itemsKey = listKey ^ 0x36ef355f4eb4L;
                    try {
                        Object[] sourceArgs = ReflectionSupport.args(sourceKeyPart, sourceKeyLow);
                        Method sourceMethod = ReflectionSupport.method(1773031372810675743L, listKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] itemsArgs = ReflectionSupport.args(itemsKey);
                        Method itemsMethod = ReflectionSupport.method(1804925920266630888L, listKey);
                        try {
                            // Calls a method on the object returned by the first call, passing its
                            // own derived key, and casts the result to List.
                            return (List) itemsMethod.invoke(source, itemsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] emptyArgs = ReflectionSupport.noArgs();
                        Method emptyMethod = ReflectionSupport.method(1986067604770896446L, listKey);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = ReflectionSupport.method(-7519144619658221828L, combinedKey);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Code 5 is in throwFormatted's state-error group; the check is skipped when keyPart
            // is zero or negative.
            if (keyPart > 0 && future == null) {
                Object[] failArgs = ReflectionSupport.args(5);
                Method failMethod = ReflectionSupport.method(-7703738311785765856L, combinedKey);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Blocks the caller until a change event is available: it reads a token, handles a missing
     * token by a direct event call, otherwise schedules the request on the application executor
     * and waits through a second static call.
     */
    @NotNull
    public ChangeEvent requestChangeEvent(long key) {
        try {
            long tokenKey = key ^ 0xb100e5c31b1L;
            long awaitKey = key ^ 0x2d6ffdd51b91L;
            Object owner = ReflectionSupport.field(4559180268684099406L, key).get(this);
            Object[] tokenArgs = ReflectionSupport.args(tokenKey);
            Method tokenMethod = ReflectionSupport.method(4526267114924275190L, key);
            String token;
            try {
                // The token comes from a method on a reflectively read field's object, called with
                // a key derived from the argument.
                token = (String) tokenMethod.invoke(owner, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending;
            if (key >= 0L) {
                // Without a token no asynchronous request is made; a non-null result from the
                // direct call is returned at once.
                if (token == null) {
                    Object[] emptyArgs = ReflectionSupport.args(null);
                    Method emptyMethod = ReflectionSupport.method(4464368268656288410L, key);
                    ChangeEvent emptyEvent;
                    try {
                        emptyEvent = (ChangeEvent) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (emptyEvent != null) {
                        return emptyEvent;
                    }
                    // Code 6 is in throwFormatted's state-error group; if the call returns
                    // normally, the null event is returned.
                    Object[] failArgs = ReflectionSupport.args(6);
                    Method failMethod = ReflectionSupport.method(4558969721329651314L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                        return emptyEvent;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // token is effectively final here, so the lambda captures the value read above;
                // the request runs on the executor passed as the second argument.
                Object[] supplyArgs = ReflectionSupport.args((Supplier<ChangeEvent>) () -> {
                    try {
                        long eventKey = 13332167223393L;
                        long sourceKey = eventKey ^ 0x451f0a183c8bL;
                        long requestKey = eventKey ^ 0x64749272c8eaL;
                        try {
                            // Inside the lambda, this is the enclosing ClientFactory, so the field
                            // is read from the instance that started the request.
                            Object requester = ReflectionSupport.field(7738211875901839247L, eventKey).get(this);
                            Object[] sourceArgs = ReflectionSupport.args(sourceKey);
                            Method sourceMethod = ReflectionSupport.method(7685011303386459236L, eventKey);
                            Object source;
                            try {
                                source = sourceMethod.invoke(null, sourceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Three arguments: the object from the first call, the captured token
                            // and a derived key.
                            Object[] requestArgs = ReflectionSupport.args(source, token, requestKey);
                            Method requestMethod = ReflectionSupport.method(7738490740352124584L, eventKey);
                            try {
                                return (ChangeEvent) requestMethod.invoke(requester, requestArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] failedArgs = ReflectionSupport.args(null);
                            Method failedMethod = ReflectionSupport.method(7625086879722567359L, eventKey);
                            try {
                                return (ChangeEvent) failedMethod.invoke(null, failedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplyMethod = ReflectionSupport.method(4464410639394655406L, key);
                try {
                    pending = supplyMethod.invoke(null, supplyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                pending = token;
            }
            CompletableFuture future = (CompletableFuture) pending;
            // Arguments are the derived key, the pending future and a supplier that returns null,
            // which the wait call receives as its fallback.
            Object[] awaitArgs = ReflectionSupport.args(awaitKey, future, (Supplier<String>) () -> null);
            Method awaitMethod = ReflectionSupport.method(4559055054782707809L, key);
            ChangeEvent event;
            try {
                event = (ChangeEvent) awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Code 7 is in the state-error group and shares its second message argument with code
            // 6; the check runs only for a positive key.
            if (key > 0L && event == null) {
                Object[] failArgs = ReflectionSupport.args(7);
                Method failMethod = ReflectionSupport.method(4558969721329651314L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return event;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules account creation on the application executor, waits for the resulting document,
     * and maps it into a ChangeEvent; the password is passed through, and the boolean argument of
     * the build call is true here.
     */
    @NotNull
    public ChangeEvent createAccount(@Nullable String password, @NotNull int keyPart, @NotNull SessionContext sessionContext, long key, Map properties) {
        try {
            // The combined key derives the wait key and selects the reflective calls outside the
            // supplier; the supplier uses its own fixed key.
            long combinedKey = (long) keyPart << 32 | key << 32 >>> 32;
            long awaitKey = combinedKey ^ 0x2262fe78d4a0L;
            // Code 8 is in throwFormatted's argument-error group, so a null sessionContext becomes
            // an IllegalArgumentException with three message arguments.
            if (sessionContext == null) {
                Object[] failArgs = ReflectionSupport.args(8);
                Method failMethod = ReflectionSupport.method(-1119784682507976381L, combinedKey);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Runs entirely on an executor thread; its result is always a ClientDocument, either
            // the started document or one built around an error component.
            Object[] supplyArgs = ReflectionSupport.args((Supplier<ClientDocument>) () -> {
                try {
                    // Each derived key is the fixed document key XORed with its own constant;
                    // those passed as two arguments are split into a high int and a low long
                    // first.
                    long documentKey = 22137096870170L;
                    long serverKey = documentKey ^ 0x22eb4ddb881aL;
                    int serverKeyPart = (int) (serverKey >>> 32);
                    long serverKeyLow = serverKey << 32 >>> 32;
                    long executorKey = documentKey ^ 0x5d1d18c4cdf0L;
                    long firstPartKey = documentKey ^ 0x681278e15dc7L;
                    int firstPartKeyHigh = (int) (firstPartKey >>> 32);
                    long firstPartKeyLow = firstPartKey << 32 >>> 32;
                    long secondPartKey = documentKey ^ 0x7c947c4b6530L;
                    int secondPartKeyHigh = (int) (secondPartKey >>> 32);
                    long secondPartKeyLow = secondPartKey << 32 >>> 32;
                    long thirdPartKey = documentKey ^ 0x7dec7fe2b495L;
                    long fourthPartKey = documentKey ^ 0x134e621faf9aL;
                    long defaultsKey = documentKey ^ 0x2db05769570L;
                    int defaultsKeyPart = (int) (defaultsKey >>> 32);
                    long defaultsKeyLow = defaultsKey << 32 >>> 32;
                    long buildKey = documentKey ^ 0x7e110e75763L;
                    long startKey = documentKey ^ 0x182277b0d351L;
                    long errorKey = documentKey ^ 0x5b5e6adf3fb1L;
                    long resultKey = documentKey ^ 0x34eeaecd818eL;
                    try {
                        Object[] serverArgs = ReflectionSupport.args(serverKeyPart, serverKeyLow);
                        Method serverMethod = ReflectionSupport.method(-7237487848417106677L, documentKey);
                        ServerDescriptor server;
                        try {
                            // The descriptor comes from a static call and is the receiver of the
                            // four part calls below.
                            server = (ServerDescriptor) serverMethod.invoke(null, serverArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The builder object is read from an instance field of the enclosing
                        // ClientFactory.
                        Object builder = ReflectionSupport.field(-7342909521367767308L, documentKey).get(this);
                        Object[] executorArgs = ReflectionSupport.args(executorKey);
                        Method executorMethod = ReflectionSupport.method(-7215403141562704609L, documentKey);
                        Object executor;
                        try {
                            executor = executorMethod.invoke(null, executorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstPartArgs = ReflectionSupport.args(firstPartKeyHigh, firstPartKeyLow);
                        Method firstPartMethod = ReflectionSupport.method(-7342889843426249139L, documentKey);
                        Object firstPart;
                        try {
                            // The four part calls all run on the same descriptor, in this order,
                            // and each result is forwarded untouched to the build call.
                            firstPart = firstPartMethod.invoke(server, firstPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondPartArgs = ReflectionSupport.args(secondPartKeyHigh, secondPartKeyLow);
                        Method secondPartMethod = ReflectionSupport.method(-7237365108129254056L, documentKey);
                        Object secondPart;
                        try {
                            secondPart = secondPartMethod.invoke(server, secondPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdPartArgs = ReflectionSupport.args(thirdPartKey);
                        Method thirdPartMethod = ReflectionSupport.method(-7342821704075336709L, documentKey);
                        Object thirdPart;
                        try {
                            thirdPart = thirdPartMethod.invoke(server, thirdPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthPartArgs = ReflectionSupport.args(fourthPartKey);
                        Method fourthPartMethod = ReflectionSupport.method(-7342742455773658025L, documentKey);
                        Object fourthPart;
                        try {
                            fourthPart = fourthPartMethod.invoke(server, fourthPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Handed to the builder as a Consumer of ServiceConfig; each accepted
                        // config is routed to applyRequest on this instance.
                        Consumer requestHandler = (Consumer<ServiceConfig>) this::applyRequest;
                        // properties here is the method's parameter, which shadows the field of
                        // the same name; the call on this receives it with the split defaults key.
                        Object[] defaultsArgs = ReflectionSupport.args(defaultsKeyPart, defaultsKeyLow, properties);
                        Method defaultsMethod = ReflectionSupport.method(-7342676046874705958L, documentKey);
                        Object mergedProperties;
                        try {
                            mergedProperties = defaultsMethod.invoke(this, defaultsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Eleven arguments in fixed order; the true flag and the password take the
                        // slots where registerAccount passes false and clientKeys.
                        Object[] buildArgs = ReflectionSupport.args(buildKey, executor, firstPart, secondPart, thirdPart, true,
                                fourthPart, password, requestHandler, sessionContext, mergedProperties);
                        Method buildMethod = ReflectionSupport.method(-7342595562384318969L, documentKey);
                        ClientDocument document;
                        try {
                            document = (ClientDocument) buildMethod.invoke(builder, buildArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = ReflectionSupport.args(startKey);
                        Method startMethod = ReflectionSupport.method(-7341295711603201955L, documentKey);
                        try {
                            // The start call runs on the built document before it is returned.
                            startMethod.invoke(document, startArgs);
                            return document;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionSupport.args(failure, errorKey);
                        Method errorMethod = ReflectionSupport.method(-7343017178932405278L, documentKey);
                        PropertyComponent errorComponent;
                        try {
                            errorComponent = (PropertyComponent) errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return new ClientDocument<>(resultKey, errorComponent, null);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = ReflectionSupport.method(-953132683918441569L, combinedKey);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // PropertyComponent::fallback is passed as the supplier the wait call receives as its
            // fallback.
            Object[] awaitArgs = ReflectionSupport.args(awaitKey, future, (Supplier<PropertyComponent>) PropertyComponent::fallback);
            Method awaitMethod = ReflectionSupport.method(-1120257866668148912L, combinedKey);
            Object awaited;
            try {
                awaited = awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping function calls a method on the awaited component, passing a nested
            // function that turns each ServiceConfig into a ClientSession2.
            Object[] eventArgs = ReflectionSupport.args(awaited, (Function<PropertyComponent, PropertyComponent>) component -> {
                try {
                    long mapperKey = 57186694717509L;
                    long mapperKeyMix = mapperKey ^ 0x703af1dff3bL;
                    Object[] mapperArgs = ReflectionSupport.args((int) (mapperKeyMix >>> 32),
                            (Function<ServiceConfig, ClientSession2>) config -> {
                        try {
                            long extractKey = 118077995763222L;
                            long extractKeyMix = extractKey ^ 0x5badc5e2859dL;
                            int extractKeyPart = (int) (extractKeyMix >>> 32);
                            long extractKeyLow = extractKeyMix << 32 >>> 32;
                            Handle[] handles = HandleRegistry.handles();
                            // With the handles array present, a null config maps to a null session
                            // instead of calling a method on a null receiver.
                            if (handles != null && config == null) {
                                return null;
                            }
                            Object[] extractArgs = ReflectionSupport.args(extractKeyPart, extractKeyLow);
                            Method extractMethod = ReflectionSupport.method(4980899654563042023L, extractKey);
                            try {
                                return (ClientSession2) extractMethod.invoke(config, extractArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, mapperKeyMix << 32 >>> 32);
                    Method mapperMethod = ReflectionSupport.method(-2070173700708657419L, mapperKey);
                    try {
                        return (PropertyComponent) mapperMethod.invoke(component, mapperArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method eventMethod = ReflectionSupport.method(-951082117018377242L, combinedKey);
            ChangeEvent event;
            try {
                event = (ChangeEvent) eventMethod.invoke(null, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Code 9 is in throwFormatted's state-error group; the check is skipped for a keyPart
            // of zero or below.
            if (keyPart > 0 && event == null) {
                Object[] failArgs = ReflectionSupport.args(9);
                Method failMethod = ReflectionSupport.method(-1119784682507976381L, combinedKey);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return event;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Mirrors createAccount with three differences: clientKeys takes the password's slot, the
     * build flag is false, and the built object is mapped into a ClientDocument instead of being
     * started.
     */
    @NotNull
    public ChangeEvent registerAccount(@Nullable long key, @Nullable @NotNull String clientKeys, @NotNull SessionContext sessionContext, Map properties) {
        try {
            long awaitKey = key ^ 0x76d20dcb53d3L;
            // Code 10 shares its first message argument with code 8 but has its own third argument
            // in throwFormatted.
            if (sessionContext == null) {
                Object[] failArgs = ReflectionSupport.args(10);
                Method failMethod = ReflectionSupport.method(-676127248148248661L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Like the creation supplier, it always yields a ClientDocument, falling back to an
            // error document when any step throws.
            Object[] supplyArgs = ReflectionSupport.args((Supplier<ClientDocument>) () -> {
                try {
                    long documentKey = 88360622765206L;
                    long serverKey = documentKey ^ 0x669473982596L;
                    int serverKeyPart = (int) (serverKey >>> 32);
                    long serverKeyLow = serverKey << 32 >>> 32;
                    long executorKey = documentKey ^ 0x19622687607cL;
                    long firstPartKey = documentKey ^ 0x2c6d46a2f04bL;
                    int firstPartKeyHigh = (int) (firstPartKey >>> 32);
                    long firstPartKeyLow = firstPartKey << 32 >>> 32;
                    long secondPartKey = documentKey ^ 0x38eb4208c8bcL;
                    int secondPartKeyHigh = (int) (secondPartKey >>> 32);
                    long secondPartKeyLow = secondPartKey << 32 >>> 32;
                    long thirdPartKey = documentKey ^ 0x399341a11919L;
                    long fourthPartKey = documentKey ^ 0x57315c5c0216L;
                    long defaultsKey = documentKey ^ 0x46a43b3538fcL;
                    int defaultsKeyPart = (int) (defaultsKey >>> 32);
                    long defaultsKeyLow = defaultsKey << 32 >>> 32;
                    long buildKey = documentKey ^ 0x439e2ea4faefL;
                    long mapKey = documentKey ^ 0x37d7f48ecd56L;
                    long errorKey = documentKey ^ 0x1f21549c923dL;
                    long resultKey = documentKey ^ 0x7091908e2c02L;
                    try {
                        Object[] serverArgs = ReflectionSupport.args(serverKeyPart, serverKeyLow);
                        Method serverMethod = ReflectionSupport.method(3891958192064153735L, documentKey);
                        ServerDescriptor server;
                        try {
                            server = (ServerDescriptor) serverMethod.invoke(null, serverArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object builder = ReflectionSupport.field(4005101735189793656L, documentKey).get(this);
                        Object[] executorArgs = ReflectionSupport.args(executorKey);
                        Method executorMethod = ReflectionSupport.method(3914183799548244115L, documentKey);
                        Object executor;
                        try {
                            executor = executorMethod.invoke(null, executorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstPartArgs = ReflectionSupport.args(firstPartKeyHigh, firstPartKeyLow);
                        Method firstPartMethod = ReflectionSupport.method(4004989693992278977L, documentKey);
                        Object firstPart;
                        try {
                            firstPart = firstPartMethod.invoke(server, firstPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondPartArgs = ReflectionSupport.args(secondPartKeyHigh, secondPartKeyLow);
                        Method secondPartMethod = ReflectionSupport.method(3892221378193365204L, documentKey);
                        Object secondPart;
                        try {
                            secondPart = secondPartMethod.invoke(server, secondPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdPartArgs = ReflectionSupport.args(thirdPartKey);
                        Method thirdPartMethod = ReflectionSupport.method(4005189835480108663L, documentKey);
                        Object thirdPart;
                        try {
                            thirdPart = thirdPartMethod.invoke(server, thirdPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthPartArgs = ReflectionSupport.args(fourthPartKey);
                        Method fourthPartMethod = ReflectionSupport.method(4005128183613303259L, documentKey);
                        Object fourthPart;
                        try {
                            fourthPart = fourthPartMethod.invoke(server, fourthPartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Same handler as in createAccount: configs the builder accepts are routed
                        // to applyRequest on this instance.
                        Consumer requestHandler = (Consumer<ServiceConfig>) this::applyRequest;
                        Object[] defaultsArgs = ReflectionSupport.args(defaultsKeyPart, defaultsKeyLow, properties);
                        Method defaultsMethod = ReflectionSupport.method(4005344349230518870L, documentKey);
                        Object mergedProperties;
                        try {
                            mergedProperties = defaultsMethod.invoke(this, defaultsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // false marks this build call apart from the one in createAccount, which
                        // passes true in this slot.
                        Object[] buildArgs = ReflectionSupport.args(buildKey, executor, firstPart, secondPart, thirdPart, false,
                                fourthPart, clientKeys, requestHandler, sessionContext, mergedProperties);
                        Method buildMethod = ReflectionSupport.method(4005274853404488587L, documentKey);
                        Object built;
                        try {
                            built = buildMethod.invoke(builder, buildArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The function passed with the map key turns each ServiceConfig into a
                        // ClientSession2, returning null for a null config when the handles array
                        // is present.
                        Object[] mapArgs = ReflectionSupport.args(mapKey,
                                (Function<ServiceConfig, ClientSession2>) config -> {
                            try {
                                long extractKey = 52284294250457L;
                                long extractKeyMix = extractKey ^ 0x1f448bd5fc52L;
                                int extractKeyPart = (int) (extractKeyMix >>> 32);
                                long extractKeyLow = extractKeyMix << 32 >>> 32;
                                Handle[] handles = HandleRegistry.handles();
                                if (handles != null && config == null) {
                                    return null;
                                }
                                Object[] extractArgs = ReflectionSupport.args(extractKeyPart, extractKeyLow);
                                Method extractMethod = ReflectionSupport.method(4382267633445104424L, extractKey);
                                try {
                                    return (ClientSession2) extractMethod.invoke(config, extractArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                        Method mapMethod = ReflectionSupport.method(4004386428722644885L, documentKey);
                        try {
                            // The mapped result is cast to ClientDocument and becomes the
                            // supplier's value; unlike createAccount, no start call follows.
                            return (ClientDocument) mapMethod.invoke(built, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArgs = ReflectionSupport.args(failure, errorKey);
                        Method errorMethod = ReflectionSupport.method(4004853150957123182L, documentKey);
                        PropertyComponent errorComponent;
                        try {
                            errorComponent = (PropertyComponent) errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Failure path: the error component from the throwable is wrapped in a
                        // ClientDocument with a null third argument.
                        return new ClientDocument<>(resultKey, errorComponent, null);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = ReflectionSupport.method(-851854580548172425L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The wait call's fallback builds a ClientDocument around the component from a
            // no-argument static call, using a fixed key of its own.
            Object[] awaitArgs = ReflectionSupport.args(awaitKey, future, (Supplier<ClientDocument>) () -> {
                try {
                    long timeoutKey = 39858447251044L;
                    long timeoutResultKey = timeoutKey ^ 0x48cdb90eef0L;
                    Object[] timeoutArgs = ReflectionSupport.noArgs();
                    Method timeoutMethod = ReflectionSupport.method(-796048250897629344L, timeoutKey);
                    PropertyComponent timeoutComponent;
                    try {
                        timeoutComponent = (PropertyComponent) timeoutMethod.invoke(null, timeoutArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ClientDocument<>(timeoutResultKey, timeoutComponent, null);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method awaitMethod = ReflectionSupport.method(-849979518398096634L, key);
            ChangeEvent event;
            try {
                event = (ChangeEvent) awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Code 11 is in throwFormatted's state-error group; the check runs only for a positive
            // key.
            if (key > 0L && event == null) {
                Object[] failArgs = ReflectionSupport.args(11);
                Method failMethod = ReflectionSupport.method(-676127248148248661L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return event;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Used as the request handler in createAccount and registerAccount: for a non-null config it
     * reads a session from it and passes that session with a derived key to a method on this
     * instance.
     */
    private void applyRequest(ServiceConfig config) {
        try {
            long requestKey = 4606713010753L;
            long sessionKey = requestKey ^ 0x34f97c62d9caL;
            int sessionKeyPart = (int) (sessionKey >>> 32);
            long sessionKeyLow = sessionKey << 32 >>> 32;
            long saveKey = requestKey ^ 0xa4cd68ad8c4L;
            // A null config is ignored without error.
            if (config != null) {
                Object[] sessionArgs = ReflectionSupport.args(sessionKeyPart, sessionKeyLow);
                Method sessionMethod = ReflectionSupport.method(1821946345000849072L, requestKey);
                Object requestSession;
                try {
                    requestSession = sessionMethod.invoke(config, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The (session, long) argument shape is the same as saveSession's parameters.
                Object[] saveArgs = ReflectionSupport.args(requestSession, saveKey);
                Method saveMethod = ReflectionSupport.method(1822619418067992708L, requestKey);
                try {
                    saveMethod.invoke(this, saveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores the session and persists three values read from it, then, when a static flag is true,
     * fetches a Handle and invokes a method on it.
     */
    public void saveSession(ClientSession2 session, long key) {
        try {
            long setKey = key ^ 0x1c9474ee7c8cL;
            long secondValueKey = key ^ 0x2b87297f988dL;
            long thirdValueKey = key ^ 0x561b0e2dcf70L;
            long storeKey = key ^ 0xcede4be231dL;
            long enabledKey = key ^ 0x6a83b475f9e8L;
            long handleKey = key ^ 0x1a2abf6790f6L;
            long notifyKey = key ^ 0x9feaf31d00L;
            // With the handles array present, a null session returns before anything is written or
            // stored.
            Handle[] handles = HandleRegistry.handles();
            if (handles != null) {
                if (session == null) {
                    return;
                }
                // The set call on this runs only when the handles array is non-null.
                Object[] setArgs = ReflectionSupport.args(session, setKey);
                Method setMethod = ReflectionSupport.method(-4503573081057169258L, key);
                try {
                    setMethod.invoke(this, setArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The three values are read from the session in order (no-argument, then two keyed
            // calls) and stored together by one static call with a derived key.
            Object[] firstValueArgs = ReflectionSupport.noArgs();
            Method firstValueMethod = ReflectionSupport.method(-4338780821374824234L, key);
            Object firstValue;
            try {
                firstValue = firstValueMethod.invoke(session, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionSupport.args(secondValueKey);
            Method secondValueMethod = ReflectionSupport.method(-4333014144441059715L, key);
            Object secondValue;
            try {
                secondValue = secondValueMethod.invoke(session, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdValueArgs = ReflectionSupport.args(thirdValueKey);
            Method thirdValueMethod = ReflectionSupport.method(-4606660156281451721L, key);
            Object thirdValue;
            try {
                thirdValue = thirdValueMethod.invoke(session, thirdValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] storeArgs = ReflectionSupport.args(firstValue, secondValue, thirdValue, storeKey);
            Method storeMethod = ReflectionSupport.method(-4503513237049165418L, key);
            try {
                storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] enabledArgs = ReflectionSupport.args(enabledKey);
            Method enabledMethod = ReflectionSupport.method(-4599566725851646603L, key);
            boolean enabled;
            try {
                // The result is unboxed to boolean, so a null Boolean from the target would throw
                // NullPointerException here.
                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] handleArgs = ReflectionSupport.args(handleKey);
                Method handleMethod = ReflectionSupport.method(-4328101284837900062L, key);
                Handle handle;
                try {
                    handle = (Handle) handleMethod.invoke(null, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] notifyArgs = handles;
                // For a non-negative key, a missing Handle ends the method while the handles array
                // is present; otherwise the call receives the derived notify key as its only
                // argument.
                if (key >= 0L) {
                    if (handles != null && handle == null) {
                        return;
                    }
                    notifyArgs = ReflectionSupport.args(notifyKey);
                }
                Method notifyMethod = ReflectionSupport.method(-4367338254459352610L, key);
                try {
                    notifyMethod.invoke(handle, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads an id, performs a reset call on this, removes three preference entries by their
     * computed names and finally invokes a removal on another field's object with the id.
     */
    public void clearPrefs(long key) {
        try {
            long idKey = key ^ 0x4bf265b37fb3L;
            long resetKey = key ^ 0x17d1f70cc4fL;
            long firstPrefKeyMix = key ^ 0x568e8b1faa99L;
            int firstPrefKeyPart = (int) (firstPrefKeyMix >>> 32);
            long firstPrefKeyLow = firstPrefKeyMix << 32 >>> 32;
            long secondPrefKeyMix = key ^ 0x60fcd288ef60L;
            int secondPrefKeyPart = (int) (secondPrefKeyMix >>> 32);
            long secondPrefKeyLow = secondPrefKeyMix << 32 >>> 32;
            long thirdPrefKeyMix = key ^ 0x6f97e230e7b1L;
            long removeKey = key ^ 0x24a5d032e081L;
            int removeKeyPart = (int) (removeKey >>> 32);
            long removeKeyLow = removeKey << 32 >>> 32;

            // The id is read before the reset call, so the value passed to the last call reflects
            // the state before the reset.
            Object idOwner = ReflectionSupport.field(8162552970954535244L, key).get(this);
            Object[] idArgs = ReflectionSupport.args(idKey);
            Method idMethod = ReflectionSupport.method(8129779182654241780L, key);
            String id;
            try {
                id = (String) idMethod.invoke(idOwner, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The reset receives a static field's value and a derived key.
            Object[] resetArgs = ReflectionSupport.args(ReflectionSupport.field(8160660675972655545L,
                    key).get(null), resetKey);
            Method resetMethod = ReflectionSupport.method(8161373330437161045L, key);
            try {
                resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each name comes from its own static call and is removed from Prefs at once; the
            // first two are called with an (int, long) pair and the third with one long, the same
            // shapes firstPrefKey, secondPrefKey and thirdPrefKey take.
            Object[] firstKeyArgs = ReflectionSupport.args(firstPrefKeyPart, firstPrefKeyLow);
            Method firstKeyMethod = ReflectionSupport.method(8160851090008503983L, key);
            String firstKey;
            try {
                firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstKey);
            Object[] secondKeyArgs = ReflectionSupport.args(secondPrefKeyPart, secondPrefKeyLow);
            Method secondKeyMethod = ReflectionSupport.method(8160887332728584891L, key);
            String secondKey;
            try {
                secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondKey);
            Object[] thirdKeyArgs = ReflectionSupport.args(thirdPrefKeyMix);
            Method thirdKeyMethod = ReflectionSupport.method(8160975599057041098L, key);
            String thirdKey;
            try {
                thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdKey);
            Object removeOwner = ReflectionSupport.field(8161851863355592104L, key).get(this);
            // The final call gets the split remove key and the id read at the start.
            Object[] removeArgs = ReflectionSupport.args(removeKeyPart, removeKeyLow, id);
            Method removeMethod = ReflectionSupport.method(8161020337187615844L, key);
            try {
                removeMethod.invoke(removeOwner, removeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Computes a preference name, reads its value with a null default and returns what the decode
     * call makes of it; a missing entry reaches the decode call as null.
     */
    @Nullable
    private static String readPrefPrimary(long key) {
        try {
            long prefKey = key ^ 0x405f2a10e90dL;
            int prefKeyPart = (int) (prefKey >>> 32);
            long prefKeyLow = prefKey << 32 >>> 32;
            long decodeKey = key ^ 0x42f4b6ac02f8L;
            Object[] keyArgs = ReflectionSupport.args(prefKeyPart, prefKeyLow);
            Method keyMethod = ReflectionSupport.method(8587356690618105046L, key);
            String name;
            try {
                name = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Prefs.get with a null default yields null when the name has no stored value.
            Object[] decodeArgs = ReflectionSupport.args(Prefs.get(name, null), decodeKey);
            Method decodeMethod = ReflectionSupport.method(8584280336814700340L, key);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same flow as readPrefPrimary, with its own XOR constants and method ids.
     */
    @Nullable
    private static String readPrefSecondary(long key) {
        try {
            long prefKey = key ^ 0x10d74a0ae9c5L;
            int prefKeyPart = (int) (prefKey >>> 32);
            long prefKeyLow = prefKey << 32 >>> 32;
            long decodeKey = key ^ 0x240e8f2147c9L;
            Object[] keyArgs = ReflectionSupport.args(prefKeyPart, prefKeyLow);
            Method keyMethod = ReflectionSupport.method(3611161832519480819L, key);
            String name;
            try {
                name = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionSupport.args(Prefs.get(name, null), decodeKey);
            Method decodeMethod = ReflectionSupport.method(3607413564294869509L, key);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same flow as the two readers above, but takes the key already split and rejoins it first.
     */
    @Nullable
    private static String readPrefByKey(int keyPart, long key) {
        try {
            long combinedKey = (long) keyPart << 32 | key << 32 >>> 32;
            long prefKey = combinedKey ^ 0x1018c03da108L;
            long decodeKey = combinedKey ^ 0x1dd86c39422cL;
            Object[] keyArgs = ReflectionSupport.args(prefKey);
            Method keyMethod = ReflectionSupport.method(4033223737013809267L, combinedKey);
            String name;
            try {
                name = (String) keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionSupport.args(Prefs.get(name, null), decodeKey);
            Method decodeMethod = ReflectionSupport.method(4032166772577712096L, combinedKey);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes the encoded json under the first name, conditionally writes the encoded token, and
     * then either writes the encoded jbaEmail under the third name or removes that entry.
     */
    private static void storePrefs(String json, String token, String jbaEmail, long key) {
        try {
            // The encode key is split once and reused for every value written here, so all three
            // values use the same transform.
            long firstKeyMix = key ^ 0x478a043f3947L;
            int firstKeyPart = (int) (firstKeyMix >>> 32);
            long firstKeyLow = firstKeyMix << 32 >>> 32;
            long encodeKeyMix = key ^ 0x7750dc958163L;
            int encodeKeyPart = (int) (encodeKeyMix >>> 32);
            long encodeKeyLow = encodeKeyMix << 32 >>> 32;
            long secondKeyMix = key ^ 0x71f85da87cbeL;
            int secondKeyPart = (int) (secondKeyMix >>> 32);
            long secondKeyLow = secondKeyMix << 32 >>> 32;
            long thirdKeyMix = key ^ 0x7e936d10746fL;
            Handle[] handles = HandleRegistry.handles();

            Object[] firstKeyArgs = ReflectionSupport.args(firstKeyPart, firstKeyLow);
            Method firstKeyMethod = ReflectionSupport.method(-2116907533088037519L, key);
            String firstKey;
            try {
                firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstValueArgs = ReflectionSupport.args(encodeKeyPart, json, encodeKeyLow);
            Method firstValueMethod = ReflectionSupport.method(-2120485571138332923L, key);
            String firstValue;
            try {
                firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first name and its encoded json are written on every path, with no null check on
            // json.
            Prefs.put(firstKey, firstValue);

            String value = token;
            // The token is written only for a positive key with the handles array present; on that
            // path value is then replaced by jbaEmail.
            if (key > 0L && handles != null) {
                if (token != null) {
                    Object[] secondKeyArgs = ReflectionSupport.args(secondKeyPart, secondKeyLow);
                    Method secondKeyMethod = ReflectionSupport.method(-2116873454863701659L, key);
                    String secondKey;
                    try {
                        secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondValueArgs = ReflectionSupport.args(encodeKeyPart, token, encodeKeyLow);
                    Method secondValueMethod = ReflectionSupport.method(-2120485571138332923L, key);
                    String secondValue;
                    try {
                        secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(secondKey, secondValue);
                }
                value = jbaEmail;
            }
            if (handles != null) {
                // A non-null jbaEmail is encoded and stored under the third name and the method
                // returns.
                if (value != null) {
                    Object[] thirdKeyArgs = ReflectionSupport.args(thirdKeyMix);
                    Method thirdKeyMethod = ReflectionSupport.method(-2116818178015468268L, key);
                    String thirdKey;
                    try {
                        thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] thirdValueArgs = ReflectionSupport.args(encodeKeyPart, jbaEmail, encodeKeyLow);
                    Method thirdValueMethod = ReflectionSupport.method(-2120485571138332923L, key);
                    String thirdValue;
                    try {
                        thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(thirdKey, thirdValue);
                    return;
                }
                // With no jbaEmail, the third name itself becomes value, so the removal below
                // deletes that entry.
                Object[] thirdKeyArgs = ReflectionSupport.args(thirdKeyMix);
                Method thirdKeyMethod = ReflectionSupport.method(-2116818178015468268L, key);
                try {
                    value = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Prefs.remove(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String firstPrefKey(int keyPart, long key) {
        // The (int, long) halves are rejoined and cast to int, so only the low 32 bits reach
        // decryptString.
        return decryptString(-1552524150 + -(char) -23433, 1552524150 + (char) -18480, (int) ((long) keyPart << 32 | key << 32 >>> 32));
    }

    private static String secondPrefKey(int keyPart, long key) {
        // Same rejoin-and-truncate as firstPrefKey, with its own id and mix.
        return decryptString(-85850850 - -(char) -1843, -85850850 - -(char) -14561, (int) ((long) keyPart << 32 | key << 32 >>> 32));
    }

    private static String thirdPrefKey(long key) {
        // Takes a single long; the cast keeps its low 32 bits.
        return decryptString(-900057690 - -(char) -16489, -900057690 - -(char) -26206, (int) key);
    }

    /**
     * Reverses encodeValue in reverse order: the value's bytes are masked first, then run through
     * the decoder object, and the result is read back as a String in the charset from the static
     * field.
     */
    private static String decodeValue(int keyPart, String value, long key) {
        try {
            long combinedKey = (long) keyPart << 32 | key << 32 >>> 32;
            long maskKey = combinedKey ^ 0x4c352d376e5cL;
            int maskKeyPart = (int) (maskKey >>> 32);
            long maskKeyLow = maskKey << 32 >>> 32;
            Handle[] handles = HandleRegistry.handles();
            // With no handles array the value is returned untouched, so decoding only happens when
            // the handles array is present.
            if (handles == null) {
                return value;
            }
            // A null value stays null instead of reaching getBytes.
            if (value == null) {
                return null;
            }
            Object[] decoderArgs = ReflectionSupport.noArgs();
            Method decoderMethod = ReflectionSupport.method(7205024285076486838L, combinedKey);
            Object decoder;
            try {
                decoder = decoderMethod.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same static charset field is read for both the input bytes and the output
            // string, so the two conversions match.
            Object[] maskArgs = ReflectionSupport.args(value.getBytes((Charset) ReflectionSupport.field(7204299321414149083L,
                    combinedKey).get(null)), maskKeyPart, maskKeyLow);
            Method maskMethod = ReflectionSupport.method(7204255674423474904L, combinedKey);
            byte[] masked;
            try {
                // The (byte[], int, long) shape matches applyMask's parameters.
                masked = (byte[]) maskMethod.invoke(null, maskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionSupport.args(masked);
            Method decodeMethod = ReflectionSupport.method(7205397825120058575L, combinedKey);
            byte[] decoded;
            try {
                decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(decoded, (Charset) ReflectionSupport.field(7204299321414149083L, combinedKey).get(null));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Encodes the value's bytes with the encoder object and then masks them, the reverse order of
     * decodeValue; a null value returns null without any calls.
     */
    static String encodeValue(String value, long key) {
        try {
            long maskKey = key ^ 0x483630b67874L;
            int maskKeyPart = (int) (maskKey >>> 32);
            long maskKeyLow = maskKey << 32 >>> 32;
            if (value != null) {
                Object[] encoderArgs = ReflectionSupport.noArgs();
                Method encoderMethod = ReflectionSupport.method(8387162847434808890L, key);
                Object encoder;
                try {
                    encoder = encoderMethod.invoke(null, encoderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The charset comes from a static field; the same field is read again when the
                // output string is built.
                Object[] encodeArgs = ReflectionSupport.args(value.getBytes((Charset) ReflectionSupport.field(8490081425783748083L,
                        key).get(null)));
                Method encodeMethod = ReflectionSupport.method(8601886137072199893L, key);
                byte[] encoded;
                try {
                    encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The mask key is split into its high int and low long to fit the (byte[], int,
                // long) shape.
                Object[] maskArgs = ReflectionSupport.args(encoded, maskKeyPart, maskKeyLow);
                Method maskMethod = ReflectionSupport.method(8490037770035358960L, key);
                byte[] masked;
                try {
                    masked = (byte[]) maskMethod.invoke(null, maskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The masked bytes are read back as a String in the charset from the static field.
                return new String(masked,
                        (Charset) ReflectionSupport.field(8490081425783748083L, key).get(null));
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // XORs the data in place with the shared mask
    private static byte[] applyMask(byte[] data, int keyPart, long key) {
        // The key halves are rejoined to select the static mask field; applying the same mask
        // twice restores the original bytes, so one routine serves both directions.
        try {
            byte[] mask = (byte[]) ReflectionSupport.field(985677837933696973L,
                    (long) keyPart << 32 | key << 32 >>> 32).get(null);
            for (int index = 0; index < data.length; index++) {
                // Checked inside the loop, so a keyPart of zero or below returns the array
                // unchanged before the first byte is touched; an empty array is returned unchanged
                // by the loop bound alone.
                if (keyPart <= 0) {
                    return data;
                }
                // Mask bytes repeat: with a 4-byte mask, index 5 is XORed with mask[1]. The
                // caller's array is modified and returned, not copied.
                data[index] ^= mask[index % mask.length];
            }
            return data;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the map the build steps receive: with the handles array present, an empty extra map
     * is replaced by an instance field's map, and a non-empty one is copied, combined with that
     * field's map and wrapped.
     */
    @NotNull
    private Map withDefaults(int keyPart, long key, Map extra) {
        try {
            long combinedKey = (long) keyPart << 32 | key << 32 >>> 32;
            Handle[] handles = HandleRegistry.handles();
            Map result = extra;
            // Without the handles array, extra is returned as is, subject only to the null check
            // at the end.
            if (handles != null) {
                Object[] emptyArgs = ReflectionSupport.noArgs();
                Method emptyMethod = ReflectionSupport.method(1006343280385218232L, combinedKey);
                boolean empty;
                try {
                    // The emptiness test is a no-argument Boolean call on extra; a null extra
                    // would fail here when the handles array is present.
                    empty = (Boolean) emptyMethod.invoke(result, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (empty) {
                    result = (Map) ReflectionSupport.field(1112021720389003359L, combinedKey).get(this);
                } else {
                    // Copying into a fresh HashMap first keeps the caller's map unchanged by the
                    // call that follows.
                    HashMap merged = new HashMap<>(extra);
                    Object[] putArgs = ReflectionSupport.args(ReflectionSupport.field(1112021720389003359L,
                            combinedKey).get(this));
                    Method putMethod = ReflectionSupport.method(1112096499023793420L, combinedKey);
                    try {
                        putMethod.invoke(merged, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionSupport.args(merged);
                    Method wrapMethod = ReflectionSupport.method(1033523940662076937L, combinedKey);
                    Map wrapped;
                    try {
                        wrapped = (Map) wrapMethod.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Code 13 shares its second message argument with code 12; the check is
                    // skipped for a keyPart of zero or below.
                    if (keyPart > 0 && wrapped == null) {
                        Object[] failArgs = ReflectionSupport.args(13);
                        Method failMethod = ReflectionSupport.method(1110967718240435804L, combinedKey);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return wrapped;
                }
            }
            // Code 12 covers both the unchanged extra and the field map from the empty case; the
            // check runs for keyPart zero and above.
            if (keyPart >= 0 && result == null) {
                Object[] failArgs = ReflectionSupport.args(12);
                Method failMethod = ReflectionSupport.method(1110967718240435804L, combinedKey);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Reports a violated not-null contract: state errors for results, argument errors otherwise
    private static void throwFormatted(int i) {
        // Its low 32 bits are the key for every decryptString call here, so the messages depend
        // only on the code.
        long key = 132815055096150L;
        boolean illegalState;
        // Codes 1, 2, 3, 5, 6, 7, 9, 11, 12 and 13 are state errors; 0, 4, 8, 10 and any other
        // value are argument errors.
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
                illegalState = true;
                break;
            default:
                illegalState = false;
                break;
        }
        // Each group has its own format string, expecting two arguments for state errors and three
        // for argument errors.
        String format = illegalState
                ? decryptString(1781372370 + (char) -11315, -1781372370 + -(char) -22972, (int) key)
                : decryptString(1781372370 + (char) -11316, 1781372370 + (char) -7782, (int) key);
        // The array length must match the chosen format: e.g. code 4 gets three slots, code 6 two.
        Object[] formatArgs = new Object[illegalState ? 2 : 3];
        // First argument: one shared entry for all state codes, one for 4, one shared by 8 and 10,
        // and one for the rest, including 0.
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
                formatArgs[0] = decryptString(1781372370 + (char) -11329, 1781372370 + (char) -25302, (int) key);
                break;
            case 4:
                formatArgs[0] = decryptString(1781372370 + (char) -11328, 1781372370 + (char) -31312, (int) key);
                break;
            case 8:
            case 10:
                formatArgs[0] = decryptString(1781372370 + (char) -11327, 1781372370 + 29717, (int) key);
                break;
            default:
                formatArgs[0] = decryptString(1781372370 + (char) -11330, 1781372370 + (char) -17732, (int) key);
                break;
        }
        // Second argument per code: 6 and 7 share one, 12 and 13 share one, and codes 0, 4, 8 and
        // 10 all take the default.
        switch (i) {
            case 1:
                formatArgs[1] = decryptString(1781372370 + (char) -11325, 1781372370 + (char) -21563, (int) key);
                break;
            case 2:
                formatArgs[1] = decryptString(1781372370 + (char) -11324, -1781372370 + -(char) -21593, (int) key);
                break;
            case 3:
                formatArgs[1] = decryptString(1781372370 + (char) -11323, 1781372370 + (char) -29553, (int) key);
                break;
            case 5:
                formatArgs[1] = decryptString(1781372370 + (char) -11338, 1781372370 + (char) -15386, (int) key);
                break;
            case 6:
            case 7:
                formatArgs[1] = decryptString(1781372370 + (char) -11337, 1781372370 + (char) -19225, (int) key);
                break;
            case 9:
                formatArgs[1] = decryptString(1781372370 + (char) -11336, 1781372370 + 30398, (int) key);
                break;
            case 11:
                formatArgs[1] = decryptString(1781372370 + (char) -11335, 1781372370 + (char) -11808, (int) key);
                break;
            case 12:
            case 13:
                formatArgs[1] = decryptString(1781372370 + (char) -11334, 1781372370 + 29625, (int) key);
                break;
            default:
                formatArgs[1] = decryptString(1781372370 + (char) -11326, 1781372370 + 31035, (int) key);
                break;
        }
        // State codes leave the third slot untouched because their array has only two slots;
        // writing it would throw ArrayIndexOutOfBoundsException.
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
                break;
            case 4:
                formatArgs[2] = decryptString(1781372370 + (char) -11332, -1781372370 + -(char) -23355, (int) key);
                break;
            case 8:
                formatArgs[2] = decryptString(1781372370 + (char) -11331, 1781372370 + (char) -5992, (int) key);
                break;
            case 10:
                formatArgs[2] = decryptString(1781372370 + (char) -11346, -1781372370 + -(char) -5911, (int) key);
                break;
            default:
                formatArgs[2] = decryptString(1781372370 + (char) -11333, -1781372370 - 30586, (int) key);
                break;
        }
        // Worked case: code 4 takes the argument format, first argument from case 4, second from
        // the default, third from case 4, and ends in an IllegalArgumentException.
        String message = String.format(format, formatArgs);
        throw illegalState ? new IllegalStateException(message) : new IllegalArgumentException(message);
    }

    // Decrypts an entry of the string table once and caches it
    private static String decryptString(int id, int mix, int key) {
        // Only the low 16 bits are kept, so the result is 0..65535, yet only 0..24 index the
        // tables; callers must pass id and key combinations that land in that range.
        int index = (id ^ key ^ 0x60ce) & 0xffff;
        // The cache is keyed by index alone, so the first call's mix and key decide the stored
        // string, and later calls for the same index get it whatever mix they pass.
        if (STRING_CACHE[index] == null) {
            char[] chars = STRING_TABLE[index].toCharArray();
            int seed;
            // The seed comes from a 256-way lookup on the low byte of the entry's first character,
            // read before that character itself is transformed.
            switch (chars[0] & 0xff) {
                case 0: seed = 183; break;
                case 1: seed = 51; break;
                case 2: seed = 84; break;
                case 3: seed = 243; break;
                case 4: seed = 83; break;
                case 5: seed = 44; break;
                case 6: seed = 95; break;
                case 7: seed = 169; break;
                case 8: seed = 222; break;
                case 9: seed = 151; break;
                case 10: seed = 248; break;
                case 11: seed = 36; break;
                case 12: seed = 92; break;
                case 13: seed = 55; break;
                case 14: seed = 206; break;
                case 15: seed = 57; break;
                case 16: seed = 63; break;
                case 17: seed = 217; break;
                case 18: seed = 21; break;
                case 19: seed = 193; break;
                case 20: seed = 111; break;
                case 21: seed = 109; break;
                case 22: seed = 161; break;
                case 23: seed = 89; break;
                case 24: seed = 110; break;
                case 25: seed = 41; break;
                case 26: seed = 115; break;
                case 27: seed = 191; break;
                case 28: seed = 138; break;
                case 29: seed = 114; break;
                case 30: seed = 103; break;
                case 31: seed = 27; break;
                case 32: seed = 4; break;
                case 33: seed = 177; break;
                case 34: seed = 168; break;
                case 35: seed = 195; break;
                case 36: seed = 215; break;
                case 37: seed = 34; break;
                case 38: seed = 186; break;
                case 39: seed = 216; break;
                case 40: seed = 176; break;
                case 41: seed = 121; break;
                case 42: seed = 82; break;
                case 43: seed = 97; break;
                case 44: seed = 76; break;
                case 45: seed = 23; break;
                case 46: seed = 126; break;
                case 47: seed = 166; break;
                case 48: seed = 253; break;
                case 49: seed = 181; break;
                case 50: seed = 13; break;
                case 51: seed = 134; break;
                case 52: seed = 141; break;
                case 53: seed = 144; break;
                case 54: seed = 153; break;
                case 55: seed = 220; break;
                case 56: seed = 210; break;
                case 57: seed = 79; break;
                case 58: seed = 123; break;
                case 59: seed = 1; break;
                case 60: seed = 100; break;
                case 61: seed = 3; break;
                case 62: seed = 17; break;
                case 63: seed = 78; break;
                case 64: seed = 56; break;
                case 65: seed = 148; break;
                case 66: seed = 137; break;
                case 67: seed = 162; break;
                case 68: seed = 8; break;
                case 69: seed = 249; break;
                case 70: seed = 207; break;
                case 71: seed = 14; break;
                case 72: seed = 22; break;
                case 73: seed = 53; break;
                case 74: seed = 65; break;
                case 75: seed = 9; break;
                case 76: seed = 35; break;
                case 77: seed = 135; break;
                case 78: seed = 247; break;
                case 79: seed = 251; break;
                case 80: seed = 157; break;
                case 81: seed = 32; break;
                case 82: seed = 102; break;
                case 83: seed = 238; break;
                case 84: seed = 231; break;
                case 85: seed = 33; break;
                case 86: seed = 236; break;
                case 87: seed = 205; break;
                case 88: seed = 52; break;
                case 89: seed = 224; break;
                case 90: seed = 228; break;
                case 91: seed = 30; break;
                case 92: seed = 113; break;
                case 93: seed = 60; break;
                case 94: seed = 91; break;
                case 95: seed = 7; break;
                case 96: seed = 145; break;
                case 97: seed = 118; break;
                case 98: seed = 155; break;
                case 99: seed = 119; break;
                case 100: seed = 12; break;
                case 101: seed = 189; break;
                case 102: seed = 139; break;
                case 103: seed = 254; break;
                case 104: seed = 99; break;
                case 105: seed = 132; break;
                case 106: seed = 213; break;
                case 107: seed = 159; break;
                case 108: seed = 167; break;
                case 109: seed = 244; break;
                case 110: seed = 200; break;
                case 111: seed = 37; break;
                case 112: seed = 196; break;
                case 113: seed = 173; break;
                case 114: seed = 174; break;
                case 115: seed = 62; break;
                case 116: seed = 182; break;
                case 117: seed = 105; break;
                case 118: seed = 86; break;
                case 119: seed = 15; break;
                case 120: seed = 237; break;
                case 121: seed = 38; break;
                case 122: seed = 129; break;
                case 123: seed = 64; break;
                case 124: seed = 136; break;
                case 125: seed = 11; break;
                case 126: seed = 208; break;
                case 127: seed = 154; break;
                case 128: seed = 187; break;
                case 129: seed = 202; break;
                case 130: seed = 143; break;
                case 131: seed = 160; break;
                case 132: seed = 128; break;
                case 133: seed = 61; break;
                case 134: seed = 29; break;
                case 135: seed = 20; break;
                case 136: seed = 232; break;
                case 137: seed = 212; break;
                case 138: seed = 240; break;
                case 139: seed = 250; break;
                case 140: seed = 16; break;
                case 141: seed = 171; break;
                case 142: seed = 245; break;
                case 143: seed = 227; break;
                case 144: seed = 140; break;
                case 145: seed = 73; break;
                case 146: seed = 146; break;
                case 147: seed = 5; break;
                case 148: seed = 133; break;
                case 149: seed = 117; break;
                case 150: seed = 96; break;
                case 151: seed = 88; break;
                case 152: seed = 147; break;
                case 153: seed = 178; break;
                case 154: seed = 48; break;
                case 155: seed = 67; break;
                case 156: seed = 46; break;
                case 157: seed = 201; break;
                case 158: seed = 54; break;
                case 159: seed = 184; break;
                case 160: seed = 28; break;
                case 161: seed = 163; break;
                case 162: seed = 149; break;
                case 163: seed = 45; break;
                case 164: seed = 175; break;
                case 165: seed = 127; break;
                case 166: seed = 165; break;
                case 167: seed = 235; break;
                case 168: seed = 252; break;
                case 169: seed = 77; break;
                case 170: seed = 72; break;
                case 171: seed = 233; break;
                case 172: seed = 31; break;
                case 173: seed = 209; break;
                case 174: seed = 221; break;
                case 175: seed = 172; break;
                case 176: seed = 80; break;
                case 177: seed = 179; break;
                case 178: seed = 6; break;
                case 179: seed = 71; break;
                case 180: seed = 223; break;
                case 181: seed = 152; break;
                case 182: seed = 131; break;
                case 183: seed = 40; break;
                case 184: seed = 93; break;
                case 185: seed = 241; break;
                case 186: seed = 242; break;
                case 187: seed = 18; break;
                case 188: seed = 214; break;
                case 189: seed = 120; break;
                case 190: seed = 59; break;
                case 191: seed = 211; break;
                case 192: seed = 107; break;
                case 193: seed = 124; break;
                case 194: seed = 226; break;
                case 195: seed = 230; break;
                case 196: seed = 255; break;
                case 197: seed = 49; break;
                case 198: seed = 108; break;
                case 199: seed = 87; break;
                case 200: seed = 239; break;
                case 201: seed = 43; break;
                case 202: seed = 194; break;
                case 203: seed = 106; break;
                case 204: seed = 0; break;
                case 205: seed = 188; break;
                case 206: seed = 229; break;
                case 207: seed = 219; break;
                case 208: seed = 26; break;
                case 209: seed = 192; break;
                case 210: seed = 142; break;
                case 211: seed = 190; break;
                case 212: seed = 225; break;
                case 213: seed = 2; break;
                case 214: seed = 10; break;
                case 215: seed = 180; break;
                case 216: seed = 68; break;
                case 217: seed = 58; break;
                case 218: seed = 47; break;
                case 219: seed = 199; break;
                case 220: seed = 116; break;
                case 221: seed = 50; break;
                case 222: seed = 90; break;
                case 223: seed = 125; break;
                case 224: seed = 185; break;
                case 225: seed = 204; break;
                case 226: seed = 234; break;
                case 227: seed = 122; break;
                case 228: seed = 101; break;
                case 229: seed = 170; break;
                case 230: seed = 197; break;
                case 231: seed = 164; break;
                case 232: seed = 66; break;
                case 233: seed = 98; break;
                case 234: seed = 25; break;
                case 235: seed = 74; break;
                case 236: seed = 69; break;
                case 237: seed = 24; break;
                case 238: seed = 150; break;
                case 239: seed = 70; break;
                case 240: seed = 39; break;
                case 241: seed = 203; break;
                case 242: seed = 85; break;
                case 243: seed = 19; break;
                case 244: seed = 246; break;
                case 245: seed = 112; break;
                case 246: seed = 81; break;
                case 247: seed = 94; break;
                case 248: seed = 42; break;
                case 249: seed = 130; break;
                case 250: seed = 198; break;
                case 251: seed = 104; break;
                case 252: seed = 75; break;
                case 253: seed = 156; break;
                case 254: seed = 158; break;
                default: seed = 218; break;
            }
            // Combines the per-call mix with the key; its low byte feeds the even-position stream
            // and its second byte the odd-position stream.
            int mixed = mix ^ key;
            // Subtracting the seed can go negative; adding 256 keeps the key in 0..255, e.g. a low
            // byte of 5 and seed 16 give -11, then 245.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits and shifting by 8 isolates the second byte before the same seed
            // subtraction and wraparound.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each half of the string is
            // transformed by its own stream.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the new character; e.g. 0x01 rotates to 0x20. Every later character
                    // thus depends on those before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned so that repeated lookups and equal strings elsewhere share one instance;
            // two threads racing here both write a value for the same index.
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is thrown as
     * is without being declared or wrapped; the RuntimeException return type only lets callers
     * write throw sneakyThrow(t), and the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
