/*
 * Converts text to HTML entity form and back, using one shared table of entity names and character
 * codes. A static initializer unmasks embedded string segments into encodedStrings, decrypts
 * entity names and codes from them through decryptString (which caches by slot), and registers
 * those pairs into INSTANCE. Most public methods take a long key and split it into two 16-bit
 * parts and one 32-bit part, or pack those parts back into a long, XORing a constant along the
 * way, before handing it to the Entities store. escape walks the input writing entity names,
 * numeric references or raw characters. unescapeHtml copies text up to the first ampersand, then
 * resolves named and numeric references.
 */
package com.jetbrains.crypto.cipher;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Класс для преобразования html сущностей.
 */
class HtmlEscaper {

    /**
     * Маски для первичной расшифровки сегментов строк.
     */
    private static final int[] SEGMENT_MASKS = {13, 56, 75, 78, 34, 86, 26};

    /**
     * Смещения ключа для окончательной расшифровки строк, индекс - первый символ строки.
     */
    private static final int[] STRING_OFFSETS = {
            122, 16, 22, 3, 154, 189, 30, 250, 209, 186, 214, 64, 222, 220, 239, 101,
            251, 61, 224, 134, 178, 14, 240, 103, 74, 199, 121, 200, 210, 42, 206, 183,
            254, 29, 230, 225, 2, 59, 85, 145, 88, 244, 212, 152, 234, 89, 75, 60,
            191, 115, 5, 255, 162, 28, 73, 69, 245, 105, 144, 65, 177, 201, 194, 125,
            56, 136, 76, 12, 229, 188, 86, 32, 160, 141, 31, 111, 37, 133, 208, 142,
            128, 36, 164, 116, 48, 93, 180, 227, 163, 98, 166, 148, 0, 247, 83, 53,
            33, 249, 6, 181, 211, 38, 238, 90, 55, 150, 252, 107, 119, 231, 45, 153,
            253, 130, 223, 233, 96, 202, 168, 79, 57, 118, 66, 92, 219, 109, 126, 78,
            113, 20, 139, 120, 198, 112, 213, 132, 67, 203, 106, 146, 123, 179, 9, 243,
            192, 149, 217, 110, 23, 114, 50, 228, 18, 54, 104, 176, 135, 138, 62, 87,
            94, 187, 58, 129, 43, 97, 151, 221, 25, 8, 80, 207, 204, 175, 68, 27,
            117, 143, 46, 170, 155, 124, 34, 52, 40, 165, 4, 71, 215, 47, 17, 196,
            131, 193, 161, 51, 235, 84, 39, 216, 246, 21, 171, 236, 127, 195, 91, 10,
            197, 205, 35, 190, 95, 99, 248, 156, 44, 174, 1, 49, 13, 184, 24, 169,
            185, 167, 102, 19, 218, 81, 159, 232, 147, 182, 15, 100, 173, 41, 226, 72,
            63, 70, 82, 77, 11, 158, 140, 157, 241, 242, 108, 237, 137, 26, 7, 172,
    };

    /**
     * Unmasked segments built by the static initializer, 11 slots, indexed by the slot that
     * decryptString computes.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled decrypted strings, one per encodedStrings slot; once a slot is filled, later
     * calls for that slot return it unchanged.
     */
    private static final String[] stringCache;

    /**
     * Each row is {entity name, decimal character code}; registerEntities parses element 1 with
     * Integer.parseInt.
     */
    static private final String[][] entityPairs;

    /**
     * Same row layout as entityPairs, registered into INSTANCE after it.
     */
    static private final String[][] extraEntityPairs;

    /**
     * Общий экземпляр с зарегистрированными сущностями
     */
    static public final HtmlEscaper INSTANCE;

