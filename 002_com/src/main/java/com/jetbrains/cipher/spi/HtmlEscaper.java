/*
 * Converts text to and from HTML-style character references. Escaping walks the input one char at
 * a time: it asks the delegate for a named replacement, copies ASCII through unchanged, and writes
 * any other character as a decimal numeric reference. Unescaping copies text up to each '&',
 * resolves the text up to the next ';' as a decimal number, a hex number or a delegate lookup, and
 * leaves unknown references as they were. The class initializer rebuilds an 11-slot string table,
 * decodes name/code pairs from it and registers them on the shared INSTANCE's delegate. Each hop
 * splits a long key into a 16-bit short and a 48-bit long, remixing it with a fixed constant.
 */
package com.jetbrains.cipher.spi;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * HtmlEscaper provides methods to escape characters into named or numeric entities and to unescape them again.
 */
class HtmlEscaper {
    /**
     * Rows of two strings, a name and a decimal code, both decoded from the string table;
     * invokeAll registers them by passing the name and Integer.parseInt of the code to the
     * delegate.
     */
    private static final String[][] encodedPairs;
    /**
     * Second set of name/code rows in the same format as encodedPairs, registered after them in
     * the static initializer.
     */
    private static final String[][] encodedAltPairs;

    /**
     * Shared instance built in the static initializer; its delegate already holds both pair sets
     * once class initialization finishes.
     */
    public static final HtmlEscaper INSTANCE;

    /**
     * Receives every registration and lookup; it is package-private and not final, so code in the
     * same package can swap it after construction.
     */
    Transformer delegate;

    /**
     * Masked table strings filled once by the static initializer; decodeString reads a slot here
     * only when the matching decodedStrings slot is still null.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of unmasked strings, parallel to encodedStrings and of the same length 11; a slot is
     * filled on its first decodeString call and then reused.
     */
    private static final String[] decodedStrings;

    static {
        // Its low 32 bits, taken by the (int) casts below, are passed to decodeString as the xor
        // value that picks and unlocks each table slot.
        long PREFIX_5 = 88699516895359L;
        // Derived key passed to invokeAll as the seed for both registration calls; invokeAll
        // remixes it with its own constant before splitting it.
        long SUFFIX_5 = (PREFIX_5 ^ 0x78a9757cce88L);
        // One slot per chunk across both blobs; more chunks than 11 would overflow this array at
        // the i++ store.
        String[] encodedArray = new String[11];
        int i = 0;
        // the string table is stored in two blobs of length-prefixed, xor-masked chunks
        String blob = "";
        int blobLength = "".length();
        // The first chunk's length is fixed here; every later chunk's length is read from the char
        // just before it in the blob.
        int chunkLength = 2;
        int pos = -1;
        // Per-blob base key; the effective xor for a char is cipher ^ mask, e.g. 120 ^ 59 = 67 for
        // the first char of a chunk in the first blob.
        int cipher = 120;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                // The mask repeats every 7 chars of a chunk, restarting at each chunk because n is
                // reset to 0 before this loop.
                switch (n % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                // Compound xor on a char narrows the int result back to char, so only the low 16
                // bits of cipher ^ mask affect the value.
                chars[n] ^= cipher ^ mask;
                n++;
            } while (n < chars.length);
            // Interning lets equal table entries share one String instance.
            encodedArray[i++] = new String(chars).intern();
            // Advances past the chunk just decoded; while data remains, the char at the new
            // position is the next chunk's length.
            if ((pos += chunkLength) < blobLength) {
                // The length char is read as its numeric value, and the pos++ at the top of the
                // loop then skips over it.
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The second blob has been consumed too, so the table is complete.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own first-chunk length and base key; setting
            // lastBlob makes the next end of data leave the loop.
            blob = "";
            blobLength = "".length();
            chunkLength = 4;
            pos = -1;
            cipher = 115;
            lastBlob = true;
        }
        // Both table arrays must be assigned before the first decodeString call below, which reads
        // them.
        encodedStrings = encodedArray;
        // Left all null so that decodeString fills each slot lazily.
        decodedStrings = new String[11];
        // Each decodeString call takes a slot-selecting value, a key value and the truncated
        // PREFIX_5; the first string of each row becomes a name and the second a code that
        // invokeAll parses as a decimal int.
        encodedPairs = new String[][]{{decodeString(147715890 - 19048, 147715890 - 20304, (int) PREFIX_5), decodeString(147715890 - 19049, 147715890 - 29321, (int) PREFIX_5)}, {decodeString(147715890 - 19050, -147715890 - -28264, (int) PREFIX_5), decodeString(147715890 - 19043, 147715890 - 13169, (int) PREFIX_5)}, {decodeString(147715890 - 19044, -147715890 - -24253, (int) PREFIX_5), decodeString(147715890 - 19045, 147715890 - 11963, (int) PREFIX_5)}, {decodeString(147715890 - 19046, 147715890 - 16497, (int) PREFIX_5), decodeString(147715890 - 19055, -147715890 - -23772, (int) PREFIX_5)}};
        encodedAltPairs = new String[][]{{decodeString(147715890 - 19056, -147715890 - 1128, (int) PREFIX_5), decodeString(147715890 - 19057, -147715890 - -8786, (int) PREFIX_5)}};
        // Created only after both pair arrays exist, because invokeAll reads them right away.
        INSTANCE = new HtmlEscaper();
        // Registers encodedPairs before encodedAltPairs, so if the delegate keeps the last entry
        // per key, the alternate rows win on duplicate names.
        INSTANCE.invokeAll(SUFFIX_5, encodedPairs);
        INSTANCE.invokeAll(SUFFIX_5, encodedAltPairs);
    }

