/*
 * Supplies the display strings of a ConfigModel: text, tooltip, description, label, date range,
 * subtitle, suffix and display text for an AssetContext or AssetSerializer. Most accessors turn
 * their long id, with a short packed into it where one is given, into several keys by XOR with
 * constants. The real work runs through Method and Field objects that ReflectionHelper resolves
 * from a constant and the id or packed key, and InvocationTargetException is unwrapped so the
 * callee's own exception propagates. Text patterns come from decrypt, which decodes slots of the
 * string table built in the static initializer and caches them in internedStrings. The constructor
 * calls throwFormatError(0) directly, while the accessors' null checks invoke a reflectively
 * resolved method with an integer code from the 1 to 16 numbering that throwFormatError switches
 * on, and any Throwable leaving an accessor is rethrown unchecked through rethrow.
 */
package com.intellij.ide.ai;

import com.intellij.BundleBase;
import com.intellij.fls.assets.AssetSerializer;
import com.intellij.ide.ai.AssetContext;
import com.intellij.ide.reflect.AssetVariant;
import com.intellij.ide.reflect.DateTextValue;
import com.intellij.ide.reflect.LicenseComparator;
import com.intellij.ide.reflect.LicenseToken;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.reflect.TextFormatter;
import com.intellij.ide.reflect.TextResolver;
import com.intellij.ide.reflect.TextVisitor;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The final provider field is the only instance state; everything else shared between calls is
 * static: the string table and the decrypt cache. getText and getTooltip fetch a field of this
 * instance through ReflectionHelper and invoke the resolved method on the value they get back.
 */
public final class ReflectiveTextProvider implements ConfigModel {
    /**
     * Set once by the constructor, which rejects null through throwFormatError(0); being final it
     * cannot be reassigned afterwards.
     */
    @NotNull
    private final ConfirmCallback provider;
    /**
     * Encoded strings, one per slot, assigned only after the static initializer has decoded every
     * run of both sources; decrypt reads the slot it computes and never writes here.
     */
    private static final String[] strings;
    /**
     * Lazily filled cache parallel to strings, with the same 33 slots; a null entry means that
     * slot has not been decoded yet, and decrypt stores the interned result on first use.
     */
    private static final String[] internedStrings;

