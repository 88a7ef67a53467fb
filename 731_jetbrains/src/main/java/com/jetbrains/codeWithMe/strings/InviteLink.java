/*
 * Checks a four-part signed invite string and then gives typed reads of its JSON payload. The
 * constructor splits the text and passes the last three parts to decrypt, which checks a signature
 * over the payload with a key taken from a certificate chain. It then parses the payload and
 * requires the first part to match a value taken from it. Accessors apply prebuilt reader
 * functions to the parsed map, and per-entry accessors first locate an object in the items array
 * through findEntry. Strings are decoded lazily by decodeString from a table unpacked at class
 * load, and many methods and fields are reached through call and read, which resolve them from a
 * numeric key and salt.
 */
package com.jetbrains.codeWithMe.strings;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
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

public class InviteLink {
  private static final String EMPTY = "";
  /**
   * Salt passed with keys during static setup; its int cast also serves as the n argument of
   * decodeString there.
   */
  private static final long INIT_SALT = 56650183096654L;
  // Start value for decoding a string, picked by its first character
  private static final int[] stringXor = {
      248, 240, 183, 188, 200, 95, 113, 218, 169, 77, 8, 175, 198, 88, 180, 235,
      170, 143, 17, 60, 135, 103, 99, 50, 137, 203, 9, 10, 208, 24, 11, 125,
      54, 179, 118, 79, 151, 133, 178, 159, 224, 66, 184, 96, 3, 145, 52, 251,
      43, 246, 18, 250, 214, 237, 225, 71, 167, 29, 245, 182, 164, 233, 122, 247,
      78, 209, 15, 174, 126, 25, 7, 236, 166, 65, 72, 128, 69, 41, 120, 104,
      62, 101, 139, 148, 56, 21, 144, 193, 76, 252, 244, 97, 132, 100, 22, 192,
      172, 6, 187, 38, 255, 163, 106, 186, 215, 40, 46, 13, 222, 131, 75, 0,
      47, 168, 161, 119, 117, 156, 59, 61, 90, 91, 254, 53, 45, 123, 173, 73,
      207, 204, 202, 116, 27, 49, 146, 36, 231, 98, 14, 152, 150, 228, 219, 32,
      81, 142, 220, 197, 171, 94, 51, 238, 26, 190, 189, 112, 2, 108, 107, 221,
      229, 216, 194, 121, 115, 84, 87, 102, 44, 130, 124, 155, 223, 158, 157, 58,
      23, 42, 199, 217, 162, 80, 16, 154, 55, 205, 253, 211, 31, 35, 67, 92,
      19, 165, 160, 109, 86, 57, 140, 136, 93, 176, 39, 1, 74, 147, 48, 138,
      63, 64, 196, 201, 105, 111, 212, 30, 230, 234, 181, 129, 127, 177, 89, 33,
      195, 110, 141, 85, 83, 20, 68, 5, 239, 134, 210, 206, 153, 37, 249, 28,
      149, 4, 243, 213, 241, 12, 191, 34, 242, 185, 70, 226, 114, 232, 82, 227
  };
  /**
   * Holds the unpacked but still encoded strings, indexed by the slot decodeString computes.
   */
  private static final String[] stringTable;
  /**
   * Decoded results at the same index as stringTable, null until first requested.
   */
  private static final String[] stringCache;

