/*
 * Builds an immutable record of name, version, vendor, url and a dependency list from a DOM node
 * list. parseDescriptor walks the nodes once and compares each element's tag name, ignoring case,
 * with strings produced by decodeString. Each matching element is handed to a static method that
 * ReflectionHelper.findMethod looks up from a fixed id and a derived key, and the result is stored
 * in the matching local. Required-field checks then throw an Exception whose message also comes
 * from decodeString. The getters read fields through ReflectionHelper.findField with a
 * caller-supplied key. The static initializer fills the encoded table that decodeString unpacks on
 * first use and caches.
 */
package com.jetbrains.annotations;

import com.intellij.ide.cache.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginDescriptor {
    private final String name;
    private final String version;
    private final String vendor;
    private final String url;
    /**
     * Holds the list passed to the constructor inside an unmodifiable wrapper, so changes cannot
     * be made through this field.
     */
    private final List<JbaOAuthSource> dependencies;
    /**
     * Filled by the static initializer with 15 entries and indexed by decodeString; an index
     * outside 0..14 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] encodedStrings;
    /**
     * Cache that runs parallel to encodedStrings; a slot stays null until decodeString first
     * unpacks that index.
     */
    private static final String[] decodedStrings;

    private PluginDescriptor(String name, String version, String vendor, String url, List<JbaOAuthSource> dependencies) {
        this.name = name;
        this.version = version;
        this.vendor = vendor;
        this.url = url;
        // The wrapper is a view over the given list, so it reflects any later change the caller
        // makes to that list.
        this.dependencies = Collections.unmodifiableList(dependencies);
    }

    /**
     * Scans the nodes once and collects a JbaOAuthSource for each element whose tag matches the
     * first decoded string. The result is a plain mutable ArrayList; it is empty when no element
     * qualifies.
     */
    private static List parseDependencies(NodeList nodes, long key) {
        List dependencies = new ArrayList<>();
        String[] flags = ControlFlags.current();
        int index = 0;
        while (index < nodes.getLength()) {
            Node node = nodes.item(index);
            // flags is read once before the loop, so a null value stops the scan at the first node
            // and the method returns an empty list.
            if (flags == null) {
                break;
            }
            if (node instanceof Element) {
                Element element = (Element) node;
                // Only the low 32 bits of key take part, because key is cast to int for every
                // decodeString call.
                if (PluginDescriptor.decodeString(1782945210 - 22141, -1782945210 - -21410, (int) key).equalsIgnoreCase(element.getTagName())) {
                    String attribute = element.getAttribute(PluginDescriptor.decodeString(1782945210 - 22142, 1782945210 - 10296, (int) key));
                    String selected;
                    // Element.getAttribute returns an empty string rather than null for an absent
                    // attribute, so in practice this branch depends on the sign of key.
                    if (attribute != null && key <= 0L) {
                        selected = attribute;
                    } else if (attribute == null || attribute.isEmpty() || Boolean.parseBoolean(attribute)) {
                        selected = element.getAttribute(PluginDescriptor.decodeString(1782945210 - 22139, 1782945210 - 26413, (int) key));
                    } else {
                        // the element is skipped
                        index++;
                        continue;
                    }
                    String otherAttribute = element.getAttribute(PluginDescriptor.decodeString(1782945210 - 22140, 1782945210 - 11198, (int) key));
                    if (key < 0L) {
                        // a negative key never advances past the current node
                        continue;
                    }
                    // An entry is added only when both values are non-null; the two middle
                    // constructor arguments are read without any check.
                    if (selected != null && otherAttribute != null) {
                        dependencies.add(new JbaOAuthSource(selected,
                                element.getAttribute(PluginDescriptor.decodeString(1782945210 - 22145, 1782945210 - 17914, (int) key)),
                                element.getAttribute(PluginDescriptor.decodeString(1782945210 - 22146, 1782945210 - 14694, (int) key)),
                                otherAttribute));
                    }
                }
            }
            index++;
        }
        return dependencies;
    }

    /**
     * Reads the known child elements into five locals, checks the required ones and builds the
     * descriptor. Any Throwable from the loop, from a reflective call or from a failed check
     * leaves through rethrow unchanged.
     */
    public static PluginDescriptor parseDescriptor(int keyHigh, char keyMiddle, NodeList nodes, int keyLow) throws Exception {
        try {
            // the three parts form one 64-bit key
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // The two derived keys are passed along with the arguments to the reflective calls,
            // one for the text-field elements and one for the dependency element.
            long readTextKey = key ^ 0x792F46661374L;
            long dependenciesKey = key ^ 0x2690D4A309EDL;
            String[] flags = ControlFlags.current();
            String name = null;
            String version = null;
            String vendor = null;
            String url = null;
            List dependencies = Collections.emptyList();
            // Set only by the break below. It makes the final checks start from version instead of
            // name.
            boolean leftEarly = false;
            int index = 0;
            while (index < nodes.getLength()) {
                Node node = nodes.item(index);
                // flags is fixed before the loop, so with keyHigh positive and flags null the
                // first node ends the loop. No field is read, and the check at the end then throws
                // because version is null.
                if (keyHigh > 0 && flags == null) {
                    leftEarly = true;
                    break;
                }
                if (keyHigh <= 0) {
                    // a non-positive high key part never advances past the current node
                    if (flags != null) {
                        continue;
                    }
                    break;
                }
                // Text, comment and other non-element nodes are passed over.
                if (!(node instanceof Element)) {
                    index++;
                    continue;
                }
                Element element = (Element) node;
                String tagName = element.getTagName();
                // Each tag comparison uses a different id, so each one reads its own slot in the
                // string table.
                boolean matches = PluginDescriptor.decodeString(-1092206310 - 2628, 1092206310 + 14634, (int) key).equalsIgnoreCase(tagName);
                // With a negative keyLow the name branch is skipped. An element matching the first
                // tag then falls through to the branch below and fills version, and the second tag
                // is never tested.
                if (keyLow >= 0) {
                    if (matches) {
                        // The call has a null receiver, so the method found must be static; its
                        // return value is cast to String.
                        Object[] arguments = ReflectionHelper.packArguments(element, readTextKey);
                        Method method = ReflectionHelper.findMethod(2610203177870852389L, key);
                        try {
                            name = (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException exception) {
                            // Unwrapping hands the caller the exception the target threw, not the
                            // reflection wrapper. The outer catch passes it on through rethrow.
                            throw exception.getTargetException();
                        }
                        // There is no duplicate check, so a later element with the same tag
                        // overwrites the earlier value.
                        index++;
                        continue;
                    }
                    matches = PluginDescriptor.decodeString(-1092206310 - 2627, 1092206310 + 9489, (int) key).equalsIgnoreCase(tagName);
                }
                if (matches) {
                    Object[] arguments = ReflectionHelper.packArguments(element, readTextKey);
                    Method method = ReflectionHelper.findMethod(2610203177870852389L, key);
                    try {
                        version = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    index++;
                    continue;
                }
                matches = PluginDescriptor.decodeString(-1092206310 - 2626, 1092206310 + 3347, (int) key).equalsIgnoreCase(tagName);
                // keyMiddle is a char and never negative, so only zero skips this branch. In that
                // case an element matching the third tag fills url and the fourth tag is never
                // tested.
                if (keyMiddle > 0) {
                    if (matches) {
                        Object[] arguments = ReflectionHelper.packArguments(element, readTextKey);
                        Method method = ReflectionHelper.findMethod(2610203177870852389L, key);
                        try {
                            vendor = (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        index++;
                        continue;
                    }
                    matches = PluginDescriptor.decodeString(-1092206310 - 2625, 1092206310 - 12817, (int) key).equalsIgnoreCase(tagName);
                }
                if (matches) {
                    Object[] arguments = ReflectionHelper.packArguments(element, readTextKey);
                    Method method = ReflectionHelper.findMethod(2610203177870852389L, key);
                    try {
                        url = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    index++;
                    continue;
                }
                // The dependency element passes its child node list, not the element itself, and
                // uses a different method id and key. The reflective result replaces the empty
                // default list.
                matches = PluginDescriptor.decodeString(-1092206310 - 2624, -1092206310 - -6331, (int) key).equalsIgnoreCase(tagName);
                if (matches) {
                    Object[] arguments = ReflectionHelper.packArguments(element.getChildNodes(), dependenciesKey);
                    Method method = ReflectionHelper.findMethod(2610273491115806085L, key);
                    try {
                        dependencies = (List) method.invoke(null, arguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                }
                // The dependency branch has no continue of its own and reaches this increment.
                index++;
            }
            // required steps through the fields one by one, and each failed step throws its own
            // message. With keyHigh and keyMiddle positive, keyLow non-negative and flags
            // non-null, the checks cover name, then version, vendor and url. With keyMiddle zero,
            // url is never checked. With keyLow negative, version is never checked.
            String required;
            if (leftEarly) {
                required = version;
            } else {
                required = name;
                if (keyHigh > 0 && keyLow >= 0 && flags != null) {
                    if (required == null) {
                        throw new Exception(PluginDescriptor.decodeString(-1092206310 - 2623, -1092206310 - -12152, (int) key));
                    }
                    required = version;
                }
            }
            if (flags != null) {
                if (required == null) {
                    throw new Exception(PluginDescriptor.decodeString(-1092206310 - 2622, 1092206310 - 7935, (int) key));
                }
                required = vendor;
            }
            if (keyMiddle > 0 && flags != null) {
                if (required == null) {
                    throw new Exception(PluginDescriptor.decodeString(-1092206310 - 2621, 1092206310 + 8029, (int) key));
                }
                required = url;
            }
            if (required == null) {
                throw new Exception(PluginDescriptor.decodeString(-1092206310 - 2620, -1092206310 - -1701, (int) key));
            }
            // dependencies is either Collections.emptyList() or the list returned by the
            // reflective call; the constructor wraps it.
            return new PluginDescriptor(name, version, vendor, url, dependencies);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes only the node value of the element's first child. Text that follows another child,
     * such as a comment, is not read.
     */
    private static String readText(Element element, long key) {
        String[] flags = ControlFlags.current();
        Node firstChild = element.getFirstChild();
        String value;
        // With flags non-null, an element with no children yields null rather than being read.
        if (flags != null && firstChild == null) {
            value = null;
        } else {
            value = firstChild.getNodeValue();
        }
        // Without flags the value comes back untrimmed; otherwise surrounding whitespace is
        // removed.
        if (flags == null) {
            return value;
        }
        return value != null ? value.trim() : null;
    }

    /**
     * Packs its three arguments into one 64-bit key the same way parseDescriptor does. It then
     * reads the field that findField returns for a fixed id, on this instance.
     */
    public String getName(int keyHigh, char keyMiddle, int keyLow) {
        try {
            return (String) ReflectionHelper.findField(3966475537719086216L, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The caller passes the whole 64-bit key. The field lookup and read work as in getName, and
     * any failure leaves through rethrow.
     */
    public String getVendor(long key) {
        try {
            return (String) ReflectionHelper.findField(3850155088282460228L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same lookup as getVendor, with its own fixed id.
     */
    public String getVersion(long key) {
        try {
            return (String) ReflectionHelper.findField(-2228368640140282915L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same lookup as getVendor, with its own fixed id.
     */
    public String getUrl(long key) {
        try {
            return (String) ReflectionHelper.findField(2263803571686911644L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the stored list as an untyped List, with the same lookup as the other getters.
     */
    public List getDependencies(long key) {
        try {
            return (List) ReflectionHelper.findField(-9058232711977214495L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The slot is chosen only by id, key and a fixed constant, and the result is cached there.
     * salt therefore matters only on the first call for a slot, and later calls return the same
     * interned string.
     */
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x1734) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first character picks a seed from a fixed 256-entry table. The
            // masked value is always 0..255, so the default arm is never reached. The first
            // character is itself XORed in the loop below.
            int seed = switch (chars[0] & 0xFF) {
                case 0 -> 44;
                case 1 -> 80;
                case 2 -> 145;
                case 3 -> 226;
                case 4 -> 12;
                case 5 -> 167;
                case 6 -> 154;
                case 7 -> 105;
                case 8 -> 158;
                case 9 -> 111;
                case 10 -> 117;
                case 11 -> 229;
                case 12 -> 152;
                case 13 -> 69;
                case 14 -> 9;
                case 15 -> 18;
                case 16 -> 112;
                case 17 -> 99;
                case 18 -> 222;
                case 19 -> 177;
                case 20 -> 31;
                case 21 -> 65;
                case 22 -> 253;
                case 23 -> 166;
                case 24 -> 171;
                case 25 -> 185;
                case 26 -> 234;
                case 27 -> 202;
                case 28 -> 47;
                case 29 -> 136;
                case 30 -> 92;
                case 31 -> 140;
                case 32 -> 213;
                case 33 -> 224;
                case 34 -> 51;
                case 35 -> 200;
                case 36 -> 21;
                case 37 -> 32;
                case 38 -> 210;
                case 39 -> 156;
                case 40 -> 205;
                case 41 -> 27;
                case 42 -> 54;
                case 43 -> 254;
                case 44 -> 237;
                case 45 -> 95;
                case 46 -> 87;
                case 47 -> 157;
                case 48 -> 68;
                case 49 -> 194;
                case 50 -> 123;
                case 51 -> 40;
                case 52 -> 3;
                case 53 -> 132;
                case 54 -> 248;
                case 55 -> 30;
                case 56 -> 129;
                case 57 -> 155;
                case 58 -> 72;
                case 59 -> 61;
                case 60 -> 35;
                case 61 -> 4;
                case 62 -> 203;
                case 63 -> 230;
                case 64 -> 125;
                case 65 -> 121;
                case 66 -> 198;
                case 67 -> 63;
                case 68 -> 223;
                case 69 -> 49;
                case 70 -> 144;
                case 71 -> 179;
                case 72 -> 20;
                case 73 -> 163;
                case 74 -> 91;
                case 75 -> 79;
                case 76 -> 218;
                case 77 -> 168;
                case 78 -> 56;
                case 79 -> 77;
                case 80 -> 113;
                case 81 -> 151;
                case 82 -> 22;
                case 83 -> 43;
                case 84 -> 19;
                case 85 -> 60;
                case 86 -> 193;
                case 87 -> 142;
                case 88 -> 107;
                case 89 -> 46;
                case 90 -> 88;
                case 91 -> 149;
                case 92 -> 238;
                case 93 -> 6;
                case 94 -> 96;
                case 95 -> 239;
                case 96 -> 235;
                case 97 -> 252;
                case 98 -> 236;
                case 99 -> 211;
                case 100 -> 55;
                case 101 -> 227;
                case 102 -> 244;
                case 103 -> 86;
                case 104 -> 85;
                case 105 -> 233;
                case 106 -> 133;
                case 107 -> 150;
                case 108 -> 187;
                case 109 -> 212;
                case 110 -> 147;
                case 111 -> 131;
                case 112 -> 59;
                case 113 -> 37;
                case 114 -> 114;
                case 115 -> 108;
                case 116 -> 135;
                case 117 -> 13;
                case 118 -> 190;
                case 119 -> 120;
                case 120 -> 33;
                case 121 -> 122;
                case 122 -> 192;
                case 123 -> 164;
                case 124 -> 251;
                case 125 -> 243;
                case 126 -> 143;
                case 127 -> 199;
                case 128 -> 138;
                case 129 -> 206;
                case 130 -> 66;
                case 131 -> 232;
                case 132 -> 214;
                case 133 -> 36;
                case 134 -> 180;
                case 135 -> 28;
                case 136 -> 161;
                case 137 -> 15;
                case 138 -> 146;
                case 139 -> 170;
                case 140 -> 84;
                case 141 -> 216;
                case 142 -> 82;
                case 143 -> 220;
                case 144 -> 241;
                case 145 -> 159;
                case 146 -> 148;
                case 147 -> 174;
                case 148 -> 78;
                case 149 -> 39;
                case 150 -> 115;
                case 151 -> 118;
                case 152 -> 1;
                case 153 -> 17;
                case 154 -> 134;
                case 155 -> 2;
                case 156 -> 182;
                case 157 -> 175;
                case 158 -> 75;
                case 159 -> 219;
                case 160 -> 74;
                case 161 -> 93;
                case 162 -> 181;
                case 163 -> 50;
                case 164 -> 16;
                case 165 -> 52;
                case 166 -> 176;
                case 167 -> 221;
                case 168 -> 172;
                case 169 -> 81;
                case 170 -> 178;
                case 171 -> 188;
                case 172 -> 64;
                case 173 -> 126;
                case 174 -> 141;
                case 175 -> 183;
                case 176 -> 207;
                case 177 -> 240;
                case 178 -> 197;
                case 179 -> 196;
                case 180 -> 29;
                case 181 -> 23;
                case 182 -> 89;
                case 183 -> 109;
                case 184 -> 231;
                case 185 -> 130;
                case 186 -> 189;
                case 187 -> 242;
                case 188 -> 102;
                case 189 -> 195;
                case 190 -> 70;
                case 191 -> 25;
                case 192 -> 191;
                case 193 -> 162;
                case 194 -> 38;
                case 195 -> 67;
                case 196 -> 128;
                case 197 -> 255;
                case 198 -> 153;
                case 199 -> 106;
                case 200 -> 247;
                case 201 -> 24;
                case 202 -> 184;
                case 203 -> 48;
                case 204 -> 228;
                case 205 -> 110;
                case 206 -> 186;
                case 207 -> 208;
                case 208 -> 246;
                case 209 -> 26;
                case 210 -> 76;
                case 211 -> 98;
                case 212 -> 58;
                case 213 -> 0;
                case 214 -> 160;
                case 215 -> 217;
                case 216 -> 57;
                case 217 -> 225;
                case 218 -> 42;
                case 219 -> 173;
                case 220 -> 53;
                case 221 -> 7;
                case 222 -> 62;
                case 223 -> 137;
                case 224 -> 73;
                case 225 -> 139;
                case 226 -> 116;
                case 227 -> 97;
                case 228 -> 100;
                case 229 -> 249;
                case 230 -> 103;
                case 231 -> 41;
                case 232 -> 10;
                case 233 -> 201;
                case 234 -> 90;
                case 235 -> 45;
                case 236 -> 5;
                case 237 -> 8;
                case 238 -> 165;
                case 239 -> 204;
                case 240 -> 71;
                case 241 -> 169;
                case 242 -> 127;
                case 243 -> 11;
                case 244 -> 101;
                case 245 -> 209;
                case 246 -> 215;
                case 247 -> 83;
                case 248 -> 250;
                case 249 -> 94;
                case 250 -> 14;
                case 251 -> 124;
                case 252 -> 245;
                case 253 -> 34;
                case 254 -> 119;
                case 255 -> 104;
                default -> -1;
            };
            // The low byte of salt ^ key minus seed, wrapped into 0..255. For example, a byte of
            // 10 with seed 44 gives -34, and adding 256 gives 222.
            int evenMask = (salt ^ key) & 0xFF;
            if ((evenMask -= seed) < 0) {
                evenMask += 256;
            }
            // The same steps applied to bits 8 to 15 of salt ^ key; the updated salt is not read
            // again.
            int oddMask = ((salt ^= key) & 0xFFFF) >>> 8;
            if ((oddMask -= seed) < 0) {
                oddMask += 256;
            }
            // Even and odd positions use two separate running masks. After each character its mask
            // is rotated right by 3 within one byte and XORed with the low byte of the new
            // character. Each later character therefore depends on all earlier ones at the same
            // parity, and the high byte of every char is left as it was.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ oddMask);
                oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
            }
            // Interning means repeated lookups of the same slot return the identical String
            // instance.
            PluginDescriptor.decodedStrings[index] = new String(chars).intern();
        }
        return PluginDescriptor.decodedStrings[index];
    }

    /**
     * At the call site T is inferred as RuntimeException, so the compiler requires no throws
     * clause. The erased cast leaves the original Throwable, checked or not, to propagate
     * unchanged. The declared return type lets callers write throw rethrow(x) so the compiler sees
     * the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Both packed blocks write into this one 15-slot array in order.
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\b';
        int position = -1;
        int xorKey = 57;
        boolean lastBlock = false;
        // each segment is prefixed by its length; the second block uses another key
        while (true) {
            // position starts at -1 and is incremented first, which steps over the length
            // character. For example, a length of 8 takes characters 0 to 7, leaves position at 8
            // where the next length is read, and the next segment starts at 9.
            String segment = packed.substring(++position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                // Each character is XORed with xorKey combined with one of seven values chosen by
                // index % 7. That cycle restarts at index 0 for every segment.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // The character right after a segment holds the next segment's length. The block ends
            // when position reaches the packed length.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                // The table is published only after both blocks are done. The cache starts as a
                // fresh array of 15 nulls.
                encodedStrings = strings;
                decodedStrings = new String[15];
                break;
            }
            packed = "";
            packedLength = "".length();
            // The second block starts with its own first segment length and uses xorKey 33 in
            // place of 57.
            segmentLength = '%';
            position = -1;
            xorKey = 33;
            lastBlock = true;
        }
    }
}
