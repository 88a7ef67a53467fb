/*
 * Keeps a per-instance cache that maps context keys to cached nodes, fills it in the constructor
 * from a collection read out of the session, and answers the ClientContext queries (entry, owner,
 * items, names, membership, children) by looking entries up in that cache. Nearly every field read
 * and call goes through MethodAccessor, which returns a Field or Method for a numeric id and the
 * caller's long token, and each InvocationTargetException is unwrapped so the callee's own
 * exception propagates. Methods split a 64-bit token into a 16-bit char, a 32-bit int and a 16-bit
 * int, and XOR it with per-call constants to form the keys passed to the next call. addEntry and
 * removeChildren change the tree through a loader, the node and an object held in a field, while
 * scheduleRefresh runs refresh on the application executor. Throwables leaving a method go through
 * rethrow$, so checked exceptions escape without a throws clause.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.account.model.Condition;
import com.intellij.ide.recent.Callback;
import com.intellij.ide.recent.ClientSessionListener2;
import com.intellij.ide.recent.ElementNode;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.RemoteSettings;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Instances are built from a session, a context key, a non-null RemoteSettings root, a listener
 * and a name that goes to PluginSessionBase. The final fields are assigned once in the constructor
 * and never reassigned, so apart from the contents of mutable objects the instance state is fixed
 * once construction succeeds.
 */
