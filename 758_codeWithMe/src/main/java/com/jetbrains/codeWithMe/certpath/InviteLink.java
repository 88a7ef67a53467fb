package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.J.a.rd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

public class InviteLink {
  private static final String EMPTY = "";

  private static final String[] decodedStrings;

  private static final String[] decodedCache;

  // Builds the encoded string table: two packed blobs of length-prefixed segments, each segment XOR-ed with a per-blob key.
  static {
    final String[] strings = new String[24];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char segmentLength = '\u0015';
    int position = -1;
    int segmentKey = 23;
    while (true) {
      position++;
      final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 106;
            break;
          case 1:
            mask = 28;
            break;
          case 2:
            mask = 36;
            break;
          case 3:
            mask = 59;
            break;
          case 4:
            mask = 87;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 39;
            break;
        }
        chars[index] = (char)(chars[index] ^ (segmentKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < encodedLength) {
        segmentLength = encoded.charAt(position);
        continue;
      }
      if (segmentKey == 43) break;

      // the second blob uses another key and first segment length
      encoded = "";
      encodedLength = encoded.length();
      segmentLength = '\u000b';
      position = -1;
      segmentKey = 43;
    }
    decodedStrings = strings;
    decodedCache = new String[24];
  }

  private static final CertificateChainValidator primaryValidator;
  private static final CertificateChainValidator secondaryValidator;

