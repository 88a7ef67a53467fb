/*
 * Builds display strings for an ActivationRecord or ConsentSettings, such as a title, label,
 * timestamp, tooltip, caption or localized text, and resolves almost every collaborator call at
 * run time through ReflectionHelper, which is given a fixed constant and the caller's long key. A
 * typical method first reports a null argument as a numbered code, then derives sub-keys by
 * XOR-ing its key with fixed constants and invokes the looked-up methods. It then passes a decoded
 * pattern string and the formatted values to a final message call. Pattern text comes from decode,
 * which unmasks entries of a static string table the first time each is needed and keeps the
 * result in a shared cache. The private helpers isHidden, isEnabled, isDefault, findCreationDate
 * and findModifiedDate take the same parameter shapes as argument lists built in formatTitle and
 * formatTimestamp. Exceptions from reflective targets are unwrapped and rethrown unchanged, and
 * reportError turns numbered codes into exceptions.
 */
package com.intellij.ide.auth;

import com.intellij.BundleBase;
import com.intellij.account.license.ActivationRecord;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.AlwaysMatch;
import com.intellij.ide.licensing.FileItem;
import com.intellij.ide.licensing.ItemInfo;
import com.intellij.ide.licensing.NamedValue;
import com.intellij.ide.licensing.NumberFormat;
import com.intellij.ide.licensing.PlainFormat;
import com.intellij.ide.licensing.model.ReflectionHelper;
import com.intellij.ide.licensing.ValueFormat;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemFormatter implements Formatter {
    /**
     * Set once by the constructor. A null holder makes the constructor call reportError, which
     * always throws, so a constructed instance always holds a non-null value here.
     */
    @NotNull
    private final ConsentHolder context;
    /**
     * Masked table of 33 strings, filled once by the static initializer in chunk order. decode
     * reads an entry only the first time its slot is requested.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Unmasked, interned copies of ENCRYPTED_STRINGS, indexed by the same slot. An entry stays
     * null until decode first computes it, and after that the cached value is returned. Both
     * arrays have 33 entries, so every slot decode computes must fall in 0 to 32.
     */
    private static final String[] STRING_CACHE;

    // Builds the encrypted string table; every chunk is followed by the length of the next one.
    static {
        // Result array sized for 33 chunks; count is the next free index. The two data segments
        // together must not yield more than 33 chunks, or the store below throws
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[33];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk, held as a char so that later lengths can be read straight
        // from the data with charAt.
        char chunkLength = '\u0018';
        // Starts one before the data because each loop pass pre-increments it. On later passes
        // that increment steps over the length char that ended the previous chunk.
        int position = -1;
        // XOR key for the first segment; the second segment replaces it below.
        int key = 12;
        // Becomes true once the first segment is exhausted, so the loop handles exactly two
        // segments and then stops.
        boolean lastPart = false;
        while (true) {
            position++;
            // Copies the current chunk. position + chunkLength must stay within the data, or
            // substring throws StringIndexOutOfBoundsException.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // A do-while runs the body once before testing the length, so each chunk must hold at
            // least one char.
            do {
                int mask;
                // Picks a mask from a cycle of seven by the char's position in the chunk. Index 0
                // and 7 use case 0, index 8 uses case 1, and index 6, 13 and so on fall to
                // default.
                switch (index % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                // Each char is XOR-ed with key ^ mask. With the first-segment key 12 and index 1
                // (mask 24), the value applied is 12 ^ 24 = 20. XOR is its own inverse, so the
                // same step both masks and unmasks.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Stores the chunk in order; interning makes equal strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves to the char just after the chunk. If that char is still inside the data, it is
            // the next chunk's length, and the next pass's pre-increment skips over it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Both segments are done, so the loop ends.
            if (lastPart) {
                break;
            }
            // Switches to the second segment with its own starting length and key, and resets
            // position to -1 for the same pre-increment scheme.
            lastPart = true;
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\f';
            position = -1;
            key = 41;
        }
        // Publishes the table. The cache starts all null and is filled by decode on demand.
        ENCRYPTED_STRINGS = strings;
        STRING_CACHE = new String[33];
    }

    public ItemFormatter(@NotNull int s, @NotNull ConsentHolder holder, char c, short t) {
        long key = (long) s << 32 | (long) c << 48 >>> 32 | (long) t << 48 >>> 48;
        // A null holder is reported through reportError(0), which never returns normally, so
        // construction never completes with a null context.
        if (holder == null) {
            reportError(0);
        }
        this.context = holder;
    }

    // Members are resolved reflectively by encoded keys.
    @Override
    @NlsSafe
    @NotNull
    public String describeItem(@NotNull ConsentSettings settings, long handle) {
        // Every reflective call in this class follows the same shape. ReflectionHelper supplies a
        // Method for a fixed constant plus the caller's key, and the call runs. An
        // InvocationTargetException is unwrapped, so callers see the exception the target threw
        // rather than the reflection wrapper. The outer catch then passes any Throwable, checked
        // or not, through rethrow unchanged.
        try {
            Object result = settings;
            // With a non-negative handle, the text comes from a method invoked on a field value of
            // this instance, with settings as its only argument. A negative handle skips every
            // lookup.
            if (handle >= 0L) {
                // A null settings is first passed to a static method as code 1. That call's result
                // is discarded, and if the call returns, the lookup below still runs.
                if (result == null) {
                    Object[] arguments = ReflectionHelper.args(1);
                    // The static method that receives numbered codes is looked up with the same
                    // constant here and for code 2 below.
                    Method method = ReflectionHelper.method(3640715914709140306L, handle);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Field.get(this) reads the field from this instance, and the value read becomes
                // the receiver of the next call.
                Object holder = ReflectionHelper.field(3641103166313138741L, handle).get(this);
                Object[] arguments = ReflectionHelper.args(settings);
                Method method = ReflectionHelper.method(3701481935088312965L, handle);
                try {
                    result = method.invoke(holder, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The invoked method's result must be a String or null; any other type fails this cast
            // with ClassCastException.
            String description = (String) result;
            // For a positive handle, a null description is passed on as code 2 to the same static
            // method used for the null-argument check. A zero handle returns null without that
            // call.
            if (handle > 0L && description == null) {
                Object[] arguments = ReflectionHelper.args(2);
                Method method = ReflectionHelper.method(3640715914709140306L, handle);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return description;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public String resolveLabel(@NotNull int s, @NotNull ConsentSettings settings, char c, short t) {
        try {
            // Packs the three parts into one long: s fills bits 32 to 63, c fills bits 16 to 31,
            // and the low 16 bits of t fill bits 0 to 15. The shift pairs drop sign extension, so
            // s = 1, c = 2, t = -1 gives 0x000000010002FFFF.
            long key = (long) s << 32 | (long) c << 48 >>> 32 | (long) t << 48 >>> 48;
            // Sub-key for the label call, made by XOR with a fixed constant so that one caller key
            // yields separate keys for each call.
            long labelKey = key ^ 0x5e42d22238e1L;
            // A null settings is reported as code 3 before use; if that call returns, the label
            // call below still receives settings as its second argument.
            if (settings == null) {
                Object[] arguments = ReflectionHelper.args(3);
                Method method = ReflectionHelper.method(-1209138765593747732L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The receiver comes from a field of this instance, read reflectively, and the label
            // method receives the pair (labelKey, settings).
            Object holder = ReflectionHelper.field(-1208687158477596789L, key).get(this);
            Object[] arguments = ReflectionHelper.args(labelKey, settings);
            Method method = ReflectionHelper.method(-1208589329184796588L, key);
            try {
                // The label may be null, in line with the @Nullable return.
                return (String) method.invoke(holder, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public String formatTitle(@NotNull long s, @NotNull ActivationRecord record) {
        try {
            // Sub-keys for the three boolean checks and for the two forms of the final message;
            // each is s XOR a fixed constant.
            long hiddenKey = s ^ 0x7f187e9f9d20L;
            long enabledKey = s ^ 0x3f64a72d6871L;
            long messageKey = s ^ 0x24c7c01f00caL;
            // Splits messageKey back into the int, char and short parts the message call takes:
            // bits 32 to 63, 16 to 31 and 0 to 15. For example, 0x000000010002FFFF splits into 1,
            // 2 and 0xFFFF, the inverse of the packing in resolveLabel.
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long defaultKey = s ^ 0x532e17389015L;
            int defaultHigh = (int) (defaultKey >>> 32);
            int defaultMid = (int) (defaultKey << 32 >>> 48);
            int defaultLow = (int) (defaultKey << 48 >>> 48);
            // Read once per call. A non-zero value turns on the record null check and the fuller
            // sequence of checks below.
            int flag = NotificationHelper.getStatusCode();
            // A null record is reported as code 4 only when flag is non-zero.
            if (flag != 0 && record == null) {
                Object[] arguments = ReflectionHelper.args(4);
                Method method = ReflectionHelper.method(-8822990304837028774L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // First check: a static call taking (hiddenKey, record), the same parameter shape as
            // isHidden. Its Boolean result becomes 1 or 0 in matched, and a null result would fail
            // the unboxing with NullPointerException.
            Object[] hiddenArguments = ReflectionHelper.args(hiddenKey, record);
            Method hiddenMethod = ReflectionHelper.method(-8822822430694329439L, s);
            int matched;
            try {
                matched = ((Boolean) hiddenMethod.invoke(null, hiddenArguments)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The labeled blocks choose one of two exits. Breaking out of expired returns the
            // first message, and breaking out of plain reaches the second message or null. Every
            // path inside ends in one of these breaks.
            int state = flag;
            plain: {
                expired: {
                    defaultCheck: {
                        // Trace for positive s with a non-zero flag. A hidden match goes straight
                        // to the first message; otherwise the enabled check runs, and a match
                        // there also gives the first message. Otherwise the default check runs,
                        // and its result decides between the second message and null.
                        if (s < 0L) {
                            break defaultCheck;
                        }
                        if (state != 0) {
                            if (matched != 0) {
                                break expired;
                            }
                            // Second check, taking (record, enabledKey), the parameter shape of
                            // isEnabled. It runs only when flag is non-zero and the first check
                            // did not match.
                            Object[] enabledArguments = ReflectionHelper.args(record, enabledKey);
                            Method enabledMethod = ReflectionHelper.method(-8822693575651308046L, s);
                            try {
                                matched = ((Boolean) enabledMethod.invoke(null, enabledArguments)).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // A zero s stops here and goes to the second message, with matched as its
                        // int part, skipping the default check.
                        if (s <= 0L) {
                            break plain;
                        }
                        state = flag;
                    }
                    // With a zero flag and positive s, no further check runs. matched still holds
                    // the first check's result, and the second-message path decides on it.
                    if (state == 0) {
                        break plain;
                    }
                    if (matched != 0) {
                        break expired;
                    }
                    // Third check, taking (record, int, char, short) built from the split
                    // defaultKey, which is the parameter shape of isDefault.
                    Object[] defaultArguments = ReflectionHelper.args(record, defaultHigh, (char) defaultMid,
                            (short) defaultLow);
                    Method defaultMethod = ReflectionHelper.method(-8822631460578645976L, s);
                    try {
                        matched = ((Boolean) defaultMethod.invoke(null, defaultArguments)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break plain;
                }
                // First message: the int, char and short parts of messageKey, a pattern from
                // decode and an empty argument array go to a static formatting call, whose String
                // is returned as is.
                Object[] arguments = ReflectionHelper.args(messageHigh, (char) messageMid,
                        decode(-962578080 - -(char) -28656, -962578080 - -(char) -28908, (int) s), (short) messageLow,
                        new Object[0]);
                Method method = ReflectionHelper.method(-8670748511609411176L, s);
                try {
                    return (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For positive s, a failed final check returns null. On success, matched is replaced
            // by messageHigh, so both messages pass the same int part.
            if (s > 0L) {
                if (matched == 0) {
                    return null;
                }
                matched = messageHigh;
            }
            // Second message, built like the first but with a different decoded pattern.
            Object[] arguments = ReflectionHelper.args(matched, (char) messageMid,
                    decode(-962578080 - -(char) -28655, 962578080 - (char) -21656, (int) s), (short) messageLow,
                    new Object[0]);
            Method method = ReflectionHelper.method(-8670748511609411176L, s);
            try {
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Calls a method on accessor with a key derived from s and returns the Boolean it gives. A
     * null accessor is reported as code 5, but only when the status code is non-zero.
     */
    private static boolean isHidden(@NotNull long s, @NotNull ActivationRecord accessor) {
        try {
            long hiddenKey = s ^ 0x19e3eeed32d2L;
            int flag = NotificationHelper.getStatusCode();
            if (flag != 0 && accessor == null) {
                Object[] arguments = ReflectionHelper.args(5);
                Method method = ReflectionHelper.method(1778374330949216634L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionHelper.args(hiddenKey);
            Method method = ReflectionHelper.method(1933648844728031614L, s);
            try {
                // Unboxing requires the target to return a non-null Boolean; a null result throws
                // NullPointerException.
                return (Boolean) method.invoke(accessor, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as isHidden, with three differences: the null check depends on
     * NotificationHelper.getState() being zero rather than on the status code, it reports code 6,
     * and the key is handle XOR a different constant.
     */
    private static boolean isEnabled(@NotNull ActivationRecord context, long handle) {
        try {
            long enabledKey = handle ^ 0xfb3b63f948dL;
            int state = NotificationHelper.getState();
            if (state == 0 && context == null) {
                Object[] arguments = ReflectionHelper.args(6);
                Method method = ReflectionHelper.method(-1297231903369962453L, handle);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionHelper.args(enabledKey);
            Method method = ReflectionHelper.method(-1441047369499582091L, handle);
            try {
                return (Boolean) method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes its key as separate int, char and short parts and packs them as resolveLabel does. It
     * answers true only when a FileItem's info object returns Boolean.TRUE from the match call.
     */
    private static boolean isDefault(@NotNull ActivationRecord context, int min, char mid, short max) {
        try {
            long key = (long) min << 32 | (long) mid << 48 >>> 32 | (long) max << 48 >>> 48;
            // infoKey is split into three parts for the info lookup, while matchKey goes whole to
            // the match call.
            long infoKey = key ^ 0x6138c9f94a5cL;
            int infoHigh = (int) (infoKey >>> 32);
            int infoMid = (int) (infoKey << 32 >>> 48);
            int infoLow = (int) (infoKey << 48 >>> 48);
            long matchKey = key ^ 0x4d51e48da003L;
            int state = NotificationHelper.getState();
            // With zero state, a null context is reported as code 7.
            if (state == 0 && context == null) {
                Object[] arguments = ReflectionHelper.args(7);
                Method method = ReflectionHelper.method(1556875747082216527L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            notFile: {
                // With zero state, a context that is not a FileItem returns false at once. With
                // non-zero state, the caller must pass a FileItem, because the cast below then
                // runs unguarded.
                if (state == 0 && !(context instanceof FileItem)) {
                    break notFile;
                }
                FileItem item = (FileItem) context;
                Boolean expected = Boolean.TRUE;
                Object[] arguments = ReflectionHelper.args(infoHigh, (char) infoMid, (short) infoLow);
                Method method = ReflectionHelper.method(1700643009204296068L, key);
                Object info;
                try {
                    info = method.invoke(item, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The match call receives a fresh AlwaysMatch and matchKey, and its result is
                // compared rather than cast.
                Object[] matchArguments = ReflectionHelper.args(new AlwaysMatch(), matchKey);
                Method matchMethod = ReflectionHelper.method(1700553181696291563L, key);
                Object matched;
                try {
                    matched = matchMethod.invoke(info, matchArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Boolean.TRUE.equals gives false for a null or non-Boolean result instead of
                // throwing, so only an exact TRUE counts.
                boolean equals = expected.equals(matched);
                // Both branches give the same answer: equals is returned directly when state is
                // non-zero, and otherwise true or false follows equals.
                if (state != 0) {
                    return equals;
                }
                if (equals) {
                    return true;
                }
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @NotNull
    public String buildLabel(@NotNull long s, @NotNull ActivationRecord accessor) {
        try {
            // infoKey and labelKey are split into int, char and short parts for lookups that take
            // three arguments. formatKey goes whole to both value calls, and messageKey feeds the
            // final message.
            long infoKey = s ^ 0x789180034317L;
            int infoHigh = (int) (infoKey >>> 32);
            int infoMid = (int) (infoKey << 32 >>> 48);
            int infoLow = (int) (infoKey << 48 >>> 48);
            long formatKey = s ^ 0x54f8ad77a948L;
            long labelKey = s ^ 0x4d315627aea7L;
            int labelHigh = (int) (labelKey >>> 32);
            int labelMid = (int) (labelKey << 32 >>> 48);
            int labelLow = (int) (labelKey << 48 >>> 48);
            long messageKey = s ^ 0x6e409edd9994L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            // Zero state selects the FileItem-based label and the message formatting step.
            // Non-zero state with positive s reads a label from accessor but returns the decoded
            // pattern itself, after passing code 1 on.
            int state = NotificationHelper.getState();
            // A null accessor is reported as code 8 to a static method looked up with the same
            // constant as the call at the end of this method.
            if (state == 0 && accessor == null) {
                Object[] arguments = ReflectionHelper.args(8);
                Method method = ReflectionHelper.method(2076224947972975876L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String label;
            int patternKey;
            // The nested labels decide where the label comes from. A negative s jumps to the
            // accessor call with first = state as the int part. A non-zero state or a non-FileItem
            // accessor uses labelHigh. Only a FileItem with zero state builds the label from its
            // info object.
            patternChosen: {
                constantPattern: {
                    int first;
                    fromRecord: {
                        otherKey: {
                            notFile: {
                                first = state;
                                if (s < 0L) {
                                    break fromRecord;
                                }
                                if (first != 0) {
                                    break otherKey;
                                }
                                if (!(accessor instanceof FileItem)) {
                                    break notFile;
                                }
                                FileItem item = (FileItem) accessor;
                                // Info object for this item, looked up with the three parts of
                                // infoKey.
                                Object[] arguments = ReflectionHelper.args(infoHigh, (char) infoMid, (short) infoLow);
                                Method method = ReflectionHelper.method(2221115086576390351L, s);
                                ItemInfo info;
                                try {
                                    info = (ItemInfo) method.invoke(item, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The same method is called twice on info, once with a ValueFormat
                                // and once with a NumberFormat, both with formatKey.
                                // String.valueOf turns a null result into the text null.
                                Object[] valueArguments = ReflectionHelper.args(new ValueFormat(), formatKey);
                                Method valueMethod = ReflectionHelper.method(2220993364395883424L, s);
                                Object value;
                                try {
                                    value = valueMethod.invoke(info, valueArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String valueText = String.valueOf(value);
                                Object[] numberArguments = ReflectionHelper.args(new NumberFormat(), formatKey);
                                Method numberMethod = ReflectionHelper.method(2220993364395883424L, s);
                                Object number;
                                try {
                                    number = numberMethod.invoke(info, numberArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String numberText = String.valueOf(number);
                                String suffix = valueText;
                                // State is always zero here. An empty value text is dropped, and a
                                // non-empty one gets a prefix string from decode. For number text
                                // 12 and value text x, the label is 12 followed by the prefix and
                                // x; for empty value text it is just 12.
                                if (state == 0) {
                                    if (StringUtil.isEmpty(suffix)) {
                                        suffix = "";
                                    } else {
                                        suffix = decode(-1738381410 - 6002, -1738381410 - 25054, (int) s) + valueText;
                                    }
                                }
                                label = numberText + suffix;
                                // patternKey is zero here. For positive s it is replaced by the
                                // fixed pattern index below, while s equal to zero decodes with
                                // index zero.
                                patternKey = state;
                                if (s <= 0L) {
                                    break patternChosen;
                                }
                                if (patternKey == 0) {
                                    break constantPattern;
                                }
                            }
                        }
                        first = labelHigh;
                    }
                    // Label read from the accessor itself, with the int part first (labelHigh, or
                    // state for negative s), then labelMid and labelLow.
                    Object[] arguments = ReflectionHelper.args(first, (char) labelMid, (short) labelLow);
                    Method method = ReflectionHelper.method(2228650166412695157L, s);
                    try {
                        label = (String) method.invoke(accessor, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Fixed index of the pattern used on every path that reaches this point.
                patternKey = -1738381410 - 6001;
            }
            // Looks up the pattern string; the key argument is the low 32 bits of s.
            String pattern = decode(patternKey, 1738381410 + 21087, (int) s);
            // For positive s with zero state, the pattern is filled with the label as its single
            // argument and returned when non-null; a null result sets code 9. Either way, the code
            // (1 for non-zero state, 9 after a null message) then goes to the static method used
            // for the null check, and pattern is returned.
            if (s > 0L) {
                int code = 1;
                if (state == 0) {
                    Object[] values = new Object[code];
                    values[0] = label;
                    Object[] arguments = ReflectionHelper.args(messageHigh, (char) messageMid, pattern,
                            (short) messageLow, values);
                    Method method = ReflectionHelper.method(2230718517710467270L, s);
                    try {
                        pattern = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (pattern != null) {
                        return pattern;
                    }
                    code = 9;
                }
                Object[] arguments = ReflectionHelper.args(code);
                Method method = ReflectionHelper.method(2076224947972975876L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pattern;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String formatTimestamp(@NotNull long s, @NotNull ActivationRecord accessor) {
        try {
            // creationKey and modifiedKey feed the two date lookups; messageKey is split for the
            // message call.
            long creationKey = s ^ 0x34d6366cb6e9L;
            long modifiedKey = s ^ 0x653924da3045L;
            long messageKey = s ^ 0x3f06e30b2a36L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            // A non-zero status code turns on the null check and the early null returns for
            // missing dates below.
            int flag = NotificationHelper.getStatusCode();
            if (flag != 0 && accessor == null) {
                Object[] arguments = ReflectionHelper.args(10);
                Method method = ReflectionHelper.method(-5804459521758912858L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // (creationKey, accessor) has the parameter shape of findCreationDate, and (accessor,
            // modifiedKey) that of findModifiedDate. Both results must be a Date or null.
            Object[] creationArguments = ReflectionHelper.args(creationKey, accessor);
            Method creationMethod = ReflectionHelper.method(-5804414944044314373L, s);
            Date creationDate;
            try {
                creationDate = (Date) creationMethod.invoke(null, creationArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modifiedArguments = ReflectionHelper.args(accessor, modifiedKey);
            Method modifiedMethod = ReflectionHelper.method(-5804303391685536431L, s);
            Date modifiedDate;
            try {
                modifiedDate = (Date) modifiedMethod.invoke(null, modifiedArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            // Chooses the receiver for a comparison whose only argument is modifiedDate. For
            // positive s and a non-zero flag, a null creation date returns null, then a null
            // modified date returns null, and otherwise the receiver is the current time from new
            // Date(). For positive s and a zero flag, the receiver is creationDate itself.
            compared: {
                int state;
                compare: {
                    current = creationDate;
                    state = flag;
                    if (s < 0L) {
                        break compare;
                    }
                    if (state != 0) {
                        if (current == null) {
                            return null;
                        }
                        current = modifiedDate;
                    }
                    if (s <= 0L) {
                        break compared;
                    }
                    state = flag;
                }
                if (state != 0) {
                    if (current == null) {
                        return null;
                    }
                    current = new Date();
                }
                Object[] arguments = ReflectionHelper.args(modifiedDate);
                // This call's result must be a Boolean, since it is unboxed into passed below.
                Method method = ReflectionHelper.method(-5934761874956210157L, s);
                try {
                    current = method.invoke(current, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For non-negative s, a non-zero passed selects the first message, filled with the
            // creation date. Otherwise passed is reused as the index of the second pattern, which
            // is filled with the modified date.
            int passed = ((Boolean) current).booleanValue() ? 1 : 0;
            if (s >= 0L) {
                if (passed != 0) {
                    // The date is rendered with DateFormatUtil.formatDate and becomes the single
                    // message argument.
                    Object[] arguments = ReflectionHelper.args(messageHigh, (char) messageMid,
                            decode(-441181620 - -(char) -14020, -441181620 - -(char) -22125, (int) s), (short) messageLow,
                            new Object[]{DateFormatUtil.formatDate(creationDate)});
                    Method method = ReflectionHelper.method(-5956208512843250844L, s);
                    try {
                        return (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                passed = -441181620 - -(char) -14019;
            }
            Object[] arguments = ReflectionHelper.args(messageHigh, (char) messageMid,
                    decode(passed, 441181620 - (char) -24356, (int) s), (short) messageLow,
                    new Object[]{DateFormatUtil.formatDate(modifiedDate)});
            Method method = ReflectionHelper.method(-5956208512843250844L, s);
            try {
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a Date from accessor through one reflective call keyed by s XOR a constant. With zero
     * state, a null accessor is first reported as code 11. The result may be null.
     */
    @Nullable
    private static Date findCreationDate(@NotNull long s, @NotNull ActivationRecord accessor) {
        try {
            long creationKey = s ^ 0x1c392aadbc1cL;
            int state = NotificationHelper.getState();
            if (state == 0 && accessor == null) {
                Object[] arguments = ReflectionHelper.args(11);
                Method method = ReflectionHelper.method(1845171857737754703L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionHelper.args(creationKey);
            Method method = ReflectionHelper.method(1756986358974604304L, s);
            try {
                // The cast fails with ClassCastException unless the target returns a Date or null.
                return (Date) method.invoke(accessor, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a Date from a FileItem in three steps. It fetches the item's info object and a
     * namespace String from the item, then asks the info object to resolve a NamedValue built from
     * that namespace and valueKey, passing resolveKey.
     */
    @Nullable
    private static Date findModifiedDate(@NotNull ActivationRecord accessor, long handle) {
        try {
            long infoKey = handle ^ 0x4ceed90fc0f0L;
            int infoHigh = (int) (infoKey >>> 32);
            int infoMid = (int) (infoKey << 32 >>> 48);
            int infoLow = (int) (infoKey << 48 >>> 48);
            long namespaceKey = handle ^ 0x4a346c325d76L;
            long valueKey = handle ^ 0x16a6050c4527L;
            long resolveKey = handle ^ 0x6087f47b2aafL;
            int flag = NotificationHelper.getStatusCode();
            // Unlike the other helpers, this one reports a null accessor (code 12) whatever the
            // status code is.
            if (accessor == null) {
                Object[] arguments = ReflectionHelper.args(12);
                Method method = ReflectionHelper.method(-6974088007364694301L, handle);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Date modifiedDate = null;
            // With a non-zero status code, a non-FileItem accessor yields null. With a zero status
            // code the cast runs unguarded, so the accessor must then be a FileItem.
            if (flag != 0 && !(accessor instanceof FileItem)) {
                return modifiedDate;
            }
            FileItem fileInfo = (FileItem) accessor;
            Object[] arguments = ReflectionHelper.args(infoHigh, (char) infoMid, (short) infoLow);
            Method method = ReflectionHelper.method(-7118563628878851288L, handle);
            ItemInfo item;
            try {
                item = (ItemInfo) method.invoke(fileInfo, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] namespaceArguments = ReflectionHelper.args(namespaceKey);
            Method namespaceMethod = ReflectionHelper.method(-7020231934690002362L, handle);
            String namespace;
            try {
                namespace = (String) namespaceMethod.invoke(fileInfo, namespaceArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // NamedValue pairs the namespace just read with valueKey, and resolveKey goes in as
            // the second argument.
            Object[] valueArguments = ReflectionHelper.args(new NamedValue(namespace, valueKey), resolveKey);
            Method valueMethod = ReflectionHelper.method(-7118579342441154489L, handle);
            Object value;
            try {
                value = valueMethod.invoke(item, valueArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The resolved value must be a Date or null for this cast.
            modifiedDate = (Date) value;
            return modifiedDate;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a String read from accessor by one reflective call keyed by s XOR a constant. With
     * zero state, a null accessor is first reported as code 13.
     */
    @Override
    @NlsSafe
    @Nullable
    public String getCaption(@NotNull long s, @NotNull ActivationRecord accessor) {
        try {
            long captionKey = s ^ 0xb3de0bcce24L;
            int state = NotificationHelper.getState();
            if (state == 0 && accessor == null) {
                Object[] arguments = ReflectionHelper.args(13);
                Method method = ReflectionHelper.method(611980867287234986L, s);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionHelper.args(captionKey);
            Method method = ReflectionHelper.method(695488915576293163L, s);
            try {
                return (String) method.invoke(accessor, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String getTooltip(@NotNull ActivationRecord accessor, long handle) {
        try {
            // infoKey is split into parts for the info lookup, formatKey goes whole to the format
            // call, and messageKey is split for the message.
            long infoKey = handle ^ 0x7b201a315b88L;
            int infoHigh = (int) (infoKey >>> 32);
            int infoMid = (int) (infoKey << 32 >>> 48);
            int infoLow = (int) (infoKey << 48 >>> 48);
            long formatKey = handle ^ 0x57493745b1d7L;
            long messageKey = handle ^ 0x6df104ef810bL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            int state = NotificationHelper.getState();
            if (state == 0 && accessor == null) {
                Object[] arguments = ReflectionHelper.args(14);
                Method method = ReflectionHelper.method(310528637781259675L, handle);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String plainFormat;
            // Computes plainFormat. With zero state it is the text of the FileItem's info
            // formatted with a fresh PlainFormat, or null when the accessor is not a FileItem or
            // formatting returns null.
            resolved: {
                notFile: {
                    if (state == 0 && !(accessor instanceof FileItem)) {
                        break notFile;
                    }
                    FileItem item = (FileItem) accessor;
                    Object[] arguments = ReflectionHelper.args(infoHigh, (char) infoMid, (short) infoLow);
                    Method method = ReflectionHelper.method(454300434817321040L, handle);
                    ItemInfo fileInfo;
                    try {
                        fileInfo = (ItemInfo) method.invoke(item, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] formatArguments = ReflectionHelper.args(new PlainFormat(), formatKey);
                    Method formatMethod = ReflectionHelper.method(454175281228473151L, handle);
                    Object formatted;
                    try {
                        formatted = formatMethod.invoke(fileInfo, formatArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String text;
                    // With zero state, a null formatted value gives null text. With non-zero
                    // state, toString runs directly, so formatted must then be non-null.
                    if (state == 0 && formatted == null) {
                        text = null;
                    } else {
                        text = formatted.toString();
                    }
                    plainFormat = text;
                    // A negative handle or zero state keeps the text; otherwise the assignment
                    // below sets plainFormat to null.
                    if (handle < 0L || state == 0) {
                        break resolved;
                    }
                }
                plainFormat = null;
            }
            String pattern = plainFormat;
            int count = state;
            // count becomes the size of the message argument array; for a non-negative handle it
            // is always 1. With zero state, a null plainFormat returns null before any message is
            // built. Example: zero state and a FileItem whose formatted text is abc give a decoded
            // pattern and the argument array {abc}.
            sized: {
                if (handle < 0L) {
                    break sized;
                }
                if (count == 0) {
                    if (pattern == null) {
                        return null;
                    }
                    pattern = decode(38796720 + 19207, 38796720 + 17402, (int) handle);
                }
                count = 1;
            }
            // The array needs at least one slot, because values[0] is always written.
            Object[] values = new Object[count];
            values[0] = plainFormat;
            // The message call takes the split messageKey, the pattern and the argument array, and
            // its String is returned.
            Object[] arguments = ReflectionHelper.args(messageHigh, (char) messageMid, pattern, (short) messageLow,
                    values);
            Method method = ReflectionHelper.method(462209527596886105L, handle);
            try {
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public String getLocalizedText(@NotNull ActivationRecord context, @NotNull long handle,
                                   @NotNull ConsentSettings settings) {
        try {
            // enabledKey goes to the enabled check, and providerKey and resolverKey to the two
            // lookups that reach the resolver. nameKey is split for the name call, and messageKey
            // for the message.
            long enabledKey = handle ^ 0x60174d0e60a7L;
            long providerKey = handle ^ 0x6a9c8921bef4L;
            long resolverKey = handle ^ 0x2445bec10e34L;
            long nameKey = handle ^ 0x66116865bd2bL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long messageKey = handle ^ 0x7bb42a3c081cL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            // A null context is reported as code 15 whatever the state is.
            if (context == null) {
                Object[] arguments = ReflectionHelper.args(15);
                Method method = ReflectionHelper.method(-8261802510631945076L, handle);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // result starts as settings. For a positive handle it is replaced by the Boolean from
            // a static call with (context, enabledKey), the parameter shape of isEnabled, after a
            // null settings has been reported as code 16.
            Object result = settings;
            if (handle > 0L) {
                if (result == null) {
                    Object[] arguments = ReflectionHelper.args(16);
                    Method method = ReflectionHelper.method(-8261802510631945076L, handle);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] arguments = ReflectionHelper.args(context, enabledKey);
                Method method = ReflectionHelper.method(-8261535190899374812L, handle);
                try {
                    result = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Unboxing needs a Boolean here. A false value returns null below without any further
            // lookup.
            boolean enabled = (Boolean) result;
            if (enabled) {
                // A chain of lookups: a static call yields a provider, the provider yields a
                // resolver, and the resolver yields a name from the split nameKey, settings and
                // false as its last argument.
                Object[] providerArguments = ReflectionHelper.args(providerKey);
                Method providerMethod = ReflectionHelper.method(-8141766873623852535L, handle);
                Object provider;
                try {
                    provider = providerMethod.invoke(null, providerArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resolverArguments = ReflectionHelper.args(resolverKey);
                Method resolverMethod = ReflectionHelper.method(-8114459805242871706L, handle);
                Object resolver;
                try {
                    resolver = resolverMethod.invoke(provider, resolverArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArguments = ReflectionHelper.args(nameHigh, settings, (char) nameMid, (short) nameLow, false);
                Method nameMethod = ReflectionHelper.method(-8286911703554267820L, handle);
                String name;
                try {
                    name = (String) nameMethod.invoke(resolver, nameArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The name passes through BundleBase.replaceMnemonicAmpersand before it becomes
                // the single argument of the decoded message pattern.
                Object[] messageArguments = ReflectionHelper.args(messageHigh, (char) messageMid,
                        decode(746836860 - 4571, -746836860 - -7312, (int) handle), (short) messageLow,
                        new Object[]{BundleBase.replaceMnemonicAmpersand(name)});
                Method messageMethod = ReflectionHelper.method(-8107306879289056946L, handle);
                try {
                    return (String) messageMethod.invoke(null, messageArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a message from decoded strings and always throws. Codes 2 and 9 give
     * IllegalStateException, and every other code gives IllegalArgumentException, including 0 from
     * the constructor.
     */
    private static void reportError(int code) {
        // Fixed key whose low 32 bits select every string decoded here.
        long key = 94387363890683L;
        int state = NotificationHelper.getState();
        String pattern;
        // Codes 2 and 9 use one message pattern; all other codes use another.
        switch (code) {
            case 2:
            case 9:
                pattern = decode(1162590900 - 12296, -1162590900 - 17671, (int) key);
                break;
            default:
                pattern = decode(1162590900 - 12295, 1162590900 - 11644, (int) key);
                break;
        }
        // With zero state, the argument array has two slots for codes 2 and 9 and three for the
        // rest. With non-zero state, its length is the code itself.
        int size = code;
        if (state == 0) {
            switch (size) {
                case 2:
                case 9:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] arguments = new Object[size];
        // With zero state, each case below breaks right after its own assignment. arguments[0] is
        // therefore one of six strings, chosen by code group: default, 1 and 3, 2 and 9, 4 to 7
        // and 15, 8 and 10 to 14, or 16.
        if (state == 0) {
            switch (code) {
                default:
                    arguments[0] = decode(1162590900 - 12293, -1162590900 - 3884, (int) key);
                    if (state == 0) {
                        break;
                    }
                case 1:
                case 3:
                    arguments[0] = decode(1162590900 - 12294, 1162590900 - 8950, (int) key);
                    if (state == 0) {
                        break;
                    }
                case 2:
                case 9:
                    arguments[0] = decode(1162590900 - 12299, -1162590900 - -13880, (int) key);
                    if (state == 0) {
                        break;
                    }
                case 4:
                case 5:
                case 6:
                case 7:
                case 15:
                    arguments[0] = decode(1162590900 - 12300, 1162590900 + 16828, (int) key);
                    if (state == 0) {
                        break;
                    }
                case 8:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    arguments[0] = decode(1162590900 - 12297, -1162590900 - -1735, (int) key);
                    if (state == 0) {
                        break;
                    }
                case 16:
                    arguments[0] = decode(1162590900 - 12298, -1162590900 - 4575, (int) key);
                    break;
            }
        }
        // Second argument: one string for code 2, one for code 9, and one shared by all other
        // codes.
        switch (code) {
            default:
                arguments[1] = decode(1162590900 - 12287, -1162590900 - -6262, (int) key);
                if (state == 0) {
                    break;
                }
            case 2:
                arguments[1] = decode(1162590900 - 12288, 1162590900 - 2493, (int) key);
                if (state == 0) {
                    break;
                }
            case 9:
                arguments[1] = decode(1162590900 - 12285, -1162590900 - -2732, (int) key);
                break;
        }
        // Third argument, one string per code. Codes 2 and 9 break before writing, which keeps
        // their two-slot array in bounds. Example with zero state: code 5 gets the default
        // pattern, a three-slot array, the string for group 4 to 7, the shared second string and
        // its own third string, and ends as an IllegalArgumentException.
        switch (code) {
            default:
                arguments[2] = decode(1162590900 - 12286, -1162590900 - -6140, (int) key);
                if (state == 0) {
                    break;
                }
            case 1:
                arguments[2] = decode(1162590900 - 12291, -1162590900 - -13682, (int) key);
                if (state == 0) {
                    break;
                }
            case 2:
            case 9:
                if (state == 0) {
                    break;
                }
            case 3:
                arguments[2] = decode(1162590900 - 12292, -1162590900 - -2474, (int) key);
                if (state == 0) {
                    break;
                }
            case 4:
                arguments[2] = decode(1162590900 - 12289, -1162590900 - 5614, (int) key);
                if (state == 0) {
                    break;
                }
            case 5:
                arguments[2] = decode(1162590900 - 12290, -1162590900 - 10998, (int) key);
                if (state == 0) {
                    break;
                }
            case 6:
                arguments[2] = decode(1162590900 - 12279, 1162590900 + 5338, (int) key);
                if (state == 0) {
                    break;
                }
            case 7:
                arguments[2] = decode(1162590900 - 12280, 1162590900 - 14488, (int) key);
                if (state == 0) {
                    break;
                }
            case 8:
                arguments[2] = decode(1162590900 - 12277, -1162590900 - 6778, (int) key);
                if (state == 0) {
                    break;
                }
            case 10:
                arguments[2] = decode(1162590900 - 12278, -1162590900 - 11729, (int) key);
                if (state == 0) {
                    break;
                }
            case 11:
                arguments[2] = decode(1162590900 - 12283, 1162590900 + 416, (int) key);
                if (state == 0) {
                    break;
                }
            case 12:
                arguments[2] = decode(1162590900 - 12284, -1162590900 - -3835, (int) key);
                if (state == 0) {
                    break;
                }
            case 13:
                arguments[2] = decode(1162590900 - 12281, -1162590900 - 4355, (int) key);
                if (state == 0) {
                    break;
                }
            case 14:
                arguments[2] = decode(1162590900 - 12282, 1162590900 + 9937, (int) key);
                if (state == 0) {
                    break;
                }
            case 15:
            case 16:
                arguments[2] = decode(1162590900 - 12335, 1162590900 - 7199, (int) key);
                break;
        }
        // String.format fills the pattern from the array, so every slot the pattern refers to must
        // have been set.
        String message = String.format(pattern, arguments);
        RuntimeException exception;
        // The exception type follows the same split as the pattern choice: codes 2 and 9 become
        // IllegalStateException.
        switch (code) {
            case 2:
            case 9:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decrypts an entry of the string table once and caches it.
    private static String decode(int index, int seed, int key) {
        // Slot is index ^ key ^ 0x4f5e cut to 16 bits, and it must land in 0 to 32, the size of
        // both tables. For instance, an index whose XOR with key is 0x4f5c gives 0x4f5c ^ 0x4f5e =
        // 2, which is slot 2.
        int slot = (index ^ key ^ 0x4f5e) & 0xffff;
        // Only the first request for a slot does the work, and the interned result is cached. A
        // later call with a different seed but the same slot gets the cached string.
        if (STRING_CACHE[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int offset;
            // The low byte of the entry's first masked char picks an offset from a fixed table.
            // Each value from 0 to 254 has its own case, and 255 falls to default.
            switch (chars[0] & 0xff) {
                case 0: offset = 50; break;
                case 1: offset = 198; break;
                case 2: offset = 77; break;
                case 3: offset = 47; break;
                case 4: offset = 0; break;
                case 5: offset = 52; break;
                case 6: offset = 128; break;
                case 7: offset = 107; break;
                case 8: offset = 242; break;
                case 9: offset = 135; break;
                case 10: offset = 252; break;
                case 11: offset = 159; break;
                case 12: offset = 250; break;
                case 13: offset = 202; break;
                case 14: offset = 3; break;
                case 15: offset = 54; break;
                case 16: offset = 174; break;
                case 17: offset = 71; break;
                case 18: offset = 56; break;
                case 19: offset = 106; break;
                case 20: offset = 8; break;
                case 21: offset = 253; break;
                case 22: offset = 223; break;
                case 23: offset = 110; break;
                case 24: offset = 60; break;
                case 25: offset = 194; break;
                case 26: offset = 211; break;
                case 27: offset = 141; break;
                case 28: offset = 208; break;
                case 29: offset = 251; break;
                case 30: offset = 229; break;
                case 31: offset = 184; break;
                case 32: offset = 42; break;
                case 33: offset = 11; break;
                case 34: offset = 109; break;
                case 35: offset = 66; break;
                case 36: offset = 151; break;
                case 37: offset = 29; break;
                case 38: offset = 210; break;
                case 39: offset = 83; break;
                case 40: offset = 234; break;
                case 41: offset = 180; break;
                case 42: offset = 99; break;
                case 43: offset = 53; break;
                case 44: offset = 206; break;
                case 45: offset = 105; break;
                case 46: offset = 46; break;
                case 47: offset = 226; break;
                case 48: offset = 200; break;
                case 49: offset = 209; break;
                case 50: offset = 12; break;
                case 51: offset = 79; break;
                case 52: offset = 49; break;
                case 53: offset = 192; break;
                case 54: offset = 230; break;
                case 55: offset = 146; break;
                case 56: offset = 175; break;
                case 57: offset = 40; break;
                case 58: offset = 131; break;
                case 59: offset = 219; break;
                case 60: offset = 44; break;
                case 61: offset = 241; break;
                case 62: offset = 72; break;
                case 63: offset = 45; break;
                case 64: offset = 248; break;
                case 65: offset = 2; break;
                case 66: offset = 254; break;
                case 67: offset = 212; break;
                case 68: offset = 182; break;
                case 69: offset = 172; break;
                case 70: offset = 94; break;
                case 71: offset = 240; break;
                case 72: offset = 196; break;
                case 73: offset = 181; break;
                case 74: offset = 216; break;
                case 75: offset = 75; break;
                case 76: offset = 249; break;
                case 77: offset = 112; break;
                case 78: offset = 104; break;
                case 79: offset = 41; break;
                case 80: offset = 1; break;
                case 81: offset = 215; break;
                case 82: offset = 189; break;
                case 83: offset = 236; break;
                case 84: offset = 170; break;
                case 85: offset = 237; break;
                case 86: offset = 153; break;
                case 87: offset = 78; break;
                case 88: offset = 25; break;
                case 89: offset = 33; break;
                case 90: offset = 102; break;
                case 91: offset = 63; break;
                case 92: offset = 155; break;
                case 93: offset = 93; break;
                case 94: offset = 73; break;
                case 95: offset = 19; break;
                case 96: offset = 207; break;
                case 97: offset = 176; break;
                case 98: offset = 76; break;
                case 99: offset = 124; break;
                case 100: offset = 103; break;
                case 101: offset = 177; break;
                case 102: offset = 142; break;
                case 103: offset = 127; break;
                case 104: offset = 38; break;
                case 105: offset = 139; break;
                case 106: offset = 32; break;
                case 107: offset = 114; break;
                case 108: offset = 37; break;
                case 109: offset = 178; break;
                case 110: offset = 116; break;
                case 111: offset = 7; break;
                case 112: offset = 118; break;
                case 113: offset = 179; break;
                case 114: offset = 221; break;
                case 115: offset = 98; break;
                case 116: offset = 132; break;
                case 117: offset = 30; break;
                case 118: offset = 55; break;
                case 119: offset = 201; break;
                case 120: offset = 57; break;
                case 121: offset = 133; break;
                case 122: offset = 144; break;
                case 123: offset = 246; break;
                case 124: offset = 149; break;
                case 125: offset = 186; break;
                case 126: offset = 227; break;
                case 127: offset = 65; break;
                case 128: offset = 232; break;
                case 129: offset = 203; break;
                case 130: offset = 21; break;
                case 131: offset = 171; break;
                case 132: offset = 255; break;
                case 133: offset = 68; break;
                case 134: offset = 165; break;
                case 135: offset = 27; break;
                case 136: offset = 197; break;
                case 137: offset = 205; break;
                case 138: offset = 95; break;
                case 139: offset = 70; break;
                case 140: offset = 163; break;
                case 141: offset = 122; break;
                case 142: offset = 148; break;
                case 143: offset = 233; break;
                case 144: offset = 31; break;
                case 145: offset = 84; break;
                case 146: offset = 82; break;
                case 147: offset = 86; break;
                case 148: offset = 158; break;
                case 149: offset = 164; break;
                case 150: offset = 81; break;
                case 151: offset = 5; break;
                case 152: offset = 123; break;
                case 153: offset = 166; break;
                case 154: offset = 136; break;
                case 155: offset = 51; break;
                case 156: offset = 22; break;
                case 157: offset = 91; break;
                case 158: offset = 130; break;
                case 159: offset = 138; break;
                case 160: offset = 183; break;
                case 161: offset = 119; break;
                case 162: offset = 152; break;
                case 163: offset = 225; break;
                case 164: offset = 87; break;
                case 165: offset = 61; break;
                case 166: offset = 239; break;
                case 167: offset = 89; break;
                case 168: offset = 6; break;
                case 169: offset = 58; break;
                case 170: offset = 97; break;
                case 171: offset = 113; break;
                case 172: offset = 235; break;
                case 173: offset = 190; break;
                case 174: offset = 161; break;
                case 175: offset = 67; break;
                case 176: offset = 111; break;
                case 177: offset = 222; break;
                case 178: offset = 231; break;
                case 179: offset = 143; break;
                case 180: offset = 69; break;
                case 181: offset = 188; break;
                case 182: offset = 220; break;
                case 183: offset = 195; break;
                case 184: offset = 173; break;
                case 185: offset = 23; break;
                case 186: offset = 18; break;
                case 187: offset = 218; break;
                case 188: offset = 13; break;
                case 189: offset = 245; break;
                case 190: offset = 154; break;
                case 191: offset = 157; break;
                case 192: offset = 15; break;
                case 193: offset = 101; break;
                case 194: offset = 16; break;
                case 195: offset = 26; break;
                case 196: offset = 187; break;
                case 197: offset = 59; break;
                case 198: offset = 90; break;
                case 199: offset = 145; break;
                case 200: offset = 9; break;
                case 201: offset = 204; break;
                case 202: offset = 74; break;
                case 203: offset = 126; break;
                case 204: offset = 247; break;
                case 205: offset = 134; break;
                case 206: offset = 100; break;
                case 207: offset = 120; break;
                case 208: offset = 115; break;
                case 209: offset = 147; break;
                case 210: offset = 185; break;
                case 211: offset = 121; break;
                case 212: offset = 28; break;
                case 213: offset = 140; break;
                case 214: offset = 36; break;
                case 215: offset = 244; break;
                case 216: offset = 43; break;
                case 217: offset = 168; break;
                case 218: offset = 96; break;
                case 219: offset = 243; break;
                case 220: offset = 213; break;
                case 221: offset = 62; break;
                case 222: offset = 199; break;
                case 223: offset = 24; break;
                case 224: offset = 129; break;
                case 225: offset = 34; break;
                case 226: offset = 160; break;
                case 227: offset = 137; break;
                case 228: offset = 108; break;
                case 229: offset = 228; break;
                case 230: offset = 193; break;
                case 231: offset = 117; break;
                case 232: offset = 217; break;
                case 233: offset = 17; break;
                case 234: offset = 167; break;
                case 235: offset = 92; break;
                case 236: offset = 35; break;
                case 237: offset = 10; break;
                case 238: offset = 214; break;
                case 239: offset = 238; break;
                case 240: offset = 150; break;
                case 241: offset = 4; break;
                case 242: offset = 191; break;
                case 243: offset = 20; break;
                case 244: offset = 39; break;
                case 245: offset = 224; break;
                case 246: offset = 162; break;
                case 247: offset = 125; break;
                case 248: offset = 169; break;
                case 249: offset = 156; break;
                case 250: offset = 80; break;
                case 251: offset = 85; break;
                case 252: offset = 88; break;
                case 253: offset = 14; break;
                case 254: offset = 64; break;
                default: offset = 48; break;
            }
            // Two 8-bit starting keys come from seed ^ key: its low byte minus offset for even
            // positions, and its second byte minus offset for odd ones, wrapped into 0 to 255.
            // With seed ^ key = 0x1234 and offset 0x10 they are 0x24 and 0x02. With low byte 0x05
            // and offset 0x30, the even key is 0x05 - 0x30 + 256 = 0xD5.
            int mixed = seed ^ key;
            int even = (mixed & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions are unmasked by separate running keys. After each char, its
            // key is rotated right by three within 8 bits and XOR-ed with the char just unmasked,
            // so every char depends on all earlier chars of the same parity. For key 0x24 the
            // rotation gives (0x24 >>> 3 | 0x24 << 5) & 0xff = 0x84 before the XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned, so repeated lookups of a slot return the same String instance.
            STRING_CACHE[slot] = new String(chars).intern();
        }
        return STRING_CACHE[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable leaves unchanged and
        // callers need no throws clause. The declared RuntimeException return type lets call sites
        // write throw rethrow(thrown), which tells the compiler that the path ends there.
        throw (T) thrown;
    }
}