    // Builds the encoded string table used by decrypt.
    static {
        // Holds the 33 pieces in the order they are read; index is the next free slot and is
        // shared by both source passes, so pieces of the second source are stored after those of
        // the first.
        String[] table = new String[33];
        int index = 0;
        // Pieces are read from the source as runs of width characters, each run followed by one
        // character whose value is the length of the next run.
        String source = "";
        int sourceLength = ""
                .length();
        // Length of the first run, as a char whose value is 24; every later length is read from
        // the source itself after the preceding run.
        char width = '\u0018';
        // Starts one before the first run because the loop increments pos before reading, the same
        // step that skips the length character between runs.
        int pos = -1;
        // Each pass decodes one run of the current source; the loop ends only through the labeled
        // break once the second source is exhausted.
        outer: while (true) {
            // XOR key for runs of the first source; runs of the second source use 19 instead, set
            // when that source takes over.
            int step = 8;
            pos++;
            // Takes exactly the width characters that follow the skipped length character.
            String piece = source.substring(pos, pos + width);
            // state is -1 while reading the first source and 0 while reading the second; copied
            // into mode, it decides after a run is decoded where the next run comes from.
            int state = -1;
            while (true) {
                int mode = state;
                int unusedMode = state;
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int k = 0;
                int n = charCount;
                char[] chars2 = chars;
                int step2 = step;
                int flag;
                // flag selects the step of the state machine below: 1 checks whether every
                // character is done, 0 decodes the character at k. A run of length one starts by
                // decoding and longer runs start by checking, and both then alternate decode and
                // check until k reaches the run length.
                if (charCount <= 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                while (true) {
                    if (flag != 0) {
                        int n2 = n;
                        char[] chars3 = chars2;
                        int k2 = step2;
                        n = n2;
                        // Once k has passed the last index the whole run is decoded.
                        if (n2 <= k) {
                            // Interned so that equal decoded strings share one instance.
                            String decoded = new String(chars2).intern();
                            int count = n;
                            // mode 0 marks a run of the second source; any other value (-1) one of
                            // the first.
                            switch (mode) {
                                case 0:
                                    table[index++] = decoded;
                                    // Moves pos onto the length character after this run. If the
                                    // second source has more, that character becomes the next
                                    // width and control falls to the shared code below, which
                                    // reads the next run with key 19; otherwise decoding is
                                    // complete.
                                    if ((pos += width) < sourceLength) {
                                        width = source.charAt(pos);
                                        break;
                                    }
                                    // Both arrays are published only here, after the last run of
                                    // the second source; internedStrings starts all null so every
                                    // slot is decoded lazily by decrypt.
                                    strings = table;
                                    internedStrings = new String[33];
                                    break outer;
                                default:
                                    // First-source runs are stored the same way; while more
                                    // remain, continue outer reads the next one with key 8.
                                    table[index++] = decoded;
                                    if ((pos += width) < sourceLength) {
                                        width = source.charAt(pos);
                                        continue outer;
                                    }
                                    // First source exhausted: switch to the second source, whose
                                    // first run has width 12 (the form-feed char), and reset pos
                                    // so the increment below lands on index 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    width = '\f';
                                    pos = -1;
                                    break;
                            }
                            // Shared entry for second-source runs: key 19, skip the length
                            // character, take the next run and set state 0 so the decoded run is
                            // handled by case 0. The break leaves the inner state machine so the
                            // next iteration re-reads mode.
                            step = 19;
                            pos++;
                            piece = source.substring(pos, pos + width);
                            state = 0;
                            break;
                        }
                        flag = 0;
                        continue;
                    }
                    int n3 = step2;
                    char[] chars4 = chars2;
                    int k3 = k;
                    while (true) {
                        char[] chars5 = chars4;
                        int idx = k3;
                        int key3 = n3;
                        char ch = chars4[k3];
                        int mask;
                        // Per-character key: the run's step XOR a mask picked by k mod 7 from
                        // seven fixed values, so the mask pattern repeats every seven characters.
                        // For example, with step 8 and k = 2 the mask is 91 and the character is
                        // XORed with 8 ^ 91 = 83.
                        switch (k % 7) {
                            case 0:
                                mask = 12;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 64;
                                break;
                            case 4:
                                mask = 124;
                                break;
                            case 5:
                                mask = 111;
                                break;
                            default:
                                mask = 102;
                                break;
                        }
                        // Writes the decoded character back in place before k advances; XOR with
                        // the same key is its own inverse.
                        chars5[idx] = (char) (ch ^ (key3 ^ mask));
                        k++;
                        // step is only ever 8 or 19 here, never zero, so after each character
                        // control returns to the completion check.
                        if (step2 != 0) {
                            flag = 1;
                            break;
                        }
                        n3 = step2;
                        chars4 = chars2;
                        k3 = step2;
                    }
                }
            }
        }
    }

    /**
     * Fails through throwFormatError(0) when callback is null; with
     * NotificationHelper.getMockMode() false that throws IllegalArgumentException before the field
     * is assigned.
     */
    public ReflectiveTextProvider(@NotNull long key, @NotNull ConfirmCallback callback) {
        if (callback == null) {
            throwFormatError(0);
        }
        this.provider = callback;
    }

    /**
     * For a non-negative id, rejects a null context with code 1, reads a field of this instance,
     * calls the resolved method on it with context, and rejects a null result with code 2. For a
     * negative id the checks and the call are skipped and context itself goes to the String cast.
     * An exception thrown by the invoked method surfaces unwrapped.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @NlsSafe
    @NotNull
    public String getText(@NotNull AssetContext context, long id) {
        try {
            InvocationTargetException ex;
            IllegalArgumentException ex1;
            block1: {
                Object value;
                block2: {
                    try {
                        value = context;
                        if (id < 0) {
                            break block2;
                        }
                        if (value == null) {
                            Object[] args = ReflectionHelper.args(1);
                            // The check method is resolved from a constant and id and invoked
                            // statically; whatever it throws is taken out of its
                            // InvocationTargetException and rethrown as is.
                            Method method = ReflectionHelper.method(-5375315825630722711L, id);
                            try {
                                method.invoke(null, args);
                            } catch (InvocationTargetException ex2) {
                                throw ex2.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException ex2) {
                        throw passThrough(ex2);
                    }
                    try {
                        // Field.get(this) reads the field from this instance; its value becomes
                        // the receiver of the method resolved on the next lines.
                        Object target = ReflectionHelper.field(-5375991683402404723L, id).get(this);
                        Object[] args = ReflectionHelper.args(context);
                        Method method = ReflectionHelper.method(-5442521104491243152L, id);
                        try {
                            value = method.invoke(target, args);
                        } catch (InvocationTargetException ex2) {
                            // A failure inside the invoked method is parked in ex and handled
                            // after the block, where its target exception is rethrown.
                            ex = ex2;
                            break block1;
                        }
                    } catch (IllegalArgumentException ex2) {
                        ex1 = ex2;
                        throw passThrough(ex1);
                    }
                }
                try {
                    String text;
                    try {
                        if (false) {
                            throw ((InvocationTargetException) null);
                        }
                        text = (String) value;
                    } catch (InvocationTargetException ex2) {
                        ex = ex2;
                        break block1;
                    }
                    // Null results are rejected only for non-negative ids, matching the null check
                    // on context above.
                    if (id >= 0 && text == null) {
                        Object[] args = ReflectionHelper.args(2);
                        Method method = ReflectionHelper.method(-5375315825630722711L, id);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException ex2) {
                            throw ex2.getTargetException();
                        }
                    }
                    return text;
                } catch (IllegalArgumentException ex2) {
                    ex1 = ex2;
                    throw passThrough(ex1);
                }
            }
            try {
                // Rethrows the exception the invoked method threw, not its reflective wrapper.
                throw ex.getTargetException();
            } catch (IllegalArgumentException ex2) {
                ex1 = ex2;
            }
            throw passThrough(ex1);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Looks up tooltip text for context by packing id and shortValue into one key, reading a field
     * of this instance and calling the resolved method on it with context and a second key. A null
     * context is rejected with code 3 regardless of id, and the result may be null.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @Nullable
    public String getTooltip(@NotNull AssetContext context, long id, short shortValue) {
        try {
            // id moves up 16 bits and the short fills the low 16 bits unsigned. For example id = 1
            // and shortValue = -1 give (long) -1 << 48 >>> 48 = 0xFFFF, so key = 0x1FFFF; bits of
            // id above bit 47 are shifted out.
            long key = id << 16 | ((long) shortValue) << 48 >>> 48;
            // Only the target method receives this XOR-derived key; the ReflectionHelper lookups
            // use key itself.
            long key2 = key ^ 0x33392cb0ee8fL;
            try {
                if (context == null) {
                    Object[] args = ReflectionHelper.args(3);
                    Method method = ReflectionHelper.method(6283205299906225980L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Object target = ReflectionHelper.field(6283017764812984024L, key).get(this);
            Object[] args = ReflectionHelper.args(context, key2);
            Method method = ReflectionHelper.method(6282995794860525498L, key);
            try {
                // The reflective result is returned directly; a value that is not a String fails
                // the cast with ClassCastException.
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Chooses one of two decrypt patterns, or null, from up to three boolean checks on serializer,
     * then formats the chosen pattern through a static reflective method with key4 and no extra
     * arguments. With the isLive flag set and a positive id, a true first check, or for a positive
     * shortValue a true second check, gives the first pattern; otherwise a true third check gives
     * the second pattern and a false one null. With the flag clear only the first check runs: true
     * gives the second pattern, false gives null.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @Nullable
    public String getDescription(@NotNull long id, short shortValue, @NotNull AssetSerializer serializer) {
        try {
            // Packs id and shortValue as in getTooltip; each of the four XOR-derived keys goes to
            // exactly one reflective call.
            long key = id << 16 | ((long) shortValue) << 48 >>> 48;
            long key2 = key ^ 0x1f7d15b3f1c6L;
            long key3 = key ^ 0x34b628a0221dL;
            long key4 = key ^ 0x2974862d806aL;
            long key5 = key ^ 0x2278a52c16eL;
            // Read once and reused, so every branch of this call sees the same value.
            boolean mockMode = NotificationHelper.isLive();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        // The null check on serializer, with code 4, runs only when the flag is
                        // set; with it clear a null serializer goes on to the first check
                        // unchanged.
                        if (!mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(4);
                        Method method = ReflectionHelper.method(7559644285719877863L, key);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            int booleanValue;
            block3: {
                IllegalArgumentException ex;
                block4: {
                    IllegalArgumentException ex1;
                    block5: {
                        boolean live;
                        block6: {
                            block7: {
                                IllegalArgumentException ex2;
                                try {
                                    Object[] args = ReflectionHelper.args(key2, serializer2);
                                    Method method = ReflectionHelper.method(7559717614875253295L, key);
                                    try {
                                        // First check: a static reflective call on key2 and
                                        // serializer whose Boolean is kept as 0 or 1 in
                                        // booleanValue; for id <= 0 that number later serves as
                                        // the decrypt selector itself.
                                        booleanValue = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException ex3) {
                                        throw ex3.getTargetException();
                                    }
                                    live = mockMode;
                                    // A non-positive shortValue skips the second check.
                                    if (shortValue <= 0) {
                                        break block6;
                                    }
                                    if (!live) {
                                        break block7;
                                    }
                                    if (booleanValue != 0) {
                                        break block4;
                                    }
                                } catch (IllegalArgumentException ex3) {
                                    try {
                                        throw passThrough(ex3);
                                    } catch (IllegalArgumentException ex4) {
                                        ex2 = ex4;
                                        throw passThrough(ex2);
                                    }
                                }
                                try {
                                    // Second check, reached only for a positive shortValue with
                                    // the flag set and the first check false; it passes the
                                    // original serializer and key3.
                                    Object[] args = ReflectionHelper.args(serializer, key3);
                                    Method method = ReflectionHelper.method(7559935059177259256L, key);
                                    try {
                                        booleanValue = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                                        break block7;
                                    } catch (InvocationTargetException ex3) {
                                        throw ex3.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex3) {
                                    ex2 = ex3;
                                }
                                throw passThrough(ex2);
                            }
                            try {
                                // For a negative id the remaining checks are skipped and the
                                // current booleanValue goes straight to the formatting step.
                                if (id < 0) {
                                    break block3;
                                }
                                live = mockMode;
                            } catch (IllegalArgumentException ex2) {
                                ex1 = ex2;
                                break block5;
                            }
                        }
                        try {
                            if (!live) {
                                break block3;
                            }
                            if (booleanValue != 0) {
                                break block4;
                            }
                        } catch (IllegalArgumentException ex2) {
                            ex1 = ex2;
                            break block5;
                        }
                        // Third check with key5, reached when the flag is set and neither earlier
                        // check was true; its answer decides between the second pattern and null.
                        Object[] args = ReflectionHelper.args(serializer, key5);
                        Method method = ReflectionHelper.method(7559918511202456023L, key);
                        try {
                            booleanValue = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                            break block3;
                        } catch (InvocationTargetException ex2) {
                            throw ex2.getTargetException();
                        }
                    }
                    try {
                        throw passThrough(ex1);
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        throw passThrough(ex);
                    }
                }
                try {
                    // First pattern, decoded with the low 32 bits of key. (char) -3338 is 62198,
                    // so the selector is -180876600 - 62198.
                    Object[] args = ReflectionHelper.args(decrypt(-180876600 + (-(((char) -3338))), 180876600 + ((char) -11563), (int) key), key4, new Object[0]);
                    Method method = ReflectionHelper.method(7708594818789407829L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException ex1) {
                        throw ex1.getTargetException();
                    }
                } catch (IllegalArgumentException ex1) {
                    ex = ex1;
                }
                throw passThrough(ex);
            }
            try {
                // For a positive id a false last check means no description.
                if (id > 0) {
                    if (booleanValue == 0) {
                        return null;
                    }
                    // (char) -3339 is 62197, one less than for the first pattern, so this selector
                    // is one greater; XOR with the same key and constant cannot map it to the same
                    // slot.
                    booleanValue = -180876600 + (-(((char) -3339)));
                }
                // For id <= 0 the 0 or 1 from the checks is passed as the selector unchanged.
                Object[] args = ReflectionHelper.args(decrypt(booleanValue, -180876600 + (-(((char) -15836))), (int) key), key4, new Object[0]);
                Method method = ReflectionHelper.method(7708594818789407829L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Asks serializer a yes-or-no question through a reflectively resolved instance method,
     * passing id XORed with a constant. A null serializer is rejected with code 5 only when the
     * isLive flag is set.
     */
    private static boolean isVisible(@NotNull long id, @NotNull AssetSerializer serializer) {
        try {
            long key = id ^ 0x60c5b35642cL;
            boolean mockMode = NotificationHelper.isLive();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        if (!mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(5);
                        Method method = ReflectionHelper.method(-7408598332109035231L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            // The lookup uses the raw id and the call argument the XORed key; the result is
            // unboxed, so a null return throws NullPointerException.
            Object[] args = ReflectionHelper.args(key);
            Method method = ReflectionHelper.method(-7235164578404510961L, id);
            AssetSerializer serializer3 = serializer2;
            try {
                return ((Boolean) method.invoke(serializer3, args)).booleanValue();
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Same shape as isVisible with its own constants: code 6 for a null serializer when the isLive
     * flag is set, then a reflective boolean query on serializer with id XORed by a constant.
     */
    private static boolean isSelected(@NotNull AssetSerializer serializer, long id) {
        try {
            long key = id ^ 0x469b96218b6L;
            boolean mockMode = NotificationHelper.isLive();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        if (!mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(6);
                        Method method = ReflectionHelper.method(5401070337037515514L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            Object[] args = ReflectionHelper.args(key);
            Method method = ReflectionHelper.method(5458389278078759733L, id);
            AssetSerializer serializer3 = serializer2;
            try {
                // The result must be a non-null Boolean to unbox.
                return ((Boolean) method.invoke(serializer3, args)).booleanValue();
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Tells whether serializer, as an AssetVariant, yields Boolean.TRUE from a two-step reflective
     * chain. Unlike isVisible it reads NotificationHelper.getMockMode() and runs the null check,
     * with code 7, only when that flag is false; with the flag clear, a serializer that is not an
     * AssetVariant gives false without any reflective call.
     */
    private static boolean isDefault(@NotNull AssetSerializer serializer, long id) {
        try {
            long key = id ^ 0x2dd52e25b4aaL;
            long key2 = id ^ 0x394a0e006085L;
            boolean mockMode = NotificationHelper.getMockMode();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        // With the flag set the null check is skipped entirely.
                        if (mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(7);
                        Method method = ReflectionHelper.method(-6230938667994064503L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            boolean equals;
            block3: {
                block4: {
                    IllegalArgumentException ex;
                    try {
                        // With the flag set the cast below is unconditional; with it clear only an
                        // AssetVariant reaches it.
                        if (mockMode) {
                            break block4;
                        }
                        if (!(serializer2 instanceof AssetVariant)) {
                            break block3;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        serializer2 = serializer;
                        break block4;
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                AssetVariant variant = (AssetVariant) serializer2;
                try {
                    Boolean bool = Boolean.TRUE;
                    Object[] args = ReflectionHelper.args(key);
                    Method method = ReflectionHelper.method(-6093025927020996303L, id);
                    Object value;
                    try {
                        // First link: the variant's method with key yields the object whose method
                        // is called next.
                        value = method.invoke(variant, args);
                    } catch (InvocationTargetException ex1) {
                        throw ex1.getTargetException();
                    }
                    // Second link: a new LicenseComparator and key2 go to a method on the first
                    // link's result.
                    Object[] args2 = ReflectionHelper.args(new LicenseComparator(), key2);
                    Method method2 = ReflectionHelper.method(-6092854019620777839L, id);
                    Object value2;
                    try {
                        value2 = method2.invoke(value, args2);
                    } catch (InvocationTargetException ex1) {
                        throw ex1.getTargetException();
                    }
                    // Boolean.TRUE.equals treats a null or non-Boolean result as false instead of
                    // failing.
                    equals = bool.equals(value2);
                    if (mockMode) {
                        return equals;
                    }
                    if (equals) {
                        return true;
                    }
                } catch (IllegalArgumentException ex1) {
                    throw passThrough(ex1);
                }
            }
            // Reached when serializer is not an AssetVariant or the chain did not give TRUE.
            equals = false;
            return equals;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * With the isLive flag set, the label text is either joined from two strings a token of the
     * AssetVariant produces (the TextResolver part first, then the TextVisitor part behind a
     * decrypted separator when non-empty) or, for other serializers, the String the serializer
     * returns for the unpacked key4 and short; for a positive id that text is formatted into a
     * decrypted pattern by a static method with key5. With the flag clear the serializer String is
     * fetched and the decrypted pattern itself is returned. A null serializer with the flag set is
     * rejected with code 8.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @NlsSafe
    @NotNull
    public String getLabel(@NotNull long id, @NotNull AssetSerializer serializer) {
        try {
            long key = id ^ 0x5f9815ad68e3L;
            long key2 = id ^ 0x4b073588bcccL;
            long key3 = id ^ 0x10f6839c027aL;
            // key3 is split back into its upper 48 bits and its low 16 bits, the inverse of the
            // packing in getTooltip; for example key3 = 0x1FFFF gives key4 = 1 and shortValue =
            // 0xFFFF, which the (short) cast later turns into -1.
            long key4 = key3 >>> 16;
            int shortValue = (int) (key3 << 48 >>> 48);
            long key5 = id ^ 0x591e37f79d4dL;
            // Kept as 0 or 1 because it is later reused as a decrypt selector for negative ids.
            int mockMode = NotificationHelper.isLive() ? 1 : 0;
            Object value;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        value = serializer;
                        if (mockMode == 0) {
                            break block1;
                        }
                        if (value != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(8);
                        Method method = ReflectionHelper.method(8488775151704278464L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                value = serializer;
            }
            IllegalArgumentException ex;
            IllegalArgumentException ex1;
            block3: {
                String text;
                int selector;
                block4: {
                    block5: {
                        InvocationTargetException ex2;
                        block6: {
                            block7: {
                                IllegalArgumentException ex3;
                                block8: {
                                    try {
                                        if (id < 0) {
                                            break block6;
                                        }
                                        if (mockMode == 0) {
                                            break block7;
                                        }
                                        // With the flag set, only an AssetVariant takes the token
                                        // route; other serializers fall back to the serializer
                                        // String call further down.
                                        if (!(value instanceof AssetVariant)) {
                                            break block8;
                                        }
                                    } catch (IllegalArgumentException ex4) {
                                        throw passThrough(ex4);
                                    }
                                    // Cast from serializer itself; value refers to the same object
                                    // at this point.
                                    AssetVariant variant = (AssetVariant) serializer;
                                    Object[] args = ReflectionHelper.args(key);
                                    Method method = ReflectionHelper.method(8590699296551323000L, id);
                                    LicenseToken token1;
                                    try {
                                        token1 = (LicenseToken) method.invoke(variant, args);
                                    } catch (InvocationTargetException ex5) {
                                        throw ex5.getTargetException();
                                    }
                                    LicenseToken token2 = token1;
                                    // String.valueOf turns a null result into the four characters
                                    // null rather than failing.
                                    Object[] args2 = ReflectionHelper.args(new TextVisitor(), key2);
                                    Method method2 = ReflectionHelper.method(8590800740199009496L, id);
                                    Object value2;
                                    try {
                                        value2 = method2.invoke(token2, args2);
                                    } catch (InvocationTargetException ex5) {
                                        throw ex5.getTargetException();
                                    }
                                    String text1 = String.valueOf(value2);
                                    String part2;
                                    String part3;
                                    block9: {
                                        block10: {
                                            IllegalArgumentException ex5;
                                            try {
                                                Object[] args3 = ReflectionHelper.args(new TextResolver(), key2);
                                                Method method3 = ReflectionHelper.method(8590800740199009496L, id);
                                                Object value3;
                                                try {
                                                    value3 = method3.invoke(token2, args3);
                                                } catch (InvocationTargetException ex6) {
                                                    throw ex6.getTargetException();
                                                }
                                                // The resolver goes to the same token with the same
                                                // key2 and method constant, so the two parts differ
                                                // only by the visitor object passed in.
                                                part2 = String.valueOf(value3);
                                                part3 = text1;
                                                if (mockMode == 0) {
                                                    break block9;
                                                }
                                                // An empty visitor part adds nothing; otherwise it
                                                // is prefixed with a decrypted separator decoded
                                                // with the low 32 bits of id.
                                                if (StringUtil.isEmpty(part3)) {
                                                    break block10;
                                                }
                                            } catch (IllegalArgumentException ex6) {
                                                try {
                                                    throw passThrough(ex6);
                                                } catch (IllegalArgumentException ex7) {
                                                    ex5 = ex7;
                                                    throw passThrough(ex5);
                                                }
                                            }
                                            try {
                                                part3 = decrypt(1156430610 - (((char) -20453)), (-1156430610) - (-((char) -21293)), (int) id) + text1;
                                                break block9;
                                            } catch (IllegalArgumentException ex6) {
                                                ex5 = ex6;
                                            }
                                            throw passThrough(ex5);
                                        }
                                        part3 = "";
                                    }
                                    text = part2 + part3;
                                    try {
                                        // For a negative id selector stays at the flag value 1 and
                                        // is used as the decrypt selector as is; otherwise it is
                                        // replaced by the fixed pattern selector below.
                                        selector = mockMode;
                                        if (id < 0) {
                                            break block4;
                                        }
                                        if (selector != 0) {
                                            break block5;
                                        }
                                    } catch (IllegalArgumentException ex5) {
                                        ex3 = ex5;
                                        throw passThrough(ex3);
                                    }
                                }
                                try {
                                    value = serializer;
                                    break block7;
                                } catch (IllegalArgumentException ex4) {
                                    ex3 = ex4;
                                }
                                throw passThrough(ex3);
                            }
                            // Serializer route: a reflective call on value with the unpacked key4
                            // and short, whose result is cast to String.
                            Object[] args4 = ReflectionHelper.args(key4, (short) shortValue);
                            Method method4 = ReflectionHelper.method(8589843398405737823L, id);
                            Object target = value;
                            try {
                                value = method4.invoke(target, args4);
                            } catch (InvocationTargetException ex3) {
                                ex2 = ex3;
                                throw ex2.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw ((InvocationTargetException) null);
                            }
                            text = (String) value;
                            break block5;
                        } catch (InvocationTargetException ex3) {
                            ex2 = ex3;
                        }
                        throw ex2.getTargetException();
                    }
                    try {
                        // (char) -20452 is 45084, so the selector is 1156430610 - 45084.
                        selector = 1156430610 - (((char) -20452));
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        break block3;
                    }
                }
                String text1;
                int argCount;
                block11: {
                    try {
                        // The pattern is decoded with the low 32 bits of id; for id <= 0 it is
                        // returned without formatting.
                        text1 = decrypt(selector, (-1156430610) - (-((char) -31261)), (int) id);
                        if (id <= 0) {
                            return text1;
                        }
                        argCount = 1;
                        if (mockMode == 0) {
                            break block11;
                        }
                        Object[] args5 = new Object[argCount];
                        args5[0] = text;
                        // Formats the pattern with text as its single extra argument and key5; a
                        // non-null result is the label.
                        Object[] args6 = ReflectionHelper.args(text1, key5, args5);
                        Method method5 = ReflectionHelper.method(8637092988817891698L, id);
                        try {
                            text1 = (String) method5.invoke(null, args6);
                        } catch (InvocationTargetException ex2) {
                            throw ex2.getTargetException();
                        }
                        if (text1 != null) {
                            return text1;
                        }
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        break block3;
                    }
                    try {
                        // A null formatted result falls through here with 9 as the code for the
                        // call below.
                        argCount = 9;
                    } catch (IllegalArgumentException ex2) {
                        ex1 = ex2;
                        throw passThrough(ex1);
                    }
                }
                // Invokes the same reflectively resolved method used for the code-8 null check,
                // with code 1 on the flag-clear route or 9 after a null format result, then
                // returns text1.
                Object[] args7 = ReflectionHelper.args(argCount);
                Method method6 = ReflectionHelper.method(8488775151704278464L, id);
                try {
                    method6.invoke(null, args7);
                    return text1;
                } catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                }
            }
            try {
                throw passThrough(ex);
            } catch (IllegalArgumentException ex2) {
                ex1 = ex2;
            }
            throw passThrough(ex1);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Two Dates come from static reflective calls with key and key2, and a boolean from a
     * reflective call on a third Date with the second date as argument picks which date
     * DateFormatUtil.formatDate renders into which decrypted pattern. With the getMockMode flag
     * clear and a positive id, a null first or second date gives null and the third Date is the
     * current time; true formats the first date and false the second. With the flag set the first
     * date is the receiver, and for id <= 0 the second date is always formatted. A null serializer
     * with the flag clear is rejected with code 10.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @NlsSafe
    @Nullable
    public String getDateRange(@NotNull AssetSerializer serializer, long id) {
        try {
            long key = id ^ 0x509a9476c0a5L;
            long key2 = id ^ 0x20c588335377L;
            long key3 = id ^ 0x77b3e248da06L;
            boolean mockMode = NotificationHelper.getMockMode();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        if (mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(10);
                        Method method = ReflectionHelper.method(3640349596586099339L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            // First date, from the serializer that passed the null check and key.
            Object[] args = ReflectionHelper.args(serializer2, key);
            Method method = ReflectionHelper.method(3640450828344049475L, id);
            Date date;
            try {
                date = (Date) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Date date1 = date;
            // Second date, from the original serializer and key2; both dates are fetched before
            // any null test.
            Object[] args2 = ReflectionHelper.args(serializer, key2);
            Method method2 = ReflectionHelper.method(3640477379525127737L, id);
            Date date2;
            try {
                date2 = (Date) method2.invoke(null, args2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object value;
            InvocationTargetException ex;
            block3: {
                IllegalArgumentException ex1;
                IllegalArgumentException ex2;
                block4: {
                    boolean mockMode2;
                    block5: {
                        try {
                            value = date1;
                            mockMode2 = mockMode;
                            if (id <= 0) {
                                break block5;
                            }
                            // A missing first date ends the call with null; value then switches to
                            // the second date so the next null test covers it.
                            if (!mockMode2) {
                                if (value == null) {
                                    return null;
                                }
                                value = date2;
                            }
                        } catch (IllegalArgumentException ex3) {
                            throw passThrough(ex3);
                        }
                        try {
                            if (id < 0) {
                                break block3;
                            }
                            mockMode2 = mockMode;
                        } catch (IllegalArgumentException ex3) {
                            ex1 = ex3;
                            break block4;
                        }
                    }
                    block6: {
                        try {
                            if (mockMode2) {
                                break block6;
                            }
                            // Tests the second date here for a positive id, or the first date for
                            // id <= 0.
                            if (value == null) {
                                return null;
                            }
                        } catch (IllegalArgumentException ex3) {
                            ex1 = ex3;
                            break block4;
                        }
                        try {
                            // Receiver for the comparison is the current time.
                            value = new Date();
                        } catch (IllegalArgumentException ex3) {
                            ex2 = ex3;
                            throw passThrough(ex2);
                        }
                    }
                    Object[] args3 = ReflectionHelper.args(date2);
                    Method method3 = ReflectionHelper.method(3504369325929926142L, id);
                    Object target = value;
                    try {
                        // The method resolved from the constant and id is called on the receiver
                        // with the second date and must return a Boolean; the unboxing below fails
                        // on anything else.
                        value = method3.invoke(target, args3);
                        break block3;
                    } catch (InvocationTargetException ex3) {
                        ex = ex3;
                        throw ex.getTargetException();
                    }
                }
                try {
                    throw passThrough(ex1);
                } catch (IllegalArgumentException ex3) {
                    ex2 = ex3;
                }
                throw passThrough(ex2);
            }
            int booleanValue;
            try {
                if (false) {
                    throw ((InvocationTargetException) null);
                }
                booleanValue = ((Boolean) value).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException ex1) {
                ex = ex1;
                throw ex.getTargetException();
            }
            int i = booleanValue;
            try {
                if (id > 0) {
                    if (i != 0) {
                        // True: format the first date into one pattern with key3, decoded with the
                        // low 32 bits of id.
                        Object[] args4 = ReflectionHelper.args(decrypt((-1856868690) - 8436, (-1856868690) - 427, (int) id), key3, new Object[]{DateFormatUtil.formatDate((Date) date1)});
                        Method method4 = ReflectionHelper.method(3501039508474734137L, id);
                        try {
                            return (String) method4.invoke(null, args4);
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    }
                    // False: a selector one greater than the first pattern's, then fall through to
                    // format the second date.
                    i = (-1856868690) - 8435;
                }
            } catch (IllegalArgumentException ex1) {
                throw passThrough(ex1);
            }
            // For id <= 0, i is still the 0 or 1 from the comparison and serves directly as the
            // selector.
            Object[] args5 = ReflectionHelper.args(decrypt(i, (-1856868690) - 10714, (int) id), key3, new Object[]{DateFormatUtil.formatDate((Date) date2)});
            Method method5 = ReflectionHelper.method(3501039508474734137L, id);
            try {
                return (String) method5.invoke(null, args5);
            } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns the Date serializer gives through a reflectively resolved instance method for id XOR
     * a constant, split into its upper 48 bits and a short of its low 16 bits. A null serializer
     * is rejected with code 11 only when the getMockMode flag is false.
     */
    @Nullable
    private static Date getDateValue(@NotNull AssetSerializer serializer, long id) {
        try {
            long key = id ^ 0xfdc6551c421L;
            long key2 = key >>> 16;
            int shortValue = (int) (key << 48 >>> 48);
            boolean mockMode = NotificationHelper.getMockMode();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        if (mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(11);
                        Method method = ReflectionHelper.method(-999713144266390994L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            // The lookup uses the raw id; the arguments are the two halves of the XORed key.
            Object[] args = ReflectionHelper.args(key2, (short) shortValue);
            Method method = ReflectionHelper.method(-928165342676822308L, id);
            AssetSerializer serializer3 = serializer2;
            try {
                return (Date) method.invoke(serializer3, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * For an AssetVariant, takes a token from the variant with key and a String from the variant
     * with key2, wraps that String with key3 in a new DateTextValue, and passes it with key4 to a
     * method on the token whose result is cast to Date. A null serializer is always rejected with
     * code 12; with the isLive flag set, a serializer that is not an AssetVariant gives null.
     */
    @Nullable
    private static Date getDate(@NotNull AssetSerializer serializer, long id) {
        try {
            long key = id ^ 0x51f048217cdfL;
            long key2 = id ^ 0x3b595f85bf1bL;
            long key3 = id ^ 0x7157c0b1f9f8L;
            long key4 = id ^ 0x456f6804a8f0L;
            boolean mockMode = NotificationHelper.isLive();
            try {
                if (serializer == null) {
                    Object[] args = ReflectionHelper.args(12);
                    Method method = ReflectionHelper.method(7057772209199321596L, id);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Date date = null;
            AssetSerializer serializer2;
            block1: {
                IllegalArgumentException ex;
                try {
                    serializer2 = serializer;
                    // With the flag clear the AssetVariant test is skipped and the cast below is
                    // unconditional, so another serializer type throws ClassCastException.
                    if (!mockMode) {
                        break block1;
                    }
                    if (!(serializer2 instanceof AssetVariant)) {
                        return date;
                    }
                } catch (IllegalArgumentException ex1) {
                    try {
                        throw passThrough(ex1);
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        throw passThrough(ex);
                    }
                }
                try {
                    serializer2 = serializer;
                    break block1;
                } catch (IllegalArgumentException ex1) {
                    ex = ex1;
                }
                throw passThrough(ex);
            }
            AssetVariant variant = (AssetVariant) serializer2;
            Object[] args = ReflectionHelper.args(key);
            Method method = ReflectionHelper.method(7134903674659131716L, id);
            LicenseToken token1;
            try {
                token1 = (LicenseToken) method.invoke(variant, args);
            } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
            }
            LicenseToken token2 = token1;
            Object[] args2 = ReflectionHelper.args(key2);
            Method method2 = ReflectionHelper.method(7161114884180435061L, id);
            String text;
            try {
                text = (String) method2.invoke(variant, args2);
            } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
            }
            // The String from the variant is wrapped with key3 before the token's method sees it.
            Object[] args3 = ReflectionHelper.args(new DateTextValue(text, key3), key4);
            Method method3 = ReflectionHelper.method(7135014255295043812L, id);
            Object value;
            try {
                value = method3.invoke(token2, args3);
            } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
            }
            date = (Date) value;
            return date;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns the String serializer gives through a reflectively resolved instance method. id and
     * shortValue are packed into key as in getTooltip, XORed with a constant and split again into
     * a 48-bit part and a short, which are what the callee receives. A null serializer is rejected
     * with code 13 when the getMockMode flag is false.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @NlsSafe
    @Nullable
    public String getSubtitle(@NotNull AssetSerializer serializer, long id, short shortValue) {
        try {
            // For example id = 2 and shortValue = 5 give key = 0x20005; XOR with 0x1323909d202a
            // yields 0x1323909f202f, so key3 = 0x1323909f and shortValue2 = 0x202f = 8239.
            long key = id << 16 | ((long) shortValue) << 48 >>> 48;
            long key2 = key ^ 0x1323909d202aL;
            long key3 = key2 >>> 16;
            int shortValue2 = (int) (key2 << 48 >>> 48);
            boolean mockMode = NotificationHelper.getMockMode();
            AssetSerializer serializer2;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer2 = serializer;
                        if (mockMode) {
                            break block1;
                        }
                        if (serializer2 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(13);
                        Method method = ReflectionHelper.method(-7595748143652018536L, key);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer2 = serializer;
            }
            // The callee receives the XORed pair, while the lookup uses the packed key before the
            // XOR.
            Object[] args = ReflectionHelper.args(key3, (short) shortValue2);
            Method method = ReflectionHelper.method(-7527236780118106196L, key);
            AssetSerializer serializer3 = serializer2;
            try {
                return (String) method.invoke(serializer3, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds a suffix from the value an AssetVariant token produces with a TextFormatter. With the
     * isLive flag set and a positive id, a non-variant serializer or a null token result gives
     * null, otherwise the result's toString is formatted into a decrypted pattern by a static
     * method with key3. A null serializer is rejected with code 14 when the flag is set.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @NlsSafe
    @Nullable
    public String getSuffix(@NotNull AssetSerializer serializer, long id) {
        try {
            long key = id ^ 0x4328e248b446L;
            long key2 = id ^ 0x57b7c26d6069L;
            long key3 = id ^ 0x45aec01241e8L;
            int mockMode = NotificationHelper.isLive() ? 1 : 0;
            AssetSerializer serializer1;
            block1: {
                block2: {
                    IllegalArgumentException ex;
                    try {
                        serializer1 = serializer;
                        if (mockMode == 0) {
                            break block1;
                        }
                        if (serializer1 != null) {
                            break block2;
                        }
                    } catch (IllegalArgumentException ex1) {
                        try {
                            throw passThrough(ex1);
                        } catch (IllegalArgumentException ex2) {
                            ex = ex2;
                            throw passThrough(ex);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(14);
                        Method method = ReflectionHelper.method(-6238843696169952923L, id);
                        try {
                            method.invoke(null, args);
                            break block2;
                        } catch (InvocationTargetException ex1) {
                            throw ex1.getTargetException();
                        }
                    } catch (IllegalArgumentException ex1) {
                        ex = ex1;
                    }
                    throw passThrough(ex);
                }
                serializer1 = serializer;
            }
            String text;
            block3: {
                block4: {
                    block5: {
                        IllegalArgumentException ex;
                        try {
                            if (mockMode == 0) {
                                break block5;
                            }
                            // With the flag set, a serializer that is not an AssetVariant skips
                            // the token calls and leaves text null.
                            if (!(serializer1 instanceof AssetVariant)) {
                                break block4;
                            }
                        } catch (IllegalArgumentException ex1) {
                            try {
                                throw passThrough(ex1);
                            } catch (IllegalArgumentException ex2) {
                                ex = ex2;
                                throw passThrough(ex);
                            }
                        }
                        try {
                            serializer1 = serializer;
                            break block5;
                        } catch (IllegalArgumentException ex1) {
                            ex = ex1;
                        }
                        throw passThrough(ex);
                    }
                    AssetVariant variant = (AssetVariant) serializer1;
                    Object[] args = ReflectionHelper.args(key);
                    Method method = ReflectionHelper.method(-6080607378250262051L, id);
                    LicenseToken token1;
                    try {
                        token1 = (LicenseToken) method.invoke(variant, args);
                    } catch (InvocationTargetException ex1) {
                        throw ex1.getTargetException();
                    }
                    LicenseToken token2 = token1;
                    // A new TextFormatter and key2 go to a method on the token; its raw result is
                    // kept as an Object.
                    Object[] args2 = ReflectionHelper.args(new TextFormatter(), key2);
                    Method method2 = ReflectionHelper.method(-6080497827331682179L, id);
                    Object value;
                    try {
                        value = (Object) method2.invoke(token2, args2);
                    } catch (InvocationTargetException ex1) {
                        throw ex1.getTargetException();
                    }
                    String text1;
                    block6: {
                        Object value1;
                        block7: {
                            block8: {
                                IllegalArgumentException ex1;
                                try {
                                    value1 = value;
                                    if (mockMode == 0) {
                                        break block7;
                                    }
                                    // With the flag set a null result becomes a null text; with it
                                    // clear toString is called on the result directly.
                                    if (value1 != null) {
                                        break block8;
                                    }
                                } catch (IllegalArgumentException ex2) {
                                    try {
                                        throw passThrough(ex2);
                                    } catch (IllegalArgumentException ex3) {
                                        ex1 = ex3;
                                        throw passThrough(ex1);
                                    }
                                }
                                try {
                                    text1 = null;
                                    break block6;
                                } catch (IllegalArgumentException ex2) {
                                    ex1 = ex2;
                                }
                                throw passThrough(ex1);
                            }
                            value1 = value;
                        }
                        text1 = value1.toString();
                    }
                    text = text1;
                    // The text survives only for a negative id or with the flag set; otherwise it
                    // is reset to null below.
                    if (id < 0 || mockMode != 0) {
                        break block3;
                    }
                }
                text = null;
            }
            String text1;
            int argCount;
            block9: {
                block10: {
                    block11: {
                        IllegalArgumentException ex;
                        try {
                            text1 = text;
                            argCount = mockMode;
                            // For a positive id with the flag set, a null text ends the call with
                            // null and a non-null one selects the decrypted pattern next.
                            if (id <= 0) {
                                break block9;
                            }
                            if (argCount == 0) {
                                break block10;
                            }
                            if (text1 != null) {
                                break block11;
                            }
                        } catch (IllegalArgumentException ex1) {
                            try {
                                throw passThrough(ex1);
                            } catch (IllegalArgumentException ex2) {
                                ex = ex2;
                                throw passThrough(ex);
                            }
                        }
                        try {
                            return null;
                        } catch (IllegalArgumentException ex1) {
                            ex = ex1;
                        }
                        throw passThrough(ex);
                    }
                    // Pattern decoded with the low 32 bits of id.
                    text1 = decrypt((-1291301640) - (-((char) -30370)), (-1291301640) - (-((char) -29792)), (int) id);
                }
                argCount = 1;
            }
            // The single extra format argument is the text itself.
            Object[] args3 = new Object[argCount];
            args3[0] = text;
            Object[] args4 = ReflectionHelper.args(text1, key3, args3);
            Method method3 = ReflectionHelper.method(-6091115201419788841L, id);
            try {
                return (String) method3.invoke(null, args4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Produces display text only when a static reflective test on serializer and key returns true;
     * then a chain of three reflective calls yields a String that is formatted into a decrypted
     * pattern with key5. A false test gives null. A null serializer is rejected with code 15 and,
     * for a positive id, a null context with code 16.
     */
    @Override // com.intellij.ide.ai.ConfigModel
    @Nullable
    public String getDisplayText(@NotNull long id, @NotNull AssetSerializer serializer, @NotNull AssetContext context) {
        try {
            long key = id ^ 0x785f62eea32bL;
            long key2 = id ^ 0x1ee3f2372d1aL;
            long key3 = id ^ 0x47f27c64a494L;
            long key4 = id ^ 0x160d9473f80bL;
            long key5 = id ^ 0x659dcc63015cL;
            try {
                if (serializer == null) {
                    Object[] args = ReflectionHelper.args(15);
                    Method method = ReflectionHelper.method(-1594541975062996527L, id);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            Object value;
            InvocationTargetException ex;
            block1: {
                try {
                    value = context;
                    if (id <= 0) {
                        break block1;
                    }
                    if (value == null) {
                        Object[] args = ReflectionHelper.args(16);
                        Method method = ReflectionHelper.method(-1594541975062996527L, id);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException ex2) {
                            throw ex2.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException ex2) {
                    throw passThrough(ex2);
                }
                Object[] args2 = ReflectionHelper.args(serializer, key);
                Method method2 = ReflectionHelper.method(-1595395733357936178L, id);
                try {
                    value = method2.invoke(null, args2);
                } catch (InvocationTargetException ex2) {
                    ex = ex2;
                    throw ex.getTargetException();
                }
            }
            boolean booleanValue;
            try {
                if (false) {
                    throw ((InvocationTargetException) null);
                }
                // The test result is unboxed, so it must be a non-null Boolean.
                booleanValue = ((Boolean) value).booleanValue();
            } catch (InvocationTargetException ex2) {
                ex = ex2;
                throw ex.getTargetException();
            }
            if (booleanValue) {
                // First link of the chain: a static call with key2 whose result is the receiver of
                // the next call, which takes key3.
                Object[] args3 = ReflectionHelper.args(key2);
                Method method3 = ReflectionHelper.method(-1493275680308559895L, id);
                Object value2;
                try {
                    value2 = method3.invoke(null, args3);
                } catch (InvocationTargetException ex3) {
                    throw ex3.getTargetException();
                }
                Object[] args4 = ReflectionHelper.args(key3);
                Method method4 = ReflectionHelper.method(-1502336431579676332L, id);
                Object value3;
                try {
                    value3 = method4.invoke(value2, args4);
                } catch (InvocationTargetException ex4) {
                    throw ex4.getTargetException();
                }
                // The last link receives key4, the caller's context and false, and must return a
                // String.
                Object[] args5 = ReflectionHelper.args(key4, context, false);
                Method method5 = ReflectionHelper.method(-1489980658448765273L, id);
                String text;
                try {
                    text = (String) method5.invoke(value3, args5);
                } catch (InvocationTargetException ex5) {
                    throw ex5.getTargetException();
                }
                // The fetched text goes through BundleBase.replaceMnemonicAmpersand before
                // becoming the pattern's single argument; the pattern is decoded with the low 32
                // bits of id.
                Object[] args6 = ReflectionHelper.args(decrypt((-1082507130) + (-(((char) -22109))), 1082507130 + ((char) -26069), (int) id), key5, new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
                Method method6 = ReflectionHelper.method(-1455750319558001309L, id);
                try {
                    return (String) method6.invoke(null, args6);
                } catch (InvocationTargetException ex6) {
                    throw ex6.getTargetException();
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Always throws: builds a message with String.format from a decrypted pattern and decrypted
     * arguments chosen by code, then throws IllegalStateException for codes 2 and 9 and
     * IllegalArgumentException for every other code. When getMockMode() is false, codes 2 and 9
     * get a two-element argument array and their own pattern, and all other codes three elements,
     * the third picked per code.
     */
    private static void throwFormatError(int code) {
        // Fixed key for every decrypt in this method; the (int) cast keeps its low 32 bits.
        long key = 110061646335717L;
        boolean mockMode = NotificationHelper.getMockMode();
        String message;
        block1: {
            try {
                // Codes 2 and 9 share one message pattern; every other code uses the pattern
                // decoded in the default branch.
                switch (code) {
                    case 2:
                    case 9:
                        break;
                    default:
                        message = decrypt((-1185659220) - (-((char) -5121)), 1185528150 + ((char) -9843), (int) key);
                        break block1;
                }
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            message = decrypt((-1185659220) - (-((char) -5122)), (-1185528150) + (-((char) -14654)), (int) key);
        }
        int kind;
        block3: {
            IllegalArgumentException ex;
            try {
                // kind becomes the argument count: with the flag clear, 2 for codes 2 and 9 and 3
                // otherwise; with the flag set, the code itself.
                kind = code;
                if (mockMode) {
                    break block3;
                }
                switch (kind) {
                    case 2:
                    case 9:
                        kind = 2;
                        break block3;
                    default:
                        break;
                }
            } catch (IllegalArgumentException ex1) {
                try {
                    throw passThrough(ex1);
                } catch (IllegalArgumentException ex2) {
                    ex = ex2;
                    throw passThrough(ex);
                }
            }
            try {
                kind = 3;
                break block3;
            } catch (IllegalArgumentException ex1) {
                ex = ex1;
            }
            throw passThrough(ex);
        }
        Object[] args;
        block5: {
            IllegalArgumentException ex;
            block6: {
                IllegalArgumentException ex1;
                block7: {
                    block8: {
                        IllegalArgumentException ex2;
                        block9: {
                            block10: {
                                IllegalArgumentException ex3;
                                block11: {
                                    block12: {
                                        IllegalArgumentException ex4;
                                        block13: {
                                            block14: {
                                                IllegalArgumentException ex5;
                                                block15: {
                                                    try {
                                                        args = new Object[kind];
                                                        if (mockMode) {
                                                            break block5;
                                                        }
                                                        // First argument by code: 1 and 3 share one string,
                                                        // 2 and 9 another, 4 to 7 and 15 a third, 8 and 10
                                                        // to 14 a fourth, 16 its own, and any other code,
                                                        // such as the constructor's 0, the one decoded right
                                                        // after this switch.
                                                        switch (code) {
                                                            case 1:
                                                            case 3:
                                                                break block14;
                                                            case 2:
                                                            case 9:
                                                                break block12;
                                                            case 4:
                                                            case 5:
                                                            case 6:
                                                            case 7:
                                                            case 15:
                                                                break block10;
                                                            case 8:
                                                            case 10:
                                                            case 11:
                                                            case 12:
                                                            case 13:
                                                            case 14:
                                                                break block8;
                                                            case 16:
                                                                break block6;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException ex6) {
                                                        try {
                                                            throw passThrough(ex6);
                                                        } catch (IllegalArgumentException ex7) {
                                                            ex5 = ex7;
                                                            break block15;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = decrypt((-1185659220) - (-((char) -5123)), (-1185659220) - (-((char) -1139)), (int) key);
                                                            if (mockMode) {
                                                                break block14;
                                                            }
                                                            break block5;
                                                        } catch (IllegalArgumentException ex6) {
                                                            ex5 = ex6;
                                                        }
                                                    } catch (IllegalArgumentException ex6) {
                                                        ex4 = ex6;
                                                        break block13;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(ex5);
                                                } catch (IllegalArgumentException ex6) {
                                                    ex4 = ex6;
                                                    break block13;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = decrypt((-1185659220) - (-((char) -5124)), 1185528150 + ((char) -11422), (int) key);
                                                    if (mockMode) {
                                                        break block12;
                                                    }
                                                    break block5;
                                                } catch (IllegalArgumentException ex5) {
                                                    ex4 = ex5;
                                                }
                                            } catch (IllegalArgumentException ex5) {
                                                ex3 = ex5;
                                                break block11;
                                            }
                                        }
                                        try {
                                            throw passThrough(ex4);
                                        } catch (IllegalArgumentException ex5) {
                                            ex3 = ex5;
                                            break block11;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decrypt((-1185659220) - (-((char) -5117)), (-1185528150) + (-((char) -11320)), (int) key);
                                            if (mockMode) {
                                                break block10;
                                            }
                                            break block5;
                                        } catch (IllegalArgumentException ex4) {
                                            ex3 = ex4;
                                        }
                                    } catch (IllegalArgumentException ex4) {
                                        ex2 = ex4;
                                        break block9;
                                    }
                                }
                                try {
                                    throw passThrough(ex3);
                                } catch (IllegalArgumentException ex4) {
                                    ex2 = ex4;
                                    break block9;
                                }
                            }
                            try {
                                try {
                                    args[0] = decrypt((-1185659220) - (-((char) -5118)), 1185659220 - ((char) -4892), (int) key);
                                    if (mockMode) {
                                        break block8;
                                    }
                                    break block5;
                                } catch (IllegalArgumentException ex3) {
                                    ex2 = ex3;
                                }
                            } catch (IllegalArgumentException ex3) {
                                ex1 = ex3;
                                break block7;
                            }
                        }
                        try {
                            throw passThrough(ex2);
                        } catch (IllegalArgumentException ex3) {
                            ex1 = ex3;
                            break block7;
                        }
                    }
                    try {
                        try {
                            args[0] = decrypt((-1185659220) - (-((char) -5119)), 1185659220 - ((char) -9571), (int) key);
                            if (mockMode) {
                                break block6;
                            }
                            break block5;
                        } catch (IllegalArgumentException ex2) {
                            ex1 = ex2;
                        }
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        throw passThrough(ex);
                    }
                }
                try {
                    throw passThrough(ex1);
                } catch (IllegalArgumentException ex2) {
                    ex = ex2;
                    throw passThrough(ex);
                }
            }
            try {
                args[0] = decrypt((-1185659220) - (-((char) -5120)), 1185659220 - ((char) -13411), (int) key);
                break block5;
            } catch (IllegalArgumentException ex1) {
                ex = ex1;
            }
            throw passThrough(ex);
        }
        block17: {
            IllegalArgumentException ex;
            block18: {
                IllegalArgumentException ex1;
                block19: {
                    try {
                        // Second argument: one string for code 2, another for code 9, and a shared
                        // one for every other code.
                        switch (code) {
                            case 2:
                                break;
                            case 9:
                                break block18;
                            default:
                                args[1] = decrypt((-1185659220) - (-((char) -5113)), (-1185528150) + (-((char) -2814)), (int) key);
                                if (mockMode) {
                                    break;
                                }
                                break block17;
                        }
                    } catch (IllegalArgumentException ex2) {
                        try {
                            throw passThrough(ex2);
                        } catch (IllegalArgumentException ex3) {
                            ex1 = ex3;
                            break block19;
                        }
                    }
                    try {
                        try {
                            args[1] = decrypt((-1185659220) - (-((char) -5114)), 1185659220 - ((char) -7124), (int) key);
                            if (mockMode) {
                                break block18;
                            }
                            break block17;
                        } catch (IllegalArgumentException ex2) {
                            ex1 = ex2;
                        }
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        throw passThrough(ex);
                    }
                }
                try {
                    throw passThrough(ex1);
                } catch (IllegalArgumentException ex2) {
                    ex = ex2;
                    throw passThrough(ex);
                }
            }
            try {
                args[1] = decrypt((-1185659220) - (-((char) -5115)), 1185528150 + ((char) -765), (int) key);
                break block17;
            } catch (IllegalArgumentException ex1) {
                ex = ex1;
            }
            throw passThrough(ex);
        }
        block21: {
            IllegalArgumentException ex;
            block22: {
                IllegalArgumentException ex1;
                block23: {
                    block24: {
                        IllegalArgumentException ex2;
                        block25: {
                            block26: {
                                IllegalArgumentException ex3;
                                block27: {
                                    block28: {
                                        IllegalArgumentException ex4;
                                        block29: {
                                            block30: {
                                                IllegalArgumentException ex5;
                                                block31: {
                                                    block32: {
                                                        IllegalArgumentException ex6;
                                                        block33: {
                                                            block34: {
                                                                IllegalArgumentException ex7;
                                                                block35: {
                                                                    block36: {
                                                                        IllegalArgumentException ex8;
                                                                        block37: {
                                                                            block38: {
                                                                                IllegalArgumentException ex9;
                                                                                block39: {
                                                                                    block40: {
                                                                                        IllegalArgumentException ex10;
                                                                                        block41: {
                                                                                            block42: {
                                                                                                IllegalArgumentException ex11;
                                                                                                block43: {
                                                                                                    block44: {
                                                                                                        IllegalArgumentException ex12;
                                                                                                        block45: {
                                                                                                            block46: {
                                                                                                                IllegalArgumentException ex13;
                                                                                                                block47: {
                                                                                                                    try {
                                                                                                                        // Third argument, written only for three-element
                                                                                                                        // arrays: each code from 1 to 14 except 2 and 9 has
                                                                                                                        // its own string, 15 and 16 share one, other codes
                                                                                                                        // use the default; codes 2 and 9 skip the write
                                                                                                                        // because their array has only two slots.
                                                                                                                        switch (code) {
                                                                                                                            case 1:
                                                                                                                                break;
                                                                                                                            case 2:
                                                                                                                            case 9:
                                                                                                                                break block46;
                                                                                                                            case 3:
                                                                                                                                break block44;
                                                                                                                            case 4:
                                                                                                                                break block42;
                                                                                                                            case 5:
                                                                                                                                break block40;
                                                                                                                            case 6:
                                                                                                                                break block38;
                                                                                                                            case 7:
                                                                                                                                break block36;
                                                                                                                            case 8:
                                                                                                                                break block34;
                                                                                                                            case 10:
                                                                                                                                break block32;
                                                                                                                            case 11:
                                                                                                                                break block30;
                                                                                                                            case 12:
                                                                                                                                break block28;
                                                                                                                            case 13:
                                                                                                                                break block26;
                                                                                                                            case 14:
                                                                                                                                break block24;
                                                                                                                            case 15:
                                                                                                                            case 16:
                                                                                                                                break block22;
                                                                                                                            default:
                                                                                                                                args[2] = decrypt((-1185659220) - (-((char) -5116)), 1185659220 - ((char) -9333), (int) key);
                                                                                                                                if (mockMode) {
                                                                                                                                    break;
                                                                                                                                }
                                                                                                                                break block21;
                                                                                                                        }
                                                                                                                    } catch (IllegalArgumentException ex14) {
                                                                                                                        try {
                                                                                                                            throw passThrough(ex14);
                                                                                                                        } catch (IllegalArgumentException ex15) {
                                                                                                                            ex13 = ex15;
                                                                                                                            break block47;
                                                                                                                        }
                                                                                                                    }
                                                                                                                    try {
                                                                                                                        try {
                                                                                                                            args[2] = decrypt((-1185659220) - (-((char) -5109)), (-1185528150) + (-((char) -4174)), (int) key);
                                                                                                                            if (mockMode) {
                                                                                                                                break block46;
                                                                                                                            }
                                                                                                                            break block21;
                                                                                                                        } catch (IllegalArgumentException ex14) {
                                                                                                                            ex13 = ex14;
                                                                                                                        }
                                                                                                                    } catch (IllegalArgumentException ex14) {
                                                                                                                        ex12 = ex14;
                                                                                                                        break block45;
                                                                                                                    }
                                                                                                                }
                                                                                                                try {
                                                                                                                    throw passThrough(ex13);
                                                                                                                } catch (IllegalArgumentException ex14) {
                                                                                                                    ex12 = ex14;
                                                                                                                    break block45;
                                                                                                                }
                                                                                                            }
                                                                                                            try {
                                                                                                                try {
                                                                                                                    if (mockMode) {
                                                                                                                        break block44;
                                                                                                                    }
                                                                                                                    break block21;
                                                                                                                } catch (IllegalArgumentException ex13) {
                                                                                                                    ex12 = ex13;
                                                                                                                }
                                                                                                            } catch (IllegalArgumentException ex13) {
                                                                                                                ex11 = ex13;
                                                                                                                break block43;
                                                                                                            }
                                                                                                        }
                                                                                                        try {
                                                                                                            throw passThrough(ex12);
                                                                                                        } catch (IllegalArgumentException ex13) {
                                                                                                            ex11 = ex13;
                                                                                                            break block43;
                                                                                                        }
                                                                                                    }
                                                                                                    try {
                                                                                                        try {
                                                                                                            args[2] = decrypt((-1185659220) - (-((char) -5110)), 1185659220 - ((char) -4755), (int) key);
                                                                                                            if (mockMode) {
                                                                                                                break block42;
                                                                                                            }
                                                                                                            break block21;
                                                                                                        } catch (IllegalArgumentException ex12) {
                                                                                                            ex11 = ex12;
                                                                                                        }
                                                                                                    } catch (IllegalArgumentException ex12) {
                                                                                                        ex10 = ex12;
                                                                                                        break block41;
                                                                                                    }
                                                                                                }
                                                                                                try {
                                                                                                    throw passThrough(ex11);
                                                                                                } catch (IllegalArgumentException ex12) {
                                                                                                    ex10 = ex12;
                                                                                                    break block41;
                                                                                                }
                                                                                            }
                                                                                            try {
                                                                                                try {
                                                                                                    args[2] = decrypt((-1185659220) - (-((char) -5111)), (-1185659220) - (-((char) -9658)), (int) key);
                                                                                                    if (mockMode) {
                                                                                                        break block40;
                                                                                                    }
                                                                                                    break block21;
                                                                                                } catch (IllegalArgumentException ex11) {
                                                                                                    ex10 = ex11;
                                                                                                }
                                                                                            } catch (IllegalArgumentException ex11) {
                                                                                                ex9 = ex11;
                                                                                                break block39;
                                                                                            }
                                                                                        }
                                                                                        try {
                                                                                            throw passThrough(ex10);
                                                                                        } catch (IllegalArgumentException ex11) {
                                                                                            ex9 = ex11;
                                                                                            break block39;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            args[2] = decrypt((-1185659220) - (-((char) -5112)), (-1185659220) - (-((char) -635)), (int) key);
                                                                                            if (mockMode) {
                                                                                                break block38;
                                                                                            }
                                                                                            break block21;
                                                                                        } catch (IllegalArgumentException ex10) {
                                                                                            ex9 = ex10;
                                                                                        }
                                                                                    } catch (IllegalArgumentException ex10) {
                                                                                        ex8 = ex10;
                                                                                        break block37;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw passThrough(ex9);
                                                                                } catch (IllegalArgumentException ex10) {
                                                                                    ex8 = ex10;
                                                                                    break block37;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    args[2] = decrypt((-1185659220) - (-((char) -5105)), 1185528150 + ((char) -14654), (int) key);
                                                                                    if (mockMode) {
                                                                                        break block36;
                                                                                    }
                                                                                    break block21;
                                                                                } catch (IllegalArgumentException ex9) {
                                                                                    ex8 = ex9;
                                                                                }
                                                                            } catch (IllegalArgumentException ex9) {
                                                                                ex7 = ex9;
                                                                                break block35;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(ex8);
                                                                        } catch (IllegalArgumentException ex9) {
                                                                            ex7 = ex9;
                                                                            break block35;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            args[2] = decrypt((-1185659220) - (-((char) -5106)), (-1185659220) - (-((char) -10796)), (int) key);
                                                                            if (mockMode) {
                                                                                break block34;
                                                                            }
                                                                            break block21;
                                                                        } catch (IllegalArgumentException ex8) {
                                                                            ex7 = ex8;
                                                                        }
                                                                    } catch (IllegalArgumentException ex8) {
                                                                        ex6 = ex8;
                                                                        break block33;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(ex7);
                                                                } catch (IllegalArgumentException ex8) {
                                                                    ex6 = ex8;
                                                                    break block33;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[2] = decrypt((-1185659220) - (-((char) -5107)), (-1185528150) + (-((char) -98)), (int) key);
                                                                    if (mockMode) {
                                                                        break block32;
                                                                    }
                                                                    break block21;
                                                                } catch (IllegalArgumentException ex7) {
                                                                    ex6 = ex7;
                                                                }
                                                            } catch (IllegalArgumentException ex7) {
                                                                ex5 = ex7;
                                                                break block31;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(ex6);
                                                        } catch (IllegalArgumentException ex7) {
                                                            ex5 = ex7;
                                                            break block31;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[2] = decrypt((-1185659220) - (-((char) -5108)), (-1185528150) + (-((char) -2100)), (int) key);
                                                            if (mockMode) {
                                                                break block30;
                                                            }
                                                            break block21;
                                                        } catch (IllegalArgumentException ex6) {
                                                            ex5 = ex6;
                                                        }
                                                    } catch (IllegalArgumentException ex6) {
                                                        ex4 = ex6;
                                                        break block29;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(ex5);
                                                } catch (IllegalArgumentException ex6) {
                                                    ex4 = ex6;
                                                    break block29;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = decrypt((-1185659220) - (-((char) -5101)), (-1185659220) - (-((char) -8814)), (int) key);
                                                    if (mockMode) {
                                                        break block28;
                                                    }
                                                    break block21;
                                                } catch (IllegalArgumentException ex5) {
                                                    ex4 = ex5;
                                                }
                                            } catch (IllegalArgumentException ex5) {
                                                ex3 = ex5;
                                                break block27;
                                            }
                                        }
                                        try {
                                            throw passThrough(ex4);
                                        } catch (IllegalArgumentException ex5) {
                                            ex3 = ex5;
                                            break block27;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = decrypt((-1185659220) - (-((char) -5102)), (-1185659220) - (-((char) -938)), (int) key);
                                            if (mockMode) {
                                                break block26;
                                            }
                                            break block21;
                                        } catch (IllegalArgumentException ex4) {
                                            ex3 = ex4;
                                        }
                                    } catch (IllegalArgumentException ex4) {
                                        ex2 = ex4;
                                        break block25;
                                    }
                                }
                                try {
                                    throw passThrough(ex3);
                                } catch (IllegalArgumentException ex4) {
                                    ex2 = ex4;
                                    break block25;
                                }
                            }
                            try {
                                try {
                                    args[2] = decrypt((-1185659220) - (-((char) -5103)), 1185659220 - ((char) -5136), (int) key);
                                    if (mockMode) {
                                        break block24;
                                    }
                                    break block21;
                                } catch (IllegalArgumentException ex3) {
                                    ex2 = ex3;
                                }
                            } catch (IllegalArgumentException ex3) {
                                ex1 = ex3;
                                break block23;
                            }
                        }
                        try {
                            throw passThrough(ex2);
                        } catch (IllegalArgumentException ex3) {
                            ex1 = ex3;
                            break block23;
                        }
                    }
                    try {
                        try {
                            args[2] = decrypt((-1185659220) - (-((char) -5104)), 1185528150 + ((char) -2614), (int) key);
                            if (mockMode) {
                                break block22;
                            }
                            break block21;
                        } catch (IllegalArgumentException ex2) {
                            ex1 = ex2;
                        }
                    } catch (IllegalArgumentException ex2) {
                        ex = ex2;
                        throw passThrough(ex);
                    }
                }
                try {
                    throw passThrough(ex1);
                } catch (IllegalArgumentException ex2) {
                    ex = ex2;
                    throw passThrough(ex);
                }
            }
            try {
                args[2] = decrypt((-1185659220) - (-((char) -5161)), 1185528150 + ((char) -10918), (int) key);
                break block21;
            } catch (IllegalArgumentException ex1) {
                ex = ex1;
            }
            throw passThrough(ex);
        }
        RuntimeException ex;
        block49: {
            String text;
            try {
                // String.format fills the pattern's placeholders from args in order; an
                // IllegalFormatException it raises is itself an IllegalArgumentException and
                // leaves through passThrough unchanged.
                text = String.format(message, args);
                switch (code) {
                    case 2:
                    case 9:
                        break;
                    default:
                        ex = new IllegalArgumentException(text);
                        break block49;
                }
            } catch (IllegalArgumentException ex1) {
                throw passThrough(ex1);
            }
            ex = new IllegalStateException(text);
        }
        throw ex;
    }

    /**
     * Returns its argument unchanged, so each catch block can write throw passThrough(ex) and
     * rethrow the same IllegalArgumentException object with its original stack trace.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes an entry of the string table once and caches the interned result.
    private static String decrypt(int selector, int seed, int key) {
        // Only the low 16 bits of the XOR pick the slot; for example selector 0x17c40 with key 0x1
        // gives 0x17c40 ^ 0x1 ^ 0x7c46 = 0x10007, masked to slot 7. A slot of 33 or more throws
        // ArrayIndexOutOfBoundsException.
        int slot = (selector ^ key ^ 0x7c46) & 65535;
        // A slot is decoded the first time it is asked for and later calls return the cached
        // string; seed does not affect the slot, so the seed of the first call decides what a slot
        // holds from then on.
        if (internedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded character picks a per-string shift from a fixed
            // table of 256 entries; the default branch covers 255.
            switch (chars[0] & 255) {
                case 0: {
                    offset = 107;
                    break;
                }
                case 1: {
                    offset = 136;
                    break;
                }
                case 2: {
                    offset = 184;
                    break;
                }
                case 3: {
                    offset = 181;
                    break;
                }
                case 4: {
                    offset = 60;
                    break;
                }
                case 5: {
                    offset = 112;
                    break;
                }
                case 6: {
                    offset = 168;
                    break;
                }
                case 7: {
                    offset = 206;
                    break;
                }
                case 8: {
                    offset = 27;
                    break;
                }
                case 9: {
                    offset = 5;
                    break;
                }
                case 10: {
                    offset = 7;
                    break;
                }
                case 11: {
                    offset = 97;
                    break;
                }
                case 12: {
                    offset = 204;
                    break;
                }
                case 13: {
                    offset = 235;
                    break;
                }
                case 14: {
                    offset = 223;
                    break;
                }
                case 15: {
                    offset = 218;
                    break;
                }
                case 16: {
                    offset = 163;
                    break;
                }
                case 17: {
                    offset = 142;
                    break;
                }
                case 18: {
                    offset = 51;
                    break;
                }
                case 19: {
                    offset = 171;
                    break;
                }
                case 20: {
                    offset = 230;
                    break;
                }
                case 21: {
                    offset = 29;
                    break;
                }
                case 22: {
                    offset = 201;
                    break;
                }
                case 23: {
                    offset = 126;
                    break;
                }
                case 24: {
                    offset = 48;
                    break;
                }
                case 25: {
                    offset = 3;
                    break;
                }
                case 26: {
                    offset = 90;
                    break;
                }
                case 27: {
                    offset = 216;
                    break;
                }
                case 28: {
                    offset = 172;
                    break;
                }
                case 29: {
                    offset = 4;
                    break;
                }
                case 30: {
                    offset = 156;
                    break;
                }
                case 31: {
                    offset = 9;
                    break;
                }
                case 32: {
                    offset = 116;
                    break;
                }
                case 33: {
                    offset = 106;
                    break;
                }
                case 34: {
                    offset = 77;
                    break;
                }
                case 35: {
                    offset = 253;
                    break;
                }
                case 36: {
                    offset = 40;
                    break;
                }
                case 37: {
                    offset = 187;
                    break;
                }
                case 38: {
                    offset = 129;
                    break;
                }
                case 39: {
                    offset = 155;
                    break;
                }
                case 40: {
                    offset = 93;
                    break;
                }
                case 41: {
                    offset = 111;
                    break;
                }
                case 42: {
                    offset = 231;
                    break;
                }
                case 43: {
                    offset = 94;
                    break;
                }
                case 44: {
                    offset = 238;
                    break;
                }
                case 45: {
                    offset = 200;
                    break;
                }
                case 46: {
                    offset = 12;
                    break;
                }
                case 47: {
                    offset = 190;
                    break;
                }
                case 48: {
                    offset = 229;
                    break;
                }
                case 49: {
                    offset = 11;
                    break;
                }
                case 50: {
                    offset = 56;
                    break;
                }
                case 51: {
                    offset = 86;
                    break;
                }
                case 52: {
                    offset = 243;
                    break;
                }
                case 53: {
                    offset = 34;
                    break;
                }
                case 54: {
                    offset = 54;
                    break;
                }
                case 55: {
                    offset = 16;
                    break;
                }
                case 56: {
                    offset = 246;
                    break;
                }
                case 57: {
                    offset = 91;
                    break;
                }
                case 58: {
                    offset = 89;
                    break;
                }
                case 59: {
                    offset = 162;
                    break;
                }
                case 60: {
                    offset = 143;
                    break;
                }
                case 61: {
                    offset = 214;
                    break;
                }
                case 62: {
                    offset = 99;
                    break;
                }
                case 63: {
                    offset = 13;
                    break;
                }
                case 64: {
                    offset = 251;
                    break;
                }
                case 65: {
                    offset = 195;
                    break;
                }
                case 66: {
                    offset = 14;
                    break;
                }
                case 67: {
                    offset = 65;
                    break;
                }
                case 68: {
                    offset = 81;
                    break;
                }
                case 69: {
                    offset = 71;
                    break;
                }
                case 70: {
                    offset = 47;
                    break;
                }
                case 71: {
                    offset = 177;
                    break;
                }
                case 72: {
                    offset = 102;
                    break;
                }
                case 73: {
                    offset = 221;
                    break;
                }
                case 74: {
                    offset = 79;
                    break;
                }
                case 75: {
                    offset = 211;
                    break;
                }
                case 76: {
                    offset = 148;
                    break;
                }
                case 77: {
                    offset = 242;
                    break;
                }
                case 78: {
                    offset = 122;
                    break;
                }
                case 79: {
                    offset = 240;
                    break;
                }
                case 80: {
                    offset = 59;
                    break;
                }
                case 81: {
                    offset = 250;
                    break;
                }
                case 82: {
                    offset = 105;
                    break;
                }
                case 83: {
                    offset = 41;
                    break;
                }
                case 84: {
                    offset = 68;
                    break;
                }
                case 85: {
                    offset = 215;
                    break;
                }
                case 86: {
                    offset = 33;
                    break;
                }
                case 87: {
                    offset = 191;
                    break;
                }
                case 88: {
                    offset = 1;
                    break;
                }
                case 89: {
                    offset = 160;
                    break;
                }
                case 90: {
                    offset = 119;
                    break;
                }
                case 91: {
                    offset = 248;
                    break;
                }
                case 92: {
                    offset = 21;
                    break;
                }
                case 93: {
                    offset = 174;
                    break;
                }
                case 94: {
                    offset = 39;
                    break;
                }
                case 95: {
                    offset = 24;
                    break;
                }
                case 96: {
                    offset = 197;
                    break;
                }
                case 97: {
                    offset = 179;
                    break;
                }
                case 98: {
                    offset = 165;
                    break;
                }
                case 99: {
                    offset = 125;
                    break;
                }
                case 100: {
                    offset = 134;
                    break;
                }
                case 101: {
                    offset = 237;
                    break;
                }
                case 102: {
                    offset = 135;
                    break;
                }
                case 103: {
                    offset = 80;
                    break;
                }
                case 104: {
                    offset = 252;
                    break;
                }
                case 105: {
                    offset = 95;
                    break;
                }
                case 106: {
                    offset = 0;
                    break;
                }
                case 107: {
                    offset = 173;
                    break;
                }
                case 108: {
                    offset = 38;
                    break;
                }
                case 109: {
                    offset = 150;
                    break;
                }
                case 110: {
                    offset = 188;
                    break;
                }
                case 111: {
                    offset = 32;
                    break;
                }
                case 112: {
                    offset = 170;
                    break;
                }
                case 113: {
                    offset = 185;
                    break;
                }
                case 114: {
                    offset = 232;
                    break;
                }
                case 115: {
                    offset = 176;
                    break;
                }
                case 116: {
                    offset = 35;
                    break;
                }
                case 117: {
                    offset = 57;
                    break;
                }
                case 118: {
                    offset = 63;
                    break;
                }
                case 119: {
                    offset = 43;
                    break;
                }
                case 120: {
                    offset = 249;
                    break;
                }
                case 121: {
                    offset = 199;
                    break;
                }
                case 122: {
                    offset = 239;
                    break;
                }
                case 123: {
                    offset = 220;
                    break;
                }
                case 124: {
                    offset = 149;
                    break;
                }
                case 125: {
                    offset = 45;
                    break;
                }
                case 126: {
                    offset = 159;
                    break;
                }
                case 127: {
                    offset = 17;
                    break;
                }
                case 128: {
                    offset = 28;
                    break;
                }
                case 129: {
                    offset = 226;
                    break;
                }
                case 130: {
                    offset = 234;
                    break;
                }
                case 131: {
                    offset = 74;
                    break;
                }
                case 132: {
                    offset = 154;
                    break;
                }
                case 133: {
                    offset = 121;
                    break;
                }
                case 134: {
                    offset = 73;
                    break;
                }
                case 135: {
                    offset = 55;
                    break;
                }
                case 136: {
                    offset = 167;
                    break;
                }
                case 137: {
                    offset = 245;
                    break;
                }
                case 138: {
                    offset = 61;
                    break;
                }
                case 139: {
                    offset = 144;
                    break;
                }
                case 140: {
                    offset = 254;
                    break;
                }
                case 141: {
                    offset = 151;
                    break;
                }
                case 142: {
                    offset = 83;
                    break;
                }
                case 143: {
                    offset = 69;
                    break;
                }
                case 144: {
                    offset = 194;
                    break;
                }
                case 145: {
                    offset = 241;
                    break;
                }
                case 146: {
                    offset = 212;
                    break;
                }
                case 147: {
                    offset = 213;
                    break;
                }
                case 148: {
                    offset = 153;
                    break;
                }
                case 149: {
                    offset = 98;
                    break;
                }
                case 150: {
                    offset = 108;
                    break;
                }
                case 151: {
                    offset = 46;
                    break;
                }
                case 152: {
                    offset = 23;
                    break;
                }
                case 153: {
                    offset = 131;
                    break;
                }
                case 154: {
                    offset = 84;
                    break;
                }
                case 155: {
                    offset = 36;
                    break;
                }
                case 156: {
                    offset = 152;
                    break;
                }
                case 157: {
                    offset = 225;
                    break;
                }
                case 158: {
                    offset = 37;
                    break;
                }
                case 159: {
                    offset = 8;
                    break;
                }
                case 160: {
                    offset = 224;
                    break;
                }
                case 161: {
                    offset = 219;
                    break;
                }
                case 162: {
                    offset = 123;
                    break;
                }
                case 163: {
                    offset = 96;
                    break;
                }
                case 164: {
                    offset = 124;
                    break;
                }
                case 165: {
                    offset = 42;
                    break;
                }
                case 166: {
                    offset = 127;
                    break;
                }
                case 167: {
                    offset = 209;
                    break;
                }
                case 168: {
                    offset = 157;
                    break;
                }
                case 169: {
                    offset = 140;
                    break;
                }
                case 170: {
                    offset = 145;
                    break;
                }
                case 171: {
                    offset = 161;
                    break;
                }
                case 172: {
                    offset = 49;
                    break;
                }
                case 173: {
                    offset = 76;
                    break;
                }
                case 174: {
                    offset = 85;
                    break;
                }
                case 175: {
                    offset = 128;
                    break;
                }
                case 176: {
                    offset = 178;
                    break;
                }
                case 177: {
                    offset = 70;
                    break;
                }
                case 178: {
                    offset = 217;
                    break;
                }
                case 179: {
                    offset = 147;
                    break;
                }
                case 180: {
                    offset = 30;
                    break;
                }
                case 181: {
                    offset = 132;
                    break;
                }
                case 182: {
                    offset = 236;
                    break;
                }
                case 183: {
                    offset = 189;
                    break;
                }
                case 184: {
                    offset = 193;
                    break;
                }
                case 185: {
                    offset = 183;
                    break;
                }
                case 186: {
                    offset = 10;
                    break;
                }
                case 187: {
                    offset = 198;
                    break;
                }
                case 188: {
                    offset = 146;
                    break;
                }
                case 189: {
                    offset = 64;
                    break;
                }
                case 190: {
                    offset = 114;
                    break;
                }
                case 191: {
                    offset = 82;
                    break;
                }
                case 192: {
                    offset = 104;
                    break;
                }
                case 193: {
                    offset = 192;
                    break;
                }
                case 194: {
                    offset = 20;
                    break;
                }
                case 195: {
                    offset = 88;
                    break;
                }
                case 196: {
                    offset = 44;
                    break;
                }
                case 197: {
                    offset = 78;
                    break;
                }
                case 198: {
                    offset = 75;
                    break;
                }
                case 199: {
                    offset = 169;
                    break;
                }
                case 200: {
                    offset = 137;
                    break;
                }
                case 201: {
                    offset = 109;
                    break;
                }
                case 202: {
                    offset = 139;
                    break;
                }
                case 203: {
                    offset = 186;
                    break;
                }
                case 204: {
                    offset = 53;
                    break;
                }
                case 205: {
                    offset = 203;
                    break;
                }
                case 206: {
                    offset = 118;
                    break;
                }
                case 207: {
                    offset = 15;
                    break;
                }
                case 208: {
                    offset = 130;
                    break;
                }
                case 209: {
                    offset = 22;
                    break;
                }
                case 210: {
                    offset = 120;
                    break;
                }
                case 211: {
                    offset = 67;
                    break;
                }
                case 212: {
                    offset = 26;
                    break;
                }
                case 213: {
                    offset = 66;
                    break;
                }
                case 214: {
                    offset = 166;
                    break;
                }
                case 215: {
                    offset = 101;
                    break;
                }
                case 216: {
                    offset = 62;
                    break;
                }
                case 217: {
                    offset = 210;
                    break;
                }
                case 218: {
                    offset = 19;
                    break;
                }
                case 219: {
                    offset = 52;
                    break;
                }
                case 220: {
                    offset = 103;
                    break;
                }
                case 221: {
                    offset = 115;
                    break;
                }
                case 222: {
                    offset = 25;
                    break;
                }
                case 223: {
                    offset = 205;
                    break;
                }
                case 224: {
                    offset = 182;
                    break;
                }
                case 225: {
                    offset = 180;
                    break;
                }
                case 226: {
                    offset = 138;
                    break;
                }
                case 227: {
                    offset = 100;
                    break;
                }
                case 228: {
                    offset = 92;
                    break;
                }
                case 229: {
                    offset = 222;
                    break;
                }
                case 230: {
                    offset = 228;
                    break;
                }
                case 231: {
                    offset = 110;
                    break;
                }
                case 232: {
                    offset = 31;
                    break;
                }
                case 233: {
                    offset = 50;
                    break;
                }
                case 234: {
                    offset = 2;
                    break;
                }
                case 235: {
                    offset = 227;
                    break;
                }
                case 236: {
                    offset = 207;
                    break;
                }
                case 237: {
                    offset = 208;
                    break;
                }
                case 238: {
                    offset = 255;
                    break;
                }
                case 239: {
                    offset = 158;
                    break;
                }
                case 240: {
                    offset = 247;
                    break;
                }
                case 241: {
                    offset = 113;
                    break;
                }
                case 242: {
                    offset = 87;
                    break;
                }
                case 243: {
                    offset = 202;
                    break;
                }
                case 244: {
                    offset = 133;
                    break;
                }
                case 245: {
                    offset = 141;
                    break;
                }
                case 246: {
                    offset = 117;
                    break;
                }
                case 247: {
                    offset = 72;
                    break;
                }
                case 248: {
                    offset = 196;
                    break;
                }
                case 249: {
                    offset = 175;
                    break;
                }
                case 250: {
                    offset = 58;
                    break;
                }
                case 251: {
                    offset = 244;
                    break;
                }
                case 252: {
                    offset = 233;
                    break;
                }
                case 253: {
                    offset = 18;
                    break;
                }
                case 254: {
                    offset = 164;
                    break;
                }
                default: {
                    offset = 6;
                }
            }
            int shift = offset;
            // Both lane keys come from seed ^ key: the low byte for even positions and the next
            // byte for odd positions, each reduced by shift. For example mixed = 0x1234 and shift
            // 6 give evenKey 0x34 - 6 = 46 and oddKey 0x12 - 6 = 12.
            int mixed = seed ^ key;
            int evenKey = (mixed & 255) - shift;
            // The subtraction can reach -255; adding 256 brings it back into 0 to 255.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 65535) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two lanes. After each character its lane key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so each key
            // depends on every earlier character of its lane; rotating 46 (00101110) gives 197
            // (11000101) before that XOR.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    int pos = i;
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                    continue;
                }
                int pos = i;
                chars[pos] = (char) (chars[pos] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
            // Interned and cached, so repeated calls for the same slot return the identical String
            // instance.
            internedStrings[slot] = new String(chars).intern();
        }
        return internedStrings[slot];
    }

    /**
     * Throws any Throwable without declaring it: T is inferred as RuntimeException at each call
     * site and the cast is erased at run time, so checked exceptions unwrapped from reflective
     * calls leave the accessors unchanged. It never returns; the RuntimeException return type only
     * lets callers end a catch block with throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
