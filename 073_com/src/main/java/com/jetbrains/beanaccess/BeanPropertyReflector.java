/*
 * Builds text descriptions of JavaBeans by reflection. describe asks getProperties for a class's
 * property list, which collectProperties builds once from the Introspector descriptors, skipping
 * names in a set, and then caches per class. Each readable property's getter is invoked, and its
 * value is rendered in one of three ways: as masked text, through a (String, Object) method that
 * findHandle looks up on the bean's class, or with String.valueOf. Every method takes a long key
 * and XORs it with fixed constants to derive the keys it passes on. Literal text comes from
 * decrypt, which decodes entries of a table that the static initializer fills before it builds the
 * excluded-name set.
 */
package com.jetbrains.beanaccess;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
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

/**
 * Holds only static state and static methods, so both caches are shared by every thread that
 * describes beans.
 */
public class BeanPropertyReflector {
    /**
     * Maps each bean class to its filtered property list. getProperties fills it lazily, and
     * nothing here removes entries.
     */
    private static final ConcurrentHashMap<Class, List<BeanProperty>> cache = new ConcurrentHashMap<Class, List<BeanProperty>>();
    /**
     * Maps each bean class to the formatting handle found by findHandle. A failed lookup stores
     * nothing, so it is retried on the next call for that class.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap();
    /**
     * Property names to leave out of collected lists. It is assigned once, at the end of the
     * static initializer, from six decrypt results, and any duplicates collapse in the set.
     */
    private static Set<String> excludedNames;

    /**
     * Tests set membership only; the key argument does not affect the result.
     */
    public static boolean isExcluded(String methodName, long key) {
        return excludedNames.contains(methodName);
    }

    /**
     * When FlagProvider.isEnabled() is false, this returns whatever is cached, which is null for a
     * class never collected. Otherwise a miss calls collectProperties and stores the result. The
     * get and the put are separate steps, so two threads missing at once can both collect, and the
     * later put replaces the earlier list.
     */
    public static List<BeanProperty> getProperties(Class beanClass, long key) {
        // XORing with a fixed constant maps each caller key to exactly one collect key.
        long collectKey = key ^ 0x287e2f0faa77L;
        boolean enabled = FlagProvider.isEnabled();
        List<BeanProperty> propertyList = cache.get(beanClass);
        if (!enabled) return propertyList;
        if (propertyList == null) {
            propertyList = collectProperties(beanClass, collectKey);
            cache.put(beanClass, propertyList);
        }
        return propertyList;
    }

