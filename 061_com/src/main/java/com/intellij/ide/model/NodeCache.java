/*
 * Caches one ItemHandler per ProductInfo and answers tree queries (owner, items, children, display
 * names, component descriptors) by looking the node up in that cache and calling into the stored
 * entry. Fields and methods are reached through MemberLookup with a numeric id plus a long key.
 * Every invoke unwraps InvocationTargetException, so the target's own exception leaves unchecked
 * through rethrow. Many methods get that key split into char, int and short parts, rebuild it, and
 * derive further keys by XOR with constants. Lookups find entries only after the constructor has
 * filled the cache, and refreshes run later on the application executor.
 */
package com.intellij.ide.model;

import com.intellij.openapi.util.NlsContexts;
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

import org.jetbrains.annotations.NotNull;

import com.intellij.common.action.ActionNode;
import com.intellij.ide.core.ComponentDescriptor;
import com.intellij.ide.core.DescriptionText;
import com.intellij.ide.core.FeedbackNode;
import com.intellij.ide.core.ProductInfo;
import com.intellij.ide.dialog.ActionDescriptor;
import com.intellij.ide.dialog.ActionHandler;

/**
 * Every overriding entry point wraps its body in a catch of Throwable that hands the failure to
 * rethrow, so checked exceptions raised by reflectively invoked targets pass through without a
 * throws clause.
 */
