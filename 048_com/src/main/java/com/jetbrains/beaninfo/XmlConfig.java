/*
 * Parses a DOM node list into an immutable configuration holding four required strings and a list
 * of entries. parse walks the top-level elements and matches each tag name, ignoring case, against
 * strings that decodeString rebuilds at run time. For each match it hands the work to a static
 * method that ReflectionHelper resolves from a numeric id and a 64-bit key, which is packed from a
 * short and two ints. The static initializer unpacks two stored blobs into fifteen slots, and
 * decodeString transforms a slot on first use and caches the result. The getters read fields
 * reflectively and rethrow any failure unchecked.
 */
package com.jetbrains.beaninfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Instances are built only by parse, since the constructor is private, and the class has no
 * setters, so all state is fixed after construction.
 */
public class XmlConfig {
    // Field values are read reflectively through ReflectionHelper.
    private final String id;
    private final String version;
    private final String path;
    private final String description;
    /**
     * Wrapped as unmodifiable in the constructor; when no entries element is seen, parse passes an
     * empty list.
     */
    private final List<Entry> entries;
    /**
     * Fifteen strings produced by the static initializer, still in stored form; decodeString turns
     * one into usable text on demand.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a null slot means that string has not been
     * produced yet.
     */
    private static final String[] decodedStrings;

    static {
        // Slots are filled in order across both blobs, so the two blobs together must hold at most
        // fifteen chunks, and decodeString expects every slot it reads to be filled.
        String[] arr = new String[15];
        int index = 0;
        String s = "";
        int length = s.length();
        // Length of the first chunk (8); each later chunk length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\b';
        // Starts at -1 so the pos++ at the top of the loop lands on the first chunk; on later
        // rounds that increment steps over the length character.
        int pos = -1;
        boolean secondBlob = false;
        while (true) {
            pos++;
            // Layout example: with a first length of 8, characters 0..7 form chunk one, character
            // 8 holds the next length L, and chunk two spans 9..8+L.
            String tmp = s.substring(pos, pos + chunkLength);
            char[] chars = tmp.toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles with period seven over the chunk's character positions and
                // restarts at position zero for every chunk.
                switch (k % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                // Each character is XORed with 55 combined with the position's mask; at position
                // 0, for example, the character is XORed with 55^64 = 119.
                chars[k] = (char) (chars[k] ^ (55 ^ mask));
                k++;
            } while (k < chars.length);
            // The stored result still needs decodeString before it is readable text.
            arr[index++] = new String(chars).intern();
            // Moves past the chunk; if characters remain, the one at pos gives the next chunk
            // length.
            if ((pos += chunkLength) < length) {
                chunkLength = s.charAt(pos);
                continue;
            }
            // The end of the first blob switches to the second blob, and the end of the second
            // blob leaves the loop.
            if (secondBlob) {
                break;
            }
            // Continue with the second encoded block
            s = "";
            length = s.length();
            // The second blob's first chunk is 37 characters long.
            chunkLength = '%';
            pos = -1;
            secondBlob = true;
        }
        encodedStrings = arr;
        // Same size as encodedStrings, so any index valid for one is valid for the other.
        decodedStrings = new String[15];
    }

    private XmlConfig(String id, String version, String path, String description, List<Entry> entries) {
        this.id = id;
        this.version = version;
        this.path = path;
        this.description = description;
        this.entries = Collections.unmodifiableList(entries);
    }

