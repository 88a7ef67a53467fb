/*
 * Builds an immutable record of a name, title, version, description and item list from the child
 * elements of a DOM node list. parse packs its three key arguments into one long. It uses the low
 * 32 bits to obtain tag names and error messages from decodeString. For each matching element it
 * invokes a Method obtained at run time and stores the result. parseItems turns elements into Item
 * objects, and readText returns the trimmed text of an element. The public getters each take a
 * long and read their value through k.c. Every throwable is passed up unchanged through rethrow.
 */
package com.jetbrains.beanutil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are created only through parse, because the constructor is private, and all fields are
 * final once built.
 */
public class PluginDescriptor2 {
    private final String name;
    private final String description;
    private final String title;
    private final String version;
    /**
     * Holds the unmodifiable view made in the constructor, so callers cannot add or remove items
     * through it.
     */
    private final List<Item> items;

    /**
     * The parameter order is name, title, version, description, which differs from the field
     * order, and parse passes its locals in this same order.
     */
    private PluginDescriptor2(String name,
                              String title,
                              String version,
                              String description,
                              List<Item> items) {
        this.name = name;
        this.title = title;
        this.version = version;
        this.description = description;
        // The list is wrapped, not copied, so the wrapper reflects any later change made through a
        // reference to the original list.
        this.items = Collections.unmodifiableList(items);
    }

    /**
     * Only the low 32 bits of l are used, as the key for every decodeString lookup. The returned
     * ArrayList keeps matching elements in document order and is mutable until a constructor wraps
     * it.
     */
    private static List<Item> parseItems(long l, NodeList nodes) {
        List<Item> items = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            // Text, comment and other non-element nodes are passed over without effect.
            if (node instanceof Element) {
                Element element = (Element) node;
                // The tag match ignores case, so elements whose tags differ only in letter case
                // are treated alike.
                if (decodeString(-1212659640 - -(char) -5088, -1212659640 - -(char) -14522, (int) l).equalsIgnoreCase(element.getTagName())) {
                    String value = element.getAttribute(decodeString(-1212659640 - -(char) -5087, 1212659640 - (char) -2499, (int) l));
                    // an element whose flag is set to anything but "true" is skipped
                    if (value != null && !value.isEmpty() && !Boolean.parseBoolean(value)) {
                        // When a flag attribute is missing, DOM getAttribute gives an empty
                        // string, so the element is kept rather than skipped. Boolean.parseBoolean
                        // ignores case, so any casing of "true" also keeps it.
                        continue;
                    }
                    // The flag value is no longer needed, so the variable is reused for the first
                    // Item argument.
                    value = element.getAttribute(decodeString(-1212659640 - -(char) -5086, 1212659640 - (char) -9216, (int) l));
                    String lastAttribute = element.getAttribute(decodeString(-1212659640 - -(char) -5085, -1212659640 - -(char) -14653, (int) l));
                    // Both the first and the last Item arguments must be non-null for an Item to
                    // be added. The two middle attributes are passed as returned, with no check.
                    if (value != null && lastAttribute != null) {
                        items.add(new Item(value,
                                element.getAttribute(decodeString(-1212659640 - -(char) -5084, 1212528570 + (char) -9388, (int) l)),
                                element.getAttribute(decodeString(-1212659640 - -(char) -5083, 1212528570 + (char) -2369, (int) l)),
                                lastAttribute));
                    }
                }
            }
        }

