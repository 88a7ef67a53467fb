/*
 * Builds an immutable plugin descriptor from a DOM NodeList. parse walks the nodes and compares
 * each element's tag name, ignoring case, against names pulled from a lazily decoded string table.
 * On a match it calls a static method that ReflectionHelper resolves from a constant and the
 * caller's key, and stores the result in one of four strings or the entry list. The getters read
 * fields back through ReflectionHelper with a caller-supplied key. Every method sends failures out
 * unchanged through rethrow.
 */
package com.jetbrains.beans;

import com.intellij.ide.reflect.util.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds four strings and a list of DescriptorEntry values. Instances come only from the private
 * constructor that parse calls.
 */
public class XmlPluginDescriptor {

    /**
     * Set once in the constructor. The public getters reach these values by reflection, not by
     * direct reads.
     */
    private final String id;
    private final String vendor;
    private final String version;
    private final String description;

    private final List<DescriptorEntry> entries;

    private XmlPluginDescriptor(String id, String vendor, String version, String description, List<DescriptorEntry> entries) {
        this.id = id;
        this.vendor = vendor;
        this.version = version;
        this.description = description;
        // The stored list is an unmodifiable view, so callers of the getter cannot add or remove
        // entries through it.
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Collects a DescriptorEntry for each child element whose tag matches a decoded name. The
     * three parameters are packed into one long, and its low 32 bits become the sub value for
     * every decodeString call here.
     */
    private static List parseElements(NodeList str, char k, int v, char val) {
        try {
            // Puts k in bits 48 to 63, v in bits 16 to 47 and val in bits 0 to 15. For example,
            // k=1, v=2, val=3 gives 0x0001000000020003, so (int) o is 0x00020003.
            long o = (long) k << 48 | (long) v << 32 >>> 16 | (long) val << 48 >>> 48;
            // When RuntimeFlags.current() is non-null, the loop stops at its first pass and an
            // empty list is returned.
            int[] flags = RuntimeFlags.current();
            {
                List ls = new ArrayList<>();
                for (int i = 0; i < str.getLength(); i++) {
                    Node child = str.item(i);
                    if (flags != null) {
                        break;
                    }
                    if (child instanceof Element) {
                        Element el = (Element) child;
                        if (decodeString(1347006390 + 155, -1347006390 - 17691, (int) o).equalsIgnoreCase(el.getTagName())) {
                            String key = el.getAttribute(decodeString(1347006390 + 154, 1347006390 + 14320, (int) o));
                            // The key attribute is replaced from a second attribute when it is
                            // null, or when v is positive and the value is empty or parses as
                            // true. With v zero or negative, the first attribute's value is kept
                            // as it is.
                            if (key == null || v > 0 && (key.isEmpty() || Boolean.parseBoolean(key))) {
                                key = el.getAttribute(decodeString(1347006390 + 157, -1347006390 - 3387, (int) o));
                            } else if (v > 0) {
                                // a non-empty value other than "true" skips the element
                                continue;
                            }
                            String description = el.getAttribute(decodeString(1347006390 + 156, -1347006390 - -3979, (int) o));
                            // An element becomes an entry only if both key and description are
                            // non-null.
                            if (key != null && description != null) {
                                // DescriptorEntry receives the key, then two more attributes of
                                // the same element, then the description.
                                ls.add(new DescriptorEntry(key, el.getAttribute(decodeString(1347006390 + 159, -1347006390 - 6026, (int) o)), el.getAttribute(decodeString(1347006390 + 158, 1347006390 + 2339, (int) o)), description));
                            }
                        }
                    }
                }
                return ls;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the descriptor fields from matching elements, then checks the collected values in a
     * fixed order and throws an Exception with its own decoded message for the first one that is
     * null.
     */
    public static XmlPluginDescriptor parse(NodeList str, long key) throws Exception {
        try {
            // Splits key XOR a constant into a 16-bit top, a 32-bit middle and a 16-bit bottom.
            // This reverses the packing in parseElements: k = 0x0001000000020003 gives k0=1, k2=2,
            // k3=3.
            long k = key ^ 0x2751da612157L;
            char k0 = (char) (k >>> 48);
            int k2 = (int) (k << 16 >>> 32);
            char k3 = (char) (k << 48 >>> 48);
            // A second triple, derived with another constant, goes with the child nodes of the
            // entries element.
            long e = key ^ 0x61934d4a9bbcL;
            char e0 = (char) (e >>> 48);
            int e2 = (int) (e << 16 >>> 32);
            char ex3 = (char) (e << 48 >>> 48);
            {
                String id = null;
                String vendor = null;
                String version = null;
                String description = null;
                int[] flags = RuntimeFlags.current();
                // Starts as an empty list, so input with no matching entries element still yields
                // a descriptor with no entries.
                List entries = Collections.emptyList();
                // Set only when the flags stop the loop with a non-negative key. It changes which
                // field the final checks look at.
                boolean interrupted = false;
                int i = 0;
                while (i < str.getLength()) {
                    Node child = str.item(i);
                    if (key < 0) {
                        // with a negative key the index is never advanced; only the flags end the loop
                        if (flags != null) {
                            break;
                        }
                        continue;
                    }
                    if (flags != null) {
                        interrupted = true;
                        break;
                    }
                    // The index moves forward before the type test, so text and other non-element
                    // nodes are passed over.
                    i++;
                    if (!(child instanceof Element)) {
                        continue;
                    }
                    Element el = (Element) child;
                    String tag = el.getTagName();
                    // A match assigns id. A later element with the same tag overwrites it, so the
                    // last match wins.
                    boolean hasTag = decodeString(486793980-(char)(-18671), 486793980-25603, (int)key).equalsIgnoreCase(tag);
                    if (hasTag) {
                        // Argument values come from the element and the first key triple. The
                        // method is looked up from a constant plus the key and invoked as a static
                        // method.
                        Object[] args = ReflectionHelper.elementArguments(k0, el, k2, k3);
                        Method method = ReflectionHelper.findMethod(-1954520706356593518L, key);
                        try {
                            id = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            // Unwraps the reflective wrapper so the invoked method's own exception
                            // propagates.
                            throw ex.getTargetException();
                        }
                        continue;
                    }
                    hasTag = decodeString(486793980-(char)(-18670), 486793980-(char)(-23223), (int)key).equalsIgnoreCase(tag);
                    // The second and third tag checks run only for a positive key. With key 0, the
                    // match result from the line above carries into the description branch, so
                    // that element sets description.
                    if (key > 0) {
                        if (hasTag) {
                            Object[] args = ReflectionHelper.elementArguments(k0, el, k2, k3);
                            Method method = ReflectionHelper.findMethod(-1954520706356593518L, key);
                            try {
                                vendor = (String) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            continue;
                        }
                        hasTag = decodeString(486793980-(char)(-18665), -486793980-(-(char)(-32558)), (int)key).equalsIgnoreCase(tag);
                    }
                    if (key > 0) {
                        if (hasTag) {
                            Object[] args = ReflectionHelper.elementArguments(k0, el, k2, k3);
                            Method method = ReflectionHelper.findMethod(-1954520706356593518L, key);
                            try {
                                version = (String) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            continue;
                        }
                        hasTag = decodeString(486793980-(char)(-18664), 486793980-(char)(-15997), (int)key).equalsIgnoreCase(tag);
                    }
                    if (hasTag) {
                        Object[] args = ReflectionHelper.elementArguments(k0, el, k2, k3);
                        Method method = ReflectionHelper.findMethod(-1954520706356593518L, key);
                        try {
                            description = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        continue;
                    }
                    // For this tag, the element's child nodes and the second key triple are passed
                    // to a different resolved method.
                    hasTag = decodeString(486793980-(char)(-18667), 486793980-(char)(-23924), (int)key).equalsIgnoreCase(tag);
                    if (hasTag) {
                        Object[] args = ReflectionHelper.nodeListArguments(el.getChildNodes(), e0, e2, ex3);
                        Method method = ReflectionHelper.findMethod(-1954293278993712356L, key);
                        try {
                            // Each matching element replaces the list, so only the last one
                            // counts.
                            entries = (List) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
                // With a positive key and no flags, id, vendor, version and description are
                // required in that order. With key 0, vendor is never checked. When interrupted,
                // only vendor is checked, at the final test.
                String checked;
                if (interrupted) {
                    checked = vendor;
                } else {
                    checked = id;
                    if (key > 0 && flags == null) {
                        if (checked == null) {
                            throw new Exception(decodeString(486793980-(char)(-18666), -486793980-(-(char)(-24074)), (int)key));
                        }
                        checked = vendor;
                    }
                }
                if (key >= 0 && flags == null) {
                    if (checked == null) {
                        throw new Exception(decodeString(486793980-(char)(-18661), 486793980-(char)(-23382), (int)key));
                    }
                    checked = version;
                }
                if (flags == null) {
                    if (checked == null) {
                        throw new Exception(decodeString(486793980-(char)(-18660), 486793980-(char)(-15215), (int)key));
                    }
                    checked = description;
                }
                if (checked == null) {
                    throw new Exception(decodeString(486793980-(char)(-18663), -486793980-(-(char)(-20064)), (int)key));
                }
                // Fields are stored even when the checks above were skipped, so they may be null
                // in those paths.
                return new XmlPluginDescriptor(id, vendor, version, description, entries);
            }
        } catch (Throwable t) {
            // Rethrows checked exceptions as they are, without wrapping them.
            throw rethrow(t);
        }
    }

    /**
     * Returns the value of the element's first child, trimmed, or null when there is no child and
     * no flags. With flags set, the value is returned untrimmed.
     */
    private static String readText(char str, Element k, int v, char val) {
        try {
            long o = (long) str << 48 | (long) v << 32 >>> 16 | (long) val << 48 >>> 48;
            int[] flags = RuntimeFlags.current();
            {
                Node textElement = k.getFirstChild();
                // The null shortcut applies only when flags is null and the element has no first
                // child.
                String text = flags == null && textElement == null ? null : textElement.getNodeValue();
                if (flags != null) {
                    return text;
                }
                return text != null ? text.trim() : null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    /**
     * The field read depends on what ReflectionHelper.findField resolves from the constant and the
     * caller's key. Reflection failures come out unchanged through rethrow.
     */
    public String getVersion(long key) {try{return (String) ReflectionHelper.findField(-8864557717204179511L, key).get(this);}catch(Throwable t) {throw rethrow(t);}
    }

    /**
     * Same reflective read as the other getters, with its own constant.
     */
    public String getVendor(long key) {try{return (String) ReflectionHelper.findField(1458446515038914775L, key).get(this);}catch(Throwable t) {throw rethrow(t);}
    }

    /**
     * Same reflective read as the other getters, with its own constant.
     */
    public String getDescription(long key) {try{return (String) ReflectionHelper.findField(-2240791064650991571L, key).get(this);}catch(Throwable t) {throw rethrow(t);}
    }

    /**
     * Same reflective read as the other getters, with its own constant.
     */
    public String getId(long key) {try{return (String) ReflectionHelper.findField(-1981672794577387847L, key).get(this);}catch(Throwable t) {throw rethrow(t);}
    }

    /**
     * Returns the stored list as read by reflection, typed as a raw List.
     */
    public List getEntries(long key) {try{return (List) ReflectionHelper.findField(352953924089470938L, key).get(this);}catch(Throwable t) {throw rethrow(t);}
    }
    /**
     * Filled in order by the static block. decodedStrings caches decodeString's output per index,
     * so every index used must be below 15.
     */
    private static final String[] encodedStrings = new String[15];
    private static final String[] decodedStrings = new String[15];

    // Unpacks the string table: each part is split into chunks, the char after a chunk gives the next chunk's length
    static {
        String str = "";
        int offset = str.length();
        // Length of the first chunk. Later lengths are read from the data.
        char chunk = 8;
        int chunkCount = 0;
        // Starts at -1 because the loop increments first, so the first chunk begins at position 0.
        int position = -1;
        int seed = 82;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = str.substring(position, position + chunk).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                // XORs each char with seed ^ mask, where the mask cycles with the position mod 7.
                // For example, position 0 with seed 82 uses 82 ^ 43 = 121.
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            encodedStrings[chunkCount++] = new String(chars).intern();
            position += chunk;
            if (position < offset) {
                chunk = str.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                // The second part restarts with its own seed and first chunk length, and keeps
                // appending to encodedStrings after the first part's strings.
                lastPart = true;
                str = "";
                offset = str.length();
                chunk = 37;
                position = -1;
                seed = 35;
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception wrapException(Exception e) {
        return e;
    }

    /**
     * Decodes the table entry chosen by id and sub, using key ^ sub to seed two byte-wide keys.
     */
    private static String decodeString(int id, int key, int sub){
        // Keeps the low 16 bits of id ^ sub ^ 0xffffcad0. The result must fall within the table's
        // 15 slots.
        int index = (id ^ sub ^ 0xffffcad0) & 0xffff;
        // Results are cached on first use, so later calls with the same index return that string
        // whatever key they pass.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The first char's low byte picks an offset from keys, which is subtracted from both
            // starting bytes.
            int k = keys[chars[0] & 0xFF]; // offset chosen by the first char
            int mixed = key ^ sub;
            // Takes the low byte of mixed minus k, wrapped into 0 to 255. With mixed 0x1234 and k
            // 0x20, s0 is 0x14, and s1 is 0x12 - 0x20 = -14, which becomes 242.
            int s0 = (mixed & 0x00FF) - k;
            if (s0 < 0)
                s0 += 256;
            int s1 = ((mixed & 0xFFFF) >>> 8) - k;
            if (s1 < 0)
                s1 += 256;
            // even and odd positions use separate rolling keys
            for (int i = 0; i < chars.length; i++)
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ s0);
                    // Rotates the 8-bit key right by three and mixes in the just-decoded char.
                    // Each position therefore depends on every earlier position of the same
                    // parity.
                    s0 = ((s0 >>> 3 | s0 << 5) ^ chars[i]) & 0x00ff;
                } else {
                    chars[i] = (char) (chars[i] ^ s1);
                    s1 = ((s1 >>> 3 | s1 << 5) ^ chars[i]) & 0x00ff;
                }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Lookup table indexed by a byte value from 0 to 255.
     */
    private static final int[] keys =
            {  94, 213, 205,  71, 199,  65,  25,   7, 230, 196,  68,  31, 106,
                    145,  26, 117,  80,  98, 158, 147,  11, 111, 200,  87,  28,  13,
                    165,  74,  54, 122, 210, 115, 166, 139,  30,  88, 109, 130,
                    146,  14,  86, 240, 120, 249, 132, 219, 255, 254,  15, 150,
                    142, 208, 163, 176,  41,  33, 190,  40,  48,  69, 218, 141,
                    124,  37,  24, 247, 214,  57,  21, 233, 183, 152,  78, 127,
                    239,  39, 206,  91,  44,  12, 226,  70,  67, 209, 113, 151,
                    228, 221, 119,  42, 134, 179, 155,  51,  82, 193,  34, 203,
                    19, 116, 252, 234, 169, 168, 222, 191,   3, 160,  16, 170,
                    83,  36, 235, 161, 108, 103,  43,  77, 138, 238, 204,  38,
                    20, 220,  45,  18, 129, 237, 101,   4, 128, 215,  23, 178,
                    66, 244, 153,  64, 229, 148,  79, 245, 104,   2,   9,  49,
                    81,  73, 105, 201, 137,  55,  29, 227, 194,  58, 110, 167,
                    174,  99, 187, 248,   6, 198,  59,  52, 123, 250, 251,  61,
                    95, 136, 114, 112, 195, 241, 217, 172,  35, 126,  46, 242,
                    100, 224,  10, 246, 197, 140, 118, 135, 107,  27, 157, 192,
                    212, 184,  92, 175, 133, 182, 225,  56,   8, 236,  76,  22,
                    177, 232, 231, 207,  72, 143, 211, 202, 180, 159,  17, 131,
                    32,  97, 185, 102,  84,  62, 181, 189, 156, 186,  63, 144,
                    171, 188,  90,  60,  85,   0,  75, 164,  96, 125, 154,  47,
                    53, 121,  50,  93, 173, 253,  89, 223,   1,   5, 243, 216,
                    149, 162 };

    /**
     * Because T is inferred as an unchecked type at call sites, checked exceptions leave methods
     * that do not declare them. The RuntimeException return type lets callers write throw
     * rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