    // Invoked reflectively through ReflectionHelper.
    private static List parseEntries(short keyHi, NodeList entriesNode, int keyMid, int keyLo) {
        // Packs three parts into one 64-bit key: keyHi fills bits 48..63, keyMid bits 16..47 and
        // the low 16 bits of keyLo bits 0..15; parts 1, 2 and 3 give 0x0001_00000002_0003. Only
        // the low 32 bits reach decodeString, through (int) key.
        long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
        List<Entry> parsedEntries = new ArrayList<>();
        // Only the nodes in the given list are examined; elements nested deeper are not searched.
        for (int index = 0; index < entriesNode.getLength(); index++) {
            Node node = entriesNode.item(index);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            // The tag match ignores case; the first two arguments choose the string slot and its
            // mask, and decodeString combines them with the key.
            if (!decodeString(1206106140 - 30705, -1206106140 - -(char) -21621, (int) key)
                    .equalsIgnoreCase(element.getTagName())) {
                continue;
            }
            String flag = element.getAttribute(decodeString(1206106140 - 30706, -1206106140 - -16475, (int) key));
            // A non-empty flag that does not parse as true skips the element
            if (flag != null && !flag.isEmpty() && !Boolean.parseBoolean(flag)) {
                continue;
            }
            String name = element.getAttribute(decodeString(1206106140 - 30707, -1206106140 - -26473, (int) key));
            String lastAttribute = element.getAttribute(decodeString(1206106140 - 30708, -1206106140 - -19741,
                    (int) key));
            // Elements with a null name or a null fourth value are dropped without failing the
            // parse.
            if (name == null || lastAttribute == null) {
                continue;
            }
            // The second and third constructor arguments are passed as read, with no null or empty
            // check.
            parsedEntries.add(new Entry(name,
                    element.getAttribute(decodeString(1206106140 - 30701, -1206106140 - -(char) -30662, (int) key)),
                    element.getAttribute(decodeString(1206106140 - 30702, -1206106140 - -29394, (int) key)),
                    lastAttribute));
        }
        // A new mutable list, empty when no child element matched; XmlConfig's constructor wraps
        // it as unmodifiable.
        return parsedEntries;
    }

