/*
 * Builds and maintains a view over a list of UO items: the constructor checks the items, groups
 * selected ones into the ordered map M, keeps a P item in n, and registers listeners that route
 * events between this object and each item. Almost every step is a Method or Field handle returned
 * by aq for a numeric key; their argument lists match the private methods below (U(long, List),
 * U_5, the Class-based U, U_3, U(UO, long)). Each call's InvocationTargetException is unwrapped,
 * and rethrow$ lets the callee's own exception leave unchanged. Message texts are held encoded in
 * a and decoded once into c by a(int, int, int).
 */
package com.intellij.ide.U.Q.U;

import com.intellij.ide.U.Q.UF;
import com.intellij.ide.U.b.aq;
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

// Fields and methods are reached reflectively through aq using numeric keys.
public class Ue extends a implements Z {
    /**
     * Ordered map from G keys to items, set once in the constructor from the Map returned by the
     * grouping call. That call passes (key, items), the shape of U_5, which fills a LinkedHashMap
     * with at most three entries, added in the order of the first UR, first U2 and first UA item.
     */
    private final Map<com.intellij.ide.U.Q.G, UO> M;
    /**
     * Set once in the constructor: the search call takes (items, key, P.class), the shape of the
     * Class-based U, and the call made on its result receives a Supplier of IllegalStateException,
     * so no P item means that exception, never a null here.
     */
    @NotNull
    private final P n;
    /**
     * B is never named anywhere in this class; the boolean that the constructor clears and U(UO,
     * long) tests and then sets is reached only through aq.c field handles, so which field that is
     * cannot be read from this code.
     */
    private boolean B;
    /**
     * Table of encoded message strings, filled by the static block before any other code of the
     * class runs; a(int, int, int) reads one slot per call and never writes to this array.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings, as long as a; it is created at the end of the static block, and
     * a(int, int, int) fills each slot the first time that slot is asked for, returning the cached
     * string on every later call.
     */
    private static final String[] c;