    /**
     * Every instance starts with a fresh DefaultDelegate and an empty registration set until
     * invokeAll is called.
     */
    HtmlEscaper() {
        delegate = new DefaultDelegate();
    }

    /**
     * Registers each pair of entity name and character code with the delegate.
     */
    public void invokeAll(long seed, String[][] pairs) {
        // The seed is remixed with a per-method constant before the split, so the same seed gives
        // different short/long halves in each method.
        long mixed = seed ^ 0x26222bd7ad0dL;
        // the high 16 bits travel as a short, the low 48 bits as a long
        int short1 = (int) (mixed >>> 48);
        // Shifting left 16 and then unsigned right 16 clears the top 16 bits, leaving the low 48;
        // e.g. 0x0001000000000005 splits into short 1 and long 5.
        long l2 = mixed << 16 >>> 16;
        for (String[] strings : pairs) {
            // Integer.parseInt throws NumberFormatException if a row's second string is not a
            // decimal int, which would abort class initialization when reached from the static
            // block.
            delegateCount(strings[0], (short) short1, l2, Integer.parseInt(strings[1]));
            // A negative seed ends the loop after the first row, so only that row is registered.
            if (seed < 0) {
                break;
            }
        }
    }

    public void delegateCount(String name, short short1, long l1, int code) {
        // Shifts bind tighter than |, so this rejoins the short as bits 48..63 with the low 48
        // bits of l1; the sign extension of the short is shifted out of the long.
        long l2 = ((long) short1 << 48) | l1 << 16 >>> 16;
        // The rejoined key is remixed with this method's constant before it is split again for the
        // delegate.
        l2 ^= 0x19757b9975d3L;
        int value = (int) (l2 >>> 48);
        l1 = l2 << 16 >>> 16;
        // Argument order differs from this method's own: the short key comes first, then the name,
        // the code and the 48-bit part.
        this.delegate.countEscapeSequences((short) value, name, code, l1);
    }

    public String delegateRead(short short1, long l1, int ch) {
        // Same rejoin-remix-split sequence as delegateCount, but with its own constant, so the
        // delegate receives a different short/long pair for reads.
        long l2 = ((long) short1 << 48) | l1 << 16 >>> 16;
        l2 ^= 0x228758d0d68cL;
        int short2 = (int) (l2 >>> 48);
        l1 = l2 << 16 >>> 16;
        // Returns the delegate's name for ch, or null; escapeTo treats null as having no named
        // reference.
        return this.delegate.readEscapeSequenceForInt(ch, (short) short2, l1);
    }

    public int escapeSequenceForString(String entity, long l) {
        // The 64-bit key is split the same way as in invokeAll: top 16 bits as a short, low 48
        // bits as a long.
        long mixed = l ^ 0x477f35eab5dfL;
        int short1 = (int) (mixed >>> 48);
        long l2 = mixed << 16 >>> 16;
        // unescapeEntity treats a result of -1 as an unknown name and writes any other value out
        // as a char.
        return this.delegate.readEscapeSequenceForString((short) short1, l2, entity);
    }

