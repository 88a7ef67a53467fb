/*
 * Builds an immutable server descriptor from a DOM child list: four required strings (name, host,
 * version, region) and an optional list of ConfigEntry values. fromXml walks the element children
 * and matches each tag name, ignoring case, against strings that decodeString produces from the
 * caller's key. For each match it hands the element to a static reader resolved through
 * ReflectionSupport.method and called via invokeUnwrapped. The four scalar tags share one method
 * id and the entries tag uses another, and the in-file comments name readElementText and
 * parseEntries as the callees. Every tag name, attribute name and error message comes from
 * decodeString, which decodes one stringTable slot on first use and caches the interned result in
 * decodedCache. The getters read the fields through ReflectionSupport.field with a key, and any
 * failure is rethrown unchecked by sneakyThrow.
 */
package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Descriptor built from a list of XML child elements. Tag names, attribute names and
 * messages are stored encoded and decoded on demand with a caller-supplied key; the
 * element readers and the getters are reached through reflective accessors.
 */
public class ServerDescriptor {

    /**
     * The four scalar fields are assigned only by the constructor, and when built through fromXml
     * none of them is null because fromXml throws first.
     */
    private final String name;
    private final String host;
    private final String version;
    private final String region;
    /**
     * Holds the unmodifiable view made in the constructor, so getEntries hands out a list that
     * rejects add and remove.
     */
    private final List<ConfigEntry> entries;

    /**
     * Private, so fromXml is the only way to create an instance; the caller must already have
     * checked that the four strings are present.
     */
    private ServerDescriptor(String name, String host, String version, String region, List<ConfigEntry> entries) {
        this.name = name;
        this.host = host;
        this.version = version;
        this.region = region;
        // Collections.unmodifiableList wraps rather than copies, but fromXml passes a list that
        // nothing else keeps, so the descriptor's contents cannot change afterwards.
        this.entries = Collections.unmodifiableList(entries);
    }

