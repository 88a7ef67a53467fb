package com.jetbrains.codeWithMe.certpath;

import com.intellij.ide.runtime.reflect.ReflectionAccess;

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

public class LicenseKey {
    private static final String EMPTY = "";
    private static final CertPathResolver primaryKey;
    private static final CertPathResolver fallbackKey;
    private static final Function<Map<String, JsonElement>, String> licenseId;
    private static final Function<Map<String, JsonElement>, String> userName;
    private static final Function<Map<String, JsonElement>, String> productCode;
    private static final Function<Map<String, JsonElement>, String> licenseType;
    private static final Function<Map<String, JsonElement>, String> expiryText;
    private static final Function<Map<String, JsonElement>, Boolean> trialFlag;
    private static final Function<Map<String, JsonElement>, String> edition;
    private static final Function<Map<String, JsonElement>, String> buildNumber;
    private static final Function<Map<String, JsonElement>, Integer> seatCount;
    private static final Function<Map<String, JsonElement>, Boolean> commercialFlag;
    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> addons;
    private static final Function<Map<String, JsonElement>, String> customerName;
    private static final Function<Map<String, JsonElement>, LocalDate> startDate;
    private static final Function<Map<String, JsonElement>, LocalDate> endDate;
    private static final Function<Map<String, JsonElement>, Boolean> perpetualFlag;
    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> metadata;
    private static final Function<Map<String, JsonElement>, String> product;
    private static final Function<Map<String, JsonElement>, String> channel;
    private static final Function<Map<String, JsonElement>, String> hostName;
    private final String key;
    private final Map<String, JsonElement> json;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long l = 110001865216704L;
            // String table: two blobs of length-prefixed segments, each char XOR-masked with a per-blob seed
            String[] table = new String[24];
            int count = 0;
            String blob = "";
            int blobLength = blob.length();
            int segmentLength = '\u0015';
            int pos = -1;
            int seed = 91;
            boolean lastBlob = false;
            while (true) {
                pos++;
                char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
                int j = 0;
                do {
                    int mix;
                    switch (j % 7) {
                        case 0: mix = 118; break;
                        case 1: mix = 48; break;
                        case 2: mix = 6; break;
                        case 3: mix = 97; break;
                        case 4: mix = 75; break;
                        case 5: mix = 34; break;
                        default: mix = 28; break;
                    }
                    chars[j] = (char) (chars[j] ^ (seed ^ mix));
                    j++;
                } while (j < chars.length);
                table[count++] = new String(chars).intern();
                pos += segmentLength;
                if (pos < blobLength) {
                    segmentLength = blob.charAt(pos);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = blob.length();
                segmentLength = '\u000b';
                pos = -1;
                seed = 83;
                lastBlob = true;
            }
            encodedStrings = table;
            decodedStrings = new String[24];
            primaryKey = (CertPathResolver) invoke(ReflectionAccess.method(-3368241945005435190L, l), null, ReflectionAccess.noArgs());
            fallbackKey = (CertPathResolver) invoke(ReflectionAccess.method(-3368034641826456403L, l), null, ReflectionAccess.noArgs());
            licenseId = stringFieldReader(decode(-837144090 - 27498, -837144090 - 17488, (int) l));
            userName = stringFieldReader(decode(-837144090 - 27497, -837144090 - 27874, (int) l));
            productCode = stringFieldReader(decode(-837144090 - 27508, 837144090 + 22145, (int) l));
            licenseType = stringFieldReader(decode(-837144090 - 27507, -837144090 + -(char) -23461, (int) l));
            expiryText = stringFieldReader(decode(-837144090 - 27510, 837144090 + 19991, (int) l));
            trialFlag = booleanFieldReader(decode(-837144090 - 27509, 837144090 + (char) -24669, (int) l));
            edition = stringFieldReader(decode(-837144090 - 27504, -837144090 + -(char) -30121, (int) l));
            buildNumber = stringFieldReader(decode(-837144090 - 27503, 837144090 + (char) -26189, (int) l));
            seatCount = intFieldReader(decode(-837144090 - 27506, 837144090 + 12993, (int) l));
            commercialFlag = booleanFieldReader(decode(-837144090 - 27505, 837144090 + 20373, (int) l));
            addons = arrayFieldReader(decode(-837144090 - 27516, 837144090 + 13449, (int) l));
            customerName = stringFieldReader(decode(-837144090 - 27515, -837144090 + -(char) -32464, (int) l));
            startDate = dateFieldReader(decode(-837144090 - 27518, -837144090 + -(char) -23319, (int) l));
            endDate = dateFieldReader(decode(-837144090 - 27517, 837144090 + (char) -21626, (int) l));
            perpetualFlag = booleanFieldReader(decode(-837144090 - 27512, -837144090 - 14440, (int) l));
            metadata = fieldGetter(decode(-837144090 - 27511, 837144090 + 25238, (int) l), (Function<JsonElement, Map<String, JsonElement>>) (element) -> {
                if (!(element instanceof JsonObject)) {
                    return Collections.emptyMap();
                }
                return (JsonObject) element;
            });
            product = stringFieldReader(decode(-837144090 - 27496, -837144090 - 15769, (int) l));
            channel = stringFieldReader(decode(-837144090 - 27514, -837144090 - 18374, (int) l));
            hostName = stringFieldReader(decode(-837144090 - 27513, 837144090 + (char) -24206, (int) l));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public LicenseKey(String signedKey) throws Exception {
        this(signedKey, false);
    }

    public LicenseKey(String signedKey, boolean useFallbackCert) throws Exception {
        long l = 72107113313878L;
        String[] split;
        JsonObject jsonObject2;
        this.key = signedKey;
        try {
            split = signedKey.split(EMPTY);
        } catch (Exception e) {
            throw wrapException(e);
        }
        if (split.length != 4) {
            throw new CertPathException(decode(-1092599520 - 24116, -1092599520 - 27835, (int) l));
        }
        JsonElement parse = Json.Default.parseToJsonElement(decryptPayload(split[1], split[2], split[3], useFallbackCert));
        try {
            if (parse instanceof JsonObject) {
                jsonObject2 = (JsonObject) parse;
            } else {
                throw new CertPathException(decode(-1092599520 - 24115, 1092599520 + (char) -17522, (int) l));
            }
        } catch (Exception e2) {
            throw wrapException(e2);
        }
        this.json = jsonObject2;
        try {
            if (!split[0].equals(getProduct())) {
                throw new CertPathException(decode(-1092599520 - 24114, 1092599520 + (char) -20576, (int) l));
            }
        } catch (Exception e3) {
            throw wrapException(e3);
        }
    }

    public static LicenseKey findValidKey(String signedKey, Iterable<String> hostNames) {
        try {
            long l = 79542184090870L;
            try {
                if (signedKey != null) {
                    HashSet set = (HashSet) invoke(ReflectionAccess.method(-6950117270169377803L, l), null, ReflectionAccess.args(hostNames, new HashSet()));
                    if (!set.isEmpty()) {
                        LicenseKey key = new LicenseKey(signedKey);
                        Iterator<String> it = key.getAddons().iterator();
                        while (it.hasNext()) {
                            if (set.contains(it.next())) {
                                return key;
                            }
                        }
                        return null;
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getKey() {
        return this.key;
    }

    @Nullable
    public String getLicenseId() {
        return licenseId.apply(this.json);
    }

    @Nullable
    public String getEmail() {
        return userName.apply(this.json);
    }

    @Nullable
    public String getEdition() {
        return edition.apply(this.json);
    }

    @Nullable
    public String getCustomerName() {
        return customerName.apply(this.json);
    }

    @Nullable
    public String getProduct() {
        return product.apply(this.json);
    }

    public boolean isCommercial() {
        return Boolean.TRUE.equals(commercialFlag.apply(this.json));
    }

    public boolean isPerpetual() {
        return Boolean.TRUE.equals(perpetualFlag.apply(this.json));
    }

    @Nullable
    public String getChannel() {
        return channel.apply(this.json);
    }

    @Nullable
    public String getHostName() {
        return hostName.apply(this.json);
    }

    public int getSeatCount() {
        Integer count = seatCount.apply(this.json);
        if (count == null) {
            return 0;
        }
        return count.intValue();
    }

    @NotNull
    public Iterable<String> getAddons() {
        try {
            long l = 92249759182277L;
            Object[] mapArgs = ReflectionAccess.args(addons.apply(this.json), ReflectionAccess.field(7979058790198211844L, l).get(null));
            Object mapped = invoke(ReflectionAccess.method(7979005271455866663L, l), null, mapArgs);
            Object[] filterArgs = ReflectionAccess.args(mapped, (Predicate<String>) Objects::nonNull);
            return (Iterable<String>) invoke(ReflectionAccess.method(7979230959680871524L, l), null, filterArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public LocalDate readDate(String fieldName) {
        try {
            long l = 60134233115947L;
            Function function = (Function) ReflectionAccess.field(-8190418020625003147L, l).get(null);
            return (LocalDate) function.apply(findEntry(fieldName));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public LocalDate readExpiryDate(String fieldName) {
        try {
            long l = 96888084096566L;
            Function function = (Function) ReflectionAccess.field(-1924988703778212674L, l).get(null);
            return (LocalDate) function.apply(findEntry(fieldName));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean hasFlag(String fieldName) {
        try {
            long l = 10442755612910L;
            Function function = (Function) ReflectionAccess.field(2562983508589553728L, l).get(null);
            return Boolean.TRUE.equals(function.apply(findEntry(fieldName)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean isExpired(String fieldName) {
        try {
            long l = 81373670866685L;
            Map<String, JsonElement> findEntry = findEntry(fieldName);
            if (findEntry.isEmpty()) {
                return true;
            }
            LocalDate date = (LocalDate) ((Function) ReflectionAccess.field(-179577848917136267L, l).get(null)).apply(findEntry);
            if (date == null) {
                return false;
            }
            LocalDate today = LocalDate.now();
            return date.isBefore(today) && date.plusDays(1 + getSeatCount()).isBefore(today);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public int readInt(String fieldName) {
        long l = 42086049812996L;
        try {
            String read = readNestedString(fieldName, decode(-334752780 - -29385, -334752780 - -(char) -26871, (int) l));
            if (read == null) {
                return -1;
            }
            return Integer.parseInt(read);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Nullable
    public Boolean readOptionalBoolean(String fieldName) {
        try {
            long l = 46027758627267L;
            Map<String, JsonElement> entry = metadata.apply(findEntry(fieldName));
            String value = (String) ((Function) ReflectionAccess.field(-1566319865606145073L, l).get(null)).apply(entry);
            if (value == null) {
                return null;
            }
            return Boolean.parseBoolean(value);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String readString(String fieldName) {
        try {
            long l = 88889722159216L;
            Map<String, JsonElement> entry = metadata.apply(findEntry(fieldName));
            return (String) ((Function) ReflectionAccess.field(4895673216743807949L, l).get(null)).apply(entry);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String readNestedString(String fieldName, String subFieldName) {
        try {
            long l = 18860243276006L;
            Function function;
            if (decode(1041875430 + 626, 1041875430 + 13445, (int) l).equals(subFieldName)) {
                function = (Function) ReflectionAccess.field(-3213652172293594993L, l).get(null);
            } else {
                function = stringFieldReader(subFieldName);
            }
            return (String) function.apply(metadata.apply(findEntry(fieldName)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String productCode2) {
        try {
            long l = 125553194715026L;
            for (Map<String, JsonElement> entry : addons.apply(this.json)) {
                if (productCode2.equals(((Function) ReflectionAccess.field(4966465881703636819L, l).get(null)).apply(entry))) {
                    return entry;
                }
            }
            return Collections.emptyMap();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String decryptPayload(String payloadBase64, String signatureBase64, String certChainBase64, boolean useFallbackCert) throws Exception {
        try {
            long l = 7727562072860L;
            SignatureVerifier verifier = new SignatureVerifier();
            CertPathResolver resolver = useFallbackCert ? fallbackKey : primaryKey;
            byte[] certChain = (byte[]) invoke(ReflectionAccess.method(-6889102559425449026L, l), null, ReflectionAccess.args(certChainBase64));
            Object certPath = invoke(ReflectionAccess.method(-6741011866041375624L, l), resolver, ReflectionAccess.args(certChain, Collections.emptySet(), false));
            Object certificate = invoke(ReflectionAccess.method(-6740932194593574144L, l), certPath, ReflectionAccess.noArgs());
            Object verificationKey = invoke(ReflectionAccess.method(-6883980770311562892L, l), certificate, ReflectionAccess.noArgs());
            invoke(ReflectionAccess.method(-6889059101917035817L, l), verifier, ReflectionAccess.args(verificationKey));
            byte[] bytes = (byte[]) invoke(ReflectionAccess.method(-6889102559425449026L, l), null, ReflectionAccess.args(payloadBase64));
            try {
                invoke(ReflectionAccess.method(-6888966240508406163L, l), verifier, ReflectionAccess.args(bytes, 0, bytes.length));
                byte[] signature = (byte[]) invoke(ReflectionAccess.method(-6889102559425449026L, l), null, ReflectionAccess.args(signatureBase64));
                if ((Boolean) invoke(ReflectionAccess.method(-6888950643537562564L, l), verifier, ReflectionAccess.args(signature))) {
                    return new String(bytes, StandardCharsets.UTF_8);
                }
            } catch (Exception e3) {
                throw wrapException(e3);
            }
            throw new CertPathException(decode(915917160 - 4549, 915917160 - 8363, (int) l));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Function<Map<String, JsonElement>, Integer> intFieldReader(String key) {
        return fieldGetter(key, (Function<JsonElement, Integer>) (element) -> {
            if (!(element instanceof JsonPrimitive) || ((JsonPrimitive) element).isString()) {
                return null;
            }
            try {
                return Integer.parseInt(((JsonPrimitive) element).getContent());
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }

    private static Function<Map<String, JsonElement>, String> stringFieldReader(String key) {
        return fieldGetter(key, (Function<JsonElement, String>) (element) -> {
            return element instanceof JsonPrimitive && ((JsonPrimitive) element).isString() ? ((JsonPrimitive) element).getContent() : null;
        });
    }

    private static Function<Map<String, JsonElement>, Boolean> booleanFieldReader(String key) {
        return fieldGetter(key, (Function<JsonElement, Boolean>) (element) -> {
            return element instanceof JsonPrimitive && !((JsonPrimitive) element).isString() ? Boolean.valueOf(Boolean.parseBoolean(((JsonPrimitive) element).getContent())) : null;
        });
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateFieldReader(String key) {
        return fieldGetter(key, (Function<JsonElement, LocalDate>) (element) -> {
            return element instanceof JsonPrimitive && ((JsonPrimitive) element).isString() ? LicenseKey.parseDate(((JsonPrimitive) element).getContent()) : null;
        });
    }

    @Nullable
    public static LocalDate parseDate(@NotNull String str) {
        try {
            return LocalDate.parse(str);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> arrayFieldReader(String key) {
        return fieldGetter(key, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) (jsonElement) -> {
            try {
                long l = 92992275723148L;
                if (!(jsonElement instanceof JsonArray)) {
                    return Collections.emptyList();
                }
                Object[] mapArgs = ReflectionAccess.args((JsonArray) jsonElement, (Function<JsonElement, JsonObject>) (element) -> {
                    return element instanceof JsonObject ? (JsonObject) element : null;
                });
                Object mapped = invoke(ReflectionAccess.method(-5696463705265979026L, l), null, mapArgs);
                Object[] filterArgs = ReflectionAccess.args(mapped, (Predicate<Map>) Objects::nonNull);
                return (Iterable<Map<String, JsonElement>>) invoke(ReflectionAccess.method(-5696231927867243987L, l), null, filterArgs);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });
    }

    private static <T> Function<Map<String, JsonElement>, T> fieldGetter(String key, Function<JsonElement, T> fieldReader) {
        return (map) -> {
            return fieldReader.apply(map.get(key));
        };
    }

    private static Exception wrapException(Exception exception) {
        return exception;
    }

    // Calls a member resolved at runtime and rethrows what the member itself threw.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes a table entry once and caches it; hi and mask pick the entry, lo and mask seed the two XOR streams.
    private static String decode(int hi, int lo, int mask) {
        int n = (hi ^ mask ^ 5306) & 65535;
        if (decodedStrings[n] == null) {
            char[] a = encodedStrings[n].toCharArray();
            int c;
            switch (a[0] & 255) {
                case 0: c = 168; break;
                case 1: c = 85; break;
                case 2: c = 91; break;
                case 3: c = 171; break;
                case 4: c = 254; break;
                case 5: c = 174; break;
                case 6: c = 30; break;
                case 7: c = 230; break;
                case 8: c = 26; break;
                case 9: c = 48; break;
                case 10: c = 169; break;
                case 11: c = 14; break;
                case 12: c = 27; break;
                case 13: c = 237; break;
                case 14: c = 95; break;
                case 15: c = 191; break;
                case 16: c = 29; break;
                case 17: c = 103; break;
                case 18: c = 167; break;
                case 19: c = 248; break;
                case 20: c = 51; break;
                case 21: c = 178; break;
                case 22: c = 22; break;
                case 23: c = 155; break;
                case 24: c = 164; break;
                case 25: c = 244; break;
                case 26: c = 224; break;
                case 27: c = 138; break;
                case 28: c = 47; break;
                case 29: c = 229; break;
                case 30: c = 173; break;
                case 31: c = 175; break;
                case 32: c = 222; break;
                case 33: c = 69; break;
                case 34: c = 93; break;
                case 35: c = 25; break;
                case 36: c = 215; break;
                case 37: c = 18; break;
                case 38: c = 149; break;
                case 39: c = 145; break;
                case 40: c = 117; break;
                case 41: c = 239; break;
                case 42: c = 78; break;
                case 43: c = 88; break;
                case 44: c = 116; break;
                case 45: c = 209; break;
                case 46: c = 219; break;
                case 47: c = 63; break;
                case 48: c = 82; break;
                case 49: c = 221; break;
                case 50: c = 144; break;
                case 51: c = 160; break;
                case 52: c = 44; break;
                case 53: c = 5; break;
                case 54: c = 251; break;
                case 55: c = 54; break;
                case 56: c = 90; break;
                case 57: c = 19; break;
                case 58: c = 205; break;
                case 59: c = 199; break;
                case 60: c = 227; break;
                case 61: c = 104; break;
                case 62: c = 37; break;
                case 63: c = 140; break;
                case 64: c = 43; break;
                case 65: c = 236; break;
                case 66: c = 115; break;
                case 67: c = 183; break;
                case 68: c = 134; break;
                case 69: c = 84; break;
                case 70: c = 162; break;
                case 71: c = 137; break;
                case 72: c = 225; break;
                case 73: c = 216; break;
                case 74: c = 49; break;
                case 75: c = 192; break;
                case 76: c = 35; break;
                case 77: c = 141; break;
                case 78: c = 177; break;
                case 79: c = 99; break;
                case 80: c = 64; break;
                case 81: c = 2; break;
                case 82: c = 156; break;
                case 83: c = 9; break;
                case 84: c = 203; break;
                case 85: c = 73; break;
                case 86: c = 81; break;
                case 87: c = 33; break;
                case 88: c = 122; break;
                case 89: c = 231; break;
                case 90: c = 255; break;
                case 91: c = 217; break;
                case 92: c = 139; break;
                case 93: c = 163; break;
                case 94: c = 186; break;
                case 95: c = 76; break;
                case 96: c = 220; break;
                case 97: c = 154; break;
                case 98: c = 74; break;
                case 99: c = 126; break;
                case 100: c = 66; break;
                case 101: c = 94; break;
                case 102: c = 23; break;
                case 103: c = 1; break;
                case 104: c = 108; break;
                case 105: c = 106; break;
                case 106: c = 166; break;
                case 107: c = 98; break;
                case 108: c = 62; break;
                case 109: c = 3; break;
                case 110: c = 180; break;
                case 111: c = 4; break;
                case 112: c = 12; break;
                case 113: c = 207; break;
                case 114: c = 185; break;
                case 115: c = 190; break;
                case 116: c = 210; break;
                case 117: c = 16; break;
                case 118: c = 24; break;
                case 119: c = 52; break;
                case 120: c = 13; break;
                case 121: c = 120; break;
                case 122: c = 212; break;
                case 123: c = 110; break;
                case 124: c = 111; break;
                case 125: c = 113; break;
                case 126: c = 150; break;
                case 127: c = 58; break;
                case 128: c = 195; break;
                case 129: c = 72; break;
                case 130: c = 71; break;
                case 131: c = 11; break;
                case 132: c = 102; break;
                case 133: c = 246; break;
                case 134: c = 228; break;
                case 135: c = 80; break;
                case 136: c = 196; break;
                case 137: c = 179; break;
                case 138: c = 79; break;
                case 139: c = 125; break;
                case 140: c = 39; break;
                case 141: c = 223; break;
                case 142: c = 42; break;
                case 143: c = 10; break;
                case 144: c = 182; break;
                case 145: c = 153; break;
                case 146: c = 187; break;
                case 147: c = 15; break;
                case 148: c = 89; break;
                case 149: c = 21; break;
                case 150: c = 240; break;
                case 151: c = 152; break;
                case 152: c = 146; break;
                case 153: c = 242; break;
                case 154: c = 112; break;
                case 155: c = 159; break;
                case 156: c = 200; break;
                case 157: c = 130; break;
                case 158: c = 28; break;
                case 159: c = 129; break;
                case 160: c = 133; break;
                case 161: c = 127; break;
                case 162: c = 253; break;
                case 163: c = 107; break;
                case 164: c = 70; break;
                case 165: c = 75; break;
                case 166: c = 172; break;
                case 167: c = 8; break;
                case 168: c = 123; break;
                case 169: c = 151; break;
                case 170: c = 206; break;
                case 171: c = 143; break;
                case 172: c = 46; break;
                case 173: c = 135; break;
                case 174: c = 60; break;
                case 175: c = 83; break;
                case 176: c = 247; break;
                case 177: c = 118; break;
                case 178: c = 250; break;
                case 179: c = 31; break;
                case 180: c = 53; break;
                case 181: c = 57; break;
                case 182: c = 157; break;
                case 183: c = 40; break;
                case 184: c = 241; break;
                case 185: c = 7; break;
                case 186: c = 59; break;
                case 187: c = 61; break;
                case 188: c = 233; break;
                case 189: c = 243; break;
                case 190: c = 101; break;
                case 191: c = 38; break;
                case 192: c = 45; break;
                case 193: c = 214; break;
                case 194: c = 105; break;
                case 195: c = 158; break;
                case 196: c = 32; break;
                case 197: c = 87; break;
                case 198: c = 114; break;
                case 199: c = 142; break;
                case 200: c = 201; break;
                case 201: c = 170; break;
                case 202: c = 147; break;
                case 203: c = 184; break;
                case 204: c = 119; break;
                case 205: c = 234; break;
                case 206: c = 235; break;
                case 207: c = 211; break;
                case 208: c = 77; break;
                case 209: c = 132; break;
                case 210: c = 96; break;
                case 211: c = 189; break;
                case 212: c = 204; break;
                case 213: c = 252; break;
                case 214: c = 55; break;
                case 215: c = 65; break;
                case 216: c = 194; break;
                case 217: c = 197; break;
                case 218: c = 208; break;
                case 219: c = 218; break;
                case 220: c = 20; break;
                case 221: c = 6; break;
                case 222: c = 176; break;
                case 223: c = 0; break;
                case 224: c = 193; break;
                case 225: c = 249; break;
                case 226: c = 36; break;
                case 227: c = 109; break;
                case 228: c = 232; break;
                case 229: c = 245; break;
                case 230: c = 86; break;
                case 231: c = 181; break;
                case 232: c = 41; break;
                case 233: c = 50; break;
                case 234: c = 136; break;
                case 235: c = 124; break;
                case 236: c = 202; break;
                case 237: c = 97; break;
                case 238: c = 188; break;
                case 239: c = 148; break;
                case 240: c = 213; break;
                case 241: c = 165; break;
                case 242: c = 198; break;
                case 243: c = 128; break;
                case 244: c = 17; break;
                case 245: c = 161; break;
                case 246: c = 131; break;
                case 247: c = 121; break;
                case 248: c = 92; break;
                case 249: c = 34; break;
                case 250: c = 68; break;
                case 251: c = 100; break;
                case 252: c = 56; break;
                case 253: c = 226; break;
                case 254: c = 67; break;
                default: c = 238; break;
            }
            int x = ((lo ^ mask) & 255) - c;
            if (x < 0) {
                x += 256;
            }
            int y = (((lo ^ mask) & 65535) >>> 8) - c;
            if (y < 0) {
                y += 256;
            }
            for (int i = 0; i < a.length; i++) {
                if (i % 2 == 0) {
                    a[i] = (char) (a[i] ^ x);
                    x = ((x >>> 3 | x << 5) ^ a[i]) & 255;
                } else {
                    a[i] = (char) (a[i] ^ y);
                    y = ((y >>> 3 | y << 5) ^ a[i]) & 255;
                }
            }
            decodedStrings[n] = new String(a).intern();
        }
        return decodedStrings[n];
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