    /**
     * Escapes characters of the input with entities.
     * @param input to escape
     * @return escaped input
     */
    public String escape(String input, long l) {
        // Remixed here and again inside escapeTo, so callers of escape and escapeTo must pass
        // different keys to reach the same delegate key.
        long l1 = l ^ 0x289c6bdc74dfL;
        // Presized at about 110% of the input, since escaping only grows the text.
        StringWriter sw = newBuffer(input);
        try {
            escapeTo(sw, l1, input);
        } catch (IOException ignore) {
            // should never happen -- StringWriter does not throw IOExceptions.
        }
        // An empty input produces an empty string, because the loop in escapeTo never runs.
        return sw.toString();
    }

    /**
     * Escape into a Writer.
     * @param sw writer
     * @param input input
     * @throws IOException if the writer has an IO exception.
     */
    public void escapeTo(Writer sw, long l, String input) throws IOException {
        long mixed = l ^ 0x2bd0ebb79b4cL;
        int short1 = (int) (mixed >>> 48);
        long l2 = mixed << 16 >>> 16;
        // The loop works on UTF-16 chars, not code points; a surrogate pair is only joined in the
        // numeric branch.
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char ch = input.charAt(i);
            // The lookup uses the single char, so each half of a surrogate pair is looked up
            // separately before the numeric branch joins them.
            String escape = delegateRead((short) short1, l2, ch);
            if (escape != null) {
                sw.write('&');
                sw.write(escape);
                sw.write(';');
            } else if (ch <= 0x7F) {
                sw.write(ch);
            } else {
                // numeric entity in decimal
                int codePoint = input.codePointAt(i);
                // Writes a decoded table string as the reference prefix, then the decimal number
                // and ';' on the next lines.
                sw.write(decodeString(-652990740 - -(char) -13703, -652990740 - -(char) -13115, (int) l));
                sw.write(Integer.toString(codePoint, 10));
                sw.write(';');
                // Skips the low surrogate already consumed; e.g. U+1F600 is written once as
                // 128512, and charCount 2 moves i on by one extra char.
                i += Character.charCount(codePoint) - 1;
            }
        }
    }

    /**
     * Unescape a string with escaped characters.
     * @param unescaped string to unescape
     * @return unescaped string
     */
    public String unescape(long l, String unescaped) {
        // Split once here; unescapeEntity later rejoins the two parts before applying its own
        // constant.
        long mixed = l ^ 0x270073e04414L;
        int short1 = (int) (mixed >>> 48);
        long l2 = mixed << 16 >>> 16;
        // Only the first '&' matters here: everything before it is copied in one block later, and
        // the scan starts at it.
        int start = unescaped.indexOf('&');
        if (start < 0) {
            // Text without '&' is returned as the very same object, with no buffer allocated.
            return unescaped;
        }
        // Sized like the escape buffer although unescaping only shrinks text, so the buffer never
        // needs to grow.
        StringWriter sw = newBuffer(unescaped);
        try {
            unescapeEntity(sw, unescaped, start, (short) short1, l2);
        } catch (IOException ignore) {
            // should never happen -- StringWriter does not throw IOExceptions.
        }
        return sw.toString();
    }

    private StringWriter newBuffer(String input) {
        // The fractional capacity is truncated, e.g. 20 chars give 22 and 0 chars give 0.
        return new StringWriter((int) (input.length() + input.length() * 0.1));
    }

    private void unescapeEntity(Writer sw, String entity, int start, short short1, long l) throws IOException {
        // Shifts bind tighter than |, so the short fills bits 48..63 and the low 48 bits of l fill
        // the rest; the result is then remixed with this method's constant.
        long l1 = ((long) short1 << 48) | l << 16 >>> 16;
        long l2 = l1 ^ 0x7edfb11fa187L;
        // Copies the text before the first '&' in one block; the loop starts at that '&'.
        sw.write(entity, 0, start);
        int len = entity.length();
        for (int i = start; i < len; i++) {
            char ch = entity.charAt(i);
            // Ordinary chars are copied one at a time.
            if (ch != '&') {
                sw.write(ch);
                continue;
            }
            // start of entity
            int nextCharIndex = i + 1;
            // Only the first ';' after this '&' can close the reference.
            int semicolon = entity.indexOf(';', nextCharIndex);
            // An '&' with no later ';' is kept literally; the rest of the text is still scanned
            // char by char.
            if (semicolon == -1) {
                sw.write(ch);
                continue;
            }
            // there is another & before the semicolon: print the & and continue
            int nextAmpersand = entity.indexOf('&', i + 1);
            // In "&a&b;" the first '&' is written as text, and the loop then treats the second '&'
            // as the start of "b".
            if (nextAmpersand != -1 && nextAmpersand < semicolon) {
                sw.write(ch);
                continue;
            }
            // The name is the text strictly between '&' and ';'; for "&;" it is empty, stays -1
            // and is written back as "&;".
            String sub = entity.substring(nextCharIndex, semicolon);
            int entLen = sub.length();
            int entityValue = -1;
            // A lone "#" also stays -1, because a numeric form needs at least one more char.
            if (entLen > 0) {
                if (sub.charAt(0) == '#') {
                    // numeric entity: &#10; or &#x0a;
                    if (entLen > 1) {
                        char radixCh = sub.charAt(1);
                        try {
                            switch (radixCh) {
                                case 'X':
                                case 'x':
                                    // For "&#x41;" the name is "#x41" and "41" in base 16 gives
                                    // 65, written as 'A'; "&#x;" gives an empty string, which
                                    // parseInt rejects.
                                    entityValue = Integer.parseInt(sub.substring(2), 16);
                                    break;
                                default:
                                    // Any other second char is taken as the first digit, so
                                    // "&#65;" parses "65"; a non-digit there throws and yields -1.
                                    entityValue = Integer.parseInt(sub.substring(1), 10);
                                    break;
                            }
                            // values beyond 16 bits are not supported
                            if (entityValue > 0xFFFF) {
                                entityValue = -1;
                            }
                        } catch (NumberFormatException e) {
                            entityValue = -1;
                        }
                    }
                } else {
                    // entity as string
                    entityValue = escapeSequenceForString(sub, l2);
                }
            }
            // The reference is rebuilt from the name, so the output matches the input for unknown
            // or malformed forms.
            if (entityValue == -1) {
                // unknown entity: write it back unchanged
                sw.write('&');
                sw.write(sub);
                sw.write(';');
            } else {
                // Writes the value as one char.
                sw.write(entityValue);
            }
            // Skips past the ';'; the loop's i++ then resumes just after the reference.
            i = semicolon;
        }
    }

    private static String decodeString(int value, int from, int xorValue) {
        // Only the low 16 bits form the slot index, so the combined value must fall in 0..10 for
        // the 11-slot arrays.
        int encodedKey = (value ^ xorValue ^ 0xffffecb4) & 0xffff;
        // Each slot is unmasked once and then served from the cache.
        if (decodedStrings[encodedKey] == null) {
            // toCharArray gives a fresh copy, so decoding in place leaves the stored masked string
            // unchanged.
            char[] dataChars = encodedStrings[encodedKey].toCharArray();

            int i, j;
            // The low byte of the first masked char selects the offset j from this table; the same
            // j is subtracted from both key bytes.
            switch (dataChars[0] & 0xff) {
                case 0:
                    j = 48;
                    break;
                case 1:
                    j = 124;
                    break;
                case 2:
                    j = 120;
                    break;
                case 3:
                    j = 142;
                    break;
                case 4:
                    j = 223;
                    break;
                case 5:
                    j = 0;
                    break;
                case 6:
                    j = 249;
                    break;
                case 7:
                    j = 233;
                    break;
                case 8:
                    j = 180;
                    break;
                case 9:
                    j = 10;
                    break;
                case 10:
                    j = 241;
                    break;
                case 11:
                    j = 43;
                    break;
                case 12:
                    j = 189;
                    break;
                case 13:
                    j = 54;
                    break;
                case 14:
                    j = 198;
                    break;
                case 15:
                    j = 33;
                    break;
                case 16:
                    j = 65;
                    break;
                case 17:
                    j = 12;
                    break;
                case 18:
                    j = 192;
                    break;
                case 19:
                    j = 17;
                    break;
                case 20:
                    j = 92;
                    break;
                case 21:
                    j = 21;
                    break;
                case 22:
                    j = 229;
                    break;
                case 23:
                    j = 123;
                    break;
                case 24:
                    j = 193;
                    break;
                case 25:
                    j = 42;
                    break;
                case 26:
                    j = 89;
                    break;
                case 27:
                    j = 141;
                    break;
                case 28:
                    j = 139;
                    break;
                case 29:
                    j = 182;
                    break;
                case 30:
                    j = 103;
                    break;
                case 31:
                    j = 228;
                    break;
                case 32:
                    j = 3;
                    break;
                case 33:
                    j = 106;
                    break;
                case 34:
                    j = 244;
                    break;
                case 35:
                    j = 41;
                    break;
                case 36:
                    j = 40;
                    break;
                case 37:
                    j = 149;
                    break;
                case 38:
                    j = 213;
                    break;
                case 39:
                    j = 157;
                    break;
                case 40:
                    j = 113;
                    break;
                case 41:
                    j = 57;
                    break;
                case 42:
                    j = 255;
                    break;
                case 43:
                    j = 134;
                    break;
                case 44:
                    j = 164;
                    break;
                case 45:
                    j = 179;
                    break;
                case 46:
                    j = 13;
                    break;
                case 47:
                    j = 100;
                    break;
                case 48:
                    j = 175;
                    break;
                case 49:
                    j = 105;
                    break;
                case 50:
                    j = 161;
                    break;
                case 51:
                    j = 79;
                    break;
                case 52:
                    j = 2;
                    break;
                case 53:
                    j = 208;
                    break;
                case 54:
                    j = 220;
                    break;
                case 55:
                    j = 159;
                    break;
                case 56:
                    j = 59;
                    break;
                case 57:
                    j = 216;
                    break;
                case 58:
                    j = 138;
                    break;
                case 59:
                    j = 235;
                    break;
                case 60:
                    j = 9;
                    break;
                case 61:
                    j = 111;
                    break;
                case 62:
                    j = 246;
                    break;
                case 63:
                    j = 70;
                    break;
                case 64:
                    j = 107;
                    break;
                case 65:
                    j = 156;
                    break;
                case 66:
                    j = 144;
                    break;
                case 67:
                    j = 8;
                    break;
                case 68:
                    j = 90;
                    break;
                case 69:
                    j = 35;
                    break;
                case 70:
                    j = 178;
                    break;
                case 71:
                    j = 125;
                    break;
                case 72:
                    j = 154;
                    break;
                case 73:
                    j = 201;
                    break;
                case 74:
                    j = 22;
                    break;
                case 75:
                    j = 132;
                    break;
                case 76:
                    j = 238;
                    break;
                case 77:
                    j = 225;
                    break;
                case 78:
                    j = 122;
                    break;
                case 79:
                    j = 119;
                    break;
                case 80:
                    j = 199;
                    break;
                case 81:
                    j = 200;
                    break;
                case 82:
                    j = 183;
                    break;
                case 83:
                    j = 93;
                    break;
                case 84:
                    j = 66;
                    break;
                case 85:
                    j = 114;
                    break;
                case 86:
                    j = 140;
                    break;
                case 87:
                    j = 77;
                    break;
                case 88:
                    j = 224;
                    break;
                case 89:
                    j = 18;
                    break;
                case 90:
                    j = 45;
                    break;
                case 91:
                    j = 247;
                    break;
                case 92:
                    j = 242;
                    break;
                case 93:
                    j = 181;
                    break;
                case 94:
                    j = 34;
                    break;
                case 95:
                    j = 69;
                    break;
                case 96:
                    j = 153;
                    break;
                case 97:
                    j = 234;
                    break;
                case 98:
                    j = 19;
                    break;
                case 99:
                    j = 167;
                    break;
                case 100:
                    j = 14;
                    break;
                case 101:
                    j = 5;
                    break;
                case 102:
                    j = 121;
                    break;
                case 103:
                    j = 87;
                    break;
                case 104:
                    j = 148;
                    break;
                case 105:
                    j = 15;
                    break;
                case 106:
                    j = 202;
                    break;
                case 107:
                    j = 162;
                    break;
                case 108:
                    j = 130;
                    break;
                case 109:
                    j = 84;
                    break;
                case 110:
                    j = 72;
                    break;
                case 111:
                    j = 131;
                    break;
                case 112:
                    j = 104;
                    break;
                case 113:
                    j = 112;
                    break;
                case 114:
                    j = 68;
                    break;
                case 115:
                    j = 60;
                    break;
                case 116:
                    j = 39;
                    break;
                case 117:
                    j = 212;
                    break;
                case 118:
                    j = 97;
                    break;
                case 119:
                    j = 152;
                    break;
                case 120:
                    j = 85;
                    break;
                case 121:
                    j = 26;
                    break;
                case 122:
                    j = 75;
                    break;
                case 123:
                    j = 243;
                    break;
                case 124:
                    j = 222;
                    break;
                case 125:
                    j = 38;
                    break;
                case 126:
                    j = 168;
                    break;
                case 127:
                    j = 251;
                    break;
                case 128:
                    j = 174;
                    break;
                case 129:
                    j = 209;
                    break;
                case 130:
                    j = 206;
                    break;
                case 131:
                    j = 190;
                    break;
                case 132:
                    j = 44;
                    break;
                case 133:
                    j = 232;
                    break;
                case 134:
                    j = 135;
                    break;
                case 135:
                    j = 240;
                    break;
                case 136:
                    j = 47;
                    break;
                case 137:
                    j = 4;
                    break;
                case 138:
                    j = 145;
                    break;
                case 139:
                    j = 143;
                    break;
                case 140:
                    j = 6;
                    break;
                case 141:
                    j = 245;
                    break;
                case 142:
                    j = 36;
                    break;
                case 143:
                    j = 237;
                    break;
                case 144:
                    j = 185;
                    break;
                case 145:
                    j = 196;
                    break;
                case 146:
                    j = 101;
                    break;
                case 147:
                    j = 110;
                    break;
                case 148:
                    j = 94;
                    break;
                case 149:
                    j = 211;
                    break;
                case 150:
                    j = 236;
                    break;
                case 151:
                    j = 11;
                    break;
                case 152:
                    j = 63;
                    break;
                case 153:
                    j = 151;
                    break;
                case 154:
                    j = 58;
                    break;
                case 155:
                    j = 173;
                    break;
                case 156:
                    j = 184;
                    break;
                case 157:
                    j = 82;
                    break;
                case 158:
                    j = 215;
                    break;
                case 159:
                    j = 50;
                    break;
                case 160:
                    j = 227;
                    break;
                case 161:
                    j = 102;
                    break;
                case 162:
                    j = 98;
                    break;
                case 163:
                    j = 230;
                    break;
                case 164:
                    j = 49;
                    break;
                case 165:
                    j = 116;
                    break;
                case 166:
                    j = 253;
                    break;
                case 167:
                    j = 210;
                    break;
                case 168:
                    j = 95;
                    break;
                case 169:
                    j = 171;
                    break;
                case 170:
                    j = 194;
                    break;
                case 171:
                    j = 127;
                    break;
                case 172:
                    j = 27;
                    break;
                case 173:
                    j = 46;
                    break;
                case 174:
                    j = 129;
                    break;
                case 175:
                    j = 73;
                    break;
                case 176:
                    j = 51;
                    break;
                case 177:
                    j = 231;
                    break;
                case 178:
                    j = 217;
                    break;
                case 179:
                    j = 177;
                    break;
                case 180:
                    j = 88;
                    break;
                case 181:
                    j = 166;
                    break;
                case 182:
                    j = 160;
                    break;
                case 183:
                    j = 150;
                    break;
                case 184:
                    j = 61;
                    break;
                case 185:
                    j = 32;
                    break;
                case 186:
                    j = 78;
                    break;
                case 187:
                    j = 191;
                    break;
                case 188:
                    j = 37;
                    break;
                case 189:
                    j = 16;
                    break;
                case 190:
                    j = 76;
                    break;
                case 191:
                    j = 254;
                    break;
                case 192:
                    j = 155;
                    break;
                case 193:
                    j = 219;
                    break;
                case 194:
                    j = 91;
                    break;
                case 195:
                    j = 205;
                    break;
                case 196:
                    j = 158;
                    break;
                case 197:
                    j = 250;
                    break;
                case 198:
                    j = 117;
                    break;
                case 199:
                    j = 30;
                    break;
                case 200:
                    j = 62;
                    break;
                case 201:
                    j = 169;
                    break;
                case 202:
                    j = 187;
                    break;
                case 203:
                    j = 115;
                    break;
                case 204:
                    j = 25;
                    break;
                case 205:
                    j = 186;
                    break;
                case 206:
                    j = 86;
                    break;
                case 207:
                    j = 1;
                    break;
                case 208:
                    j = 83;
                    break;
                case 209:
                    j = 64;
                    break;
                case 210:
                    j = 67;
                    break;
                case 211:
                    j = 53;
                    break;
                case 212:
                    j = 146;
                    break;
                case 213:
                    j = 23;
                    break;
                case 214:
                    j = 172;
                    break;
                case 215:
                    j = 28;
                    break;
                case 216:
                    j = 56;
                    break;
                case 217:
                    j = 170;
                    break;
                case 218:
                    j = 218;
                    break;
                case 219:
                    j = 221;
                    break;
                case 220:
                    j = 20;
                    break;
                case 221:
                    j = 29;
                    break;
                case 222:
                    j = 108;
                    break;
                case 223:
                    j = 165;
                    break;
                case 224:
                    j = 203;
                    break;
                case 225:
                    j = 118;
                    break;
                case 226:
                    j = 96;
                    break;
                case 227:
                    j = 197;
                    break;
                case 228:
                    j = 80;
                    break;
                case 229:
                    j = 176;
                    break;
                case 230:
                    j = 109;
                    break;
                case 231:
                    j = 74;
                    break;
                case 232:
                    j = 24;
                    break;
                case 233:
                    j = 204;
                    break;
                case 234:
                    j = 137;
                    break;
                case 235:
                    j = 239;
                    break;
                case 236:
                    j = 71;
                    break;
                case 237:
                    j = 81;
                    break;
                case 238:
                    j = 52;
                    break;
                case 239:
                    j = 133;
                    break;
                case 240:
                    j = 188;
                    break;
                case 241:
                    j = 214;
                    break;
                case 242:
                    j = 55;
                    break;
                case 243:
                    j = 207;
                    break;
                case 244:
                    j = 195;
                    break;
                case 245:
                    j = 226;
                    break;
                case 246:
                    j = 7;
                    break;
                case 247:
                    j = 128;
                    break;
                case 248:
                    j = 147;
                    break;
                case 249:
                    j = 248;
                    break;
                case 250:
                    j = 31;
                    break;
                case 251:
                    j = 163;
                    break;
                case 252:
                    j = 252;
                    break;
                case 253:
                    j = 99;
                    break;
                case 254:
                    j = 136;
                    break;
                default:
                    j = 126;
                    break;
            }
            // Both key bytes come from the key value xored with the caller's xor value.
            int mixed = from ^ xorValue;
            // Wraps into 0..255; e.g. a low byte of 10 with an offset of 200 gives 10 - 200 + 256
            // = 66 as the key for even positions.
            i = (mixed & 0xff) - j;
            if (i < 0) {
                i += 256;
            }
            // The second byte, bits 8..15, minus the same offset becomes the key for odd
            // positions, again wrapped into 0..255.
            from = ((mixed & 0xffff) >>> 8) - j;
            if (from < 0) {
                from += 256;
            }
            // Even and odd positions run two independent key streams, and j is reused here as the
            // position index.
            for (j = 0; j < dataChars.length; j++) {
                if ((j % 2) == 0) {
                    dataChars[j] ^= i;
                    // Rotates the 8-bit key right by 3 and mixes in the char just unmasked, so
                    // each key depends on all earlier chars at the same parity.
                    i = (((i >>> 3) | (i << 5)) ^ dataChars[j]) & 0xff;
                } else {
                    dataChars[j] ^= from;
                    from = (((from >>> 3) | (from << 5)) ^ dataChars[j]) & 0xff;
                }
            }
            // Cached and interned, so repeated calls for the same slot return the identical
            // String.
            decodedStrings[encodedKey] = new String(dataChars).intern();
        }
        // Later calls with the same slot skip the key arguments entirely and return the cached
        // value.
        return decodedStrings[encodedKey];
    }
}
