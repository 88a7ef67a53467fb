/*
 * Finds up to four optional feature components in the collection that the transport returns at
 * construction. Each public request then hands a ThrowableComputable, together with a key, to a
 * reflectively resolved method on this object, which returns a CompletableFuture; most requests
 * first check that the matching component is present. runComputation shows how that work runs: it
 * submits a task to an executor read from a field and completes the future with the computed value
 * or with the thrown failure. Every reflective call unwraps InvocationTargetException so callers
 * see the callee's own exception, and every instance method passes any Throwable to sneakyThrow.
 * All logged error texts and string check arguments come from decodeString, which reads a small
 * table filled once by the static initializer.
 */
package com.intellij.ide.errors;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.AssetException;
import com.intellij.ide.remote.CacheKey;
import com.intellij.ide.remote.ContentUnavailableException;
import com.intellij.ide.remote.Element2;
import com.intellij.ide.remote.LaunchException;
import com.intellij.ide.remote.ProcessingException;
import com.intellij.ide.remote.ResolvedEntry;
import com.intellij.ide.consent.CardId;
import com.intellij.ide.consent.ConsentModel;
import com.intellij.ide.license.ActionCheck;
import com.intellij.ide.remote.license.AssetCallback;
import com.intellij.ide.remote.license.AssetRequest;
import com.intellij.ide.license.AssetSource;
import com.intellij.ide.license.AssetSynchronizer;
import com.intellij.ide.remote.license.CommandResult;
import com.intellij.ide.license.ErrorAttachment;
import com.intellij.ide.remote.license.FileInfo;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.license.Record;
import com.intellij.ide.errors.RemoteSessionGate;
import com.intellij.ide.remote.license.SessionInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.remote.call.ButtonState;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dispatches session requests to the feature components found at construction and runs the work
 * on the application executor. Member calls are resolved reflectively from key-derived ids.
 */
public class RemoteSessionBridge {

    /**
     * Assigned at the end of the static initializer, after both string tables. The error reports
     * in the request methods cast to Logger a static field read by reflective id; they do not name
     * this field directly.
     */
    private static final Logger LOG;

    /**
     * Shared application pool from AppExecutorUtil, assigned once in the constructor.
     * runComputation submits its tasks to an executor read reflectively from a field of this
     * object.
     */
    @NotNull private final ExecutorService executor;
    /**
     * Consent model given by the caller, stored unchanged for later reflective field reads.
     */
    @NotNull private final ConsentModel handler;
    /**
     * Source of the component collection, which the constructor queries once; the reference is
     * kept for later reads.
     */
    @NotNull private final NodeSource transport;
    /**
     * Passed with a key derived from the constructor key as the arguments of the collection query,
     * and then stored.
     */
    @NotNull private final CacheKey context;

    /**
     * These four component fields stay null when the constructor's collection has no element of
     * their type. The request methods read fields of these types and treat null as the feature
     * being missing.
     */
    @Nullable private final AssetSynchronizer clientPanel;
    @Nullable private final RemoteSessionGate rootNode;
    @Nullable private final SessionInfo sessionInfo;
    @Nullable private final FileInfo fileInfo;

    /**
     * Encoded strings unpacked by the static initializer; slot i is decoded on demand into the
     * same slot of decode.
     */
    private static final String[] encoded;
    /**
     * Per-slot cache of decoded strings with the same 18 slots as encoded; a slot stays null until
     * its string is first requested.
     */
    private static final String[] decode;

