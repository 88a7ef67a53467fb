/*
 * Converts text to and from HTML-style character references. escape replaces each character that
 * has a registered entity name with &name;, and each other character above 0x7f with a decoded
 * prefix, its decimal code point and ';'. unescape turns &name;, &#NNN; and &#xHH; back into
 * characters and leaves references it cannot resolve as written. Name/code pairs live in an
 * EntityRegistry delegate, which the shared INSTANCE fills at class load from two decoded pair
 * tables. The static blocks must run in written order: string table first, then the pair arrays
 * that decrypt it, then INSTANCE.
 */
package com.jetbrains.text.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Holds one registry per instance, while the string tables and pair arrays are static and shared
 * by every instance, including INSTANCE.
 */
class HtmlEscaper {
    /**
     * Every lookup and registration on this object goes through this registry, so escape and
     * unescape only know the names registered on this same instance.
     */
    EntityRegistry delegate = new EntityRegistryImpl();

    /**
     * Assigned in the last static block, after entities and legacyEntities exist, so its registry
     * is already populated once class loading finishes.
     */
    public static final HtmlEscaper INSTANCE;

    /**
     * Rows of two decoded strings: element 0 is an entity name and element 1 is a base-10 integer
     * string that registerAll parses into its code.
     */
    private static final String[][] entities;
    private static final String[][] legacyEntities;
    /**
     * Eleven encoded entries built by the first static block; decrypt reads a slot from here the
     * first time that slot is asked for.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, same length of 11, where a null slot means that entry has
     * not been decoded yet.
     */
    private static final String[] decodedStrings;

    /**
     * Registers rows in array order. Each row must have at least two elements, and element 1 must
     * parse as an int.
     */
    public void registerAll(String[][] names) {
        for (String[] e: names) {
            // Integer.parseInt reads element 1 in base 10, and a NumberFormatException thrown here
            // stops registration partway, leaving earlier rows registered.
            register(e[0], Integer.parseInt(e[1]));
        }
    }

    /**
     * Adds one name/code pair to the delegate; what happens on a repeated name or code is decided
     * by the registry implementation.
     */
    public void register(String name, int code) {
        delegate.register(name, code);
    }

    /**
     * escapeTo passes a char here, widened to int, and treats a null result as no registered name.
     */
    public String lookupName(int code) {
        return delegate.lookupName(code);
    }

    /**
     * unescapeTo treats a result of -1 as an unknown name and writes the reference back unchanged.
     */
    public int lookupCode (String name) {
        return delegate.lookupCode(name);
    }

    /**
     * Escapes the whole string into a fresh buffer; the key argument only feeds the decoding of
     * the prefix that escapeTo writes for characters above 0x7f.
     */
    public String escape(String str, final long key) {
        // Pre-sizes the buffer about 10 percent above the input length, since each escaped
        // character grows into several output characters.
        final var writer = createWriter(str);

        try {
            // The key is mixed with a fixed constant before use, and escapeTo later narrows it to
            // int, so only the low 32 bits of the result affect decoding.
            escapeTo(key ^ 0x24d3238af4bL, writer, str);
        } catch (IOException ignored) {}

        // StringWriter's write methods do not throw IOException, so the empty catch above only
        // satisfies the checked signature of escapeTo and the buffer always holds the full output
        // here.
        return writer.toString();
    }