  // Both validators come from factories that are looked up through rd at run time.
  static {
    final long salt = 5511998125568L;
    try {
      final Object[] primaryArguments = rd.d();
      final Method primaryFactory = rd.d(-5367663496697868491L, salt);
      primaryValidator = (CertificateChainValidator)primaryFactory.invoke(null, primaryArguments);
      final Object[] secondaryArguments = rd.d();
      final Method secondaryFactory = rd.d(-5367640190866639369L, salt);
      secondaryValidator = (CertificateChainValidator)secondaryFactory.invoke(null, secondaryArguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static final Function<Map<String, JsonElement>, String> hostReader =
    stringField(decodeString(-1555014480 + -(char) -8728, -1555145550 - -(char) -17952, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> tokenReader =
    stringField(decodeString(-1555014480 + -(char) -8729, 1555145550 - (char) -781, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> userReader =
    stringField(decodeString(-1555014480 + -(char) -8726, -1555014480 + -(char) -3271, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> sessionReader =
    stringField(decodeString(-1555014480 + -(char) -8727, -1555145550 - -(char) -21740, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> ticketReader =
    stringField(decodeString(-1555014480 + -(char) -8724, -1555145550 - -(char) -23614, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, Boolean> enabledReader =
    booleanField(decodeString(-1555014480 + -(char) -8725, -1555145550 - -(char) -11707, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> versionReader =
    stringField(decodeString(-1555014480 + -(char) -8722, -1555014480 + -(char) -7406, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> signatureReader =
    stringField(decodeString(-1555014480 + -(char) -8723, 1555145550 - (char) -20053, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, Integer> portReader =
    intField(decodeString(-1555014480 + -(char) -8720, 1555145550 - (char) -5919, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, Boolean> secureReader =
    booleanField(decodeString(-1555014480 + -(char) -8721, -1555145550 - -(char) -1530, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> aliasesReader =
    listField(decodeString(-1555014480 + -(char) -8750, 1555145550 - (char) -8039, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> keyReader =
    stringField(decodeString(-1555014480 + -(char) -8751, -1555014480 + -(char) -4765, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, LocalDate> createdReader =
    dateField(decodeString(-1555014480 + -(char) -8748, -1555145550 - -(char) -2899, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, LocalDate> expiresReader =
    dateField(decodeString(-1555014480 + -(char) -8749, -1555014480 + -(char) -5156, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, Boolean> activeReader =
    booleanField(decodeString(-1555014480 + -(char) -8746, 1555145550 - (char) -4101, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> metaReader =
    fieldOf(decodeString(-1555014480 + -(char) -8747, 1555145550 - (char) -17553, (int)5511998125568L), elm -> {
      if (!(elm instanceof JsonObject)) return Collections.emptyMap();

      return (JsonObject)elm;
    });
  private static final Function<Map<String, JsonElement>, String> titleReader =
    stringField(decodeString(-1555014480 + -(char) -8730, -1555014480 + -(char) -7577, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> nameReader =
    stringField(decodeString(-1555014480 + -(char) -8744, -1555145550 - -(char) -20839, (int)5511998125568L));
  private static final Function<Map<String, JsonElement>, String> pathReader =
    stringField(decodeString(-1555014480 + -(char) -8745, -1555145550 - -(char) -15296, (int)5511998125568L));


  private final String source;
  private final Map<String, JsonElement> payload;

  public InviteLink(@NotNull String source) throws Exception {
    this(source, false);
  }

  public InviteLink(@NotNull String source, boolean allowSelfSigned) throws Exception {
    this.source = source;
    final String[] strings = source.split(EMPTY);
    if (strings.length != 4) {
      throw new InvalidTokenException(decodeString(367258140 + (char) -16217, -367258140 + -(char) -8204, (int)137936802374157L));
    }

    final JsonElement json = Json.Default.parseToJsonElement(decodeAndVerify(strings[1], strings[2], strings[3], allowSelfSigned));
    if (!(json instanceof JsonObject)) {
      throw new InvalidTokenException(decodeString(367258140 + (char) -16218, -367258140 + -(char) -9333, (int)137936802374157L));
    }

    this.payload = (JsonObject)json;

    // the first part must equal a value of this link; its getter is looked up through rd at run time
    final Object[] noArguments = rd.d();
    final Method expectedGetter = rd.d(7023143227496508276L, 137936802374157L);
    final String expected;
    try {
      expected = (String)expectedGetter.invoke(this, noArguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    if (!strings[0].equals(expected)) {
      throw new InvalidTokenException(decodeString(367258140 + (char) -16219, 367258140 + (char) -17484, (int)137936802374157L));
    }
  }


  @SuppressWarnings("unchecked")
  public static InviteLink findFirstMatch(String link, Iterable<String> rawLinks) {
    try {
      if (link != null) {
        final Object[] arguments = rd.a(rawLinks, new HashSet<String>());
        final Method collect = rd.d(8804532673901005511L, 71623361526101L);
        final HashSet<String> matches;
        try {
          matches = (HashSet<String>)collect.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        if (!matches.isEmpty()) {
          final InviteLink payload = new InviteLink(link);
          for (final String alias : payload.getAliases()) {
            if (matches.contains(alias)) {
              return payload;
            }
          }
        }
      }
    }
    catch (Exception e) {
      // a link that cannot be read or verified counts as no match
    }
    return null;
  }


  public String getRaw() {
    return this.source;
  }

  public @Nullable String getHost() {
    return hostReader.apply(this.payload);
  }

  public @Nullable String getTicket() {
    return ticketReader.apply(this.payload);
  }

  public @Nullable String getSignature() {
    return signatureReader.apply(this.payload);
  }

  public @Nullable String getNonce() {
    final String nonce = tokenReader.apply(payload);
    return nonce;
  }

  public @Nullable String getKey() {
    final String key = keyReader.apply(payload);
    return key;
  }

  public boolean isEnabled() {
    final boolean enabled = Boolean.TRUE.equals(enabledReader.apply(payload));
    return enabled;
  }

  public boolean isSecure() {
    final boolean secure = Boolean.TRUE.equals(secureReader.apply(payload));
    return secure;
  }

  public @Nullable String getUser() {
    final String user = userReader.apply(payload);
    return user;
  }

  public @Nullable String getSession() {
    return sessionReader.apply(payload);
  }

  public int getPort() {
    final Integer port = portReader.apply(payload);
    return port == null ? 0 : port;
  }

  @SuppressWarnings("unchecked")
  public @NotNull Iterable<String> getAliases() {
    final long salt = 99770941681462L;
    try {
      // the reader is applied to every entry and null names are dropped, through helpers looked up via rd
      final Object[] mapArguments = rd.a(aliasesReader.apply(payload), nameReader);
      final Object names = rd.d(-6032317742679097242L, salt).invoke(null, mapArguments);
      final Object[] filterArguments = rd.a(names, (Predicate<String>)Objects::nonNull);
      return (Iterable<String>)rd.d(-6032427474570456194L, salt).invoke(null, filterArguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  public @Nullable LocalDate getCreated(final @NotNull String alias) {
    return createdReader.apply(this.findObject(alias));
  }

  public @Nullable LocalDate getExpires(final @NotNull String alias) {
    return expiresReader.apply(this.findObject(alias));
  }

  public boolean isTrue(final @NotNull String key) {
    return Boolean.TRUE.equals(activeReader.apply(this.findObject(key)));
  }

  public boolean isExpired(final @NotNull String alias) {
    final var element = this.findObject(alias);
    if (element.isEmpty()) return true;

    final var expires = expiresReader.apply(element);
    if (expires == null) return false;

    final var now = LocalDate.now();

    return expires.isBefore(now) && expires.plusDays(1 + getPort()).isBefore(now);
  }

  public int getCount(final @NotNull String alias) {
    try {
      final String value =
        this.resolveValue(alias, decodeString(-1128512700 + -(char) -17859, -1128512700 + -(char) -20459, (int)53572255629770L));
      if (value == null) return -1;

      return Integer.parseInt(value);
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  public @Nullable Boolean getBoolean(final @NotNull String alias) {
    final var element = this.findObject(alias);
    final var object = metaReader.apply(element);
    final var rawValue = titleReader.apply(object);
    if (rawValue == null) return null;

    return Boolean.parseBoolean(rawValue);
  }

  public @Nullable String getNestedValue(final @NotNull String alias) {
    final var element = this.findObject(alias);
    final var object = metaReader.apply(element);
    return pathReader.apply(object);
  }

  public @Nullable String resolveValue(final @NotNull String alias, final String alt) {
    final Function<Map<String, JsonElement>, String> reader;
    if (decodeString(348646200 + 413, 348646200 - 738, (int)32838971302943L).equals(alt)) {
      reader = titleReader;
    }
    else {
      reader = stringField(alt);
    }
    return reader.apply(metaReader.apply(findObject(alias)));
  }

  private @NotNull Map<String, JsonElement> findObject(@NotNull final String alias) {
    for (final Map<String, JsonElement> item : aliasesReader.apply(this.payload)) {
      if (alias.equals(nameReader.apply(item))) return item;
    }
    return Collections.emptyMap();
  }


  private static String decodeAndVerify(final String identifier, String signature, final String payload, final boolean insecure) throws Exception {
    final long salt = 74964020896221L;
    final var signer = new Verifier();
    final var validator = insecure ? primaryValidator : secondaryValidator;

    // validation, decoding and verification go through methods looked up via rd
    try {
      final byte[] chain = (byte[])rd.d(2496237302605964084L, salt).invoke(null, rd.a(payload));
      final Payload validated =
        (Payload)rd.d(2355971977842166220L, salt).invoke(validator, rd.a(chain, Collections.emptySet(), false));
      final Object validatedPart = rd.d(2356168715431231048L, salt).invoke(validated, rd.d());
      final Object verifierKey = rd.d(2501218839316365659L, salt).invoke(validatedPart, rd.d());
      rd.d(2496120949738022196L, salt).invoke(signer, rd.a(verifierKey));

      final byte[] data = (byte[])rd.d(2496237302605964084L, salt).invoke(null, rd.a(identifier));
      rd.d(2496390072008535268L, salt).invoke(signer, rd.a(data, 0, data.length));
      final byte[] signatureBytes = (byte[])rd.d(2496237302605964084L, salt).invoke(null, rd.a(signature));
      final boolean verified = (Boolean)rd.d(2496265938031428444L, salt).invoke(signer, rd.a(signatureBytes));
      if (verified) return new String(data, StandardCharsets.UTF_8);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }

    throw new InvalidTokenException(decodeString(338291670 - 704, 338291670 + 3248, (int)salt));
  }


  private static Function<Map<String, JsonElement>, Integer> intField(final String name) {
    final Function<JsonElement, Integer> jsonReader = json -> {
      if (!(json instanceof JsonPrimitive)) return null;

      final JsonPrimitive primitive = (JsonPrimitive)json;
      if (primitive.isString()) return null;

      try {
        return Integer.parseInt(primitive.getContent());
      }
      catch (NumberFormatException e) {
        return null;
      }
    };

    return fieldOf(name, jsonReader);
  }


  private static Function<Map<String, JsonElement>, String> stringField(final String name) {
    final Function<JsonElement, String> jsonReader = json -> {
      if (!(json instanceof JsonPrimitive)) return null;

      final JsonPrimitive value = (JsonPrimitive)json;
      if (!value.isString()) return null;

      return value.getContent();
    };

    return fieldOf(name, jsonReader);
  }


  private static Function<Map<String, JsonElement>, Boolean> booleanField(final String name) {
    final Function<JsonElement, Boolean> jsonReader = (JsonElement json) -> {
      {
        if (!(json instanceof JsonPrimitive)) return null;

        final JsonPrimitive primitive = (JsonPrimitive)json;
        if (primitive.isString()) return null;

        return Boolean.parseBoolean(primitive.getContent());
      }
    };

    return fieldOf(name, jsonReader);
  }


  private static Function<Map<String, JsonElement>, LocalDate> dateField(final String name) {
    final Function<JsonElement, LocalDate> jsonReader = (JsonElement json) -> {
      {
        if (!(json instanceof JsonPrimitive)) return null;

        final JsonPrimitive value = (JsonPrimitive)json;
        if (!value.isString()) return null;

        return parseDate(value.getContent());
      }
    };

    return fieldOf(name, jsonReader);
  }


  public static @Nullable LocalDate parseDate(@NotNull final String value) {
    try {
      return LocalDate.parse(value);
    }
    catch (DateTimeParseException e) {
      return null;
    }
  }


  @SuppressWarnings("unchecked")
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listField(final String name) {
    final Function<JsonElement, Iterable<Map<String, JsonElement>>> jsonReader = (JsonElement json) -> {
      {
        if (!(json instanceof JsonArray)) return Collections.emptyList();

        final JsonArray array = (JsonArray)json;
        final Function<JsonElement, JsonObject> toObject = (JsonElement text) -> {
          if (!(text instanceof JsonObject)) return null;

          final JsonObject item = (JsonObject)text;

          return item;
        };

        // non-objects become null and are dropped, through helpers looked up via rd
        final long salt = 51474060139970L;
        try {
          final Object[] mapArguments = rd.a(array, toObject);
          final Object mapped = rd.d(-2396879736345464174L, salt).invoke(null, mapArguments);
          final Object[] filterArguments = rd.a(mapped, (Predicate<Map<String, JsonElement>>)Objects::nonNull);
          final Iterable<Map<String, JsonElement>> items =
            (Iterable<Map<String, JsonElement>>)rd.d(-2396769041873919606L, salt).invoke(null, filterArguments);

          return items;
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      }
    };

    return fieldOf(name, jsonReader);
  }


  private static <T> Function<Map<String, JsonElement>, T> fieldOf(final String name, final Function<JsonElement, T> jsonReader) {
    return map -> {
      final JsonElement json = map.get(name);

      return jsonReader.apply(json);
    };
  }


  // Decodes and caches an entry of the string table; the two key bytes evolve with every decoded character.
  private static String decodeString(int first, int second, int salt) {
    final int index = (first ^ salt ^ 0xffffc8ce) & 0xFFFF;
    String result;
    if ((result = decodedCache[index]) == null) {
      final char[] chars = decodedStrings[index].toCharArray();
      int xorKey = 0;
      switch (chars[0] & 0xFF) {
        case 0:
          xorKey = 32;
          break;
        case 1:
          xorKey = 241;
          break;
        case 2:
          xorKey = 36;
          break;
        case 3:
          xorKey = 217;
          break;
        case 4:
          xorKey = 82;
          break;
        case 5:
          xorKey = 126;
          break;
        case 6:
          xorKey = 130;
          break;
        case 7:
          xorKey = 187;
          break;
        case 8:
          xorKey = 205;
          break;
        case 9:
          xorKey = 27;
          break;
        case 10:
          xorKey = 89;
          break;
        case 11:
          xorKey = 251;
          break;
        case 12:
          xorKey = 90;
          break;
        case 13:
          xorKey = 137;
          break;
        case 14:
          xorKey = 4;
          break;
        case 15:
          xorKey = 57;
          break;
        case 16:
          xorKey = 0;
          break;
        case 17:
          xorKey = 117;
          break;
        case 18:
          xorKey = 44;
          break;
        case 19:
          xorKey = 29;
          break;
        case 20:
          xorKey = 127;
          break;
        case 21:
          xorKey = 183;
          break;
        case 22:
          xorKey = 253;
          break;
        case 23:
          xorKey = 5;
          break;
        case 24:
          xorKey = 190;
          break;
        case 25:
          xorKey = 249;
          break;
        case 26:
          xorKey = 40;
          break;
        case 27:
          xorKey = 209;
          break;
        case 28:
          xorKey = 52;
          break;
        case 29:
          xorKey = 213;
          break;
        case 30:
          xorKey = 79;
          break;
        case 31:
          xorKey = 225;
          break;
        case 32:
          xorKey = 182;
          break;
        case 33:
          xorKey = 159;
          break;
        case 34:
          xorKey = 252;
          break;
        case 35:
          xorKey = 88;
          break;
        case 36:
          xorKey = 237;
          break;
        case 37:
          xorKey = 64;
          break;
        case 38:
          xorKey = 95;
          break;
        case 39:
          xorKey = 151;
          break;
        case 40:
          xorKey = 84;
          break;
        case 41:
          xorKey = 85;
          break;
        case 42:
          xorKey = 176;
          break;
        case 43:
          xorKey = 188;
          break;
        case 44:
          xorKey = 91;
          break;
        case 45:
          xorKey = 24;
          break;
        case 46:
          xorKey = 93;
          break;
        case 47:
          xorKey = 216;
          break;
        case 48:
          xorKey = 98;
          break;
        case 49:
          xorKey = 184;
          break;
        case 50:
          xorKey = 47;
          break;
        case 51:
          xorKey = 41;
          break;
        case 52:
          xorKey = 38;
          break;
        case 53:
          xorKey = 2;
          break;
        case 54:
          xorKey = 73;
          break;
        case 55:
          xorKey = 192;
          break;
        case 56:
          xorKey = 61;
          break;
        case 57:
          xorKey = 244;
          break;
        case 58:
          xorKey = 28;
          break;
        case 59:
          xorKey = 39;
          break;
        case 60:
          xorKey = 255;
          break;
        case 61:
          xorKey = 147;
          break;
        case 62:
          xorKey = 232;
          break;
        case 63:
          xorKey = 115;
          break;
        case 64:
          xorKey = 167;
          break;
        case 65:
          xorKey = 71;
          break;
        case 66:
          xorKey = 46;
          break;
        case 67:
          xorKey = 218;
          break;
        case 68:
          xorKey = 122;
          break;
        case 69:
          xorKey = 72;
          break;
        case 70:
          xorKey = 17;
          break;
        case 71:
          xorKey = 116;
          break;
        case 72:
          xorKey = 169;
          break;
        case 73:
          xorKey = 177;
          break;
        case 74:
          xorKey = 20;
          break;
        case 75:
          xorKey = 202;
          break;
        case 76:
          xorKey = 189;
          break;
        case 77:
          xorKey = 120;
          break;
        case 78:
          xorKey = 233;
          break;
        case 79:
          xorKey = 139;
          break;
        case 80:
          xorKey = 109;
          break;
        case 81:
          xorKey = 1;
          break;
        case 82:
          xorKey = 199;
          break;
        case 83:
          xorKey = 160;
          break;
        case 84:
          xorKey = 219;
          break;
        case 85:
          xorKey = 157;
          break;
        case 86:
          xorKey = 107;
          break;
        case 87:
          xorKey = 118;
          break;
        case 88:
          xorKey = 185;
          break;
        case 89:
          xorKey = 230;
          break;
        case 90:
          xorKey = 49;
          break;
        case 91:
          xorKey = 43;
          break;
        case 92:
          xorKey = 221;
          break;
        case 93:
          xorKey = 240;
          break;
        case 94:
          xorKey = 55;
          break;
        case 95:
          xorKey = 131;
          break;
        case 96:
          xorKey = 22;
          break;
        case 97:
          xorKey = 206;
          break;
        case 98:
          xorKey = 150;
          break;
        case 99:
          xorKey = 54;
          break;
        case 100:
          xorKey = 125;
          break;
        case 101:
          xorKey = 146;
          break;
        case 102:
          xorKey = 178;
          break;
        case 103:
          xorKey = 62;
          break;
        case 104:
          xorKey = 195;
          break;
        case 105:
          xorKey = 242;
          break;
        case 106:
          xorKey = 210;
          break;
        case 107:
          xorKey = 81;
          break;
        case 108:
          xorKey = 172;
          break;
        case 109:
          xorKey = 37;
          break;
        case 110:
          xorKey = 145;
          break;
        case 111:
          xorKey = 69;
          break;
        case 112:
          xorKey = 129;
          break;
        case 113:
          xorKey = 77;
          break;
        case 114:
          xorKey = 215;
          break;
        case 115:
          xorKey = 155;
          break;
        case 116:
          xorKey = 224;
          break;
        case 117:
          xorKey = 152;
          break;
        case 118:
          xorKey = 133;
          break;
        case 119:
          xorKey = 171;
          break;
        case 120:
          xorKey = 236;
          break;
        case 121:
          xorKey = 142;
          break;
        case 122:
          xorKey = 75;
          break;
        case 123:
          xorKey = 78;
          break;
        case 124:
          xorKey = 148;
          break;
        case 125:
          xorKey = 6;
          break;
        case 126:
          xorKey = 25;
          break;
        case 127:
          xorKey = 58;
          break;
        case 128:
          xorKey = 222;
          break;
        case 129:
          xorKey = 128;
          break;
        case 130:
          xorKey = 227;
          break;
        case 131:
          xorKey = 194;
          break;
        case 132:
          xorKey = 186;
          break;
        case 133:
          xorKey = 8;
          break;
        case 134:
          xorKey = 113;
          break;
        case 135:
          xorKey = 12;
          break;
        case 136:
          xorKey = 94;
          break;
        case 137:
          xorKey = 143;
          break;
        case 138:
          xorKey = 228;
          break;
        case 139:
          xorKey = 74;
          break;
        case 140:
          xorKey = 97;
          break;
        case 141:
          xorKey = 53;
          break;
        case 142:
          xorKey = 243;
          break;
        case 143:
          xorKey = 110;
          break;
        case 144:
          xorKey = 220;
          break;
        case 145:
          xorKey = 68;
          break;
        case 146:
          xorKey = 18;
          break;
        case 147:
          xorKey = 158;
          break;
        case 148:
          xorKey = 200;
          break;
        case 149:
          xorKey = 80;
          break;
        case 150:
          xorKey = 103;
          break;
        case 151:
          xorKey = 226;
          break;
        case 152:
          xorKey = 67;
          break;
        case 153:
          xorKey = 21;
          break;
        case 154:
          xorKey = 207;
          break;
        case 155:
          xorKey = 83;
          break;
        case 156:
          xorKey = 100;
          break;
        case 157:
          xorKey = 254;
          break;
        case 158:
          xorKey = 135;
          break;
        case 159:
          xorKey = 197;
          break;
        case 160:
          xorKey = 42;
          break;
        case 161:
          xorKey = 203;
          break;
        case 162:
          xorKey = 140;
          break;
        case 163:
          xorKey = 164;
          break;
        case 164:
          xorKey = 34;
          break;
        case 165:
          xorKey = 104;
          break;
        case 166:
          xorKey = 248;
          break;
        case 167:
          xorKey = 9;
          break;
        case 168:
          xorKey = 23;
          break;
        case 169:
          xorKey = 112;
          break;
        case 170:
          xorKey = 198;
          break;
        case 171:
          xorKey = 119;
          break;
        case 172:
          xorKey = 45;
          break;
        case 173:
          xorKey = 105;
          break;
        case 174:
          xorKey = 92;
          break;
        case 175:
          xorKey = 33;
          break;
        case 176:
          xorKey = 179;
          break;
        case 177:
          xorKey = 181;
          break;
        case 178:
          xorKey = 162;
          break;
        case 179:
          xorKey = 31;
          break;
        case 180:
          xorKey = 173;
          break;
        case 181:
          xorKey = 132;
          break;
        case 182:
          xorKey = 76;
          break;
        case 183:
          xorKey = 191;
          break;
        case 184:
          xorKey = 211;
          break;
        case 185:
          xorKey = 161;
          break;
        case 186:
          xorKey = 156;
          break;
        case 187:
          xorKey = 123;
          break;
        case 188:
          xorKey = 239;
          break;
        case 189:
          xorKey = 208;
          break;
        case 190:
          xorKey = 48;
          break;
        case 191:
          xorKey = 196;
          break;
        case 192:
          xorKey = 14;
          break;
        case 193:
          xorKey = 102;
          break;
        case 194:
          xorKey = 11;
          break;
        case 195:
          xorKey = 70;
          break;
        case 196:
          xorKey = 108;
          break;
        case 197:
          xorKey = 111;
          break;
        case 198:
          xorKey = 30;
          break;
        case 199:
          xorKey = 66;
          break;
        case 200:
          xorKey = 234;
          break;
        case 201:
          xorKey = 86;
          break;
        case 202:
          xorKey = 214;
          break;
        case 203:
          xorKey = 56;
          break;
        case 204:
          xorKey = 15;
          break;
        case 205:
          xorKey = 166;
          break;
        case 206:
          xorKey = 154;
          break;
        case 207:
          xorKey = 10;
          break;
        case 208:
          xorKey = 124;
          break;
        case 209:
          xorKey = 238;
          break;
        case 210:
          xorKey = 134;
          break;
        case 211:
          xorKey = 35;
          break;
        case 212:
          xorKey = 212;
          break;
        case 213:
          xorKey = 65;
          break;
        case 214:
          xorKey = 138;
          break;
        case 215:
          xorKey = 99;
          break;
        case 216:
          xorKey = 144;
          break;
        case 217:
          xorKey = 19;
          break;
        case 218:
          xorKey = 163;
          break;
        case 219:
          xorKey = 223;
          break;
        case 220:
          xorKey = 141;
          break;
        case 221:
          xorKey = 235;
          break;
        case 222:
          xorKey = 7;
          break;
        case 223:
          xorKey = 149;
          break;
        case 224:
          xorKey = 3;
          break;
        case 225:
          xorKey = 180;
          break;
        case 226:
          xorKey = 204;
          break;
        case 227:
          xorKey = 60;
          break;
        case 228:
          xorKey = 201;
          break;
        case 229:
          xorKey = 26;
          break;
        case 230:
          xorKey = 231;
          break;
        case 231:
          xorKey = 121;
          break;
        case 232:
          xorKey = 106;
          break;
        case 233:
          xorKey = 245;
          break;
        case 234:
          xorKey = 16;
          break;
        case 235:
          xorKey = 247;
          break;
        case 236:
          xorKey = 153;
          break;
        case 237:
          xorKey = 50;
          break;
        case 238:
          xorKey = 193;
          break;
        case 239:
          xorKey = 229;
          break;
        case 240:
          xorKey = 13;
          break;
        case 241:
          xorKey = 63;
          break;
        case 242:
          xorKey = 101;
          break;
        case 243:
          xorKey = 246;
          break;
        case 244:
          xorKey = 59;
          break;
        case 245:
          xorKey = 168;
          break;
        case 246:
          xorKey = 51;
          break;
        case 247:
          xorKey = 175;
          break;
        case 248:
          xorKey = 136;
          break;
        case 249:
          xorKey = 174;
          break;
        case 250:
          xorKey = 165;
          break;
        case 251:
          xorKey = 87;
          break;
        case 252:
          xorKey = 170;
          break;
        case 253:
          xorKey = 250;
          break;
        case 254:
          xorKey = 96;
          break;
        default:
          xorKey = 114;
          break;
      }
      final int mixed = second ^ salt;
      int state1 = (mixed & 0xFF) - xorKey;
      if (state1 < 0) {
        state1 += 256;
      }
      int state2 = ((mixed & 0xFFFF) >>> 8) - xorKey;
      if (state2 < 0) {
        state2 += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ state1);
          state1 = ((state1 >>> 3 | state1 << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char)(chars[i] ^ state2);
          state2 = ((state2 >>> 3 | state2 << 5) ^ chars[i]) & 0xFF;
        }
      }
      result = new String(chars).intern();
      decodedCache[index] = result;
    }
    return result;
  }


  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
