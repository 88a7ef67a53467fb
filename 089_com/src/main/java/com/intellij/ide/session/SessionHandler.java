/*
 * Keeps the current AuthProfile for a SessionOwner, stores three profile values in Prefs in
 * encoded form, and runs background requests whose results are wrapped into ComponentHandle
 * objects. Almost every collaborator is reached through ReflectionUtil: a numeric id plus a long
 * call key, named closeCondition throughout, yields a Method or Field, and the same key also picks
 * branches, so each caller must pass the key its call site expects. Some methods take that key
 * split into a short, an int and a char and rebuild it before use. The static initializer must
 * fill the string tables before decryptString runs, because messages and preference names come
 * from that cache. Many branches also depend on whether StateFlags.current() returns null.
 */
package com.intellij.ide.session;

import com.intellij.ide.Prefs;
import com.intellij.ide.auth.AuthSession;
import com.intellij.ide.lifecycle.AuthProfile;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.client.http.Config;
import com.jetbrains.client.http.ConfigItem;
import com.jetbrains.client.http.ConnectionSettings;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ResponseCode;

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
 * Every method body sits in a try whose catch passes any Throwable to sneakyThrow. Checked
 * exceptions from reflective targets therefore reach callers as themselves, neither declared nor
 * wrapped. The repeated inner catch of InvocationTargetException peels off the reflection wrapper
 * first, so the outer catch sees the target's own exception.
 */
public final class SessionHandler {
    /**
     * Set to UTF-8 near the end of the static initializer, after both string tables are assigned.
     * Being static final, it is written once per class load.
     */
    private static final Charset charset;
    /**
     * The bytes of a string that decryptString returns during class initialization, encoded with a
     * Charset read from a static field through ReflectionUtil. Final, so it is computed once, and
     * only after encryptedStrings and decryptedStrings exist.
     */
    private static final byte[] keyBytes;
    /**
     * Assigned straight from the constructor argument. getOwner does not return this field
     * directly; it reads a field located through ReflectionUtil by id.
     */
    private final SessionOwner owner;
    @NotNull
    private volatile AuthProfile currentSession;
    /**
     * The encoded form of the 22 strings the static initializer produces. decryptString only reads
     * from it, choosing the slot from the low 16 bits of its computed index.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings: a null slot means not decoded yet, and
     * decryptString stores each interned result there so later lookups skip the work. There is no
     * synchronization, so two threads may both decode the same slot before either one stores it.
     */
    private static final String[] decryptedStrings;

