package com.intellij.ide.remote.proxy;

import com.intellij.ide.recent.Callback;
import com.intellij.ide.recent.ClientSessionListener2;
import com.intellij.ide.recent.ErrorReporter;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteSource;
import com.intellij.ide.filemeta.FileRecord;
import com.intellij.ide.filemeta.ProjectDescriptor;
import com.intellij.ide.filemeta.SessionConfig;
import com.intellij.ide.remote.report.ApplicationCallback;
import com.intellij.ide.remote.ErrorReportDialogs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

/**
 * The superclass supplies flags(), which several methods test for null to choose between two
 * branches, plus getLicenseDeferred and stop, which the overrides below call before or after their
 * own work.
 */
public class ClientSession extends ProxyCallCache {
    /**
     * Created in the constructor from the context and a key derived from ptr_.
     */
    private final Callback transport;
    /**
     * Holds a ConnectionParams built from the context, the client id, the connection id and the
     * split channel key.
     */
    private final RemoteSource channel;
    /**
     * Holds an ErrorReportDialogs wrapping a SessionConfig whose name is fetched from the context
     * during construction.
     */
    private final ErrorReporter sessionHandle;
    /**
     * Takes a project and a Boolean; the runnable in notifyProjectOpened passes a project and its
     * complete argument to a callback field of this shape.
     */
    private final BiConsumer<? super Project, Boolean> projectOpenedCallback;
    /**
     * Takes a project and a LicensingFacade; the handler in getLicenseDeferred passes arguments of
     * these two types to a callback field from a runnable handed to the application.
     */
    private final BiConsumer<? super Project, ? super LicensingFacade> licensingCallback;

    private final String clientId;
    private final File projectDir;
    /**
     * Assigned the collection returned by a static method that receives the constructor's
     * clientProjects, so it may be a different instance from the argument.
     */
    private final Collection<ProjectDescriptor> clientProjects;
    /**
     * notifyProjectOpened reads a future field and calls a method on it with a bound of 10
     * milliseconds, taking the result as the Project.
     */
    private final Future<? extends Project> projectFuture;
    private final RemoteContext clientContext;
    private final String sessionName;
    private volatile boolean disposed;
    /**
     * Thirteen raw entries filled once by the static initializer, one per chunk; decodeString
     * turns an entry into text on first use.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same thirteen slots; a slot stays null until decodeString fills it, and
     * later calls for that slot return the cached interned string.
     */
    private static final String[] decodedStrings;

