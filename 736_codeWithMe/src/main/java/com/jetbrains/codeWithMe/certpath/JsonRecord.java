/*
 * Parses a four-part record string, checks its payload through a Verifier set up from material in
 * the record, and then serves typed fields of the resulting JSON object. The static initializer
 * must finish first: it fills the string table that decryptString reads, then builds one extractor
 * Function per field name, each reading a single key from a JSON map. Public getters apply those
 * extractors to the root object. Date, flag and value lookups first pick one object from a list
 * inside the root, using findEntry. JsonTree.getFlag() is read again on each call, and whether it
 * is null decides which branch most methods take.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.X.V.gw;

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

public class JsonRecord {

  /**
   * Separator passed to String.split when the constructor cuts the record into its parts.
   */
  private static final String EMPTY = "";

  /**
   * Strategy produced by a reflective static factory call in the static initializer; decrypt reads
   * a strategy through gw.c rather than through this field directly.
   */
  private static final CertPathBuilderVerifier defaultVerifier;

  /**
   * Second strategy built the same way as defaultVerifier, by its own reflective factory call.
   */
  private static final CertPathBuilderVerifier codecSecondary;

  /**
   * Extractors are built once in the static initializer. Each wraps keyExtractor, so a missing key
   * reaches the inner conversion as null and comes back as null rather than as an exception.
   */
  private static final Function<Map<String, JsonElement>, String> tokenKey;
  private static final Function<Map<String, JsonElement>, String> userKey;
  private static final Function<Map<String, JsonElement>, String> nameKey;
  private static final Function<Map<String, JsonElement>, String> urlKey;
  private static final Function<Map<String, JsonElement>, String> secretKey;

  private static final Function<Map<String, JsonElement>, Boolean> activeKey;
  private static final Function<Map<String, JsonElement>, String> localeKey;
  private static final Function<Map<String, JsonElement>, String> regionKey;
  private static final Function<Map<String, JsonElement>, Integer> countKey;
  private static final Function<Map<String, JsonElement>, Boolean> verifiedKey;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listKey;
  private static final Function<Map<String, JsonElement>, String> sessionKey;
  private static final Function<Map<String, JsonElement>, LocalDate> startKey;
  private static final Function<Map<String, JsonElement>, LocalDate> endKey;
  private static final Function<Map<String, JsonElement>, Boolean> flagKey;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> entriesKey;
  private static final Function<Map<String, JsonElement>, String> emailKey;
  private static final Function<Map<String, JsonElement>, String> displayKey;
  private static final Function<Map<String, JsonElement>, String> valueKey;

  /**
   * The full record string exactly as passed to the constructor, kept for getSource.
   */
  private final String source;
  /**
   * Parsed top-level JSON object that every field getter reads; it stays null only on the branch
   * where JsonTree.getFlag() returned null.
   */
  private final Map<String, JsonElement> root;

  /**
   * Same as the two-argument constructor with useDefault false, so decrypt always picks the second
   * strategy lookup.
   */
  public JsonRecord(String string) throws Exception {
    this(string, false);
  }

  /**
   * Masked source strings, filled once by the static initializer; decryptString only reads them.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same 24 slots, so each slot is decoded at most once.
   */
  private static final String[] decodedStrings;

  static {
    try {
      // Its low 32 bits are passed as the third argument of every decryptString call in this
      // block.
      long key = 63838246928901L;
      String[] strings = new String[24];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first chunk; the length of each later chunk is read from the character that
      // follows the previous chunk.
      char chunkLength = 21;
      int index = -1;
      int chunkKey = 65;
      boolean lastPart = false;
      // two packed blocks of length-prefixed chunks, each chunk XOR-masked
      while (true) {
        // The increment skips the length character: the first pass moves from -1 to 0, and later
        // passes step over the prefix left at index.
        index++;
        char[] chars = packed.substring(index, index + chunkLength).toCharArray();
        int position = 0;
        do {
          // The mask cycles every 7 positions and is XORed with the block key; for chunkKey 65 at
          // position 0 the character is XORed with 65 ^ 122 = 59.
          int mask = switch (position % 7) {
            case 0 -> 122;
            case 1 -> 106;
            case 2 -> 43;
            case 3 -> 122;
            case 4 -> 14;
            case 5 -> 95;
            default -> 108;
          };
          chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
          position++;
        } while (position < chars.length);
        strings[count++] = new String(chars).intern();
        // Still inside the current block, so read the next chunk's length and loop; otherwise
        // switch to the second block or stop.
        if ((index += chunkLength) < packedLength) {
          chunkLength = packed.charAt(index);
          continue;
        }
        if (lastPart) {
          break;
        }
        // Second block: its first chunk has length 11 and it uses block key 99, after which
        // lastPart ends the loop at that block's end.
        packed = "";
        packedLength = packed.length();
        chunkLength = 11;
        index = -1;
        chunkKey = 99;
        lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[24];

      // The argument array and Method come from gw and the target is static, so null is passed as
      // the receiver.
      Object[] defaultArgs = gw.d();
      Method defaultFactory = gw.d(109423894551697305L, key);
      CertPathBuilderVerifier verifier;
      try {
        verifier = (CertPathBuilderVerifier) defaultFactory.invoke(null, defaultArgs);
      } catch (InvocationTargetException e) {
        // Rethrow the exception raised inside the invoked method rather than its reflective
        // wrapper; the outer catch passes it on unchanged through rethrow.
        throw e.getTargetException();
      }
      defaultVerifier = verifier;

      Object[] secondaryArgs = gw.d();
      Method secondaryFactory = gw.d(110089286796390318L, key);
      CertPathBuilderVerifier secondary;
      try {
        secondary = (CertPathBuilderVerifier) secondaryFactory.invoke(null, secondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      codecSecondary = secondary;

      // Each call's first argument, mixed with the key and 0x2fde, selects a slot of the string
      // table, and the second argument seeds the character decoding; the resulting field name is
      // bound into an extractor.
      tokenKey = stringExtractor(decryptString(-2146926600 - 21019, -2146926600 - 24817, (int) key));
      userKey = stringExtractor(decryptString(-2146926600 - 21020, -2146926600 - 27619, (int) key));
      nameKey = stringExtractor(decryptString(-2146926600 - 21029, -2146926600 - 20839, (int) key));
      urlKey = stringExtractor(decryptString(-2146926600 - 21030, 2146926600 + 31710, (int) key));
      secretKey = stringExtractor(decryptString(-2146926600 - 21031, -2146926600 - 19871, (int) key));
      activeKey = booleanExtractor(decryptString(-2146926600 - 21032, 2146926600 + 16033, (int) key));
      localeKey = stringExtractor(decryptString(-2146926600 - 21025, -2146926600 - 1219, (int) key));
      regionKey = stringExtractor(decryptString(-2146926600 - 21026, -2146926600 - 4969, (int) key));
      countKey = intExtractor(decryptString(-2146926600 - 21027, -2146926600 - 11016, (int) key));
      verifiedKey = booleanExtractor(decryptString(-2146926600 - 21028, -2146926600 - 15195, (int) key));
      listKey = listExtractor(decryptString(-2146926600 - 21037, -2146926600 - 10293, (int) key));
      sessionKey = stringExtractor(decryptString(-2146926600 - 21038, -2146926600 - 20044, (int) key));
      startKey = dateExtractor(decryptString(-2146926600 - 21039, -2146926600 - 16748, (int) key));
      endKey = dateExtractor(decryptString(-2146926600 - 21040, 2146926600 + 25521, (int) key));
      flagKey = booleanExtractor(decryptString(-2146926600 - 21033, -2146926600 - 24126, (int) key));
      // Unlike the others this extractor yields a nested map, which the value getters then read
      // with their own extractors.
      entriesKey = keyExtractor(decryptString(-2146926600 - 21034, -2146926600 - 18373, (int) key),
        (Function<JsonElement, Map<String, JsonElement>>) jsonElement -> {
          try {
            String flag = JsonTree.getFlag();
            // With the flag set, a missing key or a non-object value becomes an empty map, so
            // later key lookups on it return null instead of failing.
            if (flag != null && !(jsonElement instanceof JsonObject)) {
              return Collections.emptyMap();
            }
            return (JsonObject) jsonElement;
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      emailKey = stringExtractor(decryptString(-2146926600 - 21017, 2146926600 + 7620, (int) key));
      displayKey = stringExtractor(decryptString(-2146926600 - 21035, 2146926600 + 3570, (int) key));
      valueKey = stringExtractor(decryptString(-2146926600 - 21036, -2146926600 - 29665, (int) key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Expects exactly four parts after the split: part 0 is compared against a value taken from the
   * parsed payload, and parts 1 to 3 go to decrypt. Any failure is thrown as an exception, so no
   * instance exists unless every check passed.
   */
  public JsonRecord(String string, boolean useDefault) throws Exception {
    try {
      long key = 127283377932502L;
      String flag = JsonTree.getFlag();
      // Assigned before any check so the original string is kept whichever path follows.
      this.source = string;
      String[] strings = string.split(EMPTY);
      try {
        if (strings.length != 4) {
          throw new CertPathException(decryptString(2022147960 - 24688, -2022147960 - -5536, (int) key));
        }
        // Throws unless decrypt's last check succeeds, so the JSON parse below only ever sees text
        // that passed that step.
        String json = decrypt(strings[1], strings[2], strings[3], useDefault);
        JsonElement jsonElement = Json.Default.parseToJsonElement(json);
        boolean valid = jsonElement instanceof JsonObject;
        if (flag == null) {
          // this path leaves the record without a payload
          root = null;
        } else {
          if (!valid) {
            throw new CertPathException(decryptString(2022147960 - 24687, 2022147960 - 15323, (int) key));
          }
          // The root is set before the getter call below, because that getter is invoked on this
          // instance and reads its fields.
          root = (JsonObject) jsonElement;
          String expected = strings[0];
          Object[] getterArgs = gw.d();
          Method getter = gw.d(841139195763298771L, key);
          String actual;
          try {
            // Invoked on this instance with no arguments; its String result must equal part 0, or
            // valid turns false and the record is rejected.
            actual = (String) getter.invoke(this, getterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          valid = expected.equals(actual);
        }
        if (!valid) {
          throw new CertPathException(decryptString(2022147960 - 24686, -2022147960 - -10841, (int) key));
        }
      } catch (Exception e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null for a null string, an empty code set, any Exception (including a record that
   * fails construction) or no shared key. Errors are still passed on through rethrow. Otherwise it
   * returns the parsed record on the first key that appears in the set.
   */
  public static JsonRecord findMatching(String string, Iterable<String> codes) {
    try {
      long key = 106916494124477L;
      String flag = JsonTree.getFlag();
      try {
        if (string != null) {
          // The codes and a fresh HashSet go to a reflective static call whose result is the set
          // tested below.
          Object[] collectArgs = gw.a(codes, new HashSet<String>());
          Method collect = gw.d(2794266111813768036L, key);
          HashSet<?> set;
          try {
            set = (HashSet<?>) collect.invoke(null, collectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // An empty set short-circuits before the record string is parsed at all.
          if (!set.isEmpty()) {
            JsonRecord jsonRecord = new JsonRecord(string);
            for (String s : jsonRecord.getKeys()) {
              if (flag == null) {
                return null;
              }
              if (set.contains(s)) {
                return jsonRecord;
              }
            }
            return null;
          }
        }
        return null;
      } catch (Exception e) {
        // Any failure to build or read the record is treated as no match.
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Plain accessor; the try wrapper only routes any Throwable through rethrow.
   */
  public String getSource() {
    try {
      return source;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getDisplayName() {
    try {
      long key = 17265723315285L;
      // The object from gw.c yields, through get(null), a static Function that is applied to root;
      // a missing or wrongly typed value gives null.
      return (String) ((Function) gw.c(1670279588342984382L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getToken() {
    try {
      long key = 49606772782924L;
      return (String) ((Function) gw.c(-849035147377426734L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getEmail() {
    try {
      long key = 88238185505201L;
      return (String) ((Function) gw.c(-2104717662817709657L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getSecret() {
    try {
      long key = 52748831089401L;
      return (String) ((Function) gw.c(-2196324732380651873L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getSessionId() {
    try {
      long key = 7563385851003L;
      return (String) ((Function) gw.c(5694615881481383045L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Boolean.TRUE.equals turns both a missing value and false into false.
   */
  public boolean isActive() {
    try {
      long key = 16355864348591L;
      return Boolean.TRUE.equals(((Function) gw.c(347783647347348250L, key).get(null)).apply(root));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isVerified() {
    try {
      long key = 29049705662929L;
      return Boolean.TRUE.equals(((Function) gw.c(769510639023158099L, key).get(null)).apply(root));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getName() {
    try {
      long key = 69230150899755L;
      return (String) ((Function) gw.c(6581506528813711054L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getUrl() {
    try {
      long key = 75405724917553L;
      return (String) ((Function) gw.c(-7184301544289246408L, key).get(null)).apply(root);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With the flag set, a missing count, a quoted number or a non-integer such as 2.5 all give 0;
   * for example "count": 7 gives 7 and "count": "7" gives 0.
   */
  public int getCount() {
    try {
      String flag = JsonTree.getFlag();
      Integer integer = countKey.apply(root);
      if (flag != null && integer == null) {
        return 0;
      }
      return integer;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Never null. The list of entry objects from root goes through a reflective transform with a
   * second Function fetched from gw, then through a filter with Objects::nonNull, so entries whose
   * mapped value is null are dropped.
   */
  @NotNull
  public Iterable<String> getKeys() {
    try {
      long key = 90631968422218L;
      Object[] transformArgs = gw.a(listKey.apply(root), gw.c(8805779637823068511L, key).get(null));
      Method transform = gw.d(8805664942980588008L, key);
      Object transformed;
      try {
        transformed = transform.invoke(null, transformArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = gw.a(transformed, (Predicate<String>) Objects::nonNull);
      Method filter = gw.d(8805914382670992362L, key);
      try {
        return (Iterable<String>) filter.invoke(null, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getStartDate(String string) {
    try {
      long key = 133868092086514L;
      Function function = (Function) gw.c(6596804468341295186L, key).get(null);
      return (LocalDate) function.apply(findEntry(string));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getEndDate(String string) {
    try {
      long key = 135648521195213L;
      Function function = (Function) gw.c(-8236487317171373081L, key).get(null);
      return (LocalDate) function.apply(findEntry(string));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * True only when the matched entry holds the JSON literal true for that field; a missing entry
   * or field gives false.
   */
  public boolean isFlagSet(String string) {
    try {
      long key = 1022227975145L;
      Function function = (Function) gw.c(618841628277268278L, key).get(null);
      return Boolean.TRUE.equals(function.apply(findEntry(string)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With the flag set, an unknown name counts as expired, while a known entry without a parsable
   * date does not. Otherwise the date must lie more than count + 1 days in the past.
   */
  public boolean isExpired(String string) {
    try {
      long key = 133577606607162L;
      String flag = JsonTree.getFlag();
      Map<String, JsonElement> entry = findEntry(string);
      Object value;
      if (flag == null) {
        value = entry;
      } else {
        // Checked before the date lookup, so a missing entry answers true even though a missing
        // date answers false.
        if (entry.isEmpty()) {
          return true;
        }
        value = ((Function) gw.c(-5601039433070787568L, key).get(null)).apply(entry);
      }
      LocalDate date = (LocalDate) value;
      LocalDate currentDate;
      if (flag == null) {
        currentDate = date;
      } else {
        if (date == null) {
          return false;
        }
        currentDate = LocalDate.now();
      }
      boolean before = date.isBefore(currentDate);
      if (flag == null) {
        return before;
      }
      if (!before) {
        return false;
      }
      // expired only once the grace period after the date has passed as well
      return date.plusDays(1 + getCount()).isBefore(currentDate);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a named value of the matched entry as a decimal int, using -1 for a missing value or one
   * that Integer.parseInt rejects; for example "42" gives 42 and "4x" gives -1.
   */
  public int getIntValue(String string) {
    try {
      long key = 121466903816939L;
      String flag = JsonTree.getFlag();
      try {
        // The field name passed here is compared inside resolveValue, which can then use its
        // dedicated extractor instead of building a new one.
        String stringValue = resolveValue(string, decryptString(933742680 - (char) -31966, -933742680 - -(char) -22720, (int) key));
        if (flag != null && stringValue == null) {
          return -1;
        }
        return Integer.parseInt(stringValue);
      } catch (NumberFormatException e) {
        return -1;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null only when the value is missing. Otherwise Boolean.parseBoolean applies: "TRUE"
   * gives true because the case is ignored, and "yes" or "1" give false.
   */
  @Nullable
  public Boolean getBooleanValue(String string) {
    try {
      long key = 66944794029978L;
      String flag = JsonTree.getFlag();
      // Goes from the matched entry to its nested map before reading the field, like
      // getStringValue and resolveValue.
      Map<String, JsonElement> entries = entriesKey.apply(findEntry(string));
      String string1 = (String) ((Function) gw.c(-1433714845234067200L, key).get(null)).apply(entries);
      if (flag != null && string1 == null) {
        return null;
      }
      return Boolean.parseBoolean(string1);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getStringValue(String string) {
    try {
      long key = 10892800978533L;
      Map<String, JsonElement> entries = entriesKey.apply(findEntry(string));
      return (String) ((Function) gw.c(7918895739670043482L, key).get(null)).apply(entries);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String resolveValue(String string, String string2) {
    try {
      long key = 131080262491546L;
      String flag = JsonTree.getFlag();
      Function function;
      String value = decryptString(-2139324540 + -(char) -12988, 2139324540 + (char) -32297, (int) key);
      if (flag != null && value.equals(string2)) {
        function = (Function) gw.c(-7054153370301951704L, key).get(null);
      } else {
        if (flag != null) {
          // On the flag-set path the caller's field name replaces the decoded default, so any key
          // can be read.
          value = string2;
        }
        function = stringExtractor(value);
      }
      return (String) function.apply(entriesKey.apply(findEntry(string)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Never null. Returns the first object in the root list whose name field, read through a
   * Function from gw, equals string, or an empty map when none match. A null string throws as soon
   * as the list has an entry.
   */
  @NotNull
  private Map<String, JsonElement> findEntry(String string) {
    try {
      long key = 54760658843867L;
      String flag = JsonTree.getFlag();
      for (Map<String, JsonElement> map : listKey.apply(root)) {
        if (flag == null) {
          return map;
        }
        // string is the receiver of equals, so an entry without a name field, which yields null,
        // simply does not match.
        if (string.equals(((Function) gw.c(4297852744705349838L, key).get(null)).apply(map))) {
          return map;
        }
      }
      return Collections.emptyMap();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decodes part 3 and feeds it through a reflective call on the chosen strategy. The tree that
   * call returns yields, through two further calls, the object used to set up a fresh Verifier.
   * Part 1 is then decoded and passed to the Verifier in full, and part 2 is decoded for the final
   * check. Returns part 1 as UTF-8 text only when that check returns true; otherwise throws
   * CertPathException.
   */
  private static String decrypt(String string, String string2, String string3, boolean useDefault2) throws Exception {
    try {
      long key = 1243142102923L;
      String flag = JsonTree.getFlag();
      Verifier verifier = new Verifier();
      CertPathBuilderVerifier verifierStrategy;
      // With useDefault false, or with the flag null, the second lookup is used; only useDefault
      // true with a non-null flag keeps the first.
      if (useDefault2) {
        verifierStrategy = (CertPathBuilderVerifier) gw.c(2086118529817253532L, key).get(null);
        if (flag == null) {
          verifierStrategy = (CertPathBuilderVerifier) gw.c(2086196236394260020L, key).get(null);
        }
      } else {
        verifierStrategy = (CertPathBuilderVerifier) gw.c(2086196236394260020L, key).get(null);
      }
      Object[] certificateArgs = gw.a(string3);
      // The same Method id decodes parts 1, 2 and 3, so all three share one encoding.
      Method decodeCertificate = gw.d(2086272388619285986L, key);
      byte[] certificate;
      try {
        certificate = (byte[]) decodeCertificate.invoke(null, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes an empty set and false along with the decoded bytes; the call runs on the strategy
      // object chosen above.
      Object[] parseArgs = gw.a(certificate, Collections.emptySet(), false);
      Method parse = gw.d(2225970754624425959L, key);
      JsonTree tree;
      try {
        tree = (JsonTree) parse.invoke(verifierStrategy, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nodeArgs = gw.d();
      Method nodeGetter = gw.d(2226020859557095265L, key);
      Object node;
      try {
        node = nodeGetter.invoke(tree, nodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publicKeyArgs = gw.d();
      Method publicKeyGetter = gw.d(2080727693671596192L, key);
      Object publicKey;
      try {
        publicKey = publicKeyGetter.invoke(node, publicKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initArgs = gw.a(publicKey);
      Method init = gw.d(2085755135955792033L, key);
      try {
        // Must run before the data and the check below are passed, because all three calls act on
        // the same fresh Verifier.
        init.invoke(verifier, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = gw.a(string);
      Method decodeData = gw.d(2086272388619285986L, key);
      byte[] data;
      try {
        data = (byte[]) decodeData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Passes the whole decoded array, from offset 0 to data.length.
        Object[] updateArgs = gw.a(data, 0, data.length);
        Method update = gw.d(2085840650353689326L, key);
        try {
          update.invoke(verifier, updateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] signatureArgs = gw.a(string2);
        Method decodeSignature = gw.d(2086272388619285986L, key);
        byte[] signature;
        try {
          signature = (byte[]) decodeSignature.invoke(null, signatureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] verifyArgs = gw.a(signature);
        Method verify = gw.d(2085912486167522454L, key);
        boolean verified;
        try {
          verified = (Boolean) verify.invoke(verifier, verifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false result skips the return and falls through to the exception after the try block.
        if (verified) {
          return new String(data, StandardCharsets.UTF_8);
        }
      } catch (Exception e) {
        throw unwrap(e);
      }
      throw new CertPathException(decryptString(1896582900 - 24228, 1896582900 - 21493, (int) key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Accepts only unquoted integer primitives: 12 gives 12, "12" gives null and 1.5 gives null
   * through the NumberFormatException branch.
   */
  private static Function<Map<String, JsonElement>, Integer> intExtractor(String string) {
    try {
      return keyExtractor(string, (Function<JsonElement, Integer>) jsonElement -> {
        try {
          String flag = JsonTree.getFlag();
          if (flag != null && !(jsonElement instanceof JsonPrimitive)) {
            return null;
          }
          JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
          if (flag == null) {
            return jsonPrimitive.isString() ? 1 : 0;
          }
          if (jsonPrimitive.isString()) {
            return null;
          }
          try {
            return Integer.parseInt(jsonPrimitive.getContent());
          } catch (NumberFormatException e) {
            return null;
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With the flag set, only JSON string primitives pass: "abc" gives abc, while 5, true or an
   * object give null.
   */
  private static Function<Map<String, JsonElement>, String> stringExtractor(String string) {
    try {
      return keyExtractor(string, (Function<JsonElement, String>) jsonElement -> {
        try {
          String flag = JsonTree.getFlag();
          boolean matches = jsonElement instanceof JsonPrimitive;
          if (flag != null) {
            if (!matches) {
              return null;
            }
            matches = ((JsonPrimitive) jsonElement).isString();
          }
          if (!matches) {
            return null;
          }
          return ((JsonPrimitive) jsonElement).getContent();
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With the flag set, only unquoted primitives are parsed, so true gives true, "true" gives null
   * and any other literal gives false.
   */
  private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String string) {
    try {
      return keyExtractor(string, (Function<JsonElement, Boolean>) jsonElement -> {
        try {
          String flag = JsonTree.getFlag();
          if (flag != null && !(jsonElement instanceof JsonPrimitive)) {
            return null;
          }
          JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
          if (flag == null) {
            return jsonPrimitive.isString();
          }
          if (jsonPrimitive.isString()) {
            return null;
          }
          return Boolean.parseBoolean(jsonPrimitive.getContent());
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes a quoted string and parses it with parseDate, so both a non-string value and unparsable
   * text give null.
   */
  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String string) {
    try {
      return keyExtractor(string, (Function<JsonElement, LocalDate>) jsonElement -> {
        try {
          String flag = JsonTree.getFlag();
          boolean matches = jsonElement instanceof JsonPrimitive;
          if (flag != null) {
            if (!matches) {
              return null;
            }
            matches = ((JsonPrimitive) jsonElement).isString();
          }
          if (!matches) {
            return null;
          }
          return parseDate(((JsonPrimitive) jsonElement).getContent());
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Accepts only the ISO yyyy-MM-dd form that LocalDate.parse reads by default; free text or an
   * impossible day returns null instead of throwing.
   */
  @Nullable
  public static LocalDate parseDate(@NotNull String string) {
    try {
      return LocalDate.parse(string);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  /**
   * A non-array value becomes an empty list. Array items are mapped through a reflective
   * transform, with items that are not objects becoming null, and a second call with
   * Objects::nonNull then drops those nulls.
   */
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listExtractor(String string) {
    try {
      return keyExtractor(string, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) jsonElement -> {
        try {
          long key = 87369121475950L;
          String flag = JsonTree.getFlag();
          if (flag != null && !(jsonElement instanceof JsonArray)) {
            return Collections.emptyList();
          }
          Object[] transformArgs = gw.a((JsonArray) jsonElement, (Function<JsonElement, JsonObject>) item -> {
            try {
              String itemFlag = JsonTree.getFlag();
              if (itemFlag != null && !(item instanceof JsonObject)) {
                return null;
              }
              return (JsonObject) item;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method transform = gw.d(3319184294375372236L, key);
          Object objects;
          try {
            objects = transform.invoke(null, transformArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = gw.a(objects, (Predicate<Map<String, JsonElement>>) Objects::nonNull);
          Method filter = gw.d(3319427126798632910L, key);
          try {
            return (Iterable<Map<String, JsonElement>>) filter.invoke(null, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up the key in the given map and passes the value to the conversion, even when it is
   * null; the map itself must not be null.
   */
  private static <T> Function<Map<String, JsonElement>, T> keyExtractor(String string, Function<JsonElement, T> function) {
    return map -> function.apply(map.get(string));
  }

  /**
   * Returns its argument unchanged; the constructor and decrypt pass caught exceptions through it
   * before rethrowing.
   */
  private static Exception unwrap(Exception ex) {
    return ex;
  }

  /**
   * Returns the table string at slot (xorKey ^ length ^ 0x2fde) & 0xffff, decoding it on first use
   * and caching it in decodedStrings; addKey only seeds the two rolling keys.
   */
  private static String decryptString(int xorKey, int addKey, int length) {
    int id = (xorKey ^ length ^ 0x2fde) & 0xffff;
    if (decodedStrings[id] == null) {
      char[] encryptedChars = encodedStrings[id].toCharArray();
      // The low byte of the first masked character selects a seed from this 256-entry lookup,
      // cases 0 to 254 plus default for 255.
      int seed1 = switch (encryptedChars[0] & 0xff) {
        case 0 -> 22;
        case 1 -> 131;
        case 2 -> 228;
        case 3 -> 14;
        case 4 -> 134;
        case 5 -> 178;
        case 6 -> 80;
        case 7 -> 235;
        case 8 -> 8;
        case 9 -> 149;
        case 10 -> 112;
        case 11 -> 177;
        case 12 -> 79;
        case 13 -> 164;
        case 14 -> 183;
        case 15 -> 213;
        case 16 -> 106;
        case 17 -> 145;
        case 18 -> 229;
        case 19 -> 116;
        case 20 -> 107;
        case 21 -> 250;
        case 22 -> 33;
        case 23 -> 20;
        case 24 -> 41;
        case 25 -> 169;
        case 26 -> 30;
        case 27 -> 210;
        case 28 -> 93;
        case 29 -> 176;
        case 30 -> 72;
        case 31 -> 65;
        case 32 -> 248;
        case 33 -> 132;
        case 34 -> 198;
        case 35 -> 218;
        case 36 -> 194;
        case 37 -> 122;
        case 38 -> 193;
        case 39 -> 148;
        case 40 -> 23;
        case 41 -> 189;
        case 42 -> 124;
        case 43 -> 119;
        case 44 -> 123;
        case 45 -> 27;
        case 46 -> 206;
        case 47 -> 99;
        case 48 -> 200;
        case 49 -> 179;
        case 50 -> 152;
        case 51 -> 167;
        case 52 -> 170;
        case 53 -> 113;
        case 54 -> 135;
        case 55 -> 126;
        case 56 -> 32;
        case 57 -> 208;
        case 58 -> 50;
        case 59 -> 240;
        case 60 -> 242;
        case 61 -> 57;
        case 62 -> 209;
        case 63 -> 82;
        case 64 -> 47;
        case 65 -> 117;
        case 66 -> 254;
        case 67 -> 238;
        case 68 -> 101;
        case 69 -> 94;
        case 70 -> 224;
        case 71 -> 219;
        case 72 -> 225;
        case 73 -> 226;
        case 74 -> 71;
        case 75 -> 125;
        case 76 -> 26;
        case 77 -> 175;
        case 78 -> 160;
        case 79 -> 217;
        case 80 -> 155;
        case 81 -> 59;
        case 82 -> 86;
        case 83 -> 10;
        case 84 -> 227;
        case 85 -> 104;
        case 86 -> 141;
        case 87 -> 137;
        case 88 -> 197;
        case 89 -> 215;
        case 90 -> 168;
        case 91 -> 165;
        case 92 -> 157;
        case 93 -> 49;
        case 94 -> 17;
        case 95 -> 54;
        case 96 -> 222;
        case 97 -> 127;
        case 98 -> 251;
        case 99 -> 121;
        case 100 -> 15;
        case 101 -> 128;
        case 102 -> 55;
        case 103 -> 38;
        case 104 -> 232;
        case 105 -> 67;
        case 106 -> 68;
        case 107 -> 233;
        case 108 -> 143;
        case 109 -> 73;
        case 110 -> 181;
        case 111 -> 36;
        case 112 -> 216;
        case 113 -> 110;
        case 114 -> 172;
        case 115 -> 241;
        case 116 -> 100;
        case 117 -> 44;
        case 118 -> 61;
        case 119 -> 77;
        case 120 -> 109;
        case 121 -> 163;
        case 122 -> 161;
        case 123 -> 31;
        case 124 -> 2;
        case 125 -> 28;
        case 126 -> 3;
        case 127 -> 1;
        case 128 -> 48;
        case 129 -> 199;
        case 130 -> 166;
        case 131 -> 207;
        case 132 -> 184;
        case 133 -> 87;
        case 134 -> 202;
        case 135 -> 98;
        case 136 -> 231;
        case 137 -> 84;
        case 138 -> 4;
        case 139 -> 34;
        case 140 -> 204;
        case 141 -> 13;
        case 142 -> 187;
        case 143 -> 136;
        case 144 -> 90;
        case 145 -> 37;
        case 146 -> 95;
        case 147 -> 70;
        case 148 -> 118;
        case 149 -> 220;
        case 150 -> 12;
        case 151 -> 88;
        case 152 -> 173;
        case 153 -> 85;
        case 154 -> 195;
        case 155 -> 154;
        case 156 -> 196;
        case 157 -> 162;
        case 158 -> 188;
        case 159 -> 96;
        case 160 -> 51;
        case 161 -> 63;
        case 162 -> 103;
        case 163 -> 9;
        case 164 -> 205;
        case 165 -> 212;
        case 166 -> 140;
        case 167 -> 111;
        case 168 -> 11;
        case 169 -> 92;
        case 170 -> 171;
        case 171 -> 180;
        case 172 -> 120;
        case 173 -> 191;
        case 174 -> 19;
        case 175 -> 158;
        case 176 -> 75;
        case 177 -> 237;
        case 178 -> 182;
        case 179 -> 115;
        case 180 -> 42;
        case 181 -> 138;
        case 182 -> 133;
        case 183 -> 89;
        case 184 -> 24;
        case 185 -> 56;
        case 186 -> 5;
        case 187 -> 186;
        case 188 -> 139;
        case 189 -> 239;
        case 190 -> 147;
        case 191 -> 21;
        case 192 -> 45;
        case 193 -> 190;
        case 194 -> 83;
        case 195 -> 91;
        case 196 -> 60;
        case 197 -> 221;
        case 198 -> 203;
        case 199 -> 0;
        case 200 -> 253;
        case 201 -> 97;
        case 202 -> 156;
        case 203 -> 76;
        case 204 -> 223;
        case 205 -> 102;
        case 206 -> 214;
        case 207 -> 249;
        case 208 -> 159;
        case 209 -> 144;
        case 210 -> 201;
        case 211 -> 244;
        case 212 -> 255;
        case 213 -> 246;
        case 214 -> 78;
        case 215 -> 29;
        case 216 -> 53;
        case 217 -> 25;
        case 218 -> 230;
        case 219 -> 74;
        case 220 -> 252;
        case 221 -> 192;
        case 222 -> 185;
        case 223 -> 247;
        case 224 -> 18;
        case 225 -> 245;
        case 226 -> 211;
        case 227 -> 81;
        case 228 -> 243;
        case 229 -> 43;
        case 230 -> 108;
        case 231 -> 146;
        case 232 -> 142;
        case 233 -> 234;
        case 234 -> 64;
        case 235 -> 153;
        case 236 -> 58;
        case 237 -> 236;
        case 238 -> 52;
        case 239 -> 151;
        case 240 -> 130;
        case 241 -> 105;
        case 242 -> 66;
        case 243 -> 150;
        case 244 -> 6;
        case 245 -> 129;
        case 246 -> 46;
        case 247 -> 16;
        case 248 -> 62;
        case 249 -> 69;
        case 250 -> 7;
        case 251 -> 114;
        case 252 -> 174;
        case 253 -> 39;
        case 254 -> 40;
        default -> 35;
      };
      // The low and high bytes of addKey ^ length, each reduced by the seed modulo 256, become the
      // starting keys; for example a low byte of 10 with seed 22 gives 10 - 22 + 256 = 244.
      int mixed = addKey ^ length;
      int low = (mixed & 0xff) - seed1;
      if (low < 0) {
        low = low + 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - seed1;
      if (high < 0) {
        high = high + 256;
      }
      // even and odd positions run separate rolling keys
      for (int pos = 0; pos < encryptedChars.length; pos++) {
        if (pos % 2 == 0) {
          encryptedChars[pos] = (char) (encryptedChars[pos] ^ low);
          // The key is rotated right by 3 within 8 bits and XORed with the just-decoded character;
          // for example, key 1 becomes 32 before the XOR.
          low = ((low >>> 3 | low << 5) ^ encryptedChars[pos]) & 0xff;
        } else {
          encryptedChars[pos] = (char) (encryptedChars[pos] ^ high);
          high = ((high >>> 3 | high << 5) ^ encryptedChars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the stored string without
      // decoding it again.
      decodedStrings[id] = new String(encryptedChars).intern();
    }
    return decodedStrings[id];
  }

  /**
   * Throws any Throwable, checked ones included, without a throws clause because T is inferred as
   * unchecked; the RuntimeException return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
