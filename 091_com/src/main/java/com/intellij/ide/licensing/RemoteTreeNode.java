/*
 * Keeps a map of per-client Item state, filled in the constructor from an iterator obtained
 * through the RemoteService, and answers ConsentController queries about a Client by looking up
 * its Item and calling into it: visibility, display name, child handlers and ConsentService
 * descriptors. Most calls to other objects go through Reflect, which resolves a Method or Field
 * from a numeric id together with a seed, and each call site unwraps InvocationTargetException so
 * the target's own exception is the one that propagates. Each method derives its call keys from
 * its seed by XOR with a constant, and passes each key on either whole or split into a char, an
 * int and an int. Multi-step updates end by invoking a finishing method on a field's object, both
 * after success and before a failure is rethrown. Error-message strings come from a small table
 * that is unpacked at class load and decrypted per entry on first use.
 */
package com.intellij.ide.licensing;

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

import com.intellij.ide.licensing.Client;
import com.intellij.ide.licensing.ConsentService;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.Notification2;
import com.intellij.ide.consent.ConsentController;
import com.intellij.jba.assets.Asset;
import com.jetbrains.codeWithMe.model.Reflect;

import org.jetbrains.annotations.NotNull;

/**
 * Extends BaseProxy, whose constructor receives the service and a prefix, and implements
 * ConsentController; each public method wraps its body in catch Throwable and rethrows through
 * sneakyThrow, so checked exceptions from reflective targets reach callers as the original
 * objects, without wrapping and without a throws clause.
 */
