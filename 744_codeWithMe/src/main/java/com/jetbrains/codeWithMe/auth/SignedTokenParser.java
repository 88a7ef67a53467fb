/*
 * Parses a signed token whose payload is a JSON object of claims and reads typed values from those
 * claims. The constructor splits the token, and decrypt checks the signature over one part using a
 * certificate taken from another part. Only then are the claims kept, and they must be a JSON
 * object. Accessors read claims through Function extractors built by extractor and its typed
 * variants; each returns null, false, -1 or an empty collection when a claim is missing or has
 * another JSON type. The static string table must be filled before any extractor field is built,
 * because every claim name comes from decode.
 */
package com.jetbrains.codeWithMe.auth;

import com.intellij.ide.P.d.ii;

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

public class SignedTokenParser {
  private static final String   EMPTY         = "";
  /**
   * Passed, truncated to int, as the seed argument to decode for every static extractor field
   * below.
   */
  private static final long     INIT_SEED     = 45578107902337L;

  // Encoded string table and its lazily decoded counterpart, see decode().
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // This block must stay above the extractor fields: static initializers run in textual order,
    // and decode reads encodedStrings and decodedStrings, which are null until here.
    String[] strings = new String[24];
    // The returned count is the next free slot, so the second unpack call appends after the first
    // call's entries instead of overwriting them.
    int count = unpack("", (char) 21, 24, strings, 0);
    unpack("", (char) 11, 5, strings, count);
    encodedStrings = strings;
    decodedStrings = new String[24];
  }

  /**
   * The certificate validators decrypt selects between; the legacy flag decides which one checks
   * the certificate chain.
   */
  private static final CertChainValidator primaryKey;
  private static final CertChainValidator secondaryKey;

  static {
    try {
      // Both validators come from static methods invoked reflectively with no arguments; a failure
      // here makes class initialization fail, so no parser can be created.
      primaryKey = (CertChainValidator) invoke(ii.d(6486070067012106203L, INIT_SEED), null, ii.d());
      secondaryKey = (CertChainValidator) invoke(ii.d(6486142517020512534L, INIT_SEED), null, ii.d());
    } catch (Throwable t) {
      // In a static initializer the JVM wraps this in ExceptionInInitializerError, and later uses
      // of the class fail with NoClassDefFoundError.
      throw rethrow(t);
    }
  }

  /**
   * Each field pairs a claim name from the string table with a typed conversion; applying it to a
   * claims map yields null when the key is absent or holds a different JSON type.
   */
  private static final Function<Map<String, JsonElement>, String>            userName   = stringExtractor(decode(85064430 - 30173, 85064430 - 25552, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            projectName= stringExtractor(decode(85064430 - 30174, -85064430 - -21833, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            hostName   = stringExtractor(decode(85064430 - 30159, -85064430 - -5405, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            serverUrl  = stringExtractor(decode(85064430 - 30160, -85064430 - -6833, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            sessionId  = stringExtractor(decode(85064430 - 30161, 85064430 - 17967, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, Boolean>           isActive   = boolExtractor(decode(85064430 - 30162, -85064430 - -9026, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            clientName = stringExtractor(decode(85064430 - 30163, -85064430 - -17836, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            certificate= stringExtractor(decode(85064430 - 30164, 85064430 - 12330, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, Integer>           retryCount = intExtractor(decode(85064430 - 30165, 85064430 - 11190, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, Boolean>           isTrial    = boolExtractor(decode(85064430 - 30166, 85064430 - 6326, (int) INIT_SEED));
  /**
   * Yields only the object elements of an array claim; a missing or non-array claim gives an empty
   * list, so callers can iterate without null checks.
   */
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> members = iterableExtractor(decode(85064430 - 30183, 85064430 + 1249, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            region     = stringExtractor(decode(85064430 - 30184, 85064430 - 6704, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, LocalDate>         startDate  = dateExtractor(decode(85064430 - 30185, 85064430 - 12611, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, LocalDate>         endDate    = dateExtractor(decode(85064430 - 30186, -85064430 - -10277, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, Boolean>           isEnabled  = boolExtractor(decode(85064430 - 30187, -85064430 - -22240, (int) INIT_SEED));
  /**
   * Unlike the other extractors this one never returns null: a missing or non-object value gives
   * an empty map, so readString, readBoolean and resolve can chain lookups on it safely.
   */
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> metadata = extractor(decode(85064430 - 30188, 85064430 - 438, (int) INIT_SEED), (JsonElement element) -> {
    if (element instanceof JsonObject) {
      return ((JsonObject) element);
    } else {
      return Collections.emptyMap();
    }
  });
  private static final Function<Map<String, JsonElement>, String>            tag        = stringExtractor(decode(85064430 - 30171, 85064430 - 30801, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            group      = stringExtractor(decode(85064430 - 30189, -85064430 - -26531, (int) INIT_SEED));
  private static final Function<Map<String, JsonElement>, String>            email      = stringExtractor(decode(85064430 - 30190, 85064430 - 265, (int) INIT_SEED));

  /**
   * The raw token exactly as given, kept so getToken can return it unchanged.
   */
  private final String                      token;
  /**
   * The verified payload; JsonObject implements Map<String, JsonElement>, so the extractor
   * Functions apply to it directly.
   */
  private final Map<String, JsonElement> claims;

  /**
   * Same as the two-argument form with legacy false.
   */
  public SignedTokenParser(String token) throws Exception {
    this(token, false);
  }

  /**
   * Throws InvalidTokenException, or whatever the parsing and verification steps throw, passed on
   * unwrapped by rethrow; no instance is produced unless the signature, JSON shape and part-0
   * checks all pass.
   */
  public SignedTokenParser(String token, boolean legacy) throws Exception {
    try {
      long seed = 66105707983809L;
      this.token = token;

      String[] jwt = token.split(EMPTY);

      // Exactly four parts are required: part 0 is checked against the claims at the end, and
      // parts 1 to 3 go to decrypt as data, signature and certificate chain.
      if (jwt.length != 4) {
        throw new InvalidTokenException(decode(-1866305730 - 16359, -1866305730 - 165, (int) seed));
      }

      // decrypt returns the payload only after the signature matches, so the JSON parser never
      // sees unverified data.
      JsonElement claimsElement = Json.Default.parseToJsonElement(decrypt(jwt[1], jwt[2], jwt[3], legacy));

      // A valid JSON array or primitive is rejected here; every accessor assumes claims is a map.
      if (!(claimsElement instanceof JsonObject)) {
        throw new InvalidTokenException(decode(-1866305730 - 16360, -1866305730 - 14018, (int) seed));
      }

      // claims is assigned before the part-0 check because that check calls a method on this
      // instance, which therefore already holds the claims.
      claims = (JsonObject) claimsElement;

      // The first part must equal the String returned by a reflectively invoked method of this
      // instance; any mismatch rejects the token even when the signature is valid.
      if (!jwt[0].equals((String) invoke(ii.d(-1100149591477885436L, seed), this, ii.d()))) {
        throw new InvalidTokenException(decode(-1866305730 - 16361, 1866305730 + 27629, (int) seed));
      }
    } catch (Throwable t) {
      // Rethrows without wrapping, so callers see InvalidTokenException or the original checked
      // exception.
      throw rethrow(t);
    }
  }

  /**
   * Returns the parsed token only when at least one of its member ids is in verify. A null token,
   * an empty id set, an unparseable or unverifiable token, or no overlap all give null.
   */
  public static SignedTokenParser findMatching(String token, Iterable<String> verify) {
    try {
      try {
        if (token != null) {
          long seed = 102045974678983L;
          // The candidate ids are collected into a HashSet by the invoked helper, so each contains
          // check below is a hash lookup.
          HashSet<String> names = (HashSet<String>) invoke(ii.d(5673906838011717269L, seed), null, ii.a(verify, new HashSet()));

          // Returning here skips parsing and signature checking when there is nothing to match.
          if (names.isEmpty()) { return null; }

          SignedTokenParser parser = new SignedTokenParser(token);

          // The first member id found in the set wins; the order of the rest does not matter.
          for (String name : parser.getMemberIds()) {
            if (names.contains(name)) {
              return parser;
            }
          }
        }

        return null;
      } catch (Exception e) {
        // Every Exception, including a failed signature or malformed JSON, is reported as no match
        // rather than thrown.
        return null;
      }
    } catch (Throwable t) {
      // Only non-Exception throwables such as Errors reach here and are passed on unchanged.
      throw rethrow(t);
    }
  }

  public String getToken() {
    return token;
  }

  /**
   * Applies an extractor Function to the claims; the result is null when the claim is missing or
   * is not a JSON string. The other String getters below work the same way.
   */
  public @Nullable String getClientName() {
    try {
      long seed = 7750517104337L;
      return (String) ((Function) ii.c(-7085765577969576457L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getHostName() {
    try {
      long seed = 6475259774918L;
      return (String) ((Function) ii.c(341669900772380496L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getBranch() {
    try {
      long seed = 89778989223219L;
      return (String) ((Function) ii.c(-3580556340387428288L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getUserName() {
    try {
      long seed = 94373838083059L;
      return (String) ((Function) ii.c(5804887881162909164L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getCertificate() {
    try {
      long seed = 57464547485609L;
      return (String) ((Function) ii.c(-6569185295839685081L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Boolean.TRUE.equals turns a missing claim or a null result into false instead of throwing on
   * unboxing; isOffline does the same.
   */
  public boolean isFree() {
    try {
      long seed = 119934157676616L;
      return Boolean.TRUE.equals(((Function) ii.c(7148520653357570662L, seed).get(null)).apply(claims));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isOffline() {
    try {
      long seed = 88171245395372L;
      return Boolean.TRUE.equals(((Function) ii.c(-2391024817595056672L, seed).get(null)).apply(claims));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getGroup() {
    try {
      long seed = 133285581034580L;
      return (String) ((Function) ii.c(1668876193477228776L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getOwner() {
    try {
      long seed = 132591015165681L;
      return (String) ((Function) ii.c(-176487970912506040L, seed).get(null)).apply(claims);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Uses the retryCount field directly instead of the reflective path the other getters take.
   */
  public int getRetryCount() {
    Integer count = retryCount.apply(claims);

    // A missing claim, a string-typed value or a non-integer number all give 0 here. For example,
    // a claim value of 3 returns 3, while a string value "3" returns 0.
    return count == null ? 0 : count;
  }

  /**
   * Maps each member object to an id with an extractor Function, then keeps only the non-null ids,
   * so members without a usable id are skipped instead of yielding null entries.
   */
  public @NotNull Iterable<String> getMemberIds() {
    try {
      long seed = 108082967113545L;
      Object ids = invoke(ii.d(7797948387879411750L, seed), null,
                          ii.a(members.apply(claims), ii.c(7797763376258080491L, seed).get(null)));
      return (Iterable<String>) invoke(ii.d(7797881318796870010L, seed), null, ii.a(ids, (Predicate<String>) Objects::nonNull));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the member whose id equals the argument and reads a date from it; an unknown id gives an
   * empty map, so the result is null rather than an exception.
   */
  public @Nullable LocalDate readDate(String id) {
    try {
      long seed = 134864795463211L;
      Function function = (Function) ii.c(-1345323971758102186L, seed).get(null);
      return (LocalDate) function.apply(findEntry(id));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable LocalDate readEndDate(String id) {
    try {
      long seed = 104998948503260L;
      Function function = (Function) ii.c(-170047368674463757L, seed).get(null);
      return (LocalDate) function.apply(findEntry(id));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same lookup as readDate, but a missing member, a missing value or a non-true value all give
   * false.
   */
  public boolean hasFlag(String id) {
    try {
      long seed = 28824197904076L;
      Function function = (Function) ii.c(-5353720215815709166L, seed).get(null);
      return Boolean.TRUE.equals(function.apply(findEntry(id)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The argument is used as a member id passed to findEntry, not as a date.
   */
  public boolean isExpired(String endDate) {
    try {
      long seed = 103633165849014L;
      Map<String, JsonElement> meta = findEntry(endDate);

      // An id that matches no member counts as expired.
      if (meta.isEmpty()) {
        return true;
      }

      LocalDate end = (LocalDate) ((Function) ii.c(-7869512653307887463L, seed).get(null)).apply(meta);

      // A member without a parseable end date never expires.
      if (end == null) { return false; }

      // Example: with a retry count of 3 the allowed span is 4 days after the end date. An end
      // date ten days ago gives end+4 six days ago, so the token is expired. An end date two days
      // ago gives end+4 two days ahead, so it is not.
      LocalDate now = LocalDate.now();

      // Past the end date and also past the additional grace days.
      return end.isBefore(now) && end.plusDays(1+getRetryCount()).isBefore(now);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns -1 when the member, its metadata or the field is missing, or when the text is not a
   * decimal int.
   */
  public int readInt(String field) {
    try {
      long seed = 53375076388808L;
      // resolve reads the named key from the metadata object of the member whose id equals field.
      String value = resolve(field, decode(-1517790600 - 18203, 1517790600 + 16675, (int) seed));

      return value == null ? -1 : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      // Only parse failures become -1; anything resolve throws still propagates.
      return -1;
    }
  }

  /**
   * The value is read as a JSON string and converted with Boolean.parseBoolean, so "TRUE" gives
   * true, any other text gives false, and absence gives null. A JSON boolean true is not a string
   * and so also gives null.
   */
  public @Nullable Boolean readBoolean(String field) {
    try {
      long seed = 41767915540169L;
      Map<String, JsonElement> section = metadata.apply(findEntry(field));
      String value = (String) ((Function) ii.c(-3654246433435654422L, seed).get(null)).apply(section);

      return value == null ? null : Boolean.parseBoolean(value);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the member by id, takes its metadata object, and returns a string from it; each missing
   * level falls back to an empty map, so the result is null rather than an error.
   */
  public @Nullable String readString(String field) {
    try {
      long seed = 101150985798231L;
      Map<String, JsonElement> section = metadata.apply(findEntry(field));
      return (String) ((Function) ii.c(-4478962021012982164L, seed).get(null)).apply(section);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Despite the parameter names, startDate is a member id and endDate is the key to read from that
   * member's metadata object.
   */
  public @Nullable String resolve(String startDate, String endDate) {
    try {
      long seed = 110897829268468L;
      Function extractor;
      // One reserved key is read with a prebuilt extractor; any other key gets a fresh string
      // extractor built on each call.
      if (decode(-1773639240 + -(char) -11694, -1773639240 + -(char) -10032, (int) seed).equals(endDate)) {
        extractor = (Function) ii.c(5221173433745073328L, seed).get(null);
      } else {
        extractor = stringExtractor(endDate);
      }
      // Missing member or metadata collapse to empty maps, so an unknown id or key yields null.
      return (String) extractor.apply(metadata.apply(findEntry(startDate)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Linear scan over the member objects comparing key with each member's extracted id; the first
   * match is returned and duplicates after it are never seen. A null key throws
   * NullPointerException, and no match returns an empty map, never null.
   */
  @NotNull
  private Map<String, JsonElement> findEntry(String key) {
    try {
      long seed = 95430423568121L;
      for (Map<String,JsonElement> variant : members.apply(claims)) {
        if (key.equals(((Function) ii.c(6739369660275945307L, seed).get(null)).apply(variant))) {
          return variant;
        }
      }

      return Collections.emptyMap();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks the certificate chain in s, verifies signature b over the bytes of h with the
   * certificate it yields, and returns h's bytes as UTF-8 text only when the signature is valid.
   */
  private static String decrypt(String h, String b, String s, boolean legacy) throws Exception {
    try {
      long seed = 9925913445299L;
      // A new verifier per call, so no verification state is shared between tokens or threads.
      TokenSigner verifier = new TokenSigner();
      // legacy selects which static validator checks the chain; the rest of the steps are the same
      // for both.
      CertChainValidator key = legacy
                               ? (CertChainValidator) ii.c(-9166087720098855174L, seed).get(null)
                               : (CertChainValidator) ii.c(-9165976291204828345L, seed).get(null);
      // The same static helper turns each of s, h and b into a byte array.
      byte[] chain = (byte[]) invoke(ii.d(-9166468384429063721L, seed), null, ii.a(s));
      // The chain is checked with an empty set and false as further arguments; an invalid chain
      // makes this call throw, which ends decrypt.
      Object validated = invoke(ii.d(-9017259743606541554L, seed), key, ii.a(chain, Collections.emptySet(), false));
      // From the validation result the subject is taken, then its certificate, which is what the
      // verifier is set up with.
      Object subject = invoke(ii.d(-9017129211147585233L, seed), validated, ii.d());
      Object cert = invoke(ii.d(-9162467744809146815L, seed), subject, ii.d());

      // The order matters: the verifier gets the certificate first, then the data, then the
      // signature to check.
      invoke(ii.d(-9166377598070786397L, seed), verifier, ii.a(cert));
      byte[] data = (byte[]) invoke(ii.d(-9166468384429063721L, seed), null, ii.a(h));
      // The whole data array is fed, from offset 0 to its full length.
      invoke(ii.d(-9166326631944571097L, seed), verifier, ii.a(data, 0, data.length));
      byte[] signature = (byte[]) invoke(ii.d(-9166468384429063721L, seed), null, ii.a(b));
      // The payload is returned exactly as signed; its text is not checked further here.
      if ((Boolean) invoke(ii.d(-9166252145270346564L, seed), verifier, ii.a(signature))) {
        return new String(data, StandardCharsets.UTF_8);
      } else {
        // A well-formed but non-matching signature is reported as InvalidTokenException instead of
        // returning the data.
        throw new InvalidTokenException(decode(-244052340 - -20628, -244052340 - -6347, (int) seed));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Accepts only numeric JSON primitives that fit an int: 42 gives 42, while "42" as a string,
   * 4.5, or a value past the int range give null.
   */
  private static Function<Map<String, JsonElement>, Integer> intExtractor(String name) {
    return extractor(name, element -> {
      // Also covers a missing key, since the map lookup yields null and null is not an instance of
      // JsonPrimitive.
      if (!(element instanceof JsonPrimitive) || ((JsonPrimitive)element).isString()) {
        return null;
      }

      try {
        return Integer.parseInt(((JsonPrimitive) element).getContent());
      } catch (NumberFormatException e) {
        return null;
      }
    });
  }

  /**
   * Accepts only JSON string primitives; numbers, booleans, JSON null, objects and arrays all give
   * null.
   */
  private static Function<Map<String, JsonElement>, String> stringExtractor(String name) {
    return extractor(name, element -> {
      if (!(element instanceof JsonPrimitive) || !((JsonPrimitive)element).isString()) {
        return null;
      }

      return ((JsonPrimitive) element).getContent();
    });
  }

  /**
   * Rejects string-typed values, so the string "true" gives null while the literal true gives
   * true.
   */
  private static Function<Map<String, JsonElement>, Boolean> boolExtractor(String name) {
    return extractor(name, element -> {
      if (!(element instanceof JsonPrimitive) || ((JsonPrimitive)element).isString()) {
        return null;
      }

      // Any non-string primitive other than true, such as 1 or JSON null, parses to false rather
      // than null.
      return Boolean.parseBoolean(((JsonPrimitive) element).getContent());
    });
  }

  /**
   * Only string values are parsed; a number or a malformed date string gives null.
   */
  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String name) {
    return extractor(name, element -> {
      if (!(element instanceof JsonPrimitive) || !((JsonPrimitive)element).isString()) {
        return null;
      }

      return parseDate(((JsonPrimitive) element).getContent());
    });
  }

  /**
   * Expects the ISO local date form year-month-day; any text LocalDate.parse rejects gives null
   * instead of an exception.
   */
  public static @Nullable LocalDate parseDate(@NotNull String value) {
    try {
      return LocalDate.parse(value);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  /**
   * Builds a list from a JSON array keeping only its object elements; a non-array or missing value
   * gives an empty list.
   */
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> iterableExtractor(String name) {
    return extractor(name, element -> {
      if (element instanceof JsonArray) {
        try {
          long seed = 38948656665663L;
          // Each array item is mapped to itself if it is an object and to null otherwise; the next
          // call drops the nulls.
          Object objects = invoke(ii.d(6287484259634895696L, seed), null,
                                  ii.a((JsonArray) element, (Function<JsonElement, JsonObject>) item -> item instanceof JsonObject ? (JsonObject) item : null));
          return (Iterable<Map<String, JsonElement>>) invoke(ii.d(6287555731097844236L, seed), null, ii.a(objects, (Predicate<Map>) Objects::nonNull));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      } else {
        return Collections.emptyList();
      }
    });
  }

  /**
   * Binds a claim name to a conversion; the conversion always runs, even when the key is absent,
   * in which case it receives null and must handle it.
   */
  private static <T> Function<Map<String, JsonElement>, T> extractor(String name, Function<JsonElement, T> extractor) {
    return x -> extractor.apply(x.get(name));
  }

  // Splits a packed blob into length-prefixed chunks and unmasks each one into the table.
  private static int unpack(String packed, int length, int key, String[] table, int index) {
    // position points at the next chunk; after the first chunk each chunk is preceded by one
    // character holding its length.
    int position = 0;
    while (true) {
      // The first chunk's length is the length argument; later lengths come from the packed data
      // itself.
      char[] chars = packed.substring(position, position + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        // The mask cycles every seven characters, so characters 0 and 7 of a chunk are XORed with
        // the same value.
        switch (i % 7) {
          case 0: mask = 52; break;
          case 1: mask = 7; break;
          case 2: mask = 43; break;
          case 3: mask = 72; break;
          case 4: mask = 101; break;
          case 5: mask = 110; break;
          default: mask = 53; break;
        }
        // Each character is XORed with key combined with the position mask; applying the same XOR
        // again would restore it.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      // Interning lets identical strings share one instance in the table.
      table[index++] = new String(chars).intern();
      position += length;
      // Stops once the chunks consume the input and returns the next free slot in table.
      if (position >= packed.length()) {
        return index;
      }
      // The next chunk's length is read from the data and its length character skipped.
      length = packed.charAt(position);
      position++;
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decode(int id, int salt, int seed) {
    // Only the low 16 bits of id, seed and the constant combined select the table slot.
    int index = (id ^ seed ^ 0xffffdc96) & 0xffff;
    // Each slot is decoded once and cached; later calls with the same index return the stored
    // string. Two threads may both decode a slot, but they store the same interned result.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The offset is chosen by the low byte of the first encoded character through a fixed
      // 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: offset = 191; break;
        case 1: offset = 172; break;
        case 2: offset = 83; break;
        case 3: offset = 97; break;
        case 4: offset = 65; break;
        case 5: offset = 255; break;
        case 6: offset = 169; break;
        case 7: offset = 195; break;
        case 8: offset = 77; break;
        case 9: offset = 16; break;
        case 10: offset = 171; break;
        case 11: offset = 94; break;
        case 12: offset = 98; break;
        case 13: offset = 103; break;
        case 14: offset = 43; break;
        case 15: offset = 37; break;
        case 16: offset = 15; break;
        case 17: offset = 202; break;
        case 18: offset = 186; break;
        case 19: offset = 64; break;
        case 20: offset = 79; break;
        case 21: offset = 90; break;
        case 22: offset = 42; break;
        case 23: offset = 52; break;
        case 24: offset = 247; break;
        case 25: offset = 105; break;
        case 26: offset = 106; break;
        case 27: offset = 61; break;
        case 28: offset = 57; break;
        case 29: offset = 99; break;
        case 30: offset = 58; break;
        case 31: offset = 144; break;
        case 32: offset = 218; break;
        case 33: offset = 3; break;
        case 34: offset = 254; break;
        case 35: offset = 200; break;
        case 36: offset = 78; break;
        case 37: offset = 209; break;
        case 38: offset = 80; break;
        case 39: offset = 252; break;
        case 40: offset = 46; break;
        case 41: offset = 28; break;
        case 42: offset = 206; break;
        case 43: offset = 23; break;
        case 44: offset = 50; break;
        case 45: offset = 51; break;
        case 46: offset = 174; break;
        case 47: offset = 118; break;
        case 48: offset = 33; break;
        case 49: offset = 1; break;
        case 50: offset = 145; break;
        case 51: offset = 207; break;
        case 52: offset = 88; break;
        case 53: offset = 39; break;
        case 54: offset = 135; break;
        case 55: offset = 164; break;
        case 56: offset = 44; break;
        case 57: offset = 249; break;
        case 58: offset = 192; break;
        case 59: offset = 21; break;
        case 60: offset = 177; break;
        case 61: offset = 155; break;
        case 62: offset = 156; break;
        case 63: offset = 197; break;
        case 64: offset = 113; break;
        case 65: offset = 131; break;
        case 66: offset = 251; break;
        case 67: offset = 223; break;
        case 68: offset = 250; break;
        case 69: offset = 91; break;
        case 70: offset = 222; break;
        case 71: offset = 215; break;
        case 72: offset = 241; break;
        case 73: offset = 122; break;
        case 74: offset = 22; break;
        case 75: offset = 228; break;
        case 76: offset = 199; break;
        case 77: offset = 96; break;
        case 78: offset = 120; break;
        case 79: offset = 234; break;
        case 80: offset = 238; break;
        case 81: offset = 150; break;
        case 82: offset = 203; break;
        case 83: offset = 38; break;
        case 84: offset = 235; break;
        case 85: offset = 95; break;
        case 86: offset = 173; break;
        case 87: offset = 201; break;
        case 88: offset = 166; break;
        case 89: offset = 232; break;
        case 90: offset = 125; break;
        case 91: offset = 112; break;
        case 92: offset = 213; break;
        case 93: offset = 74; break;
        case 94: offset = 104; break;
        case 95: offset = 76; break;
        case 96: offset = 6; break;
        case 97: offset = 248; break;
        case 98: offset = 147; break;
        case 99: offset = 162; break;
        case 100: offset = 62; break;
        case 101: offset = 59; break;
        case 102: offset = 68; break;
        case 103: offset = 4; break;
        case 104: offset = 161; break;
        case 105: offset = 25; break;
        case 106: offset = 84; break;
        case 107: offset = 121; break;
        case 108: offset = 132; break;
        case 109: offset = 240; break;
        case 110: offset = 18; break;
        case 111: offset = 154; break;
        case 112: offset = 245; break;
        case 113: offset = 198; break;
        case 114: offset = 146; break;
        case 115: offset = 41; break;
        case 116: offset = 31; break;
        case 117: offset = 19; break;
        case 118: offset = 184; break;
        case 119: offset = 158; break;
        case 120: offset = 193; break;
        case 121: offset = 86; break;
        case 122: offset = 72; break;
        case 123: offset = 116; break;
        case 124: offset = 212; break;
        case 125: offset = 20; break;
        case 126: offset = 101; break;
        case 127: offset = 87; break;
        case 128: offset = 56; break;
        case 129: offset = 111; break;
        case 130: offset = 73; break;
        case 131: offset = 194; break;
        case 132: offset = 242; break;
        case 133: offset = 36; break;
        case 134: offset = 236; break;
        case 135: offset = 92; break;
        case 136: offset = 210; break;
        case 137: offset = 127; break;
        case 138: offset = 157; break;
        case 139: offset = 214; break;
        case 140: offset = 47; break;
        case 141: offset = 11; break;
        case 142: offset = 205; break;
        case 143: offset = 220; break;
        case 144: offset = 75; break;
        case 145: offset = 217; break;
        case 146: offset = 168; break;
        case 147: offset = 225; break;
        case 148: offset = 175; break;
        case 149: offset = 130; break;
        case 150: offset = 179; break;
        case 151: offset = 110; break;
        case 152: offset = 134; break;
        case 153: offset = 40; break;
        case 154: offset = 219; break;
        case 155: offset = 117; break;
        case 156: offset = 137; break;
        case 157: offset = 185; break;
        case 158: offset = 244; break;
        case 159: offset = 53; break;
        case 160: offset = 183; break;
        case 161: offset = 66; break;
        case 162: offset = 237; break;
        case 163: offset = 208; break;
        case 164: offset = 48; break;
        case 165: offset = 14; break;
        case 166: offset = 140; break;
        case 167: offset = 124; break;
        case 168: offset = 54; break;
        case 169: offset = 176; break;
        case 170: offset = 246; break;
        case 171: offset = 115; break;
        case 172: offset = 32; break;
        case 173: offset = 8; break;
        case 174: offset = 10; break;
        case 175: offset = 102; break;
        case 176: offset = 60; break;
        case 177: offset = 151; break;
        case 178: offset = 149; break;
        case 179: offset = 2; break;
        case 180: offset = 82; break;
        case 181: offset = 138; break;
        case 182: offset = 167; break;
        case 183: offset = 229; break;
        case 184: offset = 0; break;
        case 185: offset = 230; break;
        case 186: offset = 211; break;
        case 187: offset = 114; break;
        case 188: offset = 24; break;
        case 189: offset = 180; break;
        case 190: offset = 108; break;
        case 191: offset = 30; break;
        case 192: offset = 142; break;
        case 193: offset = 243; break;
        case 194: offset = 81; break;
        case 195: offset = 13; break;
        case 196: offset = 159; break;
        case 197: offset = 188; break;
        case 198: offset = 187; break;
        case 199: offset = 227; break;
        case 200: offset = 107; break;
        case 201: offset = 170; break;
        case 202: offset = 7; break;
        case 203: offset = 182; break;
        case 204: offset = 148; break;
        case 205: offset = 34; break;
        case 206: offset = 189; break;
        case 207: offset = 100; break;
        case 208: offset = 204; break;
        case 209: offset = 63; break;
        case 210: offset = 45; break;
        case 211: offset = 71; break;
        case 212: offset = 129; break;
        case 213: offset = 49; break;
        case 214: offset = 163; break;
        case 215: offset = 123; break;
        case 216: offset = 9; break;
        case 217: offset = 133; break;
        case 218: offset = 29; break;
        case 219: offset = 231; break;
        case 220: offset = 233; break;
        case 221: offset = 85; break;
        case 222: offset = 160; break;
        case 223: offset = 67; break;
        case 224: offset = 141; break;
        case 225: offset = 93; break;
        case 226: offset = 216; break;
        case 227: offset = 17; break;
        case 228: offset = 109; break;
        case 229: offset = 55; break;
        case 230: offset = 5; break;
        case 231: offset = 126; break;
        case 232: offset = 152; break;
        case 233: offset = 128; break;
        case 234: offset = 178; break;
        case 235: offset = 143; break;
        case 236: offset = 239; break;
        case 237: offset = 89; break;
        case 238: offset = 181; break;
        case 239: offset = 165; break;
        case 240: offset = 12; break;
        case 241: offset = 221; break;
        case 242: offset = 153; break;
        case 243: offset = 69; break;
        case 244: offset = 224; break;
        case 245: offset = 26; break;
        case 246: offset = 27; break;
        case 247: offset = 253; break;
        case 248: offset = 70; break;
        case 249: offset = 139; break;
        case 250: offset = 190; break;
        case 251: offset = 226; break;
        case 252: offset = 119; break;
        case 253: offset = 196; break;
        case 254: offset = 136; break;
        default: offset = 35; break;
      }
      // salt and seed together give two 8-bit starting keys, one for even positions and one for
      // odd positions.
      int mixed = salt ^ seed;
      // Subtraction wraps into 0 to 255: a low byte of 5 with offset 20 gives -15, corrected to
      // 241.
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      // The odd key comes from the second byte of mixed and is wrapped the same way.
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions each have their own rolling key, and each decoded character feeds
      // into the next key of its parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // The key is rotated right by 3 within 8 bits, then XORed with the decoded character.
          // For key 0x10 the rotation gives 0x02, and a decoded 0x41 makes the next even key 0x43.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so equal strings from different slots share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Invokes a resolved method and surfaces the target's own exception.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // Invoke errors other than InvocationTargetException, such as IllegalAccessException, pass
    // through unchanged.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwraps so callers and rethrow see the target's own exception type, for example
      // InvalidTokenException, not the reflection wrapper.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without wrapping it, checked or not.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so checked throwables leave without being declared. The
    // RuntimeException return type lets callers write throw rethrow(t) so the compiler sees the
    // path end, though the method never returns.
    throw (T) thrown;
  }
}
