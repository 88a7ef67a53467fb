package com.jetbrains.beans;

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
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class ObjectDescriber {
    private static final ConcurrentHashMap<Class, List<FieldBinding>> propertiesCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

    static private Set<String> excludedNames;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        long key = 22189757731267L;
        String[] unpacked = new String[10];
        int count = 0;
        int[] mask = {44, 27, 35, 125, 85, 58, 119};

        // the encoded strings are stored in two chunks of length-prefixed segments
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u0016';
        int position = -1;
        int chunkKey = 122;
        boolean lastChunk = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            unpacked[count++] = new String(chars).intern();

            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastChunk) {
                break;
            }
            lastChunk = true;
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\u0007';
            position = -1;
            chunkKey = 35;
        }

        encodedStrings = unpacked;
        decodedStrings = new String[10];
        propertiesCache = new ConcurrentHashMap<>();
        handleCache = new ConcurrentHashMap<>();
        excludedNames = new HashSet<>(Arrays.asList(new String[]{
                decode(-1956744030 - -(char) -6459, -1956744030 - -(char) -2312, (int) key),
                decode(-1956744030 - -(char) -6460, 1956744030 - (char) -5369, (int) key),
                decode(-1956744030 - -(char) -6461, -1956744030 - -(char) -4563, (int) key),
                decode(-1956744030 - -(char) -6462, 1956612960 + (char) -2556, (int) key),
                decode(-1956744030 - -(char) -6455, -1956744030 - -(char) -27299, (int) key),
                decode(-1956744030 - -(char) -6456, -1956744030 - -(char) -16130, (int) key)}));
    }

    public static boolean isExcluded(long key, String propertyName) {
        return excludedNames.contains(propertyName);
    }

    public static List getCachedProperties(Class beanClass, long key) {
        List<FieldBinding> propertyBindings = propertiesCache.get(beanClass);

        if(propertyBindings == null) {
            propertyBindings = collectProperties(key ^ 0x20b1908bea5aL, beanClass);
            propertiesCache.put(beanClass, propertyBindings);
        }

        return propertyBindings;
    }

    private static List collectProperties(long key, Class beanClass) {
        long excludedKey = key ^ 0x171d37c3e38dL;
        long bindingKey = key ^ 0x7d9e44459a8dL;
        List<FieldBinding> fieldBindings = new ArrayList<>();

        try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();

             for (PropertyDescriptor pd : descriptors) {
                String fieldName = pd.getName();

                boolean isExcluded = ObjectDescriber.isExcluded(excludedKey, fieldName);
                if (isExcluded) continue;

                fieldBindings.add(new FieldBinding(fieldName, bindingKey, pd.getPropertyType(), pd.getReadMethod(), pd.getWriteMethod()));
            }

        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

        return fieldBindings;
    }


    @Nullable
    private static MethodHandle lookupHandle(Class beanClass, long key) throws NoSuchMethodException, IllegalAccessException {
        MethodHandle formatHandle = null;

        try {
            if(!handleCache.containsKey(beanClass)) {

                MethodHandles.Lookup lookup = MethodHandles.lookup();

                String formatMethodName = decode(1175697900 - (char) -32494, 1175697900 - (char) -28201, (int) key);

                // (String propertyName, Object value) -> String
                MethodType formatType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});

                formatHandle = lookup.findVirtual(beanClass, formatMethodName, formatType);

                handleCache.put(beanClass, formatHandle);
            } else {
                formatHandle = handleCache.get(beanClass);
            }

        } catch (ReflectiveOperationException x) {
            // not found. skip
        }

        return formatHandle;
    }

    public static String describe(char keyHigh, Object object, int keyMiddle, char keyLow) {
        // the three key parts are packed back into one long key
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        List<FieldBinding> fields;
        Class beanClass = object.getClass();
        StringBuilder sb = new StringBuilder();

        sb.append(beanClass.getSimpleName()).append("")
        ;

        boolean isFirstItem = true;

        fields = getCachedProperties(beanClass, key ^ 0x7bdcf71a6e8cL);


            for (FieldBinding fieldBinding : fields) {
                Annotation annotation;
                String typedValue;

                try {
                    String propertyName = fieldBinding.getPropertyName(key ^ 0x32cb9ed8e8abL);
                    Method getMethod = fieldBinding.getReadMethod(key ^ 0xeff626e124cL);
                    if (getMethod == null) {
                        continue;
                    }
                    Object value = getMethod.invoke(object);

                    annotation = getMethod.getAnnotation(Hidden.class);

                    if (annotation != null) {
                        // hidden properties show a placeholder instead of a non-empty value
                        String fieldValue = (value != null) ? value.toString() : "";

                        typedValue = (!fieldValue.isEmpty())
                                ? decode(1106230800 - 32359, -1106230800 - -(char) -28535, (int) key)
                                : fieldValue;
                    } else {
                        MethodHandle formatHandle = lookupHandle(beanClass, key ^ 0x88a07fc0772L);

                        if (formatHandle != null) {
                            typedValue = (String) formatHandle.bindTo(object)
                                    .invokeWithArguments(Arrays.asList(propertyName, value));
                        } else {
                            typedValue = String.valueOf(value);
                        }
                    }

                    if(!isFirstItem ) {
                        sb.append(decode(1106230800 - 32358, -1106230800 - -(char) -26241, (int) key));
                    }

                    isFirstItem = false;

                    sb.append(propertyName)
                            .append(decode(1106230800 - 32357, -1106230800 - -28749, (int) key))
                            .append(typedValue)
                            .append("")
                            ;


                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    RuntimeException re = new RuntimeException(throwable);
                    throw re;
                }

            }
            sb.append("");


        return sb.toString();
    }

    // decodes and caches an entry of encodedStrings; the index and both rolling keys come from the arguments
    private static String decode(int index, int seed, int key) {
        final int arrIdx = (index ^ key ^ 0xffffcaa0) & 0xffff;
        if (decodedStrings[arrIdx] == null) {
            final char[] values = encodedStrings[arrIdx].toCharArray();
            int[] substitution = {
                    198, 71, 79, 168, 22, 242, 135, 139, 172, 152,
                    3, 36, 199, 111, 53, 163, 121, 124, 15, 140,
                    132, 126, 12, 158, 238, 117, 165, 195, 166, 112,
                    218, 226, 68, 28, 227, 14, 90, 204, 58, 196,
                    208, 249, 57, 220, 153, 102, 89, 170, 0, 49,
                    156, 180, 103, 223, 70, 177, 29, 182, 201, 197,
                    191, 11, 73, 113, 225, 46, 7, 240, 173, 232,
                    52, 47, 137, 149, 251, 164, 107, 229, 76, 37,
                    87, 35, 193, 25, 151, 94, 212, 51, 78, 138,
                    230, 194, 188, 171, 118, 210, 26, 219, 50, 40,
                    160, 34, 247, 99, 116, 237, 211, 21, 228, 157,
                    216, 30, 231, 141, 161, 56, 187, 38, 80, 143,
                    44, 215, 203, 136, 236, 63, 88, 45, 183, 10,
                    224, 217, 9, 200, 64, 93, 42, 39, 167, 221,
                    106, 109, 202, 120, 147, 179, 214, 17, 60, 142,
                    101, 207, 181, 20, 209, 43, 13, 55, 5, 104,
                    145, 213, 67, 122, 244, 234, 66, 18, 95, 222,
                    144, 255, 205, 178, 245, 48, 100, 123, 31, 154,
                    185, 146, 96, 246, 248, 131, 41, 86, 84, 69,
                    150, 23, 110, 85, 59, 190, 253, 6, 82, 4,
                    108, 148, 252, 74, 155, 32, 206, 130, 8, 192,
                    114, 133, 33, 72, 127, 75, 81, 98, 24, 159,
                    77, 65, 254, 54, 27, 61, 175, 19, 169, 128,
                    241, 162, 1, 62, 243, 2, 129, 115, 239, 233,
                    125, 97, 105, 83, 119, 16, 176, 250, 91, 235,
                    174, 186, 92, 184, 189, 134};
            int ran = substitution[values[0] & 255];
            int k2 = seed ^ key;
            int rot = (k2 & 255) - ran;
            if (rot < 0) {
                rot += 256;
            }
            int rot2 = ((k2 & 65535) >>> 8) - ran;
            if (rot2 < 0) {
                rot2 += 256;
            }
            for (int p = 0; p < values.length; p++) {
                if (p % 2 == 0) {
                    values[p] ^= rot;
                    rot = ((rot >>> 3 | rot << 5) ^ values[p]) & 255;
                } else {
                    values[p] ^= rot2;
                    rot2 = ((rot2 >>> 3 | rot2 << 5) ^ values[p]) & 255;
                }
            }
            decodedStrings[arrIdx] = new String(values).intern();
        }
        return decodedStrings[arrIdx];
    }
}
