package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.M.C.vp;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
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

public class TokenReader {

  private static final String EMPTY = "";

  private static final CertPathValidator2 primaryDecryptor;
  private static final CertPathValidator2 fallbackDecryptor;

  private static final Function<Map<String, JsonElement>, String> idExtractor;
  private static final Function<Map<String, JsonElement>, String> nameExtractor;
  private static final Function<Map<String, JsonElement>, String> emailExtractor;
  private static final Function<Map<String, JsonElement>, String> tokenExtractor;
  private static final Function<Map<String, JsonElement>, String> secretExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> activeExtractor;

  private static final Function<Map<String, JsonElement>, String> hostExtractor;
  private static final Function<Map<String, JsonElement>, String> productExtractor;
  private static final Function<Map<String, JsonElement>, Integer> versionExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> expiredExtractor;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> childrenExtractor;
  private static final Function<Map<String, JsonElement>, String> typeExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> startDateExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> endDateExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> trialExtractor;

  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> payloadExtractor;
  private static final Function<Map<String, JsonElement>, String> planExtractor;
  private static final Function<Map<String, JsonElement>, String> licenseExtractor;
  private static final Function<Map<String, JsonElement>, String> licenseKeyExtractor;

  private final String token;
  private final Map<String, JsonElement> jsonObject;

  // Unmasked string table and the lazily decoded strings built from it
  private static final String[] stringTable;
  private static final String[] stringCache;

  public TokenReader(String token) throws Exception {
    this(token, false);
  }

  public TokenReader(String token, boolean isAgentClient) throws Exception {
    long seed = 33087941764186L;
    this.token = token;
    String[] split = token.split("");
    //check token structure
    if (split.length != 4)
      throw new CertPathException(decodeString(-486269700 - 18521, 486269700 + 9590, (int) seed));
    String decrypt = (String) invoke(-1792235497175129053L, seed, null, vp.a(split[1], split[2], split[3], isAgentClient));
    Json json = Json.Default;
    JsonElement jsonElement = json.parseToJsonElement(decrypt);
    //the decrypted payload must be a JSON object
    if (!(jsonElement instanceof JsonObject))
      throw new CertPathException(decodeString(-486269700 - 18522, -486269700 - 28838, (int) seed));

    jsonObject = (JsonObject) jsonElement;
    String expected = (String) invoke(-1792195495215628038L, seed, this, vp.d());
    if (!split[0].equals(expected)) {
      throw new CertPathException(decodeString(-486269700 - 18523, 486269700 + 9568, (int) seed));
    }
  }

  /**
   * Creates a {@code TokenReader} from {@code tokenString} and returns it when one of its entries
   * is among the given values.
   *
   * @param tokenString The string token to create the {@code TokenReader}.
   * @param values      An iterable containing string values.
   * @return The matching {@code TokenReader}, or {@code null} if there is no match or the token cannot be read.
   */
  public static TokenReader findMatching(String tokenString, Iterable<String> values) {
    long seed = 66478840834869L;
    try {
      if (tokenString != null) {
        @SuppressWarnings("unchecked")
        HashSet<String> relCert = (HashSet<String>) invoke(7516000362203379456L, seed, null, vp.a(values, new HashSet<>()));
        if (!relCert.isEmpty()) {
          TokenReader token = new TokenReader(tokenString);
          @SuppressWarnings("unchecked")
          Iterable<String> ids = (Iterable<String>) invoke(7516042430272138001L, seed, token, vp.d());
          for (String id : ids) {
            if (relCert.contains(id)) {
              return token;
            }
          }
        }
      }
    }
    catch (Exception ex) {
      // do nothing
    }
    return null;
  }

  public String getToken() { return token; }

  public @Nullable String getId() {
    long seed = 114593508447624L;
    return (String) ((Function) readStatic(6265513716999331876L, seed)).apply(jsonObject);
  }

  public @Nullable String getName() {
    long seed = 19456235380795L;
    return (String) ((Function) readStatic(-6681300561747343919L, seed)).apply(jsonObject);
  }

  public @Nullable String getEmail() {
    long seed = 29881172917415L;
    return (String) ((Function) readStatic(9213142272023957934L, seed)).apply(jsonObject);
  }

