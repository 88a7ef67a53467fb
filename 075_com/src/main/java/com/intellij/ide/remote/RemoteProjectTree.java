package com.intellij.ide.remote;

import com.intellij.activity.model.ActivityEntry;
import com.intellij.ide.remote.ItemOwner;
import com.intellij.ide.remote.ManagedComponent;
import com.intellij.ide.remote.RemoteContext;
import com.intellij.ide.remote.RemoteFactory;
import com.intellij.ide.dialogs.ChannelKey;
import com.intellij.ide.dialogs.ClientHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionBridge, which resolves them from numeric ids and a key.
public class RemoteProjectTree extends ProxyBase implements ClientHandle {
    /**
     * Display name taken unchanged from the constructor argument; marked NlsSafe, so it is shown
     * to users without further localization.
     */
    @NlsSafe
    private final String name;
    /**
     * Root context passed to the constructor; the parameter is NotNull, but nothing in the
     * constructor checks it before storing.
     */
    private final RemoteContext root;
    /**
     * Channel descriptor taken from the constructor argument; the NotNull annotation here is a
     * contract for callers, and the constructor stores the argument without a null check.
     */
    @NotNull
    private final ChannelKey descriptor;
    /**
     * Options owner taken unchanged from the constructor argument.
     */
    private final ItemOwner options;
    /**
     * Root of the entry that the context returned during construction. It is assigned exactly
     * once, and stays null when that entry was null on the positive-key path.
     */
    private final RemoteContext current;
    /**
     * Map from node context to its entry. Being a HashMap, it finds an entry by the node's equals
     * and hashCode, so two distinct but equal contexts share one slot and the later put replaces
     * the earlier entry.
     */
    private final Map<RemoteContext, ItemEntry> cache = new HashMap<>();
    /**
     * List of root contexts; as an ArrayList it keeps insertion order and does not reject
     * duplicates.
     */
    private final List<RemoteContext> children = new ArrayList<>();
    /**
     * Client context this tree was built from. It is package-private so other classes in the
     * package can reach it, and it is assigned before the superclass constructor runs.
     */
    final ClientContext context;

