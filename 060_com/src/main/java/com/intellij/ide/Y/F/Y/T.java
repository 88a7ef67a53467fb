/*
 * Presents a small set of selectable options, keeps a true/false selection for each option name,
 * and on F() sends the selected names through a stored helper (or makes a different request when a
 * state reports one particular status), then records the outcome. The constructor builds the
 * instance state from its arguments, obtains the option list, sets every listed option to false
 * and finishes with one more call on the instance; X(int, char, String, boolean, char) writes a
 * selection and X(long, String) reads one. Nearly every member access goes through Java
 * reflection: a Method or field handle is fetched from tp with a numeric id and a long key, and
 * each caller derives its own sub-keys by XORing its key with constants. Exceptions from
 * reflective calls are unwrapped from InvocationTargetException and thrown on unchecked through
 * rethrow. Literal text comes from a string table that the static initializer unpacks and
 * decodeString decodes on first use.
 */
package com.intellij.ide.Y.F.Y;

import com.intellij.ide.Y.X.tp;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class T extends m implements O {
    /**
     * Assigned only as the very last step of the static initializer, after both groups of the
     * string table are unpacked; F reaches a Logger through a field handle rather than naming this
     * field.
     */
    private static final Logger B;
    /**
     * True when item2 equals the object returned by the first reflective call the constructor
     * makes on serviceLocator2; it is fixed for the instance's lifetime.
     */
    private final boolean j;
    /**
     * Holds the Boolean returned by the constructor's second call on serviceLocator2, which
     * receives item2; the cast unboxes it, so a null result fails construction with
     * NullPointerException.
     */
    private final boolean q;
    /**
     * The executor given to the constructor, stored unchanged; it is non-null once construction
     * succeeds, because a null executor makes X(4) throw before anything is assigned.
     */
    @NotNull
    private final Executor Q;
    /**
     * Not final and never assigned by name in this class; the constructor builds an XX from
     * actionContext, serviceLocator2, a derived key and item2 and stores it on the instance
     * through a field handle.
     */
    @NotNull
    private com.intellij.ide.Y.F.XX l;
    /**
     * The application info given to the constructor; X(item2, key, serviceLocator2) reads an
     * ApplicationInfoEx back through a field handle to ask for the subscription form id and
     * whether subscription tips are available.
     */
    @NotNull
    private final ApplicationInfoEx H;
    /**
     * A LinkedHashMap, so iteration follows first-insertion order and putting an existing key
     * again keeps its position; it is created empty during instance initialization, right after
     * the superclass constructor returns.
     */
    private final Map<String, Boolean> M = new LinkedHashMap<>();
    /**
     * The List returned by the constructor's items call, whose arguments (item2, a sub-key,
     * serviceLocator2) are in the same order as the parameters of X(item2, key, serviceLocator2);
     * depending on flags and application info that method yields an empty list, the two options,
     * or an ArrayList of one or two options.
     */
    private final List<Xb> h;
    /**
     * Set from a reflective call whose target is null, so the called method is static; it receives
     * item2, a derived key and serviceLocator2, and its Boolean result is unboxed like q's.
     */
    private final boolean P;
    /**
     * The table of still-encoded entries, filled once by the static initializer; decodeString
     * indexes it by a slot computed from its arguments and never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as the encoded table; a null slot means that entry has not been decoded yet, and
     * once a slot is filled every later call that maps to it returns the stored string.
     */
    private static final String[] stringCache;

    // Unpacks the encoded string table and sets up the logger
    static {
        // Twenty-two slots, one per encoded entry; count advances as each chunk is decoded, and
        // the array becomes encodedStrings only when both groups of chunks are finished.
        String[] table = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is this literal; every later chunk's length is read from the
        // character right after the previous chunk, which is why offset is moved by chunkLength
        // and then read with charAt.
        char chunkLength = '5';
        int offset = -1;
        // Labelled so the completion switch can either start the next chunk of the first group
        // (continue unpack) or end the whole unpacking once the second group is done (break
        // unpack).
        unpack: while (true) {
            // Seed for chunks of the first group; chunks of the second group are decoded with a
            // different seed set further down, so the two groups use different keys.
            int seed = 69;
            offset++;
            // offset starts at -1 and is incremented before slicing, so the first chunk begins at
            // index 0; later, offset points at the length character and the increment steps past
            // it before the next slice.
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int stageSelector = stage;
                int stageCopy = stage;
                // The chunk is decoded in place in this char array; stageSelector keeps the stage
                // at slicing time so the completion switch knows whether it is finishing the first
                // group or the second.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int pending;
                // pending chooses whether the loop starts with the completion check (1) or with
                // decoding a character (0); a one-character chunk is decoded before its first
                // check, a longer one is checked first, and with a non-zero seed the loop then
                // alternates so each character is XORed once.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = limitCopy;
                        // Completion: once position has reached the chunk length every character
                        // has been decoded, and the text is interned and appended to the table.
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int remaining = limit;
                            // stageSelector is -1 while the first group is decoded, so those
                            // chunks go through default; it is 0 in the second group, where
                            // reaching the end of the packed text publishes the table, the cache
                            // and the logger.
                            switch (stageSelector) {
                                case 0:
                                    table[count++] = decoded;
                                    // In the second group a following chunk is sliced by the code
                                    // after this switch rather than by continue unpack, because
                                    // restarting the outer loop would reset seed to the first
                                    // group's value.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // These three fields are assigned only here, after the last
                                    // chunk of the second group, each exactly once and in this
                                    // order.
                                    encodedStrings = table;
                                    stringCache = new String[22];
                                    B = Logger.getInstance(T.class);
                                    break unpack;
                                default:
                                    table[count++] = decoded;
                                    // In the first group continue unpack restarts the outer loop,
                                    // which resets seed to the first group's value, steps past the
                                    // length character and slices the next chunk.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    // The first group is exhausted: the packed text, its length,
                                    // the first chunk length and the offset are reloaded for the
                                    // second group, and the code below slices its first chunk with
                                    // the second seed and stage 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            // Shared by the move from the first group to the second and by every
                            // later chunk of the second group: it selects the second seed and sets
                            // stage 0 so the completion switch takes case 0.
                            seed = 60;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // Decodes the character at position: the mask is one of seven constants picked
                    // by position % 7 and is combined with the group seed by XOR, so the effective
                    // key repeats every seven characters.
                    int xorSeed = seedCopy;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] targetCopy = target;
                        int slotCopy = slot;
                        int xorSeedCopy = xorSeed;
                        char current = target[slot];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 47;
                                break;
                            case 1:
                                mask = 53;
                                break;
                            case 2:
                                mask = 31;
                                break;
                            case 3:
                                mask = 123;
                                break;
                            case 4:
                                mask = 58;
                                break;
                            case 5:
                                mask = 69;
                                break;
                            default:
                                mask = 21;
                                break;
                        }
                        // The stored character is c ^ (s ^ k) for seed s and mask k; for instance
                        // c = 0x41 with s ^ k = 0x03 gives 0x42, and applying the same XOR again
                        // restores 0x41, so one step both encodes and decodes.
                        targetCopy[slotCopy] = (char) (current ^ (xorSeedCopy ^ mask));
                        position++;
                        // With a non-zero seed, one character is decoded per pass and control goes
                        // back to the completion check.
                        if (seedCopy != 0) {
                            pending = 1;
                            break;
                        }
                        xorSeed = seedCopy;
                        target = buffer;
                        slot = seedCopy;
                    }
                }
            }
        }
    }

    /**
     * Rejects null object arguments before calling super, then fills the instance state in order:
     * j and q from calls on serviceLocator2, Q, the stored XX and H from the arguments, h from the
     * items call, a false selection for every option, then P, and finally one more call on this
     * given a sub-key. The superclass receives one sub-key split into an int and two chars, and
     * every other reflective call gets its own sub-key. Any exception leaves the constructor
     * unchecked through rethrow.
     */
    public T(@NotNull com.intellij.ide.Y.Q accountStore, @NotNull long key, @NotNull com.intellij.ide.Y.m item2,
            @NotNull com.intellij.ide.Y.F.Xk serviceLocator2, @NotNull com.intellij.ide.Y.Y.B actionContext, @NotNull Executor executor,
            @NotNull ApplicationInfoEx applicationInfoEx, @NotNull com.intellij.ide.Y.F.XH actionContext2) {
        // Each sub-key is key XOR a fixed constant and feeds one later call; this one is split
        // into three pieces for the superclass constructor.
        long superKey = key ^ 0x3dc6ddb13d79L;
        // The high piece is bits 32 and up as an int, the middle piece bits 16–31 and the low
        // piece bits 0–15, the last two cast to char. For a sub-key 0x123456789A this gives 0x12,
        // 0x3456 and 0x789A; X(int, char, String, boolean, char) reassembles exactly this split.
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        // Six more sub-keys, one each for the current-value call, the enabled check, the XX
        // constructor, the items call, the static check and the last call; none of them is reused
        // for a second purpose.
        long currentKey = key ^ 0x4c613ec91286L;
        long enabledKey = key ^ 0x4af45d243c25L;
        long storeKey = key ^ 0x3159203560b4L;
        long itemsKey = key ^ 0x16c6da70cbcdL;
        long forcedKey = key ^ 0x45fd68c3dbd1L;
        long refreshKey = key ^ 0x13408f1712cbL;
        // Null checks run before super so a missing argument fails before the superclass does any
        // work; the index passed to X(int) counts only object parameters, so key, a primitive, has
        // none, and indices 0 to 6 all end in IllegalArgumentException.
        if (accountStore == null) {
            X(0);
        }
        if (item2 == null) {
            X(1);
        }
        if (serviceLocator2 == null) {
            X(2);
        }
        if (actionContext == null) {
            X(3);
        }
        if (executor == null) {
            X(4);
        }
        if (applicationInfoEx == null) {
            X(5);
        }
        if (actionContext2 == null) {
            X(6);
        }
        // The superclass receives accountStore, item2, serviceLocator2, actionContext and
        // actionContext2 together with the three pieces of the split sub-key; executor and
        // applicationInfoEx are not passed on and are kept in this class's fields.
        super(accountStore, item2, superKeyHigh, serviceLocator2, actionContext, (char) superKeyMid, actionContext2, (char) superKeyLow);
        // From here every InvocationTargetException is unwrapped to the exception the invoked
        // method threw, and the catch at the end converts anything thrown into an unchecked throw
        // through rethrow, so callers see the original exception type.
        try {
            Object[] currentArgs = tp.a(currentKey);
            // The Method is fetched with the constructor's own key, while its argument array is
            // built from a sub-key; the same pattern repeats for every call below.
            Method currentGetter = tp.d(101228596878450984L, key);
            com.intellij.ide.Y.m current;
            try {
                // invoke runs on serviceLocator2 and the result is cast to m; a result of another
                // type fails here with ClassCastException.
                current = (com.intellij.ide.Y.m) currentGetter.invoke(serviceLocator2, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The comparison uses item2's equals with the fetched object as argument, which is why
            // item2 must already be known non-null.
            j = item2.equals(current);
            // The enabled check receives the sub-key followed by item2 and is also called on
            // serviceLocator2.
            Object[] enabledArgs = tp.a(enabledKey, item2);
            Method enabledCheck = tp.d(10630019587331043L, key);
            boolean enabled;
            try {
                enabled = (Boolean) enabledCheck.invoke(serviceLocator2, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unboxing the Boolean throws NullPointerException if the call returned null, so
            // construction requires a definite answer here.
            this.q = enabled;
            Q = executor;
            // The XX is created from actionContext, serviceLocator2, a sub-key and item2, then
            // stored on the instance through a field handle instead of a plain assignment.
            com.intellij.ide.Y.F.XX store = new com.intellij.ide.Y.F.XX(actionContext, serviceLocator2, storeKey, item2);
            tp.c(10264662682724518L, key).set(this, store);
            H = applicationInfoEx;
            // The call is made on this, so the items method runs while the object is only partly
            // initialized: j, q, Q, H and the stored XX are set, but h and P are not yet.
            Object[] itemsArgs = tp.a(item2, itemsKey, serviceLocator2);
            Method itemsBuilder = tp.d(10718152484622614L, key);
            List items;
            try {
                items = (List) itemsBuilder.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // h is assigned before the option walk below, which reads a List back from the
            // instance through a handle and iterates it.
            h = items;
            // every option starts out unselected
            ((List) tp.c(10419365984462707L, key).get(this)).forEach((Consumer<Xb>) option -> {
                try {
                    // The lambda uses its own fixed key for its lookups rather than deriving one
                    // from the constructor's key.
                    long optionKey = 390965423014L;
                    // For each option the id comes from a no-argument call on the option, and that
                    // id is written with Boolean false into the object read from the instance.
                    Object flags = tp.c(-1677449647022011538L, optionKey).get(this);
                    Object[] noArgs = tp.d();
                    Method idGetter = tp.d(-1677369031275847800L, optionKey);
                    Object id;
                    try {
                        id = idGetter.invoke(option, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.valueOf(false) supplies the value; the argument array is the id
                    // followed by that value.
                    Object[] putArgs = tp.a(id, Boolean.valueOf(false));
                    Method put = tp.d(-1522496422767656403L, optionKey);
                    try {
                        put.invoke(flags, putArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // forEach cannot pass checked exceptions, so a failure leaves the lambda
                    // through rethrow, stops the walk at that option and is thrown on again by the
                    // constructor's own catch.
                    throw rethrow(thrown);
                }
            });
            // A call with a null target, so a static method; it receives item2, a sub-key and
            // serviceLocator2 in the same order as the items call.
            Object[] forcedArgs = tp.a(item2, forcedKey, serviceLocator2);
            Method forcedCheck = tp.d(106465604055939135L, key);
            boolean forced;
            try {
                // The Boolean result is unboxed into P, so a null result fails construction just
                // like the enabled check.
                forced = (Boolean) forcedCheck.invoke(null, forcedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            P = forced;
            // Last step of construction: a method on this is called with only a sub-key, after
            // every field is set, so it may read any of them; the constructor returns right after
            // it.
            Object[] refreshArgs = tp.a(refreshKey);
            Method refresh = tp.d(10788034230270636L, key);
            try {
                refresh.invoke(this, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Records three name/value pairs through one method on this, each followed by the same
     * sub-key. The first value is a static conversion of an instance value. The second depends on
     * the first boolean field: with a non-null guard it is 30 when true and null when false, with
     * a null guard it is 1 or 0. The third is the first field OR the second field with a non-null
     * guard, or the first field alone with a null guard. Example, non-null guard, first false,
     * second true: second value null, third true.
     */
    private void X_4(long key) {
        try {
            // The single sub-key passed as the last argument of all three record calls.
            long callKey = key ^ 0x7032666c4f04L;
            // guard is obtained once and only compared with null; it chooses between the two ways
            // the second and third values are worked out below.
            int[] guard = XO.X();
            // The first name is a static field value (read with a null target), and its value is
            // what a static call returns for an instance field's value.
            Object firstKey = tp.c(1364106390902114394L, key).get(null);
            Object[] convertArgs = tp.a(tp.c(1364053142934582712L, key).get(this));
            Method convert = tp.d(1433618694063952826L, key);
            Object firstValue;
            try {
                firstValue = convert.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The record method is fetched with the same id for all three pairs, so all three go
            // to the same method in this order: first, second, third.
            Object[] firstArgs = tp.a(firstKey, firstValue, callKey);
            Method recordFirst = tp.d(1439664190863094204L, key);
            int[] guardCopy;
            try {
                recordFirst.invoke(this, firstArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            XO secondKey;
            Integer secondValue;
            // resolved computes secondValue from the first boolean as 0 or 1; break resolved skips
            // the final assignment and leaves it null.
            resolved: {
                int flag;
                try {
                    secondKey = (XO) tp.c(1381299952568430294L, key).get(null);
                    // The same boolean field is read again later for the third value, so it is
                    // read twice and a change between the reads would make the two values
                    // disagree.
                    flag = tp.c(1355706907505961343L, key).getBoolean(this) ? 1 : 0;
                    if (guardCopy != null) {
                        if (flag == 0) {
                            secondValue = null;
                            break resolved;
                        }
                        // With a non-null guard a true flag is replaced by 30 before boxing, so
                        // the recorded value is 30 rather than 1.
                        flag = 30;
                    }
                } catch (IllegalStateException e) {
                    throw passThrough(e);
                }
                // Reached with 0 or 1 when guard is null, or with 30 when guard is non-null and
                // the boolean was true; autoboxing turns it into the Integer passed to the second
                // record call.
                secondValue = flag;
            }
            XO thirdKey;
            boolean thirdValue;
            // The labels pick thirdValue: leaving through chosen keeps the value just read,
            // leaving through enabled sets true, and failed only carries an IllegalStateException
            // to be thrown again.
            chosen: {
                enabled: {
                    IllegalStateException failure;
                    IllegalStateException rethrown;
                    failed: {
                        try {
                            // The second pair is recorded before the third value is worked out, so
                            // a failure in this call means the third pair is never recorded.
                            Object[] secondArgs = tp.a(secondKey, secondValue, callKey);
                            Method recordSecond = tp.d(1439664190863094204L, key);
                            try {
                                recordSecond.invoke(this, secondArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            thirdKey = (XO) tp.c(1364195270056766088L, key).get(null);
                            thirdValue = tp.c(1355706907505961343L, key).getBoolean(this);
                            // With a null guard the third value is the first boolean alone, and
                            // the second boolean field is never read.
                            if (guardCopy == null) {
                                break chosen;
                            }
                            // Short-circuit: a true first boolean sets the value to true without
                            // reading the second field.
                            if (thirdValue) {
                                break enabled;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException inner) {
                                failure = inner;
                                break failed;
                            }
                        }
                        try {
                            try {
                                // The second boolean field is read only when the first was false;
                                // true leads to enabled and false to the explicit false just
                                // below.
                                thirdValue = tp.c(1355759067716657187L, key).getBoolean(this);
                                if (guardCopy == null) {
                                    break chosen;
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                                break failed;
                            }
                            if (thirdValue) {
                                break enabled;
                            }
                        } catch (IllegalStateException caught) {
                            rethrown = caught;
                            throw passThrough(rethrown);
                        }
                        // Both fields were false with a non-null guard, so the third value is
                        // false.
                        thirdValue = false;
                        break chosen;
                    }
                    // Only an IllegalStateException caught while reading arrives here; passThrough
                    // returns it unchanged, so the same exception object is thrown.
                    try {
                        throw passThrough(failure);
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                    }
                    throw passThrough(rethrown);
                }
                // Reached through break enabled, once either boolean field was seen true on the
                // non-null-guard path.
                thirdValue = true;
            }
            // The boolean is boxed explicitly, and the same sub-key as the other two records is
            // passed last.
            Object[] thirdArgs = tp.a(thirdKey, Boolean.valueOf(thirdValue), callKey);
            Method recordThird = tp.d(1439664190863094204L, key);
            try {
                recordThird.invoke(this, thirdArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validates a state object, collects the names whose selection is true, records an event,
     * then, while holding a lock on an Xk read from the instance, either calls update when the
     * state's status is the very same object as a static constant or submits the collected names,
     * and attaches a handler that records the outcome. It returns the future produced by attaching
     * the handler, not the raw request. A failed check logs and throws IllegalStateException
     * before any request starts.
     */
    @Override
    public CompletionStage<Void> F() {
        try {
            // F has no key parameter, so it uses a fixed key and derives its sub-keys from it; two
            // of them are split into an int and two chars in the same way as the constructor's
            // superclass key.
            long key = 37713041983080L;
            long stateKey = key ^ 0x54cad8d10c11L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long checkKey = key ^ 0x443f20c0ff27L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long eventKey = key ^ 0x5ae03a1bd8a3L;
            long statusKey = key ^ 0x524e38f535b4L;
            long updateKey = key ^ 0x7d2b146d291dL;
            long submitKey = key ^ 0x40366deb16L;
            // The state getter is called on this with the split sub-key pieces around a static
            // value, and its result is cast to W.
            Object[] stateArgs = tp.a(stateHigh, (char) stateMid, tp.c(-8887217685275612276L, key).get(null), (char) stateLow);
            Method stateGetter = tp.d(-8864510623884553712L, key);
            Object stateValue;
            try {
                stateValue = stateGetter.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // state is used twice below: for the validity check and, after the event is recorded,
            // for the status that chooses between update and submit.
            W state = (W) stateValue;
            Object[] checkArgs = tp.a(checkHigh, (char) checkMid, (char) checkLow);
            Method check = tp.d(-8872586711053303734L, key);
            boolean invalid;
            try {
                // The check on the state receives only the split sub-key pieces; a true result
                // means the state is not usable and stops F.
                invalid = (Boolean) check.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (invalid) {
                // The message is decoded from the string table, written to the logger as an error,
                // and reused as the exception's message, so the log entry and the thrown exception
                // carry the same text.
                String message = decodeString(1065861240 - (char) -18233, 1065861240 - 28384, (int) key);
                ((Logger) tp.c(-8842619131139665595L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // The selected names are gathered with the stream API through reflection: entries of
            // the object read from the instance are streamed, filtered by their Boolean value,
            // mapped to their String key and collected into a List.
            Object flags = tp.c(-8829691377840003424L, key).get(this);
            Object[] entriesArgs = tp.d();
            Method entriesGetter = tp.d(-8680043823962799083L, key);
            Object entries;
            try {
                entries = entriesGetter.invoke(flags, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = tp.d();
            Method streamGetter = tp.d(-8876204728668889825L, key);
            Object stream;
            try {
                stream = streamGetter.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The filter keeps an entry only when its value is true; the value is cast to Boolean
            // and unboxed on return, so a null value throws NullPointerException and stops F.
            Object[] filterArgs = tp.a((Predicate<Map.Entry>) entry -> {
                try {
                    long filterKey = 84633838739789L;
                    Object[] valueArgs = tp.d();
                    Method valueGetter = tp.d(-2256482802852590607L, filterKey);
                    Object value;
                    try {
                        value = valueGetter.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method filter = tp.d(-8924933965074812918L, key);
            Object filtered;
            try {
                filtered = filter.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping keeps only the entry's key, cast to String, so the list holds names and
            // not selection values.
            Object[] mapArgs = tp.a((Function<Map.Entry, String>) entry -> {
                try {
                    long mapKey = 23681298351655L;
                    Object[] keyArgs = tp.d();
                    Method keyGetter = tp.d(5171520391487943293L, mapKey);
                    Object entryKey;
                    try {
                        entryKey = keyGetter.invoke(entry, keyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) entryKey;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method map = tp.d(-8657009649793607265L, key);
            Object mapped;
            try {
                mapped = map.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The terminal call takes no arguments and its result is cast to List; the list is
            // used only by the submit branch.
            Object[] collectArgs = tp.d();
            Method collect = tp.d(-8924824934850241277L, key);
            List selectedKeys;
            try {
                selectedKeys = (List) collect.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The event is recorded before the request starts, so it is recorded even when the
            // request later fails.
            boolean connected;
            try {
                Object eventName = tp.c(-8873213823910677751L, key).get(null);
                Object[] eventValueArgs = tp.d();
                Method eventValueGetter = tp.d(-8875230808891850578L, key);
                Object eventValue;
                try {
                    eventValue = eventValueGetter.invoke(null, eventValueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The event name is a static value and its value comes from a static no-argument
                // call, with a sub-key last.
                Object[] eventArgs = tp.a(eventName, eventValue, eventKey);
                Method recordEvent = tp.d(-8908792799096658405L, key);
                try {
                    recordEvent.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The status is read from the state that passed the validity check, using only a
                // sub-key.
                Object[] statusArgs = tp.a(statusKey);
                Method statusGetter = tp.d(-8873085575492572349L, key);
                Object status;
                try {
                    status = (Object) statusGetter.invoke(state, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // == compares identity, so connected is true only when the status is the very
                // object held by the static constant; an equal but distinct object counts as not
                // connected.
                connected = status == (com.intellij.ide.Y.Y.S) tp.c(-8867927213537920112L, key).get(null);
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            boolean alreadyConnected = connected;
            CompletableFuture future;
            // The lock is held only while the request is started and the handler attached; the
            // handler runs later, possibly after the lock is released, and takes no lock itself.
            synchronized ((com.intellij.ide.Y.F.Xk) tp.c(-8872921815651220106L, key).get(this)) {
                CompletableFuture pending;
                // The connected branch calls update with only a sub-key and ignores the collected
                // names; the other branch submits the names. Both read the same store field and
                // must return a CompletableFuture, or the cast fails.
                if (alreadyConnected) {
                    Object store = tp.c(-8842731853710234166L, key).get(this);
                    Object[] updateArgs = tp.a(updateKey);
                    Method update = tp.d(-8885745093439706644L, key);
                    try {
                        pending = (CompletableFuture) update.invoke(store, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object store = tp.c(-8842731853710234166L, key).get(this);
                    Object[] submitArgs = tp.a(submitKey, selectedKeys);
                    Method submit = tp.d(-8885872240783843278L, key);
                    try {
                        pending = (CompletableFuture) submit.invoke(store, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                CompletableFuture request = pending;
                // The handler receives the request's result and error and always returns null.
                // With an error it records an empty result and then a description of the error;
                // without one it reports one of two static components, records the described
                // result and makes a finishing call. The handler never throws the error it
                // receives.
                Object[] handleArgs = tp.a((BiFunction<com.intellij.X.O.f, Throwable, Void>) (result, error) -> {
                    try {
                        long handlerKey = 14927528305995L;
                        long usageKey = handlerKey ^ 0x33160b8580e1L;
                        long describeKey = handlerKey ^ 0x753f6c66fb80L;
                        long finishKey = handlerKey ^ 0x1dc6294f4743L;
                        int finishHigh = (int) (finishKey >>> 32);
                        int finishMid = (int) (finishKey << 32 >>> 48);
                        int finishLow = (int) (finishKey << 48 >>> 48);
                        long failureKey = handlerKey ^ 0x7d98747ff791L;
                        int failureHigh = (int) (failureKey >>> 32);
                        int failureMid = (int) (failureKey << 32 >>> 48);
                        int failureLow = (int) (failureKey << 48 >>> 48);
                        // The handler fetches its own guard; a null guard goes straight to the
                        // error recording, even when error is null.
                        int[] handlerGuard = XO.X();
                        onError: {
                            IllegalStateException handlerFailure;
                            onEmpty: {
                                IllegalStateException stepFailure;
                                IllegalStateException rethrownFailure;
                                failed: {
                                    try {
                                        if (handlerGuard == null) {
                                            break onError;
                                        }
                                        // A non-null error leaves through onEmpty, which records
                                        // the result entry as describe(null) and then falls into
                                        // the error recording, so a failure produces two records.
                                        if (error != null) {
                                            break onEmpty;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalStateException inner) {
                                            stepFailure = inner;
                                            break failed;
                                        }
                                    }
                                    com.intellij.ide.Y.Z.o component;
                                    picked: {
                                        notConnected: {
                                            try {
                                                try {
                                                    // alreadyConnected is the value captured when F
                                                    // chose the branch: the update branch reports one
                                                    // static component and the submit branch another.
                                                    if (!alreadyConnected) {
                                                        break notConnected;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    stepFailure = caught;
                                                    break failed;
                                                }
                                                // Component used when the request was the update
                                                // call.
                                                component = (com.intellij.ide.Y.Z.o) tp.c(-6376511147152490193L, handlerKey).get(null);
                                                break picked;
                                            } catch (IllegalStateException caught) {
                                                rethrownFailure = caught;
                                                throw passThrough(rethrownFailure);
                                            }
                                        }
                                        // Component used when the request was the submit call with
                                        // the collected names.
                                        component = (com.intellij.ide.Y.Z.o) tp.c(-6373793769636591115L, handlerKey).get(null);
                                    }
                                    try {
                                        // On success the usage report comes first, then the result
                                        // entry with the described result, then the finishing
                                        // call; if any of them throws, the handler fails with that
                                        // exception via rethrow.
                                        Object[] usageArgs = tp.a(component, usageKey);
                                        Method reportUsage = tp.d(-6343950840194673351L, handlerKey);
                                        try {
                                            reportUsage.invoke(this, usageArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // The result entry's name is a static value, and the
                                        // description comes from a static call given the request's
                                        // result.
                                        Object resultName = tp.c(-6341300455636021206L, handlerKey).get(null);
                                        Object[] describeArgs = tp.a(result);
                                        Method describe = tp.d(-6341546593049702747L, handlerKey);
                                        Object description;
                                        try {
                                            description = describe.invoke(null, describeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] recordArgs = tp.a(resultName, description, describeKey);
                                        Method record = tp.d(-6377462139238218440L, handlerKey);
                                        try {
                                            record.invoke(this, recordArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // The finishing call passes the split sub-key pieces, the
                                        // same static name the failure path uses for its error
                                        // entry, and null as the last argument.
                                        Object[] finishArgs = tp.a(finishHigh, (char) finishMid, tp.c(-6345461021450943051L, handlerKey).get(null),
                                                (char) finishLow, null);
                                        Method finish = tp.d(-6344317851749753513L, handlerKey);
                                        try {
                                            finish.invoke(this, finishArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (handlerGuard == null) {
                                            break onEmpty;
                                        }
                                        // The success path ends here without reaching the error
                                        // recording.
                                        return null;
                                    } catch (IllegalStateException caught) {
                                        handlerFailure = caught;
                                        throw passThrough(handlerFailure);
                                    }
                                }
                                try {
                                    throw passThrough(stepFailure);
                                } catch (IllegalStateException caught) {
                                    rethrownFailure = caught;
                                }
                                throw passThrough(rethrownFailure);
                            }
                            // Failure path, first record: the result entry is recorded with
                            // describe(null), using the same name and sub-key as on success, so
                            // the entry is written on both paths.
                            try {
                                Object emptyName = tp.c(-6341300455636021206L, handlerKey).get(null);
                                Object[] emptyArgs = tp.a(null);
                                Method describeEmpty = tp.d(-6341546593049702747L, handlerKey);
                                Object emptyDescription;
                                try {
                                    emptyDescription = describeEmpty.invoke(null, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] recordEmptyArgs = tp.a(emptyName, emptyDescription, describeKey);
                                Method recordEmpty = tp.d(-6377462139238218440L, handlerKey);
                                try {
                                    recordEmpty.invoke(this, recordEmptyArgs);
                                    // break onError leaves to the error recording below instead of
                                    // returning, so this path always goes on to the second record.
                                    break onError;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                handlerFailure = caught;
                            }
                            throw passThrough(handlerFailure);
                        }
                        // The error entry's name is the same static value passed to the finishing
                        // call on the success path.
                        Object errorName = tp.c(-6345461021450943051L, handlerKey).get(null);
                        // The description comes from a static call given the split sub-key pieces
                        // and error, which may be null when the handler's guard was null.
                        Object[] errorArgs = tp.a(failureHigh, (char) failureMid, error, (char) failureLow);
                        Method describeError = tp.d(-6344442355717996454L, handlerKey);
                        Object errorDescription;
                        try {
                            errorDescription = describeError.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] recordErrorArgs = tp.a(errorName, errorDescription, describeKey);
                        Method recordError = tp.d(-6377462139238218440L, handlerKey);
                        try {
                            recordError.invoke(this, recordErrorArgs);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, tp.c(-8842581459129317895L, key).get(this));
                Method handle = tp.d(-8875266330611319473L, key);
                try {
                    // The attach call receives the handler and a second value read from the
                    // instance; its CompletableFuture result is what F returns, assigned while
                    // still inside the lock.
                    future = (CompletableFuture) handle.invoke(request, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returned after the synchronized block has been left; any exception earlier in F is
            // thrown unchecked through rethrow instead.
            return future;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reassembles the key from its three pieces and stores value under name by calling a setter on
     * a store read from the instance, with value boxed to Boolean.
     */
    @Override
    public void X(int keyHigh, char keyMid, String name, boolean value, char keyLow) {
        try {
            // The reverse of the split in F and the constructor: keyHigh fills bits 32 and up,
            // keyMid bits 16–31 and keyLow bits 0–15. For keyHigh 0x12, keyMid 0x3456, keyLow
            // 0x789A the key is 0x123456789A; casting keyHigh to long sign-extends, but the shift
            // by 32 pushes those extra bits out.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object store = tp.c(7309877571479897767L, key).get(this);
            // The argument array is name followed by the boxed value; the store and the setter are
            // both fetched with the reassembled key.
            Object[] args = tp.a(name, Boolean.valueOf(value));
            Method setter = tp.d(7428237974986297316L, key);
            try {
                setter.invoke(store, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the entry for name from an object read from the instance and returns true only when
     * the result equals Boolean.TRUE; null, false or any non-Boolean result gives false.
     */
    @Override
    public boolean X(long key, String name) {
        try {
            Boolean expected = Boolean.TRUE;
            Object flags = tp.c(4536231917969530149L, key).get(this);
            // The lookup passes only name, so entries are keyed by the same names the constructor
            // set to false.
            Object[] args = tp.a(name);
            Method getter = tp.d(4340018447568621330L, key);
            Object value;
            try {
                value = getter.invoke(flags, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean X_3(long key) {
        try {
            // Returns a boolean field read through a handle fetched with key; nothing is cached or
            // changed.
            return tp.c(-8527933283290771090L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the option list. Two options are made first, each from a decoded label and a text
     * formatted from a decoded pattern; the first pattern is filled with a caption serviceLocator2
     * gives for item2, the second takes no values. On the main path (guard non-null, key positive)
     * two boolean fields decide: both false returns an empty list, first false and second true
     * returns both options, first true consults the application info: no subscription form id
     * returns an empty list, otherwise the first option is included only when subscription tips
     * are available, always followed by the second.
     */
    @NotNull
    private List X(@NotNull com.intellij.ide.Y.m item2, @NotNull long key, @NotNull com.intellij.ide.Y.F.Xk serviceLocator2) {
        try {
            // formatKey is passed to both format calls, while the raw key is used for lookups and
            // for decoding strings.
            long formatKey = key ^ 0x5522a75d951aL;
            int[] guard = XO.X();
            try {
                // Null arguments are reported through a static call with indices 8 and 9, values
                // that X(int) handles; the serviceLocator2 check runs only when key is positive.
                if (item2 == null) {
                    Object[] reportArgs = tp.a(8);
                    Method report = tp.d(-3758553366660530142L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            try {
                if (key > 0L && serviceLocator2 == null) {
                    Object[] reportArgs = tp.a(9);
                    Method report = tp.d(-3758553366660530142L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            // Labels and patterns are decoded on every call, but decodeString keeps each decoded
            // slot, so each entry is decoded only once per class.
            String firstLabel = decodeString(915917160 - (char) -32681, -915917160 - -(char) -23487, (int) key);
            String firstPattern = decodeString(915917160 - (char) -32682, -915917160 - -(char) -25277, (int) key);
            Object[] firstValues = new Object[1];
            // The caption call receives only item2 and runs on serviceLocator2; its String result
            // is the only value placed into the first pattern's one-element array.
            Object[] captionArgs = tp.a(item2);
            Method caption = tp.d(-3837437253970763720L, key);
            String captionText;
            try {
                captionText = (String) caption.invoke(serviceLocator2, captionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            firstValues[0] = captionText;
            // The static format call takes the pattern, formatKey and the values array; the second
            // option uses the same call with an empty array.
            Object[] firstFormatArgs = tp.a(firstPattern, formatKey, firstValues);
            Method formatFirst = tp.d(-3941705559260193411L, key);
            String firstText;
            try {
                firstText = (String) formatFirst.invoke(null, firstFormatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both options are constructed before any decision, so the caption and format calls
            // run even on paths that return an empty list.
            Xb firstOption = new Xb(firstLabel, firstText);
            // The second option's label and pattern are separate table entries from the first
            // option's, and its text needs no values.
            String secondLabel = decodeString(915917160 - (char) -32683, -915917160 - -30534, (int) key);
            Object[] secondFormatArgs = tp.a(decodeString(915917160 - (char) -32684, 915917160 - (char) -15288, (int) key), formatKey, new Object[0]);
            Method formatSecond = tp.d(-3941705559260193411L, key);
            String secondText;
            try {
                secondText = (String) formatSecond.invoke(null, secondFormatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Xb secondOption = new Xb(secondLabel, secondText);
            IllegalStateException failure;
            IllegalStateException rethrown;
            failed: {
                Object owner;
                ownerResolved: {
                    readInfo: {
                        boolean flag;
                        decided: {
                            flagged: {
                                IllegalStateException outerFailure;
                                IllegalStateException finalFailure;
                                rethrowOuter: {
                                    IllegalStateException middleFailure;
                                    rethrowMiddle: {
                                        IllegalStateException innerFailure;
                                        rethrowInner: {
                                            try {
                                                // First boolean field: with a null guard its value
                                                // alone decides; when true, the flagged path below
                                                // moves on to the application info.
                                                flag = tp.c(-3758687398544248711L, key).getBoolean(this);
                                                if (guard == null) {
                                                    break decided;
                                                }
                                                // A true first field skips the second field
                                                // entirely.
                                                if (flag) {
                                                    break flagged;
                                                }
                                            } catch (IllegalStateException caught) {
                                                try {
                                                    throw passThrough(caught);
                                                } catch (IllegalStateException inner) {
                                                    innerFailure = inner;
                                                    break rethrowInner;
                                                }
                                            }
                                            try {
                                                try {
                                                    // Second boolean field, read only when the first was
                                                    // false; with a non-positive key or a null guard it
                                                    // decides directly, otherwise true leads to flagged
                                                    // and false to the empty list.
                                                    flag = tp.c(-3758647281383638747L, key).getBoolean(this);
                                                    if (key <= 0L || guard == null) {
                                                        break decided;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    innerFailure = caught;
                                                    break rethrowInner;
                                                }
                                                if (flag) {
                                                    break flagged;
                                                }
                                            } catch (IllegalStateException caught) {
                                                middleFailure = caught;
                                                break rethrowMiddle;
                                            }
                                            // Empty result: a static no-argument call supplies the
                                            // list, and a non-null list is returned as is.
                                            try {
                                                List emptyOptions;
                                                try {
                                                    Object[] emptyArgs = tp.d();
                                                    Method emptyList = tp.d(-3933251875316352872L, key);
                                                    try {
                                                        emptyOptions = (List) emptyList.invoke(null, emptyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (emptyOptions != null) {
                                                        return emptyOptions;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    outerFailure = caught;
                                                    break rethrowOuter;
                                                }
                                                // A null list is reported with index 10 and, if the
                                                // report returns, that null is still returned.
                                                Object[] reportArgs = tp.a(10);
                                                Method report = tp.d(-3758553366660530142L, key);
                                                try {
                                                    report.invoke(null, reportArgs);
                                                    return emptyOptions;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (IllegalStateException caught) {
                                                finalFailure = caught;
                                                throw passThrough(finalFailure);
                                            }
                                        }
                                        try {
                                            throw passThrough(innerFailure);
                                        } catch (IllegalStateException caught) {
                                            middleFailure = caught;
                                        }
                                    }
                                    try {
                                        throw passThrough(middleFailure);
                                    } catch (IllegalStateException caught) {
                                        outerFailure = caught;
                                    }
                                }
                                try {
                                    throw passThrough(outerFailure);
                                } catch (IllegalStateException caught) {
                                    finalFailure = caught;
                                }
                                throw passThrough(finalFailure);
                            }
                            try {
                                // owner starts as this and is replaced by the application info
                                // only after the paths below have run.
                                owner = this;
                                if (key < 0L) {
                                    break ownerResolved;
                                }
                                if (guard == null) {
                                    break readInfo;
                                }
                                // The first field is read again so the matching block can tell the
                                // two ways into flagged apart: true means the first field was set,
                                // false means only the second was.
                                flag = tp.c(-3758687398544248711L, key).getBoolean(owner);
                            } catch (IllegalStateException caught) {
                                throw passThrough(caught);
                            }
                        }
                        matching: {
                            List options;
                            IllegalStateException optionFailure;
                            try {
                                // A true first field leaves for the application-info path; false
                                // means the first field was false and the second true.
                                if (flag) {
                                    break matching;
                                }
                                // The result is the two options in order, first then second, from
                                // a static call taking both.
                                Object[] optionArgs = tp.a(firstOption, secondOption);
                                Method listOf = tp.d(-3758767304900690952L, key);
                                try {
                                    options = (List) listOf.invoke(null, optionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (options != null) {
                                    return options;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException inner) {
                                    optionFailure = inner;
                                    throw passThrough(optionFailure);
                                }
                            }
                            // A null list from that call is reported with index 11 and, if the
                            // report returns, null is returned.
                            try {
                                Object[] reportArgs = tp.a(11);
                                Method report = tp.d(-3758553366660530142L, key);
                                try {
                                    report.invoke(null, reportArgs);
                                    return options;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                optionFailure = caught;
                            }
                            throw passThrough(optionFailure);
                        }
                        owner = this;
                    }
                    try {
                        // owner becomes the value read through the application-info handle, which
                        // the next block casts to ApplicationInfoEx and queries.
                        owner = tp.c(-3753440908569743301L, key).get(owner);
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break failed;
                    }
                }
                withForm: {
                    List formOptions;
                    try {
                        // Only the presence of the subscription form id matters on the
                        // positive-key path; its value is not used further.
                        Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
                        InvocationTargetException invocationFailure;
                        // With a positive key, a non-null form id goes on to build the list, and a
                        // null one returns the empty list from the static call.
                        if (key > 0L) {
                            if (subscriptionFormId != null) {
                                break withForm;
                            }
                            Object[] emptyArgs = tp.d();
                            Method emptyList = tp.d(-3933251875316352872L, key);
                            try {
                                subscriptionFormId = emptyList.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            formOptions = (List) subscriptionFormId;
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            throw invocationFailure.getTargetException();
                        }
                        if (formOptions != null) {
                            return formOptions;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break failed;
                    }
                    try {
                        Object[] reportArgs = tp.a(12);
                        Method report = tp.d(-3758553366660530142L, key);
                        try {
                            report.invoke(null, reportArgs);
                            return formOptions;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                        throw passThrough(rethrown);
                    }
                }
                // A new ArrayList, built only on the path where a subscription form id exists.
                ArrayList result = new ArrayList<>();
                listed: {
                    tipsChecked: {
                        IllegalStateException addFailure;
                        try {
                            // The application info is read through the handle again instead of
                            // reusing owner; a negative key or a null guard skips both adds and
                            // returns the list empty.
                            boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) tp.c(-3753440908569743301L, key)
                                    .get(this)).areSubscriptionTipsAvailable();
                            if (key < 0L || guard == null) {
                                break listed;
                            }
                            // When tips are available the first option is added and then the
                            // second, giving [first, second]; otherwise only the second is added,
                            // giving [second].
                            if (!areSubscriptionTipsAvailable) {
                                break tipsChecked;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException inner) {
                                addFailure = inner;
                                throw passThrough(addFailure);
                            }
                        }
                        // Adding the first option ends with break tipsChecked, which leads
                        // straight to adding the second option.
                        try {
                            Object[] addArgs = tp.a(firstOption);
                            Method add = tp.d(-3934015081082963022L, key);
                            try {
                                add.invoke(result, addArgs);
                                break tipsChecked;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            addFailure = caught;
                        }
                        throw passThrough(addFailure);
                    }
                    // The second option is added on both branches; the add's Boolean result is
                    // unboxed and discarded.
                    Object[] addArgs = tp.a(secondOption);
                    Method add = tp.d(-3934015081082963022L, key);
                    try {
                        ((Boolean) add.invoke(result, addArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    if (key > 0L && result == null) {
                        Object[] reportArgs = tp.a(13);
                        Method report = tp.d(-3758553366660530142L, key);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return result;
                } catch (IllegalStateException caught) {
                    throw passThrough(caught);
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalStateException caught) {
                rethrown = caught;
            }
            throw passThrough(rethrown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the exception for a violated @NotNull contract on the argument with the given index
    private static void X(int argumentIndex) {
        // Builds and throws the exception for argument index argumentIndex. Indices 10 to 13 use
        // one decoded pattern with two arguments and end in IllegalStateException; any other index
        // uses another pattern with three arguments and ends in IllegalArgumentException. args[0]
        // has its own entry for each of 1, 3, 4, 5, 6, 7 and 8; indices 2 and 9 share one, 10 to
        // 13 share one, and any other index, 0 included, takes a default. The method never returns
        // normally.
        long key = 120620914754933L;
        int[] guard = XO.X();
        String pattern;
        patternChosen: {
            try {
                // Indices 10–13 break out of the switch and take the second pattern below; every
                // other index takes the first pattern and skips it.
                switch (argumentIndex) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        pattern = decodeString(-1053147450 + -(char) -1507, -1053278520 - -(char) -779, (int) key);
                        break patternChosen;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            pattern = decodeString(-1053147450 + -(char) -1508, -1053147450 + -(char) -12788, (int) key);
        }
        // The argument count is 2 for indices 10–13 and 3 otherwise; with a null guard it stays
        // equal to argumentIndex instead, and it becomes the length of args.
        int size;
        sized: {
            IllegalStateException failure;
            try {
                size = argumentIndex;
                if (guard == null) {
                    break sized;
                }
                switch (size) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        size = 2;
                        break sized;
                    default:
                        break;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalStateException inner) {
                    failure = inner;
                    throw passThrough(failure);
                }
            }
            try {
                // Any index other than 10–13 needs three format arguments.
                size = 3;
                break sized;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        Object[] args;
        firstArgSet: {
            IllegalStateException lastError;
            invalidState: {
                IllegalStateException case8Error;
                rethrowCase8: {
                    case8: {
                        IllegalStateException case7Error;
                        rethrowCase7: {
                            case7: {
                                IllegalStateException case6Error;
                                rethrowCase6: {
                                    case6: {
                                        IllegalStateException case5Error;
                                        rethrowCase5: {
                                            case5: {
                                                IllegalStateException case4Error;
                                                rethrowCase4: {
                                                    case4: {
                                                        IllegalStateException case3Error;
                                                        rethrowCase3: {
                                                            case3: {
                                                                IllegalStateException case2Error;
                                                                rethrowCase2: {
                                                                    case2: {
                                                                        IllegalStateException case1Error;
                                                                        rethrowCase1: {
                                                                            case1: {
                                                                                IllegalStateException defaultError;
                                                                                rethrowDefault: {
                                                                                    try {
                                                                                        // args is sized before any entry is written, so the
                                                                                        // later writes to slots 1 and 2 rely on the size
                                                                                        // chosen above.
                                                                                        args = new Object[size];
                                                                                        if (guard == null) {
                                                                                            break firstArgSet;
                                                                                        }
                                                                                        // Each break lands on the code right after the block
                                                                                        // of that label, so case 1 jumps past case1 to the
                                                                                        // entry for index 1, and so on down the nest; the
                                                                                        // default falls through to the entry just below.
                                                                                        switch (argumentIndex) {
                                                                                            case 1:
                                                                                                break case1;
                                                                                            case 2:
                                                                                            case 9:
                                                                                                break case2;
                                                                                            case 3:
                                                                                                break case3;
                                                                                            case 4:
                                                                                                break case4;
                                                                                            case 5:
                                                                                                break case5;
                                                                                            case 6:
                                                                                                break case6;
                                                                                            case 7:
                                                                                                break case7;
                                                                                            case 8:
                                                                                                break case8;
                                                                                            case 10:
                                                                                            case 11:
                                                                                            case 12:
                                                                                            case 13:
                                                                                                break invalidState;
                                                                                            default:
                                                                                                break;
                                                                                        }
                                                                                    } catch (IllegalStateException caught) {
                                                                                        try {
                                                                                            throw passThrough(caught);
                                                                                        } catch (IllegalStateException inner) {
                                                                                            defaultError = inner;
                                                                                            break rethrowDefault;
                                                                                        }
                                                                                    }
                                                                                    // Default entry for args[0], used by index 0 and any
                                                                                    // index not listed in the switch.
                                                                                    try {
                                                                                        try {
                                                                                            args[0] = decodeString(-1053147450 + -(char) -1509,
                                                                                                    -1053278520 - -(char) -7481, (int) key);
                                                                                            if (guard == null) {
                                                                                                break case1;
                                                                                            }
                                                                                            break firstArgSet;
                                                                                        } catch (IllegalStateException caught) {
                                                                                            defaultError = caught;
                                                                                        }
                                                                                    } catch (IllegalStateException caught) {
                                                                                        case1Error = caught;
                                                                                        break rethrowCase1;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw passThrough(defaultError);
                                                                                } catch (IllegalStateException caught) {
                                                                                    case1Error = caught;
                                                                                    break rethrowCase1;
                                                                                }
                                                                            }
                                                                            // args[0] for index 1.
                                                                            try {
                                                                                try {
                                                                                    args[0] = decodeString(-1053147450 + -(char) -1502,
                                                                                            1053278520 - (char) -14070, (int) key);
                                                                                    if (guard == null) {
                                                                                        break case2;
                                                                                    }
                                                                                    break firstArgSet;
                                                                                } catch (IllegalStateException caught) {
                                                                                    case1Error = caught;
                                                                                }
                                                                            } catch (IllegalStateException caught) {
                                                                                case2Error = caught;
                                                                                break rethrowCase2;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(case1Error);
                                                                        } catch (IllegalStateException caught) {
                                                                            case2Error = caught;
                                                                            break rethrowCase2;
                                                                        }
                                                                    }
                                                                    // args[0] shared by indices 2 and 9.
                                                                    try {
                                                                        try {
                                                                            args[0] = decodeString(-1053147450 + -(char) -1503,
                                                                                    1053147450 + (char) -11850, (int) key);
                                                                            if (guard == null) {
                                                                                break case3;
                                                                            }
                                                                            break firstArgSet;
                                                                        } catch (IllegalStateException caught) {
                                                                            case2Error = caught;
                                                                        }
                                                                    } catch (IllegalStateException caught) {
                                                                        case3Error = caught;
                                                                        break rethrowCase3;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(case2Error);
                                                                } catch (IllegalStateException caught) {
                                                                    case3Error = caught;
                                                                    break rethrowCase3;
                                                                }
                                                            }
                                                            // args[0] for index 3.
                                                            try {
                                                                try {
                                                                    args[0] = decodeString(-1053147450 + -(char) -1504,
                                                                            -1053278520 - -(char) -1895, (int) key);
                                                                    if (guard == null) {
                                                                        break case4;
                                                                    }
                                                                    break firstArgSet;
                                                                } catch (IllegalStateException caught) {
                                                                    case3Error = caught;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                case4Error = caught;
                                                                break rethrowCase4;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(case3Error);
                                                        } catch (IllegalStateException caught) {
                                                            case4Error = caught;
                                                            break rethrowCase4;
                                                        }
                                                    }
                                                    // args[0] for index 4.
                                                    try {
                                                        try {
                                                            args[0] = decodeString(-1053147450 + -(char) -1505,
                                                                    1053147450 + (char) -4262, (int) key);
                                                            if (guard == null) {
                                                                break case5;
                                                            }
                                                            break firstArgSet;
                                                        } catch (IllegalStateException caught) {
                                                            case4Error = caught;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        case5Error = caught;
                                                        break rethrowCase5;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(case4Error);
                                                } catch (IllegalStateException caught) {
                                                    case5Error = caught;
                                                    break rethrowCase5;
                                                }
                                            }
                                            // args[0] for index 5.
                                            try {
                                                try {
                                                    args[0] = decodeString(-1053147450 + -(char) -1498, -1053147450 + -(char) -9129,
                                                            (int) key);
                                                    if (guard == null) {
                                                        break case6;
                                                    }
                                                    break firstArgSet;
                                                } catch (IllegalStateException caught) {
                                                    case5Error = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                case6Error = caught;
                                                break rethrowCase6;
                                            }
                                        }
                                        try {
                                            throw passThrough(case5Error);
                                        } catch (IllegalStateException caught) {
                                            case6Error = caught;
                                            break rethrowCase6;
                                        }
                                    }
                                    // args[0] for index 6.
                                    try {
                                        try {
                                            args[0] = decodeString(-1053147450 + -(char) -1499, 1053278520 - (char) -5406, (int) key);
                                            if (guard == null) {
                                                break case7;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalStateException caught) {
                                            case6Error = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        case7Error = caught;
                                        break rethrowCase7;
                                    }
                                }
                                try {
                                    throw passThrough(case6Error);
                                } catch (IllegalStateException caught) {
                                    case7Error = caught;
                                    break rethrowCase7;
                                }
                            }
                            // args[0] for index 7.
                            try {
                                try {
                                    args[0] = decodeString(-1053147450 + -(char) -1500, -1053278520 - -(char) -14331, (int) key);
                                    if (guard == null) {
                                        break case8;
                                    }
                                    break firstArgSet;
                                } catch (IllegalStateException caught) {
                                    case7Error = caught;
                                }
                            } catch (IllegalStateException caught) {
                                case8Error = caught;
                                break rethrowCase8;
                            }
                        }
                        try {
                            throw passThrough(case7Error);
                        } catch (IllegalStateException caught) {
                            case8Error = caught;
                            break rethrowCase8;
                        }
                    }
                    // args[0] for index 8.
                    try {
                        try {
                            args[0] = decodeString(-1053147450 + -(char) -1501, -1053147450 + -(char) -11295, (int) key);
                            if (guard == null) {
                                break invalidState;
                            }
                            break firstArgSet;
                        } catch (IllegalStateException caught) {
                            case8Error = caught;
                        }
                    } catch (IllegalStateException caught) {
                        lastError = caught;
                        throw passThrough(lastError);
                    }
                }
                try {
                    throw passThrough(case8Error);
                } catch (IllegalStateException caught) {
                    lastError = caught;
                    throw passThrough(lastError);
                }
            }
            // args[0] shared by indices 10–13, reached through break invalidState.
            try {
                args[0] = decodeString(-1053147450 + -(char) -1526, -1053147450 + -(char) -4743, (int) key);
                break firstArgSet;
            } catch (IllegalStateException caught) {
                lastError = caught;
            }
            throw passThrough(lastError);
        }
        secondArgSet: {
            IllegalStateException secondError;
            try {
                // args[1] is one entry for indices 10–13 and another for every other index.
                switch (argumentIndex) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        args[1] = decodeString(-1053147450 + -(char) -1527, -1053147450 + -(char) -3321, (int) key);
                        if (guard == null) {
                            break;
                        }
                        break secondArgSet;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalStateException inner) {
                    secondError = inner;
                    throw passThrough(secondError);
                }
            }
            try {
                // The args[1] entry used by indices 10–13.
                args[1] = decodeString(-1053147450 + -(char) -1528, 1053147450 + (char) -16410, (int) key);
                break secondArgSet;
            } catch (IllegalStateException caught) {
                secondError = caught;
            }
            throw passThrough(secondError);
        }
        thirdArgSet: {
            IllegalStateException thirdError;
            IllegalStateException thirdRethrown;
            rethrowThird: {
                case8Or9: {
                    IllegalStateException case7ThirdError;
                    rethrowCase7Third: {
                        try {
                            // args[2] exists only for three-argument indices: index 7 has its own
                            // entry, 8 and 9 share one and every other index takes the default;
                            // 10–13 leave without writing, which matters because their array has
                            // only two slots.
                            switch (argumentIndex) {
                                case 7:
                                    break;
                                case 8:
                                case 9:
                                    break case8Or9;
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                    break thirdArgSet;
                                default:
                                    // Default args[2] entry, used by indices 0 to 6 and any
                                    // unlisted index.
                                    args[2] = decodeString(-1053147450 + -(char) -1529, -1053147450 + -(char) -15100, (int) key);
                                    if (guard == null) {
                                        break;
                                    }
                                    break thirdArgSet;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException inner) {
                                case7ThirdError = inner;
                                break rethrowCase7Third;
                            }
                        }
                        // args[2] for index 7.
                        try {
                            try {
                                args[2] = decodeString(-1053147450 + -(char) -1522, 1053147450 + (char) -15052, (int) key);
                                if (guard == null) {
                                    break case8Or9;
                                }
                                break thirdArgSet;
                            } catch (IllegalStateException caught) {
                                case7ThirdError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            thirdError = caught;
                            break rethrowThird;
                        }
                    }
                    try {
                        throw passThrough(case7ThirdError);
                    } catch (IllegalStateException caught) {
                        thirdError = caught;
                        break rethrowThird;
                    }
                }
                // args[2] shared by indices 8 and 9.
                try {
                    try {
                        args[2] = decodeString(-1053147450 + -(char) -1523, -1053278520 - -(char) -12240, (int) key);
                        break thirdArgSet;
                    } catch (IllegalStateException caught) {
                        thirdError = caught;
                    }
                } catch (IllegalStateException caught) {
                    thirdRethrown = caught;
                    throw passThrough(thirdRethrown);
                }
            }
            try {
                throw passThrough(thirdError);
            } catch (IllegalStateException caught) {
                thirdRethrown = caught;
            }
            throw passThrough(thirdRethrown);
        }
        RuntimeException error;
        built: {
            String message;
            try {
                // String.format fills the pattern from args; a pattern asking for more arguments
                // than supplied would throw MissingFormatArgumentException, so pattern and size
                // are chosen by the same index test.
                message = String.format(pattern, args);
                switch (argumentIndex) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        // Argument indices other than 10–13 get IllegalArgumentException.
                        error = new IllegalArgumentException(message);
                        break built;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            // Indices 10–13, the values reported after null list results in X(item2, key,
            // serviceLocator2), get IllegalStateException.
            error = new IllegalStateException(message);
        }
        throw error;
    }

    /**
     * Returns its argument unchanged; throw passThrough(e) therefore throws the very same
     * exception object with its original stack trace.
     */
    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table and caches the result
    private static String decodeString(int id, int salt, int key) {
        // The slot is the low 16 bits of id ^ key ^ a constant and must fall within 0–21, the
        // length of both tables, or the array access throws ArrayIndexOutOfBoundsException. The
        // cache is checked first, so salt only matters the first time a slot is decoded.
        int slot = (id ^ key ^ 0xffff81d9) & 0xffff;
        // Decoding happens at most once per slot as long as the cached value is visible to the
        // caller.
        if (T.stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the entry's first, still-encoded character selects a base from a
            // fixed table; cases 0 to 254 are listed and the default is reached only by 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 72;
                    break;
                case 1:
                    shift = 28;
                    break;
                case 2:
                    shift = 222;
                    break;
                case 3:
                    shift = 246;
                    break;
                case 4:
                    shift = 204;
                    break;
                case 5:
                    shift = 233;
                    break;
                case 6:
                    shift = 211;
                    break;
                case 7:
                    shift = 207;
                    break;
                case 8:
                    shift = 17;
                    break;
                case 9:
                    shift = 160;
                    break;
                case 10:
                    shift = 22;
                    break;
                case 11:
                    shift = 105;
                    break;
                case 12:
                    shift = 135;
                    break;
                case 13:
                    shift = 68;
                    break;
                case 14:
                    shift = 220;
                    break;
                case 15:
                    shift = 98;
                    break;
                case 16:
                    shift = 91;
                    break;
                case 17:
                    shift = 165;
                    break;
                case 18:
                    shift = 20;
                    break;
                case 19:
                    shift = 45;
                    break;
                case 20:
                    shift = 174;
                    break;
                case 21:
                    shift = 129;
                    break;
                case 22:
                    shift = 23;
                    break;
                case 23:
                    shift = 150;
                    break;
                case 24:
                    shift = 164;
                    break;
                case 25:
                    shift = 19;
                    break;
                case 26:
                    shift = 152;
                    break;
                case 27:
                    shift = 14;
                    break;
                case 28:
                    shift = 76;
                    break;
                case 29:
                    shift = 82;
                    break;
                case 30:
                    shift = 56;
                    break;
                case 31:
                    shift = 170;
                    break;
                case 32:
                    shift = 123;
                    break;
                case 33:
                    shift = 201;
                    break;
                case 34:
                    shift = 103;
                    break;
                case 35:
                    shift = 130;
                    break;
                case 36:
                    shift = 186;
                    break;
                case 37:
                    shift = 138;
                    break;
                case 38:
                    shift = 231;
                    break;
                case 39:
                    shift = 43;
                    break;
                case 40:
                    shift = 202;
                    break;
                case 41:
                    shift = 90;
                    break;
                case 42:
                    shift = 243;
                    break;
                case 43:
                    shift = 153;
                    break;
                case 44:
                    shift = 149;
                    break;
                case 45:
                    shift = 146;
                    break;
                case 46:
                    shift = 71;
                    break;
                case 47:
                    shift = 228;
                    break;
                case 48:
                    shift = 63;
                    break;
                case 49:
                    shift = 88;
                    break;
                case 50:
                    shift = 57;
                    break;
                case 51:
                    shift = 58;
                    break;
                case 52:
                    shift = 141;
                    break;
                case 53:
                    shift = 218;
                    break;
                case 54:
                    shift = 7;
                    break;
                case 55:
                    shift = 144;
                    break;
                case 56:
                    shift = 227;
                    break;
                case 57:
                    shift = 111;
                    break;
                case 58:
                    shift = 59;
                    break;
                case 59:
                    shift = 198;
                    break;
                case 60:
                    shift = 169;
                    break;
                case 61:
                    shift = 179;
                    break;
                case 62:
                    shift = 66;
                    break;
                case 63:
                    shift = 44;
                    break;
                case 64:
                    shift = 192;
                    break;
                case 65:
                    shift = 125;
                    break;
                case 66:
                    shift = 181;
                    break;
                case 67:
                    shift = 54;
                    break;
                case 68:
                    shift = 251;
                    break;
                case 69:
                    shift = 230;
                    break;
                case 70:
                    shift = 159;
                    break;
                case 71:
                    shift = 196;
                    break;
                case 72:
                    shift = 97;
                    break;
                case 73:
                    shift = 110;
                    break;
                case 74:
                    shift = 214;
                    break;
                case 75:
                    shift = 147;
                    break;
                case 76:
                    shift = 0;
                    break;
                case 77:
                    shift = 25;
                    break;
                case 78:
                    shift = 42;
                    break;
                case 79:
                    shift = 77;
                    break;
                case 80:
                    shift = 216;
                    break;
                case 81:
                    shift = 92;
                    break;
                case 82:
                    shift = 253;
                    break;
                case 83:
                    shift = 64;
                    break;
                case 84:
                    shift = 99;
                    break;
                case 85:
                    shift = 208;
                    break;
                case 86:
                    shift = 16;
                    break;
                case 87:
                    shift = 249;
                    break;
                case 88:
                    shift = 33;
                    break;
                case 89:
                    shift = 217;
                    break;
                case 90:
                    shift = 52;
                    break;
                case 91:
                    shift = 240;
                    break;
                case 92:
                    shift = 195;
                    break;
                case 93:
                    shift = 27;
                    break;
                case 94:
                    shift = 35;
                    break;
                case 95:
                    shift = 124;
                    break;
                case 96:
                    shift = 70;
                    break;
                case 97:
                    shift = 87;
                    break;
                case 98:
                    shift = 89;
                    break;
                case 99:
                    shift = 200;
                    break;
                case 100:
                    shift = 171;
                    break;
                case 101:
                    shift = 9;
                    break;
                case 102:
                    shift = 39;
                    break;
                case 103:
                    shift = 12;
                    break;
                case 104:
                    shift = 84;
                    break;
                case 105:
                    shift = 162;
                    break;
                case 106:
                    shift = 148;
                    break;
                case 107:
                    shift = 221;
                    break;
                case 108:
                    shift = 232;
                    break;
                case 109:
                    shift = 151;
                    break;
                case 110:
                    shift = 255;
                    break;
                case 111:
                    shift = 73;
                    break;
                case 112:
                    shift = 248;
                    break;
                case 113:
                    shift = 134;
                    break;
                case 114:
                    shift = 55;
                    break;
                case 115:
                    shift = 136;
                    break;
                case 116:
                    shift = 127;
                    break;
                case 117:
                    shift = 120;
                    break;
                case 118:
                    shift = 241;
                    break;
                case 119:
                    shift = 112;
                    break;
                case 120:
                    shift = 113;
                    break;
                case 121:
                    shift = 21;
                    break;
                case 122:
                    shift = 176;
                    break;
                case 123:
                    shift = 49;
                    break;
                case 124:
                    shift = 194;
                    break;
                case 125:
                    shift = 102;
                    break;
                case 126:
                    shift = 191;
                    break;
                case 127:
                    shift = 109;
                    break;
                case 128:
                    shift = 95;
                    break;
                case 129:
                    shift = 46;
                    break;
                case 130:
                    shift = 37;
                    break;
                case 131:
                    shift = 8;
                    break;
                case 132:
                    shift = 1;
                    break;
                case 133:
                    shift = 156;
                    break;
                case 134:
                    shift = 209;
                    break;
                case 135:
                    shift = 166;
                    break;
                case 136:
                    shift = 167;
                    break;
                case 137:
                    shift = 51;
                    break;
                case 138:
                    shift = 83;
                    break;
                case 139:
                    shift = 48;
                    break;
                case 140:
                    shift = 61;
                    break;
                case 141:
                    shift = 41;
                    break;
                case 142:
                    shift = 225;
                    break;
                case 143:
                    shift = 158;
                    break;
                case 144:
                    shift = 139;
                    break;
                case 145:
                    shift = 32;
                    break;
                case 146:
                    shift = 133;
                    break;
                case 147:
                    shift = 190;
                    break;
                case 148:
                    shift = 245;
                    break;
                case 149:
                    shift = 252;
                    break;
                case 150:
                    shift = 107;
                    break;
                case 151:
                    shift = 100;
                    break;
                case 152:
                    shift = 60;
                    break;
                case 153:
                    shift = 213;
                    break;
                case 154:
                    shift = 115;
                    break;
                case 155:
                    shift = 180;
                    break;
                case 156:
                    shift = 140;
                    break;
                case 157:
                    shift = 121;
                    break;
                case 158:
                    shift = 104;
                    break;
                case 159:
                    shift = 175;
                    break;
                case 160:
                    shift = 157;
                    break;
                case 161:
                    shift = 242;
                    break;
                case 162:
                    shift = 40;
                    break;
                case 163:
                    shift = 131;
                    break;
                case 164:
                    shift = 10;
                    break;
                case 165:
                    shift = 250;
                    break;
                case 166:
                    shift = 254;
                    break;
                case 167:
                    shift = 30;
                    break;
                case 168:
                    shift = 53;
                    break;
                case 169:
                    shift = 182;
                    break;
                case 170:
                    shift = 65;
                    break;
                case 171:
                    shift = 6;
                    break;
                case 172:
                    shift = 173;
                    break;
                case 173:
                    shift = 3;
                    break;
                case 174:
                    shift = 189;
                    break;
                case 175:
                    shift = 86;
                    break;
                case 176:
                    shift = 188;
                    break;
                case 177:
                    shift = 154;
                    break;
                case 178:
                    shift = 15;
                    break;
                case 179:
                    shift = 62;
                    break;
                case 180:
                    shift = 101;
                    break;
                case 181:
                    shift = 172;
                    break;
                case 182:
                    shift = 168;
                    break;
                case 183:
                    shift = 178;
                    break;
                case 184:
                    shift = 215;
                    break;
                case 185:
                    shift = 117;
                    break;
                case 186:
                    shift = 229;
                    break;
                case 187:
                    shift = 13;
                    break;
                case 188:
                    shift = 237;
                    break;
                case 189:
                    shift = 145;
                    break;
                case 190:
                    shift = 36;
                    break;
                case 191:
                    shift = 80;
                    break;
                case 192:
                    shift = 126;
                    break;
                case 193:
                    shift = 238;
                    break;
                case 194:
                    shift = 69;
                    break;
                case 195:
                    shift = 184;
                    break;
                case 196:
                    shift = 85;
                    break;
                case 197:
                    shift = 177;
                    break;
                case 198:
                    shift = 235;
                    break;
                case 199:
                    shift = 81;
                    break;
                case 200:
                    shift = 114;
                    break;
                case 201:
                    shift = 163;
                    break;
                case 202:
                    shift = 116;
                    break;
                case 203:
                    shift = 2;
                    break;
                case 204:
                    shift = 224;
                    break;
                case 205:
                    shift = 106;
                    break;
                case 206:
                    shift = 183;
                    break;
                case 207:
                    shift = 31;
                    break;
                case 208:
                    shift = 187;
                    break;
                case 209:
                    shift = 24;
                    break;
                case 210:
                    shift = 122;
                    break;
                case 211:
                    shift = 244;
                    break;
                case 212:
                    shift = 93;
                    break;
                case 213:
                    shift = 50;
                    break;
                case 214:
                    shift = 75;
                    break;
                case 215:
                    shift = 142;
                    break;
                case 216:
                    shift = 94;
                    break;
                case 217:
                    shift = 5;
                    break;
                case 218:
                    shift = 236;
                    break;
                case 219:
                    shift = 128;
                    break;
                case 220:
                    shift = 234;
                    break;
                case 221:
                    shift = 11;
                    break;
                case 222:
                    shift = 18;
                    break;
                case 223:
                    shift = 219;
                    break;
                case 224:
                    shift = 119;
                    break;
                case 225:
                    shift = 197;
                    break;
                case 226:
                    shift = 26;
                    break;
                case 227:
                    shift = 29;
                    break;
                case 228:
                    shift = 185;
                    break;
                case 229:
                    shift = 210;
                    break;
                case 230:
                    shift = 199;
                    break;
                case 231:
                    shift = 193;
                    break;
                case 232:
                    shift = 47;
                    break;
                case 233:
                    shift = 38;
                    break;
                case 234:
                    shift = 223;
                    break;
                case 235:
                    shift = 108;
                    break;
                case 236:
                    shift = 34;
                    break;
                case 237:
                    shift = 161;
                    break;
                case 238:
                    shift = 132;
                    break;
                case 239:
                    shift = 79;
                    break;
                case 240:
                    shift = 4;
                    break;
                case 241:
                    shift = 247;
                    break;
                case 242:
                    shift = 206;
                    break;
                case 243:
                    shift = 74;
                    break;
                case 244:
                    shift = 78;
                    break;
                case 245:
                    shift = 239;
                    break;
                case 246:
                    shift = 67;
                    break;
                case 247:
                    shift = 212;
                    break;
                case 248:
                    shift = 226;
                    break;
                case 249:
                    shift = 118;
                    break;
                case 250:
                    shift = 143;
                    break;
                case 251:
                    shift = 155;
                    break;
                case 252:
                    shift = 205;
                    break;
                case 253:
                    shift = 96;
                    break;
                case 254:
                    shift = 137;
                    break;
                default:
                    shift = 203;
                    break;
            }
            // base is subtracted from both byte keys below, so it shifts every key derived for
            // this entry.
            int base = shift;
            int mixed;
            // The even key is the low byte of salt ^ key minus base, wrapped into 0–255; for
            // example low byte 0x10 with base 0x20 gives -16, wrapped to 240.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key is the second byte of salt ^ key minus base, wrapped the same way; bits
            // above 16 of salt ^ key play no part.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys by index parity, and each key changes
            // after use, so a character's result depends on every earlier character of the same
            // parity.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int at = i;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each decode the key is rotated right by three bits within a byte and
                    // XORed with the just-decoded character, masked to eight bits. Example: key 6
                    // (00000110) rotates to 192 (11000000), and XOR with a decoded 0x41 gives
                    // 0x81.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The text is interned before caching, so every caller receives the same String
            // instance for a slot.
            T.stringCache[slot] = new String(chars).intern();
        }
        // Later calls mapping to this slot return the cached string directly.
        return T.stringCache[slot];
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the JVM throws thrown as it is while the
        // compiler treats it as T; callers write throw rethrow(...) so the compiler sees a
        // statement that cannot complete, and the declared RuntimeException return is never
        // produced.
        throw (T) thrown;
    }
}
