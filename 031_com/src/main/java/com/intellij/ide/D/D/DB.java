/*
 * Builds display strings from a node and a context: plain text, a composed label, messages about a
 * start date and an end date, a formatted attribute value, and a message built from text a
 * provider returns. The methods mix their long key with fixed constants, often split the result
 * into an int, a 24-bit int and a byte, and pass these pieces to methods obtained from bo.d. Those
 * methods are called through reflection, and InvocationTargetException is unwrapped so the
 * callee's own exception surfaces. Null arguments are passed on as integer codes, and the static
 * D(int) turns a code into an exception. Message patterns come from decodeString, which decodes
 * entries of the table that the static initializer fills, and caches them.
 */
package com.intellij.ide.D.D;

import com.intellij.BundleBase;
import com.intellij.ide.D.C.AR;
import com.intellij.ide.D.C.Ad;
import com.intellij.ide.D.C.KM;
import com.intellij.ide.D.C.Kd;
import com.intellij.ide.D.C.bo;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls to other members are dispatched reflectively through bo, resolved by key.
public final class DB implements Z {
    /**
     * Owner passed to the constructor and set once, since the field is final. When the owner is
     * null, the error report runs before the assignment.
     */
    @NotNull
    private final U D;
    /**
     * Raw entries produced by the static initializer, 33 slots in reading order. decodeString
     * selects one by slot and decodes it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A slot stays null until decodeString first decodes it, and
     * after that the stored interned string is returned directly.
     */
    private static final String[] decodedStrings;

