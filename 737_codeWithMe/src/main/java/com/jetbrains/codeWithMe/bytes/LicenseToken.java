/*
 * Parses a signed token into a JSON object and exposes its fields as typed values. The static
 * block fills a table of 24 encoded strings, then builds each reader Function by passing a decode
 * result through _m.a to a reflective invoke. The constructor splits the token, has a reflective
 * call turn three parts into JSON text, parses it into root, and checks the remaining part against
 * a value computed on the new instance. Getters apply a Function taken from _m.c either to root or
 * to a per-tag map returned by a reflective call on this. Most methods route every Throwable
 * through rethrow, so checked exceptions leave them undeclared.
 */
package com.jetbrains.codeWithMe.bytes;

import com.intellij.ide.H.x._m;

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

@SuppressWarnings({"unchecked", "rawtypes"})
public class LicenseToken {
  private static final String EMPTY = "";
  // Both validators come from no-argument reflective calls in the static block and are never
  // reassigned.
  private static final CertChainValidator publicKey;
  private static final CertChainValidator verifierKey;
  // Each reader maps one JSON object, seen as a Map, to a single typed value; all are assigned
  // once in the static block.
  private static final Function<Map<String, JsonElement>, String> idReader;
  private static final Function<Map<String, JsonElement>, String> emailReader;
  private static final Function<Map<String, JsonElement>, String> nameReader;
  private static final Function<Map<String, JsonElement>, String> productReader;
  private static final Function<Map<String, JsonElement>, String> versionReader;
  private static final Function<Map<String, JsonElement>, Boolean> trialReader;
  private static final Function<Map<String, JsonElement>, String> licenseeReader;
  private static final Function<Map<String, JsonElement>, String> organizationReader;
  private static final Function<Map<String, JsonElement>, Integer> seatsReader;
  private static final Function<Map<String, JsonElement>, Boolean> offlineReader;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> tagsReader;
  private static final Function<Map<String, JsonElement>, String> notesReader;
  private static final Function<Map<String, JsonElement>, LocalDate> startDateReader;
  private static final Function<Map<String, JsonElement>, LocalDate> endDateReader;
  private static final Function<Map<String, JsonElement>, Boolean> enabledReader;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> extrasReader;
  private static final Function<Map<String, JsonElement>, String> subjectReader;
  private static final Function<Map<String, JsonElement>, String> typeReader;
  private static final Function<Map<String, JsonElement>, String> codeReader;

  // Kept exactly as passed in, so getToken returns the caller's string and not a rebuilt one.
  private final String token;
  // Parsed top-level object; the constructor assigns it only after the parsed element proves to be
  // a JsonObject.
  private final Map<String, JsonElement> root;