    static {
        // One slot per chunk across both data blocks; count moves forward once per chunk and is
        // not reset when the second block starts, so the second block's strings continue where the
        // first block's left off.
        String[] strings = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Only the first chunk of a block uses this fixed length; each later length is read from
        // the character right after the previous chunk.
        int chunkLength = 21;
        // Starts at -1 because the loop increments it before slicing, so the first chunk begins at
        // index 0.
        int position = -1;
        // Per-block base that is XORed with a position-dependent constant to form the mask for
        // each character.
        int value = 80;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Worked trace: position goes from -1 to 0, so the first chunk covers [0, 21);
            // position then becomes 21, the next length is read at index 21, and the next pass
            // increments to 22, so that length character is skipped and not itself transformed.
            char[] cs = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            // every chunk decodes at least its first character
            do {
                int res;
                // The mask constant cycles with period seven along the chunk, and indices 1 and 6
                // share the same constant; for example, index 8 gives 8 % 7 = 1 and uses value ^
                // 61.
                switch (i % 7) {
                    case 0:
                        res = value ^ 74;
                        break;
                    case 1:
                        res = value ^ 61;
                        break;
                    case 2:
                        res = value ^ 42;
                        break;
                    case 3:
                        res = value ^ 22;
                        break;
                    case 4:
                        res = value ^ 8;
                        break;
                    case 5:
                        res = value ^ 12;
                        break;
                    default:
                        res = value ^ 61;
                }
                cs[i] = (char) (cs[i] ^ res);
                i++;
            } while (i < cs.length);

            // Interned so that equal texts share one instance across the class.
            strings[count++] = new String(cs).intern();
            // Advances past the current chunk; while the index stays inside the block, the
            // character there is the next chunk's length and the loop continues within the same
            // block.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reached when a block is used up; the flag is set only after switching to the second
            // block, so the loop ends after exactly two blocks.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own starting chunk length of 6 and base of 21,
            // restarting position at -1 for the same pre-increment.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = 6;
            position = -1;
            value = 21;
            lastBlock = true;
        }
        encodedStrings = strings;
        // Same length as the raw table, so the slot computed in decodeString indexes both arrays
        // alike.
        decodedStrings = new String[13];
    }

    /**
     * Derives every per-callee key from ptr_ and requires a non-null cacheDir; connectionId and
     * clientId go into the connection parameters, and any failure after super is rethrown
     * unchanged through rethrow.
     */
    public ClientSession(RemoteContext context, int connectionId, long ptr_, String clientId, Collection<ProjectDescriptor> clientProjects, String sessionName, Future<? extends Project> projectFuture, BiConsumer<? super Project, Boolean> projectOpened, @NotNull BiConsumer<? super Project, ? super LicensingFacade> licensingCallback, @NotNull File cacheDir) {
        // Each key is ptr_ XOR a fixed constant, so one ptr_ yields separate keys for the
        // superclass, channel, transport, name lookup, config and reporter.
        long superKey = ptr_ ^ 0x215F72ACFE35L;
        long channelKey = ptr_ ^ 0x3522273A964FL;
        // Splits the key into its top 16 bits, bits 16 to 47, and its low 16 bits; a key of
        // 0x0001000000020003 gives n = 1, n2 = 2 and n3 = 3, the same triple form that
        // getSessionHandle and stop pack back into one long.
        int n = (int)(channelKey >>> 48);
        int n2 = (int)(channelKey << 16 >>> 32);
        int n3 = (int)(channelKey << 48 >>> 48);
        long transportKey = ptr_ ^ 0x41A5F5026155L;
        long nameKey = ptr_ ^ 0x551742511DEEL;
        long configKey = ptr_ ^ 0x625D4730097BL;
        long reporterKey = ptr_ ^ 0x1385AA96F4AFL;
        // Checked before super, so a null directory fails before any state exists; with flags
        // present, fail(0) takes its default branches and throws IllegalArgumentException.
        if (cacheDir == null) {
            ClientSession.fail(0);
        }
        super(superKey, new LazyValue(() -> null));
        try {
            // A boolean field located by id and ptr_ is set true first, before any other field is
            // assigned.
            MethodAccessor.field(-764885509253283670L, ptr_).setBoolean(this, true);
            this.clientContext = context;
            this.sessionName = sessionName;
            Object[] copyArgs = MethodAccessor.args(clientProjects);
            Method copyMethod = MethodAccessor.method(-691523975647251332L, ptr_);
            Collection projects;
            try {
                // Static call with a null receiver; its result, not the argument, becomes
                // clientProjects.
                projects = (Collection)copyMethod.invoke(null, copyArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                // Throws the exception raised inside the reflected method rather than the
                // InvocationTargetException wrapper, so callers see the real cause; the same
                // pattern follows every reflective invoke below.
                throw invocationTargetException.getTargetException();
            }
            this.clientProjects = projects;
            this.projectFuture = projectFuture;
            this.clientId = clientId;
            this.projectDir = cacheDir;
            // The split channel key travels as a char, an int and an int, matching the triple form
            // used by other keyed calls.
            this.channel = new ConnectionParams(context, clientId, connectionId, (char)n, n2, n3);
            this.transport = new Callback(context, transportKey);
            Object[] nameArgs = MethodAccessor.args(nameKey);
            Method nameMethod = MethodAccessor.method(-700166430786581033L, ptr_);
            String name;
            try {
                // Invoked on the context itself with nameKey; the returned String names the
                // SessionConfig.
                name = (String)nameMethod.invoke(context, nameArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // The config and the reporter each get their own key derived from ptr_, and the config
            // also carries the name fetched above.
            this.sessionHandle = new ErrorReportDialogs(reporterKey, new SessionConfig(configKey, name));
            this.projectOpenedCallback = projectOpened;
            this.licensingCallback = licensingCallback;
        }
        catch (Throwable throwable) {
            // Catches everything, including the unwrapped reflection causes, and rethrows it
            // unchanged; rethrow never returns, and the throw keyword only satisfies the
            // compiler's flow checks.
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    protected boolean isActive(long l) {
        try {
            // Reads a boolean field selected by the key on every call, without caching the result.
            return MethodAccessor.field(-6081303560824283566L, l).getBoolean(this);
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    public ErrorReporter getSessionHandle(char c, int n, int n2) {
        try {
            // Rebuilds the 64-bit key from the triple: c fills the top 16 bits, the low 32 bits of
            // n land in bits 16 to 47, and the low 16 bits of n2 form the bottom; c = 1, n = 2 and
            // n2 = 3 give 0x0001000000020003.
            return (ErrorReporter)MethodAccessor.field(5857714885008256239L, (long)c << 48 | (long)n << 32 >>> 16 | (long)n2 << 48 >>> 48).get(this);
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public Callback getTransport(long l) {
        try {
            try {
                Callback callback = (Callback)MethodAccessor.field(-348325279505378429L, l).get(this);
                // A negative key or a non-null field returns at once; only a non-negative key with
                // a null field reaches the static call with argument 1, after which the value read
                // earlier is returned.
                if (l < 0L || callback != null) return callback;
                Object[] objectArray = MethodAccessor.args(1);
                Method method = MethodAccessor.method(-348675531525164105L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                return callback;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                // unwrap returns its argument as is, so the IllegalArgumentException propagates
                // unchanged and the outer catch rethrows it again without wrapping.
                throw ClientSession.unwrap(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    public String getClientId(long result) {
        try {
            // The key's low 32 bits, through the int cast, serve as the salt for decodeString, and
            // the key XOR a constant is passed as a second argument; the String comes from a
            // static method invoked with these arguments.
            Object[] objectArray = MethodAccessor.args(ClientSession.decodeString(1007535090 - (char)-2223, -1007535090 - -(char)-8942, (int)result), result ^ 0x7E3D8A47D0D4L, new Object[0]);
            Method method = MethodAccessor.method(6930018741360415506L, result);
            try {
                return (String)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public RemoteSource getChannel(long l) {
        try {
            try {
                RemoteSource remoteSource = (RemoteSource)MethodAccessor.field(-7044677077548981441L, l).get(this);
                // Unlike getTransport, a key of zero also returns at once here because the test is
                // l <= 0; only a positive key with a null field reaches the static call with
                // argument 2.
                if (l <= 0L || remoteSource != null) return remoteSource;
                Object[] objectArray = MethodAccessor.args(2);
                Method method = MethodAccessor.method(-7044054140136188256L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                return remoteSource;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw ClientSession.unwrap(illegalArgumentException);
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    protected final boolean isEnabled(long l) {
        // Returns false for every key, and final keeps subclasses from changing that.
        return false;
    }

    @Override
    public void connect(@NotNull long l, @NotNull ClientSessionListener2 clientSessionListener2) {
        try {
            // Seven keys come from l XOR constants; four are split into char, int, int triples for
            // calls that take the packed form, and three stay whole longs.
            long nodesKey = l ^ 0x5B2EC2E5E02L;
            int n = (int)(nodesKey >>> 48);
            int n2 = (int)(nodesKey << 16 >>> 32);
            int n3 = (int)(nodesKey << 48 >>> 48);
            long collectKey = l ^ 0x2FD356D2AAC0L;
            long emptyKey = l ^ 0x5EC02BE68985L;
            int n4 = (int)(emptyKey >>> 48);
            int n5 = (int)(emptyKey << 16 >>> 32);
            int n6 = (int)(emptyKey << 48 >>> 48);
            long intervalKey = l ^ 0x64A4067C773BL;
            long scheduleKey = l ^ 0x4CF18C5FD213L;
            long nodeKey = l ^ 0x7CD74A1E5ADDL;
            int n7 = (int)(nodeKey >>> 48);
            int n8 = (int)(nodeKey << 16 >>> 32);
            int n9 = (int)(nodeKey << 48 >>> 48);
            long launchKey = l ^ 0x53E66299CC99L;
            int n10 = (int)(launchKey >>> 48);
            int n11 = (int)(launchKey << 16 >>> 32);
            int n12 = (int)(launchKey << 48 >>> 48);
            // Whether flags is null selects the branch in several places below; when it is
            // non-null, a null listener first triggers the static call with argument 3.
            int[] flags = ProxyCallCache.flags();
            if (flags != null) {
                try {
                    if (clientSessionListener2 == null) {
                        Object[] objectArray = MethodAccessor.args(3);
                        Method method = MethodAccessor.method(-7318035442944306449L, l);
                        try {
                            method.invoke(null, objectArray);
                        }
                        catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                }
                catch (IllegalArgumentException illegalArgumentException) {
                    throw ClientSession.unwrap(illegalArgumentException);
                }
            }
            // a failure of the listener is rethrown once the session setup below has run
            Throwable listenerError = null;
            try {
                // A no-arg method is invoked on the listener before any nodes are registered;
                // whatever it throws, including the unwrapped cause, is kept in listenerError
                // instead of stopping the setup.
                Object[] objectArray = MethodAccessor.noArgs();
                Method method = MethodAccessor.method(-7403480307448318700L, l);
                try {
                    method.invoke(clientSessionListener2, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            catch (Throwable throwable) {
                // Catching Throwable rather than only Exception means even errors raised by the
                // listener do not cut the setup short.
                listenerError = throwable;
            }
            // The Iterable is a lambda, so nothing is built now: each iterator() call reads a
            // field, obtains a source from a static method, and maps it to a fresh iterator of
            // CachedNode values.
            Object[] nodesArgs = MethodAccessor.args((char)n, n2, n3, (Iterable<Object>)() -> {
                try {
                    // The lambda uses a fixed key rather than l, so its field and method lookups
                    // do not depend on the key that connect received.
                    long iterKey = 81250772056048L;
                    Object[] sourceArgs = MethodAccessor.args(MethodAccessor.field(-766786196954502262L, iterKey).get(this), iterKey ^ 0x6A44BA600BE0L);
                    Method sourceMethod = MethodAccessor.method(-713678790299697183L, iterKey);
                    Object source;
                    try {
                        source = sourceMethod.invoke(null, sourceArgs);
                    }
                    catch (InvocationTargetException targetException) {
                        throw targetException.getTargetException();
                    }
                    // Maps each ProjectDescriptor to a CachedNode bound to this session, wrapping
                    // a FileRecord built from the descriptor, a String field and a File field of
                    // this object.
                    Object[] iteratorArgs = MethodAccessor.args(source, (Function<ProjectDescriptor, CachedNode>)projectDescriptor -> {
                        try {
                            long descriptorKey = 59096172619917L;
                            // Both keys come from the same fixed base XOR different constants, one
                            // for the node and one for the record.
                            return new CachedNode(this, projectDescriptor, descriptorKey ^ 0x4747B5C35E14L, new FileRecord(descriptorKey ^ 0x25AFA7A1C56AL, projectDescriptor, (String)MethodAccessor.field(7649062867645262629L, descriptorKey).get(this), (File)MethodAccessor.field(7647431121004053470L, descriptorKey).get(this)));
                        }
                        catch (Throwable nodeError) {
                            throw ClientSession.rethrow(nodeError);
                        }
                    });
                    Method iteratorMethod = MethodAccessor.method(-697033895707645081L, iterKey);
                    try {
                        return (Iterator)iteratorMethod.invoke(null, iteratorArgs);
                    }
                    catch (InvocationTargetException targetException) {
                        throw targetException.getTargetException();
                    }
                }
                catch (Throwable iterError) {
                    throw ClientSession.rethrow(iterError);
                }
            });
            Method nodesMethod = MethodAccessor.method(-7417314701756170439L, l);
            try {
                // Registers the lazy Iterable on this object together with the split nodes key.
                nodesMethod.invoke(this, nodesArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object[] collectArgs = MethodAccessor.args(true, null, collectKey);
            Method collectMethod = MethodAccessor.method(-7403362088227260198L, l);
            Collection collection;
            try {
                // The collect call on this with true, null and collectKey returns the Collection
                // that drives the branching that follows.
                collection = (Collection)collectMethod.invoke(this, collectArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object result;
            contextLookup: {
                nodeLookup: {
                    // A boolean field is set true once the collection exists and before any check
                    // on it, so the flag is already set on the early-return branch as well.
                    MethodAccessor.field(-7403503712853780828L, l).setBoolean(this, true);
                    // result starts as the collection and is replaced by the first element and
                    // then by the node's output as the labeled blocks fall through.
                    result = collection;
                    // an invalid key goes straight to the context cast
                    if (listenerError == null ? l <= 0L : l < 0L) break contextLookup;
                    // Without flags, the collection check, scheduling and first-element step are
                    // all skipped, and the collection itself is cast to CachedNode.
                    if (flags == null) break nodeLookup;
                    Object[] checkArgs = MethodAccessor.noArgs();
                    Method checkMethod = MethodAccessor.method(-7399071708098577745L, l);
                    boolean checkResult;
                    try {
                        // A no-arg boolean method on the collection decides between the early exit
                        // and the scheduling path.
                        checkResult = (Boolean)checkMethod.invoke(collection, checkArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    if (checkResult) {
                        // On a true check, a method on this receives the split empty key around a
                        // static field's value; the held listener error is then thrown, and
                        // otherwise connect returns with no scheduling and no launch.
                        Object[] emptyArgs = MethodAccessor.args((char)n4, n5, MethodAccessor.field(-7400534951090892120L, l).get(null), n6);
                        Method emptyMethod = MethodAccessor.method(-7417229245295316903L, l);
                        try {
                            emptyMethod.invoke(this, emptyArgs);
                        }
                        catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        if (listenerError != null) throw listenerError;
                        return;
                    }
                    // This object receives the schedule call; the interval comes from a static
                    // method given intervalKey.
                    Object scheduler = MethodAccessor.field(-7403337403854640762L, l).get(this);
                    Object[] intervalArgs = MethodAccessor.args(intervalKey);
                    Method intervalMethod = MethodAccessor.method(-7403228316296652637L, l);
                    long interval;
                    try {
                        interval = (Long)intervalMethod.invoke(null, intervalArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // The interval is clamped to the range 5000 to 900000: a returned 1000 becomes
                    // 5000, 60000 stays 60000, and 3600000 becomes 900000. This session is passed
                    // as the scheduled target.
                    Object[] scheduleArgs = MethodAccessor.args(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
                    Method scheduleMethod = MethodAccessor.method(-7397024029998533367L, l);
                    try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Method iteratorMethod = MethodAccessor.method(-7383804820413770444L, l);
                    Object iterator;
                    try {
                        // The first element of the collection, reached through reflective iterator
                        // and next calls, replaces result.
                        iterator = iteratorMethod.invoke(collection, MethodAccessor.noArgs());
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Method nextMethod = MethodAccessor.method(-7381981202737991427L, l);
                    try {
                        result = nextMethod.invoke(iterator, MethodAccessor.noArgs());
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // Reached either from the scheduling path with the first element or, without
                // flags, with the collection itself; the cast requires a CachedNode.
                CachedNode cachedNode = (CachedNode)result;
                Object[] nodeArgs = MethodAccessor.args((char)n7, n8, n9);
                Method nodeMethod = MethodAccessor.method(-7400423929633829191L, l);
                try {
                    // A method on that node, given the split node key, yields the value used next
                    // as the RemoteContext.
                    result = nodeMethod.invoke(cachedNode, nodeArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            // Reached from every path that did not return early; when the key test jumped here
            // directly, result is still the collection.
            RemoteContext remoteContext = (RemoteContext)result;
            // Launch arguments are a field value from this, a callback and the split launch key;
            // the callback captures the chosen remoteContext.
            Object[] launchArgs = MethodAccessor.args(MethodAccessor.field(-7317941604549500222L, l).get(this), (ApplicationCallback)remoteApplication -> {
                try {
                    long launchBase = 70086023794373L;
                    long callKey = launchBase ^ 0x7E446DD14082L;
                    // Splits a key from a fixed base into char, int and int, then invokes a method
                    // on this with the application, that triple, the captured context and null.
                    Object[] callArgs = MethodAccessor.args(remoteApplication, (char)(int)(callKey >>> 48), (int)(callKey << 16 >>> 32), (int)(callKey << 48 >>> 48), remoteContext, null);
                    Method callMethod = MethodAccessor.method(5698249198560728375L, launchBase);
                    try {
                        callMethod.invoke(this, callArgs);
                        return;
                    }
                    catch (InvocationTargetException targetException) {
                        throw targetException.getTargetException();
                    }
                }
                catch (Throwable launchError) {
                    throw ClientSession.rethrow(launchError);
                }
            }, (char)n10, n11, n12);
            Method launchMethod = MethodAccessor.method(-7404769758423394648L, l);
            try {
                // Static launch call; it runs before the held listener error is thrown, so a
                // failing listener does not stop the launch.
                launchMethod.invoke(null, launchArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            if (listenerError != null) throw listenerError;
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    protected final void reset(long l) {
        try {
            // Passes false and a key derived from l to an instance method; onClose below passes
            // true in the same position with its own derived key.
            Object[] objectArray = MethodAccessor.args(false, l ^ 0x7824A287CBFAL);
            Method method = MethodAccessor.method(-3388949691457231243L, l);
            try {
                method.invoke(this, objectArray);
                return;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    protected final void onClose(char c, int n, int n2) {
        try {
            // Joins the triple into one long as getSessionHandle does, then derives the call's key
            // from it.
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)n2 << 48 >>> 48;
            Object[] objectArray = MethodAccessor.args(true, l ^ 0x7DF291E10A42L);
            Method method = MethodAccessor.method(1243008753757022157L, l);
            try {
                method.invoke(this, objectArray);
                return;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    /**
     * Hands the opened project and the complete flag to a callback through the application, but
     * only when a project is obtained from the future field and is not disposed.
     */
    private void notifyProjectOpened(boolean complete, long l) {
        int[] flags = ProxyCallCache.flags();
        try {
            Object future = MethodAccessor.field(1945647409178993587L, l).get(this);
            // A method on a future field is called with a bound of 10 milliseconds, and its result
            // is taken as the Project.
            Object[] objectArray = MethodAccessor.args(10L, TimeUnit.MILLISECONDS);
            Method method = MethodAccessor.method(1750955782501950368L, l);
            Object object;
            try {
                object = method.invoke(future, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Project project = (Project)object;
            // With flags present, a null project ends the method quietly.
            if (flags != null && project == null) return;
            // A disposed project skips the callback entirely.
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                // A negative key stops here, after the disposal check and before the runnable is
                // built.
                if (l < 0L) return;
                if (flags != null && application == null) return;
                Object[] runArgs = MethodAccessor.args((Runnable)() -> {
                    try {
                        long callbackKey = 113061257385845L;
                        try {
                            // Disposal is checked again inside the runnable because it runs
                            // whenever the application executes it, which may be later than the
                            // first check.
                            if (!project.isDisposed()) {
                                Object callback = MethodAccessor.field(-7647342757953996435L, callbackKey).get(this);
                                // Passes the project and the boxed complete flag as the callback's
                                // two arguments.
                                Object[] callbackArgs = MethodAccessor.args(project, Boolean.valueOf(complete));
                                Method callbackMethod = MethodAccessor.method(-7632682606165026789L, callbackKey);
                                try {
                                    callbackMethod.invoke(callback, callbackArgs);
                                }
                                catch (InvocationTargetException targetException) {
                                    throw targetException.getTargetException();
                                }
                            }
                            return;
                        }
                        catch (IllegalArgumentException argumentException) {
                            throw ClientSession.unwrap(argumentException);
                        }
                    }
                    catch (Throwable runError) {
                        throw ClientSession.rethrow(runError);
                    }
                }, ModalityState.nonModal());
                Method runMethod = MethodAccessor.method(1744426547764567709L, l);
                try {
                    // The runnable and its modality state go to a method invoked on the
                    // application object.
                    runMethod.invoke(application, runArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
        }
        catch (Throwable throwable) {
            // failures are ignored
        }
    }

    @Override
    @NotNull
    public Deferred getLicenseDeferred(long l) {
        try {
            // l ^ 0L equals l, so the superclass receives the same key.
            long superKey = l ^ 0L;
            long asyncKey = l ^ 0x212A0E5299ADL;
            int[] flags = ProxyCallCache.flags();
            Deferred deferred = super.getLicenseDeferred(superKey);
            Object object = MethodAccessor.field(2240618462514440107L, l).get(this);
            Method method = MethodAccessor.method(2079828622109388364L, l);
            boolean firstCheck;
            try {
                firstCheck = (Boolean)method.invoke(object, MethodAccessor.noArgs());
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Without flags, the first check alone decides; with flags, a false first check keeps
            // the deferred and a true one defers to a second check on the same field. For example,
            // flags present with first true and second false gives keepDeferred false, so the
            // deferred is wrapped.
            boolean keepDeferred;
            if (flags == null) {
                keepDeferred = firstCheck;
            } else if (!firstCheck) {
                keepDeferred = true;
            } else {
                Object source = MethodAccessor.field(2240618462514440107L, l).get(this);
                Method secondMethod = MethodAccessor.method(2042740258582644233L, l);
                try {
                    keepDeferred = (Boolean)secondMethod.invoke(source, MethodAccessor.noArgs());
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            if (!keepDeferred) {
                // The wrapper comes from a static method given GlobalScope.INSTANCE, the inherited
                // deferred, asyncKey and the mapping function below.
                Object[] objectArray = MethodAccessor.args(GlobalScope.INSTANCE, deferred, asyncKey, (Function<Object, Object>)licensingFacade -> {
                    try {
                        long handlerKey = 133383613978248L;
                        int[] handlerFlags = ProxyCallCache.flags();
                        // Without flags, the value is returned untouched and no callback is
                        // scheduled.
                        if (handlerFlags == null) {
                            return licensingFacade;
                        }
                        // Only a LicensingFacade value triggers the callback; other values,
                        // including null, pass straight through.
                        if (licensingFacade instanceof LicensingFacade) {
                            try {
                                Object projectSource = MethodAccessor.field(1450497725147442322L, handlerKey).get(this);
                                Method projectMethod = MethodAccessor.method(1688216068026785385L, handlerKey);
                                Object projectResult;
                                try {
                                    projectResult = projectMethod.invoke(projectSource, MethodAccessor.noArgs());
                                }
                                catch (InvocationTargetException targetException) {
                                    throw targetException.getTargetException();
                                }
                                // The project comes from a no-arg method on a field of this
                                // session, fetched when the value arrives rather than when the
                                // wrapper was built.
                                Project project = (Project)projectResult;
                                Application application = ApplicationManager.getApplication();
                                Object[] runArgs = MethodAccessor.args((Runnable)() -> {
                                    try {
                                        long notifyKey = 79293683655301L;
                                        Object callback = MethodAccessor.field(-2292474893433995702L, notifyKey).get(this);
                                        Object[] callbackArgs = MethodAccessor.args(project, (LicensingFacade)licensingFacade);
                                        Method callbackMethod = MethodAccessor.method(-2025655191789474325L, notifyKey);
                                        try {
                                            callbackMethod.invoke(callback, callbackArgs);
                                            return;
                                        }
                                        catch (InvocationTargetException callbackException) {
                                            throw callbackException.getTargetException();
                                        }
                                    }
                                    catch (Throwable notifyError) {
                                        throw ClientSession.rethrow(notifyError);
                                    }
                                }, ModalityState.any());
                                Method runMethod = MethodAccessor.method(1662977593616208316L, handlerKey);
                                try {
                                    runMethod.invoke(application, runArgs);
                                }
                                catch (InvocationTargetException targetException) {
                                    throw targetException.getTargetException();
                                }
                            }
                            catch (Throwable ignored) {
                                // failures are ignored
                            }
                        }
                        // The facade itself is returned, so the wrapping deferred yields the same
                        // value whether or not the callback step succeeded.
                        return licensingFacade;
                    }
                    catch (Throwable handlerError) {
                        throw ClientSession.rethrow(handlerError);
                    }
                });
                Method asyncMethod = MethodAccessor.method(2042812496583129297L, l);
                Deferred asyncDeferred;
                try {
                    asyncDeferred = (Deferred)asyncMethod.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // A null wrapper with a positive key triggers the static call with argument 5; the
                // wrapper is returned either way.
                if (l > 0L && asyncDeferred == null) {
                    Object[] reportArgs = MethodAccessor.args(5);
                    Method reportMethod = MethodAccessor.method(2240586954293548934L, l);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                return asyncDeferred;
            }
            // When the deferred is kept, a non-null one is returned directly; a null one first
            // triggers the static call with argument 4 and is then returned.
            if (deferred != null) {
                return deferred;
            }
            Object[] reportArgs = MethodAccessor.args(4);
            Method reportMethod = MethodAccessor.method(2240586954293548934L, l);
            try {
                reportMethod.invoke(null, reportArgs);
                return deferred;
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    @Override
    protected void stop(char c, int n, int n2) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)n2 << 48 >>> 48;
            long releaseKey = l ^ 0x27F878CE21ADL;
            int n3 = (int)(releaseKey >>> 48);
            int n4 = (int)(releaseKey << 16 >>> 32);
            int n5 = (int)(releaseKey << 48 >>> 48);
            // l ^ 0L is l, so splitting it again gives back c, n and the low 16 bits of n2 for
            // super.stop.
            long superKey = l ^ 0L;
            int n6 = (int)(superKey >>> 48);
            int n7 = (int)(superKey << 16 >>> 32);
            int n8 = (int)(superKey << 48 >>> 48);
            try {
                // The flag is cleared before the static call, so it reads false even if that call
                // fails.
                MethodAccessor.field(3020183546786126881L, l).setBoolean(this, false);
                // The static call takes the split release key with a field's value inserted
                // between the char-and-int part and the final int, the same argument order as the
                // early-exit call in connect.
                Object[] objectArray = MethodAccessor.args((char)n3, n4, MethodAccessor.field(3087476675358400648L, l).get(this), n5);
                Method method = MethodAccessor.method(3063298361782048267L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            finally {
                super.stop((char)n6, n7, n8);
            }
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    /**
     * Builds a formatted message and throws it: codes 1, 2, 4 and 5 end in IllegalStateException
     * and every other code in IllegalArgumentException, and the catch passes the exception through
     * rethrow unchanged.
     */
    private static void fail(int n) {
        try {
            long l = 137619680619634L;
            int[] flags = ProxyCallCache.flags();
            String string;
            // Two message templates, chosen by the same grouping of codes that later picks the
            // exception type.
            switch (n) {
                case 1:
                case 2:
                case 4:
                case 5:
                    string = ClientSession.decodeString(-338553810 - -(char)-21142, 338553810 - (char)-7280, (int)l);
                    break;
                default:
                    string = ClientSession.decodeString(-338553810 - -(char)-21141, 338553810 - (char)-28333, (int)l);
                    break;
            }
            int size;
            // With flags present, the argument array holds 2 entries for codes 1, 2, 4 and 5 and 3
            // for the rest; without flags, its size is the code itself.
            if (flags == null) {
                size = n;
            } else {
                switch (n) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] formatArgs = new Object[size];
            // The first argument is filled only when flags is present, choosing among three
            // entries for the grouped codes, for code 3, and for all others.
            if (flags != null) {
                switch (n) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        formatArgs[0] = ClientSession.decodeString(-338553810 - -(char)-21136, 338553810 - (char)-31485, (int)l);
                        break;
                    case 3:
                        formatArgs[0] = ClientSession.decodeString(-338553810 - -(char)-21137, 338553810 - (char)-19707, (int)l);
                        break;
                    default:
                        formatArgs[0] = ClientSession.decodeString(-338553810 - -(char)-21135, 338553810 - (char)-7141, (int)l);
                        break;
                }
            }
            // With flags present, each case sets formatArgs[1] once and breaks; without flags, the
            // cases fall through, so a later case overwrites an earlier value.
            switch (n) {
                default:
                    formatArgs[1] = ClientSession.decodeString(-338553810 - -(char)-21138, 338553810 - (char)-14203, (int)l);
                    if (flags != null) break;
                    // fall through
                case 1:
                    formatArgs[1] = ClientSession.decodeString(-338553810 - -(char)-21147, 338553810 - (char)-26641, (int)l);
                    if (flags != null) break;
                    // fall through
                case 2:
                    formatArgs[1] = ClientSession.decodeString(-338553810 - -(char)-21148, -338553810 - -(char)-26210, (int)l);
                    if (flags != null) break;
                    // fall through
                case 4:
                case 5:
                    formatArgs[1] = ClientSession.decodeString(-338553810 - -(char)-21149, 338553810 - (char)-11652, (int)l);
            }
            // Trace for code 3 with flags: index 0 uses the code-3 entry, the first switch takes
            // default for index 1, and case 3 here sets index 2, so three arguments feed the
            // template; codes 1, 2, 4 and 5 with flags break here and keep two.
            switch (n) {
                case 1:
                case 2:
                case 4:
                case 5:
                    if (flags != null) break;
                    formatArgs[2] = ClientSession.decodeString(-338553810 - -(char)-21143, 338553810 - (char)-11846, (int)l);
                    break;
                default:
                    formatArgs[2] = ClientSession.decodeString(-338553810 - -(char)-21150, 338553810 - (char)-6454, (int)l);
                    if (flags != null) break;
                    // fall through
                case 3:
                    formatArgs[2] = ClientSession.decodeString(-338553810 - -(char)-21143, 338553810 - (char)-11846, (int)l);
            }
            // String.format fills the chosen template with the collected arguments.
            string = String.format(string, formatArgs);
            // Only the grouped codes reach this throw; the switch has no other case, so every
            // other code falls to the IllegalArgumentException below.
            switch (n) {
                case 1:
                case 2:
                case 4:
                case 5: {
                    throw new IllegalStateException(string);
                }
            }
            throw new IllegalArgumentException(string);
        }
        catch (Throwable throwable) {
            throw ClientSession.rethrow(throwable);
        }
    }

    private static Throwable unwrap(Throwable throwable) {
        // Identity helper that returns the exception it receives, so call sites throw the original
        // IllegalArgumentException.
        return throwable;
    }

    /**
     * Returns the text for a table slot, decoding it once and caching it; the slot comes from
     * index and salt, and the two per-string keys come from seed, salt and a shift chosen by the
     * entry's first character.
     */
    private static String decodeString(int index, int seed, int salt) {
        // Only the low 16 bits of index ^ salt ^ 0xffffade9 select the slot, so callers must pass
        // values that map into the 13-entry table.
        int slot = (index ^ salt ^ 0xffffade9) & 0xffff;
        // A null slot means the entry has not been decoded yet; later calls skip straight to the
        // cached value.
        if (decodedStrings[slot] == null) {
            char[] cs = ClientSession.encodedStrings[slot].toCharArray();
            int shift;
            // The first character's low byte picks a shift from a fixed 256-entry table; values 0
            // to 254 are listed as cases and 255 uses the default.
            switch (cs[0] & 0xff) {
                case 0:
                    shift = 14;
                    break;
                case 1:
                    shift = 176;
                    break;
                case 2:
                    shift = 140;
                    break;
                case 3:
                    shift = 90;
                    break;
                case 4:
                    shift = 96;
                    break;
                case 5:
                    shift = 23;
                    break;
                case 6:
                    shift = 25;
                    break;
                case 7:
                    shift = 112;
                    break;
                case 8:
                    shift = 252;
                    break;
                case 9:
                    shift = 170;
                    break;
                case 10:
                    shift = 214;
                    break;
                case 11:
                    shift = 143;
                    break;
                case 12:
                    shift = 169;
                    break;
                case 13:
                    shift = 24;
                    break;
                case 14:
                    shift = 28;
                    break;
                case 15:
                    shift = 105;
                    break;
                case 16:
                    shift = 244;
                    break;
                case 17:
                    shift = 87;
                    break;
                case 18:
                    shift = 139;
                    break;
                case 19:
                    shift = 192;
                    break;
                case 20:
                    shift = 34;
                    break;
                case 21:
                    shift = 179;
                    break;
                case 22:
                    shift = 59;
                    break;
                case 23:
                    shift = 222;
                    break;
                case 24:
                    shift = 79;
                    break;
                case 25:
                    shift = 147;
                    break;
                case 26:
                    shift = 239;
                    break;
                case 27:
                    shift = 41;
                    break;
                case 28:
                    shift = 56;
                    break;
                case 29:
                    shift = 234;
                    break;
                case 30:
                    shift = 128;
                    break;
                case 31:
                    shift = 15;
                    break;
                case 32:
                    shift = 184;
                    break;
                case 33:
                    shift = 237;
                    break;
                case 34:
                    shift = 1;
                    break;
                case 35:
                    shift = 253;
                    break;
                case 36:
                    shift = 118;
                    break;
                case 37:
                    shift = 88;
                    break;
                case 38:
                    shift = 91;
                    break;
                case 39:
                    shift = 6;
                    break;
                case 40:
                    shift = 46;
                    break;
                case 41:
                    shift = 44;
                    break;
                case 42:
                    shift = 111;
                    break;
                case 43:
                    shift = 13;
                    break;
                case 44:
                    shift = 58;
                    break;
                case 45:
                    shift = 227;
                    break;
                case 46:
                    shift = 196;
                    break;
                case 47:
                    shift = 57;
                    break;
                case 48:
                    shift = 27;
                    break;
                case 49:
                    shift = 69;
                    break;
                case 50:
                    shift = 108;
                    break;
                case 51:
                    shift = 138;
                    break;
                case 52:
                    shift = 209;
                    break;
                case 53:
                    shift = 150;
                    break;
                case 54:
                    shift = 22;
                    break;
                case 55:
                    shift = 9;
                    break;
                case 56:
                    shift = 52;
                    break;
                case 57:
                    shift = 82;
                    break;
                case 58:
                    shift = 202;
                    break;
                case 59:
                    shift = 212;
                    break;
                case 60:
                    shift = 83;
                    break;
                case 61:
                    shift = 94;
                    break;
                case 62:
                    shift = 40;
                    break;
                case 63:
                    shift = 247;
                    break;
                case 64:
                    shift = 93;
                    break;
                case 65:
                    shift = 3;
                    break;
                case 66:
                    shift = 10;
                    break;
                case 67:
                    shift = 165;
                    break;
                case 68:
                    shift = 18;
                    break;
                case 69:
                    shift = 233;
                    break;
                case 70:
                    shift = 154;
                    break;
                case 71:
                    shift = 5;
                    break;
                case 72:
                    shift = 61;
                    break;
                case 73:
                    shift = 43;
                    break;
                case 74:
                    shift = 144;
                    break;
                case 75:
                    shift = 63;
                    break;
                case 76:
                    shift = 145;
                    break;
                case 77:
                    shift = 114;
                    break;
                case 78:
                    shift = 76;
                    break;
                case 79:
                    shift = 4;
                    break;
                case 80:
                    shift = 97;
                    break;
                case 81:
                    shift = 65;
                    break;
                case 82:
                    shift = 31;
                    break;
                case 83:
                    shift = 153;
                    break;
                case 84:
                    shift = 159;
                    break;
                case 85:
                    shift = 0;
                    break;
                case 86:
                    shift = 95;
                    break;
                case 87:
                    shift = 181;
                    break;
                case 88:
                    shift = 149;
                    break;
                case 89:
                    shift = 218;
                    break;
                case 90:
                    shift = 8;
                    break;
                case 91:
                    shift = 198;
                    break;
                case 92:
                    shift = 155;
                    break;
                case 93:
                    shift = 160;
                    break;
                case 94:
                    shift = 240;
                    break;
                case 95:
                    shift = 78;
                    break;
                case 96:
                    shift = 210;
                    break;
                case 97:
                    shift = 75;
                    break;
                case 98:
                    shift = 180;
                    break;
                case 99:
                    shift = 100;
                    break;
                case 100:
                    shift = 45;
                    break;
                case 101:
                    shift = 115;
                    break;
                case 102:
                    shift = 217;
                    break;
                case 103:
                    shift = 51;
                    break;
                case 104:
                    shift = 66;
                    break;
                case 105:
                    shift = 161;
                    break;
                case 106:
                    shift = 187;
                    break;
                case 107:
                    shift = 141;
                    break;
                case 108:
                    shift = 242;
                    break;
                case 109:
                    shift = 151;
                    break;
                case 110:
                    shift = 32;
                    break;
                case 111:
                    shift = 71;
                    break;
                case 112:
                    shift = 131;
                    break;
                case 113:
                    shift = 183;
                    break;
                case 114:
                    shift = 228;
                    break;
                case 115:
                    shift = 232;
                    break;
                case 116:
                    shift = 26;
                    break;
                case 117:
                    shift = 246;
                    break;
                case 118:
                    shift = 178;
                    break;
                case 119:
                    shift = 36;
                    break;
                case 120:
                    shift = 177;
                    break;
                case 121:
                    shift = 167;
                    break;
                case 122:
                    shift = 109;
                    break;
                case 123:
                    shift = 103;
                    break;
                case 124:
                    shift = 188;
                    break;
                case 125:
                    shift = 62;
                    break;
                case 126:
                    shift = 251;
                    break;
                case 127:
                    shift = 207;
                    break;
                case 128:
                    shift = 85;
                    break;
                case 129:
                    shift = 54;
                    break;
                case 130:
                    shift = 173;
                    break;
                case 131:
                    shift = 37;
                    break;
                case 132:
                    shift = 121;
                    break;
                case 133:
                    shift = 119;
                    break;
                case 134:
                    shift = 229;
                    break;
                case 135:
                    shift = 35;
                    break;
                case 136:
                    shift = 73;
                    break;
                case 137:
                    shift = 50;
                    break;
                case 138:
                    shift = 20;
                    break;
                case 139:
                    shift = 163;
                    break;
                case 140:
                    shift = 157;
                    break;
                case 141:
                    shift = 204;
                    break;
                case 142:
                    shift = 175;
                    break;
                case 143:
                    shift = 220;
                    break;
                case 144:
                    shift = 197;
                    break;
                case 145:
                    shift = 12;
                    break;
                case 146:
                    shift = 77;
                    break;
                case 147:
                    shift = 236;
                    break;
                case 148:
                    shift = 19;
                    break;
                case 149:
                    shift = 250;
                    break;
                case 150:
                    shift = 110;
                    break;
                case 151:
                    shift = 64;
                    break;
                case 152:
                    shift = 182;
                    break;
                case 153:
                    shift = 200;
                    break;
                case 154:
                    shift = 205;
                    break;
                case 155:
                    shift = 162;
                    break;
                case 156:
                    shift = 231;
                    break;
                case 157:
                    shift = 48;
                    break;
                case 158:
                    shift = 189;
                    break;
                case 159:
                    shift = 185;
                    break;
                case 160:
                    shift = 11;
                    break;
                case 161:
                    shift = 224;
                    break;
                case 162:
                    shift = 125;
                    break;
                case 163:
                    shift = 116;
                    break;
                case 164:
                    shift = 223;
                    break;
                case 165:
                    shift = 211;
                    break;
                case 166:
                    shift = 137;
                    break;
                case 167:
                    shift = 194;
                    break;
                case 168:
                    shift = 129;
                    break;
                case 169:
                    shift = 53;
                    break;
                case 170:
                    shift = 156;
                    break;
                case 171:
                    shift = 99;
                    break;
                case 172:
                    shift = 42;
                    break;
                case 173:
                    shift = 30;
                    break;
                case 174:
                    shift = 102;
                    break;
                case 175:
                    shift = 21;
                    break;
                case 176:
                    shift = 219;
                    break;
                case 177:
                    shift = 126;
                    break;
                case 178:
                    shift = 152;
                    break;
                case 179:
                    shift = 248;
                    break;
                case 180:
                    shift = 29;
                    break;
                case 181:
                    shift = 81;
                    break;
                case 182:
                    shift = 130;
                    break;
                case 183:
                    shift = 193;
                    break;
                case 184:
                    shift = 38;
                    break;
                case 185:
                    shift = 86;
                    break;
                case 186:
                    shift = 255;
                    break;
                case 187:
                    shift = 84;
                    break;
                case 188:
                    shift = 2;
                    break;
                case 189:
                    shift = 195;
                    break;
                case 190:
                    shift = 122;
                    break;
                case 191:
                    shift = 136;
                    break;
                case 192:
                    shift = 215;
                    break;
                case 193:
                    shift = 168;
                    break;
                case 194:
                    shift = 98;
                    break;
                case 195:
                    shift = 70;
                    break;
                case 196:
                    shift = 164;
                    break;
                case 197:
                    shift = 191;
                    break;
                case 198:
                    shift = 133;
                    break;
                case 199:
                    shift = 67;
                    break;
                case 200:
                    shift = 17;
                    break;
                case 201:
                    shift = 16;
                    break;
                case 202:
                    shift = 235;
                    break;
                case 203:
                    shift = 80;
                    break;
                case 204:
                    shift = 238;
                    break;
                case 205:
                    shift = 172;
                    break;
                case 206:
                    shift = 89;
                    break;
                case 207:
                    shift = 120;
                    break;
                case 208:
                    shift = 142;
                    break;
                case 209:
                    shift = 33;
                    break;
                case 210:
                    shift = 249;
                    break;
                case 211:
                    shift = 7;
                    break;
                case 212:
                    shift = 241;
                    break;
                case 213:
                    shift = 243;
                    break;
                case 214:
                    shift = 213;
                    break;
                case 215:
                    shift = 113;
                    break;
                case 216:
                    shift = 158;
                    break;
                case 217:
                    shift = 124;
                    break;
                case 218:
                    shift = 254;
                    break;
                case 219:
                    shift = 174;
                    break;
                case 220:
                    shift = 148;
                    break;
                case 221:
                    shift = 226;
                    break;
                case 222:
                    shift = 68;
                    break;
                case 223:
                    shift = 106;
                    break;
                case 224:
                    shift = 92;
                    break;
                case 225:
                    shift = 216;
                    break;
                case 226:
                    shift = 134;
                    break;
                case 227:
                    shift = 206;
                    break;
                case 228:
                    shift = 221;
                    break;
                case 229:
                    shift = 208;
                    break;
                case 230:
                    shift = 39;
                    break;
                case 231:
                    shift = 74;
                    break;
                case 232:
                    shift = 166;
                    break;
                case 233:
                    shift = 199;
                    break;
                case 234:
                    shift = 123;
                    break;
                case 235:
                    shift = 186;
                    break;
                case 236:
                    shift = 132;
                    break;
                case 237:
                    shift = 225;
                    break;
                case 238:
                    shift = 55;
                    break;
                case 239:
                    shift = 72;
                    break;
                case 240:
                    shift = 104;
                    break;
                case 241:
                    shift = 171;
                    break;
                case 242:
                    shift = 201;
                    break;
                case 243:
                    shift = 127;
                    break;
                case 244:
                    shift = 101;
                    break;
                case 245:
                    shift = 47;
                    break;
                case 246:
                    shift = 203;
                    break;
                case 247:
                    shift = 245;
                    break;
                case 248:
                    shift = 230;
                    break;
                case 249:
                    shift = 117;
                    break;
                case 250:
                    shift = 49;
                    break;
                case 251:
                    shift = 60;
                    break;
                case 252:
                    shift = 190;
                    break;
                case 253:
                    shift = 146;
                    break;
                case 254:
                    shift = 107;
                    break;
                default:
                    shift = 135;
                    break;
            }
            // seed ^ salt is computed once and feeds both starting keys.
            int mixed = seed ^ salt;
            // evenKey is the low byte of seed ^ salt minus the shift, wrapped into 0 to 255: a
            // byte of 16 with a shift of 90 gives -74, which becomes 182.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey does the same with bits 8 to 15 of seed ^ salt.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even-indexed characters use evenKey and odd-indexed ones use oddKey, so the two
            // streams evolve independently.
            for (int i = 0; i < cs.length; i++) {
                if (i % 2 == 0) {
                    cs[i] = (char)(cs[i] ^ evenKey);
                    // After each character, its key is rotated right by 3 within 8 bits and mixed
                    // with the decoded character: 182 (10110110) rotates to 214 (11010110) before
                    // the XOR, so each output depends on the characters before it in its stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[i]) & 0xff;
                } else {
                    cs[i] = (char)(cs[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[i]) & 0xff;
                }
            }
            // Stored interned, so repeated lookups of the same slot return the identical instance.
            decodedStrings[slot] = new String(cs).intern();
        }
        // Returns the cached string whether it was decoded just now or on an earlier call.
        return decodedStrings[slot];
    }

    /**
     * Throws any Throwable, checked ones included, without declaring them: the unchecked cast to T
     * is erased at runtime, and the RuntimeException return type lets callers write throw
     * rethrow(t) even though it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
