package com.jetbrains.codeWithMe.certs;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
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

public class SignedToken {
    private final static String EMPTY = "";

    // Several of the static fields below are only read through ReflectionHelper by id.
    private final static CertificatePathBuilder primaryKey;
    private final static CertificatePathBuilder fallbackKey;
    private static final Function<Map<String, JsonElement>, String> idGetter;
    private static final Function<Map<String, JsonElement>, String> expiryGetter;
    private static final Function<Map<String, JsonElement>, String> nameGetter;
    private static final Function<Map<String, JsonElement>, String> emailGetter;
    private static final Function<Map<String, JsonElement>, String> typeGetter;
    private static final Function<Map<String, JsonElement>, Boolean> activeGetter;
    private static final Function<Map<String, JsonElement>, String> codeGetter;
    private static final Function<Map<String, JsonElement>, String> stateGetter;
    private static final Function<Map<String, JsonElement>, Integer> versionGetter;
    private static final Function<Map<String, JsonElement>, Boolean> trialGetter;

    private static final Function<Map<String,JsonElement>, Iterable<Map<String,JsonElement>>> childrenGetter;
    private static final Function<Map<String, JsonElement>, String> productGetter;
    private static final Function<Map<String, JsonElement>, LocalDate> startDateGetter;
    private static final Function<Map<String, JsonElement>, LocalDate> endDateGetter;
    private static final Function<Map<String, JsonElement>, Boolean> autoRenewGetter;

    private static final Function<Map<String,JsonElement>,Map<String,JsonElement>> metadataGetter;

    private static final Function<Map<String, JsonElement>, String> serialGetter;
    private static final Function<Map<String, JsonElement>, String> ownerGetter;
    private static final Function<Map<String, JsonElement>, String> planGetter;