    static {
        // Only the low 32 bits of seedKey reach decryptString, through the (int) casts below.
        long seedKey = 100180625190089L;
        long registerKey = seedKey ^ 0x183d8b867233L;
        // Eleven entries, matching the size of stringCache and the slots decryptString may
        // address.
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 2;
        int position = -1;
        int mask = 109;
        boolean secondBlock = false;
        // Каждый сегмент предваряется символом с длиной следующего сегмента
        while (true) {
            // On later passes position sits on the length character, so this step moves past it to
            // the segment's first character.
            position++;
            String segment = data.substring(position, position + segmentLength);
            strings[count++] = unmask(segment, mask);
            // Advances past the segment; if data remains, the character found there is the length
            // of the next segment.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // A second block is read with a segment length of 4 and mask 108 instead of 2 and 109;
            // after it the loop ends.
            secondBlock = true;
            data = "";
            dataLength = "".length();
            segmentLength = 4;
            position = -1;
            mask = 108;
        }
        // Both arrays must be assigned before the decryptString calls below, which read
        // encodedStrings and write stringCache.
        encodedStrings = strings;
        stringCache = new String[11];
        entityPairs = new String[][]{
                {decryptString(-513007980 - 3137, 513007980 - 6030, (int) seedKey),
                        decryptString(-513007980 - 3140, 513007980 - 12784, (int) seedKey)},
                {decryptString(-513007980 - 3139, 513007980 + 2371, (int) seedKey),
                        decryptString(-513007980 - 3134, 513007980 - 6937, (int) seedKey)},
                {decryptString(-513007980 - 3133, -513007980 - -13642, (int) seedKey),
                        decryptString(-513007980 - 3136, -513007980 - -3160, (int) seedKey)},
                {decryptString(-513007980 - 3135, -513007980 - -17993, (int) seedKey),
                        decryptString(-513007980 - 3130, -513007980 - -13856, (int) seedKey)}};
        extraEntityPairs = new String[][]{
                {decryptString(-513007980 - 3129, -513007980 - -5817, (int) seedKey),
                        decryptString(-513007980 - 3132, 513007980 - 16378, (int) seedKey)}};
        // INSTANCE is created only after both tables are built; both are registered with the same
        // key.
        INSTANCE = new HtmlEscaper();
        INSTANCE.registerEntities(registerKey, entityPairs);
        INSTANCE.registerEntities(registerKey, extraEntityPairs);
    }

    /**
     * Мапа, ключ - имя/номер символа, значение - самы символ
     */
    Entities allEntities;

    HtmlEscaper() {
        allEntities = new EntitiesJdk();
    }

    /**
     * Splits the XORed key into a high 16-bit part, a middle 16-bit part and a low 32-bit part,
     * and passes them to addEntity once per pair. A pair whose code is not decimal makes parseInt
     * throw NumberFormatException. A negative key stops the loop after the first pair.
     */
    public void registerEntities(long key, String[][] src) {
        long derived = key ^ 0x72951a809c2aL;
        int firstPart = (int) (derived >>> 48);
        int secondPart = (int) (derived << 16 >>> 48);
        int thirdPart = (int) (derived << 32 >>> 32);
        for (String pair[] : src) {
            int charCode = Integer.parseInt(pair[1]);
            addEntity((char) firstPart, pair[0], (char) secondPart, charCode, thirdPart);
            if (key < 0L) {
                break;
            }
        }
    }

    /**
     * Packs c into bits 48-63, d into bits 32-47 and key zero-extended into bits 0-31. This
     * exactly reverses the split in registerEntities, so add receives the caller's key XORed with
     * 0x72951a809c2aL and then with 0xbe2fab0521bL.
     */
    public void addEntity(char c, String name, char d, int value, int key) {
        long fullKey = (long) c << 48 | (long) d << 48 >>> 16 | (long) key << 32 >>> 32;
        allEntities.add(fullKey ^ 0xbe2fab0521bL, name, value);
    }

    /**
     * Packs the three parts into one long, XORs a constant, and splits it again before asking
     * allEntities for the name stored for value. Example: a derived value of 0x0001000200000003
     * splits into 1, 2 and 3.
     */
    public String entityName(char c, int value, char d, int key) {
        long fullKey = (long) c << 48 | (long) d << 48 >>> 16 | (long) key << 32 >>> 32;
        long derived = fullKey ^ 0x547ef42a514aL;
        int firstPart = (int) (derived >>> 48);
        int secondPart = (int) (derived << 16 >>> 48);
        int thirdPart = (int) (derived << 32 >>> 32);
        return allEntities.name((char) firstPart, (char) secondPart, value, thirdPart);
    }

