/*
 * Resolves classes, fields and methods on demand from compact text specs and memoizes each result
 * in a shared cache, next to helpers that box arguments into Object arrays and a routine that
 * decodes stored strings. Each resolve method turns its two long arguments into a slot index
 * through decodeString; a slot still holding a String counts as unresolved, so the matching spec
 * is parsed, its class ids are resolved through resolveClass, and the found Class, Field or Method
 * overwrites the String in the cache. Field and method specs separate their parts with '\b' and
 * write class ids as base-36 numbers, so both lookups call back into resolveClass. decryptString
 * decodes an entry of encrypted once and keeps the text in decrypted for later calls.
 */
package app.lookup;

import com.intellij.ide.w.R.x0;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassLookupTable {

    /**
     * Shared by resolveClass, resolveField and resolveMethod. A slot holds a String while
     * unresolved and the resolved Class, Field or Method afterwards, so the instanceof String test
     * is the only marker of a pending lookup.
     */
    private static final Object[] cache;
    /**
     * Parallel to cache, with the same indexes. For a class slot the entry is the name passed to
     * Class.forName; for field and method slots it is a '\b'-separated spec as described above
     * resolveField and resolveMethod.
     */
    private static final String[] specs;
    private static final long     key               = x0.a(8827052022419815081L, 7045965499037018575L, null).a(120826322687091L);
    /**
     * Parallel to decrypted and indexed by the 16-bit value computed in decryptString; a null in
     * decrypted means the matching entry here has not been decoded yet.
     */
    private static final String[] encrypted;
    private static final String[] decrypted;

    /**
     * Returns the Class for the slot picked by decodeString. It loads the class with Class.forName
     * the first time and then stores it over the placeholder, so later calls skip loading. Any
     * loading failure is rethrown as an unchecked RuntimeException that carries only the
     * exception's text. The field and method resolvers pass 0 as the second argument.
     */
    private static Class resolveClass(long id, long name) {
        int idx = decodeString(id, name);
        Object slot = cache[idx];
        try {
            // The class name is read from specs, not from the String in the slot; the slot's
            // String only signals that loading is still pending.
            if ((slot instanceof String)) {
                Class cls = Class.forName(specs[idx]);
                cache[idx] = cls;
                return cls;
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        // A slot that already holds a Class is returned unchanged; the cast relies on class slots
        // only ever being filled with a Class.
        return (Class) slot;
    }

    /**
     * Scans only the fields declared directly on cls and matches both the name and the exact type
     * by reference identity, so a field with the right name but a different type, or one inherited
     * from a superclass, is skipped. Returns the first match or null.
     */
    private static Field findDeclaredField(Class cls, String name, Class type) {
        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields) {
            if (f.getName().equals(name) && f.getType() == type) {
                return f;
            }
        }
        return null;
    }

    /**
     * Depth-first search: first the fields cls declares itself, then each of its superinterfaces
     * in declaration order, recursing into theirs. Superclasses are not visited here; resolveField
     * walks them.
     */
    private static Field findField(Class cls, String name, Class type) {
        Field f = findDeclaredField(cls, name, type);
        if (f != null) {
            return f;
        }
        Class<?>[] interfaces = cls.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                f = findField(interfaces[i], name, type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // Spec format: owner class id, field name and field type id, separated by '\b'.
    public static Field resolveField(long id, long name) {
        // Walks the owner's class chain: at each level its declared fields, then its interfaces
        // depth-first, then the superclass. Example spec "ab\bcount\bc": sep is 2, sep2 is 8, the
        // name is substring(3, 8) = "count", the owner id "ab" parses in base 36 to 10*36+11 =
        // 371, and the type id "c" parses to 12.
        int idx = decodeString(id, name);
        Object slot = cache[idx];
        if ((slot instanceof String)) {
            String spec = specs[idx];
            // 8 is the char code of '\b'. A spec without it makes sep -1, and substring(0, -1)
            // then throws StringIndexOutOfBoundsException.
            int sep = spec.indexOf(8);
            Class cls = resolveClass(Long.parseLong(spec.substring(0, sep), 36), 0L);
            String fName;
            Class fType;
            int sep2 = spec.indexOf(8, sep + 1);
            fName = spec.substring(sep + 1, sep2);
            // The type id runs to the end of the spec, so a field spec has no trailing separator.
            fType = resolveClass(Long.parseLong(spec.substring(sep2 + 1), 36), 0L);
            Class c = cls;
            while (true) {
                // Matching by type as well as name lets two fields with the same name but
                // different types map to different slots.
                Field f = findDeclaredField(c, fName, fType);
                if (f != null) {
                    cache[idx] = f;
                    return f;
                }
                Class<?>[] interfaces = c.getInterfaces();
                if (interfaces != null) {
                    for (int i = 0; i < interfaces.length; i++) {
                        f = findField(interfaces[i], fName, fType);
                        if (f != null) {
                            cache[idx] = f;
                            return f;
                        }
                    }
                }
                // Tested after searching the current level, so java.lang.Object itself is still
                // searched once. The message names the starting class, not the level where the
                // walk stopped.
                if (c.getName().equals("java.lang.Object")) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("NoSuchFieldException in ").append(cls.getName()).append(' ').append(fType.getName()).append(' ').append(fName);
                    throw new RuntimeException(sb.toString());
                }
                c = c.getSuperclass();
                // getSuperclass returns null for interfaces and primitive types (Object is caught
                // above). The walk then goes on from the class resolved under a fixed id instead
                // of ending.
                if (c == null) {
                    c = resolveClass(413397874201507L, 0L);
                }
            }
        }
        return (Field) slot;
    }

    /**
     * Matches the name, the exact return type, the parameter count and each parameter type by
     * identity. The labeled continue moves on to the next candidate at the first differing
     * parameter. paramTypes needs at least paramCount entries.
     */
    private static Method findDeclaredMethod(Class cls, String name, Class retType, int paramCount, Class[] paramTypes) {
        Method[] methods = cls.getDeclaredMethods();
        outer:
        for (Method m : methods) {
            if (m.getName().equals(name) && m.getReturnType() == retType) {
                Class[] paramTypes2 = m.getParameterTypes();
                if (paramTypes2.length == paramCount) {
                    for (int j = 0; j < paramCount; j++) {
                        if (paramTypes2[j] != paramTypes[j]) {
                            continue outer;
                        }
                    }
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Same search order as findField: the methods cls declares, then each superinterface
     * depth-first, with no superclasses.
     */
    private static Method findMethod(Class cls, String name, Class retType, int paramCount, Class[] paramTypes) {
        Method m = findDeclaredMethod(cls, name, retType, paramCount, paramTypes);
        if (m != null) {
            return m;
        }
        Class<?>[] interfaces = cls.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                m = findMethod(interfaces[i], name, retType, paramCount, paramTypes);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    // Spec format: owner class id, method name, parameter type ids and the return type id last, separated by '\b'.
    public static Method resolveMethod(long id, long name) {
        // Example spec "ab\bput\bc\bd\be\b": owner 371, name "put", parameter types c and d,
        // return type e. Each type id, including the last, must be followed by '\b', because the
        // count below and the parse loop both rely on a separator after every id.
        int idx = decodeString(id, name);
        Object slot = cache[idx];
        if ((slot instanceof String)) {
            String spec = specs[idx];
            int sep = spec.indexOf(8);
            Class cls = resolveClass(Long.parseLong(spec.substring(0, sep), 36), 0L);
            String mName;
            int cnt;
            int sep2 = spec.indexOf(8, sep + 1);
            mName = spec.substring(sep + 1, sep2);
            Class retType = null;
            // cnt counts the '\b' characters after the name. Traced on the example: separators
            // after sep2 = 6 sit at 8, 10 and 12, so the loop ends with cnt = 3, one per type id.
            cnt = -1;
            int sep2_ = sep2;
            do {
                cnt++;
                sep2_++;
            } while ((sep2_ = spec.indexOf(8, sep2_)) > -1);
            // The last type id is the return type, so there are cnt - 1 parameters. With no type
            // id at all cnt is 0, and the size -1 throws NegativeArraySizeException.
            Class[] paramTypes = new Class[cnt - 1];
            Class c;
            int from = sep2 + 1;
            for (int j = 0; j < cnt; j++) {
                int idx2 = spec.indexOf(8, from);
                // retType takes each parsed type in turn, so after the loop it holds the last one,
                // the return type, while the earlier ones are also copied into paramTypes.
                retType = resolveClass(Long.parseLong(spec.substring(from, idx2), 36), 0L);
                if (j < paramTypes.length) {
                    paramTypes[j] = retType;
                }
                from = idx2 + 1;
            }
            // First pass: methods declared directly on the owner and each superclass. A class's
            // own declarations therefore win over any interface declaration found in the second
            // pass.
            c = cls;
            while (true) {
                Method m = findDeclaredMethod(c, mName, retType, paramTypes.length, paramTypes);
                if (m != null) {
                    cache[idx] = m;
                    return m;
                }
                if (c.getName().equals("java.lang.Object")) {
                    break;
                }
                c = c.getSuperclass();
                // A null superclass ends this pass.
                if (c == null) {
                    resolveClass(413397874201507L, 0L);
                    break;
                }
            }
            // Second pass: for each class in the chain again, its interfaces depth-first through
            // findMethod.
            c = cls;
            while (true) {
                Class<?>[] interfaces = c.getInterfaces();
                if (interfaces != null) {
                    for (int i = 0; i < interfaces.length; i++) {
                        Method m = findMethod(interfaces[i], mName, retType, paramTypes.length, paramTypes);
                        if (m != null) {
                            cache[idx] = m;
                            return m;
                        }
                    }
                }
                if (c.getName().equals("java.lang.Object")) {
                    break;
                }
                c = c.getSuperclass();
                // As in resolveField, a missing superclass continues the walk from the class
                // resolved under a fixed id.
                if (c == null) {
                    c = resolveClass(413397874201507L, 0L);
                }
            }
            // Gives a message such as "NoSuchMethodException in a.B int put(java.lang.String,
            // int)", listing owner, return type, name and the parameter types in order.
            StringBuffer sb = new StringBuffer();
            sb.append("NoSuchMethodException in ").append(cls.getName()).append(' ').append(retType.getName()).append(' ').append(mName).append('(');
            for (int pi = 0; pi < paramTypes.length; pi++) {
                sb.append(paramTypes[pi].getName());
                if (pi + 1 < paramTypes.length) {
                    sb.append(", ");
                }
            }
            sb.append(')');
            throw new RuntimeException(sb.toString());
        }
        return (Method) slot;
    }

    /**
     * Each packArgs overload returns a new array holding its arguments in call order, boxing
     * primitives into their wrapper types. They differ only in arity and in which positions are
     * primitive.
     */
    public static Object[] packArgs(Object a0) {
        return new Object[] {
                a0
        };
    }

    /**
     * Returns a new empty array, not null, so callers can always read its length.
     */
    public static Object[] packArgs() {
        return new Object[] {};
    }

    public static Object[] packArgs(Object a0, Object a1) {
        return new Object[] {
                a0, a1
        };
    }

    /**
     * The wrapper constructors always allocate a new object, so two calls with the same long give
     * elements that are equal but not identical.
     */
    public static Object[] packArgs(long a0, Object a1) {
        return new Object[] {
                new Long(a0), a1
        };
    }

    /**
     * The three booleans come first, then the int, matching the parameter order.
     */
    public static Object[] packArgs(boolean a0, boolean a1, boolean a2, int a3) {
        return new Object[] {
                new Boolean(a0), new Boolean(a1), new Boolean(a2), new Integer(a3)
        };
    }

    public static Object[] packArgs(boolean a0) {
        return new Object[] {
                new Boolean(a0)
        };
    }

    public static Object[] packArgs(long a0) {
        return new Object[] {
                new Long(a0)
        };
    }

    public static Object[] packArgs(Object a0, long a1, Object a2) {
        return new Object[] {
                a0, new Long(a1), a2
        };
    }

    public static Object[] packArgs(int a0) {
        return new Object[] {
                new Integer(a0)
        };
    }

    public static Object[] packArgs(Object a0, Object a1, Object a2, Object a3) {
        return new Object[] {
                a0, a1, a2, a3
        };
    }

    public static Object[] packArgs(Object a0, int a1) {
        return new Object[] {
                a0, new Integer(a1)
        };
    }

    public static Object[] packArgs(Object a0, long a1, long a2, Object a3) {
        return new Object[] {
                a0, new Long(a1), new Long(a2), a3
        };
    }

    public static Object[] packArgs(int a0, Object a1) {
        return new Object[] {
                new Integer(a0), a1
        };
    }

    public static Object[] packArgs(boolean a0, boolean a1) {
        return new Object[] {
                new Boolean(a0), new Boolean(a1)
        };
    }

    public static Object[] packArgs(Object a0, Object a1, Object a2) {
        return new Object[] {
                a0, a1, a2
        };
    }

    public static Object[] packArgs(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
        return new Object[] {
                a0, a1, a2, a3, a4, a5
        };
    }

    /**
     * The short is boxed as a Short, not widened to Integer, so each element's wrapper type
     * follows the declared parameter type exactly.
     */
    public static Object[] packArgs(int a0, short a1, int a2) {
        return new Object[] {
                new Integer(a0), new Short(a1), new Integer(a2)
        };
    }

    public static Object[] packArgs(Object a0, long a1) {
        return new Object[] {
                a0, new Long(a1)
        };
    }

    public static Object[] packArgs(int a0, int a1) {
        return new Object[] {
                new Integer(a0), new Integer(a1)
        };
    }

    public static Object[] packArgs(Object a0, int a1, Object a2) {
        return new Object[] {
                a0, new Integer(a1), a2
        };
    }

    public static Object[] packArgs(Object a0, boolean a1) {
        return new Object[] {
                a0, new Boolean(a1)
        };
    }

    // Decrypts and caches an encrypted string; the first char selects the seed that offsets both rolling keys.
    private static String decryptString(int id, int name, int objId) {
        // XOR of id, objId and a constant, masked to 16 bits, so idx lies in 0..65535; for example
        // id = objId = 0 gives 19283. encrypted and decrypted must have an entry for every index
        // produced. Two argument sets that map to the same idx share one cached result.
        int idx = 65535 & (id ^ objId ^ 19283);
        int i;

        // Decoding happens only while the slot is empty. Once filled, later calls return the
        // stored text no matter what name they pass.
        if (decrypted[idx] == null) {
            char[] ba = encrypted[idx].toCharArray();
            int seed;
            // Only the low 8 bits of the first char choose the seed. An empty encrypted entry has
            // no ba[0] and throws ArrayIndexOutOfBoundsException. The first char is decoded by the
            // loop below like every other char.
            switch (ba[0] & 255) {
                case 0: seed = 125; break;
                case 1: seed = 45; break;
                case 2: seed = 127; break;
                case 3: seed = 118; break;
                case 4: seed = 234; break;
                case 5: seed = 229; break;
                case 6: seed = 183; break;
                case 7: seed = 46; break;
                case 8: seed = 139; break;
                case 9: seed = 157; break;
                case 10: seed = 59; break;
                case 11: seed = 95; break;
                case 12: seed = 145; break;
                case 13: seed = 52; break;
                case 14: seed = 163; break;
                case 15: seed = 92; break;
                case 16: seed = 62; break;
                case 17: seed = 156; break;
                case 18: seed = 239; break;
                case 19: seed = 78; break;
                case 20: seed = 147; break;
                case 21: seed = 144; break;
                case 22: seed = 222; break;
                case 23: seed = 44; break;
                case 24: seed = 120; break;
                case 25: seed = 241; break;
                case 26: seed = 6; break;
                case 27: seed = 107; break;
                case 28: seed = 29; break;
                case 29: seed = 150; break;
                case 30: seed = 7; break;
                case 31: seed = 178; break;
                case 32: seed = 165; break;
                case 33: seed = 22; break;
                case 34: seed = 17; break;
                case 35: seed = 14; break;
                case 36: seed = 226; break;
                case 37: seed = 169; break;
                case 38: seed = 209; break;
                case 39: seed = 108; break;
                case 40: seed = 18; break;
                case 41: seed = 104; break;
                case 42: seed = 196; break;
                case 43: seed = 51; break;
                case 44: seed = 188; break;
                case 45: seed = 176; break;
                case 46: seed = 154; break;
                case 47: seed = 160; break;
                case 48: seed = 94; break;
                case 49: seed = 57; break;
                case 50: seed = 205; break;
                case 51: seed = 93; break;
                case 52: seed = 38; break;
                case 53: seed = 98; break;
                case 54: seed = 212; break;
                case 55: seed = 90; break;
                case 56: seed = 153; break;
                case 57: seed = 254; break;
                case 58: seed = 82; break;
                case 59: seed = 32; break;
                case 60: seed = 10; break;
                case 61: seed = 236; break;
                case 62: seed = 96; break;
                case 63: seed = 199; break;
                case 64: seed = 244; break;
                case 65: seed = 149; break;
                case 66: seed = 31; break;
                case 67: seed = 164; break;
                case 68: seed = 224; break;
                case 69: seed = 2; break;
                case 70: seed = 85; break;
                case 71: seed = 126; break;
                case 72: seed = 36; break;
                case 73: seed = 166; break;
                case 74: seed = 247; break;
                case 75: seed = 15; break;
                case 76: seed = 123; break;
                case 77: seed = 49; break;
                case 78: seed = 13; break;
                case 79: seed = 168; break;
                case 80: seed = 141; break;
                case 81: seed = 0; break;
                case 82: seed = 114; break;
                case 83: seed = 115; break;
                case 84: seed = 189; break;
                case 85: seed = 238; break;
                case 86: seed = 172; break;
                case 87: seed = 187; break;
                case 88: seed = 180; break;
                case 89: seed = 76; break;
                case 90: seed = 161; break;
                case 91: seed = 102; break;
                case 92: seed = 25; break;
                case 93: seed = 43; break;
                case 94: seed = 158; break;
                case 95: seed = 134; break;
                case 96: seed = 250; break;
                case 97: seed = 198; break;
                case 98: seed = 175; break;
                case 99: seed = 47; break;
                case 100: seed = 113; break;
                case 101: seed = 68; break;
                case 102: seed = 112; break;
                case 103: seed = 42; break;
                case 104: seed = 79; break;
                case 105: seed = 220; break;
                case 106: seed = 162; break;
                case 107: seed = 133; break;
                case 108: seed = 232; break;
                case 109: seed = 70; break;
                case 110: seed = 255; break;
                case 111: seed = 140; break;
                case 112: seed = 19; break;
                case 113: seed = 41; break;
                case 114: seed = 143; break;
                case 115: seed = 228; break;
                case 116: seed = 203; break;
                case 117: seed = 30; break;
                case 118: seed = 151; break;
                case 119: seed = 167; break;
                case 120: seed = 202; break;
                case 121: seed = 218; break;
                case 122: seed = 21; break;
                case 123: seed = 122; break;
                case 124: seed = 66; break;
                case 125: seed = 33; break;
                case 126: seed = 27; break;
                case 127: seed = 84; break;
                case 128: seed = 48; break;
                case 129: seed = 221; break;
                case 130: seed = 204; break;
                case 131: seed = 26; break;
                case 132: seed = 110; break;
                case 133: seed = 81; break;
                case 134: seed = 155; break;
                case 135: seed = 1; break;
                case 136: seed = 65; break;
                case 137: seed = 97; break;
                case 138: seed = 191; break;
                case 139: seed = 116; break;
                case 140: seed = 190; break;
                case 141: seed = 245; break;
                case 142: seed = 179; break;
                case 143: seed = 71; break;
                case 144: seed = 251; break;
                case 145: seed = 248; break;
                case 146: seed = 109; break;
                case 147: seed = 91; break;
                case 148: seed = 253; break;
                case 149: seed = 146; break;
                case 150: seed = 128; break;
                case 151: seed = 233; break;
                case 152: seed = 87; break;
                case 153: seed = 37; break;
                case 154: seed = 129; break;
                case 155: seed = 12; break;
                case 156: seed = 54; break;
                case 157: seed = 237; break;
                case 158: seed = 173; break;
                case 159: seed = 252; break;
                case 160: seed = 131; break;
                case 161: seed = 35; break;
                case 162: seed = 135; break;
                case 163: seed = 231; break;
                case 164: seed = 184; break;
                case 165: seed = 185; break;
                case 166: seed = 219; break;
                case 167: seed = 101; break;
                case 168: seed = 3; break;
                case 169: seed = 211; break;
                case 170: seed = 170; break;
                case 171: seed = 174; break;
                case 172: seed = 192; break;
                case 173: seed = 182; break;
                case 174: seed = 89; break;
                case 175: seed = 186; break;
                case 176: seed = 194; break;
                case 177: seed = 181; break;
                case 178: seed = 23; break;
                case 179: seed = 201; break;
                case 180: seed = 217; break;
                case 181: seed = 138; break;
                case 182: seed = 215; break;
                case 183: seed = 197; break;
                case 184: seed = 206; break;
                case 185: seed = 63; break;
                case 186: seed = 73; break;
                case 187: seed = 99; break;
                case 188: seed = 136; break;
                case 189: seed = 5; break;
                case 190: seed = 223; break;
                case 191: seed = 124; break;
                case 192: seed = 117; break;
                case 193: seed = 53; break;
                case 194: seed = 20; break;
                case 195: seed = 242; break;
                case 196: seed = 111; break;
                case 197: seed = 119; break;
                case 198: seed = 88; break;
                case 199: seed = 243; break;
                case 200: seed = 195; break;
                case 201: seed = 132; break;
                case 202: seed = 77; break;
                case 203: seed = 240; break;
                case 204: seed = 100; break;
                case 205: seed = 8; break;
                case 206: seed = 230; break;
                case 207: seed = 103; break;
                case 208: seed = 207; break;
                case 209: seed = 64; break;
                case 210: seed = 61; break;
                case 211: seed = 106; break;
                case 212: seed = 148; break;
                case 213: seed = 225; break;
                case 214: seed = 56; break;
                case 215: seed = 75; break;
                case 216: seed = 214; break;
                case 217: seed = 67; break;
                case 218: seed = 152; break;
                case 219: seed = 60; break;
                case 220: seed = 216; break;
                case 221: seed = 28; break;
                case 222: seed = 24; break;
                case 223: seed = 83; break;
                case 224: seed = 210; break;
                case 225: seed = 58; break;
                case 226: seed = 177; break;
                case 227: seed = 50; break;
                case 228: seed = 121; break;
                case 229: seed = 159; break;
                case 230: seed = 11; break;
                case 231: seed = 208; break;
                case 232: seed = 16; break;
                case 233: seed = 9; break;
                case 234: seed = 86; break;
                case 235: seed = 171; break;
                case 236: seed = 74; break;
                case 237: seed = 34; break;
                case 238: seed = 55; break;
                case 239: seed = 235; break;
                case 240: seed = 246; break;
                case 241: seed = 193; break;
                case 242: seed = 200; break;
                case 243: seed = 72; break;
                case 244: seed = 80; break;
                case 245: seed = 213; break;
                case 246: seed = 39; break;
                case 247: seed = 137; break;
                case 248: seed = 105; break;
                case 249: seed = 227; break;
                case 250: seed = 142; break;
                case 251: seed = 130; break;
                case 252: seed = 69; break;
                case 253: seed = 249; break;
                case 254: seed = 40; break;
                default: seed = 4; break;
            }

            // The low byte of name ^ objId minus the seed, wrapped into 0..255. For name ^ objId =
            // 0x1234 and seed 80: 0x34 = 52, and 52 - 80 = -28 becomes 228.
            int key = ((name ^ objId) & 255) - seed;

            if (key < 0) {
                key += 256;
            }

            // The same with the second byte. For 0x1234 and seed 80: 0x12 = 18, and 18 - 80 = -62
            // becomes 194.
            int key2 = (((name ^ objId) & 65535) >>> 8) - seed;

            if (key2 < 0) {
                key2 += 256;
            }

            // Even positions are XORed with key and odd ones with key2. After each char its key is
            // rotated right by 3 within 8 bits and XORed with the just-decoded char, so each key
            // depends on the decoded text so far. Example: 228 = 11100100 rotates to 10011100 =
            // 156 before the XOR.
            for (i = 0; i < ba.length; i++) {
                if (i % 2 == 0) {
                    ba[i] ^= key;

                    // The mask is applied after the XOR, so chars above 255 feed only their low
                    // byte back into the key.
                    key = 255 & ((key >>> 3 | key << 5) ^ ba[i]);
                }
                else {
                    ba[i] ^= key2;

                    key2 = 255 & ((key2 >>> 3 | key2 << 5) ^ ba[i]);
                }
            }

            // interned so equal decoded texts share one String instance, then stored for every
            // later call with the same idx.
            decrypted[idx] = new String(ba).intern();
        }

        return decrypted[idx];
    }
}
