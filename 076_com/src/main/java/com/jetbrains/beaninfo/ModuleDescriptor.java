/*
 * Builds an immutable module description (name, version, vendor, url and a dependency list) from a
 * DOM NodeList, with the tag and attribute names it looks for produced at run time by
 * decryptString. parse walks the element children, compares each tag name case-insensitively with
 * decoded strings, and hands the element or its children to methods resolved through
 * ReflectionHelper, whose argument shapes match readText and parseDependencies. It then checks the
 * required values before calling the private constructor. A caller key runs through all of this:
 * it feeds the derived text and dependency keys, the decryptString slot and seed, and every
 * accessor's field lookup. FlowFlags.get() is read at the start of each parsing method, and a null
 * result cuts loops short and changes which checks run.
 */
package com.jetbrains.beaninfo;

import com.intellij.ide.internal.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse, because the constructor is private; every field is final, so a
 * descriptor does not change once built.
 */
public class ModuleDescriptor {
    private final String name;
    private final String version;
    private final String vendor;
    private final String url;
    /**
     * Holds the read-only wrapper built in the constructor, so callers that get this list cannot
     * add or remove dependencies through it.
     */
    private final List<Dependency> dependencies;

    private ModuleDescriptor(String name, String version, String vendor, String url, List<Dependency> dependencies) {
        this.name = name;
        this.version = version;
        this.vendor = vendor;
        this.url = url;
        // Collections.unmodifiableList wraps the given list as a view instead of copying it, so
        // the list parse received stays the backing store and must not be changed afterwards.
        this.dependencies = Collections.unmodifiableList(dependencies);
    }

    /**
     * Collects Dependency objects from the element nodes in list whose tag matches a decoded name,
     * reading four attributes from each one. The key is cast to int for every decryptString call,
     * so only its low 32 bits choose the strings. Its sign also picks the branches: zero or more
     * allows the empty-attribute fallback, more than zero adds the boolean gate, and less than
     * zero takes the path back to the same node.
     */
    private static List parseDependencies(final NodeList list, final long key) {
        List<Dependency> dependencies = new ArrayList<Dependency>();
        // When FlowFlags.get() returns null, the first pass through the loop breaks, and the
        // method returns an empty list no matter what list holds.
        String[] flags = FlowFlags.get();
        int i = 0;
        while (i < list.getLength()) {
            Node node = list.item(i);
            if (flags == null) break;
            // Nodes that are not Elements, such as text and comment nodes between tags, are passed
            // over and only advance i.
            if (node instanceof Element) {
                final Element element = (Element) node;
                // The tag name is compared without regard to case, so differently cased tags in
                // the source document match the same decoded name.
                if (decryptString(-1862242560 - -1538, 1862242560 + 3431, (int) key).equalsIgnoreCase(element.getTagName())) {
                    // The first attribute read here acts either as a switch or as the value
                    // itself, depending on the branch below.
                    String leaseDate = element.getAttribute(decryptString(-1862242560 - -1539, 1862242560 + 21309, (int) key));
                    // The fallback attribute is read when the first one is null, or when it is
                    // empty and the key is zero or more; with a negative key an empty value is
                    // kept as it is.
                    if (leaseDate == null || (key >= 0L && leaseDate.isEmpty())) {
                        leaseDate = element.getAttribute(decryptString(-1862242560 - -1536, 1862242560 + 23459, (int) key));
                    } else if (key > 0L) {
                        // a value other than "true" skips the element
                        if (!Boolean.parseBoolean(leaseDate)) {
                            // i is advanced before continue so that a skipped element does not
                            // stall the loop; the increment at the bottom is not reached on this
                            // path.
                            i++;
                            continue;
                        }
                        // Once the first attribute has passed the "true" check, it is replaced by
                        // the fallback attribute, so the boolean itself is never stored in a
                        // Dependency.
                        leaseDate = element.getAttribute(decryptString(-1862242560 - -1536, 1862242560 + 23459, (int) key));
                    }
                    // exprData becomes the fourth constructor argument; the element is added only
                    // when both it and leaseDate are non-null.
                    String exprData = element.getAttribute(decryptString(-1862242560 - -1537, -1862242560 - 11769, (int) key));
                    if (key < 0L)
                        continue; // the same node is read again
                    // The Dependency gets leaseDate, two more attributes read directly from the
                    // element, and exprData, in that order, so changing the constructor's
                    // parameter order would silently swap values.
                    if (leaseDate != null && exprData != null)
                        dependencies.add(new Dependency(leaseDate, element.getAttribute(decryptString(-1862242560 - -1542, -1862242560 - 1601, (int) key)), element.getAttribute(decryptString(-1862242560 - -1543, 1862242560 + 23509, (int) key)), exprData));
                }
            }
            i++;
        }
        // The list is a fresh mutable ArrayList returned through a raw List type; the caller
        // receives it unchecked.
        return dependencies;
    }

