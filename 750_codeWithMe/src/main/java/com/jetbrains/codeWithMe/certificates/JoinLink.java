/*
 * Turns a join link string into a verified JSON object and reads typed values from it. The
 * constructor splits the link into four parts, verifies the second part against the third using a
 * key taken from a certificate chain built from the fourth, and parses the verified text into
 * root. It then requires the first part to equal a string returned by a reflective call made on
 * the new instance. Reader Functions built once in the static initializer pull strings, booleans,
 * ints, dates, nested objects or arrays of objects out of a JSON map; getters apply them to root,
 * and entry readers first look up a named object in an array of root. Keys and error messages come
 * from an encoded string table that decodeString decodes on first use and caches, so the static
 * initializer must fill that table before any reader is built.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.D.C.bo;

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

/**
 * Instances never change after construction: link and root are final and are set only in the
 * constructor, and every getter derives its result from root.
 */
public class JoinLink {
  private static final String EMPTY = "";
  /**
   * Filled once in the static initializer by a reflective no-argument static call, before any
   * instance exists.
   */
  private static final CertChainBuilder codec;
  private static final CertChainBuilder altCodec;
  /**
   * Each reader Function takes a JSON object map and returns the value under one table key, or
   * null when the key is absent or holds the wrong JSON kind; the *FieldReader helpers build them
   * in the static initializer.
   */
  private static final Function<Map<String, JsonElement>, String> hostName;
  private static final Function<Map<String, JsonElement>, String> projectId;
  private static final Function<Map<String, JsonElement>, String> sessionId;
  private static final Function<Map<String, JsonElement>, String> userName;
  private static final Function<Map<String, JsonElement>, String> token;
  private static final Function<Map<String, JsonElement>, Boolean> enabled;
  private static final Function<Map<String, JsonElement>, String> label;
  private static final Function<Map<String, JsonElement>, String> password;
  private static final Function<Map<String, JsonElement>, Integer> port;
  private static final Function<Map<String, JsonElement>, Boolean> secure;
  /**
   * Returns only the JsonObject elements of an array field, as maps; a missing or non-array field
   * gives an empty list instead of null.
   */
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> entries;
  private static final Function<Map<String, JsonElement>, String> description;
  private static final Function<Map<String, JsonElement>, LocalDate> expiryDate;
  private static final Function<Map<String, JsonElement>, LocalDate> createdDate;
  private static final Function<Map<String, JsonElement>, Boolean> active;
  /**
   * Built with an inline converter that returns the nested JsonObject, or an empty map when the
   * value is missing or not an object, so it never yields null.
   */
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> params;
  private static final Function<Map<String, JsonElement>, String> scheme;
  private static final Function<Map<String, JsonElement>, String> path;
  private static final Function<Map<String, JsonElement>, String> fingerprint;
  /**
   * The exact string passed to the constructor, returned unchanged by getLink.
   */
  private final String link;
  /**
   * The verified top-level JSON object; every getter and entry lookup reads from here.
   */
  private final Map<String, JsonElement> root;
  
  /**
   * Same as the two-argument constructor with useAltCodec false.
   */
  public JoinLink(final String url) throws Exception {
    this(url, false);
  }
  
