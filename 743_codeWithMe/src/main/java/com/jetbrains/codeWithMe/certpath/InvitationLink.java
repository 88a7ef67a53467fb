/*
 * Parses a four-part invitation link into a JSON object and reads its values. The constructor
 * passes three of the parts to decrypt. decrypt builds a certificate path from one part, sets up a
 * Verifier with the key taken from that path, and returns another part as text only after a check
 * on the third part succeeds. That text must parse to a JSON object, and the first part must equal
 * a string returned by a method called on the new instance. Accessors apply shared getter
 * functions, built from keyGetter and typed converters, to the parsed map, and findEntry looks up
 * named entries in an embedded array. Key names and exception messages come from unwrap2, which
 * decodes entries of a table the static initializer fills once; members elsewhere are reached
 * through the helpers field and call.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.A.R.b2;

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
 * Invitation link.
 */
public class InvitationLink {
  /**
   * Holds one string per segment of the two encoded blobs, filled once by the static initializer;
   * unwrap2 reads these by index and never writes them.
   */
  private static final String[] decodedStrings;
  /**
   * Lazy cache parallel to decodedStrings: slot i stays null until unwrap2 first decodes entry i,
   * and the stored string is returned after that.
   */
  private static final String[] decodedCache;

  static {
    // Room for 24 segments across both blobs; the length characters inside each blob fix the
    // segment count, so an extra segment needs a larger array here and in decodedCache.
    String[] buf = new String[24];
    int bufIdx = 0;
    String str = "";
    int strLen = str.length();
    // Length of the first segment of the first blob; every later length is read from the blob
    // itself.
    int len = 21;
    // Starts at -1 because each pass increments strIdx first, so the first segment begins at index
    // 0 and later passes step over the length character.
    int strIdx = -1;
    int key = 99;
    while (true) {
      strIdx++;
      // Copies the segment into a char array so it can be decoded in place.
      char[] chars = str.substring(strIdx, strIdx + len).toCharArray();
      // each segment is XOR-ed with the blob key and a seven-entry mask
      int i = 0;
      do {
        int mask;
        // The position inside the segment, not inside the blob, picks the mask, so each segment
        // restarts the seven-step cycle at position 0.
        switch (i % 7) {
          case 0:
            mask = 43;
            break;
          case 1:
            mask = 104;
            break;
          case 2:
            mask = 5;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 89;
            break;
        }
        // XOR undoes itself, so applying the same key and mask again gives back the plain
        // character.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Interning lets each decoded string share one instance with any equal string in the JVM.
      buf[bufIdx++] = new String(chars).intern();
      // Example: with len 21 the first segment covers indices 0 to 20, strIdx becomes 21, the char
      // there gives the next length, and the next pass starts at 22.
      strIdx += len;
      // While characters remain, the char at strIdx is a length marker, not data.
      if (strIdx < strLen) {
        len = str.charAt(strIdx);
        continue;
      }
      // A key of 99 means the first blob has just ended; any other key means the second blob is
      // done and the loop stops.
      if (key == 99) {
        // the second blob uses its own first segment length and key
        str = "";
        strLen = str.length();
        len = 11;
        strIdx = -1;
        key = 126;
        continue;
      }
      break;
    }
    // This block must stay above the getter fields, because their initializers call unwrap2, which
    // reads these arrays.
    decodedStrings = buf;
    decodedCache = new String[24];
  }

  private static final String EMPTY = "";

  /**
   * The link exactly as passed to the constructor, returned by getSource.
   */
  private final String source;
  /**
   * Parsed JSON object, set once in the constructor; every accessor and findEntry read from it.
   */
  private final Map<String, JsonElement> json;

  /**
   * Created by a reflective call with no arguments while the class initializes; an exception there
   * propagates out of class initialization.
   */
  private static final CertificatePathBuilder cipherA =
    (CertificatePathBuilder) call(-8751690890012112646L, 10368425166089L, null, b2.d());

  private static final CertificatePathBuilder cipherB =
    (CertificatePathBuilder) call(-8751671384888234860L, 10368425166089L, null, b2.d());

  /**
   * Each getter pairs one decoded key name with a typed converter. Getters are built once at class
   * load and shared by all instances, and give null, or an empty value for the collection getters,
   * when the key is missing or holds another JSON type.
   */
  private static final Function<Map<String, JsonElement>, String> urlGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21770, 374073780 + (char) -23397, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String> secretKeyGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21771, -374073780 + -(char) -4401, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String> userGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21772, -374073780 + -(char) -9988, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String> tokenGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21773, -374073780 + -(char) -18568, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String> versionGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21774, 374073780 + (char) -23526, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, Boolean> isEnabledGetter =
    booleanGetter(unwrap2(-374073780 + -(char) -21775, 374073780 + (char) -12943, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String>  nameGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21776, 374073780 + (char) -24602, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String>  descriptionGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21777, 374204850 - (char) -3103, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, Integer> portGetter
    = intGetter(unwrap2(-374073780 + -(char) -21778, -374204850 - -(char) -5251, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, Boolean> isActiveGetter =
    booleanGetter(unwrap2(-374073780 + -(char) -21779, -374073780 + -(char) -5874, (int) 10368425166089L));
  /**
   * Yields the objects under its key; elements that are not objects are dropped, and a missing or
   * non-array value gives an empty list, so findEntry can always iterate.
   */
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> entriesGetter =
    entriesGetter(unwrap2(-374073780 + -(char) -21748, -374073780 + -(char) -10722, (int) 10368425166089L));

  private static final Function<Map<String, JsonElement>, String>  typeGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21749, 374204850 - (char) -4211, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, LocalDate>  expiryDateGetter
    = dateGetter(unwrap2(-374073780 + -(char) -21750, 374204850 - (char) -3673, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, LocalDate>  creationDateGetter
    = dateGetter(unwrap2(-374073780 + -(char) -21751, -374073780 + -(char) -20157, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, Boolean>  isReadOnlyGetter =
    booleanGetter(unwrap2(-374073780 + -(char) -21752, 374073780 + (char) -21744, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>>
    payloadGetter =
    keyGetter(unwrap2(-374073780 + -(char) -21753, -374073780 + -(char) -204, (int) 10368425166089L),
      (Function<JsonElement, Map<String, JsonElement>>) el -> {
        // A missing key or a value that is not an object becomes an empty map instead of null, so
        // a getter applied next sees an absent key.
        if (!(el instanceof JsonObject)) return Collections.emptyMap();
        return ((JsonObject) el);
      });
  private static final Function<Map<String, JsonElement>, String>  hostGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21768, -374073780 + -(char) -785, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String>  codeGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21754, -374073780 + -(char) -25291, (int) 10368425166089L));
  private static final Function<Map<String, JsonElement>, String>  sessionGetter =
    stringGetter(unwrap2(-374073780 + -(char) -21755, 374073780 + (char) -23802, (int) 10368425166089L));

  /**
   * @throws Exception if failed to parse invitation link
   */
  public InvitationLink(String link) throws Exception {
    // Delegates with allowSelfSigned false, so decrypt uses the builder field read for the false
    // case.
    this(link, false);
  }

  /**
   * @throws Exception if failed to parse invitation link
   */
  public InvitationLink(String link, boolean allowSelfSigned) throws Exception {
    source = link;
    String[] parts = link.split("");
    // Anything other than exactly four parts fails before any decoding or certificate work.
    if (parts.length != 4) throw new CertificateBuildException(unwrap2(2144436270 + 18516, -2144436270 - 15383, (int) 95865820554971L));

    // parts[1], parts[2] and parts[3] become decrypt's desc, link and token; decrypt returns text
    // only after its final check returns true, and a parse error propagates out of the
    // constructor.
    JsonElement element = Json.Default.parseToJsonElement(decrypt(parts[1], parts[2], parts[3], allowSelfSigned));

    // Valid JSON that is an array or a primitive is still rejected, because the accessors need
    // key-value pairs.
    if (!(element instanceof JsonObject)) throw new CertificateBuildException(unwrap2(2144436270 + 18517, 2144436270 + 22442, (int) 95865820554971L));
    json = ((JsonObject) element);

    // This check runs last, after json is assigned, so the method called on this instance sees the
    // parsed object; a mismatch throws and no instance reaches the caller.
    if (!parts[0].equals((String) call(2711596417988198736L, 95865820554971L, this, b2.d()))) throw new CertificateBuildException(unwrap2(2144436270 + 18514, 2144436270 + 6918, (int) 95865820554971L));
  }

  /**
   * Returns the parsed link only if at least one of its codes is in the lookup set. A null link,
   * an empty set, no overlap, or any exception, including a malformed link or one that fails the
   * check, all give null.
   */
  public static InvitationLink ofMatching(String link, Iterable<String> validCodes) {
    try {
      if (link != null) {
        // validCodes and a fresh HashSet are passed to the call, and its result serves as the
        // lookup set; when it is empty the link is never parsed.
        HashSet<?> knownCodes = (HashSet<?>) call(2970688434074921711L, 45658289351233L, null, b2.a(validCodes, new HashSet<>()));
        if (!knownCodes.isEmpty()) {
          InvitationLink newLink = new InvitationLink(link);
          // The first code found in the set returns at once; repeated codes change nothing.
          for (String code : newLink.getKeys()) {
            if (knownCodes.contains(code)) return newLink;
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

  /**
   * @return original invitation link
   */
  public String getSource() {
    return source;
  }

  /**
   * The getter read by field is applied to json; a missing key or a value of another JSON type
   * gives null.
   */
  @Nullable
  public String getSecret() {
    return (String) ((Function) field(8764764609224088245L, 99427402283737L, null)).apply(json);
  }

  @Nullable
  public String getSecretKey() {
    return (String) ((Function) field(-510846261602937116L, 91377575525269L, null)).apply(json);
  }

  @Nullable
  public String getHostName() {
    return (String) ((Function) field(-2057384742973314121L, 6153710133262L, null)).apply(json);
  }

  @Nullable
  public String getUserName() {
    return (String) ((Function) field(-4706363178121130256L, 126087015939539L, null)).apply(json);
  }

  @Nullable
  public String getCode() {
    return (String) ((Function) field(4124471601561974595L, 53075660651072L, null)).apply(json);
  }

  public boolean isEnabled() {
    // Boolean.TRUE.equals turns the getter's null, for an absent or quoted value, into false.
    return Boolean.TRUE.equals(((Function) field(-4392409994629744892L, 106040215388278L, null)).apply(json));
  }

  public boolean isReadOnly() {
    return Boolean.TRUE.equals(((Function) field(5401384878182150092L, 43857412442504L, null)).apply(json));
  }

  @Nullable
  public String getVersion() {
    return (String) ((Function) field(4952446703439416788L, 114712196368327L, null)).apply(json);
  }

  @Nullable
  public String getSession() {
    return (String) ((Function) field(2874166471000967203L, 2361968567453L, null)).apply(json);
  }

  /**
   * @return the value, or 0 if absent
   */
  public int getPort() {
    // Absent, non-integer or out-of-int-range values come back as null from intGetter and are
    // reported as 0; isExpired adds this value to its grace period.
    Integer value = (Integer) ((Function) field(4644695675561688186L, 45414689620747L, null)).apply(json);
    return value == null ? 0 : value;
  }

  /**
   * @return embedded codes, if any
   */
  @NotNull
  public Iterable<String> getKeys() {
    // The iterable from the first getter goes to a call along with a function read by field; the
    // result is then filtered with Objects::nonNull, so items that map to null are left out of the
    // returned codes.
    Object mapped = call(-2963279096927735930L, 131202288047519L, null,
                         b2.a((Iterable) ((Function) field(-2962860327581256303L, 131202288047519L, null)).apply(json),
                              field(-2962915089028185000L, 131202288047519L, null)));
    return (Iterable<String>) call(-2963299330561045585L, 131202288047519L, null, b2.a(mapped, (Predicate<String>) Objects::nonNull));
  }

  /**
   * @return date value with the specified name, or null
   */
  @Nullable
  public LocalDate getDate(String name) {
    // findEntry gives an empty map for an unknown name, so the getter finds no key and returns
    // null instead of throwing.
    return (LocalDate) ((Function) field(515299095361569365L, 20610427651161L, null)).apply(findEntry(name));
  }

  /**
   * @return date value with the specified name, or null
   */
  @Nullable
  public LocalDate getDateValue(String name) {
    // Same lookup as getDate, but through the getter read under a different id.
    return (LocalDate) ((Function) field(2995829436774025414L, 117808196758035L, null)).apply(findEntry(name));
  }

  public boolean isTrueFor(String name) {
    // True only when the entry exists and the getter's value is Boolean.TRUE; a missing entry or
    // any other value gives false.
    return Boolean.TRUE.equals(((Function) field(-8594253189572655982L, 87964184841019L, null)).apply(findEntry(name)));
  }

  /**
   * Treats a missing entry as expired and an entry without a readable date as not expired.
   * Otherwise it allows 1 + getPort() days after the expiry date.
   */
  public boolean isExpired(String name) {
    Map<String, JsonElement> entry = findEntry(name);
    if (entry.isEmpty()) return true;
    LocalDate exp = (LocalDate) ((Function) field(-5732149331617345242L, 115074125509619L, null)).apply(entry);
    // An absent date, or one not in ISO yyyy-MM-dd form, gives null from dateGetter, which here
    // means not expired.
    if (exp == null) return false;
    LocalDate now = LocalDate.now();
    if (exp.isBefore(now)) {
      // Example with getPort() 0: an expiry of yesterday plus one day is today, which is not
      // before today, so false; two days ago plus one is yesterday, so true. A port value of 5
      // stretches the grace to six days.
      return exp.plusDays(1 + getPort()).isBefore(now);
    }
    return false;
  }

  public int getIntValue(String name) {
    try {
      // The text from getMatchingValue is parsed as a decimal int. -1 marks both absence and
      // unparsable text, so a stored -1 cannot be told apart from a missing value.
      String value = getMatchingValue(name, unwrap2(182973720 - 30374, 182973720 - (char) -29186, (int) 30403890548776L));
      return value == null ? -1 : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  @Nullable
  public Boolean getFlag(String name) {
    // A null string gives null, which keeps absence apart from false. Any other text goes through
    // Boolean.parseBoolean, which gives true only for "true" in any letter case.
    Map<String, JsonElement> entry = findEntry(name);
    Map nested = (Map) ((Function) field(-6863047334580555954L, 97431692550977L, null)).apply(entry);
    String value = (String) ((Function) field(-6863372279926820427L, 97431692550977L, null)).apply(nested);
    return value == null ? null : Boolean.parseBoolean(value);
  }

  @Nullable
  public String getNestedString(String name) {
    // Two getters are applied in turn, the first to the entry and the second to its result.
    Map entry = findEntry(name);
    entry = (Map) ((Function) field(-8206403680185859693L, 45113059216796L, null)).apply(entry);
    return (String) ((Function) field(-8206317096252447372L, 45113059216796L, null)).apply(entry);
  }

  @Nullable
  public String getMatchingValue(String parent, String match) {
    // When match equals a decoded constant, a getter prepared ahead of time is used; for any other
    // match, a call given match builds a new getter on every invocation.
    Function getter = unwrap2(-455468250 - -(char) -174, -455337180 + -(char) -19789, (int) 97715256357925L).equals(match)
                      ? (Function) field(-602111916121852390L, 97715256357925L, null)
                      : (Function) call(-602163459658256588L, 97715256357925L, null, b2.a(match));
    // The parent entry is narrowed by entryGetter first, and the chosen getter then reads from
    // that result.
    Function entryGetter = (Function) field(-601918236125415382L, 97715256357925L, null);
    Map<String, JsonElement> entry = findEntry(parent);
    return (String) getter.apply((Map) entryGetter.apply(entry));
  }

  /**
   * @return the entry whose name matches, or an empty map
   */
  @NotNull
  private Map<String, JsonElement> findEntry(String name) {
    // Entries are scanned in the order the iterable gives them, and the first one whose name value
    // equals name wins, so a later duplicate is never returned. name must be non-null, since
    // equals is called on it.
    Iterable<Map<String, JsonElement>> elements =
      (Iterable<Map<String, JsonElement>>) ((Function) field(4053787592546589489L, 82735533013823L, null)).apply(json);
    for (Map<String, JsonElement> element : elements) {
      if (name.equals(((Function) field(4053697061690764024L, 82735533013823L, null)).apply(element))) {
        return element;
      }
    }
    // An empty map instead of null lets callers apply getters without a null check; isExpired uses
    // emptiness to detect a missing entry.
    return Collections.emptyMap();
  }


  /**
   * Returns desc's bytes as UTF-8 text only when the check call on link's bytes returns true. That
   * call runs on a Verifier set up from the key taken from token's certificate; any other outcome
   * throws.
   */
  private static String decrypt(String desc, String link, String token, boolean allowSelfSigned) throws Exception {
    Verifier verifier = new Verifier();
    // allowSelfSigned picks one of two builder fields, both read through field by id.
    CertificatePathBuilder builder = allowSelfSigned
                                     ? (CertificatePathBuilder) field(5804585836327901206L, 59586379666423L, null)
                                     : (CertificatePathBuilder) field(5804655108304745613L, 59586379666423L, null);
    // The same conversion call id turns token, desc and link from text into bytes.
    byte[] certificate = (byte[]) call(5804758076793268991L, 59586379666423L, null, b2.a(token));
    // The certificate bytes, an empty set and false go to the builder. The resulting path yields a
    // chain, the chain yields the key passed to verifier, and this must happen before any data is
    // fed in.
    CertificatePath path = (CertificatePath) call(5951636858867119994L, 59586379666423L, builder, b2.a(certificate, Collections.emptySet(), false));
    Object chain = call(5951679628740898129L, 59586379666423L, path, b2.d());
    Object publicKey = call(5808746781923031731L, 59586379666423L, chain, b2.d());
    call(5804833748207726426L, 59586379666423L, verifier, b2.a(publicKey));

    byte[] shortLink = (byte[]) call(5804758076793268991L, 59586379666423L, null, b2.a(desc));
    try {
      // The whole byte array is fed, from offset 0 for its full length, before the check call on
      // the link bytes.
      call(5804350121908571935L, 59586379666423L, verifier, b2.a(shortLink, 0, shortLink.length));
      byte[] signature = (byte[]) call(5804758076793268991L, 59586379666423L, null, b2.a(link));
      // An explicit UTF-8 charset keeps the result independent of the platform default.
      if ((Boolean) call(5804379799639492212L, 59586379666423L, verifier, b2.a(signature))) return new String(shortLink, StandardCharsets.UTF_8);
    } catch (Exception e) {
      // A failure while feeding or checking propagates as the same exception.
      throw unwrap(e);
    }
    // Reached when the check returns false, so a well-formed link that does not match still fails
    // with CertificateBuildException.
    throw new CertificateBuildException(unwrap2(1996589310 + 13485, 1996589310 + 1190, (int) 59586379666423L));
  }

  /**
   * Accepts only unquoted JSON values, so "42" written as a quoted string gives null. Decimals,
   * exponents and values beyond int range make parseInt throw and also give null.
   */
  private static Function<Map<String, JsonElement>, Integer> intGetter(String name) {
    return keyGetter(name, el -> {
      if (!(el instanceof JsonPrimitive)) return null;
      if (((JsonPrimitive) el).isString()) return null;
      try {
        return Integer.parseInt(((JsonPrimitive) el).getContent());
      } catch (NumberFormatException e) {
        return null;
      }
    });
  }

  /**
   * Only quoted JSON strings pass; numbers and booleans give null instead of their text.
   */
  private static Function<Map<String, JsonElement>, String> stringGetter(String name) {
    return keyGetter(name, el -> {
      if (!(el instanceof JsonPrimitive)) return null;
      if (!((JsonPrimitive) el).isString()) return null;
      return ((JsonPrimitive) el).getContent();
    });
  }

  /**
   * Quoted values are rejected, so a quoted "true" gives null; an unquoted number or null literal
   * is not rejected and parses to false.
   */
  private static Function<Map<String, JsonElement>, Boolean> booleanGetter(String name) {
    return keyGetter(name, el -> {
      if (!(el instanceof JsonPrimitive)) return null;
      if (((JsonPrimitive) el).isString()) return null;
      return Boolean.parseBoolean(((JsonPrimitive) el).getContent());
    });
  }

  /**
   * Requires a quoted string, then defers to parseDate, so a value that is not a string and a
   * badly formed date both give null.
   */
  private static Function<Map<String, JsonElement>, LocalDate> dateGetter(String name) {
    return keyGetter(name, el -> {
      if (!(el instanceof JsonPrimitive)) return null;
      if (!((JsonPrimitive) el).isString()) return null;
      return parseDate(((JsonPrimitive) el).getContent());
    });
  }

  /**
   * Parses the ISO yyyy-MM-dd form that LocalDate.parse expects; text that fails, including an
   * impossible day of the month, returns null instead of throwing. value must not be null.
   */
  @Nullable
  public static LocalDate parseDate(@NotNull String value) {
    try {
      return LocalDate.parse(value);
    }
    catch (DateTimeParseException e) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> entriesGetter(String name)  {
    return keyGetter(name, el -> {
      if (!(el instanceof JsonArray)) return Collections.emptyList();

      // Array elements are first mapped to a JsonObject or null by a call, and a second call then
      // filters with Objects::nonNull, which drops every element that is not an object.
      Object mapped = call(2148349028290585782L, 103355911052975L, null, b2.a(((JsonArray) el),
        (Function<JsonElement, JsonObject>) el2 -> {
          if (!(el2 instanceof JsonObject)) return null;
          return (JsonObject) el2;
        }));
      return (Iterable<Map<String, JsonElement>>) call(2148243024043917471L, 103355911052975L, null,
                                                        b2.a(mapped, (Predicate<Map>) Objects::nonNull));
    });
  }

  /**
   * map.get gives null for a missing key, and each converter here starts with an instanceof test
   * that is false for null, so a missing key gives the converter's default instead of throwing.
   */
  private static <T> Function<Map<String, JsonElement>, T> keyGetter(String name, Function<JsonElement, T> getter) {
    return map -> getter.apply(map.get(name));
  }


  /**
   * Returns the exception unchanged, so decrypt rethrows exactly what it caught.
   */
  private static Exception unwrap(Exception e) {
    return e;
  }

  /**
   * Decodes table entry entryIndex on first use and caches it; key1 and salt choose the entry, and
   * key2 and salt seed the decoding. The index is masked to 16 bits but both arrays hold 24 slots,
   * so callers must pass values that map into 0 to 23.
   */
  private static String unwrap2(int key1, int key2, int salt) {
    int entryIndex = (key1 ^ salt ^ 0xffffee59) & 0xffff;
    if (decodedCache[entryIndex] == null) {
      char[] buf = decodedStrings[entryIndex].toCharArray();
      int b1;
      // The low byte of the entry's first char picks b1 from a fixed table of 256 values; the loop
      // below then decodes that char along with the rest.
      switch (buf[0] & 255) {
        case 0:
          b1 = 162;
          break;
        case 1:
          b1 = 161;
          break;
        case 2:
          b1 = 93;
          break;
        case 3:
          b1 = 172;
          break;
        case 4:
          b1 = 45;
          break;
        case 5:
          b1 = 222;
          break;
        case 6:
          b1 = 49;
          break;
        case 7:
          b1 = 62;
          break;
        case 8:
          b1 = 83;
          break;
        case 9:
          b1 = 128;
          break;
        case 10:
          b1 = 181;
          break;
        case 11:
          b1 = 126;
          break;
        case 12:
          b1 = 224;
          break;
        case 13:
          b1 = 72;
          break;
        case 14:
          b1 = 117;
          break;
        case 15:
          b1 = 251;
          break;
        case 16:
          b1 = 97;
          break;
        case 17:
          b1 = 205;
          break;
        case 18:
          b1 = 214;
          break;
        case 19:
          b1 = 238;
          break;
        case 20:
          b1 = 211;
          break;
        case 21:
          b1 = 212;
          break;
        case 22:
          b1 = 107;
          break;
        case 23:
          b1 = 145;
          break;
        case 24:
          b1 = 68;
          break;
        case 25:
          b1 = 64;
          break;
        case 26:
          b1 = 43;
          break;
        case 27:
          b1 = 51;
          break;
        case 28:
          b1 = 25;
          break;
        case 29:
          b1 = 135;
          break;
        case 30:
          b1 = 52;
          break;
        case 31:
          b1 = 81;
          break;
        case 32:
          b1 = 70;
          break;
        case 33:
          b1 = 88;
          break;
        case 34:
          b1 = 31;
          break;
        case 35:
          b1 = 154;
          break;
        case 36:
          b1 = 150;
          break;
        case 37:
          b1 = 198;
          break;
        case 38:
          b1 = 156;
          break;
        case 39:
          b1 = 143;
          break;
        case 40:
          b1 = 134;
          break;
        case 41:
          b1 = 75;
          break;
        case 42:
          b1 = 173;
          break;
        case 43:
          b1 = 95;
          break;
        case 44:
          b1 = 6;
          break;
        case 45:
          b1 = 210;
          break;
        case 46:
          b1 = 232;
          break;
        case 47:
          b1 = 158;
          break;
        case 48:
          b1 = 16;
          break;
        case 49:
          b1 = 185;
          break;
        case 50:
          b1 = 127;
          break;
        case 51:
          b1 = 111;
          break;
        case 52:
          b1 = 73;
          break;
        case 53:
          b1 = 141;
          break;
        case 54:
          b1 = 194;
          break;
        case 55:
          b1 = 250;
          break;
        case 56:
          b1 = 242;
          break;
        case 57:
          b1 = 87;
          break;
        case 58:
          b1 = 163;
          break;
        case 59:
          b1 = 246;
          break;
        case 60:
          b1 = 201;
          break;
        case 61:
          b1 = 74;
          break;
        case 62:
          b1 = 169;
          break;
        case 63:
          b1 = 219;
          break;
        case 64:
          b1 = 114;
          break;
        case 65:
          b1 = 213;
          break;
        case 66:
          b1 = 36;
          break;
        case 67:
          b1 = 122;
          break;
        case 68:
          b1 = 240;
          break;
        case 69:
          b1 = 223;
          break;
        case 70:
          b1 = 108;
          break;
        case 71:
          b1 = 125;
          break;
        case 72:
          b1 = 121;
          break;
        case 73:
          b1 = 84;
          break;
        case 74:
          b1 = 46;
          break;
        case 75:
          b1 = 190;
          break;
        case 76:
          b1 = 155;
          break;
        case 77:
          b1 = 254;
          break;
        case 78:
          b1 = 139;
          break;
        case 79:
          b1 = 130;
          break;
        case 80:
          b1 = 247;
          break;
        case 81:
          b1 = 208;
          break;
        case 82:
          b1 = 244;
          break;
        case 83:
          b1 = 2;
          break;
        case 84:
          b1 = 65;
          break;
        case 85:
          b1 = 18;
          break;
        case 86:
          b1 = 109;
          break;
        case 87:
          b1 = 38;
          break;
        case 88:
          b1 = 120;
          break;
        case 89:
          b1 = 171;
          break;
        case 90:
          b1 = 63;
          break;
        case 91:
          b1 = 157;
          break;
        case 92:
          b1 = 132;
          break;
        case 93:
          b1 = 178;
          break;
        case 94:
          b1 = 159;
          break;
        case 95:
          b1 = 255;
          break;
        case 96:
          b1 = 138;
          break;
        case 97:
          b1 = 44;
          break;
        case 98:
          b1 = 34;
          break;
        case 99:
          b1 = 59;
          break;
        case 100:
          b1 = 124;
          break;
        case 101:
          b1 = 129;
          break;
        case 102:
          b1 = 147;
          break;
        case 103:
          b1 = 105;
          break;
        case 104:
          b1 = 28;
          break;
        case 105:
          b1 = 179;
          break;
        case 106:
          b1 = 215;
          break;
        case 107:
          b1 = 236;
          break;
        case 108:
          b1 = 167;
          break;
        case 109:
          b1 = 176;
          break;
        case 110:
          b1 = 50;
          break;
        case 111:
          b1 = 13;
          break;
        case 112:
          b1 = 233;
          break;
        case 113:
          b1 = 174;
          break;
        case 114:
          b1 = 7;
          break;
        case 115:
          b1 = 184;
          break;
        case 116:
          b1 = 14;
          break;
        case 117:
          b1 = 37;
          break;
        case 118:
          b1 = 136;
          break;
        case 119:
          b1 = 203;
          break;
        case 120:
          b1 = 200;
          break;
        case 121:
          b1 = 22;
          break;
        case 122:
          b1 = 160;
          break;
        case 123:
          b1 = 40;
          break;
        case 124:
          b1 = 80;
          break;
        case 125:
          b1 = 118;
          break;
        case 126:
          b1 = 41;
          break;
        case 127:
          b1 = 3;
          break;
        case 128:
          b1 = 100;
          break;
        case 129:
          b1 = 193;
          break;
        case 130:
          b1 = 245;
          break;
        case 131:
          b1 = 133;
          break;
        case 132:
          b1 = 137;
          break;
        case 133:
          b1 = 221;
          break;
        case 134:
          b1 = 42;
          break;
        case 135:
          b1 = 231;
          break;
        case 136:
          b1 = 227;
          break;
        case 137:
          b1 = 196;
          break;
        case 138:
          b1 = 104;
          break;
        case 139:
          b1 = 53;
          break;
        case 140:
          b1 = 76;
          break;
        case 141:
          b1 = 17;
          break;
        case 142:
          b1 = 110;
          break;
        case 143:
          b1 = 55;
          break;
        case 144:
          b1 = 152;
          break;
        case 145:
          b1 = 235;
          break;
        case 146:
          b1 = 153;
          break;
        case 147:
          b1 = 182;
          break;
        case 148:
          b1 = 58;
          break;
        case 149:
          b1 = 202;
          break;
        case 150:
          b1 = 47;
          break;
        case 151:
          b1 = 204;
          break;
        case 152:
          b1 = 78;
          break;
        case 153:
          b1 = 229;
          break;
        case 154:
          b1 = 61;
          break;
        case 155:
          b1 = 9;
          break;
        case 156:
          b1 = 207;
          break;
        case 157:
          b1 = 209;
          break;
        case 158:
          b1 = 140;
          break;
        case 159:
          b1 = 164;
          break;
        case 160:
          b1 = 187;
          break;
        case 161:
          b1 = 225;
          break;
        case 162:
          b1 = 91;
          break;
        case 163:
          b1 = 239;
          break;
        case 164:
          b1 = 15;
          break;
        case 165:
          b1 = 243;
          break;
        case 166:
          b1 = 192;
          break;
        case 167:
          b1 = 23;
          break;
        case 168:
          b1 = 27;
          break;
        case 169:
          b1 = 82;
          break;
        case 170:
          b1 = 0;
          break;
        case 171:
          b1 = 119;
          break;
        case 172:
          b1 = 115;
          break;
        case 173:
          b1 = 217;
          break;
        case 174:
          b1 = 69;
          break;
        case 175:
          b1 = 165;
          break;
        case 176:
          b1 = 1;
          break;
        case 177:
          b1 = 86;
          break;
        case 178:
          b1 = 252;
          break;
        case 179:
          b1 = 151;
          break;
        case 180:
          b1 = 131;
          break;
        case 181:
          b1 = 197;
          break;
        case 182:
          b1 = 218;
          break;
        case 183:
          b1 = 237;
          break;
        case 184:
          b1 = 168;
          break;
        case 185:
          b1 = 183;
          break;
        case 186:
          b1 = 60;
          break;
        case 187:
          b1 = 12;
          break;
        case 188:
          b1 = 90;
          break;
        case 189:
          b1 = 26;
          break;
        case 190:
          b1 = 48;
          break;
        case 191:
          b1 = 19;
          break;
        case 192:
          b1 = 101;
          break;
        case 193:
          b1 = 116;
          break;
        case 194:
          b1 = 32;
          break;
        case 195:
          b1 = 77;
          break;
        case 196:
          b1 = 79;
          break;
        case 197:
          b1 = 92;
          break;
        case 198:
          b1 = 170;
          break;
        case 199:
          b1 = 142;
          break;
        case 200:
          b1 = 99;
          break;
        case 201:
          b1 = 148;
          break;
        case 202:
          b1 = 57;
          break;
        case 203:
          b1 = 175;
          break;
        case 204:
          b1 = 11;
          break;
        case 205:
          b1 = 67;
          break;
        case 206:
          b1 = 24;
          break;
        case 207:
          b1 = 85;
          break;
        case 208:
          b1 = 191;
          break;
        case 209:
          b1 = 4;
          break;
        case 210:
          b1 = 177;
          break;
        case 211:
          b1 = 230;
          break;
        case 212:
          b1 = 188;
          break;
        case 213:
          b1 = 39;
          break;
        case 214:
          b1 = 253;
          break;
        case 215:
          b1 = 71;
          break;
        case 216:
          b1 = 206;
          break;
        case 217:
          b1 = 249;
          break;
        case 218:
          b1 = 220;
          break;
        case 219:
          b1 = 56;
          break;
        case 220:
          b1 = 241;
          break;
        case 221:
          b1 = 21;
          break;
        case 222:
          b1 = 20;
          break;
        case 223:
          b1 = 234;
          break;
        case 224:
          b1 = 146;
          break;
        case 225:
          b1 = 10;
          break;
        case 226:
          b1 = 66;
          break;
        case 227:
          b1 = 94;
          break;
        case 228:
          b1 = 186;
          break;
        case 229:
          b1 = 5;
          break;
        case 230:
          b1 = 248;
          break;
        case 231:
          b1 = 106;
          break;
        case 232:
          b1 = 123;
          break;
        case 233:
          b1 = 8;
          break;
        case 234:
          b1 = 166;
          break;
        case 235:
          b1 = 89;
          break;
        case 236:
          b1 = 112;
          break;
        case 237:
          b1 = 33;
          break;
        case 238:
          b1 = 144;
          break;
        case 239:
          b1 = 226;
          break;
        case 240:
          b1 = 103;
          break;
        case 241:
          b1 = 29;
          break;
        case 242:
          b1 = 54;
          break;
        case 243:
          b1 = 149;
          break;
        case 244:
          b1 = 199;
          break;
        case 245:
          b1 = 96;
          break;
        case 246:
          b1 = 195;
          break;
        case 247:
          b1 = 98;
          break;
        case 248:
          b1 = 228;
          break;
        case 249:
          b1 = 35;
          break;
        case 250:
          b1 = 216;
          break;
        case 251:
          b1 = 102;
          break;
        case 252:
          b1 = 30;
          break;
        case 253:
          b1 = 180;
          break;
        case 254:
          b1 = 189;
          break;
        default:
          b1 = 113;
          break;
      }
      // b2 starts from the low byte of key2 ^ salt and b3 from its second byte, each reduced by b1
      // modulo 256. Example: a low byte of 10 with b1 of 30 gives 10 - 30 = -20, which is
      // corrected to 236.
      int mixed = key2 ^ salt;
      int b2 = (mixed & 255) - b1;
      if (b2 < 0) b2 = b2 + 256;
      int b3 = ((mixed & 0xffff) >>> 8) - b1;
      if (b3 < 0) b3 = b3 + 256;
      // Even positions use b2 and odd positions use b3. After each XOR the key is rotated left by
      // five within 8 bits and mixed with the char just decoded, so each char depends on all
      // earlier chars of the same parity, and an entry must be decoded from its start.
      for (int i = 0; i < buf.length; i++) {
        switch (i % 2) {
          case 0:
            buf[i] ^= b2;
            b2 = (((b2 << 5) | (b2 >>> 3)) ^ buf[i]) & 255;
            break;
          default:
            buf[i] ^= b3;
            b3 = (((b3 << 5) | (b3 >>> 3)) ^ buf[i]) & 255;
            break;
        }
      }
      // Caching means the table lookup and key mixing run once per entry; a later call whose key1
      // and salt map to the same index returns this string whatever key2 it passes.
      decodedCache[entryIndex] = new String(buf).intern();
    }
    return decodedCache[entryIndex];
  }

  /**
   * Reads the field registered under the given id; any failure is rethrown unchanged.
   */
  private static Object field(long id, long key, Object owner) {
    try {
      // The object obtained for id and key is asked for its value on owner; every caller here
      // passes null as owner.
      return b2.c(id, key).get(owner);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Invokes the method registered under the given id; an exception thrown by the method itself is rethrown as is.
   */
  private static Object call(long id, long key, Object target, Object[] args) {
    try {
      Method method = b2.d(id, key);
      try {
        // The Method obtained for id and key is invoked on target with the given args; every
        // caller here passes null as target except the constructor and decrypt.
        return method.invoke(target, args);
      } catch (InvocationTargetException e) {
        // Rethrows the invoked method's own exception, so callers such as decrypt can catch it
        // directly instead of a wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // Lookup and access errors also leave here through sneakyThrow, without being declared.
      throw sneakyThrow(e);
    }
  }

  /**
   * The cast to T is unchecked and erased at run time, so any Throwable, checked or not, is thrown
   * without being declared. The RuntimeException return type only lets callers write throw
   * sneakyThrow(e), so the compiler sees that path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