    /**
     * Walks the element children of list, fills name, version, vendor and url from elements whose
     * tag matches each decoded name, and fills dependencies from a matching element's children. It
     * then throws an Exception with a decoded message when a required value is missing. When two
     * elements share a tag, the later one overwrites the earlier value. Exceptions raised inside
     * reflectively called methods are rethrown unwrapped.
     */
    public static ModuleDescriptor parse(final long key, NodeList list) throws Exception {
        // Two separate keys are derived from the caller's key by XOR with fixed constants: one for
        // reading element text and one for reading dependencies.
        final long textKey = key ^ 0x1a752b63fff0L;
        // textKey is split so that it can travel as a (long, byte) pair: textKeyHigh keeps the
        // upper 56 bits, and textKeyLow keeps the low 8 bits through a left shift by 56 and an
        // unsigned shift back. For textKey 0x12B4, textKeyHigh is 0x12 and textKeyLow is 0xB4,
        // which is 180.
        final long textKeyHigh = textKey >>> 8;
        final int textKeyLow = (int) (textKey << 56 >>> 56);
        final long dependencyKey = key ^ 0x58c9d06a8c47L;
        String name = null;
        // A null result from FlowFlags.get() ends the loop before any node is read and, further
        // down, skips every check except the last one.
        String[] flags = FlowFlags.get();
        String version = null;
        String vendor = null;
        String url = null;
        // If no dependency element appears, the descriptor keeps this immutable empty list instead
        // of null.
        List<Dependency> dependencies = Collections.emptyList();

        int i = 0;
        while (i < list.getLength()) {
            final Node node = list.item(i);
            if (flags == null) {
                break;
            }
            // With a key of zero or less, control returns to the loop condition without advancing
            // i, whenever the list has at least one node.
            if (key <= 0L) {
                continue; // the same node is read again
            }
            if (node instanceof Element) {
                final Element element = (Element) node;
                String tagName = element.getTagName();
                // Each branch compares the tag name case-insensitively with a different decoded
                // string; only the first matching branch runs for an element.
                if (decryptString(1097580180 - (char) -15023, -1097580180 - -(char) -6081, (int) key).equalsIgnoreCase(tagName)) {
                    // The arguments are packed in the same (long, byte, Element) shape that
                    // readText declares, carrying the split text key together with the element.
                    Object[] arguments = ReflectionHelper.packElementArguments(textKeyHigh, (byte) textKeyLow, element);
                    // All four text branches ask ReflectionHelper for the method under the same
                    // constant, so name, version, vendor and url are read the same way.
                    Method method = ReflectionHelper.resolveMethod(4337953534060810794L, key);
                    try {
                        // invoke is given a null receiver, so the resolved method must be static;
                        // its result is cast to String, and any other type would raise
                        // ClassCastException here.
                        name = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        // InvocationTargetException only wraps what the called method threw;
                        // rethrowing the target keeps the original exception type for the caller
                        // of parse.
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1097580180 - (char) -15022, -1097580180 - -(char) -12463, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] arguments = ReflectionHelper.packElementArguments(textKeyHigh, (byte) textKeyLow, element);
                    Method method = ReflectionHelper.resolveMethod(4337953534060810794L, key);
                    try {
                        version = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1097580180 - (char) -15033, 1097580180 - (char) -5711, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] arguments = ReflectionHelper.packElementArguments(textKeyHigh, (byte) textKeyLow, element);
                    Method method = ReflectionHelper.resolveMethod(4337953534060810794L, key);
                    try {
                        vendor = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1097580180 - (char) -15032, -1097449110 + -(char) -15894, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] arguments = ReflectionHelper.packElementArguments(textKeyHigh, (byte) textKeyLow, element);
                    Method method = ReflectionHelper.resolveMethod(4337953534060810794L, key);
                    try {
                        url = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1097580180 - (char) -15035, -1097580180 - -(char) -4816, (int) key).equalsIgnoreCase(tagName)) {
                    // Only the child nodes of the matching element are passed, together with
                    // dependencyKey, in the (NodeList, long) shape that parseDependencies
                    // declares.
                    Object[] arguments = ReflectionHelper.packNodeListArguments(element.getChildNodes(), dependencyKey);
                    Method method = ReflectionHelper.resolveMethod(4337604155871118868L, key);
                    try {
                        // The returned list replaces the empty default; a second matching element
                        // would replace the first list entirely instead of adding to it.
                        dependencies = (List) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                }
            }
            i++;
        }

        // each required value is checked in turn
        String required = name;
        if (key >= 0L && flags != null) {
            if (required == null) {
                // The message text comes from decryptString like every other string here, so it
                // depends on the same caller key.
                throw new Exception(decryptString(1097580180 - (char) -15034, -1097449110 + -(char) -13026, (int) key));
            }
            required = version;
        }

        // This block moves required along to the next field only when flags is non-null; otherwise
        // required still holds name at the final check.
        if (flags != null) {
            if (key >= 0L) {
                if (required == null) {
                    throw new Exception(decryptString(1097580180 - (char) -15029, 1097449110 + (char) -1040, (int) key));
                }
                required = vendor;
            }
            // Depending on the branch above, this check tests either vendor or, with a negative
            // key, still name.
            if (required == null) {
                throw new Exception(decryptString(1097580180 - (char) -15028, -1097580180 - -(char) -16572, (int) key));
            }
            required = url;
        }

        // This last check tests url in every path where flags is non-null, and name when flags is
        // null.
        if (required == null) {
            throw new Exception(decryptString(1097580180 - (char) -15031, -1097449110 + -(char) -1331, (int) key));
        }

        // Only the values that were checked are known to be non-null; fields skipped by the chain
        // above may reach the constructor as null.
        return new ModuleDescriptor(name, version, vendor, url, dependencies);
    }

    /**
     * Returns the trimmed value of the element's first child node, which for simple text elements
     * is their text content. When there is no first child, the result is null.
     */
    private static String readText(long keyHigh, byte b, final Element element) {
        // Rebuilds the key split by parse: keyHigh shifted left by 8, ORed with the byte masked
        // back to 0..255. A byte of -76 gives 180 after the two shifts, so 0x12 and -76 give
        // 0x12B4 again.
        long combinedKey = keyHigh << 8 | (long) b << 56 >>> 56;
        String[] flags = FlowFlags.get();
        Node checkScriptNode = element.getFirstChild();
        // With null flags, the value is returned untrimmed, and the first child is dereferenced
        // without the null test used below.
        if (flags == null) {
            return checkScriptNode.getNodeValue();
        }
        // Only the first child is read, so text split across several child nodes (for example,
        // around a comment) is cut at the first node.
        String value = checkScriptNode == null ? null : checkScriptNode.getNodeValue();
        // Surrounding whitespace is trimmed; a null node value is passed through unchanged.
        return value == null ? value : value.trim();
    }

    /**
     * Reads the name field through the Field that ReflectionHelper.resolveField returns for
     * NAME_FIELD_KEY and the caller's key, instead of reading the field directly. Any Throwable
     * from the lookup or the read, checked or not, reaches the caller unchanged through
     * sneakyThrow.
     */
    public String getName(long key) {
        try {
            return (String) ReflectionHelper.resolveField(NAME_FIELD_KEY, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, using URL_FIELD_KEY; the result is cast to String, so a
     * Field of another type would fail in this cast.
     */
    public String getUrl(long key) {
        try {
            return (String) ReflectionHelper.resolveField(URL_FIELD_KEY, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, using VERSION_FIELD_KEY with the caller's key.
     */
    public String getVersion(long key) {
        try {
            return (String) ReflectionHelper.resolveField(VERSION_FIELD_KEY, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, using VENDOR_FIELD_KEY with the caller's key.
     */
    public String getVendor(long key) {
        try {
            return (String) ReflectionHelper.resolveField(VENDOR_FIELD_KEY, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns, through a raw List, whatever the resolved field holds; for a descriptor built by
     * parse, that is the unmodifiable wrapper set in the constructor.
     */
    public List getDependencies(long key) {
        try {
            return (List) ReflectionHelper.resolveField(DEPENDENCIES_FIELD_KEY, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lookup constants that the getters pass to ReflectionHelper.resolveField together with the
     * caller's key; one constant belongs to each getter.
     */
    private static final long NAME_FIELD_KEY = -1526367567909347485L;
    private static final long URL_FIELD_KEY = 8506076843058691266L;
    private static final long VERSION_FIELD_KEY = -7300917035245561538L;
    private static final long VENDOR_FIELD_KEY = -3052267277319431932L;
    private static final long DEPENDENCIES_FIELD_KEY = 6272457173914950665L;

    /**
     * Returns the string for a table slot, decoding it from chars on first use and caching the
     * interned result in strings. callerKey enters both the slot index and the seed, so a
     * different caller key selects a different entry and decodes it differently.
     */
    private static String decryptString(int slotKey, int seedKey, int callerKey) {
        // The slot comes from XORing the two keys with a constant and keeping the low 16 bits;
        // since both arrays hold 15 entries, the result must fall in 0..14 or the array access
        // throws.
        int slot = slotKey ^ callerKey ^ 0xFFFFC0AA;
        slot = (slot) & 0xFFFF;
        // Each slot is decoded at most once while it stays filled; later calls return the cached
        // String, so repeated tag comparisons do not decode again.
        if (strings[slot] == null) {
            // The decoding works on a char array copy of the table entry, so the stored entry is
            // left as it is.
            char[] arr = chars[slot].toCharArray();
            // The low byte of the first char selects a base offset through the switch; 255, and
            // any value no case covers, keep this default.
            int offset = 186;
            // Only arr[0] & 255 is used, so each possible byte maps to exactly one offset, and the
            // first char also decides how the rest is decoded.
            switch (arr[0] & 255) {
                case 0:
                    offset = 161;
                    break;
                case 1:
                    offset = 138;
                    break;
                case 2:
                    offset = 199;
                    break;
                case 3:
                    offset = 73;
                    break;
                case 4:
                    offset = 150;
                    break;
                case 5:
                    offset = 119;
                    break;
                case 6:
                    offset = 31;
                    break;
                case 7:
                    offset = 113;
                    break;
                case 8:
                    offset = 131;
                    break;
                case 9:
                    offset = 79;
                    break;
                case 10:
                    offset = 225;
                    break;
                case 11:
                    offset = 251;
                    break;
                case 12:
                    offset = 64;
                    break;
                case 13:
                    offset = 15;
                    break;
                case 14:
                    offset = 126;
                    break;
                case 15:
                    offset = 196;
                    break;
                case 16:
                    offset = 249;
                    break;
                case 17:
                    offset = 85;
                    break;
                case 18:
                    offset = 183;
                    break;
                case 19:
                    offset = 106;
                    break;
                case 20:
                    offset = 55;
                    break;
                case 21:
                    offset = 125;
                    break;
                case 22:
                    offset = 218;
                    break;
                case 23:
                    offset = 179;
                    break;
                case 24:
                    offset = 244;
                    break;
                case 25:
                    offset = 13;
                    break;
                case 26:
                    offset = 228;
                    break;
                case 27:
                    offset = 223;
                    break;
                case 28:
                    offset = 185;
                    break;
                case 29:
                    offset = 116;
                    break;
                case 30:
                    offset = 104;
                    break;
                case 31:
                    offset = 164;
                    break;
                case 32:
                    offset = 49;
                    break;
                case 33:
                    offset = 182;
                    break;
                case 34:
                    offset = 201;
                    break;
                case 35:
                    offset = 61;
                    break;
                case 36:
                    offset = 114;
                    break;
                case 37:
                    offset = 220;
                    break;
                case 38:
                    offset = 102;
                    break;
                case 39:
                    offset = 149;
                    break;
                case 40:
                    offset = 115;
                    break;
                case 41:
                    offset = 204;
                    break;
                case 42:
                    offset = 168;
                    break;
                case 43:
                    offset = 184;
                    break;
                case 44:
                    offset = 139;
                    break;
                case 45:
                    offset = 7;
                    break;
                case 46:
                    offset = 84;
                    break;
                case 47:
                    offset = 171;
                    break;
                case 48:
                    offset = 83;
                    break;
                case 49:
                    offset = 124;
                    break;
                case 50:
                    offset = 242;
                    break;
                case 51:
                    offset = 103;
                    break;
                case 52:
                    offset = 163;
                    break;
                case 53:
                    offset = 44;
                    break;
                case 54:
                    offset = 234;
                    break;
                case 55:
                    offset = 143;
                    break;
                case 56:
                    offset = 205;
                    break;
                case 57:
                    offset = 100;
                    break;
                case 58:
                    offset = 152;
                    break;
                case 59:
                    offset = 51;
                    break;
                case 60:
                    offset = 60;
                    break;
                case 61:
                    offset = 188;
                    break;
                case 62:
                    offset = 75;
                    break;
                case 63:
                    offset = 172;
                    break;
                case 64:
                    offset = 246;
                    break;
                case 65:
                    offset = 212;
                    break;
                case 66:
                    offset = 170;
                    break;
                case 67:
                    offset = 200;
                    break;
                case 68:
                    offset = 11;
                    break;
                case 69:
                    offset = 191;
                    break;
                case 70:
                    offset = 16;
                    break;
                case 71:
                    offset = 181;
                    break;
                case 72:
                    offset = 175;
                    break;
                case 73:
                    offset = 187;
                    break;
                case 74:
                    offset = 87;
                    break;
                case 75:
                    offset = 166;
                    break;
                case 76:
                    offset = 32;
                    break;
                case 77:
                    offset = 67;
                    break;
                case 78:
                    offset = 235;
                    break;
                case 79:
                    offset = 52;
                    break;
                case 80:
                    offset = 17;
                    break;
                case 81:
                    offset = 34;
                    break;
                case 82:
                    offset = 25;
                    break;
                case 83:
                    offset = 250;
                    break;
                case 84:
                    offset = 144;
                    break;
                case 85:
                    offset = 6;
                    break;
                case 86:
                    offset = 3;
                    break;
                case 87:
                    offset = 1;
                    break;
                case 88:
                    offset = 59;
                    break;
                case 89:
                    offset = 50;
                    break;
                case 90:
                    offset = 43;
                    break;
                case 91:
                    offset = 136;
                    break;
                case 92:
                    offset = 69;
                    break;
                case 93:
                    offset = 70;
                    break;
                case 94:
                    offset = 123;
                    break;
                case 95:
                    offset = 207;
                    break;
                case 96:
                    offset = 109;
                    break;
                case 97:
                    offset = 146;
                    break;
                case 98:
                    offset = 189;
                    break;
                case 99:
                    offset = 121;
                    break;
                case 100:
                    offset = 132;
                    break;
                case 101:
                    offset = 27;
                    break;
                case 102:
                    offset = 227;
                    break;
                case 103:
                    offset = 20;
                    break;
                case 104:
                    offset = 0;
                    break;
                case 105:
                    offset = 243;
                    break;
                case 106:
                    offset = 238;
                    break;
                case 107:
                    offset = 71;
                    break;
                case 108:
                    offset = 214;
                    break;
                case 109:
                    offset = 66;
                    break;
                case 110:
                    offset = 145;
                    break;
                case 111:
                    offset = 47;
                    break;
                case 112:
                    offset = 159;
                    break;
                case 113:
                    offset = 129;
                    break;
                case 114:
                    offset = 192;
                    break;
                case 115:
                    offset = 240;
                    break;
                case 116:
                    offset = 72;
                    break;
                case 117:
                    offset = 198;
                    break;
                case 118:
                    offset = 180;
                    break;
                case 119:
                    offset = 78;
                    break;
                case 120:
                    offset = 197;
                    break;
                case 121:
                    offset = 160;
                    break;
                case 122:
                    offset = 141;
                    break;
                case 123:
                    offset = 127;
                    break;
                case 124:
                    offset = 252;
                    break;
                case 125:
                    offset = 88;
                    break;
                case 126:
                    offset = 21;
                    break;
                case 127:
                    offset = 36;
                    break;
                case 128:
                    offset = 65;
                    break;
                case 129:
                    offset = 247;
                    break;
                case 130:
                    offset = 148;
                    break;
                case 131:
                    offset = 33;
                    break;
                case 132:
                    offset = 156;
                    break;
                case 133:
                    offset = 96;
                    break;
                case 134:
                    offset = 236;
                    break;
                case 135:
                    offset = 26;
                    break;
                case 136:
                    offset = 241;
                    break;
                case 137:
                    offset = 12;
                    break;
                case 138:
                    offset = 86;
                    break;
                case 139:
                    offset = 39;
                    break;
                case 140:
                    offset = 117;
                    break;
                case 141:
                    offset = 81;
                    break;
                case 142:
                    offset = 22;
                    break;
                case 143:
                    offset = 237;
                    break;
                case 144:
                    offset = 193;
                    break;
                case 145:
                    offset = 226;
                    break;
                case 146:
                    offset = 91;
                    break;
                case 147:
                    offset = 254;
                    break;
                case 148:
                    offset = 108;
                    break;
                case 149:
                    offset = 216;
                    break;
                case 150:
                    offset = 107;
                    break;
                case 151:
                    offset = 111;
                    break;
                case 152:
                    offset = 178;
                    break;
                case 153:
                    offset = 74;
                    break;
                case 154:
                    offset = 120;
                    break;
                case 155:
                    offset = 110;
                    break;
                case 156:
                    offset = 213;
                    break;
                case 157:
                    offset = 169;
                    break;
                case 158:
                    offset = 157;
                    break;
                case 159:
                    offset = 37;
                    break;
                case 160:
                    offset = 255;
                    break;
                case 161:
                    offset = 224;
                    break;
                case 162:
                    offset = 118;
                    break;
                case 163:
                    offset = 154;
                    break;
                case 164:
                    offset = 58;
                    break;
                case 165:
                    offset = 10;
                    break;
                case 166:
                    offset = 153;
                    break;
                case 167:
                    offset = 41;
                    break;
                case 168:
                    offset = 5;
                    break;
                case 169:
                    offset = 53;
                    break;
                case 170:
                    offset = 231;
                    break;
                case 171:
                    offset = 46;
                    break;
                case 172:
                    offset = 122;
                    break;
                case 173:
                    offset = 176;
                    break;
                case 174:
                    offset = 155;
                    break;
                case 175:
                    offset = 229;
                    break;
                case 176:
                    offset = 206;
                    break;
                case 177:
                    offset = 140;
                    break;
                case 178:
                    offset = 38;
                    break;
                case 179:
                    offset = 174;
                    break;
                case 180:
                    offset = 142;
                    break;
                case 181:
                    offset = 137;
                    break;
                case 182:
                    offset = 158;
                    break;
                case 183:
                    offset = 112;
                    break;
                case 184:
                    offset = 89;
                    break;
                case 185:
                    offset = 162;
                    break;
                case 186:
                    offset = 230;
                    break;
                case 187:
                    offset = 133;
                    break;
                case 188:
                    offset = 63;
                    break;
                case 189:
                    offset = 76;
                    break;
                case 190:
                    offset = 92;
                    break;
                case 191:
                    offset = 211;
                    break;
                case 192:
                    offset = 35;
                    break;
                case 193:
                    offset = 48;
                    break;
                case 194:
                    offset = 173;
                    break;
                case 195:
                    offset = 94;
                    break;
                case 196:
                    offset = 202;
                    break;
                case 197:
                    offset = 14;
                    break;
                case 198:
                    offset = 195;
                    break;
                case 199:
                    offset = 54;
                    break;
                case 200:
                    offset = 135;
                    break;
                case 201:
                    offset = 233;
                    break;
                case 202:
                    offset = 177;
                    break;
                case 203:
                    offset = 222;
                    break;
                case 204:
                    offset = 248;
                    break;
                case 205:
                    offset = 165;
                    break;
                case 206:
                    offset = 190;
                    break;
                case 207:
                    offset = 98;
                    break;
                case 208:
                    offset = 253;
                    break;
                case 209:
                    offset = 23;
                    break;
                case 210:
                    offset = 56;
                    break;
                case 211:
                    offset = 221;
                    break;
                case 212:
                    offset = 40;
                    break;
                case 213:
                    offset = 219;
                    break;
                case 214:
                    offset = 208;
                    break;
                case 215:
                    offset = 77;
                    break;
                case 216:
                    offset = 167;
                    break;
                case 217:
                    offset = 30;
                    break;
                case 218:
                    offset = 62;
                    break;
                case 219:
                    offset = 101;
                    break;
                case 220:
                    offset = 24;
                    break;
                case 221:
                    offset = 203;
                    break;
                case 222:
                    offset = 128;
                    break;
                case 223:
                    offset = 9;
                    break;
                case 224:
                    offset = 68;
                    break;
                case 225:
                    offset = 8;
                    break;
                case 226:
                    offset = 215;
                    break;
                case 227:
                    offset = 2;
                    break;
                case 228:
                    offset = 99;
                    break;
                case 229:
                    offset = 245;
                    break;
                case 230:
                    offset = 57;
                    break;
                case 231:
                    offset = 45;
                    break;
                case 232:
                    offset = 147;
                    break;
                case 233:
                    offset = 97;
                    break;
                case 234:
                    offset = 134;
                    break;
                case 235:
                    offset = 217;
                    break;
                case 236:
                    offset = 29;
                    break;
                case 237:
                    offset = 90;
                    break;
                case 238:
                    offset = 105;
                    break;
                case 239:
                    offset = 151;
                    break;
                case 240:
                    offset = 239;
                    break;
                case 241:
                    offset = 19;
                    break;
                case 242:
                    offset = 95;
                    break;
                case 243:
                    offset = 210;
                    break;
                case 244:
                    offset = 130;
                    break;
                case 245:
                    offset = 18;
                    break;
                case 246:
                    offset = 80;
                    break;
                case 247:
                    offset = 209;
                    break;
                case 248:
                    offset = 42;
                    break;
                case 249:
                    offset = 28;
                    break;
                case 250:
                    offset = 4;
                    break;
                case 251:
                    offset = 82;
                    break;
                case 252:
                    offset = 93;
                    break;
                case 253:
                    offset = 194;
                    break;
                case 254:
                    offset = 232;
            }

            int base = offset;
            // The seed mixes the per-call seedKey with the caller's key; its low byte and next
            // byte become the two running keys.
            int seed = seedKey ^ callerKey;
            // The subtraction is brought back into 0..255; for a low seed byte of 10 and a base of
            // 20, the result -10 becomes 246.
            int evenKey = (seed & 255) - base;
            if (evenKey < 0) {
                evenKey = evenKey + 256;
            }

            // The same rule is applied to the second-lowest byte of the seed: bits 8 to 15 shifted
            // down, minus the base, wrapped into 0..255.
            int oddKey = ((seed & '\uffff') >>> 8) - base;
            if (oddKey < 0) {
                oddKey = oddKey + 256;
            }

            // Even positions use evenKey and odd positions use oddKey, so the two halves of the
            // string are decoded by independent key streams.
            for (int index = 0; index < arr.length; index++) {
                if (index % 2 == 0) {
                    arr[index] = (char) (arr[index] ^ evenKey);
                    // After each char, its key is rotated right by 3 within 8 bits and then XORed
                    // with the decoded char; for a key of 1 the rotation gives 32, before the XOR.
                    // Each key therefore depends on every earlier char of the same parity, and one
                    // wrong char corrupts everything after it in that stream.
                    evenKey = (evenKey >>> 3 | evenKey << 5) & 255;
                    evenKey = (evenKey ^ arr[index]) & 255;
                } else {
                    arr[index] = (char) (arr[index] ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) & 255;
                    oddKey = (oddKey ^ arr[index]) & 255;
                }
            }

            // Interning makes the cached result the canonical instance for its contents, so equal
            // decoded strings share one object.
            strings[slot] = (new String(arr)).intern();
        }

        return strings[slot];
    }

    /**
     * The unchecked cast to the type variable lets checked exceptions pass without a throws
     * clause, since generic casts are not checked at run time. The RuntimeException return type
     * exists only so callers can write throw sneakyThrow(...), which the compiler accepts as
     * ending the path, while this method itself never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Cache of decoded strings, filled lazily by decryptString and indexed by the same slot as
     * chars.
     */
    private static final String[] strings;
    /**
     * Table entries read by decryptString, produced once by the static initializer below.
     */
    private static final String[] chars;

    // decodes the table of encrypted strings read by decryptString
    static {
        // Splits each data string into length-prefixed chunks, XORs each chunk with a repeating
        // mask, and stores the results in order. The first pass uses key 7 and a first chunk
        // length of 8; the second uses key 108 and 37. Every later chunk length is read from the
        // char just after the previous chunk. decoded has room for 15 entries, so together the two
        // passes must yield no more than 15 chunks.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\b';
        // position starts at -1 because the loop pre-increments it, which both skips the length
        // char in front of each chunk and starts the first chunk at index 0.
        int position = -1;
        int key = 7;
        boolean lastPart = false;

        while (true) {
            position++;
            // The chunk runs from position for chunkLength chars; the char that follows it, read
            // below, holds the next chunk's length.
            char[] buffer = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index % 7, with cases 0 and 1 sharing
                // the same value, and each mask is XORed with the pass key before use.
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                // For key 7 and index 0, every char is XORed with 7 ^ 75, which is 76; index 2
                // uses 7 ^ 117, which is 114.
                buffer[index] = (char) (buffer[index] ^ (key ^ mask));
                index++;
            } while (index < buffer.length);

            // Chunks are stored in the order they are read, so a table index is simply the count
            // of chunks read before it, across both passes.
            decoded[count++] = new String(buffer).intern();
            // Moving past the chunk lands on its trailing length char; while that is still inside
            // the data, it becomes the next chunk length and the loop continues.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop ends after the second string is used up; lastPart is only set once the
            // first one is used up.
            if (lastPart) {
                break;
            }

            // Resets all loop state for the second string, so both passes run through the same
            // decoding code with their own key and first length.
            data = "";
            dataLength = "".length();
            chunkLength = '%';
            position = -1;
            key = 108;
            lastPart = true;
        }

        // decoded becomes the source table for decryptString, and strings starts empty with the
        // same 15 slots, so each index refers to one entry in both arrays.
        chars = decoded;
        strings = new String[15];
    }
}
