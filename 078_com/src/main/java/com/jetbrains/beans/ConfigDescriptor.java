/*
 * Builds an immutable descriptor holding four strings and a list of entries from a list of DOM
 * nodes. parseDescriptor walks sibling nodes and matches each element's tag name,
 * case-insensitively, against strings from a table kept by this class. On a match it fills one
 * field with the result of a static Method invoked by reflection; parseEntries builds the entry
 * list from child elements in the same way. decodeString turns the table, which the static
 * initializer loads, into plain strings on first use and caches them. Every method passes whatever
 * it catches through rethrow, so checked throwables leave without being declared.
 */
package com.jetbrains.beans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Only parseDescriptor creates instances, because the constructor is private, and no method here
 * changes a field after construction.
 */
public class ConfigDescriptor {
    private final String name;
    private final String version;
    private final String vendor;
    private final String url;
    /**
     * Holds the read-only view built in the constructor, so callers of the instance cannot add or
     * remove entries through this reference.
     */
    private final List<ConfigEntry> entries;
    /**
     * Filled once by the static initializer with one masked string per chunk; decodeString reads
     * it by slot and never changes it.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings; a null slot means that entry has not yet been decoded.
     */
    private static final String[] decodedStrings;

    // Unmasks the packed string table; each chunk after the first is prefixed by its length.
    static {
        // Fixed at fifteen slots, so the two passes below together may yield at most fifteen
        // chunks before count runs past the array.
        String[] strings = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk of the first pass has a length of eight characters; every later chunk
        // takes its length from the character just before it.
        char chunkLength = '\b';
        // Starts at -1 because the ++index at the top of the loop runs before each substring, so
        // the first chunk begins at position 0.
        int index = -1;
        boolean lastPart = false;

        while(true) {
            ++index;
            // After the first chunk, the ++index above steps over the length character, so the
            // chunk starts just after it.
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int position = 0;

            do {
                int mask;
                // The mask depends on the position within the chunk modulo 7, so it repeats every
                // seven characters; for example, position 8 gives 8 % 7 = 1 and uses mask 15.
                switch(position % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 115;
                    break;
                default:
                    mask = 95;
                }

                // Each character is XORed with 50 combined with the position's mask, and the
                // result replaces that character in the same array.
                chars[position] = (char)(chars[position] ^ (50 ^ mask));
                ++position;
            } while(position < chars.length);

            // Interning makes equal decoded values share one String instance; count advances once
            // per chunk across both passes.
            strings[count++] = (new String(chars)).intern();
            // Moves the index to the end of the chunk just read; if data is left, the character
            // there gives the next chunk's length and the loop reads again.
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }

            // Ends the loop only after the second data string is used up, so the loop makes
            // exactly two passes.
            if (lastPart) {
                break;
            }

            // Restarts the same loop on a second data string whose first chunk is 37 characters
            // long, with lastPart set so that its end stops the loop.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '%';
            index = -1;
            lastPart = true;
        }