    /**
     * decodeEntities treats a result of -1 as an unknown name.
     */
    public int entityValue(long key, String name) {
        long derived = key ^ 0x60d594c83688L;
        int firstPart = (int) (derived >>> 48);
        int secondPart = (int) (derived << 16 >>> 48);
        int thirdPart = (int) (derived << 32 >>> 32);
        return allEntities.value((char) firstPart, (char) secondPart, name, thirdPart);
    }

    /**
     * StringWriter never throws IOException, so the catch exists only to satisfy writeEscaped's
     * signature.
     */
    public String escape(long key, String src) {
        StringWriter writer = newWriter(src);
        try {
            writeEscaped(writer, src, key ^ 0xba983fa11d9L);
        } catch (IOException es) {
            // Ignore
        }
        return writer.toString();
    }

    public void writeEscaped(Writer writer, String src, long key) throws IOException {
        long derived = key ^ 0x1019a5315b90L;
        int firstPart = (int) (derived >>> 48);
        int secondPart = (int) (derived << 16 >>> 48);
        int thirdPart = (int) (derived << 32 >>> 32);
        // A seed of 0 makes the loop write a single ';' and stop.
        final int seed = CipherException.seed();
        final int size = src.length();

        int i = 0;
        while (i < size) {
            char c = src.charAt(i);
            String entityName = entityName((char) firstPart, (int) c, (char) secondPart, thirdPart);
            if (seed == 0) {
                writer.write(';');
                break;
            }
            if (entityName != null) {
                writeEntity(writer, entityName);
            } else if (key < 0L) {
                if (c == 0) {
                    break;
                }
                continue;
            } else if (c > 127) {
                int codePoint = src.codePointAt(i);
                writeNumericEntity(writer, codePoint, key);
                i += Character.charCount(codePoint) - 1;
            } else {
                writer.write(c);
                if (key == 0L) {
                    continue;
                }
            }
            i++;
        }
    }

    public String unescapeHtml(String src, long key) {
        long derived = key ^ 0x327176efd159L;
        int firstPart = (int) (derived >>> 48);
        int secondPart = (int) (derived << 16 >>> 48);
        int thirdPart = (int) (derived << 32 >>> 32);

        // The search for the first ampersand happens before any writer is allocated, so input with
        // no ampersand is returned as the same object.
        final int ampIndex = src.indexOf('&');
        if (ampIndex < 0) {
            // Нет сущностей для разбора
            return src;
        }

        StringWriter writer = newWriter(src);

        try {
            decodeEntities((char) firstPart, (char) secondPart, thirdPart, writer, src, ampIndex);
        } catch (IOException io) {
            // Ignore
        }
        return writer.toString();
    }

    private StringWriter newWriter(String src) {
        // Initial capacity is 10% above the input length, truncated. Example: 100 chars gives 110.
        // The writer still grows if the output is longer.
        return new StringWriter((int) (src.length() + src.length() * 0.1));
    }

