/*
 * Builds and wires a set of editor-host nodes at construction time. It validates the node list,
 * indexes a few nodes by class, picks the RootNode, attaches to settings and context, then
 * subscribes listeners so signals and dialog events flow between this builder and every node.
 * Almost every call goes through ReflectionHelper, which turns a numeric id plus a long key into a
 * Field or Method. Keys travel either whole or split into high char, middle char and low int.
 * Branches depend on the key's sign and on ControlFlags.state() or mode(). Error text comes from a
 * lazily decoded string table.
 */
package com.intellij.ide.action.runner;

import com.intellij.ide.core.AiTermsSettings;
import com.intellij.ide.core.ApplicationHandle;
import com.intellij.ide.consent.ConsentStep;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ActionTarget;
import com.intellij.ide.dialogs.ApplicationContext;
import com.intellij.ide.core.dialogs.DialogEvent;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.core.signals.Signal;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * The constructor does all of the wiring, and update refreshes from looked-up settings. The
 * private methods have signatures that match the argument lists the reflective calls build. For
 * example, checkNodes takes (long, List), indexByClass takes (List, char, char, int) and addNode
 * takes (long, EditorHost).
 */
public class TreeNodeBuilder extends CacheLoader implements Flagged {

    /**
     * Assigned once in the constructor from the Map returned by the static index call. That call's
     * (List, char, char, int) arguments match indexByClass.
     */
    private final Map<ActionTarget, EditorHost> nodesByKey;
    /**
     * Holds the node unwrapped from the first-of-class lookup made with RootNode.class. It is
     * assigned after the index exists and before attach and the listeners are registered.
     */
    @NotNull
    private final RootNode root;
    private boolean built;
    /**
     * Ciphertext entries produced by the static initializer. decodeString reads one entry by slot
     * and only ever works on a copy of it.
     */
    private static final String[] encodedStrings4;
    /**
     * Per-slot cache of decoded text with the same 22 slots as the ciphertext. It is filled on
     * first request, so later requests for the same slot reuse the interned string.
     */
    private static final String[] decodedStrings4;

