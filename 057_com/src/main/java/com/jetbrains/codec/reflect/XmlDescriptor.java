/*
 * Builds a descriptor of four strings and a list of items from the child nodes of a DOM node list.
 * parse walks the nodes and compares each element's tag name, ignoring case, against strings
 * produced by decrypt. The matching tag decides whether kind, name, title, path or items is
 * filled, and each value comes from a method that MethodAccessor looks up and that is then
 * invoked. parseItems turns a node list into DescriptorItem objects built from element attributes.
 * The static initializer must fill the 15-entry string table before decrypt runs, and decrypt
 * caches each result by slot; all five getters read their value reflectively through
 * MethodAccessor.resolveField, using a key the caller supplies.
 */
package com.jetbrains.codec.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.MethodAccessor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDescriptor {
    /**
     * These are assigned once, in the private constructor; no method here reads them by name,
     * since each getter fetches its value reflectively instead.
     */
    private final String kind;
    private final String name;
    private final String title;
    private final String path;
    /**
     * The constructor stores an unmodifiable view here, so items cannot be added or removed
     * through this reference.
     */
    private final List<DescriptorItem> items;
    /**
     * Holds the 15 strings unpacked by the static initializer; decrypt reads one entry per slot
     * and never writes to this array.
     */
    private static final String[] encryptedStrings;
    /**
     * Runs parallel to encryptedStrings: a slot stays null until decrypt first computes it, and
     * after that the interned result is returned for every later call that maps to the same slot.
     */
    private static final String[] decryptedStrings;

    // Unpacks the masked string table; each segment is prefixed by its length.
    static {
        // Fixed at 15 entries; count indexes the next free entry, so the two blobs together must
        // yield at most 15 segments or the store throws ArrayIndexOutOfBoundsException.
        String[] strings = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Only the first segment's length is given here; each later length is read from the blob
        // itself, from the char just before its segment.
        int segmentLength = '\b';
        // Starts at -1 because each pass increments position first to step over a length char; on
        // the first pass that lands on index 0, which has no length char before it.
        int position = -1;
        // Each char is XORed with mask ^ salt; the mask is fixed per blob (42 for the first, 95
        // for the second), while the salt depends only on the char's index within its segment.
        int mask = 42;
        boolean lastBlob = false;
        while (true) {
            position++;
            // position now points at the segment's first char, and the segment runs for
            // segmentLength chars; substring throws if the blob is shorter than that.
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            // A do-while runs its body before testing, so every segment needs at least one char
            // for chars[0] to exist.
            do {
                int salt;
                // The salt cycles with period seven over the char index and restarts at each
                // segment: index 0 uses 88, index 7 uses 88 again, and index 8 uses 20.
                switch (j % 7) {
                    case 0:
                        salt = 88;
                        break;
                    case 1:
                        salt = 20;
                        break;
                    case 2:
                        salt = 40;
                        break;
                    case 3:
                        salt = 97;
                        break;
                    case 4:
                        salt = 85;
                        break;
                    case 5:
                        salt = 113;
                        break;
                    default:
                        salt = 68;
                        break;
                }
                // XOR is its own inverse, so a single application of mask ^ salt maps each stored
                // char to its unpacked value; with mask 42 and salt 88 the char is XORed with 114.
                chars[j] = (char) (chars[j] ^ (mask ^ salt));
                j++;
            } while (j < chars.length);
            // Entries are stored in unpack order, and that order is the slot numbering decrypt
            // uses; interning lets equal strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the segment to the char that holds the next segment's length; while that
            // index is still inside the blob, the loop repeats with the new length.
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // The second time a blob runs out, both blobs are done and the table is complete.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob by resetting position and length and changing the mask,
            // so the same loop unpacks it into the following entries of strings.
            lastBlob = true;
            blob = "";
            blobLength = blob.length();
            segmentLength = '%';
            position = -1;
            mask = 95;
        }
        // The cache is created empty with the same size, so slot numbers line up between the two
        // arrays.
        encryptedStrings = strings;
        decryptedStrings = new String[15];
    }

    /**
     * Only parse calls this constructor, and only after its null checks pass; items is wrapped as
     * a view, not copied, so later changes to the list passed in show through it.
     */
    private XmlDescriptor(String kind, String name, String title, String path, List<DescriptorItem> items) {
        this.kind = kind;
        this.name = name;
        this.title = title;
        this.path = path;
        this.items = Collections.unmodifiableList(items);
    }

    /**
     * Collects DescriptorItem objects from the element children of nodes, in document order. The
     * key both picks the decrypt slots that supply the tag and attribute names and switches the
     * filtering rules. With a positive key, only elements whose tag matches the decrypted name are
     * kept, and an element whose first attribute is non-empty and not "true" is dropped. An empty
     * node list yields an empty list.
     */
    private static List<DescriptorItem> parseItems(long key, NodeList nodes) {
        List<DescriptorItem> items = new ArrayList<>();
        // A zero flag ends the loop at the first node, so the method returns what was collected so
        // far, which is an empty list in that case.
        int flag = DecodeException.stateFlag();
        int index = 0;
        while (index < nodes.getLength()) {
            Node node = nodes.item(index);
            if (flag == 0) {
                break;
            }
            // For non-negative keys, text, comment and other non-element nodes are skipped, so the
            // cast below sees only elements.
            if (key >= 0L && !(node instanceof Element)) {
                index++;
                continue;
            }
            Element element = (Element) node;
            // The tag comparison ignores case, so the same tag written in upper or lower case is
            // accepted alike.
            if (key > 0L && !decrypt(1802474640 - 20709, 1802474640 - 12690, (int) key).equalsIgnoreCase(element.getTagName())) {
                index++;
                continue;
            }
            // The first attribute acts as a switch. value normally comes from a second attribute,
            // but when the key is zero and this attribute is non-null, value keeps this
            // attribute's own text.
            String enabled = element.getAttribute(decrypt(1802474640 - 20710, -1802474640 - -28331, (int) key));
            String value = enabled;
            if (enabled == null) {
                value = element.getAttribute(decrypt(1802474640 - 20711, -1802474640 - -20017, (int) key));
            } else if (key > 0L) {
                // A non-empty attribute that is not "true" excludes the element.
                if (!enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
                    index++;
                    continue;
                }
                value = element.getAttribute(decrypt(1802474640 - 20711, -1802474640 - -20017, (int) key));
            }

            // The detail attribute is read for each element that passed the filters, and together
            // with value it must be non-null before an item is built.
            String detail = element.getAttribute(decrypt(1802474640 - 20712, -1802474640 - -22378, (int) key));
            if (key < 0L) {
                // The index is not advanced on this path.
                continue;
            }
            // Both checks are against null, not emptiness, so an element with empty attributes
            // still produces an item with empty fields; the two further attributes are read only
            // here and are passed through as given.
            if (value != null && detail != null) {
                items.add(new DescriptorItem(value, element.getAttribute(decrypt(1802474640 - 20705, -1802474640 - -21897, (int) key)), element.getAttribute(decrypt(1802474640 - 20706, -1802474640 - -18169, (int) key)), detail));
            }
            // Advancing only after the element has been handled counts each node once on the
            // non-negative-key paths.
            index++;
        }

        return items;
    }

    /**
     * Builds a descriptor from the element children of nodes. Two keys are derived by XOR with
     * fixed constants: textKey for the single-value fields and itemsKey for the item list. Each
     * element's tag, compared without regard to case, picks the field to fill; the value comes
     * from a method returned by MethodAccessor.resolveMethod and invoked statically with arguments
     * from MethodAccessor.argsFor. A later element with the same tag overwrites an earlier one.
     * Before returning, the required fields are checked, and a missing one throws an Exception
     * whose message comes from decrypt.
     */
    public static XmlDescriptor parse(NodeList nodes, long key) throws Exception {
        // Each derived key maps back one-to-one to the caller's key, and because both constants
        // fit in 48 bits, the top 16 bits of key pass through both derived keys unchanged.
        long textKey = key ^ 0x6c4fd75d5f65L;
        long itemsKey = key ^ 0x2954a5bc67fbL;
        int flag = DecodeException.modeFlag();
        String kind = null;
        String name = null;
        String title = null;
        String path = null;
        // Defaults to an empty list, so a descriptor with no items element still has a non-null
        // items value; none of the checks below requires the items tag.
        List items = Collections.emptyList();
        boolean stoppedEarly = false;
        int index = 0;
        // nodes.getLength() is read again on each pass, so the loop is bounded by the list's
        // current length.
        while (index < nodes.getLength()) {
            Node node = nodes.item(index);
            // A non-zero mode flag ends the loop before any field is filled; stoppedEarly records
            // whether the key was non-negative at that point and later decides which field the
            // check tests.
            if (flag != 0) {
                stoppedEarly = key >= 0L;
                break;
            }
            if (key < 0L) {
                // The index is not advanced on this path.
                continue;
            }
            if (!(node instanceof Element)) {
                index++;
                continue;
            }
            Element element = (Element) node;
            String tagName = element.getTagName();
            // The positive-key branch recognises five tags, one per field; each reflective call
            // unwraps InvocationTargetException so the callee's own exception reaches the caller
            // unchanged.
            if (key > 0L) {
                if (decrypt(-825085650 - -(char) -3288, -824954580 + -(char) -19799, (int) key).equalsIgnoreCase(tagName)) {
                    // All four string fields use the same resolveMethod id and textKey, so each
                    // string tag is read the same way and only the field that receives the value
                    // differs.
                    Object[] args = MethodAccessor.argsFor(textKey, element);
                    Method method = MethodAccessor.resolveMethod(9105772342956973907L, key);
                    try {
                        kind = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // getTargetException is the exception thrown inside the invoked method;
                        // reflection failures such as IllegalAccessException are not caught here
                        // and leave parse through its throws Exception clause.
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decrypt(-825085650 - -(char) -3287, 824954580 + (char) -16978, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = MethodAccessor.argsFor(textKey, element);
                    Method method = MethodAccessor.resolveMethod(9105772342956973907L, key);
                    try {
                        name = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decrypt(-825085650 - -(char) -3286, -824954580 + -(char) -6184, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = MethodAccessor.argsFor(textKey, element);
                    Method method = MethodAccessor.resolveMethod(9105772342956973907L, key);
                    try {
                        title = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decrypt(-825085650 - -(char) -3285, -825085650 - -(char) -3410, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = MethodAccessor.argsFor(textKey, element);
                    Method method = MethodAccessor.resolveMethod(9105772342956973907L, key);
                    try {
                        path = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decrypt(-825085650 - -(char) -3284, -824954580 + -(char) -13694, (int) key).equalsIgnoreCase(tagName)) {
                    // The items element's children, not the element itself, are passed on with
                    // itemsKey and a second method id, and the result replaces the default empty
                    // list.
                    Object[] args = MethodAccessor.argsFor(itemsKey, element.getChildNodes());
                    Method method = MethodAccessor.resolveMethod(9105979598792323199L, key);
                    try {
                        items = (List) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                }
            } else {
                if (decrypt(-825085650 - -(char) -3288, -824954580 + -(char) -19799, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = MethodAccessor.argsFor(textKey, element);
                    Method method = MethodAccessor.resolveMethod(9105772342956973907L, key);
                    try {
                        name = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decrypt(-825085650 - -(char) -3286, -824954580 + -(char) -6184, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = MethodAccessor.argsFor(textKey, element);
                    Method method = MethodAccessor.resolveMethod(9105772342956973907L, key);
                    try {
                        path = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decrypt(-825085650 - -(char) -3284, -824954580 + -(char) -13694, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = MethodAccessor.argsFor(itemsKey, element.getChildNodes());
                    Method method = MethodAccessor.resolveMethod(9105979598792323199L, key);
                    try {
                        items = (List) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                }
            }
            index++;
        }

        // Validation follows the same split as the loop: with a non-zero mode flag one field is
        // tested, with a non-positive key kind and path are tested, and with a positive key all
        // four strings are tested; items is never tested.
        if (flag != 0) {
            // stoppedEarly is true only when the loop broke on a non-negative key, so that case
            // tests name and every other case tests kind.
            String checked = stoppedEarly ? name : kind;
            if (checked == null) {
                // The message comes from decrypt using the caller's key, and since the slot
                // depends on the key, a different key selects a different table entry.
                throw new Exception(decrypt(-825085650 - -(char) -3280, 825085650 - (char) -6507, (int) key));
            }
        } else if (key <= 0L) {
            if (kind == null) {
                throw new Exception(decrypt(-825085650 - -(char) -3281, -824954580 + -(char) -9509, (int) key));
            }
            if (path == null) {
                throw new Exception(decrypt(-825085650 - -(char) -3280, 825085650 - (char) -6507, (int) key));
            }
        } else {
            if (kind == null) {
                throw new Exception(decrypt(-825085650 - -(char) -3283, 824954580 + (char) -14761, (int) key));
            }
            if (name == null) {
                throw new Exception(decrypt(-825085650 - -(char) -3282, -824954580 + -(char) -13751, (int) key));
            }
            if (title == null) {
                throw new Exception(decrypt(-825085650 - -(char) -3281, -824954580 + -(char) -9509, (int) key));
            }
            if (path == null) {
                throw new Exception(decrypt(-825085650 - -(char) -3280, 825085650 - (char) -6507, (int) key));
            }
        }

        return new XmlDescriptor(kind, name, title, path, items);
    }

    /**
     * Returns the value of the element's first child node, so an element holding plain text gives
     * that text, and text split over several child nodes yields only the first piece. With a zero
     * state flag the value is returned as found; otherwise surrounding whitespace is trimmed, so "
     * a  " becomes "a". With a non-zero flag, an element with no children gives null.
     */
    private static String getElementText(long key, Element element) {
        int flag = DecodeException.stateFlag();
        Node firstChild = element.getFirstChild();
        String text;
        if (flag != 0 && firstChild == null) {
            text = null;
        } else {
            // In DOM, getNodeValue returns null for element nodes, so a first child that is itself
            // an element gives null text.
            text = firstChild.getNodeValue();
        }

        if (flag == 0) {
            return text;
        }
        return text != null ? text.trim() : null;
    }

    /**
     * Reads the value reflectively: resolveField turns a fixed id and the caller's key into a
     * field, which is then read from this instance; any failure, checked or not, is rethrown
     * unchanged through sneakyThrow.
     */
    public String getName(long key) {
        try {
            return (String) MethodAccessor.resolveField(-497224022554460516L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assembles a 64-bit key from three parts: keyHigh fills bits 48 to 63, all 32 bits of
     * keyMiddle fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For example,
     * keyHigh 0x0001, keyMiddle 0x00020003 and keyLow 0x0004 give 0x0001000200030004.
     */
    public String getKind(char keyHigh, int keyMiddle, int keyLow) {
        long high = (long) keyHigh << 48;
        // Shifting left by 32 first drops the sign-extension bits that a negative keyMiddle gains
        // when widened, so -1 puts 0xFFFFFFFF in bits 16 to 47 without also filling the top bits.
        long middle = (long) keyMiddle << 32 >>> 16;
        // The left shift followed by an unsigned right shift of 48 keeps only the low 16 bits, so
        // a keyLow of 0x12345 contributes just 0x2345.
        long low = (long) keyLow << 48 >>> 48;
        try {
            return (String) MethodAccessor.resolveField(-5387115844836457302L, high | middle | low).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, with its own fixed id; the caller's key is passed through
     * unchanged.
     */
    public String getTitle(long key) {
        try {
            return (String) MethodAccessor.resolveField(-778992274538852858L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, with its own fixed id and the caller's key.
     */
    public String getPath(long key) {
        try {
            return (String) MethodAccessor.resolveField(2311446999702154474L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds its 64-bit key exactly as getKind does, then reads the value reflectively and returns
     * it as a raw List.
     */
    public List getItems(char keyHigh, int keyMiddle, int keyLow) {
        long high = (long) keyHigh << 48;
        long middle = (long) keyMiddle << 32 >>> 16;
        long low = (long) keyLow << 48 >>> 48;
        try {
            return (List) MethodAccessor.resolveField(3461847889519232178L, high | middle | low).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the table string for a slot after descrambling it, caching the result. The slot is
     * index ^ key ^ 24423 cut to 16 bits and must fall in 0 to 14. The seed, combined with the
     * key, sets two starting masks, one for even and one for odd char positions, and both are
     * reduced by an offset chosen from the first char's low byte.
     */
    private static String decrypt(int index, int seed, int key) {
        // Masking with 0xffff keeps the slot non-negative even for negative arguments; index 5
        // with key 0 gives 5 ^ 24423 = 24418, far outside the array, so only arguments that
        // combine to 0..14 work.
        int slot = (index ^ key ^ 24423) & '\uffff';
        String cached = decryptedStrings[slot];
        // A cached slot is returned as it is, so a later call that reaches the same slot gets the
        // first result even if its seed differs.
        if (cached == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The first char's low byte picks an offset from a fixed table of 256 entries; byte
            // 255 falls to the default case.
            switch (chars[0] & 255) {
                case 0:
                    offset = 238;
                    break;
                case 1:
                    offset = 173;
                    break;
                case 2:
                    offset = 47;
                    break;
                case 3:
                    offset = 235;
                    break;
                case 4:
                    offset = 227;
                    break;
                case 5:
                    offset = 12;
                    break;
                case 6:
                    offset = 139;
                    break;
                case 7:
                    offset = 17;
                    break;
                case 8:
                    offset = 255;
                    break;
                case 9:
                    offset = 137;
                    break;
                case 10:
                    offset = 117;
                    break;
                case 11:
                    offset = 230;
                    break;
                case 12:
                    offset = 32;
                    break;
                case 13:
                    offset = 176;
                    break;
                case 14:
                    offset = 171;
                    break;
                case 15:
                    offset = 221;
                    break;
                case 16:
                    offset = 63;
                    break;
                case 17:
                    offset = 1;
                    break;
                case 18:
                    offset = 3;
                    break;
                case 19:
                    offset = 96;
                    break;
                case 20:
                    offset = 56;
                    break;
                case 21:
                    offset = 229;
                    break;
                case 22:
                    offset = 251;
                    break;
                case 23:
                    offset = 199;
                    break;
                case 24:
                    offset = 185;
                    break;
                case 25:
                    offset = 208;
                    break;
                case 26:
                    offset = 197;
                    break;
                case 27:
                    offset = 22;
                    break;
                case 28:
                    offset = 179;
                    break;
                case 29:
                    offset = 19;
                    break;
                case 30:
                    offset = 118;
                    break;
                case 31:
                    offset = 94;
                    break;
                case 32:
                    offset = 57;
                    break;
                case 33:
                    offset = 69;
                    break;
                case 34:
                    offset = 8;
                    break;
                case 35:
                    offset = 211;
                    break;
                case 36:
                    offset = 249;
                    break;
                case 37:
                    offset = 72;
                    break;
                case 38:
                    offset = 170;
                    break;
                case 39:
                    offset = 42;
                    break;
                case 40:
                    offset = 88;
                    break;
                case 41:
                    offset = 159;
                    break;
                case 42:
                    offset = 75;
                    break;
                case 43:
                    offset = 210;
                    break;
                case 44:
                    offset = 100;
                    break;
                case 45:
                    offset = 195;
                    break;
                case 46:
                    offset = 126;
                    break;
                case 47:
                    offset = 105;
                    break;
                case 48:
                    offset = 247;
                    break;
                case 49:
                    offset = 186;
                    break;
                case 50:
                    offset = 156;
                    break;
                case 51:
                    offset = 202;
                    break;
                case 52:
                    offset = 129;
                    break;
                case 53:
                    offset = 175;
                    break;
                case 54:
                    offset = 123;
                    break;
                case 55:
                    offset = 77;
                    break;
                case 56:
                    offset = 39;
                    break;
                case 57:
                    offset = 97;
                    break;
                case 58:
                    offset = 206;
                    break;
                case 59:
                    offset = 64;
                    break;
                case 60:
                    offset = 158;
                    break;
                case 61:
                    offset = 217;
                    break;
                case 62:
                    offset = 95;
                    break;
                case 63:
                    offset = 15;
                    break;
                case 64:
                    offset = 219;
                    break;
                case 65:
                    offset = 127;
                    break;
                case 66:
                    offset = 92;
                    break;
                case 67:
                    offset = 174;
                    break;
                case 68:
                    offset = 244;
                    break;
                case 69:
                    offset = 109;
                    break;
                case 70:
                    offset = 20;
                    break;
                case 71:
                    offset = 144;
                    break;
                case 72:
                    offset = 38;
                    break;
                case 73:
                    offset = 70;
                    break;
                case 74:
                    offset = 85;
                    break;
                case 75:
                    offset = 9;
                    break;
                case 76:
                    offset = 48;
                    break;
                case 77:
                    offset = 215;
                    break;
                case 78:
                    offset = 115;
                    break;
                case 79:
                    offset = 194;
                    break;
                case 80:
                    offset = 34;
                    break;
                case 81:
                    offset = 248;
                    break;
                case 82:
                    offset = 41;
                    break;
                case 83:
                    offset = 241;
                    break;
                case 84:
                    offset = 189;
                    break;
                case 85:
                    offset = 164;
                    break;
                case 86:
                    offset = 181;
                    break;
                case 87:
                    offset = 246;
                    break;
                case 88:
                    offset = 10;
                    break;
                case 89:
                    offset = 198;
                    break;
                case 90:
                    offset = 209;
                    break;
                case 91:
                    offset = 55;
                    break;
                case 92:
                    offset = 212;
                    break;
                case 93:
                    offset = 133;
                    break;
                case 94:
                    offset = 132;
                    break;
                case 95:
                    offset = 107;
                    break;
                case 96:
                    offset = 147;
                    break;
                case 97:
                    offset = 192;
                    break;
                case 98:
                    offset = 201;
                    break;
                case 99:
                    offset = 161;
                    break;
                case 100:
                    offset = 44;
                    break;
                case 101:
                    offset = 66;
                    break;
                case 102:
                    offset = 121;
                    break;
                case 103:
                    offset = 80;
                    break;
                case 104:
                    offset = 113;
                    break;
                case 105:
                    offset = 112;
                    break;
                case 106:
                    offset = 250;
                    break;
                case 107:
                    offset = 213;
                    break;
                case 108:
                    offset = 153;
                    break;
                case 109:
                    offset = 131;
                    break;
                case 110:
                    offset = 71;
                    break;
                case 111:
                    offset = 237;
                    break;
                case 112:
                    offset = 228;
                    break;
                case 113:
                    offset = 76;
                    break;
                case 114:
                    offset = 240;
                    break;
                case 115:
                    offset = 160;
                    break;
                case 116:
                    offset = 148;
                    break;
                case 117:
                    offset = 90;
                    break;
                case 118:
                    offset = 58;
                    break;
                case 119:
                    offset = 178;
                    break;
                case 120:
                    offset = 13;
                    break;
                case 121:
                    offset = 106;
                    break;
                case 122:
                    offset = 154;
                    break;
                case 123:
                    offset = 236;
                    break;
                case 124:
                    offset = 24;
                    break;
                case 125:
                    offset = 114;
                    break;
                case 126:
                    offset = 222;
                    break;
                case 127:
                    offset = 4;
                    break;
                case 128:
                    offset = 214;
                    break;
                case 129:
                    offset = 108;
                    break;
                case 130:
                    offset = 6;
                    break;
                case 131:
                    offset = 165;
                    break;
                case 132:
                    offset = 223;
                    break;
                case 133:
                    offset = 163;
                    break;
                case 134:
                    offset = 124;
                    break;
                case 135:
                    offset = 141;
                    break;
                case 136:
                    offset = 82;
                    break;
                case 137:
                    offset = 49;
                    break;
                case 138:
                    offset = 188;
                    break;
                case 139:
                    offset = 145;
                    break;
                case 140:
                    offset = 134;
                    break;
                case 141:
                    offset = 167;
                    break;
                case 142:
                    offset = 101;
                    break;
                case 143:
                    offset = 28;
                    break;
                case 144:
                    offset = 26;
                    break;
                case 145:
                    offset = 218;
                    break;
                case 146:
                    offset = 99;
                    break;
                case 147:
                    offset = 65;
                    break;
                case 148:
                    offset = 68;
                    break;
                case 149:
                    offset = 86;
                    break;
                case 150:
                    offset = 62;
                    break;
                case 151:
                    offset = 110;
                    break;
                case 152:
                    offset = 254;
                    break;
                case 153:
                    offset = 40;
                    break;
                case 154:
                    offset = 205;
                    break;
                case 155:
                    offset = 104;
                    break;
                case 156:
                    offset = 54;
                    break;
                case 157:
                    offset = 162;
                    break;
                case 158:
                    offset = 89;
                    break;
                case 159:
                    offset = 116;
                    break;
                case 160:
                    offset = 182;
                    break;
                case 161:
                    offset = 67;
                    break;
                case 162:
                    offset = 168;
                    break;
                case 163:
                    offset = 234;
                    break;
                case 164:
                    offset = 233;
                    break;
                case 165:
                    offset = 23;
                    break;
                case 166:
                    offset = 83;
                    break;
                case 167:
                    offset = 190;
                    break;
                case 168:
                    offset = 25;
                    break;
                case 169:
                    offset = 196;
                    break;
                case 170:
                    offset = 152;
                    break;
                case 171:
                    offset = 43;
                    break;
                case 172:
                    offset = 155;
                    break;
                case 173:
                    offset = 16;
                    break;
                case 174:
                    offset = 31;
                    break;
                case 175:
                    offset = 143;
                    break;
                case 176:
                    offset = 35;
                    break;
                case 177:
                    offset = 242;
                    break;
                case 178:
                    offset = 183;
                    break;
                case 179:
                    offset = 216;
                    break;
                case 180:
                    offset = 193;
                    break;
                case 181:
                    offset = 245;
                    break;
                case 182:
                    offset = 91;
                    break;
                case 183:
                    offset = 21;
                    break;
                case 184:
                    offset = 30;
                    break;
                case 185:
                    offset = 18;
                    break;
                case 186:
                    offset = 146;
                    break;
                case 187:
                    offset = 33;
                    break;
                case 188:
                    offset = 37;
                    break;
                case 189:
                    offset = 166;
                    break;
                case 190:
                    offset = 122;
                    break;
                case 191:
                    offset = 29;
                    break;
                case 192:
                    offset = 224;
                    break;
                case 193:
                    offset = 103;
                    break;
                case 194:
                    offset = 180;
                    break;
                case 195:
                    offset = 61;
                    break;
                case 196:
                    offset = 14;
                    break;
                case 197:
                    offset = 187;
                    break;
                case 198:
                    offset = 119;
                    break;
                case 199:
                    offset = 53;
                    break;
                case 200:
                    offset = 111;
                    break;
                case 201:
                    offset = 59;
                    break;
                case 202:
                    offset = 135;
                    break;
                case 203:
                    offset = 102;
                    break;
                case 204:
                    offset = 239;
                    break;
                case 205:
                    offset = 151;
                    break;
                case 206:
                    offset = 253;
                    break;
                case 207:
                    offset = 125;
                    break;
                case 208:
                    offset = 136;
                    break;
                case 209:
                    offset = 232;
                    break;
                case 210:
                    offset = 7;
                    break;
                case 211:
                    offset = 5;
                    break;
                case 212:
                    offset = 200;
                    break;
                case 213:
                    offset = 74;
                    break;
                case 214:
                    offset = 157;
                    break;
                case 215:
                    offset = 140;
                    break;
                case 216:
                    offset = 120;
                    break;
                case 217:
                    offset = 191;
                    break;
                case 218:
                    offset = 93;
                    break;
                case 219:
                    offset = 226;
                    break;
                case 220:
                    offset = 50;
                    break;
                case 221:
                    offset = 169;
                    break;
                case 222:
                    offset = 60;
                    break;
                case 223:
                    offset = 142;
                    break;
                case 224:
                    offset = 204;
                    break;
                case 225:
                    offset = 45;
                    break;
                case 226:
                    offset = 220;
                    break;
                case 227:
                    offset = 11;
                    break;
                case 228:
                    offset = 73;
                    break;
                case 229:
                    offset = 84;
                    break;
                case 230:
                    offset = 52;
                    break;
                case 231:
                    offset = 79;
                    break;
                case 232:
                    offset = 207;
                    break;
                case 233:
                    offset = 130;
                    break;
                case 234:
                    offset = 46;
                    break;
                case 235:
                    offset = 252;
                    break;
                case 236:
                    offset = 231;
                    break;
                case 237:
                    offset = 149;
                    break;
                case 238:
                    offset = 98;
                    break;
                case 239:
                    offset = 0;
                    break;
                case 240:
                    offset = 81;
                    break;
                case 241:
                    offset = 150;
                    break;
                case 242:
                    offset = 225;
                    break;
                case 243:
                    offset = 243;
                    break;
                case 244:
                    offset = 203;
                    break;
                case 245:
                    offset = 138;
                    break;
                case 246:
                    offset = 36;
                    break;
                case 247:
                    offset = 184;
                    break;
                case 248:
                    offset = 51;
                    break;
                case 249:
                    offset = 78;
                    break;
                case 250:
                    offset = 2;
                    break;
                case 251:
                    offset = 128;
                    break;
                case 252:
                    offset = 172;
                    break;
                case 253:
                    offset = 27;
                    break;
                case 254:
                    offset = 177;
                    break;
                default:
                    offset = 87;
            }

            // Combining the seed with the key makes the same slot descramble differently under
            // different keys; only the low 16 bits of the result are used below.
            int mixed = seed ^ key;
            // Takes the low byte minus the offset, wrapped into 0..255; a low byte of 10 with an
            // offset of 30 gives -20, which becomes 236.
            int evenMask = (mixed & 255) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }

            // Applies the same wrap to the second byte, giving the starting mask for odd
            // positions.
            int oddMask = ((mixed & '\uffff') >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // Even and odd positions each carry their own running mask, so each output char
            // depends on the earlier output chars of the same parity.
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenMask);
                    // After the XOR, the mask is rotated right by three within eight bits and
                    // XORed with the char just produced; a mask of 1 rotates to 32 before that
                    // XOR.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[j]) & 255;
                } else {
                    chars[j] = (char) (chars[j] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[j]) & 255;
                }
            }

            // The result is interned and stored before returning, so the descrambling runs once
            // per slot.
            decryptedStrings[slot] = new String(chars).intern();
            cached = decryptedStrings[slot];
        }

        return cached;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is. At call sites T is inferred as RuntimeException, and the RuntimeException
        // return type lets callers write throw sneakyThrow(...) so the compiler sees that branch
        // end.
        throw (T) thrown;
    }
}
