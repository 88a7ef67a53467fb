/*
 * Parses a link string made of four parts, checks a signature over its second part and exposes the
 * signed bytes as a JSON object through typed accessors. The constructor splits the link and hands
 * the three trailing parts to decryptLink. That method builds a certificate path from the payload
 * with one of two shared handlers, verifies the signature with that chain's public key and returns
 * the signed bytes as UTF-8 text. The parsed object is kept in trustData, and the accessors read
 * it through prebuilt extractor functions, either directly or on an entry of the scopes array
 * picked by findEntry. Every key name and error message comes from decodeString, which unmasks
 * entries of a static pool built by decodePool, so those static arrays must be initialized before
 * the extractor fields.
 */
package com.jetbrains.codeWithMe.certpath;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both instance fields are final, and no accessor writes to them. Each call reads trustData again
 * and returns a fresh value or list.
 */
public class InviteLink {

  /**
   * Passed to String.split in the constructor to break the link into its parts.
   */
  private static final String EMPTY_STRING = "";

  /**
   * Masked source text for decodePool. It is split into length-prefixed entries and unmasked with
   * a per-segment key of 92 or 112.
   */
  private static final String FIRST_POOL = "";
  private static final String SECOND_POOL = "";

  /**
   * Filled once at class initialization by decodePool. It holds the unmasked but still encoded
   * entries that decodeString indexes by slot.
   */
  private static final String decodedStrings[] = decodePool();
  /**
   * Lazily filled cache of fully decoded strings, with one slot per pool entry. Its size of 24
   * must match the pool array, because decodeString indexes both arrays with the same slot.
   */
  private static final String decodeCache[] = new String[24];

  /**
   * Third argument to every decodeString call that yields an extractor key. It takes part both in
   * choosing the cache slot and in seeding the per-character keys.
   */
  private static final int FIELD_KEY = (int) 2132236665714L;

  /**
   * Shared certificate path builders used by decryptLink: this one when demo mode is requested,
   * secondaryHandler otherwise. Every InviteLink instance uses the same two objects.
   */
  private static final CertificateChainBuilder primaryHandler = new DemoHandler();
  private static final CertificateChainBuilder secondaryHandler = new ClaimHandler();

