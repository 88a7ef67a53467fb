/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser. At each object,
 * array and scalar value it calls a visitor, which decides whether to descend, and the visitor
 * comes back holding whatever it collected. The public extract methods build a selector visitor
 * from key codecs, run filter, and read the selector's result afterwards; filter owns the parser
 * and closes it. The walk is recursive: walkObject, walkArray and walkValue each expect their
 * opening token to be current and leave the parser on the token after what they consumed, while
 * walkFields stops on the closing token for walkObject to check. Failure messages start with an
 * entry from a small masked string table that the static initializer unpacks and decodeString
 * unmasks on first use.
 */
package com.app.vfs.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;

/**
 * Static-only helper; every entry point goes through filter, so any change to the walk affects all
 * extract variants at once.
 */
@ApiStatus.Internal
public final class CipherHelper {

    /**
     * Runs the field selector with a null target field, so the result depends only on how
     * FieldSelector handles a null target under the given root key.
     */
    public static Object extract(byte[] data, KeyCodec rootKey)
            throws Throwable {
        return extractField(data, rootKey, null);
    }

    /**
     * Builds a FieldSelector for one field under rootKey, walks data with it, then reads its value
     * field. If a mismatch stops the walk early, the value is whatever the selector had recorded
     * up to that point; parse failures propagate to the caller instead.
     */
    public static Object extractField(byte[] data, KeyCodec rootKey, String targetField)
            throws Throwable {
        FieldSelector selector = new FieldSelector(targetField, rootKey);
        FieldSelector result = filter(data, selector);
        return result.value;
    }

    /**
     * Same pattern as extractField, but with a MultiSelector over several field codecs; the
     * varargs array is handed to the selector, and the result comes from its value() method after
     * the walk.
     */
    public static Object extractAll(byte[] data, KeyCodec rootKey, KeyCodec... fields)
            throws Throwable {
        MultiSelector selector = new MultiSelector(fields, rootKey);
        MultiSelector result = filter(data, selector);
        return result.value();
    }

    /**
     * Parses data and drives visitor over it, returning the same instance so callers read results
     * from it. Empty input walks nothing, and the top-level value must be an object or the walk
     * fails with a token message. A MismatchException raised during the walk ends processing
     * quietly and still returns the visitor, while every other exception reaches the caller.
     */
    public static <T extends JsonVisitor> T filter(byte[] data, T visitor)
            throws Throwable {
        // A new factory and parser per call, so no parser state is shared between calls.
        JsonFactory factory = new JsonFactory();
        try {
            JsonParser parser = factory.createParser(data);
            try {
                // nextToken returns null when the input holds no tokens at all; the visitor then
                // gets no callback.
                if (parser.nextToken() != null) {
                    walkObject(null, parser, visitor);
                }
            } catch (Throwable thrown) {
                try {
                    parser.close();
                } catch (Throwable suppressed) {
                    thrown.addSuppressed(suppressed);
                }
                throw thrown;
            }
            // Close on the normal path, reached only after the root object was consumed without
            // error.
            parser.close();
        } catch (MismatchException e) {
        }
        // Reached after a full walk or after a mismatch stopped it; in the mismatch case the inner
        // handler already closed the parser.
        return visitor;
    }

    /**
     * Handles one object whose START_OBJECT is the current token; lastKey is its field name, or
     * null for the root and for array elements. If the visitor declines the object, skipChildren
     * jumps to the matching END_OBJECT without callbacks for its contents; otherwise the fields
     * are walked. acceptObjectEnd can then veto, which aborts the whole walk; on success the
     * parser moves past END_OBJECT.
     */
    private static void walkObject(String lastKey, JsonParser parser, JsonVisitor visitor) throws IOException {
        JsonToken token = parser.currentToken();
        // failOnToken always throws, so nothing below runs for a non-object token.
        if (token != JsonToken.START_OBJECT) {
            failOnToken(token);
            return;
        }
        if (!visitor.acceptObject(lastKey)) {
            parser.skipChildren();
        } else {
            // Steps from START_OBJECT onto the first FIELD_NAME, or straight onto END_OBJECT for
            // an empty object, which is the position walkFields expects.
            parser.nextToken();
            walkFields(parser, visitor);
        }
        // Both branches meet here expecting END_OBJECT to be current, since skipChildren stops on
        // it and walkFields returns on a closing token.
        token = parser.currentToken();
        if (token != JsonToken.END_OBJECT) {
            failOnToken(token);
        } else if (!visitor.acceptObjectEnd(lastKey)) {
            throw new MismatchException();
        } else {
            parser.nextToken();
        }
    }

