/*
 * Builds the session-side handler for one remote client. The constructor checks the given
 * ActionHandler list and groups it into a map keyed by ActionResult. It then finds the RemoteHost
 * among the handlers, binds entries specific to the client, and wires event consumers in both
 * directions between this object and each handler. Almost every call goes through a Method or
 * Field that CallHelper resolves from a numeric key, and each callee derives its own keys by XOR
 * from the one it receives. Message texts come from decryptString, which decodes entries of the
 * table filled by the static initializer and caches each one on first use.
 */
package com.intellij.ide.session;

import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.services.events.SessionEvent;
import com.intellij.ide.proxy.ActionResult;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.services.proxy.ProxyEvent;
import com.intellij.ide.services.proxy.ProxyMode;
import com.intellij.ide.services.state.OwnerState;
import com.intellij.util.containers.ContainerUtil;

import com.jetbrains.codeWithMe.model.CallHelper;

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

// Members of this class and its collaborators are reached through CallHelper by key.
public class ReflectiveModelHandler extends RemoteProxyBase implements ActionTarget {

    /**
     * The RemoteHost picked out of the constructor's handler list. It is assigned once, from the
     * value returned when the lookup result is invoked with the exception supplier.
     */
    private final RemoteHost session;
    /**
     * The grouped handlers, assigned from the grouping call's Object result through an unchecked
     * cast. Nothing in the constructor checks that the returned map really holds these generic
     * types.
     */
    private final Map<ActionResult, ActionHandler> handlers;
    private boolean initialized;
    /**
     * Holds 22 entries filled once by the static initializer. These are still in the form that
     * decryptString's second stage expects, and decryptString reads them by index.
     */
    private static final String[] decodedStrings;
    /**
     * A lazy cache the same length as decodedStrings. A null slot means the entry has not been
     * decoded yet, and a filled slot is returned as is on every later call.
     */
    private static final String[] internedStrings;