  // encodedStrings holds the unpack output; decodedStrings caches decode results by the same index
  // and stays null per slot until first requested.
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      // The seed goes to every invoke in this block and, cast to int, serves as decode's k
      // argument.
      long seed = 46920619317093L;
      String[] strings = new String[24];
      // The second unpack starts writing at the count returned by the first, so the two calls fill
      // consecutive slots of the shared array.
      int count = unpack("", 21, 28, strings, 0);
      unpack("", 11, 93, strings, count);
      // encodedStrings must be set before the first decode call below, since decode reads it.
      encodedStrings = strings;
      decodedStrings = new String[24];
      publicKey = (CertChainValidator) invoke(-3106142041082445596L, seed, null, _m.d());
      verifierKey = (CertChainValidator) invoke(-3105458865197486442L, seed, null, _m.d());
      // Every reader follows one pattern: decode yields a key, _m.a wraps it, and invoke returns
      // the Function; readers of the same value type share an invoke id.
      idReader = (Function) invoke(-3106331648364903117L, seed, null,
                                   _m.a(decode(1898417880 - 19491, -1898417880 - -17683, (int) seed)));
      emailReader = (Function) invoke(-3106331648364903117L, seed, null,
                                      _m.a(decode(1898417880 - 19492, -1898417880 - -9209, (int) seed)));
      nameReader = (Function) invoke(-3106331648364903117L, seed, null,
                                     _m.a(decode(1898417880 - 19485, 1898417880 - 18192, (int) seed)));
      productReader = (Function) invoke(-3106331648364903117L, seed, null,
                                        _m.a(decode(1898417880 - 19486, -1898417880 - -(char) -29284, (int) seed)));
      versionReader = (Function) invoke(-3106331648364903117L, seed, null,
                                        _m.a(decode(1898417880 - 19487, -1898417880 - -20082, (int) seed)));
      trialReader = (Function) invoke(-3105397087170224713L, seed, null,
                                      _m.a(decode(1898417880 - 19488, -1898417880 - -7368, (int) seed)));
      licenseeReader = (Function) invoke(-3106331648364903117L, seed, null,
                                         _m.a(decode(1898417880 - 19481, -1898417880 - -24516, (int) seed)));
      organizationReader = (Function) invoke(-3106331648364903117L, seed, null,
                                             _m.a(decode(1898417880 - 19482, -1898417880 - -(char) -32675, (int) seed)));
      seatsReader = (Function) invoke(-3105333294595693454L, seed, null,
                                      _m.a(decode(1898417880 - 19483, -1898417880 - -30665, (int) seed)));
      offlineReader = (Function) invoke(-3105397087170224713L, seed, null,
                                        _m.a(decode(1898417880 - 19484, 1898417880 - 30017, (int) seed)));
      tagsReader = (Function) invoke(-3105301183006511660L, seed, null,
                                     _m.a(decode(1898417880 - 19509, -1898417880 - -24839, (int) seed)));
      notesReader = (Function) invoke(-3106331648364903117L, seed, null,
                                      _m.a(decode(1898417880 - 19510, 1898417880 - (char) -30073, (int) seed)));
      startDateReader = (Function) invoke(-3105792486148846539L, seed, null,
                                          _m.a(decode(1898417880 - 19511, 1898417880 - 4010, (int) seed)));
      endDateReader = (Function) invoke(-3105792486148846539L, seed, null,
                                        _m.a(decode(1898417880 - 19512, 1898417880 - 22121, (int) seed)));
      enabledReader = (Function) invoke(-3105397087170224713L, seed, null,
                                        _m.a(decode(1898417880 - 19505, 1898417880 - 11291, (int) seed)));
      // Unlike the others, this reader's call also passes an explicit converter, given as the
      // second argument to _m.a.
      extrasReader = (Function) invoke(-3106163995927367332L, seed, null,
                                       _m.a(decode(1898417880 - 19506, 1898417880 - 14084, (int) seed),
                                            (Function<JsonElement, Map<String, JsonElement>>) element -> {
                                              // A missing or non-object element yields an empty
                                              // map, never null, so callers can look up keys on
                                              // the result directly.
                                              if (!(element instanceof JsonObject)) return Collections.emptyMap();
                                              return (JsonObject) element;
                                            }));
      subjectReader = (Function) invoke(-3106331648364903117L, seed, null,
                                        _m.a(decode(1898417880 - 19489, 1898417880 - 19681, (int) seed)));
      typeReader = (Function) invoke(-3106331648364903117L, seed, null,
                                     _m.a(decode(1898417880 - 19507, -1898417880 - -4253, (int) seed)));
      codeReader = (Function) invoke(-3106331648364903117L, seed, null,
                                     _m.a(decode(1898417880 - 19508, 1898417880 - 24935, (int) seed)));
    }
    catch (Throwable t) {
      // Any failure while building these fields aborts class initialization, so no instance can
      // exist with a reader left null.
      throw rethrow(t);
    }
  }

  public LicenseToken(String token) throws Exception {
    // Delegates with offlineOnly false.
    this(token, false);
  }

  public LicenseToken(String token, boolean offlineOnly) throws Exception {
    try {
      long seed = 865250883605L;
      this.token = token;
      // Exactly four parts are required: parts[0] is checked last, and parts[1] through parts[3]
      // feed the reflective call that yields the JSON text.
      String[] parts = token.split("");
      if (parts.length != 4) {
        throw new ValidationException(decode(-1962511110 - -(char) -18231, 1962511110 - (char) -4723, (int) seed));
      }
      Json json = Json.Default;
      // The offline flag is forwarded together with the three parts; the call returns JSON text or
      // throws.
      String jsonString = (String) invoke(-4941298469529355983L, seed, null,
                                          _m.a(parts[1], parts[2], parts[3], offlineOnly));
      // Malformed JSON makes parseToJsonElement throw, and rethrow passes that exception on
      // unchanged.
      JsonElement jsonElement = json.parseToJsonElement(jsonString);
      // An array or primitive at the top level is rejected, because root must be a map of named
      // fields.
      if (!(jsonElement instanceof JsonObject)) {
        throw new ValidationException(decode(-1962511110 - -(char) -18232, 1962511110 - (char) -2488, (int) seed));
      }
      root = (JsonObject) jsonElement;
      // root is assigned before this call, which runs on this instance; a result that differs from
      // parts[0] throws, so no object is returned for such a token.
      String expected = (String) invoke(-4940686853762103579L, seed, this, _m.d());
      if (!parts[0].equals(expected)) {
        throw new ValidationException(decode(-1962511110 - -(char) -18233, 1962511110 - (char) -24462, (int) seed));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns the parsed token when it carries at least one wanted tag, and null otherwise. A null
  // token, an empty wanted set, an Exception from parsing, or no overlap all give null; only
  // throwables that are not Exceptions reach rethrow.
  public static LicenseToken findByTags(String token, Iterable<String> tags) {
    try {
      long seed = 136568994837110L;
      try {
        if (token != null) {
          // The caller's tags pass through a reflective call together with a fresh HashSet, and
          // the returned set is what is checked.
          HashSet required = (HashSet) invoke(-5689171424043486194L, seed, null, _m.a(tags, new HashSet()));
          if (!required.isEmpty()) {
            LicenseToken t = new LicenseToken(token);
            // The token's own tags come from a reflective call on the new instance.
            Iterable candidateTags = (Iterable) invoke(-5688930729698679487L, seed, t, _m.d());
            for (Object tag : candidateTags) {
              // The first shared tag ends the scan; the order of the other tags does not matter.
              if (required.contains((String) tag)) {
                return t;
              }
            }
            return null;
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
    return token;
  }

  @Nullable
  public String getName() {
    try {
      // Applies the Function obtained from _m.c to root and casts the result; the annotation
      // allows null when the field is absent or not a string.
      return (String) ((Function) _m.c(6869534322280984502L, 81853308361774L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getEmail() {
    try {
      // Same lookup shape as getName, using a different _m.c key pair.
      return (String) ((Function) _m.c(6076108201138361709L, 17165723457321L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getProduct() {
    try {
      return (String) ((Function) _m.c(5724885967239737407L, 41458563632137L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getVersion() {
    try {
      return (String) ((Function) _m.c(-2427637099284095979L, 81047850769715L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getCode() {
    try {
      // Same lookup shape as getName; the cast requires the Function to yield a String or null.
      return (String) ((Function) _m.c(-3414737320755313285L, 40201041990624L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isTrial() {
    try {
      // Boolean.TRUE.equals maps null to false, so an absent field or one that is not a boolean
      // reads as not trial.
      return Boolean.TRUE.equals(((Function) _m.c(9018088579556002241L, 48842259136090L).get(null)).apply(root));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isFloating() {
    try {
      // As in isTrial, only an explicit true gives true.
      return Boolean.TRUE.equals(((Function) _m.c(-2252138299025439396L, 30977003611074L).get(null)).apply(root));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getLicensee() {
    try {
      return (String) ((Function) _m.c(6447306014018301441L, 74231255685636L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getOrganization() {
    try {
      return (String) ((Function) _m.c(-8031833152098730661L, 106723601388532L).get(null)).apply(root);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int getSeats() {
    try {
      // The reader may return null for a missing or non-integer field; that case is reported as 0
      // seats.
      Integer seats = (Integer) ((Function) _m.c(-8488831039632957400L, 53327943076172L).get(null)).apply(root);
      return seats == null ? 0 : seats;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public Iterable<String> getTags() {
    try {
      long seed = 47874325227851L;
      // Three steps: read the raw tag list from root, map it with a Function from _m.c, then drop
      // nulls with the nonNull predicate, so the returned Iterable holds no null entries.
      Iterable tags = (Iterable) ((Function) _m.c(3041867565594548382L, seed).get(null)).apply(root);
      Object strings = invoke(3041411841333837323L, seed, null, _m.a(tags, _m.c(3041392470497103767L, seed).get(null)));
      return (Iterable) invoke(3041543354605135965L, seed, null, _m.a(strings, (Predicate<String>) Objects::nonNull));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getStartDate(String tag) {
    try {
      long seed = 26464452411330L;
      // The reader is fetched before the tag's map is located; it is then applied to that map.
      Function reader = (Function) _m.c(-235051952353723868L, seed).get(null);
      // The map comes from a reflective call on this with the tag; the result is cast to Map and
      // passed to the reader as is.
      Map entry = (Map) invoke(-235026114135396801L, seed, this, _m.a(tag));
      return (LocalDate) reader.apply(entry);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getEndDate(String tag) {
    try {
      long seed = 80084886683511L;
      Function reader = (Function) _m.c(-285975481600841486L, seed).get(null);
      // Same shape as getStartDate, using different keys for the reader and the lookup.
      Map entry = (Map) invoke(-285885972121063798L, seed, this, _m.a(tag));
      return (LocalDate) reader.apply(entry);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean hasFlag(String tag) {
    try {
      long seed = 124054359083915L;
      Function reader = (Function) _m.c(-8577971417752100450L, seed).get(null);
      Map entry = (Map) invoke(-8578112383026881930L, seed, this, _m.a(tag));
      // Null from the reader, meaning no boolean value, counts as not set.
      return Boolean.TRUE.equals(reader.apply(entry));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // An empty map for the tag counts as expired, a map without an end date never expires, and
  // otherwise the date expires only once end plus one plus the grace days is before today.
  // Example: end three days ago with grace 2 gives end plus 3 equal to today, not before it, so
  // not expired; end four days ago gives yesterday, so expired.
  public boolean isExpired(String tag) {
    try {
      long seed = 52698866038758L;
      Map entry = (Map) invoke(-5433255388416006629L, seed, this, _m.a(tag));
      // An empty map counts as expired, so a tag missing from the token is treated as lapsed.
      if (entry.isEmpty()) return true;

      LocalDate end = (LocalDate) ((Function) _m.c(-5433199414065913757L, seed).get(null)).apply(entry);
      // A map without an end date is treated as never expiring.
      if (end == null) return false;

      LocalDate today = LocalDate.now();
      // On the end date itself isBefore is false, so the last day is still valid before any grace
      // applies.
      boolean isBefore = end.isBefore(today);
      if (isBefore) {
        // past the end date: still valid within a grace period of days
        int graceDays = (Integer) invoke(-5433045221167086944L, seed, this, _m.d());
        // The extra 1 counts the end day itself, so grace days begin the day after it.
        isBefore = end.plusDays(1 + graceDays).isBefore(today);
      }
      return isBefore;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns -1 both for a missing value and for text that is not an integer, so callers cannot
  // tell those apart from a stored -1. Example: "42" gives 42, "4x" gives -1, and "3000000000"
  // overflows int and also gives -1.
  public int getInt(String key) {
    try {
      long seed = 118212040509964L;
      try {
        String val = (String) invoke(-3923454479325383760L, seed, this,
                                     _m.a(key, decode(-1655676240 - -(char) -727, 1655676240 - (char) -20999, (int) seed)));
        return val == null ? -1 : Integer.parseInt(val);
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
  public Boolean getBoolean(String key) {
    try {
      long seed = 127784936270357L;
      // Two-level lookup: a map for the key, then a nested map taken from it, then a string from
      // that nested map.
      Map entry = (Map) invoke(-1627373042412291096L, seed, this, _m.a(key));
      Map nested = (Map) ((Function) _m.c(-1615312193603938134L, seed).get(null)).apply(entry);
      String value = (String) ((Function) _m.c(-1615377454749146408L, seed).get(null)).apply(nested);
      if (value == null) return null;
      // Only the text true, in any case, gives TRUE; any other text, such as yes or 1, gives
      // FALSE, while a missing value gives null.
      return Boolean.parseBoolean(value);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getString(String key) {
    try {
      long seed = 30268702124079L;
      // Same two-level path as getBoolean, returning the raw string without conversion.
      Map entry = (Map) invoke(-1490683331968173614L, seed, this, _m.a(key));
      Map nested = (Map) ((Function) _m.c(-1463901184251766128L, seed).get(null)).apply(entry);
      return (String) ((Function) _m.c(-1463802886043754781L, seed).get(null)).apply(nested);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getNestedString(String parent,
                                String key) {
    try {
      long seed = 45207271277910L;
      Function reader;
      // One key, compared against a decoded constant, uses a reader taken from _m.c; any other key
      // gets a reader built for it by a reflective call.
      if (decode(1554490200 - (char) -27948, 1554490200 - (char) -28780, (int) seed).equals(key)) {
        reader = (Function) _m.c(-8730544712643611647L, seed).get(null);
      }
      else {
        reader = (Function) invoke(-8730486933892344064L, seed, null, _m.a(key));
      }

      Function nestedReader = (Function) _m.c(-8730756485622908951L, seed).get(null);
      // The parent's map is found first; nestedReader pulls the inner map out of it, and the
      // chosen reader reads from that inner map.
      Map entry = (Map) invoke(-8779426682716777301L, seed, this, _m.a(parent));

      return (String) reader.apply((Map) nestedReader.apply(entry));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Map<String, JsonElement> findEntry(String tag) {
    try {
      long seed = 117100110768839L;
      Iterable entries = (Iterable) ((Function) _m.c(7618581377456069394L, seed).get(null)).apply(root);
      for (Object item : entries) {
        Map entry = (Map) item;
        // tag.equals receives the reader's value, so a map whose id is missing or not a string
        // never matches.
        if (tag.equals(((Function) _m.c(7618247085260819483L, seed).get(null)).apply(entry))) return entry;
      }
      return Collections.emptyMap();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Checks a signature over data and returns data as UTF-8 text only when it verifies. The offline
  // flag picks which of two stored validators builds the certificate path from encodedKey. A
  // failed check throws ValidationException rather than returning null.
  private static String decrypt(String data,
                                String signature,
                                String encodedKey,
                                boolean offline) throws Exception {
    try {
      long seed = 92705600873327L;
      Signature sig = new Signature();
      CertChainValidator validator = offline ?
                                     (CertChainValidator) _m.c(-6911040985644802268L, seed).get(null) :
                                     (CertChainValidator) _m.c(-6910803394030004960L, seed).get(null);
      // encodedKey, data and signature all go through the same invoke id, so all three share one
      // text-to-bytes conversion.
      byte[] keyBytes = (byte[]) invoke(-6910853490902261882L, seed, null, _m.a(encodedKey));
      // Builds the certificate path from the key bytes with an empty set and false as the
      // remaining arguments; the certificate and then its key are read from that path.
      CertificatePath path = (CertificatePath) invoke(-6773310599759673879L, seed, validator,
                                                      _m.a(keyBytes, Collections.emptySet(), false));
      Object certificate = invoke(-6773396399118247340L, seed, path, _m.d());
      Object key = invoke(-6916279226338759243L, seed, certificate, _m.d());
      // Calls on sig run in this order: key, then the whole decoded data from offset 0, then the
      // signature bytes, whose Boolean result decides the outcome.
      invoke(-6911229939795703788L, seed, sig, _m.a(key));
      final byte[] decoded = (byte[]) invoke(-6910853490902261882L, seed, null, _m.a(data));
      invoke(-6911269210963000202L, seed, sig, _m.a(decoded, 0, decoded.length));
      byte[] signatureBytes = (byte[]) invoke(-6910853490902261882L, seed, null, _m.a(signature));
      boolean verified = (Boolean) invoke(-6911073060604357999L, seed, sig, _m.a(signatureBytes));
      if (verified) {
        // The same decoded bytes that were checked are the ones turned into text.
        return new String(decoded, StandardCharsets.UTF_8);
      }
      else {
        throw new ValidationException(decode(1268233320 - 32172, -1268233320 - -(char) -30874, (int) seed));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Accepts only unquoted JSON numbers that fit an int. Example: 12 gives 12; "12" in quotes gives
  // null; 12.5 or 3000000000 makes parseInt throw, which becomes null.
  private static Function<Map<String, JsonElement>, Integer> intField(String id) {
    try {
      long seed = 108451203133990L;
      return (Function) invoke(3578101398921597983L, seed, null, _m.a(id, (Function<JsonElement, Integer>) element -> {
        if (!(element instanceof JsonPrimitive)) return null;
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isString()) return null;
        try {
          return Integer.parseInt(primitive.getContent());
        }
        catch (NumberFormatException e) {
          return null;
        }
      }));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Only quoted JSON strings count; a number, a boolean, JSON null, an object or an absent field
  // all give null.
  private static Function<Map<String, JsonElement>, String> stringField(String id) {
    try {
      long seed = 14367186325778L;
      return (Function) invoke(-7884791465120532693L, seed, null, _m.a(id, (Function<JsonElement, String>) element -> {
        if (!(element instanceof JsonPrimitive)) return null;
        JsonPrimitive primitive = (JsonPrimitive) element;
        return primitive.isString() ? primitive.getContent() : null;
      }));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Unquoted content is passed to Boolean.parseBoolean, so true gives TRUE, false gives FALSE and
  // a number such as 1 gives FALSE, while the quoted text "true" gives null.
  private static Function<Map<String, JsonElement>, Boolean> boolField(String id) {
    try {
      long seed = 79714060572558L;
      return (Function) invoke(-7777766451535973961L, seed, null, _m.a(id, (Function<JsonElement, Boolean>) element -> {
        if (!(element instanceof JsonPrimitive)) return null;
        JsonPrimitive primitive = (JsonPrimitive) element;
        return primitive.isString() ? null : Boolean.parseBoolean(primitive.getContent());
      }));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Only quoted strings are converted; the conversion is a reflective call with its own fixed
  // seed, and its result is cast to LocalDate.
  private static Function<Map<String, JsonElement>, LocalDate> dateField(String id) {
    try {
      long seed = 43193968442695L;
      return (Function) invoke(4523511413168790398L, seed, null, _m.a(id, (Function<JsonElement, LocalDate>) element -> {
        try {
          if (!(element instanceof JsonPrimitive)) return null;
          JsonPrimitive primitive = (JsonPrimitive) element;
          if (!primitive.isString()) return null;
          return (LocalDate) invoke(-8647440244362210563L, 111495370867837L, null, _m.a(primitive.getContent()));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public static LocalDate parseDate(@NotNull String s) {
    try {
      return LocalDate.parse(s);
    }
    catch (DateTimeParseException e) {
      return null;
    }
  }

  // A field that is not an array yields an empty list. Array elements that are not objects are
  // first mapped to null and then removed by the nonNull filter, so the result holds only objects.
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> objectListField(String id) {
    try {
      long seed = 85881364840384L;
      return (Function) invoke(8953671707990858233L, seed, null, _m.a(id, (Function<JsonElement, Iterable>) element -> {
        try {
          long innerSeed = 71650707774529L;
          if (!(element instanceof JsonArray)) return Collections.emptyList();
          JsonArray array = (JsonArray) element;
          Object objects = invoke(2251563780612066049L, innerSeed, null,
                                  _m.a(array, (Function<JsonElement, JsonObject>) jsonElement -> {
                                    if (jsonElement instanceof JsonObject) return (JsonObject) jsonElement;
                                    return null;
                                  }));
          return (Iterable) invoke(2251748343114521943L, innerSeed, null,
                                   _m.a(objects, (Predicate<Map>) Objects::nonNull));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> field(String id, Function<JsonElement, T> func) {
    // map.get returns null for an absent id, so every converter above sees null and, through its
    // instanceof check, returns null or an empty collection.
    return map -> func.apply(map.get(id));
  }

  // resolves the method behind the given id and calls it, unwrapping exceptions thrown by the target
  private static Object invoke(long id, long seed, Object target, Object[] args) throws Throwable {
    Method method = _m.d(id, seed);
    try {
      // For static targets the caller passes null as target, which Method.invoke ignores.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers and rethrow see the target's own exception type, such as
      // ValidationException, instead of InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // splits a packed string into length-prefixed chunks and XOR-decodes each of them
  private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
    // Only the first chunk's length comes from the argument; each later length is the char value
    // just before its chunk, and pos then moves past that char.
    int length = firstLength;
    int pos = 0;
    while (true) {
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        // The mask repeats every seven chars and combines with key; with key 28, the char at index
        // 9 uses 9 % 7 = 2, mask 38, and is XORed with 28 ^ 38 = 58.
        switch (i % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 39;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 21;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      // count advances once per chunk, and target must have room for every chunk or the store
      // throws.
      target[count++] = new String(chars).intern();
      pos += length;
      // Returns the index just past the last string written, which the static block uses as the
      // next call's starting count.
      if (pos >= packed.length()) {
        return count;
      }
      length = packed.charAt(pos);
      pos++;
    }
  }

  // The cast to T is erased, so t is thrown as is, checked or not, without the method declaring
  // it. The RuntimeException return type lets callers write throw rethrow(t), which satisfies the
  // compiler's check that a method returns or throws.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // t and k pick the slot, and v and k seed the masks; the computed slot must fall in 0 to 23, the
  // arrays' size, or the lookup throws. Each slot is worked out once and cached.
  private static String decode(int t, int v, int k) {
    int key = (t ^ k ^ 0xffff95d6) & 0xFFFF;
    if (decodedStrings[key] == null) {
      char[] cArray = encodedStrings[key].toCharArray();
      int d;
      // The low byte of the first char selects d from a fixed 256-case table, with default
      // covering the value 255.
      switch (cArray[0] & 255) {
        case 0:
          d = 160;
          break;
        case 1:
          d = 155;
          break;
        case 2:
          d = 7;
          break;
        case 3:
          d = 241;
          break;
        case 4:
          d = 98;
          break;
        case 5:
          d = 105;
          break;
        case 6:
          d = 55;
          break;
        case 7:
          d = 79;
          break;
        case 8:
          d = 218;
          break;
        case 9:
          d = 26;
          break;
        case 10:
          d = 72;
          break;
        case 11:
          d = 30;
          break;
        case 12:
          d = 141;
          break;
        case 13:
          d = 236;
          break;
        case 14:
          d = 228;
          break;
        case 15:
          d = 243;
          break;
        case 16:
          d = 250;
          break;
        case 17:
          d = 116;
          break;
        case 18:
          d = 16;
          break;
        case 19:
          d = 114;
          break;
        case 20:
          d = 41;
          break;
        case 21:
          d = 44;
          break;
        case 22:
          d = 25;
          break;
        case 23:
          d = 107;
          break;
        case 24:
          d = 31;
          break;
        case 25:
          d = 221;
          break;
        case 26:
          d = 102;
          break;
        case 27:
          d = 4;
          break;
        case 28:
          d = 159;
          break;
        case 29:
          d = 48;
          break;
        case 30:
          d = 203;
          break;
        case 31:
          d = 235;
          break;
        case 32:
          d = 173;
          break;
        case 33:
          d = 62;
          break;
        case 34:
          d = 210;
          break;
        case 35:
          d = 138;
          break;
        case 36:
          d = 2;
          break;
        case 37:
          d = 213;
          break;
        case 38:
          d = 163;
          break;
        case 39:
          d = 38;
          break;
        case 40:
          d = 209;
          break;
        case 41:
          d = 15;
          break;
        case 42:
          d = 8;
          break;
        case 43:
          d = 214;
          break;
        case 44:
          d = 109;
          break;
        case 45:
          d = 63;
          break;
        case 46:
          d = 166;
          break;
        case 47:
          d = 65;
          break;
        case 48:
          d = 12;
          break;
        case 49:
          d = 128;
          break;
        case 50:
          d = 130;
          break;
        case 51:
          d = 178;
          break;
        case 52:
          d = 73;
          break;
        case 53:
          d = 83;
          break;
        case 54:
          d = 252;
          break;
        case 55:
          d = 227;
          break;
        case 56:
          d = 198;
          break;
        case 57:
          d = 201;
          break;
        case 58:
          d = 216;
          break;
        case 59:
          d = 53;
          break;
        case 60:
          d = 247;
          break;
        case 61:
          d = 58;
          break;
        case 62:
          d = 156;
          break;
        case 63:
          d = 46;
          break;
        case 64:
          d = 149;
          break;
        case 65:
          d = 64;
          break;
        case 66:
          d = 28;
          break;
        case 67:
          d = 75;
          break;
        case 68:
          d = 140;
          break;
        case 69:
          d = 251;
          break;
        case 70:
          d = 52;
          break;
        case 71:
          d = 161;
          break;
        case 72:
          d = 225;
          break;
        case 73:
          d = 172;
          break;
        case 74:
          d = 233;
          break;
        case 75:
          d = 181;
          break;
        case 76:
          d = 187;
          break;
        case 77:
          d = 242;
          break;
        case 78:
          d = 189;
          break;
        case 79:
          d = 11;
          break;
        case 80:
          d = 119;
          break;
        case 81:
          d = 127;
          break;
        case 82:
          d = 139;
          break;
        case 83:
          d = 90;
          break;
        case 84:
          d = 89;
          break;
        case 85:
          d = 165;
          break;
        case 86:
          d = 117;
          break;
        case 87:
          d = 96;
          break;
        case 88:
          d = 192;
          break;
        case 89:
          d = 199;
          break;
        case 90:
          d = 185;
          break;
        case 91:
          d = 136;
          break;
        case 92:
          d = 120;
          break;
        case 93:
          d = 94;
          break;
        case 94:
          d = 145;
          break;
        case 95:
          d = 232;
          break;
        case 96:
          d = 162;
          break;
        case 97:
          d = 39;
          break;
        case 98:
          d = 33;
          break;
        case 99:
          d = 197;
          break;
        case 100:
          d = 92;
          break;
        case 101:
          d = 5;
          break;
        case 102:
          d = 37;
          break;
        case 103:
          d = 255;
          break;
        case 104:
          d = 134;
          break;
        case 105:
          d = 88;
          break;
        case 106:
          d = 217;
          break;
        case 107:
          d = 133;
          break;
        case 108:
          d = 245;
          break;
        case 109:
          d = 150;
          break;
        case 110:
          d = 246;
          break;
        case 111:
          d = 112;
          break;
        case 112:
          d = 78;
          break;
        case 113:
          d = 229;
          break;
        case 114:
          d = 14;
          break;
        case 115:
          d = 224;
          break;
        case 116:
          d = 144;
          break;
        case 117:
          d = 99;
          break;
        case 118:
          d = 45;
          break;
        case 119:
          d = 154;
          break;
        case 120:
          d = 231;
          break;
        case 121:
          d = 254;
          break;
        case 122:
          d = 124;
          break;
        case 123:
          d = 20;
          break;
        case 124:
          d = 194;
          break;
        case 125:
          d = 125;
          break;
        case 126:
          d = 23;
          break;
        case 127:
          d = 191;
          break;
        case 128:
          d = 122;
          break;
        case 129:
          d = 71;
          break;
        case 130:
          d = 9;
          break;
        case 131:
          d = 212;
          break;
        case 132:
          d = 205;
          break;
        case 133:
          d = 67;
          break;
        case 134:
          d = 220;
          break;
        case 135:
          d = 147;
          break;
        case 136:
          d = 196;
          break;
        case 137:
          d = 10;
          break;
        case 138:
          d = 29;
          break;
        case 139:
          d = 59;
          break;
        case 140:
          d = 70;
          break;
        case 141:
          d = 171;
          break;
        case 142:
          d = 195;
          break;
        case 143:
          d = 186;
          break;
        case 144:
          d = 106;
          break;
        case 145:
          d = 126;
          break;
        case 146:
          d = 183;
          break;
        case 147:
          d = 152;
          break;
        case 148:
          d = 6;
          break;
        case 149:
          d = 21;
          break;
        case 150:
          d = 131;
          break;
        case 151:
          d = 206;
          break;
        case 152:
          d = 142;
          break;
        case 153:
          d = 182;
          break;
        case 154:
          d = 91;
          break;
        case 155:
          d = 237;
          break;
        case 156:
          d = 179;
          break;
        case 157:
          d = 66;
          break;
        case 158:
          d = 238;
          break;
        case 159:
          d = 137;
          break;
        case 160:
          d = 93;
          break;
        case 161:
          d = 95;
          break;
        case 162:
          d = 143;
          break;
        case 163:
          d = 74;
          break;
        case 164:
          d = 3;
          break;
        case 165:
          d = 113;
          break;
        case 166:
          d = 219;
          break;
        case 167:
          d = 200;
          break;
        case 168:
          d = 17;
          break;
        case 169:
          d = 35;
          break;
        case 170:
          d = 51;
          break;
        case 171:
          d = 129;
          break;
        case 172:
          d = 57;
          break;
        case 173:
          d = 180;
          break;
        case 174:
          d = 167;
          break;
        case 175:
          d = 111;
          break;
        case 176:
          d = 132;
          break;
        case 177:
          d = 47;
          break;
        case 178:
          d = 170;
          break;
        case 179:
          d = 207;
          break;
        case 180:
          d = 103;
          break;
        case 181:
          d = 223;
          break;
        case 182:
          d = 157;
          break;
        case 183:
          d = 226;
          break;
        case 184:
          d = 148;
          break;
        case 185:
          d = 1;
          break;
        case 186:
          d = 249;
          break;
        case 187:
          d = 240;
          break;
        case 188:
          d = 174;
          break;
        case 189:
          d = 61;
          break;
        case 190:
          d = 80;
          break;
        case 191:
          d = 158;
          break;
        case 192:
          d = 85;
          break;
        case 193:
          d = 82;
          break;
        case 194:
          d = 42;
          break;
        case 195:
          d = 115;
          break;
        case 196:
          d = 108;
          break;
        case 197:
          d = 202;
          break;
        case 198:
          d = 151;
          break;
        case 199:
          d = 27;
          break;
        case 200:
          d = 118;
          break;
        case 201:
          d = 153;
          break;
        case 202:
          d = 97;
          break;
        case 203:
          d = 22;
          break;
        case 204:
          d = 164;
          break;
        case 205:
          d = 24;
          break;
        case 206:
          d = 244;
          break;
        case 207:
          d = 84;
          break;
        case 208:
          d = 211;
          break;
        case 209:
          d = 222;
          break;
        case 210:
          d = 176;
          break;
        case 211:
          d = 43;
          break;
        case 212:
          d = 32;
          break;
        case 213:
          d = 100;
          break;
        case 214:
          d = 234;
          break;
        case 215:
          d = 123;
          break;
        case 216:
          d = 169;
          break;
        case 217:
          d = 50;
          break;
        case 218:
          d = 40;
          break;
        case 219:
          d = 193;
          break;
        case 220:
          d = 76;
          break;
        case 221:
          d = 34;
          break;
        case 222:
          d = 204;
          break;
        case 223:
          d = 146;
          break;
        case 224:
          d = 13;
          break;
        case 225:
          d = 121;
          break;
        case 226:
          d = 188;
          break;
        case 227:
          d = 56;
          break;
        case 228:
          d = 168;
          break;
        case 229:
          d = 77;
          break;
        case 230:
          d = 0;
          break;
        case 231:
          d = 230;
          break;
        case 232:
          d = 110;
          break;
        case 233:
          d = 175;
          break;
        case 234:
          d = 69;
          break;
        case 235:
          d = 81;
          break;
        case 236:
          d = 135;
          break;
        case 237:
          d = 49;
          break;
        case 238:
          d = 101;
          break;
        case 239:
          d = 87;
          break;
        case 240:
          d = 253;
          break;
        case 241:
          d = 215;
          break;
        case 242:
          d = 68;
          break;
        case 243:
          d = 104;
          break;
        case 244:
          d = 248;
          break;
        case 245:
          d = 86;
          break;
        case 246:
          d = 177;
          break;
        case 247:
          d = 36;
          break;
        case 248:
          d = 18;
          break;
        case 249:
          d = 60;
          break;
        case 250:
          d = 239;
          break;
        case 251:
          d = 184;
          break;
        case 252:
          d = 54;
          break;
        case 253:
          d = 208;
          break;
        case 254:
          d = 19;
          break;
        default:
          d = 190;
          break;
      }
      // Both masks start from bytes of v ^ k minus d, wrapped into 0 to 255. Example: a low byte
      // of 10 with d 30 gives -20, which becomes 236.
      int mixed = v ^ k;
      int x = (mixed & 0xff) - d;
      if (x < 0) x += 256;
      int e = ((mixed & 0xffff) >>> 8) - d;
      if (e < 0) e += 256;
      int p = 0;
      while (p < cArray.length) {
        // Even positions use x and odd positions use e. After each char its mask is rotated right
        // by 3 within a byte and XORed with the new char; for x = 0x41 the rotation gives 0x28.
        if (p % 2 == 0) {
          cArray[p] = (char) (cArray[p] ^ x);
          x = ((x >>> 3 | x << 5) ^ cArray[p]) & 0xff;
        }
        else {
          cArray[p] = (char) (cArray[p] ^ e);
          e = ((e >>> 3 | e << 5) ^ cArray[p]) & 0xff;
        }
        p++;
      }
      // Interning and caching mean later calls with the same slot return the identical String
      // instance.
      decodedStrings[key] = new String(cArray).intern();
    }
    return decodedStrings[key];
  }
}
