/*
 * Builds display strings, dates and yes/no answers for objects of type T and for
 * com.intellij.ide.recent.H handles. Nearly every step is a Method that y.d returns for a numeric
 * id and the caller's key. It is invoked statically, on this instance, on a delegate read with
 * y.c(...).get(this), or on T0 objects and the details objects they return. Public methods derive
 * per-call keys by XORing the incoming key with constants, and several split one derived key into
 * a char, an int and an int, the form that r(char, T, int, int) and r(char, int, T, int)
 * reassemble. Message text comes from a 33-entry table that the static block fills and a(int, int,
 * int) decrypts lazily into b. Null arguments and results are passed on as codes 0 to 16, which
 * T(int) turns into formatted exceptions.
 */
package com.intellij.ide.r.r;

import com.intellij.T.R.T;
import com.intellij.ide.remote.proxy.rd;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls go through reflective handles that are resolved from numeric ids.
public class h implements A {
    /**
     * Final and assigned only in the constructor, after the null check there has passed.
     */
    @NotNull
    private final T1 T;
    /**
     * Holds the encrypted table entries in slot order and is assigned once, when the second pass
     * of the static block ends. a(int, int, int) reads the first char of an entry to pick a base
     * offset, then decrypts the whole entry, that first char included.
     */
    private static final String[] a;
    /**
     * Same length as a (33). A null slot means that entry has not been decrypted yet. Once a slot
     * is filled, a(int, int, int) returns the cached string whatever seed or key later callers
     * pass, so the first caller's seed and key decide the cached text.
     */
    private static final String[] b;

