/*
 * Builds one session record from a PendingItem and a directory, and serves it through the
 * ConsentWrapperFactory methods. The constructor reads a context, a date, an enabled flag and a
 * count from the item through methods that ReflectionBridge looks up. It then derives a formatted
 * date and a file path under dir, and stores them in a FileBackedEntry. The factory methods return
 * those stored values or build new RemoteSessionStore and BuildDescriptor objects, and
 * createFilter returns a condition that accepts, rejects or throws depending on the object's type
 * and on further reflective checks. Each string the code needs comes from decryptString, which
 * unmasks one static table entry on first use and caches it, and reportNull uses those strings for
 * the message of the exception it throws.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.ConditionFactory;
import com.intellij.ide.remote.ConsentWrapperFactory;
import com.intellij.ide.remote.proxy.BreakpointError;
import com.intellij.ide.remote.proxy.BreakpointStateError;
import com.intellij.ide.remote.proxy.BuildDescriptor;
import com.intellij.ide.remote.proxy.EmptyHolder;
import com.intellij.ide.remote.proxy.FileBackedEntry;
import com.intellij.ide.remote.proxy.FileBackedStore;
import com.intellij.ide.remote.proxy.LocalStub;
import com.intellij.ide.remote.proxy.Marker;
import com.intellij.ide.remote.proxy.ProgressOwner;
import com.intellij.ide.remote.proxy.RemoteSessionStore;
import com.intellij.ide.remote.proxy.StringHolder;
import com.intellij.ide.remote.proxy.StringWrapper;
import com.intellij.remotedev.account.BreakpointHolder;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionEntry implements ConsentWrapperFactory {
    /**
     * Resolved in the constructor from two values read off the item; getContext returns it, and
     * the constructor reads from it the id used in the storage path.
     */
    private final ActionContext context;
    /**
     * The item's date, or the time of construction when the item gives none and checks are on; it
     * fills both date arguments of each FileBackedEntry and RemoteSessionStore built here.
     */
    private final Date modifiedDate;
    /**
     * Empty when the item's own date was null, even when modifiedDate fell back to the current
     * time.
     */
    private final String formattedDate;
    private final boolean enabled;
    /**
     * Either the item's count, zero, or the result of the fallback lookup; the constructor's seed
     * and checks flag decide which.
     */
    private final int count;
    private final FileBackedStore storage;
    private static final String[] encryptedStrings;
    /**
     * Same length as encryptedStrings and filled lazily by decryptString at the same index, so a
     * slot is null until its string is first asked for.
     */
    private static final String[] decryptedStrings;

    // Splits the two encoded blobs into their length-prefixed chunks and unmasks each chunk
    static {
        // One slot for each chunk across both blobs; filled counts the slots already used.
        String[] values = new String[14];
        int filled = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // The first chunk of each blob has a fixed length, 8 here and 21 for the second blob;
        // every later chunk's length is read from the character just before it.
        int chunkLength = 8;
        // Starts at -1 because the loop increments before reading, so the first chunk starts at 0
        // and each later chunk starts just past its length character.
        int position = -1;
        int blobKey = 82;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters, so index 8 uses the same mask as index 1,
                // and it is combined with the blob's own key, which differs between the two blobs.
                switch (index % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal strings share one instance.
            values[filled++] = new String(chars).intern();
            // The position now points at the character after the chunk; while it is still inside
            // the blob, that character gives the next chunk's length.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Reaching the end of the first blob switches to the second with its own first length
            // and key; reaching the end of the second ends the loop.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = 21;
            position = -1;
            blobKey = 46;
            lastBlob = true;
        }
        encryptedStrings = values;
        decryptedStrings = new String[14];
    }

    public SessionEntry(@NotNull PendingItem item, @Nullable String key, @NotNull long seed, @NotNull File dir) {
        try {
            // arguments handed to the reflective calls below
            long contextKey = seed ^ 0x3f0680642db1L;
            int contextTag = (int) (contextKey >>> 56);
            long contextArg = contextKey << 8 >>> 8;
            long sourceArg = seed ^ 0x1844b6fd708L;
            long resolveArg = seed ^ 0x131507a45a92L;
            long dateArg = seed ^ 0x3b8d3aff5ea3L;
            long enabledArg = seed ^ 0x199552deed4cL;
            long countKey = seed ^ 0x4437434164f2L;
            int countTag = (int) (countKey >>> 56);
            long countArg = countKey << 8 >>> 8;
            long fallbackKey = seed ^ 0x39a9e3710265L;
            int fallbackTag = (int) (fallbackKey >>> 56);
            long fallbackArg = fallbackKey << 8 >>> 8;
            long idArg = seed ^ 0x77d92c64095eL;
            long entryArg = seed ^ 0x7d8e939d6e0fL;
            // Read once, so the date fallback and the count path see the same value for the whole
            // construction.
            boolean checksEnabled = NullCheck.enabled();
            // reportNull always throws, so a null item or dir ends construction; the exception
            // passes through the catch below unchanged.
            if (item == null) {
                reportNull(1);
            }
            if (dir == null) {
                reportNull(2);
            }

            // Both values are read from the item first because the static call that resolves the
            // context takes them together with a key between them.
            Object first = invoke(item, ReflectionBridge.args((byte) contextTag, contextArg),
                    ReflectionBridge.method(-1244807283096294842L, seed));
            Object second = invoke(item, ReflectionBridge.args(sourceArg),
                    ReflectionBridge.method(-1362728513536568358L, seed));
            context = (ActionContext) invoke(null, ReflectionBridge.args(first, resolveArg, second),
                    ReflectionBridge.method(-1276144794192175009L, seed));

            // ===== Date =====
            Date dateValue = (Date) invoke(item, ReflectionBridge.args(dateArg),
                    ReflectionBridge.method(-1362663271813903960L, seed));
            // With checks off the condition is true, so a null date is kept; with checks on, a
            // null date is replaced by the current time.
            modifiedDate = (!checksEnabled ? true : dateValue != null) ? dateValue : new Date();

            // This tests the item's date, not modifiedDate, so a fallback date still yields an
            // empty formattedDate.
            if (dateValue != null) {
                // Locale.US keeps the formatted text independent of the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        decryptString(-1062453420 + -(char) -3884, -1062584490 - -(char) -7868, (int) seed),
                        Locale.US);
                formattedDate = sdf.format(dateValue);
            } else {
                formattedDate = "";
            }

            // ===== Flags / counters =====
            enabled = (Boolean) invoke(item, ReflectionBridge.args(enabledArg),
                    ReflectionBridge.method(-1243713621240026689L, seed));
            int c = (Integer) invoke(item, ReflectionBridge.args((byte) countTag, countArg),
                    ReflectionBridge.method(-1362603287583260516L, seed));
            // With seed 5 and checks off the count becomes 0; with seed 5 and checks on, the
            // lookup runs only when the item gave 0; with seed -1 the lookup runs only when checks
            // are off, and otherwise the item's count stays.
            if (seed >= 0L && !checksEnabled) {
                // the count keeps its default value on this path
                c = 0;
            } else if (seed >= 0L ? c == 0 : !checksEnabled) {
                try {
                    // The lookup is a static call that takes modifiedDate, so it sees the fallback
                    // date when the item gave none.
                    c = (Integer) invoke(null, ReflectionBridge.args((byte) fallbackTag, modifiedDate, fallbackArg),
                            ReflectionBridge.method(-1251265446607811608L, seed));
                } catch (Throwable ignored) {
                    // the stored count is kept when the lookup fails
                }
            }
            count = c;

            // ===== Storage =====
            String id = (String) invoke(context, ReflectionBridge.args(idArg),
                    ReflectionBridge.method(-1257881894396807788L, seed));
            String composite = new File(dir,
                    decryptString(-1062453420 + -(char) -3885, 1062584490 - (char) -14619, (int) seed) + id
                    + decryptString(-1062453420 + -(char) -3886, 1062584490 - (char) -230, (int) seed))
                    .getAbsolutePath();

            // The one path and the one date each fill two arguments of the entry.
            FileBackedEntry entry = new FileBackedEntry(
                context,
                modifiedDate,
                modifiedDate,
                key,
                entryArg,
                composite,
                composite
            );
            storage = entry;
        } catch (Throwable throwable) {
            // rethrow throws the original throwable unchanged, checked or not; writing throw here
            // tells the compiler the constructor ends, so the final fields need no assignment on
            // this path.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isEnabled(long seed) {
        // The seed is ignored; the flag was fixed at construction.
        return this.enabled;
    }

    @Override
    public BreakpointHolder createItem(String name, byte tag, long seed) {
        // Rebuilds a 64-bit value with the tag as its top byte and the seed's low 56 bits below
        // it, the reverse of the splits used elsewhere, so tag 0x12 and any seed give a stamp
        // starting with 0x12.
        long stamp = (long) tag << 56 | seed << 8 >>> 8;
        long idArg = stamp ^ 0x8aac5d80aacL;
        long itemKey = stamp ^ 0x553a0891d7a3L;
        int itemTag = (int) (itemKey >>> 56);
        long itemArg = itemKey << 8 >>> 8;
        try {
            // The field is read from this instance through a reflective lookup keyed by the stamp,
            // and the id is then read from its value.
            Object source = ReflectionBridge.field(-1232774335816960127L, stamp).get(this);
            String id = (String) invoke(source, ReflectionBridge.args(idArg),
                    ReflectionBridge.method(-1334925420815370650L, stamp));
            RemoteSessionStore item = new RemoteSessionStore(
                name,
                (byte) itemTag,
                itemArg,
                id,
                modifiedDate,
                modifiedDate
            );
            return item;
        } catch (Throwable throwable) {
            // Any failure, including a failed lookup or a null id source, yields null instead of
            // an exception, so callers must handle a null item.
            return null;
        }
    }

    @Override
    public BuildDescriptor createDescriptor(String name, long value, long seed, String text, String secondText,
                                            int number, String thirdText, String fourthText, String fifthText) {
        // One derived key supplies both the tag, as its top byte, and the later numeric argument,
        // as its low 56 bits; every other argument passes through in order.
        long descriptorKey = seed ^ 0x60efed09f9e8L;
        BuildDescriptor descriptor = new BuildDescriptor(
            name,
            (byte) (int) (descriptorKey >>> 56),
            value,
            text,
            secondText,
            number,
            thirdText,
            fourthText,
            descriptorKey << 8 >>> 8,
            fifthText
        );
        return descriptor;
    }

    @Override
    public ConditionFactory createFilter() {
        // Each call of the condition derives its keys from the same fixed stamp, so the result
        // does not depend on any seed given to this instance.
        return object -> {
            try {
                long stamp = 134874155837263L;
                long markerKey = stamp ^ 0x723e3f7d37b3L;
                int markerTag = (int) (markerKey >>> 56);
                long markerArg = markerKey << 8 >>> 8;
                long checkerArg = stamp ^ 0x746ddec83be5L;
                long idArg = stamp ^ 0x29c6c5150195L;
                long matchArg = stamp ^ 0x57d35a1ff17dL;
                long dateArg = stamp ^ 0xae9a6e8214L;
                long errorArg = stamp ^ 0x83c6a0dae52L;
                long ruleKey = stamp ^ 0x58700c0aac1dL;
                int ruleTag = (int) (ruleKey >>> 56);
                long ruleArg = ruleKey << 8 >>> 8;
                long modeArg = stamp ^ 0x57858e056106L;
                long valueArg = stamp ^ 0x3ed92f191fbeL;
                long contextArg = stamp ^ 0x2053ffba743aL;
                long expectedKey = stamp ^ 0x7f8cef917e85L;
                int expectedTag = (int) (expectedKey >>> 56);
                long expectedArg = expectedKey << 8 >>> 8;
                boolean checksEnabled = NullCheck.enabled();
                // With checks off, only the type decides: descriptors pass and everything else
                // fails, without any reflective call.
                if (!checksEnabled) {
                    return object instanceof BuildDescriptor;
                }

                // Tested before ProgressOwner, so an object of both types takes this branch:
                // unmarked objects pass and marked ones raise BreakpointError.
                if (object instanceof Marker) {
                    boolean marked = (Boolean) invoke(object, ReflectionBridge.args((byte) markerTag, markerArg),
                            ReflectionBridge.method(-1850197834485045312L, stamp));
                    if (!marked) {
                        return true;
                    }
                    throw new BreakpointError();
                }

                // The owner's checker must first accept the id read from this instance, or the
                // call fails with LocalStub.
                if (object instanceof ProgressOwner) {
                    ProgressOwner owner = (ProgressOwner) object;
                    Object checker = invoke(owner, ReflectionBridge.args(checkerArg),
                            ReflectionBridge.method(-1843955361695064025L, stamp));
                    Object source = ReflectionBridge.field(-1883226843366785864L, stamp).get(this);
                    String id = (String) invoke(source, ReflectionBridge.args(idArg),
                            ReflectionBridge.method(-1855407132755346081L, stamp));
                    Object accepted = invoke(checker, ReflectionBridge.args(new StringHolder(id), matchArg),
                            ReflectionBridge.method(-1844033130092054861L, stamp));
                    if (!Boolean.TRUE.equals(accepted)) {
                        throw new LocalStub(decryptString(702141990 + 28706, -702141990 - 10918, (int) stamp));
                    }
                    // An unmarked owner passes once the id check has succeeded.
                    boolean marked = (Boolean) invoke(object, ReflectionBridge.args((byte) markerTag, markerArg),
                            ReflectionBridge.method(-1850197834485045312L, stamp));
                    if (!marked) {
                        return true;
                    }
                    // The checker is fetched again and asked about an empty holder: acceptance
                    // raises BreakpointError, refusal raises BreakpointStateError carrying the
                    // object's date.
                    Object emptyChecker = invoke(owner, ReflectionBridge.args(checkerArg),
                            ReflectionBridge.method(-1843955361695064025L, stamp));
                    Object emptyAccepted = invoke(emptyChecker, ReflectionBridge.args(new EmptyHolder(), matchArg),
                            ReflectionBridge.method(-1844033130092054861L, stamp));
                    if (Boolean.TRUE.equals(emptyAccepted)) {
                        throw new BreakpointError();
                    }
                    Date date = (Date) invoke(object, ReflectionBridge.args(dateArg),
                            ReflectionBridge.method(-1867755461372368912L, stamp));
                    throw new BreakpointStateError(errorArg, date);
                }

                // Objects of any other type are rejected without an exception.
                if (!(object instanceof BuildDescriptor)) {
                    return false;
                }
                BuildDescriptor descriptor = (BuildDescriptor) object;
                boolean matched = (Boolean) invoke(descriptor, ReflectionBridge.args((byte) ruleTag, ruleArg),
                        ReflectionBridge.method(-1873042124223974557L, stamp));
                // A descriptor whose rule check fails is rejected quietly.
                if (!matched) {
                    return false;
                }
                String mode = (String) invoke(descriptor, ReflectionBridge.args(modeArg),
                        ReflectionBridge.method(-1803566607236908255L, stamp));
                StringWrapper wrapper = new StringWrapper(mode);
                String value = (String) invoke(wrapper, ReflectionBridge.args(valueArg),
                        ReflectionBridge.method(-1887458691126862499L, stamp));
                // A null value skips the comparison and falls through to the LocalStub below.
                if (value != null) {
                    Object owner = invoke(this, ReflectionBridge.args(contextArg),
                            ReflectionBridge.method(-1883311959015392053L, stamp));
                    Object ownerId = invoke(owner, ReflectionBridge.args(idArg),
                            ReflectionBridge.method(-1855407132755346081L, stamp));
                    // The expected value comes from a static call fed with the id of the object
                    // that this instance's reflective call returns.
                    String expected = (String) invoke(null,
                            ReflectionBridge.args((byte) expectedTag, expectedArg, ownerId),
                            ReflectionBridge.method(-1833721962651086550L, stamp));
                    // A match returns false, and every other descriptor path either returns false
                    // or throws, so this branch never returns true.
                    if (value.equals(expected)) {
                        return false;
                    }
                }
                throw new LocalStub(decryptString(702141990 + 28713, -702141990 - 23726, (int) stamp));
            } catch (Throwable throwable) {
                // Exceptions thrown above, including BreakpointError, BreakpointStateError and
                // LocalStub, reach the caller unchanged.
                throw rethrow(throwable);
            }
        };
    }

    @Override
    public FileBackedStore getStorage(long seed) {
        // The seed is ignored; the same entry built by the constructor is returned each time.
        return this.storage;
    }

    @Override
    public int getCount(byte tag, long seed) {
        return this.count;
    }

    @NotNull
    @Override
    public ActionContext getContext(long seed) {
        ActionContext value = this.context;
        // Only a non-negative seed triggers the check, and reportNull(3) throws
        // IllegalStateException.
        if (seed >= 0L && value == null) {
            reportNull(3);
        }
        return value;
    }

    @NotNull
    @Override
    public Date getDate(long seed) {
        Date value = this.modifiedDate;
        // This test is strictly positive, unlike getContext, so a seed of 0 checks the context but
        // not the date.
        if (seed > 0L && value == null) {
            reportNull(4);
        }
        return value;
    }

    // Calls a method resolved through ReflectionBridge and rethrows whatever the target throws
    private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers see the target's own exception; access and argument errors
            // from Method.invoke propagate as they are.
            throw e.getTargetException();
        }
    }

    private static String decryptString(int index, int mask, int secret) {
        // The low 16 bits of index XOR secret XOR a constant pick the table slot, and the result
        // must fall in 0 to 13 or the array access throws.
        int order = (index ^ secret ^ 0xffffa104) & 0xFFFF;
        // Each slot is decoded once and then served from the cache.
        if (SessionEntry.decryptedStrings[order] == null) {
            char[] array = SessionEntry.encryptedStrings[order].toCharArray();
            // The first character's low byte, passed through keyByte, gives a key that is
            // subtracted from both derived keys.
            int key = keyByte(array[0] & 0xFF);
            int key2 = key;
            int seed = mask ^ secret;
            // The low byte and the second byte of mask XOR secret each minus that key, wrapped
            // into 0 to 255, start the two running keys.
            int key1 = (seed & 0xFF) - key2;
            if (key1 < 0) {
                key1 += 256;
            }
            int key3 = ((seed & 0xFFFF) >>> 8) - key2;
            if (key3 < 0) {
                key3 += 256;
            }
            // Even positions use key1 and odd positions key3, so each running key only sees every
            // other character.
            for (int i = 0; i < array.length; i++) {
                array[i] = (char) (array[i] ^ (i % 2 == 0 ? key1 : key3));
                if (i % 2 == 0) {
                    // After each character its key is rotated right by 3 within 8 bits and XORed
                    // with the unmasked character, so every output character depends on those
                    // before it at the same parity.
                    key1 = ((key1 >>> 3) | (key1 << 5)) ^ array[i];
                    key1 &= 0xFF;
                } else {
                    key3 = ((key3 >>> 3) | (key3 << 5)) ^ array[i];
                    key3 &= 0xFF;
                }
            }
            // Stored interned so later calls return the same instance.
            SessionEntry.decryptedStrings[order] = new String(array).intern();
        }
        return SessionEntry.decryptedStrings[order];
    }

    // Substitution table for the first character of an encoded string
    private static int keyByte(int value) {
        // The caller masks its input to 0 to 255, so each value maps to a case here and the
        // default covers 255.
        switch (value) {
            case 0: return 120;
            case 1: return 216;
            case 2: return 9;
            case 3: return 82;
            case 4: return 119;
            case 5: return 226;
            case 6: return 209;
            case 7: return 96;
            case 8: return 112;
            case 9: return 181;
            case 10: return 56;
            case 11: return 215;
            case 12: return 102;
            case 13: return 103;
            case 14: return 25;
            case 15: return 80;
            case 16: return 197;
            case 17: return 2;
            case 18: return 104;
            case 19: return 41;
            case 20: return 31;
            case 21: return 195;
            case 22: return 198;
            case 23: return 175;
            case 24: return 130;
            case 25: return 201;
            case 26: return 28;
            case 27: return 5;
            case 28: return 22;
            case 29: return 20;
            case 30: return 162;
            case 31: return 125;
            case 32: return 33;
            case 33: return 71;
            case 34: return 189;
            case 35: return 39;
            case 36: return 115;
            case 37: return 14;
            case 38: return 191;
            case 39: return 223;
            case 40: return 150;
            case 41: return 24;
            case 42: return 239;
            case 43: return 185;
            case 44: return 179;
            case 45: return 170;
            case 46: return 97;
            case 47: return 44;
            case 48: return 13;
            case 49: return 60;
            case 50: return 1;
            case 51: return 246;
            case 52: return 147;
            case 53: return 51;
            case 54: return 57;
            case 55: return 126;
            case 56: return 105;
            case 57: return 35;
            case 58: return 26;
            case 59: return 117;
            case 60: return 111;
            case 61: return 173;
            case 62: return 157;
            case 63: return 106;
            case 64: return 17;
            case 65: return 132;
            case 66: return 160;
            case 67: return 23;
            case 68: return 192;
            case 69: return 99;
            case 70: return 122;
            case 71: return 55;
            case 72: return 241;
            case 73: return 63;
            case 74: return 149;
            case 75: return 205;
            case 76: return 249;
            case 77: return 235;
            case 78: return 137;
            case 79: return 92;
            case 80: return 45;
            case 81: return 188;
            case 82: return 143;
            case 83: return 88;
            case 84: return 48;
            case 85: return 49;
            case 86: return 214;
            case 87: return 72;
            case 88: return 178;
            case 89: return 62;
            case 90: return 68;
            case 91: return 124;
            case 92: return 255;
            case 93: return 4;
            case 94: return 231;
            case 95: return 40;
            case 96: return 229;
            case 97: return 85;
            case 98: return 200;
            case 99: return 176;
            case 100: return 110;
            case 101: return 169;
            case 102: return 220;
            case 103: return 127;
            case 104: return 47;
            case 105: return 166;
            case 106: return 210;
            case 107: return 145;
            case 108: return 193;
            case 109: return 180;
            case 110: return 155;
            case 111: return 204;
            case 112: return 6;
            case 113: return 154;
            case 114: return 184;
            case 115: return 7;
            case 116: return 100;
            case 117: return 53;
            case 118: return 183;
            case 119: return 167;
            case 120: return 131;
            case 121: return 141;
            case 122: return 94;
            case 123: return 93;
            case 124: return 38;
            case 125: return 37;
            case 126: return 139;
            case 127: return 81;
            case 128: return 140;
            case 129: return 36;
            case 130: return 244;
            case 131: return 158;
            case 132: return 233;
            case 133: return 146;
            case 134: return 245;
            case 135: return 156;
            case 136: return 15;
            case 137: return 232;
            case 138: return 196;
            case 139: return 83;
            case 140: return 12;
            case 141: return 253;
            case 142: return 27;
            case 143: return 79;
            case 144: return 61;
            case 145: return 187;
            case 146: return 18;
            case 147: return 199;
            case 148: return 164;
            case 149: return 206;
            case 150: return 159;
            case 151: return 67;
            case 152: return 227;
            case 153: return 66;
            case 154: return 54;
            case 155: return 190;
            case 156: return 69;
            case 157: return 121;
            case 158: return 128;
            case 159: return 203;
            case 160: return 202;
            case 161: return 74;
            case 162: return 217;
            case 163: return 161;
            case 164: return 138;
            case 165: return 19;
            case 166: return 151;
            case 167: return 135;
            case 168: return 52;
            case 169: return 134;
            case 170: return 42;
            case 171: return 114;
            case 172: return 77;
            case 173: return 16;
            case 174: return 89;
            case 175: return 172;
            case 176: return 225;
            case 177: return 107;
            case 178: return 70;
            case 179: return 64;
            case 180: return 65;
            case 181: return 234;
            case 182: return 230;
            case 183: return 76;
            case 184: return 238;
            case 185: return 133;
            case 186: return 34;
            case 187: return 129;
            case 188: return 95;
            case 189: return 116;
            case 190: return 136;
            case 191: return 153;
            case 192: return 101;
            case 193: return 212;
            case 194: return 0;
            case 195: return 118;
            case 196: return 30;
            case 197: return 254;
            case 198: return 87;
            case 199: return 186;
            case 200: return 224;
            case 201: return 228;
            case 202: return 21;
            case 203: return 168;
            case 204: return 240;
            case 205: return 211;
            case 206: return 213;
            case 207: return 78;
            case 208: return 109;
            case 209: return 32;
            case 210: return 46;
            case 211: return 3;
            case 212: return 248;
            case 213: return 90;
            case 214: return 165;
            case 215: return 108;
            case 216: return 174;
            case 217: return 144;
            case 218: return 86;
            case 219: return 59;
            case 220: return 171;
            case 221: return 182;
            case 222: return 11;
            case 223: return 58;
            case 224: return 237;
            case 225: return 43;
            case 226: return 10;
            case 227: return 123;
            case 228: return 142;
            case 229: return 152;
            case 230: return 247;
            case 231: return 91;
            case 232: return 29;
            case 233: return 84;
            case 234: return 98;
            case 235: return 73;
            case 236: return 251;
            case 237: return 207;
            case 238: return 243;
            case 239: return 208;
            case 240: return 219;
            case 241: return 252;
            case 242: return 236;
            case 243: return 113;
            case 244: return 221;
            case 245: return 194;
            case 246: return 75;
            case 247: return 177;
            case 248: return 163;
            case 249: return 8;
            case 250: return 50;
            case 251: return 242;
            case 252: return 250;
            case 253: return 148;
            case 254: return 222;
            default: return 218;
        }
    }

    /**
     * Codes 3 and 4 report a null return value and throw IllegalStateException; other codes report
     * a null argument and throw IllegalArgumentException, so this method never returns.
     */
    private static void reportNull(int code) {
        long stamp = 115961987282698L;
        // The relaxed flag changes the size of the argument array and which strings fill it.
        boolean relaxed = NullCheck.relaxed();
        String template;
        switch (code) {
            case 3:
            case 4:
                template = decryptString(2129756430 - (char) -5370, -2129756430 - -(char) -1953, (int) stamp);
                break;
            default:
                template = decryptString(2129756430 - (char) -5373, 2129756430 - (char) -13175, (int) stamp);
        }
        int size;
        // When not relaxed, the array has 2 slots for codes 3 and 4 and 3 slots for the argument
        // codes.
        if (relaxed) {
            size = code;
        } else {
            switch (code) {
                case 3:
                case 4:
                    size = 2;
                    break;
                default:
                    size = 3;
            }
        }
        Object[] array = new Object[size];
        // The first slot is filled only when not relaxed.
        if (!relaxed) {
            switch (code) {
                case 2:
                    array[0] = decryptString(2129756430 - (char) -5368, -2129756430 - -(char) -26705, (int) stamp);
                    break;
                case 3:
                case 4:
                    array[0] = decryptString(2129756430 - (char) -5369, 2129756430 - (char) -25588, (int) stamp);
                    break;
                default:
                    array[0] = decryptString(2129756430 - (char) -5371, -2129756430 - -(char) -28437, (int) stamp);
            }
        }
        // The second slot depends on the code, and in relaxed mode a later assignment replaces the
        // first.
        switch (code) {
            case 3:
                array[1] = decryptString(2129756430 - (char) -5367, 2129756430 - (char) -12208, (int) stamp);
                if (relaxed) {
                    array[1] = decryptString(2129756430 - (char) -5364, -2129756430 - -(char) -30138, (int) stamp);
                }
                break;
            case 4:
                array[1] = decryptString(2129756430 - (char) -5364, -2129756430 - -(char) -30138, (int) stamp);
                break;
            default:
                array[1] = decryptString(2129756430 - (char) -5366, -2129756430 - -(char) -13939, (int) stamp);
                if (relaxed) {
                    array[1] = decryptString(2129756430 - (char) -5367, 2129756430 - (char) -12208, (int) stamp);
                    array[1] = decryptString(2129756430 - (char) -5364, -2129756430 - -(char) -30138, (int) stamp);
                }
        }
        // Only the argument codes fill a third slot.
        switch (code) {
            case 3:
            case 4:
                break;
            default:
                array[2] = decryptString(2129756430 - (char) -5365, 2129756430 - (char) -30104, (int) stamp);
        }
        // The template's placeholders are filled from the array built above.
        String formatted = String.format(template, array);
        switch (code) {
            case 3:
            case 4:
                throw new IllegalStateException(formatted);
            default:
                throw new IllegalArgumentException(formatted);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the throwable escapes without being
        // wrapped; the RuntimeException return type lets callers write throw rethrow(t) to end a
        // method.
        throw (T) thrown;
    }
}