  public @Nullable String getProduct() {
    long seed = 5332028577000L;
    return (String) ((Function) readStatic(6310888890113070135L, seed)).apply(jsonObject);
  }

  public @Nullable String getType() {
    long seed = 53140355924396L;
    return (String) ((Function) readStatic(-4408689726948838735L, seed)).apply(jsonObject);
  }

  public boolean isTrial() {
    long seed = 94432426260996L;
    return Boolean.TRUE.equals(((Function) readStatic(-470337452727971361L, seed)).apply(jsonObject));
  }

  public boolean isActive() {
    long seed = 116042904843891L;
    return Boolean.TRUE.equals(((Function) readStatic(3823205462909543278L, seed)).apply(jsonObject));
  }

  public @Nullable String getSecret() {
    long seed = 57194803452590L;
    return (String) ((Function) readStatic(6472752426031928323L, seed)).apply(jsonObject);
  }

  public @Nullable String getHost() {
    long seed = 135059390735746L;
    return (String) ((Function) readStatic(2809217060387243318L, seed)).apply(jsonObject);
  }

  public int getVersion() {
    long seed = 128681672596074L;
    Integer version = (Integer) ((Function) readStatic(6418824418729587732L, seed)).apply(jsonObject);
    return version == null ? 0 : version;
  }

  @SuppressWarnings("unchecked")
  public @NotNull Iterable<String> getIds() {
    long seed = 110686893170206L;
    Object mapped = invoke(-2494582731778876220L, seed, null,
                           vp.a((Iterable) ((Function) readStatic(-2494744790332753050L, seed)).apply(jsonObject),
                                readStatic(-2494786007845751566L, seed)));
    return (Iterable<String>) invoke(-2494648150316308480L, seed, null, vp.a(mapped, (Predicate<String>) Objects::nonNull));
  }

  public @Nullable LocalDate getDateField(String field) {
    long seed = 87925894270231L;
    Function function = (Function) readStatic(-3573372427660743070L, seed);
    Map map = (Map) invoke(-3573455600330581710L, seed, this, vp.a(field));
    return (LocalDate) function.apply(map);
  }

  public @Nullable LocalDate getDateValue(String field) {
    long seed = 25713500066291L;
    Function function = (Function) readStatic(-7893905166912902310L, seed);
    Map map = (Map) invoke(-7886698475284199978L, seed, this, vp.a(field));
    return (LocalDate) function.apply(map);
  }

  public boolean hasFlag(String flag) {
    long seed = 96161577646397L;
    Function function = (Function) readStatic(4232561344190862184L, seed);
    Map map = (Map) invoke(4198077859093720344L, seed, this, vp.a(flag));
    return Boolean.TRUE.equals(function.apply(map));
  }

  public boolean isNotExpired(String field) {
    long seed = 13369054633773L;
    Map child = (Map) invoke(-7182455461271368952L, seed, this, vp.a(field));
    if (child.isEmpty()) {
      return true;
    }
    LocalDate date = (LocalDate) ((Function) readStatic(-7157015470611094140L, seed)).apply(child);
    if (date == null)
      return false;
    LocalDate today = LocalDate.now();
    if (date.isBefore(today)) {
      int extraDays = (Integer) invoke(-7156904070341793156L, seed, this, vp.d());
      return date.plusDays(1 + extraDays).isBefore(today);
    }
    return false;
  }

