package com.jetbrains.beans;

import com.intellij.ide.J.f.y7;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class BeanDescriber {
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> excludedNames;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    public static boolean excludeTheName(String param1, long key1) {
        try {
            return ((Set) y7.c(5410955626391004055L, key1).get(null)).contains(param1);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static List getProperties(long key1, Class propertyType) {
        try {
            long key1xorValue = key1 ^ 0x17a359adf973L;
            int[] methodFlowControl0 = BeanFlags.flags();
            List result = (List) ((ConcurrentHashMap) y7.c(-6077315552162824557L, key1).get(null)).get(propertyType);
            if (methodFlowControl0 != null) return result;
            if (result != null) return result;
            Object[] collectArgs = y7.a(propertyType, key1xorValue);
            Method collectMethod = y7.d(-6077212334673091358L, key1);
            List collected;
            try {
                collected = (List) collectMethod.invoke(null, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) y7.c(-6077315552162824557L, key1).get(null)).put(propertyType, collected);
            return collected;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static List collectProperties(Class propertyType, long seed) {
        try {
            long key1 = seed ^ 0x5e2ab94419ccL;
            long key2 = seed ^ 0x6a617717c8a7L;
            char keyHigh = (char) (int) (key2 >>> 48);
            int keyMiddle = (int) (key2 << 16 >>> 32);
            char keyLow = (char) (int) (key2 << 48 >>> 48);
            int[] methodFlowControl0 = BeanFlags.flags();
            try {
                List propertyInfoList = new ArrayList();
                PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(propertyType).getPropertyDescriptors();
                int index = 0;
                do {
                    if (index >= propertyDescriptors.length) {
                        return propertyInfoList;
                    }
                    PropertyDescriptor pd = propertyDescriptors[index];
                    String name = pd.getName();
                    Object[] excludeArgs = y7.a(name, key1);
                    Method excludeMethod = y7.d(5970281547802318826L, seed);
                    boolean excluded;
                    try {
                        excluded = (Boolean) excludeMethod.invoke(null, excludeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (methodFlowControl0 == null) {
                        if (excluded) {
                            // the same descriptor is checked again
                            if (seed <= 0L) continue;
                        } else {
                            propertyInfoList.add(new PropertyInfo(name, pd.getPropertyType(), keyHigh, pd.getReadMethod(),
                                    keyMiddle, keyLow, pd.getWriteMethod()));
                        }
                    }
                    index++;
                } while (methodFlowControl0 == null);
                return propertyInfoList;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Nullable
    private static MethodHandle getMethodHandle(char index, int length, Class clazz, char index2) throws NoSuchMethodException, IllegalAccessException {
        try {
            long key1 = ((long) index << 48) | ((long) length << 32) >>> 16 | ((long) index2 << 48) >>> 48;
            int[] methodFlowControl0 = BeanFlags.flags();
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) y7.c(-4616089440527857903L, key1).get(null);
            if (methodFlowControl0 != null) {
                return (MethodHandle) concurrentHashMap.get(clazz);
            }
            if (concurrentHashMap.containsKey(clazz)) {
                concurrentHashMap = (ConcurrentHashMap) y7.c(-4616089440527857903L, key1).get(null);
                return (MethodHandle) concurrentHashMap.get(clazz);
            }
            Object[] lookupArgs = y7.d();
            Method lookupMethod = y7.d(-5150324653908137470L, key1);
            MethodHandles.Lookup lookup;
            try {
                lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String methodName = decodeString(-307097010 - -(char) -26836, 307097010 - (char) -22841, (int) key1);
                Object[] typeArgs = y7.a(String.class, String.class, new Class[]{Object.class});
                Method typeMethod = y7.d(-4616152510194332542L, key1);
                Object methodType;
                try {
                    methodType = typeMethod.invoke(null, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] findArgs = y7.a(clazz, methodName, methodType);
                Method findMethod = y7.d(-4615971636546497662L, key1);
                MethodHandle result;
                try {
                    result = (MethodHandle) findMethod.invoke(lookup, findArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((ConcurrentHashMap) y7.c(-4616089440527857903L, key1).get(null)).put(clazz, result);
                return result;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String describe(long l, Object obj) {
        try {
            long propertiesKey = l ^ 0x750c3135d724L;
            long nameKey = l ^ 0x1f7d7df53e14L;
            long readMethodKey = l ^ 0x5d9938bca67aL;
            long handleKey = l ^ 0x1b2ee1a0c37cL;
            char keyHigh = (char) (int) (handleKey >>> 48);
            int keyMiddle = (int) (handleKey << 16 >>> 32);
            char keyLow = (char) (int) (handleKey << 48 >>> 48);
            StringBuilder stringBuilder = new StringBuilder();
            Class beanClass = obj.getClass();
            stringBuilder.append(beanClass.getSimpleName());
            stringBuilder.append("");
            boolean first = true;
            int[] methodFlowControl0 = BeanFlags.flags();
            Object[] propertiesArgs = y7.a(propertiesKey, beanClass);
            Method propertiesMethod = y7.d(8901673482522491424L, l);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                PropertyInfo property = (PropertyInfo) iterator.next();
                try {
                    Object[] nameArgs = y7.a(nameKey);
                    Method nameMethod = y7.d(8901914046593650466L, l);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(property, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] readMethodArgs = y7.a(readMethodKey);
                    Method readMethodGetter = y7.d(8901793289357476640L, l);
                    Method readMethod;
                    try {
                        readMethod = (Method) readMethodGetter.invoke(property, readMethodArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (readMethod == null) {
                        continue;
                    }
                    Object[] valueArgs = y7.a(obj, new Object[0]);
                    Method valueMethod = y7.d(8826912928371461725L, l);
                    Object value;
                    try {
                        value = valueMethod.invoke(readMethod, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object annotationResult = methodFlowControl0;
                    if (l > 0L) {
                        if (annotationResult != null) {
                            return stringBuilder.toString();
                        }
                        Object[] annotationArgs = y7.a(PropertyAnnotation.class);
                        Method annotationMethod = y7.d(8975492687443495484L, l);
                        try {
                            annotationResult = annotationMethod.invoke(readMethod, annotationArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Annotation propertyAnnotation = (Annotation) annotationResult;
                    String valueText;
                    if (l < 0L) {
                        valueText = "";
                    } else if (propertyAnnotation != null) {
                        // a non-empty value of an annotated property is replaced by a fixed text
                        String text = value == null ? "" : value.toString();
                        valueText = text.isEmpty() ? "" : decodeString(202503150 + 30233, 202503150 + 15193, (int) l);
                    } else {
                        Object[] handleArgs = y7.a(keyHigh, keyMiddle, beanClass, keyLow);
                        Method handleMethod = y7.d(8975404990462775387L, l);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handle != null) {
                            Object[] bindArgs = y7.a(obj);
                            Method bindMethod = y7.d(8975610519699915623L, l);
                            Object boundHandle;
                            try {
                                boundHandle = bindMethod.invoke(handle, bindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] callArgs = y7.a(Arrays.asList(name, value));
                            Method callMethod = y7.d(8975590655051053816L, l);
                            Object formatted;
                            try {
                                formatted = callMethod.invoke(boundHandle, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            valueText = (String) formatted;
                        } else {
                            valueText = String.valueOf(value);
                        }
                    }
                    if (l >= 0L) {
                        if (first) {
                            first = false;
                        } else {
                            stringBuilder.append(decodeString(202503150 + 30230, 202503150 + (char) -30084, (int) l));
                            if (l == 0L) {
                                continue;
                            }
                        }
                    }
                    stringBuilder.append(name).append(decodeString(202503150 + 30231, -202503150 - 14776, (int) l))
                            .append(valueText).append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
                if (methodFlowControl0 != null) {
                    break;
                }
            }
            stringBuilder.append("");
            return stringBuilder.toString();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    static {
        try {
            long l = 58046735591231L;
            String[] strings = new String[10];
            int count = 0;
            String encoded = "";
            int encodedLength = "".length();
            char chunkLength = '\u0016';
            int offset = -1;
            int xorKey = 125;
            boolean secondBlock = false;
            while (true) {
                ++offset;
                char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
                int position = 0;
                do {
                    char mask = switch (position % 7) {
                        case 0 -> 'M';
                        case 1 -> 'K';
                        case 2 -> 'E';
                        case 3 -> 'z';
                        case 4 -> '_';
                        case 5 -> 'y';
                        default -> 'e';
                    };
                    chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                    ++position;
                } while (position < chars.length);
                strings[count++] = new String(chars).intern();
                if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                // the second block has its own chunk length and key
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\u0007';
                offset = -1;
                xorKey = 3;
                secondBlock = true;
            }

            encryptedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            HashSet set = new HashSet<>(Arrays.asList(new String[]{
                    decodeString(252571890 + 17449, -252571890 - 18989, (int) l),
                    decodeString(252571890 + 17448, -252571890 - 8046, (int) l),
                    decodeString(252571890 + 17447, -252571890 - 14520, (int) l),
                    decodeString(252571890 + 17446, -252571890 + -(char) -30710, (int) l),
                    decodeString(252571890 + 17445, -252571890 - 15524, (int) l),
                    decodeString(252571890 + 17444, 252571890 + 10085, (int) l)}));
            y7.c(2564201645503122197L, l).set(null, set);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static String decodeString(int key1, int key2, int key3) {
        int index = (key1 ^ key3 ^ 0x1220) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] symbols = encryptedStrings[index].toCharArray();
            int multiplier = switch (symbols[0] & 0xFF) {
                case 0    -> 58;
                case 1    -> 141;
                case 2    -> 24;
                case 3    -> 249;
                case 4    -> 145;
                case 5    -> 55;
                case 6    -> 209;
                case 7    -> 108;
                case 8    -> 68;
                case 9    -> 44;
                case 10   -> 148;
                case 11   -> 36;
                case 12   -> 123;
                case 13   -> 15;
                case 14   -> 111;
                case 15   -> 29;
                case 16   -> 42;
                case 17   -> 183;
                case 18   -> 116;
                case 19   -> 205;
                case 20   -> 175;
                case 21   -> 66;
                case 22   -> 18;
                case 23   -> 218;
                case 24   -> 212;
                case 25   -> 187;
                case 26   -> 169;
                case 27   -> 164;
                case 28   -> 233;
                case 29   -> 14;
                case 30   -> 251;
                case 31   -> 250;
                case 32   -> 45;
                case 33   -> 229;
                case 34   -> 104;
                case 35   -> 90;
                case 36   -> 59;
                case 37   -> 49;
                case 38   -> 37;
                case 39   -> 202;
                case 40   -> 197;
                case 41   -> 190;
                case 42   -> 64;
                case 43   -> 177;
                case 44   -> 82;
                case 45   -> 72;
                case 46   -> 101;
                case 47   -> 154;
                case 48   -> 227;
                case 49   -> 69;
                case 50   -> 112;
                case 51   -> 75;
                case 52   -> 115;
                case 53   -> 87;
                case 54   -> 25;
                case 55   -> 160;
                case 56   -> 134;
                case 57   -> 4;
                case 58   -> 8;
                case 59   -> 238;
                case 60   -> 23;
                case 61   -> 60;
                case 62   -> 167;
                case 63   -> 198;
                case 64   -> 30;
                case 65   -> 84;
                case 66   -> 192;
                case 67   -> 102;
                case 68   -> 22;
                case 69   -> 173;
                case 70   -> 193;
                case 71   -> 27;
                case 72   -> 237;
                case 73   -> 124;
                case 74   -> 94;
                case 75   -> 113;
                case 76   -> 3;
                case 77   -> 158;
                case 78   -> 157;
                case 79   -> 93;
                case 80   -> 98;
                case 81   -> 48;
                case 82   -> 128;
                case 83   -> 43;
                case 84   -> 12;
                case 85   -> 248;
                case 86   -> 39;
                case 87   -> 207;
                case 88   -> 13;
                case 89   -> 16;
                case 90   -> 135;
                case 91   -> 179;
                case 92   -> 0;
                case 93   -> 97;
                case 94   -> 138;
                case 95   -> 62;
                case 96   -> 122;
                case 97   -> 214;
                case 98   -> 74;
                case 99   -> 225;
                case 100  -> 95;
                case 101  -> 79;
                case 102  -> 86;
                case 103  -> 40;
                case 104  -> 65;
                case 105  -> 244;
                case 106  -> 172;
                case 107  -> 114;
                case 108  -> 163;
                case 109  -> 162;
                case 110  -> 54;
                case 111  -> 186;
                case 112  -> 71;
                case 113  -> 216;
                case 114  -> 130;
                case 115  -> 105;
                case 116  -> 156;
                case 117  -> 61;
                case 118  -> 240;
                case 119  -> 161;
                case 120  -> 129;
                case 121  -> 50;
                case 122  -> 143;
                case 123  -> 51;
                case 124  -> 254;
                case 125  -> 47;
                case 126  -> 252;
                case 127  -> 203;
                case 128  -> 118;
                case 129  -> 188;
                case 130  -> 201;
                case 131  -> 81;
                case 132  -> 20;
                case 133  -> 17;
                case 134  -> 126;
                case 135  -> 100;
                case 136  -> 19;
                case 137  -> 46;
                case 138  -> 180;
                case 139  -> 9;
                case 140  -> 26;
                case 141  -> 170;
                case 142  -> 182;
                case 143  -> 85;
                case 144  -> 92;
                case 145  -> 159;
                case 146  -> 155;
                case 147  -> 151;
                case 148  -> 88;
                case 149  -> 215;
                case 150  -> 35;
                case 151  -> 239;
                case 152  -> 232;
                case 153  -> 107;
                case 154  -> 210;
                case 155  -> 241;
                case 156  -> 99;
                case 157  -> 109;
                case 158  -> 63;
                case 159  -> 5;
                case 160  -> 195;
                case 161  -> 181;
                case 162  -> 137;
                case 163  -> 38;
                case 164  -> 219;
                case 165  -> 243;
                case 166  -> 34;
                case 167  -> 247;
                case 168  -> 103;
                case 169  -> 222;
                case 170  -> 235;
                case 171  -> 211;
                case 172  -> 76;
                case 173  -> 80;
                case 174  -> 77;
                case 175  -> 121;
                case 176  -> 166;
                case 177  -> 131;
                case 178  -> 206;
                case 179  -> 89;
                case 180  -> 120;
                case 181  -> 106;
                case 182  -> 152;
                case 183  -> 147;
                case 184  -> 146;
                case 185  -> 78;
                case 186  -> 133;
                case 187  -> 185;
                case 188  -> 255;
                case 189  -> 236;
                case 190  -> 245;
                case 191  -> 33;
                case 192  -> 127;
                case 193  -> 52;
                case 194  -> 199;
                case 195  -> 168;
                case 196  -> 174;
                case 197  -> 73;
                case 198  -> 246;
                case 199  -> 83;
                case 200  -> 223;
                case 201  -> 224;
                case 202  -> 228;
                case 203  -> 6;
                case 204  -> 234;
                case 205  -> 53;
                case 206  -> 200;
                case 207  -> 242;
                case 208  -> 230;
                case 209  -> 57;
                case 210  -> 153;
                case 211  -> 226;
                case 212  -> 217;
                case 213  -> 176;
                case 214  -> 1;
                case 215  -> 91;
                case 216  -> 213;
                case 217  -> 184;
                case 218  -> 196;
                case 219  -> 165;
                case 220  -> 10;
                case 221  -> 21;
                case 222  -> 140;
                case 223  -> 7;
                case 224  -> 142;
                case 225  -> 11;
                case 226  -> 191;
                case 227  -> 117;
                case 228  -> 189;
                case 229  -> 56;
                case 230  -> 253;
                case 231  -> 144;
                case 232  -> 194;
                case 233  -> 2;
                case 234  -> 119;
                case 235  -> 32;
                case 236  -> 125;
                case 237  -> 67;
                case 238  -> 31;
                case 239  -> 150;
                case 240  -> 110;
                case 241  -> 41;
                case 242  -> 208;
                case 243  -> 178;
                case 244  -> 221;
                case 245  -> 70;
                case 246  -> 96;
                case 247  -> 171;
                case 248  -> 220;
                case 249  -> 132;
                case 250  -> 231;
                case 251  -> 204;
                case 252  -> 149;
                case 253  -> 139;
                case 254  -> 136;
                default   -> 28;
            };
            int result2 = key2 ^ key3;
            int result4 = (result2 & 0xFF) - multiplier;
            if (result4 < 0) {
                result4 += 0x100;
            }
            int v2 = ((result2 & 0xFFFF) >>> 8) - multiplier;
            if (v2 < 0) {
                v2 += 0x100;
            }
            for (int i = 0; i < symbols.length; ++i) {
                if (i % 2 == 0) {
                    symbols[i] ^= (char) result4;
                    result4 = ((result4 >>> 3) | (result4 << 5)) ^ symbols[i];
                    result4 &= 0xFF;
                } else {
                    symbols[i] ^= (char) v2;
                    v2 = ((v2 >>> 3) | (v2 << 5)) ^ symbols[i];
                    v2 &= 0xFF;
                }
            }
            decodedStrings[index] = new String(symbols).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
