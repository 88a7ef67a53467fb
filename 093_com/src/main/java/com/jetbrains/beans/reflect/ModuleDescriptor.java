/*
 * Builds an immutable module description from a DOM node list. parse walks the element children
 * and matches each tag name, ignoring case, against strings from a lazily decoded table. From the
 * matches it fills name, path, type, owner and an entry list. Text values and the entry list come
 * from reflective static calls whose argument shapes match readText and readEntries, and any
 * failure inside them is unwrapped and rethrown unchanged. The getters likewise read fields
 * through handles looked up by a fixed id and a caller key. Every tag name and message comes from
 * decryptString, which indexes the 15-slot table the static initializer builds before any static
 * method runs.
 */
package com.jetbrains.beans.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.CallDispatcher;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are created only by parse, since the constructor is private, and hold the five values
 * it collected.
 */
public class ModuleDescriptor {


    /**
     * Collects one ModuleEntry per qualifying node, in document order. The sign of key and a flag
     * read from AgreementException decide whether each node is checked, skipped, or ends the scan.
     * With a non-negative key and the flag set, the loop stops on the first node, so an empty list
     * comes back.
     */
    private static List readEntries(long key, NodeList nodes) {
        List result = new ArrayList<>();
        boolean flag = AgreementException.isSuspended();
        int i = 0;
        while (i < nodes.getLength()) {
            Node node = nodes.item(i);
            entry:
            {
                // With a non-negative key only element nodes go on. With a negative key a node
                // goes on only when the flag is set.
                if (key >= 0L) {
                    if (flag) {
                        break;
                    }
                    if (!(node instanceof Element)) {
                        break entry;
                    }
                } else if (!flag) {
                    break entry;
                }
                Element element = (Element) node;
                // The tag-name filter applies only for non-negative keys and ignores case; a
                // non-matching element is skipped.
                if (key >= 0L && !ModuleDescriptor.decryptString(-940427250 + -(char) -2847,
                        940427250 + (char) -3679, (int) key).equalsIgnoreCase(element.getTagName())) {
                    break entry;
                }
                // The value of this first attribute is the default type.
                String attribute = element.getAttribute(ModuleDescriptor.decryptString(-940427250 + -(char) -2846,
                        940427250 + (char) -9512, (int) key));
                String type = attribute;
                if (!flag) {
                    // With key 1, a value of "true" or "TRUE" passes Boolean.parseBoolean, so type
                    // is read from a second attribute. A value of "no" is neither empty nor true,
                    // so the element is skipped. With key 0 both key > 0 tests fail, so only a
                    // null value switches to the second attribute, and any other value stays as
                    // the type.
                    if (attribute == null || key > 0L && (attribute.isEmpty() || Boolean.parseBoolean(attribute))) {
                        type = element.getAttribute(ModuleDescriptor.decryptString(-940427250 + -(char) -2849,
                                -940427250 + -(char) -13859, (int) key));
                    } else if (key > 0L) {
                        // the attribute is set to something other than true
                        break entry;
                    }
                }
                String owner = element.getAttribute(ModuleDescriptor.decryptString(-940427250 + -(char) -2848,
                        -940427250 + -(char) -1843, (int) key));
                // A set flag ends the whole scan here, after the owner read, so no entry for this
                // node or any later node is added.
                if (flag) {
                    break;
                }
                // Type and owner must both be non-null; the two attributes read inside the
                // constructor call have no such check.
                if (type == null || owner == null) {
                    break entry;
                }
                result.add(new ModuleEntry(type,
                        element.getAttribute(ModuleDescriptor.decryptString(-940427250 + -(char) -2843,
                                -940427250 + -(char) -5182, (int) key)),
                        element.getAttribute(ModuleDescriptor.decryptString(-940427250 + -(char) -2842,
                                -940427250 + -(char) -3953, (int) key)),
                        owner));
            }
            // Every break entry lands just above this line, so i advances for skipped nodes as
            // well as added ones; only the unlabeled breaks leave the loop.
            i++;
        }
        return result;
    }