        // Only the masked forms are kept here; decodeString applies a second, key-dependent step
        // when a slot is first requested.
        encryptedStrings = strings;
        decodedStrings = new String[15];
    }

    private ConfigDescriptor(String name, String version, String vendor, String url, List<ConfigEntry> entries) {
        this.name = name;
        this.version = version;
        this.vendor = vendor;
        this.url = url;
        // Collections.unmodifiableList returns a view, not a copy, so later changes to the
        // passed-in list would show through this field.
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Builds the entry list from the child nodes of one element; the key both selects which table
     * strings are compared and steers the branches below.
     */
    private static List parseEntries(long key, NodeList nodes) {
        try {
            // A non-null result stops the loop at the first node, so the method then returns an
            // empty list.
            String[] flags = FeatureFlags.getFlags();
            List entries = new ArrayList();
            int i = 0;

            while(i < nodes.getLength()) {
                Node node = nodes.item(i);
                if (flags != null) {
                    break;
                }

                if (node instanceof Element) {
                    Element element = (Element) node;
                    // Only elements whose tag name equals, ignoring case, the table string at this
                    // slot count as entries; text nodes and other elements are skipped by the ++i
                    // at the end.
                    if (decodeString(759026370 + 11570, -759026370 - -18608, (int) key).equalsIgnoreCase(element.getTagName())) {
                        // Under the DOM standard, getAttribute returns an empty string rather than
                        // null when the attribute is absent.
                        String attribute = element.getAttribute(decodeString(759026370 + 11571, 759026370 - 9161, (int) key));
                        String value;
                        if (attribute == null) {
                            value = element.getAttribute(decodeString(759026370 + 11572, -759026370 - 329, (int) key));
                        } else if (key < 0L) {
                            value = attribute;
                        } else if (attribute.isEmpty() || Boolean.parseBoolean(attribute)) {
                            value = element.getAttribute(decodeString(759026370 + 11572, -759026370 - 329, (int) key));
                        } else {
                            ++i;
                            continue;
                        }

                        // Read before the key check below, so the attribute is fetched for every
                        // matching element, even those the key then keeps from the list.
                        String detail = element.getAttribute(decodeString(759026370 + 11573, -759026370 - -18141, (int) key));
                        if (key <= 0L) {
                            // a non-positive key never advances past this node
                            continue;
                        }

                        // The entry takes the chosen value first, two more attributes read from
                        // other table slots next, and the detail attribute last, in the order
                        // ConfigEntry's constructor receives them.
                        if (value != null && detail != null) {
                            entries.add(new ConfigEntry(value, element.getAttribute(decodeString(759026370 + 11566, 759026370 + 9879, (int) key)), element.getAttribute(decodeString(759026370 + 11567, -759026370 - -18665, (int) key)), detail));
                        }
                    }
                }

                ++i;
            }

            return entries;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Positive key, no flags: each node is examined once, and name, version, vendor and url must
     * all end up non-null; a null one raises an Exception whose message comes from the string
     * table. The first null in that order, starting with name, decides which message is used.
     */
    public static ConfigDescriptor parseDescriptor(NodeList nodes, long key) throws Exception {
        try {
            // Two derived keys are passed to p.a: textKey for elements handled as single values,
            // and entriesKey for the child list of the element that supplies the entries.
            long textKey = key ^ 0x78c5bc831b9aL;
            long entriesKey = key ^ 0x2f0562b4a594L;
            // When this is non-null and the key is non-negative, the loop breaks out before
            // reading any element, and the checks after it then run with no fields set.
            String[] flags = FeatureFlags.getFlags();
            String name = null;
            String version = null;
            String vendor = null;
            String url = null;
            List entries = Collections.emptyList();
            int i = 0;
            String current;

            // The nested labeled blocks form a chain of null checks: current holds the field being
            // checked, and each break skips to the step that moves current on to the next field.
            firstChecks: {
                versionTaken: {
                    nameOk: {
                        while(i < nodes.getLength()) {
                            Node node = nodes.item(i);
                            if (key >= 0L && flags != null) {
                                break nameOk;
                            }

                            if (key <= 0L) {
                                if (flags == null) {
                                    // a non-positive key never advances past this node
                                    continue;
                                }

                                break;
                            }

                            if (node instanceof Element) {
                                Element element = (Element) node;
                                String tagName = element.getTagName();
                                // Tags are compared case-insensitively against five table strings
                                // in turn; if several elements share a tag, the last one read sets
                                // the field.
                                if (decodeString(1334423670 - 22032, -1334423670 - -(char) -27055, (int) key).equalsIgnoreCase(tagName)) {
                                    // The same Method lookup, with the same constant, is used for
                                    // all four single-value tags; only the field that receives the
                                    // result differs.
                                    Object[] args = com.jetbrains.codeWithMe.model.p.a(textKey, element);
                                    Method method = com.jetbrains.codeWithMe.model.p.d(6779503744945005048L, key);
                                    try {
                                        // The Method is invoked with a null target, so it must be
                                        // static, and its result is cast to String.
                                        name = (String) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        // Unwrapping the reflection wrapper lets the invoked
                                        // method's own throwable reach the outer catch, which
                                        // passes it on unchanged.
                                        throw e.getTargetException();
                                    }
                                } else if (decodeString(1334423670 - 22031, 1334423670 - 17342, (int) key).equalsIgnoreCase(tagName)) {
                                    Object[] args = com.jetbrains.codeWithMe.model.p.a(textKey, element);
                                    Method method = com.jetbrains.codeWithMe.model.p.d(6779503744945005048L, key);
                                    try {
                                        version = (String) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else if (decodeString(1334423670 - 22030, 1334423670 - 20907, (int) key).equalsIgnoreCase(tagName)) {
                                    Object[] args = com.jetbrains.codeWithMe.model.p.a(textKey, element);
                                    Method method = com.jetbrains.codeWithMe.model.p.d(6779503744945005048L, key);
                                    try {
                                        vendor = (String) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else if (decodeString(1334423670 - 22029, 1334423670 - (char) -23119, (int) key).equalsIgnoreCase(tagName)) {
                                    Object[] args = com.jetbrains.codeWithMe.model.p.a(textKey, element);
                                    Method method = com.jetbrains.codeWithMe.model.p.d(6779503744945005048L, key);
                                    try {
                                        url = (String) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else if (decodeString(1334423670 - 22028, 1334423670 - (char) -28763, (int) key).equalsIgnoreCase(tagName)) {
                                    // The entries tag is the only one whose child nodes, and not
                                    // the element, are passed on, together with entriesKey.
                                    Object[] args = com.jetbrains.codeWithMe.model.p.a(entriesKey, element.getChildNodes());
                                    Method method = com.jetbrains.codeWithMe.model.p.d(6779171547804643713L, key);
                                    try {
                                        // Replaces the empty list set before the loop; if no
                                        // entries tag is present, the descriptor keeps
                                        // Collections.emptyList().
                                        entries = (List) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }

                            ++i;
                        }

                        // From here current carries the field under check: name first, then
                        // version, vendor and finally url.
                        current = name;
                        if (key <= 0L) {
                            break firstChecks;
                        }

                        if (flags != null) {
                            break versionTaken;
                        }

                        // With a positive key and no flags, a non-null name moves on to check
                        // version; a null name throws just below.
                        if (current != null) {
                            break nameOk;
                        }

                        // passThrough returns its argument unchanged, so the new Exception is
                        // thrown here and then handed to rethrow by the catch at the end.
                        throw passThrough(new Exception(decodeString(1334423670 - 22027, -1334423670 - -20952, (int) key)));
                    }

                    // Reached once name has passed; the version value goes into current for the
                    // check in lastChecks.
                    current = version;
                }
            }

            lastChecks: {
                vendorStep: {
                    vendorTaken: {
                        versionOk: {
                            // A negative key skips the version and vendor checks and goes straight
                            // to the flags test below.
                            if (key < 0L) {
                                break vendorStep;
                            }

                            if (flags != null) {
                                break vendorTaken;
                            }

                            // Non-null version moves on to vendor; a null version throws with the
                            // next table message.
                            if (current != null) {
                                break versionOk;
                            }

                            throw passThrough(new Exception(decodeString(1334423670 - 22026, -1334423670 - -(char) -29886, (int) key)));
                        }

                        // Vendor becomes the value under check once version has passed.
                        current = vendor;
                    }

                    if (key < 0L) {
                        break lastChecks;
                    }
                }

                if (flags != null) {
                    break lastChecks;
                }

                // Non-null vendor passes, and url becomes the last value checked, by the test just
                // after this block.
                if (current != null) {
                    current = url;
                    break lastChecks;
                }

                throw passThrough(new Exception(decodeString(1334423670 - 22025, -1334423670 - -31534, (int) key)));
            }

            // Final check, which with a positive key and no flags applies to url; a null here
            // throws with yet another table message.
            if (current == null) {
                throw passThrough(new Exception(decodeString(1334423670 - 22024, -1334423670 - -(char) -29844, (int) key)));
            }

            // The descriptor gets exactly the values read from the nodes, with no trimming or
            // defaults beyond the empty entry list.
            return new ConfigDescriptor(name, version, vendor, url, entries);
        } catch (Throwable thrown) {
            // rethrow always throws, so the throw keyword here only satisfies the compiler's need
            // for a statement that cannot complete normally.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the value of the element's first child, trimmed, as one string; the key parameter is
     * not read.
     */
    private static String readText(long key, Element element) {
        try {
            String[] flags = FeatureFlags.getFlags();
            Node firstChild = element.getFirstChild();
            // Only the first child is read, so text split across several child nodes yields just
            // the first part; when flags are null and there is no child, the result is null.
            String text = flags == null && firstChild == null ? null : firstChild.getNodeValue();
            if (flags != null) {
                return text;
            }

            // Trimming removes leading and trailing whitespace, so text like "  1.0 \n" comes back
            // as "1.0".
            return text != null ? text.trim() : null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getVendor(long key) {
        try {
            // Returns the result of calling get(this) on what p.c gives for this constant and key,
            // cast to String; each getter differs only in the constant, and the entries getter
            // also casts differently.
            return (String) com.jetbrains.codeWithMe.model.p.c(-5475456250504293550L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getName(long key) {
        try {
            return (String) com.jetbrains.codeWithMe.model.p.c(-568146407055242853L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getUrl(long key, char c) {
        try {
            // Packs the key and the character into one long: the key is shifted 16 bits left and
            // the low 16 bits hold the character's code, so key 1 with 'A' gives 65536 | 65 =
            // 65601.
            return (String) com.jetbrains.codeWithMe.model.p.c(3403006183520375383L, key << 16 | (long) c << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getVersion(long key) {
        try {
            return (String) com.jetbrains.codeWithMe.model.p.c(-8446741704818978182L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List getEntries(long key) {
        try {
            // Cast to a raw List; whatever get(this) returns is passed through without a copy.
            return (List) com.jetbrains.codeWithMe.model.p.c(-264015791687732536L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged; callers wrap new exceptions in it and throw the result.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int index, int seed, int key) {
        // The slot comes from index XOR key XOR 365, cut to 16 bits; callers must pass values that
        // combine to a slot from 0 to 14, or the array access below fails.
        int slot = (index ^ key ^ 365) & '\uffff';
        // Each slot is decoded at most once per successful call; later calls with the same slot
        // return the cached string, whatever seed they pass.
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The low byte of the masked string's first character picks an offset from a fixed
            // 256-way table, and both rolling keys below start from that offset.
            switch(chars[0] & 255) {
            case 0:
                offset = 152;
                break;
            case 1:
                offset = 196;
                break;
            case 2:
                offset = 249;
                break;
            case 3:
                offset = 6;
                break;
            case 4:
                offset = 67;
                break;
            case 5:
                offset = 85;
                break;
            case 6:
                offset = 97;
                break;
            case 7:
                offset = 90;
                break;
            case 8:
                offset = 168;
                break;
            case 9:
                offset = 91;
                break;
            case 10:
                offset = 158;
                break;
            case 11:
                offset = 161;
                break;
            case 12:
                offset = 211;
                break;
            case 13:
                offset = 41;
                break;
            case 14:
                offset = 101;
                break;
            case 15:
                offset = 233;
                break;
            case 16:
                offset = 175;
                break;
            case 17:
                offset = 24;
                break;
            case 18:
                offset = 228;
                break;
            case 19:
                offset = 31;
                break;
            case 20:
                offset = 253;
                break;
            case 21:
                offset = 215;
                break;
            case 22:
                offset = 22;
                break;
            case 23:
                offset = 174;
                break;
            case 24:
                offset = 28;
                break;
            case 25:
                offset = 115;
                break;
            case 26:
                offset = 117;
                break;
            case 27:
                offset = 52;
                break;
            case 28:
                offset = 206;
                break;
            case 29:
                offset = 162;
                break;
            case 30:
                offset = 193;
                break;
            case 31:
                offset = 179;
                break;
            case 32:
                offset = 34;
                break;
            case 33:
                offset = 38;
                break;
            case 34:
                offset = 23;
                break;
            case 35:
                offset = 214;
                break;
            case 36:
                offset = 183;
                break;
            case 37:
                offset = 237;
                break;
            case 38:
                offset = 95;
                break;
            case 39:
                offset = 59;
                break;
            case 40:
                offset = 64;
                break;
            case 41:
                offset = 105;
                break;
            case 42:
                offset = 218;
                break;
            case 43:
                offset = 251;
                break;
            case 44:
                offset = 58;
                break;
            case 45:
                offset = 27;
                break;
            case 46:
                offset = 121;
                break;
            case 47:
                offset = 223;
                break;
            case 48:
                offset = 213;
                break;
            case 49:
                offset = 129;
                break;
            case 50:
                offset = 84;
                break;
            case 51:
                offset = 26;
                break;
            case 52:
                offset = 33;
                break;
            case 53:
                offset = 217;
                break;
            case 54:
                offset = 29;
                break;
            case 55:
                offset = 122;
                break;
            case 56:
                offset = 246;
                break;
            case 57:
                offset = 93;
                break;
            case 58:
                offset = 32;
                break;
            case 59:
                offset = 131;
                break;
            case 60:
                offset = 173;
                break;
            case 61:
                offset = 107;
                break;
            case 62:
                offset = 79;
                break;
            case 63:
                offset = 30;
                break;
            case 64:
                offset = 254;
                break;
            case 65:
                offset = 236;
                break;
            case 66:
                offset = 12;
                break;
            case 67:
                offset = 194;
                break;
            case 68:
                offset = 177;
                break;
            case 69:
                offset = 148;
                break;
            case 70:
                offset = 113;
                break;
            case 71:
                offset = 127;
                break;
            case 72:
                offset = 250;
                break;
            case 73:
                offset = 61;
                break;
            case 74:
                offset = 16;
                break;
            case 75:
                offset = 138;
                break;
            case 76:
                offset = 66;
                break;
            case 77:
                offset = 216;
                break;
            case 78:
                offset = 180;
                break;
            case 79:
                offset = 63;
                break;
            case 80:
                offset = 124;
                break;
            case 81:
                offset = 49;
                break;
            case 82:
                offset = 255;
                break;
            case 83:
                offset = 137;
                break;
            case 84:
                offset = 114;
                break;
            case 85:
                offset = 72;
                break;
            case 86:
                offset = 70;
                break;
            case 87:
                offset = 181;
                break;
            case 88:
                offset = 135;
                break;
            case 89:
                offset = 139;
                break;
            case 90:
                offset = 167;
                break;
            case 91:
                offset = 190;
                break;
            case 92:
                offset = 80;
                break;
            case 93:
                offset = 136;
                break;
            case 94:
                offset = 36;
                break;
            case 95:
                offset = 203;
                break;
            case 96:
                offset = 208;
                break;
            case 97:
                offset = 212;
                break;
            case 98:
                offset = 224;
                break;
            case 99:
                offset = 178;
                break;
            case 100:
                offset = 199;
                break;
            case 101:
                offset = 123;
                break;
            case 102:
                offset = 25;
                break;
            case 103:
                offset = 47;
                break;
            case 104:
                offset = 88;
                break;
            case 105:
                offset = 222;
                break;
            case 106:
                offset = 94;
                break;
            case 107:
                offset = 160;
                break;
            case 108:
                offset = 241;
                break;
            case 109:
                offset = 171;
                break;
            case 110:
                offset = 170;
                break;
            case 111:
                offset = 149;
                break;
            case 112:
                offset = 125;
                break;
            case 113:
                offset = 133;
                break;
            case 114:
                offset = 82;
                break;
            case 115:
                offset = 240;
                break;
            case 116:
                offset = 147;
                break;
            case 117:
                offset = 244;
                break;
            case 118:
                offset = 102;
                break;
            case 119:
                offset = 219;
                break;
            case 120:
                offset = 116;
                break;
            case 121:
                offset = 96;
                break;
            case 122:
                offset = 176;
                break;
            case 123:
                offset = 15;
                break;
            case 124:
                offset = 209;
                break;
            case 125:
                offset = 252;
                break;
            case 126:
                offset = 54;
                break;
            case 127:
                offset = 118;
                break;
            case 128:
                offset = 9;
                break;
            case 129:
                offset = 248;
                break;
            case 130:
                offset = 245;
                break;
            case 131:
                offset = 220;
                break;
            case 132:
                offset = 202;
                break;
            case 133:
                offset = 98;
                break;
            case 134:
                offset = 243;
                break;
            case 135:
                offset = 126;
                break;
            case 136:
                offset = 207;
                break;
            case 137:
                offset = 188;
                break;
            case 138:
                offset = 166;
                break;
            case 139:
                offset = 150;
                break;
            case 140:
                offset = 87;
                break;
            case 141:
                offset = 119;
                break;
            case 142:
                offset = 106;
                break;
            case 143:
                offset = 144;
                break;
            case 144:
                offset = 51;
                break;
            case 145:
                offset = 71;
                break;
            case 146:
                offset = 197;
                break;
            case 147:
                offset = 1;
                break;
            case 148:
                offset = 172;
                break;
            case 149:
                offset = 227;
                break;
            case 150:
                offset = 78;
                break;
            case 151:
                offset = 17;
                break;
            case 152:
                offset = 10;
                break;
            case 153:
                offset = 73;
                break;
            case 154:
                offset = 4;
                break;
            case 155:
                offset = 68;
                break;
            case 156:
                offset = 75;
                break;
            case 157:
                offset = 35;
                break;
            case 158:
                offset = 143;
                break;
            case 159:
                offset = 112;
                break;
            case 160:
                offset = 74;
                break;
            case 161:
                offset = 56;
                break;
            case 162:
                offset = 39;
                break;
            case 163:
                offset = 99;
                break;
            case 164:
                offset = 186;
                break;
            case 165:
                offset = 5;
                break;
            case 166:
                offset = 154;
                break;
            case 167:
                offset = 184;
                break;
            case 168:
                offset = 0;
                break;
            case 169:
                offset = 145;
                break;
            case 170:
                offset = 182;
                break;
            case 171:
                offset = 60;
                break;
            case 172:
                offset = 198;
                break;
            case 173:
                offset = 155;
                break;
            case 174:
                offset = 69;
                break;
            case 175:
                offset = 83;
                break;
            case 176:
                offset = 204;
                break;
            case 177:
                offset = 62;
                break;
            case 178:
                offset = 195;
                break;
            case 179:
                offset = 134;
                break;
            case 180:
                offset = 3;
                break;
            case 181:
                offset = 120;
                break;
            case 182:
                offset = 100;
                break;
            case 183:
                offset = 201;
                break;
            case 184:
                offset = 238;
                break;
            case 185:
                offset = 19;
                break;
            case 186:
                offset = 42;
                break;
            case 187:
                offset = 163;
                break;
            case 188:
                offset = 111;
                break;
            case 189:
                offset = 142;
                break;
            case 190:
                offset = 187;
                break;
            case 191:
                offset = 205;
                break;
            case 192:
                offset = 18;
                break;
            case 193:
                offset = 169;
                break;
            case 194:
                offset = 165;
                break;
            case 195:
                offset = 13;
                break;
            case 196:
                offset = 92;
                break;
            case 197:
                offset = 130;
                break;
            case 198:
                offset = 103;
                break;
            case 199:
                offset = 86;
                break;
            case 200:
                offset = 46;
                break;
            case 201:
                offset = 191;
                break;
            case 202:
                offset = 132;
                break;
            case 203:
                offset = 37;
                break;
            case 204:
                offset = 242;
                break;
            case 205:
                offset = 140;
                break;
            case 206:
                offset = 231;
                break;
            case 207:
                offset = 7;
                break;
            case 208:
                offset = 189;
                break;
            case 209:
                offset = 109;
                break;
            case 210:
                offset = 55;
                break;
            case 211:
                offset = 200;
                break;
            case 212:
                offset = 230;
                break;
            case 213:
                offset = 153;
                break;
            case 214:
                offset = 151;
                break;
            case 215:
                offset = 157;
                break;
            case 216:
                offset = 50;
                break;
            case 217:
                offset = 11;
                break;
            case 218:
                offset = 128;
                break;
            case 219:
                offset = 225;
                break;
            case 220:
                offset = 48;
                break;
            case 221:
                offset = 232;
                break;
            case 222:
                offset = 89;
                break;
            case 223:
                offset = 247;
                break;
            case 224:
                offset = 146;
                break;
            case 225:
                offset = 65;
                break;
            case 226:
                offset = 234;
                break;
            case 227:
                offset = 43;
                break;
            case 228:
                offset = 229;
                break;
            case 229:
                offset = 53;
                break;
            case 230:
                offset = 44;
                break;
            case 231:
                offset = 192;
                break;
            case 232:
                offset = 159;
                break;
            case 233:
                offset = 77;
                break;
            case 234:
                offset = 226;
                break;
            case 235:
                offset = 76;
                break;
            case 236:
                offset = 20;
                break;
            case 237:
                offset = 239;
                break;
            case 238:
                offset = 81;
                break;
            case 239:
                offset = 235;
                break;
            case 240:
                offset = 141;
                break;
            case 241:
                offset = 57;
                break;
            case 242:
                offset = 185;
                break;
            case 243:
                offset = 108;
                break;
            case 244:
                offset = 40;
                break;
            case 245:
                offset = 14;
                break;
            case 246:
                offset = 156;
                break;
            case 247:
                offset = 210;
                break;
            case 248:
                offset = 221;
                break;
            case 249:
                offset = 8;
                break;
            case 250:
                offset = 110;
                break;
            case 251:
                offset = 104;
                break;
            case 252:
                offset = 45;
                break;
            case 253:
                offset = 164;
                break;
            case 254:
                offset = 2;
                break;
            default:
                offset = 21;
            }

            // The seed and key together supply two starting bytes: the low byte for characters at
            // even positions and the next byte for odd ones.
            int mixed = seed ^ key;
            // Subtracting the offset may go below zero, so 256 is added back to keep the key in
            // 0..255; for example, 10 - 30 gives -20, which becomes 236.
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Masking to 16 bits before shifting takes just the second-lowest byte of mixed, so
            // the sign of a negative int does not leak into this key.
            int oddKey = ((mixed & '\uffff') >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate keys that change as decoding goes on, so a given
            // character decodes differently depending on what came before it.
            for(int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ evenKey);
                    // The key is rotated right by 3 bits within a byte and XORed with the
                    // character just decoded; for example, key 1 rotates to 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char)(chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
                }
            }

            // Interned so that repeat lookups, and any equal string elsewhere, share one instance.
            decodedStrings[slot] = (new String(chars)).intern();
        }

        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is thrown as
     * is without being declared; the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
