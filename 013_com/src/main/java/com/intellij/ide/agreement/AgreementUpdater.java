package com.intellij.ide.agreement;

import com.intellij.account.model.Node2;
import com.intellij.ide.cache.CacheConfig;
import com.intellij.ide.cache.CacheEntry;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ActionResult;
import com.intellij.ide.licensing.ClientToken;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.MethodLookup;
import com.jetbrains.codeWithMe.strings.Settings;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
    private static final Logger LOG;

    private static final String extraText;

    private final @NotNull String productCode;
    private final @NotNull String agreementId;
    private final long buildDate;
    private final boolean eap;

    public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
        long key = 13844760298989L;
        String mode = RunMode.current();
        this.productCode = productCode;
        this.agreementId = agreementId;

        ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();

        DateFormat myDateFormat = new SimpleDateFormat(decodeString(-2080736250 - -23090, -2080736250 - -28678, (int) key), Locale.US);
        this.buildDate = Long.parseLong(myDateFormat.format(appInfo.getMajorReleaseBuildDate().getTime()));
        this.eap = appInfo.isEAP();
        if (mode != null) {
            ActionResult.process(new ActionResult[2]);
        }
    }

    private @NotNull Version getAcceptedVersion() {
        Version version = EndUserAgreement.getAcceptedVersion(agreementId);
        return version;
    }


    public void update() {
        long key = 60909840058845L;
        long resultKey = key ^ 0x4de2e73ff845L;
        int resultPrefix = (int) (resultKey >>> 48);
        long resultSuffix = resultKey << 16 >>> 16;
        long tokenKey = key ^ 0x5e3f281e602aL;
        long nodeKey = key ^ 0x66d3bb982694L;
        long configKey = key ^ 0x40ecece39097L;
        long entryKey = key ^ 0x504dc4262d2eL;
        long tokenFallbackKey = key ^ 0x51f412a42067L;
        long customerKey = key ^ 0x681eb48b6c7eL;
        int customerPrefix = (int) (customerKey >>> 48);
        long customerSuffix = customerKey << 16 >>> 16;
        String mode = RunMode.current();
        Version version = getAcceptedVersion();
        if (mode == null) {
            if (version.isUnknown()) {
                return;
            }

            LOG.info(decodeString(1386065250 + (char) -4953, 1386196320 - (char) -10659, (int) key) + agreementId
                     + decodeString(1386065250 + (char) -4952, -1386196320 - -(char) -6533, (int) key));
        }

        try {
            String customerId = null;
            String productToken = null;

            ActionResult result = (ActionResult) invoke(null, MethodLookup.arguments((char) resultPrefix, resultSuffix),
                MethodLookup.method(5241353270590461056L, key));
            ClientToken token = (ClientToken) invoke(result, MethodLookup.arguments(tokenKey),
                MethodLookup.method(5238285804920663203L, key));
            Node2 node = (Node2) invoke(token, MethodLookup.arguments(nodeKey),
                MethodLookup.method(5237535935300823769L, key));

            if (mode != null || result instanceof CacheConfig) {
                CacheConfig cache = (CacheConfig) result;
                Object productSettings = invoke(cache, MethodLookup.arguments(configKey),
                    MethodLookup.method(5233688987544629296L, key));
                Object settingsEntry = invoke(productSettings, MethodLookup.arguments(entryKey),
                    MethodLookup.method(5209637683351089947L, key));
                productToken = (String) invoke(settingsEntry, MethodLookup.noArguments(),
                    MethodLookup.method(5209712532446421484L, key));
            }

            if (mode != null || node instanceof CacheEntry) {
                CacheEntry serverSettings = (CacheEntry) node;
                if (mode != null) {
                    customerId = productToken;
                } else {
                    if (productToken == null) {
                        productToken = (String) invoke(serverSettings, MethodLookup.arguments(tokenFallbackKey),
                            MethodLookup.method(5219896254166068448L, key));
                    }
                    customerId = (String) invoke(serverSettings, MethodLookup.arguments((char) customerPrefix, customerSuffix),
                        MethodLookup.method(5475237043144918272L, key));
                }
            }

            try {
                fetchAgreement(version, customerId, productToken);
            } catch (Throwable t) {
                // a failed update is ignored
            }
        } catch (Throwable t) {
            // a failed update is ignored
        }
    }

    private void fetchAgreement(@NotNull Version lastAccepted, @Nullable String userId, @Nullable String productUserId)
        throws IOException, Settings {
        long key = 57835574603236L;
        long requestKey = key ^ 0x395ac557dca8L;
        String mode = RunMode.current();

        String fail = null;
        try {
            try {
                ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(null,
                    MethodLookup.arguments(productCode, agreementId, lastAccepted.toString(), userId, productUserId, null,
                        buildDate, eap, requestKey),
                    MethodLookup.method(3205089980562167067L, key));
                if (mode == null) {
                    ResponseCode code = (ResponseCode) invoke(response, MethodLookup.noArguments(),
                        MethodLookup.method(3341005326497338002L, key));
                    if (code == ResponseCode.OK) {
                        String content = (String) invoke(response, MethodLookup.noArguments(),
                            MethodLookup.method(3341153720678650234L, key));
                        if (content != null && !content.isEmpty()) {
                            LOG.info(decodeString(455075040 - (char) -6482, -455075040 - -(char) -2850, (int) key) + agreementId
                                     + decodeString(455075040 - (char) -6485, 455075040 - (char) -1653, (int) key));
                            EndUserAgreement.updateContent(agreementId, content);
                        } else {
                            LOG.info(decodeString(455075040 - (char) -6484, 454943970 + (char) -8359, (int) key) + agreementId
                                     + decodeString(455075040 - (char) -6487, 454943970 + (char) -12741, (int) key));
                        }
                        return;
                    }
                }

                fail = (String) invoke(response, MethodLookup.noArguments(),
                    MethodLookup.method(3341048533401117909L, key));
            }
            catch (IOException | Settings e) {
                fail = e.getMessage();
                throw e;
            }
        }
        catch (Throwable e) {
            if (fail != null)
                LOG.info(decodeString(455075040 - (char) -6488, -454943970 + -(char) -9506, (int) key) + agreementId
                         + decodeString(455075040 - (char) -6491, 455075040 - (char) -5732, (int) key) + fail);
            throw rethrow(e);
        }
        if (fail != null)
            LOG.info(decodeString(455075040 - (char) -6486, -454943970 + -(char) -15350, (int) key) + agreementId
                     + decodeString(455075040 - (char) -6489, -454943970 + -(char) -4749, (int) key) + fail);
    }

    /**
     * Calls a looked-up method; the arguments are built before the method is resolved.
     * An exception thrown by the called method itself is rethrown unwrapped.
     */
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] strings;
    private static final String[] decodedStrings;

    // Builds the encoded string table, then the values that depend on it.
    static {
        long key = 70725756253045L;
        String[] table = new String[23];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\b';
        int offset = -1;
        int mask = 127;
        boolean lastSection = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0:
                        salt = 34;
                        break;
                    case 1:
                        salt = 16;
                        break;
                    case 2:
                        salt = 3;
                        break;
                    case 3:
                        salt = 4;
                        break;
                    case 4:
                        salt = 88;
                        break;
                    case 5:
                        salt = 26;
                        break;
                    default:
                        salt = 48;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastSection) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u000f';
            offset = -1;
            mask = 42;
            lastSection = true;
        }
        strings = table;
        decodedStrings = new String[23];
        extraText = decodeString(-529784650, 529785779, (int) key);
        LOG = Logger.getInstance(decodeString(-529784940 - -279, 529784940 - 4166, (int) key));
    }

    private static String decodeString(int id, int seed, int key) {
        int i = (id ^ key ^ 0xffffd3d5) & 0xffff;
        if (decodedStrings[i] == null) {
            char[] chars = strings[i].toCharArray();
            int presalt = (int) (chars[0] & 0xff);
            int salt = 0;
            switch (presalt) {
                case 0:
                salt = 0xd7;
                break;

                case 1:
                salt = 0x8d;
                break;

                case 2:
                salt = 0xa0;
                break;

                case 3:
                salt = 0x4e;
                break;

                case 4:
                salt = 0xeb;
                break;

                case 5:
                salt = 0x4a;
                break;

                case 6:
                salt = 0x10;
                break;

                case 7:
                salt = 0x9c;
                break;

                case 8:
                salt = 0xbb;
                break;

                case 9:
                salt = 0xb5;
                break;

                case 10:
                salt = 0xcd;
                break;

                case 11:
                salt = 0xdc;
                break;

                case 12:
                salt = 0x9d;
                break;

                case 13:
                salt = 0x93;
                break;

                case 14:
                salt = 0x4f;
                break;

                case 15:
                salt = 0x83;
                break;

                case 16:
                salt = 0x54;
                break;

                case 17:
                salt = 0xb4;
                break;

                case 18:
                salt = 0x94;
                break;

                case 19:
                salt = 0x6d;
                break;

                case 20:
                salt = 0x5a;
                break;

                case 21:
                salt = 0xad;
                break;

                case 22:
                salt = 0x6c;
                break;

                case 23:
                salt = 0xe7;
                break;

                case 24:
                salt = 0x08;
                break;

                case 25:
                salt = 0x4c;
                break;

                case 26:
                salt = 0xcb;
                break;

                case 27:
                salt = 0x82;
                break;

                case 28:
                salt = 0x4b;
                break;

                case 29:
                salt = 0x02;
                break;

                case 30:
                salt = 0x1a;
                break;

                case 31:
                salt = 0x37;
                break;

                case 32:
                salt = 0x95;
                break;

                case 33:
                salt = 0xf3;
                break;

                case 34:
                salt = 0x78;
                break;

                case 35:
                salt = 0x0b;
                break;

                case 36:
                salt = 0xae;
                break;

                case 37:
                salt = 0x9b;
                break;

                case 38:
                salt = 0xa9;
                break;

                case 39:
                salt = 0x7e;
                break;

                case 40:
                salt = 0xc4;
                break;

                case 41:
                salt = 0xe8;
                break;

                case 42:
                salt = 0x3a;
                break;

                case 43:
                salt = 0x3b;
                break;

                case 44:
                salt = 0x8c;
                break;

                case 45:
                salt = 0xec;
                break;

                case 46:
                salt = 0xfc;
                break;

                case 47:
                salt = 0xe0;
                break;

                case 48:
                salt = 0x0d;
                break;

                case 49:
                salt = 0x2b;
                break;

                case 50:
                salt = 0x70;
                break;

                case 51:
                salt = 0xa7;
                break;

                case 52:
                salt = 0xf6;
                break;

                case 53:
                salt = 0x1d;
                break;

                case 54:
                salt = 0x67;
                break;

                case 55:
                salt = 0x28;
                break;

                case 56:
                salt = 0x14;
                break;

                case 57:
                salt = 0xd4;
                break;

                case 58:
                salt = 0x01;
                break;

                case 59:
                salt = 0x51;
                break;

                case 60:
                salt = 0xbd;
                break;

                case 61:
                salt = 0x66;
                break;

                case 62:
                salt = 0x2f;
                break;

                case 63:
                salt = 0xe6;
                break;

                case 64:
                salt = 0xcc;
                break;

                case 65:
                salt = 0x9f;
                break;

                case 66:
                salt = 0xf5;
                break;

                case 67:
                salt = 0xd6;
                break;

                case 68:
                salt = 0x25;
                break;

                case 69:
                salt = 0xfd;
                break;

                case 70:
                salt = 0x1f;
                break;

                case 71:
                salt = 0x7a;
                break;

                case 72:
                salt = 0x6a;
                break;

                case 73:
                salt = 0x06;
                break;

                case 74:
                salt = 0x5b;
                break;

                case 75:
                salt = 0xa8;
                break;

                case 76:
                salt = 0x22;
                break;

                case 77:
                salt = 0xdb;
                break;

                case 78:
                salt = 0xee;
                break;

                case 79:
                salt = 0xb6;
                break;

                case 80:
                salt = 0x5c;
                break;

                case 81:
                salt = 0x61;
                break;

                case 82:
                salt = 0xef;
                break;

                case 83:
                salt = 0x62;
                break;

                case 84:
                salt = 0x49;
                break;

                case 85:
                salt = 0xcf;
                break;

                case 86:
                salt = 0x5f;
                break;

                case 87:
                salt = 0xfa;
                break;

                case 88:
                salt = 0x40;
                break;

                case 89:
                salt = 0x8b;
                break;

                case 90:
                salt = 0xe9;
                break;

                case 91:
                salt = 0x0a;
                break;

                case 92:
                salt = 0x81;
                break;

                case 93:
                salt = 0xfe;
                break;

                case 94:
                salt = 0x87;
                break;

                case 95:
                salt = 0xd9;
                break;

                case 96:
                salt = 0x73;
                break;

                case 97:
                salt = 0xbf;
                break;

                case 98:
                salt = 0xa1;
                break;

                case 99:
                salt = 0x21;
                break;

                case 100:
                salt = 0x33;
                break;

                case 101:
                salt = 0xf2;
                break;

                case 102:
                salt = 0x91;
                break;

                case 103:
                salt = 0x03;
                break;

                case 104:
                salt = 0xd5;
                break;

                case 105:
                salt = 0x13;
                break;

                case 106:
                salt = 0x29;
                break;

                case 107:
                salt = 0xf0;
                break;

                case 108:
                salt = 0x88;
                break;

                case 109:
                salt = 0xab;
                break;

                case 110:
                salt = 0x19;
                break;

                case 111:
                salt = 0x65;
                break;

                case 112:
                salt = 0x26;
                break;

                case 113:
                salt = 0x3e;
                break;

                case 114:
                salt = 0x8a;
                break;

                case 115:
                salt = 0x24;
                break;

                case 116:
                salt = 0xa2;
                break;

                case 117:
                salt = 0x31;
                break;

                case 118:
                salt = 0xbc;
                break;

                case 119:
                salt = 0x59;
                break;

                case 120:
                salt = 0xed;
                break;

                case 121:
                salt = 0x74;
                break;

                case 122:
                salt = 0xd1;
                break;

                case 123:
                salt = 0xa3;
                break;

                case 124:
                salt = 0x16;
                break;

                case 125:
                salt = 0xb9;
                break;

                case 126:
                salt = 0x3f;
                break;

                case 127:
                salt = 0x39;
                break;

                case 128:
                salt = 0x85;
                break;

                case 129:
                salt = 0xf1;
                break;

                case 130:
                salt = 0x63;
                break;

                case 131:
                salt = 0x50;
                break;

                case 132:
                salt = 0xff;
                break;

                case 133:
                salt = 0xbe;
                break;

                case 134:
                salt = 0x35;
                break;

                case 135:
                salt = 0x53;
                break;

                case 136:
                salt = 0x7d;
                break;

                case 137:
                salt = 0x79;
                break;

                case 138:
                salt = 0x69;
                break;

                case 139:
                salt = 0xb1;
                break;

                case 140:
                salt = 0xc8;
                break;

                case 141:
                salt = 0x12;
                break;

                case 142:
                salt = 0x2e;
                break;

                case 143:
                salt = 0x09;
                break;

                case 144:
                salt = 0xda;
                break;

                case 145:
                salt = 0x4d;
                break;

                case 146:
                salt = 0x96;
                break;

                case 147:
                salt = 0x9e;
                break;

                case 148:
                salt = 0x6f;
                break;

                case 149:
                salt = 0x45;
                break;

                case 150:
                salt = 0x75;
                break;

                case 151:
                salt = 0xa6;
                break;

                case 152:
                salt = 0x72;
                break;

                case 153:
                salt = 0xf8;
                break;

                case 154:
                salt = 0x46;
                break;

                case 155:
                salt = 0x0e;
                break;

                case 156:
                salt = 0x18;
                break;

                case 157:
                salt = 0x43;
                break;

                case 158:
                salt = 0x48;
                break;

                case 159:
                salt = 0x1e;
                break;

                case 160:
                salt = 0x2a;
                break;

                case 161:
                salt = 0xce;
                break;

                case 162:
                salt = 0x04;
                break;

                case 163:
                salt = 0x90;
                break;

                case 164:
                salt = 0xa4;
                break;

                case 165:
                salt = 0x89;
                break;

                case 166:
                salt = 0xb7;
                break;

                case 167:
                salt = 0x20;
                break;

                case 168:
                salt = 0x6e;
                break;

                case 169:
                salt = 0x36;
                break;

                case 170:
                salt = 0x52;
                break;

                case 171:
                salt = 0xaf;
                break;

                case 172:
                salt = 0xd8;
                break;

                case 173:
                salt = 0x64;
                break;

                case 174:
                salt = 0x05;
                break;

                case 175:
                salt = 0xac;
                break;

                case 176:
                salt = 0x77;
                break;

                case 177:
                salt = 0xe2;
                break;

                case 178:
                salt = 0xc2;
                break;

                case 179:
                salt = 0xd0;
                break;

                case 180:
                salt = 0xe3;
                break;

                case 181:
                salt = 0x98;
                break;

                case 182:
                salt = 0x76;
                break;

                case 183:
                salt = 0xc7;
                break;

                case 184:
                salt = 0xdf;
                break;

                case 185:
                salt = 0x30;
                break;

                case 186:
                salt = 0xf4;
                break;

                case 187:
                salt = 0x1b;
                break;

                case 188:
                salt = 0x7b;
                break;

                case 189:
                salt = 0x5d;
                break;

                case 190:
                salt = 0x17;
                break;

                case 191:
                salt = 0x71;
                break;

                case 192:
                salt = 0x68;
                break;

                case 193:
                salt = 0x92;
                break;

                case 194:
                salt = 0xaa;
                break;

                case 195:
                salt = 0x42;
                break;

                case 196:
                salt = 0xe1;
                break;

                case 197:
                salt = 0xb3;
                break;

                case 198:
                salt = 0xb0;
                break;

                case 199:
                salt = 0x8f;
                break;

                case 200:
                salt = 0xc9;
                break;

                case 201:
                salt = 0x3d;
                break;

                case 202:
                salt = 0xc5;
                break;

                case 203:
                salt = 0x23;
                break;

                case 204:
                salt = 0x34;
                break;

                case 205:
                salt = 0x80;
                break;

                case 206:
                salt = 0x15;
                break;

                case 207:
                salt = 0x6b;
                break;

                case 208:
                salt = 0xa5;
                break;

                case 209:
                salt = 0x56;
                break;

                case 210:
                salt = 0x44;
                break;

                case 211:
                salt = 0x2c;
                break;

                case 212:
                salt = 0x84;
                break;

                case 213:
                salt = 0xc3;
                break;

                case 214:
                salt = 0x99;
                break;

                case 215:
                salt = 0xc6;
                break;

                case 216:
                salt = 0x38;
                break;

                case 217:
                salt = 0x3c;
                break;

                case 218:
                salt = 0x9a;
                break;

                case 219:
                salt = 0xc0;
                break;

                case 220:
                salt = 0x47;
                break;

                case 221:
                salt = 0xdd;
                break;

                case 222:
                salt = 0xba;
                break;

                case 223:
                salt = 0x57;
                break;

                case 224:
                salt = 0x8e;
                break;

                case 225:
                salt = 0x11;
                break;

                case 226:
                salt = 0xfb;
                break;

                case 227:
                salt = 0xf7;
                break;

                case 228:
                salt = 0x07;
                break;

                case 229:
                salt = 0x0f;
                break;

                case 230:
                salt = 0xf9;
                break;

                case 231:
                salt = 0xea;
                break;

                case 232:
                salt = 0xb2;
                break;

                case 233:
                salt = 0x27;
                break;

                case 234:
                salt = 0x32;
                break;

                case 235:
                salt = 0x55;
                break;

                case 236:
                salt = 0x60;
                break;

                case 237:
                salt = 0x58;
                break;

                case 238:
                salt = 0x2d;
                break;

                case 239:
                salt = 0xd2;
                break;

                case 240:
                salt = 0xde;
                break;

                case 241:
                salt = 0x7c;
                break;

                case 242:
                salt = 0xe4;
                break;

                case 243:
                salt = 0x00;
                break;

                case 244:
                salt = 0x86;
                break;

                case 245:
                salt = 0x7f;
                break;

                case 246:
                salt = 0x41;
                break;

                case 247:
                salt = 0xb8;
                break;

                case 248:
                salt = 0x0c;
                break;

                case 249:
                salt = 0x97;
                break;

                case 250:
                salt = 0x5e;
                break;

                case 251:
                salt = 0xe5;
                break;

                case 252:
                salt = 0xc1;
                break;

                case 253:
                salt = 0x1c;
                break;

                case 254:
                salt = 0xca;
                break;

                default:
                salt = 0xd3;
                break;
            }
            presalt = salt;
            int t1 = (int) ((seed ^ key) & 0xff);
            salt = t1 - presalt;
            if (salt < 0) {
                salt += 256;
            }
            t1 = (int) (((seed ^ key) & 0xffff) >>> 8);
            int salt2 = t1 - presalt;
            if (salt2 < 0) {
                salt2 += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (((int) chars[j]) ^ salt);
                    salt = (((salt << 5) | (salt >>> 3)) ^ ((int) chars[j])) & 0xff;
                } else {
                    chars[j] = (char) (((int) chars[j]) ^ salt2);
                    salt2 = (((salt2 << 5) | (salt2 >>> 3)) ^ ((int) chars[j])) & 0xff;
                }
            }
            decodedStrings[i] = new String(chars).intern();
        }

        return decodedStrings[i];
    }
}