    /**
     * Walks the string one UTF-16 unit at a time. A registered name wins over numeric form, so a
     * non-ASCII character with a name is written as &name;, and ASCII characters without a name
     * are copied unchanged.
     */
    public void escapeTo(final long key, Writer writer, String str) throws IOException {
        for (int i = 0, N = str.length(); i < N; i++) {
            final char ch = str.charAt(i);
            // The char is widened to int for the lookup, so a name registered under a code above
            // 0xFFFF can never match here.
            final var entity = lookupName(ch);

            // For example, if '<' is registered under some name, that name is written between '&'
            // and ';' and the loop moves to the next char.
            if (entity != null) {
                writer.write('&');
                writer.write(entity);
                writer.write(';');
                continue;
            }

            // Anything beyond 7-bit ASCII with no registered name gets a numeric reference, so the
            // output is ASCII apart from entity names as registered.
            if (ch > 0x7f) {
                // codePointAt joins a high surrogate with the following low surrogate into one
                // value; a lone surrogate comes back as its own char value.
                final int codePoint = str.codePointAt(i);
                // The two int arguments are fixed expressions that decrypt combines with the
                // narrowed key to choose a table slot and derive its XOR keys; the decoded string
                // is cached after the first call.
                writer.write(decrypt(-713938290 - -(char) -31768, 713938290 - (char) -23217, (int) key));
                // Code point written in decimal; for example, U+00E9 becomes 233 and U+1F600
                // becomes 128512.
                writer.write(Integer.toString(codePoint, 10));
                writer.write(';');
                // Skips the low surrogate of a pair already consumed by codePointAt: charCount is
                // 2 for 128512, so i advances one extra, and for a BMP char it adds 0.
                i += Character.charCount(codePoint) - 1;
                continue;
            }

            // Writer.write(int) writes the char itself, not its number.
            writer.write(ch);
        }
    }

    /**
     * Reverses escapeTo for named references and decimal or hex numeric ones, but only for values
     * up to 0xFFFF, so a supplementary code point written by escape stays as its text form.
     */
    public String unescape(String str) {
        // The position of the first '&' is reused as the start of the scan, so text before it is
        // copied in one block.
        int i = str.indexOf('&');
        if (i < 0) {
            // With no '&' the same instance is returned and no buffer is allocated.
            return str;
        }

        // The unescaped text is never longer than the input, so the 110 percent capacity is always
        // enough.
        final var writer = createWriter(str);

        try {
            // As in escape, StringWriter writes cannot throw, so the swallowed exception never
            // drops output.
            unescapeTo(writer, str, i);
        } catch (IOException ignored) {}

        return writer.toString();
    }

    /**
     * Capacity is the length plus a tenth of it, truncated: a 20-char input gives 22, a 5-char
     * input gives 5, and an empty input gives 0.
     */
    private StringWriter createWriter(String str) {
        final double percent10 = 0.1;
        // The double product is truncated toward zero by the int cast, so lengths below 10 get no
        // extra room.
        final int times = (int) (str.length() + str.length() * percent10);
        return new StringWriter(times);
    }

    /**
     * Precondition: i is the index of the first '&' in str. Text from that point is scanned one
     * char at a time, and each resolved reference is replaced by a single char.
     */
    private void unescapeTo(Writer w, String str, int i) throws IOException {
        // Copies the plain prefix before the first '&' unchanged.
        w.write(str, 0, i);

        // The loop variable is also advanced inside the body when a reference is consumed, so the
        // ++i here then steps past its ';'.
        for (int N = str.length(); i < N; ++i) {
            final char c = str.charAt(i);

            // Each '&' starts a candidate reference that ends at the next ';'; all other chars
            // fall through to the plain copy at the bottom.
            if (c == '&') {
                final int from = i + 1;
                // The search starts after the '&', so a ';' right after it yields an empty entity
                // name.
                final int j = str.indexOf(';', from);
                // Finds the next '&' so that a reference cannot span another '&'.
                final int k = str.indexOf('&', i + 1);

                // No ';' anywhere later: the '&' is written as a literal and the rest of the text
                // is copied char by char.
                if (j == -1) {
                    w.write(c);
                    continue;
                }

                // For "&a&lt;" the second '&' comes before the ';', so the first '&' is written as
                // a literal and scanning resumes at 'a', giving "&a" followed by the decoded lt
                // entry.
                if (k != -1 && k < j) {
                    w.write(c);
                    continue;
                }

                // Text strictly between '&' and ';', so "&#65;" yields "#65".
                final String entity = str.substring(from, j);
                int code = -1;

                final int length = entity.length();
                // A leading '#' marks a numeric reference; any other non-empty text is looked up
                // as a name.
                if (length > 0 && entity.charAt(0) == '#') {
                    try {
                        // "#x41" and "#X41" parse "41" in base 16 to 65; "#65" parses "65" in base
                        // 10, also 65.
                        if (length > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')) {
                            code = Integer.parseInt(entity.substring(2), 16);
                        } else {
                            code = Integer.parseInt(entity.substring(1), 10);
                        }

                        // Values above the BMP are rejected, since Writer.write(int) can emit only
                        // one UTF-16 unit; "&#128512;" is therefore written back as is.
                        if (code > 0xFFFF) {
                            code = -1;
                        }
                    } catch (NumberFormatException ignored) {
                        code = -1;
                    }
                } else if (length > 0) {
                    code = lookupCode(entity);
                }

                // Rebuilding '&', the entity text and ';' reproduces the original reference
                // exactly.
                if (code == -1) {
                    w.write('&');
                    w.write(entity);
                    w.write(';');
                } else {
                    // Writer.write(int) writes the value as one char, so a code of 65 emits 'A'.
                    w.write(code);
                }

                // Jumps to the ';' so the loop's ++i resumes right after the consumed reference.
                i = j;
                continue;
            }

            // Ordinary text, including a ';' that closes no reference, is copied unchanged.
            w.write(c);
        }
    }