    /**
     * Consumes name/value pairs until a closing token is current, and leaves that token for
     * walkObject to check. Each pass reads the name, moves onto the value and lets walkValue
     * advance past it, so the next pass sees another FIELD_NAME or the end. Example: for
     * {"a":1,"b":[2]} it calls walkValue with "a" on 1, then with "b" on START_ARRAY, then stops
     * at END_OBJECT.
     */
    private static void walkFields(JsonParser parser, JsonVisitor visitor) throws IOException {
        while (true) {
            JsonToken token = parser.currentToken();
            if (token == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                // The name is captured before advancing, while the parser still sits on the
                // FIELD_NAME token.
                parser.nextToken();
                walkValue(fieldName, parser, visitor);
                continue;
            } else if (token != JsonToken.END_OBJECT && token != JsonToken.END_ARRAY) {
                // Any token other than a name or a closing token ends the walk here with a thrown
                // failure.
                failOnToken(token);
            } else {
                return;
            }
        }
    }

    /**
     * Dispatches on the current token: scalars go straight to the visitor, while objects and
     * arrays recurse. lastKey is the enclosing field name, or null inside an array. Any other
     * token type produces a failure whose message ends with the token's name.
     */
    private static void walkValue(String lastKey, JsonParser parser, JsonVisitor visitor) throws IOException {
        // The int cast keeps the seed's low 32 bits, which become decodeString's mix argument.
        long seed = 92636822622065L;
        JsonToken token = parser.currentToken();
        // isScalarValue covers strings, numbers, booleans and null, and getText passes each in its
        // textual form; for example, JSON true arrives as "true" and JSON null as "null".
        if (token.isScalarValue()) {
            // A false answer aborts the whole walk, not just this value; filter catches the
            // MismatchException and returns the visitor.
            if (!visitor.acceptValue(lastKey, parser.getText())) {
                throw new MismatchException();
            }
            // Advances past the scalar so the caller sees the next FIELD_NAME, array element or
            // closing token.
            parser.nextToken();
            return;
        }
        if (token == JsonToken.START_OBJECT) {
            walkObject(lastKey, parser, visitor);
            return;
        }
        if (token == JsonToken.START_ARRAY) {
            walkArray(lastKey, parser, visitor);
            return;
        }
        String tokenName = token.name();
        // decodeString selects and unmasks a table entry from its three arithmetic arguments; fail
        // then always throws, so the method never returns normally from here.
        fail(decodeString(-1326952680 + -(char) -30730, 1326952680 + 30300, (int) seed) + tokenName);
    }

    /**
     * Mirror of walkObject for arrays: if enterArray declines, skipChildren jumps to the matching
     * END_ARRAY; otherwise each element goes through walkValue with a null key, since elements
     * have no field name. exitArray can veto once the closing token is reached, aborting the walk;
     * otherwise the parser moves past END_ARRAY.
     */
    private static void walkArray(String lastKey, JsonParser parser, JsonVisitor visitor) throws IOException {
        JsonToken token = parser.currentToken();
        if (token != JsonToken.START_ARRAY) {
            failOnToken(token);
            return;
        }
        if (!visitor.enterArray(lastKey)) {
            parser.skipChildren();
        } else {
            parser.nextToken();
            // Each walkValue call advances past one element, so the loop ends once END_ARRAY is
            // current. Example: [1,{"x":2}] gives acceptValue(null, "1"), then walkObject(null,
            // ...) for the nested object.
            while (true) {
                token = parser.currentToken();
                if (token == JsonToken.END_ARRAY) {
                    break;
                }
                walkValue(null, parser, visitor);
            }
        }
        // Both branches expect END_ARRAY to be current here: skipChildren stops on it, and the
        // element loop breaks on it.
        token = parser.currentToken();
        if (token != JsonToken.END_ARRAY) {
            failOnToken(token);
        } else if (!visitor.exitArray(lastKey)) {
            throw new MismatchException();
        } else {
            parser.nextToken();
        }
    }

    /**
     * Reports an unexpected token with a message made of a decoded table entry followed by the
     * token's name; it always throws.
     */
    private static void failOnToken(JsonToken token) throws IOException {
        long seed = 113594668694884L;
        String tokenName = token.name();
        fail(decodeString(1373613600 + (char) -30954, -1373613600 + -(char) -28881, (int) seed) + tokenName);
    }