  // Unpacks the encoded strings: each blob holds chunks, the first of a fixed length,
  // every later one preceded by a character that gives its length
  static {
    // Both tables have 24 slots, so the blobs together must unpack into at most 24 chunks or the
    // store below throws ArrayIndexOutOfBoundsException.
    String[] table = new String[24];
    int count = 0;
    String[] blobs = {"", ""};
    int[] firstChunkLengths = {21, 11};
    int[] blobKeys = {8, 80};
    int[] mask = {67, 4, 43, 39, 55, 45, 57};
    for (int blobIndex = 0; blobIndex < blobs.length; blobIndex++) {
      String blob = blobs[blobIndex];
      int chunkLength = firstChunkLengths[blobIndex];
      int pos = 0;
      while (true) {
        // Each character is XORed with the blob's key combined with the mask entry for its
        // position modulo 7; for example, position 8 in the second blob uses 80 ^ mask[1] = 80 ^ 4
        // = 84.
        char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
        for (int i = 0; i < chars.length; i++) {
          chars[i] ^= blobKeys[blobIndex] ^ mask[i % 7];
        }
        // count runs across both blobs, so entries from the second blob follow those of the first.
        table[count++] = new String(chars).intern();
        pos += chunkLength;
        // Reaching or passing the end of the blob ends it; otherwise a length character must
        // follow.
        if (pos >= blob.length()) {
          break;
        }
        // The character after a chunk holds the next chunk's length as its char code and is
        // skipped by pos++.
        chunkLength = blob.charAt(pos);
        pos++;
      }
    }
    stringTable = table;
    stringCache = new String[24];
  }

