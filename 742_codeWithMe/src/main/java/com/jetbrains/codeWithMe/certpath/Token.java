package com.jetbrains.codeWithMe.certpath;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Лицензионный токен: проверка подписи и чтение полей полезной нагрузки
 */
public class Token {
    private final static CertPathValidator primaryKey;
    private final static CertPathValidator secondaryKey;
    private final static String EMPTY = "";

    private final static Function<Map<String, JsonElement>, String> licenseId;
    private final static Function<Map<String, JsonElement>, String> email;
    private final static Function<Map<String, JsonElement>, String> organization;
    private final static Function<Map<String, JsonElement>, String> product;
    private final static Function<Map<String, JsonElement>, String> version;
    private final static Function<Map<String, JsonElement>, Boolean> trial;
    private final static Function<Map<String, JsonElement>, String> plan;
    private final static Function<Map<String, JsonElement>, String> issuer;
    private final static Function<Map<String, JsonElement>, Integer> seats;
    private final static Function<Map<String, JsonElement>, Boolean> autoRenew;
    private final static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> items;
    private final static Function<Map<String, JsonElement>, String> tag;
    private final static Function<Map<String, JsonElement>, LocalDate> startDate;
    private final static Function<Map<String, JsonElement>, LocalDate> endDate;
    private final static Function<Map<String, JsonElement>, Boolean> enabled;
    private final static Function<Map<String, JsonElement>, Map<String, JsonElement>> details;
    private final static Function<Map<String, JsonElement>, String> region;
    private final static Function<Map<String, JsonElement>, String> signature;
    private final static Function<Map<String, JsonElement>, String> subject;
    private final String token;
    private final Map<String, JsonElement> payload;
    private final static String[] encryptedStrings;
    private final static String[] decryptedStrings;

    public Token(String token) throws Exception {
        this(token, false);
    }

    public Token(String token, boolean primary) throws Exception {
        this.token = token;
        final int seed = (int) 131061582327074L;
        String [] parts = token.split(EMPTY);
        if(parts.length != 4)
            throw new CertPathValidationException(lookupString(655218930 + (char) -11403, -655218930 + -(char) -1986, seed));
        final Json json = Json.Default;
        final JsonElement element = json.parseToJsonElement(decryptPayload(parts[1], parts[2], parts[3], primary));
        if(!(element instanceof JsonObject)) {
            throw new CertPathValidationException(lookupString(655218930 + (char) -11404, 655350000 - (char) -1405, seed));
        }
        payload = (JsonObject) element;
        if(!parts[0].equals(getLicensee())) {
            throw new CertPathValidationException(lookupString(655218930 + (char) -11405, 655350000 - (char) -4556, seed));
        }
    }