    // Unpacks the encrypted string table once at class load.
    static {
        // decoded has 22 slots, the same size as c; count is the next free slot and grows by one
        // for each finished chunk, and both decoding passes write into this one array, so together
        // they may produce at most 22 chunks.
        String[] decoded = new String[22];
        int count = 0;
        // Chunk layout: each chunk body is preceded by one char giving its length. pos starts at
        // -1 so the pos++ at the top of the outer loop lands on the first body; after a body, pos
        // += chunkLength lands on the next length char, which is read and then skipped by the next
        // pos++.
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0012';
        int pos = -1;
        outer: while (true) {
            // The first pass re-enters here for every chunk and so always uses mask key 53; the
            // second pass sets key 8 further down and keeps it for all of its chunks.
            int key = 53;
            pos++;
            // chunkLength is a char used as an int count here; substring copies exactly that many
            // chars starting right after the length char.
            String chunk = data.substring(pos, pos + chunkLength);
            // stage chooses what happens when a chunk is finished: -1 during the first pass
            // (default branch of the switch), 0 during the second pass (case 0), which is the only
            // branch that publishes a and c.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int decoding;
                // The flag only sets whether the end test or the first XOR runs first; for any
                // chunk of at least one char both orders XOR each char exactly once before the
                // chunk is finished.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        // index reaches limit once every char has been transformed in place, so
                        // the buffer now holds the finished string, which is interned before it is
                        // stored.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitAfter = limit;
                            // Second pass finished: store the string and, if data remains, read
                            // the next length and continue in this pass; at the end of data, a
                            // takes the filled array, c is allocated with the same 22 slots, and
                            // the outer loop ends.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    a = decoded;
                                    c = new String[22];
                                    break outer;
                                default:
                                    // First pass: store the string and, if data remains, read the
                                    // next length and restart the outer loop with key 53; at the
                                    // end, switch to the second data set, whose first chunk has
                                    // length 10, and drop to the setup below.
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    pos = -1;
                                    break;
                            }
                            // Setup for a second-pass chunk: key becomes 8, pos steps over the
                            // length char, and stage 0 makes the next finished chunk go through
                            // case 0 of the switch.
                            key = 8;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        // The per-position salt repeats every 7 chars, so the mask for position i
                        // is key XOR salt(i mod 7). Worked number: key 53 at position 9 gives 9
                        // mod 7 = 2, salt 8, mask 53 ^ 8 = 61.
                        switch (index % 7) {
                            case 0:
                                salt = 22;
                                break;
                            case 1:
                                salt = 80;
                                break;
                            case 2:
                                salt = 8;
                                break;
                            case 3:
                                salt = 76;
                                break;
                            case 4:
                                salt = 69;
                                break;
                            case 5:
                                salt = 42;
                                break;
                            default:
                                salt = 108;
                                break;
                        }
                        // Each char is XORed once in place; the keys used are 53 and 8, both
                        // non-zero, so after every char control goes back to the end test rather
                        // than round the inner loop.
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        index++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    /**
     * Builds the object in a fixed order: argument checks, superclass construction, clearing a
     * boolean field, the item check, grouping into M, finding n, wiring in U_3, then three kinds
     * of listener. Later steps read what earlier ones stored, and every handle is fetched with
     * mergedKey.
     */
    public Ue(@NotNull long key, @NotNull com.intellij.ide.U.d owner, @NotNull short keyPart, @NotNull com.intellij.ide.U.C context,
            @NotNull UF source, @NotNull List items) throws IllegalAccessException {
        // The obfuscation key is split across the long and the short parameter.
        long mergedKey = key << 16 | (long) keyPart << 48 >>> 48;
        // Each step gets its own derived key, mergedKey XOR a fixed constant; listenerKey and
        // itemListenerKey use the same constant, so they are equal and both listener registrations
        // pass the same value.
        long superKey = mergedKey ^ 0x3aeae71e1505L;
        long validateKey = mergedKey ^ 0x4885d546e31dL;
        long groupKey = mergedKey ^ 0xa27e2479ecbL;
        long findKey = mergedKey ^ 0x441975a56b3bL;
        long wireKey = mergedKey ^ 0x4c2c28303d5cL;
        long listenerKey = mergedKey ^ 0x571677c62096L;
        long itemListenerKey = mergedKey ^ 0x571677c62096L;
        // flag decides below whether the per-item loop goes on to the next item; it is read once,
        // so all items see the same value.
        boolean flag = Ua.U();
        // These checks run before super, so a null argument fails before the superclass sees it;
        // U(int) always throws, and for indexes 0 to 3 it throws IllegalArgumentException.
        if (owner == null) {
            U(0);
        }
        if (context == null) {
            U(1);
        }
        if (source == null) {
            U(2);
        }
        if (items == null) {
            U(3);
        }
        // The fifth superclass argument is the value of a static field (receiver null) fetched
        // through aq.c and cast to q.
        super(owner, superKey, context, source, (com.intellij.ide.U.Q.q) aq.c(-5090346164602776692L, mergedKey).get(null));
        try {
            // The boolean field is set to false before any call below that could read it, so those
            // calls never see a value from before construction.
            aq.c(-5063402392462300137L, mergedKey).setBoolean(this, false);
            // This step receives (derived key, items), the shape of U(long, List); it runs before
            // the grouping and the P search, so a list that fails that check stops here with that
            // method's message.
            Object[] validateArgs = aq.a(validateKey, items);
            Method validate = aq.d(-5063229830470006677L, mergedKey);
            try {
                // Method.invoke wraps anything the callee throws in InvocationTargetException;
                // rethrowing getTargetException raises the callee's own exception, and the outer
                // catch passes it through rethrow$ unchanged. Every reflective call in this class
                // is wrapped the same way.
                validate.invoke(this, validateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupArgs = aq.a(groupKey, items);
            Method group = aq.d(-5063284478907336050L, mergedKey);
            Map grouped;
            try {
                // A null receiver means the resolved method is static; its result is stored in M
                // without a copy.
                grouped = (Map) group.invoke(null, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            M = grouped;
            // Arguments (items, key, P.class) match the Class-based U, which returns an Optional
            // holding the first item whose class is P or a subclass of P.
            Object[] findArgs = aq.a(items, findKey, P.class);
            Method find = aq.d(-5064173287748930465L, mergedKey);
            Object found;
            try {
                found = find.invoke(null, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Supplier builds its exception only if it is called; the message is two decoded
            // strings around String.valueOf(context), and (int) lambdaKey keeps only the low 32
            // bits of the long for a(int, int, int).
            Object[] orElseArgs = aq.a((Supplier<IllegalStateException>) () -> {
                long lambdaKey = 15646736072222L;
                String contextText = String.valueOf(context);
                return new IllegalStateException(a(-170259930 - -(char) -7567, -170259930 - -(char) -13663, (int) lambdaKey)
                        + contextText + a(-170259930 - -(char) -7569, 170259930 - (char) -23724, (int) lambdaKey));
            });
            Method orElseThrow = aq.d(-5064239727104628396L, mergedKey);
            Object state;
            try {
                // found is the receiver and the Supplier the only argument, so the returned value
                // becomes n and the Supplier's exception is what escapes when the search found
                // nothing.
                state = orElseThrow.invoke(found, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // n is assigned only here, after the search, so U_3 and the listeners registered below
            // run with n already set.
            n = (P) state;
            // Arguments (context, source, key) match U_3; it runs after M and n are stored, since
            // its factory and group registrations read fields of this through aq.c.
            Object[] wireArgs = aq.a(context, source, wireKey);
            Method wire = aq.d(-5064056415365746115L, mergedKey);
            try {
                wire.invoke(this, wireArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Consumer receives a UO and calls a method on this with (item, derived key), the
            // shape of U(UO, long); the lambda catches Throwable and uses rethrow$ because
            // Consumer.accept cannot declare checked exceptions.
            Object[] listenerArgs = aq.a(aq.c(-5064088224585006681L, mergedKey).get(null), listenerKey, (Consumer<UO>) item -> {
                try {
                    long lambdaKey = 114647096320297L;
                    Object[] lambdaArgs = aq.a(item, lambdaKey ^ 0x59d46b174c5L);
                    Method lambdaCall = aq.d(7201068112616770015L, lambdaKey);
                    try {
                        lambdaCall.invoke(this, lambdaArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable error) {
                    throw rethrow$(error);
                }
            });
            // This handle uses the same numeric key as the registration made after the item loop,
            // so aq.d resolves both from one key.
            Method addListener = aq.d(-5112492474814004123L, mergedKey);
            try {
                addListener.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Iterates items through resolved iterator, hasNext and next handles; aq.d() with no
            // arguments supplies the argument array for these zero-argument calls.
            Object[] iteratorArgs = aq.d();
            Method iteratorCall = aq.d(-5036698232528700706L, mergedKey);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorCall.invoke(items, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = aq.d();
                Method hasNextCall = aq.d(-5032281160958093067L, mergedKey);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = aq.d();
                Method nextCall = aq.d(-5030999408836899148L, mergedKey);
                Object next;
                try {
                    next = nextCall.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to UO, so a list element of another type ends construction
                // with ClassCastException.
                UO item = (UO) next;
                try {
                    // Registers on the item a Consumer that forwards each reported o.o node, along
                    // with a static field value and a derived key, to a method on this.
                    Object[] itemListenerArgs = aq.a(aq.c(-5048871507399024629L, mergedKey).get(null), itemListenerKey,
                            (Consumer<com.intellij.ide.U.o.o>) node -> {
                        try {
                            long lambdaKey = 118224446541495L;
                            Object[] lambdaArgs = aq.a(aq.c(-3736870088043358778L, lambdaKey).get(null), lambdaKey ^ 0x101ed72f7258L, node);
                            Method lambdaCall = aq.d(-3704380040368477966L, lambdaKey);
                            try {
                                lambdaCall.invoke(this, lambdaArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable error) {
                            throw rethrow$(error);
                        }
                    });
                    Method addItemListener = aq.d(-5049650772473992099L, mergedKey);
                    try {
                        addItemListener.invoke(item, itemListenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The loop goes to the next item only while flag is true; with flag false it
                    // stops after this item, and when key is positive the constructor returns
                    // here, so the registration after the loop is skipped.
                    boolean proceed = flag;
                    if (key > 0L) {
                        if (!proceed) {
                            return;
                        }
                        proceed = flag;
                    }
                    if (proceed) {
                        continue;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                break;
            }
            // The Consumer of UV sends each update to every element of items at the time of the
            // event; it holds the items reference, so elements added to that list later are
            // reached too.
            Object[] uiListenerArgs = aq.a(aq.c(-5048740935591786398L, mergedKey).get(null), listenerKey,
                    (Consumer<com.intellij.ide.U.Q.UV>) update -> items.forEach((Consumer<UO>) element -> {
                try {
                    long lambdaKey = 14162774566387L;
                    Object[] lambdaArgs = aq.a(aq.c(-6384391436496464149L, lambdaKey).get(null), lambdaKey ^ 0x77791629191cL, update);
                    Method lambdaCall = aq.d(-6384733477988522464L, lambdaKey);
                    try {
                        // The update is handed to each element together with a static field value
                        // and a derived key.
                        lambdaCall.invoke(element, lambdaArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable error) {
                    throw rethrow$(error);
                }
            }));
            Method addUiListener = aq.d(-5112492474814004123L, mergedKey);
            try {
                addUiListener.invoke(this, uiListenerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Checks that items contains a P and a U2. Worked case with key positive, flag true and the
     * first boolean call false: [P, U2] passes; [P] throws after the U2 search; [U2] throws after
     * the P search; each message includes the context text.
     */
    private void U(@NotNull long key, @NotNull List items) {
        try {
            long contextKey = key ^ 0x2cdd7c04a31fL;
            boolean flag = Ua.U();
            Object value;
            resolved: {
                checked: {
                    IllegalStateException failure;
                    try {
                        // With flag false the null test and the context lookup are skipped and
                        // items itself goes on to the cast to C.
                        value = items;
                        if (!flag) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            failure = inner;
                            throw a(failure);
                        }
                    }
                    try {
                        // A null items hands index 4 to the handle resolved for this key, called
                        // with a null receiver.
                        Object[] failArgs = aq.a(4);
                        Method fail = aq.d(6531470836139109835L, key);
                        try {
                            fail.invoke(null, failArgs);
                            break checked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                // The context comes from a call on this and is used only to build the exception
                // messages below.
                Object[] contextArgs = aq.a(contextKey, aq.c(6543178681286012192L, key).get(null));
                Method contextCall = aq.d(6492675917043781381L, key);
                try {
                    value = (Object) contextCall.invoke(this, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.U.C context = (com.intellij.ide.U.C) value;
            boolean found;
            verified: {
                IllegalStateException failure;
                IllegalStateException rethrown;
                failed: {
                    boolean proceed;
                    secondCheck: {
                        firstDone: {
                            nonEmpty: {
                                IllegalStateException pending;
                                try {
                                    // The first check: when this zero-argument boolean call on
                                    // items returns true, an IllegalStateException naming the
                                    // context is thrown; otherwise found becomes whether any item
                                    // is a P.
                                    Object[] emptyArgs = aq.d();
                                    Method emptyCall = aq.d(6479084903363873012L, key);
                                    try {
                                        found = (Boolean) emptyCall.invoke(items, emptyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    proceed = flag;
                                    // A key of zero or less skips the P test and goes straight to
                                    // the stage that tests found and then searches for U2.
                                    if (key <= 0L) {
                                        break secondCheck;
                                    }
                                    if (!proceed) {
                                        break firstDone;
                                    }
                                    if (!found) {
                                        break nonEmpty;
                                    }
                                } catch (IllegalStateException e) {
                                    try {
                                        throw a(e);
                                    } catch (IllegalStateException inner) {
                                        pending = inner;
                                        throw a(pending);
                                    }
                                }
                                try {
                                    String contextText = String.valueOf(context);
                                    throw new IllegalStateException(a(2115863010 + 2312, 2115863010 + 8918, (int) key) + contextText
                                            + a(2115863010 + 2313, -2115863010 - 24847, (int) key));
                                } catch (IllegalStateException e) {
                                    pending = e;
                                }
                                throw a(pending);
                            }
                            // ContainerUtil.exists stops at the first match; lambda$made$8 is an
                            // instanceof P test, so null elements count as no match.
                            found = ContainerUtil.exists(items, candidate -> lambda$made$8((UO) candidate));
                        }
                        // When key is zero or less, the U2 search is skipped and only the final
                        // found test applies.
                        try {
                            if (key <= 0L) {
                                break verified;
                            }
                            proceed = flag;
                        } catch (IllegalStateException e) {
                            failure = e;
                            break failed;
                        }
                    }
                    secondFound: {
                        try {
                            if (!proceed) {
                                break verified;
                            }
                            // The U2 search runs only when the P search succeeded; a failed P
                            // search throws with its own message here.
                            if (found) {
                                break secondFound;
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                            break failed;
                        }
                        try {
                            String contextText = String.valueOf(context);
                            throw new IllegalStateException(a(2115863010 + 2310, -2115863010 - 29776, (int) key) + contextText
                                    + a(2115863010 + 2311, 2115863010 + 22909, (int) key));
                        } catch (IllegalStateException e) {
                            rethrown = e;
                            throw a(rethrown);
                        }
                    }
                    // found now means at least one item is a U2, and the final test below throws
                    // when it is false.
                    found = ContainerUtil.exists(items, candidate -> lambda$made$7((UO) candidate));
                    break verified;
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException e) {
                    rethrown = e;
                }
                throw a(rethrown);
            }
            try {
                if (!found) {
                    String contextText = String.valueOf(context);
                    throw new IllegalStateException(a(2115863010 + 2316, 2115863010 + 12508, (int) key) + contextText
                            + a(2115863010 + 2317, -2115863010 - 28968, (int) key));
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Registers an item factory and the group lists, then, when source reports this very context,
     * applies the source text and links change events in both directions between this and every
     * item. The handles are fetched with key, and derived keys are passed to the resolved calls.
     */
    private void U_3(@NotNull com.intellij.ide.U.C context, @NotNull UF source, long key) {
        try {
            long factoryKey = key ^ 0x515ff4014377L;
            long registerKey = key ^ 0x6a5bed983ac9L;
            long contextKey = key ^ 0x1b7ca3e00f9eL;
            long textKey = key ^ 0x762a7a7aede9L;
            long applyTextKey = key ^ 0x1bc844f0e2c5L;
            long itemsKey = key ^ 0x91a926f43bL;
            long forwardKey = key ^ 0x1b3a5ff61dcaL;
            long notifyKey = key ^ 0x1b3a5ff61dcaL;
            // flag here comes from Ua.Q(), not Ua.U(); it is the condition of the do-while over
            // the items at the end, which goes on while flag is false.
            boolean flag = Ua.Q();
            try {
                // A null context hands index 5 to the resolved handle for any key; a null source
                // hands index 6, but only when key is positive.
                if (context == null) {
                    Object[] failArgs = aq.a(5);
                    Method fail = aq.d(-8870553361786342518L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            registered: {
                try {
                    // A key of zero or less skips both the source check and the factory
                    // registration, and goes straight to the group registrations.
                    if (key <= 0L) {
                        break registered;
                    }
                    if (source == null) {
                        Object[] failArgs = aq.a(6);
                        Method fail = aq.d(-8870553361786342518L, key);
                        try {
                            fail.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                // The factory maps (element, group) to an item: a non-null lookup on the element
                // returns a P field of this; otherwise the group is looked up in another field of
                // this; if that gives null, the first value of that field's values stream; and if
                // still null, the P field.
                Object[] factoryArgs = aq.a(aq.c(-8870698480798040837L, key).get(null), aq.c(-8883096717912251655L, key).get(null),
                        factoryKey, aq.c(-8870527657129027935L, key).get(null),
                        (BiFunction<i, com.intellij.ide.U.Q.G, UO>) (element, group) -> {
                    try {
                        long lambdaKey = 97782859743206L;
                        long lookupKey = lambdaKey ^ 0x7121dd82d04bL;
                        boolean lambdaFlag = Ua.U();
                        Object current;
                        resolved: {
                            missing: {
                                IllegalStateException failure;
                                try {
                                    Object[] lookupArgs = aq.a(lookupKey);
                                    Method lookup = aq.d(-4793690026807787055L, lambdaKey);
                                    try {
                                        current = (Object) lookup.invoke(element, lookupArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // With lambdaFlag false the lookup result is used directly as
                                    // the item, without the null test.
                                    if (!lambdaFlag) {
                                        break resolved;
                                    }
                                    if (current == null) {
                                        break missing;
                                    }
                                } catch (IllegalStateException e) {
                                    try {
                                        throw a(e);
                                    } catch (IllegalStateException inner) {
                                        failure = inner;
                                        throw a(failure);
                                    }
                                }
                                // A non-null lookup result picks the P field of this, read through
                                // aq.c at the time of the call.
                                try {
                                    return (P) aq.c(-4818127475182109629L, lambdaKey).get(this);
                                } catch (IllegalStateException e) {
                                    failure = e;
                                }
                                throw a(failure);
                            }
                            // The field is read through aq.c on each call, and the lookup with
                            // group is made on that current value.
                            Object registry = aq.c(-4818218100411770877L, lambdaKey).get(this);
                            Object[] getArgs = aq.a(group);
                            Method get = aq.d(-4745590495027764185L, lambdaKey);
                            try {
                                current = (Object) get.invoke(registry, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        UO mapped = (UO) current;
                        UO candidate;
                        chosen: {
                            absent: {
                                IllegalStateException failure;
                                try {
                                    candidate = mapped;
                                    if (!lambdaFlag) {
                                        break chosen;
                                    }
                                    if (candidate == null) {
                                        break absent;
                                    }
                                } catch (IllegalStateException e) {
                                    try {
                                        throw a(e);
                                    } catch (IllegalStateException inner) {
                                        failure = inner;
                                        throw a(failure);
                                    }
                                }
                                try {
                                    // A non-null group entry is the result.
                                    return mapped;
                                } catch (IllegalStateException e) {
                                    failure = e;
                                }
                                throw a(failure);
                            }
                            // With no entry for the group,
                            // values().stream().findFirst().orElse(null) picks the first value or
                            // null; for a LinkedHashMap that is the earliest remaining entry.
                            Object registry = aq.c(-4818218100411770877L, lambdaKey).get(this);
                            Object[] valuesArgs = aq.d();
                            Method valuesCall = aq.d(-4742939337729975880L, lambdaKey);
                            Object values;
                            try {
                                values = valuesCall.invoke(registry, valuesArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] streamArgs = aq.d();
                            Method streamCall = aq.d(-4769073414598691735L, lambdaKey);
                            Object stream;
                            try {
                                stream = streamCall.invoke(values, streamArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] findFirstArgs = aq.d();
                            Method findFirstCall = aq.d(-4817868336002714569L, lambdaKey);
                            Object first;
                            try {
                                first = findFirstCall.invoke(stream, findFirstArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] orElseArgs = aq.a(null);
                            Method orElseCall = aq.d(-4818038873573633759L, lambdaKey);
                            Object fallback;
                            try {
                                fallback = orElseCall.invoke(first, orElseArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            candidate = (UO) fallback;
                        }
                        UO chosenItem = candidate;
                        try {
                            UO result = chosenItem;
                            if (!lambdaFlag) {
                                return result;
                            }
                            if (result != null) {
                                return chosenItem;
                            }
                        } catch (IllegalStateException e) {
                            throw a(e);
                        }
                        // When the map also gives nothing, the P field is the last fallback.
                        return (P) aq.c(-4818127475182109629L, lambdaKey).get(this);
                    } catch (Throwable error) {
                        throw rethrow$(error);
                    }
                });
                Method registerFactory = aq.d(-8870673540848412330L, key);
                try {
                    registerFactory.invoke(this, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The key set is copied into a new ArrayList before registration, so later changes to
            // the map do not change the registered list.
            Object keyGroup = aq.c(-8870463172621402762L, key).get(null);
            Object grouped = aq.c(-8871518386831269437L, key).get(this);
            Object[] keySetArgs = aq.d();
            Method keySetCall = aq.d(-8655325054447531937L, key);
            Set groups;
            try {
                groups = (Set) keySetCall.invoke(grouped, keySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerGroupsArgs = aq.a(keyGroup, registerKey, new ArrayList(groups));
            Method registerGroups = aq.d(-8933417901776609181L, key);
            try {
                registerGroups.invoke(this, registerGroupsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same handle key as the call above, run again with other static values and the
            // same derived key.
            Object[] registerDefaultsArgs = aq.a(aq.c(-8870527657129027935L, key).get(null), registerKey, aq.c(-8693825225587723001L, key).get(null));
            Method registerDefaults = aq.d(-8933417901776609181L, key);
            try {
                registerDefaults.invoke(this, registerDefaultsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceContextArgs = aq.a(contextKey);
            Method sourceContextCall = aq.d(-8902817564380776606L, key);
            com.intellij.ide.U.C sourceContext;
            try {
                sourceContext = (com.intellij.ide.U.C) sourceContextCall.invoke(source, sourceContextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The == test is by identity: an equal but different context object skips the text and
            // the event wiring, and the method returns.
            if (context == sourceContext) {
                Object[] textArgs = aq.a(textKey);
                Method textCall = aq.d(-8902619693955229915L, key);
                String text;
                try {
                    text = (String) textCall.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object entries;
                loaded: {
                    try {
                        entries = text;
                        if (key < 0L) {
                            break loaded;
                        }
                        // A null text skips the apply call; the item list below is fetched either
                        // way.
                        if (entries != null) {
                            Object[] applyTextArgs = aq.a(applyTextKey, aq.c(-8890248608886983303L, key).get(null), text, new k[0]);
                            Method applyText = aq.d(-8898872045481112929L, key);
                            try {
                                applyText.invoke(this, applyTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    Object[] itemsArgs = aq.a(itemsKey);
                    Method itemsCall = aq.d(-8871410687761227118L, key);
                    try {
                        entries = itemsCall.invoke(this, itemsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] iteratorArgs = aq.d();
                Method iteratorCall = aq.d(-8699193575541717118L, key);
                Object iterable = entries;
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorCall.invoke(iterable, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each pass links one item; the loop ends when hasNext is false, or after the
                // first item when flag is true.
                do {
                    Object[] hasNextArgs = aq.d();
                    Method hasNextCall = aq.d(-8685769270631340631L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArgs = aq.d();
                    Method nextCall = aq.d(-8686880055807986712L, key);
                    Object next;
                    try {
                        next = nextCall.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    UO item = (UO) next;
                    // Forward link: a change of type m reported through this, under a static field
                    // value, is passed on to this item with a derived key.
                    Object[] forwardArgs = aq.a(aq.c(-8890248608886983303L, key).get(null), forwardKey, (Consumer<m>) change -> {
                        try {
                            long lambdaKey = 24881403657023L;
                            Object[] lambdaArgs = aq.a(aq.c(-466550698842257312L, lambdaKey).get(null), lambdaKey ^ 0x6d39b63547d0L, change);
                            Method lambdaCall = aq.d(-456898782497376020L, lambdaKey);
                            try {
                                lambdaCall.invoke(item, lambdaArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable error) {
                            throw rethrow$(error);
                        }
                    });
                    Method addForward = aq.d(-8912470820754114247L, key);
                    try {
                        addForward.invoke(this, forwardArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Backward link: a change reported by the item is passed to a method on this;
                    // forwardKey and notifyKey are equal, so both directions carry the same value.
                    Object[] notifyArgs = aq.a(aq.c(-8890248608886983303L, key).get(null), notifyKey, (Consumer<m>) change -> {
                        try {
                            long lambdaKey = 118833723745946L;
                            Object[] lambdaArgs = aq.a(aq.c(2603925187708704197L, lambdaKey).get(null), lambdaKey ^ 0x178cb0e89a75L, change);
                            Method lambdaCall = aq.d(2646535932987949279L, lambdaKey);
                            try {
                                lambdaCall.invoke(this, lambdaArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable error) {
                            throw rethrow$(error);
                        }
                    });
                    Method addNotify = aq.d(-8885525870960635647L, key);
                    try {
                        addNotify.invoke(item, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (!flag);
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Returns a new list whose first element is one field of this, followed by every value of the
     * map field in that map's iteration order.
     */
    @NotNull
    private List U_4(long key) {
        try {
            Object grouped = aq.c(8131541143783839224L, key).get(this);
            Object[] sizeArgs = aq.d();
            Method sizeCall = aq.d(8080700504223616924L, key);
            int size;
            try {
                size = (Integer) sizeCall.invoke(grouped, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Capacity is the map size plus one for the leading element. Worked number: a map
            // holding 3 values gives capacity 4 and a result of 4 elements.
            ArrayList result = new ArrayList<>(size + 1);
            try {
                // The leading element is added before the map values, so callers find it at index
                // 0.
                Object[] addArgs = aq.a(aq.c(8131771578616951224L, key).get(this));
                Method addCall = aq.d(8091288363410945272L, key);
                try {
                    addCall.invoke(result, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object groupedAgain = aq.c(8131541143783839224L, key).get(this);
                Object[] valuesArgs = aq.d();
                Method valuesCall = aq.d(8347132124168197187L, key);
                Object values;
                try {
                    values = valuesCall.invoke(groupedAgain, valuesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // addAll adds all values in one call, keeping the order the values collection
                // gives.
                Object[] addAllArgs = aq.a(values);
                Method addAllCall = aq.d(8131374510899026687L, key);
                try {
                    addAllCall.invoke(result, addAllArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] failArgs = aq.a(7);
                    Method fail = aq.d(8133067885287638961L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Recomputes the items for the current context and hands them to an update call; it does
     * nothing when flag is false or the context is null.
     */
    @Override
    public void k(long key) {
        try {
            long contextKey = key ^ 0x3b48eee8301dL;
            long updateKey = key ^ 0x79678202778aL;
            boolean flag = Ua.U();
            // The context comes from a call on this with a derived key and a static field value;
            // it is not cached.
            Object[] contextArgs = aq.a(contextKey, aq.c(-3905714055811514846L, key).get(null));
            Method contextCall = aq.d(-3956260757476451321L, key);
            Object current;
            try {
                current = contextCall.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.U.C context = (com.intellij.ide.U.C) current;
            boolean proceed = flag;
            present: {
                IllegalStateException failure;
                try {
                    if (!proceed) {
                        return;
                    }
                    if (context != null) {
                        break present;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw a(e);
                    } catch (IllegalStateException inner) {
                        failure = inner;
                        throw a(failure);
                    }
                }
                try {
                    return;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw a(failure);
            }
            Object target = aq.c(-3892247360004378694L, key).get(null);
            // The item list is built from the context, and the update gets it with a static field
            // value and a derived key.
            Object[] itemsArgs = aq.a(context);
            Method itemsCall = aq.d(-3917916250070799374L, key);
            Object items;
            try {
                items = itemsCall.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = aq.a(target, updateKey, items);
            Method update = aq.d(-3943732139599123168L, key);
            try {
                update.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Runs a one-time action for a U2 item. With flag false: stop if the boolean field is already
     * true or the item is not a U2; stop if the item's state is not the expected U0 constant or
     * the check call refuses; after a passing node check, run the action and set the field.
     */
    private void U(UO item, long key) {
        try {
            long stateKey = key ^ 0x546fe024ee94L;
            long checkKey = key ^ 0x52d0b66b63f7L;
            long disabledKey = key ^ 0x475afe465214L;
            long listKey = key ^ 0x441718de7a41L;
            long applyKey = key ^ 0x76ed7c48dcf5L;
            boolean flag = Ua.Q();
            UO candidate;
            typed: {
                boolean check;
                checked: {
                    try {
                        // The field is read through aq.c from this, and it is the same key the
                        // success path later uses to set it to true.
                        check = aq.c(1670024497489330817L, key).getBoolean(this);
                        if (flag) {
                            break checked;
                        }
                        if (check) {
                            return;
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    try {
                        candidate = item;
                        if (flag) {
                            break typed;
                        }
                        // instanceof is false for null, so a null item returns here without any
                        // further call.
                        check = candidate instanceof U2;
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                }
                if (!check) {
                    return;
                }
                candidate = item;
            }
            U2 handler = (U2) candidate;
            Object value;
            loaded: {
                IllegalStateException failure;
                IllegalStateException rethrown;
                failed: {
                    try {
                        Object[] stateArgs = aq.a(stateKey, aq.c(1677653373060048487L, key).get(null));
                        Method stateCall = aq.d(1693244137890712830L, key);
                        Object state;
                        try {
                            state = (Object) stateCall.invoke(item, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The state is compared by identity (!=) with the static U0 value, not
                        // with equals.
                        if (state != (U0) aq.c(1679079207638700661L, key).get(null)) {
                            return;
                        }
                        value = handler;
                        if (flag) {
                            break loaded;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            failure = inner;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // The check gets (derived key, handler), the shape of the static
                            // U(long, UX), and is called with a null receiver.
                            Object[] checkArgs = aq.a(checkKey, value);
                            Method checkCall = aq.d(1669123655860968163L, key);
                            boolean allowed;
                            try {
                                allowed = (Boolean) checkCall.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!allowed) {
                                return;
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                            break failed;
                        }
                        // The same handle as the state call, now with a different static field
                        // value, yields the node that is cast to i.
                        Object[] nodeArgs = aq.a(stateKey, aq.c(1677863421323959918L, key).get(null));
                        Method nodeCall = aq.d(1693244137890712830L, key);
                        try {
                            value = (Object) nodeCall.invoke(item, nodeArgs);
                            break loaded;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        rethrown = e;
                        throw a(rethrown);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException e) {
                    rethrown = e;
                }
                throw a(rethrown);
            }
            i node = (i) value;
            IllegalStateException failure;
            apply: {
                InvocationTargetException invocationFailure;
                invocationFailed: {
                    Object result;
                    evaluated: {
                        IllegalStateException pending;
                        IllegalStateException rethrown;
                        failed: {
                            boolean proceed;
                            secondPass: {
                                listLoaded: {
                                    IllegalStateException checkFailure;
                                    try {
                                        result = node;
                                        proceed = flag;
                                        if (key <= 0L) {
                                            break secondPass;
                                        }
                                        if (proceed) {
                                            break listLoaded;
                                        }
                                        // A true disabled result ends the method without the
                                        // action.
                                        Object[] disabledArgs = aq.a(disabledKey);
                                        Method disabledCall = aq.d(1678911893342992044L, key);
                                        Object target = result;
                                        boolean disabled;
                                        try {
                                            disabled = (Boolean) disabledCall.invoke(target, disabledArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (disabled) {
                                            return;
                                        }
                                    } catch (IllegalStateException e) {
                                        try {
                                            throw a(e);
                                        } catch (IllegalStateException inner) {
                                            checkFailure = inner;
                                            throw a(checkFailure);
                                        }
                                    }
                                    try {
                                        // The list comes from the node; the check below runs on it
                                        // through a zero-argument Boolean call.
                                        Object[] listArgs = aq.a(listKey);
                                        Method listCall = aq.d(1689783789386378203L, key);
                                        try {
                                            result = (Object) listCall.invoke(node, listArgs);
                                            break listLoaded;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalStateException e) {
                                        checkFailure = e;
                                    }
                                    throw a(checkFailure);
                                }
                                try {
                                    if (key < 0L) {
                                        break evaluated;
                                    }
                                    proceed = flag;
                                } catch (IllegalStateException e) {
                                    pending = e;
                                    break failed;
                                }
                            }
                            listReady: {
                                try {
                                    if (proceed) {
                                        break listReady;
                                    }
                                    // A null list goes straight to the action; otherwise the list
                                    // is fetched again from the node before the check.
                                    if (result == null) {
                                        break apply;
                                    }
                                } catch (IllegalStateException e) {
                                    pending = e;
                                    break failed;
                                }
                                try {
                                    Object[] listArgs = aq.a(listKey);
                                    Method listCall = aq.d(1689783789386378203L, key);
                                    try {
                                        result = (Object) listCall.invoke(node, listArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalStateException e) {
                                    rethrown = e;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                List values = (List) result;
                                Object[] listCheckArgs = aq.d();
                                Method listCheck = aq.d(1468505354046915967L, key);
                                try {
                                    result = listCheck.invoke(values, listCheckArgs);
                                    break evaluated;
                                } catch (InvocationTargetException e) {
                                    invocationFailure = e;
                                    break invocationFailed;
                                }
                            } catch (IllegalStateException e) {
                                failure = e;
                                throw a(failure);
                            }
                        }
                        try {
                            throw a(pending);
                        } catch (IllegalStateException e) {
                            rethrown = e;
                        }
                        throw a(rethrown);
                    }
                    try {
                        boolean accepted;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            accepted = (Boolean) result;
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            break invocationFailed;
                        }
                        // Only a true result from the list check leads to the action.
                        if (accepted) {
                            break apply;
                        }
                        return;
                    } catch (IllegalStateException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalStateException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                // The action runs on the handler first and the field is set to true only
                // afterwards, so if the action throws, the field stays false and a later call
                // tries again.
                Object[] applyArgs = aq.a(applyKey);
                Method applyCall = aq.d(1684302877419246508L, key);
                try {
                    applyCall.invoke(handler, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                aq.c(1670024497489330817L, key).setBoolean(this, true);
                return;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw a(failure);
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Returns true only when the element taken from source is non-null, its disabled call returns
     * false, and its type call returns exactly the static R value; a null source hands index 8 to
     * the resolved handle.
     */
    private static boolean U(@NotNull long key, @NotNull UX source) {
        try {
            long elementKey = key ^ 0x6bf564f8d63L;
            long disabledKey = key ^ 0x158a482d31e3L;
            long typeKey = key ^ 0x16c7aeb519b6L;
            boolean flag = Ua.Q();
            Object value;
            resolved: {
                checked: {
                    IllegalStateException failure;
                    try {
                        // With flag true, source itself goes on as the element, without the null
                        // test or the element lookup.
                        value = source;
                        if (flag) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            failure = inner;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] failArgs = aq.a(8);
                        Method fail = aq.d(8419576796771386295L, key);
                        try {
                            fail.invoke(null, failArgs);
                            break checked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw a(failure);
                }
                // The element is fetched from source with a derived key and a static field value
                // and cast to i.
                Object[] elementArgs = aq.a(elementKey, aq.c(8409964635441343848L, key).get(null));
                Method elementCall = aq.d(8397188291494309641L, key);
                try {
                    value = (Object) elementCall.invoke(source, elementArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            i element = (i) value;
            Object result;
            evaluated: {
                IllegalStateException failure;
                IllegalStateException rethrown;
                failed: {
                    boolean proceed;
                    secondPass: {
                        try {
                            result = element;
                            proceed = flag;
                            if (key < 0L) {
                                break secondPass;
                            }
                            if (!proceed) {
                                // A missing element means false at once, before any call is made
                                // on it.
                                if (result == null) {
                                    return false;
                                }
                                result = element;
                            }
                        } catch (IllegalStateException e) {
                            throw a(e);
                        }
                        try {
                            if (key < 0L) {
                                break evaluated;
                            }
                            proceed = flag;
                        } catch (IllegalStateException e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        if (proceed) {
                            break evaluated;
                        }
                        Object[] disabledArgs = aq.a(disabledKey);
                        Method disabledCall = aq.d(8411567041710413147L, key);
                        Object target = result;
                        boolean disabled;
                        try {
                            disabled = (Boolean) disabledCall.invoke(target, disabledArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A disabled element gives false without the type call.
                        if (disabled) {
                            return false;
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                        break failed;
                    }
                    try {
                        Object[] typeArgs = aq.a(typeKey);
                        Method typeCall = aq.d(8395839693731514412L, key);
                        try {
                            result = (Object) typeCall.invoke(element, typeArgs);
                            break evaluated;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        rethrown = e;
                        throw a(rethrown);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException e) {
                    rethrown = e;
                }
                throw a(rethrown);
            }
            try {
                // The comparison is by identity (==) with the static R constant, so an equal but
                // different object gives false.
                if (result == (com.intellij.ide.U.U.R) aq.c(8388786390833308503L, key).get(null)) {
                    return true;
                }
                return false;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Builds an ordered map with up to three entries: the first UR item, the first U2 item and the
     * first UA item, each under its own static key; a null list hands index 9 to the resolved
     * handle.
     */
    private static Map U_5(@NotNull long key, @NotNull List items) {
        try {
            long findKey = key ^ 0x4e3e97e2f5f0L;
            try {
                if (items == null) {
                    Object[] failArgs = aq.a(9);
                    Method fail = aq.d(2842387903129341981L, key);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // LinkedHashMap keeps insertion order, so values come back in UR, U2, UA order; if two
            // static keys were equal, the later put would replace the value but keep the first
            // position.
            LinkedHashMap grouped = new LinkedHashMap<>();
            // All three searches use the same handle key and (items, key, Class), the shape of the
            // Class-based U; a class with no match adds nothing.
            Object[] firstFindArgs = aq.a(items, findKey, UR.class);
            Method firstFind = aq.d(2842751159468583572L, key);
            Object firstMatch;
            try {
                firstMatch = firstFind.invoke(null, firstFindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The consumer runs only when the search found an item and puts that item under a
            // static key.
            Object[] firstIfPresentArgs = aq.a((Consumer<UO>) item -> {
                try {
                    long lambdaKey = 106556708506841L;
                    Object[] putArgs = aq.a(aq.c(5573256110169354641L, lambdaKey).get(null), item);
                    Method put = aq.d(5601193112162383174L, lambdaKey);
                    try {
                        put.invoke(grouped, putArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable error) {
                    throw rethrow$(error);
                }
            });
            Method firstIfPresent = aq.d(2825092324600449619L, key);
            try {
                firstIfPresent.invoke(firstMatch, firstIfPresentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFindArgs = aq.a(items, findKey, U2.class);
            Method secondFind = aq.d(2842751159468583572L, key);
            Object secondMatch;
            try {
                secondMatch = secondFind.invoke(null, secondFindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondIfPresentArgs = aq.a((Consumer<UO>) item -> {
                try {
                    long lambdaKey = 126394762451595L;
                    Object[] putArgs = aq.a(aq.c(-2597390392769042006L, lambdaKey).get(null), item);
                    Method put = aq.d(-2600409421231873260L, lambdaKey);
                    try {
                        put.invoke(grouped, putArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable error) {
                    throw rethrow$(error);
                }
            });
            Method secondIfPresent = aq.d(2825092324600449619L, key);
            try {
                secondIfPresent.invoke(secondMatch, secondIfPresentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdFindArgs = aq.a(items, findKey, UA.class);
            Method thirdFind = aq.d(2842751159468583572L, key);
            Object thirdMatch;
            try {
                thirdMatch = thirdFind.invoke(null, thirdFindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdIfPresentArgs = aq.a((Consumer<UO>) item -> {
                try {
                    long lambdaKey = 63450564555013L;
                    Object[] putArgs = aq.a(aq.c(8117486413817633091L, lambdaKey).get(null), item);
                    Method put = aq.d(8099502005079476378L, lambdaKey);
                    try {
                        put.invoke(grouped, putArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable error) {
                    throw rethrow$(error);
                }
            });
            Method thirdIfPresent = aq.d(2825092324600449619L, key);
            try {
                thirdIfPresent.invoke(thirdMatch, thirdIfPresentArgs);
                // The map is returned after the third search, so with no matches at all it is
                // empty.
                return grouped;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * ContainerUtil.find returns the first matching item or null, and the static handle for this
     * key wraps that value with a null receiver, the shape of Optional.ofNullable.
     */
    private static Optional U(List items, long key, Class type) {
        try {
            Object[] args = aq.a((UO) ContainerUtil.find(items, candidate -> lambda$made$0(type, (UO) candidate)));
            Method ofNullable = aq.d(-3259342038360016589L, key);
            try {
                return (Optional) ofNullable.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * isAssignableFrom is true for the item's exact class and for any class that extends or
     * implements type. Worked case: type UO and a U2 item gives true if U2 is a UO. A null item
     * throws at getClass.
     */
    private static boolean lambda$made$0(Class type, UO item) {
        return type.isAssignableFrom(item.getClass());
    }

    /**
     * instanceof is false for null, so a null item never counts as a U2.
     */
    private static boolean lambda$made$7(UO item) {
        return item instanceof U2;
    }

    /**
     * instanceof is false for null, so a null item never counts as a P.
     */
    private static boolean lambda$made$8(UO item) {
        return item instanceof P;
    }

    // Builds the message for a failed argument check and throws it.
    private static void U(int index) {
        // Only the low 32 bits of key, through (int) key, reach a(int, int, int).
        long key = 34769167334043L;
        boolean flag = Ua.U();
        String format;
        chosen: {
            try {
                switch (index) {
                    case 7:
                        break;
                    default:
                        format = a(-1407036450 - 27597, -1407036450 + -(char) -31506, (int) key);
                        break chosen;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(-1407036450 - 27584, 1407036450 + (char) -32243, (int) key);
        }
        // With flag true the argument array has 2 slots for index 7 and 3 for any other index.
        int size;
        sized: {
            IllegalStateException failure;
            try {
                size = index;
                if (!flag) {
                    break sized;
                }
                switch (size) {
                    case 7:
                        size = 2;
                        break sized;
                    default:
                        break;
                }
            } catch (IllegalStateException e) {
                try {
                    throw a(e);
                } catch (IllegalStateException inner) {
                    failure = inner;
                    throw a(failure);
                }
            }
            try {
                size = 3;
                break sized;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw a(failure);
        }
        Object[] args;
        filled: {
            IllegalStateException failure;
            caseEight: {
                IllegalStateException sevenFailure;
                sevenFailed: {
                    caseSeven: {
                        IllegalStateException threeFailure;
                        threeFailed: {
                            caseThree: {
                                IllegalStateException twoFailure;
                                twoFailed: {
                                    caseTwo: {
                                        IllegalStateException oneFailure;
                                        oneFailed: {
                                            caseOne: {
                                                IllegalStateException defaultFailure;
                                                defaultFailed: {
                                                    try {
                                                        // Slot 0 depends on the index: one text for 1 and 5,
                                                        // one for 2 and 6, one for 3, 4 and 9, one each for
                                                        // 7 and 8, and the default for 0 and any other
                                                        // index.
                                                        args = new Object[size];
                                                        if (!flag) {
                                                            break filled;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                            case 5:
                                                                break caseOne;
                                                            case 2:
                                                            case 6:
                                                                break caseTwo;
                                                            case 3:
                                                            case 4:
                                                            case 9:
                                                                break caseThree;
                                                            case 7:
                                                                break caseSeven;
                                                            case 8:
                                                                break caseEight;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        try {
                                                            throw a(e);
                                                        } catch (IllegalStateException inner) {
                                                            defaultFailure = inner;
                                                            break defaultFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = a(-1407036450 - 27583, 1407036450 + 28616, (int) key);
                                                            if (!flag) {
                                                                break caseOne;
                                                            }
                                                            break filled;
                                                        } catch (IllegalStateException e) {
                                                            defaultFailure = e;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        oneFailure = e;
                                                        break oneFailed;
                                                    }
                                                }
                                                try {
                                                    throw a(defaultFailure);
                                                } catch (IllegalStateException e) {
                                                    oneFailure = e;
                                                    break oneFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = a(-1407036450 - 27586, 1407036450 + 21650, (int) key);
                                                    if (!flag) {
                                                        break caseTwo;
                                                    }
                                                    break filled;
                                                } catch (IllegalStateException e) {
                                                    oneFailure = e;
                                                }
                                            } catch (IllegalStateException e) {
                                                twoFailure = e;
                                                break twoFailed;
                                            }
                                        }
                                        try {
                                            throw a(oneFailure);
                                        } catch (IllegalStateException e) {
                                            twoFailure = e;
                                            break twoFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = a(-1407036450 - 27585, -1407036450 - 27674, (int) key);
                                            if (!flag) {
                                                break caseThree;
                                            }
                                            break filled;
                                        } catch (IllegalStateException e) {
                                            twoFailure = e;
                                        }
                                    } catch (IllegalStateException e) {
                                        threeFailure = e;
                                        break threeFailed;
                                    }
                                }
                                try {
                                    throw a(twoFailure);
                                } catch (IllegalStateException e) {
                                    threeFailure = e;
                                    break threeFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(-1407036450 - 27588, 1407036450 + 23931, (int) key);
                                    if (!flag) {
                                        break caseSeven;
                                    }
                                    break filled;
                                } catch (IllegalStateException e) {
                                    threeFailure = e;
                                }
                            } catch (IllegalStateException e) {
                                sevenFailure = e;
                                break sevenFailed;
                            }
                        }
                        try {
                            throw a(threeFailure);
                        } catch (IllegalStateException e) {
                            sevenFailure = e;
                            break sevenFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-1407036450 - 27587, 1407036450 + (char) -19543, (int) key);
                            if (!flag) {
                                break caseEight;
                            }
                            break filled;
                        } catch (IllegalStateException e) {
                            sevenFailure = e;
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    throw a(sevenFailure);
                } catch (IllegalStateException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                args[0] = a(-1407036450 - 27590, 1407036450 + (char) -23400, (int) key);
                break filled;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw a(failure);
        }
        // Slot 1 has one text for index 7 and another for every other index.
        secondFilled: {
            IllegalStateException failure;
            try {
                switch (index) {
                    case 7:
                        break;
                    default:
                        args[1] = a(-1407036450 - 27589, 1407036450 + (char) -17744, (int) key);
                        if (!flag) {
                            break;
                        }
                        break secondFilled;
                }
            } catch (IllegalStateException e) {
                try {
                    throw a(e);
                } catch (IllegalStateException inner) {
                    failure = inner;
                    throw a(failure);
                }
            }
            try {
                args[1] = a(-1407036450 - 27608, 1407036450 + 26069, (int) key);
                break secondFilled;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw a(failure);
        }
        // Slot 2 has one text for 4, one for 5 and 6, one for 8, one for 9, and the default for 0
        // to 3; index 7 has only two slots and leaves it unset.
        thirdFilled: {
            IllegalStateException failure;
            caseNine: {
                IllegalStateException eightFailure;
                eightFailed: {
                    caseEight: {
                        IllegalStateException sevenFailure;
                        sevenFailed: {
                            caseSeven: {
                                IllegalStateException fiveFailure;
                                fiveFailed: {
                                    caseFive: {
                                        IllegalStateException fourFailure;
                                        fourFailed: {
                                            try {
                                                switch (index) {
                                                    case 4:
                                                        break;
                                                    case 5:
                                                    case 6:
                                                        break caseFive;
                                                    case 7:
                                                        break caseSeven;
                                                    case 8:
                                                        break caseEight;
                                                    case 9:
                                                        break caseNine;
                                                    default:
                                                        args[2] = a(-1407036450 - 27607, 1407036450 + 25369, (int) key);
                                                        if (!flag) {
                                                            break;
                                                        }
                                                        break thirdFilled;
                                                }
                                            } catch (IllegalStateException e) {
                                                try {
                                                    throw a(e);
                                                } catch (IllegalStateException inner) {
                                                    fourFailure = inner;
                                                    break fourFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = a(-1407036450 - 27610, 1407036450 + 23633, (int) key);
                                                    if (!flag) {
                                                        break caseFive;
                                                    }
                                                    break thirdFilled;
                                                } catch (IllegalStateException e) {
                                                    fourFailure = e;
                                                }
                                            } catch (IllegalStateException e) {
                                                fiveFailure = e;
                                                break fiveFailed;
                                            }
                                        }
                                        try {
                                            throw a(fourFailure);
                                        } catch (IllegalStateException e) {
                                            fiveFailure = e;
                                            break fiveFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = a(-1407036450 - 27609, 1407036450 + 32205, (int) key);
                                            if (!flag) {
                                                break caseSeven;
                                            }
                                            break thirdFilled;
                                        } catch (IllegalStateException e) {
                                            fiveFailure = e;
                                        }
                                    } catch (IllegalStateException e) {
                                        sevenFailure = e;
                                        break sevenFailed;
                                    }
                                }
                                try {
                                    throw a(fiveFailure);
                                } catch (IllegalStateException e) {
                                    sevenFailure = e;
                                    break sevenFailed;
                                }
                            }
                            try {
                                try {
                                    if (!flag) {
                                        break caseEight;
                                    }
                                    break thirdFilled;
                                } catch (IllegalStateException e) {
                                    sevenFailure = e;
                                }
                            } catch (IllegalStateException e) {
                                eightFailure = e;
                                break eightFailed;
                            }
                        }
                        try {
                            throw a(sevenFailure);
                        } catch (IllegalStateException e) {
                            eightFailure = e;
                            break eightFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = a(-1407036450 - 27612, 1407036450 + (char) -30428, (int) key);
                            if (!flag) {
                                break caseNine;
                            }
                            break thirdFilled;
                        } catch (IllegalStateException e) {
                            eightFailure = e;
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    throw a(eightFailure);
                } catch (IllegalStateException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                args[2] = a(-1407036450 - 27611, -1407036450 + -(char) -26382, (int) key);
                break thirdFilled;
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw a(failure);
        }
        RuntimeException exception;
        built: {
            String message;
            try {
                // String.format takes the chosen format with the filled array as its arguments.
                message = String.format(format, args);
                // Index 7 gives an IllegalStateException; every other index gives an
                // IllegalArgumentException; either way the method always ends by throwing.
                switch (index) {
                    case 7:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break built;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so every throw a(e) rethrows the same exception object.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes a string table entry on first use and caches it.
    private static String a(int index, int salt, int key) {
        // The slot is (index ^ key ^ 0xffffd28d) & 0xffff, keeping 16 bits; a slot of 22 or more
        // is outside a and c and throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffffd28d) & 0xffff;
        if (Ue.c[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the entry's first char picks a shift from this 256-case table; all
            // 256 byte values have a case.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 69;
                    break;
                case 1:
                    shift = 167;
                    break;
                case 2:
                    shift = 191;
                    break;
                case 3:
                    shift = 120;
                    break;
                case 4:
                    shift = 137;
                    break;
                case 5:
                    shift = 225;
                    break;
                case 6:
                    shift = 150;
                    break;
                case 7:
                    shift = 184;
                    break;
                case 8:
                    shift = 34;
                    break;
                case 9:
                    shift = 21;
                    break;
                case 10:
                    shift = 116;
                    break;
                case 11:
                    shift = 126;
                    break;
                case 12:
                    shift = 127;
                    break;
                case 13:
                    shift = 66;
                    break;
                case 14:
                    shift = 172;
                    break;
                case 15:
                    shift = 192;
                    break;
                case 16:
                    shift = 100;
                    break;
                case 17:
                    shift = 255;
                    break;
                case 18:
                    shift = 38;
                    break;
                case 19:
                    shift = 139;
                    break;
                case 20:
                    shift = 136;
                    break;
                case 21:
                    shift = 166;
                    break;
                case 22:
                    shift = 247;
                    break;
                case 23:
                    shift = 97;
                    break;
                case 24:
                    shift = 8;
                    break;
                case 25:
                    shift = 236;
                    break;
                case 26:
                    shift = 194;
                    break;
                case 27:
                    shift = 23;
                    break;
                case 28:
                    shift = 140;
                    break;
                case 29:
                    shift = 201;
                    break;
                case 30:
                    shift = 163;
                    break;
                case 31:
                    shift = 206;
                    break;
                case 32:
                    shift = 14;
                    break;
                case 33:
                    shift = 96;
                    break;
                case 34:
                    shift = 102;
                    break;
                case 35:
                    shift = 87;
                    break;
                case 36:
                    shift = 1;
                    break;
                case 37:
                    shift = 156;
                    break;
                case 38:
                    shift = 135;
                    break;
                case 39:
                    shift = 128;
                    break;
                case 40:
                    shift = 250;
                    break;
                case 41:
                    shift = 214;
                    break;
                case 42:
                    shift = 219;
                    break;
                case 43:
                    shift = 168;
                    break;
                case 44:
                    shift = 242;
                    break;
                case 45:
                    shift = 170;
                    break;
                case 46:
                    shift = 109;
                    break;
                case 47:
                    shift = 118;
                    break;
                case 48:
                    shift = 189;
                    break;
                case 49:
                    shift = 158;
                    break;
                case 50:
                    shift = 153;
                    break;
                case 51:
                    shift = 145;
                    break;
                case 52:
                    shift = 132;
                    break;
                case 53:
                    shift = 35;
                    break;
                case 54:
                    shift = 29;
                    break;
                case 55:
                    shift = 232;
                    break;
                case 56:
                    shift = 180;
                    break;
                case 57:
                    shift = 0;
                    break;
                case 58:
                    shift = 149;
                    break;
                case 59:
                    shift = 190;
                    break;
                case 60:
                    shift = 213;
                    break;
                case 61:
                    shift = 71;
                    break;
                case 62:
                    shift = 220;
                    break;
                case 63:
                    shift = 27;
                    break;
                case 64:
                    shift = 6;
                    break;
                case 65:
                    shift = 75;
                    break;
                case 66:
                    shift = 5;
                    break;
                case 67:
                    shift = 89;
                    break;
                case 68:
                    shift = 50;
                    break;
                case 69:
                    shift = 254;
                    break;
                case 70:
                    shift = 148;
                    break;
                case 71:
                    shift = 142;
                    break;
                case 72:
                    shift = 243;
                    break;
                case 73:
                    shift = 105;
                    break;
                case 74:
                    shift = 72;
                    break;
                case 75:
                    shift = 98;
                    break;
                case 76:
                    shift = 104;
                    break;
                case 77:
                    shift = 56;
                    break;
                case 78:
                    shift = 37;
                    break;
                case 79:
                    shift = 54;
                    break;
                case 80:
                    shift = 15;
                    break;
                case 81:
                    shift = 251;
                    break;
                case 82:
                    shift = 129;
                    break;
                case 83:
                    shift = 143;
                    break;
                case 84:
                    shift = 41;
                    break;
                case 85:
                    shift = 32;
                    break;
                case 86:
                    shift = 76;
                    break;
                case 87:
                    shift = 248;
                    break;
                case 88:
                    shift = 198;
                    break;
                case 89:
                    shift = 70;
                    break;
                case 90:
                    shift = 188;
                    break;
                case 91:
                    shift = 115;
                    break;
                case 92:
                    shift = 99;
                    break;
                case 93:
                    shift = 18;
                    break;
                case 94:
                    shift = 162;
                    break;
                case 95:
                    shift = 229;
                    break;
                case 96:
                    shift = 28;
                    break;
                case 97:
                    shift = 222;
                    break;
                case 98:
                    shift = 25;
                    break;
                case 99:
                    shift = 152;
                    break;
                case 100:
                    shift = 7;
                    break;
                case 101:
                    shift = 187;
                    break;
                case 102:
                    shift = 63;
                    break;
                case 103:
                    shift = 26;
                    break;
                case 104:
                    shift = 141;
                    break;
                case 105:
                    shift = 22;
                    break;
                case 106:
                    shift = 249;
                    break;
                case 107:
                    shift = 233;
                    break;
                case 108:
                    shift = 176;
                    break;
                case 109:
                    shift = 238;
                    break;
                case 110:
                    shift = 204;
                    break;
                case 111:
                    shift = 193;
                    break;
                case 112:
                    shift = 239;
                    break;
                case 113:
                    shift = 44;
                    break;
                case 114:
                    shift = 209;
                    break;
                case 115:
                    shift = 231;
                    break;
                case 116:
                    shift = 65;
                    break;
                case 117:
                    shift = 134;
                    break;
                case 118:
                    shift = 230;
                    break;
                case 119:
                    shift = 45;
                    break;
                case 120:
                    shift = 253;
                    break;
                case 121:
                    shift = 217;
                    break;
                case 122:
                    shift = 202;
                    break;
                case 123:
                    shift = 43;
                    break;
                case 124:
                    shift = 30;
                    break;
                case 125:
                    shift = 55;
                    break;
                case 126:
                    shift = 81;
                    break;
                case 127:
                    shift = 83;
                    break;
                case 128:
                    shift = 223;
                    break;
                case 129:
                    shift = 101;
                    break;
                case 130:
                    shift = 111;
                    break;
                case 131:
                    shift = 157;
                    break;
                case 132:
                    shift = 177;
                    break;
                case 133:
                    shift = 61;
                    break;
                case 134:
                    shift = 108;
                    break;
                case 135:
                    shift = 235;
                    break;
                case 136:
                    shift = 240;
                    break;
                case 137:
                    shift = 160;
                    break;
                case 138:
                    shift = 138;
                    break;
                case 139:
                    shift = 62;
                    break;
                case 140:
                    shift = 46;
                    break;
                case 141:
                    shift = 90;
                    break;
                case 142:
                    shift = 12;
                    break;
                case 143:
                    shift = 159;
                    break;
                case 144:
                    shift = 210;
                    break;
                case 145:
                    shift = 244;
                    break;
                case 146:
                    shift = 4;
                    break;
                case 147:
                    shift = 33;
                    break;
                case 148:
                    shift = 252;
                    break;
                case 149:
                    shift = 133;
                    break;
                case 150:
                    shift = 36;
                    break;
                case 151:
                    shift = 205;
                    break;
                case 152:
                    shift = 173;
                    break;
                case 153:
                    shift = 64;
                    break;
                case 154:
                    shift = 91;
                    break;
                case 155:
                    shift = 86;
                    break;
                case 156:
                    shift = 74;
                    break;
                case 157:
                    shift = 234;
                    break;
                case 158:
                    shift = 146;
                    break;
                case 159:
                    shift = 212;
                    break;
                case 160:
                    shift = 84;
                    break;
                case 161:
                    shift = 207;
                    break;
                case 162:
                    shift = 211;
                    break;
                case 163:
                    shift = 183;
                    break;
                case 164:
                    shift = 10;
                    break;
                case 165:
                    shift = 58;
                    break;
                case 166:
                    shift = 11;
                    break;
                case 167:
                    shift = 169;
                    break;
                case 168:
                    shift = 92;
                    break;
                case 169:
                    shift = 79;
                    break;
                case 170:
                    shift = 197;
                    break;
                case 171:
                    shift = 107;
                    break;
                case 172:
                    shift = 208;
                    break;
                case 173:
                    shift = 218;
                    break;
                case 174:
                    shift = 237;
                    break;
                case 175:
                    shift = 174;
                    break;
                case 176:
                    shift = 203;
                    break;
                case 177:
                    shift = 185;
                    break;
                case 178:
                    shift = 73;
                    break;
                case 179:
                    shift = 77;
                    break;
                case 180:
                    shift = 241;
                    break;
                case 181:
                    shift = 13;
                    break;
                case 182:
                    shift = 119;
                    break;
                case 183:
                    shift = 130;
                    break;
                case 184:
                    shift = 17;
                    break;
                case 185:
                    shift = 110;
                    break;
                case 186:
                    shift = 82;
                    break;
                case 187:
                    shift = 47;
                    break;
                case 188:
                    shift = 221;
                    break;
                case 189:
                    shift = 147;
                    break;
                case 190:
                    shift = 114;
                    break;
                case 191:
                    shift = 226;
                    break;
                case 192:
                    shift = 112;
                    break;
                case 193:
                    shift = 186;
                    break;
                case 194:
                    shift = 171;
                    break;
                case 195:
                    shift = 93;
                    break;
                case 196:
                    shift = 16;
                    break;
                case 197:
                    shift = 68;
                    break;
                case 198:
                    shift = 195;
                    break;
                case 199:
                    shift = 80;
                    break;
                case 200:
                    shift = 31;
                    break;
                case 201:
                    shift = 199;
                    break;
                case 202:
                    shift = 78;
                    break;
                case 203:
                    shift = 49;
                    break;
                case 204:
                    shift = 52;
                    break;
                case 205:
                    shift = 95;
                    break;
                case 206:
                    shift = 123;
                    break;
                case 207:
                    shift = 182;
                    break;
                case 208:
                    shift = 178;
                    break;
                case 209:
                    shift = 24;
                    break;
                case 210:
                    shift = 161;
                    break;
                case 211:
                    shift = 42;
                    break;
                case 212:
                    shift = 113;
                    break;
                case 213:
                    shift = 57;
                    break;
                case 214:
                    shift = 59;
                    break;
                case 215:
                    shift = 67;
                    break;
                case 216:
                    shift = 224;
                    break;
                case 217:
                    shift = 228;
                    break;
                case 218:
                    shift = 245;
                    break;
                case 219:
                    shift = 20;
                    break;
                case 220:
                    shift = 175;
                    break;
                case 221:
                    shift = 131;
                    break;
                case 222:
                    shift = 179;
                    break;
                case 223:
                    shift = 164;
                    break;
                case 224:
                    shift = 117;
                    break;
                case 225:
                    shift = 122;
                    break;
                case 226:
                    shift = 227;
                    break;
                case 227:
                    shift = 106;
                    break;
                case 228:
                    shift = 124;
                    break;
                case 229:
                    shift = 48;
                    break;
                case 230:
                    shift = 196;
                    break;
                case 231:
                    shift = 60;
                    break;
                case 232:
                    shift = 154;
                    break;
                case 233:
                    shift = 103;
                    break;
                case 234:
                    shift = 125;
                    break;
                case 235:
                    shift = 39;
                    break;
                case 236:
                    shift = 144;
                    break;
                case 237:
                    shift = 121;
                    break;
                case 238:
                    shift = 3;
                    break;
                case 239:
                    shift = 85;
                    break;
                case 240:
                    shift = 9;
                    break;
                case 241:
                    shift = 151;
                    break;
                case 242:
                    shift = 155;
                    break;
                case 243:
                    shift = 19;
                    break;
                case 244:
                    shift = 246;
                    break;
                case 245:
                    shift = 165;
                    break;
                case 246:
                    shift = 40;
                    break;
                case 247:
                    shift = 53;
                    break;
                case 248:
                    shift = 2;
                    break;
                case 249:
                    shift = 181;
                    break;
                case 250:
                    shift = 88;
                    break;
                case 251:
                    shift = 200;
                    break;
                case 252:
                    shift = 216;
                    break;
                case 253:
                    shift = 215;
                    break;
                case 254:
                    shift = 51;
                    break;
                default:
                    shift = 94;
                    break;
            }
            int offset = shift;
            int mixed;
            // Both keys come from mixed = salt ^ key, minus the shift, wrapped into 0..255. Worked
            // numbers: mixed 0x1234 and shift 0x10 give evenKey 0x24 and oddKey 0x02; a low byte
            // of 0x05 with shift 0x10 gives -11 + 256 = 245.
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key, so a change at one position
            // affects only later positions of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // The running key is rotated right by 3 within 8 bits and then XORed with the
                    // char just decoded. Worked number: key 0x01 rotates to 0x20, and a decoded
                    // char 0x41 gives 0x20 ^ 0x41 = 0x61.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The string is interned and cached, so later calls for this slot return the same
            // object without decoding again.
            Ue.c[slot] = new String(chars).intern();
        }
        return Ue.c[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged even
        // when it is a checked exception; the RuntimeException return type lets callers write
        // throw rethrow$(e) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