    /**
     * Always throws FilterException; the void signature lets callers use it as a statement, so
     * code after a call never runs.
     */
    private static void fail(String message) throws IOException {
        throw new FilterException(message);
    }

    private static Throwable passThrough(Throwable t) {
        return t;
    }

    // Unpacks the encoded string table: length-prefixed chunks, each XOR-masked.
    static {
        // Two slots, matching usedStrings; decodeString indexes both arrays with the same slot.
        String[] _decoded = new String[2];
        int _off = 0;
        String _packed = "";
        int _len = ""
                .length();
        // Length of the first chunk, 17 characters; later lengths are read from the packed string
        // itself.
        char _limit = '\u0011';
        // _pos starts at -1 because the loop increments it before each substring. After a chunk,
        // _pos += _limit lands on the next length character, and the next increment steps over it.
        // With the first length of 17, the first chunk spans indices 0 to 16, a length character
        // would sit at 17, and the next chunk would start at 18.
        int _pos = -1;
        while (true) {
            _pos++;
            char[] _buf = _packed.substring(_pos, _pos + _limit).toCharArray();
            int _i = 0;
            do {
                int _key;
                // Each character's mask is 104 XORed with one of seven keys, chosen by the
                // character's index within its chunk modulo 7; the index restarts at zero for
                // every chunk.
                switch (_i % 7) {
                    case 0:
                        _key = 83;
                        break;
                    case 1:
                        _key = 45;
                        break;
                    case 2:
                        _key = 42;
                        break;
                    case 3:
                        _key = 48;
                        break;
                    case 4:
                        _key = 58;
                        break;
                    case 5:
                        _key = 67;
                        break;
                    default:
                        _key = 27;
                        break;
                }
                _buf[_i] = (char) (_buf[_i] ^ (104 ^ _key));
                _i++;
            } while (_i < _buf.length);
            // Chunks fill _decoded in order, so the packed string can hold at most two chunks.
            _decoded[_off++] = new String(_buf).intern();
            // If the advanced position is still inside the packed string, the character there
            // gives the next chunk's length; otherwise unpacking ends and both tables are
            // published.
            if ((_pos += _limit) < _len) {
                _limit = _packed.charAt(_pos);
                continue;
            }
            packedStrings = _decoded;
            // The cache starts empty, and decodeString fills each slot on first request.
            usedStrings = new String[2];
            break;
        }
    }

