package com.jetbrains.codeWithMe.certs;

import com.intellij.ide.w.e.k5;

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
 * A token of four parts whose payload is verified against a certificate chain and read as a JSON object.
 * Methods and fields are reached reflectively through {@link k5} by encoded ids.
 */
public class LicenseToken {
  private static final String EMPTY = "";
  private static final CertChainValidator primaryKey;
  private static final CertChainValidator secondaryKey;
  private static final Function<Map<String, JsonElement>, String> firstTextReader;
  private static final Function<Map<String, JsonElement>, String> secondTextReader;
  private static final Function<Map<String, JsonElement>, String> thirdTextReader;
  private static final Function<Map<String, JsonElement>, String> fourthTextReader;
  private static final Function<Map<String, JsonElement>, String> fifthTextReader;
  private static final Function<Map<String, JsonElement>, Boolean> firstFlagReader;
  private static final Function<Map<String, JsonElement>, String> sixthTextReader;
  private static final Function<Map<String, JsonElement>, String> seventhTextReader;
  private static final Function<Map<String, JsonElement>, Integer> countReader;
  private static final Function<Map<String, JsonElement>, Boolean> secondFlagReader;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listReader;
  private static final Function<Map<String, JsonElement>, String> eighthTextReader;
  private static final Function<Map<String, JsonElement>, LocalDate> firstDateReader;
  private static final Function<Map<String, JsonElement>, LocalDate> secondDateReader;
  private static final Function<Map<String, JsonElement>, Boolean> thirdFlagReader;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> objectReader;
  private static final Function<Map<String, JsonElement>, String> ninthTextReader;
  private static final Function<Map<String, JsonElement>, String> tenthTextReader;
  private static final Function<Map<String, JsonElement>, String> eleventhTextReader;

  private final String tk;
  private final Map<String, JsonElement> p;

  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    try {
      long accessKey = 69943193559460L;
      // unpack the scrambled string table: chunks of the first block use mask 11, of the second mask 44
      String[] table = new String[24];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '\u0015';
      int position = -1;
      int mask = 11;
      while (true) {
        String chunk = packed.substring(++position, position + chunkLength);
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int step;
          switch (index % 7) {
            case 0:
              step = 45;
              break;
            case 1:
              step = 123;
              break;
            case 2:
              step = 48;
              break;
            case 3:
              step = 73;
              break;
            case 4:
              step = 112;
              break;
            case 5:
              step = 76;
              break;
            default:
              step = 47;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ step));
          index++;
        } while (index < chars.length);
        table[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (mask == 44) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u000b';
        position = -1;
        mask = 44;
      }
      strings = table;
      decodedCache = new String[24];