    // Decodes the encrypted string table.
    static {
        // Collects the entries of both passes in order, with count as the next free slot. The two
        // passes together must yield at most 33 strings, or decoded[count++] throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[33];
        int count = 0;
        // encoded is walked as chunks. Each chunk after the first is preceded by one char that
        // holds its length. The first chunk's length comes from chunkLength instead, which is why
        // position starts one before the data.
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0018';
        // The increment in the loop makes position 0 for the first chunk. Later it moves position
        // off the length char: a chunk at 0..23 leaves position at 24 after position += 24,
        // charAt(24) gives the next length, say 10, and position++ then starts the next chunk at
        // 25 and ends it before 35.
        int position = -1;
        decodeLoop: while (true) {
            // First-pass seed. The XOR mask for each char is seed ^ salt, with the salt chosen by
            // the char's index. continue decodeLoop sets this back to 119 for each new first-pass
            // chunk.
            int seed = 119;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            // pass is -1 while the first table is read and 0 for the second. passSelector copies
            // it so the end-of-chunk switch knows whether to keep reading or to publish the table.
            int pass = -1;
            while (true) {
                int passSelector = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int state;
                // state 0 means "transform the char at index next" and 1 means "test whether the
                // chunk is finished". Both chunks longer than one char and chunks of exactly one
                // char therefore alternate transform and test until index reaches limit.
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
                        // When index has reached the chunk length, every char in buffer has been
                        // transformed in place, and the buffer becomes one table entry.
                        if (limitCopy <= index) {
                            // Interning makes later equal strings share one instance. The value is
                            // stored before position advances, so entries land in chunk order.
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            // The branch depends on which pass produced the string. Only the
                            // second pass (case 0) may end the whole block. The first pass either
                            // continues with its next chunk or switches inputs.
                            switch (passSelector) {
                                // Second pass: store, then step over the chunk. If data remains,
                                // read the next length and fall out of the switch to the
                                // second-pass setup. Otherwise publish decoded as a, create the
                                // empty cache b with the same 33 slots, and leave decodeLoop. This
                                // is the only place a and b are assigned.
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[33];
                                    break decodeLoop;
                                // First pass: store and step over the chunk. With more data,
                                // continue decodeLoop, which reloads seed 119 and slices the next
                                // chunk. Otherwise fall through to load the second input.
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decodeLoop;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    // '\f' is 12, the length of the first chunk of the second
                                    // input. position goes back to -1 for the same reason as at
                                    // the start of the first pass.
                                    chunkLength = '\f';
                                    position = -1;
                                    break;
                            }
                            // Second-pass seed. It is set both on the switch from the first pass
                            // and after each second-pass string, so every second-pass chunk uses
                            // 94.
                            seed = 94;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            // Setting pass to 0 makes the next completed string take case 0.
                            // Leaving the state loop re-enters the per-chunk loop, which copies
                            // the new chunk into a fresh buffer.
                            pass = 0;
                            break;
                        }
                        // The chunk still has chars left, so switch to transforming the char at
                        // index before testing the end again.
                        state = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int outputMask = maskValue;
                        char current = target[targetIndex];
                        int salt;
                        // The salt cycles through seven values by position. With seed 119, index 3
                        // uses salt 25, so the mask is 119 ^ 25 = 110. Index 7 wraps to salt 44,
                        // giving 119 ^ 44 = 91. With seed 94, index 3 gives 94 ^ 25 = 71.
                        switch (index % 7) {
                            case 0:
                                salt = 44;
                                break;
                            case 1:
                                salt = 33;
                                break;
                            case 2:
                                salt = 123;
                                break;
                            case 3:
                                salt = 25;
                                break;
                            case 4:
                                salt = 115;
                                break;
                            case 5:
                                salt = 12;
                                break;
                            default:
                                salt = 18;
                                break;
                        }
                        // XOR is its own inverse, so applying the same seed-and-salt mask to the
                        // stored char restores the char that was masked when the data was built.
                        // The buffer is changed in place and becomes the entry.
                        output[outputIndex] = (char) (current ^ (outputMask ^ salt));
                        index++;
                        // mask holds the pass seed, 119 or 94, neither of which is zero. So
                        // exactly one char is transformed before control goes back to the end
                        // test, and the loop-back lines after this test are not taken with these
                        // seeds.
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
     * A null t goes to T(0). Code 0 takes the default branches of T(int) for the pattern and all
     * three arguments, so with a non-null N.T() value an IllegalArgumentException is thrown before
     * the field is assigned.
     */
    public h(@NotNull long l, @NotNull T1 t) {
        if (t == null) {
            T(0);
        }
        T = t;
    }

    /**
     * Asks a delegate for the handle's text. The delegate is read from this instance with
     * y.c(7265024418540198565L, key).get(this), and the Method for id 7307252121573340392L is
     * invoked on it with the handle. With a non-negative key, a null handle sends code 1 and a
     * null result sends code 2 to the static Method for id 7265194540885370338L. Code 2 is one of
     * the two codes that T(int) turns into IllegalStateException.
     */
    @Override
    @NlsSafe
    @NotNull
    public String r(@NotNull com.intellij.ide.recent.H handle, long key) {
        try {
            InvocationTargetException e;
            IllegalArgumentException e1;
            invocationFailed: {
                Object result;
                computed: {
                    try {
                        result = handle;
                        // The key's sign chooses the path: a negative key skips both the null
                        // check and the delegate call.
                        if (key < 0L) {
                            break computed;
                        }
                        if (result == null) {
                            // The Method is invoked with a null receiver, which works only for a
                            // static method. Code 1 is the code that T(int) groups with code 3
                            // when it picks its first message argument.
                            Object[] args = com.jetbrains.codeWithMe.model.y.a(1);
                            Method method = com.jetbrains.codeWithMe.model.y.d(7265194540885370338L, key);
                            try {
                                method.invoke(null, args);
                            } catch (InvocationTargetException e2) {
                                // Unwrapping InvocationTargetException lets callers see the
                                // exception the target itself threw. Throwing a Throwable here
                                // compiles because the outer catch routes it through rethrow.
                                throw e2.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                    try {
                        // The delegate is whatever y.c(...).get(this) returns for this instance.
                        // It becomes the receiver of the next call, so that call depends on state
                        // held by this object.
                        Object delegate = com.jetbrains.codeWithMe.model.y.c(7265024418540198565L, key).get(this);
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(handle);
                        Method method = com.jetbrains.codeWithMe.model.y.d(7307252121573340392L, key);
                        try {
                            result = method.invoke(delegate, args);
                        } catch (InvocationTargetException e2) {
                            // A failure inside the delegate is parked in e and handled after the
                            // invocationFailed block, where its target exception is rethrown.
                            e = e2;
                            break invocationFailed;
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw a(e1);
                    }
                }
                try {
                    String text;
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        text = (String) result;
                    } catch (InvocationTargetException e2) {
                        e = e2;
                        break invocationFailed;
                    }
                    // The null-result check runs only for a non-negative key. It reuses the id of
                    // the argument check but passes code 2, so a null from the delegate is
                    // reported as a broken return contract, not a bad argument.
                    if (key >= 0L && text == null) {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(2);
                        Method method = com.jetbrains.codeWithMe.model.y.d(7265194540885370338L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                    return text;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw a(e1);
                }
            }
            // Reached only from the delegate call's InvocationTargetException. The target's own
            // exception is thrown. If it is an IllegalArgumentException it is caught and thrown
            // again through a(...), which returns it unchanged, so the caller sees the same object
            // either way.
            try {
                throw e.getTargetException();
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the delegate's text for the handle, using a key derived from the caller's. A null
     * handle sends code 3 regardless of the key's sign. The delegate is read with
     * y.c(-7348876072157092748L, key).get(this), and the Method for id -7348665058938835595L is
     * invoked on it with the handle and derivedKey. Its result is returned as is and may be null.
     */
    @Override
    @Nullable
    public String T(@NotNull long key, @NotNull com.intellij.ide.recent.H handle) {
        try {
            // XOR with a fixed constant can be undone with the same constant. A key of 0x10 gives
            // 0x6d1db8590bba, because only the 0x10 bit differs from the constant's low bits
            // 0xbaa.
            long derivedKey = key ^ 0x6d1db8590baaL;
            try {
                if (handle == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.y.a(3);
                    Method method = com.jetbrains.codeWithMe.model.y.d(-7349268884400006349L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object delegate = com.jetbrains.codeWithMe.model.y.c(-7348876072157092748L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.y.a(handle, derivedKey);
            Method method = com.jetbrains.codeWithMe.model.y.d(-7348665058938835595L, key);
            try {
                return (String) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs up to three boolean checks on t and maps the outcome to a message. With a non-negative
     * key and a non-null N.T() value: a true first check returns one table message; otherwise a
     * true second check returns the same message; otherwise the third check decides, returning a
     * second message when true and null when false. A null t sends code 4 first. Messages come
     * from the static Method for id -2490141904354873777L, called with a table string, messageKey
     * and an empty argument array.
     */
    @Override
    @Nullable
    public String Z(@NotNull T t, long key) {
        try {
            // packedKey is split into three parts: keyHigh gets bits 63..48, keyMid bits 47..16,
            // keyLow bits 15..0. For 0x0001000200030004 that gives keyHigh 0x0001, keyMid
            // 0x00020003 and keyLow 0x0004. r(char, T, int, int) combines these parts back into
            // the 64-bit value.
            long packedKey = key ^ 0x22b2f8f9182dL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long checkKey = key ^ 0xf328a1b83bL;
            long messageKey = key ^ 0x1c48014d6d89L;
            long fallbackKey = key ^ 0x4a8a877f7872L;
            // The value of N.T() is compared with null only. A null value bypasses the second and
            // third checks and the argument null checks throughout this class.
            String marker = N.T();
            try {
                if (t == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.y.a(4);
                    Method method = com.jetbrains.codeWithMe.model.y.d(-2333069391137022290L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            int booleanValue;
            fallback: {
                IllegalArgumentException e;
                matched: {
                    IllegalArgumentException e1;
                    failed: {
                        String markerCopy;
                        checked: {
                            firstChecked: {
                                IllegalArgumentException e2;
                                try {
                                    // First check. Its arguments are (char) keyHigh, t, keyMid and
                                    // keyLow, the parameter shape of r(char, T, int, int). It is
                                    // invoked on this instance, and the Boolean result is stored
                                    // as 1 or 0 so the same int can later serve as a table index.
                                    Object[] args = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, t, keyMid, keyLow);
                                    Method method = com.jetbrains.codeWithMe.model.y.d(-2333401056188511341L, key);
                                    try {
                                        booleanValue = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    markerCopy = marker;
                                    // A negative key jumps straight to the marker and flag tests
                                    // after firstChecked with the first check's result. A
                                    // non-negative key with a true result goes directly to the
                                    // matched message.
                                    if (key < 0L) {
                                        break checked;
                                    }
                                    if (markerCopy == null) {
                                        break firstChecked;
                                    }
                                    if (booleanValue != 0) {
                                        break matched;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        throw a(e2);
                                    }
                                }
                                // Second check, only when the first was false. Its arguments are
                                // checkKey and t, the (long, T) shape used by T(long, T) and
                                // f(long, T). Its result replaces booleanValue before the shared
                                // tests run.
                                try {
                                    Object[] args = com.jetbrains.codeWithMe.model.y.a(checkKey, t);
                                    Method method = com.jetbrains.codeWithMe.model.y.d(-2333301045468682998L, key);
                                    try {
                                        booleanValue = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                                        break firstChecked;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw a(e2);
                            }
                            try {
                                // A negative key here sends the second check's result straight to
                                // the fallback block, which then uses it, 0 or 1, as the table
                                // index.
                                if (key < 0L) {
                                    break fallback;
                                }
                                markerCopy = marker;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                break failed;
                            }
                        }
                        try {
                            // A null N.T() value skips the third check and goes to the fallback
                            // block with the current flag. A true flag takes the matched message,
                            // as for the first check.
                            if (markerCopy == null) {
                                break fallback;
                            }
                            if (booleanValue != 0) {
                                break matched;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            break failed;
                        }
                        // Third check, reached only when both earlier checks were false. Its
                        // arguments are fallbackKey and t. Its result alone decides between the
                        // second message and null in the fallback block.
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(fallbackKey, t);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-2333242165936378905L, key);
                        try {
                            booleanValue = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                            break fallback;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                    // Only an IllegalArgumentException caught around the key and marker tests
                    // arrives here. It is rethrown unchanged through a(...).
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    // The index is -1224324870 - -11694 = -1224313176 and the seed 1224324870 -
                    // 13300 = 1224311570. Together with the low bits of key they choose and
                    // decrypt one table slot. messageKey and an empty argument array go with the
                    // string to the static Method.
                    Object[] args = com.jetbrains.codeWithMe.model.y.a(a(-1224324870 - -11694, 1224324870 - 13300,
                            (int) key), messageKey, new Object[0]);
                    Method method = com.jetbrains.codeWithMe.model.y.d(-2490141904354873777L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            try {
                // On the non-negative path a false third check returns null. A true one switches
                // the index to -1224313175, one above the matched message's even index. The two
                // indices differ only in bit 0, so they select slots that differ only in their
                // lowest bit.
                if (key >= 0L) {
                    if (booleanValue == 0) {
                        return null;
                    }
                    booleanValue = -1224324870 - -11695;
                }
                // The seed here is -1224324870 - 2371 = -1224327241, which differs from the
                // matched branch. Each slot must be decrypted with the seed that belongs to it, or
                // the cached text in b comes out different.
                Object[] args = com.jetbrains.codeWithMe.model.y.a(a(booleanValue, -1224324870 - 2371, (int) key), messageKey,
                        new Object[0]);
                Method method = com.jetbrains.codeWithMe.model.y.d(-2490141904354873777L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds a 64-bit key from the three parts and asks t a yes/no question with a derived key.
     * A null t sends code 5 unless N.T() is null. The answer comes from the Method for id
     * -4167265821042049336L invoked on t with derivedKey. It is unboxed into boolean, so a null
     * result fails with NullPointerException.
     */
    protected boolean r(@NotNull char high, @NotNull T t, int mid, int low) {
        try {
            // The mid term is sign-extended by the cast, but << 32 drops those extension bits and
            // >>> 16 shifts in zeros. A mid of 0x80000001 becomes 0x0000800000010000, not a value
            // with all upper bits set. The low term likewise keeps only 16 bits. With high 0x0001,
            // mid 0x00020003 and low 0x0004 the result is 0x0001000200030004.
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long derivedKey = key ^ 0x1a5b9fd6a95bL;
            String marker = N.T();
            T target;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        target = t;
                        // When N.T() is null, no null check is made and t is used as the receiver
                        // directly.
                        if (marker == null) {
                            break resolved;
                        }
                        if (target != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        // Code 5 goes to the static Method for id -4057067008774519165L. In
                        // T(int), codes 4 to 7 and 15 share their first message argument.
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(5);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-4057067008774519165L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                target = t;
            }
            Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
            Method method = com.jetbrains.codeWithMe.model.y.d(-4167265821042049336L, key);
            T receiver = target;
            try {
                return (Boolean) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same shape as r(char, T, int, int) but takes the key whole: derivedKey is key ^
     * 0x10d564688b1cL, a null t sends code 6, and the Boolean from the Method for id
     * 7367084455241214200L, invoked on t, is unboxed. A null result therefore fails with
     * NullPointerException.
     */
    protected boolean T(@NotNull long key, @NotNull T t) {
        try {
            long derivedKey = key ^ 0x10d564688b1cL;
            String marker = N.T();
            T target;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        target = t;
                        if (marker == null) {
                            break resolved;
                        }
                        if (target != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(6);
                        Method method = com.jetbrains.codeWithMe.model.y.d(7468170278301951637L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                target = t;
            }
            Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
            Method method = com.jetbrains.codeWithMe.model.y.d(7367084455241214200L, key);
            T receiver = target;
            try {
                return (Boolean) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Answers true only when t is a T0 and a query on data taken from it returns Boolean.TRUE. A
     * null t sends code 7. The Method for id -6548964360906419823L is invoked on the T0 with
     * derivedKey. On its result, the Method for id -6549035612331440585L is invoked with the split
     * key and a new Tl. A non-T0 t returns false without any reflective call.
     */
    protected boolean f(@NotNull long key, @NotNull T t) {
        try {
            long derivedKey = key ^ 0x47ce6c62b73dL;
            long packedKey = key ^ 0x1579bf3ec786L;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            String marker = N.T();
            T target;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        target = t;
                        if (marker == null) {
                            break resolved;
                        }
                        if (target != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(7);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-6346399577447356708L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                target = t;
            }
            boolean equals;
            notMatched: {
                casted: {
                    IllegalArgumentException e;
                    try {
                        if (marker == null) {
                            break casted;
                        }
                        // The instanceof test guards the cast below. When N.T() is null the test
                        // is skipped, and a t that is not a T0 then fails the cast with
                        // ClassCastException.
                        if (!(target instanceof com.intellij.ide.remote.proxy.T0)) {
                            break notMatched;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        target = t;
                        break casted;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                com.intellij.ide.remote.proxy.T0 tracked = (com.intellij.ide.remote.proxy.T0) target;
                Boolean expected = Boolean.TRUE;
                Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
                Method method = com.jetbrains.codeWithMe.model.y.d(-6548964360906419823L, key);
                Object value;
                try {
                    value = method.invoke(tracked, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A fresh Tl is created on each call and passed as the third of four arguments,
                // between the char and int parts of the split key. Nothing else holds it, so it
                // does not carry state from one call to the next.
                com.intellij.ide.remote.proxy.Tl query = new com.intellij.ide.remote.proxy.Tl();
                try {
                    Object[] queryArgs = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid, query, keyLow);
                    Method queryMethod = com.jetbrains.codeWithMe.model.y.d(-6549035612331440585L, key);
                    Object result;
                    try {
                        result = queryMethod.invoke(value, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.TRUE.equals is true only for a Boolean holding true. A null result,
                    // Boolean.FALSE or any other type all give false, and none of them throws.
                    equals = expected.equals(result);
                    // With a non-null N.T() value only a true answer returns here. A false answer
                    // leaves the block and reaches the explicit false at the end.
                    if (marker == null) {
                        return equals;
                    }
                    if (equals) {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }
            equals = false;
            return equals;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a text for t and formats it into a table message. For a T0, the text is a head string
     * plus, when a prefix string is non-empty, a table separator followed by that prefix. For any
     * other t, the text is a string read from t. With a positive key and a non-null N.T() value,
     * the text fills the single argument of the message pattern. A null formatted result sends
     * code 9, which T(int) reports as IllegalStateException. A null t sends code 8.
     */
    @Override
    @NlsSafe
    @NotNull
    public String R(@NotNull long key, @NotNull T t) {
        try {
            long derivedKey = key ^ 0x4e0c89f3c597L;
            long packedKey = key ^ 0x1cbb5aafb52cL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long nameKey = key ^ 0x40578728a3c0L;
            long messageKey = key ^ 0x5f0063a36751L;
            String marker = N.T();
            Object value;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        value = t;
                        if (marker == null) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(8);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-3078484159772044170L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                value = t;
            }
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                String text;
                String pattern;
                patternReady: {
                    loadPattern: {
                        InvocationTargetException e2;
                        castValue: {
                            byName: {
                                IllegalArgumentException e3;
                                notTracked: {
                                    try {
                                        // A negative key leaves value as t and casts it straight
                                        // to String after the name step is skipped.
                                        if (key < 0L) {
                                            break castValue;
                                        }
                                        if (marker == null) {
                                            break byName;
                                        }
                                        if (!(value instanceof com.intellij.ide.remote.proxy.T0)) {
                                            break notTracked;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        throw a(e4);
                                    }
                                    // The T0 route reads a details object from t with derivedKey.
                                    // The two calls that follow use it as their receiver.
                                    com.intellij.ide.remote.proxy.T0 tracked = (com.intellij.ide.remote.proxy.T0) t;
                                    Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
                                    Method method = com.jetbrains.codeWithMe.model.y.d(-2902730082916523205L, key);
                                    com.intellij.ide.r.f.z details;
                                    try {
                                        details = (com.intellij.ide.r.f.z) method.invoke(tracked, args);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    com.intellij.ide.r.f.z detailsRef = details;
                                    // The prefix is read from the details object with a new J as
                                    // the third argument. The head below comes from the same id,
                                    // invoked with an rd in that position, so only the passed
                                    // object distinguishes the two reads.
                                    Object[] prefixArgs = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid,
                                            new com.intellij.ide.remote.proxy.J(), keyLow);
                                    Method prefixMethod = com.jetbrains.codeWithMe.model.y.d(-2902799697841523555L, key);
                                    Object prefixValue;
                                    try {
                                        prefixValue = prefixMethod.invoke(detailsRef, prefixArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    // String.valueOf turns a null result into the four-letter text
                                    // "null", which is not empty. A null prefix is therefore
                                    // appended with its separator rather than dropped.
                                    String prefix = String.valueOf(prefixValue);
                                    rd extractor = new rd();
                                    String head;
                                    String tail;
                                    tailBuilt: {
                                        emptyTail: {
                                            IllegalArgumentException e4;
                                            try {
                                                Object[] headArgs = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid, extractor, keyLow);
                                                Method headMethod = com.jetbrains.codeWithMe.model.y.d(-2902799697841523555L,
                                                        key);
                                                Object headValue;
                                                try {
                                                    headValue = headMethod.invoke(detailsRef, headArgs);
                                                } catch (InvocationTargetException e5) {
                                                    throw e5.getTargetException();
                                                }
                                                head = String.valueOf(headValue);
                                                tail = prefix;
                                                if (marker == null) {
                                                    break tailBuilt;
                                                }
                                                // An empty prefix gives an empty tail, so the text
                                                // is just the head.
                                                if (StringUtil.isEmpty(tail)) {
                                                    break emptyTail;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    throw a(e4);
                                                }
                                            }
                                            try {
                                                // The separator is table entry a(-706184078,
                                                // 706194561, key), from -706205160 - -21082 and
                                                // 706205160 - 10599. A head "A" with prefix "B"
                                                // yields "A", the separator, then "B"; the same head
                                                // with an empty prefix yields "A".
                                                tail = a(-706205160 - -21082, 706205160 - 10599, (int) key) + prefix;
                                                break tailBuilt;
                                            } catch (IllegalArgumentException e5) {
                                                e4 = e5;
                                            }
                                            throw a(e4);
                                        }
                                        tail = "";
                                    }
                                    text = head + tail;
                                    try {
                                        // For a zero or negative key the pattern is the N.T()
                                        // value itself. A negative key then returns it directly
                                        // from the next block, without formatting.
                                        pattern = marker;
                                        if (key <= 0L) {
                                            break patternReady;
                                        }
                                        if (pattern != null) {
                                            break loadPattern;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                        throw a(e3);
                                    }
                                }
                                // A non-T0 t takes the name route. The Method for id
                                // -2931235216742369547L is invoked on t with nameKey, and its
                                // result becomes the text.
                                try {
                                    value = t;
                                    break byName;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                                throw a(e3);
                            }
                            Object[] args = com.jetbrains.codeWithMe.model.y.a(nameKey);
                            Method method = com.jetbrains.codeWithMe.model.y.d(-2931235216742369547L, key);
                            Object receiver = value;
                            try {
                                value = method.invoke(receiver, args);
                            } catch (InvocationTargetException e3) {
                                e2 = e3;
                                throw e2.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            text = (String) value;
                            break loadPattern;
                        } catch (InvocationTargetException e3) {
                            e2 = e3;
                        }
                        throw e2.getTargetException();
                    }
                    try {
                        // The message pattern is table entry a(-706184077, 706184010, key). Its
                        // index is one above the separator's, so the two slots differ only in bit
                        // 0.
                        pattern = a(-706205160 - -21083, 706205160 - 21150, (int) key);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                }
                int count;
                missing: {
                    try {
                        if (key < 0L) {
                            return pattern;
                        }
                        count = 1;
                        if (marker == null) {
                            break missing;
                        }
                        // The pattern takes exactly one argument, the text. It is passed with
                        // messageKey to the static Method for id -2906653090818890601L, and a
                        // non-null result is returned at once.
                        Object[] formatArgs = new Object[count];
                        formatArgs[0] = text;
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(pattern, messageKey, formatArgs);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-2906653090818890601L, key);
                        try {
                            pattern = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (pattern != null) {
                            return pattern;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                    try {
                        // A null formatted message falls through with code 9. That code goes to
                        // the same Method as the argument check's code 8, and T(int) maps 9 to
                        // IllegalStateException. When N.T() is null, count stays 1 and code 1 is
                        // sent instead.
                        count = 9;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw a(e1);
                    }
                }
                Object[] args = com.jetbrains.codeWithMe.model.y.a(count);
                Method method = com.jetbrains.codeWithMe.model.y.d(-3078484159772044170L, key);
                try {
                    method.invoke(null, args);
                    return pattern;
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            // Only IllegalArgumentExceptions caught in the pattern and format steps arrive here.
            // They are rethrown unchanged through two a(...) calls.
            try {
                throw a(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Picks between two table messages from two dates read for t. A null t sends code 10. With a
     * positive key and a non-null N.T() value, a null from either date read returns null.
     * Otherwise a new Date for the current time is the receiver of the Method for id
     * 1326213488526156735L, which is called with the second date, and its Boolean result selects
     * the message.
     */
    @Override
    @NlsSafe
    @Nullable
    public String T(@NotNull T t, long key) {
        try {
            long derivedKey = key ^ 0x216d6cfe59e2L;
            long packedKey = key ^ 0x15d24dbe8efdL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long messageKey = key ^ 0x9f79e14a1caL;
            String marker = N.T();
            try {
                if (t == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.y.a(10);
                    Method method = com.jetbrains.codeWithMe.model.y.d(1431106744266330861L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // First date. The arguments are derivedKey and t, the (long, T) shape of T_3, invoked
            // on this instance. Only its null-ness matters on the non-negative path.
            Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey, t);
            Method method = com.jetbrains.codeWithMe.model.y.d(1431215258142613651L, key);
            Date firstDate;
            try {
                firstDate = (Date) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date startDate = firstDate;
            // Second date. The arguments use the (char, int, T, int) shape of r(char, int, T,
            // int), invoked on this instance. This date is the one passed to the comparison.
            Object[] dateArgs = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid, t, keyLow);
            Method dateMethod = com.jetbrains.codeWithMe.model.y.d(1431236097818091226L, key);
            Date otherDate;
            try {
                otherDate = (Date) dateMethod.invoke(this, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value;
            InvocationTargetException e;
            compared: {
                IllegalArgumentException e1;
                IllegalArgumentException e2;
                failed: {
                    String markerCopy;
                    checkDates: {
                        try {
                            value = startDate;
                            markerCopy = marker;
                            // A negative key skips the first-date test here and reaches the
                            // comparison with value still set to the first date.
                            if (key < 0L) {
                                break checkDates;
                            }
                            if (markerCopy != null) {
                                // A missing first date means there is nothing to report, so the
                                // method returns null before the comparison runs.
                                if (value == null) {
                                    return null;
                                }
                                value = otherDate;
                            }
                        } catch (IllegalArgumentException e3) {
                            throw a(e3);
                        }
                        try {
                            if (key <= 0L) {
                                break compared;
                            }
                            markerCopy = marker;
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break failed;
                        }
                    }
                    compareReady: {
                        try {
                            if (markerCopy == null) {
                                break compareReady;
                            }
                            // On the positive path value now holds the second date. A null second
                            // date also returns null, so the comparison never sees a null argument
                            // from this path.
                            if (value == null) {
                                return null;
                            }
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break failed;
                        }
                        try {
                            // The receiver is the current time. The comparison therefore relates
                            // now to the second date and depends on the clock at the moment of the
                            // call.
                            value = new Date();
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                            throw a(e2);
                        }
                    }
                    Object[] compareArgs = com.jetbrains.codeWithMe.model.y.a(otherDate);
                    Method compareMethod = com.jetbrains.codeWithMe.model.y.d(1326213488526156735L, key);
                    Object receiver = value;
                    try {
                        value = compareMethod.invoke(receiver, compareArgs);
                        break compared;
                    } catch (InvocationTargetException e3) {
                        e = e3;
                        throw e.getTargetException();
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                }
                throw a(e2);
            }
            int booleanValue;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                // The comparison result must be a Boolean. A null would throw NullPointerException
                // when unboxed.
                booleanValue = ((Boolean) value).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            int index;
            try {
                index = booleanValue;
                if (key >= 0L) {
                    if (index != 0) {
                        // A true comparison returns table entry a(677362415, 677359539, key), from
                        // 677369760 - 7345 and 677369760 - 10221. It is passed with messageKey and
                        // no format arguments to the static Method for id 1239097506579948044L.
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.y.a(a(677369760 - 7345, 677369760 - 10221,
                                (int) key), messageKey, new Object[]{});
                        Method messageMethod = com.jetbrains.codeWithMe.model.y.d(1239097506579948044L, key);
                        try {
                            return (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    // A false comparison uses index 677362414, one below the true case's odd
                    // index. The slots differ only in bit 0. The seed -677347364 comes from
                    // -677369760 - -22396.
                    index = 677369760 - 7346;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            Object[] messageArgs = com.jetbrains.codeWithMe.model.y.a(a(index, -677369760 - -22396, (int) key), messageKey,
                    new Object[]{});
            Method messageMethod = com.jetbrains.codeWithMe.model.y.d(1239097506579948044L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the Date that the Method for id 5456303613762182729L yields on t, with derivedKey =
     * key ^ 0x5a152c5e219cL. A null t sends code 11 unless N.T() is null. The cast lets a null
     * result through as null.
     */
    @Nullable
    protected Date T_3(@NotNull long key, @NotNull T t) {
        try {
            long derivedKey = key ^ 0x5a152c5e219cL;
            String marker = N.T();
            T target;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        target = t;
                        if (marker == null) {
                            break resolved;
                        }
                        if (target != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(11);
                        Method method = com.jetbrains.codeWithMe.model.y.d(5349838120518372111L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                target = t;
            }
            Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
            Method method = com.jetbrains.codeWithMe.model.y.d(5456303613762182729L, key);
            T receiver = target;
            try {
                return (Date) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds the key from its three parts, as r(char, T, int, int) does, and returns a Date only
     * for a T0. A null t sends code 12. A non-T0 returns null. For a T0, a details object and a
     * name string are both read from t. The details object is then queried with a new Tg built
     * from the name and formatKey, and the result is cast to Date.
     */
    @Nullable
    protected Date r(@NotNull char high, int mid, @NotNull T t, int low) {
        try {
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long detailsKey = key ^ 0xd2939fa8df1L;
            long nameKey = key ^ 0x25b155d00759L;
            long formatKey = key ^ 0x10b5dc07aba4L;
            long packedKey = key ^ 0x5f9eeaa6fd4aL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            String marker = N.T();
            try {
                if (t == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.y.a(12);
                    Method method = com.jetbrains.codeWithMe.model.y.d(-7124336366571774960L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Date date = null;
            T target;
            resolved: {
                IllegalArgumentException e;
                try {
                    target = t;
                    if (marker == null) {
                        break resolved;
                    }
                    // date is still null here, so a t that is not a T0 yields null without any
                    // reflective call.
                    if (!(target instanceof com.intellij.ide.remote.proxy.T0)) {
                        return date;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    target = t;
                    break resolved;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            com.intellij.ide.remote.proxy.T0 tracked = (com.intellij.ide.remote.proxy.T0) target;
            Object[] args = com.jetbrains.codeWithMe.model.y.a(detailsKey);
            Method method = com.jetbrains.codeWithMe.model.y.d(-6930708342006158499L, key);
            com.intellij.ide.r.f.z details;
            try {
                details = (com.intellij.ide.r.f.z) method.invoke(tracked, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.r.f.z detailsRef = details;
            Object[] nameArgs = com.jetbrains.codeWithMe.model.y.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.y.d(-6929854852470669144L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(tracked, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Tg gets the name just read from t and formatKey derived from this call's key, so
            // each call builds its own query object.
            Object[] queryArgs = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid, new com.intellij.ide.remote.proxy.Tg(name, formatKey), keyLow);
            Method queryMethod = com.jetbrains.codeWithMe.model.y.d(-6930639431350993669L, key);
            Object result;
            try {
                result = queryMethod.invoke(detailsRef, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The query result must be a Date or null; any other type fails the cast with
            // ClassCastException.
            date = (Date) result;
            return date;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the string that the Method for id -1657804267219168488L yields on t. Its only
     * arguments are the char, int and int parts of key ^ 0x6bfc83fd65b8L. A null t sends code 13
     * unless N.T() is null, and a null result is returned as is.
     */
    @Override
    @NlsSafe
    @Nullable
    public String r(@NotNull long key, @NotNull T t) {
        try {
            long packedKey = key ^ 0x6bfc83fd65b8L;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            String marker = N.T();
            T target;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        target = t;
                        if (marker == null) {
                            break resolved;
                        }
                        if (target != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(13);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-1637569343028139913L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                target = t;
            }
            Object[] args = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid, keyLow);
            Method method = com.jetbrains.codeWithMe.model.y.d(-1657804267219168488L, key);
            T receiver = target;
            try {
                return (String) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns a table message when a T0 yields a non-null value, and null otherwise. A null t
     * sends code 14. For a T0, a details object is read from t, and the Method for id
     * -1604965945766294896L is invoked on it with the split key and a new R. A non-null result
     * makes the method return table entry a(-270318981, 270331069, key), passed with messageKey
     * and no arguments to the static Method for id -1611071929098577254L.
     */
    @Override
    @NlsSafe
    @Nullable
    public String f(@NotNull T t, long key) {
        try {
            long derivedKey = key ^ 0x62f8b3f8fb9aL;
            long packedKey = key ^ 0x304f60a48b21L;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long messageKey = key ^ 0x73f459a8595cL;
            String marker = N.T();
            T target;
            resolved: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        target = t;
                        if (marker == null) {
                            break resolved;
                        }
                        if (target != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(14);
                        Method method = com.jetbrains.codeWithMe.model.y.d(-1492334131460838789L, key);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                target = t;
            }
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                String description;
                String pattern;
                patternChosen: {
                    keepDescription: {
                        noDescription: {
                            castTarget: {
                                IllegalArgumentException e2;
                                try {
                                    if (marker == null) {
                                        break castTarget;
                                    }
                                    // A t that is not a T0 skips every reflective read and leaves
                                    // the description null, which on the positive path returns
                                    // null.
                                    if (!(target instanceof com.intellij.ide.remote.proxy.T0)) {
                                        break noDescription;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        throw a(e2);
                                    }
                                }
                                try {
                                    target = t;
                                    break castTarget;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw a(e2);
                            }
                            com.intellij.ide.remote.proxy.T0 tracked = (com.intellij.ide.remote.proxy.T0) target;
                            Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
                            Method method = com.jetbrains.codeWithMe.model.y.d(-1604897018036052682L, key);
                            com.intellij.ide.r.f.z details;
                            try {
                                details = (com.intellij.ide.r.f.z) method.invoke(tracked, args);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            com.intellij.ide.r.f.z detailsRef = details;
                            // A new R is passed in the third position, between the char and int
                            // parts of the split key, as the other query calls in this class do
                            // with their own objects.
                            Object[] valueArgs = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid,
                                    new com.intellij.ide.remote.proxy.R(), keyLow);
                            Method valueMethod = com.jetbrains.codeWithMe.model.y.d(-1604965945766294896L, key);
                            Object value;
                            try {
                                value = (Object) valueMethod.invoke(detailsRef, valueArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            String text;
                            converted: {
                                Object valueRef;
                                nonNull: {
                                    present: {
                                        IllegalArgumentException e2;
                                        try {
                                            valueRef = value;
                                            if (marker == null) {
                                                break nonNull;
                                            }
                                            // A null value keeps text null instead of calling
                                            // toString on it, so a missing value becomes a null
                                            // description and not an exception.
                                            if (valueRef != null) {
                                                break present;
                                            }
                                        } catch (IllegalArgumentException e3) {
                                            try {
                                                throw a(e3);
                                            } catch (IllegalArgumentException e4) {
                                                e2 = e4;
                                                throw a(e2);
                                            }
                                        }
                                        try {
                                            text = null;
                                            break converted;
                                        } catch (IllegalArgumentException e3) {
                                            e2 = e3;
                                        }
                                        throw a(e2);
                                    }
                                    valueRef = value;
                                }
                                text = valueRef.toString();
                            }
                            description = text;
                            pattern = marker;
                            // A negative key keeps the N.T() value as the pattern, and the next
                            // block returns it directly.
                            if (key < 0L) {
                                break patternChosen;
                            }
                            if (pattern != null) {
                                break keepDescription;
                            }
                        }
                        description = null;
                    }
                    try {
                        pattern = description;
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                }
                messageReady: {
                    loadMessage: {
                        try {
                            // A zero or negative key returns the pattern as it stands. On a
                            // positive key the pattern is the description and serves only as a
                            // presence test.
                            if (key <= 0L) {
                                return pattern;
                            }
                            if (marker == null) {
                                break messageReady;
                            }
                            // A non-null description leads to the table message. A null one
                            // returns null and no message is built.
                            if (pattern != null) {
                                break loadMessage;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            break failed;
                        }
                        try {
                            return null;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw a(e1);
                        }
                    }
                    // The index is -270266340 + -(char) -12895. (char) -12895 is 65536 - 12895 =
                    // 52641, so the index is -270318981. The seed is 270266340 + 64729 =
                    // 270331069, since (char) -807 is 64729.
                    pattern = a(-270266340 + -(char) -12895, 270266340 + (char) -807, (int) key);
                }
                Object[] args = com.jetbrains.codeWithMe.model.y.a(pattern, messageKey, new Object[]{});
                Method method = com.jetbrains.codeWithMe.model.y.d(-1611071929098577254L, key);
                try {
                    pattern = (String) method.invoke(null, args);
                    return pattern;
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            try {
                throw a(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns a table message when a check on t is true and null when it is false. A null t sends
     * code 15. With a non-negative key a null handle sends code 16, and the check is made with the
     * Method for id 1257681705130683360L on this instance with checkKey and t. When the check is
     * true, a chain of three calls runs on the handle before the message is fetched.
     */
    @Override
    @Nullable
    public String T(@NotNull T t, @NotNull long key, @NotNull com.intellij.ide.recent.H handle) {
        try {
            long checkKey = key ^ 0x5d247cb976d1L;
            long packedKey = key ^ 0x611f6a7d854dL;
            int keyHigh = (int) (packedKey >>> 48);
            int keyMid = (int) (packedKey << 16 >>> 32);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long otherPackedKey = key ^ 0x12cd6ca1411fL;
            int otherHigh = (int) (otherPackedKey >>> 48);
            int otherMid = (int) (otherPackedKey << 16 >>> 32);
            int otherLow = (int) (otherPackedKey << 48 >>> 48);
            long formatKey = key ^ 0x3d43307ad85aL;
            long messageKey = key ^ 0x419f5555a363L;
            try {
                if (t == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.y.a(15);
                    Method method = com.jetbrains.codeWithMe.model.y.d(1257938508776476740L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object result;
            InvocationTargetException e;
            computed: {
                try {
                    result = handle;
                    // A negative key skips the handle check and the boolean check, and the handle
                    // itself is then cast to Boolean below.
                    if (key < 0L) {
                        break computed;
                    }
                    if (result == null) {
                        Object[] args = com.jetbrains.codeWithMe.model.y.a(16);
                        Method method = com.jetbrains.codeWithMe.model.y.d(1257938508776476740L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                Object[] args = com.jetbrains.codeWithMe.model.y.a(checkKey, t);
                Method method = com.jetbrains.codeWithMe.model.y.d(1257681705130683360L, key);
                try {
                    result = method.invoke(this, args);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            boolean booleanValue;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                booleanValue = (Boolean) result;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            if (booleanValue) {
                // The chain starts with a static Method invoked with the first split key. Its
                // result is the receiver for the Method invoked with the second split key. That
                // result is in turn the receiver for the call that takes the handle, formatKey and
                // false and returns a String.
                Object[] args = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, keyMid, keyLow);
                Method method = com.jetbrains.codeWithMe.model.y.d(1408384486344914625L, key);
                Object instance;
                try {
                    instance = method.invoke(null, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] formatterArgs = com.jetbrains.codeWithMe.model.y.a((char) otherHigh, otherMid, otherLow);
                Method formatterMethod = com.jetbrains.codeWithMe.model.y.d(1403816916698284194L, key);
                Object formatter;
                try {
                    formatter = formatterMethod.invoke(instance, formatterArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] formatArgs = com.jetbrains.codeWithMe.model.y.a(handle, formatKey, false);
                Method formatMethod = com.jetbrains.codeWithMe.model.y.d(1403363827976859745L, key);
                String formatted;
                try {
                    formatted = (String) formatMethod.invoke(formatter, formatArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // The message index is -484565790 - -(char) -25757 = -484526011, since (char)
                // -25757 is 39779. The seed is -484565790 + 35459 = -484530331. The entry is
                // passed with messageKey and no arguments to the static Method for id
                // 1412829521186660517L.
                Object[] messageArgs = com.jetbrains.codeWithMe.model.y.a(a(-484565790 - -(char) -25757,
                        -484565790 - -(char) -30077, (int) key), messageKey, new Object[]{});
                Method messageMethod = com.jetbrains.codeWithMe.model.y.d(1412829521186660517L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws the exception for a violated nullability contract; codes 2 and 9 are for returned values.
    private static void T(int code) {
        // Every table lookup below uses this fixed key. Only the low 16 bits of its int cast reach
        // the slot choice, because a(int, int, int) masks with 0xffff.
        long key = 107150551076346L;
        String marker = N.T();
        String pattern;
        patternChosen: {
            try {
                // Codes 2 and 9 get one pattern and all others another. (char) -30919 is 65536 -
                // 30919 = 34617, so the default index is 293072520 - 34617 = 293037903. Codes 2
                // and 9 use 293037902.
                switch (code) {
                    case 2:
                    case 9:
                        break;
                    default:
                        pattern = a(293072520 - (char) -30919, 293072520 - (char) -16101, (int) key);
                        break patternChosen;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            pattern = a(293072520 - (char) -30918, -293072520 - -32657, (int) key);
        }
        int argCount;
        countChosen: {
            IllegalArgumentException e;
            try {
                // With a non-null N.T() value, codes 2 and 9 need two format arguments and every
                // other code needs three. When N.T() is null, the array length is the code itself.
                argCount = code;
                if (marker == null) {
                    break countChosen;
                }
                switch (argCount) {
                    case 2:
                    case 9:
                        argCount = 2;
                        break countChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                argCount = 3;
                break countChosen;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] args;
        firstArgSet: {
            IllegalArgumentException e;
            firstToCase16: {
                IllegalArgumentException e1;
                firstCase8GroupFailed: {
                    firstToCase8Group: {
                        IllegalArgumentException e2;
                        firstCase4GroupFailed: {
                            firstToCase4Group: {
                                IllegalArgumentException e3;
                                firstCase2Or9Failed: {
                                    firstToCase2Or9: {
                                        IllegalArgumentException e4;
                                        firstCase1Or3Failed: {
                                            firstToCase1Or3: {
                                                IllegalArgumentException e5;
                                                firstDefaultFailed: {
                                                    try {
                                                        args = new Object[argCount];
                                                        if (marker == null) {
                                                            break firstArgSet;
                                                        }
                                                        // First argument groups: codes 1 and 3; codes 2 and
                                                        // 9; codes 4, 5, 6, 7 and 15; codes 8 and 10 to 14;
                                                        // code 16 alone. Any other code, 0 included, falls
                                                        // out of the switch and gets the default entry.
                                                        switch (code) {
                                                            case 1:
                                                            case 3:
                                                                break firstToCase1Or3;
                                                            case 2:
                                                            case 9:
                                                                break firstToCase2Or9;
                                                            case 4:
                                                            case 5:
                                                            case 6:
                                                            case 7:
                                                            case 15:
                                                                break firstToCase4Group;
                                                            case 8:
                                                            case 10:
                                                            case 11:
                                                            case 12:
                                                            case 13:
                                                            case 14:
                                                                break firstToCase8Group;
                                                            case 16:
                                                                break firstToCase16;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break firstDefaultFailed;
                                                        }
                                                    }
                                                    // Default first argument, at index 293037901. Each
                                                    // group's entry steps the index down by one, to
                                                    // 293037896 for code 16.
                                                    try {
                                                        try {
                                                            args[0] = a(293072520 - (char) -30917,
                                                                    -293072520 - -(char) -20180, (int) key);
                                                            if (marker == null) {
                                                                break firstToCase1Or3;
                                                            }
                                                            break firstArgSet;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break firstCase1Or3Failed;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break firstCase1Or3Failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = a(293072520 - (char) -30916, 293072520 - (char) -15897,
                                                            (int) key);
                                                    if (marker == null) {
                                                        break firstToCase2Or9;
                                                    }
                                                    break firstArgSet;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break firstCase2Or9Failed;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break firstCase2Or9Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = a(293072520 - (char) -30915, 293072520 - (char) -20954, (int) key);
                                            if (marker == null) {
                                                break firstToCase4Group;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break firstCase4GroupFailed;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break firstCase4GroupFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(293072520 - (char) -30914, -293072520 - -29307, (int) key);
                                    if (marker == null) {
                                        break firstToCase8Group;
                                    }
                                    break firstArgSet;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break firstCase8GroupFailed;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break firstCase8GroupFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(293072520 - (char) -30913, 293072520 - (char) -22974, (int) key);
                            if (marker == null) {
                                break firstToCase16;
                            }
                            break firstArgSet;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[0] = a(293072520 - (char) -30912, -293072520 - -(char) -5009, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        secondArgSet: {
            IllegalArgumentException e;
            secondToCase9: {
                IllegalArgumentException e1;
                secondCase2Failed: {
                    try {
                        // Second argument: code 2 and code 9 each get their own entry, and every
                        // other code shares the default entry.
                        switch (code) {
                            case 2:
                                break;
                            case 9:
                                break secondToCase9;
                            default:
                                args[1] = a(293072520 - (char) -30927, -293072520 - -(char) -26638, (int) key);
                                if (marker == null) {
                                    break;
                                }
                                break secondArgSet;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break secondCase2Failed;
                        }
                    }
                    try {
                        try {
                            args[1] = a(293072520 - (char) -30926, 293072520 - (char) -21480, (int) key);
                            if (marker == null) {
                                break secondToCase9;
                            }
                            break secondArgSet;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[1] = a(293072520 - (char) -30925, -293072520 - -(char) -20352, (int) key);
                break secondArgSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        thirdArgSet: {
            IllegalArgumentException e;
            thirdToCase15Or16: {
                IllegalArgumentException e1;
                thirdCase14Failed: {
                    thirdToCase14: {
                        IllegalArgumentException e2;
                        thirdCase13Failed: {
                            thirdToCase13: {
                                IllegalArgumentException e3;
                                thirdCase12Failed: {
                                    thirdToCase12: {
                                        IllegalArgumentException e4;
                                        thirdCase11Failed: {
                                            thirdToCase11: {
                                                IllegalArgumentException e5;
                                                thirdCase10Failed: {
                                                    thirdToCase10: {
                                                        IllegalArgumentException e6;
                                                        thirdCase8Failed: {
                                                            thirdToCase8: {
                                                                IllegalArgumentException e7;
                                                                thirdCase7Failed: {
                                                                    thirdToCase7: {
                                                                        IllegalArgumentException e8;
                                                                        thirdCase6Failed: {
                                                                            thirdToCase6: {
                                                                                IllegalArgumentException e9;
                                                                                thirdCase5Failed: {
                                                                                    thirdToCase5: {
                                                                                        IllegalArgumentException e10;
                                                                                        thirdCase4Failed: {
                                                                                            thirdToCase4: {
                                                                                                IllegalArgumentException e11;
                                                                                                thirdCase3Failed: {
                                                                                                thirdToCase3: {
                                                                                                IllegalArgumentException e12;
                                                                                                thirdCase2Or9Failed: {
                                                                                                thirdToCase2Or9: {
                                                                                                IllegalArgumentException e13;
                                                                                                thirdCase1Failed: {
                                                                                                try {
                                                                                                // Third argument: each code from 1 to 14 other than
                                                                                                // 2 and 9 gets its own entry, codes 15 and 16 share
                                                                                                // one, and any other code gets the default entry.
                                                                                                // Codes 2 and 9 add nothing, matching their
                                                                                                // two-element array.
                                                                                                switch (code) {
                                                                                                case 1:
                                                                                                break;
                                                                                                case 2:
                                                                                                case 9:
                                                                                                break thirdToCase2Or9;
                                                                                                case 3:
                                                                                                break thirdToCase3;
                                                                                                case 4:
                                                                                                break thirdToCase4;
                                                                                                case 5:
                                                                                                break thirdToCase5;
                                                                                                case 6:
                                                                                                break thirdToCase6;
                                                                                                case 7:
                                                                                                break thirdToCase7;
                                                                                                case 8:
                                                                                                break thirdToCase8;
                                                                                                case 10:
                                                                                                break thirdToCase10;
                                                                                                case 11:
                                                                                                break thirdToCase11;
                                                                                                case 12:
                                                                                                break thirdToCase12;
                                                                                                case 13:
                                                                                                break thirdToCase13;
                                                                                                case 14:
                                                                                                break thirdToCase14;
                                                                                                case 15:
                                                                                                case 16:
                                                                                                break thirdToCase15Or16;
                                                                                                default:
                                                                                                args[2] = a(293072520 - (char) -30924,
                                                                                                        293072520 - (char) -17736, (int) key);
                                                                                                if (marker == null) {
                                                                                                break;
                                                                                                }
                                                                                                break thirdArgSet;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                try {
                                                                                                throw a(e14);
                                                                                                } catch (IllegalArgumentException e15) {
                                                                                                e13 = e15;
                                                                                                break thirdCase1Failed;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                try {
                                                                                                args[2] = a(293072520 - (char) -30923,
                                                                                                        293072520 - (char) -31152, (int) key);
                                                                                                if (marker == null) {
                                                                                                break thirdToCase2Or9;
                                                                                                }
                                                                                                break thirdArgSet;
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                e13 = e14;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                e12 = e14;
                                                                                                break thirdCase2Or9Failed;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw a(e13);
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                e12 = e14;
                                                                                                break thirdCase2Or9Failed;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                try {
                                                                                                // Codes 2 and 9 come here and leave without writing
                                                                                                // args[2], since their array has only two elements.
                                                                                                if (marker == null) {
                                                                                                break thirdToCase3;
                                                                                                }
                                                                                                break thirdArgSet;
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e12 = e13;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e11 = e13;
                                                                                                break thirdCase3Failed;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw a(e12);
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e11 = e13;
                                                                                                break thirdCase3Failed;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                try {
                                                                                                args[2] = a(293072520 - (char) -30922,
                                                                                                        293072520 - (char) -29254, (int) key);
                                                                                                if (marker == null) {
                                                                                                break thirdToCase4;
                                                                                                }
                                                                                                break thirdArgSet;
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e11 = e12;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e10 = e12;
                                                                                                break thirdCase4Failed;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw a(e11);
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e10 = e12;
                                                                                                break thirdCase4Failed;
                                                                                                }
                                                                                            }
                                                                                            try {
                                                                                                try {
                                                                                                args[2] = a(293072520 - (char) -30921,
                                                                                                        -293072520 - -(char) -14607, (int) key);
                                                                                                if (marker == null) {
                                                                                                break thirdToCase5;
                                                                                                }
                                                                                                break thirdArgSet;
                                                                                                } catch (IllegalArgumentException e11) {
                                                                                                e10 = e11;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e11) {
                                                                                                e9 = e11;
                                                                                                break thirdCase5Failed;
                                                                                            }
                                                                                        }
                                                                                        try {
                                                                                            throw a(e10);
                                                                                        } catch (IllegalArgumentException e11) {
                                                                                            e9 = e11;
                                                                                            break thirdCase5Failed;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            args[2] = a(293072520 - (char) -30920,
                                                                                                    293072520 - (char) -14191, (int) key);
                                                                                            if (marker == null) {
                                                                                                break thirdToCase6;
                                                                                            }
                                                                                            break thirdArgSet;
                                                                                        } catch (IllegalArgumentException e10) {
                                                                                            e9 = e10;
                                                                                        }
                                                                                    } catch (IllegalArgumentException e10) {
                                                                                        e8 = e10;
                                                                                        break thirdCase6Failed;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw a(e9);
                                                                                } catch (IllegalArgumentException e10) {
                                                                                    e8 = e10;
                                                                                    break thirdCase6Failed;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    args[2] = a(293072520 - (char) -30935,
                                                                                            -293072520 - -(char) -18720, (int) key);
                                                                                    if (marker == null) {
                                                                                        break thirdToCase7;
                                                                                    }
                                                                                    break thirdArgSet;
                                                                                } catch (IllegalArgumentException e9) {
                                                                                    e8 = e9;
                                                                                }
                                                                            } catch (IllegalArgumentException e9) {
                                                                                e7 = e9;
                                                                                break thirdCase7Failed;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(e8);
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e7 = e9;
                                                                            break thirdCase7Failed;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            args[2] = a(293072520 - (char) -30934,
                                                                                    293072520 - 29723, (int) key);
                                                                            if (marker == null) {
                                                                                break thirdToCase8;
                                                                            }
                                                                            break thirdArgSet;
                                                                        } catch (IllegalArgumentException e8) {
                                                                            e7 = e8;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        e6 = e8;
                                                                        break thirdCase8Failed;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break thirdCase8Failed;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[2] = a(293072520 - (char) -30933,
                                                                            -293072520 - -(char) -23125, (int) key);
                                                                    if (marker == null) {
                                                                        break thirdToCase10;
                                                                    }
                                                                    break thirdArgSet;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break thirdCase10Failed;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break thirdCase10Failed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[2] = a(293072520 - (char) -30932,
                                                                    293072520 - (char) -30707, (int) key);
                                                            if (marker == null) {
                                                                break thirdToCase11;
                                                            }
                                                            break thirdArgSet;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break thirdCase11Failed;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break thirdCase11Failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = a(293072520 - (char) -30931, 293072520 - (char) -6613,
                                                            (int) key);
                                                    if (marker == null) {
                                                        break thirdToCase12;
                                                    }
                                                    break thirdArgSet;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break thirdCase12Failed;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break thirdCase12Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = a(293072520 - (char) -30930, 293072520 - (char) -18919, (int) key);
                                            if (marker == null) {
                                                break thirdToCase13;
                                            }
                                            break thirdArgSet;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break thirdCase13Failed;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break thirdCase13Failed;
                                }
                            }
                            try {
                                try {
                                    args[2] = a(293072520 - (char) -30929, -293072520 - -(char) -29656, (int) key);
                                    if (marker == null) {
                                        break thirdToCase14;
                                    }
                                    break thirdArgSet;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break thirdCase14Failed;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break thirdCase14Failed;
                        }
                    }
                    try {
                        try {
                            args[2] = a(293072520 - (char) -30928, -293072520 - -(char) -21555, (int) key);
                            if (marker == null) {
                                break thirdToCase15Or16;
                            }
                            break thirdArgSet;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[2] = a(293072520 - (char) -30943, 293072520 - (char) -9406, (int) key);
                break thirdArgSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                // String.format ignores surplus arguments but throws
                // MissingFormatArgumentException if the pattern asks for more than args holds.
                // Each pattern must therefore use at most two arguments for codes 2 and 9 and at
                // most three for the others.
                message = String.format(pattern, args);
                switch (code) {
                    case 2:
                    case 9:
                        break;
                    default:
                        // Argument codes become IllegalArgumentException. Codes 2 and 9, sent when
                        // a method's own result is null, become IllegalStateException.
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so every throw a(e) in this class throws the very exception
     * that was caught, with its stack trace intact.
     */
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decrypts a string table entry on first use and caches it.
    private static String a(int index, int seed, int key) {
        // The slot comes from XORing the index with the key and a constant, keeping 16 bits. An
        // index of 0xaab8 with key 0x00010001 gives 0xaab9 ^ 0xaabd = 4, since the key's upper
        // half is masked away. The result must be below 33, or b[slot] throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffffaabd) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int offset;
            // The low byte of the entry's first stored char selects a base offset from a fixed
            // 256-entry table. The base is subtracted from both starting masks below.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 91;
                    break;
                case 1:
                    offset = 210;
                    break;
                case 2:
                    offset = 35;
                    break;
                case 3:
                    offset = 45;
                    break;
                case 4:
                    offset = 103;
                    break;
                case 5:
                    offset = 5;
                    break;
                case 6:
                    offset = 38;
                    break;
                case 7:
                    offset = 203;
                    break;
                case 8:
                    offset = 109;
                    break;
                case 9:
                    offset = 83;
                    break;
                case 10:
                    offset = 60;
                    break;
                case 11:
                    offset = 16;
                    break;
                case 12:
                    offset = 164;
                    break;
                case 13:
                    offset = 67;
                    break;
                case 14:
                    offset = 160;
                    break;
                case 15:
                    offset = 167;
                    break;
                case 16:
                    offset = 112;
                    break;
                case 17:
                    offset = 97;
                    break;
                case 18:
                    offset = 105;
                    break;
                case 19:
                    offset = 28;
                    break;
                case 20:
                    offset = 205;
                    break;
                case 21:
                    offset = 255;
                    break;
                case 22:
                    offset = 96;
                    break;
                case 23:
                    offset = 118;
                    break;
                case 24:
                    offset = 199;
                    break;
                case 25:
                    offset = 90;
                    break;
                case 26:
                    offset = 30;
                    break;
                case 27:
                    offset = 64;
                    break;
                case 28:
                    offset = 32;
                    break;
                case 29:
                    offset = 20;
                    break;
                case 30:
                    offset = 101;
                    break;
                case 31:
                    offset = 148;
                    break;
                case 32:
                    offset = 80;
                    break;
                case 33:
                    offset = 21;
                    break;
                case 34:
                    offset = 150;
                    break;
                case 35:
                    offset = 52;
                    break;
                case 36:
                    offset = 42;
                    break;
                case 37:
                    offset = 71;
                    break;
                case 38:
                    offset = 217;
                    break;
                case 39:
                    offset = 243;
                    break;
                case 40:
                    offset = 153;
                    break;
                case 41:
                    offset = 219;
                    break;
                case 42:
                    offset = 233;
                    break;
                case 43:
                    offset = 87;
                    break;
                case 44:
                    offset = 163;
                    break;
                case 45:
                    offset = 168;
                    break;
                case 46:
                    offset = 216;
                    break;
                case 47:
                    offset = 177;
                    break;
                case 48:
                    offset = 202;
                    break;
                case 49:
                    offset = 114;
                    break;
                case 50:
                    offset = 179;
                    break;
                case 51:
                    offset = 18;
                    break;
                case 52:
                    offset = 62;
                    break;
                case 53:
                    offset = 72;
                    break;
                case 54:
                    offset = 127;
                    break;
                case 55:
                    offset = 119;
                    break;
                case 56:
                    offset = 10;
                    break;
                case 57:
                    offset = 57;
                    break;
                case 58:
                    offset = 213;
                    break;
                case 59:
                    offset = 211;
                    break;
                case 60:
                    offset = 171;
                    break;
                case 61:
                    offset = 223;
                    break;
                case 62:
                    offset = 53;
                    break;
                case 63:
                    offset = 1;
                    break;
                case 64:
                    offset = 8;
                    break;
                case 65:
                    offset = 115;
                    break;
                case 66:
                    offset = 237;
                    break;
                case 67:
                    offset = 134;
                    break;
                case 68:
                    offset = 69;
                    break;
                case 69:
                    offset = 249;
                    break;
                case 70:
                    offset = 125;
                    break;
                case 71:
                    offset = 248;
                    break;
                case 72:
                    offset = 116;
                    break;
                case 73:
                    offset = 183;
                    break;
                case 74:
                    offset = 244;
                    break;
                case 75:
                    offset = 192;
                    break;
                case 76:
                    offset = 47;
                    break;
                case 77:
                    offset = 130;
                    break;
                case 78:
                    offset = 190;
                    break;
                case 79:
                    offset = 215;
                    break;
                case 80:
                    offset = 136;
                    break;
                case 81:
                    offset = 81;
                    break;
                case 82:
                    offset = 206;
                    break;
                case 83:
                    offset = 173;
                    break;
                case 84:
                    offset = 221;
                    break;
                case 85:
                    offset = 245;
                    break;
                case 86:
                    offset = 100;
                    break;
                case 87:
                    offset = 141;
                    break;
                case 88:
                    offset = 229;
                    break;
                case 89:
                    offset = 86;
                    break;
                case 90:
                    offset = 49;
                    break;
                case 91:
                    offset = 139;
                    break;
                case 92:
                    offset = 175;
                    break;
                case 93:
                    offset = 79;
                    break;
                case 94:
                    offset = 195;
                    break;
                case 95:
                    offset = 209;
                    break;
                case 96:
                    offset = 145;
                    break;
                case 97:
                    offset = 184;
                    break;
                case 98:
                    offset = 23;
                    break;
                case 99:
                    offset = 186;
                    break;
                case 100:
                    offset = 144;
                    break;
                case 101:
                    offset = 222;
                    break;
                case 102:
                    offset = 128;
                    break;
                case 103:
                    offset = 198;
                    break;
                case 104:
                    offset = 232;
                    break;
                case 105:
                    offset = 247;
                    break;
                case 106:
                    offset = 34;
                    break;
                case 107:
                    offset = 239;
                    break;
                case 108:
                    offset = 40;
                    break;
                case 109:
                    offset = 107;
                    break;
                case 110:
                    offset = 227;
                    break;
                case 111:
                    offset = 110;
                    break;
                case 112:
                    offset = 123;
                    break;
                case 113:
                    offset = 159;
                    break;
                case 114:
                    offset = 9;
                    break;
                case 115:
                    offset = 234;
                    break;
                case 116:
                    offset = 154;
                    break;
                case 117:
                    offset = 82;
                    break;
                case 118:
                    offset = 61;
                    break;
                case 119:
                    offset = 140;
                    break;
                case 120:
                    offset = 77;
                    break;
                case 121:
                    offset = 254;
                    break;
                case 122:
                    offset = 26;
                    break;
                case 123:
                    offset = 252;
                    break;
                case 124:
                    offset = 113;
                    break;
                case 125:
                    offset = 7;
                    break;
                case 126:
                    offset = 182;
                    break;
                case 127:
                    offset = 176;
                    break;
                case 128:
                    offset = 11;
                    break;
                case 129:
                    offset = 92;
                    break;
                case 130:
                    offset = 161;
                    break;
                case 131:
                    offset = 54;
                    break;
                case 132:
                    offset = 19;
                    break;
                case 133:
                    offset = 158;
                    break;
                case 134:
                    offset = 207;
                    break;
                case 135:
                    offset = 156;
                    break;
                case 136:
                    offset = 149;
                    break;
                case 137:
                    offset = 117;
                    break;
                case 138:
                    offset = 228;
                    break;
                case 139:
                    offset = 208;
                    break;
                case 140:
                    offset = 59;
                    break;
                case 141:
                    offset = 241;
                    break;
                case 142:
                    offset = 224;
                    break;
                case 143:
                    offset = 43;
                    break;
                case 144:
                    offset = 129;
                    break;
                case 145:
                    offset = 98;
                    break;
                case 146:
                    offset = 138;
                    break;
                case 147:
                    offset = 187;
                    break;
                case 148:
                    offset = 29;
                    break;
                case 149:
                    offset = 37;
                    break;
                case 150:
                    offset = 174;
                    break;
                case 151:
                    offset = 231;
                    break;
                case 152:
                    offset = 180;
                    break;
                case 153:
                    offset = 85;
                    break;
                case 154:
                    offset = 166;
                    break;
                case 155:
                    offset = 84;
                    break;
                case 156:
                    offset = 70;
                    break;
                case 157:
                    offset = 44;
                    break;
                case 158:
                    offset = 201;
                    break;
                case 159:
                    offset = 68;
                    break;
                case 160:
                    offset = 17;
                    break;
                case 161:
                    offset = 152;
                    break;
                case 162:
                    offset = 185;
                    break;
                case 163:
                    offset = 146;
                    break;
                case 164:
                    offset = 78;
                    break;
                case 165:
                    offset = 66;
                    break;
                case 166:
                    offset = 172;
                    break;
                case 167:
                    offset = 108;
                    break;
                case 168:
                    offset = 197;
                    break;
                case 169:
                    offset = 240;
                    break;
                case 170:
                    offset = 181;
                    break;
                case 171:
                    offset = 111;
                    break;
                case 172:
                    offset = 73;
                    break;
                case 173:
                    offset = 143;
                    break;
                case 174:
                    offset = 58;
                    break;
                case 175:
                    offset = 133;
                    break;
                case 176:
                    offset = 147;
                    break;
                case 177:
                    offset = 93;
                    break;
                case 178:
                    offset = 41;
                    break;
                case 179:
                    offset = 189;
                    break;
                case 180:
                    offset = 212;
                    break;
                case 181:
                    offset = 204;
                    break;
                case 182:
                    offset = 155;
                    break;
                case 183:
                    offset = 142;
                    break;
                case 184:
                    offset = 124;
                    break;
                case 185:
                    offset = 151;
                    break;
                case 186:
                    offset = 132;
                    break;
                case 187:
                    offset = 102;
                    break;
                case 188:
                    offset = 48;
                    break;
                case 189:
                    offset = 137;
                    break;
                case 190:
                    offset = 122;
                    break;
                case 191:
                    offset = 226;
                    break;
                case 192:
                    offset = 74;
                    break;
                case 193:
                    offset = 106;
                    break;
                case 194:
                    offset = 88;
                    break;
                case 195:
                    offset = 251;
                    break;
                case 196:
                    offset = 6;
                    break;
                case 197:
                    offset = 120;
                    break;
                case 198:
                    offset = 196;
                    break;
                case 199:
                    offset = 12;
                    break;
                case 200:
                    offset = 39;
                    break;
                case 201:
                    offset = 51;
                    break;
                case 202:
                    offset = 22;
                    break;
                case 203:
                    offset = 25;
                    break;
                case 204:
                    offset = 225;
                    break;
                case 205:
                    offset = 250;
                    break;
                case 206:
                    offset = 95;
                    break;
                case 207:
                    offset = 24;
                    break;
                case 208:
                    offset = 99;
                    break;
                case 209:
                    offset = 126;
                    break;
                case 210:
                    offset = 191;
                    break;
                case 211:
                    offset = 0;
                    break;
                case 212:
                    offset = 169;
                    break;
                case 213:
                    offset = 4;
                    break;
                case 214:
                    offset = 214;
                    break;
                case 215:
                    offset = 121;
                    break;
                case 216:
                    offset = 230;
                    break;
                case 217:
                    offset = 63;
                    break;
                case 218:
                    offset = 194;
                    break;
                case 219:
                    offset = 56;
                    break;
                case 220:
                    offset = 218;
                    break;
                case 221:
                    offset = 131;
                    break;
                case 222:
                    offset = 193;
                    break;
                case 223:
                    offset = 235;
                    break;
                case 224:
                    offset = 46;
                    break;
                case 225:
                    offset = 89;
                    break;
                case 226:
                    offset = 135;
                    break;
                case 227:
                    offset = 246;
                    break;
                case 228:
                    offset = 104;
                    break;
                case 229:
                    offset = 242;
                    break;
                case 230:
                    offset = 27;
                    break;
                case 231:
                    offset = 50;
                    break;
                case 232:
                    offset = 14;
                    break;
                case 233:
                    offset = 220;
                    break;
                case 234:
                    offset = 36;
                    break;
                case 235:
                    offset = 33;
                    break;
                case 236:
                    offset = 2;
                    break;
                case 237:
                    offset = 157;
                    break;
                case 238:
                    offset = 188;
                    break;
                case 239:
                    offset = 15;
                    break;
                case 240:
                    offset = 94;
                    break;
                case 241:
                    offset = 75;
                    break;
                case 242:
                    offset = 253;
                    break;
                case 243:
                    offset = 55;
                    break;
                case 244:
                    offset = 170;
                    break;
                case 245:
                    offset = 76;
                    break;
                case 246:
                    offset = 3;
                    break;
                case 247:
                    offset = 65;
                    break;
                case 248:
                    offset = 238;
                    break;
                case 249:
                    offset = 178;
                    break;
                case 250:
                    offset = 200;
                    break;
                case 251:
                    offset = 13;
                    break;
                case 252:
                    offset = 162;
                    break;
                case 253:
                    offset = 31;
                    break;
                case 254:
                    offset = 165;
                    break;
                default:
                    offset = 236;
                    break;
            }
            int base = offset;
            int mixed;
            // Both masks are formed modulo 256. With seed ^ key = 0x1234 and a base of 0x50,
            // evenMask is 0x34 - 0x50 = -28, raised to 228, and oddMask is 0x12 - 0x50 = -62,
            // raised to 194.
            int evenMask = ((mixed = seed ^ key) & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks. After each char, its mask is rotated
            // right by 3 within 8 bits and XORed with the char just decrypted. A mask of 228
            // rotates to 156 before that XOR. Each char thus depends on all earlier chars of the
            // same parity, so the entry must be decrypted front to back in one pass.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and cached, so every later lookup of this slot returns the same string
            // without decrypting it again.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each throw rethrow(...) site, T is inferred as RuntimeException, so the compiler asks
        // for no throws clause. The cast is unchecked and erased, so the original throwable,
        // checked or not, is thrown unchanged, and the RuntimeException return value is never
        // produced.
        throw (T) thrown;
    }
}