final class NodeCache extends AbstractNode implements ActionHandler {
    /**
     * Set once in the constructor from its owner argument and not reassigned anywhere in this
     * class.
     */
    private final ProductInfo owner;
    @NotNull
    private final ActionDescriptor fileProvider;
    /**
     * Description text passed to the constructor and stored unchanged.
     */
    private final DescriptionText listener;
    /**
     * A plain HashMap: a second put with an equal key replaces the earlier value, a missing key
     * yields null, and the map adds no locking of its own.
     */
    private final Map<ProductInfo, ItemHandler> nodeStates = new HashMap<>();
    /**
     * Assigned before the superclass constructor is called, so it already holds the outer object
     * while super runs.
     */
    final RuntimeFlags runtimeFlags;
    /**
     * Eight entries filled by the static initializer; decodeString reads them by slot index.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings and filled lazily by decodeString, so later calls with the
     * same slot return the stored string instead of decoding again.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table.
    static {
        // Each finished chunk is appended at table[count++], so the eight slots bound how many
        // chunks both sources may hold in total.
        String[] table = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first chunk length is given up front; every later length is read from the character
        // that follows the previous chunk, so each source is a run of length-prefixed chunks.
        char chunkLength = '>';
        int position = -1;
        chunks:
        while (true) {
            // Chunks of the first source are transformed with seed 73 in phase -1; the second
            // source switches to seed 31 in phase 0.
            int seed = 73;
            position++;
            // position was just advanced past the length character, from -1 to 0 for the very
            // first chunk, so the chunk starts right after it.
            String chunk = source.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int finished;
                // For a chunk longer than one character finished starts at 1, so the loop first
                // runs the end-of-chunk test, finds index 0 below the limit, and then enters the
                // transform step.
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        // Once index reaches the chunk length every character has been
                        // transformed, and the buffer becomes an interned table entry.
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            // Phase -1 continues with the next chunk of the first source or, when
                            // it is used up, switches to the second source; phase 0 publishes the
                            // tables after storing the second source's last chunk.
                            switch (currentPhase) {
                                case 0:
                                    table[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    // Both static arrays are assigned only here, after the final
                                    // chunk, so class initialization completes only once the table
                                    // is full.
                                    encodedStrings = table;
                                    decodedStrings = new String[8];
                                    break chunks;
                                default:
                                    table[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    // Resets the reading state for the second source: new text,
                                    // its length, its first chunk length, and position -1 so the
                                    // increment below lands on index 0.
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u001a';
                                    position = -1;
                                    break;
                            }
                            // Reached after the source switch: starts the first chunk of the
                            // second source with seed 31 and marks phase 0 so its end publishes
                            // the tables.
                            seed = 31;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            phase = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int step = key;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = step;
                        char original = target[targetIndex];
                        int mask;
                        // The position within the chunk picks one of seven masks in rotation, so
                        // characters 0 and 7 share a mask; each character is XORed with the seed
                        // combined with that mask.
                        switch (index % 7) {
                            case 0:
                                mask = 90;
                                break;
                            case 1:
                                mask = 95;
                                break;
                            case 2:
                                mask = 13;
                                break;
                            case 3:
                                mask = 82;
                                break;
                            case 4:
                                mask = 109;
                                break;
                            case 5:
                                mask = 107;
                                break;
                            default:
                                mask = 114;
                                break;
                        }
                        // XOR with the same value is its own inverse, so applying this step twice
                        // restores the character.
                        out[outIndex] = (char) (original ^ (outKey ^ mask));
                        index++;
                        // A non-zero seed ends the step after one character and returns control to
                        // the end-of-chunk test.
                        if (key != 0) {
                            finished = 1;
                            break;
                        }
                        step = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    /**
     * Takes the long key that selects every member reached by lookup; the action must be non-null,
     * and the id goes to the superclass constructor.
     */
    NodeCache(RuntimeFlags outer, @NotNull ProductInfo owner, long key,
            @NlsContexts.DetailedDescription ActionDescriptor action,
            @NlsContexts.DetailedDescription DescriptionText listener, String id) {
        // Splits key XOR a constant into a 16-bit high part, a 32-bit middle and a 16-bit low
        // part, the shape getOwner rebuilds with shifts; for example 0x0001_00000002_0003 yields
        // high 1, middle 2 and low 3.
        long handlerKey = key ^ 0x5bf86438f43cL;
        int handlerKeyHigh = (int) (handlerKey >>> 48);
        int handlerKeyMiddle = (int) (handlerKey << 16 >>> 32);
        int handlerKeyLow = (int) (handlerKey << 48 >>> 48);
        // When isPrimary reports true the do-while below stops after one handler; otherwise it
        // runs until the iterator reports no further element.
        boolean singlePass = RuntimeFlags.isPrimary();
        // argumentError with index 0 builds an IllegalArgumentException and throws it, so a null
        // action stops construction before any field is set.
        if (action == null) {
            argumentError(0);
        }
        runtimeFlags = outer;
        super(outer, id);
        try {
            this.owner = owner;
            this.fileProvider = action;
            this.listener = listener;
            // Reads a field of the outer object selected by the id and key, then obtains an
            // iterator from it by invoking a looked-up method.
            Object handlers = MemberLookup.field(5855380877791459403L, key).get(outer);
            Object[] iteratorArgs = MemberLookup.noArgs();
            Method iteratorMethod = MemberLookup.method(5890079610785049295L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception raised by the invoked method itself rather than its
                // reflective wrapper; every invoke below repeats this pattern.
                throw e.getTargetException();
            }
            // Each pass fetches a handler, asks it for its owner, and records the pair; member
            // lookups are repeated on every pass rather than cached.
            do {
                Object[] hasNextArgs = MemberLookup.noArgs();
                Method hasNextMethod = MemberLookup.method(5882057802556590486L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An exhausted iterator ends construction normally, so an empty source leaves the
                // cache empty without error.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = MemberLookup.noArgs();
                Method nextMethod = MemberLookup.method(5882003406255761075L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to ItemHandler, so an element of another type fails here
                // with ClassCastException and leaves through rethrow.
                ItemHandler handler = (ItemHandler) next;
                // For each handler the target map object is fetched again from this instance, and
                // the handler is asked for its owner with the three key parts computed above.
                Object states = MemberLookup.field(5945377384955665182L, key).get(this);
                Object[] ownerArgs = MemberLookup.args((char) handlerKeyHigh, handlerKeyMiddle, (short) handlerKeyLow);
                Method ownerMethod = MemberLookup.method(5858815269308052871L, key);
                Object handlerOwner;
                try {
                    handlerOwner = ownerMethod.invoke(handler, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Passes the reported owner and the handler, in that order, to a method of the map
                // object fetched above.
                Object[] putArgs = MemberLookup.args(handlerOwner, handler);
                Method putMethod = MemberLookup.method(5887065478395419235L, key);
                try {
                    putMethod.invoke(states, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (!singlePass);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor through rethrow without being
            // wrapped in another exception.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a looked-up field of this object, falling back to a resolving method only when
     * isSecondary is true and the field is null.
     */
    @Override
    public ProductInfo getOwner(char x, int y, short z) {
        try {
            // Rebuilds the 64-bit key: x fills bits 48 to 63, the low 32 bits of y fill bits 16 to
            // 47, and the low 16 bits of z fill bits 0 to 15; x 1, y 2, z 3 give
            // 0x0001_00000002_0003, and a negative y keeps only its low 32 bits because the shift
            // by 32 drops the sign extension.
            long key = (long) x << 48 | (long) y << 32 >>> 16 | (long) z << 48 >>> 48;
            long resolveKey = key ^ 0x7b0400a733bcL;
            boolean checked = RuntimeFlags.isSecondary();
            ProductInfo current = (ProductInfo) MemberLookup.field(8335111686977329917L, key).get(this);
            // When isSecondary is false the field value is returned even if it is null; the
            // resolve step runs only for a null field in secondary mode.
            if (!checked || current != null) {
                return current;
            }
            // The resolving call receives key XOR a constant, not the rebuilt key itself.
            Object[] resolveArgs = MemberLookup.args(resolveKey);
            Method resolveMethod = MemberLookup.method(8335080310638091185L, key);
            try {
                return (ProductInfo) resolveMethod.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a looked-up field and, if it is null, invokes a static reporting method with argument
     * 1 before returning; the result is null only if that report returns normally.
     */
    @NotNull
    @Override
    public ActionDescriptor getFileProvider(char x, int y, short z) {
        try {
            long key = (long) x << 48 | (long) y << 32 >>> 16 | (long) z << 48 >>> 48;
            ActionDescriptor provider = (ActionDescriptor) MemberLookup.field(-3031615555413655013L, key).get(this);
            if (provider == null) {
                Object[] reportArgs = MemberLookup.args(1);
                Method reportMethod = MemberLookup.method(-3031399709232426437L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return provider;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null for every argument; no parent lookup is done.
     */
    @Override
    public ProductInfo findParent(long l) {
        return null;
    }

    /**
     * Obtains a value from a looked-up field of this object, passes it to a static method, and
     * returns that method's result as a Collection; both methods are chosen by the rebuilt key.
     */
    @Override
    public Collection collectItems(char x, int y, short z) {
        try {
            long key = (long) x << 48 | (long) y << 32 >>> 16 | (long) z << 48 >>> 48;
            Object states = MemberLookup.field(8571313856078249839L, key).get(this);
            Object[] valuesArgs = MemberLookup.noArgs();
            Method valuesMethod = MemberLookup.method(8458546913075669712L, key);
            Object values;
            try {
                values = valuesMethod.invoke(states, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = MemberLookup.args(values);
            Method wrapMethod = MemberLookup.method(8447995341753840147L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks the node up in a map-like field; with no entry it returns null, otherwise it builds a
     * ComponentDescriptor from a FeedbackNode given by the entry and a Boolean read from a second
     * object the entry returns.
     */
    @Override
    public ComponentDescriptor createState(ProductInfo node, long key) {
        try {
            // Each derived key is the incoming key XOR its own constant, so one incoming key fixes
            // all four downstream keys; the flag key is also split into char, int and short parts
            // for a method that takes it in that shape.
            long childKey = key ^ 0x12664f0e4c04L;
            long viewKey = key ^ 0x4f9274742c4bL;
            long flagKey = key ^ 0x6cdc2a91a149L;
            int flagKeyHigh = (int) (flagKey >>> 48);
            int flagKeyMiddle = (int) (flagKey << 16 >>> 32);
            int flagKeyLow = (int) (flagKey << 48 >>> 48);
            long descriptorKey = key ^ 0x35bf7f6af9b7L;
            // The map-like object and every method below are selected by the same incoming key, so
            // a key that selects different members changes the whole lookup path.
            Object states = MemberLookup.field(-4281513286547616503L, key).get(this);
            Object[] getArgs = MemberLookup.args(node);
            Method getMethod = MemberLookup.method(-4104293342034378331L, key);
            Object found;
            try {
                found = getMethod.invoke(states, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemHandler item = (ItemHandler) found;
            // A node absent from the cache yields null rather than an exception.
            if (item != null) {
                Object[] childArgs = MemberLookup.args(childKey);
                Method childMethod = MemberLookup.method(-4071395296104766539L, key);
                FeedbackNode child;
                try {
                    child = (FeedbackNode) childMethod.invoke(item, childArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] viewArgs = MemberLookup.args(viewKey);
                Method viewMethod = MemberLookup.method(-4074869185608572468L, key);
                Object view;
                try {
                    view = viewMethod.invoke(item, viewArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The Boolean comes from the second object returned by the entry, not from the
                // entry itself.
                Object[] flagArgs = MemberLookup.args((char) flagKeyHigh, flagKeyMiddle, (short) flagKeyLow);
                Method flagMethod = MemberLookup.method(-4076566185648315430L, key);
                boolean inactive;
                try {
                    inactive = (Boolean) flagMethod.invoke(view, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The third constructor argument is always true here, and descriptorKey is passed
                // on as derived.
                return new ComponentDescriptor(node, child, true, descriptorKey, inactive);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * For a positive key it fetches the node's entry and returns the Boolean from a method of that
     * entry; in secondary mode a missing entry answers false at once.
     */
    @Override
    public boolean hasChildren(long key, ProductInfo node) {
        try {
            long childrenKey = key ^ 0x147784ad061cL;
            boolean checked = RuntimeFlags.isSecondary();
            // The same lookup-by-node step as createState, but the result is only used as the
            // target of the next call.
            Object states = MemberLookup.field(-3978890859501338284L, key).get(this);
            Object[] getArgs = MemberLookup.args(node);
            Method getMethod = MemberLookup.method(-3794353660807131656L, key);
            Object found;
            try {
                found = getMethod.invoke(states, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemHandler item = (ItemHandler) found;
            Object result = item;
            if (key > 0L) {
                // In secondary mode a node with no entry answers false without calling any method
                // on it.
                if (checked && result == null) {
                    return false;
                }
                // The entry's method receives key XOR a constant, so the caller's key is never
                // passed through unchanged.
                Object[] hasArgs = MemberLookup.args(childrenKey);
                Method hasMethod = MemberLookup.method(-3802096760135203100L, key);
                try {
                    result = hasMethod.invoke(result, hasArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Boolean) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a collection obtained from the node's entry, a list from a no-argument static method
     * when the entry is missing in secondary mode, and invokes a reporting method with argument 2
     * when a non-negative key ends with no collection.
     */
    @NotNull
    @Override
    public Collection getChildren(ProductInfo node, long key) {
        try {
            long childrenKey = key ^ 0x1c28a3aeedaL;
            boolean checked = RuntimeFlags.isSecondary();
            // Fetches the node's value from a looked-up map-like field; the result is cast to
            // ComponentHolder before any branch uses it.
            Object states = MemberLookup.field(8543386727242301196L, key).get(this);
            Object[] getArgs = MemberLookup.args(node);
            Method getMethod = MemberLookup.method(8435145742060680096L, key);
            Object found;
            try {
                found = getMethod.invoke(states, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentHolder holder = (ComponentHolder) found;
            Object source = holder;
            Collection children;
            if (key < 0L) {
                children = (Collection) source;
            } else if (checked && source == null) {
                Object[] emptyArgs = MemberLookup.noArgs();
                Method emptyMethod = MemberLookup.method(8465620687445314302L, key);
                try {
                    children = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Otherwise the holder's method receives childrenKey, and its result becomes the
                // returned collection.
                Object[] childrenArgs = MemberLookup.args(childrenKey);
                Method childrenMethod = MemberLookup.method(8451240057987538793L, key);
                try {
                    source = childrenMethod.invoke(source, childrenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                children = (Collection) source;
            }
            // Only keys of zero or more trigger the report; with a negative key the looked-up
            // value is returned as is.
            if (key >= 0L && children == null) {
                Object[] reportArgs = MemberLookup.args(2);
                Method reportMethod = MemberLookup.method(8543626039165530436L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return children;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses a fixed key, so the members reached do not depend on any caller input; the name comes
     * from two chained calls on the node's entry, with a method on the node itself as the
     * fallback.
     */
    @Override
    public String getDisplayName(ProductInfo node) {
        try {
            long key = 23287840497638L;
            long valueKey = key ^ 0x11fdf9ca3570L;
            long textKey = key ^ 0x26a51f6aee8eL;
            long fallbackKey = key ^ 0x6c3f31ac06ecL;
            // Read once; primary mode changes both the entry step and the fallback step below.
            boolean checked = RuntimeFlags.isPrimary();
            String name = null;
            Object states = MemberLookup.field(-2472937757785664462L, key).get(this);
            Object[] getArgs = MemberLookup.args(node);
            Method getMethod = MemberLookup.method(-2435954143363049314L, key);
            Object found;
            try {
                found = getMethod.invoke(states, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemHandler item = (ItemHandler) found;
            // In primary mode this block runs even when the node has no entry; otherwise it runs
            // only for a cached node.
            if (checked || item != null) {
                Object[] valueArgs = MemberLookup.args(valueKey);
                Method valueMethod = MemberLookup.method(-2429561710191593225L, key);
                Object value;
                try {
                    value = valueMethod.invoke(item, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The String comes from a method of the object the entry returned, not from the
                // entry directly.
                Object[] textArgs = MemberLookup.args(textKey);
                Method textMethod = MemberLookup.method(-2426574698863432397L, key);
                try {
                    name = (String) textMethod.invoke(value, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // In primary mode the name is returned even if null; otherwise a null name falls
            // through to the node's own method with fallbackKey.
            if (checked || name != null) {
                return name;
            }
            Object[] fallbackArgs = MemberLookup.args(fallbackKey);
            Method fallbackMethod = MemberLookup.method(-2421860983050194751L, key);
            try {
                return (String) fallbackMethod.invoke(node, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks the node up and, in non-primary mode, obtains a ValueHolder from the outer object;
     * when that holder reports true it applies the feedback to the entry and makes two follow-up
     * calls on the outer object, then returns a descriptor from a method of this object.
     */
    @Override
    public ComponentDescriptor updateState(ProductInfo node, FeedbackNode feedback, long key) {
        try {
            // Six keys are derived by XOR; the refresh and notify keys are split into char, int
            // and short parts for methods that take the key that way.
            long valueKey = key ^ 0x681c3f682663L;
            long enabledKey = key ^ 0x4d2d56d739faL;
            long applyKey = key ^ 0x7ee51214e0afL;
            long refreshKey = key ^ 0x55c3679f8016L;
            int refreshKeyHigh = (int) (refreshKey >>> 48);
            int refreshKeyMiddle = (int) (refreshKey << 16 >>> 32);
            int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
            long notifyKey = key ^ 0x9c3634dcd34L;
            int notifyKeyHigh = (int) (notifyKey >>> 48);
            int notifyKeyMiddle = (int) (notifyKey << 16 >>> 32);
            int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
            long stateKey = key ^ 0x2da0564c969fL;
            boolean checked = RuntimeFlags.isPrimary();
            Object states = MemberLookup.field(5911590211539327894L, key).get(this);
            Object[] getArgs = MemberLookup.args(node);
            Method getMethod = MemberLookup.method(5878802058609874746L, key);
            Object found;
            try {
                found = getMethod.invoke(states, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemHandler item = (ItemHandler) found;
            if (item != null) {
                if (key < 0L) {
                    return (ComponentDescriptor) (Object) this;
                }
                // All update steps run only when isPrimary is false; primary mode goes straight to
                // the final descriptor call.
                if (!checked) {
                    Object outer = MemberLookup.field(5911776736349478643L, key).get(this);
                    // The value method receives the entry, the feedback, valueKey and a trailing
                    // null, in that order.
                    Object[] valueArgs = MemberLookup.args(item, feedback, valueKey, null);
                    Method valueMethod = MemberLookup.method(5904980146738863303L, key);
                    ValueHolder value;
                    try {
                        value = (ValueHolder) valueMethod.invoke(outer, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] enabledArgs = MemberLookup.args(enabledKey);
                    Method enabledMethod = MemberLookup.method(5894747396944574501L, key);
                    boolean enabled;
                    try {
                        enabled = (Boolean) enabledMethod.invoke(value, enabledArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The apply, refresh and notify calls run together or not at all, and in that
                    // order, so the outer object is called only after the entry has received the
                    // feedback.
                    if (enabled) {
                        Object[] applyArgs = MemberLookup.args(applyKey, feedback, true);
                        Method applyMethod = MemberLookup.method(5903504746599213850L, key);
                        try {
                            applyMethod.invoke(item, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The outer field is read again before each call rather than held in a
                        // local, so each call sees the field's value at that moment.
                        Object refreshTarget = MemberLookup.field(5911776736349478643L, key).get(this);
                        Object[] refreshArgs = MemberLookup.args((char) refreshKeyHigh, true, refreshKeyMiddle, null,
                                (short) refreshKeyLow);
                        Method refreshMethod = MemberLookup.method(5891017249421663935L, key);
                        try {
                            refreshMethod.invoke(refreshTarget, refreshArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object notifyTarget = MemberLookup.field(5911776736349478643L, key).get(this);
                        Object[] notifyArgs = MemberLookup.args((char) notifyKeyHigh, notifyKeyMiddle, (short) notifyKeyLow);
                        Method notifyMethod = MemberLookup.method(5905084141366939024L, key);
                        try {
                            notifyMethod.invoke(notifyTarget, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            // Reached for missing entries, primary mode and a false holder alike; the node and
            // stateKey go to a method of this object that supplies the returned descriptor.
            Object[] stateArgs = MemberLookup.args(node, stateKey);
            Method stateMethod = MemberLookup.method(5912089885088493636L, key);
            try {
                return (ComponentDescriptor) stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Gets the node's children through a method of this object, runs a preparation pass and an
     * activation pass over them, and invokes a finishing method on a looked-up field when the
     * passes end or throw.
     */
    @Override
    public void refreshChildren(ProductInfo node, char x, int y, short z) {
        try {
            long key = (long) x << 48 | (long) y << 32 >>> 16 | (long) z << 48 >>> 48;
            long childrenKey = key ^ 0x121b9b49e1a6L;
            long prepareKey = key ^ 0x7bf1e6e7f02cL;
            long activateKey = key ^ 0x787ae28ebcc2L;
            long checkKey = key ^ 0x7d5e686272efL;
            long handleKey = key ^ 0x914d323c53cL;
            long finishKey = key ^ 0xd7b06e0808L;
            int finishKeyHigh = (int) (finishKey >>> 48);
            int finishKeyMiddle = (int) (finishKey << 16 >>> 32);
            int finishKeyLow = (int) (finishKey << 48 >>> 48);
            // With isSecondary true every child is prepared and then children are activated and
            // checked; with it false the method returns during the second pass.
            boolean checked = RuntimeFlags.isSecondary();
            // The collection comes from a method of this object called with the node and
            // childrenKey, so both passes iterate whatever that method returns.
            Object[] childrenArgs = MemberLookup.args(node, childrenKey);
            Method childrenMethod = MemberLookup.method(-7550640439417715380L, key);
            Collection children;
            try {
                children = (Collection) childrenMethod.invoke(this, childrenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] iteratorArgs = MemberLookup.noArgs();
                Method iteratorMethod = MemberLookup.method(-7711252508832352470L, key);
                Object iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // First pass prepares every child, ignoring failures.
                firstPass:
                while (true) {
                    Object[] hasNextArgs = MemberLookup.noArgs();
                    Method hasNextMethod = MemberLookup.method(-7776208308724659166L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object current = null;
                    boolean restart;
                    // When the iterator is exhausted, restart is set, which asks the collection
                    // for a fresh iterator before the second pass.
                    if (hasNext) {
                        Object[] nextArgs = MemberLookup.noArgs();
                        Method nextMethod = MemberLookup.method(-7776294641322237177L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        restart = false;
                    } else {
                        restart = true;
                    }
                    while (true) {
                        if (!restart) {
                            FeedbackNode item = (FeedbackNode) current;
                            boolean prepared;
                            try {
                                Object[] prepareArgs = MemberLookup.args(prepareKey);
                                Method prepareMethod = MemberLookup.method(-7733910269677282258L, key);
                                prepareMethod.invoke(item, prepareArgs);
                                prepared = true;
                            } catch (Throwable ignored) {
                                prepared = false;
                            }
                            // In non-secondary mode the first child prepared without error ends
                            // this pass, and the second pass continues on the same iterator after
                            // that child.
                            if (prepared && !checked) {
                                break firstPass;
                            }
                            if (!checked) {
                                restart = true;
                                continue;
                            }
                            break;
                        }
                        // After the last child a fresh iterator is taken from the same collection;
                        // a positive y hands it to the second pass, so activation starts from the
                        // first child again.
                        Object[] restartArgs = MemberLookup.noArgs();
                        Method restartMethod = MemberLookup.method(-7711252508832352470L, key);
                        try {
                            current = (Iterator) restartMethod.invoke(children, restartArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (y <= 0) {
                            restart = false;
                            continue;
                        }
                        iterator = current;
                        break firstPass;
                    }
                }
                // Second pass activates children until one fails its check.
                while (true) {
                    Object[] hasNextArgs = MemberLookup.noArgs();
                    Method hasNextMethod = MemberLookup.method(-7776208308724659166L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        break;
                    }
                    Object[] nextArgs = MemberLookup.noArgs();
                    Method nextMethod = MemberLookup.method(-7776294641322237177L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Each child is activated before its ActionNode is read, so the check below
                    // sees the action as it is after activation.
                    FeedbackNode item = (FeedbackNode) next;
                    Object[] activateArgs = MemberLookup.args(activateKey);
                    Method activateMethod = MemberLookup.method(-7715027757081409323L, key);
                    try {
                        activateMethod.invoke(item, activateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] actionArgs = MemberLookup.noArgs();
                    Method actionMethod = MemberLookup.method(-7713582336648963807L, key);
                    ActionNode action;
                    try {
                        action = (ActionNode) actionMethod.invoke(item, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // In non-secondary mode the method returns after the first activated child,
                    // ahead of the finishing call that follows the outer try.
                    if (!checked) {
                        return;
                    }
                    Object state = action;
                    // For a non-negative y, children whose action is null are skipped, and the
                    // rest are checked through a method of their action.
                    if (y >= 0) {
                        if (action == null) {
                            continue;
                        }
                        Object[] checkArgs = MemberLookup.args(checkKey);
                        Method checkMethod = MemberLookup.method(-7723979317550300715L, key);
                        try {
                            state = checkMethod.invoke(state, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    boolean passed = (Boolean) state;
                    // The first child whose check returns false is passed, with the node and
                    // handleKey, to a method of this object, and the pass stops there.
                    if (!passed) {
                        Object[] handleArgs = MemberLookup.args(node, item, handleKey);
                        Method handleMethod = MemberLookup.method(-7550449756136848768L, key);
                        try {
                            handleMethod.invoke(this, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break;
                    }
                }
            } catch (Throwable e) {
                Object finishTarget = MemberLookup.field(-7550618432058385457L, key).get(this);
                Object[] finishArgs = MemberLookup.args((char) finishKeyHigh, finishKeyMiddle, (short) finishKeyLow);
                Method finishMethod = MemberLookup.method(-7723924420471043924L, key);
                try {
                    finishMethod.invoke(finishTarget, finishArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                throw e;
            }
            // Normal completion of both passes runs the same finishing call with the same three
            // key parts.
            Object finishTarget = MemberLookup.field(-7550618432058385457L, key).get(this);
            Object[] finishArgs = MemberLookup.args((char) finishKeyHigh, finishKeyMiddle, (short) finishKeyLow);
            Method finishMethod = MemberLookup.method(-7723924420471043924L, key);
            try {
                finishMethod.invoke(finishTarget, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Hands a Runnable that calls doRefresh with the given flag to the application executor
     * through a method chosen by key, and does not wait for the refresh to finish.
     */
    @Override
    public void scheduleRefresh(boolean force, long key) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures only force; doRefresh derives its own fixed key, so the key
            // passed here selects only the submit method.
            Object[] submitArgs = MemberLookup.args((Runnable) () -> doRefresh(force));
            Method submitMethod = MemberLookup.method(-6189318520368694790L, key);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Opens a session through the outer object and invokes a second method on it, then either
     * takes the forced path and returns, or collects and filters action nodes and notifies unless
     * the filtered result reports empty; a finishing call runs when that block ends.
     */
    private void doRefresh(boolean force) {
        try {
            long key = 121402596180842L;
            long startKey = key ^ 0x575204535b45L;
            int startKeyHigh = (int) (startKey >>> 48);
            int startKeyMiddle = (int) (startKey << 16 >>> 32);
            int startKeyLow = (int) (startKey << 48 >>> 48);
            long beginKey = key ^ 0x2c63b3053d10L;
            long forcedKey = key ^ 0x205bcf0d2bcfL;
            int forcedKeyHigh = (int) (forcedKey >>> 48);
            int forcedKeyMiddle = (int) (forcedKey << 16 >>> 32);
            int forcedKeyLow = (int) (forcedKey << 48 >>> 48);
            long collectKey = key ^ 0x5d489d86133eL;
            int collectKeyHigh = (int) (collectKey >>> 48);
            int collectKeyMiddle = (int) (collectKey << 16 >>> 32);
            int collectKeyLow = (int) (collectKey << 48 >>> 48);
            long filterKey = key ^ 0x4ca11b8bc0faL;
            long notifyKey = key ^ 0x46b1b9a1ec93L;
            long finishKey = key ^ 0x30b327252545L;
            // Read once, so a single mode governs the whole refresh.
            boolean primary = RuntimeFlags.isPrimary();
            // The outer object is fetched from the same field before each step below, so every
            // call targets the field's current value.
            Object outer = MemberLookup.field(-4529828385653862949L, key).get(this);
            Object[] startArgs = MemberLookup.args((char) startKeyHigh, startKeyMiddle, (short) startKeyLow);
            Method startMethod = MemberLookup.method(-4406825367347278819L, key);
            Object session;
            try {
                session = startMethod.invoke(outer, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] beginArgs = MemberLookup.args(beginKey);
            Method beginMethod = MemberLookup.method(-4406895280528113578L, key);
            try {
                beginMethod.invoke(session, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // skipNotify starts as force; in primary mode a forced refresh therefore skips
            // notification, and a non-forced one notifies.
            boolean skipNotify = force;
            // A forced refresh in non-primary mode makes one call on the outer object and returns
            // before the finishing call below.
            if (!primary && force) {
                Object forcedTarget = MemberLookup.field(-4529828385653862949L, key).get(this);
                Object[] forcedArgs = MemberLookup.args((char) forcedKeyHigh, forcedKeyMiddle, (short) forcedKeyLow);
                Method forcedMethod = MemberLookup.method(-4397899047772659084L, key);
                try {
                    forcedMethod.invoke(forcedTarget, forcedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            try {
                if (!primary) {
                    RuntimeFlags outerFlags = (RuntimeFlags) MemberLookup.field(-4529828385653862949L, key).get(this);
                    Object collectTarget = MemberLookup.field(-4529828385653862949L, key).get(this);
                    // The collecting call receives isCompatible as a Predicate over ActionNode,
                    // together with false and the three key parts.
                    Object[] collectArgs = MemberLookup.args((char) collectKeyHigh, false, collectKeyMiddle,
                            (Predicate<ActionNode>) NodeCache::isCompatible, (short) collectKeyLow);
                    Method collectMethod = MemberLookup.method(-4401969078707450473L, key);
                    Object collected;
                    try {
                        collected = collectMethod.invoke(collectTarget, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = MemberLookup.args(collected, filterKey);
                    Method filterMethod = MemberLookup.method(-4410702682822541898L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(outerFlags, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] emptyArgs = MemberLookup.noArgs();
                    Method emptyMethod = MemberLookup.method(-4420567766042628202L, key);
                    try {
                        // In non-primary mode skipNotify becomes the Boolean from a method of the
                        // filtered result, so the notify call depends on that result rather than
                        // on force.
                        skipNotify = (Boolean) emptyMethod.invoke(filtered, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!skipNotify) {
                    Object notifyTarget = MemberLookup.field(-4529828385653862949L, key).get(this);
                    Object[] notifyArgs = MemberLookup.args(notifyKey);
                    Method notifyMethod = MemberLookup.method(-4420657926946625300L, key);
                    try {
                        notifyMethod.invoke(notifyTarget, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable e) {
                // The finishing call receives another looked-up field value and finishKey, runs
                // before the failure is rethrown, and an exception inside it would take the first
                // one's place.
                Object finishTarget = MemberLookup.field(-4529828385653862949L, key).get(this);
                Object[] finishArgs = MemberLookup.args(MemberLookup.field(-4529568818939565933L, key).get(this), finishKey);
                Method finishMethod = MemberLookup.method(-4401831159174740815L, key);
                try {
                    finishMethod.invoke(finishTarget, finishArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                throw e;
            }
            // The same finishing call on the normal path, with the same arguments.
            RuntimeFlags finishTarget = (RuntimeFlags) MemberLookup.field(-4529828385653862949L, key).get(this);
            Object[] finishArgs = MemberLookup.args(MemberLookup.field(-4529568818939565933L, key).get(this), finishKey);
            Method finishMethod = MemberLookup.method(-4401831159174740815L, key);
            try {
                finishMethod.invoke(finishTarget, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * In non-secondary mode only FlaggedActionNode instances pass; in secondary mode every other
     * node passes, and a FlaggedActionNode passes only when its flag method returns true.
     */
    private static boolean isCompatible(ActionNode node) {
        try {
            long key = 101374951732788L;
            long flagKey = key ^ 0x3aa9ca5404dL;
            boolean checked = RuntimeFlags.isSecondary();
            boolean compatible = node instanceof FlaggedActionNode;
            if (!checked) {
                return compatible;
            }
            if (!compatible) {
                return true;
            }
            FlaggedActionNode flagged = (FlaggedActionNode) node;
            Object[] flagArgs = MemberLookup.args(flagKey);
            Method flagMethod = MemberLookup.method(-5214719406888382338L, key);
            try {
                compatible = (Boolean) flagMethod.invoke(flagged, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return compatible;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a null argument or result with a formatted message.
    private static void argumentError(int index) {
        // The low 32 bits of this fixed key are the modifier in every decodeString call, so each
        // constant id below picks its slot by XOR with it.
        long key = 62908667928951L;
        boolean primary = RuntimeFlags.isPrimary();
        String format;
        // Indexes 1 and 2 share one format entry, and any other index, including 0, takes the
        // default entry.
        switch (index) {
            case 1:
            case 2:
                format = decodeString(281931570 + 28840, 281931570 + 29502, (int) key);
                break;
            default:
                format = decodeString(281931570 + 28841, -281931570 - 8077, (int) key);
                break;
        }
        int size;
        if (primary) {
            size = index;
        } else {
            switch (index) {
                case 1:
                case 2:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] values = new Object[size];
        if (!primary) {
            switch (index) {
                case 1:
                case 2:
                    values[0] = decodeString(281931570 + 28838, -281931570 - 9971, (int) key);
                    break;
                default:
                    values[0] = decodeString(281931570 + 28839, -281931570 - 16773, (int) key);
                    break;
            }
        }
        // In primary mode the cases fall through, so later assignments overwrite values[1]; in
        // non-primary mode each index stops after its own entry.
        switch (index) {
            default:
                values[1] = decodeString(281931570 + 28845, 281931570 + 28197, (int) key);
                if (!primary) {
                    break;
                }
                // fall through
            case 1:
                values[1] = decodeString(281931570 + 28844, 281931570 + 5692, (int) key);
                if (!primary) {
                    break;
                }
                // fall through
            case 2:
                values[1] = decodeString(281931570 + 28843, -281931570 - 18235, (int) key);
                break;
        }
        // Only the default index fills a third value, which matches the three-slot array built for
        // it.
        switch (index) {
            case 1:
            case 2:
                break;
            default:
                values[2] = decodeString(281931570 + 28842, -281931570 - 13111, (int) key);
                break;
        }
        // String.format receives the array as its varargs, so its elements become the format
        // arguments in order.
        String message = String.format(format, values);
        RuntimeException error;
        // The exception type follows the index: 1 and 2 give IllegalStateException, anything else
        // IllegalArgumentException; either way the method ends by throwing.
        switch (index) {
            case 1:
            case 2:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed;
        // callers write throw rethrow(...) only so the compiler sees the statement end, since this
        // method never returns.
        throw (T) thrown;
    }

    // Decodes the table entry selected by the arguments and caches it.
    private static String decodeString(int id, int mask, int modifier) {
        // Reduces the id to a slot with id XOR modifier XOR 0x7eac kept to 16 bits; only results 0
        // to 7 fit the eight-slot tables, and larger ones throw ArrayIndexOutOfBoundsException.
        int index = (id ^ modifier ^ 0x7eac) & 0xffff;
        // The cache check has no lock; two threads may decode the same slot, but both compute and
        // store the same interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // The seed is taken from a 256-entry table indexed by the low byte of the entry's
            // first character.
            switch (chars[0] & 0xff) {
                case 0: seed = 86; break;
                case 1: seed = 15; break;
                case 2: seed = 167; break;
                case 3: seed = 139; break;
                case 4: seed = 206; break;
                case 5: seed = 65; break;
                case 6: seed = 109; break;
                case 7: seed = 19; break;
                case 8: seed = 105; break;
                case 9: seed = 191; break;
                case 10: seed = 178; break;
                case 11: seed = 59; break;
                case 12: seed = 37; break;
                case 13: seed = 45; break;
                case 14: seed = 121; break;
                case 15: seed = 132; break;
                case 16: seed = 54; break;
                case 17: seed = 129; break;
                case 18: seed = 102; break;
                case 19: seed = 32; break;
                case 20: seed = 27; break;
                case 21: seed = 63; break;
                case 22: seed = 173; break;
                case 23: seed = 135; break;
                case 24: seed = 197; break;
                case 25: seed = 157; break;
                case 26: seed = 142; break;
                case 27: seed = 181; break;
                case 28: seed = 115; break;
                case 29: seed = 193; break;
                case 30: seed = 250; break;
                case 31: seed = 225; break;
                case 32: seed = 220; break;
                case 33: seed = 201; break;
                case 34: seed = 159; break;
                case 35: seed = 75; break;
                case 36: seed = 7; break;
                case 37: seed = 83; break;
                case 38: seed = 61; break;
                case 39: seed = 155; break;
                case 40: seed = 143; break;
                case 41: seed = 245; break;
                case 42: seed = 46; break;
                case 43: seed = 154; break;
                case 44: seed = 126; break;
                case 45: seed = 233; break;
                case 46: seed = 176; break;
                case 47: seed = 124; break;
                case 48: seed = 21; break;
                case 49: seed = 230; break;
                case 50: seed = 100; break;
                case 51: seed = 226; break;
                case 52: seed = 9; break;
                case 53: seed = 207; break;
                case 54: seed = 204; break;
                case 55: seed = 70; break;
                case 56: seed = 33; break;
                case 57: seed = 161; break;
                case 58: seed = 224; break;
                case 59: seed = 174; break;
                case 60: seed = 227; break;
                case 61: seed = 85; break;
                case 62: seed = 117; break;
                case 63: seed = 179; break;
                case 64: seed = 25; break;
                case 65: seed = 80; break;
                case 66: seed = 247; break;
                case 67: seed = 147; break;
                case 68: seed = 252; break;
                case 69: seed = 195; break;
                case 70: seed = 253; break;
                case 71: seed = 123; break;
                case 72: seed = 4; break;
                case 73: seed = 218; break;
                case 74: seed = 64; break;
                case 75: seed = 101; break;
                case 76: seed = 103; break;
                case 77: seed = 29; break;
                case 78: seed = 160; break;
                case 79: seed = 242; break;
                case 80: seed = 99; break;
                case 81: seed = 237; break;
                case 82: seed = 211; break;
                case 83: seed = 209; break;
                case 84: seed = 42; break;
                case 85: seed = 72; break;
                case 86: seed = 255; break;
                case 87: seed = 172; break;
                case 88: seed = 88; break;
                case 89: seed = 1; break;
                case 90: seed = 133; break;
                case 91: seed = 149; break;
                case 92: seed = 248; break;
                case 93: seed = 92; break;
                case 94: seed = 110; break;
                case 95: seed = 24; break;
                case 96: seed = 249; break;
                case 97: seed = 66; break;
                case 98: seed = 210; break;
                case 99: seed = 238; break;
                case 100: seed = 35; break;
                case 101: seed = 34; break;
                case 102: seed = 95; break;
                case 103: seed = 131; break;
                case 104: seed = 223; break;
                case 105: seed = 104; break;
                case 106: seed = 200; break;
                case 107: seed = 194; break;
                case 108: seed = 31; break;
                case 109: seed = 190; break;
                case 110: seed = 152; break;
                case 111: seed = 150; break;
                case 112: seed = 98; break;
                case 113: seed = 199; break;
                case 114: seed = 106; break;
                case 115: seed = 62; break;
                case 116: seed = 49; break;
                case 117: seed = 40; break;
                case 118: seed = 235; break;
                case 119: seed = 163; break;
                case 120: seed = 144; break;
                case 121: seed = 36; break;
                case 122: seed = 251; break;
                case 123: seed = 56; break;
                case 124: seed = 71; break;
                case 125: seed = 58; break;
                case 126: seed = 43; break;
                case 127: seed = 120; break;
                case 128: seed = 165; break;
                case 129: seed = 192; break;
                case 130: seed = 217; break;
                case 131: seed = 68; break;
                case 132: seed = 122; break;
                case 133: seed = 246; break;
                case 134: seed = 52; break;
                case 135: seed = 10; break;
                case 136: seed = 164; break;
                case 137: seed = 158; break;
                case 138: seed = 151; break;
                case 139: seed = 0; break;
                case 140: seed = 69; break;
                case 141: seed = 208; break;
                case 142: seed = 185; break;
                case 143: seed = 169; break;
                case 144: seed = 138; break;
                case 145: seed = 182; break;
                case 146: seed = 168; break;
                case 147: seed = 140; break;
                case 148: seed = 41; break;
                case 149: seed = 198; break;
                case 150: seed = 221; break;
                case 151: seed = 94; break;
                case 152: seed = 6; break;
                case 153: seed = 16; break;
                case 154: seed = 254; break;
                case 155: seed = 107; break;
                case 156: seed = 8; break;
                case 157: seed = 240; break;
                case 158: seed = 77; break;
                case 159: seed = 50; break;
                case 160: seed = 22; break;
                case 161: seed = 236; break;
                case 162: seed = 82; break;
                case 163: seed = 189; break;
                case 164: seed = 212; break;
                case 165: seed = 74; break;
                case 166: seed = 14; break;
                case 167: seed = 118; break;
                case 168: seed = 111; break;
                case 169: seed = 234; break;
                case 170: seed = 128; break;
                case 171: seed = 28; break;
                case 172: seed = 79; break;
                case 173: seed = 170; break;
                case 174: seed = 108; break;
                case 175: seed = 11; break;
                case 176: seed = 84; break;
                case 177: seed = 232; break;
                case 178: seed = 188; break;
                case 179: seed = 183; break;
                case 180: seed = 136; break;
                case 181: seed = 243; break;
                case 182: seed = 215; break;
                case 183: seed = 214; break;
                case 184: seed = 239; break;
                case 185: seed = 112; break;
                case 186: seed = 148; break;
                case 187: seed = 20; break;
                case 188: seed = 203; break;
                case 189: seed = 51; break;
                case 190: seed = 23; break;
                case 191: seed = 116; break;
                case 192: seed = 97; break;
                case 193: seed = 39; break;
                case 194: seed = 175; break;
                case 195: seed = 2; break;
                case 196: seed = 177; break;
                case 197: seed = 67; break;
                case 198: seed = 47; break;
                case 199: seed = 60; break;
                case 200: seed = 229; break;
                case 201: seed = 166; break;
                case 202: seed = 55; break;
                case 203: seed = 145; break;
                case 204: seed = 48; break;
                case 205: seed = 76; break;
                case 206: seed = 119; break;
                case 207: seed = 81; break;
                case 208: seed = 96; break;
                case 209: seed = 125; break;
                case 210: seed = 17; break;
                case 211: seed = 26; break;
                case 212: seed = 91; break;
                case 213: seed = 171; break;
                case 214: seed = 78; break;
                case 215: seed = 30; break;
                case 216: seed = 196; break;
                case 217: seed = 184; break;
                case 218: seed = 162; break;
                case 219: seed = 219; break;
                case 220: seed = 53; break;
                case 221: seed = 180; break;
                case 222: seed = 38; break;
                case 223: seed = 137; break;
                case 224: seed = 146; break;
                case 225: seed = 153; break;
                case 226: seed = 13; break;
                case 227: seed = 244; break;
                case 228: seed = 44; break;
                case 229: seed = 87; break;
                case 230: seed = 222; break;
                case 231: seed = 130; break;
                case 232: seed = 12; break;
                case 233: seed = 134; break;
                case 234: seed = 3; break;
                case 235: seed = 141; break;
                case 236: seed = 90; break;
                case 237: seed = 213; break;
                case 238: seed = 114; break;
                case 239: seed = 113; break;
                case 240: seed = 156; break;
                case 241: seed = 205; break;
                case 242: seed = 186; break;
                case 243: seed = 73; break;
                case 244: seed = 127; break;
                case 245: seed = 93; break;
                case 246: seed = 57; break;
                case 247: seed = 187; break;
                case 248: seed = 216; break;
                case 249: seed = 231; break;
                case 250: seed = 18; break;
                case 251: seed = 228; break;
                case 252: seed = 89; break;
                case 253: seed = 241; break;
                case 254: seed = 202; break;
                default: seed = 5; break;
            }
            int mixed;
            // Both running keys come from mask XOR modifier, the low byte for even positions and
            // the next byte for odd ones, each minus the seed and wrapped into 0 to 255; a low
            // byte of 5 with seed 16 gives 5 - 16 = -11, wrapped to 245.
            int evenKey = ((mixed = mask ^ modifier) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys, so each character is decoded with
            // the key of its own side.
            for (int i = 0; i < chars.length; i++) {
                char original = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (original ^ evenKey);
                    // After each character its key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character, so a key depends on all earlier characters on
                    // its side; a key of 1 rotates to 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned, so every caller asking for the same slot receives the identical String
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        // Returns the cached string whether it was just decoded or stored by an earlier call.
        return decodedStrings[index];
    }
}
