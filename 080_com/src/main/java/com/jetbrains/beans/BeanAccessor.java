/*
 * Builds a one-line text description of a Java bean object from its introspected properties and
 * their current values. describe asks getProperties for the class's BeanProperty list, which
 * scanProperties builds with java.beans.Introspector, filters against excludedNames and caches per
 * class; each property's getter is then invoked on the object. Values whose getter carries the
 * Region annotation are replaced by fixed text, and other values go through an instance method
 * found by findHandle when the class has one, otherwise through String.valueOf. All fixed texts
 * come from decodeString, which depends on the static initializer having filled encodedStrings and
 * decodedStrings first. A long argument is passed down every call and XORed with constants to
 * derive the values each step passes on.
 */
package com.jetbrains.beans;

import java.beans.BeanInfo;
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

/**
 * Stateless apart from the static caches and tables below, so every method is static and the class
 * is never instantiated by the shown code.
 */
public class BeanAccessor {

    /**
     * Per-class property lists built by scanProperties; a class is scanned only on a cache miss,
     * and entries are never removed, so a class's list stays fixed for the life of the JVM.
     */
    private static final ConcurrentHashMap<Class, List<BeanProperty>>  propertyCache = new ConcurrentHashMap<>();
    /**
     * Per-class formatter handles; only successful lookups are stored, so a class without the
     * method is looked up again on every call to findHandle.
     */
    private static final ConcurrentHashMap<Class, MethodHandle>        handleCache   = new ConcurrentHashMap<>();

    /**
     * Property names that scanProperties skips; assigned only at the end of the static
     * initializer, after the string tables it decodes from exist.
     */
    private static Set<String> excludedNames;

    /**
     * Returns whether the name is one of the entries decoded into excludedNames; the result
     * depends on the name alone.
     */
    public static boolean isExcluded(int keyHigh, short keyMid, short keyLow, String name) {
        return excludedNames.contains(name);
    }

    /**
     * Returns the cached property list for the class, scanning it on the first request; the list
     * is shared by all callers, so callers must treat it as read-only.
     */
    public static List getProperties(long arg, Class clazz) {
        // ConcurrentHashMap.get never blocks, and a null result is the only signal of a cache
        // miss, since scanProperties never returns null.
        List properties = propertyCache.get(clazz);
        if (properties == null) {
            // The caller's argument is XORed with a constant here and again inside scanProperties,
            // so the values used there are derived from arg rather than equal to it.
            properties = scanProperties(clazz, arg ^ 0xb93642ebb28L);
            // A plain put after the scan, so if two threads miss at once both may scan and the
            // later put replaces the earlier list.
            propertyCache.put(clazz, properties);
        }
        return properties;
    }