    // Decodes the packed string table.
    static {
        // The array length fixes the table at 22 entries, and both decryptString arrays assume
        // this size, so any index it computes must fall in 0..21.
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk holds 18 characters; the length of each later chunk is read from the
        // packed text itself.
        char chunkLength = '\u0012';
        // The position starts at -1 because each pass increments it first, which steps over the
        // length character that comes before every chunk.
        int position = -1;
        int seed = 59;
        boolean secondPart = false;
        while (true) {
            position++;
            // Each chunk is copied out, decoded in place and then turned into one table entry.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index and is XORed with the
                // pass seed. For example, index 9 gives 9 % 7 = 2, so mask 1, and with seed 59 the
                // character is XORed with 59 ^ 1 = 58.
                switch (index % 7) {
                    case 0: { mask = 60; break; }
                    case 1: { mask = 73; break; }
                    case 2: { mask = 1; break; }
                    case 3: { mask = 27; break; }
                    case 4: { mask = 14; break; }
                    case 5: { mask = 100; break; }
                    default: { mask = 78; break; }
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned and stored in the order they are decoded, so an entry's
            // position in the table is fixed by where its chunk sits in the packed text.
            decoded[count++] = new String(chars).intern();
            // The position moves past the chunk just decoded. If text remains, the character at
            // the new position gives the next chunk's length, and the increment at the top of the
            // loop then skips that character.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The loop runs two passes in total. The second pass ends the loop, and the first
            // switches to the second packed text.
            if (secondPart) {
                break;
            }
            // The second pass restarts at position -1 with its own first chunk length of 10 and
            // seed 37, and keeps appending to the same array.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\n';
            position = -1;
            seed = 37;
            secondPart = true;
        }
        // Only the decoded array is published here; the cache starts empty and decryptString fills
        // it on demand.
        decodedStrings = decoded;
        internedStrings = new String[22];
    }

    /**
     * The order of steps matters. The first reflective call gets the handler list before anything
     * else runs, and grouping and host lookup follow. The session and handlers fields are final,
     * so both are assigned before any later step can return. A failure at any step propagates
     * unchecked through rethrow and leaves no usable object.
     */
    public ReflectiveModelHandler(int keyHigh, @NotNull ClientSession clientSession, @NotNull ClientId2 clientId, short keyMiddle,
            @NotNull Callback callback, int keyLow, @NotNull List<ActionHandler> handlers) throws IllegalAccessException {
        // The three super arguments are the high 32, middle 16 and low 16 bits of the packed key
        // XOR a constant, which reverses packKey. For example, if the XOR gives 0x000100020003,
        // the parts are 1, (short) 2 and 3.
        super(clientSession, (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x45c6c687fab3L) >>> 32), clientId,
                (short) (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x45c6c687fab3L) << 32 >>> 48),
                (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x45c6c687fab3L) << 48 >>> 48), callback,
                (ProxyMode) CallHelper.field(-5739274024089657493L, packKey(keyHigh, keyMiddle, keyLow)).get(null));
        // The key is rebuilt after the super call because the super call must come first in the
        // constructor. Each derived key below is that key XOR a constant and is handed to the
        // matching callee.
        long key = packKey(keyHigh, keyMiddle, keyLow);
        long validateKey = key ^ 0x55f96003ae6L;
        long groupKey = key ^ 0x7b364d410215L;
        long lookupKey = key ^ 0x71b9215790b3L;
        long bindKey = key ^ 0x33feb6a39ebaL;
        long registerKey = key ^ 0x3ca2e3c8ecf9L;
        long subscribeKey = key ^ 0x3ca2e3c8ecf9L;
        // Later branches test only whether this array is null; its contents are never read in this
        // class.
        String[] flags = StringTables.table();
        try {
            // A boolean instance field is cleared first, before any consumer registered below can
            // run.
            CallHelper.field(-5744844398855610308L, key).setBoolean(this, false);
            Object[] validateArgs = CallHelper.args(handlers, validateKey);
            Method validate = CallHelper.method(-5744781373265430405L, key);
            try {
                // Every reflective call in this class follows this pattern.
                // InvocationTargetException is replaced by the exception the target itself threw,
                // so callers see the real failure instead of the reflection wrapper, and the outer
                // catch hands it to rethrow.
                validate.invoke(this, validateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupArgs = CallHelper.args(handlers, groupKey);
            Method group = CallHelper.method(-5744704813406788014L, key);
            Object grouped;
            try {
                grouped = group.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.handlers = (Map<ActionResult, ActionHandler>) grouped;
            // The lookup gets the list, lookupKey and RemoteHost.class as the type to search for.
            Object[] lookupArgs = CallHelper.args(handlers, lookupKey, RemoteHost.class);
            Method lookup = CallHelper.method(-5744663231887541028L, key);
            Object found;
            try {
                found = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier only builds the exception and never throws it. The message is the
            // client id placed between two decoded fragments, and String.valueOf prints a null id
            // as "null".
            Object[] missingArgs = CallHelper.args((Supplier<IllegalStateException>) () -> {
                long lambdaKey = 37441642355858L;
                String idText = String.valueOf(clientId);
                return new IllegalStateException(decryptString(-1882558410 - -15258, -1882558410 - -8818, (int) lambdaKey) + idText
                        + decryptString(-1882558410 - -15260, -1882558410 - -27893, (int) lambdaKey));
            });
            Method orElseThrow = CallHelper.method(-5744564456266993048L, key);
            Object host;
            try {
                // This method is invoked on the lookup result rather than on this, with the
                // supplier as its argument, and its return value becomes the session.
                host = orElseThrow.invoke(found, missingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.session = (RemoteHost) host;
            // The bind step gets the client id, the callback and bindKey, and runs after the
            // session is set.
            Object[] bindArgs = CallHelper.args(clientId, callback, bindKey);
            Method bind = CallHelper.method(-5744494010801243724L, key);
            try {
                bind.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A Consumer<ActionHandler> is registered together with a static value read by key.
            // Each handler it accepts is passed to a method on this using a fixed lambda key, so
            // the consumer does not depend on the constructor's key.
            Object[] registerArgs = CallHelper.args(registerKey,
                    CallHelper.field(-5744454212490876136L, key).get(null), (Consumer<ActionHandler>) target -> {
                try {
                    long lambdaKey = 88713939557857L;
                    Object[] callArgs = CallHelper.args(target, lambdaKey ^ 0x5f51ed0e3d73L);
                    Method call = CallHelper.method(-6955477081645678115L, lambdaKey);
                    try {
                        call.invoke(this, callArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Consumer.accept cannot declare checked exceptions, so rethrow carries any
                    // Throwable out of the lambda unchanged.
                    throw rethrow(thrown);
                }
            });
            Method register = CallHelper.method(-5721008150042379841L, key);
            try {
                register.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The iteration runs over the constructor's list parameter, not the grouped map, so
            // every handler is visited, including any the grouping left out.
            Object[] iteratorArgs = CallHelper.noArgs();
            Method iteratorMethod = CallHelper.method(-5511101634492760454L, key);
            Iterator<?> iterator;
            try {
                iterator = (Iterator<?>) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = CallHelper.noArgs();
                Method hasNextMethod = CallHelper.method(-5510205359585073003L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = CallHelper.noArgs();
                Method nextMethod = CallHelper.method(-5511240175990733265L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ActionHandler handler = (ActionHandler) next;
                try {
                    // For each handler, a Consumer<SessionEvent> is subscribed on that handler.
                    // Each event it receives is passed, together with a static value, to a method
                    // on this.
                    Object[] subscribeArgs = CallHelper.args(subscribeKey,
                            CallHelper.field(-5712939353589153990L, key).get(null), (Consumer<SessionEvent>) event -> {
                        try {
                            long lambdaKey = 64643267557138L;
                            Object[] callArgs = CallHelper.args(CallHelper.field(-758984540916958470L, lambdaKey).get(null),
                                    event, lambdaKey ^ 0x56aff9409e20L);
                            Method call = CallHelper.method(-782916961094225911L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method subscribe = CallHelper.method(-5713526265950918365L, key);
                    try {
                        subscribe.invoke(handler, subscribeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // After subscribing, the loop goes on to the next handler only while flags is
                    // non-null. With keyLow > 0 and flags null the constructor returns early,
                    // which skips the ProxyEvent registration below; with keyLow <= 0 and flags
                    // null the loop breaks after the first handler.
                    String[] check = flags;
                    if (keyLow > 0) {
                        if (check == null) {
                            return;
                        }
                        check = flags;
                    }
                    if (check != null) {
                        continue;
                    }
                } catch (IllegalStateException e) {
                    // unwrap returns its argument, so the IllegalStateException is rethrown
                    // unchanged.
                    throw unwrap(e);
                }
                break;
            }
            // This uses registerKey and the same method key as the earlier registration, so the
            // same registering method receives a different static value and a ProxyEvent consumer.
            Object[] eventArgs = CallHelper.args(registerKey,
                    CallHelper.field(-5713934248171085171L, key).get(null),
                    (Consumer<ProxyEvent>) event -> handlers.forEach((Consumer<ActionHandler>) target -> {
                try {
                    long lambdaKey = 21923395566620L;
                    Object[] callArgs = CallHelper.args(CallHelper.field(9113643320504953923L, lambdaKey).get(null),
                            event, lambdaKey ^ 0x7f95678b152eL);
                    Method call = CallHelper.method(9112141860514946423L, lambdaKey);
                    try {
                        call.invoke(target, callArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }));
            Method registerEvents = CallHelper.method(-5721008150042379841L, key);
            try {
                registerEvents.invoke(this, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Combines the three key parts into one lookup key.
    private static long packKey(int high, short middle, int low) {
        // The result is the int in the top 32 bits, then the short's 16 bits, then the low 16 bits
        // of the last int; any higher bits of low are dropped. For example, high 1, middle 2 and
        // low 3 give 0x000100020003, and a middle of -1 still takes only 0xFFFF.
        return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
    }

    /**
     * Checks the list and throws IllegalStateException naming the client id if a rule fails. For a
     * positive key with flags non-null, the list must be non-empty, must contain an instance of
     * RemoteHost and must contain an instance of SessionAware. For example, [remoteHost,
     * sessionAware] passes, while [remoteHost] alone fails at the last check.
     */
    private void validateHandlers(@NotNull List<ActionHandler> handlers, long key) {
        try {
            long clientKey = key ^ 0x143895a4f688L;
            String[] flags = StringTables.table();
            Object resolved = handlers;
            // When flags is non-null, the client id is resolved through a call on this with a
            // static value and clientKey. It is used only in the exception messages.
            if (flags != null) {
                Object[] resolveArgs = CallHelper.args(CallHelper.field(-8480793034413784800L, key).get(null), clientKey);
                Method resolve = CallHelper.method(-8468099516101438287L, key);
                try {
                    resolved = resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ClientId2 clientId = (ClientId2) resolved;
            Object[] emptyArgs = CallHelper.noArgs();
            Method isEmpty = CallHelper.method(-8527351959951964743L, key);
            boolean result;
            try {
                // This emptiness test becomes the first value of result, which the later checks
                // overwrite step by step.
                result = (Boolean) isEmpty.invoke(handlers, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] check = flags;
            checks: {
                // For a positive key with flags non-null, an empty list throws at once, and result
                // is then replaced by whether any handler is a RemoteHost.
                if (key >= 0L) {
                    if (check != null) {
                        if (result) {
                            String idText = String.valueOf(clientId);
                            throw new IllegalStateException(decryptString(-1918209450 - 29412, 1918209450 + (char) -22254,
                                    (int) key) + idText + decryptString(-1918209450 - 29411, 1918209450 + (char) -5774, (int) key));
                        }
                        result = ContainerUtil.exists(handlers, handler -> handler instanceof RemoteHost);
                    }
                    // Only key 0 reaches this break, because the outer test required key >= 0. The
                    // block then ends, and the final check tests the RemoteHost result alone.
                    if (key <= 0L) {
                        break checks;
                    }
                    check = flags;
                }
                if (check == null) {
                    break checks;
                }
                // This throws when no RemoteHost was found; otherwise result becomes whether any
                // handler is SessionAware, and the check after the block tests that.
                if (!result) {
                    String idText = String.valueOf(clientId);
                    throw new IllegalStateException(decryptString(-1918209450 - 29414, 1918209450 + (char) -8812, (int) key)
                            + idText + decryptString(-1918209450 - 29413, 1918209450 + (char) -4796, (int) key));
                }
                result = ContainerUtil.exists(handlers, handler -> handler instanceof SessionAware);
            }
            if (!result) {
                String idText = String.valueOf(clientId);
                throw new IllegalStateException(decryptString(-1918209450 - 29408, -1918209450 + -(char) -21432, (int) key) + idText
                        + decryptString(-1918209450 - 29407, -1918209450 + -(char) -11829, (int) key));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Wires the client's entries in a fixed order. For positive keys it first registers a handler
     * factory, and then it publishes the registry's keys and a default set. Only when the callback
     * reports this same client as owner does it announce the title and link each handler from the
     * source in both directions.
     */
    private void bindEntries(@NotNull ClientId2 clientId, @NotNull Callback callback, long key) {
        try {
            long registryKey = key ^ 0x5067d0d4b2c7L;
            long publishKey = key ^ 0x6128bab5455aL;
            long ownerKey = key ^ 0x4f8fef0a982cL;
            long titleKey = key ^ 0x44b74600c8b7L;
            int titleKeyHigh = (int) (titleKey >>> 32);
            int titleKeyMiddle = (int) (titleKey << 32 >>> 48);
            int titleKeyLow = (int) (titleKey << 48 >>> 48);
            long announceKey = key ^ 0xcca3ccd2b7eL;
            long sourceKey = key ^ 0x381fc4952dbaL;
            long forwardKey = key ^ 0xf5c556b7243L;
            long listenKey = key ^ 0xf5c556b7243L;
            String[] flags = StringTables.table();
            // The factory is registered only for positive keys, so for other keys the publishing
            // below runs without it.
            if (key > 0L) {
                Object[] registerArgs = CallHelper.args(CallHelper.field(3386050146090333602L, key).get(null), registryKey,
                        CallHelper.field(3316838215689270647L, key).get(null),
                        CallHelper.field(3386259843209015815L, key).get(null),
                        (BiFunction<CardState, ActionResult, ActionHandler>) (state, result) -> {
                    try {
                        long lambdaKey = 85485775574032L;
                        long stateKey = lambdaKey ^ 0x28a1509fdb69L;
                        String[] lambdaFlags = StringTables.table();
                        Object resolved;
                        Object[] stateArgs = CallHelper.args(stateKey);
                        Method stateOf = CallHelper.method(6224061563641887715L, lambdaKey);
                        try {
                            resolved = stateOf.invoke(state, stateArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        if (lambdaFlags != null) {
                            if (resolved != null) {
                                return (RemoteHost) CallHelper.field(6234996975330795994L, lambdaKey).get(this);
                            }
                            Object handlerMap = CallHelper.field(6234855755184932780L, lambdaKey).get(this);
                            Object[] getArgs = CallHelper.args(result);
                            Method get = CallHelper.method(6157302173015765360L, lambdaKey);
                            try {
                                resolved = get.invoke(handlerMap, getArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                        return (ActionHandler) resolved;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method register = CallHelper.method(3386082137123768077L, key);
                try {
                    register.invoke(this, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object defaultSource = CallHelper.field(3386289093627434886L, key).get(null);
            Object registry = CallHelper.field(3386399831933747156L, key).get(this);
            Object[] keySetArgs = CallHelper.noArgs();
            Method keySet = CallHelper.method(3297853578149589829L, key);
            Set<?> keys;
            try {
                keys = (Set<?>) keySet.invoke(registry, keySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The key set is copied into a new ArrayList, so the published list is a snapshot
            // rather than a live view of the registry.
            Object[] publishArgs = CallHelper.args(defaultSource, new ArrayList<>(keys), publishKey);
            Method publish = CallHelper.method(3339615572390079347L, key);
            try {
                publish.invoke(this, publishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The defaults go through the same publishing method with two static values, after the
            // key snapshot has been published.
            Object[] defaultsArgs = CallHelper.args(CallHelper.field(3386259843209015815L, key).get(null),
                    CallHelper.field(3309664396607010177L, key).get(null), publishKey);
            Method publishDefaults = CallHelper.method(3339615572390079347L, key);
            try {
                publishDefaults.invoke(this, defaultsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ownerQueryArgs = CallHelper.args(ownerKey);
            Method ownerQuery = CallHelper.method(3348126638259095306L, key);
            ClientId2 owner;
            try {
                // The owner comes from the callback and is compared with clientId just below.
                owner = (ClientId2) ownerQuery.invoke(callback, ownerQueryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This is an identity comparison, so an equal but distinct ClientId2 instance skips
            // the title and handler linking, and the method then ends.
            if (clientId == owner) {
                Object[] titleArgs = CallHelper.args(titleKeyHigh, (short) titleKeyMiddle, titleKeyLow);
                Method titleOf = CallHelper.method(3335025849184203306L, key);
                String title;
                try {
                    title = (String) titleOf.invoke(callback, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object source = title;
                // For positive keys, a non-null title is announced before the iteration source is
                // replaced by the result of a call on this.
                if (key > 0L) {
                    if (source != null) {
                        Object[] announceArgs = CallHelper.args(CallHelper.field(3378881754906608520L, key).get(null), title,
                                announceKey, new BindOption[0]);
                        Method announce = CallHelper.method(3323593413311758093L, key);
                        try {
                            announce.invoke(this, announceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] sourceArgs = CallHelper.args(sourceKey);
                    Method sourceOf = CallHelper.method(3386477633313141369L, key);
                    try {
                        source = sourceOf.invoke(this, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] iteratorArgs = CallHelper.noArgs();
                Method iteratorMethod = CallHelper.method(3260203423418048704L, key);
                Iterator<?> iterator;
                try {
                    iterator = (Iterator<?>) iteratorMethod.invoke(source, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The loop exits only through the return when hasNext is false. While flags is
                // non-null every handler is visited; with flags null only the first handler is
                // linked.
                do {
                    Object[] hasNextArgs = CallHelper.noArgs();
                    Method hasNextMethod = CallHelper.method(3260010838099621423L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArgs = CallHelper.noArgs();
                    Method nextMethod = CallHelper.method(3260069279849355413L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ActionHandler handler = (ActionHandler) next;
                    // The forward consumer is registered on this and passes each HandlerEvent to a
                    // method on this particular handler.
                    Object[] forwardArgs = CallHelper.args(forwardKey,
                            CallHelper.field(3378881754906608520L, key).get(null), (Consumer<HandlerEvent>) event -> {
                        try {
                            long lambdaKey = 92759511697593L;
                            Object[] callArgs = CallHelper.args(CallHelper.field(-8487761248850188455L, lambdaKey).get(null),
                                    event, lambdaKey ^ 0x38385601e18bL);
                            Method call = CallHelper.method(-8443806115396900398L, lambdaKey);
                            try {
                                call.invoke(handler, callArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method forward = CallHelper.method(3323892476094736133L, key);
                    try {
                        forward.invoke(this, forwardArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The listen consumer is registered on the handler and passes each
                    // HandlerEvent back to a method on this. Together with the forward consumer,
                    // this gives a two-way link per handler.
                    Object[] listenArgs = CallHelper.args(listenKey,
                            CallHelper.field(3378881754906608520L, key).get(null), (Consumer<HandlerEvent>) event -> {
                        try {
                            long lambdaKey = 85023372354555L;
                            Object[] callArgs = CallHelper.args(CallHelper.field(2411522657190399003L, lambdaKey).get(null),
                                    event, lambdaKey ^ 0x21311c574ac9L);
                            Method call = CallHelper.method(2435306873605219552L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method listen = CallHelper.method(3318952673620932505L, key);
                    try {
                        listen.invoke(handler, listenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (flags != null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a new list with one instance field's value first, followed by the values of a
     * registry field. The capacity count + 1 leaves room for that extra entry; for example, a
     * registry of size 3 yields a list of 4 with the single value at index 0.
     */
    @NotNull
    private List<ActionHandler> collectHandlers(long key) {
        try {
            Object registry = CallHelper.field(235542514685137518L, key).get(this);
            Object[] sizeArgs = CallHelper.noArgs();
            Method size = CallHelper.method(3355794893691906L, key);
            int count;
            try {
                count = (Integer) size.invoke(registry, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ArrayList<ActionHandler> list = new ArrayList<>(count + 1);
            try {
                Object[] addArgs = CallHelper.args(CallHelper.field(235682908066313240L, key).get(this));
                Method add = CallHelper.method(284842526801629304L, key);
                try {
                    add.invoke(list, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The registry is read again under the same key as for the size, so it is the same
                // field. If it changed in between, the capacity is only a hint and the list still
                // grows as needed.
                Object entries = CallHelper.field(235542514685137518L, key).get(this);
                Object[] valuesArgs = CallHelper.noArgs();
                Method values = CallHelper.method(50113502690584026L, key);
                Object contents;
                try {
                    contents = values.invoke(entries, valuesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addAllArgs = CallHelper.args(contents);
                Method addAll = CallHelper.method(235827531448296598L, key);
                try {
                    addAll.invoke(list, addAllArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return list;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void refresh(long key) {
        try {
            long clientKey = key ^ 0x454dfe9fd831L;
            long refreshKey = key ^ 0x6fcf12dcfbfL;
            String[] flags = StringTables.table();
            Object[] clientArgs = CallHelper.args(CallHelper.field(-6559639236443377767L, key).get(null), clientKey);
            Method client = CallHelper.method(-6574669217366869496L, key);
            Object resolved;
            try {
                resolved = client.invoke(this, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ClientId2 clientId = (ClientId2) resolved;
            if (flags == null) {
                return;
            }
            if (clientId == null) {
                return;
            }
            Object target = CallHelper.field(-6565508161162051694L, key).get(null);
            Object[] stateArgs = CallHelper.args(clientId);
            Method state = CallHelper.method(-6623290225374778401L, key);
            Object snapshot;
            try {
                snapshot = state.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The snapshot is taken before apply runs, so apply receives the state as read at that
            // moment.
            Object[] applyArgs = CallHelper.args(target, snapshot, refreshKey);
            Method apply = CallHelper.method(-6575865139231923818L, key);
            try {
                apply.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Attaches a SessionAware handler at most once per guard field. The handler must have the
     * expected kind, pass the static owner check, belong to a card that is not active, and have a
     * null or empty items list. Only then is it attached and the guard set.
     */
    private void attachHandler(ActionHandler handler, long key) {
        try {
            long kindKey = key ^ 0x202aa7d9de2eL;
            long ownerKey = key ^ 0x20fe98ff0d46L;
            int ownerKeyHigh = (int) (ownerKey >>> 32);
            int ownerKeyMiddle = (int) (ownerKey << 32 >>> 48);
            int ownerKeyLow = (int) (ownerKey << 48 >>> 48);
            long activeKey = key ^ 0x4110ad2c4b6cL;
            int activeKeyHigh = (int) (activeKey >>> 32);
            int activeKeyMiddle = (int) (activeKey << 32 >>> 48);
            int activeKeyLow = (int) (activeKey << 48 >>> 48);
            long itemsKey = key ^ 0x6ae05a022febL;
            long attachKey = key ^ 0x753c44b4d513L;
            String[] flags = StringTables.table();
            // The guard is read here and set to true after the attach, under the same field key.
            // Once an attach succeeds, later calls with flags non-null return immediately.
            boolean state = CallHelper.field(-6771717047099542916L, key).getBoolean(this);
            if (flags != null) {
                if (state) {
                    return;
                }
                // When flags is non-null, the guard result is replaced by the type test, so a
                // handler that is not SessionAware returns at the next check.
                state = handler instanceof SessionAware;
            }
            if (!state) {
                return;
            }
            SessionAware aware = (SessionAware) handler;
            Object[] kindArgs = CallHelper.args(CallHelper.field(-6708269800821133816L, key).get(null), kindKey);
            Method kindOf = CallHelper.method(-6703929609426055933L, key);
            Object kind;
            try {
                kind = kindOf.invoke(handler, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The kind is compared by identity with a static HandlerKind; any other kind ends the
            // method without attaching.
            if (kind != (HandlerKind) CallHelper.field(-6710322633462095294L, key).get(null)) {
                return;
            }
            Object current = aware;
            if (flags != null) {
                // The receiver is null, so a static method is called with the handler and the
                // three parts of ownerKey split as packKey expects. A false result ends the
                // method.
                Object[] ownerArgs = CallHelper.args(current, ownerKeyHigh, (short) ownerKeyMiddle, ownerKeyLow);
                Method ownerCheck = CallHelper.method(-6771829096195267233L, key);
                boolean owned;
                try {
                    owned = (Boolean) ownerCheck.invoke(null, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!owned) {
                    return;
                }
                // This uses the same method key as the kind lookup but a different static
                // argument, and its result is taken as the handler's CardState.
                Object[] stateArgs = CallHelper.args(CallHelper.field(-6708243610357462969L, key).get(null), kindKey);
                Method stateOf = CallHelper.method(-6703929609426055933L, key);
                try {
                    current = stateOf.invoke(handler, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CardState cardState = (CardState) current;
            Object value = cardState;
            String[] check = flags;
            // For a positive key with flags non-null, an active card returns at once. Otherwise a
            // null items value jumps straight to the attach, and a non-null list is fetched again
            // and attaches only if it is empty. For example, items [] attaches and items [x]
            // returns.
            proceed: {
                evaluate: {
                    select: {
                        if (key <= 0L) {
                            break select;
                        }
                        if (check != null) {
                            Object[] activeArgs = CallHelper.args(activeKeyHigh, (short) activeKeyMiddle, activeKeyLow);
                            Method isActive = CallHelper.method(-6709260967734329253L, key);
                            boolean active;
                            try {
                                active = (Boolean) isActive.invoke(value, activeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (active) {
                                return;
                            }
                            Object[] itemsArgs = CallHelper.args(itemsKey);
                            Method items = CallHelper.method(-6709785904630427807L, key);
                            try {
                                value = items.invoke(cardState, itemsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (key <= 0L) {
                            break evaluate;
                        }
                        check = flags;
                    }
                    if (check != null) {
                        if (value == null) {
                            break proceed;
                        }
                        Object[] itemsArgs = CallHelper.args(itemsKey);
                        Method items = CallHelper.method(-6709785904630427807L, key);
                        try {
                            value = items.invoke(cardState, itemsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    List<?> entries = (List<?>) value;
                    Object[] emptyArgs = CallHelper.noArgs();
                    Method isEmpty = CallHelper.method(-6841259751323980513L, key);
                    try {
                        value = isEmpty.invoke(entries, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!(Boolean) value) {
                    return;
                }
            }
            // The attach call is made on the handler as SessionAware, with attachKey.
            Object[] attachArgs = CallHelper.args(attachKey);
            Method attach = CallHelper.method(-6766985619467434561L, key);
            try {
                attach.invoke(aware, attachArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The guard is set only after attach returns. If attach throws, the guard stays false
            // and a later call tries again.
            CallHelper.field(-6771717047099542916L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true only when the source's CardState is non-null, the card is not active, and its
     * owner is the very OwnerState instance held in a static field. All three checks apply for
     * positive keyHigh and keyLow with flags non-null; a null state or an active card returns
     * false.
     */
    private static boolean matchesOwner(@NotNull CardSource source, int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = packKey(keyHigh, keyMiddle, keyLow);
            long stateKey = key ^ 0xd43f26d368L;
            long activeKey = key ^ 0x61ee35d3462aL;
            int activeKeyHigh = (int) (activeKey >>> 32);
            int activeKeyMiddle = (int) (activeKey << 32 >>> 48);
            int activeKeyLow = (int) (activeKey << 48 >>> 48);
            long ownerKey = key ^ 0x4a1ec2fd22adL;
            String[] flags = StringTables.table();
            Object resolved = source;
            if (flags != null) {
                Object[] stateArgs = CallHelper.args(CallHelper.field(-5788798223667392520L, key).get(null), stateKey);
                Method stateOf = CallHelper.method(-5786849042884411323L, key);
                try {
                    resolved = stateOf.invoke(source, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CardState cardState = (CardState) resolved;
            Object current = cardState;
            Object marker = flags;
            // The null-state check runs only for a positive keyLow, and the active and owner
            // checks below only for a positive keyHigh.
            if (keyLow > 0) {
                if (marker != null) {
                    if (current == null) {
                        return false;
                    }
                    current = cardState;
                }
                marker = flags;
            }
            if (keyHigh > 0) {
                if (marker != null) {
                    Object[] activeArgs = CallHelper.args(activeKeyHigh, (short) activeKeyMiddle, activeKeyLow);
                    Method isActive = CallHelper.method(-5789999314252968675L, key);
                    boolean active;
                    try {
                        active = (Boolean) isActive.invoke(current, activeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (active) {
                        return false;
                    }
                    Object[] ownerArgs = CallHelper.args(ownerKey);
                    Method ownerOf = CallHelper.method(-5790452937236184537L, key);
                    try {
                        current = ownerOf.invoke(cardState, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                marker = CallHelper.field(-5795791564006469247L, key).get(null);
            }
            // The owner is compared by identity with the static value read just above, not with
            // equals.
            return current == (OwnerState) marker;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a LinkedHashMap from three lookups made in a fixed order: the first Linkable, then
     * SessionAware, then ResultHandler. Each lookup's result receives a consumer that puts the
     * handler under a static key read for that type. Insertion order is kept, so map iteration
     * follows that order, and a put under an existing key keeps that key's first position.
     */
    private Map<ActionResult, ActionHandler> groupByType(@NotNull List<ActionHandler> handlers, long key) {
        try {
            long lookupKey = key ^ 0xa8f6c1692a6L;
            LinkedHashMap<ActionResult, ActionHandler> map = new LinkedHashMap<>();
            // The same find method is reused for all three types, with lookupKey and the class as
            // the type filter.
            Object[] linkableArgs = CallHelper.args(handlers, lookupKey, Linkable.class);
            Method findLinkable = CallHelper.method(-5596953936740647223L, key);
            Object linkable;
            try {
                linkable = findLinkable.invoke(this, linkableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putLinkableArgs = CallHelper.args((Consumer<ActionHandler>) handler -> {
                try {
                    long lambdaKey = 91376943671470L;
                    Object[] putArgs = CallHelper.args(CallHelper.field(-6253010859194996887L, lambdaKey).get(null), handler);
                    Method put = CallHelper.method(-6199035051039980581L, lambdaKey);
                    try {
                        put.invoke(map, putArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method applyLinkable = CallHelper.method(-5579760035949020475L, key);
            try {
                applyLinkable.invoke(linkable, putLinkableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sessionArgs = CallHelper.args(handlers, lookupKey, SessionAware.class);
            Method findSession = CallHelper.method(-5596953936740647223L, key);
            Object sessionAware;
            try {
                sessionAware = findSession.invoke(this, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putSessionArgs = CallHelper.args((Consumer<ActionHandler>) handler -> {
                try {
                    long lambdaKey = 65310334670954L;
                    Object[] putArgs = CallHelper.args(CallHelper.field(6479690372841914755L, lambdaKey).get(null), handler);
                    Method put = CallHelper.method(6430280494580626207L, lambdaKey);
                    try {
                        put.invoke(map, putArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method applySession = CallHelper.method(-5579760035949020475L, key);
            try {
                applySession.invoke(sessionAware, putSessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = CallHelper.args(handlers, lookupKey, ResultHandler.class);
            Method findResult = CallHelper.method(-5596953936740647223L, key);
            Object resultHandler;
            try {
                resultHandler = findResult.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putResultArgs = CallHelper.args((Consumer<ActionHandler>) handler -> {
                try {
                    long lambdaKey = 115662359074865L;
                    Object[] putArgs = CallHelper.args(CallHelper.field(-7349927220854508209L, lambdaKey).get(null), handler);
                    Method put = CallHelper.method(-7392763938002816188L, lambdaKey);
                    try {
                        put.invoke(map, putArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method applyResult = CallHelper.method(-5579760035949020475L, key);
            try {
                applyResult.invoke(resultHandler, putResultArgs);
                // The map is returned only after the third apply call has returned, so all three
                // consumers have had their chance to insert.
                return map;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes the first handler whose runtime class is the given type or a subtype, or null if
     * ContainerUtil.find finds none. That value goes to a static method resolved by key, and its
     * result is returned as an Optional.
     */
    private Optional<ActionHandler> findFirstOf(List<ActionHandler> handlers, long key, Class<?> type) {
        try {
            Object[] foundArgs = CallHelper.args(ContainerUtil.find(handlers,
                    handler -> type.isAssignableFrom(handler.getClass())));
            Method wrap = CallHelper.method(2321053869108352410L, key);
            try {
                return (Optional<ActionHandler>) wrap.invoke(null, foundArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the same exception, so throw unwrap(e) rethrows e unchanged.
     */
    private static IllegalStateException unwrap(final IllegalStateException ex) {
        return ex;
    }

    // Decodes one string table entry on first use and caches it.
    private static String decryptString(int indexKey, int streamKey, int salt) {
        // The 16-bit mask keeps the index non-negative, but the callers' arguments must still land
        // in 0..21 or the array access throws.
        int index = (indexKey ^ salt ^ 0x7746) & 0xffff;
        if (internedStrings[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int offset;
            // Every low byte has an offset, since cases 0 to 254 are listed and default covers
            // 255.
            switch (chars[0] & 0xff) {
                case 0: { offset = 126; break; }
                case 1: { offset = 80; break; }
                case 2: { offset = 235; break; }
                case 3: { offset = 231; break; }
                case 4: { offset = 230; break; }
                case 5: { offset = 238; break; }
                case 6: { offset = 180; break; }
                case 7: { offset = 206; break; }
                case 8: { offset = 225; break; }
                case 9: { offset = 101; break; }
                case 10: { offset = 222; break; }
                case 11: { offset = 148; break; }
                case 12: { offset = 233; break; }
                case 13: { offset = 14; break; }
                case 14: { offset = 57; break; }
                case 15: { offset = 207; break; }
                case 16: { offset = 4; break; }
                case 17: { offset = 165; break; }
                case 18: { offset = 43; break; }
                case 19: { offset = 173; break; }
                case 20: { offset = 22; break; }
                case 21: { offset = 108; break; }
                case 22: { offset = 71; break; }
                case 23: { offset = 196; break; }
                case 24: { offset = 245; break; }
                case 25: { offset = 105; break; }
                case 26: { offset = 82; break; }
                case 27: { offset = 161; break; }
                case 28: { offset = 45; break; }
                case 29: { offset = 10; break; }
                case 30: { offset = 178; break; }
                case 31: { offset = 221; break; }
                case 32: { offset = 193; break; }
                case 33: { offset = 224; break; }
                case 34: { offset = 85; break; }
                case 35: { offset = 116; break; }
                case 36: { offset = 163; break; }
                case 37: { offset = 198; break; }
                case 38: { offset = 186; break; }
                case 39: { offset = 199; break; }
                case 40: { offset = 209; break; }
                case 41: { offset = 36; break; }
                case 42: { offset = 23; break; }
                case 43: { offset = 125; break; }
                case 44: { offset = 17; break; }
                case 45: { offset = 65; break; }
                case 46: { offset = 34; break; }
                case 47: { offset = 119; break; }
                case 48: { offset = 151; break; }
                case 49: { offset = 72; break; }
                case 50: { offset = 128; break; }
                case 51: { offset = 176; break; }
                case 52: { offset = 24; break; }
                case 53: { offset = 143; break; }
                case 54: { offset = 3; break; }
                case 55: { offset = 187; break; }
                case 56: { offset = 190; break; }
                case 57: { offset = 220; break; }
                case 58: { offset = 46; break; }
                case 59: { offset = 60; break; }
                case 60: { offset = 81; break; }
                case 61: { offset = 113; break; }
                case 62: { offset = 73; break; }
                case 63: { offset = 75; break; }
                case 64: { offset = 147; break; }
                case 65: { offset = 158; break; }
                case 66: { offset = 145; break; }
                case 67: { offset = 58; break; }
                case 68: { offset = 25; break; }
                case 69: { offset = 204; break; }
                case 70: { offset = 197; break; }
                case 71: { offset = 237; break; }
                case 72: { offset = 0; break; }
                case 73: { offset = 152; break; }
                case 74: { offset = 118; break; }
                case 75: { offset = 18; break; }
                case 76: { offset = 255; break; }
                case 77: { offset = 13; break; }
                case 78: { offset = 138; break; }
                case 79: { offset = 111; break; }
                case 80: { offset = 185; break; }
                case 81: { offset = 167; break; }
                case 82: { offset = 77; break; }
                case 83: { offset = 171; break; }
                case 84: { offset = 203; break; }
                case 85: { offset = 247; break; }
                case 86: { offset = 174; break; }
                case 87: { offset = 79; break; }
                case 88: { offset = 42; break; }
                case 89: { offset = 250; break; }
                case 90: { offset = 49; break; }
                case 91: { offset = 2; break; }
                case 92: { offset = 93; break; }
                case 93: { offset = 200; break; }
                case 94: { offset = 20; break; }
                case 95: { offset = 48; break; }
                case 96: { offset = 98; break; }
                case 97: { offset = 251; break; }
                case 98: { offset = 6; break; }
                case 99: { offset = 33; break; }
                case 100: { offset = 175; break; }
                case 101: { offset = 228; break; }
                case 102: { offset = 110; break; }
                case 103: { offset = 38; break; }
                case 104: { offset = 232; break; }
                case 105: { offset = 52; break; }
                case 106: { offset = 100; break; }
                case 107: { offset = 1; break; }
                case 108: { offset = 195; break; }
                case 109: { offset = 69; break; }
                case 110: { offset = 74; break; }
                case 111: { offset = 205; break; }
                case 112: { offset = 84; break; }
                case 113: { offset = 90; break; }
                case 114: { offset = 59; break; }
                case 115: { offset = 66; break; }
                case 116: { offset = 94; break; }
                case 117: { offset = 153; break; }
                case 118: { offset = 249; break; }
                case 119: { offset = 104; break; }
                case 120: { offset = 236; break; }
                case 121: { offset = 191; break; }
                case 122: { offset = 47; break; }
                case 123: { offset = 44; break; }
                case 124: { offset = 246; break; }
                case 125: { offset = 87; break; }
                case 126: { offset = 55; break; }
                case 127: { offset = 76; break; }
                case 128: { offset = 154; break; }
                case 129: { offset = 61; break; }
                case 130: { offset = 164; break; }
                case 131: { offset = 156; break; }
                case 132: { offset = 124; break; }
                case 133: { offset = 127; break; }
                case 134: { offset = 56; break; }
                case 135: { offset = 95; break; }
                case 136: { offset = 28; break; }
                case 137: { offset = 16; break; }
                case 138: { offset = 142; break; }
                case 139: { offset = 112; break; }
                case 140: { offset = 15; break; }
                case 141: { offset = 88; break; }
                case 142: { offset = 229; break; }
                case 143: { offset = 241; break; }
                case 144: { offset = 68; break; }
                case 145: { offset = 181; break; }
                case 146: { offset = 91; break; }
                case 147: { offset = 215; break; }
                case 148: { offset = 39; break; }
                case 149: { offset = 9; break; }
                case 150: { offset = 117; break; }
                case 151: { offset = 253; break; }
                case 152: { offset = 37; break; }
                case 153: { offset = 216; break; }
                case 154: { offset = 132; break; }
                case 155: { offset = 8; break; }
                case 156: { offset = 150; break; }
                case 157: { offset = 122; break; }
                case 158: { offset = 99; break; }
                case 159: { offset = 141; break; }
                case 160: { offset = 168; break; }
                case 161: { offset = 92; break; }
                case 162: { offset = 115; break; }
                case 163: { offset = 114; break; }
                case 164: { offset = 78; break; }
                case 165: { offset = 29; break; }
                case 166: { offset = 51; break; }
                case 167: { offset = 214; break; }
                case 168: { offset = 217; break; }
                case 169: { offset = 149; break; }
                case 170: { offset = 32; break; }
                case 171: { offset = 120; break; }
                case 172: { offset = 212; break; }
                case 173: { offset = 12; break; }
                case 174: { offset = 137; break; }
                case 175: { offset = 11; break; }
                case 176: { offset = 226; break; }
                case 177: { offset = 7; break; }
                case 178: { offset = 162; break; }
                case 179: { offset = 96; break; }
                case 180: { offset = 27; break; }
                case 181: { offset = 63; break; }
                case 182: { offset = 54; break; }
                case 183: { offset = 50; break; }
                case 184: { offset = 201; break; }
                case 185: { offset = 123; break; }
                case 186: { offset = 166; break; }
                case 187: { offset = 146; break; }
                case 188: { offset = 89; break; }
                case 189: { offset = 133; break; }
                case 190: { offset = 244; break; }
                case 191: { offset = 189; break; }
                case 192: { offset = 62; break; }
                case 193: { offset = 109; break; }
                case 194: { offset = 252; break; }
                case 195: { offset = 208; break; }
                case 196: { offset = 21; break; }
                case 197: { offset = 188; break; }
                case 198: { offset = 240; break; }
                case 199: { offset = 160; break; }
                case 200: { offset = 26; break; }
                case 201: { offset = 131; break; }
                case 202: { offset = 97; break; }
                case 203: { offset = 179; break; }
                case 204: { offset = 30; break; }
                case 205: { offset = 177; break; }
                case 206: { offset = 70; break; }
                case 207: { offset = 234; break; }
                case 208: { offset = 248; break; }
                case 209: { offset = 135; break; }
                case 210: { offset = 218; break; }
                case 211: { offset = 5; break; }
                case 212: { offset = 130; break; }
                case 213: { offset = 157; break; }
                case 214: { offset = 219; break; }
                case 215: { offset = 194; break; }
                case 216: { offset = 155; break; }
                case 217: { offset = 121; break; }
                case 218: { offset = 53; break; }
                case 219: { offset = 102; break; }
                case 220: { offset = 182; break; }
                case 221: { offset = 192; break; }
                case 222: { offset = 242; break; }
                case 223: { offset = 169; break; }
                case 224: { offset = 136; break; }
                case 225: { offset = 211; break; }
                case 226: { offset = 83; break; }
                case 227: { offset = 64; break; }
                case 228: { offset = 106; break; }
                case 229: { offset = 223; break; }
                case 230: { offset = 35; break; }
                case 231: { offset = 254; break; }
                case 232: { offset = 227; break; }
                case 233: { offset = 129; break; }
                case 234: { offset = 103; break; }
                case 235: { offset = 159; break; }
                case 236: { offset = 139; break; }
                case 237: { offset = 170; break; }
                case 238: { offset = 134; break; }
                case 239: { offset = 213; break; }
                case 240: { offset = 239; break; }
                case 241: { offset = 144; break; }
                case 242: { offset = 19; break; }
                case 243: { offset = 202; break; }
                case 244: { offset = 41; break; }
                case 245: { offset = 183; break; }
                case 246: { offset = 184; break; }
                case 247: { offset = 86; break; }
                case 248: { offset = 140; break; }
                case 249: { offset = 31; break; }
                case 250: { offset = 210; break; }
                case 251: { offset = 172; break; }
                case 252: { offset = 243; break; }
                case 253: { offset = 67; break; }
                case 254: { offset = 40; break; }
                default: { offset = 107; break; }
            }
            int mixed = streamKey ^ salt;
            // The low byte minus the offset is wrapped into 0..255. For example, a low byte of
            // 0x10 with offset 0x20 gives -16, and adding 256 gives 240.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses the second byte of the same mixed value and wraps the same
            // way.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys. After each one, its key is rotated right
            // by 3 within 8 bits and XORed with the character just decoded; for example, key 0x01
            // rotates to 0x20. Each character therefore depends on the ones before it at the same
            // parity, so an entry must be decoded whole from its start.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning and caching here means each entry is decoded at most once; later calls
            // return the same String instance.
            internedStrings[index] = new String(chars).intern();
        }
        return internedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
