/*
 * Builds an immutable record of a name, version, url, title and a list of Item entries from the
 * top-level elements of a DOM NodeList. parse walks those elements and matches each tag name,
 * ignoring case, against strings from decodeString. It reads tag text and the item list through
 * static methods that ReflectionHelper resolves from numeric ids, then throws unless all four text
 * values were found. The accessors read fields the same way, through ReflectionHelper.resolveField
 * with a key the caller passes in. decodeString turns entries of stringData, which the static
 * initializer fills, into strings and keeps them in stringCache; rethrow lets checked exceptions
 * pass through methods that do not declare them.
 */
package com.jetbrains.bean.reflect;

import com.intellij.ide.internal.reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances come only from parse, because the constructor is private, and every field is final, so
 * an object never changes after it is built.
 */
public class UpdateInfo
{
    private final String name;
    private final String version;
    private final String url;
    private final String title;
    private final List<Item> items;

    /**
     * parse passes Collections.emptyList() when no list element appears, so unmodifiableList gets
     * a non-null list in that case; it would throw NullPointerException on null.
     */
    private UpdateInfo(final String name, final String version, final String url, final String title,
                       final List<Item> items)
    {
        this.name = name;
        this.version = version;
        this.url = url;
        this.title = title;
        // Wrapping makes the list read-only through this object: add or remove calls on it throw
        // UnsupportedOperationException.
        this.items = Collections.unmodifiableList(items);
    }

    /**
     * Returns a raw List of Item in document order. Text, comment and other non-element children
     * are skipped, and an element with a different tag is ignored, not reported.
     */
    private static List parseItems(final NodeList children, long encryptDecryptKey)
    {
        final List result = new ArrayList();
        for (int i = 0; i < children.getLength(); i++)
        {
            final Node n = children.item(i);
            if (n instanceof Element)
            {
                final Element eb = (Element) n;
                // The cast keeps only the low 32 bits of the key, and decodeString caches by its
                // computed index, so only the first loop pass pays for decoding. Later passes get
                // the same interned string back.
                if (decodeString(1053278520 + (char) -23445, 1053278520 + 27048, (int) encryptDecryptKey)
                        .equalsIgnoreCase(eb.getTagName()))
                {
                    // Under the W3C DOM, getAttribute returns an empty string for an absent
                    // attribute, so an element with no flag goes down the isEmpty branch.
                    final String type = eb.getAttribute(decodeString(1053278520 + (char) -23446,
                            1053278520 + (char) -28855, (int) encryptDecryptKey));
                    // entries without the flag, or with an empty or true flag, are taken
                    if (
                            type == null || type.isEmpty() || Boolean.parseBoolean(type))
                    {
                        final String name = eb.getAttribute(decodeString(1053278520 + (char) -23447,
                                -1053278520 + -(char) -19365, (int) encryptDecryptKey));
                        final String url = eb.getAttribute(decodeString(1053278520 + (char) -23448,
                                1053278520 + (char) -24095, (int) encryptDecryptKey));
                        if (name != null && url != null)
                        {
                            // Description and icon are optional: they are read only after name and
                            // url pass their check, and an absent one reaches Item as whatever
                            // getAttribute returned.
                            final String description = eb.getAttribute(decodeString(1053278520 + (char) -23441,
                                    1053278520 + (char) -19408, (int) encryptDecryptKey));
                            final String icon = eb.getAttribute(decodeString(1053278520 + (char) -23442,
                                    1053278520 + (char) -31909, (int) encryptDecryptKey));
                            // Item takes its arguments in the order name, description, icon, url,
                            // which differs from the order the attributes are read in.
                            result.add(new Item(name, description, icon, url));
                        }
                    }
                }
            }
        }
        return result;
    }