  /**
   * Extractors for the top-level fields, each built once from a key returned by decodeString.
   * These initializers call decodeString while the class is being initialized, so they must stay
   * textually below decodedStrings and decodeCache; moved above them, they would dereference a
   * null array.
   */
  private static final Function<Map<String, JsonElement>, String> pathExtractor = stringExtractor(decodeString(-1932889290 - 104, -1932889290 - 6473, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> hostExtractor = stringExtractor(decodeString(-1932889290 - 103, -1932889290 - 1437, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> portExtractor = stringExtractor(decodeString(-1932889290 - 118, 1932889290 + 2449, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> protocolExtractor = stringExtractor(decodeString(-1932889290 - 117, -1932889290 - 18714, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> codeExtractor = stringExtractor(decodeString(-1932889290 - 116, 1932889290 + 12574, FIELD_KEY));
  /**
   * Used by hasFlag against a scope entry rather than against trustData.
   */
  private static final Function<Map<String, JsonElement>, Boolean> flagExtractor = booleanExtractor(decodeString(-1932889290 - 115, -1932889290 - 6328, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> secretExtractor = stringExtractor(decodeString(-1932889290 - 114, 1932889290 + 27811, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> tokenExtractor = stringExtractor(decodeString(-1932889290 - 113, 1932889290 + 19293, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, Integer> versionExtractor = integerExtractor(decodeString(-1932889290 - 112, 1932889290 + 10937, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, Boolean> activeExtractor = booleanExtractor(decodeString(-1932889290 - 111, 1932889290 + 13972, FIELD_KEY));
  /**
   * Yields only the JSON objects inside the array under its key. A missing key, a non-array value
   * or non-object items give an empty or shorter list, never null.
   */
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> scopesExtractor = iterableExtractor(decodeString(-1932889290 - 94, -1932889290 - 11425, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> userExtractor = stringExtractor(decodeString(-1932889290 - 93, 1932889290 + 15894, FIELD_KEY));
  /**
   * Both date extractors are applied to a scope entry found by findEntry, not to the top-level
   * object.
   */
  private static final Function<Map<String, JsonElement>, LocalDate> dateExtractor = dateExtractor(decodeString(-1932889290 - 92, 1932889290 - 3274, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, LocalDate> expiryExtractor = dateExtractor(decodeString(-1932889290 - 91, -1932889290 - 29263, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, Boolean> validExtractor = booleanExtractor(decodeString(-1932889290 - 90, -1932889290 - 3582, FIELD_KEY));
  /**
   * Returns the nested JSON object under its key inside a scope entry. Anything else, including an
   * absent key, becomes an empty map, so the later extractors can be chained without null checks.
   */
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> entryExtractor = keyExtractor(decodeString(-1932889290 - 89, 1932889290 + 874, FIELD_KEY), element -> element instanceof JsonObject ? (JsonObject) element : Collections.emptyMap());

  /**
   * Extractors applied to the objects inside the scopes array: title feeds getScopes, name drives
   * findEntry, and description reads the nested object used by the typed value getters.
   */
  private static final Function<Map<String, JsonElement>, String> titleExtractor = stringExtractor(decodeString(-1932889290 - 106, 1932889290 + 17610, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> descriptionExtractor = stringExtractor(decodeString(-1932889290 - 88, 1932889290 + 20976, FIELD_KEY));
  private static final Function<Map<String, JsonElement>, String> nameExtractor = stringExtractor(decodeString(-1932889290 - 87, 1932889290 + 21393, FIELD_KEY));

  /**
   * The link exactly as passed to the constructor; getPath returns it unchanged.
   */
  private final String root;
  /**
   * Top-level JSON object decoded from the verified bytes. It is never reassigned after the
   * constructor.
   */
  private final Map<String, JsonElement> trustData;

  /**
   * Uses the non-demo handler, which is the path that of() takes.
   */
  public InviteLink(String link) throws Exception {
    this(link, false);
  }

  /**
   * Any failure in splitting, verifying, parsing or the final comparison throws, so an instance
   * exists only if every check passes. The order matters: the link is verified before its bytes
   * are parsed as JSON, and trustData is set before getPath is compared.
   */
  public InviteLink(String link, boolean enableDemoMode) throws Exception {
    root = link;
    String[] parts = link.split(EMPTY_STRING);
    // A link that splits into any count other than four parts is rejected before any decoding is
    // attempted.
    if (parts.length != 4) throw new CertPathBuildException(decodeString(-373549500 - -(char) -8320, -373549500 - -(char) -22076, (int) 20324158735486L));
    // The parts are passed by position: parts[1] is the signed data, parts[2] the signature and
    // parts[3] the certificate payload.
    String json = decryptLink(parts[1], parts[2], parts[3], enableDemoMode);
    JsonElement parsed = Json.Default.parseToJsonElement(json);
    if (!(parsed instanceof JsonObject)) {
      // Valid JSON that is an array or a primitive is rejected, because every accessor expects a
      // key/value object.
      throw new CertPathBuildException(decodeString(-373549500 - -(char) -8319, 373549500 - (char) -11574, (int) 20324158735486L));
    }

    trustData = (JsonObject) parsed;
    // The first part of the link must equal getPath(), which returns the link string stored in
    // root; otherwise construction fails.
    if (!parts[0].equals(getPath())) {
      throw new CertPathBuildException(decodeString(-373549500 - -(char) -8318, -373549500 - -(char) -28211, (int) 20324158735486L));
    }
  }

  /**
   * Returns null instead of throwing. This happens for a null link, an empty fingerprint
   * collection, any exception during construction (a bad signature, a wrong part count, invalid
   * JSON, or a null fingerprints argument whose loop throws), or no scope title matching a
   * fingerprint.
   */
  public static InviteLink of(String link, Iterable<String> fingerprints) {
    try {
      if (link == null) return null;

      // Copying into a HashSet collapses duplicates and makes each membership test constant time
      // while the scope titles are scanned.
      HashSet<String> fingerprintSet = new HashSet<>();
      for (String fingerprint : fingerprints) {
        fingerprintSet.add(fingerprint);
      }
      if (fingerprintSet.isEmpty()) return null;

      InviteLink inst = new InviteLink(link);

      // The first scope title found in the set accepts the link; the order of the scopes array
      // decides nothing else.
      for (String fingerprint : inst.getScopes()) {
        if (fingerprintSet.contains(fingerprint)) return inst;
      }

      return null;
    }
    catch (Exception  ignored){
      return null;
    }
  }

  public String getPath() {
    return root;
  }

  /**
   * Like the other String getters, this returns null when the key is absent or holds anything
   * other than a JSON string, such as a number or a boolean.
   */
  @Nullable
  public String getHost() {
    Function<Map<String, JsonElement>, String> hostExtractor = InviteLink.hostExtractor;
    return hostExtractor.apply(trustData);
  }

  @Nullable
  public String getPort() {
    Function<Map<String, JsonElement>, String> portExtractor = InviteLink.portExtractor;
    return portExtractor.apply(trustData);
  }

  @Nullable
  public String getProtocol() {
    Function<Map<String, JsonElement>, String> protocolExtractor = InviteLink.protocolExtractor;
    return protocolExtractor.apply(trustData);
  }

  @Nullable
  public String getCode() {
    Function<Map<String, JsonElement>, String> codeExtractor = InviteLink.codeExtractor;
    return codeExtractor.apply(trustData);
  }

  @Nullable
  public String getSecret() {
    Function<Map<String, JsonElement>, String> secretExtractor = InviteLink.secretExtractor;
    return secretExtractor.apply(trustData);
  }

  /**
   * A missing key or a non-boolean value yields null from the extractor, and Boolean.TRUE.equals
   * turns that into false.
   */
  public boolean isActive() {
    Function<Map<String, JsonElement>, Boolean> activeExtractor = InviteLink.activeExtractor;
    return Boolean.TRUE.equals(activeExtractor.apply(trustData));
  }

  public boolean isValid() {
    Function<Map<String, JsonElement>, Boolean> validExtractor = InviteLink.validExtractor;
    return Boolean.TRUE.equals(validExtractor.apply(trustData));
  }

  @Nullable
  public String getUser() {
    Function<Map<String, JsonElement>, String> userExtractor = InviteLink.userExtractor;
    return userExtractor.apply(trustData);
  }

  @Nullable
  public String getToken() {
    Function<Map<String, JsonElement>, String> tokenExtractor = InviteLink.tokenExtractor;
    return tokenExtractor.apply(trustData);
  }

  /**
   * A missing version, a JSON string, or a number that Integer.parseInt rejects (such as 2.5 or a
   * value beyond int range) all give 0.
   */
  public int getVersion() {
    Function<Map<String, JsonElement>, Integer> versionExtractor = InviteLink.versionExtractor;
    Integer value = versionExtractor.apply(trustData);
    return value == null ? 0 : value;
  }

  /**
   * Collects the title of each object in the scopes array, in array order. Entries without a
   * string title are skipped, so the list can be shorter than the array, and it is empty when
   * there are no scopes. A new list is built on every call.
   */
  @NotNull
  public Iterable<String> getScopes() {
    Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> scopesExtractor = InviteLink.scopesExtractor;
    Iterable<Map<String, JsonElement>> scopes = scopesExtractor.apply(trustData);
    Function<Map<String, JsonElement>, String> titleExtractor = InviteLink.titleExtractor;
    List<String> titles = new ArrayList<>();
    for (Map<String, JsonElement> scope : scopes) {
      String title = titleExtractor.apply(scope);
      if (title != null) titles.add(title);
    }
    return titles;
  }

  /**
   * Reads from the scope entry named key. When no entry matches, findEntry returns an empty map
   * and the result is null.
   */
  @Nullable
  public LocalDate getDate(String key) {
    Function<Map<String, JsonElement>, LocalDate> dateExtractor = InviteLink.dateExtractor;
    return dateExtractor.apply(findEntry(key));
  }

  @Nullable
  public LocalDate getExpiry(String key) {
    Function<Map<String, JsonElement>, LocalDate> expiryExtractor = InviteLink.expiryExtractor;
    return expiryExtractor.apply(findEntry(key));
  }

  /**
   * True only if the matching scope entry holds a non-string JSON primitive whose content parses
   * as true. A missing entry or key gives false.
   */
  public boolean hasFlag(String key) {
    return Boolean.TRUE.equals(flagExtractor.apply(findEntry(key)));
  }

  /**
   * Unlike getExpiry, a missing scope entry counts as expired, while an entry whose expiry is
   * absent or not a parseable ISO date counts as not expired.
   */
  public boolean isDateExpired(String key) {
    Function<Map<String, JsonElement>, LocalDate> expiryExtractor = InviteLink.expiryExtractor;
    Map<String, JsonElement> entry = findEntry(key);
    if (entry.isEmpty()) return true;
    LocalDate expiry = expiryExtractor.apply(entry);
    if (expiry == null) return false;
    LocalDate today = LocalDate.now();
    // The expiry date is stretched by a grace period of 1 + getVersion() days. For example, with
    // an expiry on day D and version 2, the second test compares D+3 with today, so the method
    // first returns true on day D+4. LocalDate.now() uses the system default time zone.
    return expiry.isBefore(today) && expiry.plusDays(1 + getVersion()).isBefore(today);
  }

  /**
   * Returns -1 when the entry, the nested object or the value is missing, and also when the value
   * is not a decimal int. A stored -1 therefore looks the same as a missing value.
   */
  public int getIntValue(String key) {
    try {
      String value = lookupValue(key, decodeString(1253160270 - (char) -28840, -1253160270 - -29276, (int) 119755319989327L));
      return (value == null ? -1 : Integer.parseInt(value));
    }
    catch (NumberFormatException ignored) {
      return -1;
    }
  }

  /**
   * Reads the description string of the nested object in the matching scope entry.
   * Boolean.parseBoolean gives true only for "true" in any letter case, so any other present
   * string becomes false, and an absent string becomes null.
   */
  @Nullable
  public Boolean getBooleanValue(String key) {
    Map<String, JsonElement> value;
    value = entryExtractor.apply(findEntry(key));
    String content = descriptionExtractor.apply(value);
    return (content == null ? null : Boolean.parseBoolean(content));
  }

  /**
   * Follows the same path as getBooleanValue (scope entry, then nested object, then description
   * string) but returns the raw text.
   */
  @Nullable
  public String getStringValue(String key) {
    Map<String, JsonElement> value;
    value = entryExtractor.apply(findEntry(key));
    return descriptionExtractor.apply(value);
  }

  /**
   * For one particular name the shared descriptionExtractor is reused; any other name gets a new
   * stringExtractor on each call. Either way, the value is read from the nested object of the
   * scope entry named key, and only JSON strings are returned.
   */
  @Nullable
  public String lookupValue(String key, String name) {
    Function<Map<String, JsonElement>, String> valueExtractor =
      decodeString(-1814008800 - -(char) -7278, 1814008800 - (char) -22794, (int) 54870021160460L).equals(name) ? descriptionExtractor : stringExtractor(name);
    return valueExtractor.apply(entryExtractor.apply(findEntry(key)));
  }

  /**
   * Linear scan of the scopes array for the first object whose name string equals key; with
   * duplicate names, the earliest entry wins. Returns an empty map, never null, when nothing
   * matches. A null key throws NullPointerException once there is at least one scope object to
   * compare.
   */
  @NotNull
  private Map<String, JsonElement> findEntry(String key) {
    Function<Map<String, JsonElement>, String> nameExtractor = InviteLink.nameExtractor;
    Map<String, JsonElement> entry;
    for (Map<String, JsonElement> candidate : scopesExtractor.apply(trustData)) {
      if (key.equals(nameExtractor.apply(candidate))) {
        entry = candidate;
        return entry;
      }

    }

    entry = Collections.emptyMap();
    return entry;
  }

  /**
   * The bytes decoded from the first argument are both the data that is verified and the text that
   * is returned, so the caller parses exactly the signed bytes.
   */
  private static String decryptLink(String domain, String keyInfo, String payload, boolean enableDemoMode) throws Exception {
    Verifier verifier = new Verifier();

    // The handler is picked here and decides how the certificate path is built from the payload;
    // the verification steps that follow are the same for both.
    CertificateChainBuilder decrypter = (enableDemoMode ? primaryHandler : secondaryHandler);

    // The payload is decoded and turned into a chain with an empty set and false as the other
    // arguments. The public key taken from the resulting chain is what the signature is checked
    // against.
    CertPathResult chain = decrypter.buildPath(CertUtil.decodeBytesNoCrls(payload), Collections.emptySet(), false);
    verifier.init(chain.getChain().getPublicKey());
    byte[] data = CertUtil.decodeBytesNoCrls(domain);
    // The whole decoded data array is fed to the verifier before verify is called with the decoded
    // signature.
    verifier.update(data, 0, data.length);
    byte[] signature = CertUtil.decodeBytesNoCrls(keyInfo);
    if (verifier.verify(signature)) {
      // The signed bytes are decoded as UTF-8 only after verification succeeds.
      return new String(data, StandardCharsets.UTF_8);
    }
    else {
      // A signature that does not verify throws, so the constructor never parses unverified bytes.
      throw new CertPathBuildException(decodeString(689297130 - 20422, 689297130 - 11811, (int) 21989543278235L));
    }
  }

  /**
   * Accepts only non-string JSON primitives whose content Integer.parseInt accepts. The quoted
   * string "5" gives null, while the number 5 gives 5. A JSON null has the content "null", fails
   * to parse and also gives null.
   */
  private static Function<Map<String, JsonElement>, Integer> integerExtractor(String key) {
    return keyExtractor(key, element -> {
      if (!(element instanceof JsonPrimitive)) return null;
      if (((JsonPrimitive) element).isString()) return null;
      try {
        return Integer.parseInt(((JsonPrimitive) element).getContent());
      }
      catch (NumberFormatException ignored) {
        return null;
      }
    });
  }

  /**
   * Only quoted JSON strings pass. Numbers, booleans, JSON null, objects, arrays and absent keys
   * all give null.
   */
  private static Function<Map<String, JsonElement>, String> stringExtractor(String key) {
    return keyExtractor(key, element -> (element instanceof JsonPrimitive) ? ((JsonPrimitive) element).isString() ? ((JsonPrimitive) element).getContent() : null : null);
  }

  /**
   * The reverse of stringExtractor: a quoted "true" gives null, a bare true gives TRUE, and any
   * other non-string primitive, including JSON null, gives FALSE.
   */
  private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String key) {
    return keyExtractor(key, element -> (element instanceof JsonPrimitive) ? ((JsonPrimitive) element).isString() ? null : Boolean.parseBoolean(((JsonPrimitive) element).getContent()) : null);
  }

  /**
   * Takes a quoted string and parses it as an ISO local date of the form year-month-day. A
   * malformed date or a non-string value gives null rather than throwing.
   */
  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String key) {
    return keyExtractor(key, element -> (element instanceof JsonPrimitive) ? ((JsonPrimitive) element).isString() ? parseIsoDate(((JsonPrimitive) element).getContent()) : null : null);
  }

  @Nullable
  public static LocalDate parseIsoDate(@NotNull String s) {
    try {
      return LocalDate.parse(s);
    }
    catch (DateTimeParseException parseException) {
    }
    return null;
  }

  /**
   * Returns a new list each time it is applied. Non-object items are dropped silently, so index
   * positions in the list may differ from those in the JSON array.
   */
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> iterableExtractor(String key) {
    return keyExtractor(key, element -> {
      if (!(element instanceof JsonArray)) return Collections.emptyList();
      List<Map<String, JsonElement>> seq = new ArrayList<>();
      for (JsonElement item : (JsonArray) element) {
        if (item instanceof JsonObject) seq.add((JsonObject) item);
      }
      return seq;
    });
  }

  /**
   * All the typed extractors are built on this helper. The map lookup gives null for an absent
   * key, so each element function has to accept null and map it to its own default.
   */
  private static <T> Function<Map<String, JsonElement>, T> keyExtractor(String key, Function<JsonElement, T> extractor) {
    return map -> extractor.apply(map.get(key));
  }

  // Splits both pool segments into length-prefixed entries and removes the positional mask from each
  private static String[] decodePool() {
    // The shared pool size of 24 caps the total number of entries across both segments; a 25th
    // entry would throw ArrayIndexOutOfBoundsException during class initialization.
    String[] pool = new String[24];
    // The first segment's entry count is returned so the second segment continues filling the
    // array from that index.
    int count = decodePoolSegment(FIRST_POOL, 21, 92, pool, 0);
    decodePoolSegment(SECOND_POOL, 11, 112, pool, count);
    return pool;
  }

  /**
   * Reads entries from segment in sequence. The first entry is firstLength characters long, and
   * each later entry is preceded by one character whose numeric value gives its length. For
   * example, after a first entry of 21 characters, the character at index 21 holds the next length
   * and that entry starts at index 22. The loop ends when index reaches or passes the segment's
   * end.
   */
  private static int decodePoolSegment(String segment, int firstLength, int segmentKey, String[] pool, int count) {
    int length = firstLength;
    int index = 0;
    while (true) {
      char[] chars = segment.substring(index, index + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        // Each character is XORed with segmentKey ^ poolMask(i % 7). The position i restarts at 0
        // for every entry, so the mask repeats every seven characters: with segment key 92,
        // position 9 uses mask 41 and XORs with 92 ^ 41 = 117.
        chars[i] = (char) (chars[i] ^ (segmentKey ^ poolMask(i % 7)));
      }
      // Interning makes equal pool entries share one String instance.
      pool[count++] = new String(chars).intern();
      index += length;
      if (index >= segment.length()) {
        return count;
      }
      length = segment.charAt(index);
      index++;
    }
  }

  /**
   * Fixed seven-value cycle used by decodePoolSegment. Positions 6 and above return 33, though
   * callers pass only values from 0 to 6.
   */
  private static int poolMask(int position) {
    switch (position) {
      case 0:
        return 54;
      case 1:
        return 44;
      case 2:
        return 41;
      case 3:
        return 96;
      case 4:
        return 57;
      case 5:
        return 120;
      default:
        return 33;
    }
  }

  private static String decodeString(int cacheIndex, int seed, int checksum)
  {
      // The slot is the low 16 bits of cacheIndex ^ checksum ^ 0xfffff1ba. It must fall in 0..23,
      // because it indexes both decodeCache and decodedStrings; any other value throws
      // ArrayIndexOutOfBoundsException.
      int hash = (cacheIndex ^ checksum ^ 0xfffff1ba) & 0xffff;

      // Each slot is decoded at most once per successful call and then served from the cache. The
      // check is not synchronized, so two threads may both decode the same slot, and each stores
      // the same interned result.
      if (decodeCache[hash] == null)
      {
          char[] chars = decodedStrings[hash].toCharArray();

          //Decryption key, derived from the first character
          int fingerprint;
          {
              // Only the low byte of the entry's first character picks the starting value k1 from
              // this table. The byte 255 falls through to the default case.
              switch (chars[0] & 0xff)
              {
                  case 0:
                      fingerprint = 161;
                      break;
                  case 1:
                      fingerprint = 227;
                      break;
                  case 2:
                      fingerprint = 183;
                      break;
                  case 3:
                      fingerprint = 113;
                      break;
                  case 4:
                      fingerprint = 210;
                      break;
                  case 5:
                      fingerprint = 180;
                      break;
                  case 6:
                      fingerprint = 128;
                      break;
                  case 7:
                      fingerprint = 4;
                      break;
                  case 8:
                      fingerprint = 132;
                      break;
                  case 9:
                      fingerprint = 241;
                      break;
                  case 10:
                      fingerprint = 199;
                      break;
                  case 11:
                      fingerprint = 233;
                      break;
                  case 12:
                      fingerprint = 28;
                      break;
                  case 13:
                      fingerprint = 182;
                      break;
                  case 14:
                      fingerprint = 0;
                      break;
                  case 15:
                      fingerprint = 120;
                      break;
                  case 16:
                      fingerprint = 34;
                      break;
                  case 17:
                      fingerprint = 50;
                      break;
                  case 18:
                      fingerprint = 250;
                      break;
                  case 19:
                      fingerprint = 62;
                      break;
                  case 20:
                      fingerprint = 171;
                      break;
                  case 21:
                      fingerprint = 129;
                      break;
                  case 22:
                      fingerprint = 18;
                      break;
                  case 23:
                      fingerprint = 204;
                      break;
                  case 24:
                      fingerprint = 130;
                      break;
                  case 25:
                      fingerprint = 71;
                      break;
                  case 26:
                      fingerprint = 8;
                      break;
                  case 27:
                      fingerprint = 124;
                      break;
                  case 28:
                      fingerprint = 102;
                      break;
                  case 29:
                      fingerprint = 127;
                      break;
                  case 30:
                      fingerprint = 103;
                      break;
                  case 31:
                      fingerprint = 43;
                      break;
                  case 32:
                      fingerprint = 37;
                      break;
                  case 33:
                      fingerprint = 186;
                      break;
                  case 34:
                      fingerprint = 232;
                      break;
                  case 35:
                      fingerprint = 80;
                      break;
                  case 36:
                      fingerprint = 198;
                      break;
                  case 37:
                      fingerprint = 88;
                      break;
                  case 38:
                      fingerprint = 147;
                      break;
                  case 39:
                      fingerprint = 231;
                      break;
                  case 40:
                      fingerprint = 31;
                      break;
                  case 41:
                      fingerprint = 16;
                      break;
                  case 42:
                      fingerprint = 131;
                      break;
                  case 43:
                      fingerprint = 235;
                      break;
                  case 44:
                      fingerprint = 221;
                      break;
                  case 45:
                      fingerprint = 89;
                      break;
                  case 46:
                      fingerprint = 41;
                      break;
                  case 47:
                      fingerprint = 146;
                      break;
                  case 48:
                      fingerprint = 229;
                      break;
                  case 49:
                      fingerprint = 97;
                      break;
                  case 50:
                      fingerprint = 39;
                      break;
                  case 51:
                      fingerprint = 143;
                      break;
                  case 52:
                      fingerprint = 136;
                      break;
                  case 53:
                      fingerprint = 135;
                      break;
                  case 54:
                      fingerprint = 79;
                      break;
                  case 55:
                      fingerprint = 114;
                      break;
                  case 56:
                      fingerprint = 189;
                      break;
                  case 57:
                      fingerprint = 179;
                      break;
                  case 58:
                      fingerprint = 159;
                      break;
                  case 59:
                      fingerprint = 40;
                      break;
                  case 60:
                      fingerprint = 57;
                      break;
                  case 61:
                      fingerprint = 156;
                      break;
                  case 62:
                      fingerprint = 121;
                      break;
                  case 63:
                      fingerprint = 111;
                      break;
                  case 64:
                      fingerprint = 185;
                      break;
                  case 65:
                      fingerprint = 73;
                      break;
                  case 66:
                      fingerprint = 218;
                      break;
                  case 67:
                      fingerprint = 112;
                      break;
                  case 68:
                      fingerprint = 145;
                      break;
                  case 69:
                      fingerprint = 163;
                      break;
                  case 70:
                      fingerprint = 100;
                      break;
                  case 71:
                      fingerprint = 101;
                      break;
                  case 72:
                      fingerprint = 96;
                      break;
                  case 73:
                      fingerprint = 91;
                      break;
                  case 74:
                      fingerprint = 148;
                      break;
                  case 75:
                      fingerprint = 138;
                      break;
                  case 76:
                      fingerprint = 93;
                      break;
                  case 77:
                      fingerprint = 45;
                      break;
                  case 78:
                      fingerprint = 47;
                      break;
                  case 79:
                      fingerprint = 155;
                      break;
                  case 80:
                      fingerprint = 33;
                      break;
                  case 81:
                      fingerprint = 162;
                      break;
                  case 82:
                      fingerprint = 134;
                      break;
                  case 83:
                      fingerprint = 25;
                      break;
                  case 84:
                      fingerprint = 177;
                      break;
                  case 85:
                      fingerprint = 224;
                      break;
                  case 86:
                      fingerprint = 11;
                      break;
                  case 87:
                      fingerprint = 110;
                      break;
                  case 88:
                      fingerprint = 254;
                      break;
                  case 89:
                      fingerprint = 26;
                      break;
                  case 90:
                      fingerprint = 69;
                      break;
                  case 91:
                      fingerprint = 225;
                      break;
                  case 92:
                      fingerprint = 151;
                      break;
                  case 93:
                      fingerprint = 167;
                      break;
                  case 94:
                      fingerprint = 59;
                      break;
                  case 95:
                      fingerprint = 65;
                      break;
                  case 96:
                      fingerprint = 239;
                      break;
                  case 97:
                      fingerprint = 181;
                      break;
                  case 98:
                      fingerprint = 24;
                      break;
                  case 99:
                      fingerprint = 237;
                      break;
                  case 100:
                      fingerprint = 56;
                      break;
                  case 101:
                      fingerprint = 6;
                      break;
                  case 102:
                      fingerprint = 139;
                      break;
                  case 103:
                      fingerprint = 104;
                      break;
                  case 104:
                      fingerprint = 78;
                      break;
                  case 105:
                      fingerprint = 119;
                      break;
                  case 106:
                      fingerprint = 164;
                      break;
                  case 107:
                      fingerprint = 117;
                      break;
                  case 108:
                      fingerprint = 168;
                      break;
                  case 109:
                      fingerprint = 72;
                      break;
                  case 110:
                      fingerprint = 193;
                      break;
                  case 111:
                      fingerprint = 107;
                      break;
                  case 112:
                      fingerprint = 195;
                      break;
                  case 113:
                      fingerprint = 122;
                      break;
                  case 114:
                      fingerprint = 12;
                      break;
                  case 115:
                      fingerprint = 55;
                      break;
                  case 116:
                      fingerprint = 196;
                      break;
                  case 117:
                      fingerprint = 160;
                      break;
                  case 118:
                      fingerprint = 35;
                      break;
                  case 119:
                      fingerprint = 19;
                      break;
                  case 120:
                      fingerprint = 201;
                      break;
                  case 121:
                      fingerprint = 220;
                      break;
                  case 122:
                      fingerprint = 207;
                      break;
                  case 123:
                      fingerprint = 214;
                      break;
                  case 124:
                      fingerprint = 115;
                      break;
                  case 125:
                      fingerprint = 15;
                      break;
                  case 126:
                      fingerprint = 197;
                      break;
                  case 127:
                      fingerprint = 92;
                      break;
                  case 128:
                      fingerprint = 1;
                      break;
                  case 129:
                      fingerprint = 194;
                      break;
                  case 130:
                      fingerprint = 81;
                      break;
                  case 131:
                      fingerprint = 245;
                      break;
                  case 132:
                      fingerprint = 3;
                      break;
                  case 133:
                      fingerprint = 172;
                      break;
                  case 134:
                      fingerprint = 116;
                      break;
                  case 135:
                      fingerprint = 187;
                      break;
                  case 136:
                      fingerprint = 228;
                      break;
                  case 137:
                      fingerprint = 150;
                      break;
                  case 138:
                      fingerprint = 251;
                      break;
                  case 139:
                      fingerprint = 5;
                      break;
                  case 140:
                      fingerprint = 44;
                      break;
                  case 141:
                      fingerprint = 13;
                      break;
                  case 142:
                      fingerprint = 255;
                      break;
                  case 143:
                      fingerprint = 85;
                      break;
                  case 144:
                      fingerprint = 14;
                      break;
                  case 145:
                      fingerprint = 46;
                      break;
                  case 146:
                      fingerprint = 252;
                      break;
                  case 147:
                      fingerprint = 2;
                      break;
                  case 148:
                      fingerprint = 234;
                      break;
                  case 149:
                      fingerprint = 23;
                      break;
                  case 150:
                      fingerprint = 54;
                      break;
                  case 151:
                      fingerprint = 216;
                      break;
                  case 152:
                      fingerprint = 51;
                      break;
                  case 153:
                      fingerprint = 243;
                      break;
                  case 154:
                      fingerprint = 95;
                      break;
                  case 155:
                      fingerprint = 82;
                      break;
                  case 156:
                      fingerprint = 126;
                      break;
                  case 157:
                      fingerprint = 141;
                      break;
                  case 158:
                      fingerprint = 208;
                      break;
                  case 159:
                      fingerprint = 83;
                      break;
                  case 160:
                      fingerprint = 217;
                      break;
                  case 161:
                      fingerprint = 64;
                      break;
                  case 162:
                      fingerprint = 90;
                      break;
                  case 163:
                      fingerprint = 142;
                      break;
                  case 164:
                      fingerprint = 188;
                      break;
                  case 165:
                      fingerprint = 209;
                      break;
                  case 166:
                      fingerprint = 184;
                      break;
                  case 167:
                      fingerprint = 32;
                      break;
                  case 168:
                      fingerprint = 36;
                      break;
                  case 169:
                      fingerprint = 215;
                      break;
                  case 170:
                      fingerprint = 74;
                      break;
                  case 171:
                      fingerprint = 99;
                      break;
                  case 172:
                      fingerprint = 60;
                      break;
                  case 173:
                      fingerprint = 70;
                      break;
                  case 174:
                      fingerprint = 173;
                      break;
                  case 175:
                      fingerprint = 123;
                      break;
                  case 176:
                      fingerprint = 52;
                      break;
                  case 177:
                      fingerprint = 75;
                      break;
                  case 178:
                      fingerprint = 48;
                      break;
                  case 179:
                      fingerprint = 165;
                      break;
                  case 180:
                      fingerprint = 63;
                      break;
                  case 181:
                      fingerprint = 240;
                      break;
                  case 182:
                      fingerprint = 175;
                      break;
                  case 183:
                      fingerprint = 226;
                      break;
                  case 184:
                      fingerprint = 21;
                      break;
                  case 185:
                      fingerprint = 158;
                      break;
                  case 186:
                      fingerprint = 58;
                      break;
                  case 187:
                      fingerprint = 178;
                      break;
                  case 188:
                      fingerprint = 84;
                      break;
                  case 189:
                      fingerprint = 108;
                      break;
                  case 190:
                      fingerprint = 205;
                      break;
                  case 191:
                      fingerprint = 192;
                      break;
                  case 192:
                      fingerprint = 94;
                      break;
                  case 193:
                      fingerprint = 213;
                      break;
                  case 194:
                      fingerprint = 203;
                      break;
                  case 195:
                      fingerprint = 212;
                      break;
                  case 196:
                      fingerprint = 211;
                      break;
                  case 197:
                      fingerprint = 242;
                      break;
                  case 198:
                      fingerprint = 246;
                      break;
                  case 199:
                      fingerprint = 17;
                      break;
                  case 200:
                      fingerprint = 87;
                      break;
                  case 201:
                      fingerprint = 38;
                      break;
                  case 202:
                      fingerprint = 22;
                      break;
                  case 203:
                      fingerprint = 222;
                      break;
                  case 204:
                      fingerprint = 30;
                      break;
                  case 205:
                      fingerprint = 236;
                      break;
                  case 206:
                      fingerprint = 149;
                      break;
                  case 207:
                      fingerprint = 202;
                      break;
                  case 208:
                      fingerprint = 53;
                      break;
                  case 209:
                      fingerprint = 49;
                      break;
                  case 210:
                      fingerprint = 7;
                      break;
                  case 211:
                      fingerprint = 105;
                      break;
                  case 212:
                      fingerprint = 223;
                      break;
                  case 213:
                      fingerprint = 66;
                      break;
                  case 214:
                      fingerprint = 133;
                      break;
                  case 215:
                      fingerprint = 174;
                      break;
                  case 216:
                      fingerprint = 248;
                      break;
                  case 217:
                      fingerprint = 249;
                      break;
                  case 218:
                      fingerprint = 20;
                      break;
                  case 219:
                      fingerprint = 10;
                      break;
                  case 220:
                      fingerprint = 77;
                      break;
                  case 221:
                      fingerprint = 109;
                      break;
                  case 222:
                      fingerprint = 29;
                      break;
                  case 223:
                      fingerprint = 144;
                      break;
                  case 224:
                      fingerprint = 170;
                      break;
                  case 225:
                      fingerprint = 86;
                      break;
                  case 226:
                      fingerprint = 153;
                      break;
                  case 227:
                      fingerprint = 140;
                      break;
                  case 228:
                      fingerprint = 67;
                      break;
                  case 229:
                      fingerprint = 68;
                      break;
                  case 230:
                      fingerprint = 247;
                      break;
                  case 231:
                      fingerprint = 200;
                      break;
                  case 232:
                      fingerprint = 118;
                      break;
                  case 233:
                      fingerprint = 230;
                      break;
                  case 234:
                      fingerprint = 176;
                      break;
                  case 235:
                      fingerprint = 169;
                      break;
                  case 236:
                      fingerprint = 125;
                      break;
                  case 237:
                      fingerprint = 61;
                      break;
                  case 238:
                      fingerprint = 106;
                      break;
                  case 239:
                      fingerprint = 190;
                      break;
                  case 240:
                      fingerprint = 244;
                      break;
                  case 241:
                      fingerprint = 219;
                      break;
                  case 242:
                      fingerprint = 191;
                      break;
                  case 243:
                      fingerprint = 9;
                      break;
                  case 244:
                      fingerprint = 98;
                      break;
                  case 245:
                      fingerprint = 137;
                      break;
                  case 246:
                      fingerprint = 253;
                      break;
                  case 247:
                      fingerprint = 206;
                      break;
                  case 248:
                      fingerprint = 76;
                      break;
                  case 249:
                      fingerprint = 157;
                      break;
                  case 250:
                      fingerprint = 166;
                      break;
                  case 251:
                      fingerprint = 42;
                      break;
                  case 252:
                      fingerprint = 152;
                      break;
                  case 253:
                      fingerprint = 27;
                      break;
                  case 254:
                      fingerprint = 238;
                      break;
                  default:
                      fingerprint = 154;
                      break;
              }
          }

          int k1 = fingerprint;
          {
              // Both starting keys come from seed ^ checksum minus k1, wrapped into 0..255. For
              // example, if the low 16 bits are 0x1234 and k1 is 0x10, high starts at 0x34 - 0x10
              // = 0x24 and low starts at 0x12 - 0x10 = 0x02. The name high is applied to even
              // positions and low to odd positions.
              int high = (((seed ^ checksum) & 0xff) - k1);

              if (high < 0)
              {
                  high += 256;
              }

              int low = ((((seed ^ checksum) & 0xffff) >>> 8) - k1);

              if (low < 0)
              {
                  low += 256;
              }

              // Even and odd positions keep separate running keys. After each character is
              // decoded, its key is rotated right by 3 within 8 bits and XORed with that decoded
              // character. Each key therefore depends on every earlier character of its parity, so
              // the characters must be processed in order from index 0.
              for (int i = 0; i < chars.length; i++)
              {
                  if ((i % 2) == 0)
                  {
                      chars[i] ^= high;
                      high = ((((high >>> 3) | (high << 5)) ^ chars[i]) & 255);
                  }
                  else
                  {
                      chars[i] ^= low;
                      low = ((((low >>> 3) | (low << 5)) ^ chars[i]) & 255);
                  }
              }
          }

          // Interning lets extractor keys and messages taken from the same slot be the same
          // instance across calls.
          decodeCache[hash] = new String(chars).intern();
      }

      return decodeCache[hash];
  }

}
