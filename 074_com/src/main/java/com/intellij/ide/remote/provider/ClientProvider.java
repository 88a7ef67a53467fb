/*
 * Hosts client sessions built from tasks taken out of a given provider. The constructor pairs each
 * task with a session and stores it on this object. The query and action methods then look a
 * session up and read nodes, flags, labels and child collections from what they find. Each member
 * access beyond the own fields goes through a MemberAccess lookup by a long id plus the caller's
 * key, with results cast to the expected type. Per-call keys come from XOR-ing that key with
 * constants. Branches depend on the guard returned by GuardState.current() and on the key's sign.
 */
package com.intellij.ide.remote.provider;

import com.intellij.ide.remote.ClientHandle;
import com.intellij.ide.remote.ClientNode;
import com.intellij.ide.remote.LicenseSession;
import com.intellij.ide.remote.NodeConfig;
import com.intellij.ide.thinclient.dialogs.ClientHost;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.remotedev.channel.ClientChannel;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.model.MemberAccess;
import org.jetbrains.annotations.NotNull;

// Members are resolved through keyed reflective lookups.
final class ClientProvider extends AbstractProvider implements ClientHost {
    /**
     * Session given to the constructor and assigned once. getOwner never names this field; it
     * reads a LicenseSession field through MemberAccess. The compiler cannot check such reflective
     * lookups, so renaming or retyping fields here is not verified at build time.
     */
    private final LicenseSession owner;
    /**
     * Stored from the constructor argument, which carries the NlsContexts.DetailedDescription
     * annotation. No code in this class reads it by name.
     */
    private final NodeConfig descriptor;
    /**
     * A HashMap holds at most one task per session key. A second put with an equal session
     * replaces the earlier task, and a lookup of an absent session yields null. The lookups in
     * createView, contains, getLabel and createDescriptor all test for such a null task before
     * using it.
     */
    private final Map<LicenseSession, ProjectCloseTask> closeTasks = new HashMap<>();
    /**
     * Holds the three packed entries unpacked by the static initializer. decode picks one of them
     * by slot index.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, with the same length of three. Each slot stays null until
     * decode fills it on first request, and later calls return the cached string.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table.
    static {
        // table has exactly three slots and count is the next free slot, so the packed text must
        // yield three chunks for every slot to be filled.
        String[] table = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is the char code of '*'. Every later chunk length is read from
        // the packed text itself, as the one char just before that chunk.
        char chunkLength = '*';
        // Starts at -1 so that the offset++ at the top of the loop lands on 0 for the first chunk.
        // For every later chunk, the same increment steps past the length char read at the end of
        // the previous one.
        int offset = -1;
        unpacking: while (true) {
            offset++;
            // Each chunk is copied into its own char array and decoded in place, so the packed
            // text itself is not changed.
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int size = chunk.length;
            int pos = 0;
            int remaining = size;
            char[] buffer = chunk;
            // seed stays 81 for every chunk and position. The per-char mask is seed XOR the salt
            // that the switch below picks from the position.
            int seed = 81;
            int state;
            if (size <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                // State 0 decodes exactly one char at pos, then moves to state 1, which either
                // finishes the chunk or sends control back here for the next char.
                if (state == 0) {
                    int mix = seed;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char ch = target[index];
                        int salt;
                        // The salt repeats with period 7 along the chunk. For example, pos 8 gives
                        // 8 % 7 = 1 and so salt 36, the same salt as pos 1.
                        switch (pos % 7) {
                            case 0:
                                salt = 110;
                                break;
                            case 1:
                                salt = 36;
                                break;
                            case 2:
                                salt = 11;
                                break;
                            case 3:
                                salt = 30;
                                break;
                            case 4:
                                salt = 83;
                                break;
                            case 5:
                                salt = 124;
                                break;
                            default:
                                salt = 39;
                                break;
                        }
                        // XOR with seed ^ salt. Applying the same XOR twice restores the char,
                        // which is how one mask serves both packing and unpacking.
                        target[index] = (char) (ch ^ (mix ^ salt));
                        pos++;
                        // seed is 81 and never changes, so this test always exits after the one
                        // char just decoded and hands control back to state 1.
                        if (seed != 0) {
                            break;
                        }
                        mix = seed;
                        target = buffer;
                        index = seed;
                    }
                    state = 1;
                    continue;
                }
                // The chunk is done once pos reaches its length. The text is interned and stored,
                // and offset jumps past the chunk. For example, a 42-char chunk at offset 0 covers
                // 0 to 41, offset becomes 42, the char at 42 gives the next length, and the next
                // chunk starts at 43.
                if (remaining <= pos) {
                    String value = new String(buffer).intern();
                    table[count++] = value;
                    // If packed text remains, the char at the new offset becomes the next chunk
                    // length. The break then leaves only the inner state loop, so the outer loop
                    // begins the next chunk.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    // The static finals are assigned only here, after the last chunk.
                    // decodedStrings gets the same size as the table so that slot indexes line up.
                    encodedStrings = table;
                    decodedStrings = new String[3];
                    break unpacking;
                }
                state = 0;
            }
        }
    }

    /**
     * Walks the elements produced by a field of the provider. For each task it asks for a session
     * and stores the (session, task) pair on a field of this object. Each reflective call's
     * InvocationTargetException is unwrapped, and every Throwable leaves through rethrow
     * unchanged.
     */
    ClientProvider(AccessTokenProvider provider, LicenseSession owner, @NlsContexts.DetailedDescription NodeConfig descriptor, String name, long key) {
        super(provider, name);
        // Splits the derived key into three parts. With argKey 0x0001_0002_0000_0003, keyHigh is 1
        // (top 16 bits), keyMid is 2 (next 16 bits) and keyLow is 3 (low 32 bits). Later casts to
        // short keep 16 bits, so a part of 0x8000 becomes -32768.
        long argKey = key ^ 0x209ab8cdc749L;
        int keyHigh = (int) (argKey >>> 48);
        int keyMid = (int) (argKey << 16 >>> 48);
        int keyLow = (int) (argKey << 32 >>> 32);
        // The guard decides several branches in this class. A null guard and a non-null guard take
        // different paths, so its value at call time changes the control flow.
        String[] guard = GuardState.current();
        try {
            this.owner = owner;
            this.descriptor = descriptor;
            // Reads a field of the provider by id, then calls a no-argument method on it whose
            // result must be an Iterator, or the cast throws ClassCastException.
            Object sourceTasks = MemberAccess.field(-8308783293291911684L, key).get(provider);
            Object[] iteratorArgs = MemberAccess.noArgs();
            Method iteratorMethod = MemberAccess.method(-8307751600137646230L, key);
            Iterator iterator;
            try {
                // Unwrapping InvocationTargetException means the caller sees the exception raised
                // inside the called method, not the reflection wrapper.
                iterator = (Iterator) iteratorMethod.invoke(sourceTasks, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each pass resolves its Method objects again by id and key. An iterator with no
            // elements returns at once and stores nothing.
            do {
                Object[] hasNextArgs = MemberAccess.noArgs();
                Method hasNextMethod = MemberAccess.method(-8309233321352159210L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = MemberAccess.noArgs();
                Method nextMethod = MemberAccess.method(-8309185951504869056L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Every element must be a ProjectCloseTask. Any other type fails this cast, and
                // the ClassCastException leaves through rethrow.
                ProjectCloseTask task = (ProjectCloseTask) next;
                Object tasks = MemberAccess.field(-8356454425697996924L, key).get(this);
                // The session is computed by the task from the three key parts, cast as short,
                // short, int in that order. The order must match the parameters of the method
                // resolved at the next line.
                Object[] sessionArgs = MemberAccess.args((short) keyHigh, (short) keyMid, keyLow);
                Method sessionMethod = MemberAccess.method(-8307964634000526073L, key);
                Object session;
                try {
                    session = sessionMethod.invoke(task, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Stores the pair with the session first and the task second. An equal session
                // seen twice keeps whatever the resolved two-argument method does on a repeat,
                // such as a replacing put on a map.
                Object[] putArgs = MemberAccess.args(session, task);
                Method putMethod = MemberAccess.method(-8297060560471244475L, key);
                try {
                    putMethod.invoke(tasks, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (guard != null);
        } catch (Throwable thrown) {
            // rethrow throws the Throwable itself, checked or not, so callers see the original
            // exception type.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the LicenseSession held in a field looked up by id. With a null guard the field
     * value is returned as is, even if null. With a non-null guard, a null field value falls
     * through to a reflective call on this with split key parts.
     */
    @Override
    public LicenseSession getOwner(long key) {
        try {
            long argKey = key ^ 0x110fd318d4ecL;
            int keyHigh = (int) (argKey >>> 48);
            int keyMid = (int) (argKey << 16 >>> 48);
            int keyLow = (int) (argKey << 32 >>> 32);
            String[] guard = GuardState.current();
            // The field is read once. Both early returns give that one snapshot, so a concurrent
            // change after this read is not seen by this call.
            LicenseSession current = (LicenseSession) MemberAccess.field(-6156801496901850097L,
                    key).get(this);
            LicenseSession result;
            try {
                result = current;
                if (guard == null) {
                    return result;
                }
                if (result != null) {
                    return current;
                }
            } catch (IllegalStateException e) {
                throw checked(e);
            }
            // Only reached with a non-null guard and a null field value. The split follows the
            // same high, mid, low pattern as the constructor.
            Object[] loadArgs = MemberAccess.args((short) keyHigh, (short) keyMid, keyLow);
            Method loadMethod = MemberAccess.method(-6156747267050019839L, key);
            try {
                result = (LicenseSession) loadMethod.invoke(this, loadArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Always returns null and ignores all three key parts.
     */
    @Override
    public LicenseSession loadOwner(short keyHigh, short keyMid, int keyLow) {
        return null;
    }

    /**
     * Reads a field by id and calls a no-argument method on it. The result is passed to a static
     * method, which is why invoke gets a null receiver, and the value returned must be a
     * Collection for the cast to succeed.
     */
    @Override
    public Collection getSessions(long key) {
        try {
            Object tasks = MemberAccess.field(-5728016818083884286L, key).get(this);
            Object[] sessionsArgs = MemberAccess.noArgs();
            Method sessionsMethod = MemberAccess.method(-5728552714751111420L, key);
            Object sessions;
            try {
                sessions = sessionsMethod.invoke(tasks, sessionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = MemberAccess.args(sessions);
            Method copyMethod = MemberAccess.method(-5750971990306065042L, key);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up the task for the session. With no task, returns null. With a task, reads a node, a
     * state object and a boolean flag from it, then builds a handle.
     */
    @Override
    public ClientHandle createView(LicenseSession session, long key) {
        try {
            // Four independent keys, each the caller key XOR its own constant. Each is passed
            // whole as a long to one call, and handleKey goes to the ClientHandle constructor.
            long nodeKey = key ^ 0x2838b921d5a2L;
            long stateKey = key ^ 0x77a106f18817L;
            long flagKey = key ^ 0x626885885f24L;
            long handleKey = key ^ 0x35138e83ae6bL;
            Object tasks = MemberAccess.field(1662047976053748883L, key).get(this);
            Object[] lookupArgs = MemberAccess.args(session);
            Method lookupMethod = MemberAccess.method(1715668736633474446L, key);
            Object found;
            try {
                found = lookupMethod.invoke(tasks, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A missing session gives null from the lookup. The null check below then returns null
            // instead of calling methods on a null task.
            ProjectCloseTask task = (ProjectCloseTask) found;
            try {
                if (task != null) {
                    Object[] nodeArgs = MemberAccess.args(nodeKey);
                    Method nodeMethod = MemberAccess.method(1697072921497488632L, key);
                    ClientNode node;
                    try {
                        // The node must be a ClientNode and the flag a Boolean. The Boolean is
                        // unboxed, so a null result would throw NullPointerException here.
                        node = (ClientNode) nodeMethod.invoke(task, nodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = MemberAccess.args(stateKey);
                    Method stateMethod = MemberAccess.method(1697265956339440154L, key);
                    Object state;
                    try {
                        state = stateMethod.invoke(task, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = MemberAccess.args(flagKey);
                    Method flagMethod = MemberAccess.method(1697453587981118038L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Argument order is session, node, the literal true, handleKey, then the flag
                    // read from the state object.
                    return new ClientHandle(session, node, true, handleKey, flag);
                }
                return null;
            } catch (IllegalStateException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers whether the task found for the session reports true from a keyed query. It returns
     * false early only when the key is non-negative, the guard is non-null and no task exists.
     */
    @Override
    public boolean contains(LicenseSession session, long key) {
        try {
            long argKey = key ^ 0x37be2c825fbfL;
            int keyHigh = (int) (argKey >>> 48);
            int keyMid = (int) (argKey << 16 >>> 48);
            int keyLow = (int) (argKey << 32 >>> 32);
            String[] guard = GuardState.current();
            Object tasks = MemberAccess.field(590702832001952689L, key).get(this);
            Object[] lookupArgs = MemberAccess.args(session);
            Method lookupMethod = MemberAccess.method(643198276221538988L, key);
            Object found;
            try {
                found = lookupMethod.invoke(tasks, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProjectCloseTask task = (ProjectCloseTask) found;
            ProjectCloseTask target;
            Object[] queryArgs;
            boolean result;
            IllegalStateException failure;
            // Leaving argsReady early, when key is negative, keeps the guard array itself as the
            // query arguments and skips the null-task check. Falling through builds the arguments
            // from the split key instead.
            argsReady: {
                try {
                    target = task;
                    queryArgs = guard;
                    if (key < 0L) {
                        break argsReady;
                    }
                    if (queryArgs != null) {
                        // With a non-null guard, a missing task answers false without any
                        // reflective query.
                        if (target == null) {
                            result = false;
                            return result;
                        }
                        target = task;
                    }
                } catch (IllegalStateException e) {
                    throw checked(e);
                }
                try {
                    // The query takes three arguments, short, short and int, built from argKey in
                    // the same way as in the constructor.
                    queryArgs = MemberAccess.args((short) keyHigh, (short) keyMid, keyLow);
                } catch (IllegalStateException e) {
                    failure = e;
                    throw checked(failure);
                }
            }
            try {
                Method queryMethod = MemberAccess.method(590418899164483691L, key);
                try {
                    // The query result is unboxed from Boolean, so a null return would throw
                    // NullPointerException here.
                    result = (Boolean) queryMethod.invoke(target, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Every branch from here returns the query's value unchanged. The guard test only
                // decides which return statement is taken.
                if (guard == null) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw checked(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up a model for the session and returns its children collection. When the guard is
     * non-null, the key is non-negative and no model exists, a static no-argument method supplies
     * a List instead.
     */
    @Override
    @NotNull
    public Collection getChildren(LicenseSession session, long key) {
        try {
            // childrenKey is the caller key XOR a constant and is passed whole as the single query
            // argument.
            long childrenKey = key ^ 0x70218fcf4bf1L;
            String[] guard = GuardState.current();
            Object models = MemberAccess.field(-9221502125656464507L, key).get(this);
            Object[] lookupArgs = MemberAccess.args(session);
            Method lookupMethod = MemberAccess.method(-9162251454300054888L, key);
            Object found;
            try {
                found = lookupMethod.invoke(models, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RemoteModelProxy model = (RemoteModelProxy) found;
            Collection children;
            // The nested labels pick one of three paths. A negative key queries with the guard
            // array as arguments. A null guard or a found model queries with childrenKey. A
            // non-null guard with no model takes the static fallback and skips the query.
            resolved: {
                RemoteModelProxy target;
                Object[] queryArgs;
                argsReady: {
                    empty: {
                        try {
                            target = model;
                            queryArgs = guard;
                            if (key < 0L) {
                                break argsReady;
                            }
                            if (queryArgs == null) {
                                break empty;
                            }
                            if (target != null) {
                                target = model;
                                break empty;
                            }
                        } catch (IllegalStateException e) {
                            throw checked(e);
                        }
                        // The fallback is static, hence the null receiver, and its result must be
                        // a List.
                        Object[] emptyArgs = MemberAccess.noArgs();
                        Method emptyMethod = MemberAccess.method(-9173495078180312288L, key);
                        try {
                            children = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Reached through break empty or by falling out of the empty block, so the
                    // query always gets childrenKey except on the negative-key path.
                    queryArgs = MemberAccess.args(childrenKey);
                }
                Method childrenMethod = MemberAccess.method(-9172660462201022094L, key);
                try {
                    children = (Collection) childrenMethod.invoke(target, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // With a non-negative key and a null collection, a static method is invoked with
                // the argument 0 before the method returns.
                if (key >= 0L && children == null) {
                    Object[] failArgs = MemberAccess.args(0);
                    Method failMethod = MemberAccess.method(-9220628655310630540L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return children;
            } catch (IllegalStateException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a label for the session. It first tries text read from a node of the session's task.
     * If that yields nothing and the guard is non-null, it asks the session itself for a name
     * using the split nameKey.
     */
    @Override
    public String getLabel(long key, LicenseSession session) {
        try {
            // nodeKey and textKey are passed whole. nameKey is split into short, short and int
            // parts like the other split keys; for example, 0x0003_0004_0000_0005 gives 3, 4 and
            // 5.
            long nodeKey = key ^ 0x668f5f18e930L;
            long textKey = key ^ 0x235f7117a60L;
            long nameKey = key ^ 0x44e61322095bL;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            String[] guard = GuardState.current();
            // Starts as null so that skipping the node lookup leaves no text and forces the
            // fallback below.
            String text = null;
            Object tasks = MemberAccess.field(8518513590863287732L, key).get(this);
            Object[] lookupArgs = MemberAccess.args(session);
            Method lookupMethod = MemberAccess.method(8568193460679568553L, key);
            Object found;
            try {
                found = lookupMethod.invoke(tasks, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProjectCloseTask task = (ProjectCloseTask) found;
            // Leaving lookedUp early happens only with a non-negative key, a non-null guard and no
            // task. text then stays null and the session fallback decides the result.
            lookedUp: {
                ProjectCloseTask target;
                Object[] queryArgs;
                argsReady: {
                    try {
                        target = task;
                        queryArgs = guard;
                        // A negative key skips the null-task test and queries the node with the
                        // guard array as its arguments.
                        if (key < 0L) {
                            break argsReady;
                        }
                        if (queryArgs != null) {
                            if (target == null) {
                                break lookedUp;
                            }
                            target = task;
                        }
                    } catch (IllegalStateException e) {
                        throw checked(e);
                    }
                    queryArgs = MemberAccess.args(nodeKey);
                }
                Method nodeMethod = MemberAccess.method(8550918745236749117L, key);
                Object node;
                try {
                    node = nodeMethod.invoke(target, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = MemberAccess.args(textKey);
                Method textMethod = MemberAccess.method(8551766059512416805L, key);
                try {
                    // The text comes from the node object returned by the previous call, so the
                    // node must be non-null here or invoke throws.
                    text = (String) textMethod.invoke(node, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = text;
                // A null guard returns the text as is, even when it is null. A non-null guard
                // returns non-null text and otherwise falls through to the session name lookup.
                if (guard == null) {
                    return result;
                }
                if (result != null) {
                    return text;
                }
            } catch (IllegalStateException e) {
                throw checked(e);
            }
            Object[] nameArgs = MemberAccess.args((short) nameHigh, (short) nameMid, nameLow);
            Method nameMethod = MemberAccess.method(8547242311351811334L, key);
            try {
                // The name call runs on the session argument itself, not on the task, with the
                // three parts of nameKey.
                result = (String) nameMethod.invoke(session, nameArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Every path ends by calling a method on this with the session and viewKey, or with the guard
     * array on a negative key, and returns its ClientHandle. Only when a task exists, the key is
     * non-negative and the guard is non-null does it first open the node and, on success, attach,
     * refresh and notify.
     */
    @Override
    public ClientHandle createDescriptor(LicenseSession session, ClientNode node, long key) {
        try {
            // openKey and successKey are passed whole. attachKey, refreshKey and notifyKey are
            // each split into short, short and int parts, as in the constructor. viewKey is passed
            // whole to the final call.
            long openKey = key ^ 0x312e79e3a8feL;
            long successKey = key ^ 0x33af1b0efbfdL;
            long attachKey = key ^ 0x3d2731573269L;
            int attachHigh = (int) (attachKey >>> 48);
            int attachMid = (int) (attachKey << 16 >>> 48);
            int attachLow = (int) (attachKey << 32 >>> 32);
            long refreshKey = key ^ 0x1353865015cdL;
            int refreshHigh = (int) (refreshKey >>> 48);
            int refreshMid = (int) (refreshKey << 16 >>> 48);
            int refreshLow = (int) (refreshKey << 32 >>> 32);
            long notifyKey = key ^ 0xacbd1171804L;
            int notifyHigh = (int) (notifyKey >>> 48);
            int notifyMid = (int) (notifyKey << 16 >>> 48);
            int notifyLow = (int) (notifyKey << 32 >>> 32);
            long viewKey = key ^ 0x7963cb037a44L;
            String[] guard = GuardState.current();
            Object tasks = MemberAccess.field(7878131344710323927L, key).get(this);
            Object[] lookupArgs = MemberAccess.args(session);
            Method lookupMethod = MemberAccess.method(7893471783235057610L, key);
            Object found;
            try {
                found = lookupMethod.invoke(tasks, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProjectCloseTask task = (ProjectCloseTask) found;
            ClientProvider receiver;
            Object[] viewArgs;
            // Label exits: missing (no task) and fallback (null guard) both go on to build the
            // view arguments from the session. argsReady, on a negative key, skips straight to the
            // final call with the guard array as its arguments.
            argsReady: {
                fallback: {
                    missing: {
                        try {
                            if (task == null) {
                                break missing;
                            }
                            receiver = this;
                            viewArgs = guard;
                            if (key < 0L) {
                                break argsReady;
                            }
                            if (viewArgs == null) {
                                break fallback;
                            }
                        } catch (IllegalStateException e) {
                            throw checked(e);
                        }
                        // Reads the same field by id three times in this branch, here through
                        // receiver and later through this. Both point at the same object here.
                        Object launcher = MemberAccess.field(7880016368896958032L, key).get(receiver);
                        // The open call gets the task, the node, a literal null and openKey in
                        // that order, and must return an OpenResult.
                        Object[] openArgs = MemberAccess.args(task, node, null, openKey);
                        Method openMethod = MemberAccess.method(7910703938994352537L, key);
                        OpenResult result;
                        try {
                            result = (OpenResult) openMethod.invoke(launcher, openArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] successArgs = MemberAccess.args(successKey);
                            Method successMethod = MemberAccess.method(7910910299107708274L, key);
                            boolean succeeded;
                            try {
                                succeeded = (Boolean) successMethod.invoke(result, successArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Attach, refresh and notify run only after the open result reports
                            // success. A false result skips all three, but the final view call
                            // still runs.
                            if (succeeded) {
                                // Mixed argument order: short, short, the node, int, then the
                                // literal true.
                                Object[] attachArgs = MemberAccess.args((short) attachHigh, (short) attachMid, node, attachLow, true);
                                Method attachMethod = MemberAccess.method(7911258277283686177L, key);
                                try {
                                    attachMethod.invoke(task, attachArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object refreshTarget = MemberAccess.field(7880016368896958032L, key).get(this);
                                // Argument order is short, true, null, short, int. This differs
                                // from the attach call, so the two sets of split parts are not
                                // interchangeable.
                                Object[] refreshArgs = MemberAccess.args((short) refreshHigh, true, null, (short) refreshMid,
                                        refreshLow);
                                Method refreshMethod = MemberAccess.method(7917879235206084092L, key);
                                try {
                                    refreshMethod.invoke(refreshTarget, refreshArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object notifyTarget = MemberAccess.field(7880016368896958032L, key).get(this);
                                Object[] notifyArgs = MemberAccess.args((short) notifyHigh, (short) notifyMid, notifyLow);
                                Method notifyMethod = MemberAccess.method(7910746242595206472L, key);
                                try {
                                    notifyMethod.invoke(notifyTarget, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalStateException e) {
                            throw checked(e);
                        }
                    }
                    // Reached both after the open branch and when no task exists, so both paths
                    // use this as the receiver of the final call.
                    receiver = this;
                }
                viewArgs = MemberAccess.args(session, viewKey);
            }
            Method viewMethod = MemberAccess.method(7879720766156938089L, key);
            try {
                return (ClientHandle) viewMethod.invoke(receiver, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Fetches the session's child nodes from a method on this and walks them. Each node is marked,
     * its channel is asked a Boolean question, and for a false answer a method on this is called
     * with the session and node. A tracker field is then told the walk is done, on normal exit and
     * when a Throwable escapes the loop.
     */
    @Override
    public void refresh(long key, LicenseSession session) {
        try {
            long childrenKey = key ^ 0x63de8387e51bL;
            long checkKey = key ^ 0x51ce1879d963L;
            long markKey = key ^ 0x3ff155682073L;
            // Unlike the other split keys, markKey is cut into two ints. For example,
            // 0x0000_0005_0000_0007 gives markHigh 5 and markLow 7.
            int markHigh = (int) (markKey >>> 32);
            int markLow = (int) (markKey << 32 >>> 32);
            long channelKey = key ^ 0x42183c698db1L;
            long closeKey = key ^ 0x79c5e46f0849L;
            long doneKey = key ^ 0x730e3578104dL;
            int doneHigh = (int) (doneKey >>> 48);
            int doneMid = (int) (doneKey << 16 >>> 48);
            int doneLow = (int) (doneKey << 32 >>> 32);
            String[] guard = GuardState.current();
            Object[] childrenArgs = MemberAccess.args(session, childrenKey);
            Method childrenMethod = MemberAccess.method(7283016650379784259L, key);
            Collection children;
            try {
                // The children come from a method on this called with the session and childrenKey,
                // and must form a Collection.
                children = (Collection) childrenMethod.invoke(this, childrenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            finished: {
                try {
                    Object[] iteratorArgs = MemberAccess.noArgs();
                    Method iteratorMethod = MemberAccess.method(7325811323344792667L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = MemberAccess.noArgs();
                        Method hasNextMethod = MemberAccess.method(7328908944184428812L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        int phase;
                        // phase 0 means an element was taken and must be checked first. phase 1
                        // means the check path is skipped and a fresh iterator is started over the
                        // same collection.
                        if (hasNext) {
                            Object[] nextArgs = MemberAccess.noArgs();
                            Method nextMethod = MemberAccess.method(7329037669405438042L, key);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                        while (true) {
                            Object pending = null;
                            int step;
                            stepReady: {
                                if (phase == 0) {
                                    ClientNode node = (ClientNode) current;
                                    verified: {
                                        try {
                                            Object[] checkArgs = MemberAccess.args(checkKey);
                                            Method checkMethod = MemberAccess.method(7286313617956388890L, key);
                                            try {
                                                // A Throwable from the check is swallowed and only
                                                // leaves the verified block. A node that fails its
                                                // check does not abort the walk.
                                                checkMethod.invoke(node, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break verified;
                                        }
                                        pending = guard;
                                        if (key <= 0L) {
                                            step = 1;
                                            break stepReady;
                                        }
                                        if (pending == null) {
                                            step = 0;
                                            break stepReady;
                                        }
                                    }
                                    // After the verified block, a null guard switches to phase 1
                                    // so a fresh iterator is built. A non-null guard breaks out
                                    // and the outer loop takes the next element.
                                    if (guard == null) {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                Object[] restartArgs = MemberAccess.noArgs();
                                Method restartMethod = MemberAccess.method(7325811323344792667L, key);
                                try {
                                    // Re-requests the collection's iterator. With a non-negative
                                    // key it replaces the iterator, so the later steps walk the
                                    // collection again from its start.
                                    current = (Iterator) restartMethod.invoke(children, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key < 0L) {
                                    phase = 0;
                                    continue;
                                }
                                iterator = current;
                                step = 0;
                            }
                            while (true) {
                                InvocationTargetException failure;
                                // step 0 asks the iterator for its next Boolean and stores it in
                                // pending. step 1 acts on that Boolean. The loop alternates the
                                // two until the iterator is exhausted or a branch leaves.
                                if (step != 0) {
                                    boolean more;
                                    try {
                                        // The never-taken throw lets the catch clause compile,
                                        // since Java rejects catching a checked exception that the
                                        // try body cannot throw.
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        more = (Boolean) pending;
                                    } catch (InvocationTargetException caught) {
                                        failure = caught;
                                        throw failure.getTargetException();
                                    }
                                    if (more) {
                                        Object[] nodeArgs = MemberAccess.noArgs();
                                        Method nodeMethod = MemberAccess.method(7329037669405438042L, key);
                                        Object next;
                                        try {
                                            next = nodeMethod.invoke(iterator, nodeArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        ClientNode node = (ClientNode) next;
                                        // Each node is marked with the two int halves of markKey,
                                        // and its channel is read, before the channel is tested.
                                        Object[] markArgs = MemberAccess.args(markHigh, markLow);
                                        Method markMethod = MemberAccess.method(7314457669060794924L, key);
                                        try {
                                            markMethod.invoke(node, markArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Object[] channelArgs = MemberAccess.noArgs();
                                        Method channelMethod = MemberAccess.method(7317573974827227882L, key);
                                        ClientChannel channel;
                                        try {
                                            channel = (ClientChannel) channelMethod.invoke(node, channelArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Throwable error;
                                        reported: {
                                            nextNode: {
                                                Throwable cause;
                                                wrapped: {
                                                    ClientChannel target;
                                                    Object[] queryArgs;
                                                    query: {
                                                        keyed: {
                                                            present: {
                                                                Throwable problem;
                                                                try {
                                                                    // A null guard returns from refresh at this point.
                                                                    // That return skips the done call made after the
                                                                    // finished block.
                                                                    if (guard == null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        target = channel;
                                                                        queryArgs = guard;
                                                                        // With a positive key and a non-null guard, a null
                                                                        // channel skips the node and moves to the next
                                                                        // element. A non-null channel is queried with
                                                                        // channelKey. With a key of 0 or less, the channel
                                                                        // is queried with the guard array as its arguments.
                                                                        if (key > 0L) {
                                                                            if (queryArgs != null) {
                                                                                if (target != null) {
                                                                                    break present;
                                                                                }
                                                                                break nextNode;
                                                                            }
                                                                            break keyed;
                                                                        }
                                                                        break query;
                                                                    } catch (Throwable caught) {
                                                                        problem = caught;
                                                                    }
                                                                } catch (Throwable caught) {
                                                                    try {
                                                                        throw checked(caught);
                                                                    } catch (Throwable again) {
                                                                        problem = again;
                                                                    }
                                                                }
                                                                throw checked(problem);
                                                            }
                                                            target = channel;
                                                        }
                                                        try {
                                                            queryArgs = MemberAccess.args(channelKey);
                                                        } catch (Throwable caught) {
                                                            cause = caught;
                                                            break wrapped;
                                                        }
                                                    }
                                                    try {
                                                        Method localMethod = MemberAccess.method(7325052569315016590L,
                                                                key);
                                                        boolean local;
                                                        try {
                                                            // The query result is unboxed from Boolean. Only a
                                                            // false answer leads to the call on this for that
                                                            // session and node.
                                                            local = (Boolean) localMethod.invoke(target, queryArgs);
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                        if (!local) {
                                                            try {
                                                                // The call on this gets the session, the node and
                                                                // closeKey in that order.
                                                                Object[] closeArgs = MemberAccess.args(session, node,
                                                                        closeKey);
                                                                Method closeMethod = MemberAccess.method(7283026572620806230L,
                                                                        key);
                                                                try {
                                                                    closeMethod.invoke(this, closeArgs);
                                                                } catch (InvocationTargetException caught) {
                                                                    throw caught.getTargetException();
                                                                }
                                                                // With a non-negative key and a non-null guard, the
                                                                // unlabeled break leaves the step loop after the
                                                                // first such node, and the walk ends at the done
                                                                // call. A negative key returns from refresh
                                                                // directly.
                                                                if (key >= 0L) {
                                                                    if (guard == null) {
                                                                        break nextNode;
                                                                    }
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable caught) {
                                                                error = caught;
                                                                break reported;
                                                            }
                                                        }
                                                        // A true answer, or a channel skipped earlier, sets
                                                        // step to 0 and goes on to the next element, unless
                                                        // the guard is null.
                                                        break nextNode;
                                                    } catch (Throwable caught) {
                                                        cause = caught;
                                                    }
                                                }
                                                try {
                                                    throw checked(cause);
                                                } catch (Throwable caught) {
                                                    error = caught;
                                                    break reported;
                                                }
                                            }
                                            try {
                                                if (guard == null) {
                                                    break;
                                                }
                                                step = 0;
                                                continue;
                                            } catch (Throwable caught) {
                                                error = caught;
                                            }
                                        }
                                        throw checked(error);
                                    }
                                    break;
                                }
                                Object[] moreArgs = MemberAccess.noArgs();
                                Method moreMethod = MemberAccess.method(7328908944184428812L, key);
                                try {
                                    pending = moreMethod.invoke(iterator, moreArgs);
                                    step = 1;
                                    continue;
                                } catch (InvocationTargetException caught) {
                                    failure = caught;
                                }
                                throw failure.getTargetException();
                            }
                            break finished;
                        }
                    }
                } catch (Throwable e) {
                    // Runs the same done call as the normal exit, then rethrows the original
                    // Throwable. If the done call itself throws, that exception replaces the
                    // original one.
                    Object tracker = MemberAccess.field(7282893334705788441L, key).get(this);
                    Object[] doneArgs = MemberAccess.args((short) doneHigh, (short) doneMid, doneLow);
                    Method doneMethod = MemberAccess.method(7314378021128617217L, key);
                    try {
                        doneMethod.invoke(tracker, doneArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    throw e;
                }
            }
            // The normal exit after break finished. Returns inside the loop do not pass through
            // here.
            Object tracker = MemberAccess.field(7282893334705788441L, key).get(this);
            Object[] doneArgs = MemberAccess.args((short) doneHigh, (short) doneMid, doneLow);
            Method doneMethod = MemberAccess.method(7314378021128617217L, key);
            try {
                doneMethod.invoke(tracker, doneArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps doUpdate(forced) in a Runnable and passes it to a method of the application executor
     * service resolved by id. doUpdate therefore runs wherever and whenever that method runs the
     * Runnable.
     */
    @Override
    public void scheduleUpdate(boolean forced, long key) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = MemberAccess.args((Runnable) () -> doUpdate(forced));
            Method submitMethod = MemberAccess.method(5528724500339657971L, key);
            try {
                submitMethod.invoke(appExecutorService, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses a fixed key instead of a caller key. It resets a state object of the provider field,
     * then either restores (forced, non-null guard) or collects and maybe stops, and then calls a
     * finish method with a second field. Failures in the collect and stop part still reach that
     * finish call before being rethrown.
     */
    private void doUpdate(boolean forced) {
        try {
            // Every derived key in this method comes from this constant, so the ids resolve the
            // same way on every call.
            long key = 25467130010479L;
            long stateKey = key ^ 0x5f1c1c8a44aaL;
            long resetKey = key ^ 0x3b24ebe5139bL;
            long restoreKey = key ^ 0x795a1115e5c8L;
            int restoreHigh = (int) (restoreKey >>> 48);
            int restoreMid = (int) (restoreKey << 16 >>> 48);
            int restoreLow = (int) (restoreKey << 32 >>> 32);
            long collectKey = key ^ 0x5ceb2b98a251L;
            int collectHigh = (int) (collectKey >>> 48);
            int collectMid = (int) (collectKey << 16 >>> 48);
            int collectLow = (int) (collectKey << 32 >>> 32);
            long emptyKey = key ^ 0xf7e30652e6eL;
            long stopKey = key ^ 0x31fe23cd6a7bL;
            long finishKey = key ^ 0x5b647936db9fL;
            String[] guard = GuardState.current();
            Object provider = MemberAccess.field(-2682106215460935220L, key).get(this);
            Object[] stateArgs = MemberAccess.args(stateKey);
            Method stateMethod = MemberAccess.method(-2726597131408481926L, key);
            Object state;
            try {
                // State is read from the provider field and reset before any branch, so each path
                // starts from a reset state.
                state = stateMethod.invoke(provider, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resetArgs = MemberAccess.args(resetKey);
            Method resetMethod = MemberAccess.method(-2726572672499497665L, key);
            try {
                resetMethod.invoke(state, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AccessTokenProvider target;
            finish: {
                Throwable failure;
                failed: {
                    boolean flag;
                    flagReady: {
                        forcedPath: {
                            IllegalStateException error;
                            try {
                                flag = forced;
                                // A null guard skips both the restore and the collect. flag keeps
                                // the forced value, and the stop step runs when forced is false.
                                if (guard == null) {
                                    break flagReady;
                                }
                                try {
                                    // On a forced update with a non-null guard, restore is called
                                    // with split restoreKey and the method returns. No stop or
                                    // finish call follows on this path.
                                    if (flag) {
                                        Object restoreTarget = MemberAccess.field(-2682106215460935220L, key)
                                                .get(this);
                                        Object[] restoreArgs = MemberAccess.args((short) restoreHigh, (short) restoreMid, restoreLow);
                                        Method restoreMethod = MemberAccess.method(-2725912889041552118L, key);
                                        try {
                                            restoreMethod.invoke(restoreTarget, restoreArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        if (guard != null) {
                                            return;
                                        }
                                    }
                                    break forcedPath;
                                } catch (IllegalStateException caught) {
                                    error = caught;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw checked(caught);
                                } catch (IllegalStateException again) {
                                    error = again;
                                }
                            }
                            throw checked(error);
                        }
                        try {
                            try {
                                target = (AccessTokenProvider) MemberAccess.field(-2682106215460935220L, key).get(this);
                                if (guard == null) {
                                    break finish;
                                }
                                // The collect call gets short, the literal false, the isLocal
                                // predicate, short and int in that order. isLocal decides which
                                // channels the provider keeps.
                                Object[] collectArgs = MemberAccess.args((short) collectHigh, false,
                                        (Predicate<ClientChannel>) ClientProvider::isLocal, (short) collectMid, collectLow);
                                Method collectMethod = MemberAccess.method(-2702799081881812384L, key);
                                Object collected;
                                try {
                                    collected = collectMethod.invoke(target, collectArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                Object[] emptyArgs = MemberAccess.args(collected, emptyKey);
                                Method emptyMethod = MemberAccess.method(-2725788704757827914L, key);
                                try {
                                    // A static method checks the collected result with emptyKey.
                                    // Its Boolean answer replaces forced as the flag that decides
                                    // the stop call.
                                    flag = (Boolean) emptyMethod.invoke(null, emptyArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                throw checked(caught);
                            }
                        } catch (Throwable caught) {
                            // A Throwable from collecting jumps to the failed block. The finish
                            // call still runs there before the Throwable is rethrown.
                            failure = caught;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // The stop call runs only when the flag is false.
                            if (!flag) {
                                Object stopTarget = MemberAccess.field(-2682106215460935220L, key).get(this);
                                Object[] stopArgs = MemberAccess.args(stopKey);
                                Method stopMethod = MemberAccess.method(-2667021464233188826L, key);
                                try {
                                    stopMethod.invoke(stopTarget, stopArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            }
                        } catch (IllegalStateException caught) {
                            throw checked(caught);
                        }
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    // Reads the provider field again so that the finish call below targets the
                    // field's current object.
                    target = (AccessTokenProvider) MemberAccess.field(-2682106215460935220L, key).get(this);
                    break finish;
                }
                // Failure path: runs the same finish call as the normal path, then throws the
                // saved Throwable. An exception from finish itself replaces it.
                Object finishTarget = MemberAccess.field(-2682106215460935220L, key).get(this);
                Object[] finishArgs = MemberAccess.args(finishKey,
                        MemberAccess.field(-2682352680393304776L, key).get(this));
                Method finishMethod = MemberAccess.method(-2703162138016486730L, key);
                try {
                    finishMethod.invoke(finishTarget, finishArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                throw failure;
            }
            // Normal path: finish gets finishKey and the value of a second field read by id at
            // call time.
            Object[] finishArgs = MemberAccess.args(finishKey,
                    MemberAccess.field(-2682352680393304776L, key).get(this));
            Method finishMethod = MemberAccess.method(-2703162138016486730L, key);
            try {
                finishMethod.invoke(target, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Predicate used by the collect call in doUpdate. With a null guard it is true only for an
     * AppInfoRecord. With a non-null guard, any other channel counts as true, and a record answers
     * through its own Boolean method.
     */
    private static boolean isLocal(ClientChannel channel) {
        try {
            long key = 40634873767050L;
            long flagKey = key ^ 0x66674652b3ecL;
            String[] guard = GuardState.current();
            IllegalStateException failure;
            IllegalStateException error;
            checkFailed: {
                boolean result;
                try {
                    // instanceof is false for a null channel, so with a non-null guard a null
                    // channel yields true without any reflective call.
                    result = channel instanceof AppInfoRecord;
                    if (guard == null) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw checked(caught);
                    } catch (IllegalStateException again) {
                        failure = again;
                        break checkFailed;
                    }
                }
                try {
                    try {
                        AppInfoRecord record = (AppInfoRecord) channel;
                        Object[] flagArgs = MemberAccess.args(flagKey);
                        Method flagMethod = MemberAccess.method(7333301299166184733L, key);
                        try {
                            // The record's flag is unboxed from Boolean, so a null return would
                            // throw NullPointerException.
                            result = (Boolean) flagMethod.invoke(record, flagArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        if (guard == null) {
                            return result;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break checkFailed;
                    }
                    // Both branches return the record's flag unchanged. A true flag gives true and
                    // a false flag gives false.
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalStateException caught) {
                    error = caught;
                    throw checked(error);
                }
            }
            try {
                throw checked(failure);
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw checked(error);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws an IllegalStateException with a message built from the string table.
    private static void fail(int argumentIndex) {
        // Only the low 32 bits of key reach decode, through the (int) cast, where they serve as
        // the seed for all three lookups.
        long key = 127930006938430L;
        String message = String.format(decode(-111016290 + -(char) -5050, -111016290 + -(char) -1975, (int) key),
                decode(-111016290 + -(char) -5051, -111016290 + -(char) -10275, (int) key),
                decode(-111016290 + -(char) -5052, -111016290 + -(char) -16513, (int) key));
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged, so each throw checked(e) throws e itself, with the same type
     * and stack trace.
     */
    private static Throwable checked(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decode(int id, int mask, int seed) {
        // Keeps the low 16 bits of id ^ seed ^ 0xffffb966 as the slot. The result must be 0, 1 or
        // 2, or the array access throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ seed ^ 0xffffb966) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first packed char picks the shift. Each value from 0 to 254 has
            // its own case, and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 68;
                    break;
                case 1:
                    shift = 219;
                    break;
                case 2:
                    shift = 44;
                    break;
                case 3:
                    shift = 143;
                    break;
                case 4:
                    shift = 75;
                    break;
                case 5:
                    shift = 13;
                    break;
                case 6:
                    shift = 187;
                    break;
                case 7:
                    shift = 31;
                    break;
                case 8:
                    shift = 79;
                    break;
                case 9:
                    shift = 20;
                    break;
                case 10:
                    shift = 129;
                    break;
                case 11:
                    shift = 32;
                    break;
                case 12:
                    shift = 85;
                    break;
                case 13:
                    shift = 255;
                    break;
                case 14:
                    shift = 27;
                    break;
                case 15:
                    shift = 87;
                    break;
                case 16:
                    shift = 190;
                    break;
                case 17:
                    shift = 19;
                    break;
                case 18:
                    shift = 99;
                    break;
                case 19:
                    shift = 153;
                    break;
                case 20:
                    shift = 9;
                    break;
                case 21:
                    shift = 61;
                    break;
                case 22:
                    shift = 37;
                    break;
                case 23:
                    shift = 124;
                    break;
                case 24:
                    shift = 242;
                    break;
                case 25:
                    shift = 200;
                    break;
                case 26:
                    shift = 144;
                    break;
                case 27:
                    shift = 22;
                    break;
                case 28:
                    shift = 173;
                    break;
                case 29:
                    shift = 107;
                    break;
                case 30:
                    shift = 50;
                    break;
                case 31:
                    shift = 53;
                    break;
                case 32:
                    shift = 33;
                    break;
                case 33:
                    shift = 212;
                    break;
                case 34:
                    shift = 43;
                    break;
                case 35:
                    shift = 126;
                    break;
                case 36:
                    shift = 230;
                    break;
                case 37:
                    shift = 74;
                    break;
                case 38:
                    shift = 49;
                    break;
                case 39:
                    shift = 145;
                    break;
                case 40:
                    shift = 34;
                    break;
                case 41:
                    shift = 181;
                    break;
                case 42:
                    shift = 216;
                    break;
                case 43:
                    shift = 202;
                    break;
                case 44:
                    shift = 148;
                    break;
                case 45:
                    shift = 51;
                    break;
                case 46:
                    shift = 59;
                    break;
                case 47:
                    shift = 17;
                    break;
                case 48:
                    shift = 179;
                    break;
                case 49:
                    shift = 88;
                    break;
                case 50:
                    shift = 246;
                    break;
                case 51:
                    shift = 245;
                    break;
                case 52:
                    shift = 162;
                    break;
                case 53:
                    shift = 10;
                    break;
                case 54:
                    shift = 206;
                    break;
                case 55:
                    shift = 232;
                    break;
                case 56:
                    shift = 248;
                    break;
                case 57:
                    shift = 240;
                    break;
                case 58:
                    shift = 48;
                    break;
                case 59:
                    shift = 62;
                    break;
                case 60:
                    shift = 220;
                    break;
                case 61:
                    shift = 235;
                    break;
                case 62:
                    shift = 52;
                    break;
                case 63:
                    shift = 91;
                    break;
                case 64:
                    shift = 94;
                    break;
                case 65:
                    shift = 244;
                    break;
                case 66:
                    shift = 29;
                    break;
                case 67:
                    shift = 154;
                    break;
                case 68:
                    shift = 25;
                    break;
                case 69:
                    shift = 77;
                    break;
                case 70:
                    shift = 65;
                    break;
                case 71:
                    shift = 97;
                    break;
                case 72:
                    shift = 89;
                    break;
                case 73:
                    shift = 251;
                    break;
                case 74:
                    shift = 21;
                    break;
                case 75:
                    shift = 24;
                    break;
                case 76:
                    shift = 45;
                    break;
                case 77:
                    shift = 104;
                    break;
                case 78:
                    shift = 63;
                    break;
                case 79:
                    shift = 73;
                    break;
                case 80:
                    shift = 253;
                    break;
                case 81:
                    shift = 134;
                    break;
                case 82:
                    shift = 169;
                    break;
                case 83:
                    shift = 188;
                    break;
                case 84:
                    shift = 140;
                    break;
                case 85:
                    shift = 127;
                    break;
                case 86:
                    shift = 218;
                    break;
                case 87:
                    shift = 125;
                    break;
                case 88:
                    shift = 78;
                    break;
                case 89:
                    shift = 42;
                    break;
                case 90:
                    shift = 95;
                    break;
                case 91:
                    shift = 163;
                    break;
                case 92:
                    shift = 186;
                    break;
                case 93:
                    shift = 229;
                    break;
                case 94:
                    shift = 81;
                    break;
                case 95:
                    shift = 238;
                    break;
                case 96:
                    shift = 161;
                    break;
                case 97:
                    shift = 47;
                    break;
                case 98:
                    shift = 231;
                    break;
                case 99:
                    shift = 178;
                    break;
                case 100:
                    shift = 236;
                    break;
                case 101:
                    shift = 132;
                    break;
                case 102:
                    shift = 55;
                    break;
                case 103:
                    shift = 147;
                    break;
                case 104:
                    shift = 180;
                    break;
                case 105:
                    shift = 223;
                    break;
                case 106:
                    shift = 130;
                    break;
                case 107:
                    shift = 6;
                    break;
                case 108:
                    shift = 96;
                    break;
                case 109:
                    shift = 142;
                    break;
                case 110:
                    shift = 109;
                    break;
                case 111:
                    shift = 136;
                    break;
                case 112:
                    shift = 204;
                    break;
                case 113:
                    shift = 176;
                    break;
                case 114:
                    shift = 225;
                    break;
                case 115:
                    shift = 40;
                    break;
                case 116:
                    shift = 2;
                    break;
                case 117:
                    shift = 175;
                    break;
                case 118:
                    shift = 4;
                    break;
                case 119:
                    shift = 70;
                    break;
                case 120:
                    shift = 11;
                    break;
                case 121:
                    shift = 28;
                    break;
                case 122:
                    shift = 213;
                    break;
                case 123:
                    shift = 207;
                    break;
                case 124:
                    shift = 171;
                    break;
                case 125:
                    shift = 254;
                    break;
                case 126:
                    shift = 8;
                    break;
                case 127:
                    shift = 12;
                    break;
                case 128:
                    shift = 210;
                    break;
                case 129:
                    shift = 156;
                    break;
                case 130:
                    shift = 157;
                    break;
                case 131:
                    shift = 110;
                    break;
                case 132:
                    shift = 135;
                    break;
                case 133:
                    shift = 18;
                    break;
                case 134:
                    shift = 69;
                    break;
                case 135:
                    shift = 102;
                    break;
                case 136:
                    shift = 165;
                    break;
                case 137:
                    shift = 23;
                    break;
                case 138:
                    shift = 120;
                    break;
                case 139:
                    shift = 66;
                    break;
                case 140:
                    shift = 46;
                    break;
                case 141:
                    shift = 243;
                    break;
                case 142:
                    shift = 7;
                    break;
                case 143:
                    shift = 54;
                    break;
                case 144:
                    shift = 1;
                    break;
                case 145:
                    shift = 247;
                    break;
                case 146:
                    shift = 76;
                    break;
                case 147:
                    shift = 249;
                    break;
                case 148:
                    shift = 195;
                    break;
                case 149:
                    shift = 93;
                    break;
                case 150:
                    shift = 26;
                    break;
                case 151:
                    shift = 193;
                    break;
                case 152:
                    shift = 211;
                    break;
                case 153:
                    shift = 3;
                    break;
                case 154:
                    shift = 201;
                    break;
                case 155:
                    shift = 177;
                    break;
                case 156:
                    shift = 183;
                    break;
                case 157:
                    shift = 227;
                    break;
                case 158:
                    shift = 0;
                    break;
                case 159:
                    shift = 67;
                    break;
                case 160:
                    shift = 139;
                    break;
                case 161:
                    shift = 80;
                    break;
                case 162:
                    shift = 160;
                    break;
                case 163:
                    shift = 38;
                    break;
                case 164:
                    shift = 203;
                    break;
                case 165:
                    shift = 121;
                    break;
                case 166:
                    shift = 105;
                    break;
                case 167:
                    shift = 15;
                    break;
                case 168:
                    shift = 222;
                    break;
                case 169:
                    shift = 30;
                    break;
                case 170:
                    shift = 5;
                    break;
                case 171:
                    shift = 192;
                    break;
                case 172:
                    shift = 150;
                    break;
                case 173:
                    shift = 90;
                    break;
                case 174:
                    shift = 128;
                    break;
                case 175:
                    shift = 83;
                    break;
                case 176:
                    shift = 57;
                    break;
                case 177:
                    shift = 208;
                    break;
                case 178:
                    shift = 64;
                    break;
                case 179:
                    shift = 60;
                    break;
                case 180:
                    shift = 103;
                    break;
                case 181:
                    shift = 237;
                    break;
                case 182:
                    shift = 152;
                    break;
                case 183:
                    shift = 155;
                    break;
                case 184:
                    shift = 209;
                    break;
                case 185:
                    shift = 35;
                    break;
                case 186:
                    shift = 137;
                    break;
                case 187:
                    shift = 108;
                    break;
                case 188:
                    shift = 189;
                    break;
                case 189:
                    shift = 71;
                    break;
                case 190:
                    shift = 185;
                    break;
                case 191:
                    shift = 158;
                    break;
                case 192:
                    shift = 194;
                    break;
                case 193:
                    shift = 141;
                    break;
                case 194:
                    shift = 119;
                    break;
                case 195:
                    shift = 86;
                    break;
                case 196:
                    shift = 84;
                    break;
                case 197:
                    shift = 58;
                    break;
                case 198:
                    shift = 112;
                    break;
                case 199:
                    shift = 172;
                    break;
                case 200:
                    shift = 217;
                    break;
                case 201:
                    shift = 182;
                    break;
                case 202:
                    shift = 123;
                    break;
                case 203:
                    shift = 166;
                    break;
                case 204:
                    shift = 138;
                    break;
                case 205:
                    shift = 151;
                    break;
                case 206:
                    shift = 39;
                    break;
                case 207:
                    shift = 241;
                    break;
                case 208:
                    shift = 100;
                    break;
                case 209:
                    shift = 113;
                    break;
                case 210:
                    shift = 41;
                    break;
                case 211:
                    shift = 16;
                    break;
                case 212:
                    shift = 170;
                    break;
                case 213:
                    shift = 114;
                    break;
                case 214:
                    shift = 205;
                    break;
                case 215:
                    shift = 131;
                    break;
                case 216:
                    shift = 214;
                    break;
                case 217:
                    shift = 215;
                    break;
                case 218:
                    shift = 117;
                    break;
                case 219:
                    shift = 56;
                    break;
                case 220:
                    shift = 133;
                    break;
                case 221:
                    shift = 146;
                    break;
                case 222:
                    shift = 115;
                    break;
                case 223:
                    shift = 233;
                    break;
                case 224:
                    shift = 184;
                    break;
                case 225:
                    shift = 101;
                    break;
                case 226:
                    shift = 82;
                    break;
                case 227:
                    shift = 116;
                    break;
                case 228:
                    shift = 164;
                    break;
                case 229:
                    shift = 252;
                    break;
                case 230:
                    shift = 234;
                    break;
                case 231:
                    shift = 106;
                    break;
                case 232:
                    shift = 174;
                    break;
                case 233:
                    shift = 111;
                    break;
                case 234:
                    shift = 168;
                    break;
                case 235:
                    shift = 118;
                    break;
                case 236:
                    shift = 228;
                    break;
                case 237:
                    shift = 198;
                    break;
                case 238:
                    shift = 92;
                    break;
                case 239:
                    shift = 167;
                    break;
                case 240:
                    shift = 197;
                    break;
                case 241:
                    shift = 159;
                    break;
                case 242:
                    shift = 199;
                    break;
                case 243:
                    shift = 191;
                    break;
                case 244:
                    shift = 122;
                    break;
                case 245:
                    shift = 149;
                    break;
                case 246:
                    shift = 196;
                    break;
                case 247:
                    shift = 98;
                    break;
                case 248:
                    shift = 224;
                    break;
                case 249:
                    shift = 250;
                    break;
                case 250:
                    shift = 221;
                    break;
                case 251:
                    shift = 36;
                    break;
                case 252:
                    shift = 14;
                    break;
                case 253:
                    shift = 239;
                    break;
                case 254:
                    shift = 72;
                    break;
                default:
                    shift = 226;
                    break;
            }
            int mixed;
            // Both start keys come from mask ^ seed minus the shift, wrapped into 0 to 255. For
            // example, with mask ^ seed = 0x1234 and shift 64, evenKey = 52 - 64 = -12, which
            // becomes 244, and oddKey = 18 - 64 = -46, which becomes 210.
            int evenKey = ((mixed = mask ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by 3 within a byte and XOR-ed with the decoded char. For example, key 1 rotates to
            // 32, because 1 >>> 3 is 0 and 1 << 5 is 32. Each char therefore depends on every
            // earlier char of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Caches the interned result, so later calls for the same slot skip the decoding
            // entirely.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to the type variable lets any Throwable, checked or not, leave without a
     * throws clause. The RuntimeException return type lets call sites write throw rethrow(x), so
     * the compiler treats that statement as ending the block.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
