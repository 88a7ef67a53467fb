package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.U.b.aq;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * Class represents an invite link extracted from an input string.
 * </p>
 *
 * <p>
 * Note: all extraction methods ignore invalid JSON fields (for example if the field data type does not match the requested one)
 * and the data is considered to be absent.
 * </p>
 */
@SuppressWarnings("unused")
public class InviteLink {
  private static final String emptyString = "";
  private static final CertPathBuilder2 encodeKey;
  private static final CertPathBuilder2 decodeKey;
  private static final Function<Map<String, JsonElement>, String> hostExtractor;
  private static final Function<Map<String, JsonElement>, String> nameExtractor;
  private static final Function<Map<String, JsonElement>, String> projectExtractor;
  private static final Function<Map<String, JsonElement>, String> roleExtractor;
  private static final Function<Map<String, JsonElement>, String> tokenExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> activeExtractor;
  private static final Function<Map<String, JsonElement>, String> urlExtractor;
  private static final Function<Map<String, JsonElement>, String> idExtractor;
  private static final Function<Map<String, JsonElement>, Integer> countExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> flagExtractor;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemsExtractor;
  private static final Function<Map<String, JsonElement>, String> titleExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> startDateExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> endDateExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> enabledExtractor;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> objectExtractor;
  private static final Function<Map<String, JsonElement>, String> typeExtractor;
  private static final Function<Map<String, JsonElement>, String> labelExtractor;
  private static final Function<Map<String, JsonElement>, String> emailExtractor;

  /**
   * The current link, in its raw textual form
   */
  private final String rawLink;

  /**
   * The JSON dictionary with the link properties
   */
  private final Map<String, JsonElement> claims;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long handle = 120012261822460L;
      // Builds the string table from two encoded blocks; each entry is preceded by its length
      String[] strings = new String[24];
      int count = 0;
      String data = "";
      int length = "".length();
      int chunkLength = '\u0015';
      int index = -1;
      int xorKey = 94;
      boolean lastPart = false;
      while (true) {
        index++;
        char[] chars = data.substring(index, index + chunkLength).toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int mask;
          switch (i % 7) {
            case 0: mask = 122; break;
            case 1: mask = 124; break;
            case 2: mask = 121; break;
            case 3: mask = 32; break;
            case 4: mask = 26; break;
            case 5: mask = 31; break;
            default: mask = 54; break;
          }
          chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        }
        strings[count++] = new String(chars).intern();
        index += chunkLength;
        if (index < length) {
          chunkLength = data.charAt(index);
          continue;
        }
        if (lastPart) {
          break;
        }
        data = "";
        length = "".length();
        chunkLength = '\u000b';
        index = -1;
        xorKey = 34;
        lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[24];

