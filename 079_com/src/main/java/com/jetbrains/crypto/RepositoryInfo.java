/*
 * Parses a list of DOM nodes into an immutable record that holds four required text values and a
 * list of ExtensionItem entries. Every tag name, attribute name and error message it uses comes
 * from a small string table, which `decode` turns into text on demand using a caller-supplied long
 * key. `parse` derives two sub-keys from that key: one for reading the four text values and one
 * for parsing the item list. Each value is read by invoking a reflectively obtained method, and
 * each getter reads its field through a reflective handle. The static initializer must fill the
 * table before `decode` runs.
 */
package com.jetbrains.crypto;

import com.intellij.ide.U.b.aq;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are created only through `parse`, so any instance has all four strings set to non-null
 * values. Read them back through the keyed getters, because no plain accessors exist.
 */
public class RepositoryInfo {
    /**
     * These four values are assigned only from reflective results in `parse`, and `parse` rejects
     * a null for any of them before construction.
     */
    private final String name;
    private final String title;
    private final String version;
    private final String url;
    /**
     * This is a read-only view, so callers of `getItems` cannot add or remove entries through it.
     */
    private final List<ExtensionItem> items;

    /**
     * Private, so the non-null checks in `parse` are the only route to an instance.
     */
    private RepositoryInfo(String name, String title, String version,
                           String url, List<ExtensionItem> items) {
        this.name = name;
        this.title = title;
        this.version = version;
        this.url = url;
        // `Collections.unmodifiableList` wraps the caller's list rather than copying it, so later
        // changes to the backing list would still show through the view.
        this.items = Collections.unmodifiableList(items);
    }