  public int getIntField(String field) {
    long seed = 10512961017992L;
    try {
      String str = (String) invoke(-7274939662135087505L, seed, this,
                                   vp.a(field, decodeString(-1118944590 - -26048, 1118944590 - (char) -19617, (int) seed)));
      return Integer.parseInt(str);
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  public @Nullable Boolean getBooleanField(String field) {
    long seed = 31442103660741L;
    Map child = (Map) invoke(8339217903210521824L, seed, this, vp.a(field));
    Map nested = (Map) ((Function) readStatic(8306318166006946027L, seed)).apply(child);
    String str = (String) ((Function) readStatic(8305808255744634586L, seed)).apply(nested);
    return str == null ? null : Boolean.valueOf(str);
  }

  public @Nullable String getStringField(String field) {
    long seed = 11349215830401L;
    Map child = (Map) invoke(7133363938231711140L, seed, this, vp.a(field));
    Map nested = (Map) ((Function) readStatic(7062188019287509423L, seed)).apply(child);
    return (String) ((Function) readStatic(7061716369625476461L, seed)).apply(nested);
  }

  public @Nullable String getNestedField(String field, String fallback) {
    long seed = 90556449501838L;
    Function lastExtractor = (decodeString(1359064830 - (char) -21365, -1359064830 - -31761, (int) seed).equals(fallback)) ?
                             (Function) readStatic(3535323448501830831L, seed) :
                             (Function) invoke(3535185083516783673L, seed, null, vp.a(fallback));
    Function entryExtractor = (Function) readStatic(3534963521523391136L, seed);
    Map child = (Map) invoke(3598821108244719275L, seed, this, vp.a(field));
    return (String) lastExtractor.apply((Map) entryExtractor.apply(child));
  }

  @SuppressWarnings("unchecked")
  private @NotNull Map<String, JsonElement> findEntry(String field) {
    long seed = 111623918369983L;
    Iterable entries = (Iterable) ((Function) readStatic(-4629168276897277497L, seed)).apply(jsonObject);
    for (Object entry : entries) {
      Map<String, JsonElement> value = (Map<String, JsonElement>) entry;
      if (field.equals(((Function) readStatic(-4629211726040050093L, seed)).apply(value))) {
        return value;
      }
    }
    return Collections.emptyMap();
  }

  private static String decrypt(String tokenHeader, String tokenData, String signature, boolean isAgentClient)
    throws Exception {
    long seed = 27849850540417L;
    Checksum computedSignature = new Checksum();
    CertPathValidator2 certPathValidator = isAgentClient
                                           ? (CertPathValidator2) readStatic(-3244794019115074193L, seed)
                                           : (CertPathValidator2) readStatic(-3244737897161454294L, seed);

    byte[] keyBytes = (byte[]) invoke(-3244687766283561577L, seed, null, vp.a(signature));
    RuntimeFlags pKey = (RuntimeFlags) invoke(-3391636581104583756L, seed, certPathValidator,
                                              vp.a(keyBytes, Collections.emptySet(), false));
    Object keyHolder = invoke(-3391567468223918868L, seed, pKey, vp.d());
    Object verificationKey = invoke(-3248520898554388183L, seed, keyHolder, vp.d());
    invoke(-3244582728243898434L, seed, computedSignature, vp.a(verificationKey));

    byte [] bytes = (byte[]) invoke(-3244687766283561577L, seed, null, vp.a(tokenHeader));
    invoke(-3243959844006840046L, seed, computedSignature, vp.a(bytes, 0, bytes.length));
    byte[] signatureBytes = (byte[]) invoke(-3244687766283561577L, seed, null, vp.a(tokenData));
    boolean match = (Boolean) invoke(-3243867630448306768L, seed, computedSignature, vp.a(signatureBytes));
    if (match) {
      return new String(bytes, StandardCharsets.UTF_8);
    }
    throw new CertPathException(decodeString(1282651020 - (char) -11761, 1282651020 - (char) -16255, (int) seed));
  }

  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, Integer> intFieldExtractor(String name) {
    long seed = 10792086949036L;
    return (Function<Map<String, JsonElement>, Integer>) invoke(5705619794852581339L, seed, null, vp.a(name, (Function<JsonElement, Integer>) element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      JsonPrimitive primitive = (JsonPrimitive) element;
      if (primitive.isString()) {
        return null;
      }
      try {
        return Integer.parseInt(primitive.getContent());
      }
      catch (NumberFormatException e) {
        return null;
      }
    }));
  }

  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, String> stringFieldExtractor(String name) {
    long seed = 106669743895006L;
    return (Function<Map<String, JsonElement>, String>) invoke(8240468195657593513L, seed, null, vp.a(name, (Function<JsonElement, String>) element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      JsonPrimitive primitive = (JsonPrimitive) element;
      if (!primitive.isString()) {
        return null;
      }
      return primitive.getContent();
    }));
  }

  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, Boolean> booleanFieldExtractor(String name) {
    long seed = 127541829497159L;
    return (Function<Map<String, JsonElement>, Boolean>) invoke(-953332835281620432L, seed, null, vp.a(name, (Function<JsonElement, Boolean>) element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      JsonPrimitive primitive = (JsonPrimitive) element;
      if (primitive.isString()) {
        return null;
      }
      return Boolean.parseBoolean(primitive.getContent());
    }));
  }

  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, LocalDate> dateFieldExtractor(String name) {
    long seed = 59893911792093L;
    return (Function<Map<String, JsonElement>, LocalDate>) invoke(3053248480151890602L, seed, null, vp.a(name, (Function<JsonElement, LocalDate>) element -> {
      long elementSeed = 21553134894850L;
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      JsonPrimitive primitive = (JsonPrimitive) element;
      if (!primitive.isString()) {
        return null;
      }
      return (LocalDate) invoke(-250494186564378074L, elementSeed, null, vp.a(primitive.getContent()));
    }));
  }

  public static @Nullable LocalDate parseDate(@NotNull String content) {
    LocalDate parse;
    try {
      parse = LocalDate.parse(content);
    }
    catch (DateTimeParseException e) {
      return null;
    }
    return parse;
  }

  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listFieldExtractor(String name) {
    long seed = 83925580690651L;
    return (Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>>) invoke(-5235105273566267476L, seed, null, vp.a(name, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) element -> {
      long elementSeed = 16912233823285L;
      if (!(element instanceof JsonArray)) {
        return Collections.emptyList();
      }
      Object objects = invoke(9172176516484546287L, elementSeed, null, vp.a((JsonArray) element, (Function<JsonElement, JsonObject>) entry -> {
        if (!(entry instanceof JsonObject))
          return null;
        return (JsonObject) entry;
      }));
      return (Iterable<Map<String, JsonElement>>) invoke(9172233148066236971L, elementSeed, null,
                                                         vp.a(objects, (Predicate<Map<String, JsonElement>>) Objects::nonNull));
    }));
  }

  private static <T> Function<Map<String, JsonElement>, T> keyedExtractor(String name, Function<JsonElement, T> elementExtractor) {
    return entry -> elementExtractor.apply(entry.get(name));
  }

  /**
   * Calls the method registered under {@code methodKey}; whatever the call throws is rethrown unchanged.
   */
  private static Object invoke(long methodKey, long seed, Object target, Object[] args) {
    try {
      return vp.d(methodKey, seed).invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads the static field registered under {@code fieldKey}.
   */
  private static Object readStatic(long fieldKey, long seed) {
    try {
      return vp.c(fieldKey, seed).get(null);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Decodes entry of the string table selected by {@code index} and caches the result.
   */
  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x30f9) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift = substitute(chars[0] & 0xff);
      int mixedKey = key ^ seed;
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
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
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Substitution used by {@link #decodeString(int, int, int)}.
   */
  private static int substitute(int value) {
    switch (value) {
      case 0: return 95;
      case 1: return 43;
      case 2: return 96;
      case 3: return 243;
      case 4: return 125;
      case 5: return 18;
      case 6: return 237;
      case 7: return 23;
      case 8: return 39;
      case 9: return 187;
      case 10: return 72;
      case 11: return 113;
      case 12: return 122;
      case 13: return 20;
      case 14: return 6;
      case 15: return 153;
      case 16: return 32;
      case 17: return 1;
      case 18: return 87;
      case 19: return 229;
      case 20: return 190;
      case 21: return 252;
      case 22: return 53;
      case 23: return 186;
      case 24: return 183;
      case 25: return 242;
      case 26: return 33;
      case 27: return 226;
      case 28: return 40;
      case 29: return 180;
      case 30: return 207;
      case 31: return 30;
      case 32: return 82;
      case 33: return 50;
      case 34: return 151;
      case 35: return 198;
      case 36: return 79;
      case 37: return 77;
      case 38: return 162;
      case 39: return 163;
      case 40: return 48;
      case 41: return 209;
      case 42: return 88;
      case 43: return 172;
      case 44: return 4;
      case 45: return 91;
      case 46: return 192;
      case 47: return 73;
      case 48: return 17;
      case 49: return 225;
      case 50: return 115;
      case 51: return 35;
      case 52: return 146;
      case 53: return 235;
      case 54: return 107;
      case 55: return 121;
      case 56: return 251;
      case 57: return 63;
      case 58: return 166;
      case 59: return 179;
      case 60: return 211;
      case 61: return 86;
      case 62: return 176;
      case 63: return 38;
      case 64: return 168;
      case 65: return 0;
      case 66: return 191;
      case 67: return 74;
      case 68: return 124;
      case 69: return 85;
      case 70: return 81;
      case 71: return 201;
      case 72: return 202;
      case 73: return 141;
      case 74: return 26;
      case 75: return 165;
      case 76: return 216;
      case 77: return 239;
      case 78: return 188;
      case 79: return 220;
      case 80: return 174;
      case 81: return 8;
      case 82: return 145;
      case 83: return 203;
      case 84: return 60;
      case 85: return 28;
      case 86: return 119;
      case 87: return 133;
      case 88: return 104;
      case 89: return 44;
      case 90: return 127;
      case 91: return 199;
      case 92: return 129;
      case 93: return 93;
      case 94: return 10;
      case 95: return 138;
      case 96: return 76;
      case 97: return 143;
      case 98: return 105;
      case 99: return 206;
      case 100: return 22;
      case 101: return 11;
      case 102: return 118;
      case 103: return 100;
      case 104: return 102;
      case 105: return 227;
      case 106: return 103;
      case 107: return 21;
      case 108: return 55;
      case 109: return 66;
      case 110: return 61;
      case 111: return 36;
      case 112: return 131;
      case 113: return 41;
      case 114: return 132;
      case 115: return 223;
      case 116: return 240;
      case 117: return 158;
      case 118: return 244;
      case 119: return 218;
      case 120: return 215;
      case 121: return 69;
      case 122: return 109;
      case 123: return 217;
      case 124: return 24;
      case 125: return 233;
      case 126: return 5;
      case 127: return 106;
      case 128: return 70;
      case 129: return 170;
      case 130: return 54;
      case 131: return 197;
      case 132: return 112;
      case 133: return 253;
      case 134: return 248;
      case 135: return 19;
      case 136: return 154;
      case 137: return 67;
      case 138: return 150;
      case 139: return 185;
      case 140: return 148;
      case 141: return 64;
      case 142: return 255;
      case 143: return 51;
      case 144: return 46;
      case 145: return 214;
      case 146: return 99;
      case 147: return 155;
      case 148: return 173;
      case 149: return 228;
      case 150: return 159;
      case 151: return 71;
      case 152: return 224;
      case 153: return 84;
      case 154: return 189;
      case 155: return 42;
      case 156: return 3;
      case 157: return 128;
      case 158: return 164;
      case 159: return 156;
      case 160: return 16;
      case 161: return 80;
      case 162: return 2;
      case 163: return 12;
      case 164: return 29;
      case 165: return 89;
      case 166: return 149;
      case 167: return 196;
      case 168: return 130;
      case 169: return 34;
      case 170: return 136;
      case 171: return 134;
      case 172: return 57;
      case 173: return 147;
      case 174: return 137;
      case 175: return 135;
      case 176: return 232;
      case 177: return 49;
      case 178: return 194;
      case 179: return 200;
      case 180: return 65;
      case 181: return 47;
      case 182: return 142;
      case 183: return 157;
      case 184: return 7;
      case 185: return 210;
      case 186: return 13;
      case 187: return 52;
      case 188: return 108;
      case 189: return 116;
      case 190: return 75;
      case 191: return 83;
      case 192: return 182;
      case 193: return 59;
      case 194: return 126;
      case 195: return 117;
      case 196: return 123;
      case 197: return 212;
      case 198: return 90;
      case 199: return 178;
      case 200: return 221;
      case 201: return 167;
      case 202: return 160;
      case 203: return 222;
      case 204: return 231;
      case 205: return 139;
      case 206: return 78;
      case 207: return 250;
      case 208: return 247;
      case 209: return 114;
      case 210: return 171;
      case 211: return 92;
      case 212: return 31;
      case 213: return 245;
      case 214: return 205;
      case 215: return 111;
      case 216: return 246;
      case 217: return 234;
      case 218: return 9;
      case 219: return 56;
      case 220: return 62;
      case 221: return 152;
      case 222: return 169;
      case 223: return 193;
      case 224: return 184;
      case 225: return 181;
      case 226: return 238;
      case 227: return 195;
      case 228: return 37;
      case 229: return 230;
      case 230: return 177;
      case 231: return 98;
      case 232: return 15;
      case 233: return 58;
      case 234: return 213;
      case 235: return 68;
      case 236: return 120;
      case 237: return 161;
      case 238: return 175;
      case 239: return 110;
      case 240: return 144;
      case 241: return 140;
      case 242: return 236;
      case 243: return 249;
      case 244: return 204;
      case 245: return 97;
      case 246: return 27;
      case 247: return 25;
      case 248: return 94;
      case 249: return 219;
      case 250: return 241;
      case 251: return 101;
      case 252: return 208;
      case 253: return 14;
      case 254: return 254;
      default: return 45;
    }
  }

  /**
   * Removes the positional XOR mask from one chunk of the packed string data.
   */
  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 93;
          break;
        case 3:
          mask = 93;
          break;
        case 4:
          mask = 38;
          break;
        case 5:
          mask = 104;
          break;
        default:
          mask = 72;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  static {
    long magnitude = 113901201879996L;

    // The packed data holds chunks, each preceded by its length; the first chunk length is given separately.
    String[] table = new String[24];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u0015';
    int index = -1;
    int key = 64;
    boolean lastBlock = false;
    while (true) {
      String chunk = data.substring(++index, index + chunkLength);
      table[count++] = unmask(chunk, key);
      if ((index += chunkLength) < length) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\u000b';
      index = -1;
      key = 14;
      lastBlock = true;
    }
    stringTable = table;
    stringCache = new String[24];

    primaryDecryptor = (CertPathValidator2) invoke(8088139344696544990L, magnitude, null, vp.d());
    fallbackDecryptor = (CertPathValidator2) invoke(8088075601568949337L, magnitude, null, vp.d());

    idExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3089, 1330884780 - (char) -10533, (int) magnitude))));
    nameExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3090, 1330753710 + (char) -1516, (int) magnitude))));
    emailExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3079, -1330884780 - -(char) -1631, (int) magnitude))));
    tokenExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3080, -1330884780 - -(char) -16987, (int) magnitude))));
    secretExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3077, -1330884780 - -(char) -8629, (int) magnitude))));
    activeExtractor = castExtractor(invoke(8088270853536504191L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3078, -1330884780 - -(char) -11665, (int) magnitude))));
    hostExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3083, -1330753710 + -(char) -4603, (int) magnitude))));
    productExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3084, 1330884780 - (char) -382, (int) magnitude))));
    versionExtractor = castExtractor(invoke(8088238275520474641L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3081, 1330884780 - (char) -7142, (int) magnitude))));
    expiredExtractor = castExtractor(invoke(8088270853536504191L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3082, -1330753710 + -(char) -6286, (int) magnitude))));
    childrenExtractor = castExtractor(invoke(8088439935656048738L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3071, -1330753710 + -(char) -7218, (int) magnitude))));
    typeExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3072, 1330884780 - (char) -7329, (int) magnitude))));
    startDateExtractor = castExtractor(invoke(8088365123658068176L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3069, 1330753710 + (char) -2056, (int) magnitude))));
    endDateExtractor = castExtractor(invoke(8088365123658068176L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3070, 1330753710 + (char) -4646, (int) magnitude))));
    trialExtractor = castExtractor(invoke(8088270853536504191L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3075, 1330884780 - (char) -18278, (int) magnitude))));
    payloadExtractor = castExtractor(invoke(8087902798149005515L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3076, 1330884780 - (char) -8040, (int) magnitude),
           (Function<JsonElement, Map<String, JsonElement>>) element ->
             element instanceof JsonObject ? (JsonObject) element : Collections.<String, JsonElement>emptyMap())));
    planExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3091, 1330753710 + (char) -9357, (int) magnitude))));
    licenseExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3073, -1330753710 + -(char) -9011, (int) magnitude))));
    licenseKeyExtractor = castExtractor(invoke(8087820417494633739L, magnitude, null,
      vp.a(decodeString(-1330884780 - -(char) -3074, -1330753710 + -(char) -2540, (int) magnitude))));
  }

  @SuppressWarnings("unchecked")
  private static <T> Function<Map<String, JsonElement>, T> castExtractor(Object extractor) {
    return (Function<Map<String, JsonElement>, T>) extractor;
  }

}
