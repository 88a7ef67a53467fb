package com.intellij.ide.X.V;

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

/**
 * Each instance is tied to one owning w, one target and one options object for its whole life.
 * Every instance field is final, so beyond the string cache in e, the only state that changes
 * after construction is the contents of the HashMap in d. Reflective failures are unwrapped to
 * their cause and leave each method through sneakyThrow, so callers see the original exception
 * type.
 */
final class XP extends XF implements com.intellij.ide.X.k.XJ {
    /**
     * Target given to the constructor and never reassigned; it is stored before the owner's
     * entries are read, so it is set by the time any entry is copied.
     */
    private final com.intellij.ide.X.H L;
    /**
     * Options given to the constructor. A null argument is rejected by k(0), which throws
     * IllegalArgumentException before any field is assigned, so a constructed instance holds a
     * non-null value here; X_6 still checks the value it reads and reports a null through a static
     * call.
     */
    @NotNull
    private final com.intellij.ide.X.k.XO D;
    /**
     * Description given to the constructor, marked there as a detailed description string context;
     * it is stored as passed, with no null check.
     */
    private final com.intellij.ide.X.z V;
    /**
     * HashMap keyed by H, so lookups rely on H's equals and hashCode; a put for a target equal to
     * an existing key replaces the earlier kD, leaving at most one entry per target. A lookup of
     * an absent target returns null, which the readers below handle each in their own way.
     */
    private final Map<com.intellij.ide.X.H, kD> d = new HashMap<>();
    /**
     * Owning w, set from the constructor's first argument; the same object is also handed to the
     * XF super constructor together with the name.
     */
    final w this$0;
    /**
     * Encoded strings produced by the static initializer; b reads a slot from here and decodes it
     * on first use.
     */
    private static final String[] c;
    /**
     * Cache parallel to c: slot i holds the decoded, interned form of c[i] once b has produced it
     * and stays null until then. Both arrays have 8 slots, so any slot b computes has to fall
     * within 0..7.
     */
    private static final String[] e;

