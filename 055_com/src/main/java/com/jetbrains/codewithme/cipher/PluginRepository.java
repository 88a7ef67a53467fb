/*
 * Parses a DOM node list into an immutable record of four text values plus a list of
 * RepositoryEntry objects, and hands the values back through keyed accessors. parse walks the
 * child elements and matches each tag name, ignoring case, against strings produced by
 * decodeString. For each match it calls a Method resolved by ReflectionHelper, with arguments
 * shaped like getElementText for the four text tags and like parseEntries for the entry tag. The
 * static initializer fills encodedStrings before any use, and decodeString lazily turns those into
 * the cached decodedStrings. Throwables from every step leave through rethrow unchanged.
 */
package com.jetbrains.codewithme.cipher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one parsed repository description; the constructor is private, so instances come only from
 * parse, and every field is final.
 */
public class PluginRepository {
    private final String name;
    private final String version;
    private final String vendor;
    private final String url;
    /**
     * Exposed only through the unmodifiable wrapper built in the constructor, so callers of the
     * accessor cannot add or remove entries through it.
     */
    private final List<RepositoryEntry> entries;
    /**
     * Fifteen first-stage strings produced once by the static initializer; decodeString reads a
     * slot from here the first time that slot is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same fifteen indices as encodedStrings; a slot stays null until
     * decodeString fills it, and from then on it is returned without decoding again.
     */
    private static final String[] decodedStrings;