    /**
     * Returns the first child's node value, trimmed when the AgreementException flag is set and
     * raw otherwise. With the flag set, an element with no child yields null instead of being
     * dereferenced.
     */
    private static String readText(long high, int low, Element element) {
        long key = high << 32 | (long) low << 32 >>> 32;
        boolean flag = AgreementException.isActive();
        Node valueNode = element.getFirstChild();
        String value;
        if (flag && valueNode == null) {
            value = null;
        } else {
            value = valueNode.getNodeValue();
        }
        if (!flag) {
            return value;
        }
        return value != null ? value.trim() : null;
    }

    /**
     * Scans nodes once, keeping the last value seen for each recognised tag, then validates what
     * it found. If the flag from AgreementException is clear, the loop leaves before reading any
     * element, owner stays null and the call always ends in an exception.
     */
    public static ModuleDescriptor parse(NodeList nodes, long key) throws Exception {
        // textKey is split into its upper 32 bits and its lower 32 bits as an int, so it travels
        // as a (long, int) pair. Recombining as high << 32 | low zero-extended restores it. For
        // example, textKey 0x100000002 gives high 1 and low 2.
        long textKey = key ^ 0x248ad6bf0a3dL;
        long textKeyHigh = textKey >>> 32;
        int textKeyLow = (int) (textKey << 32 >>> 32);
        long entriesKey = key ^ 0x6cb77ecebe64L;
        String name = null;
        String path = null;
        boolean flag = AgreementException.isActive();
        String type = null;
        String owner = null;
        // Stays empty when no element matches the entries tag; the constructor wraps it either
        // way.
        List entries = Collections.emptyList();
        int i = 0;
        while (i < nodes.getLength()) {
            Node node = nodes.item(i);
            if (!flag) {
                break;
            }
            if (key <= 0L) {
                continue;
            }
            if (!(node instanceof Element)) {
                i++;
                continue;
            }
            Element element = (Element) node;
            // A tag that matches none of the five table strings is ignored. A repeated tag
            // overwrites the value taken from its earlier occurrence.
            String tagName = element.getTagName();
            if (ModuleDescriptor.decryptString(-1186969920 - 18801, -1186969920 - 20181, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // The packed (long, int, Element) arguments match readText's parameters, and the
                // null receiver means a static method is invoked. The same lookup id serves all
                // four text tags; only the variable that receives the result differs.
                Object[] arguments = CallDispatcher.packArguments(textKeyHigh, textKeyLow, element);
                Method method = CallDispatcher.findMethod(-3762674787890029508L, key);
                try {
                    name = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    // Unwrapping InvocationTargetException lets the callee's own exception,
                    // checked or not, reach the caller of parse as it was thrown.
                    throw rethrow(e.getTargetException());
                }
            } else if (ModuleDescriptor.decryptString(-1186969920 - 18802, -1186969920 + -(char) -30264, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] arguments = CallDispatcher.packArguments(textKeyHigh, textKeyLow, element);
                Method method = CallDispatcher.findMethod(-3762674787890029508L, key);
                try {
                    path = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (ModuleDescriptor.decryptString(-1186969920 - 18815, -1186969920 + -(char) -24855, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] arguments = CallDispatcher.packArguments(textKeyHigh, textKeyLow, element);
                Method method = CallDispatcher.findMethod(-3762674787890029508L, key);
                try {
                    type = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (ModuleDescriptor.decryptString(-1186969920 - 18816, -1186969920 - 21148, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] arguments = CallDispatcher.packArguments(textKeyHigh, textKeyLow, element);
                Method method = CallDispatcher.findMethod(-3762674787890029508L, key);
                try {
                    owner = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (ModuleDescriptor.decryptString(-1186969920 - 18813, -1186969920 + -(char) -30162, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // This branch passes entriesKey and the element's children, the (long, NodeList)
                // shape of readEntries, and its List result replaces the default empty list.
                Object[] arguments = CallDispatcher.packArguments(entriesKey, element.getChildNodes());
                Method method = CallDispatcher.findMethod(-3762560638226136255L, key);
                try {
                    entries = (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            }
            i++;
        }
        // Name and path are required only when the key is positive; type is required only when the
        // flag is set. Each missing value raises an Exception whose message comes from the table.
        if (flag && key > 0L) {
            if (name == null) {
                throw new Exception(ModuleDescriptor.decryptString(-1186969920 - 18814, 1186969920 + (char) -22017,
                        (int) key));
            }
            if (path == null) {
                throw new Exception(ModuleDescriptor.decryptString(-1186969920 - 18811, 1186969920 + (char) -22771,
                        (int) key));
            }
        }
        if (flag && type == null) {
            throw new Exception(ModuleDescriptor.decryptString(-1186969920 - 18812, 1186969920 + (char) -25090,
                    (int) key));
        }
        // Owner is checked with no flag or key condition, so a returned descriptor never has a
        // null owner.
        if (owner == null) {
            throw new Exception(ModuleDescriptor.decryptString(-1186969920 - 18809, 1186969920 + (char) -31616,
                    (int) key));
        }
        return new ModuleDescriptor(name, path, type, owner, entries);
    }

    /**
     * Entries is stored as an unmodifiable view, so callers cannot add or remove items. The view
     * is backed by the list that parse built.
     */
    private ModuleDescriptor(String name, String path, String type, String owner, List entries) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.owner = owner;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * All five fields are final and set once by the constructor. The getters reach them only
     * through reflective field handles.
     */
    private final String name;
    private final String path;
    private final String type;
    private final String owner;
    private final List<ModuleEntry> entries;

    /**
     * Looks up a field handle from CallDispatcher by a fixed id and the caller's key and reads it
     * from this instance. Any failure, including a lookup or access error, is rethrown as is
     * without wrapping.
     */
    public String getName(long key) {
        try {
            return (String) CallDispatcher.findField(-4479761801235898057L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getPath(long key) {
        try {
            return (String) CallDispatcher.findField(1539986116840512450L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The key arrives split in two and is rebuilt as high << 32 | low zero-extended. For example,
     * high 0 and low -1 give 0xFFFFFFFF, not -1, because the shift pair clears the sign-extended
     * upper bits.
     */
    public String getType(long high, int low) {
        try {
            return (String) CallDispatcher.findField(-5536551306934836406L, high << 32 | (long) low << 32 >>> 32)
                    .get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds the key from its two halves the same way getType does before the field lookup.
     */
    public String getOwner(long high, int low) {
        try {
            return (String) CallDispatcher.findField(-2876981127361181252L, high << 32 | (long) low << 32 >>> 32)
                    .get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns whatever the field handle yields, cast to a raw List with no element check.
     */
    public List getEntries(long key) {
        try {
            return (List) CallDispatcher.findField(4828615510791567523L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decrypts a table entry on first use and caches the result.
    private static String decryptString(int id, int salt, int key) {
        // The slot index is id ^ key ^ 0x33e5 masked to 16 bits. Only 0 to 14 fall inside the
        // 15-slot tables, so each call must pair id with a key that lands there. For example, if
        // id ^ key is 0x33e7, the slot is 2.
        int code = (id ^ key ^ 0x33e5) & 0xffff;
        // Each slot is decoded once. Later calls for the same slot return the cached string
        // whatever salt they pass.
        if (ModuleDescriptor.decodedStrings[code] == null) {
            String encodedString = ModuleDescriptor.encodedStrings[code];
            char[] chars = encodedString.toCharArray();
            int seed;
            // The low byte of the first encoded char picks a seed through the switch; a byte of
            // 255 falls to the default branch.
            switch (chars[0] & 0xff) {
                case 0: seed = 222; break;
                case 1: seed = 72; break;
                case 2: seed = 5; break;
                case 3: seed = 100; break;
                case 4: seed = 154; break;
                case 5: seed = 166; break;
                case 6: seed = 81; break;
                case 7: seed = 24; break;
                case 8: seed = 44; break;
                case 9: seed = 224; break;
                case 10: seed = 59; break;
                case 11: seed = 212; break;
                case 12: seed = 228; break;
                case 13: seed = 50; break;
                case 14: seed = 27; break;
                case 15: seed = 246; break;
                case 16: seed = 210; break;
                case 17: seed = 31; break;
                case 18: seed = 241; break;
                case 19: seed = 190; break;
                case 20: seed = 68; break;
                case 21: seed = 167; break;
                case 22: seed = 168; break;
                case 23: seed = 10; break;
                case 24: seed = 138; break;
                case 25: seed = 106; break;
                case 26: seed = 3; break;
                case 27: seed = 25; break;
                case 28: seed = 85; break;
                case 29: seed = 40; break;
                case 30: seed = 34; break;
                case 31: seed = 60; break;
                case 32: seed = 84; break;
                case 33: seed = 39; break;
                case 34: seed = 170; break;
                case 35: seed = 127; break;
                case 36: seed = 171; break;
                case 37: seed = 237; break;
                case 38: seed = 169; break;
                case 39: seed = 133; break;
                case 40: seed = 229; break;
                case 41: seed = 32; break;
                case 42: seed = 152; break;
                case 43: seed = 196; break;
                case 44: seed = 207; break;
                case 45: seed = 78; break;
                case 46: seed = 203; break;
                case 47: seed = 90; break;
                case 48: seed = 150; break;
                case 49: seed = 16; break;
                case 50: seed = 9; break;
                case 51: seed = 164; break;
                case 52: seed = 129; break;
                case 53: seed = 42; break;
                case 54: seed = 122; break;
                case 55: seed = 234; break;
                case 56: seed = 176; break;
                case 57: seed = 87; break;
                case 58: seed = 76; break;
                case 59: seed = 53; break;
                case 60: seed = 140; break;
                case 61: seed = 54; break;
                case 62: seed = 144; break;
                case 63: seed = 95; break;
                case 64: seed = 21; break;
                case 65: seed = 66; break;
                case 66: seed = 202; break;
                case 67: seed = 116; break;
                case 68: seed = 242; break;
                case 69: seed = 15; break;
                case 70: seed = 99; break;
                case 71: seed = 120; break;
                case 72: seed = 137; break;
                case 73: seed = 83; break;
                case 74: seed = 163; break;
                case 75: seed = 146; break;
                case 76: seed = 38; break;
                case 77: seed = 191; break;
                case 78: seed = 157; break;
                case 79: seed = 199; break;
                case 80: seed = 58; break;
                case 81: seed = 51; break;
                case 82: seed = 145; break;
                case 83: seed = 8; break;
                case 84: seed = 178; break;
                case 85: seed = 221; break;
                case 86: seed = 206; break;
                case 87: seed = 101; break;
                case 88: seed = 195; break;
                case 89: seed = 126; break;
                case 90: seed = 232; break;
                case 91: seed = 124; break;
                case 92: seed = 48; break;
                case 93: seed = 45; break;
                case 94: seed = 62; break;
                case 95: seed = 117; break;
                case 96: seed = 187; break;
                case 97: seed = 105; break;
                case 98: seed = 67; break;
                case 99: seed = 43; break;
                case 100: seed = 153; break;
                case 101: seed = 125; break;
                case 102: seed = 255; break;
                case 103: seed = 174; break;
                case 104: seed = 189; break;
                case 105: seed = 7; break;
                case 106: seed = 165; break;
                case 107: seed = 82; break;
                case 108: seed = 180; break;
                case 109: seed = 200; break;
                case 110: seed = 131; break;
                case 111: seed = 250; break;
                case 112: seed = 89; break;
                case 113: seed = 253; break;
                case 114: seed = 172; break;
                case 115: seed = 55; break;
                case 116: seed = 108; break;
                case 117: seed = 218; break;
                case 118: seed = 1; break;
                case 119: seed = 160; break;
                case 120: seed = 33; break;
                case 121: seed = 36; break;
                case 122: seed = 245; break;
                case 123: seed = 227; break;
                case 124: seed = 0; break;
                case 125: seed = 17; break;
                case 126: seed = 130; break;
                case 127: seed = 97; break;
                case 128: seed = 63; break;
                case 129: seed = 86; break;
                case 130: seed = 249; break;
                case 131: seed = 88; break;
                case 132: seed = 110; break;
                case 133: seed = 112; break;
                case 134: seed = 247; break;
                case 135: seed = 119; break;
                case 136: seed = 52; break;
                case 137: seed = 73; break;
                case 138: seed = 14; break;
                case 139: seed = 114; break;
                case 140: seed = 248; break;
                case 141: seed = 197; break;
                case 142: seed = 6; break;
                case 143: seed = 254; break;
                case 144: seed = 2; break;
                case 145: seed = 201; break;
                case 146: seed = 103; break;
                case 147: seed = 192; break;
                case 148: seed = 239; break;
                case 149: seed = 223; break;
                case 150: seed = 69; break;
                case 151: seed = 186; break;
                case 152: seed = 135; break;
                case 153: seed = 35; break;
                case 154: seed = 118; break;
                case 155: seed = 235; break;
                case 156: seed = 98; break;
                case 157: seed = 158; break;
                case 158: seed = 113; break;
                case 159: seed = 238; break;
                case 160: seed = 236; break;
                case 161: seed = 19; break;
                case 162: seed = 214; break;
                case 163: seed = 64; break;
                case 164: seed = 142; break;
                case 165: seed = 30; break;
                case 166: seed = 193; break;
                case 167: seed = 132; break;
                case 168: seed = 156; break;
                case 169: seed = 252; break;
                case 170: seed = 175; break;
                case 171: seed = 104; break;
                case 172: seed = 102; break;
                case 173: seed = 22; break;
                case 174: seed = 115; break;
                case 175: seed = 79; break;
                case 176: seed = 91; break;
                case 177: seed = 151; break;
                case 178: seed = 56; break;
                case 179: seed = 216; break;
                case 180: seed = 219; break;
                case 181: seed = 244; break;
                case 182: seed = 94; break;
                case 183: seed = 179; break;
                case 184: seed = 230; break;
                case 185: seed = 13; break;
                case 186: seed = 159; break;
                case 187: seed = 220; break;
                case 188: seed = 181; break;
                case 189: seed = 185; break;
                case 190: seed = 233; break;
                case 191: seed = 37; break;
                case 192: seed = 188; break;
                case 193: seed = 141; break;
                case 194: seed = 161; break;
                case 195: seed = 182; break;
                case 196: seed = 148; break;
                case 197: seed = 217; break;
                case 198: seed = 18; break;
                case 199: seed = 92; break;
                case 200: seed = 29; break;
                case 201: seed = 123; break;
                case 202: seed = 109; break;
                case 203: seed = 11; break;
                case 204: seed = 47; break;
                case 205: seed = 194; break;
                case 206: seed = 20; break;
                case 207: seed = 177; break;
                case 208: seed = 173; break;
                case 209: seed = 208; break;
                case 210: seed = 128; break;
                case 211: seed = 57; break;
                case 212: seed = 231; break;
                case 213: seed = 204; break;
                case 214: seed = 41; break;
                case 215: seed = 46; break;
                case 216: seed = 65; break;
                case 217: seed = 61; break;
                case 218: seed = 211; break;
                case 219: seed = 4; break;
                case 220: seed = 12; break;
                case 221: seed = 155; break;
                case 222: seed = 225; break;
                case 223: seed = 209; break;
                case 224: seed = 205; break;
                case 225: seed = 93; break;
                case 226: seed = 134; break;
                case 227: seed = 198; break;
                case 228: seed = 74; break;
                case 229: seed = 107; break;
                case 230: seed = 80; break;
                case 231: seed = 243; break;
                case 232: seed = 26; break;
                case 233: seed = 226; break;
                case 234: seed = 147; break;
                case 235: seed = 143; break;
                case 236: seed = 183; break;
                case 237: seed = 136; break;
                case 238: seed = 184; break;
                case 239: seed = 71; break;
                case 240: seed = 77; break;
                case 241: seed = 139; break;
                case 242: seed = 28; break;
                case 243: seed = 121; break;
                case 244: seed = 215; break;
                case 245: seed = 96; break;
                case 246: seed = 240; break;
                case 247: seed = 149; break;
                case 248: seed = 49; break;
                case 249: seed = 162; break;
                case 250: seed = 75; break;
                case 251: seed = 111; break;
                case 252: seed = 251; break;
                case 253: seed = 70; break;
                case 254: seed = 23; break;
                default: seed = 213; break;
            }
            int mask = seed;
            // Two starting keys come from the low and high bytes of salt ^ key, each minus the
            // seed and wrapped into 0 to 255. For example, a low byte of 16 and seed 20 give 16 -
            // 20 = -4, then -4 + 256 = 252.
            int nmask = salt ^ key;
            int key1 = (nmask & 255) - mask;
            key1 = key1 >= 0 ? key1 : key1 + 256;
            int key2 = ((nmask & 65535) >>> 8) - mask;
            key2 = key2 >= 0 ? key2 : key2 + 256;
            // Even and odd positions use separate rolling keys. After each char is decoded, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded char, so each
            // output depends on every earlier char of the same parity. For example, key 1 rotates
            // to 32 before the XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 255;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ key2);
                key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 255;
            }
            // Interning means equal decoded strings share one instance, which is what the cache
            // then hands to every caller of this slot.
            ModuleDescriptor.decodedStrings[code] = new String(chars).intern();
        }
        return ModuleDescriptor.decodedStrings[code];
    }

    /**
     * XORs each char with seed combined with a key that repeats every 7 positions, so positions 0
     * and 7 use the same key. The do-while touches index 0 before it tests the length, so part
     * must be non-empty.
     */
    private static String decodePart(String part, int seed) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0: key = 65; break;
                case 1: key = 40; break;
                case 2: key = 25; break;
                case 3: key = 8; break;
                case 4: key = 51; break;
                case 5: key = 101; break;
                default: key = 48; break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Throws the given throwable unchanged while the compiler treats it as unchecked. The
     * RuntimeException return type lets callers write throw rethrow(t) so the branch ends there
     * for the compiler, though the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Both tables have 15 slots indexed by the code decryptString computes. encodedStrings holds
     * the parts produced here, and decodedStrings is the cache that fills lazily.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Splits two length-prefixed blobs into the string table.
    static {
        // Each blob is a run of parts. Every part except the first is preceded by one char holding
        // its length, and the first part's length is set before the loop. index++ steps past that
        // length char before each substring. Parts from the first blob use seed 78 and those from
        // the second use seed 83, and the array holds 15 parts in all.
        String[] parts = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char partLength = '\b';
        int index = -1;
        while (true) {
            index++;
            String part = blob.substring(index, index + partLength);
            parts[count++] = decodePart(part, 78);
            // Stops once index reaches the blob's end; otherwise the char at index gives the next
            // part's length. With a first length of 8, index goes from -1 to 0, the part is chars
            // 0 to 7, and index becomes 8. The char at 8 is then read as the next length, and the
            // next part starts at 9.
            if ((index += partLength) >= blobLength) {
                break;
            }
            partLength = blob.charAt(index);
        }
        blob = "";
        blobLength = blob.length();
        partLength = '%';
        index = -1;
        while (true) {
            index++;
            String part = blob.substring(index, index + partLength);
            parts[count++] = decodePart(part, 83);
            if ((index += partLength) >= blobLength) {
                break;
            }
            partLength = blob.charAt(index);
        }
        encodedStrings = parts;
        // The cache starts with every slot null, so each string is decoded on its first request.
        decodedStrings = new String[15];
    }


}
