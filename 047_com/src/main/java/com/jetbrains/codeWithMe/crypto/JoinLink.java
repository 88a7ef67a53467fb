package com.jetbrains.codeWithMe.crypto;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JoinLink {

  public JoinLink(String source) throws Exception {
    this(source, false);
  }

  public JoinLink(String source, boolean legacyFormat) throws Exception {
    sourceText = source;
    final String[] fragments = source.split(EMPTY);
    if (fragments.length != 4) {
      throw new LinkFormatException(decodeString(-1253422410 - 29439, 1253422410 + 19866, (int) 967621112573L));
    }
    String json = decrypt(fragments[1], fragments[2], fragments[3], legacyFormat);
    JsonElement parsedJson = Json.Default.parseToJsonElement(json);
    if (!(parsedJson instanceof JsonObject)) {
      throw new LinkFormatException(decodeString(-1253422410 - 29440, -1253422410 - 23031, (int) 967621112573L));
    }
    this.payload = (JsonObject) parsedJson;
    if (!fragments[0].equals(getName())) {
      throw new LinkFormatException(decodeString(-1253422410 - 29441, -1253422410 - 29697, (int) 967621112573L));
    }
  }

  // Checks the signature of the content against the key of the embedded envelope and returns the content as text
  private static String decrypt(String iv, String mac, String body, boolean legacyFormat) throws Exception {
    Hasher hasher = new Hasher();
    Codec codec = (legacyFormat
                   ? legacyCodec
                   : stringCodec);
    Envelope envelope = codec.readEnvelope(Base64Url.decode(body), Collections.emptySet(), false);
    hasher.init(envelope.x5t().thumbprint());
    byte[] content = Base64Url.decode(iv);
    hasher.update(content, 0, content.length);
    byte[] bytes = Base64Url.decode(mac);
    if (hasher.verify(bytes)) {
      return new String(content, StandardCharsets.UTF_8);
    } else {
      throw new LinkFormatException(decodeString(1912442370 + (char) -19106, -1912442370 + -(char) -9427, (int) 104730865034799L));
    }
  }

  private final String sourceText;
  private final Map<String, JsonElement> payload;
  private static final Codec stringCodec;
  private static final Codec legacyCodec;
  private static final String EMPTY = "";
  private static final Function<Map<String, JsonElement>, String> idExtractor;
  private static final Function<Map<String, JsonElement>, String> nameExtractor;
  private static final Function<Map<String, JsonElement>, String> hostExtractor;
  private static final Function<Map<String, JsonElement>, String> portExtractor;
  private static final Function<Map<String, JsonElement>, String> userExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> activeFlagExtractor;
  private static final Function<Map<String, JsonElement>, String> tokenExtractor;
  private static final Function<Map<String, JsonElement>, String> passwordExtractor;
  private static final Function<Map<String, JsonElement>, Integer> expiresInExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> readOnlyExtractor;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> membersExtractor;
  private static final Function<Map<String, JsonElement>, String> titleExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> expiryDateExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> createdDateExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> enabledExtractor;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> objectExtractor;
  private static final Function<Map<String, JsonElement>, String> roleExtractor;
  private static final Function<Map<String, JsonElement>, String> projectExtractor;
  private static final Function<Map<String, JsonElement>, String> urlExtractor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // Builds the encoded string table read by decodeString
    String[] strings = new String[24];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u0015';
    int position = -1;
    int key = 66;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mix;
        switch (index % 7) {
          case 0: mix = 22; break;
          case 1: mix = 100; break;
          case 2: mix = 120; break;
          case 3: mix = 50; break;
          case 4: mix = 100; break;
          case 5: mix = 55; break;
          default: mix = 90; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mix));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = "".length();
      segmentLength = '\u000b';
      position = -1;
      key = 82;
    }
    encodedStrings = strings;
    decodedStrings = new String[24];

    stringCodec = Codec.base64UrlCodec();
    legacyCodec = Codec.base64UrlStringCodec();

    int seed = (int) 15605313893451L;

    idExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5163, -1697749710 - -(char) -24708, seed));

    nameExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5164, -1697749710 - -(char) -3029, seed));

    hostExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5161, 1697749710 - (char) -13733, seed));

    portExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5162, -1697749710 - -(char) -8883, seed));

    userExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5159, 1697749710 - (char) -25019, seed));

    activeFlagExtractor = booleanExtractor(decodeString(-1697749710 - -(char) -5160, -1697749710 - -(char) -13379, seed));

    tokenExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5157, 1697749710 - (char) -8878, seed));

    passwordExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5158, 1697749710 - (char) -20595, seed));

    expiresInExtractor = intExtractor(decodeString(-1697749710 - -(char) -5155, -1697749710 - -(char) -9423, seed));

    readOnlyExtractor = booleanExtractor(decodeString(-1697749710 - -(char) -5156, -1697749710 - -(char) -13418, seed));

    membersExtractor = arrayExtractor(decodeString(-1697749710 - -(char) -5153, -1697749710 - -(char) -10323, seed));

    titleExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5154, -1697618640 + -(char) -128, seed));

    expiryDateExtractor = dateExtractor(decodeString(-1697749710 - -(char) -5151, 1697618640 + (char) -3275, seed));

    createdDateExtractor = dateExtractor(decodeString(-1697749710 - -(char) -5152, 1697749710 - (char) -2865, seed));

    enabledExtractor = booleanExtractor(decodeString(-1697749710 - -(char) -5149, -1697749710 - -(char) -1215, seed));

    objectExtractor = keyedExtractor(
      decodeString(-1697749710 - -(char) -5150, -1697749710 - -(char) -7648, seed),
      element -> {
        if (element instanceof JsonObject) {
          return (JsonObject) element;
        }
        return Collections.emptyMap();
      }
    );

    roleExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5165, -1697749710 - -(char) -6703, seed));

    projectExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5147, -1697749710 - -(char) -21358, seed));

    urlExtractor = stringExtractor(decodeString(-1697749710 - -(char) -5148, 1697618640 + (char) -2665, seed));
  }

  @NotNull
  private Map<String, JsonElement> findEntry(String key) {
    for (Map<String, JsonElement> e : membersExtractor.apply(payload)) {
      if (key.equals(idExtractor.apply(e))) {
        return e;
      }
    }
    return Collections.emptyMap();
  }

  public String getSource() {
    return sourceText;
  }

  @Nullable
  public String getName() {
    return nameExtractor.apply(payload);
  }

  @Nullable
  public String getHost() {
    return hostExtractor.apply(payload);
  }

  @Nullable
  public String getExpiresIn() {
    return tokenExtractor.apply(payload);
  }

  public boolean isActive() {
    return Boolean.TRUE.equals(activeFlagExtractor.apply(payload));
  }

  public boolean isEnabled() {
    return Boolean.TRUE.equals(enabledExtractor.apply(payload));
  }

  public int getLimit() {
    Integer limit = expiresInExtractor.apply(payload);
    return limit == null ? 0 : limit;
  }

  @Nullable
  public String getUrl() {
    return urlExtractor.apply(payload);
  }

  @Nullable
  public String getProject() {
    return projectExtractor.apply(payload);
  }

  @Nullable
  public String getPassword() {
    return passwordExtractor.apply(payload);
  }

  @Nullable
  public String getRole() {
    return roleExtractor.apply(payload);
  }

  @NotNull
  public Iterable<String> getValues() {
    return Codec.filter(Codec.map(membersExtractor.apply(payload), idExtractor), Objects::nonNull);
  }

  @Nullable
  public LocalDate getDate(String key) {
    return expiryDateExtractor.apply(findEntry(key));
  }

  @Nullable
  public LocalDate getOptionalDate(String key) {
    return createdDateExtractor.apply(findEntry(key));
  }

  public boolean hasFlag(String key) {
    return Boolean.TRUE.equals(readOnlyExtractor.apply(findEntry(key)));
  }

  public boolean isExpired(String key) {
    Map<String, JsonElement> entry = findEntry(key);
    if (entry.isEmpty()) {
      return true;
    }
    LocalDate created = expiryDateExtractor.apply(entry);
    if (created == null) {
      return false;
    }
    LocalDate now = LocalDate.now();
    boolean result = created.isBefore(now);
    if (result) {
      result = created.plusDays(1 + getLimit()).isBefore(now);
    }
    return result;
  }

  public int getInt(String key) {
    try {
      String value = resolvePath(key, decodeString(1291301640 - (char) -19773, -1291301640 - -(char) -23058, (int) 65711708349708L));
      if (value == null) {
        return -1;
      }
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  @Nullable
  public Boolean getBoolean(String key) {
    Map<String, JsonElement> entry = findEntry(key);
    Map<String, JsonElement> v = objectExtractor.apply(entry);
    String r = userExtractor.apply(v);
    return r == null ? null : Boolean.parseBoolean(r);
  }

  @Nullable
  public String getString(String key) {
    Map<String, JsonElement> entry = findEntry(key);
    Map<String, JsonElement> value = objectExtractor.apply(entry);
    return portExtractor.apply(value);
  }

  @Nullable
  public String resolvePath(String path, String base) {
    Function<Map<String, JsonElement>, String> extractor;
    if (decodeString(-521003250 - -14114, -521003250 - -11560, (int) 49723357393790L).equals(base)) {
      extractor = titleExtractor;
    } else {
      extractor = stringExtractor(base);
    }
    return extractor.apply(objectExtractor.apply(findEntry(path)));
  }

  @Nullable
  public static LocalDate parseDateOrNull(@NotNull String value) {
    try {
      return LocalDate.parse(value);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  public static JoinLink findMatchingLink(String fragment, Iterable<String> names) {
    try {
      if (fragment != null) {
        final HashSet<String> lookup = Codec.addAll(names, new HashSet<String>());
        if (!lookup.isEmpty()) {
          final JoinLink l = new JoinLink(fragment);
          for (String x : l.getValues()) {
            if (lookup.contains(x)) {
              return l;
            }
          }
        }
      }
      return null;
    }
    catch (Exception e) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Integer> intExtractor(String key) {
    return keyedExtractor(key, element -> {
      if (!(element instanceof JsonPrimitive) || ((JsonPrimitive) element).isString()) {
        return null;
      }
      try {
        return Integer.parseInt(((JsonPrimitive) element).getContent());
      } catch (NumberFormatException e) {
        return null;
      }
    });
  }

  private static Function<Map<String, JsonElement>, String> stringExtractor(String key) {
    return keyedExtractor(key, element -> {
      if (!(element instanceof JsonPrimitive) || !((JsonPrimitive) element).isString()) {
        return null;
      }
      return ((JsonPrimitive) element).getContent();
    });
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String key) {
    return keyedExtractor(key, element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      if (((JsonPrimitive) element).isString()) {
        return null;
      }
      return Boolean.parseBoolean(((JsonPrimitive) element).getContent());
    });
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String key) {
    return keyedExtractor(key, element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      if (!((JsonPrimitive) element).isString()) {
        return null;
      }
      String s = ((JsonPrimitive) element).getContent();
      return parseDateOrNull(s);
    });
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> arrayExtractor(String key) {
    return keyedExtractor(key, element -> {
      if (!(element instanceof JsonArray)) {
        return Collections.emptyList();
      }
      return Codec.filter(
        Codec.map((JsonArray) element, e -> e instanceof JsonObject ? (JsonObject) e : null),
        Objects::nonNull
      );
    });
  }

  private static <T> Function<Map<String, JsonElement>, T> keyedExtractor(
    String key,
    Function<JsonElement, T> extractor
  ) {
    return map -> extractor.apply(map.get(key));
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decodeString(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0xffffa54a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 209; break;
        case 1: shift = 207; break;
        case 2: shift = 170; break;
        case 3: shift = 65; break;
        case 4: shift = 74; break;
        case 5: shift = 187; break;
        case 6: shift = 5; break;
        case 7: shift = 124; break;
        case 8: shift = 205; break;
        case 9: shift = 195; break;
        case 10: shift = 239; break;
        case 11: shift = 183; break;
        case 12: shift = 6; break;
        case 13: shift = 11; break;
        case 14: shift = 202; break;
        case 15: shift = 97; break;
        case 16: shift = 146; break;
        case 17: shift = 129; break;
        case 18: shift = 248; break;
        case 19: shift = 15; break;
        case 20: shift = 231; break;
        case 21: shift = 171; break;
        case 22: shift = 98; break;
        case 23: shift = 126; break;
        case 24: shift = 91; break;
        case 25: shift = 85; break;
        case 26: shift = 233; break;
        case 27: shift = 197; break;
        case 28: shift = 218; break;
        case 29: shift = 80; break;
        case 30: shift = 143; break;
        case 31: shift = 232; break;
        case 32: shift = 198; break;
        case 33: shift = 210; break;
        case 34: shift = 25; break;
        case 35: shift = 88; break;
        case 36: shift = 121; break;
        case 37: shift = 144; break;
        case 38: shift = 192; break;
        case 39: shift = 75; break;
        case 40: shift = 24; break;
        case 41: shift = 58; break;
        case 42: shift = 250; break;
        case 43: shift = 191; break;
        case 44: shift = 225; break;
        case 45: shift = 208; break;
        case 46: shift = 1; break;
        case 47: shift = 72; break;
        case 48: shift = 224; break;
        case 49: shift = 14; break;
        case 50: shift = 219; break;
        case 51: shift = 237; break;
        case 52: shift = 139; break;
        case 53: shift = 165; break;
        case 54: shift = 255; break;
        case 55: shift = 68; break;
        case 56: shift = 92; break;
        case 57: shift = 2; break;
        case 58: shift = 79; break;
        case 59: shift = 114; break;
        case 60: shift = 23; break;
        case 61: shift = 96; break;
        case 62: shift = 245; break;
        case 63: shift = 172; break;
        case 64: shift = 94; break;
        case 65: shift = 63; break;
        case 66: shift = 189; break;
        case 67: shift = 204; break;
        case 68: shift = 215; break;
        case 69: shift = 138; break;
        case 70: shift = 55; break;
        case 71: shift = 223; break;
        case 72: shift = 61; break;
        case 73: shift = 37; break;
        case 74: shift = 78; break;
        case 75: shift = 103; break;
        case 76: shift = 142; break;
        case 77: shift = 30; break;
        case 78: shift = 83; break;
        case 79: shift = 33; break;
        case 80: shift = 244; break;
        case 81: shift = 167; break;
        case 82: shift = 154; break;
        case 83: shift = 95; break;
        case 84: shift = 254; break;
        case 85: shift = 7; break;
        case 86: shift = 59; break;
        case 87: shift = 135; break;
        case 88: shift = 147; break;
        case 89: shift = 36; break;
        case 90: shift = 194; break;
        case 91: shift = 163; break;
        case 92: shift = 161; break;
        case 93: shift = 102; break;
        case 94: shift = 157; break;
        case 95: shift = 222; break;
        case 96: shift = 22; break;
        case 97: shift = 141; break;
        case 98: shift = 234; break;
        case 99: shift = 175; break;
        case 100: shift = 153; break;
        case 101: shift = 42; break;
        case 102: shift = 247; break;
        case 103: shift = 246; break;
        case 104: shift = 212; break;
        case 105: shift = 26; break;
        case 106: shift = 41; break;
        case 107: shift = 44; break;
        case 108: shift = 35; break;
        case 109: shift = 230; break;
        case 110: shift = 201; break;
        case 111: shift = 13; break;
        case 112: shift = 181; break;
        case 113: shift = 150; break;
        case 114: shift = 240; break;
        case 115: shift = 38; break;
        case 116: shift = 116; break;
        case 117: shift = 249; break;
        case 118: shift = 178; break;
        case 119: shift = 251; break;
        case 120: shift = 182; break;
        case 121: shift = 60; break;
        case 122: shift = 81; break;
        case 123: shift = 221; break;
        case 124: shift = 213; break;
        case 125: shift = 54; break;
        case 126: shift = 136; break;
        case 127: shift = 66; break;
        case 128: shift = 3; break;
        case 129: shift = 211; break;
        case 130: shift = 86; break;
        case 131: shift = 89; break;
        case 132: shift = 120; break;
        case 133: shift = 115; break;
        case 134: shift = 108; break;
        case 135: shift = 185; break;
        case 136: shift = 105; break;
        case 137: shift = 253; break;
        case 138: shift = 40; break;
        case 139: shift = 217; break;
        case 140: shift = 90; break;
        case 141: shift = 241; break;
        case 142: shift = 50; break;
        case 143: shift = 70; break;
        case 144: shift = 177; break;
        case 145: shift = 130; break;
        case 146: shift = 118; break;
        case 147: shift = 168; break;
        case 148: shift = 235; break;
        case 149: shift = 132; break;
        case 150: shift = 17; break;
        case 151: shift = 99; break;
        case 152: shift = 123; break;
        case 153: shift = 49; break;
        case 154: shift = 57; break;
        case 155: shift = 67; break;
        case 156: shift = 12; break;
        case 157: shift = 62; break;
        case 158: shift = 31; break;
        case 159: shift = 117; break;
        case 160: shift = 227; break;
        case 161: shift = 46; break;
        case 162: shift = 52; break;
        case 163: shift = 21; break;
        case 164: shift = 140; break;
        case 165: shift = 188; break;
        case 166: shift = 73; break;
        case 167: shift = 76; break;
        case 168: shift = 220; break;
        case 169: shift = 119; break;
        case 170: shift = 53; break;
        case 171: shift = 9; break;
        case 172: shift = 184; break;
        case 173: shift = 243; break;
        case 174: shift = 173; break;
        case 175: shift = 151; break;
        case 176: shift = 69; break;
        case 177: shift = 109; break;
        case 178: shift = 47; break;
        case 179: shift = 77; break;
        case 180: shift = 122; break;
        case 181: shift = 111; break;
        case 182: shift = 206; break;
        case 183: shift = 18; break;
        case 184: shift = 134; break;
        case 185: shift = 238; break;
        case 186: shift = 43; break;
        case 187: shift = 149; break;
        case 188: shift = 200; break;
        case 189: shift = 19; break;
        case 190: shift = 199; break;
        case 191: shift = 214; break;
        case 192: shift = 226; break;
        case 193: shift = 104; break;
        case 194: shift = 110; break;
        case 195: shift = 20; break;
        case 196: shift = 148; break;
        case 197: shift = 71; break;
        case 198: shift = 133; break;
        case 199: shift = 216; break;
        case 200: shift = 174; break;
        case 201: shift = 236; break;
        case 202: shift = 4; break;
        case 203: shift = 112; break;
        case 204: shift = 169; break;
        case 205: shift = 8; break;
        case 206: shift = 32; break;
        case 207: shift = 93; break;
        case 208: shift = 45; break;
        case 209: shift = 137; break;
        case 210: shift = 228; break;
        case 211: shift = 179; break;
        case 212: shift = 152; break;
        case 213: shift = 190; break;
        case 214: shift = 106; break;
        case 215: shift = 29; break;
        case 216: shift = 101; break;
        case 217: shift = 128; break;
        case 218: shift = 34; break;
        case 219: shift = 27; break;
        case 220: shift = 162; break;
        case 221: shift = 160; break;
        case 222: shift = 176; break;
        case 223: shift = 252; break;
        case 224: shift = 82; break;
        case 225: shift = 127; break;
        case 226: shift = 158; break;
        case 227: shift = 84; break;
        case 228: shift = 166; break;
        case 229: shift = 159; break;
        case 230: shift = 203; break;
        case 231: shift = 48; break;
        case 232: shift = 28; break;
        case 233: shift = 186; break;
        case 234: shift = 100; break;
        case 235: shift = 51; break;
        case 236: shift = 155; break;
        case 237: shift = 107; break;
        case 238: shift = 64; break;
        case 239: shift = 196; break;
        case 240: shift = 56; break;
        case 241: shift = 131; break;
        case 242: shift = 193; break;
        case 243: shift = 10; break;
        case 244: shift = 113; break;
        case 245: shift = 164; break;
        case 246: shift = 125; break;
        case 247: shift = 87; break;
        case 248: shift = 145; break;
        case 249: shift = 39; break;
        case 250: shift = 0; break;
        case 251: shift = 156; break;
        case 252: shift = 242; break;
        case 253: shift = 229; break;
        case 254: shift = 180; break;
        default: shift = 16; break;
      }
      int mix = seed ^ salt;
      int even = (mix & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mix & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

}