    private final String token;
    private final Map<String, JsonElement> payload;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        long key = 108653222287766L;
        String[] table = new String[24];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0015';
        int position = -1;
        int xorKey = 38;
        boolean lastBlob = false;
        // Each chunk is followed by the length of the next one; a second blob follows the first
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u000b';
            position = -1;
            xorKey = 13;
            lastBlob = true;
        }
        encodedStrings = table;
        decodedStrings = new String[24];

        primaryKey = (CertificatePathBuilder) invoke(-2672901342402606237L, key, null, ReflectionHelper.noArgs());
        fallbackKey = (CertificatePathBuilder) invoke(-2672998843814510215L, key, null, ReflectionHelper.noArgs());

        idGetter = stringProperty(decodeString(860343480 + 21010, 860343480 + 32054, (int) key));
        expiryGetter = stringProperty(decodeString(860343480 + 21011, 860343480 + 26850, (int) key));
        nameGetter = stringProperty(decodeString(860343480 + 21004, -860343480 + -(char) -30998, (int) key));
        emailGetter = stringProperty(decodeString(860343480 + 21005, -860343480 - 19126, (int) key));
        typeGetter = stringProperty(decodeString(860343480 + 21006, 860343480 + (char) -31120, (int) key));
        activeGetter = booleanProperty(decodeString(860343480 + 21007, 860343480 + 23227, (int) key));
        codeGetter = stringProperty(decodeString(860343480 + 21000, -860343480 - 20266, (int) key));
        stateGetter = stringProperty(decodeString(860343480 + 21001, -860343480 + -(char) -31201, (int) key));
        versionGetter = intProperty(decodeString(860343480 + 21002, 860343480 + 22263, (int) key));
        trialGetter = booleanProperty(decodeString(860343480 + 21003, -860343480 + -(char) -28713, (int) key));

        childrenGetter = listProperty(decodeString(860343480 + 21028, -860343480 + -(char) -24219, (int) key));

        productGetter = stringProperty(decodeString(860343480 + 21029, 860343480 + 32239, (int) key));
        startDateGetter = dateProperty(decodeString(860343480 + 21030, 860343480 + (char) -22266, (int) key));
        endDateGetter = dateProperty(decodeString(860343480 + 21031, 860343480 + (char) -28059, (int) key));
        autoRenewGetter = booleanProperty(decodeString(860343480 + 21024, 860343480 + 20401, (int) key));

        metadataGetter = property(decodeString(860343480 + 21025, -860343480 - 21323, (int) key),
                (Function<JsonElement, Map<String, JsonElement>>) tg -> {
            if (tg instanceof JsonObject) {
                return (JsonObject) tg;
            }
            return Collections.emptyMap();
        });

        serialGetter = stringProperty(decodeString(860343480 + 21008, 860343480 + 14978, (int) key));

        ownerGetter = stringProperty(decodeString(860343480 + 21026, -860343480 - 23836, (int) key));
        planGetter = stringProperty(decodeString(860343480 + 21027, -860343480 - 21691, (int) key));
    }

    public SignedToken(String str) throws Exception {
        this(str, false);
    }

    public SignedToken(String str, boolean z) throws Exception {
        long key = 57599311249034L;

        this.token = str;

        String[] strings = str.split(EMPTY);

        if (strings.length != 4) {
            throw new CertPathException(decodeString(495182460 - 10412, 495182460 - 2439, (int) key));
        }

        Json json = Json.Default;

        String e = SignedToken.decodePayload(strings[1], strings[2], strings[3], z);

        JsonElement tr = json.parseToJsonElement(e);

        if (!(tr instanceof JsonObject)) {
            throw new CertPathException(decodeString(495182460 - 10411, -495182460 - -16744, (int) key));
        }
        JsonObject jr = (JsonObject) tr;
        payload = jr;

        // The first part must match a value read from the verified payload
        String expected = (String) invoke(9071344783321355418L, key, this, ReflectionHelper.noArgs());
        if (!strings[0].equals(expected)) {
            throw new CertPathException(decodeString(495182460 - 10410, 495182460 - 23540, (int) key));
        }
    }

    public static SignedToken findFirstMatch(String aslicense, Iterable<String> aslicenseid) {
        long key = 127728515320903L;
        try {
            if (aslicense != null) {
                HashSet<?> set = (HashSet<?>) invoke(-8129760427078572494L, key, null,
                        ReflectionHelper.args(aslicenseid, new HashSet<String>()));
                if (!set.isEmpty()) {
                    SignedToken signedToken = new SignedToken(aslicense);
                    for (String str : signedToken.getFeatureNames()) {
                        if (set.contains(str)) {
                            return signedToken;
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getToken() {
        return token;
    }

    @Nullable
    public String getLicenseId() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(9033821862563418304L, 84680736734772L);
        return getter.apply(payload);
    }

    @Nullable
    public String getProductCode() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(-7593059750766290940L, 93616550221259L);
        return getter.apply(this.payload);
    }

    @Nullable
    public String getOwnerName() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(-6424182080025307220L, 42258946827699L);
        return getter.apply(payload);
    }

    @Nullable
    public String getSerialNumber() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(-7304598440935043698L, 59526478797259L);
        return getter.apply(payload);
    }

    @Nullable
    public String getEmail() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(697325185738913708L, 74793588755137L);
        return getter.apply(payload);
    }

    public boolean isEnabled() {
        Function<Map<String, JsonElement>, Object> getter = lookupGetter(470159928878680440L, 23549457663466L);
        return Boolean.TRUE.equals(getter.apply(payload));
    }

    public boolean isSubscribed() {
        Function<Map<String, JsonElement>, Object> getter = lookupGetter(-8871093729078413448L, 24728023697295L);
        return Boolean.TRUE.equals(getter.apply(payload));
    }

    @Nullable
    public String getProductName() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(1194206967289122827L, 86673789424638L);
        return getter.apply(payload);
    }

    @Nullable
    public String getPlan() {
        Function<Map<String, JsonElement>, String> getter = lookupGetter(-6704627734663044952L, 137887183905177L);
        return getter.apply(payload);
    }

    public int getVersion() {
        final Integer value = versionGetter.apply(payload);
        return value == null ? 0 : value;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public Iterable<String> getFeatureNames() {
        long key = 123667238247076L;
        Object iterable = invoke(6470093455053402714L, key, null,
                ReflectionHelper.args(childrenGetter.apply(payload), readField(6469891441691833821L, key, null)));
        return (Iterable<String>) invoke(6470024261492449494L, key, null,
                ReflectionHelper.args(iterable, (Predicate<String>) Objects::nonNull));
    }

    @Nullable
    public LocalDate getDateValue(String str) {
        Function<Map<String,JsonElement>, LocalDate> prop = lookupGetter(-3793199448044281596L, 120892955674677L);
        return prop.apply(findEntry(str));
    }

    @Nullable
    public LocalDate getLocalDate(String str) {
        Function<Map<String,JsonElement>, LocalDate> prop = lookupGetter(454900002773269459L, 55770172884287L);
        return prop.apply(findEntry(str));
    }

    public boolean hasFlag(String str) {
        Boolean value = Boolean.TRUE;
        final Function<Map<String, JsonElement>, Object> prop = lookupGetter(-6970992009858186714L, 119351380515885L);
        return value.equals(prop.apply(findEntry(str)));
    }

    public boolean isExpired(String str) {
        Map<String, JsonElement> m = findEntry(str);
        if (m.isEmpty()) {
            return true;
        }
        Function<Map<String, JsonElement>, LocalDate> prop = lookupGetter(-8783408711195067496L, 4180024657268L);
        LocalDate localDate = prop.apply(m);
        if (localDate == null) return false;

        LocalDate now = LocalDate.now();
        if(localDate.isBefore(now)) {
            localDate = localDate.plusDays(1 + getVersion());
            if(localDate.isBefore(now)) {
                return true;
            }
        }
        return false;
    }

    public int getIntValue(String str) {
        int jr = -1;
        try {
            String fr = lookupPath(str, decodeString(597810270 + 3294, -597810270 - -14479, (int) 83025414991461L));
            if (fr == null) {
                return jr;
            }
            jr = Integer.parseInt(fr);
        } catch (NumberFormatException e) {
            return -1;
        }
        return jr;
    }

    @Nullable
    public Boolean getBooleanValue(String str) {
        Map<String, JsonElement> fr = findEntry(str);
        fr = metadataGetter.apply(fr);

        Function<Map<String, JsonElement>, String> getter = lookupGetter(139728872201894555L, 127192765956736L);
        String fl = getter.apply(fr);

        if (fl == null) {
            return null;
        }

        return Boolean.parseBoolean(fl);
    }

    @Nullable
    public String getStringValue(String str) {
        Map<String, JsonElement> qr = findEntry(str);
        qr = metadataGetter.apply(qr);

        Function<Map<String, JsonElement>, String> getter = lookupGetter(-2655118642518407840L, 80165961586775L);
        return getter.apply(qr);
    }

    @Nullable
    public String lookupPath(String str, String str2) {
        long key = 21726573857397L;
        Function<Map<String,JsonElement>,String> function;
        String jr = decodeString(1665637560 + (char) -20365, 1665637560 + (char) -18399, (int) key);

        if (jr.equals(str2)) {
            function = lookupGetter(-8573279464564152691L, key);
        } else {
            function = stringProperty(str2);
        }
        return function.apply(metadataGetter.apply(findEntry(str)));
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String key) {
        Iterable<Map<String, JsonElement>> entries = childrenGetter.apply(payload);
        for (Map<String, JsonElement> entry : entries) {
            Function<Map<String, JsonElement>, Object> getter = lookupGetter(-7244932677706025120L, 17146903631897L);
            if (key.equals(getter.apply(entry))) {
                return entry;
            }
        }
        return Collections.emptyMap();
    }

    private static String decodePayload(String payload, String signedKey, String certificate, boolean b) throws Exception {
        long key = 114906084651215L;
        Digest digest = new Digest();
        CertificatePathBuilder cpb;

        if (b) {
            cpb = (CertificatePathBuilder) readField(-5501325311953357620L, key, null);
        }
        else {
            cpb = (CertificatePathBuilder) readField(-5501386773935175352L, key, null);
        }
        byte[] arrayOfByte1 = (byte[]) invoke(-5501171135324945942L, key, null, ReflectionHelper.args(certificate));
        Codec encoding = (Codec) invoke(-5612192993210384224L, key, cpb,
                ReflectionHelper.args(arrayOfByte1, Collections.emptySet(), false));
        Object codecResult = invoke(-5612265114620439704L, key, encoding, ReflectionHelper.noArgs());
        Object digestInput = invoke(-5487129008558614140L, key, codecResult, ReflectionHelper.noArgs());
        invoke(-5501264556978497552L, key, digest, ReflectionHelper.args(digestInput));
        byte[] arrayOfByte2 = (byte[]) invoke(-5501171135324945942L, key, null, ReflectionHelper.args(payload));
        invoke(-5501602764608119863L, key, digest, ReflectionHelper.args(arrayOfByte2, 0, arrayOfByte2.length));
        byte[] arrayOfByte3 = (byte[]) invoke(-5501171135324945942L, key, null, ReflectionHelper.args(signedKey));
        if ((Boolean) invoke(-5501651983208332160L, key, digest, ReflectionHelper.args(arrayOfByte3))) {
            return new String(arrayOfByte2, StandardCharsets.UTF_8);
        } else {
            throw new CertPathException(decodeString(1470343260 + (char) -12492, 1470343260 + 26958, (int) key));
        }
    }

    private static Function<Map<String, JsonElement>, Integer> intProperty(String param) {
        return property(param, (Function<JsonElement, Integer>) tg -> {
            if (!(tg instanceof JsonPrimitive)) {
                return null;
            }
            JsonPrimitive je = (JsonPrimitive) tg;
            try {
                if (je.isString()) {
                    return null;
                }
                return (Integer) Integer.parseInt(je.getContent());
            } catch (NumberFormatException e) {
            }
            return null;
        });
    }

    private static Function<Map<String, JsonElement>, String> stringProperty(String key) {
        return property(key, (Function<JsonElement, String>) tg -> {
            if (!(tg instanceof JsonPrimitive)) {
                return null;
            }
            JsonPrimitive je = (JsonPrimitive) tg;
            if (!je.isString()) {
                return null;
            }
            return je.getContent();

        });
    }

    private static Function<Map<String, JsonElement>, Boolean> booleanProperty(String param) {
        return property(param, (Function<JsonElement, Boolean>) tg -> {
            if (!(tg instanceof JsonPrimitive)) {
                return null;
            }
            JsonPrimitive je = (JsonPrimitive) tg;
            if (je.isString()) {
                return null;
            }
            return Boolean.parseBoolean(je.getContent());
        });
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateProperty(String key) {

        return property(key, (Function<JsonElement,LocalDate>) tg -> {
            JsonPrimitive je;
            if (tg instanceof JsonPrimitive) {
                je = (JsonPrimitive) tg;
            }
            else {
                return null;
            }
            if (!je.isString()) {
                return null;
            }
            return parseDate(je.getContent());
        });
    }

    @Nullable
    public static LocalDate parseDate(@NotNull String tr) {
        LocalDate date;

        try {
            date = LocalDate.parse(tr);
        } catch (DateTimeParseException e) {
            date = null;
        }
        return date;
    }

    @SuppressWarnings("unchecked")
    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listProperty(String key) {

        return property(key, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) tg -> {
            long lookupKey = 67026836603996L;
            JsonArray ja;
            if (tg instanceof JsonArray) {
                ja = (JsonArray) tg;
            }
            else {
                return Collections.emptyList();
            }
            Object objects = invoke(5130214859317619874L, lookupKey, null,
                    ReflectionHelper.args(ja, (Function<JsonElement, JsonObject>) to -> {
                JsonObject jo;
                if (to instanceof JsonObject) {
                    jo = (JsonObject) to;
                }
                else {
                    return null;
                }
                return jo;
            }));
            return (Iterable<Map<String, JsonElement>>) invoke(5130277571651288622L, lookupKey, null,
                    ReflectionHelper.args(objects, (Predicate<Map<String, JsonElement>>) Objects::nonNull));
        });
    }

    private static <T> Function<Map<String, JsonElement>, T> property(String param, Function<JsonElement, T> getter) {
        return (Map<String, JsonElement> mp) -> getter.apply(mp.get(param));
    }

    // Calls a method resolved by id, rethrowing what the target throws
    private static Object invoke(long id, long key, Object target, Object[] arguments) {
        try {
            return ReflectionHelper.method(id, key).invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Reads a field resolved by id
    private static Object readField(long id, long key, Object target) {
        try {
            return ReflectionHelper.field(id, key).get(target);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <R> Function<Map<String, JsonElement>, R> lookupGetter(long id, long key) {
        return (Function<Map<String, JsonElement>, R>) readField(id, key, null);
    }

    private static String decodeString(int id, int mix, int seed) {
        int slot = (id ^ seed ^ 0xffffc75a) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 48;
                    break;
                case 1:
                    offset = 153;
                    break;
                case 2:
                    offset = 31;
                    break;
                case 3:
                    offset = 95;
                    break;
                case 4:
                    offset = 162;
                    break;
                case 5:
                    offset = 173;
                    break;
                case 6:
                    offset = 123;
                    break;
                case 7:
                    offset = 72;
                    break;
                case 8:
                    offset = 112;
                    break;
                case 9:
                    offset = 124;
                    break;
                case 10:
                    offset = 146;
                    break;
                case 11:
                    offset = 92;
                    break;
                case 12:
                    offset = 70;
                    break;
                case 13:
                    offset = 40;
                    break;
                case 14:
                    offset = 68;
                    break;
                case 15:
                    offset = 230;
                    break;
                case 16:
                    offset = 24;
                    break;
                case 17:
                    offset = 229;
                    break;
                case 18:
                    offset = 18;
                    break;
                case 19:
                    offset = 197;
                    break;
                case 20:
                    offset = 195;
                    break;
                case 21:
                    offset = 157;
                    break;
                case 22:
                    offset = 115;
                    break;
                case 23:
                    offset = 62;
                    break;
                case 24:
                    offset = 204;
                    break;
                case 25:
                    offset = 101;
                    break;
                case 26:
                    offset = 136;
                    break;
                case 27:
                    offset = 22;
                    break;
                case 28:
                    offset = 75;
                    break;
                case 29:
                    offset = 91;
                    break;
                case 30:
                    offset = 180;
                    break;
                case 31:
                    offset = 141;
                    break;
                case 32:
                    offset = 245;
                    break;
                case 33:
                    offset = 166;
                    break;
                case 34:
                    offset = 130;
                    break;
                case 35:
                    offset = 233;
                    break;
                case 36:
                    offset = 139;
                    break;
                case 37:
                    offset = 5;
                    break;
                case 38:
                    offset = 53;
                    break;
                case 39:
                    offset = 52;
                    break;
                case 40:
                    offset = 132;
                    break;
                case 41:
                    offset = 71;
                    break;
                case 42:
                    offset = 236;
                    break;
                case 43:
                    offset = 19;
                    break;
                case 44:
                    offset = 113;
                    break;
                case 45:
                    offset = 81;
                    break;
                case 46:
                    offset = 55;
                    break;
                case 47:
                    offset = 193;
                    break;
                case 48:
                    offset = 28;
                    break;
                case 49:
                    offset = 100;
                    break;
                case 50:
                    offset = 151;
                    break;
                case 51:
                    offset = 248;
                    break;
                case 52:
                    offset = 163;
                    break;
                case 53:
                    offset = 213;
                    break;
                case 54:
                    offset = 144;
                    break;
                case 55:
                    offset = 247;
                    break;
                case 56:
                    offset = 223;
                    break;
                case 57:
                    offset = 56;
                    break;
                case 58:
                    offset = 76;
                    break;
                case 59:
                    offset = 13;
                    break;
                case 60:
                    offset = 242;
                    break;
                case 61:
                    offset = 67;
                    break;
                case 62:
                    offset = 249;
                    break;
                case 63:
                    offset = 143;
                    break;
                case 64:
                    offset = 202;
                    break;
                case 65:
                    offset = 16;
                    break;
                case 66:
                    offset = 54;
                    break;
                case 67:
                    offset = 88;
                    break;
                case 68:
                    offset = 74;
                    break;
                case 69:
                    offset = 9;
                    break;
                case 70:
                    offset = 240;
                    break;
                case 71:
                    offset = 108;
                    break;
                case 72:
                    offset = 210;
                    break;
                case 73:
                    offset = 231;
                    break;
                case 74:
                    offset = 196;
                    break;
                case 75:
                    offset = 171;
                    break;
                case 76:
                    offset = 227;
                    break;
                case 77:
                    offset = 199;
                    break;
                case 78:
                    offset = 150;
                    break;
                case 79:
                    offset = 51;
                    break;
                case 80:
                    offset = 185;
                    break;
                case 81:
                    offset = 188;
                    break;
                case 82:
                    offset = 41;
                    break;
                case 83:
                    offset = 4;
                    break;
                case 84:
                    offset = 239;
                    break;
                case 85:
                    offset = 165;
                    break;
                case 86:
                    offset = 93;
                    break;
                case 87:
                    offset = 50;
                    break;
                case 88:
                    offset = 120;
                    break;
                case 89:
                    offset = 208;
                    break;
                case 90:
                    offset = 156;
                    break;
                case 91:
                    offset = 137;
                    break;
                case 92:
                    offset = 17;
                    break;
                case 93:
                    offset = 36;
                    break;
                case 94:
                    offset = 169;
                    break;
                case 95:
                    offset = 167;
                    break;
                case 96:
                    offset = 25;
                    break;
                case 97:
                    offset = 6;
                    break;
                case 98:
                    offset = 200;
                    break;
                case 99:
                    offset = 215;
                    break;
                case 100:
                    offset = 3;
                    break;
                case 101:
                    offset = 135;
                    break;
                case 102:
                    offset = 220;
                    break;
                case 103:
                    offset = 186;
                    break;
                case 104:
                    offset = 32;
                    break;
                case 105:
                    offset = 78;
                    break;
                case 106:
                    offset = 29;
                    break;
                case 107:
                    offset = 191;
                    break;
                case 108:
                    offset = 30;
                    break;
                case 109:
                    offset = 189;
                    break;
                case 110:
                    offset = 104;
                    break;
                case 111:
                    offset = 61;
                    break;
                case 112:
                    offset = 94;
                    break;
                case 113:
                    offset = 161;
                    break;
                case 114:
                    offset = 178;
                    break;
                case 115:
                    offset = 170;
                    break;
                case 116:
                    offset = 253;
                    break;
                case 117:
                    offset = 105;
                    break;
                case 118:
                    offset = 119;
                    break;
                case 119:
                    offset = 228;
                    break;
                case 120:
                    offset = 201;
                    break;
                case 121:
                    offset = 175;
                    break;
                case 122:
                    offset = 7;
                    break;
                case 123:
                    offset = 174;
                    break;
                case 124:
                    offset = 203;
                    break;
                case 125:
                    offset = 85;
                    break;
                case 126:
                    offset = 103;
                    break;
                case 127:
                    offset = 63;
                    break;
                case 128:
                    offset = 152;
                    break;
                case 129:
                    offset = 148;
                    break;
                case 130:
                    offset = 58;
                    break;
                case 131:
                    offset = 45;
                    break;
                case 132:
                    offset = 237;
                    break;
                case 133:
                    offset = 79;
                    break;
                case 134:
                    offset = 117;
                    break;
                case 135:
                    offset = 1;
                    break;
                case 136:
                    offset = 37;
                    break;
                case 137:
                    offset = 77;
                    break;
                case 138:
                    offset = 254;
                    break;
                case 139:
                    offset = 8;
                    break;
                case 140:
                    offset = 90;
                    break;
                case 141:
                    offset = 149;
                    break;
                case 142:
                    offset = 116;
                    break;
                case 143:
                    offset = 187;
                    break;
                case 144:
                    offset = 20;
                    break;
                case 145:
                    offset = 97;
                    break;
                case 146:
                    offset = 255;
                    break;
                case 147:
                    offset = 43;
                    break;
                case 148:
                    offset = 217;
                    break;
                case 149:
                    offset = 216;
                    break;
                case 150:
                    offset = 80;
                    break;
                case 151:
                    offset = 39;
                    break;
                case 152:
                    offset = 154;
                    break;
                case 153:
                    offset = 145;
                    break;
                case 154:
                    offset = 69;
                    break;
                case 155:
                    offset = 27;
                    break;
                case 156:
                    offset = 73;
                    break;
                case 157:
                    offset = 179;
                    break;
                case 158:
                    offset = 109;
                    break;
                case 159:
                    offset = 10;
                    break;
                case 160:
                    offset = 89;
                    break;
                case 161:
                    offset = 106;
                    break;
                case 162:
                    offset = 47;
                    break;
                case 163:
                    offset = 44;
                    break;
                case 164:
                    offset = 251;
                    break;
                case 165:
                    offset = 96;
                    break;
                case 166:
                    offset = 243;
                    break;
                case 167:
                    offset = 172;
                    break;
                case 168:
                    offset = 59;
                    break;
                case 169:
                    offset = 64;
                    break;
                case 170:
                    offset = 159;
                    break;
                case 171:
                    offset = 60;
                    break;
                case 172:
                    offset = 238;
                    break;
                case 173:
                    offset = 252;
                    break;
                case 174:
                    offset = 176;
                    break;
                case 175:
                    offset = 131;
                    break;
                case 176:
                    offset = 82;
                    break;
                case 177:
                    offset = 226;
                    break;
                case 178:
                    offset = 127;
                    break;
                case 179:
                    offset = 129;
                    break;
                case 180:
                    offset = 26;
                    break;
                case 181:
                    offset = 111;
                    break;
                case 182:
                    offset = 102;
                    break;
                case 183:
                    offset = 205;
                    break;
                case 184:
                    offset = 35;
                    break;
                case 185:
                    offset = 207;
                    break;
                case 186:
                    offset = 221;
                    break;
                case 187:
                    offset = 57;
                    break;
                case 188:
                    offset = 125;
                    break;
                case 189:
                    offset = 21;
                    break;
                case 190:
                    offset = 99;
                    break;
                case 191:
                    offset = 198;
                    break;
                case 192:
                    offset = 244;
                    break;
                case 193:
                    offset = 218;
                    break;
                case 194:
                    offset = 209;
                    break;
                case 195:
                    offset = 235;
                    break;
                case 196:
                    offset = 250;
                    break;
                case 197:
                    offset = 234;
                    break;
                case 198:
                    offset = 14;
                    break;
                case 199:
                    offset = 212;
                    break;
                case 200:
                    offset = 49;
                    break;
                case 201:
                    offset = 110;
                    break;
                case 202:
                    offset = 83;
                    break;
                case 203:
                    offset = 46;
                    break;
                case 204:
                    offset = 225;
                    break;
                case 205:
                    offset = 87;
                    break;
                case 206:
                    offset = 34;
                    break;
                case 207:
                    offset = 183;
                    break;
                case 208:
                    offset = 0;
                    break;
                case 209:
                    offset = 122;
                    break;
                case 210:
                    offset = 142;
                    break;
                case 211:
                    offset = 12;
                    break;
                case 212:
                    offset = 128;
                    break;
                case 213:
                    offset = 181;
                    break;
                case 214:
                    offset = 38;
                    break;
                case 215:
                    offset = 160;
                    break;
                case 216:
                    offset = 147;
                    break;
                case 217:
                    offset = 23;
                    break;
                case 218:
                    offset = 107;
                    break;
                case 219:
                    offset = 211;
                    break;
                case 220:
                    offset = 15;
                    break;
                case 221:
                    offset = 182;
                    break;
                case 222:
                    offset = 118;
                    break;
                case 223:
                    offset = 138;
                    break;
                case 224:
                    offset = 184;
                    break;
                case 225:
                    offset = 190;
                    break;
                case 226:
                    offset = 66;
                    break;
                case 227:
                    offset = 114;
                    break;
                case 228:
                    offset = 241;
                    break;
                case 229:
                    offset = 224;
                    break;
                case 230:
                    offset = 84;
                    break;
                case 231:
                    offset = 140;
                    break;
                case 232:
                    offset = 11;
                    break;
                case 233:
                    offset = 192;
                    break;
                case 234:
                    offset = 232;
                    break;
                case 235:
                    offset = 155;
                    break;
                case 236:
                    offset = 214;
                    break;
                case 237:
                    offset = 42;
                    break;
                case 238:
                    offset = 168;
                    break;
                case 239:
                    offset = 246;
                    break;
                case 240:
                    offset = 86;
                    break;
                case 241:
                    offset = 219;
                    break;
                case 242:
                    offset = 98;
                    break;
                case 243:
                    offset = 33;
                    break;
                case 244:
                    offset = 164;
                    break;
                case 245:
                    offset = 194;
                    break;
                case 246:
                    offset = 177;
                    break;
                case 247:
                    offset = 158;
                    break;
                case 248:
                    offset = 2;
                    break;
                case 249:
                    offset = 206;
                    break;
                case 250:
                    offset = 134;
                    break;
                case 251:
                    offset = 126;
                    break;
                case 252:
                    offset = 133;
                    break;
                case 253:
                    offset = 222;
                    break;
                case 254:
                    offset = 121;
                    break;
                default:
                    offset = 65;
                    break;
            }
            int xor = mix ^ seed;
            int evenKey = (xor & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((xor & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys fed by the decoded characters
            for (int k = 0; k < chars.length; k++) {
                char ch = chars[k];
                if (k % 2 == 0) {
                    chars[k] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