        // An empty input list or one with no matching elements yields an empty list, not null.
        return items;
    }

    /**
     * Fields are filled by scanning child elements and matching their tags. A tag that occurs more
     * than once overwrites the earlier value, so the last occurrence wins. Items are optional, but
     * the four text values are required.
     */
    public static PluginDescriptor2 parse(char keyHigh, NodeList nodes, char keyMiddle, int keyLow) throws Exception {
        try {
            // keyHigh fills bits 48 to 63. keyMiddle is shifted to the top and then moved down 16
            // bits, so it fills bits 32 to 47. keyLow is shifted up and then back down without
            // sign, so a negative int does not spread ones into the upper bits. With keyHigh 1,
            // keyMiddle 2 and keyLow -1, l is 0x00010002FFFFFFFF.
            long l = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // These two keys are derived from l with fixed XOR constants. textKey goes with the
            // four text elements and itemsKey with the item list.
            long textKey = l ^ 0x72ee0ed315cfL;
            long itemsKey = l ^ 0x2b7ac122e519L;
            String name = null;
            String title = null;
            String version = null;
            String description = null;
            // This default means the descriptor gets an empty item list when no element matches
            // the last tag check.
            List<Item> items = Collections.emptyList();

            for (int i = 0; i < nodes.getLength(); ++i) {
                Node t = nodes.item(i);
                // Only element nodes are examined, and their tag names are compared ignoring case.
                if (t instanceof Element) {
                    Element e = (Element) t;
                    String tag = e.getTagName();
                    if (decodeString(1989904740 + 18451, 1989904740 + 11412, (int) l).equalsIgnoreCase(tag)) {
                        // The argument array and the Method are both obtained at run time from k
                        // and depend on the keys. The Method is invoked with a null receiver, so
                        // it must be static.
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(textKey, e);
                        Method method = com.jetbrains.codeWithMe.model.k.d(-7536435753703479100L, l);
                        try {
                            // The invoke result is cast to String, so a result of another type
                            // raises ClassCastException, which reaches the outer catch.
                            name = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            // Unwrapping InvocationTargetException lets the invoked method's own
                            // exception propagate instead of the reflection wrapper.
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(1989904740 + 18450, -1989904740 - 7520, (int) l).equalsIgnoreCase(tag)) {
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(textKey, e);
                        Method method = com.jetbrains.codeWithMe.model.k.d(-7536435753703479100L, l);
                        try {
                            title = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(1989904740 + 18453, 1989904740 + 26420, (int) l).equalsIgnoreCase(tag)) {
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(textKey, e);
                        Method method = com.jetbrains.codeWithMe.model.k.d(-7536435753703479100L, l);
                        try {
                            version = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(1989904740 + 18452, 1989904740 + 8261, (int) l).equalsIgnoreCase(tag)) {
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(textKey, e);
                        Method method = com.jetbrains.codeWithMe.model.k.d(-7536435753703479100L, l);
                        try {
                            description = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(1989904740 + 18455, -1989904740 - 5181, (int) l).equalsIgnoreCase(tag)) {
                        // Unlike the text branches, this one passes the element's child nodes and
                        // itemsKey rather than the element and textKey.
                        Object[] args = com.jetbrains.codeWithMe.model.k.a(itemsKey, e.getChildNodes());
                        Method method = com.jetbrains.codeWithMe.model.k.d(-7536391413788531743L, l);
                        try {
                            // A raw List cast accepts any list, so its element types are not
                            // checked here.
                            items = (List) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
            }

            // The required values are checked in the order name, title, version, description, and
            // only the first one missing is reported.
            if (name == null) {
                throw new Exception(decodeString(1989904740 + 18454, 1989904740 + 21340, (int) l));
            } else if (title == null) {
                throw new Exception(decodeString(1989904740 + 18457, -1989904740 - 16836, (int) l));
            } else if (version == null) {
                throw new Exception(decodeString(1989904740 + 18456, -1989904740 - 7064, (int) l));
            } else if (description == null) {
                throw new Exception(decodeString(1989904740 + 18459, 1989904740 + 21803, (int) l));
            } else {
                // The items variable is either the shared empty list or the invoked method's
                // result, and the constructor wraps it as it stands.
                return new PluginDescriptor2(name, title, version, description, items);
            }
        } catch (Throwable thrown) {
            // Every throwable, including the unwrapped target exceptions and the checked Exception
            // thrown above, passes through unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * The long parameter is not read. The result comes only from the element's first child node.
     */
    private static String readText(long l, Element res) {
        Node node = res.getFirstChild();
        // The result is null when the element has no children, or when the first child has no node
        // value, as happens for a nested element.
        String nodeValue = node == null ? null : node.getNodeValue();
        // Only the first child is read. With text split by a comment, for example, just the part
        // before it is returned, trimmed of surrounding whitespace.
        return nodeValue == null ? null : nodeValue.trim();
    }

    /**
     * The value comes from calling get on the object returned by k.c for a fixed constant and the
     * caller's long, with this instance as the argument.
     */
    public String getName(long l) {
        try {
            // The result is cast to String, and any failure, including a failed cast, is rethrown
            // unchanged.
            return (String) com.jetbrains.codeWithMe.model.k.c(-1874668117405177426L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getDescription(long l) {
        try {
            return (String) com.jetbrains.codeWithMe.model.k.c(-7882812984983024389L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getTitle(long l) {
        try {
            return (String) com.jetbrains.codeWithMe.model.k.c(2103518902363063902L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getVersion(long l) {
        try {
            return (String) com.jetbrains.codeWithMe.model.k.c(5163786474569870541L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The list is returned as a raw List, so callers must cast its elements themselves.
     */
    public List getItems(long l) {
        try {
            return (List) com.jetbrains.codeWithMe.model.k.c(-3408668509233185791L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception unwrap(Exception ex) {
        return ex;
    }

    /**
     * Results are cached per slot, so each slot is decoded once and later calls return the same
     * interned String.
     */
    private static String decodeString(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0x45DC. Because both tables have 15 entries,
        // callers must pass an id and key that give a slot from 0 to 14, or the array access
        // throws.
        int slot = (id ^ key ^ 0x45DC) & 0xFFFF, offset;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The low byte of the still-encoded first character selects an offset from 0 to 255 in
            // this fixed table. That offset is then subtracted from both byte keys.
            switch (chars[0] & 0xFF) {
                case 0: offset = 183; break;
                case 1: offset = 96; break;
                case 2: offset = 188; break;
                case 3: offset = 194; break;
                case 4: offset = 162; break;
                case 5: offset = 103; break;
                case 6: offset = 184; break;
                case 7: offset = 31; break;
                case 8: offset = 218; break;
                case 9: offset = 205; break;
                case 10: offset = 122; break;
                case 11: offset = 182; break;
                case 12: offset = 154; break;
                case 13: offset = 139; break;
                case 14: offset = 226; break;
                case 15: offset = 192; break;
                case 16: offset = 105; break;
                case 17: offset = 50; break;
                case 18: offset = 155; break;
                case 19: offset = 20; break;
                case 20: offset = 243; break;
                case 21: offset = 156; break;
                case 22: offset = 48; break;
                case 23: offset = 1; break;
                case 24: offset = 37; break;
                case 25: offset = 76; break;
                case 26: offset = 21; break;
                case 27: offset = 225; break;
                case 28: offset = 196; break;
                case 29: offset = 27; break;
                case 30: offset = 237; break;
                case 31: offset = 200; break;
                case 32: offset = 125; break;
                case 33: offset = 85; break;
                case 34: offset = 94; break;
                case 35: offset = 211; break;
                case 36: offset = 233; break;
                case 37: offset = 43; break;
                case 38: offset = 7; break;
                case 39: offset = 66; break;
                case 40: offset = 102; break;
                case 41: offset = 28; break;
                case 42: offset = 89; break;
                case 43: offset = 13; break;
                case 44: offset = 118; break;
                case 45: offset = 180; break;
                case 46: offset = 33; break;
                case 47: offset = 235; break;
                case 48: offset = 195; break;
                case 49: offset = 39; break;
                case 50: offset = 251; break;
                case 51: offset = 159; break;
                case 52: offset = 117; break;
                case 53: offset = 91; break;
                case 54: offset = 55; break;
                case 55: offset = 137; break;
                case 56: offset = 250; break;
                case 57: offset = 120; break;
                case 58: offset = 119; break;
                case 59: offset = 246; break;
                case 60: offset = 134; break;
                case 61: offset = 92; break;
                case 62: offset = 164; break;
                case 63: offset = 110; break;
                case 64: offset = 70; break;
                case 65: offset = 132; break;
                case 66: offset = 245; break;
                case 67: offset = 202; break;
                case 68: offset = 115; break;
                case 69: offset = 45; break;
                case 70: offset = 19; break;
                case 71: offset = 214; break;
                case 72: offset = 113; break;
                case 73: offset = 239; break;
                case 74: offset = 67; break;
                case 75: offset = 199; break;
                case 76: offset = 74; break;
                case 77: offset = 158; break;
                case 78: offset = 77; break;
                case 79: offset = 123; break;
                case 80: offset = 244; break;
                case 81: offset = 25; break;
                case 82: offset = 168; break;
                case 83: offset = 204; break;
                case 84: offset = 47; break;
                case 85: offset = 133; break;
                case 86: offset = 203; break;
                case 87: offset = 73; break;
                case 88: offset = 234; break;
                case 89: offset = 35; break;
                case 90: offset = 81; break;
                case 91: offset = 161; break;
                case 92: offset = 80; break;
                case 93: offset = 95; break;
                case 94: offset = 41; break;
                case 95: offset = 26; break;
                case 96: offset = 29; break;
                case 97: offset = 190; break;
                case 98: offset = 15; break;
                case 99: offset = 126; break;
                case 100: offset = 101; break;
                case 101: offset = 56; break;
                case 102: offset = 83; break;
                case 103: offset = 208; break;
                case 104: offset = 143; break;
                case 105: offset = 147; break;
                case 106: offset = 229; break;
                case 107: offset = 36; break;
                case 108: offset = 65; break;
                case 109: offset = 198; break;
                case 110: offset = 247; break;
                case 111: offset = 30; break;
                case 112: offset = 86; break;
                case 113: offset = 24; break;
                case 114: offset = 144; break;
                case 115: offset = 230; break;
                case 116: offset = 62; break;
                case 117: offset = 170; break;
                case 118: offset = 175; break;
                case 119: offset = 252; break;
                case 120: offset = 216; break;
                case 121: offset = 10; break;
                case 122: offset = 79; break;
                case 123: offset = 106; break;
                case 124: offset = 213; break;
                case 125: offset = 165; break;
                case 126: offset = 178; break;
                case 127: offset = 72; break;
                case 128: offset = 242; break;
                case 129: offset = 69; break;
                case 130: offset = 149; break;
                case 131: offset = 112; break;
                case 132: offset = 228; break;
                case 133: offset = 185; break;
                case 134: offset = 0; break;
                case 135: offset = 9; break;
                case 136: offset = 8; break;
                case 137: offset = 53; break;
                case 138: offset = 148; break;
                case 139: offset = 157; break;
                case 140: offset = 153; break;
                case 141: offset = 11; break;
                case 142: offset = 107; break;
                case 143: offset = 59; break;
                case 144: offset = 140; break;
                case 145: offset = 236; break;
                case 146: offset = 64; break;
                case 147: offset = 75; break;
                case 148: offset = 68; break;
                case 149: offset = 22; break;
                case 150: offset = 219; break;
                case 151: offset = 163; break;
                case 152: offset = 160; break;
                case 153: offset = 220; break;
                case 154: offset = 187; break;
                case 155: offset = 191; break;
                case 156: offset = 151; break;
                case 157: offset = 167; break;
                case 158: offset = 84; break;
                case 159: offset = 131; break;
                case 160: offset = 210; break;
                case 161: offset = 249; break;
                case 162: offset = 44; break;
                case 163: offset = 138; break;
                case 164: offset = 181; break;
                case 165: offset = 88; break;
                case 166: offset = 129; break;
                case 167: offset = 124; break;
                case 168: offset = 172; break;
                case 169: offset = 6; break;
                case 170: offset = 186; break;
                case 171: offset = 201; break;
                case 172: offset = 108; break;
                case 173: offset = 176; break;
                case 174: offset = 146; break;
                case 175: offset = 179; break;
                case 176: offset = 238; break;
                case 177: offset = 217; break;
                case 178: offset = 93; break;
                case 179: offset = 141; break;
                case 180: offset = 240; break;
                case 181: offset = 135; break;
                case 182: offset = 121; break;
                case 183: offset = 63; break;
                case 184: offset = 32; break;
                case 185: offset = 169; break;
                case 186: offset = 222; break;
                case 187: offset = 12; break;
                case 188: offset = 40; break;
                case 189: offset = 54; break;
                case 190: offset = 23; break;
                case 191: offset = 111; break;
                case 192: offset = 206; break;
                case 193: offset = 221; break;
                case 194: offset = 51; break;
                case 195: offset = 114; break;
                case 196: offset = 232; break;
                case 197: offset = 130; break;
                case 198: offset = 215; break;
                case 199: offset = 223; break;
                case 200: offset = 224; break;
                case 201: offset = 98; break;
                case 202: offset = 255; break;
                case 203: offset = 248; break;
                case 204: offset = 197; break;
                case 205: offset = 254; break;
                case 206: offset = 136; break;
                case 207: offset = 49; break;
                case 208: offset = 145; break;
                case 209: offset = 253; break;
                case 210: offset = 116; break;
                case 211: offset = 241; break;
                case 212: offset = 209; break;
                case 213: offset = 61; break;
                case 214: offset = 207; break;
                case 215: offset = 173; break;
                case 216: offset = 166; break;
                case 217: offset = 16; break;
                case 218: offset = 150; break;
                case 219: offset = 17; break;
                case 220: offset = 128; break;
                case 221: offset = 71; break;
                case 222: offset = 5; break;
                case 223: offset = 58; break;
                case 224: offset = 189; break;
                case 225: offset = 60; break;
                case 226: offset = 177; break;
                case 227: offset = 42; break;
                case 228: offset = 87; break;
                case 229: offset = 99; break;
                case 230: offset = 231; break;
                case 231: offset = 46; break;
                case 232: offset = 90; break;
                case 233: offset = 193; break;
                case 234: offset = 38; break;
                case 235: offset = 3; break;
                case 236: offset = 100; break;
                case 237: offset = 227; break;
                case 238: offset = 152; break;
                case 239: offset = 2; break;
                case 240: offset = 142; break;
                case 241: offset = 171; break;
                case 242: offset = 109; break;
                case 243: offset = 34; break;
                case 244: offset = 82; break;
                case 245: offset = 4; break;
                case 246: offset = 18; break;
                case 247: offset = 174; break;
                case 248: offset = 14; break;
                case 249: offset = 127; break;
                case 250: offset = 212; break;
                case 251: offset = 78; break;
                case 252: offset = 97; break;
                case 253: offset = 104; break;
                case 254: offset = 52; break;
                default: offset = 57;
            }
            // The low byte of seed ^ key minus the offset gives the even-position key. For
            // example, with seed ^ key = 0x1234 and offset 0x10, k1 is 0x34 - 0x10 = 0x24.
            int k = offset, k1 = ((seed ^ key) & 0xFF) - k;
            // This adds 256 to a negative difference so the key stays in 0 to 255. For example, a
            // low byte of 0x05 with offset 0x20 gives -27, which becomes 229.
            if (k1 < 0) k1 += 256;
            // The high byte of the low 16 bits, minus the offset, gives the odd-position key. For
            // 0x1234 with offset 0x10, k2 is 0x12 - 0x10 = 2.
            int k2 = (((seed ^ key) & 0xFFFF) >>> 8) - k;
            if (k2 < 0) k2 += 256;
            // Even and odd positions use separate running keys, and each key depends on the
            // characters already decoded at its own parity.
            for (int z = 0; z < chars.length; ++z)
                if (z % 2 == 0) {
                    // Only the low byte of the character changes, because the key never exceeds
                    // 255.
                    chars[z] ^= k1;
                    // The key is rotated right by 3 bits within one byte and then mixed with the
                    // decoded character. For example, 0x24 rotates to 0x84 before the XOR.
                    k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[z]) & 0xFF;
                } else {
                    chars[z] ^= k2;
                    k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[z]) & 0xFF;
                }
            // Interning the result makes equal decoded strings share one instance.
            decodedStrings[slot] = new String(chars).intern();

        }
        // A repeat call with the same slot skips decoding, even when seed differs, so the first
        // decode of a slot fixes its value.
        return decodedStrings[slot];
    }

    /**
     * Encoded input for decodeString, filled once by the static initializer and indexed by slot.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache with the same length as encodedStrings. An entry stays null until its
     * slot is first decoded.
     */
    private static final String[] decodedStrings;

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The return type lets callers write throw rethrow(x), so the compiler sees that the path
        // ends. Because T is erased, the cast does nothing at run time, and the original throwable
        // is thrown as is.
        throw (T) thrown;
    }

    // Builds the encoded string table from two length-prefixed blocks, each with its own key.
    static {
        // The table holds 15 entries, and the count increments once per chunk, so more than 15
        // chunks would overflow it.
        String[] strings = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk length is set here. Each later length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\b';
        int position = -1;
        // Each of the two blocks has its own base key, which is mixed with the mask for every
        // character.
        int key = 27;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Position was advanced just before this line, so the chunk starts after its length
            // character. For the first chunk, -1 becomes 0.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so character index 7 uses the same mask
                // as index 0.
                switch (index % 7) {
                    case 0: mask = 64; break;
                    case 1: mask = 93; break;
                    case 2: mask = 70; break;
                    case 3: mask = 84; break;
                    case 4: mask = 87; break;
                    case 5: mask = 57; break;
                    default: mask = 11;
                }
                // Each character is XORed with key ^ mask. The characters are stored still in the
                // form that decodeString later reverses.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // After this step, position points at the character holding the next chunk's length,
            // or at or past the end of the block.
            position += chunkLength;
            // A remaining length character means another chunk follows in the same block.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            } else if (lastBlock) {
                break;
            } else {
                // This switches to the second block with its own first length and key, and resets
                // position so that the next increment starts it at 0.
                data = "";
                dataLength = "".length();
                chunkLength = '%';
                position = -1;
                key = 126;
                lastBlock = true;
            }
        }
        // The table is assigned only after every chunk is stored, so decodeString sees the full
        // table.
        encodedStrings = strings;
        // The cache starts empty, with one slot per encoded entry.
        decodedStrings = new String[15];
    }
}
