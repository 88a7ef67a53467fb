/*
 * Builds an immutable record from a DOM node list: four text values taken from named child
 * elements and a list of ConfigItem objects built from the attributes of matching nested elements.
 * The tag and attribute names it matches are kept in a static string table and decoded on first
 * use by decryptString, using the low 32 bits of the caller's id as the seed. parseEntry does not
 * read values directly; it looks up a Method through k.d and invokes it statically, so the text
 * and list readers run through reflection. The getters also read state through objects returned by
 * k.c. Every public method funnels failures through rethrow, which throws the original Throwable
 * unwrapped and unchecked.
 */
package com.jetbrains.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.k;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Entry built from a list of XML nodes: four text values and a list of items.
 */
public class ConfigEntry {

    private final String type;
    private final String title;
    private final String url;
    private final String path;
    /**
     * Holds whatever list the list-tag handler returned, or an empty list when no such tag
     * appeared; the constructor wraps it so callers cannot modify it through this object.
     */
    private final List<ConfigItem> children;

    private ConfigEntry(String type, String title, String href, String path, List<ConfigItem> children) {
        this.type = type;
        this.title = title;
        this.url = href;
        this.path = path;
        // unmodifiableList gives a read-only view of the list it is passed, not a copy.
        this.children = Collections.unmodifiableList(children);
    }

    // Collects an item for every matching child element; a non-null runtime marker stops the scan.
    private static List collectItems(long psiManagerId, NodeList childNodes) {
        // Raw list, because the caller receives it through a reflective invoke and casts it to
        // List.
        List items = new ArrayList<>();
        // The marker is read once, before the loop, so a value set while the loop is running does
        // not stop it.
        String protocolExceptionHandler = RuntimeState.current();
        int i = 0;
        while (i < childNodes.getLength()) {
            Node item = childNodes.item(i);
            // The check comes after item(i), so the scan ends at the first node once the marker is
            // non-null, and the items list comes back empty.
            if (protocolExceptionHandler != null) {
                break;
            }
            if (item instanceof Element) {
                Element tElement = (Element) item;
                String itemTag = null;
                // The tag name is decoded only for a positive id, and (int) psiManagerId makes
                // only the id's low 32 bits affect the decode.
                if (psiManagerId > 0L) {
                    itemTag = decryptString(2090959710 + (char) -8467, 2090959710 + (char) -10022, (int) psiManagerId);
                }
                // The tag is compared ignoring case, so a child whose name differs only in letter
                // case still matches.
                if (itemTag.equalsIgnoreCase(tElement.getTagName())) {
                    // DOM getAttribute returns an empty string, not null, when the attribute is
                    // absent, so an element without this flag takes the empty-string branch below.
                    String flag = tElement.getAttribute(decryptString(2090959710 + (char) -8468, 2090959710 + (char) -24644, (int) psiManagerId));
                    String name;
                    // With a positive id, a flag of "", "true" or "TRUE" leads to reading the name
                    // attribute; parseBoolean gives false for "false", "no" or "1", so those
                    // elements are skipped.
                    if (flag == null || psiManagerId > 0L && (flag.isEmpty() || Boolean.parseBoolean(flag))) {
                        name = tElement.getAttribute(decryptString(2090959710 + (char) -8469, -2090959710 + -(char) -10365, (int) psiManagerId));
                    } else if (psiManagerId <= 0L) {
                        name = flag;
                    } else {
                        // The index is advanced here because continue skips the increment at the
                        // bottom of the loop.
                        i++;
                        continue;
                    }

                    String value = tElement.getAttribute(decryptString(2090959710 + (char) -8470, 2090959710 + (char) -26774, (int) psiManagerId));
                    if (psiManagerId <= 0L) {
                        continue;
                    }

                    // Because getAttribute yields "" for a missing attribute, an element is added
                    // even when its name or value attribute is absent, with empty strings in those
                    // places. ConfigItem receives the name, two further attributes and then the
                    // value, in that order.
                    if (name != null && value != null) {
                        items.add(
                            new ConfigItem(
                                name,
                                tElement.getAttribute(decryptString(2090959710 + (char) -8463, -2090959710 + -(char) -11050, (int) psiManagerId)),
                                tElement.getAttribute(decryptString(2090959710 + (char) -8464, 2090959710 + (char) -22362, (int) psiManagerId)),
                                value
                            )
                        );
                    }
                }
            }
            // Each node that is not skipped earlier is advanced past here, whether or not it
            // produced an item.
            i++;
        }
        return items;
    }