      Object[] args = k5.d();
      Method method = k5.d(-2150833927580131286L, accessKey);
      try {
        primaryKey = (CertChainValidator) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.d();
      method = k5.d(-2150786765395653495L, accessKey);
      try {
        secondaryKey = (CertChainValidator) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31939, 348908340 - (char) -18642, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        firstTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31938, 348908340 - (char) -26836, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        secondTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31925, -348908340 - -(char) -10871, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        thirdTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31924, -348908340 - -28339, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        fourthTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31927, 348908340 - (char) -31359, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        fifthTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31926, -348908340 - -(char) -19727, (int) accessKey));
      method = k5.d(-2150683502093196085L, accessKey);
      try {
        firstFlagReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31929, -348908340 - -(char) -31462, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        sixthTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31928, 348908340 - (char) -11229, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        seventhTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31931, -348908340 - -(char) -24823, (int) accessKey));
      method = k5.d(-2150613112030706776L, accessKey);
      try {
        countReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31930, 348908340 - 31523, (int) accessKey));
      method = k5.d(-2150683502093196085L, accessKey);
      try {
        secondFlagReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31949, -348908340 - -(char) -13198, (int) accessKey));
      method = k5.d(-2150547796658870773L, accessKey);
      try {
        listReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31948, -348908340 - -(char) -28465, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        eighthTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31951, 348908340 - (char) -26629, (int) accessKey));
      method = k5.d(-2150485422626214904L, accessKey);
      try {
        firstDateReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31950, 348908340 - (char) -26619, (int) accessKey));
      method = k5.d(-2150485422626214904L, accessKey);
      try {
        secondDateReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31953, 348908340 - (char) -21255, (int) accessKey));
      method = k5.d(-2150683502093196085L, accessKey);
      try {
        thirdFlagReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31952, -348908340 - -(char) -13846, (int) accessKey),
          (Function<JsonElement, Map>) element -> {
            if (!(element instanceof JsonObject)) {
              return Collections.emptyMap();
            }
            return (JsonObject) element;
          });
      method = k5.d(-2150932242459878995L, accessKey);
      try {
        objectReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31937, -348908340 - -(char) -25331, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        ninthTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31955, 348908340 - (char) -28449, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        tenthTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(decodeString(-348908340 - -31954, -348908340 - -(char) -18759, (int) accessKey));
      method = k5.d(-2151080248581423946L, accessKey);
      try {
        eleventhTextReader = (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public LicenseToken(final String token) throws Exception {
    this(token, false);
  }

  /**
   * @throws CertificateValidationException if the token is malformed or its payload does not verify
   */
  public LicenseToken(final String requestToken, boolean pro) throws Exception {
    try {
      long accessKey = 85366108452769L;
      this.tk = requestToken;

      final String[] parts = requestToken.split(EMPTY);
      if (parts.length != 4) {
        throw new CertificateValidationException(decodeString(-661510290 + -(char) -24606, 661510290 + (char) -26447, (int) accessKey));
      }
      Object[] args = k5.a(parts[1], parts[2], parts[3], pro);
      Method method = k5.d(-802778620219535319L, accessKey);
      final String decrypted;
      try {
        decrypted = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JsonElement requestJsonElement = Json.Default.parseToJsonElement(decrypted);
      if (!(requestJsonElement instanceof JsonObject)) {
        throw new CertificateValidationException(decodeString(-661510290 + -(char) -24607, 661510290 + 13770, (int) accessKey));
      }
      final JsonObject rec = (JsonObject) requestJsonElement;
      p = rec;

      args = k5.d();
      method = k5.d(-802892575103729684L, accessKey);
      String expected;
      try {
        expected = (String) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!parts[0].equals(expected)) {
        throw new CertificateValidationException(decodeString(-661510290 + -(char) -24608, 661510290 + 15986, (int) accessKey));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static LicenseToken fromAnyOf(final String token, final Iterable<String> ids) {
    try {
      long accessKey = 44326995972794L;
      try {
        if (token == null) return null;
        Object[] args = k5.a(ids, new HashSet());
        Method method = k5.d(5891018323175340844L, accessKey);
        Object collected;
        try {
          collected = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final HashSet hashIds = (HashSet) collected;
        if (hashIds.isEmpty()) return null;
        final LicenseToken licenseToken = new LicenseToken(token);
        args = k5.d();
        method = k5.d(5891106321136275249L, accessKey);
        Iterable tokenIds;
        try {
          tokenIds = (Iterable) method.invoke(licenseToken, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator iterator = tokenIds.iterator();
        while (iterator.hasNext()) {
          String id = (String) iterator.next();
          if (hashIds.contains(id)) {
            return licenseToken;
          }
        }
        return null;
      }
      catch (Exception e) {
        return null;
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getToken() {
    try {
      return (String) k5.c(-3582987051706168950L, 34159795359037L).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getName() {
    try {
      long accessKey = 53813603151130L;
      return (String) ((Function) k5.c(3342197371781984842L, accessKey).get(null))
          .apply((Map) k5.c(3343422443088380623L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getId() {
    try {
      long accessKey = 67902387589134L;
      return (String) ((Function) k5.c(1401279622398207810L, accessKey).get(null))
          .apply((Map) k5.c(1401241600920141787L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getVersion() {
    try {
      long accessKey = 17510835031536L;
      return (String) ((Function) k5.c(1048377540599149151L, accessKey).get(null))
          .apply((Map) k5.c(1048221485177709093L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getMetadata() {
    try {
      long accessKey = 81614049518148L;
      return (String) ((Function) k5.c(2393814939043364420L, accessKey).get(null))
          .apply((Map) k5.c(2393735994571951505L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getEmail() {
    try {
      long accessKey = 132383908420686L;
      return (String) ((Function) k5.c(-2363409272481487948L, accessKey).get(null))
          .apply((Map) k5.c(-2363703257651678309L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isPerpetual() {
    try {
      long accessKey = 96181597478888L;
      return Boolean.TRUE.equals(((Function) k5.c(-7163797906744007878L, accessKey).get(null))
          .apply((Map) k5.c(-7163996154896928707L, accessKey).get(this)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isTrial() {
    try {
      long accessKey = 19573728322881L;
      return Boolean.TRUE.equals(((Function) k5.c(-6468114455740182866L, accessKey).get(null))
          .apply((Map) k5.c(-6467985163317507436L, accessKey).get(this)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getType() {
    try {
      long accessKey = 45948512038832L;
      return (String) ((Function) k5.c(-1383226487314600921L, accessKey).get(null))
          .apply((Map) k5.c(-1383693859236233115L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getProductCode() {
    try {
      long accessKey = 5318181224713L;
      return (String) ((Function) k5.c(-9045748003756609282L, accessKey).get(null))
          .apply((Map) k5.c(-9046310154002977060L, accessKey).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int getLicenseCount() {
    try {
      long accessKey = 85347589296866L;
      Integer count = (Integer) ((Function) k5.c(1268924315035005564L, accessKey).get(null))
          .apply((Map) k5.c(1269528636492823863L, accessKey).get(this));
      if (count == null) {
        return 0;
      }
      return count;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public Iterable<String> getFeatures() {
    try {
      long accessKey = 66615575164454L;
      Object[] args = k5.a((Iterable) ((Function) k5.c(-5379368106900342252L, accessKey).get(null))
          .apply((Map) k5.c(-5378928976438191629L, accessKey).get(this)), k5.c(-5379271054460579159L, accessKey).get(null));
      Method method = k5.d(-5379252802656792531L, accessKey);
      Object mapped;
      try {
        mapped = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(mapped, (Predicate<String>) Objects::nonNull);
      method = k5.d(-5379145944465371806L, accessKey);
      try {
        return (Iterable) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getIssueDate(String product) {
    try {
      long accessKey = 131710520412214L;
      Function reader = (Function) k5.c(5425094359464821719L, accessKey).get(null);
      Object[] args = k5.a(product);
      Method method = k5.d(5425075083605330423L, accessKey);
      Map record;
      try {
        record = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) reader.apply(record);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getExpiryDate(String product) {
    try {
      long accessKey = 578033022246L;
      Function reader = (Function) k5.c(-673780829969649643L, accessKey).get(null);
      Object[] args = k5.a(product);
      Method method = k5.d(-695302260126255897L, accessKey);
      Map record;
      try {
        record = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) reader.apply(record);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isFlagSet(final String product) {
    try {
      long accessKey = 73754070315956L;
      Boolean expected = Boolean.TRUE;
      Function reader = (Function) k5.c(8085139544349592542L, accessKey).get(null);
      Object[] args = k5.a(product);
      Method method = k5.d(8127741503091995253L, accessKey);
      Map record;
      try {
        record = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(reader.apply(record));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isExpired(final String product) {
    try {
      long accessKey = 34208860465032L;
      Object[] args = k5.a(product);
      Method method = k5.d(-1947853166667110839L, accessKey);
      final Map obj;
      try {
        obj = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (obj.isEmpty()) {
        return true;
      }
      LocalDate expiryDate = (LocalDate) ((Function) k5.c(-2015325108134288709L, accessKey).get(null)).apply(obj);
      if (expiryDate == null) {
        return false;
      }
      LocalDate nowDate = LocalDate.now();
      if (expiryDate.isBefore(nowDate)) {
        args = k5.d();
        method = k5.d(-2015191068191106145L, accessKey);
        int extraDays;
        try {
          extraDays = (Integer) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return expiryDate.plusDays(1 + extraDays).isBefore(nowDate);
      }
      return false;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int getIntValue(final String product) {
    try {
      long accessKey = 25815588552488L;
      try {
        Object[] args = k5.a(product, decodeString(-1459857660 - 2046, 1459857660 + 6826, (int) accessKey));
        Method method = k5.d(4371313231601421174L, accessKey);
        String value;
        try {
          value = (String) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (value == null) {
          return -1;
        }
        return Integer.parseInt(value);
      }
      catch (NumberFormatException e) {
        return -1;
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public Boolean getBooleanValue(final String product) {
    try {
      long accessKey = 63343217526171L;
      Object[] args = k5.a(product);
      Method method = k5.d(-4114896576249543590L, accessKey);
      Map record;
      try {
        record = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Map contents = (Map) ((Function) k5.c(-4171477916742915844L, accessKey).get(null)).apply(record);
      String contentsValue = (String) ((Function) k5.c(-4172003459133626828L, accessKey).get(null)).apply(contents);
      if (contentsValue == null) {
        return null;
      }
      return Boolean.parseBoolean(contentsValue);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getStringValue(final String product) {
    try {
      long accessKey = 46546531884622L;
      Object[] args = k5.a(product);
      Method method = k5.d(-7119662605917380721L, accessKey);
      Map record;
      try {
        record = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Map contents = (Map) ((Function) k5.c(-7075439621133061335L, accessKey).get(null)).apply(record);
      return (String) ((Function) k5.c(-7075365091028506793L, accessKey).get(null)).apply(contents);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getNestedString(final String parent, final String child) {
    try {
      long accessKey = 78140414014815L;
      Function reader;
      if (decodeString(2074051680 - (char) -16662, 2074051680 - (char) -24770, (int) accessKey).equals(child)) {
        reader = (Function) k5.c(-5269555383915732088L, accessKey).get(null);
      }
      else {
        Object[] readerArgs = k5.a(child);
        Method readerMethod = k5.d(-5269586064848476083L, accessKey);
        try {
          reader = (Function) readerMethod.invoke(null, readerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Function contentsReader = (Function) k5.c(-5269334284421654472L, accessKey).get(null);
      Object[] args = k5.a(parent);
      Method method = k5.d(-5323098831514454882L, accessKey);
      Map record;
      try {
        record = (Map) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) reader.apply((Map) contentsReader.apply(record));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Map<String, JsonElement> findObjectByValue(final String value) {
    try {
      long accessKey = 131888319212539L;
      Iterator iterator = ((Iterable) ((Function) k5.c(-6303370072950265911L, accessKey).get(null))
          .apply((Map) k5.c(-6302928425681976274L, accessKey).get(this))).iterator();
      while (iterator.hasNext()) {
        final Map record = (Map) iterator.next();
        if (value.equals(((Function) k5.c(-6303431857001394316L, accessKey).get(null)).apply(record))) {
          return record;
        }
      }
      return Collections.emptyMap();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decryptPayload(
      final String data, final String prologue, final String epilogue, boolean pro) throws Exception {
    try {
      long accessKey = 116038173237595L;
      final SignatureVerifier ver = new SignatureVerifier();
      final CertChainValidator key = pro
          ? (CertChainValidator) k5.c(-6763711854907249162L, accessKey).get(null)
          : (CertChainValidator) k5.c(-6763777128570966938L, accessKey).get(null);
      Object[] args = k5.a(epilogue);
      Method method = k5.d(-6763619657202962647L, accessKey);
      byte[] chainBytes;
      try {
        chainBytes = (byte[]) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(chainBytes, Collections.emptySet(), false);
      method = k5.d(-6902879254499699367L, accessKey);
      final FeatureFlags rec;
      try {
        rec = (FeatureFlags) method.invoke(key, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.d();
      method = k5.d(-6902657607755280239L, accessKey);
      Object certificate;
      try {
        certificate = method.invoke(rec, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.d();
      method = k5.d(-6759757218224333726L, accessKey);
      Object publicKey;
      try {
        publicKey = method.invoke(certificate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(publicKey);
      method = k5.d(-6763696887318742171L, accessKey);
      try {
        method.invoke(ver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(data);
      method = k5.d(-6763619657202962647L, accessKey);
      byte[] dataBytes;
      try {
        dataBytes = (byte[]) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(dataBytes, 0, dataBytes.length);
      method = k5.d(-6764046846342371908L, accessKey);
      try {
        method.invoke(ver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(prologue);
      method = k5.d(-6763619657202962647L, accessKey);
      byte[] signatureBytes;
      try {
        signatureBytes = (byte[]) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k5.a(signatureBytes);
      method = k5.d(-6764077344033817483L, accessKey);
      boolean verified;
      try {
        verified = (Boolean) method.invoke(ver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (verified) {
        return new String(dataBytes, StandardCharsets.UTF_8);
      }
      throw new CertificateValidationException(decodeString(1041875430 - (char) -3981, 1041875430 - (char) -15508, (int) accessKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Integer> intField(final String key) {
    try {
      long accessKey = 2042794040684L;
      Object[] args = k5.a(key, (Function<JsonElement, Integer>) element -> {
        if (!(element instanceof JsonPrimitive)) {
          return null;
        }
        final JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isString()) {
          return null;
        }
        try {
          return Integer.parseInt(primitive.getContent());
        }
        catch (NumberFormatException nfe) {
          return null;
        }
      });
      Method method = k5.d(6840515671680951653L, accessKey);
      try {
        return (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, String> stringField(final String key) {
    try {
      long accessKey = 13364907241967L;
      Object[] args = k5.a(key, (Function<JsonElement, String>) element -> {
        if (!(element instanceof JsonPrimitive)) {
          return null;
        }
        final JsonPrimitive p = (JsonPrimitive) element;
        if (!p.isString()) {
          return null;
        }
        return p.getContent();
      });
      Method method = k5.d(8245362210504051174L, accessKey);
      try {
        return (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanField(final String key) {
    try {
      long accessKey = 40627592996474L;
      Object[] args = k5.a(key, (Function<JsonElement, Boolean>) element -> {
        if (!(element instanceof JsonPrimitive)) {
          return null;
        }
        final JsonPrimitive p = (JsonPrimitive) element;
        if (p.isString()) {
          return null;
        }
        return Boolean.parseBoolean(p.getContent());
      });
      Method method = k5.d(-6487362788972437901L, accessKey);
      try {
        return (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateField(final String key) {
    try {
      long accessKey = 126649947721527L;
      Object[] args = k5.a(key, (Function<JsonElement, LocalDate>) element -> {
        try {
          long lambdaKey = 82361748754246L;
          if (!(element instanceof JsonPrimitive)) {
            return null;
          }
          JsonPrimitive p = (JsonPrimitive) element;
          if (!p.isString()) {
            return null;
          }
          Object[] parseArgs = k5.a(p.getContent());
          Method parseMethod = k5.d(919387887387323012L, lambdaKey);
          try {
            return (LocalDate) parseMethod.invoke(null, parseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = k5.d(915662523077719870L, accessKey);
      try {
        return (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public static LocalDate parseDate(@NotNull String content) {
    try {
      return LocalDate.parse(content);
    }
    catch (DateTimeParseException exc) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> arrayField(final String key) {
    try {
      long accessKey = 126610374278635L;
      Object[] args = k5.a(key, (Function<JsonElement, Iterable>) element -> {
        try {
          long lambdaKey = 28029742463959L;
          if (!(element instanceof JsonArray)) {
            return Collections.emptyList();
          }
          Object[] mapArgs = k5.a((JsonArray) element,
              (Function<JsonElement, JsonObject>) json -> {
                if (!(json instanceof JsonObject)) {
                  return null;
                }
                return (JsonObject) json;
              });
          Method mapMethod = k5.d(-5140810614922797604L, lambdaKey);
          Object mapped;
          try {
            mapped = mapMethod.invoke(null, mapArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = k5.a(mapped, (Predicate<Map>) Objects::nonNull);
          Method filterMethod = k5.d(-5140776874291593069L, lambdaKey);
          try {
            return (Iterable) filterMethod.invoke(null, filterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = k5.d(4497150165519975906L, accessKey);
      try {
        return (Function) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> mapField(final String key, final Function<JsonElement, T> deflt) {
    return data -> deflt.apply(data.get(key));
  }

  // Unscrambles an entry of the string table once and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x702d) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 38; break;
        case 1: shift = 3; break;
        case 2: shift = 242; break;
        case 3: shift = 177; break;
        case 4: shift = 98; break;
        case 5: shift = 161; break;
        case 6: shift = 219; break;
        case 7: shift = 158; break;
        case 8: shift = 172; break;
        case 9: shift = 71; break;
        case 10: shift = 99; break;
        case 11: shift = 62; break;
        case 12: shift = 225; break;
        case 13: shift = 28; break;
        case 14: shift = 167; break;
        case 15: shift = 23; break;
        case 16: shift = 12; break;
        case 17: shift = 156; break;
        case 18: shift = 222; break;
        case 19: shift = 143; break;
        case 20: shift = 65; break;
        case 21: shift = 221; break;
        case 22: shift = 252; break;
        case 23: shift = 188; break;
        case 24: shift = 170; break;
        case 25: shift = 18; break;
        case 26: shift = 97; break;
        case 27: shift = 229; break;
        case 28: shift = 33; break;
        case 29: shift = 145; break;
        case 30: shift = 206; break;
        case 31: shift = 13; break;
        case 32: shift = 84; break;
        case 33: shift = 201; break;
        case 34: shift = 51; break;
        case 35: shift = 68; break;
        case 36: shift = 166; break;
        case 37: shift = 223; break;
        case 38: shift = 111; break;
        case 39: shift = 232; break;
        case 40: shift = 144; break;
        case 41: shift = 7; break;
        case 42: shift = 92; break;
        case 43: shift = 39; break;
        case 44: shift = 63; break;
        case 45: shift = 4; break;
        case 46: shift = 100; break;
        case 47: shift = 83; break;
        case 48: shift = 153; break;
        case 49: shift = 230; break;
        case 50: shift = 91; break;
        case 51: shift = 85; break;
        case 52: shift = 22; break;
        case 53: shift = 195; break;
        case 54: shift = 244; break;
        case 55: shift = 43; break;
        case 56: shift = 234; break;
        case 57: shift = 190; break;
        case 58: shift = 49; break;
        case 59: shift = 86; break;
        case 60: shift = 89; break;
        case 61: shift = 152; break;
        case 62: shift = 58; break;
        case 63: shift = 233; break;
        case 64: shift = 147; break;
        case 65: shift = 196; break;
        case 66: shift = 235; break;
        case 67: shift = 24; break;
        case 68: shift = 76; break;
        case 69: shift = 224; break;
        case 70: shift = 146; break;
        case 71: shift = 48; break;
        case 72: shift = 64; break;
        case 73: shift = 61; break;
        case 74: shift = 240; break;
        case 75: shift = 197; break;
        case 76: shift = 116; break;
        case 77: shift = 55; break;
        case 78: shift = 26; break;
        case 79: shift = 125; break;
        case 80: shift = 168; break;
        case 81: shift = 178; break;
        case 82: shift = 243; break;
        case 83: shift = 248; break;
        case 84: shift = 109; break;
        case 85: shift = 117; break;
        case 86: shift = 57; break;
        case 87: shift = 80; break;
        case 88: shift = 112; break;
        case 89: shift = 245; break;
        case 90: shift = 103; break;
        case 91: shift = 66; break;
        case 92: shift = 220; break;
        case 93: shift = 113; break;
        case 94: shift = 5; break;
        case 95: shift = 155; break;
        case 96: shift = 94; break;
        case 97: shift = 216; break;
        case 98: shift = 88; break;
        case 99: shift = 140; break;
        case 100: shift = 162; break;
        case 101: shift = 148; break;
        case 102: shift = 231; break;
        case 103: shift = 210; break;
        case 104: shift = 54; break;
        case 105: shift = 132; break;
        case 106: shift = 163; break;
        case 107: shift = 183; break;
        case 108: shift = 154; break;
        case 109: shift = 46; break;
        case 110: shift = 186; break;
        case 111: shift = 78; break;
        case 112: shift = 6; break;
        case 113: shift = 204; break;
        case 114: shift = 251; break;
        case 115: shift = 237; break;
        case 116: shift = 179; break;
        case 117: shift = 174; break;
        case 118: shift = 127; break;
        case 119: shift = 226; break;
        case 120: shift = 135; break;
        case 121: shift = 255; break;
        case 122: shift = 180; break;
        case 123: shift = 128; break;
        case 124: shift = 73; break;
        case 125: shift = 16; break;
        case 126: shift = 11; break;
        case 127: shift = 253; break;
        case 128: shift = 176; break;
        case 129: shift = 121; break;
        case 130: shift = 215; break;
        case 131: shift = 40; break;
        case 132: shift = 53; break;
        case 133: shift = 47; break;
        case 134: shift = 90; break;
        case 135: shift = 200; break;
        case 136: shift = 217; break;
        case 137: shift = 29; break;
        case 138: shift = 249; break;
        case 139: shift = 247; break;
        case 140: shift = 149; break;
        case 141: shift = 239; break;
        case 142: shift = 96; break;
        case 143: shift = 87; break;
        case 144: shift = 160; break;
        case 145: shift = 101; break;
        case 146: shift = 150; break;
        case 147: shift = 27; break;
        case 148: shift = 185; break;
        case 149: shift = 56; break;
        case 150: shift = 77; break;
        case 151: shift = 137; break;
        case 152: shift = 17; break;
        case 153: shift = 142; break;
        case 154: shift = 164; break;
        case 155: shift = 25; break;
        case 156: shift = 136; break;
        case 157: shift = 9; break;
        case 158: shift = 69; break;
        case 159: shift = 227; break;
        case 160: shift = 202; break;
        case 161: shift = 193; break;
        case 162: shift = 131; break;
        case 163: shift = 134; break;
        case 164: shift = 15; break;
        case 165: shift = 126; break;
        case 166: shift = 37; break;
        case 167: shift = 189; break;
        case 168: shift = 31; break;
        case 169: shift = 129; break;
        case 170: shift = 246; break;
        case 171: shift = 52; break;
        case 172: shift = 187; break;
        case 173: shift = 19; break;
        case 174: shift = 95; break;
        case 175: shift = 72; break;
        case 176: shift = 199; break;
        case 177: shift = 21; break;
        case 178: shift = 211; break;
        case 179: shift = 218; break;
        case 180: shift = 41; break;
        case 181: shift = 1; break;
        case 182: shift = 213; break;
        case 183: shift = 205; break;
        case 184: shift = 207; break;
        case 185: shift = 181; break;
        case 186: shift = 70; break;
        case 187: shift = 119; break;
        case 188: shift = 118; break;
        case 189: shift = 209; break;
        case 190: shift = 151; break;
        case 191: shift = 182; break;
        case 192: shift = 122; break;
        case 193: shift = 120; break;
        case 194: shift = 169; break;
        case 195: shift = 212; break;
        case 196: shift = 102; break;
        case 197: shift = 81; break;
        case 198: shift = 208; break;
        case 199: shift = 108; break;
        case 200: shift = 133; break;
        case 201: shift = 139; break;
        case 202: shift = 107; break;
        case 203: shift = 2; break;
        case 204: shift = 191; break;
        case 205: shift = 238; break;
        case 206: shift = 14; break;
        case 207: shift = 44; break;
        case 208: shift = 159; break;
        case 209: shift = 79; break;
        case 210: shift = 250; break;
        case 211: shift = 114; break;
        case 212: shift = 124; break;
        case 213: shift = 157; break;
        case 214: shift = 254; break;
        case 215: shift = 59; break;
        case 216: shift = 10; break;
        case 217: shift = 184; break;
        case 218: shift = 93; break;
        case 219: shift = 8; break;
        case 220: shift = 173; break;
        case 221: shift = 42; break;
        case 222: shift = 198; break;
        case 223: shift = 50; break;
        case 224: shift = 32; break;
        case 225: shift = 45; break;
        case 226: shift = 20; break;
        case 227: shift = 123; break;
        case 228: shift = 130; break;
        case 229: shift = 194; break;
        case 230: shift = 0; break;
        case 231: shift = 74; break;
        case 232: shift = 165; break;
        case 233: shift = 241; break;
        case 234: shift = 67; break;
        case 235: shift = 36; break;
        case 236: shift = 75; break;
        case 237: shift = 35; break;
        case 238: shift = 141; break;
        case 239: shift = 175; break;
        case 240: shift = 60; break;
        case 241: shift = 214; break;
        case 242: shift = 138; break;
        case 243: shift = 106; break;
        case 244: shift = 82; break;
        case 245: shift = 203; break;
        case 246: shift = 228; break;
        case 247: shift = 192; break;
        case 248: shift = 104; break;
        case 249: shift = 171; break;
        case 250: shift = 105; break;
        case 251: shift = 34; break;
        case 252: shift = 110; break;
        case 253: shift = 115; break;
        case 254: shift = 30; break;
        default: shift = 236; break;
      }
      int mixed = seed ^ key;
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
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  // Rethrows any throwable unchanged, checked or not.
  private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
    throw (T) exception;
  }

}