    /**
     * Walks the direct children of one container element and builds an ExtensionItem for each
     * child element whose tag matches a decoded table entry. Text nodes, comments and elements
     * with any other tag are passed over. The result is an untyped `List`, so the caller's cast
     * decides its element type. An empty or item-free NodeList gives an empty mutable ArrayList,
     * not null.
     */
    private static List parseItems(NodeList nodes, long key) {
        List<ExtensionItem> list = new ArrayList<>();
        // `getLength()` is read on each pass, which matters only if the NodeList is live and
        // changes during the loop; nothing here modifies it.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // `instanceof Element` filters out whitespace text and other non-element children, so
            // the cast below cannot fail.
            if (node instanceof Element) {
                Element element = (Element) node;
                // The tag test is case-insensitive, and it uses only the low 32 bits of the key,
                // because `(int) key` drops the high half.
                if (decode(616160070 + (char) -19752, -616160070 + -(char) -13123, (int) key).equalsIgnoreCase(element.getTagName())) {
                    // Under the DOM contract, `getAttribute` returns an empty string for a missing
                    // attribute. That is why the test below treats an empty value the same as an
                    // absent one, and keeps the item.
                    String flag = element.getAttribute(decode(616160070 + (char) -19751, 616160070 + (char) -5454, (int) key));
                    // an item is skipped only when the flag is present and not "true"
                    if (flag == null || flag.isEmpty() || Boolean.parseBoolean(flag)) {
                        // The kind and the plugin id are read before the guard, because both must
                        // be non-null for the item to be kept. The other two attributes are read
                        // only while the constructor call is built.
                        String kind = element.getAttribute(decode(616160070 + (char) -19754, 616160070 + (char) -17238, (int) key));
                        String pluginId = element.getAttribute(decode(616160070 + (char) -19753, 616160070 + (char) -9478, (int) key));

                        if (kind != null && pluginId != null) {
                            // The constructor receives its arguments in this order: the kind, two
                            // further decoded attributes, then the plugin id. Swapping either
                            // middle `decode` call would silently exchange those values.
                            list.add(new ExtensionItem(kind,
                                    element.getAttribute(decode(616160070 + (char) -19756, 616160070 + (char) -14490, (int) key)),
                                    element.getAttribute(decode(616160070 + (char) -19755, -616291140 - -(char) -4103, (int) key)),
                                    pluginId));
                        }
                    }
                }
            }
        }
        // Items appear in document order. Duplicate elements are not merged, so two matching
        // children with the same plugin id yield two entries.
        return list;
    }

    /**
     * Scans the top-level nodes once, matching each element's tag case-insensitively against five
     * decoded names. Four of the matches fill the scalar fields, and the fifth fills the item
     * list. Tags may appear in any order. If a tag appears more than once, the last occurrence
     * wins, because each match overwrites the variable. After the scan, any missing scalar
     * produces an Exception whose message comes from the table. Exceptions raised inside the
     * reflective calls are rethrown unwrapped.
     */
    public static RepositoryInfo parse(long key, NodeList nodes) throws Exception {
        // The caller's key is combined with two different fixed masks, giving one sub-key for the
        // scalar reads and another for the item list, so the two never share a key.
        long readKey = key ^ 0x18de5c1b2226L;
        // The upper 48 bits go into a long and the lower 16 bits into a short, a split that
        // `readText`, `getTitle` and `getItems` reverse. For example, a readKey of 0x123456789ABC
        // gives a high part of 0x12345678 and a low part of 0x9ABC, which is 39612, or -25924 once
        // cast to short.
        long readKeyHigh = readKey >>> 16;
        // Shifting left by 48 and then unsigned right by 48 keeps exactly the low 16 bits, with no
        // sign extension. The result therefore lies in 0..65535 before the cast to short.
        int readKeyLow = (int) (readKey << 48 >>> 48);
        long itemsKey = key ^ 0x46bc1a8ee562L;
        String name = null;
        String title = null;
        String version = null;
        String url = null;
        // If no matching container element appears, the record gets this shared immutable empty
        // list rather than null, so `getItems` never returns null in that case.
        List<ExtensionItem> items = Collections.emptyList();
        // Only direct children of the supplied nodes are examined here. Nested elements are
        // reached only through the item branch, which hands the container's own child list on.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                String tagName = element.getTagName();
                // Every branch decodes with the full caller key, truncated to int. The sub-keys
                // are used only for the reflective calls, not for these tag names.
                if (decode(1043579340 + (char) -22098, -1043579340 + -(char) -19337, (int) key).equalsIgnoreCase(tagName)) {
                    // The argument array built here is passed to the method obtained on the next
                    // line. The same pair of constants appears in all four scalar branches, so
                    // they share one target method and differ only in which variable receives the
                    // result.
                    Object[] args = aq.a(readKeyHigh, (short) readKeyLow, element);
                    Method method = aq.d(-2558797239614040221L, key);
                    try {
                        // The null receiver means the target is invoked as a static method. A
                        // result that is not a String would fail here with ClassCastException.
                        name = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // The wrapper is removed, so the caller sees the exception the target
                        // actually threw, even a checked one that `parse` does not list.
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decode(1043579340 + (char) -22097, -1043579340 - 23279, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = aq.a(readKeyHigh, (short) readKeyLow, element);
                    Method method = aq.d(-2558797239614040221L, key);
                    try {
                        title = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decode(1043579340 + (char) -22104, -1043579340 - 27111, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = aq.a(readKeyHigh, (short) readKeyLow, element);
                    Method method = aq.d(-2558797239614040221L, key);
                    try {
                        version = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decode(1043579340 + (char) -22103, -1043579340 + -(char) -29366, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = aq.a(readKeyHigh, (short) readKeyLow, element);
                    Method method = aq.d(-2558797239614040221L, key);
                    try {
                        url = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decode(1043579340 + (char) -22102, -1043579340 - 26899, (int) key).equalsIgnoreCase(tagName)) {
                    // Unlike the scalar branches, this call receives the container's child nodes
                    // and the items sub-key, uses a different method constant, and expects a list
                    // back.
                    Object[] args = aq.a(element.getChildNodes(), itemsKey);
                    Method method = aq.d(-2558724661180293597L, key);
                    try {
                        // The unchecked cast only becomes a problem where an element of the list
                        // is later used as an ExtensionItem.
                        items = (List<ExtensionItem>) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                }
            }
        }
        // The null checks run in a fixed order, so when several values are missing, the reported
        // message belongs to the first of them in this order. An empty string passes these checks,
        // because only null is rejected.
        if (name == null) {
            throw new Exception(decode(1043579340 + (char) -22101, -1043579340 - 19124, (int) key));
        }
        if (title == null) {
            throw new Exception(decode(1043579340 + (char) -22108, 1043579340 + 31103, (int) key));
        }
        if (version == null) {
            throw new Exception(decode(1043579340 + (char) -22107, -1043579340 - 18638, (int) key));
        }
        if (url == null) {
            throw new Exception(decode(1043579340 + (char) -22106, 1043579340 + (char) -19820, (int) key));
        }
        // The items list is whatever the reflective call returned, or the default empty list, and
        // the constructor wraps it once more.
        return new RepositoryInfo(name, title, version, url, items);
    }

    /**
     * The key is rebuilt from its two halves in the same way the getters do it. The text result
     * depends only on the element.
     */
    private static String readText(long keyHigh, short keyLow, Element element) {
        long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;

        // Only the first child node is read. Text split across several nodes, such as text
        // followed by a comment and more text, is cut at the first node.
        Node node = element.getFirstChild();
        // `getNodeValue` is null for element children, so an element whose first child is another
        // element yields null, just as an empty element does.
        String text = node == null ? null : node.getNodeValue();
        // Surrounding whitespace is trimmed. Whitespace-only text becomes an empty string, not
        // null.
        return text != null ? text.trim() : null;
    }

    /**
     * Passes the key straight through, whereas `getTitle` and `getItems` take it split into a long
     * and a short. Callers must use the form that matches each getter.
     */
    public String getName(long key) {
        Object obj = null;
        try {
            // The object returned by `aq.c` is read against this instance through `get`. Any
            // IllegalAccessException is rethrown unchecked, so the signature declares no
            // exceptions.
            obj = aq.c(6021779887245965628L, key).get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        return (String)obj;
    }

    /**
     * The two halves are joined the same way `parse` split them. For example, 0x12345678 and
     * (short) 0x9ABC give back 0x123456789ABC.
     */
    public String getTitle(long keyHigh, short keyLow) {
        Object obj = null;
        try {
            // The `<< 48 >>> 48` step on the short removes the sign extension. Without it, a
            // negative low part such as -25924 would set all upper 48 bits, ruining the combined
            // key.
            obj = aq.c(-9082239914851568890L, keyHigh << 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        return (String)obj;
    }

    /**
     * Same shape as `getName`: a single long key and one handle constant, with the result cast to
     * String.
     */
    public String getVersion(long key) {
        Object obj = null;
        try {
            obj = aq.c(-4303948160217269623L, key).get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        return (String)obj;
    }

    /**
     * Same pattern again, with its own constant.
     */
    public String getUrl(long key) {
        Object obj = null;
        try {
            obj = aq.c(-3250779315340226811L, key).get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        return (String)obj;
    }

    /**
     * Returns an untyped List. When it came from `parse`, it is the unmodifiable view made in the
     * constructor.
     */
    public List getItems(long keyHigh, short keyLow) {
        Object obj = null;
        try {
            // Rebuilds the key from two halves in the same way as `getTitle`.
            obj = aq.c(-2708438148487021854L, keyHigh << 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        return (List)obj;
    }

    // Decodes and caches one entry of the string table.
    private static String decode(int index, int seed, int key) {
        // The slot is taken from the low 16 bits of index XOR key XOR a fixed mask. With a
        // 15-entry table, each index/key pair a caller passes must land in 0..14, otherwise the
        // array access fails.
        int slot = (index ^ key ^ 0xffffb268) & 0xffff;
        // Decoding happens only the first time a slot is requested. Later calls return the cached
        // String, even if they pass a different seed.
        if (decodedStrings[slot] == null) {
            // The work is done on a fresh char array, so the stored encoded String itself is never
            // changed.
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded character selects an offset between 0 and 255.
            // That offset is subtracted from both starting keys below.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 144;
                    break;
                case 1:
                    offset = 45;
                    break;
                case 2:
                    offset = 246;
                    break;
                case 3:
                    offset = 118;
                    break;
                case 4:
                    offset = 121;
                    break;
                case 5:
                    offset = 187;
                    break;
                case 6:
                    offset = 215;
                    break;
                case 7:
                    offset = 64;
                    break;
                case 8:
                    offset = 231;
                    break;
                case 9:
                    offset = 159;
                    break;
                case 10:
                    offset = 120;
                    break;
                case 11:
                    offset = 232;
                    break;
                case 12:
                    offset = 0;
                    break;
                case 13:
                    offset = 46;
                    break;
                case 14:
                    offset = 66;
                    break;
                case 15:
                    offset = 153;
                    break;
                case 16:
                    offset = 189;
                    break;
                case 17:
                    offset = 169;
                    break;
                case 18:
                    offset = 253;
                    break;
                case 19:
                    offset = 80;
                    break;
                case 20:
                    offset = 54;
                    break;
                case 21:
                    offset = 230;
                    break;
                case 22:
                    offset = 27;
                    break;
                case 23:
                    offset = 248;
                    break;
                case 24:
                    offset = 203;
                    break;
                case 25:
                    offset = 255;
                    break;
                case 26:
                    offset = 51;
                    break;
                case 27:
                    offset = 6;
                    break;
                case 28:
                    offset = 245;
                    break;
                case 29:
                    offset = 57;
                    break;
                case 30:
                    offset = 61;
                    break;
                case 31:
                    offset = 75;
                    break;
                case 32:
                    offset = 254;
                    break;
                case 33:
                    offset = 202;
                    break;
                case 34:
                    offset = 228;
                    break;
                case 35:
                    offset = 21;
                    break;
                case 36:
                    offset = 34;
                    break;
                case 37:
                    offset = 16;
                    break;
                case 38:
                    offset = 150;
                    break;
                case 39:
                    offset = 119;
                    break;
                case 40:
                    offset = 73;
                    break;
                case 41:
                    offset = 48;
                    break;
                case 42:
                    offset = 173;
                    break;
                case 43:
                    offset = 31;
                    break;
                case 44:
                    offset = 224;
                    break;
                case 45:
                    offset = 109;
                    break;
                case 46:
                    offset = 171;
                    break;
                case 47:
                    offset = 193;
                    break;
                case 48:
                    offset = 92;
                    break;
                case 49:
                    offset = 72;
                    break;
                case 50:
                    offset = 55;
                    break;
                case 51:
                    offset = 19;
                    break;
                case 52:
                    offset = 11;
                    break;
                case 53:
                    offset = 20;
                    break;
                case 54:
                    offset = 168;
                    break;
                case 55:
                    offset = 139;
                    break;
                case 56:
                    offset = 97;
                    break;
                case 57:
                    offset = 81;
                    break;
                case 58:
                    offset = 182;
                    break;
                case 59:
                    offset = 233;
                    break;
                case 60:
                    offset = 242;
                    break;
                case 61:
                    offset = 199;
                    break;
                case 62:
                    offset = 127;
                    break;
                case 63:
                    offset = 204;
                    break;
                case 64:
                    offset = 47;
                    break;
                case 65:
                    offset = 175;
                    break;
                case 66:
                    offset = 96;
                    break;
                case 67:
                    offset = 39;
                    break;
                case 68:
                    offset = 5;
                    break;
                case 69:
                    offset = 3;
                    break;
                case 70:
                    offset = 252;
                    break;
                case 71:
                    offset = 29;
                    break;
                case 72:
                    offset = 166;
                    break;
                case 73:
                    offset = 28;
                    break;
                case 74:
                    offset = 226;
                    break;
                case 75:
                    offset = 212;
                    break;
                case 76:
                    offset = 23;
                    break;
                case 77:
                    offset = 180;
                    break;
                case 78:
                    offset = 24;
                    break;
                case 79:
                    offset = 185;
                    break;
                case 80:
                    offset = 192;
                    break;
                case 81:
                    offset = 18;
                    break;
                case 82:
                    offset = 243;
                    break;
                case 83:
                    offset = 174;
                    break;
                case 84:
                    offset = 146;
                    break;
                case 85:
                    offset = 38;
                    break;
                case 86:
                    offset = 129;
                    break;
                case 87:
                    offset = 133;
                    break;
                case 88:
                    offset = 170;
                    break;
                case 89:
                    offset = 188;
                    break;
                case 90:
                    offset = 44;
                    break;
                case 91:
                    offset = 147;
                    break;
                case 92:
                    offset = 196;
                    break;
                case 93:
                    offset = 10;
                    break;
                case 94:
                    offset = 125;
                    break;
                case 95:
                    offset = 186;
                    break;
                case 96:
                    offset = 250;
                    break;
                case 97:
                    offset = 183;
                    break;
                case 98:
                    offset = 30;
                    break;
                case 99:
                    offset = 8;
                    break;
                case 100:
                    offset = 214;
                    break;
                case 101:
                    offset = 197;
                    break;
                case 102:
                    offset = 41;
                    break;
                case 103:
                    offset = 37;
                    break;
                case 104:
                    offset = 32;
                    break;
                case 105:
                    offset = 184;
                    break;
                case 106:
                    offset = 141;
                    break;
                case 107:
                    offset = 179;
                    break;
                case 108:
                    offset = 156;
                    break;
                case 109:
                    offset = 2;
                    break;
                case 110:
                    offset = 113;
                    break;
                case 111:
                    offset = 108;
                    break;
                case 112:
                    offset = 83;
                    break;
                case 113:
                    offset = 138;
                    break;
                case 114:
                    offset = 200;
                    break;
                case 115:
                    offset = 116;
                    break;
                case 116:
                    offset = 194;
                    break;
                case 117:
                    offset = 95;
                    break;
                case 118:
                    offset = 211;
                    break;
                case 119:
                    offset = 9;
                    break;
                case 120:
                    offset = 210;
                    break;
                case 121:
                    offset = 161;
                    break;
                case 122:
                    offset = 111;
                    break;
                case 123:
                    offset = 42;
                    break;
                case 124:
                    offset = 26;
                    break;
                case 125:
                    offset = 101;
                    break;
                case 126:
                    offset = 178;
                    break;
                case 127:
                    offset = 143;
                    break;
                case 128:
                    offset = 49;
                    break;
                case 129:
                    offset = 103;
                    break;
                case 130:
                    offset = 99;
                    break;
                case 131:
                    offset = 167;
                    break;
                case 132:
                    offset = 25;
                    break;
                case 133:
                    offset = 136;
                    break;
                case 134:
                    offset = 43;
                    break;
                case 135:
                    offset = 22;
                    break;
                case 136:
                    offset = 62;
                    break;
                case 137:
                    offset = 52;
                    break;
                case 138:
                    offset = 165;
                    break;
                case 139:
                    offset = 238;
                    break;
                case 140:
                    offset = 145;
                    break;
                case 141:
                    offset = 172;
                    break;
                case 142:
                    offset = 191;
                    break;
                case 143:
                    offset = 158;
                    break;
                case 144:
                    offset = 102;
                    break;
                case 145:
                    offset = 198;
                    break;
                case 146:
                    offset = 206;
                    break;
                case 147:
                    offset = 195;
                    break;
                case 148:
                    offset = 106;
                    break;
                case 149:
                    offset = 107;
                    break;
                case 150:
                    offset = 15;
                    break;
                case 151:
                    offset = 59;
                    break;
                case 152:
                    offset = 56;
                    break;
                case 153:
                    offset = 229;
                    break;
                case 154:
                    offset = 40;
                    break;
                case 155:
                    offset = 207;
                    break;
                case 156:
                    offset = 4;
                    break;
                case 157:
                    offset = 148;
                    break;
                case 158:
                    offset = 208;
                    break;
                case 159:
                    offset = 149;
                    break;
                case 160:
                    offset = 176;
                    break;
                case 161:
                    offset = 132;
                    break;
                case 162:
                    offset = 236;
                    break;
                case 163:
                    offset = 239;
                    break;
                case 164:
                    offset = 137;
                    break;
                case 165:
                    offset = 190;
                    break;
                case 166:
                    offset = 105;
                    break;
                case 167:
                    offset = 181;
                    break;
                case 168:
                    offset = 240;
                    break;
                case 169:
                    offset = 100;
                    break;
                case 170:
                    offset = 140;
                    break;
                case 171:
                    offset = 155;
                    break;
                case 172:
                    offset = 223;
                    break;
                case 173:
                    offset = 247;
                    break;
                case 174:
                    offset = 88;
                    break;
                case 175:
                    offset = 117;
                    break;
                case 176:
                    offset = 251;
                    break;
                case 177:
                    offset = 160;
                    break;
                case 178:
                    offset = 60;
                    break;
                case 179:
                    offset = 201;
                    break;
                case 180:
                    offset = 241;
                    break;
                case 181:
                    offset = 249;
                    break;
                case 182:
                    offset = 124;
                    break;
                case 183:
                    offset = 151;
                    break;
                case 184:
                    offset = 220;
                    break;
                case 185:
                    offset = 142;
                    break;
                case 186:
                    offset = 128;
                    break;
                case 187:
                    offset = 217;
                    break;
                case 188:
                    offset = 123;
                    break;
                case 189:
                    offset = 70;
                    break;
                case 190:
                    offset = 91;
                    break;
                case 191:
                    offset = 94;
                    break;
                case 192:
                    offset = 115;
                    break;
                case 193:
                    offset = 219;
                    break;
                case 194:
                    offset = 164;
                    break;
                case 195:
                    offset = 71;
                    break;
                case 196:
                    offset = 237;
                    break;
                case 197:
                    offset = 110;
                    break;
                case 198:
                    offset = 213;
                    break;
                case 199:
                    offset = 216;
                    break;
                case 200:
                    offset = 98;
                    break;
                case 201:
                    offset = 7;
                    break;
                case 202:
                    offset = 130;
                    break;
                case 203:
                    offset = 67;
                    break;
                case 204:
                    offset = 33;
                    break;
                case 205:
                    offset = 77;
                    break;
                case 206:
                    offset = 126;
                    break;
                case 207:
                    offset = 235;
                    break;
                case 208:
                    offset = 221;
                    break;
                case 209:
                    offset = 65;
                    break;
                case 210:
                    offset = 157;
                    break;
                case 211:
                    offset = 84;
                    break;
                case 212:
                    offset = 87;
                    break;
                case 213:
                    offset = 79;
                    break;
                case 214:
                    offset = 177;
                    break;
                case 215:
                    offset = 122;
                    break;
                case 216:
                    offset = 227;
                    break;
                case 217:
                    offset = 12;
                    break;
                case 218:
                    offset = 13;
                    break;
                case 219:
                    offset = 63;
                    break;
                case 220:
                    offset = 69;
                    break;
                case 221:
                    offset = 93;
                    break;
                case 222:
                    offset = 89;
                    break;
                case 223:
                    offset = 209;
                    break;
                case 224:
                    offset = 90;
                    break;
                case 225:
                    offset = 17;
                    break;
                case 226:
                    offset = 58;
                    break;
                case 227:
                    offset = 222;
                    break;
                case 228:
                    offset = 225;
                    break;
                case 229:
                    offset = 152;
                    break;
                case 230:
                    offset = 36;
                    break;
                case 231:
                    offset = 76;
                    break;
                case 232:
                    offset = 154;
                    break;
                case 233:
                    offset = 162;
                    break;
                case 234:
                    offset = 50;
                    break;
                case 235:
                    offset = 1;
                    break;
                case 236:
                    offset = 131;
                    break;
                case 237:
                    offset = 112;
                    break;
                case 238:
                    offset = 114;
                    break;
                case 239:
                    offset = 205;
                    break;
                case 240:
                    offset = 135;
                    break;
                case 241:
                    offset = 244;
                    break;
                case 242:
                    offset = 35;
                    break;
                case 243:
                    offset = 82;
                    break;
                case 244:
                    offset = 86;
                    break;
                case 245:
                    offset = 85;
                    break;
                case 246:
                    offset = 78;
                    break;
                case 247:
                    offset = 104;
                    break;
                case 248:
                    offset = 53;
                    break;
                case 249:
                    offset = 163;
                    break;
                case 250:
                    offset = 68;
                    break;
                case 251:
                    offset = 74;
                    break;
                case 252:
                    offset = 134;
                    break;
                case 253:
                    offset = 234;
                    break;
                case 254:
                    offset = 218;
                    break;
                default:
                    // The default case covers byte value 255, the only value left over once `&
                    // 0xff` has limited the switch to 0..255.
                    offset = 14;
                    break;
            }
            // Seed and key are combined once. The low byte of the result seeds the even positions
            // and the next byte seeds the odd positions.
            int mixed = seed ^ key;
            // The subtraction can go below zero, and adding 256 brings it back into 0..255. For
            // example, a mixed low byte of 0x34 with an offset of 0x40 gives -12, which becomes
            // 244.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of the combined value feed the odd-position key, with the same
            // wrap-around. For example, 0x12 minus 0x40 gives -46, which becomes 210.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own running key, so the result at one position
            // depends on every earlier position of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits, then XORed with the character
                    // just decoded. For example, a key of 0x01 rotates to 0x20. The `& 0xff` keeps
                    // the key one byte wide even when the character is larger.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes equal decoded values share one String instance before they are
            // cached.
            decodedStrings[slot] = new String(chars).intern();
        }
        // If the slot was filled earlier, this returns the cached String without decoding again.
        return decodedStrings[slot];
    }

    /**
     * The generic `T` is inferred as an unchecked exception at each call site, so a checked
     * Throwable can be rethrown without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type exists only so callers can write `throw
        // sneakyThrow(...)`. The method never returns normally.
        throw (T) thrown;
    }

    /**
     * Holds the entries as unpacked by the static block and read by `decode`. It is never written
     * after class initialization.
     */
    private static final String[] encodedStrings;
    /**
     * A parallel cache of the same length as the encoded table. Each slot stays null until
     * `decode` first fills it.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table from two length-prefixed blobs, each XOR-masked with its own key.
    static {
        // The capacity of 15 entries is fixed. The two blobs together must not hold more chunks
        // than this, or the store into `strings` fails.
        String[] strings = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // The first chunk length is taken from this char constant ('\b', which is 8). Every later
        // chunk length is read from the blob itself.
        int chunkLength = '\b';
        // Starting at -1 lets the `pos++` at the top of the loop land on index 0 for the first
        // chunk. For later chunks, the same increment steps past the length character.
        int pos = -1;
        int xorKey = 81;
        boolean secondBlob = false;
        while (true) {
            pos++;
            // This is one chunk of exactly `chunkLength` characters, starting just after its
            // length prefix.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats with a period of 7 over the position within the chunk. It is
                // combined with the blob's own key, so for example position 9 uses mask 23, and
                // with key 81 that gives 81 XOR 23, which is 70.
                switch (j % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // XORing each character with `xorKey ^ mask` reverses a masking applied the same
                // way, because XOR is its own inverse.
                chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                j++;
            } while (j < chars.length);
            // Chunks are stored in the order they are read: all of the first blob, then all of the
            // second. This fixes which slot each entry occupies.
            strings[count++] = new String(chars).intern();
            // After the chunk is consumed, `pos` points at the next length character if one
            // remains. Otherwise the current blob is exhausted.
            if ((pos += chunkLength) < blobLength) {
                // The length is read from a character value, so a single chunk can be up to 65535
                // characters long.
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The loop ends only after the second blob is exhausted. The first time through,
            // control falls through to set up that second blob.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            // The second blob starts with its own initial chunk length ('%', which is 37) instead
            // of 8.
            chunkLength = '%';
            pos = -1;
            // The second blob is unmasked with key 61 instead of 81, combined with the same 7-step
            // mask cycle. The flag set next stops the loop once this blob ends.
            xorKey = 61;
            secondBlob = true;
        }
        // Assigned only after both blobs are unpacked, so `decode` sees the complete table.
        encodedStrings = strings;
        // This cache is sized to match the encoded table, so any slot valid in one array is valid
        // in the other.
        decodedStrings = new String[15];
    }
}