    /**
     * Walks the top-level nodes once, keeping the last value seen for each recognised tag, then
     * requires that all four text values were found.
     */
    public static XmlConfig parse(short keyHi, int keyMid, int keyLo, NodeList configuration) throws Exception {
        long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
        // Two sub-keys come from XOR with fixed constants and are split back into 16/32/16-bit
        // parts, mirroring how the key was packed, so the text branches and the entries branch
        // each receive their own triple.
        long key1 = key ^ 0x3a758557058cL;
        int key1Hi = (int) (key1 >>> 48);
        int key1Mid = (int) (key1 << 16 >>> 32);
        int key1Lo = (int) (key1 << 48 >>> 48);
        long key2 = key ^ 0x6e7b33fc3c25L;
        int key2Hi = (int) (key2 >>> 48);
        int key2Mid = (int) (key2 << 16 >>> 32);
        int key2Lo = (int) (key2 << 48 >>> 48);
        String id = null;
        String version = null;
        String path = null;
        String description = null;
        // Stays empty when no entries element appears; entries are optional, while the other four
        // values are required.
        List entries = Collections.emptyList();
        for (int i = 0; i < configuration.getLength(); i++) {
            Node node = configuration.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element element = (Element) node;
            String tagName = element.getTagName();
            // An element that matches none of the five branches is ignored.
            if (decodeString(1948224480 - 4056, 1948224480 - 18224, (int) key).equalsIgnoreCase(tagName)) {
                // Packs the element with the first sub-key into an argument array for a static
                // method looked up by id. All four text tags use the same id, so they differ only
                // in which local receives the result.
                Object[] arguments = ReflectionHelper.elementArguments(element, (short) key1Hi, key1Mid, key1Lo);
                Method method = ReflectionHelper.resolveMethod(6289439958877751672L, key);
                try {
                    // The null receiver fits a static target; a repeated tag overwrites the
                    // earlier value.
                    id = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the caller sees the exception the target
                    // method threw, without a checked declaration.
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decodeString(1948224480 - 4055, 1948224480 - 7883, (int) key).equalsIgnoreCase(tagName)) {
                Object[] arguments = ReflectionHelper.elementArguments(element, (short) key1Hi, key1Mid, key1Lo);
                Method method = ReflectionHelper.resolveMethod(6289439958877751672L, key);
                try {
                    version = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decodeString(1948224480 - 4058, -1948224480 - -19490, (int) key).equalsIgnoreCase(tagName)) {
                Object[] arguments = ReflectionHelper.elementArguments(element, (short) key1Hi, key1Mid, key1Lo);
                Method method = ReflectionHelper.resolveMethod(6289439958877751672L, key);
                try {
                    path = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decodeString(1948224480 - 4057, 1948224480 - 7031, (int) key).equalsIgnoreCase(tagName)) {
                Object[] arguments = ReflectionHelper.elementArguments(element, (short) key1Hi, key1Mid, key1Lo);
                Method method = ReflectionHelper.resolveMethod(6289439958877751672L, key);
                try {
                    description = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            } else if (decodeString(1948224480 - 4060, 1948224480 - (char) -32764, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // Unlike the text tags, this branch passes the element's child nodes with the
                // second sub-key and uses a different method id, so the entries come from this
                // element's children.
                Object[] arguments = ReflectionHelper.nodeListArguments((short) key2Hi, element.getChildNodes(),
                        key2Mid, key2Lo);
                Method method = ReflectionHelper.resolveMethod(6289557437715885500L, key);
                try {
                    entries = (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            }
        }
        // Checks run in the order id, version, path, description, so only the first missing value
        // is reported; a branch that returned null counts as missing too.
        if (null == id) {
            throw new Exception(decodeString(1948224480 - 4059, 1948224480 - 31348, (int) key));
        }
        if (null == version) {
            throw new Exception(decodeString(1948224480 - 4062, 1948224480 - 18894, (int) key));
        }
        if (null == path) {
            throw new Exception(decodeString(1948224480 - 4061, -1948224480 - -5149, (int) key));
        }
        if (null == description) {
            throw new Exception(decodeString(1948224480 - 4064, -1948224480 - -31802, (int) key));
        }
        return new XmlConfig(id, version, path, description, entries);
    }

    // Invoked reflectively through ReflectionHelper; the key parameters are not used here.
    private static String readText(Element current, short key1Hi, int key1Mid, int key1Lo) {
        // Only the first child counts: text split across several child nodes yields only the first
        // node's value, and an element or comment placed first changes the result.
        Node node = current.getFirstChild();
        String txt = node == null ? null : node.getNodeValue();
        // Surrounding whitespace is removed, so "  1.0  " becomes "1.0"; null passes through.
        return txt == null ? null : txt.trim();
    }

    /**
     * The field is located from a fixed id and the caller's key; any failure, including one from a
     * key that matches no field, surfaces as the original throwable without a checked declaration.
     */
    public String getDescription(long key) {
        try {
            return (String) ReflectionHelper.resolveField(7839407894887477779L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like the long-key getters, but the key arrives as three parts packed exactly as in
     * parse.
     */
    public String getId(short key1Hi, int key1Mid, int key1Lo) {
        try {
            return (String) ReflectionHelper.resolveField(3254182689418632799L,
                    (long) key1Hi << 48 | (long) key1Mid << 32 >>> 16 | (long) key1Lo << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getVersion(short key1Hi, int key1Mid, int key1Lo) {
        try {
            return (String) ReflectionHelper.resolveField(-7858053367086041776L,
                    (long) key1Hi << 48 | (long) key1Mid << 32 >>> 16 | (long) key1Lo << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getPath(long key) {
        try {
            return (String) ReflectionHelper.resolveField(8296371550746620286L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns whatever the resolved field holds, cast unchecked to the raw List type.
     */
    public List getEntries(long key) {
        try {
            return (List) ReflectionHelper.resolveField(5741661565341095671L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps a selector and a mask to one of the fifteen strings, transforming it on the first
     * request and returning the cached instance on later ones.
     */
    private static String decodeString(int decodeHi, int decodeLo, int n) {
        // The slot is the low 16 bits of decodeHi XOR n XOR 0x2f98; it must fall in 0..14, the
        // array size, or the lookup throws.
        int index = (decodeHi ^ n ^ 0x2f98) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] s = encodedStrings[index].toCharArray();
            int j;
            // The low 8 bits of the stored string's first character choose a value j from a fixed
            // table; the default branch covers 255.
            switch (s[0] & 0xff) {
                case 0: j = 223; break;
                case 1: j = 80; break;
                case 2: j = 250; break;
                case 3: j = 60; break;
                case 4: j = 196; break;
                case 5: j = 103; break;
                case 6: j = 137; break;
                case 7: j = 198; break;
                case 8: j = 117; break;
                case 9: j = 233; break;
                case 10: j = 86; break;
                case 11: j = 19; break;
                case 12: j = 110; break;
                case 13: j = 191; break;
                case 14: j = 237; break;
                case 15: j = 7; break;
                case 16: j = 51; break;
                case 17: j = 105; break;
                case 18: j = 92; break;
                case 19: j = 179; break;
                case 20: j = 181; break;
                case 21: j = 70; break;
                case 22: j = 0; break;
                case 23: j = 189; break;
                case 24: j = 232; break;
                case 25: j = 99; break;
                case 26: j = 36; break;
                case 27: j = 109; break;
                case 28: j = 133; break;
                case 29: j = 25; break;
                case 30: j = 42; break;
                case 31: j = 108; break;
                case 32: j = 185; break;
                case 33: j = 236; break;
                case 34: j = 176; break;
                case 35: j = 175; break;
                case 36: j = 163; break;
                case 37: j = 203; break;
                case 38: j = 164; break;
                case 39: j = 158; break;
                case 40: j = 193; break;
                case 41: j = 4; break;
                case 42: j = 69; break;
                case 43: j = 148; break;
                case 44: j = 230; break;
                case 45: j = 146; break;
                case 46: j = 1; break;
                case 47: j = 16; break;
                case 48: j = 12; break;
                case 49: j = 107; break;
                case 50: j = 41; break;
                case 51: j = 228; break;
                case 52: j = 85; break;
                case 53: j = 13; break;
                case 54: j = 166; break;
                case 55: j = 144; break;
                case 56: j = 195; break;
                case 57: j = 54; break;
                case 58: j = 153; break;
                case 59: j = 81; break;
                case 60: j = 45; break;
                case 61: j = 219; break;
                case 62: j = 65; break;
                case 63: j = 151; break;
                case 64: j = 22; break;
                case 65: j = 53; break;
                case 66: j = 63; break;
                case 67: j = 206; break;
                case 68: j = 94; break;
                case 69: j = 200; break;
                case 70: j = 111; break;
                case 71: j = 126; break;
                case 72: j = 28; break;
                case 73: j = 211; break;
                case 74: j = 188; break;
                case 75: j = 32; break;
                case 76: j = 34; break;
                case 77: j = 62; break;
                case 78: j = 171; break;
                case 79: j = 226; break;
                case 80: j = 169; break;
                case 81: j = 139; break;
                case 82: j = 23; break;
                case 83: j = 210; break;
                case 84: j = 3; break;
                case 85: j = 235; break;
                case 86: j = 225; break;
                case 87: j = 95; break;
                case 88: j = 44; break;
                case 89: j = 64; break;
                case 90: j = 132; break;
                case 91: j = 37; break;
                case 92: j = 30; break;
                case 93: j = 52; break;
                case 94: j = 155; break;
                case 95: j = 61; break;
                case 96: j = 135; break;
                case 97: j = 244; break;
                case 98: j = 68; break;
                case 99: j = 122; break;
                case 100: j = 238; break;
                case 101: j = 136; break;
                case 102: j = 74; break;
                case 103: j = 55; break;
                case 104: j = 161; break;
                case 105: j = 202; break;
                case 106: j = 130; break;
                case 107: j = 255; break;
                case 108: j = 134; break;
                case 109: j = 213; break;
                case 110: j = 177; break;
                case 111: j = 154; break;
                case 112: j = 240; break;
                case 113: j = 131; break;
                case 114: j = 254; break;
                case 115: j = 162; break;
                case 116: j = 222; break;
                case 117: j = 100; break;
                case 118: j = 113; break;
                case 119: j = 215; break;
                case 120: j = 11; break;
                case 121: j = 192; break;
                case 122: j = 174; break;
                case 123: j = 112; break;
                case 124: j = 49; break;
                case 125: j = 204; break;
                case 126: j = 127; break;
                case 127: j = 59; break;
                case 128: j = 205; break;
                case 129: j = 98; break;
                case 130: j = 221; break;
                case 131: j = 84; break;
                case 132: j = 143; break;
                case 133: j = 123; break;
                case 134: j = 140; break;
                case 135: j = 165; break;
                case 136: j = 194; break;
                case 137: j = 214; break;
                case 138: j = 246; break;
                case 139: j = 20; break;
                case 140: j = 9; break;
                case 141: j = 46; break;
                case 142: j = 178; break;
                case 143: j = 168; break;
                case 144: j = 2; break;
                case 145: j = 173; break;
                case 146: j = 142; break;
                case 147: j = 15; break;
                case 148: j = 186; break;
                case 149: j = 218; break;
                case 150: j = 116; break;
                case 151: j = 247; break;
                case 152: j = 57; break;
                case 153: j = 24; break;
                case 154: j = 38; break;
                case 155: j = 229; break;
                case 156: j = 17; break;
                case 157: j = 121; break;
                case 158: j = 27; break;
                case 159: j = 82; break;
                case 160: j = 56; break;
                case 161: j = 231; break;
                case 162: j = 119; break;
                case 163: j = 145; break;
                case 164: j = 8; break;
                case 165: j = 106; break;
                case 166: j = 239; break;
                case 167: j = 201; break;
                case 168: j = 48; break;
                case 169: j = 18; break;
                case 170: j = 114; break;
                case 171: j = 115; break;
                case 172: j = 96; break;
                case 173: j = 40; break;
                case 174: j = 253; break;
                case 175: j = 102; break;
                case 176: j = 182; break;
                case 177: j = 129; break;
                case 178: j = 167; break;
                case 179: j = 43; break;
                case 180: j = 159; break;
                case 181: j = 242; break;
                case 182: j = 104; break;
                case 183: j = 14; break;
                case 184: j = 248; break;
                case 185: j = 128; break;
                case 186: j = 31; break;
                case 187: j = 97; break;
                case 188: j = 190; break;
                case 189: j = 138; break;
                case 190: j = 156; break;
                case 191: j = 251; break;
                case 192: j = 157; break;
                case 193: j = 120; break;
                case 194: j = 125; break;
                case 195: j = 147; break;
                case 196: j = 118; break;
                case 197: j = 197; break;
                case 198: j = 184; break;
                case 199: j = 160; break;
                case 200: j = 88; break;
                case 201: j = 187; break;
                case 202: j = 124; break;
                case 203: j = 21; break;
                case 204: j = 73; break;
                case 205: j = 208; break;
                case 206: j = 26; break;
                case 207: j = 220; break;
                case 208: j = 71; break;
                case 209: j = 216; break;
                case 210: j = 224; break;
                case 211: j = 29; break;
                case 212: j = 79; break;
                case 213: j = 47; break;
                case 214: j = 83; break;
                case 215: j = 234; break;
                case 216: j = 183; break;
                case 217: j = 172; break;
                case 218: j = 141; break;
                case 219: j = 87; break;
                case 220: j = 66; break;
                case 221: j = 6; break;
                case 222: j = 78; break;
                case 223: j = 10; break;
                case 224: j = 101; break;
                case 225: j = 212; break;
                case 226: j = 58; break;
                case 227: j = 217; break;
                case 228: j = 75; break;
                case 229: j = 76; break;
                case 230: j = 77; break;
                case 231: j = 35; break;
                case 232: j = 33; break;
                case 233: j = 5; break;
                case 234: j = 252; break;
                case 235: j = 150; break;
                case 236: j = 93; break;
                case 237: j = 245; break;
                case 238: j = 199; break;
                case 239: j = 209; break;
                case 240: j = 249; break;
                case 241: j = 152; break;
                case 242: j = 72; break;
                case 243: j = 170; break;
                case 244: j = 39; break;
                case 245: j = 243; break;
                case 246: j = 89; break;
                case 247: j = 67; break;
                case 248: j = 50; break;
                case 249: j = 207; break;
                case 250: j = 180; break;
                case 251: j = 91; break;
                case 252: j = 241; break;
                case 253: j = 149; break;
                case 254: j = 90; break;
                default: j = 227; break;
            }
            // The mask's low byte seeds the even-position key and its second byte seeds the
            // odd-position key, each reduced by j and wrapped into 0..255; a low byte of 10 with j
            // = 200 gives 10 - 200 + 256 = 66.
            int mixed = decodeLo ^ n;
            int value = (mixed & 0xff) - j;
            if (value < 0) {
                value += 256;
            }
            int value2 = ((mixed & 0xffff) >>> 8) - j;
            if (value2 < 0) {
                value2 += 256;
            }
            // Even and odd positions use separate rolling keys
            for (int i = 0; i < s.length; i++) {
                if (i % 2 == 0) {
                    s[i] = (char) (s[i] ^ value);
                    // After each character, the key rotates right by 3 within 8 bits and is XORed
                    // with the character just produced, so each output depends on all earlier ones
                    // of the same parity; for example, 66 (01000010) rotates to 72 (01001000)
                    // before that XOR.
                    value = ((value >>> 3 | value << 5) ^ s[i]) & 0xff;
                } else {
                    s[i] = (char) (s[i] ^ value2);
                    value2 = ((value2 >>> 3 | value2 << 5) ^ s[i]) & 0xff;
                }
            }
            // Storing the result means the transform runs once per slot, and later calls return
            // this same instance.
            decodedStrings[index] = new String(s).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...), and no value is ever
        // returned.
        throw (T) thrown;
    }
}