  /**
   * Throws CertChainException when the part count is wrong, the JSON is not an object, or the
   * first part does not match. It also rethrows any failure from verification or parsing
   * unchanged, so a JoinLink exists only for a link that passed every check.
   */
  public JoinLink(final String url, final boolean useAltCodec) throws Exception {
    try {
      // The long seed is cast to int for decodeString, which keeps only its low 32 bits.
      final long seed = 37646681043812L;
      this.link = url;
      final String[] parts = url.split("");
      // A wrong part count is rejected before any verification work is done.
      if (parts.length != 4) {
        throw new CertChainException(decodeString(1292743410 - (char) -17241, 1292743410 - (char) -12746, (int) seed));
      }
      // decryptPayload returns text only when the signature check succeeds, so JSON parsing never
      // sees unverified data.
      final JsonElement json = Json.Default.parseToJsonElement(decryptPayload(parts[1], parts[2], parts[3], useAltCodec));
      // Valid JSON that is an array or a primitive is rejected as well, because every reader
      // expects a map.
      if (!(json instanceof JsonObject)) {
        throw new CertChainException(decodeString(1292743410 - (char) -17240, 1292743410 - (char) -1057, (int) seed));
      }
      // root is set before the next step, so the reflective call made on this runs against a
      // parsed object.
      this.root = (JsonObject) json;
      final String header = (String) invoke(bo.d(-1144464110623228172L, seed), this, bo.d());
      // The first part must equal, character for character, the string returned by that call;
      // equals is case-sensitive.
      if (!parts[0].equals(header)) {
        throw new CertChainException(decodeString(1292743410 - (char) -17239, -1292743410 - -(char) -5798, (int) seed));
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns. The throw keyword only satisfies the compiler, and the original
      // exception, checked or not, reaches the caller without wrapping.
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Returns the parsed link when at least one of its entry names appears in names. It returns null
   * for a null link, an empty name set, no overlap, or any Exception while parsing or verifying.
   * Throwables that are not Exceptions go out through sneakyThrow.
   */
  public static JoinLink matching(final String link, final Iterable<String> names) {
    try {
      final long seed = 63432885863966L;
      try {
        if (link != null) {
          // The names are collected into a fresh HashSet through a reflective static call, so
          // duplicates collapse and each membership test below costs constant time.
          final HashSet<String> nameSet = (HashSet<String>) invoke(bo.d(388564773346455218L, seed), null, bo.a(names, new HashSet<String>()));
          // The link is not parsed at all when there is nothing to match against.
          if (!nameSet.isEmpty()) {
            // Always uses the default codec; a link that needs the alternate one fails here and
            // ends as null through the catch below.
            final JoinLink jl = new JoinLink(link);
            for (final String name : jl.getEntryNames()) {
              // The first entry name found in the set decides the result; the order of the other
              // names does not matter.
              if (nameSet.contains(name)) {
                return jl;
              }
            }
            return null;
          }
        }
        return null;
      }
      catch (Exception ignore) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public String getLink() {
    return this.link;
  }
  
  @Nullable
  public String getHostName() {
    try {
      final long seed = 81826756873374L;
      // The Function returned via bo.c is applied to root. Its null result for a missing or
      // wrongly typed value is passed straight through, as @Nullable states.
      return (String) ((Function) bo.c(-3466283107418556911L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String getUserName() {
    try {
      final long seed = 31261644089446L;
      return (String) ((Function) bo.c(-1504888527797159722L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String getScheme() {
    try {
      final long seed = 110436675343122L;
      return (String) ((Function) bo.c(-3429063709661324977L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String getJoinUrl() {
    try {
      final long seed = 25847158897853L;
      return (String) ((Function) bo.c(9205700286520422147L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String getPassword() {
    try {
      final long seed = 62610494770148L;
      return (String) ((Function) bo.c(-3992351714759028063L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isActive() {
    try {
      final long seed = 79345335946038L;
      // Boolean.TRUE.equals turns both a false result and a null result, meaning missing or not a
      // boolean, into false.
      return Boolean.TRUE.equals(((Function) bo.c(5209248594867852879L, seed).get(null)).apply(this.root));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isSecure() {
    try {
      final long seed = 103803926487535L;
      // As in isActive, a missing value reads as false rather than throwing on unboxing.
      return Boolean.TRUE.equals(((Function) bo.c(2491512005792406300L, seed).get(null)).apply(this.root));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String getPath() {
    try {
      final long seed = 60364893285827L;
      return (String) ((Function) bo.c(7979883775671568631L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String getToken() {
    try {
      final long seed = 29163536497196L;
      return (String) ((Function) bo.c(-5093181604710773218L, seed).get(null)).apply(this.root);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public int getPort() {
    try {
      final long seed = 35349624023961L;
      // Through intFieldReader-style parsing, a bare JSON number such as 8080 yields 8080, while a
      // quoted "8080" or a missing key yields null.
      final Integer p = (Integer) ((Function) bo.c(7558360242445973195L, seed).get(null)).apply(this.root);
      // Null is mapped to 0, so callers cannot tell a missing value from an explicit zero;
      // isExpired adds this result to its grace period.
      return (p == null) ? 0 : p;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @NotNull
  public Iterable<String> getEntryNames() {
    try {
      final long seed = 116375524289381L;
      // Each element of an array read from root is passed through a second Function and collected
      // by a reflective static call; the result is always non-null.
      final Object names = invoke(bo.d(2889971987701407158L, seed), null,
          bo.a((Iterable) ((Function) bo.c(2889252438195501844L, seed).get(null)).apply(this.root), bo.c(2889986716779907953L, seed).get(null)));
      // A second reflective call keeps only non-null names, so entries whose name is missing or
      // not a string are left out.
      return (Iterable<String>) invoke(bo.d(2890153450902986183L, seed), null, bo.a(names, (Predicate<String>) Objects::nonNull));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public LocalDate readDate(final String entryName) {
    try {
      final long seed = 47724463013111L;
      final Function reader = (Function) bo.c(4578465254517276262L, seed).get(null);
      // findEntry returns an empty map for an unknown name, so the reader finds no field and this
      // returns null instead of throwing.
      return (LocalDate) reader.apply(this.findEntry(entryName));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public LocalDate readExpiryDate(final String entryName) {
    try {
      final long seed = 83506629345842L;
      final Function reader = (Function) bo.c(-9129585995727063523L, seed).get(null);
      return (LocalDate) reader.apply(this.findEntry(entryName));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean readFlag(final String entryName) {
    try {
      final long seed = 223626224276L;
      final Boolean expected = Boolean.TRUE;
      final Function reader = (Function) bo.c(7055887142869839214L, seed).get(null);
      // True only when the reader yields Boolean.TRUE; an unknown entry, a missing field or false
      // all give false.
      return expected.equals(reader.apply(this.findEntry(entryName)));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Three outcomes: an unknown entry counts as expired, an entry with no parseable date never
   * expires, and otherwise the date is compared with today plus a grace period.
   */
  public boolean isExpired(final String entryName) {
    try {
      final long seed = 20352249478391L;
      final Map<String, JsonElement> entry = this.findEntry(entryName);
      // findEntry signals "no such entry" with an empty map, never with null.
      if (entry.isEmpty()) {
        return true;
      }
      final LocalDate expiry = (LocalDate) ((Function) bo.c(-4645348013249820456L, seed).get(null)).apply(entry);
      if (expiry == null) {
        return false;
      }
      // LocalDate.now uses the system default time zone, so the day boundary follows the host
      // clock.
      final LocalDate today = LocalDate.now();
      // Past the date itself and past the extra days given by getPort()
      return expiry.isBefore(today) && expiry.plusDays(1 + this.getPort()).isBefore(today);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Returns -1 both when the value is absent and when it is not an integer; only
   * NumberFormatException is caught, so other failures propagate.
   */
  public int readInt(final String entryName) {
    final long seed = 93420025466212L;
    try {
      // The second argument chooses which field of the entry's values map is read; here it is a
      // table key passed to readStringOrDefault.
      final String value = this.readStringOrDefault(entryName, decodeString(191755410 + (char) -11338, 191755410 + (char) -4192, (int) seed));
      if (value == null) {
        return -1;
      }
      // parseInt accepts an optional sign, so "-5" gives -5, while "5x" or "" throws and becomes
      // -1 through the catch.
      return Integer.parseInt(value);
    } catch (NumberFormatException ignore) {
      return -1;
    }
  }
  
  /**
   * Reads in two steps: a nested values map is taken from the named entry, then a string is read
   * from that map.
   */
  @Nullable
  public Boolean readBoolean(final String entryName) {
    try {
      final long seed = 140007000541239L;
      final Map<String, JsonElement> entry = this.findEntry(entryName);
      final Map values = (Map) ((Function) bo.c(-8379144196976686491L, seed).get(null)).apply(entry);
      final String value = (String) ((Function) bo.c(-8379184250467140848L, seed).get(null)).apply(values);
      // Boolean.parseBoolean ignores case, so "TRUE" gives true and any other text, such as "yes",
      // gives false; null is returned only when the string is absent.
      return (value == null) ? null : Boolean.parseBoolean(value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String readString(final String entryName) {
    try {
      final long seed = 131634793842270L;
      final Map<String, JsonElement> entry = this.findEntry(entryName);
      // A missing entry yields an empty map here, and the nested-map reader is applied to that;
      // the string read from the result may be null.
      final Map values = (Map) ((Function) bo.c(-8800521502055873524L, seed).get(null)).apply(entry);
      return (String) ((Function) bo.c(-8800384321570379397L, seed).get(null)).apply(values);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  public String readStringOrDefault(final String entryName, final String defaultValue) {
    try {
      final long seed = 42839349006425L;
      final String knownKey = decodeString(1345171410 + 26016, -1345171410 + -(char) -22121, (int) seed);
      final Function reader;
      // equals is called on the decoded key, so a null second argument compares as unequal and
      // takes the else branch.
      if (knownKey.equals(defaultValue)) {
        // When the key matches the table string, a prebuilt reader is used instead of building a
        // new one.
        reader = (Function) bo.c(1430416403545502291L, seed).get(null);
      } else {
        // Any other key gets a new string reader made for that one call.
        reader = stringFieldReader(defaultValue);
      }
      final Function valuesReader = (Function) bo.c(1430197570475086347L, seed).get(null);
      final Map<String, JsonElement> entry = this.findEntry(entryName);
      // The entry's nested values map is extracted first, and the chosen reader runs on it; a
      // non-string value gives null.
      return (String) reader.apply((Map) valuesReader.apply(entry));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @NotNull
  private Map<String, JsonElement> findEntry(final String entryName) {
    try {
      final long seed = 25737808403445L;
      final Iterable<?> nodes = (Iterable<?>) ((Function) bo.c(6379579183755332484L, seed).get(null)).apply(this.root);
      for (final Object node : nodes) {
        final Map<String, JsonElement> entry = (Map<String, JsonElement>) node;
        if (entryName.equals(((Function) bo.c(6380251726614100961L, seed).get(null)).apply(entry))) {
          return entry;
        }
      }
      // The empty map stands for "not found"; callers such as isExpired test isEmpty rather than
      // null.
      return Collections.emptyMap();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  // Checks the signature part against the data part with a key taken from the third part
  // and returns the decoded data as UTF-8 text.
  private static String decryptPayload(final String link, final String signature, final String payload, final boolean useAltCodec) throws Exception {
    try {
      final long seed = 29344053999258L;
      // A new Verifier is created for each call, so no verification state carries over between
      // links.
      final Verifier pathVerifier = new Verifier();
      final CertChainBuilder dec;
      // The flag selects one of two chain builders; the rest of the steps are the same for both.
      if (useAltCodec) {
        dec = (CertChainBuilder) bo.c(3882747044487684642L, seed).get(null);
      } else {
        dec = (CertChainBuilder) bo.c(3882810855321245553L, seed).get(null);
      }
      // The same reflective static call, with the same key, turns the payload, link and signature
      // strings into bytes.
      final byte[] payloadBytes = (byte[]) invoke(bo.d(3882903907620732974L, seed), null, bo.a(payload));
      // The chain is built from the payload bytes with an empty set and false as the other two
      // arguments.
      final CertChainResult payloadChain = (CertChainResult) invoke(bo.d(4032182668800067525L, seed), dec,
          bo.a(payloadBytes, Collections.emptySet(), false));
      final Object chainHead = invoke(bo.d(4032211938642768986L, seed), payloadChain, bo.d());
      // The key is taken from the head of the built chain; if the chain cannot be built, the
      // exception from that step leaves here unchanged.
      final Object chainKey = invoke(bo.d(3886912469738579608L, seed), chainHead, bo.d());
      // The verifier receives the key before any data, and the data before the signature; the
      // three calls must keep this order.
      invoke(bo.d(3883011435885604600L, seed), pathVerifier, bo.a(chainKey));
      final byte[] linkData = (byte[]) invoke(bo.d(3882903907620732974L, seed), null, bo.a(link));
      // The whole link byte array is fed, from offset 0 through its full length.
      invoke(bo.d(3883036699190212083L, seed), pathVerifier, bo.a(linkData, 0, linkData.length));
      final byte[] signatureBytes = (byte[]) invoke(bo.d(3882903907620732974L, seed), null, bo.a(signature));
      final boolean verified = (Boolean) invoke(bo.d(3883122015375376395L, seed), pathVerifier, bo.a(signatureBytes));
      if (verified) {
        // The returned text is the same byte array that was verified, decoded as UTF-8, so what is
        // parsed is exactly what was checked.
        return new String(linkData, StandardCharsets.UTF_8);
      }
      // A false result from the check ends here with a table message, never with partial data.
      throw new CertChainException(decodeString(837406230 + 26010, 837406230 + 26863, (int) seed));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Accepts only non-string JSON primitives whose text parses as an int. For example 42 gives 42,
   * while "42" as a string, 4.2, true or JSON null all give null.
   */
  private static Function<Map<String, JsonElement>, Integer> intFieldReader(final String entryName) {
    return fieldReader(entryName, element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      final JsonPrimitive primitive = (JsonPrimitive) element;
      if (primitive.isString()) {
        return null;
      }
      try {
        return Integer.parseInt(primitive.getContent());
      } catch (final NumberFormatException ignore) {
        return null;
      }
    });
  }
  
  /**
   * Accepts only string primitives; a bare number such as 5 or a boolean gives null instead of
   * being converted to text.
   */
  private static Function<Map<String, JsonElement>, String> stringFieldReader(final String entryName) {
    return fieldReader(entryName, element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      final JsonPrimitive primitive = (JsonPrimitive) element;
      return primitive.isString() ? primitive.getContent() : null;
    });
  }
  
  /**
   * Rejects strings, but Boolean.parseBoolean turns any other primitive text into a result. So
   * true gives TRUE, while false, 7 or JSON null all give FALSE rather than null.
   */
  private static Function<Map<String, JsonElement>, Boolean> booleanFieldReader(final String entryName) {
    return fieldReader(entryName, element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      final JsonPrimitive primitive = (JsonPrimitive) element;
      if (primitive.isString()) {
        return null;
      }
      return Boolean.parseBoolean(primitive.getContent());
    });
  }
  
  /**
   * Accepts only string primitives and hands their text to parseDate, so an unparseable date gives
   * null rather than an exception.
   */
  private static Function<Map<String, JsonElement>, LocalDate> dateFieldReader(final String entryName) {
    return fieldReader(entryName, element -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      }
      final JsonPrimitive primitive = (JsonPrimitive) element;
      if (!primitive.isString()) {
        return null;
      }
      return parseDate(primitive.getContent());
    });
  }
  
  @Nullable
  public static LocalDate parseDate(@NotNull final String value) {
    try {
      return LocalDate.parse(value);
    }
    catch (DateTimeParseException e) {
      return null;
    }
  }
  
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> arrayFieldReader(final String entryName) {
    return fieldReader(entryName, element -> {
      try {
        final long seed = 95472978781970L;
        if (!(element instanceof JsonArray)) {
          // A missing field or a non-array value gives an empty list, so callers can iterate
          // without a null check.
          return Collections.emptyList();
        }
        // Each array element that is not a JSON object is mapped to null here and then removed by
        // the non-null filter in the next call.
        final Object objects = invoke(bo.d(7236160027498697153L, seed), null, bo.a((JsonArray) element,
            (Function<JsonElement, JsonObject>) node -> (node instanceof JsonObject) ? (JsonObject) node : null));
        return (Iterable<Map<String, JsonElement>>) invoke(bo.d(7236400881502278064L, seed), null,
            bo.a(objects, (Predicate<Map<String, JsonElement>>) Objects::nonNull));
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
  }
  
  /**
   * Looks up entryName in the given map and hands the element, possibly null, to the converter.
   * Each converter above returns null or empty for null because instanceof is false. The map
   * passed in must not be null.
   */
  private static <T> Function<Map<String, JsonElement>, T> fieldReader(final String entryName, final Function<JsonElement, T> reader) {
    return node -> reader.apply(node.get(entryName));
  }
  
  // Invokes a looked-up method and rethrows what the method itself threw.
  private static Object invoke(final Method method, final Object target, final Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers see the real exception type, such as CertChainException, instead
      // of InvocationTargetException; access errors from Method.invoke propagate as they are.
      throw e.getTargetException();
    }
  }
  
  /**
   * At each call site T is inferred as an unchecked type, and the erased cast does nothing, so any
   * Throwable, checked ones included, is thrown as it is. The declared return type only lets
   * callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
  /**
   * The encoded strings, filled once by the static initializer; decodeString reads a slot here
   * only when that slot's cache entry is empty.
   */
  private static final String[] strings;
  /**
   * Decoded strings by slot, null until first requested.
   */
  private static final String[] cache;
  
  private static String decodeString(final int id, final int keyBits, final int seed) {
    // Only the low 16 bits of id XOR seed XOR 0x52F choose the slot; for example a value of 0x0529
    // before the last XOR gives 0x0006, slot 6. The result must fall inside the table, or array
    // access fails.
    final int slot = (id ^ seed ^ 0x52F) & 0xFFFF;
    if (JoinLink.cache[slot] == null) {
      final char[] chars = JoinLink.strings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character selects a per-string offset from a fixed table
      // covering every byte value; 255 falls to the default branch.
      switch (chars[0] & 0xFF) {
        case 0: {
          offset = 169;
          break;
        }
        case 1: {
          offset = 139;
          break;
        }
        case 2: {
          offset = 14;
          break;
        }
        case 3: {
          offset = 158;
          break;
        }
        case 4: {
          offset = 148;
          break;
        }
        case 5: {
          offset = 173;
          break;
        }
        case 6: {
          offset = 163;
          break;
        }
        case 7: {
          offset = 171;
          break;
        }
        case 8: {
          offset = 250;
          break;
        }
        case 9: {
          offset = 84;
          break;
        }
        case 10: {
          offset = 187;
          break;
        }
        case 11: {
          offset = 9;
          break;
        }
        case 12: {
          offset = 94;
          break;
        }
        case 13: {
          offset = 20;
          break;
        }
        case 14: {
          offset = 236;
          break;
        }
        case 15: {
          offset = 246;
          break;
        }
        case 16: {
          offset = 154;
          break;
        }
        case 17: {
          offset = 207;
          break;
        }
        case 18: {
          offset = 131;
          break;
        }
        case 19: {
          offset = 7;
          break;
        }
        case 20: {
          offset = 200;
          break;
        }
        case 21: {
          offset = 225;
          break;
        }
        case 22: {
          offset = 241;
          break;
        }
        case 23: {
          offset = 193;
          break;
        }
        case 24: {
          offset = 137;
          break;
        }
        case 25: {
          offset = 201;
          break;
        }
        case 26: {
          offset = 49;
          break;
        }
        case 27: {
          offset = 233;
          break;
        }
        case 28: {
          offset = 219;
          break;
        }
        case 29: {
          offset = 85;
          break;
        }
        case 30: {
          offset = 104;
          break;
        }
        case 31: {
          offset = 130;
          break;
        }
        case 32: {
          offset = 135;
          break;
        }
        case 33: {
          offset = 41;
          break;
        }
        case 34: {
          offset = 27;
          break;
        }
        case 35: {
          offset = 128;
          break;
        }
        case 36: {
          offset = 150;
          break;
        }
        case 37: {
          offset = 226;
          break;
        }
        case 38: {
          offset = 209;
          break;
        }
        case 39: {
          offset = 88;
          break;
        }
        case 40: {
          offset = 191;
          break;
        }
        case 41: {
          offset = 231;
          break;
        }
        case 42: {
          offset = 114;
          break;
        }
        case 43: {
          offset = 71;
          break;
        }
        case 44: {
          offset = 122;
          break;
        }
        case 45: {
          offset = 170;
          break;
        }
        case 46: {
          offset = 133;
          break;
        }
        case 47: {
          offset = 101;
          break;
        }
        case 48: {
          offset = 54;
          break;
        }
        case 49: {
          offset = 243;
          break;
        }
        case 50: {
          offset = 95;
          break;
        }
        case 51: {
          offset = 164;
          break;
        }
        case 52: {
          offset = 153;
          break;
        }
        case 53: {
          offset = 6;
          break;
        }
        case 54: {
          offset = 115;
          break;
        }
        case 55: {
          offset = 31;
          break;
        }
        case 56: {
          offset = 80;
          break;
        }
        case 57: {
          offset = 30;
          break;
        }
        case 58: {
          offset = 92;
          break;
        }
        case 59: {
          offset = 229;
          break;
        }
        case 60: {
          offset = 105;
          break;
        }
        case 61: {
          offset = 15;
          break;
        }
        case 62: {
          offset = 37;
          break;
        }
        case 63: {
          offset = 238;
          break;
        }
        case 64: {
          offset = 254;
          break;
        }
        case 65: {
          offset = 18;
          break;
        }
        case 66: {
          offset = 19;
          break;
        }
        case 67: {
          offset = 117;
          break;
        }
        case 68: {
          offset = 75;
          break;
        }
        case 69: {
          offset = 68;
          break;
        }
        case 70: {
          offset = 255;
          break;
        }
        case 71: {
          offset = 17;
          break;
        }
        case 72: {
          offset = 220;
          break;
        }
        case 73: {
          offset = 248;
          break;
        }
        case 74: {
          offset = 190;
          break;
        }
        case 75: {
          offset = 53;
          break;
        }
        case 76: {
          offset = 203;
          break;
        }
        case 77: {
          offset = 111;
          break;
        }
        case 78: {
          offset = 106;
          break;
        }
        case 79: {
          offset = 5;
          break;
        }
        case 80: {
          offset = 237;
          break;
        }
        case 81: {
          offset = 242;
          break;
        }
        case 82: {
          offset = 67;
          break;
        }
        case 83: {
          offset = 196;
          break;
        }
        case 84: {
          offset = 205;
          break;
        }
        case 85: {
          offset = 11;
          break;
        }
        case 86: {
          offset = 90;
          break;
        }
        case 87: {
          offset = 4;
          break;
        }
        case 88: {
          offset = 161;
          break;
        }
        case 89: {
          offset = 116;
          break;
        }
        case 90: {
          offset = 240;
          break;
        }
        case 91: {
          offset = 198;
          break;
        }
        case 92: {
          offset = 127;
          break;
        }
        case 93: {
          offset = 195;
          break;
        }
        case 94: {
          offset = 86;
          break;
        }
        case 95: {
          offset = 206;
          break;
        }
        case 96: {
          offset = 63;
          break;
        }
        case 97: {
          offset = 103;
          break;
        }
        case 98: {
          offset = 119;
          break;
        }
        case 99: {
          offset = 180;
          break;
        }
        case 100: {
          offset = 172;
          break;
        }
        case 101: {
          offset = 39;
          break;
        }
        case 102: {
          offset = 157;
          break;
        }
        case 103: {
          offset = 181;
          break;
        }
        case 104: {
          offset = 174;
          break;
        }
        case 105: {
          offset = 59;
          break;
        }
        case 106: {
          offset = 124;
          break;
        }
        case 107: {
          offset = 183;
          break;
        }
        case 108: {
          offset = 89;
          break;
        }
        case 109: {
          offset = 159;
          break;
        }
        case 110: {
          offset = 138;
          break;
        }
        case 111: {
          offset = 145;
          break;
        }
        case 112: {
          offset = 179;
          break;
        }
        case 113: {
          offset = 245;
          break;
        }
        case 114: {
          offset = 227;
          break;
        }
        case 115: {
          offset = 156;
          break;
        }
        case 116: {
          offset = 234;
          break;
        }
        case 117: {
          offset = 110;
          break;
        }
        case 118: {
          offset = 239;
          break;
        }
        case 119: {
          offset = 26;
          break;
        }
        case 120: {
          offset = 93;
          break;
        }
        case 121: {
          offset = 113;
          break;
        }
        case 122: {
          offset = 118;
          break;
        }
        case 123: {
          offset = 186;
          break;
        }
        case 124: {
          offset = 25;
          break;
        }
        case 125: {
          offset = 34;
          break;
        }
        case 126: {
          offset = 165;
          break;
        }
        case 127: {
          offset = 216;
          break;
        }
        case 128: {
          offset = 46;
          break;
        }
        case 129: {
          offset = 210;
          break;
        }
        case 130: {
          offset = 217;
          break;
        }
        case 131: {
          offset = 2;
          break;
        }
        case 132: {
          offset = 56;
          break;
        }
        case 133: {
          offset = 182;
          break;
        }
        case 134: {
          offset = 121;
          break;
        }
        case 135: {
          offset = 126;
          break;
        }
        case 136: {
          offset = 33;
          break;
        }
        case 137: {
          offset = 177;
          break;
        }
        case 138: {
          offset = 42;
          break;
        }
        case 139: {
          offset = 134;
          break;
        }
        case 140: {
          offset = 47;
          break;
        }
        case 141: {
          offset = 45;
          break;
        }
        case 142: {
          offset = 87;
          break;
        }
        case 143: {
          offset = 188;
          break;
        }
        case 144: {
          offset = 52;
          break;
        }
        case 145: {
          offset = 8;
          break;
        }
        case 146: {
          offset = 79;
          break;
        }
        case 147: {
          offset = 141;
          break;
        }
        case 148: {
          offset = 212;
          break;
        }
        case 149: {
          offset = 192;
          break;
        }
        case 150: {
          offset = 146;
          break;
        }
        case 151: {
          offset = 3;
          break;
        }
        case 152: {
          offset = 60;
          break;
        }
        case 153: {
          offset = 22;
          break;
        }
        case 154: {
          offset = 13;
          break;
        }
        case 155: {
          offset = 44;
          break;
        }
        case 156: {
          offset = 82;
          break;
        }
        case 157: {
          offset = 76;
          break;
        }
        case 158: {
          offset = 10;
          break;
        }
        case 159: {
          offset = 0;
          break;
        }
        case 160: {
          offset = 24;
          break;
        }
        case 161: {
          offset = 51;
          break;
        }
        case 162: {
          offset = 62;
          break;
        }
        case 163: {
          offset = 249;
          break;
        }
        case 164: {
          offset = 151;
          break;
        }
        case 165: {
          offset = 189;
          break;
        }
        case 166: {
          offset = 162;
          break;
        }
        case 167: {
          offset = 247;
          break;
        }
        case 168: {
          offset = 69;
          break;
        }
        case 169: {
          offset = 147;
          break;
        }
        case 170: {
          offset = 70;
          break;
        }
        case 171: {
          offset = 120;
          break;
        }
        case 172: {
          offset = 223;
          break;
        }
        case 173: {
          offset = 142;
          break;
        }
        case 174: {
          offset = 155;
          break;
        }
        case 175: {
          offset = 77;
          break;
        }
        case 176: {
          offset = 125;
          break;
        }
        case 177: {
          offset = 99;
          break;
        }
        case 178: {
          offset = 38;
          break;
        }
        case 179: {
          offset = 102;
          break;
        }
        case 180: {
          offset = 166;
          break;
        }
        case 181: {
          offset = 251;
          break;
        }
        case 182: {
          offset = 253;
          break;
        }
        case 183: {
          offset = 132;
          break;
        }
        case 184: {
          offset = 144;
          break;
        }
        case 185: {
          offset = 199;
          break;
        }
        case 186: {
          offset = 136;
          break;
        }
        case 187: {
          offset = 215;
          break;
        }
        case 188: {
          offset = 140;
          break;
        }
        case 189: {
          offset = 36;
          break;
        }
        case 190: {
          offset = 73;
          break;
        }
        case 191: {
          offset = 176;
          break;
        }
        case 192: {
          offset = 185;
          break;
        }
        case 193: {
          offset = 168;
          break;
        }
        case 194: {
          offset = 152;
          break;
        }
        case 195: {
          offset = 230;
          break;
        }
        case 196: {
          offset = 81;
          break;
        }
        case 197: {
          offset = 91;
          break;
        }
        case 198: {
          offset = 129;
          break;
        }
        case 199: {
          offset = 123;
          break;
        }
        case 200: {
          offset = 167;
          break;
        }
        case 201: {
          offset = 40;
          break;
        }
        case 202: {
          offset = 50;
          break;
        }
        case 203: {
          offset = 65;
          break;
        }
        case 204: {
          offset = 28;
          break;
        }
        case 205: {
          offset = 228;
          break;
        }
        case 206: {
          offset = 29;
          break;
        }
        case 207: {
          offset = 55;
          break;
        }
        case 208: {
          offset = 213;
          break;
        }
        case 209: {
          offset = 143;
          break;
        }
        case 210: {
          offset = 160;
          break;
        }
        case 211: {
          offset = 194;
          break;
        }
        case 212: {
          offset = 32;
          break;
        }
        case 213: {
          offset = 43;
          break;
        }
        case 214: {
          offset = 224;
          break;
        }
        case 215: {
          offset = 16;
          break;
        }
        case 216: {
          offset = 204;
          break;
        }
        case 217: {
          offset = 12;
          break;
        }
        case 218: {
          offset = 1;
          break;
        }
        case 219: {
          offset = 61;
          break;
        }
        case 220: {
          offset = 108;
          break;
        }
        case 221: {
          offset = 48;
          break;
        }
        case 222: {
          offset = 222;
          break;
        }
        case 223: {
          offset = 175;
          break;
        }
        case 224: {
          offset = 72;
          break;
        }
        case 225: {
          offset = 21;
          break;
        }
        case 226: {
          offset = 57;
          break;
        }
        case 227: {
          offset = 218;
          break;
        }
        case 228: {
          offset = 74;
          break;
        }
        case 229: {
          offset = 232;
          break;
        }
        case 230: {
          offset = 214;
          break;
        }
        case 231: {
          offset = 66;
          break;
        }
        case 232: {
          offset = 100;
          break;
        }
        case 233: {
          offset = 107;
          break;
        }
        case 234: {
          offset = 178;
          break;
        }
        case 235: {
          offset = 58;
          break;
        }
        case 236: {
          offset = 112;
          break;
        }
        case 237: {
          offset = 83;
          break;
        }
        case 238: {
          offset = 252;
          break;
        }
        case 239: {
          offset = 244;
          break;
        }
        case 240: {
          offset = 78;
          break;
        }
        case 241: {
          offset = 211;
          break;
        }
        case 242: {
          offset = 35;
          break;
        }
        case 243: {
          offset = 109;
          break;
        }
        case 244: {
          offset = 197;
          break;
        }
        case 245: {
          offset = 221;
          break;
        }
        case 246: {
          offset = 184;
          break;
        }
        case 247: {
          offset = 149;
          break;
        }
        case 248: {
          offset = 23;
          break;
        }
        case 249: {
          offset = 208;
          break;
        }
        case 250: {
          offset = 235;
          break;
        }
        case 251: {
          offset = 64;
          break;
        }
        case 252: {
          offset = 96;
          break;
        }
        case 253: {
          offset = 97;
          break;
        }
        case 254: {
          offset = 98;
          break;
        }
        default: {
          offset = 202;
          break;
        }
      }
      // Both rolling keys start from keyBits XOR seed, so the same slot decoded with other
      // arguments gives other text; the cache keeps whichever is decoded first.
      final int mixed = keyBits ^ seed;
      // The low byte minus the offset, wrapped into 0 to 255; for example a low byte of 16 with
      // offset 20 gives -4, which becomes 252.
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte is reduced the same way and used for odd positions.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions are XORed with separate keys, and the first character
      // is decoded too.
      for (int index = 0; index < chars.length; ++index) {
        switch (index % 2) {
          case 0: {
            chars[index] = (char) (chars[index] ^ evenKey);
            // The key is rotated right by 3 within 8 bits and mixed with the character just
            // decoded, so each output depends on all earlier ones of the same parity. For example
            // key 1 becomes 32 before the XOR, and the final mask keeps the key in 0 to 255.
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
            break;
          }
          default: {
            chars[index] = (char) (chars[index] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
            break;
          }
        }
      }
      // Interning means equal decoded strings share one instance; later calls for this slot return
      // the cached one without decoding.
      JoinLink.cache[slot] = new String(chars).intern();
    }
    return JoinLink.cache[slot];
  }
  
  static {
    try {
      // strings and cache must be assigned before the first decodeString call below, which is why
      // the readers are built after them.
      final long seed = 81060044493260L;
      // Unpacks the encoded string table: two blobs of length-prefixed, XOR-masked segments
      final String[] decoded = new String[24];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      // Only the first segment has a fixed length; each later length is read from the single
      // character just before that segment.
      int segmentLength = 21;
      // Starting at -1 makes the first increment land on 0; each later increment skips over the
      // length character.
      int position = -1;
      int segmentKey = 110;
      boolean lastBlob = false;
      final int[] mask = { 53, 104, 2, 33, 1, 46, 53 };
      while (true) {
        position++;
        final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
        int index = 0;
        do {
          // Each character is XORed with the blob key combined with a mask that repeats every 7
          // positions.
          chars[index] = (char) (chars[index] ^ (segmentKey ^ mask[index % 7]));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        // When characters remain, the next one is the length of the following segment, and the
        // loop continues within the same blob.
        if ((position += segmentLength) < blobLength) {
          segmentLength = blob.charAt(position);
          continue;
        }
        // After the second blob is used up, the loop ends; otherwise the state is reset for that
        // blob.
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        // The second blob restarts with its own first length and key, and lastBlob ensures it is
        // processed only once.
        segmentLength = 11;
        position = -1;
        segmentKey = 73;
        lastBlob = true;
      }
      strings = decoded;
      // The cache is given the same 24 slots as the decoded table, all null at first.
      cache = new String[24];
      codec = (CertChainBuilder) invoke(bo.d(5930540308100103327L, seed), null, bo.d());
      altCodec = (CertChainBuilder) invoke(bo.d(5930773276117379725L, seed), null, bo.d());
      // Each reader is bound to a key decoded with the initializer's seed, so these lookups happen
      // once, here, and later reads reuse the cached strings.
      hostName = stringFieldReader(decodeString(1126677720 + (char) -26611, -1126677720 - 27640, (int) seed));
      projectId = stringFieldReader(decodeString(1126677720 + (char) -26612, -1126677720 + -(char) -29129, (int) seed));
      sessionId = stringFieldReader(decodeString(1126677720 + (char) -26605, 1126677720 + 23154, (int) seed));
      userName = stringFieldReader(decodeString(1126677720 + (char) -26606, -1126677720 + -(char) -30556, (int) seed));
      token = stringFieldReader(decodeString(1126677720 + (char) -26607, 1126677720 + 23172, (int) seed));
      enabled = booleanFieldReader(decodeString(1126677720 + (char) -26608, 1126677720 + (char) -26876, (int) seed));
      label = stringFieldReader(decodeString(1126677720 + (char) -26601, -1126677720 + -(char) -29487, (int) seed));
      password = stringFieldReader(decodeString(1126677720 + (char) -26602, -1126677720 + -(char) -16386, (int) seed));
      port = intFieldReader(decodeString(1126677720 + (char) -26603, 1126677720 + 20194, (int) seed));
      secure = booleanFieldReader(decodeString(1126677720 + (char) -26604, -1126677720 + -(char) -27704, (int) seed));
      entries = arrayFieldReader(decodeString(1126677720 + (char) -26597, 1126677720 + 19496, (int) seed));
      description = stringFieldReader(decodeString(1126677720 + (char) -26598, -1126677720 - 27903, (int) seed));
      expiryDate = dateFieldReader(decodeString(1126677720 + (char) -26599, 1126677720 + (char) -29903, (int) seed));
      createdDate = dateFieldReader(decodeString(1126677720 + (char) -26600, -1126677720 - 25864, (int) seed));
      active = booleanFieldReader(decodeString(1126677720 + (char) -26593, -1126677720 + -(char) -17570, (int) seed));
      // Unlike the typed readers, this converter is inline and never returns null; a missing or
      // non-object value becomes an empty map.
      params = fieldReader(decodeString(1126677720 + (char) -26594, -1126677720 + -(char) -32008, (int) seed), element -> {
        if (element instanceof JsonObject) {
          return (JsonObject) element;
        }
        return Collections.emptyMap();
      });
      scheme = stringFieldReader(decodeString(1126677720 + (char) -26609, -1126677720 - 23590, (int) seed));
      path = stringFieldReader(decodeString(1126677720 + (char) -26595, 1126677720 + (char) -22538, (int) seed));
      fingerprint = stringFieldReader(decodeString(1126677720 + (char) -26596, 1126677720 + (char) -26887, (int) seed));
    } catch (Throwable thrown) {
      // Any failure in this block propagates out of class initialization, so the class cannot be
      // used after it.
      throw sneakyThrow(thrown);
    }
  }
}
