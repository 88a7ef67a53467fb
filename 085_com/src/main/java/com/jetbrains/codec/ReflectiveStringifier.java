/*
 * Builds a readable one-line description of any object from its JavaBean properties, using
 * `java.beans.Introspector` and reflection. `describe` gets the property list for the object's
 * class from `getProperties`, which caches what `collectProperties` finds and drops names in
 * `ignoredNames`. It reads each value through its getter and formats it in one of three ways:
 * masked when the getter carries `DumpExclude`, passed through a per-class method handle found by
 * `findDumpHandle`, or `String.valueOf` otherwise. Separators, the masking text, the handle's
 * method name and the ignored names all come from `decodeString`, which reads tables the static
 * initializer fills before anything else runs.
 */
package com.jetbrains.codec;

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

public class ReflectiveStringifier {
    /**
     * Per-class list of readable-and-writable property bindings, filled lazily by `getProperties`
     * and kept for the life of the class loader.
     */
    private static final ConcurrentHashMap<Class, List<FieldBinding>> propertyCache;
    /**
     * Per-class formatting handle; only successful lookups are stored, so a class without the
     * method is looked up again on every call.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    /**
     * Property names skipped during collection; assigned once at the end of the static initializer
     * and only read afterwards.
     */
    private static Set<String> ignoredNames;

    /**
     * Plain membership test against `ignoredNames`; the long argument plays no part in the result.
     */
    public static boolean isIgnored(String name, long l) {
        return ignoredNames.contains(name);
    }

    /**
     * Returns the cached list when one exists, otherwise collects and stores it. The lookup and
     * the store are separate steps, so two threads meeting a new class at once may both collect
     * it, and the later `put` replaces the earlier list.
     */
    public static List<FieldBinding> getProperties(Class clazz, long l) {
        // The collection key is the caller's value XORed with a fixed constant and passed down
        // unchanged.
        long collectKey = l ^ 0x3e9b6e8e308eL;

        List<FieldBinding> properties = propertyCache.get(clazz);
        if (properties != null) {
            return properties;
        }

        properties = collectProperties(collectKey, clazz);

        propertyCache.put(clazz, properties);

        return properties;
    }