final class RemoteTreeNode extends BaseProxy implements ConsentController {
    /**
     * The client passed to the constructor; final, so it is fixed for the life of the instance.
     */
    private final Client node;
    /**
     * The notification passed to the constructor, where it carries the DetailedDescription
     * annotation; final and set once.
     */
    private final Notification2 context;
    /**
     * Created as an empty HashMap in the constructor before the loop that stores items, so it
     * already exists when the first item is put; keys are Client and values are Item.
     */
    private final Map<Client, Item> nodeStates;
    /**
     * Package-private, and assigned before the try block, so it is set before any reflective work
     * in the constructor can throw.
     */
    final RemoteService remoteService;
    /**
     * Filled by the static initializer with three interned entries; decode reads an entry here
     * only the first time its index is requested.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, with the same length of three; a null slot means that
     * entry has not been decrypted yet.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encrypted string table
    static {
        // Receives the unpacked entries in the order they are read; count advances once per
        // finished chunk.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        // Bounds the walk: after each chunk the position is moved past it and compared with this
        // length to decide whether another chunk follows.
        int packedLength = "".length();
        // Length of the first chunk; each later chunk's length is read from the character that
        // follows the previous chunk.
        char chunkLength = '*';
        int position = -1;
        unpack: while (true) {
            position++;
            // Position is pre-incremented, so each chunk starts one past the length character that
            // preceded it.
            char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            int end = chunk.length;
            // Each character is XORed with mask ^ salt, where salt depends on the character's
            // position modulo 7, so the same plain character is encoded differently at different
            // offsets.
            int mask = 63;
            // check alternates between testing for the end of the chunk and transforming the next
            // character, so in a non-empty chunk every index from 0 to end - 1 is transformed once
            // before the chunk is stored.
            boolean check = chunk.length > 1;
            while (true) {
                if (!check) {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 64;
                            break;
                        case 1:
                            salt = 25;
                            break;
                        case 2:
                            salt = 5;
                            break;
                        case 3:
                            salt = 5;
                            break;
                        case 4:
                            salt = 21;
                            break;
                        case 5:
                            salt = 83;
                            break;
                        default:
                            salt = 110;
                            break;
                    }
                    chunk[index] = (char) (chunk[index] ^ (mask ^ salt));
                    index++;
                    check = true;
                    continue;
                }
                if (end <= index) {
                    // Interned so that equal strings share a single instance.
                    decoded[count++] = new String(chunk).intern();
                    // Moves past the finished chunk; if input remains, the character at the new
                    // position gives the next chunk's length.
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    // Once the input is used up, the decoded entries become the table and an empty
                    // cache of the same size is created for decode.
                    encryptedStrings = decoded;
                    decryptedStrings = new String[3];
                    break unpack;
                }
                check = false;
            }
        }
    }

    RemoteTreeNode(RemoteService remoteService, Client client, @NlsContexts.DetailedDescription Notification2 notification, String prefix, long seed) {
        super(remoteService, prefix);
        // Example of the split used throughout: if key were 0x0001_0000_0002_0003, keyHigh = 1
        // (top 16 bits), keyMiddle = 2 (bits 16 to 47) and keyLow = 3 (bottom 16 bits);
        // refreshChildren rebuilds a long from such a triple in reverse.
        long key = seed ^ 0x5b64a5ed494cL;
        int keyHigh = (int) (key >>> 48);
        int keyMiddle = (int) (key << 16 >>> 32);
        int keyLow = (int) (key << 48 >>> 48);
        // Read once, before the loop; this value also decides whether the do-while below repeats.
        boolean flag = RemoteService.primaryFlag();
        this.remoteService = remoteService;
        try {
            boolean repeat = flag;
            this.nodeStates = new HashMap<>();
            this.node = client;
            this.context = notification;
            // The value of a field of remoteService, resolved from its id and the seed, supplies
            // the iterator; any throwable raised while getting it is rethrown as the original
            // object.
            Object source = Reflect.field(-5701144949919292171L, seed).get(remoteService);
            Object[] iteratorArgs = Reflect.noArgs();
            Method iteratorMethod = Reflect.method(-5699614602741060888L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping makes the invoked method's own exception the one that propagates, and
                // the outer catch then rethrows it unchanged.
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = Reflect.noArgs();
                Method hasNextMethod = Reflect.method(-5700601898513887936L, seed);
                boolean hasNext;
                try {
                    // The Boolean result decides whether another element exists; false returns
                    // from the constructor, leaving stored every element seen so far.
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = Reflect.noArgs();
                Method nextMethod = Reflect.method(-5700683003371376857L, seed);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element must be an Item, otherwise the cast throws ClassCastException and
                // construction fails.
                Item nodeState = (Item) next;
                Object states = Reflect.field(-5747758416900633704L, seed).get(this);
                // The high 16 bits are narrowed to a char, matching the char, int, int shape used
                // for split keys across the class.
                Object[] keyArgs = Reflect.args((char) keyHigh, keyMiddle, keyLow);
                Method keyMethod = Reflect.method(-5699421427564266440L, seed);
                Object stateKey;
                try {
                    // The storage key is computed by the Item itself from the split key, rather
                    // than being the element.
                    stateKey = keyMethod.invoke(nodeState, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] putArgs = Reflect.args(stateKey, nodeState);
                Method putMethod = Reflect.method(-5733503405719592529L, seed);
                try {
                    // Stores the pair of computed key and item into the object read from a field
                    // of this instance.
                    putMethod.invoke(states, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (repeat);
        } catch (Throwable t) {
            // The constructor declares no checked exceptions, yet reflective calls can raise any
            // throwable; sneakyThrow passes the original through.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the Client held in a field of this object; when that value is null and the secondary
     * flag is off, it returns instead the Client produced by a method of this object called with
     * the derived key.
     */
    @Override
    public Client getNode(long seed) {
        try {
            long key = seed ^ 0x3e796a5d9019L;
            // With the secondary flag set, the stored value is returned even when null, so the
            // fallback call is reached only with the flag off and a null stored value.
            boolean flag = RemoteService.secondaryFlag();
            Client result = (Client) Reflect.field(5598103175839913801L, seed).get(this);
            try {
                if (flag) {
                    return result;
                }
                if (result != null) {
                    return result;
                }
            } catch (IllegalStateException e) {
                throw relay(e);
            }
            // The fallback receives the whole derived key as a long, not a split triple.
            Object[] args = Reflect.args(key);
            Method method = Reflect.method(5598154411448139307L, seed);
            try {
                return (Client) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always returns null whatever the seed, so callers must cope with no node being found.
     */
    @Override
    public Client findNode(long seed) {
        return null;
    }

    /**
     * Reads a field of this object, calls a no-argument method on it, then passes that result to a
     * method invoked with a null receiver and returns what it produces as a Collection.
     */
    @Override
    public Collection getChildren(long seed) {
        try {
            Object source = Reflect.field(6177172918327488026L, seed).get(this);
            Object[] valuesArgs = Reflect.noArgs();
            Method valuesMethod = Reflect.method(6174960056882024794L, seed);
            Object values;
            try {
                values = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = Reflect.args(values);
            Method copyMethod = Reflect.method(6153876913000265869L, seed);
            try {
                // A null receiver in Method.invoke means the resolved method is called as a static
                // method.
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a ConsentService for a client that has an Item, from the client, a Handler taken from
     * the Item and an enabled flag obtained through the Item; a client without an Item gives null.
     */
    @Override
    public ConsentService createNodeInfo(long seed, Client client) {
        try {
            // Four keys come from one seed: handlerKey and enabledKey are passed whole, while
            // valueKey and infoKey are split into char, int, int; each uses its own constant, so
            // each call receives a distinct key.
            long handlerKey = seed ^ 0x5e2591c34e4aL;
            long valueKey = seed ^ 0x3b488310b0b0L;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMiddle = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long enabledKey = seed ^ 0xe190bf34fd8L;
            long infoKey = seed ^ 0x4826c30942d9L;
            int infoHigh = (int) (infoKey >>> 48);
            int infoMiddle = (int) (infoKey << 16 >>> 32);
            int infoLow = (int) (infoKey << 48 >>> 48);
            Object states = Reflect.field(-8380454009198252015L, seed).get(this);
            Object[] lookupArgs = Reflect.args(client);
            Method lookupMethod = Reflect.method(-8365881928116747117L, seed);
            Object found;
            try {
                // Looks the client up in a field of this object; a client with no entry yields
                // null, and the method then returns null instead of a descriptor.
                found = lookupMethod.invoke(states, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Item nodeState = (Item) found;
            try {
                if (nodeState != null) {
                    Object[] handlerArgs = Reflect.args(handlerKey);
                    Method handlerMethod = Reflect.method(-8427489365243582806L, seed);
                    Handler handler;
                    try {
                        // The handler is taken from the Item and passed unchanged to the new
                        // ConsentService.
                        handler = (Handler) handlerMethod.invoke(nodeState, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = Reflect.args((char) valueHigh, valueMiddle, valueLow);
                    Method valueMethod = Reflect.method(-8428388947035801754L, seed);
                    Object value;
                    try {
                        value = valueMethod.invoke(nodeState, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] enabledArgs = Reflect.args(enabledKey);
                    Method enabledMethod = Reflect.method(-8427537307841807785L, seed);
                    boolean enabled;
                    try {
                        // The enabled flag is read from a second object obtained from the Item,
                        // not from the Item itself.
                        enabled = (Boolean) enabledMethod.invoke(value, enabledArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The third argument is always true and the key parts are the split infoKey,
                    // so two calls with the same seed and client give descriptors with the same
                    // key parts.
                    return new ConsentService(client, handler, true, (char) infoHigh, infoMiddle, infoLow, enabled);
                }
                return null;
            } catch (IllegalStateException e) {
                throw relay(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports whether a client is visible by asking its Item through a method called with a split
     * key.
     */
    @Override
    public boolean isVisible(Client client, long seed) {
        try {
            long key = seed ^ 0x5b8db12cd2b8L;
            int keyHigh = (int) (key >>> 48);
            int keyMiddle = (int) (key << 16 >>> 32);
            int keyLow = (int) (key << 48 >>> 48);
            boolean flag = RemoteService.secondaryFlag();
            Object states = Reflect.field(1222969831861775195L, seed).get(this);
            Object[] lookupArgs = Reflect.args(client);
            Method lookupMethod = Reflect.method(1201356477930102745L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(states, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Item nodeState = (Item) found;
            // selector starts as 0 or 1 from the secondary flag and is replaced by the real high
            // key part only when the seed is positive.
            int selector = flag ? 1 : 0;
            try {
                if (seed > 0L) {
                    // With a positive seed and the flag off, a client with no Item is reported
                    // invisible without any further call.
                    if (selector == 0 && nodeState == null) {
                        return false;
                    }
                    selector = (char) keyHigh;
                }
            } catch (IllegalStateException e) {
                throw relay(e);
            }
            try {
                Object[] visibleArgs = Reflect.args((char) selector, keyMiddle, keyLow);
                Method visibleMethod = Reflect.method(1172792302767369267L, seed);
                boolean result;
                try {
                    // The Boolean returned by the Item is the answer; both branches below return
                    // that same value.
                    result = (Boolean) visibleMethod.invoke(nodeState, visibleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flag) {
                    return result;
                }
                if (!result) {
                    return false;
                }
                return true;
            } catch (IllegalStateException e) {
                throw relay(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the children that the client's HandlerRegistry gives for a split key, or a list from
     * a no-argument static method when the registry is missing.
     */
    @Override
    @NotNull
    public Collection getChildrenOf(long seed, Client client) {
        try {
            long key = seed ^ 0xfd66ba67ab5L;
            int keyHigh = (int) (key >>> 48);
            int keyMiddle = (int) (key << 16 >>> 32);
            int keyLow = (int) (key << 48 >>> 48);
            boolean flag = RemoteService.primaryFlag();
            Object registries = Reflect.field(2639314479087935235L, seed).get(this);
            Object[] lookupArgs = Reflect.args(client);
            Method lookupMethod = Reflect.method(2662882231312477057L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(registries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lookup result here is cast to HandlerRegistry rather than to Item.
            HandlerRegistry handlerRegistry = (HandlerRegistry) found;
            int selector = flag ? 1 : 0;
            boolean missing = false;
            try {
                // With a positive seed, a missing registry while the primary flag is on selects
                // the empty-result path; otherwise selector becomes the real high key part.
                if (seed > 0L) {
                    if (selector != 0 && handlerRegistry == null) {
                        missing = true;
                    } else {
                        selector = (char) keyHigh;
                    }
                }
            } catch (IllegalStateException e) {
                throw relay(e);
            }
            Collection out;
            if (missing) {
                // For a missing registry the result comes from a static no-argument method and is
                // cast to List.
                Object[] emptyArgs = Reflect.noArgs();
                Method emptyMethod = Reflect.method(2628257775415026581L, seed);
                try {
                    out = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] childrenArgs = Reflect.args((char) selector, keyMiddle, keyLow);
                Method childrenMethod = Reflect.method(2629557111096276006L, seed);
                try {
                    out = (Collection) childrenMethod.invoke(handlerRegistry, childrenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // A null result with a non-negative seed triggers a static call with argument 0
                // before returning; if that call throws, its exception propagates instead of the
                // null.
                if (seed >= 0L && out == null) {
                    Object[] reportArgs = Reflect.args(0);
                    Method reportMethod = Reflect.method(2639576842439364724L, seed);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return out;
            } catch (IllegalStateException e) {
                throw relay(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Computes a display name from the client's Item; when that yields null while the primary flag
     * is on, the client itself is asked through a method called with fallbackKey.
     */
    @Override
    public String getDisplayName(Client client, long seed) {
        try {
            long key = seed ^ 0x2bcd9cdf35e5L;
            int keyHigh = (int) (key >>> 48);
            int keyMiddle = (int) (key << 16 >>> 32);
            int keyLow = (int) (key << 48 >>> 48);
            long nameKey = seed ^ 0x5d37427ef23L;
            long fallbackKey = seed ^ 0x69ead548b42dL;
            boolean flag = RemoteService.primaryFlag();
            String out = null;
            Object states = Reflect.field(1074027147048449348L, seed).get(this);
            Object[] lookupArgs = Reflect.args(client);
            Method lookupMethod = Reflect.method(1059324687939682758L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(states, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Item nodeState = (Item) found;
            // Breaking out of this block leaves out null, which with the flag set sends control to
            // the client fallback.
            lookup: {
                int selector = flag ? 1 : 0;
                try {
                    if (seed >= 0L) {
                        if (selector != 0 && nodeState == null) {
                            break lookup;
                        }
                        selector = (char) keyHigh;
                    }
                } catch (IllegalStateException e) {
                    throw relay(e);
                }
                // Two calls are chained: the Item yields a value object, and that object yields
                // the name string.
                Object[] valueArgs = Reflect.args((char) selector, keyMiddle, keyLow);
                Method valueMethod = Reflect.method(1035063123978334771L, seed);
                Object value;
                try {
                    value = valueMethod.invoke(nodeState, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = Reflect.args(nameKey);
                Method nameMethod = Reflect.method(1033631169535474795L, seed);
                try {
                    out = (String) nameMethod.invoke(value, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // With the primary flag off, the computed name is returned as is, even when null;
                // only with it on does a null name reach the fallback.
                if (!flag) {
                    return out;
                }
                if (out != null) {
                    return out;
                }
            } catch (IllegalStateException e) {
                throw relay(e);
            }
            Object[] fallbackArgs = Reflect.args(fallbackKey);
            Method fallbackMethod = Reflect.method(1009230425028652231L, seed);
            try {
                return (String) fallbackMethod.invoke(client, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Registers a handler for a client that already has an Item; if the registration is accepted,
     * it assigns the handler to the Item and runs an update and then a commit on the registry
     * field, and finally returns the descriptor built by a method of this object for the client.
     */
    @Override
    public ConsentService attachChild(Client client, Handler handler, long seed) {
        try {
            long registerKey = seed ^ 0xede650f9b68L;
            long acceptedKey = seed ^ 0x1c7ef177fb7aL;
            long assignKey = seed ^ 0x7cdae7abb727L;
            long updateKey = seed ^ 0x4d0c895cf8cbL;
            long commitKey = seed ^ 0x37114badd75cL;
            long infoKey = seed ^ 0x5e1d8623ca4dL;
            boolean flag = RemoteService.primaryFlag();
            Object states = Reflect.field(4755796153123912284L, seed).get(this);
            Object[] lookupArgs = Reflect.args(client);
            Method lookupMethod = Reflect.method(4731933731648835294L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(states, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Item nodeState = (Item) found;
            Object result;
            // Labelled blocks choose the path: break register skips registration when the client
            // has no Item, and break describe skips it when the primary flag is off; both still
            // build the descriptor.
            attach: {
                describe: {
                    register: {
                        try {
                            if (nodeState == null) {
                                break register;
                            }
                            result = this;
                            if (seed <= 0L) {
                                break attach;
                            }
                            if (!flag) {
                                break describe;
                            }
                        } catch (IllegalStateException e) {
                            throw relay(e);
                        }
                        Object registry = Reflect.field(4755662170084869106L, seed).get(this);
                        // Registration receives the Item, a key, the handler and a null fourth
                        // argument; the returned Handle reports whether the registration was
                        // accepted.
                        Object[] registerArgs = Reflect.args(nodeState, registerKey, handler, null);
                        Method registerMethod = Reflect.method(4703401112244552372L, seed);
                        Handle handle;
                        try {
                            handle = (Handle) registerMethod.invoke(registry, registerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] acceptedArgs = Reflect.args(acceptedKey);
                            Method acceptedMethod = Reflect.method(4703630872841684006L, seed);
                            boolean accepted;
                            try {
                                accepted = (Boolean) acceptedMethod.invoke(handle, acceptedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Only an accepted registration changes state; a rejected one leaves
                            // the Item and registry untouched and still falls through to building
                            // the descriptor.
                            if (accepted) {
                                // Three calls run in a fixed order: assign on the Item, update on
                                // the registry, then commit on the registry; an exception in any
                                // of them stops the later ones.
                                Object[] assignArgs = Reflect.args(handler, true, assignKey);
                                Method assignMethod = Reflect.method(4703924358128520389L, seed);
                                try {
                                    assignMethod.invoke(nodeState, assignArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The registry field is read again before each call instead of
                                // being held in a local, so each call targets the field's value at
                                // that moment.
                                Object updateTarget = Reflect.field(4755662170084869106L, seed).get(this);
                                Object[] updateArgs = Reflect.args(true, null, updateKey);
                                Method updateMethod = Reflect.method(4693885590353297120L, seed);
                                try {
                                    updateMethod.invoke(updateTarget, updateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object commitTarget = Reflect.field(4755662170084869106L, seed).get(this);
                                Object[] commitArgs = Reflect.args(commitKey);
                                Method commitMethod = Reflect.method(4702818589743874576L, seed);
                                try {
                                    commitMethod.invoke(commitTarget, commitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalStateException e) {
                            throw relay(e);
                        }
                    }
                    // The no-Item path and the registered path both arrive here, so in each of
                    // them the descriptor comes from a method of this object.
                    result = this;
                }
                // The descriptor method receives infoKey and the client, and its result is cast to
                // ConsentService on return.
                Object[] infoArgs = Reflect.args(infoKey, client);
                Method infoMethod = Reflect.method(4755427518753336195L, seed);
                try {
                    result = infoMethod.invoke(result, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (ConsentService) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds the seed, gets the client's handlers, calls a method on every handler while
     * ignoring failures, then walks them again and, after the first handler whose asset is not
     * ready has been passed to a method of this object, stops; a finishing call on a field's
     * object runs afterwards.
     */
    @Override
    public void refreshChildren(char seedHigh, int seedMiddle, Client client, int seedLow) {
        try {
            // Inverse of the split used elsewhere: seedHigh fills bits 48 to 63, seedMiddle bits
            // 16 to 47 and the low 16 bits of seedLow bits 0 to 15, with the shifts dropping any
            // sign extension; for example 1, 2, 3 gives 0x0001_0000_0002_0003.
            long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            long childrenKey = seed ^ 0x6c1b613aa32aL;
            long firstPassKey = seed ^ 0x5bbe0c02a4bcL;
            long secondPassKey = seed ^ 0x13bb348b3384L;
            long readyKey = seed ^ 0x45acf94b5e7eL;
            long attachKey = seed ^ 0x2df4f2b0c675L;
            long finishKey = seed ^ 0x1ae5b91d1129L;
            boolean flag = RemoteService.primaryFlag();
            // childrenKey and the client go to a method of this object, and the Collection it
            // returns is walked in both passes.
            Object[] childrenArgs = Reflect.args(childrenKey, client);
            Method childrenMethod = Reflect.method(-8679705398791014620L, seed);
            Collection children;
            try {
                children = (Collection) childrenMethod.invoke(this, childrenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            refresh: {
                try {
                    Object[] iteratorArgs = Reflect.noArgs();
                    Method iteratorMethod = Reflect.method(-8695679246840511598L, seed);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // First pass over the handlers; a failing handler is skipped
                    while (true) {
                        Object[] hasNextArgs = Reflect.noArgs();
                        Method hasNextMethod = Reflect.method(-8695766462894720271L, seed);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        int phase;
                        // phase 0 means a handler is in hand for the first pass; phase 1 means the
                        // iterator is used up and the second pass should begin.
                        if (hasNext) {
                            Object[] nextArgs = Reflect.noArgs();
                            Method nextMethod = Reflect.method(-8695868428415723370L, seed);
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
                            boolean more = false;
                            int step;
                            prepared: {
                                if (phase == 0) {
                                    Handler handler = (Handler) current;
                                    failed: {
                                        try {
                                            Object[] firstArgs = Reflect.args(firstPassKey);
                                            Method firstMethod = Reflect.method(-8674714919898844239L, seed);
                                            try {
                                                firstMethod.invoke(handler, firstArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            // Any throwable from the first-pass call, errors
                                            // included, is dropped for that handler, so the
                                            // remaining handlers still get their call.
                                            break failed;
                                        }
                                        // With the primary flag on and a non-negative seedLow,
                                        // control leaves the inner loop and fetches the next
                                        // handler for the first pass.
                                        more = flag;
                                        if (seedLow < 0) {
                                            step = 1;
                                            break prepared;
                                        }
                                        if (!more) {
                                            step = 0;
                                            break prepared;
                                        }
                                    }
                                    if (!flag) {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // A new iterator over the same collection is requested, so the
                                // second pass starts again from the first handler.
                                Object[] restartArgs = Reflect.noArgs();
                                Method restartMethod = Reflect.method(-8695679246840511598L, seed);
                                try {
                                    current = (Iterator) restartMethod.invoke(children, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (seedLow < 0) {
                                    phase = 0;
                                    continue;
                                }
                                // The new iterator replaces the used-up one, and step 0 makes the
                                // second-pass loop check for a next element before taking one.
                                iterator = current;
                                step = 0;
                            }
                            // Second pass: stops at the first handler whose asset is not ready
                            while (true) {
                                // step 1 means the check for a next element has just been made and
                                // more holds its answer; step 0 means that check comes next.
                                if (step != 0) {
                                    if (more) {
                                        Object[] nextArgs = Reflect.noArgs();
                                        Method nextMethod = Reflect.method(-8695868428415723370L, seed);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(iterator, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Handler handler = (Handler) next;
                                        Object[] secondArgs = Reflect.args(secondPassKey);
                                        Method secondMethod = Reflect.method(-8704794787842689735L, seed);
                                        try {
                                            // The second-pass call runs on each handler before its
                                            // Asset is read; unlike the first pass, an exception
                                            // here ends the refresh and is rethrown after the
                                            // finishing call.
                                            secondMethod.invoke(handler, secondArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] assetArgs = Reflect.noArgs();
                                        Method assetMethod = Reflect.method(-8697207127354268591L, seed);
                                        Asset asset;
                                        try {
                                            asset = (Asset) assetMethod.invoke(handler, assetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        try {
                                            if (!flag) {
                                                return;
                                            }
                                            Object ready = asset;
                                            if (seedMiddle >= 0) {
                                                // A handler without an Asset is passed over and the
                                                // loop moves on to the next one.
                                                if (asset == null) {
                                                    step = 0;
                                                    continue;
                                                }
                                                Object[] readyArgs = Reflect.args(readyKey);
                                                Method readyMethod = Reflect.method(-8699813811785338211L, seed);
                                                try {
                                                    ready = readyMethod.invoke(asset, readyArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            boolean isReady = (Boolean) ready;
                                            // The first handler whose asset reports not ready is
                                            // passed, with the client and a key, to a method of
                                            // this object, and the pass ends there without
                                            // visiting later handlers.
                                            if (!isReady) {
                                                Object[] attachArgs = Reflect.args(client, handler, attachKey);
                                                Method attachMethod = Reflect.method(-8679820938492086919L, seed);
                                                try {
                                                    attachMethod.invoke(this, attachArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                break;
                                            }
                                        } catch (Throwable e) {
                                            throw relay(e);
                                        }
                                        step = 0;
                                        continue;
                                    }
                                    // more false means the iterator is used up and the refresh
                                    // ends normally.
                                    break;
                                }
                                Object[] moreArgs = Reflect.noArgs();
                                Method moreMethod = Reflect.method(-8695766462894720271L, seed);
                                try {
                                    more = (Boolean) moreMethod.invoke(iterator, moreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                step = 1;
                            }
                            break refresh;
                        }
                    }
                } catch (Throwable e) {
                    // On a failing exit the finishing call still runs on the field's object, with
                    // finishKey, before the throwable is rethrown.
                    Object listener = Reflect.field(-8679935696160635513L, seed).get(this);
                    Object[] finishArgs = Reflect.args(finishKey);
                    Method finishMethod = Reflect.method(-8703512614971816859L, seed);
                    try {
                        finishMethod.invoke(listener, finishArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    throw e;
                }
            }
            // A normal exit ends with the same finishing call, made with finishKey on the object
            // read from the same field id.
            Object listener = Reflect.field(-8679935696160635513L, seed).get(this);
            Object[] finishArgs = Reflect.args(finishKey);
            Method finishMethod = Reflect.method(-8703512614971816859L, seed);
            try {
                finishMethod.invoke(listener, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Wraps updateInBackground(async) in a Runnable and passes it to a method of the
     * application-wide executor from AppExecutorUtil; the seed only resolves that method.
     */
    @Override
    public void updateAsync(long seed, boolean async) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures this and the async flag; all other state is read from fields
            // when the Runnable runs.
            Object[] args = Reflect.args((Runnable) () -> updateInBackground(async));
            Method method = Reflect.method(-5328041092130288725L, seed);
            try {
                method.invoke(appExecutorService, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up an object through a field's owner and prepares it; then, unless the request is
     * async, filters assets with isReadyNode, runs a static check on the result, calls a fallback
     * when the check is false, and ends with a finishing call on the same owner.
     */
    private void updateInBackground(boolean isAsync) {
        try {
            // Uses a fixed seed instead of one from a caller, so every run derives the same seven
            // keys.
            long seed = 90984996389959L;
            long lookupKey = seed ^ 0x1496b4b1e7f8L;
            long prepareKey = seed ^ 0x674733e0d475L;
            long asyncKey = seed ^ 0x5e70262a42c9L;
            long filterKey = seed ^ 0x683edc297c8bL;
            long checkKey = seed ^ 0x69158850d1c1L;
            long fallbackKey = seed ^ 0x2b54a20cc5a4L;
            long finishKey = seed ^ 0xbfe7f69e132L;
            boolean flag = RemoteService.secondaryFlag();
            // The lookup, async, filter, fallback and finishing calls all target the object read
            // from this field id, which is later cast to RemoteService.
            Object owner = Reflect.field(-4197455190211065934L, seed).get(this);
            Object[] lookupArgs = Reflect.args(lookupKey);
            Method lookupMethod = Reflect.method(-4245092106200267146L, seed);
            Object target;
            try {
                target = lookupMethod.invoke(owner, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The looked-up object is prepared before any check runs, on every path, the async one
            // included.
            Object[] prepareArgs = Reflect.args(prepareKey);
            Method prepareMethod = Reflect.method(-4245184782588995628L, seed);
            try {
                prepareMethod.invoke(target, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RemoteService service;
            done: {
                Throwable failure;
                failed: {
                    boolean checked;
                    check: {
                        try {
                            // With the secondary flag off, an async request runs a single method
                            // on the owner and returns, with no filter, fallback or finishing call
                            // after it; with the flag set, checked is just isAsync, so a non-async
                            // request goes to the fallback without filtering.
                            checked = isAsync;
                            if (flag) {
                                break check;
                            }
                            if (checked) {
                                Object asyncOwner = Reflect.field(-4197455190211065934L, seed).get(this);
                                Object[] asyncArgs = Reflect.args(asyncKey);
                                Method asyncMethod = Reflect.method(-4244885465527047775L, seed);
                                try {
                                    asyncMethod.invoke(asyncOwner, asyncArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!flag) {
                                    return;
                                }
                            }
                        } catch (IllegalStateException e) {
                            throw relay(e);
                        }
                        try {
                            service = (RemoteService) Reflect.field(-4197455190211065934L, seed).get(this);
                            if (flag) {
                                break done;
                            }
                            // The filter call receives false, the isReadyNode predicate and a key;
                            // its result goes with checkKey to a static method whose Boolean
                            // answer is stored in checked.
                            Object[] filterArgs = Reflect.args(false,
                                    (Predicate<Asset>) RemoteTreeNode::isReadyNode, filterKey);
                            Method filterMethod = Reflect.method(-4223200929062536544L, seed);
                            Object filtered;
                            try {
                                filtered = filterMethod.invoke(service, filterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] checkArgs = Reflect.args(checkKey, filtered);
                            Method checkMethod = Reflect.method(-4249109714444763668L, seed);
                            try {
                                checked = (Boolean) checkMethod.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            // A failure in the filter or check is kept and rethrown only after the
                            // finishing call has run.
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        // A false check triggers a fallback method on the owner; a true one goes
                        // straight to finishing.
                        if (!checked) {
                            Object fallbackOwner = Reflect.field(-4197455190211065934L, seed).get(this);
                            Object[] fallbackArgs = Reflect.args(fallbackKey);
                            Method fallbackMethod = Reflect.method(-4204306952773510665L, seed);
                            try {
                                fallbackMethod.invoke(fallbackOwner, fallbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    service = (RemoteService) Reflect.field(-4197455190211065934L, seed).get(this);
                    break done;
                }
                // The failure path makes the same finishing call as the success path, passing
                // finishKey and the value of a second field of this object, then throws the stored
                // failure.
                Object failedOwner = Reflect.field(-4197455190211065934L, seed).get(this);
                Object[] finishArgs = Reflect.args(finishKey,
                        Reflect.field(-4198072801488191870L, seed).get(this));
                Method finishMethod = Reflect.method(-4223054493354504886L, seed);
                try {
                    finishMethod.invoke(failedOwner, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Success ends with the finishing call on the service, passing finishKey and the value
            // of the same second field.
            Object[] finishArgs = Reflect.args(finishKey,
                    Reflect.field(-4198072801488191870L, seed).get(this));
            Method finishMethod = Reflect.method(-4223054493354504886L, seed);
            try {
                finishMethod.invoke(service, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Predicate handed to the filter call in updateInBackground.
     */
    private static boolean isReadyNode(Asset asset) {
        try {
            long seed = 12438778776679L;
            long readyKey = seed ^ 0x7e6bd122efdeL;
            boolean flag = RemoteService.primaryFlag();
            try {
                // With the primary flag off, the answer is only whether the asset is an
                // AssetLocation; with it on, anything else passes (a null asset too) and an
                // AssetLocation passes only when its Boolean method called with readyKey returns
                // true.
                boolean result = asset instanceof AssetLocation;
                if (!flag) {
                    return result;
                }
                if (!result) {
                    return true;
                }
                AssetLocation location = (AssetLocation) asset;
                Object[] readyArgs = Reflect.args(readyKey);
                Method readyMethod = Reflect.method(-8269242711670847321L, seed);
                try {
                    result = (Boolean) readyMethod.invoke(location, readyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!flag) {
                    return result;
                }
                if (result) {
                    return true;
                }
                return false;
            } catch (IllegalStateException e) {
                throw relay(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a message with String.format from three entries of the string table, one serving as
     * the format and two as its arguments, and always throws IllegalStateException with it.
     */
    private static void reportNull(int index) {
        long seed = 43660856833147L;
        // Each decode call combines its two constant expressions with the low 32 bits of the seed
        // to pick and decrypt an entry.
        String message = String.format(decode(-1780717020 - -24786, 1780717020 - 22250, (int) seed),
                decode(-1780717020 - -24787, 1780717020 - (char) -29254, (int) seed),
                decode(-1780717020 - -24784, 1780717020 - 29479, (int) seed));
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged, so throw relay(e) rethrows the same object without wrapping.
     */
    private static Throwable relay(Throwable e) {
        return e;
    }

    // Decrypts an entry of the string table once and caches it
    private static String decode(int id, int keyA, int keyB) {
        // The table index is id XOR keyB XOR a constant, masked to 16 bits; it must fall within
        // the three-entry table, or the array access throws.
        int index = (id ^ keyB ^ 0x7e8d) & 0xffff;
        // Work happens on the first request for an index; later calls return the cached interned
        // string.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the entry's first encrypted character selects a value from a
            // 256-entry table, which offsets both starting keys.
            switch (chars[0] & 0xff) {
                case 0: shift = 132; break;
                case 1: shift = 110; break;
                case 2: shift = 148; break;
                case 3: shift = 89; break;
                case 4: shift = 75; break;
                case 5: shift = 207; break;
                case 6: shift = 178; break;
                case 7: shift = 210; break;
                case 8: shift = 196; break;
                case 9: shift = 131; break;
                case 10: shift = 230; break;
                case 11: shift = 98; break;
                case 12: shift = 100; break;
                case 13: shift = 214; break;
                case 14: shift = 59; break;
                case 15: shift = 7; break;
                case 16: shift = 163; break;
                case 17: shift = 187; break;
                case 18: shift = 64; break;
                case 19: shift = 2; break;
                case 20: shift = 146; break;
                case 21: shift = 136; break;
                case 22: shift = 88; break;
                case 23: shift = 185; break;
                case 24: shift = 248; break;
                case 25: shift = 31; break;
                case 26: shift = 33; break;
                case 27: shift = 251; break;
                case 28: shift = 6; break;
                case 29: shift = 119; break;
                case 30: shift = 149; break;
                case 31: shift = 77; break;
                case 32: shift = 22; break;
                case 33: shift = 225; break;
                case 34: shift = 23; break;
                case 35: shift = 169; break;
                case 36: shift = 192; break;
                case 37: shift = 222; break;
                case 38: shift = 60; break;
                case 39: shift = 239; break;
                case 40: shift = 193; break;
                case 41: shift = 164; break;
                case 42: shift = 54; break;
                case 43: shift = 129; break;
                case 44: shift = 233; break;
                case 45: shift = 215; break;
                case 46: shift = 36; break;
                case 47: shift = 197; break;
                case 48: shift = 47; break;
                case 49: shift = 237; break;
                case 50: shift = 220; break;
                case 51: shift = 9; break;
                case 52: shift = 219; break;
                case 53: shift = 106; break;
                case 54: shift = 124; break;
                case 55: shift = 61; break;
                case 56: shift = 85; break;
                case 57: shift = 229; break;
                case 58: shift = 90; break;
                case 59: shift = 78; break;
                case 60: shift = 11; break;
                case 61: shift = 101; break;
                case 62: shift = 254; break;
                case 63: shift = 79; break;
                case 64: shift = 241; break;
                case 65: shift = 253; break;
                case 66: shift = 252; break;
                case 67: shift = 108; break;
                case 68: shift = 29; break;
                case 69: shift = 171; break;
                case 70: shift = 120; break;
                case 71: shift = 194; break;
                case 72: shift = 174; break;
                case 73: shift = 172; break;
                case 74: shift = 250; break;
                case 75: shift = 14; break;
                case 76: shift = 76; break;
                case 77: shift = 183; break;
                case 78: shift = 112; break;
                case 79: shift = 127; break;
                case 80: shift = 168; break;
                case 81: shift = 190; break;
                case 82: shift = 34; break;
                case 83: shift = 43; break;
                case 84: shift = 209; break;
                case 85: shift = 204; break;
                case 86: shift = 56; break;
                case 87: shift = 232; break;
                case 88: shift = 143; break;
                case 89: shift = 39; break;
                case 90: shift = 107; break;
                case 91: shift = 41; break;
                case 92: shift = 115; break;
                case 93: shift = 16; break;
                case 94: shift = 245; break;
                case 95: shift = 0; break;
                case 96: shift = 109; break;
                case 97: shift = 175; break;
                case 98: shift = 236; break;
                case 99: shift = 242; break;
                case 100: shift = 166; break;
                case 101: shift = 144; break;
                case 102: shift = 159; break;
                case 103: shift = 4; break;
                case 104: shift = 58; break;
                case 105: shift = 81; break;
                case 106: shift = 126; break;
                case 107: shift = 177; break;
                case 108: shift = 231; break;
                case 109: shift = 255; break;
                case 110: shift = 28; break;
                case 111: shift = 13; break;
                case 112: shift = 158; break;
                case 113: shift = 97; break;
                case 114: shift = 161; break;
                case 115: shift = 3; break;
                case 116: shift = 221; break;
                case 117: shift = 147; break;
                case 118: shift = 96; break;
                case 119: shift = 157; break;
                case 120: shift = 26; break;
                case 121: shift = 235; break;
                case 122: shift = 238; break;
                case 123: shift = 17; break;
                case 124: shift = 15; break;
                case 125: shift = 227; break;
                case 126: shift = 103; break;
                case 127: shift = 208; break;
                case 128: shift = 42; break;
                case 129: shift = 165; break;
                case 130: shift = 191; break;
                case 131: shift = 246; break;
                case 132: shift = 167; break;
                case 133: shift = 10; break;
                case 134: shift = 94; break;
                case 135: shift = 95; break;
                case 136: shift = 202; break;
                case 137: shift = 228; break;
                case 138: shift = 224; break;
                case 139: shift = 122; break;
                case 140: shift = 121; break;
                case 141: shift = 160; break;
                case 142: shift = 48; break;
                case 143: shift = 74; break;
                case 144: shift = 70; break;
                case 145: shift = 87; break;
                case 146: shift = 173; break;
                case 147: shift = 133; break;
                case 148: shift = 201; break;
                case 149: shift = 63; break;
                case 150: shift = 49; break;
                case 151: shift = 92; break;
                case 152: shift = 46; break;
                case 153: shift = 188; break;
                case 154: shift = 71; break;
                case 155: shift = 234; break;
                case 156: shift = 116; break;
                case 157: shift = 130; break;
                case 158: shift = 155; break;
                case 159: shift = 205; break;
                case 160: shift = 189; break;
                case 161: shift = 114; break;
                case 162: shift = 216; break;
                case 163: shift = 211; break;
                case 164: shift = 82; break;
                case 165: shift = 203; break;
                case 166: shift = 212; break;
                case 167: shift = 240; break;
                case 168: shift = 140; break;
                case 169: shift = 226; break;
                case 170: shift = 68; break;
                case 171: shift = 67; break;
                case 172: shift = 186; break;
                case 173: shift = 35; break;
                case 174: shift = 195; break;
                case 175: shift = 52; break;
                case 176: shift = 134; break;
                case 177: shift = 80; break;
                case 178: shift = 20; break;
                case 179: shift = 66; break;
                case 180: shift = 176; break;
                case 181: shift = 156; break;
                case 182: shift = 141; break;
                case 183: shift = 83; break;
                case 184: shift = 73; break;
                case 185: shift = 145; break;
                case 186: shift = 8; break;
                case 187: shift = 150; break;
                case 188: shift = 18; break;
                case 189: shift = 55; break;
                case 190: shift = 91; break;
                case 191: shift = 102; break;
                case 192: shift = 137; break;
                case 193: shift = 72; break;
                case 194: shift = 86; break;
                case 195: shift = 117; break;
                case 196: shift = 24; break;
                case 197: shift = 84; break;
                case 198: shift = 213; break;
                case 199: shift = 182; break;
                case 200: shift = 206; break;
                case 201: shift = 65; break;
                case 202: shift = 30; break;
                case 203: shift = 27; break;
                case 204: shift = 218; break;
                case 205: shift = 53; break;
                case 206: shift = 123; break;
                case 207: shift = 151; break;
                case 208: shift = 198; break;
                case 209: shift = 223; break;
                case 210: shift = 244; break;
                case 211: shift = 93; break;
                case 212: shift = 217; break;
                case 213: shift = 162; break;
                case 214: shift = 153; break;
                case 215: shift = 181; break;
                case 216: shift = 1; break;
                case 217: shift = 135; break;
                case 218: shift = 45; break;
                case 219: shift = 19; break;
                case 220: shift = 104; break;
                case 221: shift = 57; break;
                case 222: shift = 243; break;
                case 223: shift = 118; break;
                case 224: shift = 69; break;
                case 225: shift = 62; break;
                case 226: shift = 128; break;
                case 227: shift = 170; break;
                case 228: shift = 21; break;
                case 229: shift = 25; break;
                case 230: shift = 139; break;
                case 231: shift = 179; break;
                case 232: shift = 113; break;
                case 233: shift = 200; break;
                case 234: shift = 99; break;
                case 235: shift = 51; break;
                case 236: shift = 125; break;
                case 237: shift = 32; break;
                case 238: shift = 105; break;
                case 239: shift = 111; break;
                case 240: shift = 12; break;
                case 241: shift = 152; break;
                case 242: shift = 138; break;
                case 243: shift = 50; break;
                case 244: shift = 249; break;
                case 245: shift = 154; break;
                case 246: shift = 184; break;
                case 247: shift = 142; break;
                case 248: shift = 247; break;
                case 249: shift = 180; break;
                case 250: shift = 40; break;
                case 251: shift = 5; break;
                case 252: shift = 38; break;
                case 253: shift = 44; break;
                case 254: shift = 37; break;
                default: shift = 199; break;
            }
            // Example: if keyA ^ keyB were 0x1234 and the selected value 0x40, evenKey = 0x34 -
            // 0x40 = -12, wrapped to 244, and oddKey = 0x12 - 0x40 = -46, wrapped to 210.
            int mixed = keyA ^ keyB;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of the mixed value seed the key for odd positions; its upper 16 bits
            // play no part.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, and each is updated after every
            // character it handles; since the keys stay below 256, only the low byte of each
            // character changes.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the character
                    // just produced, so each output depends on all earlier ones of the same
                    // parity; a key of 0x01, for instance, rotates to 0x20 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated requests and equal strings elsewhere share one
            // instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at call sites and the cast is erased, so any
        // Throwable is thrown as is without a throws clause; the RuntimeException return type lets
        // callers write throw sneakyThrow(t) so that the path visibly ends.
        throw (T) thrown;
    }
}
