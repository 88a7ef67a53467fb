/*
 * Turns any object into a one-line text description by reading its JavaBeans properties through
 * reflection. getProperties gathers each bean property whose name is not in ignoredNames, using
 * the Introspector, and caches the list per class. describeObject walks that list and reads each
 * value through its getter. It then masks the value if the getter carries Hidden, passes it to a
 * per-class (String, Object) -> String method found with MethodHandles, or falls back to
 * String.valueOf. The ignored names and the text pieces placed around entries come from a small
 * encoded table that the static initializer unpacks and decodeString decodes on demand.
 */
package com.jetbrains.ls.xmlbinding;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class ReflectionHelper {

    /**
     * One property list per class, shared by every caller; getProperties returns the stored list
     * itself, so all callers see the same instance.
     */
    private static final ConcurrentHashMap<Class, List<XmlProperty>> propertyCache = new ConcurrentHashMap<>();
    /**
     * Holds only successful lookups, so a type with no formatter method is looked up again for
     * every property of every describeObject call.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache = new ConcurrentHashMap<>();

    /**
     * Only the name decides the result; the three key parts are accepted but not read. The match
     * is exact and case-sensitive against the set built by the static initializer.
     */
    public static boolean isIgnored(char keyHigh, String name, int keyMid, short keyLow) {
        return ignoredNames.contains(name);
    }

    /**
     * The cache is keyed by type alone, so a cached list is returned whatever key is passed; the
     * key only shapes the value handed to collectProperties on a miss.
     */
    public static List getProperties(Class type, long key) {
        long collectKey = key ^ 0x1a59f30ffa18L;
        List<XmlProperty> result = propertyCache.get(type);
        if (result != null) return result;
        result = collectProperties(collectKey, type);
        // Concurrent first calls for the same type may each collect a list, and the later put
        // replaces the earlier one.
        propertyCache.put(type, result);
        return result;
    }

    private static List collectProperties(long key, Class type) {
        long ignoreKey = key ^ 0x2e055d4792c3L;
        // Splits ignoreKey into its top 16 bits, the 32 bits below them and the low 16 bits, which
        // isIgnored takes as separate arguments.
        int ignoreKeyHigh = (int) (ignoreKey >>> 48);
        int ignoreKeyMid = (int) (ignoreKey << 16 >>> 32);
        int ignoreKeyLow = (int) (ignoreKey << 48 >>> 48);
        long propertyKey = key ^ 0x493d18e26335L;
        try {
            List<XmlProperty> result = new ArrayList<>();
            // Bean info includes inherited properties, and the read or write method of a
            // descriptor may be null; both are stored as they are, and describeObject skips
            // properties without a getter.
            for (PropertyDescriptor pd : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
                String name = pd.getName();
                if (isIgnored((char) ignoreKeyHigh, name, ignoreKeyMid, (short) ignoreKeyLow)) continue;
                result.add(new XmlProperty(name, pd.getPropertyType(), pd.getReadMethod(), pd.getWriteMethod(), propertyKey));
            }
            return result;
        } catch (Exception e) {
            // Any introspection failure becomes unchecked, and because getProperties stores only a
            // returned list, nothing is cached for that type.
            throw new RuntimeException(e);
        }
    }

    // Looks up a (String, Object) -> String formatter method declared on the type; null if there is none
    private static @Nullable MethodHandle findMethodHandle(Class type, long fn) throws NoSuchMethodException, IllegalAccessException {
        // Only types whose lookup once succeeded are found here; a miss falls through to a fresh
        // lookup each time.
        if (methodHandleCache.containsKey(type)) return methodHandleCache.get(type);
        MethodHandles.Lookup caller = MethodHandles.lookup();
        try {
            // Requires an instance method taking (String, Object) and returning String that this
            // class's lookup can reach; NoSuchMethodException and IllegalAccessException both land
            // in the catch below and yield null.
            MethodHandle result = caller.findVirtual(
                    type,
                    decodeString(-976340430 - -21244, -976340430 - -(char) -20800, (int) fn),
                    MethodType.methodType(String.class, String.class, new Class[]{Object.class}));
            methodHandleCache.put(type, result);
            return result;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Throws NullPointerException on a null object. Entries appear in the order of the cached
     * property list, each as the name, a table string and the value text.
     */
    public static String describeObject(long key, Object o) {
        long propertiesKey = key ^ 0x5d42ca54f42bL;
        long nameKey = key ^ 0x42e7469a7055L;
        long getterKey = key ^ 0x332b02bd6634L;
        // Same 16/32/16-bit split as in collectProperties, here fitted to the getter accessor's
        // arguments.
        int getterKeyHigh = (int) (getterKey >>> 48);
        int getterKeyMid = (int) (getterKey << 16 >>> 32);
        int getterKeyLow = (int) (getterKey << 48 >>> 48);
        long handleKey = key ^ 0x3491792991e2L;

        StringBuilder result = new StringBuilder();
        Class type = o.getClass();
        result.append(type.getSimpleName()).append("");
        // Stays true until the first property has been fully written, so the separator is only
        // emitted between entries.
        Boolean first = true;

        Iterator iterator = getProperties(type, propertiesKey).iterator();
        while (iterator.hasNext()) {
            XmlProperty property = (XmlProperty) iterator.next();
            try {
                String name = property.getName(nameKey);
                final Method getter = property.getGetMethod((char) getterKeyHigh, getterKeyMid, (short) getterKeyLow);
                // Write-only properties are dropped before anything is appended, leaving no stray
                // separator.
                if (getter == null) {
                    continue;
                }
                // An exception thrown by the getter arrives wrapped in InvocationTargetException
                // and is handled by the ReflectiveOperationException branch below.
                Object value = getter.invoke(o);
                String valueString;
                // The annotation is read from the getter method, not from a field.
                if (getter.getAnnotation(Hidden.class) != null) {
                    // non-empty values of hidden properties are replaced
                    valueString = value == null ? "" : value.toString();
                    // Null and empty values both stay empty, so only a present value is masked;
                    // for example "abc" becomes a fixed table string while "" is left as is.
                    if (!valueString.isEmpty()) valueString = decodeString(-1125760230 - -(char) -9805, -1125760230 - -(char) -1886, (int) key);
                } else {
                    // A formatter on the type takes precedence for every non-hidden property and
                    // receives the property name plus the raw value; without one, a null value
                    // renders as "null".
                    MethodHandle formatter = findMethodHandle(type, handleKey);
                    if (formatter != null) {
                        valueString = (String) formatter.bindTo(o).invokeWithArguments(Arrays.asList(name, value));
                    } else {
                        valueString = String.valueOf(value);
                    }
                }

                // Because first is cleared only after the value has been computed, a property
                // skipped through an exception adds no separator.
                if (!first) {
                    result.append(decodeString(-1125760230 - -(char) -9804, -1125629160 + -(char) -1469, (int) key));
                }
                first = false;
                result.append(name).append(decodeString(-1125760230 - -(char) -9803, -1125629160 + -(char) -2217, (int) key)).append(valueString).append("");
            }
            catch (ReflectiveOperationException e) {
                // Only this property is lost; the loop continues with the next one.
                e.printStackTrace();
            }
            catch (Throwable e) {
                // Anything else, including a failure inside the formatter call, aborts the whole
                // description.
                throw new RuntimeException(e);
            }
        }
        result.append("");
        return result.toString();
    }

    private static final String[] decodedStrings;
    private static final String[] encodedStrings;
    private static Set<String> ignoredNames;

    // Decodes and caches one entry of the encoded string table
    private static String decodeString(int i, int rand, int ind) {
        // The same (i, ind) pair always selects the same slot; the result must fall inside the
        // 10-entry tables or the array access throws.
        int index = (i ^ ind ^ 0x3024) & 0xFFFF;
        // The cache is keyed by index only, so the rand value of the first call for a slot fixes
        // the cached text for all later calls.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int kp;
            // The low byte of the still-encoded first character selects the starting key byte kp.
            switch (chars[0] & 0xFF) {
            case 0: kp = 13; break;
            case 1: kp = 201; break;
            case 2: kp = 253; break;
            case 3: kp = 111; break;
            case 4: kp = 107; break;
            case 5: kp = 56; break;
            case 6: kp = 124; break;
            case 7: kp = 21; break;
            case 8: kp = 110; break;
            case 9: kp = 202; break;
            case 10: kp = 10; break;
            case 11: kp = 158; break;
            case 12: kp = 167; break;
            case 13: kp = 131; break;
            case 14: kp = 210; break;
            case 15: kp = 155; break;
            case 16: kp = 88; break;
            case 17: kp = 25; break;
            case 18: kp = 53; break;
            case 19: kp = 227; break;
            case 20: kp = 22; break;
            case 21: kp = 60; break;
            case 22: kp = 58; break;
            case 23: kp = 249; break;
            case 24: kp = 8; break;
            case 25: kp = 14; break;
            case 26: kp = 116; break;
            case 27: kp = 129; break;
            case 28: kp = 213; break;
            case 29: kp = 197; break;
            case 30: kp = 100; break;
            case 31: kp = 162; break;
            case 32: kp = 30; break;
            case 33: kp = 224; break;
            case 34: kp = 179; break;
            case 35: kp = 59; break;
            case 36: kp = 15; break;
            case 37: kp = 166; break;
            case 38: kp = 254; break;
            case 39: kp = 65; break;
            case 40: kp = 217; break;
            case 41: kp = 115; break;
            case 42: kp = 118; break;
            case 43: kp = 165; break;
            case 44: kp = 250; break;
            case 45: kp = 36; break;
            case 46: kp = 48; break;
            case 47: kp = 33; break;
            case 48: kp = 105; break;
            case 49: kp = 160; break;
            case 50: kp = 82; break;
            case 51: kp = 246; break;
            case 52: kp = 200; break;
            case 53: kp = 205; break;
            case 54: kp = 186; break;
            case 55: kp = 87; break;
            case 56: kp = 195; break;
            case 57: kp = 119; break;
            case 58: kp = 173; break;
            case 59: kp = 177; break;
            case 60: kp = 49; break;
            case 61: kp = 101; break;
            case 62: kp = 232; break;
            case 63: kp = 130; break;
            case 64: kp = 136; break;
            case 65: kp = 63; break;
            case 66: kp = 103; break;
            case 67: kp = 170; break;
            case 68: kp = 192; break;
            case 69: kp = 50; break;
            case 70: kp = 225; break;
            case 71: kp = 96; break;
            case 72: kp = 66; break;
            case 73: kp = 194; break;
            case 74: kp = 68; break;
            case 75: kp = 132; break;
            case 76: kp = 211; break;
            case 77: kp = 163; break;
            case 78: kp = 77; break;
            case 79: kp = 46; break;
            case 80: kp = 157; break;
            case 81: kp = 241; break;
            case 82: kp = 114; break;
            case 83: kp = 106; break;
            case 84: kp = 237; break;
            case 85: kp = 182; break;
            case 86: kp = 207; break;
            case 87: kp = 133; break;
            case 88: kp = 137; break;
            case 89: kp = 193; break;
            case 90: kp = 75; break;
            case 91: kp = 229; break;
            case 92: kp = 251; break;
            case 93: kp = 146; break;
            case 94: kp = 93; break;
            case 95: kp = 175; break;
            case 96: kp = 57; break;
            case 97: kp = 32; break;
            case 98: kp = 184; break;
            case 99: kp = 120; break;
            case 100: kp = 86; break;
            case 101: kp = 216; break;
            case 102: kp = 135; break;
            case 103: kp = 235; break;
            case 104: kp = 3; break;
            case 105: kp = 0; break;
            case 106: kp = 139; break;
            case 107: kp = 80; break;
            case 108: kp = 27; break;
            case 109: kp = 150; break;
            case 110: kp = 144; break;
            case 111: kp = 223; break;
            case 112: kp = 240; break;
            case 113: kp = 16; break;
            case 114: kp = 154; break;
            case 115: kp = 219; break;
            case 116: kp = 94; break;
            case 117: kp = 89; break;
            case 118: kp = 214; break;
            case 119: kp = 113; break;
            case 120: kp = 37; break;
            case 121: kp = 11; break;
            case 122: kp = 218; break;
            case 123: kp = 145; break;
            case 124: kp = 4; break;
            case 125: kp = 102; break;
            case 126: kp = 208; break;
            case 127: kp = 147; break;
            case 128: kp = 109; break;
            case 129: kp = 183; break;
            case 130: kp = 142; break;
            case 131: kp = 221; break;
            case 132: kp = 17; break;
            case 133: kp = 71; break;
            case 134: kp = 125; break;
            case 135: kp = 84; break;
            case 136: kp = 178; break;
            case 137: kp = 123; break;
            case 138: kp = 99; break;
            case 139: kp = 172; break;
            case 140: kp = 248; break;
            case 141: kp = 24; break;
            case 142: kp = 164; break;
            case 143: kp = 104; break;
            case 144: kp = 42; break;
            case 145: kp = 215; break;
            case 146: kp = 126; break;
            case 147: kp = 198; break;
            case 148: kp = 85; break;
            case 149: kp = 143; break;
            case 150: kp = 203; break;
            case 151: kp = 91; break;
            case 152: kp = 5; break;
            case 153: kp = 108; break;
            case 154: kp = 174; break;
            case 155: kp = 212; break;
            case 156: kp = 245; break;
            case 157: kp = 140; break;
            case 158: kp = 228; break;
            case 159: kp = 38; break;
            case 160: kp = 117; break;
            case 161: kp = 181; break;
            case 162: kp = 1; break;
            case 163: kp = 226; break;
            case 164: kp = 141; break;
            case 165: kp = 242; break;
            case 166: kp = 74; break;
            case 167: kp = 230; break;
            case 168: kp = 112; break;
            case 169: kp = 54; break;
            case 170: kp = 206; break;
            case 171: kp = 209; break;
            case 172: kp = 127; break;
            case 173: kp = 78; break;
            case 174: kp = 97; break;
            case 175: kp = 45; break;
            case 176: kp = 28; break;
            case 177: kp = 41; break;
            case 178: kp = 156; break;
            case 179: kp = 79; break;
            case 180: kp = 9; break;
            case 181: kp = 6; break;
            case 182: kp = 238; break;
            case 183: kp = 222; break;
            case 184: kp = 40; break;
            case 185: kp = 134; break;
            case 186: kp = 83; break;
            case 187: kp = 153; break;
            case 188: kp = 95; break;
            case 189: kp = 44; break;
            case 190: kp = 255; break;
            case 191: kp = 168; break;
            case 192: kp = 51; break;
            case 193: kp = 18; break;
            case 194: kp = 243; break;
            case 195: kp = 239; break;
            case 196: kp = 20; break;
            case 197: kp = 148; break;
            case 198: kp = 199; break;
            case 199: kp = 196; break;
            case 200: kp = 159; break;
            case 201: kp = 187; break;
            case 202: kp = 90; break;
            case 203: kp = 176; break;
            case 204: kp = 149; break;
            case 205: kp = 31; break;
            case 206: kp = 138; break;
            case 207: kp = 34; break;
            case 208: kp = 247; break;
            case 209: kp = 43; break;
            case 210: kp = 233; break;
            case 211: kp = 62; break;
            case 212: kp = 189; break;
            case 213: kp = 171; break;
            case 214: kp = 231; break;
            case 215: kp = 98; break;
            case 216: kp = 204; break;
            case 217: kp = 151; break;
            case 218: kp = 244; break;
            case 219: kp = 12; break;
            case 220: kp = 2; break;
            case 221: kp = 73; break;
            case 222: kp = 188; break;
            case 223: kp = 7; break;
            case 224: kp = 67; break;
            case 225: kp = 128; break;
            case 226: kp = 252; break;
            case 227: kp = 76; break;
            case 228: kp = 26; break;
            case 229: kp = 92; break;
            case 230: kp = 72; break;
            case 231: kp = 61; break;
            case 232: kp = 180; break;
            case 233: kp = 169; break;
            case 234: kp = 39; break;
            case 235: kp = 161; break;
            case 236: kp = 19; break;
            case 237: kp = 185; break;
            case 238: kp = 236; break;
            case 239: kp = 35; break;
            case 240: kp = 70; break;
            case 241: kp = 64; break;
            case 242: kp = 234; break;
            case 243: kp = 121; break;
            case 244: kp = 190; break;
            case 245: kp = 52; break;
            case 246: kp = 47; break;
            case 247: kp = 81; break;
            case 248: kp = 220; break;
            case 249: kp = 55; break;
            case 250: kp = 29; break;
            case 251: kp = 122; break;
            case 252: kp = 23; break;
            case 253: kp = 69; break;
            case 254: kp = 152; break;
            default: kp = 191; break;
            }

            int xorKey = kp;
            int seed = rand ^ ind;
            // Both counters are a seed byte minus kp, wrapped into 0..255; for example a seed low
            // byte of 10 and a kp of 30 give -20, which becomes 236.
            int keyCounter = ((seed & 0xFF) - xorKey) < 0 ? ((seed & 0xFF) - xorKey) + 256 : ((seed & 0xFF) - xorKey);
            int keyCounter2u = (((seed & 0xFFFF) >>> 8) - xorKey) < 0 ? (((seed & 0xFFFF) >>> 8) - xorKey) + 256 : (((seed & 0xFFFF) >>> 8) - xorKey);
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                if (parity == 0) {
                    // Even positions use the first counter and odd positions use the second, so
                    // the two byte streams advance independently.
                    chars[pos] = (char) (chars[pos] ^ keyCounter);
                    // Rotates the 8-bit counter right by three, then mixes in the decoded
                    // character; for example a counter of 1 rotates to 32 before the XOR.
                    keyCounter = (((keyCounter >>> 3) | (keyCounter << 5)) ^ chars[pos]) & 0xFF;
                }
                else {
                    chars[pos] = (char) (chars[pos] ^ keyCounter2u);
                    keyCounter2u = (((keyCounter2u >>> 3) | (keyCounter2u << 5)) ^ chars[pos]) & 0xFF;
                }
            }

            // Interning lets equal decoded texts share one instance with other interned strings.
            String string = new String(chars).intern();
            decodedStrings[index] = string;
        }

        return decodedStrings[index];
    }

    // Removes the per-character mask from one chunk of the packed string table
    private static String unmaskChunk(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            // The mask repeats every seven characters and is combined with the caller's seed.
            switch (pos % 7) {
            case 0: mask = 34; break;
            case 1: mask = 57; break;
            case 2: mask = 90; break;
            case 3: mask = 95; break;
            case 4: mask = 73; break;
            case 5: mask = 71; break;
            default: mask = 113; break;
            }
            // For example, position 8 uses mask 57, and with seed 103 every character there is
            // XORed with 103 ^ 57 = 94.
            chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    static {
        long xorKey = 74248751834629L;
        // The two unpacking loops below share these ten slots, so together they may yield at most
        // ten chunks, matching the size of decodedStrings.
        String[] strings = new String[10];
        int count = 0;

        // packed chunks: each chunk after the first is preceded by its length
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 22;
        // The first chunk starts at index 0 once the pre-increment runs. After each chunk,
        // position points at a character holding the next chunk's length, and the next
        // pre-increment steps past that character.
        int position = -1;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            // Chunks from this group are unmasked with seed 103, and chunks from the second group
            // below use seed 37.
            strings[count++] = unmaskChunk(chunk, 103);
            if ((position += chunkLength) >= packedLength) break;
            chunkLength = packed.charAt(position);
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = 7;
        position = -1;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            strings[count++] = unmaskChunk(chunk, 37);
            if ((position += chunkLength) >= packedLength) break;
            chunkLength = packed.charAt(position);
        }

        // The encoded table must be in place before ignoredNames is built, because decodeString
        // reads it.
        encodedStrings = strings;
        decodedStrings = new String[10];

        // The six decoded names form the set isIgnored checks, and any duplicates collapse. The
        // cast passes only the low 32 bits of xorKey.
        ignoredNames = new HashSet<>(Arrays.asList(
                decodeString(1652137350 + (char) -18273, 1652137350 + (char) -28729, (int) xorKey),
                decodeString(1652137350 + (char) -18274, 1652137350 + (char) -29571, (int) xorKey),
                decodeString(1652137350 + (char) -18271, -1652137350 + -(char) -31035, (int) xorKey),
                decodeString(1652137350 + (char) -18272, -1652137350 + -(char) -21621, (int) xorKey),
                decodeString(1652137350 + (char) -18269, 1652137350 + (char) -14521, (int) xorKey),
                decodeString(1652137350 + (char) -18270, -1652137350 + -(char) -27650, (int) xorKey)
        ));
    }
}