    /**
     * Walks the bean descriptors `Introspector` reports for the class, including those inherited
     * from superclasses. It keeps one `FieldBinding` per name not in `ignoredNames`; either
     * accessor may be null.
     */
    private static List<FieldBinding> collectProperties(long l, Class clazz) {
        long ignoredKey = l ^ 0x1395706475b8L;
        try {
            List<FieldBinding> properties = new ArrayList<>();

            // `getBeanInfo` throws the checked `IntrospectionException`, which the catch below
            // turns into an unchecked one.
            PropertyDescriptor[] props = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
            for (PropertyDescriptor prop : props) {
                String field = prop.getName();

                boolean ignored = isIgnored(field, ignoredKey);
                if (ignored) {
                    continue;
                }

                // The read or write method is null when the descriptor has no such accessor;
                // `describe` skips bindings with no getter.
                FieldBinding binding = new FieldBinding(field, prop.getPropertyType(), prop.getReadMethod(), prop.getWriteMethod());

                properties.add(binding);
            }

            return properties;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds a public-or-accessible instance method on `clazz` taking `(String, Object)` and
     * returning `String`, whose name comes from the string table. Returns it, or null when no such
     * method exists or access is refused.
     */
    @Nullable
    private static MethodHandle findDumpHandle(Class clazz, long l) throws NoSuchMethodException, IllegalAccessException {

        // A cache hit skips the reflective lookup; `containsKey` then `get` is safe here because
        // entries are never removed.
        if (handleCache.containsKey(clazz)) {
            return handleCache.get(clazz);
        }

        // The lookup is made from this class, so `findVirtual` only sees methods this class could
        // call directly; anything else fails with `IllegalAccessException`.
        MethodHandles.Lookup caller = MethodHandles.lookup();

        try {
            // The method name is read from the string table with the low 32 bits of the caller's
            // key.
            String handleName = decodeString(1413196740 - (char) -11507, 1413196740 - (char) -3576, (int) l);
            // (String name, Object value) -> String
            MethodType lookupSignature = MethodType.methodType(String.class, String.class, Object.class);

            // `findVirtual` also finds inherited methods, so a subclass without its own
            // declaration reuses its superclass's method.
            MethodHandle methodHandle = caller.findVirtual(clazz, handleName, lookupSignature);

            handleCache.put(clazz, methodHandle);

            return methodHandle;
        } catch (ReflectiveOperationException e) {
            // Both declared exceptions are `ReflectiveOperationException` subclasses, so a missing
            // or inaccessible method always ends here as null, and nothing is cached.
            return null;
        }
    }

    /**
     * Produces the class's simple name followed by `name`, separator, value for each readable
     * property, in the order `getProperties` lists them. The four derived keys are each the
     * argument XORed with a fixed constant, while the table lookups below use the raw argument's
     * low 32 bits.
     */
    public static String describe(Object obj, long l) {
        long propertiesKey = l ^ 0x777b35042a9L;
        long nameKey = l ^ 0x272c2bba7424L;
        long getterKey = l ^ 0x44113945a0a2L;
        long handleKey = l ^ 0x6b3fab9a1c96L;

        // A null `obj` fails here with `NullPointerException` before any output is built.
        Class clazz = obj.getClass();

        // Simple names are empty for anonymous classes, so their descriptions start directly with
        // the first property.
        String dumpString = clazz.getSimpleName() + "";

        boolean first = true;

        // The property list is shared from the cache and must not be modified here.
        List<FieldBinding> properties = getProperties(clazz, propertiesKey);

        for (FieldBinding property : properties) {
            try {

                String field = property.getName(nameKey);
                // Write-only properties have no getter and produce no entry; they also leave
                // `first` unchanged, so no stray separator appears.
                Method getter = property.getReadMethod(getterKey);
                if (getter == null) {
                    continue;
                }

                // An exception inside the getter arrives wrapped in `InvocationTargetException`,
                // handled by the first catch below, so that property is skipped and the rest still
                // print.
                Object value = getter.invoke(obj);

                String asString = "";
                // Excluded getters are still invoked, so their side effects happen even though the
                // value is not shown.
                if (getter.getAnnotation(DumpExclude.class) != null) {
                    // excluded values are masked unless empty
                    if (value != null) {
                        asString = value.toString();
                        if (!asString.isEmpty()) {
                            // Any non-empty value is replaced by one fixed table string; a null
                            // value stays "" because `asString` keeps its initial value.
                            asString = decodeString(-6291360 - -(char) -15424, -6291360 - -(char) -1405, (int) l);
                        } else {
                            asString = "";
                        }
                    }
                } else {
                    // The handle is looked up per property but served from `handleCache` after the
                    // first success for the class.
                    MethodHandle dumpHandle = findDumpHandle(clazz, handleKey);
                    if (dumpHandle != null) {
                        // The handle is bound to the described object as receiver and called with
                        // the property name and raw value. A null result becomes the text "null"
                        // through string concatenation below.
                        asString = (String) dumpHandle.bindTo(obj).invokeWithArguments(Arrays.asList(field, value));
                    } else {
                        // Without a formatting handle, null values print as "null" and others use
                        // their own `toString`.
                        asString = String.valueOf(value);
                    }
                }

                // The separator goes before every entry but the first that is actually appended; a
                // property that fails earlier never clears `first`.
                if (!first) {
                    dumpString += decodeString(-6291360 - -(char) -15421, -6291360 - -(char) -17201, (int) l);
                }
                first = false;

                // Each entry is the property name, a fixed table string, then the formatted value.
                dumpString += field + decodeString(-6291360 - -(char) -15422, -6291360 - -(char) -2673, (int) l) + asString + "";

            } catch (ReflectiveOperationException e) {
                // Reflective failures are printed and that property is omitted; the loop continues
                // with the next one.
                e.printStackTrace();
            } catch (Throwable e) {
                // Anything else, including failures thrown by the formatting handle or a masked
                // value's `toString`, aborts the whole description wrapped in `RuntimeException`.
                throw new RuntimeException(e);
            }
        }
        dumpString += "";
        return dumpString;
    }

    /**
     * Encoded entries unpacked by the static initializer; `decodeString` reads one by index.
     */
    private static final String[] stringTable;
    /**
     * Decoded results by the same index, filled on first use so each entry is decoded at most once
     * per thread race.
     */
    private static final String[] stringCache;

    /**
     * Maps the first and third arguments to an index, then decodes that table entry once and
     * returns the cached, interned result. The index must land in 0 to 7, the size of both tables,
     * or an `ArrayIndexOutOfBoundsException` follows.
     */
    private static String decodeString(int i, int i1, int i2) {
        // The index is the low 16 bits of the first and third arguments XORed with a fixed
        // constant.
        int code = (i ^ i2 ^ 0xffffceb5) & 0xFFFF;
        if (stringCache[code] == null) {
            char[] chars = stringTable[code].toCharArray();
            // The low byte of the entry's first char selects the mask; the switch has a case for
            // each of the 256 possible values.
            int seed = chars[0] & 0xFF;
            int mask = 0;
            switch (seed) {
                case 0: mask = 162; break;
                case 1: mask = 242; break;
                case 2: mask = 57; break;
                case 3: mask = 46; break;
                case 4: mask = 8; break;
                case 5: mask = 179; break;
                case 6: mask = 186; break;
                case 7: mask = 196; break;
                case 8: mask = 209; break;
                case 9: mask = 146; break;
                case 10: mask = 93; break;
                case 11: mask = 245; break;
                case 12: mask = 110; break;
                case 13: mask = 124; break;
                case 14: mask = 220; break;
                case 15: mask = 224; break;
                case 16: mask = 17; break;
                case 17: mask = 78; break;
                case 18: mask = 87; break;
                case 19: mask = 145; break;
                case 20: mask = 102; break;
                case 21: mask = 48; break;
                case 22: mask = 172; break;
                case 23: mask = 165; break;
                case 24: mask = 143; break;
                case 25: mask = 70; break;
                case 26: mask = 249; break;
                case 27: mask = 156; break;
                case 28: mask = 112; break;
                case 29: mask = 217; break;
                case 30: mask = 115; break;
                case 31: mask = 187; break;
                case 32: mask = 68; break;
                case 33: mask = 185; break;
                case 34: mask = 38; break;
                case 35: mask = 9; break;
                case 36: mask = 164; break;
                case 37: mask = 248; break;
                case 38: mask = 134; break;
                case 39: mask = 131; break;
                case 40: mask = 173; break;
                case 41: mask = 100; break;
                case 42: mask = 40; break;
                case 43: mask = 126; break;
                case 44: mask = 149; break;
                case 45: mask = 208; break;
                case 46: mask = 25; break;
                case 47: mask = 161; break;
                case 48: mask = 30; break;
                case 49: mask = 31; break;
                case 50: mask = 202; break;
                case 51: mask = 49; break;
                case 52: mask = 244; break;
                case 53: mask = 237; break;
                case 54: mask = 198; break;
                case 55: mask = 182; break;
                case 56: mask = 190; break;
                case 57: mask = 98; break;
                case 58: mask = 97; break;
                case 59: mask = 121; break;
                case 60: mask = 105; break;
                case 61: mask = 191; break;
                case 62: mask = 28; break;
                case 63: mask = 109; break;
                case 64: mask = 133; break;
                case 65: mask = 163; break;
                case 66: mask = 171; break;
                case 67: mask = 194; break;
                case 68: mask = 119; break;
                case 69: mask = 117; break;
                case 70: mask = 114; break;
                case 71: mask = 132; break;
                case 72: mask = 192; break;
                case 73: mask = 94; break;
                case 74: mask = 177; break;
                case 75: mask = 141; break;
                case 76: mask = 83; break;
                case 77: mask = 125; break;
                case 78: mask = 160; break;
                case 79: mask = 35; break;
                case 80: mask = 238; break;
                case 81: mask = 53; break;
                case 82: mask = 128; break;
                case 83: mask = 11; break;
                case 84: mask = 212; break;
                case 85: mask = 111; break;
                case 86: mask = 118; break;
                case 87: mask = 151; break;
                case 88: mask = 215; break;
                case 89: mask = 250; break;
                case 90: mask = 95; break;
                case 91: mask = 135; break;
                case 92: mask = 21; break;
                case 93: mask = 104; break;
                case 94: mask = 103; break;
                case 95: mask = 32; break;
                case 96: mask = 22; break;
                case 97: mask = 234; break;
                case 98: mask = 18; break;
                case 99: mask = 116; break;
                case 100: mask = 72; break;
                case 101: mask = 7; break;
                case 102: mask = 136; break;
                case 103: mask = 33; break;
                case 104: mask = 81; break;
                case 105: mask = 85; break;
                case 106: mask = 58; break;
                case 107: mask = 148; break;
                case 108: mask = 175; break;
                case 109: mask = 195; break;
                case 110: mask = 67; break;
                case 111: mask = 107; break;
                case 112: mask = 43; break;
                case 113: mask = 6; break;
                case 114: mask = 91; break;
                case 115: mask = 41; break;
                case 116: mask = 213; break;
                case 117: mask = 90; break;
                case 118: mask = 88; break;
                case 119: mask = 231; break;
                case 120: mask = 168; break;
                case 121: mask = 201; break;
                case 122: mask = 169; break;
                case 123: mask = 230; break;
                case 124: mask = 4; break;
                case 125: mask = 89; break;
                case 126: mask = 221; break;
                case 127: mask = 235; break;
                case 128: mask = 96; break;
                case 129: mask = 65; break;
                case 130: mask = 174; break;
                case 131: mask = 45; break;
                case 132: mask = 142; break;
                case 133: mask = 3; break;
                case 134: mask = 176; break;
                case 135: mask = 181; break;
                case 136: mask = 252; break;
                case 137: mask = 130; break;
                case 138: mask = 139; break;
                case 139: mask = 225; break;
                case 140: mask = 106; break;
                case 141: mask = 157; break;
                case 142: mask = 73; break;
                case 143: mask = 47; break;
                case 144: mask = 44; break;
                case 145: mask = 153; break;
                case 146: mask = 218; break;
                case 147: mask = 203; break;
                case 148: mask = 154; break;
                case 149: mask = 189; break;
                case 150: mask = 199; break;
                case 151: mask = 10; break;
                case 152: mask = 228; break;
                case 153: mask = 108; break;
                case 154: mask = 2; break;
                case 155: mask = 222; break;
                case 156: mask = 155; break;
                case 157: mask = 232; break;
                case 158: mask = 207; break;
                case 159: mask = 63; break;
                case 160: mask = 56; break;
                case 161: mask = 158; break;
                case 162: mask = 13; break;
                case 163: mask = 122; break;
                case 164: mask = 19; break;
                case 165: mask = 51; break;
                case 166: mask = 120; break;
                case 167: mask = 216; break;
                case 168: mask = 39; break;
                case 169: mask = 241; break;
                case 170: mask = 206; break;
                case 171: mask = 62; break;
                case 172: mask = 34; break;
                case 173: mask = 150; break;
                case 174: mask = 20; break;
                case 175: mask = 140; break;
                case 176: mask = 123; break;
                case 177: mask = 240; break;
                case 178: mask = 210; break;
                case 179: mask = 144; break;
                case 180: mask = 159; break;
                case 181: mask = 236; break;
                case 182: mask = 27; break;
                case 183: mask = 193; break;
                case 184: mask = 36; break;
                case 185: mask = 101; break;
                case 186: mask = 127; break;
                case 187: mask = 211; break;
                case 188: mask = 23; break;
                case 189: mask = 243; break;
                case 190: mask = 12; break;
                case 191: mask = 113; break;
                case 192: mask = 29; break;
                case 193: mask = 26; break;
                case 194: mask = 167; break;
                case 195: mask = 170; break;
                case 196: mask = 205; break;
                case 197: mask = 227; break;
                case 198: mask = 64; break;
                case 199: mask = 229; break;
                case 200: mask = 251; break;
                case 201: mask = 200; break;
                case 202: mask = 166; break;
                case 203: mask = 253; break;
                case 204: mask = 178; break;
                case 205: mask = 188; break;
                case 206: mask = 79; break;
                case 207: mask = 204; break;
                case 208: mask = 129; break;
                case 209: mask = 55; break;
                case 210: mask = 233; break;
                case 211: mask = 226; break;
                case 212: mask = 5; break;
                case 213: mask = 76; break;
                case 214: mask = 183; break;
                case 215: mask = 86; break;
                case 216: mask = 246; break;
                case 217: mask = 77; break;
                case 218: mask = 59; break;
                case 219: mask = 255; break;
                case 220: mask = 184; break;
                case 221: mask = 52; break;
                case 222: mask = 24; break;
                case 223: mask = 54; break;
                case 224: mask = 1; break;
                case 225: mask = 66; break;
                case 226: mask = 80; break;
                case 227: mask = 214; break;
                case 228: mask = 138; break;
                case 229: mask = 37; break;
                case 230: mask = 239; break;
                case 231: mask = 0; break;
                case 232: mask = 74; break;
                case 233: mask = 99; break;
                case 234: mask = 14; break;
                case 235: mask = 137; break;
                case 236: mask = 69; break;
                case 237: mask = 71; break;
                case 238: mask = 219; break;
                case 239: mask = 60; break;
                case 240: mask = 223; break;
                case 241: mask = 75; break;
                case 242: mask = 42; break;
                case 243: mask = 254; break;
                case 244: mask = 180; break;
                case 245: mask = 197; break;
                case 246: mask = 82; break;
                case 247: mask = 16; break;
                case 248: mask = 92; break;
                case 249: mask = 152; break;
                case 250: mask = 84; break;
                case 251: mask = 50; break;
                case 252: mask = 147; break;
                case 253: mask = 15; break;
                case 254: mask = 247; break;
                case 255: mask = 61; break;
            }
            // Two one-byte keys come from the low and second bytes of the second and third
            // arguments XORed together, each reduced by the mask modulo 256.
            int keyA = (i1 ^ i2) & 0xFF;
            // Example: a low byte of 10 with mask 162 gives 10 - 162 = -152, and adding 256 yields
            // 104.
            keyA = keyA - mask < 0 ? keyA - mask + 256 : keyA - mask;
            int keyB = ((i1 ^ i2) & 0xFFFF) >>> 8;
            keyB = keyB - mask < 0 ? keyB - mask + 256 : keyB - mask;

            // Even positions use `keyA` and odd ones `keyB`, starting from position 0, so the
            // first char is decoded too. Each key then rotates right by three bits within a byte
            // and is XORed with the char just produced. For example, 104 (binary 01101000) rotates
            // to 13 before that XOR.
            for (int i3 = 0; i3 < chars.length; i3++) {
                if ((i3 % 2) == 0) {
                    chars[i3] = (char)(chars[i3] ^ keyA);
                    // Because the next key depends on the decoded char, changing any char in a
                    // table entry changes every later char of the same parity.
                    keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i3]) & 0xFF;
                } else {
                    chars[i3] = (char)(chars[i3] ^ keyB);
                    keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i3]) & 0xFF;
                }
            }
            // Interning lets equal results from different indexes share one instance; an
            // unsynchronized race here at worst decodes the same entry twice.
            stringCache[code] = (new String(chars)).intern();
        }
        return stringCache[code];
    }
    static {
        // Fills the string table first, then the caches, then the ignored names. That order
        // matters because the ignored-name step calls `decodeString`, which needs both tables
        // already assigned.
        try {
            // Passed, truncated to its low 32 bits, as the third argument for the four
            // ignored-name lookups below.
            long xorKey = 41234862829083L;

            // Both blocks together fill at most eight slots; a ninth chunk would overflow this
            // array.
            String[] strTable = new String[8];
            int strCount = 0;
            String input = "";
            int inputLength = ""
                    .length();
            char shift = '\u0016';
            // Each block is a run of chunks: the first has the block's starting length, and every
            // later chunk is preceded by one char giving its length. Starting at -1 lets the `i++`
            // at the loop top skip that length char uniformly.
            int i = -1;
            int chunkKey = 90;
            boolean lastBlock = false;

            // unpack the length-prefixed chunks of both packed blocks
            while (true) {
                i++;
                // The chunk spans `shift` chars from `i`; a length running past the block end
                // throws and aborts class initialization.
                char[] inputBuffer = input.substring(i, i + shift).toCharArray();
                int k = 0;
                do {
                    char key;
                    // The per-char key cycles through seven fixed values by position within the
                    // chunk. Each is combined with the block's `chunkKey`; for example, position 9
                    // uses case 2, so with `chunkKey` 90 the char is XORed with 90 ^ 4 = 94.
                    switch (k % 7) {
                        case 0: {
                            key = 111;
                            break;
                        }
                        case 1: {
                            key = 121;
                            break;
                        }
                        case 2: {
                            key = 4;
                            break;
                        }
                        case 3: {
                            key = 118;
                            break;
                        }
                        case 4: {
                            key = 11;
                            break;
                        }
                        case 5: {
                            key = 29;
                            break;
                        }
                        default: {
                            key = 81;
                        }
                    }

                    inputBuffer[k] = (char)(inputBuffer[k] ^ (chunkKey ^ key));
                    ++k;
                } while (k < inputBuffer.length);

                // Chunks are stored in the order read, which fixes the indexes `decodeString`
                // later computes.
                strTable[strCount++] = (new String(inputBuffer)).intern();
                // After the chunk, `i` points at the next length char, if the block has one.
                i += shift;
                if (i < inputLength) {
                    // set the next chunk length from the current position
                    shift = input.charAt(i);
                    continue;
                }
                // The second pass through a block end stops the loop; the first switches to the
                // second block, with its own starting length and chunk key.
                if (lastBlock) {
                    break;
                }
                input = "";
                inputLength = ""
                        .length();
                shift = '\t';
                i = -1;
                chunkKey = 103;
                lastBlock = true;
            }

            // Both arrays are eight long, matching the index range `decodeString` accepts.
            stringTable = strTable;
            stringCache = new String[8];

            // Created before `ignoredNames` is set, so the caches exist even though nothing can
            // use them until initialization finishes.
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();

            // The four ignored names are decoded eagerly here, so a bad table entry fails class
            // loading rather than a later `describe` call.
            Set<String> ignored = new HashSet<>(
                    Arrays.asList(new String[]{
                            decodeString(1118158170 + 25424, 1118158170 + 29979, (int) xorKey),
                            decodeString(1118158170 + 25425, -1118158170 - 26576, (int) xorKey),
                            decodeString(1118158170 + 25422, -1118158170 + -(char) -17923, (int) xorKey),
                            decodeString(1118158170 + 25423, -1118158170 - 23602, (int) xorKey)
                    })
            );

            ignoredNames = ignored;
        } catch (Throwable ex) {
            // Rethrows the original throwable unchanged. The JVM then reports non-`Error` failures
            // as `ExceptionInInitializerError`, and later uses of the class fail with
            // `NoClassDefFoundError`.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception unwrapException(Exception ex) {
        return ex;
    }

    /**
     * The unchecked cast to an erased type parameter lets a checked throwable escape without a
     * `throws` clause. The `RuntimeException` return type exists only so callers can write `throw
     * sneakyThrow(ex)` and end the path for the compiler; it never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T)ex;
    }
}