    public static Token findMatching(String token, Iterable<String> plugins) {
        try {
            if (token == null)
                return null;
            final HashSet<String> pluginIds = Sets.newHashSet(plugins);
            if (pluginIds.isEmpty())
                return null;
            final Token verifiable = new Token(token);
            for (String p : verifiable.getFeatures()) {
                if (pluginIds.contains(p))
                    return verifiable;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getToken() {
        return token;
    }

    @Nullable
    public String getProduct() {
        return product.apply(payload);
    }

    @Nullable
    public String getLicensee() {
        return organization.apply(payload);
    }

    @Nullable
    public String getRegion() {
        return region.apply(payload);
    }

    @Nullable
    public String getSubject() {
        return subject.apply(payload);
    }

    @Nullable
    public String getTag() {
        return tag.apply(payload);
    }

    public boolean isTrial() {
        return Boolean.TRUE.equals(trial.apply(payload));
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled.apply(payload));
    }

    @Nullable
    public String getEmail() {
        return email.apply(payload);
    }

    @Nullable
    public String getLicenseId() {
        return licenseId.apply(payload);
    }

    public int getSeats() {
        Integer num = seats.apply(payload);
        return num == null ? 0 : num;
    }

    @NotNull
    public Iterable<String> getFeatures() {
        return Iterables.filter(Iterables.transform(items.apply(payload), product::apply), Objects::nonNull);
    }

    @Nullable
    public LocalDate getDate(String name) {
        return startDate.apply(findItemByName(name));
    }

    @Nullable
    public LocalDate getDateField(String name) {
        return endDate.apply(findItemByName(name));
    }

    public boolean hasFlag(String name) {
        return Boolean.TRUE.equals(autoRenew.apply(findItemByName(name)));
    }

    public boolean isExpired(String product) {
        final Map<String, JsonElement> item = findItemByName(product);
        if(item.isEmpty())
            return true;
        final LocalDate untilDate = endDate.apply(item);
        if(untilDate == null)
            return false;
        final LocalDate today = LocalDate.now();
        if(untilDate.isBefore(today)) {
            // после даты окончания допускается ещё 1 + getSeats() дней
            return untilDate.plusDays(1 + getSeats()).isBefore(today);
        }
        return false;
    }

    public int getIntField(String name) {
        try {
           return Integer.parseInt(getField(name, lookupString(2131853550 + (char) -818, 2131853550 + (char) -10225, (int) 108561725275386L)));
        }
        catch (NumberFormatException numberFormatException) {
           return -1;
        }
    }

    @Nullable
    public Boolean getBoolean(String name) {
       String resultString = version.apply(details.apply(findItemByName(name)));
       if (resultString == null) {
          return null;
       } else {
          return Boolean.parseBoolean(resultString);
       }
    }

    @Nullable
    public String getNestedString(String name) {
       return plan.apply(details.apply(findItemByName(name)));
    }

    @Nullable
    public String getField(String name, String qualifier) {
        return (lookupString(-1468377210 - 10532, -1468377210 - -6176, (int) 74314350751523L).equals(qualifier) ? issuer : stringExtractor(qualifier))
                .apply(details.apply(findItemByName(name)));
    }

    @NotNull
    private Map<String, JsonElement> findItemByName(String productFullCode) {
        for(Map<String, JsonElement> map : items.apply(payload)) {
            if(productFullCode.equals(product.apply(map)))
                return map;
        }
        return Collections.emptyMap();
    }

    private static String decryptPayload(String payload, String signature, String key, boolean primary) throws Exception {
        final Verifier verifier = new Verifier();
        final CertPathValidator selectedKey = primary ? primaryKey : secondaryKey;
        verifier.init(selectedKey.hasAnotherLicense(Base64.getDecoder().decode(key), Collections.emptySet(), false).decrypt().getKey());
        final byte[] payloadBytes = Base64.getDecoder().decode(payload);
        verifier.update(payloadBytes, 0, payloadBytes.length);
        if(verifier.verify(Base64.getDecoder().decode(signature)))
            return new String(payloadBytes, StandardCharsets.UTF_8);
        throw new CertPathValidationException(lookupString(940689390 + 2659, -940689390 - -2404, (int) 17090615546641L));
    }

    private static Function<Map<String, JsonElement>, Integer> intExtractor(String field) {
        return keyExtractor(field, element -> {
            if(!(element instanceof JsonPrimitive))
                return null;
            final JsonPrimitive primitive = (JsonPrimitive) element;
            if(!primitive.isString()) {
                try {
                    return Integer.parseInt(primitive.getContent());
                }
                catch (NumberFormatException ignored) {
                }
            }
            return null;
        });
    }

    private static Function<Map<String, JsonElement>, String> stringExtractor(String field) {
        return keyExtractor(field, element -> {
            if(!(element instanceof JsonPrimitive))
                return null;
            final JsonPrimitive primitive = (JsonPrimitive) element;
            if(primitive.isString()) {
                return primitive.getContent();
            }
            return null;
        });
    }

    private static Function<Map<String, JsonElement>, Boolean> boolExtractor(String field) {
        return keyExtractor(field, e -> {
            if(!(e instanceof JsonPrimitive))
                return null;
            final JsonPrimitive primitive = (JsonPrimitive) e;
            if(!primitive.isString()) {
                return Boolean.parseBoolean(primitive.getContent());
            }
            return null;
        });
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String field) {
        return keyExtractor(field, element -> {
            if(!(element instanceof JsonPrimitive))
                return null;
            final JsonPrimitive primitive = (JsonPrimitive) element;
            if(primitive.isString()) {
                return parseDate(primitive.getContent());
            }
            return null;
        });
    }

    @Nullable
    public static LocalDate parseDate(@NotNull String date) {
        try {
            return LocalDate.parse(date);
        } catch (DateTimeParseException noDate) {
            return null;
        }
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listExtractor(String field) {
        return keyExtractor(field, element -> {
            if(!(element instanceof JsonArray))
                return Collections.emptyList();
            return Iterables.filter(Iterables.<JsonElement, Map<String, JsonElement>>transform((JsonArray) element, e -> {
                if(e instanceof JsonObject) {
                    return (JsonObject) e;
                }
                return null;
            }), Objects::nonNull);
        });
    }

    private static <T> Function<Map<String, JsonElement>, T> keyExtractor(String field, Function<JsonElement, T> chain) {
        return map -> chain.apply(map.get(field));
    }

    static {
        // таблица строк хранится зашифрованной: каждый блок режется на куски, длина следующего куска идёт перед ним
        String[] strings = new String[24];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0015';
        int xorKey = 46;
        boolean lastBlob = false;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 104;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
                k++;
            } while (k < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob)
                break;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u000b';
            xorKey = 6;
            lastBlob = true;
            offset = -1;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[24];

        primaryKey = CertPathValidator.createPrimary();
        secondaryKey = CertPathValidator.createSecondary();

        final int seed = (int) 98365979983907L;
        licenseId = stringExtractor(lookupString(-1655938380 + -(char) -24236, 1655938380 + 26300, seed));
        email = stringExtractor(lookupString(-1655938380 + -(char) -24237, -1655938380 - 26964, seed));
        organization = stringExtractor(lookupString(-1655938380 + -(char) -24250, -1655938380 + -(char) -31127, seed));
        product = stringExtractor(lookupString(-1655938380 + -(char) -24251, 1655938380 + (char) -30155, seed));
        version = stringExtractor(lookupString(-1655938380 + -(char) -24248, 1655938380 + (char) -13057, seed));
        trial = boolExtractor(lookupString(-1655938380 + -(char) -24249, 1655938380 + (char) -20444, seed));
        plan = stringExtractor(lookupString(-1655938380 + -(char) -24246, 1655938380 + (char) -12540, seed));
        issuer = stringExtractor(lookupString(-1655938380 + -(char) -24247, -1655938380 + -(char) -28160, seed));
        seats = intExtractor(lookupString(-1655938380 + -(char) -24244, 1655938380 + (char) -31650, seed));
        autoRenew = boolExtractor(lookupString(-1655938380 + -(char) -24245, -1655938380 - 27750, seed));
        items = listExtractor(lookupString(-1655938380 + -(char) -24258, -1655938380 - 29156, seed));
        tag = stringExtractor(lookupString(-1655938380 + -(char) -24259, -1655938380 + -(char) -19194, seed));
        startDate = dateExtractor(lookupString(-1655938380 + -(char) -24256, -1655938380 + -(char) -20342, seed));
        endDate = dateExtractor(lookupString(-1655938380 + -(char) -24257, -1655938380 + -(char) -26775, seed));
        enabled = boolExtractor(lookupString(-1655938380 + -(char) -24254, 1655938380 + 28582, seed));
        details = keyExtractor(lookupString(-1655938380 + -(char) -24255, 1655938380 + (char) -9458, seed), element -> {
            if (element instanceof JsonObject) {
                return (JsonObject) element;
            } else {
                return Collections.emptyMap();
            }
        });
        region = stringExtractor(lookupString(-1655938380 + -(char) -24238, -1655938380 + -(char) -7666, seed));
        signature = stringExtractor(lookupString(-1655938380 + -(char) -24252, -1655938380 + -(char) -7980, seed));
        subject = stringExtractor(lookupString(-1655938380 + -(char) -24253, 1655938380 + (char) -22996, seed));
    }

    // расшифровывает строку из таблицы по индексу и кэширует результат
    private static String lookupString(int salt, int v, int anotherSalt) {
        int index = (salt ^ anotherSalt ^ 0x4145) & 0xFFFF;
        if(decryptedStrings[index] == null) {
            char[] data = encryptedStrings[index].toCharArray();
            char prime = 0;
            switch (data[0] & 0xFF) {
                case 0:
                    prime = 41; break;
                case 1:
                    prime = 209; break;
                case 2:
                    prime = 214; break;
                case 3:
                    prime = 57; break;
                case 4:
                    prime = 225; break;
                case 5:
                    prime = 134; break;
                case 6:
                    prime = 251; break;
                case 7:
                    prime = 55; break;
                case 8:
                    prime = 24; break;
                case 9:
                    prime = 93; break;
                case 10:
                    prime = 114; break;
                case 11:
                    prime = 78; break;
                case 12:
                    prime = 159; break;
                case 13:
                    prime = 247; break;
                case 14:
                    prime = 53; break;
                case 15:
                    prime = 245; break;
                case 16:
                    prime = 137; break;
                case 17:
                    prime = 99; break;
                case 18:
                    prime = 87; break;
                case 19:
                    prime = 115; break;
                case 20:
                    prime = 4; break;
                case 21:
                    prime = 36; break;
                case 22:
                    prime = 177; break;
                case 23:
                    prime = 220; break;
                case 24:
                    prime = 128; break;
                case 25:
                    prime = 92; break;
                case 26:
                    prime = 54; break;
                case 27:
                    prime = 121; break;
                case 28:
                    prime = 28; break;
                case 29:
                    prime = 49; break;
                case 30:
                    prime = 129; break;
                case 31:
                    prime = 140; break;
                case 32:
                    prime = 244; break;
                case 33:
                    prime = 253; break;
                case 34:
                    prime = 76; break;
                case 35:
                    prime = 75; break;
                case 36:
                    prime = 230; break;
                case 37:
                    prime = 2; break;
                case 38:
                    prime = 153; break;
                case 39:
                    prime = 98; break;
                case 40:
                    prime = 64; break;
                case 41:
                    prime = 86; break;
                case 42:
                    prime = 11; break;
                case 43:
                    prime = 39; break;
                case 44:
                    prime = 142; break;
                case 45:
                    prime = 110; break;
                case 46:
                    prime = 151; break;
                case 47:
                    prime = 167; break;
                case 48:
                    prime = 23; break;
                case 49:
                    prime = 221; break;
                case 50:
                    prime = 38; break;
                case 51:
                    prime = 61; break;
                case 52:
                    prime = 254; break;
                case 53:
                    prime = 111; break;
                case 54:
                    prime = 171; break;
                case 55:
                    prime = 6; break;
                case 56:
                    prime = 17; break;
                case 57:
                    prime = 233; break;
                case 58:
                    prime = 44; break;
                case 59:
                    prime = 206; break;
                case 60:
                    prime = 9; break;
                case 61:
                    prime = 237; break;
                case 62:
                    prime = 165; break;
                case 63:
                    prime = 74; break;
                case 64:
                    prime = 21; break;
                case 65:
                    prime = 169; break;
                case 66:
                    prime = 238; break;
                case 67:
                    prime = 20; break;
                case 68:
                    prime = 95; break;
                case 69:
                    prime = 1; break;
                case 70:
                    prime = 26; break;
                case 71:
                    prime = 43; break;
                case 72:
                    prime = 68; break;
                case 73:
                    prime = 240; break;
                case 74:
                    prime = 211; break;
                case 75:
                    prime = 231; break;
                case 76:
                    prime = 8; break;
                case 77:
                    prime = 107; break;
                case 78:
                    prime = 133; break;
                case 79:
                    prime = 25; break;
                case 80:
                    prime = 150; break;
                case 81:
                    prime = 255; break;
                case 82:
                    prime = 113; break;
                case 83:
                    prime = 58; break;
                case 84:
                    prime = 45; break;
                case 85:
                    prime = 176; break;
                case 86:
                    prime = 180; break;
                case 87:
                    prime = 179; break;
                case 88:
                    prime = 203; break;
                case 89:
                    prime = 187; break;
                case 90:
                    prime = 40; break;
                case 91:
                    prime = 147; break;
                case 92:
                    prime = 15; break;
                case 93:
                    prime = 67; break;
                case 94:
                    prime = 174; break;
                case 95:
                    prime = 102; break;
                case 96:
                    prime = 141; break;
                case 97:
                    prime = 60; break;
                case 98:
                    prime = 132; break;
                case 99:
                    prime = 202; break;
                case 100:
                    prime = 101; break;
                case 101:
                    prime = 34; break;
                case 102:
                    prime = 252; break;
                case 103:
                    prime = 158; break;
                case 104:
                    prime = 88; break;
                case 105:
                    prime = 241; break;
                case 106:
                    prime = 172; break;
                case 107:
                    prime = 47; break;
                case 108:
                    prime = 96; break;
                case 109:
                    prime = 120; break;
                case 110:
                    prime = 31; break;
                case 111:
                    prime = 192; break;
                case 112:
                    prime = 248; break;
                case 113:
                    prime = 173; break;
                case 114:
                    prime = 135; break;
                case 115:
                    prime = 178; break;
                case 116:
                    prime = 118; break;
                case 117:
                    prime = 94; break;
                case 118:
                    prime = 232; break;
                case 119:
                    prime = 72; break;
                case 120:
                    prime = 79; break;
                case 121:
                    prime = 181; break;
                case 122:
                    prime = 143; break;
                case 123:
                    prime = 194; break;
                case 124:
                    prime = 19; break;
                case 125:
                    prime = 70; break;
                case 126:
                    prime = 5; break;
                case 127:
                    prime = 29; break;
                case 128:
                    prime = 193; break;
                case 129:
                    prime = 198; break;
                case 130:
                    prime = 52; break;
                case 131:
                    prime = 243; break;
                case 132:
                    prime = 123; break;
                case 133:
                    prime = 155; break;
                case 134:
                    prime = 14; break;
                case 135:
                    prime = 215; break;
                case 136:
                    prime = 131; break;
                case 137:
                    prime = 108; break;
                case 138:
                    prime = 37; break;
                case 139:
                    prime = 35; break;
                case 140:
                    prime = 22; break;
                case 141:
                    prime = 200; break;
                case 142:
                    prime = 100; break;
                case 143:
                    prime = 103; break;
                case 144:
                    prime = 48; break;
                case 145:
                    prime = 136; break;
                case 146:
                    prime = 112; break;
                case 147:
                    prime = 63; break;
                case 148:
                    prime = 138; break;
                case 149:
                    prime = 85; break;
                case 150:
                    prime = 234; break;
                case 151:
                    prime = 170; break;
                case 152:
                    prime = 182; break;
                case 153:
                    prime = 218; break;
                case 154:
                    prime = 13; break;
                case 155:
                    prime = 109; break;
                case 156:
                    prime = 249; break;
                case 157:
                    prime = 32; break;
                case 158:
                    prime = 186; break;
                case 159:
                    prime = 228; break;
                case 160:
                    prime = 183; break;
                case 161:
                    prime = 56; break;
                case 162:
                    prime = 84; break;
                case 163:
                    prime = 199; break;
                case 164:
                    prime = 59; break;
                case 165:
                    prime = 149; break;
                case 166:
                    prime = 69; break;
                case 167:
                    prime = 73; break;
                case 168:
                    prime = 161; break;
                case 169:
                    prime = 166; break;
                case 170:
                    prime = 91; break;
                case 171:
                    prime = 124; break;
                case 172:
                    prime = 116; break;
                case 173:
                    prime = 242; break;
                case 174:
                    prime = 222; break;
                case 175:
                    prime = 3; break;
                case 176:
                    prime = 106; break;
                case 177:
                    prime = 208; break;
                case 178:
                    prime = 213; break;
                case 179:
                    prime = 122; break;
                case 180:
                    prime = 46; break;
                case 181:
                    prime = 157; break;
                case 182:
                    prime = 191; break;
                case 183:
                    prime = 154; break;
                case 184:
                    prime = 175; break;
                case 185:
                    prime = 42; break;
                case 186:
                    prime = 197; break;
                case 187:
                    prime = 82; break;
                case 188:
                    prime = 250; break;
                case 189:
                    prime = 77; break;
                case 190:
                    prime = 130; break;
                case 191:
                    prime = 235; break;
                case 192:
                    prime = 119; break;
                case 193:
                    prime = 65; break;
                case 194:
                    prime = 145; break;
                case 195:
                    prime = 201; break;
                case 196:
                    prime = 30; break;
                case 197:
                    prime = 127; break;
                case 198:
                    prime = 224; break;
                case 199:
                    prime = 188; break;
                case 200:
                    prime = 196; break;
                case 201:
                    prime = 227; break;
                case 202:
                    prime = 83; break;
                case 203:
                    prime = 126; break;
                case 204:
                    prime = 195; break;
                case 205:
                    prime = 156; break;
                case 206:
                    prime = 146; break;
                case 207:
                    prime = 168; break;
                case 208:
                    prime = 160; break;
                case 209:
                    prime = 219; break;
                case 210:
                    prime = 226; break;
                case 211:
                    prime = 97; break;
                case 212:
                    prime = 204; break;
                case 213:
                    prime = 105; break;
                case 214:
                    prime = 62; break;
                case 215:
                    prime = 80; break;
                case 216:
                    prime = 212; break;
                case 217:
                    prime = 89; break;
                case 218:
                    prime = 90; break;
                case 219:
                    prime = 189; break;
                case 220:
                    prime = 71; break;
                case 221:
                    prime = 216; break;
                case 222:
                    prime = 10; break;
                case 223:
                    prime = 50; break;
                case 224:
                    prime = 184; break;
                case 225:
                    prime = 217; break;
                case 226:
                    prime = 117; break;
                case 227:
                    prime = 236; break;
                case 228:
                    prime = 229; break;
                case 229:
                    prime = 185; break;
                case 230:
                    prime = 163; break;
                case 231:
                    prime = 205; break;
                case 232:
                    prime = 148; break;
                case 233:
                    prime = 18; break;
                case 234:
                    prime = 33; break;
                case 235:
                    prime = 66; break;
                case 236:
                    prime = 152; break;
                case 237:
                    prime = 0; break;
                case 238:
                    prime = 27; break;
                case 239:
                    prime = 81; break;
                case 240:
                    prime = 51; break;
                case 241:
                    prime = 239; break;
                case 242:
                    prime = 190; break;
                case 243:
                    prime = 144; break;
                case 244:
                    prime = 223; break;
                case 245:
                    prime = 139; break;
                case 246:
                    prime = 12; break;
                case 247:
                    prime = 210; break;
                case 248:
                    prime = 207; break;
                case 249:
                    prime = 16; break;
                case 250:
                    prime = 7; break;
                case 251:
                    prime = 104; break;
                case 252:
                    prime = 246; break;
                case 253:
                    prime = 164; break;
                case 254:
                    prime = 162; break;
                case 255:
                    prime = 125; break;
            }
            int base = prime;
            int key = v ^ anotherSalt;
            int maskLow = (key & 0xFF) - base;
            if(maskLow < 0)
                maskLow += 256;
            int maskHigh = (((key & 0xFFFF) >>> 8) - base);
            if(maskHigh < 0)
                maskHigh += 256;
            for (int i = 0, l = data.length; i < l; i++) {
                if(i % 2 == 0) {
                    data[i] ^= maskLow;
                    int shifted = maskLow >>> 3 | (maskLow << 5);
                    maskLow = (shifted ^ data[i]) & 0xFF;
                } else {
                    data[i] ^= maskHigh;
                    int shifted = maskHigh >>> 3 | (maskHigh << 5);
                    maskHigh = (shifted ^ data[i]) & 0xFF;
                }
            }
            decryptedStrings[index] = new String(data).intern();
        }
        return decryptedStrings[index];
    }
}