    public static UpdateInfo parse(NodeList list, long encryptDecryptKey) throws Exception
    {
        // The caller's key is split into three working keys. derivedKey feeds the text reads, and
        // itemsKey, made with a different constant, feeds the item list read.
        final long derivedKey = encryptDecryptKey ^ 0x6B232F146E8L;
        // Keeps the upper 48 bits, shifted down. For example, if derivedKey is 0x123456789ABC,
        // this gives 0x12345678.
        final long encryptDecryptLongKey = derivedKey >>> 16;
        // Keeps only the low 16 bits: 0x123456789ABC gives 0x9ABC. The (short) cast below turns
        // that into the negative short -25924. getElementText's mask turns it back into 0x9ABC and
        // shifts the long part left 16 to rebuild 0x123456789ABC.
        final int encryptDecryptIntKey = (int) ((derivedKey << 48) >>> 48);
        final long itemsKey = encryptDecryptKey ^ 0x58AA3ED1E2BAL;
        String name = null;
        String version = null;
        String url = null;
        String title = null;
        // Starting with an empty list means a document with no list element still parses; only the
        // four text values are required.
        List items = Collections.emptyList();

        // tag texts and the item list are read through methods resolved by ReflectionHelper
        for (int i = 0; i < list.getLength(); i++)
        {
            final Node n = list.item(i);
            if (n instanceof Element)
            {
                final Element eb = (Element) n;
                final String tagName = eb.getTagName();

                // The branches are exclusive, so each element sets at most one value. A tag that
                // appears twice overwrites the earlier value, and tags matching no branch are
                // ignored.
                if (decodeString(1703910 - 30919, -1703910 - -32134, (int) encryptDecryptKey).equalsIgnoreCase(tagName))
                {
                    // The element and both halves of the split key are packed into the argument
                    // array for the reflected call. getElementText takes the same (Element, long,
                    // short) shape.
                    final Object[] argsTaqName = ReflectionHelper.packElementArguments(eb, encryptDecryptLongKey, (short) encryptDecryptIntKey);
                    // The four text branches resolve the same method id, and each one resolves it
                    // again on every match rather than reusing an earlier result.
                    final Method method = ReflectionHelper.resolveMethod(-1516134291712656553L, encryptDecryptKey);
                    try
                    {
                        // invoke with a null receiver needs the resolved method to be static. A
                        // non-String result fails this cast with ClassCastException.
                        name = (java.lang.String) method.invoke(null, argsTaqName);
                    }
                    catch (InvocationTargetException e)
                    {
                        // Unwrapping InvocationTargetException lets callers see the exception the
                        // invoked method threw, not the reflection wrapper. IllegalAccessException
                        // and similar failures still leave through the throws Exception clause.
                        throw rethrow(e.getTargetException());
                    }
                }
                else if (decodeString(1703910 - 30920, 1703910 - 26660, (int) encryptDecryptKey).equalsIgnoreCase(tagName))
                {
                    final Object[] argsTaqName1 = ReflectionHelper.packElementArguments(eb, encryptDecryptLongKey, (short) encryptDecryptIntKey);
                    final Method method = ReflectionHelper.resolveMethod(-1516134291712656553L, encryptDecryptKey);
                    try
                    {
                        version = (java.lang.String) method.invoke(null, argsTaqName1);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw rethrow(e.getTargetException());
                    }
                }
                else if (decodeString(1703910 - 30933, 1703910 - 1668, (int) encryptDecryptKey).equalsIgnoreCase(tagName))
                {
                    final Object[] argsTaqName2 = ReflectionHelper.packElementArguments(eb, encryptDecryptLongKey, (short) encryptDecryptIntKey);
                    final Method method = ReflectionHelper.resolveMethod(-1516134291712656553L, encryptDecryptKey);
                    try
                    {
                        url = (java.lang.String) method.invoke(null, argsTaqName2);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw rethrow(e.getTargetException());
                    }
                }
                else if (decodeString(1703910 - 30934, -1703910 - -16463, (int) encryptDecryptKey).equalsIgnoreCase(tagName))
                {
                    final Object[] argsTaqName3 = ReflectionHelper.packElementArguments(eb, encryptDecryptLongKey, (short) encryptDecryptIntKey);
                    final Method method = ReflectionHelper.resolveMethod(-1516134291712656553L, encryptDecryptKey);
                    try
                    {
                        title = (java.lang.String) method.invoke(null, argsTaqName3);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw rethrow(e.getTargetException());
                    }
                }
                else if (decodeString(1703910 - 30931, 1703910 - 17570, (int) encryptDecryptKey).equalsIgnoreCase(tagName))
                {
                    // Unlike the text branches, this passes the list element's child nodes and the
                    // separate itemsKey. parseItems takes the same (NodeList, long) shape.
                    final Object[] argsServersData = ReflectionHelper.packNodeListArguments(eb.getChildNodes(), itemsKey);
                    final Method method = ReflectionHelper.resolveMethod(-1516075028840511706L, encryptDecryptKey);
                    try
                    {
                        // Whatever list the invoked method returns replaces the empty default, and
                        // the constructor then wraps it read-only.
                        items = (java.util.List) method.invoke(null, argsServersData);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw rethrow(e.getTargetException());
                    }
                }
            }
        }
        // The checks run in the order name, version, url, title, so only the first missing value
        // is reported. Each message text is decoded the same way as the tag names, and the item
        // list is never checked.
        if (name == null)
            throw new Exception(decodeString(1703910 - 30932, 1703910 - 28782, (int) encryptDecryptKey));
        if (version == null)
            throw new Exception(decodeString(1703910 - 30929, 1703910 - 13987, (int) encryptDecryptKey));
        if (url == null)
            throw new Exception(decodeString(1703910 - 30930, 1703910 - 6415, (int) encryptDecryptKey));
        if (title == null)
            throw new Exception(decodeString(1703910 - 30927, 1703910 - 22367, (int) encryptDecryptKey));
        return new UpdateInfo(name, version, url, title, items);
    }