  /**
   * These fields come after the static block on purpose: static setup runs in textual order, and
   * decodeString below needs stringTable and stringCache filled.
   */
  private static final CertChainBuilder defaultKey =
      (CertChainBuilder) call(4214556767796357212L, INIT_SALT, null, ReflectionHelper.noArgs());
  private static final CertChainBuilder altKey =
      (CertChainBuilder) call(4214641359629585110L, INIT_SALT, null, ReflectionHelper.noArgs());
  /**
   * Each reader looks up one payload key decoded at class load; the arguments only matter through
   * how decodeString combines them with the salt to pick a table slot.
   */
  private static final Function<Map<String, JsonElement>, String> fieldText = stringFieldOf(decodeString(-435545610 - 526, -435545610 - -25117, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldTitle = stringFieldOf(decodeString(-435545610 - 525, -435545610 - -14985, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldSubtitle = stringFieldOf(decodeString(-435545610 - 528, 435545610 + 237, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldName = stringFieldOf(decodeString(-435545610 - 527, 435545610 - 13295, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldSummary = stringFieldOf(decodeString(-435545610 - 530, -435545610 - -17575, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, Boolean> fieldEnabled = boolFieldOf(decodeString(-435545610 - 529, 435545610 - 5430, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldLabel = stringFieldOf(decodeString(-435545610 - 532, 435545610 - 4728, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldCode = stringFieldOf(decodeString(-435545610 - 531, 435545610 - 2887, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, Integer> fieldCount = intFieldOf(decodeString(-435545610 - 534, 435545610 - 11820, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, Boolean> fieldFlag = boolFieldOf(decodeString(-435545610 - 533, -435545610 - -4205, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> fieldItems = arrayFieldOf(decodeString(-435545610 - 504, -435545610 - 2305, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldUrl = stringFieldOf(decodeString(-435545610 - 503, -435545610 - -19673, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, LocalDate> fieldStartDate = dateFieldOf(decodeString(-435545610 - 506, -435545610 - -6368, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, LocalDate> fieldEndDate = dateFieldOf(decodeString(-435545610 - 505, -435545610 - -25115, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, Boolean> fieldActive = boolFieldOf(decodeString(-435545610 - 508, -435545610 - -18390, (int) INIT_SALT));
  /**
   * A non-object or missing value becomes an empty map, so later lookups on details yield null
   * instead of failing.
   */
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> fieldDetails = fieldOf(decodeString(-435545610 - 507, -435545610 - -8422, (int) INIT_SALT), (element) -> {
    return element instanceof JsonObject ? (JsonObject)element : Collections.emptyMap();
  });
  private static final Function<Map<String, JsonElement>, String> fieldTag = stringFieldOf(decodeString(-435545610 - 524, 435545610 + 2368, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldPath = stringFieldOf(decodeString(-435545610 - 510, 435545610 - 18736, (int) INIT_SALT));
  private static final Function<Map<String, JsonElement>, String> fieldOwner = stringFieldOf(decodeString(-435545610 - 509, -435545610 - -2679, (int) INIT_SALT));
  private final String source;
  private final Map<String, JsonElement> json;

  public InviteLink(String source) throws Exception {
    // Passes false, so decrypt reads the non-test key builder.
    this(source, false);
  }

  public InviteLink(String source, boolean test) throws Exception {
    long salt = 56270936899837L;
    this.source = source;
    // By their use below, part 0 is compared with a value from the payload, and parts 1, 2 and 3
    // go to decrypt as payload, signature and certificate.
    String[] parts = source.split(EMPTY);
    if (parts.length != 4) {
      throw new CertPathException(decodeString(-1724619060 - -18321, 1724619060 - 12951, (int) salt));
    }
    // decrypt returns text only after its signature check passes and otherwise throws, so parsing
    // only ever sees checked text; parse errors propagate to the caller.
    JsonElement jsonObject = Json.Default.parseToJsonElement(decrypt(parts[1], parts[2], parts[3], test));
    if (!(jsonObject instanceof JsonObject)) {
      throw new CertPathException(decodeString(-1724619060 - -18320, 1724619060 - (char) -27443, (int) salt));
    }
    this.json = (JsonObject)jsonObject;
    // Runs after json is assigned; the first part must equal what this call returns for the new
    // instance, and any mismatch throws.
    String id = (String) call(-8946866231943309310L, salt, this, ReflectionHelper.noArgs());
    if (!parts[0].equals(id)) {
      throw new CertPathException(decodeString(-1724619060 - -18323, 1724619060 - 31194, (int) salt));
    }
  }

  public static InviteLink findInvite(String url, Iterable<String> certificates) {
    long salt = 40848521742165L;
    try {
      if (url != null) {
        // The certificate strings are gathered into a fresh set by a reflective call; an empty
        // result ends the search with null.
        HashSet<String> cert = (HashSet<String>) call(-4287791211972759683L, salt, null, ReflectionHelper.args(certificates, new HashSet<String>()));
        if (!cert.isEmpty()) {
          InviteLink sv = new InviteLink(url);
          // The first value found in the set returns the invite; for example, values [a, b] with
          // set {b} return at b, and no match returns null.
          Iterator<String> values = sv.getValues().iterator();

          while(values.hasNext()) {
            String signer = values.next();
            if (cert.contains(signer)) {
              return sv;
            }
          }
        }
      }

      return null;
    } catch (Exception e) {
      // Any failure in parsing, verification or lookup is turned into null rather than passed to
      // the caller.
      return null;
    }
  }

  public String getText() {
    // Returns the raw string given to the constructor, unlike getSource, which reads from the
    // payload.
    return this.source;
  }

  @Nullable
  public String getOwner() {
    // Reads a reader function from a field resolved by key and applies it to the payload; the
    // result is null when the reader finds nothing.
    return (String)((Function) read(-5602450860443389960L, 71782676541804L, null)).apply(this.json);
  }

  @Nullable
  public String getUrl() {
    return (String)((Function) read(-7744014618768417516L, 99969608030123L, null)).apply(this.json);
  }

  @Nullable
  public String getName() {
    return (String)((Function) read(8572977100601228400L, 107320618546644L, null)).apply(this.json);
  }

  @Nullable
  public String getPath() {
    return (String)((Function) read(-8357829083190667781L, 135558006411054L, null)).apply(this.json);
  }

  @Nullable
  public String getSource() {
    return (String)((Function) read(-2087550911039487250L, 18771762274346L, null)).apply(this.json);
  }

  public boolean isEnabled() {
    // Boolean.TRUE.equals turns a null result, such as a missing or quoted value, into false.
    return Boolean.TRUE.equals(((Function) read(8535723170990040080L, 30620623533401L, null)).apply(this.json));
  }

  public boolean isActive() {
    return Boolean.TRUE.equals(((Function) read(9142080837937011915L, 64408750947825L, null)).apply(this.json));
  }

  @Nullable
  public String getSummary() {
    return (String)((Function) read(5938952758161639624L, 19407298056517L, null)).apply(this.json);
  }

  @Nullable
  public String getLabel() {
    return (String)((Function) read(-1337935624685159695L, 6013828394560L, null)).apply(this.json);
  }

  public int getCount() {
    Integer count = fieldCount.apply(this.json);
    // A missing or non-numeric count becomes 0, which isExpired then uses as the grace length.
    return count == null ? 0 : count;
  }

  @NotNull
  public Iterable<String> getValues() {
    long salt = 39112034320441L;
    // Each item object is mapped by a function read by key; the next call drops null results with
    // Objects::nonNull.
    Object mapped = call(-9000797559385850503L, salt, null, ReflectionHelper.args(fieldItems.apply(this.json), read(-9000902564837835576L, salt, null)));
    // A missing or non-array items field gives an empty list from arrayFieldOf, so the result then
    // yields nothing.
    return (Iterable<String>) call(-9000757128067747876L, salt, null, ReflectionHelper.args(mapped, (Predicate<String>) Objects::nonNull));
  }

  @Nullable
  public LocalDate getDate(String key) {
    Function dateField = (Function) read(1045241332501687299L, 90329289264561L, null);
    // findEntry returns an empty map when no item matches, so the date reader receives null and
    // returns null.
    return (LocalDate)dateField.apply(this.findEntry(key));
  }

  @Nullable
  public LocalDate getDateOf(String key) {
    Function dateField = (Function) read(4480496327437447538L, 98902834756893L, null);
    return (LocalDate)dateField.apply(this.findEntry(key));
  }

  public boolean isSet(String key) {
    Function flagField = (Function) read(4363954923948761051L, 62374685786047L, null);
    // No matching entry or an unreadable flag both give false.
    return Boolean.TRUE.equals(flagField.apply(this.findEntry(key)));
  }

  public boolean isExpired(String key) {
    Map<String, JsonElement> entry = this.findEntry(key);
    // An unknown key counts as expired.
    if (entry.isEmpty()) {
      return true;
    }
    LocalDate expiryDate = (LocalDate)((Function) read(-715857664126076593L, 124687699604768L, null)).apply(entry);
    if (expiryDate == null) {
      // An entry without a readable date is treated as not expired.
      return false;
    } else {
      LocalDate today = LocalDate.now();
      // Expired only if the date plus 1 + count days is also before today; for example, a date 10
      // days ago with count 3 gives 6 days ago, so expired, while a date 2 days ago with count 3
      // gives 2 days ahead, so not expired.
      return expiryDate.isBefore(today) && expiryDate.plusDays((long)(1 + this.getCount())).isBefore(today);
    }
  }

  public int getInt(String key) {
    long salt = 136577876749791L;
    try {
      // A null lookup gives -1, and non-integer text gives -1 through the NumberFormatException
      // handler.
      String value = this.lookupUrl(key, decodeString(-2083226580 + -(char) -18256, -2083226580 + -(char) -19844, (int) salt));
      return value == null ? -1 : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  @Nullable
  public Boolean getBoolean(String key) {
    Map<String, JsonElement> details = fieldDetails.apply(this.findEntry(key));
    String value = (String)((Function) read(-8739604014650330855L, 55907801859463L, null)).apply(details);
    // Boolean.parseBoolean makes any text other than "true", ignoring case, false; only a missing
    // value gives null.
    return value == null ? null : Boolean.parseBoolean(value);
  }

  @Nullable
  public String getNested(String key) {
    Map<String, JsonElement> details = fieldDetails.apply(this.findEntry(key));
    return (String)((Function) read(-8943381470677760690L, 89757175873747L, null)).apply(details);
  }

  @Nullable
  public String lookupUrl(String key, String tag) {
    long salt = 97002546411004L;
    // A tag equal to the decoded constant uses a prebuilt reader read by key; any other tag builds
    // a new string reader for that key on each call.
    Function getter = decodeString(710006190 + 17834, -710006190 - 18010, (int) salt).equals(tag)
        ? (Function) read(3949193371247149716L, salt, null) : stringFieldOf(tag);
    // Both readers look inside the entry's details object, so a missing entry or missing details
    // gives null.
    return (String)getter.apply(fieldDetails.apply(this.findEntry(key)));
  }

  @NotNull
  private Map<String, JsonElement> findEntry(String key) {
    long salt = 67366916189447L;
    // Linear scan of the items array for the first item whose identifying field equals key; with
    // duplicates the first one wins.
    Iterator<Map<String, JsonElement>> iterator = fieldItems.apply(this.json).iterator();

    Map<String, JsonElement> item;
    do {
      if (!iterator.hasNext()) {
        return Collections.emptyMap();
      }

      item = iterator.next();
    } while(!key.equals(((Function) read(-1285707216640126474L, salt, null)).apply(item)));

    return item;
  }

  private static String decrypt(String json, String signature, String certificate, boolean save) throws Exception {
    long salt = 62122229394462L;
    SignatureVerifier sv = new SignatureVerifier();
    // The test flag chooses which of two key-builder fields is read by key.
    CertChainBuilder cb = save
        ? (CertChainBuilder) read(8014002267696650126L, salt, null)
        : (CertChainBuilder) read(8014018828123794093L, salt, null);

    // The certificate text becomes bytes through a reflective call, and the same helper is used
    // below for the payload and the signature.
    byte[] bytes = (byte[]) call(8014114008614977809L, salt, null, ReflectionHelper.args(certificate));
    // The chain is built from those bytes with an empty set and false; its value supplies the key
    // that the verifier is set up with on the next lines.
    Object chain = call(7990662915983044126L, salt, cb, ReflectionHelper.args(bytes, Collections.emptySet(), false));
    Object chainValue = call(7991417099588894975L, salt, chain, ReflectionHelper.noArgs());
    Object verifyKey = call(8013039273064374820L, salt, chainValue, ReflectionHelper.noArgs());
    call(8013107866522316556L, salt, sv, ReflectionHelper.args(verifyKey));
    byte[] data = (byte[]) call(8014114008614977809L, salt, null, ReflectionHelper.args(json));
    // The whole payload byte array is fed to the verifier before the signature is checked.
    call(8013191926578699865L, salt, sv, ReflectionHelper.args(data, 0, data.length));
    byte[] signatureBytes = (byte[]) call(8014114008614977809L, salt, null, ReflectionHelper.args(signature));
    if ((Boolean) call(8013262679617887466L, salt, sv, ReflectionHelper.args(signatureBytes))) {
      // Returns the text of the same bytes that were verified, so the caller parses exactly what
      // was signed.
      return new String(data, StandardCharsets.UTF_8);
    } else {
      // A failed check throws CertPathException, which the constructor lets propagate.
      throw new CertPathException(decodeString(-177599850 - -14373, 177599850 - 6736, (int) salt));
    }
  }

  private static Function<Map<String, JsonElement>, Integer> intFieldOf(String tag) {
    // Accepts only unquoted primitives: 5 gives 5, "5" gives null, and 5.5 or a JSON null fails
    // parseInt and gives null.
    return fieldOf(tag, (element) -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      } else {
        JsonPrimitive primitive = (JsonPrimitive)element;
        if (primitive.isString()) {
          return null;
        } else {
          try {
            return Integer.parseInt(primitive.getContent());
          } catch (NumberFormatException e) {
            return null;
          }
        }
      }
    });
  }

  private static Function<Map<String, JsonElement>, String> stringFieldOf(String tag) {
    return fieldOf(tag, (element) -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      } else {
        // Only quoted values pass, so an unquoted 7 gives null instead of "7".
        return !((JsonPrimitive)element).isString() ? null : ((JsonPrimitive)element).getContent();
      }
    });
  }

  private static Function<Map<String, JsonElement>, Boolean> boolFieldOf(String tag) {
    return fieldOf(tag, (element) -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      } else {
        // A quoted "true" gives null; unquoted true gives TRUE, and any other unquoted content,
        // such as 1, gives false.
        return ((JsonPrimitive)element).isString() ? null : Boolean.parseBoolean(((JsonPrimitive) element).getContent());
      }
    });
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateFieldOf(String tag) {
    return fieldOf(tag, (element) -> {
      if (!(element instanceof JsonPrimitive)) {
        return null;
      } else {
        // Quoted text is parsed by parseDate, so a malformed date becomes null instead of an
        // exception.
        return !((JsonPrimitive)element).isString() ? null : parseDate(((JsonPrimitive) element).getContent());
      }
    });
  }

  @Nullable
  public static LocalDate parseDate(@NotNull String value) {
    try {
      // LocalDate.parse expects the ISO yyyy-MM-dd form; anything else falls into the catch.
      return LocalDate.parse(value);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> arrayFieldOf(String tag) {
    return fieldOf(tag, (element) -> {
      if (!(element instanceof JsonArray)) {
        // A missing or non-array value yields an empty list, so callers can iterate without a null
        // check.
        return Collections.emptyList();
      } else {
        long salt = 24613955822747L;
        JsonArray jsonArray = (JsonArray)element;
        // Non-object elements map to null and are removed by the nonNull filter on the next call,
        // so a mixed array keeps only its objects.
        Object objects = call(-1750620705883153957L, salt, null, ReflectionHelper.args(jsonArray, (Function<JsonElement, JsonObject>) (elt) -> {
          return !(elt instanceof JsonObject) ? null : (JsonObject)elt;
        }));
        return (Iterable<Map<String, JsonElement>>) call(-1750538076523164802L, salt, null, ReflectionHelper.args(objects, (Predicate<Map<String, JsonElement>>) Objects::nonNull));
      }
    });
  }

  private static <T> Function<Map<String, JsonElement>, T> fieldOf(String key, Function<JsonElement, T> getter) {
    return (map) -> {
      // map.get returns null for an absent key, so every getter must accept null; those in this
      // class do so through their instanceof checks.
      return getter.apply(map.get(key));
    };
  }

  // Resolves the method behind a key and calls it; what the method throws passes on unwrapped
  private static Object call(long key, long salt, Object target, Object[] args) {
    try {
      // Catches Throwable, so even checked exceptions leave through rethrow without being
      // declared; rethrow never returns, and the throw only ends the branch.
      return ReflectionHelper.method(key, salt).invoke(target, args);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Resolves the field behind a key and reads it
  private static Object read(long key, long salt, Object target) {
    try {
      // Any failure, including a key that resolves to no field, goes out unwrapped through
      // rethrow.
      return ReflectionHelper.field(key, salt).get(target);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String decodeString(int length, int rand, int n) {
    // The slot comes from length, n and the constant, kept to 16 bits; it must fall within 0 to 23
    // or the array access throws.
    int index = (length ^ n ^ 11936) & '\uffff';
    // Once a slot is decoded, later calls for it return the cached string whatever rand is.
    if (stringCache[index] == null) {
      char[] buffer = stringTable[index].toCharArray();
      // The start value is picked by the low byte of the first encoded character.
      int seed = stringXor[buffer[0] & 255];
      int k = (rand ^ n) & 255;
      int l = k - seed;
      // Wraps the difference into 0 to 255; for example, a low byte of 10 with a start value of
      // 200 gives 10 - 200 + 256 = 66.
      if (l < 0) {
        l += 256;
      }

      // The key for odd positions comes from the second byte of rand ^ n, wrapped the same way.
      int m = ((rand ^ n) & '\uffff') >>> 8;
      int oddKey = m - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for(int i = 0; i < buffer.length; ++i) {
        int byte2 = i % 2;
        switch(byte2) {
          case 0:
            buffer[i] ^= (char)l;
            // After each character the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so each output depends on all earlier ones at the same parity.
            l = ((l >>> 3 | l << 5) ^ buffer[i]) & 255;
            break;
          default:
            buffer[i] ^= (char)oddKey;
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[i]) & 255;
        }
      }

      // Interned and stored, so repeated lookups return the same instance.
      stringCache[index] = (new String(buffer)).intern();
    }

    return stringCache[index];
  }

  // Throws any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked exception leave methods that don't declare it; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
