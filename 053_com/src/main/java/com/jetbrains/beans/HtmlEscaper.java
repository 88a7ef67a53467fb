/*
 * Escapes text into HTML entity form and turns entity references back into characters, handing
 * every name/code registration and lookup to an EscapeTable delegate. Each public method takes a
 * long key and XORs it with a fixed constant before passing it down, so every layer gets a key
 * derived from its caller's. The static initializer first rebuilds an 11-entry string table, then
 * builds entity name/code pairs from it through decodeString, and finally registers them into the
 * shared INSTANCE. escape and unescape size a StringWriter from the input and delegate to
 * writeEscaped and writeUnescaped. decodeString reads decodedStrings and decodedCache, so both
 * must be assigned before it is first called.
 */
package com.jetbrains.beans;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utility methods for XML/HTML encoding.
 *
 */
/* package */ class HtmlEscaper {

    /**
     * Table that every registration and lookup of this instance goes through. It is assigned once
     * in the constructor but is not final and is package-visible.
     */
    EscapeTable delegate;

/**
 * Instantiates new HtmlEscaper backed by a new entity table
 */
    HtmlEscaper() {
        // A new table per instance, so escapers do not share registrations; INSTANCE's table is
        // filled by the static initializer.
        delegate = new EntityHelper();
    }

/**
 * Register additional entities
 * @param entities an array of (name, code) pairs
 * @param key key from which the keys of the single registrations are derived
 */
    public void registerEntities(String[][] entities, long key) {
        // Each pair is read as {name, decimal code}; Integer.parseInt throws NumberFormatException
        // on a non-numeric code, which aborts the loop after the earlier pairs were already
        // registered.
        long appendKey = key ^ 0x4dce22d5b5e9L;
        // split the key into the parts appendRaw expects
        int keyHigh = (int) (appendKey >>> 32);
        // Shifting left 32 and then unsigned right 48 keeps only bits 16 to 31; the following line
        // keeps bits 0 to 15 the same way.
        int keyMid = (int) (appendKey << 32 >>> 48);
        int keyLow = (int) (appendKey << 48 >>> 48);
        for (String[] pair: entities) {
            // The cast to short turns 0xABCD into a negative value, but appendRaw's reassembly
            // shifts the sign-extended bits out again, so no information is lost.
            appendRaw(pair[0], keyHigh, (short) keyMid, Integer.parseInt(pair[1]), keyLow);
            // With a negative key the loop stops after the first pair, so only entities[0] is
            // registered.
            if (key < 0L) {
                break;
            }
        }

    }

/**
 * Register a code with specific name
 * @param name the name as will be used for escape
 * @param keyHigh upper 32 bits of the key
 * @param keyMid middle 16 bits of the key
 * @param code the decoded character this name represents
 * @param keyLow lower 16 bits of the key
 */
    public void appendRaw(String name, int keyHigh, short keyMid, int code, int keyLow) {
        // Rebuilds the 64-bit key from its parts: (long) keyMid << 48 >>> 32 drops the sign
        // extension of the short and places it at bits 16 to 31. With the example parts 0x1234,
        // 0xABCD and 0x5678 this gives back 0x00001234ABCD5678.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // The delegate gets a key XORed once more, so a registration does not see the caller's key
        // directly.
        long tableKey = key ^ 0x59edcddade1L;
        delegate.appendRaw(name, tableKey, code);
    }

/**
 * return the name of the given entity
 * @param code code number
 * @param key lookup key
 * @return name of the character, or null if not found
 */
    public String getEntityName(int code, long key) {
        // The char or int code and the derived key go straight to the delegate; its result, a name
        // or null, is returned unchanged.
        long tableKey = key ^ 0x921019743a7L;
        return delegate.getEntityName(tableKey, code);
    }

/**
 * return the code number of the named entity
 * @param name to find
 * @param key lookup key
 * @return code number, or -1 if not found
 */
    public int getEntityCode(String name, long key) {
        // Same scheme as getEntityName, with its own constant; the delegate's code, or -1, is
        // returned unchanged.
        long tableKey = key ^ 0x528c5f95aaa4L;
        return delegate.getEntityCode(tableKey, name);
    }

/**
 * Escapes plain string by replacing special characters with corresponding HTML entities
 * @param key key from which the key of the escaping is derived
 * @param text text to escape
 * @return HTML formatted string
 */
    public String escape(long key, String text) {
        // The key given to writeEscaped is itself derived once more inside it before any lookup.
        long writeKey = key ^ 0x2cbb8766a6d2L;
        // The initial capacity only avoids early regrowth; StringWriter grows if the escaped text
        // is longer.
        StringWriter buffer = createBuffer(text);
        try {
            writeEscaped(buffer, text, writeKey);
        } catch (IOException e) {
            // a StringWriter does not throw IOException
        }
        // Contains everything writeEscaped wrote, including partial output if it stopped early.
        return buffer.toString();
    }

/**
 * Escapes plain string by replacing special characters with corresponding HTML entities and writes the result
 * @param writer the writer to write to
 * @param text text to escape
 * @param key key for the entity lookups and the encoded strings
 * @throws IOException on write errors
 */
    public void writeEscaped(Writer writer, String text, long key) throws IOException {
        // getEntityName XORs this key again, so lookups here get a key two steps removed from the
        // one passed to escape.
        long entityKey = key ^ 0x7b8550da2145L;
        // when this flag is set, only ';' is written and escaping stops
        int[] indicator = EntityIndex.getFlags();
        final int length = text.length();
        int i = 0;
        while (i < length) {
            char ch = text.charAt(i);
            // The char is widened to its int code for the lookup, which runs before the flag is
            // checked.
            String entity = getEntityName(ch, entityKey);
            // With the flag set, the loop ends on its first pass; empty text writes nothing at all
            // because the loop body never runs.
            if (indicator != null) {
                writer.write(';');
                break;
            }
            // A registered name is written as '&', the name and ';'.
            if (entity != null) {
                writer.write('&');
                writer.write(entity);
                writer.write(';');
            } else if (key < 0L) {
                continue;
            } else if (ch>0x7f) {
                // codePointAt joins a surrogate pair, so for U+1F600, stored as two chars, the
                // reference carries 128512 rather than two separate halves.
                int codePoint = text.codePointAt(i);
                // The prefix comes from the string-table entry picked by the two offset values and
                // the low 32 bits of key; it is decoded once and cached.
                writer.write(decodeString(375777690 + 26039, 375777690 + 6744, (int) key));
                // Base 10, so 'é' (0xE9) gives "233" followed by ';'.
                writer.write(Integer.toString(codePoint, 10));
                writer.write(';');
                if (key == 0L) {
                    continue;
                }
                // For a supplementary code point charCount is 2, so together with the i++ below
                // the index moves past both surrogates; for a single char it adds 0.
                i += Character.charCount(codePoint) - 1;
            } else {
                writer.write(ch);    
            }
            i++;
        }
        
    }

/**
 * Unescapes plain string by replacing entity names with corresponding unescaped characters
 * @param text text to unescape
 * @param key key from which the key of the unescaping is derived
 * @return unescaped string
 */
    public String unescape(String text, long key) {
        // writeUnescaped XORs this key once more before its named-entity lookups.
        long writeKey = key ^ 0x5ec74fdde405L;
        // With no '&' in the text, the same String object is returned and no buffer is allocated.
        int indexOfAmp = text.indexOf('&');
        if (indexOfAmp < 0) {
            return text;
        }
        StringWriter buffer = createBuffer(text);
        try {
            // The position of the first '&' is passed on so the text before it is copied in a
            // single write.
            writeUnescaped(buffer, text, writeKey, indexOfAmp);
        } catch (IOException e) {
            // a StringWriter does not throw IOException
        }
        return buffer.toString();
    }

    /**
     * Capacity is the length plus 10%, truncated: 25 chars give 27 (27.5 rounded down). An empty
     * string gives 0, which StringWriter accepts.
     */
    private StringWriter createBuffer(String text) {
        return new StringWriter((int) (text.length()+text.length() * 0.1));
    }

    /**
     * Copies the text before the first '&', then scans from that '&'. With a positive key and no
     * flag, each '&' that has a ';' after it, with no other '&' in between, is replaced by the
     * character it names; every other character is copied unchanged.
     */
    private void writeUnescaped(Writer writer, String text, long key, int indexOfAmp) throws IOException {
        // getEntityCode derives its own key again from this one.
        long codeKey = key ^ 0x3f2359af5367L;
        writer.write(text, 0, indexOfAmp);
        final int length = text.length();
        // when this flag is set, unescaping stops after the first character
        int[] indicator = EntityIndex.getFlags();
        int i = indexOfAmp;
        while (i < length)  {
            char ch = text.charAt(i);
            int k;
            // k is the index from which the ';' search starts; in the positive-key path without
            // the flag it is the position just after '&'.
            if (key <= 0L) {
                k = ch;
            } else if (indicator != null) {
                k = ch + '&';
            } else if (ch == '&') {
                k = i + 1;
            } else {
                // Ordinary characters are copied one at a time and the scan moves on.
                writer.write(ch);
                i++;
                continue;
            }

            // Searches from k, so a ';' before this '&' is never used as its terminator.
            int indexOfSemi = text.indexOf(';', k);
            int nextAmp;
            if (indicator != null) {
                nextAmp = indexOfSemi;
            } else if (indexOfSemi == -1) {
                writer.write(ch);
                if (key > 0L) {
                    i++;
                }
                continue;
            } else {
                // Finds the next '&' after the current one, to check whether it comes before the
                // ';'.
                nextAmp = text.indexOf('&', i + 1);
            }
            // If another '&' comes before the ';', this one is literal: in "a & b &#65;" the '&'
            // at 2 sees the next '&' at 6 before the ';' at 10, so it is copied and scanning
            // resumes at 3.
            if (key > 0L && indicator == null && nextAmp != -1 && nextAmp < indexOfSemi) {
                writer.write(ch);
                i++;
                continue;
            }

            // The body between '&' and ';'; "&#x41;" gives "#x41".
            String entity = text.substring(k, indexOfSemi);
            int charValue = -1;
            int compared;
            if (indicator != null) {
                compared = entity.length();
            } else {
                // An empty body, as in "&;", leaves charValue at -1, so it is written back
                // unchanged.
                if (entity.length() > 0) {
                    char first = entity.charAt(0);
                    if (key <= 0L) {
                        charValue = first;
                    } else if (first == '#') {
                        if (entity.length() > 1) {
                            char second = entity.charAt(1);
                            try {
                                if (second == 'x' || second == 'X') {
                                    charValue = Integer.parseInt(entity.substring(2), 16);
                                } else {
                                    charValue = Integer.parseInt(entity.substring(1), 10);
                                }
                                // Writer.write(int) writes only the low 16 bits, so larger values
                                // are rejected: "&#128512;" stays literal instead of turning into
                                // a wrong single char.
                                if (charValue > 0xFFFF) {
                                    charValue = -1;
                                }
                            } catch (NumberFormatException e) {
                                charValue = -1;
                            }
                        }
                    } else {
                        // A named body is looked up in the table; an unknown name gives -1.
                        charValue = getEntityCode(entity, codeKey);
                    }
                }
                compared = charValue;
            }

            // An unrecognised reference is rebuilt exactly as it appeared in the input, '&', body
            // and ';'.
            if (compared == -1) {
                writer.write('&');
                writer.write(entity);
                writer.write(';');
                if (key >= 0L && indicator != null) {
                    writer.write(charValue);
                }
            } else {
                // One char is written for the whole reference.
                writer.write(charValue);
            }
            // Moves i onto the ';' so the increment below steps past the reference: for "&#65;x",
            // i goes 0, then 4, then 5 at 'x'.
            if (compared != -1 || key >= 0L) {
                i = indexOfSemi;
            }
            if (key > 0L) {
                if (indicator != null) {
                    writer.write(ch);
                }
                i++;
            }
            // With the flag set, at most one pass of the loop runs.
            if (indicator != null) {
                break;
            }
        }
    }

    /**
     * Shared escaper created and filled at the end of the static initializer, after all the tables
     * it needs exist.
     */
    public static final HtmlEscaper INSTANCE;

    /**
     * Four {name, code} pairs decoded from the string table and registered into INSTANCE.
     */
    private static final String[][] entityPairs;

    /**
     * One more {name, code} pair registered in a second call, using the same key.
     */
    private static final String[][] specialPairs;

    // decrypts an entry of decodedStrings and caches the result
     private static String decodeString(int cipherTable, int cipherTable2, int cipherTable3) {
        // The low 16 bits of the two XORed values and the constant pick the slot; the result must
        // fall in 0 to 10 to index the 11-entry arrays.
        int index = ((cipherTable ^ cipherTable3 ^ 0xffff92e1) & 0xFFFF);
        // Each slot is decoded at most once; later calls with the same index return the cached
        // interned string.
        if (decodedCache[index] == null) {
            // toCharArray works on a copy, so the stored table entry itself is left unchanged.
            char[] initalCharArray = decodedStrings[index].toCharArray();
            // Only the low byte of the first char is used to choose the starting value through the
            // switch below.
            char lfsrInit = (char) initalCharArray[0];

            int lfsr = lfsrInit & 0xFF;
            switch (lfsr) {
            case 0:
                lfsr = 18;
                break;
            case 1:
                lfsr = 6;
                break;
            case 2:
                lfsr = 112;
                break;
            case 3:
                lfsr = 173;
                break;
            case 4:
                lfsr = 83;
                break;
            case 5:
                lfsr = 224;
                break;
            case 6:
                lfsr = 164;
                break;
            case 7:
                lfsr = 236;
                break;
            case 8:
                lfsr = 214;
                break;
            case 9:
                lfsr = 219;
                break;
            case 10:
                lfsr = 44;
                break;
            case 11:
                lfsr = 242;
                break;
            case 12:
                lfsr = 22;
                break;
            case 13:
                lfsr = 43;
                break;
            case 14:
                lfsr = 45;
                break;
            case 15:
                lfsr = 16;
                break;
            case 16:
                lfsr = 12;
                break;
            case 17:
                lfsr = 149;
                break;
            case 18:
                lfsr = 1;
                break;
            case 19:
                lfsr = 208;
                break;
            case 20:
                lfsr = 223;
                break;
            case 21:
                lfsr = 141;
                break;
            case 22:
                lfsr = 231;
                break;
            case 23:
                lfsr = 94;
                break;
            case 24:
                lfsr = 62;
                break;
            case 25:
                lfsr = 25;
                break;
            case 26:
                lfsr = 171;
                break;
            case 27:
                lfsr = 162;
                break;
            case 28:
                lfsr = 198;
                break;
            case 29:
                lfsr = 137;
                break;
            case 30:
                lfsr = 228;
                break;
            case 31:
                lfsr = 92;
                break;
            case 32:
                lfsr = 134;
                break;
            case 33:
                lfsr = 17;
                break;
            case 34:
                lfsr = 26;
                break;
            case 35:
                lfsr = 10;
                break;
            case 36:
                lfsr = 180;
                break;
            case 37:
                lfsr = 4;
                break;
            case 38:
                lfsr = 251;
                break;
            case 39:
                lfsr = 113;
                break;
            case 40:
                lfsr = 225;
                break;
            case 41:
                lfsr = 66;
                break;
            case 42:
                lfsr = 67;
                break;
            case 43:
                lfsr = 138;
                break;
            case 44:
                lfsr = 56;
                break;
            case 45:
                lfsr = 111;
                break;
            case 46:
                lfsr = 165;
                break;
            case 47:
                lfsr = 168;
                break;
            case 48:
                lfsr = 140;
                break;
            case 49:
                lfsr = 46;
                break;
            case 50:
                lfsr = 90;
                break;
            case 51:
                lfsr = 234;
                break;
            case 52:
                lfsr = 206;
                break;
            case 53:
                lfsr = 72;
                break;
            case 54:
                lfsr = 114;
                break;
            case 55:
                lfsr = 145;
                break;
            case 56:
                lfsr = 132;
                break;
            case 57:
                lfsr = 202;
                break;
            case 58:
                lfsr = 98;
                break;
            case 59:
                lfsr = 172;
                break;
            case 60:
                lfsr = 108;
                break;
            case 61:
                lfsr = 240;
                break;
            case 62:
                lfsr = 205;
                break;
            case 63:
                lfsr = 218;
                break;
            case 64:
                lfsr = 255;
                break;
            case 65:
                lfsr = 184;
                break;
            case 66:
                lfsr = 54;
                break;
            case 67:
                lfsr = 85;
                break;
            case 68:
                lfsr = 135;
                break;
            case 69:
                lfsr = 230;
                break;
            case 70:
                lfsr = 81;
                break;
            case 71:
                lfsr = 197;
                break;
            case 72:
                lfsr = 213;
                break;
            case 73:
                lfsr = 163;
                break;
            case 74:
                lfsr = 42;
                break;
            case 75:
                lfsr = 238;
                break;
            case 76:
                lfsr = 220;
                break;
            case 77:
                lfsr = 203;
                break;
            case 78:
                lfsr = 49;
                break;
            case 79:
                lfsr = 250;
                break;
            case 80:
                lfsr = 178;
                break;
            case 81:
                lfsr = 161;
                break;
            case 82:
                lfsr = 215;
                break;
            case 83:
                lfsr = 105;
                break;
            case 84:
                lfsr = 143;
                break;
            case 85:
                lfsr = 91;
                break;
            case 86:
                lfsr = 118;
                break;
            case 87:
                lfsr = 5;
                break;
            case 88:
                lfsr = 73;
                break;
            case 89:
                lfsr = 9;
                break;
            case 90:
                lfsr = 150;
                break;
            case 91:
                lfsr = 133;
                break;
            case 92:
                lfsr = 192;
                break;
            case 93:
                lfsr = 148;
                break;
            case 94:
                lfsr = 64;
                break;
            case 95:
                lfsr = 23;
                break;
            case 96:
                lfsr = 129;
                break;
            case 97:
                lfsr = 136;
                break;
            case 98:
                lfsr = 79;
                break;
            case 99:
                lfsr = 48;
                break;
            case 100:
                lfsr = 226;
                break;
            case 101:
                lfsr = 187;
                break;
            case 102:
                lfsr = 100;
                break;
            case 103:
                lfsr = 34;
                break;
            case 104:
                lfsr = 183;
                break;
            case 105:
                lfsr = 130;
                break;
            case 106:
                lfsr = 196;
                break;
            case 107:
                lfsr = 245;
                break;
            case 108:
                lfsr = 204;
                break;
            case 109:
                lfsr = 229;
                break;
            case 110:
                lfsr = 99;
                break;
            case 111:
                lfsr = 36;
                break;
            case 112:
                lfsr = 68;
                break;
            case 113:
                lfsr = 188;
                break;
            case 114:
                lfsr = 185;
                break;
            case 115:
                lfsr = 200;
                break;
            case 116:
                lfsr = 174;
                break;
            case 117:
                lfsr = 237;
                break;
            case 118:
                lfsr = 166;
                break;
            case 119:
                lfsr = 232;
                break;
            case 120:
                lfsr = 159;
                break;
            case 121:
                lfsr = 115;
                break;
            case 122:
                lfsr = 95;
                break;
            case 123:
                lfsr = 139;
                break;
            case 124:
                lfsr = 151;
                break;
            case 125:
                lfsr = 186;
                break;
            case 126:
                lfsr = 24;
                break;
            case 127:
                lfsr = 249;
                break;
            case 128:
                lfsr = 87;
                break;
            case 129:
                lfsr = 93;
                break;
            case 130:
                lfsr = 77;
                break;
            case 131:
                lfsr = 75;
                break;
            case 132:
                lfsr = 146;
                break;
            case 133:
                lfsr = 7;
                break;
            case 134:
                lfsr = 152;
                break;
            case 135:
                lfsr = 30;
                break;
            case 136:
                lfsr = 157;
                break;
            case 137:
                lfsr = 117;
                break;
            case 138:
                lfsr = 89;
                break;
            case 139:
                lfsr = 182;
                break;
            case 140:
                lfsr = 39;
                break;
            case 141:
                lfsr = 191;
                break;
            case 142:
                lfsr = 101;
                break;
            case 143:
                lfsr = 63;
                break;
            case 144:
                lfsr = 155;
                break;
            case 145:
                lfsr = 71;
                break;
            case 146:
                lfsr = 169;
                break;
            case 147:
                lfsr = 19;
                break;
            case 148:
                lfsr = 127;
                break;
            case 149:
                lfsr = 212;
                break;
            case 150:
                lfsr = 124;
                break;
            case 151:
                lfsr = 38;
                break;
            case 152:
                lfsr = 175;
                break;
            case 153:
                lfsr = 13;
                break;
            case 154:
                lfsr = 254;
                break;
            case 155:
                lfsr = 57;
                break;
            case 156:
                lfsr = 61;
                break;
            case 157:
                lfsr = 84;
                break;
            case 158:
                lfsr = 244;
                break;
            case 159:
                lfsr = 126;
                break;
            case 160:
                lfsr = 156;
                break;
            case 161:
                lfsr = 96;
                break;
            case 162:
                lfsr = 97;
                break;
            case 163:
                lfsr = 69;
                break;
            case 164:
                lfsr = 160;
                break;
            case 165:
                lfsr = 116;
                break;
            case 166:
                lfsr = 20;
                break;
            case 167:
                lfsr = 102;
                break;
            case 168:
                lfsr = 246;
                break;
            case 169:
                lfsr = 167;
                break;
            case 170:
                lfsr = 120;
                break;
            case 171:
                lfsr = 123;
                break;
            case 172:
                lfsr = 227;
                break;
            case 173:
                lfsr = 47;
                break;
            case 174:
                lfsr = 142;
                break;
            case 175:
                lfsr = 125;
                break;
            case 176:
                lfsr = 201;
                break;
            case 177:
                lfsr = 14;
                break;
            case 178:
                lfsr = 104;
                break;
            case 179:
                lfsr = 207;
                break;
            case 180:
                lfsr = 74;
                break;
            case 181:
                lfsr = 121;
                break;
            case 182:
                lfsr = 82;
                break;
            case 183:
                lfsr = 233;
                break;
            case 184:
                lfsr = 106;
                break;
            case 185:
                lfsr = 37;
                break;
            case 186:
                lfsr = 211;
                break;
            case 187:
                lfsr = 248;
                break;
            case 188:
                lfsr = 122;
                break;
            case 189:
                lfsr = 221;
                break;
            case 190:
                lfsr = 40;
                break;
            case 191:
                lfsr = 209;
                break;
            case 192:
                lfsr = 252;
                break;
            case 193:
                lfsr = 31;
                break;
            case 194:
                lfsr = 2;
                break;
            case 195:
                lfsr = 170;
                break;
            case 196:
                lfsr = 58;
                break;
            case 197:
                lfsr = 147;
                break;
            case 198:
                lfsr = 131;
                break;
            case 199:
                lfsr = 179;
                break;
            case 200:
                lfsr = 216;
                break;
            case 201:
                lfsr = 193;
                break;
            case 202:
                lfsr = 144;
                break;
            case 203:
                lfsr = 110;
                break;
            case 204:
                lfsr = 88;
                break;
            case 205:
                lfsr = 107;
                break;
            case 206:
                lfsr = 3;
                break;
            case 207:
                lfsr = 103;
                break;
            case 208:
                lfsr = 176;
                break;
            case 209:
                lfsr = 50;
                break;
            case 210:
                lfsr = 52;
                break;
            case 211:
                lfsr = 199;
                break;
            case 212:
                lfsr = 119;
                break;
            case 213:
                lfsr = 158;
                break;
            case 214:
                lfsr = 241;
                break;
            case 215:
                lfsr = 80;
                break;
            case 216:
                lfsr = 11;
                break;
            case 217:
                lfsr = 222;
                break;
            case 218:
                lfsr = 217;
                break;
            case 219:
                lfsr = 154;
                break;
            case 220:
                lfsr = 181;
                break;
            case 221:
                lfsr = 51;
                break;
            case 222:
                lfsr = 86;
                break;
            case 223:
                lfsr = 194;
                break;
            case 224:
                lfsr = 53;
                break;
            case 225:
                lfsr = 109;
                break;
            case 226:
                lfsr = 190;
                break;
            case 227:
                lfsr = 210;
                break;
            case 228:
                lfsr = 60;
                break;
            case 229:
                lfsr = 41;
                break;
            case 230:
                lfsr = 78;
                break;
            case 231:
                lfsr = 35;
                break;
            case 232:
                lfsr = 55;
                break;
            case 233:
                lfsr = 29;
                break;
            case 234:
                lfsr = 239;
                break;
            case 235:
                lfsr = 59;
                break;
            case 236:
                lfsr = 253;
                break;
            case 237:
                lfsr = 28;
                break;
            case 238:
                lfsr = 21;
                break;
            case 239:
                lfsr = 27;
                break;
            case 240:
                lfsr = 247;
                break;
            case 241:
                lfsr = 128;
                break;
            case 242:
                lfsr = 76;
                break;
            case 243:
                lfsr = 33;
                break;
            case 244:
                lfsr = 8;
                break;
            case 245:
                lfsr = 177;
                break;
            case 246:
                lfsr = 0;
                break;
            case 247:
                lfsr = 243;
                break;
            case 248:
                lfsr = 235;
                break;
            case 249:
                lfsr = 189;
                break;
            case 250:
                lfsr = 153;
                break;
            case 251:
                lfsr = 32;
                break;
            case 252:
                lfsr = 70;
                break;
            case 253:
                lfsr = 15;
                break;
            case 254:
                lfsr = 195;
                break;
            default:
                lfsr = 65;
                break;
            }

            // The switch maps that byte to a value from 0 to 255; byte 255 takes the default
            // branch.
            int seed = lfsr;
            // Low byte of the XORed arguments minus the seed, wrapped into 0 to 255: for a low
            // byte of 0x10 and seed 0x30 the result is -0x20 + 0x100 = 0xE0.
            int loopLFSR1 = ((cipherTable2 ^ cipherTable3) & 0xFF) - seed;

            if (loopLFSR1 < 0)
                loopLFSR1 += 0x100;
            // Same as above, using bits 8 to 15 of the XORed arguments.
            int loopLFSR2 = (((cipherTable2 ^ cipherTable3) & 0xFFFF) >>> 0x8) - seed;

            if (loopLFSR2 < 0)
                loopLFSR2 += 0x100;

            // Even positions use the first running value and odd positions the second. Each value
            // is updated from the char just produced, so the chars must be processed in order from
            // index 0. The first char, which supplied the seed, is transformed as well.
            for (int i = 0; i < initalCharArray.length; i++) {
                if (i % 2 == 0) {
                    // The mask is at most 0xFF, so only the low byte of each char changes.
                    initalCharArray[i] = (char) (initalCharArray[i] ^ loopLFSR1);
                    // rotate right by 3 positions
                    loopLFSR1 = ((loopLFSR1 << 5 | loopLFSR1 >>> 3) ^ initalCharArray[i]) & 0xFF;
                } else {
                    initalCharArray[i] = (char) (initalCharArray[i] ^ loopLFSR2);
                    // rotate right by 3 positions
                    loopLFSR2 = ((loopLFSR2 << 5 | loopLFSR2 >>> 3) ^ initalCharArray[i]) & 0xFF;
                }

            }
            // Interned so repeated uses share a single String instance.
            decodedCache[index] = new String(initalCharArray).intern();
        }

        return decodedCache[index];
    }

    /**
     * Masked source strings, one per slot, filled by the static initializer before any
     * decodeString call.
     */
    private final static String[] decodedStrings;

    /**
     * Lazily filled cache with one slot per entry of decodedStrings; null means the slot has not
     * been decoded yet.
     */
    private final static String[] decodedCache;

    static {
        // Only the low 32 bits of this key, via (int) key, reach the decodeString calls below.
        long key = 101594662159508L;
        // Key handed to both registerEntities calls, which derive their own keys from it again.
        long registerKey = key ^ 0x5a0217987d67L;
        // unpack the masked string table; after each chunk follows a char holding the next chunk's length
        String[] unpacked = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk in the first part; each later length is read from the packed
        // text itself.
        int chunkLength = 2;
        int pos = -1;
        int xorKey = 61;
        boolean lastPart = false;
        while (true) {
            pos++;
            // pos starts at -1 so the increment lands on index 0; after each chunk it lands just
            // past the length char. With chunkLength 2 at pos 0, the length char is at 2 and the
            // next chunk starts at 3.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt;
                // The salt repeats every seven positions, so position 7 uses the same salt as
                // position 0.
                switch (j % 7) {
                    case 0:
                        salt = 83;
                        break;
                    case 1:
                        salt = 14;
                        break;
                    case 2:
                        salt = 70;
                        break;
                    case 3:
                        salt = 63;
                        break;
                    case 4:
                        salt = 21;
                        break;
                    case 5:
                        salt = 28;
                        break;
                    default:
                        salt = 18;
                        break;
                }
                // Each char is XORed with xorKey ^ salt; at position 0 of the first part that is
                // 61 ^ 83 = 110.
                chars[j] = (char) (chars[j] ^ (xorKey ^ salt));
                j++;
            } while (j < chars.length);
            // count runs across both parts, so the second part's chunks follow the first part's in
            // the table.
            unpacked[count++] = new String(chars).intern();
            // If the index after the chunk is still inside the packed text, the char there sets
            // the next chunk's length and the loop reads on.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The second part has been read, so unpacking ends.
            if (lastPart) {
                break;
            }
            // Switches to the second packed part, with its own first chunk length and XOR key.
            packed = "";
            packedLength = "".length();
            chunkLength = 4;
            pos = -1;
            xorKey = 126;
            lastPart = true;
        }
        // Assigned before any decodeString call below, which needs it.
        decodedStrings = unpacked;
        decodedCache = new String[11];

        // Each decodeString call picks a slot from its arguments and the low bits of key; index 0
        // of each pair is the name and index 1 the decimal code that registerEntities parses.
        entityPairs = new String[][] {
            {decodeString(-1505732160 - 844, 1505732160 + 18400, (int) key),
                    decodeString(-1505732160 - 841, 1505732160 + 7322, (int) key)},
            {decodeString(-1505732160 - 842, -1505732160 - 243, (int) key),
                    decodeString(-1505732160 - 847, 1505732160 + 13975, (int) key)},
            {decodeString(-1505732160 - 848, 1505732160 + 12173, (int) key),
                    decodeString(-1505732160 - 845, -1505732160 - 7211, (int) key)},
            {decodeString(-1505732160 - 846, 1505732160 + 16431, (int) key),
                    decodeString(-1505732160 - 835, -1505732160 - 10644, (int) key)}
        };

        // Built the same way as entityPairs but kept as a separate array.
        specialPairs = new String[][] {
            {decodeString(-1505732160 - 836, 1505732160 - 4860, (int) key),
                    decodeString(-1505732160 - 833, -1505732160 - 17233, (int) key)}
        };

        // Created only after both pair arrays are built, so the registrations below have their
        // data.
        INSTANCE = new HtmlEscaper();
        // registerEntities XORs registerKey again before it splits the key for appendRaw.
        INSTANCE.registerEntities(entityPairs, registerKey);
        // Registered after entityPairs, into the same table of INSTANCE.
        INSTANCE.registerEntities(specialPairs, registerKey);
    }
}