    // Collects the entry elements of a child list; invoked reflectively from fromXml.
    private static List<ConfigEntry> parseEntries(long key, NodeList nodes) {
        // Entries are kept in document order, and an element that fails any check is simply
        // skipped instead of raising an error.
        List<ConfigEntry> entries = new ArrayList<>();
        // Only direct children are scanned; text, comment and other non-element nodes are passed
        // over by the instanceof check below.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) continue;
            Element e = (Element) node;
            // Only the low 32 bits of key reach decodeString because of the int cast, so two keys
            // that differ only in their upper half pick the same tag name.
            if (!decodeString(-1351876059, 1351871860, (int) key).equalsIgnoreCase(e.getTagName())) continue;

            // a missing or empty flag counts as enabled
            String flag = e.getAttribute(decodeString(-1351876060, -1351862284, (int) key));
            // Boolean.parseBoolean is true only for "true" in any letter case, so a present flag
            // of "TRUE" keeps the entry, while "false", "0" or "yes" all drop it.
            if (flag != null && !flag.isEmpty() && !Boolean.parseBoolean(flag)) continue;

            // Element.getAttribute gives an empty string for an attribute that is not present, so
            // an entry without these attributes still passes the null test and is added with empty
            // values.
            String firstArg = e.getAttribute(decodeString(-1351876057, -1351867831, (int) key));
            String lastArg = e.getAttribute(decodeString(-1351876058, -1351855027, (int) key));
            if (firstArg == null || lastArg == null) continue;

            // The two middle constructor arguments are read inline and are not checked at all;
            // only the first and last ones go through the test above.
            entries.add(new ConfigEntry(firstArg,
                    e.getAttribute(decodeString(-1351876063, -1351849847, (int) key)),
                    e.getAttribute(decodeString(-1351876064, -1351848571, (int) key)),
                    lastArg));
        }
        // Returns a mutable ArrayList, which is empty when no child matched; the constructor later
        // wraps it read-only.
        return entries;
    }

    /**
     * The caller's key selects every tag name, message and reflective method, and keys derived
     * from it go to the readers. A wrong key makes the tag tests fail or the lookups throw.
     */
    public static ServerDescriptor fromXml(long key, NodeList nodes) throws Exception {
        // keys handed to the reflectively invoked readers
        long elementKey = key ^ 0x1a43375cf7cdL;
        long entriesKey = key ^ 0x6f82c31bdc1dL;
        // Null marks a required value that was never seen, which the checks after the loop turn
        // into an exception; entries starts empty so a document without that tag still yields a
        // descriptor.
        String name = null, host = null, version = null, region = null;
        List<ConfigEntry> entries = Collections.emptyList();

        // If a tag appears more than once, each match overwrites the earlier value, so the last
        // occurrence in document order wins.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) continue;
            Element e = (Element) node;
            String tag = e.getTagName();

            // Tags matching none of the five names are ignored, and the else-if chain means each
            // element is handled by at most one branch.
            if (decodeString(1819795006, 1819776731, (int) key).equalsIgnoreCase(tag)) {
                // The result is cast to String; readElementText gives back trimmed text or null,
                // and a null here leaves name unset so the check below rejects the document.
                name = (String) invokeUnwrapped(ReflectionSupport.buildArgs(e, elementKey), ReflectionSupport.method(5394139303834066544L, key));
            } else if (decodeString(1819795007, 1819785236, (int) key).equalsIgnoreCase(tag)) {
                host = (String) invokeUnwrapped(ReflectionSupport.buildArgs(e, elementKey), ReflectionSupport.method(5394139303834066544L, key));
            } else if (decodeString(1819794992, -1819782491, (int) key).equalsIgnoreCase(tag)) {
                version = (String) invokeUnwrapped(ReflectionSupport.buildArgs(e, elementKey), ReflectionSupport.method(5394139303834066544L, key));
            } else if (decodeString(1819794993, 1819780957, (int) key).equalsIgnoreCase(tag)) {
                region = (String) invokeUnwrapped(ReflectionSupport.buildArgs(e, elementKey), ReflectionSupport.method(5394139303834066544L, key));
            } else if (decodeString(1819794994, -1819791974, (int) key).equalsIgnoreCase(tag)) {
                // The entries reader gets the element's child nodes rather than the element
                // itself, together with entriesKey; the cast to List is unchecked and only fails
                // later if the elements are not ConfigEntry.
                entries = (List<ConfigEntry>) invokeUnwrapped(ReflectionSupport.buildArgs(entriesKey, e.getChildNodes()), ReflectionSupport.method(5393641709228320095L, key));
            }
        }
        // The checks run in the fixed order name, host, version, region, so when several are
        // missing only the first one in that order is reported. The message text also comes from
        // decodeString.
        if (name == null) throw new Exception(decodeString(1819794995, -1819781608, (int) key));
        if (host == null) throw new Exception(decodeString(1819794996, -1819781134, (int) key));
        if (version == null) throw new Exception(decodeString(1819794997, 1819790622, (int) key));
        if (region == null) throw new Exception(decodeString(1819794998, -1819789993, (int) key));

        // All four strings are non-null here; entries is either the empty list or whatever the
        // entries reader returned.
        return new ServerDescriptor(name, host, version, region, entries);
    }

    // Invoked reflectively from fromXml.
    private static String readElementText(Element el, long key) {
        // Only the first child node is read, so text split by a comment or nested element yields
        // just its leading part, and an element-typed first child gives null because getNodeValue
        // returns null for elements.
        Node child = el.getFirstChild();
        String raw = (child == null) ? null : child.getNodeValue();
        // Surrounding whitespace is removed, so text "  eu-1 \n" becomes "eu-1", while an empty
        // element returns null rather than an empty string.
        return (raw == null) ? null : raw.trim();
    }

    // Calls a static method and rethrows the exception it threw, not the reflective wrapper.
    private static Object invokeUnwrapped(Object[] args, Method method) throws Exception {
        // A null receiver is passed because the resolved readers are static. Any other reflective
        // failure, such as IllegalAccessException or an argument mismatch, propagates as it is.
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means fromXml's callers see the exception the reader itself threw, and
            // sneakyThrow lets it escape without wrapping even when it is checked.
            throw sneakyThrow(e.getTargetException());
        }
    }

    /**
     * The field is found by a fixed id plus the caller's key rather than read directly; any
     * Throwable from the lookup or the get, including checked ones, leaves this method unwrapped
     * despite the missing throws clause.
     */
    public String getHost(long key) {
        try {
            return (String) ReflectionSupport.field(2927943358977436917L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same pattern as getHost with a different field id, so a key valid for one getter is not
     * implied to resolve this field.
     */
    public String getVersion(long key) {
        try {
            return (String) ReflectionSupport.field(3723782187178124227L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The two halves form one long. For keyHigh 1 and keyLow 0xFFFFFFFF00000005L, keyLow << 32 >>>
     * 32 keeps only 5 zero-extended, and (long) 1 << 32 adds 0x100000000, giving 0x100000005. The
     * upper bits of keyLow are discarded.
     */
    public String getName(int keyHigh, long keyLow) {
        try {
            return (String) ReflectionSupport.field(-502245863025325771L, (long) keyHigh << 32 | keyLow << 32 >>> 32)
                    .get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the long key from two parts exactly as getName does; a negative keyHigh still fills
     * the upper half precisely, because its sign-extended bits are shifted out.
     */
    public String getRegion(int keyHigh, long keyLow) {
        try {
            return (String) ReflectionSupport.field(-4471112169310950745L, (long) keyHigh << 32 | keyLow << 32 >>> 32)
                    .get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the stored unmodifiable view, so callers can read the entries but any attempt to
     * change the list throws UnsupportedOperationException.
     */
    public List<ConfigEntry> getEntries(long key) {
        try {
            return (List<ConfigEntry>) ReflectionSupport.field(5878350731539223251L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * p1 and idx pick the slot and p2 with idx seeds the decoding, but p2 only matters on the
     * first call for a slot, because later calls return the cached string whatever p2 is.
     */
    private static String decodeString(int p1, int p2, int idx) {
        // The slot is masked to 16 bits but both arrays hold 15 strings, so only combinations that
        // land on 0 to 14 work; any other value throws ArrayIndexOutOfBoundsException.
        int cacheKey = (p1 ^ idx ^ 0xFFFF91CF) & 0xFFFF;
        if (decodedCache[cacheKey] == null) {
            // toCharArray gives a fresh array, so decoding in place leaves the stringTable entry
            // untouched for any later use.
            char[] data = stringTable[cacheKey].toCharArray();
            int seed;
            // The low byte of the first encoded char selects one of 256 seed values from this
            // fixed table, and that char is then decoded by the loop like every other.
            switch (data[0] & 0xFF) {
                case 0:
                    seed = 150;
                    break;
                case 1:
                    seed = 19;
                    break;
                case 2:
                    seed = 212;
                    break;
                case 3:
                    seed = 17;
                    break;
                case 4:
                    seed = 156;
                    break;
                case 5:
                    seed = 48;
                    break;
                case 6:
                    seed = 36;
                    break;
                case 7:
                    seed = 105;
                    break;
                case 8:
                    seed = 111;
                    break;
                case 9:
                    seed = 43;
                    break;
                case 10:
                    seed = 242;
                    break;
                case 11:
                    seed = 79;
                    break;
                case 12:
                    seed = 129;
                    break;
                case 13:
                    seed = 183;
                    break;
                case 14:
                    seed = 73;
                    break;
                case 15:
                    seed = 61;
                    break;
                case 16:
                    seed = 31;
                    break;
                case 17:
                    seed = 39;
                    break;
                case 18:
                    seed = 191;
                    break;
                case 19:
                    seed = 147;
                    break;
                case 20:
                    seed = 157;
                    break;
                case 21:
                    seed = 109;
                    break;
                case 22:
                    seed = 144;
                    break;
                case 23:
                    seed = 50;
                    break;
                case 24:
                    seed = 22;
                    break;
                case 25:
                    seed = 187;
                    break;
                case 26:
                    seed = 47;
                    break;
                case 27:
                    seed = 49;
                    break;
                case 28:
                    seed = 108;
                    break;
                case 29:
                    seed = 116;
                    break;
                case 30:
                    seed = 199;
                    break;
                case 31:
                    seed = 236;
                    break;
                case 32:
                    seed = 220;
                    break;
                case 33:
                    seed = 5;
                    break;
                case 34:
                    seed = 60;
                    break;
                case 35:
                    seed = 169;
                    break;
                case 36:
                    seed = 56;
                    break;
                case 37:
                    seed = 57;
                    break;
                case 38:
                    seed = 7;
                    break;
                case 39:
                    seed = 216;
                    break;
                case 40:
                    seed = 177;
                    break;
                case 41:
                    seed = 233;
                    break;
                case 42:
                    seed = 41;
                    break;
                case 43:
                    seed = 58;
                    break;
                case 44:
                    seed = 239;
                    break;
                case 45:
                    seed = 38;
                    break;
                case 46:
                    seed = 232;
                    break;
                case 47:
                    seed = 54;
                    break;
                case 48:
                    seed = 253;
                    break;
                case 49:
                    seed = 174;
                    break;
                case 50:
                    seed = 68;
                    break;
                case 51:
                    seed = 8;
                    break;
                case 52:
                    seed = 101;
                    break;
                case 53:
                    seed = 136;
                    break;
                case 54:
                    seed = 74;
                    break;
                case 55:
                    seed = 185;
                    break;
                case 56:
                    seed = 167;
                    break;
                case 57:
                    seed = 194;
                    break;
                case 58:
                    seed = 63;
                    break;
                case 59:
                    seed = 228;
                    break;
                case 60:
                    seed = 240;
                    break;
                case 61:
                    seed = 221;
                    break;
                case 62:
                    seed = 13;
                    break;
                case 63:
                    seed = 190;
                    break;
                case 64:
                    seed = 75;
                    break;
                case 65:
                    seed = 117;
                    break;
                case 66:
                    seed = 84;
                    break;
                case 67:
                    seed = 118;
                    break;
                case 68:
                    seed = 80;
                    break;
                case 69:
                    seed = 1;
                    break;
                case 70:
                    seed = 88;
                    break;
                case 71:
                    seed = 203;
                    break;
                case 72:
                    seed = 121;
                    break;
                case 73:
                    seed = 154;
                    break;
                case 74:
                    seed = 69;
                    break;
                case 75:
                    seed = 225;
                    break;
                case 76:
                    seed = 173;
                    break;
                case 77:
                    seed = 237;
                    break;
                case 78:
                    seed = 123;
                    break;
                case 79:
                    seed = 94;
                    break;
                case 80:
                    seed = 0;
                    break;
                case 81:
                    seed = 159;
                    break;
                case 82:
                    seed = 93;
                    break;
                case 83:
                    seed = 181;
                    break;
                case 84:
                    seed = 252;
                    break;
                case 85:
                    seed = 246;
                    break;
                case 86:
                    seed = 188;
                    break;
                case 87:
                    seed = 229;
                    break;
                case 88:
                    seed = 164;
                    break;
                case 89:
                    seed = 227;
                    break;
                case 90:
                    seed = 107;
                    break;
                case 91:
                    seed = 219;
                    break;
                case 92:
                    seed = 162;
                    break;
                case 93:
                    seed = 230;
                    break;
                case 94:
                    seed = 18;
                    break;
                case 95:
                    seed = 26;
                    break;
                case 96:
                    seed = 180;
                    break;
                case 97:
                    seed = 98;
                    break;
                case 98:
                    seed = 44;
                    break;
                case 99:
                    seed = 213;
                    break;
                case 100:
                    seed = 235;
                    break;
                case 101:
                    seed = 9;
                    break;
                case 102:
                    seed = 133;
                    break;
                case 103:
                    seed = 208;
                    break;
                case 104:
                    seed = 245;
                    break;
                case 105:
                    seed = 53;
                    break;
                case 106:
                    seed = 197;
                    break;
                case 107:
                    seed = 215;
                    break;
                case 108:
                    seed = 214;
                    break;
                case 109:
                    seed = 127;
                    break;
                case 110:
                    seed = 112;
                    break;
                case 111:
                    seed = 135;
                    break;
                case 112:
                    seed = 64;
                    break;
                case 113:
                    seed = 120;
                    break;
                case 114:
                    seed = 189;
                    break;
                case 115:
                    seed = 35;
                    break;
                case 116:
                    seed = 76;
                    break;
                case 117:
                    seed = 163;
                    break;
                case 118:
                    seed = 103;
                    break;
                case 119:
                    seed = 83;
                    break;
                case 120:
                    seed = 10;
                    break;
                case 121:
                    seed = 67;
                    break;
                case 122:
                    seed = 244;
                    break;
                case 123:
                    seed = 241;
                    break;
                case 124:
                    seed = 250;
                    break;
                case 125:
                    seed = 20;
                    break;
                case 126:
                    seed = 146;
                    break;
                case 127:
                    seed = 21;
                    break;
                case 128:
                    seed = 143;
                    break;
                case 129:
                    seed = 130;
                    break;
                case 130:
                    seed = 23;
                    break;
                case 131:
                    seed = 165;
                    break;
                case 132:
                    seed = 178;
                    break;
                case 133:
                    seed = 184;
                    break;
                case 134:
                    seed = 24;
                    break;
                case 135:
                    seed = 132;
                    break;
                case 136:
                    seed = 46;
                    break;
                case 137:
                    seed = 3;
                    break;
                case 138:
                    seed = 158;
                    break;
                case 139:
                    seed = 160;
                    break;
                case 140:
                    seed = 223;
                    break;
                case 141:
                    seed = 81;
                    break;
                case 142:
                    seed = 207;
                    break;
                case 143:
                    seed = 149;
                    break;
                case 144:
                    seed = 99;
                    break;
                case 145:
                    seed = 202;
                    break;
                case 146:
                    seed = 211;
                    break;
                case 147:
                    seed = 25;
                    break;
                case 148:
                    seed = 254;
                    break;
                case 149:
                    seed = 153;
                    break;
                case 150:
                    seed = 148;
                    break;
                case 151:
                    seed = 85;
                    break;
                case 152:
                    seed = 248;
                    break;
                case 153:
                    seed = 139;
                    break;
                case 154:
                    seed = 52;
                    break;
                case 155:
                    seed = 126;
                    break;
                case 156:
                    seed = 192;
                    break;
                case 157:
                    seed = 122;
                    break;
                case 158:
                    seed = 113;
                    break;
                case 159:
                    seed = 71;
                    break;
                case 160:
                    seed = 238;
                    break;
                case 161:
                    seed = 195;
                    break;
                case 162:
                    seed = 151;
                    break;
                case 163:
                    seed = 204;
                    break;
                case 164:
                    seed = 102;
                    break;
                case 165:
                    seed = 2;
                    break;
                case 166:
                    seed = 59;
                    break;
                case 167:
                    seed = 200;
                    break;
                case 168:
                    seed = 15;
                    break;
                case 169:
                    seed = 115;
                    break;
                case 170:
                    seed = 234;
                    break;
                case 171:
                    seed = 32;
                    break;
                case 172:
                    seed = 137;
                    break;
                case 173:
                    seed = 243;
                    break;
                case 174:
                    seed = 28;
                    break;
                case 175:
                    seed = 206;
                    break;
                case 176:
                    seed = 97;
                    break;
                case 177:
                    seed = 16;
                    break;
                case 178:
                    seed = 247;
                    break;
                case 179:
                    seed = 152;
                    break;
                case 180:
                    seed = 11;
                    break;
                case 181:
                    seed = 90;
                    break;
                case 182:
                    seed = 34;
                    break;
                case 183:
                    seed = 175;
                    break;
                case 184:
                    seed = 249;
                    break;
                case 185:
                    seed = 72;
                    break;
                case 186:
                    seed = 82;
                    break;
                case 187:
                    seed = 124;
                    break;
                case 188:
                    seed = 182;
                    break;
                case 189:
                    seed = 100;
                    break;
                case 190:
                    seed = 29;
                    break;
                case 191:
                    seed = 193;
                    break;
                case 192:
                    seed = 70;
                    break;
                case 193:
                    seed = 30;
                    break;
                case 194:
                    seed = 205;
                    break;
                case 195:
                    seed = 155;
                    break;
                case 196:
                    seed = 4;
                    break;
                case 197:
                    seed = 134;
                    break;
                case 198:
                    seed = 14;
                    break;
                case 199:
                    seed = 55;
                    break;
                case 200:
                    seed = 110;
                    break;
                case 201:
                    seed = 125;
                    break;
                case 202:
                    seed = 45;
                    break;
                case 203:
                    seed = 138;
                    break;
                case 204:
                    seed = 226;
                    break;
                case 205:
                    seed = 37;
                    break;
                case 206:
                    seed = 91;
                    break;
                case 207:
                    seed = 89;
                    break;
                case 208:
                    seed = 114;
                    break;
                case 209:
                    seed = 65;
                    break;
                case 210:
                    seed = 172;
                    break;
                case 211:
                    seed = 168;
                    break;
                case 212:
                    seed = 176;
                    break;
                case 213:
                    seed = 166;
                    break;
                case 214:
                    seed = 33;
                    break;
                case 215:
                    seed = 141;
                    break;
                case 216:
                    seed = 140;
                    break;
                case 217:
                    seed = 196;
                    break;
                case 218:
                    seed = 161;
                    break;
                case 219:
                    seed = 42;
                    break;
                case 220:
                    seed = 6;
                    break;
                case 221:
                    seed = 27;
                    break;
                case 222:
                    seed = 218;
                    break;
                case 223:
                    seed = 209;
                    break;
                case 224:
                    seed = 222;
                    break;
                case 225:
                    seed = 104;
                    break;
                case 226:
                    seed = 131;
                    break;
                case 227:
                    seed = 142;
                    break;
                case 228:
                    seed = 210;
                    break;
                case 229:
                    seed = 179;
                    break;
                case 230:
                    seed = 171;
                    break;
                case 231:
                    seed = 186;
                    break;
                case 232:
                    seed = 66;
                    break;
                case 233:
                    seed = 86;
                    break;
                case 234:
                    seed = 51;
                    break;
                case 235:
                    seed = 106;
                    break;
                case 236:
                    seed = 255;
                    break;
                case 237:
                    seed = 145;
                    break;
                case 238:
                    seed = 87;
                    break;
                case 239:
                    seed = 96;
                    break;
                case 240:
                    seed = 40;
                    break;
                case 241:
                    seed = 12;
                    break;
                case 242:
                    seed = 95;
                    break;
                case 243:
                    seed = 77;
                    break;
                case 244:
                    seed = 224;
                    break;
                case 245:
                    seed = 78;
                    break;
                case 246:
                    seed = 231;
                    break;
                case 247:
                    seed = 92;
                    break;
                case 248:
                    seed = 62;
                    break;
                case 249:
                    seed = 251;
                    break;
                case 250:
                    seed = 170;
                    break;
                case 251:
                    seed = 119;
                    break;
                case 252:
                    seed = 198;
                    break;
                case 253:
                    seed = 201;
                    break;
                case 254:
                    seed = 217;
                    break;
                // Cases 0 to 254 are listed, so the default handles only the value 255.
                default:
                    seed = 128;
                    break;
            }
            // Both states derive from p2 XOR idx: state1 from its low byte and state2 from the
            // next byte, each minus seed wrapped into 0 to 255. For example, a low byte of 16 with
            // seed 150 gives -134, which becomes 122.
            int seedLo = p2 ^ idx;
            int state1 = (seedLo & 0xff) - seed;
            if (state1 < 0) {
                state1 += 256;
            }
            int state2 = ((seedLo & 0xffff) >>> 8) - seed;
            if (state2 < 0) {
                state2 += 256;
            }
            // Even positions use state1 and odd positions state2. After each char the state is
            // rotated right by 3 within 8 bits and XORed with the decoded char, so every output
            // depends on earlier ones of the same parity and decoding must run from index 0
            // onward. For example, state 1 rotates to 32 before the XOR.
            for (int i = 0; i < data.length; i++) {
                if ((i % 2) == 0) {
                    // Only the low 8 bits of a char are changed by the XOR, since the state never
                    // exceeds 255; any higher bits pass through unchanged.
                    data[i] = (char) (data[i] ^ state1);
                    state1 = (((state1 >>> 3) | (state1 << 5)) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ state2);
                    state2 = (((state2 >>> 3) | (state2 << 5)) ^ data[i]) & 0xff;
                }
            }
            // The result is interned, so every caller of the same slot gets the identical String
            // instance, and the slot is never decoded again.
            decodedCache[cacheKey] = new String(data).intern();
        }
        return decodedCache[cacheKey];
    }

    /**
     * Holds the 15 encoded strings built by the static block; decodeString reads it by slot and
     * never writes it.
     */
    private static final String[] stringTable;
    /**
     * Parallel to stringTable: a slot stays null until decodeString first fills it.
     */
    private static final String[] decodedCache;
    static {
        // Two packed sources of length-prefixed chunks, each chunk XOR-decoded with its source's mask.
        String[] buf = new String[15];
        // bi counts filled slots in buf, and the two sources together must produce exactly 15
        // chunks to fill it.
        int bi = 0;
        String src = "";
        int len = src.length();
        // off starts one before the source because each pass first steps past the length char; for
        // the first chunk the length is given by ch instead ('\b', which is 8).
        int off = -1;
        char ch = '\b';
        int mask = 30;
        boolean second = false;
        while (true) {
            off++;
            // A chunk is the ch chars that follow the length char; ch is a char used as a number,
            // so its code point is the chunk length.
            String tok = src.substring(off, off + ch);
            char[] arr = tok.toCharArray();
            int x = 0;
            do {
                // Each char is XORed with the source's mask combined with one of seven constants
                // chosen by x % 7, so positions 0 and 7 use the same constant.
                arr[x] = (char) (arr[x]
                        ^ (mask ^ ((x % 7) == 0 ? 34
                                 : (x % 7) == 1 ? 14
                                 : (x % 7) == 2 ? 97
                                 : (x % 7) == 3 ? 86
                                 : (x % 7) == 4 ? 93
                                 : (x % 7) == 5 ? 9
                                 : 67)));
                x++;
            } while (x < arr.length);
            buf[bi++] = new String(arr).intern();
            // After the chunk, off points at the char holding the next chunk's length, if one
            // remains.
            off += ch;
            if (off < len) {
                ch = src.charAt(off);
                continue;
            }
            // The first source running out switches once to the second one with its own first
            // length ('%', 37) and mask 88; the second running out ends the loop.
            if (second) {
                break;
            }
            src = "";
            len = src.length();
            off = -1;
            ch = '%';
            mask = 88;
            second = true;
        }
        // The arrays are set only here, before any call to decodeString can run, since static
        // initialisation finishes before static methods are used.
        stringTable = buf;
        decodedCache = new String[15];
    }

    /**
     * T is inferred as RuntimeException at each call site, and erasure makes the cast a no-op at
     * runtime, so any Throwable, checked or not, propagates as the original object. The
     * RuntimeException return type lets callers write throw sneakyThrow(t) to satisfy the
     * compiler's return checks, although the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