    // Decodes a table entry on first use and caches it.
    private static String decodeString(int consumerBits, int flags, int mix) {
        // The slot is the 16-bit combination of the caller's values with 0x853, and it must come
        // out as 0 or 1, the only indexes the two-element tables have.
        int slot = (mix ^ consumerBits ^ 0x853) & 0xFFFF;
        // A non-null slot means the entry was decoded earlier; the cached string is returned
        // without redoing the work.
        if (usedStrings[slot] == null) {
            char[] _buf = packedStrings[slot].toCharArray();
            int _k;
            // The low byte of the entry's first character selects a base key from a 256-entry
            // table; that first character is still unmasked below like all the others.
            switch (_buf[0] & 0xFF) {
                case 0:
                    _k = 199;
                    break;
                case 1:
                    _k = 59;
                    break;
                case 2:
                    _k = 206;
                    break;
                case 3:
                    _k = 171;
                    break;
                case 4:
                    _k = 60;
                    break;
                case 5:
                    _k = 230;
                    break;
                case 6:
                    _k = 67;
                    break;
                case 7:
                    _k = 7;
                    break;
                case 8:
                    _k = 200;
                    break;
                case 9:
                    _k = 39;
                    break;
                case 10:
                    _k = 8;
                    break;
                case 11:
                    _k = 139;
                    break;
                case 12:
                    _k = 14;
                    break;
                case 13:
                    _k = 165;
                    break;
                case 14:
                    _k = 116;
                    break;
                case 15:
                    _k = 29;
                    break;
                case 16:
                    _k = 133;
                    break;
                case 17:
                    _k = 174;
                    break;
                case 18:
                    _k = 12;
                    break;
                case 19:
                    _k = 48;
                    break;
                case 20:
                    _k = 0;
                    break;
                case 21:
                    _k = 183;
                    break;
                case 22:
                    _k = 64;
                    break;
                case 23:
                    _k = 127;
                    break;
                case 24:
                    _k = 21;
                    break;
                case 25:
                    _k = 55;
                    break;
                case 26:
                    _k = 185;
                    break;
                case 27:
                    _k = 82;
                    break;
                case 28:
                    _k = 226;
                    break;
                case 29:
                    _k = 87;
                    break;
                case 30:
                    _k = 3;
                    break;
                case 31:
                    _k = 96;
                    break;
                case 32:
                    _k = 182;
                    break;
                case 33:
                    _k = 84;
                    break;
                case 34:
                    _k = 109;
                    break;
                case 35:
                    _k = 233;
                    break;
                case 36:
                    _k = 232;
                    break;
                case 37:
                    _k = 111;
                    break;
                case 38:
                    _k = 94;
                    break;
                case 39:
                    _k = 251;
                    break;
                case 40:
                    _k = 216;
                    break;
                case 41:
                    _k = 52;
                    break;
                case 42:
                    _k = 40;
                    break;
                case 43:
                    _k = 242;
                    break;
                case 44:
                    _k = 239;
                    break;
                case 45:
                    _k = 145;
                    break;
                case 46:
                    _k = 219;
                    break;
                case 47:
                    _k = 86;
                    break;
                case 48:
                    _k = 140;
                    break;
                case 49:
                    _k = 54;
                    break;
                case 50:
                    _k = 172;
                    break;
                case 51:
                    _k = 1;
                    break;
                case 52:
                    _k = 74;
                    break;
                case 53:
                    _k = 5;
                    break;
                case 54:
                    _k = 246;
                    break;
                case 55:
                    _k = 252;
                    break;
                case 56:
                    _k = 31;
                    break;
                case 57:
                    _k = 136;
                    break;
                case 58:
                    _k = 245;
                    break;
                case 59:
                    _k = 27;
                    break;
                case 60:
                    _k = 212;
                    break;
                case 61:
                    _k = 124;
                    break;
                case 62:
                    _k = 110;
                    break;
                case 63:
                    _k = 201;
                    break;
                case 64:
                    _k = 151;
                    break;
                case 65:
                    _k = 162;
                    break;
                case 66:
                    _k = 211;
                    break;
                case 67:
                    _k = 204;
                    break;
                case 68:
                    _k = 193;
                    break;
                case 69:
                    _k = 78;
                    break;
                case 70:
                    _k = 135;
                    break;
                case 71:
                    _k = 187;
                    break;
                case 72:
                    _k = 113;
                    break;
                case 73:
                    _k = 167;
                    break;
                case 74:
                    _k = 13;
                    break;
                case 75:
                    _k = 214;
                    break;
                case 76:
                    _k = 153;
                    break;
                case 77:
                    _k = 164;
                    break;
                case 78:
                    _k = 148;
                    break;
                case 79:
                    _k = 26;
                    break;
                case 80:
                    _k = 255;
                    break;
                case 81:
                    _k = 163;
                    break;
                case 82:
                    _k = 47;
                    break;
                case 83:
                    _k = 157;
                    break;
                case 84:
                    _k = 121;
                    break;
                case 85:
                    _k = 100;
                    break;
                case 86:
                    _k = 224;
                    break;
                case 87:
                    _k = 16;
                    break;
                case 88:
                    _k = 23;
                    break;
                case 89:
                    _k = 35;
                    break;
                case 90:
                    _k = 247;
                    break;
                case 91:
                    _k = 15;
                    break;
                case 92:
                    _k = 58;
                    break;
                case 93:
                    _k = 80;
                    break;
                case 94:
                    _k = 4;
                    break;
                case 95:
                    _k = 186;
                    break;
                case 96:
                    _k = 112;
                    break;
                case 97:
                    _k = 134;
                    break;
                case 98:
                    _k = 189;
                    break;
                case 99:
                    _k = 9;
                    break;
                case 100:
                    _k = 173;
                    break;
                case 101:
                    _k = 191;
                    break;
                case 102:
                    _k = 196;
                    break;
                case 103:
                    _k = 11;
                    break;
                case 104:
                    _k = 107;
                    break;
                case 105:
                    _k = 25;
                    break;
                case 106:
                    _k = 141;
                    break;
                case 107:
                    _k = 50;
                    break;
                case 108:
                    _k = 19;
                    break;
                case 109:
                    _k = 146;
                    break;
                case 110:
                    _k = 83;
                    break;
                case 111:
                    _k = 253;
                    break;
                case 112:
                    _k = 137;
                    break;
                case 113:
                    _k = 65;
                    break;
                case 114:
                    _k = 221;
                    break;
                case 115:
                    _k = 240;
                    break;
                case 116:
                    _k = 143;
                    break;
                case 117:
                    _k = 77;
                    break;
                case 118:
                    _k = 51;
                    break;
                case 119:
                    _k = 149;
                    break;
                case 120:
                    _k = 102;
                    break;
                case 121:
                    _k = 90;
                    break;
                case 122:
                    _k = 33;
                    break;
                case 123:
                    _k = 70;
                    break;
                case 124:
                    _k = 132;
                    break;
                case 125:
                    _k = 152;
                    break;
                case 126:
                    _k = 237;
                    break;
                case 127:
                    _k = 231;
                    break;
                case 128:
                    _k = 38;
                    break;
                case 129:
                    _k = 195;
                    break;
                case 130:
                    _k = 123;
                    break;
                case 131:
                    _k = 53;
                    break;
                case 132:
                    _k = 161;
                    break;
                case 133:
                    _k = 125;
                    break;
                case 134:
                    _k = 154;
                    break;
                case 135:
                    _k = 95;
                    break;
                case 136:
                    _k = 28;
                    break;
                case 137:
                    _k = 105;
                    break;
                case 138:
                    _k = 208;
                    break;
                case 139:
                    _k = 197;
                    break;
                case 140:
                    _k = 223;
                    break;
                case 141:
                    _k = 147;
                    break;
                case 142:
                    _k = 98;
                    break;
                case 143:
                    _k = 228;
                    break;
                case 144:
                    _k = 88;
                    break;
                case 145:
                    _k = 210;
                    break;
                case 146:
                    _k = 238;
                    break;
                case 147:
                    _k = 192;
                    break;
                case 148:
                    _k = 126;
                    break;
                case 149:
                    _k = 62;
                    break;
                case 150:
                    _k = 120;
                    break;
                case 151:
                    _k = 114;
                    break;
                case 152:
                    _k = 91;
                    break;
                case 153:
                    _k = 10;
                    break;
                case 154:
                    _k = 248;
                    break;
                case 155:
                    _k = 155;
                    break;
                case 156:
                    _k = 106;
                    break;
                case 157:
                    _k = 57;
                    break;
                case 158:
                    _k = 85;
                    break;
                case 159:
                    _k = 34;
                    break;
                case 160:
                    _k = 81;
                    break;
                case 161:
                    _k = 118;
                    break;
                case 162:
                    _k = 68;
                    break;
                case 163:
                    _k = 235;
                    break;
                case 164:
                    _k = 20;
                    break;
                case 165:
                    _k = 144;
                    break;
                case 166:
                    _k = 180;
                    break;
                case 167:
                    _k = 45;
                    break;
                case 168:
                    _k = 46;
                    break;
                case 169:
                    _k = 36;
                    break;
                case 170:
                    _k = 168;
                    break;
                case 171:
                    _k = 217;
                    break;
                case 172:
                    _k = 66;
                    break;
                case 173:
                    _k = 188;
                    break;
                case 174:
                    _k = 61;
                    break;
                case 175:
                    _k = 249;
                    break;
                case 176:
                    _k = 103;
                    break;
                case 177:
                    _k = 42;
                    break;
                case 178:
                    _k = 156;
                    break;
                case 179:
                    _k = 243;
                    break;
                case 180:
                    _k = 18;
                    break;
                case 181:
                    _k = 158;
                    break;
                case 182:
                    _k = 194;
                    break;
                case 183:
                    _k = 166;
                    break;
                case 184:
                    _k = 159;
                    break;
                case 185:
                    _k = 169;
                    break;
                case 186:
                    _k = 150;
                    break;
                case 187:
                    _k = 63;
                    break;
                case 188:
                    _k = 138;
                    break;
                case 189:
                    _k = 170;
                    break;
                case 190:
                    _k = 119;
                    break;
                case 191:
                    _k = 179;
                    break;
                case 192:
                    _k = 160;
                    break;
                case 193:
                    _k = 108;
                    break;
                case 194:
                    _k = 254;
                    break;
                case 195:
                    _k = 241;
                    break;
                case 196:
                    _k = 244;
                    break;
                case 197:
                    _k = 176;
                    break;
                case 198:
                    _k = 229;
                    break;
                case 199:
                    _k = 115;
                    break;
                case 200:
                    _k = 17;
                    break;
                case 201:
                    _k = 131;
                    break;
                case 202:
                    _k = 142;
                    break;
                case 203:
                    _k = 49;
                    break;
                case 204:
                    _k = 79;
                    break;
                case 205:
                    _k = 175;
                    break;
                case 206:
                    _k = 117;
                    break;
                case 207:
                    _k = 190;
                    break;
                case 208:
                    _k = 181;
                    break;
                case 209:
                    _k = 215;
                    break;
                case 210:
                    _k = 72;
                    break;
                case 211:
                    _k = 2;
                    break;
                case 212:
                    _k = 209;
                    break;
                case 213:
                    _k = 129;
                    break;
                case 214:
                    _k = 30;
                    break;
                case 215:
                    _k = 32;
                    break;
                case 216:
                    _k = 177;
                    break;
                case 217:
                    _k = 76;
                    break;
                case 218:
                    _k = 89;
                    break;
                case 219:
                    _k = 213;
                    break;
                case 220:
                    _k = 73;
                    break;
                case 221:
                    _k = 92;
                    break;
                case 222:
                    _k = 104;
                    break;
                case 223:
                    _k = 93;
                    break;
                case 224:
                    _k = 41;
                    break;
                case 225:
                    _k = 75;
                    break;
                case 226:
                    _k = 44;
                    break;
                case 227:
                    _k = 250;
                    break;
                case 228:
                    _k = 128;
                    break;
                case 229:
                    _k = 205;
                    break;
                case 230:
                    _k = 6;
                    break;
                case 231:
                    _k = 99;
                    break;
                case 232:
                    _k = 71;
                    break;
                case 233:
                    _k = 178;
                    break;
                case 234:
                    _k = 225;
                    break;
                case 235:
                    _k = 207;
                    break;
                case 236:
                    _k = 24;
                    break;
                case 237:
                    _k = 203;
                    break;
                case 238:
                    _k = 236;
                    break;
                case 239:
                    _k = 220;
                    break;
                case 240:
                    _k = 218;
                    break;
                case 241:
                    _k = 122;
                    break;
                case 242:
                    _k = 97;
                    break;
                case 243:
                    _k = 56;
                    break;
                case 244:
                    _k = 227;
                    break;
                case 245:
                    _k = 43;
                    break;
                case 246:
                    _k = 37;
                    break;
                case 247:
                    _k = 234;
                    break;
                case 248:
                    _k = 130;
                    break;
                case 249:
                    _k = 202;
                    break;
                case 250:
                    _k = 22;
                    break;
                case 251:
                    _k = 69;
                    break;
                case 252:
                    _k = 184;
                    break;
                case 253:
                    _k = 222;
                    break;
                case 254:
                    _k = 101;
                    break;
                default:
                    _k = 198;
                    break;
            }
            // Two starting keys come from flags XOR mix: _j1 from its low byte and _j2 from its
            // second byte, each minus the base key and wrapped into 0..255. For example, a low
            // byte of 10 with a base key of 30 gives 10 - 30 = -20, which is corrected to 236.
            int _k1 = (flags ^ mix) & 0xFF;
            int _j1 = _k1 - _k;
            if (_j1 < 0) {
                _j1 += 256;
            }
            int _k2 = (flags ^ mix) & 0xFFFF;
            int _j2 = (_k2 >>> 8) - _k;
            if (_j2 < 0) {
                _j2 += 256;
            }
            // Even positions use the _j1 chain and odd positions the _j2 chain, and the XOR
            // touches only each character's low eight bits. A chain's next key is the
            // just-unmasked character XORed with the old key rotated right by three within eight
            // bits, then cut to one byte. Example: key 16 gives 16>>>3 = 2 and 16<<5 = 512, which
            // the mask drops, so an unmasked 65 makes the next key 65 XOR 2 = 67.
            for (int _i = 0; _i < _buf.length; _i++) {
                if (_i % 2 == 0) {
                    _buf[_i] ^= _j1;
                    _j1 = (_buf[_i] ^ (_j1 >>> 3 | _j1 << 5)) & 0xFF;
                } else {
                    _buf[_i] ^= _j2;
                    _j2 = (_buf[_i] ^ (_j2 >>> 3 | _j2 << 5)) & 0xFF;
                }
            }
            // Interned, so every later lookup returns the same instance.
            usedStrings[slot] = new String(_buf).intern();
        }
        return usedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

    /**
     * Masked chunks, set once by the static initializer; each entry is unmasked at most once into
     * usedStrings.
     */
    private static final String[] packedStrings;
    /**
     * Lazily filled cache, parallel to packedStrings and indexed by the same slot.
     */
    private static final String[] usedStrings;
}
