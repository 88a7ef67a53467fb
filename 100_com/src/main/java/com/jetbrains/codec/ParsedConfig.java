/*
 * Turns the child nodes of an XML element into an immutable record of four strings and a list of
 * OAuthProviderSource entries. fromXml walks the element children and compares each tag name,
 * ignoring case, with strings from decodeString. Text values and the entry list come from methods
 * that CodeWithMeReflection looks up by id and key, and the key also steers which tags are checked
 * and which fields are required. The getters read fields through reflective lookups in the same
 * way. decodeString shares two static arrays: the encoded table built once in the static
 * initializer, and a cache that it fills lazily.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are built only through fromXml, because the constructor is private, and every field is
 * final, so a parsed record never changes after creation.
 */
public class ParsedConfig {
    /**
     * Filled from the text of the child whose tag matches the first decoded tag in fromXml, which
     * only happens when keyMiddle is non-negative.
     */
    private final String name;
    /**
     * Filled from the text of the matching child. With a negative keyMiddle the first decoded tag
     * leads here instead of to name.
     */
    private final String host;
    private final String user;
    private final String path;
    /**
     * Holds the read-only wrapper made in the constructor, so callers of this object cannot add or
     * remove entries through it.
     */
    private final List<OAuthProviderSource> entries;

    /**
     * Wraps entries with Collections.unmodifiableList, which is a view and not a copy. fromXml
     * passes either the shared empty list or the list returned by the reflective child-entry call,
     * and keeps no other reference to it.
     */
    private ParsedConfig(String name, String host, String user, String path, List<OAuthProviderSource> entries) {
        this.name = name;
        this.host = host;
        this.user = user;
        this.path = path;
        // The wrapper rejects mutation calls with UnsupportedOperationException. Changes made to
        // the underlying list by whoever still holds it would still show through.
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Collects one OAuthProviderSource per child element whose tag matches the first decoded tag.
     * The three key parts are packed back into one long, so decoded strings depend on the same
     * bits the caller split apart. Elements with other tags, and non-element nodes, are passed
     * over.
     */
    private static List<OAuthProviderSource> parseChildEntries(char keyHigh, int keyMiddle, NodeList children, short keyLow) {
        // Packs the parts into bits 48–63, 16–47 and 0–15. The shifts strip sign extension. For
        // example keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001000000020003, and keyLow -1
        // becomes 0xFFFF in the low 16 bits instead of all ones.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        // Read once per call. When it is false the loop breaks on its first pass, so the method
        // returns an empty list whatever the children hold.
        boolean ff = FeatureFlags.isEnabled();
        List<OAuthProviderSource> result = new ArrayList<>();
        int i = 0;
        // Uses a while loop instead of a for loop because the skip path increments i by hand
        // before continuing.
        while (i < children.getLength()) {
            Node node = children.item(i);
            if (!ff) {
                break;
            }
            if (node instanceof Element) {
                Element element = (Element) node;
                // Only elements whose tag name equals this decoded string, ignoring case, produce
                // entries. All decodeString calls here pass the low 32 bits of key as their key
                // argument.
                if (decodeString(-39976350 - -(char) -10467, 39976350 - (char) -11445, (int) key).equalsIgnoreCase(element.getTagName())) {
                    String refId = element.getAttribute(decodeString(-39976350 - -(char) -10468, 39976350 - (char) -31130, (int) key));
                    // With a non-negative keyLow, an empty first attribute or one that
                    // Boolean.parseBoolean accepts (any casing of "true", such as "TRUE") makes
                    // the element fall back to the second attribute. With a negative keyLow, only
                    // null triggers the fallback.
                    if (refId == null || (keyLow >= 0 && (refId.isEmpty() || Boolean.parseBoolean(refId)))) {
                        // The fallback value replaces refId completely. If the second attribute is
                        // also empty, the entry still gets an empty id rather than being dropped.
                        refId = element.getAttribute(decodeString(-39976350 - -(char) -10469, -39976350 - -(char) -15963, (int) key));
                    } else if (keyLow >= 0) {
                        // any other non-empty value skips the element
                        i++;
                        continue;
                    }
                    // Read before the keyLow check below, and later passed as the last constructor
                    // argument of OAuthProviderSource.
                    String audience = element.getAttribute(decodeString(-39976350 - -(char) -10470, 39976350 - (char) -25048, (int) key));
                    if (keyLow < 0) {
                        // a negative key part reads the same node again
                        continue;
                    }
                    // Entries are added only when both refId and audience are non-null. Empty
                    // strings still pass, so this check filters nothing but nulls.
                    if (refId != null && audience != null) {
                        // The four arguments are, in order, the resolved id, two further
                        // attributes read at this point, and the audience read earlier.
                        result.add(new OAuthProviderSource(refId,
                                element.getAttribute(decodeString(-39976350 - -(char) -10471, -39976350 - -(char) -2786, (int) key)),
                                element.getAttribute(decodeString(-39976350 - -(char) -10472, -39976350 - -(char) -8119, (int) key)),
                                audience));
                    }
                }
            }
            // Advances past elements and non-elements alike. Only the skip branch above increments
            // i on its own.
            i++;
        }
        // Returns a new mutable ArrayList. fromXml then stores it inside an unmodifiable wrapper.
        return result;
    }

    /**
     * Parses the children of one configuration element and validates the result. The key is split
     * into a char, an int and a short, and each part also acts as a switch: the sign of keyMiddle
     * and keyLow decides which tag comparisons run and which fields must be present. Every
     * failure, checked or not, leaves through sneakyThrow without wrapping.
     */
    public static ParsedConfig fromXml(char keyHigh, int keyMiddle, NodeList children, short keyLow) throws Exception {
        // The try covers the whole body so that any Throwable, including the Exceptions built
        // below, reaches the single sneakyThrow rethrow.
        try {
            // Same packing as in parseChildEntries, bits 48–63, 16–47 and 0–15, so both methods
            // derive identical keys from identical parts.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The key for the text-reading calls is a fixed XOR of the main key. It is built once
            // and reused for every text lookup in the loop.
            long textKey = key ^ 0x64c1062718f3L;
            // A second derived key feeds the child-entry call. It has to be split into three parts
            // below because the receiving method takes its key in that form.
            long childKey = key ^ 0x4c3baa05c661L;
            // Bits 48–63 of childKey. This reverses the packing expression, so rebuilding from
            // these three parts gives childKey back exactly.
            char childKeyHigh = (char) (childKey >>> 48);
            // Shifting left 16 drops the top part, and the unsigned shift right 32 leaves bits
            // 16–47 as a 32-bit int. The cast keeps all 32 bits, including the sign.
            int childKeyMiddle = (int) (childKey << 16 >>> 32);
            // The low 16 bits of childKey. The short cast may make this negative, which changes
            // branch choices in the receiver, since it tests keyLow against zero.
            short childKeyLow = (short) (childKey << 48 >>> 48);
            // When this flag is true, the loop stops on its first pass and the later presence
            // checks reduce to the single check on name.
            boolean ff = FeatureFlags.isRawMode();
            String name = null;
            String host = null;
            String user = null;
            String path = null;
            // Stays the shared immutable empty list when no entry-list child is present, so the
            // record always holds a non-null list.
            List<OAuthProviderSource> entries = Collections.emptyList();
            // Children are handled in document order. If a matching tag appears more than once,
            // the later element overwrites the earlier value.
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (ff) {
                    break;
                }
                // Text, comment and other non-element nodes are skipped before any tag comparison.
                if (!(node instanceof Element)) {
                    continue;
                }

                Element element = (Element) node;
                String tag = element.getTagName();
                // Comparisons ignore case, so a tag that differs from the decoded string only in
                // letter case still matches.
                boolean isName = decodeString(1469818980 - (char) -30388, 1469818980 - 32134, (int) key).equalsIgnoreCase(tag);
                // A non-negative keyMiddle turns on the name branch and the user branch. With a
                // negative keyMiddle, the first decoded tag leads to host and the third decoded
                // tag leads to path.
                if (keyMiddle >= 0) {
                    if (isName) {
                        // element text is read reflectively through getElementText
                        Object[] args = CodeWithMeReflection.textArgs(element, textKey);
                        // All four text sites use the same method id and key, so they resolve the
                        // same static method. The null receiver in invoke requires that method to
                        // be static.
                        Method method = CodeWithMeReflection.findMethod(-4664842237300045678L, key);
                        try {
                            name = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping makes the exception thrown inside the reflective method
                            // reach the caller directly, instead of as an
                            // InvocationTargetException.
                            throw e.getTargetException();
                        }
                        // Once name is filled, no other tag is checked for this element.
                        continue;
                    }
                    // Under a non-negative keyMiddle, an element that did not match the first tag
                    // is compared with the second decoded tag to decide whether it fills host.
                    isName = decodeString(1469818980 - (char) -30389, -1469818980 - -25621, (int) key).equalsIgnoreCase(tag);
                }
                // isName here means "matches the host tag". That is the second decoded tag for a
                // non-negative keyMiddle and the first for a negative one.
                if (isName) {
                    Object[] args = CodeWithMeReflection.textArgs(element, textKey);
                    Method method = CodeWithMeReflection.findMethod(-4664842237300045678L, key);
                    try {
                        host = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A positive keyLow lets the host element fall through to the remaining
                    // comparisons with isName cleared, so it can also match the entry-list tag
                    // further down.
                    if (keyLow <= 0) {
                        continue;
                    }
                    // Clearing the flag keeps the next branch from treating the host match as a
                    // user match, because the user test below reuses isName.
                    isName = false;
                } else {
                    // An element that was not a host match is compared with the third decoded tag.
                    // That result drives the user branch, or the path branch when keyMiddle is
                    // negative.
                    isName = decodeString(1469818980 - (char) -30386, -1469818980 - -(char) -28308, (int) key).equalsIgnoreCase(tag);
                }
                // With a negative keyMiddle this whole block is skipped, so a match on the third
                // decoded tag goes straight to the path branch below.
                if (keyMiddle >= 0) {
                    if (isName) {
                        Object[] args = CodeWithMeReflection.textArgs(element, textKey);
                        Method method = CodeWithMeReflection.findMethod(-4664842237300045678L, key);
                        try {
                            user = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Same rule as for host: zero or negative keyLow ends processing of this
                        // element, while a positive one falls through with the flag cleared.
                        if (keyLow <= 0) {
                            continue;
                        }
                        isName = false;
                    } else {
                        // Only non-matches of the third tag reach this line, and they are compared
                        // with the fourth decoded tag for path.
                        isName = decodeString(1469818980 - (char) -30387, 1469818980 - 20063, (int) key).equalsIgnoreCase(tag);
                    }
                }
                // Filling path always ends processing of the element, whatever the key's signs.
                if (isName) {
                    Object[] args = CodeWithMeReflection.textArgs(element, textKey);
                    Method method = CodeWithMeReflection.findMethod(-4664842237300045678L, key);
                    try {
                        path = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    continue;
                }
                // Reached by elements that matched nothing before, and by host or user matches
                // when keyLow is positive. The fifth decoded tag selects the entry-list child.
                isName = decodeString(1469818980 - (char) -30384, 1469818980 - 25065, (int) key).equalsIgnoreCase(tag);
                if (isName) {
                    // child entries are parsed reflectively through parseChildEntries
                    Object[] args = CodeWithMeReflection.childEntryArgs(childKeyHigh, childKeyMiddle, element.getChildNodes(), childKeyLow);
                    // A different method id from the text sites, looked up with the main key and
                    // not childKey.
                    Method method = CodeWithMeReflection.findMethod(-4664755506509745376L, key);
                    try {
                        // The cast is unchecked: the element type of the returned list is never
                        // verified here, and a wrong element type would only surface later.
                        entries = (List<OAuthProviderSource>) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // required holds the value that the next check tests. Its meaning shifts from name to
            // host to path as the conditions below apply.
            String required = name;
            // This extra step runs only outside raw mode, with keyLow zero or negative and
            // keyMiddle strictly positive. In that case name must be present, and required moves
            // on to host.
            if (!ff && keyLow <= 0 && keyMiddle > 0) {
                if (name == null) {
                    throw new Exception(decodeString(1469818980 - (char) -30385, 1469818980 - 19784, (int) key));
                }
                required = host;
            }
            // Outside raw mode, required (name, or host after the step above) and user must be
            // non-null, and required then becomes path.
            if (!ff) {
                if (required == null) {
                    throw new Exception(decodeString(1469818980 - (char) -30382, -1469818980 - -(char) -24225, (int) key));
                }
                if (user == null) {
                    throw new Exception(decodeString(1469818980 - (char) -30383, 1469818980 - 17090, (int) key));
                }
                required = path;
            }
            // Outside raw mode this checks path. In raw mode, required is still name, which the
            // loop never sets.
            if (required == null) {
                throw new Exception(decodeString(1469818980 - (char) -30380, -1469818980 - -28000, (int) key));
            }
            // Only reached once the checks for the current key and mode have passed. Fields that
            // were not required may still be null.
            return new ParsedConfig(name, host, user, path, entries);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads only the first child node's value, so text split across several nodes yields just the
     * first piece. In raw mode the value is returned as is, otherwise with surrounding whitespace
     * trimmed.
     */
    private static String getElementText(Element element, long key) {
        boolean ff = FeatureFlags.isRawMode();
        Node firstChild = element.getFirstChild();
        // Outside raw mode, an element with no children gives null here instead of failing.
        String elementText = ff || firstChild != null ? firstChild.getNodeValue() : null;
        if (ff) {
            return elementText;
        }
        // Trimming turns "  example  " into "example", and a whitespace-only value into an empty
        // string rather than null.
        return elementText != null ? elementText.trim() : null;
    }

    /**
     * The caller's key chooses, together with the fixed id, which field findField resolves, so a
     * wrong key can read a different field or fail.
     */
    public String getPath(long key) {
        try {
            // get(this) reads the resolved field on this instance, and the cast to String is
            // checked at run time. A failure in the lookup, the access or the cast goes through
            // sneakyThrow unchanged.
            return (String) CodeWithMeReflection.findField(-8216953326415570817L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective pattern as getPath, with its own fixed id, so the field read depends on both
     * the id and the key supplied.
     */
    public String getHost(long key) {
        try {
            return (String) CodeWithMeReflection.findField(-7695539178707004407L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each getter passes its own constant id. Only the key argument comes from the caller.
     */
    public String getName(long key) {
        try {
            return (String) CodeWithMeReflection.findField(-2064567421540166108L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Like the other getters, a lookup that fails surfaces as the original Throwable, even checked
     * ones, without a declaring throws clause.
     */
    public String getUser(long key) {
        try {
            return (String) CodeWithMeReflection.findField(6318882224309861924L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a raw List. Whatever the resolved field holds is returned as is, without copying or
     * element-type checks.
     */
    public List getEntries(long key) {
        try {
            return (List) CodeWithMeReflection.findField(1077695255029288174L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filled once by the static initializer with 15 encoded entries, which decodeString addresses
     * by slot.
     */
    private static final String[] encodedStrings;
    /**
     * A lazily filled cache parallel to encodedStrings. A slot stays null until decodeString first
     * decodes it.
     */
    private static final String[] decodedStrings;

    static {
        // two packed blocks of length-prefixed chunks, each chunk masked with its block key
        String[] strings = new String[15];
        // The next free position in strings. Chunks from both blocks are stored one after another
        // in the order they are read.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk in the first block. Each later length is read from the
        // character that follows the chunk before it.
        char chunkLength = '\b';
        // Starts at -1 because the loop increments index before each substring, which also steps
        // over each length character read at the end of the previous pass.
        int index = -1;
        // Per-block key for the first block. It is XORed with a position-dependent mask for each
        // character.
        int chunkKey = 79;
        boolean lastBlock = false;
        while (true) {
            index++;
            // The chunk runs from index for chunkLength characters. For example, with a first
            // length of 8 it covers positions 0 to 7, and the next length is read at position 8.
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int x = 0;
            do {
                int mask;
                // The mask depends on the character's position within its chunk, modulo 7, so
                // position 8 uses the same mask as position 1. It restarts at zero for each chunk.
                switch (x % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                // XOR with the combined block key and mask reverses the masking applied to that
                // position, so applying the same step twice gives back the original character.
                chars[x] = (char) (chars[x] ^ (chunkKey ^ mask));
                x++;
            } while (x < chars.length);
            // Interned so that equal strings decoded here share one instance.
            strings[count++] = new String(chars).intern();
            // Moves index onto the character after the chunk. If that is still inside the block,
            // it holds the next chunk's length, and the loop continues.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // The loop ends only after the second block is used up.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, with its own first chunk length and key, and restarts
            // the position so that the next increment lands on offset 0.
            packed = "";
            packedLength = packed.length();
            chunkLength = '%';
            index = -1;
            chunkKey = 1;
            lastBlock = true;
        }
        // Both arrays have 15 slots, so any slot that decodeString computes must fall in 0 to 14,
        // or the array access throws.
        encodedStrings = strings;
        decodedStrings = new String[15];
    }

    // decodes and caches the string at the slot selected by index and key
    private static String decodeString(int index, int seed, int key) {
        // Only the low 16 bits of the XOR count. The callers' constant expressions and key bits
        // must combine to a value from 0 to 14.
        int slot = (index ^ key ^ 0xffffa570) & 0xffff;
        // A cached slot is returned without looking at seed, so a later call with a different seed
        // or key still gets the first decoded value.
        if (decodedStrings[slot] == null) {
            // Works on a copy of the encoded characters, so the shared encoded table is never
            // changed by decoding.
            char[] chars = encodedStrings[slot].toCharArray();

            int shift;
            {
                // The low byte of the still-encoded first character picks the shift. Cases 0 to
                // 254 are listed, and the default covers 255, so every value of the masked byte
                // maps to exactly one shift.
                switch (chars[0] & 0xff) {
                    case 0:
                    {
                        shift = 11;
                        break;
                    }
                    case 1:
                    {
                        shift = 151;
                        break;
                    }
                    case 2:
                    {
                        shift = 231;
                        break;
                    }
                    case 3:
                    {
                        shift = 97;
                        break;
                    }
                    case 4:
                    {
                        shift = 102;
                        break;
                    }
                    case 5:
                    {
                        shift = 221;
                        break;
                    }
                    case 6:
                    {
                        shift = 169;
                        break;
                    }
                    case 7:
                    {
                        shift = 181;
                        break;
                    }
                    case 8:
                    {
                        shift = 227;
                        break;
                    }
                    case 9:
                    {
                        shift = 202;
                        break;
                    }
                    case 10:
                    {
                        shift = 15;
                        break;
                    }
                    case 11:
                    {
                        shift = 201;
                        break;
                    }
                    case 12:
                    {
                        shift = 112;
                        break;
                    }
                    case 13:
                    {
                        shift = 190;
                        break;
                    }
                    case 14:
                    {
                        shift = 177;
                        break;
                    }
                    case 15:
                    {
                        shift = 233;
                        break;
                    }
                    case 16:
                    {
                        shift = 211;
                        break;
                    }
                    case 17:
                    {
                        shift = 180;
                        break;
                    }
                    case 18:
                    {
                        shift = 109;
                        break;
                    }
                    case 19:
                    {
                        shift = 146;
                        break;
                    }
                    case 20:
                    {
                        shift = 5;
                        break;
                    }
                    case 21:
                    {
                        shift = 73;
                        break;
                    }
                    case 22:
                    {
                        shift = 164;
                        break;
                    }
                    case 23:
                    {
                        shift = 105;
                        break;
                    }
                    case 24:
                    {
                        shift = 171;
                        break;
                    }
                    case 25:
                    {
                        shift = 170;
                        break;
                    }
                    case 26:
                    {
                        shift = 176;
                        break;
                    }
                    case 27:
                    {
                        shift = 123;
                        break;
                    }
                    case 28:
                    {
                        shift = 209;
                        break;
                    }
                    case 29:
                    {
                        shift = 111;
                        break;
                    }
                    case 30:
                    {
                        shift = 69;
                        break;
                    }
                    case 31:
                    {
                        shift = 16;
                        break;
                    }
                    case 32:
                    {
                        shift = 20;
                        break;
                    }
                    case 33:
                    {
                        shift = 206;
                        break;
                    }
                    case 34:
                    {
                        shift = 96;
                        break;
                    }
                    case 35:
                    {
                        shift = 236;
                        break;
                    }
                    case 36:
                    {
                        shift = 223;
                        break;
                    }
                    case 37:
                    {
                        shift = 113;
                        break;
                    }
                    case 38:
                    {
                        shift = 246;
                        break;
                    }
                    case 39:
                    {
                        shift = 22;
                        break;
                    }
                    case 40:
                    {
                        shift = 173;
                        break;
                    }
                    case 41:
                    {
                        shift = 89;
                        break;
                    }
                    case 42:
                    {
                        shift = 196;
                        break;
                    }
                    case 43:
                    {
                        shift = 182;
                        break;
                    }
                    case 44:
                    {
                        shift = 175;
                        break;
                    }
                    case 45:
                    {
                        shift = 27;
                        break;
                    }
                    case 46:
                    {
                        shift = 17;
                        break;
                    }
                    case 47:
                    {
                        shift = 52;
                        break;
                    }
                    case 48:
                    {
                        shift = 150;
                        break;
                    }
                    case 49:
                    {
                        shift = 168;
                        break;
                    }
                    case 50:
                    {
                        shift = 160;
                        break;
                    }
                    case 51:
                    {
                        shift = 13;
                        break;
                    }
                    case 52:
                    {
                        shift = 108;
                        break;
                    }
                    case 53:
                    {
                        shift = 40;
                        break;
                    }
                    case 54:
                    {
                        shift = 66;
                        break;
                    }
                    case 55:
                    {
                        shift = 35;
                        break;
                    }
                    case 56:
                    {
                        shift = 79;
                        break;
                    }
                    case 57:
                    {
                        shift = 235;
                        break;
                    }
                    case 58:
                    {
                        shift = 81;
                        break;
                    }
                    case 59:
                    {
                        shift = 54;
                        break;
                    }
                    case 60:
                    {
                        shift = 244;
                        break;
                    }
                    case 61:
                    {
                        shift = 166;
                        break;
                    }
                    case 62:
                    {
                        shift = 161;
                        break;
                    }
                    case 63:
                    {
                        shift = 0;
                        break;
                    }
                    case 64:
                    {
                        shift = 120;
                        break;
                    }
                    case 65:
                    {
                        shift = 2;
                        break;
                    }
                    case 66:
                    {
                        shift = 174;
                        break;
                    }
                    case 67:
                    {
                        shift = 128;
                        break;
                    }
                    case 68:
                    {
                        shift = 85;
                        break;
                    }
                    case 69:
                    {
                        shift = 121;
                        break;
                    }
                    case 70:
                    {
                        shift = 23;
                        break;
                    }
                    case 71:
                    {
                        shift = 242;
                        break;
                    }
                    case 72:
                    {
                        shift = 101;
                        break;
                    }
                    case 73:
                    {
                        shift = 167;
                        break;
                    }
                    case 74:
                    {
                        shift = 94;
                        break;
                    }
                    case 75:
                    {
                        shift = 200;
                        break;
                    }
                    case 76:
                    {
                        shift = 252;
                        break;
                    }
                    case 77:
                    {
                        shift = 226;
                        break;
                    }
                    case 78:
                    {
                        shift = 194;
                        break;
                    }
                    case 79:
                    {
                        shift = 162;
                        break;
                    }
                    case 80:
                    {
                        shift = 25;
                        break;
                    }
                    case 81:
                    {
                        shift = 131;
                        break;
                    }
                    case 82:
                    {
                        shift = 158;
                        break;
                    }
                    case 83:
                    {
                        shift = 243;
                        break;
                    }
                    case 84:
                    {
                        shift = 178;
                        break;
                    }
                    case 85:
                    {
                        shift = 127;
                        break;
                    }
                    case 86:
                    {
                        shift = 144;
                        break;
                    }
                    case 87:
                    {
                        shift = 9;
                        break;
                    }
                    case 88:
                    {
                        shift = 234;
                        break;
                    }
                    case 89:
                    {
                        shift = 153;
                        break;
                    }
                    case 90:
                    {
                        shift = 149;
                        break;
                    }
                    case 91:
                    {
                        shift = 110;
                        break;
                    }
                    case 92:
                    {
                        shift = 70;
                        break;
                    }
                    case 93:
                    {
                        shift = 205;
                        break;
                    }
                    case 94:
                    {
                        shift = 62;
                        break;
                    }
                    case 95:
                    {
                        shift = 137;
                        break;
                    }
                    case 96:
                    {
                        shift = 157;
                        break;
                    }
                    case 97:
                    {
                        shift = 32;
                        break;
                    }
                    case 98:
                    {
                        shift = 82;
                        break;
                    }
                    case 99:
                    {
                        shift = 31;
                        break;
                    }
                    case 100:
                    {
                        shift = 10;
                        break;
                    }
                    case 101:
                    {
                        shift = 192;
                        break;
                    }
                    case 102:
                    {
                        shift = 14;
                        break;
                    }
                    case 103:
                    {
                        shift = 250;
                        break;
                    }
                    case 104:
                    {
                        shift = 50;
                        break;
                    }
                    case 105:
                    {
                        shift = 195;
                        break;
                    }
                    case 106:
                    {
                        shift = 74;
                        break;
                    }
                    case 107:
                    {
                        shift = 33;
                        break;
                    }
                    case 108:
                    {
                        shift = 141;
                        break;
                    }
                    case 109:
                    {
                        shift = 92;
                        break;
                    }
                    case 110:
                    {
                        shift = 134;
                        break;
                    }
                    case 111:
                    {
                        shift = 115;
                        break;
                    }
                    case 112:
                    {
                        shift = 39;
                        break;
                    }
                    case 113:
                    {
                        shift = 124;
                        break;
                    }
                    case 114:
                    {
                        shift = 130;
                        break;
                    }
                    case 115:
                    {
                        shift = 87;
                        break;
                    }
                    case 116:
                    {
                        shift = 37;
                        break;
                    }
                    case 117:
                    {
                        shift = 237;
                        break;
                    }
                    case 118:
                    {
                        shift = 117;
                        break;
                    }
                    case 119:
                    {
                        shift = 68;
                        break;
                    }
                    case 120:
                    {
                        shift = 116;
                        break;
                    }
                    case 121:
                    {
                        shift = 88;
                        break;
                    }
                    case 122:
                    {
                        shift = 156;
                        break;
                    }
                    case 123:
                    {
                        shift = 241;
                        break;
                    }
                    case 124:
                    {
                        shift = 44;
                        break;
                    }
                    case 125:
                    {
                        shift = 71;
                        break;
                    }
                    case 126:
                    {
                        shift = 126;
                        break;
                    }
                    case 127:
                    {
                        shift = 155;
                        break;
                    }
                    case 128:
                    {
                        shift = 104;
                        break;
                    }
                    case 129:
                    {
                        shift = 222;
                        break;
                    }
                    case 130:
                    {
                        shift = 47;
                        break;
                    }
                    case 131:
                    {
                        shift = 107;
                        break;
                    }
                    case 132:
                    {
                        shift = 86;
                        break;
                    }
                    case 133:
                    {
                        shift = 217;
                        break;
                    }
                    case 134:
                    {
                        shift = 152;
                        break;
                    }
                    case 135:
                    {
                        shift = 203;
                        break;
                    }
                    case 136:
                    {
                        shift = 207;
                        break;
                    }
                    case 137:
                    {
                        shift = 80;
                        break;
                    }
                    case 138:
                    {
                        shift = 183;
                        break;
                    }
                    case 139:
                    {
                        shift = 83;
                        break;
                    }
                    case 140:
                    {
                        shift = 239;
                        break;
                    }
                    case 141:
                    {
                        shift = 204;
                        break;
                    }
                    case 142:
                    {
                        shift = 6;
                        break;
                    }
                    case 143:
                    {
                        shift = 143;
                        break;
                    }
                    case 144:
                    {
                        shift = 184;
                        break;
                    }
                    case 145:
                    {
                        shift = 230;
                        break;
                    }
                    case 146:
                    {
                        shift = 187;
                        break;
                    }
                    case 147:
                    {
                        shift = 159;
                        break;
                    }
                    case 148:
                    {
                        shift = 76;
                        break;
                    }
                    case 149:
                    {
                        shift = 133;
                        break;
                    }
                    case 150:
                    {
                        shift = 72;
                        break;
                    }
                    case 151:
                    {
                        shift = 163;
                        break;
                    }
                    case 152:
                    {
                        shift = 38;
                        break;
                    }
                    case 153:
                    {
                        shift = 186;
                        break;
                    }
                    case 154:
                    {
                        shift = 48;
                        break;
                    }
                    case 155:
                    {
                        shift = 172;
                        break;
                    }
                    case 156:
                    {
                        shift = 219;
                        break;
                    }
                    case 157:
                    {
                        shift = 165;
                        break;
                    }
                    case 158:
                    {
                        shift = 248;
                        break;
                    }
                    case 159:
                    {
                        shift = 19;
                        break;
                    }
                    case 160:
                    {
                        shift = 8;
                        break;
                    }
                    case 161:
                    {
                        shift = 99;
                        break;
                    }
                    case 162:
                    {
                        shift = 91;
                        break;
                    }
                    case 163:
                    {
                        shift = 122;
                        break;
                    }
                    case 164:
                    {
                        shift = 254;
                        break;
                    }
                    case 165:
                    {
                        shift = 4;
                        break;
                    }
                    case 166:
                    {
                        shift = 46;
                        break;
                    }
                    case 167:
                    {
                        shift = 18;
                        break;
                    }
                    case 168:
                    {
                        shift = 77;
                        break;
                    }
                    case 169:
                    {
                        shift = 29;
                        break;
                    }
                    case 170:
                    {
                        shift = 208;
                        break;
                    }
                    case 171:
                    {
                        shift = 58;
                        break;
                    }
                    case 172:
                    {
                        shift = 24;
                        break;
                    }
                    case 173:
                    {
                        shift = 193;
                        break;
                    }
                    case 174:
                    {
                        shift = 1;
                        break;
                    }
                    case 175:
                    {
                        shift = 42;
                        break;
                    }
                    case 176:
                    {
                        shift = 145;
                        break;
                    }
                    case 177:
                    {
                        shift = 93;
                        break;
                    }
                    case 178:
                    {
                        shift = 185;
                        break;
                    }
                    case 179:
                    {
                        shift = 135;
                        break;
                    }
                    case 180:
                    {
                        shift = 198;
                        break;
                    }
                    case 181:
                    {
                        shift = 30;
                        break;
                    }
                    case 182:
                    {
                        shift = 43;
                        break;
                    }
                    case 183:
                    {
                        shift = 199;
                        break;
                    }
                    case 184:
                    {
                        shift = 197;
                        break;
                    }
                    case 185:
                    {
                        shift = 147;
                        break;
                    }
                    case 186:
                    {
                        shift = 136;
                        break;
                    }
                    case 187:
                    {
                        shift = 3;
                        break;
                    }
                    case 188:
                    {
                        shift = 12;
                        break;
                    }
                    case 189:
                    {
                        shift = 90;
                        break;
                    }
                    case 190:
                    {
                        shift = 21;
                        break;
                    }
                    case 191:
                    {
                        shift = 188;
                        break;
                    }
                    case 192:
                    {
                        shift = 28;
                        break;
                    }
                    case 193:
                    {
                        shift = 247;
                        break;
                    }
                    case 194:
                    {
                        shift = 63;
                        break;
                    }
                    case 195:
                    {
                        shift = 67;
                        break;
                    }
                    case 196:
                    {
                        shift = 238;
                        break;
                    }
                    case 197:
                    {
                        shift = 191;
                        break;
                    }
                    case 198:
                    {
                        shift = 189;
                        break;
                    }
                    case 199:
                    {
                        shift = 142;
                        break;
                    }
                    case 200:
                    {
                        shift = 118;
                        break;
                    }
                    case 201:
                    {
                        shift = 55;
                        break;
                    }
                    case 202:
                    {
                        shift = 129;
                        break;
                    }
                    case 203:
                    {
                        shift = 75;
                        break;
                    }
                    case 204:
                    {
                        shift = 78;
                        break;
                    }
                    case 205:
                    {
                        shift = 100;
                        break;
                    }
                    case 206:
                    {
                        shift = 106;
                        break;
                    }
                    case 207:
                    {
                        shift = 210;
                        break;
                    }
                    case 208:
                    {
                        shift = 61;
                        break;
                    }
                    case 209:
                    {
                        shift = 56;
                        break;
                    }
                    case 210:
                    {
                        shift = 215;
                        break;
                    }
                    case 211:
                    {
                        shift = 60;
                        break;
                    }
                    case 212:
                    {
                        shift = 114;
                        break;
                    }
                    case 213:
                    {
                        shift = 57;
                        break;
                    }
                    case 214:
                    {
                        shift = 7;
                        break;
                    }
                    case 215:
                    {
                        shift = 84;
                        break;
                    }
                    case 216:
                    {
                        shift = 245;
                        break;
                    }
                    case 217:
                    {
                        shift = 119;
                        break;
                    }
                    case 218:
                    {
                        shift = 132;
                        break;
                    }
                    case 219:
                    {
                        shift = 125;
                        break;
                    }
                    case 220:
                    {
                        shift = 228;
                        break;
                    }
                    case 221:
                    {
                        shift = 98;
                        break;
                    }
                    case 222:
                    {
                        shift = 65;
                        break;
                    }
                    case 223:
                    {
                        shift = 59;
                        break;
                    }
                    case 224:
                    {
                        shift = 148;
                        break;
                    }
                    case 225:
                    {
                        shift = 232;
                        break;
                    }
                    case 226:
                    {
                        shift = 138;
                        break;
                    }
                    case 227:
                    {
                        shift = 103;
                        break;
                    }
                    case 228:
                    {
                        shift = 36;
                        break;
                    }
                    case 229:
                    {
                        shift = 179;
                        break;
                    }
                    case 230:
                    {
                        shift = 53;
                        break;
                    }
                    case 231:
                    {
                        shift = 34;
                        break;
                    }
                    case 232:
                    {
                        shift = 224;
                        break;
                    }
                    case 233:
                    {
                        shift = 140;
                        break;
                    }
                    case 234:
                    {
                        shift = 255;
                        break;
                    }
                    case 235:
                    {
                        shift = 45;
                        break;
                    }
                    case 236:
                    {
                        shift = 240;
                        break;
                    }
                    case 237:
                    {
                        shift = 213;
                        break;
                    }
                    case 238:
                    {
                        shift = 212;
                        break;
                    }
                    case 239:
                    {
                        shift = 218;
                        break;
                    }
                    case 240:
                    {
                        shift = 214;
                        break;
                    }
                    case 241:
                    {
                        shift = 216;
                        break;
                    }
                    case 242:
                    {
                        shift = 229;
                        break;
                    }
                    case 243:
                    {
                        shift = 154;
                        break;
                    }
                    case 244:
                    {
                        shift = 26;
                        break;
                    }
                    case 245:
                    {
                        shift = 49;
                        break;
                    }
                    case 246:
                    {
                        shift = 249;
                        break;
                    }
                    case 247:
                    {
                        shift = 64;
                        break;
                    }
                    case 248:
                    {
                        shift = 41;
                        break;
                    }
                    case 249:
                    {
                        shift = 253;
                        break;
                    }
                    case 250:
                    {
                        shift = 225;
                        break;
                    }
                    case 251:
                    {
                        shift = 95;
                        break;
                    }
                    case 252:
                    {
                        shift = 251;
                        break;
                    }
                    case 253:
                    {
                        shift = 51;
                        break;
                    }
                    case 254:
                    {
                        shift = 220;
                        break;
                    }
                    default:
                    {
                        shift = 139;
                        break;
                    }
                }

                // seed and key are combined once. Its low byte feeds the key for even positions
                // and its second byte the key for odd positions.
                int mixed = seed ^ key;
                // Subtracting the shift and adding 256 when the result is negative keeps the key
                // in 0 to 255. For example, a low byte of 16 with shift 20 gives -4, which becomes
                // 252.
                int evenKey = (mixed & 0xff) - shift;
                if (evenKey < 0) {
                    evenKey += 256;
                }
                // Masking with 0xffff and then shifting right by 8 isolates bits 8 to 15 of mixed.
                // The same wraparound then keeps the odd-position key in range.
                int oddKey = ((mixed & 0xffff) >>> 8) - shift;
                if (oddKey < 0) {
                    oddKey += 256;
                }

                // Even and odd positions use separate running keys. Each key changes after every
                // character it decodes, so a character's result depends on all earlier characters
                // in its half.
                for (int x = 0; x < chars.length; x++) {
                    if (x % 2 == 0) {
                        chars[x] = (char) (chars[x] ^ evenKey);
                        // Rotates the 8-bit key right by 3 and XORs in the decoded character. For
                        // example, 9 (00001001) rotates to 33 (00100001) before the XOR, and
                        // masking with 0xff keeps the result a single byte.
                        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[x]) & 0xff;
                    } else {
                        chars[x] = (char) (chars[x] ^ oddKey);
                        // Same update for odd positions. It uses the character just decoded, not
                        // the encoded one, so changing one encoded character affects every later
                        // character in the same half.
                        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[x]) & 0xff;
                    }
                }
            }

            // Stores the interned result so that later calls for this slot skip decoding entirely.
            decodedStrings[slot] = new String(chars).intern();
        }
        // Returns the cached instance, which is the same object every time for a given slot.
        return decodedStrings[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
