/*
 * Turns a list of DOM elements into an immutable connection record: a server URL, user name,
 * token, project name and a list of server entries. fromXml walks the elements and compares each
 * tag name, ignoring case, against names returned by decodeString. For a match it fetches a method
 * through MemberLookup, calls it by reflection and stores the result. A nested list goes the same
 * way, and its arguments match parseEntries's parameters. Once the list is used up it checks the
 * required values and calls the private constructor. The getters read fields reflectively with a
 * caller-supplied long. decodeString relies on the table the static initializer fills once at
 * class load.
 */
package com.jetbrains.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.MemberLookup;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each field is final and is set only in the constructor, and the class shows no setters. Callers
 * reach the values only through the reflective getters, and each of those takes a long that is
 * passed to MemberLookup with a fixed id.
 */
public class ConnectionConfig {

    private final String serverUrl;
    private final String userName;
    private final String token;
    private final String projectName;
    /**
     * Holds the list given to the constructor, wrapped so that callers cannot add or remove
     * entries through it.
     */
    private final List<ServerEntry> entries;

    /**
     * Private, so the only path to an instance shown here is fromXml. Collections.unmodifiableList
     * wraps the list without copying it, so later changes to the passed list would show through. A
     * null list makes the wrap throw NullPointerException.
     */
    private ConnectionConfig(String serverUrl, String userName, String token, String projectName, List<ServerEntry> entries) {
        this.serverUrl = serverUrl;
        this.userName = userName;
        this.token = token;
        this.projectName = projectName;
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Builds ServerEntry objects from the child nodes of a list element. The parameter order is
     * char, NodeList, int, int, the same order fromXml uses when it assembles arguments for the
     * entries list. Returns a mutable ArrayList that may be empty, which the constructor later
     * wraps.
     */
    private static List<ServerEntry> parseEntries(char keyHigh, NodeList serversElement, int keyMiddle, int keyLow) {
        // Packs the three parts into one 64-bit key: keyHigh fills bits 48 to 63, the low 32 bits
        // of keyMiddle fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For
        // example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001000000020003.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        List<ServerEntry> result = new ArrayList<>();

        int i = 0;
        // The length is read on every pass, so the loop ends as soon as the index reaches it. An
        // empty node list yields an empty result.
        while (i < serversElement.getLength()) {
            Node node = serversElement.item(i);
            if (node instanceof Element) {
                Element serverElement = (Element) node;
                // Text nodes, comments and elements whose tag does not match, ignoring case, all
                // fall through to the shared increment at the end of the loop.
                if (decodeString(-464891803, 464902589, (int) key).equalsIgnoreCase(serverElement.getTagName())) {
                    // Under the W3C DOM rules getAttribute returns an empty string rather than
                    // null for a missing attribute. That makes the isEmpty check the test that
                    // actually keeps entries that omit the flag.
                    String flag = serverElement.getAttribute(decodeString(-464891804, 464906316, (int) key));
                    // Boolean.parseBoolean is true only for "true" in any case. With positive
                    // keyLow and keyMiddle, a flag of "TRUE" keeps the element, while "yes" or "0"
                    // skips it.
                    if (flag != null && keyLow > 0 && !flag.isEmpty() && keyMiddle > 0 && !Boolean.parseBoolean(flag)) {
                        // entries switched off by the flag are skipped
                        i++;
                        continue;
                    }

                    // Starts from the flag value. The next condition decides whether the URL comes
                    // from a separate attribute instead.
                    String serverUrl = flag;
                    // With keyLow and keyMiddle both positive this condition holds for any flag
                    // value, so the URL is always read from its own attribute and the flag is
                    // never used as a URL.
                    if (flag == null || keyLow > 0 && (flag.isEmpty() || keyMiddle > 0)) {
                        serverUrl = serverElement.getAttribute(decodeString(-464891801, 464901188, (int) key));
                    }

                    // The token is read before the keyLow test, so a DOM error here surfaces even
                    // on paths that then continue.
                    String token = serverElement.getAttribute(decodeString(-464891802, -464883391, (int) key));
                    if (keyLow <= 0) {
                        // this path does not advance the index
                        continue;
                    }

                    // Because DOM attributes come back as empty strings when absent, an element
                    // that lacks the URL or token attribute still passes this check and produces
                    // an entry with empty fields.
                    if (serverUrl != null && token != null) {
                        // The arguments go in this order: URL, two further attributes, then token
                        // last. The order must match the ServerEntry constructor.
                        result.add(new ServerEntry(serverUrl,
                                serverElement.getAttribute(decodeString(-464891807, 464883388, (int) key)),
                                serverElement.getAttribute(decodeString(-464891808, 464905492, (int) key)),
                                token));
                    }
                }
            }
            // The index moves on for every node that was not skipped earlier, including
            // non-elements and elements with a non-matching tag.
            i++;
        }

        // Entries appear in document order, and disabled or non-matching elements are left out.
        return result;
    }

    /**
     * Reads a configuration from sibling elements and returns an instance, or throws one of
     * several Exception messages when a required value is missing. Exceptions thrown inside the
     * reflectively invoked readers are rethrown unchanged rather than wrapped.
     */
    public static ConnectionConfig fromXml(char keyHigh, NodeList elements, int keyMiddle, int keyLow) throws Exception {
        // Same packing as in parseEntries, so the same three arguments always yield the same key
        // here, in decodeString and in MemberLookup.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long derivedKey;
        // Each XOR constant gives a second key, which is then split back into the three-part form.
        // The shifts undo the packing: a derived key of 0x0001000000020003 splits into high 1,
        // middle 2 and low 3. Repacking those parts gives key XOR the constant.
        derivedKey = key ^ 0x17e2940de5aeL;
        int textKeyHigh = (int) (derivedKey >>> 48);
        int textKeyMiddle = (int) (derivedKey << 16 >>> 32);
        int textKeyLow = (int) (derivedKey << 48 >>> 48);
        // A different constant yields separate key parts for the entries-list reader, so the text
        // reader and the list reader never get the same parts.
        derivedKey = key ^ 0x31567685d89cL;
        int entriesKeyHigh = (int) (derivedKey >>> 48);
        int entriesKeyMiddle = (int) (derivedKey << 16 >>> 32);
        int entriesKeyLow = (int) (derivedKey << 48 >>> 48);
        // Each value stays null until its tag is seen. A repeated tag overwrites the earlier
        // value, so the last occurrence wins.
        String serverUrl = null;
        String userName = null;
        String accessToken = null;
        String projectName = null;
        // Defaults to an empty list, so input with no list element still builds a config with zero
        // entries instead of failing.
        List<ServerEntry> serverList = Collections.emptyList();
        int index = 0;

        while (true) {
            if (index >= elements.getLength()) {
                // Checks the values as a chain in which each check covers the value picked in the
                // step before. With keyMiddle and keyLow both positive it checks serverUrl, then
                // userName, then accessToken, then projectName, and each missing one throws its
                // own message. For example, if serverUrl is set but userName is null, the second
                // exception is thrown.
                String required = serverUrl;
                if (keyMiddle > 0) {
                    if (required == null) {
                        throw new Exception(decodeString(-1831892750, 1831891353, (int) key));
                    }
                    required = userName;
                }

                if (keyLow > 0) {
                    if (required == null) {
                        throw new Exception(decodeString(-1831892747, 1831885224, (int) key));
                    }
                    required = accessToken;
                }

                if (keyLow <= 0 || keyMiddle >= 0) {
                    if (required == null) {
                        throw new Exception(decodeString(-1831892748, 1831877557, (int) key));
                    }
                    required = projectName;
                }

                if (required == null) {
                    throw new Exception(decodeString(-1831892745, -1831871944, (int) key));
                }

                // The constructor receives the values exactly as read; text readers may already
                // have trimmed them.
                return new ConnectionConfig(serverUrl, userName, accessToken, projectName, serverList);
            }

            Node item = elements.item(index);
            // with a negative key part the index is never advanced
            if (keyLow >= 0) {
                // Non-element nodes skip every comparison and go straight to the increment at the
                // bottom.
                if (item instanceof Element) {
                    Element element = (Element) item;
                    String tagName = element.getTagName();
                    // The comparison ignores case, so the document's tag spelling may differ in
                    // case from the decoded name.
                    boolean currentTagEql = decodeString(-1831892737, 1831866232, (int) key).equalsIgnoreCase(tagName);
                    if (currentTagEql) {
                        // The arguments follow readText's parameter order: char, int, Element,
                        // int. The method is invoked with a null receiver, so the resolved method
                        // must be static or invoke throws.
                        Object[] args = MemberLookup.elementArgs((char) textKeyHigh, textKeyMiddle, element, textKeyLow);
                        Method method = MemberLookup.method(7867847957987442456L, key);
                        try {
                            // If the invoked method returns something other than a String, the
                            // cast throws ClassCastException.
                            serverUrl = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper so the caller sees the original
                            // throwable, such as a DOM exception, rather than
                            // InvocationTargetException.
                            throw sneakyThrow(e.getTargetException());
                        }
                        // Advancing here and continuing means one element sets at most one value,
                        // and later comparisons are skipped for it.
                        index++;
                        continue;
                    }

                    // The result of this comparison is kept in currentTagEql. The user-name branch
                    // below only uses it when keyMiddle is non-negative.
                    currentTagEql = decodeString(-1831892738, -1831862925, (int) key).equalsIgnoreCase(tagName);
                    // Both the user-name match and the next tag comparison happen only when
                    // keyMiddle is non-negative.
                    if (keyMiddle >= 0) {
                        if (currentTagEql) {
                            Object[] args = MemberLookup.elementArgs((char) textKeyHigh, textKeyMiddle, element, textKeyLow);
                            Method method = MemberLookup.method(7867847957987442456L, key);
                            try {
                                userName = (String) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw sneakyThrow(e.getTargetException());
                            }
                            index++;
                            continue;
                        }

                        currentTagEql = decodeString(-1831892751, 1831886912, (int) key).equalsIgnoreCase(tagName);
                    }

                    // Stores the access token using the same reader method id and text-key parts
                    // as the other scalar values.
                    if (currentTagEql) {
                        Object[] args = MemberLookup.elementArgs((char) textKeyHigh, textKeyMiddle, element, textKeyLow);
                        Method method = MemberLookup.method(7867847957987442456L, key);
                        try {
                            accessToken = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        }
                        index++;
                        continue;
                    }

                    // Project name, read with the same reflective text reader as the values above.
                    currentTagEql = decodeString(-1831892752, 1831880366, (int) key).equalsIgnoreCase(tagName);
                    if (currentTagEql) {
                        Object[] args = MemberLookup.elementArgs((char) textKeyHigh, textKeyMiddle, element, textKeyLow);
                        Method method = MemberLookup.method(7867847957987442456L, key);
                        try {
                            projectName = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        }
                        index++;
                        continue;
                    }

                    // The list element's child nodes go to a different method id with the entries
                    // key parts. The argument order matches parseEntries, with the NodeList
                    // second.
                    currentTagEql = decodeString(-1831892749, 1831871756, (int) key).equalsIgnoreCase(tagName);
                    if (currentTagEql) {
                        Object[] args = MemberLookup.nodeListArgs((char) entriesKeyHigh, element.getChildNodes(),
                                entriesKeyMiddle, entriesKeyLow);
                        Method method = MemberLookup.method(7867879874810407779L, key);
                        try {
                            // The unchecked cast does not check element types, so a wrong element
                            // type only fails later when an item is used as ServerEntry. A null
                            // return would make the constructor's wrap throw.
                            serverList = (List<ServerEntry>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        }
                    }
                }
                // Shared increment for the entries branch, for unmatched tags and for
                // non-elements; the entries branch has no continue of its own.
                index++;
            }
        }
    }

    /**
     * Returns the trimmed value of the element's first child, or null. The argument order matches
     * what fromXml assembles for scalar tags.
     */
    private static String readText(char keyHigh, int keyMiddle, Element serverElement, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        Node node = serverElement.getFirstChild();
        // Only the first child is read. Text split by a comment yields just its first piece, and
        // an element as first child gives null under DOM rules. A first child of "  abc  " returns
        // "abc".
        String result = node == null ? null : node.getNodeValue();
        return result != null ? result.trim() : null;
    }

    /**
     * Looks up a field by a fixed id and the caller's key through MemberLookup, then reads it from
     * this instance. Any failure, including lookup or access errors, is rethrown as the original
     * throwable.
     */
    public String getUserName(long key) {
        try {
            return (String) MemberLookup.field(6504876728799374781L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same reflective read as getUserName, with its own field id.
     */
    public String getServerUrl(long key) {
        try {
            return (String) MemberLookup.field(1983999113395055583L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same reflective read, with the token's field id.
     */
    public String getToken(long key) {
        try {
            return (String) MemberLookup.field(3415168487644102287L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same reflective read, with the project name's field id.
     */
    public String getProjectName(long key) {
        try {
            return (String) MemberLookup.field(7183849263009305220L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a raw List read reflectively, so callers get no compile-time element type.
     */
    public List getEntries(long key) {
        try {
            return (List) MemberLookup.field(1675813151138101834L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the throwable is thrown as it is, whether
        // checked or not. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the branch end.
        throw (T) thrown;
    }

    // Encoded string table and its lazily filled cache of decoded strings
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings and of the same size, 15. A null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] decodedCache;

    /**
     * Maps code and key to a table slot, decodes that entry once with masks derived from salt and
     * key, and caches the interned result. The slot must fall in 0 to 14 or the array access
     * throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int code, int salt, int key) {
        // For example, if code XOR key is 0x0000e116, XOR with 0xffffe114 gives 0xffff0002, and
        // masking to 16 bits selects slot 2.
        int slot = code ^ key;
        slot ^= 0xffffe114;
        slot &= 65535;
        // Decodes lazily, so each slot is processed on its first request and is then served from
        // the cache.
        if (decodedCache[slot] == null) {
            String encoded = encodedStrings[slot];
            char[] chars = encoded.toCharArray();
            int base;
            // The starting offset comes from the low byte of the first stored character, before
            // that character is itself decoded. Every value from 0 to 254 has a case and 255 falls
            // to the default, so base is always set.
            switch(chars[0] & 255) {
                case 0:
                    base = 234;
                    break;
                case 1:
                    base = 63;
                    break;
                case 2:
                    base = 19;
                    break;
                case 3:
                    base = 39;
                    break;
                case 4:
                    base = 127;
                    break;
                case 5:
                    base = 135;
                    break;
                case 6:
                    base = 238;
                    break;
                case 7:
                    base = 109;
                    break;
                case 8:
                    base = 193;
                    break;
                case 9:
                    base = 83;
                    break;
                case 10:
                    base = 90;
                    break;
                case 11:
                    base = 156;
                    break;
                case 12:
                    base = 188;
                    break;
                case 13:
                    base = 189;
                    break;
                case 14:
                    base = 146;
                    break;
                case 15:
                    base = 174;
                    break;
                case 16:
                    base = 171;
                    break;
                case 17:
                    base = 190;
                    break;
                case 18:
                    base = 81;
                    break;
                case 19:
                    base = 58;
                    break;
                case 20:
                    base = 93;
                    break;
                case 21:
                    base = 80;
                    break;
                case 22:
                    base = 240;
                    break;
                case 23:
                    base = 215;
                    break;
                case 24:
                    base = 242;
                    break;
                case 25:
                    base = 130;
                    break;
                case 26:
                    base = 131;
                    break;
                case 27:
                    base = 161;
                    break;
                case 28:
                    base = 88;
                    break;
                case 29:
                    base = 245;
                    break;
                case 30:
                    base = 61;
                    break;
                case 31:
                    base = 70;
                    break;
                case 32:
                    base = 89;
                    break;
                case 33:
                    base = 137;
                    break;
                case 34:
                    base = 26;
                    break;
                case 35:
                    base = 69;
                    break;
                case 36:
                    base = 136;
                    break;
                case 37:
                    base = 4;
                    break;
                case 38:
                    base = 250;
                    break;
                case 39:
                    base = 44;
                    break;
                case 40:
                    base = 105;
                    break;
                case 41:
                    base = 159;
                    break;
                case 42:
                    base = 71;
                    break;
                case 43:
                    base = 228;
                    break;
                case 44:
                    base = 236;
                    break;
                case 45:
                    base = 206;
                    break;
                case 46:
                    base = 17;
                    break;
                case 47:
                    base = 154;
                    break;
                case 48:
                    base = 101;
                    break;
                case 49:
                    base = 233;
                    break;
                case 50:
                    base = 145;
                    break;
                case 51:
                    base = 224;
                    break;
                case 52:
                    base = 27;
                    break;
                case 53:
                    base = 202;
                    break;
                case 54:
                    base = 148;
                    break;
                case 55:
                    base = 0;
                    break;
                case 56:
                    base = 158;
                    break;
                case 57:
                    base = 86;
                    break;
                case 58:
                    base = 11;
                    break;
                case 59:
                    base = 104;
                    break;
                case 60:
                    base = 201;
                    break;
                case 61:
                    base = 18;
                    break;
                case 62:
                    base = 28;
                    break;
                case 63:
                    base = 126;
                    break;
                case 64:
                    base = 237;
                    break;
                case 65:
                    base = 172;
                    break;
                case 66:
                    base = 153;
                    break;
                case 67:
                    base = 114;
                    break;
                case 68:
                    base = 184;
                    break;
                case 69:
                    base = 41;
                    break;
                case 70:
                    base = 208;
                    break;
                case 71:
                    base = 170;
                    break;
                case 72:
                    base = 99;
                    break;
                case 73:
                    base = 198;
                    break;
                case 74:
                    base = 112;
                    break;
                case 75:
                    base = 252;
                    break;
                case 76:
                    base = 197;
                    break;
                case 77:
                    base = 103;
                    break;
                case 78:
                    base = 119;
                    break;
                case 79:
                    base = 14;
                    break;
                case 80:
                    base = 82;
                    break;
                case 81:
                    base = 16;
                    break;
                case 82:
                    base = 235;
                    break;
                case 83:
                    base = 122;
                    break;
                case 84:
                    base = 98;
                    break;
                case 85:
                    base = 149;
                    break;
                case 86:
                    base = 96;
                    break;
                case 87:
                    base = 66;
                    break;
                case 88:
                    base = 10;
                    break;
                case 89:
                    base = 140;
                    break;
                case 90:
                    base = 3;
                    break;
                case 91:
                    base = 57;
                    break;
                case 92:
                    base = 30;
                    break;
                case 93:
                    base = 164;
                    break;
                case 94:
                    base = 118;
                    break;
                case 95:
                    base = 37;
                    break;
                case 96:
                    base = 124;
                    break;
                case 97:
                    base = 113;
                    break;
                case 98:
                    base = 64;
                    break;
                case 99:
                    base = 239;
                    break;
                case 100:
                    base = 249;
                    break;
                case 101:
                    base = 95;
                    break;
                case 102:
                    base = 107;
                    break;
                case 103:
                    base = 77;
                    break;
                case 104:
                    base = 2;
                    break;
                case 105:
                    base = 200;
                    break;
                case 106:
                    base = 165;
                    break;
                case 107:
                    base = 34;
                    break;
                case 108:
                    base = 42;
                    break;
                case 109:
                    base = 67;
                    break;
                case 110:
                    base = 120;
                    break;
                case 111:
                    base = 173;
                    break;
                case 112:
                    base = 62;
                    break;
                case 113:
                    base = 20;
                    break;
                case 114:
                    base = 150;
                    break;
                case 115:
                    base = 203;
                    break;
                case 116:
                    base = 78;
                    break;
                case 117:
                    base = 196;
                    break;
                case 118:
                    base = 38;
                    break;
                case 119:
                    base = 35;
                    break;
                case 120:
                    base = 255;
                    break;
                case 121:
                    base = 168;
                    break;
                case 122:
                    base = 195;
                    break;
                case 123:
                    base = 125;
                    break;
                case 124:
                    base = 152;
                    break;
                case 125:
                    base = 221;
                    break;
                case 126:
                    base = 177;
                    break;
                case 127:
                    base = 178;
                    break;
                case 128:
                    base = 231;
                    break;
                case 129:
                    base = 179;
                    break;
                case 130:
                    base = 47;
                    break;
                case 131:
                    base = 251;
                    break;
                case 132:
                    base = 183;
                    break;
                case 133:
                    base = 210;
                    break;
                case 134:
                    base = 222;
                    break;
                case 135:
                    base = 180;
                    break;
                case 136:
                    base = 128;
                    break;
                case 137:
                    base = 246;
                    break;
                case 138:
                    base = 7;
                    break;
                case 139:
                    base = 212;
                    break;
                case 140:
                    base = 181;
                    break;
                case 141:
                    base = 223;
                    break;
                case 142:
                    base = 129;
                    break;
                case 143:
                    base = 217;
                    break;
                case 144:
                    base = 216;
                    break;
                case 145:
                    base = 241;
                    break;
                case 146:
                    base = 72;
                    break;
                case 147:
                    base = 187;
                    break;
                case 148:
                    base = 142;
                    break;
                case 149:
                    base = 155;
                    break;
                case 150:
                    base = 84;
                    break;
                case 151:
                    base = 102;
                    break;
                case 152:
                    base = 36;
                    break;
                case 153:
                    base = 247;
                    break;
                case 154:
                    base = 248;
                    break;
                case 155:
                    base = 243;
                    break;
                case 156:
                    base = 117;
                    break;
                case 157:
                    base = 108;
                    break;
                case 158:
                    base = 218;
                    break;
                case 159:
                    base = 5;
                    break;
                case 160:
                    base = 227;
                    break;
                case 161:
                    base = 160;
                    break;
                case 162:
                    base = 253;
                    break;
                case 163:
                    base = 121;
                    break;
                case 164:
                    base = 254;
                    break;
                case 165:
                    base = 191;
                    break;
                case 166:
                    base = 60;
                    break;
                case 167:
                    base = 115;
                    break;
                case 168:
                    base = 74;
                    break;
                case 169:
                    base = 65;
                    break;
                case 170:
                    base = 225;
                    break;
                case 171:
                    base = 141;
                    break;
                case 172:
                    base = 147;
                    break;
                case 173:
                    base = 192;
                    break;
                case 174:
                    base = 43;
                    break;
                case 175:
                    base = 214;
                    break;
                case 176:
                    base = 194;
                    break;
                case 177:
                    base = 56;
                    break;
                case 178:
                    base = 111;
                    break;
                case 179:
                    base = 132;
                    break;
                case 180:
                    base = 87;
                    break;
                case 181:
                    base = 169;
                    break;
                case 182:
                    base = 185;
                    break;
                case 183:
                    base = 226;
                    break;
                case 184:
                    base = 46;
                    break;
                case 185:
                    base = 79;
                    break;
                case 186:
                    base = 144;
                    break;
                case 187:
                    base = 29;
                    break;
                case 188:
                    base = 199;
                    break;
                case 189:
                    base = 116;
                    break;
                case 190:
                    base = 24;
                    break;
                case 191:
                    base = 100;
                    break;
                case 192:
                    base = 110;
                    break;
                case 193:
                    base = 91;
                    break;
                case 194:
                    base = 55;
                    break;
                case 195:
                    base = 182;
                    break;
                case 196:
                    base = 143;
                    break;
                case 197:
                    base = 166;
                    break;
                case 198:
                    base = 205;
                    break;
                case 199:
                    base = 52;
                    break;
                case 200:
                    base = 1;
                    break;
                case 201:
                    base = 59;
                    break;
                case 202:
                    base = 53;
                    break;
                case 203:
                    base = 22;
                    break;
                case 204:
                    base = 151;
                    break;
                case 205:
                    base = 175;
                    break;
                case 206:
                    base = 54;
                    break;
                case 207:
                    base = 40;
                    break;
                case 208:
                    base = 163;
                    break;
                case 209:
                    base = 176;
                    break;
                case 210:
                    base = 229;
                    break;
                case 211:
                    base = 213;
                    break;
                case 212:
                    base = 85;
                    break;
                case 213:
                    base = 232;
                    break;
                case 214:
                    base = 204;
                    break;
                case 215:
                    base = 207;
                    break;
                case 216:
                    base = 123;
                    break;
                case 217:
                    base = 167;
                    break;
                case 218:
                    base = 8;
                    break;
                case 219:
                    base = 23;
                    break;
                case 220:
                    base = 25;
                    break;
                case 221:
                    base = 94;
                    break;
                case 222:
                    base = 9;
                    break;
                case 223:
                    base = 244;
                    break;
                case 224:
                    base = 31;
                    break;
                case 225:
                    base = 139;
                    break;
                case 226:
                    base = 33;
                    break;
                case 227:
                    base = 220;
                    break;
                case 228:
                    base = 49;
                    break;
                case 229:
                    base = 162;
                    break;
                case 230:
                    base = 76;
                    break;
                case 231:
                    base = 134;
                    break;
                case 232:
                    base = 6;
                    break;
                case 233:
                    base = 106;
                    break;
                case 234:
                    base = 230;
                    break;
                case 235:
                    base = 51;
                    break;
                case 236:
                    base = 73;
                    break;
                case 237:
                    base = 92;
                    break;
                case 238:
                    base = 186;
                    break;
                case 239:
                    base = 32;
                    break;
                case 240:
                    base = 75;
                    break;
                case 241:
                    base = 21;
                    break;
                case 242:
                    base = 15;
                    break;
                case 243:
                    base = 219;
                    break;
                case 244:
                    base = 157;
                    break;
                case 245:
                    base = 45;
                    break;
                case 246:
                    base = 133;
                    break;
                case 247:
                    base = 12;
                    break;
                case 248:
                    base = 48;
                    break;
                case 249:
                    base = 13;
                    break;
                case 250:
                    base = 97;
                    break;
                case 251:
                    base = 50;
                    break;
                case 252:
                    base = 138;
                    break;
                case 253:
                    base = 68;
                    break;
                case 254:
                    base = 209;
                    break;
                default:
                    base = 211;
            }

            int shift = base;
            // Salt and key together set the two starting masks, so the same slot decodes
            // differently under a different salt.
            int mix = salt ^ key;
            // The subtraction wraps into 0 to 255. If the low byte of mix is 16 and base is 63,
            // then 16 - 63 = -47, and adding 256 gives 209.
            int evenMask = (mix & 255) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }

            // Uses the second byte of mix, with the same wrap into 0 to 255, to start the mask for
            // odd positions.
            int oddMask = ((mix & '\uffff') >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // Even and odd positions each keep their own rolling mask. The loop must run in order
            // from position 0, because each mask depends on every earlier character of the same
            // parity.
            for(int pos = 0; pos < chars.length; ++pos) {
                int parity = pos % 2;
                int position = pos;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char)(ch ^ evenMask);
                    // Rotates the mask right by 3 within 8 bits, XORs it with the character just
                    // decoded, and keeps the low byte as the next even mask.
                    evenMask = (chars[pos] ^ (evenMask >>> 3 | evenMask << 5)) & 255;
                } else {
                    chars[position] = (char)(ch ^ oddMask);
                    // Same update for odd positions, using the odd mask.
                    oddMask = (chars[pos] ^ (oddMask >>> 3 | oddMask << 5)) & 255;
                }
            }

            // Interning means repeated calls, and equal strings elsewhere, share one instance.
            decodedCache[slot] = (new String(chars)).intern();
        }

        return decodedCache[slot];
    }

    static {
        // Unpacks the stored strings into a 15-slot array at class load, before decodeString can
        // run. Each chunk is XORed with the block key combined with a mask that cycles every 7
        // characters.
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed here; every later length is read from the character
        // that follows the previous chunk.
        int chunkLength = 8;
        // Starting at -1 makes the first increment land on position 0. Later increments step past
        // the length character.
        int pos = -1;
        int key = 76;
        boolean secondBlock = false;

        // Each chunk is followed by the length of the next one; the second block uses another key.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Seven masks repeat by position. With key 76, position 0 uses 76 XOR 120 = 52 and
                // position 1 uses 76 XOR 76 = 0.
                switch (index % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Stores into the next slot; more than 15 chunks in total would overflow the array.
            decoded[count++] = new String(chars).intern();
            // Moves to the character just after the chunk, which holds the next chunk's length as
            // its char value.
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }

            // Stops once the second block is used up; after the first block it switches to the
            // second.
            if (secondBlock) {
                break;
            }

            packed = "";
            packedLength = packed.length();
            // The second block starts with chunk length 37 and uses key 79, so position 0 there
            // XORs with 79 XOR 120 = 55.
            chunkLength = 37;
            pos = -1;
            key = 79;
            secondBlock = true;
        }
        // Published only after both blocks are unpacked, so decodeString never sees a partly
        // filled table.
        encodedStrings = decoded;
        // The cache size matches the table, and all slots start null until decodeString fills
        // them.
        decodedCache = new String[15];
    }
}
