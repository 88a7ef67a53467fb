/*
 * Builds an immutable plugin description from a DOM node list. parse walks the child elements,
 * reads the trimmed text of four header tags, and hands one container tag to parseEntries, which
 * turns its matching children into OAuthProviderInfo items. It throws an Exception if any header
 * value is missing. Every tag name, attribute name and error message comes from decodeString,
 * which picks a table slot from its arguments, decodes that entry once and caches it. The public
 * getters read the private fields through ReflectionHelper using a fixed constant and a
 * caller-supplied key, and rethrow any failure unchecked.
 */
package com.jetbrains.beaninfo;

import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor is private, so parse is the only way shown to create an instance, and every
 * field is final once it is built.
 */
public class PluginInfo
{

	private final String id;
	private final String name;
	private final String version;
	private final String vendor;
	/**
	 * Holds the list wrapped by the constructor, so callers reading it through getEntries cannot
	 * add or remove items.
	 */
	private final List<OAuthProviderInfo> entries;

	private PluginInfo(final String id,
                       final String name,
                       final String version,
                       final String vendor,
                       final List<OAuthProviderInfo> entries
    )
	{
		this.id = id;
		this.name = name;
		this.version = version;
		this.vendor = vendor;
		// This is a read-only view, not a copy. It stays fixed because parse only ever passes a
		// freshly built ArrayList or the shared empty list, and keeps no other reference to
		// either.
		this.entries = Collections.unmodifiableList(entries);
	}

	/**
	 * Scans one container's children and keeps each element whose tag matches and that is not
	 * explicitly disabled. It returns them in document order; if nothing matches, it returns an
	 * empty, mutable list.
	 */
	private static List parseEntries(
                                      final long key, final NodeList nodeList)
    {
        final List<OAuthProviderInfo> out = new ArrayList<>();


        // getLength is read on every pass, so the loop follows the live node list that the DOM
        // returns.
        for (int i = 0; i < nodeList.getLength(); ++i)
        {
            final Node node = nodeList.item(i);
            // Text, comment and whitespace nodes sit between elements in a DOM child list, and
            // they are skipped here.
            if (!(node instanceof Element))
                continue;
            final Element element = (Element) node;
            // The long key is cut to its low 32 bits for decoding. The tag comparison ignores
            // case, so the same entry tag matches in any letter case.
            if (!decodeString(-1679399910 - 21969, 1679399910 + 21217, (int) key).equalsIgnoreCase(element.getTagName()))
                continue;

            // A missing or empty flag counts as enabled; only an explicit false skips the entry.
            final String enabled = element.getAttribute(decodeString(-1679399910 - 21970, -1679399910 - -3431, (int) key));
            if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled))
                continue;

            // The id and useNonceRequests attributes are read before the entry is built, because
            // they are the only values tested before construction.
            final String id = element.getAttribute(decodeString(-1679399910 - 21967, -1679399910 - 5972, (int) key));
            final String useNonceRequests = element.getAttribute(decodeString(-1679399910 - 21968, -1679399910 - 1465, (int) key));

            if (id == null || useNonceRequests == null)
                continue;