    /**
     * Builds the tree's state in three steps. It stores the identity fields, resolves the current
     * root from the entry that the context returns, and then walks a collection read from the
     * context, storing each entry with its root and appending roots that differ from a reference
     * value. Every member id here is resolved with the caller's key. The derived keys are passed
     * only as call arguments.
     */
    public RemoteProjectTree(long key, ClientContext context, @NotNull String name, @NotNull RemoteContext root,
            @NlsContexts.DetailedDescription ChannelKey descriptor,
            @NlsContexts.DetailedDescription ItemOwner options, String displayName) {
        // entryKey and rootKey are the incoming key XORed with fixed constants, so they change bit
        // for bit with it. For example, flipping the lowest bit of key flips the lowest bit of
        // both derived keys. The untouched key is still what resolves the reflected members.
        long entryKey = key ^ 0xff97eef8f95L;
        long rootKey = key ^ 0x5b742b0f462dL;
        // The bypass flag is read once and kept in a local. Every branch below uses this snapshot,
        // so a change to the flag while the constructor runs does not affect it.
        boolean bypass = FeatureFlags.isBypassed();
        // Set before the superclass constructor call, so this field already holds its value while
        // that constructor runs. All the other final fields are set only after it.
        this.context = context;
        super(context, displayName);
        // The super call sits outside this try, so its exceptions propagate as usual. Everything
        // after it is caught below and rethrown through rethrow$, which lets checked exceptions
        // from reflected calls escape without being declared or wrapped.
        try {
            this.name = name;
            this.root = root;
            this.descriptor = descriptor;
            this.options = options;
            Object[] entryArgs = ReflectionBridge.args(entryKey);
            // The member id is resolved with the raw key and invoked on the context given to this
            // constructor, with entryKey as the argument; the result is cast to ItemEntry and may
            // be null.
            Method entryMethod = ReflectionBridge.method(-1464430206480381908L, key);
            ItemEntry currentEntry;
            try {
                currentEntry = (ItemEntry) entryMethod.invoke(context, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RemoteContext currentRoot;
            // The labelled blocks decide the current root. With a positive key, the bypass flag
            // off and a null entry, the root is null. Otherwise the root method is invoked on the
            // entry with rootKey, and its result becomes the root.
            resolved: {
                Object value;
                InvocationTargetException e;
                lookup: {
                    try {
                        value = currentEntry;
                        // A non-positive key skips both the null check and the root call.
                        if (key <= 0L) {
                            break lookup;
                        }
                        if (!bypass) {
                            // Without this check, the root call below would be made on a null
                            // receiver; returning null keeps a missing entry from failing
                            // construction.
                            if (value == null) {
                                currentRoot = null;
                                break resolved;
                            }
                            value = currentEntry;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw passThrough(e1);
                    }
                    Object[] rootArgs = ReflectionBridge.args(rootKey);
                    // This is the same member id and key that the loop uses for each collection
                    // element, so the current root and every stored root come from one reflected
                    // method.
                    Method rootMethod = ReflectionBridge.method(-1708618435004261654L, key);
                    Object holder = value;
                    try {
                        value = rootMethod.invoke(holder, rootArgs);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    currentRoot = (RemoteContext) value;
                    break resolved;
                } catch (InvocationTargetException e1) {
                    e = e1;
                }
                throw e.getTargetException();
            }
            // current is the only field whose value depends on the context's entry; the loop below
            // writes only through reflected field reads.
            this.current = currentRoot;
            // A field of the context is read reflectively. Its value serves only as the receiver
            // of the iterator method, whose result must be an Iterator or the cast fails.
            Object roots = ReflectionBridge.field(-1704669695749673589L, key).get(context);
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-1670280869403883592L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(roots, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each pass asks the iterator whether another element remains and returns from the
            // constructor when it does not. An empty collection therefore ends construction on the
            // first check without storing anything.
            do {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(-1669619852829673956L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    // return ends the constructor normally; the catch at the end is reached only
                    // when something is thrown.
                    return;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(-1669684904690606641L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to ItemEntry, so a collection holding any other type fails
                // with ClassCastException, which the outer catch rethrows unchanged.
                ItemEntry entry = (ItemEntry) next;
                Object[] entryRootArgs = ReflectionBridge.args(rootKey);
                Method entryRootMethod = ReflectionBridge.method(-1708618435004261654L, key);
                RemoteContext entryRoot;
                try {
                    // The element's root is obtained exactly as the current root was: same member
                    // id, same rootKey argument.
                    entryRoot = (RemoteContext) entryRootMethod.invoke(entry, entryRootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                IllegalArgumentException e;
                try {
                    // The element's root and the element are passed, in that order, to a method of
                    // the object held in a field of this tree. Two elements with equal roots reach
                    // it with the same first argument; whether the second replaces the first is
                    // decided by that receiver.
                    Object receiver = ReflectionBridge.field(-1461882306966017080L, key).get(this);
                    Object[] putArgs = ReflectionBridge.args(entryRoot, entry);
                    Method putMethod = ReflectionBridge.method(-1722272769645674903L, key);
                    try {
                        putMethod.invoke(receiver, putArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // The element's root is compared with another field of this tree by calling
                    // equals on the root. A null root therefore throws NullPointerException, which
                    // leaves the constructor through the outer catch.
                    boolean equals = entryRoot.equals((RemoteContext) ReflectionBridge.field(-1461974146346023207L,
                            key).get(this));
                    // Equal roots are not appended. With bypass on, no root is appended at all,
                    // and because continue jumps to the while (!bypass) test, the loop also stops
                    // after the first element.
                    if (bypass || equals) {
                        continue;
                    }
                } catch (IllegalArgumentException e1) {
                    // The nested rethrow only passes the same IllegalArgumentException onward
                    // unchanged to the outer catch.
                    try {
                        throw passThrough(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw passThrough(e);
                    }
                }
                try {
                    Object receiver = ReflectionBridge.field(-1461745985431983355L, key).get(this);
                    Object[] addArgs = ReflectionBridge.args(entryRoot);
                    Method addMethod = ReflectionBridge.method(-1667204143188208115L, key);
                    try {
                        ((Boolean) addMethod.invoke(receiver, addArgs)).booleanValue();
                        continue;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                // Reached only when the append step throws an IllegalArgumentException; it is
                // rethrown unchanged.
                throw passThrough(e);
            } while (!bypass);
        } catch (Throwable throwable) {
            // rethrow$ throws the original throwable itself, so callers see the exact type and
            // stack trace raised inside any reflected call.
            throw rethrow$(throwable);
        }
    }

    /**
     * Always reports the tree as remote; no state is consulted.
     */
    @Override
    public boolean isRemote() {
        return true;
    }

    /**
     * Returns the value of a field of this tree when it is set. When it is null, the method
     * computes a value with a reflected method on this tree, passing rootKey, the key XORed with a
     * constant. With bypass on, the field value is returned even when null. The computed value is
     * not stored here, so while the field stays null every call repeats the reflected call.
     */
    @Override
    public RemoteContext resolveRoot(long key) {
        try {
            long rootKey = key ^ 0x4fbbcd21e7daL;
            boolean bypass = FeatureFlags.isBypassed();
            RemoteContext cached = (RemoteContext) ReflectionBridge.field(7258122070369699420L, key)
                    .get(this);
            boolean skip = bypass;
            RemoteContext result;
            try {
                result = cached;
                if (skip) {
                    return result;
                }
                // A non-null stored value wins, so the reflected fallback runs only for an unset
                // field.
                if (result != null) {
                    return cached;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] args = ReflectionBridge.args(rootKey);
            Method method = ReflectionBridge.method(7257789086463197774L, key);
            try {
                result = (RemoteContext) method.invoke(this, args);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Reads a single field of this tree by id with the given key and casts it to ChannelKey. The
     * NotNull on the return holds only as long as that field holds a value, since nothing here
     * checks it.
     */
    @Override
    @NotNull
    public ChannelKey getDescriptor(long key) {
        try {
            try {
                ChannelKey descriptor = (ChannelKey) ReflectionBridge.field(-7840847707855406244L,
                        key).get(this);
                return descriptor;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Reads a single field by id with the given key and returns it cast to RemoteContext. A null
     * field value is returned as is.
     */
    @Override
    public RemoteContext getCurrent(long key) {
        try {
            return (RemoteContext) ReflectionBridge.field(-8979194193808986612L, key).get(this);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Calls a static method resolved from the packed key, passing the value of a field of this
     * tree, and returns its Collection as received, with no copy made here.
     */
    @Override
    public Collection getChildrenList(byte keyHigh, int keyMid, int keyLow) {
        try {
            // the three parameters carry one packed 64-bit key
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            Object[] args = ReflectionBridge.args(ReflectionBridge.field(-167822564850844392L, key)
                    .get(this));
            // The method is invoked with a null receiver, so the resolved method has to be static;
            // an instance method would fail with NullPointerException.
            Method method = ReflectionBridge.method(-108094055003384132L, key);
            try {
                return (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Builds the factory for a node. A node equal to the current root gets its factory from a
     * reflected call on a field of this tree. Any other node is looked up among the stored entries
     * and returns null when no entry exists. Otherwise the node gets a new RemoteFactory built
     * from the entry's component and a flag read from the entry's state.
     */
    @Override
    public RemoteFactory createEntry(byte keyHigh, int keyMid, int keyLow, RemoteContext node) {
        try {
            // The byte fills bits 56 to 63, the low 32 bits of keyMid fill bits 24 to 55, and the
            // low 24 bits of keyLow fill bits 0 to 23; sign extension is shifted away. For
            // example, keyHigh 0x01, keyMid 0x02030405 and keyLow 0x060708 give
            // 0x0102030405060708. A keyLow of 0x7F060708 packs the same way, because its top byte
            // is dropped.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long rootKey = key ^ 0x1ff248c0630fL;
            long defaultKey = key ^ 0x6734db404e64L;
            long entryKey = key ^ 0xe979d6b62d9L;
            // Splitting is the inverse of packing: the top 8 bits, bits 24 to 55, and the low 24
            // bits. A callee that packs these three parts again gets entryKey back exactly. For
            // entryKey 0x0102030405060708 the parts are 0x01, 0x02030405 and 0x060708.
            int entryHigh = (int) (entryKey >>> 56);
            int entryMid = (int) (entryKey << 8 >>> 32);
            int entryLow = (int) (entryKey << 40 >>> 40);
            long stateKey = key ^ 0x2d4243eea6acL;
            long flagKey = key ^ 0x3807546f2a38L;
            long factoryKey = key ^ 0x5686c2795239L;
            // The bypass snapshot decides whether the root check and the lookup run at all.
            boolean bypass = FeatureFlags.isBypassed();
            Object value;
            found: {
                lookup: {
                    IllegalArgumentException e;
                    try {
                        value = node;
                        if (bypass) {
                            break found;
                        }
                        Object[] rootArgs = ReflectionBridge.args(rootKey);
                        Method rootMethod = ReflectionBridge.method(-2275011668004501861L, key);
                        RemoteContext currentRoot;
                        try {
                            // The current root comes from a reflected method on this tree with
                            // rootKey. The following equals is called on the node, so a null node
                            // fails there with NullPointerException.
                            currentRoot = (RemoteContext) rootMethod.invoke(this, rootArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        // A node equal to the current root never reaches the per-node lookup. Its
                        // factory is whatever the reflected default method on a field of this tree
                        // returns for defaultKey, and it is returned without a null check.
                        if (!value.equals(currentRoot)) {
                            break lookup;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw passThrough(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw passThrough(e);
                        }
                    }
                    try {
                        Object receiver = ReflectionBridge.field(-2275209473073165766L, key).get(this);
                        Object[] defaultArgs = ReflectionBridge.args(defaultKey);
                        Method defaultMethod = ReflectionBridge.method(-2274943877600180132L, key);
                        try {
                            return (RemoteFactory) defaultMethod.invoke(receiver, defaultArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw passThrough(e);
                }
                // Every other node is passed as the only argument to a lookup method of the object
                // in another field. The result is treated as an ItemEntry, and null means the node
                // has no entry.
                Object entries = ReflectionBridge.field(-2275375485873381358L, key).get(this);
                Object[] lookupArgs = ReflectionBridge.args(node);
                Method lookupMethod = ReflectionBridge.method(-2018785816074508725L, key);
                try {
                    value = lookupMethod.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ItemEntry entry = (ItemEntry) value;
            try {
                // An absent entry yields null rather than an exception, so callers must handle a
                // null factory.
                if (entry != null) {
                    // The component method takes the key in its split form, so the split entryKey
                    // is passed as three parts rather than as one long.
                    Object[] componentArgs = ReflectionBridge.args((byte) entryHigh, entryMid, entryLow);
                    Method componentMethod = ReflectionBridge.method(-2051450745229785326L, key);
                    ManagedComponent component;
                    try {
                        component = (ManagedComponent) componentMethod.invoke(entry, componentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = ReflectionBridge.args(stateKey);
                    Method stateMethod = ReflectionBridge.method(-2036029251800654038L, key);
                    Object state;
                    try {
                        // The state object comes from the entry. The flag below is read from that
                        // state, not from the entry itself.
                        state = stateMethod.invoke(entry, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = ReflectionBridge.args(flagKey);
                    Method flagMethod = ReflectionBridge.method(-2036151834173542141L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The new factory gets the node, factoryKey, the entry's component, a constant
                    // true, and the flag read from the entry's state.
                    return new RemoteFactory(node, factoryKey, component, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Answers false for the current root and for nodes without a stored entry. For any other node,
     * it returns whatever the entry's reflected method, called with the split itemsKey, reports.
     * This is the path with the enabled flag on.
     */
    @Override
    public boolean containsNode(RemoteContext node, long key) {
        try {
            // rootKey and itemsKey are derived with different constants. itemsKey is then split
            // into three parts, because the containment method takes its key in that form.
            long rootKey = key ^ 0x17452a3b0e46L;
            long itemsKey = key ^ 0x74cc0a7b3150L;
            int itemsHigh = (int) (itemsKey >>> 56);
            int itemsMid = (int) (itemsKey << 8 >>> 32);
            int itemsLow = (int) (itemsKey << 40 >>> 40);
            // The enabled flag is kept as 0 or 1 because it also serves as the selector value in
            // the key's high byte when the key is negative.
            int enabled = FeatureFlags.isEnabled() ? 1 : 0;
            Object value;
            found: {
                lookup: {
                    IllegalArgumentException e;
                    try {
                        value = node;
                        if (enabled == 0) {
                            break found;
                        }
                        Object[] rootArgs = ReflectionBridge.args(rootKey);
                        Method rootMethod = ReflectionBridge.method(-8276349175348433966L, key);
                        RemoteContext currentRoot;
                        try {
                            currentRoot = (RemoteContext) rootMethod.invoke(this, rootArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        // The current root is never reported as contained: a node equal to it
                        // returns false before any lookup. equals is called on the node, so a null
                        // node throws NullPointerException.
                        if (!value.equals(currentRoot)) {
                            break lookup;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw passThrough(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw passThrough(e);
                        }
                    }
                    try {
                        return false;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw passThrough(e);
                }
                // Other nodes are looked up the same way as in createEntry: the node is passed to
                // a lookup method on an object read from a field of this tree.
                Object entries = ReflectionBridge.field(-8276148565800530597L, key).get(this);
                Object[] lookupArgs = ReflectionBridge.args(node);
                Method lookupMethod = ReflectionBridge.method(-8164220970900174078L, key);
                try {
                    value = lookupMethod.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ItemEntry entry = (ItemEntry) value;
            ItemEntry current;
            int selector;
            boolean contains;
            IllegalArgumentException e;
            chosen: {
                try {
                    current = entry;
                    selector = enabled;
                    // For a non-negative key with the flag on, a missing entry answers false.
                    // Otherwise the selector becomes the high byte of itemsKey, so the three parts
                    // passed below put itemsKey back together.
                    if (key < 0L) {
                        break chosen;
                    }
                    if (selector != 0) {
                        if (current == null) {
                            contains = false;
                            return contains;
                        }
                        current = entry;
                    }
                } catch (IllegalArgumentException e1) {
                    throw passThrough(e1);
                }
                try {
                    selector = (byte) itemsHigh;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw passThrough(e);
                }
            }
            try {
                // The entry's own reflected method, called with the three key parts, decides the
                // answer. Its Boolean result is unboxed, so a null result would throw
                // NullPointerException.
                Object[] itemsArgs = ReflectionBridge.args((byte) selector, itemsMid, itemsLow);
                Method itemsMethod = ReflectionBridge.method(-8144785530773292743L, key);
                ItemEntry receiver = current;
                try {
                    contains = (Boolean) itemsMethod.invoke(receiver, itemsArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // Both branches return the same value, so the result is exactly what the entry's
                // method reported.
                if (enabled == 0) {
                    return contains;
                }
                if (!contains) {
                    contains = false;
                    return contains;
                }
                return true;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw passThrough(e);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Returns the collection for a node. The node's registry is looked up in a field of this tree
     * and asked for its items with itemsKey. When the flag is on and no registry exists, a list
     * from a static no-argument method is returned instead. The NotNull on the return holds only
     * as far as those reflected methods return non-null values.
     */
    @Override
    @NotNull
    public Collection collectNodes(RemoteContext node, byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long itemsKey = key ^ 0x5a3dab23f72L;
            boolean enabled = FeatureFlags.isEnabled();
            // The lookup result is cast to ComponentRegistry, and null means the node has no
            // registry.
            Object registries = ReflectionBridge.field(-9073007944716336536L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(node);
            Method lookupMethod = ReflectionBridge.method(-9114764845575027663L, key);
            Object found;
            try {
                found = lookupMethod.invoke(registries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentRegistry registry = (ComponentRegistry) found;
            boolean active = enabled;
            Collection collection;
            resolved: {
                Object value;
                InvocationTargetException e;
                convert: {
                    fetch: {
                        try {
                            value = registry;
                            // A positive keyMid leads to the registry branch. With the flag on, a
                            // found registry goes to the items call. With the flag off, the items
                            // call runs without the null check.
                            if (keyMid <= 0) {
                                break convert;
                            }
                            if (!active) {
                                break fetch;
                            }
                            if (value != null) {
                                value = registry;
                                break fetch;
                            }
                        } catch (IllegalArgumentException e1) {
                            throw passThrough(e1);
                        }
                        // Fallback for a missing registry: a static method resolved with the
                        // packed key, with no arguments. Its result is returned as the collection.
                        Object[] defaultArgs = ReflectionBridge.noArgs();
                        Method defaultMethod = ReflectionBridge.method(-9104131042155228978L, key);
                        try {
                            collection = (List) defaultMethod.invoke(null, defaultArgs);
                            break resolved;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    // itemsKey is the packed key XORed with a constant and is passed whole, not
                    // split, to the registry's items method.
                    Object[] itemsArgs = ReflectionBridge.args(itemsKey);
                    Method itemsMethod = ReflectionBridge.method(-9084534160994897161L, key);
                    Object holder = value;
                    try {
                        value = itemsMethod.invoke(holder, itemsArgs);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The cast requires the items method to return a Collection; anything else
                    // throws ClassCastException, which is rethrown unchanged.
                    collection = (Collection) value;
                    break resolved;
                } catch (InvocationTargetException e1) {
                    e = e1;
                }
                throw e.getTargetException();
            }
            return collection;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Prepares the node's record and then returns the node's factory. On the usual path, a
     * DocumentManager component passes a check, a containment test and a build-time call on the
     * object in one field, and may trigger a refresh. Any other component gets a record, made the
     * document way when the node is the current root. If the record reports a change, the
     * component is attached to the entry, its activity may be tracked, and notify and refresh
     * calls follow. Every path that does not throw ends with the three-part-key entry method on
     * this tree, called with the node.
     */
    @Override
    public RemoteFactory resolveEntry(RemoteContext node, long key, ManagedComponent component) {
        try {
            // Each derived key is the incoming key XORed with its own constant. Keys whose callee
            // takes a three-part key are split right away with the same shifts used for packing.
            long rootKey = key ^ 0x320e8db74b04L;
            long checkKey = key ^ 0x16ebf73048d7L;
            long nodeKey = key ^ 0x2710124d24ccL;
            long buildKey = key ^ 0x78f3b6f755e2L;
            int buildHigh = (int) (buildKey >>> 56);
            int buildMid = (int) (buildKey << 8 >>> 32);
            int buildLow = (int) (buildKey << 40 >>> 40);
            long refreshKey = key ^ 0x68fbd7493877L;
            long documentKey = key ^ 0xf674b1bddafL;
            long documentRecordKey = key ^ 0x5b4a2317c5ceL;
            long recordKey = key ^ 0x2b9517d54057L;
            long stateKey = key ^ 0x6328d9c5029bL;
            int stateHigh = (int) (stateKey >>> 56);
            int stateMid = (int) (stateKey << 8 >>> 32);
            int stateLow = (int) (stateKey << 40 >>> 40);
            long activityKey = key ^ 0xcc81856b56L;
            long attachKey = key ^ 0x4468d9c3289aL;
            long notifyKey = key ^ 0x467b6780b0L;
            int notifyHigh = (int) (notifyKey >>> 56);
            int notifyMid = (int) (notifyKey << 8 >>> 32);
            int notifyLow = (int) (notifyKey << 40 >>> 40);
            long entryKey = key ^ 0x2dfcc577280bL;
            int entryHigh = (int) (entryKey >>> 56);
            int entryMid = (int) (entryKey << 8 >>> 32);
            int entryLow = (int) (entryKey << 40 >>> 40);
            // The enabled flag is held as 0 or 1 because it also feeds the selector in the final
            // call when the key is not positive.
            int enabled = FeatureFlags.isEnabled() ? 1 : 0;
            Object[] rootArgs = ReflectionBridge.args(rootKey);
            Method rootMethod = ReflectionBridge.method(-4006333339994804592L, key);
            RemoteContext currentRoot;
            try {
                // The current root is resolved once here and compared once; sameRoot then steers
                // both record creation and activity tracking further down.
                currentRoot = (RemoteContext) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // equals is called on the node, so a null node throws NullPointerException before any
            // state changes.
            int sameRoot = node.equals(currentRoot) ? 1 : 0;
            Object entries = ReflectionBridge.field(-4006211414148151271L, key).get(this);
            Object[] lookupArgs = ReflectionBridge.args(node);
            Method lookupMethod = ReflectionBridge.method(-3751224694859166144L, key);
            Object found;
            try {
                // The entry for the node comes from the same kind of lookup as in createEntry;
                // null means no entry is stored for this node.
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemEntry entry = (ItemEntry) found;
            int active = enabled;
            RemoteProjectTree target;
            int selector;
            chosen: {
                self: {
                    update: {
                        int isDocument;
                        record: {
                            IllegalArgumentException e;
                            IllegalArgumentException e1;
                            failNodeCheck: {
                                IllegalArgumentException e2;
                                failSecondTarget: {
                                    IllegalArgumentException e3;
                                    failCheck: {
                                        IllegalArgumentException e4;
                                        failFirstTarget: {
                                            IllegalArgumentException e5;
                                            failKind: {
                                                try {
                                                    // With a non-negative key, a node without an entry
                                                    // skips every record step and goes straight to the
                                                    // final factory call.
                                                    if (key >= 0L && entry == null) {
                                                        break update;
                                                    }
                                                    // isDocument first records whether the component is
                                                    // a DocumentManager. For other components on the
                                                    // flag-on path it is overwritten with sameRoot
                                                    // before record creation, so at that step it means
                                                    // the node is the current root.
                                                    isDocument = component instanceof DocumentManager ? 1 : 0;
                                                    // A negative key or the flag off goes straight to
                                                    // record creation, with isDocument still meaning
                                                    // DocumentManager.
                                                    if (key < 0L || active == 0 || key < 0L) {
                                                        break record;
                                                    }
                                                } catch (IllegalArgumentException e6) {
                                                    try {
                                                        throw passThrough(e6);
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break failKind;
                                                    }
                                                }
                                                IllegalArgumentException e6;
                                                document: {
                                                    try {
                                                        try {
                                                            if (isDocument == 0) {
                                                                break document;
                                                            }
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break failKind;
                                                        }
                                                        // target is this on every path. The assignment
                                                        // exists because some jumps leave these blocks
                                                        // before the later assignments run.
                                                        target = this;
                                                        if (active == 0) {
                                                            break self;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e4 = e7;
                                                        break failFirstTarget;
                                                    }
                                                    try {
                                                        try {
                                                            // The field read here is the receiver of every later
                                                            // check, build, record, refresh and notify call in
                                                            // this method, so all of them act on the same
                                                            // object.
                                                            Object receiver = ReflectionBridge.field(-4005959611656314319L,
                                                                    key).get(target);
                                                            Object[] checkArgs = ReflectionBridge.args(checkKey);
                                                            Method checkMethod = ReflectionBridge.method(-3758519895493441634L,
                                                                    key);
                                                            boolean allowed;
                                                            try {
                                                                allowed = (Boolean) checkMethod.invoke(receiver, checkArgs);
                                                            } catch (InvocationTargetException e7) {
                                                                throw e7.getTargetException();
                                                            }
                                                            // A failed check skips record creation and change
                                                            // handling entirely; the node still gets its factory
                                                            // from the final call.
                                                            if (!allowed) {
                                                                break update;
                                                            }
                                                        } catch (IllegalArgumentException e7) {
                                                            e3 = e7;
                                                            break failCheck;
                                                        }
                                                        target = this;
                                                        if (active == 0) {
                                                            break self;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e2 = e7;
                                                        break failSecondTarget;
                                                    }
                                                    try {
                                                        try {
                                                            Object receiver = ReflectionBridge.field(-4005959611656314319L,
                                                                    key).get(target);
                                                            Object[] nodeArgs = ReflectionBridge.args(nodeKey);
                                                            Method nodeMethod = ReflectionBridge.method(-3759483378285817032L,
                                                                    key);
                                                            Object nodeValue;
                                                            try {
                                                                // The node's reflected method with nodeKey gives the
                                                                // value that the receiver tests for containment. The
                                                                // tracking step further down uses the same node
                                                                // value again.
                                                                nodeValue = nodeMethod.invoke(node, nodeArgs);
                                                            } catch (InvocationTargetException e7) {
                                                                throw e7.getTargetException();
                                                            }
                                                            Object[] containsArgs = ReflectionBridge.args(nodeValue);
                                                            Method containsMethod = ReflectionBridge.method(-4003534808707624850L,
                                                                    key);
                                                            boolean contained;
                                                            try {
                                                                contained = (Boolean) containsMethod.invoke(receiver, containsArgs);
                                                            } catch (InvocationTargetException e7) {
                                                                throw e7.getTargetException();
                                                            }
                                                            // A node the receiver does not contain is handled
                                                            // like a failed check: no record, only the final
                                                            // factory call.
                                                            if (!contained) {
                                                                break update;
                                                            }
                                                        } catch (IllegalArgumentException e7) {
                                                            e = e7;
                                                            break failNodeCheck;
                                                        }
                                                        target = this;
                                                        selector = active;
                                                        // A non-positive key jumps to the final call with
                                                        // the enabled value as the selector instead of the
                                                        // high byte of entryKey.
                                                        if (key <= 0L) {
                                                            break chosen;
                                                        }
                                                        if (selector == 0) {
                                                            break self;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e1 = e7;
                                                        throw passThrough(e1);
                                                    }
                                                    Object receiver = ReflectionBridge.field(-4005959611656314319L,
                                                            key).get(target);
                                                    // The date is the application's build time from its
                                                    // ApplicationInfoImpl instance, converted through
                                                    // Instant to epoch milliseconds. Together with the
                                                    // entry, it decides whether the receiver accepts the
                                                    // build.
                                                    Date date = new Date(ApplicationInfoImpl.getShadowInstance()
                                                            .getBuildTime().toInstant().toEpochMilli());
                                                    ItemEntry entryCopy = entry;
                                                    try {
                                                        // The arguments interleave the entry between the key
                                                        // parts: first the high byte and the middle part of
                                                        // buildKey, then the entry, then the low part, then
                                                        // the date. The callee's parameters must follow this
                                                        // exact order.
                                                        Object[] buildArgs = ReflectionBridge.args((byte) buildHigh, buildMid,
                                                                entryCopy, buildLow, date);
                                                        Method buildMethod = ReflectionBridge.method(-3999273349420811067L,
                                                                key);
                                                        boolean accepted;
                                                        try {
                                                            accepted = (Boolean) buildMethod.invoke(receiver, buildArgs);
                                                        } catch (InvocationTargetException e7) {
                                                            throw e7.getTargetException();
                                                        }
                                                        // A refused build skips the refresh and goes to the
                                                        // final factory call.
                                                        if (!accepted) {
                                                            break update;
                                                        }
                                                        Object refresher = ReflectionBridge.field(-4005959611656314319L,
                                                                key).get(this);
                                                        Object[] refreshArgs = ReflectionBridge.args(refreshKey);
                                                        Method refreshMethod = ReflectionBridge.method(-3767312935760600592L,
                                                                key);
                                                        try {
                                                            // An accepted build triggers exactly one refresh,
                                                            // with refreshKey. With the flag on, the method then
                                                            // jumps to the final call without creating a record.
                                                            refreshMethod.invoke(refresher, refreshArgs);
                                                        } catch (InvocationTargetException e7) {
                                                            throw e7.getTargetException();
                                                        }
                                                        if (active != 0) {
                                                            break update;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        try {
                                                            throw passThrough(e7);
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            throw passThrough(e6);
                                                        }
                                                    }
                                                }
                                                try {
                                                    // Non-DocumentManager components reach this point
                                                    // with the flag on. From here on, isDocument holds
                                                    // sameRoot, so the document-style record is made
                                                    // only for the current root.
                                                    isDocument = sameRoot;
                                                    break record;
                                                } catch (IllegalArgumentException e7) {
                                                    e6 = e7;
                                                }
                                                throw passThrough(e6);
                                            }
                                            // This chain of passThrough calls only carries an
                                            // IllegalArgumentException, caught in any of the
                                            // checks above, out of the nested blocks unchanged.
                                            try {
                                                throw passThrough(e5);
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                            }
                                        }
                                        try {
                                            throw passThrough(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                        }
                                    }
                                    try {
                                        throw passThrough(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                    }
                                }
                                try {
                                    throw passThrough(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                }
                            }
                            try {
                                throw passThrough(e);
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw passThrough(e1);
                        }
                        NodeRecord created;
                        make: {
                            try {
                                // Two ways to create the record, both through the shared receiver.
                                // The document way first reads a value from the entry with
                                // documentKey and passes it with the component. The other way
                                // passes the entry, the component and a null fourth argument.
                                if (isDocument != 0) {
                                    Object receiver = ReflectionBridge.field(-4005959611656314319L, key).get(this);
                                    Object[] documentArgs = ReflectionBridge.args(documentKey);
                                    Method documentMethod = ReflectionBridge.method(-3780471884430159305L, key);
                                    Object documentValue;
                                    try {
                                        // The document value is taken from the entry, which is
                                        // non-null here whenever the key is non-negative, because
                                        // a missing entry already jumped past this block.
                                        documentValue = documentMethod.invoke(entry, documentArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] recordArgs = ReflectionBridge.args(documentRecordKey, documentValue, component);
                                    Method recordMethod = ReflectionBridge.method(-4000222073472541491L, key);
                                    try {
                                        created = (NodeRecord) recordMethod.invoke(receiver, recordArgs);
                                        break make;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            Object receiver = ReflectionBridge.field(-4005959611656314319L, key).get(this);
                            Object[] recordArgs = ReflectionBridge.args(recordKey, entry, component, null);
                            Method recordMethod = ReflectionBridge.method(-3768310407699359774L, key);
                            try {
                                created = (NodeRecord) recordMethod.invoke(receiver, recordArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        NodeRecord nodeRecord = created;
                        Object[] stateArgs = ReflectionBridge.args((byte) stateHigh, stateMid, stateLow);
                        Method stateMethod = ReflectionBridge.method(-3774280073942122048L, key);
                        boolean changed;
                        try {
                            // The record reports, through a method taking the split stateKey,
                            // whether it changed. When it did not, attach, tracking, notify and
                            // refresh are all skipped.
                            changed = (Boolean) stateMethod.invoke(nodeRecord, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (changed) {
                            Object[] activityArgs = ReflectionBridge.noArgs();
                            Method activityMethod = ReflectionBridge.method(-3817898975503565393L, key);
                            ActivityEntry activity;
                            try {
                                // The component's activity may be null. Only the tracking step
                                // depends on it; attach, notify and refresh run either way.
                                activity = (ActivityEntry) activityMethod.invoke(component, activityArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            refresh: {
                                notify: {
                                    attach: {
                                        IllegalArgumentException e;
                                        IllegalArgumentException e1;
                                        failActivity: {
                                            IllegalArgumentException e2;
                                            failState: {
                                                try {
                                                    int pending = active;
                                                    // With a non-negative key and the flag off, attach
                                                    // and notify are skipped but the refresh still runs.
                                                    // With the flag on, tracking is considered only when
                                                    // the node is the current root.
                                                    if (key >= 0L) {
                                                        if (pending == 0) {
                                                            break refresh;
                                                        }
                                                        pending = sameRoot;
                                                    }
                                                    // A node other than the current root skips tracking
                                                    // but is still attached, notified and refreshed.
                                                    if (pending == 0) {
                                                        break attach;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    try {
                                                        throw passThrough(e3);
                                                    } catch (IllegalArgumentException e4) {
                                                        e2 = e4;
                                                        break failState;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (key <= 0L) {
                                                            break notify;
                                                        }
                                                        // Tracking needs the new record to be the very
                                                        // object held in a static field (read with a null
                                                        // receiver). The comparison uses != on references,
                                                        // so an equal but distinct record does not qualify.
                                                        if (nodeRecord != (NodeRecord) ReflectionBridge.field(-3782430045390776351L,
                                                                key).get(null)) {
                                                            break attach;
                                                        }
                                                    } catch (IllegalArgumentException e3) {
                                                        e2 = e3;
                                                        break failState;
                                                    }
                                                    if (key <= 0L) {
                                                        break notify;
                                                    }
                                                    // A null activity cannot be tracked, so the method
                                                    // goes on to attach without it.
                                                    if (activity == null) {
                                                        break attach;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e = e3;
                                                    break failActivity;
                                                }
                                                try {
                                                    Object receiver = ReflectionBridge.field(-4005959611656314319L,
                                                            key).get(this);
                                                    // The tracker is a field of the shared receiver. It
                                                    // gets the node value, activityKey, the activity and
                                                    // the current time, so the recorded time is when
                                                    // this call ran, not the build time used earlier.
                                                    Object tracker = ReflectionBridge.field(-3781888611314117797L,
                                                            key).get(receiver);
                                                    Object[] nodeArgs = ReflectionBridge.args(nodeKey);
                                                    Method nodeMethod = ReflectionBridge.method(-3759483378285817032L,
                                                            key);
                                                    Object nodeValue;
                                                    try {
                                                        nodeValue = nodeMethod.invoke(node, nodeArgs);
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                    Object[] trackArgs = ReflectionBridge.args(nodeValue, activityKey, activity,
                                                            new Date());
                                                    Method trackMethod = ReflectionBridge.method(-3777334592670595766L,
                                                            key);
                                                    try {
                                                        trackMethod.invoke(tracker, trackArgs);
                                                        break attach;
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e1 = e3;
                                                    throw passThrough(e1);
                                                }
                                            }
                                            // As in the earlier chain, these rethrows only carry a
                                            // caught IllegalArgumentException outward unchanged.
                                            try {
                                                throw passThrough(e2);
                                            } catch (IllegalArgumentException e3) {
                                                e = e3;
                                            }
                                        }
                                        try {
                                            throw passThrough(e);
                                        } catch (IllegalArgumentException e2) {
                                            e1 = e2;
                                        }
                                        throw passThrough(e1);
                                    }
                                    // The component is attached to the entry with a constant true
                                    // and attachKey; this runs on every changed path unless the
                                    // flag is off with a non-negative key.
                                    Object[] attachArgs = ReflectionBridge.args(component, true, attachKey);
                                    Method attachMethod = ReflectionBridge.method(-3773535655140902852L, key);
                                    try {
                                        attachMethod.invoke(entry, attachArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object receiver = ReflectionBridge.field(-4005959611656314319L, key).get(this);
                                // The notify call takes a leading true, the three parts of
                                // notifyKey and a trailing null; the callee must accept this
                                // order.
                                Object[] notifyArgs = ReflectionBridge.args(true, (byte) notifyHigh, notifyMid, notifyLow, null);
                                Method notifyMethod = ReflectionBridge.method(-3781396590880212274L, key);
                                try {
                                    notifyMethod.invoke(receiver, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object receiver = ReflectionBridge.field(-4005959611656314319L, key).get(this);
                            Object[] refreshArgs = ReflectionBridge.args(refreshKey);
                            Method refreshMethod = ReflectionBridge.method(-3767312935760600592L, key);
                            try {
                                // Every changed path ends with this refresh, so a record change is
                                // always followed by one refresh on the shared receiver.
                                refreshMethod.invoke(receiver, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    target = this;
                }
                // On every path with a positive key, the selector is the high byte of entryKey, so
                // the final call receives all three parts of entryKey.
                selector = (byte) entryHigh;
            }
            Object[] entryArgs = ReflectionBridge.args((byte) selector, entryMid, entryLow, node);
            Method entryMethod = ReflectionBridge.method(-4006714062581455097L, key);
            RemoteProjectTree receiverTree = target;
            try {
                // The factory returned to the caller is whatever the reflected entry method on
                // this tree returns for the split entryKey and the node.
                return (RemoteFactory) entryMethod.invoke(receiverTree, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Resolves a display name. For the current root it reads a field of this tree. For any other
     * node it follows two reflected hops: from the entry to an intermediate object, then from that
     * object to its name. With the flag on, a null name at any point is replaced by a name that
     * the node itself supplies through its fallback method.
     */
    @Override
    public String getNodeName(long key, RemoteContext node) {
        try {
            // Four derived keys: one to resolve the root, one for each hop from entry to name, and
            // one for the node's own fallback.
            long rootKey = key ^ 0x7b030b8bf0b2L;
            long entryKey = key ^ 0x49b300a53511L;
            long nameKey = key ^ 0x1e3fd2a051dbL;
            long fallbackKey = key ^ 0x12d6228951a9L;
            boolean enabled = FeatureFlags.isEnabled();
            String nodeName = null;
            boolean active = enabled;
            resolved: {
                Object value;
                lookup: {
                    own: {
                        try {
                            value = node;
                            if (!active) {
                                break lookup;
                            }
                            Object[] rootArgs = ReflectionBridge.args(rootKey);
                            Method rootMethod = ReflectionBridge.method(8345429595468764454L, key);
                            RemoteContext currentRoot;
                            try {
                                currentRoot = (RemoteContext) rootMethod.invoke(this, rootArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A node equal to the current root takes its name from a field of this
                            // tree without any lookup. equals is called on the node, so a null
                            // node throws NullPointerException.
                            if (!value.equals(currentRoot)) {
                                break own;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        nodeName = (String) ReflectionBridge.field(8346278605245589265L, key).get(this);
                        break resolved;
                    }
                    // Other nodes are looked up by the same pattern as elsewhere: the node is the
                    // only argument to a lookup on an object read from a field of this tree.
                    Object entries = ReflectionBridge.field(8345551624259318703L, key).get(this);
                    Object[] lookupArgs = ReflectionBridge.args(node);
                    Method lookupMethod = ReflectionBridge.method(8090347356001908214L, key);
                    try {
                        value = lookupMethod.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ItemEntry entry = (ItemEntry) value;
                Object holder;
                unwrap: {
                    try {
                        holder = entry;
                        // A non-positive key skips the first hop, so the name method is called
                        // directly on the entry.
                        if (key <= 0L) {
                            break unwrap;
                        }
                        if (active) {
                            // With the flag on, a node without an entry leaves the name null and
                            // moves on to the fallback below, instead of failing.
                            if (holder == null) {
                                break resolved;
                            }
                            holder = entry;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                    Object[] entryArgs = ReflectionBridge.args(entryKey);
                    Method entryMethod = ReflectionBridge.method(8071566397187394711L, key);
                    Object source = holder;
                    try {
                        // First hop: the entry returns an intermediate object for entryKey. The
                        // name method below is invoked on that object, not on the entry.
                        holder = entryMethod.invoke(source, entryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] nameArgs = ReflectionBridge.args(nameKey);
                Method nameMethod = ReflectionBridge.method(8071154669649951106L, key);
                Object source = holder;
                try {
                    // The name is cast to String, so the reflected method must return a String or
                    // null.
                    nodeName = (String) nameMethod.invoke(source, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = nodeName;
                // With the flag off, the name is returned even when null. With the flag on, a
                // non-null name wins and a null one falls through to the node's own fallback.
                if (!active) {
                    return result;
                }
                if (result != null) {
                    return nodeName;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
            Method fallbackMethod = ReflectionBridge.method(8114737734906978092L, key);
            try {
                // The fallback is invoked on the node itself with fallbackKey, so even a node with
                // no stored entry can get a name.
                result = (String) fallbackMethod.invoke(node, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Runs two passes over the components that a reflected method on this tree returns for the
     * node. The first pass runs a check on each component and ignores whatever it throws. The
     * second resets each component and reads its activity; on the usual path (bypass off, positive
     * keyMid) it detaches the first component whose activity reports false and then stops. After
     * the scan completes or throws, a finishing call is made on one field of this tree.
     */
    @Override
    public void refreshNodes(byte keyHigh, RemoteContext node, int keyMid, int keyLow) {
        try {
            // Same packing as in the other three-part methods; the key parts arrive in a different
            // parameter order here, with the node between the byte and the two ints.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long nodesKey = key ^ 0x2af7aa54ee1fL;
            int nodesHigh = (int) (nodesKey >>> 56);
            int nodesMid = (int) (nodesKey << 8 >>> 32);
            int nodesLow = (int) (nodesKey << 40 >>> 40);
            long checkKey = key ^ 0x42e5657bcf90L;
            int checkHigh = (int) (checkKey >>> 56);
            int checkMid = (int) (checkKey << 8 >>> 32);
            int checkLow = (int) (checkKey << 40 >>> 40);
            long resetKey = key ^ 0x65600495e725L;
            long flagKey = key ^ 0x752c43ad0c91L;
            long detachKey = key ^ 0xa5e2423a46eL;
            long finishKey = key ^ 0x62a5f36a9c19L;
            boolean bypass = FeatureFlags.isBypassed();
            scan: {
                try {
                    // The component collection comes from a reflected method on this tree, called
                    // with the node and the three parts of nodesKey. Its argument order matches
                    // collectNodes.
                    Object[] nodesArgs = ReflectionBridge.args(node, (byte) nodesHigh, nodesMid, nodesLow);
                    Method nodesMethod = ReflectionBridge.method(7784531535699780878L, key);
                    Collection nodes;
                    try {
                        nodes = (Collection) nodesMethod.invoke(this, nodesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Collection items = nodes;
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    // The iterator comes from a reflected method on the collection. The second
                    // pass uses the same member id to get a fresh iterator over the same
                    // collection.
                    Method iteratorMethod = ReflectionBridge.method(8028755123569280632L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The outer loop is the first pass: each element is taken from the iterator
                    // and handed to the check below, until the iterator reports no more.
                    while (true) {
                        Object cursor = iterator;
                        Object[] hasNextArgs = ReflectionBridge.noArgs();
                        Method hasNextMethod = ReflectionBridge.method(8028530489504510371L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // exhausted is 1 once the first pass has run out, which sends the inner
                        // loop to set up the second pass. element holds the current component in
                        // the first pass and the new iterator in the second.
                        Object element = null;
                        int exhausted;
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = ReflectionBridge.noArgs();
                            Method nextMethod = ReflectionBridge.method(8028605363890625136L, key);
                            try {
                                element = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        while (true) {
                            boolean hasMore = false;
                            int phase;
                            check: {
                                if (exhausted == 0) {
                                    ManagedComponent component = (ManagedComponent) element;
                                    checked: {
                                        // Any Throwable from the check, including the exception
                                        // unwrapped from the reflected call, is caught and
                                        // dropped, so one failing component does not stop the pass
                                        // or skip the rest.
                                        try {
                                            Object[] checkArgs = ReflectionBridge.args((byte) checkHigh, checkMid, checkLow);
                                            Method checkMethod = ReflectionBridge.method(8059375001476771436L, key);
                                            try {
                                                checkMethod.invoke(component, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break checked;
                                        }
                                        // With bypass off and a non-negative keyLow, neither jump
                                        // fires, and control reaches the break below, which
                                        // returns to the outer loop for the next element.
                                        hasMore = bypass;
                                        if (keyLow < 0) {
                                            phase = 1;
                                            break check;
                                        }
                                        if (hasMore) {
                                            phase = 0;
                                            break check;
                                        }
                                    }
                                    // With bypass on, the first pass ends after one component and
                                    // the second pass starts at once.
                                    if (bypass) {
                                        exhausted = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // The second pass starts with a fresh iterator from the same
                                // collection, so it sees the collection as it is after every check
                                // has run.
                                Object[] restartArgs = ReflectionBridge.noArgs();
                                Method restartMethod = ReflectionBridge.method(8028755123569280632L, key);
                                try {
                                    element = (Iterator) restartMethod.invoke(items, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (keyHigh < 0) {
                                    exhausted = 0;
                                    continue;
                                }
                                iterator = element;
                                phase = 0;
                            }
                            // The phase loop alternates: phase 0 asks the iterator whether more
                            // remain and sets phase 1. Phase 1 with more remaining takes the next
                            // component. Phase 1 with none left breaks out, which ends the scan.
                            while (true) {
                                if (phase != 0) {
                                    if (hasMore) {
                                        Object source = iterator;
                                        Object[] nextArgs = ReflectionBridge.noArgs();
                                        Method nextMethod = ReflectionBridge.method(8028605363890625136L, key);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        ManagedComponent component = (ManagedComponent) next;
                                        Object[] resetArgs = ReflectionBridge.args(resetKey);
                                        Method resetMethod = ReflectionBridge.method(8066703954841134014L, key);
                                        try {
                                            // Each component is reset with resetKey before its
                                            // activity is read, so the activity checked below is
                                            // the one after the reset.
                                            resetMethod.invoke(component, resetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] activityArgs = ReflectionBridge.noArgs();
                                        Method activityMethod = ReflectionBridge.method(8028250460012648897L, key);
                                        ActivityEntry activity;
                                        try {
                                            activity = (ActivityEntry) activityMethod.invoke(component, activityArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable e;
                                        fail: {
                                            advance: {
                                                Throwable e1;
                                                wrap: {
                                                    InvocationTargetException e2;
                                                    unwrap: {
                                                        Object value;
                                                        convert: {
                                                            query: {
                                                                present: {
                                                                    Throwable e3;
                                                                    try {
                                                                        // With bypass on, the method returns here, skipping
                                                                        // the finishing call that follows a normal or failed
                                                                        // scan.
                                                                        if (bypass) {
                                                                            return;
                                                                        }
                                                                        try {
                                                                            value = activity;
                                                                            // With a positive keyMid and bypass off, a null
                                                                            // activity moves on to the next component, and a
                                                                            // present activity has its flag read.
                                                                            if (keyMid > 0) {
                                                                                if (!bypass) {
                                                                                    if (value != null) {
                                                                                        break present;
                                                                                    }
                                                                                    break advance;
                                                                                }
                                                                                break query;
                                                                            }
                                                                            break convert;
                                                                        } catch (Throwable e4) {
                                                                            e3 = e4;
                                                                        }
                                                                    } catch (Throwable e4) {
                                                                        try {
                                                                            throw passThrough(e4);
                                                                        } catch (Throwable e5) {
                                                                            e3 = e5;
                                                                        }
                                                                    }
                                                                    throw passThrough(e3);
                                                                }
                                                                value = activity;
                                                            }
                                                            try {
                                                                Object[] flagArgs = ReflectionBridge.args(flagKey);
                                                                Method flagMethod = ReflectionBridge.method(8017932904238234305L,
                                                                        key);
                                                                Object holder = value;
                                                                try {
                                                                    // The activity's flag comes from a reflected method
                                                                    // with flagKey. The Boolean cast further down
                                                                    // requires that method to return a Boolean.
                                                                    value = flagMethod.invoke(holder, flagArgs);
                                                                } catch (InvocationTargetException e3) {
                                                                    e2 = e3;
                                                                    break unwrap;
                                                                }
                                                            } catch (Throwable e3) {
                                                                e1 = e3;
                                                                break wrap;
                                                            }
                                                        }
                                                        try {
                                                            boolean marked;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                marked = (Boolean) value;
                                                            } catch (InvocationTargetException e3) {
                                                                e2 = e3;
                                                                break unwrap;
                                                            }
                                                            // A false flag detaches the component: a reflected
                                                            // method on this tree receives the node, detachKey
                                                            // and the component. The unlabelled break then
                                                            // leaves the phase loop, so the second pass stops
                                                            // after the first detached component.
                                                            if (!marked) {
                                                                try {
                                                                    Object[] detachArgs = ReflectionBridge.args(node,
                                                                            detachKey, component);
                                                                    Method detachMethod = ReflectionBridge.method(7784570666857163074L,
                                                                            key);
                                                                    try {
                                                                        detachMethod.invoke(this, detachArgs);
                                                                    } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                    }
                                                                    if (!bypass) {
                                                                        break;
                                                                    }
                                                                } catch (Throwable e3) {
                                                                    e = e3;
                                                                    break fail;
                                                                }
                                                            }
                                                            break advance;
                                                        } catch (Throwable e3) {
                                                            e1 = e3;
                                                            break wrap;
                                                        }
                                                    }
                                                    // These blocks only carry a failure from the flag
                                                    // read or the detach call outward, unwrapping a
                                                    // reflection wrapper first; the outer catch then
                                                    // runs the finishing call.
                                                    try {
                                                        throw e2.getTargetException();
                                                    } catch (Throwable e3) {
                                                        e1 = e3;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e1);
                                                } catch (Throwable e2) {
                                                    e = e2;
                                                    break fail;
                                                }
                                            }
                                            // Components with a null activity or a true flag are
                                            // kept. Phase 0 sends the loop back to ask the
                                            // iterator for the next one.
                                            try {
                                                if (bypass) {
                                                    break;
                                                }
                                                phase = 0;
                                                continue;
                                            } catch (Throwable e1) {
                                                e = e1;
                                            }
                                        }
                                        throw passThrough(e);
                                    }
                                    break;
                                }
                                Object source = iterator;
                                Object[] moreArgs = ReflectionBridge.noArgs();
                                Method moreMethod = ReflectionBridge.method(8028530489504510371L, key);
                                try {
                                    hasMore = (Boolean) moreMethod.invoke(source, moreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                phase = 1;
                            }
                            // Leaving the scan normally leads to the finishing call after the
                            // block.
                            break scan;
                        }
                    }
                } catch (Throwable e) {
                    // On any Throwable from the scan, the finishing call runs first and the
                    // original throwable is rethrown afterwards. If the finishing call itself
                    // throws, that exception replaces the original.
                    Object receiver = ReflectionBridge.field(7785020247383885407L, key).get(this);
                    Object[] finishArgs = ReflectionBridge.args(finishKey);
                    Method finishMethod = ReflectionBridge.method(8059713279202870686L, key);
                    try {
                        finishMethod.invoke(receiver, finishArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    throw e;
                }
            }
            // The normal completion path makes the same finishing call, with the same field,
            // member id and finishKey, as the failure path.
            Object receiver = ReflectionBridge.field(7785020247383885407L, key).get(this);
            Object[] finishArgs = ReflectionBridge.args(finishKey);
            Method finishMethod = ReflectionBridge.method(8059713279202870686L, key);
            try {
                finishMethod.invoke(receiver, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Submits doStartup to the application executor service. With the flag on and expectSuccess
     * true, it first completes a pending initial-start deferred with false. With the flag off and
     * a non-negative key, it returns without scheduling anything.
     */
    @Override
    public void scheduleStartup(long key, boolean expectSuccess) {
        try {
            boolean enabled = FeatureFlags.isEnabled();
            // StartupUtil.isInitialStart is read once, so the null and completion checks below
            // apply to this one reference.
            CompletableDeferred initialStart = StartupUtil.isInitialStart;
            boolean active = enabled;
            launch: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                fail: {
                    try {
                        boolean proceed = active;
                        // With a non-negative key, the flag off returns at once. With the flag on,
                        // expectSuccess decides whether the deferred is touched.
                        if (key >= 0L) {
                            if (!proceed) {
                                return;
                            }
                            proceed = expectSuccess;
                        }
                        // When expectSuccess is false, startup is launched without reading or
                        // completing the deferred.
                        if (!proceed) {
                            break launch;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break fail;
                        }
                    }
                    CompletableDeferred deferred;
                    resolved: {
                        try {
                            try {
                                deferred = initialStart;
                                if (key < 0L || !active) {
                                    break resolved;
                                }
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                break fail;
                            }
                            // A null deferred leaves nothing to complete, so startup launches
                            // directly.
                            if (deferred == null) {
                                break launch;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw passThrough(e1);
                        }
                        deferred = initialStart;
                    }
                    IllegalArgumentException e2;
                    try {
                        // Only a deferred that is not yet completed gets completed here, and
                        // always with false. Coroutines awaiting it then resume with false before
                        // doStartup is submitted.
                        boolean completed = deferred.isCompleted();
                        if (!active || completed) {
                            break launch;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    try {
                        initialStart.complete(false);
                        break launch;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw passThrough(e2);
                }
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // doStartup is wrapped as a Runnable and passed to a reflected method on the executor
            // service. Any value it returns is discarded, so failures inside doStartup do not
            // reach this caller.
            Object[] args = ReflectionBridge.args((Runnable) this::doStartup);
            Method method = ReflectionBridge.method(-1307076194676242400L, key);
            try {
                method.invoke(appExecutorService, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Runs the startup sequence on the executor. It first starts a session obtained from a field
     * of this tree. It then filters activities through isMarkedNode and asks the client to check
     * them; a failed check stops early after a skip call. Next it decides readiness from the
     * client's entry state, or from a static fallback when there is no entry or the entry is not
     * ready, and queues notifyReady when that fallback says ready. An end call on the same field
     * follows every path that completes or throws.
     */
    private void doStartup() {
        try {
            // The method takes no key parameter, so this fixed literal resolves every member here
            // and seeds every derived argument key.
            long key = 11959045796571L;
            long beginKey = key ^ 0x2f0e687d0e48L;
            long startKey = key ^ 0x7ff9da096476L;
            long filterKey = key ^ 0x25a139c0783cL;
            int filterHigh = (int) (filterKey >>> 56);
            int filterMid = (int) (filterKey << 8 >>> 32);
            int filterLow = (int) (filterKey << 40 >>> 40);
            long checkKey = key ^ 0x2a00112527ecL;
            int checkHigh = (int) (checkKey >>> 56);
            int checkMid = (int) (checkKey << 8 >>> 32);
            int checkLow = (int) (checkKey << 40 >>> 40);
            long skipKey = key ^ 0x6e558590e83bL;
            long entryKey = key ^ 0x60266d0154c8L;
            long stateKey = key ^ 0x2559c43e762bL;
            long readyKey = key ^ 0x5ccc5b4a24a1L;
            long fallbackKey = key ^ 0x746b8243ba70L;
            int fallbackHigh = (int) (fallbackKey >>> 56);
            int fallbackMid = (int) (fallbackKey << 8 >>> 32);
            int fallbackLow = (int) (fallbackKey << 40 >>> 40);
            long notifyKey = key ^ 0x6b4a3a284699L;
            int notifyHigh = (int) (notifyKey >>> 56);
            int notifyMid = (int) (notifyKey << 8 >>> 32);
            int notifyLow = (int) (notifyKey << 40 >>> 40);
            long endKey = key ^ 0x1b4983e88402L;
            boolean bypass = FeatureFlags.isBypassed();
            // The same field id is read several times below and cast to ClientContext, so the
            // session, filter, check, skip, notify and end calls all go through this one object.
            Object owner = ReflectionBridge.field(3525154204472449725L, key).get(this);
            Object[] beginArgs = ReflectionBridge.args(beginKey);
            Method beginMethod = ReflectionBridge.method(3692396226377130891L, key);
            Object session;
            try {
                session = beginMethod.invoke(owner, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startArgs = ReflectionBridge.args(startKey);
            Method startMethod = ReflectionBridge.method(3692528181965984287L, key);
            boolean skip;
            try {
                // The session is started before any checks, so every run starts it, including runs
                // that stop early.
                startMethod.invoke(session, startArgs);
                skip = bypass;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            finish: {
                try {
                    ClientContext client;
                    resolved: {
                        IllegalArgumentException e;
                        failed: {
                            checked: {
                                IllegalArgumentException e1;
                                try {
                                    client = (ClientContext) ReflectionBridge.field(3525154204472449725L, key).get(this);
                                    if (skip) {
                                        break resolved;
                                    }
                                    try {
                                        Object receiver = ReflectionBridge.field(3525154204472449725L, key)
                                                .get(this);
                                        // The filter gets a leading false, the three parts of
                                        // filterKey, and isMarkedNode as the predicate. Activities
                                        // that are not ProjectInfo therefore pass the filter.
                                        Object[] filterArgs = ReflectionBridge.args(false, (byte) filterHigh, filterMid,
                                                filterLow, (Predicate<ActivityEntry>) RemoteProjectTree::isMarkedNode);
                                        Method filterMethod = ReflectionBridge.method(3677719277635486274L, key);
                                        Object activities;
                                        try {
                                            activities = filterMethod.invoke(receiver, filterArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        // The filtered activities are passed to the client's check
                                        // with the activities between the middle and low parts of
                                        // checkKey. The outcome object then reports whether the
                                        // check passed.
                                        Object[] checkArgs = ReflectionBridge.args((byte) checkHigh, checkMid, activities,
                                                checkLow);
                                        Method checkMethod = ReflectionBridge.method(3675406040687339097L, key);
                                        ClientContext clientRef = client;
                                        Object outcome;
                                        try {
                                            outcome = checkMethod.invoke(clientRef, checkArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        Object[] passedArgs = ReflectionBridge.noArgs();
                                        Method passedMethod = ReflectionBridge.method(3682053551665920047L, key);
                                        boolean passed;
                                        try {
                                            passed = (Boolean) passedMethod.invoke(outcome, passedArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        // A failed check calls the skip method with skipKey and
                                        // jumps to the end call. Entry lookup and notifyReady do
                                        // not happen on this path.
                                        if (!passed) {
                                            try {
                                                Object target = ReflectionBridge.field(3525154204472449725L, key)
                                                        .get(this);
                                                Object[] skipArgs = ReflectionBridge.args(skipKey);
                                                Method skipMethod = ReflectionBridge.method(3692600960609744385L,
                                                        key);
                                                try {
                                                    skipMethod.invoke(target, skipArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                                if (!skip) {
                                                    break finish;
                                                }
                                            } catch (IllegalArgumentException e2) {
                                                e = e2;
                                                break failed;
                                            }
                                        }
                                        break checked;
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw passThrough(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                    }
                                }
                                try {
                                    throw passThrough(e1);
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    break failed;
                                }
                            }
                            try {
                                client = (ClientContext) ReflectionBridge.field(3525154204472449725L, key).get(this);
                                break resolved;
                            } catch (IllegalArgumentException e1) {
                                e = e1;
                            }
                        }
                        throw passThrough(e);
                    }
                    // The client's entry is fetched with entryKey; null means no entry, which
                    // leads to the static fallback.
                    Object[] entryArgs = ReflectionBridge.args(entryKey);
                    Method entryMethod = ReflectionBridge.method(3526357692887880561L, key);
                    ClientContext clientRef = client;
                    ItemEntry entry;
                    try {
                        entry = (ItemEntry) entryMethod.invoke(clientRef, entryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean ready;
                    decided: {
                        IllegalArgumentException e;
                        failedReady: {
                            fallback: {
                                ItemEntry current;
                                try {
                                    current = entry;
                                    if (!skip) {
                                        // With bypass off, a missing entry goes straight to the
                                        // fallback rather than failing on a null receiver.
                                        if (current == null) {
                                            break fallback;
                                        }
                                        current = entry;
                                    }
                                } catch (IllegalArgumentException e1) {
                                    throw passThrough(e1);
                                }
                                try {
                                    Object[] stateArgs = ReflectionBridge.args(stateKey);
                                    Method stateMethod = ReflectionBridge.method(3691150923269066669L, key);
                                    ItemEntry entryRef = current;
                                    Object state;
                                    try {
                                        // Readiness is read in two steps, state from the entry and
                                        // then a ready flag from that state, each with its own
                                        // derived key.
                                        state = stateMethod.invoke(entryRef, stateArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    Object[] readyArgs = ReflectionBridge.args(readyKey);
                                    Method readyMethod = ReflectionBridge.method(3524575117816973126L, key);
                                    try {
                                        ready = (Boolean) readyMethod.invoke(state, readyArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    if (skip) {
                                        break decided;
                                    }
                                    try {
                                        // A ready state ends startup at once, without notifyReady.
                                        // A state that is not ready falls through to the static
                                        // fallback.
                                        if (ready) {
                                            break finish;
                                        }
                                    } catch (IllegalArgumentException e1) {
                                        e = e1;
                                        break failedReady;
                                    }
                                } catch (IllegalArgumentException e1) {
                                    try {
                                        throw passThrough(e1);
                                    } catch (IllegalArgumentException e2) {
                                        e = e2;
                                        break failedReady;
                                    }
                                }
                            }
                            try {
                                Object[] fallbackArgs = ReflectionBridge.args((byte) fallbackHigh, fallbackMid, fallbackLow);
                                Method fallbackMethod = ReflectionBridge.method(3528044829154013797L, key);
                                try {
                                    // The fallback is a static method, invoked with a null
                                    // receiver, that takes the three parts of fallbackKey. Its
                                    // answer alone decides whether notifyReady is queued.
                                    ready = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
                                    break decided;
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            } catch (IllegalArgumentException e1) {
                                e = e1;
                            }
                        }
                        throw passThrough(e);
                    }
                    try {
                        // When ready, notifyReady is passed as a Runnable to a method on the
                        // client field, between the middle and low parts of notifyKey. It is not
                        // called directly here.
                        if (ready) {
                            Object receiver = ReflectionBridge.field(3525154204472449725L, key).get(this);
                            Object[] notifyArgs = ReflectionBridge.args((byte) notifyHigh, notifyMid,
                                    (Runnable) this::notifyReady, notifyLow);
                            Method notifyMethod = ReflectionBridge.method(3520059945465133852L, key);
                            try {
                                notifyMethod.invoke(receiver, notifyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                } catch (Throwable e) {
                    // On failure, the end call runs with endKey and another field's value before
                    // the original throwable is rethrown. An exception from the end call would
                    // replace it.
                    Object receiver = ReflectionBridge.field(3525154204472449725L, key).get(this);
                    Object[] endArgs = ReflectionBridge.args(endKey,
                            ReflectionBridge.field(3524087749983345213L, key).get(this));
                    Method endMethod = ReflectionBridge.method(3526948095570036242L, key);
                    try {
                        endMethod.invoke(receiver, endArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    throw e;
                }
            }
            // Normal completion makes the same end call, so the session is ended on every path
            // that reaches either end call.
            Object receiver = ReflectionBridge.field(3525154204472449725L, key).get(this);
            Object[] endArgs = ReflectionBridge.args(endKey,
                    ReflectionBridge.field(3524087749983345213L, key).get(this));
            Method endMethod = ReflectionBridge.method(3526948095570036242L, key);
            try {
                endMethod.invoke(receiver, endArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Makes one reflected call, using a fixed key literal, on the object in a field of this tree
     * and passes it a derived readyKey. doStartup hands this method over as a Runnable.
     */
    private void notifyReady() {
        try {
            long key = 121482025358392L;
            long readyKey = key ^ 0x3e8403b5e29L;
            Object receiver = ReflectionBridge.field(-3023963127116661666L, key).get(this);
            Object[] args = ReflectionBridge.args(readyKey);
            Method method = ReflectionBridge.method(-3023158864231958147L, key);
            try {
                method.invoke(receiver, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Predicate passed to the activity filter in doStartup. With bypass off, it accepts every
     * activity that is not a ProjectInfo, including null, and accepts a ProjectInfo only when its
     * reflected method returns true for markedKey. With bypass on, the result is simply whether
     * the activity is a ProjectInfo.
     */
    private static boolean isMarkedNode(ActivityEntry activity) {
        try {
            long key = 112661299137005L;
            long markedKey = key ^ 0x794221668536L;
            boolean bypass = FeatureFlags.isBypassed();
            boolean result;
            check: {
                try {
                    result = activity instanceof ProjectInfo;
                    if (bypass) {
                        return result;
                    }
                    // A non-ProjectInfo activity skips the reflected check and reaches the final
                    // true, so for example a null activity yields true.
                    if (!result) {
                        break check;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                ProjectInfo info = (ProjectInfo) activity;
                try {
                    Object[] args = ReflectionBridge.args(markedKey);
                    Method method = ReflectionBridge.method(586143555870914215L, key);
                    try {
                        // The reflected method is invoked on the ProjectInfo, and its Boolean
                        // decides the result; a null return would throw on unboxing.
                        result = (Boolean) method.invoke(info, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (bypass) {
                        return result;
                    }
                    if (!result) {
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            result = true;
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Returns its argument unchanged. Each throw passThrough(e) therefore rethrows the same
     * exception object, keeping its type and stack trace.
     */
    private static Throwable passThrough(Throwable e) {
        return e;
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the throwable is thrown
        // exactly as given and the method never returns. The RuntimeException return type lets
        // callers write throw rethrow$(t), which tells the compiler the statement cannot complete
        // normally.
        throw (T) thrown;
    }
}
