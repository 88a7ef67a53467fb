package com.jetbrains.codeWithMe.auth;

import com.intellij.ide.p.K.st;
import com.jetbrains.codeWithMe.lobby.HideableString;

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

public class SignedJsonToken {
    private static final String EMPTY = "";
    private static final CertificateChainBuilder decryptorForward;
    private static final CertificateChainBuilder decryptorReverse;

    private static final Function<Map<String, JsonElement>, String> versionFunction;
    private static final Function<Map<String, JsonElement>, String> sessionIdFunction;
    private static final Function<Map<String, JsonElement>, String> userNameFunction;
    private static final Function<Map<String, JsonElement>, String> licenseTypeFunction;
    private static final Function<Map<String, JsonElement>, String> productCodeFunction;

    private static final Function<Map<String, JsonElement>, Boolean> activeFunction;
    private static final Function<Map<String, JsonElement>, String> emailFunction;
    private static final Function<Map<String, JsonElement>, String> regionFunction;
    private static final Function<Map<String, JsonElement>, Integer> seatsFunction;
    private static final Function<Map<String, JsonElement>, Boolean> trialFunction;

    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> featuresFunction;
    private static final Function<Map<String, JsonElement>, String> planFunction;

    private static final Function<Map<String, JsonElement>, LocalDate> expiryFunction;
    private static final Function<Map<String, JsonElement>, LocalDate> issueDateFunction;
    private static final Function<Map<String, JsonElement>, Boolean> autoRenewFunction;

    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> attributesFunction;

    private static final Function<Map<String, JsonElement>, String> editionFunction;

    private static final Function<Map<String, JsonElement>, String> nameFunction;

    private static final Function<Map<String, JsonElement>, String> vendorFunction;
    private final String token;
    private final Map<String, JsonElement> json;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        try {
            long key = 20613419048122L;
            // Decode the length-prefixed chunks of both string blobs into the string table
            String[] strings = new String[24];
            int count = 0;
            String blob = "";
            int blobLength = blob.length();
            char chunkLength = '\u0015';
            int position = -1;
            int chunkKey = 23;
            boolean lastBlob = false;
            while (true) {
                position++;
                char[] chars = blob.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0: mask = 69; break;
                        case 1: mask = 104; break;
                        case 2: mask = 26; break;
                        case 3: mask = 39; break;
                        case 4: mask = 93; break;
                        case 5: mask = 95; break;
                        default: mask = 87; break;
                    }
                    chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                lastBlob = true;
                blob = "";
                blobLength = blob.length();
                chunkLength = '\u000b';
                position = -1;
                chunkKey = 64;
            }
            encryptedStrings = strings;
            decryptedStrings = new String[24];

            decryptorForward = (CertificateChainBuilder) invokeMember(null, st.d(), 2250672295182859452L, key);
            decryptorReverse = (CertificateChainBuilder) invokeMember(null, st.d(), 2249613779816521805L, key);

            versionFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11189, -1871024250 - -(char) -31843, (int) key)), 2250461589566504449L, key);
            sessionIdFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11190, 1871024250 - 9572, (int) key)), 2250461589566504449L, key);
            userNameFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11183, -1871024250 - -(char) -29239, (int) key)), 2250461589566504449L, key);
            licenseTypeFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11184, -1871024250 - -24973, (int) key)), 2250461589566504449L, key);
            productCodeFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11185, 1871024250 - 24184, (int) key)), 2250461589566504449L, key);

            activeFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11186, -1871024250 - -21699, (int) key)), 2249661369119659805L, key);
            emailFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11179, 1871024250 - 8180, (int) key)), 2250461589566504449L, key);
            regionFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11180, -1871024250 - -4779, (int) key)), 2250461589566504449L, key);
            seatsFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11181, -1871024250 - -8932, (int) key)), 2249730763782107819L, key);
            trialFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11182, 1871024250 - 21510, (int) key)), 2249661369119659805L, key);

            featuresFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11175, -1871024250 - -12018, (int) key)), 2249822779988634495L, key);
            planFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11176, -1871024250 - -27985, (int) key)), 2250461589566504449L, key);

            expiryFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11177, 1871024250 - 29188, (int) key)), 2249852477111969727L, key);
            issueDateFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11178, 1871024250 - 30459, (int) key)), 2249852477111969727L, key);
            autoRenewFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11171, -1871024250 - -26454, (int) key)), 2249661369119659805L, key);

            attributesFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11172, 1871024250 - 21067, (int) key),
                    (Function<JsonElement, Map<String, JsonElement>>) json -> {
                        HideableString[] guard = CertificateChain.hiddenStrings();
                        if (guard != null && !(json instanceof JsonObject)) {
                            return Collections.emptyMap();
                        }
                        return (JsonObject) json;
                    }), 2250566371345702849L, key);

            editionFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11187, -1871024250 - -30239, (int) key)), 2250461589566504449L, key);

            nameFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11173, -1871024250 - -21029, (int) key)), 2250461589566504449L, key);

            vendorFunction = (Function) invokeMember(null, st.a(decodeString(1871024250 - 11174, 1871024250 - 29018, (int) key)), 2250461589566504449L, key);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public SignedJsonToken(String token) throws Exception {
        this(token, false);
    }

    public SignedJsonToken(String token, boolean strict) throws Exception {
        try {
            long memberKey = 90644761029083L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            this.token = token;
            String[] split = token.split("");
            if (split.length != 4) {
                throw new InvalidTokenException(decodeString(-523755720 - -12906, -523755720 - -13745, (int) memberKey));
            }
            Json.Default parser = Json.Default;
            String payload = (String) invokeMember(null, st.a(split[1], split[2], split[3], strict), 3072210701301614913L, memberKey);
            JsonElement element = parser.parseToJsonElement(payload);
            boolean valid = element instanceof JsonObject;
            if (guard != null) {
                if (!valid) {
                    throw new InvalidTokenException(decodeString(-523755720 - -12907, -523755720 - -19084, (int) memberKey));
                }
                json = (JsonObject) element;
                String header = split[0];
                String expected = (String) invokeMember(this, st.d(), 3071875745691843239L, memberKey);
                valid = header.equals(expected);
            } else {
                json = null;
            }
            if (!valid) {
                throw new InvalidTokenException(decodeString(-523755720 - -12904, -523755720 - 6577, (int) memberKey));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static SignedJsonToken findMatchingToken(String key, Iterable<String> tokens) {
        try {
            long memberKey = 127679408023107L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            try {
                if (key != null) {
                    HashSet<?> check = (HashSet<?>) invokeMember(null, st.a(tokens, new HashSet<String>()), -6541148113396726092L, memberKey);
                    if (!check.isEmpty()) {
                        SignedJsonToken jwt = new SignedJsonToken(key);
                        Iterable<?> features = (Iterable<?>) invokeMember(jwt, st.d(), -6540979498161041238L, memberKey);
                        for (Object feature : features) {
                            String value = (String) feature;
                            if (guard == null) return null;
                            if (check.contains(value)) return jwt;
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getToken() {
        try {
            return (String) st.c(3241058456170712562L, 133297087262592L).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getSessionId() {
        try {
            long memberKey = 71447495605555L;
            return (String) ((Function) st.c(9099613207134372399L, memberKey).get(null))
                    .apply((Map) st.c(9099586595202778960L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getEmail() {
        try {
            long memberKey = 133105005965675L;
            return (String) ((Function) st.c(3607630593423503771L, memberKey).get(null))
                    .apply((Map) st.c(3607383568750643976L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getLicenseType() {
        try {
            long memberKey = 73275063952239L;
            return (String) ((Function) st.c(6923341161255472742L, memberKey).get(null))
                    .apply((Map) st.c(6923224035984136460L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getProductCode() {
        try {
            long memberKey = 121003411260478L;
            return (String) ((Function) st.c(5134740673190279111L, memberKey).get(null))
                    .apply((Map) st.c(5135536503366614621L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getUserName() {
        try {
            long memberKey = 44325031456790L;
            return (String) ((Function) st.c(3704902933580705911L, memberKey).get(null))
                    .apply((Map) st.c(3705707544957586037L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isActive() {
        try {
            long memberKey = 125961373296769L;
            return Boolean.TRUE.equals(((Function) st.c(3169947158681688422L, memberKey).get(null))
                    .apply((Map) st.c(3168858204679869154L, memberKey).get(this)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isTrial() {
        try {
            long memberKey = 80228111526327L;
            return Boolean.TRUE.equals(((Function) st.c(-6139666611985406465L, memberKey).get(null))
                    .apply((Map) st.c(-6139477459978349612L, memberKey).get(this)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getRegion() {
        try {
            long memberKey = 33117839800496L;
            return (String) ((Function) st.c(-4914230589429676339L, memberKey).get(null))
                    .apply((Map) st.c(-4914721121036926253L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getPlan() {
        try {
            long memberKey = 122390692696413L;
            return (String) ((Function) st.c(1306080113576704663L, memberKey).get(null))
                    .apply((Map) st.c(1307757345898277694L, memberKey).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getSeats() {
        try {
            long memberKey = 112949368180092L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            Integer i = (Integer) ((Function) st.c(-3602361674543869709L, memberKey).get(null))
                    .apply((Map) st.c(-3600874696111261921L, memberKey).get(this));
            return guard != null && i == null ? 0 : i;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Iterable<String> getFeatures() {
        try {
            long memberKey = 108251926295693L;
            Object[] args = st.a((Iterable) ((Function) st.c(-580791511679331507L, memberKey).get(null))
                    .apply((Map) st.c(-579245520934711570L, memberKey).get(this)), st.c(-580042156424742116L, memberKey).get(null));
            Object mapped = invokeMember(null, args, -580065525798748007L, memberKey);
            return (Iterable<String>) invokeMember(null, st.a(mapped, (Predicate<String>) Objects::nonNull), -579854145367905461L, memberKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public LocalDate getDateField(String field) {
        try {
            long memberKey = 66036581756834L;
            Function function = (Function) st.c(7844406735226957702L, memberKey).get(null);
            Map entry = (Map) invokeMember(this, st.a(field), 7844448886301868771L, memberKey);
            return (LocalDate) function.apply(entry);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public LocalDate getDateValue(String key) {
        try {
            long memberKey = 22900930353537L;
            Function function = (Function) st.c(-7278271275988199399L, memberKey).get(null);
            Map entry = (Map) invokeMember(this, st.a(key), -7278313530114853696L, memberKey);
            return (LocalDate) function.apply(entry);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean hasFlag(String key) {
        try {
            long memberKey = 94469813871239L;
            Boolean expected = Boolean.TRUE;
            Function function = (Function) st.c(-6775439209589772014L, memberKey).get(null);
            Map entry = (Map) invokeMember(this, st.a(key), -6775527824884854842L, memberKey);
            return expected.equals(function.apply(entry));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isDateValid(String key) {
        try {
            long memberKey = 99474894698898L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            Map entry = (Map) invokeMember(this, st.a(key), 4246176213401801939L, memberKey);
            Object value;
            if (guard == null) {
                value = entry;
            } else {
                if (entry.isEmpty()) {
                    return true;
                }
                value = ((Function) st.c(4246098929866373130L, memberKey).get(null)).apply(entry);
            }
            LocalDate date = (LocalDate) value;
            LocalDate now;
            if (guard == null) {
                now = date;
            } else {
                if (date == null) {
                    return false;
                }
                now = LocalDate.now();
            }
            boolean isBefore = date.isBefore(now);
            if (guard == null) {
                return isBefore;
            }
            if (!isBefore) {
                return false;
            }
            int extraDays = (Integer) invokeMember(this, st.d(), 4246205704510869068L, memberKey);
            return date.plusDays(1 + extraDays).isBefore(now);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getIntValue(String key) {
        try {
            long memberKey = 112535343925455L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            try {
                String value = (String) invokeMember(this, st.a(key, decodeString(-1389079860 + -(char) -7657, 1389210930 - (char) -13042, (int) memberKey)),
                        814613186144753018L, memberKey);
                if (guard != null && value == null) {
                    return -1;
                }
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public Boolean getBooleanValue(String key) {
        try {
            long memberKey = 95955024990821L;
            Map entry = (Map) invokeMember(this, st.a(key), -3379247861397323996L, memberKey);
            HideableString[] guard = CertificateChain.hiddenStrings();
            Map attributes = (Map) ((Function) st.c(-3322156072065596130L, memberKey).get(null)).apply(entry);
            String value = (String) ((Function) st.c(-3322206072118722565L, memberKey).get(null)).apply(attributes);
            if (guard != null && value == null) {
                return null;
            }
            return Boolean.parseBoolean(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String getStringValue(String key) {
        try {
            long memberKey = 52020019762700L;
            Map entry = (Map) invokeMember(this, st.a(key), -7677784196214375603L, memberKey);
            Map attributes = (Map) ((Function) st.c(-7670706939684273801L, memberKey).get(null)).apply(entry);
            return (String) ((Function) st.c(-7670610391876608827L, memberKey).get(null)).apply(attributes);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public String lookup(String key1, String key2) {
        try {
            long memberKey = 4544101852286L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            Function function1;
            String defaultName = decodeString(26476140 - 8809, -26476140 - -23501, (int) memberKey);
            if (guard != null && defaultName.equals(key2)) {
                function1 = (Function) st.c(-6341382520567475098L, memberKey).get(null);
            } else {
                String name = guard == null ? defaultName : key2;
                function1 = (Function) invokeMember(null, st.a(name), -6341305250077276475L, memberKey);
            }
            Function function0 = (Function) st.c(-6341622703394262267L, memberKey).get(null);
            Map entry = (Map) invokeMember(this, st.a(key1), -6412795336848864961L, memberKey);
            return (String) function1.apply((Map) function0.apply(entry));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String key) {
        try {
            long memberKey = 26324436791733L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            Iterable<?> iterable = (Iterable<?>) ((Function) st.c(3659430574191433333L, memberKey).get(null))
                    .apply((Map) st.c(3660985326498450390L, memberKey).get(this));
            for (Object item : iterable) {
                Map<String, JsonElement> next = (Map<String, JsonElement>) item;
                if (guard == null) {
                    return next;
                }
                if (key.equals(((Function) st.c(3660075464097398308L, memberKey).get(null)).apply(next))) {
                    return next;
                }
            }
            return Collections.emptyMap();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decrypt(String key, String message, String signature, boolean strict) throws Exception {
        try {
            long memberKey = 11165874631580L;
            HideableString[] guard = CertificateChain.hiddenStrings();
            MessageDigester digester = new MessageDigester();
            CertificateChainBuilder chain;
            if (strict) {
                chain = (CertificateChainBuilder) st.c(-5700323387548275897L, memberKey).get(null);
                if (guard == null) chain = (CertificateChainBuilder) st.c(-5700271644300332495L, memberKey).get(null);
            }
            else chain = (CertificateChainBuilder) st.c(-5700271644300332495L, memberKey).get(null);

            byte[] signatureBytes = (byte[]) invokeMember(null, st.a(signature), -5700192526482141193L, memberKey);
            CertificateChain path = (CertificateChain) invokeMember(chain, st.a(signatureBytes, Collections.emptySet(), false),
                    -5552059719337081184L, memberKey);
            Object certificate = invokeMember(path, st.d(), -5552005307862439377L, memberKey);
            Object encodedCertificate = invokeMember(certificate, st.d(), -5695037014940638198L, memberKey);
            invokeMember(digester, st.a(encodedCertificate), -5700085553563260280L, memberKey);
            byte[] bytesToSign = (byte[]) invokeMember(null, st.a(key), -5700192526482141193L, memberKey);
            invokeMember(digester, st.a(bytesToSign, 0, bytesToSign.length), -5700031982931956489L, memberKey);
            byte[] expected = (byte[]) invokeMember(null, st.a(message), -5700192526482141193L, memberKey);

            if ((Boolean) invokeMember(digester, st.a(expected), -5699961032337497243L, memberKey)) {
                return new String(bytesToSign, StandardCharsets.UTF_8);
            } else {
                throw new InvalidTokenException(decodeString(-1040302590 - 29218, 1040302590 + (char) -25774, (int) memberKey));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Function<Map<String, JsonElement>, Integer> intFunction(String key) {
        try {
            long memberKey = 72932614035304L;
            Object[] args = st.a(key, (Function<JsonElement, Integer>) json -> {
                HideableString[] guard = CertificateChain.hiddenStrings();
                if (guard != null && !(json instanceof JsonPrimitive)) return null;
                JsonPrimitive jsonPrimitive = (JsonPrimitive) json;
                int isString = jsonPrimitive.isString() ? 1 : 0;
                if (guard == null) return isString;
                if (isString != 0) return null;
                try {
                    return Integer.parseInt(jsonPrimitive.getContent());
                } catch (NumberFormatException e) {
                    return null;
                }
            });
            return (Function) invokeMember(null, args, 6118649010070246419L, memberKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Function<Map<String, JsonElement>, String> stringFunction(String key) {
        try {
            long memberKey = 58501012316122L;
            Object[] args = st.a(key, (Function<JsonElement, String>) SignedJsonToken::parseContent);
            return (Function) invokeMember(null, args, -2568254947929105247L, memberKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String parseContent(JsonElement json) {
        HideableString[] guard = CertificateChain.hiddenStrings();
        if (json instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) json;
            if (guard == null || primitive.isString()) {
                return primitive.getContent();
            } else {
                return null;
            }
        } else return null;
    }

    private static Function<Map<String, JsonElement>, Boolean> booleanFunction(String key) {
        try {
            long memberKey = 124220337412307L;
            Object[] args = st.a(key, (Function<JsonElement, Boolean>) json -> {
                HideableString[] guard = CertificateChain.hiddenStrings();
                if (guard != null && !(json instanceof JsonPrimitive)) return null;
                JsonPrimitive jsonPrimitive = (JsonPrimitive) json;
                boolean isString = jsonPrimitive.isString();
                if (guard == null) return isString;
                if (isString) return null;
                return Boolean.parseBoolean(jsonPrimitive.getContent());
            });
            return (Function) invokeMember(null, args, -2642772447827272792L, memberKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateFunction(String key) {
        try {
            long memberKey = 387014698912L;
            Object[] args = st.a(key, (Function<JsonElement, LocalDate>) json -> {
                try {
                    long lambdaKey = 109748460333129L;
                    HideableString[] guard = CertificateChain.hiddenStrings();
                    if (!(json instanceof JsonPrimitive)) return null;
                    JsonPrimitive jsonPrimitive = (JsonPrimitive) json;
                    if (guard != null && !jsonPrimitive.isString()) return null;
                    return (LocalDate) invokeMember(null, st.a(jsonPrimitive.getContent()), 3155387366165448895L, lambdaKey);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            return (Function) invokeMember(null, args, -6619855127985871653L, memberKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public static LocalDate parseDate(@NotNull String dateString) {
        LocalDate expiryDate = null;
        try {
            expiryDate = LocalDate.parse(dateString);
        } catch (DateTimeParseException e) {
            // unparseable dates yield null
        }
        return expiryDate;
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> iterableFunction(String key) {
        try {
            long memberKey = 123138925759230L;
            Object[] args = st.a(key, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) json -> {
                try {
                    long lambdaKey = 24271692339964L;
                    HideableString[] guard = CertificateChain.hiddenStrings();
                    if (guard != null && !(json instanceof JsonArray)) return Collections.emptyList();
                    Object[] mapArgs = st.a((JsonArray) json, (Function<JsonElement, JsonObject>) item -> {
                        HideableString[] itemGuard = CertificateChain.hiddenStrings();
                        if (itemGuard != null && !(item instanceof JsonObject)) return null;
                        return (JsonObject) item;
                    });
                    Object mapped = invokeMember(null, mapArgs, -7385264447401120024L, lambdaKey);
                    Object[] filterArgs = st.a(mapped, (Predicate<Map<String, JsonElement>>) Objects::nonNull);
                    return (Iterable<Map<String, JsonElement>>) invokeMember(null, filterArgs, -7385193252690098886L, lambdaKey);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            return (Function) invokeMember(null, args, -8538856292928157307L, memberKey);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T> Function<Map<String, JsonElement>, T> fieldFunction(String field, Function<JsonElement, T> decoder) {
        return (Map<String, JsonElement> json) -> {
            JsonElement json1 = json.get(field);
            return decoder.apply(json1);
        };
    }

    // Resolves a member by id through st and invokes it, rethrowing the exception it raised
    private static Object invokeMember(Object target, Object[] args, long id, long key) throws Throwable {
        Method method = st.d(id, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int id, int mix, int key) {
        int index = (id ^ key ^ 0x7879) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 180; break;
                case 1: seed = 24; break;
                case 2: seed = 131; break;
                case 3: seed = 64; break;
                case 4: seed = 47; break;
                case 5: seed = 196; break;
                case 6: seed = 181; break;
                case 7: seed = 197; break;
                case 8: seed = 211; break;
                case 9: seed = 210; break;
                case 10: seed = 139; break;
                case 11: seed = 95; break;
                case 12: seed = 97; break;
                case 13: seed = 12; break;
                case 14: seed = 101; break;
                case 15: seed = 37; break;
                case 16: seed = 82; break;
                case 17: seed = 60; break;
                case 18: seed = 94; break;
                case 19: seed = 149; break;
                case 20: seed = 214; break;
                case 21: seed = 54; break;
                case 22: seed = 41; break;
                case 23: seed = 100; break;
                case 24: seed = 89; break;
                case 25: seed = 98; break;
                case 26: seed = 203; break;
                case 27: seed = 36; break;
                case 28: seed = 130; break;
                case 29: seed = 96; break;
                case 30: seed = 110; break;
                case 31: seed = 69; break;
                case 32: seed = 184; break;
                case 33: seed = 167; break;
                case 34: seed = 154; break;
                case 35: seed = 161; break;
                case 36: seed = 76; break;
                case 37: seed = 59; break;
                case 38: seed = 168; break;
                case 39: seed = 72; break;
                case 40: seed = 122; break;
                case 41: seed = 35; break;
                case 42: seed = 33; break;
                case 43: seed = 185; break;
                case 44: seed = 198; break;
                case 45: seed = 0; break;
                case 46: seed = 173; break;
                case 47: seed = 232; break;
                case 48: seed = 251; break;
                case 49: seed = 50; break;
                case 50: seed = 245; break;
                case 51: seed = 11; break;
                case 52: seed = 201; break;
                case 53: seed = 248; break;
                case 54: seed = 153; break;
                case 55: seed = 128; break;
                case 56: seed = 46; break;
                case 57: seed = 74; break;
                case 58: seed = 143; break;
                case 59: seed = 85; break;
                case 60: seed = 14; break;
                case 61: seed = 165; break;
                case 62: seed = 236; break;
                case 63: seed = 71; break;
                case 64: seed = 152; break;
                case 65: seed = 52; break;
                case 66: seed = 103; break;
                case 67: seed = 222; break;
                case 68: seed = 119; break;
                case 69: seed = 195; break;
                case 70: seed = 178; break;
                case 71: seed = 138; break;
                case 72: seed = 32; break;
                case 73: seed = 55; break;
                case 74: seed = 171; break;
                case 75: seed = 132; break;
                case 76: seed = 23; break;
                case 77: seed = 136; break;
                case 78: seed = 83; break;
                case 79: seed = 16; break;
                case 80: seed = 241; break;
                case 81: seed = 225; break;
                case 82: seed = 65; break;
                case 83: seed = 212; break;
                case 84: seed = 51; break;
                case 85: seed = 160; break;
                case 86: seed = 112; break;
                case 87: seed = 240; break;
                case 88: seed = 213; break;
                case 89: seed = 56; break;
                case 90: seed = 208; break;
                case 91: seed = 38; break;
                case 92: seed = 104; break;
                case 93: seed = 151; break;
                case 94: seed = 174; break;
                case 95: seed = 187; break;
                case 96: seed = 114; break;
                case 97: seed = 200; break;
                case 98: seed = 141; break;
                case 99: seed = 58; break;
                case 100: seed = 133; break;
                case 101: seed = 68; break;
                case 102: seed = 84; break;
                case 103: seed = 237; break;
                case 104: seed = 28; break;
                case 105: seed = 48; break;
                case 106: seed = 121; break;
                case 107: seed = 221; break;
                case 108: seed = 235; break;
                case 109: seed = 253; break;
                case 110: seed = 182; break;
                case 111: seed = 108; break;
                case 112: seed = 129; break;
                case 113: seed = 26; break;
                case 114: seed = 238; break;
                case 115: seed = 183; break;
                case 116: seed = 62; break;
                case 117: seed = 49; break;
                case 118: seed = 15; break;
                case 119: seed = 179; break;
                case 120: seed = 228; break;
                case 121: seed = 140; break;
                case 122: seed = 118; break;
                case 123: seed = 162; break;
                case 124: seed = 27; break;
                case 125: seed = 156; break;
                case 126: seed = 224; break;
                case 127: seed = 17; break;
                case 128: seed = 176; break;
                case 129: seed = 125; break;
                case 130: seed = 249; break;
                case 131: seed = 111; break;
                case 132: seed = 226; break;
                case 133: seed = 207; break;
                case 134: seed = 194; break;
                case 135: seed = 188; break;
                case 136: seed = 78; break;
                case 137: seed = 6; break;
                case 138: seed = 7; break;
                case 139: seed = 209; break;
                case 140: seed = 53; break;
                case 141: seed = 199; break;
                case 142: seed = 3; break;
                case 143: seed = 5; break;
                case 144: seed = 126; break;
                case 145: seed = 175; break;
                case 146: seed = 20; break;
                case 147: seed = 192; break;
                case 148: seed = 10; break;
                case 149: seed = 223; break;
                case 150: seed = 254; break;
                case 151: seed = 73; break;
                case 152: seed = 190; break;
                case 153: seed = 218; break;
                case 154: seed = 70; break;
                case 155: seed = 163; break;
                case 156: seed = 42; break;
                case 157: seed = 1; break;
                case 158: seed = 92; break;
                case 159: seed = 9; break;
                case 160: seed = 148; break;
                case 161: seed = 227; break;
                case 162: seed = 109; break;
                case 163: seed = 239; break;
                case 164: seed = 142; break;
                case 165: seed = 45; break;
                case 166: seed = 93; break;
                case 167: seed = 219; break;
                case 168: seed = 157; break;
                case 169: seed = 230; break;
                case 170: seed = 147; break;
                case 171: seed = 115; break;
                case 172: seed = 106; break;
                case 173: seed = 158; break;
                case 174: seed = 215; break;
                case 175: seed = 39; break;
                case 176: seed = 255; break;
                case 177: seed = 120; break;
                case 178: seed = 242; break;
                case 179: seed = 193; break;
                case 180: seed = 29; break;
                case 181: seed = 166; break;
                case 182: seed = 90; break;
                case 183: seed = 79; break;
                case 184: seed = 250; break;
                case 185: seed = 229; break;
                case 186: seed = 105; break;
                case 187: seed = 155; break;
                case 188: seed = 216; break;
                case 189: seed = 206; break;
                case 190: seed = 144; break;
                case 191: seed = 231; break;
                case 192: seed = 57; break;
                case 193: seed = 107; break;
                case 194: seed = 80; break;
                case 195: seed = 159; break;
                case 196: seed = 186; break;
                case 197: seed = 134; break;
                case 198: seed = 205; break;
                case 199: seed = 4; break;
                case 200: seed = 177; break;
                case 201: seed = 164; break;
                case 202: seed = 66; break;
                case 203: seed = 22; break;
                case 204: seed = 217; break;
                case 205: seed = 86; break;
                case 206: seed = 99; break;
                case 207: seed = 191; break;
                case 208: seed = 77; break;
                case 209: seed = 30; break;
                case 210: seed = 137; break;
                case 211: seed = 252; break;
                case 212: seed = 145; break;
                case 213: seed = 34; break;
                case 214: seed = 87; break;
                case 215: seed = 234; break;
                case 216: seed = 247; break;
                case 217: seed = 81; break;
                case 218: seed = 102; break;
                case 219: seed = 189; break;
                case 220: seed = 202; break;
                case 221: seed = 220; break;
                case 222: seed = 124; break;
                case 223: seed = 8; break;
                case 224: seed = 43; break;
                case 225: seed = 116; break;
                case 226: seed = 146; break;
                case 227: seed = 172; break;
                case 228: seed = 169; break;
                case 229: seed = 75; break;
                case 230: seed = 44; break;
                case 231: seed = 135; break;
                case 232: seed = 91; break;
                case 233: seed = 88; break;
                case 234: seed = 113; break;
                case 235: seed = 67; break;
                case 236: seed = 63; break;
                case 237: seed = 243; break;
                case 238: seed = 150; break;
                case 239: seed = 40; break;
                case 240: seed = 233; break;
                case 241: seed = 19; break;
                case 242: seed = 31; break;
                case 243: seed = 170; break;
                case 244: seed = 25; break;
                case 245: seed = 21; break;
                case 246: seed = 61; break;
                case 247: seed = 244; break;
                case 248: seed = 204; break;
                case 249: seed = 13; break;
                case 250: seed = 246; break;
                case 251: seed = 123; break;
                case 252: seed = 18; break;
                case 253: seed = 2; break;
                case 254: seed = 127; break;
                default: seed = 117; break;
            }
            int combined = mix ^ key;
            int evenKey = (combined & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