final class RemoteTreeProxy extends PluginSessionBase implements ClientContext {
    /**
     * Context key given to the constructor; as a final field it is set exactly once, inside the
     * try block that follows the null check on root.
     */
    private final RemoteContext key;
    /**
     * Never null on a constructed instance: the constructor calls fail(0) before any assignment
     * when root is null, and fail always throws, so no instance with a null root is ever returned.
     */
    @NotNull
    private final RemoteSettings root;
    /**
     * Listener given to the constructor and stored unchanged; it is not checked for null.
     */
    private final ClientSessionListener2 listener;
    /**
     * Starts empty for every instance. A plain HashMap with no locking, so code that reaches it
     * from several threads has to coordinate access itself, and lookups rely on RemoteContext's
     * equals and hashCode.
     */
    private final Map<RemoteContext, CachedNode> nodeCache = new HashMap<>();
    /**
     * Package-private and final; it is assigned before the superclass constructor runs, so it
     * already holds the session if that constructor calls back into this object.
     */
    final BaseSession session;
    /**
     * Encoded entries produced by the static initializer; decodeString only reads from this array
     * and writes its output to decodedStrings.
     */
    private static final String[] strings;
    /**
     * Lazily filled companion to strings with the same length; a null slot means that entry has
     * not been decoded yet, and a filled slot is returned as is on later calls.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table; entries are decoded lazily by decodeString.
    static {
        // Holds up to eight entries; index counts the entries stored so far and is also the next
        // slot to write, so each chunk takes the slot after the previous one.
        String[] table = new String[8];
        int index = 0;
        // The source is a run of chunks, each preceded by one char that holds its length;
        // dataLength bounds the walk over it.
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk. Later lengths are read from the source at the position right
        // after each chunk, and the increment at the top of the loop then skips that length char.
        char chunkLength = '>';
        // Starts at -1 so that the increment at the top of the loop lands on position 0.
        int offset = -1;
        outer: while (true) {
            // The seed is mixed into the key of each char of the first source; the second source
            // switches it to 111.
            int seed = 63;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // pass is -1 for the first source and 0 for the second; captured as currentPass, it
            // tells the switch below whether reaching the end of the source moves on to the second
            // one or completes the table.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int state;
                // state 1 runs the end check and state 0 transforms the char at pos. A one-char
                // chunk is transformed straight away; longer chunks pass through the end check
                // first, which drops into state 0 while pos is still below the length.
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Once pos reaches the chunk length all of its chars have been transformed
                        // in place, so the buffer becomes one interned table entry.
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // currentPass was captured when this chunk began, so a pass change
                            // made later for the next chunk does not affect where this entry is
                            // handled.
                            switch (currentPass) {
                                // Second source: store the entry and either read the next chunk
                                // length or, at the end of the source, publish the table and
                                // allocate the decoded cache with the same eight slots, leaving
                                // the whole initializer.
                                case 0:
                                    table[index++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    strings = table;
                                    decodedStrings = new String[8];
                                    break outer;
                                // First source: store the entry and continue with its next chunk;
                                // at its end, switch the source, its length, the first chunk
                                // length and the offset over to the second source.
                                default:
                                    table[index++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            // Reached after storing a second-source entry while more remains, or
                            // right after switching sources; either way the next chunk is cut here
                            // with seed 111 and pass 0, and the break restarts the per-chunk loop
                            // rather than outer.
                            seed = 111;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        // Not finished yet: fall into the transform branch for the char at pos,
                        // which returns here after one char.
                        state = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int targetIndex = pos;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = targetIndex;
                        int maskCopy = maskValue;
                        char ch = target[targetIndex];
                        int xorKey;
                        // The positional value cycles with period seven, so position 9 uses the
                        // same value as position 2 because 9 % 7 is 2.
                        switch (pos % 7) {
                            case 0:
                                xorKey = 38;
                                break;
                            case 1:
                                xorKey = 73;
                                break;
                            case 2:
                                xorKey = 29;
                                break;
                            case 3:
                                xorKey = 61;
                                break;
                            case 4:
                                xorKey = 57;
                                break;
                            case 5:
                                xorKey = 109;
                                break;
                            default:
                                xorKey = 41;
                                break;
                        }
                        // Each char is XORed with the seed combined with the positional value;
                        // because XOR is its own inverse, applying the same step twice gives back
                        // the input.
                        targetCopy[indexCopy] = (char) (ch ^ (maskCopy ^ xorKey));
                        pos++;
                        // With a non-zero seed, which both sources use, control goes back to the
                        // end check after every single char.
                        if (mask != 0) {
                            state = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        targetIndex = mask;
                    }
                }
            }
        }
    }

    /**
     * A null root makes fail(0) throw an IllegalArgumentException before any field is set. The
     * token is XORed with a constant and split into three parts, which the loop below hands to
     * each node when asking for the key it is stored under.
     */
    RemoteTreeProxy(long token, @NotNull BaseSession session, @NotNull RemoteContext key,
            @NlsContexts.DetailedDescription RemoteSettings root,
            @NlsContexts.DetailedDescription ClientSessionListener2 listener, String name) {
        // Example of the split used here and in other methods: a derived value of
        // 0x0001000000020003 gives keyHigh 1 from the top 16 bits, keyMiddle 2 from the next 32
        // bits and keyLow 3 from the bottom 16 bits.
        long derived = token ^ 0x731d2c91f190L;
        int keyHigh = (int) (derived >>> 48);
        int keyMiddle = (int) (derived << 16 >>> 32);
        int keyLow = (int) (derived << 48 >>> 48);
        // Read once per call; the loop below repeats while it is non-null, so with a null result
        // the loop body runs a single time.
        int[] flags = BaseSession.flags();
        if (root == null) {
            fail(0);
        }
        // Assigned ahead of super(...) so the field is populated before the superclass constructor
        // starts.
        this.session = session;
        super(session, name);
        // Any throwable from the steps below, checked or not, leaves through rethrow$ in the final
        // catch without being wrapped.
        try {
            this.key = key;
            this.root = root;
            this.listener = listener;
            // A field of the session, selected by id and token, supplies the object whose no-arg
            // call returns the Iterator walked below; every element is copied into an object read
            // from a field of this.
            Object nodes = MethodAccessor.field(3606753355015632989L, token).get(session);
            Object[] iteratorArgs = MethodAccessor.noArgs();
            Method iteratorMethod = MethodAccessor.method(3657861430797448032L, token);
            Iterator iterator;
            try {
                // Reflection wraps the callee's exception in InvocationTargetException; unwrapping
                // it here and at each later call rethrows the original, so callers see the real
                // failure type.
                iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each round resolves its methods afresh with the same token, then asks the iterator
            // whether another element remains.
            do {
                Object[] hasNextArgs = MethodAccessor.noArgs();
                Method hasNextMethod = MethodAccessor.method(3657073451949424428L, token);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Running out of elements is the normal exit from the constructor, which then
                // returns with every element stored.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = MethodAccessor.noArgs();
                Method nextMethod = MethodAccessor.method(3657170284433071024L, token);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Elements are cast to CachedNode, so a collection holding any other type stops
                // construction here with a ClassCastException.
                CachedNode node = (CachedNode) next;
                // The target object is read from a field of this on every round, so each round
                // stores into whatever object that field holds at that moment.
                Object cache = MethodAccessor.field(3622690679892496092L, token).get(this);
                // The node is asked for its key with the three parts derived from token, so the
                // key it stores under is computed by the node rather than by this class.
                Object[] keyArgs = MethodAccessor.args((char) keyHigh, keyMiddle, keyLow);
                Method keyMethod = MethodAccessor.method(3603273804881569268L, token);
                Object nodeKey;
                try {
                    nodeKey = keyMethod.invoke(node, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The node is stored under the key it returned; elements are stored in iteration
                // order, so with equal keys the one stored last is the one left if the target
                // keeps one value per key.
                Object[] putArgs = MethodAccessor.args(nodeKey, node);
                Method putMethod = MethodAccessor.method(3657946533040097922L, token);
                try {
                    putMethod.invoke(cache, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flags != null);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the RemoteContext held in a field of this when it is non-null; when it is null, a
     * method on this is called with the token XORed with a constant and its result is returned.
     * With a null flags array the field value is returned as is, even when null.
     */
    @Override
    public RemoteContext findEntry(long token) {
        try {
            // The derived value is only used for the fallback call, so the common path of a
            // non-null field never needs it.
            long derived = token ^ 0x59da4c0cffeaL;
            int[] flags = BaseSession.flags();
            RemoteContext entry = (RemoteContext) MethodAccessor.field(-5267491542713039447L, token)
                    .get(this);
            int[] flagsCopy = flags;
            RemoteContext result;
            try {
                result = entry;
                if (flagsCopy == null) {
                    return result;
                }
                if (result != null) {
                    return entry;
                }
            } catch (IllegalArgumentException e) {
                // checkThrowable returns its argument unchanged, so this rethrows the same
                // IllegalArgumentException; the same pattern recurs in the methods below.
                throw checkThrowable(e);
            }
            Object[] fallbackArgs = MethodAccessor.args(derived);
            Method fallbackMethod = MethodAccessor.method(-5267413606733644430L, token);
            try {
                result = (RemoteContext) fallbackMethod.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the RemoteSettings held in a field of this. For a non-negative token a null value
     * triggers a static call with argument 1; in fail, indices 1 and 2 are the ones that produce
     * an IllegalStateException. For a negative token the value is returned without that check.
     */
    @Override
    @NotNull
    public RemoteSettings getOwner(long token) {
        try {
            try {
                RemoteSettings settings = (RemoteSettings) MethodAccessor.field(-46451067531053664L,
                        token).get(this);
                // The null check only runs for tokens of zero or above; a negative token skips
                // straight to the return.
                if (token >= 0L && settings == null) {
                    Object[] failArgs = MethodAccessor.args(1);
                    Method failMethod = MethodAccessor.method(-46378748132723259L, token);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return settings;
            } catch (IllegalArgumentException e) {
                throw checkThrowable(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Ignores the token and always returns null, so callers must handle the absence of a node
     * themselves.
     */
    @Override
    public RemoteContext lookupNode(long token) {
        return null;
    }

    /**
     * Reassembles the token from its three parts, reads a cache object from a field of this, takes
     * its values through a no-arg call and passes them to a static method whose result is returned
     * as a Collection. Example: high 1, middle 2 and low 3 give the token 0x0001000000020003.
     */
    @Override
    public Collection collectItems(char high, int middle, int low) {
        try {
            // middle is shifted left 32 then right 16 so it fills bits 16 to 47, and low is
            // shifted left then right 48 so only its bottom 16 bits remain; sign bits of negative
            // ints therefore cannot spill into the other fields.
            long token = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            Object cache = MethodAccessor.field(-3781478530694072545L, token).get(this);
            Object[] valuesArgs = MethodAccessor.noArgs();
            Method valuesMethod = MethodAccessor.method(-3748642813456788096L, token);
            Object values;
            try {
                values = valuesMethod.invoke(cache, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The values object is passed as the single argument of a static call; whatever that
            // call returns is cast to Collection and returned to the caller.
            Object[] copyArgs = MethodAccessor.args(values);
            Method copyMethod = MethodAccessor.method(-3748597068410582559L, token);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks the entry up in a cache object read from a field of this; an entry with no node gives
     * null. Otherwise it gathers the node's ElementNode, a state object from the node and a
     * Boolean from that state, and builds a new Callback from the entry, the key parts, the
     * element and that Boolean.
     */
    @Override
    public Callback createEntry(RemoteContext entry, long token) {
        try {
            // Four keys come from one token by XOR with different constants; only entryKey is
            // split, and its three parts go straight into the Callback.
            long elementKey = token ^ 0x2301626e5d4fL;
            long stateKey = token ^ 0x666573c9259eL;
            long flagKey = token ^ 0xda32c539d15L;
            long entryKey = token ^ 0x517426bfeaf1L;
            int entryHigh = (int) (entryKey >>> 48);
            int entryMiddle = (int) (entryKey << 16 >>> 32);
            int entryLow = (int) (entryKey << 48 >>> 48);
            Object cache = MethodAccessor.field(-1791513550476567623L, token).get(this);
            Object[] getArgs = MethodAccessor.args(entry);
            Method getMethod = MethodAccessor.method(-1759995829216393570L, token);
            Object found;
            try {
                found = getMethod.invoke(cache, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A value of another type stored under the entry would fail this cast with a
            // ClassCastException before the null check.
            CachedNode node = (CachedNode) found;
            try {
                if (node != null) {
                    Object[] elementArgs = MethodAccessor.args(elementKey);
                    Method elementMethod = MethodAccessor.method(-1778233983194349357L, token);
                    ElementNode element;
                    try {
                        element = (ElementNode) elementMethod.invoke(node, elementArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The top 16 bits of entryKey become the Callback's char argument, while the
                    // middle and low parts follow the element in the argument list.
                    char kind = (char) entryHigh;
                    Object[] stateArgs = MethodAccessor.args(stateKey);
                    Method stateMethod = MethodAccessor.method(-1775990530205005795L, token);
                    Object state;
                    try {
                        state = stateMethod.invoke(node, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = MethodAccessor.args(flagKey);
                    Method flagMethod = MethodAccessor.method(-1776143077696686895L, token);
                    boolean flag;
                    try {
                        // The Boolean comes from the state object, not from the node itself, so
                        // the node is consulted twice: once for its element and once for its
                        // state.
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The sixth Callback argument is always true here; only the seventh comes from
                    // the node's state.
                    return new Callback(entry, kind, element, entryMiddle, entryLow, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw checkThrowable(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reports whether the entry's cached node answers true to a method called with the token XORed
     * with a constant. For a non-negative token and a non-null flags array, an entry missing from
     * the cache gives false without any further call.
     */
    @Override
    public boolean containsNode(long token, RemoteContext entry) {
        try {
            long derived = token ^ 0x5f9a48a5bdd1L;
            int[] flags = BaseSession.flags();
            Object cache = MethodAccessor.field(395276196798167526L, token).get(this);
            Object[] getArgs = MethodAccessor.args(entry);
            Method getMethod = MethodAccessor.method(417765421546644673L, token);
            Object found;
            try {
                found = getMethod.invoke(cache, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CachedNode node = (CachedNode) found;
            int[] flagsCopy = flags;
            InvocationTargetException invocationError;
            IllegalArgumentException argumentError;
            failed: {
                Object value;
                boolean contains;
                resolved: {
                    try {
                        value = node;
                        // A negative token skips the null check and the call, going straight to
                        // the Boolean conversion of the value that was looked up.
                        if (token < 0L) {
                            break resolved;
                        }
                        if (flagsCopy != null) {
                            if (value == null) {
                                contains = false;
                                return contains;
                            }
                            value = node;
                        }
                    } catch (IllegalArgumentException e) {
                        throw checkThrowable(e);
                    }
                    try {
                        Object[] containsArgs = MethodAccessor.args(derived);
                        Method containsMethod = MethodAccessor.method(361888900069207231L, token);
                        Object target = value;
                        try {
                            // An exception from the callee is carried out of the labelled block,
                            // unwrapped at the end of the method and rethrown there.
                            value = containsMethod.invoke(target, containsArgs);
                        } catch (InvocationTargetException e) {
                            invocationError = e;
                            break failed;
                        }
                    } catch (IllegalArgumentException e) {
                        argumentError = e;
                        throw checkThrowable(argumentError);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        contains = (Boolean) value;
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        break failed;
                    }
                    // With a null flags array the Boolean is returned as it came; otherwise the
                    // two branches below return a literal false or true.
                    if (flagsCopy == null) {
                        return contains;
                    }
                    if (!contains) {
                        contains = false;
                        return contains;
                    }
                    return true;
                } catch (IllegalArgumentException e) {
                    argumentError = e;
                    throw checkThrowable(argumentError);
                }
            }
            try {
                // The callee's original exception is rethrown; if it is an
                // IllegalArgumentException it passes once more through checkThrowable, which
                // returns the same instance.
                throw invocationError.getTargetException();
            } catch (IllegalArgumentException e) {
                argumentError = e;
            }
            throw checkThrowable(argumentError);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the children of the entry's cached object. The looked-up value is cast to
     * MessageRouter; when present, the children come from a method called on it with the token
     * XORed with a constant, and when absent a static no-arg method supplies a List instead. A
     * positive token with a null result triggers a static call with argument 2.
     */
    @Override
    @NotNull
    public Collection listChildren(long token, RemoteContext entry) {
        try {
            long derived = token ^ 0x1b2b8d0c9363L;
            int[] flags = BaseSession.flags();
            Object cache = MethodAccessor.field(5065149308157049553L, token).get(this);
            Object[] getArgs = MethodAccessor.args(entry);
            Method getMethod = MethodAccessor.method(5114814298126608374L, token);
            Object found;
            try {
                found = getMethod.invoke(cache, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast happens before any null check, so a stored value of another type fails here
            // with a ClassCastException.
            MessageRouter router = (MessageRouter) found;
            int[] flagsCopy = flags;
            Collection collection;
            done: {
                Object value;
                InvocationTargetException invocationError;
                converted: {
                    query: {
                        try {
                            value = router;
                            // A negative token bypasses both branches below and casts the
                            // looked-up value itself to Collection.
                            if (token < 0L) {
                                break converted;
                            }
                            // With a null flags array the call on the router is made without first
                            // checking it for null.
                            if (flagsCopy == null) {
                                break query;
                            }
                            if (value != null) {
                                value = router;
                                break query;
                            }
                        } catch (IllegalArgumentException e) {
                            throw checkThrowable(e);
                        }
                        Object[] emptyArgs = MethodAccessor.noArgs();
                        Method emptyMethod = MethodAccessor.method(5060660008559812841L, token);
                        try {
                            // The static call takes no arguments, so its result does not depend on
                            // the entry or the token beyond method resolution.
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break done;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] childrenArgs = MethodAccessor.args(derived);
                    Method childrenMethod = MethodAccessor.method(5050237270791413693L, token);
                    Object target = value;
                    try {
                        value = childrenMethod.invoke(target, childrenArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // Whatever the children call returns is cast to Collection; a value of another
                    // type fails here with a ClassCastException.
                    collection = (Collection) value;
                    break done;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                }
                throw invocationError.getTargetException();
            }
            try {
                // Only positive tokens are checked; a zero or negative token returns a null
                // collection as is.
                if (token > 0L && collection == null) {
                    Object[] failArgs = MethodAccessor.args(2);
                    Method failMethod = MethodAccessor.method(5065426542086147282L, token);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw checkThrowable(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Finds a name for the entry: first from the state of its cached node, then, when that gives
     * no name, from a method called on the entry itself. Example: a node whose state yields the
     * name a returns a; no node, or a null name, falls through to the entry.
     */
    @Override
    public String nameOf(RemoteContext entry) {
        try {
            // This method takes no token, so a fixed one is used both to derive its keys and to
            // resolve its fields and methods.
            long token = 38406685091672L;
            long stateKey = token ^ 0x5101bbc7a436L;
            long nameKey = token ^ 0x6dec55504b88L;
            long fallbackKey = token ^ 0x249ebd528d7dL;
            int[] flags = BaseSession.flags();
            String name = null;
            int[] flagsCopy = flags;
            Object cache = MethodAccessor.field(7389127767495088657L, token).get(this);
            Object[] getArgs = MethodAccessor.args(entry);
            Method getMethod = MethodAccessor.method(7366493136902539062L, token);
            Object found;
            try {
                found = getMethod.invoke(cache, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CachedNode node = (CachedNode) found;
            lookup: {
                CachedNode current;
                try {
                    current = node;
                    // With a non-null flags array a missing node skips straight to the fallback,
                    // leaving name null.
                    if (flagsCopy != null) {
                        if (current == null) {
                            break lookup;
                        }
                        current = node;
                    }
                } catch (IllegalArgumentException e) {
                    throw checkThrowable(e);
                }
                // The name comes in two steps: the node gives a state object, and that state gives
                // the String, each call with its own derived key.
                Object[] stateArgs = MethodAccessor.args(stateKey);
                Method stateMethod = MethodAccessor.method(7418094209349110197L, token);
                CachedNode target = current;
                Object state;
                try {
                    state = stateMethod.invoke(target, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = MethodAccessor.args(nameKey);
                Method nameMethod = MethodAccessor.method(7418433487940303025L, token);
                try {
                    name = (String) nameMethod.invoke(state, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                // With a null flags array the name is returned even when null, and the entry is
                // never consulted.
                if (flagsCopy == null) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw checkThrowable(e);
            }
            // The entry itself supplies the fallback name, so an entry with no cached node can
            // still be named.
            Object[] fallbackArgs = MethodAccessor.args(fallbackKey);
            Method fallbackMethod = MethodAccessor.method(7411785749769723204L, token);
            try {
                result = (String) fallbackMethod.invoke(entry, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Adds an element under the entry and returns the Callback produced by a create call on this
     * with the entry and a key. When the entry has a cached node and flags is non-null, a loader
     * is obtained first from an object held in a field of this; if the loader reports success, the
     * node stores the element, and that field's object is notified and then asked to expand.
     */
    @Override
    public Callback addEntry(char high, RemoteContext entry, ElementNode element, int middle, int low) {
        try {
            // Same packing as in collectItems: the char, int and int parameters are reassembled
            // into one 64-bit token.
            long token = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            // Six keys come from the token; the load and store keys are split again into char, int
            // and int parts because the calls they feed take the parts separately.
            long loadKey = token ^ 0x20a471de05a7L;
            int loadHigh = (int) (loadKey >>> 48);
            int loadMiddle = (int) (loadKey << 16 >>> 32);
            int loadLow = (int) (loadKey << 48 >>> 48);
            long preloadKey = token ^ 0x2fa8b8e605bcL;
            long storeKey = token ^ 0x1f55043bb9b5L;
            int storeHigh = (int) (storeKey >>> 48);
            int storeMiddle = (int) (storeKey << 16 >>> 32);
            int storeLow = (int) (storeKey << 48 >>> 48);
            long notifyKey = token ^ 0x792db8b6c520L;
            long expandKey = token ^ 0x6281dcf8ea89L;
            long createKey = token ^ 0x7b24a77c11c8L;
            int[] flags = BaseSession.flags();
            Object cache = MethodAccessor.field(-654366862180119951L, token).get(this);
            Object[] getArgs = MethodAccessor.args(entry);
            Method getMethod = MethodAccessor.method(-694884498715748522L, token);
            Object found;
            try {
                found = getMethod.invoke(cache, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CachedNode node = (CachedNode) found;
            int[] flagsCopy = flags;
            Object result;
            InvocationTargetException invocationError;
            created: {
                fallback: {
                    missing: {
                        try {
                            // A missing node skips the loader entirely and goes straight to the
                            // create call.
                            if (node == null) {
                                break missing;
                            }
                            result = this;
                            if (high < '\0') {
                                break created;
                            }
                            // With a null flags array the loader is skipped as well, even though
                            // the node exists.
                            if (flagsCopy == null) {
                                break fallback;
                            }
                        } catch (IllegalArgumentException e) {
                            throw checkThrowable(e);
                        }
                        // The same field is read afresh for each of the three calls on it, so each
                        // call reaches whatever object the field holds at that moment.
                        Object listenerRef = MethodAccessor.field(-654149830393054446L, token).get(result);
                        // The load call receives the split load key, then the node and the
                        // element, with a trailing null as its last argument.
                        Object[] loadArgs = MethodAccessor.args((char) loadHigh, loadMiddle, loadLow, node, element, null);
                        Method loadMethod = MethodAccessor.method(-679108469218031270L, token);
                        ChildLoader loader;
                        try {
                            loader = (ChildLoader) loadMethod.invoke(listenerRef, loadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] preloadArgs = MethodAccessor.args(preloadKey);
                            Method preloadMethod = MethodAccessor.method(-670430436020588871L, token);
                            boolean loaded;
                            try {
                                loaded = (Boolean) preloadMethod.invoke(loader, preloadArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Only a successful preload changes anything: store, notify and expand
                            // run in that order, and none of them runs when the loader reports
                            // false.
                            if (loaded) {
                                // The store call on the node receives the split store key with the
                                // element and a literal true placed between its middle and low
                                // parts.
                                Object[] storeArgs = MethodAccessor.args((char) storeHigh, storeMiddle, element, true, storeLow);
                                Method storeMethod = MethodAccessor.method(-649677712005527643L, token);
                                try {
                                    storeMethod.invoke(node, storeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object notifyTarget = MethodAccessor.field(-654149830393054446L, token).get(this);
                                // The notify call receives true, a null and its own key, in that
                                // order.
                                Object[] notifyArgs = MethodAccessor.args(true, null, notifyKey);
                                Method notifyMethod = MethodAccessor.method(-675065396826810566L, token);
                                try {
                                    notifyMethod.invoke(notifyTarget, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object expandTarget = MethodAccessor.field(-654149830393054446L, token).get(this);
                                Object[] expandArgs = MethodAccessor.args(expandKey);
                                Method expandMethod = MethodAccessor.method(-679783097131561041L, token);
                                try {
                                    expandMethod.invoke(expandTarget, expandArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw checkThrowable(e);
                        }
                    }
                    result = this;
                }
                // Reached from the three outcomes above: a missing node, a null flags array, or
                // the loader path whether or not the preload succeeded.
                Object[] createArgs = MethodAccessor.args(entry, createKey);
                Method createMethod = MethodAccessor.method(-653883320754798868L, token);
                Object receiver = result;
                try {
                    result = createMethod.invoke(receiver, createArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                // The create call's result is cast to Callback; a value of another type fails here
                // with a ClassCastException.
                return (Callback) result;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reassembles the token, fetches a Collection of ElementNode children for the entry through a
     * method on this, and walks it twice. A finishing call on an object held in a field of this
     * runs after the walk and also when the walk throws, in which case the original throwable is
     * rethrown after it.
     */
    @Override
    public void removeChildren(char high, int middle, RemoteContext entry, int low) {
        try {
            long token = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long childrenKey = token ^ 0x50aa110ca7b0L;
            long prepareKey = token ^ 0x22c092dc1a31L;
            long detachKey = token ^ 0x21c4e36463c9L;
            long checkKey = token ^ 0x762feb345e47L;
            long addKey = token ^ 0x6e11c4ff1710L;
            int addHigh = (int) (addKey >>> 48);
            int addMiddle = (int) (addKey << 16 >>> 32);
            int addLow = (int) (addKey << 48 >>> 48);
            long finishKey = token ^ 0xc901807fd99L;
            int[] flags = BaseSession.flags();
            // The children come from a method on this called with a derived key and the entry.
            Object[] childrenArgs = MethodAccessor.args(childrenKey, entry);
            Method childrenMethod = MethodAccessor.method(-2162901093390728411L, token);
            Collection children;
            int[] flagsCopy;
            try {
                children = (Collection) childrenMethod.invoke(this, childrenArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            iteration: {
                try {
                    Object[] iteratorArgs = MethodAccessor.noArgs();
                    Method iteratorMethod = MethodAccessor.method(-2200206002992648764L, token);
                    Object iterator;
                    try {
                        // The first pass starts with this iterator; when that pass runs out, the
                        // iterator is replaced by a fresh one for the second pass.
                        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object iteratorRef = iterator;
                        Object[] hasNextArgs = MethodAccessor.noArgs();
                        Method hasNextMethod = MethodAccessor.method(-2198390173197128559L, token);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iteratorRef, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        int exhausted;
                        // A false answer marks the first pass as exhausted, which sends control to
                        // the branch that starts the second pass.
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = MethodAccessor.noArgs();
                            Method nextMethod = MethodAccessor.method(-2198363711605078003L, token);
                            try {
                                current = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        while (true) {
                            Object pending = null;
                            int state;
                            advance: {
                                if (exhausted == 0) {
                                    ElementNode element = (ElementNode) current;
                                    skipped: {
                                        try {
                                            // First pass: each element gets a prepare call with
                                            // its key. Any throwable from it, including the
                                            // unwrapped callee exception, is caught and dropped,
                                            // so one element failing does not stop the others.
                                            Object[] prepareArgs = MethodAccessor.args(prepareKey);
                                            Method prepareMethod = MethodAccessor.method(-2197365300712317982L,
                                                    token);
                                            try {
                                                prepareMethod.invoke(element, prepareArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break skipped;
                                        }
                                        pending = flagsCopy;
                                        if (low < 0) {
                                            state = 1;
                                            break advance;
                                        }
                                        if (pending == null) {
                                            state = 0;
                                            break advance;
                                        }
                                    }
                                    if (flagsCopy == null) {
                                        exhausted = 1;
                                        continue;
                                    }
                                    // Leaving this loop returns to the outer loop, which asks the
                                    // iterator for the next element of the first pass.
                                    break;
                                }
                                // Once the first pass is exhausted, a new iterator is taken from
                                // the same collection with the same method id, and the second pass
                                // starts on it.
                                Object[] restartArgs = MethodAccessor.noArgs();
                                Method restartMethod = MethodAccessor.method(-2200206002992648764L, token);
                                try {
                                    current = (Iterator) restartMethod.invoke(children, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (low < 0) {
                                    exhausted = 0;
                                    continue;
                                }
                                iterator = current;
                                state = 0;
                            }
                            // Second pass: state 0 asks the iterator whether more elements remain
                            // and keeps the answer in pending, state 1 acts on that answer; a
                            // false answer ends the pass.
                            while (true) {
                                InvocationTargetException invocationError;
                                if (state != 0) {
                                    boolean hasMore;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        hasMore = (Boolean) pending;
                                    } catch (InvocationTargetException e) {
                                        invocationError = e;
                                        throw invocationError.getTargetException();
                                    }
                                    if (hasMore) {
                                        Object source = iterator;
                                        Object[] elementArgs = MethodAccessor.noArgs();
                                        Method elementMethod = MethodAccessor.method(-2198363711605078003L, token);
                                        Object next;
                                        try {
                                            next = elementMethod.invoke(source, elementArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Each element is detached with its key before its
                                        // Condition is read, so the check below sees the element
                                        // after it has been detached.
                                        ElementNode element = (ElementNode) next;
                                        Object[] detachArgs = MethodAccessor.args(detachKey);
                                        Method detachMethod = MethodAccessor.method(-2186878549717930947L, token);
                                        try {
                                            detachMethod.invoke(element, detachArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] conditionArgs = MethodAccessor.noArgs();
                                        Method conditionMethod = MethodAccessor.method(-2187616601297126987L, token);
                                        Condition condition;
                                        try {
                                            condition = (Condition) conditionMethod.invoke(element, conditionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable failure;
                                        failed: {
                                            nextElement: {
                                                Throwable wrapped;
                                                wrapFailure: {
                                                    InvocationTargetException checkError;
                                                    invocationFailed: {
                                                        Object checkValue;
                                                        checkResult: {
                                                            runCheck: {
                                                                hasCondition: {
                                                                    Throwable caught;
                                                                    try {
                                                                        // With a null flags array the method returns here,
                                                                        // skipping the finishing call that the other exits
                                                                        // make.
                                                                        if (flagsCopy == null) {
                                                                            return;
                                                                        }
                                                                        try {
                                                                            checkValue = condition;
                                                                            if (high >= '\0') {
                                                                                if (flagsCopy != null) {
                                                                                    // Elements without a Condition move on to the next
                                                                                    // element with nothing else done.
                                                                                    if (checkValue != null) {
                                                                                        break hasCondition;
                                                                                    }
                                                                                    break nextElement;
                                                                                }
                                                                                break runCheck;
                                                                            }
                                                                            break checkResult;
                                                                        } catch (Throwable e) {
                                                                            caught = e;
                                                                        }
                                                                    } catch (Throwable e) {
                                                                        try {
                                                                            throw checkThrowable(e);
                                                                        } catch (Throwable rethrown) {
                                                                            caught = rethrown;
                                                                        }
                                                                    }
                                                                    throw checkThrowable(caught);
                                                                }
                                                                checkValue = condition;
                                                            }
                                                            try {
                                                                // The Condition is checked with its own key; a false
                                                                // result is what makes the element get added back.
                                                                Object[] checkArgs = MethodAccessor.args(checkKey);
                                                                Method checkMethod = MethodAccessor.method(-2210479219502708137L,
                                                                        token);
                                                                Object checkTarget = checkValue;
                                                                try {
                                                                    checkValue = checkMethod.invoke(checkTarget, checkArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    checkError = e;
                                                                    break invocationFailed;
                                                                }
                                                            } catch (Throwable e) {
                                                                wrapped = e;
                                                                break wrapFailure;
                                                            }
                                                        }
                                                        try {
                                                            boolean checked;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                checked = (Boolean) checkValue;
                                                            } catch (InvocationTargetException e) {
                                                                checkError = e;
                                                                break invocationFailed;
                                                            }
                                                            // An element whose check returns false is added back
                                                            // under the entry through a method on this, with
                                                            // arguments shaped like addEntry's signature: a
                                                            // char, the entry, the element, an int and an int.
                                                            if (!checked) {
                                                                try {
                                                                    Object[] addArgs = MethodAccessor.args((char) addHigh,
                                                                            entry, element, addMiddle, addLow);
                                                                    Method addMethod = MethodAccessor.method(-2162801858822915105L,
                                                                            token);
                                                                    try {
                                                                        addMethod.invoke(this, addArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (high >= '\0') {
                                                                        if (flagsCopy == null) {
                                                                            break nextElement;
                                                                        }
                                                                        // This unlabelled break leaves the second-pass loop,
                                                                        // so the walk ends after the first element that is
                                                                        // added back.
                                                                        break;
                                                                    }
                                                                    return;
                                                                } catch (Throwable e) {
                                                                    failure = e;
                                                                    break failed;
                                                                }
                                                            }
                                                            // A true check leaves the element detached and moves
                                                            // on to the next one.
                                                            break nextElement;
                                                        } catch (Throwable e) {
                                                            wrapped = e;
                                                            break wrapFailure;
                                                        }
                                                    }
                                                    try {
                                                        throw checkError.getTargetException();
                                                    } catch (Throwable e) {
                                                        wrapped = e;
                                                    }
                                                }
                                                try {
                                                    throw checkThrowable(wrapped);
                                                } catch (Throwable e) {
                                                    failure = e;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                if (flagsCopy == null) {
                                                    break;
                                                }
                                                // Back to state 0 so that the iterator is asked for
                                                // the next element.
                                                state = 0;
                                                continue;
                                            } catch (Throwable e) {
                                                failure = e;
                                            }
                                        }
                                        throw checkThrowable(failure);
                                    }
                                    break;
                                }
                                Object source = iterator;
                                Object[] moreArgs = MethodAccessor.noArgs();
                                Method moreMethod = MethodAccessor.method(-2198390173197128559L, token);
                                try {
                                    // The iterator's answer is kept as pending and state 1 acts on
                                    // it on the next round of this loop.
                                    pending = moreMethod.invoke(source, moreArgs);
                                    state = 1;
                                    continue;
                                } catch (InvocationTargetException e) {
                                    invocationError = e;
                                }
                                throw invocationError.getTargetException();
                            }
                            break iteration;
                        }
                    }
                } catch (Throwable e) {
                    // On failure the finishing call runs before the throwable is rethrown, so both
                    // exits end with the same call; an exception from the finishing call itself
                    // replaces the original one.
                    Object target = MethodAccessor.field(-2162976728011166718L, token).get(this);
                    Object[] finishArgs = MethodAccessor.args(finishKey);
                    Method finishMethod = MethodAccessor.method(-2197612795945051969L, token);
                    try {
                        finishMethod.invoke(target, finishArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    throw e;
                }
            }
            // Normal exit: the same finishing call as on the failure path, with the same field and
            // key.
            Object target = MethodAccessor.field(-2162976728011166718L, token).get(this);
            Object[] finishArgs = MethodAccessor.args(finishKey);
            Method finishMethod = MethodAccessor.method(-2197612795945051969L, token);
            try {
                finishMethod.invoke(target, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns at once after handing a Runnable that calls refresh(reset) to the application's
     * shared executor; the token only resolves the submit method. refresh therefore runs later on
     * a pool thread, and its exceptions do not reach this caller.
     */
    @Override
    public void scheduleRefresh(long token, boolean reset) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // reset is captured by the lambda, so refresh sees the value passed at the time of
            // this call.
            Object[] submitArgs = MethodAccessor.args((Runnable) () -> refresh(reset));
            Method submitMethod = MethodAccessor.method(5976959748395345286L, token);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Runs one refresh cycle against an object held in a field of this: a state object is fetched
     * with the split state key and told to begin, then the cycle either clears (reset) or filters
     * with matchesNode, applies the result and runs a fallback when the apply result is false. A
     * notify call with the split notify key and another field's value follows normal completion
     * and failure alike, rethrowing any failure afterwards.
     */
    private void refresh(boolean reset) {
        try {
            // Fixed token, since this method takes none; it drives both key derivation and member
            // resolution.
            long token = 91676157592248L;
            long stateKey = token ^ 0x3b28f273dbf7L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMiddle = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long beginKey = token ^ 0x464cdd71eaebL;
            long clearKey = token ^ 0x35f6000e10ebL;
            long filterKey = token ^ 0x44e293d8f0a0L;
            long applyKey = token ^ 0x60eb2b227a67L;
            long fallbackKey = token ^ 0x339579a066fcL;
            long notifyKey = token ^ 0x35f1eeecd3e5L;
            int notifyHigh = (int) (notifyKey >>> 48);
            int notifyMiddle = (int) (notifyKey << 16 >>> 32);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            int[] flags = BaseSession.flags();
            // The state object comes from the field's object with the split state key, and begin
            // is called on it before any clearing, filtering or applying.
            Object owner = MethodAccessor.field(-4365179914444075374L, token).get(this);
            Object[] stateArgs = MethodAccessor.args((char) stateHigh, stateMiddle, stateLow);
            Method stateMethod = MethodAccessor.method(-4389674132577064688L, token);
            Object state;
            try {
                state = stateMethod.invoke(owner, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] beginArgs = MethodAccessor.args(beginKey);
            Method beginMethod = MethodAccessor.method(-4389510346511625825L, token);
            int[] flagsCopy;
            try {
                beginMethod.invoke(state, beginArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BaseSession target;
            RemoteTreeProxy proxy;
            completed: {
                Throwable failure;
                failed: {
                    boolean done;
                    decided: {
                        collect: {
                            IllegalArgumentException argumentError;
                            try {
                                // done starts as reset; with a null flags array it is used
                                // directly as the outcome, so reset true skips the fallback and
                                // reset false runs it.
                                done = reset;
                                if (flagsCopy == null) {
                                    break decided;
                                }
                                try {
                                    // A reset clears through the field's object and, with a
                                    // non-null flags array, ends the method here without the
                                    // notify call.
                                    if (done) {
                                        Object sessionRef = MethodAccessor.field(-4365179914444075374L, token)
                                                .get(this);
                                        Object[] clearArgs = MethodAccessor.args(clearKey);
                                        Method clearMethod = MethodAccessor.method(-4339508257530155126L, token);
                                        try {
                                            clearMethod.invoke(sessionRef, clearArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flagsCopy != null) {
                                            return;
                                        }
                                    }
                                    break collect;
                                } catch (IllegalArgumentException e) {
                                    argumentError = e;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw checkThrowable(e);
                                } catch (IllegalArgumentException rethrown) {
                                    argumentError = rethrown;
                                }
                            }
                            throw checkThrowable(argumentError);
                        }
                        try {
                            try {
                                // target and proxy are captured before the filter runs, so the
                                // success path can notify without reading the field again.
                                target = (BaseSession) MethodAccessor.field(-4365179914444075374L, token).get(this);
                                proxy = this;
                                if (flagsCopy == null) {
                                    break completed;
                                }
                                Object sessionRef = MethodAccessor.field(-4365179914444075374L, token).get(proxy);
                                // The filter call receives false, matchesNode as a Predicate over
                                // Condition, and its key; whatever it returns is handed to the
                                // apply call on the same field's object.
                                Object[] filterArgs = MethodAccessor.args(false,
                                        (Predicate<Condition>) RemoteTreeProxy::matchesNode, filterKey);
                                Method filterMethod = MethodAccessor.method(-4386063663772671302L, token);
                                Object filtered;
                                try {
                                    filtered = filterMethod.invoke(sessionRef, filterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] applyArgs = MethodAccessor.args(applyKey, filtered);
                                Method applyMethod = MethodAccessor.method(-4388575847754077021L, token);
                                BaseSession receiver = target;
                                Object applied;
                                try {
                                    applied = applyMethod.invoke(receiver, applyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] resultArgs = MethodAccessor.noArgs();
                                Method resultMethod = MethodAccessor.method(-4339668147809544448L, token);
                                try {
                                    // The apply result is asked for a Boolean through a no-arg
                                    // call, and that Boolean becomes the outcome.
                                    done = (Boolean) resultMethod.invoke(applied, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw checkThrowable(e);
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // A false outcome, from the apply result or from reset false with a
                            // null flags array, triggers the fallback call on the field's object.
                            if (!done) {
                                Object sessionRef = MethodAccessor.field(-4365179914444075374L, token).get(this);
                                Object[] fallbackArgs = MethodAccessor.args(fallbackKey);
                                Method fallbackMethod = MethodAccessor.method(-4389374755941883189L, token);
                                try {
                                    fallbackMethod.invoke(sessionRef, fallbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw checkThrowable(e);
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    // Reached only after the fallback decision, so the notify below always comes
                    // last on the success path.
                    target = (BaseSession) MethodAccessor.field(-4365179914444075374L, token).get(this);
                    proxy = this;
                    break completed;
                }
                // Failure path: notify first, then rethrow the original failure, so the notify
                // also happens when filtering, applying or the fallback throws.
                Object sessionRef = MethodAccessor.field(-4365179914444075374L, token).get(this);
                Object[] notifyArgs = MethodAccessor.args((char) notifyHigh, notifyMiddle,
                        MethodAccessor.field(-4364917259302337433L, token).get(this), notifyLow);
                Method notifyMethod = MethodAccessor.method(-4363743408498218439L, token);
                try {
                    notifyMethod.invoke(sessionRef, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Success path: the same notify call, with the char, int, second field's value and int
            // arguments in that order.
            Object[] notifyArgs = MethodAccessor.args((char) notifyHigh, notifyMiddle,
                    MethodAccessor.field(-4364917259302337433L, token).get(proxy), notifyLow);
            Method notifyMethod = MethodAccessor.method(-4363743408498218439L, token);
            BaseSession receiver = target;
            try {
                notifyMethod.invoke(receiver, notifyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Predicate given to the filter call in refresh. With a non-null flags array, a Condition that
     * is not a Descriptor passes, and a Descriptor passes only when a method called on it with the
     * split key parts returns true; with a null flags array the instanceof result itself is
     * returned.
     */
    private static boolean matchesNode(Condition condition) {
        try {
            long token = 7463064855484L;
            long kindKey = token ^ 0x5a8c15097448L;
            int kindHigh = (int) (kindKey >>> 48);
            int kindMiddle = (int) (kindKey << 16 >>> 32);
            int kindLow = (int) (kindKey << 48 >>> 48);
            int[] flags = BaseSession.flags();
            IllegalArgumentException argumentError;
            IllegalArgumentException finalError;
            failed: {
                boolean matches;
                try {
                    // A null condition is not a Descriptor, so with a non-null flags array it
                    // passes like any other non-Descriptor value.
                    matches = condition instanceof Descriptor;
                    if (flags == null) {
                        return matches;
                    }
                    if (!matches) {
                        matches = true;
                        return matches;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw checkThrowable(e);
                    } catch (IllegalArgumentException rethrown) {
                        argumentError = rethrown;
                        break failed;
                    }
                }
                try {
                    try {
                        Descriptor descriptor = (Descriptor) condition;
                        Object[] kindArgs = MethodAccessor.args((char) kindHigh, kindMiddle, kindLow);
                        Method kindMethod = MethodAccessor.method(7075134510004776780L, token);
                        try {
                            // The Descriptor's own answer decides the match; its callee exception
                            // is unwrapped and rethrown rather than treated as a non-match.
                            matches = (Boolean) kindMethod.invoke(descriptor, kindArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags == null) {
                            return matches;
                        }
                    } catch (IllegalArgumentException e) {
                        argumentError = e;
                        break failed;
                    }
                    if (matches) {
                        matches = true;
                        return matches;
                    }
                    return false;
                } catch (IllegalArgumentException e) {
                    finalError = e;
                    throw checkThrowable(finalError);
                }
            }
            try {
                throw checkThrowable(argumentError);
            } catch (IllegalArgumentException e) {
                finalError = e;
            }
            throw checkThrowable(finalError);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Reports a null value passed to or returned from a @NotNull member.
    private static void fail(int index) {
        try {
            // Fixed token whose low 32 bits are passed as the mask to every decodeString call, so
            // each message slot is chosen by the index argument together with that mask.
            long token = 118397477616294L;
            int[] flags = BaseSession.flags();
            String pattern;
            chosen: {
                try {
                    // Indices 1 and 2 share one message pattern and every other index uses
                    // another; the same split decides the argument count, the arguments and the
                    // exception type below.
                    switch (index) {
                        case 1:
                        case 2:
                            break;
                        default:
                            pattern = decodeString(-1885835160 - 7305, 1885835160 + 27346, (int) token);
                            break chosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw checkThrowable(e);
                }
                pattern = decodeString(-1885835160 - 7306, 1885835160 + 16958, (int) token);
            }
            int argCount;
            counted: {
                IllegalArgumentException argumentError;
                try {
                    argCount = index;
                    if (flags == null) {
                        break counted;
                    }
                    // Indices 1 and 2 format two arguments and other indices three, so the array
                    // size matches the pattern chosen above.
                    switch (argCount) {
                        case 1:
                        case 2:
                            argCount = 2;
                            break counted;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw checkThrowable(e);
                    } catch (IllegalArgumentException rethrown) {
                        argumentError = rethrown;
                        throw checkThrowable(argumentError);
                    }
                }
                try {
                    argCount = 3;
                    break counted;
                } catch (IllegalArgumentException e) {
                    argumentError = e;
                }
                throw checkThrowable(argumentError);
            }
            Object[] formatArgs;
            firstArgument: {
                IllegalArgumentException argumentError;
                firstForState: {
                    IllegalArgumentException nestedError;
                    firstFailed: {
                        try {
                            // The first argument differs between the two groups of indices; for
                            // index 1 or 2 it is set in the block after this labelled section.
                            formatArgs = new Object[argCount];
                            if (flags == null) {
                                break firstArgument;
                            }
                            switch (index) {
                                case 1:
                                case 2:
                                    break firstForState;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw checkThrowable(e);
                            } catch (IllegalArgumentException rethrown) {
                                nestedError = rethrown;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decodeString(-1885835160 - 7307, -1885835160 - 22451, (int) token);
                                if (flags == null) {
                                    break firstForState;
                                }
                                break firstArgument;
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            argumentError = e;
                            throw checkThrowable(argumentError);
                        }
                    }
                    try {
                        throw checkThrowable(nestedError);
                    } catch (IllegalArgumentException e) {
                        argumentError = e;
                        throw checkThrowable(argumentError);
                    }
                }
                try {
                    formatArgs[0] = decodeString(-1885835160 - 7308, 1885835160 + 3266, (int) token);
                    break firstArgument;
                } catch (IllegalArgumentException e) {
                    argumentError = e;
                }
                throw checkThrowable(argumentError);
            }
            secondArgument: {
                IllegalArgumentException argumentError;
                secondForMethod: {
                    IllegalArgumentException nestedError;
                    secondFailed: {
                        try {
                            // Second argument: index 1 and index 2 each get their own value, and
                            // other indices a third one.
                            switch (index) {
                                case 1:
                                    break;
                                case 2:
                                    break secondForMethod;
                                default:
                                    formatArgs[1] = decodeString(-1885835160 - 7309, 1885835160 - 1733, (int) token);
                                    if (flags == null) {
                                        break;
                                    }
                                    break secondArgument;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw checkThrowable(e);
                            } catch (IllegalArgumentException rethrown) {
                                nestedError = rethrown;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = decodeString(-1885835160 - 7310, -1885835160 - 27205, (int) token);
                                if (flags == null) {
                                    break secondForMethod;
                                }
                                break secondArgument;
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            argumentError = e;
                            throw checkThrowable(argumentError);
                        }
                    }
                    try {
                        throw checkThrowable(nestedError);
                    } catch (IllegalArgumentException e) {
                        argumentError = e;
                        throw checkThrowable(argumentError);
                    }
                }
                try {
                    formatArgs[1] = decodeString(-1885835160 - 7311, -1885835160 - 1747, (int) token);
                    break secondArgument;
                } catch (IllegalArgumentException e) {
                    argumentError = e;
                }
                throw checkThrowable(argumentError);
            }
            try {
                // Only the three-argument form gets a third value, so indices 1 and 2 never write
                // past their two-element array.
                switch (index) {
                    case 1:
                    case 2:
                        break;
                    default:
                        formatArgs[2] = decodeString(-1885835160 - 7312, -1885835160 - 11390, (int) token);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw checkThrowable(e);
                } catch (IllegalArgumentException rethrown) {
                    throw checkThrowable(rethrown);
                }
            }
            RuntimeException exception;
            created: {
                String message;
                try {
                    // A pattern asking for more arguments than supplied makes format throw an
                    // IllegalArgumentException subtype, which the catch rethrows unchanged.
                    message = String.format(pattern, formatArgs);
                    switch (index) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Index 0, the one the constructor passes for a null root, produces an
                            // IllegalArgumentException; indices 1 and 2 produce an
                            // IllegalStateException.
                            exception = new IllegalArgumentException(message);
                            break created;
                    }
                } catch (IllegalArgumentException e) {
                    throw checkThrowable(e);
                }
                exception = new IllegalStateException(message);
            }
            // The method never returns normally: each path ends in a throw, so callers can treat a
            // call as the end of their own path.
            throw exception;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns its argument unchanged; call sites write throw checkThrowable(e), which rethrows the
     * same instance and keeps its original stack trace.
     */
    private static Throwable checkThrowable(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int index, int seed, int mask) {
        // The slot mixes index, mask and a constant and keeps the low 16 bits; it has to land
        // inside the eight-entry tables for the lookup to work.
        int slot = (index ^ mask ^ 0x2979) & 0xffff;
        // Each slot is decoded once; later calls with the same slot return the cached interned
        // string without touching strings again.
        if (decodedStrings[slot] == null) {
            char[] chars = RemoteTreeProxy.strings[slot].toCharArray();
            int base;
            // The low byte of the first encoded char selects a shift from a fixed table; values 0
            // to 254 have their own case and 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    base = 33;
                    break;
                case 1:
                    base = 96;
                    break;
                case 2:
                    base = 53;
                    break;
                case 3:
                    base = 175;
                    break;
                case 4:
                    base = 141;
                    break;
                case 5:
                    base = 162;
                    break;
                case 6:
                    base = 143;
                    break;
                case 7:
                    base = 48;
                    break;
                case 8:
                    base = 95;
                    break;
                case 9:
                    base = 152;
                    break;
                case 10:
                    base = 54;
                    break;
                case 11:
                    base = 208;
                    break;
                case 12:
                    base = 160;
                    break;
                case 13:
                    base = 7;
                    break;
                case 14:
                    base = 73;
                    break;
                case 15:
                    base = 223;
                    break;
                case 16:
                    base = 42;
                    break;
                case 17:
                    base = 182;
                    break;
                case 18:
                    base = 192;
                    break;
                case 19:
                    base = 191;
                    break;
                case 20:
                    base = 254;
                    break;
                case 21:
                    base = 210;
                    break;
                case 22:
                    base = 163;
                    break;
                case 23:
                    base = 108;
                    break;
                case 24:
                    base = 77;
                    break;
                case 25:
                    base = 55;
                    break;
                case 26:
                    base = 69;
                    break;
                case 27:
                    base = 25;
                    break;
                case 28:
                    base = 238;
                    break;
                case 29:
                    base = 47;
                    break;
                case 30:
                    base = 253;
                    break;
                case 31:
                    base = 153;
                    break;
                case 32:
                    base = 98;
                    break;
                case 33:
                    base = 23;
                    break;
                case 34:
                    base = 46;
                    break;
                case 35:
                    base = 134;
                    break;
                case 36:
                    base = 185;
                    break;
                case 37:
                    base = 161;
                    break;
                case 38:
                    base = 231;
                    break;
                case 39:
                    base = 82;
                    break;
                case 40:
                    base = 109;
                    break;
                case 41:
                    base = 5;
                    break;
                case 42:
                    base = 26;
                    break;
                case 43:
                    base = 150;
                    break;
                case 44:
                    base = 43;
                    break;
                case 45:
                    base = 81;
                    break;
                case 46:
                    base = 120;
                    break;
                case 47:
                    base = 0;
                    break;
                case 48:
                    base = 196;
                    break;
                case 49:
                    base = 60;
                    break;
                case 50:
                    base = 159;
                    break;
                case 51:
                    base = 220;
                    break;
                case 52:
                    base = 101;
                    break;
                case 53:
                    base = 118;
                    break;
                case 54:
                    base = 144;
                    break;
                case 55:
                    base = 205;
                    break;
                case 56:
                    base = 71;
                    break;
                case 57:
                    base = 202;
                    break;
                case 58:
                    base = 169;
                    break;
                case 59:
                    base = 103;
                    break;
                case 60:
                    base = 154;
                    break;
                case 61:
                    base = 214;
                    break;
                case 62:
                    base = 92;
                    break;
                case 63:
                    base = 21;
                    break;
                case 64:
                    base = 94;
                    break;
                case 65:
                    base = 13;
                    break;
                case 66:
                    base = 167;
                    break;
                case 67:
                    base = 133;
                    break;
                case 68:
                    base = 112;
                    break;
                case 69:
                    base = 139;
                    break;
                case 70:
                    base = 2;
                    break;
                case 71:
                    base = 59;
                    break;
                case 72:
                    base = 84;
                    break;
                case 73:
                    base = 224;
                    break;
                case 74:
                    base = 122;
                    break;
                case 75:
                    base = 78;
                    break;
                case 76:
                    base = 128;
                    break;
                case 77:
                    base = 215;
                    break;
                case 78:
                    base = 203;
                    break;
                case 79:
                    base = 11;
                    break;
                case 80:
                    base = 61;
                    break;
                case 81:
                    base = 8;
                    break;
                case 82:
                    base = 255;
                    break;
                case 83:
                    base = 209;
                    break;
                case 84:
                    base = 80;
                    break;
                case 85:
                    base = 40;
                    break;
                case 86:
                    base = 113;
                    break;
                case 87:
                    base = 38;
                    break;
                case 88:
                    base = 149;
                    break;
                case 89:
                    base = 168;
                    break;
                case 90:
                    base = 193;
                    break;
                case 91:
                    base = 14;
                    break;
                case 92:
                    base = 121;
                    break;
                case 93:
                    base = 19;
                    break;
                case 94:
                    base = 145;
                    break;
                case 95:
                    base = 30;
                    break;
                case 96:
                    base = 151;
                    break;
                case 97:
                    base = 199;
                    break;
                case 98:
                    base = 56;
                    break;
                case 99:
                    base = 91;
                    break;
                case 100:
                    base = 244;
                    break;
                case 101:
                    base = 10;
                    break;
                case 102:
                    base = 63;
                    break;
                case 103:
                    base = 216;
                    break;
                case 104:
                    base = 117;
                    break;
                case 105:
                    base = 166;
                    break;
                case 106:
                    base = 31;
                    break;
                case 107:
                    base = 156;
                    break;
                case 108:
                    base = 34;
                    break;
                case 109:
                    base = 204;
                    break;
                case 110:
                    base = 146;
                    break;
                case 111:
                    base = 165;
                    break;
                case 112:
                    base = 39;
                    break;
                case 113:
                    base = 189;
                    break;
                case 114:
                    base = 148;
                    break;
                case 115:
                    base = 37;
                    break;
                case 116:
                    base = 97;
                    break;
                case 117:
                    base = 241;
                    break;
                case 118:
                    base = 102;
                    break;
                case 119:
                    base = 123;
                    break;
                case 120:
                    base = 20;
                    break;
                case 121:
                    base = 32;
                    break;
                case 122:
                    base = 250;
                    break;
                case 123:
                    base = 126;
                    break;
                case 124:
                    base = 194;
                    break;
                case 125:
                    base = 83;
                    break;
                case 126:
                    base = 29;
                    break;
                case 127:
                    base = 27;
                    break;
                case 128:
                    base = 66;
                    break;
                case 129:
                    base = 114;
                    break;
                case 130:
                    base = 142;
                    break;
                case 131:
                    base = 116;
                    break;
                case 132:
                    base = 9;
                    break;
                case 133:
                    base = 235;
                    break;
                case 134:
                    base = 86;
                    break;
                case 135:
                    base = 236;
                    break;
                case 136:
                    base = 157;
                    break;
                case 137:
                    base = 107;
                    break;
                case 138:
                    base = 183;
                    break;
                case 139:
                    base = 176;
                    break;
                case 140:
                    base = 87;
                    break;
                case 141:
                    base = 100;
                    break;
                case 142:
                    base = 45;
                    break;
                case 143:
                    base = 4;
                    break;
                case 144:
                    base = 251;
                    break;
                case 145:
                    base = 248;
                    break;
                case 146:
                    base = 184;
                    break;
                case 147:
                    base = 200;
                    break;
                case 148:
                    base = 232;
                    break;
                case 149:
                    base = 62;
                    break;
                case 150:
                    base = 178;
                    break;
                case 151:
                    base = 136;
                    break;
                case 152:
                    base = 17;
                    break;
                case 153:
                    base = 218;
                    break;
                case 154:
                    base = 49;
                    break;
                case 155:
                    base = 57;
                    break;
                case 156:
                    base = 132;
                    break;
                case 157:
                    base = 140;
                    break;
                case 158:
                    base = 211;
                    break;
                case 159:
                    base = 115;
                    break;
                case 160:
                    base = 129;
                    break;
                case 161:
                    base = 212;
                    break;
                case 162:
                    base = 164;
                    break;
                case 163:
                    base = 85;
                    break;
                case 164:
                    base = 6;
                    break;
                case 165:
                    base = 138;
                    break;
                case 166:
                    base = 170;
                    break;
                case 167:
                    base = 226;
                    break;
                case 168:
                    base = 52;
                    break;
                case 169:
                    base = 243;
                    break;
                case 170:
                    base = 130;
                    break;
                case 171:
                    base = 93;
                    break;
                case 172:
                    base = 76;
                    break;
                case 173:
                    base = 137;
                    break;
                case 174:
                    base = 173;
                    break;
                case 175:
                    base = 58;
                    break;
                case 176:
                    base = 219;
                    break;
                case 177:
                    base = 174;
                    break;
                case 178:
                    base = 127;
                    break;
                case 179:
                    base = 198;
                    break;
                case 180:
                    base = 247;
                    break;
                case 181:
                    base = 67;
                    break;
                case 182:
                    base = 104;
                    break;
                case 183:
                    base = 3;
                    break;
                case 184:
                    base = 239;
                    break;
                case 185:
                    base = 181;
                    break;
                case 186:
                    base = 72;
                    break;
                case 187:
                    base = 111;
                    break;
                case 188:
                    base = 124;
                    break;
                case 189:
                    base = 41;
                    break;
                case 190:
                    base = 179;
                    break;
                case 191:
                    base = 177;
                    break;
                case 192:
                    base = 252;
                    break;
                case 193:
                    base = 233;
                    break;
                case 194:
                    base = 135;
                    break;
                case 195:
                    base = 50;
                    break;
                case 196:
                    base = 188;
                    break;
                case 197:
                    base = 88;
                    break;
                case 198:
                    base = 105;
                    break;
                case 199:
                    base = 22;
                    break;
                case 200:
                    base = 106;
                    break;
                case 201:
                    base = 206;
                    break;
                case 202:
                    base = 221;
                    break;
                case 203:
                    base = 229;
                    break;
                case 204:
                    base = 68;
                    break;
                case 205:
                    base = 180;
                    break;
                case 206:
                    base = 225;
                    break;
                case 207:
                    base = 65;
                    break;
                case 208:
                    base = 155;
                    break;
                case 209:
                    base = 18;
                    break;
                case 210:
                    base = 79;
                    break;
                case 211:
                    base = 242;
                    break;
                case 212:
                    base = 227;
                    break;
                case 213:
                    base = 75;
                    break;
                case 214:
                    base = 217;
                    break;
                case 215:
                    base = 51;
                    break;
                case 216:
                    base = 197;
                    break;
                case 217:
                    base = 187;
                    break;
                case 218:
                    base = 158;
                    break;
                case 219:
                    base = 35;
                    break;
                case 220:
                    base = 171;
                    break;
                case 221:
                    base = 15;
                    break;
                case 222:
                    base = 195;
                    break;
                case 223:
                    base = 213;
                    break;
                case 224:
                    base = 207;
                    break;
                case 225:
                    base = 110;
                    break;
                case 226:
                    base = 74;
                    break;
                case 227:
                    base = 234;
                    break;
                case 228:
                    base = 237;
                    break;
                case 229:
                    base = 249;
                    break;
                case 230:
                    base = 119;
                    break;
                case 231:
                    base = 228;
                    break;
                case 232:
                    base = 12;
                    break;
                case 233:
                    base = 90;
                    break;
                case 234:
                    base = 36;
                    break;
                case 235:
                    base = 44;
                    break;
                case 236:
                    base = 28;
                    break;
                case 237:
                    base = 24;
                    break;
                case 238:
                    base = 99;
                    break;
                case 239:
                    base = 230;
                    break;
                case 240:
                    base = 64;
                    break;
                case 241:
                    base = 172;
                    break;
                case 242:
                    base = 16;
                    break;
                case 243:
                    base = 89;
                    break;
                case 244:
                    base = 246;
                    break;
                case 245:
                    base = 186;
                    break;
                case 246:
                    base = 125;
                    break;
                case 247:
                    base = 147;
                    break;
                case 248:
                    base = 240;
                    break;
                case 249:
                    base = 131;
                    break;
                case 250:
                    base = 1;
                    break;
                case 251:
                    base = 201;
                    break;
                case 252:
                    base = 245;
                    break;
                case 253:
                    base = 222;
                    break;
                case 254:
                    base = 70;
                    break;
                default:
                    base = 190;
                    break;
            }
            int shift = base;
            int mixed;
            // The even-position key is the low byte of seed XOR mask minus the shift, wrapped into
            // 0 to 255; for example a low byte of 10 with a shift of 40 gives -30, which wraps to
            // 226.
            int evenKey = ((mixed = seed ^ mask) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses the second byte of the same mixed value, with the same
            // subtraction and wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded with separate running keys, so each parity forms
            // its own chain.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each char its key is rotated right by three within eight bits and
                    // XORed with the char just decoded; a key of 1 becomes 32 before that XOR, so
                    // every later char of the same parity depends on the earlier ones.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance, and storing it fills the
            // slot so the decoding runs only once per slot.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as an unchecked type at each call site, so
        // a checked throwable passes through without a throws clause; the declared
        // RuntimeException is never produced, and lets callers write throw rethrow$(e) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
