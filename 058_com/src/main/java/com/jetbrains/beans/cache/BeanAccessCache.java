package com.jetbrains.beans.cache;

import com.intellij.ide.licensing.ReflectionHelper;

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

public class BeanAccessCache {
    private static final ConcurrentHashMap<Class, List<Property2>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

   private static Set<String> ignoredNames;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public static boolean isIgnored(int keyHigh, short keyMiddle, int keyLow, String name) {
      try {
         return ((Set)ReflectionHelper.field(6090927383326891917L, (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48).get(null)).contains(name);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

    public static List getCachedProperties(long key, Class cls) {
      try {
         // the key is split into three parts for the property collector
         long collectKey = key ^ 0x6c5ee5483121L;
         int collectHigh = (int)(collectKey >>> 32);
         int collectMiddle = (int)(collectKey << 32 >>> 48);
         int collectLow = (int)(collectKey << 48 >>> 48);
         List list = (List)((ConcurrentHashMap)ReflectionHelper.field(8453061472476491679L, key).get(null)).get(cls);

         if (list == null) {
            Object[] objects = ReflectionHelper.args(collectHigh, cls, (short)collectMiddle, collectLow);
            Method method = ReflectionHelper.method(8453118207329498188L, key);

            try {
               list = (List)method.invoke(null, objects);
            } catch(InvocationTargetException e) {
               throw e.getTargetException();
            }

            ((ConcurrentHashMap)ReflectionHelper.field(8453061472476491679L, key).get(null)).put(cls, list);
         }

         return list;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

    private static List collectProperties(int keyHigh, Class cls, short keyMiddle, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long ignoredKey = key ^ 0x78aad0710e9L;
         int ignoredHigh = (int)(ignoredKey >>> 32);
         int ignoredMiddle = (int)(ignoredKey << 32 >>> 48);
         int ignoredLow = (int)(ignoredKey << 48 >>> 48);
         long propertyKey = key ^ 0x26cf2119d4f1L;

         try {
            ArrayList arrayList = new ArrayList();

            for(PropertyDescriptor propertyDescriptor : Introspector.getBeanInfo(cls).getPropertyDescriptors()) {
               String name = propertyDescriptor.getName();

               boolean ignored;
               Object[] ignoredArgs = ReflectionHelper.args(ignoredHigh, (short)ignoredMiddle, ignoredLow, name);
               Method ignoredMethod = ReflectionHelper.method(4931027904779252119L, key);
               try {
                  ignored = (Boolean) ignoredMethod.invoke(null, ignoredArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

                if (!ignored) {
                  arrayList.add(new Property2(name, propertyKey, propertyDescriptor.getPropertyType(), propertyDescriptor.getReadMethod(), propertyDescriptor.getWriteMethod()));
               }
            }

            return arrayList;
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Nullable
    private static MethodHandle getHandle(Class cls, long key) throws NoSuchMethodException, IllegalAccessException {
      try {
         ConcurrentHashMap handles = (ConcurrentHashMap)ReflectionHelper.field(424759117238852510L, key).get(null);
         if (handles.containsKey(cls)) {
            handles = (ConcurrentHashMap)ReflectionHelper.field(424759117238852510L, key).get(null);
            return (MethodHandle)handles.get(cls);
         }

         Object[] lookupArgs = ReflectionHelper.noArgs();
         Method lookupMethod = ReflectionHelper.method(185534298986657913L, key);

         MethodHandles.Lookup lookup;
         try {
            lookup = (MethodHandles.Lookup)lookupMethod.invoke(null, lookupArgs);
         } catch(InvocationTargetException e) {
            throw e.getTargetException();
         }

          try {
            String methodName = decodeString(-767074711, 767075547, (int) key);
            Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
            Method typeMethod = ReflectionHelper.method(424990236239887179L, key);
            Object methodType;
            try {
               methodType = typeMethod.invoke(null, typeArgs);
            } catch(InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] findArgs = ReflectionHelper.args(cls, methodName, methodType);
            Method findMethod = ReflectionHelper.method(424929806208930379L, key);

            MethodHandle handle;
            try {
               handle = (MethodHandle)findMethod.invoke(lookup, findArgs);
            } catch(InvocationTargetException e) {
               throw e.getTargetException();
            }

            ((ConcurrentHashMap)ReflectionHelper.field(424759117238852510L, key).get(null)).put(cls, handle);
            return handle;
          } catch (ReflectiveOperationException e) {
             return null;
          }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static String describe(Object obj, long key) {
      try {
         long propertiesKey = key ^ 0x553cb60bde7aL;
         long nameKey = key ^ 0xf4bb2d29a5eL;
         long readMethodKey = key ^ 0x569de49e04bL;
         long handleKey = key ^ 0x1dae4634aed1L;
         StringBuilder sb = new StringBuilder();
         Class cls = obj.getClass();
         sb.append(cls.getSimpleName()).append("");
         boolean first = true;

         Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, cls);
         Method propertiesMethod = ReflectionHelper.method(-6038795168205474169L, key);
         List list;
         try {
            list = (List) propertiesMethod.invoke(null, propertiesArgs);
         } catch(InvocationTargetException e) {
            throw e.getTargetException();
         }
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            Property2 property = (Property2)iterator.next();

            try {
               Object[] nameArgs = ReflectionHelper.args(nameKey);
               Method nameMethod = ReflectionHelper.method(-6038858075542207562L, key);
               String name;
               try {
                  name = (String) nameMethod.invoke(property, nameArgs);
               } catch(InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] readMethodArgs = ReflectionHelper.args(readMethodKey);
               Method readMethodGetter = ReflectionHelper.method(-6039761361314667645L, key);
               Method readMethod;
               try {
                  readMethod = (Method) readMethodGetter.invoke(property, readMethodArgs);
               } catch(InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (readMethod == null) {
                  continue;
               }
               Object[] invokeArgs = ReflectionHelper.args(obj, new Object[0]);
               Method invokeMethod = ReflectionHelper.method(-5924704670332823522L, key);
               Object value;
               try {
                  value = (Object) invokeMethod.invoke(readMethod, invokeArgs);
               } catch(InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] annotationArgs = ReflectionHelper.args(Atomic.class);
               Method annotationMethod = ReflectionHelper.method(-6109347698686545904L, key);
               Annotation annotation;
               try {
                  annotation = (Annotation) annotationMethod.invoke(readMethod, annotationArgs);
               } catch(InvocationTargetException e) {
                  throw e.getTargetException();
               }

               String text;
               if (annotation != null) {
                  // annotated values are replaced by a fixed text unless they are empty
                  String valueText = value == null ? "" : value.toString();
                  text = valueText.isEmpty() ? "" : decodeString(-1804341063, 1804361587, (int) key);
               } else {
                  Object[] handleArgs = ReflectionHelper.args(cls, handleKey);
                  Method handleMethod = ReflectionHelper.method(-6109190998293717329L, key);

                  MethodHandle methodHandle;
                  try {
                     methodHandle = (MethodHandle) handleMethod.invoke(null, handleArgs);
                  } catch(InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  if (methodHandle != null) {
                     Object[] bindArgs = ReflectionHelper.args(obj);
                     Method bindMethod = ReflectionHelper.method(-6109203399068163360L, key);

                     Object boundHandle;
                     try {
                        boundHandle = bindMethod.invoke(methodHandle, bindArgs);
                     } catch(InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] formatArgs = ReflectionHelper.args(Arrays.asList(name, value));
                     Method formatMethod = ReflectionHelper.method(-6110137431622785575L, key);
                     Object formatted;
                     try {
                        formatted = formatMethod.invoke(boundHandle, formatArgs);
                     } catch(InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     text = (String) formatted;
                  } else {
                     text = String.valueOf(value);
                  }
               }

               if (!first) {
                  sb.append(decodeString(-1804341062, 1804347989, (int) key));
               }
               first = false;

               sb.append(name).append(decodeString(-1804341061, -1804366773, (int) key)).append(text).append("");
            } catch (ReflectiveOperationException e) {
               e.printStackTrace();
            } catch (Throwable e) {
               throw new RuntimeException(e);
            }
         }

         sb.append("");
         return sb.toString();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

    private static String decodeString(int id, int seed, int key) {
        int decodedIndex = ((id ^ key) ^ 0x5f26) & 0xffff;
        String str;
        if (((str = decodedStrings[decodedIndex]) == null)) {
            char[] chars = (str = encodedStrings[decodedIndex]).toCharArray();
            int shift = chars[0] & 0xFF;
            int decodedChar0 = 0;
            int decodedChar1 = 0;

            shift = switch (shift % 256) {
                case 0 -> 127;
                case 1 -> 18;
                case 2 -> 54;
                case 3 -> 65;
                case 4 -> 15;
                case 5 -> 178;
                case 6 -> 93;
                case 7 -> 129;
                case 8 -> 238;
                case 9 -> 95;
                case 10 -> 96;
                case 11 -> 207;
                case 12 -> 198;
                case 13 -> 210;
                case 14 -> 80;
                case 15 -> 135;
                case 16 -> 8;
                case 17 -> 202;
                case 18 -> 105;
                case 19 -> 157;
                case 20 -> 5;
                case 21 -> 174;
                case 22 -> 248;
                case 23 -> 217;
                case 24 -> 191;
                case 25 -> 40;
                case 26 -> 230;
                case 27 -> 62;
                case 28 -> 34;
                case 29 -> 102;
                case 30 -> 177;
                case 31 -> 234;
                case 32 -> 255;
                case 33 -> 229;
                case 34 -> 84;
                case 35 -> 36;
                case 36 -> 37;
                case 37 -> 251;
                case 38 -> 42;
                case 39 -> 82;
                case 40 -> 66;
                case 41 -> 1;
                case 42 -> 193;
                case 43 -> 114;
                case 44 -> 81;
                case 45 -> 11;
                case 46 -> 209;
                case 47 -> 145;
                case 48 -> 247;
                case 49 -> 188;
                case 50 -> 252;
                case 51 -> 190;
                case 52 -> 143;
                case 53 -> 14;
                case 54 -> 194;
                case 55 -> 242;
                case 56 -> 182;
                case 57 -> 156;
                case 58 -> 20;
                case 59 -> 46;
                case 60 -> 107;
                case 61 -> 23;
                case 62 -> 204;
                case 63 -> 22;
                case 64 -> 87;
                case 65 -> 131;
                case 66 -> 55;
                case 67 -> 208;
                case 68 -> 9;
                case 69 -> 160;
                case 70 -> 153;
                case 71 -> 222;
                case 72 -> 175;
                case 73 -> 235;
                case 74 -> 220;
                case 75 -> 48;
                case 76 -> 99;
                case 77 -> 86;
                case 78 -> 88;
                case 79 -> 4;
                case 80 -> 17;
                case 81 -> 186;
                case 82 -> 35;
                case 83 -> 7;
                case 84 -> 24;
                case 85 -> 139;
                case 86 -> 151;
                case 87 -> 89;
                case 88 -> 163;
                case 89 -> 253;
                case 90 -> 97;
                case 91 -> 47;
                case 92 -> 44;
                case 93 -> 53;
                case 94 -> 108;
                case 95 -> 245;
                case 96 -> 121;
                case 97 -> 138;
                case 98 -> 45;
                case 99 -> 144;
                case 100 -> 85;
                case 101 -> 218;
                case 102 -> 43;
                case 103 -> 180;
                case 104 -> 68;
                case 105 -> 12;
                case 106 -> 51;
                case 107 -> 69;
                case 108 -> 154;
                case 109 -> 250;
                case 110 -> 52;
                case 111 -> 92;
                case 112 -> 200;
                case 113 -> 103;
                case 114 -> 161;
                case 115 -> 0;
                case 116 -> 239;
                case 117 -> 126;
                case 118 -> 232;
                case 119 -> 125;
                case 120 -> 133;
                case 121 -> 203;
                case 122 -> 94;
                case 123 -> 6;
                case 124 -> 197;
                case 125 -> 118;
                case 126 -> 137;
                case 127 -> 226;
                case 128 -> 167;
                case 129 -> 181;
                case 130 -> 237;
                case 131 -> 215;
                case 132 -> 116;
                case 133 -> 179;
                case 134 -> 132;
                case 135 -> 150;
                case 136 -> 130;
                case 137 -> 162;
                case 138 -> 136;
                case 139 -> 16;
                case 140 -> 21;
                case 141 -> 236;
                case 142 -> 115;
                case 143 -> 240;
                case 144 -> 64;
                case 145 -> 211;
                case 146 -> 205;
                case 147 -> 91;
                case 148 -> 195;
                case 149 -> 213;
                case 150 -> 214;
                case 151 -> 100;
                case 152 -> 90;
                case 153 -> 228;
                case 154 -> 77;
                case 155 -> 113;
                case 156 -> 78;
                case 157 -> 142;
                case 158 -> 71;
                case 159 -> 254;
                case 160 -> 152;
                case 161 -> 192;
                case 162 -> 50;
                case 163 -> 74;
                case 164 -> 63;
                case 165 -> 140;
                case 166 -> 187;
                case 167 -> 120;
                case 168 -> 221;
                case 169 -> 49;
                case 170 -> 70;
                case 171 -> 123;
                case 172 -> 201;
                case 173 -> 183;
                case 174 -> 168;
                case 175 -> 141;
                case 176 -> 60;
                case 177 -> 185;
                case 178 -> 2;
                case 179 -> 189;
                case 180 -> 58;
                case 181 -> 111;
                case 182 -> 28;
                case 183 -> 165;
                case 184 -> 233;
                case 185 -> 98;
                case 186 -> 224;
                case 187 -> 110;
                case 188 -> 59;
                case 189 -> 13;
                case 190 -> 155;
                case 191 -> 196;
                case 192 -> 169;
                case 193 -> 128;
                case 194 -> 231;
                case 195 -> 67;
                case 196 -> 26;
                case 197 -> 124;
                case 198 -> 199;
                case 199 -> 83;
                case 200 -> 101;
                case 201 -> 147;
                case 202 -> 75;
                case 203 -> 149;
                case 204 -> 184;
                case 205 -> 172;
                case 206 -> 30;
                case 207 -> 159;
                case 208 -> 243;
                case 209 -> 61;
                case 210 -> 148;
                case 211 -> 72;
                case 212 -> 76;
                case 213 -> 33;
                case 214 -> 166;
                case 215 -> 216;
                case 216 -> 173;
                case 217 -> 79;
                case 218 -> 3;
                case 219 -> 112;
                case 220 -> 158;
                case 221 -> 249;
                case 222 -> 32;
                case 223 -> 27;
                case 224 -> 146;
                case 225 -> 122;
                case 226 -> 246;
                case 227 -> 104;
                case 228 -> 223;
                case 229 -> 171;
                case 230 -> 39;
                case 231 -> 164;
                case 232 -> 176;
                case 233 -> 119;
                case 234 -> 56;
                case 235 -> 38;
                case 236 -> 29;
                case 237 -> 10;
                case 238 -> 241;
                case 239 -> 225;
                case 240 -> 219;
                case 241 -> 25;
                case 242 -> 31;
                case 243 -> 134;
                case 244 -> 212;
                case 245 -> 73;
                case 246 -> 206;
                case 247 -> 106;
                case 248 -> 170;
                case 249 -> 57;
                case 250 -> 227;
                case 251 -> 19;
                case 252 -> 244;
                case 253 -> 41;
                case 254 -> 117;
                default -> 109;
            };
            decodedChar1 = (decodedChar0 = (seed ^ key) & 0xFF) - shift;
            if (decodedChar1 < 0) {
                decodedChar1 += 256;
            }
            decodedChar0 = (decodedChar0 = ((seed ^ key) & 0xFFFF) >>> 8) - shift;
            if (decodedChar0 < 0) {
                decodedChar0 += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (index % 2 == 0 ?
                decodedChar1 : decodedChar0));
                if (index % 2 == 0) {
                    decodedChar1 = ((decodedChar1 >>> 3 | decodedChar1 << 5) ^ chars[index]) & 0xFF;
                } else {
                    decodedChar0 = ((decodedChar0 >>> 3 | decodedChar0 << 5) ^ chars[index]) & 0xFF;
                }
            }

            str = decodedStrings[decodedIndex] = new String(chars).intern();
        }
        return str;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            long key = 31982625959108L;
            String[] strings = new String[10];
            int count = 0;
            String blob = "";
            int blobLength = "".length();
            char chunkLength = '\u0016';
            int position = -1;
            int blobKey = 113;
            boolean lastBlob = false;

            while (true) {
                ++position;
                String chunk = blob.substring(position, position + chunkLength);
                char[] arr = chunk.toCharArray();
                int index = 0;

                do {
                    int mask;
                    switch (index % 7) {
                        case 0 -> mask = 83;
                        case 1 -> mask = 19;
                        case 2 -> mask = 48;
                        case 3 -> mask = 73;
                        case 4 -> mask = 75;
                        case 5 -> mask = 33;
                        default -> mask = 37;
                    }
                    arr[index] = (char) (arr[index] ^ (blobKey ^ mask));
                    ++index;
                } while (index < arr.length);

                strings[count++] = new String(arr).intern();
                position += chunkLength;
                if (position < blobLength) {
                    chunkLength = blob.charAt(position);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                // the second table uses its own key and first chunk length
                blob = "";
                blobLength = "".length();
                chunkLength = '\u0007';
                position = -1;
                blobKey = 44;
                lastBlob = true;
            }

            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            Set<String> set = new HashSet(Arrays.asList(new String[]{decodeString(-1995475994, 1995496833, (int) key),
                    decodeString(-1995475993, 1995483884, (int) key),
                    decodeString(-1995475996, -1995483954, (int) key),
                    decodeString(-1995475995, 1995490584, (int) key),
                    decodeString(-1995475990, 1995474246, (int) key),
                    decodeString(-1995475989, 1995497961, (int) key)}));

            ReflectionHelper.field(2913593238098961253L, key).set(null, set);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
}
