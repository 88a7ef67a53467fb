/*
 * Builds a descriptor from a list of DOM nodes. load walks the nodes and compares each element's
 * tag name, ignoring case, with names taken from an internal table through decodeString. It fills
 * four text values and an entry list by calling readers through ReflectionBridge, each with a key
 * derived from the caller's key. The text reader returns the value of the element's first child
 * node. The entry reader turns the attributes of matching child elements into ConfigEntry objects.
 * Getters also read fields through ReflectionBridge with a caller's key, and the loading, reading
 * and getter methods rethrow any failure unchanged through sneakyThrow.
 */
package com.jetbrains.beanaccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are created only by load through the private constructor, and all five fields are
 * final, so a descriptor's references do not change after construction.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class XmlDescriptor {
    private final String title;
    private final String version;
    private final String host;
    private final String path;
    // Either the Collections.emptyList default from load, when no entry-list element was seen, or
    // whatever the reflective entry reader returned, wrapped by the constructor.
    private final List<ConfigEntry> entries;

    private XmlDescriptor(String title,
                          String version,
                          String host,
                          String path,
                          List<ConfigEntry> entries) {
        this.title = title;
        this.version = version;
        this.host = host;
        this.path = path;
        // Collections.unmodifiableList wraps rather than copies, so callers reading the entries
        // field get a view that rejects add and remove.
        this.entries = Collections.unmodifiableList(entries);
    }

    // Invoked reflectively through ReflectionBridge; the key arrives split into three parts.
    private static List parseEntries(int keyHigh, NodeList nodes, byte keyByte, int keyLow) {
        try {
            // Rebuilds the 64-bit key from its three parts: bits 32–63 from keyHigh, bits 24–31
            // from keyByte, bits 0–23 from keyLow. For example, 0x1122334455667788 arrives as
            // keyHigh 0x11223344, keyByte 0x55 and keyLow 0x667788, and this expression restores
            // exactly that value, matching the split done in load. Its low 32 bits, (int) key, are
            // what the decodeString calls below receive.
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // When FlowGuard.isHalted is true and keyLow is non-negative, the first check inside
            // the loop ends the scan at the first node, so an empty list is returned.
            boolean flag = FlowGuard.isHalted();
            List entries = new ArrayList<>();
            int index = 0;
            // break scan leaves the whole loop and returns the list collected so far, while break
            // next drops the current node and falls through to the index increment.
            scan:
            while (index < nodes.getLength()) {
                Node node = nodes.item(index);
                next:
                {
                    boolean isElement = flag;
                    if (keyLow >= 0) {
                        if (isElement) {
                            break scan;
                        }
                        // Text, comment and other non-element children fail this test and are
                        // skipped through break next.
                        isElement = node instanceof Element;
                    }
                    if (!isElement) {
                        break next;
                    }
                    Element element = (Element) node;
                    boolean tagMatches = flag;
                    if (keyHigh >= 0) {
                        if (tagMatches) {
                            break scan;
                        }
                        // Only elements whose tag name equals the decoded name, ignoring case, can
                        // yield an entry. The call is made on the decoded string, so
                        // equalsIgnoreCase returns false for a null tag name instead of throwing.
                        tagMatches = decodeString(-1262728380 - -(char) -15363, -1262597310 + -(char) -4192, (int) key)
                                .equalsIgnoreCase(element.getTagName());
                    }
                    if (!tagMatches) {
                        break next;
                    }
                    // Under the DOM standard, getAttribute returns an empty string rather than
                    // null for a missing attribute, so the isEmpty test below is what detects an
                    // absent attribute here.
                    String primary = element.getAttribute(decodeString(-1262728380 - -(char) -15364,
                            -1262728380 - -(char) -15095, (int) key));
                    String host = primary;
                    if (!flag) {
                        // Chooses the first value for the entry. If the first attribute is empty,
                        // a second attribute is used instead. If it is present and keyByte is
                        // positive, it acts as a switch: Boolean.parseBoolean accepts only "true"
                        // in any letter case, the element is dropped otherwise, and the second
                        // attribute is then used. Otherwise the first attribute's own text is
                        // kept.
                        if (primary == null || (keyLow >= 0 && primary.isEmpty())) {
                            host = element.getAttribute(decodeString(-1262728380 - -(char) -15361,
                                    1262728380 - (char) -14874, (int) key));
                        } else if (keyLow >= 0 && keyByte > 0) {
                            if (!Boolean.parseBoolean(primary)) {
                                break next;
                            }
                            host = element.getAttribute(decodeString(-1262728380 - -(char) -15361,
                                    1262728380 - (char) -14874, (int) key));
                        }
                    }
                    String options = element.getAttribute(decodeString(-1262728380 - -(char) -15362,
                            -1262728380 - -(char) -5815, (int) key));
                    if (keyLow <= 0) {
                        if (flag) {
                            break scan;
                        }
                        continue scan;
                    }
                    if (flag) {
                        break scan;
                    }
                    // An element is kept only when both the chosen value and the options attribute
                    // are non-null; empty strings still pass.
                    if (host == null || options == null) {
                        break next;
                    }
                    // ConfigEntry receives four strings in this order: the chosen value, two more
                    // attributes of the same element, and the options attribute. Entries are
                    // appended in document order.
                    entries.add(new ConfigEntry(host,
                            element.getAttribute(decodeString(-1262728380 - -(char) -15359, 1262597310 + (char) -3797,
                                    (int) key)),
                            element.getAttribute(decodeString(-1262728380 - -(char) -15360, 1262728380 - (char) -8506,
                                    (int) key)),
                            options));
                }
                // Advances past the current node whether it was added or dropped through break
                // next.
                index++;
                if (flag) {
                    break;
                }
            }
            // Returned as a plain ArrayList; load passes it to the constructor, which wraps it.
            return entries;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown as the same object without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // The caller's key drives several things here. Its sign, together with FlowGuard.isRunning,
    // picks the path. Its low 32 bits, passed to decodeString, choose and decode the tag names and
    // messages, and XORs of it feed the reflective readers. On the path with a positive key and
    // isRunning true, every node is examined and a descriptor is built only if all four text
    // values were found.
    public static XmlDescriptor load(long beanAccessKey, NodeList entryNodes) throws Exception {
        try {
            // Keys handed to the reflectively invoked readers are derived from the caller's key.
            long textKey = beanAccessKey ^ 0x59cc4e9ca2c1L;
            // Splits the derived key the same way parseEntries and readElementText rebuild it: the
            // high 32 bits as an int, bits 24–31 later cast to byte, and bits 0–23 as an int in
            // 0..16777215. The byte cast keeps all eight bits even when bit 31 is set, because
            // reassembly uses only those bits.
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyByte = (int) (textKey << 32 >>> 56);
            int textKeyLow = (int) (textKey << 40 >>> 40);
            // A second derived key, split the same way, goes to the entry reader.
            long entriesKey = beanAccessKey ^ 0x6cf5161141b7L;
            int entriesKeyHigh = (int) (entriesKey >>> 32);
            int entriesKeyByte = (int) (entriesKey << 32 >>> 56);
            int entriesKeyLow = (int) (entriesKey << 40 >>> 40);
            // Read once; together with the key's sign it decides whether the loop runs and which
            // checks run after it.
            boolean flag = FlowGuard.isRunning();
            String title = null;
            String version = null;
            String host = null;
            String path = null;
            List entries = Collections.emptyList();
            int i = 0;
            boolean stoppedEarly = false;
            while (i < entryNodes.getLength()) {
                Node node = entryNodes.item(i);
                // With a non-negative key and isRunning false, the loop stops at the first node
                // and stoppedEarly makes the checks below test version, which is still null. If
                // there are no nodes, they test title, which is also null. Either way load throws.
                if (beanAccessKey >= 0L && !flag) {
                    stoppedEarly = true;
                    break;
                }
                if (beanAccessKey <= 0L) {
                    if (flag) {
                        continue;
                    }
                    break;
                }
                // Non-element nodes, such as whitespace text between elements, are skipped.
                if (!(node instanceof Element)) {
                    i++;
                    continue;
                }
                Element element = (Element) node;
                String name = element.getTagName();
                // Each element's tag is compared, ignoring case, with five decoded names in turn;
                // the first match wins and unmatched elements are ignored. A repeated tag
                // overwrites the value read from its earlier occurrence, so the last one counts.
                if (decodeString(-1565762220 - 3684, 1565762220 + 10547, (int) beanAccessKey).equalsIgnoreCase(name)) {
                    // Packs the element and the three-part text key in the order of
                    // readElementText's parameters. All four text branches pass the same method id
                    // to resolveMethod, so they are read the same way and differ only in the
                    // variable that receives the result.
                    Object[] arguments = ReflectionBridge.packTextArguments(element, textKeyHigh, (byte) textKeyByte,
                            textKeyLow);
                    Method method = ReflectionBridge.resolveMethod(-5375800572599640997L, beanAccessKey);
                    try {
                        title = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                else if (decodeString(-1565762220 - 3683, 1565762220 - 2120, (int) beanAccessKey).equalsIgnoreCase(name)) {
                    Object[] arguments = ReflectionBridge.packTextArguments(element, textKeyHigh, (byte) textKeyByte,
                            textKeyLow);
                    Method method = ReflectionBridge.resolveMethod(-5375800572599640997L, beanAccessKey);
                    try {
                        version = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                else if (decodeString(-1565762220 - 3670, -1565762220 - -541, (int) beanAccessKey).equalsIgnoreCase(name)) {
                    Object[] arguments = ReflectionBridge.packTextArguments(element, textKeyHigh, (byte) textKeyByte,
                            textKeyLow);
                    Method method = ReflectionBridge.resolveMethod(-5375800572599640997L, beanAccessKey);
                    try {
                        host = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                else if (decodeString(-1565762220 - 3669, -1565762220 - 10983, (int) beanAccessKey).equalsIgnoreCase(name)) {
                    Object[] arguments = ReflectionBridge.packTextArguments(element, textKeyHigh, (byte) textKeyByte,
                            textKeyLow);
                    Method method = ReflectionBridge.resolveMethod(-5375800572599640997L, beanAccessKey);
                    try {
                        path = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                else if (decodeString(-1565762220 - 3672, -1565762220 - -1731, (int) beanAccessKey).equalsIgnoreCase(name)) {
                    // For the entry-list element, its child node list is passed rather than the
                    // element itself, with the three-part entries key in parseEntries' parameter
                    // order. The result replaces the empty default list.
                    Object[] arguments = ReflectionBridge.packEntryArguments(entriesKeyHigh, element.getChildNodes(),
                            (byte) entriesKeyByte, entriesKeyLow);
                    Method method = ReflectionBridge.resolveMethod(-5375722280287115101L, beanAccessKey);
                    try {
                        entries = (List) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                i++;
            }
            // Post-loop checks. With a positive key, isRunning true and a full scan, the chain
            // below throws a separate decoded message for the first missing value, in the order
            // title, version, host, path. For example, with title and version set but host null,
            // the exception comes from the host check.
            String candidate;
            if (stoppedEarly) {
                candidate = version;
            } else if (beanAccessKey <= 0L || !flag) {
                candidate = title;
            } else if (title != null) {
                candidate = version;
            } else {
                // Message text comes from the table through decodeString, keyed by the caller's
                // key, as do the other three messages below.
                throw new Exception(decodeString(-1565762220 - 3671, 1565762220 + 15965, (int) beanAccessKey));
            }
            if (flag) {
                if (beanAccessKey >= 0L) {
                    if (candidate == null) {
                        throw new Exception(decodeString(-1565762220 - 3674, 1565762220 + 11102, (int) beanAccessKey));
                    }
                    candidate = host;
                }
                if (candidate == null) {
                    throw new Exception(decodeString(-1565762220 - 3673, 1565762220 - 8540, (int) beanAccessKey));
                }
                candidate = path;
            }
            if (candidate == null) {
                throw new Exception(decodeString(-1565762220 - 3676, 1565762220 + 21442, (int) beanAccessKey));
            }
            // The entry list is not checked: if no entry-list element was present, the descriptor
            // holds an empty list.
            return new XmlDescriptor(title, version, host, path, entries);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invoked reflectively through ReflectionBridge; the key arrives split into three parts.
    private static String readElementText(Element element, int keyHigh, byte keyByte, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // When FlowGuard.isRunning is true, an element with no children gives null and any
            // text is trimmed, so "  abc \n" becomes "abc"; otherwise the node value is returned
            // untrimmed.
            boolean flag = FlowGuard.isRunning();
            Node firstChild = element.getFirstChild();
            String text;
            if (flag && firstChild == null) {
                text = null;
            } else {
                // Only the first child is read, so for <x>a<!--c-->b</x> the result is "a". If the
                // first child is an element, the DOM standard gives a null node value, so null is
                // returned.
                text = firstChild.getNodeValue();
            }
            if (!flag) {
                return text;
            }
            return text != null ? text.trim() : null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reads a field located by ReflectionBridge from a fixed id and the caller's key, and casts it
    // to String. A failed lookup, a failed get or a value of another type surfaces as the original
    // exception through sneakyThrow.
    public String getTitle(long beanAccessKey) {
        try {
            return (String) ReflectionBridge.resolveField(1192562661805883064L, beanAccessKey).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Same lookup pattern as getTitle, with its own field id.
    public String getPath(long beanAccessKey) {
        try {
            return (String) ReflectionBridge.resolveField(-1630557349451867645L, beanAccessKey).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Same lookup pattern as getTitle, with its own field id.
    public String getVersion(long beanAccessKey) {
        try {
            return (String) ReflectionBridge.resolveField(55191942839265771L, beanAccessKey).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Same lookup pattern as getTitle, with its own field id.
    public String getHost(long beanAccessKey) {
        try {
            return (String) ReflectionBridge.resolveField(-8368330651448427788L, beanAccessKey).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // The key arrives split into three parts and is rebuilt with the same expression as in
    // parseEntries before the field lookup; the value is returned as a raw List.
    public List getEntries(int keyHigh, byte keyByte, int keyLow) {
        try {
            return (List) ReflectionBridge.resolveField(-5444924946080270264L,
                    (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Holds 15 interned strings produced by the static initializer; decodeString reads them by
    // slot index.
    private static final String[] encodedTable;

    // Parallel to encodedTable and filled on the first request for a slot; later requests for that
    // slot return the stored string.
    private static final String[] decodedCache;

    static
    {
        // Fifteen slots must cover every chunk in both encoded parts, or the store at count++
        // throws.
        String[] table = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // '\b' has the value 8, so the first chunk of the first part is eight characters long.
        char chunkLength = '\b';
        int offset = -1;
        int seed = 17;
        boolean lastPart = false;
        while (true) {
            // offset starts at -1, so the first chunk begins at 0. On later rounds this increment
            // steps over the length character read at the end of the previous round. For example,
            // chunk 0..7 leaves offset at 8, the length is read from index 8, and the next chunk
            // starts at 9.
            offset++;
            char[] array = encoded.substring(offset, offset + chunkLength).toCharArray();
            int temp;
            int k = 0;
            do {
                // Character position k cycles through seven constants; cases 4 and default, which
                // covers k % 7 == 6, both use 0x4c. Each character is XORed with seed ^ that
                // constant.
                switch (k % 7) {
                case 0:
                    temp = 0x2d;
                    break;

                case 1:
                    temp = 0x2e;
                    break;

                case 2:
                    temp = 0xb;
                    break;

                case 3:
                    temp = 0x10;
                    break;

                case 4:
                    temp = 0x4c;
                    break;

                case 5:
                    temp = 0x63;
                    break;

                default:
                    temp = 0x4c;
                    break;
                }
                array[k] = (char) (array[k] ^ (seed ^ temp));
                k++;
            } while (k < array.length);
            // Interning makes equal decoded strings share one instance.
            table[count++] = new String(array).intern();
            offset += chunkLength;
            // While text remains, the character right after the chunk gives the next chunk's
            // length.
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The second encoded part uses its own chunk length and seed.
            encoded = "";
            encodedLength = "".length();
            // '%' has the value 37, the first chunk length for the second part; the new seed
            // applies to every chunk of that part.
            chunkLength = '%';
            offset = -1;
            seed = 48;
            lastPart = true;
        }
        encodedTable = table;
        // Same size as the table, with every slot starting as null.
        decodedCache = new String[15];
    }

    private static String decodeString(int seed, int seed2, int seed3)
    {
        // The slot depends only on the first and third arguments: their XOR is XORed again with
        // 65278 and masked to 16 bits. For example, seed ^ seed3 = 65279 gives slot 1. The result
        // must land in 0..14, or the array access throws.
        int index = ((seed ^ seed3) ^ 65278) & 65535;
        if (decodedCache[index] == null) {
            String encoded = encodedTable[index];
            char[] chars = encoded.toCharArray();
            // The low byte of the first encoded character selects a substitution value from the
            // 256-way switch, with default covering 255.
            int temp, sentinelSeed = chars[0];
            switch (sentinelSeed & 0xff) {
            case 0:
                temp = 17;
                break;
            case 1:
                temp = 203;
                break;
            case 2:
                temp = 23;
                break;
            case 3:
                temp = 126;
                break;
            case 4:
                temp = 61;
                break;
            case 5:
                temp = 119;
                break;
            case 6:
                temp = 13;
                break;
            case 7:
                temp = 232;
                break;
            case 8:
                temp = 86;
                break;
            case 9:
                temp = 108;
                break;
            case 10:
                temp = 21;
                break;
            case 11:
                temp = 78;
                break;
            case 12:
                temp = 241;
                break;
            case 13:
                temp = 32;
                break;
            case 14:
                temp = 196;
                break;
            case 15:
                temp = 139;
                break;
            case 16:
                temp = 99;
                break;
            case 17:
                temp = 67;
                break;
            case 18:
                temp = 178;
                break;
            case 19:
                temp = 195;
                break;
            case 20:
                temp = 212;
                break;
            case 21:
                temp = 9;
                break;
            case 22:
                temp = 216;
                break;
            case 23:
                temp = 124;
                break;
            case 24:
                temp = 74;
                break;
            case 25:
                temp = 180;
                break;
            case 26:
                temp = 190;
                break;
            case 27:
                temp = 145;
                break;
            case 28:
                temp = 121;
                break;
            case 29:
                temp = 118;
                break;
            case 30:
                temp = 198;
                break;
            case 31:
                temp = 18;
                break;
            case 32:
                temp = 43;
                break;
            case 33:
                temp = 107;
                break;
            case 34:
                temp = 179;
                break;
            case 35:
                temp = 37;
                break;
            case 36:
                temp = 144;
                break;
            case 37:
                temp = 69;
                break;
            case 38:
                temp = 160;
                break;
            case 39:
                temp = 82;
                break;
            case 40:
                temp = 245;
                break;
            case 41:
                temp = 60;
                break;
            case 42:
                temp = 57;
                break;
            case 43:
                temp = 63;
                break;
            case 44:
                temp = 58;
                break;
            case 45:
                temp = 4;
                break;
            case 46:
                temp = 237;
                break;
            case 47:
                temp = 150;
                break;
            case 48:
                temp = 102;
                break;
            case 49:
                temp = 77;
                break;
            case 50:
                temp = 100;
                break;
            case 51:
                temp = 227;
                break;
            case 52:
                temp = 24;
                break;
            case 53:
                temp = 191;
                break;
            case 54:
                temp = 225;
                break;
            case 55:
                temp = 41;
                break;
            case 56:
                temp = 242;
                break;
            case 57:
                temp = 116;
                break;
            case 58:
                temp = 106;
                break;
            case 59:
                temp = 157;
                break;
            case 60:
                temp = 49;
                break;
            case 61:
                temp = 6;
                break;
            case 62:
                temp = 184;
                break;
            case 63:
                temp = 114;
                break;
            case 64:
                temp = 47;
                break;
            case 65:
                temp = 45;
                break;
            case 66:
                temp = 206;
                break;
            case 67:
                temp = 132;
                break;
            case 68:
                temp = 236;
                break;
            case 69:
                temp = 172;
                break;
            case 70:
                temp = 20;
                break;
            case 71:
                temp = 210;
                break;
            case 72:
                temp = 25;
                break;
            case 73:
                temp = 52;
                break;
            case 74:
                temp = 115;
                break;
            case 75:
                temp = 81;
                break;
            case 76:
                temp = 146;
                break;
            case 77:
                temp = 224;
                break;
            case 78:
                temp = 44;
                break;
            case 79:
                temp = 51;
                break;
            case 80:
                temp = 35;
                break;
            case 81:
                temp = 122;
                break;
            case 82:
                temp = 131;
                break;
            case 83:
                temp = 38;
                break;
            case 84:
                temp = 148;
                break;
            case 85:
                temp = 33;
                break;
            case 86:
                temp = 211;
                break;
            case 87:
                temp = 11;
                break;
            case 88:
                temp = 1;
                break;
            case 89:
                temp = 3;
                break;
            case 90:
                temp = 230;
                break;
            case 91:
                temp = 64;
                break;
            case 92:
                temp = 103;
                break;
            case 93:
                temp = 39;
                break;
            case 94:
                temp = 209;
                break;
            case 95:
                temp = 218;
                break;
            case 96:
                temp = 46;
                break;
            case 97:
                temp = 65;
                break;
            case 98:
                temp = 183;
                break;
            case 99:
                temp = 135;
                break;
            case 100:
                temp = 28;
                break;
            case 101:
                temp = 68;
                break;
            case 102:
                temp = 93;
                break;
            case 103:
                temp = 170;
                break;
            case 104:
                temp = 92;
                break;
            case 105:
                temp = 7;
                break;
            case 106:
                temp = 177;
                break;
            case 107:
                temp = 188;
                break;
            case 108:
                temp = 244;
                break;
            case 109:
                temp = 213;
                break;
            case 110:
                temp = 153;
                break;
            case 111:
                temp = 223;
                break;
            case 112:
                temp = 8;
                break;
            case 113:
                temp = 129;
                break;
            case 114:
                temp = 111;
                break;
            case 115:
                temp = 59;
                break;
            case 116:
                temp = 255;
                break;
            case 117:
                temp = 14;
                break;
            case 118:
                temp = 142;
                break;
            case 119:
                temp = 175;
                break;
            case 120:
                temp = 247;
                break;
            case 121:
                temp = 214;
                break;
            case 122:
                temp = 229;
                break;
            case 123:
                temp = 220;
                break;
            case 124:
                temp = 110;
                break;
            case 125:
                temp = 189;
                break;
            case 126:
                temp = 151;
                break;
            case 127:
                temp = 105;
                break;
            case 128:
                temp = 87;
                break;
            case 129:
                temp = 254;
                break;
            case 130:
                temp = 5;
                break;
            case 131:
                temp = 12;
                break;
            case 132:
                temp = 120;
                break;
            case 133:
                temp = 181;
                break;
            case 134:
                temp = 201;
                break;
            case 135:
                temp = 130;
                break;
            case 136:
                temp = 159;
                break;
            case 137:
                temp = 140;
                break;
            case 138:
                temp = 79;
                break;
            case 139:
                temp = 226;
                break;
            case 140:
                temp = 109;
                break;
            case 141:
                temp = 182;
                break;
            case 142:
                temp = 16;
                break;
            case 143:
                temp = 101;
                break;
            case 144:
                temp = 200;
                break;
            case 145:
                temp = 248;
                break;
            case 146:
                temp = 84;
                break;
            case 147:
                temp = 31;
                break;
            case 148:
                temp = 50;
                break;
            case 149:
                temp = 141;
                break;
            case 150:
                temp = 36;
                break;
            case 151:
                temp = 136;
                break;
            case 152:
                temp = 70;
                break;
            case 153:
                temp = 134;
                break;
            case 154:
                temp = 228;
                break;
            case 155:
                temp = 62;
                break;
            case 156:
                temp = 27;
                break;
            case 157:
                temp = 88;
                break;
            case 158:
                temp = 113;
                break;
            case 159:
                temp = 204;
                break;
            case 160:
                temp = 208;
                break;
            case 161:
                temp = 34;
                break;
            case 162:
                temp = 55;
                break;
            case 163:
                temp = 234;
                break;
            case 164:
                temp = 22;
                break;
            case 165:
                temp = 152;
                break;
            case 166:
                temp = 73;
                break;
            case 167:
                temp = 56;
                break;
            case 168:
                temp = 194;
                break;
            case 169:
                temp = 154;
                break;
            case 170:
                temp = 162;
                break;
            case 171:
                temp = 30;
                break;
            case 172:
                temp = 26;
                break;
            case 173:
                temp = 166;
                break;
            case 174:
                temp = 253;
                break;
            case 175:
                temp = 95;
                break;
            case 176:
                temp = 250;
                break;
            case 177:
                temp = 167;
                break;
            case 178:
                temp = 217;
                break;
            case 179:
                temp = 187;
                break;
            case 180:
                temp = 76;
                break;
            case 181:
                temp = 192;
                break;
            case 182:
                temp = 40;
                break;
            case 183:
                temp = 10;
                break;
            case 184:
                temp = 155;
                break;
            case 185:
                temp = 137;
                break;
            case 186:
                temp = 231;
                break;
            case 187:
                temp = 176;
                break;
            case 188:
                temp = 97;
                break;
            case 189:
                temp = 112;
                break;
            case 190:
                temp = 83;
                break;
            case 191:
                temp = 249;
                break;
            case 192:
                temp = 71;
                break;
            case 193:
                temp = 143;
                break;
            case 194:
                temp = 158;
                break;
            case 195:
                temp = 165;
                break;
            case 196:
                temp = 48;
                break;
            case 197:
                temp = 161;
                break;
            case 198:
                temp = 156;
                break;
            case 199:
                temp = 233;
                break;
            case 200:
                temp = 235;
                break;
            case 201:
                temp = 85;
                break;
            case 202:
                temp = 238;
                break;
            case 203:
                temp = 173;
                break;
            case 204:
                temp = 133;
                break;
            case 205:
                temp = 163;
                break;
            case 206:
                temp = 246;
                break;
            case 207:
                temp = 15;
                break;
            case 208:
                temp = 239;
                break;
            case 209:
                temp = 127;
                break;
            case 210:
                temp = 193;
                break;
            case 211:
                temp = 91;
                break;
            case 212:
                temp = 0;
                break;
            case 213:
                temp = 186;
                break;
            case 214:
                temp = 19;
                break;
            case 215:
                temp = 169;
                break;
            case 216:
                temp = 205;
                break;
            case 217:
                temp = 2;
                break;
            case 218:
                temp = 185;
                break;
            case 219:
                temp = 174;
                break;
            case 220:
                temp = 89;
                break;
            case 221:
                temp = 207;
                break;
            case 222:
                temp = 164;
                break;
            case 223:
                temp = 53;
                break;
            case 224:
                temp = 128;
                break;
            case 225:
                temp = 149;
                break;
            case 226:
                temp = 251;
                break;
            case 227:
                temp = 199;
                break;
            case 228:
                temp = 221;
                break;
            case 229:
                temp = 240;
                break;
            case 230:
                temp = 117;
                break;
            case 231:
                temp = 54;
                break;
            case 232:
                temp = 80;
                break;
            case 233:
                temp = 197;
                break;
            case 234:
                temp = 147;
                break;
            case 235:
                temp = 219;
                break;
            case 236:
                temp = 104;
                break;
            case 237:
                temp = 96;
                break;
            case 238:
                temp = 215;
                break;
            case 239:
                temp = 66;
                break;
            case 240:
                temp = 202;
                break;
            case 241:
                temp = 138;
                break;
            case 242:
                temp = 243;
                break;
            case 243:
                temp = 75;
                break;
            case 244:
                temp = 94;
                break;
            case 245:
                temp = 29;
                break;
            case 246:
                temp = 125;
                break;
            case 247:
                temp = 90;
                break;
            case 248:
                temp = 222;
                break;
            case 249:
                temp = 123;
                break;
            case 250:
                temp = 252;
                break;
            case 251:
                temp = 98;
                break;
            case 252:
                temp = 168;
                break;
            case 253:
                temp = 72;
                break;
            case 254:
                temp = 171;
                break;
            default:
                temp = 42;
                break;
            }
            // The two starting keys come from the second and third arguments: key1 from bits 0–7
            // and key2 from bits 8–15, each minus the substitution value and wrapped into 0..255.
            // For example, a low byte of 16 with a value of 61 gives -45, which becomes 211.
            int mixed = seed2 ^ seed3;
            int key1 = ((mixed & 0xFF) - temp);
            if (key1 < 0) {
                key1 = 0x100 + key1;
            }
            int key2 = (((mixed & 0xFFFF) >>> 8) - temp);
            if (key2 < 0) {
                key2 = 0x100 + key2;
            }
            // Each key is advanced with the character it has just decoded.
            for (int i = 0; i < chars.length; i++) {
                // Even positions use key1 and odd positions use key2, so the two halves of the
                // string are decoded by separate key streams.
                if ((i % 2) == 0) {
                    chars[i] = (char) (chars[i] ^ key1);
                    // (k >>> 3 | k << 5) masked to 8 bits rotates an 8-bit key right by 3; for
                    // example, 0x01 becomes 0x20 before it is XORed with the decoded character.
                    key1 = (key1 >>> 3 | key1 << 5) ^ chars[i];
                    key1 &= 0x000000FF;
                } else {
                    chars[i] = (char) (chars[i] ^ key2);
                    key2 = (key2 >>> 3 | key2 << 5) ^ chars[i];
                    key2 &= 0x000000FF;
                }
            }
            // Caching is by slot only, so a later call that reaches the same slot with different
            // second or third arguments returns this string without decoding again.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. The
        // declared RuntimeException return type lets callers write throw sneakyThrow(...),
        // although the method never returns normally.
        throw (T) thrown;
    }
}