    private static List<BeanProperty> collectProperties(Class beanClass, long key) {
        // Two keys are derived here: one for the exclusion check and one that supplies the
        // constructor arguments of each BeanProperty.
        long excludeKey = key ^ 0x21ce7776d9eeL;
        // the property key is split into the three parts the BeanProperty constructor expects
        long propertyKey = key ^ 0x5b2b165bf748L;
        // Example: propertyKey 0x00000012AB345678 gives keyHigh 0x12 from the upper 32 bits,
        // keyByte 0xAB from bits 24 to 31 (shift left 32, then unsigned right 56), and keyLow
        // 0x345678 from the lower 24 bits. The later byte cast turns 0xAB into -85.
        int keyHigh = (int) (propertyKey >>> 32);
        int keyByte = (int) (propertyKey << 32 >>> 56);
        int keyLow = (int) (propertyKey << 40 >>> 40);
        boolean enabled = FlagProvider.isEnabled();
        try {
            List<BeanProperty> properties = new ArrayList<BeanProperty>();

            // Introspector supplies the descriptors, including the class property from Object's
            // getClass. An IntrospectionException here lands in the catch below and is rethrown
            // unchecked.
            PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
            int index = 0;
            while (index < propertyDescriptors.length) {
                PropertyDescriptor descriptor = propertyDescriptors[index];
                String dname = descriptor.getName();
                // The exclusion test runs for every visited descriptor, before the enabled check,
                // so the set is consulted even when nothing will be added.
                boolean excluded = BeanPropertyReflector.isExcluded(dname, excludeKey);
                if (enabled) {
                    if (!excluded) {
                        // Each kept property records its name, type, getter and setter. Either
                        // accessor may be null for read-only or write-only properties, and
                        // describe later skips entries that have no getter.
                        properties.add(new BeanProperty(dname, descriptor.getPropertyType(), keyHigh,
                                descriptor.getReadMethod(), (byte) keyByte, descriptor.getWriteMethod(), keyLow));
                    } else if (key < 0L) {
                        // a negative key examines the same descriptor again
                        continue;
                    }
                }
                // When FlagProvider.isEnabled() is false, nothing is added and the loop stops
                // after the first descriptor, so the result is an empty list.
                index++;
                if (!enabled) break;
            }
            // The returned list is mutable, and getProperties caches this same instance and hands
            // it to every caller.
            return properties;
        } catch (Exception e) {
            // Wrapping keeps the method free of checked exceptions while preserving the cause for
            // callers.
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns a handle for a method on cls that takes (String, Object) and returns String, found
     * by name through the public lookup, or null when no such public method exists. When the flag
     * is off, the lookup is skipped and only an already cached handle, possibly null, is returned.
     */
    @Nullable
    private static MethodHandle findHandle(long key, final Class cls) throws NoSuchMethodException, IllegalAccessException {
        boolean enabled = FlagProvider.isEnabled();
        if (key < 0L) {
            // a negative key hands back the cache map itself, which fails the cast
            return (MethodHandle) (Object) handleCache;
        }
        if (enabled && !handleCache.containsKey(cls)) {
            final MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            try {
                // The method name comes from decrypt using the low 32 bits of the key.
                final String methodName = decrypt(1435216500 - (char) -15874, -1435216500 - -(char) -3351, (int) key);
                // Builds the type String(String, Object); the one-element array supplies the
                // second parameter after String.class.
                final MethodType methodType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
                // findVirtual also finds public methods that cls inherits. The handle's first
                // argument is the receiver, which describe supplies with bindTo.
                final MethodHandle handle =
                        lookup.findVirtual( cls , methodName, methodType );
                // Only successful lookups are cached. The containsKey check and this put are
                // separate, so concurrent first calls may each look up and store a handle.
                handleCache.put(cls , handle);
                return handle;
            } catch (final ReflectiveOperationException e) {
                // A missing or inaccessible method yields null, and describe then falls back to
                // String.valueOf of the value.
                return null;
            }
        }
        else {
            // Reached when the flag is off or the class is already cached; it returns null if no
            // handle was ever stored.
            return handleCache.get(cls);
        }
    }

    /**
     * Produces the class's simple name followed by name and text pairs for each collected property
     * that has a getter. The caller's key is XORed with four different constants so each helper
     * gets its own key. The key's sign, and whether it is zero, choose the masking and joining
     * branches below.
     */
    public static String describe(Object object, long key) {
        long propertiesKey = key ^ 0x1b8bff5c3ab2L;
        // the name key is split into the three parts BeanProperty.getPropertyName expects
        long nameKey = key ^ 0x434fa21335f7L;
        // Split the same way as in collectProperties: upper 32 bits, bits 24 to 31, and lower 24
        // bits.
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyByte = (int) (nameKey << 32 >>> 56);
        int nameKeyLow = (int) (nameKey << 40 >>> 40);
        long readMethodKey = key ^ 0x6be400938e0fL;
        long handleKey = key ^ 0x5eb126819070L;
        // Read once per call. When true, the first property whose getter succeeds ends the method,
        // which returns only the text built so far.
        boolean suppressed = FlagProvider.isSuppressed();
        StringBuilder sb = new StringBuilder();
        Class beanClass = object.getClass();
        sb.append(beanClass.getSimpleName()).append("");
        boolean first = true;
        // The list comes from the shared per-class cache, so every describe call for a class walks
        // the same list instance.
        Iterator iterator = BeanPropertyReflector.getProperties(beanClass, propertiesKey).iterator();

        while (iterator.hasNext()) {
            BeanProperty property = (BeanProperty) iterator.next();

            try {
                String name = property.getPropertyName(nameKeyHigh, (byte) nameKeyByte, nameKeyLow);
                // Properties without a getter are skipped before any text or joining string is
                // appended.
                Method method = property.getReadMethod(readMethodKey);
                if (method == null) {
                    continue;
                }
                // The getter runs with no arguments on the bean. Exceptions it throws arrive
                // wrapped in InvocationTargetException, a ReflectiveOperationException, so they
                // are printed below rather than ending the loop.
                Object val = method.invoke(object);
                if (suppressed) {
                    return sb.toString();
                }
                // The annotation is read from the getter only, not from the setter or a field.
                Annotation ignored = method.getAnnotation(DescribeIgnored.class);
                String text;
                if (ignored != null || key < 0L) {
                    // values of ignored properties are masked unless they are empty
                    Object shown = key < 0L ? ignored : val;
                    // With a non-negative key the tested value is the getter result. Null gives
                    // empty text, an empty toString gives empty text, and any other value is
                    // replaced by one fixed decoded string, so its real content is not shown.
                    if (shown == null) {
                        text = "";
                    } else {
                        text = val.toString();
                        text = text.isEmpty() ? "" : decrypt(1930136820 - 5357, 1930136820 - 4940, (int) key);
                    }
                } else {
                    // Looked up once per property, but served from handleCache after the first
                    // success for this class.
                    MethodHandle mh = BeanPropertyReflector.findHandle(handleKey, beanClass);
                    if (mh != null) {
                        // Calls the found method on this bean with the property name and raw value
                        // as its two arguments, and uses its String result as the text. A throw
                        // from it lands in the Throwable catch.
                        text = (String) mh.bindTo(object).invokeWithArguments(Arrays.asList(name, val));
                    } else {
                        // String.valueOf writes "null" for a null value, whereas the masked branch
                        // writes empty text.
                        text = String.valueOf(val);
                    }
                }

                // For a negative key, each property appends only the same decoded string that
                // otherwise goes between entries, without the name or the text.
                if (key < 0L) {
                    sb.append(decrypt(1930136820 - 5360, 1930136820 - 31232, (int) key));
                } else {
                    // For a positive key, the joining string goes before every entry except the
                    // first. With a key of zero nothing is inserted and first stays true.
                    if (key > 0L) {
                        if (!first) {
                            sb.append(decrypt(1930136820 - 5360, 1930136820 - 31232, (int) key));
                        }
                        first = false;
                    }
                    // Each entry is the name, a decoded string placed between name and value, and
                    // then the value text.
                    sb.append(name).append(decrypt(1930136820 - 5359, -1930136820 - -19041, (int) key)).append(text)
                            .append("");
                }
            } catch (ReflectiveOperationException e) {
                // A reflective failure for one property is printed and the loop moves on. Because
                // this happens before anything is appended, that property's entry is left out
                // entirely.
                e.printStackTrace();
            } catch (Throwable e) {
                // Any other throwable, including one from the handle call, aborts the whole
                // description as an unchecked exception.
                throw new RuntimeException(e);
            }
            // Also ends the loop when suppressed and the getter failed reflectively, since that
            // path never reaches the early return.
            if (suppressed) break;
        }

        sb.append("");
        return sb.toString();
    }

    /**
     * Returns the decoded, interned string for one table entry, decoding it only on the first
     * request. The low 16 bits of indexPart XOR key XOR 0x472e pick the entry, so they must fall
     * within the ten-entry tables.
     */
    private static String decrypt(int indexPart, int seedPart, int key) {
        int index = (indexPart ^ key ^ 0x472e) & 0xffff;
        // The cache is keyed by index alone, so the first seed used for an entry decides the
        // string that every later call with that index receives. The check is unsynchronized.
        if (decodedCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a starting offset from a fixed
            // 256-entry table; values not listed fall to the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 36; break;
                case 1: shift = 49; break;
                case 2: shift = 120; break;
                case 3: shift = 118; break;
                case 4: shift = 96; break;
                case 5: shift = 225; break;
                case 6: shift = 169; break;
                case 7: shift = 182; break;
                case 8: shift = 242; break;
                case 9: shift = 61; break;
                case 10: shift = 245; break;
                case 11: shift = 55; break;
                case 12: shift = 199; break;
                case 13: shift = 239; break;
                case 14: shift = 1; break;
                case 15: shift = 33; break;
                case 16: shift = 113; break;
                case 17: shift = 46; break;
                case 18: shift = 130; break;
                case 19: shift = 236; break;
                case 20: shift = 228; break;
                case 21: shift = 16; break;
                case 22: shift = 146; break;
                case 23: shift = 57; break;
                case 24: shift = 42; break;
                case 25: shift = 230; break;
                case 26: shift = 8; break;
                case 27: shift = 15; break;
                case 28: shift = 132; break;
                case 29: shift = 4; break;
                case 30: shift = 152; break;
                case 31: shift = 89; break;
                case 32: shift = 18; break;
                case 33: shift = 75; break;
                case 34: shift = 138; break;
                case 35: shift = 193; break;
                case 36: shift = 99; break;
                case 37: shift = 139; break;
                case 38: shift = 67; break;
                case 39: shift = 173; break;
                case 40: shift = 106; break;
                case 41: shift = 105; break;
                case 42: shift = 62; break;
                case 43: shift = 35; break;
                case 44: shift = 141; break;
                case 45: shift = 191; break;
                case 46: shift = 185; break;
                case 47: shift = 86; break;
                case 48: shift = 11; break;
                case 49: shift = 241; break;
                case 50: shift = 192; break;
                case 51: shift = 178; break;
                case 52: shift = 44; break;
                case 53: shift = 97; break;
                case 54: shift = 85; break;
                case 55: shift = 38; break;
                case 56: shift = 37; break;
                case 57: shift = 244; break;
                case 58: shift = 21; break;
                case 59: shift = 189; break;
                case 60: shift = 43; break;
                case 61: shift = 54; break;
                case 62: shift = 249; break;
                case 63: shift = 129; break;
                case 64: shift = 5; break;
                case 65: shift = 144; break;
                case 66: shift = 92; break;
                case 67: shift = 47; break;
                case 68: shift = 156; break;
                case 69: shift = 39; break;
                case 70: shift = 150; break;
                case 71: shift = 0; break;
                case 72: shift = 60; break;
                case 73: shift = 76; break;
                case 74: shift = 65; break;
                case 75: shift = 159; break;
                case 76: shift = 134; break;
                case 77: shift = 207; break;
                case 78: shift = 48; break;
                case 79: shift = 216; break;
                case 80: shift = 195; break;
                case 81: shift = 198; break;
                case 82: shift = 122; break;
                case 83: shift = 117; break;
                case 84: shift = 240; break;
                case 85: shift = 13; break;
                case 86: shift = 114; break;
                case 87: shift = 98; break;
                case 88: shift = 7; break;
                case 89: shift = 102; break;
                case 90: shift = 168; break;
                case 91: shift = 73; break;
                case 92: shift = 200; break;
                case 93: shift = 163; break;
                case 94: shift = 137; break;
                case 95: shift = 52; break;
                case 96: shift = 63; break;
                case 97: shift = 142; break;
                case 98: shift = 170; break;
                case 99: shift = 27; break;
                case 100: shift = 124; break;
                case 101: shift = 162; break;
                case 102: shift = 166; break;
                case 103: shift = 135; break;
                case 104: shift = 214; break;
                case 105: shift = 103; break;
                case 106: shift = 10; break;
                case 107: shift = 164; break;
                case 108: shift = 59; break;
                case 109: shift = 155; break;
                case 110: shift = 167; break;
                case 111: shift = 125; break;
                case 112: shift = 58; break;
                case 113: shift = 93; break;
                case 114: shift = 229; break;
                case 115: shift = 171; break;
                case 116: shift = 205; break;
                case 117: shift = 217; break;
                case 118: shift = 64; break;
                case 119: shift = 194; break;
                case 120: shift = 235; break;
                case 121: shift = 111; break;
                case 122: shift = 203; break;
                case 123: shift = 24; break;
                case 124: shift = 250; break;
                case 125: shift = 112; break;
                case 126: shift = 45; break;
                case 127: shift = 151; break;
                case 128: shift = 187; break;
                case 129: shift = 181; break;
                case 130: shift = 81; break;
                case 131: shift = 40; break;
                case 132: shift = 26; break;
                case 133: shift = 232; break;
                case 134: shift = 29; break;
                case 135: shift = 221; break;
                case 136: shift = 119; break;
                case 137: shift = 79; break;
                case 138: shift = 219; break;
                case 139: shift = 80; break;
                case 140: shift = 252; break;
                case 141: shift = 208; break;
                case 142: shift = 174; break;
                case 143: shift = 133; break;
                case 144: shift = 210; break;
                case 145: shift = 131; break;
                case 146: shift = 32; break;
                case 147: shift = 70; break;
                case 148: shift = 161; break;
                case 149: shift = 157; break;
                case 150: shift = 246; break;
                case 151: shift = 213; break;
                case 152: shift = 127; break;
                case 153: shift = 66; break;
                case 154: shift = 247; break;
                case 155: shift = 3; break;
                case 156: shift = 223; break;
                case 157: shift = 115; break;
                case 158: shift = 154; break;
                case 159: shift = 143; break;
                case 160: shift = 123; break;
                case 161: shift = 179; break;
                case 162: shift = 50; break;
                case 163: shift = 20; break;
                case 164: shift = 184; break;
                case 165: shift = 222; break;
                case 166: shift = 95; break;
                case 167: shift = 234; break;
                case 168: shift = 108; break;
                case 169: shift = 186; break;
                case 170: shift = 72; break;
                case 171: shift = 19; break;
                case 172: shift = 148; break;
                case 173: shift = 68; break;
                case 174: shift = 100; break;
                case 175: shift = 71; break;
                case 176: shift = 190; break;
                case 177: shift = 88; break;
                case 178: shift = 17; break;
                case 179: shift = 9; break;
                case 180: shift = 180; break;
                case 181: shift = 83; break;
                case 182: shift = 176; break;
                case 183: shift = 220; break;
                case 184: shift = 31; break;
                case 185: shift = 51; break;
                case 186: shift = 25; break;
                case 187: shift = 84; break;
                case 188: shift = 177; break;
                case 189: shift = 28; break;
                case 190: shift = 140; break;
                case 191: shift = 211; break;
                case 192: shift = 209; break;
                case 193: shift = 201; break;
                case 194: shift = 153; break;
                case 195: shift = 2; break;
                case 196: shift = 104; break;
                case 197: shift = 110; break;
                case 198: shift = 30; break;
                case 199: shift = 254; break;
                case 200: shift = 158; break;
                case 201: shift = 253; break;
                case 202: shift = 255; break;
                case 203: shift = 23; break;
                case 204: shift = 69; break;
                case 205: shift = 147; break;
                case 206: shift = 218; break;
                case 207: shift = 126; break;
                case 208: shift = 56; break;
                case 209: shift = 6; break;
                case 210: shift = 41; break;
                case 211: shift = 145; break;
                case 212: shift = 74; break;
                case 213: shift = 136; break;
                case 214: shift = 188; break;
                case 215: shift = 78; break;
                case 216: shift = 77; break;
                case 217: shift = 87; break;
                case 218: shift = 196; break;
                case 219: shift = 165; break;
                case 220: shift = 53; break;
                case 221: shift = 91; break;
                case 222: shift = 14; break;
                case 223: shift = 197; break;
                case 224: shift = 101; break;
                case 225: shift = 248; break;
                case 226: shift = 172; break;
                case 227: shift = 94; break;
                case 228: shift = 12; break;
                case 229: shift = 175; break;
                case 230: shift = 90; break;
                case 231: shift = 237; break;
                case 232: shift = 121; break;
                case 233: shift = 231; break;
                case 234: shift = 224; break;
                case 235: shift = 183; break;
                case 236: shift = 82; break;
                case 237: shift = 149; break;
                case 238: shift = 204; break;
                case 239: shift = 22; break;
                case 240: shift = 251; break;
                case 241: shift = 233; break;
                case 242: shift = 128; break;
                case 243: shift = 160; break;
                case 244: shift = 243; break;
                case 245: shift = 215; break;
                case 246: shift = 107; break;
                case 247: shift = 238; break;
                case 248: shift = 116; break;
                case 249: shift = 34; break;
                case 250: shift = 227; break;
                case 251: shift = 109; break;
                case 252: shift = 226; break;
                case 253: shift = 212; break;
                case 254: shift = 202; break;
                default: shift = 206; break;
            }
            int seed = seedPart ^ key;
            // The two running bytes start as the low byte and the second byte of seed, each minus
            // that offset, wrapped into 0 to 255. For example, a low byte of 10 with offset 36
            // gives -26, which wraps to 230.
            int nibble1 = (seed & 0xff) - shift;
            if (nibble1 < 0) {
                nibble1 += 256;
            }
            int nibble2 = ((seed & 0xffff) >>> 8) - shift;
            if (nibble2 < 0) {
                nibble2 += 256;
            }
            // Even positions use the first running byte and odd positions the second. After each
            // char is XORed, its running byte is rotated right by three within eight bits and
            // XORed with the new char, so each output depends on every earlier char of the same
            // parity. For example, 1 rotates to 32 before that XOR.
            for (int i = 0; i < chars.length; ++i) {
                int change = i % 2;
                if (change == 0) {
                    chars[i] = (char) (chars[i] ^ nibble1);
                    nibble1 = ((nibble1 >>> 3 | nibble1 << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ nibble2);
                    nibble2 = ((nibble2 >>> 3 | nibble2 << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning lets repeated lookups and equal entries share one String instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // encoded string table and the cache of its decrypted entries
    private static final String[] decodedStrings;

    /**
     * Parallel to decodedStrings: slot i stays null until decrypt first decodes entry i.
     */
    private static final String[] decodedCache;

    static {
        // The low 32 bits of this constant are the key passed to decrypt for the excluded names at
        // the end of the block.
        long key = 105174491581676L;
        // At most ten chunks fit, one per table entry.
        String[] out = new String[10];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int chunkLength = 22;
        int position = -1;
        int chunkKey = 107;
        boolean secondBlock = false;
        // the table is stored in two blocks; each chunk after the first is prefixed by its length
        while (true) {
            // position starts at -1, so this increment lands on the first char. Later chunks start
            // one past their length char, which is skipped this way.
            position++;
            char[] charArray = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with chunkKey XOR a mask that cycles with period seven over
                // the chunk's positions.
                switch (index % 7) {
                    case 0: mask = 74; break;
                    case 1: mask = 114; break;
                    case 2: mask = 127; break;
                    case 3: mask = 50; break;
                    case 4: mask = 30; break;
                    case 5: mask = 96; break;
                    default: mask = 62; break;
                }
                charArray[index] = (char) (charArray[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < charArray.length);
            // Chunks are stored in reading order, the first block's before the second's, and count
            // is not reset between blocks.
            out[count++] = new String(charArray).intern();
            position += chunkLength;
            // When chars remain, the char at position gives the next chunk's length as its numeric
            // value.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the first block runs out, the loop restarts on the second block with its own
            // first-chunk length and key. After the second block it stops.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = 7;
            position = -1;
            chunkKey = 90;
            secondBlock = true;
        }
        // Both tables are assigned before excludedNames is built, because decrypt reads them.
        decodedStrings = out;
        decodedCache = new String[10];
        // Six entries decoded with the fixed key above become the excluded names. decrypt caches
        // each one, so later calls for those indices reuse the same strings.
        excludedNames = new HashSet<>(Arrays.asList(
                decrypt(-667539510 + -(char) -25596, 667539510 + 26207, (int) key),
                decrypt(-667539510 + -(char) -25597, 667539510 + 22325, (int) key),
                decrypt(-667539510 + -(char) -25594, 667539510 + (char) -29621, (int) key),
                decrypt(-667539510 + -(char) -25595, -667539510 - 21729, (int) key),
                decrypt(-667539510 + -(char) -25600, 667539510 + (char) -31644, (int) key),
                decrypt(-667539510 + -(char) -25601, -667539510 - 13352, (int) key)));
    }
}