    /**
     * Returns the trimmed value of the element's first child only. It returns null when there is
     * no child or the child's node value is null, as it is for a child element. Text split over
     * several nodes yields just the first piece.
     */
    private static String getElementText(Element e, long encryptDecryptKey, short encryptDecryptShortKey)
    {
        // Shifting left then unsigned-right by 48 keeps the short's 16 bits without sign
        // extension: a short of -25924 becomes 0x9ABC, not a negative long.
        final long encryptDecryptKey1 = (((long) encryptDecryptShortKey) << 48) >>> 48;
        // Reverses the split done in parse, putting the 48-bit part above the 16-bit part to
        // rebuild the original 64-bit value.
        final long encryptDecryptLongKey = (encryptDecryptKey << 16) | (encryptDecryptKey1);

        final Node c = e.getFirstChild();
        final String s = (c == null ? null : c.getNodeValue());
        // trim removes leading and trailing characters up to U+0020, so text made only of
        // whitespace comes back as an empty string, not null.
        return s == null ? null : s.trim();
    }

    public String getName(long encryptDecryptKey)
    {
        try
        {
            // The field is found from a numeric id and the caller's key, then read from this
            // instance. Any Throwable, including a failed lookup or a ClassCastException from the
            // cast, is rethrown unchanged rather than wrapped.
            return (String) ReflectionHelper.resolveField(8820912143931104519L, encryptDecryptKey).get(this);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    public String getTitle(long encryptDecryptKey)
    {
        try
        {
            // Works like getName but with its own field id. The key the caller passes must let
            // ReflectionHelper resolve that id, or its failure is rethrown as is.
            return (String) ReflectionHelper.resolveField(-8668802652639019928L, encryptDecryptKey).get(this);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }


    public String getVersion(long encryptDecryptKey)
    {
        try
        {
            // Same lookup-and-read pattern as getName with a different field id; a lookup failure
            // leaves unchanged through rethrow.
            return (String) ReflectionHelper.resolveField(8938671255371177863L, encryptDecryptKey).get(this);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    public String getUrl(long encryptDecryptKey)
    {
        try
        {
            // Same lookup-and-read pattern as getName with a different field id; a lookup failure
            // leaves unchanged through rethrow.
            return (String) ReflectionHelper.resolveField(-3967671891186941757L, encryptDecryptKey).get(this);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    public List getItems(long encryptDecryptKey)
    {
        try
        {
            // Returns the field's value as a raw List, with no copy made here. The cast is
            // unchecked, so element types are not verified.
            return (List) ReflectionHelper.resolveField(6953281511733963939L, encryptDecryptKey).get(this);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable as it is, without the compiler asking for it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // Because of erasure the cast to T checks nothing at runtime, so a checked exception
        // passes straight through. The method never returns, and its RuntimeException return type
        // lets callers write throw rethrow(t) so the compiler treats that branch as finished.
        throw (T) thrown;
    }

    // Decodes an entry of stringData once and caches it.
    private static String decodeString(int index, int decryptionKey, int keyDecryptionKey)
    {
        final int masterKey = 0x6831;
        // XOR of the three ints, masked to 16 bits, picks the slot. If the low 16 bits of index ^
        // keyDecryptionKey ^ 0x6831 are 0x0003, entry 3 is used. A result outside 0..14 throws
        // ArrayIndexOutOfBoundsException, since both arrays hold 15 entries.
        final int stringIndex = (index ^ keyDecryptionKey ^ masterKey) & 0xFFFF;
        // A hit returns the same interned instance every time, so later calls cost one array read.
        if (stringCache[stringIndex] != null) return stringCache[stringIndex];

        // toCharArray gives a fresh array, so decoding in place leaves the stringData entry
        // untouched for any later decode.
        final char[] str = stringData[stringIndex].toCharArray();
        int key1;
        // Maps the low byte of the first stored character to a one-byte table key. Values 0x00
        // through 0xFE each have their own case, and 0xFF falls to the default.
        switch (str[0] & 0xFF)
        {
            case 0x0:
                key1 = 0xAA;
                break;
            case 0x1:
                key1 = 0x62;
                break;
            case 0x2:
                key1 = 0x3E;
                break;
            case 0x3:
                key1 = 0x7B;
                break;
            case 0x4:
                key1 = 0x59;
                break;
            case 0x5:
                key1 = 0xC2;
                break;
            case 0x6:
                key1 = 0xE0;
                break;
            case 0x7:
                key1 = 0x79;
                break;
            case 0x8:
                key1 = 0x8F;
                break;
            case 0x9:
                key1 = 0xFF;
                break;
            case 0xA:
                key1 = 0x48;
                break;
            case 0xB:
                key1 = 0xEE;
                break;
            case 0xC:
                key1 = 0xA1;
                break;
            case 0xD:
                key1 = 0xDC;
                break;
            case 0xE:
                key1 = 0xC5;
                break;
            case 0xF:
                key1 = 0x43;
                break;
            case 0x10:
                key1 = 0x25;
                break;
            case 0x11:
                key1 = 0x12;
                break;
            case 0x12:
                key1 = 0x2D;
                break;
            case 0x13:
                key1 = 0x0;
                break;
            case 0x14:
                key1 = 0x20;
                break;
            case 0x15:
                key1 = 0x6;
                break;
            case 0x16:
                key1 = 0xD5;
                break;
            case 0x17:
                key1 = 0x75;
                break;
            case 0x18:
                key1 = 0x46;
                break;
            case 0x19:
                key1 = 0xC8;
                break;
            case 0x1A:
                key1 = 0x52;
                break;
            case 0x1B:
                key1 = 0xBE;
                break;
            case 0x1C:
                key1 = 0x1;
                break;
            case 0x1D:
                key1 = 0x1A;
                break;
            case 0x1E:
                key1 = 0xF2;
                break;
            case 0x1F:
                key1 = 0xF4;
                break;
            case 0x20:
                key1 = 0x5D;
                break;
            case 0x21:
                key1 = 0x3C;
                break;
            case 0x22:
                key1 = 0x1E;
                break;
            case 0x23:
                key1 = 0xBC;
                break;
            case 0x24:
                key1 = 0xE4;
                break;
            case 0x25:
                key1 = 0xC0;
                break;
            case 0x26:
                key1 = 0x73;
                break;
            case 0x27:
                key1 = 0x6F;
                break;
            case 0x28:
                key1 = 0xAC;
                break;
            case 0x29:
                key1 = 0x5E;
                break;
            case 0x2A:
                key1 = 0x27;
                break;
            case 0x2B:
                key1 = 0x11;
                break;
            case 0x2C:
                key1 = 0x6A;
                break;
            case 0x2D:
                key1 = 0x26;
                break;
            case 0x2E:
                key1 = 0xFC;
                break;
            case 0x2F:
                key1 = 0x5B;
                break;
            case 0x30:
                key1 = 0x6E;
                break;
            case 0x31:
                key1 = 0x23;
                break;
            case 0x32:
                key1 = 0x7C;
                break;
            case 0x33:
                key1 = 0xB7;
                break;
            case 0x34:
                key1 = 0xBF;
                break;
            case 0x35:
                key1 = 0x4C;
                break;
            case 0x36:
                key1 = 0x88;
                break;
            case 0x37:
                key1 = 0x8B;
                break;
            case 0x38:
                key1 = 0x71;
                break;
            case 0x39:
                key1 = 0xD4;
                break;
            case 0x3A:
                key1 = 0x1C;
                break;
            case 0x3B:
                key1 = 0xB5;
                break;
            case 0x3C:
                key1 = 0x9D;
                break;
            case 0x3D:
                key1 = 0x37;
                break;
            case 0x3E:
                key1 = 0x68;
                break;
            case 0x3F:
                key1 = 0x4;
                break;
            case 0x40:
                key1 = 0x85;
                break;
            case 0x41:
                key1 = 0x34;
                break;
            case 0x42:
                key1 = 0xB2;
                break;
            case 0x43:
                key1 = 0xAE;
                break;
            case 0x44:
                key1 = 0xB;
                break;
            case 0x45:
                key1 = 0xFB;
                break;
            case 0x46:
                key1 = 0x7A;
                break;
            case 0x47:
                key1 = 0x22;
                break;
            case 0x48:
                key1 = 0x8A;
                break;
            case 0x49:
                key1 = 0x2E;
                break;
            case 0x4A:
                key1 = 0x84;
                break;
            case 0x4B:
                key1 = 0x99;
                break;
            case 0x4C:
                key1 = 0x1D;
                break;
            case 0x4D:
                key1 = 0x29;
                break;
            case 0x4E:
                key1 = 0x40;
                break;
            case 0x4F:
                key1 = 0xD;
                break;
            case 0x50:
                key1 = 0x39;
                break;
            case 0x51:
                key1 = 0xF0;
                break;
            case 0x52:
                key1 = 0xC9;
                break;
            case 0x53:
                key1 = 0x49;
                break;
            case 0x54:
                key1 = 0x7F;
                break;
            case 0x55:
                key1 = 0xDE;
                break;
            case 0x56:
                key1 = 0x36;
                break;
            case 0x57:
                key1 = 0x58;
                break;
            case 0x58:
                key1 = 0x5F;
                break;
            case 0x59:
                key1 = 0xF8;
                break;
            case 0x5A:
                key1 = 0xE1;
                break;
            case 0x5B:
                key1 = 0x65;
                break;
            case 0x5C:
                key1 = 0xF6;
                break;
            case 0x5D:
                key1 = 0x53;
                break;
            case 0x5E:
                key1 = 0xA7;
                break;
            case 0x5F:
                key1 = 0x89;
                break;
            case 0x60:
                key1 = 0xE8;
                break;
            case 0x61:
                key1 = 0x83;
                break;
            case 0x62:
                key1 = 0xA0;
                break;
            case 0x63:
                key1 = 0x57;
                break;
            case 0x64:
                key1 = 0xCB;
                break;
            case 0x65:
                key1 = 0xD7;
                break;
            case 0x66:
                key1 = 0xE6;
                break;
            case 0x67:
                key1 = 0xA8;
                break;
            case 0x68:
                key1 = 0xB3;
                break;
            case 0x69:
                key1 = 0x2F;
                break;
            case 0x6A:
                key1 = 0x82;
                break;
            case 0x6B:
                key1 = 0x8C;
                break;
            case 0x6C:
                key1 = 0xFA;
                break;
            case 0x6D:
                key1 = 0x13;
                break;
            case 0x6E:
                key1 = 0xBA;
                break;
            case 0x6F:
                key1 = 0x10;
                break;
            case 0x70:
                key1 = 0xF7;
                break;
            case 0x71:
                key1 = 0x86;
                break;
            case 0x72:
                key1 = 0x6B;
                break;
            case 0x73:
                key1 = 0xD2;
                break;
            case 0x74:
                key1 = 0x33;
                break;
            case 0x75:
                key1 = 0x54;
                break;
            case 0x76:
                key1 = 0x4D;
                break;
            case 0x77:
                key1 = 0x19;
                break;
            case 0x78:
                key1 = 0x4B;
                break;
            case 0x79:
                key1 = 0x94;
                break;
            case 0x7A:
                key1 = 0x7;
                break;
            case 0x7B:
                key1 = 0x3B;
                break;
            case 0x7C:
                key1 = 0x35;
                break;
            case 0x7D:
                key1 = 0xE;
                break;
            case 0x7E:
                key1 = 0x3F;
                break;
            case 0x7F:
                key1 = 0xE9;
                break;
            case 0x80:
                key1 = 0x9F;
                break;
            case 0x81:
                key1 = 0x77;
                break;
            case 0x82:
                key1 = 0xDF;
                break;
            case 0x83:
                key1 = 0x5A;
                break;
            case 0x84:
                key1 = 0xB1;
                break;
            case 0x85:
                key1 = 0x24;
                break;
            case 0x86:
                key1 = 0x8D;
                break;
            case 0x87:
                key1 = 0x56;
                break;
            case 0x88:
                key1 = 0x4A;
                break;
            case 0x89:
                key1 = 0xD8;
                break;
            case 0x8A:
                key1 = 0x14;
                break;
            case 0x8B:
                key1 = 0xDA;
                break;
            case 0x8C:
                key1 = 0x87;
                break;
            case 0x8D:
                key1 = 0xEA;
                break;
            case 0x8E:
                key1 = 0x74;
                break;
            case 0x8F:
                key1 = 0x1F;
                break;
            case 0x90:
                key1 = 0xF9;
                break;
            case 0x91:
                key1 = 0xEC;
                break;
            case 0x92:
                key1 = 0x3;
                break;
            case 0x93:
                key1 = 0xBD;
                break;
            case 0x94:
                key1 = 0xF3;
                break;
            case 0x95:
                key1 = 0xA6;
                break;
            case 0x96:
                key1 = 0xE7;
                break;
            case 0x97:
                key1 = 0xD3;
                break;
            case 0x98:
                key1 = 0xA3;
                break;
            case 0x99:
                key1 = 0x80;
                break;
            case 0x9A:
                key1 = 0x76;
                break;
            case 0x9B:
                key1 = 0x9C;
                break;
            case 0x9C:
                key1 = 0xED;
                break;
            case 0x9D:
                key1 = 0x2A;
                break;
            case 0x9E:
                key1 = 0x98;
                break;
            case 0x9F:
                key1 = 0x93;
                break;
            case 0xA0:
                key1 = 0xD1;
                break;
            case 0xA1:
                key1 = 0x32;
                break;
            case 0xA2:
                key1 = 0xB6;
                break;
            case 0xA3:
                key1 = 0xFD;
                break;
            case 0xA4:
                key1 = 0x30;
                break;
            case 0xA5:
                key1 = 0xCD;
                break;
            case 0xA6:
                key1 = 0x69;
                break;
            case 0xA7:
                key1 = 0xB9;
                break;
            case 0xA8:
                key1 = 0x66;
                break;
            case 0xA9:
                key1 = 0x28;
                break;
            case 0xAA:
                key1 = 0xA9;
                break;
            case 0xAB:
                key1 = 0x41;
                break;
            case 0xAC:
                key1 = 0xBB;
                break;
            case 0xAD:
                key1 = 0x64;
                break;
            case 0xAE:
                key1 = 0x4F;
                break;
            case 0xAF:
                key1 = 0x95;
                break;
            case 0xB0:
                key1 = 0xA;
                break;
            case 0xB1:
                key1 = 0xF;
                break;
            case 0xB2:
                key1 = 0x96;
                break;
            case 0xB3:
                key1 = 0xAD;
                break;
            case 0xB4:
                key1 = 0x3D;
                break;
            case 0xB5:
                key1 = 0xC6;
                break;
            case 0xB6:
                key1 = 0x16;
                break;
            case 0xB7:
                key1 = 0xE3;
                break;
            case 0xB8:
                key1 = 0xDD;
                break;
            case 0xB9:
                key1 = 0x18;
                break;
            case 0xBA:
                key1 = 0xC3;
                break;
            case 0xBB:
                key1 = 0xDB;
                break;
            case 0xBC:
                key1 = 0x6C;
                break;
            case 0xBD:
                key1 = 0x63;
                break;
            case 0xBE:
                key1 = 0xAB;
                break;
            case 0xBF:
                key1 = 0xC7;
                break;
            case 0xC0:
                key1 = 0xCE;
                break;
            case 0xC1:
                key1 = 0xE2;
                break;
            case 0xC2:
                key1 = 0xA4;
                break;
            case 0xC3:
                key1 = 0x6D;
                break;
            case 0xC4:
                key1 = 0xA5;
                break;
            case 0xC5:
                key1 = 0xAF;
                break;
            case 0xC6:
                key1 = 0xFE;
                break;
            case 0xC7:
                key1 = 0x5;
                break;
            case 0xC8:
                key1 = 0xB4;
                break;
            case 0xC9:
                key1 = 0x50;
                break;
            case 0xCA:
                key1 = 0x51;
                break;
            case 0xCB:
                key1 = 0x97;
                break;
            case 0xCC:
                key1 = 0x1B;
                break;
            case 0xCD:
                key1 = 0x55;
                break;
            case 0xCE:
                key1 = 0x21;
                break;
            case 0xCF:
                key1 = 0x70;
                break;
            case 0xD0:
                key1 = 0x9A;
                break;
            case 0xD1:
                key1 = 0xCF;
                break;
            case 0xD2:
                key1 = 0x15;
                break;
            case 0xD3:
                key1 = 0xA2;
                break;
            case 0xD4:
                key1 = 0x42;
                break;
            case 0xD5:
                key1 = 0x92;
                break;
            case 0xD6:
                key1 = 0x8;
                break;
            case 0xD7:
                key1 = 0x61;
                break;
            case 0xD8:
                key1 = 0x72;
                break;
            case 0xD9:
                key1 = 0xC1;
                break;
            case 0xDA:
                key1 = 0x44;
                break;
            case 0xDB:
                key1 = 0xCA;
                break;
            case 0xDC:
                key1 = 0x2;
                break;
            case 0xDD:
                key1 = 0x38;
                break;
            case 0xDE:
                key1 = 0xB0;
                break;
            case 0xDF:
                key1 = 0x67;
                break;
            case 0xE0:
                key1 = 0x60;
                break;
            case 0xE1:
                key1 = 0xF1;
                break;
            case 0xE2:
                key1 = 0x7E;
                break;
            case 0xE3:
                key1 = 0xD0;
                break;
            case 0xE4:
                key1 = 0x9;
                break;
            case 0xE5:
                key1 = 0x90;
                break;
            case 0xE6:
                key1 = 0x4E;
                break;
            case 0xE7:
                key1 = 0x2C;
                break;
            case 0xE8:
                key1 = 0x78;
                break;
            case 0xE9:
                key1 = 0x5C;
                break;
            case 0xEA:
                key1 = 0x8E;
                break;
            case 0xEB:
                key1 = 0xE5;
                break;
            case 0xEC:
                key1 = 0xEB;
                break;
            case 0xED:
                key1 = 0x17;
                break;
            case 0xEE:
                key1 = 0xC;
                break;
            case 0xEF:
                key1 = 0x3A;
                break;
            case 0xF0:
                key1 = 0x91;
                break;
            case 0xF1:
                key1 = 0x81;
                break;
            case 0xF2:
                key1 = 0x2B;
                break;
            case 0xF3:
                key1 = 0xEF;
                break;
            case 0xF4:
                key1 = 0xF5;
                break;
            case 0xF5:
                key1 = 0x45;
                break;
            case 0xF6:
                key1 = 0xC4;
                break;
            case 0xF7:
                key1 = 0x47;
                break;
            case 0xF8:
                key1 = 0xD9;
                break;
            case 0xF9:
                key1 = 0xCC;
                break;
            case 0xFA:
                key1 = 0xD6;
                break;
            case 0xFB:
                key1 = 0xB8;
                break;
            case 0xFC:
                key1 = 0x9E;
                break;
            case 0xFD:
                key1 = 0x9B;
                break;
            case 0xFE:
                key1 = 0x7D;
                break;
            default:
                key1 = 0x31;
                break;
        }
        final int tableKey = key1;
        // The starting even-position key is the low byte of decryptionKey ^ keyDecryptionKey minus
        // the table key, wrapped into 0..255. For example, a low byte of 0x10 with a table key of
        // 0x20 gives -16, and adding 256 makes it 240.
        key1 = (((decryptionKey ^ keyDecryptionKey) & 0xFF) - tableKey);
        if (key1 < 0) key1 += 256;
        // The starting odd-position key comes the same way from the second byte of the XOR: bits 8
        // to 15, minus the same table key, wrapped into 0..255.
        int key2 = (((((decryptionKey ^ keyDecryptionKey) & 0xFFFF) >>> 8)) - tableKey);
        if (key2 < 0) key2 += 256;
        // Even indexes use key1 and odd indexes use key2, so each key depends on every earlier
        // decoded character of its own parity. Decoding must run front to back because of this
        // chain.
        for (int i = 0; i < str.length; i++)
        {
            if (i % 2 == 0)
            {
                str[i] = (char) (str[i] ^ key1);
                // Rotates the 8-bit key right by 3. For key 0x01, the right shift gives 0 and the
                // left shift gives 0x20, so the result is 0x20. The left shift can carry bits past
                // bit 7, and the mask on the next line trims them.
                key1 = (key1 >>> 3 | key1 << 5);
                // Mixing in the just-decoded character and masking to 0xFF keeps the key in
                // 0..255. The XOR above therefore only ever changes the low byte of a character.
                key1 = (key1 ^ str[i]) & 0xFF;
            }
            else
            {
                str[i] = (char) (str[i] ^ key2);
                key2 = (key2 >>> 3 | key2 << 5);
                key2 = (key2 ^ str[i]) & 0xFF;
            }
        }
        // Interning before caching means equal decoded strings share one instance, and the stored
        // result serves every later call with the same slot.
        return (stringCache[stringIndex] = new String(str).intern());
    }

    /**
     * Fixed at 15 entries by the static initializer and read only by decodeString, which never
     * writes to it.
     */
    private static final String[] stringData;

    /**
     * Parallel to stringData with the same length. A slot stays null until decodeString first
     * fills it.
     */
    private static final String[] stringCache;

    // Unpacks the length-prefixed chunks of two packed blocks into stringData.
    static
    {
        // Holds at most 15 chunks; a sixteenth would throw ArrayIndexOutOfBoundsException.
        final String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is the character '\b', which is 8; every later length is read
        // from the packed text itself.
        int chunkLength = '\b';
        // Starting at -1 means the increment at the top of the loop lands on 0 for the first
        // chunk. Later, the same increment steps over the length character just read.
        int position = -1;
        int xorKey = 16;
        boolean secondBlock = false;
        while (true)
        {
            position++;
            final char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            // the first character is decoded before the length is checked
            do
            {
                final int mix;
                // The mix value cycles with period 7 over the chunk's positions and is combined
                // with the block's xorKey. For example, at j = 8 (8 % 7 = 1) with xorKey 16, the
                // character is XORed with 16 ^ 47, which is 63.
                switch (j % 7)
                {
                    case 0:
                        mix = 2;
                        break;
                    case 1:
                        mix = 47;
                        break;
                    case 2:
                        mix = 16;
                        break;
                    case 3:
                        mix = 9;
                        break;
                    case 4:
                        mix = 71;
                        break;
                    case 5:
                        mix = 6;
                        break;
                    default:
                        mix = 46;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (xorKey ^ mix));
                j++;
            }
            while (j < chunk.length);
            // Chunks are stored in the order they are read, so a chunk's slot in stringData is its
            // position across both blocks.
            decoded[count++] = new String(chunk).intern();
            // After the chunk, position points at the character that holds the next chunk's
            // length.
            position += chunkLength;
            if (position < packedLength)
            {
                // That character's numeric value becomes the next chunk length, and continue sends
                // control back to the increment that skips past it.
                chunkLength = packed.charAt(position);
                continue;
            }
            // The first block's end switches to the second block, and the second block's end ends
            // the loop, so exactly two blocks are read.
            if (secondBlock)
            {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            // The second block starts fresh: its first length is the character '%', which is 37,
            // and it uses xorKey 70 instead of 16.
            chunkLength = '%';
            position = -1;
            xorKey = 70;
            secondBlock = true;
        }
        // Assigned only after both blocks are unpacked, so decodeString never sees a partly filled
        // array.
        stringData = decoded;
        // Sized to match the 15-slot stringData, so any index valid for one is valid for the
        // other.
        stringCache = new String[15];
    }
}
