/*
 * Builds a read-only config record from a DOM node list. parse walks the element nodes and matches
 * each tag name, ignoring case, against names decoded at run time. It fills name, type, value,
 * description and a list of ConfigAttribute children by calling methods it looks up by numeric id
 * and key. Two private helpers, never called directly here, read an element's trimmed text and
 * collect enabled entry elements. The getters also read fields by reflective lookup, and every
 * reflective failure is rethrown unchecked with its original type. Strings come from
 * decryptString, which decodes entries of a table built once in the static initializer and caches
 * them by index.
 */
package com.jetbrains.crypto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * Config node definition.
 */
public class ConfigNode {
    /**
     * Set only in the constructor and read back only through the reflective getters below; the
     * class has no setters.
     */
    private final String name;
    private final String type;
    private final String value;
    private final String description;
    /**
     * Empty when parse met no matching children element, because parse starts from
     * Collections.emptyList().
     */
    private final List<ConfigAttribute> children;

    /**
     * Config node constructor.
     *
     * @param name        name
     * @param type        type
     * @param value       value
     * @param description description
     * @param children    child attributes
     */
    private ConfigNode(String name, String type, String value, String description, List<ConfigAttribute> children) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.description = description;
        // Collections.unmodifiableList wraps without copying, so callers of getChildren cannot add
        // or remove entries; a null list from the reflective call in parse fails here with a
        // NullPointerException.
        this.children = Collections.unmodifiableList(children);
    }

    /**
     * Reads the child entries of a node. Invoked reflectively from {@link #parse(NodeList, long)}.
     */
    private static List<ConfigAttribute> readEntries(long key, NodeList nodes) {
        // The flag is read once per call; when it is non-null the loop leaves at its first node,
        // so the method returns an empty list.
        String s = ConfigConstants.getFlag();
        List<ConfigAttribute> entries = new ArrayList<>();
        // Entries are appended in document order, and the returned list keeps that order.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (s != null) {
                break;
            }
            // Text, comment and other non-element nodes between entries are skipped.
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            // Only elements whose tag equals the decoded name, ignoring case, become entries; the
            // (int) cast passes only the low 32 bits of key.
            if (!decryptString(-1836814980 - 7131, 1836814980 + 20291, (int) key).equalsIgnoreCase(element.getTagName())) {
                continue;
            }
            // DOM getAttribute returns an empty string for a missing attribute, so an entry
            // without this attribute stays enabled.
            String enabled = element.getAttribute(decryptString(-1836814980 - 7132, -1836814980 - 14032, (int) key));
            // a set attribute that does not parse as true disables the entry
            if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
                // For example "TRUE" passes because parseBoolean ignores case, while "false",
                // "yes" or "1" skip the entry.
                continue;
            }
            // The first and last attributes gate the entry; the two middle attributes are passed
            // on as read, empty or not.
            String firstValue = element.getAttribute(decryptString(-1836814980 - 7129, 1836814980 + 24337, (int) key));
            String lastValue = element.getAttribute(decryptString(-1836814980 - 7130, -1836814980 - 26937, (int) key));
            if (firstValue == null || lastValue == null) {
                continue;
            }
            // Arguments go in the order first value, two middle attributes, last value, which the
            // ConfigAttribute constructor must match.
            entries.add(new ConfigAttribute(
                    firstValue,
                    element.getAttribute(decryptString(-1836814980 - 7127, 1836814980 + 23768, (int) key)),
                    element.getAttribute(decryptString(-1836814980 - 7128, -1836814980 - 2542, (int) key)),
                    lastValue));
        }
        // Returns a mutable list; the ConfigNode constructor makes it read-only.
        return entries;
    }

    /**
     * Parses config node.
     *
     * @param nodeList node list
     * @param key      decoding key
     * @return parsed node
     */
    @SuppressWarnings("unchecked")
    public static ConfigNode parse(NodeList nodeList, long key) throws Exception {
        // Two keys are derived from the caller's key: keyAttr for reading single elements and
        // keyElem for reading the entry list. Each XOR constant fits in 48 bits, so the top 16
        // bits of key pass through unchanged.
        long keyAttr = key ^ 0x52563E584FC4L;
        long keyElem = key ^ 0x4FE06A49F51DL;
        String name, type, value, description;
        // Each field stays null until its tag is seen; if a tag repeats, the last occurrence wins.
        name = type = value = description = null;
        String s = ConfigConstants.getFlag();
        // Stays empty when the list has no children element.
        List<ConfigAttribute> children = Collections.emptyList();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // A non-null flag stops the scan before any node is read.
            if (s != null) {
                break;
            }
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            String elementName = element.getTagName();
            // All four scalar branches follow one pattern: build arguments from the element and
            // keyAttr, find the method by a fixed id and key, and invoke it statically with a null
            // receiver.
            if (decryptString(-120715470 - 25208, -120715470 + -(char) -32483, (int) key).equalsIgnoreCase(elementName)) {
                // The four scalar branches use the same method id, so one reader serves name,
                // type, value and description.
                Object[] args = CodeWithMeReflection.elementArguments(element, keyAttr);
                Method method = CodeWithMeReflection.findMethod(-2418647258243891948L, key);
                try {
                    name = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the caller sees the reader's own
                    // exception, checked or not, instead of InvocationTargetException.
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decryptString(-120715470 - 25207, -120715470 - 15245, (int) key).equalsIgnoreCase(elementName)) {
                Object[] args = CodeWithMeReflection.elementArguments(element, keyAttr);
                Method method = CodeWithMeReflection.findMethod(-2418647258243891948L, key);
                try {
                    type = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decryptString(-120715470 - 25214, -120715470 - 9274, (int) key).equalsIgnoreCase(elementName)) {
                Object[] args = CodeWithMeReflection.elementArguments(element, keyAttr);
                Method method = CodeWithMeReflection.findMethod(-2418647258243891948L, key);
                try {
                    value = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decryptString(-120715470 - 25213, 120715470 + 9489, (int) key).equalsIgnoreCase(elementName)) {
                Object[] args = CodeWithMeReflection.elementArguments(element, keyAttr);
                Method method = CodeWithMeReflection.findMethod(-2418647258243891948L, key);
                try {
                    description = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decryptString(-120715470 - 25212, -120715470 - 11256, (int) key).equalsIgnoreCase(elementName)) {
                // Unlike the scalar branches, arguments come from the element's child nodes and
                // keyElem, and a different method id is used; its result is cast unchecked to a
                // list of ConfigAttribute.
                Object[] args = CodeWithMeReflection.nodeListArguments(keyElem, element.getChildNodes());
                Method method = CodeWithMeReflection.findMethod(-2418456248031023407L, key);
                try {
                    children = (List<ConfigAttribute>) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            }
        }
        // Name, type and value are required only when the flag is null; each missing one raises an
        // Exception with its own decoded message.
        if (s == null && name == null) {
            throw new Exception(decryptString(-120715470 - 25211, -120715470 - 14941, (int) key));
        }
        if (s == null && type == null) {
            throw new Exception(decryptString(-120715470 - 25218, -120715470 - 8106, (int) key));
        }
        if (s == null && value == null) {
            throw new Exception(decryptString(-120715470 - 25217, 120715470 + 30067, (int) key));
        }
        // Description is required whether or not the flag is set.
        if (description == null) {
            throw new Exception(decryptString(-120715470 - 25216, 120715470 + 14603, (int) key));
        }
        // Children may be empty, but the four strings are non-null here whenever the flag was
        // null.
        return new ConfigNode(name, type, value, description, children);
    }

    /**
     * Reads the trimmed value of the element's first child. Invoked reflectively from
     * {@link #parse(NodeList, long)}.
     *
     * @param element element to read
     * @return text content or {@code null}
     */
    private static String readText(Element element, long key) {
        // A non-null flag makes the method return the raw node value without trimming.
        String s = ConfigConstants.getFlag();
        Node node = element.getFirstChild();
        String text;
        // An element with no child nodes, such as an empty tag, yields null.
        if (s == null && node == null) {
            text = null;
        } else {
            // For a text node getNodeValue returns its text; if the first child is an element, DOM
            // returns null.
            text = node.getNodeValue();
        }
        if (s != null) {
            return text;
        }
        // For example a first child holding "  8080\n" yields "8080"; text that is only whitespace
        // yields "".
        return text != null ? text.trim() : null;
    }

    /**
     * @return config item name
     */
    public String getName(long key) {
        try {
            // The field is located by the constant id and the caller's key; any failure, including
            // a wrong key, is rethrown unchanged and unchecked.
            return (String) CodeWithMeReflection.findField(-2681925937336459450L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * @return config item type
     */
    public String getType(long key) {
        try {
            // Same lookup as getName with a different field id.
            return (String) CodeWithMeReflection.findField(9135523755304941268L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * @return config item value
     */
    public String getValue(char keyHigh, int keyMiddle, int keyLow) {
        try {
            // The key is packed from three parts: keyHigh fills bits 48 to 63, all 32 bits of
            // keyMiddle fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For
            // example keyHigh 0x0001, keyMiddle 0x00020003 and keyLow 0x0004 give
            // 0x0001000200030004.
            return (String) CodeWithMeReflection.findField(5006663019767734238L,
                    (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * @return config item description
     */
    public String getDescription(long key) {
        try {
            // Same lookup as getName with its own field id.
            return (String) CodeWithMeReflection.findField(-425763466879164446L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * @return config item children
     */
    public List<ConfigAttribute> getChildren(char keyHigh, int keyMiddle, int keyLow) {
        try {
            // Packs the key as in getValue; the field's list comes back as the read-only view set
            // in the constructor.
            return (List<ConfigAttribute>) CodeWithMeReflection.findField(2711634129175534935L,
                    (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Because of erasure the cast to T is never checked, so any Throwable, checked or not, escapes
     * without a throws clause. The RuntimeException return type lets callers write throw
     * sneakyThrow(...) so the compiler treats the path as ending; the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Encoded strings filled by the static initializer; decryptString decodes them by index.
     */
    private static final String[] strings;
    /**
     * Decoded results, filled lazily, one slot per entry of strings.
     */
    private static final String[] cache;

    static {
        // Decodes up to 15 strings from two blocks. Within a block each string is a chunk, and the
        // character before each later chunk holds that chunk's length.
        String[] decryptedStrings = new String[15];
        int decryptedStringsIndex = 0;
        String src = "";
        int srcLength = src.length();
        int chunkSize = 8;
        // Starting at -1 lets the chunkStart++ below place the first chunk at 0; for each later
        // chunk the same step skips its length character.
        int chunkStart = -1;
        int salt = 72;
        boolean secondBlock = false;
        while (true) {
            chunkStart++;
            char[] data = src.substring(chunkStart, chunkStart + chunkSize).toCharArray();
            for (int i = 0; i < data.length; i++) {
                // Each character is XORed with the salt combined with one of seven constants,
                // cycling by position modulo 7, so characters 0 and 7 use the same mask.
                switch (i % 7) {
                    case 0:
                        data[i] ^= (salt ^ 1);
                        break;
                    case 1:
                        data[i] ^= (salt ^ 55);
                        break;
                    case 2:
                        data[i] ^= (salt ^ 114);
                        break;
                    case 3:
                        data[i] ^= (salt ^ 7);
                        break;
                    case 4:
                        data[i] ^= (salt ^ 68);
                        break;
                    case 5:
                        data[i] ^= (salt ^ 107);
                        break;
                    default:
                        data[i] ^= (salt ^ 19);
                }
            }
            // Strings are stored in decoding order; the array has room for 15 in total across both
            // blocks.
            decryptedStrings[decryptedStringsIndex++] = new String(data).intern();
            chunkStart += chunkSize;
            // chunkStart now points at the length character of the next chunk, if any remains.
            if (chunkStart < srcLength) {
                // each following chunk is prefixed by its length
                chunkSize = src.charAt(chunkStart);
                continue;
            }
            // After the second block is used up, decoding stops.
            if (secondBlock) {
                break;
            }
            // the remaining strings come from a second block with its own salt
            src = "";
            srcLength = src.length();
            // The second block starts with a 37-character chunk and uses salt 71 in place of 72.
            chunkSize = 37;
            chunkStart = -1;
            salt = 71;
            secondBlock = true;
        }
        strings = decryptedStrings;
        // Same size as strings, so each index that is decoded has a cache slot.
        cache = new String[15];
    }

    /**
     * Decodes a string
     *
     * @param id   string id
     * @param seed seed of the character masks
     * @param key  decoding key
     * @return decoded string
     */
    private static String decryptString(int id, int seed, int key) {
        // The slot index comes from id, key and a fixed constant; it must fall from 0 to 14, or
        // the array reads fail with ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0X7FB7) & 0XFFFF;
        // Each index is decoded at most once by a caller that finds the slot empty; later calls
        // return the cached string.
        if (ConfigNode.cache[index] == null) {
            char[] data = ConfigNode.strings[index].toCharArray();
            // The low byte of the first encoded character selects the offset k used for both
            // starting masks.
            int k = switch (data[0] & 0XFF) {
                case 0x00 -> 0x87;
                case 0x01 -> 0x86;
                case 0x02 -> 0x68;
                case 0x03 -> 0x2C;
                case 0x04 -> 0x45;
                case 0x05 -> 0xAA;
                case 0x06 -> 0xE0;
                case 0x07 -> 0xB7;
                case 0x08 -> 0xCB;
                case 0x09 -> 0x30;
                case 0x0A -> 0xB5;
                case 0x0B -> 0xBC;
                case 0x0C -> 0x48;
                case 0x0D -> 0x52;
                case 0x0E -> 0x26;
                case 0x0F -> 0xE4;
                case 0x10 -> 0xC6;
                case 0x11 -> 0xB4;
                case 0x12 -> 0x2B;
                case 0x13 -> 0x4E;
                case 0x14 -> 0x60;
                case 0x15 -> 0xB1;
                case 0x16 -> 0x7C;
                case 0x17 -> 0x41;
                case 0x18 -> 0xC9;
                case 0x19 -> 0x16;
                case 0x1A -> 0x9B;
                case 0x1B -> 0xEC;
                case 0x1C -> 0x00;
                case 0x1D -> 0xA0;
                case 0x1E -> 0x9A;
                case 0x1F -> 0x72;
                case 0x20 -> 0x4A;
                case 0x21 -> 0xF3;
                case 0x22 -> 0x25;
                case 0x23 -> 0xF8;
                case 0x24 -> 0x6A;
                case 0x25 -> 0x62;
                case 0x26 -> 0xAB;
                case 0x27 -> 0x81;
                case 0x28 -> 0x5B;
                case 0x29 -> 0x55;
                case 0x2A -> 0xA5;
                case 0x2B -> 0x03;
                case 0x2C -> 0x47;
                case 0x2D -> 0x9C;
                case 0x2E -> 0x10;
                case 0x2F -> 0xAF;
                case 0x30 -> 0xBE;
                case 0x31 -> 0x76;
                case 0x32 -> 0x1C;
                case 0x33 -> 0xA4;
                case 0x34 -> 0xA7;
                case 0x35 -> 0xDC;
                case 0x36 -> 0xB9;
                case 0x37 -> 0xFD;
                case 0x38 -> 0x84;
                case 0x39 -> 0x97;
                case 0x3A -> 0xCC;
                case 0x3B -> 0x5F;
                case 0x3C -> 0x6D;
                case 0x3D -> 0x0C;
                case 0x3E -> 0xDA;
                case 0x3F -> 0xE5;
                case 0x40 -> 0xE6;
                case 0x41 -> 0xB6;
                case 0x42 -> 0x5C;
                case 0x43 -> 0x0D;
                case 0x44 -> 0x07;
                case 0x45 -> 0xF4;
                case 0x46 -> 0xA1;
                case 0x47 -> 0x80;
                case 0x48 -> 0xB0;
                case 0x49 -> 0x67;
                case 0x4A -> 0xBF;
                case 0x4B -> 0x44;
                case 0x4C -> 0x11;
                case 0x4D -> 0xAE;
                case 0x4E -> 0xD2;
                case 0x4F -> 0x2D;
                case 0x50 -> 0x21;
                case 0x51 -> 0x51;
                case 0x52 -> 0xEA;
                case 0x53 -> 0xD6;
                case 0x54 -> 0xFF;
                case 0x55 -> 0x32;
                case 0x56 -> 0xA3;
                case 0x57 -> 0x9D;
                case 0x58 -> 0x40;
                case 0x59 -> 0xD0;
                case 0x5A -> 0x1E;
                case 0x5B -> 0x14;
                case 0x5C -> 0x7E;
                case 0x5D -> 0x54;
                case 0x5E -> 0xD3;
                case 0x5F -> 0xD7;
                case 0x60 -> 0x58;
                case 0x61 -> 0xFC;
                case 0x62 -> 0x53;
                case 0x63 -> 0x4F;
                case 0x64 -> 0x05;
                case 0x65 -> 0xEB;
                case 0x66 -> 0xD9;
                case 0x67 -> 0x7B;
                case 0x68 -> 0x22;
                case 0x69 -> 0x57;
                case 0x6A -> 0x36;
                case 0x6B -> 0x18;
                case 0x6C -> 0xF5;
                case 0x6D -> 0x63;
                case 0x6E -> 0xDD;
                case 0x6F -> 0x90;
                case 0x70 -> 0xEF;
                case 0x71 -> 0xC4;
                case 0x72 -> 0x8C;
                case 0x73 -> 0xCF;
                case 0x74 -> 0x1A;
                case 0x75 -> 0xC0;
                case 0x76 -> 0x74;
                case 0x77 -> 0x4C;
                case 0x78 -> 0x93;
                case 0x79 -> 0x24;
                case 0x7A -> 0xC3;
                case 0x7B -> 0x64;
                case 0x7C -> 0x59;
                case 0x7D -> 0xE2;
                case 0x7E -> 0x88;
                case 0x7F -> 0x02;
                case 0x80 -> 0xD8;
                case 0x81 -> 0x20;
                case 0x82 -> 0x28;
                case 0x83 -> 0xFA;
                case 0x84 -> 0x8E;
                case 0x85 -> 0x70;
                case 0x86 -> 0x43;
                case 0x87 -> 0xBB;
                case 0x88 -> 0xB3;
                case 0x89 -> 0x89;
                case 0x8A -> 0x0B;
                case 0x8B -> 0x17;
                case 0x8C -> 0xF7;
                case 0x8D -> 0xDE;
                case 0x8E -> 0xD1;
                case 0x8F -> 0x33;
                case 0x90 -> 0x12;
                case 0x91 -> 0xA6;
                case 0x92 -> 0xCD;
                case 0x93 -> 0x46;
                case 0x94 -> 0x71;
                case 0x95 -> 0x9F;
                case 0x96 -> 0x5E;
                case 0x97 -> 0x8F;
                case 0x98 -> 0xC8;
                case 0x99 -> 0x6F;
                case 0x9A -> 0xE7;
                case 0x9B -> 0x65;
                case 0x9C -> 0x83;
                case 0x9D -> 0x50;
                case 0x9E -> 0x99;
                case 0x9F -> 0x42;
                case 0xA0 -> 0xF0;
                case 0xA1 -> 0xCE;
                case 0xA2 -> 0x95;
                case 0xA3 -> 0x27;
                case 0xA4 -> 0x82;
                case 0xA5 -> 0x08;
                case 0xA6 -> 0xC2;
                case 0xA7 -> 0xD4;
                case 0xA8 -> 0xB2;
                case 0xA9 -> 0x01;
                case 0xAA -> 0x04;
                case 0xAB -> 0x5D;
                case 0xAC -> 0xA8;
                case 0xAD -> 0xF2;
                case 0xAE -> 0x09;
                case 0xAF -> 0xDB;
                case 0xB0 -> 0x7D;
                case 0xB1 -> 0x6C;
                case 0xB2 -> 0xC5;
                case 0xB3 -> 0xE3;
                case 0xB4 -> 0x13;
                case 0xB5 -> 0x29;
                case 0xB6 -> 0x06;
                case 0xB7 -> 0x56;
                case 0xB8 -> 0xB8;
                case 0xB9 -> 0xAC;
                case 0xBA -> 0x7A;
                case 0xBB -> 0x0E;
                case 0xBC -> 0xAD;
                case 0xBD -> 0x3F;
                case 0xBE -> 0x7F;
                case 0xBF -> 0x19;
                case 0xC0 -> 0xBD;
                case 0xC1 -> 0x98;
                case 0xC2 -> 0x0A;
                case 0xC3 -> 0x15;
                case 0xC4 -> 0xE8;
                case 0xC5 -> 0x2A;
                case 0xC6 -> 0x0F;
                case 0xC7 -> 0x1F;
                case 0xC8 -> 0x92;
                case 0xC9 -> 0x75;
                case 0xCA -> 0x3C;
                case 0xCB -> 0xA2;
                case 0xCC -> 0x85;
                case 0xCD -> 0x23;
                case 0xCE -> 0xF6;
                case 0xCF -> 0x4B;
                case 0xD0 -> 0x69;
                case 0xD1 -> 0x38;
                case 0xD2 -> 0xED;
                case 0xD3 -> 0xA9;
                case 0xD4 -> 0x3E;
                case 0xD5 -> 0x73;
                case 0xD6 -> 0x8B;
                case 0xD7 -> 0x34;
                case 0xD8 -> 0x1B;
                case 0xD9 -> 0xC7;
                case 0xDA -> 0x5A;
                case 0xDB -> 0x8D;
                case 0xDC -> 0x77;
                case 0xDD -> 0xDF;
                case 0xDE -> 0x61;
                case 0xDF -> 0xE9;
                case 0xE0 -> 0xFE;
                case 0xE1 -> 0x35;
                case 0xE2 -> 0x91;
                case 0xE3 -> 0x3B;
                case 0xE4 -> 0x31;
                case 0xE5 -> 0xF9;
                case 0xE6 -> 0x3A;
                case 0xE7 -> 0x1D;
                case 0xE8 -> 0xC1;
                case 0xE9 -> 0x8A;
                case 0xEA -> 0x2E;
                case 0xEB -> 0xBA;
                case 0xEC -> 0x66;
                case 0xED -> 0x39;
                case 0xEE -> 0x6E;
                case 0xEF -> 0xCA;
                case 0xF0 -> 0xFB;
                case 0xF1 -> 0x78;
                case 0xF2 -> 0x49;
                case 0xF3 -> 0xF1;
                case 0xF4 -> 0x79;
                case 0xF5 -> 0x4D;
                case 0xF6 -> 0x96;
                case 0xF7 -> 0x9E;
                case 0xF8 -> 0x37;
                case 0xF9 -> 0x3D;
                case 0xFA -> 0x94;
                case 0xFB -> 0xE1;
                case 0xFC -> 0x6B;
                case 0xFD -> 0xD5;
                case 0xFE -> 0x2F;
                default -> 0xEE; // 0xFF
            };
            // The starting even mask is the low byte of seed ^ key minus k, wrapped into 0 to 255.
            // For example, a low byte of 0x10 with k 0x20 gives -16, which wraps to 240.
            int low = ((seed ^ key) & 0XFF) - k;
            if (low < 0) {
                low = 256 + low;
            }
            // The starting odd mask uses the second byte of seed ^ key, reduced by k with the same
            // wrap.
            int high = ((seed ^ key) & 0XFFFF) >>> 8;
            high = high - k;
            if (high < 0) {
                high = 256 + high;
            }
            // even and odd characters use separate rolling masks
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ low);
                    // The mask is rotated right by 3 within 8 bits and mixed with the character
                    // just decoded, so each even character depends on the even characters before
                    // it.
                    low = ((low >>> 3 | low << 5) ^ data[i]) & 0XFF;
                } else {
                    data[i] = (char) (data[i] ^ high);
                    // Odd positions update their own mask the same way, independently of the even
                    // chain.
                    high = ((high >>> 3 | high << 5) ^ data[i]) & 0XFF;
                }
            }
            // Interning makes repeated lookups return the identical String instance.
            ConfigNode.cache[index] = new String(data).intern();
        }
        return ConfigNode.cache[index];
    }
}
