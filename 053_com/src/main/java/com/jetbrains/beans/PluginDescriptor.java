/*
 * Reads a plugin descriptor from a list of DOM nodes. parse walks the elements, matches each tag
 * name case-insensitively against strings from decodeString, and fills four text fields and a
 * dependency list through reflectively resolved static methods, with parseDependencies shaped for
 * the dependency block. The static initializer unpacks the string table once per class load, and
 * decodeString decodes and caches each entry on first use, so both arrays exist before any
 * parsing. Each getter reads its field reflectively with a caller-supplied key, and failures from
 * reflective calls pass on unchanged through rethrow.
 */
package com.jetbrains.beans;

import com.intellij.ide.P.d.ii;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginDescriptor {
    private final String name;
    private final String version;
    private final String vendor;
    private final String url;
    /**
     * Holds the unmodifiable view built in the constructor, so callers of getDependencies cannot
     * add or remove entries through it.
     */
    private final List<PluginDependency> dependencies;
    // зашифрованные строки, распакованные при загрузке класса
    private static final String[] ENCRYPTED_STRINGS;
    // кэш расшифрованных строк
    private static final String[] DECRYPTED_STRINGS;

    static {
        // Has room for 15 unpacked entries; count is the next free slot and keeps growing across
        // both packed sources.
        String[] encrypted = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 8;
        int position = -1;
        // Each fragment character is XORed with xorKey ^ mask, and mask cycles through seven
        // constants by position within the fragment; for example index 8 uses the case 1 constant
        // because 8 % 7 = 1.
        int xorKey = 116;
        boolean secondPart = false;
        while (true) {
            // position starts at -1, so the first fragment begins at 0; later this increment steps
            // past the length character read below.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            encrypted[count++] = new String(chars).intern();
            // Moves to the character just after the fragment; while that is inside the packed text
            // it holds the next fragment's length, and the increment at the loop's top skips over
            // it.
            position += chunkLength;
            if (position < packedLength) {
                // длина следующего фрагмента хранится перед ним
                chunkLength = packed.charAt(position);
                continue;
            }
            // When the first source is used up, the loop switches once to the second source with
            // its own first-fragment length and key; secondPart ends the loop after that source.
            if (secondPart) {
                break;
            }
            // вторая часть упакованных строк
            packed = "";
            packedLength = packed.length();
            chunkLength = 37;
            position = -1;
            xorKey = 57;
            secondPart = true;
        }
        ENCRYPTED_STRINGS = encrypted;
        // Same size as the packed table; slots stay null until decodeString fills them.
        DECRYPTED_STRINGS = new String[15];
    }


    private PluginDescriptor(String name, String version, String vendor, String url,
                     List<PluginDependency> dependencies) {
        this.name = name;
        this.version = version;
        this.vendor = vendor;
        this.url = url;
        // unmodifiableList wraps rather than copies, so later changes to the list passed in would
        // still show through the getter.
        this.dependencies = Collections.unmodifiableList(dependencies);
    }

    /**
     * Collects dependency entries from the given node list; non-element nodes and elements whose
     * tag differs from the decoded name are skipped, and the low 32 bits of key feed every
     * decodeString call.
     */
    private static List<PluginDependency> parseDependencies(long key, NodeList list) {

        List<PluginDependency> result = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (!(node instanceof Element)) continue;

            Element element = (Element) node;
            if (!decodeString(-1448265179, -1448278394, (int) key).equalsIgnoreCase(element.getTagName())) continue;

            String optional = element.getAttribute(decodeString(-1448265180, -1448258909, (int) key));
            // An element is dropped only when this attribute holds a non-empty value that
            // Boolean.parseBoolean does not read as true, so "TRUE" keeps it and "no" drops it.
            if (optional != null && !optional.isEmpty() && !Boolean.parseBoolean(optional)) continue;

            String pluginId = element.getAttribute(decodeString(-1448265177, 1448267446, (int) key));
            String version = element.getAttribute(decodeString(-1448265183, 1448256670, (int) key));
            String versionOperation = element.getAttribute(decodeString(-1448265184, -1448274123, (int) key));
            String channel = element.getAttribute(decodeString(-1448265178, 1448267986, (int) key));

            // An entry needs both the identifier and channel values; version and its operation are
            // passed along as read.
            if (pluginId != null && channel != null) {
                result.add(new PluginDependency(pluginId, version, versionOperation, channel));
            }
        }
        return result;
    }

    /**
     * Looks at each element among items and fills the slot whose decoded tag name matches, so a
     * repeated tag overwrites the earlier value.
     */
    public static PluginDescriptor parse(NodeList items, long loaderKey) throws Exception {
        // Two keys are derived from loaderKey by XOR with fixed constants: nameKey goes with the
        // four text reads and depsKey with the dependency read.
        long nameKey = loaderKey ^ 0x43f7672aab0L;
        long depsKey = loaderKey ^ 0x281fe8850b0aL;


        String name = null;
        String version = null;
        String vendor = null;
        String url = null;
        // Stays the immutable empty list when no dependency element appears, so dependencies are
        // optional.
        List<PluginDependency> dependencies = Collections.emptyList();



        for (int i = 0; i < items.getLength(); i++) {
            Node node = items.item(i);
            if (!(node instanceof Element)) continue;

            Element element = (Element) node;
            String tag = element.getTagName();



            if (decodeString(1093153065, 1093143190, (int) loaderKey).equalsIgnoreCase(tag)) {


                Object[] arg1 = ii.a(nameKey, element);

                // The same method id serves all four text fields; it is invoked with a null
                // receiver, so the resolved method must be static.
                Method method = ii.d(-953298555099493286L, loaderKey);

                try {
                    name = (String) method.invoke(null, arg1);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the exception the invoked
                    // method threw.
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1093153064, -1093141652, (int) loaderKey).equalsIgnoreCase(tag)) {
                Object[] arg1 = ii.a(nameKey, element);

                Method method = ii.d(-953298555099493286L, loaderKey);

                try {
                    version = (String) method.invoke(null, arg1);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1093153063, -1093147975, (int) loaderKey).equalsIgnoreCase(tag)) {
                Object[] arg1 = ii.a(nameKey, element);

                Method method = ii.d(-953298555099493286L, loaderKey);

                try {
                    vendor = (String) method.invoke(null, arg1);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1093153062, -1093166583, (int) loaderKey).equalsIgnoreCase(tag)) {

                Object[] arg1 = ii.a(nameKey, element);

                Method method = ii.d(-953298555099493286L, loaderKey);

                try {
                    url = (String) method.invoke(null, arg1);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            } else if (decodeString(1093153061, 1093169198, (int) loaderKey).equalsIgnoreCase(tag)) {
                // Passes the element's children rather than the element, matching the NodeList
                // that parseDependencies walks.
                NodeList children = element.getChildNodes();
                Object[] arg1 = ii.a(depsKey, children);

                Method method = ii.d(-953239078946235751L, loaderKey);

                try {
                    dependencies = (List<PluginDependency>) method.invoke(null, arg1);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getTargetException());
                }
            }
        }
        // The four text fields are required and checked in this order, so when several are missing
        // the message concerns the first one.
        if (name == null) {
            throw new Exception(decodeString(1093153060, -1093163291, (int) loaderKey));
        }
        if (version == null) {
            throw new Exception(decodeString(1093153059, 1093153582, (int) loaderKey));
        }
        if (vendor == null) {
            throw new Exception(decodeString(1093153058, 1093162291, (int) loaderKey));
        }
        if (url == null) {
            throw new Exception(decodeString(1093153057, -1093163391, (int) loaderKey));
        }

        return new PluginDescriptor(name, version, vendor, url, dependencies);
    }

    /**
     * Returns the trimmed value of the element's first child, or null when there is no child or
     * that child has no value, such as a nested element; text split across several child nodes
     * yields only its first part.
     */
    private static String readText(long fsType, Element element) {
        Node node = element.getFirstChild();
        String text = node != null ? node.getNodeValue() : null;
        if (text != null) {
            return text.trim();
        }
        return null;
    }

    /**
     * Reads this instance's value through the object ii.c returns for a fixed id and the given
     * key; any failure, checked or not, leaves unchanged through rethrow.
     */
    public String getName(long key) {
        try {
            return (String) ii.c(5167221227271202801L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public String getVersion(int keyHigh, short keyMiddle, int keyLow) {
        try {
            // keyHigh fills the upper 32 bits, the 16 bits of keyMiddle land in bits 16 to 31, and
            // the low 16 bits of keyLow fill the bottom; for example 1, 2 and 3 give
            // 0x0000000100020003.
            long key = ((long) keyHigh << 32) | (((long) keyMiddle << 48) >>> 32) | (((long) keyLow << 48) >>> 48);
            return (String) ii.c(-1835594748030540704L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public String getVendor(long key) {
        try {
            return (String) ii.c(-644798345958951866L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public String getUrl(long key) {
        try {
            return (String) ii.c(1378430959801645958L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public List<PluginDependency> getDependencies(long key) {
        try {
            return (List<PluginDependency>) ii.c(6976302466677522405L, key).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Decodes one table entry chosen by salt ^ fsType, using sizeToNext ^ fsType as the key
     * material, and caches the result.
     */
    private static String decodeString(int salt, int sizeToNext, int fsType) {

        int hash = (salt ^ fsType ^ 0x0000C637);
        // Only the low 16 bits of the mixed value pick the slot, and the cache is static, so each
        // slot is decoded at most once per class load.
        int idx = hash & 0xFFFF;

        if (DECRYPTED_STRINGS[idx] == null) {
            char[] data = ENCRYPTED_STRINGS[idx].toCharArray();

            // сдвиг выбирается по первому символу
            int[] shifts = {
                    16, 249, 3, 254, 218, 189, 75, 192, 67, 62,
                    69, 242, 200, 217, 164, 163, 231, 219, 246, 226,
                    88, 193, 42, 107, 112, 8, 253, 234, 195, 115,
                    197, 39, 82, 185, 243, 244, 201, 34, 167, 61,
                    144, 66, 222, 146, 116, 79, 65, 168, 158, 176,
                    110, 9, 209, 98, 236, 59, 95, 186, 53, 76,
                    87, 228, 71, 180, 7, 245, 148, 138, 100, 101,
                    150, 120, 83, 133, 99, 0, 90, 114, 211, 216,
                    117, 94, 131, 19, 140, 157, 160, 149, 214, 45,
                    173, 102, 137, 223, 213, 136, 147, 183, 251, 171,
                    202, 109, 124, 22, 21, 89, 165, 32, 241, 80,
                    56, 41, 51, 206, 17, 68, 40, 151, 203, 194,
                    190, 50, 229, 129, 74, 18, 159, 4, 25, 247,
                    27, 55, 57, 91, 240, 11, 172, 52, 238, 204,
                    230, 182, 108, 154, 33, 156, 126, 198, 77, 63,
                    174, 84, 31, 29, 175, 205, 143, 239, 44, 81,
                    26, 37, 15, 252, 58, 207, 220, 118, 49, 208,
                    64, 235, 73, 181, 10, 127, 178, 111, 78, 224,
                    169, 28, 161, 47, 1, 179, 125, 12, 30, 188,
                    72, 166, 170, 145, 212, 122, 135, 142, 104, 196,
                    92, 128, 227, 93, 20, 97, 105, 35, 119, 48,
                    248, 6, 86, 255, 141, 162, 152, 187, 36, 233,
                    96, 139, 221, 85, 113, 215, 5, 14, 210, 250,
                    60, 237, 177, 184, 54, 123, 70, 134, 23, 153,
                    24, 43, 155, 132, 13, 2, 38, 232, 191, 130,
                    121, 46, 106, 103, 225, 199
            };

            // The low byte of the first encoded character indexes this 256-entry table; for
            // example a low byte of 2 picks a shift of 3.
            int shift = shifts[data[0] & 0xFF];

            // Both key bytes come from sizeToNext ^ fsType and are lowered by the shift modulo
            // 256; with a low byte of 5 and a shift of 16, key1 becomes (5 - 16) & 0xFF = 245.
            int key1 = (sizeToNext ^ fsType) & 0xFF; // младший байт
            key1 = (key1 - shift) & 0xFF;

            int key2 = ((sizeToNext ^ fsType) & 0xFFFF) >>> 8; // старший байт
            key2 = (key2 - shift) & 0xFF;

            int runningKey = 0;

            // Even positions use key1 and odd positions key2, so the two key chains advance
            // independently.
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    runningKey = key1;
                } else {
                    runningKey = key2;
                }

                // After the XOR, the key is rotated left by five within its byte and mixed with
                // the decoded character; a key of 1 rotates to 32, so a decoded character of 65
                // gives a next key of 97.
                data[i] ^= (runningKey & 0xFF);

                // Обновляем соответствующий ключ
                int updated = (((runningKey << 5) | (runningKey >>> 3)) ^ data[i]) & 0xFF;

                if (i % 2 == 0) {
                    key1 = updated;
                } else {
                    key2 = updated;
                }
            }

            // Interning lets every caller that decodes the same slot share one String instance.
            DECRYPTED_STRINGS[idx] = new String(data).intern();
        }

        return DECRYPTED_STRINGS[idx];
    }

    // пробрасывает исключение как есть, в том числе проверяемое, без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so checked exceptions escape
        // without a throws clause; the RuntimeException return is never produced and only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }

}
