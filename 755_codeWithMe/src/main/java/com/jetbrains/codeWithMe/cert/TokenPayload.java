/*
 * Verifies a signed token and exposes typed fields read from its JSON payload. The constructor
 * splits the token into four parts and checks the signature over the second part, using a public
 * key taken from a certificate chain built from the fourth part. It parses the verified text as a
 * JSON object and requires the first part to equal getName(). Accessors read the payload through
 * static extractor functions built by mapField, each bound to a field name returned by decode.
 * Per-group lookups go through findEntry, which searches the items array. The static block must
 * fill the string tables before the extractor fields call decode, and Java runs static
 * initializers in textual order.
 */
package com.jetbrains.codeWithMe.cert;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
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
 * Parses and validates a signed token. Expiration date validation allows one extra day plus the grace count
 * after the end date.
 */
public class TokenPayload {
    /**
     * Passed as the split pattern in the constructor.
     */
    private static final String EMPTY = "";

    /**
     * encryptedStrings holds the 24 encoded entries built by the static block; decryptedStrings is
     * a per-slot cache that decode fills on first use.
     */
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // decrypt the constant string table
    static {
        // The data string is walked in segments. The first segment is 21 chars long, and each
        // later length is read from the char that follows the previous segment. Each char is XORed
        // with xorKey combined with one of seven masks picked by its position mod 7. After the
        // first data string runs out, the loop switches once to a second string with segment
        // length 11 and key 105.
        String[] table = new String[24];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 21;
        int xorKey = 36;
        boolean secondPart = false;
        // Starts at -1 because the loop increments before use, so the first substring begins at 0;
        // later the increment steps past the length char that sits between segments.
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 49; break;
                    case 1: mask = 56; break;
                    case 2: mask = 18; break;
                    case 3: mask = 7; break;
                    case 4: mask = 40; break;
                    case 5: mask = 113; break;
                    default: mask = 10; break;
                }
                // Worked example for the first part: at j = 8, j % 7 is 1, so the mask is 56 and
                // the char is XORed with 36 ^ 56 = 28.
                chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                j++;
            } while (j < chars.length);
            // Entries are stored in table order, so their index is the slot that decode later
            // computes.
            table[index++] = new String(chars).intern();
            // Advances to the char after this segment; if it is still inside the data, that char
            // becomes the next segment's length.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // The secondPart flag limits the walk to exactly two data strings.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = 11;
            position = -1;
            xorKey = 105;
            secondPart = true;
        }
        // decryptedStrings has the same 24 slots, all null until decode fills them.
        encryptedStrings = table;
        decryptedStrings = new String[24];
    }

    /**
     * Both builders are created once and shared by all instances; decrypt picks one according to
     * useFallbackKey.
     */
    private static final CertificateChainBuilder primarySource = CertificateChainBuilder.createPrimary();
    private static final CertificateChainBuilder fallbackSource = CertificateChainBuilder.createFallback();

    /**
     * Each getter takes a JSON object map and returns one typed field, or null or empty when it is
     * missing or has the wrong type. The field names come from decode, so these lines depend on
     * the static block above having already run.
     */
    private static final Function<Map<String, JsonElement>, String> urlGetter = stringExtractor(decode(1619500920-9655,1619500920-29681,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> titleGetter = stringExtractor(decode(1619500920-9656,1619500920-18183,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> subjectGetter = stringExtractor(decode(1619500920-9641,-1619500920- -(char)-28240,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> emailGetter = stringExtractor(decode(1619500920-9642,1619500920-(char)-27393,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> bodyGetter = stringExtractor(decode(1619500920-9643,1619500920-24117,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, Boolean> activeGetter = booleanExtractor(decode(1619500920-9644,-1619500920- -(char)-30186,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> nameGetter = stringExtractor(decode(1619500920-9645,1619500920-25105,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> tokenGetter = stringExtractor(decode(1619500920-9646,1619500920-9890,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, Integer> countGetter = intExtractor(decode(1619500920-9647,1619500920-11037,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, Boolean> flagGetter = booleanExtractor(decode(1619500920-9648,-1619500920- -22518,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemsGetter = listExtractor(decode(1619500920-9633,-1619500920- -(char)-25447,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> keyGetter = stringExtractor(decode(1619500920-9634,-1619500920- -(char)-32190,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, LocalDate> expiryGetter = dateExtractor(decode(1619500920-9635,-1619500920- -30735,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, LocalDate> dateGetter = dateExtractor(decode(1619500920-9636,-1619500920- -16692,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, Boolean> enabledGetter = booleanExtractor(decode(1619500920-9637,1619500920-25741,(int)68610483087574L));
    /**
     * Returns the nested object, or an empty map when the field is absent or not an object, so a
     * further extractor can be applied to the result without a null check.
     */
    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> objectGetter = mapField(decode(1619500920-9638,-1619500920- -22679,(int)68610483087574L),(Function<JsonElement, Map<String, JsonElement>>)(c0)-> {
        return ((c0 instanceof JsonObject)?(JsonObject)c0:Collections.emptyMap());
    });
    private static final Function<Map<String, JsonElement>, String> valueGetter = stringExtractor(decode(1619500920-9653,1619500920-25526,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> typeGetter = stringExtractor(decode(1619500920-9639,-1619500920- -8353,(int)68610483087574L));
    private static final Function<Map<String, JsonElement>, String> idGetter = stringExtractor(decode(1619500920-9640,1619500920-27262,(int)68610483087574L));

    private final String token;
    /**
     * The verified JSON object; every accessor reads from it, and it never changes after
     * construction.
     */
    private final Map<String, JsonElement> payload;

    /**
     * Same as the two-argument form with the primary certificate source.
     */
    public TokenPayload(String token) throws Exception {
        this(token, false);
    }

    public TokenPayload(String token, boolean useFallbackKey) throws Exception {
        this.token = token;
        // Exactly four parts are required: parts[0] is compared with the payload, parts[1] holds
        // the signed data, parts[2] the signature and parts[3] the certificate, all but the first
        // in Base64.
        String[] parts = token.split(EMPTY);
        if (parts.length != 4) throw new ChainException(decode(837537300+27492,837537300+(char)-29141,(int)53076368271465L));

        // decrypt throws unless the signature verifies, so the JSON parser only ever sees verified
        // text.
        JsonElement envelope = Json.Default.parseToJsonElement(decrypt(parts[1], parts[2], parts[3], useFallbackKey));
        if (!(envelope instanceof JsonObject)) throw new ChainException(decode(837537300+27493,837537300+(char)-28271,(int)53076368271465L));

        // Must be assigned before the check below, because getName reads payload.
        this.payload = (JsonObject)envelope;

        // Ties the unsigned first part to the signed content: a token whose prefix differs from
        // the signed name field is rejected.
        if (!parts[0].equals(getName())) throw new ChainException(decode(837537300+27494,-837537300+ -(char)-22620,(int)53076368271465L));
    }

    /**
     * Returns the parsed token only when it verifies and at least one of its item codes appears in
     * tokens. For example, items ["A","B"] and tokens ["B"] return the payload; tokens ["C"]
     * return null. A null token or an empty tokens collection returns null, and any exception from
     * parsing or verifying is turned into null instead of propagating.
     */
    public static TokenPayload findMatching(String token, Iterable<String> tokens) {
        try {
            if (token == null) return null;

            // Collecting into a set removes duplicates and makes each membership test in the loop
            // below constant-time.
            HashSet<String> tokenSet = new HashSet<>();
            for (String t : tokens) {
                tokenSet.add(t);
            }
            if (tokenSet.isEmpty()) return null;

            TokenPayload payload = new TokenPayload(token);

            for (String t : payload.getItems()) {
                if (tokenSet.contains(t)) return payload;
            }

        } catch (Exception e) {
            return null;
        }

        return null;
    }

    // token attributes

    public String getToken() {
        return token;
    }

    @Nullable
    public String getName() {
        // Reads the field bound to urlGetter; the constructor compares this value with the token's
        // first part.
        return urlGetter.apply(payload);
    }

    @Nullable
    public String getEmail() {
        return titleGetter.apply(payload);
    }

    @Nullable
    public String getBody() {
        return subjectGetter.apply(payload);
    }

    @Nullable
    public String getKey() {
        return emailGetter.apply(payload);
    }

    @Nullable
    public String getType() {
        return bodyGetter.apply(payload);
    }

    public boolean isActive() {
        // True only when the field is a non-string JSON primitive that parses as true; a missing
        // field gives false.
        return Boolean.TRUE.equals(activeGetter.apply(payload));
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(flagGetter.apply(payload));
    }

    // product attributes

    @Nullable
    public String getId() {
        return nameGetter.apply(payload);
    }

    @Nullable
    public String getSubject() {
        return tokenGetter.apply(payload);
    }

    public int getCount() {
        // Null when the field is absent, string-typed or not an integer; isExpired uses the
        // resulting 0 as no grace days.
        Integer count = countGetter.apply(payload);
        // token count maybe absent
        return count == null ? 0 : count;
    }

    @NotNull
    public Iterable<String> getItems() {
        // Builds a new list on each call with the key field of every object in the items array, in
        // array order; objects without a string key are skipped.
        List<String> items = new ArrayList<>();
        for (Map<String, JsonElement> item : itemsGetter.apply(payload)) {
            String code = keyGetter.apply(item);
            if (code != null) items.add(code);
        }
        return items;
    }

    @Nullable
    public LocalDate getExpiry(String group) {
        // findEntry returns an empty map for an unknown group, so the result is then null.
        return expiryGetter.apply(findEntry(group));
    }

    @Nullable
    public LocalDate getDate(String group) {
        return dateGetter.apply(findEntry(group));
    }

    public boolean isFlagSet(String group) {
        // False when the group is missing or the field is not a boolean true.
        return Boolean.TRUE.equals(enabledGetter.apply(findEntry(group)));
    }

    public boolean isExpired(String group) {
        // group is not active - denied
        Map<String, JsonElement> groupData = findEntry(group);
        // An unknown group counts as expired.
        if (groupData.isEmpty()) return true;

        // no expiry date - then not expired
        LocalDate expiry = expiryGetter.apply(groupData);
        if (expiry == null) return false;

        // LocalDate.now() uses the system default time zone, so the day boundary follows the host
        // clock.
        final LocalDate now = LocalDate.now();
        boolean expired = expiry.isBefore(now);
        if (expired) {
            // allow one extra day plus the grace count
            expired = expiry.plusDays(1 + getCount()).isBefore(now);
        }

        return expired;
    }

    public int getIntValue(String key) {
        try {
            // Reads a string from the group's nested object through resolve and parses it. For
            // example "12" gives 12, while a missing value or "x" gives -1.
            String value = resolve(key, decode(2128445730-(char)-19729,-2128445730- -(char)-15535,(int)94534396763937L));
            return value == null ? -1 : Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            return -1;
        }
    }

    @Nullable
    public Boolean getBooleanValue(String group) {
        Map<String, JsonElement> groupData = findEntry(group);
        // objectGetter yields an empty map when the group or nested object is missing, so
        // valueGetter then returns null.
        Map<String,JsonElement> entry = objectGetter.apply(groupData);

        String value = valueGetter.apply(entry);
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other string
        // gives false, and a missing value gives null.
        return value == null ? null : Boolean.parseBoolean(value);
    }

    @Nullable
    public String getText(String group) {
        Map<String, JsonElement> groupData = findEntry(group);
        // Same nested lookup as getBooleanValue, returning the string under typeGetter's field.
        Map<String, JsonElement> entry = objectGetter.apply(groupData);
        return typeGetter.apply(entry);
    }

    @Nullable
    public String resolve(String entryKey, String antiPattern) {
        // When antiPattern equals the decoded constant, the prebuilt idGetter is reused; otherwise
        // a new string extractor is built for that field name on every call. Either way it reads
        // from the nested object of the group named entryKey.
        Function<Map<String, JsonElement>, String> transformer = decode(1773639240+(char)-2428,1773770310-(char)-14471,(int)85081528409561L).equals(antiPattern) ? idGetter : stringExtractor(antiPattern);
        return transformer.apply(objectGetter.apply(findEntry(entryKey)));
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String key) {
        // Linear scan that returns the first item whose key matches, so with duplicate keys the
        // earliest wins. A null key throws from key.equals.
        for (Map<String, JsonElement> item : itemsGetter.apply(payload)) {
            if (key.equals(keyGetter.apply(item))) return item;
        }

        // An empty map rather than null, so callers can apply extractors directly.
        return Collections.emptyMap();
    }

    // support functions

    private static String decrypt(String key, String iv, String encryptedKey, boolean useFallbackKey) throws Exception {
        // The key argument carries the signed data, iv carries the signature and encryptedKey
        // carries the certificate bytes, all Base64. Malformed Base64 throws
        // IllegalArgumentException, which findMatching turns into null.
        SignatureVerifier verifier = new SignatureVerifier();

        CertificateChainBuilder publicKeySource = useFallbackKey ? fallbackSource : primarySource;
        // Builds the chain from the decoded certificate with an empty set and false, then uses the
        // resulting certificate's public key for verification.
        ChainResult result = publicKeySource.build(Base64.getDecoder().decode(encryptedKey), Collections.emptySet(), false);
        verifier.initVerify(result.getCertificate().getPublicKey());

        byte[] data = Base64.getDecoder().decode(key);
        verifier.update(data, 0, data.length);

        boolean validated = verifier.verify(Base64.getDecoder().decode(iv));

        // Returns the data as UTF-8 text only after the signature matches; otherwise the
        // ChainException below is thrown.
        if (validated) return new String(data, StandardCharsets.UTF_8);
        throw new ChainException(decode(-845925780-18879,845925780+13844,(int)43839577160121L));
    }

    private static Function<Map<String, JsonElement>, Integer> intExtractor(String key) {
        // Accepts only non-string primitives that parse as an int: 3 gives 3, while "3", 3.5 and
        // true give null. A JSON null has content "null" and also gives null.
        return mapField(key,(Function<JsonElement, Integer>)(c0)-> {
            if (!(c0 instanceof JsonPrimitive)) return null;
            JsonPrimitive primitive = (JsonPrimitive)c0;
            if (primitive.isString()) return null;

            try {
                return Integer.parseInt(primitive.getContent());
            }
            catch (NumberFormatException ignored) {
                return null;
            }
        });
    }

    private static Function<Map<String, JsonElement>, String> stringExtractor(String key) {
        // Only string-typed primitives pass; numbers, booleans and objects give null.
        return mapField(key,(Function<JsonElement, String>)(c0)-> {
            if (!(c0 instanceof JsonPrimitive)) return null;
            JsonPrimitive primitive = (JsonPrimitive)c0;
            if (!primitive.isString()) return null;

            return primitive.getContent();
        });
    }

    private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String key) {
        // Only non-string primitives pass: true gives TRUE, and any other content, including
        // numbers and a JSON null, gives FALSE, while the string "true" gives null.
        return mapField(key,(Function<JsonElement, Boolean>)(c0)-> {
            if (!(c0 instanceof JsonPrimitive)) return null;
            JsonPrimitive primitive = (JsonPrimitive)c0;
            if (primitive.isString()) return null;

            return Boolean.parseBoolean(primitive.getContent());
        });
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String key) {
        // Only strings pass, and they must parse as an ISO date such as year-month-day with
        // two-digit month and day; anything else gives null.
        return mapField(key,(Function<JsonElement, LocalDate>)(c0)-> {
            if (!(c0 instanceof JsonPrimitive)) return null;
            JsonPrimitive primitive = (JsonPrimitive)c0;
            if (!primitive.isString()) return null;

            return parseDate(primitive.getContent());
        });
    }

    @Nullable
    public static LocalDate parseDate(@NotNull String token) {
        try {
            // LocalDate.parse uses the ISO local date format and throws DateTimeParseException on
            // a mismatch, which is turned into null here.
            return LocalDate.parse(token);
        } catch (DateTimeParseException ignored) {
            return null;
        }
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listExtractor(String key) {
        // A missing or non-array field gives an empty list, and non-object elements are dropped,
        // so callers can iterate without null checks.
        return mapField(key,(Function<JsonElement, Iterable<Map<String, JsonElement>>>)(c0)-> {
            if (!(c0 instanceof JsonArray)) return Collections.emptyList();
            List<Map<String, JsonElement>> objects = new ArrayList<>();
            for (JsonElement c0i : (JsonArray)c0) {
                if (c0i instanceof JsonObject) objects.add((JsonObject)c0i);
            }
            return objects;
        });
    }

    private static <T> Function<Map<String, JsonElement>, T> mapField(String key, Function<JsonElement, T> map) {
        // Map.get returns null for an absent key; each element mapper handles that through its
        // instanceof check, so no extractor throws on a missing field.
        return (c0)-> {
            return (T)map.apply((JsonElement)c0.get(key));
        };
    }

    private static String decode(int index, int seed, int key) {
        // The slot must fall in 0..23, the size of the tables; any other value throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffff9111) & 0xffff;
        // Each slot is decoded once and then served from the cache, so the first seed used for a
        // slot fixes its cached text.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char selects a shift from a fixed table with 256
            // outcomes.
            switch (chars[0] & 0xff) {
                case 0: shift = 166; break;
                case 1: shift = 102; break;
                case 2: shift = 127; break;
                case 3: shift = 0; break;
                case 4: shift = 125; break;
                case 5: shift = 195; break;
                case 6: shift = 110; break;
                case 7: shift = 235; break;
                case 8: shift = 148; break;
                case 9: shift = 62; break;
                case 10: shift = 158; break;
                case 11: shift = 114; break;
                case 12: shift = 69; break;
                case 13: shift = 174; break;
                case 14: shift = 107; break;
                case 15: shift = 220; break;
                case 16: shift = 169; break;
                case 17: shift = 23; break;
                case 18: shift = 164; break;
                case 19: shift = 134; break;
                case 20: shift = 121; break;
                case 21: shift = 216; break;
                case 22: shift = 150; break;
                case 23: shift = 89; break;
                case 24: shift = 26; break;
                case 25: shift = 142; break;
                case 26: shift = 218; break;
                case 27: shift = 185; break;
                case 28: shift = 24; break;
                case 29: shift = 198; break;
                case 30: shift = 71; break;
                case 31: shift = 159; break;
                case 32: shift = 207; break;
                case 33: shift = 143; break;
                case 34: shift = 53; break;
                case 35: shift = 200; break;
                case 36: shift = 172; break;
                case 37: shift = 67; break;
                case 38: shift = 75; break;
                case 39: shift = 151; break;
                case 40: shift = 230; break;
                case 41: shift = 14; break;
                case 42: shift = 65; break;
                case 43: shift = 176; break;
                case 44: shift = 20; break;
                case 45: shift = 202; break;
                case 46: shift = 215; break;
                case 47: shift = 245; break;
                case 48: shift = 22; break;
                case 49: shift = 246; break;
                case 50: shift = 73; break;
                case 51: shift = 236; break;
                case 52: shift = 103; break;
                case 53: shift = 38; break;
                case 54: shift = 183; break;
                case 55: shift = 226; break;
                case 56: shift = 93; break;
                case 57: shift = 238; break;
                case 58: shift = 72; break;
                case 59: shift = 77; break;
                case 60: shift = 139; break;
                case 61: shift = 206; break;
                case 62: shift = 1; break;
                case 63: shift = 205; break;
                case 64: shift = 90; break;
                case 65: shift = 124; break;
                case 66: shift = 225; break;
                case 67: shift = 76; break;
                case 68: shift = 116; break;
                case 69: shift = 219; break;
                case 70: shift = 105; break;
                case 71: shift = 100; break;
                case 72: shift = 108; break;
                case 73: shift = 168; break;
                case 74: shift = 217; break;
                case 75: shift = 199; break;
                case 76: shift = 223; break;
                case 77: shift = 140; break;
                case 78: shift = 182; break;
                case 79: shift = 135; break;
                case 80: shift = 106; break;
                case 81: shift = 192; break;
                case 82: shift = 251; break;
                case 83: shift = 171; break;
                case 84: shift = 12; break;
                case 85: shift = 208; break;
                case 86: shift = 50; break;
                case 87: shift = 222; break;
                case 88: shift = 130; break;
                case 89: shift = 6; break;
                case 90: shift = 85; break;
                case 91: shift = 204; break;
                case 92: shift = 243; break;
                case 93: shift = 160; break;
                case 94: shift = 233; break;
                case 95: shift = 213; break;
                case 96: shift = 9; break;
                case 97: shift = 45; break;
                case 98: shift = 197; break;
                case 99: shift = 173; break;
                case 100: shift = 84; break;
                case 101: shift = 109; break;
                case 102: shift = 211; break;
                case 103: shift = 80; break;
                case 104: shift = 5; break;
                case 105: shift = 60; break;
                case 106: shift = 98; break;
                case 107: shift = 83; break;
                case 108: shift = 131; break;
                case 109: shift = 181; break;
                case 110: shift = 118; break;
                case 111: shift = 59; break;
                case 112: shift = 157; break;
                case 113: shift = 95; break;
                case 114: shift = 104; break;
                case 115: shift = 194; break;
                case 116: shift = 196; break;
                case 117: shift = 92; break;
                case 118: shift = 153; break;
                case 119: shift = 152; break;
                case 120: shift = 97; break;
                case 121: shift = 11; break;
                case 122: shift = 228; break;
                case 123: shift = 253; break;
                case 124: shift = 120; break;
                case 125: shift = 35; break;
                case 126: shift = 149; break;
                case 127: shift = 254; break;
                case 128: shift = 55; break;
                case 129: shift = 87; break;
                case 130: shift = 78; break;
                case 131: shift = 41; break;
                case 132: shift = 138; break;
                case 133: shift = 19; break;
                case 134: shift = 94; break;
                case 135: shift = 144; break;
                case 136: shift = 126; break;
                case 137: shift = 58; break;
                case 138: shift = 227; break;
                case 139: shift = 81; break;
                case 140: shift = 15; break;
                case 141: shift = 4; break;
                case 142: shift = 2; break;
                case 143: shift = 74; break;
                case 144: shift = 177; break;
                case 145: shift = 28; break;
                case 146: shift = 61; break;
                case 147: shift = 231; break;
                case 148: shift = 17; break;
                case 149: shift = 252; break;
                case 150: shift = 39; break;
                case 151: shift = 68; break;
                case 152: shift = 16; break;
                case 153: shift = 156; break;
                case 154: shift = 49; break;
                case 155: shift = 239; break;
                case 156: shift = 119; break;
                case 157: shift = 63; break;
                case 158: shift = 186; break;
                case 159: shift = 170; break;
                case 160: shift = 167; break;
                case 161: shift = 112; break;
                case 162: shift = 214; break;
                case 163: shift = 40; break;
                case 164: shift = 101; break;
                case 165: shift = 96; break;
                case 166: shift = 10; break;
                case 167: shift = 88; break;
                case 168: shift = 232; break;
                case 169: shift = 79; break;
                case 170: shift = 145; break;
                case 171: shift = 47; break;
                case 172: shift = 147; break;
                case 173: shift = 189; break;
                case 174: shift = 132; break;
                case 175: shift = 161; break;
                case 176: shift = 13; break;
                case 177: shift = 250; break;
                case 178: shift = 115; break;
                case 179: shift = 122; break;
                case 180: shift = 64; break;
                case 181: shift = 30; break;
                case 182: shift = 129; break;
                case 183: shift = 175; break;
                case 184: shift = 117; break;
                case 185: shift = 70; break;
                case 186: shift = 203; break;
                case 187: shift = 241; break;
                case 188: shift = 31; break;
                case 189: shift = 212; break;
                case 190: shift = 86; break;
                case 191: shift = 133; break;
                case 192: shift = 165; break;
                case 193: shift = 242; break;
                case 194: shift = 221; break;
                case 195: shift = 237; break;
                case 196: shift = 32; break;
                case 197: shift = 111; break;
                case 198: shift = 57; break;
                case 199: shift = 180; break;
                case 200: shift = 18; break;
                case 201: shift = 7; break;
                case 202: shift = 36; break;
                case 203: shift = 209; break;
                case 204: shift = 201; break;
                case 205: shift = 54; break;
                case 206: shift = 123; break;
                case 207: shift = 229; break;
                case 208: shift = 66; break;
                case 209: shift = 137; break;
                case 210: shift = 113; break;
                case 211: shift = 248; break;
                case 212: shift = 247; break;
                case 213: shift = 27; break;
                case 214: shift = 179; break;
                case 215: shift = 43; break;
                case 216: shift = 162; break;
                case 217: shift = 52; break;
                case 218: shift = 141; break;
                case 219: shift = 193; break;
                case 220: shift = 255; break;
                case 221: shift = 249; break;
                case 222: shift = 146; break;
                case 223: shift = 91; break;
                case 224: shift = 21; break;
                case 225: shift = 163; break;
                case 226: shift = 33; break;
                case 227: shift = 234; break;
                case 228: shift = 184; break;
                case 229: shift = 154; break;
                case 230: shift = 191; break;
                case 231: shift = 8; break;
                case 232: shift = 25; break;
                case 233: shift = 155; break;
                case 234: shift = 29; break;
                case 235: shift = 210; break;
                case 236: shift = 178; break;
                case 237: shift = 56; break;
                case 238: shift = 46; break;
                case 239: shift = 51; break;
                case 240: shift = 188; break;
                case 241: shift = 3; break;
                case 242: shift = 37; break;
                case 243: shift = 82; break;
                case 244: shift = 240; break;
                case 245: shift = 34; break;
                case 246: shift = 244; break;
                case 247: shift = 190; break;
                case 248: shift = 187; break;
                case 249: shift = 48; break;
                case 250: shift = 128; break;
                case 251: shift = 136; break;
                case 252: shift = 42; break;
                case 253: shift = 44; break;
                case 254: shift = 99; break;
                default: shift = 224; break;
            }
            // The low and high bytes of seed ^ key are each reduced by shift modulo 256. For
            // example, a low byte of 16 with shift 20 gives -4, which becomes 252.
            int mixed = seed ^ key;
            int low = (mixed & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            // Even positions are XORed with the running low byte and odd positions with the
            // running high byte.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    // The running byte is rotated right by 3 within 8 bits, then mixed with the
                    // char just decoded, so each output char depends on every earlier one. For
                    // example, low = 1 rotates to 32 before the XOR.
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes repeated calls for the same slot return the identical string
            // instance.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

}
