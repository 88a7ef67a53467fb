/*
 * Builds an immutable service description (name, interface, implementation, scope and a list of
 * ConfigEntry objects) from a DOM node list. parse walks the child nodes, matches each element's
 * tag case-insensitively against strings taken from an internal table through decryptString, and
 * passes the element, or for one tag its child nodes, to methods located by
 * ReflectionHelper.findMethod and invoked reflectively; readText and parseEntries have the
 * matching static signatures. The string table is built once in the static initializer, and each
 * entry is decoded on first use and cached. Every parsing method samples Guard.current() once, and
 * a non-null result ends its loop early. The getters read field values reflectively through
 * ReflectionHelper.findField, keyed by their arguments, and rethrow any reflection failure
 * unchanged through sneakyThrow.
 */
package com.jetbrains.crypto.provider;

import com.intellij.ide.reflect.util.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceDescriptor {

    private final String name;
    private final String serviceInterface;
    private final String serviceImplementation;
    private final String scope;
    /**
     * Set only by the private constructor, which wraps the given list in an unmodifiable view; the
     * view blocks changes through it but still shows any later change made to the underlying list.
     */
    private final List<ConfigEntry> entries;
    /**
     * Encoded string table of 15 entries filled by the static initializer; decryptString indexes
     * it and never writes to it.
     */
    private static final String[] encryptedStrings;
    /**
     * Decoded strings cached per table index, the same length as the encoded table; a null slot
     * means that entry has not been decoded yet.
     */
    private static final String[] decryptedStrings;

    // unpacks the encoded string table
    static {
        // The size here must match decryptedStrings and the total number of chunks across both
        // blocks, or the store into strings would overflow.
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Holds the length of the next chunk as a char; the first chunk of the first block is 8
        // characters long.
        char chunkLength = '\b';
        // Starts at -1 because the loop pre-increments; each later pass uses that increment to
        // step over the length character that follows the previous chunk.
        int position = -1;
        int key = 59;
        boolean lastBlock = false;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position inside the chunk, and each char
                // is XORed with key ^ mask; for example, at index 8 the case is 8 % 7 = 1, mask
                // 117, and with key 59 the char is XORed with 59 ^ 117 = 78.
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal table strings share one instance, so the same text is never
            // kept twice in memory.
            strings[count++] = new String(chars).intern();
            // After the chunk, position points at the character that gives the next chunk's
            // length; while that character lies inside the block, it is read and the loop
            // continues.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // When the first block runs out, the state is reset for the second block, with its own
            // key, first chunk length and a start of -1; the loop ends once the second block is
            // done.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '%';
            position = -1;
            key = 91;
            lastBlock = true;
        }
        // Both arrays are assigned only after the loop, so decryptString sees either no table or a
        // complete one.
        encryptedStrings = strings;
        decryptedStrings = new String[15];
    }

    /**
     * Private, so parse is the only way to create an instance; the fields are never reassigned
     * after this.
     */
    private ServiceDescriptor(String name, String serviceInterface, String serviceImplementation, String scope, List<ConfigEntry> entries) {
        this.name = name;
        this.serviceInterface = serviceInterface;
        this.serviceImplementation = serviceImplementation;
        this.scope = scope;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Collects one ConfigEntry for each matching child element. Non-Element nodes such as text and
     * comments are skipped, and so are elements whose tag differs case-insensitively from the
     * table entry. The raw List return type matches the List cast used in parse.
     */
    private static List parseEntries(long key, NodeList nodeList) {
        List arrayList = new ArrayList<>();
        // Sampled once; when non-null, the loop breaks on the first node and the method returns an
        // empty list.
        String[] guard = Guard.current();
        int i = 0;
        while (i < nodeList.getLength()) {
            Node item = nodeList.item(i);
            if (guard != null) {
                break;
            }
            if (!(item instanceof Element)) {
                i++;
                continue;
            }
            Element element = (Element) item;
            if (!decryptString(-1946651640 - 8171, 1946651640 + 26380, (int) key)
                    .equalsIgnoreCase(element.getTagName())) {
                i++;
                continue;
            }
            // Reads the attribute that decides whether the element yields an entry.
            String attribute = element.getAttribute(decryptString(-1946651640 - 8172, 1946651640 + 18724, (int) key));
            String value;
            if (attribute != null && key <= 0L) {
                value = attribute;
            } else if (attribute == null || attribute.isEmpty() || Boolean.parseBoolean(attribute)) {
                value = element.getAttribute(decryptString(-1946651640 - 8169, 1946651640 + 25597, (int) key));
            } else {
                i++;
                continue;
            }
            // Read before the key check so that the non-null test below sees it.
            String attribute4 = element.getAttribute(decryptString(-1946651640 - 8170, 1946651640 - 2016, (int) key));
            // the index only advances for a positive key
            if (key <= 0L) {
                continue;
            }
            // An absent attribute read through DOM yields an empty string rather than null, so it
            // passes this test and becomes an empty field of the entry.
            if (value != null && attribute4 != null) {
                // The argument order matters: the value chosen above comes first, then two further
                // attributes of the same element, and attribute4 comes last.
                arrayList.add(new ConfigEntry(value,
                        element.getAttribute(decryptString(-1946651640 - 8175, -1946651640 - 10054, (int) key)),
                        element.getAttribute(decryptString(-1946651640 - 8176, 1946651640 + 19194, (int) key)),
                        attribute4));
            }
            i++;
        }
        return arrayList;
    }

    /**
     * Reads the top-level elements and returns a descriptor, throwing an Exception with a table
     * message when a required part is missing. Any Throwable raised inside, including Errors and
     * helper failures, reaches the caller unchanged through sneakyThrow, despite the declared
     * Exception.
     */
    public static ServiceDescriptor parse(long key, NodeList nodeList) throws Exception {
        try {
            // Derives from the caller's key the two keys handed on as first arguments: one to the
            // text reader and one to the entry list reader.
            long textKey = key ^ 0x70afd7f785efL;
            long entriesKey = key ^ 0x50dd8106a755L;
            String name = null;
            String serviceInterface = null;
            String[] guard = Guard.current();
            String serviceImplementation = null;
            String scope = null;
            // Defaults to an immutable empty list, so a description without the entries element
            // still gets an empty, non-null entry list.
            List list = Collections.emptyList();
            int i = 0;
            while (i < nodeList.getLength()) {
                Node item = nodeList.item(i);
                if (guard != null) {
                    break;
                }
                // the index only advances for a positive key
                if (key <= 0L) {
                    continue;
                }
                if (item instanceof Element) {
                    Element element = (Element) item;
                    String tagName = element.getTagName();
                    // The tag branches are tested in order and only the first match runs; if the
                    // same tag appears twice, the later element overwrites the earlier value.
                    if (decryptString(184415490 + (char) -436, 184415490 + (char) -10831, (int) key)
                            .equalsIgnoreCase(tagName)) {
                        // packArguments bundles the key and the element into the Object[] for
                        // invoke, and the null receiver means a static method is called.
                        Object[] args = ReflectionHelper.packArguments(textKey, element);
                        Method method = ReflectionHelper.findMethod(-5762386489358619551L, key);
                        try {
                            name = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflective wrapper so the caller sees the helper's own
                            // exception instead of an InvocationTargetException.
                            throw e.getTargetException();
                        }
                    } else if (decryptString(184415490 + (char) -435, 184415490 + (char) -27132, (int) key)
                            .equalsIgnoreCase(tagName)) {
                        Object[] args = ReflectionHelper.packArguments(textKey, element);
                        Method method = ReflectionHelper.findMethod(-5762386489358619551L, key);
                        try {
                            serviceInterface = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decryptString(184415490 + (char) -450, 184415490 + (char) -2431, (int) key)
                            .equalsIgnoreCase(tagName)) {
                        Object[] args = ReflectionHelper.packArguments(textKey, element);
                        Method method = ReflectionHelper.findMethod(-5762386489358619551L, key);
                        try {
                            serviceImplementation = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decryptString(184415490 + (char) -449, -184415490 + -(char) -25931, (int) key)
                            .equalsIgnoreCase(tagName)) {
                        Object[] args = ReflectionHelper.packArguments(textKey, element);
                        Method method = ReflectionHelper.findMethod(-5762386489358619551L, key);
                        try {
                            scope = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decryptString(184415490 + (char) -448, -184415490 + -(char) -26160, (int) key)
                            .equalsIgnoreCase(tagName)) {
                        // Unlike the other branches, this one passes the element's child nodes
                        // rather than the element, which fits parseEntries taking a NodeList.
                        Object[] args = ReflectionHelper.packArguments(entriesKey, element.getChildNodes());
                        Method method = ReflectionHelper.findMethod(-5762439897618809466L, key);
                        try {
                            // The raw cast is unchecked, so an element type other than ConfigEntry
                            // would only surface when the caller reads the list.
                            list = (List) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                i++;
            }
            // Name and interface are required only for a positive key, and the implementation
            // whenever no guard was seen. Each failure throws a plain Exception whose message
            // comes from the table.
            if (guard == null) {
                if (key > 0L) {
                    if (name == null) {
                        throw new Exception(decryptString(184415490 + (char) -447, -184415490 + -(char) -12346, (int) key));
                    }
                    if (serviceInterface == null) {
                        throw new Exception(decryptString(184415490 + (char) -446, 184546560 - (char) -92, (int) key));
                    }
                }
                if (serviceImplementation == null) {
                    throw new Exception(decryptString(184415490 + (char) -445, -184415490 + -(char) -13674, (int) key));
                }
            }
            // Checked even when a guard was seen; in that case the loop stopped before reading any
            // element, so scope is still null and this throw is reached.
            if (scope == null) {
                throw new Exception(decryptString(184415490 + (char) -444, -184415490 + -(char) -28583, (int) key));
            }
            return new ServiceDescriptor(name, serviceInterface, serviceImplementation, scope, list);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only satisfies the compiler's
            // check that every path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the trimmed value of the element's first child node, for example "abc" for an
     * element whose text is " abc ". Per the DOM standard, a nested element as first child has a
     * null value and gives null, and a leading comment gives the comment's text. With a non-null
     * guard the value is returned untrimmed.
     */
    private static String readText(long key, Element element) {
        String[] guard = Guard.current();
        Node firstChild = element.getFirstChild();
        String value;
        if (guard == null && firstChild == null) {
            value = null;
        } else {
            value = firstChild.getNodeValue();
        }
        if (guard != null) {
            return value;
        }
        return value != null ? value.trim() : null;
    }

    public String getScope(int i, short s, int i2) {
        try {
            // Packs the three arguments into one long key: i fills the high 32 bits, the low 16
            // bits of s go into bits 16 to 31, and the low 16 bits of i2 into bits 0 to 15. For
            // example, i=1, s=2, i2=3 gives 0x0000000100020003; i2=0x10003 gives the same key
            // because its upper bits are shifted out.
            return (String) ReflectionHelper.findField(-7638874108043075472L, (long) i << 32 | (long) s << 48 >>> 32 | (long) i2 << 48 >>> 48)
                    .get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getServiceInterface(long j) {
        try {
            // Reads an instance field through the Field found for the constant and the caller's
            // key; the String cast fails with ClassCastException if that field holds another type,
            // and the failure is rethrown unchanged.
            return (String) ReflectionHelper.findField(7201664153624998243L, j).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getServiceImplementation(long j) {
        try {
            // Same reflective read as the other getters, with its own constant; access or lookup
            // failures reach the caller as the original Throwable.
            return (String) ReflectionHelper.findField(3778665667874765981L, j).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getName(long j) {
        try {
            // Same reflective read as the other getters, with its own constant; access or lookup
            // failures reach the caller as the original Throwable.
            return (String) ReflectionHelper.findField(-3419175966346378174L, j).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public List getEntries(long j) {
        try {
            // Returns the stored value as a raw List; if it is the unmodifiable view built in the
            // constructor, callers cannot add or remove through it.
            return (List) ReflectionHelper.findField(-2739474506850065658L, j).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // decrypts an entry of the string table once and caches it
    private static String decryptString(int slot, int seed, int key) {
        // Only the low 16 bits of slot ^ key ^ 0x4692 count, so the caller must choose slot so
        // that the result falls in 0..14; otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        int index = (slot ^ key ^ 0x4692) & 0xffff;
        if (decryptedStrings[index] == null) {
            // Works on a copy of the chars, so the encoded table entry is left intact for the
            // cached lookup below.
            char[] charArray = encryptedStrings[index].toCharArray();
            int offset;
            // The low byte of the still-encoded first char picks one of 256 offsets; this happens
            // before the first char is itself decoded.
            switch (charArray[0] & 0xff) {
                case 0:
                    offset = 7;
                    break;
                case 1:
                    offset = 9;
                    break;
                case 2:
                    offset = 178;
                    break;
                case 3:
                    offset = 234;
                    break;
                case 4:
                    offset = 37;
                    break;
                case 5:
                    offset = 88;
                    break;
                case 6:
                    offset = 209;
                    break;
                case 7:
                    offset = 115;
                    break;
                case 8:
                    offset = 65;
                    break;
                case 9:
                    offset = 203;
                    break;
                case 10:
                    offset = 124;
                    break;
                case 11:
                    offset = 202;
                    break;
                case 12:
                    offset = 85;
                    break;
                case 13:
                    offset = 112;
                    break;
                case 14:
                    offset = 238;
                    break;
                case 15:
                    offset = 196;
                    break;
                case 16:
                    offset = 189;
                    break;
                case 17:
                    offset = 86;
                    break;
                case 18:
                    offset = 70;
                    break;
                case 19:
                    offset = 194;
                    break;
                case 20:
                    offset = 193;
                    break;
                case 21:
                    offset = 240;
                    break;
                case 22:
                    offset = 19;
                    break;
                case 23:
                    offset = 128;
                    break;
                case 24:
                    offset = 231;
                    break;
                case 25:
                    offset = 236;
                    break;
                case 26:
                    offset = 3;
                    break;
                case 27:
                    offset = 218;
                    break;
                case 28:
                    offset = 47;
                    break;
                case 29:
                    offset = 116;
                    break;
                case 30:
                    offset = 113;
                    break;
                case 31:
                    offset = 130;
                    break;
                case 32:
                    offset = 158;
                    break;
                case 33:
                    offset = 40;
                    break;
                case 34:
                    offset = 156;
                    break;
                case 35:
                    offset = 243;
                    break;
                case 36:
                    offset = 125;
                    break;
                case 37:
                    offset = 45;
                    break;
                case 38:
                    offset = 93;
                    break;
                case 39:
                    offset = 54;
                    break;
                case 40:
                    offset = 227;
                    break;
                case 41:
                    offset = 100;
                    break;
                case 42:
                    offset = 179;
                    break;
                case 43:
                    offset = 250;
                    break;
                case 44:
                    offset = 147;
                    break;
                case 45:
                    offset = 198;
                    break;
                case 46:
                    offset = 127;
                    break;
                case 47:
                    offset = 134;
                    break;
                case 48:
                    offset = 144;
                    break;
                case 49:
                    offset = 6;
                    break;
                case 50:
                    offset = 26;
                    break;
                case 51:
                    offset = 177;
                    break;
                case 52:
                    offset = 129;
                    break;
                case 53:
                    offset = 204;
                    break;
                case 54:
                    offset = 60;
                    break;
                case 55:
                    offset = 154;
                    break;
                case 56:
                    offset = 192;
                    break;
                case 57:
                    offset = 66;
                    break;
                case 58:
                    offset = 249;
                    break;
                case 59:
                    offset = 170;
                    break;
                case 60:
                    offset = 246;
                    break;
                case 61:
                    offset = 133;
                    break;
                case 62:
                    offset = 33;
                    break;
                case 63:
                    offset = 214;
                    break;
                case 64:
                    offset = 84;
                    break;
                case 65:
                    offset = 254;
                    break;
                case 66:
                    offset = 75;
                    break;
                case 67:
                    offset = 8;
                    break;
                case 68:
                    offset = 239;
                    break;
                case 69:
                    offset = 230;
                    break;
                case 70:
                    offset = 61;
                    break;
                case 71:
                    offset = 39;
                    break;
                case 72:
                    offset = 10;
                    break;
                case 73:
                    offset = 245;
                    break;
                case 74:
                    offset = 252;
                    break;
                case 75:
                    offset = 51;
                    break;
                case 76:
                    offset = 137;
                    break;
                case 77:
                    offset = 135;
                    break;
                case 78:
                    offset = 56;
                    break;
                case 79:
                    offset = 200;
                    break;
                case 80:
                    offset = 212;
                    break;
                case 81:
                    offset = 226;
                    break;
                case 82:
                    offset = 62;
                    break;
                case 83:
                    offset = 32;
                    break;
                case 84:
                    offset = 114;
                    break;
                case 85:
                    offset = 132;
                    break;
                case 86:
                    offset = 163;
                    break;
                case 87:
                    offset = 92;
                    break;
                case 88:
                    offset = 141;
                    break;
                case 89:
                    offset = 201;
                    break;
                case 90:
                    offset = 157;
                    break;
                case 91:
                    offset = 99;
                    break;
                case 92:
                    offset = 11;
                    break;
                case 93:
                    offset = 94;
                    break;
                case 94:
                    offset = 105;
                    break;
                case 95:
                    offset = 186;
                    break;
                case 96:
                    offset = 106;
                    break;
                case 97:
                    offset = 67;
                    break;
                case 98:
                    offset = 169;
                    break;
                case 99:
                    offset = 42;
                    break;
                case 100:
                    offset = 167;
                    break;
                case 101:
                    offset = 171;
                    break;
                case 102:
                    offset = 119;
                    break;
                case 103:
                    offset = 18;
                    break;
                case 104:
                    offset = 216;
                    break;
                case 105:
                    offset = 224;
                    break;
                case 106:
                    offset = 253;
                    break;
                case 107:
                    offset = 217;
                    break;
                case 108:
                    offset = 101;
                    break;
                case 109:
                    offset = 176;
                    break;
                case 110:
                    offset = 148;
                    break;
                case 111:
                    offset = 143;
                    break;
                case 112:
                    offset = 244;
                    break;
                case 113:
                    offset = 96;
                    break;
                case 114:
                    offset = 82;
                    break;
                case 115:
                    offset = 215;
                    break;
                case 116:
                    offset = 74;
                    break;
                case 117:
                    offset = 205;
                    break;
                case 118:
                    offset = 38;
                    break;
                case 119:
                    offset = 111;
                    break;
                case 120:
                    offset = 49;
                    break;
                case 121:
                    offset = 35;
                    break;
                case 122:
                    offset = 29;
                    break;
                case 123:
                    offset = 46;
                    break;
                case 124:
                    offset = 142;
                    break;
                case 125:
                    offset = 102;
                    break;
                case 126:
                    offset = 59;
                    break;
                case 127:
                    offset = 43;
                    break;
                case 128:
                    offset = 34;
                    break;
                case 129:
                    offset = 182;
                    break;
                case 130:
                    offset = 52;
                    break;
                case 131:
                    offset = 211;
                    break;
                case 132:
                    offset = 12;
                    break;
                case 133:
                    offset = 175;
                    break;
                case 134:
                    offset = 207;
                    break;
                case 135:
                    offset = 190;
                    break;
                case 136:
                    offset = 160;
                    break;
                case 137:
                    offset = 188;
                    break;
                case 138:
                    offset = 126;
                    break;
                case 139:
                    offset = 173;
                    break;
                case 140:
                    offset = 76;
                    break;
                case 141:
                    offset = 20;
                    break;
                case 142:
                    offset = 16;
                    break;
                case 143:
                    offset = 24;
                    break;
                case 144:
                    offset = 213;
                    break;
                case 145:
                    offset = 152;
                    break;
                case 146:
                    offset = 103;
                    break;
                case 147:
                    offset = 83;
                    break;
                case 148:
                    offset = 187;
                    break;
                case 149:
                    offset = 140;
                    break;
                case 150:
                    offset = 98;
                    break;
                case 151:
                    offset = 117;
                    break;
                case 152:
                    offset = 151;
                    break;
                case 153:
                    offset = 31;
                    break;
                case 154:
                    offset = 242;
                    break;
                case 155:
                    offset = 5;
                    break;
                case 156:
                    offset = 164;
                    break;
                case 157:
                    offset = 97;
                    break;
                case 158:
                    offset = 22;
                    break;
                case 159:
                    offset = 232;
                    break;
                case 160:
                    offset = 104;
                    break;
                case 161:
                    offset = 77;
                    break;
                case 162:
                    offset = 1;
                    break;
                case 163:
                    offset = 25;
                    break;
                case 164:
                    offset = 233;
                    break;
                case 165:
                    offset = 131;
                    break;
                case 166:
                    offset = 107;
                    break;
                case 167:
                    offset = 81;
                    break;
                case 168:
                    offset = 50;
                    break;
                case 169:
                    offset = 222;
                    break;
                case 170:
                    offset = 72;
                    break;
                case 171:
                    offset = 21;
                    break;
                case 172:
                    offset = 41;
                    break;
                case 173:
                    offset = 255;
                    break;
                case 174:
                    offset = 247;
                    break;
                case 175:
                    offset = 28;
                    break;
                case 176:
                    offset = 150;
                    break;
                case 177:
                    offset = 73;
                    break;
                case 178:
                    offset = 248;
                    break;
                case 179:
                    offset = 225;
                    break;
                case 180:
                    offset = 58;
                    break;
                case 181:
                    offset = 122;
                    break;
                case 182:
                    offset = 80;
                    break;
                case 183:
                    offset = 17;
                    break;
                case 184:
                    offset = 168;
                    break;
                case 185:
                    offset = 220;
                    break;
                case 186:
                    offset = 139;
                    break;
                case 187:
                    offset = 183;
                    break;
                case 188:
                    offset = 251;
                    break;
                case 189:
                    offset = 221;
                    break;
                case 190:
                    offset = 184;
                    break;
                case 191:
                    offset = 159;
                    break;
                case 192:
                    offset = 109;
                    break;
                case 193:
                    offset = 210;
                    break;
                case 194:
                    offset = 241;
                    break;
                case 195:
                    offset = 118;
                    break;
                case 196:
                    offset = 180;
                    break;
                case 197:
                    offset = 57;
                    break;
                case 198:
                    offset = 228;
                    break;
                case 199:
                    offset = 223;
                    break;
                case 200:
                    offset = 79;
                    break;
                case 201:
                    offset = 30;
                    break;
                case 202:
                    offset = 90;
                    break;
                case 203:
                    offset = 138;
                    break;
                case 204:
                    offset = 229;
                    break;
                case 205:
                    offset = 162;
                    break;
                case 206:
                    offset = 0;
                    break;
                case 207:
                    offset = 95;
                    break;
                case 208:
                    offset = 155;
                    break;
                case 209:
                    offset = 69;
                    break;
                case 210:
                    offset = 166;
                    break;
                case 211:
                    offset = 181;
                    break;
                case 212:
                    offset = 146;
                    break;
                case 213:
                    offset = 87;
                    break;
                case 214:
                    offset = 15;
                    break;
                case 215:
                    offset = 23;
                    break;
                case 216:
                    offset = 48;
                    break;
                case 217:
                    offset = 206;
                    break;
                case 218:
                    offset = 91;
                    break;
                case 219:
                    offset = 78;
                    break;
                case 220:
                    offset = 110;
                    break;
                case 221:
                    offset = 68;
                    break;
                case 222:
                    offset = 121;
                    break;
                case 223:
                    offset = 165;
                    break;
                case 224:
                    offset = 55;
                    break;
                case 225:
                    offset = 172;
                    break;
                case 226:
                    offset = 191;
                    break;
                case 227:
                    offset = 123;
                    break;
                case 228:
                    offset = 120;
                    break;
                case 229:
                    offset = 63;
                    break;
                case 230:
                    offset = 136;
                    break;
                case 231:
                    offset = 153;
                    break;
                case 232:
                    offset = 161;
                    break;
                case 233:
                    offset = 2;
                    break;
                case 234:
                    offset = 174;
                    break;
                case 235:
                    offset = 185;
                    break;
                case 236:
                    offset = 219;
                    break;
                case 237:
                    offset = 71;
                    break;
                case 238:
                    offset = 14;
                    break;
                case 239:
                    offset = 44;
                    break;
                case 240:
                    offset = 53;
                    break;
                case 241:
                    offset = 89;
                    break;
                case 242:
                    offset = 13;
                    break;
                case 243:
                    offset = 235;
                    break;
                case 244:
                    offset = 145;
                    break;
                case 245:
                    offset = 64;
                    break;
                case 246:
                    offset = 149;
                    break;
                case 247:
                    offset = 36;
                    break;
                case 248:
                    offset = 195;
                    break;
                case 249:
                    offset = 208;
                    break;
                case 250:
                    offset = 108;
                    break;
                case 251:
                    offset = 4;
                    break;
                case 252:
                    offset = 237;
                    break;
                case 253:
                    offset = 27;
                    break;
                case 254:
                    offset = 199;
                    break;
                default:
                    offset = 197;
                    break;
            }
            // The low byte of seed ^ key minus the offset gives the key for even positions, and
            // the next byte minus the offset gives the key for odd positions. Both wrap into
            // 0..255; for example, a low byte of 5 with offset 7 gives -2, which becomes 254.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. Each key is rotated right by 3
            // bits within a byte, for example 0x01 becomes 0x20, and then XORed with the char just
            // decoded, so the chars must be processed in order.
            for (int position = 0; position < charArray.length; position++) {
                if (position % 2 == 0) {
                    charArray[position] = (char) (charArray[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xff;
                } else {
                    charArray[position] = (char) (charArray[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xff;
                }
            }
            // Cached by index alone, so a later call that reaches the same index with a different
            // seed or key returns this first result without decoding again.
            decryptedStrings[index] = new String(charArray).intern();
        }
        return decryptedStrings[index];
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, and at each call site T is inferred as
        // RuntimeException, so checked exceptions pass through without being wrapped. The declared
        // return type lets callers write throw sneakyThrow(...) so the compiler treats that path
        // as ending.
        throw (T) thrown;
    }
}