    static {
        // A failure in this block goes through sneakyThrow and leaves the initializer as the
        // original Throwable; the JVM then reports non-Error failures as an initialization error
        // of the class, and later uses of the class fail.
        try {
            long seed = 126812044969741L;
            // Has 22 slots, the same size as decryptedStrings; count is the next free slot and
            // goes up by one for each decoded chunk.
            String[] decoded = new String[22];
            int count = 0;
            String blob = "";
            int blobLength = "".length();
            // A char, so that each later chunk length can be taken directly from one character of
            // the blob at the current offset.
            char chunkLength = '*';
            int offset = -1;
            // Combined with a per-position mask to form the XOR value for every character of the
            // first table; the second table switches to its own value.
            int chunkKey = 19;
            // Becomes true once the second table has been loaded, so the loop ends when that table
            // is used up instead of switching again.
            boolean lastBlob = false;
            // offset starts at -1 so this increment lands on 0, the first character of the first
            // chunk.
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            // Each pass decodes one chunk and stores it. Then it does one of three things: reads
            // the next chunk's length from the blob, switches once to the second table, or stops
            // when the second table is used up.
            while (true) {
                char[] chars = chunk.toCharArray();
                int position = 0;
                do {
                    int mask;
                    // The mask repeats every seven positions, so position 9 uses the same mask as
                    // position 2. Each character is XORed with chunkKey ^ mask, which means the
                    // two tables, with different chunkKey values, decode differently from the same
                    // bytes.
                    switch (position % 7) {
                        case 0:
                            mask = 88;
                            break;
                        case 1:
                            mask = 23;
                            break;
                        case 2:
                            mask = 84;
                            break;
                        case 3:
                            mask = 34;
                            break;
                        case 4:
                            mask = 110;
                            break;
                        case 5:
                            mask = 21;
                            break;
                        default:
                            mask = 103;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
                    position++;
                } while (position < chars.length);
                // Interned, so equal decoded strings share one instance. count grows by one per
                // chunk and must stay below 22.
                decoded[count++] = new String(chars).intern();
                // Blob layout: one length character, then that many encoded characters. This step
                // moves past the chunk body, and the offset++ further down moves past the next
                // length character.
                offset += chunkLength;
                // While characters remain in the current blob, the character at offset gives the
                // length of the next chunk.
                if (offset < blobLength) {
                    chunkLength = blob.charAt(offset);
                } else if (!lastBlob) {
                    // switch to the second table with its own chunk key
                    blob = "";
                    blobLength = "".length();
                    chunkLength = '\u0019';
                    // Reset to -1 for the same reason as the first table: the shared offset++
                    // below brings it to 0 before the substring is taken.
                    offset = -1;
                    chunkKey = 44;
                    lastBlob = true;
                } else {
                    // Leaves the loop only after both tables are done, so the decoded array holds
                    // the entries of both.
                    break;
                }
                offset++;
                chunk = blob.substring(offset, offset + chunkLength);
            }
            // Both tables must be assigned before decryptString is called below. It reads
            // encryptedStrings and writes decryptedStrings, and either one being null would fail
            // class initialization.
            encryptedStrings = decoded;
            decryptedStrings = new String[22];
            charset = StandardCharsets.UTF_8;
            // Computed last because it needs decryptString, which in turn needs both tables that
            // were assigned just above.
            keyBytes = decryptString(1159445220 - (char) -21191, 1159445220 - (char) -31973, (int) seed)
                    .getBytes((Charset) ReflectionUtil.field(-4229805146651010582L, seed).get(null));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Stores the owner, gets a session object from a static reflective call whose argument is a
     * key derived from closeCondition, and writes that object into an instance field found by id.
     * If the lookup or the call fails, the exception escapes the constructor unwrapped.
     */
    public SessionHandler(SessionOwner owner, long closeCondition) {
        try {
            // XOR with a fixed constant derives a sub-key from the caller's key. Every method uses
            // this pattern, so a different closeCondition changes every derived argument as well
            // as the Method and Field lookups.
            long sessionKey = closeCondition ^ 0x63ff753a582L;
            this.owner = owner;
            Object[] sessionArgs = ReflectionUtil.args(sessionKey);
            Method sessionMethod = ReflectionUtil.method(7945506200791945139L, closeCondition);
            Object session;
            try {
                // A null receiver makes Method.invoke call the resolved method as a static method.
                // Any exception it throws arrives wrapped in InvocationTargetException and is
                // unwrapped just below.
                session = sessionMethod.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                // getTargetException returns the exception the invoked method actually threw, so
                // callers see that exception and not the reflection wrapper.
                throw e.getTargetException();
            }
            // A null receiver is not allowed here: set writes the session into a field of this
            // instance, and ReflectionUtil locates the field from the id and the caller's key.
            ReflectionUtil.field(7944737734429404898L, closeCondition).set(this, session);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds an AuthProfile. It first tries a stored string from a static reflective call and
     * turns it into a profile. If that gives nothing, it builds a profile from two separately
     * fetched parts. With StateFlags.current() non-null, it returns whatever the first step
     * produced, null included.
     */
    public static AuthProfile create(long closeCondition) {
        try {
            // Five sub-keys, each derived from closeCondition by XOR with its own constant: one
            // for each reflective call below that takes a key argument.
            long storedKey = closeCondition ^ 0x4e1def5919f4L;
            long profileKey = closeCondition ^ 0x27fbea8e50d5L;
            long firstPartKey = closeCondition ^ 0x1921c2007569L;
            long secondPartKey = closeCondition ^ 0x3003dc7f59cfL;
            long buildKey = closeCondition ^ 0x17b4f54460f0L;
            // Read once at the start. Its nullness decides below whether the stored-value result
            // is returned directly or the two-part fallback may run.
            String[] flags = StateFlags.current();
            Object[] storedArgs = ReflectionUtil.args(storedKey);
            Method storedMethod = ReflectionUtil.method(-3762830867072874700L, closeCondition);
            String stored;
            try {
                stored = (String) storedMethod.invoke(null, storedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AuthProfile profile;
            // With a negative key the stored value is used directly, with no conversion call.
            if (closeCondition < 0L) {
                profile = (AuthProfile) (Object) stored;
            } else if (flags != null || stored != null) {
                Object[] profileArgs = ReflectionUtil.args(profileKey, stored);
                Method profileMethod = ReflectionUtil.method(-3763790968674298370L, closeCondition);
                try {
                    profile = (AuthProfile) profileMethod.invoke(null, profileArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                profile = null;
            }
            // When the flags are present, the conversion result is returned as-is, null included,
            // and the fallback never runs.
            if (flags != null) {
                return profile;
            }
            // A profile that came from stored state wins; only its absence leads to building one
            // from the two parts.
            if (profile != null) {
                return profile;
            }
            // Fallback path: two independent static calls supply the parts, which are then passed
            // together with buildKey to the final factory call.
            Object[] firstArgs = ReflectionUtil.args(firstPartKey);
            Method firstMethod = ReflectionUtil.method(-3763871298601583595L, closeCondition);
            Object firstPart;
            try {
                firstPart = firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionUtil.args(secondPartKey);
            Method secondMethod = ReflectionUtil.method(-3763672017878552112L, closeCondition);
            Object secondPart;
            try {
                secondPart = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order is first part, second part, then key; the resolved factory is invoked
            // statically and its result is cast to AuthProfile.
            Object[] buildArgs = ReflectionUtil.args(firstPart, secondPart, buildKey);
            Method buildMethod = ReflectionUtil.method(-3764848098480692479L, closeCondition);
            try {
                return (AuthProfile) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the value of an instance field located through ReflectionUtil, cast to SessionOwner.
     * The cast throws ClassCastException if the field holds something else.
     */
    public SessionOwner getOwner(long closeCondition) {
        try {
            return (SessionOwner) ReflectionUtil.field(8787473226694770858L, closeCondition).get(this);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reports whether an instance-field object has a value. It rebuilds the call key from its
     * three parts, reads that object through ReflectionUtil, calls a String-returning method on it
     * and tests the result against null, so any non-null string counts as set.
     */
    public boolean isValueSet(short fetchDelayMillis, int despawnX, char depth) {
        try {
            // the call key arrives split into three parts
            long closeCondition = (long) fetchDelayMillis << 48 | (long) despawnX << 32 >>> 16 | (long) depth << 48 >>> 48;
            // The derived key is an argument to the value method. The rebuilt closeCondition
            // itself drives the Field and Method lookups.
            long valueKey = closeCondition ^ 0x74bdf55d0bdaL;
            Object target = ReflectionUtil.field(-5200788651025647760L, closeCondition).get(this);
            Object[] valueArgs = ReflectionUtil.args(valueKey);
            Method valueMethod = ReflectionUtil.method(-5425049939862869284L, closeCondition);
            try {
                // The cast to String happens before the null test. A non-String return would throw
                // ClassCastException rather than count as set.
                return (String) valueMethod.invoke(target, valueArgs) != null;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public AuthProfile getCurrentSession(long closeCondition) {
        try {
            AuthProfile result = (AuthProfile) ReflectionUtil.field(7487237383796189003L, closeCondition).get(this);
            // The same shape recurs in other public methods: a @NotNull result that came out null
            // leads to a static call with a small integer index, 0 here.
            if (closeCondition >= 0L && result == null) {
                Object[] reportArgs = ReflectionUtil.args(0);
                Method reportMethod = ReflectionUtil.method(7487765827654426175L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached after that call returns normally. Null reaches the caller only if the call
            // does not throw.
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a background load and returns a handle over its future right away. The submitted task
     * gets a source object, asks it for a list and hands the list to the future. On any failure it
     * hands over a fallback value instead, so the future gets a value unless the fallback itself
     * fails. The handle also carries a Supplier of an empty-list value.
     */
    @NotNull
    public ComponentHandle loadAsync(long closeCondition) {
        try {
            // A raw CompletableFuture shared by the task and the handle. The task only feeds it
            // through reflectively resolved methods invoked on it, and the handle gets it as an
            // argument.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The lambda does not capture closeCondition; it derives its keys from its own fixed
            // taskKey, so the task's lookups are the same whatever key the caller passed.
            Object[] taskArgs = ReflectionUtil.args((Runnable) () -> {
                try {
                    long taskKey = 116955693386343L;
                    long sourceKey = taskKey ^ 0x68852de9cbc6L;
                    long splitKey = taskKey ^ 0x17325ed5e447L;
                    // Splits splitKey the same way callers are expected to: top 16 bits, middle 32
                    // bits, low 16 bits, passed below as short, int and char.
                    int keyHigh = (int) (splitKey >>> 48);
                    int keyMiddle = (int) (splitKey << 16 >>> 32);
                    int keyLow = (int) (splitKey << 48 >>> 48);
                    try {
                        Object[] sourceArgs = ReflectionUtil.args(sourceKey);
                        Method sourceMethod = ReflectionUtil.method(601554209066460403L, taskKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] listArgs = ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow);
                        Method listMethod = ReflectionUtil.method(587673566711712428L, taskKey);
                        Object list;
                        try {
                            // Invoked on the source object, not statically. The three split key
                            // parts are its arguments.
                            list = listMethod.invoke(source, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = ReflectionUtil.args(list);
                        Method completeMethod = ReflectionUtil.method(800654352017508599L, taskKey);
                        try {
                            // Hands the list to the future. After this, the handle's consumers can
                            // see the loaded value.
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] fallbackArgs = ReflectionUtil.noArgs();
                        Method fallbackMethod = ReflectionUtil.method(826160452882287757L, taskKey);
                        Object fallback;
                        try {
                            fallback = fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = ReflectionUtil.args(fallback);
                        Method completeMethod = ReflectionUtil.method(800654352017508599L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    // If the fallback path itself throws, the exception leaves the Runnable and
                    // goes to the executor, and the future gets no value from this task.
                    throw sneakyThrow(e);
                }
            });
            // The executor's submit-like method is resolved with the caller's closeCondition and
            // invoked on the executor with the Runnable as its argument.
            Method submitMethod = ReflectionUtil.method(-2617725704045718888L, closeCondition);
            try {
                submitMethod.invoke(executor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The handle is built from the future and a Supplier. The Supplier's list comes from a
            // static no-argument call under its own fixed key, independent of the caller's key.
            Object[] handleArgs = ReflectionUtil.args(future, (Supplier<List>) () -> {
                try {
                    long emptyKey = 75725101287343L;
                    Object[] emptyArgs = ReflectionUtil.noArgs();
                    Method emptyMethod = ReflectionUtil.method(5097848346447053125L, emptyKey);
                    try {
                        return (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method handleMethod = ReflectionUtil.method(-2625085544458859749L, closeCondition);
            ComponentHandle componentHandle;
            try {
                componentHandle = (ComponentHandle) handleMethod.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only a positive key checks for a null handle; with a zero or negative key a null
            // handle is returned without the index-1 call.
            if (closeCondition > 0L && componentHandle == null) {
                Object[] reportArgs = ReflectionUtil.args(1);
                Method reportMethod = ReflectionUtil.method(-2834807658527514242L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return componentHandle;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Resolves a handle for a token. It reads the token from an object held in an instance field.
     * Without a usable token (or with a non-positive key), it returns a value from a static lookup
     * or, failing that, makes the index-2 call. Otherwise it sends a background request with the
     * token and returns a handle over its future.
     */
    @NotNull
    public ComponentHandle resolve(long closeCondition) {
        try {
            long tokenKey = closeCondition ^ 0x1aad10a91776L;
            // The token source is read from an instance field at call time, so a concurrent
            // clearPreferences that swaps that field changes which token is seen.
            Object tokenSource = ReflectionUtil.field(8456669999214851583L, closeCondition).get(this);
            Object[] tokenArgs = ReflectionUtil.args(tokenKey);
            Method tokenMethod = ReflectionUtil.method(8456764838706103174L, closeCondition);
            String token;
            try {
                token = (String) tokenMethod.invoke(tokenSource, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Fast path: a non-positive key or a missing token skips the background request
            // entirely.
            if (closeCondition <= 0L || token == null) {
                Object cached = token;
                // Only a positive key performs the static lookup with a null argument. With a
                // non-positive key the token value itself is what gets cast below.
                if (closeCondition > 0L) {
                    Object[] cachedArgs = ReflectionUtil.args(null);
                    Method cachedMethod = ReflectionUtil.method(8531173025519301260L, closeCondition);
                    try {
                        cached = cachedMethod.invoke(null, cachedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ComponentHandle cachedHandle = (ComponentHandle) cached;
                // A non-null lookup result returns immediately; a null one falls through to the
                // index-2 call and then returns null if that call does not throw.
                if (cachedHandle != null) {
                    return cachedHandle;
                }
                Object[] reportArgs = ReflectionUtil.args(2);
                Method reportMethod = ReflectionUtil.method(8457128351204871307L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                    return cachedHandle;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Request path, reached only with a positive key and a non-null token. The token is
            // effectively final and is captured by the lambda below.
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // Like loadAsync's task, this one uses its own fixed taskKey, not the caller's key,
            // for every lookup.
            Object[] taskArgs = ReflectionUtil.args((Runnable) () -> {
                try {
                    long taskKey = 79300485614286L;
                    long typeKey = taskKey ^ 0x59292a7b5e31L;
                    long requestKey = taskKey ^ 0x3fa34c3d63ffL;
                    try {
                        // The client object is read from an instance field of this handler when
                        // the task runs, not when resolve is called.
                        Object client = ReflectionUtil.field(-8579267604586221143L, taskKey).get(this);
                        Object[] typeArgs = ReflectionUtil.args(typeKey);
                        Method typeMethod = ReflectionUtil.method(-8579138994154310797L, taskKey);
                        Object type;
                        try {
                            type = typeMethod.invoke(null, typeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Request arguments in order: derived key, the type object from the static
                        // call above, and the token captured from resolve.
                        Object[] requestArgs = ReflectionUtil.args(requestKey, type, token);
                        Method requestMethod = ReflectionUtil.method(-8412588963007826974L, taskKey);
                        Object response;
                        try {
                            response = requestMethod.invoke(client, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The response, whatever it is, is handed to the future; the response is
                        // not checked here.
                        Object[] completeArgs = ReflectionUtil.args(response);
                        Method completeMethod = ReflectionUtil.method(-8379689666502834082L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] fallbackArgs = ReflectionUtil.args(null);
                        Method fallbackMethod = ReflectionUtil.method(-8379019775637713057L, taskKey);
                        Object fallback;
                        try {
                            fallback = fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] completeArgs = ReflectionUtil.args(fallback);
                        Method completeMethod = ReflectionUtil.method(-8379689666502834082L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method submitMethod = ReflectionUtil.method(8529400215523344237L, closeCondition);
            try {
                submitMethod.invoke(executor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Supplier returns null, so this handle's default value is null, not an empty
            // object.
            Object[] handleArgs = ReflectionUtil.args(future, (Supplier<String>) () -> null);
            Method handleMethod = ReflectionUtil.method(8456834167411754791L, closeCondition);
            ComponentHandle componentHandle;
            try {
                componentHandle = (ComponentHandle) handleMethod.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike the fast path, this check runs for a zero key too (>= 0), and passes index 3.
            if (closeCondition >= 0L && componentHandle == null) {
                Object[] reportArgs = ReflectionUtil.args(3);
                Method reportMethod = ReflectionUtil.method(8457128351204871307L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return componentHandle;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a request on the executor and returns a handle mapped from its result. The call key
     * arrives split across host, port and proxyPort; authToken and retryCount are passed through
     * to the client request. A null retryCount causes the index-4 call before anything is
     * submitted. The handle's data is converted with a function that turns each SessionListener
     * into an AuthProfile.
     */
    @NotNull
    public ComponentHandle startRequest(@Nullable short host, @NotNull int port, @Nullable ConfigItem authToken, char proxyPort, @NotNull ComponentKey retryCount) {
        try {
            // Rebuilds the 64-bit key: host gives the top 16 bits, port the middle 32 bits,
            // proxyPort the low 16. For example host 0x0001, port 0x00000002 and proxyPort 0x0003
            // give 0x0001000000020003. Shifting port left 32 and back right 16 clears its sign
            // extension, and the char needs no masking.
            long closeCondition = (long) host << 48 | (long) port << 32 >>> 16 | (long) proxyPort << 48 >>> 48;
            // Unlike sendRequest, this null check does not depend on the key's sign: a null
            // retryCount always leads to the index-4 call.
            if (retryCount == null) {
                Object[] reportArgs = ReflectionUtil.args(4);
                Method reportMethod = ReflectionUtil.method(-2660029111623998781L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = ReflectionUtil.args((Runnable) () -> {
                try {
                    // All keys below come from this fixed taskKey, so the task's Method and Field
                    // lookups do not change with the caller's key.
                    long taskKey = 727519301088L;
                    long settingsKey = taskKey ^ 0x27290e14c41L;
                    long endpointKey = taskKey ^ 0x119fdcba591fL;
                    long firstOptionKey = taskKey ^ 0x3a4d70bc1bc2L;
                    long secondOptionKey = taskKey ^ 0x22f2f32f9dd1L;
                    long thirdOptionKey = taskKey ^ 0xbcfba9351d4L;
                    long splitKey = taskKey ^ 0x5b892b56ffb7L;
                    int keyHigh = (int) (splitKey >>> 48);
                    int keyMiddle = (int) (splitKey << 16 >>> 32);
                    int keyLow = (int) (splitKey << 48 >>> 48);
                    long requestKey = taskKey ^ 0x73e4a55eaa39L;
                    long detailKey = taskKey ^ 0x3333bd5b4e0eL;
                    long acceptKey = taskKey ^ 0x39c71db8534eL;
                    long checkKey = taskKey ^ 0x255368d87ad1L;
                    // Read inside the task, so it reflects the flag state on the executor thread
                    // when the task runs, not when startRequest was called.
                    String[] flags = StateFlags.current();
                    try {
                        Object[] settingsArgs = ReflectionUtil.args(settingsKey);
                        Method settingsMethod = ReflectionUtil.method(-8079936388201143436L, taskKey);
                        ConnectionSettings settings;
                        try {
                            // Connection settings come from a static call. The three option calls
                            // after it are invoked on this settings object.
                            settings = (ConnectionSettings) settingsMethod.invoke(null, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = ReflectionUtil.field(-8079993024058345849L, taskKey).get(this);
                        Object[] endpointArgs = ReflectionUtil.args(endpointKey);
                        Method endpointMethod = ReflectionUtil.method(-8079864280079666083L, taskKey);
                        Object endpoint;
                        try {
                            endpoint = endpointMethod.invoke(null, endpointArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstOptionArgs = ReflectionUtil.args(firstOptionKey);
                        Method firstOptionMethod = ReflectionUtil.method(-8079747780998947848L, taskKey);
                        Object firstOption;
                        try {
                            firstOption = firstOptionMethod.invoke(settings, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = ReflectionUtil.args(secondOptionKey);
                        Method secondOptionMethod = ReflectionUtil.method(-8079672657024517323L, taskKey);
                        Object secondOption;
                        try {
                            secondOption = secondOptionMethod.invoke(settings, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdOptionArgs = ReflectionUtil.args(thirdOptionKey);
                        Method thirdOptionMethod = ReflectionUtil.method(-8079604492917748289L, taskKey);
                        Object thirdOption;
                        try {
                            thirdOption = thirdOptionMethod.invoke(settings, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The fourth option takes the split form of splitKey. Its three parts are
                        // built from the top, middle and low bits above.
                        Object[] fourthOptionArgs = ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow);
                        Method fourthOptionMethod = ReflectionUtil.method(-8079536831692812713L, taskKey);
                        Object fourthOption;
                        try {
                            fourthOption = fourthOptionMethod.invoke(settings, fourthOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Ten arguments in fixed order. The literal true is the only one that
                        // differs from sendRequest's otherwise matching request, which passes
                        // false there. this::attachListener lets the client report a
                        // SessionListener back to this handler.
                        Object[] requestArgs = ReflectionUtil.args(endpoint, firstOption, secondOption, thirdOption, true,
                                fourthOption, requestKey, authToken, (Consumer<SessionListener>) this::attachListener,
                                retryCount);
                        Method requestMethod = ReflectionUtil.method(-8079512006391704117L, taskKey);
                        ComponentResult result;
                        try {
                            result = (ComponentResult) requestMethod.invoke(client, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] readyArgs = ReflectionUtil.noArgs();
                        Method readyMethod = ReflectionUtil.method(-8080345462237710379L, taskKey);
                        boolean ready;
                        try {
                            // The Boolean result is unboxed, so a null return throws
                            // NullPointerException, which the failure branch below catches.
                            ready = (Boolean) readyMethod.invoke(result, readyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // With no flags, a ready result is asked for a detail object and whether
                        // that detail is accepted. Either not ready or not accepted leads to the
                        // check call on the result.
                        if (flags == null) {
                            boolean accepted = false;
                            if (ready) {
                                Object[] detailArgs = ReflectionUtil.args(detailKey);
                                Method detailMethod = ReflectionUtil.method(-8080226268265071679L, taskKey);
                                Object detail;
                                try {
                                    detail = detailMethod.invoke(result, detailArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] acceptArgs = ReflectionUtil.args(acceptKey);
                                Method acceptMethod = ReflectionUtil.method(-8348469841893651412L, taskKey);
                                try {
                                    accepted = (Boolean) acceptMethod.invoke(detail, acceptArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (!accepted) {
                                Object[] checkArgs = ReflectionUtil.args(checkKey);
                                Method checkMethod = ReflectionUtil.method(-8097380982208169042L, taskKey);
                                try {
                                    ((Boolean) checkMethod.invoke(result, checkArgs)).booleanValue();
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // The result completes the future whether or not it was ready or accepted;
                        // those checks do not change what is handed over.
                        Object[] completeArgs = ReflectionUtil.args(result);
                        Method completeMethod = ReflectionUtil.method(-8315030212440535184L, taskKey);
                        try {
                            ((Boolean) completeMethod.invoke(future, completeArgs)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = ReflectionUtil.args(failure);
                        Method failureMethod = ReflectionUtil.method(-8080804308391328044L, taskKey);
                        ComponentData data;
                        try {
                            data = (ComponentData) failureMethod.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failedArgs = ReflectionUtil.args(new ComponentResult(data, null));
                        Method failedMethod = ReflectionUtil.method(-8315030212440535184L, taskKey);
                        try {
                            failedMethod.invoke(future, failedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method submitMethod = ReflectionUtil.method(-2875855406646750939L, closeCondition);
            try {
                submitMethod.invoke(executor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The pending value combines the future with ComponentData::createCleanInstance as its
            // Supplier. That supplier's instance is this handle's default data.
            Object[] pendingArgs = ReflectionUtil.args(future, (Supplier<ComponentData>) ComponentData::createCleanInstance);
            Method pendingMethod = ReflectionUtil.method(-2660262684839024273L, closeCondition);
            Object pending;
            try {
                pending = pendingMethod.invoke(null, pendingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps the pending data. Each ComponentData is converted by a call on it that takes a
            // key and a SessionListener-to-AuthProfile function.
            Object[] mapArgs = ReflectionUtil.args(pending, (Function<ComponentData, ComponentData>) data -> {
                try {
                    long convertKey = 135153060534348L;
                    Object[] convertArgs = ReflectionUtil.args(convertKey ^ 0x5b8a79e27073L,
                            (Function<SessionListener, AuthProfile>) listener -> {
                        try {
                            long listenerKey = 127354814358372L;
                            long profileKey = listenerKey ^ 0x33139a280e22L;
                            String[] listenerFlags = StateFlags.current();
                            // A null listener gives a null profile only when the flags are absent.
                            // With flags present, the profile call is attempted on the listener
                            // even if it is null.
                            if (listenerFlags == null && listener == null) {
                                return null;
                            }
                            Object[] profileArgs = ReflectionUtil.args(profileKey);
                            Method profileMethod = ReflectionUtil.method(6999336066411392778L, listenerKey);
                            try {
                                return (AuthProfile) profileMethod.invoke(listener, profileArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    });
                    Method convertMethod = ReflectionUtil.method(-2706229053803958449L, convertKey);
                    try {
                        return (ComponentData) convertMethod.invoke(data, convertArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method mapMethod = ReflectionUtil.method(-2819951690893235712L, closeCondition);
            ComponentHandle componentHandle;
            try {
                componentHandle = (ComponentHandle) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This null-handle check tests the proxyPort part (the low 16 bits of the key) instead
            // of the whole key. Any non-zero low part enables the index-5 call.
            if (proxyPort > '\0' && componentHandle == null) {
                Object[] reportArgs = ReflectionUtil.args(5);
                Method reportMethod = ReflectionUtil.method(-2660029111623998781L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return componentHandle;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends a request on the executor. It mirrors startRequest, but the task converts the client's
     * return value with the listener-to-profile function before completing the future. There is no
     * ready or accept check. The handle's default is a ComponentResult over empty data. Null
     * checks on retryDelay and on the returned handle run only for a positive key.
     */
    @NotNull
    public ComponentHandle sendRequest(long closeCondition, @Nullable ConfigItem retryCount, @NotNull ComponentKey retryDelay) {
        try {
            // Only a positive key checks retryDelay for null, using index 6; with a zero or
            // negative key a null retryDelay goes on into the task unchecked.
            if (closeCondition > 0L && retryDelay == null) {
                Object[] reportArgs = ReflectionUtil.args(6);
                Method reportMethod = ReflectionUtil.method(5365751855615292320L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future = new CompletableFuture<>();
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = ReflectionUtil.args((Runnable) () -> {
                try {
                    // The fixed taskKey means this task's lookups are the same for every caller
                    // key, just as in the other executor tasks.
                    long taskKey = 100749307168485L;
                    long settingsKey = taskKey ^ 0x597a75cc8744L;
                    long endpointKey = taskKey ^ 0x4a973997921aL;
                    long firstOptionKey = taskKey ^ 0x61459591d0c7L;
                    long secondOptionKey = taskKey ^ 0x79fa160256d4L;
                    long thirdOptionKey = taskKey ^ 0x50c75fbe9ad1L;
                    long splitKey = taskKey ^ 0x81ce7b34b2L;
                    int keyHigh = (int) (splitKey >>> 48);
                    int keyMiddle = (int) (splitKey << 16 >>> 32);
                    int keyLow = (int) (splitKey << 48 >>> 48);
                    long requestKey = taskKey ^ 0x28ec4073613cL;
                    long convertKey = taskKey ^ 0x152975a37881L;
                    try {
                        Object[] settingsArgs = ReflectionUtil.args(settingsKey);
                        Method settingsMethod = ReflectionUtil.method(4961585402934290545L, taskKey);
                        ConnectionSettings settings;
                        try {
                            settings = (ConnectionSettings) settingsMethod.invoke(null, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object client = ReflectionUtil.field(4961632186667367810L, taskKey).get(this);
                        Object[] endpointArgs = ReflectionUtil.args(endpointKey);
                        Method endpointMethod = ReflectionUtil.method(4961793850660503384L, taskKey);
                        Object endpoint;
                        try {
                            endpoint = endpointMethod.invoke(null, endpointArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] firstOptionArgs = ReflectionUtil.args(firstOptionKey);
                        Method firstOptionMethod = ReflectionUtil.method(4961738890221408509L, taskKey);
                        Object firstOption;
                        try {
                            firstOption = firstOptionMethod.invoke(settings, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = ReflectionUtil.args(secondOptionKey);
                        Method secondOptionMethod = ReflectionUtil.method(4961391799717343280L, taskKey);
                        Object secondOption;
                        try {
                            secondOption = secondOptionMethod.invoke(settings, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdOptionArgs = ReflectionUtil.args(thirdOptionKey);
                        Method thirdOptionMethod = ReflectionUtil.method(4961314831472854714L, taskKey);
                        Object thirdOption;
                        try {
                            thirdOption = thirdOptionMethod.invoke(settings, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] fourthOptionArgs = ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow);
                        Method fourthOptionMethod = ReflectionUtil.method(4961527562605823314L, taskKey);
                        Object fourthOption;
                        try {
                            fourthOption = fourthOptionMethod.invoke(settings, fourthOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Same argument layout as startRequest's request, except the fifth
                        // argument is false. retryCount fills the slot that authToken fills there.
                        Object[] requestArgs = ReflectionUtil.args(endpoint, firstOption, secondOption, thirdOption, false,
                                fourthOption, requestKey, retryCount, (Consumer<SessionListener>) this::attachListener,
                                retryDelay);
                        Method requestMethod = ReflectionUtil.method(4961442504423055054L, taskKey);
                        Object request;
                        try {
                            request = requestMethod.invoke(client, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The conversion is invoked on the object the client returned. The
                        // function maps each SessionListener to its AuthProfile, with the same
                        // null rule as in startRequest's mapping.
                        Object[] convertArgs = ReflectionUtil.args(convertKey,
                                (Function<SessionListener, AuthProfile>) listener -> {
                            try {
                                long listenerKey = 12746843720372L;
                                long profileKey = listenerKey ^ 0x4b505b47e7f2L;
                                String[] listenerFlags = StateFlags.current();
                                // Returns null for a null listener only when the flags are absent.
                                // Otherwise the profile call is made on the listener regardless.
                                if (listenerFlags == null && listener == null) {
                                    return null;
                                }
                                Object[] profileArgs = ReflectionUtil.args(profileKey);
                                Method profileMethod = ReflectionUtil.method(-8578553191742306598L, listenerKey);
                                try {
                                    return (AuthProfile) profileMethod.invoke(listener, profileArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable e) {
                                throw sneakyThrow(e);
                            }
                        });
                        Method convertMethod = ReflectionUtil.method(4946491674586305802L, taskKey);
                        Object converted;
                        try {
                            converted = convertMethod.invoke(request, convertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The converted object, not the raw request object, is what completes the
                        // future.
                        Object[] completeArgs = ReflectionUtil.args(converted);
                        Method completeMethod = ReflectionUtil.method(5160649201603478645L, taskKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failureArgs = ReflectionUtil.args(failure);
                        Method failureMethod = ReflectionUtil.method(4962522875632176593L, taskKey);
                        ComponentData data;
                        try {
                            data = (ComponentData) failureMethod.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failedArgs = ReflectionUtil.args(new ComponentResult(data, null));
                        Method failedMethod = ReflectionUtil.method(5160649201603478645L, taskKey);
                        try {
                            failedMethod.invoke(future, failedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method submitMethod = ReflectionUtil.method(5293347774485266502L, closeCondition);
            try {
                submitMethod.invoke(executor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The default Supplier builds a ComponentResult from ComponentData returned by a
            // static no-argument call under a fixed key, with a null second part.
            Object[] handleArgs = ReflectionUtil.args(future, (Supplier<ComponentResult>) () -> {
                try {
                    long emptyKey = 31769127633291L;
                    Object[] emptyArgs = ReflectionUtil.noArgs();
                    Method emptyMethod = ReflectionUtil.method(4885556532170098448L, emptyKey);
                    ComponentData data;
                    try {
                        data = (ComponentData) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ComponentResult<>(data, null);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method handleMethod = ReflectionUtil.method(5282604771159235013L, closeCondition);
            ComponentHandle componentHandle;
            try {
                componentHandle = (ComponentHandle) handleMethod.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same positive-key rule as the entry check, with index 7 for a null handle.
            if (closeCondition > 0L && componentHandle == null) {
                Object[] reportArgs = ReflectionUtil.args(7);
                Method reportMethod = ReflectionUtil.method(5365751855615292320L, closeCondition);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return componentHandle;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Callback handed to the client as this::attachListener. For a non-null listener it reads the
     * listener's profile and passes it, together with a derived key, to an instance method of this
     * class that takes (key, profile), the same parameter shape as setSession. A null listener is
     * ignored.
     */
    private void attachListener(SessionListener listener) {
        try {
            // A fixed key, so the callback's lookups do not depend on any caller's closeCondition;
            // it can run on whatever thread the client uses.
            long listenerKey = 56114455745555L;
            long profileKey = listenerKey ^ 0x73ceaa63f955L;
            long sessionKey = listenerKey ^ 0x20f53fc5a7afL;
            if (listener != null) {
                Object[] profileArgs = ReflectionUtil.args(profileKey);
                Method profileMethod = ReflectionUtil.method(-7613929128373512067L, listenerKey);
                Object profile;
                try {
                    profile = profileMethod.invoke(listener, profileArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] sessionArgs = ReflectionUtil.args(sessionKey, profile);
                Method sessionMethod = ReflectionUtil.method(-7615542649199724803L, listenerKey);
                try {
                    sessionMethod.invoke(this, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Installs a profile and saves its values. With no flags, a null profile returns at once;
     * otherwise the profile is written to an instance field. It then reads three values from the
     * profile and passes them to a static store call, checks a static boolean, and if that is true
     * notifies an AuthSession from a static call.
     */
    public void setSession(long closeCondition, AuthProfile authProfile) {
        try {
            // Each split key below is cut into a short top, int middle and char low part, matching
            // the three-part parameters of the calls that receive them.
            long firstValueKey = closeCondition ^ 0x74d56bed8df4L;
            long secondSplit = closeCondition ^ 0x3110cedcfd4L;
            int secondHigh = (int) (secondSplit >>> 48);
            int secondMiddle = (int) (secondSplit << 16 >>> 32);
            int secondLow = (int) (secondSplit << 48 >>> 48);
            long thirdValueKey = closeCondition ^ 0x2c0c444553d7L;
            long storeSplit = closeCondition ^ 0x403865951d59L;
            int storeHigh = (int) (storeSplit >>> 48);
            int storeMiddle = (int) (storeSplit << 16 >>> 32);
            int storeLow = (int) (storeSplit << 48 >>> 48);
            long checkSplit = closeCondition ^ 0x4691c35202e8L;
            int checkHigh = (int) (checkSplit >>> 48);
            int checkMiddle = (int) (checkSplit << 16 >>> 32);
            int checkLow = (int) (checkSplit << 48 >>> 48);
            long sessionKey = closeCondition ^ 0x3a2144a63e8cL;
            long notifyKey = closeCondition ^ 0x1cbb27dd1940L;
            String[] flags = StateFlags.current();
            // The field is written only when the flags are absent; with flags present the field is
            // left alone and the value reads below run on the profile as given.
            if (flags == null) {
                if (authProfile == null) {
                    return;
                }
                ReflectionUtil.field(3602059664881824094L, closeCondition).set(this, authProfile);
            }
            Object[] firstArgs = ReflectionUtil.args(firstValueKey);
            Method firstMethod = ReflectionUtil.method(3645762554745629938L, closeCondition);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(authProfile, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionUtil.args((short) secondHigh, secondMiddle, (char) secondLow);
            Method secondMethod = ReflectionUtil.method(3645859824245537353L, closeCondition);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(authProfile, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            short storeKeyHigh = (short) storeHigh;
            Object[] thirdArgs = ReflectionUtil.args(thirdValueKey);
            Method thirdMethod = ReflectionUtil.method(3602106135151839015L, closeCondition);
            Object thirdValue;
            try {
                thirdValue = thirdMethod.invoke(authProfile, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order matches storeValues: first value, short, int, second value, char,
            // third value. The three key parts must stay in this order for the receiver to rebuild
            // its key.
            Object[] storeArgs = ReflectionUtil.args(firstValue, storeKeyHigh, storeMiddle, secondValue, (char) storeLow, thirdValue);
            Method storeMethod = ReflectionUtil.method(3602436494058794900L, closeCondition);
            try {
                storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionUtil.args((short) checkHigh, checkMiddle, (char) checkLow);
            Method checkMethod = ReflectionUtil.method(3602521900067241094L, closeCondition);
            boolean enabled;
            try {
                // Unboxed, so a null return throws NullPointerException.
                enabled = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] sessionArgs = ReflectionUtil.args(sessionKey);
                Method sessionMethod = ReflectionUtil.method(3671898233116925337L, closeCondition);
                AuthSession session;
                try {
                    session = (AuthSession) sessionMethod.invoke(null, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] notifyArgs;
                // A negative key uses the flags array itself as the argument array for the notify
                // call. Otherwise a derived key is passed, and a null session with no flags ends
                // the method without notifying.
                if (closeCondition < 0L) {
                    notifyArgs = flags;
                } else {
                    if (flags == null && session == null) {
                        return;
                    }
                    notifyArgs = ReflectionUtil.args(notifyKey);
                }
                Method notifyMethod = ReflectionUtil.method(3641125492843619815L, closeCondition);
                try {
                    notifyMethod.invoke(session, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Fetches a user id for host and apiVersion and turns it into a profile. A successful fetch
     * breaks out of the inner labeled block to return the profile. Every failure breaks out of the
     * outer block with a message, and an Exception or IOException is thrown from it. It is marked
     * for removal, and checked failures reach the caller unchanged through sneakyThrow.
     */
    @Deprecated(forRemoval = true)
    @NotNull
    public AuthProfile obtainUserId(String host, String apiVersion, long closeCondition) throws Exception {
        try {
            long checkKey = closeCondition ^ 0x202f88fff3c3L;
            long requestKey = closeCondition ^ 0x45e4359abb2aL;
            long profileKey = closeCondition ^ 0x768db9735bb4L;
            long sessionKey = closeCondition ^ 0x11c8a421c17aL;
            Object[] checkArgs = ReflectionUtil.args(checkKey);
            Method checkMethod = ReflectionUtil.method(-868040541524025824L, closeCondition);
            try {
                // A static call with a derived key runs first. Its return value is ignored, so
                // only its side effects and exceptions matter.
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] flags = StateFlags.current();
            IOException cause = null;
            String message;
            // Two labeled blocks give the control flow. break obtained skips to the null check and
            // return, break failed skips to building the exception, and no path falls out of the
            // inner block without one of these.
            failed: {
                AuthProfile profile;
                obtained: {
                    // A null host with a non-negative key and no flags fails at once with a fixed
                    // message, before any request is made.
                    if (closeCondition >= 0L && flags == null && host == null) {
                        message = decryptString(1311224280 + (char) -31088, 1311224280 + (char) -31689, (int) closeCondition);
                        break failed;
                    }
                    try {
                        String version = apiVersion;
                        // Without flags, a null apiVersion is replaced with the empty literal
                        // before the request; with flags it is passed on as given, null included.
                        if (flags == null) {
                            version = version == null ? "" : apiVersion;
                        }
                        Object[] requestArgs = ReflectionUtil.args(host, requestKey, version);
                        Method requestMethod = ReflectionUtil.method(-1115394305617934123L, closeCondition);
                        ObtainUserIdResponse response;
                        try {
                            response = (ObtainUserIdResponse) requestMethod.invoke(null, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorArgs;
                        // Choice of argument array for the error-text call: a non-positive key
                        // uses the flags array, present flags use no arguments, and only a
                        // positive key with no flags inspects the response code first.
                        if (closeCondition <= 0L) {
                            errorArgs = flags;
                        } else if (flags != null) {
                            errorArgs = ReflectionUtil.noArgs();
                        } else {
                            Object[] codeArgs = ReflectionUtil.noArgs();
                            Method codeMethod = ReflectionUtil.method(-871862783678941412L, closeCondition);
                            ResponseCode code;
                            try {
                                code = (ResponseCode) codeMethod.invoke(response, codeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The response code is compared by reference with a constant read from
                            // a static field, which works for enum-style constants shared as
                            // single instances.
                            if (code == (ResponseCode) ReflectionUtil.field(-871750613781991080L, closeCondition).get(null)) {
                                Object[] userIdArgs = ReflectionUtil.noArgs();
                                Method userIdMethod = ReflectionUtil.method(-1115290351858630016L, closeCondition);
                                String userId;
                                try {
                                    userId = (String) userIdMethod.invoke(response, userIdArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A matching code but a null user id still fails, with its own
                                // message, and no profile is built.
                                if (userId == null) {
                                    message = decryptString(1311224280 + (char) -31087, -1311224280 - 25268, (int) closeCondition);
                                    break failed;
                                }
                                Object[] profileArgs = ReflectionUtil.args(host, userId, profileKey);
                                Method profileMethod = ReflectionUtil.method(-1115498936124581819L, closeCondition);
                                try {
                                    profile = (AuthProfile) profileMethod.invoke(null, profileArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] sessionArgs = ReflectionUtil.args(sessionKey, profile);
                                Method sessionMethod = ReflectionUtil.method(-1115457352377003992L, closeCondition);
                                try {
                                    // The new profile is installed on this handler through an
                                    // instance call with (key, profile), the same shape as
                                    // setSession, before the method returns it.
                                    sessionMethod.invoke(this, sessionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break obtained;
                            }
                            errorArgs = ReflectionUtil.noArgs();
                        }
                        Method errorMethod = ReflectionUtil.method(-871689868850394909L, closeCondition);
                        String error;
                        try {
                            error = (String) errorMethod.invoke(response, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // For a non-matching code, or for the key and flag cases above, the
                        // message is a fixed prefix plus the response's error text.
                        message = decryptString(1311224280 + (char) -31086, -1311224280 + -(char) -28450, (int) closeCondition) + error;
                        break failed;
                    } catch (IOException e) {
                        cause = e;
                        message = decryptString(1311224280 + (char) -31085, 1311224280 + (char) -18111, (int) closeCondition)
                                + e.getMessage();
                        break failed;
                    } catch (Config e) {
                        message = decryptString(1311224280 + (char) -31084, 1311224280 + (char) -19073, (int) closeCondition)
                                + e.getMessage();
                        break failed;
                    }
                }
                // Reached only through break obtained. A positive key with a null profile leads to
                // the index-8 call.
                if (closeCondition > 0L && profile == null) {
                    Object[] reportArgs = ReflectionUtil.args(8);
                    Method reportMethod = ReflectionUtil.method(-1114950950562428592L, closeCondition);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return profile;
            }
            Exception failure = cause;
            // Without flags, a kept IOException cause produces IOException(message, cause);
            // otherwise a plain Exception with the message. With flags present the bare cause is
            // thrown.
            if (flags == null) {
                failure = cause != null ? new IOException(message, cause) : new Exception(message);
            }
            throw failure;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Signs the session out. It reads a token from the session object held in an instance field,
     * replaces that field with a value from a static field, removes three preference entries whose
     * names come from static calls, and finally notifies an object held in another instance field,
     * passing the token it read first.
     */
    public void clearPreferences(long closeCondition) {
        try {
            long tokenKey = closeCondition ^ 0x30259c4fe296L;
            long firstNameSplit = closeCondition ^ 0x9bc5c404b50L;
            int nameHigh = (int) (firstNameSplit >>> 48);
            int nameMiddle = (int) (firstNameSplit << 16 >>> 32);
            int nameLow = (int) (firstNameSplit << 48 >>> 48);
            long secondNameKey = closeCondition ^ 0x6f2ab372621bL;
            long thirdNameKey = closeCondition ^ 0x242f27977e69L;
            long notifyKey = closeCondition ^ 0x2d7522c8cc7aL;
            // The token must be read before the field is replaced below, because the notification
            // at the end needs the old session's token and the replacement would no longer supply
            // it.
            Object session = ReflectionUtil.field(-9170443713485111265L, closeCondition).get(this);
            Object[] tokenArgs = ReflectionUtil.args(tokenKey);
            Method tokenMethod = ReflectionUtil.method(-9170353207452256666L, closeCondition);
            String token;
            try {
                token = (String) tokenMethod.invoke(session, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object emptySession = ReflectionUtil.field(-9171140517548435820L, closeCondition).get(null);
            // Swapped before the preferences are removed, so code reading this field during the
            // removals already sees the replacement value.
            ReflectionUtil.field(-9170443713485111265L, closeCondition).set(this, emptySession);
            Object[] firstNameArgs = ReflectionUtil.args((short) nameHigh, nameMiddle, (char) nameLow);
            Method firstNameMethod = ReflectionUtil.method(-9171074115456401792L, closeCondition);
            String firstName;
            try {
                firstName = (String) firstNameMethod.invoke(null, firstNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The entry is removed by the name the lookup returned. Each of the three names comes
            // from its own call.
            Prefs.remove(firstName);
            Object[] secondNameArgs = ReflectionUtil.args(secondNameKey);
            Method secondNameMethod = ReflectionUtil.method(-9171531358837067098L, closeCondition);
            String secondName;
            try {
                secondName = (String) secondNameMethod.invoke(null, secondNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondName);
            Object[] thirdNameArgs = ReflectionUtil.args(thirdNameKey);
            Method thirdNameMethod = ReflectionUtil.method(-9171465309722919737L, closeCondition);
            String thirdName;
            try {
                thirdName = (String) thirdNameMethod.invoke(null, thirdNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdName);
            // The listener is read from its field only after the preferences are gone, so it is
            // notified after the stored state has been cleared.
            Object listener = ReflectionUtil.field(-9168459832755930726L, closeCondition).get(this);
            Object[] notifyArgs = ReflectionUtil.args(notifyKey, token);
            Method notifyMethod = ReflectionUtil.method(-9171426018894545647L, closeCondition);
            try {
                notifyMethod.invoke(listener, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads one stored value: gets the preference name from a static call, reads it from Prefs
     * with a null default, and passes the result with a derived key to a static call taking (key,
     * value), the shape of decode. A missing preference gives null to that call, and decode
     * returns null for null input when the flags are absent.
     */
    @Nullable
    private static String readStoredValue(long storedCredentials) {
        try {
            long nameKey = storedCredentials ^ 0x1ad3416e5c0dL;
            long decodeKey = storedCredentials ^ 0x686e4c7f7badL;
            Object[] nameArgs = ReflectionUtil.args(nameKey);
            Method nameMethod = ReflectionUtil.method(-4706726516716401488L, storedCredentials);
            String name;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionUtil.args(decodeKey, Prefs.get(name, null));
            Method decodeMethod = ReflectionUtil.method(-4707285626437094423L, storedCredentials);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same as readStoredValue, but the preference name comes from a call taking the split key
     * (short, int, char), the shape of firstStoredKey.
     */
    @Nullable
    private static String readStoredSecondaryValue(long closeCondition) {
        try {
            long nameSplit = closeCondition ^ 0x5567b02359e0L;
            int nameHigh = (int) (nameSplit >>> 48);
            int nameMiddle = (int) (nameSplit << 16 >>> 32);
            int nameLow = (int) (nameSplit << 48 >>> 48);
            long decodeKey = closeCondition ^ 0x414c5200570bL;
            Object[] nameArgs = ReflectionUtil.args((short) nameHigh, nameMiddle, (char) nameLow);
            Method nameMethod = ReflectionUtil.method(-7923643235600962512L, closeCondition);
            String name;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionUtil.args(decodeKey, Prefs.get(name, null));
            Method decodeMethod = ReflectionUtil.method(-7923391351766048945L, closeCondition);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same steps as readStoredValue, with its own ids and derived keys for the name lookup and the
     * decode call.
     */
    @Nullable
    private static String readStoredTertiaryValue(long closeCondition) {
        try {
            long nameKey = closeCondition ^ 0x6eaf8d22ce2L;
            long decodeKey = closeCondition ^ 0x3f5261261730L;
            Object[] nameArgs = ReflectionUtil.args(nameKey);
            Method nameMethod = ReflectionUtil.method(-3300212594469441972L, closeCondition);
            String name;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionUtil.args(decodeKey, Prefs.get(name, null));
            Method decodeMethod = ReflectionUtil.method(-3300844314779492492L, closeCondition);
            try {
                return (String) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes the three values to Prefs in encoded form. The first value is always put. The second
     * is put only when present, the key's middle part is non-negative and there are no flags. The
     * third is put when present, and with no flags a missing third value removes its entry. The
     * key arrives as keyHigh, keyMiddle and keyLow and is rebuilt first.
     */
    private static void storeValues(String firstValue, short keyHigh, int keyMiddle, String secondValue, char keyLow, String thirdValue) {
        try {
            // Rebuilds the key from its parts: keyHigh is the top 16 bits, keyMiddle the middle
            // 32, keyLow the low 16. For example parts 0x0000, 0x00001234 and 0x5678 give
            // 0x0000000012345678.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long firstNameSplit = key ^ 0x55ade1dfe748L;
            int nameHigh = (int) (firstNameSplit >>> 48);
            int nameMiddle = (int) (firstNameSplit << 16 >>> 32);
            int nameLow = (int) (firstNameSplit << 48 >>> 48);
            long encodeKey = key ^ 0x76dd9952d128L;
            long secondNameKey = key ^ 0x333b0eedce03L;
            long thirdNameKey = key ^ 0x783e9a08d271L;
            String[] flags = StateFlags.current();
            Object[] firstNameArgs = ReflectionUtil.args((short) nameHigh, nameMiddle, (char) nameLow);
            Method firstNameMethod = ReflectionUtil.method(3216010759182963352L, key);
            String firstName;
            try {
                firstName = (String) firstNameMethod.invoke(null, firstNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same encodeKey is used for all three values, so all three are encoded the same
            // way, each under its own preference name.
            Object[] firstEncodeArgs = ReflectionUtil.args(firstValue, encodeKey);
            Method firstEncodeMethod = ReflectionUtil.method(3216144288999754023L, key);
            String firstEncoded;
            try {
                firstEncoded = (String) firstEncodeMethod.invoke(null, firstEncodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(firstName, firstEncoded);
            // removable tracks the value whose presence decides the final step. It starts as the
            // second value and becomes the third value once the second-value block runs.
            String removable = secondValue;
            // A negative keyMiddle or present flags skip the second value entirely. A null second
            // value leaves the existing second entry untouched; it is not removed.
            if (keyMiddle >= 0 && flags == null) {
                if (secondValue != null) {
                    Object[] secondNameArgs = ReflectionUtil.args(secondNameKey);
                    Method secondNameMethod = ReflectionUtil.method(3215694120315428542L, key);
                    String secondName;
                    try {
                        secondName = (String) secondNameMethod.invoke(null, secondNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondEncodeArgs = ReflectionUtil.args(secondValue, encodeKey);
                    Method secondEncodeMethod = ReflectionUtil.method(3216144288999754023L, key);
                    String secondEncoded;
                    try {
                        secondEncoded = (String) secondEncodeMethod.invoke(null, secondEncodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(secondName, secondEncoded);
                }
                removable = thirdValue;
            }
            if (flags == null) {
                Object[] thirdNameArgs = ReflectionUtil.args(thirdNameKey);
                Method thirdNameMethod = ReflectionUtil.method(3215628361044463839L, key);
                // With no flags and a non-null third value, that value is encoded and put, and the
                // method returns before any removal.
                if (removable != null) {
                    String thirdName;
                    try {
                        thirdName = (String) thirdNameMethod.invoke(null, thirdNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] thirdEncodeArgs = ReflectionUtil.args(thirdValue, encodeKey);
                    Method thirdEncodeMethod = ReflectionUtil.method(3216144288999754023L, key);
                    String thirdEncoded;
                    try {
                        thirdEncoded = (String) thirdEncodeMethod.invoke(null, thirdEncodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.put(thirdName, thirdEncoded);
                    return;
                }
                try {
                    // With a null third value, removable becomes the third preference name, so the
                    // remove below deletes that entry and no stale third value remains.
                    removable = (String) thirdNameMethod.invoke(null, thirdNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached with no flags only when the third value is null, to remove the third entry.
            // With flags present it is called with the second value as given.
            Prefs.remove(removable);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a decoded constant. The split key is rebuilt into a long and its low 32 bits are the
     * seed for decryptString, so the string returned depends on the caller's key.
     */
    private static String firstStoredKey(short keyHigh, int keyMiddle, char keyLow) {
        return decryptString(1849921980 - (char) -29002, 1849921980 - 29119,
                (int) ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48));
    }

    /**
     * Returns a decoded constant seeded with the low 32 bits of closeCondition; the id and mask
     * are fixed.
     */
    private static String secondStoredKey(long closeCondition) {
        return decryptString(-2123334000 - -(char) -21570, -2123334000 - -(char) -10133, (int) closeCondition);
    }

    /**
     * Same pattern as secondStoredKey with its own fixed id and mask.
     */
    private static String thirdStoredKey(long closeCondition) {
        return decryptString(362015340 + 19409, -362015340 - 23482, (int) closeCondition);
    }

    /**
     * Turns a string into its stored form: its bytes, in a Charset read from a static field, are
     * XORed by a static call with a derived key, run through an encoder object from a static call,
     * and turned back into a string in the same Charset. Present flags return the value unchanged;
     * null returns null.
     */
    private static String encode(String value, long closeCondition) {
        try {
            long xorKey = closeCondition ^ 0x7ed717d5df3cL;
            String[] flags = StateFlags.current();
            if (flags != null) {
                return value;
            }
            if (value == null) {
                return null;
            }
            Object[] encoderArgs = ReflectionUtil.noArgs();
            Method encoderMethod = ReflectionUtil.method(-177593882417925793L, closeCondition);
            Object encoder;
            try {
                encoder = encoderMethod.invoke(null, encoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] xorArgs = ReflectionUtil.args(xorKey,
                    value.getBytes((Charset) ReflectionUtil.field(-176518974724742870L, closeCondition).get(null)));
            // The XOR step comes before the encoder. decode reverses the order, running the
            // decoder first and the XOR second.
            Method xorMethod = ReflectionUtil.method(-175883328004775494L, closeCondition);
            byte[] mixed;
            try {
                mixed = (byte[]) xorMethod.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArgs = ReflectionUtil.args(mixed);
            Method encodeMethod = ReflectionUtil.method(-175953177652830462L, closeCondition);
            byte[] encoded;
            try {
                encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same Charset field is used for the input bytes and the output string, so both
            // conversions use one encoding.
            return new String(encoded, (Charset) ReflectionUtil.field(-176518974724742870L, closeCondition).get(null));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reverses encode's steps in the opposite order: the string's bytes go through a decoder
     * object from a static call, then through the XOR call with a derived key, and become a string
     * again. Present flags return the value as given; null returns null. It has package
     * visibility, unlike encode.
     */
    static String decode(long closeCondition, String value) {
        try {
            long xorKey = closeCondition ^ 0x498c8d7be7b7L;
            String[] flags = StateFlags.current();
            if (flags != null) {
                return value;
            }
            if (value == null) {
                return null;
            }
            Object[] decoderArgs = ReflectionUtil.noArgs();
            Method decoderMethod = ReflectionUtil.method(-4167617232913799044L, closeCondition);
            Object decoder;
            try {
                decoder = decoderMethod.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionUtil.args(value.getBytes((Charset) ReflectionUtil.field(-4249190542861903455L,
                    closeCondition).get(null)));
            Method decodeMethod = ReflectionUtil.method(-4122317115007705770L, closeCondition);
            byte[] decoded;
            try {
                decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] xorArgs = ReflectionUtil.args(xorKey, decoded);
            Method xorMethod = ReflectionUtil.method(-4250249814183077583L, closeCondition);
            byte[] plain;
            try {
                plain = (byte[]) xorMethod.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new String(plain, (Charset) ReflectionUtil.field(-4249190542861903455L, closeCondition).get(null));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * XORs data in place with a key array read from a static field: byte i is XORed with key[i %
     * key.length], so with a 4-byte key byte 6 uses key[2]. The same array is returned. An empty
     * data array is returned at once; present flags return it on the first pass, before any byte
     * changes.
     */
    private static byte[] xorWithKey(long closeCondition, byte[] data) {
        try {
            String[] flags = StateFlags.current();
            // Read once per call, so every byte of this call uses the same key array.
            byte[] key = (byte[]) ReflectionUtil.field(2501432838327344742L, closeCondition).get(null);
            int index = 0;
            // a non-positive call key never advances the index
            while (index < data.length) {
                if (closeCondition > 0L) {
                    if (flags != null) {
                        return data;
                    }
                    // The modulo repeats the key over longer data. The change is made in place, so
                    // callers that keep a reference to the input array see the XORed bytes.
                    data[index] ^= key[index % key.length];
                    index++;
                }
            }
            return data;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a message and always throws. The format string and the argument count depend on the
     * index: 4 and 6 use one format with three arguments, and every other index uses another
     * format with two. Argument 0 depends only on whether the index is 4 or 6. Argument 1 varies
     * by index, and indices 4 and 6 also get their own argument 2. The resulting message goes into
     * an IllegalArgumentException for 4 and 6, and into an IllegalStateException otherwise.
     */
    private static void reportNull(int index) {
        try {
            long seed = 2619120851000L;
            String[] flags = StateFlags.current();
            String format;
            switch (index) {
                case 4:
                case 6:
                    format = decryptString(809226180 - 32040, 809226180 - (char) -26192, (int) seed);
                    break;
                default:
                    format = decryptString(809226180 - 32037, -809226180 - -(char) -21426, (int) seed);
                    break;
            }
            int size;
            // With flags present the array size is the index itself, not the count the format
            // needs.
            if (flags != null) {
                size = index;
            } else {
                switch (index) {
                    case 4:
                    case 6:
                        size = 3;
                        break;
                    default:
                        size = 2;
                        break;
                }
            }
            Object[] formatArgs = new Object[size];
            if (flags == null) {
                switch (index) {
                    case 4:
                    case 6:
                        formatArgs[0] = decryptString(809226180 - 32042, -809226180 - -(char) -24163, (int) seed);
                        break;
                    default:
                        formatArgs[0] = decryptString(809226180 - 32039, 809226180 - (char) -24754, (int) seed);
                        break;
                }
            }
            // With no flags, each case sets argument 1 and breaks, so exactly one assignment runs.
            // Index 0 takes the default branch, and 2 and 3 share one value.
            switch (index) {
                default:
                    formatArgs[1] = decryptString(809226180 - 32041, -809226180 - -22034, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 1:
                    formatArgs[1] = decryptString(809226180 - 32044, -809226180 - -22293, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 2:
                case 3:
                    formatArgs[1] = decryptString(809226180 - 32043, 809226180 - (char) -16786, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 4:
                case 6:
                    formatArgs[1] = decryptString(809226180 - 32062, -809226180 - -(char) -18237, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 5:
                    formatArgs[1] = decryptString(809226180 - 32061, -809226180 - -(char) -15414, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 7:
                    formatArgs[1] = decryptString(809226180 - 32064, -809226180 - -(char) -25442, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 8:
                    formatArgs[1] = decryptString(809226180 - 32063, -809226180 - -(char) -24672, (int) seed);
                    break;
            }
            // Only indices 4 and 6 set argument 2; other indices take the default and break
            // without touching it, which fits their two-slot array.
            switch (index) {
                default:
                    if (flags == null) {
                        break;
                    }
                case 4:
                    formatArgs[2] = decryptString(809226180 - 32066, 809226180 - 32164, (int) seed);
                    if (flags == null) {
                        break;
                    }
                case 6:
                    formatArgs[2] = decryptString(809226180 - 32065, -809226180 - -22792, (int) seed);
                    break;
            }
            // String.format fills the placeholders from formatArgs in order.
            String message = String.format(format, formatArgs);
            RuntimeException failure;
            // The same indices appear as the lone argument at the null checks in the public
            // methods: 4 and 6 where a @NotNull parameter is null, the others where a @NotNull
            // result is null.
            switch (index) {
                case 4:
                case 6:
                    failure = new IllegalArgumentException(message);
                    break;
                default:
                    failure = new IllegalStateException(message);
                    break;
            }
            throw failure;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a decoded string from the cache, decoding it on the first request. The slot is the
     * low 16 bits of id ^ seed ^ a fixed constant and must be in 0..21, or the array access
     * throws. The first character's low byte chooses a shift from a 256-entry table. Two 8-bit
     * keys come from mask ^ seed: its low byte minus the shift for even positions, its second byte
     * minus the shift for odd positions, each wrapped into 0..255.
     */
    private static String decryptString(int id, int mask, int seed) {
        int index = (id ^ seed ^ 0xffffcaae) & 0xffff;
        // Only an empty slot is decoded. Once filled, a slot is returned as stored, whatever mask
        // and seed later callers pass.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // Only the low 8 bits of the first character choose the shift, so characters that
            // differ only above bit 7 choose the same shift.
            switch (chars[0] & 0xff) {
                case 0: shift = 18; break;
                case 1: shift = 183; break;
                case 2: shift = 215; break;
                case 3: shift = 130; break;
                case 4: shift = 5; break;
                case 5: shift = 1; break;
                case 6: shift = 65; break;
                case 7: shift = 123; break;
                case 8: shift = 66; break;
                case 9: shift = 49; break;
                case 10: shift = 173; break;
                case 11: shift = 41; break;
                case 12: shift = 122; break;
                case 13: shift = 156; break;
                case 14: shift = 210; break;
                case 15: shift = 3; break;
                case 16: shift = 98; break;
                case 17: shift = 255; break;
                case 18: shift = 51; break;
                case 19: shift = 55; break;
                case 20: shift = 21; break;
                case 21: shift = 189; break;
                case 22: shift = 19; break;
                case 23: shift = 34; break;
                case 24: shift = 10; break;
                case 25: shift = 140; break;
                case 26: shift = 142; break;
                case 27: shift = 185; break;
                case 28: shift = 92; break;
                case 29: shift = 144; break;
                case 30: shift = 7; break;
                case 31: shift = 116; break;
                case 32: shift = 143; break;
                case 33: shift = 36; break;
                case 34: shift = 8; break;
                case 35: shift = 48; break;
                case 36: shift = 167; break;
                case 37: shift = 74; break;
                case 38: shift = 58; break;
                case 39: shift = 82; break;
                case 40: shift = 71; break;
                case 41: shift = 0; break;
                case 42: shift = 209; break;
                case 43: shift = 40; break;
                case 44: shift = 56; break;
                case 45: shift = 211; break;
                case 46: shift = 155; break;
                case 47: shift = 184; break;
                case 48: shift = 24; break;
                case 49: shift = 120; break;
                case 50: shift = 20; break;
                case 51: shift = 240; break;
                case 52: shift = 154; break;
                case 53: shift = 15; break;
                case 54: shift = 179; break;
                case 55: shift = 203; break;
                case 56: shift = 115; break;
                case 57: shift = 72; break;
                case 58: shift = 243; break;
                case 59: shift = 233; break;
                case 60: shift = 225; break;
                case 61: shift = 132; break;
                case 62: shift = 53; break;
                case 63: shift = 125; break;
                case 64: shift = 22; break;
                case 65: shift = 80; break;
                case 66: shift = 200; break;
                case 67: shift = 46; break;
                case 68: shift = 78; break;
                case 69: shift = 192; break;
                case 70: shift = 37; break;
                case 71: shift = 180; break;
                case 72: shift = 103; break;
                case 73: shift = 110; break;
                case 74: shift = 93; break;
                case 75: shift = 186; break;
                case 76: shift = 13; break;
                case 77: shift = 223; break;
                case 78: shift = 199; break;
                case 79: shift = 181; break;
                case 80: shift = 188; break;
                case 81: shift = 106; break;
                case 82: shift = 133; break;
                case 83: shift = 90; break;
                case 84: shift = 39; break;
                case 85: shift = 195; break;
                case 86: shift = 213; break;
                case 87: shift = 172; break;
                case 88: shift = 124; break;
                case 89: shift = 68; break;
                case 90: shift = 127; break;
                case 91: shift = 61; break;
                case 92: shift = 221; break;
                case 93: shift = 63; break;
                case 94: shift = 77; break;
                case 95: shift = 165; break;
                case 96: shift = 121; break;
                case 97: shift = 236; break;
                case 98: shift = 70; break;
                case 99: shift = 174; break;
                case 100: shift = 107; break;
                case 101: shift = 95; break;
                case 102: shift = 241; break;
                case 103: shift = 238; break;
                case 104: shift = 131; break;
                case 105: shift = 219; break;
                case 106: shift = 202; break;
                case 107: shift = 153; break;
                case 108: shift = 198; break;
                case 109: shift = 104; break;
                case 110: shift = 170; break;
                case 111: shift = 166; break;
                case 112: shift = 168; break;
                case 113: shift = 139; break;
                case 114: shift = 31; break;
                case 115: shift = 201; break;
                case 116: shift = 214; break;
                case 117: shift = 11; break;
                case 118: shift = 16; break;
                case 119: shift = 86; break;
                case 120: shift = 149; break;
                case 121: shift = 244; break;
                case 122: shift = 83; break;
                case 123: shift = 152; break;
                case 124: shift = 101; break;
                case 125: shift = 47; break;
                case 126: shift = 108; break;
                case 127: shift = 175; break;
                case 128: shift = 126; break;
                case 129: shift = 129; break;
                case 130: shift = 27; break;
                case 131: shift = 151; break;
                case 132: shift = 158; break;
                case 133: shift = 35; break;
                case 134: shift = 246; break;
                case 135: shift = 134; break;
                case 136: shift = 29; break;
                case 137: shift = 187; break;
                case 138: shift = 159; break;
                case 139: shift = 194; break;
                case 140: shift = 148; break;
                case 141: shift = 73; break;
                case 142: shift = 164; break;
                case 143: shift = 177; break;
                case 144: shift = 128; break;
                case 145: shift = 67; break;
                case 146: shift = 79; break;
                case 147: shift = 157; break;
                case 148: shift = 147; break;
                case 149: shift = 52; break;
                case 150: shift = 204; break;
                case 151: shift = 119; break;
                case 152: shift = 45; break;
                case 153: shift = 84; break;
                case 154: shift = 146; break;
                case 155: shift = 235; break;
                case 156: shift = 102; break;
                case 157: shift = 81; break;
                case 158: shift = 190; break;
                case 159: shift = 137; break;
                case 160: shift = 176; break;
                case 161: shift = 212; break;
                case 162: shift = 6; break;
                case 163: shift = 42; break;
                case 164: shift = 17; break;
                case 165: shift = 85; break;
                case 166: shift = 230; break;
                case 167: shift = 4; break;
                case 168: shift = 247; break;
                case 169: shift = 25; break;
                case 170: shift = 191; break;
                case 171: shift = 245; break;
                case 172: shift = 193; break;
                case 173: shift = 114; break;
                case 174: shift = 96; break;
                case 175: shift = 250; break;
                case 176: shift = 57; break;
                case 177: shift = 171; break;
                case 178: shift = 94; break;
                case 179: shift = 252; break;
                case 180: shift = 254; break;
                case 181: shift = 160; break;
                case 182: shift = 33; break;
                case 183: shift = 207; break;
                case 184: shift = 208; break;
                case 185: shift = 38; break;
                case 186: shift = 136; break;
                case 187: shift = 62; break;
                case 188: shift = 220; break;
                case 189: shift = 196; break;
                case 190: shift = 224; break;
                case 191: shift = 43; break;
                case 192: shift = 88; break;
                case 193: shift = 145; break;
                case 194: shift = 12; break;
                case 195: shift = 26; break;
                case 196: shift = 60; break;
                case 197: shift = 118; break;
                case 198: shift = 253; break;
                case 199: shift = 249; break;
                case 200: shift = 217; break;
                case 201: shift = 112; break;
                case 202: shift = 248; break;
                case 203: shift = 216; break;
                case 204: shift = 234; break;
                case 205: shift = 87; break;
                case 206: shift = 222; break;
                case 207: shift = 237; break;
                case 208: shift = 232; break;
                case 209: shift = 100; break;
                case 210: shift = 242; break;
                case 211: shift = 32; break;
                case 212: shift = 14; break;
                case 213: shift = 69; break;
                case 214: shift = 109; break;
                case 215: shift = 163; break;
                case 216: shift = 141; break;
                case 217: shift = 50; break;
                case 218: shift = 23; break;
                case 219: shift = 59; break;
                case 220: shift = 251; break;
                case 221: shift = 9; break;
                case 222: shift = 28; break;
                case 223: shift = 2; break;
                case 224: shift = 226; break;
                case 225: shift = 64; break;
                case 226: shift = 228; break;
                case 227: shift = 162; break;
                case 228: shift = 117; break;
                case 229: shift = 227; break;
                case 230: shift = 169; break;
                case 231: shift = 205; break;
                case 232: shift = 113; break;
                case 233: shift = 89; break;
                case 234: shift = 30; break;
                case 235: shift = 111; break;
                case 236: shift = 178; break;
                case 237: shift = 229; break;
                case 238: shift = 76; break;
                case 239: shift = 150; break;
                case 240: shift = 44; break;
                case 241: shift = 75; break;
                case 242: shift = 138; break;
                case 243: shift = 161; break;
                case 244: shift = 206; break;
                case 245: shift = 231; break;
                case 246: shift = 239; break;
                case 247: shift = 54; break;
                case 248: shift = 99; break;
                case 249: shift = 91; break;
                case 250: shift = 182; break;
                case 251: shift = 197; break;
                case 252: shift = 105; break;
                case 253: shift = 218; break;
                case 254: shift = 97; break;
                default: shift = 135; break;
            }
            // Both keys come from this one value. For example, if mask ^ seed gives 0x1234 and the
            // shift is 0x10, the even key is 0x34 - 0x10 = 0x24 and the odd key is 0x12 - 0x10 =
            // 0x02.
            int combined = mask ^ seed;
            int evenKey = (combined & 0xff) - shift;
            // Wraps into 0..255. For example, a low byte of 0x05 with shift 0x10 gives -11, and
            // adding 256 makes it 245.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each key depends only on the
            // decoded characters at its own positions.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3 (low three bits move to the top) and XORs
                    // in the character just decoded. The & 0xff drops the bits shifted past bit 7,
                    // so each next key depends on the previous output character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so every caller of this slot gets the same String instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    /**
     * Rethrows any Throwable without declaring it. At call sites T is inferred as
     * RuntimeException, and the unchecked cast is erased at run time, so checked exceptions pass
     * through unchanged. Callers write throw sneakyThrow(e) so the compiler sees that the
     * statement never completes normally; the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
