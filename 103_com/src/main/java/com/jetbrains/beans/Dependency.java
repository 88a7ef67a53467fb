/*
 * Parses one dependency record from DOM child nodes into an immutable value with four required
 * strings and an optional list of Exclusion entries. parse walks the children and matches each
 * element's tag, ignoring case, against strings from decryptString. A match fills one field from
 * the element's text, or the entry list from its children, through static methods that
 * ReflectionHelper resolves and that are invoked with keys derived from the caller's key.
 * decryptString decodes and caches strings from the table that the static initializer builds when
 * the class loads. The getters also read through ReflectionHelper and rethrow any failure
 * unchecked by way of sneakyThrow.
 */
package com.jetbrains.beans;

import com.intellij.ide.internal.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are made only inside this class because the constructor is private, and no field is
 * reassigned after construction.
 */
public class Dependency {
    private final String groupId;
    private final String artifactId;
    private final String scope;
    private final String version;
    /**
     * Unmodifiable view of the parsed entries; empty when parse met no matching element.
     */
    private final List<Exclusion> entries;

    /**
     * Wraps entries in an unmodifiable view, so the list cannot be changed through this object; a
     * null list makes Collections.unmodifiableList throw NullPointerException.
     */
    private Dependency(String groupId, String artifactId, String scope, String version, List<Exclusion> entries) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.scope = scope;
        this.version = version;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Builds Exclusion objects from the matching child elements, keeping document order, and
     * returns an empty list for an empty node list. The low 32 bits of key become the hash for
     * every decryptString call here, so they choose the table slot for the tag name and for each
     * attribute name. Non-element nodes, such as whitespace text between tags, are skipped.
     */
    private static List<Exclusion> parseEntries(long key, NodeList nodeList) {
        List<Exclusion> list = new ArrayList<>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            // Elements with any other tag are ignored, so unrelated siblings can sit in the same
            // list.
            if (!decryptString(973456890 - (char) -14550, 973325820 + (char) -17339, (int) key)
                    .equalsIgnoreCase(element.getTagName())) {
                continue;
            }
            // Boolean.parseBoolean ignores case, so "TRUE" keeps the entry while "yes" or "false"
            // drops it. An empty value, which DOM getAttribute returns for an absent attribute,
            // also keeps the entry.
            String flag = element.getAttribute(decryptString(973456890 - (char) -14551,
                    -973456890 - -(char) -8981, (int) key));
            // a present flag that is not "true" drops the entry
            if (flag != null && !flag.isEmpty() && !Boolean.parseBoolean(flag)) {
                continue;
            }
            String primaryValue = element.getAttribute(decryptString(973456890 - (char) -14552,
                    973456890 - (char) -12503, (int) key));
            String trailingValue = element.getAttribute(decryptString(973456890 - (char) -14553,
                    973325820 + (char) -7368, (int) key));
            // Only the first and last constructor arguments are checked for null; the two middle
            // attributes are passed as read.
            if (primaryValue == null || trailingValue == null) {
                continue;
            }
            // Arguments reach the Exclusion constructor in this order: the primary value, two
            // further attributes, then the trailing value.
            list.add(new Exclusion(primaryValue,
                    element.getAttribute(decryptString(973456890 - (char) -14554, 973325820 + (char) -15122,
                            (int) key)),
                    element.getAttribute(decryptString(973456890 - (char) -14555, 973456890 - (char) -10030,
                            (int) key)),
                    trailingValue));
        }
        return list;
    }

    /**
     * Scans nodeList once. For each recognised tag, the value from the last matching element wins,
     * because a later match overwrites an earlier one. Unrecognised tags and non-element nodes are
     * skipped. Exceptions thrown inside the reflectively invoked methods are unwrapped and
     * rethrown as they are. Other failures from Method.invoke propagate as checked exceptions
     * through the throws clause.
     */
    @SuppressWarnings("unchecked")
    public static Dependency parse(NodeList nodeList, long key) throws Exception {
        // Each derived key is key XORed with a fixed mask. textKey travels with every element
        // whose text is read, and entriesKey travels with the child list given to the entry
        // parser. For key 0, textKey equals the mask 0x2d0b1ce4a71d.
        long textKey = key ^ 0x2d0b1ce4a71dL;
        long entriesKey = key ^ 0x373f65b9bcf2L;
        String groupId = null;
        String artifactId = null;
        String scope = null;
        String version = null;
        // Starts as an immutable empty list, which makes the entry list optional while the four
        // strings stay required.
        List<Exclusion> entries = Collections.emptyList();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                String tagName = element.getTagName();

                // the element text is read through a reflectively resolved call to textOf
                if (decryptString(1606262850 - 24094, -1606262850 - -(char) -31800, (int) key).equalsIgnoreCase(tagName)) {
                    // The method is resolved again for every matching element, always with the
                    // same id. invoke gets a null receiver, so the resolved method must be static.
                    Object[] args = ReflectionHelper.packArgs(element, textKey);
                    Method method = ReflectionHelper.resolveMethod(-2089222104763093176L, key);
                    try {
                        groupId = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // getTargetException removes the reflection wrapper, so callers of parse
                        // see the callee's own exception rather than InvocationTargetException.
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1606262850 - 24093, 1606262850 - 15414, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.packArgs(element, textKey);
                    Method method = ReflectionHelper.resolveMethod(-2089222104763093176L, key);
                    try {
                        artifactId = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1606262850 - 24088, 1606262850 - 11458, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.packArgs(element, textKey);
                    Method method = ReflectionHelper.resolveMethod(-2089222104763093176L, key);
                    try {
                        scope = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1606262850 - 24087, -1606262850 - -12665, (int) key).equalsIgnoreCase(tagName)) {
                    Object[] args = ReflectionHelper.packArgs(element, textKey);
                    Method method = ReflectionHelper.resolveMethod(-2089222104763093176L, key);
                    try {
                        version = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                } else if (decryptString(1606262850 - 24090, 1606262850 - 25518, (int) key).equalsIgnoreCase(tagName)) {
                    // the child entries are parsed through a reflectively resolved call to parseEntries
                    Object[] args = ReflectionHelper.packArgs(entriesKey, element.getChildNodes());
                    // A different method id is resolved here and given the element's child nodes
                    // together with entriesKey. Its result replaces any list from an earlier
                    // matching element.
                    Method method = ReflectionHelper.resolveMethod(-2089583118619916179L, key);
                    try {
                        // Because of erasure, the cast to List<Exclusion> is not checked at
                        // runtime; a wrong element type surfaces only when an entry is read.
                        entries = (List<Exclusion>) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                }
            }
        }
        // Required values are checked in a fixed order: groupId, then artifactId, scope and
        // version. When several are missing, the exception is raised for the first one in that
        // order.
        if (groupId == null) {
            throw new Exception(decryptString(1606262850 - 24089, 1606262850 - 17961, (int) key));
        } else if (artifactId == null) {
            throw new Exception(decryptString(1606262850 - 24084, 1606262850 - 21647, (int) key));
        } else if (scope == null) {
            throw new Exception(decryptString(1606262850 - 24083, 1606262850 - 8610, (int) key));
        } else if (version == null) {
            throw new Exception(decryptString(1606262850 - 24086, -1606262850 - -21640, (int) key));
        } else {
            // An element whose text trims to "" passes these checks; only a null from the text
            // reader fails them.
            return new Dependency(groupId, artifactId, scope, version, entries);
        }
    }

    /**
     * Returns the trimmed node value of the element's first child, or null when the element has no
     * children. For <x> 1.0 </x> the result is "1.0". When the first child is an element, its DOM
     * node value is null, so the result is null. Text after the first child is never read.
     */
    private static String textOf(Element element, long key) {
        Node firstChild = element.getFirstChild();
        String out = firstChild != null ? firstChild.getNodeValue() : null;
        return out != null ? out.trim() : null;
    }

    // the getters read their fields through reflectively resolved Field handles
    public String getGroupId(int keyHigh, byte keyMid, int keyLow) {
        // The three parts form one 64-bit key. keyHigh fills bits 32 to 63. keyMid fills bits 24
        // to 31, and the unsigned shift drops its sign. keyLow keeps only its low 24 bits. For
        // keyHigh 1, keyMid 2 and keyLow 3 the key is 0x0000000102000003. A keyMid of -1 adds
        // 0xFF000000, not a sign-extended run of ones.
        try {
            return (String) ReflectionHelper.resolveField(4921446155815498792L,
                    (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getArtifactId(int keyHigh, byte keyMid, int keyLow) {
        try {
            // Uses the same key layout as getGroupId, with its own field id.
            return (String) ReflectionHelper.resolveField(1293260579723158697L,
                    (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getVersion(long key) {
        try {
            // Takes the whole 64-bit key directly instead of three parts; failures leave unchecked
            // as in the other getters.
            return (String) ReflectionHelper.resolveField(-968065863269785154L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getScope(long key) {
        try {
            // Same shape as getVersion, with a separate field id.
            return (String) ReflectionHelper.resolveField(4094462596105728714L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    public List<Exclusion> getEntries(int keyHigh, byte keyMid, int keyLow) {
        try {
            // Uses the same key layout as getGroupId. The field value is cast to List<Exclusion>
            // without a runtime element check.
            return (List<Exclusion>) ReflectionHelper.resolveField(4785991420299672352L,
                    (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Returns the string for one slot of the encoded table, decoding it on first use and caching
     * the interned result. The slot is (key1 ^ hash ^ 0xFFFFA4FF) & 0xFFFF, so it must fall inside
     * the 15-entry tables, while key2 ^ hash seeds the two running keys. The cache is keyed by
     * slot alone, so later calls for that slot return the first result whatever key2 they pass.
     */
    private static String decryptString(int key1, int key2, int hash) {
        int keyIndex = (key1 ^ hash ^ 0xFFFFA4FF) & 0xFFFF;
        if (decodedCache[keyIndex] == null) {
            char[] charArray = encodedStrings[keyIndex].toCharArray();
            // The low byte of the first encoded char picks a seed from the table below. Values 0
            // to 254 are listed, and 255 falls to the default.
            int keySeed = charArray[0] & 0xFF;
            switch (keySeed) {
                case 0 -> keySeed = 116;
                case 1 -> keySeed = 77;
                case 2 -> keySeed = 106;
                case 3 -> keySeed = 26;
                case 4 -> keySeed = 97;
                case 5 -> keySeed = 199;
                case 6 -> keySeed = 91;
                case 7 -> keySeed = 210;
                case 8 -> keySeed = 96;
                case 9 -> keySeed = 95;
                case 10 -> keySeed = 63;
                case 11 -> keySeed = 154;
                case 12 -> keySeed = 242;
                case 13 -> keySeed = 88;
                case 14 -> keySeed = 153;
                case 15 -> keySeed = 29;
                case 16 -> keySeed = 76;
                case 17 -> keySeed = 113;
                case 18 -> keySeed = 233;
                case 19 -> keySeed = 129;
                case 20 -> keySeed = 94;
                case 21 -> keySeed = 28;
                case 22 -> keySeed = 52;
                case 23 -> keySeed = 4;
                case 24 -> keySeed = 161;
                case 25 -> keySeed = 238;
                case 26 -> keySeed = 100;
                case 27 -> keySeed = 174;
                case 28 -> keySeed = 99;
                case 29 -> keySeed = 152;
                case 30 -> keySeed = 79;
                case 31 -> keySeed = 178;
                case 32 -> keySeed = 217;
                case 33 -> keySeed = 68;
                case 34 -> keySeed = 64;
                case 35 -> keySeed = 74;
                case 36 -> keySeed = 183;
                case 37 -> keySeed = 164;
                case 38 -> keySeed = 42;
                case 39 -> keySeed = 123;
                case 40 -> keySeed = 125;
                case 41 -> keySeed = 102;
                case 42 -> keySeed = 148;
                case 43 -> keySeed = 155;
                case 44 -> keySeed = 151;
                case 45 -> keySeed = 212;
                case 46 -> keySeed = 13;
                case 47 -> keySeed = 177;
                case 48 -> keySeed = 225;
                case 49 -> keySeed = 65;
                case 50 -> keySeed = 184;
                case 51 -> keySeed = 207;
                case 52 -> keySeed = 190;
                case 53 -> keySeed = 3;
                case 54 -> keySeed = 92;
                case 55 -> keySeed = 188;
                case 56 -> keySeed = 10;
                case 57 -> keySeed = 205;
                case 58 -> keySeed = 133;
                case 59 -> keySeed = 58;
                case 60 -> keySeed = 54;
                case 61 -> keySeed = 0;
                case 62 -> keySeed = 19;
                case 63 -> keySeed = 176;
                case 64 -> keySeed = 179;
                case 65 -> keySeed = 35;
                case 66 -> keySeed = 2;
                case 67 -> keySeed = 109;
                case 68 -> keySeed = 254;
                case 69 -> keySeed = 93;
                case 70 -> keySeed = 50;
                case 71 -> keySeed = 171;
                case 72 -> keySeed = 118;
                case 73 -> keySeed = 56;
                case 74 -> keySeed = 250;
                case 75 -> keySeed = 203;
                case 76 -> keySeed = 143;
                case 77 -> keySeed = 36;
                case 78 -> keySeed = 200;
                case 79 -> keySeed = 211;
                case 80 -> keySeed = 57;
                case 81 -> keySeed = 72;
                case 82 -> keySeed = 104;
                case 83 -> keySeed = 219;
                case 84 -> keySeed = 158;
                case 85 -> keySeed = 37;
                case 86 -> keySeed = 235;
                case 87 -> keySeed = 227;
                case 88 -> keySeed = 15;
                case 89 -> keySeed = 14;
                case 90 -> keySeed = 230;
                case 91 -> keySeed = 194;
                case 92 -> keySeed = 41;
                case 93 -> keySeed = 22;
                case 94 -> keySeed = 49;
                case 95 -> keySeed = 131;
                case 96 -> keySeed = 61;
                case 97 -> keySeed = 135;
                case 98 -> keySeed = 246;
                case 99 -> keySeed = 221;
                case 100 -> keySeed = 114;
                case 101 -> keySeed = 115;
                case 102 -> keySeed = 11;
                case 103 -> keySeed = 6;
                case 104 -> keySeed = 144;
                case 105 -> keySeed = 251;
                case 106 -> keySeed = 244;
                case 107 -> keySeed = 8;
                case 108 -> keySeed = 103;
                case 109 -> keySeed = 165;
                case 110 -> keySeed = 120;
                case 111 -> keySeed = 140;
                case 112 -> keySeed = 206;
                case 113 -> keySeed = 186;
                case 114 -> keySeed = 213;
                case 115 -> keySeed = 157;
                case 116 -> keySeed = 160;
                case 117 -> keySeed = 241;
                case 118 -> keySeed = 98;
                case 119 -> keySeed = 220;
                case 120 -> keySeed = 208;
                case 121 -> keySeed = 191;
                case 122 -> keySeed = 126;
                case 123 -> keySeed = 243;
                case 124 -> keySeed = 224;
                case 125 -> keySeed = 137;
                case 126 -> keySeed = 181;
                case 127 -> keySeed = 237;
                case 128 -> keySeed = 232;
                case 129 -> keySeed = 60;
                case 130 -> keySeed = 69;
                case 131 -> keySeed = 75;
                case 132 -> keySeed = 119;
                case 133 -> keySeed = 132;
                case 134 -> keySeed = 239;
                case 135 -> keySeed = 43;
                case 136 -> keySeed = 172;
                case 137 -> keySeed = 127;
                case 138 -> keySeed = 51;
                case 139 -> keySeed = 240;
                case 140 -> keySeed = 150;
                case 141 -> keySeed = 204;
                case 142 -> keySeed = 146;
                case 143 -> keySeed = 83;
                case 144 -> keySeed = 249;
                case 145 -> keySeed = 34;
                case 146 -> keySeed = 228;
                case 147 -> keySeed = 142;
                case 148 -> keySeed = 168;
                case 149 -> keySeed = 27;
                case 150 -> keySeed = 40;
                case 151 -> keySeed = 159;
                case 152 -> keySeed = 101;
                case 153 -> keySeed = 117;
                case 154 -> keySeed = 198;
                case 155 -> keySeed = 124;
                case 156 -> keySeed = 71;
                case 157 -> keySeed = 162;
                case 158 -> keySeed = 175;
                case 159 -> keySeed = 73;
                case 160 -> keySeed = 48;
                case 161 -> keySeed = 139;
                case 162 -> keySeed = 17;
                case 163 -> keySeed = 196;
                case 164 -> keySeed = 141;
                case 165 -> keySeed = 214;
                case 166 -> keySeed = 85;
                case 167 -> keySeed = 107;
                case 168 -> keySeed = 33;
                case 169 -> keySeed = 5;
                case 170 -> keySeed = 234;
                case 171 -> keySeed = 32;
                case 172 -> keySeed = 55;
                case 173 -> keySeed = 38;
                case 174 -> keySeed = 24;
                case 175 -> keySeed = 89;
                case 176 -> keySeed = 185;
                case 177 -> keySeed = 1;
                case 178 -> keySeed = 16;
                case 179 -> keySeed = 255;
                case 180 -> keySeed = 216;
                case 181 -> keySeed = 182;
                case 182 -> keySeed = 138;
                case 183 -> keySeed = 62;
                case 184 -> keySeed = 156;
                case 185 -> keySeed = 128;
                case 186 -> keySeed = 193;
                case 187 -> keySeed = 86;
                case 188 -> keySeed = 122;
                case 189 -> keySeed = 201;
                case 190 -> keySeed = 78;
                case 191 -> keySeed = 39;
                case 192 -> keySeed = 209;
                case 193 -> keySeed = 45;
                case 194 -> keySeed = 218;
                case 195 -> keySeed = 187;
                case 196 -> keySeed = 81;
                case 197 -> keySeed = 80;
                case 198 -> keySeed = 189;
                case 199 -> keySeed = 20;
                case 200 -> keySeed = 231;
                case 201 -> keySeed = 67;
                case 202 -> keySeed = 163;
                case 203 -> keySeed = 223;
                case 204 -> keySeed = 110;
                case 205 -> keySeed = 192;
                case 206 -> keySeed = 105;
                case 207 -> keySeed = 252;
                case 208 -> keySeed = 202;
                case 209 -> keySeed = 145;
                case 210 -> keySeed = 195;
                case 211 -> keySeed = 149;
                case 212 -> keySeed = 82;
                case 213 -> keySeed = 59;
                case 214 -> keySeed = 7;
                case 215 -> keySeed = 245;
                case 216 -> keySeed = 167;
                case 217 -> keySeed = 66;
                case 218 -> keySeed = 111;
                case 219 -> keySeed = 248;
                case 220 -> keySeed = 53;
                case 221 -> keySeed = 166;
                case 222 -> keySeed = 87;
                case 223 -> keySeed = 169;
                case 224 -> keySeed = 215;
                case 225 -> keySeed = 30;
                case 226 -> keySeed = 21;
                case 227 -> keySeed = 134;
                case 228 -> keySeed = 170;
                case 229 -> keySeed = 226;
                case 230 -> keySeed = 84;
                case 231 -> keySeed = 31;
                case 232 -> keySeed = 25;
                case 233 -> keySeed = 130;
                case 234 -> keySeed = 147;
                case 235 -> keySeed = 9;
                case 236 -> keySeed = 23;
                case 237 -> keySeed = 180;
                case 238 -> keySeed = 229;
                case 239 -> keySeed = 253;
                case 240 -> keySeed = 222;
                case 241 -> keySeed = 18;
                case 242 -> keySeed = 90;
                case 243 -> keySeed = 108;
                case 244 -> keySeed = 46;
                case 245 -> keySeed = 112;
                case 246 -> keySeed = 247;
                case 247 -> keySeed = 44;
                case 248 -> keySeed = 173;
                case 249 -> keySeed = 236;
                case 250 -> keySeed = 47;
                case 251 -> keySeed = 12;
                case 252 -> keySeed = 70;
                case 253 -> keySeed = 197;
                case 254 -> keySeed = 136;
                default -> keySeed = 121;
            }
            int length = charArray.length;
            // Bits 0 to 7 of key2 ^ hash start the key for even positions, and bits 8 to 15 the
            // key for odd positions. Each is reduced by the seed modulo 256. For a low byte of 10
            // and a seed of 20, constant1 is 10 - 20 + 256 = 246.
            int xorResult = key2 ^ hash;
            int constant1 = (xorResult & 0xFF) - keySeed;
            if (constant1 < 0) {
                constant1 += 256;
            }
            int lowByteMasked = ((xorResult >> 8) & 0xFF);
            int constant2 = lowByteMasked - keySeed;
            if (constant2 < 0) {
                constant2 += 256;
            }
            // Each char is XORed with the key for its parity. That key then becomes its 8-bit left
            // rotation by 5, XORed with the decoded char and masked to 8 bits. Every output
            // therefore depends on all earlier chars of the same parity, so decoding must go in
            // order. The first char, which supplied the seed, is decoded too.
            for (int i = 0; i < length; i++) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ constant1);
                    int rotatedA = (constant1 << 5) | (constant1 >>> 3);
                    constant1 = (rotatedA ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] = (char) (charArray[i] ^ constant2);
                    int rotatedB = (constant2 << 5) | (constant2 >>> 3);
                    constant2 = (rotatedB ^ charArray[i]) & 0xFF;
                }
            }
            // Stores the interned result, so later calls for this slot skip decoding and equal
            // strings share one instance.
            decodedCache[keyIndex] = new String(charArray).intern();
        }
        return decodedCache[keyIndex];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Both arrays have 15 slots. encodedStrings is filled once by the static initializer, and
     * decodedCache holds each slot's decoded form once decryptString has produced it.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedCache;
    static {
        // Chunks are stored in order by encodedStringIndex, so both tables together must yield at
        // most 15 chunks.
        String[] strings = new String[15];
        int encodedStringIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 8;
        // position starts at -1 because each pass first increments it past a length char, and the
        // first chunk has none: its length comes from the initial chunkLength of 8. For a first
        // chunk at 0 to 7, position then moves to 8, the char there gives the next length, and the
        // next pass reads from 9.
        int position = -1;
        int xorKey = 126;
        boolean lastTable = false;
        // two packed tables of length-prefixed chunks, each XORed with its own key
        while (true) {
            position++;
            char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                // Each char is XORed with xorKey ^ mask. The mask cycles every 7 chars and
                // restarts at each chunk, and the do-while needs every chunk to hold at least one
                // char. With xorKey 126, a chunk's first char uses 126 ^ 59 = 69.
                int mask = switch (i % 7) {
                    case 0 -> 59;
                    case 1 -> 119;
                    case 2 -> 42;
                    case 3 -> 22;
                    case 4 -> 80;
                    case 5 -> 91;
                    default -> 1;
                };
                chunk[i] = (char) (chunk[i] ^ (xorKey ^ mask));
                i++;
            } while (i < chunk.length);
            strings[encodedStringIndex++] = new String(chunk).intern();
            // When position reaches the end of the current table, the loop either stops after the
            // second table or resets every variable for it, with key 42 and first length '%' (37).
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '%';
            position = -1;
            xorKey = 42;
            lastTable = true;
        }
        encodedStrings = strings;
        // decodedCache starts with every slot null, so decryptString decodes each slot lazily.
        decodedCache = new String[15];
    }
}