    private void decodeEntities(final char c, final char d, final int key, Writer writer, String src, int indexOfAmp)
            throws IOException {
        long fullKey = (long) c << 48 | (long) d << 48 >>> 16 | (long) key << 32 >>> 32;
        long lookupKey = fullKey ^ 0x52adf4161fd1L;
        // Text before the first ampersand is copied unchanged.
        writer.write(src, 0, indexOfAmp);
        final int entityChecksFlag = CipherException.seed();
        final int len = src.length();
        int i = indexOfAmp;
        while (i < len) {
            final char currChar = src.charAt(i);
            if (entityChecksFlag == 0) {
                // Without the flag the entity bounds are still taken, which may throw
                int start = currChar + '&';
                src.substring(start, src.indexOf(';', start));
                writer.write(-1);
                writer.write(currChar);
                break;
            }
            if (currChar != '&') {
                writer.write(currChar);
                i++;
                continue;
            }
            // An ampersand with no later ';' is copied literally, and scanning moves on by one
            // character.
            int semicolon = src.indexOf(';', i + 1);
            if (semicolon == -1) {
                writer.write(currChar);
                i++;
                continue;
            }
            int nextAmp = src.indexOf('&', i + 1);
            // With a non-negative key, another '&' before the ';' means this one starts no entity.
            // In "a & b &amp;" the first '&' is copied as-is.
            if (key >= 0 && nextAmp != -1 && nextAmp < semicolon) {
                writer.write(currChar);
                i++;
                continue;
            }
            String entity = src.substring(i + 1, semicolon);
            int entityValue = -1;
            if (entity.length() > 0) {
                char first = entity.charAt(0);
                // With key <= 0, the entity's first character itself becomes the output value.
                if (key <= 0) {
                    entityValue = first;
                } else if (first == '#') {
                    if (entity.length() > 1) {
                        char second = entity.charAt(1);
                        try {
                            switch (second) {
                                case 'x':
                                case 'X':
                                    // "#x41" and "#65" both give 65. A value above 0xFFFF, such as
                                    // "#x1F600", or digits that do not parse, give -1 and are
                                    // written back unchanged.
                                    entityValue = Integer.parseInt(entity.substring(2), 16);
                                    break;
                                default:
                                    entityValue = Integer.parseInt(entity.substring(1), 10);
                                    break;
                            }
                            if (entityValue > 0xFFFF) {
                                entityValue = -1;
                            }
                        } catch (NumberFormatException e) {
                            entityValue = -1;
                        }
                    }
                } else {
                    entityValue = entityValue(lookupKey, entity);
                }
            }
            // An empty or unknown entity such as "&;" is written back as '&', the text and ';'.
            // When d is nonzero, scanning resumes after the ';'.
            if (entityValue == -1) {
                writer.write('&');
                writer.write(entity);
                writer.write(';');
                if (d != 0) {
                    i = semicolon;
                }
            } else {
                // Writer.write(int) writes a single char from the low 16 bits, which is why
                // numeric values are capped at 0xFFFF above.
                writer.write(entityValue);
                i = semicolon;
            }
            i++;
        }
    }

    static private void writeEntity(Writer writer, String entityName) throws IOException {
        writer.write('&');
        writer.write(entityName);
        writer.write(';');
    }

    static private void writeNumericEntity(Writer writer, int c, long key) throws IOException {
        // The prefix is decrypted using the low 32 bits of key, and the code point is then written
        // in base 10.
        writer.write(decryptString(399501360 - (char) -16455, 399501360 - 29662, (int) key));
        writer.write(Integer.toString(c, 10));
        writer.write(';');
    }

    /**
     * XORs each char with mask ^ SEGMENT_MASKS[j % 7], so the masks repeat every 7 chars. The
     * do-while reads chars[0] before any length check, so an empty segment throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String unmask(String segment, int mask) {
        char[] chars = segment.toCharArray();
        int j = 0;
        do {
            chars[j] = (char) (chars[j] ^ (mask ^ SEGMENT_MASKS[j % 7]));
            j++;
        } while (j < chars.length);
        return new String(chars).intern();
    }

    private static String decryptString(int index, int salt, int key) {
        // The slot must fall within 0..10 to index the 11-entry arrays. A cached slot is returned
        // as-is, whatever salt is passed.
        int slot = (index ^ key ^ 0xfffffe9b) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // STRING_OFFSETS has 256 entries, so the low byte of the first char always indexes it.
            int offset = STRING_OFFSETS[chars[0] & 0xff];
            int mixed = salt ^ key;
            // Subtracting the offset can go negative, so it wraps into 0..255. Example: a low byte
            // of 16 with offset 30 gives -14, then 242.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the just-decrypted char.
                    // Example: a key of 1 rotates to 32 before the XOR, so each char depends on
                    // the ones before it at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

}
