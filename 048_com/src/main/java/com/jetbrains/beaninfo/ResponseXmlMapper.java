package com.jetbrains.beaninfo;

import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ResponseXmlMapper {

  /**
   * Parsers are reused through this pool instead of being built for every parse; it is created
   * once in the static initializer.
   */
  private static final ObjectPool<DocumentBuilder> documentBuilderCache;

  /**
   * Maps a class's simple name to the class for the sixteen scalar types registered in the static
   * initializer, e.g. "int" to int.class and "Integer" to Integer.class, so an element's tag name
   * can pick its type directly.
   */
  private static final Map<String, Class<?>> classesBySimpleName;

  /**
   * Raw entries built by the static initializer; decrypt reads an entry only while the matching
   * cache slot is still empty.
   */
  private static final String[] decodedStrings;
  /**
   * Cache parallel to decodedStrings: a slot holds the decoded, interned form of its entry once
   * decrypt has run for it, so later calls return it without redoing the XOR pass.
   */
  private static final String[] decodedStringCache;

  // Decrypts the string table, then sets up the parser pool and the simple type registry.
  static {
    // Key handed to the parser pool; it is fixed at class load time.
    long key = 0x4a6763a33b10L ^ 0x5a66d120469L;
    // Thirteen slots match the size of decodedStringCache, and decrypt indexes both arrays with
    // the same hash.
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // Length of the first chunk; each later chunk length is read from the character that
    // immediately follows the previous chunk.
    int chunkLength = '\u001a';
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at index 0; after a chunk, position lands on the length character and the next increment
    // steps past it.
    int position = -1;
    // The per-character XOR value is mask ^ salt; the second blob uses a different mask.
    int mask = 22;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        int salt;
        // The salt depends on the character's index within its chunk modulo 7, so index 9 uses the
        // same salt as index 2.
        switch (index % 7) {
          case 0:
            salt = 41;
            break;
          case 1:
            salt = 77;
            break;
          case 2:
            salt = 117;
            break;
          case 3:
            salt = 107;
            break;
          case 4:
            salt = 55;
            break;
          case 5:
            salt = 32;
            break;
          default:
            salt = 1;
            break;
        }
        // XOR is its own inverse, so applying mask ^ salt restores each character; for mask 22 and
        // salt 1 a character is XORed with 23.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
      }
      // count keeps advancing across both blobs, so entries from the second blob follow those of
      // the first in the table.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // More data remains in the current blob: read the next chunk's length and loop again.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Both blobs are done, so the second pass ends the loop.
      if (secondBlob) {
        break;
      }
      // Switch to the second blob with its own first chunk length and mask, then rerun the same
      // chunk loop.
      secondBlob = true;
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '4';
      position = -1;
      mask = 46;
    }
    // Assigned after the loop so the static finals receive the complete tables in one step.
    decodedStrings = strings;
    decodedStringCache = new String[13];
    // The pool receives the key derived at the top of this block together with a supplier that
    // builds new parsers.
    documentBuilderCache = new ObjectPool<>(1, key, new DocumentBuilderSupplier());
    // Collectors.toMap throws on duplicate keys; the sixteen classes below all have distinct
    // simple names, primitives ("int") and wrappers ("Integer") included, so the map builds.
    classesBySimpleName = Stream.<Class<?>>of(
      String.class, long.class, Long.class,
      int.class, Integer.class, short.class, Short.class,
      float.class, Float.class, double.class, Double.class,
      byte.class, Byte.class, boolean.class, Boolean.class,
      Date.class
    ).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Builds a DOM parser that drops comments and ignorable whitespace, toggles five features by
   * name, turns XInclude off and leaves entity references unexpanded; the three key parts rebuild
   * the long whose low 32 bits seed decrypt.
   */
  private static DocumentBuilder createDocumentBuilder(short keyHigh, int keyMiddle, int keyLow) {
    // Reassembles the key: keyHigh fills bits 48-63, keyMiddle bits 16-47 and keyLow bits 0-15,
    // and the shift pairs drop sign-extension bits; e.g. keyHigh 1, keyMiddle 2 and keyLow 3 give
    // 0x0001000000020003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // newDefaultInstance returns the platform's built-in factory, ignoring any factory named
    // through system properties or service files.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // The index arguments differ by one from call to call, so each line reads a different table
      // entry; setFeature throws ParserConfigurationException if the factory does not support a
      // name.
      factory.setFeature(decrypt(728749200 - 28136, 728749200 - (char) -28308, (int) key), true);
      factory.setFeature(decrypt(728749200 - 28135, -728749200 - -(char) -32179, (int) key), false);
      factory.setFeature(decrypt(728749200 - 28134, 728749200 - 26723, (int) key), false);
      factory.setFeature(decrypt(728749200 - 28133, 728749200 - (char) -21452, (int) key), true);
      factory.setFeature(decrypt(728749200 - 28132, 728749200 - 22045, (int) key), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  // Decrypts and caches one entry of the string table.
  private static String decrypt(int index, int key, int seed) {
    // index, seed and a fixed constant are XORed and masked to 16 bits to choose the slot; the
    // same slot indexes both the cache and the raw table.
    int hash = (index ^ seed ^ 0x1374) & 0xffff;
    // Decode only on the first request for a slot; later calls go straight to the cached value.
    if (decodedStringCache[hash] == null) {
      char[] x = decodedStrings[hash].toCharArray();
      int r;
      // The low byte of the first raw character selects r from a fixed 256-way table; r is then
      // subtracted from both starting key bytes.
      switch (x[0] & 0xff) {
        case 0:
          r = 43;
          break;
        case 1:
          r = 89;
          break;
        case 2:
          r = 31;
          break;
        case 3:
          r = 71;
          break;
        case 4:
          r = 187;
          break;
        case 5:
          r = 103;
          break;
        case 6:
          r = 219;
          break;
        case 7:
          r = 205;
          break;
        case 8:
          r = 178;
          break;
        case 9:
          r = 217;
          break;
        case 10:
          r = 84;
          break;
        case 11:
          r = 142;
          break;
        case 12:
          r = 42;
          break;
        case 13:
          r = 18;
          break;
        case 14:
          r = 20;
          break;
        case 15:
          r = 230;
          break;
        case 16:
          r = 73;
          break;
        case 17:
          r = 233;
          break;
        case 18:
          r = 234;
          break;
        case 19:
          r = 25;
          break;
        case 20:
          r = 62;
          break;
        case 21:
          r = 152;
          break;
        case 22:
          r = 26;
          break;
        case 23:
          r = 220;
          break;
        case 24:
          r = 243;
          break;
        case 25:
          r = 69;
          break;
        case 26:
          r = 169;
          break;
        case 27:
          r = 164;
          break;
        case 28:
          r = 141;
          break;
        case 29:
          r = 85;
          break;
        case 30:
          r = 148;
          break;
        case 31:
          r = 179;
          break;
        case 32:
          r = 224;
          break;
        case 33:
          r = 107;
          break;
        case 34:
          r = 166;
          break;
        case 35:
          r = 60;
          break;
        case 36:
          r = 198;
          break;
        case 37:
          r = 207;
          break;
        case 38:
          r = 2;
          break;
        case 39:
          r = 29;
          break;
        case 40:
          r = 176;
          break;
        case 41:
          r = 79;
          break;
        case 42:
          r = 120;
          break;
        case 43:
          r = 17;
          break;
        case 44:
          r = 131;
          break;
        case 45:
          r = 53;
          break;
        case 46:
          r = 124;
          break;
        case 47:
          r = 61;
          break;
        case 48:
          r = 30;
          break;
        case 49:
          r = 98;
          break;
        case 50:
          r = 229;
          break;
        case 51:
          r = 16;
          break;
        case 52:
          r = 190;
          break;
        case 53:
          r = 246;
          break;
        case 54:
          r = 244;
          break;
        case 55:
          r = 97;
          break;
        case 56:
          r = 5;
          break;
        case 57:
          r = 66;
          break;
        case 58:
          r = 44;
          break;
        case 59:
          r = 235;
          break;
        case 60:
          r = 122;
          break;
        case 61:
          r = 165;
          break;
        case 62:
          r = 146;
          break;
        case 63:
          r = 214;
          break;
        case 64:
          r = 132;
          break;
        case 65:
          r = 184;
          break;
        case 66:
          r = 193;
          break;
        case 67:
          r = 199;
          break;
        case 68:
          r = 213;
          break;
        case 69:
          r = 74;
          break;
        case 70:
          r = 123;
          break;
        case 71:
          r = 154;
          break;
        case 72:
          r = 88;
          break;
        case 73:
          r = 58;
          break;
        case 74:
          r = 95;
          break;
        case 75:
          r = 109;
          break;
        case 76:
          r = 90;
          break;
        case 77:
          r = 253;
          break;
        case 78:
          r = 158;
          break;
        case 79:
          r = 81;
          break;
        case 80:
          r = 82;
          break;
        case 81:
          r = 50;
          break;
        case 82:
          r = 28;
          break;
        case 83:
          r = 114;
          break;
        case 84:
          r = 226;
          break;
        case 85:
          r = 112;
          break;
        case 86:
          r = 15;
          break;
        case 87:
          r = 227;
          break;
        case 88:
          r = 21;
          break;
        case 89:
          r = 144;
          break;
        case 90:
          r = 39;
          break;
        case 91:
          r = 147;
          break;
        case 92:
          r = 200;
          break;
        case 93:
          r = 24;
          break;
        case 94:
          r = 72;
          break;
        case 95:
          r = 210;
          break;
        case 96:
          r = 105;
          break;
        case 97:
          r = 92;
          break;
        case 98:
          r = 45;
          break;
        case 99:
          r = 130;
          break;
        case 100:
          r = 41;
          break;
        case 101:
          r = 77;
          break;
        case 102:
          r = 93;
          break;
        case 103:
          r = 64;
          break;
        case 104:
          r = 241;
          break;
        case 105:
          r = 83;
          break;
        case 106:
          r = 10;
          break;
        case 107:
          r = 22;
          break;
        case 108:
          r = 192;
          break;
        case 109:
          r = 181;
          break;
        case 110:
          r = 19;
          break;
        case 111:
          r = 232;
          break;
        case 112:
          r = 108;
          break;
        case 113:
          r = 47;
          break;
        case 114:
          r = 102;
          break;
        case 115:
          r = 173;
          break;
        case 116:
          r = 225;
          break;
        case 117:
          r = 49;
          break;
        case 118:
          r = 35;
          break;
        case 119:
          r = 125;
          break;
        case 120:
          r = 177;
          break;
        case 121:
          r = 209;
          break;
        case 122:
          r = 48;
          break;
        case 123:
          r = 139;
          break;
        case 124:
          r = 99;
          break;
        case 125:
          r = 56;
          break;
        case 126:
          r = 180;
          break;
        case 127:
          r = 149;
          break;
        case 128:
          r = 134;
          break;
        case 129:
          r = 171;
          break;
        case 130:
          r = 150;
          break;
        case 131:
          r = 204;
          break;
        case 132:
          r = 222;
          break;
        case 133:
          r = 194;
          break;
        case 134:
          r = 59;
          break;
        case 135:
          r = 237;
          break;
        case 136:
          r = 121;
          break;
        case 137:
          r = 245;
          break;
        case 138:
          r = 67;
          break;
        case 139:
          r = 68;
          break;
        case 140:
          r = 172;
          break;
        case 141:
          r = 206;
          break;
        case 142:
          r = 128;
          break;
        case 143:
          r = 6;
          break;
        case 144:
          r = 208;
          break;
        case 145:
          r = 75;
          break;
        case 146:
          r = 145;
          break;
        case 147:
          r = 143;
          break;
        case 148:
          r = 12;
          break;
        case 149:
          r = 76;
          break;
        case 150:
          r = 186;
          break;
        case 151:
          r = 101;
          break;
        case 152:
          r = 136;
          break;
        case 153:
          r = 27;
          break;
        case 154:
          r = 137;
          break;
        case 155:
          r = 183;
          break;
        case 156:
          r = 191;
          break;
        case 157:
          r = 100;
          break;
        case 158:
          r = 8;
          break;
        case 159:
          r = 155;
          break;
        case 160:
          r = 36;
          break;
        case 161:
          r = 135;
          break;
        case 162:
          r = 86;
          break;
        case 163:
          r = 174;
          break;
        case 164:
          r = 37;
          break;
        case 165:
          r = 46;
          break;
        case 166:
          r = 78;
          break;
        case 167:
          r = 32;
          break;
        case 168:
          r = 212;
          break;
        case 169:
          r = 161;
          break;
        case 170:
          r = 231;
          break;
        case 171:
          r = 54;
          break;
        case 172:
          r = 115;
          break;
        case 173:
          r = 96;
          break;
        case 174:
          r = 159;
          break;
        case 175:
          r = 14;
          break;
        case 176:
          r = 106;
          break;
        case 177:
          r = 119;
          break;
        case 178:
          r = 153;
          break;
        case 179:
          r = 195;
          break;
        case 180:
          r = 167;
          break;
        case 181:
          r = 157;
          break;
        case 182:
          r = 170;
          break;
        case 183:
          r = 1;
          break;
        case 184:
          r = 215;
          break;
        case 185:
          r = 13;
          break;
        case 186:
          r = 238;
          break;
        case 187:
          r = 140;
          break;
        case 188:
          r = 242;
          break;
        case 189:
          r = 156;
          break;
        case 190:
          r = 162;
          break;
        case 191:
          r = 70;
          break;
        case 192:
          r = 202;
          break;
        case 193:
          r = 40;
          break;
        case 194:
          r = 175;
          break;
        case 195:
          r = 138;
          break;
        case 196:
          r = 189;
          break;
        case 197:
          r = 52;
          break;
        case 198:
          r = 0;
          break;
        case 199:
          r = 110;
          break;
        case 200:
          r = 185;
          break;
        case 201:
          r = 117;
          break;
        case 202:
          r = 51;
          break;
        case 203:
          r = 218;
          break;
        case 204:
          r = 33;
          break;
        case 205:
          r = 254;
          break;
        case 206:
          r = 116;
          break;
        case 207:
          r = 11;
          break;
        case 208:
          r = 252;
          break;
        case 209:
          r = 203;
          break;
        case 210:
          r = 127;
          break;
        case 211:
          r = 9;
          break;
        case 212:
          r = 87;
          break;
        case 213:
          r = 223;
          break;
        case 214:
          r = 151;
          break;
        case 215:
          r = 160;
          break;
        case 216:
          r = 188;
          break;
        case 217:
          r = 7;
          break;
        case 218:
          r = 247;
          break;
        case 219:
          r = 34;
          break;
        case 220:
          r = 182;
          break;
        case 221:
          r = 211;
          break;
        case 222:
          r = 249;
          break;
        case 223:
          r = 3;
          break;
        case 224:
          r = 91;
          break;
        case 225:
          r = 113;
          break;
        case 226:
          r = 250;
          break;
        case 227:
          r = 63;
          break;
        case 228:
          r = 228;
          break;
        case 229:
          r = 94;
          break;
        case 230:
          r = 80;
          break;
        case 231:
          r = 133;
          break;
        case 232:
          r = 129;
          break;
        case 233:
          r = 168;
          break;
        case 234:
          r = 221;
          break;
        case 235:
          r = 118;
          break;
        case 236:
          r = 201;
          break;
        case 237:
          r = 251;
          break;
        case 238:
          r = 57;
          break;
        case 239:
          r = 216;
          break;
        case 240:
          r = 23;
          break;
        case 241:
          r = 104;
          break;
        case 242:
          r = 236;
          break;
        case 243:
          r = 4;
          break;
        case 244:
          r = 239;
          break;
        case 245:
          r = 196;
          break;
        case 246:
          r = 240;
          break;
        case 247:
          r = 255;
          break;
        case 248:
          r = 163;
          break;
        case 249:
          r = 248;
          break;
        case 250:
          r = 38;
          break;
        case 251:
          r = 55;
          break;
        case 252:
          r = 197;
          break;
        case 253:
          r = 111;
          break;
        case 254:
          r = 65;
          break;
        default:
          r = 126;
          break;
      }
      // Only the low 16 bits of key ^ seed matter: the low byte starts the even-index stream and
      // the next byte starts the odd-index stream.
      int mixed = key ^ seed;
      // Subtraction wraps into 0-255; for a low byte of 10 and an r of 20 the result is -10, which
      // becomes 246.
      int even = (mixed & 0xff) - r;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - r;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions keep separate running keys; after each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so a key of 1 rotates to 32
      // before that XOR and each output depends on all earlier ones of the same parity.
      for (int i = 0; i < x.length; i++) {
        char c = x[i];
        if (i % 2 == 0) {
          x[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ x[i]) & 0xff;
        } else {
          x[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ x[i]) & 0xff;
        }
      }
      // Interned so repeated lookups of the same text share one instance.
      decodedStringCache[hash] = (new String(x)).intern();
    }
    return decodedStringCache[hash];
  }

  /**
   * Rebuilds the long key, then delegates to a looked-up static method with the XML, a decoded
   * string and a derived key; the result is passed through unchanged.
   */
  public static Object parse(String xmlContent, short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = MemberLookup.args(xmlContent,
        decrypt(-1583718810 - -(char) -27688, 1583718810 - (char) -29809, (int) key), key ^ 0x77313dbebbc0L);
      try {
        // The null receiver means the target is static; InvocationTargetException is unwrapped so
        // callers see the target's own exception instead of the reflection wrapper.
        return MemberLookup.method(-2118793407474798408L, key).invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Rethrows whatever escaped, checked or not, without wrapping.
      throw sneakyThrow(t);
    }
  }

  /**
   * Parses XML with a borrowed pooled parser, then turns the document's root element into an
   * object through a looked-up reader; every member used is resolved from id, and each step gets
   * its own key derived from it.
   */
  public static Object parseAndSelect(String xmlContent, String packageName, long id) {
    try {
      // Each key is id XORed with a distinct constant, so the acquire, parser, release and read
      // calls receive different keys from the one id the caller passes.
      long acquireKey = id ^ 0x76a9486d505L;
      long builderKey = id ^ 0x51d6897f875cL;
      long releaseKey = id ^ 0x1e633d566ecaL;
      long readKey = id ^ 0x4eafe8e5821dL;
      // Splits readKey into the 16-, 32- and 16-bit parts the reader's (short, int, int)
      // parameters expect; e.g. 0x0001000000020003 splits into 1, 2 and 3.
      int readKeyHigh = (int) (readKey >>> 48);
      int readKeyMiddle = (int) (readKey << 16 >>> 32);
      int readKeyLow = (int) (readKey << 48 >>> 48);
      try {
        // The pool comes from a static field, hence the null receiver passed to get.
        Object pool = MemberLookup.field(6438036562967655621L, id).get(null);
        PooledObject entry;
        try {
          // The borrowed entry is handed back by the finally block below, whether or not parsing
          // succeeds.
          entry = (PooledObject) MemberLookup.method(6438258301027295587L, id).invoke(pool, MemberLookup.args(acquireKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document doc;
        try {
          Object builder;
          try {
            builder = MemberLookup.method(6438234110680430808L, id).invoke(entry, MemberLookup.args(builderKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reading from a character stream means the XML's declared encoding is not used to
          // decode bytes; malformed input throws SAXException, which is wrapped below.
          doc = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xmlContent)));
        } finally {
          // Release runs even when parsing throws; if the release itself throws, that exception
          // replaces the parse failure.
          try {
            MemberLookup.method(6438426818342217111L, id).invoke(entry, MemberLookup.args(releaseKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          // Only the root element and the package name reach the reader, and the parser entry has
          // already been released at this point.
          return MemberLookup.method(6432298700517799843L, id).invoke(null,
            MemberLookup.args(doc.getDocumentElement(), packageName, (short) readKeyHigh, readKeyMiddle, readKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns one DOM element into a value: the tag name picks a class, scalar classes are converted
   * from the element's text, and other classes are instantiated and filled property by property
   * from matching child elements.
   */
  private static Object readElement(Element element, String packageName, short keyHigh, int keyMiddle, int keyLow) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Sub-keys are the caller's key XORed with fixed constants, one per kind of looked-up call;
      // childKey equals key because it is XORed with zero, so nested reads receive exactly this
      // call's key parts.
      long simpleTypeKey = key ^ 0x15cfa2ead017L;
      long textKey = key ^ 0x448103fa490aL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long scalarKey = key ^ 0x71f29c27f27cL;
      long propertiesKey = key ^ 0x5459ba06020aL;
      int propertiesKeyHigh = (int) (propertiesKey >>> 48);
      int propertiesKeyMiddle = (int) (propertiesKey << 16 >>> 32);
      int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
      long elementNameKey = key ^ 0x4e0090aa9057L;
      long collectionKey = key ^ 0x7f45b1a95356L;
      long childKey = key ^ 0L;
      int childKeyHigh = (int) (childKey >>> 48);
      int childKeyMiddle = (int) (childKey << 16 >>> 32);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long typeKey = key ^ 0x1fdc22704f0aL;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long writerKey = key ^ 0x29da78cdd70eL;
      int writerKeyHigh = (int) (writerKey >>> 48);
      int writerKeyMiddle = (int) (writerKey << 16 >>> 32);
      int writerKeyLow = (int) (writerKey << 48 >>> 48);
      // The tag name is the only source of the type; e.g. a tag named "long" resolves through the
      // registry to long.class.
      String nodeName = element.getNodeName();
      // containsKey is checked before get, so a name absent from the map falls through to
      // class-name resolution.
      Map<?, ?> simpleTypes = (Map<?, ?>) MemberLookup.field(-2640875995102501786L, key).get(null);
      Class<?> clazz;
      if (simpleTypes.containsKey(nodeName)) {
        clazz = (Class<?>) simpleTypes.get(nodeName);
      } else {
        String className;
        try {
          // Names outside the map are combined with packageName by a looked-up static method, and
          // Class.forName then loads the class; an unknown name throws ClassNotFoundException.
          className = (String) MemberLookup.method(-2640799614738211902L, key).invoke(null, MemberLookup.args(nodeName, packageName));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        clazz = Class.forName(className);
      }
      boolean simple;
      try {
        // The Boolean result decides whether the element is read as one text value or as an object
        // with properties.
        simple = (Boolean) MemberLookup.method(-2641299059211269966L, key).invoke(null, MemberLookup.args(clazz, simpleTypeKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (simple) {
        Object text;
        try {
          // getTextContent joins the text of the element and all its descendants; that text is
          // converted by one looked-up method and then turned into an instance of clazz by
          // another.
          text = MemberLookup.method(-2641288503084104309L, key).invoke(null,
            MemberLookup.args((short) textKeyHigh, textKeyMiddle, element.getTextContent(), textKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          return MemberLookup.method(-2641173264404691958L, key).invoke(null, MemberLookup.args(scalarKey, text, clazz));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Class.newInstance needs an accessible no-argument constructor and rethrows anything that
      // constructor throws.
      Object instance = clazz.newInstance();
      List<?> list;
      try {
        // Only properties in this list for clazz are considered in the loop below.
        list = (List<?>) MemberLookup.method(-2604695418946218529L, key).invoke(null,
          MemberLookup.args((short) propertiesKeyHigh, clazz, propertiesKeyMiddle, propertiesKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      for (Object item : list) {
        PropertyInfo info = (PropertyInfo) item;
        // First child element named after the property
        Node match = null;
        // Scans direct children only, stopping at the first whose node name equals the property's
        // element name; later children with the same name are ignored.
        Node node1 = element.getFirstChild();
        while (node1 != null) {
          String childName = node1.getNodeName();
          String elementName;
          try {
            // The element name is fetched anew for each child visited.
            elementName = (String) MemberLookup.method(-2604579598942251318L, key).invoke(info, MemberLookup.args(elementNameKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(elementName)) {
            match = node1;
            break;
          }
          node1 = node1.getNextSibling();
        }
        // With no matching child, the property keeps whatever value the constructor gave it.
        if (match == null) {
          continue;
        }
        boolean collection;
        try {
          collection = (Boolean) MemberLookup.method(-2641107207992936749L, key).invoke(null, MemberLookup.args(collectionKey, info));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object value;
        // For a collection property every element child of the match becomes one list item, in
        // document order; text nodes such as whitespace between items are skipped, and an empty
        // match gives an empty list.
        if (collection) {
          List<Object> items = new ArrayList<>();
          Node itemNode = match.getFirstChild();
          while (itemNode != null) {
            if (itemNode instanceof Element) {
              Object itemValue;
              try {
                // Each item is read with the same package name and unchanged key parts, so items
                // may themselves be objects or scalars named by their own tags.
                itemValue = MemberLookup.method(-2640988200227277378L, key).invoke(null,
                  MemberLookup.args((Element) itemNode, packageName, (short) childKeyHigh, childKeyMiddle, childKeyLow));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              items.add(itemValue);
            }
            itemNode = itemNode.getNextSibling();
          }
          // The value is an ArrayList whatever the declared collection type, and the writer below
          // receives it as is.
          value = items;
        } else {
          Object propertyType;
          try {
            // For a single value the property's declared type, not a tag name, decides how the
            // text is read.
            propertyType = MemberLookup.method(-2646130183326121293L, key).invoke(info,
              MemberLookup.args((short) typeKeyHigh, typeKeyMiddle, typeKeyLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean simpleProperty;
          try {
            simpleProperty = (Boolean) MemberLookup.method(-2641299059211269966L, key).invoke(null, MemberLookup.args(propertyType, simpleTypeKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (simpleProperty) {
            String text;
            try {
              // Text of the matched child is converted first and then parsed into the property's
              // declared type, which is fetched a second time just below.
              text = (String) MemberLookup.method(-2641288503084104309L, key).invoke(null,
                MemberLookup.args((short) textKeyHigh, textKeyMiddle, match.getTextContent(), textKeyLow));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object targetType;
            try {
              targetType = MemberLookup.method(-2646130183326121293L, key).invoke(info,
                MemberLookup.args((short) typeKeyHigh, typeKeyMiddle, typeKeyLow));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              value = MemberLookup.method(-2641173264404691958L, key).invoke(null, MemberLookup.args(scalarKey, text, targetType));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A nested object must be wrapped in the property element; an empty property element
            // raises RuntimeException with a decoded message and the node appended.
            if (match.getChildNodes().item(0) == null) {
              throw new RuntimeException(decrypt(1958841150 + 16548, -1958841150 - 21306, (int) key) + match);
            }
            try {
              // The first child node is cast to Element, so the nested object's element must come
              // first, with no text node before it.
              value = MemberLookup.method(-2640988200227277378L, key).invoke(null,
                MemberLookup.args((Element) match.getChildNodes().item(0), packageName, (short) childKeyHigh, childKeyMiddle, childKeyLow));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object writer;
        try {
          // The writer is fetched from the property and then invoked on the new instance with the
          // value as its single argument.
          writer = MemberLookup.method(-2646012914815454613L, key).invoke(info,
            MemberLookup.args((short) writerKeyHigh, writerKeyMiddle, writerKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          MemberLookup.method(-2789964366772357973L, key).invoke(writer, MemberLookup.args(instance, new Object[]{value}));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Properties are written in property-list order, and the instance is returned after all of
      // them.
      return instance;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes the value, a static field's contents and a derived key to a looked-up static method and
   * returns its String result.
   */
  public static String formatValue(Object value, long id) {
    try {
      Object[] arg0 = MemberLookup.args(value,
        MemberLookup.field(3862598301167384802L, id).get(null), id ^ 0x5e27567cba5eL);
      try {
        return (String) MemberLookup.method(3863380979054434658L, id).invoke(null, arg0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Delegates to a looked-up static method with a derived key, the value and the filter; the
   * argument order differs from formatValue's.
   */
  public static String formatWithContext(Object value, PropertyFilter context, long id) {
    try {
      Object[] arg0 = MemberLookup.args(id ^ 0x71613836f9a5L, value, context);
      try {
        return (String) MemberLookup.method(-8086315625575249159L, id).invoke(null, arg0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Serialize an object to markup, writing only the properties the filter accepts.
   *
   * @param target  Object to serialize
   * @param context Property filter
   * @return Formatted string
   */
  private static String serializeObject(long id, Object target, PropertyFilter context) {
    try {
      // Each looked-up call gets its own key from id; childKey equals id, so nested serialization
      // reuses this call's id unchanged.
      long simpleTypeKey = id ^ 0x584425d87d32L;
      long scalarKey = id ^ 0x6c8d3832e2e9L;
      long encodeKey = id ^ 0x27fa0439c82cL;
      long propertiesKey = id ^ 0x19d23d34af2fL;
      int propertiesKeyHigh = (int) (propertiesKey >>> 48);
      int propertiesKeyMiddle = (int) (propertiesKey << 16 >>> 32);
      int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
      long readerKey = id ^ 0x7a9b8a3b8b7fL;
      long elementNameKey = id ^ 0x38b17983d72L;
      long collectionKey = id ^ 0x32ce369bfe73L;
      long childKey = id ^ 0L;
      long typeKey = id ^ 0x5257a542e22fL;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      try {
        StringBuilder sb = new StringBuilder();
        // The outer element name comes from the runtime class's fully qualified name, passed
        // through a looked-up static method.
        Class<?> type = target.getClass();
        String name;
        try {
          name = (String) MemberLookup.method(8530581899136167625L, id).invoke(null, MemberLookup.args(type.getName()));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sb.append("").append(name).append("");
        boolean simple;
        try {
          // Scalars are written as text directly inside the outer element, with no property
          // elements.
          simple = (Boolean) MemberLookup.method(8538110161293747607L, id).invoke(null, MemberLookup.args(target.getClass(), simpleTypeKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (simple) {
          Object scalar;
          try {
            // A scalar is formatted first, and that text passes through a second looked-up method
            // before it is appended.
            scalar = MemberLookup.method(8530798599036162391L, id).invoke(null, MemberLookup.args(scalarKey, target));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text;
          try {
            text = (String) MemberLookup.method(8530663124184854675L, id).invoke(null, MemberLookup.args(encodeKey, scalar));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          sb.append(text);
        } else {
          List<?> props;
          try {
            props = (List<?>) MemberLookup.method(8574588547463198970L, id).invoke(null,
              MemberLookup.args((short) propertiesKeyHigh, type, propertiesKeyMiddle, propertiesKeyLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Properties are visited in list order and only those the filter accepts are written;
          // the filter is asked through a looked-up method invoked on context.
          for (Object item : props) {
            PropertyInfo prop = (PropertyInfo) item;
            boolean accepted;
            try {
              accepted = (Boolean) MemberLookup.method(8530908820576986673L, id).invoke(context, MemberLookup.args(prop));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              continue;
            }
            Object reader;
            try {
              reader = MemberLookup.method(8574764733608529827L, id).invoke(prop, MemberLookup.args(readerKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object value;
            try {
              // The reader is invoked on target with no arguments, so each accepted property's
              // current value is read at this moment.
              value = MemberLookup.method(8389436152133425550L, id).invoke(reader, MemberLookup.args(target, new Object[0]));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null and Class values are not written
            if (value == null || value instanceof Class) {
              continue;
            }
            String elementName;
            try {
              elementName = (String) MemberLookup.method(8574819794646465519L, id).invoke(prop, MemberLookup.args(elementNameKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Opening piece for the property, named by its element name.
            sb.append("").append(elementName).append("");
            boolean collection;
            try {
              collection = (Boolean) MemberLookup.method(8538168997410626550L, id).invoke(null, MemberLookup.args(collectionKey, prop));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (collection) {
              // The value is cast to Collection because the property type was found to be one;
              // each element is serialized with the same filter and appended in iteration order,
              // so an empty collection writes only the opening and closing pieces.
              for (Object element : (Collection<?>) value) {
                String part;
                try {
                  part = (String) MemberLookup.method(8530613367597134684L, id).invoke(null, MemberLookup.args(childKey, element, context));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(part);
              }
            } else {
              Object propertyType;
              try {
                // The declared property type, not the runtime class of value, decides between
                // scalar text and a nested object.
                propertyType = MemberLookup.method(8530454404860145558L, id).invoke(prop,
                  MemberLookup.args((short) typeKeyHigh, typeKeyMiddle, typeKeyLow));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              boolean simpleValue;
              try {
                simpleValue = (Boolean) MemberLookup.method(8538110161293747607L, id).invoke(null, MemberLookup.args(propertyType, simpleTypeKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (simpleValue) {
                Object scalar;
                try {
                  scalar = MemberLookup.method(8530798599036162391L, id).invoke(null, MemberLookup.args(scalarKey, value));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String text;
                try {
                  text = (String) MemberLookup.method(8530663124184854675L, id).invoke(null, MemberLookup.args(encodeKey, scalar));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(text);
              } else {
                String part;
                try {
                  // A non-scalar value is serialized by a looked-up method with the same filter,
                  // and its markup is nested inside the property element.
                  part = (String) MemberLookup.method(8530613367597134684L, id).invoke(null, MemberLookup.args(childKey, value, context));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(part);
              }
            }
            // The closing piece for the property is built from a decoded prefix and the element
            // name, which is fetched again from the property.
            StringBuilder closing = sb.append(decrypt(-202109940 + -(char) -23224,
              -202109940 + -(char) -11747, (int) id));
            String closingName;
            try {
              closingName = (String) MemberLookup.method(8574819794646465519L, id).invoke(prop, MemberLookup.args(elementNameKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closing.append(closingName).append("");
          }
        }
        // Closes the outer element with a decoded prefix and the same name used to open it.
        sb.append(decrypt(-202109940 + -(char) -23225, 202109940 + (char) -4665, (int) id)).append(name).append("");
        return sb.toString();
      } catch (Exception e) {
        // Exceptions are wrapped in RuntimeException; Errors bypass this and are rethrown by the
        // outer handler.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Check if the property type implements java.util.Collection. */
  private static boolean isCollectionType(long id, PropertyInfo info) {
    try {
      // Key parts for the looked-up type accessor, split the same 16/32/16 way as elsewhere.
      long typeKey = id ^ 0x609993d91c5cL;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      final Class<?> p0 = Collection.class;
      final Class<?> clazz;
      try {
        clazz = (Class<?>) MemberLookup.method(-8642001022241140251L, id).invoke(info,
          MemberLookup.args((short) typeKeyHigh, typeKeyMiddle, typeKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isAssignableFrom is true for Collection itself and any subtype such as List or Set, and
      // false for arrays and Map, which do not extend Collection.
      return p0.isAssignableFrom(clazz);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // ==================== UTILITY METHODS ====================

  /** Extract the part of a qualified name after its last separator. */
  private static String lastSegment(String s) {
    return s.substring(s.lastIndexOf("") + 1);
  }

  /** Join a prefix and a name. */
  private static String joinPath(String name, String prefix) {
    return prefix + "" + name;
  }

  /** Check if a type is an enum or one of the registered simple types. */
  private static boolean isSimpleType(Class type, long id) {
    try {
      // Enums count as simple whatever the registry holds, so an enum is read and written as plain
      // text.
      if (type.isEnum()) {
        return true;
      }
      // The registry is searched by value, so both int.class and Integer.class count as simple;
      // containsValue scans every entry.
      return ((Map<?, ?>) MemberLookup.field(814778290817856625L, id).get(null)).containsValue(type);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dates go through the shared date format and every other value uses toString, so an Integer 5
   * gives "5"; the value must not be null.
   */
  private static String formatScalar(@NotNull long id, @NotNull Object value) {
    try {
      if (value instanceof Date) {
        return DateFormats.dateFormat().format(value);
      }
      return value.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Converts text to the requested type, checking String first, then enums, then each primitive
   * together with its wrapper; primitive results come back boxed.
   */
  public static Object parseScalar(long id, String s, Class type) {
    try {
      if (String.class.equals(type)) {
        return s;
      }
      if (type.isEnum()) {
        // Enum.valueOf needs the exact constant name and throws IllegalArgumentException
        // otherwise.
        return Enum.valueOf(type, s);
      }
      if (long.class.equals(type) || Long.class.equals(type)) {
        // The numeric parsers throw NumberFormatException on malformed or out-of-range text; e.g.
        // Short.parseShort("40000") fails because a short tops out at 32767.
        return Long.parseLong(s);
      }
      if (int.class.equals(type) || Integer.class.equals(type)) {
        return Integer.parseInt(s);
      }
      if (short.class.equals(type) || Short.class.equals(type)) {
        return Short.parseShort(s);
      }
      if (float.class.equals(type) || Float.class.equals(type)) {
        return Float.parseFloat(s);
      }
      if (double.class.equals(type) || Double.class.equals(type)) {
        return Double.parseDouble(s);
      }
      if (byte.class.equals(type) || Byte.class.equals(type)) {
        return Byte.parseByte(s);
      }
      if (boolean.class.equals(type) || Boolean.class.equals(type)) {
        // parseBoolean yields true only for "true" in any letter case; any other text, such as
        // "yes", gives false rather than an error.
        return Boolean.parseBoolean(s);
      }
      if (Date.class.equals(type)) {
        try {
          // On a parse error the catch falls through to the RuntimeException below, whose message
          // includes the text.
          return DateFormats.dateFormat().parse(s);
        } catch (ParseException e) {
          // reported by the exception below
        }
        throw new RuntimeException(decrypt(-387573990 - -8833,
          -387573990 - -11877, (int) id) + s + "");
      }
      // Any type not handled above fails with a message holding the type's name and the text.
      String name = type.getName();
      throw new RuntimeException(decrypt(-387573990 - -8832,
        -387573990 - -844, (int) id) + name
        + decrypt(-387573990 - -8831,
        387573990 - 7363, (int) id) + s);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Converts a formatted scalar through the shared converter; null stays null. */
  private static String resolveName(long id, String text) {
    try {
      long converterKey = id ^ 0x212f25ec698aL;
      // Null text returns before the converter field is read.
      if (text == null) {
        return null;
      }
      Object converter = MemberLookup.field(-4733423216370055949L, id).get(null);
      Object[] arg0 = MemberLookup.args(converterKey, text);
      try {
        return (String) MemberLookup.method(-4734286908359987566L, id).invoke(converter, arg0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Converts element text through the shared converter; null stays null. */
  public static String resolveKey(short param3, int param4, String param2, int param5) {
    try {
      // Same 16/32/16 reassembly as in createDocumentBuilder, with param3 as the high part and
      // param5 as the low part.
      long id = (long) param3 << 48 | (long) param4 << 32 >>> 16 | (long) param5 << 48 >>> 48;
      long converterKey = id ^ 0x2980136ee85eL;
      if (param2 == null) {
        return null;
      }
      // The converter is a static field; the looked-up method is invoked on it with the text
      // before the key, the reverse of resolveName's order.
      Object converter = MemberLookup.field(-7904751547184305936L, id).get(null);
      Object[] arg0 = MemberLookup.args(param2, converterKey);
      try {
        return (String) MemberLookup.method(-7904041359401271991L, id).invoke(converter, arg0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the text of the default element, or else the text of the element named by
   * AbstractResponse's only String field; null if there is none or more than one.
   */
  public static String findResponseFieldName(short keyHigh, int keyMiddle, int keyLow, String xml) {
    try {
      long id = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long extractKey = id ^ 0x370b51e68e0eL;
      // First tries the element named by a decoded string; a non-null result is returned at once
      // and the field scan is skipped.
      Object[] arg0 = MemberLookup.args(xml,
        decrypt(846712200 - (char) -25460, 846712200 - (char) -25516, (int) id), extractKey);
      String text;
      try {
        text = (String) MemberLookup.method(2324561911512332010L, id).invoke(null, arg0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (text != null) {
        return text;
      }
      String name = null;
      // getDeclaredFields lists only fields declared by AbstractResponse itself, not inherited
      // ones, in no guaranteed order.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class<?> fieldType;
        try {
          fieldType = (Class<?>) MemberLookup.method(2386019615017923921L, id).invoke(field, MemberLookup.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!String.class.equals(fieldType)) {
          continue;
        }
        // A second String field makes the choice ambiguous, so null is returned without extracting
        // anything.
        if (name != null) {
          return null;
        }
        try {
          // The name read from the field becomes the element name to extract.
          name = (String) MemberLookup.method(2324473219091208984L, id).invoke(field, MemberLookup.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (name == null) {
        return null;
      }
      try {
        return (String) MemberLookup.method(2324561911512332010L, id).invoke(null, MemberLookup.args(xml, name, extractKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a ResponseCode from the element named after the first ResponseCode-typed field declared
   * on AbstractResponse; a missing element, no such field or any failure gives null.
   */
  public static ResponseCode findResponseCode(String xml, long id) {
    long extractKey = id ^ 0x452e68479a25L;
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      // Fields are checked in getDeclaredFields order, which is unspecified, so with several
      // ResponseCode fields the one used is not defined.
      for (Field field : fields) {
        Class<?> fieldType;
        try {
          fieldType = (Class<?>) MemberLookup.method(3834720625736343930L, id).invoke(field, MemberLookup.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ResponseCode.class.equals(fieldType)) {
          continue;
        }
        Object name;
        try {
          name = MemberLookup.method(3776622566391025459L, id).invoke(field, MemberLookup.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String text;
        try {
          text = (String) MemberLookup.method(3776816510794293953L, id).invoke(null, MemberLookup.args(xml, name, extractKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A missing element returns null at once rather than trying another field.
        if (text == null) {
          return null;
        }
        try {
          // The element text is converted to a ResponseCode by a looked-up static method.
          return (ResponseCode) MemberLookup.method(3776847538291422256L, id).invoke(null, MemberLookup.args(text));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable e) {
      // Any failure means no response code could be read
      return null;
    }
  }

  /** Returns the text between the opening and closing tags of the named element, or null. */
  private static String extractElementText(String xml, String elementName, long id) {
    try {
      String openTag = "" + elementName + "";
      // Only the first occurrence of the opening tag is considered, and the first closing tag
      // after it ends the content, so a nested element of the same name cuts the text short.
      int start = xml.indexOf(openTag);
      if (start >= 0) {
        // The closing search starts after the opening tag, so a found end is never before the
        // content start, and indexOf returns -1 when it is absent, which fails the end > start
        // test; e.g. a 5-character opening tag at index 10 with the closing tag found at 20 yields
        // characters 15 to 19.
        int end = xml.indexOf(decrypt(1670487150 + 8840, -1670487150 - 10762, (int) id) + elementName + "",
          start + openTag.length());
        if (end > start) {
          return xml.substring(start + openTag.length(), end);
        }
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // Erasure makes the cast to T unchecked at run time, so checked exceptions escape undeclared;
    // the RuntimeException return type lets callers write throw sneakyThrow(t), and the method
    // itself never returns normally.
    throw (T) t;
  }
}