    // decodes an entry of the packed string table once and caches it
    private static String decrypt(int encrypted, int mutator, int key) {
        // The slot index is the low 16 bits of the three values XORed together, so the caller's
        // constants must combine with the key to land inside 0..10.
        int index = (encrypted ^ key ^ 0xffffb9ad) & 0xffff;
        // Each slot is decoded at most once while it stays cached; later calls return the interned
        // string from decodedStrings.
        if (decodedStrings[index] == null) {
            // A copy of the encoded chars is decoded in place, leaving encodedStrings unchanged.
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first encoded char, always in 0..255, picks a starting offset
            // from this table. Cases 0 to 254 are listed, so the default arm is reached only for
            // 255.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> {
                    yield 16;
                }
                case 1 -> {
                    yield 33;
                }
                case 2 -> {
                    yield 196;
                }
                case 3 -> {
                    yield 192;
                }
                case 4 -> {
                    yield 42;
                }
                case 5 -> {
                    yield 93;
                }
                case 6 -> {
                    yield 220;
                }
                case 7 -> {
                    yield 173;
                }
                case 8 -> {
                    yield 7;
                }
                case 9 -> {
                    yield 94;
                }
                case 10 -> {
                    yield 22;
                }
                case 11 -> {
                    yield 155;
                }
                case 12 -> {
                    yield 249;
                }
                case 13 -> {
                    yield 224;
                }
                case 14 -> {
                    yield 223;
                }
                case 15 -> {
                    yield 117;
                }
                case 16 -> {
                    yield 123;
                }
                case 17 -> {
                    yield 58;
                }
                case 18 -> {
                    yield 41;
                }
                case 19 -> {
                    yield 152;
                }
                case 20 -> {
                    yield 79;
                }
                case 21 -> {
                    yield 175;
                }
                case 22 -> {
                    yield 244;
                }
                case 23 -> {
                    yield 50;
                }
                case 24 -> {
                    yield 3;
                }
                case 25 -> {
                    yield 52;
                }
                case 26 -> {
                    yield 14;
                }
                case 27 -> {
                    yield 88;
                }
                case 28 -> {
                    yield 35;
                }
                case 29 -> {
                    yield 206;
                }
                case 30 -> {
                    yield 143;
                }
                case 31 -> {
                    yield 120;
                }
                case 32 -> {
                    yield 95;
                }
                case 33 -> {
                    yield 68;
                }
                case 34 -> {
                    yield 227;
                }
                case 35 -> {
                    yield 231;
                }
                case 36 -> {
                    yield 112;
                }
                case 37 -> {
                    yield 195;
                }
                case 38 -> {
                    yield 138;
                }
                case 39 -> {
                    yield 255;
                }
                case 40 -> {
                    yield 146;
                }
                case 41 -> {
                    yield 122;
                }
                case 42 -> {
                    yield 166;
                }
                case 43 -> {
                    yield 214;
                }
                case 44 -> {
                    yield 216;
                }
                case 45 -> {
                    yield 169;
                }
                case 46 -> {
                    yield 25;
                }
                case 47 -> {
                    yield 38;
                }
                case 48 -> {
                    yield 57;
                }
                case 49 -> {
                    yield 131;
                }
                case 50 -> {
                    yield 83;
                }
                case 51 -> {
                    yield 219;
                }
                case 52 -> {
                    yield 188;
                }
                case 53 -> {
                    yield 130;
                }
                case 54 -> {
                    yield 132;
                }
                case 55 -> {
                    yield 46;
                }
                case 56 -> {
                    yield 182;
                }
                case 57 -> {
                    yield 137;
                }
                case 58 -> {
                    yield 250;
                }
                case 59 -> {
                    yield 18;
                }
                case 60 -> {
                    yield 53;
                }
                case 61 -> {
                    yield 181;
                }
                case 62 -> {
                    yield 229;
                }
                case 63 -> {
                    yield 77;
                }
                case 64 -> {
                    yield 44;
                }
                case 65 -> {
                    yield 100;
                }
                case 66 -> {
                    yield 15;
                }
                case 67 -> {
                    yield 161;
                }
                case 68 -> {
                    yield 0;
                }
                case 69 -> {
                    yield 86;
                }
                case 70 -> {
                    yield 37;
                }
                case 71 -> {
                    yield 154;
                }
                case 72 -> {
                    yield 149;
                }
                case 73 -> {
                    yield 235;
                }
                case 74 -> {
                    yield 205;
                }
                case 75 -> {
                    yield 183;
                }
                case 76 -> {
                    yield 153;
                }
                case 77 -> {
                    yield 238;
                }
                case 78 -> {
                    yield 63;
                }
                case 79 -> {
                    yield 69;
                }
                case 80 -> {
                    yield 21;
                }
                case 81 -> {
                    yield 134;
                }
                case 82 -> {
                    yield 247;
                }
                case 83 -> {
                    yield 89;
                }
                case 84 -> {
                    yield 242;
                }
                case 85 -> {
                    yield 75;
                }
                case 86 -> {
                    yield 167;
                }
                case 87 -> {
                    yield 20;
                }
                case 88 -> {
                    yield 215;
                }
                case 89 -> {
                    yield 226;
                }
                case 90 -> {
                    yield 26;
                }
                case 91 -> {
                    yield 51;
                }
                case 92 -> {
                    yield 64;
                }
                case 93 -> {
                    yield 49;
                }
                case 94 -> {
                    yield 116;
                }
                case 95 -> {
                    yield 218;
                }
                case 96 -> {
                    yield 113;
                }
                case 97 -> {
                    yield 84;
                }
                case 98 -> {
                    yield 40;
                }
                case 99 -> {
                    yield 2;
                }
                case 100 -> {
                    yield 204;
                }
                case 101 -> {
                    yield 92;
                }
                case 102 -> {
                    yield 110;
                }
                case 103 -> {
                    yield 17;
                }
                case 104 -> {
                    yield 178;
                }
                case 105 -> {
                    yield 19;
                }
                case 106 -> {
                    yield 168;
                }
                case 107 -> {
                    yield 240;
                }
                case 108 -> {
                    yield 177;
                }
                case 109 -> {
                    yield 65;
                }
                case 110 -> {
                    yield 12;
                }
                case 111 -> {
                    yield 157;
                }
                case 112 -> {
                    yield 91;
                }
                case 113 -> {
                    yield 125;
                }
                case 114 -> {
                    yield 225;
                }
                case 115 -> {
                    yield 172;
                }
                case 116 -> {
                    yield 28;
                }
                case 117 -> {
                    yield 73;
                }
                case 118 -> {
                    yield 186;
                }
                case 119 -> {
                    yield 87;
                }
                case 120 -> {
                    yield 163;
                }
                case 121 -> {
                    yield 254;
                }
                case 122 -> {
                    yield 32;
                }
                case 123 -> {
                    yield 118;
                }
                case 124 -> {
                    yield 119;
                }
                case 125 -> {
                    yield 74;
                }
                case 126 -> {
                    yield 6;
                }
                case 127 -> {
                    yield 85;
                }
                case 128 -> {
                    yield 241;
                }
                case 129 -> {
                    yield 31;
                }
                case 130 -> {
                    yield 13;
                }
                case 131 -> {
                    yield 104;
                }
                case 132 -> {
                    yield 78;
                }
                case 133 -> {
                    yield 10;
                }
                case 134 -> {
                    yield 124;
                }
                case 135 -> {
                    yield 234;
                }
                case 136 -> {
                    yield 212;
                }
                case 137 -> {
                    yield 99;
                }
                case 138 -> {
                    yield 187;
                }
                case 139 -> {
                    yield 179;
                }
                case 140 -> {
                    yield 209;
                }
                case 141 -> {
                    yield 61;
                }
                case 142 -> {
                    yield 55;
                }
                case 143 -> {
                    yield 54;
                }
                case 144 -> {
                    yield 127;
                }
                case 145 -> {
                    yield 121;
                }
                case 146 -> {
                    yield 67;
                }
                case 147 -> {
                    yield 23;
                }
                case 148 -> {
                    yield 199;
                }
                case 149 -> {
                    yield 193;
                }
                case 150 -> {
                    yield 176;
                }
                case 151 -> {
                    yield 11;
                }
                case 152 -> {
                    yield 48;
                }
                case 153 -> {
                    yield 165;
                }
                case 154 -> {
                    yield 150;
                }
                case 155 -> {
                    yield 213;
                }
                case 156 -> {
                    yield 71;
                }
                case 157 -> {
                    yield 147;
                }
                case 158 -> {
                    yield 221;
                }
                case 159 -> {
                    yield 133;
                }
                case 160 -> {
                    yield 217;
                }
                case 161 -> {
                    yield 136;
                }
                case 162 -> {
                    yield 230;
                }
                case 163 -> {
                    yield 60;
                }
                case 164 -> {
                    yield 248;
                }
                case 165 -> {
                    yield 102;
                }
                case 166 -> {
                    yield 207;
                }
                case 167 -> {
                    yield 36;
                }
                case 168 -> {
                    yield 43;
                }
                case 169 -> {
                    yield 105;
                }
                case 170 -> {
                    yield 160;
                }
                case 171 -> {
                    yield 81;
                }
                case 172 -> {
                    yield 80;
                }
                case 173 -> {
                    yield 8;
                }
                case 174 -> {
                    yield 253;
                }
                case 175 -> {
                    yield 237;
                }
                case 176 -> {
                    yield 201;
                }
                case 177 -> {
                    yield 98;
                }
                case 178 -> {
                    yield 198;
                }
                case 179 -> {
                    yield 190;
                }
                case 180 -> {
                    yield 202;
                }
                case 181 -> {
                    yield 82;
                }
                case 182 -> {
                    yield 184;
                }
                case 183 -> {
                    yield 222;
                }
                case 184 -> {
                    yield 141;
                }
                case 185 -> {
                    yield 108;
                }
                case 186 -> {
                    yield 101;
                }
                case 187 -> {
                    yield 145;
                }
                case 188 -> {
                    yield 126;
                }
                case 189 -> {
                    yield 203;
                }
                case 190 -> {
                    yield 189;
                }
                case 191 -> {
                    yield 180;
                }
                case 192 -> {
                    yield 29;
                }
                case 193 -> {
                    yield 252;
                }
                case 194 -> {
                    yield 170;
                }
                case 195 -> {
                    yield 97;
                }
                case 196 -> {
                    yield 158;
                }
                case 197 -> {
                    yield 139;
                }
                case 198 -> {
                    yield 140;
                }
                case 199 -> {
                    yield 228;
                }
                case 200 -> {
                    yield 4;
                }
                case 201 -> {
                    yield 66;
                }
                case 202 -> {
                    yield 135;
                }
                case 203 -> {
                    yield 9;
                }
                case 204 -> {
                    yield 191;
                }
                case 205 -> {
                    yield 90;
                }
                case 206 -> {
                    yield 5;
                }
                case 207 -> {
                    yield 236;
                }
                case 208 -> {
                    yield 34;
                }
                case 209 -> {
                    yield 128;
                }
                case 210 -> {
                    yield 233;
                }
                case 211 -> {
                    yield 115;
                }
                case 212 -> {
                    yield 239;
                }
                case 213 -> {
                    yield 56;
                }
                case 214 -> {
                    yield 232;
                }
                case 215 -> {
                    yield 45;
                }
                case 216 -> {
                    yield 162;
                }
                case 217 -> {
                    yield 171;
                }
                case 218 -> {
                    yield 151;
                }
                case 219 -> {
                    yield 72;
                }
                case 220 -> {
                    yield 251;
                }
                case 221 -> {
                    yield 246;
                }
                case 222 -> {
                    yield 27;
                }
                case 223 -> {
                    yield 30;
                }
                case 224 -> {
                    yield 194;
                }
                case 225 -> {
                    yield 24;
                }
                case 226 -> {
                    yield 185;
                }
                case 227 -> {
                    yield 107;
                }
                case 228 -> {
                    yield 159;
                }
                case 229 -> {
                    yield 103;
                }
                case 230 -> {
                    yield 96;
                }
                case 231 -> {
                    yield 210;
                }
                case 232 -> {
                    yield 1;
                }
                case 233 -> {
                    yield 144;
                }
                case 234 -> {
                    yield 59;
                }
                case 235 -> {
                    yield 174;
                }
                case 236 -> {
                    yield 245;
                }
                case 237 -> {
                    yield 47;
                }
                case 238 -> {
                    yield 76;
                }
                case 239 -> {
                    yield 208;
                }
                case 240 -> {
                    yield 62;
                }
                case 241 -> {
                    yield 142;
                }
                case 242 -> {
                    yield 200;
                }
                case 243 -> {
                    yield 129;
                }
                case 244 -> {
                    yield 211;
                }
                case 245 -> {
                    yield 111;
                }
                case 246 -> {
                    yield 164;
                }
                case 247 -> {
                    yield 243;
                }
                case 248 -> {
                    yield 106;
                }
                case 249 -> {
                    yield 70;
                }
                case 250 -> {
                    yield 39;
                }
                case 251 -> {
                    yield 109;
                }
                case 252 -> {
                    yield 156;
                }
                case 253 -> {
                    yield 114;
                }
                case 254 -> {
                    yield 197;
                }
                // Reached only when the low byte is 255, since every other value in range has its
                // own case.
                default -> {
                    yield 148;
                }
            };