            // The four constructor arguments are taken in this fixed order: id, two further
            // attributes read inline, and useNonceRequests. Reordering them would silently swap
            // fields in OAuthProviderInfo.
            out.add(new OAuthProviderInfo(id,
                    element.getAttribute(decodeString(-1679399910 - 21965, 1679399910 - 4511, (int) key)),
                    element.getAttribute(decodeString(-1679399910 - 21966, 1679399910 + 15867, (int) key)),
                    useNonceRequests));
        }

        return out;
    }

	/**
	 * Returns the node value of the element's first child with surrounding whitespace removed, so
	 * "<x>  abc </x>" gives "abc". It returns null when the element has no children, or when the
	 * first child is a node type that has no value, such as another element.
	 */
	private static String readText(final long key, final Element element)
	{
        // Only the first child is looked at. Text split across several child nodes, for example by
        // an embedded comment, yields just the part before the split.
        final String nodeValue = element.getFirstChild() == null ? null : element.getFirstChild().getNodeValue();
        return nodeValue != null ? nodeValue.trim() : null;
	}

	/**
	 * Reads the header fields and the entry list from one level of elements and validates them.
	 * Repeated tags are allowed: each later occurrence overwrites the earlier value.
	 */
	public static PluginInfo parse(final long key, final NodeList nodeList) throws Exception
    {
        // Both derived keys are the caller's key XORed with fixed masks. entriesKey is what
        // parseEntries truncates and passes to decodeString for entry tag and attribute names.
        final long textKey = key ^ 0x16D18B34E048L;
        final long entriesKey = key ^ 0x4E995d80f50aL;

        String id = null;
        String name = null;
        String version = null;
        String vendor = null;
        // This is the default when no container tag appears, so a description with no entries
        // still parses successfully.
        List entries = Collections.emptyList();

        for (int i = 0; i < nodeList.getLength(); ++i)
        {
            final Node node = nodeList.item(i);
            if (!(node instanceof Element))
                continue;
            final Element element = (Element) node;
            final String tagName = element.getTagName();
            // Header tags are tested in a fixed sequence, and each match reads the text and moves
            // to the next node, so one element can set at most one field.
            if (decodeString(-966379110 - -(char) -15957, -966379110 - -21776, (int) key).equalsIgnoreCase(tagName))
            {
                id = readText(textKey, element);
                continue;
            }
            if (decodeString(-966379110 - -(char) -15958, -966379110 - -(char) -23504, (int) key).equalsIgnoreCase(tagName))
            {
                name = readText(textKey, element);
                continue;
            }
            if (decodeString(-966379110 - -(char) -15951, -966379110 - -(char) -20388, (int) key).equalsIgnoreCase(tagName))
            {
                version = readText(textKey, element);
                continue;
            }
            if (decodeString(-966379110 - -(char) -15952, 966379110 - (char) -31297, (int) key).equalsIgnoreCase(tagName))
            {
                vendor = readText(textKey, element);
                continue;
            }
            // Any element that is neither a header tag nor the container tag falls through here
            // and is ignored.
            if (!decodeString(-966379110 - -(char) -15953, -966379110 - -31792, (int) key).equalsIgnoreCase(tagName))
                continue;

            // If the container tag appears more than once, only the last occurrence's entries are
            // kept, because each call replaces the list.
            entries = parseEntries(entriesKey, element.getChildNodes());
        }

        // The checks run in field order, so when several values are missing only the first one,
        // starting with id, is reported. An element that is present but has no text child also
        // counts as missing here, because readText returns null.
        if (id == null)
            throw new Exception(decodeString(-966379110 - -(char) -15954, -966379110 - -(char) -25688, (int) key));
        if (name == null)
            throw new Exception(decodeString(-966379110 - -(char) -15947, -966379110 - -(char) -24324, (int) key));
        if (version == null)
            throw new Exception(decodeString(-966379110 - -(char) -15948, -966379110 - -(char) -21093, (int) key));
        if (vendor == null)
            throw new Exception(decodeString(-966379110 - -(char) -15949, 966379110 - (char) -19409, (int) key));

        // Entries are never required; only the four text fields are validated.
        return new PluginInfo(id, name, version, vendor, entries);
    }

    /**
     * The field is chosen by ReflectionHelper from the constant and the supplied key, and the
     * result is cast to String. A key that selects a field of another type fails at the cast.
     */
    public String getName(
            final long key)
    {
        try
        {
            return (String) ReflectionHelper.field(-518045417038635359L, key).get(this);
        }
        catch (Throwable e)
        {
            // rethrow always throws, so this throw statement never runs. It is there to tell the
            // compiler that the method cannot end without returning.
            throw rethrow(e);
        }
    }

    /**
     * The three parts are packed into one long before the lookup. With high = 1, middle = 2 and
     * low = 3, the packed value is 0x0000000100020003.
     */
    public String getVersion(
            final int high, final short middle, final int low)
    {
        try
        {
            // high fills bits 32 to 63. middle is shifted up 48 and back down 32, which clears its
            // sign extension and leaves its 16 bits at bits 16 to 31. low is shifted up and back
            // down 48, which keeps only its lowest 16 bits and discards the rest of the int.
            return (String) ReflectionHelper.field(1696435441231430575L, (long) high << 32 | (((long) middle) << 48) >>> 32 | (((long) low) << 48) >>> 48).get(this);
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    public String getId(
            final long key)
    {
        try
        {
            // This uses the same single-long lookup as getName, with its own constant; any
            // Throwable from the lookup or the cast leaves as an unchecked throw.
            return (String) ReflectionHelper.field(-2019571262968400805L, key).get(this);
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    public String getVendor(
            final int high, final short middle, final int low)
    {
        try
        {
            // The key is packed exactly as in getVersion, so the same three-part convention
            // applies, with a different field constant.
            return (String) ReflectionHelper.field(5991795654229870537L, (long) high << 32 | (((long) middle) << 48) >>> 32 | (((long) low) << 48) >>> 48).get(this);
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    public List getEntries(
            final long key)
    {
        try
        {
            // Returns whatever the selected field holds, cast to a raw List. When it is the
            // entries field, this is the read-only view built in the constructor.
            return (List) ReflectionHelper.field(2966719757128151069L, key).get(this);
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    private static java.lang.Exception passThrough(java.lang.Exception s) { return s; }

    /**
     * Returns the string for a slot, decoding it on first use. Later calls for the same slot
     * return the cached string whatever seed they pass, so only the first caller's seed takes
     * effect.
     */
    private static java.lang.String decodeString(int index, int seed, int key) {
        // The slot must land in 0 to 14, the size of both tables. Any other combination of index
        // and key throws ArrayIndexOutOfBoundsException.
        final int slot = (index ^ key ^ 0x7ce3) & 0xffff;
        if (cache[slot] == null) {
            final char chars[] = encodedStrings[slot].toCharArray(); int k;
            // A fixed 256-way lookup on the low byte of the encoded string's first character picks
            // a base value. This happens before the loop below, which overwrites that character.
            switch (0xFF & chars[0]) {
                case  0 : k = 152; break;
                case  1 : k = 119; break;
                case  2 : k = 150; break;
                case  3 : k = 120; break;
                case  4 : k = 89; break;
                case  5 : k = 38; break;
                case  6 : k = 95; break;
                case  7 : k = 130; break;
                case  8 : k = 24; break;
                case  9 : k = 31; break;
                case  10 : k = 158; break;
                case  11 : k = 107; break;
                case  12 : k = 101; break;
                case  13 : k = 56; break;
                case  14 : k = 157; break;
                case  15 : k = 251; break;
                case  16 : k = 139; break;
                case  17 : k = 242; break;
                case  18 : k = 141; break;
                case  19 : k = 249; break;
                case  20 : k = 48; break;
                case  21 : k = 133; break;
                case  22 : k = 10; break;
                case  23 : k = 186; break;
                case  24 : k = 202; break;
                case  25 : k = 199; break;
                case  26 : k = 155; break;
                case  27 : k = 5; break;
                case  28 : k = 100; break;
                case  29 : k = 53; break;
                case  30 : k = 140; break;
                case  31 : k = 33; break;
                case  32 : k = 198; break;
                case  33 : k = 2; break;
                case  34 : k = 27; break;
                case  35 : k = 22; break;
                case  36 : k = 26; break;
                case  37 : k = 169; break;
                case  38 : k = 159; break;
                case  39 : k = 91; break;
                case  40 : k = 227; break;
                case  41 : k = 238; break;
                case  42 : k = 1; break;
                case  43 : k = 113; break;
                case  44 : k = 59; break;
                case  45 : k = 213; break;
                case  46 : k = 192; break;
                case  47 : k = 14; break;
                case  48 : k = 205; break;
                case  49 : k = 147; break;
                case  50 : k = 18; break;
                case  51 : k = 52; break;
                case  52 : k = 127; break;
                case  53 : k = 45; break;
                case  54 : k = 195; break;
                case  55 : k = 167; break;
                case  56 : k = 184; break;
                case  57 : k = 42; break;
                case  58 : k = 32; break;
                case  59 : k = 244; break;
                case  60 : k = 168; break;
                case  61 : k = 143; break;
                case  62 : k = 224; break;
                case  63 : k = 231; break;
                case  64 : k = 74; break;
                case  65 : k = 210; break;
                case  66 : k = 236; break;
                case  67 : k = 61; break;
                case  68 : k = 19; break;
                case  69 : k = 102; break;
                case  70 : k = 15; break;
                case  71 : k = 166; break;
                case  72 : k = 16; break;
                case  73 : k = 216; break;
                case  74 : k = 20; break;
                case  75 : k = 57; break;
                case  76 : k = 191; break;
                case  77 : k = 187; break;
                case  78 : k = 0; break;
                case  79 : k = 63; break;
                case  80 : k = 25; break;
                case  81 : k = 247; break;
                case  82 : k = 219; break;
                case  83 : k = 92; break;
                case  84 : k = 41; break;
                case  85 : k = 96; break;
                case  86 : k = 194; break;
                case  87 : k = 108; break;
                case  88 : k = 237; break;
                case  89 : k = 77; break;
                case  90 : k = 222; break;
                case  91 : k = 94; break;
                case  92 : k = 84; break;
                case  93 : k = 254; break;
                case  94 : k = 183; break;
                case  95 : k = 180; break;
                case  96 : k = 88; break;
                case  97 : k = 62; break;
                case  98 : k = 208; break;
                case  99 : k = 126; break;
                case  100 : k = 239; break;
                case  101 : k = 43; break;
                case  102 : k = 248; break;
                case  103 : k = 46; break;
                case  104 : k = 185; break;
                case  105 : k = 58; break;
                case  106 : k = 240; break;
                case  107 : k = 253; break;
                case  108 : k = 134; break;
                case  109 : k = 165; break;
                case  110 : k = 114; break;
                case  111 : k = 123; break;
                case  112 : k = 162; break;
                case  113 : k = 255; break;
                case  114 : k = 8; break;
                case  115 : k = 142; break;
                case  116 : k = 98; break;
                case  117 : k = 135; break;
                case  118 : k = 115; break;
                case  119 : k = 200; break;
                case  120 : k = 71; break;
                case  121 : k = 39; break;
                case  122 : k = 154; break;
                case  123 : k = 196; break;
                case  124 : k = 28; break;
                case  125 : k = 164; break;
                case  126 : k = 12; break;
                case  127 : k = 148; break;
                case  128 : k = 138; break;
                case  129 : k = 153; break;
                case  130 : k = 109; break;
                case  131 : k = 68; break;
                case  132 : k = 145; break;
                case  133 : k = 7; break;
                case  134 : k = 21; break;
                case  135 : k = 124; break;
                case  136 : k = 79; break;
                case  137 : k = 174; break;
                case  138 : k = 246; break;
                case  139 : k = 149; break;
                case  140 : k = 160; break;
                case  141 : k = 170; break;
                case  142 : k = 181; break;
                case  143 : k = 82; break;
                case  144 : k = 105; break;
                case  145 : k = 189; break;
                case  146 : k = 6; break;
                case  147 : k = 111; break;
                case  148 : k = 106; break;
                case  149 : k = 69; break;
                case  150 : k = 47; break;
                case  151 : k = 83; break;
                case  152 : k = 23; break;
                case  153 : k = 51; break;
                case  154 : k = 65; break;
                case  155 : k = 40; break;
                case  156 : k = 44; break;
                case  157 : k = 179; break;
                case  158 : k = 90; break;
                case  159 : k = 30; break;
                case  160 : k = 50; break;
                case  161 : k = 75; break;
                case  162 : k = 197; break;
                case  163 : k = 171; break;
                case  164 : k = 73; break;
                case  165 : k = 234; break;
                case  166 : k = 220; break;
                case  167 : k = 131; break;
                case  168 : k = 117; break;
                case  169 : k = 87; break;
                case  170 : k = 146; break;
                case  171 : k = 217; break;
                case  172 : k = 3; break;
                case  173 : k = 70; break;
                case  174 : k = 176; break;
                case  175 : k = 93; break;
                case  176 : k = 103; break;
                case  177 : k = 34; break;
                case  178 : k = 161; break;
                case  179 : k = 235; break;
                case  180 : k = 226; break;
                case  181 : k = 229; break;
                case  182 : k = 223; break;
                case  183 : k = 214; break;
                case  184 : k = 125; break;
                case  185 : k = 29; break;
                case  186 : k = 118; break;
                case  187 : k = 49; break;
                case  188 : k = 72; break;
                case  189 : k = 76; break;
                case  190 : k = 203; break;
                case  191 : k = 60; break;
                case  192 : k = 245; break;
                case  193 : k = 173; break;
                case  194 : k = 218; break;
                case  195 : k = 64; break;
                case  196 : k = 156; break;
                case  197 : k = 243; break;
                case  198 : k = 209; break;
                case  199 : k = 129; break;
                case  200 : k = 54; break;
                case  201 : k = 241; break;
                case  202 : k = 13; break;
                case  203 : k = 110; break;
                case  204 : k = 80; break;
                case  205 : k = 104; break;
                case  206 : k = 230; break;
                case  207 : k = 201; break;
                case  208 : k = 35; break;
                case  209 : k = 4; break;
                case  210 : k = 182; break;
                case  211 : k = 175; break;
                case  212 : k = 193; break;
                case  213 : k = 99; break;
                case  214 : k = 97; break;
                case  215 : k = 122; break;
                case  216 : k = 172; break;
                case  217 : k = 206; break;
                case  218 : k = 163; break;
                case  219 : k = 132; break;
                case  220 : k = 207; break;
                case  221 : k = 86; break;
                case  222 : k = 37; break;
                case  223 : k = 177; break;
                case  224 : k = 190; break;
                case  225 : k = 78; break;
                case  226 : k = 55; break;
                case  227 : k = 9; break;
                case  228 : k = 178; break;
                case  229 : k = 128; break;
                case  230 : k = 250; break;
                case  231 : k = 233; break;
                case  232 : k = 221; break;
                case  233 : k = 112; break;
                case  234 : k = 81; break;
                case  235 : k = 144; break;
                case  236 : k = 85; break;
                case  237 : k = 212; break;
                case  238 : k = 225; break;
                case  239 : k = 66; break;
                case  240 : k = 116; break;
                case  241 : k = 137; break;
                case  242 : k = 11; break;
                case  243 : k = 188; break;
                case  244 : k = 252; break;
                case  245 : k = 232; break;
                case  246 : k = 204; break;
                case  247 : k = 211; break;
                case  248 : k = 215; break;
                case  249 : k = 121; break;
                case  250 : k = 136; break;
                case  251 : k = 36; break;
                case  252 : k = 151; break;
                case  253 : k = 17; break;
                case  254 : k = 228; break;
                default : k = 67 ; break;}
            // Two starting states are derived from seed XOR key, using its low byte for even
            // positions and its second byte for odd ones, each minus the base and wrapped into 0
            // to 255. For example, a low byte of 16 with a base of 32 gives 16 - 32 = -16, which
            // wraps to 240.
            final int i = k; final int mixed = seed ^ key; final int l = 0x00FF & mixed; k = (l - i); if (k < 0) k += 0x100; int j = ((0xFFFF & mixed) >>> 8) - i;
            if (j < 0) j += 0x100;

            // The even and odd streams each carry their own 8-bit state. After every character
            // that state is rotated right by 3 and XORed with the character just produced, so
            // characters must be processed from index 0 in order.
            for (int m = 0; m < chars.length; ++m) {
                if (m % 2 == 0) {
                    chars[m] = (char) (chars[m] ^ k);
                    k = 0x00FF & ((k >>> 3 | k << 5) ^ chars[m]);
                } else {
                    chars[m] = (char) (chars[m] ^ j);
                    j = 0x00FF & ((j >>> 3 | j << 5) ^ chars[m]);
                }
            }
            // The decoded text is interned and stored before returning, so repeated lookups return
            // the same String instance.
            cache[slot] = new java.lang.String(chars).intern();
        }
        return cache[slot];
    }

    /**
     * Casting to an unchecked type variable lets any Throwable, including checked exceptions,
     * leave callers that declare no throws clause. The method always throws, and its return type
     * exists only so callers can write throw rethrow(e).
     */
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable x) throws T { throw (T) x; }

    /**
     * Filled once by the static initializer below, in read order, and read only through
     * decodeString by slot.
     */
    private static final java.lang.String[] encodedStrings = new java.lang.String[15];

    // Reads two length-prefixed string tables, each chunk XOR-masked with its table's seed.
    static {
        // Each chunk's length comes from the character just before it in the data. The first chunk
        // of each table instead uses the initial finalNum, which is 8 for the first table and 37
        // for the second.
        int n = -1; java.lang.String data = ""; int dataLen = data.length(); char finalNum = '\b';
        int i = 0; int seed = 79; boolean secondTable = false;

        while (true) {
            n++;
            final char [] str_chars_arr = data.substring(n, n+finalNum).toCharArray();
            for (int idx = 0; idx < str_chars_arr.length; ++idx) {
                int mask;
                // The mask cycles through seven constants by position, and each is XORed with the
                // current table's seed. The same chunk text therefore decodes differently in the
                // two tables.
                switch (idx % 7) {
                    case 0 : mask = 28; break;
                    case 1 : mask = 51; break;
                    case 2 : mask = 49; break;
                    case 3 : mask = 56; break;
                    case 4 : mask = 50; break;
                    case 5 : mask = 37; break;
                    default : mask = 76; break;
                }
                str_chars_arr[idx] = (char) (str_chars_arr[idx] ^ (seed ^ mask));
            }
            // Entries are stored in the order they are read across both tables. If the two tables
            // together hold more than 15 chunks, this store throws.
            encodedStrings[i++] = new java.lang.String(str_chars_arr).intern();

            // The read position moves past the current chunk; if data remains, the next character
            // becomes the next chunk's length and the loop starts another chunk.
            if ((n += finalNum) < dataLen) {
                finalNum = data.charAt(n);
                continue;
            }
            if (secondTable) {
                break;
            }
            secondTable = true;
            // Switching to the second table resets the position and changes both the first chunk
            // length and the seed. The flag set just above makes the loop stop when this table
            // runs out.
            data = ""; dataLen = data.length(); finalNum = '%'; n = -1; seed = 85;
        }
    }

    /**
     * This is initialized after the static block runs, so nothing in that block may call
     * decodeString, which would find this array still null.
     */
    private static final java.lang.String[] cache = new java.lang.String[15];
}