    /**
     * The long key selects the reflective members used here and is XOR-mixed into the collection
     * query argument.
     */
    public RemoteSessionBridge(@NotNull ConsentModel handler,
                               @NotNull NodeSource transport,
                               @NotNull long key,
                               @NotNull CacheKey context) {
        try {
            // XOR with a fixed constant gives the query key; XOR is its own inverse, so applying
            // the same constant again gives back the original key.
            long elementsKey = key ^ 0x21fdcb18cab9L;
            this.executor = AppExecutorUtil.getAppExecutorService();

            this.handler = handler;
            this.transport = transport;
            this.context = context;

            // The query receives the derived key and then the cache key, packed into an array for
            // reflective invocation.
            Object[] elementsArgs = CodeWithMeReflection.args(elementsKey, context);
            Method elementsMethod = CodeWithMeReflection.method(-6121291149953663495L, key);
            Collection elements;
            try {
                // Invoked on the transport. The result must be a Collection, or the cast throws
                // and construction fails.
                elements = (Collection) elementsMethod.invoke(transport, elementsArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the exception so the transport's own failure reaches the caller instead
                // of the reflection wrapper. The same unwrapping follows every reflective call in
                // the class.
                throw e.getTargetException();
            }

            // ContainerUtil.find returns the first element that passes the test, or null. An empty
            // collection therefore leaves all four fields null, and one element that implements
            // several of these types fills several fields.
            this.rootNode = (RemoteSessionGate) ContainerUtil.find(elements, it -> it instanceof RemoteSessionGate);
            this.clientPanel = (AssetSynchronizer) ContainerUtil.find(elements, it -> it instanceof AssetSynchronizer);
            this.sessionInfo = (SessionInfo) ContainerUtil.find(elements, it -> it instanceof SessionInfo);
            this.fileInfo = (FileInfo) ContainerUtil.find(elements, it -> it instanceof FileInfo);
        } catch (Throwable t) {
            // sneakyThrow rethrows checked exceptions without declaring them, so construction
            // fails with the original Throwable.
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes through more gates than any other request: component presence, a check on the
     * caller's list, and a CardId state test. Each rejection is returned as a failed future, not
     * thrown.
     */
    public CompletableFuture submitRequest(long key, List list) {
        try {
            // Each step gets its own key by XOR with a distinct constant, so the one caller key
            // fixes every value derived below.
            long formatKey = key ^ 0x18d689c14cc2L;
            long stateKey = key ^ 0x2a010f4695fL;
            // Splits the 64-bit state key into its top 16 bits, its middle 32 bits and its low 16
            // bits. For example, 0x0001000200030004 gives 0x0001, 0x00020003 and 0x0004.
            // sendCommand does the reverse and rebuilds a long from such a char, int and int.
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMiddle = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long payloadKey = key ^ 0x4f74054b6eb3L;
            long requestKey = key ^ 0xebb9108efcbL;
            long runKey = key ^ 0x196b123babfaL;
            // When isEnabled returns true, the whole block is skipped and control falls through to
            // the FeatureUnavailableException future at the end.
            boolean skip = FeatureToggles.isEnabled();
            if (!skip) {
                // Reads a field of this object that is cast to AssetSynchronizer.
                Object supported = (AssetSynchronizer) CodeWithMeReflection.field(-3559345485697806922L, key).get(this);
                // For a non-negative key, a null synchronizer is only logged here. Control then
                // also reaches the unavailable future at the end.
                if (key >= 0L && supported == null) {
                    ((Logger) CodeWithMeReflection.field(-3559700041126935319L, key).get(null))
                            .error(new IllegalStateException(decodeString(13500210 + (char) -13234,
                                    13500210 + (char) -12808, (int) key)));
                } else {
                    if (key >= 0L) {
                        // The string argument of the list check comes from decodeString, with the
                        // low 32 bits of the key as mask.
                        Object[] checkArgs = CodeWithMeReflection.args(decodeString(13500210 + (char) -13233,
                                13500210 + (char) -17349, (int) key));
                        Method checkMethod = CodeWithMeReflection.method(-3573136692287131120L, key);
                        try {
                            // Invoked on the caller's list. Its result replaces supported and is
                            // unboxed below as a Boolean.
                            supported = checkMethod.invoke(list, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    boolean available = (Boolean) supported;
                    // A false check gives a failed future that carries an IllegalStateException.
                    // Its text is formatted by a static member from a decoded pattern, the format
                    // key and an empty argument array.
                    if (!available) {
                        Object[] messageArgs = CodeWithMeReflection.args(decodeString(13500210 + (char) -13232,
                                -13500210 + -(char) -5356, (int) key), formatKey, new Object[0]);
                        Method messageMethod = CodeWithMeReflection.method(-3653322926068500811L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = CodeWithMeReflection.args(new IllegalStateException(message));
                        Method failMethod = CodeWithMeReflection.method(-3549789256958571376L, key);
                        try {
                            // The static member receives the exception and returns the future
                            // given back to the caller, so the rejection is reported
                            // asynchronously.
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    // Reads the component that receives the state lookup, using a field id that is
                    // read again below for the payload.
                    Object handlerObject = CodeWithMeReflection.field(-3559194378477914423L, key).get(this);
                    // The state lookup receives the state key in three parts; the cast to char
                    // keeps exactly the top 16 bits.
                    Object[] stateArgs = CodeWithMeReflection.args((char) stateKeyHigh, stateKeyMiddle, stateKeyLow);
                    Method stateMethod = CodeWithMeReflection.method(-3629597598057917395L, key);
                    CardId state;
                    try {
                        state = (CardId) stateMethod.invoke(handlerObject, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Reference comparison against a static CardId. Any other result, null
                    // included, gives the same kind of failed future as the list check, with its
                    // own decoded pattern.
                    if (state != (CardId) CodeWithMeReflection.field(-3641015403625097982L, key).get(null)) {
                        Object[] messageArgs = CodeWithMeReflection.args(decodeString(13500210 + (char) -13231,
                                -13500210 + -(char) -31375, (int) key), formatKey, new Object[0]);
                        Method messageMethod = CodeWithMeReflection.method(-3653322926068500811L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = CodeWithMeReflection.args(new IllegalStateException(message));
                        Method failMethod = CodeWithMeReflection.method(-3549789256958571376L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    // Same field id as the state read above; this second read supplies the object
                    // that yields the LicenseText payload.
                    Object payloadSource = CodeWithMeReflection.field(-3559194378477914423L, key).get(this);
                    Object[] payloadArgs = CodeWithMeReflection.args(payloadKey);
                    Method payloadMethod = CodeWithMeReflection.method(-3654578299440731237L, key);
                    LicenseText payload;
                    try {
                        payload = (LicenseText) payloadMethod.invoke(payloadSource, payloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Built on the calling thread from the payload, the request key, a static
                    // AssetSource and the caller's list, and captured by the task below.
                    AssetRequest request = new AssetRequest(payload, requestKey,
                            (AssetSource) CodeWithMeReflection.field(-3629251680826952358L, key).get(null), list);
                    // The task body runs later. It uses its own fixed key instead of one derived
                    // from the caller's key, so its member lookups do not depend on the request.
                    Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                        long lambdaKey = 11024769297372L;
                        long applyKey = lambdaKey ^ 0x22a525002c3fL;
                        long entryKey = lambdaKey ^ 0x1d5b0efd0f4aL;
                        Object target = CodeWithMeReflection.field(2984170745517337157L, lambdaKey).get(this);
                        Object[] applyArgs = CodeWithMeReflection.args(request, applyKey);
                        Method applyMethod = CodeWithMeReflection.method(3047436635097028196L, lambdaKey);
                        try {
                            // Applies the request to a component read from this object. It then
                            // resolves the entry with a call shaped like findEntry, which takes a
                            // key and the same field value.
                            applyMethod.invoke(target, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] entryArgs = CodeWithMeReflection.args(entryKey,
                                CodeWithMeReflection.field(2984170745517337157L, lambdaKey).get(this));
                        Method entryMethod = CodeWithMeReflection.method(2983996742872621078L, lambdaKey);
                        try {
                            return (ButtonState) entryMethod.invoke(this, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    });
                    Method runMethod = CodeWithMeReflection.method(-3559093402390447540L, key);
                    try {
                        // Invoked on this with the run key and the task, the argument shape of
                        // runComputation; the returned future becomes the method's result.
                        return (CompletableFuture) runMethod.invoke(this, runArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached when the toggle is on, or after a missing synchronizer was logged for a
            // non-negative key; no work is scheduled on this path.
            Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
            Method failMethod = CodeWithMeReflection.method(-3549789256958571376L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules opening a session through the gate component and returns its future, or a failed
     * future when the gate is absent.
     */
    public CompletableFuture openSession(long key) {
        try {
            long runKey = key ^ 0x5cc18e59d14bL;
            boolean skip = FeatureToggles.isEnabled();
            // With the toggle off, a null gate field is logged and answered with a
            // FeatureUnavailableException future. With the toggle on, this check is skipped and
            // the task is scheduled regardless.
            if (!skip && (RemoteSessionGate) CodeWithMeReflection.field(-5464267725653955355L, key).get(this) == null) {
                ((Logger) CodeWithMeReflection.field(-5465080735800099240L, key).get(null))
                        .error(new IllegalStateException(decodeString(-1666423980 - -19937, 1666423980 - 17503,
                                (int) key)));
                Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
                Method failMethod = CodeWithMeReflection.method(-5472479580375812575L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The task opens, reads the entry and then closes, in that order; if reading the entry
            // throws, the close call below is never made.
            Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                long lambdaKey = 102267323890280L;
                long sourceKey = lambdaKey ^ 0x7a7fa1cddcefL;
                long openKey = lambdaKey ^ 0x41ad8dcbf3d1L;
                int openKeyHigh = (int) (openKey >>> 48);
                int openKeyMiddle = (int) (openKey << 16 >>> 32);
                int openKeyLow = (int) (openKey << 48 >>> 48);
                long entryKey = lambdaKey ^ 0x4a5f1e0b1efeL;
                long closeKey = lambdaKey ^ 0x78581ae20644L;
                // target and source are two reads of the same field id, so both calls act on one
                // component unless that field changes between the reads.
                Object target = CodeWithMeReflection.field(4097530751408152595L, lambdaKey).get(this);
                Object source = CodeWithMeReflection.field(4097530751408152595L, lambdaKey).get(this);
                Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
                Method sourceMethod = CodeWithMeReflection.method(4322062281769228432L, lambdaKey);
                Object value;
                try {
                    // The value produced here goes to the open call, placed between the split key
                    // parts.
                    value = sourceMethod.invoke(source, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The open call receives the top key part as a char, then the middle part, the
                // value and the low part.
                Object[] openArgs = CodeWithMeReflection.args((char) openKeyHigh, openKeyMiddle, value, openKeyLow);
                Method openMethod = CodeWithMeReflection.method(4316844884799358118L, lambdaKey);
                try {
                    openMethod.invoke(target, openArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] entryArgs = CodeWithMeReflection.args(entryKey,
                        CodeWithMeReflection.field(4097530751408152595L, lambdaKey).get(this));
                Method entryMethod = CodeWithMeReflection.method(4097464489177149858L, lambdaKey);
                ButtonState entry;
                try {
                    // The entry is captured before the close call, so the returned state is the
                    // one seen while the session was open.
                    entry = (ButtonState) entryMethod.invoke(this, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] closeArgs = CodeWithMeReflection.args(closeKey,
                        CodeWithMeReflection.field(4097530751408152595L, lambdaKey).get(this));
                Method closeMethod = CodeWithMeReflection.method(4097878319694307174L, lambdaKey);
                try {
                    closeMethod.invoke(this, closeArgs);
                    // Returned only once the close call has completed without throwing.
                    return entry;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            Method runMethod = CodeWithMeReflection.method(-5464332259790765827L, key);
            try {
                return (CompletableFuture) runMethod.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes the gate through four chained stages, each invoked on the previous stage's result:
     * wrap, map to a ButtonState, filter by an ErrorAttachment check, then open a built URL in the
     * browser.
     */
    private void attachRoot(long key, RemoteSessionGate gate) {
        try {
            Object[] wrapArgs = CodeWithMeReflection.args(gate);
            Method wrapMethod = CodeWithMeReflection.method(4446797636910086691L, key);
            Object wrapped;
            try {
                // Static call with the gate as its only argument; the object it returns starts the
                // chain.
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The mapping function asks the gate for its ButtonState through a member that takes
            // no arguments.
            Object[] mapArgs = CodeWithMeReflection.args((Function<RemoteSessionGate, ButtonState>) sessionGate -> {
                try {
                    long lambdaKey = 18222624335761L;
                    Object[] stateArgs = CodeWithMeReflection.noArgs();
                    Method stateMethod = CodeWithMeReflection.method(-1865347518415894458L, lambdaKey);
                    try {
                        return (ButtonState) stateMethod.invoke(sessionGate, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method mapMethod = CodeWithMeReflection.method(4446840975738408254L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Accepts a state only when its check object answers TRUE for a fresh ActionCheck.
            // Boolean.TRUE.equals treats a null or non-Boolean answer as rejection.
            Object[] filterArgs = CodeWithMeReflection.args((Predicate<ButtonState>) state -> {
                try {
                    long lambdaKey = 131450035788104L;
                    long checkKey = lambdaKey ^ 0x3cd165214a66L;
                    long actionKey = lambdaKey ^ 0x49ade2dd580bL;
                    boolean toggled = FeatureToggles.isEnabled();
                    // With the toggle off, anything other than an ErrorAttachment is rejected
                    // before any reflective call.
                    if (!toggled && !(state instanceof ErrorAttachment)) {
                        return false;
                    }
                    ErrorAttachment attachment = (ErrorAttachment) state;
                    Object[] checkArgs = CodeWithMeReflection.args(checkKey);
                    // The attachment first yields a check object, keyed by checkKey; the
                    // ActionCheck decision is then asked of that object, not of the attachment.
                    Method checkMethod = CodeWithMeReflection.method(6350586281161152466L, lambdaKey);
                    Object check;
                    try {
                        check = checkMethod.invoke(attachment, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] actionArgs = CodeWithMeReflection.args(new ActionCheck(), actionKey);
                    Method actionMethod = CodeWithMeReflection.method(6350534617289813681L, lambdaKey);
                    Object accepted;
                    try {
                        accepted = actionMethod.invoke(check, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return Boolean.TRUE.equals(accepted);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method filterMethod = CodeWithMeReflection.method(4446987141409494374L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The action does not use the filtered state. It builds its URL from the captured gate
            // and from fields of this object.
            Object[] consumeArgs = CodeWithMeReflection.args((Consumer<ButtonState>) state -> {
                try {
                    long lambdaKey = 79322413196183L;
                    long idSourceKey = lambdaKey ^ 0x1678b6cc44aL;
                    long idKey = lambdaKey ^ 0x7f41cb5a9d12L;
                    long nameKey = lambdaKey ^ 0x580a6930ead2L;
                    long providerKey = lambdaKey ^ 0x7d6467bd765dL;
                    long builderKey = lambdaKey ^ 0x195465ca6944L;
                    long formatterKey = lambdaKey ^ 0x6c83cc18ba50L;
                    long urlKey = lambdaKey ^ 0x74db572f4541L;
                    int urlKeyHigh = (int) (urlKey >>> 48);
                    int urlKeyMiddle = (int) (urlKey << 16 >>> 32);
                    int urlKeyLow = (int) (urlKey << 48 >>> 48);
                    boolean toggled = FeatureToggles.isEnabled();
                    Object[] idSourceArgs = CodeWithMeReflection.args(idSourceKey);
                    Method idSourceMethod = CodeWithMeReflection.method(-2154959601717801863L, lambdaKey);
                    Object idSource;
                    try {
                        idSource = idSourceMethod.invoke(gate, idSourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] idArgs = CodeWithMeReflection.args(idKey);
                    Method idMethod = CodeWithMeReflection.method(-2154731412232742383L, lambdaKey);
                    int id;
                    try {
                        // The id is unboxed from Integer; a null result would throw
                        // NullPointerException inside the action.
                        id = (Integer) idMethod.invoke(idSource, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Renders the id in decimal, so 42 becomes "42" before it goes into the URL.
                    String idText = Integer.toString(id);
                    // The name comes from a field of this object, not from the gate.
                    Object nameSource = CodeWithMeReflection.field(-2224262707472863855L, lambdaKey).get(this);
                    Object[] nameArgs = CodeWithMeReflection.args(nameKey);
                    Method nameMethod = CodeWithMeReflection.method(-2154869529743642369L, lambdaKey);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(nameSource, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] providerArgs = CodeWithMeReflection.args(providerKey);
                    Method providerMethod = CodeWithMeReflection.method(-2097656144820498195L, lambdaKey);
                    Object provider;
                    try {
                        // A static provider yields a builder, and the builder yields the formatter
                        // that assembles the URL; each step uses the previous result as its
                        // target.
                        provider = providerMethod.invoke(null, providerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] builderArgs = CodeWithMeReflection.args(builderKey);
                    Method builderMethod = CodeWithMeReflection.method(-2098010321787186884L, lambdaKey);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(provider, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] formatterArgs = CodeWithMeReflection.args(formatterKey);
                    Method formatterMethod = CodeWithMeReflection.method(-2097860573958117040L, lambdaKey);
                    Object formatter;
                    try {
                        formatter = formatterMethod.invoke(builder, formatterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL call receives the top key part, the name, the id text, an explicit
                    // null in fourth position, and then the middle and low key parts.
                    Object[] urlArgs = CodeWithMeReflection.args((char) urlKeyHigh, name, idText, null,
                            urlKeyMiddle, urlKeyLow);
                    Method urlMethod = CodeWithMeReflection.method(-2154774154386321899L, lambdaKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(formatter, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With the toggle off, a null URL ends the action quietly before
                    // BrowserUtil.browse is reached.
                    if (!toggled && url == null) {
                        return;
                    }
                    // Opens the URL through BrowserUtil from the platform, which hands it to the
                    // system browser.
                    BrowserUtil.browse(url);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method consumeMethod = CodeWithMeReflection.method(4446936097927815412L, key);
            try {
                // Hands the action to the filtered stage; this is the last step of the chain, and
                // its result is discarded.
                consumeMethod.invoke(filtered, consumeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds an asset request from the caller's list and schedules it, like submitRequest but
     * without the list check and the CardId test. Here the list comes before the key.
     */
    public CompletableFuture startJob(List list, long key) {
        try {
            long payloadKey = key ^ 0x10318d0e59d8L;
            long requestKey = key ^ 0x51fe194dd8a0L;
            long runKey = key ^ 0x462e9a7e9c91L;
            boolean skip = FeatureToggles.isEnabled();
            if (!skip) {
                // A present synchronizer leads straight to building the request; a null one falls
                // out of this branch to the log call below.
                if ((AssetSynchronizer) CodeWithMeReflection.field(-436297869967574307L, key).get(this) != null) {
                    Object payloadSource = CodeWithMeReflection.field(-436729504186728030L, key).get(this);
                    Object[] payloadArgs = CodeWithMeReflection.args(payloadKey);
                    Method payloadMethod = CodeWithMeReflection.method(-422481691706204944L, key);
                    LicenseText payload;
                    try {
                        // The payload is fetched from another field of this object, with a key
                        // derived from the caller's key.
                        payload = (LicenseText) payloadMethod.invoke(payloadSource, payloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Same four-part request as in submitRequest: payload, request key, static
                    // AssetSource and the list.
                    AssetRequest request = new AssetRequest(payload, requestKey,
                            (AssetSource) CodeWithMeReflection.field(-375426601957506260L, key).get(null), list);
                    Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                        long lambdaKey = 98828205562499L;
                        long applyKey = lambdaKey ^ 0x7141fe631d60L;
                        long entryKey = lambdaKey ^ 0x4ebfd59e3e15L;
                        // The task applies the request and then returns the entry from the
                        // findEntry-shaped call as its ButtonState.
                        Object target = CodeWithMeReflection.field(1744780503477607194L, lambdaKey).get(this);
                        Object[] applyArgs = CodeWithMeReflection.args(request, applyKey);
                        Method applyMethod = CodeWithMeReflection.method(1951739370572310331L, lambdaKey);
                        try {
                            applyMethod.invoke(target, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] entryArgs = CodeWithMeReflection.args(entryKey,
                                CodeWithMeReflection.field(1744780503477607194L, lambdaKey).get(this));
                        Method entryMethod = CodeWithMeReflection.method(1744611448966566217L, lambdaKey);
                        try {
                            return (ButtonState) entryMethod.invoke(this, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    });
                    Method runMethod = CodeWithMeReflection.method(-436620268869153497L, key);
                    try {
                        return (CompletableFuture) runMethod.invoke(this, runArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ((Logger) CodeWithMeReflection.field(-436223637336706174L, key).get(null))
                        .error(new IllegalStateException(decodeString(-2004060300 - 31365, 2004060300 + (char) -29429,
                                (int) key)));
            }
            // Reached when the toggle is on, or after a missing synchronizer was logged; both
            // cases return a FeatureUnavailableException future.
            Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
            Method failMethod = CodeWithMeReflection.method(-443672458152002565L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules applying the given asset and returns the resolved entry, cast to LicensedAsset,
     * through the task's future.
     */
    public CompletableFuture requestFileAction(@NotNull LicensedAsset asset, long key) {
        try {
            long runKey = key ^ 0x3f2a726be80L;
            // Uses the alternate toggle. Here a true value turns the null check on, the reverse of
            // the methods that read isEnabled.
            boolean checked = FeatureToggles.isEnabledAlt();
            Object result = this;
            if (key > 0L) {
                // When checked, a null synchronizer is logged and answered with a
                // FeatureUnavailableException future.
                if (checked && (AssetSynchronizer) CodeWithMeReflection.field(-2602886271155398452L, key).get(this) == null) {
                    ((Logger) CodeWithMeReflection.field(-2602098490944089709L, key).get(null))
                            .error(new IllegalStateException(decodeString(-1244378580 - 27438,
                                    1244378580 + (char) -32334, (int) key)));
                    Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
                    Method failMethod = CodeWithMeReflection.method(-2610249521726121494L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                    long lambdaKey = 126087834047677L;
                    long applyKey = lambdaKey ^ 0x4642ca665f56L;
                    long entryKey = lambdaKey ^ 0x65f0f507302bL;
                    Object target = CodeWithMeReflection.field(1587694586637473060L, lambdaKey).get(this);
                    // The caller's asset is applied first; the entry lookup that follows then
                    // reads the state this call left behind.
                    Object[] applyArgs = CodeWithMeReflection.args(asset, applyKey);
                    Method applyMethod = CodeWithMeReflection.method(1574175089134944042L, lambdaKey);
                    try {
                        applyMethod.invoke(target, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] entryArgs = CodeWithMeReflection.args(entryKey,
                            CodeWithMeReflection.field(1587694586637473060L, lambdaKey).get(this));
                    Method entryMethod = CodeWithMeReflection.method(1587573370543824759L, lambdaKey);
                    Object entry;
                    try {
                        entry = entryMethod.invoke(this, entryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The entry is cast to LicensedAsset; a non-null value of any other type
                    // throws ClassCastException inside the task.
                    return (LicensedAsset) entry;
                });
                Method runMethod = CodeWithMeReflection.method(-2602634243145617610L, key);
                try {
                    // The runner's return value is stored in result and cast to CompletableFuture
                    // on return.
                    result = runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Opens the trimmed URL through the gate component. The task then decides whether a launch is
     * needed, and whether to return an entry or fail with a launch error.
     */
    public CompletableFuture requestUrl(@NotNull long key, @NotNull String url) {
        try {
            long runKey = key ^ 0x588ac73985fbL;
            boolean checked = FeatureToggles.isEnabledAlt();
            Object result = this;
            if (key >= 0L) {
                // Same pattern as requestFileAction: the alternate toggle turns on the null check
                // of the gate field.
                if (checked && (RemoteSessionGate) CodeWithMeReflection.field(-2262213017198135211L, key).get(this) == null) {
                    ((Logger) CodeWithMeReflection.field(-2263016696829859096L, key).get(null))
                            .error(new IllegalStateException(decodeString(-708040140 - -(char) -17583,
                                    708040140 - (char) -14129, (int) key)));
                    Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
                    Method failMethod = CodeWithMeReflection.method(-2252401677611130223L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                    // The task's fixed key is the source of every key used inside it, including
                    // the key of the nested launch task.
                    long lambdaKey = 97416230446394L;
                    long openKey = lambdaKey ^ 0x443601876c83L;
                    int openKeyHigh = (int) (openKey >>> 48);
                    int openKeyMiddle = (int) (openKey << 16 >>> 32);
                    int openKeyLow = (int) (openKey << 48 >>> 48);
                    long checkKey = lambdaKey ^ 0x13c5865eb614L;
                    long actionKey = lambdaKey ^ 0x66b901a2a479L;
                    long waitKey = lambdaKey ^ 0x6ac693ac2efL;
                    long entryKey = lambdaKey ^ 0x4fc4924781acL;
                    boolean toggled = FeatureToggles.isEnabledAlt();
                    Object target = CodeWithMeReflection.field(-6372770383747039423L, lambdaKey).get(this);
                    // trim removes leading and trailing whitespace. It runs inside the task, so a
                    // null url fails the task, not the call.
                    Object[] openArgs = CodeWithMeReflection.args((char) openKeyHigh, openKeyMiddle, url.trim(),
                            openKeyLow);
                    Method openMethod = CodeWithMeReflection.method(-6576796874213090316L, lambdaKey);
                    try {
                        openMethod.invoke(target, openArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // error stays null unless a launch attempt returns a LaunchException.
                    LaunchException error = null;
                    try {
                        Object stateSource = CodeWithMeReflection.field(-6372770383747039423L, lambdaKey).get(this);
                        Object[] stateArgs = CodeWithMeReflection.noArgs();
                        Method stateMethod = CodeWithMeReflection.method(-6577581631372440851L, lambdaKey);
                        ButtonState state;
                        try {
                            // The component that opened the URL is asked, through a member without
                            // arguments, for the state that decides whether a launch is needed.
                            state = (ButtonState) stateMethod.invoke(stateSource, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // outcome starts as the state itself and is replaced only by the result of
                        // the wait below.
                        Object outcome = state;
                        boolean accepted = false;
                        if (toggled) {
                            // An ErrorAttachment state is confirmed through the same check and
                            // ActionCheck sequence that attachRoot uses. A confirmed state needs
                            // no launch.
                            if (state instanceof ErrorAttachment) {
                                ErrorAttachment attachment = (ErrorAttachment) state;
                                Object[] checkArgs = CodeWithMeReflection.args(checkKey);
                                Method checkMethod = CodeWithMeReflection.method(-6605655270730519648L, lambdaKey);
                                Object check;
                                try {
                                    check = checkMethod.invoke(attachment, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] actionArgs = CodeWithMeReflection.args(new ActionCheck(), actionKey);
                                Method actionMethod = CodeWithMeReflection.method(-6605779536772689213L, lambdaKey);
                                Object confirmed;
                                try {
                                    confirmed = actionMethod.invoke(check, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                accepted = Boolean.TRUE.equals(confirmed);
                            }
                            if (!accepted) {
                                // The launch task returns its LaunchException as a value instead
                                // of throwing it. The waited result is therefore null after a
                                // successful launch, or the exception to report.
                                Object[] waitArgs = CodeWithMeReflection.args(waitKey, (ThrowableComputable) () -> {
                                    long innerKey = 71256780444024L;
                                    long launchKey = innerKey ^ 0x26d6b623d202L;
                                    int launchKeyHigh = (int) (launchKey >>> 48);
                                    int launchKeyMiddle = (int) (launchKey << 16 >>> 32);
                                    int launchKeyLow = (int) (launchKey << 48 >>> 48);
                                    try {
                                        Object launcher = CodeWithMeReflection.field(1426875057438264067L, innerKey)
                                                .get(this);
                                        Object[] launchArgs = CodeWithMeReflection.args((char) launchKeyHigh,
                                                launchKeyMiddle, launchKeyLow);
                                        Method launchMethod = CodeWithMeReflection.method(1427525769293567149L,
                                                innerKey);
                                        try {
                                            launchMethod.invoke(launcher, launchArgs);
                                            // null marks a successful launch.
                                            return null;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (LaunchException launchError) {
                                        return launchError;
                                    }
                                });
                                Method waitMethod = CodeWithMeReflection.method(-6372997340464819367L, lambdaKey);
                                Object future;
                                try {
                                    // Scheduled on this object with the wait key and the launch
                                    // task, the argument shape of runComputation.
                                    future = waitMethod.invoke(this, waitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The wait is bounded at 5000 milliseconds, which is five seconds.
                                // Any exception from this call, such as one raised when the bound
                                // runs out, is swallowed by the catch below and leaves error null.
                                Object[] timeoutArgs = CodeWithMeReflection.args(5000L, TimeUnit.MILLISECONDS);
                                Method timeoutMethod = CodeWithMeReflection.method(-6372938924598201356L, lambdaKey);
                                try {
                                    outcome = timeoutMethod.invoke(future, timeoutArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        if (!accepted) {
                            // After a successful launch the outcome is null, so error stays null
                            // and the entry path below is taken.
                            error = (LaunchException) outcome;
                        }
                    } catch (Throwable ignored) {
                        // a failed check or wait leaves no launch error
                    }

                    // With the toggle on and no launch error, the task resolves the entry through
                    // the findEntry-shaped call and returns it.
                    if (toggled && error == null) {
                        Object[] entryArgs = CodeWithMeReflection.args(entryKey,
                                CodeWithMeReflection.field(-6372770383747039423L, lambdaKey).get(this));
                        Method entryMethod = CodeWithMeReflection.method(-6372844548709486864L, lambdaKey);
                        try {
                            return (ButtonState) entryMethod.invoke(this, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // A captured LaunchException fails the task with that same exception.
                    throw error;
                });
                Method runMethod = CodeWithMeReflection.method(-2262268772426017715L, key);
                try {
                    result = runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a task that acquires an asset, applies a fresh request, reads the list and
     * releases the asset. The list is returned through the future.
     */
    public CompletableFuture listAssets(long key) {
        try {
            long runKey = key ^ 0x76d2fad1b301L;
            boolean skip = FeatureToggles.isEnabled();
            // With the toggle off, a null synchronizer is logged and answered with a
            // FeatureUnavailableException future.
            if (!skip && (AssetSynchronizer) CodeWithMeReflection.field(-2998898609539410611L, key).get(this) == null) {
                ((Logger) CodeWithMeReflection.field(-2998825511875666926L, key).get(null))
                        .error(new IllegalStateException(decodeString(-400287780 - -(char) -17501,
                                400287780 - (char) -20963, (int) key)));
                Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
                Method failMethod = CodeWithMeReflection.method(-3006167304236526485L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                long lambdaKey = 48269004206211L;
                long acquireKey = lambdaKey ^ 0x3807f2d9472bL;
                long payloadKey = lambdaKey ^ 0x23cc855cd21fL;
                long requestKey = lambdaKey ^ 0x65235ccc63e6L;
                long applyKey = lambdaKey ^ 0x34542ac7760L;
                long listKey = lambdaKey ^ 0xcb79a12bb01L;
                long releaseKey = lambdaKey ^ 0x1f0956303b68L;
                Object target = CodeWithMeReflection.field(8229983738423947546L, lambdaKey).get(this);
                Object[] acquireArgs = CodeWithMeReflection.args(acquireKey);
                Method acquireMethod = CodeWithMeReflection.method(8147007601445476642L, lambdaKey);
                LicensedAsset asset;
                try {
                    // Acquired before the try, so the finally below releases only an asset that
                    // was actually obtained.
                    asset = (LicensedAsset) acquireMethod.invoke(target, acquireArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    try {
                        Object applyTarget = CodeWithMeReflection.field(8229983738423947546L, lambdaKey).get(this);
                        // The payload comes from a different field than the one that receives the
                        // request; the request, the listing and the release all go to the
                        // acquiring component.
                        Object payloadSource = CodeWithMeReflection.field(8230151475760073317L, lambdaKey).get(this);
                        Object[] payloadArgs = CodeWithMeReflection.args(payloadKey);
                        Method payloadMethod = CodeWithMeReflection.method(8206746950363273015L, lambdaKey);
                        LicenseText payload;
                        try {
                            payload = (LicenseText) payloadMethod.invoke(payloadSource, payloadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // This request uses the two-argument AssetRequest form, request key then
                        // payload, unlike the four-argument form in submitRequest.
                        Object[] applyArgs = CodeWithMeReflection.args(new AssetRequest(requestKey, payload), applyKey);
                        Method applyMethod = CodeWithMeReflection.method(8148571492038479163L, lambdaKey);
                        try {
                            applyMethod.invoke(applyTarget, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object listSource = CodeWithMeReflection.field(8229983738423947546L, lambdaKey).get(this);
                        Object[] listArgs = CodeWithMeReflection.args(listKey);
                        Method listMethod = CodeWithMeReflection.method(8206599163066670318L, lambdaKey);
                        try {
                            // The listing is read from the same component right after the apply,
                            // so it reflects the request just made.
                            return (List) listMethod.invoke(listSource, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (ContentUnavailableException unavailable) {
                        Object[] emptyArgs = CodeWithMeReflection.noArgs();
                        Method emptyMethod = CodeWithMeReflection.method(8146772998690535097L, lambdaKey);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } finally {
                    // Runs on every exit from the try, normal or exceptional. If the release
                    // itself throws, that exception replaces the task's result or its earlier
                    // failure.
                    Object releaseTarget = CodeWithMeReflection.field(8229983738423947546L, lambdaKey).get(this);
                    Object[] releaseArgs = CodeWithMeReflection.args(asset, releaseKey);
                    Method releaseMethod = CodeWithMeReflection.method(8207474611852303124L, lambdaKey);
                    try {
                        releaseMethod.invoke(releaseTarget, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            });
            Method runMethod = CodeWithMeReflection.method(-2999150160807812425L, key);
            try {
                return (CompletableFuture) runMethod.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes its key already split into a char and two ints and rebuilds the long. It sends a
     * command with a callback and maps a processing failure to an optional reset before rethrowing
     * it.
     */
    public CompletableFuture sendCommand(@NotNull char keyHigh, @NotNull @Nullable String command, int keyMiddle,
                                         int keyLow, @Nullable Runnable onReady) {
        try {
            // keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47 and keyLow bits 0 to 15, so (1,
            // 0x00020003, 4) gives 0x0001000200030004. The left shifts before each unsigned right
            // shift drop the sign extension of the ints.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x5f163debdcfcL;
            boolean skip = FeatureToggles.isEnabled();
            Object result = this;
            // A char is never negative, so every call enters this branch and result is replaced by
            // the runner's return value.
            if (keyHigh >= '\0') {
                // With the toggle off, a null SessionInfo field is logged and answered with a
                // FeatureUnavailableException future.
                if (!skip && (SessionInfo) CodeWithMeReflection.field(-5071572084995663823L, key).get(this) == null) {
                    ((Logger) CodeWithMeReflection.field(-5071297473419414545L, key).get(null))
                            .error(new IllegalStateException(decodeString(790483170 + (char) -5216,
                                    -790483170 + -(char) -9948, (int) key)));
                    Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
                    Method failMethod = CodeWithMeReflection.method(-5063494006425715818L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                    long lambdaKey = 86330228176210L;
                    long prepareKey = lambdaKey ^ 0x2a9d326535a8L;
                    long callbackKey = lambdaKey ^ 0x72f8619d09ebL;
                    long sendKey = lambdaKey ^ 0x6c8bee6c1d4bL;
                    int sendKeyHigh = (int) (sendKey >>> 48);
                    int sendKeyMiddle = (int) (sendKey << 16 >>> 32);
                    int sendKeyLow = (int) (sendKey << 48 >>> 48);
                    long entryKey = lambdaKey ^ 0x59d9bb1d51c4L;
                    long checkKey = lambdaKey ^ 0x4385a443eab1L;
                    int checkKeyHigh = (int) (checkKey >>> 48);
                    int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
                    int checkKeyLow = (int) (checkKey << 48 >>> 48);
                    long detailKey = lambdaKey ^ 0xd3972f51ca5L;
                    long resetKey = lambdaKey ^ 0x5ffcdcdd9558L;
                    // Read once when the task starts; the callback reads the alternate toggle
                    // again for each record it receives.
                    boolean toggled = FeatureToggles.isEnabledAlt();
                    try {
                        Object target = CodeWithMeReflection.field(8639425433051338314L, lambdaKey).get(this);
                        Object[] prepareArgs = CodeWithMeReflection.args(prepareKey);
                        Method prepareMethod = CodeWithMeReflection.method(8414137948592655473L, lambdaKey);
                        try {
                            // Prepares the target before the send; both calls go to the component
                            // read from the same field id.
                            prepareMethod.invoke(target, prepareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object sendTarget = CodeWithMeReflection.field(8639425433051338314L, lambdaKey).get(this);
                        Object[] sendArgs = CodeWithMeReflection.args((char) sendKeyHigh, sendKeyMiddle,
                                new AssetCallback(callbackKey, command, (Consumer<Record>) record -> {
                                    boolean readyToggled = FeatureToggles.isEnabledAlt();
                                    if (record == null) {
                                        return;
                                    }
                                    if (readyToggled && onReady == null) {
                                        return;
                                    }
                                    onReady.run();
                                }), sendKeyLow);
                        Method sendMethod = CodeWithMeReflection.method(8414389237096384089L, lambdaKey);
                        try {
                            // The send receives the top key part as a char, the middle part, the
                            // callback wrapper and the low part.
                            sendMethod.invoke(sendTarget, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] entryArgs = CodeWithMeReflection.args(entryKey,
                                CodeWithMeReflection.field(8639425433051338314L, lambdaKey).get(this));
                        Method entryMethod = CodeWithMeReflection.method(8639889498223165080L, lambdaKey);
                        Object entry;
                        try {
                            entry = entryMethod.invoke(this, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The entry resolved after the send is returned as the task's
                        // CommandResult.
                        return (CommandResult) entry;
                    } catch (ProcessingException failure) {
                        // With the alternate toggle off, the failure is rethrown untouched and no
                        // reset happens.
                        if (!toggled) {
                            throw failure;
                        }
                        Object[] checkArgs = CodeWithMeReflection.args((char) checkKeyHigh, checkKeyMiddle, checkKeyLow);
                        Method checkMethod = CodeWithMeReflection.method(8420042819530463845L, lambdaKey);
                        boolean handled;
                        try {
                            // The failure is asked, with the split check key, whether it was
                            // handled. A handled failure, or an unhandled one whose detail string
                            // is null, triggers the reset.
                            handled = (Boolean) checkMethod.invoke(failure, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        boolean reset = handled;
                        if (!handled) {
                            Object[] detailArgs = CodeWithMeReflection.args(detailKey);
                            Method detailMethod = CodeWithMeReflection.method(8420303879442098876L, lambdaKey);
                            String detail;
                            try {
                                detail = (String) detailMethod.invoke(failure, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // An unhandled failure that carries a non-null detail skips the reset.
                            reset = detail == null;
                        }
                        if (reset) {
                            Object resetTarget = CodeWithMeReflection.field(8639425433051338314L, lambdaKey).get(this);
                            Object[] resetArgs = CodeWithMeReflection.args(resetKey);
                            Method resetMethod = CodeWithMeReflection.method(8420241342407383295L, lambdaKey);
                            try {
                                resetMethod.invoke(resetTarget, resetArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        throw failure;
                    } catch (Throwable failure) {
                        // Any other failure resets the target unconditionally before being
                        // rethrown; if the reset throws, that exception replaces the failure.
                        Object resetTarget = CodeWithMeReflection.field(8639425433051338314L, lambdaKey).get(this);
                        Object[] resetArgs = CodeWithMeReflection.args(resetKey);
                        Method resetMethod = CodeWithMeReflection.method(8420241342407383295L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw failure;
                    }
                });
                Method runMethod = CodeWithMeReflection.method(-5071676511643972278L, key);
                try {
                    result = runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a single entry lookup for a component field and returns it as a ButtonState
     * through the future, after an alternate-toggle null check of the FileInfo field.
     */
    public CompletableFuture fetchContent(long key) {
        try {
            long runKey = key ^ 0x2603a923d065L;
            boolean checked = FeatureToggles.isEnabledAlt();
            if (checked && (FileInfo) CodeWithMeReflection.field(-5402073119283007456L, key).get(this) == null) {
                ((Logger) CodeWithMeReflection.field(-5402533101753073802L, key).get(null))
                        .error(new IllegalStateException(decodeString(-1143585750 - -27632, 1143585750 - (char) -27048,
                                (int) key)));
                Object[] failArgs = CodeWithMeReflection.args(new FeatureUnavailableException());
                Method failMethod = CodeWithMeReflection.method(-5394289727037442289L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] runArgs = CodeWithMeReflection.args(runKey, (ThrowableComputable) () -> {
                long lambdaKey = 63952874388677L;
                // The entry key is derived inline by XOR from the task's fixed key.
                Object[] entryArgs = CodeWithMeReflection.args(lambdaKey ^ 0x2d77d9d41853L,
                        CodeWithMeReflection.field(4499862396373416789L, lambdaKey).get(this));
                Method entryMethod = CodeWithMeReflection.method(4499229165738882831L, lambdaKey);
                try {
                    return (ButtonState) entryMethod.invoke(this, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            Method runMethod = CodeWithMeReflection.method(-5403000134746455597L, key);
            try {
                return (CompletableFuture) runMethod.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Registers the element, resolves a ResolvedEntry and asks that entry for a ButtonState. The
     * request tasks call members with this same key-and-field argument shape to get their results.
     */
    @Nullable
    private ButtonState findEntry(long key, Element2 element) throws Exception {
        try {
            long registerKey = key ^ 0x1dd1b23c54ceL;
            long resolveKey = key ^ 0x6a158ac1dccdL;
            long stateKey = key ^ 0x65045dde6e19L;
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMiddle = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            // The toggle is kept as 0 or 1 because it also serves as the top key part when the key
            // is not positive.
            int toggled = FeatureToggles.isEnabledAlt() ? 1 : 0;
            Object registry = CodeWithMeReflection.field(2747291111981734826L, key).get(this);
            Object[] registerArgs = CodeWithMeReflection.args(
                    CodeWithMeReflection.field(2747349306773383824L, key).get(this), registerKey, element);
            Method registerMethod = CodeWithMeReflection.method(2670527326667706047L, key);
            try {
                registerMethod.invoke(registry, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object resolver = CodeWithMeReflection.field(2747291111981734826L, key).get(this);
            Object[] resolveArgs = CodeWithMeReflection.args(resolveKey,
                    CodeWithMeReflection.field(2747349306773383824L, key).get(this));
            Method resolveMethod = CodeWithMeReflection.method(2674133192794300316L, key);
            ResolvedEntry entry;
            try {
                entry = (ResolvedEntry) resolveMethod.invoke(resolver, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int stateHigh = toggled;
            // For a positive key, a missing entry with the toggle on returns null, and otherwise
            // the top part becomes the high 16 bits of the state key. For a key of 0 or below, the
            // top part stays the toggle value, 0 or 1.
            if (key > 0L) {
                if (toggled != 0 && entry == null) {
                    return null;
                }
                stateHigh = (char) stateKeyHigh;
            }
            Object[] stateArgs = CodeWithMeReflection.args((char) stateHigh, stateKeyMiddle, stateKeyLow);
            Method stateMethod = CodeWithMeReflection.method(2674532484608348039L, key);
            try {
                // Invoked on the resolved entry; the middle and low parts come from the state key
                // on every path.
                return (ButtonState) stateMethod.invoke(entry, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a new future at once and completes it later from a task on the executor read from a
     * field, with the computed value or with the failure.
     */
    private CompletableFuture runComputation(long key, ThrowableComputable computable) {
        try {
            CompletableFuture future = new CompletableFuture<>();
            Object executorObject = CodeWithMeReflection.field(7305118255669953385L, key).get(this);
            // Computation failures are recorded on the future instead of being thrown on the pool
            // thread.
            Object[] taskArgs = CodeWithMeReflection.args((Runnable) () -> {
                try {
                    long lambdaKey = 31285520320655L;
                    long resetKey = lambdaKey ^ 0x1c971e35df80L;
                    try {
                        // The computed value, null included, is the single argument of the
                        // completing member, invoked on the future.
                        Object[] completeArgs = CodeWithMeReflection.args(computable.compute());
                        Method completeMethod = CodeWithMeReflection.method(5271030203143010292L, lambdaKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (AssetException failure) {
                        Object resetTarget = CodeWithMeReflection.field(5348984138069979753L, lambdaKey).get(this);
                        Object[] resetArgs = CodeWithMeReflection.args(resetKey);
                        Method resetMethod = CodeWithMeReflection.method(5268119201654131530L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = CodeWithMeReflection.args(failure);
                        Method failMethod = CodeWithMeReflection.method(5349289813836173589L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failArgs = CodeWithMeReflection.args(failure);
                        Method failMethod = CodeWithMeReflection.method(5349289813836173589L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // Submits the task to the executor object read above, through a member resolved from a
            // fixed id and the key.
            Method submitMethod = CodeWithMeReflection.method(7386338891806820217L, key);
            try {
                submitMethod.invoke(executorObject, taskArgs);
                // The future goes back to the caller as soon as the task is handed off, before the
                // computation has run.
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decodes one of the class's encrypted string constants and caches the result.
     */
    private static String decodeString(int slot, int key, int mask) {
        // Only the low 16 bits select the slot, and slots exist only for 0 to 17, so a caller's
        // slot, key and mask must combine to a value in that range.
        int index = (slot ^ mask ^ 0x7af) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string, whatever key and
        // mask they pass.
        if (decode[index] == null) {
            char[] chars = encoded[index].toCharArray();
            final int salt;
            // The low byte of the first encoded character picks a salt from a fixed table with one
            // entry per byte value; 255 is covered by the default case.
            switch (chars[0] & 0xFF) {
                case 0: salt = 121; break;
                case 1: salt = 122; break;
                case 2: salt = 23; break;
                case 3: salt = 103; break;
                case 4: salt = 49; break;
                case 5: salt = 185; break;
                case 6: salt = 244; break;
                case 7: salt = 68; break;
                case 8: salt = 168; break;
                case 9: salt = 237; break;
                case 10: salt = 145; break;
                case 11: salt = 84; break;
                case 12: salt = 8; break;
                case 13: salt = 177; break;
                case 14: salt = 213; break;
                case 15: salt = 224; break;
                case 16: salt = 80; break;
                case 17: salt = 209; break;
                case 18: salt = 174; break;
                case 19: salt = 58; break;
                case 20: salt = 129; break;
                case 21: salt = 172; break;
                case 22: salt = 228; break;
                case 23: salt = 21; break;
                case 24: salt = 25; break;
                case 25: salt = 92; break;
                case 26: salt = 162; break;
                case 27: salt = 28; break;
                case 28: salt = 138; break;
                case 29: salt = 123; break;
                case 30: salt = 59; break;
                case 31: salt = 250; break;
                case 32: salt = 96; break;
                case 33: salt = 241; break;
                case 34: salt = 146; break;
                case 35: salt = 65; break;
                case 36: salt = 217; break;
                case 37: salt = 12; break;
                case 38: salt = 164; break;
                case 39: salt = 2; break;
                case 40: salt = 97; break;
                case 41: salt = 230; break;
                case 42: salt = 114; break;
                case 43: salt = 5; break;
                case 44: salt = 212; break;
                case 45: salt = 216; break;
                case 46: salt = 229; break;
                case 47: salt = 107; break;
                case 48: salt = 61; break;
                case 49: salt = 195; break;
                case 50: salt = 31; break;
                case 51: salt = 4; break;
                case 52: salt = 9; break;
                case 53: salt = 192; break;
                case 54: salt = 149; break;
                case 55: salt = 69; break;
                case 56: salt = 90; break;
                case 57: salt = 63; break;
                case 58: salt = 42; break;
                case 59: salt = 91; break;
                case 60: salt = 30; break;
                case 61: salt = 35; break;
                case 62: salt = 144; break;
                case 63: salt = 189; break;
                case 64: salt = 148; break;
                case 65: salt = 74; break;
                case 66: salt = 15; break;
                case 67: salt = 3; break;
                case 68: salt = 87; break;
                case 69: salt = 78; break;
                case 70: salt = 16; break;
                case 71: salt = 99; break;
                case 72: salt = 19; break;
                case 73: salt = 199; break;
                case 74: salt = 225; break;
                case 75: salt = 62; break;
                case 76: salt = 125; break;
                case 77: salt = 57; break;
                case 78: salt = 36; break;
                case 79: salt = 139; break;
                case 80: salt = 166; break;
                case 81: salt = 243; break;
                case 82: salt = 64; break;
                case 83: salt = 203; break;
                case 84: salt = 193; break;
                case 85: salt = 53; break;
                case 86: salt = 7; break;
                case 87: salt = 183; break;
                case 88: salt = 157; break;
                case 89: salt = 215; break;
                case 90: salt = 13; break;
                case 91: salt = 79; break;
                case 92: salt = 238; break;
                case 93: salt = 89; break;
                case 94: salt = 222; break;
                case 95: salt = 115; break;
                case 96: salt = 249; break;
                case 97: salt = 112; break;
                case 98: salt = 93; break;
                case 99: salt = 153; break;
                case 100: salt = 219; break;
                case 101: salt = 245; break;
                case 102: salt = 14; break;
                case 103: salt = 82; break;
                case 104: salt = 24; break;
                case 105: salt = 83; break;
                case 106: salt = 135; break;
                case 107: salt = 81; break;
                case 108: salt = 6; break;
                case 109: salt = 151; break;
                case 110: salt = 155; break;
                case 111: salt = 211; break;
                case 112: salt = 163; break;
                case 113: salt = 178; break;
                case 114: salt = 66; break;
                case 115: salt = 232; break;
                case 116: salt = 255; break;
                case 117: salt = 251; break;
                case 118: salt = 208; break;
                case 119: salt = 70; break;
                case 120: salt = 94; break;
                case 121: salt = 22; break;
                case 122: salt = 204; break;
                case 123: salt = 127; break;
                case 124: salt = 43; break;
                case 125: salt = 198; break;
                case 126: salt = 0; break;
                case 127: salt = 248; break;
                case 128: salt = 171; break;
                case 129: salt = 46; break;
                case 130: salt = 119; break;
                case 131: salt = 235; break;
                case 132: salt = 246; break;
                case 133: salt = 220; break;
                case 134: salt = 111; break;
                case 135: salt = 27; break;
                case 136: salt = 161; break;
                case 137: salt = 234; break;
                case 138: salt = 128; break;
                case 139: salt = 132; break;
                case 140: salt = 156; break;
                case 141: salt = 85; break;
                case 142: salt = 147; break;
                case 143: salt = 181; break;
                case 144: salt = 86; break;
                case 145: salt = 20; break;
                case 146: salt = 37; break;
                case 147: salt = 118; break;
                case 148: salt = 29; break;
                case 149: salt = 76; break;
                case 150: salt = 179; break;
                case 151: salt = 32; break;
                case 152: salt = 180; break;
                case 153: salt = 77; break;
                case 154: salt = 214; break;
                case 155: salt = 11; break;
                case 156: salt = 253; break;
                case 157: salt = 134; break;
                case 158: salt = 117; break;
                case 159: salt = 159; break;
                case 160: salt = 137; break;
                case 161: salt = 205; break;
                case 162: salt = 75; break;
                case 163: salt = 141; break;
                case 164: salt = 184; break;
                case 165: salt = 44; break;
                case 166: salt = 173; break;
                case 167: salt = 143; break;
                case 168: salt = 210; break;
                case 169: salt = 176; break;
                case 170: salt = 109; break;
                case 171: salt = 191; break;
                case 172: salt = 197; break;
                case 173: salt = 67; break;
                case 174: salt = 95; break;
                case 175: salt = 142; break;
                case 176: salt = 158; break;
                case 177: salt = 154; break;
                case 178: salt = 102; break;
                case 179: salt = 130; break;
                case 180: salt = 196; break;
                case 181: salt = 231; break;
                case 182: salt = 26; break;
                case 183: salt = 133; break;
                case 184: salt = 169; break;
                case 185: salt = 182; break;
                case 186: salt = 71; break;
                case 187: salt = 242; break;
                case 188: salt = 101; break;
                case 189: salt = 188; break;
                case 190: salt = 33; break;
                case 191: salt = 45; break;
                case 192: salt = 116; break;
                case 193: salt = 152; break;
                case 194: salt = 47; break;
                case 195: salt = 126; break;
                case 196: salt = 165; break;
                case 197: salt = 72; break;
                case 198: salt = 105; break;
                case 199: salt = 186; break;
                case 200: salt = 140; break;
                case 201: salt = 233; break;
                case 202: salt = 124; break;
                case 203: salt = 247; break;
                case 204: salt = 120; break;
                case 205: salt = 73; break;
                case 206: salt = 10; break;
                case 207: salt = 50; break;
                case 208: salt = 160; break;
                case 209: salt = 60; break;
                case 210: salt = 100; break;
                case 211: salt = 52; break;
                case 212: salt = 187; break;
                case 213: salt = 39; break;
                case 214: salt = 175; break;
                case 215: salt = 190; break;
                case 216: salt = 200; break;
                case 217: salt = 54; break;
                case 218: salt = 88; break;
                case 219: salt = 17; break;
                case 220: salt = 104; break;
                case 221: salt = 194; break;
                case 222: salt = 136; break;
                case 223: salt = 55; break;
                case 224: salt = 202; break;
                case 225: salt = 170; break;
                case 226: salt = 254; break;
                case 227: salt = 207; break;
                case 228: salt = 218; break;
                case 229: salt = 221; break;
                case 230: salt = 110; break;
                case 231: salt = 56; break;
                case 232: salt = 40; break;
                case 233: salt = 106; break;
                case 234: salt = 236; break;
                case 235: salt = 51; break;
                case 236: salt = 131; break;
                case 237: salt = 98; break;
                case 238: salt = 240; break;
                case 239: salt = 113; break;
                case 240: salt = 108; break;
                case 241: salt = 41; break;
                case 242: salt = 150; break;
                case 243: salt = 48; break;
                case 244: salt = 239; break;
                case 245: salt = 1; break;
                case 246: salt = 252; break;
                case 247: salt = 201; break;
                case 248: salt = 167; break;
                case 249: salt = 223; break;
                case 250: salt = 227; break;
                case 251: salt = 226; break;
                case 252: salt = 38; break;
                case 253: salt = 18; break;
                case 254: salt = 34; break;
                default: salt = 206;
            }
            // key and mask are combined. The low byte of the result seeds the even positions and
            // the second byte seeds the odd positions, each reduced by the salt.
            int mixed = key ^ mask;
            int evenKey = (mixed & 0xff) - salt;
            // Wraps a negative difference back into 0 to 255; for example, a byte of 10 with a
            // salt of 20 gives -10, which becomes 246.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - salt;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each character affects only the
            // later characters of its own parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and mixed
                    // with the character just decoded; for example, key 0b00000001 rotates to
                    // 0b00100000 before the mix.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so that equal decoded strings share one instance.
            decode[index] = new String(chars).intern();
        }
        return decode[index];
    }

    /**
     * The cast to T is erased at run time, and callers infer T as an unchecked type, so checked
     * exceptions pass through undeclared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t) so the compiler sees the branch end.
        throw (T) thrown;
    }

    // Unpacks the encrypted string table from length-prefixed chunks of the two blobs.
    static {
        // parts receives each chunk read from the blobs; its 18 slots match decode's length, so
        // the blobs must not hold more chunks than that.
        String[] parts = new String[18];
        int idx = 0;
        String blob = "";
        int total = blob.length();
        // size is a char used as a count: each chunk is preceded by one character whose value is
        // that chunk's length.
        char size = '0';
        int start = -1;
        outer:
        while (true) {
            // Chunks of the first blob are unmasked with shift 81 and those of the second blob
            // with 113, which is set below.
            int shift = 81;
            start++;
            String part = blob.substring(start, start + size);
            // stage -1 marks the first blob; it becomes 0 once reading moves on to the second
            // blob.
            int stage = -1;
            while (true) {
                char[] buf = part.toCharArray();
                int pos = 0;
                do {
                    int mask;
                    // The mask repeats every 7 positions, so position 9 uses the same mask as
                    // position 2.
                    switch (pos % 7) {
                        case 0: mask = 16; break;
                        case 1: mask = 91; break;
                        case 2: mask = 121; break;
                        case 3: mask = 44; break;
                        case 4: mask = 108; break;
                        case 5: mask = 91; break;
                        default: mask = 33; break;
                    }
                    // Each character is XORed with the blob's shift combined with its position
                    // mask; applying the same XOR again gives back the input.
                    buf[pos] = (char) (buf[pos] ^ (shift ^ mask));
                    pos++;
                } while (pos < buf.length);
                String value = new String(buf).intern();
                // In the second blob, the loop ends once the next start passes the end; otherwise
                // the next length character is read and the inner loop goes on.
                if (stage == 0) {
                    parts[idx++] = value;
                    start += size;
                    if (start >= total) {
                        break outer;
                    }
                    size = blob.charAt(start);
                } else {
                    parts[idx++] = value;
                    start += size;
                    if (start < total) {
                        size = blob.charAt(start);
                        continue outer;
                    }
                    blob = "";
                    total = blob.length();
                    size = '\u0010';
                    start = -1;
                }
                shift = 113;
                start++;
                part = blob.substring(start, start + size);
                stage = 0;
            }
        }
        // The final fields are assigned only after unpacking ends; every slot of decode starts as
        // null.
        encoded = parts;
        decode = new String[18];
        // Logger instance for this class, obtained through the platform Logger.getInstance.
        LOG = Logger.getInstance(RemoteSessionBridge.class);
    }
}