    // Fields and methods are resolved through ReflectionHelper from the derived keys.
    public TreeNodeBuilder(@NotNull long key, @NotNull ApplicationHandle handle, @NotNull AiTermsSettings settings,
                           @NotNull ApplicationContext context, @NotNull List nodes) throws IllegalAccessException {
        // Each sub-key is the caller's key XORed with its own constant. One key passed in
        // therefore yields a distinct key for every downstream call, and changing the caller's key
        // changes all of them together.
        long superKey = key ^ 0x4fd7fb138eaL;
        long checkKey = key ^ 0x3b5b28af1d7cL;
        long indexKey = key ^ 0x2a50f4ea60f3L;
        // The index call takes its key in three pieces: bits 63-48 and 47-32 as chars and bits
        // 31-0 as an int. For example, 0x0001000200000003L splits into 1, 2 and 3, and
        // indexByClass rejoins them into the same long.
        int indexKeyHigh = (int) (indexKey >>> 48);
        int indexKeyMiddle = (int) (indexKey << 16 >>> 48);
        int indexKeyLow = (int) (indexKey << 32 >>> 32);
        long findKey = key ^ 0x4e2b250055e7L;
        long attachKey = key ^ 0x132463b6e629L;
        // listenerKey and nodeListenerKey use the same XOR constant, so they are always equal. The
        // listener on this builder and every per-node subscription receive the same key value.
        long listenerKey = key ^ 0x372b8d3e4ea1L;
        long nodeListenerKey = key ^ 0x372b8d3e4ea1L;
        // Read once here and reused inside the subscription loop to decide whether iteration
        // continues past each node.
        int state = ControlFlags.state();
        // Each null argument sends a distinct id (0 to 3) to valueOf, which always ends by
        // throwing. Nothing below therefore runs with a null handle, settings, context or list.
        if (handle == null) {
            valueOf(0);
        }
        if (settings == null) {
            valueOf(1);
        }
        if (context == null) {
            valueOf(2);
        }
        if (nodes == null) {
            valueOf(3);
        }
        // The superclass receives the XOR-derived superKey rather than the raw key. It also
        // receives an ActionContext read from a static field resolved by id.
        super(handle, settings, superKey, context,
                (ActionContext) ReflectionHelper.field(8303214831454811363L, key).get(null));
        // Everything after the super call sits in one try block. Any Throwable, checked or not, is
        // therefore rethrown unchanged through sneakyThrow, although the constructor only declares
        // IllegalAccessException.
        try {
            // Resets a boolean instance field to false before any listener can run. addNode also
            // tests a boolean field first and returns early while it is true.
            ReflectionHelper.field(8348243009290277261L, key).setBoolean(this, false);
            // Validation comes first. The (checkKey, nodes) arguments match checkNodes, which
            // throws IllegalStateException for a list that fails its checks, so a rejected list
            // never gets an index or listeners.
            Object[] checkArguments = ReflectionHelper.args(checkKey, nodes);
            Method checkMethod = ReflectionHelper.method(8348192005832259676L, key);
            try {
                checkMethod.invoke(this, checkArguments);
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever the target throws in InvocationTargetException, and
                // getTargetException unwraps it. Callers therefore see the original
                // IllegalStateException or IllegalArgumentException. Every reflective call in this
                // class repeats this pattern.
                throw e.getTargetException();
            }
            // Builds the lookup map with the split index key. The call is static (null receiver),
            // matching indexByClass.
            Object[] indexArguments = ReflectionHelper.args(nodes, (char) indexKeyHigh, (char) indexKeyMiddle,
                    indexKeyLow);
            Method indexMethod = ReflectionHelper.method(8348377787791470306L, key);
            Map index;
            try {
                index = (Map) indexMethod.invoke(null, indexArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Assigned before attach and before the listeners are registered, so the map already
            // exists by the time any of them runs.
            nodesByKey = index;
            // (nodes, findKey, RootNode.class) matches findFirstOfClass. That method returns an
            // Optional holding the first node whose class is RootNode or a subclass of it.
            Object[] findArguments = ReflectionHelper.args(nodes, findKey, RootNode.class);
            Method findMethod = ReflectionHelper.method(8348285031377868367L, key);
            Object rootCandidate;
            try {
                rootCandidate = findMethod.invoke(null, findArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier builds an IllegalStateException whose message is two table strings with
            // the settings' String.valueOf text between them. Its decode key is a fixed constant,
            // not the constructor key, so the message does not vary with the caller's key.
            Object[] orElseArguments = ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
                long decodeKey = 98497227851281L;
                String text = String.valueOf(settings);
                return new IllegalStateException(decodeString(-742904760 - -21775, -742904760 - -(char) -13826,
                        (int) decodeKey) + text
                        + decodeString(-742904760 - -21773, -742904760 - -(char) -12132, (int) decodeKey));
            });
            Method orElseMethod = ReflectionHelper.method(8348537431074728544L, key);
            Object rootValue;
            try {
                // Called on the Optional with the exception supplier as its only argument. The
                // result is cast to RootNode and stored, so root is set before attachNode and the
                // listeners run.
                rootValue = orElseMethod.invoke(rootCandidate, orElseArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            root = (RootNode) rootValue;
            // (attachKey, settings, context) matches attachNode. That method registers a factory
            // and two key registrations on this builder. When the context reports the same
            // settings object, it also wires listeners to each child.
            Object[] attachArguments = ReflectionHelper.args(attachKey, settings, context);
            Method attachMethod = ReflectionHelper.method(8348460952987733709L, key);
            try {
                attachMethod.invoke(this, attachArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Registers a Consumer<EditorHost> on this builder. Each node it receives is passed
            // with a derived key to a method taking (long, EditorHost), the shape of addNode.
            // Nodes delivered later therefore go through the same LicenseController attach logic.
            Object[] listenerArguments = ReflectionHelper.args(
                    ReflectionHelper.field(8346382958560916908L, key).get(null), listenerKey,
                    (Consumer<EditorHost>) node -> {
                        try {
                            // Lambdas derive keys from their own constants rather than from the
                            // constructor's key, so their behaviour is the same for every
                            // instance.
                            long lambdaKey = 55538117030317L;
                            Object[] addArguments = ReflectionHelper.args(lambdaKey ^ 0x6e57b8cf7ea3L, node);
                            Method addMethod = ReflectionHelper.method(-5515089414506591692L, lambdaKey);
                            try {
                                addMethod.invoke(this, addArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            Method listenerMethod = ReflectionHelper.method(8324788634948753595L, key);
            try {
                listenerMethod.invoke(this, listenerArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Walks the node list through an Iterator that is obtained and advanced by reflective
            // calls. The traversal is in list order, one subscription per visited node.
            Object[] iteratorArguments = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(8105073724824988391L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With ControlFlags.state() at zero every pass continues, so each node gets exactly
            // one subscription. A non-zero state stops after the first node. With a positive key
            // it returns from the constructor and skips the dialog-event registration; otherwise
            // it breaks the loop and that registration still runs.
            while (true) {
                Object[] hasNextArguments = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(8099331710271585455L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArguments = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(8099520916963111896L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EditorHost node = (EditorHost) next;
                // Each node gets a Consumer<Signal> that calls back into this builder with the
                // signal. Signals raised by any node in the list therefore reach the builder.
                Object[] subscribeArguments = ReflectionHelper.args(
                        ReflectionHelper.field(8333210058368842941L, key).get(null), nodeListenerKey,
                        (Consumer<Signal>) signal -> {
                            try {
                                long lambdaKey = 57332339178598L;
                                long splitKey = lambdaKey ^ 0x3a700f358e0eL;
                                // The split key is interleaved with the payload: high char, a
                                // static field value, the signal, middle char, low int. The same
                                // order appears in every split-key call in this class.
                                Object[] handleArguments = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                        ReflectionHelper.field(-85601701217898025L, lambdaKey).get(null), signal,
                                        (char) (int) (splitKey << 16 >>> 48), (int) (splitKey << 32 >>> 32));
                                Method handleMethod = ReflectionHelper.method(-120581222251570661L, lambdaKey);
                                try {
                                    handleMethod.invoke(this, handleArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                // Invoked on the node itself, so the subscription belongs to that node and not to
                // the builder.
                Method subscribeMethod = ReflectionHelper.method(8333847846054539396L, key);
                try {
                    subscribeMethod.invoke(node, subscribeArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int current = state;
                // A positive key returns on a non-zero state. Any other key falls to the zero test
                // below, which either continues or breaks.
                if (key > 0L) {
                    if (current != 0) {
                        return;
                    }
                    current = state;
                }
                if (current == 0) {
                    continue;
                }
                break;
            }
            // Reuses the method id used for the EditorHost listener, now with a
            // Consumer<DialogEvent>. That consumer fans each dialog event out to every node in the
            // original list, in list order.
            Object[] eventArguments = ReflectionHelper.args(
                    ReflectionHelper.field(8333393923919652736L, key).get(null), listenerKey,
                    (Consumer<DialogEvent>) event -> nodes.forEach((Consumer<EditorHost>) node -> {
                        try {
                            long lambdaKey = 11969060008006L;
                            long splitKey = lambdaKey ^ 0x4b67511822eL;
                            Object[] forwardArguments = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                    ReflectionHelper.field(-942250094496799030L, lambdaKey).get(null), event,
                                    (char) (int) (splitKey << 16 >>> 48), (int) (splitKey << 32 >>> 32));
                            Method forwardMethod = ReflectionHelper.method(-942641727466555408L, lambdaKey);
                            try {
                                forwardMethod.invoke(node, forwardArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }));
            Method eventMethod = ReflectionHelper.method(8324788634948753595L, key);
            try {
                eventMethod.invoke(this, eventArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejects a node list that lacks the required shape. With a non-zero mode and a positive key,
     * it fails if the list's no-argument boolean query is true, then requires a RootNode, then a
     * LicenseController. For example, [RootNode, LicenseController] passes when the query is
     * false, while [RootNode] fails at the final check. Each failure is an IllegalStateException
     * embedding the looked-up settings text.
     */
    private void checkNodes(@NotNull long key, @NotNull List nodes) {
        try {
            // Split key for the lookup call, passed as high char, middle char and low int.
            long lookupKey = key ^ 0x5847a4b32658L;
            int lookupKeyHigh = (int) (lookupKey >>> 48);
            int lookupKeyMiddle = (int) (lookupKey << 16 >>> 48);
            int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
            int mode = ControlFlags.mode();
            Object found = nodes;
            if (mode != 0) {
                // A null list is reported through valueOf's shape with id 4, which throws
                // IllegalArgumentException. This check only runs when mode is non-zero.
                if (found == null) {
                    Object[] failArguments = ReflectionHelper.args(4);
                    Method failMethod = ReflectionHelper.method(7973871083963715979L, key);
                    try {
                        failMethod.invoke(null, failArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Replaces found with the result of a lookup on this. The result is later cast to
                // AiTermsSettings and used only in the error messages.
                Object[] lookupArguments = ReflectionHelper.args((char) lookupKeyHigh,
                        ReflectionHelper.field(7984325100940568525L, key).get(null), (char) lookupKeyMiddle,
                        lookupKeyLow);
                Method lookupMethod = ReflectionHelper.method(7990131299889244557L, key);
                try {
                    found = lookupMethod.invoke(this, lookupArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            AiTermsSettings settings = (AiTermsSettings) found;
            Object[] queryArguments = ReflectionHelper.noArgs();
            // A no-argument boolean query on the list itself. Its result seeds matched before the
            // class checks run.
            Method queryMethod = ReflectionHelper.method(7913998509053244460L, key);
            boolean matched;
            try {
                matched = (Boolean) queryMethod.invoke(nodes, queryArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // current starts as mode and is re-read from mode inside the block. All class checks
            // are gated on it being non-zero.
            int current = mode;
            checks:
            {
                // With a positive key, the inner key < 0 test never breaks, so current is
                // refreshed and the LicenseController step follows the RootNode step. With a
                // non-positive key and non-zero mode, only the second step runs, and it then
                // requires the query result to be true.
                if (key > 0L) {
                    if (current != 0) {
                        if (matched) {
                            String text = String.valueOf(settings);
                            throw new IllegalStateException(decodeString(932300910 - (char) -8900,
                                    932300910 - (char) -4777, (int) key) + text
                                    + decodeString(932300910 - (char) -8901, 932169840 + (char) -16678, (int) key));
                        }
                        // ContainerUtil.exists stops at the first match, so matched only records
                        // whether some element is a RootNode, not how many are.
                        matched = ContainerUtil.exists(nodes, node -> isRootNodeInstance((EditorHost) node));
                    }
                    if (key < 0L) {
                        break checks;
                    }
                    current = mode;
                }
                // The second step throws when matched is false coming in. It then asks whether any
                // element is a LicenseController.
                if (current != 0) {
                    if (!matched) {
                        String text = String.valueOf(settings);
                        throw new IllegalStateException(decodeString(932300910 - (char) -8898,
                                932169840 + (char) -10907, (int) key) + text
                                + decodeString(932300910 - (char) -8899, -932169840 + -(char) -18390, (int) key));
                    }
                    matched = ContainerUtil.exists(nodes, node -> isLicenseControllerInstance((EditorHost) node));
                }
            }
            // Final gate: matched must be true after the block. When mode is zero the block is
            // skipped, so this tests the raw query result.
            if (!matched) {
                String text = String.valueOf(settings);
                throw new IllegalStateException(decodeString(932300910 - (char) -8904, 932169840 + (char) -11337,
                        (int) key) + text
                        + decodeString(932300910 - (char) -8905, -932169840 + -(char) -11147, (int) key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Connects this builder to settings and context. It checks arguments and registers a node
     * factory (non-negative keys only), then makes two key registrations. When the context returns
     * the very same settings object, it adds an entry from the context's text and wires listeners
     * between this builder and each child.
     */
    private void attachNode(@NotNull long key, @NotNull AiTermsSettings settings, @NotNull ApplicationContext context) {
        try {
            // Each step gets its own XOR-derived key. The register, settings, add and children
            // keys are then split into high char, middle char and low int for methods that take
            // the key in pieces.
            long factoryKey = key ^ 0x6af997fd0442L;
            long registerKey = key ^ 0x4a8535f6e54dL;
            int registerKeyHigh = (int) (registerKey >>> 48);
            int registerKeyMiddle = (int) (registerKey << 16 >>> 48);
            int registerKeyLow = (int) (registerKey << 32 >>> 32);
            long settingsKey = key ^ 0x773f8f077ecbL;
            int settingsKeyHigh = (int) (settingsKey >>> 48);
            int settingsKeyMiddle = (int) (settingsKey << 16 >>> 48);
            int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
            long textKey = key ^ 0x44c12801ccc8L;
            long addKey = key ^ 0x48e2d345777eL;
            int addKeyHigh = (int) (addKey >>> 48);
            int addKeyMiddle = (int) (addKey << 16 >>> 48);
            int addKeyLow = (int) (addKey << 32 >>> 32);
            long childrenKey = key ^ 0x86ac625fc51L;
            int childrenKeyHigh = (int) (childrenKey >>> 48);
            int childrenKeyMiddle = (int) (childrenKey << 16 >>> 48);
            int childrenKeyLow = (int) (childrenKey << 32 >>> 32);
            // Same constant for both, so the node listener and the child listener receive equal
            // keys.
            long nodeListenerKey = key ^ 0x240fee88a888L;
            long listenerKey = key ^ 0x240fee88a888L;
            int mode = ControlFlags.mode();
            // A null settings is reported with id 5 and a null context with id 6. The distinct ids
            // let valueOf choose the message for each argument.
            if (settings == null) {
                Object[] failArguments = ReflectionHelper.args(5);
                Method failMethod = ReflectionHelper.method(-7638727292953072930L, key);
                try {
                    failMethod.invoke(null, failArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The factory registration runs only for non-negative keys.
            if (key >= 0L) {
                if (context == null) {
                    Object[] failArguments = ReflectionHelper.args(6);
                    Method failMethod = ReflectionHelper.method(-7638727292953072930L, key);
                    try {
                        failMethod.invoke(null, failArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] factoryArguments = ReflectionHelper.args(
                        ReflectionHelper.field(-7638848031456799867L, key).get(null), factoryKey,
                        ReflectionHelper.field(-7669274984380846539L, key).get(null),
                        ReflectionHelper.field(-7638750085052431813L, key).get(null),
                        (BiFunction<Holder, ActionTarget, EditorHost>) (holder, target) -> {
                            try {
                                long lambdaKey = 79450474556310L;
                                long queryKey = lambdaKey ^ 0x6567ab74aac7L;
                                // With state at zero, lookup runs in this order. If a query on the
                                // holder is non-null, a RootNode-typed instance field answers.
                                // Otherwise the node stored for the target is fetched; failing
                                // that, the first value of the same map; failing that, the
                                // RootNode field. For example, an empty map and a null holder
                                // query end at the RootNode.
                                int flags = ControlFlags.state();
                                Object found;
                                lookup:
                                {
                                    Object[] queryArguments = ReflectionHelper.args(queryKey);
                                    Method queryMethod = ReflectionHelper.method(2963986519891277429L, lambdaKey);
                                    try {
                                        found = queryMethod.invoke(holder, queryArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A non-zero state skips both lookups and returns the holder
                                    // query's result cast to EditorHost, even when that result is
                                    // null.
                                    if (flags != 0) {
                                        break lookup;
                                    }
                                    if (found != null) {
                                        return (RootNode) ReflectionHelper.field(2975875065142826689L, lambdaKey)
                                                .get(this);
                                    }
                                    // Single-argument lookup of target in an instance field
                                    // holding a map-like index. A null result moves on to the
                                    // first-value fallback.
                                    Object index = ReflectionHelper.field(2976646284235619715L, lambdaKey).get(this);
                                    Object[] getArguments = ReflectionHelper.args(target);
                                    Method getMethod = ReflectionHelper.method(3044930056120844423L, lambdaKey);
                                    try {
                                        found = getMethod.invoke(index, getArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                EditorHost node = (EditorHost) found;
                                EditorHost result;
                                fallback:
                                {
                                    result = node;
                                    if (flags != 0) {
                                        break fallback;
                                    }
                                    if (result != null) {
                                        return node;
                                    }
                                    // Takes the values of the same index, streams them and asks
                                    // for the first. For a LinkedHashMap that is the earliest
                                    // inserted entry.
                                    Object index = ReflectionHelper.field(2976646284235619715L, lambdaKey).get(this);
                                    Object[] valuesArguments = ReflectionHelper.noArgs();
                                    Method valuesMethod = ReflectionHelper.method(3059969297029769487L, lambdaKey);
                                    Object values;
                                    try {
                                        values = valuesMethod.invoke(index, valuesArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] streamArguments = ReflectionHelper.noArgs();
                                    Method streamMethod = ReflectionHelper.method(3015800977610981985L, lambdaKey);
                                    Object valueStream;
                                    try {
                                        valueStream = streamMethod.invoke(values, streamArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] firstArguments = ReflectionHelper.noArgs();
                                    Method firstMethod = ReflectionHelper.method(2975819327706508913L, lambdaKey);
                                    Object firstValue;
                                    try {
                                        firstValue = firstMethod.invoke(valueStream, firstArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Called on the first-value result with null as its only
                                    // argument. Whenever it yields null, the code below falls back
                                    // to the RootNode field.
                                    Object[] orElseArguments = ReflectionHelper.args(null);
                                    Method orElseMethod = ReflectionHelper.method(2976778250710081437L, lambdaKey);
                                    Object fallbackNode;
                                    try {
                                        fallbackNode = orElseMethod.invoke(firstValue, orElseArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    result = (EditorHost) fallbackNode;
                                }
                                if (flags != 0) {
                                    return result;
                                }
                                // A non-null result from either lookup wins over the RootNode
                                // fallback.
                                if (result != null) {
                                    return result;
                                }
                                return (RootNode) ReflectionHelper.field(2975875065142826689L, lambdaKey).get(this);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                Method factoryMethod = ReflectionHelper.method(-7638900545355985496L, key);
                try {
                    factoryMethod.invoke(this, factoryArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // First registration: the key set of a dependency read from an instance field is
            // copied into a new ArrayList. The registered list is a snapshot that later changes to
            // that set do not alter.
            char registerHigh = (char) registerKeyHigh;
            Object registerField = ReflectionHelper.field(-7639138046228189765L, key).get(null);
            Object dependency = ReflectionHelper.field(-7639195042329984720L, key).get(this);
            Object[] keysArguments = ReflectionHelper.noArgs();
            Method keysMethod = ReflectionHelper.method(-7566951631079475557L, key);
            Set keys;
            try {
                keys = (Set) keysMethod.invoke(dependency, keysArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArguments = ReflectionHelper.args(registerHigh, registerField, new ArrayList(keys),
                    (char) registerKeyMiddle, registerKeyLow);
            Method registerMethod = ReflectionHelper.method(-7705398441192476328L, key);
            try {
                registerMethod.invoke(this, registerArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second registration uses the same method and split key, but passes two static field
            // values instead of a key list.
            Object[] secondRegisterArguments = ReflectionHelper.args((char) registerKeyHigh,
                    ReflectionHelper.field(-7638750085052431813L, key).get(null),
                    ReflectionHelper.field(-7587682936793654267L, key).get(null), (char) registerKeyMiddle,
                    registerKeyLow);
            Method secondRegisterMethod = ReflectionHelper.method(-7705398441192476328L, key);
            try {
                secondRegisterMethod.invoke(this, secondRegisterArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Asks the context for its settings. The comparison below is by reference, so an equal
            // but distinct settings object skips all child wiring and the method simply ends.
            Object[] settingsArguments = ReflectionHelper.args((char) settingsKeyHigh, (char) settingsKeyMiddle,
                    settingsKeyLow);
            Method settingsMethod = ReflectionHelper.method(-7687840563000164886L, key);
            AiTermsSettings contextSettings;
            try {
                contextSettings = (AiTermsSettings) settingsMethod.invoke(context, settingsArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (settings == contextSettings) {
                Object[] textArguments = ReflectionHelper.args(textKey);
                Method textMethod = ReflectionHelper.method(-7687752851254270192L, key);
                String text;
                try {
                    // Text read from the context with a whole derived key. It is only added as an
                    // entry when non-null.
                    text = (String) textMethod.invoke(context, textArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object children = text;
                // With a non-negative key, the add and collectChildren steps run, and children
                // becomes collectChildren's list: a leading element followed by the dependents.
                if (key >= 0L) {
                    // A null text skips the add but not the child wiring that follows.
                    if (children != null) {
                        Object[] addArguments = ReflectionHelper.args(
                                ReflectionHelper.field(-7643762453171374398L, key).get(null), (char) addKeyHigh,
                                (char) addKeyMiddle, addKeyLow, text, new NodeOption[0]);
                        Method addMethod = ReflectionHelper.method(-7667018972050693070L, key);
                        try {
                            addMethod.invoke(this, addArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] childrenArguments = ReflectionHelper.args((char) childrenKeyHigh,
                            (char) childrenKeyMiddle, childrenKeyLow);
                    Method childrenMethod = ReflectionHelper.method(-7638973844273653971L, key);
                    try {
                        children = childrenMethod.invoke(this, childrenArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The children are walked through an Iterator obtained and advanced by reflective
                // calls, in the list's order.
                Object[] iteratorArguments = ReflectionHelper.noArgs();
                Method iteratorMethod = ReflectionHelper.method(-7615003437016724274L, key);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(children, iteratorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This is a do/while on mode. When mode is zero the body runs once, so at most the
                // first child is wired. Otherwise it repeats until hasNext is false, and that exit
                // returns from the method.
                do {
                    Object[] hasNextArguments = ReflectionHelper.noArgs();
                    Method hasNextMethod = ReflectionHelper.method(-7615718485414536570L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArguments = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-7616057045433166351L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    EditorHost node = (EditorHost) next;
                    // Each child is wired both ways. This builder gets a NodeEvent listener that
                    // forwards events to the child, and the child gets one that calls back into
                    // this builder. Both registrations use the same static field and equal keys.
                    Object[] nodeListenerArguments = ReflectionHelper.args(
                            ReflectionHelper.field(-7643762453171374398L, key).get(null), nodeListenerKey,
                            (Consumer<NodeEvent>) event -> {
                                try {
                                    long lambdaKey = 14940081276929L;
                                    long splitKey = lambdaKey ^ 0x3c234bcba69L;
                                    // node is declared inside the loop, so each forwarding lambda
                                    // captures its own child and not the last one iterated.
                                    Object[] forwardArguments = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                            ReflectionHelper.field(-3832651471086016026L, lambdaKey).get(null), event,
                                            (char) (int) (splitKey << 16 >>> 48), (int) (splitKey << 32 >>> 32));
                                    Method forwardMethod = ReflectionHelper.method(-3842670940374167625L, lambdaKey);
                                    try {
                                        forwardMethod.invoke(node, forwardArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                    Method nodeListenerMethod = ReflectionHelper.method(-7661040727763009902L, key);
                    try {
                        nodeListenerMethod.invoke(this, nodeListenerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listenerArguments = ReflectionHelper.args(
                            ReflectionHelper.field(-7643762453171374398L, key).get(null), listenerKey,
                            (Consumer<NodeEvent>) event -> {
                                try {
                                    long lambdaKey = 13779367344004L;
                                    long splitKey = lambdaKey ^ 0x2dcf4cbc5ecL;
                                    Object[] handleArguments = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                            ReflectionHelper.field(-5383298171118201245L, lambdaKey).get(null), event,
                                            (char) (int) (splitKey << 16 >>> 48), (int) (splitKey << 32 >>> 32));
                                    Method handleMethod = ReflectionHelper.method(-5354317438041026055L, lambdaKey);
                                    try {
                                        handleMethod.invoke(this, handleArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                    // Invoked on the child, not on this, so the child holds the listener that
                    // reports back to the builder.
                    Method listenerMethod = ReflectionHelper.method(-7669958565061536083L, key);
                    try {
                        listenerMethod.invoke(node, listenerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (mode != 0);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a fresh ArrayList on each call. It holds one leading element read from an instance
     * field, followed by every dependent reported by another instance field's object.
     */
    @NotNull
    private List collectChildren(char keyHigh, char keyMiddle, int keyLow) {
        try {
            // Rebuilds the long from its pieces. keyMiddle << 48 >>> 16 places the middle char in
            // bits 47-32, and keyLow << 32 >>> 32 drops the int's sign extension. For example,
            // high 1, middle 2 and low -1 give 0x00010002FFFFFFFFL, not a negative value.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object collector = ReflectionHelper.field(7614787623015087457L, key).get(this);
            Object[] sizeArguments = ReflectionHelper.noArgs();
            Method sizeMethod = ReflectionHelper.method(7582579215406534457L, key);
            int size;
            try {
                size = (Integer) sizeMethod.invoke(collector, sizeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Capacity is the reported size plus one for the leading element. A size of 4 starts
            // with room for 5, and the list still grows if more dependents arrive.
            ArrayList results = new ArrayList<>(size + 1);
            // The leading element is added first, so it always sits at index 0 ahead of the
            // dependents.
            Object[] addArguments = ReflectionHelper.args(ReflectionHelper.field(7615140993863816739L, key).get(this));
            Method addMethod = ReflectionHelper.method(7572844289148169604L, key);
            try {
                addMethod.invoke(results, addArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = ReflectionHelper.field(7614787623015087457L, key).get(this);
            Object[] dependentsArguments = ReflectionHelper.noArgs();
            Method dependentsMethod = ReflectionHelper.method(7680103173537458669L, key);
            Object dependents;
            try {
                dependents = dependentsMethod.invoke(source, dependentsArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // addAll appends the dependents in the order their collection iterates them.
            Object[] addAllArguments = ReflectionHelper.args(dependents);
            Method addAllMethod = ReflectionHelper.method(7615295874421134915L, key);
            try {
                addAllMethod.invoke(results, addAllArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keyLow > 0 && results == null) {
                Object[] failArguments = ReflectionHelper.args(7);
                Method failMethod = ReflectionHelper.method(7614673917438236303L, key);
                try {
                    failMethod.invoke(null, failArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Refreshes from settings looked up on this. The lookup runs first in every case. The method
     * returns without further effect when mode is zero or the lookup yields null; otherwise it
     * converts the settings and applies the result with a split key.
     */
    @Override
    public void update(long key) {
        try {
            long lookupKey = key ^ 0x22dcf0f590bbL;
            int lookupKeyHigh = (int) (lookupKey >>> 48);
            int lookupKeyMiddle = (int) (lookupKey << 16 >>> 48);
            int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
            long applyKey = key ^ 0x18612aa9a8fbL;
            int applyKeyHigh = (int) (applyKey >>> 48);
            int applyKeyMiddle = (int) (applyKey << 16 >>> 48);
            int applyKeyLow = (int) (applyKey << 32 >>> 32);
            int mode = ControlFlags.mode();
            Object[] lookupArguments = ReflectionHelper.args((char) lookupKeyHigh,
                    ReflectionHelper.field(-2869496670737231570L, key).get(null), (char) lookupKeyMiddle,
                    lookupKeyLow);
            Method lookupMethod = ReflectionHelper.method(-2881779783108763794L, key);
            Object found;
            try {
                found = lookupMethod.invoke(this, lookupArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AiTermsSettings settings = (AiTermsSettings) found;
            if (mode == 0) {
                return;
            }
            if (settings == null) {
                return;
            }
            char applyHigh = (char) applyKeyHigh;
            Object applyField = ReflectionHelper.field(-2871306527410494589L, key).get(null);
            // The settings are converted by a method on this before being applied. Only the
            // converted value reaches the apply call.
            Object[] convertArguments = ReflectionHelper.args(settings);
            Method convertMethod = ReflectionHelper.method(-2861979279191840640L, key);
            Object converted;
            try {
                converted = convertMethod.invoke(this, convertArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The converted value sits between the static field and the middle char, the same
            // interleaved order used by the other split-key calls.
            Object[] applyArguments = ReflectionHelper.args(applyHigh, applyField, converted, (char) applyKeyMiddle,
                    applyKeyLow);
            Method applyMethod = ReflectionHelper.method(-2835369916696036114L, key);
            try {
                applyMethod.invoke(this, applyArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Attaches a LicenseController at most once per success. It returns early when the guard field
     * is already true or the node is not a LicenseController. It also returns when a child lookup
     * on the node is not the sentinel object or a holder check refuses.
     */
    private void addNode(long key, EditorHost node) {
        try {
            long childKey = key ^ 0x683c2daf8526L;
            int childKeyHigh = (int) (childKey >>> 48);
            int childKeyMiddle = (int) (childKey << 16 >>> 48);
            int childKeyLow = (int) (childKey << 32 >>> 32);
            long rootCheckKey = key ^ 0x68bfa1a17d6bL;
            long skipKey = key ^ 0x795d17daf596L;
            long listKey = key ^ 0x71f06b574e5fL;
            long attachKey = key ^ 0x3863fd77eb7fL;
            int state = ControlFlags.state();
            EditorHost candidate;
            check:
            {
                // With state at zero, both guards apply in order: the flag, then the instanceof
                // test. With a non-zero state the flag alone decides, and candidate is taken as
                // node without the instanceof test.
                boolean flag = ReflectionHelper.field(-3613890307523793009L, key).getBoolean(this);
                if (state == 0) {
                    if (flag) {
                        return;
                    }
                    candidate = node;
                    if (state != 0) {
                        break check;
                    }
                    flag = candidate instanceof LicenseController;
                }
                if (!flag) {
                    return;
                }
                candidate = node;
            }
            LicenseController controller = (LicenseController) candidate;
            // Asks the node for a child using a static field and the split child key. The result
            // is checked against a sentinel next.
            Object[] childArguments = ReflectionHelper.args((char) childKeyHigh,
                    ReflectionHelper.field(-3623196647009380773L, key).get(null), (char) childKeyMiddle, childKeyLow);
            Method childMethod = ReflectionHelper.method(-3627827077023769141L, key);
            Object child;
            try {
                child = childMethod.invoke(node, childArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reference comparison with a static Sentinel field. Any other object ends the method
            // without attaching.
            if (child != (Sentinel) ReflectionHelper.field(-3623110606813038722L, key).get(null)) {
                return;
            }
            Object holderValue = controller;
            // With state at zero, a static boolean check on (rootCheckKey, controller) must pass.
            // The holder is then fetched from the node with a second static field. Otherwise the
            // controller itself is treated as the holder.
            if (state == 0) {
                Object[] rootArguments = ReflectionHelper.args(rootCheckKey, holderValue);
                Method rootMethod = ReflectionHelper.method(-3615117197262492080L, key);
                boolean isRoot;
                try {
                    isRoot = (Boolean) rootMethod.invoke(null, rootArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!isRoot) {
                    return;
                }
                Object[] holderArguments = ReflectionHelper.args((char) childKeyHigh,
                        ReflectionHelper.field(-3623234238384148976L, key).get(null), (char) childKeyMiddle,
                        childKeyLow);
                Method holderMethod = ReflectionHelper.method(-3627827077023769141L, key);
                try {
                    holderValue = holderMethod.invoke(node, holderArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Holder holder = (Holder) holderValue;
            Object result = holder;
            int current = state;
            register:
            {
                evaluate:
                {
                    // Example with a positive key and state zero. A true skip query returns.
                    // Otherwise the holder's list is fetched, and fetched again below if non-null,
                    // and its no-argument boolean query must be true to continue. A null list
                    // jumps past the acceptance check straight to the attach.
                    if (key >= 0L) {
                        if (current == 0) {
                            Object[] skipArguments = ReflectionHelper.args(skipKey);
                            Method skipMethod = ReflectionHelper.method(-3623031877647314032L, key);
                            boolean skip;
                            try {
                                skip = (Boolean) skipMethod.invoke(result, skipArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (skip) {
                                return;
                            }
                            Object[] listArguments = ReflectionHelper.args(listKey);
                            Method listMethod = ReflectionHelper.method(-3622540486108409107L, key);
                            try {
                                result = listMethod.invoke(holder, listArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (key <= 0L) {
                            break evaluate;
                        }
                        current = state;
                    }
                    if (current == 0) {
                        if (result == null) {
                            break register;
                        }
                        Object[] listArguments = ReflectionHelper.args(listKey);
                        Method listMethod = ReflectionHelper.method(-3622540486108409107L, key);
                        try {
                            result = listMethod.invoke(holder, listArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    List list = (List) result;
                    Object[] listCheckArguments = ReflectionHelper.noArgs();
                    Method listCheckMethod = ReflectionHelper.method(-3554998387700246702L, key);
                    try {
                        result = listCheckMethod.invoke(list, listCheckArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A false acceptance result returns before attach, leaving the guard false so a
                // later node can try again.
                boolean accepted = (Boolean) result;
                if (!accepted) {
                    return;
                }
            }
            // Attach happens on the controller, and only afterwards is the guard set to true. If
            // attach throws, the guard stays false and a later node can retry.
            Object[] attachArguments = ReflectionHelper.args(attachKey);
            Method attachMethod = ReflectionHelper.method(-3619028298578033792L, key);
            try {
                attachMethod.invoke(controller, attachArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(-3613890307523793009L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tells whether a view's holder is at a particular ConsentStep. A null holder or a true skip
     * query gives false; otherwise the holder's step is compared by reference with a static
     * ConsentStep field. With state at zero, a null view is first reported through valueOf's shape
     * with id 8.
     */
    private static boolean isRootNode(@NotNull long key, @NotNull CardView view) {
        try {
            long holderKey = key ^ 0x838c0ef84dL;
            int holderKeyHigh = (int) (holderKey >>> 48);
            int holderKeyMiddle = (int) (holderKey << 16 >>> 48);
            int holderKeyLow = (int) (holderKey << 32 >>> 32);
            long skipKey = key ^ 0x11e2b67b88fdL;
            long stepKey = key ^ 0x194fcaf63334L;
            int state = ControlFlags.state();
            Object holderValue = view;
            if (state == 0) {
                if (holderValue == null) {
                    Object[] failArguments = ReflectionHelper.args(8);
                    Method failMethod = ReflectionHelper.method(-5711205047290343522L, key);
                    try {
                        failMethod.invoke(null, failArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The holder is fetched from the view with a static field and the split holder
                // key. This only happens when state is zero; otherwise the view itself stays in
                // holderValue.
                Object[] holderArguments = ReflectionHelper.args((char) holderKeyHigh,
                        ReflectionHelper.field(-5717525941122743264L, key).get(null), (char) holderKeyMiddle,
                        holderKeyLow);
                Method holderMethod = ReflectionHelper.method(-5707126424308735840L, key);
                try {
                    holderValue = holderMethod.invoke(view, holderArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Holder holder = (Holder) holderValue;
            Object step = holder;
            int current = state;
            resolve:
            {
                // With a positive key, the inner key <= 0 test never breaks, so current is
                // refreshed from state. With state zero, the skip and step queries then run. With
                // a non-zero state the block exits and the holder object itself is compared below.
                if (key >= 0L) {
                    if (current == 0) {
                        if (step == null) {
                            return false;
                        }
                        step = holder;
                    }
                    if (key <= 0L) {
                        break resolve;
                    }
                    current = state;
                }
                if (current != 0) {
                    break resolve;
                }
                Object[] skipArguments = ReflectionHelper.args(skipKey);
                Method skipMethod = ReflectionHelper.method(-5705199757336826117L, key);
                boolean skip;
                try {
                    skip = (Boolean) skipMethod.invoke(step, skipArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (skip) {
                    return false;
                }
                // The step query runs only after the skip query returned false. Its result
                // replaces step for the final comparison.
                Object[] stepArguments = ReflectionHelper.args(stepKey);
                Method stepMethod = ReflectionHelper.method(-5705693347840462970L, key);
                try {
                    step = stepMethod.invoke(holder, stepArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Uses == rather than equals, so an equal but distinct ConsentStep gives false.
            return step == (ConsentStep) ReflectionHelper.field(-5700925771151861516L, key).get(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an insertion-ordered map from the node list. It takes the first node assignable to
     * Tagged, then LicenseController, then Keyed, and puts each under a key read from a static
     * field. Each first-of-class lookup yields an Optional, and the Consumer doing the put is
     * handed to that Optional.
     */
    private static Map indexByClass(@NotNull List nodes, char keyHigh, char keyMiddle, int keyLow) {
        try {
            // Same rejoining as collectChildren: high char to bits 63-48, middle char to bits
            // 47-32 and low int to bits 31-0 without sign extension.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long findKey = key ^ 0x647bd1ea3514L;
            if (nodes == null) {
                // A null list is reported with id 9, which valueOf turns into an
                // IllegalArgumentException.
                Object[] failArguments = ReflectionHelper.args(9);
                Method failMethod = ReflectionHelper.method(1380336291546131460L, key);
                try {
                    failMethod.invoke(null, failArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A LinkedHashMap keeps the put order Tagged, LicenseController, Keyed for anyone
            // iterating it. If two puts share a key, the later node replaces the earlier one but
            // keeps the first position.
            LinkedHashMap index = new LinkedHashMap<>();
            Object[] taggedArguments = ReflectionHelper.args(nodes, findKey, Tagged.class);
            Method taggedMethod = ReflectionHelper.method(1380418507922437820L, key);
            Object tagged;
            try {
                tagged = taggedMethod.invoke(null, taggedArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lambda keys are fixed constants, so the map keys come from static fields that do
            // not depend on the caller's key.
            Object[] taggedPutArguments = ReflectionHelper.args((Consumer<EditorHost>) node -> {
                try {
                    long lambdaKey = 43384045941458L;
                    Object[] putArguments = ReflectionHelper.args(
                            ReflectionHelper.field(-5527533034190920869L, lambdaKey).get(null), node);
                    Method putMethod = ReflectionHelper.method(-5500232872845578594L, lambdaKey);
                    try {
                        putMethod.invoke(index, putArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method taggedPutMethod = ReflectionHelper.method(1397332811420370324L, key);
            try {
                taggedPutMethod.invoke(tagged, taggedPutArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same first-of-class lookup and findKey as the Tagged pass, now with
            // LicenseController.class.
            Object[] controllerArguments = ReflectionHelper.args(nodes, findKey, LicenseController.class);
            Method controllerMethod = ReflectionHelper.method(1380418507922437820L, key);
            Object controller;
            try {
                controller = controllerMethod.invoke(null, controllerArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] controllerPutArguments = ReflectionHelper.args((Consumer<EditorHost>) node -> {
                try {
                    long lambdaKey = 22210027852275L;
                    Object[] putArguments = ReflectionHelper.args(
                            ReflectionHelper.field(1181476316906232531L, lambdaKey).get(null), node);
                    Method putMethod = ReflectionHelper.method(1191778322681122239L, lambdaKey);
                    try {
                        putMethod.invoke(index, putArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method controllerPutMethod = ReflectionHelper.method(1397332811420370324L, key);
            try {
                controllerPutMethod.invoke(controller, controllerPutArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Third pass with Keyed.class. A node that implements several of these types can be
            // put more than once, once per pass that finds it first.
            Object[] keyedArguments = ReflectionHelper.args(nodes, findKey, Keyed.class);
            Method keyedMethod = ReflectionHelper.method(1380418507922437820L, key);
            Object keyed;
            try {
                keyed = keyedMethod.invoke(null, keyedArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] keyedPutArguments = ReflectionHelper.args((Consumer<EditorHost>) node -> {
                try {
                    long lambdaKey = 40144052965098L;
                    Object[] putArguments = ReflectionHelper.args(
                            ReflectionHelper.field(5715916846863014206L, lambdaKey).get(null), node);
                    Method putMethod = ReflectionHelper.method(5733993408980914854L, lambdaKey);
                    try {
                        putMethod.invoke(index, putArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method keyedPutMethod = ReflectionHelper.method(1397332811420370324L, key);
            try {
                keyedPutMethod.invoke(keyed, keyedPutArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return index;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * ContainerUtil.find returns the first element accepted by the predicate, or null when none
     * is. That value is passed to a static wrapping call whose result is returned as the Optional.
     */
    private static Optional findFirstOfClass(List list, long key, Class type) {
        try {
            Object[] arguments = ReflectionHelper.args(
                    (EditorHost) ContainerUtil.find(list, node -> matchesType(type, (EditorHost) node)));
            Method wrapMethod = ReflectionHelper.method(2770158938873361788L, key);
            try {
                return (Optional) wrapMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * isAssignableFrom is true for the exact class and for any subclass or implementation. For
     * example, with type Tagged, a node whose class implements Tagged matches.
     */
    private static boolean matchesType(Class type, EditorHost node) {
        return type.isAssignableFrom(node.getClass());
    }

    /**
     * Predicate for ContainerUtil.exists in checkNodes. instanceof is false for a null element.
     */
    private static boolean isLicenseControllerInstance(EditorHost holder) {
        return holder instanceof LicenseController;
    }

    /**
     * Predicate for the RootNode check in checkNodes. instanceof is false for a null element.
     */
    private static boolean isRootNodeInstance(EditorHost holder) {
        return holder instanceof RootNode;
    }

    /**
     * Always throws. It formats a message and throws IllegalStateException for id 7 and
     * IllegalArgumentException for every other id. Ids 0-3 come from the constructor's null
     * checks, and the reflective failure calls pass ids 4 to 9.
     */
    private static void valueOf(int id) {
        long key = 108651295700230L;
        int mode = ControlFlags.mode();
        String format;
        // The format string has one entry for id 7 and one shared by every other id.
        switch (id) {
            case 7:
                format = decodeString(-1507960350 - 26518, 1507960350 + 30226, (int) key);
                break;
            default:
                format = decodeString(-1507960350 - 26527, 1507960350 + 30644, (int) key);
                break;
        }

        // With a non-zero mode the argument count is 2 for id 7 and 3 for any other id. With mode
        // zero the count is the id itself.
        int count = id;
        if (mode != 0) {
            switch (id) {
                case 7:
                    count = 2;
                    break;
                default:
                    count = 3;
                    break;
            }
        }

        Object[] arguments = new Object[count];
        // Filled only when mode is non-zero, and each case then breaks after its own assignment.
        // For example, id 5 takes the 1/5 entry, id 9 the 3/4/9 entry and id 0 the default entry.
        if (mode != 0) {
            switch (id) {
                default:
                    arguments[0] = decodeString(-1507960350 - 26517, -1507960350 + -(char) -14828, (int) key);
                    if (mode != 0) {
                        break;
                    }
                case 1:
                case 5:
                    arguments[0] = decodeString(-1507960350 - 26516, -1507960350 + -(char) -25972, (int) key);
                    if (mode != 0) {
                        break;
                    }
                case 2:
                case 6:
                    arguments[0] = decodeString(-1507960350 - 26515, 1507960350 + (char) -28634, (int) key);
                    if (mode != 0) {
                        break;
                    }
                case 3:
                case 4:
                case 9:
                    arguments[0] = decodeString(-1507960350 - 26522, -1507960350 + -(char) -13803, (int) key);
                    if (mode != 0) {
                        break;
                    }
                case 7:
                    arguments[0] = decodeString(-1507960350 - 26521, -1507960350 - 23907, (int) key);
                    if (mode != 0) {
                        break;
                    }
                case 8:
                    arguments[0] = decodeString(-1507960350 - 26520, 1507960350 + 27943, (int) key);
            }
        }

        // With a non-zero mode, id 7 takes its own entry and every other id the default one. With
        // mode zero the default case falls through into case 7, so the case 7 entry is written
        // last.
        switch (id) {
            default:
                arguments[1] = decodeString(-1507960350 - 26519, 1507960350 + (char) -30424, (int) key);
                if (mode != 0) {
                    break;
                }
            case 7:
                arguments[1] = decodeString(-1507960350 - 26510, 1507960350 + (char) -32605, (int) key);
        }

        // With a non-zero mode, ids 4, 8 and 9 have their own entries and 5 and 6 share one. Id 7
        // writes nothing, which fits its two-element array, and all other ids take the default.
        // For id 6: count 3, arguments[0] from the 2/6 entry, arguments[1] default, arguments[2]
        // from the 5/6 entry.
        switch (id) {
            default:
                arguments[2] = decodeString(-1507960350 - 26509, -1507960350 + -(char) -19220, (int) key);
                if (mode != 0) {
                    break;
                }
            case 4:
                arguments[2] = decodeString(-1507960350 - 26508, -1507960350 - 27803, (int) key);
                if (mode != 0) {
                    break;
                }
            case 5:
            case 6:
                arguments[2] = decodeString(-1507960350 - 26507, 1507960350 + (char) -29927, (int) key);
                if (mode != 0) {
                    break;
                }
            case 7:
                if (mode != 0) {
                    break;
                }
            case 8:
                arguments[2] = decodeString(-1507960350 - 26514, 1507960350 + 29192, (int) key);
                if (mode != 0) {
                    break;
                }
            case 9:
                arguments[2] = decodeString(-1507960350 - 26513, 1507960350 + (char) -12590, (int) key);
        }

        // String.format ignores arguments beyond those the format uses, so a shared format can
        // receive three arguments.
        String message = String.format(format, arguments);
        RuntimeException exception;
        // The exception type follows the same id 7 split as the format choice.
        switch (id) {
            case 7:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decodeString(int index, int seed, int key) {
        // The callers' index arithmetic and key combine into the slot. Masking to the low 16 bits
        // keeps the slot non-negative.
        int slot = (index ^ key ^ 0xffff8742) & 0xffff;
        if (decodedStrings4[slot] == null) {
            // Works on a toCharArray copy, so the ciphertext entry itself is never modified.
            char[] buffer = encodedStrings4[slot].toCharArray();
            int base;
            // The low byte of the entry's first char selects a base value from a fixed 256-way
            // table. A low byte of 255 takes the default.
            switch (buffer[0] & 0xff) {
                case 0:
                    base = 73;
                    break;
                case 1:
                    base = 158;
                    break;
                case 2:
                    base = 212;
                    break;
                case 3:
                    base = 182;
                    break;
                case 4:
                    base = 147;
                    break;
                case 5:
                    base = 104;
                    break;
                case 6:
                    base = 110;
                    break;
                case 7:
                    base = 172;
                    break;
                case 8:
                    base = 184;
                    break;
                case 9:
                    base = 254;
                    break;
                case 10:
                    base = 232;
                    break;
                case 11:
                    base = 61;
                    break;
                case 12:
                    base = 195;
                    break;
                case 13:
                    base = 230;
                    break;
                case 14:
                    base = 183;
                    break;
                case 15:
                    base = 123;
                    break;
                case 16:
                    base = 76;
                    break;
                case 17:
                    base = 229;
                    break;
                case 18:
                    base = 28;
                    break;
                case 19:
                    base = 167;
                    break;
                case 20:
                    base = 228;
                    break;
                case 21:
                    base = 193;
                    break;
                case 22:
                    base = 68;
                    break;
                case 23:
                    base = 150;
                    break;
                case 24:
                    base = 210;
                    break;
                case 25:
                    base = 130;
                    break;
                case 26:
                    base = 86;
                    break;
                case 27:
                    base = 80;
                    break;
                case 28:
                    base = 194;
                    break;
                case 29:
                    base = 46;
                    break;
                case 30:
                    base = 239;
                    break;
                case 31:
                    base = 50;
                    break;
                case 32:
                    base = 94;
                    break;
                case 33:
                    base = 113;
                    break;
                case 34:
                    base = 203;
                    break;
                case 35:
                    base = 59;
                    break;
                case 36:
                    base = 129;
                    break;
                case 37:
                    base = 215;
                    break;
                case 38:
                    base = 214;
                    break;
                case 39:
                    base = 138;
                    break;
                case 40:
                    base = 112;
                    break;
                case 41:
                    base = 255;
                    break;
                case 42:
                    base = 152;
                    break;
                case 43:
                    base = 85;
                    break;
                case 44:
                    base = 43;
                    break;
                case 45:
                    base = 14;
                    break;
                case 46:
                    base = 99;
                    break;
                case 47:
                    base = 66;
                    break;
                case 48:
                    base = 133;
                    break;
                case 49:
                    base = 21;
                    break;
                case 50:
                    base = 96;
                    break;
                case 51:
                    base = 221;
                    break;
                case 52:
                    base = 235;
                    break;
                case 53:
                    base = 116;
                    break;
                case 54:
                    base = 9;
                    break;
                case 55:
                    base = 56;
                    break;
                case 56:
                    base = 92;
                    break;
                case 57:
                    base = 197;
                    break;
                case 58:
                    base = 236;
                    break;
                case 59:
                    base = 97;
                    break;
                case 60:
                    base = 160;
                    break;
                case 61:
                    base = 218;
                    break;
                case 62:
                    base = 24;
                    break;
                case 63:
                    base = 90;
                    break;
                case 64:
                    base = 126;
                    break;
                case 65:
                    base = 67;
                    break;
                case 66:
                    base = 107;
                    break;
                case 67:
                    base = 23;
                    break;
                case 68:
                    base = 227;
                    break;
                case 69:
                    base = 205;
                    break;
                case 70:
                    base = 180;
                    break;
                case 71:
                    base = 224;
                    break;
                case 72:
                    base = 196;
                    break;
                case 73:
                    base = 111;
                    break;
                case 74:
                    base = 200;
                    break;
                case 75:
                    base = 175;
                    break;
                case 76:
                    base = 213;
                    break;
                case 77:
                    base = 188;
                    break;
                case 78:
                    base = 95;
                    break;
                case 79:
                    base = 120;
                    break;
                case 80:
                    base = 243;
                    break;
                case 81:
                    base = 121;
                    break;
                case 82:
                    base = 140;
                    break;
                case 83:
                    base = 37;
                    break;
                case 84:
                    base = 248;
                    break;
                case 85:
                    base = 148;
                    break;
                case 86:
                    base = 98;
                    break;
                case 87:
                    base = 199;
                    break;
                case 88:
                    base = 7;
                    break;
                case 89:
                    base = 146;
                    break;
                case 90:
                    base = 192;
                    break;
                case 91:
                    base = 105;
                    break;
                case 92:
                    base = 109;
                    break;
                case 93:
                    base = 41;
                    break;
                case 94:
                    base = 225;
                    break;
                case 95:
                    base = 64;
                    break;
                case 96:
                    base = 155;
                    break;
                case 97:
                    base = 181;
                    break;
                case 98:
                    base = 173;
                    break;
                case 99:
                    base = 162;
                    break;
                case 100:
                    base = 201;
                    break;
                case 101:
                    base = 75;
                    break;
                case 102:
                    base = 159;
                    break;
                case 103:
                    base = 33;
                    break;
                case 104:
                    base = 161;
                    break;
                case 105:
                    base = 72;
                    break;
                case 106:
                    base = 139;
                    break;
                case 107:
                    base = 222;
                    break;
                case 108:
                    base = 168;
                    break;
                case 109:
                    base = 31;
                    break;
                case 110:
                    base = 39;
                    break;
                case 111:
                    base = 253;
                    break;
                case 112:
                    base = 13;
                    break;
                case 113:
                    base = 108;
                    break;
                case 114:
                    base = 101;
                    break;
                case 115:
                    base = 77;
                    break;
                case 116:
                    base = 211;
                    break;
                case 117:
                    base = 45;
                    break;
                case 118:
                    base = 249;
                    break;
                case 119:
                    base = 106;
                    break;
                case 120:
                    base = 71;
                    break;
                case 121:
                    base = 156;
                    break;
                case 122:
                    base = 134;
                    break;
                case 123:
                    base = 206;
                    break;
                case 124:
                    base = 165;
                    break;
                case 125:
                    base = 144;
                    break;
                case 126:
                    base = 6;
                    break;
                case 127:
                    base = 233;
                    break;
                case 128:
                    base = 149;
                    break;
                case 129:
                    base = 27;
                    break;
                case 130:
                    base = 178;
                    break;
                case 131:
                    base = 250;
                    break;
                case 132:
                    base = 60;
                    break;
                case 133:
                    base = 3;
                    break;
                case 134:
                    base = 142;
                    break;
                case 135:
                    base = 35;
                    break;
                case 136:
                    base = 163;
                    break;
                case 137:
                    base = 226;
                    break;
                case 138:
                    base = 88;
                    break;
                case 139:
                    base = 1;
                    break;
                case 140:
                    base = 170;
                    break;
                case 141:
                    base = 122;
                    break;
                case 142:
                    base = 11;
                    break;
                case 143:
                    base = 84;
                    break;
                case 144:
                    base = 202;
                    break;
                case 145:
                    base = 186;
                    break;
                case 146:
                    base = 81;
                    break;
                case 147:
                    base = 69;
                    break;
                case 148:
                    base = 18;
                    break;
                case 149:
                    base = 36;
                    break;
                case 150:
                    base = 0;
                    break;
                case 151:
                    base = 70;
                    break;
                case 152:
                    base = 176;
                    break;
                case 153:
                    base = 16;
                    break;
                case 154:
                    base = 58;
                    break;
                case 155:
                    base = 223;
                    break;
                case 156:
                    base = 100;
                    break;
                case 157:
                    base = 171;
                    break;
                case 158:
                    base = 87;
                    break;
                case 159:
                    base = 125;
                    break;
                case 160:
                    base = 198;
                    break;
                case 161:
                    base = 8;
                    break;
                case 162:
                    base = 127;
                    break;
                case 163:
                    base = 44;
                    break;
                case 164:
                    base = 132;
                    break;
                case 165:
                    base = 29;
                    break;
                case 166:
                    base = 42;
                    break;
                case 167:
                    base = 4;
                    break;
                case 168:
                    base = 174;
                    break;
                case 169:
                    base = 245;
                    break;
                case 170:
                    base = 57;
                    break;
                case 171:
                    base = 49;
                    break;
                case 172:
                    base = 189;
                    break;
                case 173:
                    base = 131;
                    break;
                case 174:
                    base = 115;
                    break;
                case 175:
                    base = 145;
                    break;
                case 176:
                    base = 240;
                    break;
                case 177:
                    base = 40;
                    break;
                case 178:
                    base = 93;
                    break;
                case 179:
                    base = 74;
                    break;
                case 180:
                    base = 246;
                    break;
                case 181:
                    base = 20;
                    break;
                case 182:
                    base = 169;
                    break;
                case 183:
                    base = 102;
                    break;
                case 184:
                    base = 65;
                    break;
                case 185:
                    base = 25;
                    break;
                case 186:
                    base = 118;
                    break;
                case 187:
                    base = 15;
                    break;
                case 188:
                    base = 185;
                    break;
                case 189:
                    base = 157;
                    break;
                case 190:
                    base = 141;
                    break;
                case 191:
                    base = 12;
                    break;
                case 192:
                    base = 252;
                    break;
                case 193:
                    base = 83;
                    break;
                case 194:
                    base = 177;
                    break;
                case 195:
                    base = 82;
                    break;
                case 196:
                    base = 208;
                    break;
                case 197:
                    base = 204;
                    break;
                case 198:
                    base = 48;
                    break;
                case 199:
                    base = 78;
                    break;
                case 200:
                    base = 135;
                    break;
                case 201:
                    base = 128;
                    break;
                case 202:
                    base = 38;
                    break;
                case 203:
                    base = 143;
                    break;
                case 204:
                    base = 34;
                    break;
                case 205:
                    base = 217;
                    break;
                case 206:
                    base = 10;
                    break;
                case 207:
                    base = 247;
                    break;
                case 208:
                    base = 124;
                    break;
                case 209:
                    base = 114;
                    break;
                case 210:
                    base = 30;
                    break;
                case 211:
                    base = 231;
                    break;
                case 212:
                    base = 154;
                    break;
                case 213:
                    base = 117;
                    break;
                case 214:
                    base = 151;
                    break;
                case 215:
                    base = 62;
                    break;
                case 216:
                    base = 5;
                    break;
                case 217:
                    base = 244;
                    break;
                case 218:
                    base = 234;
                    break;
                case 219:
                    base = 26;
                    break;
                case 220:
                    base = 2;
                    break;
                case 221:
                    base = 190;
                    break;
                case 222:
                    base = 251;
                    break;
                case 223:
                    base = 22;
                    break;
                case 224:
                    base = 17;
                    break;
                case 225:
                    base = 220;
                    break;
                case 226:
                    base = 19;
                    break;
                case 227:
                    base = 32;
                    break;
                case 228:
                    base = 136;
                    break;
                case 229:
                    base = 53;
                    break;
                case 230:
                    base = 164;
                    break;
                case 231:
                    base = 79;
                    break;
                case 232:
                    base = 238;
                    break;
                case 233:
                    base = 241;
                    break;
                case 234:
                    base = 187;
                    break;
                case 235:
                    base = 166;
                    break;
                case 236:
                    base = 55;
                    break;
                case 237:
                    base = 63;
                    break;
                case 238:
                    base = 209;
                    break;
                case 239:
                    base = 89;
                    break;
                case 240:
                    base = 207;
                    break;
                case 241:
                    base = 137;
                    break;
                case 242:
                    base = 52;
                    break;
                case 243:
                    base = 54;
                    break;
                case 244:
                    base = 216;
                    break;
                case 245:
                    base = 219;
                    break;
                case 246:
                    base = 153;
                    break;
                case 247:
                    base = 242;
                    break;
                case 248:
                    base = 91;
                    break;
                case 249:
                    base = 179;
                    break;
                case 250:
                    base = 103;
                    break;
                case 251:
                    base = 119;
                    break;
                case 252:
                    base = 47;
                    break;
                case 253:
                    base = 237;
                    break;
                case 254:
                    base = 51;
                    break;
                default:
                    base = 191;
                    break;
            }
            // Two running keys come from seed ^ key: the low byte minus base for even positions,
            // and the next byte minus base for odd positions, each wrapped into 0-255. For
            // example, with mixed 0x1234 and base 64, evenKey = 0x34 - 64 = -12 → 244 and oddKey =
            // 0x12 - 64 = -46 → 210.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each char is XORed with its lane's key. That key is then rotated right by 3 within 8
            // bits and XORed with the char just produced, so each output depends on every earlier
            // one in its lane. For example, key 244 rotates to 30 | 128 = 158 before that XOR.
            for (int position = 0; position < buffer.length; position++) {
                char element = buffer[position];
                if (position % 2 == 0) {
                    buffer[position] = (char) (element ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[position]) & 0xff;
                } else {
                    buffer[position] = (char) (element ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[position]) & 0xff;
                }
            }
            // intern() makes equal decoded text share one String. This slot's cached value is
            // returned on every later call.
            decodedStrings4[slot] = new String(buffer).intern();
        }
        return decodedStrings4[slot];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable is rethrown as is, without
     * wrapping. The RuntimeException return type only lets callers write throw sneakyThrow(t); the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the encrypted string table read by decodeString.
    static {
        // Fills the 22-entry ciphertext table from packed text read in chunks. The first chunk is
        // 18 chars long, and each later chunk's length is the char just before it. Every char is
        // XORed with seed ^ a mask chosen by its position in the chunk.
        String[] ciphertext = new String[22];
        int offset = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0012';
        int position = -1;
        // The seed differs per source text: 41 for the first, 102 for the second.
        int seed = 41;
        boolean lastPart = false;
        while (true) {
            position++;
            // position starts at -1 and is incremented before each chunk. After the first chunk
            // this steps over the length char that precedes every chunk.
            char[] buffer = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index % 7, so positions 0 and 7 of a
                // chunk get the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                buffer[index] = (char) (buffer[index] ^ (seed ^ mask));
                index++;
            } while (index < buffer.length);
            ciphertext[offset++] = new String(buffer).intern();
            // If text remains, the char at the new position gives the next chunk's length.
            // Otherwise the loop either stops after the second source or resets for it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches to the second source with chunk length 10 and seed 102. lastPart makes the
            // loop stop once that source is consumed.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            position = -1;
            seed = 102;
            lastPart = true;
        }

        // The decoded cache starts empty, with the same 22 slots as the ciphertext, so each cached
        // slot lines up with its ciphertext entry.
        encodedStrings4 = ciphertext;
        decodedStrings4 = new String[22];
    }
}