    // Reads the four text values and the item list from the child elements; every text value is required.
    public static ConfigEntry parseEntry(long psiManagerId, NodeList nodes) throws Exception {
        try {
            // Both keys come from the caller's id XORed with a fixed constant; for example, an id
            // of 1 gives textKey 0x530386b75caeL. textKey goes to the four text readers and
            // itemsKey to the list reader.
            long textKey = psiManagerId ^ 0x530386b75cafL;
            long itemsKey = psiManagerId ^ 0x332cdb2bfd07L;
            String protocolExceptionHandler = RuntimeState.current();
            String type = null;
            String title = null;
            String href = null;
            String path = null;
            // If no list element appears, the entry ends up with an empty child list rather than
            // null.
            List children = Collections.emptyList();
            int i = 0;
            while (i < nodes.getLength()) {
                Node item = nodes.item(i);
                if (protocolExceptionHandler != null) {
                    break;
                }
                if (psiManagerId <= 0L) {
                    continue;
                }
                // Nodes that are not elements, such as text or comment nodes between tags, are
                // passed over.
                if (item instanceof Element) {
                    Element tElement = (Element) item;
                    String tag = tElement.getTagName();
                    // Each matching tag sets one value; if the same tag appears twice, the later
                    // element overwrites the earlier value.
                    if (decryptString(-1484105610 + -(char) -18132, -1484105610 - 28266, (int) psiManagerId).equalsIgnoreCase(tag)) {
                        // k.a builds the argument array and k.d returns the Method to run.
                        // Invoking it with a null receiver requires a static method, and its
                        // result is cast to String.
                        Object[] args = k.a(textKey, tElement);
                        Method method = k.d(4558930570013030651L, psiManagerId);
                        try {
                            type = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            // The cause of an InvocationTargetException is rethrown, so the caller
                            // sees the reader's own exception rather than the reflection wrapper.
                            throw e.getTargetException();
                        }
                    } else if (decryptString(-1484105610 + -(char) -18133, 1484105610 + (char) -29148, (int) psiManagerId).equalsIgnoreCase(tag)) {
                        Object[] args = k.a(textKey, tElement);
                        Method method = k.d(4558930570013030651L, psiManagerId);
                        try {
                            title = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decryptString(-1484105610 + -(char) -18126, 1484105610 + (char) -30457, (int) psiManagerId).equalsIgnoreCase(tag)) {
                        Object[] args = k.a(textKey, tElement);
                        Method method = k.d(4558930570013030651L, psiManagerId);
                        try {
                            href = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decryptString(-1484105610 + -(char) -18127, 1484105610 + 27553, (int) psiManagerId).equalsIgnoreCase(tag)) {
                        Object[] args = k.a(textKey, tElement);
                        Method method = k.d(4558930570013030651L, psiManagerId);
                        try {
                            path = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (decryptString(-1484105610 + -(char) -18128, 1484105610 + (char) -10190, (int) psiManagerId).equalsIgnoreCase(tag)) {
                        // For the list tag, the element's child nodes are passed on with itemsKey,
                        // and the result is cast to a raw List.
                        Object[] args = k.a(itemsKey, tElement.getChildNodes());
                        Method method = k.d(4559714570468078471L, psiManagerId);
                        try {
                            children = (List) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                i++;
            }

            // The required-value checks run only while the marker is null. With a positive id,
            // type, title and url must each have been found, and the first missing one decides
            // which message is thrown.
            if (protocolExceptionHandler == null) {
                if (psiManagerId > 0L) {
                    if (type == null) {
                        throw unwrapException(new Exception(decryptString(-1484105610 + -(char) -18129, 1484105610 + (char) -14689, (int) psiManagerId)));
                    }
                    if (title == null) {
                        throw unwrapException(new Exception(decryptString(-1484105610 + -(char) -18122, -1484105610 + -(char) -17055, (int) psiManagerId)));
                    }
                    if (href == null) {
                        throw unwrapException(new Exception(decryptString(-1484105610 + -(char) -18123, -1484105610 + -(char) -27601, (int) psiManagerId)));
                    }
                } else if (type == null) {
                    throw unwrapException(new Exception(decryptString(-1484105610 + -(char) -18123, -1484105610 + -(char) -27601, (int) psiManagerId)));
                }
            }
            // A missing path always fails. A non-null marker also ends here, so no entry is built
            // while the marker is set.
            if (protocolExceptionHandler != null || path == null) {
                throw unwrapException(new Exception(decryptString(-1484105610 + -(char) -18124, -1484105610 - 29295, (int) psiManagerId)));
            }
            // Title and url can reach the constructor as null only on the non-positive id path,
            // where only type was checked.
            return new ConfigEntry(type, title, href, path, children);
        } catch (Throwable t) {
            // Reflection errors and the reader's unwrapped exceptions alike leave this method as
            // the original Throwable, without being wrapped.
            throw rethrow(t);
        }
    }

    // Trimmed value of the first child node, or null when there is none.
    private static String readText(long psiManagerId, Element element) {
        // Reads only the element's first child node, so any text after a nested element or comment
        // is ignored.
        String protocolExceptionHandler = RuntimeState.current();
        Node child = element.getFirstChild();
        String result;
        // No first child yields null while the marker is unset.
        if (protocolExceptionHandler == null && child == null) {
            result = null;
        } else {
            // getNodeValue returns the text for a text or CDATA node but null for an element node,
            // so a first child that is an element also gives null.
            result = child.getNodeValue();
        }
        if (protocolExceptionHandler != null) {
            return result;
        }
        // Leading and trailing whitespace is trimmed, so the text of "<x>  a  </x>" comes back as
        // "a".
        return result != null ? result.trim() : null;
    }

    /**
     * Holds the packed strings, one per slot; decryptString reads it by slot number.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazily filled with decoded strings, using the same 15 slots as encryptedStrings.
     */
    private static final String[] decryptedCache;

    static {
        // Unpacks two blocks of length-prefixed chunks into 15 slots. Each chunk has its length
        // given by the character that follows the previous chunk, and the first chunk's length is
        // a preset value.
        String[] strings = new String[15];
        int count = 0;
        String str = "";
        int strLength = str.length();
        int stringDecryptionNumber = 8;
        int i = -1;
        int key = 82;
        boolean lastPart = false;
        while (true) {
            // The pre-increment moves i past the length character, so the substring starts at the
            // chunk's first character.
            char[] chars = str.substring(++i, i + stringDecryptionNumber).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles with period seven over the chunk positions, so characters 0 and
                // 7 of a chunk use the same mask.
                switch (j % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                // Each character is XORed with the block key combined with the position mask. With
                // key 82, position 0 uses 82 ^ 92 = 14.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning lets equal decoded chunks share one String instance.
            strings[count++] = new String(chars).intern();
            // After a chunk, i points to the next length character; when the block is used up, the
            // code either stops or switches to the second block.
            if ((i += stringDecryptionNumber) < strLength) {
                stringDecryptionNumber = str.charAt(i);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second block of packed strings uses another key
            str = "";
            strLength = str.length();
            // The second block restarts at index -1 with its own first chunk length and key, and
            // lastPart makes its end finish the loop.
            stringDecryptionNumber = '%';
            i = -1;
            key = 111;
            lastPart = true;
        }

        // Chunks are stored in order, so slot n holds the nth chunk across both blocks.
        encryptedStrings = strings;
        decryptedCache = new String[15];
    }

    public String getPath(long psiManagerId) {
        try {
            // Reads a value from this instance through the object k.c returns for the constant and
            // the id; any failure leaves through rethrow.
            return (String) k.c(8922813906240385113L, psiManagerId).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getType(byte elementCount, long psiManagerId) {
        try {
            // The byte goes into the top 8 bits and the id keeps only its low 56 bits. For
            // example, byte 2 with id 0xFF00000000000005 gives 0x0200000000000005; a negative byte
            // is sign-extended, but the shift by 56 discards those extra bits.
            return (String) k.c(9134364454995181103L, (long) elementCount << 56 | psiManagerId << 8 >>> 8).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getUrl(long psiManagerId) {
        try {
            return (String) k.c(-3956533493927425300L, psiManagerId).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getTitle(byte elementCount, long psiManagerId) {
        try {
            // Packs its arguments the same way as getType, with the byte in the top 8 bits and the
            // id's low 56 bits below it.
            return (String) k.c(-5728255794052172452L, (long) elementCount << 56 | psiManagerId << 8 >>> 8).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public List getChildren(long psiManagerId) {
        try {
            return (List) k.c(-5324075699512118418L, psiManagerId).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so the callers throw exactly the exception they built.
     */
    private static Exception unwrapException(Exception p) {
        return p;
    }

    // Decodes the table entry selected by the arguments and caches the result.
    private static String decryptString(int index, int key, int seed)
    {
        // Only the low 16 bits of index ^ seed decide the slot: when they equal 0xa3bd the slot is
        // 0, and 0xa3be gives slot 3. The result must be below 15 to index the arrays.
        int slot = (index ^ seed ^ 0xffffa3bd) & 0xffff;
        if(decryptedCache[slot] == null)
        {
            char[] encryptedStr = encryptedStrings[slot].toCharArray();
            int k;
            // The low byte of the first packed character picks a per-string offset k from this
            // 256-entry table before that character is decoded itself.
            switch(encryptedStr[0] & 0xff)
            {
            case 0: // '\0'
                k = 43;
                break;

            case 1: // '\001'
                k = 147;
                break;

            case 2: // '\002'
                k = 251;
                break;

            case 3: // '\003'
                k = 142;
                break;

            case 4: // '\004'
                k = 21;
                break;

            case 5: // '\005'
                k = 234;
                break;

            case 6: // '\006'
                k = 11;
                break;

            case 7: // '\007'
                k = 107;
                break;

            case 8: // '\b'
                k = 74;
                break;

            case 9: // '\t'
                k = 26;
                break;

            case 10: // '\n'
                k = 194;
                break;

            case 11: // '\013'
                k = 101;
                break;

            case 12: // '\f'
                k = 246;
                break;

            case 13: // '\r'
                k = 156;
                break;

            case 14: // '\016'
                k = 210;
                break;

            case 15: // '\017'
                k = 0;
                break;

            case 16: // '\020'
                k = 213;
                break;

            case 17: // '\021'
                k = 155;
                break;

            case 18: // '\022'
                k = 133;
                break;

            case 19: // '\023'
                k = 38;
                break;

            case 20: // '\024'
                k = 123;
                break;

            case 21: // '\025'
                k = 71;
                break;

            case 22: // '\026'
                k = 130;
                break;

            case 23: // '\027'
                k = 219;
                break;

            case 24: // '\030'
                k = 227;
                break;

            case 25: // '\031'
                k = 78;
                break;

            case 26: // '\032'
                k = 217;
                break;

            case 27: // '\033'
                k = 207;
                break;

            case 28: // '\034'
                k = 118;
                break;

            case 29: // '\035'
                k = 113;
                break;

            case 30: // '\036'
                k = 29;
                break;

            case 31: // '\037'
                k = 61;
                break;

            case 32: // ' '
                k = 238;
                break;

            case 33: // '!'
                k = 112;
                break;

            case 34: // '"'
                k = 12;
                break;

            case 35: // '#'
                k = 220;
                break;

            case 36: // '$'
                k = 117;
                break;

            case 37: // '%'
                k = 23;
                break;

            case 38: // '&'
                k = 187;
                break;

            case 39: // '\''
                k = 72;
                break;

            case 40: // '('
                k = 160;
                break;

            case 41: // ')'
                k = 32;
                break;

            case 42: // '*'
                k = 206;
                break;

            case 43: // '+'
                k = 56;
                break;

            case 44: // ','
                k = 15;
                break;

            case 45: // '-'
                k = 245;
                break;

            case 46: // '.'
                k = 208;
                break;

            case 47: // '/'
                k = 244;
                break;

            case 48: // '0'
                k = 209;
                break;

            case 49: // '1'
                k = 100;
                break;

            case 50: // '2'
                k = 62;
                break;

            case 51: // '3'
                k = 119;
                break;

            case 52: // '4'
                k = 211;
                break;

            case 53: // '5'
                k = 93;
                break;

            case 54: // '6'
                k = 84;
                break;

            case 55: // '7'
                k = 186;
                break;

            case 56: // '8'
                k = 16;
                break;

            case 57: // '9'
                k = 75;
                break;

            case 58: // ':'
                k = 127;
                break;

            case 59: // ';'
                k = 13;
                break;

            case 60: // '<'
                k = 14;
                break;

            case 61: // '='
                k = 134;
                break;

            case 62: // '>'
                k = 231;
                break;

            case 63: // '?'
                k = 229;
                break;

            case 64: // '@'
                k = 212;
                break;

            case 65: // 'A'
                k = 154;
                break;

            case 66: // 'B'
                k = 228;
                break;

            case 67: // 'C'
                k = 151;
                break;

            case 68: // 'D'
                k = 252;
                break;

            case 69: // 'E'
                k = 87;
                break;

            case 70: // 'F'
                k = 105;
                break;

            case 71: // 'G'
                k = 188;
                break;

            case 72: // 'H'
                k = 199;
                break;

            case 73: // 'I'
                k = 191;
                break;

            case 74: // 'J'
                k = 82;
                break;

            case 75: // 'K'
                k = 129;
                break;

            case 76: // 'L'
                k = 8;
                break;

            case 77: // 'M'
                k = 203;
                break;

            case 78: // 'N'
                k = 181;
                break;

            case 79: // 'O'
                k = 193;
                break;

            case 80: // 'P'
                k = 179;
                break;

            case 81: // 'Q'
                k = 33;
                break;

            case 82: // 'R'
                k = 79;
                break;

            case 83: // 'S'
                k = 22;
                break;

            case 84: // 'T'
                k = 10;
                break;

            case 85: // 'U'
                k = 136;
                break;

            case 86: // 'V'
                k = 7;
                break;

            case 87: // 'W'
                k = 225;
                break;

            case 88: // 'X'
                k = 46;
                break;

            case 89: // 'Y'
                k = 9;
                break;

            case 90: // 'Z'
                k = 69;
                break;

            case 91: // '['
                k = 163;
                break;

            case 92: // '\\'
                k = 250;
                break;

            case 93: // ']'
                k = 83;
                break;

            case 94: // '^'
                k = 25;
                break;

            case 95: // '_'
                k = 161;
                break;

            case 96: // '`'
                k = 63;
                break;

            case 97: // 'a'
                k = 126;
                break;

            case 98: // 'b'
                k = 177;
                break;

            case 99: // 'c'
                k = 98;
                break;

            case 100: // 'd'
                k = 102;
                break;

            case 101: // 'e'
                k = 97;
                break;

            case 102: // 'f'
                k = 201;
                break;

            case 103: // 'g'
                k = 60;
                break;

            case 104: // 'h'
                k = 109;
                break;

            case 105: // 'i'
                k = 30;
                break;

            case 106: // 'j'
                k = 1;
                break;

            case 107: // 'k'
                k = 135;
                break;

            case 108: // 'l'
                k = 108;
                break;

            case 109: // 'm'
                k = 28;
                break;

            case 110: // 'n'
                k = 92;
                break;

            case 111: // 'o'
                k = 247;
                break;

            case 112: // 'p'
                k = 175;
                break;

            case 113: // 'q'
                k = 111;
                break;

            case 114: // 'r'
                k = 153;
                break;

            case 115: // 's'
                k = 54;
                break;

            case 116: // 't'
                k = 230;
                break;

            case 117: // 'u'
                k = 68;
                break;

            case 118: // 'v'
                k = 124;
                break;

            case 119: // 'w'
                k = 95;
                break;

            case 120: // 'x'
                k = 67;
                break;

            case 121: // 'y'
                k = 237;
                break;

            case 122: // 'z'
                k = 39;
                break;

            case 123: // '{'
                k = 35;
                break;

            case 124: // '|'
                k = 143;
                break;

            case 125: // '}'
                k = 57;
                break;

            case 126: // '~'
                k = 195;
                break;

            case 127: // '\177'
                k = 94;
                break;

            case 128: // '\200'
                k = 152;
                break;

            case 129: // '\201'
                k = 77;
                break;

            case 130: // '\202'
                k = 176;
                break;

            case 131: // '\203'
                k = 58;
                break;

            case 132: // '\204'
                k = 171;
                break;

            case 133: // '\205'
                k = 2;
                break;

            case 134: // '\206'
                k = 218;
                break;

            case 135: // '\207'
                k = 3;
                break;

            case 136: // '\210'
                k = 144;
                break;

            case 137: // '\211'
                k = 182;
                break;

            case 138: // '\212'
                k = 222;
                break;

            case 139: // '\213'
                k = 106;
                break;

            case 140: // '\214'
                k = 103;
                break;

            case 141: // '\215'
                k = 235;
                break;

            case 142: // '\216'
                k = 165;
                break;

            case 143: // '\217'
                k = 216;
                break;

            case 144: // '\220'
                k = 196;
                break;

            case 145: // '\221'
                k = 34;
                break;

            case 146: // '\222'
                k = 236;
                break;

            case 147: // '\223'
                k = 45;
                break;

            case 148: // '\224'
                k = 20;
                break;

            case 149: // '\225'
                k = 128;
                break;

            case 150: // '\226'
                k = 48;
                break;

            case 151: // '\227'
                k = 55;
                break;

            case 152: // '\230'
                k = 192;
                break;

            case 153: // '\231'
                k = 205;
                break;

            case 154: // '\232'
                k = 116;
                break;

            case 155: // '\233'
                k = 215;
                break;

            case 156: // '\234'
                k = 59;
                break;

            case 157: // '\235'
                k = 158;
                break;

            case 158: // '\236'
                k = 99;
                break;

            case 159: // '\237'
                k = 166;
                break;

            case 160: // '\240'
                k = 37;
                break;

            case 161: // '\241'
                k = 121;
                break;

            case 162: // '\242'
                k = 172;
                break;

            case 163: // '\243'
                k = 122;
                break;

            case 164: // '\244'
                k = 239;
                break;

            case 165: // '\245'
                k = 40;
                break;

            case 166: // '\246'
                k = 6;
                break;

            case 167: // '\247'
                k = 42;
                break;

            case 168: // '\250'
                k = 18;
                break;

            case 169: // '\251'
                k = 49;
                break;

            case 170: // '\252'
                k = 190;
                break;

            case 171: // '\253'
                k = 243;
                break;

            case 172: // '\254'
                k = 81;
                break;

            case 173: // '\255'
                k = 19;
                break;

            case 174: // '\256'
                k = 44;
                break;

            case 175: // '\257'
                k = 221;
                break;

            case 176: // '\260'
                k = 31;
                break;

            case 177: // '\261'
                k = 140;
                break;

            case 178: // '\262'
                k = 4;
                break;

            case 179: // '\263'
                k = 70;
                break;

            case 180: // '\264'
                k = 90;
                break;

            case 181: // '\265'
                k = 137;
                break;

            case 182: // '\266'
                k = 157;
                break;

            case 183: // '\267'
                k = 249;
                break;

            case 184: // '\270'
                k = 240;
                break;

            case 185: // '\271'
                k = 51;
                break;

            case 186: // '\272'
                k = 50;
                break;

            case 187: // '\273'
                k = 64;
                break;

            case 188: // '\274'
                k = 248;
                break;

            case 189: // '\275'
                k = 41;
                break;

            case 190: // '\276'
                k = 232;
                break;

            case 191: // '\277'
                k = 169;
                break;

            case 192: // '\300'
                k = 168;
                break;

            case 193: // '\301'
                k = 27;
                break;

            case 194: // '\302'
                k = 170;
                break;

            case 195: // '\303'
                k = 104;
                break;

            case 196: // '\304'
                k = 52;
                break;

            case 197: // '\305'
                k = 149;
                break;

            case 198: // '\306'
                k = 180;
                break;

            case 199: // '\307'
                k = 200;
                break;

            case 200: // '\310'
                k = 254;
                break;

            case 201: // '\311'
                k = 164;
                break;

            case 202: // '\312'
                k = 173;
                break;

            case 203: // '\313'
                k = 120;
                break;

            case 204: // '\314'
                k = 65;
                break;

            case 205: // '\315'
                k = 167;
                break;

            case 206: // '\316'
                k = 223;
                break;

            case 207: // '\317'
                k = 88;
                break;

            case 208: // '\320'
                k = 132;
                break;

            case 209: // '\321'
                k = 178;
                break;

            case 210: // '\322'
                k = 91;
                break;

            case 211: // '\323'
                k = 66;
                break;

            case 212: // '\324'
                k = 47;
                break;

            case 213: // '\325'
                k = 233;
                break;

            case 214: // '\326'
                k = 253;
                break;

            case 215: // '\327'
                k = 189;
                break;

            case 216: // '\330'
                k = 131;
                break;

            case 217: // '\331'
                k = 150;
                break;

            case 218: // '\332'
                k = 224;
                break;

            case 219: // '\333'
                k = 53;
                break;

            case 220: // '\334'
                k = 255;
                break;

            case 221: // '\335'
                k = 96;
                break;

            case 222: // '\336'
                k = 159;
                break;

            case 223: // '\337'
                k = 5;
                break;

            case 224: // '\340'
                k = 145;
                break;

            case 225: // '\341'
                k = 146;
                break;

            case 226: // '\342'
                k = 241;
                break;

            case 227: // '\343'
                k = 86;
                break;

            case 228: // '\344'
                k = 185;
                break;

            case 229: // '\345'
                k = 80;
                break;

            case 230: // '\346'
                k = 148;
                break;

            case 231: // '\347'
                k = 242;
                break;

            case 232: // '\350'
                k = 202;
                break;

            case 233: // '\351'
                k = 76;
                break;

            case 234: // '\352'
                k = 198;
                break;

            case 235: // '\353'
                k = 139;
                break;

            case 236: // '\354'
                k = 114;
                break;

            case 237: // '\355'
                k = 110;
                break;

            case 238: // '\356'
                k = 138;
                break;

            case 239: // '\357'
                k = 183;
                break;

            case 240: // '\360'
                k = 125;
                break;

            case 241: // '\361'
                k = 184;
                break;

            case 242: // '\362'
                k = 162;
                break;

            case 243: // '\363'
                k = 89;
                break;

            case 244: // '\364'
                k = 24;
                break;

            case 245: // '\365'
                k = 17;
                break;

            case 246: // '\366'
                k = 197;
                break;

            case 247: // '\367'
                k = 115;
                break;

            case 248: // '\370'
                k = 141;
                break;

            case 249: // '\371'
                k = 85;
                break;

            case 250: // '\372'
                k = 73;
                break;

            case 251: // '\373'
                k = 204;
                break;

            case 252: // '\374'
                k = 214;
                break;

            case 253: // '\375'
                k = 36;
                break;

            case 254: // '\376'
                k = 174;
                break;

            default:
                // The mask limits the switch value to 0 through 255, and every value but 255 has
                // its own case, so only 255 arrives here.
                k = 226;
                break;
            }
            // The caller's key and seed are combined, and their low and second bytes then feed
            // separate running keys for even and odd positions.
            int mixed = key ^ seed;
            // Subtraction wraps into 0..255; for example, mixed 0x1234 with k 0x40 gives evenKey
            // 0x34 - 0x40 = -12, so 244, and oddKey 0x12 - 0x40 = -46, so 210.
            int evenKey = (mixed & 0xff) - k;
            if(evenKey < 0)
                evenKey += 256;
            int oddKey = ((mixed & 0xffff) >>> 8) - k;
            if(oddKey < 0)
                oddKey += 256;
            // Even and odd positions are decoded as two independent streams, each with its own
            // running key.
            for(int j = 0; j < encryptedStr.length; j++)
                if(j % 2 == 0)
                {
                    encryptedStr[j] = (char)(encryptedStr[j] ^ evenKey);
                    // The key is rotated right by three within eight bits; for example, 0x01
                    // becomes 0x20.
                    evenKey = (evenKey >>> 3 | evenKey << 5) & 0xff;
                    // The rotated key is then XORed with the character just decoded, so every
                    // later character at the same parity depends on all earlier ones.
                    evenKey = (evenKey ^ encryptedStr[j]) & 0xff;
                } else
                {
                    encryptedStr[j] = (char)(encryptedStr[j] ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) & 0xff;
                    oddKey = (oddKey ^ encryptedStr[j]) & 0xff;
                }

            // The decoded form is stored per slot, so each slot is decoded once and later calls
            // with the same slot return the cached string whatever key they pass.
            decryptedCache[slot] = (new String(encryptedStr)).intern();
        }
        return decryptedCache[slot];
    }

    /**
     * Declaring T as the thrown type lets any Throwable, checked ones included, leave without
     * being declared or wrapped; callers write "throw rethrow(t)" only to satisfy the compiler's
     * flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T  {
        // The unchecked cast is erased at runtime, so the exact original Throwable object is
        // thrown.
        throw (T) throwable;
    }
}