    /**
     * Introspects the class and wraps each non-excluded property descriptor in a BeanProperty; any
     * checked failure, such as an IntrospectionException from the Introspector, is rethrown
     * unchecked.
     */
    private static List scanProperties(Class clazz, long arg) {
        // Two values are derived from the incoming argument: one is split into parts for
        // isExcluded, the other is handed to each BeanProperty constructor.
        long excludeKey = arg ^ 0x74098fe09c99L;
        long propertyKey = arg ^ 0x6b3f9a6ecfa8L;
        try {
            List result = new ArrayList();
            // Without a stop class the Introspector also reports properties inherited from
            // superclasses, including the read-only class property defined by Object.getClass, so
            // excludedNames is the only filter applied here.
            BeanInfo info = Introspector.getBeanInfo(clazz);
            PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
            // Descriptors are processed in the order the BeanInfo returns them, and that order
            // becomes the order of properties in describe's output.
            for (PropertyDescriptor desc : descriptors) {
                String name = desc.getName();
                // The 64-bit key is split into three parts: the top 32 bits as an int, bits 16 to
                // 31 as a short, and the low 16 bits as a short; for example 0x000012345678ABCDL
                // gives 0x1234, 0x5678 and 0xABCD, the last becoming negative as a short.
                if (isExcluded((int) (excludeKey >>> 32), (short) (excludeKey << 32 >>> 48), (short) (excludeKey << 48 >>> 48), name)) continue;
                // The read method or write method may be null for write-only or read-only
                // properties; they are passed on unchanged, and describe skips entries whose
                // getter comes back null.
                result.add(new BeanProperty(name,
                        desc.getPropertyType(),
                        desc.getReadMethod(),
                        desc.getWriteMethod(), propertyKey));
            }
            return result;
        } catch (Exception e) {
            // Wrapping makes a failing class fail every describe call for it, because nothing is
            // cached when the scan throws.
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds an instance method of the class taking a property name and value and returning the text to show.
     */
    @Nullable
    private static MethodHandle findHandle(long argument, Class clazz) throws NoSuchMethodException, IllegalAccessException {
        // The cache is checked first so a class that has the method pays for the lookup only once.
        MethodHandle handle = handleCache.get(clazz);
        if (handle == null) {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            try {
                // The method name comes from decodeString; the int cast keeps only the low 32 bits
                // of the argument, and casting a negative int to char wraps it into 0 to 65535, so
                // (char) -10381 is 55155.
                String methodName = decodeString(-1248441750 - -(char) -10381, 1248310680 + (char) -4253, (int) argument);
                // The varargs form builds the type (String, Object) returning String, which is
                // what describe's two-argument invocation with a name and a value requires.
                MethodType methodType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
                // findVirtual resolves an instance method on clazz, including an inherited one,
                // and fails with a ReflectiveOperationException if the method is absent or not
                // accessible from this class's lookup.
                handle = lookup.findVirtual(clazz, methodName, methodType);
                // Stored only after a successful lookup; the returned handle is unbound, and
                // describe binds it to each object separately.
                handleCache.put(clazz, handle);
            } catch (ReflectiveOperationException e) {
                // the class has no formatter method
                return null;
            }
        }
        return handle;
    }

    /**
     * Assembles the class's simple name followed by one entry per readable property; e must be
     * non-null, since getClass would otherwise throw a NullPointerException.
     */
    public static String describe(Object e, long arg) {
        StringBuilder builder = new StringBuilder();
        // The runtime class is used, so a subclass instance is described with the subclass's name
        // and its own cached property list.
        Class clazz = e.getClass();
        builder.append(clazz.getSimpleName()).append("");
        // True until the first property has been written, so the text placed between entries is
        // not emitted before the first one.
        boolean recordType = true;
        // The same arg is XORed with a different constant for each call below, so every helper
        // receives its own derived value.
        List props = BeanAccessor.getProperties(arg ^ 0x2d0f28166260L, clazz);
        for (Object prop : props) {
            try {
                // The name is read first because it feeds both the optional formatter and the
                // output.
                String name = ((BeanProperty)prop).getName(arg ^ 0x5dcfd6d99325L);
                // A null getter means the property has no read method, and such properties are
                // left out of the output entirely.
                final Method mtw = ((BeanProperty)prop).getterMtw(arg ^ 0x6e61a508f3bL);
                if (mtw == null) {
                    continue;
                }
                // Invoked with no arguments; an exception thrown by the getter arrives as an
                // InvocationTargetException and is handled by the first catch below, which skips
                // this property.
                Object value = mtw.invoke(e, new Object[]{});
                String outBuilder;
                // The annotation is looked up on the getter method itself, not on a field, so
                // annotating only a field has no effect here.
                if (mtw.getAnnotation(Region.class) != null) {
                    // annotated values are masked; null or empty ones are shown as empty
                    outBuilder = value == null || value.toString().isEmpty()
                            ? ""
                            : decodeString(1014350730 + (char) -14359, 1014481800 - (char) -1603, (int) arg);
                } else {
                    // Looked up per property but cached per class, so only the first call for a
                    // class resolves the method.
                    MethodHandle handle = findHandle(arg ^ 0x626c89e1aaafL, clazz);
                    // With a handle the object formats its own value: bindTo supplies e as the
                    // receiver, and the property name and value become the two arguments; a null
                    // value is passed through as null.
                    outBuilder = handle == null
                            ? String.valueOf(value)
                            : (String) handle.bindTo(e).invokeWithArguments(Arrays.asList(name, value));
                }
                // Entries after the first are preceded by decoded text; for properties a and b the
                // output is the class name, the a entry, that text, then the b entry.
                if (!recordType) {
                    builder.append(decodeString(1014350730 + (char) -14362, 1014481800 - (char) -4553, (int) arg));
                } else {
                    recordType = false;
                }
                // Each entry is the property name, a further decoded text, then the formatted
                // value; nothing is appended for a property whose processing threw, because all
                // appends come after the invocations.
                builder.append(name).append(decodeString(1014350730 + (char) -14361, -1014481800 - -(char) -12925, (int) arg)).append(outBuilder).append("");
            } catch (ReflectiveOperationException ex) {
                // A getter failure is only printed, and since recordType is untouched, the next
                // successful property is still treated correctly as first or not.
                ex.printStackTrace();
            } catch (Throwable ex) {
                // Anything else, including a Throwable thrown by the formatter handle, aborts the
                // whole description as an unchecked exception.
                throw new RuntimeException(ex);
            }
        }
        builder.append("");
        return builder.toString();
    }

    /**
     * Decodes the string stored at a slot chosen by indexChar and argument, using argChar and
     * argument as the key, and caches the result in decodedStrings so a slot is decoded once.
     */
    private static String decodeString(int indexChar, int argChar, int argument) {
        // The XOR result is masked to 16 bits, and both tables have 10 entries, so callers must
        // pass values whose slot falls in 0 to 9, or the array access throws.
        int slot = (indexChar ^ argument ^ 0x31FA) & 0xFFFF;
        // The cache is checked without locking; decoding the same slot twice yields the same
        // interned string, so a repeated decode only costs time.
        if (decodedStrings[slot] == null) {
            // Works on a copy of the encoded characters, leaving encodedStrings unchanged for any
            // later decode.
            char[] chars = encodedStrings[slot].toCharArray();
            // The low byte of the first encoded character selects a table entry, and that
            // character is itself decoded in the loop below as the first output character.
            int index = chars[0] & 0xFF;

            int cipher = 0;
            // Any index from 0 to 255 can arise because of the 0xFF mask, and the switch maps each
            // to a value that offsets both starting keys.
            switch (index) {
                case 0:
                    cipher = 56;
                    break;
                case 1:
                    cipher = 159;
                    break;
                case 2:
                    cipher = 163;
                    break;
                case 3:
                    cipher = 153;
                    break;
                case 4:
                    cipher = 3;
                    break;
                case 5:
                    cipher = 103;
                    break;
                case 6:
                    cipher = 54;
                    break;
                case 7:
                    cipher = 116;
                    break;
                case 8:
                    cipher = 139;
                    break;
                case 9:
                    cipher = 241;
                    break;
                case 10:
                    cipher = 102;
                    break;
                case 11:
                    cipher = 46;
                    break;
                case 12:
                    cipher = 246;
                    break;
                case 13:
                    cipher = 91;
                    break;
                case 14:
                    cipher = 182;
                    break;
                case 15:
                    cipher = 193;
                    break;
                case 16:
                    cipher = 113;
                    break;
                case 17:
                    cipher = 120;
                    break;
                case 18:
                    cipher = 112;
                    break;
                case 19:
                    cipher = 97;
                    break;
                case 20:
                    cipher = 183;
                    break;
                case 21:
                    cipher = 190;
                    break;
                case 22:
                    cipher = 86;
                    break;
                case 23:
                    cipher = 220;
                    break;
                case 24:
                    cipher = 164;
                    break;
                case 25:
                    cipher = 254;
                    break;
                case 26:
                    cipher = 96;
                    break;
                case 27:
                    cipher = 77;
                    break;
                case 28:
                    cipher = 63;
                    break;
                case 29:
                    cipher = 89;
                    break;
                case 30:
                    cipher = 133;
                    break;
                case 31:
                    cipher = 201;
                    break;
                case 32:
                    cipher = 115;
                    break;
                case 33:
                    cipher = 177;
                    break;
                case 34:
                    cipher = 243;
                    break;
                case 35:
                    cipher = 227;
                    break;
                case 36:
                    cipher = 32;
                    break;
                case 37:
                    cipher = 255;
                    break;
                case 38:
                    cipher = 47;
                    break;
                case 39:
                    cipher = 80;
                    break;
                case 40:
                    cipher = 253;
                    break;
                case 41:
                    cipher = 188;
                    break;
                case 42:
                    cipher = 55;
                    break;
                case 43:
                    cipher = 180;
                    break;
                case 44:
                    cipher = 174;
                    break;
                case 45:
                    cipher = 109;
                    break;
                case 46:
                    cipher = 145;
                    break;
                case 47:
                    cipher = 178;
                    break;
                case 48:
                    cipher = 152;
                    break;
                case 49:
                    cipher = 39;
                    break;
                case 50:
                    cipher = 14;
                    break;
                case 51:
                    cipher = 232;
                    break;
                case 52:
                    cipher = 51;
                    break;
                case 53:
                    cipher = 52;
                    break;
                case 54:
                    cipher = 141;
                    break;
                case 55:
                    cipher = 143;
                    break;
                case 56:
                    cipher = 189;
                    break;
                case 57:
                    cipher = 165;
                    break;
                case 58:
                    cipher = 184;
                    break;
                case 59:
                    cipher = 194;
                    break;
                case 60:
                    cipher = 234;
                    break;
                case 61:
                    cipher = 239;
                    break;
                case 62:
                    cipher = 26;
                    break;
                case 63:
                    cipher = 25;
                    break;
                case 64:
                    cipher = 34;
                    break;
                case 65:
                    cipher = 69;
                    break;
                case 66:
                    cipher = 68;
                    break;
                case 67:
                    cipher = 90;
                    break;
                case 68:
                    cipher = 155;
                    break;
                case 69:
                    cipher = 169;
                    break;
                case 70:
                    cipher = 0;
                    break;
                case 71:
                    cipher = 99;
                    break;
                case 72:
                    cipher = 135;
                    break;
                case 73:
                    cipher = 150;
                    break;
                case 74:
                    cipher = 147;
                    break;
                case 75:
                    cipher = 100;
                    break;
                case 76:
                    cipher = 185;
                    break;
                case 77:
                    cipher = 9;
                    break;
                case 78:
                    cipher = 35;
                    break;
                case 79:
                    cipher = 176;
                    break;
                case 80:
                    cipher = 20;
                    break;
                case 81:
                    cipher = 136;
                    break;
                case 82:
                    cipher = 192;
                    break;
                case 83:
                    cipher = 72;
                    break;
                case 84:
                    cipher = 219;
                    break;
                case 85:
                    cipher = 70;
                    break;
                case 86:
                    cipher = 196;
                    break;
                case 87:
                    cipher = 44;
                    break;
                case 88:
                    cipher = 4;
                    break;
                case 89:
                    cipher = 154;
                    break;
                case 90:
                    cipher = 94;
                    break;
                case 91:
                    cipher = 128;
                    break;
                case 92:
                    cipher = 229;
                    break;
                case 93:
                    cipher = 217;
                    break;
                case 94:
                    cipher = 31;
                    break;
                case 95:
                    cipher = 114;
                    break;
                case 96:
                    cipher = 244;
                    break;
                case 97:
                    cipher = 191;
                    break;
                case 98:
                    cipher = 228;
                    break;
                case 99:
                    cipher = 252;
                    break;
                case 100:
                    cipher = 198;
                    break;
                case 101:
                    cipher = 175;
                    break;
                case 102:
                    cipher = 74;
                    break;
                case 103:
                    cipher = 22;
                    break;
                case 104:
                    cipher = 43;
                    break;
                case 105:
                    cipher = 216;
                    break;
                case 106:
                    cipher = 197;
                    break;
                case 107:
                    cipher = 124;
                    break;
                case 108:
                    cipher = 238;
                    break;
                case 109:
                    cipher = 156;
                    break;
                case 110:
                    cipher = 24;
                    break;
                case 111:
                    cipher = 132;
                    break;
                case 112:
                    cipher = 245;
                    break;
                case 113:
                    cipher = 207;
                    break;
                case 114:
                    cipher = 117;
                    break;
                case 115:
                    cipher = 8;
                    break;
                case 116:
                    cipher = 129;
                    break;
                case 117:
                    cipher = 12;
                    break;
                case 118:
                    cipher = 88;
                    break;
                case 119:
                    cipher = 78;
                    break;
                case 120:
                    cipher = 62;
                    break;
                case 121:
                    cipher = 218;
                    break;
                case 122:
                    cipher = 179;
                    break;
                case 123:
                    cipher = 105;
                    break;
                case 124:
                    cipher = 121;
                    break;
                case 125:
                    cipher = 158;
                    break;
                case 126:
                    cipher = 140;
                    break;
                case 127:
                    cipher = 49;
                    break;
                case 128:
                    cipher = 202;
                    break;
                case 129:
                    cipher = 166;
                    break;
                case 130:
                    cipher = 146;
                    break;
                case 131:
                    cipher = 130;
                    break;
                case 132:
                    cipher = 186;
                    break;
                case 133:
                    cipher = 61;
                    break;
                case 134:
                    cipher = 221;
                    break;
                case 135:
                    cipher = 7;
                    break;
                case 136:
                    cipher = 211;
                    break;
                case 137:
                    cipher = 200;
                    break;
                case 138:
                    cipher = 134;
                    break;
                case 139:
                    cipher = 93;
                    break;
                case 140:
                    cipher = 215;
                    break;
                case 141:
                    cipher = 104;
                    break;
                case 142:
                    cipher = 208;
                    break;
                case 143:
                    cipher = 142;
                    break;
                case 144:
                    cipher = 237;
                    break;
                case 145:
                    cipher = 5;
                    break;
                case 146:
                    cipher = 171;
                    break;
                case 147:
                    cipher = 125;
                    break;
                case 148:
                    cipher = 17;
                    break;
                case 149:
                    cipher = 248;
                    break;
                case 150:
                    cipher = 106;
                    break;
                case 151:
                    cipher = 2;
                    break;
                case 152:
                    cipher = 15;
                    break;
                case 153:
                    cipher = 213;
                    break;
                case 154:
                    cipher = 119;
                    break;
                case 155:
                    cipher = 204;
                    break;
                case 156:
                    cipher = 172;
                    break;
                case 157:
                    cipher = 203;
                    break;
                case 158:
                    cipher = 233;
                    break;
                case 159:
                    cipher = 87;
                    break;
                case 160:
                    cipher = 50;
                    break;
                case 161:
                    cipher = 187;
                    break;
                case 162:
                    cipher = 131;
                    break;
                case 163:
                    cipher = 65;
                    break;
                case 164:
                    cipher = 28;
                    break;
                case 165:
                    cipher = 73;
                    break;
                case 166:
                    cipher = 19;
                    break;
                case 167:
                    cipher = 226;
                    break;
                case 168:
                    cipher = 101;
                    break;
                case 169:
                    cipher = 157;
                    break;
                case 170:
                    cipher = 118;
                    break;
                case 171:
                    cipher = 83;
                    break;
                case 172:
                    cipher = 137;
                    break;
                case 173:
                    cipher = 81;
                    break;
                case 174:
                    cipher = 64;
                    break;
                case 175:
                    cipher = 149;
                    break;
                case 176:
                    cipher = 37;
                    break;
                case 177:
                    cipher = 75;
                    break;
                case 178:
                    cipher = 231;
                    break;
                case 179:
                    cipher = 251;
                    break;
                case 180:
                    cipher = 210;
                    break;
                case 181:
                    cipher = 98;
                    break;
                case 182:
                    cipher = 29;
                    break;
                case 183:
                    cipher = 27;
                    break;
                case 184:
                    cipher = 249;
                    break;
                case 185:
                    cipher = 242;
                    break;
                case 186:
                    cipher = 205;
                    break;
                case 187:
                    cipher = 235;
                    break;
                case 188:
                    cipher = 206;
                    break;
                case 189:
                    cipher = 67;
                    break;
                case 190:
                    cipher = 45;
                    break;
                case 191:
                    cipher = 33;
                    break;
                case 192:
                    cipher = 40;
                    break;
                case 193:
                    cipher = 151;
                    break;
                case 194:
                    cipher = 144;
                    break;
                case 195:
                    cipher = 212;
                    break;
                case 196:
                    cipher = 38;
                    break;
                case 197:
                    cipher = 84;
                    break;
                case 198:
                    cipher = 1;
                    break;
                case 199:
                    cipher = 181;
                    break;
                case 200:
                    cipher = 108;
                    break;
                case 201:
                    cipher = 10;
                    break;
                case 202:
                    cipher = 18;
                    break;
                case 203:
                    cipher = 59;
                    break;
                case 204:
                    cipher = 138;
                    break;
                case 205:
                    cipher = 122;
                    break;
                case 206:
                    cipher = 30;
                    break;
                case 207:
                    cipher = 148;
                    break;
                case 208:
                    cipher = 230;
                    break;
                case 209:
                    cipher = 161;
                    break;
                case 210:
                    cipher = 224;
                    break;
                case 211:
                    cipher = 36;
                    break;
                case 212:
                    cipher = 76;
                    break;
                case 213:
                    cipher = 247;
                    break;
                case 214:
                    cipher = 236;
                    break;
                case 215:
                    cipher = 199;
                    break;
                case 216:
                    cipher = 214;
                    break;
                case 217:
                    cipher = 222;
                    break;
                case 218:
                    cipher = 60;
                    break;
                case 219:
                    cipher = 250;
                    break;
                case 220:
                    cipher = 225;
                    break;
                case 221:
                    cipher = 6;
                    break;
                case 222:
                    cipher = 160;
                    break;
                case 223:
                    cipher = 167;
                    break;
                case 224:
                    cipher = 110;
                    break;
                case 225:
                    cipher = 85;
                    break;
                case 226:
                    cipher = 16;
                    break;
                case 227:
                    cipher = 209;
                    break;
                case 228:
                    cipher = 66;
                    break;
                case 229:
                    cipher = 41;
                    break;
                case 230:
                    cipher = 92;
                    break;
                case 231:
                    cipher = 11;
                    break;
                case 232:
                    cipher = 95;
                    break;
                case 233:
                    cipher = 107;
                    break;
                case 234:
                    cipher = 23;
                    break;
                case 235:
                    cipher = 48;
                    break;
                case 236:
                    cipher = 195;
                    break;
                case 237:
                    cipher = 82;
                    break;
                case 238:
                    cipher = 170;
                    break;
                case 239:
                    cipher = 53;
                    break;
                case 240:
                    cipher = 21;
                    break;
                case 241:
                    cipher = 13;
                    break;
                case 242:
                    cipher = 58;
                    break;
                case 243:
                    cipher = 79;
                    break;
                case 244:
                    cipher = 223;
                    break;
                case 245:
                    cipher = 168;
                    break;
                case 246:
                    cipher = 240;
                    break;
                case 247:
                    cipher = 162;
                    break;
                case 248:
                    cipher = 123;
                    break;
                case 249:
                    cipher = 111;
                    break;
                case 250:
                    cipher = 57;
                    break;
                case 251:
                    cipher = 126;
                    break;
                case 252:
                    cipher = 127;
                    break;
                case 253:
                    cipher = 71;
                    break;
                case 254:
                    cipher = 42;
                    break;
                case 255:
                    cipher = 173;
                    break;
            }

            // even and odd positions use separate rolling keys
            int keyBits = argChar ^ argument;
            // The table value is subtracted from the low key byte and wrapped into 0 to 255; for
            // example a low byte of 16 with a table value of 40 gives -24, corrected to 232.
            int evenKey = (keyBits & 0xFF) - cipher;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses bits 8 to 15 of the same key value with the same subtraction and
            // wrap.
            int oddKey = ((keyBits & 0xFFFF) >>> 8) - cipher;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys, so positions 0, 2, 4 depend only on the
            // even key chain and positions 1, 3, 5 only on the odd one.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the just-decoded character; for example key 1 rotates to 32, so each
                    // later character depends on every earlier one in its lane.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
                }
            }
            // Interning lets decoded texts compare equal by identity with other interned strings
            // of the same content.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }
    /**
     * Encoded texts indexed by slot, filled once by the static initializer and only read
     * afterwards.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled decode results, one per slot; a null entry means the slot has not been decoded
     * yet.
     */
    private static final String[] decodedStrings;
    static {
        // Ten slots are allocated, so the blobs below must yield at most ten chunks in total, or
        // the store throws.
        encodedStrings = new String[10];
        int stringsIdx = 0;
        // two blobs of chunks; each chunk after the first is preceded by its length
        String blob = "";
        int blobLength = blob.length();
        // The first chunk of each blob has a fixed length set here; later chunk lengths are read
        // from the blob itself.
        int chunkLength = 22;
        // Starts at -1 because the loop increments position before reading, which lands the first
        // chunk at offset 0.
        int position = -1;
        // Each blob has its own key, combined with a repeating mask to decode that blob's chunks.
        int blobKey = 70;
        boolean lastBlob = false;
        while (true) {
            position++;
            // For the first blob this reads offsets 0 to 21; position then advances to 22, where
            // the next chunk's length character sits, and the increment moves past it to 23.
            char[] chunk = blob.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats every seven characters and restarts at 0 for each chunk.
                switch (j % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                // Each character is XORed with the blob key XORed with the position's mask, so
                // both must match what produced the blob.
                chunk[j] = (char) (chunk[j] ^ (blobKey ^ mask));
            } while (++j < chunk.length);
            // Chunks are stored in blob order, so a chunk's slot number is its position in this
            // sequence across both blobs.
            encodedStrings[stringsIdx++] = new String(chunk).intern();
            // After this step position points at the character just past the chunk, which holds
            // the next chunk's length when one follows.
            position += chunkLength;
            // Reaching the blob's end leaves this branch, and the code then either stops or
            // switches to the second blob.
            if (position < blobLength) {
                // The length is a raw char value, so one character can describe a chunk of up to
                // 65535 characters.
                chunkLength = blob.charAt(position);
                continue;
            }
            // The flag makes the loop run over exactly two blobs: the first pass sets it, and the
            // end of the second blob stops the loop.
            if (lastBlob) {
                break;
            }
            // The second blob restarts the same scheme with its own first chunk length, starting
            // offset and key.
            blob = "";
            blobLength = blob.length();
            chunkLength = 7;
            position = -1;
            blobKey = 71;
            lastBlob = true;
        }
        // Created only after all encoded strings exist, and before any decodeString call, so the
        // lazy cache starts empty.
        decodedStrings = new String[10];

        // The key for the excluded-name decodes is a constant, so these six names are the same on
        // every run.
        long stringKey = 51960473968808L;
        // Must run last in the initializer, because decodeString reads both string tables, and
        // both must exist before isExcluded can be called; duplicate decoded names would collapse
        // into one set entry.
        excludedNames = new HashSet<>(Arrays.asList(
            decodeString(-40369560 - 12562, 40369560 + 22627, (int) stringKey),
            decodeString(-40369560 - 12561, -40369560 - 29447, (int) stringKey),
            decodeString(-40369560 - 12564, 40369560 + 28609, (int) stringKey),
            decodeString(-40369560 - 12563, 40369560 + 27798, (int) stringKey),
            decodeString(-40369560 - 12558, 40369560 + 21830, (int) stringKey),
            decodeString(-40369560 - 12557, -40369560 - 18488, (int) stringKey)
        ));
    }
}
