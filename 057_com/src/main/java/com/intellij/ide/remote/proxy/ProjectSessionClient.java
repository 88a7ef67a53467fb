/*
 * Runs a remote project session on top of RemoteSessionHost. The constructor stores the host,
 * session identity, client entries and project future, then obtains an ErrorReporter connection.
 * attachHandler later sets up a MessageRouter, gets a ChildLoader status for the session's project
 * entries and schedules application tasks that open, refresh or hand the session to a handler.
 * Most field reads and method calls go through MemberTable lookups by numeric id plus a 64-bit
 * key, run through invokeMember, and many methods take that key split into a char and two ints.
 * Branches turn on whether ProxyFlags.flags() returns null and on the key's sign bit, and strings
 * come from a table that decrypt deciphers lazily.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.recent.ClientSessionListener2;
import com.intellij.ide.recent.ErrorReporter;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteSource;
import com.intellij.ide.remote.client.ApplicationTask;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.client.ConnectionConfig;
import com.intellij.ide.remote.RemoteSettings;
import com.intellij.ide.remote.SessionSettings;
import com.intellij.ide.filemeta.ProjectDescriptor;
import com.intellij.ide.remote.projects.ProjectEntryInfo;
import com.intellij.ide.filemeta.SessionConfig;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.session.token.SessionToken;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.MemberTable;
import com.jetbrains.core.util.ValuePair;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectSessionClient extends RemoteSessionHost {
    /**
     * Set once in the static initializer: a decrypted table entry followed by the String returned
     * by a member call on a static field's value, so it is fixed for the life of the class.
     */
    private static final String presentableWindowTitle;
    private final ErrorReporter connection;
    private final BiConsumer<? super Project, Boolean> onProjectReady;
    private final BiConsumer<? super Project, ? super LicensingFacade> onFeedback;
    private final Future<? extends Project> projectFuture;
    private final RemoteContext remoteHost;
    private final Date startTime;
    private final int sessionId;
    private final String sessionKey;
    private final Collection<ProjectDescriptor> clientEntries;
    private final String hostName;
    private final String userName;
    /**
     * Declared volatile, so a write made on one thread is visible to reads on any other thread
     * without extra locking.
     */
    private volatile boolean connected;
    @NotNull
    private File logFile;
    /**
     * Holds the segments decoded by the static initializer; decrypt treats each slot as ciphertext
     * and reads slot 0 through 13 only, because the initializer allocates 14.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazily filled cache parallel to encryptedStrings: a slot stays null until decrypt first
     * deciphers that index, and later calls return the cached interned string.
     */
    private static final String[] decryptedStrings;

    // decodes the string table; fields and methods are resolved through MemberTable by id
    static {
        try {
            // The initializer's base key; every MemberTable lookup below is resolved with it,
            // while titleKey, derived from it by XOR, is passed as an argument to the title member
            // call.
            long key = 53851268668994L;
            long titleKey = key ^ 0x6da11b4bd73dL;
            // Fourteen slots, matching the decryptedStrings cache, so each decoded segment has
            // exactly one cache slot with the same index.
            String[] decoded = new String[14];
            int count = 0;
            String blob = "";
            int blobLength = "".length();
            // Length of the first segment; every later segment's length is read from the blob
            // character that follows the previous segment.
            char segmentLength = '\u001a';
            int xorKey = 62;
            boolean lastBlob = false;
            int position = -1;
            // Runs two passes over two blobs: the first with xorKey 62, the second with xorKey 45
            // and a fresh starting length. The flag lastBlob ends the loop after the second blob
            // is used up.
            while (true) {
                position++;
                char[] chars = blob.substring(position, position + segmentLength).toCharArray();
                int j = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over the character position j, so positions 0
                    // and 7 share a mask, as do 1 and 8, and so on.
                    switch (j % 7) {
                        case 0:
                            mask = 31;
                            break;
                        case 1:
                            mask = 127;
                            break;
                        case 2:
                            mask = 82;
                            break;
                        case 3:
                            mask = 51;
                            break;
                        case 4:
                            mask = 29;
                            break;
                        case 5:
                            mask = 55;
                            break;
                        default:
                            mask = 32;
                            break;
                    }
                    // Each character is XORed with xorKey combined with the position mask; for
                    // example in the first pass at j = 0 the combined value is 62 ^ 31 = 33.
                    chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                    j++;
                } while (j < chars.length);
                // Interning makes equal decoded segments share one String instance.
                decoded[count++] = new String(chars).intern();
                // Skips past the segment just decoded; if more blob remains, the character at the
                // new position gives the next segment's length and the loop continues.
                if ((position += segmentLength) < blobLength) {
                    segmentLength = blob.charAt(position);
                    continue;
                }
                // Reached when a blob is used up: after the second blob the loop stops, otherwise
                // the state below is reset for the second blob.
                if (lastBlob) {
                    break;
                }
                // Switches to the second blob with a first segment length of 25 and xorKey 45, and
                // resets position to -1 so the increment at the loop head starts at 0.
                blob = "";
                blobLength = "".length();
                segmentLength = '\u0019';
                position = -1;
                xorKey = 45;
                lastBlob = true;
            }
            encryptedStrings = decoded;
            decryptedStrings = new String[14];
            // Reading the field with a null target means it is a static field; its value is the
            // receiver for the member call that produces the title suffix.
            Object target = MemberTable.field(6891854498506564276L, key).get(null);
            String suffix = (String) invokeMember(target, MemberTable.args(titleKey),
                    MemberTable.method(6860750957621139199L, key));
            presentableWindowTitle = decrypt(968738370 - (char) -30448, -968738370 - -23664, (int) key) + suffix + "";
        } catch (Throwable t) {
            // Any failure in the initializer is rethrown unchanged; the Java runtime then fails
            // class initialization, wrapping non-Error throwables in ExceptionInInitializerError,
            // so the class is unusable.
            throw sneakyThrow(t);
        }
    }

    /**
     * keyHigh, keyMid and keyLow are three pieces of one 64-bit key, and every MemberTable lookup
     * in the body uses the rebuilt key. The untyped Collection, Future and BiConsumer parameters
     * go into the generic fields without compile-time checks.
     */
    public ProjectSessionClient(char keyHigh, int keyMid, int keyLow, RemoteContext remoteHost, Date startTime,
            int sessionId, String sessionKey, String userName, Collection clientEntries, String hostName,
            @NotNull Future projectFuture, BiConsumer onProjectReady, BiConsumer onFeedback, @NotNull File logFile) {
        // Rebuilds the 64-bit key from its three pieces (high 16 bits, middle 32 bits, low 16
        // bits), XORs it with a constant for the superclass, and gives the superclass a
        // SessionIdentity built from sessionKey and remoteHost.
        super(((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x3d7da9c5b63aL,
                new SessionIdentity(sessionKey, remoteHost));
        // The same recombination: keyHigh fills bits 48 to 63, keyMid bits 16 to 47 (the << 32 >>>
        // 16 drops its sign extension) and keyLow bits 0 to 15. For example, pieces 1, 2 and 3
        // give 0x0001000000020003.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long hostKey = key ^ 0x7536bf1ee3fcL;
        long configKey = key ^ 0x427cba7ff769L;
        long channelKey = key ^ 0xb8db89bae26L;
        // Many branches in this class depend only on whether this call returns null; the result is
        // read once here and reused for the whole constructor.
        int[] flags = ProxyFlags.flags();
        try {
            // A boolean field found by id is set to true on this before any other field, so it is
            // already set when the later member calls run on this.
            MemberTable.field(594434234037574605L, key).setBoolean(this, true);
            this.remoteHost = remoteHost;
            // startTime is replaced by the current time only when flags is non-null and startTime
            // is null; otherwise the caller's value, null or not, is kept.
            Date date = startTime;
            if (flags != null) {
                date = date != null ? startTime : new Date();
            }
            this.startTime = date;
            this.sessionId = sessionId;
            this.sessionKey = sessionKey;
            this.userName = userName;
            this.hostName = hostName;
            // The stored collection is whatever a static member call returns for clientEntries,
            // not the argument itself, so later changes to the caller's collection need not show
            // here.
            Collection entriesCopy = (Collection) invokeMember(null, MemberTable.args(clientEntries),
                    MemberTable.method(609418314186148462L, key));
            this.clientEntries = entriesCopy;
            this.projectFuture = projectFuture;
            // The presentable host string is taken from remoteHost through a member call and then
            // goes into the SessionConfig that the connection is built from.
            String presentableHost = (String) invokeMember(remoteHost, MemberTable.args(hostKey),
                    MemberTable.method(601972131053433797L, key));
            // The connection is built by a member call on this, with channelKey and a
            // SessionConfig made from configKey and the presentable host; its argument shape
            // matches createChannel's key and config.
            ErrorReporter reporter = (ErrorReporter) invokeMember(this,
                    MemberTable.args(channelKey, new SessionConfig(configKey, presentableHost)),
                    MemberTable.method(594047911837999813L, key));
            this.connection = reporter;
            this.onProjectReady = onProjectReady;
            this.onFeedback = onFeedback;
            // logFile is assigned last, through a field handle, after every other field is set.
            MemberTable.field(593939442045511997L, key).set(this, logFile);
        } catch (Throwable t) {
            // Checked exceptions from the reflective calls are rethrown unchanged instead of being
            // wrapped, so callers see the original exception type.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected boolean isConnected(long key) {
        try {
            // Reads a boolean field on this by id, using the caller's key for the lookup, so the
            // result depends on which field that key and id resolve to.
            return MemberTable.field(-6280919596736791769L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public ErrorReporter getConnection(char keyHigh, int keyMid, int keyLow) {
        try {
            // Rebuilds the 64-bit key from its three pieces and returns the value of the field
            // found by id on this, cast to ErrorReporter.
            return (ErrorReporter) MemberTable.field(5911600123670269023L,
                    (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private ErrorReporter createChannel(long key, ConnectionConfig config) {
        // Wraps the session in a SessionErrorReporter, handing it the caller's key XORed with a
        // constant, together with the config.
        return new SessionErrorReporter(this, key ^ 0x7250e066bbf8L, config);
    }

    @Override
    @NotNull
    protected RemoteSource createSessionInfo(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The same int field is read twice: once passed as the int itself and once as its
            // decimal string, so a value of 42 arrives as 42 and "42". this is also passed twice,
            // in two argument positions.
            return new ProjectRemoteSource(this,
                    (RemoteContext) MemberTable.field(-7082572099819460566L, key).get(this),
                    MemberTable.field(-7082494621846446225L, key).getInt(this),
                    String.valueOf(MemberTable.field(-7082494621846446225L, key).getInt(this)),
                    (String) MemberTable.field(-7082465684675144918L, key).get(this), this,
                    key ^ 0x6abbc2203235L, (File) MemberTable.field(-7080956079175566152L, key).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    protected ClientContext createHandler(RemoteContext host, @NotNull long key, @NotNull RemoteSettings remoteSettings,
            SessionSettings sessionSettings, @Nullable ClientSessionListener2 listener, @Nullable String presentableHost) {
        try {
            // The derived contextKey is split into a char high part and two ints, the form
            // ProjectClientContext takes, and the pieces are passed in separate argument
            // positions.
            long contextKey = key ^ 0x324739936f0cL;
            int contextHigh = (int) (contextKey >>> 48);
            int contextMid = (int) (contextKey << 16 >>> 32);
            int contextLow = (int) (contextKey << 48 >>> 48);
            // A null remoteSettings triggers a static member call with index 1, and a null
            // sessionSettings one with index 2; these are among the indices reportNullArgument
            // switches on.
            if (remoteSettings == null) {
                invokeMember(null, MemberTable.args(1), MemberTable.method(5368026397241494614L, key));
            }
            // sessionSettings is checked for null only when the key's sign bit is clear, that is
            // when key >= 0.
            if (key >= 0L && sessionSettings == null) {
                invokeMember(null, MemberTable.args(2), MemberTable.method(5368026397241494614L, key));
            }
            // A String field read from this by id is passed to the context, together with the
            // host, both settings objects, the listener and the presentable host.
            return new ProjectClientContext(this, (String) MemberTable.field(5367824683117120948L, key).get(this),
                    (char) contextHigh, host, remoteSettings, sessionSettings, contextMid, contextLow, listener,
                    presentableHost);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void attachHandler(@NotNull long key, @NotNull ClientSessionListener2 listener) {
        try {
            // Each step below uses its own sub-key: the caller's key XORed with a constant, and
            // split into char, int and int wherever the callee takes three pieces.
            long sourceKey = key ^ 0x639d1706044fL;
            long routerKey = key ^ 0x3603e448750dL;
            int routerHigh = (int) (routerKey >>> 48);
            int routerMid = (int) (routerKey << 16 >>> 32);
            int routerLow = (int) (routerKey << 48 >>> 48);
            long entriesKey = key ^ 0x5b2ec2e5e02L;
            int entriesHigh = (int) (entriesKey >>> 48);
            int entriesMid = (int) (entriesKey << 16 >>> 32);
            int entriesLow = (int) (entriesKey << 48 >>> 48);
            long collectKey = key ^ 0x2fd356d2aac0L;
            long tokenKey = key ^ 0x7de48dba7567L;
            int tokenHigh = (int) (tokenKey >>> 48);
            int tokenMid = (int) (tokenKey << 16 >>> 32);
            int tokenLow = (int) (tokenKey << 48 >>> 48);
            long recordKey = key ^ 0x162d6e01bfcaL;
            long checkKey = key ^ 0x795656826a5cL;
            long statusKey = key ^ 0x5ec02be68985L;
            int statusHigh = (int) (statusKey >>> 48);
            int statusMid = (int) (statusKey << 16 >>> 32);
            int statusLow = (int) (statusKey << 48 >>> 48);
            long scheduleKey = key ^ 0x53e66299cc99L;
            int scheduleHigh = (int) (scheduleKey >>> 48);
            int scheduleMid = (int) (scheduleKey << 16 >>> 32);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);
            long delayKey = key ^ 0x64a4067c773bL;
            long timerKey = key ^ 0x4cf18c5fd213L;
            int[] flags = ProxyFlags.flags();
            // With non-null flags, a null listener triggers a static member call with index 3, and
            // a MessageRouter is built over a RemoteSource obtained from this and stored in a
            // field. With null flags the router field is not set here.
            if (flags != null) {
                if (listener == null) {
                    invokeMember(null, MemberTable.args(3), MemberTable.method(-7404756180389519596L, key));
                }
                char routerChar = (char) routerHigh;
                RemoteSource source = (RemoteSource) invokeMember(this, MemberTable.args(sourceKey),
                        MemberTable.method(-7398046107246326438L, key));
                MessageRouter router = new MessageRouter(routerChar, this, source, routerMid, routerLow);
                MemberTable.field(-7398987183372568864L, key).set(this, router);
            }
            // The listener's no-argument call runs first; the finally block means the whole status
            // and scheduling sequence below still runs when that call throws, and the exception
            // then goes on after it.
            try {
                invokeMember(listener, MemberTable.noArgs(), MemberTable.method(-7403480307448318700L, key));
            } finally {
                // The status comes from a member call on this with the split entriesKey and a lazy
                // Iterable; each iterator() call builds a new iterator, so the entries reflect the
                // state at the time of iteration.
                ChildLoader status = (ChildLoader) invokeMember(this,
                        MemberTable.args((char) entriesHigh, entriesMid, entriesLow, (Iterable<Object>) () -> {
                            try {
                                // Inside these lambdas this is the enclosing session object. The
                                // lambda uses its own fixed literal key instead of the caller's,
                                // reads a field from the session and passes it with a derived key
                                // to a static call that yields the descriptors.
                                long iterKey = 70621333551112L;
                                Object descriptors = invokeMember(null,
                                        MemberTable.args(MemberTable.field(-440992332919186690L, iterKey).get(this),
                                                iterKey ^ 0x639bde780418L),
                                        MemberTable.method(-441201904896397287L, iterKey));
                                // The descriptors are turned into an iterator by a static call
                                // that also takes a Function, so each ProjectDescriptor is turned
                                // into a ProjectSessionEntry.
                                return (Iterator) invokeMember(null, MemberTable.args(descriptors,
                                        (Function<ProjectDescriptor, ProjectSessionEntry>) descriptor -> {
                                            try {
                                                long entryKey = 77888319679558L;
                                                // Each entry wraps the descriptor with a derived key
                                                // and a ProjectEntryInfo that carries the same
                                                // descriptor plus a String field and a File field
                                                // read from the session.
                                                return new ProjectSessionEntry(this, descriptor, entryKey ^ 0x342e1a035adfL,
                                                        new ProjectEntryInfo(entryKey ^ 0x56c60861c1a1L, descriptor,
                                                                (String) MemberTable.field(7902771004015551280L, entryKey).get(this),
                                                                (File) MemberTable.field(7899645069278907554L, entryKey).get(this)));
                                            } catch (Throwable t) {
                                                throw sneakyThrow(t);
                                            }
                                        }), MemberTable.method(-456083461692169057L, iterKey));
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        }), MemberTable.method(-7402801389810036601L, key));
                // The entries collection comes from a member call on this with true, null and
                // collectKey; it is used later both to decide on notification and, in the second
                // task, to look up a host.
                Collection entries = (Collection) invokeMember(this, MemberTable.args(true, null, collectKey),
                        MemberTable.method(-7403362088227260198L, key));
                // A boolean field is set to true only after the status and entries are obtained,
                // so it is still unset while those calls run.
                MemberTable.field(-7403503712853780828L, key).setBoolean(this, true);
                Object router = MemberTable.field(-7398987183372568864L, key).get(this);
                // The token is requested from the router field just stored; it may be null, and
                // later steps check for that.
                SessionToken token = (SessionToken) invokeMember(router,
                        MemberTable.args((char) tokenHigh, tokenMid, tokenLow),
                        MemberTable.method(-7398904771450988102L, key));
                // checkResult starts as the status object and is replaced by the Boolean from the
                // status check when the key's sign bit is clear.
                Object checkResult = status;
                if (key >= 0L) {
                    if (flags != null) {
                        // With non-null flags, a status that is the same object as a static
                        // ChildLoader field and a non-null token lead to a record call: the
                        // recorder field gets the router's state, recordKey, the token and the
                        // current time.
                        if (status == (ChildLoader) MemberTable.field(-7402724828947095094L, key).get(null)
                                && token != null) {
                            Object recorder = MemberTable.field(-7403337403854640762L, key).get(this);
                            Object routerState = invokeMember(MemberTable.field(-7398987183372568864L, key).get(this),
                                    MemberTable.noArgs(), MemberTable.method(-7398838690136168355L, key));
                            invokeMember(recorder, MemberTable.args(routerState, recordKey, token, new Date()),
                                    MemberTable.method(-7374952717009363336L, key));
                        }
                    }
                    checkResult = invokeMember(status, MemberTable.args(checkKey),
                            MemberTable.method(-7398725975631625895L, key));
                }
                boolean notify = (Boolean) checkResult;
                // With non-null flags a true check result is narrowed by a no-argument call on
                // entries, so notify stays true only if both agree.
                if (flags != null && notify) {
                    notify = (Boolean) invokeMember(entries, MemberTable.noArgs(),
                            MemberTable.method(-7399071708098577745L, key));
                }
                // When notify holds, a status update is made on this with a static field value,
                // and a first task is scheduled through a static call with a field from this and
                // the split scheduleKey.
                if (notify) {
                    invokeMember(this, MemberTable.args((char) statusHigh, statusMid,
                            MemberTable.field(-7400534951090892120L, key).get(null), statusLow),
                            MemberTable.method(-7400382518870067072L, key));
                    invokeMember(null, MemberTable.args(MemberTable.field(-7404626148461713708L, key).get(this),
                            (ApplicationTask) application -> {
                                try {
                                    long taskKey = 106244520600591L;
                                    long activeKey = taskKey ^ 0x660b2668f06aL;
                                    long settingsKey = taskKey ^ 0x1f833c09d792L;
                                    long enabledKey = taskKey ^ 0x7358a8962ce9L;
                                    long releaseKey = taskKey ^ 0x6c8f09b0f9beL;
                                    // The first task acts only with non-null flags, an active
                                    // session, enabled settings and a granted EAP feedback consent
                                    // from ConsentOptions; then it posts a Runnable to the
                                    // application in the non-modal state, which calls a method on
                                    // this with true.
                                    int[] taskFlags = ProxyFlags.flags();
                                    try {
                                        if (taskFlags != null) {
                                            boolean active = (Boolean) invokeMember(this, MemberTable.args(activeKey),
                                                    MemberTable.method(-1907805875082910228L, taskKey));
                                            if (active && taskFlags != null) {
                                                Object settings = invokeMember(this, MemberTable.args(settingsKey),
                                                        MemberTable.method(-1907883126728658874L, taskKey));
                                                boolean enabled = (Boolean) invokeMember(settings,
                                                        MemberTable.args(enabledKey),
                                                        MemberTable.method(-1907975548183426430L, taskKey));
                                                if (enabled && (Boolean) ConsentOptions.getInstance()
                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                        .getSecond()) {
                                                    invokeMember(application, MemberTable.args((Runnable) () -> {
                                                        try {
                                                            long runKey = 46587261987404L;
                                                            invokeMember(this,
                                                                    MemberTable.args(runKey ^ 0x68c9110660dcL, true),
                                                                    MemberTable.method(-6068763063869582325L, runKey));
                                                        } catch (Throwable t) {
                                                            throw sneakyThrow(t);
                                                        }
                                                    }, ModalityState.nonModal()),
                                                            MemberTable.method(-1904164333145070789L, taskKey));
                                                }
                                            }
                                        }
                                    } finally {
                                        // The release call on this runs whether or not the checks
                                        // above passed or threw, because it is in a finally block.
                                        invokeMember(this, MemberTable.args(releaseKey),
                                                MemberTable.method(-1879891027048073025L, taskKey));
                                    }
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }, (char) scheduleHigh, scheduleMid, scheduleLow),
                            MemberTable.method(-7404769758423394648L, key));
                }
                // This branch runs when notify is false or flags is null; with null flags it runs
                // even after the first task was scheduled.
                if (!notify || flags == null) {
                    Object recorder = MemberTable.field(-7403337403854640762L, key).get(this);
                    long delay = (Long) invokeMember(null, MemberTable.args(delayKey),
                            MemberTable.method(-7403228316296652637L, key));
                    // The delay from the static call is clamped to between 5 seconds and 15
                    // minutes in milliseconds: 1000 becomes 5000, 2,000,000 becomes 900,000 and
                    // 60,000 is kept. The clamped value goes to the recorder together with this
                    // and timerKey.
                    invokeMember(recorder, MemberTable.args(Math.min(Math.max(5000L, delay), 900000L), this, timerKey),
                            MemberTable.method(-7397024029998533367L, key));
                    // The second task decides how the session goes on: it opens the project,
                    // refreshes it, or hands it to a handler with chosen settings, a possible host
                    // and an optional message.
                    invokeMember(null, MemberTable.args(MemberTable.field(-7404626148461713708L, key).get(this),
                            (ApplicationTask) application -> {
                                try {
                                    long taskKey = 89020029634441L;
                                    long activeKey = taskKey ^ 0x565d4bbe93ecL;
                                    long openKey = taskKey ^ 0x2a200cbac1ceL;
                                    long refreshKey = taskKey ^ 0x434f9fb13a27L;
                                    long updateKey = taskKey ^ 0x36667d1c96d4L;
                                    int updateHigh = (int) (updateKey >>> 48);
                                    int updateMid = (int) (updateKey << 16 >>> 32);
                                    int updateLow = (int) (updateKey << 48 >>> 48);
                                    long readyKey = taskKey ^ 0x11f00078750dL;
                                    long tokenCheckKey = taskKey ^ 0xcb32363907dL;
                                    int tokenCheckHigh = (int) (tokenCheckKey >>> 48);
                                    int tokenCheckMid = (int) (tokenCheckKey << 16 >>> 32);
                                    int tokenCheckLow = (int) (tokenCheckKey << 48 >>> 48);
                                    long entryTokenKey = taskKey ^ 0x1542db406a36L;
                                    int entryTokenHigh = (int) (entryTokenKey >>> 48);
                                    int entryTokenMid = (int) (entryTokenKey << 16 >>> 32);
                                    int entryTokenLow = (int) (entryTokenKey << 48 >>> 48);
                                    long entryHostKey = taskKey ^ 0x14711ce4458cL;
                                    int entryHostHigh = (int) (entryHostKey >>> 48);
                                    int entryHostMid = (int) (entryHostKey << 16 >>> 32);
                                    int entryHostLow = (int) (entryHostKey << 48 >>> 48);
                                    long messageKey = taskKey ^ 0x6c45de8a3615L;
                                    long handlerKey = taskKey ^ 0x312cf688ea4bL;
                                    int[] taskFlags = ProxyFlags.flags();
                                    // If the status is the same object as this static ChildLoader
                                    // field, the task returns when the session is not active;
                                    // otherwise it runs the open call with the application. With
                                    // non-null flags it then stops.
                                    if (status == (ChildLoader) MemberTable.field(-8783279654563915550L, taskKey).get(null)) {
                                        if (taskFlags != null) {
                                            boolean active = (Boolean) invokeMember(this, MemberTable.args(activeKey),
                                                    MemberTable.method(-8790977010465651094L, taskKey));
                                            if (!active) {
                                                return;
                                            }
                                        }
                                        invokeMember(this, MemberTable.args(application, openKey),
                                                MemberTable.method(-8782880622893083625L, taskKey));
                                        if (taskFlags != null) {
                                            return;
                                        }
                                    }
                                    // With null flags refresh is always true; otherwise a member
                                    // call on this with status and entries decides it. After a
                                    // refresh, non-null flags end the task.
                                    boolean refresh = taskFlags == null || (Boolean) invokeMember(this,
                                            MemberTable.args(refreshKey, status, entries),
                                            MemberTable.method(-8782972162893623863L, taskKey));
                                    if (refresh) {
                                        invokeMember(this, MemberTable.args((char) updateHigh, updateMid,
                                                MemberTable.field(-8782744892483351047L, taskKey).get(null), updateLow),
                                                MemberTable.method(-8782608712297142319L, taskKey));
                                        if (taskFlags != null) {
                                            return;
                                        }
                                    }
                                    RemoteContext host = null;
                                    boolean ready = (Boolean) invokeMember(status, MemberTable.args(readyKey),
                                            MemberTable.method(-8790154239008596472L, taskKey));
                                    boolean lookupHost;
                                    // lookupHost is ready itself under null flags; otherwise it is
                                    // false when not ready, true when the token is not an
                                    // ExtendedSessionToken (a null token included), and the
                                    // token's own member call result when it is one.
                                    if (taskFlags == null) {
                                        lookupHost = ready;
                                    } else if (!ready) {
                                        lookupHost = false;
                                    } else if (!(token instanceof ExtendedSessionToken)) {
                                        lookupHost = true;
                                    } else {
                                        ExtendedSessionToken extendedToken = (ExtendedSessionToken) token;
                                        lookupHost = (Boolean) invokeMember(extendedToken,
                                                MemberTable.args((char) tokenCheckHigh, tokenCheckMid, tokenCheckLow),
                                                MemberTable.method(-8783502072971801735L, taskKey));
                                    }
                                    if (lookupHost) {
                                        // the first entry without a token supplies the host
                                        Iterator iterator = (Iterator) invokeMember(entries, MemberTable.noArgs(),
                                                MemberTable.method(-8730760018291226011L, taskKey));
                                        // Walks the entries through a reflective iterator; entries
                                        // whose token is non-null are skipped, and the first one
                                        // with a null token gives the host and ends the loop. If
                                        // none qualifies, host stays null.
                                        while ((Boolean) invokeMember(iterator, MemberTable.noArgs(),
                                                MemberTable.method(-8728838638197978320L, taskKey))) {
                                            ProjectSessionEntry entry = (ProjectSessionEntry) invokeMember(iterator,
                                                    MemberTable.noArgs(), MemberTable.method(-8728952910327910484L, taskKey));
                                            // With null flags the task returns as soon as the
                                            // first entry is fetched, before any handler call.
                                            if (taskFlags == null) {
                                                return;
                                            }
                                            SessionToken entryToken = (SessionToken) invokeMember(entry,
                                                    MemberTable.args((char) entryTokenHigh, entryTokenMid, entryTokenLow),
                                                    MemberTable.method(-8790841849494206741L, taskKey));
                                            if (entryToken != null) {
                                                continue;
                                            }
                                            host = (RemoteContext) invokeMember(entry,
                                                    MemberTable.args((char) entryHostHigh, entryHostMid, entryHostLow),
                                                    MemberTable.method(-8782862584025312792L, taskKey));
                                            break;
                                        }
                                    }
                                    SessionSettings sessionSettings;
                                    // Chooses the session settings by status identity: with
                                    // non-null flags a match on the first static ChildLoader gives
                                    // one static settings value. Otherwise, after switching the
                                    // comparison target when flags are non-null, a match picks a
                                    // second value and anything else a third.
                                    ChildLoader expected = (ChildLoader) MemberTable.field(-8783567656703016006L, taskKey)
                                            .get(null);
                                    if (taskFlags != null && status == expected) {
                                        sessionSettings = (SessionSettings) MemberTable.field(-8782168084272558896L, taskKey)
                                                .get(null);
                                    } else {
                                        if (taskFlags != null) {
                                            expected = (ChildLoader) MemberTable.field(-8783011959927437749L, taskKey)
                                                    .get(null);
                                        }
                                        if (status == expected) {
                                            sessionSettings = (SessionSettings) MemberTable
                                                    .field(-8787381668395831079L, taskKey).get(null);
                                        } else {
                                            sessionSettings = (SessionSettings) MemberTable
                                                    .field(-8787448568975071884L, taskKey).get(null);
                                        }
                                    }
                                    RemoteContext targetHost = host;
                                    RemoteSettings remoteSettings = (RemoteSettings) MemberTable
                                            .field(-8786698840805625705L, taskKey).get(null);
                                    // The readiness check is asked again here. With null flags the
                                    // message shows when the status is ready; with non-null flags
                                    // it shows only when the status is not ready and the session
                                    // is active.
                                    boolean showMessage = (Boolean) invokeMember(status, MemberTable.args(readyKey),
                                            MemberTable.method(-8790154239008596472L, taskKey));
                                    if (taskFlags != null) {
                                        showMessage = !showMessage && (Boolean) invokeMember(this,
                                                MemberTable.args(activeKey),
                                                MemberTable.method(-8790977010465651094L, taskKey));
                                    }
                                    ValuePair message = null;
                                    if (showMessage) {
                                        // The message text comes from a static call given a
                                        // decrypted table entry, messageKey and an empty argument
                                        // array, and is paired with a null first element.
                                        String text = (String) invokeMember(null, MemberTable.args(
                                                decrypt(-1757517630 - -31798, 1757517630 - 15280, (int) taskKey),
                                                messageKey, new Object[]{}),
                                                MemberTable.method(-8724232050676353581L, taskKey));
                                        message = new ValuePair<>(null, text);
                                    }
                                    // The handler call always gets the application, remoteSettings
                                    // and sessionSettings; targetHost may be null when no entry
                                    // qualified, and message is null when no message is shown.
                                    invokeMember(this, MemberTable.args(application, handlerKey, targetHost, remoteSettings,
                                            sessionSettings, message), MemberTable.method(-8782040407870250973L, taskKey));
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }, (char) scheduleHigh, scheduleMid, scheduleLow),
                            MemberTable.method(-7404769758423394648L, key));
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @Nullable
    protected ChildLoader findProjectRecord(RemoteSource source, boolean entryPoint, long key) {
        try {
            long hostKey = key ^ 0x1efd285c411eL;
            long matchKey = key ^ 0x7336036e6a46L;
            int matchHigh = (int) (matchKey >>> 48);
            int matchMid = (int) (matchKey << 16 >>> 32);
            int matchLow = (int) (matchKey << 48 >>> 48);
            long allowKey = key ^ 0x2e81311492f3L;
            long scheduleKey = key ^ 0x439c4ec9d2d7L;
            int scheduleHigh = (int) (scheduleKey >>> 48);
            int scheduleMid = (int) (scheduleKey << 16 >>> 32);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);
            long superKey = key ^ 0L;
            int[] flags = ProxyFlags.flags();
            RemoteContext host = (RemoteContext) invokeMember(source, MemberTable.args(hostKey),
                    MemberTable.method(-8655069937248016725L, key));
            boolean matched = (Boolean) invokeMember(host, MemberTable.args((char) matchHigh, matchMid, matchLow),
                    MemberTable.method(-8686993075843532418L, key));
            // With non-null flags a host that does not match goes straight to the superclass; a
            // matching host is then checked again through a member call on this.
            if (flags != null) {
                if (!matched) {
                    return super.findProjectRecord(source, entryPoint, superKey);
                }
                matched = (Boolean) invokeMember(this, MemberTable.args(allowKey),
                        MemberTable.method(-8710150657019230347L, key));
            }
            // When not allowed, a task is scheduled that posts a Runnable to the application; the
            // Runnable gets a handler from this and calls it with the host, openKey, false and the
            // entryPoint flag. A static ChildLoader field is returned at once, without waiting for
            // the task.
            if (!matched) {
                invokeMember(null, MemberTable.args(MemberTable.field(-8686480758219540326L, key).get(this),
                        (ApplicationTask) application -> {
                            try {
                                long taskKey = 136556372680736L;
                                invokeMember(application, MemberTable.args((Runnable) () -> {
                                    try {
                                        long runKey = 26599196334931L;
                                        long handlerKey = runKey ^ 0x77d06be648b3L;
                                        int handlerHigh = (int) (handlerKey >>> 48);
                                        int handlerMid = (int) (handlerKey << 16 >>> 32);
                                        int handlerLow = (int) (handlerKey << 48 >>> 48);
                                        long openKey = runKey ^ 0x15d4cc8f31e0L;
                                        Object handler = invokeMember(this,
                                                MemberTable.args((char) handlerHigh, handlerMid, handlerLow),
                                                MemberTable.method(1925991810631613238L, runKey));
                                        invokeMember(handler, MemberTable.args(host, openKey, false, entryPoint),
                                                MemberTable.method(1933241894391880209L, runKey));
                                    } catch (Throwable t) {
                                        throw sneakyThrow(t);
                                    }
                                }), MemberTable.method(-2178393442976001366L, taskKey));
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        }, (char) scheduleHigh, scheduleMid, scheduleLow), MemberTable.method(-8686624162148628250L, key));
                return (ChildLoader) MemberTable.field(-8717564334753490435L, key).get(null);
            }
            // superKey equals the caller's key, because XOR with 0 changes nothing, so the
            // superclass receives the same key.
            return super.findProjectRecord(source, entryPoint, superKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void notifyClosed(long key) {
        try {
            long notifyKey = key ^ 0x66dcb57a3cb3L;
            // Calls a method on this with false and the split notifyKey; the argument shape
            // (boolean, char, int, int) is the same as openProjectWindow's.
            invokeMember(this, MemberTable.args(false, (char) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                    (int) (notifyKey << 48 >>> 48)), MemberTable.method(-3190302369473700184L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void onSessionStart(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long notifyKey = key ^ 0x630a861cfd0bL;
            // The counterpart of notifyClosed: the same argument shape with true, a different
            // notifyKey and a different method id.
            invokeMember(this, MemberTable.args(true, (char) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                    (int) (notifyKey << 48 >>> 48)), MemberTable.method(1297530596440416016L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Gets a Project from a field by id and, if it is not disposed, posts a non-modal Runnable
     * that calls a callback field with the project and forceFrameToFront. Any Throwable from these
     * steps is caught and dropped, so callers never see a failure.
     */
    private void openProjectWindow(boolean forceFrameToFront, char keyHigh, int keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        int[] flags = ProxyFlags.flags();
        try {
            Object future = MemberTable.field(-1223497349320371988L, key).get(this);
            // The field's value gets a member call with 10 and TimeUnit.MILLISECONDS, and the
            // result is cast to Project; any exception from that call lands in the catch below and
            // ends the method quietly.
            Object result = invokeMember(future, MemberTable.args(10L, TimeUnit.MILLISECONDS),
                    MemberTable.method(-1223365042174683927L, key));
            Project project = (Project) result;
            if (flags != null && project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                // keyMid holds bits 16 to 47 of the key, so a negative keyMid, such as 0x80000000,
                // means bit 47 is set and the window is not opened.
                if (keyMid < 0) {
                    return;
                }
                if (flags != null && application == null) {
                    return;
                }
                invokeMember(application, MemberTable.args((Runnable) () -> {
                    try {
                        long runKey = 138299451318768L;
                        // The project is checked for disposal again inside the Runnable because it
                        // runs later on the application, and the project may be disposed between
                        // posting and running.
                        if (!project.isDisposed()) {
                            Object callback = MemberTable.field(2312719251357706930L, runKey).get(this);
                            invokeMember(callback, MemberTable.args(project, Boolean.valueOf(forceFrameToFront)),
                                    MemberTable.method(2348161564538154654L, runKey));
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, ModalityState.nonModal()), MemberTable.method(-1189957127931074092L, key));
            }
        } catch (Throwable ignored) {
            // failures here are ignored
        }
    }

    @Override
    @NotNull
    public Deferred startAsync(long key) {
        try {
            long superKey = key ^ 0L;
            long transformKey = key ^ 0x212a0e5299adL;
            int[] flags = ProxyFlags.flags();
            // The superclass starts the session first with the same key; the rest decides whether
            // its Deferred is returned as is or wrapped by a transform.
            Deferred deferred = super.startAsync(superKey);
            Object state = MemberTable.field(2041344220995937213L, key).get(this);
            boolean keep = (Boolean) invokeMember(state, MemberTable.noArgs(),
                    MemberTable.method(2079828622109388364L, key));
            if (flags != null) {
                // With non-null flags keep is recomputed as the negation of the first state check,
                // or a second no-argument check on the same state field.
                keep = !keep || (Boolean) invokeMember(MemberTable.field(2041344220995937213L, key).get(this),
                        MemberTable.noArgs(), MemberTable.method(2042740258582644233L, key));
            }
            if (!keep) {
                // Wraps the Deferred through a static call given GlobalScope, the original
                // Deferred, transformKey and a mapping function, so the mapping runs on the
                // completed value.
                Deferred transformed = (Deferred) invokeMember(null, MemberTable.args(GlobalScope.INSTANCE, deferred,
                        transformKey, (Function<Object, Object>) value -> {
                            try {
                                long mapKey = 53744518621519L;
                                int[] mapFlags = ProxyFlags.flags();
                                // The mapping passes each value through unchanged; with null flags
                                // it does nothing else.
                                if (mapFlags == null) {
                                    return value;
                                }
                                // For a LicensingFacade value, the project is read from a host
                                // field and a callback field is invoked with the project and the
                                // value on the application in ModalityState.any(); errors there
                                // are dropped, so the value is still returned.
                                if (value instanceof LicensingFacade) {
                                    try {
                                        Object host = MemberTable.field(-1681405005671000253L, mapKey).get(this);
                                        Project project = (Project) invokeMember(host, MemberTable.noArgs(),
                                                MemberTable.method(-1681260759708261970L, mapKey));
                                        Application application = ApplicationManager.getApplication();
                                        invokeMember(application, MemberTable.args((Runnable) () -> {
                                            try {
                                                long runKey = 33607288383688L;
                                                Object callback = MemberTable.field(7579532317324215502L, runKey)
                                                        .get(this);
                                                invokeMember(callback,
                                                        MemberTable.args(project, (LicensingFacade) value),
                                                        MemberTable.method(7615089822827472806L, runKey));
                                            } catch (Throwable t) {
                                                throw sneakyThrow(t);
                                            }
                                        }, ModalityState.any()), MemberTable.method(-1669888915035427205L, mapKey));
                                    } catch (Throwable ignored) {
                                        // failures while notifying are ignored
                                    }
                                }
                                return value;
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        }), MemberTable.method(2042812496583129297L, key));
                // A null transformed result triggers a static member call with index 5 only when
                // the key's sign bit is clear; indices 4 and 5 are the ones reportNullArgument
                // turns into an IllegalStateException.
                if (key >= 0L && transformed == null) {
                    invokeMember(null, MemberTable.args(5), MemberTable.method(2041310421555452541L, key));
                }
                return transformed;
            }
            // When no transform is applied, a non-null Deferred from the superclass is returned; a
            // null one triggers the static member call with index 4 first.
            if (deferred != null) {
                return deferred;
            }
            invokeMember(null, MemberTable.args(4), MemberTable.method(2041310421555452541L, key));
            return deferred;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void disposeSession(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long closeKey = key ^ 0x3ee43910efb9L;
            long releaseKey = key ^ 0x27f878ce21adL;
            int releaseHigh = (int) (releaseKey >>> 48);
            int releaseMid = (int) (releaseKey << 16 >>> 32);
            int releaseLow = (int) (releaseKey << 48 >>> 48);
            long superKey = key ^ 0L;
            int superHigh = (int) (superKey >>> 48);
            int superMid = (int) (superKey << 16 >>> 32);
            int superLow = (int) (superKey << 48 >>> 48);
            int[] flags = ProxyFlags.flags();
            try {
                // A boolean field on this is set to false first, then an owner field gets a close
                // call with null and closeKey, before any release step.
                MemberTable.field(3073344632807766356L, key).setBoolean(this, false);
                Object owner = MemberTable.field(3086931208328162472L, key).get(this);
                invokeMember(owner, MemberTable.args(null, closeKey), MemberTable.method(3089423209147660054L, key));
                // Collects the objects to release; the router field and one more field are added
                // only when keyLow is positive, and the router only when it is non-null.
                SmartList disposables = new SmartList();
                MessageRouter handlers = (MessageRouter) MemberTable.field(3083174835238094200L, key).get(this);
                if (flags == null) {
                    return;
                }
                if (keyLow > 0) {
                    if (handlers != null) {
                        invokeMember(disposables, MemberTable.args(handlers),
                                MemberTable.method(3093810613253902481L, key));
                    }
                    invokeMember(disposables,
                            MemberTable.args(MemberTable.field(3087476675358400648L, key).get(this)),
                            MemberTable.method(3073261540600871716L, key));
                }
                // The collected list goes to a static release call with the split releaseKey, even
                // when it is empty because keyLow was not positive.
                invokeMember(null, MemberTable.args((char) releaseHigh, releaseMid, disposables, releaseLow),
                        MemberTable.method(3063298361782048267L, key));
            } catch (Throwable e) {
                // On any failure the superclass still disposes its part before the exception is
                // rethrown, so its cleanup does not depend on this class's steps succeeding.
                super.disposeSession((char) superHigh, superMid, superLow);
                throw e;
            }
            super.disposeSession((char) superHigh, superMid, superLow);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always throws and never returns: IllegalStateException for index 4 or 5 and
     * IllegalArgumentException for any other index, with a message formatted from decrypted table
     * entries.
     */
    private static void reportNullArgument(int index) {
        try {
            long key = 45057485776665L;
            int[] flags = ProxyFlags.flags();
            String format;
            switch (index) {
                case 4:
                case 5:
                    format = decrypt(-1016054640 + -(char) -2011, 1016054640 + (char) -1802, (int) key);
                    break;
                default:
                    format = decrypt(-1016054640 + -(char) -2010, -1016185710 - -(char) -11686, (int) key);
                    break;
            }
            // With non-null flags the array has 2 slots for indices 4 and 5 and 3 slots otherwise;
            // with null flags its length is the index itself.
            int size = index;
            if (flags != null) {
                switch (size) {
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
            if (flags != null) {
                switch (index) {
                    case 1:
                        formatArgs[0] = decrypt(-1016054640 + -(char) -2013, 1016054640 + (char) -4386, (int) key);
                        break;
                    case 2:
                        formatArgs[0] = decrypt(-1016054640 + -(char) -2014, 1016054640 + (char) -2828, (int) key);
                        break;
                    case 3:
                        formatArgs[0] = decrypt(-1016054640 + -(char) -2015, -1016054640 + -(char) -11885, (int) key);
                        break;
                    case 4:
                    case 5:
                        formatArgs[0] = decrypt(-1016054640 + -(char) -2000, -1016054640 + -(char) -13177, (int) key);
                        break;
                    default:
                        formatArgs[0] = decrypt(-1016054640 + -(char) -2012, -1016054640 + -(char) -3493, (int) key);
                        break;
                }
            }
            // Slot 1 is always filled. Slot 2 is filled for indices 1, 2, 3 and others, and left
            // empty for 4 and 5, which fits their two-slot array.
            switch (index) {
                case 4:
                case 5:
                    formatArgs[1] = decrypt(-1016054640 + -(char) -2002, 1016054640 + (char) -1281, (int) key);
                    break;
                default:
                    formatArgs[1] = decrypt(-1016054640 + -(char) -2001, 1016054640 + (char) -1229, (int) key);
                    if (flags == null) {
                        formatArgs[1] = decrypt(-1016054640 + -(char) -2002, 1016054640 + (char) -1281, (int) key);
                    }
                    break;
            }
            switch (index) {
                case 1:
                case 2:
                    formatArgs[2] = decrypt(-1016054640 + -(char) -2004, -1016185710 - -(char) -5759, (int) key);
                    if (flags == null) {
                        formatArgs[2] = decrypt(-1016054640 + -(char) -2005, -1016054640 + -(char) -1307, (int) key);
                    }
                    break;
                case 3:
                    formatArgs[2] = decrypt(-1016054640 + -(char) -2005, -1016054640 + -(char) -1307, (int) key);
                    break;
                case 4:
                case 5:
                    break;
                default:
                    formatArgs[2] = decrypt(-1016054640 + -(char) -2003, 1016185710 - (char) -8376, (int) key);
                    if (flags == null) {
                        formatArgs[2] = decrypt(-1016054640 + -(char) -2004, -1016185710 - -(char) -5759, (int) key);
                        formatArgs[2] = decrypt(-1016054640 + -(char) -2005, -1016054640 + -(char) -1307, (int) key);
                    }
                    break;
            }
            // String.format fills the chosen format with the prepared arguments; a slot left null
            // formats as "null".
            String message = String.format(format, formatArgs);
            RuntimeException e;
            switch (index) {
                case 4:
                case 5:
                    e = new IllegalStateException(message);
                    break;
                default:
                    e = new IllegalArgumentException(message);
                    break;
            }
            throw e;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decrypt(int id, int seed, int salt) {
        // Only the low 16 bits of id ^ salt ^ 0x6371 are kept, and the result indexes the 14-slot
        // arrays, so callers must pass values whose combination falls in 0 to 13.
        int index = (id ^ salt ^ 0x6371) & 0xffff;
        // Each index is deciphered at most once on this path; later calls return the cached
        // interned string.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the entry's first character selects a shift from a fixed 256-way
            // table; this happens before any character is deciphered.
            switch (chars[0] & 0xff) {
                case 0: shift = 182; break;
                case 1: shift = 10; break;
                case 2: shift = 74; break;
                case 3: shift = 32; break;
                case 4: shift = 252; break;
                case 5: shift = 96; break;
                case 6: shift = 202; break;
                case 7: shift = 104; break;
                case 8: shift = 205; break;
                case 9: shift = 236; break;
                case 10: shift = 22; break;
                case 11: shift = 37; break;
                case 12: shift = 158; break;
                case 13: shift = 197; break;
                case 14: shift = 214; break;
                case 15: shift = 160; break;
                case 16: shift = 212; break;
                case 17: shift = 224; break;
                case 18: shift = 129; break;
                case 19: shift = 84; break;
                case 20: shift = 81; break;
                case 21: shift = 189; break;
                case 22: shift = 226; break;
                case 23: shift = 150; break;
                case 24: shift = 248; break;
                case 25: shift = 108; break;
                case 26: shift = 25; break;
                case 27: shift = 95; break;
                case 28: shift = 53; break;
                case 29: shift = 98; break;
                case 30: shift = 134; break;
                case 31: shift = 88; break;
                case 32: shift = 40; break;
                case 33: shift = 227; break;
                case 34: shift = 66; break;
                case 35: shift = 167; break;
                case 36: shift = 110; break;
                case 37: shift = 153; break;
                case 38: shift = 180; break;
                case 39: shift = 174; break;
                case 40: shift = 172; break;
                case 41: shift = 169; break;
                case 42: shift = 46; break;
                case 43: shift = 138; break;
                case 44: shift = 65; break;
                case 45: shift = 23; break;
                case 46: shift = 234; break;
                case 47: shift = 87; break;
                case 48: shift = 143; break;
                case 49: shift = 67; break;
                case 50: shift = 188; break;
                case 51: shift = 208; break;
                case 52: shift = 168; break;
                case 53: shift = 171; break;
                case 54: shift = 15; break;
                case 55: shift = 128; break;
                case 56: shift = 14; break;
                case 57: shift = 122; break;
                case 58: shift = 29; break;
                case 59: shift = 141; break;
                case 60: shift = 238; break;
                case 61: shift = 47; break;
                case 62: shift = 176; break;
                case 63: shift = 76; break;
                case 64: shift = 207; break;
                case 65: shift = 200; break;
                case 66: shift = 102; break;
                case 67: shift = 27; break;
                case 68: shift = 59; break;
                case 69: shift = 133; break;
                case 70: shift = 2; break;
                case 71: shift = 183; break;
                case 72: shift = 50; break;
                case 73: shift = 140; break;
                case 74: shift = 4; break;
                case 75: shift = 33; break;
                case 76: shift = 113; break;
                case 77: shift = 52; break;
                case 78: shift = 251; break;
                case 79: shift = 231; break;
                case 80: shift = 240; break;
                case 81: shift = 179; break;
                case 82: shift = 38; break;
                case 83: shift = 11; break;
                case 84: shift = 0; break;
                case 85: shift = 117; break;
                case 86: shift = 57; break;
                case 87: shift = 199; break;
                case 88: shift = 45; break;
                case 89: shift = 161; break;
                case 90: shift = 186; break;
                case 91: shift = 36; break;
                case 92: shift = 124; break;
                case 93: shift = 86; break;
                case 94: shift = 191; break;
                case 95: shift = 228; break;
                case 96: shift = 166; break;
                case 97: shift = 51; break;
                case 98: shift = 24; break;
                case 99: shift = 235; break;
                case 100: shift = 91; break;
                case 101: shift = 101; break;
                case 102: shift = 62; break;
                case 103: shift = 107; break;
                case 104: shift = 73; break;
                case 105: shift = 184; break;
                case 106: shift = 123; break;
                case 107: shift = 154; break;
                case 108: shift = 93; break;
                case 109: shift = 163; break;
                case 110: shift = 118; break;
                case 111: shift = 152; break;
                case 112: shift = 185; break;
                case 113: shift = 219; break;
                case 114: shift = 26; break;
                case 115: shift = 159; break;
                case 116: shift = 82; break;
                case 117: shift = 12; break;
                case 118: shift = 112; break;
                case 119: shift = 241; break;
                case 120: shift = 34; break;
                case 121: shift = 156; break;
                case 122: shift = 80; break;
                case 123: shift = 94; break;
                case 124: shift = 201; break;
                case 125: shift = 55; break;
                case 126: shift = 230; break;
                case 127: shift = 44; break;
                case 128: shift = 162; break;
                case 129: shift = 146; break;
                case 130: shift = 175; break;
                case 131: shift = 239; break;
                case 132: shift = 242; break;
                case 133: shift = 164; break;
                case 134: shift = 125; break;
                case 135: shift = 198; break;
                case 136: shift = 187; break;
                case 137: shift = 68; break;
                case 138: shift = 54; break;
                case 139: shift = 244; break;
                case 140: shift = 5; break;
                case 141: shift = 30; break;
                case 142: shift = 111; break;
                case 143: shift = 85; break;
                case 144: shift = 89; break;
                case 145: shift = 41; break;
                case 146: shift = 13; break;
                case 147: shift = 190; break;
                case 148: shift = 217; break;
                case 149: shift = 142; break;
                case 150: shift = 255; break;
                case 151: shift = 237; break;
                case 152: shift = 72; break;
                case 153: shift = 253; break;
                case 154: shift = 178; break;
                case 155: shift = 177; break;
                case 156: shift = 155; break;
                case 157: shift = 70; break;
                case 158: shift = 19; break;
                case 159: shift = 127; break;
                case 160: shift = 43; break;
                case 161: shift = 151; break;
                case 162: shift = 42; break;
                case 163: shift = 170; break;
                case 164: shift = 139; break;
                case 165: shift = 225; break;
                case 166: shift = 39; break;
                case 167: shift = 97; break;
                case 168: shift = 204; break;
                case 169: shift = 233; break;
                case 170: shift = 7; break;
                case 171: shift = 222; break;
                case 172: shift = 195; break;
                case 173: shift = 131; break;
                case 174: shift = 245; break;
                case 175: shift = 181; break;
                case 176: shift = 83; break;
                case 177: shift = 60; break;
                case 178: shift = 246; break;
                case 179: shift = 79; break;
                case 180: shift = 254; break;
                case 181: shift = 223; break;
                case 182: shift = 196; break;
                case 183: shift = 115; break;
                case 184: shift = 135; break;
                case 185: shift = 173; break;
                case 186: shift = 215; break;
                case 187: shift = 130; break;
                case 188: shift = 92; break;
                case 189: shift = 192; break;
                case 190: shift = 63; break;
                case 191: shift = 6; break;
                case 192: shift = 17; break;
                case 193: shift = 148; break;
                case 194: shift = 229; break;
                case 195: shift = 144; break;
                case 196: shift = 137; break;
                case 197: shift = 220; break;
                case 198: shift = 126; break;
                case 199: shift = 147; break;
                case 200: shift = 193; break;
                case 201: shift = 49; break;
                case 202: shift = 194; break;
                case 203: shift = 120; break;
                case 204: shift = 136; break;
                case 205: shift = 209; break;
                case 206: shift = 145; break;
                case 207: shift = 18; break;
                case 208: shift = 3; break;
                case 209: shift = 203; break;
                case 210: shift = 210; break;
                case 211: shift = 232; break;
                case 212: shift = 106; break;
                case 213: shift = 21; break;
                case 214: shift = 247; break;
                case 215: shift = 35; break;
                case 216: shift = 165; break;
                case 217: shift = 114; break;
                case 218: shift = 1; break;
                case 219: shift = 157; break;
                case 220: shift = 31; break;
                case 221: shift = 109; break;
                case 222: shift = 218; break;
                case 223: shift = 216; break;
                case 224: shift = 8; break;
                case 225: shift = 103; break;
                case 226: shift = 149; break;
                case 227: shift = 250; break;
                case 228: shift = 132; break;
                case 229: shift = 206; break;
                case 230: shift = 90; break;
                case 231: shift = 48; break;
                case 232: shift = 28; break;
                case 233: shift = 16; break;
                case 234: shift = 100; break;
                case 235: shift = 78; break;
                case 236: shift = 9; break;
                case 237: shift = 119; break;
                case 238: shift = 116; break;
                case 239: shift = 121; break;
                case 240: shift = 56; break;
                case 241: shift = 77; break;
                case 242: shift = 69; break;
                case 243: shift = 58; break;
                case 244: shift = 211; break;
                case 245: shift = 243; break;
                case 246: shift = 213; break;
                case 247: shift = 75; break;
                case 248: shift = 99; break;
                case 249: shift = 61; break;
                case 250: shift = 20; break;
                case 251: shift = 64; break;
                case 252: shift = 221; break;
                case 253: shift = 105; break;
                case 254: shift = 71; break;
                default: shift = 249; break;
            }
            // seed ^ salt supplies two starting keys: its low byte for even positions and its
            // second byte for odd positions.
            int mixed = seed ^ salt;
            // Subtracting the shift is wrapped into 0 to 255; for example a low byte of 10 with
            // shift 37 gives -27, which becomes 229.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each carry their own running key, so the two streams of
            // characters are deciphered independently of each other.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the character
                    // just deciphered; for example 0x81 rotates to 0x30. Because each step uses
                    // the previous output, deciphering must run from front to back.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // The result is interned before caching, so every later call for this index returns
            // the same String instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // calls the method and rethrows what the callee threw
    private static Object invokeMember(Object target, Object[] args, Method method) throws Throwable {
        try {
            // A null target is used for static members, as the calls above do; reflective failures
            // such as IllegalAccessException propagate as they are.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers catch the callee's own exception type instead of
            // InvocationTargetException.
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers infer T as RuntimeException, so checked exceptions pass without being declared;
        // the RuntimeException return type lets call sites write throw sneakyThrow(t), although
        // the method never returns.
        throw (T) thrown;
    }
}