    // Decrypts the string table that decodeString reads from.
    static {
        // Results are collected in the order the segments are read. count is the next free slot.
        String[] decrypted = new String[33];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first segment length is given here. After each segment, the character at the
        // next position gives the length of the following segment, so the data is a chain of
        // length-prefixed parts.
        char partLength = '\u0018';
        // Starts at -1 because each step increments position before taking a substring, so the
        // first segment begins at index 0.
        int position = -1;
        outer:
        while (true) {
            // The first group of segments is unmasked with key 37. The second group, set up
            // further down, uses 67.
            int key = 37;
            position++;
            String part = data.substring(position, position + partLength);
            // stage is -1 while the first group is read and 0 once the second group starts. It
            // decides whether reaching the end of the data switches to the second group or ends
            // the block.
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over character positions. Positions 0, 6 and 7
                    // all use 97, and positions 4 and 5 both use 53.
                    switch (index % 7) {
                        case 0:
                            mask = 97;
                            break;
                        case 1:
                            mask = 6;
                            break;
                        case 2:
                            mask = 44;
                            break;
                        case 3:
                            mask = 71;
                            break;
                        case 4:
                            mask = 53;
                            break;
                        case 5:
                            mask = 53;
                            break;
                        default:
                            mask = 97;
                            break;
                    }
                    // Each character is XORed with key XOR mask. For example, with key 37 at
                    // position 1 the character is XORed with 37 ^ 6 = 35.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning lets equal values share one String instance.
                String value = new String(chars).intern();
                decrypted[count++] = value;
                position += partLength;
                // When data remains, the next length is read. In the first group the outer loop
                // then restarts with key 37. In the second group control falls through and keeps
                // reading with key 67.
                if (position < dataLength) {
                    partLength = data.charAt(position);
                    if (stage != 0) {
                        continue outer;
                    }
                } else if (stage == 0) {
                    break outer;
                } else {
                    // The end of the data while in the first group switches to the second group.
                    // That group starts with a length of 12, and position is reset so its first
                    // segment begins at index 0.
                    data = "";
                    dataLength = "".length();
                    partLength = '\f';
                    position = -1;
                }
                key = 67;
                position++;
                part = data.substring(position, position + partLength);
                stage = 0;
            }
        }
        // The static fields are assigned only after both groups are read. Class initialization
        // completes this before any static method of the class runs from outside the initializer.
        encodedStrings = decrypted;
        // Same length as the raw table, so the slots line up one to one.
        decodedStrings = new String[33];
    }

    /**
     * Stores the owner after checking it. A null owner goes to D(0). Code 0 matches no case there,
     * so when Di.D() returns null the reporter builds three default arguments and throws
     * IllegalArgumentException, and the field is never assigned.
     */
    public DB(@NotNull long key, @NotNull U owner) {
        // The test is made at run time because the NotNull annotation does not stop a caller from
        // passing null.
        if (owner == null) {
            D(0);
        }
        this.D = owner;
    }

    /**
     * Returns the text for node. With a positive key, a null node is first reported with code 1.
     * Then a value is read from this instance through bo.c, and the method that bo.d resolves is
     * invoked on it with node as the only argument. With a key of zero or below, node itself is
     * cast to String as the result. For a non-negative key a null text is reported with code 2.
     * The integers passed in these checks follow the numbering that D(int) handles.
     */
    @Override
    @NlsSafe
    @NotNull
    public String D(@NotNull com.intellij.ide.D.c node, long key) {
        // Any throwable, including one unwrapped from InvocationTargetException, leaves through
        // sneakyThrow unchanged. Callers therefore see the exception the callee raised, not a
        // reflection wrapper.
        try {
            Object value = node;
            if (key > 0L) {
                if (value == null) {
                    Object[] args = bo.a(1);
                    // The same static method key is used again below for code 2, so both checks go
                    // to one target.
                    Method method = bo.d(4835103072000065997L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the target exception lets an argument error raised by the
                        // invoked method propagate as that method threw it.
                        throw e.getTargetException();
                    }
                }
                // bo.c(...).get(this) reads a value from this instance, and that value becomes the
                // receiver of the method resolved next.
                Object owner = bo.c(4838875454493123773L, key).get(this);
                Object[] args = bo.a(node);
                Method method = bo.d(4823806158668438399L, key);
                try {
                    value = method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For a key of zero or below, this cast applies to node itself.
            String text = (String) value;
            // A negative key skips this check, so only keys of zero or above insist on a non-null
            // result.
            if (key >= 0L && text == null) {
                Object[] args = bo.a(2);
                Method method = bo.d(4835103072000065997L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up nullable text for node. lookupKey is derived from key, and a null node is reported
     * with code 3. The resolved method is then invoked on a value read from this instance, with
     * lookupKey and node as arguments, and its String result is returned as is, null included.
     */
    @Override
    @Nullable
    public String A(@NotNull com.intellij.ide.D.c node, long key) {
        try {
            // XOR with a fixed constant gives each callee its own key derived from the caller's
            // key. Every derived key in this class is made this way, while bo.d and bo.c always
            // receive the caller's key itself.
            long lookupKey = key ^ 0x563d187329f2L;
            if (node == null) {
                Object[] args = bo.a(3);
                Method method = bo.d(-7811315483103588020L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object owner = bo.c(-7807483898731449284L, key).get(this);
            Object[] args = bo.a(lookupKey, node);
            Method method = bo.d(-7807458115792967465L, key);
            try {
                return (String) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses one of two messages, or none, from up to three Boolean checks on context. Take a
     * positive key with Di.D() returning null. If the first check is true, or it is false and the
     * second is true, the first pattern is formatted with no parameters. Otherwise the third check
     * decides: true returns the second message and false returns null. Both patterns come from
     * decodeString and are formatted by the same resolved static method.
     */
    @Override
    @Nullable
    public String C(@NotNull long key, @NotNull com.intellij.D.X.C context) {
        try {
            // The split works like this: high holds bits 32 and up, middle holds the 24 bits from
            // bit 8 to 31, and low holds the bottom 8 bits as a byte. A derived key of 0x123456789
            // gives high 1, middle 0x234567 and low 0x89, which is the byte -119. The helpers
            // rebuild the same value from these parts.
            long firstKey = key ^ 0x7b010e76b7f7L;
            int firstHigh = (int) (firstKey >>> 32);
            int firstMiddle = (int) (firstKey << 32 >>> 40);
            int firstLow = (int) (firstKey << 56 >>> 56);
            long secondKey = key ^ 0x55a8152a170bL;
            long messageKey = key ^ 0x3c867d810f09L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMiddle = (int) (messageKey << 32 >>> 40);
            int messageLow = (int) (messageKey << 56 >>> 56);
            long thirdKey = key ^ 0x142543be6442L;
            // Here flags is only compared with null. When it is non-null, the null check, the
            // second check and the early message are all skipped. A positive key then returns the
            // second message exactly when the first check is true.
            com.intellij.ide.D.J[] flags = Di.D();
            // A null context is reported with code 4 only when Di.D() also returns null.
            if (flags == null && context == null) {
                Object[] args = bo.a(4);
                Method method = bo.d(-2380180916097426397L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The first check passes the three parts and context to a static method that returns a
            // Boolean. The result is held as 1 or 0 in state so that the same int can later carry
            // messageHigh.
            Object[] args = bo.a(firstHigh, firstMiddle, (byte) firstLow, context);
            Method method = bo.d(-2393598456776064354L, key);
            int state;
            try {
                state = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second check runs only after a false first check. A true first check never
            // invokes it.
            if (key > 0L && flags == null && state == 0) {
                args = bo.a(secondKey, context);
                method = bo.d(-2393381902309913615L, key);
                try {
                    state = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flags == null) {
                if (state != 0) {
                    // First message: a decodeString pattern with an empty parameter array,
                    // formatted by the method resolved under the same key as the final call.
                    args = bo.a(messageHigh, messageMiddle, (byte) messageLow,
                            decodeString(-323087550 + -(char) -2646, 323087550 + (char) -4305, (int) key), new Object[0]);
                    method = bo.d(-2527232225618157117L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reached only when the earlier checks left state at 0.
                args = bo.a(thirdKey, context);
                method = bo.d(-2393482945426532428L, key);
                try {
                    state = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For a positive key, state is reused to carry messageHigh, so the final call gets the
            // same three parts as the first message. For a key of zero or below, state keeps its 0
            // or 1 and is passed as the high part instead.
            if (key > 0L) {
                if (state == 0) {
                    return null;
                }
                state = messageHigh;
            }
            // Second message: same format method as the first, but a different index into
            // decodeString, so a different slot.
            args = bo.a(state, messageMiddle, (byte) messageLow,
                    decodeString(-323087550 + -(char) -2647, 323087550 + (char) -20082, (int) key), new Object[0]);
            method = bo.d(-2527232225618157117L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the 64-bit key from its parts and reports a null context with code 5 when Di.D()
     * returns null. It then invokes the resolved method on context with lookupKey and returns its
     * Boolean unboxed.
     */
    private static boolean D(@NotNull int keyHigh, int keyMiddle, byte keyLow, @NotNull com.intellij.D.X.C context) {
        try {
            // This reverses the split done in the callers. High moves to the top 32 bits and
            // middle's 24 bits go to bits 8 to 31. The <<56 >>>56 pair masks low to 8 bits, so a
            // negative byte does not sign-extend. Parts 1, 0x234567 and (byte) 0x89 give
            // 0x123456789.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long lookupKey = key ^ 0x10205fa143d9L;
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(5);
                Method method = bo.d(7566220067179850708L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = bo.a(lookupKey);
            Method method = bo.d(7729410853697123829L, key);
            try {
                return (Boolean) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits a derived key into three parts and passes them to a method invoked on context itself,
     * returning its Boolean. A null context is reported with code 6 when Di.D() returns null.
     */
    private static boolean isContextMatched(@NotNull long key, @NotNull com.intellij.D.X.C context) {
        try {
            long lookupKey = key ^ 0xde5fecd9c2eL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMiddle = (int) (lookupKey << 32 >>> 40);
            int lookupLow = (int) (lookupKey << 56 >>> 56);
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(6);
                Method method = bo.d(-3892038369194849496L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = bo.a(lookupHigh, lookupMiddle, (byte) lookupLow);
            Method method = bo.d(-4017863928515160178L, key);
            try {
                return (Boolean) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a Boolean flag from the attributes of a Dp context. The attributes object comes from a
     * method invoked on the Dp, and the value is looked up in it with a new Dj and valueKey.
     * Boolean.TRUE.equals makes a null or non-Boolean value count as false.
     */
    private static boolean K(@NotNull long key, @NotNull com.intellij.D.X.C context) {
        try {
            long attributesKey = key ^ 0x6e06272755b2L;
            long valueKey = key ^ 0x6118a548d9a3L;
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(7);
                Method method = bo.d(-4992818306560346015L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // When Di.D() returns null, a context that is not a Dp yields false. When it returns
            // non-null, the cast below runs for any context.
            if (flags == null && !(context instanceof com.intellij.ide.D.C.Dp)) {
                return false;
            }
            com.intellij.ide.D.C.Dp dp = (com.intellij.ide.D.C.Dp) context;
            Object[] args = bo.a(attributesKey);
            Method method = bo.d(-5149818719748406474L, key);
            Object attributes;
            try {
                attributes = method.invoke(dp, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = bo.a(new com.intellij.ide.D.C.Dj(), valueKey);
            method = bo.d(-5149610125666589394L, key);
            Object value;
            try {
                value = method.invoke(attributes, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a label from context and formats it into a pattern from decodeString. The Dp branch
     * needs a non-negative key, Di.D() returning null and a Dp context. There the label is the
     * second attribute value, followed by a separator and the first value when the first value is
     * non-empty. Otherwise the label comes from one method invoked on context. For a non-negative
     * key, a non-null formatted result is returned. A null result, or a non-null Di.D(), leads to
     * a reporting call with 9 or 1.
     */
    @Override
    @NlsSafe
    @NotNull
    public String A(@NotNull long key, @NotNull com.intellij.D.X.C context) {
        try {
            long attributesKey = key ^ 0x5c609495270fL;
            long valueKey = key ^ 0x537e16faab1eL;
            long textKey = key ^ 0x5a4bf128002bL;
            long formatKey = key ^ 0x1ac58d8d19f6L;
            int formatHigh = (int) (formatKey >>> 32);
            int formatMiddle = (int) (formatKey << 32 >>> 40);
            int formatLow = (int) (formatKey << 56 >>> 56);
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(8);
                Method method = bo.d(-4032762004755887396L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text;
            // If any condition fails (a negative key, a non-null Di.D() or another context type),
            // the label comes from the single call on context instead.
            if (key >= 0L && flags == null && context instanceof com.intellij.ide.D.C.Dp) {
                com.intellij.ide.D.C.Dp dp = (com.intellij.ide.D.C.Dp) context;
                Object[] args = bo.a(attributesKey);
                Method method = bo.d(-3876164079537147509L, key);
                Ad attributes;
                try {
                    attributes = (Ad) method.invoke(dp, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Both lookups use the same resolved method and valueKey. They differ only in the
                // new Da or Kd object passed first.
                args = bo.a(new com.intellij.ide.D.C.Da(), valueKey);
                method = bo.d(-3875951414361385069L, key);
                Object first;
                try {
                    first = method.invoke(attributes, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // String.valueOf turns a null lookup result into the text null. The emptiness test
                // below therefore drops the suffix only for an empty string.
                String firstText = String.valueOf(first);
                args = bo.a(new Kd(), valueKey);
                method = bo.d(-3875951414361385069L, key);
                Object second;
                try {
                    second = method.invoke(attributes, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String secondText = String.valueOf(second);
                String suffix;
                // Example: a first value "b" and a second value "a" give a, then the separator,
                // then b. An empty first value gives just a.
                if (StringUtil.isEmpty(firstText)) {
                    suffix = "";
                } else {
                    suffix = decodeString(481420110 - (char) -10263, -481420110 - -29820, (int) key) + firstText;
                }
                text = secondText + suffix;
            } else {
                // With a negative key, the flags array itself is the argument array for this call.
                // Otherwise the single argument is textKey.
                Object[] args = key < 0L ? flags : bo.a(textKey);
                Method method = bo.d(-3888280518416459438L, key);
                try {
                    text = (String) method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // result starts as the pattern, and for a negative key it is returned unformatted.
            String result = decodeString(481420110 - (char) -10262, 481420110 - (char) -23408, (int) key);
            if (key >= 0L) {
                // errorCode 1 applies when Di.D() is non-null and formatting is skipped. It
                // becomes 9 when formatting returned null.
                int errorCode = 1;
                if (flags == null) {
                    // The label is the only parameter, in a new Object array.
                    Object[] args = bo.a(formatHigh, formatMiddle, (byte) formatLow, result, new Object[]{text});
                    Method method = bo.d(-3885953446644271300L, key);
                    try {
                        result = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (result != null) {
                        return result;
                    }
                    errorCode = 9;
                }
                // Uses the same static method key as the null-context check above, now with code 1
                // or 9. In the numbering of D(int), 9 is one of the two codes that lead to
                // IllegalStateException.
                Object[] args = bo.a(errorCode);
                Method method = bo.d(-4032762004755887396L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Produces a message about a start date and an end date read from context through two static
     * lookups. With a positive key and Di.D() returning null, a missing start or end date returns
     * null. Otherwise a new Date holding the current time is compared with the end date through a
     * method resolved by bo.d. A true result selects the message formatted with the start date,
     * and a false result the message formatted with the end date. Each date is rendered by
     * DateFormatUtil.formatDate.
     */
    @Override
    @NlsSafe
    @Nullable
    public String D(@NotNull com.intellij.D.X.C context, long key) {
        try {
            long startKey = key ^ 0x18205fe7f4ddL;
            int startHigh = (int) (startKey >>> 32);
            int startMiddle = (int) (startKey << 32 >>> 40);
            int startLow = (int) (startKey << 56 >>> 56);
            long endKey = key ^ 0x52e44d410683L;
            int endHigh = (int) (endKey >>> 32);
            int endMiddle = (int) (endKey << 32 >>> 40);
            int endLow = (int) (endKey << 56 >>> 56);
            long messageKey = key ^ 0x478a53ac2290L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMiddle = (int) (messageKey << 32 >>> 40);
            int messageLow = (int) (messageKey << 56 >>> 56);
            // A null context is reported with code 10 when Di.D() returns null.
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(10);
                Method method = bo.d(-905613725481537094L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The start-date lookup passes the parts before context, and the end-date lookup below
            // passes context second. These are the parameter orders declared by the two static
            // Date helpers in this class.
            Object[] args = bo.a(startHigh, startMiddle, (byte) startLow, context);
            Method method = bo.d(-905569341596572259L, key);
            Date startDate;
            try {
                startDate = (Date) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = bo.a(endHigh, context, endMiddle, (byte) endLow);
            method = bo.d(-913890686217666162L, key);
            Date endDate;
            try {
                endDate = (Date) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // target and compareArgs default to startDate and the flags array. A positive key
            // replaces compareArgs with the end date. If Di.D() also returns null, target becomes
            // the current time.
            Date target = startDate;
            Object[] compareArgs = flags;
            if (key > 0L) {
                if (flags == null) {
                    if (target == null) {
                        return null;
                    }
                    target = endDate;
                    if (target == null) {
                        return null;
                    }
                    // Here the end date is only checked for null, and target is then reset to the
                    // current time for the comparison.
                    target = new Date();
                }
                compareArgs = bo.a(endDate);
            }
            method = bo.d(-1044765307354034697L, key);
            int state;
            try {
                // The Boolean result is kept as 1 or 0, so state can later carry messageHigh.
                state = ((Boolean) method.invoke(target, compareArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Example with a positive key and both dates present: a true comparison returns the
            // message with formatDate(startDate). A false one sets state to messageHigh and
            // formats the second pattern with formatDate(endDate).
            if (key >= 0L) {
                if (state != 0) {
                    args = bo.a(messageHigh, messageMiddle, (byte) messageLow,
                            decodeString(-1030734480 - 3435, -1030734480 - -924, (int) key),
                            new Object[]{DateFormatUtil.formatDate(startDate)});
                    method = bo.d(-1048198923057820582L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                state = messageHigh;
            }
            // For a negative key this is the only message, and state still holds the comparison
            // result as the high part.
            args = bo.a(state, messageMiddle, (byte) messageLow,
                    decodeString(-1030734480 - 3436, -1030734480 - 2007, (int) key),
                    new Object[]{DateFormatUtil.formatDate(endDate)});
            method = bo.d(-1048198923057820582L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key and reports a null context with code 11 when Di.D() returns null. It then
     * returns the Date produced by a method invoked on context with lookupKey, passing null
     * through.
     */
    @Nullable
    private static Date A(@NotNull int keyHigh, int keyMiddle, byte keyLow, @NotNull com.intellij.D.X.C context) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long lookupKey = key ^ 0x23b39b828452L;
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(11);
                Method method = bo.d(554933677127337319L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = bo.a(lookupKey);
            Method method = bo.d(465196409206422214L, key);
            try {
                return (Date) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a Date from the attributes of a Dp context. It gets the attributes and a name from the
     * Dp, wraps the name with the marker parts in a new KM, and looks that up in the attributes
     * with valueKey. The result is cast to Date.
     */
    @Nullable
    private static Date D(@NotNull int keyHigh, @NotNull com.intellij.D.X.C context, int keyMiddle, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long attributesKey = key ^ 0x53cb07f51aeaL;
            long nameKey = key ^ 0x258746e9c08fL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMiddle = (int) (nameKey << 32 >>> 40);
            int nameLow = (int) (nameKey << 56 >>> 56);
            long markerKey = key ^ 0xea43cb40c62L;
            int markerHigh = (int) (markerKey >>> 32);
            int markerMiddle = (int) (markerKey << 32 >>> 40);
            int markerLow = (int) (markerKey << 56 >>> 56);
            long valueKey = key ^ 0x5cd5859a96fbL;
            com.intellij.ide.D.J[] flags = Di.D();
            // Unlike the other helpers, this null check does not depend on Di.D(). A null context
            // is reported with code 12 whenever it occurs.
            if (context == null) {
                Object[] args = bo.a(12);
                Method method = bo.d(-725695295883217095L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // When Di.D() returns null, a non-Dp context ends here with null instead of reaching
            // the cast below.
            if (flags == null && !(context instanceof com.intellij.ide.D.C.Dp)) {
                return null;
            }
            com.intellij.ide.D.C.Dp dp = (com.intellij.ide.D.C.Dp) context;
            Object[] args = bo.a(attributesKey);
            Method method = bo.d(-589946374499398546L, key);
            Ad attributes;
            try {
                attributes = (Ad) method.invoke(dp, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The name lookup passes its derived key as three parts, while the attributes lookup
            // passes attributesKey whole.
            args = bo.a(nameHigh, nameMiddle, (byte) nameLow);
            method = bo.d(-832721389368235565L, key);
            String name;
            try {
                name = (String) method.invoke(dp, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // KM receives the marker parts around the name, in the order high, middle, name, low.
            args = bo.a(new KM(markerHigh, markerMiddle, name, (byte) markerLow), valueKey);
            method = bo.d(-589737273617995146L, key);
            Object value;
            try {
                value = method.invoke(attributes, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null value is returned as null. A value of another type fails this cast with
            // ClassCastException.
            return (Date) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key and returns the String from a method invoked on context with lookupKey. A
     * null context is reported with code 13 when Di.D() returns null.
     */
    @Override
    @NlsSafe
    @Nullable
    public String W(@NotNull int keyHigh, int keyMiddle, byte keyLow, @NotNull com.intellij.D.X.C context) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long lookupKey = key ^ 0xa4dad5b118fL;
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(13);
                Method method = bo.d(2464790294730416352L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = bo.a(lookupKey);
            Method method = bo.d(2584198908434446859L, key);
            try {
                return (String) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats a text value read from the attributes of a Dp context. The value is looked up with a
     * new AR and valueKey and turned into text with toString. When the low byte of the key is
     * negative, the text becomes the single parameter of a pattern from decodeString. Otherwise
     * the text itself is passed as the pattern. A null context is reported with code 14 when
     * Di.D() returns null.
     */
    @Override
    @NlsSafe
    @Nullable
    public String K(@NotNull int keyHigh, int keyMiddle, byte keyLow, @NotNull com.intellij.D.X.C context) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long attributesKey = key ^ 0x342ced6fa00eL;
            long valueKey = key ^ 0x3b326f002c1fL;
            long formatKey = key ^ 0x7289f4779ef7L;
            int formatHigh = (int) (formatKey >>> 32);
            int formatMiddle = (int) (formatKey << 32 >>> 40);
            int formatLow = (int) (formatKey << 56 >>> 56);
            com.intellij.ide.D.J[] flags = Di.D();
            if (flags == null && context == null) {
                Object[] args = bo.a(14);
                Method method = bo.d(5695268053863878109L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text;
            // With a non-null Di.D(), this branch runs for any context and the cast assumes a Dp.
            if (flags != null || context instanceof com.intellij.ide.D.C.Dp) {
                com.intellij.ide.D.C.Dp dp = (com.intellij.ide.D.C.Dp) context;
                Object[] args = bo.a(attributesKey);
                Method method = bo.d(5563195693347485322L, key);
                Ad attributes;
                try {
                    attributes = (Ad) method.invoke(dp, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = bo.a(new AR(), valueKey);
                method = bo.d(5563268205409702034L, key);
                Object value;
                try {
                    value = method.invoke(attributes, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null value gives null text only when Di.D() returns null. Otherwise toString
                // is called on the value.
                if (flags == null && value == null) {
                    text = null;
                } else {
                    text = value.toString();
                }
                // A non-negative keyMiddle together with a non-null Di.D() discards the text read
                // above.
                if (keyMiddle >= 0 && flags != null) {
                    text = null;
                }
            } else {
                text = null;
            }
            String pattern = text;
            Object[] params = flags;
            // keyLow is negative exactly when bit 7 of the packed key is set. For example, 0x89
            // arrives as the byte -119 and takes this branch, while 0x09 does not.
            if (keyLow < 0) {
                if (flags == null) {
                    // When Di.D() returns null, missing text ends here with null and nothing is
                    // formatted.
                    if (text == null) {
                        return null;
                    }
                    pattern = decodeString(1699453620 - 3668, -1699453620 - -3999, (int) key);
                }
                params = new Object[]{text};
            }
            // When the low byte is non-negative, params stays the flags array. The format call
            // then receives the text as the pattern and flags as its parameters.
            Object[] args = bo.a(formatHigh, formatMiddle, (byte) formatLow, pattern, params);
            Method method = bo.d(5553846132199305277L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a message built from the text a provider returns for node, or null when the enabling
     * check is false. For a non-negative key, a null node is reported with code 16 and the check
     * is a static Boolean lookup on context. For a negative key, node itself is cast to Boolean.
     * When enabled, a service is fetched statically and a provider is obtained from it. The
     * provider is then asked for node's text.
     */
    @Override
    @Nullable
    public String D(@NotNull com.intellij.D.X.C context, @NotNull com.intellij.ide.D.c node, long key) {
        try {
            long checkKey = key ^ 0x28ef016985c5L;
            long serviceKey = key ^ 0x1a4355dbf921L;
            long providerKey = key ^ 0x1c58cfc64743L;
            long textKey = key ^ 0x1e3970c4a41dL;
            long formatKey = key ^ 0x41c169c29dc7L;
            int formatHigh = (int) (formatKey >>> 32);
            int formatMiddle = (int) (formatKey << 32 >>> 40);
            int formatLow = (int) (formatKey << 56 >>> 56);
            // This null-context check runs regardless of Di.D() and reports code 15.
            if (context == null) {
                Object[] args = bo.a(15);
                Method method = bo.d(5492592015811727085L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object value = node;
            // Only a non-negative key checks node for null and computes the flag through the
            // static lookup.
            if (key >= 0L) {
                if (value == null) {
                    Object[] args = bo.a(16);
                    Method method = bo.d(5492592015811727085L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = bo.a(checkKey, context);
                Method method = bo.d(5478209552681507135L, key);
                try {
                    value = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Unboxing means a null value throws NullPointerException here rather than counting as
            // false.
            boolean enabled = (Boolean) value;
            if (enabled) {
                // There are three chained reflective calls, each with its own derived key. A
                // static call yields the service, a call on the service yields the provider, and a
                // call on the provider yields the text.
                Object[] args = bo.a(serviceKey);
                Method method = bo.d(5646486465351088894L, key);
                Object service;
                try {
                    service = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = bo.a(providerKey);
                method = bo.d(5637857520816114027L, key);
                Object provider;
                try {
                    provider = method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // node is passed again here, next to textKey and the literal false.
                args = bo.a(textKey, node, false);
                method = bo.d(5593476679088426700L, key);
                String text;
                try {
                    text = (String) method.invoke(provider, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The provider text goes through BundleBase.replaceMnemonicAmpersand before it
                // becomes the only format parameter, so its mnemonic ampersands are handled as
                // BundleBase handles them.
                args = bo.a(formatHigh, formatMiddle, (byte) formatLow,
                        decodeString(-117569790 - -(char) -30641, 117569790 - (char) -8180, (int) key),
                        new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
                method = bo.d(5630355955714601741L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // When disabled, no service or provider calls are made.
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports an invalid argument or result by code.
    private static void D(int code) {
        // The low 32 bits of this fixed key, taken by the (int) casts, feed decodeString for every
        // pattern and argument here.
        long key = 127250457637894L;
        // When Di.D() returns null, each switch below picks one value per code. When it returns
        // non-null, the array size is the code itself and the later switches fall through.
        com.intellij.ide.D.J[] flags = Di.D();
        String pattern;
        // Codes 2 and 9 share one pattern and end in IllegalStateException. Every other code, 0
        // included, uses the default pattern and ends in IllegalArgumentException.
        switch (code) {
            case 2:
            case 9:
                pattern = decodeString(833474130 - (char) -9901, -833474130 - -(char) -7250, (int) key);
                break;
            default:
                pattern = decodeString(833474130 - (char) -9900, 833343060 + (char) -1635, (int) key);
                break;
        }
        int size = code;
        // When Di.D() returns null, codes 2 and 9 get two format arguments and all other codes get
        // three.
        if (flags == null) {
            switch (code) {
                case 2:
                case 9:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        // For codes 2 and 9 this array has two slots, so when Di.D() returns null the later
        // switches write no args[2] for them.
        Object[] args = new Object[size];
        if (flags == null) {
            // args[0] groups the codes as follows: 1 and 3; 2 and 9; 4 to 7 with 15; 8 with 10 to
            // 14; 16 alone. Any other code, such as 0, takes the default.
            switch (code) {
                case 1:
                case 3:
                    args[0] = decodeString(833474130 - (char) -9899, 833343060 + (char) -4588, (int) key);
                    break;
                case 2:
                case 9:
                    args[0] = decodeString(833474130 - (char) -9896, -833343060 + -(char) -3033, (int) key);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 15:
                    args[0] = decodeString(833474130 - (char) -9897, 833474130 - (char) -9226, (int) key);
                    break;
                case 8:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    args[0] = decodeString(833474130 - (char) -9894, -833474130 - -(char) -1234, (int) key);
                    break;
                case 16:
                    args[0] = decodeString(833474130 - (char) -9895, -833474130 - -(char) -2921, (int) key);
                    break;
                default:
                    args[0] = decodeString(833474130 - (char) -9898, -833343060 + -(char) -375, (int) key);
                    break;
            }
        }
        // Without flags each case stops at its own value; with flags the cases fall through.
        switch (code) {
            default:
                args[1] = decodeString(833474130 - (char) -9876, -833343060 + -(char) -15762, (int) key);
                if (flags == null) {
                    break;
                }
            case 2:
                args[1] = decodeString(833474130 - (char) -9877, 833474130 - (char) -1050, (int) key);
                if (flags == null) {
                    break;
                }
            case 9:
                args[1] = decodeString(833474130 - (char) -9874, -833343060 + -(char) -90, (int) key);
        }
        // When Di.D() returns null, the third argument is chosen like this: code 1 has its own,
        // and 2 and 9 set none. Codes 3 to 8 and 10 to 14 each have their own, 15 and 16 share
        // one, and other codes take the default.
        switch (code) {
            default:
                args[2] = decodeString(833474130 - (char) -9875, -833343060 + -(char) -17181, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
                args[2] = decodeString(833474130 - (char) -9872, 833343060 + (char) -13634, (int) key);
                if (flags == null) {
                    break;
                }
            case 2:
            case 9:
                if (flags == null) {
                    break;
                }
            case 3:
                args[2] = decodeString(833474130 - (char) -9873, 833474130 - (char) -6547, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                args[2] = decodeString(833474130 - (char) -9870, -833343060 + -(char) -11252, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                args[2] = decodeString(833474130 - (char) -9871, 833474130 - (char) -11482, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
                args[2] = decodeString(833474130 - (char) -9884, -833474130 - -(char) -9606, (int) key);
                if (flags == null) {
                    break;
                }
            case 7:
                args[2] = decodeString(833474130 - (char) -9885, 833474130 - (char) -8419, (int) key);
                if (flags == null) {
                    break;
                }
            case 8:
                args[2] = decodeString(833474130 - (char) -9882, -833474130 - -(char) -584, (int) key);
                if (flags == null) {
                    break;
                }
            case 10:
                args[2] = decodeString(833474130 - (char) -9883, -833474130 - -(char) -2427, (int) key);
                if (flags == null) {
                    break;
                }
            case 11:
                args[2] = decodeString(833474130 - (char) -9880, -833474130 - -(char) -5435, (int) key);
                if (flags == null) {
                    break;
                }
            case 12:
                args[2] = decodeString(833474130 - (char) -9881, -833343060 + -(char) -13169, (int) key);
                if (flags == null) {
                    break;
                }
            case 13:
                args[2] = decodeString(833474130 - (char) -9878, -833343060 + -(char) -14983, (int) key);
                if (flags == null) {
                    break;
                }
            case 14:
                args[2] = decodeString(833474130 - (char) -9879, -833343060 + -(char) -8369, (int) key);
                if (flags == null) {
                    break;
                }
            case 15:
            case 16:
                args[2] = decodeString(833474130 - (char) -9860, 833343060 + (char) -1564, (int) key);
        }
        // Example: code 0 with Di.D() returning null fills three default arguments, formats the
        // default pattern and throws IllegalArgumentException. Code 9 fills two arguments and
        // throws IllegalStateException.
        String message = String.format(pattern, args);
        // No path returns normally; each one ends in an exception.
        switch (code) {
            case 2:
            case 9:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns the string for a slot, decoding it on first use and caching it in decodedStrings.
     * The slot is the low 16 bits of index XOR key XOR a constant, so callers must pass values
     * that land below 33. The low byte of the first raw character selects a seed. salt XOR key
     * supplies two bytes, each reduced by the seed modulo 256. These start separate XOR streams
     * for the even and odd positions.
     */
    private static String decodeString(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffc0f0) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // Only the low 8 bits of the first character choose the seed. The default covers the
            // one value the cases do not list, 255.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 237;
                    break;
                case 1:
                    seed = 197;
                    break;
                case 2:
                    seed = 216;
                    break;
                case 3:
                    seed = 220;
                    break;
                case 4:
                    seed = 229;
                    break;
                case 5:
                    seed = 178;
                    break;
                case 6:
                    seed = 69;
                    break;
                case 7:
                    seed = 190;
                    break;
                case 8:
                    seed = 145;
                    break;
                case 9:
                    seed = 198;
                    break;
                case 10:
                    seed = 238;
                    break;
                case 11:
                    seed = 9;
                    break;
                case 12:
                    seed = 43;
                    break;
                case 13:
                    seed = 165;
                    break;
                case 14:
                    seed = 5;
                    break;
                case 15:
                    seed = 140;
                    break;
                case 16:
                    seed = 2;
                    break;
                case 17:
                    seed = 180;
                    break;
                case 18:
                    seed = 242;
                    break;
                case 19:
                    seed = 18;
                    break;
                case 20:
                    seed = 170;
                    break;
                case 21:
                    seed = 135;
                    break;
                case 22:
                    seed = 153;
                    break;
                case 23:
                    seed = 38;
                    break;
                case 24:
                    seed = 77;
                    break;
                case 25:
                    seed = 253;
                    break;
                case 26:
                    seed = 200;
                    break;
                case 27:
                    seed = 213;
                    break;
                case 28:
                    seed = 181;
                    break;
                case 29:
                    seed = 193;
                    break;
                case 30:
                    seed = 231;
                    break;
                case 31:
                    seed = 24;
                    break;
                case 32:
                    seed = 154;
                    break;
                case 33:
                    seed = 29;
                    break;
                case 34:
                    seed = 102;
                    break;
                case 35:
                    seed = 83;
                    break;
                case 36:
                    seed = 182;
                    break;
                case 37:
                    seed = 4;
                    break;
                case 38:
                    seed = 3;
                    break;
                case 39:
                    seed = 52;
                    break;
                case 40:
                    seed = 199;
                    break;
                case 41:
                    seed = 117;
                    break;
                case 42:
                    seed = 169;
                    break;
                case 43:
                    seed = 232;
                    break;
                case 44:
                    seed = 161;
                    break;
                case 45:
                    seed = 223;
                    break;
                case 46:
                    seed = 227;
                    break;
                case 47:
                    seed = 23;
                    break;
                case 48:
                    seed = 167;
                    break;
                case 49:
                    seed = 205;
                    break;
                case 50:
                    seed = 191;
                    break;
                case 51:
                    seed = 142;
                    break;
                case 52:
                    seed = 208;
                    break;
                case 53:
                    seed = 195;
                    break;
                case 54:
                    seed = 57;
                    break;
                case 55:
                    seed = 136;
                    break;
                case 56:
                    seed = 162;
                    break;
                case 57:
                    seed = 225;
                    break;
                case 58:
                    seed = 74;
                    break;
                case 59:
                    seed = 104;
                    break;
                case 60:
                    seed = 72;
                    break;
                case 61:
                    seed = 224;
                    break;
                case 62:
                    seed = 184;
                    break;
                case 63:
                    seed = 8;
                    break;
                case 64:
                    seed = 176;
                    break;
                case 65:
                    seed = 166;
                    break;
                case 66:
                    seed = 59;
                    break;
                case 67:
                    seed = 141;
                    break;
                case 68:
                    seed = 244;
                    break;
                case 69:
                    seed = 87;
                    break;
                case 70:
                    seed = 168;
                    break;
                case 71:
                    seed = 60;
                    break;
                case 72:
                    seed = 235;
                    break;
                case 73:
                    seed = 251;
                    break;
                case 74:
                    seed = 144;
                    break;
                case 75:
                    seed = 54;
                    break;
                case 76:
                    seed = 12;
                    break;
                case 77:
                    seed = 110;
                    break;
                case 78:
                    seed = 98;
                    break;
                case 79:
                    seed = 129;
                    break;
                case 80:
                    seed = 139;
                    break;
                case 81:
                    seed = 16;
                    break;
                case 82:
                    seed = 218;
                    break;
                case 83:
                    seed = 211;
                    break;
                case 84:
                    seed = 243;
                    break;
                case 85:
                    seed = 51;
                    break;
                case 86:
                    seed = 233;
                    break;
                case 87:
                    seed = 68;
                    break;
                case 88:
                    seed = 88;
                    break;
                case 89:
                    seed = 108;
                    break;
                case 90:
                    seed = 107;
                    break;
                case 91:
                    seed = 143;
                    break;
                case 92:
                    seed = 111;
                    break;
                case 93:
                    seed = 95;
                    break;
                case 94:
                    seed = 63;
                    break;
                case 95:
                    seed = 39;
                    break;
                case 96:
                    seed = 192;
                    break;
                case 97:
                    seed = 47;
                    break;
                case 98:
                    seed = 109;
                    break;
                case 99:
                    seed = 58;
                    break;
                case 100:
                    seed = 89;
                    break;
                case 101:
                    seed = 194;
                    break;
                case 102:
                    seed = 121;
                    break;
                case 103:
                    seed = 130;
                    break;
                case 104:
                    seed = 15;
                    break;
                case 105:
                    seed = 126;
                    break;
                case 106:
                    seed = 31;
                    break;
                case 107:
                    seed = 156;
                    break;
                case 108:
                    seed = 183;
                    break;
                case 109:
                    seed = 100;
                    break;
                case 110:
                    seed = 203;
                    break;
                case 111:
                    seed = 53;
                    break;
                case 112:
                    seed = 147;
                    break;
                case 113:
                    seed = 93;
                    break;
                case 114:
                    seed = 78;
                    break;
                case 115:
                    seed = 26;
                    break;
                case 116:
                    seed = 37;
                    break;
                case 117:
                    seed = 34;
                    break;
                case 118:
                    seed = 214;
                    break;
                case 119:
                    seed = 36;
                    break;
                case 120:
                    seed = 64;
                    break;
                case 121:
                    seed = 56;
                    break;
                case 122:
                    seed = 103;
                    break;
                case 123:
                    seed = 228;
                    break;
                case 124:
                    seed = 13;
                    break;
                case 125:
                    seed = 80;
                    break;
                case 126:
                    seed = 164;
                    break;
                case 127:
                    seed = 10;
                    break;
                case 128:
                    seed = 212;
                    break;
                case 129:
                    seed = 204;
                    break;
                case 130:
                    seed = 122;
                    break;
                case 131:
                    seed = 239;
                    break;
                case 132:
                    seed = 1;
                    break;
                case 133:
                    seed = 7;
                    break;
                case 134:
                    seed = 202;
                    break;
                case 135:
                    seed = 146;
                    break;
                case 136:
                    seed = 0;
                    break;
                case 137:
                    seed = 173;
                    break;
                case 138:
                    seed = 248;
                    break;
                case 139:
                    seed = 81;
                    break;
                case 140:
                    seed = 28;
                    break;
                case 141:
                    seed = 33;
                    break;
                case 142:
                    seed = 150;
                    break;
                case 143:
                    seed = 179;
                    break;
                case 144:
                    seed = 250;
                    break;
                case 145:
                    seed = 133;
                    break;
                case 146:
                    seed = 67;
                    break;
                case 147:
                    seed = 171;
                    break;
                case 148:
                    seed = 32;
                    break;
                case 149:
                    seed = 206;
                    break;
                case 150:
                    seed = 112;
                    break;
                case 151:
                    seed = 240;
                    break;
                case 152:
                    seed = 138;
                    break;
                case 153:
                    seed = 48;
                    break;
                case 154:
                    seed = 30;
                    break;
                case 155:
                    seed = 189;
                    break;
                case 156:
                    seed = 132;
                    break;
                case 157:
                    seed = 65;
                    break;
                case 158:
                    seed = 149;
                    break;
                case 159:
                    seed = 221;
                    break;
                case 160:
                    seed = 101;
                    break;
                case 161:
                    seed = 157;
                    break;
                case 162:
                    seed = 84;
                    break;
                case 163:
                    seed = 222;
                    break;
                case 164:
                    seed = 119;
                    break;
                case 165:
                    seed = 123;
                    break;
                case 166:
                    seed = 46;
                    break;
                case 167:
                    seed = 210;
                    break;
                case 168:
                    seed = 11;
                    break;
                case 169:
                    seed = 49;
                    break;
                case 170:
                    seed = 114;
                    break;
                case 171:
                    seed = 209;
                    break;
                case 172:
                    seed = 175;
                    break;
                case 173:
                    seed = 25;
                    break;
                case 174:
                    seed = 159;
                    break;
                case 175:
                    seed = 118;
                    break;
                case 176:
                    seed = 6;
                    break;
                case 177:
                    seed = 91;
                    break;
                case 178:
                    seed = 246;
                    break;
                case 179:
                    seed = 99;
                    break;
                case 180:
                    seed = 79;
                    break;
                case 181:
                    seed = 14;
                    break;
                case 182:
                    seed = 174;
                    break;
                case 183:
                    seed = 120;
                    break;
                case 184:
                    seed = 124;
                    break;
                case 185:
                    seed = 21;
                    break;
                case 186:
                    seed = 17;
                    break;
                case 187:
                    seed = 249;
                    break;
                case 188:
                    seed = 96;
                    break;
                case 189:
                    seed = 85;
                    break;
                case 190:
                    seed = 35;
                    break;
                case 191:
                    seed = 158;
                    break;
                case 192:
                    seed = 50;
                    break;
                case 193:
                    seed = 241;
                    break;
                case 194:
                    seed = 97;
                    break;
                case 195:
                    seed = 177;
                    break;
                case 196:
                    seed = 134;
                    break;
                case 197:
                    seed = 185;
                    break;
                case 198:
                    seed = 115;
                    break;
                case 199:
                    seed = 106;
                    break;
                case 200:
                    seed = 62;
                    break;
                case 201:
                    seed = 207;
                    break;
                case 202:
                    seed = 188;
                    break;
                case 203:
                    seed = 137;
                    break;
                case 204:
                    seed = 160;
                    break;
                case 205:
                    seed = 42;
                    break;
                case 206:
                    seed = 44;
                    break;
                case 207:
                    seed = 90;
                    break;
                case 208:
                    seed = 245;
                    break;
                case 209:
                    seed = 201;
                    break;
                case 210:
                    seed = 61;
                    break;
                case 211:
                    seed = 128;
                    break;
                case 212:
                    seed = 45;
                    break;
                case 213:
                    seed = 20;
                    break;
                case 214:
                    seed = 22;
                    break;
                case 215:
                    seed = 131;
                    break;
                case 216:
                    seed = 219;
                    break;
                case 217:
                    seed = 172;
                    break;
                case 218:
                    seed = 94;
                    break;
                case 219:
                    seed = 125;
                    break;
                case 220:
                    seed = 55;
                    break;
                case 221:
                    seed = 66;
                    break;
                case 222:
                    seed = 82;
                    break;
                case 223:
                    seed = 236;
                    break;
                case 224:
                    seed = 71;
                    break;
                case 225:
                    seed = 41;
                    break;
                case 226:
                    seed = 163;
                    break;
                case 227:
                    seed = 151;
                    break;
                case 228:
                    seed = 40;
                    break;
                case 229:
                    seed = 255;
                    break;
                case 230:
                    seed = 148;
                    break;
                case 231:
                    seed = 75;
                    break;
                case 232:
                    seed = 73;
                    break;
                case 233:
                    seed = 127;
                    break;
                case 234:
                    seed = 19;
                    break;
                case 235:
                    seed = 92;
                    break;
                case 236:
                    seed = 105;
                    break;
                case 237:
                    seed = 217;
                    break;
                case 238:
                    seed = 247;
                    break;
                case 239:
                    seed = 187;
                    break;
                case 240:
                    seed = 76;
                    break;
                case 241:
                    seed = 86;
                    break;
                case 242:
                    seed = 230;
                    break;
                case 243:
                    seed = 234;
                    break;
                case 244:
                    seed = 186;
                    break;
                case 245:
                    seed = 215;
                    break;
                case 246:
                    seed = 254;
                    break;
                case 247:
                    seed = 226;
                    break;
                case 248:
                    seed = 196;
                    break;
                case 249:
                    seed = 113;
                    break;
                case 250:
                    seed = 116;
                    break;
                case 251:
                    seed = 155;
                    break;
                case 252:
                    seed = 152;
                    break;
                case 253:
                    seed = 27;
                    break;
                case 254:
                    seed = 70;
                    break;
                default:
                    seed = 252;
                    break;
            }
            int mix = salt ^ key;
            // Subtracting the seed and adding 256 when the result is negative keeps it in 0 to
            // 255. For instance, a low byte of 16 with seed 40 gives 16 - 40 = -24, which becomes
            // 232.
            int evenKey = (mix & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The same step applied to bits 8 to 15 of mix starts the odd-position stream.
            int oddKey = ((mix & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Positions alternate between the two streams: 0, 2 and 4 use evenKey, and 1, 3 and 5
            // use oddKey. Each stream advances only on its own positions, so each output depends
            // on the earlier outputs of the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // (k >>> 3 | k << 5) & 0xff rotates the byte right by 3 bits. For k = 11
                    // (0b00001011) the rotation gives 97 (0b01100001), which is then XORed with
                    // the decoded character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Storing the interned result lets later calls for the same slot return it without
            // decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, which is inferred as RuntimeException at each call site, lets
        // checked exceptions leave without a throws clause. The RuntimeException return type only
        // lets callers write throw sneakyThrow(...), so the compiler sees that the branch ends
        // there.
        throw (T) thrown;
    }
}
