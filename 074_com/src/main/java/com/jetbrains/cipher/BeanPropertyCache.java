/*
 * Builds a text description of an object from its JavaBeans properties. getProperties introspects
 * each class once through Introspector, drops properties whose names are in eagerFetchWhitelist
 * and caches the resulting FieldAccessor list in propertyCache. describe walks that list, calls
 * each read method and either masks the value (getter carries PropertyAnnotation), formats it
 * through a per-class method handle cached by findHandle, or falls back to String.valueOf. The
 * whitelist names, the masking text, the separators and the handle's method name all come from
 * decrypt, which lazily turns entries of the strings table built in the static initializer into
 * plain strings and memoizes them in stringCache.
 */
package com.jetbrains.cipher;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class BeanPropertyCache {
    /**
     * One property list per class; computeIfAbsent runs loadProperties at most once per key, and
     * when loadProperties throws nothing is stored, so the next call for that class tries again.
     */
    private static final ConcurrentHashMap<Class<?>, List<FieldAccessor>> propertyCache;
    /**
     * Holds only successful lookups; a class without a matching method is never stored, so
     * findHandle repeats the lookup every time it is asked about that class.
     */
    private static final ConcurrentHashMap<Class<?>, MethodHandle> handleCache;

    // Property names that are skipped when collecting bean properties
    private static Set<String> eagerFetchWhitelist;

    /**
     * Table of eight decoded entries, addressed by the slot index that decrypt derives from its
     * first and third arguments.
     */
    private static final String[] strings;
    /**
     * Same size as strings; a slot stays null until decrypt first finishes decoding that entry,
     * after which the interned result is returned directly.
     */
    private static final String[] stringCache;

    static {
        // Only the low 32 bits reach decrypt, through the int cast in the whitelist initialiser
        // below.
        long key = 1246699670166L;
        // Room for exactly eight chunks; a ninth chunk in the input would overflow this array and
        // fail class initialisation.
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Length of the first chunk; every later chunk length is read from the character that sits
        // just after the previous chunk.
        char chunkLength = '\u0016';
        // Starts at -1 so the index++ at the top of the loop makes the first chunk begin at 0; for
        // later chunks the same increment steps over the length character.
        int index = -1;
        // The loop makes two passes over two sources; the second pass changes salt, chunk length
        // and sets lastPart so the loop stops after it.
        int salt = 13;
        boolean lastPart = false;
        // Unpacks the length-prefixed chunks of the encoded string table
        while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            // A do-while writes chars[0] before testing the length, so every chunk length must be
            // at least 1 or the write fails.
            do {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 73; break;
                    case 1: mask = 37; break;
                    case 2: mask = 98; break;
                    case 3: mask = 106; break;
                    case 4: mask = 103; break;
                    case 5: mask = 102; break;
                    default: mask = 94; break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                pos++;
            } while (pos < chars.length);
            // Chunks are stored in input order, so the n-th chunk becomes strings[n].
            decoded[count++] = new String(chars).intern();
            // Moves to the character after the chunk; with the first chunk length of 22 starting
            // at 0, index becomes 22, which is read as the next length, and the following index++
            // starts that chunk at 23.
            index += chunkLength;
            if (index < encodedLength) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            // Reached only when the current source is used up; the second time this happens the
            // table is complete.
            if (lastPart) {
                break;
            }
            // Switches to the second source with its own salt and fixed first chunk length, then
            // decodes it into the same array after the first source's chunks.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\t';
            index = -1;
            salt = 3;
            lastPart = true;
        }

        // strings and stringCache have to be assigned before the decrypt calls below, because
        // decrypt reads both arrays.
        strings = decoded;
        stringCache = new String[8];
        propertyCache = new ConcurrentHashMap<>();
        handleCache = new ConcurrentHashMap<>();

        // Each decrypt call picks its slot from its first argument and the seed, and that slot
        // must fall in 0..7 to index the eight-entry arrays.
        String[] classNames = {
                decrypt(1159183080 - 32054, -1159183080 - -(char) -31085, (int) key),
                decrypt(1159183080 - 32053, 1159183080 - (char) -19159, (int) key),
                decrypt(1159183080 - 32056, 1159183080 - 28672, (int) key),
                decrypt(1159183080 - 32055, -1159183080 - -(char) -21644, (int) key)
        };

        // Any duplicate names collapse in the HashSet.
        eagerFetchWhitelist = new HashSet<>(Arrays.asList(classNames));
    }

    /**
     * The long argument is not used; the result is true only when arg is one of the names filtered
     * out by loadProperties.
     */
    public static boolean containsName(long l, String arg) {return eagerFetchWhitelist.contains(arg);}

    /**
     * The long argument is not used. The returned list is the cached instance itself, so any
     * change made by one caller is seen by every later caller for the same class.
     */
    public static List<FieldAccessor> getProperties(Class<?> clazz,  long it) {
        return propertyCache.computeIfAbsent(clazz, BeanPropertyCache::loadProperties);
    }

    /**
     * Properties come out in the order of the descriptor array from Introspector, which includes
     * inherited properties; a read-only or write-only property gets a null write or read method.
     * Introspection failures are wrapped in RuntimeException and leave nothing cached.
     */
    private static List<FieldAccessor> loadProperties(Class<?> clazz) {
        try {
            List<FieldAccessor> result = new ArrayList<>();
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                String name = descriptor.getName();
                if (eagerFetchWhitelist.contains(name)) {
                    continue;
                }

                result.add(new FieldAccessor(name, descriptor.getPropertyType(), descriptor.getReadMethod(), descriptor.getWriteMethod()));
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    private static MethodHandle findHandle(long l, Class<?> it) throws NoSuchMethodException, IllegalAccessException {
        // Check and put are separate steps, so two threads can both perform the lookup; the later
        // put replaces the earlier handle.
        if (!handleCache.containsKey(it)) {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            try {
                MethodHandle handle = lookup.findVirtual(
                        it,
                        decrypt(956942070 + 22748, -956942070 + -(char) -30570, (int) l),
                        MethodType.methodType(String.class, String.class, Object.class)
                );

                handleCache.put(it, handle);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        // Read back from the map after the put, so a successful first call and later calls return
        // the same way.
        return handleCache.get(it);
    }

    /**
     * obj must not be null because getClass is called on it at once. Each key is l XORed with its
     * own constant; only handleKey and l itself reach decrypt here, and propertiesKey has no
     * effect because getProperties ignores it. The result is the simple class name followed by one
     * entry per readable property.
     */
    public static String describe(long l, Object obj) {
        long propertiesKey = l ^ 0xecb5ee87486L;
        long nameKey = l ^ 0x4d16eefe1c5aL;
        long readMethodKey = l ^ 0x46dd6f2642e0L;
        long handleKey = l ^ 0x57bba2f7c513L;
        StringBuilder s = new StringBuilder(obj.getClass().getSimpleName() + "");

        boolean first = true;
        for (FieldAccessor i : getProperties(obj.getClass(), propertiesKey)) {
            try {
                String sd = i.getName(nameKey);
                Method method = i.getReadMethod(readMethodKey);
                // Write-only properties are skipped before first is cleared, so no stray separator
                // is produced for them.
                if (method == null) {
                    continue;
                }
                // A getter that throws surfaces as InvocationTargetException, which the
                // ReflectiveOperationException handler below catches; the separator has not been
                // appended yet, so that property simply disappears from the output.
                Object value = method.invoke(obj);

                String printed;
                // Only the getter is checked for the annotation; an annotation on a field or
                // setter has no effect here.
                PropertyAnnotation annotation = method.getAnnotation(PropertyAnnotation.class);
                if (annotation != null) {
                    // Annotated values are masked: only whether a value is present is shown
                    printed = value == null ? "" : value.toString();
                    // null and values whose toString is empty stay empty; any other value, for
                    // example "abc", is replaced by the same fixed decrypted text, so only
                    // presence shows.
                    if (!printed.isEmpty()) {
                        printed = decrypt(-1677827070 + -(char) -30398, 1677827070 + (char) -17165, (int) l);
                    }
                } else {
                    // Looked up again for every unannotated property, which only hits the cache
                    // when the class has the method.
                    MethodHandle to = findHandle(handleKey, obj.getClass());
                    if (to != null) {
                        // The handle is bound to obj and called with the property name and raw
                        // value; anything it throws that is not a ReflectiveOperationException
                        // falls to the Throwable handler and aborts the whole description.
                        printed = (String) to.bindTo(obj).invokeWithArguments(Arrays.asList(sd, value));
                    } else {
                        // String.valueOf writes "null" for a null value, unlike the annotated
                        // branch, which writes an empty string.
                        printed = String.valueOf(value);
                    }
                }

                // A separator goes before every entry except the first one that was printed.
                if (!first) {
                    s.append(decrypt(-1677827070 + -(char) -30401, 1677827070 + (char) -26066, (int) l));
                }

                first = false;
                s.append(sd)
                        .append(decrypt(-1677827070 + -(char) -30400, -1677827070 + -(char) -14242, (int) l))
                        .append(printed).append("");
            } catch (ReflectiveOperationException e) {
                // The failure is only printed, and the loop continues with the next property.
                e.printStackTrace();
            } catch (Throwable e) {
                // Any other failure is wrapped and ends describe with no partial result.
                throw new RuntimeException(e);
            }

        }
        s.append("");
        return s.toString();
    }

/**
 * The slot is the low 16 bits of end ^ seed ^ 0x7720 and must be 0..7. Only the first call for a
 * slot decodes; later calls return the cached string whatever shift and seed they pass.
 * Unsynchronised threads may decode a slot twice, but both arrive at the same interned string.
 */
private static String decrypt(int end, int shift, int seed) {
    int range = (end ^ seed ^ 0x7720) & 0xffff;
    if (stringCache[range] == null) {
        var chars = strings[range].toCharArray();
        int k;
        // The low byte of the entry's first stored character selects k, which is subtracted from
        // both starting key bytes.
        switch (chars[0] & 255) {
            case 0: k = 31; break;
            case 1: k = 240; break;
            case 2: k = 118; break;
            case 3: k = 88; break;
            case 4: k = 216; break;
            case 5: k = 232; break;
            case 6: k = 241; break;
            case 7: k = 212; break;
            case 8: k = 159; break;
            case 9: k = 155; break;
            case 10: k = 28; break;
            case 11: k = 43; break;
            case 12: k = 220; break;
            case 13: k = 36; break;
            case 14: k = 93; break;
            case 15: k = 158; break;
            case 16: k = 198; break;
            case 17: k = 111; break;
            case 18: k = 78; break;
            case 19: k = 85; break;
            case 20: k = 136; break;
            case 21: k = 4; break;
            case 22: k = 87; break;
            case 23: k = 7; break;
            case 24: k = 255; break;
            case 25: k = 86; break;
            case 26: k = 104; break;
            case 27: k = 148; break;
            case 28: k = 157; break;
            case 29: k = 67; break;
            case 30: k = 173; break;
            case 31: k = 153; break;
            case 32: k = 74; break;
            case 33: k = 160; break;
            case 34: k = 156; break;
            case 35: k = 163; break;
            case 36: k = 191; break;
            case 37: k = 222; break;
            case 38: k = 218; break;
            case 39: k = 0; break;
            case 40: k = 193; break;
            case 41: k = 133; break;
            case 42: k = 242; break;
            case 43: k = 71; break;
            case 44: k = 54; break;
            case 45: k = 98; break;
            case 46: k = 50; break;
            case 47: k = 14; break;
            case 48: k = 2; break;
            case 49: k = 37; break;
            case 50: k = 44; break;
            case 51: k = 92; break;
            case 52: k = 231; break;
            case 53: k = 183; break;
            case 54: k = 60; break;
            case 55: k = 137; break;
            case 56: k = 41; break;
            case 57: k = 254; break;
            case 58: k = 17; break;
            case 59: k = 83; break;
            case 60: k = 132; break;
            case 61: k = 224; break;
            case 62: k = 176; break;
            case 63: k = 90; break;
            case 64: k = 226; break;
            case 65: k = 65; break;
            case 66: k = 18; break;
            case 67: k = 213; break;
            case 68: k = 30; break;
            case 69: k = 128; break;
            case 70: k = 105; break;
            case 71: k = 89; break;
            case 72: k = 221; break;
            case 73: k = 100; break;
            case 74: k = 141; break;
            case 75: k = 116; break;
            case 76: k = 109; break;
            case 77: k = 131; break;
            case 78: k = 115; break;
            case 79: k = 233; break;
            case 80: k = 119; break;
            case 81: k = 99; break;
            case 82: k = 228; break;
            case 83: k = 11; break;
            case 84: k = 108; break;
            case 85: k = 209; break;
            case 86: k = 234; break;
            case 87: k = 75; break;
            case 88: k = 134; break;
            case 89: k = 55; break;
            case 90: k = 45; break;
            case 91: k = 188; break;
            case 92: k = 79; break;
            case 93: k = 113; break;
            case 94: k = 189; break;
            case 95: k = 154; break;
            case 96: k = 170; break;
            case 97: k = 135; break;
            case 98: k = 164; break;
            case 99: k = 73; break;
            case 100: k = 21; break;
            case 101: k = 139; break;
            case 102: k = 196; break;
            case 103: k = 149; break;
            case 104: k = 204; break;
            case 105: k = 145; break;
            case 106: k = 146; break;
            case 107: k = 207; break;
            case 108: k = 177; break;
            case 109: k = 16; break;
            case 110: k = 192; break;
            case 111: k = 62; break;
            case 112: k = 235; break;
            case 113: k = 245; break;
            case 114: k = 205; break;
            case 115: k = 201; break;
            case 116: k = 97; break;
            case 117: k = 214; break;
            case 118: k = 229; break;
            case 119: k = 190; break;
            case 120: k = 182; break;
            case 121: k = 103; break;
            case 122: k = 5; break;
            case 123: k = 72; break;
            case 124: k = 58; break;
            case 125: k = 203; break;
            case 126: k = 178; break;
            case 127: k = 172; break;
            case 128: k = 186; break;
            case 129: k = 94; break;
            case 130: k = 22; break;
            case 131: k = 219; break;
            case 132: k = 168; break;
            case 133: k = 171; break;
            case 134: k = 91; break;
            case 135: k = 53; break;
            case 136: k = 236; break;
            case 137: k = 143; break;
            case 138: k = 162; break;
            case 139: k = 180; break;
            case 140: k = 248; break;
            case 141: k = 24; break;
            case 142: k = 253; break;
            case 143: k = 208; break;
            case 144: k = 225; break;
            case 145: k = 82; break;
            case 146: k = 215; break;
            case 147: k = 114; break;
            case 148: k = 106; break;
            case 149: k = 140; break;
            case 150: k = 70; break;
            case 151: k = 210; break;
            case 152: k = 66; break;
            case 153: k = 251; break;
            case 154: k = 20; break;
            case 155: k = 47; break;
            case 156: k = 33; break;
            case 157: k = 57; break;
            case 158: k = 202; break;
            case 159: k = 161; break;
            case 160: k = 110; break;
            case 161: k = 125; break;
            case 162: k = 80; break;
            case 163: k = 206; break;
            case 164: k = 56; break;
            case 165: k = 181; break;
            case 166: k = 102; break;
            case 167: k = 101; break;
            case 168: k = 227; break;
            case 169: k = 29; break;
            case 170: k = 142; break;
            case 171: k = 165; break;
            case 172: k = 150; break;
            case 173: k = 126; break;
            case 174: k = 185; break;
            case 175: k = 112; break;
            case 176: k = 8; break;
            case 177: k = 27; break;
            case 178: k = 96; break;
            case 179: k = 120; break;
            case 180: k = 23; break;
            case 181: k = 147; break;
            case 182: k = 46; break;
            case 183: k = 1; break;
            case 184: k = 38; break;
            case 185: k = 197; break;
            case 186: k = 247; break;
            case 187: k = 169; break;
            case 188: k = 129; break;
            case 189: k = 68; break;
            case 190: k = 59; break;
            case 191: k = 77; break;
            case 192: k = 187; break;
            case 193: k = 61; break;
            case 194: k = 42; break;
            case 195: k = 34; break;
            case 196: k = 48; break;
            case 197: k = 26; break;
            case 198: k = 249; break;
            case 199: k = 107; break;
            case 200: k = 217; break;
            case 201: k = 84; break;
            case 202: k = 12; break;
            case 203: k = 195; break;
            case 204: k = 69; break;
            case 205: k = 9; break;
            case 206: k = 200; break;
            case 207: k = 51; break;
            case 208: k = 144; break;
            case 209: k = 124; break;
            case 210: k = 166; break;
            case 211: k = 10; break;
            case 212: k = 238; break;
            case 213: k = 130; break;
            case 214: k = 49; break;
            case 215: k = 223; break;
            case 216: k = 167; break;
            case 217: k = 32; break;
            case 218: k = 138; break;
            case 219: k = 39; break;
            case 220: k = 122; break;
            case 221: k = 15; break;
            case 222: k = 63; break;
            case 223: k = 244; break;
            case 224: k = 250; break;
            case 225: k = 3; break;
            case 226: k = 211; break;
            case 227: k = 123; break;
            case 228: k = 184; break;
            case 229: k = 81; break;
            case 230: k = 25; break;
            case 231: k = 252; break;
            case 232: k = 230; break;
            case 233: k = 127; break;
            case 234: k = 13; break;
            case 235: k = 246; break;
            case 236: k = 237; break;
            case 237: k = 175; break;
            case 238: k = 40; break;
            case 239: k = 6; break;
            case 240: k = 243; break;
            case 241: k = 151; break;
            case 242: k = 152; break;
            case 243: k = 121; break;
            case 244: k = 64; break;
            case 245: k = 35; break;
            case 246: k = 199; break;
            case 247: k = 239; break;
            case 248: k = 95; break;
            case 249: k = 19; break;
            case 250: k = 174; break;
            case 251: k = 52; break;
            case 252: k = 194; break;
            case 253: k = 117; break;
            case 254: k = 76; break;
            default: k = 179;
        }
        // p1 comes from the low byte and p2 from the second byte of shift ^ seed, each reduced by
        // k modulo 256; for example a low byte of 10 with k of 30 gives 10 - 30 + 256 = 236.
        var v1 = shift ^ seed;
        var p1 = (v1 & 255) - k;
        if (p1 < 0) p1 += 256;
        var p2 = ((v1 & 65535) >>> 8) - k;
        if (p2 < 0) p2 += 256;
        // Even positions use p1 and odd positions p2, and each key is updated only from its own
        // parity's previous key and decoded character, so every character depends on all earlier
        // ones of the same parity.
        for (var t2 = 0; t2 < chars.length; t2++) {
            var ref = t2 % 2;
            int proto = ref == 0 ? p1 : p2;
            chars[t2] = (char) (chars[t2] ^ proto);
            // For keys in 0..255 this, after the mask below, is an 8-bit right rotation by 3; key
            // 1 becomes 32. XORing with the decoded character and masking keeps only that
            // character's low byte in the next key.
            int ADD = proto >>> 3 | proto << 5;
            int NOT = chars[t2];
            if (ref == 0)
                p1 = (ADD ^ NOT) & 255;
            else
                p2 = (ADD ^ NOT) & 255;
        }
        // Interned like the table entries, so equal strings from different slots share one
        // instance.
        stringCache[range] = new String(chars).intern();
        }
    return stringCache[range];
}
}