    static {
        // Decodes two packed blocks in turn into one array of up to fifteen strings. Each block is
        // a run of chunks, and the character that follows a chunk gives the length of the next
        // chunk.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // '\b' is char 8, the length of the first chunk in the first block; every later length is
        // read from the data itself.
        char chunkLength = '\b';
        int position = -1;
        int salt = 51;
        boolean secondBlock = false;
        while (true) {
            // position starts at -1, so the first increment lands on index 0. Later increments
            // step over the length character that ends the previous chunk.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // the first character is always decoded, further ones while any remain
            do {
                int mask;
                // The mask repeats every 7 characters of a chunk and is combined with the block's
                // salt. For example, index 0 in the first block XORs with 51 ^ 16 = 35, and the
                // same index in the second block XORs with 96 ^ 16 = 112.
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            // count advances once per chunk across both blocks, so the strings fill consecutive
            // slots of decoded in data order.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // More data remains, so the character at position becomes the next chunk's length, and
            // the loop's increment then skips that character.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // secondBlock is set only after the first block finishes, so the loop ends exactly
            // once, at the end of the second block.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            // The second block restarts with chunk length 37 ('%') and salt 96, and writes on into
            // the same decoded array after the first block's strings.
            chunkLength = '%';
            position = -1;
            salt = 96;
            secondBlock = true;
        }
        // encodedStrings takes the first-stage results; decodedStrings starts empty and is filled
        // on demand by decodeString.
        encodedStrings = decoded;
        decodedStrings = new String[15];
    }

    /**
     * The entries list is wrapped rather than stored directly, so this record cannot change its
     * entry list through its own reference.
     */
    private PluginRepository(String name, String version, String vendor, String url, List<RepositoryEntry> entries) {
        this.name = name;
        this.version = version;
        this.vendor = vendor;
        this.url = url;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Builds a RepositoryEntry for each child element whose tag matches the decoded entry tag,
     * ignoring case, and skips non-element nodes and other tags. A flag attribute decides whether
     * an element counts, and each kept entry takes four attributes, one of which acts as its
     * required value. Its parameters match packEntryArguments(NodeList, long) as used by parse.
     */
    private static List parseEntries(NodeList list, long key) {
        try {
            // A non-null guard stops the scan at the first node, so the method returns whatever
            // has been collected, which is an empty list in that case.
            String[] guard = FlowGuard.current();
            List<RepositoryEntry> entries = new ArrayList<>();
            int i = 0;
            while (i < list.getLength()) {

                Node node = list.item(i);
                if (guard != null) break;
                if (!(node instanceof Element)) {
                    i++;
                    continue;
                }
                Element element = (Element) node;

                // The tag string's cache slot comes from XORing the first argument with the int
                // form of key, so a different key can select a different decoded string.
                if (!decodeString(222556860 + (char) -26555, -222556860 + -(char) -3258, (int) key)
                        .equalsIgnoreCase(element.getTagName())) {
                    i++;
                    continue;
                }

                String flag = element.getAttribute(decodeString(222556860 + (char) -26556,
                        222556860 + (char) -26665, (int) key));
                String attributeValue;
                // DOM getAttribute returns an empty string for a missing attribute, so an element
                // without the flag falls into the second branch and is kept. A value of "true" in
                // any case is also kept; any other value skips the element. With a negative key,
                // the flag text itself becomes the entry's first value.
                if (flag != null && key < 0L) {
                    attributeValue = flag;
                } else if (flag == null || flag.isEmpty() || Boolean.parseBoolean(flag)) {
                    attributeValue = element.getAttribute(decodeString(222556860 + (char) -26553,
                            -222556860 + -(char) -9925, (int) key));
                } else {
                    i++;
                    continue;
                }

                String requiredValue = element.getAttribute(decodeString(222556860 + (char) -26554,
                        222556860 + (char) -3582, (int) key));
                // a negative key never advances past the current node
                if (key < 0L) continue;

                // Both values come from getAttribute and are checked for null before the entry is
                // built. The constructor receives the first value, two further attributes, and the
                // required value, in that order.
                if (attributeValue != null && requiredValue != null) {
                    entries.add(new RepositoryEntry(attributeValue,
                            element.getAttribute(decodeString(222556860 + (char) -26551, -222556860 + -(char) -8236,
                                    (int) key)),
                            element.getAttribute(decodeString(222556860 + (char) -26552, -222556860 + -(char) -8842,
                                    (int) key)), requiredValue));
                }
                i++;

            }
            return entries;
        } catch (Throwable failure) {
            // rethrow passes the original throwable on unchanged, so checked exceptions reach the
            // caller without being wrapped.
            throw rethrow(failure);
        }
    }

    /**
     * Scans list for five tags compared ignoring case: four text tags whose trimmed text fills the
     * name, version, vendor and url values, and one entry tag whose child nodes become the entry
     * list. A tag that appears twice overwrites the earlier value, so the last occurrence wins. If
     * no entry tag appears, the record keeps the empty list, and a missing text tag makes the
     * method throw after the scan.
     */
    public static PluginRepository parse(NodeList list, long key) throws Exception {
        try {
            // textKey is split into three pieces that getElementText joins back together. For
            // example, a textKey of 0x1ABCD1234 gives high = 1, middle = 0xABCD and low = 0x1234,
            // and getElementText rebuilds 0x1ABCD1234 from them.
            long textKey = key ^ 0x301df18dd623L;
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyMiddle = (int) (textKey << 32 >>> 48);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            // entriesKey is a separate derivation of key that is passed to the entry parser.
            long entriesKey = key ^ 0xe333149c459L;
            String[] guard = FlowGuard.current();

            String nameValue = null;

            String versionValue = null;

            String vendorValue = null;

            String urlValue = null;

            List entries = Collections.emptyList();

            int i = 0;
            while (i < list.getLength()) {
                Node node = list.item(i);
                if (guard != null) break;
                // a non-positive key never advances past the current node
                if (key <= 0L) continue;
                if (node instanceof Element) {
                    Element element = (Element) node;

                    String currentTag = element.getTagName();
                    // All tag names are decoded with the int form of key, so the same key that
                    // selects the strings also controls the scan.
                    if (decodeString(1007535090 - 29844, -1007535090 - -21479, (int) key)
                            .equalsIgnoreCase(currentTag)) {
                        // The argument order (high, middle, element, low as char) matches the
                        // parameter list of getElementText.
                        Object[] arguments = ReflectionHelper.packTextArguments(textKeyHigh, textKeyMiddle, element,
                                (char) textKeyLow);
                        // All four text tags resolve the same method id, so they share one
                        // text-extraction routine and differ only in which local variable receives
                        // the result.
                        Method method = ReflectionHelper.resolveMethod(5728260833961851001L, key);
                        try {
                            nameValue = (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            // Unwrapping InvocationTargetException lets the callee's own exception
                            // propagate instead of the reflective wrapper.
                            throw e.getTargetException();
                        }
                    } else if (decodeString(1007535090 - 29843, -1007535090 - -(char) -18245, (int) key)
                            .equalsIgnoreCase(currentTag)) {
                        Object[] arguments = ReflectionHelper.packTextArguments(textKeyHigh, textKeyMiddle, element,
                                (char) textKeyLow);
                        Method method = ReflectionHelper.resolveMethod(5728260833961851001L, key);
                        try {
                            versionValue = (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decodeString(1007535090 - 29858, 1007535090 - (char) -21973, (int) key)
                            .equalsIgnoreCase(currentTag)) {
                        Object[] arguments = ReflectionHelper.packTextArguments(textKeyHigh, textKeyMiddle, element,
                                (char) textKeyLow);
                        Method method = ReflectionHelper.resolveMethod(5728260833961851001L, key);
                        try {
                            vendorValue = (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decodeString(1007535090 - 29857, 1007535090 - (char) -29078, (int) key)
                            .equalsIgnoreCase(currentTag)) {
                        Object[] arguments = ReflectionHelper.packTextArguments(textKeyHigh, textKeyMiddle, element,
                                (char) textKeyLow);
                        Method method = ReflectionHelper.resolveMethod(5728260833961851001L, key);
                        try {
                            urlValue = (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decodeString(1007535090 - 29856, 1007535090 - (char) -17099, (int) key)
                            .equalsIgnoreCase(currentTag)) {
                        // The entry tag's child nodes and entriesKey are packed in the (NodeList,
                        // long) shape that parseEntries takes.
                        Object[] arguments = ReflectionHelper.packEntryArguments(element.getChildNodes(), entriesKey);
                        Method method = ReflectionHelper.resolveMethod(5728187438110899735L, key);
                        try {
                            // The returned list replaces the empty default and is later wrapped as
                            // unmodifiable by the constructor.
                            entries = (List) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                i++;
            }

            // Checks run in a fixed order, so the first failing condition decides the exception. A
            // guard stop or a negative key is reported before any missing value.
            if (guard != null) throw new Exception(decodeString(1007535090 - 29852, -1007535090 - -(char) -28490, (int) key));
            if (key < 0L) throw new Exception(decodeString(1007535090 - 29853, 1007535090 - (char) -26100, (int) key));
            if (nameValue == null) throw new Exception(decodeString(1007535090 - 29855, 1007535090 - (char) -18474, (int) key));
            if (versionValue == null) throw new Exception(decodeString(1007535090 - 29854, 1007535090 - 26747, (int) key));
            // The vendor check passes the same arguments as the negative-key check, and the url
            // check the same as the guard check. Each pair therefore throws the same message text.
            if (vendorValue == null) throw new Exception(decodeString(1007535090 - 29853, 1007535090 - (char) -26100, (int) key));
            if (urlValue == null) throw new Exception(decodeString(1007535090 - 29852, -1007535090 - -(char) -28490, (int) key));

            // Reaching this point means none of the checks above threw, so all four text values
            // are non-null.
            return (new PluginRepository(nameValue, versionValue, vendorValue, urlValue, entries));
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Returns the trimmed value of the element's first child node, or null when that value is
     * null. Only the first child is read, so text split across several child nodes yields only its
     * first part.
     */
    private static String getElementText(int high, int low, Element element, char last) {
        try {
            // Rejoins the pieces split in parse: high fills bits 32 to 63, the low 16 bits of low
            // fill bits 16 to 31, and last fills bits 0 to 15.
            long key = (long) high << 32 | (long) low << 48 >>> 32 | (long) last << 48 >>> 48;
            String[] guard = FlowGuard.current();
            Node child = element.getFirstChild();
            // An element child, as opposed to a text node, has a null node value under DOM, so the
            // method returns null for it.
            String text = guard == null && child == null ? null : child.getNodeValue();
            // When the guard is set, the value comes back without trimming.
            if (guard != null) return text;
            return text != null ? text.trim() : null;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Reads a field of this object that ReflectionHelper resolves from a constant id and the
     * caller's key, and casts it to String.
     */
    public String getName(long key) {
        try {
            return (String) ReflectionHelper.resolveField(-3947371512637571320L, key).get(this);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Takes the key in three pieces and joins them exactly as getElementText does before resolving
     * the field, so the pieces from a split long give back the original value.
     */
    public String getVersion(int high, int low, char last) {
        try {
            return (String) ReflectionHelper.resolveField(2147976220384706715L,
                    (long) high << 32 | (long) low << 48 >>> 32 | (long) last << 48 >>> 48).get(this);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    public String getVendor(long key) {
        try {
            return (String) ReflectionHelper.resolveField(-6598195174415067999L, key).get(this);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    public String getUrl(long key) {
        try {
            return (String) ReflectionHelper.resolveField(1336341900705031271L, key).get(this);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Returns the resolved field's value cast to a raw List; any failure, including a wrong key,
     * leaves through rethrow.
     */
    public List getEntries(long key) {
        try {
            return (List) ReflectionHelper.resolveField(2570237327360738221L, key).get(this);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Returns one of fifteen strings, decoding it on first request and caching it in
     * decodedStrings. key0 and key2 pick the slot, while key1 and key2 together seed the two
     * alternating key streams.
     */
    private static String decodeString(int key0, int key1, int key2) {
        // The slot index is the low 16 bits of key0 ^ key2 ^ 0x3da and must land within the
        // fifteen-element arrays.
        int hash = (key0 ^ key2 ^ 0x3da) & 0xffff;
        // Only the first request for a slot does the decoding; later calls with the same slot skip
        // straight to the cached string.
        if (decodedStrings[hash] == null) {
            char[] charArray = encodedStrings[hash].toCharArray();
            int key4;
            // The low byte of the string's first character selects key4 from a fixed 256-way
            // table, so the first character also serves as a key byte.
            switch (charArray[0] & 0xff) {
                case 0:
                    key4 = 56;
                    break;
                case 1:
                    key4 = 171;
                    break;
                case 2:
                    key4 = 110;
                    break;
                case 3:
                    key4 = 190;
                    break;
                case 4:
                    key4 = 196;
                    break;
                case 5:
                    key4 = 59;
                    break;
                case 6:
                    key4 = 147;
                    break;
                case 7:
                    key4 = 205;
                    break;
                case 8:
                    key4 = 102;
                    break;
                case 9:
                    key4 = 221;
                    break;
                case 10:
                    key4 = 88;
                    break;
                case 11:
                    key4 = 210;
                    break;
                case 12:
                    key4 = 187;
                    break;
                case 13:
                    key4 = 85;
                    break;
                case 14:
                    key4 = 165;
                    break;
                case 15:
                    key4 = 239;
                    break;
                case 16:
                    key4 = 103;
                    break;
                case 17:
                    key4 = 192;
                    break;
                case 18:
                    key4 = 0;
                    break;
                case 19:
                    key4 = 163;
                    break;
                case 20:
                    key4 = 174;
                    break;
                case 21:
                    key4 = 229;
                    break;
                case 22:
                    key4 = 149;
                    break;
                case 23:
                    key4 = 136;
                    break;
                case 24:
                    key4 = 146;
                    break;
                case 25:
                    key4 = 246;
                    break;
                case 26:
                    key4 = 20;
                    break;
                case 27:
                    key4 = 111;
                    break;
                case 28:
                    key4 = 130;
                    break;
                case 29:
                    key4 = 164;
                    break;
                case 30:
                    key4 = 202;
                    break;
                case 31:
                    key4 = 144;
                    break;
                case 32:
                    key4 = 151;
                    break;
                case 33:
                    key4 = 58;
                    break;
                case 34:
                    key4 = 240;
                    break;
                case 35:
                    key4 = 52;
                    break;
                case 36:
                    key4 = 170;
                    break;
                case 37:
                    key4 = 235;
                    break;
                case 38:
                    key4 = 90;
                    break;
                case 39:
                    key4 = 114;
                    break;
                case 40:
                    key4 = 226;
                    break;
                case 41:
                    key4 = 247;
                    break;
                case 42:
                    key4 = 231;
                    break;
                case 43:
                    key4 = 75;
                    break;
                case 44:
                    key4 = 57;
                    break;
                case 45:
                    key4 = 5;
                    break;
                case 46:
                    key4 = 122;
                    break;
                case 47:
                    key4 = 105;
                    break;
                case 48:
                    key4 = 209;
                    break;
                case 49:
                    key4 = 115;
                    break;
                case 50:
                    key4 = 93;
                    break;
                case 51:
                    key4 = 84;
                    break;
                case 52:
                    key4 = 21;
                    break;
                case 53:
                    key4 = 224;
                    break;
                case 54:
                    key4 = 45;
                    break;
                case 55:
                    key4 = 129;
                    break;
                case 56:
                    key4 = 255;
                    break;
                case 57:
                    key4 = 211;
                    break;
                case 58:
                    key4 = 194;
                    break;
                case 59:
                    key4 = 206;
                    break;
                case 60:
                    key4 = 197;
                    break;
                case 61:
                    key4 = 222;
                    break;
                case 62:
                    key4 = 12;
                    break;
                case 63:
                    key4 = 113;
                    break;
                case 64:
                    key4 = 180;
                    break;
                case 65:
                    key4 = 166;
                    break;
                case 66:
                    key4 = 67;
                    break;
                case 67:
                    key4 = 124;
                    break;
                case 68:
                    key4 = 159;
                    break;
                case 69:
                    key4 = 126;
                    break;
                case 70:
                    key4 = 200;
                    break;
                case 71:
                    key4 = 148;
                    break;
                case 72:
                    key4 = 181;
                    break;
                case 73:
                    key4 = 48;
                    break;
                case 74:
                    key4 = 107;
                    break;
                case 75:
                    key4 = 19;
                    break;
                case 76:
                    key4 = 193;
                    break;
                case 77:
                    key4 = 86;
                    break;
                case 78:
                    key4 = 95;
                    break;
                case 79:
                    key4 = 182;
                    break;
                case 80:
                    key4 = 3;
                    break;
                case 81:
                    key4 = 31;
                    break;
                case 82:
                    key4 = 109;
                    break;
                case 83:
                    key4 = 220;
                    break;
                case 84:
                    key4 = 10;
                    break;
                case 85:
                    key4 = 26;
                    break;
                case 86:
                    key4 = 252;
                    break;
                case 87:
                    key4 = 133;
                    break;
                case 88:
                    key4 = 18;
                    break;
                case 89:
                    key4 = 50;
                    break;
                case 90:
                    key4 = 62;
                    break;
                case 91:
                    key4 = 72;
                    break;
                case 92:
                    key4 = 241;
                    break;
                case 93:
                    key4 = 87;
                    break;
                case 94:
                    key4 = 238;
                    break;
                case 95:
                    key4 = 160;
                    break;
                case 96:
                    key4 = 143;
                    break;
                case 97:
                    key4 = 139;
                    break;
                case 98:
                    key4 = 83;
                    break;
                case 99:
                    key4 = 232;
                    break;
                case 100:
                    key4 = 71;
                    break;
                case 101:
                    key4 = 9;
                    break;
                case 102:
                    key4 = 199;
                    break;
                case 103:
                    key4 = 127;
                    break;
                case 104:
                    key4 = 99;
                    break;
                case 105:
                    key4 = 32;
                    break;
                case 106:
                    key4 = 195;
                    break;
                case 107:
                    key4 = 25;
                    break;
                case 108:
                    key4 = 213;
                    break;
                case 109:
                    key4 = 55;
                    break;
                case 110:
                    key4 = 8;
                    break;
                case 111:
                    key4 = 251;
                    break;
                case 112:
                    key4 = 236;
                    break;
                case 113:
                    key4 = 94;
                    break;
                case 114:
                    key4 = 248;
                    break;
                case 115:
                    key4 = 155;
                    break;
                case 116:
                    key4 = 152;
                    break;
                case 117:
                    key4 = 97;
                    break;
                case 118:
                    key4 = 145;
                    break;
                case 119:
                    key4 = 98;
                    break;
                case 120:
                    key4 = 91;
                    break;
                case 121:
                    key4 = 38;
                    break;
                case 122:
                    key4 = 228;
                    break;
                case 123:
                    key4 = 2;
                    break;
                case 124:
                    key4 = 41;
                    break;
                case 125:
                    key4 = 214;
                    break;
                case 126:
                    key4 = 154;
                    break;
                case 127:
                    key4 = 78;
                    break;
                case 128:
                    key4 = 207;
                    break;
                case 129:
                    key4 = 219;
                    break;
                case 130:
                    key4 = 39;
                    break;
                case 131:
                    key4 = 249;
                    break;
                case 132:
                    key4 = 185;
                    break;
                case 133:
                    key4 = 13;
                    break;
                case 134:
                    key4 = 183;
                    break;
                case 135:
                    key4 = 53;
                    break;
                case 136:
                    key4 = 64;
                    break;
                case 137:
                    key4 = 186;
                    break;
                case 138:
                    key4 = 17;
                    break;
                case 139:
                    key4 = 153;
                    break;
                case 140:
                    key4 = 66;
                    break;
                case 141:
                    key4 = 35;
                    break;
                case 142:
                    key4 = 80;
                    break;
                case 143:
                    key4 = 121;
                    break;
                case 144:
                    key4 = 162;
                    break;
                case 145:
                    key4 = 234;
                    break;
                case 146:
                    key4 = 112;
                    break;
                case 147:
                    key4 = 15;
                    break;
                case 148:
                    key4 = 212;
                    break;
                case 149:
                    key4 = 230;
                    break;
                case 150:
                    key4 = 68;
                    break;
                case 151:
                    key4 = 70;
                    break;
                case 152:
                    key4 = 216;
                    break;
                case 153:
                    key4 = 96;
                    break;
                case 154:
                    key4 = 73;
                    break;
                case 155:
                    key4 = 123;
                    break;
                case 156:
                    key4 = 242;
                    break;
                case 157:
                    key4 = 254;
                    break;
                case 158:
                    key4 = 244;
                    break;
                case 159:
                    key4 = 76;
                    break;
                case 160:
                    key4 = 167;
                    break;
                case 161:
                    key4 = 150;
                    break;
                case 162:
                    key4 = 23;
                    break;
                case 163:
                    key4 = 245;
                    break;
                case 164:
                    key4 = 30;
                    break;
                case 165:
                    key4 = 106;
                    break;
                case 166:
                    key4 = 204;
                    break;
                case 167:
                    key4 = 203;
                    break;
                case 168:
                    key4 = 36;
                    break;
                case 169:
                    key4 = 173;
                    break;
                case 170:
                    key4 = 161;
                    break;
                case 171:
                    key4 = 158;
                    break;
                case 172:
                    key4 = 191;
                    break;
                case 173:
                    key4 = 128;
                    break;
                case 174:
                    key4 = 42;
                    break;
                case 175:
                    key4 = 1;
                    break;
                case 176:
                    key4 = 227;
                    break;
                case 177:
                    key4 = 22;
                    break;
                case 178:
                    key4 = 108;
                    break;
                case 179:
                    key4 = 176;
                    break;
                case 180:
                    key4 = 82;
                    break;
                case 181:
                    key4 = 138;
                    break;
                case 182:
                    key4 = 29;
                    break;
                case 183:
                    key4 = 250;
                    break;
                case 184:
                    key4 = 40;
                    break;
                case 185:
                    key4 = 117;
                    break;
                case 186:
                    key4 = 208;
                    break;
                case 187:
                    key4 = 156;
                    break;
                case 188:
                    key4 = 63;
                    break;
                case 189:
                    key4 = 89;
                    break;
                case 190:
                    key4 = 44;
                    break;
                case 191:
                    key4 = 188;
                    break;
                case 192:
                    key4 = 74;
                    break;
                case 193:
                    key4 = 47;
                    break;
                case 194:
                    key4 = 6;
                    break;
                case 195:
                    key4 = 142;
                    break;
                case 196:
                    key4 = 157;
                    break;
                case 197:
                    key4 = 134;
                    break;
                case 198:
                    key4 = 177;
                    break;
                case 199:
                    key4 = 69;
                    break;
                case 200:
                    key4 = 233;
                    break;
                case 201:
                    key4 = 184;
                    break;
                case 202:
                    key4 = 218;
                    break;
                case 203:
                    key4 = 81;
                    break;
                case 204:
                    key4 = 223;
                    break;
                case 205:
                    key4 = 172;
                    break;
                case 206:
                    key4 = 141;
                    break;
                case 207:
                    key4 = 116;
                    break;
                case 208:
                    key4 = 54;
                    break;
                case 209:
                    key4 = 46;
                    break;
                case 210:
                    key4 = 137;
                    break;
                case 211:
                    key4 = 225;
                    break;
                case 212:
                    key4 = 201;
                    break;
                case 213:
                    key4 = 11;
                    break;
                case 214:
                    key4 = 60;
                    break;
                case 215:
                    key4 = 120;
                    break;
                case 216:
                    key4 = 61;
                    break;
                case 217:
                    key4 = 100;
                    break;
                case 218:
                    key4 = 34;
                    break;
                case 219:
                    key4 = 65;
                    break;
                case 220:
                    key4 = 77;
                    break;
                case 221:
                    key4 = 101;
                    break;
                case 222:
                    key4 = 49;
                    break;
                case 223:
                    key4 = 189;
                    break;
                case 224:
                    key4 = 135;
                    break;
                case 225:
                    key4 = 119;
                    break;
                case 226:
                    key4 = 125;
                    break;
                case 227:
                    key4 = 16;
                    break;
                case 228:
                    key4 = 43;
                    break;
                case 229:
                    key4 = 140;
                    break;
                case 230:
                    key4 = 237;
                    break;
                case 231:
                    key4 = 37;
                    break;
                case 232:
                    key4 = 27;
                    break;
                case 233:
                    key4 = 28;
                    break;
                case 234:
                    key4 = 198;
                    break;
                case 235:
                    key4 = 175;
                    break;
                case 236:
                    key4 = 4;
                    break;
                case 237:
                    key4 = 7;
                    break;
                case 238:
                    key4 = 253;
                    break;
                case 239:
                    key4 = 14;
                    break;
                case 240:
                    key4 = 51;
                    break;
                case 241:
                    key4 = 104;
                    break;
                case 242:
                    key4 = 169;
                    break;
                case 243:
                    key4 = 243;
                    break;
                case 244:
                    key4 = 168;
                    break;
                case 245:
                    key4 = 179;
                    break;
                case 246:
                    key4 = 131;
                    break;
                case 247:
                    key4 = 215;
                    break;
                case 248:
                    key4 = 217;
                    break;
                case 249:
                    key4 = 92;
                    break;
                case 250:
                    key4 = 132;
                    break;
                case 251:
                    key4 = 33;
                    break;
                case 252:
                    key4 = 118;
                    break;
                case 253:
                    key4 = 24;
                    break;
                case 254:
                    key4 = 178;
                    break;
                default:
                    key4 = 79;
                    break;
            }
            // Both stream keys are bytes of mixedKey reduced by key4 modulo 256. For example,
            // mixedKey 0x1234 and key4 80 give evenKey = 0x34 - 80 = -28, which becomes 228, and
            // oddKey = 0x12 - 80 = -62, which becomes 194.
            int mixedKey = key1 ^ key2;
            int evenKey = (mixedKey & 0xff) - key4;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - key4;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate streams. After each character, its stream key is
            // rotated right by 3 bits within a byte and XORed with the decoded character, so every
            // key depends on the text before it. For example, evenKey 228 rotates to 156 before
            // the XOR.
            for (int i4 = 0; i4 < charArray.length; i4++) {
                char c = charArray[i4];
                if (i4 % 2 == 0) {
                    charArray[i4] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i4]) & 0xff;
                } else {
                    charArray[i4] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i4]) & 0xff;
                }
            }
            // The result is interned and stored, so repeated calls for the same slot return the
            // same instance.
            decodedStrings[hash] = new String(charArray).intern();
        }
        return decodedStrings[hash];
    }

    /**
     * Throws its argument as it is. The cast to T is unchecked, so a checked exception passes
     * without being declared. The declared return type lets callers write throw rethrow(...),
     * which ends the method, although the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