    // Decodes the packed string table when the class is loaded.
    static {
        // Eight result slots; count advances once per decoded run, so the packed data can hold at
        // most eight runs before the store into table overflows.
        String[] table = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first run. After each run, the character right after it gives the length
        // of the next one, so the data is a sequence of length-prefixed runs read from left to
        // right.
        char chunkLength = '>';
        int offset = -1;
        decode: while (true) {
            // Seed mixed into every character of a run together with a position-dependent salt;
            // the runs of the second block, set up in the default branch, use 41 instead of 50.
            int seed = 50;
            offset++;
            // offset was pre-set to -1 and advanced here, so the first run starts at index 0;
            // later runs start one past the length character that follows the previous run.
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int checkEnd;
                // checkEnd switches between the end-of-run test and the transform step. After each
                // transformed character it is set back to 1, so the end test runs between
                // characters.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= position) {
                            // A run is finished once position reaches its length; the buffer was
                            // transformed in place, so the new String holds the whole decoded run
                            // and is interned.
                            String decoded = new String(buffer).intern();
                            // currentStage is -1 for runs of the first block and 0 for runs of the
                            // second. The first block keeps decoding runs and, when its data ends,
                            // switches to the second block; the end of the second block assigns c
                            // and e and leaves the initializer.
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    // offset now points at the character following the run; while
                                    // it lies inside the data, that character is taken as the next
                                    // run's length.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    c = table;
                                    e = new String[8];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    // Second block: new packed data, a first run length of 26 and
                                    // offset reset to -1, so the shared loop below starts it from
                                    // index 0 with seed 41.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            seed = 41;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int currentMask = mask;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = index;
                        int maskValue = currentMask;
                        char original = target[index];
                        int salt;
                        // Salt depends on the character's position modulo 7; for example, position
                        // 9 gives 9 % 7 = 2, salt 2, so that character is XORed with seed ^ 2,
                        // which is 48 for seed 50.
                        switch (position % 7) {
                            case 0:
                                salt = 56;
                                break;
                            case 1:
                                salt = 96;
                                break;
                            case 2:
                                salt = 2;
                                break;
                            case 3:
                                salt = 53;
                                break;
                            case 4:
                                salt = 127;
                                break;
                            case 5:
                                salt = 52;
                                break;
                            default:
                                salt = 48;
                                break;
                        }
                        // XOR with seed ^ salt is its own inverse, so applying the same mask
                        // sequence to the result again gives back the input characters.
                        output[outputIndex] = (char) (original ^ (maskValue ^ salt));
                        position++;
                        if (mask != 0) {
                            checkEnd = 1;
                            break;
                        }
                        currentMask = mask;
                        target = buffer;
                        index = mask;
                    }
                }
            }
        }
    }

    /**
     * Binds the instance to its owner, target, options and description, then copies entries read
     * from the owner into a map read from this object, each keyed by a value the entry returns for
     * targetKey. Null options end construction at once with an exception.
     */
    XP(w owner, @NotNull com.intellij.ide.X.H target, com.intellij.ide.X.k.XO options,
            @NlsContexts.DetailedDescription com.intellij.ide.X.z description, String name, long key) {
        super(owner, name);
        // targetKey is the caller's key XORed with a constant and is passed to each entry's key
        // method; the caller's key is also passed with every handle id given to gw below.
        long targetKey = key ^ 0x2b423d1980f8L;
        String[] guard = w.X_20();
        // Rejects null options first: k(0) throws IllegalArgumentException on every path, so
        // construction stops before L, D or V are assigned.
        if (options == null) {
            k(0);
        }
        this$0 = owner;
        try {
            L = target;
            D = options;
            V = description;
            // The owner's entry collection is read through a gw handle and an iterator is taken
            // from it reflectively; an empty collection means no entry is copied.
            Object entries = gw.c(-6238645167145336060L, key).get(owner);
            Object[] iteratorArgs = gw.d();
            Method iteratorMethod = gw.d(-6225246811854760509L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException ex) {
                // invoke wraps anything the called method throws in InvocationTargetException;
                // rethrowing getTargetException exposes the original exception, and every
                // reflective call in this class repeats this pattern.
                throw ex.getTargetException();
            }
            do {
                Object[] hasNextArgs = gw.d();
                Method hasNextMethod = gw.d(-6231068312157460707L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Loop exit: construction ends normally once the iterator reports no further
                // element.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = gw.d();
                Method nextMethod = gw.d(-6230957087645282320L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Each element is cast to kD, so the owner's collection must hold only kD
                // instances or a ClassCastException ends construction midway with some entries
                // already copied.
                kD entry = (kD) next;
                Object map = gw.c(-6150785409494000709L, key).get(this);
                Object[] targetArgs = gw.a(targetKey);
                Method targetMethod = gw.d(-6239526622339967075L, key);
                Object entryTarget;
                try {
                    entryTarget = targetMethod.invoke(entry, targetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The map is called with (key, entry); with equal keys from two entries, a map
                // that replaces values keeps the later entry.
                Object[] putArgs = gw.a(entryTarget, entry);
                Method putMethod = gw.d(-6227045381738828042L, key);
                try {
                    putMethod.invoke(map, putArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } while (guard == null);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the constructor through sneakyThrow with its
            // type unchanged and no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns an H read from this through a gw handle when it is non-null; otherwise invokes a
     * method on this with key ^ 0x5656fc084872 and returns that result. When w.X_20() returns
     * non-null, the read value is returned even if it is null.
     */
    @Override
    public com.intellij.ide.X.H k(long key) {
        try {
            // Derived by XOR, so the caller's key can be recovered by XORing with the same
            // constant; for example, key 0 gives 0x5656fc084872 itself.
            long fallbackKey = key ^ 0x5656fc084872L;
            String[] guard = w.X_20();
            com.intellij.ide.X.H target = (com.intellij.ide.X.H) gw.c(1144671172513401029L, key).get(this);
            com.intellij.ide.X.H result;
            try {
                result = target;
                if (guard != null) {
                    return result;
                }
                if (result != null) {
                    return target;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            // Fallback call on this; its result is cast to H, so the invoked method has to return
            // an H or null.
            Object[] fallbackArgs = gw.a(fallbackKey);
            Method fallbackMethod = gw.d(1144329063734267498L, key);
            try {
                result = (com.intellij.ide.X.H) fallbackMethod.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.X.k.XO X_6(long key) {
        try {
            try {
                com.intellij.ide.X.k.XO options = (com.intellij.ide.X.k.XO) gw.c(366251499695090117L, key).get(this);
                if (key >= 0L && options == null) {
                    Object[] reportArgs = gw.a(1);
                    Method reportMethod = gw.d(366582329580307871L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return options;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.X.H X_8(long key) {
        return null;
    }

    @Override
    public Collection X_9(long key) {
        try {
            Object source = gw.c(3572517259029364875L, key).get(this);
            Object[] valuesArgs = gw.d();
            Method valuesMethod = gw.d(3604464627526189349L, key);
            Object values;
            try {
                values = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = gw.a(values);
            Method wrapMethod = gw.d(3628273731383941323L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.X.r X(byte keyHigh, com.intellij.ide.X.H target, int keyMiddle, int keyLow) {
        try {
            // The key arrives split into three parts and is packed back into one long.
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            // Worked packing: keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0100000002000003; the
            // byte fills bits 56 to 63, keyMiddle bits 24 to 55 and the low 24 bits of keyLow bits
            // 0 to 23, and the unsigned shifts drop the sign extension of negative arguments.
            long elementKey = key ^ 0x1ddb5733f91L;
            long stateKey = key ^ 0x3e0d41c15d3aL;
            long flagKey = key ^ 0x48ba7e44e5d9L;
            long resultKey = key ^ 0x70238a1d39ebL;
            // The map is read through a handle and queried with target; a missing key gives null,
            // which selects the null result below.
            Object map = gw.c(7522733861106260345L, key).get(this);
            Object[] lookupArgs = gw.a(target);
            Method lookupMethod = gw.d(7780430967810523219L, key);
            Object found;
            try {
                found = lookupMethod.invoke(map, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            kD entry = (kD) found;
            try {
                if (entry != null) {
                    // element and state are both read from the same entry, each with its own
                    // derived key, so the entry must be able to produce both.
                    Object[] elementArgs = gw.a(elementKey);
                    Method elementMethod = gw.d(7750693841440635135L, key);
                    com.intellij.ide.X.g element;
                    try {
                        element = (com.intellij.ide.X.g) elementMethod.invoke(entry, elementArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] stateArgs = gw.a(stateKey);
                    Method stateMethod = gw.d(7746225510339495099L, key);
                    Object state;
                    try {
                        state = stateMethod.invoke(entry, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // flag comes from the state object, not from the entry; the result is unboxed,
                    // so a null Boolean there ends in a NullPointerException.
                    Object[] flagArgs = gw.a(flagKey);
                    Method flagMethod = gw.d(7754648063300979233L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The third argument is the constant true; resultKey is the caller's key XORed
                    // with its own constant.
                    return new com.intellij.ide.X.r(target, element, true, flag, resultKey);
                }
                // No entry for target: null is returned without calling any method on the entry.
                return null;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean X(byte keyHigh, int keyMiddle, com.intellij.ide.X.H target, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long confirmedKey = key ^ 0x26cd31dd4403L;
            String[] guard = w.X_20();
            Object map = gw.c(2203214321832095628L, key).get(this);
            Object[] lookupArgs = gw.a(target);
            Method lookupMethod = gw.d(2093287518888523430L, key);
            Object found;
            try {
                found = lookupMethod.invoke(map, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A missing target gives null here; the branch below turns that into false before any
            // method is invoked on it.
            kD entry = (kD) found;
            kD receiver;
            Object[] confirmedArgs;
            boolean result;
            IllegalArgumentException failure;
            prepare: {
                try {
                    receiver = entry;
                    confirmedArgs = guard;
                    // keyMiddle's sign bit is bit 55 of the packed key; a negative keyMiddle
                    // bypasses the null test and the derived-key argument.
                    if (keyMiddle < 0) {
                        break prepare;
                    }
                    if (confirmedArgs == null) {
                        if (receiver == null) {
                            result = false;
                            return result;
                        }
                        receiver = entry;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                try {
                    confirmedArgs = gw.a(confirmedKey);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                Method confirmedMethod = gw.d(2118802211211591392L, key);
                try {
                    // The result is unboxed, so the entry's method has to return a non-null
                    // Boolean.
                    result = (Boolean) confirmedMethod.invoke(receiver, confirmedArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (guard != null) {
                    return result;
                }
                // false and true are returned unchanged; the branch only spells out the boolean
                // already held in result.
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Collection X(long key, com.intellij.ide.X.H target) {
        try {
            long valuesKey = key ^ 0x7e414145362bL;
            String[] guard = w.X_20();
            Object map = gw.c(92075885142536280L, key).get(this);
            Object[] lookupArgs = gw.a(target);
            Method lookupMethod = gw.d(205094855956621682L, key);
            Object found;
            try {
                found = lookupMethod.invoke(map, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The looked-up value is cast to kS, so the map read here has to hold kS values for
            // this cast to succeed.
            kS handlers = (kS) found;
            Collection result;
            resolve: {
                kS receiver;
                Object[] valuesArgs;
                query: {
                    keyed: {
                        try {
                            receiver = handlers;
                            valuesArgs = guard;
                            if (key < 0L) {
                                break query;
                            }
                            if (valuesArgs != null) {
                                break keyed;
                            }
                            if (receiver != null) {
                                receiver = handlers;
                                break keyed;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        // No value for target: a static method supplies the List that is returned,
                        // so callers get a List object from this branch rather than null.
                        Object[] emptyArgs = gw.d();
                        Method emptyMethod = gw.d(192625962752243038L, key);
                        try {
                            result = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolve;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    valuesArgs = gw.a(valuesKey);
                }
                Method valuesMethod = gw.d(188942037667370075L, key);
                try {
                    // The value's own collection is returned as given, with no copy made here.
                    result = (Collection) valuesMethod.invoke(receiver, valuesArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            try {
                // Null check only for a positive key; code 2 is the value k(int) maps to
                // IllegalStateException, and a key of zero or below returns the null unchanged.
                if (key > 0L && result == null) {
                    Object[] reportArgs = gw.a(2);
                    Method reportMethod = gw.d(91822622138679759L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String X(com.intellij.ide.X.H target) {
        try {
            // Fixed key; the three derived keys below are this value XORed with their own
            // constants, so they never change between calls.
            long key = 5936214781756L;
            long valueKey = key ^ 0x2fc296311828L;
            long textKey = key ^ 0x7a26a075951dL;
            long fallbackKey = key ^ 0x7a3d74806c8bL;
            String[] guard = w.X_20();
            String text = null;
            Object map = gw.c(3275259704954772587L, key).get(this);
            Object[] lookupArgs = gw.a(target);
            Method lookupMethod = gw.d(3380995446305178945L, key);
            Object found;
            try {
                found = lookupMethod.invoke(map, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            kD entry = (kD) found;
            lookup: {
                kD receiver;
                try {
                    receiver = entry;
                    // With w.X_20() returning null, a missing entry skips both calls and leaves
                    // text null, which leads to the fallback below.
                    if (guard == null) {
                        if (receiver == null) {
                            break lookup;
                        }
                        receiver = entry;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                // Two reflective steps: the entry yields a value, and that value yields the
                // String; a null value from the first step would make the second call fail.
                Object[] valueArgs = gw.a(valueKey);
                Method valueMethod = gw.d(3355760892861645225L, key);
                Object value;
                try {
                    value = valueMethod.invoke(receiver, valueArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] textArgs = gw.a(textKey);
                Method textMethod = gw.d(3353168518711046730L, key);
                try {
                    text = (String) textMethod.invoke(value, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String result;
            try {
                // A non-null text from the entry wins; when w.X_20() returns non-null, the text is
                // returned even when it is null.
                result = text;
                if (guard != null) {
                    return result;
                }
                if (result != null) {
                    return text;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            // Fallback: a String method invoked on target itself, so a target without an entry
            // still gets text from its own method.
            Object[] fallbackArgs = gw.a(fallbackKey);
            Method fallbackMethod = gw.d(3366929811432276468L, key);
            try {
                result = (String) fallbackMethod.invoke(target, fallbackArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.X.r X(com.intellij.ide.X.H target, byte keyHigh, int keyMiddle, int keyLow, com.intellij.ide.X.g element) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long createKey = key ^ 0x4fe08cacef38L;
            long acceptedKey = key ^ 0x5ff236d64304L;
            long updateKey = key ^ 0x7c571c2f6973L;
            // Splitting reverses the packing: >>> 56 gives the top byte, << 8 >>> 32 the next 32
            // bits, << 40 >>> 40 the low 24; for example, 0x0100000002000003 splits into 1, 2 and
            // 3.
            int updateHigh = (int) (updateKey >>> 56);
            int updateMiddle = (int) (updateKey << 8 >>> 32);
            int updateLow = (int) (updateKey << 40 >>> 40);
            long notifyKey = key ^ 0xeb9f3dcc767L;
            long refreshKey = key ^ 0x4f2103672a11L;
            long resultKey = key ^ 0x392e7ba67e2cL;
            // resultKey's parts are passed as (byte, target, int, int), the parameter order
            // X(byte, H, int, int) takes, and that result is returned as r.
            int resultHigh = (int) (resultKey >>> 56);
            int resultMiddle = (int) (resultKey << 8 >>> 32);
            int resultLow = (int) (resultKey << 40 >>> 40);
            String[] guard = w.X_20();
            Object map = gw.c(1606139890765719381L, key).get(this);
            Object[] lookupArgs = gw.a(target);
            Method lookupMethod = gw.d(1573336888120311423L, key);
            Object found;
            try {
                found = lookupMethod.invoke(map, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            kD entry = (kD) found;
            XP receiver;
            Object[] resultArgs;
            build: {
                reuse: {
                    skip: {
                        try {
                            // No entry: nothing is checked or updated, and control goes straight
                            // to building the result arguments.
                            if (entry == null) {
                                break skip;
                            }
                            receiver = this;
                            resultArgs = guard;
                            if (keyMiddle < 0) {
                                break build;
                            }
                            if (resultArgs != null) {
                                break reuse;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        // The helper is read from this through a gw handle; the same handle id is
                        // read again for the notify and refresh calls below.
                        Object helper = gw.c(1606222504818485831L, key).get(receiver);
                        Object[] createArgs = gw.a(createKey, entry, element, null);
                        Method createMethod = gw.d(1563485146332338653L, key);
                        // The check is created by the helper from (createKey, entry, element,
                        // null) and cast to k_.
                        k_ check;
                        try {
                            check = (k_) createMethod.invoke(helper, createArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            Object[] acceptedArgs = gw.a(acceptedKey);
                            Method acceptedMethod = gw.d(1552018445144403867L, key);
                            boolean accepted;
                            try {
                                accepted = (Boolean) acceptedMethod.invoke(check, acceptedArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Only an accepted check changes state: the entry is updated with
                            // (element, true, the split updateKey), the helper is notified with
                            // (notifyKey, true, null) and then refreshed. A rejected check leaves
                            // everything as it was and still returns the result.
                            if (accepted) {
                                Object[] updateArgs = gw.a(element, true, (byte) updateHigh, updateMiddle, updateLow);
                                Method updateMethod = gw.d(1561903542895402659L, key);
                                try {
                                    updateMethod.invoke(entry, updateArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object notifyTarget = gw.c(1606222504818485831L, key).get(this);
                                Object[] notifyArgs = gw.a(notifyKey, true, null);
                                Method notifyMethod = gw.d(1549537370813949193L, key);
                                try {
                                    notifyMethod.invoke(notifyTarget, notifyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object refreshTarget = gw.c(1606222504818485831L, key).get(this);
                                Object[] refreshArgs = gw.a(refreshKey);
                                Method refreshMethod = gw.d(1563628026924846998L, key);
                                try {
                                    refreshMethod.invoke(refreshTarget, refreshArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                    }
                    receiver = this;
                }
                // Both the no-entry and the after-update paths reach here; receiver is this, so
                // the result call runs against this instance.
                resultArgs = gw.a((byte) resultHigh, target, resultMiddle, resultLow);
            }
            Method resultMethod = gw.d(1606480484080039360L, key);
            try {
                return (com.intellij.ide.X.r) resultMethod.invoke(receiver, resultArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void X(com.intellij.ide.X.H target, long key) {
        try {
            long listKey = key ^ 0x444a7da48bd7L;
            long resetKey = key ^ 0x5ea4ed305d4bL;
            // resetKey and updateKey are split into byte, int and 24-bit parts because the calls
            // they feed take their key in that three-part form.
            int resetHigh = (int) (resetKey >>> 56);
            int resetMiddle = (int) (resetKey << 8 >>> 32);
            int resetLow = (int) (resetKey << 40 >>> 40);
            long prepareKey = key ^ 0x650117175c73L;
            long stateKey = key ^ 0x22492358d2bL;
            long updateKey = key ^ 0x7d7577449cdaL;
            int updateHigh = (int) (updateKey >>> 56);
            int updateMiddle = (int) (updateKey << 8 >>> 32);
            int updateLow = (int) (updateKey << 40 >>> 40);
            long finishKey = key ^ 0x32547423b6cbL;
            String[] guard = w.X_20();
            Object[] listArgs = gw.a(listKey, target);
            Method listMethod = gw.d(-8462032151307969300L, key);
            Collection elements;
            try {
                // The result is cast to Collection; the same collection is iterated twice, so it
                // has to support more than one iteration.
                elements = (Collection) listMethod.invoke(this, listArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            process: {
                try {
                    Object[] iteratorArgs = gw.d();
                    Method iteratorMethod = gw.d(-8549414230766753590L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(elements, iteratorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = gw.d();
                        Method hasNextMethod = gw.d(-8524588494311045335L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object next = null;
                        int phase;
                        // phase 0 handles the element just fetched; phase 1 means the first pass
                        // is over and the second pass begins.
                        if (hasNext) {
                            Object[] nextArgs = gw.d();
                            Method nextMethod = gw.d(-8524348700004225084L, key);
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                        while (true) {
                            Object pending = null;
                            int step;
                            resolve: {
                                if (phase == 0) {
                                    com.intellij.ide.X.g element = (com.intellij.ide.X.g) next;
                                    reset: {
                                        try {
                                            // The reset takes the split resetKey; its failures are
                                            // caught just below.
                                            Object[] resetArgs = gw.a((byte) resetHigh, resetMiddle, resetLow);
                                            Method resetMethod = gw.d(-8570972923446619987L, key);
                                            try {
                                                resetMethod.invoke(element, resetArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (Throwable ignored) {
                                            // A failing reset is swallowed, so one bad element
                                            // does not stop the first pass; the loop then moves on
                                            // to the next element.
                                            break reset;
                                        }
                                        pending = guard;
                                        if (key <= 0L) {
                                            step = 1;
                                            break resolve;
                                        }
                                        if (pending != null) {
                                            step = 0;
                                            break resolve;
                                        }
                                    }
                                    if (guard != null) {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // The first pass has run out; a fresh iterator over the same
                                // collection starts the second pass.
                                Object[] restartArgs = gw.d();
                                Method restartMethod = gw.d(-8549414230766753590L, key);
                                try {
                                    next = (Iterator) restartMethod.invoke(elements, restartArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (key <= 0L) {
                                    phase = 0;
                                    continue;
                                }
                                iterator = next;
                                step = 0;
                            }
                            while (true) {
                                InvocationTargetException invocationFailure;
                                if (step != 0) {
                                    // pending holds the Boolean from the last hasNext call; false
                                    // ends the second pass and leads to the finish call.
                                    boolean hasMore = (Boolean) pending;
                                    if (hasMore) {
                                        Object[] elementArgs = gw.d();
                                        Method elementMethod = gw.d(-8524348700004225084L, key);
                                        Object nextElement;
                                        try {
                                            nextElement = elementMethod.invoke(iterator, elementArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        com.intellij.ide.X.g element = (com.intellij.ide.X.g) nextElement;
                                        // Each element is prepared with prepareKey before its
                                        // state is read, so the state check sees the prepared
                                        // element.
                                        Object[] prepareArgs = gw.a(prepareKey);
                                        Method prepareMethod = gw.d(-8554343801176949492L, key);
                                        try {
                                            prepareMethod.invoke(element, prepareArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        // The state is cast to D; a null state is allowed and
                                        // means the element is skipped.
                                        Object[] stateArgs = gw.d();
                                        Method stateMethod = gw.d(-8550927369326037583L, key);
                                        com.intellij.X.D.D state;
                                        try {
                                            state = (com.intellij.X.D.D) stateMethod.invoke(element, stateArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Throwable failure;
                                        handled: {
                                            skip: {
                                                Throwable checkFailure;
                                                rethrow: {
                                                    com.intellij.X.D.D receiver;
                                                    Object[] checkArgs;
                                                    check: {
                                                        keyed: {
                                                            present: {
                                                                Throwable guardFailure;
                                                                try {
                                                                    if (guard != null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        receiver = state;
                                                                        checkArgs = guard;
                                                                        if (key >= 0L) {
                                                                            // For a non-negative key and w.X_20() returning
                                                                            // null, a null state skips the element and a
                                                                            // non-null one is checked with stateKey.
                                                                            if (checkArgs == null) {
                                                                                if (receiver != null) {
                                                                                    break present;
                                                                                }
                                                                                break skip;
                                                                            }
                                                                            break keyed;
                                                                        }
                                                                        break check;
                                                                    } catch (Throwable ex) {
                                                                        guardFailure = ex;
                                                                    }
                                                                } catch (Throwable ex) {
                                                                    try {
                                                                        throw a(ex);
                                                                    } catch (Throwable rethrown) {
                                                                        guardFailure = rethrown;
                                                                    }
                                                                }
                                                                throw a(guardFailure);
                                                            }
                                                            receiver = state;
                                                        }
                                                        try {
                                                            checkArgs = gw.a(stateKey);
                                                        } catch (Throwable ex) {
                                                            checkFailure = ex;
                                                            break rethrow;
                                                        }
                                                    }
                                                    try {
                                                        Method checkMethod = gw.d(-8545558387436160286L, key);
                                                        boolean checked;
                                                        try {
                                                            checked = (Boolean) checkMethod.invoke(receiver, checkArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // An element whose state check is false is passed
                                                        // with target and the split updateKey to an update
                                                        // call on this, the argument shape of X(H, byte,
                                                        // int, int, g); for a positive key the pass then
                                                        // stops, so later elements are not looked at in this
                                                        // call.
                                                        if (!checked) {
                                                            try {
                                                                Object[] updateArgs = gw.a(target, (byte) updateHigh, updateMiddle, updateLow, element);
                                                                Method updateMethod = gw.d(-8462077765630634073L, key);
                                                                try {
                                                                    updateMethod.invoke(this, updateArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                if (key > 0L) {
                                                                    if (guard != null) {
                                                                        break skip;
                                                                    }
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable ex) {
                                                                failure = ex;
                                                                break handled;
                                                            }
                                                        }
                                                        break skip;
                                                    } catch (Throwable ex) {
                                                        checkFailure = ex;
                                                    }
                                                }
                                                try {
                                                    throw a(checkFailure);
                                                } catch (Throwable ex) {
                                                    failure = ex;
                                                    break handled;
                                                }
                                            }
                                            try {
                                                if (guard != null) {
                                                    break;
                                                }
                                                // A passing check, or a skipped element, goes back
                                                // to fetch the iterator's next hasNext result.
                                                step = 0;
                                                continue;
                                            } catch (Throwable ex) {
                                                failure = ex;
                                            }
                                        }
                                        throw a(failure);
                                    }
                                    break;
                                }
                                Object[] hasMoreArgs = gw.d();
                                Method hasMoreMethod = gw.d(-8524588494311045335L, key);
                                try {
                                    pending = hasMoreMethod.invoke(iterator, hasMoreArgs);
                                    step = 1;
                                    continue;
                                } catch (InvocationTargetException ex) {
                                    invocationFailure = ex;
                                }
                                throw invocationFailure.getTargetException();
                            }
                            break process;
                        }
                    }
                } catch (Throwable ex) {
                    Object owner = gw.c(-8462246456295344483L, key).get(this);
                    Object[] finishArgs = gw.a(finishKey);
                    Method finishMethod = gw.d(-8545190986245483700L, key);
                    try {
                        finishMethod.invoke(owner, finishArgs);
                    } catch (InvocationTargetException invocationEx) {
                        throw invocationEx.getTargetException();
                    }
                    throw ex;
                }
            }
            // Normal exit after either pass runs the same finish call with finishKey.
            Object owner = gw.c(-8462246456295344483L, key).get(this);
            Object[] finishArgs = gw.a(finishKey);
            Method finishMethod = gw.d(-8545190986245483700L, key);
            try {
                finishMethod.invoke(owner, finishArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void X(boolean force, byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures only force; everything else the task needs is read from this
            // instance when it runs.
            Object[] submitArgs = gw.a((Runnable) () -> k(force));
            Method submitMethod = gw.d(-3574245448259069347L, key);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Task body: gets an object from the owner and starts it, then either runs an immediate step
     * when force is true or evaluates a filtered selection from the owner and runs a fallback step
     * when the evaluation reports false. On the non-forced path a completion call on the owner
     * follows, with a value read from this; if filtering, evaluation or the fallback fails, the
     * completion still runs before the error is rethrown.
     */
    private void k(boolean force) {
        try {
            long key = 123669128011946L;
            long prepareKey = key ^ 0x45c1a6ac28eaL;
            long startKey = key ^ 0xbba08813984L;
            long immediateKey = key ^ 0x7d9bed5a5655L;
            int immediateHigh = (int) (immediateKey >>> 56);
            int immediateMiddle = (int) (immediateKey << 8 >>> 32);
            int immediateLow = (int) (immediateKey << 40 >>> 40);
            long filterKey = key ^ 0x5347880233cfL;
            long evaluateKey = key ^ 0x3bcf0e55f2efL;
            int evaluateHigh = (int) (evaluateKey >>> 56);
            int evaluateMiddle = (int) (evaluateKey << 8 >>> 32);
            int evaluateLow = (int) (evaluateKey << 40 >>> 40);
            long fallbackKey = key ^ 0x7fe2f1d4d957L;
            long completeKey = key ^ 0x1e105e4e50d1L;
            int completeHigh = (int) (completeKey >>> 56);
            int completeMiddle = (int) (completeKey << 8 >>> 32);
            int completeLow = (int) (completeKey << 40 >>> 40);
            String[] guard = w.X_20();
            // The owner is read through one handle id that is used for every call below, and it is
            // later cast to w, so all steps act on the same w.
            Object outer = gw.c(-2098062636713287953L, key).get(this);
            Object[] prepareArgs = gw.a(prepareKey);
            Method prepareMethod = gw.d(-2227258640580842607L, key);
            Object prepared;
            try {
                prepared = prepareMethod.invoke(outer, prepareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Start is called on the object prepare returned, so prepare must return something
            // that can be started.
            Object[] startArgs = gw.a(startKey);
            Method startMethod = gw.d(-2227058520572213261L, key);
            try {
                startMethod.invoke(prepared, startArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            w owner;
            XP holder;
            complete: {
                Throwable failure;
                finish: {
                    boolean done;
                    evaluate: {
                        immediate: {
                            IllegalArgumentException argumentFailure;
                            try {
                                done = force;
                                if (guard != null) {
                                    break evaluate;
                                }
                                try {
                                    // With force, the immediate step replaces filtering and
                                    // evaluation; when w.X_20() is null the method returns right
                                    // after it, so no completion call follows on that path.
                                    if (done) {
                                        Object immediateTarget = gw.c(-2098062636713287953L, key).get(this);
                                        Object[] immediateArgs = gw.a((byte) immediateHigh, immediateMiddle, immediateLow);
                                        Method immediateMethod = gw.d(-2218030476808968116L, key);
                                        try {
                                            immediateMethod.invoke(immediateTarget, immediateArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (guard == null) {
                                            return;
                                        }
                                    }
                                    break immediate;
                                } catch (IllegalArgumentException ex) {
                                    argumentFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    argumentFailure = rethrown;
                                }
                            }
                            throw a(argumentFailure);
                        }
                        try {
                            try {
                                owner = (w) gw.c(-2098062636713287953L, key).get(this);
                                holder = this;
                                if (guard != null) {
                                    break complete;
                                }
                                Object filterTarget = gw.c(-2098062636713287953L, key).get(holder);
                                // XP::X(D) is the filter: components that are not XH pass, and an
                                // XH passes only when its own check returns true. false is the
                                // second argument of the filter call.
                                Object[] filterArgs = gw.a(filterKey, false, (Predicate<com.intellij.X.D.D>) XP::X);
                                Method filterMethod = gw.d(-2222159208981196383L, key);
                                Object filtered;
                                try {
                                    filtered = filterMethod.invoke(filterTarget, filterArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // The filtered result is passed between the byte and int parts of
                                // the split evaluateKey, matching the order the evaluate call
                                // takes.
                                Object[] evaluateArgs = gw.a((byte) evaluateHigh, filtered, evaluateMiddle, evaluateLow);
                                Method evaluateMethod = gw.d(-2230867110035465261L, key);
                                Object evaluated;
                                try {
                                    evaluated = evaluateMethod.invoke(owner, evaluateArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] resultArgs = gw.d();
                                Method resultMethod = gw.d(-2205029738363295613L, key);
                                try {
                                    // done holds the evaluation's Boolean result, unboxed, so a
                                    // null result ends in a NullPointerException that takes the
                                    // failure path.
                                    done = (Boolean) resultMethod.invoke(evaluated, resultArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                throw a(ex);
                            }
                        } catch (Throwable ex) {
                            // A failure during filtering or evaluation is kept in failure, so the
                            // completion call still runs before it is rethrown.
                            failure = ex;
                            break finish;
                        }
                    }
                    try {
                        try {
                            // false from the evaluation triggers the fallback step on the owner;
                            // true skips it.
                            if (!done) {
                                Object fallbackTarget = gw.c(-2098062636713287953L, key).get(this);
                                Object[] fallbackArgs = gw.a(fallbackKey);
                                Method fallbackMethod = gw.d(-2204796396240272168L, key);
                                try {
                                    fallbackMethod.invoke(fallbackTarget, fallbackArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                    } catch (Throwable ex) {
                        failure = ex;
                        break finish;
                    }
                    owner = (w) gw.c(-2098062636713287953L, key).get(this);
                    holder = this;
                    break complete;
                }
                // Failure path: the completion call is made with the same arguments as on success,
                // and then the saved Throwable is thrown.
                Object completeTarget = gw.c(-2098062636713287953L, key).get(this);
                Object[] completeArgs = gw.a((byte) completeHigh, completeMiddle, gw.c(-2097610881977279133L, key).get(this), completeLow);
                Method completeMethod = gw.d(-2222026366404794660L, key);
                try {
                    completeMethod.invoke(completeTarget, completeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw failure;
            }
            // Success path: the third argument is a value read from this through another handle
            // id, passed between the middle and low parts of the split completeKey.
            Object[] completeArgs = gw.a((byte) completeHigh, completeMiddle, gw.c(-2097610881977279133L, key).get(holder), completeLow);
            Method completeMethod = gw.d(-2222026366404794660L, key);
            try {
                completeMethod.invoke(owner, completeArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Predicate used by k(boolean): true for any component that is not an XH, including null,
     * since instanceof is false for null; for an XH, the result of its boolean method called with
     * key ^ 0x5dbfc0b14cec.
     */
    private static boolean X(com.intellij.X.D.D component) {
        try {
            long key = 19259023330697L;
            long checkKey = key ^ 0x5dbfc0b14cecL;
            String[] guard = w.X_20();
            IllegalArgumentException failure;
            IllegalArgumentException lastFailure;
            evaluate: {
                boolean result;
                try {
                    result = component instanceof XH;
                    if (guard != null) {
                        return result;
                    }
                    // Not an XH: the component passes without any call.
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        break evaluate;
                    }
                }
                try {
                    try {
                        XH candidate = (XH) component;
                        Object[] checkArgs = gw.a(checkKey);
                        Method checkMethod = gw.d(-8350658335979712346L, key);
                        try {
                            // The XH's boolean method decides; its result is unboxed, so it has to
                            // be non-null.
                            result = (Boolean) checkMethod.invoke(candidate, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (guard != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break evaluate;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalArgumentException ex) {
                    lastFailure = ex;
                    throw a(lastFailure);
                }
            }
            try {
                throw a(failure);
            } catch (IllegalArgumentException ex) {
                lastFailure = ex;
            }
            throw a(lastFailure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws the error for a null parameter (code 0) or a null return value (codes 1 and 2).
    private static void k(int code) {
        try {
            // Fixed key; b combines its low 32 bits, taken by (int) key, with each index to pick a
            // table slot.
            long key = 70593066588088L;
            String[] guard = w.X_20();
            String format;
            pickFormat: {
                try {
                    // Codes 1 and 2 share one format; any other code, including 0, uses the other.
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            format = b(984073560 + 32563, 984073560 + (char) -20859, (int) key);
                            break pickFormat;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                format = b(984073560 + 32562, -984073560 + -(char) -18270, (int) key);
            }
            int size;
            pickSize: {
                IllegalArgumentException failure;
                try {
                    // size is the number of format arguments: 2 for codes 1 and 2, 3 otherwise,
                    // matching the slots filled below.
                    size = code;
                    if (guard != null) {
                        break pickSize;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                            size = 2;
                            break pickSize;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    size = 3;
                    break pickSize;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            Object[] args;
            fillFirst: {
                IllegalArgumentException failure;
                second: {
                    IllegalArgumentException pending;
                    rethrow: {
                        try {
                            args = new Object[size];
                            if (guard != null) {
                                break fillFirst;
                            }
                            // First argument: codes 1 and 2 share one string, other codes use a
                            // different one.
                            switch (code) {
                                case 1:
                                case 2:
                                    break second;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                break rethrow;
                            }
                        }
                        try {
                            try {
                                args[0] = b(984073560 + 32561, -984073560 + -(char) -31182, (int) key);
                                if (guard != null) {
                                    break second;
                                }
                                break fillFirst;
                            } catch (IllegalArgumentException ex) {
                                pending = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    args[0] = b(984073560 + 32560, -984073560 + -(char) -22312, (int) key);
                    break fillFirst;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            fillSecond: {
                IllegalArgumentException failure;
                third: {
                    IllegalArgumentException pending;
                    rethrow: {
                        try {
                            // Second argument: code 1 and code 2 each get their own string, and
                            // other codes a third one.
                            switch (code) {
                                case 1:
                                    break;
                                case 2:
                                    break third;
                                default:
                                    args[1] = b(984073560 + 32567, 984073560 + 16284, (int) key);
                                    if (guard != null) {
                                        break;
                                    }
                                    break fillSecond;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                break rethrow;
                            }
                        }
                        try {
                            try {
                                args[1] = b(984073560 + 32566, 984073560 + 20859, (int) key);
                                if (guard != null) {
                                    break third;
                                }
                                break fillSecond;
                            } catch (IllegalArgumentException ex) {
                                pending = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    args[1] = b(984073560 + 32565, 984073560 + 19926, (int) key);
                    break fillSecond;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            try {
                // A third argument exists only for codes other than 1 and 2, since only those
                // codes sized args as 3.
                switch (code) {
                    case 1:
                    case 2:
                        break;
                    default:
                        args[2] = b(984073560 + 32564, -984073560 + -(char) -18297, (int) key);
                        break;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
            RuntimeException error;
            create: {
                String message;
                try {
                    // String.format fills the chosen format from args; extra arguments are
                    // ignored, so the argument counts above only need to cover what the format
                    // uses.
                    message = String.format(format, args);
                    // Codes other than 1 and 2 become IllegalArgumentException, codes 1 and 2
                    // IllegalStateException; every path ends in a throw, so a call to this method
                    // never returns normally.
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break create;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                error = new IllegalStateException(message);
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns the given throwable unchanged so that it can be rethrown.
    private static Throwable a(Throwable error) {
        return error;
    }

    // Decrypts the string in the given slot of the table once and caches it.
    private static String b(int index, int salt, int key) {
        // Slot is (index ^ key ^ 0x1333) & 0xffff; c and e have only eight slots, so the index and
        // key a caller passes have to combine to a value in 0..7 or the array access throws.
        int slot = (index ^ key ^ 0x1333) & 0xffff;
        // A null cache entry means the slot has not been decoded yet; later calls for the same
        // slot return the cached string without decoding again.
        if (e[slot] == null) {
            char[] chars = XP.c[slot].toCharArray();
            int base;
            // base comes from a table covering every low-byte value of the string's first
            // character; that character is then transformed like the rest.
            switch (chars[0] & 0xff) {
                case 0:
                    base = 72;
                    break;
                case 1:
                    base = 30;
                    break;
                case 2:
                    base = 232;
                    break;
                case 3:
                    base = 16;
                    break;
                case 4:
                    base = 226;
                    break;
                case 5:
                    base = 107;
                    break;
                case 6:
                    base = 192;
                    break;
                case 7:
                    base = 231;
                    break;
                case 8:
                    base = 15;
                    break;
                case 9:
                    base = 157;
                    break;
                case 10:
                    base = 243;
                    break;
                case 11:
                    base = 156;
                    break;
                case 12:
                    base = 25;
                    break;
                case 13:
                    base = 205;
                    break;
                case 14:
                    base = 234;
                    break;
                case 15:
                    base = 59;
                    break;
                case 16:
                    base = 171;
                    break;
                case 17:
                    base = 50;
                    break;
                case 18:
                    base = 131;
                    break;
                case 19:
                    base = 224;
                    break;
                case 20:
                    base = 155;
                    break;
                case 21:
                    base = 106;
                    break;
                case 22:
                    base = 64;
                    break;
                case 23:
                    base = 85;
                    break;
                case 24:
                    base = 159;
                    break;
                case 25:
                    base = 179;
                    break;
                case 26:
                    base = 203;
                    break;
                case 27:
                    base = 134;
                    break;
                case 28:
                    base = 132;
                    break;
                case 29:
                    base = 3;
                    break;
                case 30:
                    base = 29;
                    break;
                case 31:
                    base = 195;
                    break;
                case 32:
                    base = 129;
                    break;
                case 33:
                    base = 112;
                    break;
                case 34:
                    base = 52;
                    break;
                case 35:
                    base = 102;
                    break;
                case 36:
                    base = 11;
                    break;
                case 37:
                    base = 103;
                    break;
                case 38:
                    base = 202;
                    break;
                case 39:
                    base = 36;
                    break;
                case 40:
                    base = 200;
                    break;
                case 41:
                    base = 245;
                    break;
                case 42:
                    base = 144;
                    break;
                case 43:
                    base = 236;
                    break;
                case 44:
                    base = 84;
                    break;
                case 45:
                    base = 42;
                    break;
                case 46:
                    base = 90;
                    break;
                case 47:
                    base = 128;
                    break;
                case 48:
                    base = 148;
                    break;
                case 49:
                    base = 78;
                    break;
                case 50:
                    base = 240;
                    break;
                case 51:
                    base = 8;
                    break;
                case 52:
                    base = 145;
                    break;
                case 53:
                    base = 212;
                    break;
                case 54:
                    base = 2;
                    break;
                case 55:
                    base = 180;
                    break;
                case 56:
                    base = 93;
                    break;
                case 57:
                    base = 223;
                    break;
                case 58:
                    base = 196;
                    break;
                case 59:
                    base = 194;
                    break;
                case 60:
                    base = 99;
                    break;
                case 61:
                    base = 127;
                    break;
                case 62:
                    base = 40;
                    break;
                case 63:
                    base = 165;
                    break;
                case 64:
                    base = 98;
                    break;
                case 65:
                    base = 209;
                    break;
                case 66:
                    base = 239;
                    break;
                case 67:
                    base = 75;
                    break;
                case 68:
                    base = 1;
                    break;
                case 69:
                    base = 125;
                    break;
                case 70:
                    base = 9;
                    break;
                case 71:
                    base = 5;
                    break;
                case 72:
                    base = 54;
                    break;
                case 73:
                    base = 56;
                    break;
                case 74:
                    base = 39;
                    break;
                case 75:
                    base = 166;
                    break;
                case 76:
                    base = 216;
                    break;
                case 77:
                    base = 177;
                    break;
                case 78:
                    base = 101;
                    break;
                case 79:
                    base = 135;
                    break;
                case 80:
                    base = 244;
                    break;
                case 81:
                    base = 10;
                    break;
                case 82:
                    base = 94;
                    break;
                case 83:
                    base = 37;
                    break;
                case 84:
                    base = 92;
                    break;
                case 85:
                    base = 185;
                    break;
                case 86:
                    base = 12;
                    break;
                case 87:
                    base = 114;
                    break;
                case 88:
                    base = 217;
                    break;
                case 89:
                    base = 220;
                    break;
                case 90:
                    base = 18;
                    break;
                case 91:
                    base = 71;
                    break;
                case 92:
                    base = 174;
                    break;
                case 93:
                    base = 184;
                    break;
                case 94:
                    base = 34;
                    break;
                case 95:
                    base = 44;
                    break;
                case 96:
                    base = 154;
                    break;
                case 97:
                    base = 242;
                    break;
                case 98:
                    base = 31;
                    break;
                case 99:
                    base = 22;
                    break;
                case 100:
                    base = 20;
                    break;
                case 101:
                    base = 97;
                    break;
                case 102:
                    base = 105;
                    break;
                case 103:
                    base = 74;
                    break;
                case 104:
                    base = 130;
                    break;
                case 105:
                    base = 253;
                    break;
                case 106:
                    base = 227;
                    break;
                case 107:
                    base = 241;
                    break;
                case 108:
                    base = 187;
                    break;
                case 109:
                    base = 152;
                    break;
                case 110:
                    base = 139;
                    break;
                case 111:
                    base = 53;
                    break;
                case 112:
                    base = 116;
                    break;
                case 113:
                    base = 149;
                    break;
                case 114:
                    base = 88;
                    break;
                case 115:
                    base = 23;
                    break;
                case 116:
                    base = 65;
                    break;
                case 117:
                    base = 17;
                    break;
                case 118:
                    base = 13;
                    break;
                case 119:
                    base = 43;
                    break;
                case 120:
                    base = 60;
                    break;
                case 121:
                    base = 123;
                    break;
                case 122:
                    base = 250;
                    break;
                case 123:
                    base = 189;
                    break;
                case 124:
                    base = 80;
                    break;
                case 125:
                    base = 143;
                    break;
                case 126:
                    base = 215;
                    break;
                case 127:
                    base = 87;
                    break;
                case 128:
                    base = 118;
                    break;
                case 129:
                    base = 164;
                    break;
                case 130:
                    base = 219;
                    break;
                case 131:
                    base = 190;
                    break;
                case 132:
                    base = 142;
                    break;
                case 133:
                    base = 89;
                    break;
                case 134:
                    base = 255;
                    break;
                case 135:
                    base = 70;
                    break;
                case 136:
                    base = 111;
                    break;
                case 137:
                    base = 147;
                    break;
                case 138:
                    base = 211;
                    break;
                case 139:
                    base = 246;
                    break;
                case 140:
                    base = 247;
                    break;
                case 141:
                    base = 27;
                    break;
                case 142:
                    base = 100;
                    break;
                case 143:
                    base = 191;
                    break;
                case 144:
                    base = 193;
                    break;
                case 145:
                    base = 45;
                    break;
                case 146:
                    base = 96;
                    break;
                case 147:
                    base = 141;
                    break;
                case 148:
                    base = 198;
                    break;
                case 149:
                    base = 41;
                    break;
                case 150:
                    base = 91;
                    break;
                case 151:
                    base = 210;
                    break;
                case 152:
                    base = 176;
                    break;
                case 153:
                    base = 7;
                    break;
                case 154:
                    base = 104;
                    break;
                case 155:
                    base = 63;
                    break;
                case 156:
                    base = 117;
                    break;
                case 157:
                    base = 158;
                    break;
                case 158:
                    base = 162;
                    break;
                case 159:
                    base = 51;
                    break;
                case 160:
                    base = 121;
                    break;
                case 161:
                    base = 186;
                    break;
                case 162:
                    base = 49;
                    break;
                case 163:
                    base = 140;
                    break;
                case 164:
                    base = 222;
                    break;
                case 165:
                    base = 73;
                    break;
                case 166:
                    base = 146;
                    break;
                case 167:
                    base = 248;
                    break;
                case 168:
                    base = 77;
                    break;
                case 169:
                    base = 62;
                    break;
                case 170:
                    base = 188;
                    break;
                case 171:
                    base = 169;
                    break;
                case 172:
                    base = 26;
                    break;
                case 173:
                    base = 28;
                    break;
                case 174:
                    base = 207;
                    break;
                case 175:
                    base = 136;
                    break;
                case 176:
                    base = 57;
                    break;
                case 177:
                    base = 126;
                    break;
                case 178:
                    base = 150;
                    break;
                case 179:
                    base = 208;
                    break;
                case 180:
                    base = 199;
                    break;
                case 181:
                    base = 95;
                    break;
                case 182:
                    base = 168;
                    break;
                case 183:
                    base = 46;
                    break;
                case 184:
                    base = 79;
                    break;
                case 185:
                    base = 201;
                    break;
                case 186:
                    base = 124;
                    break;
                case 187:
                    base = 58;
                    break;
                case 188:
                    base = 221;
                    break;
                case 189:
                    base = 0;
                    break;
                case 190:
                    base = 66;
                    break;
                case 191:
                    base = 55;
                    break;
                case 192:
                    base = 218;
                    break;
                case 193:
                    base = 61;
                    break;
                case 194:
                    base = 170;
                    break;
                case 195:
                    base = 113;
                    break;
                case 196:
                    base = 229;
                    break;
                case 197:
                    base = 173;
                    break;
                case 198:
                    base = 167;
                    break;
                case 199:
                    base = 233;
                    break;
                case 200:
                    base = 183;
                    break;
                case 201:
                    base = 197;
                    break;
                case 202:
                    base = 33;
                    break;
                case 203:
                    base = 4;
                    break;
                case 204:
                    base = 47;
                    break;
                case 205:
                    base = 82;
                    break;
                case 206:
                    base = 237;
                    break;
                case 207:
                    base = 83;
                    break;
                case 208:
                    base = 38;
                    break;
                case 209:
                    base = 228;
                    break;
                case 210:
                    base = 163;
                    break;
                case 211:
                    base = 204;
                    break;
                case 212:
                    base = 137;
                    break;
                case 213:
                    base = 86;
                    break;
                case 214:
                    base = 206;
                    break;
                case 215:
                    base = 110;
                    break;
                case 216:
                    base = 251;
                    break;
                case 217:
                    base = 161;
                    break;
                case 218:
                    base = 67;
                    break;
                case 219:
                    base = 32;
                    break;
                case 220:
                    base = 115;
                    break;
                case 221:
                    base = 214;
                    break;
                case 222:
                    base = 235;
                    break;
                case 223:
                    base = 109;
                    break;
                case 224:
                    base = 19;
                    break;
                case 225:
                    base = 48;
                    break;
                case 226:
                    base = 21;
                    break;
                case 227:
                    base = 254;
                    break;
                case 228:
                    base = 108;
                    break;
                case 229:
                    base = 24;
                    break;
                case 230:
                    base = 249;
                    break;
                case 231:
                    base = 238;
                    break;
                case 232:
                    base = 178;
                    break;
                case 233:
                    base = 133;
                    break;
                case 234:
                    base = 14;
                    break;
                case 235:
                    base = 68;
                    break;
                case 236:
                    base = 225;
                    break;
                case 237:
                    base = 182;
                    break;
                case 238:
                    base = 81;
                    break;
                case 239:
                    base = 181;
                    break;
                case 240:
                    base = 172;
                    break;
                case 241:
                    base = 153;
                    break;
                case 242:
                    base = 138;
                    break;
                case 243:
                    base = 35;
                    break;
                case 244:
                    base = 230;
                    break;
                case 245:
                    base = 122;
                    break;
                case 246:
                    base = 120;
                    break;
                case 247:
                    base = 119;
                    break;
                case 248:
                    base = 6;
                    break;
                case 249:
                    base = 76;
                    break;
                case 250:
                    base = 175;
                    break;
                case 251:
                    base = 69;
                    break;
                case 252:
                    base = 213;
                    break;
                case 253:
                    base = 252;
                    break;
                case 254:
                    base = 151;
                    break;
                default:
                    base = 160;
                    break;
            }
            int mixed;
            // Worked example with mixed = 0x1234 and base = 0x40: evenMask = 0x34 - 0x40 = -12,
            // which wraps to 244, and oddMask = 0x12 - 0x40 = -46, which wraps to 210.
            int evenMask = ((mixed = salt ^ key) & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks; after each character its mask is rotated
            // right by 3 within 8 bits and XORed with the decoded character, so each output
            // depends on the earlier ones in its lane. For example, mask 244 rotates to 158 before
            // that XOR.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char value = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (value ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (value ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning makes repeated lookups of the same slot return one shared String instance.
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as it is; the
        // declared RuntimeException return type lets callers write throw sneakyThrow(t), which
        // tells the compiler the path ends there.
        throw (T) thrown;
    }
}