      Object[] args = aq.d();
      Method method = aq.d(910281169953963504L, handle);
      try {
        encodeKey = (CertPathBuilder2) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.d();
      method = aq.d(910196862577277150L, handle);
      try {
        decodeKey = (CertPathBuilder2) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1718, -2009303100 - 1005, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        hostExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1717, 2009303100 + 20778, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        nameExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1716, 2009303100 + 1343, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        projectExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1715, 2009303100 + 22782, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        roleExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1714, -2009303100 - 30635, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        tokenExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1713, 2009303100 + 12122, (int) handle));
      method = aq.d(910394326539182951L, handle);
      try {
        activeExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1712, 2009303100 + 23143, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        urlExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1711, 2009303100 + 1081, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        idExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1710, -2009303100 - 9131, (int) handle));
      method = aq.d(910310399142754381L, handle);
      try {
        countExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1709, 2009303100 + 30247, (int) handle));
      method = aq.d(910394326539182951L, handle);
      try {
        flagExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1708, 2009303100 + 21926, (int) handle));
      method = aq.d(910509866810925437L, handle);
      try {
        itemsExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1707, 2009303100 + 5825, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        titleExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1706, 2009303100 + 10789, (int) handle));
      method = aq.d(910453897929188287L, handle);
      try {
        startDateExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1705, 2009303100 + 8725, (int) handle));
      method = aq.d(910453897929188287L, handle);
      try {
        endDateExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1704, -2009303100 - 13685, (int) handle));
      method = aq.d(910394326539182951L, handle);
      try {
        enabledExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(
        decodeString(2009303100 - 1703, 2009303100 + 17547, (int) handle),
        (Function<JsonElement, Map>) element -> element instanceof JsonObject ? (JsonObject) element : Collections.emptyMap()
      );
      method = aq.d(910022725401594221L, handle);
      try {
        objectExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1720, -2009303100 - 7739, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        typeExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1702, 2009303100 + 19855, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        labelExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(decodeString(2009303100 - 1701, -2009303100 - -1355, (int) handle));
      method = aq.d(909890595713057272L, handle);
      try {
        emailExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decodes an entry of the string table once and caches the result.
   */
  private static String decodeString(int id, int seed, int salt) {
    int slot = (id ^ salt ^ 0xffff8e7c) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 255; break;
        case 1: shift = 18; break;
        case 2: shift = 103; break;
        case 3: shift = 181; break;
        case 4: shift = 57; break;
        case 5: shift = 213; break;
        case 6: shift = 239; break;
        case 7: shift = 89; break;
        case 8: shift = 161; break;
        case 9: shift = 50; break;
        case 10: shift = 96; break;
        case 11: shift = 116; break;
        case 12: shift = 56; break;
        case 13: shift = 49; break;
        case 14: shift = 252; break;
        case 15: shift = 92; break;
        case 16: shift = 128; break;
        case 17: shift = 65; break;
        case 18: shift = 170; break;
        case 19: shift = 14; break;
        case 20: shift = 101; break;
        case 21: shift = 107; break;
        case 22: shift = 185; break;
        case 23: shift = 132; break;
        case 24: shift = 70; break;
        case 25: shift = 222; break;
        case 26: shift = 32; break;
        case 27: shift = 60; break;
        case 28: shift = 73; break;
        case 29: shift = 115; break;
        case 30: shift = 61; break;
        case 31: shift = 36; break;
        case 32: shift = 231; break;
        case 33: shift = 254; break;
        case 34: shift = 98; break;
        case 35: shift = 69; break;
        case 36: shift = 246; break;
        case 37: shift = 247; break;
        case 38: shift = 20; break;
        case 39: shift = 117; break;
        case 40: shift = 238; break;
        case 41: shift = 192; break;
        case 42: shift = 85; break;
        case 43: shift = 196; break;
        case 44: shift = 234; break;
        case 45: shift = 215; break;
        case 46: shift = 123; break;
        case 47: shift = 235; break;
        case 48: shift = 111; break;
        case 49: shift = 141; break;
        case 50: shift = 145; break;
        case 51: shift = 183; break;
        case 52: shift = 130; break;
        case 53: shift = 90; break;
        case 54: shift = 159; break;
        case 55: shift = 33; break;
        case 56: shift = 248; break;
        case 57: shift = 81; break;
        case 58: shift = 124; break;
        case 59: shift = 225; break;
        case 60: shift = 58; break;
        case 61: shift = 79; break;
        case 62: shift = 153; break;
        case 63: shift = 184; break;
        case 64: shift = 233; break;
        case 65: shift = 40; break;
        case 66: shift = 165; break;
        case 67: shift = 172; break;
        case 68: shift = 86; break;
        case 69: shift = 242; break;
        case 70: shift = 188; break;
        case 71: shift = 17; break;
        case 72: shift = 156; break;
        case 73: shift = 174; break;
        case 74: shift = 176; break;
        case 75: shift = 202; break;
        case 76: shift = 129; break;
        case 77: shift = 206; break;
        case 78: shift = 34; break;
        case 79: shift = 13; break;
        case 80: shift = 164; break;
        case 81: shift = 94; break;
        case 82: shift = 64; break;
        case 83: shift = 197; break;
        case 84: shift = 52; break;
        case 85: shift = 150; break;
        case 86: shift = 16; break;
        case 87: shift = 122; break;
        case 88: shift = 110; break;
        case 89: shift = 146; break;
        case 90: shift = 108; break;
        case 91: shift = 216; break;
        case 92: shift = 42; break;
        case 93: shift = 207; break;
        case 94: shift = 178; break;
        case 95: shift = 151; break;
        case 96: shift = 154; break;
        case 97: shift = 26; break;
        case 98: shift = 11; break;
        case 99: shift = 218; break;
        case 100: shift = 139; break;
        case 101: shift = 48; break;
        case 102: shift = 114; break;
        case 103: shift = 25; break;
        case 104: shift = 113; break;
        case 105: shift = 199; break;
        case 106: shift = 179; break;
        case 107: shift = 35; break;
        case 108: shift = 23; break;
        case 109: shift = 251; break;
        case 110: shift = 212; break;
        case 111: shift = 91; break;
        case 112: shift = 67; break;
        case 113: shift = 120; break;
        case 114: shift = 62; break;
        case 115: shift = 162; break;
        case 116: shift = 106; break;
        case 117: shift = 140; break;
        case 118: shift = 41; break;
        case 119: shift = 12; break;
        case 120: shift = 75; break;
        case 121: shift = 126; break;
        case 122: shift = 237; break;
        case 123: shift = 142; break;
        case 124: shift = 205; break;
        case 125: shift = 204; break;
        case 126: shift = 137; break;
        case 127: shift = 157; break;
        case 128: shift = 31; break;
        case 129: shift = 0; break;
        case 130: shift = 38; break;
        case 131: shift = 209; break;
        case 132: shift = 68; break;
        case 133: shift = 83; break;
        case 134: shift = 187; break;
        case 135: shift = 10; break;
        case 136: shift = 195; break;
        case 137: shift = 219; break;
        case 138: shift = 240; break;
        case 139: shift = 168; break;
        case 140: shift = 186; break;
        case 141: shift = 19; break;
        case 142: shift = 152; break;
        case 143: shift = 191; break;
        case 144: shift = 119; break;
        case 145: shift = 28; break;
        case 146: shift = 143; break;
        case 147: shift = 236; break;
        case 148: shift = 71; break;
        case 149: shift = 160; break;
        case 150: shift = 208; break;
        case 151: shift = 55; break;
        case 152: shift = 217; break;
        case 153: shift = 77; break;
        case 154: shift = 97; break;
        case 155: shift = 228; break;
        case 156: shift = 112; break;
        case 157: shift = 180; break;
        case 158: shift = 82; break;
        case 159: shift = 39; break;
        case 160: shift = 194; break;
        case 161: shift = 66; break;
        case 162: shift = 99; break;
        case 163: shift = 22; break;
        case 164: shift = 135; break;
        case 165: shift = 148; break;
        case 166: shift = 4; break;
        case 167: shift = 88; break;
        case 168: shift = 9; break;
        case 169: shift = 5; break;
        case 170: shift = 193; break;
        case 171: shift = 6; break;
        case 172: shift = 210; break;
        case 173: shift = 144; break;
        case 174: shift = 198; break;
        case 175: shift = 226; break;
        case 176: shift = 245; break;
        case 177: shift = 21; break;
        case 178: shift = 47; break;
        case 179: shift = 44; break;
        case 180: shift = 169; break;
        case 181: shift = 3; break;
        case 182: shift = 74; break;
        case 183: shift = 27; break;
        case 184: shift = 118; break;
        case 185: shift = 230; break;
        case 186: shift = 37; break;
        case 187: shift = 232; break;
        case 188: shift = 125; break;
        case 189: shift = 46; break;
        case 190: shift = 30; break;
        case 191: shift = 53; break;
        case 192: shift = 127; break;
        case 193: shift = 95; break;
        case 194: shift = 134; break;
        case 195: shift = 158; break;
        case 196: shift = 105; break;
        case 197: shift = 78; break;
        case 198: shift = 84; break;
        case 199: shift = 175; break;
        case 200: shift = 220; break;
        case 201: shift = 173; break;
        case 202: shift = 59; break;
        case 203: shift = 223; break;
        case 204: shift = 227; break;
        case 205: shift = 121; break;
        case 206: shift = 189; break;
        case 207: shift = 93; break;
        case 208: shift = 54; break;
        case 209: shift = 29; break;
        case 210: shift = 241; break;
        case 211: shift = 253; break;
        case 212: shift = 63; break;
        case 213: shift = 214; break;
        case 214: shift = 224; break;
        case 215: shift = 221; break;
        case 216: shift = 243; break;
        case 217: shift = 229; break;
        case 218: shift = 8; break;
        case 219: shift = 250; break;
        case 220: shift = 87; break;
        case 221: shift = 7; break;
        case 222: shift = 102; break;
        case 223: shift = 45; break;
        case 224: shift = 109; break;
        case 225: shift = 24; break;
        case 226: shift = 167; break;
        case 227: shift = 166; break;
        case 228: shift = 200; break;
        case 229: shift = 201; break;
        case 230: shift = 131; break;
        case 231: shift = 171; break;
        case 232: shift = 163; break;
        case 233: shift = 51; break;
        case 234: shift = 80; break;
        case 235: shift = 190; break;
        case 236: shift = 136; break;
        case 237: shift = 1; break;
        case 238: shift = 15; break;
        case 239: shift = 211; break;
        case 240: shift = 155; break;
        case 241: shift = 100; break;
        case 242: shift = 203; break;
        case 243: shift = 138; break;
        case 244: shift = 43; break;
        case 245: shift = 249; break;
        case 246: shift = 2; break;
        case 247: shift = 182; break;
        case 248: shift = 147; break;
        case 249: shift = 76; break;
        case 250: shift = 72; break;
        case 251: shift = 133; break;
        case 252: shift = 177; break;
        case 253: shift = 104; break;
        case 254: shift = 244; break;
        default: shift = 149; break;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }

  private static Exception wrapException(Exception ex) { return ex; }

  /**
   * Parses the string as a link and returns it if one of its items is among the given tokens.
   *
   * @param str The input string
   * @param signatureTokens A collection of trusted tokens
   *
   * @return The parsed link, or {@code null} if no item matched or the string could not be parsed.
   */
  public static InviteLink parseFirstMatch(String str, Iterable<String> signatureTokens) {
    try {
      long handle = 63141748632692L;
      try {
        if (str != null) {
          Object[] args = aq.a(signatureTokens, new HashSet<>());
          Method method = aq.d(8007992341591253160L, handle);
          Object collected;
          try {
            collected = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final HashSet<?> tokens = (HashSet<?>) collected;

          if (!tokens.isEmpty()) {
            final InviteLink link = new InviteLink(str);
            Object[] itemArgs = aq.d();
            Method itemsMethod = aq.d(8008096350126225195L, handle);
            Iterable<?> items;
            try {
              items = (Iterable<?>) itemsMethod.invoke(link, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            for (Object item : items) {
              String token = (String) item;
              if (tokens.contains(token)) {
                return link;
              }
            }

            return null;
          }
        }
        return null;
      } catch (Exception e) {
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public InviteLink(String link) throws Exception {
    this(link, false);
  }

  public InviteLink(String link, boolean isDefault) throws Exception {
    try {
      long handle = 88166080251063L;
      rawLink = link;
      final String[] parts = link.split(emptyString);

      if (parts.length != 4) {
        throw new CertPathException(decodeString(1008321510 + (char) -14619, -1008321510 + -(char) -8485, (int) handle));
      }

      Json json = Json.Default;
      Object[] args = aq.a(parts[1], parts[2], parts[3], isDefault);
      Method method = aq.d(568256704080933069L, handle);
      String payload;
      try {
        payload = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JsonElement data = json.parseToJsonElement(payload);

      if (!(data instanceof JsonObject)) {
        throw new CertPathException(decodeString(1008321510 + (char) -14620, -1008452580 - -(char) -8707, (int) handle));
      }
      claims = (JsonObject) data;

      String firstPart = parts[0];
      args = aq.d();
      method = aq.d(568204064254191013L, handle);
      String expectedPart;
      try {
        expectedPart = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (!firstPart.equals(expectedPart)) {
        throw new CertPathException(decodeString(1008321510 + (char) -14621, 1008321510 + (char) -15681, (int) handle));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getRawLink() {
    try {
      return (String) aq.c(-7072091511056795651L, 138729518374540L).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getHost() {
    try {
      long handle = 48452137651211L;
      return (String) ((Function) aq.c(1107297427728090175L, handle).get(null)).apply((Map) aq.c(1106808799646888680L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getName() {
    try {
      long handle = 83667496557695L;
      return (String) ((Function) aq.c(6856788957144577449L, handle).get(null)).apply((Map) aq.c(6856814769826423452L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getRole() {
    try {
      long handle = 3701862570348L;
      return (String) ((Function) aq.c(1890246892794180587L, handle).get(null)).apply((Map) aq.c(1890108806352512911L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getToken() {
    try {
      long handle = 70098702078338L;
      return (String) ((Function) aq.c(-7866159008853078812L, handle).get(null)).apply((Map) aq.c(-7866311435717824671L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getUrl() {
    try {
      long handle = 124537765994999L;
      return (String) ((Function) aq.c(-6724022830807989201L, handle).get(null)).apply((Map) aq.c(-6728252601373876460L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * @return {@code true} only if the extracted value is {@link Boolean#TRUE} (NULL-safe)
   */
  public boolean isActive() {
    try {
      long handle = 55119947053664L;
      return Boolean.TRUE.equals(((Function) aq.c(4123168921260436469L, handle).get(null)).apply((Map) aq.c(4122819567226684547L, handle).get(this)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * @return {@code true} only if the extracted value is {@link Boolean#TRUE} (NULL-safe)
   */
  public boolean isEnabled() {
    try {
      long handle = 109738545525988L;
      return Boolean.TRUE.equals(((Function) aq.c(4016308616640716309L, handle).get(null)).apply((Map) aq.c(4013660967124109831L, handle).get(this)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getProject() {
    try {
      long handle = 51300716203621L;
      return (String) ((Function) aq.c(5565855080016088497L, handle).get(null)).apply((Map) aq.c(5562559086580068486L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getTitle() {
    try {
      long handle = 38011100815036L;
      return (String) ((Function) aq.c(6765821675405137847L, handle).get(null)).apply((Map) aq.c(6767540515734282335L, handle).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * @return The extracted count, or 0 if it is absent.
   */
  public int getCount() {
    try {
      long handle = 46582927214411L;
      Integer count = (Integer) ((Function) aq.c(4905077198745326387L, handle).get(null)).apply((Map) aq.c(4907844912589502888L, handle).get(this));
      if (count == null) {
        return 0;
      }
      return count;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @NotNull Iterable<String> getItems() {
    try {
      long handle = 36380948642075L;
      Object[] args = aq.a(
        (Iterable) ((Function) aq.c(4198082781953365096L, handle).get(null)).apply((Map) aq.c(4200769637405394936L, handle).get(this)),
        aq.c(4198159610943596214L, handle).get(null)
      );
      Method method = aq.d(4197660517551102587L, handle);
      Object mapped;
      try {
        mapped = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = aq.a(mapped, (Predicate<String>) Objects::nonNull);
      method = aq.d(4197709503746391816L, handle);
      try {
        return (Iterable) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable LocalDate findDate(String key) {
    try {
      long handle = 86559992581621L;
      Function extractor = (Function) aq.c(1058277538437414603L, handle).get(null);
      Object[] args = aq.a(key);
      Method method = aq.d(1058242504038320581L, handle);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) extractor.apply(entry);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable LocalDate findOptionalDate(String key) {
    try {
      long handle = 134986320680927L;
      Function extractor = (Function) aq.c(-7744964770835681068L, handle).get(null);
      Object[] args = aq.a(key);
      Method method = aq.d(-7744619545041497105L, handle);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) extractor.apply(entry);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * @return {@code true} only if the value extracted from the entry is {@link Boolean#TRUE} (NULL-safe)
   */
  public boolean hasTrueFlag(String key) {
    try {
      long handle = 1063072840003L;
      Boolean expected = Boolean.TRUE;
      Function extractor = (Function) aq.c(4186207948446194309L, handle).get(null);
      Object[] args = aq.a(key);
      Method method = aq.d(4186640923895315827L, handle);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(extractor.apply(entry));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * A missing entry counts as expired and an entry without a date does not. Otherwise the entry is expired
   * when its date, moved forward by one day plus a looked-up number of days, lies before today.
   */
  public boolean isExpired(String key) {
    try {
      long handle = 129919673626449L;
      Object[] args = aq.a(key);
      Method method = aq.d(-1437887002093655199L, handle);
      Map data;
      try {
        data = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (data.isEmpty()) {
        return true;
      }

      LocalDate date = (LocalDate) ((Function) aq.c(-1438240928553514918L, handle).get(null)).apply(data);

      if (date == null) {
        return false;
      }

      final LocalDate now = LocalDate.now();

      if (date.isBefore(now)) {
        Object[] countArgs = aq.d();
        Method countMethod = aq.d(-1438109775299414192L, handle);
        int days;
        try {
          days = (Integer) countMethod.invoke(this, countArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (date.plusDays(1 + days).isBefore(now)) {
          return true;
        }
      }

      return false;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int findInt(String key) {
    try {
      long handle = 23133343992255L;
      try {
        Object[] args = aq.a(key, decodeString(-650107200 - 24320, 650107200 + 29653, (int) handle));
        Method method = aq.d(5395878050251208031L, handle);
        String value;
        try {
          value = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (value == null) {
          return -1;
        }
        return Integer.parseInt(value);
      } catch (NumberFormatException e) {
        return -1;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable Boolean findBoolean(String key) {
    try {
      long handle = 130525353983473L;
      Object[] args = aq.a(key);
      Method method = aq.d(-4707499674525025855L, handle);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Map data = (Map) ((Function) aq.c(-4707765468863190691L, handle).get(null)).apply(entry);
      String value = (String) ((Function) aq.c(-4707000287025449549L, handle).get(null)).apply(data);
      return value == null ? null : Boolean.parseBoolean(value);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String findString(String key) {
    try {
      long handle = 19526986088695L;
      Object[] args = aq.a(key);
      Method method = aq.d(-4346538201215580985L, handle);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Map data = (Map) ((Function) aq.c(-4346871617129458597L, handle).get(null)).apply(entry);
      return (String) ((Function) aq.c(-4347278911366404713L, handle).get(null)).apply(data);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up the entry for {@code propertyKey} and extracts a string from its nested object, using a stored
   * extractor if {@code secretKey} equals a built-in key and an extractor created for {@code secretKey} otherwise.
   */
  public @Nullable String findStringOr(String propertyKey, String secretKey) {
    try {
      long handle = 2667887078105L;
      Function valueExtractor;
      if (decodeString(-712365450 + -(char) -31275, 712365450 + (char) -22750, (int) handle).equals(secretKey)) {
        valueExtractor = (Function) aq.c(2991947833029830884L, handle).get(null);
      } else {
        Object[] args = aq.a(secretKey);
        Method method = aq.d(2992074495666693341L, handle);
        try {
          valueExtractor = (Function) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Function dataExtractor = (Function) aq.c(2991195977855188597L, handle).get(null);
      Object[] args = aq.a(propertyKey);
      Method method = aq.d(2991495331956829929L, handle);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) valueExtractor.apply((Map) dataExtractor.apply(entry));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull Map<String, JsonElement> findEntry(String property) {
    try {
      long handle = 134271745515385L;
      Iterator iterator = ((Iterable) ((Function) aq.c(-2584840768137498102L, handle).get(null)).apply((Map) aq.c(-2580990629114846822L, handle).get(this))).iterator();

      while (iterator.hasNext()) {
        Map data = (Map) iterator.next();

        if (property.equals(((Function) aq.c(-2584924467581189932L, handle).get(null)).apply(data))) {
          return data;
        }
      }

      return Collections.emptyMap();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks the signature of the payload against the given key and returns the payload as text.
   */
  private static String decrypt(String payload, String signature, String key, boolean isDefault) throws Exception {
    try {
      long handle = 89714942506856L;
      final SignatureVerifier verifier = new SignatureVerifier();
      final CertPathBuilder2 builder;
      if (isDefault) {
        builder = (CertPathBuilder2) aq.c(8375647052891005182L, handle).get(null);
      } else {
        builder = (CertPathBuilder2) aq.c(8375616528866637378L, handle).get(null);
      }

      Object[] args = aq.a(key);
      Method method = aq.d(8375828630927687735L, handle);
      byte[] keyBytes;
      try {
        keyBytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(keyBytes, Collections.emptySet(), false);
      method = aq.d(8516437421447328683L, handle);
      CertPathResult result;
      try {
        result = (CertPathResult) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.d();
      method = aq.d(8516370645916295297L, handle);
      Object certificate;
      try {
        certificate = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.d();
      method = aq.d(8371828961298949095L, handle);
      Object verificationKey;
      try {
        verificationKey = method.invoke(certificate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(verificationKey);
      method = aq.d(8375764876029146904L, handle);
      try {
        method.invoke(verifier, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(payload);
      method = aq.d(8375828630927687735L, handle);
      final byte[] data;
      try {
        data = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(data, 0, data.length);
      method = aq.d(8375986210659146758L, handle);
      try {
        method.invoke(verifier, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(signature);
      method = aq.d(8375828630927687735L, handle);
      byte[] signatureBytes;
      try {
        signatureBytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(signatureBytes);
      method = aq.d(8375860106631127801L, handle);
      boolean valid;
      try {
        valid = (Boolean) method.invoke(verifier, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (valid) {
        return new String(data, StandardCharsets.UTF_8);
      }
      throw new CertPathException(decodeString(-1665637560 - -(char) -27191, -1665637560 - -17199, (int) handle));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Integer> integerExtractor(String key) {
    try {
      long handle = 38487156997725L;
      Object[] args = aq.a(key, (Function<JsonElement, Integer>) data -> {
        if (!(data instanceof JsonPrimitive) || ((JsonPrimitive) data).isString()) {
          return null;
        }

        try {
          return Integer.parseInt(((JsonPrimitive) data).getContent());
        } catch (NumberFormatException e) {
          return null;
        }
      });
      Method method = aq.d(4395586897426413772L, handle);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, String> stringExtractor(String key) {
    try {
      long handle = 108549198781117L;
      Object[] args = aq.a(key, (Function<JsonElement, String>) data -> {
        if (!(data instanceof JsonPrimitive) || !((JsonPrimitive) data).isString()) {
          return null;
        }

        return ((JsonPrimitive) data).getContent();
      });
      Method method = aq.d(1864493853391412268L, handle);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String key) {
    try {
      long handle = 70096506254615L;
      final Function<JsonElement, Boolean> extractor = (data) -> {
        if (!(data instanceof JsonPrimitive)) {
          return null;
        }

        return ((JsonPrimitive) data).isString() ? null : Boolean.parseBoolean(((JsonPrimitive) data).getContent());
      };
      Object[] args = aq.a(key, extractor);
      Method method = aq.d(-699643167686872186L, handle);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String key) {
    try {
      long handle = 116721833149076L;
      Object[] args = aq.a(key, (Function<JsonElement, LocalDate>) data -> {
        try {
          long parseHandle = 132265839274348L;
          if (!(data instanceof JsonPrimitive) || !((JsonPrimitive) data).isString()) {
            return null;
          }

          Object[] parseArgs = aq.a(((JsonPrimitive) data).getContent());
          Method parse = aq.d(-6182525835050838571L, parseHandle);
          try {
            return (LocalDate) parse.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = aq.d(128647078212748293L, handle);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static @Nullable LocalDate parseDate(@NotNull String date) {
    try {
      return LocalDate.parse(date);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> iterableExtractor(String key) {
    try {
      long handle = 28845324740787L;
      Object[] args = aq.a(key, (Function<JsonElement, Iterable>) data -> {
        try {
          long listHandle = 133219825123023L;
          if (!(data instanceof JsonArray)) {
            return Collections.emptyList();
          }

          Object[] mapArgs = aq.a(
            (JsonArray) data,
            (Function<JsonElement, JsonObject>) objectData -> objectData instanceof JsonObject ? (JsonObject) objectData : null
          );
          Method mapMethod = aq.d(9049225059122519471L, listHandle);
          Object objects;
          try {
            objects = mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] filterArgs = aq.a(objects, (Predicate<Map>) Objects::nonNull);
          Method filterMethod = aq.d(9049168380506601692L, listHandle);
          try {
            return (Iterable) filterMethod.invoke(null, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = aq.d(-6057768373491470814L, handle);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> keyExtractor(
    String key,
    Function<JsonElement, T> valueExtractor
  ) {
    return map -> valueExtractor.apply(map.get(key));
  }
}