            int k1 = shift;
            int k2 = shift;
            // The caller's mutator and key together supply two bytes, which are reduced by the
            // chosen offset to seed the two alternating XOR keys.
            int i = mutator ^ key;
            // Subtraction modulo 256: for a low byte of 10 and an offset of 16, k1 is -6,
            // corrected below to 250.
            k1 = ((i & 0xFF) - k1);
            if (k1 < 0) {
                k1 += 256;
            }

            // Same as k1 but taken from bits 8 to 15; a second byte of 200 with an offset of 16
            // gives 184, which needs no correction.
            k2 = ((i & 0xFFFF) >>> 8) - k2;
            if (k2 < 0) {
                k2 += 256;
            }

            // Even positions use k1 and odd positions k2, so the two key streams advance
            // independently, starting with the first char itself.
            for (i = 0; i < chars.length; ++i) {
                // After each char is decoded, its key is rotated right by 3 within 8 bits and
                // mixed with the decoded char, so every output char depends on all earlier chars
                // of the same parity.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ k1);
                    // For k1 = 250, (250 >>> 3) | (250 << 5) is 8031, and masking gives 95, a
                    // right rotation by three bits, before the decoded char is also XORed in.
                    k1 = (k1 >>> 3 | k1 << 5) ^ chars[i];
                    k1 &= 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ k2);
                    k2 = (k2 >>> 3 | k2 << 5) ^ chars[i];
                    k2 &= 0xFF;
                }

            }

            // Interning lets equal decoded strings share one instance across slots and callers.
            decodedStrings[index] = new String(chars).intern();
        }
        // Returns the cached entry whether it was just decoded or filled by an earlier call.
        return decodedStrings[index];
    }

    static {
        // two packed sections; each chunk is followed by the length of the next one
        String[] table = new String[11];
        // Next free slot in table; each decoded chunk fills one slot in order.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 2;
        int pos = -1;
        int salt = 75;
        boolean lastSection = false;
        // Runs until the second section is exhausted; each pass extracts one chunk, and the read
        // position then points at the following length char.
        while (true) {
            pos++;
            // pos was pre-incremented past the length char, so this reads exactly chunkLength
            // chars starting just after it.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // The mask cycles through seven values by position in the chunk, and each is XORed
                // with the section's salt.
                int mask = switch (j % 7) {
                    case 0 -> 68;
                    case 1 -> 13;
                    case 2 -> 127;
                    case 3 -> 62;
                    case 4 -> 38;
                    case 5 -> 41;
                    default -> 125;
                };
                // The XOR with salt and mask is applied to every char of the chunk; the do-while
                // assumes the chunk holds at least one char.
                chars[j] = (char) (chars[j] ^ (salt ^ mask));
                j++;
            } while (j < chars.length);
            // Stored interned, in the same order as the chunks appear in the packed text.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // A further char means another chunk follows, and that char's value is the next
            // chunk's length.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The end of the second section ends the loop; the end of the first section instead
            // switches to the second.
            if (lastSection) {
                break;
            }
            // Resets every cursor for the second section, which starts with a chunk of 4 chars and
            // uses a different salt.
            packed = "";
            packedLength = "".length();
            chunkLength = 4;
            pos = -1;
            salt = 4;
            lastSection = true;
        }
        // Published only after both sections are unpacked, so decrypt sees the complete table.
        encodedStrings = table;
        // Sized to match the table's 11 slots, with every slot null until decrypt first fills it.
        decodedStrings = new String[11];
    }
   static {
       // Every decrypt call in this block passes this value narrowed to int, so only its low 32
       // bits act as the key.
       long timestamp = 21628142571201L;
       // Each row's two strings are decoded here at class load; the second must be decimal digits,
       // because registerAll parses it with Integer.parseInt.
       entities = new String[][]{
            {decrypt(1312797120 - (char) -17837, -1312797120 - -(char) -1955, (int) timestamp), decrypt(1312797120 - (char) -17838, 1312666050 + (char) -10369, (int) timestamp)},
            {decrypt(1312797120 - (char) -17839, 1312666050 + (char) -9915, (int) timestamp), decrypt(1312797120 - (char) -17832, 1312797120 - (char) -12424, (int) timestamp)},
            {decrypt(1312797120 - (char) -17833, 1312666050 + (char) -11735, (int) timestamp), decrypt(1312797120 - (char) -17834, 1312797120 - (char) -97, (int) timestamp)},
            {decrypt(1312797120 - (char) -17835, -1312797120 - -(char) -15468, (int) timestamp), decrypt(1312797120 - (char) -17828, 1312666050 + (char) -11714, (int) timestamp)}
        };

        // Built from one more pair of decoded strings and registered after entities, through the
        // same registerAll path.
        legacyEntities = new String[][]{
            {decrypt(1312797120 - (char) -17829, -1312797120 - -(char) -14464, (int) timestamp), decrypt(1312797120 - (char) -17830, -1312797120 - -(char) -12403, (int) timestamp)}
        };
    }
    static {
        // Runs after the blocks above, so decrypt, entities and legacyEntities are all ready when
        // this instance registers its pairs.
        INSTANCE = new HtmlEscaper();

        // Registers entities first and legacyEntities second; if a name or code repeats, the
        // registry implementation decides which pair is kept.
        INSTANCE.registerAll(entities);
        INSTANCE.registerAll(legacyEntities);
    }
}
